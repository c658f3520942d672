/*
 * Bundles a face's feature and box with one score.
 */
package com.rensabex.struct;

public class LiveFeatureInfo {
    public Feature feature;
    public FaceBox box;
    public float score;
}
