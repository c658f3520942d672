/*
 * Builds the Swing form for creating or editing a caterer member level and saves it through
 * MemberCatererSynchronized. The constructor keeps the given DTO and its id. contentPanel then
 * creates every control and wires radio listeners that show, hide or lock groups of fields. It
 * either fills the form from that DTO with most inputs locked, or sets new-level defaults and
 * fetches the next code. A Config.isZhenjiang switch decides which subsidy rows appear, and the
 * confirm handler validates the entries, builds a fresh DTO and calls the edit or add service
 * depending on whether an id was kept.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.MemberCatererLevelDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MemberCatererLevelPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.MoneyDocumentFilter;
import com.nortania.swing.NumberDocumentFilter;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/**
 * 会员餐饮-策略新增/修改弹窗
 */
public class MemberCatererLevelAddDialog extends JBaseDialog2 {
    /**
     * Panel built and returned by contentPanel and laid out with GroupLayout; it is replaced with
     * a new instance each time contentPanel runs.
     */
    private JPanel contentPanel;
    /**
     * Holds the percent sign shown after the discount field; the discount-type listeners and the
     * edit fill show and hide it together with that field.
     */
    private JLabel jLabel7;
    private JLabel jlbDiscount;

    /**
     * The days label and field are disabled while the permanent option is chosen and enabled when
     * by-day is chosen or an edited level has a day count.
     */
    private JLabel lblDays;                     // 有效天数
    private JLabel lblPointsMultiplier;         // 积分倍数
    private JLabel lblValidateType;             // 有效类型
    private JLabel lblStatus;                   // 状态

    private JLabel jlbName;                     // 策略名称
    private JLabel lblLevelCode;                // 策略编号
    private JLabel lblLevelPrefix;              // 编号前缀

    /**
     * rdioValidate and rdioByDay share one button group; the confirm handler saves 0 validity days
     * unless rdioByDay is selected, and the edit fill reads 0 back as permanent.
     */
    private JRadioButton rdioValidate;          // 永久有效
    private JRadioButton rdioByDay;             // 按照天数
    /**
     * Status buttons map to the stored status as jrbtnYes 0 and jrbtnNo 1, both when saving and
     * when filling an edit.
     */
    private JRadioButton jrbtnNo;               // 停用
    private JRadioButton jrbtnYes;              // 正常
    /**
     * The three discount-type buttons share one group and map to the stored discount type as
     * rdioYesType 0, rdioNoType 1 and rdioFreeType 2.
     */
    private JRadioButton rdioNoType;            // 按固定优惠扣款
    private JRadioButton rdioFreeType;          // 按慈爱午餐优惠扣款
    private JRadioButton rdioYesType;           // 按折扣式优惠扣款

    /**
     * Discount percentage, defaulting to 100; a value that parses to zero of any scale is saved as
     * 100 instead.
     */
    private JTextField jtfDiscount;             // 折扣
    private JTextField txtDiscountAmount;       // 固定优惠金额
    private JTextField jtfName;                 // 策略名称
    /**
     * Filled in add mode with the next code fetched from MemberCatererSynchronized and locked in
     * edit mode; it must be non-empty to save.
     */
    private JTextField txtLevelCode;            // 策略编号
    /**
     * Saved as typed, with no trimming and no document filter attached.
     */
    private JTextField txtLevelPrefix;          // 编号前缀
    /**
     * Defaults to 1 for a new level and is locked in edit mode, so an edit saves the stored
     * multiplier again.
     */
    private JTextField txtPointsMultiplier;     // 积分倍数
    private JTextField txtDays;                 // 有效天数
    /**
     * Under Zhenjiang this field is hidden and the saved limit is copied from the fixed amount
     * instead of read from here.
     */
    private JTextField txtDiscountLimit;        // 日补贴金额
    /**
     * Its row stays visible in both configurations, unlike the limit and order-amount rows.
     */
    private JTextField txtDiscountTimes;        // 日补贴次数
    /**
     * Parsed as a BigDecimal threshold on save; its row is hidden under Zhenjiang.
     */
    private JTextField txtPayAmountGreater;     // 订单金额大于等于
    /**
     * Start age is inclusive and end age exclusive, as the tooltips set in contentPanel say; a
     * customized level needs end strictly above start to save.
     */
    private JTextField txtStartAge;             // 开始年龄段
    private JTextField txtEndAge;               // 结束年龄段
    /**
     * Choosing No makes the subsidy, age and order-amount fields read-only and disables the
     * age-upgrade buttons; choosing Yes restores them. Neither choice clears any text.
     */
    private JRadioButton radNoCustomized;       // 自定是否补贴
    private JRadioButton radYesCustomized;      // 自定是否补贴
    /**
     * Enabled only while customization is Yes, and disabled in edit mode; saved as 1 for Yes and 0
     * for No.
     */
    private JRadioButton radNoAgeUpgrade;       // 按年龄段升级
    private JRadioButton radYesAgeUpgrade;      // 按年龄段升级
    /**
     * These four subsidy fields are visible only under Zhenjiang, and are saved as 0 whenever the
     * charitable-lunch type is chosen.
     */
    private JTextField txtCharitableAmount;     // 慈善补助金额
    private JTextField txtGovAmount;            // 财政补贴金额
    private JTextField txtCharitableTimes;      // 每年慈善补助次数
    private JTextField txtGovTimes;             // 每年财政补贴次数


    /**
     * Null for a new level. Whether it is set alone decides if confirm calls the edit or the add
     * service, and on edit it is copied onto the new DTO as its id.
     */
    private Integer levelId;
    /**
     * DTO passed in for editing and only read, to fill the form; the confirm handler builds a
     * separate DTO and leaves this one unchanged.
     */
    private MemberCatererLevelDto memberLevelEntity;


    /**
     * @param memberCatererLevelDto 会员级别，为空时新增
     * @param title                 弹窗名称
     */
    protected MemberCatererLevelAddDialog(MemberCatererLevelDto memberCatererLevelDto, String title) {
        super(title);
        // Both fields stay null for a new level, and contentPanel tests memberLevelEntity to
        // choose between filling the form and applying add defaults.
        if (memberCatererLevelDto != null) {
            memberLevelEntity = memberCatererLevelDto;
            levelId  = memberCatererLevelDto.getId();
        }
        initComponents();
    }

