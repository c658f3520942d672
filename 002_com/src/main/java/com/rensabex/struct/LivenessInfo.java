/*
 * Pairs a face box with its liveness score.
 */
package com.rensabex.struct;

public class LivenessInfo {
    public FaceBox box;
    public float livescore;
}
