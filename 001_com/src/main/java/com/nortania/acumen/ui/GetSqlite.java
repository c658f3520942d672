/*
 * Exposes the application's Spring-managed services and mappers through static methods, all backed
 * by one bean instance. initialization must run first: it fetches this class's bean, with its
 * @Autowired fields already filled, from the SpringBeanFactory context. It stores that bean in a
 * static field that every other static method dereferences. NewServer.exec also scans these
 * methods reflectively and calls whichever getter's return type can hold a requested service
 * class. So the set of getters also decides which services remote clients can reach, and a few
 * further methods wrap database mapper calls for sequence values.
 */
package com.nortania.acumen.ui;

import com.nortania.acumen.dao.DatabaseMapper;
import com.nortania.acumen.dao.SQLMapper;
import com.nortania.acumen.dialog.IPaymentRecordService;
import com.nortania.acumen.dto.TodayAutoValue;
import com.nortania.acumen.mybatisfactory.SpringBeanFactory;
import com.nortania.acumen.service.BusinessSiteService;
import com.nortania.acumen.service.ClearDataService;
import com.nortania.acumen.service.IBaseService;
import com.nortania.acumen.service.IBrokerQueueRecordService;
import com.nortania.acumen.service.ICategoryPromotionService;
import com.nortania.acumen.service.ICommodityClassifyService;
import com.nortania.acumen.service.ICommodityService;
import com.nortania.acumen.service.ICompanyInfoService;
import com.nortania.acumen.service.ICountryService;
import com.nortania.acumen.service.IDiscountPlanService;
import com.nortania.acumen.service.IEmployeeCommissionService;
import com.nortania.acumen.service.IGoodsSalesService;
import com.nortania.acumen.service.IHotKeyService;
import com.nortania.acumen.service.IMealBrandService;
import com.nortania.acumen.service.IMentItemService;
import com.nortania.acumen.service.IMentService;
import com.nortania.acumen.service.IOperateLogService;
import com.nortania.acumen.service.IOperateReasonService;
import com.nortania.acumen.service.IOrderAddressService;
import com.nortania.acumen.service.IOrderBackItemService;
import com.nortania.acumen.service.IOrderItemService;
import com.nortania.acumen.service.IOrderQueryInfoService;
import com.nortania.acumen.service.IOrderService;
import com.nortania.acumen.service.IPrintAreaService;
import com.nortania.acumen.service.ISaobeiCfgService;
import com.nortania.acumen.service.ISetMealItemService;
import com.nortania.acumen.service.IShopService;
import com.nortania.acumen.service.ISortIndexService;
import com.nortania.acumen.service.IStoreSettingService;
import com.nortania.acumen.service.ISuixingPayConfigService;
import com.nortania.acumen.service.ISuixingPayService;
import com.nortania.acumen.service.ITableCategoryService;
import com.nortania.acumen.service.ITablePrePointService;
import com.nortania.acumen.service.ITableResevationService;
import com.nortania.acumen.service.ITimePeriodServier;
import com.nortania.acumen.service.IUserService;
import com.nortania.acumen.service.IZFBKeyService;
import com.nortania.acumen.service.MessageListService;
import com.nortania.acumen.service.ShiftRecordService;
import com.nortania.acumen.service.ShopModelService;
import com.nortania.acumen.service.UsualAddressServcie;
import com.nortania.acumen.service.WXPayKeyService;
import com.nortania.acumen.service.impl.FoodGroupService;
import com.nortania.acumen.service.impl.MoneyCategoryService;
import com.nortania.acumen.service.impl.PrintJobService;
import com.nortania.acumen.utils.DateUtils;

import javax.persistence.Table;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

public class GetSqlite {
	
	
	/**
	 * Null until initialization runs; any other static method called before then throws
	 * NullPointerException.
	 */
	static GetSqlite getSqlite;
	
	/**
	 * Synchronized on the class, so concurrent first calls fetch the bean only once; later calls
	 * find the field set and do nothing. getBean by type fails if the context has no unique
	 * GetSqlite bean.
	 */
	public synchronized static void initialization() {
		if(getSqlite == null) {
			ApplicationContext application = SpringBeanFactory.getInstance();
			getSqlite = application.getBean(GetSqlite.class);
		}
	}
	
	/**
	 * Looks up the auto values for the current day, passing DateUtils.todayStamp() to the mapper
	 * as the key.
	 */
	public static TodayAutoValue getTodayAutoValue() {
		return getSqlite.databaseMapper.selectAutoValue(DateUtils.todayStamp());
	}
	
	/**
	 * Runs the mapper's delete for the table before its insert, always in that order. It returns
	 * the insert's result and discards the delete's result.
	 */
	public static int insertSqliteSequenceAndExistsDelete(String tableName,Integer sequence) {
		getSqlite.databaseMapper.deleteSqliteSequence(tableName);
		return getSqlite.databaseMapper.insertSqliteSequence(tableName,sequence);
	}
	
