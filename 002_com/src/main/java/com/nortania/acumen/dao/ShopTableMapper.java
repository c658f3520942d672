/*
 * Declares MyBatis operations on dining tables: lookups by floor, status, key, page or Map, status
 * changes for single or joined tables, upload marking, and bulk delete or refresh.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.pojo.ShopTableEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface ShopTableMapper {
	List<ShopTableEntity> getTable();

	List<ShopTableEntity> getTableByFloor(int floor);

	List<ShopTableEntity> getTableByStauts(int status);

	void changeTableStauts(@Param("tableId") Integer tableId, @Param("status") int status, @Param("roomFeeStatus") int roomFeeStatus);

	List<ShopTableEntity> selectByParam(Map<String, Object> map);

	Integer updateByPrimaryKey(ShopTableEntity shopTableEntity);

	/**
	 * Keys the change by joinTableId and takes a boxed status, which may be null, unlike
	 * changeTableStauts. Returns the affected-row count.
	 */
	Integer updateJoinTableAndStatus(@Param("joinTableId") Integer joinTableId, @Param("status") Integer status, @Param("roomFeeStatus") int roomFeeStatus);

	Integer insertBySelective(ShopTableEntity shopTableEntity);

	ShopTableEntity selectByPrimaryKey(Integer id);

	/**
	 * The Pages object's properties are what the mapped query reads.
	 */
	List<ShopTableEntity> selectByPages(Pages<?> pages);

	Integer deleted(Integer id);

	void deleteAll();

	List<TableInfoDto> selectDtoByParam(Map<String,Object> param);
	// 查询预定单桌口信息
	List<TableInfoDto> selectResevationTableByParams(Map<String,Object> param);

	List<ShopTableEntity> getTableUpload();

	void updateUpload(Integer tbId);

	List<ShopTableEntity> getShopTableByParams(Map<String,Object> param);

	void refreshTable();
}
