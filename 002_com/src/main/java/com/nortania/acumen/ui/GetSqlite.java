/*
 * Keeps one Spring-managed instance of this class in a static field and exposes its injected
 * mapper and service beans through static methods, so code that has no Spring context can still
 * reach them. initialization looks the bean up in the ApplicationContext from
 * SpringBeanFactory.getInstance() and stores it. Every other static method dereferences that
 * stored instance, so initialization must have succeeded before any of them is called, or they
 * throw NullPointerException. Besides plain accessors, three methods read, reset or update
 * per-table sequence values through databaseMapper. selectAutoincrement derives a table name from
 * an entity's @Table annotation and asks baseService for its autoincrement value.
 */
package com.nortania.acumen.ui;

import com.nortania.acumen.dao.DatabaseMapper;
import com.nortania.acumen.dao.SQLMapper;
import com.nortania.acumen.dialog.IPaymentRecordService;
import com.nortania.acumen.dto.TodayAutoValue;
import com.nortania.acumen.mybatisfactory.SpringBeanFactory;
import com.nortania.acumen.service.BusinessSiteService;
import com.nortania.acumen.service.ClearDataService;
import com.nortania.acumen.service.FlowDataCleanService;
import com.nortania.acumen.service.IBaseService;
import com.nortania.acumen.service.IBichengPayConfigService;
import com.nortania.acumen.service.IBichengPayService;
import com.nortania.acumen.service.IBrokerQueueRecordService;
import com.nortania.acumen.service.ICategoryPromotionService;
import com.nortania.acumen.service.ICatererABCPayConfigService;
import com.nortania.acumen.service.ICatererAbcDiscountLevelService;
import com.nortania.acumen.service.ICatererDeliveryOrderExportService;
import com.nortania.acumen.service.ICatererMealConfigService;
import com.nortania.acumen.service.ICatererReservationOrderService;
import com.nortania.acumen.service.ICountryService;
import com.nortania.acumen.service.IDevicePayConfigService;
import com.nortania.acumen.service.IDiscountPlanService;
import com.nortania.acumen.service.IEmployeeCommissionService;
import com.nortania.acumen.service.IFoodCategoryService;
import com.nortania.acumen.service.IFoodSalesPromotionService;
import com.nortania.acumen.service.IFoodService;
import com.nortania.acumen.service.IFullReductionPromotionService;
import com.nortania.acumen.service.IGoodsSalesService;
import com.nortania.acumen.service.IHotKeyService;
import com.nortania.acumen.service.ILeshuaPayService;
import com.nortania.acumen.service.IMealBrandService;
import com.nortania.acumen.service.IMemberConsumeLimitService;
import com.nortania.acumen.service.IMemberInfoService;
import com.nortania.acumen.service.IMemberLevelDiscountService;
import com.nortania.acumen.service.IMemberLevelPeriodService;
import com.nortania.acumen.service.IMemberLevelService;
import com.nortania.acumen.service.IMemberdayPromotionService;
import com.nortania.acumen.service.IMentItemService;
import com.nortania.acumen.service.IMentService;
import com.nortania.acumen.service.IMisPosConfigService;
import com.nortania.acumen.service.IOperateLogService;
import com.nortania.acumen.service.IOperateReasonService;
import com.nortania.acumen.service.IOrderAddressService;
import com.nortania.acumen.service.IOrderBackItemService;
import com.nortania.acumen.service.IOrderItemService;
import com.nortania.acumen.service.IOrderQueryInfoService;
import com.nortania.acumen.service.IOrderService;
import com.nortania.acumen.service.IPrintAreaService;
import com.nortania.acumen.service.IPrintStyleTemplateService;
import com.nortania.acumen.service.ISaobeiCfgService;
import com.nortania.acumen.service.ISetMealItemService;
import com.nortania.acumen.service.IShopService;
import com.nortania.acumen.service.IShopTableService;
import com.nortania.acumen.service.ISortIndexService;
import com.nortania.acumen.service.ISqliteSequenceService;
import com.nortania.acumen.service.IStoreSettingService;
import com.nortania.acumen.service.ISuixingPayConfigService;
import com.nortania.acumen.service.ISuixingPayService;
import com.nortania.acumen.service.ITableCategoryChargeService;
import com.nortania.acumen.service.ITableCategoryService;
import com.nortania.acumen.service.ITablePrePointService;
import com.nortania.acumen.service.ITableResevationService;
import com.nortania.acumen.service.ITasteService;
import com.nortania.acumen.service.ITimePeriodServier;
import com.nortania.acumen.service.IUnionPayConfigService;
import com.nortania.acumen.service.IUserService;
import com.nortania.acumen.service.IZFBKeyService;
import com.nortania.acumen.service.MessageListService;
import com.nortania.acumen.service.MoneyForAmountService;
import com.nortania.acumen.service.ShiftRecordService;
import com.nortania.acumen.service.ShopModelService;
import com.nortania.acumen.service.UsualAddressServcie;
import com.nortania.acumen.service.WXPayKeyService;
import com.nortania.acumen.service.impl.FoodGroupService;
import com.nortania.acumen.service.impl.MoneyCategoryService;
import com.nortania.acumen.service.impl.PrintJobService;
import com.nortania.acumen.utils.DateUtils;

