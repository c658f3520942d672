/*
 * Lets the user create a supplier or customer record from a name, phone and address, then hands
 * the created record back to the caller. loadDialog stores the record type and the callback in
 * static fields before it constructs the dialog, because the constructor and contentPanel read
 * them to build the title, the labels and the request. The confirm button checks the name and
 * sends the three values through StockSynchronized.addCompany. A non-empty "id" in the returned
 * JSON counts as success: the whole JSON is mapped to CompanyInfoDto, passed to the callback, and
 * the dialog is disposed. Otherwise the returned "msg" is shown and the dialog stays open.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.StockSynchronized;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.CompanyInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;

import java.awt.Color;
import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CompanyAddDialog extends JBaseDialog2 {

    /**
     * Indexed by type: 0 selects the supplier label and 1 the customer label. The chosen label
     * prefixes the window title, the name label and the messages.
     */
    private static String[] titles ={I18n.t("供应商"),I18n.t("客户")};
    /**
     * Static, so every instance shares it, and each loadDialog call overwrites it. An open dialog
     * reads the newest value when its confirm button is clicked. A null, or a value outside 0..1,
     * fails when the constructor indexes titles.
     */
    private static Integer type;
    private JTextField txtAddress;
    private JTextField txtName;
    private JTextField txtPhone;
    /**
     * Called only after a successful add, with the parsed record.
     */
    private static ICallback<CompanyInfoDto> iCallback;


    /**
     * Both statics must be set before construction, because the superclass constructor call needs
     * titles[type] for the window title.
     */
    public static void loadDialog(Integer type ,ICallback<CompanyInfoDto> iCallback){
        CompanyAddDialog.type = type;
        CompanyAddDialog.iCallback = iCallback;
        new CompanyAddDialog();
    }

    protected CompanyAddDialog() {
        // For example, type 1 gives the customer label followed by the translated "add" text.
        super(titles[type].concat(I18n.t("新增")));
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

        //---- lblName ----
        lblName.setFont(FontConfig.baseFont_18);
        // Red marks the name, which is the only field checked before submitting.
        lblName.setForeground(Color.red);
        lblName.setText(titles[type].concat(I18n.t("名称：")));

        //---- lblPhone ----
        lblPhone.setFont(FontConfig.baseFont_18);
        lblPhone.setText(I18n.t("电话号码："));

        //---- lblAddress ----
        lblAddress.setFont(FontConfig.baseFont_18);
        lblAddress.setText(I18n.t("地    址："));

        //---- txtName ----
        txtName.setFont(FontConfig.baseFont_18);
        // Enter moves focus on instead of submitting. Of the text fields, only Enter in the
        // address field submits.
        txtName.addActionListener(e -> {
                txtName.transferFocus();
        });

        //---- txtPhone ----
        txtPhone.setFont(FontConfig.baseFont_18);
        txtPhone.addActionListener(e -> {
            txtPhone.transferFocus();
        });

        //---- txtAddress ----
        txtAddress.setFont(FontConfig.baseFont_18);
        txtAddress.addActionListener(e -> {
            // Runs the same listener as a mouse click, including the empty-name check.
            btnConfirm.doClick();
        });

        btnConfirm.addActionListener(e -> {
            String name = this.txtName.getText();
            // Phone and address are not checked, and all three values are sent as typed, without
            // trimming.
            if(Utils.isEmpty(name)){
                MessageDialog.show(I18n.t(titles[type].concat("名称必填！")));
                return;
            }
            JSONObject jsonObject = StockSynchronized.addCompany(type,name,this.txtPhone.getText(),this.txtAddress.getText());
            // A missing or empty id signals failure, and the message to show is then taken from
            // the "msg" key.
            String companyId = jsonObject.getString("id");
            if(Utils.isNotEmpty(companyId)){
                // Re-serialises the response so fastjson maps its keys onto CompanyInfoDto fields
                // by name.
                CompanyInfoDto companyInfoDto = JSON.parseObject(jsonObject.toJSONString(),CompanyInfoDto.class);
                MessageDialog.show(String.format(I18n.t("添加%s添加成功！"),titles[type]));
                // The callback runs before dispose, so it receives the record while this dialog is
                // still open.
                iCallback.confirm(companyInfoDto);
                dispose();
            }else{
                String msg = jsonObject.getString("msg");
                MessageDialog.show(msg);
            }

        });

        // Three label/field rows. Each field is fixed at 200 wide with an 18-pixel gap after its
        // label, and the right container gap is at least 19 but takes up any extra width.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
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
        // Rows are 35 high, baseline-aligned with their labels and 18 apart, so the rows take 3×35
        // + 2×18 = 141 pixels plus the container gaps.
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
