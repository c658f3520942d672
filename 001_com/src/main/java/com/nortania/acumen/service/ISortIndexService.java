/*
 * Declares a batch insert call and a clear-all call for SortIndexEntity rows.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.SortIndexEntity;

import java.util.List;

public interface ISortIndexService {

    int insertList(List<SortIndexEntity> models);
    int deleteAll();
}
