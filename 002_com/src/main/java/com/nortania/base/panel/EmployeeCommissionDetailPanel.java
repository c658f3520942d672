/*
 * Shows a filterable, paged list of per-dish employee commission records, with totals and
 * spreadsheet export. The top bar holds a date range, a text box, an employee combo and a search
 * button. findOrderInfo reads those controls into a parameter map and hands it to the inner
 * DataTable, which fetches pages from the employee commission service. After each search the
 * totals label is rebuilt from every row matching the same parameters, not just the visible page,
 * and export writes that same full set. instance() hands out one shared panel.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.ButtonEntityDto;
import com.nortania.acumen.dto.EmployeeCommissionDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.EmployeeCommissionEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.ExportExecl;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 员工提成明细
 *
 */
public class EmployeeCommissionDetailPanel extends JPanel implements ILoad {

	private static final long serialVersionUID = -5682763426745826496L;

	private static EmployeeCommissionDetailPanel employeeCommissionDetail;

	public final static String COMPONENT_NAME = "employeeCommissionDetail";

	/**
	 * findOrderInfo scans only this container's direct children for the text box and employee
	 * combo, so moving either one out of it drops that filter from searches.
	 */
	private JPanel topContentTwoPanel;

	// 核心数据
	private DataTable rigthContentPanel;

	/**
	 * Both pickers start at today; a picker whose getDates returns null leaves its bound out of
	 * the query.
	 */
	private JDatePicker txtBeginTime;
	private JDatePicker txtEndTime;
	private JText txtSearch;
	private JButton btnSearch;