import javax.annotation.Resource;
import javax.persistence.Table;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;

/**
 * 获取数据库连接类
 */
public class GetSqlite {
    /**
     * The shared instance that every static method reads. Only initialization assigns it: it stays
     * null until a non-null context yields the bean, and no shown code resets it afterwards.
     */
    static GetSqlite getSqlite;
	@Resource
	private DatabaseMapper databaseMapper;
	/**
	 * Unlike databaseMapper, this mapper is never used inside the class; getSqlMapper hands it out
	 * as is.
	 */
	@Resource
	private SQLMapper sqlMapper;
	@Resource
	private ICountryService iCountryService;
	@Resource
	private IUserService userService;
	@Resource
	private IShopTableService shopTableService;
	@Resource
	private IFoodService foodService;
	@Resource
	private IFoodCategoryService foodCategoryService;
	@Resource
	private IMentService mentService;
	@Resource
	private IMentItemService mentItemService;
	@Resource
	private IOrderItemService orderItemService;
	@Resource
	private IOrderService orderService;
	@Resource
	private IOrderAddressService orderAddressService;
	@Resource
	private IMealBrandService mealBrandService;
	@Resource
	private ITableResevationService tableResevationService;
	@Resource
	private ITimePeriodServier iTimePeriodServier;
	@Resource
	private IMemberInfoService memberInfoService;
	@Resource
	private IMemberLevelService memberLevelService;
	@Resource
	private IStoreSettingService storeSettingService;
	@Resource
	private ITableCategoryService tableCategoryService;
	/**
	 * Used in two ways: selectAutoincrement delegates to it, and getBaseService returns it
	 * directly.
	 */
	@Resource
	private IBaseService baseService;
	@Resource
	private IZFBKeyService zfbKeyService;
	@Resource
	private ISaobeiCfgService saobeiCfgService;
	@Resource
	private UsualAddressServcie usualAddressServcie;
	@Resource
	private ShiftRecordService shiftRecordService;
	@Resource
	private IShopService iShopService;
	@Resource
	private WXPayKeyService wxPayKeyService;
	@Resource
	private ITasteService tasteService;
	/**
	 * Declared with the concrete class from service.impl rather than an interface, so the injected
	 * bean must be assignable to that class. The same holds for foodGroupService and
	 * printJobService.
	 */
	@Resource
	private MoneyCategoryService moneyCategoryService;
	@Resource
	private BusinessSiteService businessSiteService;
	@Resource
	private FoodGroupService foodGroupService;
	@Resource
	private MoneyForAmountService moneyForAmountService; 
	@Resource
	private IOrderQueryInfoService iOrderQueryInfoService;
	@Resource
	private IPaymentRecordService paymentRecordService;
	@Resource
	private IOperateLogService operateLogService;
	@Resource
	private IFoodSalesPromotionService foodSalesPromotionService;
	@Resource
	private IDiscountPlanService discountPlanService;
	@Resource
	private ISortIndexService sortIndexService;
	@Resource
	private IEmployeeCommissionService employeeCommissionService;
	@Resource
	private IOrderBackItemService orderBackItemService;
	@Resource
	private IHotKeyService hotKeyService;
	@Resource
	private IOperateReasonService operateReasonService;
	@Resource
	private ISetMealItemService setMealItemService;
	@Resource
	private ClearDataService clearDataService;
	@Resource
	private ShopModelService shopModelService;
	@Resource
	private IGoodsSalesService goodsSalesService;
	@Resource
	private MessageListService messageListService;
	@Resource
	private ICategoryPromotionService categoryPromotionService;
	@Resource
	private IMemberdayPromotionService memberdayPromotionService;
	@Resource
	private PrintJobService printJobService;
	@Resource
	private ITablePrePointService tablePrePointService;
	@Resource
	private IPrintAreaService printAreaService;
	@Resource
	private IBrokerQueueRecordService brokerQueueRecordService;
	@Resource
	private ILeshuaPayService leshuaPayService;
	@Resource
	private IFullReductionPromotionService fullReductionPromotionService;
	@Resource
	private IUnionPayConfigService unionPayConfigService;
	@Resource
	private IDevicePayConfigService devicePayConfigService;
	@Resource
	private ITableCategoryChargeService tableCategoryChargeService;
	@Resource
	private ISuixingPayConfigService suixingPayConfigService;
	@Resource
	private ICatererABCPayConfigService catererABCPayConfigService;
	@Resource
	private ISuixingPayService suixingPayService;
	@Resource
	private IPrintStyleTemplateService printStyleTemplateService;
	/**
	 * Not used by the sequence methods in this class, which call databaseMapper directly; it is
	 * only exposed through getSqliteSequenceService.
	 */
	@Resource
	private ISqliteSequenceService sqliteSequenceService;
	@Resource
	private IBichengPayService bichengPayService;
	@Resource
	private IBichengPayConfigService bichengPayConfigService;
	@Resource
	private ICatererReservationOrderService catererReservationOrderService;
	@Resource
	private ICatererMealConfigService catererMealConfigService;
	@Resource
	private IMisPosConfigService misPosConfigService;
	@Resource
	private ICatererDeliveryOrderExportService catererDeliveryOrderExportService;
	@Resource
	private ICatererAbcDiscountLevelService catererAbcDiscountLevelService;
	@Resource
	private IMemberLevelDiscountService memberLevelDiscountService;
	@Resource
	private IMemberConsumeLimitService memberConsumeLimitService;
	@Resource
	private IMemberLevelPeriodService memberLevelPeriodService;
	@Resource
	private FlowDataCleanService flowDataCleanService;
	
