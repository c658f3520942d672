/*
 * A Swing screen for calling order numbers and handing orders out. The left side is a paged table
 * of recent orders, filtered by status labels. The right side has a pickup-by-code box, plus the
 * items and payable amount of the last clicked order. Pickup state is kept in the number2 field of
 * an order's items: 0 or null means making, 1 means waiting for pickup, and 2 means picked up. The
 * pickup button, or a click in column 5 or 6 of a row, writes a new number2 through
 * updateByOrderId and then calls tableFilter, so the table is searched again under the status
 * label currently selected. load() clears and refocuses the code box and refreshes the table.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.CallNumberDto;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JButtonPanel;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JKeyboardTextField;
import com.nortania.swing.JPageTable;
import com.nortania.swing.NumberPanel;
import com.nortania.swing.event.DoubleMouseListener;
import com.nortania.swing.event.JLabelMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

import main.ThreadPool;

/**
 * 叫号面板
 */
public class CallNumberPanel extends JPanel implements ILoad{
    /**
     * Holds the panel handed out by instance(); it stays null until the first call to instance().
     */
    static CallNumberPanel callNumberPanel;
    public static final String COMPONENT_NAME = "CallNumberPanel";
    private JPageTable<CallNumberDto> selectTablePanel;
    /**
     * Labels for the two action columns. Index 0 is the call cell; index 1 or 2 fills the last
     * cell, depending on whether the order is picked up. TableModelRenderer picks cell colours by
     * comparing cell text with these strings, so editing a label changes both the table text and
     * its styling.
     */
    private static String[] callNumberName = {"叫号","取餐", "撤回"};
    /**
     * Status texts indexed by number2 (0, 1, 2) in getRowData. The renderer compares the status
     * column text against these entries to choose its colours.
     */
    private static String[] callNumberStatus = {"制作中","待取餐", "已取餐"};
    /**
     * Shared width for the right-hand column and the panels stacked in it.
     */
    private static Integer rightWidth = 385;
    
    public CallNumberPanel() {
        this.setName(COMPONENT_NAME);
        setBackground(Color.WHITE);
        setBorder(App.Swing.TOP_BORDER);
        setLayout(new BorderLayout());
        initComponents();
    }

