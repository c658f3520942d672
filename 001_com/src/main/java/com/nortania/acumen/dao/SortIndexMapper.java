/*
 * Declares a bulk insert of sort-index records and a delete-all.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.SortIndexEntity;

import java.util.List;

public interface SortIndexMapper {
    int insertList(List<SortIndexEntity> list);

    int deleteAll();
}
