/*
 * Runs the dialog used both to add a member category and to edit one. Passing an existing
 * MemberLevelEntity pre-fills the fields and keeps its level id. On confirm, a new entity is built
 * from the fields and sent through MemberSynchronized.MemberCategoryInsert, carrying a null id
 * when adding and the stored id when editing. After success, the MemberCategoryPanel list is
 * reloaded and the dialog closes. The discount is shown as a percentage and stored as a fraction,
 * and two pairs of radio buttons are kept exclusive by their own listeners.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.pojo.MemberLevelEntity;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MemberCategoryPanel;
import com.nortania.swing.JBaseDialog2;

import java.awt.Component;
import java.awt.Dimension;
import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * 会员类别新增与编辑
 *
 */
public class MemberCategoryInsertDialog extends JBaseDialog2{
    private JPanel contentPanel;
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
     * Null when adding. Otherwise the edited category's id, copied onto the entity sent on confirm
     * so the same call serves both add and edit.
     */
    private Integer levelId;

    /**
     * Set only in edit mode. contentPanel reads it to pre-fill the fields, and confirm builds a
     * fresh entity rather than changing this one.
     */
    private MemberLevelEntity memberLevelEntity;

    /**
     * Stores the entity before initComponents so contentPanel can see it when it fills the fields.
     */
    protected MemberCategoryInsertDialog(MemberLevelEntity membercategory, String title) {
        super(title);
        if (membercategory != null) {
            this.memberLevelEntity = membercategory;
            this.levelId = membercategory.getLevelId();
        }
        initComponents();
    }
    @Override
    protected Component contentPanel() {
        contentPanel = new JPanel();
        // Fixed preferred size of 370 by 230 for the content area.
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
        jlbName.setText("类别名称：");

        jlbStartIntegral.setFont(FontConfig.baseFont_18);
        jlbStartIntegral.setText("起始积分：");
        NumberSmallDialog.bindListenerForCompanent(jtfStartIntegral,false);
        NumberSmallDialog.bindListenerForCompanent(jtfDiscount,true);


        jlbIntegralType.setFont(FontConfig.baseFont_18);
        jlbIntegralType.setText("折扣类型：");

        jlbDiscount.setFont(FontConfig.baseFont_18);
        jlbDiscount.setText("折扣：");

        jlbIsIntegral.setFont(FontConfig.baseFont_18);
        jlbIsIntegral.setText("是否积分：");

        jtfName.setFont(FontConfig.baseFont_14);

        jtfStartIntegral.setFont(FontConfig.baseFont_14);

        jrbtnDiscount.setFont(FontConfig.baseFont_14);
        jrbtnDiscount.setText("折扣");
        jrbtnDiscount.setSelected(true);
        // The discount and member-price buttons share no ButtonGroup, so each listener forces its
        // own button on and the other off. Clicking the selected button again therefore cannot
        // deselect it.
        jrbtnDiscount.addActionListener(e->{
            jrbtnDiscount.setSelected(true);
            jrbtnVipPrice.setSelected(!jrbtnDiscount.isSelected());
            //折扣的时候，折扣框存在
            jlbDiscount.setVisible(true);
            jtfDiscount.setVisible(true);
            jLabel7.setVisible(true);
        });


        jrbtnVipPrice.setFont(FontConfig.baseFont_14);
        jrbtnVipPrice.setText("会员价");
        jrbtnVipPrice.addActionListener(e->{
            jrbtnVipPrice.setSelected(true);
            jrbtnDiscount.setSelected(!jrbtnVipPrice.isSelected());
            //选择会员价的时候，上一次折扣的组件不存在
            jlbDiscount.setVisible(false);
            jtfDiscount.setVisible(false);
            jLabel7.setVisible(false);
        });

        jtfDiscount.setFont(FontConfig.baseFont_14);

        jrbtnYes.setFont(FontConfig.baseFont_14);
        jrbtnYes.setText("是");
        jrbtnYes.setSelected(true);
        // Each listener sets the other button to the opposite of this one's state. After any
        // click, exactly one of yes and no is selected.
        jrbtnYes.addActionListener(e->{
            jrbtnNo.setSelected(!jrbtnYes.isSelected());
        });

        jrbtnNo.setFont(FontConfig.baseFont_14);
        jrbtnNo.setText("否");
        jrbtnNo.addActionListener(e->{
            jrbtnYes.setSelected(!jrbtnNo.isSelected());
        });

        if(memberLevelEntity!=null){
            jtfName.setText(memberLevelEntity.getCategoryName());
            // The stored discount is a fraction and is shown as a percentage. For example, a
            // stored 0.85 becomes 85.00 before Utils.toString formats it.
            jtfDiscount.setText(Utils.toString(memberLevelEntity.getDiscount().multiply(BigDecimal.valueOf(100))));
            jtfStartIntegral.setText(Utils.toString(memberLevelEntity.getLevelIntegral()));
            // Discount type 0 selects the discount button and 1 selects member price. For type 1,
            // the discount row is also hidden, matching what the member-price listener does.
            jrbtnDiscount.setSelected(Utils.ZERO.equals(memberLevelEntity.getDiscountType()));
            jrbtnVipPrice.setSelected(Utils.ONE.equals(memberLevelEntity.getDiscountType()));
            if(Utils.ONE.equals(memberLevelEntity.getDiscountType())){
                jlbDiscount.setVisible(false);
                jtfDiscount.setVisible(false);
                jLabel7.setVisible(false);
            }
            // For the accumulate flag, 0 means yes and 1 means no. It is stored as a BigDecimal,
            // so it is compared through intValue.
            jrbtnYes.setSelected(Utils.ZERO.equals(memberLevelEntity.getIsAccumulate().intValue()));
            jrbtnNo.setSelected(Utils.ONE.equals(memberLevelEntity.getIsAccumulate().intValue()));

        }

        jLabel7.setFont(FontConfig.baseFont_18);
        jLabel7.setText("%");

        btnConfirm.addActionListener(e->{
            // Name, discount and starting points are trimmed. The starting points text must be
            // plain digits for Integer.parseInt below.
            String discount = jtfDiscount.getText().trim();
            String name = jtfName.getText().trim();
            String initIntegral=jtfStartIntegral.getText().trim();
            if(Utils.isEmpty(name)||Utils.isEmpty(initIntegral)){
                MessageDialog.show("类别名称和起始积分不能为空");
                return;
            }


            // A discount is required only in discount mode. In member-price mode the hidden field
            // may be empty.
            if(jrbtnDiscount.isSelected()&&Utils.isEmpty(discount)){
                MessageDialog.show("折扣类型，折扣不能为空");
                return;
            }
            MemberLevelEntity memberLevelEntity = new MemberLevelEntity();
            memberLevelEntity.setLevelId(levelId);
            memberLevelEntity.setCategoryName(name);

            // The percentage text is divided by 100 to two places with half-up rounding: "85"
            // gives 0.85 and "85.5" gives 0.855, which rounds to 0.86. An empty field gives 1. Any
            // text left in the hidden field is still converted in member-price mode, and
            // non-numeric text makes new BigDecimal throw.
            memberLevelEntity.setDiscount(Utils.isEmpty(discount)?BigDecimal.ONE:new BigDecimal(discount).divide(BigDecimal.valueOf(100),2, BigDecimal.ROUND_HALF_UP));
            // Written back with the same codes used when pre-filling: 0 for discount and 1 for
            // member price, and 0 for accumulating points and 1 for not.
            memberLevelEntity.setDiscountType(jrbtnDiscount.isSelected() ? 0 : 1);
            memberLevelEntity.setIsDeleted(0);
            memberLevelEntity.setIsAccumulate(jrbtnYes.isSelected() ? BigDecimal.ZERO : BigDecimal.ONE);
            memberLevelEntity.setLevelIntegral(Integer.parseInt(initIntegral));

            BaseDto baseDto = MemberSynchronized.MemberCategoryInsert(memberLevelEntity);
            if (baseDto.isSuccess()) {
                MessageDialog.show("执行成功");
                // Reloads the shared category panel so the list shows the change before the dialog
                // closes.
                MemberCategoryPanel.instance().load();
                dispose();
            } else {
                // On failure the dialog stays open with its inputs, so the user can correct them
                // and confirm again.
                MessageDialog.show(baseDto.getMsg().toString());
            }
        });
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                    .addGap(20, 20, 20)
                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jlbName)
                        .addComponent(jlbStartIntegral)
                        .addComponent(jlbIntegralType)
                        .addComponent(jlbIsIntegral)
                        .addComponent(jlbDiscount, GroupLayout.Alignment.TRAILING))
                    .addGap(18, 18, 18)
                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jtfName, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jtfStartIntegral, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                            .addComponent(jrbtnDiscount)
                            .addGap(18, 18, 18)
                            .addComponent(jrbtnVipPrice))
                        .addGroup(contentPanelLayout.createSequentialGroup()
                            .addComponent(jtfDiscount, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jLabel7))
                        .addGroup(contentPanelLayout.createSequentialGroup()
                            .addComponent(jrbtnYes)
                            .addGap(30, 30, 30)
                            .addComponent(jrbtnNo)))
                    .addContainerGap(72, Short.MAX_VALUE))
        );
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                    .addGap(30, 30, 30)
                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                            .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addGroup(contentPanelLayout.createSequentialGroup()
                                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlbName)
                                        .addComponent(jtfName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                    .addGap(18, 18, 18)
                                    .addComponent(jlbStartIntegral))
                                .addComponent(jtfStartIntegral, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                            .addGap(18, 18, 18)
                            .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jlbIntegralType)
                                .addComponent(jrbtnDiscount)
                                .addComponent(jrbtnVipPrice))
                            .addGap(18, 18, 18)
                            .addComponent(jlbDiscount))
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jtfDiscount, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel7)))
                    .addGap(18, 18, 18)
                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jlbIsIntegral)
                        .addComponent(jrbtnYes)
                        .addComponent(jrbtnNo))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        return contentPanel;
    }


    /**
     * Picks the title by whether an entity is given. A null entity opens add mode and a non-null
     * one opens edit mode.
     */
    public static void loadDialog(MemberLevelEntity membercategory) {
        if (membercategory == null) {
            new MemberCategoryInsertDialog( membercategory , "会员分类新增");
        } else {
            new MemberCategoryInsertDialog( membercategory , "会员分类修改");
        }
    }


}