	/**
	 * 初始化加载Sqlite
	 */
    public static void initialization() {
        // Lock-free fast path: once the instance is stored, later calls return at once without
        // synchronizing.
        if (getSqlite != null) {
            return;
        }
        // Locking on the class makes concurrent first callers run the lookup one at a time. The
        // inner null check then stops a thread that waited here from fetching the bean a second
        // time.
        synchronized (GetSqlite.class) {
            try {
                if (getSqlite == null) { // 双重锁检查
                    // A null context is not treated as an error here. getSqlite simply stays null,
                    // a later call to initialization can retry, and any getter used in between
                    // throws NullPointerException.
                    ApplicationContext application = SpringBeanFactory.getInstance();
                    if (application != null) {
                        // Lookup by type throws a BeansException when the context holds no bean of
                        // this type or more than one.
                        getSqlite = application.getBean(GetSqlite.class);
                    }
                }
            } catch (BeansException e) {
                // getSqlite is left null on this path, so the caller sees the cause when
                // initialization is called instead of a later null dereference. Another call to
                // initialization retries the lookup.
                throw new RuntimeException("Failed to initialize GetSqlite", e);
            }
        }
    }
	
    /**
     * The key is computed from DateUtils.todayStamp() on each call, so the row selected follows
     * the current date and changes once the date rolls over; nothing is cached here.
     */
    public static TodayAutoValue getTodayAutoValue() {
        return getSqlite.databaseMapper.selectAutoValue(DateUtils.todayStamp());
    }

