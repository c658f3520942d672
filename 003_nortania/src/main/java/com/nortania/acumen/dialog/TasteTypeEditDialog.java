/*
 * A dialog for editing up to six taste types. The constructor reads the type list from the local
 * taste service into the static typeList. contentPanel then fills six rows, each a label, a name
 * field and a show/hide toggle, from that list by index. Confirm copies the rows back into the
 * same entity objects and sends the list to MerchantFoodSynchronized.updateTasteType. Only when
 * that succeeds does it write the list to the local store, reload MerchantFoodTastePanel and close
 * the dialog.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MerchantFoodSynchronized;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.pojo.TasteTypeEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MerchantFoodTastePanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JToggleButton;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * The dialog has exactly six fixed rows, so row i always maps to typeList.get(i) for i from 0 to
 * 5. Entities past index 5 are never shown or edited, but they are still passed along unchanged on
 * save.
 */
public class TasteTypeEditDialog extends JBaseDialog2 {

	private JPanel contentPanel;
	private JLabel jlbTasteName0;
	private JLabel jlbTasteName1;
	private JLabel jlbTasteName2;
	private JLabel jlbTasteName3;
	private JLabel jlbTasteName4;
	private JLabel jlbTasteName5;
	private JTextField jtfTasteName0;
	private JTextField jtfTasteName1;
	private JTextField jtfTasteName2;
	private JTextField jtfTasteName3;
	private JTextField jtfTasteName4;
	private JTextField jtfTasteName5;
	private JToggleButton toggleButton0;
	private JToggleButton toggleButton1;
	private JToggleButton toggleButton2;
	private JToggleButton toggleButton3;
	private JToggleButton toggleButton4;
	private JToggleButton toggleButton5;
	/**
	 * Static, so it is shared by every instance; each new dialog replaces it with a fresh load.
	 * The entities in it are the objects that get edited and saved, not copies made by this class.
	 */
	private static List<TasteTypeEntity> typeList = new ArrayList<>();

	/**
	 * Builds the dialog with its title. Nothing here keeps a reference to it, so it lives through
	 * whatever the base dialog does with itself.
	 */
	public static void loadDialog() {
		new TasteTypeEditDialog("编辑类型");
	}

	protected TasteTypeEditDialog(String title) {
		super(title);
		// Assigned before initComponents, so the list is already in place for contentPanel's fill
		// loop and for the confirm handler.
		typeList = GetSqlite.getTasteService().getTypeList();
		initComponents();
	}

