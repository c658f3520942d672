/*
 * Loads a Windows card-reader DLL from the configured resources folder through JNA. It declares
 * native functions to open and close a port, find, select and read a card, and copy each field
 * into a caller-supplied byte array. Each copy function reports a length back through an
 * IntByReference.
 */
package com.nortania.acumen.dll;

import com.nortania.acumen.conifg.Config;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.ptr.IntByReference;

public class IDCardSDK {
    /**
     * Backslash separators tie this path to Windows, and it is read only when TermbDll first
     * initialises. Changing it afterwards does not affect the library already loaded.
     */
    static String filePath = Config.absolutePath+"\\resources\\CVR100U\\Termb.dll";
    public interface TermbDll extends Library {
        /**
         * The library is loaded once, on first access to INSTANCE. A missing or incompatible DLL
         * fails at that point.
         */
        TermbDll INSTANCE = Native.loadLibrary(filePath, TermbDll.class);

        int CVR_InitComm(int port);
        int CVR_CloseComm();
        int CVR_Authenticate();
        int CVR_AuthenticateForNoJudge();
        int CVR_FindCard();
        int CVR_SelectCard();
        int CVR_Read_Content(int icdev);
        int CVR_Read_FPContent();
        /**
         * Each getter writes into the array it is given and reports a length through len.
         */
        int GetPeopleName(byte[] name, IntByReference len);
        int GetPeopleSex(byte[] sex, IntByReference len);
        int GetPeopleNation(byte[] nation, IntByReference len);
        int GetPeopleBirthday(byte[] birthday, IntByReference len);
        int GetPeopleIDCode(byte[] idCode, IntByReference len);
        int GetDepartment(byte[] department, IntByReference len);
        int GetStartDate(byte[] startDate, IntByReference len);
        int GetEndDate(byte[] endDate, IntByReference len);
        int GetCertType(byte[] certType, IntByReference len);
        int GetPeopleAddress(byte[] address, IntByReference len);
        int GetBMPData(byte[] BMPData, IntByReference len);
        int Getbase64BMPData(byte[] base64BMPData, IntByReference len);
        int Getbase64JpgData(byte[] base64JpgData, IntByReference len);
        int GetJpgData(byte[] JpgData, IntByReference len);
    }


}
