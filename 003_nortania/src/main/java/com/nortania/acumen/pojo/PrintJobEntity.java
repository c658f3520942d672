/*
 * Carries one print job: a name and keyword, integer type and source codes, the content text, the
 * id of the employee who raised it and string timestamps, plus a nickname that is kept out of
 * persistence. Every accessor just stores or returns its field, without checking or converting
 * anything.
 */
package com.nortania.acumen.pojo;

import javax.persistence.Transient;

public class PrintJobEntity {

    /**
     * Static and shared by every instance, this array lists 28 Chinese labels for ticket and
     * report kinds, so its indices run from 0 to 27. The kinds include front-desk orders, added or
     * returned dishes, settlement bills, member top-ups, shift handovers and sales summaries.
     */
    public static String[] orderType=new String[]{"前台点单","加菜单","退菜单","催菜单","快餐结算单"

    ,"堂食结算单","预打单","总单","外卖派送单","会员充值","会员消费","次卡销售","会员项目消费"

    ,"交班单","账单汇总","大类销售汇总","美团降级通知","菜品销售汇总","转台单","转菜单","交接班","会员礼品"

            ,"寄存/领取","挂单结算","积分调整","电子发票","押金单","作废单"};

    @Transient
    private String nickname;

    private Integer id;
    private String keyword;
    private String printName;
    private Integer printType;
    private String printContent;
    private Integer printSource;
    private Integer employeeId;
    /**
     * Both timestamps are plain strings, so their format is whatever the caller supplies.
     */
    private String createTime;
    private String updateTime;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getPrintName() {
        return printName;
    }

    public void setPrintName(String printName) {
        this.printName = printName;
    }

    public Integer getPrintType() {
        return printType;
    }

    public void setPrintType(Integer printType) {
        this.printType = printType;
    }

    public String getPrintContent() {
        return printContent;
    }

    public void setPrintContent(String printContent) {
        this.printContent = printContent;
    }

    public Integer getPrintSource() {
        return printSource;
    }

    public void setPrintSource(Integer printSource) {
        this.printSource = printSource;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
