/*
 * Downloads a build of yuchu.exe chosen by the configured domain, at most once per hard-coded
 * release time. It skips when the VERSION_UPDATE flag is true and the stored last-update time is
 * not before the release time. Otherwise it downloads over the install copy, and only on a "1"
 * result sets the flag and stores the current time.
 */
package com.nortania.acumen.update;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.HttpUtil;
import com.nortania.acumen.utils.Utils;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class YuchuUpdate {

    private static Logger log = LoggerFactory.getLogger(YuchuUpdate.class);

    /**
     * Base download URL; the chosen exe name is appended as the fileName under update/.
     */
    private static String url = App.Server.SERVER_URL + "update/fileDownLoad?fileName=update/";

    public static void updateExe() {
        //当前版本是否已更新
        Boolean isUpdate = Boolean.valueOf(ConfigProperties.getProperty(ConfigProperties.VERSION_UPDATE, Boolean.FALSE.toString()));
        //域名
        String oemDomain = ConfigProperties.getProperty(ConfigProperties.DOMAIN_NAME_URL, "");
        //上一次更新的时间
        String lastUpdateTime = ConfigProperties.getProperty(ConfigProperties.LAST_UPDATE_TIME, "2020-08-08 08:08:08");
        //当前更新的时间
        String updateTime = "2020-08-11 09:23:12";
        //最近的版本更新时间
        Date updateDate = DateUtils.dateStrToDate(updateTime, "yyyy-MM-dd HH:mm:ss");
        //之前最近一次更新日期
        Date lastUpdateDate = DateUtils.dateStrToDate(lastUpdateTime, "yyyy-MM-dd HH:mm:ss");
        //当前版本未更新,或者上一次更新日期小于最近一次更新日期时才下载
        if (isUpdate && !lastUpdateDate.before(updateDate)) {
            // Example: the default last time 2020-08-08 08:08:08 is before 2020-08-11 09:23:12, so
            // a download runs even with the flag set; after a success the stored time is now,
            // which is later, so later calls return here.
            return;
        }
        try {
            String downExe = "yuchu.exe";
            // An empty domain keeps yuchu.exe; otherwise the fragments are checked in order, and a
            // domain matching none of them gets the desheng build.
            if (Utils.isNotEmpty(oemDomain)) {
                if (oemDomain.contains("oem1.example")) {
                    downExe = "yuchu_jicheng.exe";
                } else if (oemDomain.contains("oem2.example")) {
                    downExe = "yuchu_junrong.exe";
                } else if (oemDomain.contains("oem3.example")) {
                    downExe = "yuchu_yg.exe";
                } else {
                    downExe = "yuchu_desheng.exe";
                }
            }
            log.info("updateExe begin:" + DateUtils.nowDateTime());
            String download = HttpUtil.download(url.concat(downExe), Config.absolutePath + "/yuchu.exe");
            log.info("updateExe end:" + DateUtils.nowDateTime());
            // Only the literal "1" counts as success; any other result leaves both properties
            // unchanged, so the next call tries again.
            if ("1".equals(download)) {
                log.info("下载成功");
                ConfigProperties.setProperty(ConfigProperties.VERSION_UPDATE, Boolean.TRUE.toString());
                ConfigProperties.setProperty(ConfigProperties.LAST_UPDATE_TIME, DateUtils.nowDateTime());
            }
        } catch (Exception e) {
            // Errors are only printed, and the properties stay as they were.
            e.printStackTrace();
        }
    }

}