	/**
	 * A single mapper call with no delete step; it returns the mapper's result as is.
	 */
	public static int updateSqliteSequence(String tableName,Integer sequence) {
		return getSqlite.databaseMapper.updateSqliteSequence(tableName,sequence);
	}
	
	public static Integer selectAutoincrement(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		String tableName = table.name().toLowerCase();
		return getSqlite.baseService.selectAutoincrement(tableName);
	}
	public static SQLMapper getSqlMapper() {
		return  getSqlite.sqlMapper;
	}
	
	/**
	 * Returns the concrete FoodGroupService class rather than an interface, so NewServer.exec
	 * matches this getter only for requests naming FoodGroupService itself or a subclass.
	 */
	public static FoodGroupService getFoodGroupService() { return getSqlite.foodGroupService; }
	
	/**
	 * Reached only through the wrapper methods above; it has no getter of its own.
	 */
	@Autowired
	private DatabaseMapper databaseMapper;
	@Autowired
	private SQLMapper sqlMapper;
	
	@Autowired
	private ICountryService iCountryService;
	
	@Autowired
	private IUserService userService;
	
	@Autowired
	private IMentService mentService;
	
	@Autowired
	private IMentItemService mentItemService;
	
	@Autowired
	private IOrderItemService orderItemService;
	
	@Autowired
	private IOrderService orderService;
	
	@Autowired
	private IOrderAddressService orderAddressService;
	
	@Autowired
	private IMealBrandService mealBrandService;
	
	@Autowired
	private ITableResevationService tableResevationService;

	@Autowired
	private ITimePeriodServier iTimePeriodServier;
	
	@Autowired
	private ICompanyInfoService companyInfoService;
	
	@Autowired
	private IStoreSettingService storeSettingService;
	
	@Autowired
	private ITableCategoryService tableCategoryService;
	
	/**
	 * Backs both selectAutoincrement and getBaseService, so both use the same instance.
	 */
	@Autowired
	private IBaseService baseService;
	
	@Autowired
	private IZFBKeyService zfbKeyService;
	
	@Autowired
	private ISaobeiCfgService saobeiCfgService;
	
	@Autowired
	private UsualAddressServcie usualAddressServcie;
	
	@Autowired
	private ShiftRecordService shiftRecordService;
	
	@Autowired
	private IShopService iShopService;
	
	@Autowired
	private WXPayKeyService wxPayKeyService;
	
	/**
	 * Declared with the concrete type from the impl package, like foodGroupService and
	 * printJobService. Their getters therefore match only that class or its subclasses in
	 * NewServer's reflective lookup.
	 */
	@Autowired
	private MoneyCategoryService moneyCategoryService;
	
	@Autowired
	private BusinessSiteService businessSiteService;
	@Autowired
	private FoodGroupService foodGroupService;
	
	@Autowired
	private IOrderQueryInfoService iOrderQueryInfoService;
	
	/**
	 * Its interface comes from the dialog package. exec still reaches getPaymentRecordService when
	 * the requested class, which must lie under the service package, implements
	 * IPaymentRecordService.
	 */
	@Autowired
	private IPaymentRecordService paymentRecordService;
	
	@Autowired
	private IOperateLogService operateLogService;
	
	@Autowired
	private IDiscountPlanService discountPlanService;
	
	@Autowired
	private ISortIndexService sortIndexService;
	
	@Autowired
	private IEmployeeCommissionService employeeCommissionService;
	
	@Autowired
	private IOrderBackItemService orderBackItemService;
	
	@Autowired
	private IHotKeyService hotKeyService;
	
	@Autowired
	private IOperateReasonService operateReasonService;
	
	@Autowired
	private ISetMealItemService setMealItemService;
	
	@Autowired
	private ClearDataService clearDataService;
	
	@Autowired
	private ShopModelService shopModelService;
	
	@Autowired
	private IGoodsSalesService goodsSalesService;
	
	@Autowired
	private MessageListService messageListService;
	
	@Autowired
	private ICategoryPromotionService categoryPromotionService;
	
	@Autowired
	private PrintJobService printJobService;
	 
	@Autowired
	private ITablePrePointService tablePrePointService;
	
	@Autowired
	private IPrintAreaService printAreaService;
	
	@Autowired
	private IBrokerQueueRecordService brokerQueueRecordService;
	
	@Autowired
	private ICommodityService commodityService;
	
	@Autowired
	private ICommodityClassifyService commodityClassifyService;
	
	@Autowired
	private ISuixingPayService suixingPayService;
	
	@Autowired
	private ISuixingPayConfigService suixingPayConfigService;
	