	/**
	 * init builds the whole UI and starts the first query in the background, so constructing the
	 * panel already reads from the database.
	 */
	public EmployeeCommissionDetailPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		init();
	}

	public void init() {
		Dimension comboBoxSize = new Dimension(150, 30);

		JPanel topPanel = new JPanel(new GridLayout(1, 1));
		topPanel.setBackground(Color.WHITE);

		topContentTwoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
		topContentTwoPanel.setOpaque(false);

		txtBeginTime = new JDatePicker();
		txtEndTime = new JDatePicker();

		// 时间
		JLabel jlbTime = new JLabel();
		jlbTime.setText(I18n.t("时间："));
		jlbTime.setFont(FontConfig.baseFont_14);

		// 分隔符
		JLabel jlbSeparate = new JLabel();
		jlbSeparate.setText("-");

		txtEndTime.setFormats("yyyy-MM-dd");
		txtEndTime.setDateToToday();

		txtBeginTime.setFormats("yyyy-MM-dd");
		txtBeginTime.setDateToToday();

		txtEndTime.setPreferredSize(new Dimension(160, 30));
		txtBeginTime.setPreferredSize(new Dimension(160, 30));

		topContentTwoPanel.add(jlbTime);
		topContentTwoPanel.add(txtBeginTime);
		topContentTwoPanel.add(jlbSeparate);
		topContentTwoPanel.add(txtEndTime);

		txtSearch = new JText("", I18n.t("搜索：单号,菜品名称"));
		txtSearch.setName("orderCode");
		txtSearch.setPreferredSize(comboBoxSize);
		// Pressing Enter in the search box fires the search button, which runs findOrderInfo;
		// btnSearch is assigned further down in init, but the listener only runs after init has
		// returned.
		txtSearch.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					btnSearch.doClick();
				}
			}
		});

		JComboBox<JOption> jcbEmployee = new JComboBox<>();
		JOption[] jOptions = null;
		// The combo's options decide which employee ids a search can carry: when the identity
		// value is greater than Utils.TWO, only the session user's own id is offered, and everyone
		// else gets the full user list.
		if (Session.getUserInfo().getIdentity().compareTo(Utils.TWO) > 0) {
			// 员工只能查看自己的提成，
			JOption jOption = new JOption(Session.getUserName(), Session.getUserId());
			jOptions = new JOption[1];
			jOptions[0] = jOption;
		} else {
			List<UserEntity> userEntities = GetSqlite.getUserService().selectAll();
			// A synthetic first entry with id -1 stands for all employees; -1 is the sentinel that
			// both init and findOrderInfo skip when adding employeeId, and inserting it needs the
			// list from selectAll to accept add.
			UserEntity userEntity = new UserEntity();
			userEntity.setId(-1);
			userEntity.setNickname(I18n.t("全部员工"));
			userEntities.add(0, userEntity);
			// Each user becomes an option labelled by nickname and carrying its id as a string, so
			// id 7 becomes "7".
			jOptions = userEntities.stream().map(e -> new JOption(e.getNickname(), Utils.toString(e.getId())))
					.toArray(JOption[]::new);
		}

		jcbEmployee.setModel(jOptions);
		jcbEmployee.setPreferredSize(comboBoxSize);

		topContentTwoPanel.add(txtSearch);
		topContentTwoPanel.add(jcbEmployee);

		btnSearch = JButtonBuilder.orangeButton(I18n.t("查 询"), 20);
		btnSearch.setPreferredSize(new Dimension(80, comboBoxSize.height));
		btnSearch.setBackground(App.Swing.COMMON_ORANGE);
		btnSearch.setForeground(Color.WHITE);
		btnSearch.addActionListener(e -> findOrderInfo());

		topContentTwoPanel.add(btnSearch);

		topPanel.add(topContentTwoPanel);

		Map<String, Object> initParams = new HashMap<>();
		// The first load filters by the start of today and by the selected employee; it carries
		// no end time or text filter.
		initParams.put("beginTime", DateUtils.todayStamp());
		// The first option is selected here: the session user's own id for restricted users, or -1
		// for everyone else, which adds no employee filter.
		String initEmployeeId = jcbEmployee.getSelectedItem().getStringValue();
		if (!"-1".equals(initEmployeeId)) {
			initParams.put("employeeId", initEmployeeId);
		}

		rigthContentPanel = new DataTable();
		// The initial query and totals use the background variants, while later searches from
		// findOrderInfo call search and loadStatistics directly.
		rigthContentPanel.searchInBackground(initParams);
		rigthContentPanel.loadStatisticsInBackground();
		JPanel conentPanel = rigthContentPanel.getConentPanel();
		conentPanel.setBorder(App.Swing.TOP_BORDER);

		add(topPanel, BorderLayout.NORTH);
		add(conentPanel, BorderLayout.CENTER);

		txtSearch.requestFocusInWindow();
	}

	/**
	 * Paged table bound to the commission service; page requests and the full-data fetch both go
	 * through getData with the current filter map.
	 */
	class DataTable extends JPageTable<EmployeeCommissionDto> {
		protected JLabel lblStatisticsInfo;

		@Override
		protected void initComponents() {
			super.initComponents();
			// Relies on the base table having put a component at index 1 of conentPanel; that
			// component is moved into a new bottom panel with the totals label placed above it.
			Component component = conentPanel.getComponent(1);
			conentPanel.remove(component);
			JPanel operatePanel = new JPanel();
			operatePanel.setLayout(new BorderLayout());
			operatePanel.add(component, BorderLayout.SOUTH);
			lblStatisticsInfo = new JLabel();
			lblStatisticsInfo.setOpaque(true);
			lblStatisticsInfo.setBackground(Color.WHITE);
			lblStatisticsInfo.setPreferredSize(new Dimension(100, 30));
			lblStatisticsInfo.setFont(FontConfig.roundBoldFont_15);
			operatePanel.add(lblStatisticsInfo, BorderLayout.NORTH);
			conentPanel.add(operatePanel, BorderLayout.SOUTH);
		}

		@Override
		protected String buildStatisticsText() {
			// Totals cover every row matching the current filter, fetched again through
			// getAllData, not only the rows on the visible page.
			List<EmployeeCommissionDto> allData = getAllData();

			// Each BigDecimal column is summed as a double and printed with two decimals; for
			// example, sales amounts 12.50 and 7.25 show as 19.75元.
			double sumSalesQty = allData.stream().map(EmployeeCommissionEntity::getSalesQuantity)
					.mapToDouble(BigDecimal::doubleValue).sum();
			double sumSalesAmount = allData.stream().map(EmployeeCommissionEntity::getSalesAmount)
					.mapToDouble(BigDecimal::doubleValue).sum();
			double sumCommoissionAmount = allData.stream().map(EmployeeCommissionEntity::getCommissionAmount)
					.mapToDouble(BigDecimal::doubleValue).sum();

			return String.format(
					"<html><div style=\"padding-left:15px;\"><span style=\"margin-left:15px;\">总销售数量:<span style=\"color:red\">%.2f</span></span>"
							+ "&nbsp;&nbsp;&nbsp;&nbsp;</span><span style=\"margin-left:15px;\">总销售金额:<span style=\"color:red\">%.2f元</span></span>"
							+ "&nbsp;&nbsp;&nbsp;&nbsp;</span><span style=\"margin-left:15px;\">总提成金额:<span style=\"color:red\">%.2f元</span></span></div></html>",
					sumSalesQty, sumSalesAmount, sumCommoissionAmount);
		}

		@Override
		protected void applyStatisticsText(String text) {
			lblStatisticsInfo.setText(text);
		}

		/**
		 * Synchronous counterpart of the background statistics load, called after each manual
		 * search.
		 */
		public void loadStatistics() {
			applyStatisticsText(buildStatisticsText());
		}

		/**
		 * Copies the current page's filter map into a fresh Pages with a page size of 999999, so
		 * one getData call returns up to that many matching rows for the totals and the export.
		 */
		public List<EmployeeCommissionDto> getAllData() {
			Pages<EmployeeCommissionDto> allPageData = new Pages<>();
			allPageData.setPageSize(999999);
			allPageData.setParams(page.getParams());
			return getData(allPageData);
		}

		@Override
		public String[] getRowData(EmployeeCommissionDto e) {
			// Cell order must match getColumnNames; the export reuses this method, so spreadsheet
			// columns follow the same order.
			String value[] = { DateUtils.dateToDateTimeStr(e.getCreateTime()), e.getOrderCode(), e.getEmployeeName(),
					e.getFoodName(), Utils.toString(e.getSalesQuantity()), Utils.toString(e.getSalesAmount()),
					Utils.toString(e.getCommissionAmount()) };
			return value;
		}

		@Override
		public String[] getColumnNames() {
			return new String[] { I18n.t("销售时间"), I18n.t("单号"), I18n.t("员工"), I18n.t("菜品名称"), I18n.t("销售数量"),
					I18n.t("销售金额"), I18n.t("提成金额"), };
		}

		@Override
		protected int[] getColumnWidth() {
			// Only the first two columns, sale time and order code, get explicit 150-pixel widths;
			// JPageTable handles the other five.
			return new int[] { 150, 150 };
		}

		@Override
		public List<EmployeeCommissionDto> getData(Pages<?> page) {
			return GetSqlite.getEmployeeCommissionService()
					.selectCommissionByPages(page);
		}

		@Override
		public JPanel getOperateButtonPanel() {
			JPanel operateButtonPanel = super.getOperateButtonPanel();
			operateButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));

			List<ButtonEntityDto> btnValues = new ArrayList<>();
			// The button name "export" is the key that the click handler switches on.
			btnValues.add(new ButtonEntityDto(I18n.t("导出"), "export", App.Swing.COMMON_ORANGE, Color.WHITE));

			for (ButtonEntityDto enitty : btnValues) {
				JButton btn = JButtonBuilder.createBgButton(enitty.getText(), enitty.getBackgroundColor(),
						enitty.getColor(), 20);
				btn.setText(enitty.getText());
				btn.setName(enitty.getName());
				btn.setPreferredSize(new Dimension(80, 35));
				btn.setBorder(App.Swing.BUTTON_BORDER);
				btn.addActionListener(e -> {
					JButton source = (JButton) e.getSource();
					String name = source.getName();
					switch (name) {
					case "export":
						// getRowCount checks the table's current rows; when there are none, a
						// message is shown instead of the save dialog.
						if (getRowCount() > 0) {
							String defautlName = "员工提成明细";

							FileDialog fileDialog = new FileDialog(MainFrame.instance(), "保存文件", FileDialog.SAVE);
							fileDialog.setFile(defautlName);
							fileDialog.setVisible(true);
							// FileDialog returns a null directory on cancel, so nothing is
							// written. The file takes the name typed in the dialog.
							if (Utils.isNotEmpty(fileDialog.getDirectory())) {
								ExportExecl<EmployeeCommissionDto> countExportExecl = new ExportExecl<EmployeeCommissionDto>() {
									@Override
									public String[] getRowData(EmployeeCommissionDto employeeCommissionDto) {
										// Delegates to the table, so exported cells are formatted
										// exactly like the displayed ones.
										return rigthContentPanel.getRowData(employeeCommissionDto);
									}
								};
								// A trailing .xls in any letter case is stripped from the chosen
								// name, so report.XLS is passed as report; the rows come from
								// getAllData, so the export covers every match rather than only
								// the current page.
								countExportExecl.export(fileDialog.getFile().replaceFirst("(?i)\\.xls$", ""), fileDialog.getDirectory(), getColumnNames(),
										getAllData());
							}

						} else {
							MessageDialog.show(I18n.t("暂无数据导出!"));
						}
						break;

					default:
						break;
					}
				});
				// Labels longer than three characters get 10-pixel side margins; the default 导出
				// has two characters, but a translated label such as Export has six.
				if (btn.getText().length() > 3) {
					btn.setMargin(new Insets(2, 10, 2, 10));
				}
				operateButtonPanel.add(btn);
			}
			return operateButtonPanel;
		}

	}

	/**
	 * 获取实例
	 */
	public static EmployeeCommissionDetailPanel instance() {
		// Created on the first call; later calls return the same instance, which keeps its filter
		// values and rows.
		if (employeeCommissionDetail == null) {
			employeeCommissionDetail = new EmployeeCommissionDetailPanel();
		}
		return employeeCommissionDetail;
	}

	/**
	 * 查询订单信息
	 */
	private void findOrderInfo() {
		// The map is rebuilt from scratch on each search, so a cleared field drops its filter
		// instead of keeping the previous value.
		Map<String, Object> params = new HashMap<>();
		Component[] components = topContentTwoPanel.getComponents();

		// 开始、结束时间
		Date beginTime = txtBeginTime.getDates();
		if (beginTime != null) {
			// The begin and end dates go through DateUtils.stampToDay and stampToDayEnd
			// respectively before being added as bounds.
			params.put("beginTime", DateUtils.stampToDay(beginTime));
		}
		Date endTime = txtEndTime.getDates();
		if (endTime != null) {
			params.put("endTime", DateUtils.stampToDayEnd(endTime));
		}

		// Every JTextField child with non-empty text writes codeOrFoodName; when there are
		// several, the last one scanned wins.
		Stream.of(components).filter(c -> c instanceof JTextField).forEach(c -> {
			JTextField textField = (JTextField) c;
			String text = textField.getText();
			if (Utils.isNotEmpty(text)) {
				params.put("codeOrFoodName", text);
			}
		});

		// A value of -1, the all-employees entry, adds no employeeId, so the query spans every
		// employee.
		Stream.of(components).filter(c -> c instanceof JComboBox).forEach(e -> {
			JComboBox comboBox = (JComboBox) e;
			String stringValue = comboBox.getSelectedItem().getStringValue();
			if (!"-1".equals(stringValue)) {
				params.put("employeeId", stringValue);
			}
		});

		// search runs first, then loadStatistics rebuilds the totals label through getAllData.
		rigthContentPanel.search(params);
		rigthContentPanel.loadStatistics();
	}

	@Override
	public void load() {
		// Only moves focus to the search box; it does not rerun the query, so results stay as they
		// were last searched.
		txtSearch.requestFocusInWindow();
	}

}