    /**
     * 重置数据库递增ID值
     * @param tableName 表名
     * @param sequence 当前id值
     */
    public static int insertSqliteSequenceAndExistsDelete(String tableName, Integer sequence) {
    	// The delete call always runs before the insert call for the same table name, so the
    	// insert writes the given sequence only after the mapper's delete for that name has run.
    	getSqlite.databaseMapper.deleteSqliteSequence(tableName);
        // Only the insert's row count is returned and the delete's count is discarded, so the
        // result says nothing about whether an entry existed before.
        return getSqlite.databaseMapper.insertSqliteSequence(tableName, sequence);
    }

    /**
     * Calls the mapper's update directly without the delete step and returns its count unchanged.
     * Use insertSqliteSequenceAndExistsDelete when the delete-then-insert order is wanted.
     */
    public static int updateSqliteSequence(String tableName, Integer sequence) {
        return getSqlite.databaseMapper.updateSqliteSequence(tableName, sequence);
    }

    /**
     * 获取sqlite_sequence中表相应的自增字段
     * @param thisTable 要获取的表对应的实体类
     * @return 表自增字段的下一个值（当前值+1）
     */
    public static Integer selectAutoincrement(Class<?> thisTable) {
    	//获取数据库的表名
    	Table basetable = thisTable.getAnnotation(Table.class);
        // The class must carry the javax.persistence @Table annotation; otherwise getAnnotation
        // returns null and this line throws NullPointerException. The name is lowercased before
        // the lookup, so @Table(name = "T_Food") queries "t_food".
        String tableName = basetable.name().toLowerCase();
        //执行sql
        return getSqlite.baseService.selectAutoincrement(tableName);
    }

    /**
     * 获取SqlMapper
     */
    public static SQLMapper getSqlMapper() {
        // All callers receive the one mapper held by the singleton; nothing is created per call.
        return getSqlite.sqlMapper;
    }

	/**
	 * Like every accessor below, this returns the field of the stored instance, so it needs
	 * initialization to have succeeded and yields the same bean on each call. Its return type is
	 * the implementation class, not an interface.
	 */
	public static FoodGroupService getFoodGroupService() {
		return getSqlite.foodGroupService;
	}
	
	public static ICountryService getiCountryService() {
		return getSqlite.iCountryService;
	}

	public static IUserService getUserService() {
		return getSqlite.userService;
	}
	
	public static IShopTableService getShopTableService() {
		return getSqlite.shopTableService;
	}

	public static IFoodService getFoodService() {
		return getSqlite.foodService;
	}

