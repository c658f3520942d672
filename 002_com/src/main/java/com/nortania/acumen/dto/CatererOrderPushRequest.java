/*
 * Carries a paged order query: an identifier string, a start and end bound on `chce1023`, a
 * `chcp0123` code, a page number, a page size, and an array of `chce1022` status codes. It only
 * holds values; no range or paging checks happen here.
 */
package com.nortania.acumen.dto;

public class CatererOrderPushRequest {

    private String axbe9999;

    /**
     * The start and end bounds are plain Strings, so no date format is checked and nothing ensures
     * that the start is before the end.
     */
    private String chce1023Start;

    /**
     * 结束时间
     */
    private String chce1023End;

    private String chcp0123;

    //标记当前是第几页
    private Integer    current;

    /**
     * 状态：0- 未配送，1- 配送中，2- 完成，3-未通过
     */
    private String[]    chce1022;
    //当前页需要显示数量
    private Integer    size;

    public String getAxbe9999() {
        return axbe9999;
    }

    public void setAxbe9999(String axbe9999) {
        this.axbe9999 = axbe9999;
    }

    public String getChce1023Start() {
        return chce1023Start;
    }

    public void setChce1023Start(String chce1023Start) {
        this.chce1023Start = chce1023Start;
    }

    public String getChce1023End() {
        return chce1023End;
    }

    public void setChce1023End(String chce1023End) {
        this.chce1023End = chce1023End;
    }

    public String getChcp0123() {
        return chcp0123;
    }

    public void setChcp0123(String chcp0123) {
        this.chcp0123 = chcp0123;
    }

    public Integer getCurrent() {
        return current;
    }

    public void setCurrent(Integer current) {
        this.current = current;
    }

    /**
     * Returns the stored array itself, so writing into it changes this request's status filter.
     */
    public String[] getChce1022() {
        return chce1022;
    }

    public void setChce1022(String[] chce1022) {
        this.chce1022 = chce1022;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }
}
