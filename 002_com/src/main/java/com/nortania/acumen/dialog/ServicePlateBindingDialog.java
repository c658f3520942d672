/*
 * Lets staff bind plate tag UIDs to one food. Stored UIDs from the food's comma-separated extend
 * barcode appear as removable rows, a scan button adds UIDs read through ServicePlateTool as
 * pending labels, and confirm saves the joined list. Component names carry the state: each stored
 * row panel is named by its UID and each pending label is named "0". The confirm handler and
 * BtnListener find entries only through these names among platePanel's direct children. Saving
 * goes to MerchantFoodSynchronized first, and the local SQLite row is updated only when that call
 * reports success.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.SerialPort.ServicePlateTool;
import com.nortania.acumen.changedata.MerchantFoodSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import org.apache.commons.lang.StringUtils;

/**
 * 餐盘标签绑定
 */
public class ServicePlateBindingDialog extends JBaseDialog2 {

	/**
	 * Food being edited; it must be set before initComponents, because contentPanel reads its name
	 * and extend barcode.
	 */
	private FoodEntity foodEntity;
	/**
	 * Holds one child per tag: a row panel named by its UID for a stored tag, or a label named "0"
	 * for a scanned tag that is not saved yet.
	 */
	private JPanel platePanel;

	public static void loadDialog(FoodEntity foodEntity) {
		new ServicePlateBindingDialog(foodEntity);
	}

