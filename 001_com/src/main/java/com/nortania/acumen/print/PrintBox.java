/*
 * Opens a cash drawer by sending a fixed byte command through a native library loaded with JNA.
 * openBox first reads config.properties in the working directory to check that the drawer is
 * enabled, then reads the port name from the same file. testBox skips those checks and uses the
 * name it is given. Both methods open the port, send the command and close the port, in that
 * order.
 */
package com.nortania.acumen.print;

import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.utils.CeShi;
import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.File;

//钱箱
public class PrintBox {

    public interface TscLibDll extends Library {
		/**
		 * The path is resolved against the process working directory with a backslash separator,
		 * so the DLL must sit in the directory the program is started from.
		 */
		String filePath = new File("").getAbsolutePath().toString()+"\\TSCLIB.dll";
    	//标签机操作
    	TscLibDll INSTANCE=(TscLibDll)Native.loadLibrary(filePath,TscLibDll.class);
        
        int about();
        int openport(String printername);
        int closeport();
        int sendcommand(String printercommand);
        int setup(String width, String height, String speed, String density, String sensor, String vertical, String offset);
        int downloadpcx(String filename, String image_name);
        int barcode(String x, String y, String type, String height, String readable, String rotation, String narrow, String wide, String code);
        int printerfont(String x, String y, String fonttype, String rotation, String xmul, String ymul, String text);
        int clearbuffer();
        int printlabel(String quantity, String copy);
        int formfeed();
        int nobackfeed();
        int windowsfont(int x, int y, int fontheight, int rotation, int fontstyle, int fontunderline, String szFaceName, String content);
    }
	
	public static void openBox() {
		String file = new File("").getAbsolutePath().toString();
  	    String checkBox=CeShi.getPro(file+"/"+"config.properties", "checkBox");
  	    // Only the exact string "true" enables the drawer; null or any other value shows the
  	    // prompt and sends nothing.
  	    if(!"true".equals(checkBox)) {
  	    	ConfirmDialog.prompt("请到 设置 -> 收银外设 -> 钱箱中测试并启用钱箱!");
  	    	return;
  	    }
		// The cashBox value is passed unchanged to openport as the port or printer name.
		String cashBox = CeShi.getPro(file+"/"+"config.properties", "cashBox");
		TscLibDll.INSTANCE.openport(cashBox);
	    // The bytes are turned into a String with the platform default charset before sendcommand,
	    // and the port is closed right after sending.
	    byte[] ESC_OPEN_DRAWER = new byte[]{27, 112, 48, 48, 49};
	    TscLibDll.INSTANCE.sendcommand(new String(ESC_OPEN_DRAWER));
		TscLibDll.INSTANCE.closeport();
	}
	
	/**
	 * Runs the same open, send and close sequence as openBox but without the config checks, so a
	 * given name can be tried directly.
	 */
	public static void testBox(String cashBox) {
		TscLibDll.INSTANCE.openport(cashBox);
	    byte[] ESC_OPEN_DRAWER = new byte[]{27, 112, 48, 48, 49};
	    TscLibDll.INSTANCE.sendcommand(new String(ESC_OPEN_DRAWER));
		TscLibDll.INSTANCE.closeport();
	}
}
