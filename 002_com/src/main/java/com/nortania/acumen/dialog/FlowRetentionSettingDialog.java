/*
 * Lets the user turn automatic cleanup of local flow data on or off and set how many days of it to
 * keep. contentPanel loads both values from ConfigProperties into a checkbox and a day field, and
 * binds the checkbox to refreshInputState and the save button to save. save checks the day count,
 * writes the days and the enabled flag back to ConfigProperties, records an operation log, shows a
 * confirmation and closes the dialog.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.Common;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JText;
import com.nortania.swing.NumberDocumentFilter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * 流水保留时间设置弹窗
 */
public class FlowRetentionSettingDialog extends JBaseDialog2 {
	
	/** 默认保留天数 */
	private static final int DEFAULT_DAYS = 90;
	
	/**
	 * Its selection decides whether the day field and its labels are editable, and whether save
	 * checks and stores a day count.
	 */
	private JCheckBox jcbEnable;
	private JLabel jlbDays;
	private JLabel jlbUnit;
	private JText txtDays;
	private JLabel jlbRemark;
	
	protected FlowRetentionSettingDialog(String title) {
		super(title);
		initComponents();
	}
	
	/**
	 * Nothing is returned; the chosen settings reach the rest of the program only through
	 * ConfigProperties.
	 */
	public static void loadDialog() {
		new FlowRetentionSettingDialog("流水保留时间设置");
	}
	
	@Override
	protected Component contentPanel() {
		
		jcbEnable = new JCheckBox();
		jcbEnable.setText(I18n.t("启用流水数据保留清理"));
		jcbEnable.setFont(FontConfig.baseBoldFont_18);
		// The checkbox starts from the saved flag, so reopening the dialog shows the current
		// setting.
		jcbEnable.setSelected(ConfigProperties.flowDataRetentionEnabled());
		jcbEnable.addActionListener(e -> refreshInputState());
		
		jlbDays = new JLabel();
		jlbDays.setText(I18n.t("保留天数："));
		jlbDays.setFont(FontConfig.baseFont_18);
		
		// DEFAULT_DAYS goes into the constructor, but the visible text is then replaced with the
		// saved day count.
		txtDays = new JText("", String.valueOf(DEFAULT_DAYS));
		txtDays.setText(String.valueOf(ConfigProperties.getFlowDataRetentionDays()));
		txtDays.setFont(FontConfig.baseBoldFont_18);
		txtDays.setHorizontalAlignment(JText.CENTER);
		txtDays.setBackground(Color.WHITE);
		txtDays.setBorder(new CompoundBorder(new JButtonBuilder.RoundBorder(new Color(180, 180, 180), 15),
		        new EmptyBorder(0, 8, 0, 8)));
		txtDays.setPreferredSize(new Dimension(90, 40));
		NumberDocumentFilter.setDocumentFilter(txtDays, 4);
		
		jlbUnit = new JLabel();
		jlbUnit.setText("天（默认90天，最低不能少于7天）");
		jlbUnit.setFont(FontConfig.baseFont_18);
		
		jlbRemark = new JLabel();
		jlbRemark.setFont(FontConfig.baseFont_18);
		jlbRemark.setText(I18n.t("<html><h3>备注说明:</h3>")
				+ "<p>&nbsp;1.启用后自动清理超过保留期的本地流水数据</p>"
				+ "<p>&nbsp;2.清理范围：订单、销售明细、支付记录、操作日志、打印任务</p>"
				+ "<p>&nbsp;3.仅清理已上传的流水数据，未上传的数据不会被删除</p>"
				+ "<p>&nbsp;4.保留天数默认90天，最低不能少于7天</p></html>");
		
		btnConfirm.setText(I18n.t("保存"));
		btnCancel.setText(I18n.t("取消"));
		
		btnConfirm.addActionListener(e -> save());
		
		// Runs once after the controls exist, so the day field starts disabled when the loaded
		// flag is off; without it the field would stay editable until the checkbox was first
		// clicked.
		refreshInputState();
		
		JPanel jpnAll = new JPanel();
		GroupLayout layout = new GroupLayout(jpnAll);
		jpnAll.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		        .addGroup(layout.createSequentialGroup().addGap(20, 20, 20)
		        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		                .addComponent(jcbEnable)
		                .addGroup(layout.createSequentialGroup()
		                .addComponent(jlbDays)
		                .addGap(5, 5, 5)
		                .addComponent(txtDays, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		                .addGap(5, 5, 5)
		                .addComponent(jlbUnit))
		                .addComponent(jlbRemark)
		        )
		        .addContainerGap(20, Short.MAX_VALUE))
		);
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		        .addGroup(layout.createSequentialGroup().addGap(20, 20, 20)
		        .addComponent(jcbEnable)
		        .addGap(18, 18, 18)
		        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		                .addComponent(jlbDays)
		                .addComponent(txtDays, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		                .addComponent(jlbUnit))
		        .addGap(18, 18, 18)
		        .addComponent(jlbRemark)
		        .addGap(15, 15, 15))
		);
		
		return jpnAll;
	}
	
	/**
	 * 根据启用状态刷新输入框可用性
	 */
	private void refreshInputState() {
		// Only the day field and its two labels follow the checkbox; the checkbox and the remark
		// label stay enabled.
		boolean enabled = jcbEnable.isSelected();
		txtDays.setEnabled(enabled);
		jlbDays.setEnabled(enabled);
		jlbUnit.setEnabled(enabled);
	}
	
	/**
	 * 保存设置
	 */
	private void save() {
		boolean enabled = jcbEnable.isSelected();
		// When cleanup is disabled, the day field is neither checked nor saved, and the stored day
		// count stays as it was.
		if (enabled) {
			String text = txtDays.getText();
			if (Utils.isEmpty(text)) {
				MessageDialog.show(I18n.t("请输入保留天数"));
				return;
			}
			int days = Utils.parseInteger(text);
			// Example: "5" shows the minimum message, resets the field to 7 and returns, so
			// neither the days nor the enabled flag are saved and the dialog stays open.
			if (days < 7) {
				MessageDialog.show(String.format(I18n.t("保留天数不能少于%s天"), 7));
				txtDays.setText(String.valueOf(7));
				return;
			}
			// The day count is stored before the enabled flag, so the log below can read it back.
			ConfigProperties.setFlowDataRetentionDays(days);
		}
		ConfigProperties.setFlowDataRetentionEnabled(enabled);
		
		// 记录操作日志
		String remarks = enabled
		        ? String.format("启用流水保留清理,保留%d天", ConfigProperties.getFlowDataRetentionDays())
		        : "停用流水保留清理";
		// The remark reads the days back from ConfigProperties, so for input "30" it records the
		// stored value of 30.
		Common.addOperateLog(9, "流水保留设置", null, remarks);
		
		MessageDialog.show(I18n.t("设置成功"));
		// The dialog closes only on this success path; every validation failure above returns
		// first and leaves it open.
		dispose();
	}
	
}
