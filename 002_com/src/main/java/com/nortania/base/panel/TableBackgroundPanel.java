/*
 * Settings panel for how table buttons look: a switch that turns custom table backgrounds on or
 * off, a colour picker each for un-opened and opened tables, and extra width, extra height and two
 * font sizes. Every change is written straight to ConfigProperties. The top section (checkbox, two
 * colour buttons, preview strip) is built in initComponents, and the style section comes from
 * getStylePanel. After each saved change, loadTable rebuilds the preview strip of up to five table
 * buttons. The style fields are filled from configuration only by load, which instance runs on its
 * second and later calls, not right after construction.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.ColorSelectDialog;
import com.nortania.acumen.dialog.NumberSmallDialog;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;
import com.nortania.swing.JTableButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * 桌台背景设置面板
 */
public class TableBackgroundPanel extends JPanel implements ILoad {
	static final String COMPONENT_NAME = "TableBackgroundPanel";

	/**
	 * Single shared panel, created on the first instance call and reused after that.
	 */
	static TableBackgroundPanel tableBackgroundPanel;

	public TableBackgroundPanel() {
		setName(COMPONENT_NAME);
		setBackground(new Color(245, 245, 245));
		initComponents();
	}

	/**
	 * 初始化各个组件
	 */
	private void initComponents() {
		// These components are created before loadTable runs below, because loadTable fills
		// jPanel1 and would fail if it did not exist yet.
		quickPaymentPanel = new JPanel();
		chkTS = new JCheckBox();
		jPanel1 = new JPanel();
		jButton2 = new JButton();
		jButton3 = new JButton();
		quickPaymentPanel.setBorder(App.Swing.BOMMON_BORDER);
		quickPaymentPanel.setOpaque(false);
		chkTS.setFont(FontConfig.baseFont_13);
		chkTS.setText(I18n.t("启用桌台背景"));
		chkTS.setFocusable(false);
		chkTS.setOpaque(false);

		// Fills the preview strip once before layout, so the strip has its buttons from the start.
		loadTable();
		jButton2.setText(I18n.t("未开台背景"));
		jButton2.setForeground(Color.WHITE);
		jButton2.setBackground(App.Swing.COMMON_ORANGE);
		jButton2.setMargin(new Insets(2, 2, 2, 2));
		// The dialog opens on the button's own background, which stays the orange set above
		// because the button colour is never changed. The picked colour is encoded with
		// Utils.RGB2Encode and stored under TABLE_UN_OPEN_BACKGROUND, then the preview strip is
		// rebuilt.
		jButton2.addActionListener((e) -> {
			Color background = jButton2.getBackground();
			Color color = ColorSelectDialog.loadDialog(background);
			String encode = Utils.RGB2Encode(color);
			ConfigProperties.setProperty(ConfigProperties.TABLE_UN_OPEN_BACKGROUND, encode);
			loadTable();
		});
		jButton3.setText(I18n.t("已开台背景"));
		jButton3.setForeground(Color.WHITE);
		jButton3.setBackground(App.Swing.COMMON_ORANGE);
		jButton3.setMargin(new Insets(2, 2, 2, 2));
		// Same flow as the un-opened button, but the colour is stored under TABLE_OPEN_BACKGROUND.
		jButton3.addActionListener((e) -> {

			Color background = jButton3.getBackground();
			Color color = ColorSelectDialog.loadDialog(background);
			String encode = Utils.RGB2Encode(color);
			ConfigProperties.setProperty(ConfigProperties.TABLE_OPEN_BACKGROUND, encode);
			loadTable();
		});
		GroupLayout quickPaymentPanelLayout = new GroupLayout(quickPaymentPanel);
		quickPaymentPanel.setLayout(quickPaymentPanelLayout);
		// Places the checkbox and both colour buttons in one row, each a fixed 190 wide with gaps
		// of 18. The preview strip sits under them and stretches to the full width.
		quickPaymentPanelLayout
				.setHorizontalGroup(quickPaymentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(quickPaymentPanelLayout.createSequentialGroup().addContainerGap()
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(quickPaymentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addGroup(quickPaymentPanelLayout.createSequentialGroup()
												.addComponent(chkTS, GroupLayout.PREFERRED_SIZE, 190,
														GroupLayout.PREFERRED_SIZE)
												.addGap(18, 18, 18)
												.addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 190,
														GroupLayout.PREFERRED_SIZE)
												.addGap(18, 18, 18)
												.addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 190,
														GroupLayout.PREFERRED_SIZE))
										.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE))
								.addContainerGap()));
		// The row of controls has a preferred height of 30 and can grow. A gap of 20 follows, and
		// then the preview strip at its preferred height.
		quickPaymentPanelLayout
				.setVerticalGroup(quickPaymentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(quickPaymentPanelLayout.createSequentialGroup().addContainerGap()
								.addGroup(quickPaymentPanelLayout
										.createParallelGroup(GroupLayout.Alignment.LEADING, false)
										.addComponent(chkTS, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
										.addComponent(jButton2, GroupLayout.DEFAULT_SIZE, 30,
												Short.MAX_VALUE)
										.addComponent(jButton3, GroupLayout.DEFAULT_SIZE, 30,
												Short.MAX_VALUE))
								.addGap(20, 20, 20).addComponent(jPanel1, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addContainerGap(18, Short.MAX_VALUE)));
		// A missing key falls back to "false". Boolean.valueOf returns true only for "true" in any
		// case, so any other stored text also starts with the switch off.
		chkTS.setSelected(Boolean.valueOf(
				ConfigProperties.getProperty(ConfigProperties.CUSTOMIZE_TABLE_BACKGROUND, String.valueOf(Boolean.FALSE))));
		// The preview and both colour buttons start shown or hidden to match the stored switch.
		jPanel1.setVisible(chkTS.isSelected());
		jButton2.setVisible(chkTS.isSelected());
		jButton3.setVisible(chkTS.isSelected());
		// Toggling shows or hides the three components and saves the new state at once as "true"
		// or "false".
		chkTS.addActionListener((e) -> {
			jPanel1.setVisible(chkTS.isSelected());
			jButton2.setVisible(chkTS.isSelected());
			jButton3.setVisible(chkTS.isSelected());
			ConfigProperties.setProperty(ConfigProperties.CUSTOMIZE_TABLE_BACKGROUND, String.valueOf(chkTS.isSelected()));
		});
		JPanel stylePanel = getStylePanel();

		/** group start */
		GroupLayout contentPanelLayout = new GroupLayout(this);
		this.setLayout(contentPanelLayout);
		// Stacks the two sections, each stretched across the width between container gaps.
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING,
						contentPanelLayout.createSequentialGroup().addContainerGap()
								.addComponent(quickPaymentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addContainerGap())
				.addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup().addContainerGap()
						.addComponent(stylePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addContainerGap()));

		// The trailing gap has a preferred size of 246 and no maximum, so it takes up any extra
		// height below the sections.
		contentPanelLayout
				.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						contentPanelLayout.createSequentialGroup()
								.addComponent(quickPaymentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(stylePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 246, Short.MAX_VALUE)));
		/** group end */

	}

	/**
	 * Each call builds a new panel and reassigns the style fields and btnUpdate. load and the
	 * update button then work on the components from the latest call.
	 */
	public JPanel getStylePanel() {
		JPanel foodStylePanel = new JPanel();
		JLabel jLabel12 = new JLabel();
		txtWordWidth = new JTextField();
		txtWordHeight = new JTextField();
		txtTableFont = new JComboBox<>();
		txtTimeFont = new JComboBox<>();

		foodStylePanel.setBorder(App.Swing.BOMMON_BORDER);
		foodStylePanel.setOpaque(false);

		jLabel12.setFont(FontConfig.imitationBoldFont_18);
		jLabel12.setText(I18n.t("桌台样式："));

		btnUpdate = new JButton();
		jPanelWordWidth = new JPanel();
		jPanelWordHeight = new JPanel();
		jPanelTableFont = new JPanel();
		jPanelTimeFont = new JPanel();
		JLabel jLabelWordWidth = new JLabel();
		JLabel jLabelWordHeight = new JLabel();
		JLabel jLabelTableFont = new JLabel();
		JLabel jLabelTimeFont = new JLabel();
		jLabelWordWidth.setText(I18n.t("宽度增加"));
		jLabelWordHeight.setText(I18n.t("高度增加"));
		jLabelTableFont.setText(I18n.t("桌号字体大小"));
		jLabelTimeFont.setText(I18n.t("人数字体大小"));

		// One 80 by 35 preferred size is shared by the two text fields, the update button and both
		// combo boxes.
		Dimension dimension = new Dimension(80, 35);
		Font plainFont = FontConfig.baseFont;
		txtWordWidth.setPreferredSize(dimension);
		txtWordHeight.setPreferredSize(dimension);
		txtWordWidth.setFont(plainFont);
		txtWordHeight.setFont(plainFont);

		btnUpdate.setText(I18n.t("更新"));
		btnUpdate.setPreferredSize(dimension);
		btnUpdate.setBackground(App.Swing.COMMON_ORANGE);
		btnUpdate.setFont(FontConfig.baseFont_18);
		btnUpdate.setForeground(Color.WHITE);
		// Saves all four style values together. Each number is parsed with Utils.parseInteger and
		// bounded by Utils.numberArea between Utils.ZERO and 200 before it is stored.
		btnUpdate.addActionListener((ActionEvent e) -> {
			Integer wordWidth = Utils.parseInteger(txtWordWidth.getText());
			wordWidth = Utils.numberArea(wordWidth, Utils.ZERO, 200);
			ConfigProperties.addProperty(ConfigProperties.TABLE_ADD_WIDTH, wordWidth);
			Integer wordHeight = Utils.parseInteger(txtWordHeight.getText());
			wordHeight = Utils.numberArea(wordHeight, Utils.ZERO, 200);
			ConfigProperties.addProperty(ConfigProperties.TABLE_ADD_HEIGHT, wordHeight);

			// Each font size is stored as the text of the selected option, such as "24".
			ConfigProperties.setProperty(ConfigProperties.TABLE_NAME_FONT_SIZE,
					txtTableFont.getSelectItemStringValue());
			ConfigProperties.setProperty(ConfigProperties.TABLE_NUMBER_FONT_SIZE,
					txtTimeFont.getSelectItemStringValue());

			// The preview is rebuilt only after all four values are saved.
			loadTable();
		});

		txtTableFont.setPreferredSize(dimension);
		txtTimeFont.setPreferredSize(dimension);

		txtTableFont.setFont(plainFont);
		txtTimeFont.setFont(plainFont);
		// Both combo boxes get this same list of twelve sizes, from 16 to 50.
		JOption[] jOptions = new JOption[] { new JOption("16"), new JOption("18"), new JOption("20"),
				new JOption("22"), new JOption("24"), new JOption("28"), new JOption("30"), new JOption("34"),
				new JOption("38"), new JOption("42"), new JOption("46"), new JOption("50") };
		txtTableFont.setModel(jOptions);
		txtTimeFont.setModel(jOptions);
		jPanelWordWidth.add(jLabelWordWidth);
		jPanelWordWidth.add(txtWordWidth);
		jPanelWordHeight.add(jLabelWordHeight);
		jPanelWordHeight.add(txtWordHeight);
		jPanelTableFont.add(jLabelTableFont);
		jPanelTableFont.add(txtTableFont);
		jPanelTimeFont.add(jLabelTimeFont);
		jPanelTimeFont.add(txtTimeFont);

		NumberSmallDialog.bindListenerForSelectAll(txtWordWidth, false);
		NumberSmallDialog.bindListenerForSelectAll(txtWordHeight, false);
		JLabel foodTypeRemark = new JLabel();
		foodTypeRemark.setForeground(new Color(255, 51, 0));
		// Tells the user that the two numbers are added to the base size and that each is capped
		// at 200.
		foodTypeRemark.setText(I18n.t("注:只能在原有基础上增加宽高，最大宽度200，最大高度200"));

		GroupLayout foodStylePanelLayout = new GroupLayout(foodStylePanel);
		foodStylePanel.setLayout(foodStylePanelLayout);
		// First row: the title label, the width panel and the height panel, then a flexible gap
		// that pushes the note to the right edge. Second row: indented by 120, the two font panels
		// and the update button.
		foodStylePanelLayout
				.setHorizontalGroup(
						foodStylePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(foodStylePanelLayout
								.createSequentialGroup().addContainerGap()
								.addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jPanelWordWidth,
										GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18).addComponent(jPanelWordHeight, GroupLayout.PREFERRED_SIZE, 100,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(foodTypeRemark))
								.addGroup(foodStylePanelLayout.createSequentialGroup().addContainerGap().addGap(120)
										.addComponent(jPanelTableFont, GroupLayout.PREFERRED_SIZE, 100,
												GroupLayout.PREFERRED_SIZE)
										.addGap(18, 18, 18).addComponent(jPanelTimeFont, GroupLayout.PREFERRED_SIZE,
												100, GroupLayout.PREFERRED_SIZE)
										.addGap(18, 18, 18).addComponent(btnUpdate, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE)));

		// The second row starts 18 below the first row, and its font panels and button share
		// baseline alignment.
		foodStylePanelLayout
				.setVerticalGroup(foodStylePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(foodStylePanelLayout.createSequentialGroup().addContainerGap()
								.addGroup(foodStylePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addGroup(foodStylePanelLayout.createSequentialGroup().addGroup(foodStylePanelLayout
												.createParallelGroup(GroupLayout.Alignment.LEADING, false)
												.addComponent(jPanelWordWidth, GroupLayout.DEFAULT_SIZE, 75,
														Short.MAX_VALUE)
												.addComponent(jPanelWordHeight, GroupLayout.DEFAULT_SIZE, 75,
														Short.MAX_VALUE)
												.addComponent(foodTypeRemark, GroupLayout.DEFAULT_SIZE, 30,
														Short.MAX_VALUE))
												.addGap(0, 2, Short.MAX_VALUE)))
								.addGap(18).addGroup(foodStylePanelLayout
										.createSequentialGroup().addGroup(foodStylePanelLayout
												.createParallelGroup(GroupLayout.Alignment.BASELINE, false)
												.addComponent(jPanelTableFont, GroupLayout.DEFAULT_SIZE, 75,
														Short.MAX_VALUE)
												.addComponent(jPanelTimeFont, GroupLayout.DEFAULT_SIZE, 75,
														Short.MAX_VALUE)
												.addComponent(btnUpdate, GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE)
												.addGap(0, 2, Short.MAX_VALUE)))
								.addContainerGap()));

		return foodStylePanel;
	}

	/**
	 * The first call only constructs the panel. Later calls reload the style fields from
	 * configuration before returning the same panel.
	 */
	public static TableBackgroundPanel instance() {
		if (tableBackgroundPanel == null)
			tableBackgroundPanel = new TableBackgroundPanel();
		else
			tableBackgroundPanel.load();
		return tableBackgroundPanel;
	}

	/**
	 * 数据加载
	 */
	@Override
	public void load() {
		// Copies the stored strings into the fields. The combo boxes get a plain string through
		// setSelectedItem, so matching it to a JOption item is left to the custom JComboBox.
		String tableAddWidth = ConfigProperties.getTableAddWidth();
		String tableAddHeight = ConfigProperties.getTableAddHeight();
		String tableNameFontSize = ConfigProperties.getTableNameFontSize();
		String tableNumberFontSize = ConfigProperties.getTableNumberFontSize();
		txtWordWidth.setText(tableAddWidth);
		txtWordHeight.setText(tableAddHeight);
		txtTimeFont.setSelectedItem(tableNumberFontSize);
		txtTableFont.setSelectedItem(tableNameFontSize);
	}

	/**
	 * 加载未开台背景和已开台背景的示例图
	 */
	private void loadTable() {
		// Clears the old preview buttons first, so repeated calls do not pile up buttons.
		jPanel1.removeAll();
		List<ShopTableEntity> shopTableEntities = GetSqlite.getShopTableService().getTable();
		if (Utils.isNotEmpty(shopTableEntities)) {
			// Shows at most the first five tables. Indexes 0 and 1 are forced to status 3, and the
			// rest keep their own status. For example, with eight tables, tables 0 to 4 appear,
			// the first two with status 3, and with order amounts 0 to 4.
			for (int i = 0; i < shopTableEntities.size() && i < 5; i++) {
				ShopTableEntity tableEntity = shopTableEntities.get(i);
				// Turns the entity into a TableInfoDto by writing it to JSON and parsing that
				// back. The status and amount set next change only the copy, never the stored
				// entity.
				TableInfoDto tableInfoDto = JSON.parseObject(JSON.toJSONString(tableEntity), TableInfoDto.class);
				if (i <= 1) {
					tableInfoDto.setStatus(3);
				}
				tableInfoDto.setOrderAmount(BigDecimal.valueOf(i));
				JTableButton btn = new JTableButton(tableInfoDto, String.valueOf(true));
				jPanel1.add(btn);
			}
		} else {
			// With no tables stored, five sample tables are built instead. All of them share one
			// room fee time, and their titles are "10000" to "10004", from "1000" followed by the
			// index.
			Date date = new Date();
			for (int i = 0; i < 5; i++) {
				TableInfoDto tableInfoDto = new TableInfoDto();
				tableInfoDto.setRoomFeeTime(date);
				tableInfoDto.setTitle("1000".concat(String.valueOf(i)));
				// As in the real-table branch, the first two samples get status 3. The others get
				// Utils.ZERO, like their lock, pending-item and room fee fields.
				if (i <= 1) {
					tableInfoDto.setStatus(3);
				} else {
					tableInfoDto.setStatus(Utils.ZERO);
				}
				tableInfoDto.setLockStatus(Utils.ZERO);
				tableInfoDto.setNotDownItemCount(Utils.ZERO);
				tableInfoDto.setRoomFeeStatus(Utils.ZERO);
				tableInfoDto.setOrderAmount(BigDecimal.valueOf(i));
				JTableButton btn = new JTableButton(tableInfoDto, String.valueOf(true));
				jPanel1.add(btn);
			}
		}
		// updateUI is what refreshes the strip after its children are replaced.
		jPanel1.setBackground(App.Swing.COMMON_DEE9FF);
		jPanel1.updateUI();
	}

	private JButton btnUpdate;// 更新
	private JPanel jPanelWordWidth;// 宽增加面板
	private JPanel jPanelWordHeight;// 高增加面板
	private JPanel jPanelTableFont;// 桌号字体面板
	private JPanel jPanelTimeFont;// 人数字体面板

	private JTextField txtWordWidth;// 宽增加
	private JTextField txtWordHeight;// 高增加
	private JComboBox<JOption> txtTableFont;// 桌号下拉
	private JComboBox<JOption> txtTimeFont;// 人数下拉

	/**
	 * Switch that turns the custom table background on or off. It controls whether jButton2,
	 * jButton3 and jPanel1 are visible.
	 */
	private JCheckBox chkTS;
	/**
	 * Opens the colour picker for un-opened tables.
	 */
	private JButton jButton2;
	/**
	 * Opens the colour picker for opened tables.
	 */
	private JButton jButton3;
	/**
	 * Preview strip of sample table buttons. Only loadTable fills it.
	 */
	private JPanel jPanel1;
	/**
	 * Top section holding chkTS, both colour buttons and the preview strip.
	 */
	private JPanel quickPaymentPanel;
}
