/*
 * Builds the Swing form for creating or editing a member category and saves it through
 * MemberSynchronized.MemberCategoryInsert. Passing an existing MemberLevelEntity keeps it and its
 * levelId, prefills the form from it and turns the save into an edit. Passing null leaves levelId
 * null and starts from defaults. On confirm the handler checks the input and builds a new entity
 * from the fields. On success it reloads MemberCategoryPanel and closes the dialog; on failure the
 * dialog stays open.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.pojo.MemberLevelEntity;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MemberCategoryPanel;
import com.nortania.swing.JBaseDialog2;

import java.awt.Component;
import java.awt.Font;
import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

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
    
    //更新条件
    private Integer levelId;
    
    //是否是编辑的编辑界面
  	private MemberLevelEntity memberLevelEntity;
    
	/**
	 * A null membercategory leaves both memberLevelEntity and levelId null. They are assigned
	 * before initComponents() runs because contentPanel() reads memberLevelEntity to prefill the
	 * fields.
	 */
	protected MemberCategoryInsertDialog(MemberLevelEntity membercategory,String title) {
		super(title);
		if(membercategory!=null){
			this.memberLevelEntity=membercategory;
			this.levelId=membercategory.getLevelId();
		}
		 initComponents();
	}
	
	@Override
	protected Component contentPanel() {
		
	    contentPanel = new JPanel();

	    contentPanel.setPreferredSize(new java.awt.Dimension(370, 230));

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

	    jlbName.setFont(new Font("宋体", 0, 18)); // NOI18N
	    jlbName.setText("类别名称：");

	    jlbStartIntegral.setFont(new Font("宋体", 0, 18)); // NOI18N
	    jlbStartIntegral.setText("起始积分：");
	    NumberSmallDialog.bindListenerForCompanent(jtfStartIntegral, false);
	    NumberSmallDialog.bindListenerForCompanent(jtfDiscount, true);
	    

	    jlbIntegralType.setFont(new Font("宋体", 0, 18)); // NOI18N
	    jlbIntegralType.setText("折扣类型：");

	    jlbDiscount.setFont(new Font("宋体", 0, 18)); // NOI18N
	    jlbDiscount.setText("折扣：");

	    jlbIsIntegral.setFont(new Font("宋体", 0, 18)); // NOI18N
	    jlbIsIntegral.setText("是否积分：");

	    jtfName.setFont(new Font("宋体", 0, 14)); // NOI18N

	    jtfStartIntegral.setFont(new Font("宋体", 0, 14)); // NOI18N



	    jrbtnDiscount.setFont(new Font("宋体", 0, 14)); // NOI18N
	    jrbtnDiscount.setText("折扣");
	    // Defaults for a new category are the discount type and accumulation "yes". A prefilled
	    // entity overrides both below.
	    jrbtnDiscount.setSelected(true);
	    // The two type buttons are not in a ButtonGroup, so this listener keeps them exclusive by
	    // hand. Clicking an already selected JRadioButton would clear it, so it is forced back on.
	    // The discount label, field and unit label "折" are shown only for the discount type.
	    jrbtnDiscount.addActionListener(e->{
	    	jrbtnDiscount.setSelected(true);
	    	jrbtnVipPrice.setSelected(!jrbtnDiscount.isSelected());
	    	jlbDiscount.setVisible(true);
	    	jtfDiscount.setVisible(true);
	    	jLabel7.setVisible(true);
	    });

	    jrbtnVipPrice.setFont(new Font("宋体", 0, 14)); // NOI18N
	    jrbtnVipPrice.setText("会员价");
	    // Mirrors the discount listener: selecting member price clears the discount button and
	    // hides all three discount widgets. Their text is still read on confirm.
	    jrbtnVipPrice.addActionListener(e->{
	    	jrbtnVipPrice.setSelected(true);
	    	jrbtnDiscount.setSelected(!jrbtnVipPrice.isSelected());
	    	jlbDiscount.setVisible(false);
	    	jtfDiscount.setVisible(false);
	    	jLabel7.setVisible(false);
	    });

	    
	    jtfDiscount.setFont(new Font("宋体", 0, 14)); // NOI18N


	    jrbtnYes.setFont(new Font("宋体", 0, 14)); // NOI18N
	    jrbtnYes.setText("是");
	    jrbtnYes.setSelected(true);
	    // Each yes/no button only sets the other to its opposite. Clicking an already selected
	    // "yes" clears it and so selects "no", which makes the pair act as a toggle.
	    jrbtnYes.addActionListener(e->{
	    	jrbtnNo.setSelected(!jrbtnYes.isSelected());
	    });

	    jrbtnNo.setFont(new Font("宋体", 0, 14)); // NOI18N
	    jrbtnNo.setText("否");
	    jrbtnNo.addActionListener(e->{
	    	jrbtnYes.setSelected(!jrbtnNo.isSelected());
	    });
	    
	    // The stored discount is a fraction and is shown as a percentage. For example, 0.85 times
	    // 100 gives 85.00, and that is passed to Utils.toString.
	    if(memberLevelEntity!=null) {
	    	jtfName.setText(memberLevelEntity.getCategoryName());
	    	jtfDiscount.setText(Utils.toString(BigDecimal.valueOf(memberLevelEntity.getDiscount()).multiply(BigDecimal.valueOf(100))));
	    	jtfStartIntegral.setText(Utils.toString(memberLevelEntity.getLevelIntegral()));
	    	// Discount type code 0 selects the discount button and 1 selects member price. Only
	    	// code 1 hides the discount widgets.
	    	jrbtnDiscount.setSelected(Utils.ZERO.equals(memberLevelEntity.getDiscountType()));
	    	jrbtnVipPrice.setSelected(Utils.ONE.equals(memberLevelEntity.getDiscountType()));
	    	if(Utils.ONE.equals(memberLevelEntity.getDiscountType())){
	    		jlbDiscount.setVisible(false);
		    	jtfDiscount.setVisible(false);
		    	jLabel7.setVisible(false); 
	    	}
	    	// The accumulation flag is a Double that is compared after intValue(): 0 means "yes"
	    	// (accumulate points) and 1 means "no".
	    	jrbtnYes.setSelected(Utils.ZERO.equals(memberLevelEntity.getIsAccumulate().intValue()));
	    	jrbtnNo.setSelected(Utils.ONE.equals(memberLevelEntity.getIsAccumulate().intValue()));
	    }
	   

	    jLabel7.setFont(new Font("宋体", 0, 18)); // NOI18N
	    jLabel7.setText("折");
	    
	    // Reads all three text fields trimmed. Name and starting points are always required. The
	    // discount is required only when the discount type is selected.
	    btnConfirm.addActionListener(e->{
	    	String discount = jtfDiscount.getText().trim();
	    	String name = jtfName.getText().trim();
	    	String initIntegral = jtfStartIntegral.getText().trim();
	    	if(Utils.isEmpty(name)||Utils.isEmpty(initIntegral)) {
				MessageDialog.show("类别名称和起始积分不能为空");
				return;
			}
	    	if(jrbtnDiscount.isSelected()&&Utils.isEmpty(discount)) {
				MessageDialog.show("折扣类型，折扣不能为空");
				return;
			}
		    // This local entity hides the field of the same name, so the edited record is never
		    // modified in place. A new object carries levelId, which is null when creating.
		    MemberLevelEntity memberLevelEntity =new MemberLevelEntity();
		    memberLevelEntity.setLevelId(levelId);
			memberLevelEntity.setCategoryName(name);
			// An empty discount is allowed only for the member price type and is stored as 1.
			// Otherwise the percentage is divided by 100 to two decimals with HALF_UP: "85" gives
			// 0.85 and "85.5" gives 0.855, which rounds to 0.86.
			memberLevelEntity.setDiscount(Utils.isEmpty(discount)?1d:new BigDecimal(discount).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP).doubleValue());
			// These are the same codes used when prefilling: type 0 for discount and 1 for member
			// price, accumulation 0 for yes and 1 for no. isDeleted is always written as 0.
			memberLevelEntity.setDiscountType(jrbtnDiscount.isSelected()?0:1);
			memberLevelEntity.setIsDeleted(0);
			memberLevelEntity.setIsAccumulate(jrbtnYes.isSelected()?0d:1d);
			memberLevelEntity.setLevelIntegral(Integer.parseInt(initIntegral));
			BaseDto baseDto = MemberSynchronized.MemberCategoryInsert(memberLevelEntity);
			// On success the category panel is reloaded before the dialog is disposed, so the list
			// shows the saved row. On failure the message from BaseDto is shown and the form keeps
			// its input for another try.
			if(baseDto.isSuccess()) {
				MessageDialog.show("执行成功");
				//修改后
				MemberCategoryPanel.instance().load();
				dispose();
			}else {
				MessageDialog.show(baseDto.getMsg().toString());
			}
	    });

	    // Horizontally there are two columns 20 pixels from the left edge: the labels, then the
	    // inputs with text fields 200 pixels wide. The discount label is right-aligned to sit next
	    // to its field.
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
	    // Vertically the rows are 18 pixels apart and text fields are 30 pixels high. The discount
	    // row aligns its field with the "折" label, so hiding them leaves that row empty.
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
	                            .addComponent(jtfStartIntegral, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
	                        )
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
	 * 	按权限打开会员分类新增或修改对话框
	 */
	public static void loadDialog(MemberLevelEntity MemberLevelEntity){
		// A null entity means a new category, and the add permission is checked. A non-null entity
		// means an edit, and the edit permission is checked. Without the permission the method
		// returns silently without creating a dialog.
		if(MemberLevelEntity==null){
			if(!Common.hasCategoryMemberAdd()){
				return;
			}
			new MemberCategoryInsertDialog(MemberLevelEntity,"会员分类新增");
		}else{
			if(!Common.hasCategoryMemberEdit()){
				return;
			}
			new MemberCategoryInsertDialog(MemberLevelEntity,"会员分类修改");
			
		}
	}

}
