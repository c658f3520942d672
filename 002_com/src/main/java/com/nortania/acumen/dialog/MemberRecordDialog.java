/*
 * Shows one member's history in a four-tab dialog: account transactions, points changes, a list of
 * once-card projects, and once-card usage detail. Each tab wraps a paged table whose getData adds
 * the member id to the page parameters before calling MemberSynchronized. The constructor stores
 * that id in a static field, and every table reads it. A shared top bar holds a date range, a
 * category combo box, a project-name field and a query button. Switching tabs changes which of
 * these controls show and which options the combo box offers. The query button builds a parameter
 * map for the selected tab only. The account tab adds a refund action and the once-card list adds
 * an extension action; both reload their table after the server reports success.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberAccountRecordDto;
import com.nortania.acumen.dto.MemberIntegralRecordDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberOnceCardProjectEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.service.impl.OrderService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JDialog;
import com.nortania.swing.JOption;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JText;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**会员记录窗口 */
public class MemberRecordDialog extends JDialog {

	// 消费记录
	JPageTable<MemberAccountRecordDto> accountRecordTable;
	// 积分记录
	JPageTable<MemberIntegralRecordDto> integralRecordTable;
	//项目列表
	JPageTable<MemberOnceCardProjectEntity> onceCardRecordTable;
	//项目详情
	JPageTable<MemberOnceCardProjectEntity> onceCardDetailTable;
	//头部面板
	private static JPanel topPanel;
	// 日期选择
	private JDatePicker txtBeginTime,txtEndTime;
	// 充值记录分类
	private static String[] WATER_CATEGORY_TEXT;

	// 积分记录分类
	private static String[] RECORD_CATEGORY_TEXT;

	// 记录金额/积分符号
	static String[] SYMBOL_TEXT = { "", "-" };

	// 会员id
	static Integer memberId;

