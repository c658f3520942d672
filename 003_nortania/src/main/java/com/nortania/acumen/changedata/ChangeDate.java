/*
 * Refreshes local data: uploads are paused, a SQL sync runs, and then one of two paths follows
 * depending on SystemInfo.isServer(). When it is false, a JSON snapshot for the merchant and shop
 * is downloaded and each section is written in turn through its GetSqlite service. When it is
 * true, food images missing from the local images folder are queued for download on the thread
 * pool. The finally block always re-allows uploads and queues background downloads, and it starts
 * the message service when SystemInfo.getisServer() is false.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.activemq.ChangeDateBean;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.mq.RabbitService;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.StoreSettingEntity;
import com.nortania.acumen.pojo.VersionEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.update.YuchuUpdate;
import com.nortania.acumen.utils.DownloadImages;
import com.nortania.acumen.utils.FacePoseUtils;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.SQLSync;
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

public class ChangeDate {
	private static Logger logger=LoggerFactory.getLogger(ChangeDate.class);
    public static void changeDate() {
    	try {
			// Paired with allowUpload in the finally block, so uploads resume even when the
			// exchange fails.
			WorkTask.stopUpload();
    		logger.info("data exchange is begin...");
			SQLSync.executeSQLSync();
			InputStream is = null;
	        BufferedReader rd = null;
			// Its merchant and shop ids are appended to Config.DateChangeUrl below to form the
			// request address.
			VersionEntity version = GetSqlite.getUserService().getVersion();
			if (!SystemInfo.isServer()) {
				is = new URL(Config.DateChangeUrl + version.getMerchaneid() + "&shopid=" + version.getShopid()).openStream();
	            rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
	            String jsonText;
	            try {
	                jsonText = readAll(rd);
	            } finally {
	                // Closing the reader also closes the underlying URL stream.
	                rd.close();
	            }
	            ChangeDateBean changeData = (ChangeDateBean) JSON.parseObject(jsonText, ChangeDateBean.class);
	            //将后台传来的数据保存到本地数据库
	            GetSqlite.getIShopService().upDateShop(changeData.getPcshop());
	            // Sections are written one after another; an exception in any of them skips the
	            // rest and goes to the catch, leaving the earlier sections already saved.
	            GetSqlite.getShopTableService().upDateTableCategory(changeData.getTableCategoryAll());
                GetSqlite.getShopTableService().upDateTable(changeData.getTable());
                GetSqlite.getFoodCategoryService().upDateAll(changeData.getFoodCategoryEntityList());
                GetSqlite.getFoodService().upDataFood(changeData.getJustFoodByShopId());
                GetSqlite.getFoodService().updateFoodSize(changeData.getSizeall());
                GetSqlite.getFoodService().updateFoodTaste(changeData.getTasteall());
                GetSqlite.getFoodService().upDateTasteAll(changeData.getTaste());
                GetSqlite.getTasteService().typeDataChange(changeData.getTasteType());
                GetSqlite.getMoneyCategoryService().updatamoneyCategory(changeData.getMoneyCategory());
                GetSqlite.getFoodGroupService().updateFoodGroup(changeData.getFoodgroup());
                GetSqlite.getFoodGroupService().updateFoodGroupList(changeData.getFoodgrouplist());
                GetSqlite.getUserService().UpdateUser(changeData.getUserAll(),changeData.getUserThronesList());
                GetSqlite.getZFBKeyService().updateZFBKey(changeData.getKey());
                GetSqlite.getSaobeiService().updateSaobeiCfg(changeData.getSweep());
                GetSqlite.getWXPayKeyService().updateKeyByShopId(changeData.getWxkey());
                // Set meal items are exchanged together with the same food list that was passed to
                // upDataFood above.
                GetSqlite.getSetMealItemService().dataExchange(changeData.getSetMealItemList(), changeData.getJustFoodByShopId());//更新套餐
                GetSqlite.getShopModelService().updateModelByData(changeData.getShopModelEntity());//更新门店模式
                GetSqlite.getTimePeriodServier().editTimePeriod(changeData.getTimePeriodEntities()); //时间段交换数据。
                GetSqlite.getCategoryPromotionService().dataExchange(changeData.getCategoryPromotionEntitys()); //种类打折时间段
                GetSqlite.getMemberdayPromotionService().dataExchange(changeData.getMemberdayPromotionEntitys());  //会员日打折
                GetSqlite.getFoodSalesPromotionService().dataExchange(changeData.getFoodSalesPromotionEntities());
                GetSqlite.getPrintAreaService().exchangerDate(changeData.getPrintAreaModelEntity());//更新打印区域
                GetSqlite.getLeshuaPayService().exchangeConfigMsg(changeData.getLeshuaPayConfigEntity());//更新乐刷配置信息
                GetSqlite.getFullReductionPromotionService().exchangeData(changeData.getFullReductionPromotionEntityList());
                GetSqlite.getUnionPayConfigService().dataChange(changeData.getUnionPayConfigEntity());//更新银联卡支付配置
                GetSqlite.getDiscountPlanService().dataChange(changeData.getDiscountPlanEntities());//更新折扣方案
                GetSqlite.getTableCategoryChargeService().changeData(changeData.getTableCategoryChargeEntityList());
                GetSqlite.getSuixingPayConfigService().dataChange(changeData.getSuixingPayConfigEntity());//更新随行付配置数据
                GetSqlite.getPrintStyleTemplateService().dataExchange(changeData.getPrintStyleTemplateEntityList());
                GetSqlite.getTablePrePointService().dataExchange(changeData.getTablePrePointEntityList());// 桌位预点菜
                GetSqlite.getBichengPayConfigService().insertConfig(changeData.getBichengPayConfigEntity(),false); //更新翼码支付配置数据
                StoreSettingEntity storeSetting = new StoreSettingEntity();
                storeSetting.setDayStartTime(changeData.getDayStartTime());
                storeSetting.setDayStartMinute(changeData.getDayStartMinute());
                // The store setting is written only when the snapshot carries a start hour or
                // minute; when both are null, nothing is updated.
                if (storeSetting.getDayStartTime() != null || storeSetting.getDayStartMinute() != null) {
                    GetSqlite.getStoreSettingService().updateBySelective(storeSetting);
                }

				MerchantFoodSynchronized.searchDict(Utils.ONE);//同步收银系统，菜品分类，菜品，菜品做法，菜品规格
				logger.info("data exchange is end...");
				TableCategorySynchonized.initTipTime();	//桌位种类自动加台时间初始化,这里一定要在桌位种类同步完之后
				logger.info("TableCategory timing charge init end...");
			} else if(SystemInfo.isServer()) {//副机
				logger.info("副机数据交换...");
				// A food is collected only if its avatar is set, is not the literal "undefined",
				// resolves inside the food image folder and has no local file yet; the set drops
				// names shared by several foods.
				List<FoodEntity> foodAll = GetSqlite.getFoodService().getFoodAll();
				Set<String> imagesSet = new HashSet<>();
				for (FoodEntity foodEntity : foodAll) {
					if(foodEntity.getAvator()!=null && !"undefined".equals(foodEntity.getAvator())
							&& isInsideFolder(Config.absolutePath+"\\images\\food\\", foodEntity.getAvator())
							&& !FileUtils.existFile(Config.absolutePath+"\\images\\food\\" + foodEntity.getAvator()))
						imagesSet.add(foodEntity.getAvator());
				}
				// Downloads run on the pool, so changeDate returns before they finish.
				ThreadPool.execute(()->{
					if(Utils.isNotEmpty(imagesSet)){
						for (String image : imagesSet) {
							DownloadImages.downloadPicture(App.Server.SERVER_URL+"foodimage/png/"+ image, Config.absolutePath+"\\images\\food\\" + image);
						}
					}
				});
			}
		} catch (Exception e) {
			Common.outputErrorLog(e);	//记录错误日志
		} finally {
			// This check uses getisServer(), a different method from the isServer() call that
			// chose the branch above.
			if(!SystemInfo.getisServer()){
				ThreadPool.execute(() -> {	//非副机时启动消息服务
					RabbitService.getInstance().start();
				});
			}
			WorkTask.allowUpload();
			// Queued after every run, whether the exchange succeeded or not.
			ThreadPool.execute(() -> {
				FacePoseUtils.downloadInstall();		//下载人脸识别插件
				VoiceTools.downloadJacob();				//下载Jacob.dll
				YuchuUpdate.updateExe();
			});
		}
    }
    
    /**
     * Resolves both paths canonically, which removes .. segments and links, and returns true only
     * when the child lies strictly below the folder. Example: a.png under C:\app\images\food\ is
     * inside; ..\..\x.png resolves to C:\app\x.png and is not; . resolves to the folder itself and
     * is also rejected.
     */
    private static boolean isInsideFolder(String folder, String child) throws IOException {
        File base = new File(folder).getCanonicalFile();
        File target = new File(base, child).getCanonicalFile();
        return !target.equals(base) && target.toPath().startsWith(base.toPath());
    }

    /**
     * Reads one char at a time until read() returns -1; the cast loses nothing, because any other
     * return value is a single UTF-16 unit from 0 to 65535.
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
