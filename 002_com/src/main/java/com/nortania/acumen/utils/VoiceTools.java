/*
 * Speaks text aloud through the Windows SAPI SpVoice COM object via JACOB, always on a ThreadPool
 * task so the caller never waits for speech. Each call creates its own COM object and releases it
 * in a finally block. speakingAmount speaks only when checkout notices are on in the store
 * settings. downloadJacob fetches and unpacks the native JACOB library into the bundled JRE when
 * its DLL is missing.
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
 * 说话工具
 *
 */
public class VoiceTools {

    /**
	 * 语音读取文本
	 * @param readText 需合成的文本
	 */
	public static void speakingText(String readText) {
		// Normal speed (rate 0); the volume is fixed at 100 in the overload below.
		speakingText(readText, 0);
	}
	
	/**
	 * 语音读取文本
	 * @param readText      需合成的文本
	 * @param speakingSpeed -10:最低，10:最快
	 */
	public static void speakingText(String readText, int speakingSpeed) {
		// Runs asynchronously, so failures are only printed and never reach the caller.
		ThreadPool.execute(() -> {
			ActiveXComponent sap = null;
			try {
                sap = new ActiveXComponent("Sapi.SpVoice");
                //声音大小0-100
				sap.setProperty("Volume", new Variant(100));
                //语速-10到10
				sap.setProperty("Rate", new Variant(speakingSpeed));
                // 执行朗读
				Dispatch sapo = sap.getObject();
				Dispatch.call(sapo, "Speak", new Object[] { new Variant(readText) });
				// The dispatch object is released after Speak; the ActiveXComponent is released in
				// the finally block even if speaking throws.
				sapo.safeRelease();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (sap != null) {
					sap.safeRelease();
				}
			}
		});
	}
	
	/**
	 * 读取文本，可配置音量和语速
	 * @param readText 需合成的文本
	 * @param volume   音量大小
	 * @param rate     语速
	 */
	public static void speakingTextWithConfig(String readText, int volume, int rate) {
		ThreadPool.execute(() -> {
			ActiveXComponent sap = null;
			try {
				sap = new ActiveXComponent("Sapi.SpVoice");
				int finalVolume = volume;
				int finalRate = rate;
				// Out-of-range values are clamped before use. For example, volume 150 becomes 100
				// and rate -20 becomes -10.
				if(volume < 0) finalVolume = 0;
				if(volume > 100) finalVolume = 100;
				if(rate < -10) finalRate = -10;
				if(rate > 10) finalRate = 10;

				//声音大小0-100
				sap.setProperty("Volume", new Variant(finalVolume));
				//语速-10到10
				sap.setProperty("Rate", new Variant(finalRate));
				
				// 执行朗读
				Dispatch sapo = sap.getObject();
				Dispatch.call(sapo, "Speak", new Object[] { new Variant(readText) });
				sapo.safeRelease();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (sap != null) {
					sap.safeRelease();
				}
			}
		});
	}

	public static void speakingAmount(String readText){
		// Nothing is spoken when checkout notices are disabled or the text is empty.
		if(!Session.getStoreSetting().isCheckoutNotice()) return;
		if(Utils.isEmpty(readText)) return;
		VoiceTools.speakingText(readText);
	}

	public static void downloadJacob(){
		String jacobZip = "jacob.zip";
		String jacobDll = "jacob-1.17-M2-x86.dll";
		try{
			String url = App.Server.SERVER_URL.concat("download/ypyun/"+jacobZip);
			String zipPath = Config.absolutePath.concat("\\jre\\bin\\"+jacobZip);
			String exePath = Config.absolutePath.concat("\\jre\\bin\\");
			File exeFile = new File(exePath.concat(jacobDll));
			// Downloads and unzips only when the DLL is not already in the JRE bin directory;
			// errors are printed and ignored.
			if(!exeFile.exists()){
				HttpRequestUtils.downloadImage(url,zipPath);
				File zipFile = new File(zipPath);
				ZipUtils.unZip(zipFile,exePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		VoiceTools.speakingText("扫码支付收款10元");
	}

}