	/**
	 * Each getter below returns its injected field unchanged; the fields are private and have no
	 * setters, so the values stay fixed once initialization has run.
	 */
	public static ICountryService getiCountryService() {
		return  getSqlite.iCountryService;
	}
    /**
     * NewServer.handlerDate also uses this getter to check a login's nickname and password.
     */
    public static IUserService getUserService(){
    	return getSqlite.userService;
    }
    
    public static IMentService getMentService() {
    	return getSqlite.mentService;
    }
    
    public static IMentItemService getMentItemService() {
    	return getSqlite.mentItemService;
    }
    
    public static IOrderItemService getOrderItemService() {
    	return getSqlite.orderItemService;
    }
    
    public static IOrderService getOrderService() {
    	return getSqlite.orderService;
    }
    
    
    
    
    public static IMealBrandService getMealBrandService() {
    	return getSqlite.mealBrandService;
    }
	
	public static IOrderAddressService getOrderAddressService() {
		return getSqlite.orderAddressService;
	}
    public static ITableResevationService getTableResevationService(){
    	return getSqlite.tableResevationService;
    }   
    
public static ITableCategoryService getTableCategoryService(){
    	return getSqlite.tableCategoryService;
    }   
    
    public static ITimePeriodServier getTimePeriodServier() {
    	return getSqlite.iTimePeriodServier;
    }
    
    public static IStoreSettingService getStoreSettingService() {
    	return getSqlite.storeSettingService;
    }
    
    public static IZFBKeyService getZFBKeyService() {
    	return getSqlite.zfbKeyService;
    }
    
    public static ISaobeiCfgService getSaobeiService() {
    	return getSqlite.saobeiCfgService;
    }
   
	public static UsualAddressServcie getUsualAddressService() { return getSqlite.usualAddressServcie; }

	public static ShiftRecordService getShiftRecordService() {
		return getSqlite.shiftRecordService;
	}
	
	public static IShopService getIShopService() { return getSqlite.iShopService; }
	
	public static WXPayKeyService getWXPayKeyService() { return getSqlite.wxPayKeyService;   }
	
	public static IBaseService getBaseService() {
		return getSqlite.baseService;
	}
	
	public static BusinessSiteService getBusinessSiteService() {
		return getSqlite.businessSiteService; 
	}
	
	public static MoneyCategoryService getMoneyCategoryService() {
		return getSqlite.moneyCategoryService;
	}

	public static IOrderQueryInfoService getIOrderQueryInfoService() {
		return getSqlite.iOrderQueryInfoService;
	}
	
	public static IPaymentRecordService getPaymentRecordService() {
		return getSqlite.paymentRecordService;
	}

	public static IOperateLogService getOperateLogService() {
		return getSqlite.operateLogService;
	}

	public static IDiscountPlanService getDiscountPlanService() {
		return getSqlite.discountPlanService;
	}

	public static ISortIndexService getSortIndexService() {
		return getSqlite.sortIndexService;
	}

	public static IEmployeeCommissionService getEmployeeCommissionService() {
		return getSqlite.employeeCommissionService;
	}

	public static IOrderBackItemService getOrderBackItemService() {
		return getSqlite.orderBackItemService;
	}
	
	public static IHotKeyService getHotKeyService() {
		return getSqlite.hotKeyService;
	}

	public static IOperateReasonService getOperateReasonService() {
		return getSqlite.operateReasonService;
	}
	public static ISetMealItemService getSetMealItemService() {
		return getSqlite.setMealItemService;
	}
	
	public static ClearDataService getClearDataService() {
		return getSqlite.clearDataService;
	}
	public static ShopModelService getShopModelService() {
		return getSqlite.shopModelService;
	}

	public static IGoodsSalesService getGoodsSalesService() {
		return getSqlite.goodsSalesService;
	}
	
	public static MessageListService getMessageListService() {
		return getSqlite.messageListService;
	}
	
	public static ICategoryPromotionService getCategoryPromotionService() {
		return getSqlite.categoryPromotionService;
	}
	
	/**
	 * The getter's name differs from its field's. NewServer.exec does not care, since it matches
	 * getters only by return type.
	 */
	public static PrintJobService getPrintService() {
		return getSqlite.printJobService;
	}

	public static ITablePrePointService getTablePrePointService() {
		return getSqlite.tablePrePointService;
	}
	
	public static IPrintAreaService getPrintAreaService() {
		return getSqlite.printAreaService;
	}

	public static IBrokerQueueRecordService getBrokerQueueRecordService() {
		return getSqlite.brokerQueueRecordService;
	}
	
	public static ICommodityService getCommdityService() {
		return getSqlite.commodityService;
	}
	
	public static ICommodityClassifyService getCommdityClassifyService() {
		return getSqlite.commodityClassifyService;
	}
	
	public static ISuixingPayService getSuixingPayService() {
		return getSqlite.suixingPayService;
	}
	
	public static ISuixingPayConfigService getSuixingPayConfigService() {
		return getSqlite.suixingPayConfigService;
	}
}
