/*
 * Shows a paged grid of commodity buttons and builds a selection map keyed by each commodity's id
 * string. The static type field decides whether a click replaces the selection or toggles it. The
 * static loadDialog methods set type and the map, construct the dialog, then return the map's
 * values. Each button takes its border from membership in that same map, so reloading the panel
 * redraws the current selection. Confirm closes through the base dispose and keeps the map, while
 * the overridden dispose sets it to null.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.pojo.CommodityEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.SelectFoodsPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JEntityButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class SelectFoodsDialog extends JBaseDialog2 {
	private static Integer type;
	
	/**
	 * Shared by every instance; keys are commodity ids as strings, matching each button's name, so
	 * membership alone decides the orange border.
	 */
	protected static Map<String,CommodityEntity> selectEnetitys=new HashMap<String, CommodityEntity>();
	
	/**
	 * 选择时的边框
	 */
	protected static final Border SELECT_BORDER = BorderFactory.createMatteBorder(2, 2, 2, 2, Color.ORANGE); 
	
	protected SelectFoodsDialog(){
		super("商品选择器");
		initComponents();
	}
	/**
	 * 按钮的尺寸
	 */
	protected final Dimension FOOD_BUTTON_SIZE = new Dimension(150, 70);
	@Override
	protected Component contentPanel() {
		// Inside a lambda, super.dispose() calls the base dispose and bypasses the override below,
		// so confirming keeps the selection map for loadDialog to return.
		btnConfirm.addActionListener(e -> super.dispose());
		loadSelectFoodPanel();
		JPanel panelExample = selectFoodPanel.getExample();
		panelExample.setPreferredSize(new Dimension(930, 650));
		return panelExample;
	}
	/**
	 * 创建商品选择面板
	 */
	protected void loadSelectFoodPanel() {
		selectFoodPanel = new SelectFoodsPanel() {
			

			@Override
			public JComponent getButton(CommodityEntity entity) {
				JEntityButton<CommodityEntity> btn = new JEntityButton<CommodityEntity>(entity);

				btn.setBackground(Color.WHITE);
				// The label is the bar code above the first line of the name, as wrapped to the
				// 150-pixel button width.
				btn.setText("<html><div style='white-space:nowrap; text-align:center;'>" +
						entity.getBarCode() + 
						"<br>" + 
						Common.splitLableText(btn.getFont(), entity.getName(), (int) FOOD_BUTTON_SIZE.getWidth(), 1).get(0) +
						"</div></html>");					
			
				btn.setName(entity.getId().toString());
				btn.setPreferredSize(FOOD_BUTTON_SIZE);
				btn.addActionListener(btnAction);
				// The null check covers the map after dispose has set it to null.
				btn.setBorder(
						(selectEnetitys!=null&&selectEnetitys.containsKey(btn.getName())) ? 
						SELECT_BORDER : 
						App.Swing.BUTTON_BORDER);
				return btn;

			}

			@Override
			public List<CommodityEntity> getPageData() {
				String query=getSearchTxt().getText();
				Map<String, Object> params = Utils.getMap("params", query);
				// The category filter applies only to positive ids; zero or below searches all
				// categories.
				if (bigCategotryId > 0){
					params.put("bigCategotryId", bigCategotryId);
				}
				return GetSqlite.getCommdityService().search(params);
			}
			@Override
			protected Dimension getBtnSize() {
				return FOOD_BUTTON_SIZE;
			}

			@Override
			public int getPageSize() {
				// 35 buttons per page.
				return 5 * 7;
			}

			@Override
			protected int[] getDistance() {
				return null;
			}
			
		};
		selectFoodPanel.setFlavorVisible(false);
		selectFoodPanel.reload();
	}
	@Override
	protected void setMaskLayerVisible(boolean v) {
	}
	
	protected ActionListener btnAction = new ButtonActionListener();
	/**
	 * 本面板的核心类，用于找到相应的资源。
	 */
	protected SelectFoodsPanel selectFoodPanel;
	
	protected class ButtonActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			JEntityButton<CommodityEntity> curBtn = JEntityButton.getButton(CommodityEntity.class, e.getSource());
			String key = curBtn.getName();
			// Integer.valueOf(0).equals is null-safe: type 0 means single choice, and any other
			// value, null included, toggles multiple choice.
			if (Integer.valueOf(0).equals(type)) {
				// The keys are copied first so the loop can remove entries without a
				// ConcurrentModificationException.
				Set<String> keySet=new HashSet<String>(selectEnetitys.keySet());
				for (String s : keySet) {
					CommodityEntity commodityEntity = selectEnetitys.get(s);
					selectEnetitys.remove(s);
					selectFoodPanel.getButton(commodityEntity);
				}
				// Reloads the record by id and takes the first row, so an empty result throws
				// IndexOutOfBoundsException; the reload after it redraws all buttons so only this
				// one keeps the orange border.
				selectEnetitys.put(key, GetSqlite.getCommdityService().search(Utils.getMap("id", key)).get(0));
				curBtn.setBorder(SELECT_BORDER);
				selectFoodPanel.reload();
			} else if (selectEnetitys.containsKey(key)) {
				selectEnetitys.remove(key);
				curBtn.setBorder(App.Swing.BUTTON_BORDER);
			} else {
				selectEnetitys.put(key, GetSqlite.getCommdityService().search(Utils.getMap("id",key)).get(0));
				curBtn.setBorder(SELECT_BORDER);
			}
		}
		
	}

	@Override
	public void dispose() {
		// After this the map is null, so loadDialog returns null when the dialog is closed this
		// way rather than by confirm.
		super.dispose();
		// 释放资源
		selectEnetitys = null;
	}
	
	/**
	 * 加载商品选择框
	 * @param type 类型，0：单选，1：多选
	 * @return 选中的商品列表
	 */
	public static Collection<CommodityEntity> loadDialog(Integer type) {
		SelectFoodsDialog.type = type;
		// A fresh map for each call keeps selections from an earlier dialog out of this one.
		selectEnetitys=new HashMap<String, CommodityEntity>();
		new SelectFoodsDialog();
		// Returns a view of the map's values, or null if the overridden dispose ran.
		return selectEnetitys == null ? null : selectEnetitys.values();
	}
	
	/**
	 * 加载商品选择框
	 * @param type 类型，0：单选，1：多选
	 * @return 选中的商品列表
	 */
	public static Collection<CommodityEntity> loadDialog(Integer type, Collection<CommodityEntity> selectEntity) {
		SelectFoodsDialog.type = type;
		// Collectors.toMap throws IllegalStateException if two entities share an id, and a null
		// collection throws NullPointerException.
		selectEnetitys= selectEntity.stream().collect(Collectors.toMap(f -> f.getId().toString(),f->f));
		new SelectFoodsDialog();
		return selectEnetitys == null ? null : selectEnetitys.values();
	}
}
