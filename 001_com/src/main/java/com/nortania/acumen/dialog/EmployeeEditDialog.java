/*
 * Builds the add/edit employee dialog: a tabbed form with a basic-info tab and three permission
 * tabs (member, archive, report), each a grid of checkboxes topped by a select-all box. loadDialog
 * checks the caller's right, sets the static operateType and constructs the dialog, and the title
 * comes from titles[operateType]. pack then either loads the user and its permission row from the
 * local SQLite service, or fetches a new code from the cloud and copies the session's own
 * permissions as defaults. validateIdentiy compares identity levels (1 boss, 2 manager, 5
 * employee) to lock fields. On confirm, a pool thread builds a YunUserEntity and sends it through
 * addUser or editUser, which mirror the cloud result locally.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.UserEntity;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.pojo.YunUserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.yun.YunUtils;
import com.nortania.base.panel.EmployeePanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JNumberSmallDialog;
import com.nortania.swing.JOption;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import main.ThreadPool;

/**
 * 档案-员工新增/修改员工
 */
public class EmployeeEditDialog extends JBaseDialog2 {


    /**
     * Display texts for labels, radio buttons and titles. They are static because titles is read
     * inside the constructor's super(...) call, where Java allows no instance field to be
     * referenced.
     */
    static String addEmployee = "新增员工";
    static String editEmployee = "修改员工";
    static String userCode = "编号";
    static String userInfo = "基本资料";
    static String userThrones = "操作权限";
    static String male = "男";
    static String female = "女";
    static String normal = "正常";
    static String suspended = "暂停";
    static String deleted = "删除";
    static String education = "学历";
    static String mobile = "手机号";
    static String nativePlace = "籍贯";
    static String qq = "QQ";
    static String nickName = "用户名";
    static String nation = "民族";
    static String password = "登入密码";
    static String wechat = "微信号";
    static String identity = "身份";
    static String gender = "性别";
    static String status = "状态";
    static String birthday = "出生年月";
    static String idCard = "ID卡号";
    static String permissionSetup = "选择权限";
    static String discountLimit = "优惠折扣下限";
    static String editpriceLimit = " 修改价格上限";
    static String privilegeLimit = " 优惠金额上限";
    static String editprice = "修改价格";
    static String discount = "折扣";
    static String givefood = "赠送";
    static String backfood = "退货";
    static String privilege = "手动优惠";

    /**
     * Identity labels, paired in createUserPanel with the codes 5, 2 and 1. A smaller code is a
     * higher rank, and validateIdentiy relies on that when it compares levels with < and >.
     */
    static String employee5 = "员工";
    static String employee2 = "店长";
    static String employee1 = "老板";

    /**
     * Education choices in display order. The selected index itself (0 for the unknown entry up to
     * 7 for the last) is what initUser stores and pack restores, so reordering these entries would
     * remap values already saved.
     */
    static String eduUknown = "未知";
    static String primarySchool = "小学";
    static String middleSchool = "初中";
    static String highSchool = "高中";
    static String juniorCollege = "大专";
    static String bachelor = "本科";
    static String master = "硕士";
    static String doctor = "博士";


    /**
     * Shared font applied through createLabel and to the radio buttons in createUserPanel.
     */
    private Font font = new Font("宋体", Font.PLAIN, 14);

    //0表示添加员工、1表示编辑员工
    static int operateType = 0;

    /**
     * Code of the user loaded in edit mode. Like currentMobile below, it is static, so its value
     * is shared by every dialog instance and outlives a closed dialog; pack assigns both only on
     * its edit path, and initUser compares the form against them.
     */
    static String currentCode;

    static String currentMobile;
    //当前编辑员工ID
    private Integer userId;
    //当前员工的操作权限ID
    private Integer userThronesId;

    /**
     * Indexed by operateType: 0 selects the add title and 1 the edit title.
     */
    static String[] titles = {addEmployee, editEmployee};

    /**
     * Each group keeps its radio buttons mutually exclusive, so selecting one status or gender
     * clears the others. pack depends on this when it selects normal first and then overrides it.
     */
    private ButtonGroup buttonGroupGender;
    private ButtonGroup buttonStatus;

    /**
     * Sale-permission checkboxes, created in createSaleModule and read back into the permission
     * entity by initUserThronesSaleModule.
     */
    private JCheckBox checkIsDiscount;
    private JCheckBox checkIsGivefood;
    private JCheckBox checkIsBackfood;
    private JCheckBox checkIsEditprice;
    private JCheckBox checkIsPrivilege;
    private JLabel lblbfb;

    private JLabel lblUserCode;
    private JLabel lblIdentity;
    private JLabel lblGender;
    private JLabel lblStatus;
    private JLabel lblBirthday;
    private JLabel lblEducation;
    private JLabel lblMobile;
    private JLabel lblNativePlace;
    private JLabel lblQQ;
    private JLabel lblNickName;
    private JLabel lblNation;
    private JLabel lblPassword;
    private JLabel lblWechat;
    private JLabel llbDiscountLimit;//折扣下限
    private JLabel lblEditpriceLimit;//修改价格上限
    private JLabel lblPrivilegeLimit;//优惠金额上限
    private JLabel lblIDCard;
    private JPanel contentPanel;
    private JPasswordField jpfPassword;
    private JPasswordField jpfIdCardNo;
    private JRadioButton radioMale;
    private JRadioButton radioFemale;
    private JRadioButton radioNormal;
    private JRadioButton radioSuspended;
    private JRadioButton radioDeleted;
    private JTabbedPane contentTabbedPane;

    private JTextField txtUserCode;
    private JTextField txtWechat;
    private JDatePicker dateBirthday;
    private JTextField txtMobile;
    private JTextField txtAddress;
    private JTextField txtQQ;
    private JComboBox<JOption> comboEduction;
    private JTextField textNickname;
    private JTextField txtNation;
    private JComboBox<JOption> comboIdentity;
    private JTextField txtDiscount;//折扣下限
    private JTextField txtEditPrice;
    private JTextField textPrivilege;
    //员工信息是否可编辑,根据员工身份而改变,老板可修改任何员工的信息,其他用户只能修改下级员工的信息,自己不能编辑自己的权限
    private boolean isEditable = true;

    /**
     * Create the dialog.
     */
    private EmployeeEditDialog(Integer userId) {
        // The title is picked from the static operateType, so loadDialog must set operateType
        // before calling this. The inherited initComponents then builds the content, which leads
        // to contentPanel and the other overrides below.
        super(titles[operateType]);
        this.userId = userId;
        this.userThronesId = null;
        initComponents();
    }

    /**
     * Create the dialog.
     */
    private EmployeeEditDialog() {
        // The add-mode constructor leaves userId null. Because of that, pack takes its add branch,
        // which requires both a non-null userId and operateType 1 for editing.
        super(titles[operateType]);
        this.userId = null;
        this.userThronesId = null;
        initComponents();
    }

    @Override
    protected void setEnterBtn(JButton btn) {
        // Binds the confirm button to the shared COMMON-CONFIRM hotkey through Common.bindHotKey
        // instead of the base class's default Enter handling.
        Common.bindHotKey(btn, "COMMON-CONFIRM", false);

    }

