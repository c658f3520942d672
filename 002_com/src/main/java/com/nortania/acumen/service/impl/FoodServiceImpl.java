/*
 * Keeps the local food, food size, taste and food-taste tables in step with server data through
 * FoodMapper and TasteEntityMapper, and passes most single-row reads and updates straight to a
 * mapper. insertFood drives a full refresh: it fetches the shop's food data over HTTP, then
 * rebuilds foods, sizes, food tastes and set-meal items in that order. Each rebuild deletes its
 * table first and then inserts every incoming row. The rebuilds that use txManager open a REQUIRED
 * transaction, so the delete and the inserts commit or roll back as one unit. upDataFood also
 * collects surplus changes and missing image names, and a pooled thread acts on them only after
 * the commit.
 */
package com.nortania.acumen.service.impl;

import static com.nortania.acumen.common.App.Server.SERVER_URL;
import static com.nortania.acumen.utils.Utils.ONE;
import static com.nortania.acumen.utils.Utils.ZERO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.activemq.ChangeDateBean;
import com.nortania.acumen.activemq.ShopFoodEntity;
import com.nortania.acumen.changedata.MerchantFoodSynchronized;
import com.nortania.acumen.changedata.ShopFoodTasteEntity;
import com.nortania.acumen.changedata.ShopfoodSizeEntity;
import com.nortania.acumen.changedata.TasteEntity;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dao.FoodMapper;
import com.nortania.acumen.dao.TasteEntityMapper;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.service.IFoodService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DownloadImages;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import main.ThreadPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.DefaultTransactionDefinition;

@Service
public class FoodServiceImpl implements IFoodService {

	@Autowired
	private FoodMapper foodMapper;

	/**
	 * Used for the programmatic transactions in upDataFood, updateFoodTaste and updateFoodSize, so
	 * each can decide for itself when to commit or roll back.
	 */
	@Autowired
	private DataSourceTransactionManager txManager;

	/**
	 * Serves the taste and food-taste rebuilds; the size rebuild goes through foodMapper instead.
	 */
	@Autowired
	private TasteEntityMapper tasteEntityMapper;

	private static Logger logger = LoggerFactory.getLogger(FoodServiceImpl.class);


	@Override
	public List<FoodEntity> getFoodMapper(List<Integer> id) {
		// Any exception from the query is logged, and the empty list is returned instead.
		List<FoodEntity> arrayList = new ArrayList<>();
		try {
			arrayList = foodMapper.getFoodByCategoryId(id);
		} catch (Exception e) {
			logger.error("getFoodByCategoryId failed", e);
		}
		return arrayList;
	}


	@Override
	public List<FoodEntity> getFoodByFoodid(List<Integer> id) {
		List<FoodEntity> arrayList = new ArrayList<>();
		try {
			// When Utils.isNotEmpty rejects the id list, the query is skipped and the empty list
			// is returned.
			if (Utils.isNotEmpty(id)) {
				arrayList = foodMapper.getFoodByFoodid(id);
			}
		} catch (Exception e) {
			logger.error("getFoodByFoodid failed", e);
		}
		return arrayList;
	}

	@Override
	public List<FoodEntity> getFoodAll() {
		return foodMapper.getFoodMapper();
	}

	@Override
	public List<FoodEntity> seachFoodBypinyin(String idpiny) {
		return foodMapper.seachFoodBypinyin(idpiny);
	}

