/*
 * Shows one member's deposit records in a paged table that switches between a list mode, filtered
 * by expiry status, and a detail mode, filtered by a day range. loadDialog checks the deposit
 * permission, stores the member id and the list-mode settings in static fields, and then builds
 * the dialog. The constructor fills the operator-name map once, and contentPanel builds the
 * controls and the table through getListPanel. The four load methods and the button handlers each
 * build a parameter map and hand it to centenJtb.search, whose getData adds the member id and
 * fetches rows through MemberSynchronized.selectDepositRecord. All state is static and shared, so
 * the load methods need contentPanel to have assigned txtSearch and centenJtb first, and flag must
 * be set before a load because row rendering reads it.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.pojo.MemberDepositEntity;
import com.nortania.acumen.pojo.UserEntity;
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

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 寄存记录dialog
 */
public class MemberdepositDialog extends JDialog {
    // 内容面板
    private JPanel centenPanel;
    // 滚轴
    private JPanel jScrollPane1;
    // 明细列表滚轴
    private JPanel jScrollPane2;
    // 列表表格
    private static JPageTable<MemberDepositEntity> centenJtb;
    // 明细表格
    private static JPageTable<MemberDepositEntity> detailJtb;
    // 会员ID
    private static Integer memberId;
    // 操作员ID -> 操作员名称
    private static Map<Integer, String> map;
    // 开始时间
    private static JDatePicker txtBeginTime;
    // 结束时间
    private static JDatePicker txtEndTime;
    // 状态
    private static JComboBox<JOption> jcbStatus;
    // 查询按钮
    private JButton btnSearch;
    // 搜索
    private static JText txtSearch;
    // 列表按钮
    static JButton btnDetails;
    // 列表模式时为true，明细模式时为false
    private static Boolean flag;
    // 右边距离
    private static Integer timeSize;
    /**
     * endSize is the gap after the end date picker and statusSize is the gap after the status
     * combo; list mode uses 0/0/18 for timeSize/endSize/statusSize and detail mode uses 6/18/0.
     * GroupLayout copies these ints when the layout is built in contentPanel.
     */
    private static Integer endSize;
    private static Integer statusSize;

    /**
     * 加载对话框
     * 
     * @param memberId
     */
    public static void loadDialog(Integer memberId) {
        // 判断是否有寄存操作权限
        if (!Common.hasMemberOperateDeposit()) {
            // Without the permission, no dialog is built and none of the static fields below are
            // touched.
            return;
        }
        // Held statically so the static load methods, the lambdas and the table's getData all read
        // the same id; opening the dialog again overwrites it.
        MemberdepositDialog.memberId = memberId;
        // These statics outlive a closed dialog, where detail mode may have been left active, so
        // each open resets them to list mode before the layout reads them.
        flag = true;
        timeSize = 0;
        endSize = 0;
        statusSize = 18;
        // The instance is not kept; everything else reaches its parts through the static fields.
        new MemberdepositDialog("会员寄存记录");
    }

    /**
     * 构造方法
     * 
     * @param title
     */
    protected MemberdepositDialog(String title) {
        super(title);
        // 获取操作员名称
        if (map == null) {
            // The map is filled only while it is null, so it is built once and then reused by
            // every later dialog; an operator id missing from it renders as a null operator cell.
            List<UserEntity> list = GetSqlite.getUserService().selectAll();
            map = new HashMap<>();
            for (UserEntity userEntity : list) {
                // With a repeated id, the nickname put last wins.
                map.put(userEntity.getId(), userEntity.getNickname());
            }
        }
        // 初始化组件
        initComponents();
    }

