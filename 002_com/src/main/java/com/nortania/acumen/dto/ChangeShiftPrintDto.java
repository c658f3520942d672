/*
 * Collects the figures for a shift handover printout. Each category has a BigDecimal total, and
 * every category except memberReturnCardAmount also has its own list of RowDataDto detail rows.
 * The overall shift total has its rows too. Values are only stored and returned; no total is
 * computed from its rows here.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;
import java.util.List;

/**
 * The fields have no access modifier, so other code in com.nortania.acumen.dto can read and write
 * them directly, bypassing the getters and setters.
 */
public class ChangeShiftPrintDto {
    /**
     * 现金交款
     */
    BigDecimal foodSaleAmount;
    List<RowDataDto> foodSaleDetail;
    /**
     * 门店会员储值
     */
    BigDecimal memberRechangeAmount;
    /**
     * Bean property names follow the accessor spelling (getMemberRechangeDetial), so renaming only
     * the field does not change the property name that tools see. The same holds for
     * memberConsumeDetial.
     */
    List<RowDataDto> memberRechangeDetial;
    /**
     * 会员消费
     */
    BigDecimal memberConsumeAmount;
    List<RowDataDto> memberConsumeDetial;
    /**
     * 会员卡退卡
     */
    BigDecimal memberReturnCardAmount;
    /**
     * 挂账
     */
    BigDecimal arrearAmount;
    List<RowDataDto> arrearDetail;
    /**
     * 合计
     */
    BigDecimal shiftAmount;
    /**
     * Nothing in this class checks that shiftAmount matches the other totals or the sum of these
     * rows.
     */
    List<RowDataDto> shiftDetail;

    public BigDecimal getFoodSaleAmount() {
        return foodSaleAmount;
    }

    public void setFoodSaleAmount(BigDecimal foodSaleAmount) {
        this.foodSaleAmount = foodSaleAmount;
    }

    public List<RowDataDto> getFoodSaleDetail() {
        return foodSaleDetail;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list appear in this DTO. Each list
     * setter here does the same.
     */
    public void setFoodSaleDetail(List<RowDataDto> foodSaleDetail) {
        this.foodSaleDetail = foodSaleDetail;
    }

    public BigDecimal getMemberRechangeAmount() {
        return memberRechangeAmount;
    }

    public void setMemberRechangeAmount(BigDecimal memberRechangeAmount) {
        this.memberRechangeAmount = memberRechangeAmount;
    }

    public List<RowDataDto> getMemberRechangeDetial() {
        return memberRechangeDetial;
    }

    public void setMemberRechangeDetial(List<RowDataDto> memberRechangeDetial) {
        this.memberRechangeDetial = memberRechangeDetial;
    }

    public BigDecimal getMemberConsumeAmount() {
        return memberConsumeAmount;
    }

    public void setMemberConsumeAmount(BigDecimal memberConsumeAmount) {
        this.memberConsumeAmount = memberConsumeAmount;
    }

    public List<RowDataDto> getMemberConsumeDetial() {
        return memberConsumeDetial;
    }

    public void setMemberConsumeDetial(List<RowDataDto> memberConsumeDetial) {
        this.memberConsumeDetial = memberConsumeDetial;
    }

    public BigDecimal getMemberReturnCardAmount() {
        return memberReturnCardAmount;
    }

    public void setMemberReturnCardAmount(BigDecimal memberReturnCardAmount) {
        this.memberReturnCardAmount = memberReturnCardAmount;
    }

    public BigDecimal getArrearAmount() {
        return arrearAmount;
    }

    public void setArrearAmount(BigDecimal arrearAmount) {
        this.arrearAmount = arrearAmount;
    }

    public List<RowDataDto> getArrearDetail() {
        return arrearDetail;
    }

    public void setArrearDetail(List<RowDataDto> arrearDetail) {
        this.arrearDetail = arrearDetail;
    }

    public BigDecimal getShiftAmount() {
        return shiftAmount;
    }

    public void setShiftAmount(BigDecimal shiftAmount) {
        this.shiftAmount = shiftAmount;
    }

    public List<RowDataDto> getShiftDetail() {
        return shiftDetail;
    }

    public void setShiftDetail(List<RowDataDto> shiftDetail) {
        this.shiftDetail = shiftDetail;
    }
}
