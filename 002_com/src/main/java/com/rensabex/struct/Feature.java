/*
 * Holds one face feature as raw bytes, with its size.
 */
package com.rensabex.struct;

public class Feature {
    public int size;
    public byte[] data;
}
