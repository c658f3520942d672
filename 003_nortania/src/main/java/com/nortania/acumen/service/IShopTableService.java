/*
 * Declares dining-table operations. These cover listing tables by floor, status or parameters,
 * changing status and join state, paging and CRUD. They also cover syncing table categories and
 * tables from changedata entities, TableInfoDto views including reservation table queries, and
 * upload tracking. ShopTableEntity is the stored form and TableInfoDto the view form.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.changedata.TableCategoryEntity;
import com.nortania.acumen.changedata.TableEntity;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.pojo.ShopTableEntity;

import java.util.List;
import java.util.Map;

public interface IShopTableService {
    //获取餐台接口
    List<ShopTableEntity> getTable();

    List<ShopTableEntity> getTableByFloor(int floor);

    List<ShopTableEntity> getTableByStauts(int status);

    /**
     * Both id and status are boxed Integers here, while getTableByStauts takes a primitive int
     * status.
     */
    void changeTableStauts(Integer id,Integer status);

    List<ShopTableEntity> selectByParams(Map<String, Object> params);

    Integer updateByPrimaryKey(ShopTableEntity shopTable);

    Integer updateJoinTableAndStatus(Integer tableId, Integer isTable);

    Integer insertBySelective(ShopTableEntity shopTable);

    ShopTableEntity selectByPrimaryKey(Integer id);

    Integer deleted(Integer id);

    List<ShopTableEntity> selectByPages(Pages<?> pages);

    /**
     * This method and upDateTable take changedata entities rather than ShopTableEntity, the type
     * most other methods here use.
     */
    void upDateTableCategory(List<TableCategoryEntity> tableCategories);

    void upDateTable(List<TableEntity> tables);

    /**
     * 组合条件查询
     * @param params 查询条件
     * @return 查询结果
     */
    List<TableInfoDto> selectByParam(Map<String, Object> params);

    List<TableInfoDto> selectDtoByParam(Map<String, Object> params);

    TableInfoDto selectDtoByPrimaryKey(Integer id);

    List<TableInfoDto> selectResevationTableByParams(Map<String, Object> params);
    /**
     * 查询未上传后台的餐台数据
     */
    List<ShopTableEntity> getTableUpload();
    /**
     * 更新餐台isUpload状态
     * @param id 餐台id
     */
    void updateUpload(Integer id);

    void insertTable(TableEntity table);

    List<ShopTableEntity> getShopTableByParams(Map<String, Object> params);

    void refreshTable();

    /**
     * Returns nothing, so any result reaches the caller only through the Pages argument or other
     * shared state.
     */
    void getTableIds(Pages<?> pages);
}
