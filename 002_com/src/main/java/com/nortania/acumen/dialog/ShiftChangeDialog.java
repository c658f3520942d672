/*
 * Builds and runs the shift-handover dialog of a point-of-sale client. It loads the cashier's
 * latest shift record and sets the new shift window from that record's end time to the moment the
 * dialog opens. It then summarizes the orders and payments in that window into three headline
 * labels and two name/value tables. Buttons rerun the summary with a different window or filter,
 * print the current figures, or save a new shift record. Results live in static fields:
 * shiftInfoStatistics overwrites them, and printMsg and the handover listener read them, so a
 * summary must run before printing or saving.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.ChangeShiftPrintDto;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.dto.RowDataDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.ShiftRecordEntity;
import com.nortania.acumen.pojo.TimePeriodEntity;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableModel;

import main.ThreadPool;

/**
 * Swing dialog holding the handover view; a new one is built each time loadDialog is called, and
 * all of its summary state is static, so it is shared with any other open instance.
 */
public class ShiftChangeDialog extends JDialog {


	private JPanel bottomPanel;
	private JButton btnClassesCollect;
	private JButton btnDailyCollect;
	private JButton btnDaneInCollect;
	private JButton btnPosCollect;
	private JButton btnPrint;
	private JButton btnShiftChange;
	private JButton btnShiftChangeReport;
	private JPanel contentLeftPanel;
	private JPanel contentPanel;
	private JPanel contentRightPanel;
	private JPanel contentTopPanel;
	private JPanel jPanel6;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JLabel lblClasses;
	private JLabel lblEmployee;
	private JLabel lblOfficeOff;
	private JLabel lblOfficeOn;
	private JLabel lblRealAmount;
	private JLabel lblShiftShopName;
	private JLabel lblShouldAmount;
	private JLabel lblTotalQty;
	private JPanel leftPanel;
	private JPanel rightPanel;
	private JTable tableLeft;
	private JTable tableRight;
	private JLabel txtClasses;
	private JLabel txtEmployee;
	private JLabel txtOfficeOff;
	private JLabel txtOfficeOn;
	private JLabel txtShiftShopName;
	/**
	 * Resolved through I18n once, when the class loads, and passed to the JDialog constructor as
	 * the window title.
	 */
	private static String title = I18n.t("交接班");

	// 打印对象dto
	private static ChangeShiftPrintDto shiftPrintDto;
	// 上一班次数据
	private static ShiftRecordEntity beforeShiftRecord;
	// 本班次数据
	private static ShiftRecordEntity thisShiftRecord;
	/**
	 * Rows for the left table and for the printed food sales. Element 0 is always the total order
	 * count, and the handover listener reads it to detect an empty shift.
	 */
	private static List<RowDataDto> orderInfoList;
	/**
	 * Amount and count rows per payment source type (only types 1, 3, 5 and 6 are kept). They are
	 * appended below the payment rows in the right table and printed as memberSales.
	 */
	private static List<RowDataDto> memberSummyData;
	/**
	 * Amount and count rows per payment method, plus one pair per named method for method 9. The
	 * list is empty when the window has no payment records, and the handover check relies on that.
	 */
	private static List<RowDataDto> paymentSummyData;
	/**
	 * Three rows (should-receive, received, count) per order type key collected by the last
	 * summary.
	 */
	private static List<RowDataDto> orderTypeRows;
	/**
	 * Total of the method-0 payments from the last summary. It stays zero when no such payment
	 * exists, and it is saved as the commit amount on handover.
	 */
	private static BigDecimal cashSummary;

	/**
	 * Placeholder that replaces every number in the headline labels and both tables when amounts
	 * are hidden.
	 */
	public static String hideAmountName = "***";

	/**
	 * Read from configuration in each constructor call. When false it hides the summary and print
	 * buttons and masks every figure with hideAmountName.
	 */
	private static boolean isShowAmount;
	/**
	 * Read from configuration. When true, a successful handover also prints the summary in the
	 * background.
	 */
	private static boolean isPrint;

	/**
	 * 加载交接班弹窗
	 */
	public static void loadDialog() {
		// Resets the shared print DTO and cash total before a new dialog is built, so the previous
		// dialog's cash figure does not carry over if no summary runs.
		shiftPrintDto = new ChangeShiftPrintDto();
		cashSummary = BigDecimal.ZERO;
		// The instance is not kept; the dialog's own constructor and listeners manage it until
		// dispose.
		new ShiftChangeDialog();
	}

	/**
	 * Protected so callers go through loadDialog, which resets the shared statics first.
	 */
	protected ShiftChangeDialog() {
		super(title);
		// Both flags are set before initComponents; contentPanel, initSet and tableSet read them
		// when deciding what to show.
		isShowAmount = ConfigProperties.getShiftShowAmount();
		isPrint = ConfigProperties.getShiftPrint();
		initComponents();

	}

