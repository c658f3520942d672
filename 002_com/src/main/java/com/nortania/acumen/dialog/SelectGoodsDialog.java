/*
 * Reuses SelectFoodsDialog's toggle selection and return flow but fills the panel from
 * StockSynchronized's goods stock list instead of the food service. Each stock row is turned into
 * a FoodDto so the shared panel and click listener can handle it, and each button shows the
 * remaining stock. The parent's contentPanel calls loadSelectFoodPanel, so this override decides
 * the data source while confirm and dispose behave as in the parent.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.StockSynchronized;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.dto.GoodsStockDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.base.panel.SelectFoodsPanel;
import com.nortania.swing.JEntityButton;
import com.nortania.swing.JTableButton;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComponent;

public class SelectGoodsDialog extends SelectFoodsDialog {


    protected SelectGoodsDialog() {
        super();
    }

    @Override
    protected void loadSelectFoodPanel() {
        selectFoodPanel = new SelectFoodsPanel() {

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
            public List<FoodDto> getPageData() {
                // Fetches stock on every page load. The parent's params map is not read here.
                List<GoodsStockDto> goodsStockList = StockSynchronized.findGoodsStockList();
                return goodsStockList.stream().map(g -> {
                    FoodDto food = new FoodDto();
                    // Ids and category ids are narrowed with intValue, so the button name and
                    // selection key use the int form.
                    food.setId(g.getId().intValue());
                    food.setName(g.getGoodsName());
                    food.setCategory(g.getCategoryId().intValue());
                    food.setBigCategory(g.getBigCategoryId().intValue());
                    food.setBarcode(g.getBarcode());
                    food.setPinyin(g.getPinyin());
                    food.setCode(g.getCode());
                    // 零售价字段用于携带库存数量
                    food.setRetailPrice(g.getRemainCount());
                    return food;
                }).collect(Collectors.toList());
            }

            @Override
            public JComponent getButton(FoodDto entity) {
                JEntityButton<FoodDto> btn = new JEntityButton<>(entity);
                btn.setBackground(Color.WHITE);
                // The label shows the name above a small stock line. For example, a row with
                // remainCount 12 shows 12 under its name.
                btn.setText(String.format(I18n.t("<html>%s<p style=\"padding-top:5px;font-size:9px;\">库存数量: %s</p></html>"), entity.getName(), entity.getRetailPrice().toString()));
                btn.setName(entity.getId().toString());
                btn.setPreferredSize(FOOD_BUTTON_SIZE);
                btn.addActionListener(btnAction);
                btn.setBorder(selectEnetitys != null && selectEnetitys.containsKey(btn.getName()) ? SELECT_BORDER : JTableButton.DEFAULT_BORDER);
                return btn;
            }
        };
        selectFoodPanel.setFlavorVisible(false);
        selectFoodPanel.reload();
    }


    /**
     * Hides the parent's static loadDialog(). It must be called on SelectGoodsDialog to get the
     * stock-backed picker.
     */
    public static Collection<FoodEntity> loadDialog() {
        // A plain HashMap, so the returned goods come in no set order, unlike the parent's
        // LinkedHashMap. params is left as it was, since this panel does not read it.
        selectEnetitys = new HashMap<>();
        new SelectGoodsDialog();
        return selectEnetitys == null ? null : selectEnetitys.values();
    }

}
