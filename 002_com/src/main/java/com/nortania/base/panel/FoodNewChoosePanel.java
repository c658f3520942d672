package com.nortania.base.panel;
import com.nortania.acumen.aisf.SFDishSocket;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.CategoryPromotionDto;
import com.nortania.acumen.dto.FoodSalesPromotionDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FoodNewChoosePanel extends JPanel implements ILoad {
    public static JLabel lblOrderGrade;

    private Logger logger= LoggerFactory.getLogger(getClass());

    public static final String COMPONENT_NAME = "FoodNewChoosePanel";

    protected OrderEntity orderInfo;

    protected List<OrderItemEntity> orderItems;

    protected Map<Integer,Integer> oldCanteenStatusMap;

    protected MemberInfoDto memberInfo;

    /**退菜列表*/
    protected List<OrderItemEntity> deletedOrderItems=new ArrayList<>();

    Map<Integer, FoodSalesPromotionDto> salesPromotionPrice = new HashMap<>();
    Map<Integer, CategoryPromotionDto> categoryPromotionDiscount = new HashMap<>();

    private static Boolean[] quickPaymentShow;
    private static ActionListener payAction;

    private static JTextField chooseSearchTxt;

    protected static Integer brandType = 0;

    protected static Integer foodDetailsPanelWidth = 350;

    private static String PLEASE_SELECT = I18n.t("请选择");
    private static final String TXT_DISCOUNT = I18n.t("折扣");
    public static String autoBrand;

    protected boolean isMerge = false;
    protected boolean isReturnFood = false;
    public static boolean isPartReturnFood = false;
    public static boolean isAntiCheckout = false;

    protected boolean lastIsCurrentPrice = false;

    protected String parentComponentName;

    private static Timer timer;

    private BigDecimal preWeight = BigDecimal.ZERO;

    private static String SFRequestId;
    // 是否正在添加食物
    private static boolean isAdding;

    private static SFDishSocket dishSocket;

    String displayCheck = ConfigProperties.getProperty(ConfigPropertiesType.displayCheck.toString());

    /** 口味选择监听 */
    protected ActionListener flavorAction = new FlavorActionListener();

    protected List<Integer> lastReminderItemId = new ArrayList<>();

    public FoodNewChoosePanel(String parentComponentName) {
        this.parentComponentName = parentComponentName;
        this.orderInfo = new OrderEntity();
        this.orderItems = new ArrayList<>();
        this.oldCanteenStatusMap = new HashMap<>();

        // Promotions are read once, here; ones that start or end later are not seen by this panel.
        List<FoodSalesPromotionDto> salesPromotionInfos = GetSqlite.getFoodSalesPromotionService().selectCurrent();
        if (Utils.isNotEmpty(salesPromotionInfos)) {
            salesPromotionInfos.forEach(f -> {
                // Keyed by food id, so when two promotions share a food the later one in the list
                // wins.
                FoodSalesPromotionDto dto = salesPromotionPrice.put(f.getFoodId(), f);
            });
        }

        // 初始化活动折扣
        categoryPromotionDiscount.clear();
        List<CategoryPromotionDto> categoryPromotionInfos = GetSqlite.getCategoryPromotionService().selectCurrent();
        if (Utils.isNotEmpty(categoryPromotionInfos)){
            categoryPromotionInfos.forEach(f -> {
                // Keyed by category id; with duplicate categories the last entry in the list wins.
                CategoryPromotionDto dto = categoryPromotionDiscount.put(f.getCategoryId(), f);
            });
        }

        // brandType is static, so every new panel overwrites the value shared by all panels and
        // undoes any earlier toggleBrand.
        brandType = Session.getStoreSetting().getBrandType();

        setBackground(App.Swing.COMMON_DEE9FF);
        setBorder(App.Swing.TOP_BORDER);

        // Runs last, after the promotion maps and brandType are filled.
        initComponents();
    }

    /**
     * 切换品牌显示
     */
    public static void toggleBrand() {
        // Flips brandType: only the ZERO value turns into ONE, and any other value, null included,
        // turns into ZERO. The label then shows autoBrand when the new value is ZERO and the
        // "please select" text otherwise. lblOrderGrade must already be assigned, since it is
        // static and never set here.
        lblOrderGrade.setText((brandType = Utils.ZERO.equals(brandType) ? Utils.ONE : Utils.ZERO).equals(Utils.ZERO) ? autoBrand : PLEASE_SELECT);
    }

}
