/*
 * Carries the text fields used for one print job: type, table name, the bill data as a single
 * string, order and print times, width, remark, printer name and nickname, table category, and a
 * selection flag. Every field except isselect is a String, and every method only gets or sets one
 * field, so any formatting or parsing of these values happens elsewhere.
 */
package com.nortania.acumen.pojo;

public class PrintBean {
    private String type;
    private String tablename;//桌名
    private String data;//当前账单下的所有数据
    private String opentime;//下单时间
    private String printday;
    private String printwidth;//厨打大小

    /**
     * Java allows accessors before their fields; printnickname is declared further down next to
     * printname.
     */
    public String getPrintnickname() {
        return printnickname;
    }

    public void setPrintnickname(String printnickname) {
        this.printnickname = printnickname;
    }

    private String remark;//备注

    public String getPrintname() {
        return printname;
    }

    public void setPrintname(String printname) {
        this.printname = printname;
    }

    private String printname;
    private String printnickname;

    public String getTablecategoryid() {
        return tablecategoryid;
    }

    public void setTablecategoryid(String tablecategoryid) {
        this.tablecategoryid = tablecategoryid;
    }

    private String tablecategoryid;

    /**
     * Because the getter uses the is-prefix for a boolean, bean tools see the property as
     * isselect; it is false until setIsselect is called.
     */
    public boolean isIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }

    /**
     * A primitive boolean, so it can never be null and starts out false.
     */
    private boolean isselect;


    public String getPrintwidth() {
        return printwidth;
    }

    public void setPrintwidth(String printwidth) {
        this.printwidth = printwidth;
    }


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getOpentime() {
        return opentime;
    }

    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }

    public String getPrintday() {
        return printday;
    }

    public void setPrintday(String printday) {
        this.printday = printday;
    }
}
