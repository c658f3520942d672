/*
 * Declares void insert and update calls for PrintAreaEntity, a select by an Integer bound as id, a
 * map-filtered select, a delete with no argument and a void list insert.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.PrintAreaEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface PrintAreaMapper {

	void insertPrintArea(PrintAreaEntity printAreaEntity);

	void updatePrintArea(PrintAreaEntity printAreaEntity);

	PrintAreaEntity selectPrintAreaId(@Param("id") Integer id);

	List<PrintAreaEntity> selectPrintAreaParams(Map<String, Object> params);

	void deletePrintAreaAll();

	void insertPrintAreaBach(List<PrintAreaEntity> printAreas);


}
