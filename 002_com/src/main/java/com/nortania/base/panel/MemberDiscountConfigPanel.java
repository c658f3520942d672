/*
 * A Swing screen for managing per-member-level meal discounts, showing each level's breakfast,
 * lunch and dinner period settings and its status in a paged table. Rows come from
 * MemberSynchronized.getMemberLevelDiscountList, and any row without periods gets them from the
 * local SQLite service. Four buttons act on the table: create and edit open
 * MemberDiscountConfigDialog, while status toggle and delete call MemberSynchronized and then
 * reload through load(). The scrollTable field is shared by the button listeners and load(), and
 * instance() hands out one lazily built panel.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MemberDiscountConfigDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberLevelDiscount;
import com.nortania.acumen.pojo.MemberLevelPeriod;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JPageTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 会员优惠配置页面
 * 用于配置会员等级在早午晚三个时段的消费优惠
 * 支持配置优惠金额和可享受次数
 */
public class MemberDiscountConfigPanel extends JPanel implements ILoad {

    /**
     * Holds the single panel built by instance(); it stays null until the first call.
     */
    static MemberDiscountConfigPanel memberDiscountConfigPanel;
    /**
     * Set as the Swing component name in the constructor.
     */
    static String COMPONENT_NAME = "MemberDiscountConfigPanel";

    /**
     * Created inside initComponents, so the button listeners and load() can only use it after
     * construction has finished.
     */
    JDataTable<MemberLevelDiscount> scrollTable;

    /**
     * The name and BorderLayout are set before initComponents, which adds children with
     * BorderLayout constraints and runs the first search.
     */
    public MemberDiscountConfigPanel() {
        this.setName(COMPONENT_NAME);
        this.setLayout(new BorderLayout());
        initComponents();
    }

