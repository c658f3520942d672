/*
 * Handles table reservations: plain CRUD and queries through TableResevationEntityMapper, plus
 * timingSendSms, which schedules reminder texts for today's reservations on ThreadPool. Each
 * scheduled task is keyed "reservation-" plus the reservation id. Any task under that key is
 * removed before a new one is added, so running timingSendSms again reschedules instead of
 * stacking duplicates. The table's title and seat count come from IShopTableService and are sent
 * along with the reservation's name, head count, phone and time.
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

    @Override
    public Integer insertSelective(TableResevationEntity record) {
        // Returns the id read from the record after the insert, so the result is whatever the
        // mapper leaves in that field.
        tableResevationMapper.insertSelective(record);
        return record.getReservationId();
    }

    @Override
    public TableResevationEntity selectByPrimaryKey(Integer reservationId) {
        return tableResevationMapper.selectByPrimaryKey(reservationId);
    }

    @Override
    public Integer updateByPrimaryKeySelective(TableResevationEntity record) {
        int i = tableResevationMapper.updateByPrimaryKeySelective(record);
        return i;
    }

    @Override
    public Integer updateByPrimaryKey(TableResevationEntity record) {
        int i = tableResevationMapper.updateByPrimaryKey(record);
        return i;
    }

    @Override
    public List<ResevationInfoDto> selectByPage(Pages<?> page) {
        return tableResevationMapper.selectByPage(page);
    }

    @Override
    public List<ResevationInfoDto> selectByParams(Map<String, Object> map) {
        List<ResevationInfoDto> tableResevationEntities = tableResevationMapper.selectByParams(map);
        return tableResevationEntities;
    }


    @Override
    public List<TableResevationEntity> selectCurDay() {
        return tableResevationMapper.selectCurDay();
    }

    @Override
    public void updateSmsStatus(Integer id, int smsStatus) {
        // Only the id and smsStatus are set, so the selective update leaves the reservation's
        // other columns as they are.
        TableResevationEntity tableResevationEntity = new TableResevationEntity();
        tableResevationEntity.setReservationId(id);
        tableResevationEntity.setSmsStatus(smsStatus);
        this.updateByPrimaryKeySelective(tableResevationEntity);
    }

    @Override
    public void timingSendSms() {
        List<TableResevationEntity> tableResevationEntities = selectCurDay();
        if (Utils.isNotEmpty(tableResevationEntities)) {
            for (TableResevationEntity resevationInfo : tableResevationEntities) {
                String tableId = resevationInfo.getTableId();
                Integer smsStatus = resevationInfo.getSmsStatus();
                // Only reservations whose smsStatus equals Utils.ONE go on. A null or any other
                // value is skipped, and any task already scheduled for it is kept.
                if (smsStatus == null || !Utils.ONE.equals(smsStatus)) {
                    continue;
                }
                ShopTableEntity selectEntity = shopTableService.selectByPrimaryKey(Utils.parseInteger(tableId));
                String reservationTime = resevationInfo.getReservationTime();
                // 在线程池中移除该发送短信任务
                ThreadPool.removeTask("reservation-" + resevationInfo.getReservationId());
                if (selectEntity == null) {
                    continue;
                }
                // 处理并发送预约单短信
                Date strToDate = DateUtils.dateStrToDate(reservationTime, "yyyy-MM-dd HH:mm");
                // The negated value is used as minutes left until the reservation time.
                Long lessMinuteNow = -DateUtils.lessMinuteNow(strToDate);
                // Worked cases: 120 minutes gives a delay of 90, so the text goes out 30 minutes
                // before. 20 gives -10, which is raised to 1. Exactly 30 gives 0, which stays 0.
                // 15 or less schedules nothing and sets smsStatus to 0 instead.
                if (lessMinuteNow > 15) {
                    Long delay = lessMinuteNow - 30;
                    if (delay < 0) {
                        delay = 1L;
                    }
                    // The task captures the reservation and table objects read here. Its key
                    // matches the one removed above, so the next run can cancel it.
                    ThreadPool.addTask(() -> ShopSynchronized.sendTableReserve(resevationInfo.getReservationId(), resevationInfo.getName(), String.valueOf(resevationInfo.getProperNumber()), selectEntity.getTitle(), String.valueOf(selectEntity.getSeatNum()), resevationInfo.getPhone(), resevationInfo.getReservationTime(), 26), delay, TimeUnit.MINUTES, "reservation-" + resevationInfo.getReservationId());
                } else {
                    updateSmsStatus(resevationInfo.getReservationId(), 0);
                }
            }
        }
    }

}
