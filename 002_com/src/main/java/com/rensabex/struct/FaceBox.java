/*
 * Data holder for one face box: index, center, size and score.
 */
package com.rensabex.struct;

public class FaceBox {
    public int index;
    public float centerx;
    public float centery;
    public float width;
    public float height;
    public float score;
}
