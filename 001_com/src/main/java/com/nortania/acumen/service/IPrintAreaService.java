/*
 * Declares print-area storage calls: clear all, single and batch insert, update, lookup by Integer
 * id or by map, and exchangerDate, which takes a whole PrintAreaEntity list.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.PrintAreaEntity;

import java.util.List;
import java.util.Map;

public interface IPrintAreaService {

    void deletePrintAreaAll();

    void insertPrintArea(PrintAreaEntity pointE);

    void insertPrintAreaBach(List<PrintAreaEntity> pointEntities);

    void updatePrintArea(PrintAreaEntity pointE);

    PrintAreaEntity selectPrintAreaId(Integer id);

    List<PrintAreaEntity> selectPrintAreaParams(Map<String,Object> params);

    public void exchangerDate(List<PrintAreaEntity> perperListData);
}