    /**
     * Builds every control and the table; txtSearch must be assigned before getListPanel runs,
     * because getListPanel calls listLoad, which reads txtSearch.
     */
    @Override
    protected Component contentPanel() {
        centenPanel = new JPanel();
        JButton btnAdd = new JButton();
        JButton btnEdit = new JButton();
        JButton btnExtension = new JButton();
        btnDetails = new JButton();
        JButton btnList = new JButton();
        jScrollPane1 = new JPanel();

        // 开始时间
        txtBeginTime = new JDatePicker();
        // 结束时间
        txtEndTime = new JDatePicker();
        JLabel jlbTime = new JLabel();
        jcbStatus = new JComboBox<>();
        // Index 0 is all, 1 is normal and 2 is expired; every handler here switches on the
        // selected index, not on the JOption value.
        jcbStatus.setModel(new JOption[] {new JOption("全部", 0), new JOption("正常", 1), new JOption("过期", 2)});
        // Changing the status reloads at once; for example, picking index 2 runs listFalseLoad,
        // which keeps only records whose valid time is before now.
        jcbStatus.addActionListener(e -> {
            JComboBox<JOption> comboBox = (JComboBox<JOption>) e.getSource();
            int index = comboBox.getSelectedIndex();
            if (index == 1) {
                listTrueLoad();
            } else if(index == 2) {
                listFalseLoad();
            } else {
                listLoad();
            }
        });
        // This label sits next to the date pickers and is shown only in detail mode.
        jlbTime.setText("名称：");
        jlbTime.setFont(new Font("宋体", Font.PLAIN, 14)); 
        // "-"lable
        JLabel jlbSeparate = new JLabel();
        jlbSeparate.setText("-");
        // 设置date样式
        txtEndTime.setFormats("yyyy-MM-dd");
        // 设置 今日为默认日期
        txtEndTime.setDateToToday();
        
        // 设置date样式
        txtBeginTime.setFormats("yyyy-MM-dd");
        // 设置 今日为默认日期
        txtBeginTime.setDateToToday();
        // 默认隐藏
        txtBeginTime.setVisible(false);
        // Hidden at start because the dialog opens in list mode, where the status combo takes
        // their place.
        txtEndTime.setVisible(false);
        jlbSeparate.setVisible(false);
        jlbTime.setVisible(false);
        // 搜索
        txtSearch = new JText("", "搜索：商品名称");
        // 查询
        btnSearch = new JButton();
        btnSearch.setText("查 询");
        btnSearch.setBackground(App.Swing.COMMON_GREEN);
        btnSearch.setForeground(Color.WHITE);
        // The search uses the current mode. List mode applies the same remaining-quantity and
        // createTime conditions as listLoad, plus the status chosen in the combo. Detail mode
        // queries the picked date range at day precision.
        btnSearch.addActionListener(e -> {
            // 设置查询条件
            Map<String, Object> params = Utils.getMap("memberId", memberId);
            // 列表查询
            if (flag) {
                // 0：剩余数量
                params.put("balanceNumber", 0);
                // 按创建时间
                params.put("createTime", "createTime");
                // Index 0 adds neither valid-time bound, so all records are returned; the bound is
                // the current time as a second-precision string in the pattern yyyy-MM-dd
                // HH:mm:ss.
                if (jcbStatus.getSelectedIndex() == 1) {
                    params.put("afterValidTime", DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
                } else if (jcbStatus.getSelectedIndex() == 2) {
                    params.put("beforeValidTime", DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
                }
            } else {
                // 开始时间
                params.put("beginTime", DateUtils.dateToDateStr(txtBeginTime.getDates(), "yyyy-MM-dd"));
                // 结束时间
                params.put("endTime", DateUtils.dateToDateStr(txtEndTime.getDates(), "yyyy-MM-dd"));
            }
            // The goods filter text is sent in both modes.
            params.put("goodsLike", txtSearch.getText());
            // memberId is already in params here, and getData puts the same value again.
            centenJtb.search(params);
        });

        // 寄存按钮
        btnAdd.setFont(new Font("宋体", Font.PLAIN, 14)); 
        btnAdd.setText("寄存");
        btnAdd.setIcon(new ImageIcon(getClass().getResource("/images/".concat("新增.png"))));
        btnAdd.setBorder(App.Swing.BUTTON_BORDER);
        btnAdd.setFocusable(false);
        btnAdd.setHorizontalAlignment(SwingConstants.CENTER);
        btnAdd.setBackground(Color.WHITE);
        btnAdd.setOpaque(true);
        // Opens the same loader as the pick-up button, but with no selected record.
        btnAdd.addActionListener(e -> MemberDepositAddDialog.loadDialog(memberId, null));

        // 领取按钮
        btnEdit.setFont(new Font("宋体", Font.PLAIN, 14)); 
        btnEdit.setText("领取");
        btnEdit.setIcon(new ImageIcon(getClass().getResource("/images/".concat("编辑.png"))));
        btnEdit.setBorder(App.Swing.BUTTON_BORDER);
        btnEdit.setFocusable(false);
        btnEdit.setHorizontalAlignment(SwingConstants.CENTER);
        btnEdit.setBackground(Color.WHITE);
        btnEdit.setOpaque(true);
        btnEdit.addActionListener(e -> {
            // 列表页面
            if ("list".equals(btnDetails.getName()) && MemberdepositDialog.flag) {
                if (centenJtb.hasSelectedRow()) {
                    // 获取选中的寄存记录
                    MemberDepositEntity selectedEntity = centenJtb.getSelectedEntity();
                    Date validTime = selectedEntity.getValidTime();
                    // 有效天数 > 0 且到期时间 < 当前时间
                    if (Utils.greaterZero(selectedEntity.getValidDate()) && validTime.before(new Date())) {
                        MessageDialog.show("该寄存商品已过期！");
                    } else {
                        MemberDepositAddDialog.loadDialog(memberId, selectedEntity);
                    }
                } else {
                    MessageDialog.show("请选择需要领取的物品！");
                }
            } else {
                MessageDialog.show("请在列表中选择物品!");
            }
        });

        // 延期按钮
        btnExtension.setFont(new Font("宋体", Font.PLAIN, 14)); 
        btnExtension.setText("延期");
        btnExtension.setIcon(new ImageIcon(getClass().getResource("/images/".concat("编辑.png"))));
        btnExtension.setBorder(App.Swing.BUTTON_BORDER);
        btnExtension.setFocusable(false);
        btnExtension.setHorizontalAlignment(SwingConstants.CENTER);
        btnExtension.setBackground(Color.WHITE);
        btnExtension.setOpaque(true);
        btnExtension.addActionListener(e -> {
            // 列表页面
            if ("list".equals(btnDetails.getName()) && MemberdepositDialog.flag) {
                if (centenJtb.hasSelectedRow()) {
                    // 获取选中的寄存记录
                    MemberDepositEntity selectedEntity = centenJtb.getSelectedEntity();
                    Date validTime = selectedEntity.getValidTime();
                    String dateStr = DateUtils.dateToDateStr(validTime, "yyyy-MM-dd");
                    Integer validDate = selectedEntity.getValidDate();
                    Date createTime = selectedEntity.getCreateTime();
                    // 延期弹出框
                    JSONObject object = PostponeProjectDialog.loadDialog(selectedEntity.getGoods(),validDate, dateStr, createTime);
                    if(object == null) {
                        return;
                    }
                    Integer postponeDay = object.getInteger("postponeDay");
                    String postponeTime = object.getString("postponeTime");
                    String remark = object.getString("remark");
                    // The new valid time is built from the day-only string, so no time of day from
                    // the old expiry is kept.
                    Date strToDate = DateUtils.dateStrToDate(postponeTime,"yyyy-MM-dd");
                    selectedEntity.setValidTime(new Timestamp(strToDate.getTime()));
                    selectedEntity.setValidDate(postponeDay);
                    // The remark is rebuilt as a postpone marker with the new date, followed by
                    // the user's remark; for example, date D and remark R give "【延期】到D,R".
                    selectedEntity.setRemark(String.format("【延期】到%s,",postponeTime).concat(remark));
                    // The entity is changed in place and its pick-up count is zeroed, so the
                    // update sends 0 for that field.
                    selectedEntity.setGetNumber(Utils.ZERO);
                    // 更新寄存记录
                    JSONObject record = MemberSynchronized.updateDepositRecord(selectedEntity);
                    // Only the return code "ok" counts as success; any other code shows the
                    // returned message and leaves the table as it was.
                    String returnCode = record.getString("returnCode");
                    if("ok".equals(returnCode)) {
                        MessageDialog.show("延期成功，【"+postponeTime+"】");
                        // Reload with the load that matches the status combo.
                        if (jcbStatus.getSelectedIndex() == 1) {
                            listTrueLoad();
                        } else if (jcbStatus.getSelectedIndex() == 2) {
                            listFalseLoad();
                        } else {
                            listLoad();
                        }
                    } else {
                        MessageDialog.show(record.getString("message"));
                    }
                } else {
                    MessageDialog.show("请选择需要领取的物品！");
                }
            } else {
                MessageDialog.show("请在列表中选择物品!");
            }
        });

        // 列表按钮
        btnDetails.setFont(new Font("宋体", Font.PLAIN, 14)); 
        btnDetails.setForeground(Color.WHITE);
        btnDetails.setText("列表");
        btnDetails.setName("list");
        btnDetails.setBorder(App.Swing.BUTTON_BORDER);
        btnDetails.setFocusable(false);
        btnDetails.setHorizontalAlignment(SwingConstants.CENTER);
        btnDetails.setBackground(App.Swing.COMMON_ORANGE);
        btnDetails.setOpaque(true);
        btnDetails.addActionListener(e -> {
            // flag is set before listLoad runs, because getRowData reads it to choose which time
            // goes in the time column.
            flag = true;
            timeSize = 0;
            endSize = 0;
            statusSize = 18;
            listLoad();
            btnDetails.setBackground(App.Swing.COMMON_ORANGE);
            btnDetails.setForeground(Color.WHITE);

            // The active mode button is drawn orange-filled and the other one white with orange
            // text.
            btnList.setBackground(Color.WHITE);
            btnList.setForeground(App.Swing.COMMON_ORANGE);
            // List mode filters by status, so the date controls are hidden and the combo is shown.
            txtBeginTime.setVisible(false);
            txtEndTime.setVisible(false);
            jlbSeparate.setVisible(false);
            jlbTime.setVisible(false);
            jcbStatus.setVisible(true);
        });

        // 明细按钮
        btnList.setFont(new Font("宋体", Font.PLAIN, 14)); 
        btnList.setForeground(App.Swing.COMMON_ORANGE);
        btnList.setText("明细");
        btnList.setName("detail");
        btnList.setPreferredSize(new Dimension(100, 35));
        btnList.setBorder(App.Swing.BUTTON_BORDER);
        btnList.setFocusable(false);
        btnList.setHorizontalAlignment(SwingConstants.CENTER);
        btnList.setBackground(Color.WHITE);
        btnList.setOpaque(true);
        btnList.addActionListener(e -> {
            // flag turns false before detailLoad, so picked-up rows show their update time instead
            // of their creation time.
            flag = false;
            timeSize = 6;
            endSize = 18;
            statusSize = 0;
            // Both pickers default to today, so the first detail query sends the same day as its
            // begin and end.
            detailLoad();
            btnList.setBackground(App.Swing.COMMON_ORANGE);
            btnList.setForeground(Color.WHITE);

            btnDetails.setBackground(Color.WHITE);
            btnDetails.setForeground(App.Swing.COMMON_ORANGE);
            txtBeginTime.setVisible(true);
            txtEndTime.setVisible(true);
            jlbSeparate.setVisible(true);
            jlbTime.setVisible(true);
            // The combo keeps its selection while hidden, but detail queries do not read it.
            jcbStatus.setVisible(false);
        });
        
        // getListPanel creates centenJtb and runs the first load; it must come before the
        // column-model access below.
        JPanel jPanel = getListPanel();
        centenPanel.add(jPanel, BorderLayout.CENTER);
        // Column 1 is the goods name; its renderer colours it by the expiry in column 8 of the
        // same row.
        TableColumn tableColumn = centenJtb.getColumnModel().getColumn(1);
        tableColumn.setCellRenderer(new MyTableCellRenderer());

        // Lays out a row of action buttons, then a row of filters, then the table at a fixed 490
        // pixels; the filter gaps use the static sizes as they stand at this moment.
        GroupLayout centenPanelLayout = new GroupLayout(centenPanel);
        centenPanel.setLayout(centenPanelLayout);
        // jScrollPane1 now holds the table's content panel assigned in getListPanel, not the empty
        // panel created at the start of this method.
        centenPanelLayout.setHorizontalGroup(centenPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 1020, Short.MAX_VALUE)
                .addGroup(centenPanelLayout.createSequentialGroup().addGap(30, 30, 30)
                        .addGroup(centenPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(centenPanelLayout.createSequentialGroup().addComponent(jlbTime)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(txtBeginTime, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                        .addGap(timeSize, timeSize, timeSize)
                                        .addComponent(jlbSeparate)
                                        .addGap(timeSize, timeSize, timeSize)
                                        .addComponent(txtEndTime, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                        .addGap(endSize, endSize, endSize)
                                        .addComponent(jcbStatus, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                        .addGap(statusSize, statusSize, statusSize)
                                        .addComponent(txtSearch, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                        .addGap(20, 20, 20)
                                        .addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                                .addGroup(centenPanelLayout.createSequentialGroup()
                                        .addComponent(btnAdd, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                        .addGap(20, 20, 20)
                                        .addComponent(btnEdit, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                        .addGap(20, 20, 20)
                                        .addComponent(btnExtension, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                        .addGap(20, 20, 20)
                                        .addComponent(btnDetails, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                        .addGap(18, 18, 18)
                                        .addComponent(btnList, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // Buttons and filters are each aligned on a shared baseline, with an 18-pixel gap between
        // the two rows.
        centenPanelLayout.setVerticalGroup(centenPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(centenPanelLayout.createSequentialGroup().addGap(10, 10, 10)
                        .addGroup(centenPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(btnAdd, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                .addComponent(btnEdit, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                .addComponent(btnExtension, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                .addComponent(btnDetails, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                .addComponent(btnList, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(centenPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jlbTime)
                                .addComponent(txtBeginTime, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txtEndTime, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jcbStatus, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txtSearch, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                .addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jlbSeparate))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 10, Short.MAX_VALUE)
                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 490, GroupLayout.PREFERRED_SIZE)));
        // This panel is returned as the dialog's content.
        return centenPanel;
    }

    /**
     * 设置面板
     *
     * @return
     */
    private JPanel getListPanel() {
        // Builds the paged table once; all four load methods later reuse it and change only the
        // query parameters.
        JPanel contentPanel = new JPanel(new BorderLayout());
        centenJtb = new JPageTable<MemberDepositEntity>() {
            @Override
            public List<MemberDepositEntity> getData(Pages<?> page) {
                // Putting memberId into every page keeps each query scoped to this member,
                // whatever map the load methods pass.
                page.putParam("memberId", memberId);
                List<MemberDepositEntity> depositEntities = MemberSynchronized.selectDepositRecord(page);
                return depositEntities;
            }
            @Override
            protected String[] getRowData(MemberDepositEntity t) {
                String getNumber = null;
                // The pick-up count is the deposited amount minus the balance; 0 shows as "0", and
                // otherwise it gets a minus sign, so 5 deposited with 2 left shows "-3".
                if(t.getDepositNumber() - t.getBalanceNumber() == 0) {
                    getNumber = Utils.toString(t.getDepositNumber() - t.getBalanceNumber());
                } else {
                    getNumber = "-".concat(Utils.toString(t.getDepositNumber() - t.getBalanceNumber()));
                }
                // Nine cells, in the order of getColumnNames. The time cell shows the update time
                // only for a row with a picked-up amount while in detail mode; in every other case
                // it shows the creation time.
                return new String[] {t.getInitShopName(),t.getGoods(), Utils.toString(t.getDepositNumber()), getNumber,
                        Utils.toString(t.getBalanceNumber()), t.getRemark(), map.get(t.getOperatorId()),
                        getNumber.contains("-") && !flag ? DateUtils.dateToDateStr(t.getUpdateTime(), "yyyy-MM-dd HH:mm:ss") : 
                            DateUtils.dateToDateStr(t.getCreateTime(), "yyyy-MM-dd HH:mm:ss"),
                        DateUtils.dateToDateStr(t.getValidTime(), "yyyy-MM-dd HH:mm:ss")};
            }
            @Override
            protected int[] getColumnWidth() {
                // One width per column, nine in all, in the same order as the names.
                return new int[] {200,150,90,90,90,150,90,160,160};
            }
            @Override
            protected String[] getColumnNames() {
                return new String[] {"寄存门店","物品名称", "寄存数量", "领取数量", "剩余数量", "备注", "操作员", "寄存/领取时间", "到期时间"};
            }
        };
        // The first fill uses listLoad, with no status bound and the current search text.
        listLoad();
        // The table's own scrolling panel replaces the earlier placeholder, so the layout in
        // contentPanel places the table itself.
        jScrollPane1 = centenJtb.getConentPanel();
        contentPanel.add(jScrollPane1, BorderLayout.CENTER);
        return contentPanel;
    }
    @Deprecated
    private JPanel getDetailPanel() {
        JPanel jPanel = new JPanel(new BorderLayout());
        detailJtb = new JPageTable<MemberDepositEntity>() {
            @Override
            public List<MemberDepositEntity> getData(Pages<?> page) {
                page.putParam("memberId", memberId);
                return MemberSynchronized.selectDepositRecord(page);
            }
            @Override
            protected String[] getRowData(MemberDepositEntity t) {
                String getNumber = null;
                if(t.getDepositNumber() - t.getBalanceNumber() == 0) {
                    getNumber = Utils.toString(t.getDepositNumber() - t.getBalanceNumber());
                } else {
                    getNumber = "-".concat(Utils.toString(t.getDepositNumber() - t.getBalanceNumber()));
                }
                return new String[] {t.getGoods(), t.getGoodsCode(), Utils.toString(t.getDepositNumber()),
                        getNumber, Utils.toString(t.getBalanceNumber()), t.getRemark(), map.get(t.getOperatorId()),
                        DateUtils.dateToDateStr(t.getUpdateTime(), "yyyy-MM-dd HH:mm:ss")};
            }
            @Override
            protected int[] getColumnWidth() {
                return new int[] {150,150,90,90,90,200,90,160};
            }
            @Override
            protected String[] getColumnNames() {
                return new String[] {"物品名称", "物品编号", "寄存数量", "领取数量", "剩余数量", "备注", "操作员", "时间"};
            }
        };
        detailJtb.search();
        jScrollPane2 = detailJtb.getConentPanel();
        jPanel.add(jScrollPane2, BorderLayout.CENTER);
        return jPanel;
    }

    /**
     * 查询
     */
    public static void listLoad() {
        // 设置查询条件
        Map<String, Object> params = Utils.getMap("createTime", "createTime");
        // 0：剩余数量
        params.put("balanceNumber", 0);
        params.put("goodsLike", txtSearch.getText());
        centenJtb.search(params);
    }
    /**
     * Same as listLoad, plus afterValidTime set to the current time, which keeps only records that
     * have not expired.
     */
    public static void listTrueLoad() {
        // 设置查询条件
        Map<String, Object> params = Utils.getMap("createTime", "createTime");
        // 0：剩余数量
        params.put("balanceNumber", 0);
        //正常
        params.put("afterValidTime", DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
        params.put("goodsLike", txtSearch.getText());
        centenJtb.search(params);
    }
    /**
     * Same as listLoad, plus beforeValidTime set to the current time, which keeps only expired
     * records.
     */
    public static void listFalseLoad() {
        // 设置查询条件
        Map<String, Object> params = Utils.getMap("createTime", "createTime");
        // 0：剩余数量
        params.put("balanceNumber", 0);
        //过期
        params.put("beforeValidTime", DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
        params.put("goodsLike", txtSearch.getText());
        centenJtb.search(params);
    }
    /**
     * 明细查询
     */
    public static void detailLoad() {
        // 设置查询条件
        Map<String, Object> params = Utils.getMap("memberId", memberId);
        // 开始时间
        params.put("beginTime", DateUtils.dateToDateStr(txtBeginTime.getDates(), "yyyy-MM-dd"));
        // 结束时间
        params.put("endTime", DateUtils.dateToDateStr(txtEndTime.getDates(), "yyyy-MM-dd"));
        params.put("goodsLike", txtSearch.getText());
        centenJtb.search(params);
    }

    /**
     * 单元格渲染：按到期时间设置颜色
     */
    class MyTableCellRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            //获取到期时间列的值
            String valueAt = (String) centenJtb.getValueAt(row, 8);
            //值不为空 且 到期时间 < 当前时间
            if(Utils.isNotEmpty(valueAt) && DateUtils.dateStrToDate(valueAt, "yyyy-MM-dd HH:mm:ss").before(new Date())) {
                setForeground(Color.RED);
            } else {
                setForeground(App.Swing.COMMON_GREEN);
            }
            //设置居中对齐
            setHorizontalAlignment(SwingConstants.CENTER);
            // The foreground set above applies to unselected rows; the base renderer draws
            // selected rows in the table's selection colour instead.
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }

    }
}
