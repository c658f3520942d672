/*
 * Runs a data exchange with the server. When SystemInfo.isServer() is false, it downloads one JSON
 * snapshot for the merchant and shop and writes each part into local services in a fixed order. It
 * then syncs dictionaries and timing charges and, in caterer mode, fetches caterer payment and
 * meal settings on a pool thread. When isServer() is true, it only downloads food images missing
 * from disk. Uploading is paused for the run; when getisServer() is false, the finally block
 * re-enables it and starts RabbitService, and it always queues component downloads and an update
 * check.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.activemq.ChangeDateBean;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.dto.CatererABCPayConfigDto;
import com.nortania.acumen.dto.CatererMealConfigDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.mq.RabbitService;
import com.nortania.acumen.pojo.BMPPayConfigEntity;
import com.nortania.acumen.pojo.CatererAbcDiscountLevel;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.StoreSettingEntity;
import com.nortania.acumen.pojo.VersionEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.update.YuchuUpdate;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DownloadImages;
import com.nortania.acumen.utils.FacePoseUtils;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.NetworkSwitchManager;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import main.ThreadPool;
import main.WorkTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据交换
 */
public class ChangeDate {

    private static Logger     logger= LoggerFactory.getLogger(ChangeDate.class);
    public static void changeDate() {
        // This return comes before the try, so in offline mode the finally block does not run:
        // uploading stays stopped, and neither RabbitService nor the update task is started.
        if (NetworkSwitchManager.getInstance().isOfflineMode()) {//断网
            WorkTask.stopUpload();
            logger.info("断网开关拦截：阻止数据交换");
            return;
        }
        // Uploading stays paused while the local tables are rewritten below, and the finally block
        // turns it back on.
        try {
            // 停止向server上传数据
            WorkTask.stopUpload();
            InputStream is = null;
            BufferedReader rd = null;
            // The stored version row supplies the merchant and shop ids for the request URL; if
            // the row is missing, the resulting exception goes to the catch.
            VersionEntity version = GetSqlite.getUserService().getVersion();
            // The URL is Config.DateChangeUrl followed directly by the merchant id, then
            // "&shopid=" and the shop id, so that setting must end just where the merchant id
            // value belongs, e.g. base + 12 + "&shopid=" + 34.
            if (!SystemInfo.isServer()) {
                // 仅主机进行数据交换
                logger.info("data exchange is begin...");
                is = new URL(Config.DateChangeUrl + version.getMerchaneid()
                        + "&shopid=" + version.getShopid())
                        .openStream();
                // The reply is always decoded as UTF-8, whatever charset the server declares.
                rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
                String jsonText;
                try {
                    jsonText = readAll(rd);
                } finally {
                    // Closing the reader also closes the URL stream beneath it, and the finally
                    // makes this happen even when reading fails.
                    rd.close();
                }
                // 解析数据
                ChangeDateBean group = JSON.parseObject(jsonText, ChangeDateBean.class);
                // 店铺
                GetSqlite.getIShopService().upDateShop(group.getPcshop());
                // 导入桌台类型
                GetSqlite.getShopTableService().upDateTableCategory(group.getTableCategoryAll());
                //桌台列表
                GetSqlite.getShopTableService().upDateTable(group.getTable());
                // 菜品分类数据
                GetSqlite.getFoodCategoryService().upDateAll(group.getFoodCategoryEntityList());
                // 菜品
                GetSqlite.getFoodService().upDataFood(group.getJustFoodByShopId());
                // 规格
                GetSqlite.getFoodService().updateFoodSize(group.getSizeall());
                // 做法
                GetSqlite.getFoodService().updateFoodTaste(group.getTasteall());
                // 口味
                GetSqlite.getFoodService().upDateTasteAll(group.getTaste());
                // 口味库分类
                GetSqlite.getTasteService().typeDataChange(group.getTasteType());

                //付款方式
                GetSqlite.getMoneyCategoryService().updatamoneyCategory(group.getMoneyCategory());
                // 套餐组
                GetSqlite.getFoodGroupService().updateFoodGroup(group.getFoodgroup());
                // 套餐组菜
                GetSqlite.getFoodGroupService().updateFoodGroupList(group.getFoodgrouplist());
                // 用户
                GetSqlite.getUserService().UpdateUser(group.getUserAll(), group.getUserThronesList());
                // 支付宝秘钥
                GetSqlite.getZFBKeyService().updateZFBKey(group.getKey());
                // 扫呗
                GetSqlite.getSaobeiService().updateSaobeiCfg(group.getSweep());
                // 微信
                GetSqlite.getWXPayKeyService().updateKeyByShopId(group.getWxkey());
                // 套餐子项
                GetSqlite.getSetMealItemService().dataExchange(group.getSetMealItemList(),group.getJustFoodByShopId());
                // 交班相关
                GetSqlite.getShopModelService().updateModelByData(group.getShopModelEntity());
                //时间段
                GetSqlite.getTimePeriodServier().editTimePeriod(group.getTimePeriodEntities());
                //分类与折扣关联
                GetSqlite.getCategoryPromotionService().dataExchange(group.getCategoryPromotionEntitys());
                //会员日优惠与规则管理
                GetSqlite.getMemberdayPromotionService().dataExchange(group.getMemberdayPromotionEntitys());
                //全单优惠与规则
                GetSqlite.getFoodSalesPromotionService().dataExchange(group.getFoodSalesPromotionEntities());
                //打印分区模板管理
                GetSqlite.getPrintAreaService().exchangerDate(group.getPrintAreaModelEntity());
                //乐刷配置信息
                GetSqlite.getLeshuaPayService().exchangeConfigMsg(group.getLeshuaPayConfigEntity());
                //满减优惠区间设置表
                GetSqlite.getFullReductionPromotionService().exchangeData(group.getFullReductionPromotionEntityList());
                //银联配置表
                GetSqlite.getUnionPayConfigService().dataChange(group.getUnionPayConfigEntity());
                //优惠方案和会员等级
                GetSqlite.getDiscountPlanService().dataChange(group.getDiscountPlanEntities());
                //桌台类别计时计费方案表
                GetSqlite.getTableCategoryChargeService().changeData(group.getTableCategoryChargeEntityList());
                //随行付配置表
                GetSqlite.getSuixingPayConfigService().dataChange(group.getSuixingPayConfigEntity());
                //打印模板
                GetSqlite.getPrintStyleTemplateService().dataExchange(group.getPrintStyleTemplateEntityList());
                //桌台应收填充功能
                GetSqlite.getTablePrePointService().dataExchange(group.getTablePrePointEntityList());
                //必诚支付配置
                GetSqlite.getBichengPayConfigService().insertConfig(group.getBichengPayConfigEntity(),false);
                // 营业日起始时间
                StoreSettingEntity storeSetting = new StoreSettingEntity();
                // The service updates above run one after another on this thread. An exception
                // from any of them skips the rest, including this store setting, and reaches the
                // outer catch with the earlier updates kept.
                storeSetting.setDayStartTime(group.getDayStartTime());
                storeSetting.setDayStartMinute(group.getDayStartMinute());
                // The store setting is written only when the snapshot carries a start hour or
                // minute, and updateBySelective receives an object with just these two fields
                // filled in.
                if (storeSetting.getDayStartTime() != null || storeSetting.getDayStartMinute() != null) {
                    GetSqlite.getStoreSettingService().updateBySelective(storeSetting);
                }
                // 同步字典
                MerchantFoodSynchronized.searchDict(Utils.ONE);
                // The dictionary sync and the timing charge init follow the snapshot import, so
                // they run after the charge plans above have been stored.
                logger.info("data exchange is end...");
                // 计时计费的定时器周期任务初始化
                TableCategorySynchonized.initTipTime();
                logger.info("TableCategory timing charge init end...");
                //餐饮部标准
                ThreadPool.execute(() -> {
                    // This lambda runs on a pool thread, so changeDate can reach finally and
                    // return before the caterer settings are saved; it does anything only when
                    // checkCatererModel() is true.
                    if (ConfigProperties.checkCatererModel()) {
                        //同步餐饮部配置
                        ResponseDto responseDto = MemberCatererSynchronized.settingConfigSync();
                        // A null or unsuccessful reply skips every caterer setting; each section
                        // below is applied only when its key holds a non-empty value.
                        if (responseDto != null && responseDto.isSuccess()) {
                            JSONObject configSync = JSON.parseObject(JSON.toJSONString(responseDto.getData()));
                            // 支付配置
                            if (Utils.isNotEmpty(configSync.getString("catererPayConfig"))) {
                                try {
                                    // Only this payment section has its own try, so a failure here
                                    // still lets the meal, BMP and discount settings be applied; a
                                    // failure in one of those ends the task.
                                    CatererABCPayConfigDto catererPayConfig = JSON.parseObject(configSync.getJSONObject("catererPayConfig").toJSONString(), CatererABCPayConfigDto.class);
                                    //商户号变更或证书不存在时下载证书
                                    //商户号
                                    String mno = catererPayConfig.getMno();
                                    //证书
                                    String cerCert = catererPayConfig.getCerCert();
                                    String pfxCert = catererPayConfig.getPfxCert();
                                    CatererABCPayConfigDto dto = GetSqlite.getCatererABCPayConfigService().selectConfig();
                                    String dtoMno = "";
                                    // With no saved config, dtoMno stays empty, so any non-empty
                                    // incoming mno counts as changed and each certificate the
                                    // server sent is downloaded.
                                    if (dto != null) {
                                        dtoMno = dto.getMno();
                                    }
                                    String certPath = Config.absolutePath.concat("/resources/certificate/TrustPay.cer");
                                    String pfxPath = Config.absolutePath.concat("/resources/certificate/1001.pfx");
                                    //校验证书是否存在
                                    File certFile = new File(certPath);
                                    File pfxFile = new File(pfxPath);

                                    //下载证书
                                    if ((Utils.isNotEmpty(mno) && Utils.isNotEmpty(cerCert)) && (!mno.equals(dtoMno) || !certFile.exists())) {
                                        // A certificate is fetched only when the server sends a
                                        // merchant number and that certificate, and either the
                                        // number differs from the saved one or the file is
                                        // missing. Example: saved mno A, incoming A, file present
                                        // gives no download; incoming B downloads again.
                                        MemberCatererSynchronized.downloadCert(mno, "TrustPay.cer", certPath);
                                    }
                                    if ((Utils.isNotEmpty(mno) && Utils.isNotEmpty(pfxCert)) && (!mno.equals(dtoMno) || !pfxFile.exists())) {
                                        MemberCatererSynchronized.downloadCert(mno, "1001.pfx", pfxPath);
                                    }
                                    // The locally stored config keeps file paths instead of the
                                    // certificate values received, and only for certificates the
                                    // server sent.
                                    if (Utils.isNotEmpty(cerCert)) {
                                        catererPayConfig.setCerCert(certPath);
                                    }
                                    if (Utils.isNotEmpty(pfxCert)) {
                                        catererPayConfig.setPfxCert(pfxPath);
                                    }
                                    // insert receives the dto with local paths in place of the
                                    // certificate fields.
                                    GetSqlite.getCatererABCPayConfigService().insert(catererPayConfig);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // 用餐配置
                            if (Utils.isNotEmpty(configSync.getString("catererMealConfig"))) {
                                CatererMealConfigDto catererMealConfig = JSON.parseObject(configSync.getJSONObject("catererMealConfig").toJSONString(), CatererMealConfigDto.class);
                                GetSqlite.getCatererMealConfigService().insert(catererMealConfig);
                            }
                            // BMP支付配置
                            if (Utils.isNotEmpty(configSync.getString("bmpPayConfig"))) {
                                BMPPayConfigEntity bmpPayConfigEntity = JSON.parseObject(configSync.getJSONObject("bmpPayConfig").toJSONString(), BMPPayConfigEntity.class);
                                GetSqlite.getCatererABCPayConfigService().insertBMP(bmpPayConfigEntity);
                            }
                            // 农行优惠等级
                            if (Utils.isNotEmpty(configSync.getString("catererAbcDiscountLevels"))) {
                                List<CatererAbcDiscountLevel> catererAbcDiscountLevels = JSON.parseArray(configSync.getJSONArray("catererAbcDiscountLevels").toJSONString(), CatererAbcDiscountLevel.class);
                                GetSqlite.getCatererAbcDiscountLevelService().dataChange(catererAbcDiscountLevels);
                            }
                        }
                    }
                });
            } else if (SystemInfo.isServer()) {
                // In this branch no snapshot is read; only images for foods already stored locally
                // are considered.
                logger.info("副机数据交换...");
                // 副机仅下载菜品图片
                List<FoodEntity> foodAll = GetSqlite.getFoodService().getFoodAll();
                Set<String> imagesSet = new HashSet<String>();
                for (FoodEntity foodEntity : foodAll) {
                    if (foodEntity.getAvator() != null && !"undefined".equals(foodEntity.getAvator())) {
                        if (!FileUtils.existFile(Config.absolutePath + "\\images\\food\\" + foodEntity.getAvator())) {
                            imagesSet.add(foodEntity.getAvator());
                        }
                    }
                }
                // imagesSet skips avatars that are null, the literal "undefined", or already on
                // disk under images\food, and it keeps each missing file name once even when
                // several foods share it.
                ThreadPool.execute(() -> {
                    if (Utils.isNotEmpty(imagesSet)) {
                        for (String image : imagesSet) {
                            // Each image is fetched from foodimage/png/ on the server into the
                            // same file name under images\food, on a pool thread that changeDate
                            // does not wait for.
                            DownloadImages.downloadPicture(App.Server.SERVER_URL + "foodimage/png/" + image,
                                    Config.absolutePath + "\\images\\food\\" + image);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any failure, such as a missing version row or an unreadable reply, is logged here,
            // and the finally block still runs.
            Common.outputErrorLog(e);
        } finally {
            // This uses getisServer(), not the isServer() check above; when it is false,
            // RabbitService starts on a pool thread and uploading is allowed again, whether or not
            // the import succeeded.
            if (!SystemInfo.getisServer()) {
                // 最后，无论是否成功，开启向server上传数据线程
                ThreadPool.execute(() -> {
                    RabbitService.getInstance().start();
                });
                WorkTask.allowUpload();
            }
            //下载人脸识别、语音组件并检查更新
            ThreadPool.execute(() -> {
                // Face and voice components are skipped in caterer mode, while the update check
                // runs in every mode.
                if (!ConfigProperties.checkCatererModel()) {  //餐饮部标准模式不需要人脸识别和语音播报
                    FacePoseUtils.downloadInstall();
                    VoiceTools.downloadJacob();
                }
                YuchuUpdate.updateExe();
            });
        }
    }

    /**
     * Reads one char at a time until end of stream and appends each UTF-16 unit as read, so
     * surrogate pairs stay intact and nothing is trimmed or split into lines.
     */
    private static String readAll(Reader rd) throws IOException {
        StringBuilder sb = new StringBuilder();
        int cp;
        while ((cp = rd.read()) != -1) {
            sb.append((char) cp);
        }
        return sb.toString();
    }
}
