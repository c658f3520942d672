/*
 * Landmark coordinates as floats, with score, index and size.
 */
package com.rensabex.struct;

public class Landmarks {
    public float score;
    public int index;
    public int size;
    public float[] data;
}
