/*
 * Adds a top-level category (type 1) or a sub-category (type 2), or renames an existing category
 * (type 3). loadDialog clears the static categoryEntity, builds the dialog for the given type and
 * returns whatever categoryEntity then holds. The confirm handler builds that entity, sends it to
 * MerchantFoodSynchronized.insertFoodCategoryById and, on an "ok" reply, writes it to local SQLite
 * through GetSqlite. It then reloads the category list, records an operation log and closes the
 * dialog. On failure it leaves categoryEntity null.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MerchantFoodSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MerchantFoodInfoPanel;
import com.nortania.swing.JBaseDialog2;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

public class FoodCategoryInsertDialog extends JBaseDialog2 {

	
	/**
	 * Holds the parent category for type 2 and the category being renamed for type 3; it is null
	 * for type 1.
	 */
	private FoodCategoryEntity foodCategoryEntity;
	
	/**
	 * A static result shared by every instance; loadDialog clears it before each use, and only the
	 * confirm handler sets it.
	 */
	private static FoodCategoryEntity categoryEntity;
	
	/**
	 * Defaults to 1; the constructor changes it only for types 2 and 3.
	 */
	private Integer type = 1;//1 新增大分类;2 新增小分类;3 修改分类名称;
	
	private javax.swing.JPanel contentPanel;
    private javax.swing.JLabel jlbCategoryName;
    private javax.swing.JTextField jtfCahtegoryName;
	
	
	/**
	 * A type other than 1, 2 or 3 creates no dialog and returns null; a null type throws when it
	 * is unboxed for the comparison.
	 */
	public static FoodCategoryEntity loadDialog(FoodCategoryEntity foodCategoryEntity, Integer type) {
		categoryEntity = null;
		if(type == 1){
			new FoodCategoryInsertDialog("新增大分类",foodCategoryEntity,type);
		}else if(type == 2){
			new FoodCategoryInsertDialog("新增小分类",foodCategoryEntity,type);
		}else if(type == 3){
			new FoodCategoryInsertDialog(I18n.t("编辑分类"),foodCategoryEntity,type);
		}
	
		return categoryEntity;
	}
	
	/**
	 * Both fields are assigned before initComponents, and contentPanel reads both of them.
	 */
	protected FoodCategoryInsertDialog(String title, FoodCategoryEntity foodCategoryEntity, Integer type) {
		super(title);
		if(type == 1){
			this.type= 1;
			this.foodCategoryEntity = null;
		}else if(type == 2){
			this.type = 2;
			this.foodCategoryEntity = foodCategoryEntity;
		}else if(type == 3){
			this.foodCategoryEntity = foodCategoryEntity;
			this.type = 3;
		}
		initComponents();
	}
	
	@Override
	protected Component contentPanel() {
		 	contentPanel = new javax.swing.JPanel();
	        jlbCategoryName = new javax.swing.JLabel();
	        jtfCahtegoryName = new javax.swing.JTextField();

	        
	        jlbCategoryName.setFont(FontConfig.baseFont_18);
	        jlbCategoryName.setText(I18n.t("分类名称："));

	        jtfCahtegoryName.setFont(FontConfig.baseFont_14);
	        
	        // In rename mode the field starts with the current name.
	        if(type == 3) {
	        	jtfCahtegoryName.setText(foodCategoryEntity.getName());
	        }
	        
	        btnConfirm.addActionListener(e -> {
	            // A blank or whitespace-only name shows a message and keeps the dialog open,
	            // leaving categoryEntity as it was.
	            String categoryName = jtfCahtegoryName.getText().trim();
                if (Utils.isEmpty(categoryName)) {
                    MessageDialog.show(I18n.t("分类名称不能为空"));
                }else{
                	// The entity is built by type. A sub-category points at its parent's id. A
                	// rename keeps the original id and parent id. A top-level category is sent
                	// with categoryId 1.
                	categoryEntity = new FoodCategoryEntity();
                	
                	if(type == 2){
            			categoryEntity.setCategoryId(foodCategoryEntity.getId());
            			categoryEntity.setName(categoryName);
            		}else if(type == 3){
            			categoryEntity.setId(foodCategoryEntity.getId());
            			categoryEntity.setCategoryId(foodCategoryEntity.getCategoryId());
            			categoryEntity.setName(categoryName);
            		}else{
            			//增加大分类的时候
            			categoryEntity.setName(categoryName);
            			categoryEntity.setCategoryId(1);
            		}

                	// On "ok" the categoryId from the reply becomes the entity's id; this also
                	// overwrites the id kept for a rename.
                	JSONObject jsonObject = MerchantFoodSynchronized.insertFoodCategoryById(categoryEntity);
                	if("ok".equals(jsonObject.getString("returnCode"))){
                		Integer categoryId = jsonObject.getInteger("categoryId");
		            	categoryEntity.setId(categoryId);
		            	if(type == 3){
		            		//修改分类
		            		GetSqlite.getFoodCategoryService().updateFoodCategory(categoryEntity);
		            	}else{
		            		// Converts the reply's "foodCategory" object into an entity; only the
		            		// top-level branch below uses it.
		            		FoodCategoryEntity foodCategory = JSON.parseObject(JSON.toJSONString(jsonObject.getJSONObject("foodCategory")), FoodCategoryEntity.class);
		            		//添加分类
		            		if(type == 2){
		    	        		GetSqlite.getFoodCategoryService().insertFoodCategory(categoryEntity);
		    	        	}else{
		    	        		//大分类需要往出单独保存一个小分类
		    	        		GetSqlite.getFoodCategoryService().insertFoodCategory(categoryEntity);
		    	        		// A top-level insert stores two local rows: the category itself
		    	        		// and the sub-category object from the server reply.
		    	        		GetSqlite.getFoodCategoryService().insertFoodCategory(foodCategory);
		    	        		// The remark carries that sub-category's id as text, so callers of
		    	        		// loadDialog can reach it through the returned entity.
		    	        		categoryEntity.setRemark(foodCategory.getId().toString());
		    	        	}
		            	}
		            	
		            } else {
	                	// Clearing the result makes loadDialog return null; the server's message
	                	// is shown and the dialog stays open.
	                	categoryEntity = null;
		            	MessageDialog.show(jsonObject.getString("message"));
	                	return;
	                }
	            	MessageDialog.show(I18n.t("保存成功"));
	            	//刷新分类列表
            		SwingUtilities.invokeLater(() -> MerchantFoodInfoPanel.reloadCategoryAll());
            		
            		// The log entry and the panel reload are queued on the event thread to run
            		// after this handler, and they read the static categoryEntity at that time.
            		SwingUtilities.invokeLater(() -> {
                        Common.addOperateLog(9, "新增编辑菜品分类", null, Session.getUserId(), null, String.format(I18n.t("新增编辑菜品分类《%s》成功"), categoryEntity.getName()), null);
                		Session.loadSelectFoodsPanel();
                    });
	                // The dialog is disposed right after the two follow-up tasks are queued.
	                dispose();
                }
	        });
	        
	        
	        
	        // A single row holds the label and a name field 220 wide and 30 high, aligned on their
	        // baselines.
	        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
	        contentPanel.setLayout(contentPanelLayout);
	        contentPanelLayout.setHorizontalGroup(
	        		contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	                .addGroup(contentPanelLayout.createSequentialGroup()
	                    .addGap(20, 20, 20)
	                    .addComponent(jlbCategoryName)
	                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                    .addComponent(jtfCahtegoryName, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
	                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	        );
	        contentPanelLayout.setVerticalGroup(
		        contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
		                .addGroup(contentPanelLayout.createSequentialGroup()
		                    .addGap(30, 30, 30)
		                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		                        .addComponent(jlbCategoryName, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
		                        .addComponent(jtfCahtegoryName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
		                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		    );
	        return contentPanel;
	}


	
}