    //#根据身份设置编辑权限
    public void setIdentiyDisable(JComponent panel, UserThronesEntity entity) {
        // A null entity means lock everything: confirm is disabled, text fields turn read-only and
        // lose their mouse listeners, and every toggle is disabled. With a non-null entity, text
        // fields are left alone, and each named toggle is enabled or disabled from the entity
        // property its name refers to.
        if (entity == null) {
            btnConfirm.setEnabled(false);
        }
        // Recurses into nested JPanels so that toggles inside the sub-panels built by the layout
        // code are reached as well.
        for (Component component : panel.getComponents()) {
            if (component instanceof JPanel) {
                setIdentiyDisable((JComponent) component, entity);
            }
            if (component instanceof JTextField) {
                if (entity != null) {
                    continue;
                }
                ((JTextField) component).setEditable(false);
                // Stripping the mouse listeners stops click-driven helpers attached to the field
                // from changing its value once it is read-only.
                for (MouseListener mouseListener : ((JTextField) component).getMouseListeners()) {
                    ((JTextField) component).removeMouseListener(mouseListener);
                }
            }

            // Radio buttons, checkboxes, date pickers and combos are the toggles handled here; a
            // name that is absent or empty leaves the component untouched when an entity is given.
            if (component instanceof JRadioButton || component instanceof JCheckBox || component instanceof JDatePicker
                    || component instanceof JComboBox) {
                if (entity == null) {
                    component.setEnabled(false);
                } else {
                    String name = component.getName();
                    if (Utils.isNotEmpty(name)) {
                        // A component name has the form "prop" or "prop_index". For example,
                        // "abc_2" reads property abc and, if it holds a flag string, uses the flag
                        // at position 2.
                        String[] nameList = name.split("_");
                        Object value = Utils.getProperties(entity, nameList[0], null);
                        if (value != null) {
                            // Thirteen characters is the length of seven comma-separated
                            // single-digit flags. For the value "1,1,0,1,1,1,1" and index 2, the
                            // flag is "0", so the box is disabled and also unchecked.
                            if (nameList.length == 2 && value instanceof String
                                    && ((String) value).length() == "1,1,1,1,1,1,1".length()) {
                                String[] valueList = ((String) value).split(",");
                                Integer index = Integer.valueOf(nameList[1]);
                                component.setEnabled(valueList[index].equals("1") ? true : false);
                                if (!component.isEnabled()) {
                                    ((JCheckBox) component).setSelected(false);
                                }
                            } else if (value instanceof Integer) {
                                // An Integer property enables the component only when it equals 1;
                                // any other integer disables it and clears the check. Values of
                                // any other type leave the component as it was.
                                component.setEnabled(value.equals(1) ? true : false);
                                if (!component.isEnabled()) {
                                    ((JCheckBox) component).setSelected(false);
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    //#根据用户身份validate员工选择
    private void validateIdentiy(Integer identity) {
        // A null or 0 identity is treated as 5, the lowest rank. The session user's identity gets
        // the same treatment just below.
        if (identity == null || identity == 0) {
            identity = 5;
        }
        //#老板-能选择添加任何身份,店长-只能添加员工身份
        Integer curIndentity = Session.getUserInfo().getIdentity();
        if (curIndentity == null || curIndentity == 0) {
            curIndentity = 5;
        }
        //#老板或上级才可编辑
        this.isEditable = curIndentity == 1 || curIndentity < identity || Session.getUserId().equals(this.userId);

        //#自己编辑自己,所有权限禁止操作
        if (Session.getUserId().equals(this.userId)) {
            // When the session user edits themselves, only the permission tabs are locked and the
            // basic-info tab stays usable. Confirm is re-enabled afterwards because
            // setIdentiyDisable with null disables it.
            this.isEditable = false;
            for (Component component : contentTabbedPane.getComponents()) {
                if (component == panelUser) {
                    continue;
                }
                setIdentiyDisable((JComponent) component, null);
            }
            btnConfirm.setEnabled(true);
        } else if (!this.isEditable) {
            // Not allowed to edit at all: the whole tabbed pane, basic info included, is locked,
            // and confirm stays disabled.
            setIdentiyDisable(contentTabbedPane, null);
        } else if (curIndentity != 1) {
            // Non-boss editors may only grant what they hold themselves, so each permission tab's
            // toggles are enabled from the session user's own permission entity.
            for (Component component : contentTabbedPane.getComponents()) {
                if (component == panelUser) {
                    continue;
                }
                setIdentiyDisable((JComponent) component, Session.getUserThrones());
            }
        }

        // Selects the combo entry whose code matches the edited user's identity; when nothing
        // matches, the current selection is left as it is.
        for (int i = 0; i < comboIdentity.getItemCount(); i++) {
            if (comboIdentity.getItemAt(i).getIntValue().equals(identity)) {
                comboIdentity.setSelectedIndex(i);
                break;
            }
        }
        //#自己编辑自己身份不可修改
        if (Session.getUserId().equals(this.userId)) {
            // Users cannot change their own identity, so the combo is locked regardless of the
            // checks above.
            comboIdentity.setEnabled(false);
        }
        //#不能选大于当前身份等级的员工
        if (comboIdentity.isEnabled() && curIndentity > 1) {
            List<JOption> options = new ArrayList<>();
            for (int i = 0; i < comboIdentity.getItemCount(); i++) {
                if (comboIdentity.getItemAt(i).getIntValue() > curIndentity) {
                    options.add(comboIdentity.getItemAt(i));
                    break;
                }
            }
            comboIdentity.removeAllItems();
            for (JOption option : options) {
                comboIdentity.addItem(option);
            }
        }
    }

    @Override
    public void pack() {
        // The base layout runs first; afterwards the form is filled from either the stored user or
        // the new-user defaults.
        super.pack();

        UserThronesEntity userThronesEntity = null;
        // Edit path: it needs an id and operateType 1. Any other combination falls through to the
        // add path, which requests a new code.
        if (this.userId != null && operateType == 1) {
            UserEntity user = GetSqlite.getUserService().getUserById2(userId);
            Integer identity = user.getIdentity();
            // This must run before the initPanel...Module calls at the end, because they read the
            // isEditable flag that validateIdentiy sets.
            validateIdentiy(identity);
            // Component names double as storage here: the code field's name keeps the database id,
            // and initUser parses it back with Integer.valueOf when saving an edit.
            this.txtUserCode.setName(user.getId().toString());
            txtMobile.setName(user.getPassword());
            this.txtUserCode.setText(user.getCode());
            this.textNickname.setText(user.getNickname());
            this.txtMobile.setText(String.valueOf(user.getMobile()));
            // These static copies are what initUser later compares the form against to tell
            // whether the code or mobile changed.
            EmployeeEditDialog.currentMobile = String.valueOf(user.getMobile());
            EmployeeEditDialog.currentCode = user.getCode();
            this.txtAddress.setText(user.getAddress());
            this.txtQQ.setText(user.getQq());
            this.txtNation.setText(user.getNation());
            this.txtWechat.setText(user.getWechat());
            this.jpfIdCardNo.setText(user.getIdCardNo());
            // The stored education number is used directly as a combo index, and null maps to
            // index 0.
            this.comboEduction.setSelectedIndex(user.getEduction() == null ? 0 : user.getEduction());

            // In edit mode the mobile and password fields start read-only. Only an edited user of
            // identity 5 gets the mobile field back, so initUser sends no password on the edit
            // path.
            txtMobile.setEditable(false);
            jpfPassword.setEditable(false);
            if (Integer.valueOf(5).equals(identity)) {
                txtMobile.setEditable(true);
            }
            this.dateBirthday.setFormats("yyyy-MM-dd");
            // The birthday is stored as a yyyy-MM-dd string, and the same pattern is used when
            // initUser writes it back.
            this.dateBirthday.setDates(DateUtils.dateStrToDate(user.getBirthday(), "yyyy-MM-dd"));

            // A null gender is set to 0 and then falls into the male branch; only the value 2
            // selects female, which matches initUser writing 1 or 2.
            if (user.getGendar() == null) user.setGendar(0);
            if (user.getGendar() == 2) {
                this.radioFemale.setSelected(true);
                this.radioMale.setSelected(false);
            } else {
                this.radioMale.setSelected(true);
                this.radioFemale.setSelected(false);
            }
            // Normal is selected first and then overridden: status 1 selects suspended and status
            // 2 selects deleted. Any other value leaves normal, and the button group clears the
            // rest.
            this.radioNormal.setSelected(true);
            if (Utils.ONE.equals(user.getStatus())) {
                this.radioSuspended.setSelected(true);
            }
            if (Utils.TWO.equals(user.getStatus())) {
                this.radioDeleted.setSelected(true);
            }
            // Keeps the id of the existing permission row so that editUser can write the new row
            // under the same id.
            userThronesEntity = GetSqlite.getUserService().selectThronesByUserId(this.userId);
            if (userThronesEntity != null) {
                this.userThronesId = userThronesEntity.getId();
            }
        } else {
            String userMaxCode = YunUtils.getUserMaxCode();
            // When the cloud returns no code, the field is left empty, and validate will refuse to
            // save until a code is typed in.
            if (Utils.isEmpty(userMaxCode)) {
                MessageDialog.show("获取员工编号失败");
            } else {
                this.txtUserCode.setText(userMaxCode);
            }
            //#添加员工-5 员工
            validateIdentiy(5);
            // Defaults come from a copy of the session user's permissions rather than the session
            // object itself. Clearing the id and user id keeps the copy detached from the session
            // user's row.
            userThronesEntity = Utils.deepCopy(Session.getUserThrones());
            userThronesEntity.setUserId(null);
            userThronesEntity.setId(null);
        }
        // The entity may be null on the edit path when no permission row exists. The boxes then
        // keep the checked state createCheckBox gives them and receive no per-item listener.
        initPanelMemberModule(userThronesEntity);
        initPanelOtherModule(userThronesEntity);
        initPanelReportModule(userThronesEntity);
    }

    private void initPanelModule(UserThronesEntity userThronesEntity) {
        // Same loading rule as the tab methods below, applied to checkBoxModules; it attaches no
        // listeners.
        if (userThronesEntity != null) {
            for (JCheckBox checkBox : this.checkBoxModules) {
                checkBox.setSelected(Utils.greaterZero((Integer) Utils.getProperties(userThronesEntity, checkBox.getName(), 1)));
                if (this.isEditable) {
                    if (checkBox.isSelected()) {
                        checkBox.setEnabled(true);
                    }
                }
            }
        }
    }

    private void checkReportAll() {
        // Works out the select-all state for the report tab. It is enabled if any item is enabled,
        // and checked only if every enabled item is checked. Example: items disabled,
        // enabled+checked, enabled+unchecked give enabled=true, checked=false. With no enabled
        // item, it ends disabled but checked.
        boolean isSelected = true;
        boolean isEnable = false;
        for (JCheckBox checkBox : this.checkBoxReportModules) {
            isEnable = isEnable || checkBox.isEnabled();
            if (checkBox.isEnabled()) {
                isSelected = isSelected && checkBox.isSelected();
                // The loop can stop early: an unchecked enabled box fixes checked=false, and being
                // enabled it has already set isEnable to true.
                if (!isSelected && isEnable) {
                    break;
                }
            }
        }
        this.checkBoxReportAll.setEnabled(isEnable);
        this.checkBoxReportAll.setSelected(isSelected);
    }

    private void checkOtherAll() {
        // Same rule as checkReportAll, applied to the archive-permission tab and its select-all
        // box.
        boolean isSelected = true;
        boolean isEnable = false;
        for (JCheckBox checkBox : this.checkBoxOtherModules) {
            isEnable = isEnable || checkBox.isEnabled();
            if (checkBox.isEnabled()) {
                isSelected = isSelected && checkBox.isSelected();
                if (!isSelected && isEnable) {
                    break;
                }
            }
        }
        this.checkBoxOtherAll.setEnabled(isEnable);
        this.checkBoxOtherAll.setSelected(isSelected);
    }

    private void checkMemberAll() {
        // Same rule as checkReportAll, applied to the member tab and its select-all box.
        boolean isSelected = true;
        boolean isEnable = false;
        for (JCheckBox checkBox : this.checkBoxMemberModules) {
            isEnable = isEnable || checkBox.isEnabled();
            if (checkBox.isEnabled()) {
                isSelected = isSelected && checkBox.isSelected();
                if (!isSelected && isEnable) {
                    break;
                }
            }
        }
        this.checkBoxMemberAll.setEnabled(isEnable);
        this.checkBoxMemberAll.setSelected(isSelected);
    }

    //初始化会员权限设置,包括全选
    private void initPanelMemberModule(UserThronesEntity userThronesEntity) {
        // One listener serves both the items and the select-all box. An item click recomputes the
        // select-all state, and a click on select-all pushes its state down to the items.
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() != checkBoxMemberAll) {
                    checkMemberAll();
                    return;
                }
                for (JCheckBox checkBox : checkBoxMemberModules) {
                    // Only visible, enabled items follow select-all, so boxes locked by
                    // setIdentiyDisable keep their loaded state.
                    if (checkBox.isVisible() && checkBox.isEnabled()) {
                        checkBox.setSelected(checkBoxMemberAll.isSelected());
                    }
                }
            }
        };
        if (userThronesEntity != null) {
            for (JCheckBox checkBox : this.checkBoxMemberModules) {
                // Each box's name is the entity property it maps to; the value read from the
                // entity is passed to Utils.greaterZero to decide the checked state.
                checkBox.setSelected(Utils.greaterZero((Integer) Utils.getProperties(userThronesEntity, checkBox.getName(), 1)));
                if (this.isEditable) {
                    // When the form is editable, any box the loaded entity grants is enabled
                    // again, even if setIdentiyDisable turned it off earlier from the session's
                    // permissions.
                    if (checkBox.isSelected()) {
                        checkBox.setEnabled(true);
                    }
                }
                checkBox.addActionListener(actionListener);
            }
        }
        // Brings select-all into line with the loaded items before it starts listening, so its
        // initial look matches the data.
        checkMemberAll();
        this.checkBoxMemberAll.addActionListener(actionListener);
    }

    //初始化其他权限设置,包括全选
    private void initPanelOtherModule(UserThronesEntity userThronesEntity) {
        // Same wiring as initPanelMemberModule, applied to the archive-permission tab.
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() != checkBoxOtherAll) {
                    checkOtherAll();
                    return;
                }
                for (JCheckBox checkBox : checkBoxOtherModules) {
                    if (checkBox.isVisible() && checkBox.isEnabled()) {
                        checkBox.setSelected(checkBoxOtherAll.isSelected());
                    }
                }
            }
        };
        if (userThronesEntity != null) {
            for (JCheckBox checkBox : this.checkBoxOtherModules) {
                checkBox.setSelected(Utils.greaterZero((Integer) Utils.getProperties(userThronesEntity, checkBox.getName(), 1)));
                if (this.isEditable) {
                    if (checkBox.isSelected()) {
                        checkBox.setEnabled(true);
                    }
                }
                checkBox.addActionListener(actionListener);
            }
        }
        checkOtherAll();
        this.checkBoxOtherAll.addActionListener(actionListener);
    }

    //初始化报表权限
    private void initPanelReportModule(UserThronesEntity userThronesEntity) {
        // Same wiring as initPanelMemberModule, applied to the report-permission tab.
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() != checkBoxReportAll) {
                    checkReportAll();
                    return;
                }
                for (JCheckBox checkBox : checkBoxReportModules) {
                    if (checkBox.isVisible() && checkBox.isEnabled()) {
                        checkBox.setSelected(checkBoxReportAll.isSelected());
                    }
                }
            }
        };
        if (userThronesEntity != null) {
            for (JCheckBox checkBox : this.checkBoxReportModules) {
                checkBox.setSelected(Utils.greaterZero((Integer) Utils.getProperties(userThronesEntity, checkBox.getName(), 1)));
                if (this.isEditable) {
                    if (checkBox.isSelected()) {
                        checkBox.setEnabled(true);
                    }
                }
                checkBox.addActionListener(actionListener);
            }
        }
        checkReportAll();
        this.checkBoxReportAll.addActionListener(actionListener);
    }

    private void initPanelStockModule(UserThronesEntity userThronesEntity) {
        // panelStockItems[0] holds the column-wide boxes, named with the STOCK_ALL prefix plus
        // "_index". Each later panel is one document row, named after the entity property that
        // holds its comma-separated flags, with one box per action column. The column boxes start
        // disabled and checked.
        JPanel panelAll = this.panelStockItems[0];
        for (Component temp : panelAll.getComponents()) {
            temp.setEnabled(false);
            ((JCheckBox) temp).setSelected(true);
        }
        if (userThronesEntity != null) {
            // Global stock boxes are loaded by property name like the tab checkboxes.
            for (JCheckBox checkBox : this.checkBoxStockGlobal) {
                checkBox.setSelected(Utils.greaterZero((Integer) Utils.getProperties(userThronesEntity, checkBox.getName(), 1)));
                if (this.isEditable) {
                    if (checkBox.isSelected()) {
                        checkBox.setSelected(true);
                    }
                }
            }
            // For each action column, each row's box is set from its flag string, where the
            // fallback argument is all seven flags set. The column box becomes enabled if any
            // visible row box is enabled, and checked only if all visible row boxes are checked.
            int length = panelAll.getComponents().length;
            for (int allIndex = 0; allIndex < length; allIndex++) {
                boolean isSelected = true;
                boolean isEnable = false;
                for (int itemIndex = 1; itemIndex < this.panelStockItems.length; itemIndex++) {
                    JPanel panel = panelStockItems[itemIndex];
                    String keyName = panel.getName();
                    String values = (String) Utils.getProperties(userThronesEntity, keyName, "1,1,1,1,1,1,1");
                    JCheckBox temp = (JCheckBox) panel.getComponents()[allIndex];
                    if (Utils.isNotEmpty(values)) {
                        String[] valueArray = values.split(",");
                        // Example: with the row flags "1,0,1,1,1,1,1", column 1 of that row is
                        // unchecked, which also leaves column box 1 unchecked.
                        temp.setSelected("1".equals(valueArray[allIndex]));
                        if (this.isEditable) {
                            if (temp.isSelected()) {
                                temp.setEnabled(true);
                            }
                        }
                    }
                    if (temp.isVisible()) {
                        isEnable = isEnable || temp.isEnabled();
                        isSelected = isSelected && temp.isSelected();
                    }
                }
                JCheckBox all = (JCheckBox) panelAll.getComponents()[allIndex];
                all.setEnabled(isEnable);
                all.setSelected(isSelected);
            }
        }
        ActionListener itemAction = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JCheckBox checkBox = (JCheckBox) e.getSource();
                // The column index is taken from the "_n" suffix of the box name, so every stock
                // box name must carry it. The STOCK_ALL prefix marks a column-wide box.
                int index = Integer.parseInt(checkBox.getName().split("_")[1]);
                boolean isAll = checkBox.getName().startsWith(STOCK_ALL);
                stockCheckAll(isAll, index, checkBox.isSelected());
            }
        };
        for (JPanel panel : this.panelStockItems) {
            for (Component component : panel.getComponents()) {
                ((JCheckBox) component).addActionListener(itemAction);
            }
        }

        ActionListener itemAllAction = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JCheckBox checkBox = (JCheckBox) e.getSource();
                String name = checkBox.getName();
                // The row title boxes share this listener; the one named exactly stockItemAll is
                // the master title at index 0.
                boolean isAll = "stockItemAll".equals(name);
                if (!isAll) {
                    for (JPanel panel : panelStockItems) {
                        if (!name.equals(panel.getName())) {
                            continue;
                        }
                        // Only the row panel whose name equals the clicked title's name is
                        // updated, and only its visible, enabled boxes follow.
                        for (Component component : panel.getComponents()) {
                            if (component.isVisible() && component.isEnabled()) {
                                ((JCheckBox) component).setSelected(checkBox.isSelected());
                            }
                        }
                        break;
                    }
                    // Unchecking any row makes the whole column can no longer be fully checked, so
                    // every column-wide box is cleared.
                    if (!checkBox.isSelected()) {
                        for (Component component : panelStockItems[0].getComponents()) {
                            ((JCheckBox) component).setSelected(false);
                        }
                    }

                    // The master title is checked only when every enabled row title is checked,
                    // and in that case the enabled column boxes are checked too.
                    boolean isSelectd = true;
                    for (int i = 1; i < checkBoxStockItemTitle.length; i++) {
                        if (checkBoxStockItemTitle[i].isEnabled()) {
                            isSelectd = isSelectd && checkBoxStockItemTitle[i].isSelected();
                            if (!isSelectd) {
                                break;
                            }
                        }
                    }
                    checkBoxStockItemTitle[0].setSelected(isSelectd);
                    if (isSelectd) {
                        for (Component component : panelStockItems[0].getComponents()) {
                            if (component.isEnabled()) {
                                ((JCheckBox) component).setSelected(isSelectd);
                            }
                        }
                    }
                } else {//全选
                    // The master title checks or clears every visible, enabled box in every panel,
                    // including the column row, and every enabled row title.
                    for (JPanel panel : panelStockItems) {
                        for (Component component : panel.getComponents()) {
                            if (component.isVisible() && component.isEnabled()) {
                                ((JCheckBox) component).setSelected(checkBox.isSelected());
                            }
                        }
                    }
                    for (JCheckBox c : checkBoxStockItemTitle) {
                        if (c.isEnabled() && c.isVisible()) {
                            c.setSelected(checkBox.isSelected());
                        }
                    }
                }

                updateCheckBoxStockAll();
            }
        };

        // Initial state of each row title: enabled if any visible box in its panel is enabled,
        // checked only if every visible, enabled box is checked. It uses the same early stop as
        // checkReportAll.
        for (int i = 0; i < this.checkBoxStockItemTitle.length; i++) {
            JPanel panel = this.panelStockItems[i];
            boolean isSelected = true;
            boolean isEnable = false;
            for (Component component : panel.getComponents()) {
                if (component.isVisible()) {
                    isEnable = isEnable || component.isEnabled();
                    if (component.isEnabled()) {
                        isSelected = isSelected && ((JCheckBox) component).isSelected();
                        if (!isSelected && isEnable) {
                            break;
                        }
                    }
                }
            }
            this.checkBoxStockItemTitle[i].setEnabled(isEnable);
            this.checkBoxStockItemTitle[i].setSelected(isSelected);
            this.checkBoxStockItemTitle[i].addActionListener(itemAllAction);
        }

        ActionListener allAction = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JCheckBox checkBox = (JCheckBox) e.getSource();
                // The overall box pushes its state to the enabled global boxes and to the master
                // title.
                if (checkBox == checkBoxStockALl) {
                    for (JCheckBox c : checkBoxStockGlobal) {
                        if (c.isEnabled()) {
                            c.setSelected(checkBox.isSelected());
                        }
                    }
                    if (checkBoxStockItemTitle[0].isEnabled()) {
                        checkBoxStockItemTitle[0].setSelected(checkBox.isSelected());
                    }
                    e.setSource(checkBoxStockItemTitle[0]);
                    // The event is then replayed through the master title's first listener, which
                    // is itemAllAction registered in the loop above, so every row follows. This
                    // depends on that listener being registered first.
                    checkBoxStockItemTitle[0].getActionListeners()[0].actionPerformed(e);
                } else {
                    // Otherwise the overall state is recomputed as checked only if the master
                    // title and every enabled global box are checked.
                    boolean isSelected = checkBoxStockItemTitle[0].isSelected();
                    if (isSelected) {
                        for (JCheckBox c : checkBoxStockGlobal) {
                            if (c.isEnabled()) {
                                isSelected = isSelected && c.isSelected();
                            }
                        }
                    }
                    checkBoxStockALl.setSelected(isSelected);
                }
            }
        };
        updateCheckBoxStockAll();
        this.checkBoxStockALl.addActionListener(allAction);
    }

    private void stockCheckAll(boolean isAll, int index, Boolean isSelected) {
        // A column-wide box (isAll) pushes its state into the same column of every row whose box
        // is enabled. A row box instead recomputes its column box as the AND of the visible,
        // enabled boxes in that column.
        if (isAll) {
            for (int i = 1; i < panelStockItems.length; i++) {
                JPanel panel = panelStockItems[i];
                if (((JCheckBox) panel.getComponent(index)).isEnabled()) {
                    ((JCheckBox) panel.getComponent(index)).setSelected(isSelected);
                }
            }
        } else {
            JPanel panelAll = this.panelStockItems[0];
            isSelected = true;
            for (int i = 1; i < this.panelStockItems.length; i++) {
                JCheckBox checkBoxIndex = (JCheckBox) panelStockItems[i].getComponent(index);
                if (checkBoxIndex.isVisible() && checkBoxIndex.isEnabled()) {
                    isSelected = isSelected && checkBoxIndex.isSelected();
                }
            }
            ((JCheckBox) panelAll.getComponent(index)).setSelected(isSelected);
        }
        // Each row title, index 0 included, is then recomputed from the visible, enabled boxes of
        // its panel, and finally the overall box is updated.
        for (int i = 0; i < this.panelStockItems.length; i++) {
            isSelected = true;
            JPanel panel = panelStockItems[i];
            for (Component component : panel.getComponents()) {
                if (component.isVisible() && component.isEnabled()) {
                    isSelected = isSelected && ((JCheckBox) component).isSelected();
                    if (!isSelected) {
                        break;
                    }
                }
            }
            checkBoxStockItemTitle[i].setSelected(isSelected);
        }
        updateCheckBoxStockAll();
    }

    private void updateCheckBoxStockAll() {
        // The overall box is checked when the master title is checked and every enabled global box
        // is checked. The globals are only scanned when the master title is checked, so otherwise
        // its enabled state equals the master title's.
        boolean isSelected = checkBoxStockItemTitle[0].isSelected();
        boolean isEnable = checkBoxStockItemTitle[0].isEnabled();
        if (isSelected) {
            for (JCheckBox c : checkBoxStockGlobal) {
                isEnable = isEnable || c.isEnabled();
                if (c.isEnabled()) {
                    isSelected = isSelected && c.isSelected();
                }
            }
        }
        checkBoxStockALl.setSelected(isSelected);
        checkBoxStockALl.setEnabled(isEnable);
    }

    public static void loadDialog() {
        //添加员工
        if (!Common.hasArchivesUserAdd()) return;
        EmployeeEditDialog.operateType = 0;
        new EmployeeEditDialog();
    }

    public static void loadDialog(Integer id) {
        //编辑员工
        if (!Common.hasArchivesUserEdit()) return;
        EmployeeEditDialog.operateType = 1;
        new EmployeeEditDialog(id);
    }

    //修改员工
    private void editUser(YunUserEntity userEntity) {

        // Sends the edited user to the cloud and acts on the reply. "codeexist" and "mobileexist"
        // report conflicts and "success" saves locally; any other reply shows a failure message
        // and restores the confirm button.
        String result = YunUtils.editUser(userEntity);

        if ("codeexist".equals(result)) {
            MessageDialog.show("编号或卡号已经存在");
        } else if ("mobileexist".equals(result)) {
            MessageDialog.show("手机号已经存在");
        } else if ("success".equals(result)) {

            // The cloud entity is copied into the local type and written to the local user table.
            UserEntity savedUser = Utils.deepCopy(userEntity, UserEntity.class);
            GetSqlite.getUserService().updateUser(savedUser);

            // The permission row starts from Common.createUserThrones defaults, keeps the existing
            // row id, and takes every non-null value sent. The user's old rows are deleted before
            // the new one is inserted, so there is one row per user.
            UserThronesEntity userThronesEntity = Common.createUserThrones();
            userThronesEntity.setId(this.userThronesId);
            Utils.copyPropertiesIgnoreNull(savedUser.getUserThronesEntity(), userThronesEntity);
            userThronesEntity.setUserId(savedUser.getId());
            GetSqlite.getUserService().deleteuserThrones(userThronesEntity.getUserId());
            GetSqlite.getUserService().adduserThrones(userThronesEntity);

            MessageDialog.show("更新成功");
            btnConfirm.setIcon(null);
            btnConfirm.setText("确定");
            btnConfirm.setEnabled(true);
            // The employee list is reloaded before the dialog closes, so the change shows at once.
            EmployeePanel.instance().load();
            dispose();
        } else {
            btnConfirm.setIcon(null);
            btnConfirm.setText("确定");
            btnConfirm.setEnabled(true);
            MessageDialog.show("更新失败");
        }
    }

    //添加员工
    private void addUser(YunUserEntity userEntity) {

        // Cloud insert. On success, the reply JSON is turned into a UserEntity and stored locally.
        // The reply must include a permission object, because its getId is called directly.
        BaseDto baseDto = YunUtils.addUser(userEntity);
        if (baseDto.isSuccess()) {
            JSONObject jsonObject = baseDto.getJSONObject();
            // The JSON object is serialized back to text and parsed again to get a typed
            // UserEntity with the server-assigned id.
            UserEntity entity = JSON.parseObject(jsonObject.toJSONString(), UserEntity.class);
            UserEntity userEntity1 = Utils.deepCopy(entity, UserEntity.class);
            GetSqlite.getUserService().addUser(userEntity1);
            UserThronesEntity userThronesEntity = Common.createUserThrones();
            Utils.copyPropertiesIgnoreNull(entity.getUserThronesEntity(), userThronesEntity);
            // The permission row keeps the id the server gave it and is linked to the new local
            // user id.
            userThronesEntity.setId(entity.getUserThronesEntity().getId());
            userThronesEntity.setUserId(userEntity1.getId());
            GetSqlite.getUserService().adduserThrones(userThronesEntity);

            MessageDialog.show("添加成功");
            btnConfirm.setIcon(null);
            btnConfirm.setText("确定");
            btnConfirm.setEnabled(true);
            this.dispose();
            EmployeePanel.instance().load();
        } else {
            // On failure the server message decides the text: the two known conflict codes get
            // fixed texts, and anything else is shown as it arrives. Every branch restores the
            // confirm button.
            String msgString = baseDto.getMsgString();
            if ("codeexist".equals(msgString)) {
                MessageDialog.show("编号或ID卡号已经存在");
                btnConfirm.setIcon(null);
                btnConfirm.setText("确定");
                btnConfirm.setEnabled(true);
            } else if ("mobileexist".equals(msgString)) {
                MessageDialog.show("手机号已经存在");
                btnConfirm.setIcon(null);
                btnConfirm.setText("确定");
                btnConfirm.setEnabled(true);
            } else {
                MessageDialog.show(msgString);
                btnConfirm.setIcon(null);
                btnConfirm.setText("确定");
                btnConfirm.setEnabled(true);
            }
        }
    }

    protected void bindListener() {
        // Confirm handler: validation runs on the UI thread, and the button switches to its
        // loading icon before the cloud call, so repeated clicks cannot start a second save.
        btnConfirm.addActionListener(e -> {
            if (!validate(operateType)) {
                return;
            }
            setBtnConfirmEnabled(false);
            // The cloud round trip runs on ThreadPool so the dialog stays responsive. operateType
            // decides whether it adds or edits.
            ThreadPool.execute(() -> {
                try {
                    YunUserEntity userEntity = initUser();
                    if (operateType == 1) {
                        editUser(userEntity);
                    } else {
                        addUser(userEntity);
                    }
                    // addUser and editUser already restore the button on their own paths; this
                    // resets it again after either call returns normally.
                    setBtnConfirmEnabled(true);
                } catch (Exception ex) {
                    // Any exception thrown during building or saving resets the button and shows
                    // an add or update failure message that matches operateType.
                    ex.printStackTrace();
                    btnConfirm.setIcon(null);
                    btnConfirm.setText("确定");
                    btnConfirm.setEnabled(true);
                    if (operateType == 1) {
                        MessageDialog.show("更新失败");
                    } else {
                        MessageDialog.show("新增失败");
                    }

                }
            });
        });
    }

    private JCheckBox createCheckBox(String title, String name, int with) {
        // New boxes start checked. Their name is the entity property they map to, which loading,
        // locking and saving all depend on, and they are 35 pixels high.
        JCheckBox checkBox = new JCheckBox(title);
        checkBox.setName(name);
        checkBox.setSelected(true);
        checkBox.setPreferredSize(new Dimension(with, 35));
        return checkBox;
    }

    /**
     * Shared layout sizes: column width, gap and row height used by the permission grids.
     */
    private int with = 100;
    private int gap = 5;
    int height = 45;

    /**
     * Boxes read by initPanelModule and initUserThronesModule.
     */
    private JCheckBox[] checkBoxModules;

    private static String moduleNames = "memberModule";
    private static String moduleTitle = "会员模块";

    /**
     * The items of each permission tab and its select-all box; they are filled by the
     * create...Module methods and read by pack and initUser.
     */
    private JCheckBox[] checkBoxMemberModules;
    JCheckBox checkBoxMemberAll;

    private JCheckBox[] checkBoxOtherModules;
    JCheckBox checkBoxOtherAll;

    private JCheckBox[] checkBoxReportModules;
    JCheckBox checkBoxReportAll;

    private YunUserEntity initUser() {

        // Builds the record sent to the cloud from the current form state; nothing in it is saved
        // locally here.
        YunUserEntity userEntity = new YunUserEntity();

        if (operateType == 1) {
            // In edit mode the id comes from the code field's name, which pack set. The field must
            // therefore keep that name, or Integer.valueOf fails.
            userEntity.setId(Integer.valueOf(this.txtUserCode.getName()));
        }
        // The code is trimmed when it is unchanged or no previous code is known. When it differs
        // from currentCode, it is sent exactly as typed.
        if (EmployeeEditDialog.currentCode != null && !EmployeeEditDialog.currentCode.equals(this.txtUserCode.getText())) {
            userEntity.setCode(this.txtUserCode.getText());
        } else {
            userEntity.setCode(this.txtUserCode.getText().trim());
        }
        // The && binds first: the mobile is sent when (it changed from currentMobile and the field
        // is editable) or when adding. Example: an edit with the same number sends no mobile;
        // adding always sends it.
        if ((EmployeeEditDialog.currentMobile != null && !EmployeeEditDialog.currentMobile.equals(this.txtMobile.getText()))
                && this.txtMobile.isEditable() || operateType == 0) {
            userEntity.setMobile(this.txtMobile.getText());
        }

        // The password is sent only from an editable field; pack makes the field read-only on its
        // edit path.
        if (this.jpfPassword.isEditable() && !Utils.isEmpty(this.jpfPassword.getPassword().toString())) {
            userEntity.setPassword(String.valueOf(this.jpfPassword.getPassword()));
        }

        // Merchant and shop come from the session, not from the form.
        userEntity.setMerchantId(Session.getMerchantId());
        userEntity.setShopId(Session.getShopId());
        // When users edit themselves, their identity is taken from the session, since the combo
        // was locked, rather than from the combo selection.
        if (Session.getUserId().equals(userEntity.getId())) {
            userEntity.setIdentity(Session.getUserInfo().getIdentity());
        } else {
            userEntity.setIdentity(this.comboIdentity.getSelectedItem().getIntValue());
        }
        userEntity.setNickname(this.textNickname.getText());
        userEntity.setAddress(this.txtAddress.getText());
        userEntity.setQq(this.txtQQ.getText());
        userEntity.setNation(this.txtNation.getText());
        userEntity.setWechat(this.txtWechat.getText());
        // The birthday is written with the same yyyy-MM-dd pattern that pack parses.
        userEntity.setBirthday(DateUtils.dateToDateStr(this.dateBirthday.getDates(),"yyyy-MM-dd"));
        // Gender is written as 1 for male and 2 for female. Status is written as 0 normal, 1
        // suspended or 2 deleted, matching what pack reads back.
        userEntity.setGendar(radioMale.isSelected() ? 1 : 2);
        userEntity.setStatus(0);
        if (this.radioSuspended.isSelected()) {
            userEntity.setStatus(1);
        }
        if (this.radioDeleted.isSelected()) {
            userEntity.setStatus(2);
        }
        // The ID card number is read from a password field, so it is joined from its char array.
        userEntity.setIdCardNo(String.valueOf(this.jpfIdCardNo.getPassword()));
        userEntity.setEduction(this.comboEduction.getSelectedIndex());

        // Only the member, archive and report boxes are copied into the new permission entity.
        // Every other property keeps the value Common.createUserThrones gave it.
        UserThronesEntity userThronesEntity = Common.createUserThrones();
        userThronesEntity.setId(null);
        userThronesEntity.setUserId(userEntity.getId());
        this.initUserThronesMemberModule(userThronesEntity);
        this.initUserThronesOtherModule(userThronesEntity);
        this.initUserThronesReportModule(userThronesEntity);
        userEntity.setUserThronesEntity(userThronesEntity);

        return userEntity;
    }

    private void initUserThronesMemberModule(UserThronesEntity userThronesEntity) {
        // Each box writes 1 or 0 into the entity property of the same name, through
        // Utils.setProperties.
        for (JCheckBox checkBox : this.checkBoxMemberModules) {
            Utils.setProperties(userThronesEntity, checkBox.getName(), getCheckBoxValue(checkBox));
        }
    }

    private void initUserThronesReportModule(UserThronesEntity userThronesEntity) {
        for (JCheckBox checkBox : this.checkBoxReportModules) {
            // Same mapping as initUserThronesMemberModule, applied to the report boxes.
            Utils.setProperties(userThronesEntity, checkBox.getName(), getCheckBoxValue(checkBox));
        }
    }

    private void initUserThronesOtherModule(UserThronesEntity userThronesEntity) {
        for (JCheckBox checkBox : this.checkBoxOtherModules) {
            // Same mapping as initUserThronesMemberModule, applied to the archive boxes.
            Utils.setProperties(userThronesEntity, checkBox.getName(), getCheckBoxValue(checkBox));
        }
    }

    private void initUserThronesModule(UserThronesEntity userThronesEntity) {
        // Same mapping as initUserThronesMemberModule, applied to checkBoxModules.
        for (JCheckBox checkBox : this.checkBoxModules) {
            Utils.setProperties(userThronesEntity, checkBox.getName(), getCheckBoxValue(checkBox));
        }
    }

    int getCheckBoxValue(JCheckBox checkBox) {
        // Gives the 1 or 0 form in which every permission flag is stored.
        return checkBox.isSelected() ? 1 : 0;
    }

    private void initUserThronesStockModule(UserThronesEntity userThronesEntity) {

        // Global stock boxes are stored as 1/0, and the review flags are reset to 0 before the
        // rows are written.
        for (JCheckBox checkBox : this.checkBoxStockGlobal) {
            Utils.setProperties(userThronesEntity, checkBox.getName(), getCheckBoxValue(checkBox));
        }
        userThronesEntity.setReview(0);
        userThronesEntity.setReReview(0);
        // Each row panel from index 1 is joined into a flag string under its panel name. Example:
        // boxes checked, checked, unchecked, then four checked build ",1,1,0,1,1,1,1", and
        // substring(1) drops the leading comma.
        for (int i = 1; i < this.panelStockItems.length; i++) {
            JPanel panel = this.panelStockItems[i];
            String values = "";
            for (Component component : panel.getComponents()) {
                values += "," + getCheckBoxValue((JCheckBox) component);
            }
            values = values.substring(1);
            Utils.setProperties(userThronesEntity, panel.getName(), values);
        }
    }

    private void initUserThronesSaleModule(UserThronesEntity userThronesEntity) {

        // The existing row id is reused when pack found one, so the saved row replaces it.
        if (this.userThronesId != null) {
            userThronesEntity.setId(this.userThronesId);
        }
        userThronesEntity.setIsdiscount(getCheckBoxValue(checkIsDiscount));
        userThronesEntity.setIseditprice(getCheckBoxValue(checkIsEditprice));
        userThronesEntity.setIsprivilege(getCheckBoxValue(checkIsPrivilege));
        userThronesEntity.setGivefood(getCheckBoxValue(checkIsGivefood));
        userThronesEntity.setBackfood(getCheckBoxValue(checkIsBackfood));
        // An empty limit field is stored as 0. Any other text is parsed with Integer.valueOf,
        // which throws NumberFormatException for non-digits.
        userThronesEntity.setDiscount(Integer.valueOf(txtDiscount.getText().length() != 0 ? txtDiscount.getText() : "0"));
        userThronesEntity.setEditprice(Integer.valueOf(txtEditPrice.getText().length() != 0 ? txtEditPrice.getText() : "0"));
        userThronesEntity.setPrivilege(Integer.valueOf(textPrivilege.getText().length() != 0 ? textPrivilege.getText() : "0"));
    }

    private void setBtnConfirmEnabled(boolean isEnable) {
        // true restores the confirm button's text and icon; false disables it and swaps the text
        // for an animated loading image.
        if (isEnable) {
            btnConfirm.setIcon(null);
            btnConfirm.setText("确定");
            btnConfirm.setEnabled(true);
        } else {
            btnConfirm.setEnabled(false);
            btnConfirm.setText("");
            btnConfirm.setIcon(Utils.getImageIcon("/images/".concat("loading-2.gif")));
        }
    }

    private boolean validate(int operateType) {

        // Checks run in order and stop at the first failure, showing one message. The code must be
        // non-empty and numeric, and the ID card, if given, numeric.
        if (this.txtUserCode.getText().length() == 0) {
            MessageDialog.show("编号不能为空");
            return false;
        }
        if (!Utils.isNumber(this.txtUserCode.getText())) {
            MessageDialog.show("编号只能为数字");
            return false;
        }
        if (this.jpfIdCardNo.getPassword().length > 0 && !Utils.isNumber(String.valueOf(this.jpfIdCardNo.getPassword()))) {
            MessageDialog.show("ID卡号只能为整数");
            return false;
        }
        if (txtMobile.getText().length() > 0) {
            // A non-empty mobile must be exactly eleven digits starting with 1. Ten digits, or a
            // leading 2, fail.
            Pattern p = Pattern.compile("^[1][0-9][0-9]{9}$");
            Matcher m = p.matcher(this.txtMobile.getText());
            boolean isMatch = m.matches();
            if (!isMatch) {
                MessageDialog.show("手机号格式错误");
                return false;
            }
        }

        // The user name is required in both modes.
        if (this.textNickname.getText().length() == 0) {
            MessageDialog.show("用户名不能为空");
            return false;
        }

        // Only adding requires a password. It must be digits only and at most 10 characters:
        // "12345" passes, "12a" fails, and eleven digits fail.
        if (operateType == 0) {
            if (jpfPassword.getPassword().length == 0) {
                MessageDialog.show("密码不能为空");
                return false;
            }
            String password = String.valueOf(jpfPassword.getPassword());

            Pattern compile = Pattern.compile("^\\d+$");
            boolean matches = compile.matcher(password).matches();
            if (!matches || password.length() > 10) {
                MessageDialog.show("密码只能是数字并在9个数字内");
                return false;
            }
        }
        return true;
    }

    private JLabel createRightLabel(String text) {
        // Labels in the basic-info form are right-aligned so they sit against their fields.
        return createLabel(text, SwingConstants.RIGHT);
    }

    private JLabel createLabel(String text, int alignment) {
        JLabel label = new JLabel();
        label.setFont(font);
        label.setHorizontalAlignment(alignment);
        label.setText(text);
        return label;
    }

    private JPanel createSaleModule() {
        // Builds the sale-permission panel: five checkboxes, three of which reveal a limit field
        // when checked.
        llbDiscountLimit = createLabel(EmployeeEditDialog.discountLimit, SwingConstants.LEFT);
        lblEditpriceLimit = createLabel(EmployeeEditDialog.editpriceLimit, SwingConstants.LEFT);
        lblPrivilegeLimit = createLabel(EmployeeEditDialog.privilegeLimit, SwingConstants.LEFT);
        checkIsEditprice = createCheckBox(EmployeeEditDialog.editprice, "iseditprice", 100);
        checkIsPrivilege = createCheckBox(EmployeeEditDialog.privilege, "isprivilege", 100);
        checkIsDiscount = createCheckBox(EmployeeEditDialog.discount, "isdiscount", 100);
        checkIsGivefood = createCheckBox(EmployeeEditDialog.givefood, "givefood", 100);
        checkIsBackfood = createCheckBox(EmployeeEditDialog.backfood, "backfood", 100);

        this.txtDiscount = new JTextField();
        this.txtEditPrice = new JTextField();
        this.lblPrivilegeLimit = new JLabel();
        this.textPrivilege = new JTextField();
        this.lblbfb = createLabel("%", SwingConstants.LEFT);

        // The limit label, field and percent sign start hidden and follow the discount box's state
        // on every click.
        llbDiscountLimit.setVisible(false);
        txtDiscount.setVisible(false);
        this.lblbfb.setVisible(false);
        this.checkIsDiscount.addActionListener(e -> {
            llbDiscountLimit.setVisible(checkIsDiscount.isSelected());
            txtDiscount.setVisible(checkIsDiscount.isSelected());
            this.lblbfb.setVisible(checkIsDiscount.isSelected());
        });
        lblEditpriceLimit.setVisible(false);
        txtEditPrice.setVisible(false);
        this.checkIsEditprice.addActionListener(e -> {
            lblEditpriceLimit.setVisible(checkIsEditprice.isSelected());
            txtEditPrice.setVisible(checkIsEditprice.isSelected());
        });

        // Each box with a limit gets its own small GroupLayout row: box, label and field side by
        // side, 25 pixels high.
        JPanel panelCheckIsDiscount = new JPanel();

        GroupLayout checkIsDiscountLayout = new GroupLayout(panelCheckIsDiscount);
        panelCheckIsDiscount.setLayout(checkIsDiscountLayout);

        checkIsDiscountLayout.setHorizontalGroup(checkIsDiscountLayout.createSequentialGroup()
                .addComponent(this.checkIsDiscount, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(this.llbDiscountLimit)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(txtDiscount, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblbfb));

        checkIsDiscountLayout.setVerticalGroup(checkIsDiscountLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(checkIsDiscount, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addComponent(llbDiscountLimit, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addComponent(txtDiscount, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblbfb));

        JPanel panelCheckIsEditprice = new JPanel();

        GroupLayout checkIsEditpriceLayout = new GroupLayout(panelCheckIsEditprice);
        panelCheckIsEditprice.setLayout(checkIsEditpriceLayout);

        checkIsEditpriceLayout.setHorizontalGroup(checkIsEditpriceLayout.createSequentialGroup()
                .addComponent(this.checkIsEditprice, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lblEditpriceLimit)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(txtEditPrice, GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE));

        checkIsEditpriceLayout.setVerticalGroup(checkIsEditpriceLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(this.checkIsEditprice, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblEditpriceLimit, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addComponent(txtEditPrice, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE));

        this.lblPrivilegeLimit.setVisible(false);
        textPrivilege.setVisible(false);
        this.checkIsPrivilege.addActionListener(e -> {
            lblPrivilegeLimit.setVisible(checkIsPrivilege.isSelected());
            textPrivilege.setVisible(checkIsPrivilege.isSelected());
        });

        JPanel panelCheckIsPrivilege = new JPanel();

        GroupLayout checkIsPrivilegeLayout = new GroupLayout(panelCheckIsPrivilege);
        panelCheckIsPrivilege.setLayout(checkIsPrivilegeLayout);

        checkIsPrivilegeLayout.setHorizontalGroup(checkIsPrivilegeLayout.createSequentialGroup()
                .addComponent(this.checkIsPrivilege, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lblPrivilegeLimit)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(textPrivilege, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE));

        checkIsPrivilegeLayout.setVerticalGroup(checkIsPrivilegeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(this.checkIsPrivilege, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addComponent(lblPrivilegeLimit, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addComponent(textPrivilege, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE));

        JLabel lblTitle = createLabel(EmployeeEditDialog.permissionSetup, SwingConstants.CENTER);

        JPanel panelUser = new JPanel();
        GroupLayout layout = new GroupLayout(panelUser);
        panelUser.setLayout(layout);

        // The title sits on the left, and the rows stack in one column beside it, with a gap of 10
        // between rows.
        layout.setHorizontalGroup(layout.createSequentialGroup()
                .addGap(gap * 2)
                .addComponent(lblTitle)
                .addGap(gap * 4)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(this.checkIsEditprice)
                                        .addComponent(this.checkIsGivefood)
                                        .addComponent(this.checkIsBackfood)
                                        .addComponent(panelCheckIsDiscount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(panelCheckIsPrivilege, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                )
                                .addContainerGap(148, Short.MAX_VALUE)
                        )
                )
        );

        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(gap)
                .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, height, GroupLayout.DEFAULT_SIZE)
                .addGroup(layout.createSequentialGroup()
                        .addGap(gap * 2)
                        .addComponent(panelCheckIsDiscount, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.DEFAULT_SIZE).addGap(10, 10, 10)
                        .addComponent(panelCheckIsPrivilege, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE).addGap(10, 10, 10)
                        .addComponent(this.checkIsEditprice, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE).addGap(10, 10, 10)
                        .addComponent(this.checkIsGivefood, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE).addGap(10, 10, 10)
                        .addComponent(this.checkIsBackfood, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
        );
        return panelUser;
    }

    private JPanel createMemberModule() {
        // Builds the member tab as a grid of checkboxes from Common.MEMBER_PERMISSION, whose names
        // and texts are paired by position.
        JPanel panel = new JPanel();
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        JLabel lblTitle = createLabel(EmployeeEditDialog.permissionSetup, SwingConstants.CENTER);

        GroupLayout.Group hGroup0 = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.Group vGroup0 = layout.createSequentialGroup();
        vGroup0.addGap(this.gap);

        String[] titles = Common.MEMBER_PERMISSION_TEXT;
        String[] names = Common.MEMBER_PERMISSION;

        this.checkBoxMemberModules = new JCheckBox[names.length];
        for (int i = 0; i < names.length; i++) {
            this.checkBoxMemberModules[i] = createCheckBox(titles[i], names[i], 100);
        }

        // The select-all box has an empty name, so loading, locking and saving all leave it
        // untouched.
        this.checkBoxMemberAll = this.createCheckBox("全选", "", 100);
        hGroup0.addGap(this.gap).addComponent(this.checkBoxMemberAll, GroupLayout.PREFERRED_SIZE, this.with + 50, GroupLayout.PREFERRED_SIZE);
        vGroup0.addComponent(this.checkBoxMemberAll, GroupLayout.PREFERRED_SIZE, this.height, GroupLayout.PREFERRED_SIZE);
        // Three boxes per row, the first two 150 wide and the third 100. Example: 7 names give
        // rows 0–2, 3–5 and a single 6; 5 names give 0–2 and a pair 3–4.
        for (int i = 0; i < names.length; i += 3) {
            if ((i + 2) < names.length) {
                hGroup0.addGap(this.gap).addGroup(layout.createSequentialGroup()
                        .addComponent(this.checkBoxMemberModules[i], GroupLayout.PREFERRED_SIZE, this.with + 50, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.checkBoxMemberModules[i + 1], GroupLayout.PREFERRED_SIZE, this.with + 50, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.checkBoxMemberModules[i + 2], GroupLayout.PREFERRED_SIZE, this.with, GroupLayout.PREFERRED_SIZE)
                );
                vGroup0.addGroup(layout.createParallelGroup()
                        .addComponent(this.checkBoxMemberModules[i], GroupLayout.PREFERRED_SIZE, this.height, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.checkBoxMemberModules[i + 1], GroupLayout.PREFERRED_SIZE, this.height, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.checkBoxMemberModules[i + 2], GroupLayout.PREFERRED_SIZE, this.height, GroupLayout.PREFERRED_SIZE)
                );
            } else if ((i + 1) < names.length) {
                hGroup0.addGap(this.gap).addGroup(layout.createSequentialGroup()
                        .addComponent(this.checkBoxMemberModules[i], GroupLayout.PREFERRED_SIZE, this.with + 50, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.checkBoxMemberModules[i + 1], GroupLayout.PREFERRED_SIZE, this.with, GroupLayout.PREFERRED_SIZE)
                );
                vGroup0.addGroup(layout.createParallelGroup()
                        .addComponent(this.checkBoxMemberModules[i], GroupLayout.PREFERRED_SIZE, this.height, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.checkBoxMemberModules[i + 1], GroupLayout.PREFERRED_SIZE, this.height, GroupLayout.PREFERRED_SIZE)
                );
            } else {
                hGroup0.addGap(this.gap).addComponent(this.checkBoxMemberModules[i], GroupLayout.PREFERRED_SIZE, this.with, GroupLayout.PREFERRED_SIZE);
                vGroup0.addComponent(this.checkBoxMemberModules[i], GroupLayout.PREFERRED_SIZE, this.height, GroupLayout.PREFERRED_SIZE);
            }
        }

        // The title sits at the left, and the grid starts after a gap of four gaps.
        layout.setHorizontalGroup(layout.createSequentialGroup()
                .addGap(gap * 2)
                .addComponent(lblTitle)
                .addGap(gap * 4)
                .addGroup(hGroup0)
        );

        // The outer vertical group is parallel, so the title and the grid start at the same
        // height.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(gap)
                .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, height, GroupLayout.PREFERRED_SIZE)
                .addGroup(vGroup0)
        );

        return panel;
    }

    private JPanel createOtherModule() {
        // Same grid construction as createMemberModule, built from Common.OTHER_PERMISSION for the
        // archive tab.
        JPanel panel = new JPanel();
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        JLabel lblTitle = createLabel(EmployeeEditDialog.permissionSetup, SwingConstants.CENTER);

        GroupLayout.Group hGroup0 = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.Group vGroup0 = layout.createSequentialGroup();
        vGroup0.addGap(this.gap);

        String[] titles = Common.OTHER_PERMISSION_TEXT;
        String[] names = Common.OTHER_PERMISSION;

        this.checkBoxOtherModules = new JCheckBox[names.length];
        for (int i = 0; i < names.length; i++) {
            this.checkBoxOtherModules[i] = createCheckBox(titles[i], names[i], 100);
        }
        this.checkBoxOtherAll = this.createCheckBox("全选", "", 100);
        hGroup0.addGap(this.gap).addComponent(this.checkBoxOtherAll, GroupLayout.PREFERRED_SIZE, this.with + 50, GroupLayout.PREFERRED_SIZE);
        vGroup0.addComponent(this.checkBoxOtherAll, GroupLayout.PREFERRED_SIZE, this.height, GroupLayout.PREFERRED_SIZE);
        for (int i = 0; i < names.length; i += 3) {
            if ((i + 2) < names.length) {
                hGroup0.addGap(this.gap).addGroup(layout.createSequentialGroup()
                        .addComponent(this.checkBoxOtherModules[i], GroupLayout.PREFERRED_SIZE, this.with + 50, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.checkBoxOtherModules[i + 1], GroupLayout.PREFERRED_SIZE, this.with + 50, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.checkBoxOtherModules[i + 2], GroupLayout.PREFERRED_SIZE, this.with, GroupLayout.PREFERRED_SIZE)
                );
                vGroup0.addGroup(layout.createParallelGroup()
                        .addComponent(this.checkBoxOtherModules[i], GroupLayout.PREFERRED_SIZE, this.height, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.checkBoxOtherModules[i + 1], GroupLayout.PREFERRED_SIZE, this.height, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.checkBoxOtherModules[i + 2], GroupLayout.PREFERRED_SIZE, this.height, GroupLayout.PREFERRED_SIZE)
                );
            } else if ((i + 1) < names.length) {
                hGroup0.addGap(this.gap).addGroup(layout.createSequentialGroup()
                        .addComponent(this.checkBoxOtherModules[i], GroupLayout.PREFERRED_SIZE, this.with + 50, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.checkBoxOtherModules[i + 1], GroupLayout.PREFERRED_SIZE, this.with, GroupLayout.PREFERRED_SIZE)
                );
                vGroup0.addGroup(layout.createParallelGroup()
                        .addComponent(this.checkBoxOtherModules[i], GroupLayout.PREFERRED_SIZE, this.height, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.checkBoxOtherModules[i + 1], GroupLayout.PREFERRED_SIZE, this.height, GroupLayout.PREFERRED_SIZE)
                );
            } else {
                hGroup0.addGap(this.gap).addComponent(this.checkBoxOtherModules[i], GroupLayout.PREFERRED_SIZE, this.with, GroupLayout.PREFERRED_SIZE);
                vGroup0.addComponent(this.checkBoxOtherModules[i], GroupLayout.PREFERRED_SIZE, this.height, GroupLayout.PREFERRED_SIZE);
            }
        }

        layout.setHorizontalGroup(layout.createSequentialGroup()
                .addGap(gap * 2)
                .addComponent(lblTitle)
                .addGap(gap * 4)
                .addGroup(hGroup0)
        );

        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(gap)
                .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, this.height, GroupLayout.PREFERRED_SIZE)
                .addGroup(vGroup0)
        );

        return panel;
    }

    private JPanel createReportModule() {
        // Same grid construction as createMemberModule, built from Common.REPORT_PERMISSION for
        // the report tab.
        JPanel panel = new JPanel();
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        JLabel lblTitle = createLabel(EmployeeEditDialog.permissionSetup, SwingConstants.CENTER);

        GroupLayout.Group hGroup0 = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.Group vGroup0 = layout.createSequentialGroup();
        vGroup0.addGap(this.gap);

        String[] titles = Common.REPORT_PERMISSION_TEXT;
        String[] names = Common.REPORT_PERMISSION;

        this.checkBoxReportModules = new JCheckBox[names.length];
        for (int i = 0; i < names.length; i++) {
            this.checkBoxReportModules[i] = createCheckBox(titles[i], names[i], 100);
        }
        this.checkBoxReportAll = this.createCheckBox("全选", "", 100);
        hGroup0.addGap(this.gap).addComponent(this.checkBoxReportAll, GroupLayout.PREFERRED_SIZE, this.with + 50, GroupLayout.PREFERRED_SIZE);
        vGroup0.addComponent(this.checkBoxReportAll, GroupLayout.PREFERRED_SIZE, this.height, GroupLayout.PREFERRED_SIZE);

        for (int i = 0; i < names.length; i += 3) {
            if ((i + 2) < names.length) {
                hGroup0.addGap(this.gap).addGroup(layout.createSequentialGroup()
                        .addComponent(this.checkBoxReportModules[i], GroupLayout.PREFERRED_SIZE, this.with + 50, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.checkBoxReportModules[i + 1], GroupLayout.PREFERRED_SIZE, this.with + 50, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.checkBoxReportModules[i + 2], GroupLayout.PREFERRED_SIZE, this.with, GroupLayout.PREFERRED_SIZE)
                );
                vGroup0.addGroup(layout.createParallelGroup()
                        .addComponent(this.checkBoxReportModules[i], GroupLayout.PREFERRED_SIZE, this.height, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.checkBoxReportModules[i + 1], GroupLayout.PREFERRED_SIZE, this.height, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.checkBoxReportModules[i + 2], GroupLayout.PREFERRED_SIZE, this.height, GroupLayout.PREFERRED_SIZE)
                );
            } else if ((i + 1) < names.length) {
                hGroup0.addGap(this.gap).addGroup(layout.createSequentialGroup()
                        .addComponent(this.checkBoxReportModules[i], GroupLayout.PREFERRED_SIZE, this.with + 50, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.checkBoxReportModules[i + 1], GroupLayout.PREFERRED_SIZE, this.with, GroupLayout.PREFERRED_SIZE)
                );
                vGroup0.addGroup(layout.createParallelGroup()
                        .addComponent(this.checkBoxReportModules[i], GroupLayout.PREFERRED_SIZE, this.height, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.checkBoxReportModules[i + 1], GroupLayout.PREFERRED_SIZE, this.height, GroupLayout.PREFERRED_SIZE)
                );
            } else {
                hGroup0.addGap(this.gap).addComponent(this.checkBoxReportModules[i], GroupLayout.PREFERRED_SIZE, this.with, GroupLayout.PREFERRED_SIZE);
                vGroup0.addComponent(this.checkBoxReportModules[i], GroupLayout.PREFERRED_SIZE, this.height, GroupLayout.PREFERRED_SIZE);
            }
        }

        layout.setHorizontalGroup(layout.createSequentialGroup()
                .addGap(gap * 2)
                .addComponent(lblTitle)
                .addGap(gap * 4)
                .addGroup(hGroup0)
        );

        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(gap)
                .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, this.height, GroupLayout.PREFERRED_SIZE)
                .addGroup(vGroup0)
        );

        return panel;
    }

    private JPanel reportModule() {
        JPanel panel = new JPanel();
        return panel;
    }

    /**
     * Stock texts: the first row title is the select-all entry. The seven action names match the
     * seven flags in each row's comma string.
     */
    private static String stockItemsTitles = "单据全选,采购订货单,采购入库单,采购退货单,批发订货单,批发销售单,批发退货单,调拨申请单,调拨单,报损单,盘点单,组合单,拆分单";
    private static String stockItemValues = "查看,保存,删除,打印,审核,反审,结算";
    /**
     * Global stock titles and property names are paired by position.
     */
    private static String stockGlobalTitles = "进价权限,批发价权限,成本权限,毛利权限";
    private static String stockGlobalNames = "checkPurchase,checkWholesale,checkCost,checkGrossProfit";

    private JCheckBox[] checkBoxStockGlobal;

    /**
     * Name prefix that marks the column-wide stock boxes; itemAction tests for it with startsWith.
     */
    private static final String STOCK_ALL = "stockItemAll";

    /**
     * Index 0 is the column-wide row and later entries are document rows. checkBoxStockItemTitle
     * uses the same indexes.
     */
    private JPanel[] panelStockItems;
    private JCheckBox[] checkBoxStockItemTitle;
    private JCheckBox checkBoxStockALl;

    /**
     * Tab panels; validateIdentiy compares against panelUser to leave the basic-info tab editable.
     */
    private JPanel panelUser;
    private JPanel panelMemberModule;
    private JPanel panelOtherModule;
    private JPanel panelReportModule;


    private JPanel createUserPanel() {

        // Builds the basic-info tab: fields in two columns, and the gender and status radios in
        // button groups.
        buttonGroupGender = new ButtonGroup();
        buttonStatus = new ButtonGroup();

        JPanel userPanel = new JPanel();
        lblUserCode = createRightLabel(EmployeeEditDialog.userCode);
        lblEducation = createRightLabel(EmployeeEditDialog.education);
        lblMobile = createRightLabel(EmployeeEditDialog.mobile);
        lblNativePlace = createRightLabel(EmployeeEditDialog.nativePlace);
        lblQQ = createRightLabel(EmployeeEditDialog.qq);
        lblNickName = createRightLabel(EmployeeEditDialog.nickName);
        lblNation = createRightLabel(EmployeeEditDialog.nation);
        lblPassword = createRightLabel(EmployeeEditDialog.password);
        lblWechat = createRightLabel(EmployeeEditDialog.wechat);
        lblIdentity = createRightLabel(EmployeeEditDialog.identity);
        lblGender = createRightLabel(EmployeeEditDialog.gender);
        lblStatus = createRightLabel(EmployeeEditDialog.status);
        lblBirthday = createRightLabel(EmployeeEditDialog.birthday);
        lblIDCard = createRightLabel(EmployeeEditDialog.idCard);
        this.txtUserCode = new JTextField();
        this.comboEduction = new JComboBox<>();
        this.txtMobile = new JTextField();
        this.txtAddress = new JTextField();
        this.txtQQ = new JTextField();
        this.textNickname = new JTextField();
        this.txtNation = new JTextField();
        this.comboIdentity = new JComboBox<>();
        this.txtWechat = new JTextField();
        this.radioMale = new JRadioButton();
        this.radioFemale = new JRadioButton();
        this.radioNormal = new JRadioButton();
        this.radioSuspended = new JRadioButton();
        this.radioDeleted = new JRadioButton();
        this.dateBirthday = new JDatePicker(Common.createDatePickerSettings());
        this.jpfPassword = new JPasswordField();
        this.jpfIdCardNo = new JPasswordField();

        // The tab UI is styled here, so contentPanel must create contentTabbedPane before calling
        // this method.
        contentTabbedPane.setUI(new CustomTabbedPaneUI());
        contentTabbedPane.setFocusable(false);

        buttonGroupGender.add(radioMale);
        radioMale.setFont(font);
        // Male and normal are preselected for a new user; pack overrides both when editing.
        radioMale.setSelected(true);
        radioMale.setText(EmployeeEditDialog.male);
        buttonGroupGender.add(radioFemale);
        radioFemale.setFont(font);
        radioFemale.setText(EmployeeEditDialog.female);

        buttonStatus.add(radioNormal);
        radioNormal.setFont(font);
        radioNormal.setSelected(true);
        radioNormal.setText(EmployeeEditDialog.normal);
        buttonStatus.add(radioSuspended);
        radioSuspended.setFont(font);
        radioSuspended.setText(EmployeeEditDialog.suspended);
        buttonStatus.add(radioDeleted);
        radioDeleted.setFont(font);
        radioDeleted.setText(EmployeeEditDialog.deleted);

        this.dateBirthday.setFormats("yyyy-MM-dd");

        JNumberSmallDialog.bindListenerForCompanent(txtUserCode, false);

        // Identity codes 5, 2 and 1 sit in rank order from lowest to highest; validateIdentiy
        // depends on this order to search and prune the list.
        comboIdentity.setModel(new JOption(EmployeeEditDialog.employee5, 5),
                new JOption(employee2, 2), new JOption(employee1, 1));

        comboEduction.setModel(new JOption(EmployeeEditDialog.eduUknown), new JOption(EmployeeEditDialog.primarySchool),
                new JOption(EmployeeEditDialog.middleSchool), new JOption(EmployeeEditDialog.highSchool),
                new JOption(EmployeeEditDialog.juniorCollege), new JOption(EmployeeEditDialog.bachelor),
                new JOption(EmployeeEditDialog.master), new JOption(EmployeeEditDialog.doctor)
        );

        GroupLayout layout = new GroupLayout(userPanel);
        userPanel.setLayout(layout);
        // The left column holds code, mobile, name, password, ID card, identity with birthday, and
        // education. The right column holds native place, nation, QQ, WeChat and the radios, with
        // labels 70 wide and fields 180.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(this.lblUserCode, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(this.txtUserCode, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(this.lblMobile, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(this.txtMobile, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(this.lblNickName, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(this.textNickname, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(this.lblPassword, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(this.jpfPassword, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(this.lblIDCard, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(this.jpfIdCardNo, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                        .addComponent(this.lblBirthday, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(this.lblIdentity, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(this.comboIdentity, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                                        .addComponent(this.dateBirthday, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE))
                        )
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(this.lblEducation, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(this.comboEduction, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
                )
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(this.lblNativePlace, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(this.txtAddress, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(this.lblNation, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(this.txtNation, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(this.lblQQ, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(this.txtQQ, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(this.lblWechat, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(this.lblStatus, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(this.lblGender, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(this.txtWechat, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                        .addComponent(this.radioMale, GroupLayout.Alignment.LEADING, 50, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(this.radioNormal, GroupLayout.Alignment.LEADING))
                                                .addGap(10, 10, 10)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                        .addComponent(this.radioSuspended, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(this.radioFemale, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.PREFERRED_SIZE))
                                                .addGap(10, 10, 10)
                                                .addComponent(this.radioDeleted, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.PREFERRED_SIZE)
                                        )
                                )
                        )
                )
                .addContainerGap(20, Short.MAX_VALUE))
        );
        // The vertical layout stacks both columns independently from the top, with 30-pixel rows
        // and unrelated gaps between them.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(this.lblNativePlace, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(this.txtAddress, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(this.lblNation, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(this.txtNation, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(this.lblQQ, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(this.txtQQ, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(this.lblWechat, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(this.txtWechat, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(this.lblGender, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(this.radioMale, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(this.radioFemale, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(this.lblStatus, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(this.radioNormal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(this.radioSuspended, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(this.radioDeleted, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                        )
                                )
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(this.lblUserCode, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                                .addComponent(this.txtUserCode))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(this.lblMobile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(this.txtMobile, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(this.lblNickName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(this.textNickname, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(this.lblPassword, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(this.jpfPassword, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(this.lblIDCard, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(this.jpfIdCardNo, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(this.lblIdentity, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(this.comboIdentity, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(this.lblBirthday, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                                .addComponent(this.dateBirthday, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(this.lblEducation, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(this.comboEduction, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                )
                        )
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The name gives the panel an identity; setIdentiyDisable ignores it because the panel
        // holds no toggle.
        userPanel.setName("userPanel");
        return userPanel;

    }

    @Override
    protected Component contentPanel() {
        // Creates the tab pane first because createUserPanel styles it. The tab panels are built
        // next, and the listener is bound last once btnConfirm and every field exist.
        contentPanel = new JPanel();
        contentTabbedPane = new JTabbedPane();

        GroupLayout layout = new GroupLayout(contentPanel);
        contentPanel.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(this.contentTabbedPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(this.contentTabbedPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap()));
        panelUser = createUserPanel();
        panelMemberModule = createMemberModule();
        panelOtherModule = createOtherModule();
        panelReportModule = createReportModule();

        // Tab order: basic info, member operations, archive permissions, report permissions.
        contentTabbedPane.addTab(userInfo, panelUser);
        contentTabbedPane.addTab("会员操作", panelMemberModule);
        contentTabbedPane.addTab("档案权限", panelOtherModule);
        contentTabbedPane.addTab("报表权限", panelReportModule);

        bindListener();
        return contentPanel;
    }

    @Override
    protected void initBtnPanelLayout() {
        // Confirm and cancel are right-aligned, at least 80 wide, 18 apart, and 30 from the right
        // edge.
        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHorizontalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                        .addContainerGap(30, Short.MAX_VALUE)
                        .addComponent(this.btnConfirm, 80, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(this.btnCancel, 80, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(30, 30, 30)));
        buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(buttonPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(this.btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                                .addComponent(this.btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap()));
    }

}
