/*
 * Describes a print layout template: its style and type codes, page size, offsets, direction and
 * column settings, the target printer, and a template body held as text. The body is also offered
 * as a fastjson JSONObject, which is parsed lazily from templateContent and cached in a
 * non-persisted field. setTemplateContent drops that cache so the next read parses again.
 * setTemplateContentJsonObj replaces the cache without touching the text.
 */
package com.nortania.acumen.pojo;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;

import javax.persistence.Id;
import javax.persistence.Transient;

public class PrintStyleTemplateEntity {

    @Id
    private Integer id;
    private Integer printStyle;
    private String templateName;
    private Integer templateType;
    private String templateContent;
    @JSONField(serialize=false)
    @Transient
    private transient JSONObject templateContentJsonObj;
    private String createTime;
    private String updateTime;
    /**
     * Sizes, offsets and spacing are BigDecimal, so fractional values keep exact decimal digits.
     */
    private BigDecimal templateWidth;
    private BigDecimal templateHeight;
    private String printerName;
    private BigDecimal leftOffset;
    private BigDecimal topOffset;
    private Integer pageDirection;
    private BigDecimal columnSpacing;
    private Integer columnQty;
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getPrintStyle() {
        return printStyle;
    }

    public void setPrintStyle(Integer printStyle) {
        this.printStyle = printStyle;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public Integer getTemplateType() {
        return templateType;
    }

    public void setTemplateType(Integer templateType) {
        this.templateType = templateType;
    }

    public String getTemplateContent() {
        return templateContent;
    }

    /**
     * Replaces the cached object directly while templateContent keeps its old text, so
     * getTemplateContent and this cache can disagree until setTemplateContent is called.
     */
    public void setTemplateContentJsonObj(JSONObject templateContentJsonObj) {
        this.templateContentJsonObj = templateContentJsonObj;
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

    public BigDecimal getTemplateWidth() {
        return templateWidth;
    }

    public void setTemplateWidth(BigDecimal templateWidth) {
        this.templateWidth = templateWidth;
    }

    public BigDecimal getTemplateHeight() {
        return templateHeight;
    }

    public void setTemplateHeight(BigDecimal templateHeight) {
        this.templateHeight = templateHeight;
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public BigDecimal getLeftOffset() {
        return leftOffset;
    }

    public void setLeftOffset(BigDecimal leftOffset) {
        this.leftOffset = leftOffset;
    }

    public BigDecimal getTopOffset() {
        return topOffset;
    }

    public void setTopOffset(BigDecimal topOffset) {
        this.topOffset = topOffset;
    }

    public Integer getPageDirection() {
        return pageDirection;
    }

    public void setPageDirection(Integer pageDirection) {
        this.pageDirection = pageDirection;
    }

    public BigDecimal getColumnSpacing() {
        return columnSpacing;
    }

    public void setColumnSpacing(BigDecimal columnSpacing) {
        this.columnSpacing = columnSpacing;
    }

    public Integer getColumnQty() {
        return columnQty;
    }

    public void setColumnQty(Integer columnQty) {
        this.columnQty = columnQty;
    }
    /**
     * Returns the cached object if there is one; otherwise it parses templateContent and keeps the
     * result. For example, after setTemplateContent with {"a":1}, the first call parses and caches
     * an object with key a, and later calls return that same instance. Text that fails to parse
     * leaves the cache null, so the call returns null and each later call tries the parse again.
     */
    public JSONObject getTemplateContentJsonObj() {
        try{
            if(templateContentJsonObj!=null){
                return templateContentJsonObj;
            }
            // When Utils.isNotEmpty rejects the content, no parse happens and null is returned.
            if(Utils.isNotEmpty(templateContent)){
                templateContentJsonObj=JSONObject.parseObject(templateContent);
            }
        }catch(Exception e){
        }
        return templateContentJsonObj;
    }

    public void setTemplateContent(String templateContent) {
        this.templateContent = templateContent;
        // Clearing the cache here is what makes the next getTemplateContentJsonObj call parse the
        // new text instead of returning the previous object.
        templateContentJsonObj=null;
    }
}
