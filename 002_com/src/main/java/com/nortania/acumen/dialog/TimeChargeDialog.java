/*
 * Lets a user create or edit a time-based charging plan and links it to table categories. A static
 * `loadDialog` call resets the shared static state from the plan being edited (or from defaults)
 * and then builds the dialog, whose `contentPanel` lays out the controls, wires listeners and
 * fills saved values. Up to 24 pre-built section rows are shown or hidden through a JSON flag kept
 * in each row panel's name. Day selection is held only in the background colour of 38 day cells.
 * On confirm the visible rows are validated into a gap-free 00:00–24:00 list, sent through
 * `TableCategorySynchonized`, and saved locally together with each category's linked plan ids.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.TableCategorySynchonized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.TimeContentDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.pojo.TableCategoryChargeEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.JTimePicker;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.event.HoverMouseListener;
import com.nortania.swing.event.PressedMouseListener;
import com.github.lgooddatepicker.components.TimePickerSettings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class TimeChargeDialog extends JBaseDialog2 {
	
	private JCheckBox ckbDateSelect;
	private JCheckBox ckbHandsel;
	private JToggleButton toggleBtnStatus;
	private JLabel lblSectionTime;
	private JRadioButton radBtnDate;
	private JRadioButton radBtnWeek;
	private JRadioButton radBtnContain;
	private JRadioButton radBtnUncontained;
	private JRadioButton radBtnNextTimePeriod;
	private JRadioButton radBtnTimeOut;
	private JRadioButton radBtnOneTime;
	private JTextField txtPlanName;
	private JTextField txtStartTime;
	private JTextField txtTip;
	private JTextField txtSimulateHour;
	private JTextField txtSimulateHalfHour;
	private JButton btnAdd;
	/**
	 * The layout containers are static, so they always refer to the dialog built most recently;
	 * `contentPanel` reassigns them on every build.
	 */
	private static JPanel panelSection;
	private static JPanel panelTableCategory;
	private static JScrollPane scrollPaneTime;
	private static JScrollPane scrollPaneTableCategory;
	private JPanel timeValuePanel;
	private ButtonGroup dateGroup;
	private ButtonGroup timeGroup;
	private ButtonGroup timePeriodGroup;
	private ButtonGroup containGroup;
	/**
	 * Returned by `loadDialog`; a new empty object is assigned on every call before the dialog is
	 * built.
	 */
	private static JSONObject contentParams;
	/**
	 * One listener instance is shared by all 24 close buttons; it tells rows apart by the button's
	 * name, which is the row index.
	 */
	private static SectionCloseListener sectionCloseListener;
	// section panels keyed by index; each panel's name holds a JSON flag telling whether it is shown
	private static Map<String, JPanel> sectionTimeMap;
	/**
	 * Category id as a string mapped to its entity; each category checkbox carries the same string
	 * as its name, which is how the confirm handler finds the entity to update.
	 */
	private static Map<String, ShopTableCategoryEntity> tableCategoryEntityMap;
	/**
	 * The plan being edited, or null for a new plan; the confirm handler creates an entity when it
	 * is null, and whether its id is null decides between a local update and an insert.
	 */
	private static TableCategoryChargeEntity tableCategoryChargeEntity;
	/**
	 * Saved settings copied out of the edited plan by `loadDialog`; `contentPanel` reads them to
	 * preselect radio buttons and day cells, so they must be set before the dialog is built.
	 */
	private static String dayValues = "";
	private static Integer dayType = 0;
	private static Integer spanTime = 0;
	private static Integer isContain = 0;
	/**
	 * Day cells record their state only through these colours: `DISABLE_BACKGROUND` marks the
	 * inactive mode and `DEFAULT_SELECT_BACKGROUND` marks a chosen day. Both must differ from
	 * white and from each other, or selection reads and mode switches will misjudge cells.
	 */
	private static Color DISABLE_BACKGROUND = Utils.RGB(238);
	private static Color DEFAULT_SELECT_BACKGROUND = App.Swing.COMMON_ORANGE;
	/**
	 * `width` and `height` give the section panel's size and minimum height, and `heightOne` is
	 * the height allowed per visible row when that panel grows.
	 */
	private final Integer width = 700;
	private final Integer height = 168;
	private final Integer categoryHeight = 100;
	private final Integer heightOne = 40;
	private final String beginTimeStr = "00:00";
	private final String endTimeStr = "24:00";
	private static String[] WEEK_DAY = { I18n.t("\u4e00"), I18n.t("\u4e8c"), I18n.t("\u4e09"), I18n.t("\u56db"), I18n.t("\u4e94"),
			I18n.t("\u516d"), I18n.t("\u4e03") };
	private static String[] MONTH_DAY = { I18n.t("1\u53f7"), I18n.t("2\u53f7"), I18n.t("3\u53f7"), I18n.t("4\u53f7"), I18n.t("5\u53f7"),
			I18n.t("6\u53f7"), I18n.t("7\u53f7"), I18n.t("8\u53f7"), I18n.t("9\u53f7"), I18n.t("10\u53f7"), I18n.t("11\u53f7"), I18n.t("12\u53f7"),
			I18n.t("13\u53f7"), I18n.t("14\u53f7"), I18n.t("15\u53f7"), I18n.t("16\u53f7"), I18n.t("17\u53f7"), I18n.t("18\u53f7"), I18n.t("19\u53f7"),
			I18n.t("20\u53f7"), I18n.t("21\u53f7"), I18n.t("22\u53f7"), I18n.t("23\u53f7"), I18n.t("24\u53f7"), I18n.t("25\u53f7"), I18n.t("26\u53f7"),
			I18n.t("27\u53f7"), I18n.t("28\u53f7"), I18n.t("29\u53f7"), I18n.t("30\u53f7"), I18n.t("31\u53f7") };
	/**
	 * Component names set on the fields of each section row; `panelAdd` and the confirm handler
	 * find fields by these names, so a name changed in one place must change in all three.
	 */
	private static String NAME_BEGIN_TIME  = "beginTime";
	private static String NAME_END_TIME  = "endTime";
	private static String NAME_PRICE  = "price";
	private static String NAME_HOUR  = "hour";
	private static String NAME_HALF_HOUR  = "halfHour";
	private static String NAME_HOUR_UNIT  = "hourUnit";
	private static String NAME_TIME_OUT  = "timeOut";
	private static String NAME_TIME_OUT_UNIT  = "timeoutUnit";
	private static String NAME_PERIOD_UNIT  = "periodUnit";
	private static String NAME_HALF_HOUR_STR = I18n.t("\u534a\u5c0f\u65f6");
	private static String NAME_HOUR_STR = I18n.t("\u5c0f\u65f6");
	
	private static JOption[] WEEK_OPTIONS = {
			new JOption(I18n.t("\u661f\u671f\u4e00"),1),
			new JOption(I18n.t("\u661f\u671f\u4e8c"),2),
			new JOption(I18n.t("\u661f\u671f\u4e09"),3),
			new JOption(I18n.t("\u661f\u671f\u56db"),4),
			new JOption(I18n.t("\u661f\u671f\u4e94"),5),
			new JOption(I18n.t("\u661f\u671f\u516d"),6),
			new JOption(I18n.t("\u661f\u671f\u5929"),7)
	};
	private static JOption[] MONTH_OPTIONS = {
			new JOption(I18n.t("1\u53f7"),1),
			new JOption(I18n.t("2\u53f7"),2),
			new JOption(I18n.t("3\u53f7"),3),
			new JOption(I18n.t("4\u53f7"),4),
			new JOption(I18n.t("5\u53f7"),5),
			new JOption(I18n.t("6\u53f7"),6),
			new JOption(I18n.t("7\u53f7"),7),
			new JOption(I18n.t("8\u53f7"),8),
			new JOption(I18n.t("9\u53f7"),9),
			new JOption(I18n.t("10\u53f7"),10),
			new JOption(I18n.t("11\u53f7"),11),
			new JOption(I18n.t("12\u53f7"),12),
			new JOption(I18n.t("13\u53f7"),13),
			new JOption(I18n.t("14\u53f7"),14),
			new JOption(I18n.t("15\u53f7"),15),
			new JOption(I18n.t("16\u53f7"),16),
			new JOption(I18n.t("17\u53f7"),17),
			new JOption(I18n.t("18\u53f7"),18),
			new JOption(I18n.t("19\u53f7"),19),
			new JOption(I18n.t("10\u53f7"),20),
			new JOption(I18n.t("21\u53f7"),21),
			new JOption(I18n.t("22\u53f7"),22),
			new JOption(I18n.t("23\u53f7"),23),
			new JOption(I18n.t("24\u53f7"),24),
			new JOption(I18n.t("25\u53f7"),25),
			new JOption(I18n.t("26\u53f7"),26),
			new JOption(I18n.t("27\u53f7"),27),
			new JOption(I18n.t("28\u53f7"),28),
			new JOption(I18n.t("29\u53f7"),29),
			new JOption(I18n.t("30\u53f7"),30),
			new JOption(I18n.t("31\u53f7"),31)
	};

	/**
	 * Opens the dialog for a new plan.
	 */
	public static JSONObject loadDialog() {
		return loadDialog(null);
	}

	/**
	 * Resets every static field before building, because the constructor reads them. Calling the
	 * constructor on its own the first time would leave `sectionTimeMap` null and fail when the
	 * rows are stored.
	 */
	public static JSONObject loadDialog(TableCategoryChargeEntity tableCategoryChargeEntity) {
		TimeChargeDialog.tableCategoryChargeEntity = tableCategoryChargeEntity;
		if(tableCategoryChargeEntity != null) {
			dayValues = tableCategoryChargeEntity.getDays();
			dayType = tableCategoryChargeEntity.getDayType();
			spanTime = tableCategoryChargeEntity.getSpanTimeType();
			isContain = tableCategoryChargeEntity.getIsContainStartTime();	
		}else {
			dayValues = "";
			dayType = 0;
			spanTime = 0;
			isContain = 0;
		}
		contentParams = new JSONObject();
		sectionTimeMap = new LinkedHashMap<String, JPanel>();
		tableCategoryEntityMap = new HashMap<String, ShopTableCategoryEntity>();
		// Building the dialog runs `contentPanel`, which fills the two maps created above and
		// loads the plan's values.
		new TimeChargeDialog();
		return contentParams;
	}

	/**
	 * Passes a translated title to the base dialog and then initialises its components.
	 */
	protected TimeChargeDialog() {
		super(I18n.t("\u8ba1\u65f6\u65b9\u6848"));
		initComponents();
	}
	
	/**
	 * Builds the whole dialog body in this order: 24 section rows, the category checkboxes, the 38
	 * day cells, labels, the group layout, then listeners and finally saved data. Listeners must
	 * be attached before `initData`, because its `doClick` on select-all depends on the listener
	 * to paint the cells.
	 */
	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();
		JLabel lblPlanName = new JLabel();
		txtPlanName = new JTextField();
		lblSectionTime = new JLabel();
		btnAdd = new JButton();
		JLabel lblStartTimeUnit = new JLabel();
		radBtnWeek = new JRadioButton();
		radBtnDate = new JRadioButton();
		JLabel lblStartTime = new JLabel();
		txtStartTime = new JTextField();
		JLabel lblTip = new JLabel();
		JLabel lblTimeUnit = new JLabel();
		txtTip = new JTextField();
		radBtnContain = new JRadioButton();
		radBtnUncontained = new JRadioButton();
		radBtnTimeOut = new JRadioButton();
		radBtnOneTime = new JRadioButton();
		radBtnNextTimePeriod = new JRadioButton();
		txtSimulateHour = new JTextField();
		txtSimulateHalfHour = new JTextField();
		JLabel lblDateType = new JLabel();
		JLabel lblTipUnit = new JLabel();
		JLabel lblTimePeriod = new JLabel();
		JLabel lblTimeoutExplain = new JLabel();
		JLabel lblSimulateHour = new JLabel();
		JLabel lblSimulateHalfHour = new JLabel();
		ckbDateSelect = new JCheckBox();
		ckbHandsel = new JCheckBox();
		toggleBtnStatus = new JToggleButton();
		// The status toggle starts on, so a new plan is saved with status 0 unless the user
		// switches it off.
		toggleBtnStatus.setStatus(true);
		lblPlanName.setFont(FontConfig.baseFont); // NOI18N
		lblPlanName.setText(I18n.t("\u65b9\u6848\u540d\u79f0:"));
		lblTimeUnit.setFont(FontConfig.baseFont); // NOI18N
		lblTimeUnit.setText(I18n.t("\u65f6\u95f4\u5355\u4f4d:"));
		lblTimeoutExplain.setFont(FontConfig.baseFont); // NOI18N
		lblTimeoutExplain.setText(I18n.t("\u8d85\u8fc7\u65f6\u95f4:"));
		txtPlanName.setFont(FontConfig.baseFont); // NOI18N
		dateGroup = new ButtonGroup();
		timePeriodGroup = new ButtonGroup();
		containGroup = new ButtonGroup();
		dateGroup.add(radBtnWeek);
		dateGroup.add(radBtnDate);
		timePeriodGroup.add(radBtnNextTimePeriod);
		timePeriodGroup.add(radBtnTimeOut);
		timePeriodGroup.add(radBtnOneTime);
		containGroup.add(radBtnContain);
		containGroup.add(radBtnUncontained);
		// These defaults are overridden further down once the saved `spanTime` and `isContain`
		// values are applied.
		radBtnContain.setSelected(true);
		radBtnTimeOut.setSelected(true);
		lblSectionTime.setFont(FontConfig.baseFont); // NOI18N
		lblSectionTime.setText(I18n.t("\u65f6\u95f4:"));
		// A `dayType` of 0 chooses week mode; any other value, including null, chooses date mode.
		radBtnWeek.setSelected(Utils.ZERO.equals(dayType));
		radBtnDate.setSelected(!Utils.ZERO.equals(dayType));
		FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT, 0, 0);
		FlowLayout flowLayoutSection = new FlowLayout(FlowLayout.LEFT, 10, 5);
		Dimension dimensionPeriodPanel = new Dimension(width, this.height);
		Dimension dimensionPeriodTxt = new Dimension(120, 30);
		Dimension dimensionPeriodLbl40 = new Dimension(40, 30);
		Dimension dimensionPeriodLbl90 = new Dimension(100, 30);
		Dimension dimensionPeriodLbl10 = new Dimension(10, 30);
		Dimension dimensionPeriodTxt60 = new Dimension(60, 30);
		sectionCloseListener = new SectionCloseListener();
		panelSection = new JPanel(flowLayout);
		panelSection.setPreferredSize(dimensionPeriodPanel);
		// build 24 section rows up front; only the first is shown initially
		for (int i = 0; i < 24; i++) {
			String name = String.valueOf(i);
			// Each picker is built from the shared settings helper with a thirty-minute increment.
			JTimePicker cbxSectionBegin = new JTimePicker(Common.createTimePickerSettings(TimePickerSettings.TimeIncrement.ThirtyMinutes));
			JTimePicker cbxSectionEnd = new JTimePicker(Common.createTimePickerSettings(TimePickerSettings.TimeIncrement.ThirtyMinutes));
			cbxSectionBegin.setPreferredSize(dimensionPeriodTxt);
			cbxSectionEnd.setPreferredSize(dimensionPeriodTxt);
			cbxSectionBegin.setName(NAME_BEGIN_TIME);
			cbxSectionEnd.setName(NAME_END_TIME);
			JLabel lblSectionTime = new JLabel();
			lblSectionTime.setText(I18n.t("\u65f6\u95f4:"));
			lblSectionTime.setFont(FontConfig.baseFont); // NOI18N
			lblSectionTime.setPreferredSize(dimensionPeriodLbl40);
			JLabel lblSectionPrice = new JLabel();
			lblSectionPrice.setFont(FontConfig.baseFont); // NOI18N
			lblSectionPrice.setText(I18n.t("\u4ef7\u683c:"));
			lblSectionPrice.setPreferredSize(dimensionPeriodLbl40);
			// Both unit combos share these two options in this order. Index 0 is the hour unit and
			// index 1 the half-hour unit, which `panelAdd` relies on when it selects by index and
			// the confirm handler relies on when it maps the choice back to 0 or 1.
			JOption[] jOptions = { 
					new JOption(NAME_HOUR_STR, NAME_HOUR_UNIT),
					new JOption(NAME_HALF_HOUR_STR, NAME_HALF_HOUR)
			};
			JComboBox<JOption> cbxPeriod = new JComboBox<JOption>();
			cbxPeriod.setName(NAME_PERIOD_UNIT);
			cbxPeriod.setPreferredSize(dimensionPeriodLbl90);
			JComboBox<JOption> cbxTimeout = new JComboBox<JOption>();
			cbxTimeout.setName(NAME_TIME_OUT_UNIT);
			cbxTimeout.setPreferredSize(dimensionPeriodLbl90);
			cbxPeriod.setModel(jOptions);
			cbxTimeout.setModel(jOptions);
			JLabel lblSectionSeparate = new JLabel();
			lblSectionSeparate.setFont(FontConfig.baseFont); // NOI18N
			lblSectionSeparate.setText("/");
			lblSectionSeparate.setPreferredSize(dimensionPeriodLbl10);
			JLabel lblTimeoutSeparate = new JLabel();
			lblTimeoutSeparate.setFont(FontConfig.baseFont); // NOI18N
			lblTimeoutSeparate.setText("/");
			lblTimeoutSeparate.setPreferredSize(dimensionPeriodLbl10);
			JLabel lblTimeOut = new JLabel();
			lblTimeOut.setFont(FontConfig.baseFont); // NOI18N
			lblTimeOut.setText(I18n.t("\u8d85\u65f6:"));
			lblTimeOut.setPreferredSize(dimensionPeriodLbl40);
			JLabel lblGap = new JLabel();
			lblGap.setFont(FontConfig.baseFont); // NOI18N
			lblGap.setText("\u2014");
			JTextField txtSectionPrice = new JTextField();
			txtSectionPrice.setFont(FontConfig.baseFont); // NOI18N
			txtSectionPrice.setPreferredSize(dimensionPeriodTxt60);
			txtSectionPrice.setName(NAME_PRICE);
			JTextField txtSectionHour = new JTextField();
			txtSectionHour.setFont(FontConfig.baseFont); // NOI18N
			txtSectionHour.setPreferredSize(dimensionPeriodLbl40);
			txtSectionHour.setName(NAME_HOUR);
			// New rows start with an hour count of 1 and a timeout price of 0; `panelAdd`
			// overwrites both whenever a row is shown.
			txtSectionHour.setText("1");
			JTextField txtTimeOut = new JTextField();
			txtTimeOut.setFont(FontConfig.baseFont); // NOI18N
			txtTimeOut.setPreferredSize(dimensionPeriodTxt60);
			txtTimeOut.setName(NAME_TIME_OUT);
			txtTimeOut.setText("0");
			JButton btnClosePeriod = new JButton();
			btnClosePeriod.setIcon(CLOSE_LOGO);
			btnClosePeriod.setToolTipText(I18n.t("\u5173\u95ed"));
			// The close button is named with the row index, the same key used in the row panel's
			// JSON name, so `SectionCloseListener` can find the right row.
			btnClosePeriod.setName(name);
			btnClosePeriod.setBackground(Utils.RGB(245));
			// Hover feedback only: the background changes on entry and goes back to the same grey
			// on exit.
			btnClosePeriod.addMouseListener(new HoverMouseListener() {
				@Override
				public void mouseEntered(MouseEvent e) {
					e.getComponent().setBackground(TITLE_PANEL_BACKGROUND_COLOR);
				}

				@Override
				public void mouseExited(MouseEvent e) {
					e.getComponent().setBackground(Utils.RGB(245));
				};
			});
			btnClosePeriod.setMargin(new Insets(0, 3, 0, 3));
			btnClosePeriod.addActionListener(sectionCloseListener);
			NumberSmallDialog.bindListenerForSelectAll(txtSectionHour, false, 4);
			NumberSmallDialog.bindListenerForSelectAll(txtSectionPrice, false, 4);
			NumberSmallDialog.bindListenerForSelectAll(txtTimeOut, false, 4);
			JPanel jPanel = new JPanel(flowLayoutSection);
			jPanel.add(lblSectionTime);
			jPanel.add(cbxSectionBegin);
			jPanel.add(lblGap);
			jPanel.add(cbxSectionEnd);
			jPanel.add(lblSectionPrice);
			jPanel.add(txtSectionPrice);
			jPanel.add(lblSectionSeparate);
			jPanel.add(txtSectionHour);
			jPanel.add(cbxPeriod);
			jPanel.add(lblTimeOut);
			jPanel.add(txtTimeOut);
			jPanel.add(lblTimeoutSeparate);
			jPanel.add(cbxTimeout);
			jPanel.add(btnClosePeriod);
			// The row panel's name holds JSON such as {"0":true}; only row 0 starts flagged as
			// shown and is the only row added to the visible panel.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(name, i == 0 ? true : false);
			jPanel.setName(jsonObject.toString());
			sectionTimeMap.put(name, jPanel);
			if(i == 0) {
				panelSection.add(jPanel);
			}
		}
		scrollPaneTime = new JScrollPane();
		scrollPaneTime.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPaneTime.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPaneTime.getVerticalScrollBar().setUnitIncrement(20);
		scrollPaneTime.setViewportView(panelSection);
		JLabel lblCategory = new JLabel();
		lblCategory.setText(I18n.t("\u5e94\u7528\u5206\u7c7b:"));
		lblCategory.setFont(FontConfig.baseFont); // NOI18N
		panelTableCategory = new JPanel(flowLayout);
		Dimension dimensionCategory = new Dimension(width - 125, categoryHeight);
		panelTableCategory.setPreferredSize(dimensionCategory);
		// Loads every table category with an empty parameter map and makes one checkbox per
		// category.
		List<ShopTableCategoryEntity> shopTableCategoryEntities = GetSqlite.getTableCategoryService().selectByParams(Utils.EMPTY_MAP);
		for (ShopTableCategoryEntity shopTableCategoryEntity : shopTableCategoryEntities) {
			Integer categoryId = shopTableCategoryEntity.getId();
			String idStr = categoryId.toString();
			tableCategoryEntityMap.put(idStr, shopTableCategoryEntity);
			JCheckBox ckxTableCategory = new JCheckBox();
			ckxTableCategory.setFont(FontConfig.baseFont); // NOI18N
			ckxTableCategory.setText(shopTableCategoryEntity.getTitle());
			ckxTableCategory.setName(idStr);
			// preselect categories already linked to the edited plan
			if(tableCategoryChargeEntity != null) {
				Integer id = tableCategoryChargeEntity.getId();
				String timeChargeIds = shopTableCategoryEntity.getTimeChargeIds();
				List<Long> longList = Utils.strToList(timeChargeIds);
				// The id is widened to long and boxed to Long, so it compares equal to the Long
				// elements of the parsed list; an Integer would never match.
				boolean contains = longList.contains(id.longValue());
				if(contains) {
					ckxTableCategory.setSelected(true);
				}
			}
			panelTableCategory.add(ckxTableCategory);
		}
		scrollPaneTableCategory = new JScrollPane();
		scrollPaneTableCategory.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPaneTableCategory.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPaneTableCategory.getVerticalScrollBar().setUnitIncrement(20);
		scrollPaneTableCategory.setViewportView(panelTableCategory);
		timeValuePanel = new javax.swing.JPanel();
		// The grid holds 38 cells: 7 week cells first (component indexes 0–6) and then 31 day
		// cells (indexes 7–37). Other code reaches each group with `limit(7)` and `skip(7)`, so
		// this order must not change.
		timeValuePanel.setLayout(new java.awt.GridLayout(6, 7, 1, 1));
		timeValuePanel.setBackground(Color.WHITE);
		timeValuePanel.setBorder(App.Swing.BUTTON_BORDER);
		// The saved day string is split on commas; with no saved days the list stays empty and no
		// cell starts selected.
		List<String> asList = new ArrayList<String>();
		if(Utils.isNotEmpty(dayValues)) {
			String[] strings = dayValues.split(",");
			asList = Arrays.asList(strings);
		}
		for (int i = 0; i < 7; i++) {
			JLabel lbl = new JLabel();
			// Week cells are named "1" to "7". These names overlap the first seven day-cell names,
			// which is why each loop checks its own mode before marking a cell as selected.
			lbl.setName(String.valueOf(i + 1));
			lbl.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
			lbl.setText(WEEK_DAY[i]);
			lbl.setBorder(App.Swing.BOMMON_BORDER);
			lbl.setOpaque(true);
			lbl.setFont(FontConfig.baseFont);
			// In week mode a cell is selected if its name is in the saved list. For example, saved
			// days "1,7" colour the first and seventh cells and leave the rest white. In date mode
			// every week cell is painted disabled.
			lbl.setBackground(radBtnWeek.isSelected() ? (asList.contains(lbl.getName()) ? DEFAULT_SELECT_BACKGROUND : Color.WHITE) : DISABLE_BACKGROUND);
			// Only cells of the active mode get the click listener, so cells in the disabled mode
			// cannot be toggled.
			if(radBtnWeek.isSelected()) {
				lbl.addMouseListener(timeValueMouse);
			}
			timeValuePanel.add(lbl);
		}
		for (int i = 1; i < 32; i++) {
			JLabel lbl = new JLabel();
			lbl.setName(String.valueOf(i));
			lbl.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
			lbl.setText(String.valueOf(i));
			lbl.setOpaque(true);
			lbl.setFont(FontConfig.baseFont);
			lbl.setBackground(radBtnDate.isSelected() ? (asList.contains(lbl.getName()) ? DEFAULT_SELECT_BACKGROUND : Color.WHITE) : DISABLE_BACKGROUND);
			if(radBtnDate.isSelected()) {
				lbl.addMouseListener(timeValueMouse);
			}
			timeValuePanel.add(lbl);
		}
		btnAdd.setFont(FontConfig.baseFont); // NOI18N
		btnAdd.setText(I18n.t("\u6dfb\u52a0"));
		btnAdd.setBackground(App.Swing.COMMON_ORANGE);
		btnAdd.setForeground(Color.WHITE);
		lblStartTimeUnit.setFont(FontConfig.baseFont); // NOI18N
		lblStartTimeUnit.setText(I18n.t("\u5206\u949f"));
		radBtnWeek.setFont(FontConfig.baseFont); // NOI18N
		radBtnWeek.setText(I18n.t("\u6309\u661f\u671f"));
		radBtnDate.setFont(FontConfig.baseFont); // NOI18N
		radBtnDate.setText(I18n.t("\u6309\u65e5\u671f"));
		// Both mode buttons share one listener, which repaints the grid when the mode changes.
		radBtnWeek.addActionListener(timeValueAction);
		radBtnDate.addActionListener(timeValueAction);
		lblStartTime.setFont(FontConfig.baseFont); // NOI18N
		lblStartTime.setText(I18n.t("\u8d77\u59cb\u8ba1\u65f6:"));
		txtStartTime.setFont(FontConfig.baseFont); // NOI18N
		lblTip.setFont(FontConfig.baseFont); // NOI18N
		lblTip.setText(I18n.t("\u8d85\u65f6\u63d0\u9192:"));
		txtTip.setFont(FontConfig.baseFont); // NOI18N
		NumberSmallDialog.bindListenerForSelectAll(txtSimulateHalfHour, false);
		NumberSmallDialog.bindListenerForSelectAll(txtSimulateHour, false);
		NumberSmallDialog.bindListenerForSelectAll(txtTip, false);
		NumberSmallDialog.bindListenerForSelectAll(txtStartTime, false);
		lblDateType.setFont(FontConfig.baseFont); // NOI18N
		lblDateType.setText(I18n.t("\u65f6\u95f4\u7c7b\u578b:"));
		lblTipUnit.setFont(FontConfig.baseFont); // NOI18N
		lblTipUnit.setText(I18n.t("\u5206\u949f"));
		ckbDateSelect.setFont(FontConfig.baseFont); // NOI18N
		ckbDateSelect.setText(I18n.t("\u65e5\u671f\u5168\u9009"));
		ckbHandsel.setFont(FontConfig.baseFont); // NOI18N
		ckbHandsel.setText(I18n.t("\u8d60\u9001"));
		lblTimePeriod.setText(I18n.t("\u8de8\u65f6\u95f4\u6bb5:"));
		lblTimePeriod.setFont(FontConfig.baseFont); // NOI18N
		lblSimulateHalfHour.setText(I18n.t("\u5206\u949f\u7b97\u534a\u4e2a\u5c0f\u65f6"));
		lblSimulateHour.setText(I18n.t("\u5206\u949f\u7b97\u4e00\u4e2a\u5c0f\u65f6"));
		lblSimulateHalfHour.setFont(FontConfig.baseFont); // NOI18N
		lblSimulateHour.setFont(FontConfig.baseFont); // NOI18N
		txtSimulateHour.setFont(FontConfig.baseFont); // NOI18N
		txtSimulateHalfHour.setFont(FontConfig.baseFont); // NOI18N
		// Default threshold values for a new plan; `initData` replaces them with the saved ones
		// when editing.
		txtSimulateHour.setText("30");
		txtSimulateHalfHour.setText("15");
		radBtnNextTimePeriod.setFont(FontConfig.baseFont); // NOI18N
		radBtnNextTimePeriod.setText(I18n.t("\u65f6\u6bb5\u6536\u8d39"));
		radBtnTimeOut.setFont(FontConfig.baseFont); // NOI18N
		radBtnTimeOut.setText(I18n.t("\u8d85\u65f6\u6536\u8d39"));
		radBtnOneTime.setFont(FontConfig.baseFont); // NOI18N
		radBtnOneTime.setText(I18n.t("\u6309\u5c0f\u65f6\u6536\u8d39"));
		JLabel lblNextTimeRemark = new JLabel();
		lblNextTimeRemark.setText(I18n.t("<html><p style='font-size:10px;color:red'>\u8bf4\u660e\uff1a\u8d85\u65f6\u6536\u8d39\uff1a\u5f53\u8be5\u65f6\u6bb5\u5df2\u7ecf\u5230\u70b9\uff0c\u6267\u884c\u8be5\u65f6\u6bb5\u7684\u8d85\u65f6\u8d39/\u5c0f\u65f6\uff08\u534a\u5c0f\u65f6\uff09</p>")
			+ I18n.t("<p style='font-size:10px;color:red'>\u65f6\u6bb5\u6536\u8d39\uff1a\u6267\u884c\u8be5\u65f6\u6bb5\u7684\u623f\u53f0\u8d39/\u65f6\u6bb5\uff08\u5c0f\u65f6/\u534a\u5c0f\u65f6\uff09</p></html>"));
		lblNextTimeRemark.setFont(FontConfig.baseFont_12); // NOI18N
		radBtnContain.setText(I18n.t("\u542b"));
		radBtnContain.setFont(FontConfig.baseFont);
		radBtnUncontained.setText(I18n.t("\u4e0d\u542b"));
		radBtnUncontained.setFont(FontConfig.baseFont);
		// Saved span types map as 0 to timeout charging, 1 to period charging and 2 to hourly
		// charging. Setting them here, before `eventListener` runs, means the hourly item listener
		// does not yet fire and clear the rows.
		radBtnTimeOut.setSelected(Utils.ZERO.equals(spanTime));
		radBtnNextTimePeriod.setSelected(Utils.ONE.equals(spanTime));
		radBtnOneTime.setSelected(Utils.TWO.equals(spanTime));
		radBtnContain.setSelected(Utils.ZERO.equals(isContain));
		radBtnUncontained.setSelected(!Utils.ZERO.equals(isContain));
		// The gift checkbox is checked only when the saved value is exactly 1; the confirm handler
		// stores it back as 1 or 0.
		ckbHandsel.setSelected(Utils.ONE.equals(isContain));
		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(contentPanel);
		contentPanel.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(scrollPaneTime, GroupLayout.DEFAULT_SIZE, 930, Short.MAX_VALUE)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addComponent(lblCategory)
						.addGap(18)
						.addComponent(scrollPaneTableCategory, GroupLayout.DEFAULT_SIZE, 645, Short.MAX_VALUE)
						.addGap(18)
						.addComponent(btnAdd, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)))
		)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addComponent(lblPlanName)
						.addGap(18)
						.addComponent(txtPlanName, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18)
						.addComponent(toggleBtnStatus, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
					)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addComponent(lblTimePeriod)
						.addGap(18)
						.addComponent(radBtnTimeOut, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(radBtnNextTimePeriod, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(radBtnOneTime, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
					)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addComponent(lblNextTimeRemark)
					)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(jPanel1Layout.createSequentialGroup()
								.addComponent(lblDateType)
								.addGap(18)
								.addComponent(radBtnWeek)
							)
						)
						.addGap(45)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(radBtnDate)
						)
						.addGap(45)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(ckbDateSelect)
						)
					)
				)
				.addGap(18)
				.addComponent(timeValuePanel, 380, 380, 380)
				.addContainerGap(10, Short.MAX_VALUE))	
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(lblStartTime)
				.addGap(18)
				.addComponent(txtStartTime, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(lblStartTimeUnit)
				.addComponent(ckbHandsel, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
			)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(lblTip)
				.addGap(18)
				.addComponent(txtTip, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(lblTipUnit)
			)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(lblTimeoutExplain)
				.addGap(18)
				.addComponent(txtSimulateHalfHour, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(lblSimulateHalfHour)
			)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGap(102)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(txtSimulateHour, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(lblSimulateHour)
			)
		);
		// The section scroll pane is held at `height` pixels tall, so extra rows scroll instead of
		// growing the dialog.
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(lblPlanName)
							.addComponent(txtPlanName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(toggleBtnStatus, 35, 35, 35))
						.addGap(8)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(ckbDateSelect)
							.addComponent(radBtnWeek)
							.addComponent(radBtnDate)
							.addComponent(lblDateType))
						.addGap(8)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(lblTimePeriod, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(radBtnTimeOut)
							.addComponent(radBtnOneTime)
							.addComponent(radBtnNextTimePeriod, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						)
						.addGap(8)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(lblNextTimeRemark, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						)
						.addGap(8)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(lblTimeoutExplain, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(txtSimulateHalfHour, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(lblSimulateHalfHour)
						)
						.addGap(8)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(txtSimulateHour, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(lblSimulateHour)
						)
						.addGap(8)
						.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(lblTip)
							.addComponent(txtTip, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(lblTipUnit)
						)
					)
					.addComponent(timeValuePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addGap(8)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(lblStartTime)
					.addComponent(txtStartTime, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblStartTimeUnit, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(ckbHandsel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
				)				
				.addGap(8)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(lblCategory)
					.addComponent(scrollPaneTableCategory, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(btnAdd, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
				)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(scrollPaneTime, GroupLayout.PREFERRED_SIZE, this.height, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			)
		);
		eventListener();
		initData();
		return contentPanel;
	}

	/**
	 * Copies the edited plan's fields into the controls and rebuilds its section rows. For a new
	 * plan it sets both minute fields to 0 and clicks select-all, so all cells of the default week
	 * mode start selected.
	 */
	private void initData() {
		if(tableCategoryChargeEntity != null) {
			String content = tableCategoryChargeEntity.getContent();
			Integer overTimeRemind = tableCategoryChargeEntity.getOverTimeRemind();
			String planName = tableCategoryChargeEntity.getPlanName();
			Integer startChargeTime = tableCategoryChargeEntity.getStartChargeTime();
			Integer simulateHalfHour = tableCategoryChargeEntity.getSimulateHalfHour();
			Integer simulateHour = tableCategoryChargeEntity.getSimulateHour();
			txtPlanName.setText(planName);
			txtStartTime.setText(String.valueOf(startChargeTime));
			txtTip.setText(String.valueOf(overTimeRemind));
			txtSimulateHalfHour.setText(String.valueOf(simulateHalfHour));
			txtSimulateHour.setText(String.valueOf(simulateHour));
			toggleBtnStatus.setStatus(Utils.ZERO.equals(tableCategoryChargeEntity.getStatus()));
			// The plan's content is a JSON array of section dtos, the same format the confirm
			// handler writes.
			List<TimeContentDto> timeContentDtos = JSON.parseArray(content, TimeContentDto.class);
			// Only hourly charging (type 2) locks the rows and disables the Add button and the
			// reminder field.
			final Boolean enable = !Utils.TWO.equals(spanTime);
			btnAdd.setEnabled(enable);
			txtTip.setEnabled(enable);
			if(Utils.isNotEmpty(timeContentDtos)) {
				// Saved rows replace the default first row. If the content holds no rows, that
				// default row stays visible.
				clearSections();
				for (int i = 0; i < timeContentDtos.size(); i++) {
					TimeContentDto timeContentDto = timeContentDtos.get(i);
					String beginTime = timeContentDto.getBeginTime();
					String endTime = timeContentDto.getEndTime();
					BigDecimal price = timeContentDto.getPrice();
					// Missing units default to index 0, a missing hour count to 1 and a missing
					// timeout price to 0, so older content without these fields still loads.
					Integer timeoutUnit = timeContentDto.getTimeoutUnit() == null ? Utils.ZERO : timeContentDto.getTimeoutUnit();
					Integer periodUnit = timeContentDto.getPeriodUnit() == null ? Utils.ZERO : timeContentDto.getPeriodUnit();
					BigDecimal hour = timeContentDto.getHour() == null ? BigDecimal.ONE : timeContentDto.getHour();
					BigDecimal timeOutPrice = timeContentDto.getTimeOutPrice() == null ? BigDecimal.ZERO : timeContentDto.getTimeOutPrice();
					panelAdd(String.valueOf(price), beginTime, endTime, String.valueOf(hour), String.valueOf(timeOutPrice), periodUnit, timeoutUnit, enable);
				}
			}
		}else {
			txtTip.setText("0");
			txtStartTime.setText("0");
			ckbDateSelect.doClick();
		}
	}

	/**
	 * Attaches every interactive handler, including the inherited confirm button's handler, which
	 * validates and saves the plan.
	 */
	private void eventListener() {
		// Paints only the active mode's cells: all selected when the box is checked, all white
		// when it is cleared. Cells of the inactive mode keep their disabled colour.
		ckbDateSelect.addActionListener(e -> {
			Color bg = ckbDateSelect.isSelected() ? DEFAULT_SELECT_BACKGROUND : Color.WHITE;
			if(radBtnWeek.isSelected()) {
				Stream.of(timeValuePanel.getComponents()).limit(7).forEach(c -> 
					c.setBackground(bg)
				);
			}else {
				Stream.of(timeValuePanel.getComponents()).skip(7).forEach(c -> 
					c.setBackground(bg)
				);
			}
		});
		// hourly charging uses a single fixed all-day section
		radBtnOneTime.addItemListener(e -> {
			// Item listeners fire on both selection and deselection, so this branch runs when
			// another span type takes over from hourly charging.
			if(e.getStateChange() != ItemEvent.SELECTED) {
				// leaving hourly charging: the rows it locked become editable again
				Stream.of(panelSection.getComponents()).flatMap(p -> Stream.of(((JPanel) p).getComponents()))
						.filter(c -> c instanceof JTimePicker || c instanceof JComboBox || NAME_HOUR.equals(c.getName()))
						.forEach(c -> c.setEnabled(true));
				return;
			}
			// The one row runs from 00:00 to 00:00, which the confirm handler turns into
			// 00:00–24:00. Its period unit is index 0 and its timeout unit index 1, and its time
			// pickers, combos and hour field are disabled.
			clearSections();
			panelAdd("", "00:00", "00:00", "1", "0", Utils.ZERO, Utils.ONE, false);
			txtTip.setEnabled(false);
			btnAdd.setEnabled(false);
		});
		// This fires on both selection and deselection, and either way it re-enables the controls
		// that hourly charging turned off.
		radBtnNextTimePeriod.addItemListener(e -> {
			txtTip.setEnabled(true);
			btnAdd.setEnabled(true);
		});
		radBtnTimeOut.addItemListener(e -> {
			txtTip.setEnabled(true);
			btnAdd.setEnabled(true);
		});
		// Shows the next hidden row with empty times, an hour count of 1, a timeout of 0 and both
		// units at index 0.
		btnAdd.addActionListener(e -> {
			panelAdd("", "", "", "1", "0", Utils.ZERO, Utils.ZERO);
		});
		btnConfirm.addActionListener(e -> {
			String planNameText = this.txtPlanName.getText();
			// All four numeric fields are parsed before validation; only the plan name is checked
			// for emptiness here.
			Integer startTimeText = Utils.parseInteger(this.txtStartTime.getText());
			Integer simulateHour = Utils.parseInteger(this.txtSimulateHour.getText());
			Integer simulateHalfHour = Utils.parseInteger(this.txtSimulateHalfHour.getText());
			Integer tipText = Utils.parseInteger(this.txtTip.getText());
			if(Utils.isEmpty(planNameText)) {
				MessageDialog.show(I18n.t("\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a"));
				return;
			}
			if(tableCategoryChargeEntity == null) {
				tableCategoryChargeEntity = new TableCategoryChargeEntity();
			}
			tableCategoryChargeEntity.setPlanName(planNameText);
			tableCategoryChargeEntity.setStartChargeTime(startTimeText);
			tableCategoryChargeEntity.setOverTimeRemind(tipText);
			tableCategoryChargeEntity.setSimulateHour(simulateHour);
			tableCategoryChargeEntity.setSimulateHalfHour(simulateHalfHour);
			// Week mode is stored as 0 and date mode as 1; span type is 0 for timeout, 2 for
			// hourly and 1 otherwise; status is 0 when the toggle is on.
			tableCategoryChargeEntity.setDayType(radBtnWeek.isSelected() ? Utils.ZERO : Utils.ONE);
			tableCategoryChargeEntity.setSpanTimeType(radBtnTimeOut.isSelected() ? Utils.ZERO : radBtnOneTime.isSelected() ? Utils.TWO : Utils.ONE );
			tableCategoryChargeEntity.setStatus(toggleBtnStatus.isON() ? Utils.ZERO : Utils.ONE);
			tableCategoryChargeEntity.setIsContainStartTime(ckbHandsel.isSelected() ? Utils.ONE : Utils.ZERO);
			// Collects the names of every cell painted with the selection colour. Since only the
			// active mode's cells can hold that colour, week mode with the first and third cells
			// selected gives "1,3".
			String dayValues = Stream.of(timeValuePanel.getComponents())
					.filter(c -> c.getBackground().equals(DEFAULT_SELECT_BACKGROUND))
					.map(c -> c.getName())
					.collect(Collectors.joining(","));
			if(Utils.isEmpty(dayValues)) {
				MessageDialog.show(I18n.t("\u8bf7\u9009\u62e9\u65b9\u6848\u65e5\u671f"));
				return;
			}
			tableCategoryChargeEntity.setDays(dayValues);
			// collect the visible section rows into dtos
			List<TimeContentDto> timeContentDtos = new ArrayList<TimeContentDto>();
			// Rows are read in on-screen order, so the row number in the error below is the
			// on-screen position, not the row's index key.
			Component[] components = panelSection.getComponents();
			for (int i = 0; i < components.length; i++) {
				Component panelComponent = components[i];
				if(panelComponent instanceof JPanel) {
					Component[] panelComponents = ((JPanel)panelComponent).getComponents();
					TimeContentDto timeContentDto = new TimeContentDto();
					for (Component component : panelComponents) {
						String name = component.getName();
						// All three text fields, the hour count included, are parsed as BigDecimal
						// and matched to dto fields by component name.
						if(component instanceof JTextField) {
							BigDecimal price = Utils.parseBigDecimal(((JTextField)component).getText());
							if(NAME_PRICE.equals(name)) {
								timeContentDto.setPrice(price);
							}else if(NAME_HOUR.equals(name)) {
								timeContentDto.setHour(price);
							}else if(NAME_TIME_OUT.equals(name)) {
								timeContentDto.setTimeOutPrice(price);
							}
						}else if(component instanceof JTimePicker) {
							if(NAME_BEGIN_TIME.equals(name)) {
								String beginTime = ((JTimePicker)component).getText();
								timeContentDto.setBeginTime(beginTime);
							}else if(NAME_END_TIME.equals(name)) {
								String endTime = ((JTimePicker)component).getText();
								timeContentDto.setEndTime(endTime);
							}
						}else if(component instanceof JComboBox) {
							String itemStringValue = ((JComboBox)component).getSelectItemStringValue();
							if(NAME_PERIOD_UNIT.equals(name)) {
								// The combo's stored value maps back to the unit code: the
								// hour-unit option gives 0 and the other option gives 1.
								timeContentDto.setPeriodUnit(NAME_HOUR_UNIT.equals(itemStringValue) ? Utils.ZERO : Utils.ONE);
							}else if(NAME_TIME_OUT_UNIT.equals(name)) {
								timeContentDto.setTimeoutUnit(NAME_HOUR_UNIT.equals(itemStringValue) ? Utils.ZERO : Utils.ONE);
							}
						}
					}
					// an end time of 00:00 means midnight at the end of the day
					String dtoEndTime = timeContentDto.getEndTime();
					if("00:00".equals(dtoEndTime)) {
						dtoEndTime = "24:00";
						timeContentDto.setEndTime(dtoEndTime);
					}
					Date beginTime = DateUtils.dateStrToDate(timeContentDto.getBeginTime(), "HH:mm");
					Date endTime = DateUtils.dateStrToDate(dtoEndTime, "HH:mm");
					// Only a begin time strictly after the end time is rejected, so a row such as
					// 10:00–10:00 passes this check.
					if(beginTime.after(endTime)) {
						MessageDialog.show(String.format(I18n.t("\u7b2c%d\u884c\uff0c\u5f00\u59cb\u65f6\u95f4\u4e0d\u80fd\u5927\u4e8e\u7ed3\u675f\u65f6\u95f4"), i + 1));
						return;
					}
					timeContentDtos.add(timeContentDto);
				}
			}
			// Begin times are prefixed with today's date so they can be parsed with a full date
			// pattern and compared.
			String nowDate = DateUtils.nowDate();
			// sort sections by begin time
			List<TimeContentDto> contentDtos = timeContentDtos.stream().sorted((o1,o2) -> {
				return DateUtils.dateStrToDate(nowDate.concat(" ").concat(o1.getBeginTime()), "yyyy-MM-dd HH:mm")
						.compareTo(DateUtils.dateStrToDate(nowDate.concat(" ").concat(o2.getBeginTime()), "yyyy-MM-dd HH:mm"));
			}).collect(Collectors.toList());
			// Reached when no row is visible, for example after every row has been closed.
			if(Utils.isEmpty(contentDtos)) {
				ConfirmDialog.cancelPrompt(I18n.t("\u8bf7\u6dfb\u52a0\u65f6\u6bb5"));
				return;
			}
			// Fills any uncovered start or end of the day with a zero-price row. For example, rows
			// 08:00–12:00 and 12:00–22:00 gain 00:00–08:00 in front and 22:00–24:00 at the end,
			// both with hour count 1 and both units 0.
			if(!"00:00".equals(contentDtos.get(0).getBeginTime()) 
					|| !"24:00".equals(contentDtos.get(contentDtos.size() - 1).getEndTime())) {
				String beginTime = contentDtos.get(0).getBeginTime();
				String endTime = contentDtos.get(contentDtos.size() - 1).getEndTime();
				if(!"00:00".equals(beginTime)) {
					TimeContentDto dto = new TimeContentDto();
					dto.setBeginTime("00:00");
					dto.setEndTime(beginTime);
					dto.setTimeoutUnit(0);
					dto.setPeriodUnit(0);
					dto.setTimeOutPrice(BigDecimal.ZERO);
					dto.setHour(BigDecimal.ONE);
					dto.setPrice(BigDecimal.ZERO);
					contentDtos.add(0, dto);
				}
				if(!"24:00".equals(endTime)) {
					TimeContentDto dto = new TimeContentDto();
					dto.setBeginTime(endTime);
					dto.setEndTime("24:00");
					dto.setTimeoutUnit(0);
					dto.setPeriodUnit(0);
					dto.setTimeOutPrice(BigDecimal.ZERO);
					dto.setHour(BigDecimal.ONE);
					dto.setPrice(BigDecimal.ZERO);
					contentDtos.add(dto);
				}
			}
			// consecutive sections must neither leave a gap nor overlap
			for (int i = 0; i < contentDtos.size() - 1; i++) {
				TimeContentDto o1 = contentDtos.get(i);
				TimeContentDto o2 = contentDtos.get(i + 1);
				Date o1EndDate = DateUtils.dateStrToDate(nowDate.concat(" ").concat(o1.getEndTime()), "yyyy-MM-dd HH:mm");
				Date o2BeginDate = DateUtils.dateStrToDate(nowDate.concat(" ").concat(o2.getBeginTime()), "yyyy-MM-dd HH:mm");
				// `Date.compareTo` returns exactly -1, 0 or 1. For example, an end of 12:00
				// followed by a begin of 13:00 gives -1 and a gap message, while an end of 12:30
				// followed by 12:00 gives 1 and an overlap message.
				if(o1EndDate.compareTo(o2BeginDate) == -1) {
					ConfirmDialog.cancelPrompt(String.format(I18n.t("\u65f6\u95f4\u6bb5\u3010%s-%s\u3011\u4e0e\u4e0b\u4e2a\u65f6\u6bb5\u3010%s-%s\u3011\u6ca1\u6709\u8fde\u63a5"), o1.getBeginTime(), o1.getEndTime(), o2.getBeginTime(), o2.getEndTime()));
					return;
				}else if(o1EndDate.compareTo(o2BeginDate) == 1) {
					ConfirmDialog.cancelPrompt(String.format(I18n.t("\u65f6\u95f4\u6bb5\u3010%s-%s\u3011\u4e0e\u4e0b\u4e2a\u65f6\u6bb5\u3010%s-%s\u3011\u65f6\u95f4\u51b2\u7a81"), o1.getBeginTime(), o1.getEndTime(), o2.getBeginTime(), o2.getEndTime()));
					return;
				}
			}
			Component[] categoryComponents = panelTableCategory.getComponents();
			boolean hasSelected = false;
			// Stops at the first checked box; `hasSelected` stays false only if no category is
			// checked.
			for (Component component : categoryComponents) {
				if(component instanceof JCheckBox) {
					JCheckBox checkBox = (JCheckBox) component;
					hasSelected = checkBox.isSelected();
					if(hasSelected) {
						break;
					}
				}
			}
			if(!hasSelected) {
				ConfirmDialog.cancelPrompt(I18n.t("\u8bf7\u9009\u62e9\u5e94\u7528\u5206\u7c7b"));
				return;
			}
			// The stored content is the sorted and padded list, so it always covers 00:00 to 24:00
			// without gaps.
			tableCategoryChargeEntity.setContent(JSON.toJSONString(contentDtos));
			// The plan goes through `TableCategorySynchonized` first. Local storage and category
			// links change only when its `returnCode` is "ok"; otherwise its message is shown and
			// the dialog stays open.
			JSONObject jsonObject = TableCategorySynchonized.editTimeCharge(tableCategoryChargeEntity);
			String returnCode = jsonObject.getString("returnCode");
			if("ok".equals(returnCode)) {
				TableCategoryChargeEntity chargeEntity = JSON.parseObject(jsonObject.getJSONObject("result").toJSONString(), TableCategoryChargeEntity.class);
				Integer id = tableCategoryChargeEntity.getId();
				// An edited plan keeps its own id and is updated from the returned entity. A new
				// plan takes its id from the returned result, and that id is then used for the
				// category links.
				if(id != null) {
					GetSqlite.getTableCategoryChargeService().updateTableCategoryCharge(chargeEntity);
				}else {
					TableCategoryChargeEntity categoryChargeEntity = JSON.parseObject(jsonObject.getJSONObject("result").toJSONString(), TableCategoryChargeEntity.class);
					id = categoryChargeEntity.getId();
					GetSqlite.getTableCategoryChargeService().insertTableCategoryCharge(categoryChargeEntity);
				}
				// link or unlink this plan on every table category
				List<ShopTableCategoryEntity> shopTableCategoryEntities = new ArrayList<ShopTableCategoryEntity>();
				// Every category is rewritten: checked ones gain the plan id and unchecked ones
				// lose it.
				for (Component component : categoryComponents) {
					if(component instanceof JCheckBox) {
						JCheckBox checkBox = (JCheckBox) component;
						String name = checkBox.getName();
						ShopTableCategoryEntity shopTableCategoryEntity = tableCategoryEntityMap.get(name);
						String timeChargeIds = shopTableCategoryEntity.getTimeChargeIds();
						List<Long> strToList = Utils.strToList(timeChargeIds);
						boolean selected = checkBox.isSelected();
						if(selected) {
							strToList.add(id.longValue());
						}else {
							// Boxing to Long makes the call resolve to `remove(Object)`; a plain
							// primitive would pick `remove(int)` and drop an element by position
							// instead of by value.
							strToList.remove(Long.valueOf(id.longValue()));
						}
						// `distinct` keeps a single copy when a checked category already held this
						// id, so saving an edited plan twice does not repeat it in the joined
						// list.
						String ids = strToList.stream().map(aLong -> String.valueOf(aLong)).distinct().collect(Collectors.joining(","));
						shopTableCategoryEntity.setTimeChargeIds(ids);
						shopTableCategoryEntities.add(shopTableCategoryEntity);
					}
				}
				// All categories are written in one batch, including those whose id list did not
				// change.
				GetSqlite.getTableCategoryService().batchUpdateTimeCharge(shopTableCategoryEntities);
				MessageDialog.show(I18n.t("\u6210\u529f"));
				// The dialog closes only after a successful save; every failed validation above
				// returns early and leaves it open.
				dispose();
			}else {
				MessageDialog.show(jsonObject.getString("message"));
			}
		});
	}

	/**
	 * Shows a row with all inputs enabled; the Add button uses this overload.
	 */
	private void panelAdd(String price, String beginTime, String endTime, String hour, String timeOutPrice, Integer periodUnit, Integer timeoutUnit) {
		panelAdd(price, beginTime, endTime, hour, timeOutPrice, periodUnit, timeoutUnit, true);
	}

	/**
	 * Detaches every row from the visible panel and flags each one hidden. The components are kept
	 * in `sectionTimeMap`, so `panelAdd` reuses them and overwrites their values when it shows
	 * them again.
	 */
	private void clearSections() {
		panelSection.removeAll();
		for (Map.Entry<String, JPanel> entry : sectionTimeMap.entrySet()) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(entry.getKey(), false);
			entry.getValue().setName(jsonObject.toString());
		}
	}

	/**
	 * Shows the first hidden section row, filled with the given values.
	 */
	private void panelAdd(String price, String beginTime, String endTime, String hour, String timeOutPrice, Integer periodUnit, Integer timeoutUnit, Boolean enabled) {
		// The keys come back in insertion order "0" to "23", so the hidden row with the lowest
		// index is reused first.
		Set<String> strings = sectionTimeMap.keySet();
		for (String string : strings) {
			JPanel jPanel = sectionTimeMap.get(string);
			String jPanelName = jPanel.getName();
			JSONObject jsonObject = JSONObject.parseObject(jPanelName);
			Boolean nameFlag = jsonObject.getBoolean(string);
			if(nameFlag) {
				continue;
			}
			// The row's children are taken out and added back in the same order after their values
			// are set, so the row keeps its layout.
			Component[] components = jPanel.getComponents();
			jPanel.removeAll();
			for (Component component : components) {
				String name = component.getName();
				if(component instanceof JTextField) {
					if(NAME_PRICE.equals(name)) {
						((JTextField)component).setText(price);
					}else if(NAME_HOUR.equals(name)) {
						((JTextField)component).setText(hour);
						((JTextField)component).setEnabled(enabled);
					}else if(NAME_TIME_OUT.equals(name)) {
						((JTextField)component).setText(timeOutPrice);
					}
				}else if(component instanceof JTimePicker) {
					((JTimePicker)component).setEnabled(enabled);
					// The `enabled` flag is applied to the time pickers, both unit combos and the
					// hour field, but not to the price or timeout fields, which stay editable even
					// for hourly charging.
					if(NAME_BEGIN_TIME.equals(name)) {
						((JTimePicker)component).setText(beginTime);
					}else if(NAME_END_TIME.equals(name)) {
						((JTimePicker)component).setText(endTime);
					}
				}else if(component instanceof JComboBox) {
					((JComboBox)component).setEnabled(enabled);
					// The unit codes are used directly as combo indexes, so 0 selects the hour
					// option and 1 the half-hour option.
					if(NAME_PERIOD_UNIT.equals(name)) {
						((JComboBox)component).setSelectedIndex(periodUnit);
					}else if(NAME_TIME_OUT_UNIT.equals(name)) {
						((JComboBox)component).setSelectedIndex(timeoutUnit);
					}
				}
				jPanel.add(component);
			}
			jsonObject.put(string, true);
			jPanel.setName(jsonObject.toJSONString());
			jPanel.validate();
			jPanel.repaint();
			// The reused row is appended at the end of the visible panel. If rows 0, 1 and 2 are
			// shown and row 1 is closed, the next add brings back row 1 below row 2.
			int length = panelSection.getComponents().length;
			panelSection.add(jPanel, length);
			// Putting an existing key back into a `LinkedHashMap` does not change its iteration
			// order.
			sectionTimeMap.put(string, jPanel);
			// Only one row is shown per call; when all 24 are already visible, none is added and
			// only the sizing below runs.
			break;
		}
		int length = panelSection.getComponents().length;
		// The panel height is 40 pixels per visible row but never below 168. For example, three
		// rows need 120 and get 168, while five rows get 200.
		int curHeight = heightOne * length  > height ? heightOne * length : height;
		panelSection.setPreferredSize(new Dimension(width, curHeight));
		refreshTimePanel();
	}

	/**
	 * Hides the section row whose close button was pressed.
	 */
	private class SectionCloseListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			// The button's name is its row index, which is also the key in the row panel's JSON
			// name.
			JButton button = (JButton) e.getSource();
			String name = button.getName();
			Component[] components = panelSection.getComponents();
			for (Component component : components) {
				if(component instanceof JPanel) {
					String componentName = component.getName();
					JSONObject jsonObject = JSONObject.parseObject(componentName);
					// Only the row whose JSON holds this key returns a value; every other row
					// lacks the key and returns null.
					String exist = jsonObject.getString(name);
					if(Utils.isNotEmpty(exist)) {
						panelSection.remove(component);   
						jsonObject.put(name, false);	
						component.setName(jsonObject.toString());
						// The hidden row stays in the map with its values, ready for `panelAdd` to
						// reuse.
						sectionTimeMap.put(name, (JPanel) component);
						break;
					}
				}
			}
			int length = panelSection.getComponents().length;
			// Uses the same 40-pixels-per-row sizing with a 168-pixel minimum as `panelAdd`.
			int curHeight = heightOne * length > height ? heightOne * length : height;
			panelSection.setPreferredSize(new Dimension(width, curHeight));
			refreshTimePanel();
		}	
	}
	
	/**
	 * One shared instance is added and removed on the day cells; `removeMouseListener` only works
	 * when handed this same object.
	 */
	MouseListener timeValueMouse =new TimeValueMouseListener();
	
	class TimeValueMouseListener extends PressedMouseListener{
		@Override
		public void mousePressed(MouseEvent e) {
			// A white cell becomes selected, and any other colour becomes white. Disabled cells
			// never carry this listener, so they are never toggled.
			e.getComponent().setBackground(e.getComponent().getBackground().equals(Color.WHITE) ? DEFAULT_SELECT_BACKGROUND : Color.WHITE);
			// keep the select-all box in sync with the day cells
			if(radBtnWeek.isSelected()) {
				// For example, all seven week cells selected gives a count of 7 and checks the
				// box, and clearing one gives 6 and unchecks it; date mode needs all 31.
				long count = Stream.of(timeValuePanel.getComponents()).limit(7).filter(component -> component.getBackground().equals(DEFAULT_SELECT_BACKGROUND)).count();
				ckbDateSelect.setSelected(count == 7);
			}else {
				long count = Stream.of(timeValuePanel.getComponents()).skip(7).filter(component -> component.getBackground().equals(DEFAULT_SELECT_BACKGROUND)).count();
				ckbDateSelect.setSelected(count == 31);
			}
		}
	}
	
	ActionListener timeValueAction = new TimeValueActionListener();
	
	/**
	 * Switching mode discards the previous selection: all cells go to the disabled colour and lose
	 * the click listener, then only the chosen mode's cells become white and clickable, and select-all
	 * is cleared. Clicking the mode already chosen changes nothing.
	 */
	class TimeValueActionListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			// Index 7 is the first day cell and index 0 the first week cell. The repaint runs only
			// when the clicked mode's first cell is still disabled, which means that mode is not
			// yet active.
			if(timeValuePanel.getComponent(e.getSource() == radBtnDate ? 7 : 0).getBackground().equals(DISABLE_BACKGROUND)) {
				Stream.of(timeValuePanel.getComponents()).forEach(c -> {
					c.removeMouseListener(timeValueMouse);
					c.setBackground(DISABLE_BACKGROUND);
				});
				AbstractButton curBtn = (AbstractButton) e.getSource();
				if(curBtn == radBtnDate) {
					Stream.of(timeValuePanel.getComponents()).skip(7).forEach(c -> {
						c.addMouseListener(timeValueMouse);
						c.setBackground(Color.WHITE);
					});
				}else {
					Stream.of(timeValuePanel.getComponents()).limit(7).forEach(c -> {
						c.addMouseListener(timeValueMouse);
						c.setBackground(Color.WHITE);	
					});
				}
				ckbDateSelect.setSelected(false);
			}
		}
	}
	
	ActionListener hourSelectAction = new HourSelectActionListener();
	
	class HourSelectActionListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			JRadioButton source = (JRadioButton) e.getSource();
			String sourceName = source.getName();
			String sourceText = NAME_HALF_HOUR_STR;
			if(NAME_HOUR.equals(sourceName)) {
				sourceText = NAME_HOUR_STR;
			}
			
			Component[] components = panelSection.getComponents();
			for (Component component : components) {
				if(component instanceof JPanel) {
					Component[] componentsPanel = ((JPanel)component).getComponents();
					for (Component componentPanel : componentsPanel) {
						String name = componentPanel.getName();
						if(componentPanel instanceof JLabel) {
							if(NAME_HOUR_UNIT.equals(name)) {
								((JLabel)componentPanel).setText(sourceText);
								break;
							}
						}
					}
				}
			}
			refreshTimePanel();
		}
	}
	
	/**
	 * Lays out and repaints the section panel and its scroll pane, then scrolls to the bottom.
	 * Both `panelAdd` and the close listener call it after changing which rows are visible.
	 */
	private void refreshTimePanel() {
		panelSection.validate();
		panelSection.repaint();
		scrollPaneTime.validate();
		scrollPaneTime.repaint();
		JScrollBar scrollBar = scrollPaneTime.getVerticalScrollBar();
		int maximum = scrollBar.getMaximum();
		// scroll to the newest row
		scrollBar.setValue(maximum);
	}
}
