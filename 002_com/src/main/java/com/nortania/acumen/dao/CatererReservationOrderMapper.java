/*
 * MyBatis mapper for caterer reservation orders and their food detail lines. It covers condition
 * queries and counts, single and batch writes and cancellation for orders, and detail reads and
 * writes keyed by order or by detail.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.dto.CatererFoodDetailDto;
import com.nortania.acumen.dto.CatererReservationOrderDto;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface CatererReservationOrderMapper {

    List<CatererReservationOrderDto> selectByCondition(Map<String, Object> map);

    Integer selectCount(Map<String, Object> map);

    Integer selectCountByCondition(Map<String, Object> map);

    Integer insert(CatererReservationOrderDto catererReservationOrderDto);

    /**
     * A bare List parameter reaches the mapped SQL as list, and the Integer is the affected-row
     * count.
     */
    Integer batchInsert(List<CatererReservationOrderDto> catererReservationOrderDtoList);

    Integer batchUpdate(List<CatererReservationOrderDto> catererReservationOrderDto);

    Integer updateById(CatererReservationOrderDto catererReservationOrderDto);

    List<CatererFoodDetailDto> selectDetailByOrderId(@Param("orderId") String orderId);

    /**
     * Returns void, so the number of inserted detail rows is not reported back.
     */
    void batchInsertDetail(List<CatererFoodDetailDto> catererFoodDetailDtoList);

    /**
     * Takes Integer order ids as a plain list, which the SQL sees as list.
     */
    void batchCancelOrder(List<Integer> orderIds);

    void updateByDetailId(CatererFoodDetailDto detailDto);

    List<CatererFoodDetailDto> selectDetailByCondition(Map<String, Object> map);
}
