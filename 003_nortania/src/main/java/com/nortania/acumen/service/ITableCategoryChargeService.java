/*
 * Declares table-category charge storage: a list data change, deletes, insert and update. Its
 * queries run by condition, by page or in full, and return TableCategoryChargeDto views.
 */
package com.nortania.acumen.service;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.TableCategoryChargeDto;
import com.nortania.acumen.pojo.TableCategoryChargeEntity;

import java.util.List;
import java.util.Map;

public interface ITableCategoryChargeService {
    void changeData(List<TableCategoryChargeEntity> asList);

    void deleteAll();

    void deleteTableCategoryChargeById(Integer id);

    void insertTableCategoryCharge(TableCategoryChargeEntity tableCategoryChargeEntity);

    void updateTableCategoryCharge(TableCategoryChargeEntity tableCategoryChargeEntity);

    List<TableCategoryChargeDto> findTableCategoryChargeByCondition(Map<String, Object> params);

    /**
     * Pages is used as a raw type here, while other services take Pages<?>.
     */
    List<TableCategoryChargeDto> findTableCategoryChargeByPages(Pages pages);

    List<TableCategoryChargeDto> findTableCategoryChargeAll();

    /**
     * Unlike deleteTableCategoryChargeById, which returns nothing, this returns a JSONObject.
     */
    JSONObject deleteSelect(Integer id);
}
