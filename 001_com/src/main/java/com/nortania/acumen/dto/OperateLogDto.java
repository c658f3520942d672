/*
 * Carries an operation log entry together with two display names, one for the employee who
 * performed the operation and one for the employee who authorized it.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.pojo.OperateLogEntity;

public class OperateLogDto extends OperateLogEntity {
	//操作人名称
	private String employeeName;
	//授权人名称
	private String authEmployeeName;
	
	public String getEmployeeName() {
		return employeeName;
	}
	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}
	public String getAuthEmployeeName() {
		return authEmployeeName;
	}
	public void setAuthEmployeeName(String authEmployeeName) {
		this.authEmployeeName = authEmployeeName;
	}
	
}
