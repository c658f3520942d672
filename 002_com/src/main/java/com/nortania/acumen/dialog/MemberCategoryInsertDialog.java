/*
 * Creates or edits a member level category: its name, starting integral, discount type (percentage
 * discount or member price), discount percentage and whether points accumulate. loadDialog picks
 * the add or edit title from whether an entity is given, and the constructor stores that entity
 * and its level id before initComponents so the fields can be filled from it. The confirm listener
 * validates the input, builds a new MemberLevelEntity, sends it with
 * MemberSynchronized.MemberCategoryInsert, and on success reloads MemberCategoryPanel and closes
 * the dialog. The radio pairs are kept mutually exclusive by their own listeners rather than by a
 * ButtonGroup.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberLevelEntity;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MemberCategoryPanel;
import com.nortania.swing.JBaseDialog2;

import java.awt.Component;
import java.awt.Dimension;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * 会员分类新增/修改
 */
public class MemberCategoryInsertDialog extends JBaseDialog2 {

    private JPanel contentPanel;
    /**
     * Shows the "%" sign after the discount field and is hidden together with that field when
     * member price is chosen.
     */
    private JLabel jLabel7;
    private JLabel jlbDiscount;
    private JLabel jlbIntegralType;
    private JLabel jlbIsIntegral;
    private JLabel jlbName;
    private JLabel jlbStartIntegral;
    private JRadioButton jrbtnDiscount;
    private JRadioButton jrbtnNo;
    private JRadioButton jrbtnVipPrice;
    private JRadioButton jrbtnYes;
    private JTextField jtfDiscount;
    private JTextField jtfName;
    private JTextField jtfStartIntegral;
    /**
     * Null when creating; when editing it carries the edited level's id into the entity sent on
     * confirm.
     */
    private Integer levelId;
    /**
     * Used only to prefill the form; confirm builds a fresh entity in a local variable of the same
     * name.
     */
    private MemberLevelEntity memberLevelEntity;

    /**
     * 构造函数
     */
    protected MemberCategoryInsertDialog(MemberLevelEntity membercategory, String title) {
        super(title);
        // Both fields stay null for a new category, which skips the prefill block and sends a null
        // level id.
        if (membercategory != null) {
            this.memberLevelEntity = membercategory;
            this.levelId = membercategory.getLevelId();
        }
        this.initComponents();
    }

