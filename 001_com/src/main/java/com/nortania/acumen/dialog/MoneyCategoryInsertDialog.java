/*
 * Adds or edits a currency from a name and an exchange rate. loadDialog chooses the mode by
 * passing one of two title strings, and the confirm handler compares the stored title against
 * those same literals to branch. The constructor copies an existing entity's values into fields
 * before initComponents(), so contentPanel() can prefill the text fields. On confirm the values go
 * to MoneyCategorySynchronized, and only an "ok" returnCode leads to the local database write,
 * disposal and reload of MoneyCategoryPanel.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MoneyCategorySynchronized;
import com.nortania.acumen.pojo.MoneyCategoryEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MoneyCategoryPanel;
import com.nortania.swing.JBaseDialog2;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

//币种新增/弹出框
public class MoneyCategoryInsertDialog extends JBaseDialog2 {
	
	private JPanel contentPanel;
	/**
	 * Set only in edit mode; stays null when adding.
	 */
	private MoneyCategoryEntity moneyCategoryEntity;
	private String name;
	private String exchange;
	/**
	 * Mode switch: must equal the exact title literal passed by loadDialog, or neither branch in
	 * the handler matches as intended.
	 */
	private String titl;

	@Override
	protected Component contentPanel() {
		contentPanel = new JPanel();
		JLabel jlbName = new JLabel();
		JLabel jlbExchange = new JLabel();
		JTextField jtfName = new JTextField();
		JTextField jtfExchange = new JTextField();
		
		jlbName.setFont(new java.awt.Font("宋体", 0, 18));
		jlbName.setText("币种名称：");
		jlbExchange.setFont(new java.awt.Font("宋体", 0, 18));
		jlbExchange.setText("汇率：");
		jtfName.setFont(new java.awt.Font("宋体", 0, 14));
		jtfExchange.setFont(new java.awt.Font("宋体", 0, 14));	
		//调用方法 数字键盘事件
		NumberSmallDialog.bindListenerForCompanent(jtfExchange, true);
		jtfName.setText(name);
		jtfExchange.setText(exchange);
		btnCancel.setText("取消");
		btnConfirm.setText("确定");
		
		// 确定按钮
		btnConfirm.addActionListener(e -> {
			// These locals shadow the fields and hold the trimmed text the user typed, not the
			// prefilled values.
			String exchange = jtfExchange.getText().trim();
			String name = jtfName.getText().trim();
			if (!Utils.isEmpty(exchange) && !Utils.isEmpty(name)) {
				// Adding sends a sort of -1; editing keeps the entity's existing sort.
				Integer sort=-1;//排序号
				if("币种编辑".equals(titl)) {
					sort=moneyCategoryEntity.getSort();
				}
				// Both modes go through the same call with name, parsed rate and sort; only the
				// sort differs between them.
				JSONObject moneyCategory = MoneyCategorySynchronized.insertMoneyCategory(name, Double.valueOf(exchange),sort);
				// Any other returnCode leaves the dialog open and shows no message.
				if("ok".equals(moneyCategory.getString("returnCode"))) {
					if("币种新增".equals(titl)) {
						List<MoneyCategoryEntity> arrayList = new ArrayList<MoneyCategoryEntity>();
						// The entity from the reply's "message" field is what gets stored locally.
						MoneyCategoryEntity categoryEntity = moneyCategory.getObject("message", MoneyCategoryEntity.class);
						arrayList.add(categoryEntity);//存入list中
						GetSqlite.getMoneyCategoryService().insertMoneyCategory(arrayList);
						MessageDialog.show("新增成功");
						
						
					}else {
						// Edit mode changes the caller's entity object in place before saving it.
						moneyCategoryEntity.setName(name);
						moneyCategoryEntity.setExchange(Double.valueOf(exchange));
						GetSqlite.getMoneyCategoryService().UpdateMoneyCategoryByParams(moneyCategoryEntity);
						MessageDialog.show("编辑成功");
					}
					// The list panel is reloaded after the dialog closes so it shows the new or
					// changed row.
					dispose();
					MoneyCategoryPanel.instance().load();
				}
			} else {
				MessageDialog.show("参数不能为空");
			}
					
		});
		
		// Labels sit right-aligned in one column and the two fields share a column with preferred
		// width 180.
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
		            .addGroup(contentPanelLayout.createSequentialGroup()
		                .addGap(20, 20, 20)
		                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
		                    .addComponent(jlbName)
		                    .addComponent(jlbExchange))
		                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
		                    .addComponent(jtfName, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
		                    .addComponent(jtfExchange, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE))
		                .addContainerGap(20, Short.MAX_VALUE))
		);
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addGap(30, 30, 30)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jlbName)
						.addComponent(jtfName, GroupLayout.PREFERRED_SIZE, 30,GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(jtfExchange, GroupLayout.PREFERRED_SIZE, 30,GroupLayout.PREFERRED_SIZE)
							.addComponent(jlbExchange))
					.addGap(20, 20, 20))
		);
		return contentPanel;
	}
	
	//加载币种新增/编辑弹出框
	public static void loadDialog(MoneyCategoryEntity moneyCategory) {
		// A null entity means add mode; any entity means edit mode.
		if(moneyCategory==null) {
			new MoneyCategoryInsertDialog(moneyCategory,"币种新增");
		}else {
			new MoneyCategoryInsertDialog(moneyCategory,"币种编辑");
		}
	}
	
	protected MoneyCategoryInsertDialog(MoneyCategoryEntity moneyCategoryEntity,String tit) {
		super(tit);
		titl=tit;
		if (moneyCategoryEntity!=null) {
			this.name=moneyCategoryEntity.getName();
			// Edit mode needs a non-null exchange, since toString() is called on it.
			this.exchange=moneyCategoryEntity.getExchange().toString();
			this.moneyCategoryEntity=moneyCategoryEntity;
		}
		// Runs last, after the fields are set, because contentPanel() reads name and exchange.
		initComponents();
	}
}
