/*
 * Keeps set-meal item rows through a mapper, with plain CRUD and query methods that pass straight
 * to it. dataExchange rebuilds the whole table from an incoming item list inside one transaction,
 * after first clearing it. A lookup built from the food list turns each incoming food id into a
 * local id. The optional food list, the extra-price JSON, the quantity JSON, the food id and the
 * default food id of each item are rewritten through that lookup. Only items whose default food
 * resolves are inserted, through the service returned by GetSqlite.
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
public class SetMealItemServiceImple implements ISetMealItemService {

    @Autowired
    private SetMealItemMapper setMealItemMapper;

    @Override
    public Integer deleteByPrimaryKey(Integer id) {
        return setMealItemMapper.deleteByPrimaryKey(id);
    }

    @Override
    public Integer insert(SetMealItemEntity record) {
        return setMealItemMapper.insert(record);
    }

    @Override
    public Integer insertSelective(SetMealItemEntity record) {
        return setMealItemMapper.insertSelective(record);
    }

    @Override
    public SetMealItemEntity selectByPrimaryKey(Integer id) {
        return setMealItemMapper.selectByPrimaryKey(id);
    }

    @Override
    public Integer updateByPrimaryKeySelective(SetMealItemEntity record) {
        return setMealItemMapper.updateByPrimaryKeySelective(record);
    }

    @Override
    public Integer updateByPrimaryKey(SetMealItemEntity record) {
        return setMealItemMapper.updateByPrimaryKey(record);
    }

    @Override
    public Integer deleteAll() {
        return setMealItemMapper.deleteAll();
    }

    @Override
    @Transactional
    public Integer dataExchange(List<SetMealItemEntity> setMealItemList, List<ShopFoodEntity> foodList) {
        // Clearing first means any item skipped below is simply absent after the exchange.
        deleteAll();
        // Keys are food ids as strings and values are local ids; on a duplicate food id the first
        // entry wins, so foods (7→101) and (7→102) give "7"→101.
        Map<String, Long> foodItemList = foodList.stream().collect(Collectors.toMap(f -> f.getFoodId().toString(), ShopFoodEntity::getId, (a1, a2) -> a1));
        for (SetMealItemEntity s : setMealItemList) {
            String optionalFoodId = s.getOptionalFoodId();
            // Items with no optional food list are dropped entirely, not reinserted.
            if (Utils.isEmpty(optionalFoodId)) continue;
            List<String> optionFoodId = Stream.of(s.getOptionalFoodId().split(",")).distinct()
                    .map(f -> foodItemList.get(f) == null ? "" : foodItemList.get(f).toString()).collect(Collectors.toList());

            JSONObject IncreasePrice = JSON.parseObject(s.getOptionalFoodIncreasePrice());
            // Price keys with no local match are discarded, and their values are copied unchanged.
            if (IncreasePrice!=null) {
                JSONObject foodIncreasePrice = new JSONObject();
                IncreasePrice.forEach((k,v)->{
                    if (foodItemList.get(k) != null) {
                        foodIncreasePrice.put(foodItemList.get(k).toString(),v);
                    }
                });
                s.setOptionalFoodIncreasePrice(foodIncreasePrice.toJSONString());
            }
            // Quantity keys are rewritten the same way as the price keys.
            JSONObject foodQty = JSON.parseObject(s.getOptionalFoodQty());
            if (foodQty!=null) {
                JSONObject optionFoodQty = new JSONObject();
                foodQty.forEach((k,v)->{
                    if (foodItemList.get(k) != null) {
                        optionFoodQty.put(foodItemList.get(k).toString(),v);
                    }
                });
                s.setOptionalFoodQty(optionFoodQty.toJSONString());
            }else {
                // Without quantity JSON, every resolved optional food defaults to a quantity of
                // one, and the "" placeholders are skipped.
                JSONObject jsonObject  = new JSONObject();
                for (String foodId : optionFoodId) {
                    if (Utils.isNotEmpty(foodId)){
                        jsonObject.put(foodId,BigDecimal.ONE);
                    }
                }
                s.setOptionalFoodQty(jsonObject.toJSONString());
            }

            // The default food decides whether the item is kept at all. A food id with no match is
            // stored as 0 instead of dropping the item.
            if (foodItemList.get(String.valueOf(s.getDefaultFoodId())) != null) {
                s.setFoodId(foodItemList.get(s.getFoodId().toString()) == null ? 0 : foodItemList.get(s.getFoodId().toString()).intValue());
                s.setDefaultFoodId(foodItemList.get(s.getDefaultFoodId().toString()).intValue());
                s.setOptionalFoodId(String.join(",", optionFoodId));
                GetSqlite.getSetMealItemService().insert(s);
            }
        }
        // Returns 0 no matter how many items were inserted.
        return 0;
    }

    @Override
    public List<SetMealItemEntity> selectByParams(Map<String, Object> params) {
        return setMealItemMapper.selectByParams(params);
    }

    @Override
    public List<SetMealItemEntity> selectByFoodId(Integer foodId) {
        // Queries by a single foodId parameter.
        return selectByParams(Utils.getMap("foodId", foodId));
    }

}
