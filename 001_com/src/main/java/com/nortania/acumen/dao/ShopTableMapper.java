/*
 * Declares data access for shop tables. It covers listing all tables or those filtered by floor or
 * status, and changing a table's status. It also lists tables for upload and marks one as
 * uploaded, runs parameter-map and paged queries, and supports insert, key update and delete.
 * Other methods clear all rows or return TableInfoDto lists.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.pojo.ShopTableEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface ShopTableMapper {
    /**
     * 获取桌台
     */
    List<ShopTableEntity> getTable();

    /**
     * 通过楼层查找桌台
     */
    List<ShopTableEntity> getTableByFloor(int floor);

    /**
     * 通过状态查找桌台
     */
    List<ShopTableEntity> getTableByStauts(int stauts);

    void changeTableStauts(Integer id,int stauts);


    List<ShopTableEntity> getTableUpload();

    void updateUpload(Integer id);

    List<ShopTableEntity> selectByParam(Map<String, Object> params);

    int updateByPrimaryKey(ShopTableEntity record);

    int updateJoinTableAndStatus(@Param("joinTableId") Integer joinTableId, @Param("status") Integer status);
    int insert(ShopTableEntity record);

    ShopTableEntity selectByPrimaryKey(Integer id);

    /**
     * 多条件查询
     * @param pages 分页不分页
     * @return ShopTableEntity
     */
    List<ShopTableEntity> selectByPages(Pages<?> pages);

    /**
     * 删除
     * @param id int
     * @return int
     */
    int deleted(Integer id);

    void deleteAll();

    List<TableInfoDto> selectDtoByParam(Map<String, Object> params);

    List<TableInfoDto> selectResevationTableByParams(Map<String, Object> params);

    List<ShopTableEntity> getShopTableByParams(Map<String, Object> params);
}
