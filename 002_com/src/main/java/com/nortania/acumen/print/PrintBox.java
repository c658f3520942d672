/*
 * Opens a cash drawer through the native TSCLIB library, loaded with JNA. openBox checks the
 * config flag and, if the drawer is enabled, passes the configured port name to testBox. testBox
 * gets the shared library handle from loadTscLib, then opens the port, sends one command and
 * closes the port. The handle and any load failure are cached in static fields, so a successful
 * load happens once per process and a failed load is not retried. Failures reach the user as a
 * prompt dialog, not as an exception.
 */
package com.nortania.acumen.print;

import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.ConfigProperties;
import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrintBox {
    private static final Logger logger = LoggerFactory.getLogger(PrintBox.class);

    // 钱箱驱动懒加载：dll 加载失败只记录一次错误日志并返回 null，不抛异常（不影响结账收银）。
    private static volatile TscLibDll instance;
    /**
     * Set only when both load attempts fail; once it is non-null, loadTscLib returns null at once
     * for the rest of the process.
     */
    private static volatile Throwable loadError;
    private static volatile boolean loadErrorLogged;

    // 先按软件目录下的绝对路径加载 TSCLIB.dll，失败再按库名搜索。
    private static synchronized TscLibDll loadTscLib() {
        if (instance != null) return instance;
        if (loadError != null) return null; // 已加载失败过，不再重试（免反复报错）
        // new File("").getAbsolutePath() resolves to the JVM working directory, so the DLL is
        // looked for there.
        String dllPath = new File("").getAbsolutePath() + File.separator + "TSCLIB.dll";
        try {
            logger.info("加载钱箱驱动: " + dllPath
                + "（os.arch=" + System.getProperty("os.arch") + "）");
            instance = Native.loadLibrary(dllPath, TscLibDll.class);
            return instance;
        } catch (Throwable e) {
            // 回退：按库名搜索
            try {
                logger.info("按路径加载失败，回退按库名搜索 TSCLIB");
                instance = Native.loadLibrary("TSCLIB", TscLibDll.class);
                logger.info("钱箱驱动已按库名从系统路径加载");
                return instance;
            } catch (Throwable e2) {
                loadError = e2;
                // Attaches the path-load failure to the name-search failure, so the single logged
                // cause carries both.
                e2.addSuppressed(e);
                if (!loadErrorLogged) {
                    loadErrorLogged = true;
                    File dll = new File(dllPath);
                    logger.error("钱箱驱动 TSCLIB.dll 加载失败，钱箱功能不可用（不影响结账收银）。"
                        + "dll路径=" + dllPath + " 存在=" + dll.isFile()
                        + " os.arch=" + System.getProperty("os.arch")
                        + "（32位JRE必须配32位DLL），根因: " + e2);
                }
                return null; // 不抛异常：调用方见 null 即提示，收银照常
            }
        }
    }

    public static void openBox(){
        // 判断是否启用钱箱
        String checkBox = ConfigProperties.getProperty(ConfigPropertiesType.checkBox.toString());
        // Only the exact string "true" enables the drawer; a missing property (null) or any other
        // value shows the prompt and stops.
        if(!"true".equals(checkBox)){
            ConfirmDialog.prompt(I18n.t("请到 设置 -> 收银外设 -> 钱箱中测试并启用钱箱!"));
            return;
        }
        String cashBox = ConfigProperties.getProperty(ConfigPropertiesType.cashBox.toString());
        // testBox itself does not check the enabled flag, so direct callers bypass it.
        testBox(cashBox);
    }


    public static void testBox(String cashBox){
        TscLibDll lib = loadTscLib();
        if (lib == null) {
            // dll 加载失败：提示但不抛异常（loadTscLib 已记录错误日志），确保结账收银照常
            ConfirmDialog.prompt(I18n.t("钱箱驱动加载失败，无法打开钱箱（不影响收银）。请检查软件目录下 TSCLIB.dll 是否存在且与软件位数匹配，详见日志。"));
            return;
        }
        try{
            // The int results of openport, sendcommand and closeport are ignored; only thrown
            // errors reach the catch.
            lib.openport(cashBox);
            byte [] ESC_OPEN_DRAWER = {0x1b,0x70,0x30,0x30,0x31};
            // ESC指令
            lib.sendcommand(new String(ESC_OPEN_DRAWER));
            // Skipped if openport or sendcommand throws, so the port is then left without a
            // closeport call.
            lib.closeport();
        }catch(Throwable e){
            logger.error("钱箱打开失败: " + cashBox + "，" + e);
            ConfirmDialog.prompt(I18n.t("钱箱打开失败，请检查钱箱连接（不影响收银）。"));
        }

    }

    /**
     * JNA binds each method to the native export of the same name; this class calls only openport,
     * sendcommand and closeport.
     */
    public interface TscLibDll extends Library{
       int about();
       int openport(String pszPrinterName);
       int closeport();
       int sendcommand(String printercommand);
       int setup(String LabelWidth,String LabelHeight,String Speed,String Density,String Sensor,String Vertical,String Offset);
       int downloadpcx(String Filename,String Image_Name);
       int barcode(String x,String y,String type,String Height,String Readable,String Rotation,String Narrow,String Wide,String String);
       int printerfont(String x,String y,String FONT,String Rotation,String x_mul,String y_mul,String String);
       int clearbuffer();
       int printlabel(String Set,String Copy);
       int formfeed();
       int nobackfeed();
       int windowsfont(int x, int y, int fontheight, int rotation, int fontstyle, int fontunderline, String szFaceName, String content);
    }
}
