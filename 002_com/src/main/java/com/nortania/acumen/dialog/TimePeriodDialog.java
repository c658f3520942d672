/*
 * Adds or edits a time period (number, name, begin and end time) and saves it both to the local
 * SQLite store and through TimePeriodSynchronized. The caller picks the mode with one of the two
 * loadDialog overloads, which set the static operateType and periodEntity before constructing the
 * dialog. The constructor reads operateType for the title, and contentPanel reads periodEntity to
 * prefill the fields. On confirm, entered times are normalised to HH:mm:ss and validated, the
 * across-day flag is derived, the entity is inserted or updated, and the business-time panel
 * reloads. Because both fields are static, a second open overwrites the state of the first.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.TimePeriodSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.TimePeriodEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.BusinessTimePanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JTimePicker;
import com.github.lgooddatepicker.components.TimePickerSettings;
import com.github.lgooddatepicker.optionalusertools.PickerUtilities;

import java.awt.Color;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class TimePeriodDialog extends JBaseDialog2{
	/**
	 * Shared with the confirm handler, which writes the form values into this same object before
	 * saving it; the handler changes it even on paths that later stop at a validation message.
	 */
	static TimePeriodEntity periodEntity;
	/**
	 * 0 means add and 1 means edit; it indexes titles and selects the branch in the confirm
	 * switch.
	 */
	static int operateType;
	/**
	 * Evaluated once when the class is initialised, so the titles use the translations available
	 * at that moment.
	 */
	static String[] titles = { I18n.t("新增时段"), I18n.t("修改时段") };
	
	public TimePeriodDialog() {
		super(titles[operateType]);
		initComponents();
	}
	
	@Override
	protected JPanel contentPanel() {
		JPanel contentPanel = new JPanel();
		//内容面板背景色
		contentPanel.setBackground(new Color(245, 245, 245));
		
		JLabel jLabel1 = new JLabel(I18n.t("开始时间"));
		JLabel jLabel2 = new JLabel(I18n.t("结束时间"));
		
		lblBrandNo = new JLabel(I18n.t("编号"));
		lblTitle = new JLabel(I18n.t("时段名称"));
		
		// The number field is disabled, so it holds the preset period id unchanged, and confirm
		// parses it back from this text.
		txtBrandNo = new JTextField(Utils.fillZero(periodEntity.getPeriodId(), 3, 0));
		txtBrandNo.setEnabled(false);
		txtTitle = new JTextField(periodEntity.getPeriodName());
		
		// Each picker gets its own settings object from getTimePickerSettings.
		txtBeginTime = new JTimePicker(getTimePickerSettings());
		txtEntTime = new JTimePicker(getTimePickerSettings());
		
		txtBeginTime.setText(periodEntity.getBeginTime());
		txtEntTime.setText(periodEntity.getEndTime());
		
		// Checks run in this order: empty begin, empty end, empty name, begin format, end format,
		// then, in add mode, duplicate number. Each failure shows a message and keeps the dialog
		// open.
		btnConfirm.addActionListener(e -> {
			String beginTime = txtBeginTime.getText().trim();
			String endTime = txtEntTime.getText().trim();
			if (Utils.isEmpty(beginTime)) {
				MessageDialog.show(I18n.t("开始时间不能为空！"));
				return;
			}
			if (Utils.isEmpty(endTime)) {
				MessageDialog.show(I18n.t("结束时间不能为空！"));
				return;
			}
			// 12:00 --》12:00:00
			if (beginTime.length() == 5) {
				beginTime = beginTime.concat(":00");
			}
			if (endTime.length() == 5) {
				endTime = endTime.concat(":00");
			}
			// 24 --》24:00:00
			if (beginTime.length() == 2) {
				beginTime = beginTime.concat(":00:00");
			}
			// 24 --》24:00:00
			if (endTime.length() == 2) {
				endTime = endTime.concat(":00:00");
			}
			// Create time is stamped only for new periods; an edit leaves the loaded value as is.
			if (operateType == 0) periodEntity.setCreateTime(DateUtils.nowDateTime());
			periodEntity.setPeriodName(txtTitle.getText());
			periodEntity.setBeginTime(beginTime);
			periodEntity.setEndTime(endTime);
			if (Utils.isEmpty(periodEntity.getPeriodName())) {
				MessageDialog.show(I18n.t("时段名称不能为空！"));
				return;
			}
			// 正则表达式验证时间 注意'：'为中文 不是英文
			periodEntity.setBeginTime(periodEntity.getBeginTime().replaceAll("：", ":"));
			periodEntity.setEndTime(periodEntity.getEndTime().replaceAll("：", ":"));
			// The pattern requires exactly two digits per part, so "9:00:00" fails; it does not
			// check ranges, so "24:00:00" produced by the two-digit padding passes.
			if (!Pattern.compile("\\d{2}:\\d{2}:\\d{2}").matcher(periodEntity.getBeginTime()).matches()) {
				MessageDialog.show(I18n.t("开始时间,格式不正确!"));
				return;
			}
			if (!Pattern.compile("\\d{2}:\\d{2}:\\d{2}").matcher(periodEntity.getEndTime()).matches()) {
				MessageDialog.show(I18n.t("结束时间,格式不正确!"));
				return;
			}
			// 时段是否跨天：结束时间早于开始时间即跨天
			periodEntity.setIsAcrossDay(periodEntity.getEndTime().compareTo(periodEntity.getBeginTime()) < 0 ? 1 : 0);
			switch (operateType) {
			case 0:
				// 判断是否有自定义编号
				if(Utils.isNotEmpty(txtBrandNo.getText())) {
					// The number is read back from the field and compared against every stored
					// period; any match stops the insert with a message.
					periodEntity.setPeriodId(Utils.parseInteger(txtBrandNo.getText()));
					List<TimePeriodEntity> periodEntities = GetSqlite.getTimePeriodServier().selectByPrams(new HashMap<>());
					long findCount = periodEntities.stream().filter(p -> p.getPeriodId().equals(periodEntity.getPeriodId())).count();
					if(findCount > 0) {
						MessageDialog.show(I18n.t("已经存在编号无法添加！"));
						return;
					}
				}else {
					periodEntity.setPeriodId(null);
				}
				// The remote result only supplies the id: on returnCode "ok", its timePeriod.id is
				// copied onto the entity, and the local insert below runs whatever the result.
				JSONObject editTimePeriod = TimePeriodSynchronized.editTimePeriod(periodEntity);
				String returnCode = editTimePeriod.getString("returnCode");
				if("ok".equals(returnCode)) {
					JSONObject jsonObject = editTimePeriod.getJSONObject("timePeriod");
					Integer id = jsonObject.getInteger("id");
					periodEntity.setId(id);
				}
				GetSqlite.getTimePeriodServier().insertSelective(periodEntity);
				break;
			case 1:
				// Edit mode writes locally first and then synchronises, ignoring the JSON that
				// editTimePeriod returns.
				GetSqlite.getTimePeriodServier().updateByPrimaryKeySelective(periodEntity);
				TimePeriodSynchronized.editTimePeriod(periodEntity);
				break;
			}
			// The business-time panel reloads after either branch, then the dialog closes.
			BusinessTimePanel.instance().load();
			dispose();
		});
		
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		// Labels are 75 wide and the number, name and end-time fields 205; the begin-time picker
		// has no fixed width.
		contentPanelLayout.setHorizontalGroup(
				contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(contentPanelLayout.createSequentialGroup().addGap(20, 20, 20)
								.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
										.addGroup(contentPanelLayout.createSequentialGroup()
												.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 75,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(txtEntTime, GroupLayout.PREFERRED_SIZE, 205,
														GroupLayout.PREFERRED_SIZE))
										.addGroup(contentPanelLayout.createSequentialGroup()
												.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 75,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(txtBeginTime))
										.addGroup(contentPanelLayout.createSequentialGroup()
												.addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 75,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 205,
														GroupLayout.PREFERRED_SIZE))
										.addGroup(contentPanelLayout.createSequentialGroup()
												.addComponent(lblBrandNo, GroupLayout.PREFERRED_SIZE, 75,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(txtBrandNo, GroupLayout.PREFERRED_SIZE, 205,
														GroupLayout.PREFERRED_SIZE)))
								.addContainerGap(20, Short.MAX_VALUE)));
		contentPanelLayout.setVerticalGroup(contentPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addGap(20, 20, 20)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(lblBrandNo, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(txtBrandNo, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(txtBeginTime, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(txtEntTime, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));
		return contentPanel;
	}

	private JLabel lblBrandNo;
	private JLabel lblTitle;

	private JTextField txtBrandNo;
	private JTextField txtTitle;
	private JTimePicker txtBeginTime;
	private JTimePicker txtEntTime;
	
	//获取TimePicker配置
	private TimePickerSettings getTimePickerSettings() {
		// Builds a fresh settings object on each call and formats both the displayed time and the
		// menu entries as HH:mm:ss, matching the pattern the confirm handler checks.
		TimePickerSettings timeSettings = new TimePickerSettings();
		DateTimeFormatter timeFormatter = PickerUtilities.createFormatterFromPatternString("HH:mm:ss",
				timeSettings.getLocale());
		timeSettings.setFormatForDisplayTime(timeFormatter);
		timeSettings.setFormatForMenuTimes(timeFormatter);
		timeSettings.borderTimePopup = BorderFactory.createMatteBorder(0, 1, 1, 1, App.Swing.BORDER_COLOR);
		// The dropdown lists times in ten-minute steps, with null passed for both the range start
		// and the range end.
		timeSettings.generatePotentialMenuTimes(TimePickerSettings.TimeIncrement.TenMinutes, null, null);
		return timeSettings;
	}
	
	/**
	 * Add mode starts from a new entity preset with the id from selectMaxPeriodId, which the
	 * disabled number field then shows.
	 */
	public static void loadDialog() {
		operateType = 0;
		periodEntity = new TimePeriodEntity();
		//获取最大值
		periodEntity.setPeriodId(GetSqlite.getTimePeriodServier().selectMaxPeriodId());
		new TimePeriodDialog();
	}

	/**
	 * In edit mode, periodId must identify a stored period, since the constructor reads the loaded
	 * entity's fields to fill the form.
	 */
	public static void loadDialog(Integer periodId) {
		operateType = 1;
		periodEntity = GetSqlite.getTimePeriodServier().selectByPrimaryKey(periodId);
		new TimePeriodDialog();
	}
}
