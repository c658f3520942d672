/*
 * Builds a payment record screen: a paged table of payment records under a back bar to
 * "SettingPanel", with filters for a date range, an operator and free text. The constructor calls
 * initComponents, which builds the content through getContentPanel. That method wires the search
 * button to collect the set filters into a map and pass it to table.search, and defines how the
 * table fetches and formats rows. It then clicks search once, so the table is filled before the
 * panel is shown. instance() hands out one shared panel, and load() re-runs the table's
 * no-argument search.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.PaymentRecordDto;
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
import java.awt.Font;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class PaymentRecordPanel extends JPanel implements ILoad {

	/**
	 * Shared panel returned by instance(), created on the first call and reused after that.
	 */
	static PaymentRecordPanel paymentRecordPanel;

	static final String COMPONENT_NAME = "PaymentRecordPanel";

	JLabel lblItemsCount;
	/**
	 * Created inside getContentPanel, so load() works only after the constructor has finished
	 * building the content.
	 */
	JPageTable<PaymentRecordDto> table;

	private JPanel operatePanel;
	private JButton btnSearch;
	private JButton btnDel;
	private JDatePicker txtBeginTime;
	private JDatePicker txtEndTime;
	private JComboBox<JOption> comEmployee;
	/**
	 * Free text sent to the query under the key likeVal, and only when it is not empty.
	 */
	private JTextField txtLike;

	public PaymentRecordPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		initComponents();
	}

	private void initComponents() {
		add(getContentPanel(), BorderLayout.CENTER);
		// BorderLayout places by region, so adding the navigation bar after the content still puts
		// it on top.
		add(BackNavigationBarPanel.load("SettingPanel", "支付记录"), BorderLayout.NORTH);
	}

	public JPanel getContentPanel() {
		JPanel contentPanel = new JPanel(new BorderLayout());

		JLabel lblTitle = new JLabel("支付记录");
		// Placeholder count; the search click at the end of getContentPanel replaces it before the
		// panel can be shown.
		lblItemsCount = new JLabel("共 50项");

		JPanel cTopPanel = new JPanel();
		cTopPanel.setBorder(App.Swing.BOMMON_BORDER);
		cTopPanel.setBackground(Color.WHITE);
		GroupLayout ctopLayout = new GroupLayout(cTopPanel);
		cTopPanel.setLayout(ctopLayout);
		// Title at 110 px on the left, then a stretchable gap of at least 700 px that pushes the
		// count label to the right edge, with a 30 px right margin.
		ctopLayout.setHorizontalGroup(
			ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(ctopLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(lblTitle,GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 700, Short.MAX_VALUE)
				.addComponent(lblItemsCount,GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
				.addGap(30, 30, 30))
		);
		ctopLayout.setVerticalGroup(
			ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
			.addComponent(lblItemsCount, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
		);

		JPanel cContentPanel = new JPanel(new BorderLayout());

		operatePanel = new JPanel();
		btnDel = new JButton();
		btnSearch = new JButton();
		comEmployee = new JComboBox<>();
		txtLike = new JTextField();
		JLabel jLabel1 = new JLabel();
		txtEndTime = new JDatePicker();
		JLabel jLabel2 = new JLabel();
		txtBeginTime = new JDatePicker();
		JLabel jLabel3 = new JLabel();
		JLabel jLabel4 = new JLabel();

		btnDel.setText("删 除");
		btnDel.setIcon(Utils.getImageIcon("/images/" + "删除.png"));
		btnDel.setBackground(Color.WHITE);
		btnDel.setBorder(App.Swing.BUTTON_BORDER);
		// Hidden; GroupLayout by default leaves invisible components out of the layout, so this
		// button takes no width in the filter row.
		btnDel.setVisible(false);

		btnSearch.setText("查 询");
		btnSearch.setBackground(App.Swing.COMMON_ORANGE);
		btnSearch.setForeground(Color.WHITE);
		// Each filter goes into the map only when it is set, so a missing key means no limit on
		// that field; an empty date picker or empty text adds nothing.
		btnSearch.addActionListener(e -> {
			Map<String, Object> params = new HashMap<>();
			Date beginTime = txtBeginTime.getDates();
			if (beginTime != null) {
				params.put("beginTime", DateUtils.stampToDay(beginTime));
			}
			Date endTime = txtEndTime.getDates();
			if (endTime != null) {
				params.put("endTime", DateUtils.stampToDayEnd(endTime));
			}
			// The "全部" entry has id -1 and fails greaterZero, so choosing it sends no employeeId;
			// choosing an operator with id 3 sends employeeId=3. getSelectedItem() is dereferenced
			// directly, which works because the model always holds at least the "全部" entry.
			Integer employeeId = comEmployee.getSelectedItem().getIntValue();
			if(Utils.greaterZero(employeeId))params.put("employeeId", employeeId);
			String likeText = txtLike.getText();
			if(Utils.isNotEmpty(likeText))params.put("likeVal", likeText);
			table.search(params);
			// The count is read right after the search, so the label matches the rows the table
			// holds for these filters.
			lblItemsCount.setText("共 " + Integer.toString(table.getRowCount()) + "项");
		});

		// add(0, ...) changes the list that selectAll returns, so that list must be modifiable or
		// this throws UnsupportedOperationException.
		List<UserEntity> userEntities = GetSqlite.getUserService().selectAll();
		UserEntity allUser = new UserEntity();
		allUser.setId(-1);
		allUser.setNickname("全部");
		userEntities.add(0, allUser);
		// Each user becomes an option that shows the nickname and carries the id, which the search
		// listener reads through getIntValue.
		JOption[] options = userEntities.stream().map(u -> new JOption(u.getNickname(), u.getId())).toArray(JOption[]::new);
		comEmployee.setModel(options);
		jLabel1.setFont(new Font("宋体", 0, 14));
		jLabel1.setText("操作员:");

		txtEndTime.setFormats("yyyy-MM-dd");
		// Both pickers start at today, so the first search run at the end of this method covers
		// only today's records.
		txtEndTime.setDateToToday();
		txtBeginTime.setFormats("yyyy-MM-dd");
		txtBeginTime.setDateToToday();
		jLabel2.setText("至");

		jLabel3.setFont(new Font("宋体", 0, 14));
		jLabel3.setText("操作时间:");

		jLabel4.setFont(new Font("宋体", 0, 14));
		jLabel4.setText("内容:");

		// Hidden delete button on the left, a stretchable gap of at least 131 px, then the date
		// range, operator, text field and search button packed to the right.
		GroupLayout btnDelLayout = new GroupLayout(operatePanel);
		operatePanel.setLayout(btnDelLayout);
		btnDelLayout.setHorizontalGroup(
			btnDelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(btnDelLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(btnDel,GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 131, Short.MAX_VALUE)
				.addComponent(jLabel3)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(txtBeginTime,GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jLabel2)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(txtEndTime,GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addComponent(jLabel1)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(comEmployee,GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jLabel4)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(txtLike,GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(btnSearch,GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
				.addContainerGap()
			)
		);
		btnDelLayout.setVerticalGroup(
			btnDelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(btnDelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(btnDelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(btnDel,GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
					.addComponent(btnSearch, GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(txtLike)
					.addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(comEmployee)
					.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(txtEndTime,GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
					.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(txtBeginTime,GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
					.addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap()
			)
		);

		table = new JPageTable<PaymentRecordDto>() {

			// Called by the table with a page object that carries the search parameters; the
			// orderBy parameter is added to it on every fetch before the service query runs.
			public List<PaymentRecordDto> getData(Pages<?> page) {
				page.putParam("orderBy", "orderBy");
				return GetSqlite.getPaymentRecordService().selectDtoByPage(page);
			}

			// The ten values must stay in the same order as getColumnNames. The exchange rate
			// keeps four decimals, so 7.1 shows as "7.1000", and a null rate stays null.
			// getPaymentAmount() must not be null, since toString is called on it directly.
			public String[] getRowData(PaymentRecordDto e) {
				return new String[]{
					e.getSourceTypeText(),
					e.getRecordTypeText(),
					e.getPaymentMethodText(),
					e.getPaymentAmount().toString(),
					e.getMethodExchange()==null?null:String.format("%.4f", e.getMethodExchange().doubleValue()),
					Utils.toString(e.getMethodExchangeAmount()),
					e.getRemarks(),
					e.getStatusText(),
					DateUtils.dateToDateTimeStr(e.getCreateTime()),
					e.getEmployeeName()
				};
			}

			public String[] getColumnNames() {
				// Ten column titles, matching the ten values from getRowData position by position.
				return new String[] {"交易类别","类型", "支付方式", "支付金额", "汇率", "实际付款金额", "备注/说明","状态", "创建时间", "操作员工"};
			}
		};

		cContentPanel.add(operatePanel, BorderLayout.NORTH);
		cContentPanel.add(table.getConentPanel(), BorderLayout.CENTER);

		contentPanel.add(cTopPanel, BorderLayout.NORTH);
		contentPanel.add(cContentPanel, BorderLayout.CENTER);

		// Runs the search listener right away; it must come after the table is assigned, because
		// the listener calls table.search.
		btnSearch.doClick();
		return contentPanel;
	}

	/**
	 * Creates the shared panel on the first call and returns that same panel on later calls.
	 */
	public static PaymentRecordPanel instance() {
		if (paymentRecordPanel == null) {
			paymentRecordPanel = new PaymentRecordPanel();
		}
		return paymentRecordPanel;
	}

	@Override
	public void load() {
		table.search();
	}
}
