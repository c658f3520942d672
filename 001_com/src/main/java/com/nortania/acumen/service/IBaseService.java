/*
 * Declares auto-increment lookups by class or by table name, plus two String code getters.
 */
package com.nortania.acumen.service;

public interface IBaseService {
    public Integer selectAutoincrement(Class<?> objClass);

    public Integer selectAutoincrement(String tableName);

    public String getAutoOrderCode();

    public String getBrandCode();
}
