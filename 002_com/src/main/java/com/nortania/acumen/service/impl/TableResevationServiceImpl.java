/*
 * Stores and queries table reservations, and schedules SMS reminders for the current day's
 * reservations. CRUD and paged queries pass straight to the reservation mapper; the insert and
 * update methods are synchronized on the service instance. timingSendSms loads today's
 * reservations, looks up each one's table through the shop-table service, and schedules one
 * delayed send per reservation in ThreadPool. Tasks are keyed by reservation id, so rerunning it
 * replaces earlier tasks rather than adding duplicates. When a reservation is too close to send a
 * reminder, it writes its SMS status back to 0.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dao.TableResevationEntityMapper;
import com.nortania.acumen.dto.ResevationInfoDto;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.TableResevationEntity;
import com.nortania.acumen.service.IShopTableService;
import com.nortania.acumen.service.ITableResevationService;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import main.ThreadPool;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * TableResevationServiceImpl
 * 桌台预订服务
 */
@Service
public class TableResevationServiceImpl implements ITableResevationService {

    @Autowired
    private TableResevationEntityMapper tableResevationMapper;

    @Autowired
    private IShopTableService shopTableService;

    private static Map<String, TableResevationEntity> resevaMap;

    @Override
    public Integer deleteByPrimaryKey(Integer reservationId) {
        return tableResevationMapper.deleteByPrimaryKey(reservationId);
    }

    @Override
    public Integer insert(TableResevationEntity record) {
        return tableResevationMapper.insert(record);
    }

    /**
     * Returns the id read back from the record after the insert, not the row count, so the result
     * is non-null only if the mapper writes the generated key into the record.
     */
    @Override
    public synchronized Integer insertSelective(TableResevationEntity record) {
        tableResevationMapper.insertSelective(record);
        return record.getReservationId();
    }

    @Override
    public TableResevationEntity selectByPrimaryKey(Integer reservationId) {
        return tableResevationMapper.selectByPrimaryKey(reservationId);
    }

    @Override
    public synchronized Integer updateByPrimaryKeySelective(TableResevationEntity record) {
        int count = tableResevationMapper.updateByPrimaryKeySelective(record);
        return count;
    }

    @Override
    public synchronized Integer updateByPrimaryKey(TableResevationEntity record) {
        int count = tableResevationMapper.updateByPrimaryKey(record);
        return count;
    }

    @Override
    public List<ResevationInfoDto> selectByPage(Pages<?> page) {
        return tableResevationMapper.selectByPage(page);
    }

    @Override
    public List<ResevationInfoDto> selectByParams(Map<String, Object> map) {
        return tableResevationMapper.selectByParams(map);
    }

    @Override
    public List<TableResevationEntity> selectCurDay() {
        return tableResevationMapper.selectCurDay();
    }

    @Override
    public void updateSmsStatus(Integer id, int smsStatus) {
        // Only the id and SMS status are set, so the selective update changes that one column and
        // leaves the rest of the row alone.
        TableResevationEntity tableResevationEntity = new TableResevationEntity();
        tableResevationEntity.setReservationId(id);
        tableResevationEntity.setSmsStatus(smsStatus);
        updateByPrimaryKeySelective(tableResevationEntity);
    }

    @Override
    public void timingSendSms() {
        List<TableResevationEntity> tableResevationEntities = selectCurDay();
        if (Utils.isNotEmpty(tableResevationEntities)) {
            for (TableResevationEntity resevationInfo : tableResevationEntities) {
                String tableId = resevationInfo.getTableId();
                Integer smsStatus = resevationInfo.getSmsStatus();
                // Only reservations whose SMS status equals Utils.ONE are handled; null or other
                // statuses are skipped.
                if (smsStatus != null && Utils.ONE.equals(smsStatus)) {
                    ShopTableEntity selectEntity = shopTableService.selectByPrimaryKey(Utils.parseInteger(tableId));
                    String reservationTime = resevationInfo.getReservationTime();
                    // 已存在任务先移除，避免重复执行
                    ThreadPool.removeTask("reservation-" + resevationInfo.getReservationId());
                    if (selectEntity == null) {
                        continue;
                    }
                    Date strToDate = DateUtils.dateStrToDate(reservationTime, "yyyy-MM-dd HH:mm");
                    // The negated value is used as the minutes remaining until the reservation
                    // time.
                    Long lessMinuteNow = -DateUtils.lessMinuteNow(strToDate);
                    if (lessMinuteNow > 15) {
                        // The reminder is aimed at 30 minutes before the reservation: 60 minutes
                        // ahead gives a delay of 30. At 20 minutes ahead the delay is -10, which
                        // is raised to 1, so the reminder goes out after about a minute.
                        Long delay = lessMinuteNow - 30;
                        if (delay < 0) {
                            delay = 1L;
                        }
                        // The task key matches the one removed above, which lets a later run
                        // cancel and reschedule this reminder.
                        ThreadPool.addTask(() -> { // 提前30分钟发送短信通知
                            ShopSynchronized.sendTableReserve(resevationInfo.getReservationId(), resevationInfo.getName(),
                                    String.valueOf(resevationInfo.getProperNumber()),
                                    selectEntity.getTitle(), String.valueOf(selectEntity.getSeatNum()),
                                    resevationInfo.getPhone(), resevationInfo.getReservationTime(), 26);
                        }, delay, TimeUnit.MINUTES, "reservation-" + resevationInfo.getReservationId());
                    } else {// 距预订时间不足15分钟，不再发送短信，更新到数据库
                        // Reservations 15 minutes or less away, including past ones, get status 0,
                        // so later runs no longer pick them up.
                        updateSmsStatus(resevationInfo.getReservationId(), 0);
                    }
                }
            }
        }
    }

}