    /**
     * Creates every control, configures it and returns the laid-out panel. The steps run in a
     * fixed order: create and label controls, attach input filters, wire listeners, then fill for
     * edit or apply add defaults. After that it applies the Zhenjiang visibility, adds the confirm
     * listener and builds the layout. The Zhenjiang block comes after the fill, so its hiding is
     * applied last and nothing later in this method undoes it; only later clicks on the
     * discount-type buttons change those rows again.
     */
    @Override
    protected Component contentPanel() {
        contentPanel = new javax.swing.JPanel();
        //状态按钮控件区域
        ButtonGroup buttonGroup1 = new javax.swing.ButtonGroup(); // 划分有效类型区域为按钮组
        ButtonGroup buttonGroup2 = new javax.swing.ButtonGroup(); // 划分状态区域为按钮组
        ButtonGroup buttonGroup3 = new javax.swing.ButtonGroup(); // 是否按年龄段升级
        ButtonGroup buttonGroup4 = new javax.swing.ButtonGroup(); // 是否支持自定义补贴
        ButtonGroup buttonGroup5 = new javax.swing.ButtonGroup(); // 优惠类型
        //label控件区域
        jlbName = new JLabel();
        lblLevelCode = new JLabel();
        lblLevelPrefix = new JLabel();
        lblValidateType = new JLabel();
        jlbDiscount = new JLabel();
        lblStatus = new JLabel();
        lblDays = new JLabel();
        lblPointsMultiplier = new JLabel();
        //常规文本框区域
        jtfName = new JTextField();
        txtLevelCode = new JTextField();
        txtLevelPrefix = new JTextField();

        rdioValidate = new JRadioButton();
        rdioByDay = new JRadioButton();
        jtfDiscount = new JTextField();

        // 有效天数控件
        txtDays = new JTextField();
        // 积分倍数控件
        txtPointsMultiplier = new JTextField();
        // 固定优惠金额控件
        txtDiscountAmount = new JTextField();
        // 状态按钮
        jrbtnYes = new JRadioButton();
        jrbtnNo = new JRadioButton();
        // 优惠类型按钮
        rdioNoType = new JRadioButton();
        rdioFreeType = new JRadioButton();
        rdioYesType = new JRadioButton();

        jLabel7 = new JLabel();

        txtDiscountLimit = new JTextField();
        txtDiscountTimes = new JTextField();
        txtPayAmountGreater = new JTextField();
        txtStartAge = new JTextField();
        txtEndAge = new JTextField();
        radNoCustomized = new JRadioButton();
        radYesCustomized = new JRadioButton();
        radNoAgeUpgrade = new JRadioButton();
        radYesAgeUpgrade = new JRadioButton();
        // 慈善补贴金额
        txtCharitableAmount = new JTextField();
        // 慈善补贴次数
        txtCharitableTimes = new JTextField();
        // 财政补贴金额
        txtGovAmount = new JTextField();
        // 财政补贴次数
        txtGovTimes = new JTextField();

        // These labels are locals. The discount-type lambdas capture several of them, which Java
        // allows because none is reassigned after creation.
        JLabel lblDiscountLimit = new JLabel();
        JLabel lblDiscountTimes = new JLabel();
        JLabel lblPayAmountGreater = new JLabel();
        JLabel lblInsertTimes = new JLabel();
        JLabel lblAgeZone = new JLabel(); // 年龄段
        JLabel lblCustomized = new JLabel(); // 自定义补贴
        JLabel lblAgeUpgrade = new JLabel(); // 按年龄段升级
        JLabel lblAgeGap = new JLabel(); // 年龄段之间的间隔
        JLabel lblDiscountLimitUnit = new JLabel();
        JLabel lblDiscountTimesUnit = new JLabel();
        JLabel lblDiscountAmount = new JLabel();
        JLabel lblDiscountType = new JLabel();

        // 慈善、财政补贴
        JLabel lblCharitableAmount = new JLabel(); // 慈善补助金额
        JLabel lblCharitableTimes = new JLabel(); // 每年慈善补助次数
        JLabel lblGovAmount = new JLabel(); // 财政补贴金额
        JLabel lblGovTimes = new JLabel(); // 每年财政补贴次数

        jlbName.setFont(FontConfig.baseFont_18); // NOI18N
        jlbName.setText(I18n.t("策略名称："));
        lblLevelCode.setFont(FontConfig.baseFont_18); // NOI18N
        lblLevelCode.setText(I18n.t("策略编号："));
        lblLevelPrefix.setFont(FontConfig.baseFont_18);
        lblLevelPrefix.setText(I18n.t("编号前缀："));
        // 积分倍数 和 有效天数
        lblPointsMultiplier.setFont(FontConfig.baseFont_18);
        lblPointsMultiplier.setText(I18n.t("积分倍数："));
        lblDays.setFont(FontConfig.baseFont_18); // NOI18N
        lblDays.setText(I18n.t("有效天数："));
        // 优惠类型，固定优惠
        lblDiscountType.setFont(FontConfig.baseFont_18); // NOI18N
        lblDiscountType.setText(I18n.t("优惠类型："));
        lblDiscountAmount.setFont(FontConfig.baseFont_18); // NOI18N
        lblDiscountAmount.setText(I18n.t("固定优惠："));
        // 自定义补贴、年龄段、日补贴金额、日补贴次数、订单金额
        lblCustomized.setFont(FontConfig.baseFont_18);
        lblCustomized.setText(I18n.t("自定义补贴："));

        lblAgeZone.setFont(FontConfig.baseFont_18);
        lblAgeZone.setText(I18n.t("年龄段："));

        lblDiscountLimit.setFont(FontConfig.baseFont_18); // NOI18N
        lblDiscountLimit.setText(I18n.t("日补贴金额："));
        lblDiscountTimes.setFont(FontConfig.baseFont_18); // NOI18N
        lblDiscountTimes.setText(I18n.t("日补贴次数："));
        lblPayAmountGreater.setFont(FontConfig.baseFont_18); // NOI18N
        lblPayAmountGreater.setText(I18n.t("订单金额满足："));
        lblInsertTimes.setFont(FontConfig.baseFont_18); // NOI18N
        lblInsertTimes.setText(I18n.t("元计入补贴次数"));
        lblAgeGap.setFont(FontConfig.baseFont_18); // NOI18N
        // Set without I18n.t, like the percent sign set later, because the text is a bare symbol.
        lblAgeGap.setText("-");
        lblDiscountLimitUnit.setFont(FontConfig.baseFont_18); // NOI18N
        lblDiscountLimitUnit.setText(I18n.t("元"));
        lblDiscountTimesUnit.setFont(FontConfig.baseFont_18); // NOI18N
        lblDiscountTimesUnit.setText(I18n.t("次"));

        lblAgeUpgrade.setFont(FontConfig.baseFont_18);
        lblAgeUpgrade.setText(I18n.t("按年龄段升级："));

        // 慈善补贴：慈善补助金额、每年慈善补助次数
        lblCharitableAmount.setFont(FontConfig.baseFont_18);
        lblCharitableTimes.setFont(FontConfig.baseFont_18);
        // 财政补贴
        lblGovAmount.setFont(FontConfig.baseFont_18);
        lblGovTimes.setFont(FontConfig.baseFont_18);
        lblCharitableAmount.setText(I18n.t("慈善补助金额："));
        lblCharitableTimes.setText(I18n.t("年慈善补助次数："));
        lblGovAmount.setText(I18n.t("财政补贴金额："));
        lblGovTimes.setText(I18n.t("年财政补贴次数："));


        // 限制输入为数字或金额
        NumberDocumentFilter.setDocumentFilter(txtLevelCode); // 策略编号
        NumberDocumentFilter.setDocumentFilter(jtfDiscount); // --- 折扣
        NumberDocumentFilter.setDocumentFilter(txtPointsMultiplier); // --- 积分倍数
        MoneyDocumentFilter.setDocumentFilter(txtDiscountLimit); // --- 日补贴金额
        MoneyDocumentFilter.setDocumentFilter(txtPayAmountGreater); // --- 订单金额
        NumberDocumentFilter.setDocumentFilter(txtDiscountTimes); // ---- 日补贴次数
        NumberDocumentFilter.setDocumentFilter(txtStartAge); // ---- 开始年龄段
        NumberDocumentFilter.setDocumentFilter(txtEndAge); // ---- 结束年龄段
        NumberDocumentFilter.setDocumentFilter(txtCharitableAmount); // --- 慈善补贴金额
        NumberDocumentFilter.setDocumentFilter(txtCharitableTimes); // --- 慈善补贴次数
        NumberDocumentFilter.setDocumentFilter(txtGovAmount); // --- 财政补贴金额
        NumberDocumentFilter.setDocumentFilter(txtGovTimes); // --- 财政补贴次数
        //默认积分倍数为1，折扣为100，固定优惠为0

        txtPointsMultiplier.setText("1");
        jtfDiscount.setText("100");
        txtDiscountAmount.setText("0");
        // 有效类型
        lblValidateType.setFont(FontConfig.baseFont_18); // NOI18N
        lblValidateType.setText(I18n.t("有效类型："));
        jlbDiscount.setFont(FontConfig.baseFont_18); // NOI18N
        jlbDiscount.setText(I18n.t("折扣："));
        // 状态
        lblStatus.setFont(FontConfig.baseFont_18); // NOI18N
        lblStatus.setText(I18n.t("状态："));
        jtfName.setFont(FontConfig.baseFont_18); // NOI18N
        txtLevelCode.setFont(FontConfig.baseFont_18); // NOI18N
        txtLevelPrefix.setFont(FontConfig.baseFont_18); // NOI18N
        txtDiscountLimit.setFont(FontConfig.baseFont_18); // NOI18N
        txtDiscountTimes.setFont(FontConfig.baseFont_18); // NOI18N
        txtPayAmountGreater.setFont(FontConfig.baseFont_18);
        txtStartAge.setFont(FontConfig.baseFont_18);
        txtEndAge.setFont(FontConfig.baseFont_18);
        txtCharitableAmount.setFont(FontConfig.baseFont_18); // 慈善补助金额
        txtCharitableTimes.setFont(FontConfig.baseFont_18); // 慈善补助次数
        txtGovAmount.setFont(FontConfig.baseFont_18); // 财政补贴金额
        txtGovTimes.setFont(FontConfig.baseFont_18); // 财政补贴次数

        // With start included and end excluded, a band entered as 60 to 70 covers ages 60 through
        // 69.
        txtStartAge.setToolTipText(I18n.t("包含起始年龄"));
        txtEndAge.setToolTipText(I18n.t("不包含结束年龄"));

        // 有效类型
        rdioValidate.setFont(FontConfig.baseFont_18); // NOI18N
        rdioValidate.setText(I18n.t("永久有效"));
        // Permanent validity is the default, which is why the days label and field start disabled
        // a few lines below.
        rdioValidate.setSelected(true);
        buttonGroup1.add(rdioValidate); // 永久有效
        // Disabling does not clear txtDays; confirm ignores its text unless rdioByDay is selected,
        // and saves 0 days instead.
        rdioValidate.addActionListener(e -> {
            lblDays.setEnabled(false);
            txtDays.setEnabled(false);
            txtDays.setEditable(false);
        });

        rdioByDay.setFont(FontConfig.baseFont_18); // NOI18N
        rdioByDay.setText(I18n.t("按天数"));
        buttonGroup1.add(rdioByDay);//按天数
        rdioByDay.addActionListener(e -> {
            lblDays.setEnabled(true);
            txtDays.setEnabled(true);
            txtDays.setEditable(true);
        });
        // Initial state matching the default permanent choice; the edit fill re-enables these when
        // the stored level has a day count.
        lblDays.setEnabled(false);
        txtDays.setEnabled(false);
        txtDays.setEditable(false);

        // 优惠类型 按折扣、按固定优惠金额、慈爱午餐
        rdioYesType.setFont(FontConfig.baseFont_18);
        rdioYesType.setText(I18n.t("按折扣"));
        // By discount is the default type; the fixed-amount row is hidden for it in the add branch
        // below rather than here, so the edit branch can leave it visible.
        rdioYesType.setSelected(true);
        // 默认显示折扣 隐藏固定优惠金额
        buttonGroup5.add(rdioYesType);
        // Shows the discount row and hides the fixed amount. The subsidy rows are re-shown only
        // under Zhenjiang, because elsewhere they are hidden once and must stay hidden.
        rdioYesType.addActionListener(e -> {
            lblDiscountAmount.setVisible(false); // 关闭固定优惠金额
            txtDiscountAmount.setVisible(false);
            //折扣可以输入
            jLabel7.setVisible(true);
            jlbDiscount.setVisible(true);
            jtfDiscount.setVisible(true);
            // 按折扣，补贴控件都显示
            if (Config.isZhenjiang) {
                // 镇江独有控件
                lblCharitableAmount.setVisible(true);
                lblCharitableTimes.setVisible(true);
                lblGovAmount.setVisible(true);
                lblGovTimes.setVisible(true);
                txtCharitableAmount.setVisible(true);
                txtCharitableTimes.setVisible(true);
                txtGovAmount.setVisible(true);
                txtGovTimes.setVisible(true);
            }
        });

        rdioNoType.setFont(FontConfig.baseFont_18);
        rdioNoType.setText(I18n.t("按固定优惠"));
        buttonGroup5.add(rdioNoType);
        // Mirror of the discount listener: the fixed-amount row is shown and the percent row
        // hidden. The subsidy rows are restored only under Zhenjiang, since the charitable-lunch
        // choice may have hidden them.
        rdioNoType.addActionListener(e -> {
            // 显示 固定优惠金额
            lblDiscountAmount.setVisible(true); // 显示固定优惠金额
            txtDiscountAmount.setVisible(true);
            // 关闭折扣区域
            jlbDiscount.setVisible(false);
            jLabel7.setVisible(false);
            jtfDiscount.setVisible(false);
            if (Config.isZhenjiang) {
                // 镇江独有控件
                lblCharitableAmount.setVisible(true);
                lblCharitableTimes.setVisible(true);
                lblGovAmount.setVisible(true);
                lblGovTimes.setVisible(true);
                txtCharitableAmount.setVisible(true);
                txtCharitableTimes.setVisible(true);
                txtGovAmount.setVisible(true);
                txtGovTimes.setVisible(true);
            }
        });

        // 按慈爱午餐，所有控件都关闭
        rdioFreeType.setFont(FontConfig.baseFont_18);
        rdioFreeType.setText(I18n.t("慈爱午餐"));
        buttonGroup5.add(rdioFreeType);
        // Hides the discount, fixed-amount and all four subsidy rows with no Zhenjiang check.
        // Outside Zhenjiang the button itself is hidden later, so a user cannot choose it there.
        rdioFreeType.addActionListener(e -> {
            lblDiscountAmount.setVisible(false); // 关闭固定优惠金额
            txtDiscountAmount.setVisible(false);
            // 关闭折扣区域
            jlbDiscount.setVisible(false);
            jLabel7.setVisible(false);
            jtfDiscount.setVisible(false);
            // 按慈爱午餐，所以隐藏所有关于 慈善补贴、财政补贴控件
                lblCharitableAmount.setVisible(false);
                lblCharitableTimes.setVisible(false);
                lblGovAmount.setVisible(false);
                lblGovTimes.setVisible(false);
                txtCharitableAmount.setVisible(false);
                txtCharitableTimes.setVisible(false);
                txtGovAmount.setVisible(false);
                txtGovTimes.setVisible(false);
        });

        //折扣
        jtfDiscount.setFont(FontConfig.baseFont_18);// NOI18N
        // 固定优惠金额
        txtDiscountAmount.setFont(FontConfig.baseFont_18);// NOI18N
        //状态
        jrbtnYes.setFont(FontConfig.baseFont_18); // NOI18N
        jrbtnYes.setText(I18n.t("正常"));
        // Status defaults to normal, saved as 0.
        jrbtnYes.setSelected(true);
        buttonGroup2.add(jrbtnYes);
        jrbtnNo.setFont(FontConfig.baseFont_18); // NOI18N
        jrbtnNo.setText(I18n.t("停用"));
        buttonGroup2.add(jrbtnNo);
        // 是否按年龄段升级
        radYesAgeUpgrade.setFont(FontConfig.baseFont_18); // NOI18N
        radYesAgeUpgrade.setText(I18n.t("是"));
        buttonGroup3.add(radYesAgeUpgrade);

        radNoAgeUpgrade.setFont(FontConfig.baseFont_18); // NOI18N
        radNoAgeUpgrade.setText(I18n.t("否"));
        // Age upgrade defaults to No; these buttons start disabled in add mode and are disabled
        // again in edit mode.
        radNoAgeUpgrade.setSelected(true);
        buttonGroup3.add(radNoAgeUpgrade);

        // 是否自定义补贴
        radYesCustomized.setFont(FontConfig.baseFont_18); // NOI18N
        radYesCustomized.setText(I18n.t("是"));
        buttonGroup4.add(radYesCustomized);
        // Reopens the fields that the No choice and the add defaults lock. It also unlocks the
        // subsidy fields outside Zhenjiang, where they are hidden, so nothing changes on screen
        // there.
        radYesCustomized.addActionListener(e -> {
            // 把限制还原
            txtDiscountTimes.setEditable(true);
            txtStartAge.setEditable(true);
            txtEndAge.setEditable(true);
            txtDiscountLimit.setEditable(true);
            radNoAgeUpgrade.setEnabled(true);
            radYesAgeUpgrade.setEnabled(true);
            txtPayAmountGreater.setEditable(true);
            // 补贴金额和次数可以编辑
            txtCharitableAmount.setEditable(true);
            txtCharitableTimes.setEditable(true);
            txtGovAmount.setEditable(true);
            txtGovTimes.setEditable(true);
        });


        // Choosing No locks the subsidy, age and order-amount fields but keeps their text, so
        // values typed while Yes was selected are still read and saved on confirm.
        radNoCustomized.setFont(FontConfig.baseFont_18); // NOI18N
        radNoCustomized.setText(I18n.t("否"));
        // Customization defaults to No, which is why the add branch below locks the same fields
        // this listener locks.
        radNoCustomized.setSelected(true);
        buttonGroup4.add(radNoCustomized);
        // 关闭自定义则，内部的按钮将不能再操作，按钮都关闭
        radNoCustomized.addActionListener(e -> {
            // 不能编辑日补贴次数
            txtDiscountTimes.setEditable(false);
            txtStartAge.setEditable(false);
            txtEndAge.setEditable(false);
            txtDiscountLimit.setEditable(false);
            radNoAgeUpgrade.setEnabled(false);
            radYesAgeUpgrade.setEnabled(false);
            txtPayAmountGreater.setEditable(false);
            // 补贴金额和次数不可编辑
            txtCharitableAmount.setEditable(false);
            txtCharitableTimes.setEditable(false);
            txtGovAmount.setEditable(false);
            txtGovTimes.setEditable(false);
        });
        //判断非空，有的话赋值
        if (memberLevelEntity!=null){
            //赋值
            jtfName.setText(memberLevelEntity.getLevelName());
            // Edit mode fills every field from the stored DTO. Integers and some amounts go
            // through Utils.toString, while the fixed, discount and subsidy amounts use
            // stripTrailingZeros().toPlainString().
            txtLevelCode.setText(memberLevelEntity.getLevelCode());// 设置策略编号
            txtLevelPrefix.setText(memberLevelEntity.getLevelPrefix());// 设置编号前缀

            String discountLimit = Utils.toString(memberLevelEntity.getDiscountLimit());
            txtDiscountLimit.setText(discountLimit);

            txtDiscountTimes.setText(Utils.toString(memberLevelEntity.getDiscountTimes()));
            txtPayAmountGreater.setText(Utils.toString(memberLevelEntity.getPayAmountGreaterOrEqual()));
            txtStartAge.setText(Utils.toString(memberLevelEntity.getStartAge()));
            txtEndAge.setText(Utils.toString(memberLevelEntity.getEndAge()));

            // stripTrailingZeros alone turns 100.00 into 1E+2, whose toString is "1E+2";
            // toPlainString prints it as "100", and 85.50 becomes "85.5".
            jtfDiscount.setText(memberLevelEntity.getGlobalDiscount().stripTrailingZeros().toPlainString());
            txtPointsMultiplier.setText(Utils.toString(memberLevelEntity.getPointsMultiplier()));
            txtDiscountAmount.setText(memberLevelEntity.getDiscountAmount().stripTrailingZeros().toPlainString());

            // 慈善补贴
            txtCharitableAmount.setText(memberLevelEntity.getCharitableAmount().stripTrailingZeros().toPlainString());
            txtCharitableTimes.setText(Utils.toString(memberLevelEntity.getYearCharitableTimes()));

            txtGovAmount.setText(memberLevelEntity.getGovAmount().stripTrailingZeros().toPlainString());
            txtGovTimes.setText(Utils.toString(memberLevelEntity.getYearGovTimes()));


            // Each stored flag is turned back into a radio choice using the codes the confirm
            // handler writes: status 0 is normal, discount type 0, 1 or 2, validity 0 is
            // permanent, and 0 means No for customization and age upgrade.
            Integer status = memberLevelEntity.getStatus();
            Integer validityDays = memberLevelEntity.getValidityDays();
            Integer isCustomized = memberLevelEntity.getIsCustomized();
            Integer isAgeUpgrade = memberLevelEntity.getIsAgeUpgrade();
            Integer discountType = memberLevelEntity.getDiscountType(); // 优惠类型
            //正常
            if(status==0){
                jrbtnYes.setSelected(true);
                jrbtnNo.setSelected(false);
            }else{
                jrbtnYes.setSelected(false);
                jrbtnNo.setSelected(true);
            }
            // 优惠类型的回显问题
            if (discountType == 0) {
                // 折扣
                rdioYesType.setSelected(true);
                // For type 0 only the fixed-amount row is hidden; the discount row keeps its
                // visible default.
                rdioNoType.setSelected(false);
                rdioFreeType.setSelected(false);
                // 隐藏固定优惠金额
                txtDiscountAmount.setVisible(false);
                lblDiscountAmount.setVisible(false);
            } else if(discountType == 2) {
                // 慈爱
                rdioFreeType.setSelected(true);
                // Type 2 hides every amount and subsidy row, matching what the charitable-lunch
                // listener does on a click.
                rdioNoType.setSelected(false);
                rdioYesType.setSelected(false);
                // 隐藏折扣
                jtfDiscount.setVisible(false);
                jlbDiscount.setVisible(false);
                jLabel7.setVisible(false);
                // 隐藏固定金额
                txtDiscountAmount.setVisible(false);
                lblDiscountAmount.setVisible(false);
                // 慈爱隐藏所有补助控件
                lblCharitableAmount.setVisible(false);
                lblCharitableTimes.setVisible(false);
                lblGovAmount.setVisible(false);
                lblGovTimes.setVisible(false);
                txtCharitableAmount.setVisible(false);
                txtCharitableTimes.setVisible(false);
                txtGovAmount.setVisible(false);
                txtGovTimes.setVisible(false);
            } else {
                // 固定优惠
                rdioNoType.setSelected(true);
                // Any code other than 0 and 2, including 1, lands here and shows as fixed amount;
                // the fixed row stays visible because only the add branch hides it.
                rdioYesType.setSelected(false);
                rdioFreeType.setSelected(false);
                // 隐藏折扣
                jtfDiscount.setVisible(false);
                jlbDiscount.setVisible(false);
                jLabel7.setVisible(false);
            }
            //按天数
            if(Utils.ZERO.equals(validityDays)){
                // equals is called on the constant, so a null validityDays does not throw here;
                // only a value equal to Utils.ZERO shows as permanent and everything else takes
                // the by-day branch.
                rdioValidate.setSelected(true);
                rdioByDay.setSelected(false);
                txtDays.setText(""); // 有效期天数
            }else{
                rdioValidate.setSelected(false);
                rdioByDay.setSelected(true);
                txtDays.setText(Utils.toString(validityDays));
                // The by-day branch must enable the days row itself, because the listeners run
                // only on clicks and the initial setup above disabled it.
                lblDays.setEnabled(true);
                txtDays.setEnabled(true);
                txtDays.setEditable(true);
            }

            //是否自定义补贴
            if(0==isCustomized){
                // Only 0 maps to No; any other stored value selects Yes, matching the 1 the
                // confirm handler writes for Yes.
                radNoCustomized.setSelected(true);
                radYesCustomized.setSelected(false);
            }else{
                radNoCustomized.setSelected(false);
                radYesCustomized.setSelected(true);
            }

            // 是否按年龄段升级
            if(0==isAgeUpgrade){
                // Same mapping as customization: 0 selects No and any other value selects Yes.
                radNoAgeUpgrade.setSelected(true);
                radYesAgeUpgrade.setSelected(false);
            }else{
                radNoAgeUpgrade.setSelected(false);
                radYesAgeUpgrade.setSelected(true);
            }

            // 修改时设置为不可编辑
            jtfName.setEditable(false);
            // In edit mode the name, code, prefix, amounts, multiplier and subsidy fields are
            // locked, along with the discount-type, customization and age-upgrade buttons. Status
            // and the validity choice stay usable, so those are what an edit can actually change.
            jtfDiscount.setEditable(false);
            txtDiscountAmount.setEditable(false);
            txtPointsMultiplier.setEditable(false);
            txtLevelCode.setEditable(false);
            txtLevelPrefix.setEditable(false);

            txtDiscountLimit.setEditable(false);
            txtDiscountLimit.setEditable(false);
            txtDiscountTimes.setEditable(false);
            txtPayAmountGreater.setEditable(false);
            txtStartAge.setEditable(false);
            txtEndAge.setEditable(false);

            // With the customization buttons disabled, their listeners cannot fire, so the locked
            // fields stay locked for the whole edit.
            radNoCustomized.setEnabled(false);
            radYesCustomized.setEnabled(false);
            radYesAgeUpgrade.setEnabled(false);
            radNoAgeUpgrade.setEnabled(false);

            rdioYesType.setEnabled(false);
            rdioNoType.setEnabled(false);
            rdioFreeType.setEnabled(false);
            txtCharitableAmount.setEditable(false);
            txtCharitableTimes.setEditable(false);
            txtGovAmount.setEditable(false);
            txtGovTimes.setEditable(false);


        } else {

            // 新增时默认非自定义补贴，相关输入都关闭
            SwingUtilities.invokeLater(() -> {
                // 异步获取下一个策略编号
                String levelFind = MemberCatererSynchronized.nextCodeLevelFind();
                // invokeLater queues this on the event dispatch thread after the current work, so
                // the dialog is built first. nextCodeLevelFind still runs on that thread, and its
                // result replaces anything already in the field.
                txtLevelCode.setText(levelFind);
            });
            // These add-mode locks match the default No for customization, so the form starts in
            // the same state the No listener would produce.
            txtDiscountLimit.setEditable(false);
            txtDiscountTimes.setEditable(false);
            txtStartAge.setEditable(false);
            txtEndAge.setEditable(false);
            radNoAgeUpgrade.setEnabled(false);
            radYesAgeUpgrade.setEnabled(false);
            txtPayAmountGreater.setEditable(false);
            // 默认使用折扣，隐藏固定优惠
            lblDiscountAmount.setVisible(false);
            // Hidden here rather than at creation, so the edit branch can keep it visible for
            // stored fixed-amount levels.
            txtDiscountAmount.setVisible(false);
            // 补贴金额和次数不可编辑
            txtCharitableAmount.setEditable(false);
            txtCharitableTimes.setEditable(false);
            txtGovAmount.setEditable(false);
            txtGovTimes.setEditable(false);
        }
        // 镇江隐藏日补贴金额、订单金额、按年龄段升级；非镇江隐藏慈善、财政补贴和慈爱午餐
        if (Config.isZhenjiang) {
            // 关闭不需要的
            lblDiscountLimit.setVisible(false);
            // The daily-times and age-band rows stay visible in both configurations; only the
            // limit, order-amount and age-upgrade rows are hidden here.
            lblPayAmountGreater.setVisible(false);
            lblDiscountLimitUnit.setVisible(false);
            lblInsertTimes.setVisible(false);
            // 年龄
            lblAgeUpgrade.setVisible(false);
            // 组件也关闭
            txtDiscountLimit.setVisible(false);
            radNoAgeUpgrade.setVisible(false);
            radYesAgeUpgrade.setVisible(false);
            txtPayAmountGreater.setVisible(false);
        } else {
            // 非镇江隐藏 慈善、财政补贴
            lblCharitableAmount.setVisible(false);
            lblCharitableTimes.setVisible(false);
            lblGovAmount.setVisible(false);
            lblGovTimes.setVisible(false);
            // Outside Zhenjiang only the discount and fixed types can be chosen, though an edited
            // level stored as type 2 still shows that button selected while it is hidden.
            rdioFreeType.setVisible(false); // 关闭慈爱午餐
            // 组件也隐藏
            txtCharitableAmount.setVisible(false);
            txtCharitableTimes.setVisible(false);
            txtGovAmount.setVisible(false);
            txtGovTimes.setVisible(false);
        }

        jLabel7.setFont(FontConfig.baseFont_18); // NOI18N
        jLabel7.setText("%");
        //确定按钮区域
        // Validation runs in this order. Name and code must be non-empty, then by-day needs a day
        // count, then a customized level needs end age above start age. Each failure shows a
        // message and leaves the dialog open with its entries.
        btnConfirm.addActionListener(e -> {
            //按钮点击事件
            String discount = jtfDiscount.getText().trim();
            // Only the discount, fixed amount, days and name are trimmed; the other texts,
            // including the code, go to validation and parsing as they are.
            String discountAmount = txtDiscountAmount.getText().trim();  // 固定优惠金额
            String days = txtDays.getText().trim();
            String name = jtfName.getText().trim(); // 策略名称
            String code = txtLevelCode.getText(); // 策略编号
            String prefixText = txtLevelPrefix.getText();
            String discountLimitText = txtDiscountLimit.getText();
            String discountTimesText = txtDiscountTimes.getText();
            String payAmountGreaterText = txtPayAmountGreater.getText();
            String startAgeText = txtStartAge.getText();
            String endAgeText = txtEndAge.getText();

            // 慈善、财政补贴金额和次数
            String charitableAmountText = txtCharitableAmount.getText();
            String charitableTimesText = txtCharitableTimes.getText();
            String govAmountText = txtGovAmount.getText();
            String govTimesText = txtGovTimes.getText();
            // 是否自定义补贴
            boolean customizedSelected = radYesCustomized.isSelected();
            //判断是否为空
            if ((!Utils.isEmpty(name)) && (!Utils.isEmpty(code))) {

                // rdioByDay stays selectable in edit mode, so this check also guards edits that
                // switch an existing level to by-day.
                if (rdioByDay.isSelected() && Utils.isEmpty(days)) {
                    // 选择天数，但没有输天数，给提示，不让提交。
                    MessageDialog.show(I18n.t("有效天数不能为空"));
                    return;
                }

                // 是自定义补贴，则判断年龄段
                if (customizedSelected) {
                    // Example: start 60 and end 70 passes, while start 70 with end 70 or 65 is
                    // rejected because the exclusive end leaves an empty band. Nothing is checked
                    // when customization is off, even though the ages are still saved.
                    if (Utils.parseInteger(endAgeText) <= Utils.parseInteger(startAgeText)) {
                        MessageDialog.show(I18n.t("年龄段不符合"));
                        return;
                    }
                }

                //新增或修改
                MemberCatererLevelDto memberLevelEntity = new MemberCatererLevelDto();
                // This local shadows the field of the same name, so the DTO handed to the
                // constructor is never modified; a new one is filled from the controls.
                memberLevelEntity.setLevelName(name);
                // compareTo ignores scale, so "0" and "0.00" both count as zero and are saved as
                // 100, while "85" is saved as 85.
                memberLevelEntity.setGlobalDiscount((Utils.parseBigDecimal(discount)).compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.valueOf(100) : (Utils.parseBigDecimal(discount)));// 折扣为0，则自动改成100，不打折
                // A zero of any scale is replaced by BigDecimal.ZERO, so "0.00" is saved as 0 with
                // scale 0; other values keep their parsed scale.
                memberLevelEntity.setDiscountAmount((Utils.parseBigDecimal(discountAmount)).compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : (Utils.parseBigDecimal(discountAmount)));// 固定优惠金额
                // Written as 0 for both add and edit.
                memberLevelEntity.setIsDeleted(0);
                // Inverse of the edit fill: 0 when normal is selected, otherwise 1.
                memberLevelEntity.setStatus(jrbtnYes.isSelected() ? 0 : 1);

                // 优惠类型：0 折扣，1 固定优惠，2 慈爱午餐
                memberLevelEntity.setDiscountType(rdioYesType.isSelected() ? 0 : (rdioFreeType.isSelected() ? 2 : 1));

                memberLevelEntity.setLevelCode(code);// 设置策略编号
                // Permanent validity is saved as 0, which the edit fill reads back as permanent;
                // by-day saves the parsed day count.
                memberLevelEntity.setValidityDays(rdioByDay.isSelected() ? Utils.parseInteger(days) : 0);// 有效天数
                // The multiplier field is locked in edit mode, so an edit saves the value that was
                // filled from the stored level.
                memberLevelEntity.setPointsMultiplier(Utils.parseBigDecimal(txtPointsMultiplier.getText())); // 积分倍数
                memberLevelEntity.setLevelCode(code);
                memberLevelEntity.setLevelPrefix(prefixText);

                // Order matters here. This copies the fixed amount already normalised above. The
                // charitable-lunch block below later sets the discount amount to 0, and in this
                // configuration the limit as well.
                if (Config.isZhenjiang) {
                    // 镇江的日补贴金额等于固定优惠金额
                    memberLevelEntity.setDiscountLimit(memberLevelEntity.getDiscountAmount());
                } else {
                    // Outside Zhenjiang the limit comes from its own field, which is still parsed
                    // when customization is off and the field is locked.
                    memberLevelEntity.setDiscountLimit(Utils.parseBigDecimal(discountLimitText));
                }

                // Times, ages and order amount are always saved from their fields, whether or not
                // customization is selected.
                memberLevelEntity.setDiscountTimes(Utils.parseInteger(discountTimesText));
                // 年龄段
                memberLevelEntity.setStartAge(Utils.parseInteger(startAgeText));
                memberLevelEntity.setEndAge(Utils.parseInteger(endAgeText));
                memberLevelEntity.setPayAmountGreaterOrEqual(Utils.parseBigDecimal(payAmountGreaterText));

                // Saved as 1 for Yes and 0 for No, the same codes the edit fill maps back to radio
                // choices.
                memberLevelEntity.setIsCustomized(customizedSelected ? 1 : 0);
                memberLevelEntity.setIsAgeUpgrade(radYesAgeUpgrade.isSelected() ? 1 : 0);

                // 慈爱午餐不使用补贴金额和次数
                if (Utils.TWO.equals(memberLevelEntity.getDiscountType())) {
                    // 慈爱午餐，所有都变成 0
                    charitableAmountText = "0";
                    // Overwriting the texts instead of the DTO lets the four parse calls after
                    // this block serve every discount type unchanged.
                    charitableTimesText = "0";
                    govAmountText = "0";
                    govTimesText = "0";
                    // 固定优惠金额置为0
                    memberLevelEntity.setDiscountAmount(BigDecimal.ZERO);
                    // Outside Zhenjiang the charitable-lunch type keeps the limit parsed from its
                    // own field.
                    if (Config.isZhenjiang) {
                        memberLevelEntity.setDiscountLimit(BigDecimal.ZERO);
                    }
                }
                // For the other types these are parsed from the fields even when those fields were
                // hidden or locked, so whatever text they hold is what gets saved.
                memberLevelEntity.setCharitableAmount(Utils.parseBigDecimal(charitableAmountText));
                memberLevelEntity.setYearCharitableTimes(Utils.parseInteger(charitableTimesText));
                memberLevelEntity.setGovAmount(Utils.parseBigDecimal(govAmountText));
                memberLevelEntity.setYearGovTimes(Utils.parseInteger(govTimesText));

                // Assigned by exactly one of the two service calls below, chosen by whether
                // levelId is set.
                ResponseDto responseDto = null;
                if (levelId != null) {
                    //有id为修改
                    memberLevelEntity.setId(levelId);
                    // Only the edit call gets an id; for an add, no id is set on the DTO here.
                    responseDto = MemberCatererSynchronized.catererLevelEdit(memberLevelEntity);
                }
                else{
                    //否则为新增
                    responseDto = MemberCatererSynchronized.catererLevelAdd(memberLevelEntity);
                }
                //判断是否成功
                if(responseDto.isSuccess()){
                    // On success the level list panel is reloaded before the dialog is disposed;
                    // on failure the service message is shown and every entry stays in place for
                    // another try.
                    MessageDialog.show(I18n.t("执行成功"));
                    MemberCatererLevelPanel.instance().load();
                    dispose();
                } else {
                    MessageDialog.show(responseDto.getMessage());
                }
            } else {
                // The name is checked after trimming and the code as typed; an empty value in
                // either lands here.
                MessageDialog.show(I18n.t("名称和编号不能为空"));
            }
        });

        // GroupLayout by default gives no room to invisible components, so the rows hidden above
        // collapse instead of leaving gaps; the vertical group fixes the row order from code down
        // to status.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // 水平布局
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jlbName)
                                        .addComponent(lblLevelCode)
                                        .addComponent(lblLevelPrefix)
                                        .addComponent(lblStatus)
                                        .addComponent(lblDiscountLimit)
                                        .addComponent(lblDiscountTimes)
                                        .addComponent(lblPayAmountGreater)
                                        .addComponent(lblDiscountAmount) // 固定优惠金额
                                        .addComponent(lblAgeZone)
                                        .addComponent(lblCustomized)
                                        .addComponent(lblAgeUpgrade) // 是否按年龄段升级
                                        .addComponent(lblDiscountType)
                                        .addComponent(lblCharitableAmount)
                                        .addComponent(lblGovAmount)
                                        .addComponent(jlbDiscount))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jtfName, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtLevelCode, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtDiscountAmount, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE) // 固定优惠金额
                                        .addComponent(txtLevelPrefix, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(jtfDiscount, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jLabel7)
                                        )
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(rdioYesType) // 按折扣
                                                .addGap(30, 30, 30)
                                                .addComponent(rdioNoType) // 按固定优惠
                                                .addGap(30, 30, 30)
                                                .addComponent(rdioFreeType) // 按慈爱午餐
                                        )
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(jrbtnYes)
                                                .addGap(30, 30, 30)
                                                .addComponent(jrbtnNo))

                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(txtStartAge)
                                                .addGap(5)
                                                .addComponent(lblAgeGap)
                                                .addGap(5)
                                                .addComponent(txtEndAge)
                                        )
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(radNoCustomized)
                                                .addGap(30, 30, 30)
                                                .addComponent(radYesCustomized)
                                        )
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(txtDiscountLimit)
                                                .addGap(5)
                                                .addComponent(lblDiscountLimitUnit)
                                        )
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(txtDiscountTimes, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                                .addGap(5)
                                                .addComponent(lblDiscountTimesUnit)
                                        )
                                        .addGroup(contentPanelLayout.createSequentialGroup() // 是否按照年龄段升级
                                                .addComponent(radNoAgeUpgrade)
                                                .addGap(30, 30, 30)
                                                .addComponent(radYesAgeUpgrade)
                                        )
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(txtPayAmountGreater)
                                                .addGap(5)
                                                .addComponent(lblInsertTimes)
                                        )
                                        .addGroup(contentPanelLayout.createSequentialGroup() // 慈善补助金额 次数
                                                .addComponent(txtCharitableAmount)
                                                .addGap(30, 30, 30)
                                                .addComponent(lblCharitableTimes)
                                                .addComponent(txtCharitableTimes)
                                        )
                                        .addGroup(contentPanelLayout.createSequentialGroup() // 财政补贴金额 次数
                                                .addComponent(txtGovAmount)
                                                .addGap(30, 30, 30)
                                                .addComponent(lblGovTimes)
                                                .addComponent(txtGovTimes)
                                        )
                                )
                                .addContainerGap(72, Short.MAX_VALUE))
        );

        //垂直控件位置
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(30, 30, 30)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                        .addComponent(lblLevelCode)
                                                                        .addComponent(txtLevelCode, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                                                                .addGap(15, 15, 15)
                                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                        .addComponent(jlbName)
                                                                        .addComponent(jtfName, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                                                                .addGap(15, 15, 15)
                                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                        .addComponent(lblLevelPrefix)
                                                                        .addComponent(txtLevelPrefix, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))))))
                                .addGap(15, 15, 15)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblDiscountType, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE) // 优惠类型
                                        .addComponent(rdioYesType, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(rdioFreeType, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(rdioNoType)) // 按固定优惠
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE) // 折扣百分比输入框
                                        .addComponent(jtfDiscount, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jlbDiscount, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel7))
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE) // 固定优惠金额
                                        .addComponent(lblDiscountAmount, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtDiscountAmount, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE) // 固定优惠金额
                                )
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE) // 是否支持自定义补贴
                                        .addComponent(lblCustomized, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(radNoCustomized, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(radYesCustomized, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                )
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE) // 年龄段
                                        .addComponent(lblAgeZone, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtStartAge, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblAgeGap, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtEndAge, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                )
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE) // 日补贴金额
                                        .addComponent(lblDiscountLimit, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtDiscountLimit, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblDiscountLimitUnit, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                )
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE) // 日补贴次数
                                        .addComponent(lblDiscountTimes, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtDiscountTimes, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblDiscountTimesUnit, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                )

                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE) // 按年龄段升级
                                        .addComponent(lblAgeUpgrade, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(radNoAgeUpgrade, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(radYesAgeUpgrade, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                )

                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE) // 订单金额
                                        .addComponent(lblPayAmountGreater, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtPayAmountGreater, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblInsertTimes)
                                )
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE) // 慈善补助 金额次数
                                        .addComponent(lblCharitableAmount, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtCharitableAmount, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtCharitableTimes, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblCharitableTimes, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                )
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE) // 财政补贴 金额次数
                                        .addComponent(lblGovAmount, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtGovAmount, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtGovTimes, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblGovTimes, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                )

                                .addGap(15, 15, 15)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE) // 状态
                                        .addComponent(lblStatus, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jrbtnYes)
                                        .addComponent(jrbtnNo))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The same panel is also kept in the contentPanel field.
        return contentPanel;
    }

    /**
     * 加载面板
     *
     * @param memberCatererLevelDto 会员级别，为空时新增
     */
    public static void loadDialog(MemberCatererLevelDto memberCatererLevelDto) {
        // Only the title depends on whether a DTO is given; the constructor does the rest, and the
        // created dialog is not stored.
        if(memberCatererLevelDto == null){
            //策略新增
            new MemberCatererLevelAddDialog(memberCatererLevelDto,I18n.t("策略新增"));
        } else {
            //当前策略传值
            new MemberCatererLevelAddDialog(memberCatererLevelDto,I18n.t("策略修改"));
        }
    }

}
