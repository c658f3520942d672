/*
 * Extends a table reservation with joined table titles and maps its codes to labels. getStatusText
 * also updates status: a pending booking whose time has passed becomes late or expired, depending
 * on the keep time in minutes.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.common.App;
import com.nortania.acumen.pojo.TableResevationEntity;
import com.nortania.acumen.utils.DateUtils;

import java.util.Date;

public class ResevationInfoDto extends TableResevationEntity {
	static final String[] STATUS_TEXT =
        {"预约中", "已到店", "已迟到", "已过期","预约取消"};
    
    static final String[] SMS_STATUS_TEXT =
    	 {"未发送", "发送中", "已发送", "提醒取消"};

	static final String[] SOURCE_TEXT =
			{"本地预定", "线上预定", "电话预定", "其他", "其他", "其他", "其他"};
    private String tableTitles;

	public String getTableTitles() {
		return tableTitles;
	}

	public void setTableTitles(String tableTitles) {
		this.tableTitles = tableTitles;
	}
	
	public String getStatusText() {
		String bookingTime = this.getReservationTime(); 
		Integer staticTime = this.getKeepTime();
		Date bookingDate = DateUtils.dateStrToDate(bookingTime,"yyyy-MM-dd HH:mm");
		Date nowDate = new Date();
		if(this.getStatus() == 0 && nowDate.after(bookingDate)) {
			// For example, a booking at 18:00 with keep time 30 becomes 2 (已迟到) at 18:20 and 3
			// (已过期) at 18:40. Status is written back and is no longer 0, so later calls skip this
			// check.
			Date expireDate = DateUtils.addMinute(staticTime,bookingDate);
			//预约中状态已过预约时间：超过保留时间改为已过期，否则改为已迟到
			if(nowDate.after(expireDate)) {
				 this.setStatus(3);
			 }else {
				 this.setStatus(2);
			 }
		}
		return STATUS_TEXT[this.getStatus()];
	}
	
	public String getSourceText() {
		return SOURCE_TEXT[this.getSource()];
	}

    public String getSexText(){
        return App.Values.SEX_CALL[this.getSex()];
    }
    
    public String getSmsStatusText() {
    	Integer smsStats = this.getSmsStatus();
    	// A null SMS status is read as 0, 未发送.
    	smsStats = smsStats == null?0:smsStats;
    	return SMS_STATUS_TEXT[smsStats];
    }
    
}