    @Override
    protected Component contentPanel() {
        contentPanel = new JPanel();
        // A fixed preferred size of 370 by 230 pixels for the form area.
        contentPanel.setPreferredSize(new Dimension(370, 230));
        jlbName = new JLabel();
        jlbStartIntegral = new JLabel();
        jlbIntegralType = new JLabel();
        jlbDiscount = new JLabel();
        jlbIsIntegral = new JLabel();
        jtfName = new JTextField();
        jtfStartIntegral = new JTextField();
        jrbtnDiscount = new JRadioButton();
        jrbtnVipPrice = new JRadioButton();
        jtfDiscount = new JTextField();
        jrbtnYes = new JRadioButton();
        jrbtnNo = new JRadioButton();
        jLabel7 = new JLabel();

        jlbName.setFont(FontConfig.baseFont_18);
        jlbName.setText(I18n.t("类别名称："));
        jlbStartIntegral.setFont(FontConfig.baseFont_18);
        jlbStartIntegral.setText(I18n.t("起始积分："));
        NumberSmallDialog.bindListenerForCompanent(jtfStartIntegral, false);
        NumberSmallDialog.bindListenerForCompanent(jtfDiscount, true);
        jlbIntegralType.setFont(FontConfig.baseFont_18);
        jlbIntegralType.setText(I18n.t("折扣类型："));
        jlbDiscount.setFont(FontConfig.baseFont_18);
        jlbDiscount.setText(I18n.t("折扣："));
        jlbIsIntegral.setFont(FontConfig.baseFont_18);
        jlbIsIntegral.setText(I18n.t("是否积分："));
        jtfName.setFont(FontConfig.baseFont_14);
        jtfStartIntegral.setFont(FontConfig.baseFont_14);
        jrbtnDiscount.setFont(FontConfig.baseFont_14);
        jrbtnDiscount.setText(I18n.t("折扣"));
        // Discount is the default type, so a new category starts with the discount row visible.
        jrbtnDiscount.setSelected(true);
        // Clicking discount always leaves it selected, even on a second click, clears member
        // price, and shows the discount label, field and "%".
        jrbtnDiscount.addActionListener(e -> {
            jrbtnDiscount.setSelected(true);
            jrbtnVipPrice.setSelected(!jrbtnDiscount.isSelected());
            jlbDiscount.setVisible(true);
            jtfDiscount.setVisible(true);
            jLabel7.setVisible(true);
        });

        jrbtnVipPrice.setFont(FontConfig.baseFont_14);
        jrbtnVipPrice.setText(I18n.t("会员价"));
        // Mirror of the discount listener: member price stays selected, discount is cleared, and
        // the discount row is hidden.
        jrbtnVipPrice.addActionListener(e -> {
            jrbtnVipPrice.setSelected(true);
            jrbtnDiscount.setSelected(!jrbtnVipPrice.isSelected());
            jlbDiscount.setVisible(false);
            jtfDiscount.setVisible(false);
            jLabel7.setVisible(false);
        });

        jtfDiscount.setFont(FontConfig.baseFont_14);
        jrbtnYes.setFont(FontConfig.baseFont_14);
        jrbtnYes.setText(I18n.t("是"));
        // Accumulating points is the default for a new category.
        jrbtnYes.setSelected(true);
        // A click on either button sets the other to its opposite, so exactly one of yes and no
        // stays selected.
        jrbtnYes.addActionListener(e -> jrbtnNo.setSelected(!jrbtnYes.isSelected()));

        jrbtnNo.setFont(FontConfig.baseFont_14);
        jrbtnNo.setText(I18n.t("否"));
        jrbtnNo.addActionListener(e -> jrbtnYes.setSelected(!jrbtnNo.isSelected()));

        // Edit mode copies the stored values into the form before it is shown.
        if (memberLevelEntity != null) {
            jtfName.setText(memberLevelEntity.getCategoryName());
            // The stored discount is a fraction and is shown as a percentage, e.g. 0.85 times 100
            // gives 85.00.
            jtfDiscount.setText(
                    Utils.toString(memberLevelEntity.getDiscount().multiply(BigDecimal.valueOf(100L))));
            jtfStartIntegral.setText(Utils.toString(memberLevelEntity.getLevelIntegral()));
            // Discount type 0 selects discount and 1 selects member price.
            jrbtnDiscount.setSelected(Utils.ZERO.equals(memberLevelEntity.getDiscountType()));
            jrbtnVipPrice.setSelected(Utils.ONE.equals(memberLevelEntity.getDiscountType()));
            // Member price hides the discount row, just as its click listener does.
            if (Utils.ONE.equals(memberLevelEntity.getDiscountType())) {
                jlbDiscount.setVisible(false);
                jtfDiscount.setVisible(false);
                jLabel7.setVisible(false);
            }
            // An isAccumulate of 0 selects yes and 1 selects no, compared through its int value.
            jrbtnYes.setSelected(Utils.ZERO.equals(memberLevelEntity.getIsAccumulate().intValue()));
            jrbtnNo.setSelected(Utils.ONE.equals(memberLevelEntity.getIsAccumulate().intValue()));
        }
        jLabel7.setFont(FontConfig.baseFont_18);
        jLabel7.setText("%");

        btnConfirm.addActionListener(e -> {
            // Name, discount and the start integral are trimmed. parseInt below throws
            // NumberFormatException on anything but an optionally signed integer.
            String discount = jtfDiscount.getText().trim(),
                    name = jtfName.getText().trim(),
                    initIntegral = jtfStartIntegral.getText().trim();
            // Name and starting integral are always required, whatever discount type is chosen.
            if (Utils.isEmpty(name) || Utils.isEmpty(initIntegral)) {
                MessageDialog.show(I18n.t("类别名称和起始积分不能为空"));
                return;
            }
            // A discount is required only when the discount type is selected.
            if (jrbtnDiscount.isSelected() && Utils.isEmpty(discount)) {
                MessageDialog.show(I18n.t("折扣类型，折扣不能为空"));
                return;
            }
            MemberLevelEntity memberLevelEntity = new MemberLevelEntity();
            memberLevelEntity.setLevelId(levelId);//id
            memberLevelEntity.setCategoryName(name);//名称
            // The percentage becomes a fraction rounded half-up to two places, e.g. "85" gives
            // 0.85 and "87.5" gives 0.88. An empty field gives 1, and a hidden field that still
            // holds text from the prefill is parsed all the same.
            memberLevelEntity.setDiscount(
                    Utils.isEmpty(discount)
                            ? BigDecimal.ONE
                            : new BigDecimal(discount)
                            .divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP));//折扣
            // Uses the same coding as the prefill: 0 is discount and 1 is member price.
            memberLevelEntity.setDiscountType(jrbtnDiscount.isSelected() ? 0 : 1);//折扣类型
            // Always sent as not deleted.
            memberLevelEntity.setIsDeleted(0);//是否删除
            // Yes is sent as 0 and no as 1, as BigDecimal, matching how the prefill reads the
            // value.
            memberLevelEntity.setIsAccumulate(jrbtnYes.isSelected() ? BigDecimal.ZERO : BigDecimal.ONE);//是否积分
            // For example, "100" gives 100.
            memberLevelEntity.setLevelIntegral(Integer.parseInt(initIntegral));//起始积分

            // The same call serves both create and edit; the only difference in what is sent is
            // levelId, which is null for a new category.
            BaseDto baseDto = MemberSynchronized.MemberCategoryInsert(memberLevelEntity);
            if (baseDto.isSuccess()) {
                MessageDialog.show(I18n.t("执行成功"));
                // The category panel is reloaded before the dialog closes, so the list shows the
                // saved change.
                MemberCategoryPanel.instance().load();
                this.dispose();
            } else {
                // On failure the dialog stays open with the input intact and shows the DTO's
                // message.
                MessageDialog.show(baseDto.getMsg().toString());
            }
        });
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // Horizontally there is a label column 20 pixels from the edge, an 18-pixel gap, and a
        // field column where the name, integral and discount fields are 200 pixels wide.
        contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup().addGap(20, 20, 20).addGroup(
                                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jlbName)
                                        .addComponent(jlbStartIntegral)
                                        .addComponent(jlbIntegralType)
                                        .addComponent(jlbIsIntegral)
                                        .addComponent(jlbDiscount, GroupLayout.Alignment.TRAILING))
                        .addGap(18, 18, 18)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jtfName, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                .addComponent(
                                        jtfStartIntegral,
                                        GroupLayout.PREFERRED_SIZE,
                                        200,
                                        GroupLayout.PREFERRED_SIZE)
                                .addGroup(contentPanelLayout.createSequentialGroup()
                                        .addComponent(jrbtnDiscount)
                                        .addGap(18, 18, 18)
                                        .addComponent(jrbtnVipPrice))
                                .addGroup(contentPanelLayout.createSequentialGroup()
                                        .addComponent(
                                                jtfDiscount, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jLabel7))
                                .addGroup(contentPanelLayout.createSequentialGroup()
                                        .addComponent(jrbtnYes)
                                        .addGap(30, 30, 30)
                                        .addComponent(jrbtnNo)))
                        .addContainerGap(72, Short.MAX_VALUE)));
        // Vertically the rows run name, starting integral, discount type, discount and points,
        // mostly 18 pixels apart, beginning 30 pixels from the top.
        contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup().addGap(30, 30, 30).addGroup(
                                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addGroup(contentPanelLayout.createSequentialGroup().addGroup(
                                                        contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                                .addGroup(contentPanelLayout.createSequentialGroup().addGroup(
                                                                                contentPanelLayout.createParallelGroup(
                                                                                                GroupLayout.Alignment.BASELINE)
                                                                                        .addComponent(jlbName)
                                                                                        .addComponent(
                                                                                                jtfName,
                                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                                30,
                                                                                                GroupLayout.PREFERRED_SIZE))
                                                                        .addGap(18, 18, 18)
                                                                        .addComponent(jlbStartIntegral))
                                                                .addComponent(
                                                                        jtfStartIntegral,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        30,
                                                                        GroupLayout.PREFERRED_SIZE))
                                                .addGap(18, 18, 18)
                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jlbIntegralType)
                                                        .addComponent(jrbtnDiscount)
                                                        .addComponent(jrbtnVipPrice))
                                                .addGap(18, 18, 18)
                                                .addComponent(jlbDiscount))
                                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(
                                                        jtfDiscount,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        30,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabel7)))
                        .addGap(18, 18, 18)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jlbIsIntegral)
                                .addComponent(jrbtnYes)
                                .addComponent(jrbtnNo))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        return contentPanel;
    }

    /**
     * 加载对话框
     */
    public static void loadDialog(MemberLevelEntity memberLevelEntity) {
        // Both branches pass the same argument; only the title differs, add for null and edit
        // otherwise.
        if (memberLevelEntity == null) {
            new MemberCategoryInsertDialog(memberLevelEntity, I18n.t("会员分类新增"));
        } else {
            new MemberCategoryInsertDialog(memberLevelEntity, I18n.t("会员分类修改"));
        }
    }
}
