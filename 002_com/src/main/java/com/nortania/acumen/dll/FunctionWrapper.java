/*
 * Matches the Termb getter shape: fill a buffer, report length, return status.
 */
package com.nortania.acumen.dll;

import com.sun.jna.ptr.IntByReference;

@FunctionalInterface
interface FunctionWrapper {

    int apply(byte[] buffer, IntByReference len);
}
