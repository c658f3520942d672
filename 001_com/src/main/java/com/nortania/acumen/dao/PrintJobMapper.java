/*
 * Declares a void PrintJobEntity insert and two list reads, one filtered by a parameter map and
 * one driven by a Pages object.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.pojo.PrintJobEntity;

import java.util.List;
import java.util.Map;

public interface PrintJobMapper {

	void insertPrintJob(PrintJobEntity printJobEntity);

	List<PrintJobEntity> selectPrintJobParams(Map<String, Object> params);

	List<PrintJobEntity> selectPrintJobPages(Pages<?> pages);




}
