/*
 * Shows a form for adding or editing one taste (name, type, price, quick-display flag, remark) and
 * saves it through a remote call before writing it to local storage. loadDialog puts the entity to
 * edit, or a fresh TasteEntity when given null, into a static field and then constructs the
 * dialog. contentPanel builds the form, fills it from that field and wires the confirm button. On
 * confirm the form values are copied back into the same entity and sent with
 * MerchantFoodSynchronized.editFoodTaste. Only an "ok" returnCode makes the local taste service
 * save the entity and refreshes the food and taste panels.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MerchantFoodSynchronized;
import com.nortania.acumen.changedata.TasteEntity;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.TasteTypeEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MerchantFoodTastePanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;
import com.nortania.swing.JRadioButton;

import java.awt.Component;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/**
 * 口味-新增/编辑
 */
public class MerchantTasteEditDialog extends JBaseDialog2{
	
	private JPanel contentPanel;
	private JScrollPane jScrollPane1;
	private JLabel jlbRemark;
	private JLabel jlbShow;
	private JLabel jlbTasteName;
	private JLabel jlbTastePrice;
	private JTextArea jtaRemark;
	private JComboBox<JOption> comboBoxType;
	private JTextField jtfTasteName;
	private JTextField jtfTastePrice;
	private JRadioButton rbtnNo;
	private JRadioButton rbtnYes;
	/**
	 * Shared by every instance of the dialog, so the most recent loadDialog call decides which
	 * entity the form shows and which entity the confirm handler writes into.
	 */
	private static TasteEntity tasteEntity;
	
	/**
	 * A null argument means "add": a new entity is created here, so the form and the save handler
	 * never see null, and its missing id later marks it as new. The title is chosen before
	 * construction because the constructor passes it to the base dialog.
	 */
	public static void loadDialog(TasteEntity tasteEntity) {
		MerchantTasteEditDialog.tasteEntity = tasteEntity;
		String title;
		if (tasteEntity == null) {
			MerchantTasteEditDialog.tasteEntity = new TasteEntity();
			title = "新增口味";
		} else {
			title = "编辑口味";
		}
		new MerchantTasteEditDialog(title);
	}
	
	protected MerchantTasteEditDialog(String title) {
		super(title);
		initComponents();
	}
	
