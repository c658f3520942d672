/*
 * Holds one print category setting: a printer name and nickname, a width string, int options
 * (number, shift, ismq, labelortext, printMethod, foodPrintType) and string lists for food
 * category names, ids, print scope, table category ids and print area ids. Every method only gets
 * or sets one field. The int options read as 0 until set, and the lists stay null until a setter
 * stores one; setters keep the caller's list object itself, so later changes to that list show
 * through the getters.
 */
package com.nortania.acumen.pojo;

import java.util.List;

public class PrintFoodCategory {
    private int number;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Like the other int options, a primitive that reads as 0 when never set, so "not set" and
     * "set to 0" look the same to callers.
     */
    private int shift;
    private int ismq;
    private int labelortext;

    public int getIsmq() {
        return ismq;
    }

    public void setIsmq(int ismq) {
        this.ismq = ismq;
    }

    public String getPrintnickname() {
        return printnickname;
    }

    public void setPrintnickname(String printnickname) {
        this.printnickname = printnickname;
    }

    private String printnickname;

    public int getShift() {
        return shift;
    }

    public void setShift(int shift) {
        this.shift = shift;
    }

    public int getLabelortext() {
        return labelortext;
    }

    public void setLabelortext(int labelortext) {
        this.labelortext = labelortext;
    }

    //打印方式
    public int getPrintMethod() {
        return printMethod;
    }
    public void setPrintMethod(int printMethod) {
        this.printMethod = printMethod;
    }

    /**
     * Returns the stored list without copying, and returns null when setTableCategoryid was never
     * called.
     */
    public List<String> getTableCategoryid() {
        return tableCategoryid;
    }

    public void setTableCategoryid(List<String> tableCategoryid) {
        this.tableCategoryid = tableCategoryid;
    }

    private List<String> tableCategoryid;

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    private String width ;
    /**
     * Read through getPrintMethod above; as an int it is 0 when never set.
     */
    private int printMethod;

    public List<String> getPrintscope() {
        return printscope;
    }

    public void setPrintscope(List<String> printscope) {
        this.printscope = printscope;
    }

    public List<String> getFoodCategoryname() {
        return foodCategoryname;
    }

    public void setFoodCategoryname(List<String> foodCategoryname) {
        this.foodCategoryname = foodCategoryname;
    }

    /**
     * Here id is a list of strings, not a single key; nothing in the class ties its positions to
     * foodCategoryname or any other list.
     */
    public List<String> getId() {
        return id;
    }

    public void setId(List<String> id) {
        this.id = id;
    }

    public String getPrintname() {
        return printname;
    }

    public void setPrintname(String printname) {
        this.printname = printname;
    }

    private List<String> printscope;

    private List<String> foodCategoryname;
    private List<String> id;
    private String printname;


    public int getFoodPrintType() {
        return foodPrintType;
    }

    public void setFoodPrintType(int foodPrintType) {
        this.foodPrintType = foodPrintType;
    }

    //打印模式
    private int foodPrintType;


    /**
     * 打印区域
     */
    private List<String> printAreaIds;

    /**
     * Null until setPrintAreaIds is called; the list handed to the setter is the same object
     * returned here.
     */
    public List<String> getPrintAreaIds() {
        return printAreaIds;
    }

    public void setPrintAreaIds(List<String> printAreaIds) {
        this.printAreaIds = printAreaIds;
    }
}