    /**
     * Builds every child component and assigns the component fields. selectTablePanel is created
     * before loadTableTypeButton runs, because preselecting the first status label may reach
     * tableFilter, which searches that table.
     */
    private void initComponents() {
    	JPanel cRightPanel = new JPanel();
        orderInfoPanel = new JPanel();
        JLabel jLabel1 = new JLabel();
        JLabel jLabel2 = new JLabel();
        JLabel jLabel3 = new JLabel();
        lblTableTitle = new JLabel();
        lblOrderTime = new JLabel();
        JPanel tableOperatePanel = new JPanel();
        JPanel orderAmountPanel = new JPanel();
        JLabel jLabel7 = new JLabel();
        JLabel jLabel8 = new JLabel();
        lblFoodAmount = new JLabel();
        JPanel cLeftPanel = new JPanel();
        tableTypeButtonPanel = new JButtonPanel();

        cRightPanel.setOpaque(false);
        cRightPanel.setBorder(App.Swing.LEFT_BORDER);
        cRightPanel.setPreferredSize(new Dimension(rightWidth, 688));

        jLabel1.setFont(FontConfig.yaheiBoldFont_18);
        jLabel1.setText("牌 号:");

        jLabel2.setFont(FontConfig.baseFont_13);
        jLabel2.setForeground(new Color(123, 139, 148));
        jLabel2.setText("单    号:");

        jLabel3.setFont(FontConfig.baseFont_13);
        jLabel3.setForeground(new Color(123, 139, 148));
        jLabel3.setText("开台时间:");

        lblTableTitle.setFont(FontConfig.yaheiBoldFont_18);

        lblOrderTime.setFont(FontConfig.baseFont_13); 
        lblOrderTime.setForeground(new Color(123, 139, 148));

        orderInfoPanel.setOpaque(false);
        orderInfoPanel.setBorder(App.Swing.TOP_BORDER);

        GroupLayout orderInfoPanelLayout = new GroupLayout(orderInfoPanel);
        orderInfoPanel.setLayout(orderInfoPanelLayout);
        orderInfoPanelLayout.setHorizontalGroup(
        		orderInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(orderInfoPanelLayout.createSequentialGroup()
                    .addGap(20, 20, 20)
                    .addGroup(orderInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(orderInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(lblTableTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(orderInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(lblOrderTime, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGap(20, 20, 20))
                );
        orderInfoPanelLayout.setVerticalGroup(
        		orderInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(orderInfoPanelLayout.createSequentialGroup()
                    .addGap(5, 5, 5)
                    .addGroup(orderInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(lblTableTitle, GroupLayout.DEFAULT_SIZE, 31, Short.MAX_VALUE)
                        .addComponent(lblOrderTime, GroupLayout.DEFAULT_SIZE, 31, Short.MAX_VALUE)
                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    )
                );
        
        // Item list for the clicked order. mousePressed fills it through setData. getData returns
        // null for an empty parameter map instead of querying.
        dataTable = new JDataTable<OrderItemEntity>() {
            @Override
            public List<OrderItemEntity> getData(Map<String, Object> params) {
            	return params.isEmpty() ? null : GetSqlite.getOrderItemService().selectByParam(params);
            }

            // Colour of the status dot, indexed by the item's status: 0 is gray, 9 is red, and 1
            // to 8 are green.
            String[] statusColor = {"gray","green","green","green","green","green","green","green","green","red"};
            @Override
            public String[] getRowData(OrderItemEntity item) {
                String[] rowData = {
                    String.format("<html><small style=\"color:%s;\">●</small>&nbsp;%s</html>", 
                        statusColor[item.getStatus()],item.getFoodName()
                    ),
                    Utils.toString(item.getQty()),
                    Utils.toString(item.getAmount())
                };
                return rowData;
            }

            @Override
            public String[] getColumnNames() {
                return new String[] {" 名称", "数量", "金额"};
            }

            @Override
            public int[] getColumnWidth() {
                return new int[]{200, 50};
            }

			@Override
			protected int[] getColumnPosition() {
				return new int[]{0, 2};
			}
         };
         // Focus and row selection are turned off, so the item list only displays data and never
         // takes keyboard focus away from the code box.
         dataTable.setRequestFocusEnabled(false);
         dataTable.setRowSelectionAllowed(false);
         scrollPane = dataTable.getJScrollPane();
        scrollPane.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, App.Swing.BORDER_COLOR));

        tableOperatePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));
        tableOperatePanel.setPreferredSize(new Dimension(rightWidth, 230));
        tableOperatePanel.setMaximumSize(tableOperatePanel.getPreferredSize());
        
        numberPanel = new NumberPanel(FontConfig.yaheiBoldFont_30, 0);
        numberPanel.setPreferredSize(new Dimension(rightWidth-15, 300));
        
        keyboardTextField = new JKeyboardTextField("输入牌号叫号");
        keyboardTextField.setMode(JKeyboardTextField.Mode.FULL_KEYBOARD);
        keyboardTextField.setPreferredSize(new Dimension(210, 35));
        
        searchTxt = new JTextField();
        searchTxt.setFont(FontConfig.yaheiBoldFont_30);
        searchTxt.setPreferredSize(new Dimension(rightWidth-130, 40));
        
        // Pickup-by-code button: it finds the entered code among the matching orders and marks it
        // picked up.
        btnOnCall = JButtonBuilder.orangeButton(callNumberName[1],20);
        btnOnCall.setToolTipText("请输入取餐号");
        btnOnCall.setFont(FontConfig.yaheiBoldFont_30);
        btnOnCall.setPreferredSize(new Dimension(100, 40));
        // Binds the COMMON-CONFIRM hot key, as stored in the session, to this button, so the key
        // can confirm a typed code without a click.
        Common.bindHotKey2(btnOnCall, "COMMON-CONFIRM", Session.getHotKey("COMMON-CONFIRM"), false);
        //按牌号取餐
        btnOnCall.addActionListener((e) -> {
        	String txtText = searchTxt.getText();
        	if(Utils.isNotEmpty(txtText)) {
        		Pages<Object> page = new Pages<>();
        		page.getParams().put("autoBrandCode", txtText);
        		// Searches only between DateUtils day offsets 0 and 1. The order table uses
        		// offsets -1 to 1, so an order listed from the earlier day is not found by code
        		// here.
        		page.getParams().put("beginTime", DateUtils.getStartOfDate(0).getTime());
        		page.getParams().put("endTime", DateUtils.getStartOfDate(1).getTime());
        		page.getParams().put("orderStatus", 2);
        		page.getParams().put("orderType", 1);
        		List<CallNumberDto> orderInfoDtos = GetSqlite.getOrderService().selectCallOrderByPages(page);
        		CallNumberDto callNumberDto = null;
        		if(Utils.isNotEmpty(orderInfoDtos)) {
        			for (CallNumberDto dto : orderInfoDtos) {
        				// Comparing through Integer.valueOf(2).equals treats a null number2 as not
        				// picked up. For example, with matches whose number2 values are 2 then
        				// null, the second one is chosen.
        				if(!Integer.valueOf(2).equals(dto.getNumber2())) {
        					callNumberDto = dto;
        					break;
        				}
        			}
        		}
        		if(callNumberDto != null) {
        			// Only the first match not yet picked up is marked picked up (status 2), even
        			// if the code matches several orders.
        			OrderItemEntity itemEntity = new OrderItemEntity();
        			itemEntity.setNumber2(2);
        			itemEntity.setOrderId(callNumberDto.getId());
        			GetSqlite.getOrderItemService().updateByOrderId(itemEntity);
        			// Refreshes the order table under the current status label, so the changed
        			// order moves to its new status at once.
        			tableFilter();
        			MessageDialog.show(String.format("%s牌号取餐成功", callNumberDto.getAutoBrandCode()));
        			// The box is cleared only on success, so a code that failed stays in place to
        			// be corrected.
        			searchTxt.setText("");
        		}else {
        			MessageDialog.show("该牌号不存在或已取餐");
        		}
        	}else {
        		MessageDialog.show("请输入取餐号");
        	}
        });
        tableOperatePanel.add(searchTxt);
        tableOperatePanel.add(btnOnCall);
        tableOperatePanel.add(numberPanel);
        

        orderAmountPanel.setOpaque(false);
        orderAmountPanel.setBorder(App.Swing.TOP_BORDER);

        jLabel7.setFont(FontConfig.yaheiBoldFont_18);
        jLabel7.setForeground(App.Swing.COMMON_261D56);
        jLabel7.setText("菜品金额:");

        jLabel8.setFont(FontConfig.yaheiBoldFont_18);
        jLabel8.setForeground(App.Swing.COMMON_261D56);
        jLabel8.setText("应付金额:");

        lblFoodAmount.setFont(FontConfig.yaheiBoldFont_18);
        lblFoodAmount.setHorizontalAlignment(SwingConstants.RIGHT);

        GroupLayout orderAmountPanelLayout = new GroupLayout(orderAmountPanel);
        orderAmountPanel.setLayout(orderAmountPanelLayout);
        orderAmountPanelLayout.setHorizontalGroup(
        		orderAmountPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(orderAmountPanelLayout.createSequentialGroup()
                    .addGap(20, 20, 20)
                    .addGroup(orderAmountPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(orderAmountPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(lblFoodAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addContainerGap())
                );
        orderAmountPanelLayout.setVerticalGroup(
        		orderAmountPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(orderAmountPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(orderAmountPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(lblFoodAmount, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                        .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                    .addContainerGap())
                );

        cRightPanel.setOpaque(false);

        GroupLayout cRightPanelLayout = new GroupLayout(cRightPanel);
        cRightPanel.setLayout(cRightPanelLayout);
        cRightPanelLayout.setHorizontalGroup(
        		cRightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(orderInfoPanel, GroupLayout.DEFAULT_SIZE, rightWidth, rightWidth)
                .addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, rightWidth, rightWidth)
                .addComponent(orderAmountPanel, GroupLayout.DEFAULT_SIZE, rightWidth, rightWidth)
                .addComponent(tableOperatePanel, GroupLayout.DEFAULT_SIZE, rightWidth, rightWidth)
                );
        // Top to bottom, the column holds the code box and keypad panel at a fixed 355 px, the
        // order header, the item list (which takes all spare height), and the amount row.
        cRightPanelLayout.setVerticalGroup(
        		cRightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(cRightPanelLayout.createSequentialGroup()
                    .addComponent(tableOperatePanel, GroupLayout.PREFERRED_SIZE, 355, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, 0)
                    .addComponent(orderInfoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE,  GroupLayout.DEFAULT_SIZE,  Short.MAX_VALUE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(orderAmountPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                );

        tableTypeButtonPanel.setBackground(Color.WHITE);

        cLeftPanel.setOpaque(false);
        cLeftPanel.setLayout(new BorderLayout());
        
        // Each search adds the day window (offsets -1 to 1), orderStatus 2 and orderType 1 to the
        // page's params before querying, on top of whatever filter tableFilter passed.
        selectTablePanel = new JPageTable<CallNumberDto>() {
            @Override
            public List<CallNumberDto> getData(Pages<?> page) {
        		page.getParams().put("beginTime", DateUtils.getStartOfDate(-1).getTime());
        		page.getParams().put("endTime", DateUtils.getStartOfDate(1).getTime());
        		page.getParams().put("orderStatus", 2);
        		page.getParams().put("orderType", 1);
        		return GetSqlite.getOrderService().selectCallOrderByPages(page);
            }

            @Override
            protected String[] getRowData(CallNumberDto item) {
            	// A null number2 counts as 0 (making) when picking the status text. The amount
            	// shown is realitymoney minus smallchange, for example 100.00 and 3.50 give 96.50.
            	int status = item.getNumber2() == null ? 0 : item.getNumber2();
            	return new String[]{
                    item.getAutoBrandCode(),
                    DateUtils.dateToDateStr(item.getCheckoutTime(), "MM-dd HH:mm:ss"),
                    callNumberStatus[status],
                    item.getRealitymoney().subtract(item.getSmallchange()).toString(),
                    item.getQty().toString(),
                    callNumberName[0],
                    Utils.TWO.equals(status) ? callNumberName[2] : callNumberName[1]
                    };
            }

            @Override
            protected String[] getColumnNames() {
                // Columns 5 and 6 are the action cells. mousePressed and TableModelRenderer both
                // find them by these indexes, so reordering the headers means updating both.
                return new String[] {"牌号","下单时间","状态", "金额", "数量", callNumberName[0], callNumberName[1]};
            }

            @Override
            protected int[] getColumnWidth() {
                return new int[]{120, 190};
            }
        };
        // Actions run on mouse press; double clicks do nothing.
        selectTablePanel.addMouseListener(new DoubleMouseListener() {
            @Override
            public void doubleClicked(MouseEvent e) {}

            @Override
            public void mousePressed(MouseEvent e) {
            	CallNumberDto selectedEntity = selectTablePanel.getSelectedEntity();
            	int selectedColumn = selectTablePanel.getSelectedColumn();
                // The right-hand details are filled before any action is chosen, so a click on any
                // column shows the order's code, time, amount and items.
                lblTableTitle.setText(selectedEntity.getAutoBrandCode());
                lblOrderTime.setText(DateUtils.dateToMonthDayTimeStr(selectedEntity.getCreateTime()));
                lblFoodAmount.setText("¥"+selectedEntity.getShouldmoney());
                List<OrderItemEntity> orderItems = GetSqlite.getOrderItemService().selectByOrderId(selectedEntity.getId());
                dataTable.setData(orderItems);
            	
            	int number2 = selectedEntity.getNumber2() == null ? 0 : selectedEntity.getNumber2();
            	boolean show = false;
            	int orderStatus = 0;
            	// The same announcement text is used for a first call, a repeat call and a
            	// withdraw.
            	String voiceShow = String.format("牌号订单 %s 已制作完成，请完成取餐", selectedEntity.getAutoBrandCode());
            	
            	// Column 5 is the call cell. For an order still making (number2 0), confirming it
            	// sets number2 to 1. For an order already called or picked up, confirming only
            	// speaks the text once; show stays false, so nothing is written.
            	if(selectedColumn == 5) {
            		if(0 == number2) {
            			show = ConfirmDialog.show(String.format("%s牌号订单确认叫号？",selectedEntity.getAutoBrandCode()));
            			orderStatus = 1;
            		}else {
            			boolean b = ConfirmDialog.show(String.format("%s牌号已经完成叫号，确认重复叫号？",selectedEntity.getAutoBrandCode()));
            			if(b) {
            				VoiceTools.speakingText(voiceShow, -2);
            			}
            		}
            	}else if (selectedColumn == 6) {
            		// Column 6 withdraws a picked-up order back to 1, or otherwise marks the order
            		// picked up (2). An order still making can go straight to 2 without ever being
            		// called.
            		if(number2 == 2) {
            			show = ConfirmDialog.show(String.format("%s牌号订单确认撤回？",selectedEntity.getAutoBrandCode()));
            			orderStatus = 1;
            		}else {
                		show = ConfirmDialog.show(String.format("%s牌号订单确认取餐？",selectedEntity.getAutoBrandCode()));
                		orderStatus = 2;
            		}
				}
            	if(show) {
            		// Any confirmed change to status 1 is announced, so confirming a withdraw also
            		// replays the announcement.
            		if(Utils.ONE.equals(orderStatus)) {
    					// The announcement runs twice, 1.5 s apart, on the thread pool, so the
    					// sleep does not freeze the Swing event thread.
    					ThreadPool.execute(()->{
    						for (int i = 0; i < 2; i++) {
    							try {
    								VoiceTools.speakingText(voiceShow, -2);
    								Thread.sleep(1500);
    							} catch (InterruptedException ex) {
    								ex.printStackTrace();
    							}
    						}
            			});
            		}
            		// Only number2 and the order id are set. The update is keyed by order id, so
            		// the new state goes to all the order's item rows together.
            		OrderItemEntity itemEntity = new OrderItemEntity();
            		itemEntity.setNumber2(orderStatus);
            		itemEntity.setOrderId(selectedEntity.getId());
            		GetSqlite.getOrderItemService().updateByOrderId(itemEntity);
                	tableFilter();
            	}
            }
        });
        // Registered for Object.class, so every cell in the order table goes through
        // TableModelRenderer.
        selectTablePanel.setDefaultRenderer(Object.class, new TableModelRenderer());
        // Fills the table once during construction; later refreshes come through tableFilter.
        selectTablePanel.search();
        //分页表格使用获取内容部分
        JPanel example = selectTablePanel.getConentPanel();
        // Draws only a top and left line, joining the content to the status labels above and the
        // right column beside it.
        example.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 0, App.Swing.BORDER_COLOR));
        cLeftPanel.add(example, BorderLayout.CENTER);
        
        JPanel leftPanel = new JPanel();
        leftPanel.setOpaque(false);
        leftPanel.setLayout(new BorderLayout());
        leftPanel.add(tableTypeButtonPanel, BorderLayout.NORTH);
        leftPanel.add(cLeftPanel, BorderLayout.CENTER);

        loadTableTypeButton();
        
        add(cRightPanel, BorderLayout.EAST);
        add(leftPanel, BorderLayout.CENTER);
        
        // Deferred to the event queue, so the focus request runs after the current event finishes
        // rather than during construction.
        SwingUtilities.invokeLater(()->{
        	searchTxt.requestFocusInWindow();
        });
    }

    /**
     * One listener is shared by all four status labels. getSelect returns the label picked last,
     * and trigger reruns the search with that label's filter.
     */
    JLabelMouseListener tableTypeListener = new JLabelMouseListener() {
        @Override
        protected void trigger() {
            tableFilter();
        }
    };

    //状态筛选标签，名称即筛选值，-1 为全部
    private void loadTableTypeButton() {
        String[] opertionNames = new String[] { "全部", "制作中", "待取餐", "已取餐" };
        // Names run -1, 0, 1, 2 in label order, matching callNumberStatus indexes. For example,
        // the 待取餐 label is named "1".
        int name = -1;
        for (String opertionName : opertionNames) {
            JLabel lbl = new JLabel(opertionName);
            lbl.setFont(typeFont);
            lbl.setName(String.valueOf(name));
            lbl.setPreferredSize(tableTypeSize);
            lbl.setForeground(Color.GRAY);
            lbl.setHorizontalAlignment(SwingConstants.CENTER);
            lbl.addMouseListener(tableTypeListener);
            // Preselects the 全部 label, so tableFilter has a selected label to read before the user
            // clicks any.
            if (opertionNames[0].equals(opertionName)) {
                tableTypeListener.clicked(lbl);
            }
            tableTypeButtonPanel.add(lbl);
            name++;
        }
    }

    /**
     * Instance field initializers run before the constructor body, so these exist when
     * initComponents reaches loadTableTypeButton, even though they are declared further down.
     */
    Dimension tableTypeSize = new Dimension(80, 40);
    Font typeFont = FontConfig.yaheiBoldFont_16;
    private JScrollPane scrollPane;
    private JDataTable<OrderItemEntity> dataTable;
    private JLabel lblFoodAmount;
    private JLabel lblOrderTime;
    private JLabel lblTableTitle;
    private JPanel orderInfoPanel;
    private JButtonPanel tableTypeButtonPanel;
    private JKeyboardTextField keyboardTextField;
    private JTextField searchTxt;
	private JButton btnOnCall;
	private NumberPanel numberPanel;
    

    /**
     * Turns the selected label's name into the number2 filter. -1 (全部) leaves the map empty, so
     * all statuses show; for example, 已取餐 gives {number2=2}.
     */
    private void tableFilter(){
        Integer tableType = Utils.parseInteger(tableTypeListener.getSelect().getName());
        HashMap<String, Object> map = new HashMap<>();
        if(tableType >= 0){map.put("number2", tableType);}
        selectTablePanel.search(map);
    }



    /**
     * Creates the panel on the first call; later calls return the same object, so its filter and
     * selection carry over between uses.
     */
    public static CallNumberPanel instance(){
        if(callNumberPanel == null){
            callNumberPanel = new CallNumberPanel();
        }
        return callNumberPanel;
    }

    /**
     * tableFilter runs at once on the calling thread, while clearing and focusing the code box
     * waits its turn on the event queue.
     */
    @Override
    public void load() {
    	SwingUtilities.invokeLater(()->{
    		searchTxt.setText("");
            searchTxt.requestFocusInWindow();
    	});
        tableFilter();
    }


    /**
     * Draws the order table: big text for the code column, coloured status text, and bordered
     * action labels in columns 5 and 6.
     */
    protected class TableModelRenderer extends DefaultTableCellRenderer {
        Font firstColumnFont = FontConfig.yaheiBoldFont_24;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            JLabel lbl = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            lbl.setHorizontalAlignment(SwingConstants.CENTER);
            // Column 0 (the code) uses the 24 pt bold font; every other cell uses 22 pt. This also
            // sets the font that getFont() returns below.
            lbl.setFont(column > 0 ? FontConfig.baseFont_22 : firstColumnFont);
            if(5 == column || 6 == column){
            	// Action rows are set to 50 px high while they are drawn, to make room for the
            	// bordered label.
            	table.setRowHeight(row, 50); 
            	// The call cell's colour depends on the status text in column 2 of the same row.
            	// For example, a row reading 待取餐 gets a gray call label, and only 制作中 rows get
            	// green.
            	String valueAt = String.valueOf(table.getValueAt(row, 2));
            	JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
            	rowPanel.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            	  
            	// A new label in its own panel is returned here, instead of the shared renderer
            	// label, so each action cell gets its own border and colour.
            	JLabel lblFoodName = new JLabel(value.toString());
            	lblFoodName.setFont(getFont());
            	
            	if(callNumberName[0].equals(value.toString())) {
            		if(callNumberStatus[0].equals(valueAt)) {
            			lblFoodName.setBorder(BorderFactory.createLineBorder(App.Swing.COMMON_GREEN, 1, true));
            			lblFoodName.setForeground(App.Swing.COMMON_GREEN);
            		}else {
            			lblFoodName.setBorder(BorderFactory.createLineBorder(App.Swing.COMMON_GRAY, 1, true));
            			lblFoodName.setForeground(App.Swing.COMMON_GRAY);
            		}
            	}else if(callNumberName[1].equals(value.toString())) {
            		lblFoodName.setBorder(BorderFactory.createLineBorder(App.Swing.COMMON_ORANGE, 1, true));
            		lblFoodName.setForeground(App.Swing.COMMON_ORANGE);
            	}else if(callNumberName[2].equals(value.toString())) {
            		lblFoodName.setBorder(BorderFactory.createLineBorder(App.Swing.COMMON_GRAY, 1, true));
            		lblFoodName.setForeground(App.Swing.COMMON_GRAY);
            	}
            	rowPanel.add(lblFoodName); 
            	return rowPanel;
            }else if(2 == column) {
            	if(callNumberStatus[0].equals(value.toString())) {
            		lbl.setForeground(App.Swing.COMMON_GREEN);
            	}else if(callNumberStatus[1].equals(value.toString())) {
            		lbl.setForeground(App.Swing.COMMON_ORANGE);
            	}else if(callNumberStatus[2].equals(value.toString())) {
            		lbl.setForeground(App.Swing.COMMON_GRAY);
            	}
            }else {
            	// DefaultTableCellRenderer reuses one label for all cells, so the colour must be
            	// reset to black here. Otherwise a status colour from column 2 would carry into
            	// the next cell drawn.
            	lbl.setForeground(Color.BLACK);
            }
            return lbl;
        }
    }
}
