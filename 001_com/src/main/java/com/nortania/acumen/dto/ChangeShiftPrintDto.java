/*
 * Carries the figures for a shift handover printout as plain bean properties: several BigDecimal
 * totals, most of them paired with a List of RowDataDto lines. The fields have package access, so
 * classes in this package can read or write them without the accessors. No total is computed from
 * its rows here, so an amount and its list agree only if the code that fills them makes them
 * agree.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;
import java.util.List;

public class ChangeShiftPrintDto {
    BigDecimal foodSaleAmount ;
    List<RowDataDto> foodSaleDetail ;
    BigDecimal memberRechangeAmount ;
    List<RowDataDto> memberRechangeDetial ;
    /**
     * Unlike the other totals, this one has no matching detail list.
     */
    BigDecimal memberReturnCardAmount ; // 会员退卡金额
    /**
     * arrearAmount and arrearDetail form a total-and-rows pair, like the food sale, recharge,
     * shift and secondary-card pairs.
     */
    BigDecimal arrearAmount ;
    List<RowDataDto> arrearDetail ;
    BigDecimal shiftAmount ; // 换班金额
    List<RowDataDto> shiftDetail ;
    BigDecimal memberSecondaryAmount ; // 会员次卡金额
    List<RowDataDto> memberSecondaryDetial ; // 会员次卡明细

    public BigDecimal getFoodSaleAmount() {
        return foodSaleAmount;
    }

    /**
     * Setters store values exactly as given, null included; nothing here rejects a null total or a
     * null list.
     */
    public void setFoodSaleAmount(BigDecimal foodSaleAmount) {
        this.foodSaleAmount = foodSaleAmount;
    }

    /**
     * List getters return the stored list itself, not a copy, so changes a caller makes to it show
     * up in this object.
     */
    public List<RowDataDto> getFoodSaleDetail() {
        return foodSaleDetail;
    }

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

    public BigDecimal getMemberSecondaryAmount() {
        return memberSecondaryAmount;
    }

    public void setMemberSecondaryAmount(BigDecimal memberSecondaryAmount) {
        this.memberSecondaryAmount = memberSecondaryAmount;
    }

    public List<RowDataDto> getMemberSecondaryDetial() {
        return memberSecondaryDetial;
    }

    public void setMemberSecondaryDetial(List<RowDataDto> memberSecondaryDetial) {
        this.memberSecondaryDetial = memberSecondaryDetial;
    }

}
