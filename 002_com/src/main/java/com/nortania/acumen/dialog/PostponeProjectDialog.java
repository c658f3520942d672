/*
 * Shows a dialog for postponing a project's expiry: it displays the current validity days and
 * expiry date, lets the user enter extra days and pick whether to count them from the current time
 * or from the creation time, and previews the resulting date. The static loadDialog stores its
 * arguments in static fields, clears the previous result and builds the dialog. contentPanel reads
 * those fields while building the widgets. Edits to the day field and clicks on either radio
 * button call changeTime to refresh the preview label. The confirm button checks the input and
 * packs the day text, preview date and remark into a JSONObject that loadDialog returns.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.event.DocumentListener;

import java.awt.Component;
import java.awt.Font;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.event.DocumentEvent;

/**
* 功 能：延期
*/
public class PostponeProjectDialog extends JBaseDialog2 {
	/**
	 * Result handed back by loadDialog; it stays null unless the confirm handler accepts the
	 * input, so a caller can treat null as no postponement.
	 */
	private static JSONObject returnObject;
	/**
	 * These three statics carry loadDialog's arguments into contentPanel and changeTime, so they
	 * must be assigned before the constructor runs, and every dialog instance shares them.
	 */
	private static Integer validDay;
	private static String expiredDay;
	private static Date createTime;

	/**
	 * Returns whatever returnObject holds once the constructor call returns. Resetting it to null
	 * first keeps a result from an earlier dialog from leaking into this call.
	 */
	public static JSONObject loadDialog(String title,Integer validDay,String expiredDay,Date createTime) {
		PostponeProjectDialog.validDay = validDay;
		PostponeProjectDialog.expiredDay = expiredDay;
		PostponeProjectDialog.createTime = createTime;
		returnObject = null;
		new PostponeProjectDialog(title);
		return returnObject;
	}

	protected PostponeProjectDialog(String title) {
		super(title);
		initComponents();
	}

