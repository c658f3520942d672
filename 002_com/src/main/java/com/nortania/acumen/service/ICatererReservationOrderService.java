/*
 * Declares the reservation-order contract: condition-map and paged queries with counts, and single
 * and batch insert or update of orders. It also covers food-detail lookups and updates, cancelling
 * orders by a list of Integer ids, and a consume flow. The consume methods take a merchant id, and
 * the success step also takes a CatererMealConfigDto. A per-day summary of diner counts completes
 * the set.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.CatererConsumeRequestDto;
import com.nortania.acumen.dto.CatererDaySummaryDto;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.CatererFoodDetailDto;
import com.nortania.acumen.dto.CatererHceDetail;
import com.nortania.acumen.dto.CatererMealConfigDto;
import com.nortania.acumen.dto.CatererReservationOrderDto;
import com.nortania.acumen.dto.ResponseDto;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface ICatererReservationOrderService {

    List<CatererReservationOrderDto> selectByCondition(Map<String, Object> map);

    Integer selectCountByCondition(Map<String, Object> map);

    Integer insert(CatererReservationOrderDto catererReservationOrder);

    Integer batchInsert(List<CatererReservationOrderDto> list);

    Integer batchUpdate(List<CatererReservationOrderDto> list);

    Integer updateById(CatererReservationOrderDto catererReservationOrderDto);

    List<CatererFoodDetailDto> selectDetailByOrderId(String orderId);

    ResponseDto updateOrder(List<CatererReservationOrderDto> list);

    List<CatererReservationOrderDto> selectByPage(Pages<?> pages);

    Integer selectStatusCount();

    void batchInsertDetail(List<CatererFoodDetailDto> catererFoodDetailDtoList);

    void batchCancelOrder(List<Integer> catererId);

    void updateByDetailId(CatererFoodDetailDto catererFoodDetailDto);

    List<CatererFoodDetailDto> selectDetailByCondition(Map<String, Object> searchMap);

    /**
     * Besides the request list, takes a ResponseDto, a StringBuilder and a map of
     * CatererConsumeRequestDto by String key, and returns a list of the same request type.
     */
    List<CatererConsumeRequestDto> batchCreateOrder(ResponseDto responseDto, Integer merchant_id, StringBuilder stringBuilder, List<CatererConsumeRequestDto> hceDetail, Map<String, CatererConsumeRequestDto> orderPrices);

    /**
     * Takes one consume request with the merchant id, a Date and the meal configuration, and
     * returns nothing.
     */
    void catererConsumeSuccess(CatererConsumeRequestDto catererConsumeRequestDto, Integer merchant_id, Date date, CatererMealConfigDto catererMealConfigDto);

    /**
     * Takes caller details, a BigDecimal balance and a list of CatererHceDetail entries, and
     * answers with a ResponseDto.
     */
    ResponseDto queryTreatmentNantong(CatererDto catererDto, BigDecimal balance, List<CatererHceDetail> jsonArray);

    /**
     * 用餐人数（按日）汇总
     *
     * @param searchMap 查询参数
     */
    List<CatererDaySummaryDto> queryOfPeopleSummary(Map<String, Object> searchMap);
}
