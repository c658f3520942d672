/*
 * Calls a native face-service library through JNA with JSON command requests and prints the
 * responses. main sends initWxpayface first, and only when that returns 0 does it reuse the same
 * request object with cmd changed to getWxpayfaceRawdata.
 */
package com.nortania.acumen.dll;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.conifg.Config;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

public class WXFacePose {

	public interface FacePose extends Library{
		/**
		 * A Windows-style path under Config.absolutePath, resolved when FacePose is first used.
		 */
		String filePath = Config.absolutePath + "\\wxface\\WxpayFaceSDK.dll";

		FacePose Instance = Native.loadLibrary(filePath, FacePose.class);

		int wxpayCallFaceService(byte[] reqBuf, int reqSize, PointerByReference pRespBuf, IntByReference respSize);

		void wxpayReleaseResponse(PointerByReference pRespBuf);
	}

	public static void main(String[] args) {


		JSONObject reqBuf = new JSONObject();
		reqBuf.put("cmd", "initWxpayface");
		reqBuf.put("version", 1);
		// now is Unix time in whole seconds.
		reqBuf.put("now",System.currentTimeMillis()/1000);

		// getBytes encodes the request in the platform default charset.
		byte[] bytes = reqBuf.toJSONString().getBytes();
		String req = "{\"cmd\":\"initWxpayface\",\"version\":\"1\",\"now\":1540901425,\"ip\":\"10.123.10.11\",\"port\":\"8356\",\"user\":\"username\",\"passwd\":\"password\"}";
		PointerByReference pRespBuf = new PointerByReference();
		IntByReference pRespSize = new IntByReference();
		System.out.println(reqBuf.toJSONString());
		int init = FacePose.Instance.wxpayCallFaceService(bytes, bytes.length, pRespBuf, pRespSize);

		if (init == 0) {
			Pointer pointer = pRespBuf.getValue();
			// The response length comes from respSize, and the bytes are copied out before
			// wxpayReleaseResponse is called on the buffer.
			byte[] buffer = pointer.getByteArray(0, pRespSize.getValue());
			System.out.println(new String(buffer));
			FacePose.Instance.wxpayReleaseResponse(pRespBuf);

			//获取rawdata
			reqBuf.put("cmd", "getWxpayfaceRawdata");
			// version and now keep the values they had in the init request.
			bytes = reqBuf.toJSONString().getBytes();
			int rawDataI = FacePose.Instance.wxpayCallFaceService(bytes, bytes.length, pRespBuf, pRespSize);
			if (rawDataI == 0) {
				Pointer pointerData = pRespBuf.getValue();
				byte[] bufferData = pointerData.getByteArray(0, pRespSize.getValue());
				System.out.println(new String(bufferData));
				FacePose.Instance.wxpayReleaseResponse(pRespBuf);
			}
		}
	}

}