	/**
	 * Creates the six rows, fills them from typeList, attaches the confirm handler to the
	 * inherited btnConfirm and lays out the panel. It returns that panel for the base dialog to
	 * host.
	 */
	@Override
	protected Component contentPanel() {
		// 初始化控件
		contentPanel = new JPanel();
		jlbTasteName0 = new JLabel();
		jlbTasteName1 = new JLabel();
		jlbTasteName2 = new JLabel();
		jlbTasteName3 = new JLabel();
		jlbTasteName4 = new JLabel();
		jlbTasteName5 = new JLabel();
		jtfTasteName0 = new JTextField();
		jtfTasteName1 = new JTextField();
		jtfTasteName2 = new JTextField();
		jtfTasteName3 = new JTextField();
		jtfTasteName4 = new JTextField();
		jtfTasteName5 = new JTextField();
		toggleButton0 = new JToggleButton();
		toggleButton1 = new JToggleButton();
		toggleButton2 = new JToggleButton();
		toggleButton3 = new JToggleButton();
		toggleButton4 = new JToggleButton();
		toggleButton5 = new JToggleButton();
		// 初始化样式
		jlbTasteName0.setFont(FontConfig.baseFont_18);
		jlbTasteName0.setText("第一类型：");
		jlbTasteName1.setFont(FontConfig.baseFont_18);
		jlbTasteName1.setText("第二类型：");
		jlbTasteName2.setFont(FontConfig.baseFont_18);
		jlbTasteName2.setText("第三类型：");
		jlbTasteName3.setFont(FontConfig.baseFont_18);
		jlbTasteName3.setText("第四类型：");
		jlbTasteName4.setFont(FontConfig.baseFont_18);
		jlbTasteName4.setText("第五类型：");
		jlbTasteName5.setFont(FontConfig.baseFont_18);
		jlbTasteName5.setText("第六类型：");
		jtfTasteName0.setFont(FontConfig.baseFont_18);
		jtfTasteName1.setFont(FontConfig.baseFont_18);
		jtfTasteName2.setFont(FontConfig.baseFont_18);
		jtfTasteName3.setFont(FontConfig.baseFont_18);
		jtfTasteName4.setFont(FontConfig.baseFont_18);
		jtfTasteName5.setFont(FontConfig.baseFont_18);
		// 初始化数据
		for (int i = 0; i < typeList.size(); i++) {
			// Index i picks the row. If the list holds fewer than six entries, the remaining rows
			// keep an empty name field and an untouched toggle. Example: with four types, rows 4
			// and 5 stay blank.
			TasteTypeEntity entity = typeList.get(i);
			if (i == 0) {
				jtfTasteName0.setText(entity.getName());
				// The toggle is on only when the stored ishow equals Utils.ONE. Any other value,
				// including null, shows it as off.
				toggleButton0.setStatus(Utils.ONE.equals(entity.getIshow()));
			} else if (i == 1) {
				jtfTasteName1.setText(entity.getName());
				toggleButton1.setStatus(Utils.ONE.equals(entity.getIshow()));
			} else if (i == 2) {
				jtfTasteName2.setText(entity.getName());
				toggleButton2.setStatus(Utils.ONE.equals(entity.getIshow()));
			} else if (i == 3) {
				jtfTasteName3.setText(entity.getName());
				toggleButton3.setStatus(Utils.ONE.equals(entity.getIshow()));
			} else if (i == 4) {
				jtfTasteName4.setText(entity.getName());
				toggleButton4.setStatus(Utils.ONE.equals(entity.getIshow()));
			} else if (i == 5) {
				jtfTasteName5.setText(entity.getName());
				toggleButton5.setStatus(Utils.ONE.equals(entity.getIshow()));
			}
		}
		// 初始化事件
		btnConfirm.addActionListener((e) -> {
			// All six fields are read, even when typeList has fewer entries.
			String text0 = jtfTasteName0.getText();
			String text1 = jtfTasteName1.getText();
			String text2 = jtfTasteName2.getText();
			String text3 = jtfTasteName3.getText();
			String text4 = jtfTasteName4.getText();
			String text5 = jtfTasteName5.getText();
			// Confirm is blocked unless every one of the six fields is non-empty. This check runs
			// on the untrimmed text. Example: with four types, rows 4 and 5 must be filled before
			// saving, yet their text is then never used, because the loop below stops at
			// typeList.size().
			if (Utils.isEmpty(text0) || Utils.isEmpty(text1) || Utils.isEmpty(text2) || Utils.isEmpty(text3)
					|| Utils.isEmpty(text4) || Utils.isEmpty(text5)) {
				// The early return leaves every entity unchanged, and the dialog stays open for
				// correction.
				MessageDialog.show("类型不能为空");
				return;
			}
			// The same index-to-row mapping as the fill loop, so row i writes back into the entity
			// it was loaded from.
			for (int i = 0; i < typeList.size(); i++) {
				TasteTypeEntity entity = typeList.get(i);
				if (i == 0) {
					// The name is trimmed only here, when it is stored. Example: " 辣 " is saved as
					// "辣".
					entity.setName(text0.trim());
					// The toggle is stored back as Utils.ONE when on and Utils.ZERO when off, the
					// reverse of the mapping used when the rows were filled.
					entity.setIshow(toggleButton0.isON() ? Utils.ONE : Utils.ZERO);
				} else if (i == 1) {
					entity.setName(text1.trim());
					entity.setIshow(toggleButton1.isON() ? Utils.ONE : Utils.ZERO);
				} else if (i == 2) {
					entity.setName(text2.trim());
					entity.setIshow(toggleButton2.isON() ? Utils.ONE : Utils.ZERO);
				} else if (i == 3) {
					entity.setName(text3.trim());
					entity.setIshow(toggleButton3.isON() ? Utils.ONE : Utils.ZERO);
				} else if (i == 4) {
					entity.setName(text4.trim());
					entity.setIshow(toggleButton4.isON() ? Utils.ONE : Utils.ZERO);
				} else if (i == 5) {
					entity.setName(text5.trim());
					entity.setIshow(toggleButton5.isON() ? Utils.ONE : Utils.ZERO);
				}
			}
			// The entities have already been changed in place before this remote call. If it
			// fails, typeList still holds the edited values, but the local store is not updated.
			ResponseDto responseDto = MerchantFoodSynchronized.updateTasteType(typeList);
			if (responseDto.isSuccess()) {
				// The local store is updated only after the remote update reports success, so the
				// two are not changed separately on this path.
				GetSqlite.getTasteService().typeDataChange(typeList);
				MessageDialog.show("更新成功");
				// Reloads the shared taste panel so it shows the saved names and visibility before
				// this dialog closes.
				MerchantFoodTastePanel.instance().load();
				dispose();
			} else {
				// On failure the server's message is shown and the dialog stays open, so the user
				// can retry with the same edits.
				MessageDialog.show(responseDto.getMessage());
			}
		});
		// 布局
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		// GroupLayout needs the component placed both horizontally and vertically, so two groups
		// are set on this layout.
		contentPanel.setLayout(contentPanelLayout);
		// Each row runs left to right: label, a fixed 200-pixel name field, then the toggle. The
		// six rows share one parallel group, so their left edges line up, and the trailing gap can
		// grow to take up extra width.
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup().addGroup(contentPanelLayout
				.createSequentialGroup().addContainerGap()
				.addGroup(contentPanelLayout.createParallelGroup()
						.addGroup(contentPanelLayout.createSequentialGroup().addComponent(jlbTasteName0)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jtfTasteName0, GroupLayout.PREFERRED_SIZE, 200,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(toggleButton0))
						.addGroup(contentPanelLayout.createSequentialGroup().addComponent(jlbTasteName1)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jtfTasteName1, GroupLayout.PREFERRED_SIZE, 200,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(toggleButton1))
						.addGroup(contentPanelLayout.createSequentialGroup().addComponent(jlbTasteName2)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jtfTasteName2, GroupLayout.PREFERRED_SIZE, 200,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(toggleButton2))
						.addGroup(contentPanelLayout.createSequentialGroup().addComponent(jlbTasteName3)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jtfTasteName3, GroupLayout.PREFERRED_SIZE, 200,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(toggleButton3))
						.addGroup(contentPanelLayout.createSequentialGroup().addComponent(jlbTasteName4)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jtfTasteName4, GroupLayout.PREFERRED_SIZE, 200,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(toggleButton4))
						.addGroup(contentPanelLayout.createSequentialGroup().addComponent(jlbTasteName5)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jtfTasteName5, GroupLayout.PREFERRED_SIZE, 200,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(toggleButton5)))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// The rows are stacked top to bottom with fixed 18-pixel gaps. In each row the field and
		// toggle are fixed at 35 pixels high, and the items are aligned on their text baseline.
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup().addGroup(contentPanelLayout
				.createSequentialGroup().addContainerGap()
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jlbTasteName0).addComponent(jtfTasteName0, GroupLayout.PREFERRED_SIZE, 35,
								GroupLayout.PREFERRED_SIZE)
						.addComponent(toggleButton0, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jlbTasteName1).addComponent(jtfTasteName1, GroupLayout.PREFERRED_SIZE, 35,
								GroupLayout.PREFERRED_SIZE)
						.addComponent(toggleButton1, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jlbTasteName2).addComponent(jtfTasteName2, GroupLayout.PREFERRED_SIZE, 35,
								GroupLayout.PREFERRED_SIZE)
						.addComponent(toggleButton2, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jlbTasteName3).addComponent(jtfTasteName3, GroupLayout.PREFERRED_SIZE, 35,
								GroupLayout.PREFERRED_SIZE)
						.addComponent(toggleButton3, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jlbTasteName4).addComponent(jtfTasteName4, GroupLayout.PREFERRED_SIZE, 35,
								GroupLayout.PREFERRED_SIZE)
						.addComponent(toggleButton4, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jlbTasteName5).addComponent(jtfTasteName5, GroupLayout.PREFERRED_SIZE, 35,
								GroupLayout.PREFERRED_SIZE)
						.addComponent(toggleButton5, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18).addContainerGap(GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE)));
		// The base dialog places this returned panel as its content.
		return contentPanel;
	}

}
