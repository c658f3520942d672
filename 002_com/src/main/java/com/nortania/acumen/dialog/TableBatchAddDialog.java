/*
 * Dialog that creates a run of tables in one request: the user enters a start number, an end
 * number and a seat count, and picks a table category. Confirm captures the inputs on the Swing
 * thread. A ThreadPool worker then builds a BatchAddTableBean, sends it through
 * YunUtils.batchAddTable and, on an ok reply, inserts each returned table through the local shop
 * table service. Follow-up UI work (operation log, reloading TableListPanel, closing) is queued
 * back onto the Swing thread. The confirm button doubles as a busy indicator and is restored on
 * every path.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.TableEntity;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.yun.BatchAddTableBean;
import com.nortania.acumen.yun.YunUtils;
import com.nortania.base.panel.TableListPanel;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JOption;
import com.nortania.swing.JText;

import java.awt.Component;
import java.util.HashMap;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.html.ImageView;

import main.ThreadPool;

public class TableBatchAddDialog extends JBaseDialog {

    /**
     * Builds the components, preselects the given category by its title when one is passed (null
     * keeps the combo box's default), then shows itself, so callers need not call setVisible.
     */
    public TableBatchAddDialog(ShopTableCategoryEntity shopTableCategoryEntity) {
        super(I18n.t("批量新增"), 334, 275);
        initComponents();
        if (shopTableCategoryEntity != null) {
            jComboBox1.setSelectedItem(shopTableCategoryEntity.getTitle());
        }
        this.setVisible(true);

    }

    @Override
    protected Component contentPanel() {
        // jComboBox1 and the other fields are assigned only here, so the constructor's
        // preselection needs this method to have run during initComponents.
        contentPanel = new JPanel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jComboBox1 = new JComboBox<>();
        jTextField2 = new JTextField();
        jTextField1 = new JText("", I18n.t("起始号"));
        jLabel4 = new JLabel();
        jTextField3 = new JText("", I18n.t("结束号"));
        jPanel3 = new JPanel();
        btnCancel = new JCancelButton();
        btnConfirm = new JConfirmButton();

        //---- jLabel1 ----
        jLabel1.setFont(FontConfig.baseFont_14);
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText(I18n.t("桌号:"));

        //---- jLabel2 ----
        jLabel2.setFont(FontConfig.baseFont_14);
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText(I18n.t("桌台类型:"));

        //---- jLabel3 ----
        jLabel3.setFont(FontConfig.baseFont_14);
        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText(I18n.t("人数:"));

        // Categories come from the local category service, queried with an empty parameter map.
        // Each option shows the category title and carries its id, which the confirm handler later
        // turns back into an Integer. An empty result gives an empty option array.
        List<ShopTableCategoryEntity> shopTableCategorys = GetSqlite.getTableCategoryService().selectByParams(new HashMap<>());
        JOption[] options = shopTableCategorys.stream().map(c -> new JOption(c.getTitle(), c.getId())).toArray(JOption[]::new);
        jComboBox1.setModel(options);

        jLabel4.setText(I18n.t("至"));

        // Two label columns at least 70px wide sit on the left. The table number row puts the
        // start field, 至 and the end field side by side, each field 80px wide; the category combo
        // box stretches, and the seat count field is 195px.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE))
                                                .addGap(18, 18, 18)
                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jComboBox1, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                                .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(jLabel4)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(jTextField3, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                                .addGap(0, 0, Short.MAX_VALUE))))
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
                                                .addGap(18, 18, 18)
                                                .addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, 195, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );
        // Three rows separated by 18px gaps: table numbers, then category, then seat count, each
        // about 30px high.
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jTextField1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                        .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jTextField3))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jComboBox1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jTextField2)
                                        .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Cancel only closes the dialog; nothing has been sent at that point.
        btnCancel.addActionListener(e -> this.dispose());
        btnConfirm.addActionListener(e -> {
            // The button is disabled and switched to a loading GIF before validation, so a second
            // click cannot start another request while one is running. Each branch below restores
            // the icon, the 确定 text and the enabled state.
            btnConfirm.setEnabled(false);
            btnConfirm.setText("");
            ImageIcon imageIcon = new ImageIcon(TableBatchAddDialog.class.getResource("/images/loading-1.gif"));
            btnConfirm.setIcon(imageIcon);

            // All three text fields must be non-empty; the category is not checked here. Numeric
            // validity is left to Integer.valueOf in the worker, where a value such as "a1" throws
            // and lands in the catch.
            if (Utils.isNotEmpty(jTextField1.getText())
                    && Utils.isNotEmpty(jTextField2.getText())
                    && Utils.isNotEmpty(jTextField3.getText())) {

                // The values are read here on the Swing thread, and only the captured strings and
                // option reach the worker, because Swing components are meant to be accessed from
                // the event thread.
                String sText = jTextField1.getText();
                String eText = jTextField3.getText();
                String sumText = jTextField2.getText();
                JOption selectedOption = jComboBox1.getSelectedItem();
                // The network call and the inserts run on ThreadPool so the dialog stays
                // responsive; the button updates from here on go through
                // SwingUtilities.invokeLater.
                ThreadPool.execute(() -> {
                    try {
                        BatchAddTableBean batchAddTableBean = new BatchAddTableBean();
                        batchAddTableBean.setS(Integer.valueOf(sText));
                        batchAddTableBean.setE(Integer.valueOf(eText));
                        //人数
                        batchAddTableBean.setSum(Integer.valueOf(sumText));
                        // Shop and merchant ids come from the session, not from the form.
                        batchAddTableBean.setShopid(Session.getShopId());
                        batchAddTableBean.setMerchantid(Session.getMerchantId());
                        //桌台类型
                        batchAddTableBean.setCategoryid(Integer.valueOf(selectedOption.getValue().toString()));
                        String result = YunUtils.batchAddTable(batchAddTableBean);
                        // An unparsable or null reply throws into the catch; a reply without
                        // returnCode takes the 添加失败 branch.
                        JSONObject jsonObject = JSON.parseObject(result);
                        String returnCode = jsonObject.getString("returnCode");
                        if ("ok".equals(returnCode)) {

                            JSONArray tableList = jsonObject.getJSONArray("tableList");

                            // The tableList array is serialised back to text and parsed as
                            // TableEntity, so each element becomes a typed entity for the local
                            // insert.
                            List<TableEntity> tableEntities = JSON.parseArray(JSON.toJSONString(tableList), TableEntity.class);
                            if (Utils.isNotEmpty(tableEntities)) {
                                // Tables are inserted one by one and nothing is rolled back here.
                                // If an insert throws, the catch shows the parameter message and
                                // the dialog stays open.
                                for (TableEntity tableEntity : tableEntities) {
                                    GetSqlite.getShopTableService().insertTable(tableEntity);
                                }
                            }

                            // The success message is the server's own message text.
                            MessageDialog.show(jsonObject.getString("message"));
                            SwingUtilities.invokeLater(() -> {
                                // The log text is built from the bean's numbers; for example,
                                // start 1 and end 20 give 批量添加桌台《1-20》成功 in the active
                                // translation.
                                Common.addOperateLog(
                                        9,
                                        "批量添加桌台",
                                        null,
                                        Session.getUserId(),
                                        null,
                                        String.format(I18n.t("批量添加桌台《%s-%s》成功"), batchAddTableBean.getS(), batchAddTableBean.getE()),
                                        null
                                );
                            });
                            // invokeLater runs tasks in the order they were submitted, so the log
                            // entry is written, then reloadAll is called, then the dialog is
                            // disposed.
                            SwingUtilities.invokeLater(TableListPanel::reloadAll);
                            SwingUtilities.invokeLater(() -> {
                                // The button is reset after dispose as well, so every path ends
                                // with the button enabled and showing 确定.
                                this.dispose();
                                btnConfirm.setIcon(null);
                                btnConfirm.setText(I18n.t("确定"));
                                btnConfirm.setEnabled(true);
                            });
                        } else {
                            // A non-ok reply shows a fixed message rather than the server's
                            // message, and the dialog stays open for another try.
                            MessageDialog.show(I18n.t("添加失败"));
                            SwingUtilities.invokeLater(() -> {
                                btnConfirm.setIcon(null);
                                btnConfirm.setText(I18n.t("确定"));
                                btnConfirm.setEnabled(true);
                            });
                        }
                    } catch (Exception ee) {
                        // Number parsing, a missing category option, reply parsing and insert
                        // failures all end here with the same message.
                        MessageDialog.show(I18n.t("添加失败,请查看填入参数是否有误"));
                        SwingUtilities.invokeLater(() -> {
                            btnConfirm.setIcon(null);
                            btnConfirm.setText(I18n.t("确定"));
                            btnConfirm.setEnabled(true);
                        });
                    }
                });

            } else {
                // This branch runs on the Swing thread, so the button is restored directly without
                // invokeLater.
                MessageDialog.show(I18n.t("参数不能空！"));
                btnConfirm.setIcon(null);
                btnConfirm.setText(I18n.t("确定"));
                btnConfirm.setEnabled(true);
            }
        });

        // Confirm and cancel are each 80px wide and right-aligned, with 18px between them and 30px
        // to the right edge.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addGap(30, 30, 30))
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                                        .addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );

        // jPanel2 fills the width inside the container gaps and jPanel3 spans the full width.
        // Vertically, a flexible top gap pushes both panels down to the bottom at their preferred
        // heights.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
                        .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        return contentPanel;
    }

    /**
     * The constructor already shows the dialog, so creating the instance is all this entry point
     * needs to do.
     */
    public static void loadDialog(ShopTableCategoryEntity shopTableCategoryEntity) {
        new TableBatchAddDialog(shopTableCategoryEntity);
    }

    private JButton btnCancel;
    private JButton btnConfirm;
    /**
     * Holds JOption pairs of category title and id; the confirm handler reads the id through
     * getValue.
     */
    private JComboBox<JOption> jComboBox1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel contentPanel;
    private JPanel jPanel2;
    private JPanel jPanel3;
    /**
     * jTextField1 and jTextField3 hold the start and end table numbers, and jTextField2 holds the
     * seat count; all three are assigned in contentPanel.
     */
    private JTextField jTextField1;
    private JTextField jTextField2;
    private JTextField jTextField3;
}
