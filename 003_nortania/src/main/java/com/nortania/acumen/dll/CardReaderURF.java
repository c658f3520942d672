/*
 * Binds the reader's native library through JNA. RF35dll.INSTANCE is the proxy that the card
 * operations call, and each Java method maps to the native export of the same name.
 */
package com.nortania.acumen.dll;

import com.nortania.acumen.common.App;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.LongByReference;

/**
 * 读卡器dll
 */
public class CardReaderURF {

    public interface RF35dll extends Library {

        /**
         * The path comes from App.DllConstant and is read once, when the interface is first
         * initialized.
         */
        String filePath = App.DllConstant.READER_CARD_DLL_PATH;

        /**
         * The library is loaded during the interface's static initialization, so a missing or
         * incompatible library fails on the first use of RF35dll.
         */
        RF35dll INSTANCE = Native.loadLibrary(filePath, RF35dll.class);

        int rf_init(int port, long l);

        int rf_get_status(int iLen, String pHexBuff);

        int rf_beep(int icdev, int msec);

        int rf_load_key(int iLen, int iMode, int secnr, String nkey);

        int rf_load_key(int iLen, int iMode, int secnr, byte[] nkey);

        int rf_load_key_hex(int iLen, int iMode, int secnr, String nkey);

        int rf_authentication_2(int iLen, Integer iMode, Integer keyaddr, Integer blocknr);

        int rf_card(int icdev, int mode, LongByReference snr);

        int rf_authentication(int iLen, int iMode, int blocknr);

        int rf_authentication_key(int iLen, int iMode, int blocknr, String pass);

        int rf_HL_readhex(int iLen, int iMode, int secnr, long pass, byte[] kk, LongByReference sdarry);

        int rf_read_hex(int iLen, int adr, String data);

        /**
         * cardRead uses this Pointer overload with JNA Memory, so the native code writes into a
         * buffer that the Java side allocated.
         */
        int rf_read_hex(int iLen, int adr, Pointer data);

        int rf_write(int cardadr, int keyaddr, String pHexBuff);

        int rf_write_hex(int icdev, int adr, String data);

        int rf_check_write(int icdev, long l, int i, int j, String str);

        int rf_read(int icdev, int adr, String data);

        int rf_HL_writehex(int iLen, int iMode, int secnr, LongByReference pass, byte[] kk);

        int rf_reset(int iLen, int jf_line);

        int rf_exit(int icdev);

        int rf_halt(int iLen);

        int rf_request(int iLen, int iMode, byte[] dataArr);

        int rf_anticoll(int iLen, int bcnt, LongByReference snr);

        int rf_select(int iLen, LongByReference snr, byte[] size);

        int rf_read(int iLen, int j_adr);

        int hex_a(char[] hex, char[] a, int joto);

        int a_hex(char[] a, char[] hex, int jotolen);
    }
}
