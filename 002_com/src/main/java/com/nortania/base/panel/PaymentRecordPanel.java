/*
 * Shows payment records in a paged, filterable table under a back-navigation bar. getContentPanel
 * builds three parts: a header with a row-count label, a filter bar (date range, operator combo,
 * text box) and a JPageTable whose getData hands each page to the payment record service. The
 * search button's listener gathers the filters into a parameter map, calls table.search with it
 * and then rewrites the count label. The panel clicks search once after it is assembled.
 * instance() shares one panel, and load() re-runs the table's no-argument search.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App.Swing;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.PaymentRecordDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;
import com.nortania.swing.JPageTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import static com.nortania.acumen.utils.Utils.getImageIcon;
import static com.nortania.acumen.utils.Utils.greaterZero;
import static com.nortania.acumen.utils.Utils.isNotEmpty;

public class PaymentRecordPanel extends JPanel implements ILoad {

	/**
	 * Set on the first instance() call and returned unchanged by every later call.
	 */
	static PaymentRecordPanel paymentRecordPanel;

	static final String COMPONENT_NAME = "PaymentRecordPanel";

	/**
	 * Rewritten by the search listener after each search, starting with the click at the end of
	 * getContentPanel.
	 */
	JLabel lblItemsCount;
	/**
	 * Assigned in getContentPanel, so load() and the search listener only work once construction
	 * has finished.
	 */
	JPageTable<PaymentRecordDto> table;

	public PaymentRecordPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		initComponents();
	}

	private void initComponents() {
		// The content is built first, and that build already runs the initial search before the
		// navigation bar is added.
		add(getContentPanel(), BorderLayout.CENTER);
		// 导航按钮
		add(BackNavigationBarPanel.load("SettingPanel", I18n.t("支付记录")), BorderLayout.NORTH);
	}

	public JPanel getContentPanel() {

		JPanel contentPanel = new JPanel(new BorderLayout());

		// 上
		JLabel lblTitle = new JLabel(I18n.t("支付记录"));
		lblItemsCount = new JLabel(I18n.t("共 50项"));

		JPanel cTopPanel = new JPanel();
		cTopPanel.setBorder(Swing.BOMMON_BORDER);
		cTopPanel.setBackground(Color.WHITE);

		GroupLayout ctopLayout = new GroupLayout(cTopPanel);
		cTopPanel.setLayout(ctopLayout);

		ctopLayout.setHorizontalGroup(ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(ctopLayout
				.createSequentialGroup().addContainerGap()
				.addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(ComponentPlacement.RELATED, 700, Short.MAX_VALUE)
				.addComponent(lblItemsCount, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
				.addGap(30, 30, 30)));

		ctopLayout.setVerticalGroup(ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
				.addComponent(lblItemsCount, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE));
		// /上

		// start Div
		JPanel cContentPanel = new JPanel(new BorderLayout());
		// The filter widgets are assigned before the listener and the closing doClick, because
		// both read them.
		operatePanel = new JPanel();

		btnDel = new JButton();
		btnSearch = new JButton();
		comEmployee = new JComboBox<JOption>();
		txtLike = new JTextField();
		JLabel jLabel1 = new JLabel();
		txtEndTime = new JDatePicker();
		JLabel jLabel2 = new JLabel();
		txtBeginTime = new JDatePicker();
		JLabel jLabel3 = new JLabel();
		JLabel jLabel4 = new JLabel();

		btnDel.setText(I18n.t("删 除"));
		btnDel.setIcon(getImageIcon("/images/".concat("删除.png")));
		btnDel.setBackground(new Color(255, 255, 255));
		btnDel.setBorder(Swing.BUTTON_BORDER);
		// The delete button takes up layout space but stays hidden, and no action is attached to
		// it here.
		btnDel.setVisible(false);

		btnSearch.setText(I18n.t("查 询"));
		btnSearch.setBackground(Swing.COMMON_ORANGE);
		btnSearch.setForeground(new Color(255, 255, 255));
		btnSearch.addActionListener(e -> {

			// A fresh map on every click means an emptied filter drops its key instead of keeping
			// the previous value.
			Map<String, Object> params = new HashMap<>();
			Date beginTime = txtBeginTime.getDates();
			if (beginTime != null) {
				// A null picker date leaves its key out, so that side of the range is open; the
				// begin date goes through stampToDay and the end date through stampToDayEnd.
				params.put("beginTime", DateUtils.stampToDay(beginTime));
			}
			Date endTime = txtEndTime.getDates();
			if (endTime != null) {
				params.put("endTime", DateUtils.stampToDayEnd(endTime));
			}
			// The leading "all" option carries id -1, which fails greaterZero, so choosing it
			// sends no employeeId key.
			Integer employeeId = comEmployee.getSelectedItem().getIntValue();
			if (greaterZero(employeeId)) {
				params.put("employeeId", employeeId);
			}
			String likeText = txtLike.getText();
			if (isNotEmpty(likeText)) {
				params.put("likeVal", likeText);
			}

			// The count is read only after search returns, so the label reflects the rows the
			// table now holds.
			table.search(params);
			lblItemsCount.setText(I18n.t("共 ") + Integer.toString(table.getRowCount()) + I18n.t("项"));
		});

		// 查询数据
		List<UserEntity> userEntities = GetSqlite.getUserService().selectAll();
		// Synthetic "all" option inserted at index 0. add(0, …) changes the list returned by
		// selectAll, so that list must accept insertion.
		UserEntity allUser = new UserEntity();
		allUser.setId(-1);
		allUser.setNickname(I18n.t("全部"));
		userEntities.add(0, allUser);
		// Each user becomes an option of nickname and id, and they follow the "all" entry in
		// selectAll order.
		JOption[] options = userEntities.stream().map(u -> new JOption(u.getNickname(), u.getId()))
				.toArray(JOption[]::new);
		comEmployee.setModel(options);

		jLabel1.setFont(FontConfig.baseFont_14);
		jLabel1.setText(I18n.t("操作员:"));

		txtEndTime.setFormats("yyyy-MM-dd");
		// With both pickers set to today, the first automatic search covers a single day: today
		// through today.
		txtEndTime.setDateToToday();

		txtBeginTime.setFormats("yyyy-MM-dd");
		txtBeginTime.setDateToToday();

		jLabel2.setText(I18n.t("至"));

		jLabel3.setFont(FontConfig.baseFont_14);
		jLabel3.setText(I18n.t("操作时间:"));

		jLabel4.setFont(FontConfig.baseFont_14);
		jLabel4.setText(I18n.t("内容:"));

		GroupLayout btnDelLayout = new GroupLayout(operatePanel);
		operatePanel.setLayout(btnDelLayout);
		// Left to right: hidden delete button, a stretchable gap, time range, operator, content
		// filter and search button.
		btnDelLayout.setHorizontalGroup(btnDelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				btnDelLayout
						.createSequentialGroup().addContainerGap()
						.addComponent(btnDel, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED, 131, Short.MAX_VALUE).addComponent(jLabel3)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(txtBeginTime, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jLabel2)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(txtEndTime, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18).addComponent(jLabel1).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(comEmployee, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(jLabel4)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(txtLike, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));
		btnDelLayout.setVerticalGroup(btnDelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(btnDelLayout.createSequentialGroup().addContainerGap()
						.addGroup(btnDelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(btnDel, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
								.addComponent(btnSearch, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(txtLike).addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(comEmployee).addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(txtEndTime, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
								.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(txtBeginTime, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
								.addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addContainerGap()));

		// 表格定义
		table = new JPageTable<PaymentRecordDto>() {

			// JPageTable calls this with the page to fetch; it adds an orderBy parameter and
			// returns the service's rows for that page.
			@Override
			public List<PaymentRecordDto> getData(Pages<?> page) {
				page.putParam("orderBy", "orderBy");
				return GetSqlite.getPaymentRecordService().selectDtoByPage(page);
			}

			@Override
			public String[] getRowData(PaymentRecordDto e) {
				// Cells must follow the order of getColumnNames. The rate is formatted to four
				// decimals (7.1 becomes "7.1000"), and a null rate gives a null cell. The payment
				// amount must be non-null because toString is called on it directly.
				return new String[] { e.getSourceTypeText(), e.getRecordTypeText(), e.getPaymentMethodText(),
						e.getPaymentAmount().toString(),
						e.getMethodExchange() == null ? null : String.format("%.4f", e.getMethodExchange().doubleValue()),
						Utils.toString(e.getMethodExchangeAmount()), e.getRemarks(), e.getStatusText(),
						DateUtils.dateToDateTimeStr(e.getCreateTime()), e.getEmployeeName() };
			}

			@Override
			public String[] getColumnNames() {
				// The ten headers must match getRowData in both count and order.
				return new String[] { I18n.t("交易类别"), I18n.t("类型"), I18n.t("支付方式"), I18n.t("支付金额"),
						I18n.t("汇率"), I18n.t("实际付款金额"), I18n.t("备注/说明"), I18n.t("状态"),
						I18n.t("创建时间"), I18n.t("操作员工") };
			}
		};

		cContentPanel.add(operatePanel, BorderLayout.NORTH);
		cContentPanel.add(table.getConentPanel(), BorderLayout.CENTER);

		// These components are assembled before the search click that follows, because that click
		// needs the table and filters in place.
		contentPanel.add(cTopPanel, BorderLayout.NORTH);
		contentPanel.add(cContentPanel, BorderLayout.CENTER);
		// 执行查询
		btnSearch.doClick();
		return contentPanel;
	}

	/**
	 * Creates the panel on the first call and returns the same instance after that.
	 */
	public static PaymentRecordPanel instance() {
		if (paymentRecordPanel == null) {
			paymentRecordPanel = new PaymentRecordPanel();
		}
		return paymentRecordPanel;
	}

	/**
	 * Declared here but assigned in getContentPanel.
	 */
	private JPanel operatePanel;
	private JButton btnSearch;
	private JButton btnDel;
	private JDatePicker txtBeginTime;
	private JDatePicker txtEndTime;
	private JComboBox<JOption> comEmployee;
	private JTextField txtLike;

	/**
	 * The ILoad hook calls the no-argument search, so the filter fields are not gathered into a
	 * map and the count label is not rewritten.
	 */
	@Override
	public void load() {
		table.search();
	}
}
