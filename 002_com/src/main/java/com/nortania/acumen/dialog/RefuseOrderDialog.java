/*
 * Shows a dialog where the user picks a refusal reason for a given reason type or, with the -1
 * option, types their own, then passes the final text to a callback. loadDialog stores the
 * callback in a static field and builds the dialog. The constructor stores the type the same way,
 * and contentPanel reads it to query saved reasons. Because both fields are static, opening a
 * second dialog replaces the callback and type seen by any dialog still open.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OperateReasonEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;
import com.nortania.swing.JScrollText;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

public class RefuseOrderDialog extends JBaseDialog2 {
	
	private static Integer type;
	
	private static ICallback<String> callback;
	
	private JScrollPane jScrollPane1;
	
	private JComboBox<JOption> comboBox;
	
	private JPanel jpnContent;
	
	private JScrollText txtReason;
	
	protected RefuseOrderDialog(String title,Integer type) {
		super(title);
		// The type is assigned before initComponents runs, so the reason query in contentPanel
		// uses this dialog's type.
		RefuseOrderDialog.type = type;
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		jpnContent = new JPanel();
		comboBox = new JComboBox<>();
		jScrollPane1 = new JScrollPane();
		txtReason = new JScrollText();
		
		comboBox.setFont(FontConfig.yaheiFont_14);
		txtReason.setFont(FontConfig.yaheiFont_18);
		jScrollPane1.setViewportView(txtReason);
		Map<String, Object> params = Utils.getMap("type", type);
		// The list returned by the query is changed in place when the -1 entry is appended below.
		List<OperateReasonEntity> operateReasonEntities = GetSqlite.getOperateReasonService().selectByParams(params);
		if (Utils.isNotEmpty(operateReasonEntities)) {
			// Adds the custom entry with id -1 as the last option, so the first stored reason
			// stays preselected; for example, two stored reasons give three options with ids 1, 2
			// and -1.
			OperateReasonEntity reasonEntity = new OperateReasonEntity();
			reasonEntity.setId(-1);
			reasonEntity.setReasonName(I18n.t("自定义理由"));
			reasonEntity.setType(type);
			operateReasonEntities.add(reasonEntity);
			JOption[] jOptions = operateReasonEntities.stream()
					.map(e -> new JOption(e.getReasonName(), Utils.toString(e.getId()))).toArray(JOption[]::new);
			comboBox.setModel(jOptions);
			comboBox.setSelectedIndex(0);
		} else {
			// With no stored reasons, the list is option 0 followed by option -1, and nothing is
			// explicitly selected.
			comboBox.setModel(
					new JOption(I18n.t("无理由"), 0),
					new JOption(I18n.t("自定义理由"), -1)
			);
		}
		
		btnConfirm.addActionListener(e->{
			if(callback != null) {
				JOption jOption = comboBox.getSelectedItem();
				String text = jOption.getText();
				Integer integer = jOption.getIntValue();
				String reason = txtReason.getText();
				// only the custom option (-1) takes the typed text
				if(!Integer.valueOf(-1).equals(integer)) {
					reason = text;
				}
				// A blank typed text under option -1 shows a message and returns without
				// disposing, so the dialog stays open for another try.
				if(Utils.isEmpty(reason)) {
					MessageDialog.show(I18n.t("请填写理由！"));
					return;
				}
				callback.confirm(reason);
			}
			// With no callback set, confirming just closes the dialog.
			dispose();
		});
		
		GroupLayout jpnContentLayout = new GroupLayout(jpnContent);
		jpnContent.setLayout(jpnContentLayout);
		jpnContentLayout.setHorizontalGroup(jpnContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jpnContentLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(jpnContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(comboBox, 0, -1, Short.MAX_VALUE)
								.addComponent(jScrollPane1, 	GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE,
										280, Short.MAX_VALUE))
						.addContainerGap()));
		// The combo box is fixed at 35 pixels high and the text area at 120; extra height goes to
		// the trailing gap.
		jpnContentLayout.setVerticalGroup(jpnContentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jpnContentLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(comboBox, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		
		// This call reaches the empty override below, so no mask layer is shown.
		setMaskLayerVisible(true);
		return jpnContent;
	}
	
	// mask layer is suppressed for this dialog
	@Override
	protected void setMaskLayerVisible(boolean maskLayerVisible) {};
	
	/**
	 * The callback must be set before construction, because the confirm handler reads the static
	 * field when clicked.
	 */
	public static void loadDialog(final ICallback<String> callback,String title,Integer type) {
		RefuseOrderDialog.callback = callback;
		new RefuseOrderDialog(title, type);
	}

}
