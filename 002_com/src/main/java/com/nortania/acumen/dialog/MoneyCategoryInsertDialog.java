/*
 * A form for adding or editing one money category (a name plus an exchange rate), backed by a
 * remote call and a local SQLite copy. loadDialog picks the mode by passing one of two literal
 * titles, and the confirm listener compares the stored title against those same literals. On
 * confirm, the trimmed inputs go to MoneyCategorySynchronized.insertMoneyCategory. Only when its
 * returnCode is "ok" does the code update the local store, show a message, queue an operate-log
 * entry, close the dialog and reload the shared MoneyCategoryPanel.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MoneyCategorySynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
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
import javax.swing.SwingUtilities;

public class MoneyCategoryInsertDialog extends JBaseDialog2{

	private JPanel contentPanel;
	//修改对象
	private MoneyCategoryEntity moneyCategoryEntity;
	/**
	 * Seed values for the two text fields; in add mode they stay null, so the fields start empty.
	 * The confirm listener reads the typed text into locals of the same names, so these fields are
	 * never written after construction.
	 */
	private  String name ;
	private  String exchange;
	
	/**
	 * Acts as the mode switch: it is compared against the literal titles that loadDialog passes,
	 * to choose add or edit behaviour on confirm.
	 */
	private String titl;
	
	/**
	 * With a null entity, name, exchange and moneyCategoryEntity all stay null, which is the add
	 * mode. Otherwise they are copied before initComponents is called.
	 */
	protected MoneyCategoryInsertDialog(MoneyCategoryEntity moneyCategoryEntity, String titl) {
		super(titl);
		this.titl = titl;
		if(moneyCategoryEntity != null) {
			this.name = moneyCategoryEntity.getName();
			this.exchange = moneyCategoryEntity.getExchange().toString();
			this.moneyCategoryEntity = moneyCategoryEntity;
		}
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		contentPanel = new JPanel();
		JLabel jlbName = new JLabel();
		JLabel jlbExchange = new JLabel();
		JTextField jtfName = new JTextField();
		JTextField jtfExchange = new JTextField();
		
		jlbName.setFont(FontConfig.baseFont_18);
		jlbName.setText(I18n.t("币种名称："));
		jlbExchange.setFont(FontConfig.baseFont_18);
		jlbExchange.setText(I18n.t("汇率："));
		
		jtfName.setFont(FontConfig.baseFont_14);
		jtfExchange.setFont(FontConfig.baseFont_14);
		NumberSmallDialog.bindListenerForCompanent(jtfExchange, true);
		
		jtfName.setText(name);
		jtfExchange.setText(exchange);
		
		btnCancel.setText(I18n.t("取消"));
        btnConfirm.setText(I18n.t("确定"));
        
        // Reads the current text fresh on every press. When either field is blank after trimming,
        // it only shows a message and leaves the dialog open.
        btnConfirm.addActionListener(e->{
        	String exchange = jtfExchange.getText().trim();
			String name = jtfName.getText().trim();
			if(Utils.isEmpty(exchange) || Utils.isEmpty(name)) {
				MessageDialog.show(I18n.t("参数不能为空"));
				return;
			}
			// A new currency is sent with sort -1, while edit keeps the entity's current sort.
			// Edit mode needs moneyCategoryEntity to be non-null, which loadDialog ensures by
			// choosing the edit title only for a non-null entity.
			Integer sort = -1;
			if("币种编辑".equals(titl)){
				sort = moneyCategoryEntity.getSort();
			}
			// Add and edit both go through this same call, differing only in the sort sent and the
			// local follow-up. For any returnCode other than "ok", nothing else runs and the
			// dialog stays open.
			JSONObject moneyCategory = MoneyCategorySynchronized.insertMoneyCategory(name, Utils.parseBigDecimal(exchange), sort);	
			if("ok" .equals(moneyCategory.getString("returnCode"))) {		
				if("币种新增".equals(titl)) {
					List<MoneyCategoryEntity> arrayList = new ArrayList<>();
					// The local row is built from the response's "message" payload, not from the
					// typed fields.
					MoneyCategoryEntity categoryEntity = moneyCategory.getObject("message", MoneyCategoryEntity.class);
					arrayList.add(categoryEntity);
					GetSqlite.getMoneyCategoryService().insertMoneyCategory(arrayList);
					MessageDialog.show(I18n.t("新增成功"));
					// The log entry is queued with invokeLater, so it runs after this listener
					// returns.
					SwingUtilities.invokeLater(() -> {
						Common.addOperateLog(9, "新增币种", null, Session.getUserId(), null, String.format(I18n.t("新增币种《%s》成功"), categoryEntity.getName()), null);
					});
				}else {
					// Edit mutates the caller's entity in place before updating it locally, so the
					// object given to loadDialog carries the new name and rate.
					moneyCategoryEntity.setName(name);
					moneyCategoryEntity.setExchange(Utils.parseBigDecimal(exchange));
					GetSqlite.getMoneyCategoryService().UpdateMoneyCategoryByParams(moneyCategoryEntity);
					MessageDialog.show(I18n.t("编辑成功"));
					SwingUtilities.invokeLater(() -> {
						Common.addOperateLog(9, "编辑币种", null, Session.getUserId(), null, String.format(I18n.t("编辑币种《%s》成功"), moneyCategoryEntity.getName()), null);
					});
				}
				this.dispose();
				MoneyCategoryPanel.instance().load();
			}
        });
        // Labels share a right-aligned column and the fields a left-aligned one with preferred
        // width 180 that can stretch, inside 20px side margins.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
    		contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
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
        // Each label sits on its field's baseline, and the fields are fixed at 30px tall, with
        // 30px above the first row and 20px below the second.
        contentPanelLayout.setVerticalGroup(
    		contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                	.addGap(30, 30, 30)
                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jlbName)
                        .addComponent(jtfName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    )
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jtfExchange,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jlbExchange))
                    .addGap(20, 20, 20)
            	)
            );
		return contentPanel;
	}
	
 	/**
 	 * The dialog is constructed here and not returned. A null entity opens the add form; any other
 	 * entity opens the edit form for it.
 	 */
 	public static void loadDialog(MoneyCategoryEntity moneyCategory) {
 		if(moneyCategory == null) {
 			new MoneyCategoryInsertDialog(moneyCategory, "币种新增");
 		}else {
 			new MoneyCategoryInsertDialog(moneyCategory, "币种编辑");
 		}
	}

}
