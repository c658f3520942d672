/*
 * Shows stored message-queue broker records in a paged table with filters for date range and
 * status, and lets the user re-run a selected record's handler. The constructor builds the layout
 * once; getContentPanel creates the filter row and the table, and schedules a first click of the
 * search button. The search button turns the filters into a parameter map and passes it to the
 * table, whose getData adds an order-by key and queries the SQLite-backed record service. The
 * retry button delivers the record's payload to its business type's callback, marks the record
 * status as TWO, and reloads the table through load().
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.mq.IBodyCallback;
import com.nortania.acumen.mq.MQBusinessType;
import com.nortania.acumen.pojo.BrokerQueueRecordEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/**
 * 消息队列日志页面
 */
public class MQQueueLogPanel extends JPanel implements ILoad{

	/**
	 * Cached instance returned by instance(); created on the first call and reused afterwards.
	 */
	static MQQueueLogPanel mqQueueLogPanel;
	static final String COMPONENT_NAME = "MQQueueLogPanel";
	/**
	 * Shows the item count; its starting text is replaced by the table's row count after each
	 * search.
	 */
	JLabel lblItemsCount;
	/**
	 * Assigned inside getContentPanel, so load() and the search listener depend on that method
	 * having run first.
	 */
	JPageTable<BrokerQueueRecordEntity> table;
    private JPanel operatePanel;
    private JButton btnSearch;
    private JButton btnDel;
    private JDatePicker txtBeginTime;
    private JDatePicker txtEndTime;
    private JComboBox<JOption> cmbStatus;
    private JTextField txtLike;
	public MQQueueLogPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
	    initComponents();
	}
	
	/**
	 * The content panel goes in the center and a back-navigation bar, pointing at "SettingPanel",
	 * goes above it.
	 */
	private void initComponents() {
		add(getContentPanel(),BorderLayout.CENTER);
	    //头
	    add(BackNavigationBarPanel.load("SettingPanel","队列日志"),BorderLayout.NORTH);
	}
	public JPanel getContentPanel() {
		JPanel contentPanel = new JPanel(new BorderLayout());
		//顶部面板(标题)
		JLabel lblTitle = new JLabel("队列日志");
	    lblItemsCount = new JLabel("共 50项");
		JPanel cTopPanel = new JPanel();
		cTopPanel.setBorder(App.Swing.BOMMON_BORDER);
		cTopPanel.setBackground(Color.WHITE);
		GroupLayout ctopLayout = new GroupLayout(cTopPanel);
		cTopPanel.setLayout(ctopLayout);
		ctopLayout.setHorizontalGroup(
				ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				    .addGroup(ctopLayout.createSequentialGroup()
				        .addContainerGap()
				        .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
				        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 700, Short.MAX_VALUE)
				        .addComponent(lblItemsCount, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
				        .addGap(30, 30, 30)
				    )
				);
		ctopLayout.setVerticalGroup(
				ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				    .addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
				    .addComponent(lblItemsCount, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
				);
		
	    //内容面板
	    JPanel cContentPanel = new JPanel(new BorderLayout());
	    //操作按钮
	    operatePanel = new JPanel();
        btnDel = new JButton();
        btnSearch = new JButton();
        cmbStatus = new JComboBox<>();
        txtLike = new JText("", "备注、操作类型");
        JLabel lblStatus = new JLabel();
        txtEndTime = new JDatePicker();
        JLabel lblTo = new JLabel();
        txtBeginTime = new JDatePicker();
        JLabel lblTime = new JLabel();
        JLabel lblContent = new JLabel();

        btnDel.setText("删 除");
        btnDel.setIcon(Utils.getImageIcon("/images/".concat("删除.png")));
        btnDel.setBackground(Color.WHITE);
        btnDel.setBorder(App.Swing.BUTTON_BORDER);
        btnDel.setVisible(false);

        btnSearch.setText("查 询");
        btnSearch.setBackground(App.Swing.COMMON_ORANGE);
        btnSearch.setForeground(Color.WHITE);
        // Each filter is added to the map only when it holds a value, so an empty picker or blank
        // text leaves that key out of the query.
        btnSearch.addActionListener((e) -> {
        	Map<String, Object> params = new HashMap<>();
        	Date beginTime = txtBeginTime.getDates();
        	if(beginTime != null) {
        		// The begin and end dates go through different DateUtils conversions, one for the
        		// start of the range and one for its end.
        		params.put("beginTime",DateUtils.stampToDay(beginTime));
        	}
        	Date endTime = txtEndTime.getDates();
        	if(endTime != null) {
        		params.put("endTime",DateUtils.stampToDayEnd(endTime));
        	}
        	Integer status = cmbStatus.getSelectedItem().getIntValue();
        	// The status key is added only when Utils.ZERO compares as less than or equal to the
        	// selected value, so the "全部" option with its value -1 is meant to add no status
        	// filter.
        	if(Utils.ZERO.compareTo(status) < 1) {
        		params.put("status", status);;
        	}
        	String likeText = txtLike.getText();
        	if(Utils.isNotEmpty(likeText)) {
        		params.put("likeVal", likeText);
        	}
        	table.search(params);
        	// Runs right after search(params) and on the same thread, so it reports the row count
        	// the table holds at that moment.
        	lblItemsCount.setText("共 "+Integer.toString(table.getRowCount())+"项");
        });

        // The status values 0 and 1 from Utils.ZERO and Utils.ONE match the first two entries of
        // statusText in the table below.
        JOption[] options = new JOption[3]; 
        options[0] = new JOption("全部",-1);
        options[1] = new JOption("已处理",Utils.ZERO);
        options[2] = new JOption("异常-未处理",Utils.ONE);
        cmbStatus.setModel(options);

        lblStatus.setFont(new java.awt.Font("宋体", 0, 14)); 
        lblStatus.setText("状态:");
        
        txtEndTime.setFormats("yyyy-MM-dd");
        // Both pickers start at today, so the first automatic search shows only today's records
        // unless the user changes the range.
        txtEndTime.setDateToToday();
        txtBeginTime.setFormats("yyyy-MM-dd");
        txtBeginTime.setDateToToday();

        lblTo.setText("至");

        lblTime.setFont(new java.awt.Font("宋体", 0, 14)); 
        lblTime.setText("时间:");
        
        lblContent.setFont(new java.awt.Font("宋体", 0, 14));
        lblContent.setText("内容:");
        lblContent.setVisible(false);
        // The content filter's text box follows the label's visibility, so while the label is
        // hidden neither is shown.
        txtLike.setVisible(lblContent.isVisible());
        
        
		GroupLayout btnDelLayout = new GroupLayout(operatePanel);
		operatePanel.setLayout(btnDelLayout);
		btnDelLayout.setHorizontalGroup(
			btnDelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			    .addGroup(btnDelLayout.createSequentialGroup()
			        .addContainerGap()
			        .addComponent(btnDel, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
			        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 131, Short.MAX_VALUE)
			        .addComponent(lblTime)
			        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			        .addComponent(txtBeginTime, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
			        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			        .addComponent(lblTo)
			        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			        .addComponent(txtEndTime, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
			        .addGap(18, 18, 18)
			        .addComponent(lblStatus)
			        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			        .addComponent(cmbStatus, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
			        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			        .addComponent(lblContent)
			        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			        .addComponent(txtLike, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
			        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			        .addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
			        .addContainerGap()
			    )
			);
		btnDelLayout.setVerticalGroup(
				btnDelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				    .addGroup(btnDelLayout.createSequentialGroup()
				    		.addGap(6)
				    		.addGroup(btnDelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)						
				    				.addComponent(btnDel, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
				    				.addComponent(btnSearch, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				    				.addComponent(txtLike)
				    				.addComponent(lblContent, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)						
				    				.addComponent(cmbStatus)
				    				.addComponent(lblStatus, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				    				.addComponent(txtEndTime, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
				    				.addComponent(lblTo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				    				.addComponent(txtBeginTime, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
				    				.addComponent(lblTime, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				    				)
				    		.addGap(6)
				    	)
				);
		table = new JPageTable<BrokerQueueRecordEntity>() {
			@Override
			public List<BrokerQueueRecordEntity> getData(Pages<?> page) {
				// Put into the page's parameter map on every fetch, so every query is ordered by
				// id whatever filters are set.
				page.getParams().put("orderBy","id");
				return GetSqlite.getBrokerQueueRecordService().selectByPages(page);
			}
			/**状态*/
			private String[] statusText = {
					"<html><div style=\"color:green;\">已处理</div></html>",
					"<html><div style=\"color:red;\">异常-未处理</div></html>",
					"<html><div style=\"color:orange;\">已处理</div></html>"
			};
			@Override
			public String[] getRowData(BrokerQueueRecordEntity e) {
				return new String[] {
						e.getId(),
						Utils.toString(e.getDeliveryTag()),
						e.getBusinessType(),
						statusText[e.getStatus()],
						e.getContentType(),
						DateUtils.dateToDateStr(e.getCreateTime(),"yyyy-MM-dd HH:mm:ss")
				};
			}
			
			@Override
			public String[] getColumnNames() {
				return new String[] {
						"消息ID",
						"交货标签",
						"业务类型",
						"状态",
						"数据类型",
						"创建时间"
				};
			}

			@Override
			public JPanel getOperateButtonPanel() {
				// Extends the table's own button panel and switches it to a right-aligned flow
				// with 10-pixel gaps before the retry button is added.
				JPanel operateButtonPanel = super.getOperateButtonPanel();
				operateButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));
				JButton reHandle = new JButton();
				reHandle.setForeground(Color.WHITE);
				reHandle.setBackground(App.Swing.COMMON_GREEN);
				reHandle.setBorder(App.Swing.BUTTON_BORDER);
				reHandle.setPreferredSize(new Dimension(110, 35));
				reHandle.setText("尝试重新处理");
				reHandle.addActionListener((e) -> {
	                //选中操作行
					if(hasSelectedRow()) {
						BrokerQueueRecordEntity selectedEntity = getSelectedEntity();
						// Short-circuit order matters here: a record whose status equals Utils.ONE
						// (error, unhandled) is retried at once, and any other status first asks
						// for confirmation.
						if(Utils.ONE.equals(selectedEntity.getStatus()) || ConfirmDialog.show("改消息已处理,你确定要重复处理")) {
							try {
								//执行
								MQBusinessType businessType = MQBusinessType.valueOf(selectedEntity.getBusinessType());
								IBodyCallback bodyCallback = businessType.getBodyCallback();
								// A JSON callback receives the payload parsed by fastjson, and a
								// string callback receives the raw payload text.
								if(bodyCallback instanceof IBodyCallback.JSONBodyCallback) {
									bodyCallback.delivery(JSON.parseObject(selectedEntity.getPayload()));
								}else if(bodyCallback instanceof IBodyCallback.StringBodyCallback) {
									bodyCallback.delivery(selectedEntity.getPayload());
								}
								//执行没有报错,修改状态
								BrokerQueueRecordEntity updateEntity = new BrokerQueueRecordEntity();
								updateEntity.setId(selectedEntity.getId());
								updateEntity.setStatus(Utils.TWO);
								GetSqlite.getBrokerQueueRecordService().updateByPrimaryKeySelective(updateEntity);
								//结束
								SwingUtilities.invokeLater(() -> MessageDialog.show("已处理"));
								SwingUtilities.invokeLater(() -> MQQueueLogPanel.this.load());
							} catch (Exception e1) {
								// Any exception from lookup, delivery or the update lands here, so
								// the record's status is left unchanged and the user sees the
								// exception message.
								Common.outputErrorLog(e1);
								SwingUtilities.invokeLater(() -> ConfirmDialog.prompt(String.format("处理失败, 原因如下:<br/><p style=\"color:red\">%s</p>", e1.getMessage())));
							} 
						}
					}else {
						SwingUtilities.invokeLater(() -> MessageDialog.show("请选择操作行"));
					}
				});
				operateButtonPanel.add(reHandle);
				return operateButtonPanel;
			}
		};
		
		cContentPanel.add(operatePanel,BorderLayout.NORTH);
		cContentPanel.add(table.getConentPanel(),BorderLayout.CENTER);
		
		contentPanel.add(cTopPanel, BorderLayout.NORTH);
		contentPanel.add(cContentPanel, BorderLayout.CENTER);
		
		//初始查询
		SwingUtilities.invokeLater(() -> btnSearch.doClick());
		return contentPanel;
	}

	/**
	 * Lazy creation: the first call builds the panel and its components, and later calls return
	 * that same object.
	 */
	public static MQQueueLogPanel instance() {
		if(mqQueueLogPanel == null) {
			mqQueueLogPanel = new MQQueueLogPanel();
		}
		return mqQueueLogPanel;
	}

	@Override
	public void load() {
		// Re-queries with the table's no-argument search and does not update lblItemsCount, unlike
		// the search button.
		table.search();
	}

}
