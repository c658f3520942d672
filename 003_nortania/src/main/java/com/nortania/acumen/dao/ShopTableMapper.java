/*
 * Shop table operations: lookups by floor, status, id, parameter map or page, and status changes
 * for one table or a joined group. It also covers inserts and deletes, DTO queries for tables and
 * reservations, and an upload pair in which getTableUpload lists tables and updateUpload takes one
 * id.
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

	void changeTableStauts(@Param("tableId") Integer tableId, @Param("status") int status,@Param("roomFeeStatus") int roomFeeStatus);

	List<ShopTableEntity> selectByParam(Map<String, Object> paramMap);

	int updateByPrimaryKey(ShopTableEntity shopTableEntity);
	
	/**
	 * joinTableId and status are boxed Integers, so they may be null, while roomFeeStatus is a
	 * primitive int.
	 */
	int updateJoinTableAndStatus(@Param("joinTableId")Integer joinTableId, @Param("status") Integer status,@Param("roomFeeStatus") int roomFeeStatus);
	
	int insertBySelective(ShopTableEntity shopTableEntity);
	
	ShopTableEntity selectByPrimaryKey(Integer id);
	
	List<ShopTableEntity> selectByPages(Pages<?> pages);
	
	int deleted(Integer id);

	void deleteAll();

	List<TableInfoDto> selectDtoByParam(Map<String, Object> m);
	
	List<TableInfoDto> selectResevationTableByParams(Map<String, Object> m);

	List<ShopTableEntity> getTableUpload();

	void updateUpload(Integer id);

	List<ShopTableEntity> getShopTableByParams(Map<String, Object> paramMap);

	/**重置桌台信息*/
	void refreshTable();
}