	/**
	 * Creates every component, arranges them with nested GroupLayouts, then runs initSet and a
	 * first summary so the dialog opens with data. Returns the root panel for the JDialog to host.
	 */
	@Override
	protected Component contentPanel() {
		contentPanel = new JPanel();
		leftPanel = new JPanel();
		lblEmployee = new JLabel();
		lblClasses = new JLabel();
		lblOfficeOn = new JLabel();
		lblOfficeOff = new JLabel();
		lblShiftShopName = new JLabel();
		txtEmployee = new JLabel();
		txtClasses = new JLabel();
		txtOfficeOn = new JLabel();
		txtOfficeOff = new JLabel();
		txtShiftShopName = new JLabel();
		btnShiftChange = new JButton();
		rightPanel = new JPanel();
		this.contentTopPanel = new JPanel();
		lblTotalQty = new JLabel();
		lblShouldAmount = new JLabel();
		lblRealAmount = new JLabel();
		jPanel6 = new JPanel();
		this.contentLeftPanel = new JPanel();
		jScrollPane1 = new JScrollPane();
		tableLeft = new JTable();
		bottomPanel = new JPanel();
		btnShiftChangeReport = new JButton();
		btnDaneInCollect = new JButton();
		btnPosCollect = new JButton();
		btnClassesCollect = new JButton();
		btnDailyCollect = new JButton();
		btnPrint = new JButton();
		contentRightPanel = new JPanel();
		jScrollPane2 = new JScrollPane();
		tableRight = new JTable();

		// Root size of 1024 by 700; the left column takes 280 of the width and the right panel the
		// rest.
		contentPanel.setPreferredSize(new Dimension(1024, 700));

		// Same white raised bevel used on the left, top and bottom panels.
		leftPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, new Color(255, 255, 255),
				new Color(255, 255, 255), new Color(255, 255, 255), new Color(255, 255, 255)));
		leftPanel.setPreferredSize(new Dimension(280, 450));

		lblEmployee.setFont(FontConfig.baseFont_18);
		lblEmployee.setText(I18n.t("收银员"));

		lblClasses.setFont(FontConfig.baseFont_18);
		lblClasses.setText(I18n.t("班次"));

		lblOfficeOn.setFont(FontConfig.baseFont_18);
		lblOfficeOn.setText(I18n.t("开始时间"));

		lblOfficeOff.setFont(FontConfig.baseFont_18);
		lblOfficeOff.setText(I18n.t("结束时间"));

		lblShiftShopName.setFont(FontConfig.baseFont_18);
		lblShiftShopName.setText(I18n.t("交班门店"));

		txtEmployee.setFont(FontConfig.baseFont_18);
		// The "jLabelNN" texts are placeholders that shiftInfoStatistics replaces on every run.
		txtEmployee.setText("jLabel11");

		txtClasses.setFont(FontConfig.baseFont_18);
		txtClasses.setText("jLabel12");

		txtOfficeOn.setFont(FontConfig.baseFont_18);
		txtOfficeOn.setText("jLabel13");

		txtOfficeOff.setFont(FontConfig.baseFont_18);
		txtOfficeOff.setText("jLabel14");

		txtShiftShopName.setFont(FontConfig.baseFont_18);
		txtShiftShopName.setText("jLabel15");

		btnShiftChange.setFont(FontConfig.baseFont_24);
		btnShiftChange.setText(I18n.t("交班"));

		// Five label/value rows, each with a label on the left and its value pushed right by a
		// stretchable gap. Below them is the 120-wide handover button, kept at the bottom by a
		// flexible vertical gap.
		GroupLayout leftPanelLayout = new GroupLayout(leftPanel);
		leftPanel.setLayout(leftPanelLayout);
		leftPanelLayout.setHorizontalGroup(leftPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(leftPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(leftPanelLayout.createSequentialGroup().addComponent(lblShiftShopName)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
										.addComponent(txtShiftShopName))
								.addGroup(leftPanelLayout.createSequentialGroup().addComponent(lblEmployee)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
										.addComponent(txtEmployee))
								.addGroup(leftPanelLayout.createSequentialGroup().addComponent(lblClasses)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
										.addComponent(txtClasses))
								.addGroup(leftPanelLayout.createSequentialGroup().addComponent(lblOfficeOn)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 116, Short.MAX_VALUE)
										.addComponent(txtOfficeOn))
								.addGroup(leftPanelLayout.createSequentialGroup().addComponent(lblOfficeOff)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
										.addComponent(txtOfficeOff))
								.addGroup(leftPanelLayout.createSequentialGroup()
										.addComponent(btnShiftChange, GroupLayout.PREFERRED_SIZE, 120,
												GroupLayout.PREFERRED_SIZE)
										.addGap(0, 0, Short.MAX_VALUE)))
						.addContainerGap()));
		// Vertical spacing is fixed at 41 then about 58 pixels between rows; only the gap above
		// the button grows with the panel.
		leftPanelLayout.setVerticalGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				leftPanelLayout.createSequentialGroup().addGap(41, 41, 41).addGroup(leftPanelLayout
						.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblShiftShopName)
						.addComponent(txtShiftShopName))
						.addGap(58, 58, 58)
						.addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(lblEmployee).addComponent(txtEmployee))
						.addGap(58, 58, 58)
						.addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(lblClasses).addComponent(txtClasses))
						.addGap(59, 59, 59)
						.addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(lblOfficeOn).addComponent(txtOfficeOn))
						.addGap(57, 57, 57)
						.addGroup(leftPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(lblOfficeOff).addComponent(txtOfficeOff))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
						.addComponent(btnShiftChange, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));

		// The "jLabel1" texts are placeholders; shiftInfoStatistics sets HTML text and background
		// colours on each run.
		lblTotalQty.setFont(FontConfig.baseFont_24);
		lblTotalQty.setText("jLabel1");

		lblShouldAmount.setFont(FontConfig.baseFont_24);
		lblShouldAmount.setText("jLabel1");

		lblRealAmount.setFont(FontConfig.baseFont_24);
		lblRealAmount.setText("jLabel1");

		contentTopPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, new Color(255, 255, 255),
				new Color(255, 255, 255), new Color(255, 255, 255), new Color(255, 255, 255)));

		// The three headline labels sit in one row at a fixed width of 210 each, with 24-pixel
		// gaps between them.
		GroupLayout contentTopPanelLayout = new GroupLayout(contentTopPanel);
		contentTopPanel.setLayout(contentTopPanelLayout);
		contentTopPanelLayout.setHorizontalGroup(contentTopPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, contentTopPanelLayout.createSequentialGroup()
						.addGap(9, 9, 9)
						.addComponent(lblShouldAmount, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE)
						.addGap(24, 24, 24)
						.addComponent(lblTotalQty, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE)
						.addGap(24, 24, 24)
						.addComponent(lblRealAmount, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(-1, Short.MAX_VALUE)));
		contentTopPanelLayout.setVerticalGroup(contentTopPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING,
						contentTopPanelLayout.createSequentialGroup().addContainerGap()
								.addGroup(contentTopPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
										.addComponent(lblTotalQty, GroupLayout.Alignment.LEADING,
												GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(lblRealAmount, GroupLayout.Alignment.LEADING,
												GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(lblShouldAmount, GroupLayout.Alignment.LEADING,
												GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE))
								.addContainerGap()));

		contentLeftPanel.setPreferredSize(new Dimension(355, 450));

		tableLeft.setFont(FontConfig.baseFont_18);
		// This starter model with one empty row and read-only cells is shown only until tableSet
		// installs a new model on the first summary.
		tableLeft.setModel(new DefaultTableModel(new Object[][] { { null, null } },
				new String[] { I18n.t("名称"), I18n.t("金额") }) {
			Class[] types = new Class[] { String.class, Object.class };
			boolean[] canEdit = new boolean[] { false, false };

			@Override
			public Class getColumnClass(int columnIndex) {
				return types[columnIndex];
			}

			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});
		tableLeft.setRowHeight(32);
		jScrollPane1.setViewportView(tableLeft);
		// Guards the column lookups in case the model yields no columns.
		if (tableLeft.getColumnModel().getColumnCount() > 0) {
			tableLeft.getColumnModel().getColumn(0).setResizable(false);
			tableLeft.getColumnModel().getColumn(1).setResizable(false);
		}

		GroupLayout contentLeftPanelLayout = new GroupLayout(contentLeftPanel);
		contentLeftPanel.setLayout(contentLeftPanelLayout);
		contentLeftPanelLayout
				.setHorizontalGroup(contentLeftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE));
		contentLeftPanelLayout.setVerticalGroup(contentLeftPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentLeftPanelLayout.createSequentialGroup()
						.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 468, GroupLayout.PREFERRED_SIZE)
						.addGap(0, 0, Short.MAX_VALUE)));

		// jPanel6 only wraps contentLeftPanel so it can share a row with the right table in
		// rightPanel's layout.
		GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
		jPanel6.setLayout(jPanel6Layout);
		jPanel6Layout
				.setHorizontalGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
						this.contentLeftPanel, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE));
		jPanel6Layout.setVerticalGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
				this.contentLeftPanel, GroupLayout.DEFAULT_SIZE, 468, Short.MAX_VALUE));

		// Each summary button reruns shiftInfoStatistics with its own type code; the mapping is
		// set in initSet.
		btnShiftChangeReport.setText(I18n.t("交班表"));

		btnDaneInCollect.setText(I18n.t("堂食汇总"));
		// Always hidden, whatever isShowAmount says, so only the code path remains reachable from
		// here.
		btnDaneInCollect.setVisible(false);

		btnPosCollect.setText(I18n.t("POS汇总"));

		btnClassesCollect.setText(I18n.t("班次汇总"));

		btnDailyCollect.setText(I18n.t("日汇总"));

		btnPrint.setText(I18n.t("打印"));

		// 交接班页面是否显示金额 打印
		if (!isShowAmount) {
			// With amounts hidden, only the handover report button in the bottom bar stays
			// visible, so a cashier can still run the shift's own summary and hand over.
			this.btnPosCollect.setVisible(false);
			this.btnClassesCollect.setVisible(false);
			this.btnDailyCollect.setVisible(false);
			this.btnPrint.setVisible(false);
		}

		bottomPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, new Color(255, 255, 255),
				new Color(255, 255, 255), new Color(255, 255, 255), new Color(255, 255, 255)));

		// The bottom bar holds one row of six 90-by-35 buttons; the hidden ones take no space in
		// the row.
		GroupLayout bottomPanelLayout = new GroupLayout(bottomPanel);
		bottomPanel.setLayout(bottomPanelLayout);
		bottomPanelLayout
				.setHorizontalGroup(bottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(bottomPanelLayout.createSequentialGroup().addContainerGap()
								.addComponent(btnShiftChangeReport, GroupLayout.PREFERRED_SIZE, 90,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(btnDaneInCollect, GroupLayout.PREFERRED_SIZE, 90,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(btnPosCollect, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(btnClassesCollect, GroupLayout.PREFERRED_SIZE, 90,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(btnDailyCollect, GroupLayout.PREFERRED_SIZE, 90,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(btnPrint, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
								.addContainerGap(23, Short.MAX_VALUE)));
		bottomPanelLayout.setVerticalGroup(bottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				GroupLayout.Alignment.TRAILING,
				bottomPanelLayout.createSequentialGroup().addContainerGap(21, Short.MAX_VALUE)
						.addGroup(bottomPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(btnShiftChangeReport, GroupLayout.PREFERRED_SIZE, 35,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(btnDaneInCollect, GroupLayout.PREFERRED_SIZE, 35,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(btnPosCollect, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
								.addComponent(btnClassesCollect, GroupLayout.PREFERRED_SIZE, 35,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(btnDailyCollect, GroupLayout.PREFERRED_SIZE, 35,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(btnPrint, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));

		// Width 357 with zero preferred height, so the right table's height comes from the layout
		// rather than from its contents.
		contentRightPanel.setPreferredSize(new Dimension(357, 0));

		tableRight.setFont(FontConfig.baseFont_18);
		tableRight.setModel(new DefaultTableModel(new Object[][] { { null, null } },
				new String[] { I18n.t("名称"), I18n.t("金额") }) {
			Class[] types = new Class[] { String.class, Object.class };
			boolean[] canEdit = new boolean[] { false, false };

			@Override
			public Class getColumnClass(int columnIndex) {
				return types[columnIndex];
			}

			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});
		tableRight.setRowHeight(32);
		jScrollPane2.setViewportView(tableRight);
		if (tableRight.getColumnModel().getColumnCount() > 0) {
			tableRight.getColumnModel().getColumn(0).setResizable(false);
			tableRight.getColumnModel().getColumn(1).setResizable(false);
		}

		GroupLayout contentRightPanelLayout = new GroupLayout(contentRightPanel);
		contentRightPanel.setLayout(contentRightPanelLayout);
		contentRightPanelLayout
				.setHorizontalGroup(contentRightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 357, Short.MAX_VALUE));
		contentRightPanelLayout.setVerticalGroup(contentRightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jScrollPane2));

		// rightPanel stacks the headline row, then the two tables side by side, then the button
		// bar. Only the tables and the bar stretch vertically.
		GroupLayout rightPanelLayout = new GroupLayout(rightPanel);
		rightPanel.setLayout(rightPanelLayout);
		rightPanelLayout.setHorizontalGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				rightPanelLayout.createSequentialGroup().addGap(1, 1, 1)
						.addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(GroupLayout.Alignment.TRAILING,
										rightPanelLayout.createSequentialGroup()
												.addComponent(jPanel6, GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(this.contentRightPanel, GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addComponent(this.contentTopPanel, GroupLayout.Alignment.TRAILING,
										GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(bottomPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE))
						.addContainerGap()));
		rightPanelLayout.setVerticalGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				rightPanelLayout.createSequentialGroup()
						.addComponent(this.contentTopPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(this.contentRightPanel, GroupLayout.DEFAULT_SIZE, 468, Short.MAX_VALUE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(bottomPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addContainerGap()));

		// The left info column keeps its preferred width while the right panel takes all remaining
		// width.
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addComponent(leftPanel, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(rightPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		contentPanelLayout.setVerticalGroup(
				contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentPanelLayout
						.createSequentialGroup().addContainerGap()
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(leftPanel, GroupLayout.DEFAULT_SIZE, 690, Short.MAX_VALUE)
								.addComponent(rightPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE))));
		// initSet must run first: it creates thisShiftRecord, whose start and end times
		// shiftInfoStatistics reads at once, so reversing the two calls fails on a null record.
		initSet();
		// First summary uses Utils.ZERO, the same constant the summary compares against to apply
		// the handover order-id filter, so the dialog opens on the shift view.
		shiftInfoStatistics(Utils.ZERO);
		return contentPanel;

	}

	/**
	 * Styles the labels and buttons, builds the previous and current shift records, and wires
	 * every button. It runs once per dialog, before any summary.
	 */
	private void initSet() {
		// Labels are transparent by default, so without setOpaque the coloured backgrounds set in
		// shiftInfoStatistics would not paint.
		lblTotalQty.setOpaque(true);
		lblRealAmount.setOpaque(true);
		lblShouldAmount.setOpaque(true);
		lblShouldAmount.setHorizontalAlignment(SwingConstants.CENTER);
		lblRealAmount.setHorizontalAlignment(SwingConstants.CENTER);
		lblTotalQty.setHorizontalAlignment(SwingConstants.CENTER);

		this.btnClassesCollect.setBackground(App.Swing.COMMON_ORANGE);
		this.btnDailyCollect.setBackground(App.Swing.COMMON_ORANGE);
		this.btnDaneInCollect.setBackground(App.Swing.COMMON_ORANGE);
		this.btnPosCollect.setBackground(App.Swing.COMMON_ORANGE);
		this.btnPrint.setBackground(App.Swing.COMMON_ORANGE);
		this.btnShiftChange.setBackground(App.Swing.COMMON_ORANGE);
		this.btnShiftChangeReport.setBackground(App.Swing.COMMON_ORANGE);

		this.btnClassesCollect.setForeground(Color.WHITE);
		this.btnDailyCollect.setForeground(Color.WHITE);
		this.btnDaneInCollect.setForeground(Color.WHITE);
		this.btnPosCollect.setForeground(Color.WHITE);
		this.btnPrint.setForeground(Color.WHITE);
		this.btnShiftChange.setForeground(Color.WHITE);
		this.btnShiftChangeReport.setForeground(Color.WHITE);

		this.btnClassesCollect.setFocusPainted(false);
		this.btnShiftChangeReport.setFocusPainted(false);
		this.btnClassesCollect.setFocusPainted(false);
		this.btnPrint.setFocusPainted(false);
		this.btnPosCollect.setFocusPainted(false);
		this.btnDaneInCollect.setFocusPainted(false);
		this.btnDailyCollect.setFocusPainted(false);
		this.btnShiftChange.setFocusPainted(false);

		// Asks for this employee's shift records ordered by the "maxCreateTime" option and treats
		// element 0 as the previous shift.
		Map<String, Object> map = Utils.getMap("orderBy", "maxCreateTime");
		map.put("employeeId", Session.getUserId());
		List<ShiftRecordEntity> recordEntities = GetSqlite.getShiftRecordService().selectByParams(map);

		// An empty or null result leaves no previous shift, and the fallback below takes over.
		beforeShiftRecord = Utils.isEmpty(recordEntities) ? null : recordEntities.get(0);
		if (Objects.isNull(beforeShiftRecord)) {
			// Fallback with zero surplus and a fixed early end time, so a cashier's first handover
			// window covers every earlier record.
			beforeShiftRecord = new ShiftRecordEntity();
			beforeShiftRecord.setBeforeShiftSurplus(BigDecimal.ZERO);
			beforeShiftRecord.setSurplusAmount(BigDecimal.ZERO);
			beforeShiftRecord.setShiftEndTime(DateUtils.dateStrToDate("2000-01-01 08:00:00", "yyyy-MM-dd HH:mm:ss"));
		}

		// The new shift starts where the previous one ended and ends at the moment the dialog
		// opened. Payments made while the dialog stays open fall outside the window until it is
		// reopened.
		thisShiftRecord = new ShiftRecordEntity();
		// Carries the previous shift's surplus forward as this shift's starting surplus.
		thisShiftRecord.setBeforeShiftSurplus(beforeShiftRecord.getSurplusAmount());
		thisShiftRecord.setShiftStartTime(beforeShiftRecord.getShiftEndTime());
		thisShiftRecord.setShiftEndTime(new Date());

		// Type codes: 0 handover report, 4 daily, 3 current period, 2 dine-in, 1 POS. Codes 1 and
		// 2 both take the switch default and keep the shift window without the employee filter.
		this.btnShiftChangeReport.addActionListener((e) -> {
			shiftInfoStatistics(0);
		});
		this.btnDailyCollect.addActionListener((e) -> {
			shiftInfoStatistics(4);
		});
		this.btnClassesCollect.addActionListener((e) -> {
			shiftInfoStatistics(3);
		});
		this.btnDaneInCollect.addActionListener((e) -> {
			shiftInfoStatistics(2);
		});
		this.btnPosCollect.addActionListener((e) -> {
			shiftInfoStatistics(1);
		});
		// Prints whatever the last summary left in the static lists and labels. For example, after
		// pressing the daily button, the printout holds daily figures.
		this.btnPrint.addActionListener((e) -> {
			JSONObject jsonObject = printMsg();
			Printer.shiftChange(jsonObject, null);
		});
		// Recomputes the handover summary first, so the saved figures always match the shift
		// window and this employee, whichever view the tables last showed.
		this.btnShiftChange.addActionListener((e) -> {
			shiftInfoStatistics(0);
			// Stops when the total order count is zero and there are no payment rows. For example,
			// one payment with no matching order still counts as something to hand over.
			if (orderInfoList.get(0).getValue().compareTo(BigDecimal.ZERO) == 0
					&& Utils.isEmpty(paymentSummyData)) {
				MessageDialog.show(I18n.t("该时间段暂无交班信息"));
				return;
			}

			// Serializes the row lists to JSON text with fastjson so they can be stored on the
			// record as detail text.
			JSONArray orderInfo = JSON.parseArray(JSON.toJSONString(orderInfoList));
			JSONArray paymemtSummy = JSON.parseArray(JSON.toJSONString(paymentSummyData));

			thisShiftRecord.setCashDetailText(orderInfo.toJSONString());
			thisShiftRecord.setPaymentDetailText(paymemtSummy.toJSONString());
			// Commits the cash total and sets the surplus to zero, so the next shift starts with a
			// zero carried-over surplus.
			thisShiftRecord.setCommitAmount(cashSummary);
			thisShiftRecord.setSurplusAmount(BigDecimal.ZERO);
			thisShiftRecord.setRemarks("");
			thisShiftRecord.setCreateTime(new Date());
			thisShiftRecord.setEmployeeId(Session.getUserId());
			thisShiftRecord.setIsDeleted(0);

			// Asks only after the record is filled; on cancel nothing is inserted, and pressing
			// again recomputes and overwrites those fields.
			boolean show = ConfirmDialog.show(String.format(I18n.t("当前收银员：%s,确定交班?"), Session.getUserName()));
			if (!show) {
				return;
			}
			// The saved record's end time becomes the next dialog's start time through initSet.
			GetSqlite.getShiftRecordService().insertSelective(thisShiftRecord);

			MessageDialog.show(I18n.t("交班成功!"));
			if (isPrint) {
				// Printing runs on ThreadPool so the success message and dispose do not wait for
				// the printer. The static lists it reads are not cleared on dispose.
				ThreadPool.execute(() -> {
					JSONObject jsonObject = printMsg();
					Printer.shiftChange(jsonObject, null);
				});
			}

			// Closes the dialog only after a confirmed save; the early returns above leave it
			// open.
			dispose();
		});

	}

	/**
	 * 打印数据组装
	 * 
	 * @return
	 */
	private JSONObject printMsg() {
		// Bundles the four row lists and the five header texts of the last summary into one object
		// for Printer.shiftChange.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("foodSales", orderInfoList);
		jsonObject.put("memberSales", memberSummyData);
		jsonObject.put("paymentCollect", paymentSummyData);
		jsonObject.put("orderTypeRows", orderTypeRows);
		jsonObject.put("shopName", txtShiftShopName.getText());
		jsonObject.put("employee", txtEmployee.getText());
		jsonObject.put("classes", txtClasses.getText());
		jsonObject.put("officeOff", txtOfficeOff.getText());
		jsonObject.put("officeOn", txtOfficeOn.getText());
		return jsonObject;

	}

	// 交接班信息统计
	private void shiftInfoStatistics(Integer type) {
		// 开始时间
		long beginTime = thisShiftRecord.getShiftStartTime().getTime();
		// 结束时间
		long endTime = thisShiftRecord.getShiftEndTime().getTime();
		// params filters payment records; orderParams is reused by every order query below, with
		// keys added and removed between calls.
		Map<String, Object> params = new HashMap<>();
		Map<String, Object> orderParams = new HashMap<>();
		// 查询当前时间段
		TimePeriodEntity timePeriodEntity = GetSqlite.getTimePeriodServier().selectNowPeriod();
		String timeStr = timePeriodEntity.getPeriodName();
		// Type 0 keeps the shift window and limits payments to the current user. Type 3 uses
		// today's period times, type 4 uses all of today, and other codes keep the shift window
		// with no user filter.
		switch (type) {
		case 0:
			// 交接班
			params.put("lastOperateId", Session.getUserId());
			break;
		// Joins today's date with the period's begin and end times to form "yyyy-MM-dd HH:mm:ss"
		// strings, then converts them to epoch milliseconds.
		case 3:
			// 班次汇总
			beginTime = DateUtils.dateStrToDate(
					DateUtils.nowDate().concat(" ").concat(timePeriodEntity.getBeginTime()),
					"yyyy-MM-dd HH:mm:ss").getTime();
			endTime = DateUtils
					.dateStrToDate(DateUtils.nowDate().concat(" ").concat(timePeriodEntity.getEndTime()),
							"yyyy-MM-dd HH:mm:ss")
					.getTime();
			break;
		// The day runs from 00:00:00 to 23:59:59 of the current date.
		case 4: // 日汇总
			beginTime = DateUtils.dateStrToDate(DateUtils.nowDate().concat(" 00:00:00"), "yyyy-MM-dd HH:mm:ss")
					.getTime();
			endTime = DateUtils.dateStrToDate(DateUtils.nowDate().concat(" 23:59:59"), "yyyy-MM-dd HH:mm:ss")
					.getTime();
			break;
		default:
			// POS汇总、堂食汇总
			break;
		}
		// The bounds are epoch milliseconds, whichever case set them.
		params.put("createBeginTime", beginTime);
		params.put("createEndTime", endTime);
		// 只查询状态为0的支付记录
		params.put("status", 0);
		List<PaymentRecordEntity> paymentRecordEntities = GetSqlite.getPaymentRecordService().selectByParams(params);

		// 交班时按支付记录关联的订单查订单
		List<Integer> ids = paymentRecordEntities.stream()
				.filter(paymentRecordEntity -> Utils.ZERO.equals(paymentRecordEntity.getSourceType()))
				.map(PaymentRecordEntity::getSourceId).collect(Collectors.toList());
		// Only for type 0, orders are limited to those paid by this user's source-type-matching
		// payments. When there are none, -1 is added so the ids filter is never an empty list.
		if (Utils.ZERO.equals(type)) {
			if (Utils.isEmpty(ids)) {
				ids.add(-1);
			}
			orderParams.put("ids", ids);
		}

		// The header labels are refreshed on every run; printMsg later reads their text.
		txtEmployee.setText(Session.getUserName());

		txtClasses.setText(timeStr);

		txtShiftShopName.setText(Session.getShopInfo().getShopName());

		// The shown start and end always reflect the window the queries used.
		txtOfficeOn.setText(DateUtils.stampToDateTimeStr(beginTime, "yyyy-MM-dd HH:mm:ss"));

		txtOfficeOff.setText(DateUtils.stampToDateTimeStr(endTime, "yyyy-MM-dd HH:mm:ss"));

		// Main order list: status 2 within the window, plus the ids filter for type 0.
		orderParams.put("beginTime", beginTime);
		orderParams.put("endTime", endTime);
		orderParams.put("status", 2);
		List<OrderEntity> orderEntities = GetSqlite.getOrderService().selectByParam(orderParams);
		// Same filter plus gtBackOrderCount, which gives the anti-checkout orders. The key is
		// removed before the next query so it does not narrow later results.
		orderParams.put("gtBackOrderCount", 0);
		// 反结账订单
		List<OrderEntity> antiCheckoutOrderEntities = GetSqlite.getOrderService().selectByParam(orderParams);

		orderParams.remove("gtBackOrderCount");
		// Swaps in orderType 4, which gives the partial-return orders; the key is removed again
		// before the next query.
		orderParams.put("orderType", 4);
		// 部分退菜订单
		List<OrderEntity> retreatOrderEntities = GetSqlite.getOrderService().selectByParam(orderParams);
		// With orderType removed, this query uses the same keys as the main list. Its orders feed
		// the per-type breakdown.
		orderParams.remove("orderType");
		// 三种单数
		List<OrderEntity> diningOrderEntities = GetSqlite.getOrderService().selectByParam(orderParams);
		orderParams.remove("orderType");

		// Dropping ids means invalid and free orders match by window, and for type 0 by employee,
		// rather than by linked payments.
		orderParams.remove("ids");

		// lastOperateId exists only for type 0, so the employee filter applies to the handover
		// view alone.
		Object lastOperateId = params.get("lastOperateId");
		if (Objects.nonNull(lastOperateId)) {
			orderParams.put("employeeId", lastOperateId);
		}
		// Reuses the same map with status switched to "9" and then to "4", giving the invalid and
		// free order lists.
		orderParams.put("status", "9");
		List<OrderEntity> invalidOrderEntities = GetSqlite.getOrderService().selectByParam(orderParams);
		orderParams.put("status", "4");
		List<OrderEntity> freeOrderEntities = GetSqlite.getOrderService().selectByParam(orderParams);

		// Keys 0, 1 and 2 are pre-seeded with zero so these three order types always produce rows,
		// even when the window has no orders.
		Map<Integer, BigDecimal> shouldMoneyMap = new HashMap<>();
		Map<Integer, BigDecimal> realityMoneyMap = new HashMap<>();
		Map<Integer, BigDecimal> realityQtyMap = new HashMap<>();
		shouldMoneyMap.put(0, BigDecimal.ZERO);
		shouldMoneyMap.put(1, BigDecimal.ZERO);
		shouldMoneyMap.put(2, BigDecimal.ZERO);
		realityMoneyMap.put(0, BigDecimal.ZERO);
		realityMoneyMap.put(1, BigDecimal.ZERO);
		realityMoneyMap.put(2, BigDecimal.ZERO);

		realityQtyMap.put(0, BigDecimal.ZERO);
		realityQtyMap.put(1, BigDecimal.ZERO);
		realityQtyMap.put(2, BigDecimal.ZERO);

		// Orders of type 4 are skipped. For example, two type-1 orders with should-receive amounts
		// 30 and 20 give shouldMoneyMap[1] = 50 and a count of 2.
		if (Utils.isNotEmpty(diningOrderEntities))
			for (OrderEntity diningOrderEntity : diningOrderEntities) {
				Integer orderType = diningOrderEntity.getOrderType();
				if (Integer.valueOf(4).equals(orderType)) {
					continue;
				}

				BigDecimal shouldmoney = diningOrderEntity.getShouldmoney();
				BigDecimal realitymoney = diningOrderEntity.getRealitymoney();

				BigDecimal shouldAmount = shouldMoneyMap.get(orderType) == null ? BigDecimal.ZERO
						: shouldMoneyMap.get(orderType);
				BigDecimal realityAmount = realityMoneyMap.get(orderType) == null ? BigDecimal.ZERO
						: realityMoneyMap.get(orderType);
				BigDecimal qty = realityQtyMap.get(orderType) == null ? BigDecimal.ZERO
						: realityQtyMap.get(orderType);
				shouldMoneyMap.put(orderType, shouldAmount.add(shouldmoney));
				realityMoneyMap.put(orderType, realityAmount.add(realitymoney));

				// Counts are kept as BigDecimal because RowDataDto holds BigDecimal values.
				realityQtyMap.put(orderType, BigDecimal.ONE.add(qty));

			}

		// 描述订单类型
		orderTypeRows = new ArrayList<>();

		// Each key yields three rows labelled from ORDER_TYPE_TEXT at that index; an unseeded key
		// appears only if an order carries it.
		Set<Integer> integers = shouldMoneyMap.keySet();
		for (Integer integer : integers) {
			String text = OrderInfoDto.ORDER_TYPE_TEXT[integer];

			// 应收金额
			orderTypeRows.add(new RowDataDto(String.format(I18n.t("%s应收"), text), shouldMoneyMap.get(integer)));
			// 实收金额
			orderTypeRows.add(new RowDataDto(String.format(I18n.t("%s实收"), text), realityMoneyMap.get(integer)));
			// 实收数量
			orderTypeRows.add(new RowDataDto(String.format(I18n.t("%s数"), text), realityQtyMap.get(integer)));

		}

		// Right-table rows: payment-method rows followed by source-type rows.
		List<RowDataDto> paySummaryData = new ArrayList<>();
		// 支付方式统计
		paymentSummyData = new ArrayList<>();

		// 按支付方式汇总金额
		Map<Integer, BigDecimal> paySummary = paymentRecordEntities.stream()
				.filter(r -> r.getPaymentMethod().compareTo(9) != 0)
				.collect(Collectors.groupingBy(PaymentRecordEntity::getPaymentMethod,
						Collectors.reducing(BigDecimal.ZERO,
								pay -> pay.getPaymentAmount() == null ? BigDecimal.ZERO : pay.getPaymentAmount(),
								BigDecimal::add)));

		// Method-9 records are summed by methodExchangeAmount per otherMethodName, while every
		// other method is summed by paymentAmount, with a null amount counted as zero. For
		// example, two method-9 records named A for 5 and 7 give A = 12.
		Map<String, BigDecimal> otherPaySummary = paymentRecordEntities.stream()
				.filter(r -> r.getPaymentMethod().compareTo(9) == 0)
				.collect(Collectors.groupingBy(PaymentRecordEntity::getOtherMethodName, Collectors
						.reducing(BigDecimal.ZERO, PaymentRecordEntity::getMethodExchangeAmount, BigDecimal::add)));

		// Every method index in PAY_MOTHOD_TEXT starts at zero, so counting below never meets a
		// missing key for those methods.
		Map<Integer, Integer> mothodQtyMap = new HashMap<>();
		for (int i = 0; i < Common.PAY_MOTHOD_TEXT.size(); i++) {
			mothodQtyMap.put(i, Integer.valueOf(0));
		}

		// sourceMap and sourceQtyMap total amount and count per source type; otherSourceQtyMap
		// counts the records of each method-9 name.
		Map<Integer, BigDecimal> sourceMap = new HashMap<>();
		Map<Integer, Integer> sourceQtyMap = new HashMap<>();
		Map<String, Integer> otherSourceQtyMap = new HashMap<>();

		// Payments with method 11 are totalled separately for the on-account rows and added into
		// the should-receive row.
		BigDecimal companyAmount = BigDecimal.ZERO;
		Integer companyQty = Utils.ZERO;
		for (PaymentRecordEntity paymentRecordEntity : paymentRecordEntities) {
			Integer paymentMethod = paymentRecordEntity.getPaymentMethod();
			BigDecimal paymentAmount = paymentRecordEntity.getPaymentAmount();
			if (Integer.valueOf(11).equals(paymentMethod)) {
				companyAmount = companyAmount.add(paymentAmount);
				companyQty++;
			}
			// Counts each method-9 record under its method name; the first one sets 1 and later
			// ones add 1.
			if (Integer.valueOf(9).equals(paymentMethod)) {
				String otherMethodName = paymentRecordEntity.getOtherMethodName();
				Integer times = Objects.isNull(otherSourceQtyMap.get(otherMethodName)) ? Utils.ONE
						: otherSourceQtyMap.get(otherMethodName) + 1;
				otherSourceQtyMap.put(otherMethodName, times);
			}
			// Every record, including method 9 and 11, also counts once under its method number.
			Integer qty = (mothodQtyMap.get(paymentMethod) == null ? 0 : mothodQtyMap.get(paymentMethod)) + 1;

			mothodQtyMap.put(paymentMethod, qty);
			Integer sourceType = paymentRecordEntity.getSourceType();

			// Records whose source type is not 1, 3, 5 or 6 stop here, after being counted by
			// method.
			if (!Integer.valueOf(1).equals(sourceType) && !Integer.valueOf(3).equals(sourceType)
					&& !Integer.valueOf(5).equals(sourceType) && !Integer.valueOf(6).equals(sourceType)) {
				continue;
			}
			// The first amount for a source type is stored as is and later ones are added. For
			// example, 10 then 15 gives 25 with a count of 2.
			BigDecimal amount = sourceMap.get(sourceType);

			Integer sourceQty = Objects.isNull(sourceQtyMap.get(sourceType)) ? Utils.ONE
					: sourceQtyMap.get(sourceType) + 1;
			sourceQtyMap.put(sourceType, sourceQty);
			if (Objects.nonNull(amount)) {
				sourceMap.put(sourceType, paymentAmount.add(amount));
				continue;
			}
			sourceMap.put(sourceType, paymentAmount);
		}

		// Reset so a run with no method-0 payment leaves a zero cash total rather than the last
		// run's value.
		cashSummary = BigDecimal.ZERO;
		// Each method adds an amount row then a count row, in the map's key iteration order, and
		// method 0 also sets the cash total.
		Set<Integer> payMothods = paySummary.keySet();
		for (Integer payMothod : payMothods) {
			if (Utils.ZERO.equals(payMothod)) {
				cashSummary = paySummary.get(payMothod);
			}
			paymentSummyData.add(new RowDataDto(Common.PAY_MOTHOD_TEXT.get(payMothod), paySummary.get(payMothod)));
			// 实收数量
			paymentSummyData.add(new RowDataDto(String.format(I18n.t("%s笔数"), Common.PAY_MOTHOD_TEXT.get(payMothod)),
					BigDecimal.valueOf(mothodQtyMap.get(payMothod))));

		}
		// Method-9 amounts appear once per distinct name, each followed by its count.
		Set<String> otherSet = otherPaySummary.keySet();
		for (String s : otherSet) {
			paymentSummyData.add(new RowDataDto(s, otherPaySummary.get(s)));
			// 实收数量
			paymentSummyData
					.add(new RowDataDto(String.format(I18n.t("%s笔数"), s), BigDecimal.valueOf(otherSourceQtyMap.get(s))));
		}

		// Source-type rows are labelled from PAY_TYPE_TEXT, one amount row and one count row each.
		memberSummyData = new ArrayList<>();
		Set<Integer> sourceKey = sourceMap.keySet();
		for (Integer sourceType : sourceKey) {
			memberSummyData.add(new RowDataDto(Common.PAY_TYPE_TEXT.get(sourceType), sourceMap.get(sourceType)));
			// 实收数量
			memberSummyData.add(new RowDataDto(String.format(I18n.t("%s笔数"), Common.PAY_TYPE_TEXT.get(sourceType)),
					BigDecimal.valueOf(sourceQtyMap.get(sourceType))));
		}

		// Row order is fixed, with the total count first, because the handover check reads element
		// 0.
		orderInfoList = new ArrayList<>();

		// Totals come only from the main order list; the side lists below feed their own rows.
		BigDecimal shouldMoney = Utils.bigSum(orderEntities, OrderEntity::getShouldmoney);
		BigDecimal realityMoney = Utils.bigSum(orderEntities, OrderEntity::getRealitymoney);
		BigDecimal discountAmount = Utils.bigSum(orderEntities, OrderEntity::getDiscountAmount);
		BigDecimal smallChangeAmount = Utils.bigSum(orderEntities, OrderEntity::getSmallchange);
		// mealsNumber stays 0 with no orders, which the per-person average relies on to skip the
		// division.
		int mealsNumber = 0;
		if (Utils.isNotEmpty(orderEntities)) {
			mealsNumber = orderEntities.stream().map(OrderEntity::getMealsNumber).mapToInt(Integer::intValue).sum();
			// The headline shows the order count, or the placeholder when amounts are hidden, on a
			// blue background.
			lblTotalQty.setText(
					String.format(I18n.t("<html><p>总单数</p><p align=\"center\">%s</p></html>"), isShowAmount ? String.valueOf(orderEntities.size()) : hideAmountName));
			lblTotalQty.setBackground(App.Swing.COMMON_BLUE);
			orderInfoList.add(new RowDataDto("总单数", BigDecimal.valueOf(orderEntities.size())));
		} else {
			lblTotalQty.setText(String.format(I18n.t("<html><p>总单数</p><p align=\"center\">%s</p></html>"), isShowAmount ? Integer.valueOf(0) : hideAmountName));
			lblTotalQty.setBackground(App.Swing.COMMON_BLUE);
			orderInfoList.add(new RowDataDto("总单数", BigDecimal.ZERO));
		}

		// Anti-checkout and partial-return totals use received amounts, while free and invalid
		// totals use should-receive amounts.
		BigDecimal antiCheckoutMoney = Utils.bigSum(antiCheckoutOrderEntities, OrderEntity::getRealitymoney);
		BigDecimal retreatMoney = Utils.bigSum(retreatOrderEntities, OrderEntity::getRealitymoney);
		BigDecimal freeMoney = Utils.bigSum(freeOrderEntities, OrderEntity::getShouldmoney);
		BigDecimal invalidMoney = Utils.bigSum(invalidOrderEntities, OrderEntity::getShouldmoney);

		// The headline shows the should-receive total without the on-account amount.
		lblShouldAmount.setText(String.format(I18n.t("<html><p>应收金额</p><p>%s</p></html>"), isShowAmount ? shouldMoney.toPlainString() : hideAmountName));
		lblShouldAmount.setBackground(App.Swing.COMMON_ORANGE);
		lblRealAmount.setText(String.format(I18n.t("<html><p>实收金额</p><p align=\"center\">%s</p></html>"), isShowAmount ? realityMoney.toPlainString() : hideAmountName));
		lblRealAmount.setBackground(App.Swing.COMMON_GREEN);
		// The table row adds the on-account total. For example, orders of 100 plus method-11
		// payments of 20 show 100 in the label and 120 in the row.
		orderInfoList.add(new RowDataDto(I18n.t("应收金额"), shouldMoney.add(companyAmount)));
		orderInfoList.add(new RowDataDto(I18n.t("实收金额"), realityMoney));
		orderInfoList.add(new RowDataDto(I18n.t("优惠金额"), discountAmount));
		orderInfoList.add(new RowDataDto(I18n.t("找零金额"), smallChangeAmount));

		// Rounds to 2 places with mode 4 (half-up); the empty check avoids dividing by zero. For
		// example, 100 over 3 orders gives 33.33, and 101 over 6 gives 16.83.
		orderInfoList.add(new RowDataDto("单均消费", Utils.isEmpty(orderEntities) ? BigDecimal.ZERO
				: realityMoney.divide(BigDecimal.valueOf(orderEntities.size()), 2, 4)));

		// The same rounding per diner. For example, 100 over 8 diners gives 12.50.
		orderInfoList.add(new RowDataDto("人均消费",
				mealsNumber == 0 ? BigDecimal.ZERO : realityMoney.divide(BigDecimal.valueOf(mealsNumber), 2, 4)));
		// The on-account amount and its count come from the method-11 payment records.
		orderInfoList.add(new RowDataDto(I18n.t("挂账金额"), companyAmount));
		orderInfoList.add(new RowDataDto("挂账数", BigDecimal.valueOf(companyQty)));
		orderInfoList.add(new RowDataDto("反结账金额", antiCheckoutMoney));
		// Each count row uses the size of its own query result, or zero when that result is empty.
		orderInfoList.add(new RowDataDto("反结账数",
				Utils.isEmpty(antiCheckoutOrderEntities) ? BigDecimal.ZERO
						: BigDecimal.valueOf(antiCheckoutOrderEntities.size())));
		orderInfoList.add(new RowDataDto("部分退菜金额", retreatMoney));
		orderInfoList.add(new RowDataDto("部分退菜数",
				Utils.isEmpty(retreatOrderEntities) ? BigDecimal.ZERO : BigDecimal.valueOf(retreatOrderEntities.size())));
		orderInfoList.add(new RowDataDto("免单金额", freeMoney));
		orderInfoList.add(new RowDataDto("免单数",
				Utils.isEmpty(freeOrderEntities) ? BigDecimal.ZERO : BigDecimal.valueOf(freeOrderEntities.size())));
		orderInfoList.add(new RowDataDto("作废金额", invalidMoney));
		orderInfoList.add(new RowDataDto("作废数", Utils.isEmpty(invalidOrderEntities) ? BigDecimal.ZERO
				: BigDecimal.valueOf(invalidOrderEntities.size())));

		// The right table lists payment rows first and then source-type rows.
		paySummaryData.addAll(paymentSummyData);
		paySummaryData.addAll(memberSummyData);
		tableSet(orderInfoList, orderTypeRows, paySummaryData);

	}

	/**
	 * 渲染表格
	 * 
	 * @param orderInfo  订单信息
	 * @param orderType  订单类型统计
	 * @param paySummary 支付汇总
	 */
	private void tableSet(List<RowDataDto> orderInfo, List<RowDataDto> orderType, List<RowDataDto> paySummary) {

		// One header vector is shared by both new models.
		Vector headerVector = new Vector();
		headerVector.add(I18n.t("名称"));
		headerVector.add("金额/数量");
		// The left table shows the order summary rows and then the per-type rows.
		List<RowDataDto> rowDataDtos = new ArrayList<>();
		rowDataDtos.addAll(orderInfo);
		rowDataDtos.addAll(orderType);

		Vector leftDataVector = new Vector();
		for (RowDataDto rowDataDto : rowDataDtos) {

			Vector<Object> rowDataVector = new Vector<>();
			// The placeholder is used unless amounts are shown.
			String value = hideAmountName;
			if (isShowAmount) {
				// stripTrailingZeros then toPlainString turns 50.00 into "50" and 12.50 into
				// "12.5", and keeps 100 as "100" rather than "1E+2".
				value = rowDataDto.getValue().stripTrailingZeros().toPlainString();
			}
			rowDataVector.add(rowDataDto.getText());
			rowDataVector.add(value);
			leftDataVector.add(rowDataVector);

		}
		// A new model replaces the previous one on every run, so old rows never linger.
		DefaultTableModel leftTableModel = new DefaultTableModel();
		leftTableModel.setDataVector(leftDataVector, headerVector);
		tableLeft.setModel(leftTableModel);

		// The right table is built the same way from the payment and source-type rows.
		Vector rightDataVector = new Vector();
		for (RowDataDto rowDataDto : paySummary) {
			Vector rowDataVector = new Vector();
			String value = hideAmountName;
			if (isShowAmount) {
				value = rowDataDto.getValue().stripTrailingZeros().toPlainString();
			}
			rowDataVector.add(rowDataDto.getText());
			rowDataVector.add(value);
			rightDataVector.add(rowDataVector);
		}
		DefaultTableModel rightTableModel = new DefaultTableModel();
		rightTableModel.setDataVector(rightDataVector, headerVector);
		tableRight.setModel(rightTableModel);

	}

}
