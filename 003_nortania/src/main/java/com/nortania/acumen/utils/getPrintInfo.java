/*
 * Reads printer settings from ConfigProperties: the printer list is returned as it is, and the IP
 * info JSON string is parsed into IpInfo, or null is returned when that string is empty.
 */
package com.nortania.acumen.utils;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.pojo.IpInfo;
import com.nortania.acumen.pojo.PrintFoodCategory;

import java.util.List;

public class getPrintInfo {


    public static List<PrintFoodCategory> getPrintinfo() {
        return ConfigProperties.getPrinterList();
    }

    public static IpInfo getipInfo(){
        String printlist = ConfigProperties.getIpInfo();
        if (Utils.isNotEmpty(printlist)){
            return JSON.parseObject(printlist,IpInfo.class);
        }
        return null;
    }


}
