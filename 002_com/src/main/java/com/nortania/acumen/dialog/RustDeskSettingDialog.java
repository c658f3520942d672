/*
 * Builds a settings form whose five text fields are pre-filled from RustDeskConfig getters and
 * laid out as label and field rows above a gray note. Pressing the confirm button runs save. It
 * trims every field and stops at the first empty one with a message. Otherwise it passes all five
 * values to RustDeskConfig.saveParams in one call and closes the dialog.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.remote.RustDeskConfig;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JText;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * @Description: RustDesk 远程协助参数配置对话框
 */
public class RustDeskSettingDialog extends JBaseDialog2 {

    /**
     * Preferred width in pixels for every text field, applied by initField. Each field is added
     * with PREFERRED_SIZE as both its minimum and maximum, so it keeps exactly this width when the
     * dialog is resized.
     */
    private static final int FIELD_WIDTH = 320;

    private JLabel jlbRendezvous;
    private JText txtRendezvous;
    private JLabel jlbRelay;
    private JText txtRelay;
    private JLabel jlbApi;
    private JText txtApi;
    private JLabel jlbKey;
    private JText txtKey;
    private JLabel jlbTimeout;
    private JText txtTimeout;
    private JLabel jlbRemark;

    protected RustDeskSettingDialog(String title) {
        super(title);
        initComponents();
    }

    /**
     * Creates the dialog with a fixed title and returns nothing. Whatever save stores goes through
     * RustDeskConfig.
     */
    public static void loadDialog() {
        new RustDeskSettingDialog("远程协助设置");
    }

