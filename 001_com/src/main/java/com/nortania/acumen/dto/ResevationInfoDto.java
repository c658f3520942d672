/*
 * Adds reserved table titles to a table reservation and turns its status, source and sex codes
 * into display text by array index.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.common.App;
import com.nortania.acumen.pojo.TableResevationEntity;

/**
 *	预定信息DTO
 */
public class ResevationInfoDto extends TableResevationEntity {

	
	/**
	 * 状态
	 */
	static final String[] STATUS_TEXT = {"预约中", "已到店", "已迟到", "已过期", "预约取消"};
	
	/**
	 * 数据来源
	 */
	static final String[] SOURCE_TEXT = {"本地预定", "微信预定"};
	
	/**
	 * 预留台位
	 */
	private String tableTitles;

	/**
	 * getter method
	 * @see com.nortania.acumen.pojo.TableResevationEntity
	 */
	public String getTableTitles() {
		return tableTitles;
	}

	/**
	 * setter method
	 * @see com.nortania.acumen.pojo.TableResevationEntity
	 */
	public void setTableTitles(String tableTitles) {
		this.tableTitles = tableTitles;
	}

	/**
	 * 获取状态名称
	 * @return
	 */
	public String getStatusText() {
		// Only codes 0–4 are valid; any other status code throws ArrayIndexOutOfBoundsException.
		return STATUS_TEXT[getStatus()];
	}
	
	/**
	 * 获取来源名称
	 * @return
	 */
	public String getSourceText(){
		return SOURCE_TEXT[getSource()];
	}
	
	/**
	 * 获取性别名称
	 * @return
	 */
	public String getSexText(){
		// The sex label comes from the shared App.Values.SEX_CALL array, indexed the same way.
		return App.Values.SEX_CALL[getSex()];
	}
}