	/**
	 * Only delegates to the superclass; it is called from the confirm handler once the result has
	 * been stored.
	 */
	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	protected Component contentPanel() {
		javax.swing.JPanel contentPanel = new javax.swing.JPanel();
		javax.swing.JLabel lblValidTime = new javax.swing.JLabel();
		lblTxtValidTime = new javax.swing.JLabel();
		javax.swing.JLabel lblExpirationTime = new javax.swing.JLabel();
		lblTxtExpirationTime = new javax.swing.JLabel();
		javax.swing.JLabel lblType = new javax.swing.JLabel();
		radBtnNow = new javax.swing.JRadioButton();
		radBtnCreate = new javax.swing.JRadioButton();
		javax.swing.JLabel lblPostponeDay = new javax.swing.JLabel();
		txtPostponeDay = new javax.swing.JTextField();
		javax.swing.JLabel lblPostponeTime = new javax.swing.JLabel();
		lblTxtPostponeTime = new javax.swing.JLabel();
		javax.swing.JLabel lblRemark = new javax.swing.JLabel();
		jScrollPane1 = new javax.swing.JScrollPane();
		ttaRemark = new javax.swing.JTextArea();

		Font baseFont=FontConfig.baseFont_18;
		Font editFont=baseFont;
		lblValidTime.setFont(baseFont);
		lblValidTime.setText(I18n.t("有效时间"));

		lblTxtValidTime.setFont(baseFont);
		// Shows the day count with a translated unit suffix, for example 30 followed by the text
		// for days.
		lblTxtValidTime.setText(validDay.toString().concat(I18n.t("天")));

		lblExpirationTime.setFont(baseFont);
		lblExpirationTime.setText(I18n.t("过期时间"));

		lblTxtExpirationTime.setFont(baseFont);
		lblTxtExpirationTime.setText(expiredDay);

		lblType.setFont(baseFont);
		lblType.setText(I18n.t("延期类型"));

		radBtnNow.setFont(baseFont);
		radBtnNow.setText(I18n.t("当前时间计算"));
		// Counting from the current time is the default, and the ButtonGroup below keeps the two
		// choices mutually exclusive.
		radBtnNow.setSelected(true);

		radBtnCreate.setFont(baseFont);
		radBtnCreate.setText(I18n.t("创建时间计算"));
		ButtonGroup group=new ButtonGroup();
		group.add(radBtnNow);
		group.add(radBtnCreate);
		// Switching the basis re-runs changeTime so the preview matches the newly selected radio
		// button without retyping the days.
		radBtnCreate.addActionListener(e -> {
			changeTime();
		});
		radBtnNow.addActionListener(e -> {
			changeTime();
		});

		lblPostponeDay.setFont(baseFont);
		lblPostponeDay.setText(I18n.t("延期天数"));

		txtPostponeDay.setFont(editFont);
		// Starts at 0, which the confirm handler rejects, so the user has to enter a positive
		// count before the dialog can close with a result.
		txtPostponeDay.setText("0");
		NumberSmallDialog.bindListenerForSelectAll(txtPostponeDay,false);
		// Fires changeTime on each text change through the library's changeValue hook, so the
		// preview follows every keystroke.
		txtPostponeDay.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changeValue(DocumentEvent e) {
				changeTime();
			}
		});

		lblPostponeTime.setFont(baseFont);
		lblPostponeTime.setText(I18n.t("延后时间"));

		lblTxtPostponeTime.setFont(baseFont);
		lblTxtPostponeTime.setText(expiredDay);

		lblRemark.setFont(baseFont);
		lblRemark.setText(I18n.t("延期备注"));

		ttaRemark.setColumns(20);
		ttaRemark.setFont(editFont);
		ttaRemark.setRows(5);
		ttaRemark.setLineWrap(true);
		ttaRemark.setWrapStyleWord(true);
		jScrollPane1.setViewportView(ttaRemark);

		// Empty text shows one message and a count of zero or less shows another; in both cases
		// the dialog stays open and returnObject stays null. On success postponeDay holds the raw
		// field text rather than the parsed number, and postponeTime is read from the preview
		// label, so it is the date from the latest changeTime run.
		btnConfirm.addActionListener(e -> {
			String postponeDayText = txtPostponeDay.getText();
			if(Utils.isNotEmpty(postponeDayText)){
				Integer integer = Utils.parseInteger(postponeDayText);
				if(integer<=0){
					MessageDialog.show(I18n.t("延期时间不符合条件"));
					return;
				}
				String postponeTimeText = lblTxtPostponeTime.getText();
				String text = ttaRemark.getText();
				returnObject = new JSONObject();
				returnObject.put("postponeDay", postponeDayText);
				returnObject.put("postponeTime", postponeTimeText);
				returnObject.put("remark", text);
				dispose();
			}else{
				MessageDialog.show(I18n.t("请输入延期时间"));
			}
		});
		
		// Lays out five rows: validity and expiry, the basis radio buttons, the day field, the
		// previewed date, and the remark area, which takes up the spare height.
		javax.swing.GroupLayout contentPanelLayout = new javax.swing.GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
			contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(contentPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(contentPanelLayout.createSequentialGroup()
						.addComponent(lblPostponeDay)
						.addGap(18, 18, 18)
						.addComponent(txtPostponeDay, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addGroup(contentPanelLayout.createSequentialGroup()
						.addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(lblPostponeTime)
							.addComponent(lblRemark))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(lblTxtPostponeTime)
							.addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 305, javax.swing.GroupLayout.PREFERRED_SIZE)))
					.addGroup(contentPanelLayout.createSequentialGroup()
						.addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addGroup(contentPanelLayout.createSequentialGroup()
								.addComponent(lblValidTime)
								.addGap(18, 18, 18)
								.addComponent(lblTxtValidTime))
							.addGroup(contentPanelLayout.createSequentialGroup()
								.addComponent(lblType)
								.addGap(18, 18, 18)
								.addComponent(radBtnNow)))
						.addGap(39, 39, 39)
						.addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(radBtnCreate)
							.addGroup(contentPanelLayout.createSequentialGroup()
								.addComponent(lblExpirationTime)
								.addGap(18, 18, 18)
								.addComponent(lblTxtExpirationTime)))))
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(contentPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(lblValidTime)
					.addComponent(lblTxtValidTime)
					.addComponent(lblExpirationTime)
					.addComponent(lblTxtExpirationTime))
				.addGap(18, 18, 18)
				.addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(lblType)
					.addComponent(radBtnNow)
					.addComponent(radBtnCreate))
				.addGap(18, 18, 18)
				.addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(lblPostponeDay)
					.addComponent(txtPostponeDay, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(lblPostponeTime)
					.addComponent(lblTxtPostponeTime))
				.addGap(18, 18, 18)
				.addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(contentPanelLayout.createSequentialGroup()
						.addComponent(lblRemark)
						.addGap(0, 0, Short.MAX_VALUE))
					.addComponent(jScrollPane1))
				.addContainerGap())
		);
		return contentPanel;
	}
    /**
     * Recomputes the previewed date from the entered days. When the text is empty nothing changes,
     * so the label keeps its last value. With the current-time button selected the one-argument
     * DateUtils.dateAdd receives the day count. Otherwise a new Date is built from createTime's
     * milliseconds and passed along with the count, so entering 5 passes createTime's instant and
     * 5. The result is formatted as yyyy-MM-dd.
     */
    private void changeTime(){
		String postponeDayText = txtPostponeDay.getText();
		if(Utils.isNotEmpty(postponeDayText)){
			Integer day = Utils.parseInteger(postponeDayText);
			Date dateAdd;
			if(radBtnNow.isSelected()){
				dateAdd=DateUtils.dateAdd(day);
			}else{
				long time = createTime.getTime();
				Date date = new Date(time);
				dateAdd=DateUtils.dateAdd(date,day);
			}
			lblTxtPostponeTime.setText(DateUtils.dateToDateStr(dateAdd, "yyyy-MM-dd"));
		}
	}
    // Variables declaration - do not modify                     
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblTxtExpirationTime;
    /**
     * Serves both as the on-screen preview and as the source of the postponeTime value the confirm
     * handler returns.
     */
    private javax.swing.JLabel lblTxtPostponeTime;
    private javax.swing.JLabel lblTxtValidTime;
    private javax.swing.JRadioButton radBtnCreate;
    private javax.swing.JRadioButton radBtnNow;
    private javax.swing.JTextArea ttaRemark;
    private javax.swing.JTextField txtPostponeDay;
    // End of variables declaration 
    
}