	/**
	 * 同步所有菜品
	 */
	@Override
	public Integer upDataFood(List<ShopFoodEntity> food) {
		DefaultTransactionDefinition def = new DefaultTransactionDefinition();
		def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
		// 通过事务管理器获取事务状态
		TransactionStatus status = txManager.getTransaction(def);
		// A set, so an image name shared by several foods is downloaded only once.
		Set<String> imagesList = new HashSet<String>();
		try {
			// Maps a food id string to the local surplus value -1 for each food whose server
			// surplus differs from -1.
			JSONObject surplusMap = new JSONObject();//本地剩余数量变化情况
			foodMapper.deleteAll();
			for (ShopFoodEntity foodMerchantEntity : food) {
				FoodEntity foodEntity = new FoodEntity();
				foodEntity.setId(foodMerchantEntity.getId().intValue());
				// When the session flag is set, the server surplus is ignored and stored as -1;
				// otherwise a null server surplus also becomes -1.
				if (Session.getChangeSurplus()) {
					foodEntity.setSurplus(-1);
					if (!foodEntity.getSurplus().equals(foodMerchantEntity.getSurplus())) surplusMap.put(foodEntity.getId().toString(), foodEntity.getSurplus());
				} else foodEntity.setSurplus(foodMerchantEntity.getSurplus() == null ? -1 : foodMerchantEntity.getSurplus().intValue());
				String code = foodMerchantEntity.getCode();
				String barcode = foodMerchantEntity.getBarcode();
				// Code and barcode fall back to each other, and to "1001" when both are empty. For
				// example, an empty code with barcode "693" gives code "693". With both empty,
				// code becomes "1001" and the next line then copies it to barcode.
				if (Utils.isEmpty(code)) code = Utils.isEmpty(barcode) ? "1001" : barcode;
				if (Utils.isEmpty(barcode)) barcode = Utils.isEmpty(code) ? "1001" : code;
				foodEntity.setName(foodMerchantEntity.getName());
				foodEntity.setCode(code);
				//检测category为null的情况
				if (foodMerchantEntity.getCategory() != null) {
					foodEntity.setCategory(foodMerchantEntity.getCategory());
					// A null retail price is stored as zero and sets IscurrentPrices to ONE;
					// otherwise the flag defaults to ZERO.
					if (foodMerchantEntity.getRetailPrice() != null) {
						foodEntity.setRetailPrice(BigDecimal.valueOf(foodMerchantEntity.getRetailPrice().doubleValue()));
						foodEntity.setIscurrentPrices(foodMerchantEntity.getIscurrentPrices() == null ? ZERO : foodMerchantEntity.getIscurrentPrices());
					} else {
						foodEntity.setRetailPrice(BigDecimal.ZERO);
						foodEntity.setIscurrentPrices(ONE);
					}
					// The VIP price here and the weixin price below fall back to the retail price,
					// so both must be set after the retail price.
					if (foodMerchantEntity.getVipPrice() != null) foodEntity.setVipPrice(BigDecimal.valueOf(foodMerchantEntity.getVipPrice().doubleValue()));
					else foodEntity.setVipPrice(foodEntity.getRetailPrice());
					foodEntity.setBarcode(barcode);
					foodEntity.setStatus(foodMerchantEntity.getStatus());
					foodEntity.setPinyin(foodMerchantEntity.getPinyin());
					foodEntity.setFoodid(foodMerchantEntity.getFoodId());//商户菜品编号
					foodEntity.setForbiddiscount(foodMerchantEntity.getForbiddiscount() == null ? ZERO : foodMerchantEntity.getForbiddiscount());//是否禁止打折
					foodEntity.setIsprepare(foodMerchantEntity.getIsprepare() == null ? ZERO : foodMerchantEntity.getIsprepare());//是否备餐
					foodEntity.setIsweigh(foodMerchantEntity.getIsweigh() == null ? ZERO : foodMerchantEntity.getIsweigh());//售菜方式(称重)
					foodEntity.setIsHot(foodMerchantEntity.getIsHot() == null ? ZERO : foodMerchantEntity.getIsHot());//是否热销
					foodEntity.setIsteste(foodMerchantEntity.getIsteste() == null ? ZERO : foodMerchantEntity.getIsteste());//是否口味类
					foodEntity.setPrepareqty(foodMerchantEntity.getPrepareqty() == null ? ONE : foodMerchantEntity.getPrepareqty());//备餐数量
					foodEntity.setPrepareway(foodMerchantEntity.getPrepareway() == null ? ZERO : foodMerchantEntity.getPrepareway());//备餐方式 
					foodEntity.setStartOrderQty(foodMerchantEntity.getStartOrderQty() == null ? BigDecimal.ONE : foodMerchantEntity.getStartOrderQty());
					foodEntity.setAvator(foodMerchantEntity.getAvator());//菜品图片名
					// An empty apply range defaults to the fixed list "TS,KC,WM,WX".
					foodEntity.setApplyRange(Utils.isNotEmpty(foodMerchantEntity.getApplyRange()) ? foodMerchantEntity.getApplyRange() : "TS,KC,WM,WX");
					foodEntity.setIsgroup(foodMerchantEntity.getIsgroup() == null ? ZERO : foodMerchantEntity.getIsgroup());
					foodEntity.setTitle(Utils.isEmpty(foodMerchantEntity.getTitle()) ? I18n.t("份") : foodMerchantEntity.getTitle());
					foodEntity.setWeixin(foodMerchantEntity.getWeixin() == null ? foodEntity.getRetailPrice() : BigDecimal.valueOf(foodMerchantEntity.getWeixin().doubleValue()));
					foodEntity.setCost(BigDecimal.valueOf(foodMerchantEntity.getCost() == null ? .0 : foodMerchantEntity.getCost().doubleValue()));
					foodEntity.setRatio(foodMerchantEntity.getRatio() == null ? .0 : foodMerchantEntity.getRatio().doubleValue());
					foodEntity.setDeduct(foodMerchantEntity.getDeduct() == null ? BigDecimal.ZERO : BigDecimal.valueOf(foodMerchantEntity.getDeduct().doubleValue()));
					foodEntity.setExtendBarcode(foodMerchantEntity.getExtendBarcode());
					// After the insert, an image name is queued only if it is non-null, is not
					// "undefined", resolves inside the food image folder and has no file there
					// yet.
					foodMapper.insertFood(foodEntity);
					//获取下载菜品图片的集合
					if (foodEntity.getAvator() != null
							&& !"undefined".equals(foodEntity.getAvator())
							&& isInFoodImageFolder(foodEntity.getAvator())
							&& !FileUtils.existFile(Config.absolutePath + "\\images\\food\\" + foodEntity.getAvator()))
						imagesList.add(foodEntity.getAvator());
				}
			}
			// The commit comes before the background task, so the surplus push and the downloads
			// only follow data that was saved. Because they run on ThreadPool, this method returns
			// without waiting for them.
			txManager.commit(status);
			ThreadPool.execute(() -> {
				// updateFoodSurplus is called only when at least one surplus was overwritten with
				// -1.
				if (surplusMap != null && !surplusMap.isEmpty()) MerchantFoodSynchronized.updateFoodSurplus(surplusMap);
				//下载缺失的菜品图片
				if (Utils.isNotEmpty(imagesList)) {
					for (String avatorImage : imagesList) {
						// Each name is fetched from SERVER_URL + "foodimage/png/" + name and saved
						// under the same images\food path checked before queueing. For example,
						// "a.png" goes to Config.absolutePath + "\images\food\a.png".
						DownloadImages.downloadPicture(SERVER_URL + "foodimage/png/" + avatorImage, Config.absolutePath + "\\images\\food\\" + avatorImage);
					}
				}
			});
			// The method returns null on success as well as on failure, so the outcome is visible
			// only in the log.
			return null;
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.info("菜品数据更新失败：" + ex.getMessage());
		}
		// Reached only after an exception, because the success path has already returned.
		txManager.rollback(status);
		return null;
	}