	/**
	 * The field can only be assigned after the super call, so initComponents is called here, once
	 * foodEntity is set and contentPanel can read it.
	 */
	protected ServicePlateBindingDialog(FoodEntity foodEntity) {
		super(I18n.t("餐盘标签绑定-") + foodEntity.getName());
		this.foodEntity = foodEntity;
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		final BtnListener btnListener = new BtnListener();
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setPreferredSize(new Dimension(500, 400));

		platePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
		platePanel.setPreferredSize(new Dimension(480, 300));


		final Dimension lblDimension = new Dimension(400, 30);
		final Dimension btnDimension = new Dimension(70, 30);

		String extendBarcode = foodEntity.getExtendBarcode();
		if (Utils.isNotEmpty(extendBarcode)) {
			String[] split = extendBarcode.split(",");
			// Height grows 40 px per stored tag on top of 320, e.g. "A,B,C" gives 3*40+320 = 440,
			// so the scroll pane can reach every row.
			platePanel.setPreferredSize(new Dimension(480, (split.length * 40) + 320));

			for (int i = 0; i < split.length; i++) {

				String name = split[i];
				JPanel panel = new JPanel();
				// The row panel's name is its UID; confirm saves stored tags by reading this name,
				// and BtnListener removes the row by matching it.
				panel.setName(name);

				JLabel lbl = new JLabel();
				lbl.setPreferredSize(lblDimension);
				lbl.setText(name);
				// Named "1" so it is never taken for a pending scan label; it sits inside the row
				// panel, not directly in platePanel.
				lbl.setName("1");
				lbl.setFont(FontConfig.baseFont_18);
				lbl.setForeground(App.Swing.COMMON_GREEN);
				lbl.setHorizontalAlignment(SwingConstants.CENTER);

				JButton btn = new JButton();
				btn.setText(I18n.t("删除"));
				// The delete button shares the UID name with its row panel, which is how
				// BtnListener finds the row to drop.
				btn.setName(name);
				btn.setBackground(App.Swing.COMMON_ORANGE);
				btn.setFont(FontConfig.baseFont);
				btn.setForeground(Color.WHITE);
				btn.setPreferredSize(btnDimension);
				btn.addActionListener(btnListener);

				panel.add(lbl);
				panel.add(btn);

				platePanel.add(panel);
			}
		}


		JButton btnGet = new JButton();
		btnGet.setText(I18n.t("识别餐盘标签"));
		btnGet.setFont(FontConfig.baseBoldFont_18);
		btnGet.setForeground(Color.WHITE);
		btnGet.setBackground(App.Swing.COMMON_ORANGE);
		btnGet.setPreferredSize(new Dimension(80, 35));

		btnGet.addActionListener(e -> {
			// Drops the labels from the previous scan first, so a new scan replaces pending UIDs
			// instead of piling them up; stored rows keep their UID names and stay.
			Component[] panelComponents = platePanel.getComponents();
			for (Component component : panelComponents) {
				String name = component.getName();
				if ("0".equals(name)) {
					platePanel.remove(component);
				}
			}

			List<String> uids = ServicePlateTool.findUid();
			if (Utils.isNotEmpty(uids)) {
				for (int i = 0; i < uids.size(); i++) {

					String name = uids.get(i);
					JLabel lbl = new JLabel();
					lbl.setPreferredSize(lblDimension);
					lbl.setText(name);
					// The "0" marker is what the next scan and the confirm handler both use to
					// recognise pending labels.
					lbl.setName("0");
					lbl.setFont(FontConfig.baseFont_18);
					lbl.setForeground(App.Swing.COMMON_ORANGE);
					lbl.setHorizontalAlignment(SwingConstants.CENTER);

					platePanel.add(lbl);
				}
			} else {
				MessageDialog.show(I18n.t("未识别到餐盘标签，请确认连接和标签放置"));
			}

			// Refreshes the panel so the added or removed children are shown.
			platePanel.updateUI();
		});


		JScrollPane scrollPane = new JScrollPane(platePanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setPreferredSize(new Dimension(500, 370));

		contentPanel.add(btnGet, BorderLayout.PAGE_START);
		contentPanel.add(scrollPane, BorderLayout.CENTER);

		btnConfirm.addActionListener(e -> {
			Component[] components = platePanel.getComponents();
			List<String> uids = new ArrayList<>();
			// Pending labels contribute their text and stored row panels their UID name; stored
			// rows were added first and scans are appended, so stored tags come before newly
			// scanned ones.
			for (Component component : components) {

				String name = component.getName();
				if ("0".equals(name)) {
					JLabel lbl = (JLabel) component;
					uids.add(lbl.getText());
				} else {
					uids.add(name);
				}

			}
			// With no entries the empty string is saved, which clears every binding for this food.
			String join = "";
			if (Utils.isNotEmpty(uids)) {
				join = StringUtils.join(uids, ",");
			}
			foodEntity.setExtendBarcode(join);
			ResponseDto responseDto = MerchantFoodSynchronized.saveExtentBarcode(foodEntity);
			// A response code equal to Utils.ZERO means the server accepted the save; only then is
			// the local copy touched.
			if (Utils.ZERO.equals(responseDto.getCode())) {

				// Re-reads the local row by merchant food id and writes only the new barcode
				// string onto it; the local variable shadows the field, hence this.foodEntity.
				FoodEntity foodEntity = GetSqlite.getFoodService().selectByMerchantFoodId(this.foodEntity.getId());
				foodEntity.setExtendBarcode(join);
				GetSqlite.getFoodService().updateByPrimaryKey(foodEntity);

				MessageDialog.show(I18n.t("保存成功"));
				dispose();
			} else {
				MessageDialog.show(responseDto.getMessage());

			}

		});

		return contentPanel;
	}

	/**
	 * Deletes a stored tag by removing the first platePanel child named like the pressed button,
	 * which is its row panel; with duplicate UIDs one row goes per click. The removal lives only
	 * in the dialog until confirm saves the remaining list.
	 */
	class BtnListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			JButton source = (JButton) e.getSource();
			String btnName = source.getName();

			Component[] components = platePanel.getComponents();
			for (Component component : components) {
				String name = component.getName();
				if (btnName.equals(name)) {
					platePanel.remove(component);
					break;
				}
			}
			platePanel.updateUI();

		}
	}
}
