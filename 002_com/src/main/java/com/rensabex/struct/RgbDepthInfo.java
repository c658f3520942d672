/*
 * Pairs a face box with separate RGB and depth scores.
 */
package com.rensabex.struct;

public class RgbDepthInfo {
    public FaceBox box;
    public float rgbscore;
    public float depthscore;
}