	public static IFoodCategoryService getFoodCategoryService() {
		return getSqlite.foodCategoryService;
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

	public static ITableResevationService getTableResevationService() {
		return getSqlite.tableResevationService;
	}

	public static ITableCategoryService getTableCategoryService() {
		return getSqlite.tableCategoryService;
	}

	public static ITimePeriodServier getTimePeriodServier() {
		return getSqlite.iTimePeriodServier;
	}

	public static IMemberInfoService getMemberInfoService() {
		return getSqlite.memberInfoService;
	}

	public static IMemberLevelService getMemberLevelService() {
		return getSqlite.memberLevelService;
	}

	public static IStoreSettingService getStoreSettingService() {
		return getSqlite.storeSettingService;
	}

	public static IZFBKeyService getZFBKeyService() {
		return getSqlite.zfbKeyService;
	}

	/**
	 * Returns the saobeiCfgService field; a search for its callers must use the getter name
	 * getSaobeiService.
	 */
	public static ISaobeiCfgService getSaobeiService() {
		return getSqlite.saobeiCfgService;
	}

	public static UsualAddressServcie getUsualAddressService() {
		return getSqlite.usualAddressServcie;
	}
	
	public static ShiftRecordService getShiftRecordService() {
		return getSqlite.shiftRecordService;
	}
	
	public static IShopService getIShopService() {
		return getSqlite.iShopService;
	}
	
	public static WXPayKeyService getWXPayKeyService() {
		return getSqlite.wxPayKeyService;
	}
	
	public static ITasteService getTasteService() {
		return getSqlite.tasteService;
	}

	/**
	 * The same bean that selectAutoincrement delegates to, so direct callers and that method reach
	 * one instance.
	 */
	public static IBaseService getBaseService(){
		return getSqlite.baseService;
	}

	public static BusinessSiteService getBusinessSiteService(){
		return getSqlite.businessSiteService;
	}
	
	/**
	 * Callers get the concrete MoneyCategoryService type and so compile against the implementation
	 * class.
	 */
	public static MoneyCategoryService getMoneyCategoryService() {
		return getSqlite.moneyCategoryService;
	}
	
	public static MoneyForAmountService getMoneyForAmoutService() {
		return getSqlite.moneyForAmountService;
	}
	
	public static IOrderQueryInfoService getIOrderQueryInfoService() {
		return getSqlite.iOrderQueryInfoService;
	}
	
	/**
	 * Its type comes from the dialog package rather than the service package, but it is injected
	 * and returned exactly like the other services.
	 */
	public static IPaymentRecordService getPaymentRecordService() {
		return getSqlite.paymentRecordService;
	}
	
	public static IOperateLogService getOperateLogService() {
		return getSqlite.operateLogService;
	}
	
	public static IFoodSalesPromotionService getFoodSalesPromotionService() {
		return getSqlite.foodSalesPromotionService;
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
	
	public static IMemberdayPromotionService getMemberdayPromotionService() {
		return getSqlite.memberdayPromotionService;
	}
	
	/**
	 * Returns printJobService under the name getPrintService, typed as the concrete
	 * PrintJobService class.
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
	
	public static ILeshuaPayService getLeshuaPayService() {
		return getSqlite.leshuaPayService;
	}
	
	public static IFullReductionPromotionService getFullReductionPromotionService() {
		return getSqlite.fullReductionPromotionService;
	}

	public static IUnionPayConfigService getUnionPayConfigService() {
		return getSqlite.unionPayConfigService;
	}

	public static IDevicePayConfigService getDevicePayConfigService() {
		return getSqlite.devicePayConfigService;
	}

	public static ITableCategoryChargeService getTableCategoryChargeService() {
		return getSqlite.tableCategoryChargeService;
	}

	public static ISuixingPayConfigService getSuixingPayConfigService() {
		return getSqlite.suixingPayConfigService;
	}

	public static ICatererABCPayConfigService getCatererABCPayConfigService() {
		return getSqlite.catererABCPayConfigService;
	}
	
	public static ISuixingPayService getSuixingPayService() {
		return getSqlite.suixingPayService;
	}
	
	public static IPrintStyleTemplateService getPrintStyleTemplateService() {
		return getSqlite.printStyleTemplateService;
	}
	
	/**
	 * Kept apart from the sequence methods at the top of the class, which go through
	 * databaseMapper and never touch this service.
	 */
	public static ISqliteSequenceService getSqliteSequenceService() {
		return getSqlite.sqliteSequenceService;
	}
	
	public static IBichengPayService getBichengPayService() {
		return getSqlite.bichengPayService;
	}
	
	public static IBichengPayConfigService getBichengPayConfigService() {
		return getSqlite.bichengPayConfigService;
	}

	public static ICatererReservationOrderService getCatererReservationOrderService() {
		return getSqlite.catererReservationOrderService;
	}

	public static ICatererMealConfigService getCatererMealConfigService() {
		return getSqlite.catererMealConfigService;
	}

	public static IMisPosConfigService getMisPosConfigService() {
		return getSqlite.misPosConfigService;
	}

	public static ICatererDeliveryOrderExportService getCatererDeliveryOrderExportService() {
		return getSqlite.catererDeliveryOrderExportService;
	}

	public static ICatererAbcDiscountLevelService getCatererAbcDiscountLevelService() {
		return getSqlite.catererAbcDiscountLevelService;
	}
	
	public static IMemberLevelDiscountService getMemberLevelDiscountService() {
		return getSqlite.memberLevelDiscountService;
	}

	public static IMemberConsumeLimitService getMemberConsumeLimitService() {
		return getSqlite.memberConsumeLimitService;
	}

	public static IMemberLevelPeriodService getMemberLevelPeriodService() {
		return getSqlite.memberLevelPeriodService;
	}

	/**
	 * The final accessor. As with the others, calling it before initialization has stored the
	 * instance throws NullPointerException rather than returning null.
	 */
	public static FlowDataCleanService getFlowDataCleanService() {
		return getSqlite.flowDataCleanService;
	}
	
}
