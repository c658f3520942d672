/*
 * Declares sort-index storage: list inserts, deletes by kind or by type and category, and a
 * list-based data change.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.SortIndexEntity;

import java.util.List;

public interface ISortIndexService {
    void dataChange(List<SortIndexEntity> indexRules);

    Integer insertList(List<SortIndexEntity> params);

    /**
     * Adds an isUpload flag to the plain list insert; as a boxed Boolean it can be null.
     */
    Integer insertList(List<SortIndexEntity> list, Boolean isUpload);

    Integer deleteFood();

    Integer deleteTable();

    Integer deleteByType(Integer type, Integer categoryId);
}
