/*
 * Carries the figures printed at a shift handover. Food sales, member top-ups, credit (arrears)
 * and the shift itself each have a total amount paired with a list of RowDataDto detail rows, and
 * member card returns have a total only, with no list. No total is derived from its rows here, so
 * whoever fills the object must keep each amount consistent with its list.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;
import java.util.List;

/**
 * 
 * @描述：交接班打印数据包装
 *
 */
public class ChangeShiftPrintDto {
	/**菜品款项合计*/
	BigDecimal foodSaleAmount;
	/**菜品款项列表*/
	List<RowDataDto> foodSaleDetail;
	/**会员充值合计*/
	BigDecimal memberRechangeAmount;
	/**会员充值列表*/
	List<RowDataDto> memberRechangeDetial;
	/**会员退卡合计*/
	BigDecimal memberReturnCardAmount;
	/**挂账合计*/
	BigDecimal arrearAmount;
	/**挂账列表*/
	List<RowDataDto> arrearDetail;
	/**交接班合计*/
	BigDecimal shiftAmount;
	/**交接班列表*/
	List<RowDataDto> shiftDetail;
	
	/**
	 * The fields have no access modifier, so classes in the same package can read and write them
	 * without going through these accessors.
	 */
	public BigDecimal getFoodSaleAmount() {
		return foodSaleAmount;
	}
	public void setFoodSaleAmount(BigDecimal foodSaleAmount) {
		this.foodSaleAmount = foodSaleAmount;
	}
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
	/**
	 * The arrears total and its detail list are set independently, and either may remain null if
	 * never set.
	 */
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