	/**
	 * Resolves the name against the normalized image folder and accepts it only if the result lies
	 * strictly inside that folder. For example, "a.png" passes, "..\x.png" normalizes to a path
	 * outside the folder and fails, and "" resolves to the folder itself and fails. A name the
	 * filesystem cannot parse raises InvalidPathException and also fails.
	 */
	private static boolean isInFoodImageFolder(String avator) {
		try {
			Path base = Paths.get(Config.absolutePath + "\\images\\food\\").toAbsolutePath().normalize();
			Path target = base.resolve(avator).normalize();
			return !target.equals(base) && target.startsWith(base);
		} catch (InvalidPathException e) {
			return false;
		}
	}

	@Override
	public void upDateFoodById(FoodEntity foodEntity) {
		foodMapper.upDateFoodById(foodEntity);

	}

	@Override
	public Integer updateByPrimaryKey(FoodEntity foodEntity) {

		return foodMapper.updateByPrimaryKey(foodEntity);
	}

	@Override
	public List<FoodDto> selectByParams(Map<String, Object> params) {
		return foodMapper.selectByParams(params);
	}

	@Override
	public FoodEntity selectPrimaryKey(Integer foodId) {
		return foodMapper.selectPrimaryKey(foodId);
	}

	@Override
	public FoodEntity selectByMerchantFoodId(Integer foodId) {
		return foodMapper.selectByMerchantFoodId(foodId);
	}


