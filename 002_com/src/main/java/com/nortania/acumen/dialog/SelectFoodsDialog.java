/*
 * Lets the user toggle food buttons on a paged, category-searchable panel and returns the chosen
 * foods to the caller of loadDialog. Selection lives in the static selectEnetitys map, keyed by
 * the food id as text, and each click adds or removes an entry and redraws that button's border.
 * Confirm closes through the base dispose, so the map survives. This class's dispose sets the map
 * to null, which loadDialog reports as a null result.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.base.panel.SelectFoodsPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JEntityButton;
import com.nortania.swing.JTableButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class SelectFoodsDialog extends JBaseDialog2 {
	/**
	 * Selected foods keyed by id string. It is static so the static loadDialog can read it after
	 * building the dialog.
	 */
	protected static Map<String, FoodEntity> selectEnetitys = new LinkedHashMap<>();
	/**
	 * Query filter for getPageData, which forces status to 0 on every load.
	 */
	private static Map<String, Object> params = new HashMap<>();
	protected static final Border SELECT_BORDER = BorderFactory.createMatteBorder(2, 2, 2, 2, Color.ORANGE);

	/**
	 * Field initializers such as FOOD_BUTTON_SIZE and btnAction have already run when
	 * initComponents is called here, so the panel's buttons can use them.
	 */
	protected SelectFoodsDialog() {
		super(I18n.t("菜品选择器"));
		initComponents();
	}

	protected final Dimension FOOD_BUTTON_SIZE = new Dimension(100, 70);

	@Override
	protected Component contentPanel() {
		// 确认时跳过本类的 dispose，保留已选菜品
		btnConfirm.addActionListener(e -> super.dispose());
		this.loadSelectFoodPanel();
		JPanel panelExample = selectFoodPanel.getExample();
		panelExample.setPreferredSize(new Dimension(665, 650));
		return panelExample;
	}

	protected void loadSelectFoodPanel() {
		selectFoodPanel = new SelectFoodsPanel() {
			@Override
			public List<FoodDto> getPageData() {
				// Writes into params. With the three-argument loadDialog, this is the caller's own
				// map.
				params.put("status", 0);
				return GetSqlite.getFoodService().selectByParams(params);
			}

			@Override
			public int getPageSize() {
				return 35;
			}

			@Override
			protected int[] getDistance() {
				return null;
			}

			@Override
			protected Dimension getBtnSize() {
				return FOOD_BUTTON_SIZE;
			}

			@Override
			protected boolean isCategorySearch() {
				return true;
			}

			@Override
			public JComponent getButton(FoodDto entity) {
				JEntityButton<FoodDto> btn = new JEntityButton<>(entity);
				btn.setBackground(Color.WHITE);
				btn.setText(entity.getName());
				btn.setName(entity.getId().toString());
				btn.setPreferredSize(FOOD_BUTTON_SIZE);
				btn.addActionListener(btnAction);
				// The button name holds the id string, the same key that the click listener and
				// the preselection use.
				btn.setBorder(selectEnetitys != null && selectEnetitys.containsKey(btn.getName()) ? SELECT_BORDER : JTableButton.DEFAULT_BORDER);
				return btn;
			}
		};
		selectFoodPanel.setFlavorVisible(false);
		selectFoodPanel.reload();
	}

	@Override
	protected void setMaskLayerVisible(boolean visible) {
	}

	protected ActionListener btnAction = new ButtonActionListener();

	protected class ButtonActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			JEntityButton<FoodEntity> curBtn = JEntityButton.getButton(FoodEntity.class, e.getSource());
			String key = curBtn.getName();
			// Toggle: a second click on a selected food removes it and restores the default
			// border.
			if (selectEnetitys.containsKey(key)) {
				selectEnetitys.remove(key);
				curBtn.setBorder(JTableButton.DEFAULT_BORDER);
			} else {
				selectEnetitys.put(key, curBtn.getEntity());
				curBtn.setBorder(SELECT_BORDER);
			}
		}
	}

	protected SelectFoodsPanel selectFoodPanel;

	@Override
	public void dispose() {
		super.dispose();
		// Any close other than confirm ends here and drops the selection, so loadDialog returns
		// null.
		selectEnetitys = null;
	}

	public static Collection<FoodEntity> loadDialog() {
		selectEnetitys = new LinkedHashMap<>();
		params = new HashMap<>();
		new SelectFoodsDialog();
		// Null means the dialog closed without confirm. Otherwise the foods come back in selection
		// order.
		return selectEnetitys == null ? null : selectEnetitys.values();
	}

	public static Collection<FoodEntity> loadDialog(Collection<FoodEntity> selectEntity) {
		// A fresh params map, so the query filters only on the status that getPageData adds.
		Map<String, Object> params = new HashMap<>();
		return loadDialog(selectEntity, params);
	}

	public static Collection<FoodEntity> loadDialog(Collection<FoodEntity> selectEntity, Map<String, Object> objectMap) {
		selectEnetitys = new LinkedHashMap<>();
		// Duplicate ids keep the first entity. Collected into a LinkedHashMap, so returned
		// values follow input order.
		selectEnetitys = selectEntity.stream().collect(Collectors.toMap(f -> f.getId().toString(), f -> f, (o, o2) -> o, LinkedHashMap::new));
		params = objectMap;
		new SelectFoodsDialog();
		return selectEnetitys == null ? null : selectEnetitys.values();
	}

}
