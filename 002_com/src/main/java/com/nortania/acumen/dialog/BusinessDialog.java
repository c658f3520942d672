package com.nortania.acumen.dialog;

/**
 * 设置 › 美团 “营业时间”：编辑美团门店的每周营业时间（MeituanBusinessTimeDialog 完成编辑与提交）
 */
public class BusinessDialog {

	private BusinessDialog() {
	}

	public static void loadDialog() {
		MeituanBusinessTimeDialog.loadDialog();
	}
}
