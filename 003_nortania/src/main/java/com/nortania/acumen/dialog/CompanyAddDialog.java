/*
 * Collects a name, phone and address for a new supplier or customer and registers it through
 * StockSynchronized.addCompany. loadDialog must set the static type and callback before it
 * constructs the dialog, because both the constructor's title and contentPanel index titles with
 * type. Pressing Enter in the name and phone fields moves focus on, and Enter in the address field
 * clicks confirm. When the reply carries an id, the JSON is mapped to CompanyInfoDto and passed to
 * the callback before the dialog closes; otherwise the reply's msg is shown and the dialog stays
 * open.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.StockSynchronized;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.CompanyInfoDto;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;

import java.awt.Color;
import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 供应商 客户新增
 */
public class CompanyAddDialog extends JBaseDialog2 {
    /**
     * Indexed by type: 0 gives supplier and 1 gives customer; any other index makes titles[type]
     * throw in the constructor, and a null type fails when it is unboxed.
     */
    private static String[] titles = new String[]{"供应商", "客户"};
    /**
     * Static, so a later loadDialog call changes the type read by any dialog that is still open.
     */
    private static Integer type;

    private JTextField txtAddress;
    private JTextField txtName;
    private JTextField txtPhone;

    /**
     * Static, so every open dialog's confirm invokes the callback from the most recent loadDialog
     * call.
     */
    private static ICallback<CompanyInfoDto> iCallback;

    /**
     * @param type 0 供应商 1 客户
     */
    public static void loadDialog(Integer type, ICallback<CompanyInfoDto> iCallback) {
        CompanyAddDialog.type = type;
        CompanyAddDialog.iCallback = iCallback;
        new CompanyAddDialog();
    }

    protected CompanyAddDialog() {
        super(titles[type].concat("新增"));
        initComponents();
    }

    @Override
    protected Component contentPanel() {
        JPanel contentPanel = new JPanel();
        JLabel lblName = new JLabel();
        JLabel lblPhone = new JLabel();
        JLabel lblAddress = new JLabel();
        txtName = new JTextField();
        txtPhone = new JTextField();
        txtAddress = new JTextField();

        lblName.setFont(FontConfig.baseFont_18);
        // Red marks the name as the one required field; phone and address may be left blank and
        // are passed on as typed.
        lblName.setForeground(Color.red);
        lblName.setText(titles[type].concat("名称："));

        lblPhone.setFont(FontConfig.baseFont_18);
        lblPhone.setText("电话号码：");

        lblAddress.setFont(FontConfig.baseFont_18);
        lblAddress.setText("地    址：");

        txtName.setFont(FontConfig.baseFont_18);
        txtName.addActionListener(e -> txtName.transferFocus());

        txtPhone.setFont(FontConfig.baseFont_18);
        txtPhone.addActionListener(e -> txtPhone.transferFocus());

        txtAddress.setFont(FontConfig.baseFont_18);
        // Enter in the last field submits, which completes the name, phone, address, confirm chain
        // begun by the two focus transfers above.
        txtAddress.addActionListener(e -> btnConfirm.doClick());

        btnConfirm.addActionListener(e -> {
            String name = txtName.getText();
            // An empty name stops here with a message and leaves the dialog open for correction.
            if (Utils.isEmpty(name)){
                MessageDialog.show(titles[type].concat("名称必填！"));
                return;
            }
            JSONObject jsonObject = StockSynchronized.addCompany(type, name, txtPhone.getText(), txtAddress.getText());
            String companyId = jsonObject.getString("id");
            // A non-empty id is the success test; the whole reply, not just the id, is parsed into
            // the DTO.
            if (Utils.isNotEmpty(companyId)) {
                CompanyInfoDto companyInfoDto = JSON.parseObject(jsonObject.toJSONString(), CompanyInfoDto.class);
                MessageDialog.show(String.format("添加%s添加成功！", titles[type]));
                iCallback.confirm(companyInfoDto);
                dispose();
            } else {
                // Without an id the server's msg text is shown as is, and the fields keep their
                // values so the user can retry.
                String msg = jsonObject.getString("msg");
                MessageDialog.show(msg);
            }
        });


        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // Three label and field rows; each label is followed by an 18-pixel gap and a 200-pixel
        // field. Vertically each field is 35 pixels high with 18 pixels between rows, and each
        // label sits on its field's baseline.
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(lblName)
                                                .addGap(18, 18, 18)
                                                .addComponent(txtName, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(lblPhone)
                                                .addGap(18, 18, 18)
                                                .addComponent(txtPhone, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(lblAddress)
                                                .addGap(18, 18, 18)
                                                .addComponent(txtAddress, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap(19, Short.MAX_VALUE))
        );
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblName)
                                        .addComponent(txtName, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblPhone)
                                        .addComponent(txtPhone, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblAddress)
                                        .addComponent(txtAddress, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(20, Short.MAX_VALUE))
        );

        return contentPanel;
    }
}
