/*
 * Binds the native library PS1DLL through JNA and exposes its port, weight, value, tare, zero and
 * price functions as methods on one shared INSTANCE. main reads a weight and sends a price of 10.0
 * as a manual check.
 */
package com.nortania.acumen.utils;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * jna调用动态库
 *
 */
public class JNAUtils {
	
	/**
	 * 获取本地库
	 *
	 */
	public interface Dll extends Library{
		
		//自定义的方法
		Dll INSTANCE = Native.loadLibrary("PS1DLL",Dll.class);
		// 串口
		public boolean openport(String comNum, int baudRate);
		public String  GetWeight();
		public String  GetAllValue();
		// 去皮操作
		public boolean Peelskin(); 
		// 清零操作
		public boolean ClearZero(); 
		// 调价
		public boolean SendPrice(Double value);
		public void CreateComm(); 
		// 关闭串口
		public void closeport(); 
		// 清除端口
		public void destoryComm(); 
	}
	
	public static void main(String[] args) {
		// 读取重量并发送价格
		System.out.println(Dll.INSTANCE.GetWeight());
		System.out.println(Dll.INSTANCE.SendPrice(10.0));
	}

}
