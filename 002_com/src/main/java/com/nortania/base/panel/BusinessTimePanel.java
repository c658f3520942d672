/*
 * Shows the business time periods on a settings screen: a back bar to the settings panel on top, a
 * header with a title and a row count, three clickable labels for add, edit and delete, a search
 * field, and a table of time periods read from the time period service. The three labels share one
 * listener that picks its action by component name. Add and edit open the period dialog. Delete
 * asks for confirmation, calls the sync deletion, flags the row locally and reloads through
 * load(). The count label is set once the table is built and again after each press that passes
 * the selection check.
 */
package com.nortania.base.panel;

import com.nortania.acumen.changedata.TimePeriodSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.TimePeriodDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.TimePeriodEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JText;
import com.nortania.swing.event.HoverMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * 营业时段
 */
public class BusinessTimePanel extends JPanel implements ILoad {

    /**
     * Holds the panel created lazily by instance(); the constructor does not set it, so panels
     * built with new are not stored here.
     */
    static BusinessTimePanel businessTimePanel;
    //组件名
    static final String COMPONENT_NAME = "BusinessTimePanel";

    //显示总记录数
    JLabel lblItemsCount;
    //数据列表渲染
    JDataTable<TimePeriodEntity> table;

    public BusinessTimePanel() {
        setName(COMPONENT_NAME);
        setLayout(new BorderLayout());
        //加载组件
        initComponents();
    }

    /**
     * 组装组件
     */
    private void initComponents() {
        //主要面板
        add(getContentPanel(), BorderLayout.CENTER);
        //顶导面板
        add(BackNavigationBarPanel.load("SettingPanel", I18n.t("营业时段")), BorderLayout.NORTH);
    }

    /**
     * 主面板
     */
    public JPanel getContentPanel() {
        // Assigns lblItemsCount and table as a side effect, so calling this again replaces the
        // fields that the listener and load() work on.
        JPanel contentPanel = new JPanel(new BorderLayout());
        //标题与总记录数
        JLabel lblTitle = new JLabel(I18n.t("营业时段"));
        //共 * 项   string可替换
        lblItemsCount = new JLabel(I18n.t("共 50项"));
        JPanel cTopPanel = new JPanel();
        cTopPanel.setBorder(App.Swing.BOMMON_BORDER);
        cTopPanel.setBackground(Color.WHITE);
        GroupLayout ctopLayout = new GroupLayout(cTopPanel);
        cTopPanel.setLayout(ctopLayout);
        // The gap, preferred 700 and growing without limit, pushes the count label to the right
        // edge, 30 pixels in, while the 110-wide title stays left.
        ctopLayout.setHorizontalGroup(
                ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(ctopLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 700, Short.MAX_VALUE)
                                .addComponent(lblItemsCount, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addGap(30, 30, 30))
        );
        ctopLayout.setVerticalGroup(
                ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                        .addComponent(lblItemsCount, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
        );

        //主要内容
        JPanel cContentPanel = new JPanel(new BorderLayout());
        //左侧按钮与右边搜索框
        JPanel ccTopPanel = new JPanel(new GridLayout(1, 2));
        //左侧按钮
        JPanel cctLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        //按钮文本,name属性,图片
        String[][] btnValues = {
                {I18n.t("新增时段"), "add", "新增.png"},
                {I18n.t("编辑时段"), "edit", "编辑.png"},
                {I18n.t("删除时段"), "delete", "删除.png"}
        };
        //绑定事件
        MouseListener btnMouse = new LabelMouseListener();
        // One Dimension object serves as the 100 by 35 preferred size of all three labels.
        Dimension btnSize = new Dimension(100, 35);
        // Each row gives the text, the component name the listener switches on, and an icon file
        // under /images/; the names add, edit and delete must match the listener's checks.
        for (String[] btnVal : btnValues) {
            JLabel lbl = new JLabel();
            //文本内容
            lbl.setText(btnVal[0]);
            //name属性
            lbl.setName(btnVal[1]);
            //按钮图片
            lbl.setIcon(Utils.getImageIcon("/images/".concat(btnVal[2])));
            //样式属性
            lbl.setPreferredSize(btnSize);
            lbl.setBorder(App.Swing.BUTTON_BORDER);
            lbl.setFocusable(false);
            lbl.setHorizontalAlignment(JLabel.CENTER);
            lbl.setBackground(Color.WHITE);
            // Opaque, so the white background and the hover colour set by the listener are
            // actually painted.
            lbl.setOpaque(true);
            //绑定事件
            lbl.addMouseListener(btnMouse);
            cctLeftPanel.add(lbl);
        }

        //右边搜索框
        JPanel ccRrightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 5));
        JText searchTxt = new JText(null, I18n.t("搜索..."));
        searchTxt.setBackground(Color.WHITE);
        searchTxt.setPreferredSize(new Dimension(210, 30));
        ccRrightPanel.add(searchTxt);

