/*
 * Plain serializable holder for one exception report. It records the merchant, shop and employee
 * the report came from, as both ids and names, plus the error type, heading, content and feedback
 * text. It carries no JPA annotations and no id field, so it is a plain value holder rather than
 * an annotated entity like the classes beside it. Each setter just stores its argument.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

// 异常日志
public class ExceptionLogEntity implements Serializable {

    /**
     * Kept fixed so serialized reports from earlier builds still deserialize.
     */
    private static final long serialVersionUID = 1L;

    // 商户id
    private Integer merchantId;

    // 门店id
    private Integer shopId;

    // 门店名称
    private String shopName;

    // 员工id
    private Integer employeeId;

    // 员工名称
    private String employeeName;

    // 异常类型
    private String errorType;

    // 异常标题
    private String errorHead;

    // 异常内容
    private String errorContent;

    // 反馈内容
    private String feedbackContent;

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public Integer getShopId() {
        return shopId;
    }

    /**
     * Shop id and shopName are separate fields; setting one never updates the other, so the two
     * can disagree.
     */
    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorHead() {
        return errorHead;
    }

    public void setErrorHead(String errorHead) {
        this.errorHead = errorHead;
    }

    public String getErrorContent() {
        return errorContent;
    }

    /**
     * Stores the text as given, with no length limit or trimming.
     */
    public void setErrorContent(String errorContent) {
        this.errorContent = errorContent;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }
}
