/*
 * Speaks text aloud through the Windows SAPI voice COM object using Jacob, on a pool thread so
 * that callers do not wait. speakingAmount adds a store-setting check and an empty-text check
 * before speaking. downloadJacob fetches and unpacks the Jacob DLL into the bundled JRE's bin
 * folder when the DLL is not there.
 */
package com.nortania.acumen.utils;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import java.io.File;

import main.ThreadPool;

/**
 * 该类为语音工具类：主要用于语音播报功能
 * 调用方式：VoiceTools.speakingText(String)
 */
public class VoiceTools {

	/**
	 * speaking 语音广播：参数中为需要播报的内容
	 * @param readText
	 */
	public static void speakingText(String readText) {
        // Speech runs asynchronously, so a failure is printed on the pool thread and never reaches
        // the caller.
        ThreadPool.execute(() -> {
            ActiveXComponent sap = null;
            try {
                sap = new ActiveXComponent("Sapi.SpVoice");//运行时负责执行语音的COM对象
                sap.setProperty("Volume", new Variant(100));//音量 0-100
                // Volume 100 is the top of its range, and rate 0 is the middle of the -10 to +10
                // range.
                sap.setProperty("Rate", new Variant(0));//语音朗读速度 -10 到 +10
                Dispatch sapo = sap.getObject();
                Dispatch.call(sapo, "Speak", new Variant(readText));//执行朗读
                sapo.safeRelease();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Releases the component whenever it was created, even if Speak threw.
                if (sap != null) sap.safeRelease();
            }
        });
	}
	
	public static void speakingAmount(String readText) {
		// Nothing is spoken unless the store setting has checkout notices turned on.
		if (!Session.getStoreSetting().isCheckoutNotice()){
			return;
		}
		if (Utils.isEmpty(readText)){
			return;
		}
		speakingText(readText);
	}

    /**
     * 下载并解压jacob dll
     */
    public static void downloadJacob(){
        String zip = "jacob.zip";
        String dll = "jacob-1.17-M2-x86.dll";
        try {
            String imgUrl = App.Server.SERVER_URL.concat("download/ypyun/" + zip);
            String imgPath = Config.absolutePath.concat("\\jre\\bin\\" + zip);
            String path = Config.absolutePath.concat("\\jre\\bin\\");
            File exe = new File(path.concat(dll));
            // If the DLL already exists, the download is skipped, so after the first success this
            // method does nothing.
            if (exe.exists()){
                return;
            }
            // The zip is saved into the same bin folder and unpacked there, which places the DLL
            // where the existence check above looks for it.
            HttpRequestUtils.downloadImage(imgUrl, imgPath);
            File file = new File(imgPath);
            ZipUtils.unZip(file, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	
	public static void main(String[] args) {
		speakingAmount("扫码支付收款10元");
	}

}