        ccTopPanel.add(cctLeftPanel);
        ccTopPanel.add(ccRrightPanel);

        //表格
        table = new JDataTable<TimePeriodEntity>() {
            @Override
            public List<TimePeriodEntity> getData(Map<String, Object> params) {
                // The params argument is not used; the service gets a new empty map on every call.
                return GetSqlite.getTimePeriodServier().selectByPrams(new HashMap<>());
            }
            @Override
            public String[] getRowData(TimePeriodEntity time) {
                // Six cells per row: the raw periodId, the same id passed through Utils.fillZero
                // for the number column, name, begin time, a literal dash between the times, and
                // end time; the order must match getColumnNames.
                return new String[]{
                        String.valueOf(time.getPeriodId()), Utils.fillZero(time.getPeriodId(), 3, 0),
                        time.getPeriodName(), time.getBeginTime(), "-", time.getEndTime()};
            }

            @Override
            public String[] getColumnNames() {
                return new String[]{
                        "periodId",
                        I18n.t("编号"), I18n.t("时段名称"),
                        I18n.t("开始时间"), "", I18n.t("结束时间")
                };
            }

            @Override
            public int[] getColumnWidth() {
                // Five widths for six columns: the id column gets 0 and the dash column 30, and
                // the end time column has no entry.
                return new int[]{0, 90, 115, 115, 30};
            }

            @Override
            public int[] getColumnPosition() {
                return new int[]{getColumnCount() - 1 , 2};
            }
        };
        cContentPanel.add(ccTopPanel, BorderLayout.NORTH);
        cContentPanel.add(table.getJScrollPane(), BorderLayout.CENTER);

        contentPanel.add(cTopPanel, BorderLayout.NORTH);
        contentPanel.add(cContentPanel, BorderLayout.CENTER);

        //设置总记录数
        lblItemsCount.setText(I18n.t("共 ") + Integer.toString(table.getRowCount()) + I18n.t("项"));

        return contentPanel;
    }

    /**
     * Creates the panel on the first call only; later calls return that same panel with its
     * existing table and data.
     */
    public static BusinessTimePanel instance() {
        if (businessTimePanel == null) {
            businessTimePanel = new BusinessTimePanel();
        }
        return businessTimePanel;
    }

    /**
     * 按钮监听
     */
    class LabelMouseListener extends HoverMouseListener {

        @Override
        public void mousePressed(MouseEvent e) {
            // The pressed label's name picks the action; each label with this listener is named,
            // so compName is not null here.
            String compName = e.getComponent().getName();
            if ("add".equals(compName)) {//新增
                TimePeriodDialog.loadDialog();
            } else {//修改和删除
                // Edit and delete both need a selected row; without one a message is shown and the
                // count refresh at the end is skipped.
                if (!table.hasSelectedRow()) {
                    MessageDialog.show(I18n.t("请选中操作行!"));
                    return;
                }
                // periodId identifies the row for the dialog and for the local update, while the
                // sync call below receives the entity's separate id.
                Integer periodId = table.getSelectedEntity().getPeriodId();
                switch (compName) {
                    case "edit"://编辑
                        TimePeriodDialog.loadDialog(periodId);
                        break;
                    case "delete"://删除
                        if(ConfirmDialog.show(I18n.t("你确定删除该时段！"))){
                            // Runs only after the user confirms, and before the local update;
                            // cancelling leaves both untouched.
                            TimePeriodSynchronized.delTimePeriod(table.getSelectedEntity().getId());
                            // The update entity carries only periodId and isDeleted set to 1, so
                            // the row is flagged through updateByPrimaryKeySelective rather than
                            // removed.
                            TimePeriodEntity periodEntity=new TimePeriodEntity();
                            periodEntity.setPeriodId(periodId);
                            periodEntity.setIsDeleted(1);
                            GetSqlite.getTimePeriodServier().updateByPrimaryKeySelective(periodEntity);
                            MessageDialog.show(I18n.t("删除成功"));
                            load();//重新加载数据
                        }
                        break;
                }
            }
            // Recounts after add and edit too, using whatever rows the table holds at this moment.
            lblItemsCount.setText(I18n.t("共 ") + Integer.toString(table.getRowCount()) + I18n.t("项"));
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            e.getComponent().setBackground(Utils.RGB(220, 231, 225));
        }

        @Override
        public void mouseExited(MouseEvent e) {
            e.getComponent().setBackground(Color.WHITE);
        }
    }

    @Override
    public void load() {
        // Reloads the table through search(); the delete branch calls this after its update.
        table.search();
    }
}
