/*
 * Adds or edits a business time period: a number, a name, and begin and end times. The two static
 * loadDialog methods set the shared operateType (0 add, 1 edit) and periodEntity before building
 * the dialog. They must do so first, because the constructor takes its title from
 * titles[operateType] and the content panel prefills every field from periodEntity. On confirm the
 * times are padded to HH:mm:ss, validated, and flagged as crossing midnight when end sorts before
 * begin. An add checks the number against stored periods, syncs through TimePeriodSynchronized and
 * inserts locally; an edit updates locally and then syncs.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.TimePeriodSynchronized;
import com.nortania.acumen.common.App;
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
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * 营业时间新增/修改弹出框
 */
public class TimePeriodDialog extends JBaseDialog2 {

	/**
	 * Period being edited, shared with the static loadDialog methods; the confirm listener writes
	 * the form values into it before saving.
	 */
	static TimePeriodEntity periodEntity;
	/**
	 * 0 for add, 1 for edit; it is also the index into titles, so any other value fails in the
	 * constructor.
	 */
	static int operateType;
	static String[] titles = { "新增时段", "修改时段" };

	private JLabel lblBrandNo;
	private JLabel lblTitle;
	private JTextField txtBrandNo;
	private JTextField txtTitle;
	private JTimePicker txtBeginTime;
	private JTimePicker txtEntTime;

	public TimePeriodDialog() {
		super(titles[operateType]);
		initComponents();
	}

