/*
 * Pairs a detected face box with its extracted feature.
 */
package com.rensabex.struct;

public class FeatureInfo {
    public FaceBox box;
    public Feature feature;
}
