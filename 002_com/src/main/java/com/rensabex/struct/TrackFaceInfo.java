/*
 * Ties a tracking id to a face's box and landmarks.
 */
package com.rensabex.struct;

public class TrackFaceInfo {
    public int faceId;
    public FaceBox box;
    public Landmarks land;
}
