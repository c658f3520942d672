/*
 * Spring service for print-job records. One insert stores a prepared entity, and the other
 * assembles one from print details and the current session user. Two queries read jobs by filter
 * map or by page through PrintJobMapper.
 */
package com.nortania.acumen.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dao.PrintJobMapper;
import com.nortania.acumen.pojo.PrintJobEntity;
import com.nortania.acumen.utils.DateUtils;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PrintJobService {
	
	@Autowired
	private PrintJobMapper printJobMapper;
	
	public void insertPrintJob(PrintJobEntity printJobEntity) {
		printJobMapper.insertPrintJob(printJobEntity);
	}
	
	public List<PrintJobEntity> selectPrintJobParams(Map<String, Object> map) {
		return printJobMapper.selectPrintJobParams(map);
	}
	
	public List<PrintJobEntity> selectPrintJobPages(Pages<?> page) {
		return printJobMapper.selectPrintJobPages(page);
	}
	
    public void insertPrintJob(String keyword, JSONObject printContent, String printName,
            Integer printSource, Integer printType) {
        // Builds the row itself: both timestamps come from separate clock reads, and the JSON
        // content is stored as its string form, so a null printContent throws here. employeeId is
        // taken from Session at call time.
        PrintJobEntity printJobEntity = new PrintJobEntity();
        printJobEntity.setCreateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
        printJobEntity.setUpdateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
        printJobEntity.setKeyword(keyword);
        printJobEntity.setPrintContent(printContent.toJSONString());
        printJobEntity.setPrintName(printName);
        printJobEntity.setPrintSource(printSource);
        printJobEntity.setPrintType(printType);
        printJobEntity.setEmployeeId(Session.getUserId());
        printJobMapper.insertPrintJob(printJobEntity);
    }
}