	//口味类开始同步
	@Transactional
	@Override
	public void upDateTasteAll(List<TasteEntity> taste) {
		// The size check passes for any list, so an empty list simply clears the taste table.
		// Through the Spring proxy, @Transactional makes the delete and the inserts one
		// transaction.
		if (taste.size() > -1) {
			//重建表
			tasteEntityMapper.deleteTasteAll();

			for (TasteEntity tasteEntity : taste) {
				tasteEntityMapper.addTaste(tasteEntity);
			}
		}
	}

	@Override
	public void updateFoodTaste(List<ShopFoodTasteEntity> tasteall) {
		DefaultTransactionDefinition def = new DefaultTransactionDefinition();
		def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
		// 通过事务管理器获取事务状态
		TransactionStatus status = txManager.getTransaction(def);
		try {
			//重建表
			tasteEntityMapper.deleteFoodTasteAll();
			// A failing row is printed and the loop moves on to the next one, so only errors from
			// the delete or the commit reach the rollback below.
			for (ShopFoodTasteEntity t : tasteall) {
				try {
					tasteEntityMapper.insertFoodTaste(t);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			txManager.commit(status);
		} catch (Exception ex) {
			logger.error("updateFoodTaste failed", ex);
			txManager.rollback(status);
		}
	}

	@Override
	public void updateFoodSize(List<ShopfoodSizeEntity> sizeall) {
		DefaultTransactionDefinition def = new DefaultTransactionDefinition();
		def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
		// 通过事务管理器获取事务状态
		TransactionStatus status = txManager.getTransaction(def);
		try {
			//重建表
			foodMapper.deleteFoodSizeAll();
			// Unlike updateFoodTaste, any failed insert here rolls back the whole rebuild,
			// including the delete, and the method returns without committing.
			for (ShopfoodSizeEntity t : sizeall) {
				foodMapper.insertFoodSize(t);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			txManager.rollback(status);
			return;
		}
		txManager.commit(status);
	}

	@Override
	public List<ShopfoodSizeEntity> selectFoodSizeById(Integer foodId) {
		return foodMapper.selectFoodSizeById(foodId);
	}

	@Override
	public List<ShopfoodSizeEntity> selectFoodSizeByParams(Map<String, Object> params) {
		return foodMapper.selectFoodSizeByParams(params);
	}

	@Override
	public void updateFoodSizeById(ShopfoodSizeEntity size) {
		foodMapper.updateFoodSizeById(size);

	}

	@Override
	public void updateFoodTasteByid(ShopFoodTasteEntity tast) {
		foodMapper.updateFoodTasteByid(tast);

	}

	@Override
	public Integer deleteFoodById(Integer id) {
		return foodMapper.deleteFoodById(id);

	}

	@Override
	public void insertFood(JSONObject json) {
		// Merchant and shop ids come from Session, so the session must be populated before this
		// call.
		String url = SERVER_URL + "date/getFoodDate?merchantId=" + Session.getMerchantId() + "&shopId=" + Session.getShopId();
		String doGet = HttpRequestUtils.doGet(url);
		ChangeDateBean foodData = JSON.parseObject(doGet, ChangeDateBean.class);
		// Each rebuild is called through the service from GetSqlite and handles its own
		// transaction and errors. A failure in a later step therefore leaves the earlier rebuilds
		// committed. The set-meal exchange also receives the same food list.
		GetSqlite.getFoodService().upDataFood(foodData.getJustFoodByShopId());
		GetSqlite.getFoodService().updateFoodSize(foodData.getSizeall());
		GetSqlite.getFoodService().updateFoodTaste(foodData.getTasteall());
		GetSqlite.getSetMealItemService().dataExchange(foodData.getSetMealItemList(), foodData.getJustFoodByShopId());
	}

	@Override
	public void updateFoodStatusBatch(Integer[] ids, Integer status) {
		// The mapper reads the parameters from the map keys "ids" and "status".
		Map<String, Object> map = Utils.getMap("ids", ids);
		map.put("status", status);
		foodMapper.updateFoodStatusBatch(map);
	}

	@Override
	public void deleteFoodByIds(Integer[] foodIds) {
		// An empty id array returns before any mapper call; otherwise the array is wrapped as a
		// list under the key "foodIds".
		if (Utils.isEmpty(foodIds)) return;
		Map<String, Object> map = Utils.getMap("foodIds", Arrays.asList(foodIds));
		foodMapper.deleteFoodByIds(map);
	}

	@Override
	public void insertSelectFood(FoodEntity foodEntity) {
		foodMapper.insertFood(foodEntity);
	}

}
