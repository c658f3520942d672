/*
 * Declares print-area storage: clearing, single and list inserts, updates, lookups, and a
 * list-based data exchange.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.PrintAreaEntity;

import java.util.List;
import java.util.Map;

public interface IPrintAreaService {
    void deletePrintAreaAll();

    Integer insertPrintArea(PrintAreaEntity printAreaEntity);

    void insertPrintAreaBach(List<PrintAreaEntity> printAreaEntity);

    void updatePrintArea(PrintAreaEntity printAreaEntity);

    /**
     * The lookup key is a category id, not a print-area id.
     */
    PrintAreaEntity selectPrintAreaId(Integer categoryId);

    List<PrintAreaEntity> selectPrintAreaParams(Map<String, Object> params);

    void exchangerDate(List<PrintAreaEntity> printAreas);
}
