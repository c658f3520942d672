package com.nortania.acumen.dto;

/**
 * 助餐账单记录查询请求
 */
public class CatererBillRecordRequest {
}
