/*
 * Native camera open, capture and close calls, backed by the OrbeCamera library that loads when
 * the class initializes.
 */
package com.rensabex.face;

public class Orbe {
    static {
        System.loadLibrary("OrbeCamera");
    }
    public native static int openOrbe();
    public native static int cameraOrbe(long imageAddr,long resultAddr);
    public native static int closeOrbe();
}
