/*
 * Adds or edits one employee through a two-tab dialog, with basic details on one tab and
 * permission checkboxes with limits on the other. A static loadDialog overload sets the shared
 * operateType before construction. The constructor then fills the widgets from the local user
 * service for an edit, or prefills the next code from YunUtils for an add. Confirm validates the
 * form, disables the button and, in a ThreadPool task, submits a YunUserEntity carrying its
 * UserThronesEntity through YunUtils. Only a success reply leads to the same data being written
 * locally, an operation log entry and an EmployeePanel reload.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.UserEntity;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.conifg.PrintFieldNameConfig;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.pojo.YunUserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.MD5Utils;
import com.nortania.acumen.utils.StringUtil;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.yun.YunUtils;
import com.nortania.base.panel.EmployeePanel;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.Component;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.html.ImageView;

import main.ThreadPool;

/**
 * The superclass receives the title chosen by operateType and a fixed 617 by 505 size, and the
 * widgets it shows come from the contentPanel override. Every widget is kept as a field so that
 * the constructor, the click listeners and the background save task can reach it after layout.
 */
public class EmployeeEditDialog extends JBaseDialog {
    /**
     * 操作类型 0为新增，1为编辑
     */
    static int operateType;
    /**
     * Employee code as loaded when an edit dialog opens. The edit save compares the code field
     * against it, and the local record falls back to it when the submitted entity carries no code.
     * Being static, it holds whatever the most recent edit dialog loaded.
     */
    static String code;
    /**
     * Mobile number as loaded when an edit dialog opens, shared statically like code. The edit
     * save puts a mobile on the cloud entity only when the field text differs from it, and
     * otherwise restores this value into the local record.
     */
    static String mobile;

    /**
     * Titles indexed by operateType: index 0 for add, index 1 for edit. The constructor reads this
     * array in its super call, so operateType must already hold 0 or 1 before any instance is
     * built.
     */
    static String[] titles = {I18n.t("新增员工"), I18n.t("修改员工")};

    /**
     * 弹出对话框
     */
    public static void loadDialog() {
        // The mode is set before construction because both the constructor's super call and the
        // confirm handler read this static field. A new employee therefore gets the add title, the
        // fetched next code and the full add validation.
        operateType = 0;
        new EmployeeEditDialog();
    }

    public static void loadDialog(Integer id) {
        // Mode 1 together with the id makes the constructor load that user and their permission
        // record, and makes the confirm handler send an update for that id.
        operateType = 1;
        new EmployeeEditDialog(id);
    }

    /**
     * Both loadDialog overloads share this varargs constructor. A record is loaded only when an id
     * is present and the mode is 1; in any other combination the add branch runs and fetches the
     * next code.
     */
    public EmployeeEditDialog(Integer... id) {
        super(titles[operateType], 617, 505);
        // The population below writes into widgets that exist only after initComponents has built
        // the content, so this call has to come before any field is touched.
        initComponents();
        if (id.length > 0 && operateType == 1) {
            // The stored user is read by id and dereferenced straight away, so a null result makes
            // the first getter throw NullPointerException before the dialog is shown.
            UserEntity userEntity = GetSqlite.getUserService().getUserById2(id[0]);
            // The user id rides on the code field's Name property. The edit save task reads it
            // back with Integer.valueOf to address the cloud update and the local update.
            jTextField1.setName(userEntity.getId().toString());
            jTextField3.setName(userEntity.getPassword()); // 原始密码存放在手机号文本框的Name属性上
            jTextField1.setText(userEntity.getCode());
            jTextField7.setText(userEntity.getNickname());
            jTextField3.setText(userEntity.getMobile());
            // These static copies drive the change checks in the edit save. An unchanged mobile is
            // left off the cloud entity and then restored from here for the local record.
            mobile = userEntity.getMobile();
            code = userEntity.getCode();
            jTextField4.setText(userEntity.getAddress());
            jTextField6.setText(userEntity.getQq());
            jTextField8.setText(userEntity.getNation());
            jTextField10.setText(userEntity.getWechat());
            jpfIdCardNo.setText(userEntity.getIdCardNo());
            // Education is stored as an index into the options built in contentPanel, from 0
            // (unknown) through 7 (doctorate). A null value selects index 0, and a stored 5
            // reopens on the bachelor option.
            jTextField2.setSelectedIndex(userEntity.getEduction() == null ? Utils.ZERO : userEntity.getEduction());
            // Mobile, login password and identity are locked in edit mode. The edit save does not
            // read the password field at all, so neither the cloud entity nor the local update
            // record gets a password.
            jTextField3.setEditable(false);
            jPasswordField1.setEditable(false);
            jTextField9.setEditable(false);

            // The format is set to the same yyyy-MM-dd pattern used to parse the stored birthday
            // string, so a stored value such as 1990-05-01 round-trips through the picker and back
            // on save.
            jTextField11.setFormats("yyyy-MM-dd");
            jTextField11.setDates(DateUtils.dateStrToDate(userEntity.getBirthday(), "yyyy-MM-dd"));
            // A gender equal to Utils.TWO selects the female button, and any other value selects
            // male. The save writes 1 for male and 2 for female.
            if (Utils.TWO.equals(userEntity.getGendar())) {
                jRadioButton2.setSelected(true);
                jRadioButton1.setSelected(false);
            } else {
                jRadioButton1.setSelected(true);
                jRadioButton2.setSelected(false);
            }
            // A status equal to Utils.ONE selects pause and one equal to Utils.TWO selects delete.
            // Any other status leaves the normal button that contentPanel preselected. The save
            // maps these back as pause 1, delete 2 and normal 0.
            if (Utils.ONE.equals(userEntity.getStatus())) {
                jRadioButton4.setSelected(true);
            } else if (Utils.TWO.equals(userEntity.getStatus())) {
                jRadioButton5.setSelected(true);
            }
            // The permission record is optional. When none is stored, every permission widget
            // keeps its contentPanel default and the discount field's Name is never set, so the
            // save sends no permission-record id.
            UserThronesEntity userThronesEntity = GetSqlite.getUserService().selectThronesByUserId(id[0]);
            if (userThronesEntity != null) {
                // The permission record's id is parked in the discount field's Name, and a null id
                // becomes an empty string. The save's emptiness check on that Name then decides
                // whether the id is attached.
                jTextField14.setName(userThronesEntity.getId() == null ? "" : String.valueOf(userThronesEntity.getId()));
                // Numeric limits are shown as text, and a null limit shows as an empty field. The
                // save turns an empty field back into 0.
                jTextField14.setText(userThronesEntity.getDiscount() != null ? userThronesEntity.getDiscount().toString() : "");
                // A flag counts as granted only when it equals Utils.ONE. Null or any other value
                // leaves the box unchecked, and saving such a record writes 0 for that flag.
                jCheckBox9.setSelected(Utils.ONE.equals(userThronesEntity.getIseditprice()));
                jTextField15.setText(userThronesEntity.getEditprice() != null ? userThronesEntity.getEditprice().toString() : "");
                jCheckBox10.setSelected(Utils.ONE.equals(userThronesEntity.getIsprivilege()));
                jTextField16.setText(userThronesEntity.getPrivilege() != null ? userThronesEntity.getPrivilege().toString() : "");
                jCheckBox1.setSelected(Utils.ONE.equals(userThronesEntity.getIsdiscount()));
                jCheckBox4.setSelected(Utils.ONE.equals(userThronesEntity.getGivefood()));
                jCheckBox5.setSelected(Utils.ONE.equals(userThronesEntity.getBackfood()));
                jCheckBox6.setSelected(Utils.ONE.equals(userThronesEntity.getIsfree()));
                jCheckBox7.setSelected(Utils.ONE.equals(userThronesEntity.getIscancel()));
                jCheckBox8.setSelected(Utils.ONE.equals(userThronesEntity.getIsreverse()));
                jCheckBox11.setSelected(Utils.ONE.equals(userThronesEntity.getIsSettleAccounts()));
                jCheckBox12.setSelected(Utils.ONE.equals(userThronesEntity.getIsOpenTable()));
                jCheckBox13.setSelected(Utils.ONE.equals(userThronesEntity.getIsCleanTable()));
                jCheckBox14.setSelected(Utils.ONE.equals(userThronesEntity.getIsDownOrder()));
                jCheckBox15.setSelected(Utils.ONE.equals(userThronesEntity.getIsOrderFood()));

                // Caterer flags are restored even when contentPanel has hidden their boxes. The
                // save reads the boxes regardless of visibility, so a hidden flag keeps its stored
                // value through an edit.
                cboxCatererAbcPay.setSelected(Utils.ONE.equals(userThronesEntity.getCatererAbcPay()));
                cboxCatererBmpPay.setSelected(Utils.ONE.equals(userThronesEntity.getCatererBmpPay()));
                cboxCatererLevel.setSelected(Utils.ONE.equals(userThronesEntity.getCatererLevel()));
                cboxCatererMisPay.setSelected(Utils.ONE.equals(userThronesEntity.getCatererMisPay()));
                cboxCatererSignPay.setSelected(Utils.ONE.equals(userThronesEntity.getCatererSignPay()));
                cboxCatererOrgSet.setSelected(Utils.ONE.equals(userThronesEntity.getCatererOrgSet()));
                cboxSoftwareUpdate.setSelected(Utils.ONE.equals(userThronesEntity.getSoftwareUpdate()));

                // The dependent inputs' visibility is set directly from the restored selection,
                // using the same rule the click listeners in contentPanel apply. A checked
                // discount box thus reopens with its floor input and percent hint shown, and a
                // checked manual-concession box with its limit input shown.
                jLabel21.setVisible(jCheckBox10.isSelected());
                jTextField16.setVisible(jCheckBox10.isSelected());
                jLabel19.setVisible(jCheckBox1.isSelected());
                jTextField14.setVisible(jCheckBox1.isSelected());
                lblbfb.setVisible(jCheckBox1.isSelected());

            }

        } else {
            // A new employee starts with the code returned by YunUtils.getUserMaxCode(). The field
            // stays editable, and the confirm handler still checks that it is non-empty and
            // numeric.
            String userMaxCode = YunUtils.getUserMaxCode();
            jTextField1.setText(userMaxCode);
        }
        // The dialog is shown only after every widget holds its loaded or fetched value, so edits
        // start from the stored data rather than the contentPanel defaults.
        setVisible(true);
    }

