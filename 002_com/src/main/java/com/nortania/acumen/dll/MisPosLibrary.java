/*
 * Loads a DLL from the configured resources folder through JNA and exposes one native call that
 * takes request and response pointers.
 */
package com.nortania.acumen.dll;

import com.nortania.acumen.conifg.Config;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

public interface MisPosLibrary extends Library {
    MisPosLibrary INSTANCE = Native.loadLibrary(Config.absolutePath+"\\resources\\MisPos\\MisPos.dll", MisPosLibrary.class);

    int BankTrans(Pointer requestJson, Pointer responseJson);
}
