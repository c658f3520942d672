/*
 * Passes set-meal item calls straight through to the mapper, and adds dataExchange, which rebuilds
 * the whole table from incoming items. dataExchange wipes the existing rows. It then uses the food
 * list's foodId-to-id map to translate every food id an item refers to into that food's id. Only
 * items whose default food can be translated are inserted.
 */
package com.nortania.acumen.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.activemq.ShopFoodEntity;
import com.nortania.acumen.dao.SetMealItemMapper;
import com.nortania.acumen.pojo.SetMealItemEntity;
import com.nortania.acumen.service.ISetMealItemService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SetMealItemServiceImple  implements ISetMealItemService {

    @Autowired
    private SetMealItemMapper setMealItemMapper;

    @Override
    public int deleteByPrimaryKey(Integer id) {
        return this.setMealItemMapper.deleteByPrimaryKey(id);
    }

    @Override
    public int insert(SetMealItemEntity record) {
        return this.setMealItemMapper.insert(record);
    }

    @Override
    public int insertSelective(SetMealItemEntity record) {
        return this.setMealItemMapper.insertSelective(record);
    }

    @Override
    public SetMealItemEntity selectByPrimaryKey(Integer id) {
        return this.setMealItemMapper.selectByPrimaryKey(id);
    }

    @Override
    public int updateByPrimaryKeySelective(SetMealItemEntity record) {
        return this.setMealItemMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public int updateByPrimaryKey(SetMealItemEntity record) {
        return this.setMealItemMapper.updateByPrimaryKey(record);
    }

    @Override
    public int deleteAll() {
        return this.setMealItemMapper.deleteAll();
    }

    @Override
    @Transactional
    public int dataExchange(List<SetMealItemEntity> setMealItemList, List<ShopFoodEntity> foodList) {
        // Runs inside the @Transactional boundary, so a runtime exception later in the loop rolls
        // back the wipe as well.
        this.deleteAll();
        // Keys are foodId as a string so they match the comma-separated and JSON keys below; two
        // foods with the same foodId make toMap throw IllegalStateException.
        Map<String, Long> foodItemList = foodList.stream().collect(Collectors.toMap(f -> f.getFoodId().toString(), ShopFoodEntity::getId));
        setMealItemList.forEach(s -> {
            // Unknown ids become an empty string rather than being dropped: with foodId 101 mapped
            // to id 7, "101,102" becomes ["7", ""] and is later joined back as "7,".
            List<String> optionFoodId = Stream.of(s.getOptionalFoodId().split(",")).map(f -> foodItemList.get(f) == null ? "" : foodItemList.get(f).toString()).collect(Collectors.toList());
            JSONObject IncreasePrice = JSON.parseObject(s.getOptionalFoodIncreasePrice());
            // This is null when the item has no price JSON, and then the field is left untouched.
            // Otherwise keys without a mapping are dropped, so {"101":2,"102":3} becomes {"7":2}.
            if (IncreasePrice != null) {
                JSONObject foodIncreasePrice = new JSONObject();
                IncreasePrice.forEach((k, v) -> {
                    if (foodItemList.get(k) != null) {
                        foodIncreasePrice.put(foodItemList.get(k).toString(), v);
                    }
                });
                s.setOptionalFoodIncreasePrice(foodIncreasePrice.toJSONString());
            }
            JSONObject foodQty = JSON.parseObject(s.getOptionalFoodQty());
            if (foodQty != null) {
                JSONObject optionFoodQty = new JSONObject();
                foodQty.forEach((k, v) -> {
                    if (foodItemList.get(k) != null) {
                        optionFoodQty.put(foodItemList.get(k).toString(), v);
                    }
                });
                s.setOptionalFoodQty(optionFoodQty.toJSONString());
            } else {
                JSONObject jsonObject = new JSONObject();
                for (String foodId : optionFoodId) {
                    if (Utils.isNotEmpty(foodId)) {
                        jsonObject.put(foodId, BigDecimal.ONE);
                    }
                }
                s.setOptionalFoodQty(jsonObject.toJSONString());
            }
            // Items whose default food is not in the food list are skipped entirely and never
            // inserted.
            if (foodItemList.get(s.getDefaultFoodId().toString()) != null) {
                // A foodId that cannot be translated is stored as 0; the item is still inserted.
                s.setFoodId(foodItemList.get(s.getFoodId().toString()) == null ? 0 : foodItemList.get(s.getFoodId().toString()).intValue());
                s.setDefaultFoodId(foodItemList.get(s.getDefaultFoodId().toString()).intValue());
                s.setOptionalFoodId(String.join(",", optionFoodId));
                GetSqlite.getSetMealItemService().insert(s);
            }
        });

        // Always returns 0, not the number of inserted items.
        return 0;
    }

    @Override
    public List<SetMealItemEntity> selectByParams(Map<String, Object> params) {
        return this.setMealItemMapper.selectByParams(params);
    }

    @Override
    public List<SetMealItemEntity> selectByFoodId(Integer foodId) {
        return this.selectByParams(Utils.getMap("foodId",foodId));
    }
}
