/*
 * Shows one button per money_category row and hands the clicked category to a callback. The choice
 * passes through the static selected field: a button sets it before disposing the dialog, and
 * loadDialog reads and clears it once the constructor, which ends in setVisible(true), returns.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MoneyCategoryEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import com.nortania.swing.JConfirmButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JPanel;

/**
 * 其他支付方式选择（外币类别表 money_category），选中后把所选类别交给回调
 */
public class OtherPaymentDialog extends JBaseDialog {

	private static final long serialVersionUID = 1L;

	/** 每行按钮数 */
	private static final int COLUMNS = 4;
	private static final Dimension BUTTON_SIZE = new Dimension(130, 60);

	private static List<MoneyCategoryEntity> categories;
	private static MoneyCategoryEntity selected;

	private OtherPaymentDialog(int height) {
		super(I18n.t("其他支付方式"), 600, height);
		super.initComponents();
		// 关闭时未选择则保持为 null
		selected = null;
		setVisible(true);
	}

	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
		for (MoneyCategoryEntity category : categories) {
			JButton btn = new JConfirmButton(category.getName());
			btn.setFont(FontConfig.baseFont_18);
			btn.setPreferredSize(BUTTON_SIZE);
			btn.setToolTipText(category.getExchange() == null ? null
					: I18n.t("汇率：") + category.getExchange().stripTrailingZeros().toPlainString());
			// A click records this category and closes the dialog; closing any other way leaves
			// selected null, so no callback fires.
			btn.addActionListener(e -> {
				selected = category;
				dispose();
			});
			contentPanel.add(btn);
		}
		return contentPanel;
	}

	/**
	 * 弹出其他支付方式，选中一项时调用 callback（关闭未选则不调用）
	 */
	public static void loadDialog(ICallback<MoneyCategoryEntity> callback) {
		categories = GetSqlite.getMoneyCategoryService().selectAll();
		if (Utils.isEmpty(categories)) {
			MessageDialog.show(I18n.t("请先设置其他支付方式"));
			return;
		}
		// Ceiling division into rows of 4: 5 categories give (5+3)/4 = 2 rows, so the height is 60
		// + 2*(60+10) + 20 = 220.
		int rows = (categories.size() + COLUMNS - 1) / COLUMNS;
		new OtherPaymentDialog(60 + rows * (BUTTON_SIZE.height + 10) + 20);
		MoneyCategoryEntity value = selected;
		// Cleared so a later call never sees a stale choice.
		selected = null;
		if (value != null && callback != null) {
			callback.confirm(value);
		}
	}
}
