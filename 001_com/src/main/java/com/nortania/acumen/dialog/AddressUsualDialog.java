/*
 * Shows a form for a saved address (name, phone, detailed address) and saves it through the
 * usual-address service. loadDialog puts the entity to edit in a static field before creating the
 * dialog, and contentPanel reads that field while building the form. When the field is set, the
 * form is prefilled and matching stored rows are looked up to capture their id and shop address
 * id. On confirm, all three fields must be non-empty. A captured id sends the record to
 * updateUsualById; otherwise it goes to updaUsualAddress.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.pojo.UsualAddressEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.event.PressedMouseListener;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class AddressUsualDialog extends JBaseDialog2 {

    /**
     * Entity to prefill the form with. loadDialog sets it just before the dialog is created, and
     * contentPanel reads it. Null means a blank form for a new address.
     */
    static UsualAddressEntity usual;

    /**
     * Overridden with an empty body, so this dialog never shows a mask layer.
     */
    @Override
    protected void setMaskLayerVisible(boolean on) {
    }

    /**
     * Id of the stored row matching the prefilled entity. It stays null for a new address, which
     * sends confirm to updaUsualAddress instead of updateUsualById.
     */
    private Integer id;
    /**
     * Shop address id from that same matched row, passed back unchanged when updating by id.
     */
    private String shopAddressId;
    private JScrollPane scrollAddress;
    private JTextArea txtAddress;
    private JTextField txtName;
    private JTextField txtPhone;


    /**
     * Protected, so callers go through loadDialog, which sets usual first.
     */
    protected AddressUsualDialog() {
        super("常用地址");
        initComponents();
    }


    /**
     * Builds the form, prefills it from usual, wires the phone pad and the confirm action, and
     * lays out labels, fields and the inherited buttonPanel.
     */
    @Override
    protected Component contentPanel() {
        JPanel contentPanel = new JPanel();
        JLabel jLabel1 = new JLabel();
        JLabel jLabel2 = new JLabel();
        JLabel jLabel3 = new JLabel();
        txtName = new JTextField();
        txtPhone = new JTextField();
        scrollAddress = new JScrollPane();
        txtAddress = new JTextArea();

        jLabel1.setFont(new Font("宋体", Font.PLAIN, 14));
        jLabel1.setText("姓名:");

        jLabel2.setFont(new Font("宋体", Font.PLAIN, 14));
        jLabel2.setText("手机号码:");

        jLabel3.setFont(new Font("宋体", Font.PLAIN, 14));
        jLabel3.setText("详细地址");

        // Searches stored rows by all three prefilled values. If several rows match, the loop
        // leaves id and shopAddressId from the last one. If none match, both stay null and confirm
        // treats the entry as new. The loop variable shadows the static field.
        if(usual!=null){
            String name = usual.getName();
            String phone = usual.getPhone();
            String address = usual.getAddress();
            txtName.setText(name);
            txtPhone.setText(phone);
            txtAddress.setText(address);
            Map<String, Object> param = new HashMap<>();
            param.put("name",name);
            param.put("phone",phone);
            param.put("address",address);
            List<UsualAddressEntity> usualAddress = GetSqlite.getUsualAddressService().getUsualAddrByparam(param);
            for (UsualAddressEntity usual : usualAddress) {
                 id = usual.getId();
                 shopAddressId = usual.getShopAddressId();
            }

        }

        // Five rows of 20 columns with word wrap. Horizontal scrolling is turned off below, so
        // long text wraps instead of scrolling sideways.
        txtAddress.setColumns(20);
        txtAddress.setRows(5);
        txtAddress.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        txtAddress.setLineWrap(true);
        txtAddress.setWrapStyleWord(true);

        scrollAddress.setBorder(App.Swing.BUTTON_BORDER);
        scrollAddress.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollAddress.setViewportView(txtAddress);

        // Pressing the phone field opens the numeric pad dialog bound to that field.
        txtPhone.addMouseListener(new PressedMouseListener() {
            @Override
            public void mousePressed(MouseEvent e) {
                NumberSmallDialog.loadDialong(txtPhone);
            }
        });

        // Any empty field shows a message and keeps the dialog open. The saved entity is built
        // from the current text, not from usual, so the user's edits are what get stored.
        btnConfirm.addActionListener(e -> {
            String name = txtName.getText();
            String phone = txtPhone.getText();
            String address = txtAddress.getText();
            if (Utils.isEmpty(name) || Utils.isEmpty(phone) || Utils.isEmpty(address)) {
                MessageDialog.show("字段不能为空");
            } else {
                UsualAddressEntity usual = new UsualAddressEntity();
                usual.setName(name);
                usual.setPhone(phone);
                usual.setAddress(address);

                // A matched id updates that row by id, carrying its shop address id along.
                // Otherwise the other save method is called with no id set.
                if(id!=null){
                    usual.setId(id);
                    usual.setShopAddressId(shopAddressId);
                    GetSqlite.getUsualAddressService().updateUsualById(usual);
                }else{
                    GetSqlite.getUsualAddressService().updaUsualAddress(usual);
                }
                // Reached only after the save call returns. If it throws, the dialog stays open.
                this.dispose();
            }
        });

        // Labels sit in the left column (the phone label prefers 81 wide) and fields in the right,
        // with the address area preferring 320 wide. buttonPanel spans the full width, aligned to
        // the trailing edge.
        GroupLayout layout = new GroupLayout(contentPanel);
        contentPanel.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(jLabel3, -1, -1, 32767)
                                        .addComponent(jLabel2, -1, 81, 32767)
                                        .addComponent(jLabel1, -1, -1, 32767))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(txtName)
                                        .addComponent(txtPhone)
                                        .addComponent(scrollAddress, -1, 320, 32767))
                                .addContainerGap(20, 32767))
                        .addComponent(buttonPanel, GroupLayout.Alignment.TRAILING, -1, -1, 32767)
        );
        // Each row is 30 tall with 18-pixel gaps, and the address area is 200 tall. The gap before
        // buttonPanel can grow up to 32767, so extra height collects above the buttons.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtPhone, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(scrollAddress, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 32767)
                                .addComponent(buttonPanel, -2, -1, -2))
        );


        return contentPanel;
    }

    /**
     * Sets the static field before creating the dialog because contentPanel reads it. Passing null
     * gives an empty form and also replaces any entity left over from an earlier call.
     */
    public static void loadDialog(UsualAddressEntity usualAddressEntity){
        AddressUsualDialog.usual = usualAddressEntity;
        new AddressUsualDialog();
    }
}