    /**
     * Builds the toolbar and the table, then runs an initial search so the table is filled once
     * construction ends.
     */
    public void initComponents() {
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBackground(Color.WHITE);

        // 顶部操作按钮区域
        JPanel operatePanel = new JPanel();
        // These four buttons are local, so only their listeners refer to them after setup.
        JButton btnInsert = new JButton();
        JButton btnUpdate = new JButton();
        JButton btnStatus = new JButton();
        JButton btnDelete = new JButton();

        // 新增按钮
        btnInsert.setFont(FontConfig.yaheiFont_14);
        btnInsert.setText(I18n.t("新增"));
        btnInsert.setIcon(new ImageIcon(getClass().getResource("/images/".concat("新增.png"))));
        btnInsert.setPreferredSize(new java.awt.Dimension(100, 35));
        btnInsert.setBorder(App.Swing.BUTTON_BORDER);
        btnInsert.setFocusable(false);
        btnInsert.setBackground(Color.WHITE);
        btnInsert.setOpaque(true);
        // Passes null rather than an entity, unlike the edit button, which passes the selected
        // row.
        btnInsert.addActionListener(e -> MemberDiscountConfigDialog.loadDialog(null));

        // 修改按钮
        btnUpdate.setFont(FontConfig.yaheiFont_14);
        btnUpdate.setText(I18n.t("编辑"));
        btnUpdate.setIcon(new ImageIcon(getClass().getResource("/images/".concat("编辑.png"))));
        btnUpdate.setPreferredSize(new java.awt.Dimension(100, 35));
        btnUpdate.setBorder(App.Swing.BUTTON_BORDER);
        btnUpdate.setFocusable(false);
        btnUpdate.setBackground(Color.WHITE);
        btnUpdate.setOpaque(true);
        // Opens the same dialog as create, with the selected row's entity; with no selection it
        // only shows a prompt.
        btnUpdate.addActionListener(e -> {
            if (scrollTable.hasSelectedRow()) {
                MemberLevelDiscount entity = scrollTable.getSelectedEntity();
                MemberDiscountConfigDialog.loadDialog(entity);
            } else {
                MessageDialog.show(I18n.t("请选择一条配置记录"));
            }
        });

        // 状态切换按钮
        btnStatus.setFont(FontConfig.yaheiFont_14);
        btnStatus.setText(I18n.t("停用/启用"));
        btnStatus.setIcon(new ImageIcon(getClass().getResource("/images/".concat("删除.png"))));
        btnStatus.setPreferredSize(new java.awt.Dimension(110, 35));
        btnStatus.setBorder(App.Swing.BUTTON_BORDER);
        btnStatus.setFocusable(false);
        btnStatus.setBackground(Color.WHITE);
        btnStatus.setOpaque(true);
        btnStatus.addActionListener(e -> {
            if (scrollTable.hasSelectedRow()) {
                MemberLevelDiscount entity = scrollTable.getSelectedEntity();
                // A status equal to Utils.ZERO means the record is currently disabled, so the
                // label offers to enable it; any other status, null included, offers to disable.
                String statusText = Utils.ZERO.equals(entity.getStatus()) ? I18n.t("启用") : I18n.t("停用");
                if (ConfirmDialog.show(I18n.t("您确定") + statusText + "【" + entity.getLevelName() + "】的优惠配置吗")) {
                    // The new status is the opposite of the current one: 1 when the status equals
                    // Utils.ZERO, otherwise 0, using the same test as the label above.
                    JSONObject jsonObject = MemberSynchronized.updateMemberLevelDiscountStatus(entity.getId(), Utils.ZERO.equals(entity.getStatus()) ? 1 : 0);
                    String returnCode = jsonObject.getString("code");
                    // A response code of the string "0" counts as success; any other code shows
                    // the response's "message" field.
                    if ("0".equals(returnCode)) {
                        MessageDialog.show(statusText + I18n.t("成功"));
                        // Reloads the table from the source so the row shows the changed status.
                        load();
                    } else {
                        MessageDialog.show(jsonObject.getString("message"));
                    }
                }
            } else {
                MessageDialog.show(I18n.t("请选择一条配置记录"));
            }
        });

        // 删除按钮
        btnDelete.setFont(FontConfig.yaheiFont_14);
        btnDelete.setText(I18n.t("删除"));
        btnDelete.setForeground(new Color(220, 53, 69));
        btnDelete.setIcon(new ImageIcon(getClass().getResource("/images/".concat("删除.png"))));
        btnDelete.setPreferredSize(new java.awt.Dimension(90, 35));
        btnDelete.setBorder(App.Swing.BUTTON_BORDER);
        btnDelete.setFocusable(false);
        btnDelete.setBackground(Color.WHITE);
        btnDelete.setOpaque(true);
        // Delete asks for confirmation in an HTML message and wraps the remote call in a try
        // block, so a thrown exception is reported in a dialog.
        btnDelete.addActionListener(e -> {
            if (scrollTable.hasSelectedRow()) {
                MemberLevelDiscount entity = scrollTable.getSelectedEntity();

                // 构建确认信息
                StringBuilder confirmMsg = new StringBuilder();
                // The level name is inserted into the HTML as it is, and the warning says all
                // linked period settings go with it.
                confirmMsg.append("<html><div style='font-size:14px;'>");
                confirmMsg.append("<b style='color:#DC3545; font-size:16px;'>⚠️ 确定要删除该优惠配置吗？</b><br/><br/>");
                confirmMsg.append("<b>等级名称：</b>").append(entity.getLevelName()).append("<br/>");
                confirmMsg.append("<span style='color:#666;'>删除后将同时清除所有关联的时段配置数据！</span>");
                confirmMsg.append("</div></html>");

                // Nothing is sent unless the user confirms.
                if (ConfirmDialog.show(confirmMsg.toString())) {
                    try {
                        JSONObject jsonObject = MemberSynchronized.deleteMemberLevelDiscount(entity.getId());
                        String returnCode = jsonObject.getString("code");
                        if ("0".equals(returnCode)) {
                            // After a "0" code the table is reloaded, so the deleted row
                            // disappears.
                            MessageDialog.show(I18n.t("✅ 删除成功！【") + entity.getLevelName() + "】的优惠配置已移除");
                            load();
                        } else {
                            MessageDialog.show(I18n.t("❌ 删除失败：") + jsonObject.getString("message"));
                        }
                    } catch (Exception ex) {
                        MessageDialog.show(I18n.t("❌ 删除异常：") + ex.getMessage());
                    }
                }
            } else {
                MessageDialog.show(I18n.t("请先选择要删除的配置记录"));
            }
        });

        // 布局配置
        GroupLayout operatePanelLayout = new GroupLayout(operatePanel);
        operatePanel.setLayout(operatePanelLayout);
        // Left gap 20, then the buttons at their fixed widths of 100, 100, 110 and 90 with
        // 18-pixel gaps, matching their preferred sizes.
        operatePanelLayout.setHorizontalGroup(
                operatePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(operatePanelLayout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addComponent(btnInsert, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(btnUpdate, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(btnStatus, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(btnDelete, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // A single row of 35-pixel-high buttons, 18 pixels below the top edge.
        operatePanelLayout.setVerticalGroup(
                operatePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(operatePanelLayout.createSequentialGroup()
                                .addGap(18, 18, 18)
                                .addGroup(operatePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(btnInsert, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnUpdate, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnStatus, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnDelete, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        contentPanel.add(operatePanel, BorderLayout.NORTH);

        // 中间表格区域 - 使用 JPageTable
        scrollTable = new JPageTable<MemberLevelDiscount>() {
            // Fetches the whole list through MemberSynchronized; the page argument is not used
            // here.
            @Override
            public java.util.List<MemberLevelDiscount> getData(Pages<?> page) {
                // Periods already present on an entry are kept, including an empty list. A local
                // lookup is made only when periods is null and the entry has an id.
                java.util.List<MemberLevelDiscount> list = MemberSynchronized.getMemberLevelDiscountList();

                // 优先使用 API 返回的 periods，仅当 null 时才从本地库查询
                if (list != null) {
                    for (MemberLevelDiscount config : list) {
                        // 只在 periods 为 null 时才查询本地库
                        if (config.getPeriods() == null && config.getId() != null) {
                            // The SQLite lookup uses the discount id, so periods stored locally
                            // must carry the matching discount id.
                            try {
                                config.setPeriods(
                                        GetSqlite.getMemberLevelPeriodService().getByDiscountId(config.getId())
                                );
                            } catch (Exception e) {
                                // A failed lookup leaves an empty list, so every meal column for
                                // that row renders as not configured instead of failing the whole
                                // load.
                                config.setPeriods(new java.util.ArrayList<>());
                            }
                        }
                    }
                }
                // A null list from the source is passed through unchanged.
                return list;
            }


            // Indexed by status value: 0 gives red and 1 gives green.
            String[] statusColor = {"#FF4444", "#2E7D32"};

            // Builds five cells per row: the level name, three HTML period summaries and a colored
            // status cell. Periods are matched by their translated names, so a period whose name
            // differs from the current translation shows as not configured.
            @Override
            public String[] getRowData(MemberLevelDiscount e) {
                // 获取各时段数据
                MemberLevelPeriod breakfast = getPeriodByName(e, I18n.t("早餐时段"));
                MemberLevelPeriod lunch = getPeriodByName(e, I18n.t("午餐时段"));
                MemberLevelPeriod dinner = getPeriodByName(e, I18n.t("晚餐时段"));

                // The status color is chosen by using the status as an index, with null treated as
                // 1. The status text is chosen separately: it reads normal only when the status
                // equals Utils.ONE.
                String[] rowData = {
                        e.getLevelName(),
                        formatPeriodInfo(breakfast, "🌅"),
                        formatPeriodInfo(lunch, "☀️"),
                        formatPeriodInfo(dinner, "🌙"),
                        String.format("<html><p style=\"color:%s;font-weight:bold;\">%s</p></html>",
                                statusColor[e.getStatus() != null ? e.getStatus().intValue() : 1],
                                Utils.ONE.equals(e.getStatus()) ? I18n.t("✅ 正常") : I18n.t("⛔ 停用"))
                };
                return rowData;
            }

            // The time ranges in these headers are fixed text; each cell shows the start and end
            // times stored on its own period.
            @Override
            public String[] getColumnNames() {
                return new String[]{
                        I18n.t("<html><b>等级名称</b></html>"),
                        "<html><b>🌅 早餐</b><br/><font color='gray' size=2>(06:00-09:30)</font></html>",
                        "<html><b>☀️ 午餐</b><br/><font color='gray' size=2>(10:30-14:00)</font></html>",
                        "<html><b>🌙 晚餐</b><br/><font color='gray' size=2>(16:30-20:00)</font></html>",
                        I18n.t("<html><b>状态</b></html>")
                };
            }

            // 辅助方法：根据时段名称获取时段数据
            private MemberLevelPeriod getPeriodByName(MemberLevelDiscount config, String periodName) {
                // Returns the first period whose name equals periodName exactly, or null when the
                // config, its period list or any match is missing.
                if (config == null || config.getPeriods() == null) {
                    return null;
                }
                for (MemberLevelPeriod p : config.getPeriods()) {
                    if (periodName.equals(p.getPeriodName())) {
                        return p;
                    }
                }
                return null;
            }

            // 辅助方法：格式化时段信息显示
            private String formatPeriodInfo(MemberLevelPeriod period, String emoji) {
                // A missing period becomes a grey "not configured" cell; missing start or end
                // times show as "--:--".
                if (period == null) {
                    return I18n.t("<html><font color='#999999'>未配置</font></html>");
                }

                StringBuilder html = new StringBuilder("<html>");
                html.append("<div style='padding:2px;'>");

                // 时段时间
                html.append(String.format("<font color='#1565C0'>%s %s-%s</font><br/>",
                        emoji,
                        period.getStartTime() != null ? period.getStartTime() : "--:--",
                        period.getEndTime() != null ? period.getEndTime() : "--:--"));

                // 优惠信息（紧凑布局）
                boolean hasDiscount = period.getDiscountAmount() != null &&
                        period.getDiscountAmount().compareTo(BigDecimal.ZERO) > 0;
                // A discount counts only when it is above zero and a limit only when it is above
                // zero, so zero or null values count as unset.
                boolean hasLimit = period.getLimitCount() != null && period.getLimitCount() > 0;

                // When neither value is set, the cell shows a parameter warning instead of an
                // empty line.
                if (!hasDiscount && !hasLimit) {
                    html.append("<font color='#FF9800' size=2>⚠️ 未设置参数</font>");
                } else {
                    html.append("<font size=2>");
                    // stripTrailingZeros plus toPlainString trims formatting: 5.50 becomes "5.5"
                    // and 10.00 becomes "10", not "1E+1".
                    if (hasDiscount) {
                        // 格式化金额：去除末尾多余的零
                        html.append(String.format(I18n.t("💰 <b>%s</b>元"),
                                period.getDiscountAmount().stripTrailingZeros().toPlainString()));
                    }
                    // The separator appears only between two parts; for example, amount 5.50 with
                    // limit 2 gives "💰 5.5元 | 🎫 2次".
                    if (hasDiscount && hasLimit) {
                        html.append(" | ");
                    }
                    if (hasLimit) {
                        html.append(String.format(I18n.t("🎫 <b>%s</b>次"), period.getLimitCount()));
                    }
                    html.append("</font>");
                }

                html.append("</div></html>");
                return html.toString();
            }

            // Cells in columns 1 to 4 get 3-pixel vertical and 8-pixel horizontal empty padding;
            // column 5 is centered. The label is returned after these changes.
            @Override
            protected Component customCellStyle(JLabel lbl, int row, int column) {
                if (column == 5) {
                    lbl.setHorizontalAlignment(JLabel.CENTER);
                } else if (column >= 1 && column <= 4) {
                    lbl.setBorder(BorderFactory.createEmptyBorder(3, 8, 3, 8));
                }
                return lbl;
            }
        };

        // The table supplies its own scroll pane, and only the top and left edges get a border
        // line.
        JScrollPane jScrollPane = scrollTable.getJScrollPane();
        jScrollPane.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 0, App.Swing.BORDER_COLOR));
        contentPanel.add(jScrollPane, BorderLayout.CENTER);
        // This first search fills the table during construction; later refreshes go through
        // load().
        scrollTable.search();

        // 组装面板
        this.add(BackNavigationBarPanel.load("MemberPanel", I18n.t("会员优惠配置")), BorderLayout.NORTH);
        this.add(contentPanel, BorderLayout.CENTER);
    }

    /**
     * The first call builds the panel, including its initial data load, and each later call
     * returns that same instance.
     */
    public static MemberDiscountConfigPanel instance() {
        if (memberDiscountConfigPanel == null) {
            memberDiscountConfigPanel = new MemberDiscountConfigPanel();
        }
        return memberDiscountConfigPanel;
    }

    /**
     * Re-runs the table search, which fetches the list again and rebuilds every row; both status
     * toggle and delete call it after a success.
     */
    @Override
    public void load() {
        scrollTable.search();
    }
}