	@Override
	protected JPanel contentPanel() {
		JPanel contentPanel = new JPanel();
		contentPanel.setBackground((new Color(245, 245, 245)));

		JLabel jLabel1 = new JLabel("开始时间");
		JLabel jLabel2 = new JLabel("结束时间");
		lblBrandNo = new JLabel("编号");
		lblTitle = new JLabel("时段名称");

		// Shows the entity's periodId formatted by Utils.fillZero and is disabled, so an add keeps
		// the number loadDialog chose and an edit only displays it.
		txtBrandNo = new JTextField(Utils.fillZero(periodEntity.getPeriodId(), 3, 0));
		txtBrandNo.setEnabled(false);
		txtTitle = new JTextField(periodEntity.getPeriodName());
		// Each picker gets its own settings object from getTimePickerSettings.
		txtBeginTime = new JTimePicker(getTimePickerSettings());
		txtEntTime = new JTimePicker(getTimePickerSettings());
		txtBeginTime.setText(periodEntity.getBeginTime());
		txtEntTime.setText(periodEntity.getEndTime());

		btnConfirm.addActionListener(e -> {
			String beginTime = txtBeginTime.getText().trim();
			String endTime = txtEntTime.getText().trim();
			if (Utils.isEmpty(beginTime)) {
				MessageDialog.show("开始时间不能为空！");
				return;
			} else if (Utils.isEmpty(endTime)) {
				MessageDialog.show("结束时间不能为空！");
				return;
			}

			// Times are padded to HH:mm:ss: "08:30" (5 chars) becomes "08:30:00" and "08" (2
			// chars) becomes "08:00:00"; any other length is left for the pattern check below.
			if (beginTime.length() == 5) {
				beginTime = beginTime.concat(":00");
			}

			if (endTime.length() == 5) {
				endTime = endTime.concat(":00");
			}
			
			if (beginTime.length() == 2) {
				beginTime = beginTime.concat(":00:00");
			}
			
			if (endTime.length() == 2) {
				endTime = endTime.concat(":00:00");
			}
			
			
			// The entity is filled before the name check, so a failed check leaves the static
			// entity changed but saves nothing; createTime is set only on add.
			if (operateType == 0) periodEntity.setCreateTime(DateUtils.nowDateTime());
			periodEntity.setPeriodName(txtTitle.getText());
			periodEntity.setBeginTime(beginTime);
			periodEntity.setEndTime(endTime);

			if (Utils.isEmpty(periodEntity.getPeriodName())) {
				MessageDialog.show("时段名称不能为空！");
				return;
			}

			// Full-width colons are converted after padding: "08：30" still counts 5 chars, becomes
			// "08：30:00", and then "08:30:00".
			periodEntity.setBeginTime(periodEntity.getBeginTime().replaceAll("：", ":"));
			periodEntity.setEndTime(periodEntity.getEndTime().replaceAll("：", ":"));

			/* 开始时间和结束时间的格式验证, 必须为数字+冒号 */
			if (!Pattern.compile("\\d{2}:\\d{2}:\\d{2}").matcher(periodEntity.getBeginTime()).matches()) {
				MessageDialog.show("开始时间,格式不正确!");
				return;
			}
			// Each time must be exactly two digits, colon, two digits, colon, two digits; only
			// this shape is checked, not the hour or minute range.
			if (!Pattern.compile("\\d{2}:\\d{2}:\\d{2}").matcher(periodEntity.getEndTime()).matches()) {
				MessageDialog.show("结束时间,格式不正确!");
				return;
			}

			/* 时段是否跨天 */
			periodEntity.setIsAcrossDay(periodEntity.getEndTime().compareTo(periodEntity.getBeginTime()) < 0 ? 1 : 0);
			// The across-day flag above works because zero-padded HH:mm:ss strings sort like clock
			// times: begin "22:00:00" with end "02:00:00" gives 1, and equal times give 0. The
			// switch then saves according to operateType.
			switch (operateType) {
			case 0: {
					// On add a non-empty number is parsed, with leading zeros dropped so "007"
					// becomes 7, and rejected if any stored period has that periodId; an empty
					// number saves a null periodId.
					if (Utils.isNotEmpty(txtBrandNo.getText())) {
						periodEntity.setPeriodId(Integer.valueOf(txtBrandNo.getText()));
						
						// All periods are loaded with an empty parameter map and scanned in memory
						// for a matching periodId.
						List<TimePeriodEntity> periodEntities = GetSqlite.getTimePeriodServier().selectByPrams(new HashMap<>());
						long findCount = periodEntities.stream().filter(p->p.getPeriodId().equals(periodEntity.getPeriodId())).count();
						
						if(findCount > 0) {
							MessageDialog.show("已经存在编号无法添加！");
							return;
						}
					}else {
						periodEntity.setPeriodId(null);
					}
					
					// The remote sync runs first so an "ok" reply can supply the server id from
					// its timePeriod object; the local insert runs whatever the reply, without an
					// id when it was not "ok".
					JSONObject editTimePeriod = TimePeriodSynchronized.editTimePeriod(periodEntity);
					String returnCode = editTimePeriod.getString("returnCode");
					
					if("ok".equals(returnCode)) {
						JSONObject jsonObject = editTimePeriod.getJSONObject("timePeriod");
						Integer id = jsonObject.getInteger("id");
						periodEntity.setId(id);
					}
					
					GetSqlite.getTimePeriodServier().insertSelective(periodEntity);
				}
				break;
			case 1: {
					// On edit the local row is updated first, and the remote sync's reply is not
					// checked.
					GetSqlite.getTimePeriodServier().updateByPrimaryKeySelective(periodEntity);
					TimePeriodSynchronized.editTimePeriod(periodEntity);
				}

				break;
			default:
				break;
			}
			// Both save paths refresh the business time panel before closing; the validation and
			// duplicate-number returns skip this and keep the dialog open.
			BusinessTimePanel.instance().load();
			dispose();
		});

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		// Rows run number, name, begin, end from top to bottom. Labels are 75 px and fields 205
		// px, except the begin picker, which keeps its preferred width.
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addGap(20, 20, 20)
						.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 75,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(txtEntTime, GroupLayout.PREFERRED_SIZE, 205,
												GroupLayout.PREFERRED_SIZE))
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 75,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(txtBeginTime))
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 75,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 205,
												GroupLayout.PREFERRED_SIZE))
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(lblBrandNo, GroupLayout.PREFERRED_SIZE, 75,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(txtBrandNo, GroupLayout.PREFERRED_SIZE, 205,
												GroupLayout.PREFERRED_SIZE)))
						.addContainerGap(20, Short.MAX_VALUE)));
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
				contentPanelLayout.createSequentialGroup().addGap(20, 20, 20)
						.addGroup(contentPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(lblBrandNo, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtBrandNo, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtBeginTime, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtEntTime, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));
		return contentPanel;
	}

	/** 时间控件配置 */
	private TimePickerSettings getTimePickerSettings() {
		// Both the display and the drop-down menu use HH:mm:ss, the format the confirm listener
		// validates, so picked times need no padding.
		TimePickerSettings timeSettings = new TimePickerSettings();
		DateTimeFormatter timeFormatter = PickerUtilities.createFormatterFromPatternString("HH:mm:ss",
				timeSettings.getLocale());
		timeSettings.setFormatForDisplayTime(timeFormatter);
		timeSettings.setFormatForMenuTimes(timeFormatter);
		// Border is drawn on the left, right and bottom only.
		timeSettings.borderTimePopup = BorderFactory.createMatteBorder(0, 1, 1, 1, App.Swing.BORDER_COLOR);
		// Menu offers a time every ten minutes, with no range limits passed.
		timeSettings.generatePotentialMenuTimes(TimePickerSettings.TimeIncrement.TenMinutes, null, null);
		return timeSettings;
	}

	public static void loadDialog() {
		operateType = 0;
		periodEntity = new TimePeriodEntity();
		// A new period is prefilled with the number from selectMaxPeriodId; the add path still
		// rejects it if a stored period already uses that number.
		periodEntity.setPeriodId(GetSqlite.getTimePeriodServier().selectMaxPeriodId());
		new TimePeriodDialog();
	}

	public static void loadDialog(Integer periodId) {
		operateType = 1;
		// periodId must match a stored row, since the content panel reads the loaded entity's
		// fields.
		periodEntity = GetSqlite.getTimePeriodServier().selectByPrimaryKey(periodId);
		new TimePeriodDialog();
	}
}
