/*
 * Adds joined table titles and display labels to a table reservation. The status label is computed
 * against the current clock and can rewrite the stored status, so reading it changes the object.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.common.App;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.TableResevationEntity;
import com.nortania.acumen.utils.DateUtils;

import java.util.Date;

/**
 * Description：ResevationInfo数据传输层<br/>
 *
 */

public class ResevationInfoDto extends TableResevationEntity {

    static final String[] STATUS_TEXT ={I18n.t("预约中"),I18n.t("已到店"),I18n.t("已迟到"),I18n.t("已过期"),I18n.t("预约取消")};
    static final String[] SMS_STATUS_TEXT ={I18n.t("未发送"),I18n.t("发送中"),I18n.t("已发送"),I18n.t("提醒取消")};
    static final String[] SOURCE_TEXT ={I18n.t("本地预定"),I18n.t("线上预定"),I18n.t("电话预定"),I18n.t("其他"),I18n.t("其他"),I18n.t("其他"),I18n.t("其他")};
    private String tableTitles;

    public String getTableTitles() {
        return tableTitles;
    }

    public void setTableTitles(String tableTitles) {
        this.tableTitles = tableTitles;
    }

    public String getStatusText(){
        String reservationTime = getReservationTime();
        Integer keepTime = getKeepTime();
        Date date = DateUtils.dateStrToDate(reservationTime,"yyyy-MM-dd HH:mm");
        Date nowDate = new Date();
        //判断是否逾期未到
        if(getStatus() == 0 && nowDate.after(date)){
            //超过保留时长视为过期，否则为迟到
            Date addMinute = DateUtils.addMinute(keepTime, date);
            // Example: for a booking at 18:00 with a keep time of 30 minutes, the status becomes 2
            // (late) at 18:20 and 3 (expired) at 18:40. Only status 0 is ever reassessed.
            if(nowDate.after(addMinute)){
                setStatus(3);
            }else {
                setStatus(2);
            }
        }
        // Because the status is set before this lookup, later calls and getStatus return 2 or 3
        // rather than 0.
        return I18n.t(STATUS_TEXT[getStatus()]);
    }

    public String getSourceText(){
        return I18n.t(SOURCE_TEXT[getSource()]);
    }

    public String getSexText(){
        return App.Values.SEX_CALL[getSex()];
    }

    public String getSmsStatusText(){
        Integer smsStatus = getSmsStatus();
        // A null SMS status is shown as code 0 rather than throwing.
        if(smsStatus == null){
            smsStatus = 0;
        }
        return I18n.t(SMS_STATUS_TEXT[smsStatus]);
    }
}
