/*
 * Shows a dialog that lists every table category from the local store as a checkbox. A box starts
 * ticked when its category's comma-separated time charge id list already holds the given charge's
 * id. On confirm, each box's state adds that id to its category's list or removes it, and all
 * categories, ticked or not, go to one batch update. The charge and the name-to-category map are
 * static fields set in the constructor before initComponents runs, since contentPanel reads both,
 * and each new dialog replaces them.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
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

/**
 * @功能:发布时间段计费到分类
 */
public class TableCategoryApplyDialog extends JBaseDialog2 {

	private static TableCategoryChargeEntity tableCategoryChargeEntity;
	/**
	 * Keys are category ids as strings, the same text stored as each checkbox's name, so the
	 * confirm handler can map a checkbox back to its entity.
	 */
	private static Map<String, ShopTableCategoryEntity> tableCategoryEntityMap;

	/**
	 * 打开发布分类计费窗口
	 * 
	 * @param tableCategoryChargeEntity
	 */
	public static void loadDialog(TableCategoryChargeEntity tableCategoryChargeEntity) {
		new TableCategoryApplyDialog(tableCategoryChargeEntity);
	}

	protected TableCategoryApplyDialog(TableCategoryChargeEntity tableCategoryChargeEntity) {
		super(I18n.t("选择分类"));
		TableCategoryApplyDialog.tableCategoryChargeEntity = tableCategoryChargeEntity;
		// A fresh map for each dialog, so entries for an earlier dialog's categories are dropped.
		tableCategoryEntityMap = new HashMap<>();
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 30, 5));
		Dimension dimension = new Dimension(200, 35);
		Dimension scrollDimension = new Dimension(250, 350);
		List<ShopTableCategoryEntity> tableCategoryEntities = GetSqlite.getTableCategoryService()
				.selectByParams(Utils.EMPTY_MAP);
		for (ShopTableCategoryEntity tableCategoryEntity : tableCategoryEntities) {
			JCheckBox jCheckBox = new JCheckBox();
			String title = tableCategoryEntity.getTitle();
			String timeChargeIds = tableCategoryEntity.getTimeChargeIds();
			// A category with no ids leaves its checkbox in the default unticked state.
			if (Utils.isNotEmpty(timeChargeIds)) {
				List<Long> longList = Utils.strToList(timeChargeIds);
				// The id is widened to long because the list holds Long values, and an Integer
				// would never equal a Long in contains.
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
		// Forty pixels per row covers the 35-pixel checkbox plus the 5-pixel vertical gap. With a
		// 250 width and 200-wide boxes, each box sits on its own row, so 10 categories ask for 400
		// pixels and the 350-pixel scroll pane shows a scrollbar.
		Dimension panelDimension = new Dimension(250, 40 * tableCategoryEntities.size());
		panel.setPreferredSize(panelDimension);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setPreferredSize(scrollDimension);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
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
					List<Long> strToList = Utils.strToList(timeChargeIds);
					boolean selected = checkBox.isSelected();
					if (selected) {
						// Adding an id that is already present duplicates it here, and the
						// distinct step below folds it back: for charge 5, "3,5" gives [3,5,5] and
						// then "3,5".
						strToList.add(Long.valueOf(chargeEntityId));
					} else {
						// Long.valueOf makes this List.remove(Object), which removes the first
						// equal value rather than an index; for charge 5, unticking "3,5" gives
						// "3".
						strToList.remove(Long.valueOf(chargeEntityId));
					}
					String ids = strToList.stream().map(aLong -> String.valueOf(aLong)).distinct()
							.collect(Collectors.joining(","));
					shopTableCategoryEntity.setTimeChargeIds(ids);
					shopTableCategoryEntities.add(shopTableCategoryEntity);
				}
			}
			// Every category is sent, so categories whose list did not change are rewritten with
			// the same ids.
			JSONObject jsonObject = GetSqlite.getTableCategoryService().batchUpdateTimeCharge(shopTableCategoryEntities);
			String code = jsonObject.getString("returnCode");
			// Only an ok return code closes the dialog; otherwise the service message is shown and
			// the choices stay for another try.
			if ("ok".equals(code)) {
				MessageDialog.show(I18n.t("应用成功"));
				this.dispose();
			} else {
				MessageDialog.show(jsonObject.getString("message"));
			}
		});
		return scrollPane;
	}

}
