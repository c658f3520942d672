package com.nortania.base.panel;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.dto.CategoryPromotionDto;
import com.nortania.acumen.dto.FoodSalesPromotionDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import javax.swing.JPanel;
import javax.swing.JTextField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Order-taking panel. Users and the current food and category promotions are read from the local
 * store once, in the constructor, so a promotion that starts later is only seen by a panel built
 * afterwards.
 */
public class FoodChoosePanel extends JPanel implements ILoad {
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	public static final String COMPONENT_NAME = "FoodChoosePanel";

	private static final String TXT_UNPRINT = "不打*";
	private static final String TXT_PRINT = "厨打*";
	private static final String TXT_WAIT = "等叫/";
	private static final String TXT_CALL = "叫起/";
	private static final String TXT_ALL = "整单+";
	private static final String TXT_SIGN = "划菜-";

	private static final String TXT_DISCOUNT = I18n.t("折扣"); //折扣

	protected static int foodDetailsPanelWidth = 350;//点菜区宽度

	protected static int buttonPanelWidth = 60;//点菜按钮区宽度


	protected OrderEntity orderInfo;//订单信息

	protected List<OrderItemEntity> orderItems; //点菜区的菜品列表
	protected List<OrderItemEntity> orderItemCheckout;//结账panel的菜品列表
	protected Map<Integer, Integer> oldCanteenStatusMap;//本次新加菜品的状态
	protected MemberInfoDto memberInfo;//会员信息

	protected List<OrderItemEntity> deletedOrderItems = new ArrayList<>();//已加单的被删掉的菜品

	Map<Integer, FoodSalesPromotionDto> salesPromotionPrice = new HashMap<>();//存特价活动信息
	Map<Integer, CategoryPromotionDto> categoryPromotionDiscount = new HashMap<>();//存活动优惠信息

	private static Boolean[] quickPaymentShow;//快捷结账方式显示
	private static ActionListener payAction;//快捷支付事件

	protected boolean isMerge = false;//是否为合并结账菜品
	protected boolean isReturnFood = false;//是否为退菜
	/**
	 * Static, so one flag is shared by every panel instance, unlike the per-panel flags above it.
	 */
	public static boolean isAntiCheckout = false;//是否为反结账
	protected boolean lastIsCurrentPrice = false;//本次操作过时价菜品

	protected String parentComponentName;//父类组件

	String displayCheck = ConfigProperties.getProperty(ConfigPropertiesType.displayCheck.toString());

	protected ActionListener flavorAction = new FlavorActionListener();

	protected List<Integer> lastReminderItemId = new ArrayList<>();

	private Map<String, String> userMap;
	private Map<String, String> waiterMap;
	private Map<Integer, UserEntity> allUserMap;
	private ShopTableEntity tableEntity;
	private static JTextField chooseSearchTxt;

	public FoodChoosePanel(String parentComponentName) {
		this.parentComponentName = parentComponentName;
		this.orderInfo = new OrderEntity();
		this.orderItems = new ArrayList<>();
		this.orderItemCheckout = new ArrayList<>();
		this.oldCanteenStatusMap = new HashMap<>();
		this.allUserMap = new HashMap<>();
		List<UserEntity> userEntities = GetSqlite.getUserService().selectAll();
		// Replaces the empty map set above. The merge function keeps the first user when two share
		// an id; without it toMap throws IllegalStateException on a duplicate key.
		this.allUserMap = userEntities.stream().collect(Collectors.toMap(UserEntity::getId, userEntity -> userEntity, (t, t2) -> t));
		// 查当前生效的菜品特价，保存map方便活动赋值使用
		List<FoodSalesPromotionDto> salesPromotionInfos = GetSqlite.getFoodSalesPromotionService().selectCurrent();
		if (Utils.isNotEmpty(salesPromotionInfos)) {
			salesPromotionInfos.forEach(f -> {
				// Keyed by food id, so a later promotion for the same food replaces an earlier
				// one.
				FoodSalesPromotionDto dto = this.salesPromotionPrice.put(f.getFoodId(), f);
			});
		}
		// 查当前生效的菜品类打折活动，保存map方便活动赋值使用
		this.categoryPromotionDiscount.clear();
		List<CategoryPromotionDto> categoryPromotionInfos = GetSqlite.getCategoryPromotionService().selectCurrent();
		if (Utils.isNotEmpty(categoryPromotionInfos)) {
			categoryPromotionInfos.forEach(f -> {
				// Keyed by category id, so a later discount for the same category replaces an
				// earlier one.
				CategoryPromotionDto dto = this.categoryPromotionDiscount.put(f.getCategoryId(), f);
			});
		}
		//桌台面板需要的台位信息
		if ("OrderTablePanel".equals(parentComponentName)) {
			// Loaded only under OrderTablePanel; under any other parent tableEntity stays null.
			this.tableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(orderInfo.getTableId());
		}
		this.setBackground(App.Swing.COMMON_DEE9FF);
		this.setBorder(App.Swing.TOP_BORDER);
		// Runs last, after the user and promotion maps are filled.
		initComponents();
	}
}
