/*
 * Callback that receives an open BufferedWriter to write into and may throw IOException.
 */
package com.nortania.acumen.dcb;

import java.io.BufferedWriter;
import java.io.IOException;

public interface WriterCallback {
    void writer(BufferedWriter w) throws IOException;
}