	/**
	 * Fails fast on a null id, because every table's getData puts memberId into its query
	 * parameters.
	 */
	public MemberRecordDialog(Integer memberId) {
		super(I18n.t("会员记录"));
		if (memberId == null) {
			throw new NullPointerException("memberId is null");
		}
		// The field is static, so it holds the id passed to the most recently built dialog, and
		// all of that dialog's tables read it.
		MemberRecordDialog.memberId = memberId;

		//记录分类加载
		WATER_CATEGORY_TEXT = MemberAccountRecordDto.WATER_CATEGORY_TEXT;
		RECORD_CATEGORY_TEXT = MemberIntegralRecordDto.RECORD_CATEGORY_TEXT;
		// Both category arrays and memberId are assigned before this call; contentPanel and the
		// table getData methods read them.
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		JPanel jPanel = new JPanel();
		jPanel.setPreferredSize(new Dimension(1024, 610));
		// 头部面板
		topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,10, 5));
		topPanel.setPreferredSize(new Dimension(1024, 40));
		
		txtBeginTime = new JDatePicker();
		txtEndTime = new JDatePicker();
			
		// 时间选项
		JLabel jlbTime = new JLabel();
		jlbTime.setText(I18n.t("  时间："));
		jlbTime.setFont(FontConfig.baseFont_14);
		// 至
		JLabel jlbSeparate = new JLabel();
		jlbSeparate.setText("-");
		//结束时间
		txtEndTime.setFormats("yyyy-MM-dd HH:mm:ss");
		//设置日期
		txtEndTime.setDates(DateUtils.dateAdd(1));
		txtEndTime.setPreferredSize(new Dimension(160, 35));
		
		//开始时间
		txtBeginTime.setFormats("yyyy-MM-dd HH:mm:ss");
		txtBeginTime.setDateToToday();
		txtBeginTime.setPreferredSize(new Dimension(160, 35));
		topPanel.add(jlbTime);
		topPanel.add(txtBeginTime);
		topPanel.add(jlbSeparate);
		topPanel.add(txtEndTime);

		//初始化分类下拉框
		JComboBox<JOption> comboBox = new JComboBox<>();
		comboBox.setPreferredSize(new Dimension(150, 35));
		JOption allType = new JOption(I18n.t("全部类型"), -1);

		//积分类型加载
		List<JOption> list = new ArrayList<>();
		int j = 0;
		// Builds one option per category whose translated label is not empty. Each option keeps
		// its array index i as its value, so the filter sent to the server still matches the
		// category code. Example: labels {"", "A", "B"} give options A=1 and B=2, and index 0 is
		// skipped.
		for (int i = 0; i < RECORD_CATEGORY_TEXT.length; i++) {
			if (Utils.isNotEmpty(I18n.t(RECORD_CATEGORY_TEXT[i]))) {
				JOption jOption = new JOption(I18n.t(RECORD_CATEGORY_TEXT[i]), i);
				list.add(jOption);
				j++;
			}
		}

		// j counts the options kept, so the array holds them plus the leading "all" entry. The
		// same allType object (value -1) heads both the points and the water arrays.
		JOption[] recordOptions = new JOption[j + 1];
		// 第一个为全部
		recordOptions[0] = allType;
		for (int i = 0; i < list.size(); i++) {
			recordOptions[i + 1] = list.get(i);
		}

		//充值类型加载
		List<JOption> waterList = new ArrayList<>();
		int k = 0;
		for (int i = 0; i < WATER_CATEGORY_TEXT.length; i++) {
			if (Utils.isNotEmpty(I18n.t(WATER_CATEGORY_TEXT[i]))) {
				JOption jOption = new JOption(I18n.t(WATER_CATEGORY_TEXT[i]), i);
				waterList.add(jOption);
				k++;
			}
		}
		JOption[] waterOptions = new JOption[k + 1];
		// 第一个为全部
		waterOptions[0] = allType;
		for (int i = 0; i < waterList.size(); i++) {
			waterOptions[i + 1] = waterList.get(i);
		}
		// The account tab is selected first, so the combo box starts with the water categories and
		// "all" selected.
		comboBox.setModel(waterOptions);
		comboBox.setSelectedItem(waterOptions[0]);

		topPanel.add(comboBox);

		//次卡项目搜索框
		JText txtSearch = new JText("", I18n.t("搜索：项目名称"));
		txtSearch.setPreferredSize(new Dimension(150, 35));

		//查询按钮
		JButton btnSearch = new JButton();
		btnSearch.setText(I18n.t("查 询"));
		btnSearch.setPreferredSize(new Dimension(80, 35));
		btnSearch.setBackground(App.Swing.COMMON_ORANGE);
		btnSearch.setForeground(Color.WHITE);
		
		
		topPanel.add(txtSearch);
		topPanel.add(btnSearch);
		// The project-name field is only used by the two once-card tabs, so it starts hidden.
		txtSearch.setVisible(false);
		
		// 内容面板
		JTabbedPane contentPanel = new JTabbedPane(JTabbedPane.TOP);
		contentPanel.setPreferredSize(new Dimension(1024, 560));
		contentPanel.setFocusable(false);
		contentPanel.setUI(new CustomTabbedPaneUI());
		contentPanel.addTab(I18n.t("消费记录"), getAccountRecordPanel());
		contentPanel.addTab(I18n.t("积分记录"), getIntegralRecordPanel());
		contentPanel.addTab(I18n.t("次卡列表"), getOnceCardRecordPanel());
		contentPanel.addTab(I18n.t("次卡详情"), getOnceCardDetailPanel());
		
		// 标签页切换监听事件
		contentPanel.addChangeListener(e -> {
			int i = contentPanel.getSelectedIndex();

			// Each switch replaces the combo model and reselects "all", so a category picked on
			// one tab never carries over to the other.
			switch (i) {
			case 0:
				jlbTime.setText(I18n.t("  时间："));
				txtBeginTime.setVisible(true);
				txtEndTime.setVisible(true);
				jlbSeparate.setVisible(true);
				// 充值消费分类
				comboBox.setModel(waterOptions);
				comboBox.setSelectedItem(waterOptions[0]);
				txtSearch.setVisible(false);
				comboBox.setVisible(true);
				break;
			case 1:
				jlbTime.setText(I18n.t("  时间："));
				txtBeginTime.setVisible(true);
				txtEndTime.setVisible(true);
				jlbSeparate.setVisible(true);
				// 积分记录分类
				comboBox.setModel(recordOptions);
				comboBox.setSelectedItem(recordOptions[0]);
				txtSearch.setVisible(false);
				comboBox.setVisible(true);

				break;

			// The project list is filtered by name only, so the date pickers and the combo box are
			// hidden.
			case 2:
				jlbTime.setText(I18n.t("  项目名称："));
				txtBeginTime.setVisible(false);
				txtEndTime.setVisible(false);
				jlbSeparate.setVisible(false);
				txtSearch.setVisible(true);
				comboBox.setVisible(false);
				break;
			// The detail tab filters by both the date range and the project name; no category
			// filter applies.
			case 3:
				jlbTime.setText(I18n.t("  时间："));
				txtBeginTime.setVisible(true);
				txtEndTime.setVisible(true);
				jlbSeparate.setVisible(true);
				txtSearch.setVisible(true);
				comboBox.setVisible(false);
				break;
			default:
				break;
			}
		});
		// jPanel keeps JPanel's default FlowLayout, so the layout constraints have no effect. The
		// two panels are placed in the order they are added, with the top bar first.
		jPanel.add(topPanel, BorderLayout.EAST);
		jPanel.add(contentPanel, BorderLayout.CENTER);

		// 查询事件
		btnSearch.addActionListener(e -> {
			String beginTime = DateUtils.dateToDateStr(txtBeginTime.getDates(), "yyyy-MM-dd HH:mm:ss");
			String endTime = DateUtils.dateToDateStr(txtEndTime.getDates(), "yyyy-MM-dd HH:mm:ss");
			String content = txtSearch.getText().trim();
			JOption selectedItem = comboBox.getSelectedItem();
			Integer intValue = null;
			intValue = selectedItem.getIntValue();
			// The "all" option carries -1, so any negative value becomes null and the server
			// applies no category filter.
			if (intValue < 0) {
				intValue = null;
			}
			// Blank or whitespace-only search text is sent as null rather than as an empty
			// pattern.
			if (Utils.isEmpty(content)) {
				content = null;
			}
			Map<String, Object> params = new HashMap<>();
			params.put("memberId", memberId);
			params.put("beginTime", beginTime);
			params.put("endTime", endTime);
			// Only the visible tab's table is searched, with keys named for that tab. The other
			// tables keep their last results.
			int i = contentPanel.getSelectedIndex();
			switch (i) {
			case 0:
				params.put("waterCategory", intValue);
				accountRecordTable.search(params);
				break;
			case 1:
				params.put("recordCategory", intValue);
				integralRecordTable.search(params);
				break;
			case 2:
				// The project list ignores the date range, so both date keys are dropped. The same
				// fixed createTime and balanceCount values that its getData adds are passed here
				// as well.
				params.remove("beginTime");
				params.remove("endTime");
				params.put("createTime", "createtime");
				params.put("balanceCount", 0);
				params.put("projectLike", content);
				onceCardRecordTable.search(params);
				break;
			case 3:
				// The detail search keeps the date range and adds the name filter.
				params.put("projectLike", content);
				onceCardDetailTable.search(params);
				break;
			default:
				break;
			}

		});

		return jPanel;
	}
	
	/**次卡详情*/
	private Component getOnceCardDetailPanel() {
		JPanel jPanel = new JPanel(new BorderLayout());
		this.onceCardDetailTable = new JPageTable<MemberOnceCardProjectEntity>() {

			@Override
			public List<MemberOnceCardProjectEntity> getData(Pages<?> page) {
				// Putting memberId on every page load keeps paging and plain search() calls
				// limited to this member.
				page.putParam("memberId", memberId);
				return MemberSynchronized
						.selectOnceCardRecord(page);
			}
			
			
			@Override
			protected String[] getRowData(MemberOnceCardProjectEntity e) {
				// A positive usage count gets a "+" prefix, and zero or negative values are shown
				// as they are. For example, 3 becomes "+3" and -1 stays "-1".
				String[] rowData = new String[] {
						e.getProjectName(),// 项目名称
						e.getProjectCode(),// 项目编号
						Utils.toString(e.getTotalCount()),// 项目总数
						Utils.toString(e.getUserCount().intValue() > 0 ? "+".concat(Utils.toString(e.getUserCount())) : e.getUserCount()),// 本次使用
						Utils.toString(e.getBalaceCount()),// 剩余次数
						e.getRemark(),//备注
						Utils.toString(e.getOperatorId()),//操作员
						DateUtils.dateToDateStr(e.getUpdateTime(), "yyyy-MM-dd HH:mm:ss")// 时间
				};
				return rowData;
			}
			@Override
			protected int[] getColumnWidth() {
				// There are eight widths, one for each of the eight columns below, in the same
				// order.
				return new int[] { 150, 150, 90, 90, 90, 200,90,160 };// 宽度
			}
			@Override
			protected String[] getColumnNames() {
				return new String[] { I18n.t("项目名称"), I18n.t("项目编号"), I18n.t("项目总数"), I18n.t("本次使用"), I18n.t("剩余次数"), I18n.t("备注"),I18n.t("操作员")
						,I18n.t("时间")};
			}

		};
		// 初始查询
		onceCardDetailTable.search();

		// 添加界面内容
		jPanel.add(onceCardDetailTable.getConentPanel(), BorderLayout.CENTER);

		return jPanel;
	}



	private JPanel getAccountRecordPanel() {
		JPanel contentPanel = new JPanel(new BorderLayout());
		//消费记录
		accountRecordTable = new JPageTable<MemberAccountRecordDto>() {

			@Override
			public List<MemberAccountRecordDto> getData(Pages<?> page) {
				// The member id is added on every load, including the initial search() with no
				// parameters.
				page.putParam("memberId", memberId);
				return MemberSynchronized.findAccountRecordByPage(page);
			}

			@Override
			public String[] getRowData(MemberAccountRecordDto e) {
				// The amount is shown as an absolute value, so its sign comes only from
				// SYMBOL_TEXT indexed by waterType. Type 0 gives no prefix and type 1 gives "-",
				// so an amount of -30.00 with type 1 shows "-30.00". Any waterType other than 0 or
				// 1 would fall outside that array.
				String[] rowData = new String[] {
						DateUtils.stampToDateStr(e.getCreateTime(), "yyyy-MM-dd HH:mm"),// 时间
						e.getWaterCategoryText(),// 类型
						Utils.ifNull(e.getWaterCode(), I18n.t("无")),// 单号
						SYMBOL_TEXT[e.getWaterType()] + Utils.toString(e.getAmount().abs()),// 交易金额
						e.getPayTypeText(),//支付方式
						e.getPayAmount() == null ? "-" : Utils.toString(e.getPayAmount()),//支付金额
						Utils.toString(e.getAfterAmount()),// 余额
						e.getEmployeeName(),// 操作员
						e.getRemarks(),// 备注
						e.getStatusText()//状态
				};
				return rowData;
			}

			@Override
			public String[] getColumnNames() {
				return new String[] { I18n.t("时间"), I18n.t("类型"), I18n.t("单号"), I18n.t("交易金额"),I18n.t("支付方式") ,I18n.t("支付金额") ,I18n.t("余额"),
						I18n.t("操作员"), I18n.t("备注"),I18n.t("状态") };
			}

			@Override
			public JPanel getOperateButtonPanel() {
				// 退款按钮事件
				ActionListener btnListener = e -> {
						// Does nothing when no row is selected.
						MemberAccountRecordDto selectedEntity = accountRecordTable.getSelectedEntity();
						if (selectedEntity == null) {
							return;
						}
						// 点击选中行id
						Integer recordId = selectedEntity.getRecordId();
						//判断是否退款
						Integer status = selectedEntity.getStatus();
						// 交易类型
						Integer category = selectedEntity.getWaterCategory();
						JButton curBtn = (JButton) e.getSource();
						// A refund is attempted only when the status equals Utils.ZERO and the
						// category equals Utils.ONE. Otherwise the outer branch reports the row as
						// already refunded, and the inner branch says only recharge orders can be
						// refunded.
						if (status.equals(Utils.ZERO)) {
							// The permission check runs before any lookup, and a failed check ends
							// the handler silently.
							if (category.equals(Utils.ONE)) {
							// 退款权限校验
							if (!PermissionCheckDialog.loadDialog(UserThronesEntity::getIsreverse))
								return;
							//退款逻辑
							//原路返回
							Map<String, Object> paramsMap = Utils.getMap("sourceId", recordId);
							// Payment records are looked up with this record's id as sourceId and
							// sourceType 1. With none found, the handler shows a message and stops
							// before asking for confirmation.
							paramsMap.put("sourceType", 1);
							List<PaymentRecordEntity> paymentRecordEntities = GetSqlite.getPaymentRecordService()
									.selectByParams(paramsMap);
							if (Utils.isEmpty(paymentRecordEntities)) {
								MessageDialog.show(I18n.t("该销售站点无支付信息"));
								return;
							}
							// The user must confirm before any money moves, and cancelling leaves
							// the record untouched.
							boolean show = ConfirmDialog.show(I18n.t("金额是否原路返回到账户，并作废该订单？"));
							if (!show) {
								return;
							}
							// 支付方式
							PaymentRecordEntity paymentRecordEntity = paymentRecordEntities.get(0);
							// Only the first payment record is used.
							Integer paymentMethod = paymentRecordEntity.getPaymentMethod();
							// For payment method 4 an online return is made first. If it returns
							// null, the account cancel is skipped.
							if (4 == paymentMethod) {
								PaymentRecordEntity returnPayRecord = OrderService.onlineReturn(paymentRecordEntity,
										paymentRecordEntity.getSourceId(), 0);
								if (returnPayRecord == null) {
									return;
								}
							}
							//原路返回至账户
							BaseDto result = MemberSynchronized.memberAccountCancel(recordId);
							// The table is reloaded only on success, so the refreshed row shows
							// the new status. A failure shows the server message instead.
							if (result.isSuccess()) {
								accountRecordTable.search();
							} else {
								MessageDialog.show(result.getMsgString());
							}

							} else {
								// 只允许退款充值订单
								MessageDialog.show(I18n.t("只允许退款充值订单"));
							}
						} else {
							MessageDialog.show(I18n.t("该订单已经被退款"));
						}
				};
				// 初始化
				JPanel buttonPanel = super.getOperateButtonPanel();

				// Replaces the inherited panel's layout so the buttons line up on the right.
				buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));

				// Each pair gives the button's caption and its component name. The name, not the
				// caption, is the stable identifier, since the caption is translated.
				String[][] btnVlaues = { { I18n.t("退 款"), "updated" } };
				for (String[] btnVal : btnVlaues) {
					JButton btn = new JButton(btnVal[0]);
					btn.setName(btnVal[1]);
					btn.setBackground(Color.WHITE);
					btn.setForeground(App.Swing.COMMON_ORANGE);
					btn.setBorder(App.Swing.BUTTON_BORDER);
					btn.setPreferredSize(new Dimension(80, 35));
					btn.addActionListener(btnListener);
					buttonPanel.add(btn);
				}
				return buttonPanel;
			}

		};
		// 初始查询
		accountRecordTable.search();
		// 添加界面内容
		contentPanel.add(accountRecordTable.getConentPanel(), BorderLayout.CENTER);
		return contentPanel;
	}

	private JPanel getIntegralRecordPanel() {
		JPanel contentPanel = new JPanel(new BorderLayout());
		//积分记录
		integralRecordTable = new JPageTable<MemberIntegralRecordDto>() {

			@Override
			public List<MemberIntegralRecordDto> getData(Pages<?> page) {
				// Adds the member id here for the same reason as in the other tables.
				page.putParam("memberId", memberId);
				return MemberSynchronized.findIntegralRecordByPage(page);
			}

			@Override
			public String[] getRowData(MemberIntegralRecordDto e) {
				// The points value is printed as stored, with the sign prefix chosen by recordType
				// (0 gives none, 1 gives "-").
				String[] rowData = new String[] {
						DateUtils.stampToDateStr(e.getCreateTime(), "yyyy-MM-dd HH:mm"),// 时间
						e.getRecordCategoryText(),// 类型名称
						SYMBOL_TEXT[e.getRecordType()] + Utils.toString(e.getIntegral()),// 交易积分
						Utils.toString(e.getAfterIntegral()),// 余积分
						e.getEmployeeName(),// 操作员
						e.getRemarks(),// 备注
						e.getStatusText() //状态
				};
				return rowData;
			}
			@Override
			public String[] getColumnNames() {
				return new String[] { I18n.t("时间"), I18n.t("类型"), I18n.t("交易积分"), I18n.t("余积分"),
						I18n.t("操作员"), I18n.t("备注"),I18n.t("状态") };
			}

		};
		// 初始查询
		integralRecordTable.search();
		// 添加界面内容
		contentPanel.add(integralRecordTable.getConentPanel(), BorderLayout.CENTER);
		return contentPanel;
	}
	
		/** 次卡列表 */
	private JPanel getOnceCardRecordPanel() {
		JPanel jPanel = new JPanel(new BorderLayout());

		this.onceCardRecordTable = new JPageTable<MemberOnceCardProjectEntity>() {

			@Override
			public List<MemberOnceCardProjectEntity> getData(Pages<?> page) {
				// These fixed extra parameters go with every page load of the project list,
				// including reloads after an extension.
				page.putParam("memberId", memberId);
				page.putParam("createTime", "createTime");
				page.putParam("balanceCount", 0);
				
				return MemberSynchronized
						.selectOnceCardRecord(page);
			}
			@Override
			protected String[] getRowData(MemberOnceCardProjectEntity e) {
				String getNumber = null;
				// The used count is total minus balance. A result of zero is printed as "0";
				// anything else gets a "-" prefix. For example, total 10 and balance 7 show "-3".
				if(e.getTotalCount() - e.getBalaceCount() == 0) {
					getNumber = Utils.toString(e.getTotalCount() - e.getBalaceCount());
				}else {
					getNumber = "-".concat(Utils.toString(e.getTotalCount() - e.getBalaceCount()));
				}

				// A validTime of 0 is shown as permanent; any other value is shown as a number of
				// days.
				String[] rowData = new String[] { 
						e.getProjectName(),// 项目名称
						e.getProjectCode(),// 项目编号
						Utils.toString(e.getTotalCount()),// 总次数
						getNumber, //已使用次数,
						Utils.toString(e.getBalaceCount()),// 剩余次数
						e.getValidTime() == 0 ? I18n.t("永久有效") : e.getValidTime() + I18n.t("天"),//有效时间
						DateUtils.dateToDateStr(e.getExpireTime(), "yyyy-MM-dd"), //到期时间
				};
				return rowData;
			}
			@Override
			protected String[] getColumnNames() {
				return new String[] { I18n.t("项目名称"), I18n.t("项目编号"), I18n.t("项目总数"), I18n.t("已用次数"), I18n.t("剩余次数"), I18n.t("有效时间"),I18n.t("到期时间") };
			}
			
			@Override
			public JPanel getOperateButtonPanel() {
				// 事件
				ActionListener btnListener = (e) -> {
					// 点击选中行
					MemberOnceCardProjectEntity selectedEntity = onceCardRecordTable.getSelectedEntity();
					if (selectedEntity == null) {
						return;
					}
					// 次卡到期时间
					Date expireTime = DateUtils.getEndOfDate(selectedEntity.getExpireTime());
					// The expiry is moved to the end of its day before it is formatted and handed
					// to the extension dialog, together with the validity days and creation time.
					Integer validTime = selectedEntity.getValidTime();
					Date createTime = selectedEntity.getCreateTime();
					// 点击当前按钮
					JButton curBtn = (JButton) e.getSource();
					// 事件分支
					switch (curBtn.getName()) {
					// The switch keys on the button name set in the loop below; "extension" is the
					// only name it handles.
					case "extension":
						JSONObject jsonObject = PostponeProjectDialog.loadDialog(selectedEntity.getProjectName(),
								validTime, DateUtils.dateToDateStr(expireTime, "yyyy-MM-dd"), createTime);
						if (jsonObject == null) {
							return;
						} else {
							// 延期时间
							Integer postponeDay = jsonObject.getInteger("postponeDay");
							// 到期时间
							String postponeTimeText = jsonObject.getString("postponeTime");
							// 备注
							String remark = jsonObject.getString("remark");
							// The chosen date is parsed as yyyy-MM-dd, so the new expiry is the
							// start of that day, not its end.
							Date strToDate = DateUtils.dateStrToDate(postponeTimeText, "yyyy-MM-dd");
							selectedEntity.setExpireTime(new Timestamp(strToDate.getTime()));
							// The remark is rebuilt as a translated "extended to <date>," prefix
							// followed by the user's remark, replacing the entity's previous
							// remark.
							selectedEntity.setRemark(String.format(I18n.t("【延期】到%s,"), postponeTimeText).concat(remark));
							selectedEntity.setValidTime(postponeDay);
							// The selected row's entity is changed in place before the call. After
							// a failure it keeps the new values until the table reloads.
							JSONObject projectOnce = MemberSynchronized.extensionMemberProject(selectedEntity);
							// A code of 0 means success and triggers a reload; any other code
							// shows the server's message.
							if (Utils.ZERO.equals(projectOnce.getInteger("code"))) {
								MessageDialog.show(I18n.t("延期成功，【")+postponeTimeText+"】");
								onceCardRecordTable.search();
							}else {
								MessageDialog.show(projectOnce.getString("message"));
							}

						}

						break;

					}

				};
				// 创建面板
				JPanel buttonPanel = super.getOperateButtonPanel();
				// 设置布局
				buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));
				// 按钮属性
				String[][] btnValues = new String[][] { { I18n.t("延 期"), "extension" } };
				// Same button setup as the refund panel, but the colours are swapped: orange
				// background with white text.
				for (String[] btnVal : btnValues) {
					JButton btn = new JButton(btnVal[0]);
					btn.setName(btnVal[1]);
					btn.setBackground(App.Swing.COMMON_ORANGE);
					btn.setForeground(Color.WHITE);
					btn.setBorder(App.Swing.BUTTON_BORDER);
					btn.setPreferredSize(new Dimension(80, 35));
					btn.addActionListener(btnListener);
					buttonPanel.add(btn);
				}
				return buttonPanel;
			}

		};
		// 数据加载
		onceCardRecordTable.search();

		jPanel.add(onceCardRecordTable.getConentPanel(), BorderLayout.CENTER);

		return jPanel;
	}
	/**
	 * Builds a dialog for the given member id; nothing is kept or returned.
	 */
	public static void loadDialog(Integer memberId) {
		new MemberRecordDialog(memberId);
	}

}
