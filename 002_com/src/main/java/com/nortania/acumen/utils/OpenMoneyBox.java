package com.nortania.acumen.utils;

import com.nortania.acumen.print.PrintBox;

/**
 * 开钱箱。
 * 钱箱经打印机驱动（TSCLIB.dll，仅 Windows）发 ESC p 指令打开，由 PrintBox 完成；
 * 没有该驱动的系统上 PrintBox 只提示“钱箱驱动加载失败”，收银不受影响。
 */
public class OpenMoneyBox {

	public static void open() {
		PrintBox.openBox();
	}
}
