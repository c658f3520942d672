/*
 * Shows every table category as a checkbox so one time charge can be applied to or removed from
 * many categories at once. Each box starts checked when its category's comma-separated time charge
 * ids already contain the charge's id. On confirm, the listener rebuilds that id list for every
 * category from its box state and sends all of them in one batch update. The charge and an
 * id-to-category map sit in static fields that the constructor sets and the confirm listener
 * reads.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.pojo.TableCategoryChargeEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JCheckBox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class TableCategoryApplyDialog extends JBaseDialog2 {

	/**
	 * Static, so each new dialog replaces the charge left by the previous one; the confirm
	 * listener reads it when clicked.
	 */
	private static TableCategoryChargeEntity tableCategoryChargeEntity;

	/**
	 * Keyed by category id as a string, the same text stored as each checkbox's name.
	 */
	private static Map<String, ShopTableCategoryEntity> tableCategoryEntityMap;

	public static void loadDialog(TableCategoryChargeEntity tableCategoryChargeEntity) {
		new TableCategoryApplyDialog(tableCategoryChargeEntity);
	}

	protected TableCategoryApplyDialog(TableCategoryChargeEntity tableCategoryChargeEntity) {

		super("选择分类");

		TableCategoryApplyDialog.tableCategoryChargeEntity = tableCategoryChargeEntity;

		// A fresh map per dialog keeps categories from an earlier dialog out of the lookup.
		tableCategoryEntityMap = new HashMap<>();

		initComponents();
	}

	@Override
	protected Component contentPanel() {

		// FlowLayout alignment 0 is LEFT, with 30px horizontal and 5px vertical gaps.
		JPanel panel = new JPanel(new FlowLayout(0, 30, 5));

		Dimension dimension = new Dimension(200, 35);

		Dimension scrollDimension = new Dimension(250, 350);

		List<ShopTableCategoryEntity> tableCategoryEntities = GetSqlite.getTableCategoryService().selectByParams(Utils.EMPTY_MAP);

		for (ShopTableCategoryEntity tableCategoryEntity : tableCategoryEntities) {

			JCheckBox jCheckBox = new JCheckBox();

			String title = tableCategoryEntity.getTitle();

			String timeChargeIds = tableCategoryEntity.getTimeChargeIds();

			// For example, ids "3,7" and charge id 7 give a checked box; with no ids the box keeps
			// its default state.
			if (Utils.isNotEmpty(timeChargeIds)) {

				List<Long> longList = Utils.strToList(timeChargeIds);

				boolean contains = longList.contains(tableCategoryChargeEntity.getId().longValue());

				if (contains) {
					jCheckBox.setSelected(true);
				} else {
					jCheckBox.setSelected(false);
				}
			}

			jCheckBox.setFont(FontConfig.baseFont);
			jCheckBox.setText(title);
			jCheckBox.setPreferredSize(dimension);

			jCheckBox.setName(tableCategoryEntity.getId().toString());

			tableCategoryEntityMap.put(jCheckBox.getName(), tableCategoryEntity);

			panel.add(jCheckBox);
		}

		// 40px per row covers the 35px box plus the 5px gap; 10 categories give 400px, more than
		// the 350px scroll pane, so the vertical bar appears.
		Dimension panelDimension = new Dimension(250, 40 * tableCategoryEntities.size());
		panel.setPreferredSize(panelDimension);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setPreferredSize(scrollDimension);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.getVerticalScrollBar().setUnitIncrement(20);
		scrollPane.setViewportView(panel);

		btnConfirm.addActionListener(e -> {

			Component[] components = panel.getComponents();

			Integer chargeEntityId = tableCategoryChargeEntity.getId();

			List<ShopTableCategoryEntity> shopTableCategoryEntities = new ArrayList<>();

			for (Component component : components) {

				if (component instanceof JCheckBox) {

					JCheckBox checkBox = (JCheckBox) component;

					String name = checkBox.getName();

					ShopTableCategoryEntity shopTableCategoryEntity = tableCategoryEntityMap.get(name);

					String timeChargeIds = shopTableCategoryEntity.getTimeChargeIds();

					List<Long> longList = Utils.strToList(timeChargeIds);

					boolean selected = checkBox.isSelected();

					if (selected) {
						// Long.valueOf makes a Long so equals matches the list's Long elements; an
						// Integer would never match in remove.
						longList.add(Long.valueOf(chargeEntityId));
					} else {
						longList.remove(Long.valueOf(chargeEntityId));
					}

					// distinct drops a re-added id: "3,7" checked for 7 becomes "3,7,7" and then
					// "3,7"; unchecked it becomes "3".
					String ids = longList.stream().map(aLong -> String.valueOf(aLong)).distinct().collect(Collectors.joining(","));

					shopTableCategoryEntity.setTimeChargeIds(ids);

					// Every category is sent, changed or not.
					shopTableCategoryEntities.add(shopTableCategoryEntity);
				}
			}

			JSONObject jsonObject = GetSqlite.getTableCategoryService().batchUpdateTimeCharge(shopTableCategoryEntities);

			String code = jsonObject.getString("returnCode");

			// Only "ok" closes the dialog; otherwise the service's message is shown and the boxes
			// stay as set.
			if ("ok".equals(code)) {
				MessageDialog.show("应用成功");
				dispose();
			} else {
				MessageDialog.show(jsonObject.getString("message"));
			}
		});

		return scrollPane;
	}
}
