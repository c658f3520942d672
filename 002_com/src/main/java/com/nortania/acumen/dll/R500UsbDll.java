/*
 * Binds a USB card-reader DLL through JNA, and provides a main method that opens the device,
 * resets it, tries to read an S50 card serial number and closes it again. The open call fills a
 * PointerByReference with the device handle. Reset and the card read take the Pointer unwrapped
 * from it, while close takes the reference itself.
 */
package com.nortania.acumen.dll;

import com.nortania.acumen.conifg.Config;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

public class R500UsbDll {

    /**
     * Like the other loaders, this path uses Windows separators and is read only when R500Usb
     * first initialises.
     */
    static String filePath = Config.absolutePath+"\\resources\\R500Usb\\R500_USB_DLL.dll";
    public interface R500Usb extends Library {
        R500Usb INSTANCE = Native.loadLibrary(filePath, R500Usb.class);

        int R500_USB_OpenRU(PointerByReference ph);

        int R500_USB_CloseRU(PointerByReference ph);

        int R500_USB_Reset(Pointer h, byte[] dllver);

        int R500_USB_ResetAndEject(Pointer h);

        int R500_USB_ReadMagcardDecode(Pointer h, byte type, Pointer reserved, byte[] carddata);

        int R500_USB_S50DetectCard(Pointer h);

        int R500_USB_S50GetCardID(Pointer h, byte[] snr);

        int R500_USB_S50LoadSecKey(Pointer h, byte mode, byte sector, byte[] passwd);

        int R500_USB_S50ReadBlock(Pointer h, byte block, byte len, byte[] databuffer);

        int R500_USB_S50WriteBlock(Pointer h, byte block, byte len, byte[] datain);

        int R500_USB_S70DetectCard(Pointer h);

        int R500_USB_S70GetCardID(Pointer h, byte[] snr);

        int R500_USB_ULDetectCard(Pointer h);

        int R500_USB_ULGetCardID(Pointer h, byte[] snr);

        int R500_USB_CPUCardPowerOn(Pointer h, byte[] atr);

        int R500_USB_CPUAPDU(Pointer h, byte atr, int datain_len, byte[] datain, Pointer datalen, byte[] dataout, IntByReference dataoutlen);

        int R500_USB_15693GetUid(Pointer h, byte[] serialnumber);

        int R500_USB_15693ReadData(Pointer h, boolean singleblock, byte[] uid, byte address, byte length, byte[] databuffer, IntByReference datalen);
    }

    public static void main(String[] args) {
        R500Usb r500 = R500Usb.INSTANCE;

        PointerByReference ph = new PointerByReference();
        // After a successful open, h is reread from ph, so later calls do not use this preset
        // value.
        Pointer h = new Pointer(-1);
        ph.setValue(h);

        // 初始化设备
        int ret = r500.R500_USB_OpenRU(ph);
        // When open returns nonzero, main ends without printing anything or calling close.
        if (ret == 0) {
            h = ph.getValue();
            System.out.println("设备打开成功");

            byte[] dllver = new byte[100];
            // A 100-byte buffer is passed for the version text. A nonzero return is reported as a
            // communication fault, and the device is closed before returning.
            ret = r500.R500_USB_Reset(h, dllver);
            if (ret != 0) {
                System.out.println("设备通讯故障，错误码：" + ret);
                r500.R500_USB_CloseRU(ph);
                return;
            }

            // 读取s50卡卡号
            byte[] snr = new byte[4];
            // Four bytes hold the S50 serial. A nonzero return is reported as no card near the
            // antenna, without showing the code.
            ret = r500.R500_USB_S50GetCardID(h, snr);
            if (ret == 0) {
                System.out.println("卡号: " + bytesToHex(snr));
            } else {
                System.out.println("未发现天线板附近有s50卡片");
            }

            // 关闭设备
            r500.R500_USB_CloseRU(ph);
        }
    }

    /**
     * Writes each byte as two uppercase hex digits and a space, so {0x1A, 0x05} gives "1A 05 "
     * with a trailing space. Negative bytes still print two digits, because %X formats a Byte as
     * its unsigned value.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X ", b));
        }
        return sb.toString();
    }
}
