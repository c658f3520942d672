/*
 * Loads the AimiCamera native library at class initialisation and declares three native static
 * methods.
 */
package com.rensabex.face;

public class Aimi {

    static {
        // Load native library at runtime
        System.loadLibrary("AimiCamera");
    }

    public native static int openHjimi();

    public native static int cameraHjimi(long matAddr,long feaAddr);

    public native static int closeHjimi();


}