    /**
     * Builds the whole form. Each field gets its current stored value before it is styled. Then
     * the buttons are relabelled and wired, and the rows are placed in a GroupLayout panel that is
     * returned to the base dialog.
     */
    @Override
    protected Component contentPanel() {
        jlbRendezvous = new JLabel();
        jlbRendezvous.setText("ID/注册服务器：");
        jlbRendezvous.setFont(FontConfig.baseFont_18);

        // Each field follows the same steps: create, fill, set font, style. initField comes last,
        // so its border and size are the final settings applied.
        txtRendezvous = new JText("", "");
        txtRendezvous.setText(RustDeskConfig.getRendezvous());
        txtRendezvous.setFont(FontConfig.baseFont_18);
        initField(txtRendezvous);

        jlbRelay = new JLabel();
        jlbRelay.setText("中继服务器(地址:端口)：");
        jlbRelay.setFont(FontConfig.baseFont_18);

        txtRelay = new JText("", "");
        txtRelay.setText(RustDeskConfig.getRelay());
        txtRelay.setFont(FontConfig.baseFont_18);
        initField(txtRelay);

        jlbApi = new JLabel();
        jlbApi.setText("API服务器：");
        jlbApi.setFont(FontConfig.baseFont_18);

        txtApi = new JText("", "");
        txtApi.setText(RustDeskConfig.getApi());
        txtApi.setFont(FontConfig.baseFont_18);
        initField(txtApi);

        jlbKey = new JLabel();
        jlbKey.setText("Key(公钥)：");
        jlbKey.setFont(FontConfig.baseFont_18);

        txtKey = new JText("", "");
        txtKey.setText(RustDeskConfig.getKey());
        txtKey.setFont(FontConfig.baseFont_18);
        initField(txtKey);

        jlbTimeout = new JLabel();
        jlbTimeout.setText("连接超时(秒)：");
        jlbTimeout.setFont(FontConfig.baseFont_18);

        txtTimeout = new JText("", "");
        txtTimeout.setText(RustDeskConfig.getTimeout());
        txtTimeout.setFont(FontConfig.baseFont_18);
        initField(txtTimeout);

        jlbRemark = new JLabel();
        jlbRemark.setFont(FontConfig.baseFont_13);
        jlbRemark.setForeground(Color.GRAY);
        // The html wrapper lets the JLabel wrap this long note over several lines instead of
        // forcing one very wide row.
        jlbRemark.setText("<html>默认已自动配置，仅在需要变更时修改；RustDesk 运行中保存需重启客户端后生效；连接超时为本软件参数，RustDesk 客户端暂不支持</html>");

        // 按钮
        btnConfirm.setText(I18n.t("保存"));
        btnCancel.setText(I18n.t("取消"));

        // Only the confirm button gets a listener here; the cancel button keeps whatever behaviour
        // the base dialog gives it.
        btnConfirm.addActionListener(e -> save());

        // 布局：标签与输入框同排，保留必要间距
        Dimension lblSize = new Dimension(180, 40);
        jlbRendezvous.setPreferredSize(lblSize);
        jlbRelay.setPreferredSize(lblSize);
        jlbApi.setPreferredSize(lblSize);
        jlbKey.setPreferredSize(lblSize);
        jlbTimeout.setPreferredSize(lblSize);

        JPanel jpnAll = new JPanel();
        GroupLayout layout = new GroupLayout(jpnAll);
        jpnAll.setLayout(layout);
        // Horizontally, one parallel group holds the five label, gap and field rows and the note,
        // all left-aligned after a fixed 20-pixel margin.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(20, 20, 20)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jlbRendezvous)
                            .addGap(5, 5, 5)
                            .addComponent(txtRendezvous, GroupLayout.PREFERRED_SIZE,
                                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jlbRelay)
                            .addGap(5, 5, 5)
                            .addComponent(txtRelay, GroupLayout.PREFERRED_SIZE,
                                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jlbApi)
                            .addGap(5, 5, 5)
                            .addComponent(txtApi, GroupLayout.PREFERRED_SIZE,
                                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jlbKey)
                            .addGap(5, 5, 5)
                            .addComponent(txtKey, GroupLayout.PREFERRED_SIZE,
                                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jlbTimeout)
                            .addGap(5, 5, 5)
                            .addComponent(txtTimeout, GroupLayout.PREFERRED_SIZE,
                                    GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addComponent(jlbRemark))
                    .addContainerGap(20, Short.MAX_VALUE))
        );
        // Vertically the rows stack with 12-pixel gaps, with baseline alignment inside each row.
        // With 40-pixel rows the preferred height is 20 + 5 x 40 + 4 x 12 + 15 + 15 = 298 pixels
        // plus the note's height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(20, 20, 20)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jlbRendezvous)
                        .addComponent(txtRendezvous, GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(12, 12, 12)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jlbRelay)
                        .addComponent(txtRelay, GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(12, 12, 12)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jlbApi)
                        .addComponent(txtApi, GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(12, 12, 12)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jlbKey)
                        .addComponent(txtKey, GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(12, 12, 12)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jlbTimeout)
                        .addComponent(txtTimeout, GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(15, 15, 15)
                    .addComponent(jlbRemark)
                    .addGap(15, 15, 15))
        );

        return jpnAll;
    }

    /**
     * Gives a field a white background, a rounded gray outline with 8 pixels of inner padding on
     * the left and right, and a 320 by 40 preferred size.
     */
    private void initField(JText field) {
        field.setBackground(Color.WHITE);
        field.setBorder(new CompoundBorder(
                new JButtonBuilder.RoundBorder(new Color(180, 180, 180), 15),
                new EmptyBorder(0, 8, 0, 8)
        ));
        field.setPreferredSize(new Dimension(FIELD_WIDTH, 40));
    }

    /**
     * Checks the fields in display order. With both relay and key blank, the user is told only
     * about the relay, and nothing is written until all five pass.
     */
    private void save() {
        // Because trim runs first, a field holding only spaces counts as empty, and surrounding
        // spaces never reach the stored configuration.
        String rendezvous = txtRendezvous.getText().trim();
        String relay = txtRelay.getText().trim();
        String api = txtApi.getText().trim();
        String key = txtKey.getText().trim();
        String timeout = txtTimeout.getText().trim();

        if (Utils.isEmpty(rendezvous)) {
            MessageDialog.show("请输入ID/注册服务器");
            return;
        }
        if (Utils.isEmpty(relay)) {
            MessageDialog.show("请输入中继服务器");
            return;
        }
        if (Utils.isEmpty(api)) {
            MessageDialog.show("请输入API服务器");
            return;
        }
        if (Utils.isEmpty(key)) {
            MessageDialog.show("请输入Key(公钥)");
            return;
        }
        if (Utils.isEmpty(timeout)) {
            MessageDialog.show("请输入连接超时秒数");
            return;
        }

        // Saving happens only after every check has passed, and the dialog closes only after the
        // saved message has been shown.
        RustDeskConfig.saveParams(rendezvous, relay, api, key, timeout);
        MessageDialog.show("已保存");
        dispose();
    }
}