	@Override
	protected Component contentPanel() {
		contentPanel = new JPanel();
        jlbTasteName = new JLabel();
        jlbTastePrice = new JLabel();
        jlbShow = new JLabel();
        jlbRemark = new JLabel();
        jtfTasteName = new JTextField();
        jtfTastePrice = new JTextField();
        rbtnNo = new JRadioButton();
        rbtnYes = new JRadioButton();
        jScrollPane1 = new JScrollPane();
        jtaRemark = new JTextArea();
        comboBoxType = new JComboBox<JOption>();
        
        JLabel lblType = new JLabel();
        
		jlbTasteName.setFont(FontConfig.baseFont_18);
        jlbTasteName.setText(I18n.t("口味名称："));
        jlbTastePrice.setFont(FontConfig.baseFont_18);
        jlbTastePrice.setText(I18n.t("口味价格："));
        jlbShow.setFont(FontConfig.baseFont_18);
        jlbShow.setText(I18n.t("快捷显示："));
        jlbRemark.setFont(FontConfig.baseFont_18);
        jlbRemark.setText(I18n.t("口味备注："));
        
        // The options are the locally stored taste types, in the order getTypeList returns them.
        // The combo position, not the option value, is what gets stored as the taste type, so the
        // list order and the stored type numbers must line up.
        List<TasteTypeEntity> typeList = GetSqlite.getTasteService().getTypeList();
        JOption[] jOptions = typeList.stream()
        		.map(t -> new JOption(t.getName(), t.getType())).toArray(JOption[]::new);
        
        lblType.setFont(FontConfig.baseFont_18);
        lblType.setText(I18n.t("口味类型："));
        comboBoxType.setModel(jOptions);
        comboBoxType.setFont(FontConfig.baseFont_14);
        
        jtfTasteName.setFont(FontConfig.baseFont_14);
        jtfTastePrice.setFont(FontConfig.baseFont_14);
        rbtnNo.setFont(FontConfig.baseFont_14);
        rbtnNo.setText(I18n.t("否"));
        rbtnYes.setFont(FontConfig.baseFont_14);
        rbtnYes.setText(I18n.t("是"));
        // The two radio buttons are paired by hand: each listener sets the other button to the
        // opposite of its own state, so after a click the pair shows opposite values.
        rbtnNo.addActionListener(e -> {
        	boolean selected = rbtnNo.isSelected();
        	if (selected) {
        		rbtnYes.setSelected(false);
        	} else {
        		rbtnYes.setSelected(true);
        	}
        });
        rbtnYes.addActionListener(e -> {
        	boolean selected = rbtnYes.isSelected();
        	if (selected) {
        		rbtnNo.setSelected(false);
        	} else {
        		rbtnNo.setSelected(true);
        	}
        });
        // These are the defaults for a new taste: the price shows Utils.ZERO and quick display
        // starts at "no". The edit branch below overwrites both.
        jtfTastePrice.setText(Utils.toString(Utils.ZERO));
        NumberSmallDialog.bindListenerForCompanent(jtfTastePrice, true);
        rbtnNo.setSelected(true);
        
        jtaRemark.setColumns(20);
        jtaRemark.setFont(FontConfig.baseFont_14);
        jtaRemark.setRows(5);
        jtaRemark.setLineWrap(true);
        jtaRemark.setWrapStyleWord(true);
        jScrollPane1.setViewportView(jtaRemark);
        
        if (tasteEntity != null) {
        	jtfTasteName.setText(tasteEntity.getTitle());
	        jtfTastePrice.setText(Utils.toString(tasteEntity.getCostFee()));
	        jtaRemark.setText(tasteEntity.getDescription());
	        Integer isshortcut = tasteEntity.getIsshortcut();
	        // A null or 0 isshortcut reads as "no"; any other value, for example 1, selects "yes".
	        if (isshortcut == null || isshortcut == 0) {
	        	rbtnNo.setSelected(true);
	        	rbtnYes.setSelected(false);
	        } else {
	        	rbtnNo.setSelected(false);
	        	rbtnYes.setSelected(true);
	        }
	        // A missing type falls back to Utils.ZERO, and the value is used directly as the combo
	        // index. For example, type 2 selects the third option, and a type at or past the
	        // option count has no matching entry.
	        Integer type = tasteEntity.getType() == null ? Utils.ZERO : tasteEntity.getType();
	        comboBoxType.setSelectedIndex(type);
	    }
        btnConfirm.addActionListener(e -> {
            String tasteName = jtfTasteName.getText();
            // The name is the only field checked before saving; an empty name stops the save and
            // leaves the dialog open for correction.
            if (Utils.isEmpty(tasteName)) {
                MessageDialog.show(I18n.t("口味名称不能为空!"));
                return;
            }
            Double price = Utils.parseDouble(jtfTastePrice.getText());
            // Quick display is stored as 1 for "yes" and 0 for "no", which matches how the load
            // step reads it back.
            Integer shortCut = rbtnYes.isSelected() ? 1 : 0;
            tasteEntity.setTitle(tasteName);
            tasteEntity.setCostFee(price);
            tasteEntity.setIsshortcut(shortCut);
            tasteEntity.setDescription(jtaRemark.getText());
            tasteEntity.setType(comboBoxType.getSelectedIndex());
            // A null id marks a new taste: it gets the Utils.ZERO deleted flag and, if its sort is
            // unset, the Utils.ZERO sort value before being sent. Existing tastes keep both
            // values.
            if (tasteEntity.getId() == null) {
            	tasteEntity.setDeleted(Utils.ZERO);
            	if (tasteEntity.getSort() == null)	tasteEntity.setSort(Utils.ZERO);
            }
            // The remote edit runs first, and its JSON decides everything after it. A returnCode
            // of "ok" leads to the local save; any other code shows the server's message field
            // instead.
            JSONObject jsonObject = MerchantFoodSynchronized.editFoodTaste(tasteEntity);
            String returnCode = jsonObject.getString("returnCode");
            if ("ok".equals(returnCode)) {
            	// After the local save, the food selection panel is reloaded and taste display is
            	// turned on. The operation log entry (type 9, with the taste name) is then queued
            	// on the event thread, so it runs after this handler returns.
            	GetSqlite.getTasteService().editTaste(tasteEntity);
            	Session.loadSelectFoodsPanel();
            	Common.flavorVisible(true);
                MessageDialog.show(I18n.t("执行成功！"));
                SwingUtilities.invokeLater(() -> Common.addOperateLog(9, "新增编辑菜品口味", null, Session.getUserId(), null,
                		String.format(I18n.t("新增编辑菜品口味《%s》成功"), tasteName), null));
            } else {
                MessageDialog.show(jsonObject.getString("message"));
            }
            // This runs after both outcomes, so the taste panel is reloaded and the dialog closes
            // even when the server rejects the change; retrying means opening the dialog again.
            MerchantFoodTastePanel.reloadAll();
            this.dispose();
        });
        // Horizontally, each row is a label followed by a 200-pixel field. The quick-display and
        // remark labels share one column, so the radio pair and the 279-pixel remark box start at
        // the same x position.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addComponent(jlbTasteName)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jtfTasteName, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addComponent(lblType)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(comboBoxType, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addComponent(jlbTastePrice)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jtfTastePrice, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jlbShow)
                            .addComponent(jlbRemark))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(rbtnNo)
                                .addGap(18, 18, 18)
                                .addComponent(rbtnYes))
                            .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 279, GroupLayout.PREFERRED_SIZE)))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically, the rows are stacked with 18-pixel gaps. The name, type and price fields are
        // 35 pixels tall and aligned on their labels' baselines, while the 132-pixel remark box
        // aligns to the top of its label.
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jlbTasteName)
                    .addComponent(jtfTasteName, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblType)
                    .addComponent(comboBoxType, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jlbTastePrice)
                    .addComponent(jtfTastePrice, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jlbShow)
                    .addComponent(rbtnNo)
                    .addComponent(rbtnYes))
                .addGap(18, 18, 18)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jlbRemark)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
		return contentPanel;
	}
}
