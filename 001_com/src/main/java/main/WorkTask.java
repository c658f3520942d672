/*
 * Runs background jobs on a Spring schedule for a local client. The main job pushes operate-log
 * and shift-record rows not yet uploaded from the local SQLite services to the remote server.
 * Other jobs report this host as online and periodically request garbage collection. The upload
 * job does nothing until the static allowUpload() switch is called, and that flag is shared by
 * every instance. Each row is stamped with the session's shop and merchant ids before sending, and
 * only rows the server answers with "1" are marked uploaded; the rest stay unmarked.
 */
package main;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.pojo.OperateLogEntity;
import com.nortania.acumen.pojo.ShiftRecordEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.upload.Snippet;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.HardwareUtils;
import com.nortania.acumen.utils.Utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class WorkTask {

    /**
     * Volatile so the scheduler thread sees the switch once another thread sets it; it starts
     * false, and nothing here sets it back.
     */
    private static volatile Boolean allowUpload = false;
    private Logger log = LoggerFactory.getLogger("UploadLogOutput");

    /**
     * 上传基础数据
     */
    @Scheduled(cron = "2,8,14,20,26,32,38,44,50,56 * * * * ?")
    @Lazy(value = false)
    public void uploadBasicData() {
        // The cron fires at seconds 2, 8, …, 56 of every minute, so this check runs every six
        // seconds and returns early until uploading is allowed.
        if (!allowUpload) {
            log.info("Upload not started [Basic data]");
            return;
        }
        log.info("Basic data last upload time: " + DateUtils.nowDateTime());
        // An exception on any row ends the loop for this table only; the shift-record block below
        // still runs in its own try.
        try {
            List<OperateLogEntity> data = GetSqlite.getOperateLogService().selectNotUpload();
            if (data.size() > 0) {
                log.debug(String.format("OperateData not upload[%d]", data.size()));
                for (OperateLogEntity e : data) {
                    e.setShopId(Session.getShopId());
                    e.setMerchantId(Session.getMerchantId());
                    Date createTime = e.getCreateTime();
                    // A create time at or before the epoch (getTime() <= 0) is replaced with the
                    // current time before sending.
                    if (createTime.getTime() <= 0) {
                        e.setCreateTime(new Date());
                    }
                    String str = Snippet.send(Config.absoluteIP + "/date/operateLog", "json", JSON.toJSONString(e));
                    // Only the exact reply "1" counts as success; any other reply leaves the row
                    // unmarked.
                    if ("1".equals(str)) {
                        // The update entity carries just the key, the upload flag and the create
                        // time, so the selective update writes only those fields.
                        OperateLogEntity operateLogEntity = new OperateLogEntity();
                        operateLogEntity.setIsUpload(1);
                        operateLogEntity.setLogId(e.getLogId());
                        operateLogEntity.setCreateTime(e.getCreateTime());
                        GetSqlite.getOperateLogService().updateByPrimaryKeySelective(operateLogEntity);
                    } else {
                        log.debug("Upload Error Operate Entity: " + JSON.toJSONString(e));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.debug("operate_log 表数据上传失败", e);
        }
        try {
            List<ShiftRecordEntity> shiftRecords = GetSqlite.getShiftRecordService().selectNotUpload();
            if (Utils.isNotEmpty(shiftRecords)) {
                for (ShiftRecordEntity entity : shiftRecords) {
                    entity.setMerchantId(Session.getMerchantId());
                    entity.setShopId(Session.getShopId());
                    Date createTime = entity.getCreateTime();
                    if (createTime.getTime() <= 0) {
                        entity.setCreateTime(new Date());
                    }
                    // Same protocol as the operate log: JSON body, and "1" means the server
                    // accepted it.
                    String rs = Snippet.send(Config.absoluteIP + "/date/shiftRecord", "json", JSON.toJSONString(entity));
                    if ("1".equals(rs)) {
                        ShiftRecordEntity updateEntity = new ShiftRecordEntity();
                        updateEntity.setShiftId(entity.getShiftId());
                        updateEntity.setIsUpload(1);
                        updateEntity.setCreateTime(entity.getCreateTime());
                        GetSqlite.getShiftRecordService().updateByPrimaryKeySelective(updateEntity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.debug("shift_record 表数据上传失败");
        }
    }

    public static void allowUpload() {
        // A one-way switch: once set to true, uploads continue for the life of the process.
        synchronized (WorkTask.class) {
            allowUpload = true;
        }
    }

    /**
     * 定时上报本机在线状态
     */
    @Scheduled(fixedDelay = 15 * 60 * 1000, initialDelay = 14 * 60 * 1000)
    private void refreshOnline() {
        try {
            // With fixedDelay, the first run comes 14 minutes after startup, and each later run
            // starts 15 minutes after the previous one finishes.
            ShopSynchronized.sendLocalHostName(Utils.ONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行 gc(30分钟执行一次)
     */
    @Scheduled(cron = "0 0/30 * * * ?")
    public void uploadGC() {
        try {
            // The outward IPv4 is refreshed only when HardwareUtils.IPV4 still equals
            // App.Server.SERVER_IP_INDEX.
            if (App.Server.SERVER_IP_INDEX.equals(HardwareUtils.IPV4)) {
                HardwareUtils.getOutIPV4();
            }
            log.info("Exec GC");
            // System.gc() only asks the JVM to collect; it does not guarantee that a collection
            // runs.
            System.gc();
        } catch (Exception e) {
            log.error("GC Error", e);
        }
    }

    /**
     * 网络检测
     */
    public void checkNetwork() {
        InetAddress address;
        try {
            // This method is not scheduled here. It resolves the host name from the URL, then
            // tries to reach it with a 3000 ms timeout; errors are only printed.
            address = InetAddress.getByName(new URL("https://www.baidu.com/").getHost());
            log.info("Network reachable: " + address.isReachable(3000));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