    /**
     * Builds both tabs and the button row, and wires every listener, including the confirm handler
     * that carries the whole save. Returns the root panel, with the tabbed pane stacked over the
     * buttons. Defaults set here are what a new employee is saved with unless the user changes
     * them: male, normal status, the five operating permissions on, caterer permissions off and
     * software update on.
     */
    @Override
    protected Component contentPanel() {
        contentPanel = new JPanel();

        // Gender and status use separate groups. Selecting one button clears the others in its own
        // group only, so the save can derive each value from which button is selected.
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();

        jTabbedPane1 = new JTabbedPane();
        jPanel5 = new JPanel();
        jPanel6 = new JPanel();
        jLabel1 = new JLabel();
        jTextField1 = new JTextField();
        jLabel2 = new JLabel();
        jTextField2 = new JComboBox<JOption>();
        jLabel3 = new JLabel();
        jTextField3 = new JTextField();
        jLabel4 = new JLabel();
        jTextField4 = new JTextField();
        jLabel5 = new JLabel();
        jTextField6 = new JTextField();
        jLabel6 = new JLabel();
        jTextField7 = new JTextField();
        jLabel7 = new JLabel();
        jTextField8 = new JTextField();
        jLabel8 = new JLabel();
        jTextField9 = new JComboBox<JOption>();
        jLabel9 = new JLabel();
        jTextField10 = new JTextField();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        jRadioButton1 = new JRadioButton();
        jRadioButton2 = new JRadioButton();
        jLabel12 = new JLabel();
        jRadioButton3 = new JRadioButton();
        jRadioButton4 = new JRadioButton();
        jRadioButton5 = new JRadioButton();
        jLabel13 = new JLabel();
        // The birthday picker takes its settings from Common.createDatePickerSettings(). Its
        // format is set to yyyy-MM-dd below, matching the pattern used to parse and store the
        // birthday string.
        jTextField11 = new JDatePicker(Common.createDatePickerSettings());
        jPasswordField1 = new JPasswordField();

        jPanel7 = new JPanel();
        jLabel14 = new JLabel();
        jPanel9 = new JPanel();

        jPanel8 = new JPanel();
        jLabel15 = new JLabel();
        jPanel10 = new JPanel();
        jCheckBox1 = new JCheckBox();
        jCheckBox4 = new JCheckBox();
        jCheckBox5 = new JCheckBox();
        jCheckBox6 = new JCheckBox();
        jCheckBox7 = new JCheckBox();
        jCheckBox8 = new JCheckBox();
        jCheckBox11 = new JCheckBox();
        jCheckBox12 = new JCheckBox();
        jCheckBox13 = new JCheckBox();
        jCheckBox14 = new JCheckBox();
        jCheckBox15 = new JCheckBox();

        cboxCatererAbcPay = new JCheckBox();
        cboxCatererBmpPay = new JCheckBox();
        cboxCatererLevel = new JCheckBox();
        cboxCatererMisPay = new JCheckBox();
        cboxCatererSignPay = new JCheckBox();
        cboxCatererOrgSet = new JCheckBox();
        cboxSoftwareUpdate = new JCheckBox();

        jPanel4 = new JPanel();
        jCheckBox1 = new JCheckBox();
        jLabel19 = new JLabel();
        jTextField14 = new JTextField();

        jPanel11 = new JPanel();
        jCheckBox9 = new JCheckBox();
        jLabel20 = new JLabel();
        jTextField15 = new JTextField();

        jPanel12 = new JPanel();
        jCheckBox10 = new JCheckBox();
        jLabel21 = new JLabel();
        jTextField16 = new JTextField();

        jPanel2 = new JPanel();
        btnCancel = new JCancelButton();
        btnConfirm = new JConfirmButton();
        jLabel22 = new JLabel();
        jpfIdCardNo = new JPasswordField();


        // The tabbed pane uses the custom tab UI and is made non-focusable, so keyboard focus goes
        // to the fields rather than to the tab headers.
        jTabbedPane1.setUI(new CustomTabbedPaneUI());
        jTabbedPane1.setFocusable(false);

        jLabel1.setFont(FontConfig.baseFont_14);
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText(I18n.t("编号:"));

        jLabel2.setFont(FontConfig.baseFont_14);
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText(I18n.t("学历:"));

        jLabel3.setFont(FontConfig.baseFont_14);
        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText(I18n.t("手机号:"));

        jLabel4.setFont(FontConfig.baseFont_14);
        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText(I18n.t("籍贯:"));

        jLabel5.setFont(FontConfig.baseFont_14);
        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText(I18n.t("QQ号:"));

        jLabel6.setFont(FontConfig.baseFont_14);
        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText(I18n.t("用户名:"));

        jLabel7.setFont(FontConfig.baseFont_14);
        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText(I18n.t("民族:"));

        jLabel8.setFont(FontConfig.baseFont_14);
        jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel8.setText(I18n.t("登入密码:"));

        jLabel9.setFont(FontConfig.baseFont_14);
        jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel9.setText(I18n.t("微信号:"));

        jLabel10.setFont(FontConfig.baseFont_14);
        jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel10.setText(I18n.t("身份:"));

        jLabel11.setFont(FontConfig.baseFont_14);
        jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel11.setText(I18n.t("性别:"));

        // Male is preselected, so a new employee is saved with gender 1 unless female is picked.
        buttonGroup1.add(jRadioButton1);
        jRadioButton1.setFont(FontConfig.baseFont_14);
        jRadioButton1.setSelected(true);
        jRadioButton1.setText(I18n.t("男"));

        buttonGroup1.add(jRadioButton2);
        jRadioButton2.setFont(FontConfig.baseFont_14);
        jRadioButton2.setText(I18n.t("女"));

        jLabel12.setFont(FontConfig.baseFont_14);
        jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel12.setText(I18n.t("状态:"));

        buttonGroup2.add(jRadioButton3);
        jRadioButton3.setFont(FontConfig.baseFont_14);
        // Normal is preselected, so a new employee is saved with status 0 unless pause (1) or
        // delete (2) is chosen.
        jRadioButton3.setSelected(true);
        jRadioButton3.setText(I18n.t("正常"));

        buttonGroup2.add(jRadioButton4);
        jRadioButton4.setFont(FontConfig.baseFont_14);
        jRadioButton4.setText(I18n.t("暂停"));

        buttonGroup2.add(jRadioButton5);
        jRadioButton5.setFont(FontConfig.baseFont_14);
        jRadioButton5.setText(I18n.t("删除"));

        jLabel13.setFont(FontConfig.baseFont_14);
        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText(I18n.t("出生年月:"));
        jTextField11.setFormats("yyyy-MM-dd");

        NumberSmallDialog.bindListenerForCompanent(jTextField1, false);

        // The identity combo offers a single option. Both save paths write identity 5 rather than
        // reading this combo.
        jTextField9.setModel(new JOption(I18n.t("员工")));

        // Option order defines the stored education code: 0 unknown, 1 primary, 2 junior high, 3
        // senior high, 4 junior college, 5 bachelor, 6 master and 7 doctorate. The save writes the
        // selected index, so reordering this list changes the meaning of records already stored.
        jTextField2.setModel(new JOption(I18n.t("未知")), new JOption(I18n.t("小学")),
                new JOption(I18n.t("初中")), new JOption(I18n.t("高中")),
                new JOption(I18n.t("大专")), new JOption(I18n.t("本科")),
                new JOption(I18n.t("硕士")), new JOption(I18n.t("博士")));

        jLabel22.setText(I18n.t("ID卡号:"));
        jLabel22.setFont(FontConfig.baseFont_14);
        jLabel22.setHorizontalAlignment(SwingConstants.RIGHT);

        // The basic-info tab is laid out as two columns of rows, each with a 70-wide label and a
        // 180-wide field, separated by an 18-pixel gap. The left column runs code, mobile,
        // username, password, ID card, identity, birthday and education. The right column runs
        // origin, ethnicity, QQ, WeChat, gender and status.
        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel6Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel6Layout.createSequentialGroup()
                                                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(jPanel6Layout.createSequentialGroup()
                                                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(jTextField3, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(jPanel6Layout.createSequentialGroup()
                                                .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(jTextField7, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(jPanel6Layout.createSequentialGroup()
                                                .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(jPasswordField1, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(jPanel6Layout.createSequentialGroup()
                                                .addComponent(jLabel22, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(jpfIdCardNo, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(jPanel6Layout.createSequentialGroup()
                                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                        .addComponent(jLabel13, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jLabel10, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(jTextField9, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                                                        .addComponent(jTextField11, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)))
                                        .addGroup(jPanel6Layout.createSequentialGroup()
                                                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel6Layout.createSequentialGroup()
                                                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(jTextField4, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(jPanel6Layout.createSequentialGroup()
                                                .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(jTextField8, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(jPanel6Layout.createSequentialGroup()
                                                .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(jTextField6, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(jPanel6Layout.createSequentialGroup()
                                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jTextField10, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                                                        .addGroup(jPanel6Layout.createSequentialGroup()
                                                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                                        .addComponent(jRadioButton1, GroupLayout.Alignment.LEADING, 50, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(jRadioButton3, GroupLayout.Alignment.LEADING))
                                                                .addGap(10, 10, 10)
                                                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                                        .addComponent(jRadioButton4, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(jRadioButton2, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
                                                                .addGap(10, 10, 10)
                                                                .addComponent(jRadioButton5, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)))))
                                .addContainerGap(20, Short.MAX_VALUE))
        );
        // GroupLayout needs every component placed in both the horizontal and the vertical group,
        // so any new field must be added in both. Rows here are mostly 30 high, with unrelated-gap
        // spacing between them, and the two columns are stacked independently side by side.
        jPanel6Layout.setVerticalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel6Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel6Layout.createSequentialGroup()
                                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jTextField4, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jTextField8, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jTextField6, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jTextField10, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                .addComponent(jRadioButton1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(jRadioButton2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                .addComponent(jRadioButton3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addComponent(jRadioButton4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addComponent(jRadioButton5, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))))
                                        .addGroup(jPanel6Layout.createSequentialGroup()
                                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                                        .addComponent(jTextField1))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jTextField3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jTextField7, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jPasswordField1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel22, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jpfIdCardNo, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jTextField9, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(jLabel13, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                                        .addComponent(jTextField11, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Tabs appear in addTab order: basic information first, permissions second.
        jTabbedPane1.addTab(I18n.t("基本资料"), jPanel6);

        jLabel15.setFont(FontConfig.baseFont_14);
        jLabel15.setText(I18n.t("选择权限:"));

        // This label is created here rather than with the other widgets. It must exist before the
        // visibility calls, the discount listener and jPanel4's layout just below. Its text states
        // the discount convention, where 100 means no discount and 80 means paying 80 percent.
        lblbfb = new JLabel();
        lblbfb.setText(I18n.t("% (100%无折扣，80%即8折)"));


        // The discount floor label, its input and the percent hint start hidden. The listener
        // keeps all three in step with the discount box on every click.
        jCheckBox1.setText(I18n.t("折扣"));
        jLabel19.setVisible(false);
        jTextField14.setVisible(false);
        lblbfb.setVisible(false);

        jCheckBox1.addActionListener(e -> {
            jLabel19.setVisible(jCheckBox1.isSelected());
            jTextField14.setVisible(jCheckBox1.isSelected());
            lblbfb.setVisible(jCheckBox1.isSelected());
        });

        jCheckBox4.setText("赠菜");

        // The return-dish caption comes from PrintFieldNameConfig, so it matches the configured
        // name rather than a translated string.
        jCheckBox5.setText(PrintFieldNameConfig.RETURN_FOOD_NAME);

        jCheckBox6.setText(I18n.t("免单"));

        jCheckBox7.setText(I18n.t("作废"));

        jCheckBox8.setText(I18n.t("反结账"));

        // The input under this label is the lowest dish discount percentage the employee may
        // apply, following the percent convention in the hint beside it.
        jLabel19.setText(I18n.t("菜品优惠折扣下限："));


        // The five operating permissions start checked: settle, open table, clear table, place
        // order and order dishes. A new employee can therefore do all of them by default, and in
        // edit mode the loaded record replaces these selections.
        jCheckBox11.setText(I18n.t("结账"));
        jCheckBox11.setSelected(true);
        jCheckBox12.setText(I18n.t("开台"));
        jCheckBox12.setSelected(true);
        jCheckBox13.setText(I18n.t("清台"));
        jCheckBox13.setSelected(true);
        jCheckBox14.setText(I18n.t("下单"));
        jCheckBox14.setSelected(true);
        jCheckBox15.setText(I18n.t("点餐"));
        jCheckBox15.setSelected(true);

        cboxCatererAbcPay.setText(I18n.t("农行主扫"));
        cboxCatererBmpPay.setText(I18n.t("BMP支付"));
        cboxCatererLevel.setText(I18n.t("助餐策略"));
        cboxCatererMisPay.setText(I18n.t("银行卡支付"));
        cboxCatererSignPay.setText(I18n.t("签约支付"));
        cboxCatererOrgSet.setText(I18n.t("机构助餐点"));
        cboxSoftwareUpdate.setText(I18n.t("主动升级"));
        // Caterer permissions start unchecked and software update starts checked. All seven values
        // are read on save whether or not their boxes are visible.
        cboxCatererAbcPay.setSelected(false);
        cboxCatererBmpPay.setSelected(false);
        cboxCatererLevel.setSelected(false);
        cboxCatererMisPay.setSelected(false);
        cboxCatererSignPay.setSelected(false);
        cboxCatererOrgSet.setSelected(false);
        cboxSoftwareUpdate.setSelected(true);
        // Unless ConfigProperties.checkCatererModel() is true, the six caterer boxes are hidden
        // while the software update box stays visible. A hidden box is still saved, as unchecked
        // for a new employee or with its loaded value for an edit.
        if (!ConfigProperties.checkCatererModel()) {
            cboxCatererAbcPay.setVisible(false);
            cboxCatererBmpPay.setVisible(false);
            cboxCatererLevel.setVisible(false);
            cboxCatererMisPay.setVisible(false);
            cboxCatererSignPay.setVisible(false);
            cboxCatererOrgSet.setVisible(false);
        }

        // jPanel4 puts the discount floor label, a 60-wide input and the percent hint in one
        // baseline-aligned row. The permissions grid places it beside the discount box.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel4Layout.createSequentialGroup()
                                .addComponent(jLabel19)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jTextField14, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblbfb)
                        )

        );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(jLabel19, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jTextField14, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(lblbfb)
                                        )
                                )
                        )
        );

        // The price-edit limit label and input start hidden, and they follow the price-edit box on
        // each click.
        jCheckBox9.setText(I18n.t("修改价格"));
        jLabel20.setText(I18n.t("修改价格上限："));
        jLabel20.setVisible(false);
        jTextField15.setVisible(false);
        jCheckBox9.addActionListener(e -> {
            jLabel20.setVisible(jCheckBox9.isSelected());
            jTextField15.setVisible(jCheckBox9.isSelected());
        });

        GroupLayout jPanel11Layout = new GroupLayout(jPanel11);
        jPanel11.setLayout(jPanel11Layout);
        jPanel11Layout.setHorizontalGroup(
                jPanel11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel11Layout.createSequentialGroup()
                                .addComponent(jLabel20)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jTextField15, 60, 60, 60)
                        )
        );
        jPanel11Layout.setVerticalGroup(
                jPanel11Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel11Layout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addGroup(jPanel11Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addGroup(jPanel11Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(jLabel20, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jTextField15, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        )
                                )
                        )
        );


        // The manual-concession amount-limit label and input are shown only while this box is
        // checked. In edit mode the constructor sets this visibility from the loaded flag.
        jCheckBox10.setText(I18n.t("手动优惠"));
        jLabel21.setVisible(false);
        jTextField16.setVisible(false);
        jCheckBox10.addActionListener(e -> {
            jLabel21.setVisible(jCheckBox10.isSelected());
            jTextField16.setVisible(jCheckBox10.isSelected());
        });

        jLabel21.setText(I18n.t("手动优惠金额上限："));
        GroupLayout jPanel12Layout = new GroupLayout(jPanel12);
        jPanel12.setLayout(jPanel12Layout);
        jPanel12Layout.setHorizontalGroup(
                jPanel12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel12Layout.createSequentialGroup()
                                .addComponent(jLabel21)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jTextField16, 60, 60, 60)
                        )
        );
        jPanel12Layout.setVerticalGroup(
                jPanel12Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel12Layout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addGroup(jPanel12Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addGroup(jPanel12Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(jLabel21, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jTextField16, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        )
                                )
                        )
        );

        // The permissions grid has three columns separated by 50-pixel gaps. The middle column
        // holds the discount and concession input rows (jPanel4 and jPanel12) next to their boxes
        // in the first column.
        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
                jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel10Layout.createSequentialGroup()
                                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jCheckBox1)
                                        .addComponent(jCheckBox4)
                                        .addComponent(jCheckBox9)
                                        .addComponent(jCheckBox5)
                                        .addComponent(jCheckBox6)
                                        .addComponent(jCheckBox10)
                                        .addComponent(cboxCatererOrgSet)
                                        .addComponent(cboxCatererAbcPay))
                                .addGap(50, 50, 50)
                                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jPanel12)
                                        .addComponent(jCheckBox12)
                                        .addComponent(jCheckBox13)
                                        .addComponent(jCheckBox7)
                                        .addComponent(cboxSoftwareUpdate)
                                        .addComponent(cboxCatererBmpPay)
                                        .addComponent(cboxCatererLevel))
                                .addGap(50, 50, 50)
                                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jCheckBox11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jCheckBox15)
                                        .addComponent(jCheckBox14)
                                        .addComponent(jCheckBox8)
                                        .addComponent(cboxCatererMisPay)
                                        .addComponent(cboxCatererSignPay))
                                .addContainerGap(148, Short.MAX_VALUE))
        );
        // The vertical group builds eight rows of 25-high cells with 10-pixel gaps, each row
        // taking one component from each column (two in the first two rows). A new box needs a
        // slot here as well as in the horizontal group.
        jPanel10Layout.setVerticalGroup(
                jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel10Layout.createSequentialGroup()
                                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jCheckBox1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                                .addGap(10, 10, 10)
                                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jCheckBox10, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jPanel12, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                                .addGap(10, 10, 10)
                                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jCheckBox9, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(cboxSoftwareUpdate, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jCheckBox11, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                                .addGap(10, 10, 10)
                                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jCheckBox4, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jCheckBox12, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jCheckBox15, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                                .addGap(10, 10, 10)
                                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jCheckBox5, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jCheckBox13, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jCheckBox14, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                                .addGap(10, 10, 10)
                                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jCheckBox6, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jCheckBox8, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jCheckBox7, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                                .addGap(10, 10, 10)
                                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(cboxCatererAbcPay, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(cboxCatererBmpPay, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(cboxCatererMisPay, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                                .addGap(10, 10, 10)
                                .addGroup(jPanel10Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(cboxCatererOrgSet, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(cboxCatererLevel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(cboxCatererSignPay, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                                .addGap(0, 0, Short.MAX_VALUE))
        );

        // The permissions tab places a caption on the left and the grid filling the remaining
        // width. The stretchable gap under the caption, preferring 243 pixels, gives the tab its
        // preferred height.
        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
                jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel8Layout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addComponent(jLabel15)
                                .addGap(18, 18, 18)
                                .addComponent(jPanel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
        // The caption and the grid start at the same 20-pixel top gap, so the caption lines up
        // with the first grid row.
        jPanel8Layout.setVerticalGroup(
                jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel8Layout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel8Layout.createSequentialGroup()
                                                .addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                .addGap(0, 243, Short.MAX_VALUE))
                                        .addComponent(jPanel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );

        jTabbedPane1.addTab(I18n.t("操作权限"), jPanel8);

        // Cancel disposes the dialog without saving. Nothing is written to the cloud or locally
        // until the confirm handler's background task gets a success reply.
        btnCancel.addActionListener(e -> dispose());
        // 为确定按钮添加监听器
        btnConfirm.addActionListener(e -> {

                    // The mode chosen at opening decides the path. Add validates every basic
                    // field, including mobile and password, and posts a new user. Edit skips the
                    // locked mobile and password and posts an update for the id kept on the code
                    // field.
                    if (operateType == 0) {
                        // Code is required and must pass StringUtil.isNumeric. Each failed check
                        // shows a message and returns before the button is disabled, so the user
                        // can correct the entry and press confirm again.
                        if (jTextField1.getText().length() == 0) {
                            MessageDialog.show(I18n.t("编号不能为空"));
                            return;
                        } else {
                            if (!StringUtil.isNumeric(jTextField1.getText())) {
                                MessageDialog.show(I18n.t("编号只能为数字"));
                                return;
                            }
                        }

                        // An empty discount floor is allowed and is saved as 0. Any text must pass
                        // StringUtil.isNumeric before the save task hands it to Integer.valueOf.
                        if (jTextField14.getText().length() > 0) {
                            if (!StringUtil.isNumeric(jTextField14.getText())) {
                                MessageDialog.show(I18n.t("折扣只能为整数"));
                                return;
                            }
                        }

                        // The ID card number is read from a password field, so its chars are
                        // turned into a String before the numeric check. An empty value skips the
                        // check and is saved as an empty string.
                        if(jpfIdCardNo.getPassword().length>0){
                            if (!StringUtil.isNumeric(String.valueOf(jpfIdCardNo.getPassword()))) {
                                MessageDialog.show(I18n.t("ID卡号只能为整数"));
                                return;
                            }
                        }


                        // Mobile is optional for a new employee, but when given it must be 1
                        // followed by exactly ten more digits. For example, 10000000000 passes,
                        // while 20000000000 or the ten-digit 1000000000 is rejected.
                        if (jTextField3.getText().length() > 0) {
                            Pattern p = Pattern.compile("^[1][0-9][0-9]{9}$"); // 判断手机号码是否是以1开头的11位数字
                            Matcher m = p.matcher(jTextField3.getText());
                            boolean isMatch = m.matches();

                            if (!isMatch) {
                                MessageDialog.show(I18n.t("手机号格式错误"));
                                return;
                            }
                        }


                        // Username is required on both paths.
                        if (jTextField7.getText().length() == 0) {
                            MessageDialog.show(I18n.t("用户名不能为空"));
                            return;
                        }
                        // The password must be entered, must consist only of digits 0 to 9 and may
                        // be at most 10 characters long. For example, 1234567890 passes, while
                        // 12345678901 and 12ab are rejected.
                        if (jPasswordField1.getPassword().length == 0) {
                            MessageDialog.show(I18n.t("密码不能为空"));
                            return;
                        } else {
                            String password = String.valueOf(jPasswordField1.getPassword());
                            Pattern compile = Pattern.compile("^\\d+$");
                            boolean matches = compile.matcher(password).matches();
                            if (!matches || password.length() > 10) {
                                MessageDialog.show(I18n.t("密码只能是数字并在9个数字内"));
                                return;
                            }
                        }
                        // 设置按钮可用性状态
                        btnConfirm.setEnabled(false);
                        // The caption is swapped for the loading image while the task runs. A
                        // disabled button cannot start a second save meanwhile, and every outcome
                        // of the task puts back the icon, the 确定 caption and the enabled state.
                        btnConfirm.setText("");
                        ImageIcon imageIcon = new ImageIcon(EmployeeEditDialog.class.getResource("/images/loading-1.gif"));
                        btnConfirm.setIcon(imageIcon);
                        // 在这里写新增时的代码
                        ThreadPool.execute(() -> {
                            // The widgets are read inside the task, after validation has passed.
                            // The cloud entity gets the password as typed, merchant and shop ids
                            // from Session, and identity 5.
                            YunUserEntity userEntity = new YunUserEntity();
                            userEntity.setCode(jTextField1.getText());
                            userEntity.setNickname(jTextField7.getText());
                            userEntity.setMobile(jTextField3.getText());
                            userEntity.setPassword(String.valueOf(jPasswordField1.getPassword()));
                            userEntity.setMerchantId(Session.getMerchantId());
                            userEntity.setShopId(Session.getShopId());
                            userEntity.setIdentity(5);
                            userEntity.setAddress(jTextField4.getText());
                            userEntity.setQq(jTextField6.getText());
                            userEntity.setNation(jTextField8.getText());
                            userEntity.setWechat(jTextField10.getText());
                            // The birthday is formatted back to yyyy-MM-dd, the same pattern the
                            // edit path parses when it reopens the record.
                            userEntity.setBirthday(DateUtils.dateToDateStr(jTextField11.getDates(), "yyyy-MM-dd"));
                            // Gender is 1 for male and 2 otherwise. Status is 1 for pause, 2 for
                            // delete and 0 for normal.
                            userEntity.setGendar(jRadioButton1.isSelected() ? 1 : 2);
                            userEntity.setStatus(jRadioButton4.isSelected() ? 1 : jRadioButton5.isSelected() ? 2 : 0);
                            userEntity.setIdCardNo(String.valueOf(jpfIdCardNo.getPassword()));
                            // Education is saved as the selected option index, 0 to 7 in the order
                            // built in contentPanel.
                            userEntity.setEduction(jTextField2.getSelectedIndex());
                            userEntity.setMerchantId(Session.getMerchantId());

                            // 将这条数据传入云服务中 返回id 一并存入本地
                            try {
                                // Each checkbox becomes a flag of 1 or 0, and each empty limit
                                // field becomes 0. Only the discount was checked as numeric, so
                                // price or concession text that Integer.valueOf cannot parse, or a
                                // number beyond int range, throws here and ends in the catch with
                                // the add-failed message.
                                UserThronesEntity UserThronesEntity = new UserThronesEntity();
                                UserThronesEntity.setIsdiscount(jCheckBox1.isSelected() ? 1 : 0);
                                UserThronesEntity.setDiscount(Integer.valueOf(jTextField14.getText().length()!=0?jTextField14.getText():"0"));
                                UserThronesEntity.setIseditprice(jCheckBox9.isSelected() ? 1 : 0);
                                UserThronesEntity.setEditprice(Integer.valueOf(jTextField15.getText().length()!=0 ? jTextField15.getText():"0"));
                                UserThronesEntity.setIsprivilege(jCheckBox10.isSelected() ? 1 : 0);
                                UserThronesEntity.setPrivilege(Integer.valueOf(jTextField16.getText().length()!=0 ? jTextField16.getText():"0"));
                                UserThronesEntity.setGivefood(jCheckBox4.isSelected() ? 1 : 0);
                                UserThronesEntity.setBackfood(jCheckBox5.isSelected() ? 1 : 0);
                                UserThronesEntity.setIsfree(jCheckBox6.isSelected() ? 1 : 0);
                                UserThronesEntity.setIscancel(jCheckBox7.isSelected() ? 1 : 0);
                                UserThronesEntity.setIsreverse(jCheckBox8.isSelected() ? 1 : 0);
                                UserThronesEntity.setIsSettleAccounts(jCheckBox11.isSelected() ? 1 : 0);
                                UserThronesEntity.setIsOpenTable(jCheckBox12.isSelected() ? 1 : 0);
                                UserThronesEntity.setIsCleanTable(jCheckBox13.isSelected() ? 1 : 0);
                                UserThronesEntity.setIsDownOrder(jCheckBox14.isSelected() ? 1 : 0);
                                UserThronesEntity.setIsOrderFood(jCheckBox15.isSelected() ? 1 : 0);

                                UserThronesEntity.setCatererAbcPay(cboxCatererAbcPay.isSelected() ? 1 : 0);
                                UserThronesEntity.setCatererBmpPay(cboxCatererBmpPay.isSelected() ? 1 : 0);
                                UserThronesEntity.setCatererLevel(cboxCatererLevel.isSelected() ? 1 : 0);
                                UserThronesEntity.setCatererMisPay(cboxCatererMisPay.isSelected() ? 1 : 0);
                                UserThronesEntity.setCatererSignPay(cboxCatererSignPay.isSelected() ? 1 : 0);
                                UserThronesEntity.setCatererOrgSet(cboxCatererOrgSet.isSelected() ? 1 : 0);
                                UserThronesEntity.setSoftwareUpdate(cboxSoftwareUpdate.isSelected() ? 1 : 0);
                                userEntity.setUserThronesEntity(UserThronesEntity);

                                // The cloud add replies with a BaseDto. Local writes happen only
                                // on success, so a failed reply or a thrown call leaves the local
                                // store as it was.
                                BaseDto baseDto = YunUtils.addUser(userEntity);
                                if (baseDto.isSuccess()) {
                                    // The reply JSON is mapped onto UserEntity only to take the
                                    // server-assigned user id and permission-record id. The rest
                                    // of the local record is copied from the entity that was
                                    // submitted.
                                    JSONObject jsonObject = baseDto.getJSONObject();
                                    // 添加到本地数据库
                                    UserEntity entity = JSON.parseObject(jsonObject.toJSONString(), UserEntity.class);
                                    UserEntity userEntity1 = new UserEntity();
                                    userEntity1.setId(entity.getId());
                                    userEntity1.setMobile(userEntity.getMobile());
                                    userEntity1.setIdentity(5);
                                    userEntity1.setNickname(userEntity.getNickname());
                                    // Locally the password is kept as MD5Utils.md5 of the entered
                                    // digits, while the entity passed to YunUtils.addUser carried
                                    // the digits as typed.
                                    userEntity1.setPassword(MD5Utils.md5(userEntity.getPassword()));
                                    userEntity1.setGendar(userEntity.getGendar());
                                    userEntity1.setBirthday(userEntity.getBirthday());
                                    userEntity1.setAddress(userEntity.getAddress());
                                    userEntity1.setQq(userEntity.getQq());
                                    userEntity1.setNation(userEntity.getNation());
                                    userEntity1.setEduction(userEntity.getEduction());
                                    userEntity1.setStatus(userEntity.getStatus());
                                    userEntity1.setGendar(userEntity.getGendar());
                                    userEntity1.setWechat(userEntity.getWechat());
                                    userEntity1.setCode(userEntity.getCode());
                                    userEntity1.setIdCardNo(userEntity.getIdCardNo());
                                    // The user row is added before the permission row, and the
                                    // permission row's userId is set to that same server id.
                                    GetSqlite.getUserService().addUser(userEntity1);

                                    UserThronesEntity.setId(entity.getUserThronesEntity().getId()); //服务端生成
                                    UserThronesEntity.setUserId(userEntity1.getId());  //ID相同
                                    GetSqlite.getUserService().adduserThrones(UserThronesEntity);

                                    // After both local rows are written, the success message is
                                    // shown and the operation log entry (type 9) is posted with
                                    // invokeLater. Then the button is reset, the dialog disposed
                                    // and the employee list reloaded.
                                    MessageDialog.show(I18n.t("添加成功"));

                                    SwingUtilities.invokeLater(() -> {
                                        Common.addOperateLog(9, "添加员工", null, Session.getUserId(), null, String.format(I18n.t("添加员工《%s》成功"), userEntity1.getNickname()), null);
                                    });
                                    btnConfirm.setIcon(null);
                                    btnConfirm.setText(I18n.t("确定"));
                                    btnConfirm.setEnabled(true);
                                    dispose();
                                    // The employee list reloads after the dialog is disposed, so
                                    // the new employee appears in it.
                                    EmployeePanel.instance().load();
                                } else {
                                    // Two reply messages get specific prompts: codeexist (code or
                                    // ID card number already used) and mobileexist (mobile already
                                    // used). Any other message is shown exactly as received. Each
                                    // branch restores the button and leaves the dialog open with
                                    // the entered data for another try.
                                    String msgString = baseDto.getMsgString();
                                    if ("codeexist".equals(msgString)) {
                                        MessageDialog.show(I18n.t("编号或ID卡号已经存在"));
                                        btnConfirm.setIcon(null);
                                        btnConfirm.setText(I18n.t("确定"));
                                        btnConfirm.setEnabled(true);
                                        return;
                                    } else if ("mobileexist".equals(msgString)) {
                                        MessageDialog.show(I18n.t("手机号已经存在"));
                                        btnConfirm.setIcon(null);
                                        btnConfirm.setText(I18n.t("确定"));
                                        btnConfirm.setEnabled(true);
                                        return;
                                    }
                                    MessageDialog.show(msgString);
                                    btnConfirm.setIcon(null);
                                    btnConfirm.setText(I18n.t("确定"));
                                    btnConfirm.setEnabled(true);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                btnConfirm.setIcon(null);
                                btnConfirm.setText(I18n.t("确定"));
                                btnConfirm.setEnabled(true);
                                MessageDialog.show(I18n.t("添加失败"));

                            }

                        });
                    } else {
                        //修改员工
                        if (jTextField1.getText().length() == 0) {
                            // Edit repeats the code, discount, ID card and username checks but not
                            // the mobile and password checks, because those two fields are locked
                            // in edit mode.
                            MessageDialog.show(I18n.t("编号不能为空"));
                            return;
                        } else {
                            if (!StringUtil.isNumeric(jTextField1.getText())) {
                                MessageDialog.show(I18n.t("编号只能为数字"));
                                return;
                            }
                        }
                        if (jTextField14.getText().length() > 0) {
                            if (!StringUtil.isNumeric(jTextField14.getText())) {
                                MessageDialog.show(I18n.t("折扣只能为整数"));
                                return;
                            }
                        }
                        if (jpfIdCardNo.getPassword().length > 0) {
                            if (!StringUtil.isNumeric(String.valueOf(jpfIdCardNo.getPassword()))) {
                                MessageDialog.show(I18n.t("ID卡号只能为整数"));
                                return;
                            }
                        }
                        if (jTextField7.getText().length() == 0) {
                            MessageDialog.show(I18n.t("用户名不能为空"));
                            return;
                        }
                        // 设置按钮可用性状态
                        btnConfirm.setEnabled(false);
                        // The busy-button handling is the same as on the add path, and each
                        // outcome of the update task restores the button.
                        btnConfirm.setText("");
                        ImageIcon imageIcon = new ImageIcon(EmployeeEditDialog.class.getResource("/images/loading-1.gif"));
                        btnConfirm.setIcon(imageIcon);

                        // 在这里写修改时的代码
                        ThreadPool.execute(() -> {


                            YunUserEntity userEntity = new YunUserEntity();

                            // The user id comes back from the code field's Name, where the
                            // constructor stored it, and both the cloud update and the local
                            // update are addressed by it.
                            userEntity.setId(Integer.valueOf(jTextField1.getName()));

                            if (code.equals(jTextField1.getText())) {

                            } else {
                                userEntity.setCode(jTextField1.getText());
                            }


                            userEntity.setNickname(jTextField7.getText());

                            // An unchanged mobile stays null on the update entity, and only a
                            // changed mobile is sent. The local record later restores the loaded
                            // mobile when the entity has none.
                            if (Utils.toString(mobile).equals(jTextField3.getText())) {
                            } else {
                                userEntity.setMobile(jTextField3.getText());
                            }

                            userEntity.setMerchantId(Session.getMerchantId());
                            userEntity.setShopId(Session.getShopId());
                            // Identity is fixed at 5 on updates as well, and no password is placed
                            // on the update entity.
                            userEntity.setIdentity(5);
                            userEntity.setAddress(jTextField4.getText());
                            userEntity.setQq(jTextField6.getText());
                            userEntity.setNation(jTextField8.getText());
                            userEntity.setWechat(jTextField10.getText());
                            userEntity.setBirthday(DateUtils.dateToDateStr(jTextField11.getDates(), "yyyy-MM-dd"));
                            userEntity.setGendar(jRadioButton1.isSelected() ? 1 : 2);
                            userEntity.setStatus(jRadioButton4.isSelected() ? 1 : jRadioButton5.isSelected() ? 2 : 0);
                            userEntity.setIdCardNo(String.valueOf(jpfIdCardNo.getPassword()));
                            userEntity.setEduction(jTextField2.getSelectedIndex());
                            // The code sent is the trimmed field text, so spaces typed around the
                            // code are dropped on update.
                            userEntity.setCode(jTextField1.getText().trim());  //编号可修改


                            // 将这条数据传入云服务中 成功后一并更新本地
                            try {
                                // Permission flags and limits are rebuilt from the widgets the
                                // same way as for an add. A price or concession limit that cannot
                                // be parsed fails in Integer.valueOf and lands in the catch with
                                // the generic failure message.
                                UserThronesEntity UserThronesEntity = new UserThronesEntity();
                                UserThronesEntity.setIsdiscount(jCheckBox1.isSelected() ? 1 : 0);
                                UserThronesEntity.setDiscount(Integer.valueOf(jTextField14.getText().length()!=0?jTextField14.getText():"0"));
                                UserThronesEntity.setIseditprice(jCheckBox9.isSelected() ? 1 : 0);
                                UserThronesEntity.setEditprice(Integer.valueOf(jTextField15.getText().length()!=0 ? jTextField15.getText():"0"));
                                UserThronesEntity.setIsprivilege(jCheckBox10.isSelected() ? 1 : 0);
                                UserThronesEntity.setPrivilege(Integer.valueOf(jTextField16.getText().length()!=0 ? jTextField16.getText():"0"));
                                UserThronesEntity.setGivefood(jCheckBox4.isSelected() ? 1 : 0);
                                UserThronesEntity.setBackfood(jCheckBox5.isSelected() ? 1 : 0);
                                UserThronesEntity.setIsfree(jCheckBox6.isSelected() ? 1 : 0);
                                UserThronesEntity.setIscancel(jCheckBox7.isSelected() ? 1 : 0);
                                UserThronesEntity.setIsreverse(jCheckBox8.isSelected() ? 1 : 0);
                                UserThronesEntity.setIsSettleAccounts(jCheckBox11.isSelected() ? 1 : 0);
                                UserThronesEntity.setIsOpenTable(jCheckBox12.isSelected() ? 1 : 0);
                                UserThronesEntity.setIsCleanTable(jCheckBox13.isSelected() ? 1 : 0);
                                UserThronesEntity.setIsDownOrder(jCheckBox14.isSelected() ? 1 : 0);
                                UserThronesEntity.setIsOrderFood(jCheckBox15.isSelected() ? 1 : 0);

                                UserThronesEntity.setCatererAbcPay(cboxCatererAbcPay.isSelected() ? 1 : 0);
                                UserThronesEntity.setCatererBmpPay(cboxCatererBmpPay.isSelected() ? 1 : 0);
                                UserThronesEntity.setCatererLevel(cboxCatererLevel.isSelected() ? 1 : 0);
                                UserThronesEntity.setCatererMisPay(cboxCatererMisPay.isSelected() ? 1 : 0);
                                UserThronesEntity.setCatererSignPay(cboxCatererSignPay.isSelected() ? 1 : 0);
                                UserThronesEntity.setCatererOrgSet(cboxCatererOrgSet.isSelected() ? 1 : 0);
                                UserThronesEntity.setSoftwareUpdate(cboxSoftwareUpdate.isSelected() ? 1 : 0);
                                // The stored permission-record id is attached when the discount
                                // field's Name holds one. The constructor sets that Name only when
                                // a permission record was found.
                                if (Utils.isNotEmpty(jTextField14.getName())) {
                                    UserThronesEntity.setId(Integer.valueOf(jTextField14.getName()));
                                }
                                // The permission record is tied to the id of the user being
                                // edited.
                                UserThronesEntity.setUserId(userEntity.getId());
                                userEntity.setUserThronesEntity(UserThronesEntity);
                                userEntity.setMerchantId(Session.getMerchantId());
                                // The update reply is a plain string. codeexist and mobileexist
                                // produce specific prompts, success triggers the local write, and
                                // anything else reports that the update failed. In every case but
                                // success the dialog stays open.
                                String editResult = YunUtils.editUser(userEntity);
                                if ("codeexist".equals(editResult)) {
                                    MessageDialog.show(I18n.t("编号或卡号已经存在"));
                                    btnConfirm.setIcon(null);
                                    btnConfirm.setText(I18n.t("确定"));
                                    btnConfirm.setEnabled(true);
                                    return;
                                } else if ("mobileexist".equals(editResult)) {
                                    MessageDialog.show(I18n.t("手机号已经存在"));
                                    btnConfirm.setIcon(null);
                                    btnConfirm.setText(I18n.t("确定"));
                                    btnConfirm.setEnabled(true);
                                    return;
                                } else if ("success".equals(editResult)) {
                                    // 然后在本地库中修改这条信息
                                    UserEntity userEntity1 = new UserEntity();
                                    // The local record mirrors the submitted entity. Code and
                                    // mobile fall back to the values loaded at opening when the
                                    // entity has none, and no password is set, which matches the
                                    // cloud update.
                                    userEntity1.setId(userEntity.getId());
                                    userEntity1.setCode(userEntity.getCode() == null ? code : userEntity.getCode());
                                    userEntity1.setMobile(userEntity.getMobile() == null ? mobile : userEntity.getMobile());
                                    userEntity1.setIdentity(5);
                                    userEntity1.setNickname(userEntity.getNickname());
                                    userEntity1.setGendar(userEntity.getGendar());
                                    userEntity1.setBirthday(userEntity.getBirthday());
                                    userEntity1.setAddress(userEntity.getAddress());
                                    userEntity1.setQq(userEntity.getQq());
                                    userEntity1.setNation(userEntity.getNation());
                                    userEntity1.setEduction(userEntity.getEduction());
                                    userEntity1.setStatus(userEntity.getStatus());
                                    userEntity1.setGendar(userEntity.getGendar());
                                    userEntity1.setWechat(userEntity.getWechat());
                                    userEntity1.setIdCardNo(userEntity.getIdCardNo());
                                    GetSqlite.getUserService().updateUser(userEntity1);

                                    UserThronesEntity.setUserId(userEntity1.getId());
                                    // The local permission row is replaced: rows for this user id
                                    // are deleted first and the new row is inserted afterwards.
                                    // Deleting by user id after the insert would remove the new
                                    // row too. The inserted row keeps the stored id when one was
                                    // loaded.
                                    GetSqlite.getUserService().deleteuserThrones(UserThronesEntity.getUserId());
                                    GetSqlite.getUserService().adduserThrones(UserThronesEntity);
                                    MessageDialog.show(I18n.t("更新成功"));
                                    // The operation log entry (type 9) is posted with invokeLater,
                                    // after the local user and permission rows are written.
                                    SwingUtilities.invokeLater(() -> {
                                        Common.addOperateLog(9, "更新员工", null, Session.getUserId(), null, String.format(I18n.t("更新员工《%s》成功"), userEntity1.getNickname()), null);

                                    });
                                    btnConfirm.setIcon(null);
                                    btnConfirm.setText(I18n.t("确定"));
                                    btnConfirm.setEnabled(true);
                                    // Unlike the add path, the list reloads before the dialog is
                                    // disposed.
                                    EmployeePanel.instance().load();
                                    dispose();
                                } else {
                                    btnConfirm.setIcon(null);
                                    btnConfirm.setText(I18n.t("确定"));
                                    btnConfirm.setEnabled(true);
                                    MessageDialog.show(I18n.t("更新失败"));
                                }
                            } catch (Exception e1) {
                                // Any exception, including a limit that cannot be parsed or a
                                // failing local write, prints the stack trace, restores the button
                                // and shows the generic failure message, with the dialog still
                                // open.
                                e1.printStackTrace();
                                btnConfirm.setIcon(null);
                                btnConfirm.setText(I18n.t("确定"));
                                btnConfirm.setEnabled(true);
                                MessageDialog.show(I18n.t("失败"));
                            }


                        });
                    }
                }
        );

        // The button bar holds confirm then cancel, each 80 wide, pushed against the right edge
        // with a 30-pixel margin after cancel.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addGap(30, 30, 30))
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                                        .addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );

        // The root layout stacks the tabbed pane at its preferred height above the button bar. A
        // stretchable gap between them absorbs any extra height.
        GroupLayout jPanel1Layout = new GroupLayout(contentPanel);
        contentPanel.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jTabbedPane1)
                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );


        return contentPanel;
    }


    private JPanel contentPanel;
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private JTabbedPane jTabbedPane1;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JLabel jLabel1;
    /**
     * Code input. In edit mode its Name property also carries the user id for the save task.
     */
    private JTextField jTextField1;
    private JLabel jLabel2;
    /**
     * Education combo despite its name. Its selected index is the stored education code.
     */
    private JComboBox<JOption> jTextField2;
    private JLabel jLabel3;
    /**
     * Mobile input, locked in edit mode, where its Name also carries the stored password.
     */
    private JTextField jTextField3;
    private JLabel jLabel4;
    private JTextField jTextField4;
    private JLabel jLabel5;
    private JTextField jTextField6;
    private JLabel jLabel6;
    private JTextField jTextField7;
    private JLabel jLabel7;
    private JTextField jTextField8;
    private JLabel jLabel8;
    /**
     * Identity combo with a single option; both saves write identity 5 instead of reading it.
     */
    private JComboBox<JOption> jTextField9;
    private JLabel jLabel9;
    private JTextField jTextField10;
    private JLabel jLabel10;
    private JLabel jLabel11;
    /**
     * Male option in buttonGroup1; a selected male saves gender 1 and anything else saves 2.
     */
    private JRadioButton jRadioButton1;
    private JRadioButton jRadioButton2;
    private JLabel jLabel12;
    /**
     * Normal status in buttonGroup2 with pause and delete, saved as 0, 1 and 2 respectively.
     */
    private JRadioButton jRadioButton3;
    private JRadioButton jRadioButton4;
    private JRadioButton jRadioButton5;
    private JLabel jLabel13;
    /**
     * Birthday picker despite its name, formatted yyyy-MM-dd for both display and storage.
     */
    private JDatePicker jTextField11;
    private JPasswordField jPasswordField1;
    private JPanel jPanel7;
    private JLabel jLabel14;
    private JPanel jPanel9;
    private JPanel jPanel8;
    private JLabel jLabel15;
    private JPanel jPanel10;
    /**
     * Discount permission. Checking it reveals the discount floor input, which is saved as the
     * discount value.
     */
    private JCheckBox jCheckBox1;
    private JCheckBox jCheckBox4;
    private JCheckBox jCheckBox5;
    private JCheckBox jCheckBox6;
    private JCheckBox jCheckBox7;
    private JCheckBox jCheckBox8;
    private JCheckBox jCheckBox9;
    private JCheckBox jCheckBox10;
    private JCheckBox jCheckBox11;
    private JCheckBox jCheckBox12;
    private JCheckBox jCheckBox13;
    private JCheckBox jCheckBox14;
    private JCheckBox jCheckBox15;

    /**
     * Caterer-mode permissions, hidden unless caterer mode is on but still saved from their
     * current selection; cboxSoftwareUpdate is shown in every mode.
     */
    private JCheckBox cboxCatererAbcPay;
    private JCheckBox cboxCatererBmpPay;
    private JCheckBox cboxCatererLevel;
    private JCheckBox cboxCatererMisPay;
    private JCheckBox cboxCatererSignPay;
    private JCheckBox cboxCatererOrgSet;
    private JCheckBox cboxSoftwareUpdate;
    /**
     * Percent hint beside the discount floor input, visible only while the discount box is
     * checked.
     */
    private JLabel lblbfb;

    private JPanel jPanel4;

    private JLabel jLabel19;
    /**
     * Discount floor percentage, saved as 0 when empty. In edit mode its Name carries the loaded
     * permission-record id.
     */
    private JTextField jTextField14;

    private JPanel jPanel11;
    private JLabel jLabel20;
    /**
     * Price-edit limit, saved as 0 when empty and parsed without a prior numeric check.
     */
    private JTextField jTextField15;

    private JPanel jPanel12;
    private JLabel jLabel21;
    /**
     * Manual-concession amount limit, saved as 0 when empty and parsed without a prior numeric
     * check.
     */
    private JTextField jTextField16;

    private JPanel jPanel2;
    private JButton btnCancel;
    /**
     * Confirm button. It also serves as the busy indicator, disabled and showing the loading image
     * while a save runs.
     */
    private JButton btnConfirm;
    private JLabel jLabel22;
    /**
     * ID card number, entered in a password field so the typed value is masked. It is saved as the
     * digits entered, or as an empty string when left blank.
     */
    private JPasswordField jpfIdCardNo;
}
