package com.nortania.acumen.dto;

/**
 * 六合预签约参数
 */
public class LiuHePreSignDto {
}
