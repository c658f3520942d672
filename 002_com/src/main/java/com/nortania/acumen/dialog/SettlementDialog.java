package com.nortania.acumen.dialog;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.CheckoutOrderItem;
import com.nortania.acumen.i18n.I18n;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.JToggleButton;
import java.awt.Dimension;
import java.awt.Font;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.pojo.MoneyCategoryEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.FoodNewChoosePanel;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.NumberPanel;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.alibaba.fastjson.JSON;
import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.callback.ICall;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.CatererElderMealQueryResponse;
import com.nortania.acumen.dto.CatererReservationOrderDto;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.FullReductionPromotionEntity;
import com.nortania.acumen.pojo.MealBrandEntity;
import com.nortania.acumen.pojo.OrderAddressEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.base.panel.MainPanel;
import com.nortania.base.panel.SnackTablePanel;
import com.nortania.base.panel.TakeawayOrderPanel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.stream.Collectors;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.DoublePlayer.MemberCatererDeliveryShowFrame;
import com.nortania.acumen.DoublePlayer.SearchFaceFrame;
import com.nortania.acumen.DoublePlayer.ShowFoodFrame;
import com.nortania.acumen.changedata.ScanCodeOrder;
import com.nortania.acumen.changedata.WechatCouponSynchronized;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.dll.CardReaderOperation;
import com.nortania.acumen.dll.IDCardRead;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.CatererDeliveryDto;
import com.nortania.acumen.dto.CheckoutCouponResult;
import com.nortania.acumen.dto.OtherPaymentDto;
import com.nortania.acumen.dto.StoreSettingDto;
import com.nortania.acumen.dto.WechatCouponUserDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.print.Print;
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.swing.JNumberDialog;
import com.nortania.swing.event.SwitchListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.math.RoundingMode;
import javax.swing.AbstractButton;
import javax.swing.JScrollBar;
import main.ThreadPool;
import java.awt.event.MouseEvent;
import java.util.Collections;
import javax.swing.AbstractAction;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.pojo.EmployeeCommissionEntity;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.pojo.SaobeiBarcodepay;
import com.nortania.acumen.service.UnionPayService;
import com.nortania.acumen.service.impl.DevicePayConfigServiceImpl;
import com.nortania.acumen.service.impl.SaoBeiPayService;
import com.nortania.acumen.utils.SuixingPayUtils;
import com.nortania.acumen.DoublePlayer.OpenMaxOrMinDoubleScreen;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.dto.bmp.BMPK0005Response;
import java.util.concurrent.atomic.AtomicReference;
import com.nortania.acumen.dto.LiuHePayOrderDto;
import com.nortania.acumen.pojo.SignFacePayConfigEntity;
import com.nortania.acumen.utils.AppExecutors;
import com.nortania.acumen.utils.FacePoseUtils;
import com.nortania.acumen.dto.AiliScanPayDto;
import com.nortania.acumen.dto.WechatCouponDto;
import com.nortania.acumen.pojo.MemberdayPromotionEntity;
import com.nortania.acumen.utils.DoubleUtils;
import java.awt.Container;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import com.nortania.acumen.SerialPort.ClientDisplay;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.dto.RowDataDto;
import com.nortania.acumen.changedata.ShopfoodSizeEntity;
import com.nortania.acumen.dto.CategoryPromotionDto;
import com.nortania.acumen.dto.CheckoutCoupon;
import com.nortania.acumen.dto.CheckoutDiscountType;
import com.nortania.acumen.dto.FoodSalesPromotionDto;
import java.util.Set;
import java.util.Iterator;
import java.util.Objects;
import java.util.Optional;
import com.nortania.acumen.common.callback.INumberCallback;
import com.nortania.swing.event.HoverMouseListener;
import java.awt.Cursor;
import com.nortania.acumen.common.callback.INumberCallbackSelect;
import com.nortania.acumen.dto.MemberOrderDto;
import com.nortania.acumen.print.AccountsEnum;
import com.alibaba.fastjson.parser.Feature;
import com.nortania.acumen.changedata.CompanyInfoSychronized;
import com.nortania.acumen.changedata.MeituanSynchronized;
import com.nortania.acumen.changedata.MemberCouponSynchronized;
import com.nortania.acumen.changedata.OrderSynchronized;
import com.nortania.acumen.common.ServiceResult;
import com.nortania.acumen.dto.CatererConsumeRequest;
import com.nortania.acumen.dto.CatererFoodDetailDto;
import com.nortania.acumen.dto.CatererHceDetail;
import com.nortania.acumen.dto.CatererMealConfigDto;
import com.nortania.acumen.dto.CouponWriteOffDto;
import com.nortania.acumen.pojo.GoodsSalesEntity;
import com.nortania.acumen.pojo.MemberAccountRecordEntity;
import com.nortania.acumen.pojo.MemberIntegralRecordEntity;
import com.nortania.acumen.pojo.MemberSettingEntity;
import com.nortania.acumen.pojo.MisPosConfigEntity;
import com.nortania.acumen.print.PrintBox;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.service.impl.OrderService;
import com.nortania.base.panel.FoodChoosePanel;
import com.nortania.base.panel.TableInfoPanel;
import main.WorkTask;
import org.apache.commons.lang.StringUtils;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import com.nortania.acumen.pojo.CompanyInfoEntity;
import com.nortania.swing.event.DocumentListener;
import java.util.LinkedHashMap;
import javax.swing.event.DocumentEvent;

/**
 * Checkout dialog for one order, fixed at 860 x 800 and placed at (65, 65). Sizes, fonts and
 * widths are static, so each new dialog overwrites the values every instance shares.
 */
public class SettlementDialog extends JBaseDialog {

	private Integer orderId;

	private static int screenWidth = 860;
	private static int screenHeight = 800;
	private static int locationX = 65;
	private static int locationY = 65;
	private static int panelWidth;
	private static int btnHeight = 80;
	private static int btnPayHeight = 141;

	private static Font LBL_FONT;
	private static Font TXT_FONT;
	private static Font yaheiBoldFont_20;
	private static String payamountFootSize;

	private static int memberInfo1;
	private static int memberInfo2;
	private static int memberInfo3;

	private static Dimension memberDimension;

	public SettlementDialog(Integer orderId) {
		super(I18n.t("结帐"), screenWidth, screenHeight);
		this.orderId = orderId;
		setLocation(locationX, locationY);
		// One third of the dialog width less 16: 860 / 3 = 286 by integer division, so 270.
		panelWidth = screenWidth / 3 - 16;
		// Smaller buttons and fonts for low screen heights
		if (screenHeight < 768) {
			btnHeight = 70;
			// On low screens the pay button is no taller than the other buttons.
			btnPayHeight = btnHeight;
			memberDimension = new Dimension(80,45);
			memberInfo1 = 130;
			memberInfo2 = 90;
			memberInfo3 = 100;
			// A CSS style fragment rather than a number, so it must keep the "font-size:Npx" form.
			payamountFootSize="font-size:14px";
			// Despite its name, yaheiBoldFont_20 holds the size-18 bold font here.
			yaheiBoldFont_20 = FontConfig.yaheiBoldFont_18;
			LBL_FONT = FontConfig.yaheiFont_18;
			TXT_FONT = FontConfig.baseFont_18;
		}else {
			memberDimension = new Dimension(100,50);
			memberInfo1 = 220;
			memberInfo2 = 115;
			memberInfo3 = 135;
			payamountFootSize="font-size:20px";
			yaheiBoldFont_20 = FontConfig.yaheiBoldFont_20;
			LBL_FONT = FontConfig.yaheiFont_24;
			TXT_FONT = FontConfig.baseFont_24;
		}
		// Called after every static size and font above is assigned, so the components it builds
		// see this screen's values.
		initComponents();
	}

	private JButton btnAiliPay;
	private JButton btnArrearsPay;
	private JButton btnCancel;
	private JButton btnCashPay;
	private JButton btnMemberPay;
	private JButton btnCatererPay;
	private JButton btnMemberPointPay;

	private JButton btnCheckout;
	private JButton btnCouponClear;
	private JButton btnCouponClear2;
	private JButton btnCouponSearch;

	private JButton btnDeductionPay;
	private JButton btnFacePay;
	private JButton btnMemberClear;
	private JButton btnCatererClear;
	private JButton btnDeliveryClear;
	private JButton btnMemberSearch;
	private JButton btnCatererSearch;
	private JButton btnDeliverySearch;
	private JButton btnMemberFace;
	private JButton btnCatererFace;
	private JButton btnDeliveryFace;
	private JButton btnCatererCard;
	private JButton btnNext;
	private JButton btnOtherPay;
	private JButton btnPrev;
	private JButton btnReadyOrder;
	private JButton btnScanPay;
	private JButton btnUnionPay;
	private JButton btnWechatPay;
	private JPanel checkoutBtnPanel;
	private JPanel checkoutPanel;
	private JPanel contentPanel;
	private JPanel couponInfoPanel;
	private JPanel couponPanel;
	private JPanel couponSearchPanel;
	private JPanel couponsButtonPanel;
	private JDataTable<CheckoutOrderItem> detailTable;
	private JRadioButton jRadioButton1;
	private JRadioButton jRadioButton2;
	private JRadioButton jRadioButton3;
	private JSeparator jSeparator4;
	private JSeparator jSeparator5;
	private JSeparator jSeparator6;
	private JLabel lblChangeAmount;
	private JLabel lblClearTableText;
	private JLabel lblPackText;
	private JLabel lblCouponInfo;
	private JLabel lblDiscountInfo;
	private JLabel lblManualDiscountText;
	private JLabel lblManualDiscountValue;
	private JLabel lblManualRebateText;
	private JLabel lblManualRebateValue;
	private JLabel lblMemberInfo1;
	private JLabel lblMemberInfo2;
	private JLabel lblMemberInfo3;
	private JLabel lblCatererInfo1;
	private JLabel lblCatererInfo2;
	private JLabel lblCatererInfo3;
	private JLabel lblDeliveryInfo1;
	private JLabel lblDeliveryInfo2;
	private JLabel lblDeliveryInfo3;
	private JLabel lblOrderInfo;
	private JLabel lblPayMethodsText;
	private JLabel lblPayMethodsValue;
	private JLabel lblPayText;
	private JLabel lblPrintOrderText;
	private JLabel lblRealAmount;
	private JLabel lblRealText;
	private JLabel lblSearchCouponText;
	private JLabel lblCouponAmountValue;
	private JLabel lblSearchMemberText;
	private JLabel lblSearchCatererText;
	private JLabel lblSearchDeliveryText;
	private JLabel lblShouldPayAmount;
	private JLabel lblShouldPayText;
	private JPanel leftPanel;
	private JPanel memberCouponsPanel;
	private JPanel memberInfoPanel;
	private JPanel catererInfoPanel;
	private JPanel deliveryInfoPanel;
	private JPanel memberPanel;
	private JPanel catererPanel;
	private JPanel deliveryPanel;
	private JPanel memberSearchPanel;
	private JPanel catererSearchPanel;
	private JPanel deliverySearchPanel;
	private JPanel numberPanel;
	private JPanel payBtnPanel;
	private JPanel payInfoPanel;
	private JPanel payTextPanel;
	private JPanel rightPanel;
	private JPanel midPanel;
	private JScrollPane scrollCouponButtonPane;
	private JScrollPane scrollDetailTable;
	private JToggleButton switchClearTable;
	private JToggleButton switchPack;
	private JToggleButton switchPrintOrder;
	private JTextField txtPayAmount;
	private JTextField txtSearchCoupon;
	private JTextField txtSearchMember;
	private JTextField txtSearchCaterer;
	private JTextField txtSearchDelivery;

	/** icon directory */
	private static final String ICON_DIR = "/images/payment_button_logo/";

	private Logger logger = LoggerFactory.getLogger(this.getClass());
	/** The order being checked out */
	private OrderEntity checkoutOrder;
	/** Checkout the item list data */
	private CheckoutInfo checkoutInfo;
	/** Pay button ActionListener */
	private PayButtonActionListener payButtonAction;
	/** Other pay button ActionListener */
	private PayOtherButtonAction payOtherButtonAction;

	/** Member phone number to search when the dialog opens */
	private String memberPhone;
	/** Whether to print the order */
	private static boolean isPrint = true;
	/**
	 * Evaluated once, when the class is initialized, so Session.getStoreSetting() must already be
	 * usable then. Being static, the value is shared by every dialog instance.
	 */
	private static boolean isClearTable = Session.getStoreSetting().isClearTable();

	// Swing - BEGIN

	@Override
	protected Component contentPanel() {
		// Builds the three columns: order details on the left, totals and pay buttons in the
		// middle, and the member, caterer, delivery and coupon rows above the amount field and
		// keypad on the right. checkCatererModel decides the pay button layout and which rows
		// show. checkoutInfo and checkoutOrder must be non-null here.
		contentPanel = new javax.swing.JPanel();
		leftPanel = new javax.swing.JPanel();
		lblOrderInfo = new JLabel();
		lblDiscountInfo = new JLabel();
		rightPanel = new javax.swing.JPanel();
		midPanel = new javax.swing.JPanel();
		payInfoPanel = new javax.swing.JPanel();
		JSeparator jSeparator1 = new javax.swing.JSeparator();
		lblShouldPayText = new javax.swing.JLabel();
		lblShouldPayAmount = new javax.swing.JLabel();
		lblRealText = new javax.swing.JLabel();
		lblRealAmount = new javax.swing.JLabel();
		JSeparator jSeparator2 = new javax.swing.JSeparator();
		JSeparator jSeparator3 = new javax.swing.JSeparator();
		lblPayMethodsText = new javax.swing.JLabel();
		lblPayMethodsValue = new javax.swing.JLabel();
		lblManualDiscountText = new javax.swing.JLabel();
		lblManualDiscountValue = new javax.swing.JLabel();
		lblManualRebateText = new javax.swing.JLabel();
		lblManualRebateValue = new javax.swing.JLabel();
		memberPanel = new javax.swing.JPanel();
		catererPanel = new javax.swing.JPanel();
		deliveryPanel = new JPanel();
		memberSearchPanel = new javax.swing.JPanel();
		catererSearchPanel = new javax.swing.JPanel();
		deliverySearchPanel = new javax.swing.JPanel();
		lblSearchMemberText = new javax.swing.JLabel();
		lblSearchCatererText = new javax.swing.JLabel();
		lblSearchDeliveryText = new javax.swing.JLabel();
		txtSearchMember = new javax.swing.JTextField();
		txtSearchCaterer = new javax.swing.JTextField();
		txtSearchDelivery = new javax.swing.JTextField();
		btnMemberSearch = new JButton();
		btnMemberFace = new JButton();
		btnCatererFace = new JButton();
		btnCatererCard = new JButton();
		btnCatererSearch = new JButton();
		btnDeliveryFace = new JButton();
		btnDeliverySearch = new JButton();
		memberInfoPanel = new javax.swing.JPanel();
		catererInfoPanel = new javax.swing.JPanel();
		deliveryInfoPanel = new javax.swing.JPanel();
		btnMemberClear = new JButton();
		btnCatererClear = new JButton();
		btnDeliveryClear = new JButton();
		lblMemberInfo1 = new javax.swing.JLabel();
		lblMemberInfo2 = new javax.swing.JLabel();
		lblMemberInfo3 = new javax.swing.JLabel();
		lblCatererInfo1 = new javax.swing.JLabel();
		lblCatererInfo2 = new javax.swing.JLabel();
		lblCatererInfo3 = new javax.swing.JLabel();
		lblDeliveryInfo1 = new javax.swing.JLabel();
		lblDeliveryInfo2 = new javax.swing.JLabel();
		lblDeliveryInfo3 = new javax.swing.JLabel();
		jSeparator4 = new javax.swing.JSeparator();
		jSeparator5 = new javax.swing.JSeparator();
		jSeparator6 = new javax.swing.JSeparator();
		couponPanel = new javax.swing.JPanel();
		couponSearchPanel = new javax.swing.JPanel();
		txtSearchCoupon = new javax.swing.JTextField();
		btnCouponSearch = new JButton();
		lblSearchCouponText = new javax.swing.JLabel();
		couponInfoPanel = new javax.swing.JPanel();
		lblCouponInfo = new javax.swing.JLabel();
		btnCouponClear = new JButton();

		memberCouponsPanel = new javax.swing.JPanel();
		btnPrev = new JButton();
		btnNext = new JButton();
		scrollCouponButtonPane = new javax.swing.JScrollPane();
		couponsButtonPanel = new javax.swing.JPanel();

		jRadioButton1 = new JRadioButton();
		jRadioButton2 = new JRadioButton();
		jRadioButton3 = new JRadioButton();
		btnMemberPointPay = new JButton();

		payBtnPanel = new javax.swing.JPanel();
		btnArrearsPay = new JButton();
		btnDeductionPay = new JButton();
		btnFacePay = new JButton();
		btnCancel = new JButton();
		lblClearTableText = new JLabel();
		lblPackText = new JLabel();
		lblPrintOrderText = new JLabel();
		switchClearTable = new JToggleButton(isClearTable, 80, 50);
		switchPrintOrder = new JToggleButton(isPrint, 80, 50);
		switchPack = new JToggleButton(false, 80, 50);
		checkoutPanel = new javax.swing.JPanel();
		payTextPanel = new javax.swing.JPanel();
		lblPayText = new javax.swing.JLabel();
		txtPayAmount = new javax.swing.JTextField();
		lblChangeAmount = new javax.swing.JLabel();
		checkoutBtnPanel = new javax.swing.JPanel();
		btnReadyOrder = new JButton();
		btnCheckout = new JButton();
		numberPanel = new NumberPanel(FontConfig.yaheiBoldFont_30);

		leftPanel.setLayout(new BorderLayout(0, 10));

		// The table's rows are checkoutInfo.items itself, so checkoutInfo must be loaded before
		// the table fetches data.
		detailTable = new JDataTable<CheckoutOrderItem>() {

			@Override
			public List<CheckoutOrderItem> getData(Map<String, Object> params) {
				return checkoutInfo.items;
			}

			@Override
			public String[] getRowData(CheckoutOrderItem item) {
				String foodName = item.getFoodName();
				// Rows whose optimum plan has type 16, or that carry a positive exchange quantity,
				// get an orange prefix before the food name. A null optimum plan falls through to
				// the exchange check only.
				if ((item.getOptimumPlan() != null && item.getOptimumPlan().getType() == 16)
						|| Utils.greaterZero(item.getExchangeQty())) {
					foodName = String.format(
							I18n.t("<html><span style=\"color:orange;padding-left:5px;\">兑-&nbsp;</span>%s</html>"),
							foodName);
				}
				// The amount column is the line amount minus its coupon amount, to two decimals.
				// For example, 25.00 with a 5.00 coupon shows "20.00". The coupon amount passes
				// through Utils.initValue first; getAmount() is used as is.
				return new String[] { foodName,
						Utils.toString(item.getQuantity()),
						item.getPriceText(),
						String.format(
								"%.2f",
								item.getAmount()
										.subtract(
												Utils.initValue(item
														.getCouponAmount()))
										.doubleValue()) };
			}

			@Override
			public String[] getColumnNames() {
				return new String[] { " 名称",
						I18n.t("数量"), I18n.t("单价"), I18n.t("金额") };
			}

			@Override
			protected int[] getColumnWidth() {
				// Only two widths are given, in the same order as getColumnPosition(): 165 for
				// column 0 and 65 for column 2.
				return new int[] { 165, 65 };
			}

			@Override
			protected int[] getColumnPosition() {
				return new int[] { 0, 2 };
			}

			@Override
			public void setData(List<CheckoutOrderItem> data) {
				super.setData(data);
			}

		};

		detailTable.setFont(FontConfig.baseFont_20);
		detailTable.setRowSelectionAllowed(false);
		detailTable.getTableHeader().setBackground(Color.WHITE);
		detailTable.getTableHeader().setBorder(App.Swing.BOMMON_BORDER);
		// The header height is btnHeight - 40, which is 40 with the default btnHeight of 80.
		detailTable.getTableHeader().setPreferredSize(
				new Dimension(panelWidth, btnHeight - 40));
		scrollDetailTable = detailTable.getJScrollPane();
		leftPanel.add(scrollDetailTable, BorderLayout.CENTER);

		lblOrderInfo.setBackground(Color.white);
		lblOrderInfo.setFont(yaheiBoldFont_20);
		// An empty print title falls back to a heading with a dash in place of the table name.
		String tableInfo = Utils.isEmpty(checkoutInfo.printTitle) ? "<h2>桌台:&nbsp;-</h2>"
				: String.format("<h2>%s</h2>", checkoutInfo.printTitle);
		// Header block with the table heading, the order code and the creation time formatted as
		// yyyy-MM-dd HH:mm.
		lblOrderInfo
				.setText(String
						.format(I18n.t("<html><div style=\"padding-left:5px;\">%s<p>单&nbsp;&nbsp;号: %s</p>") +
								"<p style=\"margin:5px 0\">开始时间: %s</p></div></html>",
								tableInfo,
								checkoutOrder.getOrderCode(),
								DateUtils.dateToDateStr(
										checkoutOrder.getCreateTime(),
										"yyyy-MM-dd HH:mm")));
		lblOrderInfo.setVerticalAlignment(SwingConstants.TOP);
		lblOrderInfo.setOpaque(true);
		// Height is btnHeight + 30, which is 110 with the default btnHeight.
		lblOrderInfo.setPreferredSize(new Dimension(panelWidth,
				btnHeight + 30));
		leftPanel.add(lblOrderInfo, BorderLayout.PAGE_START);

		lblDiscountInfo.setBackground(Color.white);
		lblDiscountInfo.setFont(yaheiBoldFont_20);
		lblDiscountInfo
				.setText(I18n.t("<html><table style=\"padding:3px\"><tr><td style=\"width:150px\">现金</td>") +
						I18n.t("<td>150.00</td></tr><tr><td style=\"width:150px\">支付宝</td>") +
						I18n.t("<td>100.00</td></tr><tr><td style=\"width:150px\">会员储值</td>") +
						I18n.t("<td>100.00</td></tr><tr><td style=\"width:150px\">现金</td>") +
						"<td>100.00</td></tr></table></html>");
		lblDiscountInfo.setOpaque(true);
		leftPanel.add(lblDiscountInfo, BorderLayout.PAGE_END);

		payInfoPanel.setBackground(Color.white);

		jSeparator1.setOrientation(SwingConstants.VERTICAL);
		lblShouldPayText.setFont(LBL_FONT);
		lblShouldPayText.setText(I18n.t("应付金额:"));
		lblShouldPayAmount.setFont(yaheiBoldFont_20);
		lblShouldPayAmount.setForeground(App.Swing.COMMON_ORANGE);
		lblShouldPayAmount.setText("0.0");
		lblRealText.setFont(LBL_FONT);
		lblRealText.setText(I18n.t("实收金额:"));
		lblRealAmount.setFont(yaheiBoldFont_20);
		lblRealAmount.setForeground(App.Swing.COMMON_ORANGE);
		lblRealAmount.setText("0.0");

		lblPayMethodsText
				.setText(I18n.t("<html><div><p style=\"padding-bottom:3px\">现金</p><p style=\"padding-bottom:3px\">现金</p>"
						+ "<p style=\"padding-bottom:3px\">现金</p><p style=\"padding-bottom:5px\">现金</p></div></html>"));
		lblPayMethodsText.setVerticalAlignment(SwingConstants.TOP);
		lblPayMethodsValue
				.setText("<html><div><p style=\"padding-bottom:3px\">0.0</p><p style=\"padding-bottom:3px\">0.0</p>"
						+ "<p style=\"padding-bottom:3px\">0.0</p><p style=\"padding-bottom:5px\">0.0</p></div></html>");
		lblPayMethodsValue.setVerticalAlignment(SwingConstants.TOP);

		lblManualDiscountText.setFont(LBL_FONT);
		lblManualDiscountText.setText(I18n.t("手动优惠:"));
		lblManualDiscountValue.setFont(yaheiBoldFont_20);
		lblManualDiscountValue.setForeground(App.Swing.COMMON_ORANGE);
		lblManualDiscountValue.setText("...");

		lblManualRebateText.setFont(LBL_FONT);
		lblManualRebateText.setText(I18n.t("手动折扣:"));
		lblManualRebateValue.setFont(yaheiBoldFont_20);
		lblManualRebateValue.setForeground(App.Swing.COMMON_ORANGE);
		lblManualRebateValue.setText("...");

		GroupLayout payInfoPanelLayout = new GroupLayout(payInfoPanel);
		payInfoPanel.setLayout(payInfoPanelLayout);
		// Each label and value column is panelWidth / 4 - 20 wide; with panelWidth 400 that is 80
		// px. Due amount and manual discount and rebate sit left of the vertical separator, and
		// received amount and pay methods sit right of it, with 18 px on both sides.
		payInfoPanelLayout.setHorizontalGroup(payInfoPanelLayout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						payInfoPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										payInfoPanelLayout
												.createParallelGroup(
														Alignment.LEADING)
												.addGroup(
														payInfoPanelLayout
																.createSequentialGroup()
																.addGroup(
																		payInfoPanelLayout
																				.createParallelGroup(
																						Alignment.LEADING,
																						false)
																				.addComponent(
																						lblManualDiscountText,
																						GroupLayout.PREFERRED_SIZE,
																						panelWidth / 4 - 20,
																						GroupLayout.PREFERRED_SIZE)
																				.addComponent(
																						lblManualRebateText,
																						GroupLayout.PREFERRED_SIZE,
																						panelWidth / 4 - 20,
																						GroupLayout.PREFERRED_SIZE))
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addGroup(
																		payInfoPanelLayout
																				.createParallelGroup(
																						Alignment.LEADING,
																						false)
																				.addComponent(
																						lblManualDiscountValue,
																						GroupLayout.PREFERRED_SIZE,
																						panelWidth / 4 - 20,
																						GroupLayout.PREFERRED_SIZE)
																				.addComponent(
																						lblManualRebateValue,
																						GroupLayout.PREFERRED_SIZE,
																						panelWidth / 4 - 20,
																						GroupLayout.PREFERRED_SIZE)))
												.addGroup(
														payInfoPanelLayout
																.createParallelGroup(
																		Alignment.LEADING,
																		false)
																.addGroup(
																		payInfoPanelLayout
																				.createSequentialGroup()
																				.addComponent(
																						lblShouldPayText,
																						GroupLayout.PREFERRED_SIZE,
																						panelWidth / 4 - 20,
																						GroupLayout.PREFERRED_SIZE)
																				.addPreferredGap(
																						LayoutStyle.ComponentPlacement.UNRELATED)
																				.addComponent(
																						lblShouldPayAmount,
																						GroupLayout.PREFERRED_SIZE,
																						panelWidth / 4 - 20,
																						GroupLayout.PREFERRED_SIZE))
																.addComponent(
																		jSeparator2)))
								.addGap(18, 18, 18)
								.addComponent(jSeparator1,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)
								.addGroup(
										payInfoPanelLayout
												.createParallelGroup(
														Alignment.LEADING)
												.addGroup(
														payInfoPanelLayout
																.createSequentialGroup()
																.addComponent(
																		lblRealText,
																		GroupLayout.PREFERRED_SIZE,
																		panelWidth / 4 - 20,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.UNRELATED)
																.addComponent(
																		lblRealAmount,
																		GroupLayout.PREFERRED_SIZE,
																		panelWidth / 4 - 20,
																		GroupLayout.PREFERRED_SIZE))
												.addComponent(jSeparator3)
												.addGroup(
														payInfoPanelLayout
																.createSequentialGroup()
																.addComponent(
																		lblPayMethodsText,
																		GroupLayout.PREFERRED_SIZE,
																		panelWidth / 4 - 20,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.UNRELATED)
																.addComponent(
																		lblPayMethodsValue,
																		GroupLayout.PREFERRED_SIZE,
																		panelWidth / 4 - 20,
																		GroupLayout.PREFERRED_SIZE)))
								.addContainerGap()));

		// The due and received rows are btnHeight tall, followed by 2 px separators. The pay
		// method list then runs beside the manual discount and rebate rows.
		payInfoPanelLayout
				.setVerticalGroup(payInfoPanelLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								payInfoPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												payInfoPanelLayout
														.createParallelGroup(
																Alignment.LEADING)
														.addComponent(
																jSeparator1)
														.addGroup(
																payInfoPanelLayout
																		.createSequentialGroup()
																		.addGroup(
																				payInfoPanelLayout
																						.createParallelGroup(
																								Alignment.LEADING,
																								false)
																						.addComponent(
																								lblShouldPayText,
																								GroupLayout.PREFERRED_SIZE,
																								btnHeight,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								lblShouldPayAmount,
																								GroupLayout.PREFERRED_SIZE,
																								btnHeight,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								lblRealText,
																								GroupLayout.PREFERRED_SIZE,
																								btnHeight,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								lblRealAmount,
																								GroupLayout.PREFERRED_SIZE,
																								btnHeight,
																								GroupLayout.PREFERRED_SIZE))
																		.addGroup(
																				payInfoPanelLayout
																						.createParallelGroup(
																								Alignment.LEADING)
																						.addComponent(
																								jSeparator2,
																								GroupLayout.PREFERRED_SIZE,
																								2,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								jSeparator3,
																								GroupLayout.PREFERRED_SIZE,
																								2,
																								GroupLayout.PREFERRED_SIZE))
																		.addGroup(
																				payInfoPanelLayout
																						.createParallelGroup(
																								Alignment.LEADING)
																						.addComponent(
																								lblPayMethodsText)
																						.addComponent(
																								lblPayMethodsValue)
																						.addGroup(
																								Alignment.TRAILING,
																								payInfoPanelLayout
																										.createSequentialGroup()
																										.addGroup(
																												payInfoPanelLayout
																														.createParallelGroup(
																																Alignment.BASELINE)
																														.addComponent(
																																lblManualDiscountText,
																																GroupLayout.PREFERRED_SIZE,
																																btnHeight,
																																GroupLayout.PREFERRED_SIZE)
																														.addComponent(
																																lblManualDiscountValue,
																																GroupLayout.PREFERRED_SIZE,
																																btnHeight,
																																GroupLayout.PREFERRED_SIZE))
																										.addGroup(
																												payInfoPanelLayout
																														.createParallelGroup(
																																Alignment.LEADING,
																																false)
																														.addComponent(
																																lblManualRebateValue,
																																GroupLayout.PREFERRED_SIZE,
																																btnHeight,
																																GroupLayout.PREFERRED_SIZE)
																														.addComponent(
																																lblManualRebateText,
																																GroupLayout.PREFERRED_SIZE,
																																btnHeight,
																																GroupLayout.PREFERRED_SIZE))))))
										.addContainerGap()));

		// Each of these three panels is a CardLayout, so only one card shows at a time.
		memberPanel.setLayout(new CardLayout());

		catererPanel.setLayout(new CardLayout());

		deliveryPanel.setLayout(new CardLayout());

		memberSearchPanel.setBackground(Color.white);
		memberSearchPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10,
				10));
		memberSearchPanel.setName("memberSearchPanel");
		memberSearchPanel.setLayout(new BorderLayout(10, 0));

		catererSearchPanel.setBackground(Color.white);
		catererSearchPanel.setBorder(BorderFactory.createEmptyBorder(10, 10,
				10, 10));
		catererSearchPanel.setName("catererSearchPanel");
		catererSearchPanel.setLayout(new BorderLayout(10, 0));

		deliverySearchPanel.setBackground(Color.white);
		deliverySearchPanel.setBorder(BorderFactory.createEmptyBorder(10, 10,
				10, 10));
		deliverySearchPanel.setName("deliverySearchPanel");
		deliverySearchPanel.setLayout(new BorderLayout(10, 0));

		lblSearchMemberText.setFont(LBL_FONT);
		lblSearchMemberText.setText(I18n.t("会员结算："));
		memberSearchPanel.add(lblSearchMemberText, BorderLayout.WEST);

		lblSearchCatererText.setFont(LBL_FONT);
		lblSearchCatererText.setText(I18n.t("养老助餐结算："));
		catererSearchPanel.add(lblSearchCatererText, BorderLayout.WEST);

		lblSearchDeliveryText.setFont(LBL_FONT);
		lblSearchDeliveryText.setText(I18n.t("带餐员信息："));
		deliverySearchPanel.add(lblSearchDeliveryText, BorderLayout.WEST);

		txtSearchMember.setFont(TXT_FONT);
		txtSearchMember.setBorder(App.Swing.EMPTY_BORDER);
		memberSearchPanel.add(txtSearchMember, BorderLayout.CENTER);

		txtSearchCaterer.setFont(TXT_FONT);
		txtSearchCaterer.setBorder(App.Swing.EMPTY_BORDER);
		catererSearchPanel.add(txtSearchCaterer, BorderLayout.CENTER);
		txtSearchCaterer.setEnabled(false);

		txtSearchDelivery.setFont(TXT_FONT);
		txtSearchDelivery.setBorder(App.Swing.EMPTY_BORDER);
		deliverySearchPanel.add(txtSearchDelivery, BorderLayout.CENTER);
		txtSearchDelivery.setEnabled(false);

		JPanel memberSearchBtnPanel = new JPanel();
		memberSearchBtnPanel.setBackground(Color.white);

		JPanel catererSearchBtnPanel = new JPanel();
		catererSearchBtnPanel.setBackground(Color.white);

		JPanel deliverySearchBtnPanel = new JPanel();
		deliverySearchBtnPanel.setBackground(Color.white);

		boolean checkCatererModel = ConfigProperties.checkCatererModel();

		Font memberFont = FontConfig.baseFont;
		Font memberBtnFont = FontConfig.baseFont_20;

		btnMemberSearch = JButtonBuilder.orangeButton2(I18n.t("查询"));
		btnMemberSearch.setFont(memberBtnFont);
		btnMemberSearch.setFocusable(false);
		btnMemberSearch.setHorizontalTextPosition(SwingConstants.CENTER);
		btnMemberSearch.setMargin(new Insets(2, 8, 2, 6));
		btnMemberSearch.setPreferredSize(memberDimension);
		memberSearchBtnPanel.add(btnMemberSearch);

		btnCatererSearch = JButtonBuilder.orangeButton2(I18n.t("身份证"));
		btnCatererSearch.setFont(memberBtnFont);
		btnCatererSearch.setFocusable(false);
		btnCatererSearch.setHorizontalTextPosition(SwingConstants.CENTER);
		btnCatererSearch.setMargin(new Insets(2, 8, 2, 6));
		btnCatererSearch.setPreferredSize(memberDimension);
		catererSearchBtnPanel.add(btnCatererSearch);

		btnDeliverySearch = JButtonBuilder.orangeButton2(I18n.t("身份证"));
		btnDeliverySearch.setFont(memberBtnFont);
		btnDeliverySearch.setFocusable(false);
		btnDeliverySearch.setHorizontalTextPosition(SwingConstants.CENTER);
		btnDeliverySearch.setMargin(new Insets(2, 8, 2, 6));
		btnDeliverySearch.setPreferredSize(memberDimension);
		deliverySearchBtnPanel.add(btnDeliverySearch);

		btnMemberFace = JButtonBuilder.orangeButton2(I18n.t("刷脸"));
		btnMemberFace.setFont(memberBtnFont);
		btnMemberFace.setFocusable(false);
		btnMemberFace.setHorizontalTextPosition(SwingConstants.CENTER);
		btnMemberFace.setMargin(new Insets(2, 8, 2, 6));
		btnMemberFace.setPreferredSize(memberDimension);
		// The member face button shows only when both the checkout member face setting and the
		// caterer local face setting are on.
		btnMemberFace.setVisible(ConfigProperties.getCheckoutMemberFace()
				&& ConfigProperties.getCatererLocalFace());
		memberSearchBtnPanel.add(btnMemberFace);
		memberSearchPanel.add(memberSearchBtnPanel, BorderLayout.EAST);

		btnCatererCard = JButtonBuilder.orangeButton2(I18n.t("刷卡"));
		btnCatererCard.setFont(memberBtnFont);
		btnCatererCard.setFocusable(false);
		btnCatererCard.setHorizontalTextPosition(SwingConstants.CENTER);
		btnCatererCard.setMargin(new Insets(2, 8, 2, 6));
		btnCatererCard.setPreferredSize(memberDimension);
		catererSearchBtnPanel.add(btnCatererCard);
		btnCatererCard.setVisible(false);

		btnCatererFace = JButtonBuilder.orangeButton2(I18n.t("刷脸"));
		btnCatererFace.setFont(memberBtnFont);
		btnCatererFace.setFocusable(false);
		btnCatererFace.setHorizontalTextPosition(SwingConstants.CENTER);
		btnCatererFace.setMargin(new Insets(2, 8, 2, 6));
		btnCatererFace.setPreferredSize(memberDimension);
		catererSearchBtnPanel.add(btnCatererFace);
		catererSearchPanel.add(catererSearchBtnPanel, BorderLayout.EAST);

		btnDeliveryFace = JButtonBuilder.orangeButton2(I18n.t("刷脸"));
		btnDeliveryFace.setFont(memberBtnFont);
		btnDeliveryFace.setFocusable(false);
		btnDeliveryFace.setHorizontalTextPosition(SwingConstants.CENTER);
		btnDeliveryFace.setMargin(new Insets(2, 8, 2, 6));
		btnDeliveryFace.setPreferredSize(memberDimension);
		deliverySearchBtnPanel.add(btnDeliveryFace);
		deliverySearchPanel.add(deliverySearchBtnPanel, BorderLayout.EAST);

		// CardLayout finds a card only by the key given here, which is the child's name. The names
		// set above must stay unique within each panel. The search card is added first, so it is
		// the one shown when the dialog opens.
		memberPanel.add(memberSearchPanel, memberSearchPanel.getName());
		catererPanel.add(catererSearchPanel, catererSearchPanel.getName());
		deliveryPanel.add(deliverySearchPanel, deliverySearchPanel.getName());

		memberInfoPanel.setBackground(Color.white);
		memberInfoPanel.setName("memberInfoPanel");
		catererInfoPanel.setBackground(Color.white);
		catererInfoPanel.setName("catererInfoPanel");
		deliveryInfoPanel.setBackground(Color.white);
		deliveryInfoPanel.setName("deliveryInfoPanel");

		btnMemberClear = JButtonBuilder.orangeButton2(I18n.t("清除"));
		btnMemberClear.setFont(memberBtnFont);
		btnMemberClear.setFocusPainted(false);
		btnMemberClear.setMargin(new Insets(2, 8, 2, 6));

		btnCatererClear = JButtonBuilder.orangeButton2(I18n.t("清除"));
		btnCatererClear.setFont(memberBtnFont);
		btnCatererClear.setFocusPainted(false);
		btnCatererClear.setMargin(new Insets(2, 8, 2, 6));

		btnDeliveryClear = JButtonBuilder.orangeButton2(I18n.t("清除"));
		btnDeliveryClear.setFont(memberBtnFont);
		btnDeliveryClear.setFocusPainted(false);
		btnDeliveryClear.setMargin(new Insets(2, 8, 2, 6));

		lblMemberInfo1.setFont(memberFont);
		// 会员账户信息
		lblMemberInfo1
				.setText(I18n.t("<html><p>会员：Zhang</p><p style=\"margin-top:5px;\">余额：999999.00</p></html>"));

		lblMemberInfo2.setFont(memberFont);
		lblMemberInfo2
				.setText(I18n.t("<html><p>卡号：1001</p><p style=\"margin-top:5px;\">积分：99999999</p></html>"));

		jSeparator4.setOrientation(SwingConstants.VERTICAL);

		lblMemberInfo3.setFont(memberFont);
		lblMemberInfo3.setHorizontalAlignment(SwingConstants.CENTER);
		lblMemberInfo3
				.setText(I18n.t("<html><p style=\"margin:3px 0\">会员折扣&nbsp;<span>95</span><span>%</span></p></html>"));
		lblMemberInfo3.setVerticalAlignment(SwingConstants.TOP);

		// 助餐账户信息
		lblCatererInfo1.setFont(memberFont);
		lblCatererInfo1
				.setText(I18n.t("<html><p>姓名：Zhang</p><p style=\"margin-top:5px;\">编号：1001</p></html>"));

		lblCatererInfo2.setFont(memberFont);
		lblCatererInfo2
				.setText(I18n.t("<html><p>证件：4403****234</p><p style=\"margin-top:5px;\">余额：99999</p></html>"));

		jSeparator5.setOrientation(SwingConstants.VERTICAL);

		lblCatererInfo3.setFont(memberFont);
		lblCatererInfo3.setHorizontalAlignment(SwingConstants.CENTER);
		lblCatererInfo3
				.setText(I18n.t("<html><p style=\"margin:3px 0\">折扣&nbsp;<span>95</span><span>%</span></p></html>"));
		lblCatererInfo3.setVerticalAlignment(SwingConstants.TOP);

		// 带餐员信息
		lblDeliveryInfo1.setFont(memberFont);
		lblDeliveryInfo1
				.setText(I18n.t("<html><p>姓名：Zhang</p><p style=\"margin-top:5px;\">编号：1001</p></html>"));

		lblDeliveryInfo2.setFont(memberFont);
		lblDeliveryInfo2
				.setText(I18n.t("<html><p>绑定助餐人：440305195001011234</p></html>"));

		jSeparator6.setOrientation(SwingConstants.VERTICAL);

		lblDeliveryInfo3.setFont(memberFont);
		lblDeliveryInfo3.setHorizontalAlignment(SwingConstants.CENTER);
		lblDeliveryInfo3
				.setText(I18n.t("<html><p style=\"margin:3px 0\">折扣&nbsp;<span>95</span><span>%</span></p></html>"));
		lblDeliveryInfo3.setVerticalAlignment(SwingConstants.TOP);

		GroupLayout memberInfoPanelLayout = new GroupLayout(memberInfoPanel);
		memberInfoPanel.setLayout(memberInfoPanelLayout);
		// -1 is GroupLayout.DEFAULT_SIZE: the separator keeps its own preferred width, fixed by
		// PREFERRED_SIZE on both sides.
		memberInfoPanelLayout.setHorizontalGroup(memberInfoPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						GroupLayout.Alignment.TRAILING,
						memberInfoPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.addComponent(lblMemberInfo1,
										GroupLayout.PREFERRED_SIZE,
										memberInfo1, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblMemberInfo2,
										GroupLayout.PREFERRED_SIZE,
										memberInfo2, GroupLayout.PREFERRED_SIZE)
								.addComponent(jSeparator4,
										GroupLayout.PREFERRED_SIZE, -1,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(lblMemberInfo3,
										GroupLayout.PREFERRED_SIZE,
										memberInfo3, GroupLayout.PREFERRED_SIZE)
								.addComponent(btnMemberClear,
										GroupLayout.PREFERRED_SIZE,
										memberDimension.width,
										GroupLayout.PREFERRED_SIZE)
								.addContainerGap()));
		memberInfoPanelLayout
				.setVerticalGroup(memberInfoPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								memberInfoPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												memberInfoPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																btnMemberClear,
																GroupLayout.PREFERRED_SIZE,
																memberDimension.height,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																lblMemberInfo1,
																GroupLayout.PREFERRED_SIZE,
																btnHeight,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																lblMemberInfo2,
																GroupLayout.PREFERRED_SIZE,
																btnHeight,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																jSeparator4)
														.addComponent(
																lblMemberInfo3,
																GroupLayout.PREFERRED_SIZE,
																btnHeight,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap()));

		// caterer - start

		GroupLayout catererInfoPanelLayout = new GroupLayout(catererInfoPanel);
		catererInfoPanel.setLayout(catererInfoPanelLayout);
		catererInfoPanelLayout.setHorizontalGroup(catererInfoPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						GroupLayout.Alignment.TRAILING,
						catererInfoPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.addComponent(lblCatererInfo1,
										GroupLayout.PREFERRED_SIZE,
										memberInfo1, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblCatererInfo2,
										GroupLayout.PREFERRED_SIZE,
										memberInfo2, GroupLayout.PREFERRED_SIZE)
								.addComponent(jSeparator5,
										GroupLayout.PREFERRED_SIZE, -1,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(lblCatererInfo3,
										GroupLayout.PREFERRED_SIZE,
										memberInfo3, GroupLayout.PREFERRED_SIZE)
								.addComponent(btnCatererClear,
										GroupLayout.PREFERRED_SIZE,
										memberDimension.width,
										GroupLayout.PREFERRED_SIZE)
								.addContainerGap()));
		catererInfoPanelLayout
				.setVerticalGroup(catererInfoPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								catererInfoPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												catererInfoPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																btnCatererClear,
																GroupLayout.PREFERRED_SIZE,
																memberDimension.height,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																lblCatererInfo1,
																GroupLayout.PREFERRED_SIZE,
																btnHeight,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																lblCatererInfo2,
																GroupLayout.PREFERRED_SIZE,
																btnHeight,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																jSeparator5)
														.addComponent(
																lblCatererInfo3,
																GroupLayout.PREFERRED_SIZE,
																btnHeight,
																GroupLayout.PREFERRED_SIZE))
										.addContainerGap()));

		// caterer - end

		// delivery - start

		GroupLayout deliveryInfoPanelLayout = new GroupLayout(deliveryInfoPanel);
		deliveryInfoPanel.setLayout(deliveryInfoPanelLayout);
		// The delivery row has no separator or third label, so its second label takes memberInfo2
		// + memberInfo3. That keeps the clear button close to where it sits in the member and
		// caterer rows.
		deliveryInfoPanelLayout.setHorizontalGroup(deliveryInfoPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						GroupLayout.Alignment.TRAILING,
						deliveryInfoPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.addComponent(lblDeliveryInfo1,
										GroupLayout.PREFERRED_SIZE,
										memberInfo1, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblDeliveryInfo2,
										GroupLayout.PREFERRED_SIZE,
										memberInfo2 + memberInfo3,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(btnDeliveryClear,
										GroupLayout.PREFERRED_SIZE,
										memberDimension.width,
										GroupLayout.PREFERRED_SIZE)
								.addContainerGap()));
		deliveryInfoPanelLayout.setVerticalGroup(deliveryInfoPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						deliveryInfoPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										deliveryInfoPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addComponent(
														btnDeliveryClear,
														GroupLayout.PREFERRED_SIZE,
														memberDimension.height,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														lblDeliveryInfo1,
														GroupLayout.PREFERRED_SIZE,
														btnHeight,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														lblDeliveryInfo2,
														GroupLayout.PREFERRED_SIZE,
														btnHeight,
														GroupLayout.PREFERRED_SIZE))
								.addContainerGap()));

		// delivery - end

		lblMemberInfo2.getAccessibleContext().setAccessibleName("");
		lblCatererInfo2.getAccessibleContext().setAccessibleName("");
		lblDeliveryInfo2.getAccessibleContext().setAccessibleName("");

		// The info cards come second, so each stays hidden until its panel is switched to it by
		// name.
		memberPanel.add(memberInfoPanel, memberInfoPanel.getName());
		catererPanel.add(catererInfoPanel, catererInfoPanel.getName());
		deliveryPanel.add(deliveryInfoPanel, deliveryInfoPanel.getName());

		// Three cards share this panel: coupon search (added first, so shown first), coupon info
		// and the member coupon list.
		couponPanel.setLayout(new CardLayout());

		couponSearchPanel.setBackground(Color.white);
		couponSearchPanel.setBorder(BorderFactory.createEmptyBorder(15, 10, 10,
				15));
		couponSearchPanel.setName("couponSearchPanel");
		couponSearchPanel.setLayout(new BorderLayout(10, 0));

		lblSearchCouponText.setFont(LBL_FONT);
		lblSearchCouponText.setText(I18n.t("优惠券码End: "));

		JPanel lblCouponPanel = new JPanel(new BorderLayout());
		lblCouponPanel.setBackground(Color.white);
		lblCouponPanel.add(lblSearchCouponText, BorderLayout.WEST);
		lblCouponAmountValue = new javax.swing.JLabel();
		lblCouponAmountValue.setFont(yaheiBoldFont_20);
		lblCouponAmountValue.setForeground(App.Swing.COMMON_ORANGE);
		lblCouponAmountValue.setText("...");
		lblCouponAmountValue.setVisible(false);
		lblCouponPanel.add(lblCouponAmountValue, BorderLayout.CENTER);

		btnCouponClear2 = JButtonBuilder.orangeButton2(I18n.t("清除"));
		btnCouponClear2.setVisible(false);
		btnCouponClear2.setFocusPainted(false);
		btnCouponClear2.setPreferredSize(memberDimension);
		btnCouponClear2.setMargin(new Insets(2, 8, 2, 6));
		lblCouponPanel.add(btnCouponClear2, BorderLayout.EAST);

		couponSearchPanel.add(lblCouponPanel, BorderLayout.WEST);

		txtSearchCoupon.setFont(TXT_FONT);
		txtSearchCoupon.setBorder(App.Swing.EMPTY_BORDER);
		couponSearchPanel.add(txtSearchCoupon, BorderLayout.CENTER);

		btnCouponSearch = JButtonBuilder.orangeButton2(I18n.t("查询"));
		btnCouponSearch.setFont(memberBtnFont);
		btnCouponSearch.setFocusable(false);
		btnCouponSearch.setMargin(new Insets(2, 8, 2, 6));
		btnCouponSearch.setPreferredSize(memberDimension);
		couponSearchPanel.add(btnCouponSearch, BorderLayout.EAST);

		couponPanel.add(couponSearchPanel, couponSearchPanel.getName());

		couponInfoPanel.setBackground(new Color(255, 255, 255));
		couponInfoPanel.setName("couponInfoPanel");

		lblCouponInfo
				.setText(I18n.t("<html>\n<table>\n<tr>\n<td style=\"width:150px\">优惠卷名称：六周年活动</td>\n<td>优惠卷类型：全部商品现金券</td>\n</tr>\n<tr>\n<td style=\"width:150px\">优惠金额：900</td>\n<td>过期时间：2018-08-06</td>\n</tr>\n</table></html>"));

		btnCouponClear = JButtonBuilder.orangeButton2(I18n.t("清除"));
		btnCouponClear.setFocusPainted(false);
		btnCouponClear.setPreferredSize(memberDimension);
		btnCouponClear.setMargin(new Insets(2, 8, 2, 6));

		GroupLayout couponInfoPanelLayout = new GroupLayout(couponInfoPanel);
		couponInfoPanel.setLayout(couponInfoPanelLayout);
		// The coupon text takes memberInfo1 + memberInfo2, the width of the first two member info
		// columns.
		couponInfoPanelLayout
				.setHorizontalGroup(couponInfoPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								couponInfoPanelLayout
										.createSequentialGroup()
										.addComponent(
												lblCouponInfo,
												GroupLayout.PREFERRED_SIZE,
												memberInfo1 + memberInfo2,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(
												btnCouponClear,
												GroupLayout.PREFERRED_SIZE,
												memberDimension.width,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap()));
		couponInfoPanelLayout
				.setVerticalGroup(couponInfoPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								couponInfoPanelLayout
										.createSequentialGroup()
										.addComponent(
												lblCouponInfo,
												GroupLayout.PREFERRED_SIZE,
												btnHeight,
												GroupLayout.PREFERRED_SIZE)
										.addGap(0, 0, Short.MAX_VALUE))
						.addGroup(
								GroupLayout.Alignment.TRAILING,
								couponInfoPanelLayout
										.createSequentialGroup()
										.addContainerGap(-1, Short.MAX_VALUE)
										.addComponent(
												btnCouponClear,
												GroupLayout.PREFERRED_SIZE,
												memberDimension.height,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap()));

		couponPanel.add(couponInfoPanel, couponInfoPanel.getName());

		memberCouponsPanel.setBackground(Color.white);
		memberCouponsPanel.setName("memberCouponsPanel");
		memberCouponsPanel.setLayout(new BorderLayout(10, 0));

		btnPrev = JButtonBuilder.whiteButton2("<", 15);
		memberCouponsPanel.add(btnPrev, BorderLayout.BEFORE_LINE_BEGINS);

		btnNext = JButtonBuilder.whiteButton2(">", 15);
		memberCouponsPanel.add(btnNext, BorderLayout.AFTER_LINE_ENDS);

		// 31 is ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER. With the vertical policy below,
		// this pane never shows a scroll bar.
		scrollCouponButtonPane.setHorizontalScrollBarPolicy(31);
		scrollCouponButtonPane
				.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

		couponsButtonPanel.setBackground(Color.white);
		// 0 is FlowLayout.LEFT: coupons line up from the left with 10 px horizontal and 6 px
		// vertical gaps.
		couponsButtonPanel.setLayout(new FlowLayout(0, 10, 6));

		jRadioButton1.setFont(memberFont);
		jRadioButton1
				.setText(I18n.t("<html><table><tr><td>名称：六周年活动</td><td>类型：全部商品现金券</td></tr>" +
						"<tr><td>优惠金额：900</td><td>过期时间：2018-08-06</td></tr></table><html>"));
		jRadioButton1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		jRadioButton1.setHorizontalTextPosition(SwingConstants.LEFT);
		couponsButtonPanel.add(jRadioButton1);

		jRadioButton2.setFont(memberFont);
		jRadioButton2
				.setText(I18n.t("<html><table><tr><td>名称：六周年活动</td><td>类型：全部商品现金券</td></tr>" +
						"<tr><td>优惠金额：900</td><td>过期时间：2018-08-06</td></tr></table><html>"));
		jRadioButton2.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		jRadioButton2.setHorizontalTextPosition(SwingConstants.LEFT);
		couponsButtonPanel.add(jRadioButton2);

		jRadioButton3.setFont(memberFont);
		jRadioButton3
				.setText(I18n.t("<html><table><tr><td>名称：六周年活动</td><td>类型：全部商品现金券</td></tr>" +
						"<tr><td>优惠金额：900</td><td>过期时间：2018-08-06</td></tr></table><html>"));
		jRadioButton3.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		jRadioButton3.setHorizontalTextPosition(SwingConstants.LEFT);
		couponsButtonPanel.add(jRadioButton3);

		scrollCouponButtonPane.setViewportView(couponsButtonPanel);

		memberCouponsPanel.add(scrollCouponButtonPane, BorderLayout.CENTER);

		couponPanel.add(memberCouponsPanel, memberCouponsPanel.getName());

		btnCashPay = JButtonBuilder.whiteButton2(I18n.t("现金"), 15);
		btnCashPay.setFont(LBL_FONT);
		btnCashPay.setBackground(Color.WHITE);
		btnCashPay.setIcon(getBtnIcon("cash-32.png"));
		btnCashPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnCashPay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnCashPay.setIconTextGap(25);
		// The button name carries a payment id as text. Every pay button gets one, either fixed
		// here or taken from a configured money category id.
		btnCashPay.setName("0");

		btnMemberPay = JButtonBuilder.whiteButton2(I18n.t("会员F4"), 15);
		btnMemberPay.setBackground(Color.WHITE);
		btnMemberPay.setFont(LBL_FONT);
		btnMemberPay.setIcon(getBtnIcon("member-32.png"));
		btnMemberPay.setName("12");
		btnMemberPay.setIconTextGap(25);
		btnMemberPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnMemberPay.setHorizontalTextPosition(SwingConstants.RIGHT);

		btnCatererPay = JButtonBuilder.whiteButton2(I18n.t("助餐储值"), 15);
		btnCatererPay.setBackground(Color.WHITE);
		btnCatererPay.setFont(LBL_FONT);
		btnCatererPay.setIcon(getBtnIcon("caterer-32.png"));
		btnCatererPay.setName("7");
		btnCatererPay.setIconTextGap(25);
		btnCatererPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnCatererPay.setHorizontalTextPosition(SwingConstants.RIGHT);

		// The caterer stored-value button is visible only when Config.isWuxi and caterer mode are
		// both on.
		if (Config.isWuxi && checkCatererModel) {
			btnCatererPay.setVisible(true);
			btnFacePay.setVisible(false);
		} else {
			btnCatererPay.setVisible(false);
		}

		btnMemberPointPay.setText(I18n.t("积分"));
		btnMemberPointPay.setName("16");

		btnScanPay = JButtonBuilder.whiteButton2(I18n.t("扫码付"), 15);
		btnScanPay.setFont(LBL_FONT);
		btnScanPay.setBackground(Color.WHITE);
		btnScanPay.setIcon(getBtnIcon("scan-32.png"));
		btnScanPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnScanPay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnScanPay.setIconTextGap(25);
		btnScanPay.setName("4");

		btnUnionPay = JButtonBuilder.whiteButton2("", 15);
		btnUnionPay.setFont(LBL_FONT);
		btnUnionPay.setBackground(Color.WHITE);
		btnUnionPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnUnionPay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnUnionPay.setIconTextGap(25);

		// An F7 id above zero that resolves to a money category, outside caterer mode, turns this
		// button into that category: the id becomes its name, the category name its label, and
		// clicks go to payOtherButtonAction. Otherwise it keeps the fixed union pay name, icon and
		// payButtonAction, with a different label in caterer mode. selectById also runs for ids of
		// zero or less, but then its result is not used.
		Integer paymentF7 = ConfigProperties.getCheckoutPaymentF7();
		MoneyCategoryEntity moneyCategoryEntity7 = GetSqlite.getMoneyCategoryService()
				.selectById(paymentF7);
		if (paymentF7 > 0 && moneyCategoryEntity7 != null && !checkCatererModel) {

			btnUnionPay.setName(paymentF7.toString());
			btnUnionPay.setIcon(getBtnIcon("other-32.png"));
			btnUnionPay.setText(moneyCategoryEntity7.getName());
			// Each pay button gets exactly one of the two listeners, chosen by which branch ran.
			// Swing silently ignores a null listener, so payButtonAction and payOtherButtonAction
			// must already exist when the panels are built, or the button does nothing on click.
			btnUnionPay.addActionListener(payOtherButtonAction);

		} else {
			btnUnionPay.setName("1");
			btnUnionPay.setIcon(getBtnIcon("union-32.png"));
			btnUnionPay.setText(I18n.t("银联"));
			if (checkCatererModel) {
				btnUnionPay.setText(I18n.t("银行卡"));
			}
			btnUnionPay.addActionListener(payButtonAction);
		}

		btnAiliPay = JButtonBuilder.whiteButton2("", 15);
		btnAiliPay.setBackground(Color.WHITE);
		btnAiliPay.setFont(LBL_FONT);
		btnAiliPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnAiliPay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnAiliPay.setIconTextGap(25);

		// Same rule for F8, without the caterer-mode condition. In caterer mode this button is
		// hidden further down.
		Integer paymentF8 = ConfigProperties.getCheckoutPaymentF8();
		MoneyCategoryEntity moneyCategoryEntityF8 = GetSqlite.getMoneyCategoryService()
				.selectById(paymentF8);
		if (paymentF8 > 0 && moneyCategoryEntityF8 != null) {

			btnAiliPay.setName(paymentF8.toString());
			btnAiliPay.setIcon(getBtnIcon("other-32.png"));
			btnAiliPay.setText(moneyCategoryEntityF8.getName());
			btnAiliPay.addActionListener(payOtherButtonAction);

		} else {
			btnAiliPay.setIcon(getBtnIcon("aili-32.png"));
			btnAiliPay.setText("支付宝");
			btnAiliPay.setName("3");
			btnAiliPay.addActionListener(payButtonAction);
		}

		btnWechatPay = JButtonBuilder.whiteButton2("", 15);
		btnWechatPay.setBackground(Color.white);
		btnWechatPay.setFont(LBL_FONT);
		btnWechatPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnWechatPay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnWechatPay.setIconTextGap(25);

		// Same rule for F9 as for F8.
		Integer paymentF9 = ConfigProperties.getCheckoutPaymentF9();
		MoneyCategoryEntity moneyCategoryEntityF9 = GetSqlite.getMoneyCategoryService()
				.selectById(paymentF9);
		if (paymentF9 > 0 && moneyCategoryEntityF9 != null) {

			btnWechatPay.setName(paymentF9.toString());
			btnWechatPay.setIcon(getBtnIcon("other-32.png"));
			btnWechatPay.setText(moneyCategoryEntityF9.getName());
			btnWechatPay.addActionListener(payOtherButtonAction);

		} else {
			btnWechatPay.setIcon(getBtnIcon("weixin-32.png"));
			btnWechatPay.setText("微信");
			btnWechatPay.setName("2");
			btnWechatPay.addActionListener(payButtonAction);
		}

		btnOtherPay = JButtonBuilder.whiteButton2(I18n.t("其他"), 15);
		btnOtherPay.setBackground(Color.white);
		btnOtherPay.setIcon(getBtnIcon("other-32.png"));
		btnOtherPay.setFont(LBL_FONT);
		btnOtherPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnOtherPay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnOtherPay.setIconTextGap(25);
		btnOtherPay.setName("9");

		btnDeductionPay = JButtonBuilder.whiteButton2(I18n.t("免单"), 15);
		btnDeductionPay.setBackground(Color.white);
		btnDeductionPay.setFont(LBL_FONT);
		{
			btnFacePay = JButtonBuilder.whiteButton2("", 15);
			btnFacePay.setBackground(Color.white);
			btnFacePay.setFont(LBL_FONT);
			btnFacePay.setHorizontalAlignment(SwingConstants.LEFT);
			btnFacePay.setHorizontalTextPosition(SwingConstants.RIGHT);
			btnFacePay.setIconTextGap(25);
		}

		// Same rule for F12. With no usable F12 category, the button becomes the consume machine
		// button when that is open and caterer mode is off, and the face pay button otherwise.
		// Both of those use payButtonAction.
		Integer paymentF12 = ConfigProperties.getCheckoutPaymentF12();
		MoneyCategoryEntity moneyCategoryEntityF12 = GetSqlite.getMoneyCategoryService()
				.selectById(paymentF12);
		if (paymentF12 > 0 && moneyCategoryEntityF12 != null) {

			btnFacePay.setName(paymentF12.toString());
			btnFacePay.setIcon(getBtnIcon("other-pay.png"));
			btnFacePay.setText(moneyCategoryEntityF12.getName());
			btnFacePay.addActionListener(payOtherButtonAction);

		} else {
			Boolean machineOpen = ConfigProperties.consumeMachineOpen();
			if (machineOpen && !checkCatererModel) {
				btnFacePay.setText(I18n.t("消费机"));
				btnFacePay.setName("8");
				btnFacePay.setIcon(getBtnIcon("consume-32.png"));
			} else {
				btnFacePay.setText(I18n.t("刷脸付"));
				btnFacePay.setName("6");
				btnFacePay.setIcon(getBtnIcon("刷脸.png"));
			}

			btnFacePay.addActionListener(payButtonAction);
		}

		btnCancel = JButtonBuilder.whiteButton2(I18n.t("免单/作废"), 15);
		btnCancel.setBackground(Color.white);
		btnCancel.setFont(LBL_FONT);
		btnReadyOrder = JButtonBuilder.whiteButton2(I18n.t("预打单"), 15);
		btnReadyOrder.setBackground(Color.white);
		btnReadyOrder.setFont(LBL_FONT);
		lblClearTableText.setFont(LBL_FONT);
		lblClearTableText.setForeground(App.Swing.COMMON_GRAY);
		lblClearTableText.setText(I18n.t("清台:"));
		lblPackText.setFont(LBL_FONT);
		lblPackText.setForeground(App.Swing.COMMON_GRAY);
		lblPackText.setText(I18n.t("打包:"));
		lblPrintOrderText.setFont(LBL_FONT);
		lblPrintOrderText.setForeground(App.Swing.COMMON_GRAY);
		lblPrintOrderText.setText(I18n.t("打印:"));

		// Caterer mode hides the Alipay and WeChat buttons and the coupon row and shows the
		// caterer row; the delivery row keeps its visibility. Outside caterer mode the caterer and
		// delivery rows are hidden.
		if (checkCatererModel) {
			btnAiliPay.setVisible(false);
			btnWechatPay.setVisible(false);
			btnMemberPointPay.setVisible(false);
			btnArrearsPay.setVisible(false);
			couponPanel.setVisible(false);
			catererPanel.setVisible(true);
			// With Config.isNantong both ID card search buttons are hidden. Otherwise delivery
			// search always shows and caterer search follows the caterer ID card setting.
			if (Config.isNantong) {
				btnCatererSearch.setVisible(false);
				btnDeliverySearch.setVisible(false);
			} else {
				btnDeliverySearch.setVisible(true);
				btnCatererSearch.setVisible(ConfigProperties
						.getCatererCheckoutIdCard());
			}
		} else {
			catererPanel.setVisible(false);
			deliveryPanel.setVisible(false);
		}
		if (checkCatererModel) {
			GroupLayout payBtnPanelLayout = new GroupLayout(payBtnPanel);
			payBtnPanel.setLayout(payBtnPanelLayout);
			// Caterer layout: rows of btnPayHeight (141) for cash/scan, face or caterer stored
			// value/union, member/other and cancel/pre-print, then the switches row. btnFacePay
			// and btnCatererPay share one cell. btnCancel is half width for order type 0 and full
			// width otherwise, where btnReadyOrder is hidden; with panelWidth 400 that is 200 or
			// 400 px. Switch labels are 60 px wide and switches panelWidth / 4.
			payBtnPanelLayout
					.setHorizontalGroup(payBtnPanelLayout
							.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(
									payBtnPanelLayout
											.createSequentialGroup()
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnCashPay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnScanPay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE)))
							.addGroup(
									payBtnPanelLayout
											.createSequentialGroup()
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnFacePay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	btnCatererPay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnUnionPay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE)))
							.addGroup(
									payBtnPanelLayout
											.createSequentialGroup()
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnMemberPay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnOtherPay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE)))
							.addGroup(
									payBtnPanelLayout
											.createSequentialGroup()
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnCancel,
																	GroupLayout.PREFERRED_SIZE,
																	Utils.ZERO
																			.equals(checkoutOrder
																					.getOrderType()) ? panelWidth / 2
																			: panelWidth,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnReadyOrder,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE)))
							.addGroup(
									payBtnPanelLayout
											.createSequentialGroup()
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	lblClearTableText,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	switchClearTable,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 4,
																	GroupLayout.PREFERRED_SIZE))
											.addGap(5, 5, 5)
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	lblPrintOrderText,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	switchPrintOrder,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 4,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	lblPackText,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	switchPack,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 4,
																	GroupLayout.PREFERRED_SIZE))));

			payBtnPanelLayout
					.setVerticalGroup(payBtnPanelLayout
							.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(
									payBtnPanelLayout
											.createSequentialGroup()
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	btnCashPay,
																	GroupLayout.PREFERRED_SIZE,
																	btnPayHeight,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	btnScanPay,
																	GroupLayout.PREFERRED_SIZE,
																	btnPayHeight,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	btnFacePay,
																	GroupLayout.PREFERRED_SIZE,
																	btnPayHeight,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	btnCatererPay,
																	GroupLayout.PREFERRED_SIZE,
																	btnPayHeight,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	btnUnionPay,
																	GroupLayout.PREFERRED_SIZE,
																	btnPayHeight,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	btnMemberPay,
																	GroupLayout.PREFERRED_SIZE,
																	btnPayHeight,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	btnOtherPay,
																	GroupLayout.PREFERRED_SIZE,
																	btnPayHeight,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	btnCancel,
																	GroupLayout.PREFERRED_SIZE,
																	btnPayHeight,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	btnReadyOrder,
																	GroupLayout.PREFERRED_SIZE,
																	btnPayHeight,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	lblClearTableText,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	switchClearTable,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	lblPackText,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	switchPack,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	lblPrintOrderText,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	switchPrintOrder,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE))
											.addPreferredGap(
													LayoutStyle.ComponentPlacement.UNRELATED)));
		} else {
			GroupLayout payBtnPanelLayout = new GroupLayout(payBtnPanel);
			payBtnPanel.setLayout(payBtnPanelLayout);

			// Non-caterer layout: rows of btnHeight (80) for cash/scan, member/union,
			// WeChat/Alipay, face/other and pre-print/cancel, then the switches row. btnCancel
			// width follows the same order type rule as in the caterer layout.
			payBtnPanelLayout
					.setHorizontalGroup(payBtnPanelLayout
							.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(
									payBtnPanelLayout
											.createSequentialGroup()
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnCashPay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnScanPay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE)))
							.addGroup(
									payBtnPanelLayout
											.createSequentialGroup()
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnMemberPay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnUnionPay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE)))
							.addGroup(
									payBtnPanelLayout
											.createSequentialGroup()
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnWechatPay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnAiliPay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE)))
							.addGroup(
									payBtnPanelLayout
											.createSequentialGroup()
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnFacePay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnOtherPay,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE)))
							.addGroup(
									payBtnPanelLayout
											.createSequentialGroup()
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnCancel,
																	GroupLayout.PREFERRED_SIZE,
																	Utils.ZERO
																			.equals(checkoutOrder
																					.getOrderType()) ? panelWidth / 2
																			: panelWidth,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	btnReadyOrder,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 2,
																	GroupLayout.PREFERRED_SIZE)))
							.addGroup(
									payBtnPanelLayout
											.createSequentialGroup()
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	lblClearTableText,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	switchClearTable,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 4,
																	GroupLayout.PREFERRED_SIZE))
											.addGap(5, 5, 5)
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	lblPrintOrderText,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	switchPrintOrder,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 4,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	lblPackText,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.LEADING)
															.addComponent(
																	switchPack,
																	GroupLayout.PREFERRED_SIZE,
																	panelWidth / 4,
																	GroupLayout.PREFERRED_SIZE))));

			payBtnPanelLayout
					.setVerticalGroup(payBtnPanelLayout
							.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(
									payBtnPanelLayout
											.createSequentialGroup()
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	btnCashPay,
																	GroupLayout.PREFERRED_SIZE,
																	btnHeight,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	btnScanPay,
																	GroupLayout.PREFERRED_SIZE,
																	btnHeight,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	btnMemberPay,
																	GroupLayout.PREFERRED_SIZE,
																	btnHeight,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	btnUnionPay,
																	GroupLayout.PREFERRED_SIZE,
																	btnHeight,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	btnAiliPay,
																	GroupLayout.PREFERRED_SIZE,
																	btnHeight,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	btnWechatPay,
																	GroupLayout.PREFERRED_SIZE,
																	btnHeight,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	btnFacePay,
																	GroupLayout.PREFERRED_SIZE,
																	btnHeight,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	btnOtherPay,
																	GroupLayout.PREFERRED_SIZE,
																	btnHeight,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	btnReadyOrder,
																	GroupLayout.PREFERRED_SIZE,
																	btnHeight,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	btnCancel,
																	GroupLayout.PREFERRED_SIZE,
																	btnHeight,
																	GroupLayout.PREFERRED_SIZE))
											.addGroup(
													payBtnPanelLayout
															.createParallelGroup(
																	GroupLayout.Alignment.BASELINE)
															.addComponent(
																	lblClearTableText,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	switchClearTable,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	lblPackText,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	switchPack,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	lblPrintOrderText,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	switchPrintOrder,
																	GroupLayout.PREFERRED_SIZE,
																	60,
																	GroupLayout.PREFERRED_SIZE))
											.addPreferredGap(
													LayoutStyle.ComponentPlacement.UNRELATED)));
		}

		checkoutPanel.setLayout(new BorderLayout(0, 10));

		payTextPanel.setBackground(Color.white);
		payTextPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		// The amount row is btnHeight tall and spans the full column width.
		payTextPanel.setPreferredSize(new Dimension(panelWidth, btnHeight));
		payTextPanel.setLayout(new BorderLayout(10, 0));

		lblPayText.setFont(LBL_FONT);
		lblPayText.setText(I18n.t("实收"));
		payTextPanel.add(lblPayText, BorderLayout.WEST);
		txtPayAmount.setFont(TXT_FONT);
		txtPayAmount.setBorder(App.Swing.EMPTY_BORDER);
		payTextPanel.add(txtPayAmount, BorderLayout.CENTER);

		lblChangeAmount.setFont(LBL_FONT);
		lblChangeAmount
				.setText(I18n.t("<html><div>找零&nbsp;<span style=\"color:orange;font-weight:bold\">0</span><div></html>"));
		payTextPanel.add(lblChangeAmount, BorderLayout.EAST);
		checkoutPanel.add(payTextPanel, BorderLayout.PAGE_START);

		btnArrearsPay = JButtonBuilder.orangeButton2(I18n.t("挂账"));
		btnArrearsPay.setFont(FontConfig.yaheiBoldFont_30);

		btnCheckout = JButtonBuilder.greenButton2(I18n.t("结账Enter"));
		btnCheckout.setFont(FontConfig.yaheiBoldFont_30);

		GroupLayout checkoutBtnPanelLayout = new GroupLayout(checkoutBtnPanel);
		checkoutBtnPanel.setLayout(checkoutBtnPanelLayout);
		// btnArrearsPay is fixed at panelWidth / 2. btnCheckout may stretch, so it takes the rest
		// of the row, and all of it when btnArrearsPay is hidden.
		checkoutBtnPanelLayout.setHorizontalGroup(checkoutBtnPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						checkoutBtnPanelLayout
								.createSequentialGroup()
								.addComponent(btnArrearsPay,
										GroupLayout.PREFERRED_SIZE,
										panelWidth / 2,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(btnCheckout,
										GroupLayout.DEFAULT_SIZE,
										panelWidth / 2,
										Short.MAX_VALUE)));
		// The flexible leading gap pushes both buttons to the bottom. Each is btnHeight + 20 tall,
		// which is 100 with the defaults.
		checkoutBtnPanelLayout.setVerticalGroup(checkoutBtnPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						GroupLayout.Alignment.TRAILING,
						checkoutBtnPanelLayout
								.createSequentialGroup()
								.addGap(0, 0, Short.MAX_VALUE)
								.addGroup(
										checkoutBtnPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.BASELINE)
												.addComponent(
														btnCheckout,
														GroupLayout.PREFERRED_SIZE,
														btnHeight + 20,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														btnArrearsPay,
														GroupLayout.PREFERRED_SIZE,
														btnHeight + 20,
														GroupLayout.PREFERRED_SIZE))));

		checkoutPanel.add(checkoutBtnPanel, BorderLayout.PAGE_END);
		// The keypad takes the center, so it gets whatever height is left between the amount row
		// and the buttons.
		checkoutPanel.add(numberPanel, BorderLayout.CENTER);

		GroupLayout midPanelLayout = new GroupLayout(midPanel);
		midPanel.setLayout(midPanelLayout);
		// The totals panel and the pay button panel are both panelWidth wide.
		midPanelLayout.setHorizontalGroup(midPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						midPanelLayout
								.createSequentialGroup()
								.addGap(0, 0, 0)
								.addGroup(
										midPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addGroup(
														midPanelLayout
																.createSequentialGroup()
																.addComponent(
																		payBtnPanel,
																		GroupLayout.PREFERRED_SIZE,
																		panelWidth,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED))
												.addComponent(
														payInfoPanel,
														GroupLayout.PREFERRED_SIZE,
														panelWidth,
														GroupLayout.PREFERRED_SIZE))));

		// Totals sit above the pay buttons with an 8 px gap, and any spare height goes below them.
		midPanelLayout
				.setVerticalGroup(midPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								GroupLayout.Alignment.TRAILING,
								midPanelLayout
										.createSequentialGroup()
										.addComponent(
												payInfoPanel,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addGap(8, 8, 8)
										.addGroup(
												midPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																payBtnPanel,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addGap(0, 0, Short.MAX_VALUE)));

		GroupLayout rightPanelLayout = new GroupLayout(rightPanel);
		rightPanel.setLayout(rightPanelLayout);
		rightPanelLayout.setHorizontalGroup(rightPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						rightPanelLayout
								.createSequentialGroup()
								.addGap(0, 0, 0)
								.addGroup(
										rightPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addComponent(
														couponPanel,
														GroupLayout.PREFERRED_SIZE,
														panelWidth,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														memberPanel,
														GroupLayout.PREFERRED_SIZE,
														panelWidth,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														catererPanel,
														GroupLayout.PREFERRED_SIZE,
														panelWidth,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														deliveryPanel,
														GroupLayout.PREFERRED_SIZE,
														panelWidth,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														checkoutPanel,
														GroupLayout.PREFERRED_SIZE,
														panelWidth,
														GroupLayout.PREFERRED_SIZE))));
		// checkoutPanel's height is screenHeight minus the rows above it minus 40. Caterer mode
		// shows three btnHeight rows (member, caterer, delivery). Normal mode shows two (member,
		// coupon). That matches the 240 and 160 here: with screenHeight 800 the panel gets 800 -
		// 240 - 40 = 520 or 800 - 160 - 40 = 600. GroupLayout gives hidden panels no space.
		rightPanelLayout
				.setVerticalGroup(rightPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								GroupLayout.Alignment.TRAILING,
								rightPanelLayout
										.createSequentialGroup()
										.addComponent(memberPanel,
												GroupLayout.PREFERRED_SIZE,
												btnHeight,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(catererPanel,
												GroupLayout.PREFERRED_SIZE,
												btnHeight,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(deliveryPanel,
												GroupLayout.PREFERRED_SIZE,
												btnHeight,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(couponPanel,
												GroupLayout.PREFERRED_SIZE,
												btnHeight,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(
												checkoutPanel,
												GroupLayout.PREFERRED_SIZE,
												screenHeight
														- (checkCatererModel ? 240
																: 160) - 40,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGap(0, 0, Short.MAX_VALUE)));

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		// The flexible leading gap takes any extra width, so the three columns sit against the
		// right edge.
		contentPanelLayout
				.setHorizontalGroup(contentPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								contentPanelLayout
										.createSequentialGroup()
										.addContainerGap(-1, Short.MAX_VALUE)
										.addComponent(leftPanel,
												GroupLayout.PREFERRED_SIZE,
												panelWidth,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(midPanel,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(rightPanel,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap()));

		// All three columns prefer screenHeight and may grow, so they always stay the same height.
		contentPanelLayout
				.setVerticalGroup(contentPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								contentPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												contentPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																rightPanel,
																GroupLayout.DEFAULT_SIZE,
																screenHeight,
																Short.MAX_VALUE)
														.addComponent(
																midPanel,
																GroupLayout.DEFAULT_SIZE,
																screenHeight,
																Short.MAX_VALUE)
														.addComponent(
																leftPanel,
																GroupLayout.DEFAULT_SIZE,
																screenHeight,
																Short.MAX_VALUE))
										.addContainerGap()));
		return contentPanel;
	}

	/**
	 * iconName is a bare file name, appended to ICON_DIR to form the resource path.
	 */
	private ImageIcon getBtnIcon(String iconName) {
		return Utils.getImageIcon(ICON_DIR.concat(iconName));
	}

	// Swing - END

	@Override
	protected void initComponents() {
		// Start and end of setup are logged at debug level to the millisecond, which times the
		// whole routine.
		logger.debug(String.format("Initialize control begin: %s",	DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
		// Everything below reads checkoutOrder and checkoutInfo, so the order is loaded first.
		// When loading fails, none of the setup runs and the dialog is closed instead.
		if (loadOrderInfo(orderId)) {
			// Runs before super.initComponents(). contentPanel() reads checkoutInfo,
			// checkoutOrder, panelWidth and memberDimension, and adds payButtonAction and
			// payOtherButtonAction to the pay buttons. Anything those need must be in place before
			// the panels are built.
			initialization();
			super.initComponents();
			setTitle(checkoutInfo.title);
			// 清台、挂账和预打单只对订单类型为 0 的订单显示，打包只对其他类型显示
			boolean isShow = Utils.ZERO.equals(checkoutOrder.getOrderType());
			switchClearTable.setVisible(isShow);
			lblClearTableText.setVisible(isShow);
			lblPackText.setVisible(!isShow);
			switchPack.setVisible(!isShow);
			btnArrearsPay.setVisible(isShow);
			btnReadyOrder.setVisible(isShow);
			// Listeners and hot keys are bound before the pre-filled member search below, because
			// doClick() only reaches listeners that are already attached.
			bindListener();
			bindHotKey();
			updateOrderPanelInfo();
			// Amount still owed is shouldAmount minus what is already paid; a null realPayAmount
			// counts as zero. Example: 120.00 due with 50.00 paid gives 70.00. shouldAmount itself
			// must not be null.
			BigDecimal payAmount = checkoutInfo.shouldAmount.subtract(checkoutInfo.realPayAmount == null ? BigDecimal.ZERO
									: checkoutInfo.realPayAmount);
			// A negative remainder (overpaid) leaves the field empty. Zero or more is shown as the
			// BigDecimal text, e.g. 70.00.
			txtPayAmount.setText(payAmount.compareTo(BigDecimal.ZERO) == -1 ? ""
					: String.valueOf(payAmount));
			// Selecting the prefilled amount lets the first keystroke replace it.
			txtPayAmount.selectAll();
			// A phone number handed in before opening is searched at once, through the same button
			// click the cashier would use.
			if (Utils.isNotEmpty(memberPhone)) {
				txtSearchMember.setText(memberPhone);
				btnMemberSearch.doClick();
			}
			if (FoodNewChoosePanel.isAntiCheckout) {// 反结账的事后要显示会员信息
				// A null member id counts as zero, and only ids above zero are looked up, so
				// orders without a member skip the lookup.
				Integer memberId = checkoutOrder.getMemberId() == null ? Utils.ZERO
						: checkoutOrder.getMemberId();
				if (memberId.compareTo(Utils.ZERO) == 1) {// 有会员
					MemberInfoDto memberById = MemberSynchronized
							.findMemberById(memberId);
					memberShow(memberById);
				}
			}
			// Focus is requested later on the event thread, after pack() below has run. A
			// component that is not yet displayable cannot take focus.
			SwingUtilities.invokeLater(() -> txtPayAmount.requestFocusInWindow());
			logger.debug(String.format("Initialize control end: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
			pack();
		} else {
			// Disposal is queued on the event thread rather than done here, so it runs after this
			// method and its caller have returned.
			SwingUtilities.invokeLater(() -> dispose());
		}
	}

	@Override
	public void pack() {
		super.pack();
	}
    // 拼桌订单列表
    private List<OrderEntity> unionOrders;
    // 当前台位
    private TableInfoDto tableInfo;
    // 当前牌号
    private MealBrandEntity brandInfo;
    // 结账订单明细
    private List<OrderItemEntity> orderItems;
    //择优中心
    private CatererDto catererDto;
    private CatererElderMealQueryResponse queryResponse;
    // 结账结束调用方法
    private ICall fun;
    // 满减活动
    private Map<BigDecimal, FullReductionPromotionEntity> fullDiscountMap;

    /**
     * Replaced on every load, so records from an earlier order never remain.
     */
    private List<PaymentRecordEntity> hasPaymentRecordEntities = new ArrayList<PaymentRecordEntity>();

    private static SettlementDialog instance;

    /**
     * 加载订单信息,并判断处理订单类型
     *
     * @param orderId
     * @return true:成功 false:失败
     */
    private boolean loadOrderInfo(Integer orderId) {
        // This log and the one at the end bracket the load time.
        logger.debug(String.format("loadDiscount order start: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
        // 查询可用的满减活动
        fullDiscountMap = new HashMap<BigDecimal, FullReductionPromotionEntity>();
        Map<String, Object> fullMap = Utils.getMap("beginDate", DateUtils.nowDate());
        fullMap.put("endDate", DateUtils.nowDate());
        fullMap.put("beginTime", DateUtils.nowDate("HH:mm:ss"));
        fullMap.put("endTime", DateUtils.nowDate("HH:mm:ss"));
        fullMap.put("status", Utils.TWO);
        List<FullReductionPromotionEntity> fullReductionPromotionEntities = GetSqlite.getFullReductionPromotionService()
                .selectFullReductionByParams(fullMap);
        if (Utils.isNotEmpty(fullReductionPromotionEntities)) {
            for (FullReductionPromotionEntity fullReductionPromotionEntity : fullReductionPromotionEntities) {
                Integer dateType = fullReductionPromotionEntity.getDateType();
                String dateValues = fullReductionPromotionEntity.getDateValues();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                // 星期一为1,星期日为7
                String week = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? String.valueOf(7)
                        : String.valueOf(calendar.get(Calendar.DAY_OF_WEEK) - 1);
                String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
                BigDecimal meetAmount = fullReductionPromotionEntity.getMeetAmount();
                BigDecimal discountAmount = fullReductionPromotionEntity.getDiscountAmount();
                // 过滤可用的满减使用日期
                if (Utils.ZERO.equals(dateType) && dateValues.contains(week)
                        || Utils.ONE.equals(dateType) && dateValues.contains(day)) {
                    // Only one promotion is kept per meetAmount: the one with the larger
                    // discountAmount. On a tie the first one read stays. BigDecimal keys compare
                    // with equals, so 100 and 100.00 are separate thresholds.
                    FullReductionPromotionEntity promotionEntity = fullDiscountMap.get(meetAmount);
                    if (promotionEntity == null) {
                        fullDiscountMap.put(meetAmount, fullReductionPromotionEntity);
                    } else {
                        BigDecimal discount = promotionEntity.getDiscountAmount();
                        if (discountAmount.compareTo(discount) == 1) {
                            // 金额取优惠折扣最大值
                            fullDiscountMap.put(meetAmount, fullReductionPromotionEntity);
                        }
                    }
                }
            }
        }

        // 结账单
        checkoutOrder = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
        if (checkoutOrder == null) {
            MessageDialog.show(I18n.t("请确认订单是否存在"));
            return false;
        }
        // 反结账只重结已结账的那单：未结账的单是普通结账，别处反结账确认后没结账就离开留下的标记不算
        if (checkoutOrder.getStatus().compareTo(Utils.ONE) < 1) {
            FoodNewChoosePanel.isAntiCheckout = false;
        }
        // 反结账重新结账：上次结账的优惠和抹零不再扣除，结账完成时写入这次的
        if (FoodNewChoosePanel.isAntiCheckout) {
            checkoutOrder.setDiscountAmount(BigDecimal.ZERO);
            // 应收按现在的明细算，单上仍是上次结账的
            checkoutOrder.setShouldmoney(Utils.bigSum(GetSqlite.getOrderItemService().selectByOrderId(orderId), OrderItemEntity::getAmount));
        }
        // This local type may be switched to 1 below, while checkoutOrder.getOrderType() keeps the
        // stored type.
        Integer orderType = checkoutOrder.getOrderType();
        this.checkoutInfo = new CheckoutInfo();
        // 查询已有的支付记录
        Integer payOrderId = checkoutOrder.getPayOrderId();
        // A positive payOrderId means payments are stored under that order; otherwise they are
        // looked up by this order's own id.
        if (payOrderId != null && payOrderId.compareTo(Utils.ZERO) == 1) {
            hasPaymentRecordEntities = GetSqlite.getPaymentRecordService().selectByOrderId(payOrderId);
        } else {
            hasPaymentRecordEntities = GetSqlite.getPaymentRecordService().selectByOrderId(orderId);
        }
        // In anti-checkout with payments already recorded, the old payments are loaded and the
        // order is settled through the snack branch. That is why case 1 checks checkoutOrder's own
        // type for 0.
        if (Utils.isNotEmpty(hasPaymentRecordEntities) && FoodNewChoosePanel.isAntiCheckout) {
            addHasPayMethod();
            // 切换结账界面修改为快餐订单
            orderType = Utils.ONE;
        }
        // Only the takeaway branch sets memberPhone, so it is cleared first and no earlier order's
        // phone carries over.
        memberPhone = null;
        // 订单类型(0:堂食1:快餐2:外卖)
        switch (orderType) {
            // 堂食
            case 0:
                // 台位+处理拼台
                tableInfo = GetSqlite.getShopTableService().selectDtoByPrimaryKey(checkoutOrder.getTableId());
                orderItems = GetSqlite.getOrderItemService().selectByOrderId(orderId);
                checkoutInfo.title = "堂食结账 - " + tableInfo.getTitle();
                checkoutInfo.printTitle = "桌台:".concat(tableInfo.getTitle());
                checkoutInfo.tableName = tableInfo.getTitle() + " / " + checkoutOrder.getMealsNumber() + I18n.t("人");
                checkoutInfo.checkoutType = checkoutOrder.getOrderType();
                // 查询结账订单的押金订单,根据系统设置决定是否需要抵扣
                Boolean cashPledgeDeductionOrder = ConfigProperties.getCashPledgeDeductionOrder();
                // 结账总额:应付金额 - 订单抵扣金额
                checkoutInfo.orderTotalAmount = checkoutOrder.getShouldmoney()
                        .subtract(Utils.initValue(checkoutOrder.getDiscountAmount()));
                // The table's service fee ratio. It is set to zero below if a minimum-spend item
                // is added.
                checkoutInfo.serviceFeeRatio = tableInfo.getServiceFee();
                if (checkoutOrder.getCashPledge() != null && checkoutOrder.getCashPledge().compareTo(BigDecimal.ZERO) > 0
                        && cashPledgeDeductionOrder) {
                    // The deposit record is relabelled as method 15, and its real method's name is
                    // kept in otherMethodName. It is stored under "15" in payMethods and under the
                    // order id in cashPledgeMethods.
                    PaymentRecordEntity paymentRecord = GetSqlite.getPaymentRecordService()
                            .selectCashPledge(orderId, checkoutOrder.getCashPledge(), 10);
                    paymentRecord.setOtherMethodName(Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod()));
                    paymentRecord.setPaymentMethod(Integer.valueOf("15"));
                    paymentRecord.setStatus(Utils.ZERO);
                    paymentRecord.setSourceId(orderId);
                    // 订单抵扣押金,将订单中的押金合并
                    checkoutInfo.cashPledgeMethods.put(orderId, paymentRecord);
                    checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
                    checkoutInfo.cashPledgeAmount = paymentRecord.getPaymentAmount();
                }
                // 台位最低消费
                BigDecimal leastConsumptionAmount = tableInfo.getLeastConsumptionAmount();
                // 是否拼台订单(包含当前订单)
                if (Utils.TWO.equals(tableInfo.getOperateStatus())) {
                    // 被拼桌
                    checkoutInfo.title = checkoutInfo.title + "（拆）";
                    checkoutInfo.checkoutType = 4;
                } else if (Utils.ONE.equals(tableInfo.getOperateStatus())) {
                    // 拼桌
                    Map<String, Object> params = Utils.getMap("operateStatus", 1);
                    params.put("joinTableId", tableInfo.getJoinTableId());
                    params.put("notTableId", tableInfo.getId());
                    List<TableInfoDto> shopTables = GetSqlite.getShopTableService().selectDtoByParam(params);
                    // 最低消费合计
                    leastConsumptionAmount = leastConsumptionAmount
                            .add(Utils.bigSum(shopTables, TableInfoDto::getLeastConsumptionAmount)).setScale(2,
                            BigDecimal.ROUND_DOWN);
                    // 台位合并
                    StringBuilder tableNames = new StringBuilder();
                    shopTables.forEach(t -> tableNames.append(" / " + t.getTitle()));
                    // 合并订单
                    List<Integer> unionTableIds = Utils.toList(shopTables, ShopTableEntity::getId);
                    params.clear();
                    params.put("tableIds", unionTableIds);
                    params.put("status", 1);
                    // Only orders with status 1 on the joined tables are merged.
                    unionOrders = GetSqlite.getOrderService().selectByParam(params);
                    // 合并订单明细
                    params.clear();
                    List<OrderItemEntity> unionOrderItems = new ArrayList<>();
                    // Without other tables the item query is skipped and nothing is added. Merged
                    // items exclude itemType 5.
                    if (Utils.isNotEmpty(unionTableIds)) {
                        List<Integer> unionOrderIds = Utils.toList(unionOrders, OrderEntity::getId);
                        params.put("orderIds", unionOrderIds);
                        params.put("status", 1);
                        params.put("notItemType", 5);
                        unionOrderItems = GetSqlite.getOrderItemService().selectByParam(params);
                    }
                    // 合并后的应付金额
                    BigDecimal unionOrderAmount = Utils.bigSum(unionOrders,
                            o -> o.getShouldmoney().subtract(Utils.initValue(o.getDiscountAmount())));
                    // 拼台类型
                    checkoutInfo.checkoutType = 3;
                    // 台位号
                    checkoutInfo.title = checkoutInfo.title + tableNames.toString();
                    // 合并后应付金额
                    checkoutInfo.orderTotalAmount = checkoutInfo.orderTotalAmount.add(unionOrderAmount);
                    // 合并单订单明细
                    orderItems.addAll(unionOrderItems);
                    // 判断拼台订单是否有押金
                    for (OrderEntity orderEntity : unionOrders) {
                        // 当前单结账订单的押金，如果存在判断订单总额的押金是否存在，存在将当前单结账订单的押金加到订单总额
                        if (orderEntity.getCashPledge() != null && orderEntity.getCashPledge().compareTo(BigDecimal.ZERO) > 0
                                && checkoutInfo.cashPledgeAmount.compareTo(BigDecimal.ZERO) > 0
                                && cashPledgeDeductionOrder) {
                            PaymentRecordEntity paymentRecord = GetSqlite.getPaymentRecordService()
                                    .selectCashPledge(orderEntity.getId(), orderEntity.getCashPledge(), 10);
                            paymentRecord.setStatus(Utils.ZERO);
                            paymentRecord.setSourceId(orderEntity.getId());
                            // 订单抵扣押金,将订单中的押金合并
                            checkoutInfo.cashPledgeMethods.put(orderEntity.getId(), paymentRecord);
                            PaymentRecordEntity paymentRecordEntity = checkoutInfo.payMethods.get("15");
                            if (Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod())
                                    .equals(paymentRecordEntity.getOtherMethodName())) {
                                paymentRecordEntity.setOtherMethodName(Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod())
                                        .concat(",").concat(paymentRecordEntity.getOtherMethodName()));
                            }
                            checkoutInfo.cashPledgeAmount = checkoutInfo.cashPledgeAmount.add(orderEntity.getCashPledge());
                            paymentRecordEntity.setPaymentAmount(checkoutInfo.cashPledgeAmount);
                            checkoutInfo.payMethods.put(paymentRecordEntity.getPaymentMethod().toString(), paymentRecordEntity);
                        } else if (orderEntity.getCashPledge() != null && orderEntity.getCashPledge().compareTo(BigDecimal.ZERO) > 0
                                && checkoutInfo.cashPledgeAmount.compareTo(BigDecimal.ZERO) <= 0
                                && cashPledgeDeductionOrder) {
                            PaymentRecordEntity paymentRecord = GetSqlite.getPaymentRecordService()
                                    .selectCashPledge(orderEntity.getId(), orderEntity.getCashPledge(), 10);
                            paymentRecord.setOtherMethodName(Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod()));
                            paymentRecord.setPaymentMethod(Integer.valueOf("15"));
                            paymentRecord.setStatus(Utils.ZERO);
                            paymentRecord.setSourceId(orderEntity.getId());
                            // 订单抵扣押金,将订单中的押金合并
                            checkoutInfo.cashPledgeMethods.put(orderEntity.getId(), paymentRecord);
                            checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
                            checkoutInfo.cashPledgeAmount = paymentRecord.getPaymentAmount();
                        }
                    }
                }
                // 最低消费
                // 若结账总额小于最低消费,则在结账时提示最低消费金额
                BigDecimal consumptionDifference = leastConsumptionAmount.subtract(checkoutInfo.orderTotalAmount);
                String mesText = String.format(
                        I18n.t("<p>当前订单未满足最低消费!</p>") + "<p>桌台最低消费总额：%.2f</p><p>低消差额：%.2f</p><p>是否继续结账?</p>",
                        leastConsumptionAmount, consumptionDifference);
                if (Utils.greaterZero(consumptionDifference)) {
                    // If the user declines the prompt, loading stops and the dialog reports
                    // failure.
                    if (!ConfirmDialog.show(mesText)) {
                        return false;
                    } else {
                        // 将低消差额作为一道菜，默认为一份加到结账项目
                        List<FoodCategoryEntity> foodCategoryBig = GetSqlite.getFoodCategoryService().getFoodCategoryBig();
                        // The first big category is used, with 2 as the fallback when none exist.
                        Integer bigCategory = 2;
                        if (Utils.isNotEmpty(foodCategoryBig)) {
                            bigCategory = foodCategoryBig.get(0).getId();
                        }
                        Boolean orderLowConsumption = ConfigProperties.getOrderLowConsumption();
                        // 是否启动低消差额加入订单项目中
                        if (orderLowConsumption) {
                            OrderItemEntity orderItem = Common.createOrderItem();
                            orderItem.setId(Utils.ZERO);
                            orderItem.setFoodId(Utils.ZERO);
                            orderItem.setFoodName("低消差额[临]");
                            orderItem.setUnit(App.Constant.FOOD_UNIT[0]);
                            orderItem.setPrice(consumptionDifference);
                            orderItem.setOriginalPrice(consumptionDifference);
                            orderItem.setNumber1(Utils.ZERO);
                            orderItem.setDeductProportion(BigDecimal.ZERO);
                            orderItem.setItemType(6);
                            orderItem.setQty(BigDecimal.ONE);
                            orderItem.setAmount(orderItem.getPrice().multiply(orderItem.getQty()).setScale(2, 4));
                            orderItem.setBigCategoryId(bigCategory);
                            orderItem.setOrderId(orderId);
                            orderItem.setCreator(Session.getUserId());
                            orderItem.setSalesmanId(Session.getUserId());
                            orderItems.add(orderItem);
                            // 将服务费清零
                            checkoutInfo.serviceFeeRatio = BigDecimal.ZERO;
                            // 结账总额增加为最低消费
                            checkoutInfo.orderTotalAmount = checkoutInfo.orderTotalAmount.add(orderItem.getAmount());
                        }
                    }
                }
                // Called after checkout, and also when the order turns out to be settled already.
                fun = () -> {
                    MainPanel.changePanel("TableInfoPanel");
                };
                break;
            // 快餐
            case 1:
                // 反结账堂食订单
                if (FoodNewChoosePanel.isAntiCheckout && Utils.ZERO.equals(checkoutOrder.getOrderType())) {
                    String payUnionOrderIds = checkoutOrder.getPayUnionOrderIds();
                    List<Integer> orderIds = new ArrayList<>();
                    if (Utils.isNotEmpty(payUnionOrderIds) && payUnionOrderIds.contains(",")) {
                        orderIds = Arrays.stream(payUnionOrderIds.split(",")).map(value -> {
                            return Utils.parseInteger(value);
                        }).collect(Collectors.toList());
                    } else if (Utils.isNotEmpty(payUnionOrderIds)) {
                        orderIds.add(Utils.parseInteger(payUnionOrderIds));
                    }
                    orderIds.add(checkoutOrder.getId());
                    Map<String, Object> map = Utils.getMap("orderIds", orderIds);
                    map.put("notItemType", 5);
                    //获取合并订单交易所有明细
                    orderItems = GetSqlite.getOrderItemService()
                            .selectByParam(map);
                    //获取合并订单台桌
                    ShopTableEntity shopTableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(checkoutOrder.getTableId());
                    checkoutInfo.checkoutType = checkoutOrder.getOrderType();
                    checkoutInfo.printTitle = String.format(I18n.t("%s:桌号"), shopTableEntity.getTitle());
                    checkoutInfo.tableName = String.format(I18n.t("桌号（%s）"), shopTableEntity.getTitle());
                } else {
                    String brandCode = checkoutOrder.getAutoBrandCode();
                    String prefixText = I18n.t("牌号");
                    // 有牌号时使用牌号名称
                    if (Utils.greaterZero(checkoutOrder.getTableId())) {
                        brandInfo = GetSqlite.getMealBrandService().selectByPrimaryKey(checkoutOrder.getTableId());
                        brandCode = brandInfo.getTitleName();
                    }
                    orderItems = GetSqlite.getOrderItemService().selectByOrderId(orderId);
                    checkoutInfo.checkoutType = checkoutOrder.getOrderType();
                    checkoutInfo.printTitle = String.format("%s:%s", prefixText, brandCode);
                    checkoutInfo.tableName = String.format("%s（%s）", brandCode, prefixText);
                }
                // Anti-checkout takes precedence over partial return for the title and for the
                // caterer recalculation.
                if (FoodNewChoosePanel.isAntiCheckout) {
                    checkoutInfo.title = "反结账 - " + checkoutOrder.getOrderCode();
                } else if (FoodNewChoosePanel.isPartReturnFood) {
                    //如果为部分退菜重新择优中心
                    Integer returnRelatedId = checkoutOrder.getReturnRelatedId();
                    OrderEntity returnOrderEntity = GetSqlite.getOrderService().selectByPrimaryKey(returnRelatedId);
                    // With caterer mode on, queryResponse always starts with every subsidy at
                    // zero, so a partial return without a matching reservation still carries a
                    // zeroed response.
                    if (ConfigProperties.checkCatererModel()) {
                        queryResponse = new CatererElderMealQueryResponse();
                        queryResponse.setOrgname(Session.getShopInfo().getShopName());
                        queryResponse.setOrgid(Session.getShopInfo().getOrgId());
                        queryResponse.setOrgbt(BigDecimal.ZERO);
                        queryResponse.setQtbt(BigDecimal.ZERO);
                        queryResponse.setJdbt(BigDecimal.ZERO);
                        queryResponse.setSqbt(BigDecimal.ZERO);
                        queryResponse.setQxbt(BigDecimal.ZERO);
                        // 当前退款金额
                        BigDecimal itemAmount = orderItems.stream().filter(o -> (Utils.ZERO.equals(o.getNumber1())))
                                .map(OrderItemEntity::getAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
                        itemAmount = itemAmount.abs();
                        //获取退款之前的订单
                        List<CatererReservationOrderDto> catererReservationOrderDtos = GetSqlite.getCatererReservationOrderService().selectByCondition(Utils.getMap("orderCode", returnOrderEntity.getOrderCode()));
                        if (Utils.isNotEmpty(catererReservationOrderDtos) && itemAmount.compareTo(BigDecimal.ZERO) == 1) {
                            CatererReservationOrderDto reservationOrderDto = catererReservationOrderDtos.get(0);
                            List<OrderItemEntity> orderItemEntities = GetSqlite.getOrderItemService().selectOrderItemByOrderId(returnRelatedId);
                            BigDecimal realitymoney = orderItemEntities.stream().filter(o -> (Utils.ZERO.equals(o.getNumber1())))
                                    .map(OrderItemEntity::getAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
                            realitymoney = realitymoney.abs();
                            // The refund ratio is rounded half-up to 2 places before it is used.
                            // For example, 30 refunded of 120 gives 0.25, and 1 of 3 gives 0.33,
                            // not a third.
                            BigDecimal itemRio = itemAmount.divide(realitymoney, 2, 4);
                            //根据身份证号查询
                            Pages<?> pages = new Pages<>();
                            pages.setCurPage(1);
                            // Only one caterer record is requested, and only the first result is
                            // used.
                            pages.setPageSize(1);
                            pages.getParams().put("idCard", reservationOrderDto.getChcp0123());
                            // syncBalance is 1 only when Config.isWuxi is set.
                            pages.getParams().put("syncBalance", Config.isWuxi ? 1 : 0);
                            pages.getParams().put("status", 0);
                            List<CatererDto> catererDtos = MemberCatererSynchronized.catererFind(pages);
                            if (Utils.isNotEmpty(catererDtos)) {
                                catererDto = catererDtos.get(0);
                                queryResponse.setDcidcard(reservationOrderDto.getChce1001());
                                queryResponse.setOrgname(Session.getShopInfo().getShopName());
                                queryResponse.setOrgid(Session.getShopInfo().getOrgId());
                                // Each subsidy from the original reservation is negated and scaled
                                // by the ratio, e.g. 40 × -1 × 0.25 = -10.00. These values replace
                                // the zeros set above only when a reservation, a positive refund
                                // and a caterer are all found.
                                queryResponse.setOrgbt(reservationOrderDto.getChce1028().
                                        multiply(BigDecimal.valueOf(-1)).multiply(itemRio).setScale(2, 4));
                                queryResponse.setQtbt(BigDecimal.ZERO);
                                queryResponse.setJdbt(reservationOrderDto.getChce1018().
                                        multiply(BigDecimal.valueOf(-1)).multiply(itemRio).setScale(2, 4));
                                queryResponse.setSqbt(reservationOrderDto.getChce1019().
                                        multiply(BigDecimal.valueOf(-1)).multiply(itemRio).setScale(2, 4));
                                queryResponse.setQxbt(reservationOrderDto.getChce1017().
                                        multiply(BigDecimal.valueOf(-1)).multiply(itemRio).setScale(2, 4));

                            }
                        }
                    }
                    checkoutInfo.title = "部分退菜 - " + checkoutOrder.getOrderCode();
                } else {
                    checkoutInfo.title = "快餐结账 - " + checkoutOrder.getOrderCode();
                }
                // Every snack path uses the payable amount minus the order discount as the total.
                checkoutInfo.orderTotalAmount = checkoutOrder.getShouldmoney()
                        .subtract(Utils.initValue(checkoutOrder.getDiscountAmount()));
                // 反结账的堂食单结完回堂食界面，快餐界面上的单不动
                fun = Utils.ZERO.equals(checkoutOrder.getOrderType()) ? () -> MainPanel.changePanel("TableInfoPanel") : () -> {
                    SnackTablePanel.instance().clearOrder();
                };
                break;
            // 外卖
            case 2:
                OrderAddressEntity orderAddress = GetSqlite.getOrderAddressService().selectByPrimaryKey(orderId);
                memberPhone = orderAddress.getPhone();
                orderItems = GetSqlite.getOrderItemService().selectByOrderId(orderId);
                String[] takeawayTexts = new String[]{I18n.t("美团"), I18n.t("饿了么"), I18n.t("口碑"), I18n.t("自营")};
                // orderSource must be 3 to 6 to pick one of the four labels; any other value is
                // outside the array.
                checkoutInfo.title = "外卖结账-" + takeawayTexts[checkoutOrder.getOrderSource() - 3];
                checkoutInfo.tableName = " - ";
                checkoutInfo.checkoutType = checkoutOrder.getOrderType();
                checkoutInfo.orderTotalAmount = checkoutOrder.getShouldmoney()
                        .subtract(Utils.initValue(checkoutOrder.getDiscountAmount()));
                if (Utils.greaterZero(checkoutOrder.getPrettyCash())) {
                    checkoutInfo.orderTotalAmount = checkoutOrder.getShouldmoney()
                            .subtract(Utils.initValue(checkoutOrder.getDiscountAmount()));
                }
                fun = () -> {
                    TakeawayOrderPanel.instance().clearOrder();
                };
                break;
        }

        // 结账
        if (checkoutOrder.getStatus().compareTo(Utils.ONE) == 1 && !FoodNewChoosePanel.isAntiCheckout) {
            ConfirmDialog.prompt(I18n.t(
                    "错误! 订单已结账,或则已经被其他管理员操作<br>请在[报表]→[清单]中查看该订单的最终状态!"));
            fun.call();
            return false;
        }
        // Each discountObj may be one JSON object or a JSON array. A leading "[" and the last
        // character are stripped so all entries join into one array, e.g. "[{a},{b}]" and "{c}"
        // become "[{a},{b},{c}]".
        String[] discountObjs = orderItems.stream().filter(i -> Utils.isNotEmpty(i.getDiscountObj())
                && (i.getDiscountPlanId() != null || i.getDiscountUnionId() != null))
                .map(i -> i.getDiscountObj()).toArray(String[]::new);
        if (discountObjs.length > 0) {
            // 去掉每个优惠对象外层的方括号后合并为一个数组
            for (int i = 0; i < discountObjs.length; i++) {
                if (discountObjs[i].startsWith("[")) {
                    discountObjs[i] = discountObjs[i].substring(1, discountObjs[i].length() - 1);
                }
            }
            String discountArr = "[" + String.join(",", discountObjs) + "]";
            List<DiscountObjDto> discount = JSON.parseArray(discountArr, DiscountObjDto.class);
            // 有退菜或部分退菜时,计算活动金额包含类型4
            if (checkoutOrder.getBackOrderCount() != null && checkoutOrder.getBackOrderCount() > 0
                    || FoodNewChoosePanel.isPartReturnFood) {
                checkoutInfo.discountPlanAmount = Utils.bigSum(discount.stream()
                        .filter(d -> d.getType() > 0 && d.getType() <= 4).map(DiscountObjDto::getTotalAmount));
            } else {
                checkoutInfo.discountPlanAmount = Utils.bigSum(discount.stream()
                        .filter(d -> d.getType() > 0 && d.getType() < 4).map(DiscountObjDto::getTotalAmount));
            }
        }
        // 加载优惠,并将优惠金额和抹零金额加回结账总额
        checkoutInfo.loadDiscount();
        // The discount total and the wipe-zero amount are added back and the sum is rounded down
        // to cents. For example, total 95.50, discount 4.00 and wipe-zero 0.50 give 100.00.
        BigDecimal restoredDiscount = checkoutInfo.getDiscountTotalAmount().add(checkoutInfo.wipeZeroAmount);
        checkoutInfo.orderTotalAmount = checkoutInfo.orderTotalAmount.add(restoredDiscount).setScale(2,
                BigDecimal.ROUND_DOWN);
        checkoutInfo.updateCouponAmount();
        logger.debug(String.format("loadDiscount order end: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
        return true;
    }
	private String displayCheck;
 	private boolean checkBox;
	private boolean unCashCheckout;
	private ActionListener checkoutAction;
	private ActionListener preOrderAction;
	private MouseListener manualDiscountListener;
	private MouseListener manualRebateListener;
	private MemberInfoDto memberInfo;
	/**
	 * Any positive value selects the coupon dialog mode; see the coupon search handler.
	 */
	private int couponConfig = 1;
	private BigDecimal totalBtAmount = BigDecimal.ZERO;
	private CatererDeliveryDto catererDeliveryDto;//当前带餐员
	private OtherPaymentDto beforeOtherPayment;//上一次使用的其他支付方式
	private List<WechatCouponUserDto> userCoupons;
	private List<WechatCouponUserDto> selectedList = new ArrayList<>();
	private boolean isPointCredit=false;

	private void initialization() {
		displayCheck = ConfigProperties.getProperty(ConfigPropertiesType.displayCheck.toString());
		checkBox = ConfigProperties.getCheckBox();
		unCashCheckout = ConfigProperties.getUnCashCheckout();
		payButtonAction = new PayButtonActionListener();
		payOtherButtonAction = new PayOtherButtonAction();
		checkoutAction = new CheckoutActionListener();
		preOrderAction = new PreorderActionListener();
		manualDiscountListener = new ManualDiscountListener();
		manualRebateListener = new ManualRebateListener();
		userCoupons = new ArrayList<>();
	}

	/**
	 * Wires every button, field and switch of the dialog. Several handlers trigger one another
	 * through doClick.
	 */
	private void bindListener() {
		List<AbstractButton> payButtons = new ArrayList<>();
		payButtons.add(btnCashPay);
		payButtons.add(btnScanPay);
		payButtons.add(btnMemberPay);
		payButtons.add(btnCatererPay);
		// The other-method button joins the payment button group only when money categories exist.
		List<MoneyCategoryEntity> moneyCategoryEntities = GetSqlite.getMoneyCategoryService().selectAll();
		if (Utils.isNotEmpty(moneyCategoryEntities)) {
			payButtons.add(btnOtherPay);
		}
		payButtons.forEach(b -> b.addActionListener(payButtonAction));
		// Cash is the default selected method.
		payButtonAction.setSelectButton(btnCashPay);
		btnOtherPay.addActionListener(e -> {
			// More than three entries means four methods are already in use, which is the
			// mixed-payment limit.
			if (checkoutInfo.payMethods.size() > 3) {
				MessageDialog.show(I18n.t("最多使用四种混合支付方式!"));
				return;
			}
			setPaySelect();
			BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("");
			// The other-method chooser opens only while some amount is still owed.
			if (surplusPayAmount.compareTo(BigDecimal.ZERO) != 0) {
				OtherPaymentDialog.loadDialog(value -> {
					if (value == null) {
						return;
					}
					if (I18n.t("积分抵现").equals(value.getName()) && memberInfo == null
							&& Utils.ONE.equals(Session.getMemberSetting().getIsOpenPointCredit())) {
						//未选会员时先输入会员号再积分抵现
						JNumberDialog.loadDialog(MainFrame.instance(), I18n.t("请输入会员卡号/手机号/微信卡号"), memberNo -> {
							// Empty input falls back to the card reader. If both are empty, FALSE
							// is returned and no search runs.
							if (Utils.isEmpty(memberNo)) {
								memberNo = CardReaderOperation.cardNumber();
								if (Utils.isEmpty(memberNo)) {
									return Boolean.FALSE;
								}
							}
							// The flag is raised only for the synchronous doClick below, so the
							// member search runs in point-credit mode and the flag is back to
							// false afterwards.
							isPointCredit = true;
							txtSearchMember.setText(memberNo);
							btnMemberSearch.doClick();
							isPointCredit = false;
							return Boolean.TRUE;
						});
					} else if (I18n.t("积分抵现").equals(value.getName()) && memberInfo != null
							&& Utils.ONE.equals(Session.getMemberSetting().getIsOpenPointCredit())) {
						isPointCredit = true;
						memberPointCredit();
						isPointCredit = false;
					} else {
						// Point credit is refused while the member setting has it switched off.
						// The other branches only run when it is on.
						if (I18n.t("积分抵现").equals(value.getName())
								&& Utils.ZERO.equals(Session.getMemberSetting().getIsOpenPointCredit())) {
							MessageDialog.show(I18n.t("会员设置还未开启积分抵现，请登录后台进行会员设置"));
							return;
						}
						OtherPaymentDto otherDto = new OtherPaymentDto();
						otherDto.setPayId(value.getId());
						otherDto.setPayName(value.getName());
						otherDto.setExchange(value.getExchange());
						// Converts the owed amount into the chosen method's units, rounded down to
						// cents. An exchange of zero gives zero units. For example, 10.00 owed at
						// exchange 3 gives 3.33.
						BigDecimal actualAmount = BigDecimal.ZERO.compareTo(otherDto.getExchange())==0?BigDecimal.ZERO:surplusPayAmount.divide(otherDto.getExchange(), 2, BigDecimal.ROUND_DOWN);
						BigDecimal paymentAmount = actualAmount.multiply(otherDto.getExchange()).setScale(2, RoundingMode.DOWN);
						int compareTo = paymentAmount.compareTo(surplusPayAmount);
						// Rounding down can leave the converted amount short. In the example, 3.33
						// × 3 = 9.99 < 10.00, so one cent is added and 3.34 units are charged.
						if (compareTo==-1) {//换算后不足应付金额时补0.01
							actualAmount = actualAmount.add(BigDecimal.valueOf(0.01));
						}
						otherDto.setActualAmount(actualAmount);
						PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
						paymentRecord.setIsScanPay(0);
						// The record carries the full owed amount in the order's currency, while
						// the exchange amount holds the converted units.
						paymentRecord.setPaymentAmount(surplusPayAmount);
						paymentRecord.setPaymentMethod(9);
						paymentRecord.setUnionJsonObj(JSON.toJSONString(otherDto));
						paymentRecord.setOtherMethodName(value.getName());
						paymentRecord.setMethodExchange(otherDto.getExchange());
						paymentRecord.setMethodExchangeAmount(otherDto.getActualAmount());
						checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
						beforeOtherPayment = otherDto;
					}
				});
			}
		});
		lblManualDiscountValue.addMouseListener(manualDiscountListener);
		lblManualRebateValue.addMouseListener(manualRebateListener);
		txtSearchMember.addActionListener(e -> btnMemberSearch.doClick());
		txtSearchCaterer.addActionListener(e -> btnCatererSearch.doClick());
		txtSearchDelivery.addActionListener(e -> btnDeliverySearch.doClick());
		btnMemberSearch.addActionListener(e -> {
			String value = txtSearchMember.getText();
			boolean rightSearch = false;
			if (Utils.isNotEmpty(value)) {
				Boolean checkoutMemberSearch = ConfigProperties.getCheckoutMemberSearch();
				// In last-four mode the input must be exactly 4 characters, and rightSearch tells
				// the lookup to match on the number's tail.
				if (checkoutMemberSearch) {
					//只按会员号后4位查询
					if (value.length() != 4) {
						MessageDialog.show(I18n.t("请输入会员后4位查询号码"));
						return;
					}
					rightSearch = true;
				}
			}
			// An empty field is filled from the card reader. This also happens in last-four mode,
			// because the length check only applies to non-empty input.
			if (Utils.isEmpty(value)) {
				value = CardReaderOperation.cardNumber();
			}
			if (Utils.isNotEmpty(value)) {
				MemberInfoDto findMember = MemberSynchronized.selectMember(value, rightSearch);
				if (findMember != null) {
					if (findMember.isDisabled()) {
						ConfirmDialog.prompt(I18n.t("该会员已经停用!"));
					} else if (findMember.isReturnCard()) {
						ConfirmDialog.prompt(I18n.t("该会员已经退卡!"));
					} else {
						// Only an active, non-returned, non-overdue member is shown. That path
						// returns early, while every other outcome falls through to refocus the
						// field.
						if (!findMember.isOverdue()) {
							memberShow(findMember);
							return;
						}
						ConfirmDialog.prompt(I18n.t("该会员已经过期!"));
					}
				}
			}
			// Queued on the event thread, so focus and selection are applied after the current
			// event and any prompt it opened.
			SwingUtilities.invokeLater(() -> {
				txtSearchMember.requestFocusInWindow();
				txtSearchMember.selectAll();
			});
		});
		btnMemberFace.addActionListener(e -> {
			VoiceTools.speakingText(I18n.t("请对准摄像头"));
			SearchFaceFrame.load(2, null, null, memberInfoDto -> memberShow(memberInfoDto));
		});
		btnCatererCard.addActionListener(e -> {
			if (FoodNewChoosePanel.isPartReturnFood) {
				MessageDialog.show(I18n.t("部分退菜中无需刷卡"));
				return;
			}
			VoiceTools.speakingText("请放置IC卡");
			String value = txtSearchCaterer.getText();
			if (Utils.isEmpty(value)) {
				Boolean open = ConfigProperties.cardReaderOpen();
				if (open) {
					Integer readerModel = ConfigProperties.cardReaderModel();
					JSONObject cardRead = new JSONObject();
					if (Utils.ONE.equals(readerModel)) {
						cardRead = CardReaderOperation.cardReadR500(6);
					} else {
						cardRead = CardReaderOperation.cardRead(6);
					}
					String returnCode = cardRead.getString("returnCode");
					if ("ok".equals(returnCode)) {
						//卡内容为"商户id,卡号"
						String memberCode = cardRead.getString("memberCode");
						// The card text is "merchantId,cardNo". A card from another merchant is
						// rejected. If the read does not return "ok", the value stays empty and is
						// passed on as is.
						String[] split = memberCode.split(",");
						if (!Session.getMerchantId().equals(Utils.parseInteger(split[0]))) {
							MessageDialog.show(I18n.t("非本商户助餐卡，请确认卡信息"));
							return;
						}
						value = split[1];
					}
				} else {
					MessageDialog.show(I18n.t("未启用读卡器"));
				}
			}
			// Mode 1 is an IC card lookup; the ID-card search below uses mode 0.
			catererCardExec(1, value);
		});
		btnCatererSearch.addActionListener(e -> {
			if (FoodNewChoosePanel.isPartReturnFood) {
				MessageDialog.show(I18n.t("部分退菜中无需刷卡"));
				return;
			}
			VoiceTools.speakingText(I18n.t("请放置证件"));
			String value = txtSearchCaterer.getText();
			if (Utils.isEmpty(value)) {
				value = IDCardRead.getIdCardNumber();
			}
			catererCardExec(0, value);
		});
		btnDeliverySearch.addActionListener(e -> {
			VoiceTools.speakingText(I18n.t("请放置证件"));
			String value = txtSearchDelivery.getText();
			if (Utils.isEmpty(value)) {
				value = IDCardRead.getIdCardNumber();
			}
			if (Utils.isNotEmpty(value)) {
				Pages<?> pages = new Pages<>();
				pages.setCurPage(1);
				pages.setPageSize(1);
				pages.getParams().put("idCard", value);
				// levelType 0 limits the lookup to delivery persons, looked up by ID card.
				pages.getParams().put("levelType", 0);
				List<CatererDeliveryDto> catererDeliveryDtos = MemberCatererSynchronized.catererDeliveryFind(pages);
				if (Utils.isNotEmpty(catererDeliveryDtos)) {
					if (1 == catererDeliveryDtos.size()) {
						Boolean[] isTrue = {false};
						if (SystemInfo.isDoubleScreen()) {
							ThreadPool.execute(() -> MemberCatererDeliveryShowFrame.loadFrame("带餐员信息", catererDeliveryDtos.get(0)));
						}
						MemberCatererDeliveryShowDialog.loadDialog("带餐员信息", catererDeliveryDtos.get(0), flag -> {
							isTrue[0] = flag;
							if (flag) {
								catererDeliveryShow(catererDeliveryDtos.get(0));
								// With this flag set, confirming a delivery person immediately
								// starts the caterer ID-card search.
								if (Config.isNantong) {
									btnCatererSearch.doClick();
								}
							}
						}, catererId -> {
							if (catererId != null) {
								CatererDto catererDto = MemberCatererSynchronized.catererFind(catererId);
								MemberCatererShowDialog.loadDialog(catererDto, checkoutInfo.items, response -> queryResponse = response);
								// queryResponse is set only through the dialog callback. When it
								// stays null, the caterer field is reset and the caterer is not
								// shown.
								if (queryResponse == null) {
									txtSearchCaterer.setText("");
									txtSearchCaterer.requestFocus();
									return;
								}
								catererShow(catererDto);
							}
						});
					} else {
						MessageDialog.show(I18n.t("存在多个带餐用户，请输入详细查询条件"));
					}
				} else {
					MessageDialog.show(I18n.t("未找到用户！请检查搜索信息！"));
				}
			}
			txtSearchDelivery.requestFocus();
			txtSearchDelivery.selectAll();
		});
		btnCatererFace.addActionListener(e -> catererFaceExec());
		btnDeliveryFace.addActionListener(e -> {
			VoiceTools.speakingText(I18n.t("请对准摄像头"));
			Boolean[] isTrue = {false};
			SearchFaceFrame.load(1, null, deliveryDto -> {
				Integer type = deliveryDto.getType();
				// Only type 0 counts as a delivery person; any other face match is rejected.
				if (0 != type.intValue()) {
					MessageDialog.show(I18n.t("未查询到带餐员信息"));
					return;
				}
				ThreadPool.execute(() -> MemberCatererDeliveryShowFrame.loadFrame("带餐员信息", deliveryDto));
				MemberCatererDeliveryShowDialog.loadDialog("带餐员信息", deliveryDto, flag -> {
					isTrue[0] = flag;
					if (flag) {
						catererDeliveryShow(deliveryDto);
						if (Config.isNantong) {
							btnCatererSearch.doClick();
						}
					}
				}, catererId -> {
					if (catererId != null) {
						CatererDto catererDto = MemberCatererSynchronized.catererFind(catererId);
						MemberCatererShowDialog.loadDialog(catererDto, checkoutInfo.items, response -> queryResponse = response);
						if (queryResponse == null) {
							txtSearchCaterer.setText("");
							txtSearchCaterer.requestFocus();
							return;
						}
						catererShow(catererDto);
					}
				});
			});
		});
		btnMemberClear.addActionListener(e -> {
			memberInfo = null;
			changeShowPanel(memberSearchPanel);
			// Pay entries "12" and "16" are zeroed along with the member. Coupons are cleared and
			// cash is then selected, so no member-based amount survives.
			checkoutInfo.putPayValue("12", BigDecimal.ZERO);
			btnMemberPay.setText(btnMemberPay.getToolTipText());
			btnMemberPay.setBackground(Color.WHITE);
			checkoutInfo.putPayValue("16", BigDecimal.ZERO);
			btnCouponClear.doClick();
			isPointCredit = false;
			btnCashPay.doClick();
		});
		btnCatererClear.addActionListener(e -> {
			catererDto = null;
			// The caterer subsidy total and query result are reset before the payments are
			// recalculated. The second screen is then refreshed with no caterer data.
			totalBtAmount = BigDecimal.ZERO;
			queryResponse = null;
			changeShowPanel(catererSearchPanel);
			checkoutInfo.putPayValue("7", BigDecimal.ZERO);
			btnCatererPay.setText(btnCatererPay.getToolTipText());
			btnCatererPay.setBackground(Color.WHITE);
			btnCashPay.doClick();
			clearAllPayment();
			if (SystemInfo.isDoubleScreen()) {
				SwingUtilities.invokeLater(() -> ShowFoodFrame.Instance().loadInfo(
						checkoutInfo.shouldAmount.stripTrailingZeros().toPlainString(),
						checkoutInfo.shouldAmount.stripTrailingZeros().toPlainString(), queryResponse));
			}
		});
		btnDeliveryClear.addActionListener(e -> {
			catererDeliveryDto = null;
			changeShowPanel(deliverySearchPanel);
		});
		btnCancel.addActionListener(e -> {
			ConfirmDialog.SelectBtn selectBtn = ConfirmDialog.selectPrompt(null, I18n.t("您确定免单/作废该订单吗?"),
					I18n.t("免 单"), I18n.t("作 废"));
			if (ConfirmDialog.SelectBtn.ONE.equals(selectBtn)) {//免单
				if (PermissionCheckDialog.loadDialog(UserThronesEntity::getIsfree)) {
					Map<String, String> map = new HashMap<>();
					// The map carries the reason out of the callback. An empty reason cancels the
					// free order.
					RefuseOrderDialog.loadDialog(reasonVal1 -> map.put("reason", reasonVal1), I18n.t("免单理由"), 5);
					String reasonVal = map.get("reason");
					if (Utils.isNotEmpty(reasonVal)) {
						// A free order resets the checkout state, deducts the whole order total,
						// and then runs the normal checkout synchronously.
						checkoutInfo.initCheckoutInfo();
						checkoutInfo.deductionAmount = checkoutInfo.orderTotalAmount;
						btnCheckout.doClick();
						if (PermissionCheckDialog.getAuthUserId() != null
								&& !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
							checkoutOrder.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
						}
						Common.addOperateLog(1, "订单-免单", orderId,
								String.format(I18n.t("订单流水号【%s】"), checkoutOrder.getOrderCode()), reasonVal);
					}
				}
			} else if (ConfirmDialog.SelectBtn.TWO.equals(selectBtn)
					&& PermissionCheckDialog.loadDialog(UserThronesEntity::getIscancel)) {//作废
				Map<String, Object> map = Utils.getMap("reason", I18n.t("无理由"));
				RefuseOrderDialog.loadDialog(reasonVal1 -> {
					String remarks = checkoutOrder.getRemarks();
					if (Utils.isNotEmpty(remarks)) {
						remarks = "作废理由：".concat(reasonVal1).concat("-").concat(remarks);
					} else {
						remarks = "作废理由：" + reasonVal1;
					}
					map.put("reason", reasonVal1);
					// For delivery orders (checkoutType 2), one that has been accepted cannot be
					// voided unless its source is 6. Otherwise its address status is set to 9.
					if (checkoutInfo.checkoutType == 2) {
						OrderAddressEntity orderAddress = GetSqlite.getOrderAddressService().selectByPrimaryKey(checkoutOrder.getId());
						if (orderAddress.getStatus().intValue() > 0
								&& Integer.valueOf(6).compareTo(checkoutOrder.getOrderSource()) != 0) {
							ConfirmDialog.prompt(I18n.t("该外卖(非自营外卖)订单已接单无法作废！请联系买家取消订单。"));
							return;
						}
						OrderAddressEntity updateAddress = new OrderAddressEntity();
						updateAddress.setOrderId(checkoutOrder.getId());
						updateAddress.setStatus(9);
						GetSqlite.getOrderAddressService().updateByPrimaryKeySelective(updateAddress);
					}
					if (Utils.isEmpty(unionOrders)) {
						unionOrders = new ArrayList<>();
					}
					checkoutOrder.setRemarks(remarks);
					// The current order is added to the linked orders so the loop below voids the
					// whole group in one pass.
					unionOrders.add(checkoutOrder);
					// One update object is reused for every order, with only the id and time-based
					// fields rewritten per pass. Status 9 marks the order as void.
					OrderEntity updateOrder = new OrderEntity();
					updateOrder.setStatus(9);
					Date date = new Date();
					for (OrderEntity unionOrder : unionOrders) {
						updateOrder.setId(unionOrder.getId());
						updateOrder.setCheckoutTime(date);
						updateOrder.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(date));
						updateOrder.setTableServiceFee(BigDecimal.ZERO);
						updateOrder.setEmployeeId(Session.getUserId());
						updateOrder.setCashPledge(BigDecimal.ZERO);
						updateOrder.setRealitymoney(BigDecimal.ZERO);
						updateOrder.setSmallchange(BigDecimal.ZERO);
						updateOrder.setRemarks(remarks);
						GetSqlite.getOrderService().updateByPrimaryKey(updateOrder);
						ScanCodeOrder.DineInScanCodeOrder(Session.getShopId(), unionOrder.getTableId());
					}
					List<Integer> itemsIds = Utils.toList(orderItems, OrderItemEntity::getId);
					GetSqlite.getOrderItemService().bacthCancelOrder(itemsIds);
					if (checkoutInfo.checkoutType == 0) {
						// The table becomes status 0 when the clear switch is on, and 5 otherwise.
						GetSqlite.getShopTableService().changeTableStauts(tableInfo.getId(), switchClearTable.isON() ? 0 : 5);
					} else if (checkoutInfo.checkoutType == 3) {
						// Joined tables (checkoutType 3) are updated through the join id and the
						// merge change is pushed out.
						GetSqlite.getShopTableService().updateJoinTableAndStatus(tableInfo.getJoinTableId(), switchClearTable.isON() ? 0 : 5);
						JSONArray jsonArray = new JSONArray();
						jsonArray.add(tableInfo.getJoinTableId());
						ScanCodeOrder.pcMergeTable(jsonArray, 1);
					} else if (checkoutInfo.checkoutType == 4) {
						// For checkoutType 4, the main table (id equal to join id) only changes
						// status. A sub-table is deleted only when clearing is on.
						if (tableInfo.getId().equals(tableInfo.getJoinTableId())) {
							GetSqlite.getShopTableService().changeTableStauts(tableInfo.getId(), switchClearTable.isON() ? 0 : 5);
						} else if (switchClearTable.isON()) {
							GetSqlite.getShopTableService().deleted(tableInfo.getId());
							Map<String, Object> params = Utils.getMap("operateStatus", 2);
							params.put("joinTableId", tableInfo.getJoinTableId());
							List<ShopTableEntity> untionTables = GetSqlite.getShopTableService().selectByParams(params);
							Integer mainTable = null;
							// When a single table with operateStatus 2 remains under the join, the
							// join is dissolved by setting join id -999 and status 0 on the main
							// table.
							if (untionTables.size() == 1) {//只剩主桌时解除拼桌
								ShopTableEntity updateTable = new ShopTableEntity();
								updateTable.setId(tableInfo.getJoinTableId());
								updateTable.setOperateStatus(0);
								updateTable.setJoinTableId(-999);
								GetSqlite.getShopTableService().updateByPrimaryKey(updateTable);
								mainTable = 1;
							}
							ScanCodeOrder.pcBreakUpTable(tableInfo.getJoinTableId(), tableInfo.getTitle(), 1, mainTable);
						} else {
							GetSqlite.getShopTableService().changeTableStauts(tableInfo.getId(), 5);
						}
					}
					if (Utils.isNotEmpty(orderItems)) {
						List<OrderItemEntity> cancelOrderItem = new ArrayList<>();
						for (OrderItemEntity orderItem : orderItems) {
							Integer canteenStatus = orderItem.getCanteenStatus();
							// Only items with canteen status below 6 go on the kitchen void
							// ticket, which is printed only for checkoutType 0.
							if (canteenStatus.intValue() < 6) {
								cancelOrderItem.add(orderItem);
							}
						}
						if (Utils.isNotEmpty(cancelOrderItem) && checkoutInfo.checkoutType == 0) {
							Print.printKitchen("作废单", tableInfo.getTitle(), checkoutOrder, cancelOrderItem);
						}
					}
					FoodNewChoosePanel.isAntiCheckout = false;
					Common.addOperateLog(1, "订单-作废", orderId,
							String.format(I18n.t("订单流水号【%s】"), checkoutOrder.getOrderCode()),
							String.valueOf(map.get("reason")));
					// The dialog is disposed before the caller's callback runs.
					dispose();
					fun.call();
				}, I18n.t("作废理由"), 1);
			}
		});
		btnDeductionPay.addActionListener(e -> {
			if (ConfirmDialog.show(I18n.t("你确定要将该笔订单免单！"))
					&& PermissionCheckDialog.loadDialog(UserThronesEntity::getIsfree)) {
				checkoutInfo.initCheckoutInfo();
				checkoutInfo.deductionAmount = checkoutInfo.orderTotalAmount;
				btnCheckout.doClick();
				if (PermissionCheckDialog.getAuthUserId() != null
						&& !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
					checkoutOrder.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
				}
				Common.addOperateLog(1, "订单-免单", orderId,
						String.format(I18n.t("订单流水号【%s】"), checkoutOrder.getOrderCode()));
			}
		});
		btnArrearsPay.addActionListener(e -> OrderArrearsDialog.loadDialog(companyId -> {
			// Arrears replaces any mixed payment with a single method-11 record. That record
			// covers the full should-amount and is charged to the chosen company.
			checkoutInfo.payMethods.clear();
			checkoutInfo.calc();
			checkoutInfo.companyId = companyId;
			PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
			paymentRecord.setPaymentMethod(11);
			paymentRecord.setPaymentAmount(checkoutInfo.shouldAmount);
			paymentRecord.setPartyId(checkoutInfo.companyId);
			paymentRecord.setIsScanPay(0);
			checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
			btnCheckout.doClick();
		}));
		txtPayAmount.getDocument().addDocumentListener(new PaymentDocumentListener());
		txtPayAmount.addActionListener(e -> {
			JTextField source = (JTextField) e.getSource();
			String payAmount = source.getText();
			int checkResult = Common.checkPaycode(payAmount);
			// -2 runs checkout, -1 is ignored, and any other result is treated as a payment code.
			switch (checkResult) {
				case -2:
					btnCheckout.doClick();
					break;
				case -1:
					break;
				default:
					//输入的是付款码：付款码不是金额，金额框改回剩余应付，扫码时记成的金额去掉
					String selectPayCode = payButtonAction.getSelected().getName();
					txtPayAmount.setText(checkoutInfo.getSurplusPayAmount(selectPayCode).toString());
					checkoutInfo.putPayValue(selectPayCode, BigDecimal.ZERO);
					StoreSettingDto storeSetting = Session.getStoreSetting();
					// Saobei, when enabled, handles every code type before the WeChat (0) and
					// Alipay (2) checks.
					if (storeSetting.isOpenSaobeiPay()) {
						saobeiPaymentHandle(payAmount);
						break;
					}
					if (Session.getStoreSetting().isOpenWechatPay() && checkResult == 0) {
						wechatPaymentHandle(payAmount);
						break;
					}
					if (Session.getStoreSetting().isOpenAliPay() && checkResult == 2) {
						aliPaymentHandle(payAmount);
					}
					break;
			}
		});
		btnCheckout.addActionListener(checkoutAction);
		btnReadyOrder.addActionListener(preOrderAction);
		btnCouponSearch.addActionListener(e -> {
			String text = txtSearchCoupon.getText();
			// The field is cleared before the search, so the typed text is only held in the local.
			txtSearchCoupon.setText("");
			// A positive couponConfig uses the multi-select coupon dialog, with member id 0 when
			// no member is chosen. Otherwise a single typed code is looked up.
			if (Utils.greaterZero(couponConfig)) {
				Integer memberId = memberInfo != null ? memberInfo.getMemberId().intValue() : 0;
				// The dialog previews on a copy of the lines, so 取消 leaves the window's own lines as they were.
				MemberCouponDialog.loadDialog(memberId, getOrderAmount(), Utils.deepCopy(checkoutInfo.items), sumFullDiscountAmount(),
						selectedList, couponList -> {
					// The dialog result replaces the whole selection. Coupons are applied to items
					// before the coupon amount is computed and the payments are reset.
					selectedList.clear();
					selectedList.addAll(couponList);
					checkoutInfo.handleWechatCoupon();
					checkoutInfo.handleOrderItem(orderItems);
					checkoutInfo.calcCouponAmount();
					clearAllPayment();
				}, this, text);
			} else {
				if (Utils.isEmpty(text)) {
					return;
				}
				BaseDto couponResult = WechatCouponSynchronized.findWechatCoupon(text);
				if (couponResult.isSuccess()) {
					WechatCouponUserDto wechatCouponUser = couponResult.getObject(WechatCouponUserDto.class);
					CheckoutCouponResult checkResult = checkCoupon(wechatCouponUser);
					if (checkResult.getCode() < 0) {
						MessageDialog.show(checkResult.getMessage());
						return;
					}
					// Only one typed coupon is held at a time.
					userCoupons.clear();
					userCoupons.add(wechatCouponUser);
					checkoutInfo.handleWechatCoupon();
					checkoutInfo.handleOrderItem(orderItems);
					checkoutInfo.calcCouponAmount();
					setLblCouponInfo(wechatCouponUser);
					changeShowPanel(couponInfoPanel);
					clearAllPayment();
				} else {
					MessageDialog.show(couponResult.getMsgString());
				}
			}
		});
		txtSearchCoupon.addActionListener(e -> btnCouponSearch.doClick());
		btnCouponClear.addActionListener(e -> {
			txtSearchCoupon.setText("");
			changeShowPanel(couponSearchPanel);
			userCoupons.clear();
			checkoutInfo.clearCoupons();
			checkoutInfo.handleOrderItem(orderItems);
			updateOrderPanelInfo();
		});
		btnCouponClear2.addActionListener(e -> {
			selectedList.clear();
			checkoutInfo.handleWechatCoupon();
			checkoutInfo.handleOrderItem(orderItems);
			checkoutInfo.calcCouponAmount();
			clearAllPayment();
		});
		btnPrev.addActionListener(e -> {
			JScrollBar scrollBar = scrollCouponButtonPane.getHorizontalScrollBar();
			if (scrollBar != null) {
				// Scrolls by one visible panel width.
				scrollBar.setValue(scrollBar.getValue() - couponsButtonPanel.getWidth());
			}
		});
		btnNext.addActionListener(e -> {
			JScrollBar scrollBar = scrollCouponButtonPane.getHorizontalScrollBar();
			if (scrollBar != null) {
				scrollBar.setValue(scrollBar.getValue() + couponsButtonPanel.getWidth());
			}
		});
		switchPrintOrder.addSwitchListener(new SwitchListener() {
			@Override
			public void on(ActionEvent e) {
				isPrint = true;
			}

			@Override
			public void off(ActionEvent e) {
				isPrint = false;
			}
		});
		switchClearTable.addSwitchListener(new SwitchListener() {
			@Override
			public void on(ActionEvent e) {
				isClearTable = true;
			}

			@Override
			public void off(ActionEvent e) {
				isClearTable = false;
			}
		});
	}

    /**
     * Binds the payment buttons and the input shortcuts. It reads the fields directly, so every
     * field must be created before this runs.
     */
    public void bindHotKey() {

        Common.bindHotKey(this.btnCashPay, "Checkout-cash");
        Common.bindHotKey(this.btnScanPay, "Checkout-scan");
        Common.bindHotKey(this.btnUnionPay, "Checkout-union");
        Common.bindHotKey(this.btnAiliPay, "Checkout-aliPay");
        Common.bindHotKey(this.btnWechatPay, "Checkout-weChatPay");
        Common.bindHotKey(this.btnOtherPay, "Checkout-other");
        Common.bindHotKey(this.btnArrearsPay, "Checkout-arrears");
        Common.bindHotKey(this.btnFacePay, "Checkout-free");
        Common.bindHotKey(this.btnCancel, "Checkout-viewOrder");

        Common.bindHotKey(this.btnCheckout, "Checkout-checkout", Session.getHotKey("Checkout-checkout"), new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The shortcut only acts while the pay-amount field has focus. The event is
                // rebuilt with btnCheckout as its source, so checkoutAction handles it as if the
                // button had been clicked.
                if (txtPayAmount.isFocusOwner()) {
                    ActionEvent event = new ActionEvent(btnCheckout, ActionEvent.ACTION_PERFORMED, e.getActionCommand());
                    checkoutAction.actionPerformed(event);
                }

            }
        });

        this.btnCashPay.setToolTipText(this.btnCashPay.getText());
        this.btnMemberPay.setToolTipText(this.btnMemberPay.getText());
        this.btnCatererPay.setToolTipText(this.btnCatererPay.getText());
        this.btnScanPay.setToolTipText(this.btnScanPay.getText());
        this.btnUnionPay.setToolTipText(this.btnUnionPay.getText());
        this.btnAiliPay.setToolTipText(this.btnAiliPay.getText());
        this.btnWechatPay.setToolTipText(this.btnWechatPay.getText());
        this.btnOtherPay.setToolTipText(this.btnOtherPay.getText());
        this.btnDeductionPay.setToolTipText(this.btnDeductionPay.getText());
        this.btnFacePay.setToolTipText(this.btnFacePay.getText());
        this.btnOtherPay.setToolTipText(this.btnOtherPay.getText());

        //手动优惠提交快捷键
        Common.bindHotKey(this.lblManualDiscountValue, "Checkout-manualDiscount", Session.getHotKey("Checkout-manualDiscount"), new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Pressing the shortcut runs the same listener as clicking the label. It passes a
                // synthetic press event whose source is the label.
                MouseEvent mouseEvent = new MouseEvent(lblManualDiscountValue, 0, 0, 0, 0, 0, 0, true);
                manualDiscountListener.mousePressed(mouseEvent);
            }
        });

        //手动折扣提交快捷键
        Common.bindHotKey(this.lblManualRebateValue, "Checkout-manualRebate", Session.getHotKey("Checkout-manualRebate"), new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                MouseEvent mouseEvent = new MouseEvent(lblManualRebateValue, 0, 0, 0, 0, 0, 0, true);
                manualRebateListener.mousePressed(mouseEvent);
            }
        });

        Common.bindHotKey(this.txtSearchMember, "Checkout-searchMember", Session.getHotKey("Checkout-searchMember"), new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (txtSearchMember.isVisible() && !txtSearchMember.isFocusOwner()) {
                    // Focus and select-all are deferred to the event queue, so they run after the
                    // key event that triggered them has finished.
                    SwingUtilities.invokeLater(() -> {
                        txtSearchMember.requestFocusInWindow();
                        txtSearchMember.selectAll();
                    });
                }
            }
        });
    }

    //更新订单面板信息
    private void updateOrderPanelInfo() {
        // The previous full-reduction result is cleared before calc(). Thresholds are then checked
        // against an amount that has not already been reduced by an earlier pass.
        this.checkoutInfo.fullReductionAmount = BigDecimal.ZERO;
        this.checkoutInfo.fullReductionName = "";
        this.checkoutInfo.calc();

        // Subsidies are added only when a caterer is set, there is something left to pay and a
        // query response exists.
        if (this.catererDto != null && checkoutInfo.shouldAmount.compareTo(BigDecimal.ZERO) != 0&&queryResponse != null) {

            BigDecimal orgbt = queryResponse.getOrgbt();
            BigDecimal jdbt = queryResponse.getJdbt();
            BigDecimal sqbt = queryResponse.getSqbt();
            BigDecimal qtbt = queryResponse.getQtbt();
            BigDecimal qxbt = queryResponse.getQxbt();
            //补贴总额
            this.totalBtAmount = orgbt.add(jdbt).add(sqbt).add(qtbt).add(qxbt);

            // payMethods is keyed by the method code as a string. Each pass replaces the earlier
            // record for that code instead of adding a second one.
            if (orgbt != null) {
                PaymentRecordEntity orgRecord = new PaymentRecordEntity();
                orgRecord.setIsScanPay(0);
                orgRecord.setPaymentAmount(orgbt);
                orgRecord.setPaymentMethod(Utils.parseInteger("17"));
                orgRecord.setUnionJsonObj(JSON.toJSONString(queryResponse));
                this.checkoutInfo.payMethods.put(orgRecord.getPaymentMethod().toString(), orgRecord);
            }
            // These three parts are combined into one record, e.g. 2 + 1 + 1 = 4. qtbt gets its
            // own record below and orgbt has the one above.
            BigDecimal totalBt = jdbt.add(sqbt).add(qxbt);
            if (totalBt != null) {
                PaymentRecordEntity catererRecord = new PaymentRecordEntity();
                catererRecord.setIsScanPay(0);
                catererRecord.setPaymentAmount(totalBt);
                catererRecord.setPaymentMethod(Utils.parseInteger("18"));
                catererRecord.setUnionJsonObj(JSON.toJSONString(queryResponse));
                this.checkoutInfo.payMethods.put(catererRecord.getPaymentMethod().toString(), catererRecord);
            }
            // The qtbt record is added only when qtbt is strictly greater than zero. A zero or
            // negative amount adds no record.
            if (qtbt.compareTo(BigDecimal.ZERO) == 1) {
                PaymentRecordEntity abcRecord = new PaymentRecordEntity();
                abcRecord.setIsScanPay(0);
                abcRecord.setPaymentAmount(qtbt);
                abcRecord.setPaymentMethod(Utils.parseInteger("19"));
                abcRecord.setUnionJsonObj(JSON.toJSONString(queryResponse));
                this.checkoutInfo.payMethods.put(abcRecord.getPaymentMethod().toString(), abcRecord);
            }
            // Recalculated so shouldAmount reflects the subsidy records just added.
            this.checkoutInfo.calc();
        }

        //满减金额
        if (this.fullDiscountMap.keySet().size() > 0) {
            // The threshold is tested on the amount before the coupon. For example, should-pay 80
            // plus coupon 20 gives 100, which meets a threshold of 100.
            BigDecimal shouldMoney = checkoutInfo.shouldAmount.add(Utils.initValue(checkoutInfo.couponAmount));

            // When a coupon is used, a tier also needs the remaining should-pay to cover its
            // discount. With should-pay 15, a tier that takes off 20 is skipped even if its
            // threshold is met.
            List<BigDecimal> collect = Utils.greaterZero(checkoutInfo.couponAmount)
                    ? this.fullDiscountMap.keySet().stream().filter(b -> shouldMoney.compareTo(b) >= 0 && checkoutInfo.shouldAmount.compareTo(this.fullDiscountMap.get(b).getDiscountAmount()) >= 0).collect(Collectors.toList())
                    : this.fullDiscountMap.keySet().stream().filter(b -> shouldMoney.compareTo(b) >= 0).collect(Collectors.toList());

            if (Utils.isNotEmpty(collect)) {
                // Only one promotion is applied: the one with the highest threshold that
                // qualifies.
                BigDecimal max = Collections.max(collect);
                FullReductionPromotionEntity fullReductionPromotionEntity = this.fullDiscountMap.get(max);
                this.checkoutInfo.fullReductionAmount = fullReductionPromotionEntity.getDiscountAmount();
                this.checkoutInfo.fullReductionName = fullReductionPromotionEntity.getPromotionName();
                // Recalculated so the totals include the chosen reduction.
                this.checkoutInfo.calc();
            }

        }

        // The breakdown is rendered as an HTML table in a label. Each adjustment adds a row only
        // when it is non-zero.
        StringBuffer discountInfoStr = new StringBuffer("<html><table style=\"padding:3px\">");
        discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">菜品总金额:</td><td>%s</td></tr>")
                , this.checkoutInfo.orderTotalAmount));

        //菜品促销优惠
        if (Utils.notToZero(this.checkoutInfo.salesPromotionAmount)) {

            // A positive amount is shown with a leading "- ". A negative amount is shown as its
            // absolute value with no sign.
            discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">菜品促销优惠:</td><td style=\"color:blue;\">%s</td></tr>")
                    , Utils.greaterZero(this.checkoutInfo.salesPromotionAmount)
                            ? "- " + this.checkoutInfo.salesPromotionAmount
                            : this.checkoutInfo.salesPromotionAmount.abs()));
        }

        //销售减免
        if (Utils.notToZero(this.checkoutInfo.manualFoodRebateAmount)) {

            discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">菜品销售优惠:</td><td style=\"color:blue;\">%s</td></tr>")
                    , Utils.greaterZero(this.checkoutInfo.manualFoodRebateAmount)
                            ? "- " + this.checkoutInfo.manualFoodRebateAmount
                            : this.checkoutInfo.manualFoodRebateAmount.abs()));
        }

        if (Utils.notToZero(this.checkoutInfo.manualDiscountAmount)) {

            discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">手动优惠:</td><td>%s</td></tr>")
                    , Utils.greaterZero(this.checkoutInfo.manualDiscountAmount)
                            ? "- " + this.checkoutInfo.manualDiscountAmount
                            : this.checkoutInfo.manualDiscountAmount.abs()));
        }

        if (Utils.notToZero(this.checkoutInfo.manualRebateAmount)) {

            discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">手动折扣:</td><td>%s</td></tr>")
                    , Utils.greaterZero(this.checkoutInfo.manualRebateAmount)
                            ? "- " + this.checkoutInfo.manualRebateAmount
                            : this.checkoutInfo.manualRebateAmount.abs()));
        }

        if (Utils.notToZero(this.checkoutInfo.memberDiscountAmount)) {

            discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">会员优惠:</td><td style=\"color:green;\">%s</td></tr>")
                    , Utils.greaterZero(this.checkoutInfo.memberDiscountAmount)
                            ? "- " + this.checkoutInfo.memberDiscountAmount
                            : this.checkoutInfo.memberDiscountAmount.abs()));
        }

        //助餐等级优惠
        if (Utils.notToZero(this.checkoutInfo.catererLevelAmount)) {

            discountInfoStr.append(String.format("<tr><td style=\"width:150px\">助餐等级优惠::</td><td style=\"color:green;\">%s</td></tr>"
                    , Utils.greaterZero(this.checkoutInfo.catererLevelAmount)
                            ? "- " + this.checkoutInfo.catererLevelAmount
                            : this.checkoutInfo.catererLevelAmount.abs()));
        }

        //优惠券
        if (Utils.notToZero(this.checkoutInfo.couponDiscountAmount)) {

            discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">优惠券:</td><td style=\"color:magenta;\">%s</td></tr>")
                    , Utils.greaterZero(this.checkoutInfo.couponDiscountAmount)
                            ? "- " + this.checkoutInfo.couponDiscountAmount
                            : this.checkoutInfo.couponDiscountAmount.abs()));
        }

        // The coupon widgets are hidden first and shown again only when the coupon amount is
        // positive. A stale value from an earlier pass is not left on screen.
        this.lblCouponAmountValue.setVisible(false);
        this.btnCouponClear2.setVisible(false);

        if (Utils.greaterZero(this.checkoutInfo.couponAmount)) {
            this.lblCouponAmountValue.setVisible(true);
            this.lblCouponAmountValue.setText(this.checkoutInfo.couponAmount.toString());
            this.btnCouponClear2.setVisible(true);
        }

        if (Utils.notToZero(this.checkoutInfo.tableServiceFee)) {
            // The rate comes from the table's service fee, and "%%" prints a literal percent sign.
            // For example, fee 10 gives "(10%)".
            discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">桌台服务费(%s%%):</td><td>%s</td></tr>")
                    , Utils.toString(this.tableInfo.getServiceFee().doubleValue()), this.checkoutInfo.tableServiceFee));
        }

        //抹零
        if (Utils.notToZero(this.checkoutInfo.wipeZeroAmount)) {
            // For a negative value, x - x - x equals -x. So -0.30 is shown as "+ 0.30".
            String removeAmountText = Utils.greaterZero(this.checkoutInfo.wipeZeroAmount) ?
                    "- " +
                            this.checkoutInfo.wipeZeroAmount
                    :
                    "+ " + this.checkoutInfo.wipeZeroAmount.subtract(this.checkoutInfo.wipeZeroAmount).subtract(this.checkoutInfo.wipeZeroAmount);

            discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">抹零:</td><td>%s</td></tr>"), removeAmountText));
        }

        if (Utils.notToZero(this.checkoutInfo.fullReductionAmount)) {
            discountInfoStr.append(String.format("<tr><td style=\"width:150px\">%s:</td><td>- %s</td></tr>"
                    , this.checkoutInfo.fullReductionName, this.checkoutInfo.fullReductionAmount));
        }

        discountInfoStr.append(String.format(I18n.t("<tr><td style=\"width:150px\">应付金额:</td><td style=\"color:orange;\">%s</td></tr>")
                , this.checkoutInfo.shouldAmount));
        discountInfoStr.append("</table></html>");
        this.lblDiscountInfo.setText(discountInfoStr.toString());

        //找零
        this.lblChangeAmount.setText(String.format(I18n.t("<html><div>找零&nbsp;<span style=\"color:orange;font-weight:bold\">%s</span><div></html>")
                , Utils.toString(this.checkoutInfo.changeAmount)));

        this.lblRealAmount.setText(String.valueOf(this.checkoutInfo.realPayAmount));
        this.lblShouldPayAmount.setText(String.valueOf(this.checkoutInfo.shouldAmount));

        StringBuilder paymentTextHtml = new StringBuilder("<html><div>");
        // The value column starts with the same HTML prefix as the text column.
        StringBuilder paymentValueHtml = new StringBuilder(paymentTextHtml.toString());

        // Every payment record adds exactly one paragraph to each label. This keeps names and
        // amounts on matching rows.
        for (PaymentRecordEntity entity : this.checkoutInfo.payMethods.values()) {

            //其他方式
            if (entity.getPaymentMethod().equals(9) && Utils.isNotEmpty(entity.getOtherMethodName())) {

                paymentTextHtml.append(String.format("<p style=\"padding-bottom:1px;padding-bottom:0;%s\">"
                        , payamountFootSize))
                        .append(String.format(I18n.t("%s(汇率:%s)"), entity.getOtherMethodName()
                                , entity.getMethodExchange().stripTrailingZeros().toPlainString()))
                        .append("</p>");

                paymentValueHtml.append(String.format("<p style=\"padding-bottom:1px;padding-bottom:0;%s\">"
                        , payamountFootSize))
                        .append(entity.getMethodExchangeAmount())
                        .append("</p>");

                //押金
            } else if (entity.getPaymentMethod().equals(15)) {

                paymentTextHtml.append(String.format("<p style=\"padding-bottom:1px;padding-bottom:0;%s\">"
                        , payamountFootSize))
                        .append(
                                String.format(I18n.t("押金(%s)"), entity.getOtherMethodName())
                        )
                        .append("</p>");

                paymentValueHtml.append(String.format("<p style=\"padding-bottom:1px;padding-bottom:0;%s\">"
                        , payamountFootSize))
                        .append(entity.getPaymentAmount())
                        .append("</p>");

                //积分
            } else if (entity.getPaymentMethod().equals(Utils.parseInteger("16"))) {

                paymentTextHtml.append(String.format("<p style=\"padding-bottom:1px;padding-bottom:0;%s\">"
                        , payamountFootSize))
                        .append(String.format(I18n.t("%s(积分:%s)")
                                , Common.PAY_MOTHOD_TEXT.get(entity.getPaymentMethod())
                                , entity.getMethodExchangeAmount().stripTrailingZeros().toPlainString()))
                        .append("</p>");

                paymentValueHtml.append(String.format("<p style=\"padding-bottom:1px;padding-bottom:0;%s\">"
                        , payamountFootSize))
                        .append(entity.getPaymentAmount())
                        .append("</p>");

            } else if (entity.getPaymentMethod().equals(Utils.parseInteger("-1"))) {

                paymentTextHtml.append(String.format("<p style=\"padding-bottom:1px;padding-bottom:0;%s\">", payamountFootSize));

                paymentTextHtml.append(entity.getOtherMethodName()).append("</p>");
                paymentValueHtml.append(String.format("<p style=\"padding-bottom:1px;padding-bottom:0;%s\">", payamountFootSize))
                        .append(entity.getPaymentAmount())
                        .append("</p>");

            } else {

                paymentTextHtml.append(String.format("<p style=\"padding-bottom:1px;padding-bottom:0;%s\">"
                        , payamountFootSize))
                        .append(Common.PAY_MOTHOD_TEXT.get(entity.getPaymentMethod()))
                        .append("</p>");

                paymentValueHtml.append(String.format("<p style=\"padding-bottom:1px;padding-bottom:0;%s\">"
                        , payamountFootSize))
                        .append(entity.getPaymentAmount())
                        .append("</p>");
            }
        }

        this.lblPayMethodsText.setText(paymentTextHtml.toString());
        this.lblPayMethodsValue.setText(paymentValueHtml.toString());

        // The detail table is refreshed last, after all totals are final.
        this.detailTable.search();

    }

    /**
     * Builds the lookup key for an order item. If the size id is null, 0 or equal to the food id,
     * the key is the food id plus "_". Food 12 with size 0 gives "12_", and food 12 with size 34
     * gives "_34". foodId must not be null, because equals is called on it first.
     */
    public String getKey(OrderItemEntity entity) {

        Integer foodId = entity.getFoodId();
        Integer foodSizeId = entity.getFoodSizeId();
        if (foodId.equals(foodSizeId)) {
            return entity.getFoodId() + "_";
        } else if (entity.getFoodSizeId() == null||entity.getFoodSizeId() == 0) {
            return  entity.getFoodId() + "_";
        } else {
            return  "_" +entity.getFoodSizeId();
        }
    }

    //按优惠类型重算金额，并统一标记为类型 8
    public void discountHandle(DiscountObjDto d, BigDecimal originalPrice, BigDecimal price) {

        BigDecimal totalAmount = null;
        switch (d.getType()) {
            case 0:
            case 20:
                // Quantity times price is truncated to two decimals, never rounded up. For
                // example, 3 × 3.335 = 10.005 becomes 10.00.
                totalAmount = d.getQuantity().multiply(price).setScale(2, RoundingMode.DOWN);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // The result is the original amount minus the current total, so it holds the
                // discount rather than the amount due. For example, 2 × 10 - 16 = 4.
                totalAmount = d.getQuantity().multiply(originalPrice).subtract(d.getTotalAmount());
                break;
            // Any other type leaves totalAmount null, and that null is stored below.
            default:
                break;
        }

        d.setType(8);
        d.setTotalAmount(totalAmount);
    }

	public List<EmployeeCommissionEntity> calcEmployeeCommission(Map<Integer,List<DiscountObjDto>> finalDiscountObjVal, Date nowDate) {
		List<EmployeeCommissionEntity> employeeCommissions = new ArrayList<>();
		Map<Integer, Integer> orderIdMap = new HashMap<Integer, Integer>();
		for (OrderItemEntity orderItem : orderItems) {
			// Only a positive salesman id earns commission. The map goes from order item id to
			// salesman id.
			if (orderItem.getSalesmanId() != null && orderItem.getSalesmanId().compareTo(Utils.ZERO) > 0) {
				orderIdMap.put(orderItem.getId(), orderItem.getSalesmanId());
			}
		}
		Map<String,Object> params = new HashMap<>();
		List<Integer> itemFoodIds = Utils.toList(orderItems, OrderItemEntity::getFoodId);
		params.put("foodIds", itemFoodIds);
		params.put("commissionFood", "commissionFood");
		List<FoodDto> foods = GetSqlite.getFoodService().selectByParams(params);
		// Duplicate food ids keep the first entry. A ratio is copied through double before
		// becoming a BigDecimal.
		Map<Integer, BigDecimal> deductFood = foods.stream().filter(f -> Utils.greaterZero(f.getDeduct())).collect(Collectors.toMap(FoodEntity::getId, FoodEntity::getDeduct, (o, o2) -> o));
		Map<Integer, BigDecimal> ratioFood = foods.stream().filter(f -> Utils.greaterZero(f.getRatio())).collect(Collectors.toMap(FoodEntity::getId, f -> BigDecimal.valueOf(f.getRatio().doubleValue()), (o, o2) -> o));
		if (foods.size() > 0) {
			List<Integer> foodIds = Utils.toList(foods, FoodEntity::getId);
			orderItems.stream().filter(i ->
					Utils.greaterZero(i.getCalcFreeNum()) && foodIds.contains(i.getFoodId())).forEach(i -> {
				boolean isRatio = ratioFood.containsKey(i.getFoodId());
				boolean isDeduct = deductFood.containsKey(i.getFoodId());
				List<DiscountObjDto> discountObjs = finalDiscountObjVal.get(i.getId());
				// With no discount, ratio commission wins over deduct when a food has both. Inside
				// the discount loop below, deduct wins instead.
				if (Utils.isEmpty(discountObjs) && Utils.isEmpty(i.getDiscountObj())  && isRatio && orderIdMap.get(i.getId()) != null) {
					EmployeeCommissionEntity commission = createCommission(1, ratioFood.get(i.getFoodId()),
							i.getCalcFreeNum(), i.getAmount(), i.getId(), nowDate, orderIdMap.get(i.getId()));
					employeeCommissions.add(commission);
					return;
				}
				if (Utils.isEmpty(discountObjs) && Utils.isEmpty(i.getDiscountObj()) && isDeduct && orderIdMap.get(i.getId()) != null) {
					EmployeeCommissionEntity commission = createCommission(0, deductFood.get(i.getFoodId()),
							i.getCalcFreeNum(), i.getAmount(), i.getId(), nowDate, orderIdMap.get(i.getId()));
					employeeCommissions.add(commission);
					return;
				}
				if (Utils.isEmpty(discountObjs) && Utils.isNotEmpty(i.getDiscountObj())) {
					String discountObjCopy = i.getDiscountObj();
					// A stored single JSON object is wrapped as a one-element array so parseArray
					// accepts both shapes.
					if (discountObjCopy.startsWith("{")) {
						discountObjCopy = String.format("[%s]",discountObjCopy);
					}
					discountObjs = JSON.parseArray(discountObjCopy,DiscountObjDto.class);
				}
				// Items without any discount entry stop here. Items with discounts but no salesman
				// still run the loop, but add no commission.
				if (Utils.isEmpty(discountObjs)) {
					return;
				}
				BigDecimal effectiveQuantity = i.getCalcFreeNum();
				for (DiscountObjDto d : discountObjs) {
					// Only types 0 and 2–6 produce commission. Any other type only skips the
					// entry.
					switch (d.getType()) {
					case 0:
						int type = isDeduct ? 0 : 1;
						BigDecimal typeValue = isDeduct ? deductFood.get(i.getFoodId()) : ratioFood.get(i.getFoodId());
						// Deduct commission is based on the undiscounted line value. Ratio
						// commission is based on the value after the discount. Example: price 10,
						// add cost 2, quantity 3, discount total 6 gives 36 for deduct and 30 for
						// ratio.
						BigDecimal salesAmount = isDeduct ? i.getPrice().add(i.getAddCost()).multiply(d.getQuantity()) :
								i.getPrice().add(i.getAddCost()).multiply(d.getQuantity()).subtract(d.getTotalAmount());
						if (orderIdMap.get(i.getId()) != null) {
							EmployeeCommissionEntity commission = createCommission(type, typeValue,
									d.getQuantity(),
									salesAmount.setScale(2,RoundingMode.DOWN), i.getId(), nowDate,
									orderIdMap.get(i.getId()));
							employeeCommissions.add(commission);
						}
						effectiveQuantity = effectiveQuantity.subtract(d.getQuantity());
						break;
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
						int type2 = isDeduct ? 0 : 1;
						BigDecimal typeValue2 = isDeduct ? deductFood.get(i.getFoodId()) : ratioFood.get(i.getFoodId());
						if (orderIdMap.get(i.getId()) != null) {
							EmployeeCommissionEntity commission = createCommission(type2, typeValue2,
									d.getQuantity(),
									i.getOriginalPrice().add(i.getAddCost()).multiply(d.getQuantity()).subtract(d.getTotalAmount()).setScale(2,RoundingMode.DOWN), i.getId(), nowDate,
									orderIdMap.get(i.getId()));
							employeeCommissions.add(commission);
						}
						effectiveQuantity = effectiveQuantity.subtract(d.getQuantity());
						break;
					}
				}
			});
		}
		return employeeCommissions;
	}

	public void catererCardExec(Integer type,String value) {
		if (Utils.isNotEmpty(value)) {
			Pages<?> pages = new Pages<>();
			pages.setCurPage(1);
			pages.setPageSize(1);
			// Type 0 looks up by ID card. Any other type does a free-text search. Only the first
			// match of a one-row page is used.
			if (0 == type) {
				pages.getParams().put("idCard", value);
			} else {
				pages.getParams().put("search", value);
			}
			pages.getParams().put("syncBalance", Config.isWuxi ? 1 : 0);
			pages.getParams().put("status", 0);
			List<CatererDto> catererDtos = MemberCatererSynchronized.catererFind(pages);
			if (Utils.isNotEmpty(catererDtos)) {
				CatererDto dto = catererDtos.get(0);
				// When a delivery person is chosen, the caterer's deliveryIds must contain that
				// delivery's id, or the lookup is refused.
				if (catererDeliveryDto != null) {
					String deliveryIds = dto.getDeliveryIds();
					if (!Utils.isNotEmpty(deliveryIds)) {
						MessageDialog.show(I18n.t("该带餐员无权限为该老人带餐，请重试"));
						// In the Nantong configuration, every failed lookup also clears the chosen
						// delivery person.
						if (Config.isNantong) {
							btnDeliveryClear.doClick();
						}
						return;
					}
					if (!deliveryIds.contains(String.valueOf(catererDeliveryDto.getId()))) {
						MessageDialog.show(I18n.t("该带餐员无权限为该老人带餐，请重试"));
						if (Config.isNantong) {
							btnDeliveryClear.doClick();
						}
						return;
					}
				}
				// queryResponse is only checked after loadDialog returns. If it is null, no
				// caterer is shown and the search box is emptied.
				MemberCatererShowDialog.loadDialog(dto,checkoutInfo.items,response -> queryResponse = response);
				if (queryResponse == null) {
					if (Config.isNantong && catererDeliveryDto != null) {
						btnDeliveryClear.doClick();
					}
					txtSearchCaterer.setText("");
					txtSearchCaterer.requestFocus();
					return;
				}
				catererShow(dto);
			} else {
				if (Config.isNantong && catererDeliveryDto != null) {
					btnDeliveryClear.doClick();
				}
			}
		} else {
			if (Config.isNantong && catererDeliveryDto != null) {
				btnDeliveryClear.doClick();
			}
		}
		txtSearchCaterer.requestFocus();
		txtSearchCaterer.selectAll();
	}

	public void catererFaceExec() {
		// Face lookup is refused while a partial food return is in progress.
		if (FoodNewChoosePanel.isPartReturnFood) {
			MessageDialog.show(I18n.t("部分退菜中无需刷脸"));
			return;
		}
		VoiceTools.speakingText(I18n.t("请对准摄像头"));
		SearchFaceFrame.load(0, catererDto -> {
			String tempFile = Config.WEBCAM_PATH;
			// The webcam image at Config.WEBCAM_PATH is attached to the matched caterer before the
			// detail dialog opens.
			String base64Image = FileUtils.imageToBase64(tempFile);
			catererDto.setBase64Image(base64Image);
			if (catererDeliveryDto != null) {
				String deliveryIds = catererDto.getDeliveryIds();
				if (!Utils.isNotEmpty(deliveryIds)) {
					MessageDialog.show(I18n.t("该带餐员无权限为该老人带餐，请重试"));
					if (Config.isNantong) {
						btnDeliveryClear.doClick();
					}
					return;
				}
				if (!deliveryIds.contains(String.valueOf(catererDeliveryDto.getId()))) {
					MessageDialog.show(I18n.t("该带餐员无权限为该老人带餐，请重试"));
					if (Config.isNantong) {
						btnDeliveryClear.doClick();
					}
					return;
				}
			}
			MemberCatererShowDialog.loadDialog(catererDto,checkoutInfo.items,response -> queryResponse = response);
			// Unlike the card path, a null response here leaves the chosen delivery person in
			// place.
			if (queryResponse == null) {
				txtSearchCaterer.setText("");
				txtSearchCaterer.requestFocus();
				return;
			}
			catererShow(catererDto);
		}, null);
	}

	public EmployeeCommissionEntity createCommission(int type, BigDecimal typeValue, BigDecimal quantity, BigDecimal amount, Integer itemId, Date date, Integer salesmanId) {
		EmployeeCommissionEntity commission = new EmployeeCommissionEntity();
		commission.setType(type);
		commission.setEmployeeId(salesmanId);
		commission.setSalesAmount(amount);
		commission.setSalesQuantity(quantity);
		commission.setOrderItemId(itemId);
		commission.setOrderId(orderId);
		commission.setCreateTime(date);
		commission.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(date));
		commission.setMerchantId(Session.getMerchantId());
		commission.setShopId(Session.getShopId());
		if (type == 0) {
			commission.setFixedCommission(typeValue);
			// Fixed commission is per unit and truncated to cents. Example: quantity 3 at 1.505
			// gives 4.515, stored as 4.51.
			commission.setCommissionAmount(commission.getSalesQuantity().multiply(commission.getFixedCommission()).setScale(2,RoundingMode.DOWN));
		} else {
			commission.setRatioCommission(typeValue);
			// The ratio is divided by Utils.HUNDRED before multiplying, and the result is
			// truncated to two decimals, never rounded up.
			commission.setCommissionAmount(commission.getSalesAmount().multiply(commission.getRatioCommission().divide(Utils.HUNDRED)).setScale(2,RoundingMode.DOWN));
		}
		return commission;
	}

	/**
	 * Entry point for a scan payment. A positive remaining amount is charged through the provider
	 * chosen by the store's scanPay setting. A non-positive amount during anti-checkout refunds an
	 * earlier scan payment. A negative shouldAmount or a partial food return refunds against the
	 * original order. Caterer mode bypasses all of this.
	 */
	private void saobeiPaymentHandle(String payCode) {
		BigDecimal surplusPayAmount = Utils.parseBigDecimal(txtPayAmount.getText());
		if (ConfigProperties.checkCatererModel()) {
			catererPaymentHandle(surplusPayAmount);
			return;
		}

		// -1 means scan pay is not configured; this is checked before any provider dialog opens.
		if (Integer.valueOf(-1).equals(Session.getStoreSetting().getScanPay())) {
			MessageDialog.show(I18n.t("请先配置在线支付参数!"));
			return;
		}

		if (Utils.greaterZero(surplusPayAmount) && Utils.ZERO.equals(Session.getStoreSetting().getScanPay())) {
			BaseDto result = SaoBeiScanPayDialog.loadDialog(surplusPayAmount, payCode, true);
			if (result.isSuccess()) {
				// payOpenid is updated only when a member is attached to this checkout.
				if (memberInfo != null) {
					memberInfo.setPayOpenid(result.getData());
				}
				SaobeiBarcodepay saoBeiEntity = result.getObject(SaobeiBarcodepay.class);
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(saoBeiEntity.getOut_trade_no());
				paymentRecord.setPaymentAmount(surplusPayAmount);
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(saoBeiEntity));
				// Keyed by the method's string form, "4", which is the same key the failure paths
				// remove. A later scan payment replaces the earlier entry.
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
				// Checkout is clicked only after the payment record is in payMethods.
				btnCheckout.doClick();
			} else {
				// A MEMBER_CODE result carries member JSON in its message. The flow switches to
				// member quick payment and leaves the amount field and buttons as they are.
				if (BaseDto.MEMBER_CODE == result.getCode()) {
					MemberInfoDto memberInfoDto = JSON.parseObject(result.getMsgString(), MemberInfoDto.class);
					quickPaymentMember(memberInfoDto);
					return;
				}

				// On failure the button text is restored from its tooltip and payment falls back
				// to cash.
				txtPayAmount.setText("");
				btnScanPay.setText(btnScanPay.getToolTipText());
				btnScanPay.setBackground(Color.WHITE);
				btnCashPay.doClick();
			}
		} else if (!Utils.greaterZero(surplusPayAmount) && FoodNewChoosePanel.isAntiCheckout) {
			BigDecimal payAmount = BigDecimal.ZERO;
			String rightCode = "";
			String unionJsonObj = "";
			PaymentRecordEntity paymentRecordEntity = new PaymentRecordEntity();
			// Only the last method-4 record survives this loop, so with several scan payments only
			// the last one's amount, code and JSON are used. With none, payAmount stays zero and
			// the checks below reject the refund.
			for (PaymentRecordEntity hasPaymentRecordEntity : hasPaymentRecordEntities) {
				Integer paymentMethod = hasPaymentRecordEntity.getPaymentMethod();
				if (Integer.valueOf(4).equals(paymentMethod)) {
					payAmount = hasPaymentRecordEntity.getPaymentAmount();
					rightCode = hasPaymentRecordEntity.getScanPayCode();
					unionJsonObj = hasPaymentRecordEntity.getUnionJsonObj();
					paymentRecordEntity = hasPaymentRecordEntity;
				}
			}

			// Both amounts are compared in cents. For example, a surplus of -12.50 gives refundFee
			// 1250 and a scan payment of 10.00 gives 1000; 1250 is strictly greater, so the refund
			// is rejected.
			BigDecimal refundFee = surplusPayAmount.multiply(BigDecimal.valueOf(-100));
			BigDecimal payAmountInt = payAmount.multiply(BigDecimal.valueOf(100));
			if (refundFee.compareTo(payAmountInt) == 1) {
				MessageDialog.show(I18n.t("扫码退款金额不能大于扫码支付金额"));
				btnScanPay.setText(btnScanPay.getToolTipText());
				btnScanPay.setBackground(Color.WHITE);
				checkoutInfo.payMethods.remove("4");
				payButtonAction.setSelectButton(btnCashPay);
				txtPayAmount.setText("");
				return;
			} else if (payAmount.compareTo(BigDecimal.ZERO) != 1) {
				MessageDialog.show(I18n.t("该订单未使用扫码支付"));
				btnScanPay.setText(btnScanPay.getToolTipText());
				btnScanPay.setBackground(Color.WHITE);
				checkoutInfo.payMethods.remove("4");
				payButtonAction.setSelectButton(btnCashPay);
				txtPayAmount.setText("");
				return;
			}
			
			OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(paymentRecordEntity.getSourceId());
			Integer orderSource = orderEntity.getOrderSource();

			String scanCode = "";
			boolean isNotScan =true;

			// Order sources up to 1 with scan refund enabled ask the operator to scan a refund
			// code; all others only ask for confirmation. An empty scan or a declined prompt
			// cancels the refund.
			if (orderSource <= 1 && ConfigProperties.getIsScanRefund()) {
				scanCode = ScanPayReturnDialog.loadDialog(surplusPayAmount.toString());
				if (Utils.isNotEmpty(scanCode)){
					isNotScan=false;
				}
			}else {
				boolean show = ConfirmDialog.show(I18n.t("确定金额原路返回客户账户？"));
				if (show){
					isNotScan=false;
				}
			}
			// Cancelling selects the cash button without clicking it, so no cash payment is
			// started.
			if (isNotScan) {
				btnScanPay.setText(btnScanPay.getToolTipText());
				btnScanPay.setBackground(Color.WHITE);
				checkoutInfo.payMethods.remove("4");
				payButtonAction.setSelectButton(btnCashPay);
				txtPayAmount.setText("");
				return;
			}

			boolean aReturn = scanPayReturn(scanCode, rightCode, surplusPayAmount, unionJsonObj);

			// When scanPayReturn fails, the dialog stays open without checkout.
			if (aReturn) {
				btnCheckout.doClick();
				return;
			}

		} else {
			// Reached for a positive amount with a provider other than 0, or a non-positive amount
			// outside anti-checkout. Every provider branch returns.
			if (Utils.greaterZero(surplusPayAmount) && Utils.ONE.equals(Session.getStoreSetting().getScanPay())) {
				BaseDto result = LeshuaScanPayDialog.loadDialog(surplusPayAmount, payCode);
				if (result.isSuccess()) {
					JSONObject jsonObject = result.getJSONObject();
					PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
					paymentRecord.setIsScanPay(1);
					// Each provider stores its own transaction id field as scanPayCode, and its
					// full response as unionJsonObj; the refund paths read both back.
					paymentRecord.setScanPayCode(jsonObject.getString("leshua_order_id"));
					paymentRecord.setPaymentAmount(surplusPayAmount);
					paymentRecord.setPaymentMethod(4);
					paymentRecord.setUnionJsonObj(jsonObject.toJSONString());
					checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
					btnCheckout.doClick();
				} else {
					txtPayAmount.setText("");
					btnScanPay.setText(btnScanPay.getToolTipText());
					btnScanPay.setBackground(Color.WHITE);
					checkoutInfo.payMethods.remove("4");
					btnCashPay.doClick();
				}
				return;
			} else if (Utils.greaterZero(surplusPayAmount) && Utils.TWO.equals(Session.getStoreSetting().getScanPay())) {

				BaseDto result = MobilePayDialog.loadDialog(surplusPayAmount, payCode);
				if (result.isSuccess()) {
					JSONObject jsonObject = result.getJSONObject();
					PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
					paymentRecord.setIsScanPay(1);
					paymentRecord.setScanPayCode(jsonObject.getString("snid"));
					paymentRecord.setPaymentAmount(surplusPayAmount);
					paymentRecord.setPaymentMethod(4);
					paymentRecord.setUnionJsonObj(jsonObject.toJSONString());
					checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
					btnCheckout.doClick();
				} else {
					txtPayAmount.setText("");
					btnScanPay.setText(btnScanPay.getToolTipText());
					btnScanPay.setBackground(Color.WHITE);
					checkoutInfo.payMethods.remove("4");
					btnCashPay.doClick();
				}

				return;
			} else if (Utils.greaterZero(surplusPayAmount) && Integer.valueOf(3).equals(Session.getStoreSetting().getScanPay())) {
				// The transaction fields sit nested under "data" in the message, and only that
				// part is stored.
				BaseDto result = UnionScanPayDialog.loadDialog(surplusPayAmount, payCode);
				if (result.isSuccess()) {
					String msgString = result.getMsgString();
					JSONObject unionObject = JSON.parseObject(msgString);
					JSONObject data = unionObject.getJSONObject("data");
					PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
					paymentRecord.setIsScanPay(1);
					paymentRecord.setScanPayCode(data.getString("ordernumber"));
					paymentRecord.setPaymentAmount(surplusPayAmount);
					paymentRecord.setPaymentMethod(4);
					paymentRecord.setUnionJsonObj(data.toJSONString());
					checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
					btnCheckout.doClick();
				} else {
					txtPayAmount.setText("");
					btnScanPay.setText(btnScanPay.getToolTipText());
					btnScanPay.setBackground(Color.WHITE);
					checkoutInfo.payMethods.remove("4");
					btnCashPay.doClick();
				}

				return;
			} else if (Utils.greaterZero(surplusPayAmount) && Integer.valueOf(4).equals(Session.getStoreSetting().getScanPay())) {
				BaseDto result = DevicePayDialog.loadDialog(surplusPayAmount, payCode);
				if (result.isSuccess()) {
					String msgString = result.getMsgString();
					JSONObject unionObject = JSON.parseObject(msgString);
					PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
					paymentRecord.setIsScanPay(1);
					paymentRecord.setScanPayCode(unionObject.getString("out_trade_no"));
					paymentRecord.setPaymentAmount(surplusPayAmount);
					paymentRecord.setPaymentMethod(4);
					paymentRecord.setUnionJsonObj(unionObject.toJSONString());
					checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
					btnCheckout.doClick();
				} else {
					txtPayAmount.setText("");
					btnScanPay.setText(btnScanPay.getToolTipText());
					btnScanPay.setBackground(Color.WHITE);
					checkoutInfo.payMethods.remove("4");
					btnCashPay.doClick();
				}
				return;
			} else if (Utils.greaterZero(surplusPayAmount) && Integer.valueOf(5).equals(Session.getStoreSetting().getScanPay())) {
				// The scanned payCode is not passed to this dialog; the order items are.
				BaseDto baseDto = SuixingPayDialog.loadDialog(surplusPayAmount, null, true, orderItems);
				if (baseDto.isSuccess()) {
					String msgString = baseDto.getMsgString();
					JSONObject data = JSON.parseObject(msgString);
					if (memberInfo != null) {
						memberInfo.setPayOpenid(baseDto.getData());
					}
					PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
					paymentRecord.setIsScanPay(1);
					paymentRecord.setScanPayCode(data.getString("ordNo"));
					paymentRecord.setPaymentAmount(surplusPayAmount);
					paymentRecord.setPaymentMethod(4);
					paymentRecord.setUnionJsonObj(data.toJSONString());
					checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
					btnCheckout.doClick();
				} else {
					if (BaseDto.MEMBER_CODE == baseDto.getCode()) {
						MemberInfoDto memberInfoDto = JSON.parseObject(baseDto.getMsgString(), MemberInfoDto.class);
						quickPaymentMember(memberInfoDto);
						return;
					}

					txtPayAmount.setText("");
					btnScanPay.setText(btnScanPay.getToolTipText());
					btnScanPay.setBackground(Color.WHITE);
					checkoutInfo.payMethods.remove("4");
					btnCashPay.doClick();
				}
				return;
			} else if (Utils.greaterZero(surplusPayAmount) && Integer.valueOf(6).equals(Session.getStoreSetting().getScanPay())) {
				BaseDto baseDto = BichengPayDialog.loadDialog(surplusPayAmount);
				if (baseDto.isSuccess()) {
					String msgString = baseDto.getMsgString();
					JSONObject data = JSON.parseObject(msgString);
					PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
					paymentRecord.setIsScanPay(1);
					paymentRecord.setScanPayCode(data.getString("outTradeNo"));
					paymentRecord.setPaymentAmount(surplusPayAmount);
					paymentRecord.setPaymentMethod(4);
					paymentRecord.setUnionJsonObj(data.toJSONString());
					checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
					btnCheckout.doClick();
				} else {
					txtPayAmount.setText("");
					btnScanPay.setText(btnScanPay.getToolTipText());
					btnScanPay.setBackground(Color.WHITE);
					checkoutInfo.payMethods.remove("4");
					btnCashPay.doClick();
				}
				return;
			} else if (BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == 1 || FoodNewChoosePanel.isPartReturnFood) {
				BigDecimal returnAmount = checkoutInfo.shouldAmount.multiply(BigDecimal.valueOf(-1));

				Integer returnRelatedId = checkoutOrder.getReturnRelatedId();
				// Looks up the payments of the order that this return points to through
				// returnRelatedId.
				List<PaymentRecordEntity> paymentRecordEntities = GetSqlite.getPaymentRecordService().selectByOrderId(returnRelatedId);
				if (Utils.isNotEmpty(paymentRecordEntities)) {
					for (PaymentRecordEntity paymentRecordEntity : paymentRecordEntities) {
						Integer paymentMethod = paymentRecordEntity.getPaymentMethod();
						if (Integer.valueOf(4).equals(paymentMethod)) {
							BigDecimal paymentAmount = paymentRecordEntity.getPaymentAmount();
							// The first scan-pay record that covers returnAmount is used. A
							// smaller record ends the whole method with a message and leaves the
							// buttons unchanged; later records are not tried.
							if (paymentAmount.compareTo(returnAmount) >= 0) {
								String unionJsonObj = paymentRecordEntity.getUnionJsonObj();
								String scanPayCode = paymentRecordEntity.getScanPayCode();
								OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(paymentRecordEntity.getSourceId());
								Integer orderSource = orderEntity.getOrderSource();
								String scanCode = "";
								boolean isNotScan =true;
								if (orderSource <= 1 && ConfigProperties.getIsScanRefund()) {
									scanCode = ScanPayReturnDialog.loadDialog(surplusPayAmount.toString());
									if (Utils.isNotEmpty(scanCode)){
										isNotScan=false;
									}
								}else {
									boolean show = ConfirmDialog.show(I18n.t("确定金额原路返回客户账户？"));
									if (show){
										isNotScan=false;
									}
								}
								if (isNotScan) {
									btnScanPay.setText(btnScanPay.getToolTipText());
									btnScanPay.setBackground(Color.WHITE);
									checkoutInfo.payMethods.remove("4");
									payButtonAction.setSelectButton(btnCashPay);
									txtPayAmount.setText("");
									return;
								}
								// The refund provider is picked from the current store setting,
								// not from the provider that took the original payment. If the
								// setting matches no branch here (for example 1 or 2), the loop
								// moves on to the next record and ends at the "original order"
								// message below.
								if (Utils.ZERO.equals(Session.getStoreSetting().getScanPay())) {
									// An empty scanned code means the operator only confirmed, so
									// the stored transaction code is used.
									if (Utils.isEmpty(scanCode)) {
										scanCode = scanPayCode;
									}
									SaoBeiPayService saoBeiPayService = new SaoBeiPayService();
									SaobeiBarcodepay saobeiBarcodepay = JSON.parseObject(unionJsonObj, SaobeiBarcodepay.class);
									// refund_fee is sent in whole cents as a string: a
									// returnAmount of 8.00 becomes "800", and any digits below a
									// cent are truncated by intValue.
									saobeiBarcodepay.setRefund_fee(String.valueOf(returnAmount.multiply(Utils.HUNDRED).intValue()));
									saobeiBarcodepay.setOut_trade_no(scanCode);
									SaobeiBarcodepay refund = saoBeiPayService.getRefund(saobeiBarcodepay);
									// Success needs both the refund's return code and the stored
									// original's result code to equal "01".
									if (refund.getReturn_code().equals("01") && saobeiBarcodepay.getResult_code().equals("01")) {
										PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
										paymentRecord.setIsScanPay(1);
										paymentRecord.setScanPayCode(refund.getOut_trade_no());
										// The refund record keeps the negative shouldAmount, so it
										// sums against the original positive payment.
										paymentRecord.setPaymentAmount(checkoutInfo.shouldAmount);
										paymentRecord.setPaymentMethod(4);
										paymentRecord.setUnionJsonObj(JSON.toJSONString(refund));
										checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
										btnCheckout.doClick();
									} else {
										txtPayAmount.setText("");
										btnScanPay.setText(btnScanPay.getToolTipText());
										btnScanPay.setBackground(Color.WHITE);
										checkoutInfo.payMethods.remove("4");
										btnCashPay.doClick();
										MessageDialog.show(refund.getReturn_msg());
									}
									return;
								} else if (Integer.valueOf(3).equals(Session.getStoreSetting().getScanPay())) {
									if (Utils.isEmpty(scanCode)) {
										scanCode = scanPayCode;
									}
									JSONObject unionPayRefund = UnionPayService.unionPayRefund(returnAmount, scanCode, unionJsonObj, scanPayCode);
									String returnCode = unionPayRefund.getString("returnCode");
									if ("ok".equals(returnCode)) {
										JSONObject data = unionPayRefund.getJSONObject("data");
										PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
										paymentRecord.setIsScanPay(1);
										paymentRecord.setScanPayCode(data.getString("refundordernumber"));
										paymentRecord.setPaymentAmount(checkoutInfo.shouldAmount);
										paymentRecord.setPaymentMethod(4);
										paymentRecord.setUnionJsonObj(JSON.toJSONString(data));
										checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
										btnCheckout.doClick();
									} else {
										txtPayAmount.setText("");
										btnScanPay.setText(btnScanPay.getToolTipText());
										btnScanPay.setBackground(Color.WHITE);
										checkoutInfo.payMethods.remove("4");
										btnCashPay.doClick();
										MessageDialog.show(unionPayRefund.getString("message"));
									}
									return;
								} else if (Integer.valueOf(4).equals(Session.getStoreSetting().getScanPay())) {
									if (Utils.isEmpty(scanCode)) {
										scanCode = scanPayCode;
									}
									JSONObject jsonObject = GetSqlite.getDevicePayConfigService().devicePayRefund(scanCode, scanPayCode, returnAmount);
									String returnCode = jsonObject.getString("return_code");
									if (DevicePayConfigServiceImpl.RETURN_CODE[0].equals(returnCode)) {
										PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
										paymentRecord.setIsScanPay(1);
										paymentRecord.setScanPayCode(jsonObject.getString("out_trade_no"));
										paymentRecord.setPaymentAmount(checkoutInfo.shouldAmount);
										paymentRecord.setPaymentMethod(4);
										paymentRecord.setUnionJsonObj(JSON.toJSONString(paymentRecord));
										checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
										btnCheckout.doClick();
									} else {
										txtPayAmount.setText("");
										btnScanPay.setText(btnScanPay.getToolTipText());
										btnScanPay.setBackground(Color.WHITE);
										checkoutInfo.payMethods.remove("4");
										btnCashPay.doClick();
										MessageDialog.show(jsonObject.getString("return_msg"));
									}
									return;
								} else if (Integer.valueOf(5).equals(Session.getStoreSetting().getScanPay())) {
									// A scanned code must match the stored sxfUuid; an empty scan
									// falls back to sxfUuid itself. Either way the refund is then
									// issued against the stored ordNo.
									JSONObject jsonObject = JSON.parseObject(unionJsonObj);
									String sxfUuid = jsonObject.getString("sxfUuid");
									String ordNo = jsonObject.getString("ordNo");
									if (Utils.isEmpty(scanCode)) {
										scanCode = sxfUuid;
									}
									if (Utils.isNotEmpty(scanCode) && !scanCode.equals(sxfUuid)) {
										MessageDialog.show(I18n.t("不是该订单退款二维码"));
										txtPayAmount.setText("");
										btnScanPay.setText(btnScanPay.getToolTipText());
										btnScanPay.setBackground(Color.WHITE);
										checkoutInfo.payMethods.remove("4");
										btnCashPay.doClick();
										return;
									}

									scanPayCode = ordNo;

									// This refund takes the amount as a plain decimal string in
									// yuan, not cents: 8.00 is sent as "8.00".
									JSONObject refundExecute = SuixingPayUtils.refundExecute(String.valueOf(returnAmount), scanPayCode);

									Integer code = refundExecute.getInteger("code");
									if (Utils.ZERO.equals(code)) {
										JSONObject respData = refundExecute.getJSONObject("respData");
										PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
										paymentRecord.setIsScanPay(1);
										paymentRecord.setScanPayCode(respData.getString("ordNo"));
										paymentRecord.setPaymentAmount(checkoutInfo.shouldAmount);
										paymentRecord.setPaymentMethod(4);
										paymentRecord.setUnionJsonObj(JSON.toJSONString(respData));
										checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
										btnCheckout.doClick();
									} else {
										txtPayAmount.setText("");
										btnScanPay.setText(btnScanPay.getToolTipText());
										btnScanPay.setBackground(Color.WHITE);
										checkoutInfo.payMethods.remove("4");
										btnCashPay.doClick();
									}
									return;
								} else if (Integer.valueOf(6).equals(Session.getStoreSetting().getScanPay())) {
									// This provider ignores any scanned code and always refunds by
									// the stored scanPayCode.
									JSONObject refundExecute = GetSqlite.getBichengPayService().refund(paymentRecordEntity.getScanPayCode(), returnAmount);
									String code = refundExecute.getString("returnCode");
									if ("SUCCESS".equals(code)) {
										JSONObject respData = refundExecute.getJSONObject("content");
										PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
										paymentRecord.setIsScanPay(1);
										paymentRecord.setScanPayCode(respData.getString("outRefundNo"));
										paymentRecord.setPaymentAmount(checkoutInfo.shouldAmount);
										paymentRecord.setPaymentMethod(4);
										paymentRecord.setUnionJsonObj(JSON.toJSONString(respData));
										checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
										btnCheckout.doClick();
									} else {
										txtPayAmount.setText("");
										btnScanPay.setText(btnScanPay.getToolTipText());
										btnScanPay.setBackground(Color.WHITE);
										checkoutInfo.payMethods.remove("4");
										btnCashPay.doClick();
									}
									return;
								}
							} else {
								MessageDialog.show(I18n.t("扫码支付金额小于退款金额"));
								return;
							}
						}
					}
					MessageDialog.show(I18n.t("原订单未使用扫码支付"));
				} else {
					MessageDialog.show(I18n.t("未找到原订单"));
				}
			}
		}
	}

    /**
     * @param surplusPayAmount 剩余支付
     */
    private void catererPaymentHandle(BigDecimal surplusPayAmount){
        // Sign of surplusPayAmount picks the flow: zero only shows a message, positive collects
        // the rest by scan payment, negative refunds the difference through the order's earlier
        // scan payment (method 4).
        if(surplusPayAmount.compareTo(BigDecimal.ZERO) == 0){
            MessageDialog.show(I18n.t("无剩余金额需支付"));
        } else if(Utils.greaterZero(surplusPayAmount)){
            // 可选择使用BMP平台支付，也可以选择展示二维码支付
            Integer selectType = null;
            // When only BMP is allowed, the choice dialog is skipped and the payment-code path is
            // forced.
            boolean catererOnlyBmpPay = ConfigProperties.getCatererOnlyBmpPay();
            // 只允许BMP支付
            if(catererOnlyBmpPay){
                selectType = Utils.ONE;
            } else {
                selectType = SelectPaymentDialog.loadDialog(surplusPayAmount, "展示二维码", "扫描二维码");
                // A closed choice dialog returns null, which resets the scan button and falls back
                // to cash.
                if(selectType == null){
                    txtPayAmount.setText("");
                    btnScanPay.setText(btnScanPay.getToolTipText());
                    btnScanPay.setBackground(Color.WHITE);
                    btnCashPay.doClick();
                    return;
                }
            }
            // 展示二维码支付
            if(Utils.ZERO.equals(selectType)){
                String orderCode = Utils.orderCode();
                AtomicReference<BigDecimal> surplusPayAmount1 = new AtomicReference<>(surplusPayAmount);
                VoiceTools.speakingText(String.format(I18n.t("请支付%s元，请扫描屏幕二维码支付"), surplusPayAmount.stripTrailingZeros().toPlainString()));
                // Only returnCode "0000" with payStatus 1 records the payment and triggers
                // checkout. Every other outcome, including a missing info block, falls through to
                // the reset below and switches back to cash.
                QRCodePayDialog.loadDialog(orderCode, surplusPayAmount1.get(),0,confirmTrace -> {
                    // 返回最大化屏幕
                    OpenMaxOrMinDoubleScreen.openMAX();
                    JSONObject head = confirmTrace.getJSONObject("head");
                    String returnCode = head.getString("returnCode");
                    if ("0000".equals(returnCode)) {
                        JSONObject info = confirmTrace.getJSONObject("info");
                        if(info != null){
                            Integer payStatus = info.getInteger("payStatus");
                            if(Utils.ONE.equals(payStatus)){
                                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                                paymentRecord.setIsScanPay(1);
                                paymentRecord.setScanPayCode(info.getString("traceNo"));
                                paymentRecord.setPaymentAmount(surplusPayAmount1.get());
                                String typPay = info.getString("typPay");
                                // typPay decides the method name stored on the record and the
                                // spoken text. Any code not listed here falls back to 农行.
                                if("EP138".equalsIgnoreCase(typPay) || "EP139".equalsIgnoreCase(typPay) || "EP140".equalsIgnoreCase(typPay)){
                                    paymentRecord.setOtherMethodName("微信");
                                    VoiceTools.speakingAmount(String.format("微信支付收款%s元", surplusPayAmount1.get().stripTrailingZeros().toPlainString()));
                                } else if("EP161".equalsIgnoreCase(typPay)){
                                    paymentRecord.setOtherMethodName("支付宝");
                                    VoiceTools.speakingAmount(String.format("支付宝支付收款%s元", surplusPayAmount1.get().stripTrailingZeros().toPlainString()));
                                } else {
                                    paymentRecord.setOtherMethodName("农行");
                                    VoiceTools.speakingAmount(String.format(I18n.t("扫码支付收款%s元"), surplusPayAmount1.get().stripTrailingZeros().toPlainString()));
                                }
                                // 支付方式兑换值
                                paymentRecord.setMethodExchangeAmount(surplusPayAmount1.get());
                                paymentRecord.setMethodExchange(BigDecimal.ONE);
                                paymentRecord.setPaymentMethod(4);
                                paymentRecord.setUnionJsonObj(JSON.toJSONString(confirmTrace));
                                // Payments are keyed by method as a string, so a later scan
                                // payment replaces an earlier one instead of adding to it. The
                                // removals below use the same "4" key.
                                checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(),paymentRecord);
                                btnCheckout.doClick();
                                return;
                            }
                        }
                    }
                    txtPayAmount.setText("");
                    btnScanPay.setText(btnScanPay.getToolTipText());
                    btnScanPay.setBackground(Color.WHITE);
                    btnCashPay.doClick();
                });
            } else {
                // 出示付款码模式
                VoiceTools.speakingText(String.format(I18n.t("请支付%s元，请出示付款码"), surplusPayAmount.stripTrailingZeros().toPlainString()));
                // Both stay empty when the payment dialog does not succeed. An empty outTradeNo
                // then routes to the reset branch.
                String outTradeNo = "";
                String unionJsonObj = "";
                // These regions use a different payment dialog, and the trade number comes from
                // "abcNo" rather than "out_trade_no". The refund branch later relies on abcNo to
                // choose the regional refund call.
                if(Config.isNantong || Config.isZhenjiang){
                    BaseDto baseDto = CatererSuZhouBmpPayDialog.loadDialog(surplusPayAmount);
                    if(baseDto.isSuccess()){
                        String msgString = baseDto.getMsgString();
                        JSONObject data = JSON.parseObject(msgString);
                        outTradeNo = data.getString("abcNo");
                        unionJsonObj = data.toJSONString();
                    }
                } else {
                    BaseDto baseDto = CatererBmpPayDialog.loadDialog(surplusPayAmount);
                    if(baseDto.isSuccess()){
                        String msgString = baseDto.getMsgString();
                        JSONObject data = JSON.parseObject(msgString);
                        outTradeNo = data.getString("out_trade_no");
                        unionJsonObj = data.toJSONString();
                    }
                }
                // 获取到订单号 保存到PaymentRecordEntity实体
                if(Utils.isNotEmpty(outTradeNo)){
                    PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                    paymentRecord.setIsScanPay(1);
                    paymentRecord.setScanPayCode(outTradeNo);
                    // Unlike the QR branch, no exchange rate, exchange amount or method name is
                    // set on this record.
                    paymentRecord.setPaymentAmount(surplusPayAmount);
                    paymentRecord.setPaymentMethod(4);
                    paymentRecord.setUnionJsonObj(unionJsonObj);
                    checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(),paymentRecord);
                    VoiceTools.speakingAmount(String.format(I18n.t("扫码支付收款%s元"), surplusPayAmount.stripTrailingZeros().toPlainString()));
                    btnCheckout.doClick();
                } else {
                    txtPayAmount.setText("");
                    btnScanPay.setText(btnScanPay.getToolTipText());
                    btnScanPay.setBackground(Color.WHITE);
                    btnCashPay.doClick();
                }
            }
        } else {
            // 找零（退款）
            BigDecimal payAmount = BigDecimal.ZERO;
            String unionJsonObj = "";
            PaymentRecordEntity paymentRecordEntity = new PaymentRecordEntity();
            Integer returnPayId = null;
            // In anti-checkout, the scan record comes from the payments already loaded. If several
            // have method 4, the last one in the list wins.
            if(FoodNewChoosePanel.isAntiCheckout){
                for (PaymentRecordEntity hasPaymentRecordEntity : hasPaymentRecordEntities) {
                    Integer paymentMethod = hasPaymentRecordEntity.getPaymentMethod();
                    if (Integer.valueOf(4).equals(paymentMethod)) {
                        payAmount = hasPaymentRecordEntity.getPaymentAmount();
                        unionJsonObj = hasPaymentRecordEntity.getUnionJsonObj();
                        paymentRecordEntity = hasPaymentRecordEntity;
                    }
                }
            } else {
                // Outside anti-checkout, a refund is attempted only when the amount due is
                // negative or items are partly returned. It then reads the scan payment from the
                // related order, and in any other case the method returns silently.
                if(BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == 1 || FoodNewChoosePanel.isPartReturnFood) {
                    // 部分退菜使用
                    Integer returnRelatedId = checkoutOrder.getReturnRelatedId();
                    List<PaymentRecordEntity> paymentRecordEntities = GetSqlite.getPaymentRecordService().selectByOrderId(returnRelatedId);
                    // 查找关联订单的扫码支付记录
                    if(Utils.isNotEmpty(paymentRecordEntities)){
                        for (PaymentRecordEntity hasPaymentRecordEntity : paymentRecordEntities) {
                            Integer paymentMethod = hasPaymentRecordEntity.getPaymentMethod();
                            if (Integer.valueOf(4).equals(paymentMethod)) {
                                payAmount = hasPaymentRecordEntity.getPaymentAmount();
                                unionJsonObj = hasPaymentRecordEntity.getUnionJsonObj();
                                paymentRecordEntity = hasPaymentRecordEntity;
                                returnPayId = hasPaymentRecordEntity.getPartyId();
                            }
                        }
                    } else {
                        MessageDialog.show(I18n.t("部分退菜未找到关联订单"));
                        return;
                    }
                } else {
                    return;
                }
            }
            // The refund is the negated surplus. A surplus of -12.50 gives refundFee 12.50, and it
            // is rejected when the original scan payment was only 10.00.
            BigDecimal refundFee = surplusPayAmount.multiply(BigDecimal.valueOf(-1L));
            if (refundFee.compareTo(payAmount) == 1) {
                MessageDialog.show(I18n.t("扫码退款金额不能大于扫码支付金额"));
                btnScanPay.setText(btnScanPay.getToolTipText());
                btnScanPay.setBackground(Color.WHITE);
                checkoutInfo.payMethods.remove("4");
                payButtonAction.setSelectButton(btnCashPay);
                txtPayAmount.setText("");
            } else if(payAmount.compareTo(BigDecimal.ZERO) == 1){
                // 根据订单来源选择扫码退款或确认原路返回
                OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(paymentRecordEntity.getSourceId());
                Integer orderSource = orderEntity.getOrderSource();
                String scanCode = "";
                boolean isNotScan = Boolean.TRUE;
                // Orders with source 0 or 1 need a scanned or typed code when scan refund is
                // enabled. All others only ask to confirm the refund back to the original account.
                // Either way the refund proceeds only on a non-empty code or a confirmation.
                if(orderSource <= 1 && ConfigProperties.getIsScanRefund()){
                    // 扫描 或者 手动输入
                    scanCode = ScanPayReturnDialog.loadDialog(surplusPayAmount.toString());
                    if(Utils.isNotEmpty(scanCode)){
                        isNotScan = Boolean.FALSE;
                    }
                } else {
                    // 原路返回
                    boolean show = ConfirmDialog.show(I18n.t("确定金额原路返回客户账户？"));
                    if(show){
                        isNotScan = Boolean.FALSE;
                    }
                }
                // On cancel, cash is selected without clicking it, and the scan entry is dropped
                // so checkout does not include it.
                if(isNotScan){
                    btnScanPay.setText(btnScanPay.getToolTipText());
                    btnScanPay.setBackground(Color.WHITE);
                    checkoutInfo.payMethods.remove("4");
                    payButtonAction.setSelectButton(btnCashPay);
                    txtPayAmount.setText("");
                    return;
                }
                boolean aReturn = false;
                // 解析原支付信息
                JSONObject payMessage = JSON.parseObject(unionJsonObj);
                String codAnswCod = payMessage.getString("cod_answ_cod");
                String thJrnNo = payMessage.getString("th_jrn_no");
                String abcNo = payMessage.getString("abcNo");
                JSONObject info = payMessage.getJSONObject("info");
                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                paymentRecord.setIsScanPay(1);
                paymentRecord.setRecordType(1);
                // The keys present in the stored payment JSON pick the refund channel. Any of
                // cod_answ_cod, abcNo or th_jrn_no means the payment went through BMP, and abcNo
                // picks the regional refund call. Otherwise the info block from the QR payment
                // supplies traceNo and merchantId.
                if(Utils.isNotEmpty(codAnswCod) || Utils.isNotEmpty(abcNo) || Utils.isNotEmpty(thJrnNo)){
                    String orderCode = Utils.orderCode();
                    ResponseDto responseDto = ResponseDto.error(I18n.t("未连接"));
                    if(Utils.isNotEmpty(abcNo)){
                        responseDto = GetSqlite.getCatererABCPayConfigService().suZhouBmpRefund(refundFee, abcNo);
                    } else {
                        responseDto = GetSqlite.getCatererABCPayConfigService().bmpRefund(refundFee, payMessage.getString("out_trade_no"), orderCode);
                    }
                    if(responseDto.isSuccess()){
                        if(Utils.isNotEmpty(abcNo)){
                            JSONObject data = JSON.parseObject(responseDto.getData().toString());
                            String retCode = data.getString("retCode");
                            String retMessage = data.getString("retMessage");
                            JSONObject retFields = data.getJSONObject("retFields");
                            // A refund counts only when retCode is "0000" and refundStatus is
                            // "SUCCESS". Every other reply shows retMessage.
                            if("0000".equals(retCode)){
                                String refundStatus = retFields.getString("refundStatus");
                                if("SUCCESS".equals(refundStatus)){
                                    // 記錄
                                    paymentRecord.setScanPayCode(abcNo);
                                    paymentRecord.setUnionJsonObj(retFields.toString());
                                    aReturn = true;
                                } else {
                                    MessageDialog.show(retMessage);
                                }
                            } else {
                                MessageDialog.show(retMessage);
                            }
                        } else {
                            BMPK0005Response response = JSON.parseObject(responseDto.getData().toString(),BMPK0005Response.class);
                            String code = response.getReturn_code();
                            String msg = response.getReturn_msg();
                            // Two levels must both be "00": return_code for the exchange with the
                            // service and cod_answ_cod for the refund itself.
                            if("00".equals(code)){
                                // 通讯结果
                                codAnswCod = response.getCod_answ_cod();
                                String txtAnswInfo = response.getTxt_answ_info();
                                if("00".equals(codAnswCod)){
                                    paymentRecord.setScanPayCode(response.getOut_refund_no());
                                    paymentRecord.setUnionJsonObj(responseDto.getData().toString());
                                    aReturn = true;
                                } else {
                                    MessageDialog.show(txtAnswInfo);
                                }
                            } else {
                                MessageDialog.show(msg);
                            }
                        }
                    } else {
                        MessageDialog.show(responseDto.getMessage());
                    }
                } else {
                    String merchantId = info.getString("merchantId");
                    String traceNo = info.getString("traceNo");
                    // returnCode "0000" is the only success. The traceNo returned by the refund
                    // replaces the one from the original payment on the new record.
                    JSONObject confirmTrace = MemberCatererSynchronized.refundTrace(traceNo, merchantId, refundFee.toPlainString());
                    String returnCode = confirmTrace.getString("returnCode");
                    String returnMessage = confirmTrace.getString("returnMessage");
                    if ("0000".equals(returnCode)) {
                        traceNo = confirmTrace.getString("traceNo");
                        //退款成功
                        paymentRecord.setMethodExchange(BigDecimal.ONE);
                        paymentRecord.setMethodExchangeAmount(refundFee);
                        paymentRecord.setOtherMethodName(paymentRecordEntity.getOtherMethodName());
                        paymentRecord.setScanPayCode(traceNo);
                        paymentRecord.setUnionJsonObj(JSON.toJSONString(confirmTrace));
                        aReturn = true;
                    } else {
                        MessageDialog.show(returnMessage);
                    }
                }
                if (aReturn) {
                    // The refund record keeps the negative surplus as its amount, e.g. -12.50. In
                    // the QR refund path, the exchange amount holds the positive refundFee.
                    paymentRecord.setPaymentAmount(surplusPayAmount);
                    paymentRecord.setPaymentMethod(4);
                    checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
                    btnCheckout.doClick();
                } else {
                    // A failed refund resets the scan button and clicks cash, so no method-4 entry
                    // is left behind.
                    txtPayAmount.setText("");
                    btnScanPay.setText(btnScanPay.getToolTipText());
                    btnScanPay.setBackground(Color.WHITE);
                    checkoutInfo.payMethods.remove("4");
                    btnCashPay.doClick();
                }
            } else {
                MessageDialog.show(I18n.t("该订单未使用扫码支付"));
                btnScanPay.setText(btnScanPay.getToolTipText());
                btnScanPay.setBackground(Color.WHITE);
                checkoutInfo.payMethods.remove("4");
                payButtonAction.setSelectButton(btnCashPay);
                txtPayAmount.setText("");
            }
        }
    }

    /**
     * 扫码退款
     * @param scanCode              扫描的退款码
	 * @param rightCode             退款支付时的订单号
     * @param surplusPayAmount      退款金额
     * @param unionJsonObj          退款支付时支付后返回的json数据
     * @return
     *          返回true表示退款成功
     */
    private boolean scanPayReturn(String scanCode, String rightCode, BigDecimal surplusPayAmount, String unionJsonObj) {
    	//扫呗支付
		if(Utils.ZERO.equals(Session.getStoreSetting().getScanPay())) {
			BigDecimal refundFee = surplusPayAmount.multiply(BigDecimal.valueOf(-100));
			
			if(Utils.isEmpty(scanCode))scanCode = rightCode;
			if(Utils.isNotEmpty(scanCode) && !scanCode.equals(rightCode)) {
				MessageDialog.show(I18n.t("不是该订单付款码"));
				btnScanPay.setText(btnScanPay.getToolTipText());
				btnScanPay.setBackground(Color.WHITE);
				checkoutInfo.payMethods.remove("4");
				payButtonAction.setSelectButton(btnCashPay);
				txtPayAmount.setText("");
				return false;
			}
			
			SaoBeiPayService saoBeiPayService = new SaoBeiPayService();
			SaobeiBarcodepay saobeiBarcodepay = new SaobeiBarcodepay();
			saobeiBarcodepay.setOut_trade_no(scanCode);
			saobeiBarcodepay.setRefund_fee(String.valueOf(refundFee.intValue()));
			SaobeiBarcodepay refund = saoBeiPayService.getRefund(saobeiBarcodepay);
			String returnCode = refund.getReturn_code();
			String resultCode = refund.getResult_code();
			if("01".equals(returnCode) && "01".equals(resultCode)){
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(refund.getOut_trade_no());
				paymentRecord.setPaymentAmount(surplusPayAmount);
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(refund));
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
				return true;
			}else{
				txtPayAmount.setText("");
				btnScanPay.setText(btnScanPay.getToolTipText());
				btnScanPay.setBackground(Color.WHITE);
				checkoutInfo.payMethods.remove("4");
				btnCashPay.doClick();
				ConfirmDialog.show(refund.getReturn_msg());
				return false;
			}
		}
		//银联扫码支付
		else if(Integer.valueOf(3).equals(Session.getStoreSetting().getScanPay())) {
			if(Utils.isEmpty(scanCode))scanCode = rightCode;
			JSONObject unionPayRefund = UnionPayService.unionPayRefund(surplusPayAmount, scanCode, unionJsonObj, rightCode);
			String returnCode = unionPayRefund.getString("returnCode");
    		//退款成功
			if("ok".equals(returnCode)) {
				JSONObject data = unionPayRefund.getJSONObject("data");
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(data.getString("refundordernumber"));	//退款订单号
				paymentRecord.setPaymentAmount(surplusPayAmount);
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(data));
	    		checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
				return true;
				//退款失败
			}else{
				txtPayAmount.setText("");
				btnScanPay.setText(btnScanPay.getToolTipText());
				btnScanPay.setBackground(Color.WHITE);
				checkoutInfo.payMethods.remove("4");
				btnCashPay.doClick();
				ConfirmDialog.show(unionPayRefund.getString("message"));
				return false;
			}
		}
		//自适应退款
		else if(Integer.valueOf(4).equals(Session.getStoreSetting().getScanPay())) {
			if(Utils.isEmpty(scanCode))scanCode = rightCode;
			JSONObject devicePayRefund = GetSqlite.getDevicePayConfigService().devicePayRefund(scanCode,rightCode, surplusPayAmount);
			String returnCode = devicePayRefund.getString("return_code");
			if(DevicePayConfigServiceImpl.RETURN_CODE[0].equals(returnCode)) {
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(devicePayRefund.getString("out_trade_no"));
				paymentRecord.setPaymentAmount(surplusPayAmount);
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(devicePayRefund));
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
				return true;
			}else {
				txtPayAmount.setText("");
				btnScanPay.setText(btnScanPay.getToolTipText());
				btnScanPay.setBackground(Color.WHITE);
				checkoutInfo.payMethods.remove("4");
				btnCashPay.doClick();
				ConfirmDialog.show(devicePayRefund.getString("return_msg"));
				return false;
			}
		}
        //随行付
        else if(Integer.valueOf(5).equals(Session.getStoreSetting().getScanPay())){
            //sxfUuid的二维码  ordNo订单编号
            JSONObject jsonObject = JSON.parseObject(unionJsonObj);
            String sxfUuid = jsonObject.getString("sxfUuid");
            String ordNo = jsonObject.getString("ordNo");
            if(Utils.isEmpty(scanCode))scanCode = sxfUuid;
            if(Utils.isNotEmpty(scanCode) && !scanCode.equals(sxfUuid)) {
                MessageDialog.show(I18n.t("不是该订单退款二维码"));
                btnScanPay.setText(btnScanPay.getToolTipText());
                btnScanPay.setBackground(Color.WHITE);
                checkoutInfo.payMethods.remove("4");
                payButtonAction.setSelectButton(btnCashPay);
                txtPayAmount.setText("");
                return false;
            }
            rightCode = ordNo;
            double abs = Math.abs(surplusPayAmount.setScale(2, BigDecimal.ROUND_DOWN).doubleValue());
            JSONObject refundExecute = GetSqlite.getSuixingPayService().refundExecute(String.valueOf(abs), rightCode);
            Integer code = refundExecute.getInteger("code");
            if(Utils.ZERO.equals(code)){
                JSONObject respData = refundExecute.getJSONObject("respData");
                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                paymentRecord.setIsScanPay(1);
                paymentRecord.setScanPayCode(respData.getString("ordNo"));
                paymentRecord.setPaymentAmount(surplusPayAmount);
                paymentRecord.setPaymentMethod(4);
                paymentRecord.setUnionJsonObj(JSON.toJSONString(respData));
                checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
                return true;
            }else {
                txtPayAmount.setText("");
                btnScanPay.setText(btnScanPay.getToolTipText());
                btnScanPay.setBackground(Color.WHITE);
                checkoutInfo.payMethods.remove("4");
                btnCashPay.doClick();
                return false;
            }
        }
        //碧橙支付
        else if(Integer.valueOf(6).equals(Session.getStoreSetting().getScanPay())){
            double abs = Math.abs(surplusPayAmount.setScale(2, BigDecimal.ROUND_DOWN).doubleValue());
            JSONObject refundExecute = GetSqlite.getBichengPayService().refund(rightCode, BigDecimal.valueOf(abs));
            String code = refundExecute.getString("returnCode");
            if("SUCCESS".equals(code)){
                JSONObject content = refundExecute.getJSONObject("content");
                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                paymentRecord.setIsScanPay(1);
                paymentRecord.setScanPayCode(content.getString("outRefundNo"));
                paymentRecord.setPaymentAmount(surplusPayAmount);
                paymentRecord.setPaymentMethod(4);
                paymentRecord.setUnionJsonObj(JSON.toJSONString(content));
                checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
                return true;
            }else {
                txtPayAmount.setText("");
                btnScanPay.setText(btnScanPay.getToolTipText());
                btnScanPay.setBackground(Color.WHITE);
                checkoutInfo.payMethods.remove("4");
                btnCashPay.doClick();
                return false;
            }
        }
		return false;
	}

    /** 机器消费支付 */
    private void consumeMachinePaymentHandle() {
        BigDecimal surplusPayAmount = Utils.parseBigDecimal(txtPayAmount.getText());
        if(!Utils.greaterZero(surplusPayAmount)) {
            return;
        }

        BaseDto baseDto = ConsumeMachinePayDialog.loadDialog(surplusPayAmount);
        if(baseDto.isSuccess()){
            String msgString = baseDto.getMsgString();
            JSONObject jsonObject = JSON.parseObject(msgString);
            PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
            paymentRecord.setUnionJsonObj(JSON.toJSONString(jsonObject));
            paymentRecord.setScanPayCode(jsonObject.getString("studentID"));
            paymentRecord.setPaymentAmount(surplusPayAmount);
            paymentRecord.setPaymentMethod(8);
            checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
            btnCheckout.doClick();
        }else{
            //支付失败，重置为现金支付
            txtPayAmount.setText("");
            btnAiliPay.setText(btnAiliPay.getToolTipText());
            btnAiliPay.setBackground(Color.WHITE);
            btnCashPay.doClick();
        }
    }

    /** 刷脸支付 */
    private void signFacePaymentHandle() {
            /**
             * 1-2-1、调用刷脸接口传参数
             */
        BigDecimal surplusPayAmount = Utils.parseBigDecimal(txtPayAmount.getText());
        if(surplusPayAmount.compareTo(BigDecimal.ZERO)==1){
            SignFacePayConfigEntity signFacePayConfigEntity = ConfigProperties.getSignFacePayConfigEntity();
            if(signFacePayConfigEntity ==null ){
                MessageDialog.show(I18n.t("未配置支付授权"));
                queryResponse.setOrgbt(BigDecimal.ZERO);
                queryResponse.setQtbt(BigDecimal.ZERO);
                queryResponse.setJdbt(BigDecimal.ZERO);
                queryResponse.setSqbt(BigDecimal.ZERO);
                queryResponse.setQxbt(BigDecimal.ZERO);
                checkoutInfo.payMethods.clear();
                txtPayAmount.setText("");
                btnFacePay.setText(btnFacePay.getToolTipText());
                btnFacePay.setBackground(Color.WHITE);
                btnCashPay.doClick();
                return;
            }
            LiuHePayOrderDto payOrderDto = new LiuHePayOrderDto();
            payOrderDto.setAmount(surplusPayAmount.stripTrailingZeros().toPlainString());
            payOrderDto.setDevBrand(signFacePayConfigEntity.getDevBrand());
            payOrderDto.setMerchantNo(signFacePayConfigEntity.getMerchantNo());
            payOrderDto.setDeviceNo(signFacePayConfigEntity.getDeviceNo());
            payOrderDto.setSignNo(catererDto.getSignNo());
            payOrderDto.setOrderNo(Utils.orderCode());
            payOrderDto.setOrderDate(DateUtils.nowDate("yyyyMMdd"));
            payOrderDto.setOrderTime(DateUtils.nowDate("HHmmss"));
            ResponseDto responseDto = MemberCatererSynchronized.liuHePayOrder(payOrderDto);
            if(responseDto.isSuccess()){
                /**
                 * 1-2-2、接受刷脸接口返回信息
                 */
                JSONObject payOrderJson = JSON.parseObject(JSON.toJSONString(responseDto.getData()));
                String payOrderRetCode = payOrderJson.getString("retCode");
                if("000000".equals(payOrderRetCode)){
                    /**
                     * 1-2-3、验证刷脸支付订单
                     */
                    ResponseDto orderVerify = MemberCatererSynchronized.liuHeOrderVerify(signFacePayConfigEntity.getDevBrand(), payOrderDto.getOrderNo());
                    if(orderVerify.isSuccess()){
                        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(orderVerify.getData()));
                        String retCode = jsonObject.getString("retCode");
                        if("000000".equals(retCode)){
                            /**
                             * 1-2-4、验证成功，获取订单状态
                             */
                            JSONObject data = jsonObject.getJSONObject("data");
                            String orderState = data.getString("orderState");
                            if("04".equals(orderState)){
                                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                                paymentRecord.setIsScanPay(1);
                                paymentRecord.setScanPayCode(payOrderDto.getOrderNo());
                                paymentRecord.setPaymentAmount(surplusPayAmount);
                                paymentRecord.setPaymentMethod(6);
                                paymentRecord.setUnionJsonObj(data.toJSONString());
                                checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
                                btnCheckout.doClick();
                                return;
                            }else {
                                MessageDialog.show(I18n.t("支付失败"));
                            }
                        }else{
                            MessageDialog.show(jsonObject.getString("retMsg"));
                        }
                    }else{
                        // 检查是否为网络异常
                        boolean isNetworkError = isNetworkConnectionError(orderVerify);

                        if(isNetworkError) {
                            // 网络异常 - 询问用户是否已支付
                            boolean confirmed = ConfirmDialog.show(
                                    I18n.t("网络异常提示"),
                                    "用户是否已经支付成功，可以直接入账？"
                            );

                            // 记录日志
                            logger.info(String.format(I18n.t("[六合刷脸支付] 订单验证网络异常，用户选择：%s（订单号：%s 金额：%s）"),
                                confirmed ? "确认入账" : I18n.t("取消"), payOrderDto.getOrderNo(), surplusPayAmount.toPlainString()));

                            if(confirmed) {
                                // 用户选择入账，标记已支付并结算
                                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                                paymentRecord.setIsScanPay(1);
                                paymentRecord.setScanPayCode(payOrderDto.getOrderNo());
                                paymentRecord.setPaymentAmount(surplusPayAmount);
                                paymentRecord.setPaymentMethod(6);
                                checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
                                btnCheckout.doClick();
                                return;
                            } else {
                                // 用户取消，进入后续流程做相应处理
                                MessageDialog.show(I18n.t("支付已取消"));
                            }
                        } else {
                            // 非网络异常，显示原来的错误消息
                            MessageDialog.show(orderVerify.getMessage());
                        }

                    }
                }else{
                    MessageDialog.show(I18n.t("刷脸支付异常：")+payOrderJson.getString("retMsg"));
                }
            }else{
                MessageDialog.show(responseDto.getMessage());
            }

        }
        checkoutInfo.payMethods.clear();
        queryResponse.setOrgbt(BigDecimal.ZERO);
        queryResponse.setQtbt(BigDecimal.ZERO);
        queryResponse.setJdbt(BigDecimal.ZERO);
        queryResponse.setSqbt(BigDecimal.ZERO);
        queryResponse.setQxbt(BigDecimal.ZERO);
        txtPayAmount.setText("");
        btnFacePay.setText(btnFacePay.getToolTipText());
        btnFacePay.setBackground(Color.WHITE);
        btnCashPay.doClick();
        return;
    }

    /**
     * 判断是否为网络连接异常
     * @param responseDto 验证支付订单的响应结果
     * @return true 表示是网络异常，false 表示其他异常
     */
    private boolean isNetworkConnectionError(ResponseDto responseDto){
        if(responseDto == null) {
            return false;
        }

        String msg = responseDto.getMessage();
        if(msg == null) {
            return false;
        }

        // 检查是否为网络连接异常（code=-1 且包含特定错误消息）
        boolean isCodeMatch = responseDto.getCode() != null && responseDto.getCode().intValue() == -1;
        boolean isMsgMatch = msg.contains("无法连接到服务器") || msg.contains("请检查网络连接");
        boolean b = isCodeMatch && isMsgMatch;

        if(b) {
            VoiceTools.speakingText("无法连接到服务器,请检查网络连接");
        }

        return b;
    }

    /** 刷脸支付（微信支付） */
    private void facePaymentHandle() {
        BigDecimal surplusPayAmount = Utils.parseBigDecimal(txtPayAmount.getText());
        if(Utils.greaterZero(surplusPayAmount) && (Utils.ZERO.equals(Session.getStoreSetting().getScanPay()) || Integer.valueOf(5).equals(Session.getStoreSetting().getScanPay()))) {
            String shouldMoney = Utils.toString(surplusPayAmount.multiply(BigDecimal.valueOf(100)).intValue());
            String shopName = Session.getShopInfo().getShopName();

            Map<String, Object> map = new HashMap<>();
            map.put("faceSuccess", false);
            AppExecutors.executeAsync(() -> {
                //调起刷脸并获取返回结果
                JSONObject facePay = FacePoseUtils.facePay(shouldMoney, shopName);
                String returnCode = facePay.getString("return_code");
                String returnMsg = facePay.getString("return_msg");
                if ("SUCCESS".equals(returnCode) && "SUCCESS".equals(returnMsg)) {
                    //刷脸成功
                    map.put("faceSuccess", true);
                    map.put("facePay", facePay);
                } else {
                    if ("SYSTEMERROR".equals(returnCode) && "Unable to get device SN".equals(returnMsg)) {
                        AppExecutors.executeOnEdt(() -> {
                            //刷脸失败：该收银机不是微信扫码设备
                            MessageDialog.show(I18n.t("该收银机不是微信扫码设备"));
                        });
                    } else if ("USER_CANCEL".equals(returnCode) && "user cancel face pay".equals(returnMsg)) {
                        AppExecutors.executeOnEdt(() -> {
                            //刷脸失败：用户取消支付
                            MessageDialog.show(I18n.t("用户取消支付"));
                        });
                    } else {
                        AppExecutors.executeOnEdt(() -> {
                            //刷脸失败：其它错误弹框提示
                            MessageDialog.show(returnMsg);
                        });
                    }
                    map.put("faceSuccess", false);
                }
                //关闭刷脸时出现的Loading对话框
                AppExecutors.executeOnEdt(ConfirmDialog::closeShow);
            });

            boolean show = ConfirmDialog.cancelPrompt(I18n.t("正在进行刷脸支付..."));
            //如果点击取消
            if(show) {
                //向微信发送结束刷脸并判断是否成功
                JSONObject stopWxPayFace = FacePoseUtils.stopWxPayFace();
                String returnCode = stopWxPayFace.getString("returnCode");
                String returnMsg = stopWxPayFace.getString("returnMsg");
                if ("SUCCESS".equals(returnCode) && "SUCCESS".equals(returnMsg)) {
                    return;
                } else {
                    try {
                        Thread.sleep(1000);
                        //再次向微信发送结束刷脸
                        FacePoseUtils.stopWxPayFace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            Boolean faceSuccess = Boolean.valueOf(Utils.toString(map.get("faceSuccess")));

            if (faceSuccess) {
                String faceJson = Utils.toString(map.get("facePay"));
                JSONObject facePay = JSON.parseObject(faceJson);

                //刷脸成果返回的数据
                //{return_msg=SUCCESS, return_code=SUCCESS,
                // data={"out_trade_no":"7712022102816431521376265","fee":1,"attach":{}}}
                JSONObject data = facePay.getJSONObject("data");
                data.getJSONObject("attach");
                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                paymentRecord.setIsScanPay(1);						//是否扫码支付
                paymentRecord.setScanPayCode(data.getString("out_trade_no"));	//商户订单号
                paymentRecord.setPaymentAmount(surplusPayAmount);	//支付金额
                paymentRecord.setPaymentMethod(6);					//6刷脸支付
                paymentRecord.setUnionJsonObj(data.toJSONString());	//刷脸支付返回json数据
                checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
                btnCheckout.doClick();
            } else {
                //支付失败，重置为现金支付
                txtPayAmount.setText("");
                btnFacePay.setText(btnFacePay.getToolTipText());
                btnFacePay.setBackground(Color.WHITE);
                btnCashPay.doClick();
            }
        }
    }

private void wechatPaymentHandle(String payCode) {
    // Only the remaining amount is charged. Nothing happens if it is not above zero or if the scan
    // dialog fails.
    BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(IS_SCAN_PAY);
    if(Utils.greaterZero(surplusPayAmount)) {
        BaseDto result = WechatScanPayDialog.loadDialog(surplusPayAmount, payCode);
        if(result.isSuccess()) {
            JSONObject payRes = new JSONObject((Map<String, Object>) result.getMsg());

            PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
            paymentRecord.setIsScanPay(1);
            // The auth code is read from the returned JSON, while the whole response is kept as
            // the record's JSON.
            paymentRecord.setScanPayCode(payRes.getString("auth_code"));
            paymentRecord.setPaymentAmount(surplusPayAmount);
            paymentRecord.setPaymentMethod(2);
            paymentRecord.setUnionJsonObj(payRes.toJSONString());

            // Keyed by payment method, so a second scan of the same method replaces the earlier
            // record. The checkout click then settles immediately.
            checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
            btnCheckout.doClick();
        }
    }
}

    private void aliPaymentHandle(String payCode) {
        BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(IS_SCAN_PAY);
        if(Utils.greaterZero(surplusPayAmount)) {
            BaseDto result = AiliScanPayDialog.loadDialog(surplusPayAmount, payCode);
            if(result.isSuccess()) {
                AiliScanPayDto aliPayDto = result.getObject(AiliScanPayDto.class);

                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                paymentRecord.setIsScanPay(1);
                paymentRecord.setScanPayCode(aliPayDto.getAuthCode());
                paymentRecord.setPaymentAmount(surplusPayAmount);
                paymentRecord.setPaymentMethod(3);
                paymentRecord.setUnionJsonObj(JSON.toJSONString(aliPayDto));

                checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
                btnCheckout.doClick();
            }
        }
    }

    private void setLblMemberInfo(MemberInfoDto member) {
        // Names longer than 10 characters are cut for the label. The tooltip keeps the full name.
        lblMemberInfo1.setText(String.format(I18n.t("<html><p>会员：%s</p><p style=\"margin-top:10px;\">卡号：%s</p></html>"),
                member.getMemberName().length()>10?member.getMemberName().substring(0, 10):member.getMemberName(), member.getCardNo()));
        lblMemberInfo1.setToolTipText(member.getMemberName());
        lblMemberInfo2.setText(String.format(I18n.t("<html><p>余额：%s</p><p style=\"margin-top:10px;\">积分：%d</p></html>"),
                member.getBalanceAmount().stripTrailingZeros().toPlainString(), member.getSurplusIntegral()));

        MemberdayPromotionEntity memberdayPromotionEntity = memberdayMap.get(member.getLevelId());
        if(memberdayPromotionEntity != null) {
            // A member-day promotion for the member's level takes precedence over the member's own
            // discount text.
            lblMemberInfo3.setText(String.format(I18n.t("<html><p style=\"margin:10px 0\">会员日:&nbsp;<span>%s</span><span>%s</span></p></html>"), memberdayPromotionEntity.getDiscount().toString(), "%"));
        } else {
            String discountText = member.getDiscoutText();
            String endsStr = "%";
            // The percent sign is moved into its own span. Text without one is shown with no
            // suffix.
            if (discountText.endsWith(endsStr)) {
                discountText = discountText.replaceFirst(endsStr, "");
            } else {
                endsStr = "";
            }
            lblMemberInfo3.setText(String.format(I18n.t("<html><p style=\"margin:5px 0\">折扣:&nbsp;<span>%s</span><span>%s</span></p></html>"), discountText, endsStr));
        }
    }

    private void setLblCatererInfo(CatererDto member) {
        lblCatererInfo1.setText(String.format(I18n.t("<html><p>姓名：%s</p><p style=\"margin-top:10px;\">证件：%s</p></html>"),
                Utils.desensitizeName(member.getUserName()), Utils.desensitizeIDCard(member.getIdCard())));
        lblCatererInfo1.setToolTipText(member.getUserName());

        lblCatererInfo2.setText(String.format(I18n.t("<html><p>%s</p><p style=\"margin-top:10px;\">余额：%s</p></html>"),
                member.getCardNo(), member.getAccountBalance().stripTrailingZeros().toPlainString()));

        // A discount type of ZERO shows the global discount as a percentage. Any other type shows
        // a fixed amount in yuan.
        if(Utils.ZERO.equals(member.getDiscountType())) {
            String discountText = member.getGlobalDiscount().stripTrailingZeros().toPlainString();
            String endsStr = "%";
            lblCatererInfo3.setText(String.format(I18n.t("<html><p style=\"margin:10px 0\">折扣:&nbsp;<span>%s</span><span>%s</span></p></html>"), discountText, endsStr));
        } else {
            String discountText = member.getDiscountAmount().stripTrailingZeros().toPlainString();
            lblCatererInfo3.setText(String.format(I18n.t("<html><p style=\"margin:10px 0\">优惠:&nbsp;<span>%s</span><span>元</span></p></html>"), discountText));
        }
    }

    private void setLblDeliveryInfo(CatererDeliveryDto member) {
        lblDeliveryInfo1.setText(String.format(I18n.t("<html><p>姓名：%s</p><p style=\"margin-top:10px;\">证件：%s</p></html>"),
                member.getUserName().length()>10?member.getUserName().substring(0, 10):member.getUserName(),
                Utils.desensitizeIDCard(member.getIdCard())));
        lblDeliveryInfo1.setToolTipText(member.getUserName());
        lblDeliveryInfo2.setText(String.format(I18n.t("<html><p style=\"margin-top:27px;\">号码：%s</p><p></p></html>"), member.getMobile()));
    }

    private void setLblCouponInfo(WechatCouponUserDto userCoupon) {
        WechatCouponDto wechatCoupon = userCoupon.getWechatCoupon();

        // 优惠金额
        String amountText = "";
        // Types 0 to 3 show the preferential value as-is. Types 4 and 5 show it times a hundred
        // with a percent sign, so 0.8 shows as 80 plus any scale digits. Other types leave the
        // amount blank.
        if (Utils.between(Utils.ZERO, wechatCoupon.getCouponType(), 3)) {
            amountText = wechatCoupon.getPreferential().toString();
        } else if (Utils.between(4, wechatCoupon.getCouponType(), 5)) {
            amountText = wechatCoupon.getPreferential().multiply(Utils.HUNDRED) + "%";
        }

        // Coupon type labels start at index 9 of TYPE_TEXT, so type 0 reads index 9.
        lblCouponInfo.setText(String.format(I18n.t("<html><table><tr><td style=\"width:150px\">优惠卷名称：%s</td><td>优惠卷类型：%s</td></tr><tr><td style=\"width:150px\">优惠金额：%s</td><td>过期时间：%s</td></tr></table></html>"),
                wechatCoupon.getCouponName(), I18n.t(DiscountObjDto.TYPE_TEXT[wechatCoupon.getCouponType() + 9]), amountText, DateUtils.dateToDateStr(userCoupon.getExpireTime(), "yyyy-MM-dd")));

    }

    private void setCouponsButton(List<WechatCouponUserDto> userCoupons) {
        // Cleared first so repeated calls don't stack duplicate buttons.
        couponsButtonPanel.removeAll();

        for (WechatCouponUserDto userCoupon : userCoupons) {
            WechatCouponDto wechatCoupon = userCoupon.getWechatCoupon();

            // 优惠金额
            String amountText = "";
            if (Utils.between(Utils.ZERO, wechatCoupon.getCouponType(), 3)) {
                amountText = wechatCoupon.getPreferential().toString();
            } else if (Utils.between(4, wechatCoupon.getCouponType(), 5)) {
                amountText = wechatCoupon.getPreferential().multiply(Utils.HUNDRED) + "%";
            }
            String txt = String.format(I18n.t("<html><table><tr><td>优惠卷名称：%s</td><td>优惠卷类型：%s</td></tr><tr><td>优惠金额：%s</td><td>过期时间：%s</td></tr></table></html>"),
                    wechatCoupon.getCouponName(), I18n.t(DiscountObjDto.TYPE_TEXT[wechatCoupon.getCouponType() + 9]), amountText, DateUtils.dateToDateStr(userCoupon.getExpireTime(), "yyyy-MM-dd"));

            JRadioButton btn = new JRadioButton();
            btn.setName(userCoupon.getId().toString());
            btn.setFont(FontConfig.baseFont);
            btn.setText(txt);
            btn.setOpaque(true);
            btn.setBorder(BorderFactory.createLineBorder(App.Swing.BORDER_COLOR));
            btn.setHorizontalTextPosition(SwingConstants.LEFT);
            btn.addActionListener(e -> {
                // Clicking a selected coupon deselects it. Otherwise every selected coupon whose
                // isCommon is ZERO is dropped first, so such a coupon is never kept alongside a
                // newly picked one.
                if (!this.userCoupons.remove(userCoupon)) {
                    this.userCoupons.removeIf(c -> Utils.ZERO.equals(c.getWechatCoupon().getIsCommon()));
                    this.userCoupons.add(userCoupon);
                }
                // Order matters: coupons are applied, then items are re-priced, then coupon
                // amounts are recalculated. All payments are cleared afterwards because the amount
                // due has changed.
                checkoutInfo.handleWechatCoupon();
                checkoutInfo.handleOrderItem(orderItems);
                checkoutInfo.calcCouponAmount();
                clearAllPayment();

                // Runs after the click's own toggle, so each radio's checked state always follows
                // userCoupons, matched by the coupon id stored as the button name.
                SwingUtilities.invokeLater(() -> {
                    List<String> userCouponIds = this.userCoupons.stream().map(u -> u.getId().toString()).collect(Collectors.toList());
                    // Assumes the panel holds only JRadioButtons, since anything else fails the
                    // cast.
                    Stream.of(couponsButtonPanel.getComponents())
                            .forEach(c -> ((JRadioButton) c).setSelected(userCouponIds.contains(c.getName())));
                });

            });

            couponsButtonPanel.add(btn);
        }
    }

    /**
     * The parent must use CardLayout, and the panel's name must be the card name it was added
     * under.
     */
    private void changeShowPanel(JPanel panel) {
        Container parent = panel.getParent();
        ((CardLayout) parent.getLayout()).show(parent, panel.getName());
    }

    private void clearAllPayment() {
        //暂存定金
        PaymentRecordEntity paymentRecordEntity = checkoutInfo.payMethods.get("15");
        //清空所有支付信息
        checkoutInfo.payMethods.clear();

        addHasPayMethod();

        //还原定金为已支付
        if (checkoutInfo.cashPledgeAmount.compareTo(BigDecimal.ZERO) > 0){
            checkoutInfo.payMethods.put("15",paymentRecordEntity);
        }

        JButton[] otherPayBtns = {this.btnCashPay, this.btnUnionPay, this.btnAiliPay, this.btnWechatPay, this.btnMemberPay, this.btnCatererPay, this.btnOtherPay};
        Stream.of(otherPayBtns).forEach(c -> {
            // The tooltip holds each button's plain label, so this drops any amount text written
            // onto the button.
            c.setText(c.getToolTipText());
            c.setBackground(Color.WHITE);
        });
        txtPayAmount.setText("");
        updateOrderPanelInfo();
    }

    private CheckoutCouponResult checkCoupon(WechatCouponUserDto userCoupon) {
        WechatCouponDto wechatCoupon = userCoupon.getWechatCoupon();
        // Expiry is compared against the DateUtils.dateEnd result, not the raw expire time.
        Date expireTime = DateUtils.dateEnd(userCoupon.getExpireTime());
        // Checks run in this order and the first failure wins. The owner mismatch is only tested
        // when both the coupon and the dialog have a member. States 2 and 3 are rejected only when
        // the coupon belongs to the current member, so with no member loaded they pass.
        if (Utils.ONE.equals(userCoupon.getState())) {
            return new CheckoutCouponResult(-1, I18n.t("该优惠券已使用!"), userCoupon);
        } else if (new Date().after(expireTime)) {
            return new CheckoutCouponResult(-1, I18n.t("该优惠券已过期!"), userCoupon);
        } else if (userCoupon.getMemberId() != null && memberInfo != null && !userCoupon.getMemberId().equals(memberInfo.getMemberId())) {
            return new CheckoutCouponResult(-1, I18n.t("错误! 当前优惠券不属于该会员!"), userCoupon);
        } else if (Utils.TWO.equals(userCoupon.getState()) && userCoupon.getMemberId() != null && memberInfo != null && userCoupon.getMemberId().equals(memberInfo.getMemberId())) {
            return new CheckoutCouponResult(-1, I18n.t("该优惠券已送出，无法继续使用!"), userCoupon);
        } else if (Integer.valueOf(3).equals(userCoupon.getState()) && userCoupon.getMemberId() != null && memberInfo != null && userCoupon.getMemberId().equals(memberInfo.getMemberId())) {
            return new CheckoutCouponResult(-1, I18n.t("该优惠券已赠送给好友，无法继续使用!"), userCoupon);
        }

        final int curTimeVal = Integer.parseInt(DateUtils.nowDate("HHmm"));
        // Times compare as HHmm integers with both ends inclusive. For example, 09:30 is 930, and
        // "09:00-14:00,17:00-21:00" becomes [900,1400] and [1700,2100]. A range whose start is
        // later than its end, such as 2200-0200, never matches. An empty or digit-less piece
        // throws NumberFormatException.
        boolean usableTime = Stream.of(wechatCoupon.getUsableTime().split(","))
                .map(a -> Stream.of(a.split("-")).mapToInt(b -> Integer.parseInt(b.replaceAll("\\D", ""))).toArray())
                .anyMatch(c -> c[0] <= curTimeVal && curTimeVal <= c[1]);
        if (!usableTime) {
            return new CheckoutCouponResult(-1, I18n.t("该优惠券当前时段不可用!"), userCoupon);
        }

        Calendar calendar = Calendar.getInstance();
        // 周日记为7, 其余为1-6
        String week = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? ",7," : String.format(",%d,", calendar.get(Calendar.DAY_OF_WEEK) - 1);
        String day = String.format(",%d,", calendar.get(Calendar.DAY_OF_MONTH));
        // A weekly cycle (1) needs today's weekday and a monthly cycle (2) today's date in
        // usableDate; any other cycle limits no day. Today must also not be listed in
        // unUsableDate.
        if ((!Utils.ONE.equals(wechatCoupon.getUsableCycle()) || String.format(",%s,", wechatCoupon.getUsableDate()).contains(week))
                && (!Utils.TWO.equals(wechatCoupon.getUsableCycle()) || String.format(",%s,", wechatCoupon.getUsableDate()).contains(day))
                && !Utils.contains(wechatCoupon.getUnUsableDate(), DateUtils.nowDate())) {

        } else {
            return new CheckoutCouponResult(-1, I18n.t("非可用日期!"), userCoupon);
        }

        if (Utils.ONE.equals(wechatCoupon.getIsVip()) && memberInfo == null) {
            return new CheckoutCouponResult(-1, I18n.t("该优惠券只允许会员使用!"), userCoupon);
        }

        if (Utils.ZERO.equals(wechatCoupon.getIsPhysical())) {
            return new CheckoutCouponResult(-1, I18n.t("该优惠券只允许在线使用!"), userCoupon);
        }

        // 优惠券未满足使用条件
        if (IntStream.rangeClosed(1, 4).anyMatch(t -> t == wechatCoupon.getCouponType())
                && wechatCoupon.getPreferentialCondition().compareTo(checkoutInfo.orderTotalAmount) == 1) {
            return new CheckoutCouponResult(-1, String.format(I18n.t("该优惠券未满足使用条件, 订单满【%s】可用!"), wechatCoupon.getPreferentialCondition().toString()), userCoupon);
        }

        // Code 0 means usable. Every rejection returns -1 with a translated message.
        return new CheckoutCouponResult(0, "", userCoupon);
    }

    private Logger loggerFace = LoggerFactory.getLogger("FaceRecognitionLogOutput");

    private Map<Integer, MemberdayPromotionEntity> memberdayMap = new HashMap<>();

    private boolean isFlag;

    private final String IS_SCAN_PAY = "isScanPay";

    public static void loadDialog(Integer orderId) {
        Dimension screenSize = Common.getScreenSize();
        // The dialog is 65 px narrower than the screen and 125 px shorter.
        SettlementDialog.screenWidth = (DoubleUtils.getInt(screenSize.getWidth()) - 65);
        SettlementDialog.screenHeight = (DoubleUtils.getInt(screenSize.getHeight()) - 65 - 60);
        // Each load replaces the shared instance.
        instance = new SettlementDialog(orderId);
        instance.setVisible(true);
    }

    public static void quickPayment(Integer orderId, String payText) {
        quickPayment(orderId, payText, null);
    }

    /**
     * 会员快捷支付
     */
    public void quickPaymentMember(MemberInfoDto memberInfoDto){
        this.memberInfo = memberInfoDto;
        checkoutInfo.handleOrderItem(orderItems);
        checkoutInfo.calc();
        // The password is cleared on the same object now held in memberInfo, before member pay
        // runs.
        memberInfoDto.setPassword(null);
        btnMemberPay.doClick();
        // A fresh checkout button and fresh switches, built from the static defaults, replace the
        // fields. Checkout can then be fired programmatically with checkoutAction.
        btnCheckout = new JButton();
        switchClearTable = new JToggleButton(isClearTable, 80, 50);
        switchPrintOrder = new JToggleButton(isPrint, 80, 50);
        btnCheckout.addActionListener(checkoutAction);
        btnCheckout.doClick();
    }

    /**
     * 会员快捷支付
     */
    public static void quickPaymentMember(Integer orderId, MemberInfoDto memberInfoDto) {
        instance = new SettlementDialog(orderId);
        if (instance.loadOrderInfo(orderId)) {
            // Only runs when the order loads. The wipe-zero amount is forced to zero so no
            // rounding-off applies on this path.
            instance.checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
            instance.memberInfo = memberInfoDto;
            instance.checkoutInfo.handleOrderItem(instance.orderItems);
            instance.checkoutInfo.calc();
            instance.btnMemberPay.doClick();
            instance.btnCheckout = new JButton();
            instance.switchClearTable = new JToggleButton(isClearTable, 80, 50);
            instance.switchPrintOrder = new JToggleButton(isPrint, 80, 50);
            instance.btnCheckout.addActionListener(instance.checkoutAction);
            instance.btnCheckout.doClick();
        }
    }
    
    public static void quickPaymentMember(Integer orderId,String cardNo,ICallback<Boolean> fun){
    	instance = new SettlementDialog(orderId);
    	boolean loadOrderInfo = instance.loadOrderInfo(orderId);
    	if(loadOrderInfo) {
    		// Wipe-zero is reset so a quick payment settles the amount without rounding off.
    		instance.checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
    		boolean memberPay = memberPay(cardNo);
    		if(!memberPay) {
    			fun.confirm(false);
    			return;
    		}
    		// Simulating the member button adds the member payment before checkout.
    		instance.btnMemberPay.doClick();
    		// Fresh headless components replace the dialog's own, so checkoutAction reads these
    		// switch states when clicked programmatically.
    		instance.btnCheckout = new JButton();
    		instance.switchClearTable = new JToggleButton(isClearTable,80,50);
    		instance.switchPrintOrder = new JToggleButton(isPrint,80,50);
    		instance.btnCheckout.addActionListener(instance.checkoutAction);
    		instance.btnCheckout.doClick();
    	}
    	// Also reached when loadOrderInfo returns false, so the callback then receives true.
    	fun.confirm(true);
    }

    
    private static boolean memberPay(String cardNo) {
    	 MemberInfoDto findMember = MemberSynchronized.selectMember(cardNo);
    	if(findMember==null) {
    		return false;
    	}
    	instance.memberInfo = findMember;
    	instance.checkoutInfo.handleOrderItem(instance.orderItems);
    	instance.checkoutInfo.calc();
    	BigDecimal balanceAmount = findMember.getBalanceAmount();
		BigDecimal surplusPayAmount = instance.checkoutInfo.getSurplusPayAmount("");
    	if(ConfigProperties.getQuickTipShow()) {
    		String btnName = I18n.t("支付");
    		// compareTo == -1 means the balance is below the remaining amount, which switches the
    		// prompt to recharge.
    		if(balanceAmount.compareTo(surplusPayAmount)==-1) {
    			btnName = I18n.t("充值");
    		}
    		boolean dialog = MemberShowDialog.loadDialog(findMember,btnName);
    		if(dialog && I18n.t("充值").equals(btnName)) {
    			boolean dialogReturn = MemberRechargeDialog.loadDialogReturn(findMember);
    			if(dialogReturn) {
    				// The member is reloaded after a recharge so the new balance is used, and the
    				// totals are recalculated with it.
    				MemberInfoDto memberInfoDto = MemberSynchronized.findMemberById(findMember.getMemberId());
            		instance.memberInfo = memberInfoDto;
            		instance.checkoutInfo.handleOrderItem(instance.orderItems);
    				instance.checkoutInfo.calc();
    				return true;
    			}
    		}else if(dialog && I18n.t("支付").equals(btnName)) {
    			if(!PasswordCheckDialog.checkMemberPassword(instance.memberInfo)){
    				MessageDialog.show(I18n.t("会员未验证密码!"));
    				return false;
    			}
    			instance.memberInfo.setPassword(null);
    			return true;
    		}else {
    			return false;
    		}
    	}else {
    		if(balanceAmount.compareTo(surplusPayAmount)==-1) {
    			MessageDialog.show(I18n.t("会员余额不足，请及时充值"));
    			return false;
    		}else {
    			instance.memberInfo.setPassword(null);
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * <p>任务描述 : 快捷付款</p>
     * @param orderId
     * @param payText
     */
    public static void quickPayment(Integer orderId,String payText,PaymentRecordEntity paymentRecord) {
    	instance = new SettlementDialog(orderId);
    	boolean loadOrderInfo = instance.loadOrderInfo(orderId);
    	if(loadOrderInfo) {
    		instance.checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
    		if(paymentRecord==null) {
    			// 付订单上的应付金额（orderTotalAmount 是加回优惠前的总额）
    			instance.checkoutInfo.putPayValue(String.valueOf(Common.PAY_MOTHOD_TEXT.indexOf(payText)), instance.checkoutOrder.getShouldmoney());
    		}else {
    			instance.checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
    		}
    		instance.btnCheckout = new JButton();
    		// Quick payments always clear the table, whatever the store setting says.
    		instance.switchClearTable = new JToggleButton(true,80,50);
    		instance.switchPrintOrder = new JToggleButton(isPrint,80,50);
    		instance.btnCheckout.addActionListener(instance.checkoutAction);
    		OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
    		// The stored should-pay amount replaces the value from loadOrderInfo just before
    		// checkout, so it agrees with the pay entry above.
    		instance.checkoutInfo.shouldAmount = orderEntity.getShouldmoney();
    		instance.btnCheckout.doClick();
    	}
    }
    
    /**
     * <p>任务描述 : 根据订单快捷付款</p>
     * @param orderEntity
     * @param payText
     */
    public static void quickPayment(OrderEntity orderEntity,String payText,PaymentRecordEntity paymentRecord) {
    	instance = new SettlementDialog(orderEntity.getId());
    	boolean loadOrderInfo = instance.loadOrderInfo(orderEntity.getId());
    	if(loadOrderInfo) {
    		instance.checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
    		if(paymentRecord==null) {
    			instance.checkoutInfo.putPayValue(String.valueOf(Common.PAY_MOTHOD_TEXT.indexOf(payText)), orderEntity.getShouldmoney());
    		}else {
    			instance.checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
    		}
    		instance.btnCheckout = new JButton();
    		instance.switchClearTable = new JToggleButton(true,80,50);
    		instance.switchPrintOrder = new JToggleButton(isPrint,80,50);
    		instance.btnCheckout.addActionListener(instance.checkoutAction);
    		// Both the pay entry and the amount due come from the passed order, so they agree.
    		instance.checkoutInfo.shouldAmount = orderEntity.getShouldmoney();
    		instance.btnCheckout.doClick();
    	}
    
    }

    public static boolean getClearTable() {
		return isClearTable;
	}
    class CheckoutInfo {
		String title;
    	String printTitle;
    	String tableName;
    	
    	BigDecimal orderTotalAmount = BigDecimal.ZERO;     //订单总金额

        BigDecimal shouldAmount = BigDecimal.ZERO;         //应付金额

        BigDecimal realPayAmount = BigDecimal.ZERO;        //实付金额

        BigDecimal changeAmount = BigDecimal.ZERO;         //找零金额

        BigDecimal serviceFeeRatio = BigDecimal.ZERO;      //台位费比例

        BigDecimal tableServiceFee = BigDecimal.ZERO;      //台位费金额

        BigDecimal manualDiscountAmount = BigDecimal.ZERO; //手动优惠

        BigDecimal deductionAmount = BigDecimal.ZERO;      //免单金额

        BigDecimal memberDiscountAmount = BigDecimal.ZERO; //会员优惠

        BigDecimal wipeZeroAmount = BigDecimal.ZERO;        //抹零金额

        BigDecimal manualRebate = Utils.HUNDRED;            //手动折扣比例

        BigDecimal manualFoodRebateAmount = BigDecimal.ZERO;//销售优惠

        BigDecimal catererLevelAmount = BigDecimal.ZERO;    //助餐等级优惠

        BigDecimal manualRebateAmount = BigDecimal.ZERO;    //手动折扣金额

        BigDecimal salesPromotionAmount = BigDecimal.ZERO;  //促销优惠

        BigDecimal discountPlanAmount = BigDecimal.ZERO;    //折扣方案优惠

        BigDecimal cashPledgeAmount = BigDecimal.ZERO;      //押金优惠

        BigDecimal fullReductionAmount = BigDecimal.ZERO;   //满减优惠

        String fullReductionName;                           //满减优惠名称;

        BigDecimal couponDiscountAmount = BigDecimal.ZERO;  //优惠卷优惠金额总和
        BigDecimal couponAmount = BigDecimal.ZERO;
        //全商品现金券
        BigDecimal couponForAllFoodDeductionAmount = BigDecimal.ZERO;

        //品类商品现金券
        BigDecimal couponForCategoryDeductionAmount = BigDecimal.ZERO;

        //单个商品现金券
        BigDecimal couponForSingleFoodDeductionAmount = BigDecimal.ZERO;

        //全商品折扣券 打几折
        BigDecimal couponForAllFoodDiscountAmount = BigDecimal.ZERO;

        //分类商品折扣券
        BigDecimal couponForCategoryDiscountAmount = BigDecimal.ZERO;

        //单个商品折扣券
        BigDecimal couponForSingleFoodDiscountAmount = BigDecimal.ZERO;

        //单品兑换券
        BigDecimal couponForSingleFoodExchangeAmount = BigDecimal.ZERO;
        Integer companyId;

        /**
         * 当前操作的支付方式
         */
        int checkoutType = 0;

        /**
         * 存在支付方式，且不为0
         */
        final String HAS_PAYMENT_METHODS = "-1";
        
        /**
         * 所有的支付方式
         */
        Map<String, PaymentRecordEntity> payMethods = new HashMap<>();

        /**
         * 所有押金方式
         */
        Map<Integer, PaymentRecordEntity> cashPledgeMethods = new HashMap<>();

        /**
         * 添加付款金额，金额为0时取消该支付方式
         * @param payMethodCode 支付类型 0 1 2
         * @param payAmount
         */
        public void putPayValue(String payMethodCode, BigDecimal payAmount) {
            // A zero amount removes an existing entry, and on an absent key it does nothing. Any
            // non-zero amount, including a negative one, updates the entry or creates it. Codes
            // must parse as integers.
            if (payMethods.containsKey(payMethodCode)
                    && BigDecimal.ZERO.compareTo(payAmount) == 0) {
                payMethods.remove(payMethodCode);
            } else if (BigDecimal.ZERO.compareTo(payAmount) != 0) {
                if (payMethods.containsKey(payMethodCode)) {
                    payMethods.get(payMethodCode).setPaymentAmount(payAmount);
                }else{
                    PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                    paymentRecord.setPaymentMethod(Integer.valueOf(payMethodCode));
                    paymentRecord.setPaymentAmount(payAmount);
					paymentRecord.setIsScanPay(0);
					payMethods.put(payMethodCode, paymentRecord);
                }
            }
        }

        public PaymentRecordEntity getPayMethod(String key) {
            return payMethods.get(key);
        }

        /**
         * 获取指定支付方式的金额
         */
        public BigDecimal getPayValue(String key) {
        	return payMethods.containsKey(key)? getPayMethod(key).getPaymentAmount(): BigDecimal.ZERO;
        }
        
        /**
         * 获取整单所有优惠 (包含组合).
         */
        public BigDecimal getDiscountTotalAmount() {
        	// This overwrites couponDiscountAmount on every call, so the field is only current
        	// after this method has run.
        	couponDiscountAmount = Utils.bigSum(Stream.of(couponForAllFoodDeductionAmount,
        			couponForCategoryDeductionAmount,
        			couponForSingleFoodDeductionAmount,
        			couponForAllFoodDiscountAmount,
        			couponForCategoryDiscountAmount,
        			couponForSingleFoodDiscountAmount,
        			couponForSingleFoodExchangeAmount,
        			couponAmount));
        	// Wipe-zero and the table fee are left out here because calc applies them separately.
        	// Listing them here would count them twice.
        	return Utils.bigSum(Stream.of(manualDiscountAmount, deductionAmount, memberDiscountAmount,
        			manualRebateAmount,salesPromotionAmount, manualFoodRebateAmount, couponDiscountAmount, 
        			fullReductionAmount,catererLevelAmount));
        }
        
        public String getDiscountTotalAmountText() {
        	// Zero amounts are filtered out, so only discounts actually applied are listed, joined
        	// by commas.
        	return getDiscountTotalAmountList().filter(c -> 
        		BigDecimal.ZERO.compareTo(c.getValue()) != 0
        	).map(s -> {
        		return s.getText() + s.getValue();
        	}).collect(Collectors.joining(","));
        }

		public List<RowDataDto> getDiscountTotalAmountJSON() {
			return getDiscountTotalAmountList().filter(c -> BigDecimal.ZERO.compareTo(c.getValue()) != 0).collect(Collectors.toList());
		}

		private Stream<RowDataDto> getDiscountTotalAmountList() {
			return Stream.of(new RowDataDto("手动优惠:", manualDiscountAmount),
					new RowDataDto(String.format("手动折扣(%d%%):", manualRebate.intValue()), manualRebateAmount),
					new RowDataDto("免单:", deductionAmount), new RowDataDto("会员优惠:", memberDiscountAmount),
					new RowDataDto("助餐等级优惠:", catererLevelAmount), new RowDataDto("抹零:", wipeZeroAmount),
					new RowDataDto("促销优惠:", salesPromotionAmount), new RowDataDto("销售优惠:", manualFoodRebateAmount),
					new RowDataDto("优惠券:", couponAmount),
					new RowDataDto("全商品现金券:", couponForAllFoodDeductionAmount),
					new RowDataDto("品类商品现金券:", couponForCategoryDeductionAmount),
					new RowDataDto("单个商品现金券:", couponForSingleFoodDeductionAmount),
					new RowDataDto("全商品折扣券:", couponForAllFoodDiscountAmount),
					new RowDataDto("品类商品折扣券:", couponForCategoryDiscountAmount),
					new RowDataDto("单品折扣券:", couponForSingleFoodDiscountAmount),
					new RowDataDto("单品兑换券:", couponForSingleFoodExchangeAmount),
					new RowDataDto(String.format("满减-%s:", checkoutInfo.fullReductionName), fullReductionAmount));
		}

		/**
         * 获取所有用户输入的金额之和
         */
        public BigDecimal getPayTotalAmount() {
        	Stream<BigDecimal> bigDecimalStream = payMethods.values().stream().map(PaymentRecordEntity::getPaymentAmount);
        	// This has a side effect: realPayAmount is overwritten and truncated to two decimals,
        	// so 10.999 becomes 10.99. calc relies on this value right after the comparison.
        	this.realPayAmount = Utils.bigSum(bigDecimalStream);
        	this.realPayAmount = this.realPayAmount.setScale(2, RoundingMode.DOWN);
            return this.realPayAmount;
        }

        /**
         * 获取剩余应付金额（不计指定支付方式的金额）
         */
        public BigDecimal getSurplusPayAmount(String payKey) {
            BigDecimal payTotalAmount = BigDecimal.ZERO;
            // The given key's own amount is left out. A key absent from payMethods contributes
            // zero, so the full remainder is returned.
            payTotalAmount = getPayTotalAmount().subtract(getPayValue(payKey));
            return this.shouldAmount.subtract(payTotalAmount);
        }

        /**
         * 金额计算
         */
        public void calc() {
            // Recomputed from orderTotalAmount on every call, so repeated calls do not stack
            // discounts, fees or wipe-zero. The table fee is charged on the already discounted
            // amount: total 100, discounts 10 and ratio 10 give a fee of 9.00 and 99.00 before
            // wipe-zero.
            this.shouldAmount = this.orderTotalAmount.subtract(this.getDiscountTotalAmount());
            //台位费计算
			if (Utils.greaterZero(this.serviceFeeRatio)) {
				// Dividing by one hundred always terminates, so the exact divide cannot throw. The
				// fee is truncated to two decimals.
				this.tableServiceFee = this.shouldAmount.multiply(this.serviceFeeRatio.divide(Utils.HUNDRED)).setScale(2, RoundingMode.DOWN);
				this.shouldAmount = this.shouldAmount.add(this.tableServiceFee);
			}
            calcWipeZeroAmount();
            // Change is only given on a normal checkout. Anti-checkout and partial returns always
            // leave changeAmount at zero.
            if (getPayTotalAmount().compareTo(this.shouldAmount) == 1 && !FoodNewChoosePanel.isAntiCheckout && !FoodNewChoosePanel.isPartReturnFood) {
                this.changeAmount = this.realPayAmount.subtract(shouldAmount);
                // 判断是否使用过现金
                if (Utils.greaterZero(getPayValue("0")) && (changeAmount.compareTo(getPayValue("0")) > -1)) {
                    putPayValue("0", BigDecimal.ZERO);
                    btnCashPay.setText(btnCashPay.getToolTipText());
                    calc();
                }
            } else {
                this.changeAmount = BigDecimal.ZERO;
            }
            
            // The customer display is updated on the event thread after the calculation finishes.
            SwingUtilities.invokeLater(() -> {
            	ClientDisplay.sendData(String.valueOf(this.shouldAmount), "2",displayCheck);
            });
            
        }

        /**
         * 会员支付计算
         */
		public void calcMemberPayAmount() {
			// Runs only with a member and fewer than four payment entries. Something must also be
			// owed, or the amount due must be negative, or the order must be in anti-checkout.
			if ((payMethods.size() < 4 && memberInfo != null) && (Utils.greaterZero(getSurplusPayAmount("")) || BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == 1 || FoodNewChoosePanel.isAntiCheckout)) {
				if (isPointCredit && Utils.ONE.equals(Session.getMemberSetting().getIsOpenPointCredit())) {
                    Integer surplusIntegral = memberInfo.getSurplusIntegral();
                    BigDecimal pointCredit = Session.getMemberSetting().getPointCredit();
                    if (Utils.ZERO.equals(surplusIntegral)) {
                        MessageDialog.show(I18n.t("该会员还没有积分！"));
                    } else {
                        BigDecimal surplusPayAmount = getSurplusPayAmount("16");
                        
                        // The whole units of money the points can buy, rounded down. For example,
                        // 250 points at a credit of 100 give 2. A zero credit gives zero instead
                        // of dividing by zero.
                        BigDecimal deduction = BigDecimal.ZERO.compareTo(pointCredit) == 0 ? BigDecimal.ZERO:BigDecimal.valueOf(surplusIntegral).divide(pointCredit, 0, BigDecimal.ROUND_DOWN);
                        PaymentRecordEntity paymentRecordEntity = new PaymentRecordEntity();
                        paymentRecordEntity.setIsScanPay(0);
                        paymentRecordEntity.setMethodExchange(pointCredit);
						paymentRecordEntity.setPartyId(memberInfo.getMemberId());
						// The point payment is capped at what is still owed, ignoring any earlier
						// point entry. The exchange amount then records points spent, for example
						// 2 × 100 = 200.
						paymentRecordEntity.setPaymentAmount(surplusPayAmount.compareTo(deduction) >= 0 ? deduction : surplusPayAmount);
                        paymentRecordEntity.setMethodExchangeAmount(paymentRecordEntity.getPaymentAmount().multiply(pointCredit));
                        paymentRecordEntity.setPaymentMethod(Utils.parseInteger("16"));
                        checkoutInfo.payMethods.put(paymentRecordEntity.getPaymentMethod().toString(), paymentRecordEntity);
                    }
                }
                // 判断余额
                BigDecimal surplusPayAmount = getSurplusPayAmount("12");
                if ((Utils.greaterZero(memberInfo.getBalanceAmount()) && Utils.greaterZero(surplusPayAmount)) || BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == 1 || FoodNewChoosePanel.isAntiCheckout) {
                    // compareTo < 1 means the balance is at most the amount owed, so the member
                    // pays min(balance, owed).
                    BigDecimal memberPayAmount = memberInfo.getBalanceAmount().compareTo(surplusPayAmount) < 1 ? memberInfo.getBalanceAmount() : surplusPayAmount;
                    PaymentRecordEntity paymentRecord = getPayMethod("12");
                    // An existing "12" entry is never updated here. A new one is only added when
                    // something is still owed apart from it.
                    if (paymentRecord == null && !(surplusPayAmount.compareTo(BigDecimal.ZERO) == 0)) {
                        paymentRecord = new PaymentRecordEntity();
                        paymentRecord.setIsScanPay(0);
                        paymentRecord.setPartyId(memberInfo.getMemberId());
                        paymentRecord.setPaymentAmount(memberPayAmount);
                        paymentRecord.setPaymentMethod(12);
                        checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
                        btnMemberPay.setText(memberPayAmount.toString());
                        payButtonAction.setSelectButton(btnMemberPay);
                    }
                }
            }
        }
        
        /**
         * 计算抹零金额并修改应付金额
         */
        public void calcWipeZeroAmount() {
			Integer wipeZeroStyle = ConfigProperties.getWipeZeroStyle();
			if (Utils.ONE.equals(wipeZeroStyle)) {
				BigDecimal val = shouldAmount.subtract(totalBtAmount);
				if(FoodNewChoosePanel.isPartReturnFood) {
					BigDecimal wipeZero = val.abs().subtract(Session.getStoreSetting().getWipeZero(val.abs()));
					wipeZeroAmount = wipeZero.multiply(BigDecimal.valueOf(-1));
				}else {
					// Only style 1 recomputes the amount. For any other style, the stored
					// wipeZeroAmount is still subtracted at the end. For a partial return, the
					// rounding works on the absolute value and then restores the negative sign.
					wipeZeroAmount = val.subtract(Session.getStoreSetting().getWipeZero(val));
				}
			}
            shouldAmount = shouldAmount.subtract(wipeZeroAmount);
        }
        
        /**
         * <p>方法描述 : 计算手动折扣金额</p>
         */
        public void calcManualRebateAmount() {
			if (Utils.HUNDRED.equals(manualRebate)) {
				checkoutInfo.manualRebateAmount = BigDecimal.ZERO;
			} else {
				BigDecimal totalAmount = Utils.bigSum(orderItems.stream().filter(i -> Utils.ZERO.equals(i.getNumber1())).map(OrderItemEntity::getAmount));
				// manualRebate is a percentage and applies only to items whose number1 is zero.
				// For example, 200 at 85 gives 200 − 170 = 30.00, truncated to cents.
				checkoutInfo.manualRebateAmount = totalAmount.subtract(totalAmount.multiply(manualRebate.divide(Utils.HUNDRED))).setScale(2, RoundingMode.DOWN);
			}
		}

		//优惠计算后存储优惠价格缓存
		Map<String, BigDecimal> discountFoodPrice = new HashMap<>();
		Map<Integer, FoodSalesPromotionDto> salesPromotionPrice = new HashMap<>();
		Map<Integer, CategoryPromotionDto> categoryPromotionDiscount = new HashMap<>();
		CheckoutCoupon allFoodCashCoupons; 
		CheckoutCoupon categoryCashCoupons;
		Map<Integer, CheckoutCoupon> foodCashCoupons;
		CheckoutCoupon allFoodDiscountCoupons;
		Map<Integer, CheckoutCoupon> categoryDiscountCoupons;
		Map<Integer, CheckoutCoupon> foodDiscountCoupons;
		Map<String, CheckoutCoupon> foodExchangeCouponsKey;
		Map<String, BigDecimal> foodExchangeCouponsQtyKey;
		
		/**
		 * 优惠券抵扣金额计算
		 */
		public void calcCouponAmount() {
			//优惠金额
			BigDecimal totalDiscountAmount = Utils.bigSum(
				Stream.of(this.manualDiscountAmount, this.deductionAmount,
								this.memberDiscountAmount, this.manualRebateAmount ,
								this.salesPromotionAmount , this.manualFoodRebateAmount,
								this.catererLevelAmount
								));
			//全场代金券
			if(this.allFoodCashCoupons != null) {
				// The cash coupon can take only what the other discounts leave of the order total.
				// Example: total 100, other discounts 30, coupon value 80 gives a deduction of 70.
				// The deduction is then added to totalDiscountAmount so the category coupon below
				// sees only the rest.
				this.couponForAllFoodDeductionAmount = Utils.min(orderTotalAmount.subtract(totalDiscountAmount), this.allFoodCashCoupons.getValue());
				totalDiscountAmount = totalDiscountAmount.add(this.couponForAllFoodDeductionAmount);
			} 
			
			//指定分类代金券
			if(this.categoryCashCoupons != null) {
				// This sums the dialog's orderItems, not the items list, and counts only lines
				// whose food id is in the coupon's food id set.
				final BigDecimal categoryTotalAmount = Utils.bigSum(SettlementDialog.this.orderItems.stream()
					.filter(f -> this.categoryCashCoupons.getFoodIds().contains(f.getFoodId()))
					.map(OrderItemEntity::getAmount));
				
				// The deduction is the smallest of the coupon value, the matching items' amount
				// and what remains of the order. Example: coupon 20, category items 15, remaining
				// 50 gives 15.
				this.couponForCategoryDeductionAmount = Utils.min(this.categoryCashCoupons.getValue(),Utils.min(categoryTotalAmount,orderTotalAmount.subtract(totalDiscountAmount)));
				
			}
			
			//指定单品代金券
			if(foodCashCoupons != null) {
				Set<Integer> integers = foodCashCoupons.keySet();
				for (Integer integer : integers) {
					if(integer != null){
						// The full face value of each single-food coupon is added, with no cap
						// against the item amount. Null keys are skipped. The sum adds to the
						// field's current value, which initCheckoutInfo and calcDiscountAmount
						// reset to zero.
						this.couponForSingleFoodDeductionAmount = this.couponForSingleFoodDeductionAmount.add(foodCashCoupons.get(integer).getValue());
					}
					
				}
			}
			this.updateCouponAmount();
		}
		
		/**
		 * couponAmount starts from the lines' own coupon amounts, so an empty selection keeps only
		 * the coupon shares a reverse loaded. Line prices are rebuilt only when the selected
		 * coupons sum to more than zero.
		 */
		private void updateCouponAmount() {
			this.couponAmount = Utils.bigSum(this.items, CheckoutOrderItem::getCouponAmount);
			if (Utils.isNotEmpty(SettlementDialog.this.selectedList)) {
				// This reads items through the dialog's checkoutInfo field, not through this
				// instance.
				this.couponAmount = MemberCouponDialog.sumCoupon(SettlementDialog.this.selectedList, SettlementDialog.this.checkoutInfo.items, false);
				// 折后价
				if (Utils.greaterZero(this.couponAmount)) {
					calcDiscountAmount();
				}
			}
		}
		
		/**
		 * This rebuilds every per-plan discount total from each item's optimum plan and resets the
		 * price text of every line. The all-food and category cash coupon deductions are not reset
		 * here.
		 */
		public void calcDiscountAmount() {
			// The sales promotion total starts from discountPlanAmount, not zero, so the activity
			// amount is kept each time the totals are rebuilt.
			this.salesPromotionAmount = this.discountPlanAmount;
			this.memberDiscountAmount = BigDecimal.ZERO;
			//初始化折扣价格
			this.couponForSingleFoodDeductionAmount = BigDecimal.ZERO;
			
			this.couponForAllFoodDiscountAmount = BigDecimal.ZERO; 
			this.couponForCategoryDiscountAmount = BigDecimal.ZERO;
			this.couponForSingleFoodDiscountAmount = BigDecimal.ZERO;
			this.couponForSingleFoodExchangeAmount = BigDecimal.ZERO;
			
			this.manualFoodRebateAmount = BigDecimal.ZERO;
			this.manualRebateAmount = BigDecimal.ZERO;
			this.catererLevelAmount = BigDecimal.ZERO;
			items.forEach(i -> {
				// 多优惠更新
				final CheckoutDiscountType optimumPlan = i.getOptimumPlan();
				// 优惠券金额均摊到单价
				final BigDecimal couponPrice = (i.getQuantity()!=null && BigDecimal.ZERO.compareTo(i.getQuantity()) == 0) ? BigDecimal.ZERO: Utils.initValue(i.getCouponAmount()).divide(i.getQuantity() , 2 , 4);
				final String flavorText = Utils.greaterZero(i.getFlavorCost()) ? "+"+Utils.toString(i.getFlavorCost().doubleValue()) : "";
				if (optimumPlan != null) {
					switch (optimumPlan.getType()) {
					case 0:
					case 1:
					case 5:
						// Line amount is quantity × (flavor cost + preferential price), rounded
						// half-up to 2 places. Example: 2 × (1.5 + 8) = 19.00. Types 0, 1 and 5
						// count as sales promotion.
						i.setAmount(i.getQuantity().multiply(i.getFlavorCost().add(optimumPlan.getPreferentialPrice())).setScale(2, BigDecimal.ROUND_HALF_UP));
						// 设置商品名称
						i.setFoodName("<html>&nbsp;" + i.getFoodName() + "<em style=\"color:blue\">[促]</em></html>");
						// 设置订单行金额
						i.setPriceText(String.format("<html>" 
								+ "<span style=\"text-decoration:line-through\">%.2f</span>" + "/"
								+ "<span style=\"color:blue\">%.2f</span>" 
								+ "<small style=\"color:rgb(245, 113, 29)\">%s</small>" + "</html>",
								i.getOriginalPrice().doubleValue(), i.getPrice().doubleValue(),flavorText));
						// 记录优惠金额
						this.salesPromotionAmount = this.salesPromotionAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
					case 2:
					case 3:
					case 8:
						// Types 2, 3 and 8 count as member discount, and the preferential price is
						// shown.
						i.setAmount(i.getQuantity().multiply(i.getFlavorCost().add(optimumPlan.getPreferentialPrice())).setScale(2, BigDecimal.ROUND_HALF_UP));
						// 设置订单行金额
						i.setPriceText(String.format("<html>" + "<span style=\"text-decoration:line-through\">%.2f</span>" 
								+ "/" + "<span style=\"color:green\">%.2f</span>" + "<small style=\"color:rgb(245, 113, 29)\">%s</small>" + "</html>",
								i.getOriginalPrice().doubleValue(), optimumPlan.getPreferentialPrice().doubleValue(),flavorText));
						this.memberDiscountAmount = this.memberDiscountAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
					case 4:
						// Type 4 changes only the text, not the amount, and adds to the food
						// rebate total.
						i.setPriceText(String.format("<html>" 
								+ "<span style=\"text-decoration:line-through\">%.2f</span>" + "/" +  "<span style=\"color:ORANGE\">%.2f</span>" 
								+ "<small style=\"color:rgb(245, 113, 29)\">%s</small>" + "</html>", 
								i.getOriginalPrice().doubleValue(), i.getPrice().doubleValue(), flavorText));
						this.manualFoodRebateAmount = this.manualFoodRebateAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
					case 10:
						// Types 10 to 12 show the plain price and add to no total.
						i.setPriceText(i.getPrice().toString());
						break;
					case 11:
						i.setPriceText(i.getPrice().toString());
						break;
					case 12:
						i.setPriceText(i.getPrice().toString());
						break;
						// 全场折扣券
					case 13:
						// Coupon types 13 to 16 add to their own coupon totals and leave the line
						// amount unchanged.
						i.setPriceText(i.getPrice().toString());
						// 记录优惠金额
						this.couponForAllFoodDiscountAmount = this.couponForAllFoodDiscountAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
						// 指定分类折扣券
					case 14:
						i.setPriceText(i.getPrice().toString());
						// 记录优惠金额
						this.couponForCategoryDiscountAmount = this.couponForCategoryDiscountAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
						// 指定单品折扣券
					case 15:
						i.setPriceText(i.getPrice().toString());
						// 记录优惠金额
						this.couponForSingleFoodDiscountAmount = this.couponForSingleFoodDiscountAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
						// 指定单品兑换券
					case 16:
						// 设置折后显示价格
						i.setPriceText(String.format("<html><p style=\"text-decoration:line-through\">%s</p></html>", i.getPrice().toString()));
						// 记录优惠金额
						this.couponForSingleFoodExchangeAmount = this.couponForSingleFoodExchangeAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
					case 20:
						// The shown price subtracts the per-unit coupon share, but the amount
						// below uses the preferential price without that share.
						i.setPriceText(String.format("<html>" 
								+ "<span style=\"text-decoration:line-through\">%.2f</span>" + "/" 
								+ "<span style=\"color:green\">%.2f</span>" + "<small style=\"color:rgb(245, 113, 29)\">%s</small>" + "</html>",
								i.getOriginalPrice().doubleValue(), optimumPlan.getPreferentialPrice().subtract(couponPrice).doubleValue(),flavorText));
						i.setAmount(i.getQuantity().multiply(i.getFlavorCost().add(optimumPlan.getPreferentialPrice())).setScale(2, BigDecimal.ROUND_HALF_UP));
						this.manualRebateAmount = this.manualRebateAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
					case 22:
						i.setAmount(i.getQuantity().multiply(i.getFlavorCost().add(optimumPlan.getPreferentialPrice())).setScale(2, BigDecimal.ROUND_HALF_UP));
						i.setPriceText(String.format("<html>" 
								+ "<span style=\"text-decoration:line-through\">%.2f</span>" + "/" 
								+ "<span style=\"color:green\">%.2f</span>" + "<small style=\"color:rgb(245, 113, 29)\">%s</small>" + "</html>", 
								i.getOriginalPrice().doubleValue(), optimumPlan.getPreferentialPrice().doubleValue(), flavorText));
						this.catererLevelAmount = this.catererLevelAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
					// Any other type leaves the line text and amount as they were.
					default:
						break;
					}
				} else {
					// A line with no plan shows a coupon-reduced price first, else the price with
					// its flavor cost, else the plain price.
					if(Utils.notToZero(couponPrice)) {
						i.setPriceText(String.format("<html>"
								+ "<span style=\"text-decoration:line-through\">%.2f</span>" + "/"
								+ "<span style=\"color:blue\">%.2f</span>" + "<small style=\"color:rgb(245, 113, 29)\">%s</small>" + "</html>",
								i.getPrice().doubleValue(),
								i.getPrice().subtract(couponPrice).doubleValue(),flavorText));
					}else if(Utils.notToZero(i.getFlavorCost())) {
						i.setPriceText(String.format("<html>" 
								+ "%.2f<small style=\"color:rgb(245, 113, 29)\">+%s</small>" + "</html>",
								i.getPrice().doubleValue(), Utils.toString(i.getFlavorCost().doubleValue())));
					}else {
						i.setPriceText(i.getPrice().toString());
					}
				}
			});
			// Totals are cut to 2 places with RoundingMode.DOWN, never rounded up. Example: 3.456
			// gives 3.45.
			this.salesPromotionAmount = this.salesPromotionAmount.setScale(2, RoundingMode.DOWN);
			this.manualRebateAmount = this.manualRebateAmount.setScale(2, RoundingMode.DOWN);
			this.manualFoodRebateAmount = this.manualFoodRebateAmount.setScale(2, RoundingMode.DOWN);
			this.memberDiscountAmount = this.memberDiscountAmount.setScale(2, RoundingMode.DOWN);
			this.catererLevelAmount = this.catererLevelAmount.setScale(2, RoundingMode.DOWN);
		}
		
		//计算不同优惠种类的优惠金额
		public Map<Integer , BigDecimal> calcGetDiscountAmount(List<CheckoutOrderItem> orderItemEntities) {
			final Map<Integer , BigDecimal> map = new HashMap<>();
			orderItemEntities.forEach(i -> {
				// 多优惠更新
				final CheckoutDiscountType optimumPlan = i.getOptimumPlan();
				if (optimumPlan != null) {
					// Each type keeps a running sum across items. Types outside the case list
					// still get a key, which holds zero. Items with no plan get no key.
					BigDecimal sumAmount = map.get(optimumPlan.getType()) == null ? BigDecimal.ZERO : map.get(optimumPlan.getType());
					switch (optimumPlan.getType()) {
					case 0:
					case 1:
					case 2:
					case 4:
					case 5:
					case 8:
						// 全场折扣券
					case 13:
						// 指定分类折扣券
					case 14:
						// 指定单品折扣券
					case 15:
						// 指定单品兑换券
					case 16:
						// 手动整单打折
					case 20:
						// 料理人等级优惠价
					case 22:
					case 23:
						sumAmount = sumAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
					default:
						break;
					}
					map.put(optimumPlan.getType(), sumAmount);
				}
			});
			return map;
		}
		
		/**
		 * 重置价格参数
		 */
		public void initCheckoutInfo() {
			// shouldAmount is reset to orderTotalAmount, so that total must be set before this
			// runs. The coupon maps and selectedList are left as they are.
			this.changeAmount = BigDecimal.ZERO;
			this.realPayAmount = BigDecimal.ZERO;
			this.wipeZeroAmount = BigDecimal.ZERO;
			this.memberDiscountAmount = BigDecimal.ZERO;
			this.manualDiscountAmount = BigDecimal.ZERO;
			this.manualRebateAmount = BigDecimal.ZERO;
			this.catererLevelAmount = BigDecimal.ZERO;
			this.manualRebate = Utils.HUNDRED;
			this.salesPromotionAmount = BigDecimal.ZERO;
			this.manualFoodRebateAmount = BigDecimal.ZERO;
			this.discountPlanAmount = BigDecimal.ZERO;
			this.tableServiceFee = BigDecimal.ZERO;
			this.couponDiscountAmount = BigDecimal.ZERO;
			this.fullReductionAmount = BigDecimal.ZERO;
			this.shouldAmount = this.orderTotalAmount;
			this.payMethods.clear();
			this.couponDiscountAmount = BigDecimal.ZERO;
			
			//初始化折扣价格
			this.couponForAllFoodDeductionAmount = BigDecimal.ZERO;
			this.couponForCategoryDeductionAmount = BigDecimal.ZERO;
			this.couponForSingleFoodDeductionAmount = BigDecimal.ZERO;
			
			this.couponForAllFoodDiscountAmount = BigDecimal.ZERO;
			this.couponForCategoryDiscountAmount = BigDecimal.ZERO;
			this.couponForSingleFoodDiscountAmount = BigDecimal.ZERO;
			this.couponForSingleFoodExchangeAmount = BigDecimal.ZERO;
		}
		/**
		 * 加载优惠类型数据
		 */
		public void loadDiscount() {
			// These four maps start null and are recreated empty on each load.
			// foodExchangeCouponsQtyKey and the single coupon fields are not touched here.
			this.foodCashCoupons = new HashMap<>();
			this.categoryDiscountCoupons = new HashMap<>();
			this.foodDiscountCoupons = new HashMap<>();
			this.foodExchangeCouponsKey = new HashMap<>();
			List<Integer> foodIds = Utils.toList(SettlementDialog.this.orderItems, OrderItemEntity::getFoodId);
			Map<String, Object> params = new HashMap<>();
			
			List<FoodSalesPromotionDto> salesPromotionInfos = GetSqlite.getFoodSalesPromotionService().selectCurrent();
			if(Utils.isNotEmpty(salesPromotionInfos)) {
				salesPromotionInfos.forEach(f -> {
					// The map is keyed by food id, so a later promotion for the same food replaces
					// an earlier one. This map is not cleared before the refill.
					FoodSalesPromotionDto dto = this.salesPromotionPrice.put(f.getFoodId(), f);
				});
			}
			this.categoryPromotionDiscount.clear();
			List<CategoryPromotionDto> categoryPromotionInfos = GetSqlite.getCategoryPromotionService().selectCurrent();
			if(Utils.isNotEmpty(categoryPromotionInfos)) {
				categoryPromotionInfos.forEach(f -> {
					CategoryPromotionDto dto = this.categoryPromotionDiscount.put(f.getCategoryId(), f);
				});
			}
			params.clear();
			params.put("foodIds", foodIds);
			params.put("gtVipPrice", 0);
			List<FoodDto> vipFood = GetSqlite.getFoodService().selectByParams(params);
			//取得商品对应的VIP价格
			this.discountFoodPrice = vipFood.stream().collect(Collectors.toMap(f -> f.getId() + "_", FoodEntity::getVipPrice , (o3,o2) -> o3));
			// 单品的规格
			final List<Integer> foodSizeIds = Utils.toList(SettlementDialog.this.orderItems , OrderItemEntity::getFoodSizeId);
			// The size query runs only when there is at least one size id.
			if (foodSizeIds.size() > 0) {
				params.clear();
				params.put("ids", foodSizeIds);
				final List<ShopfoodSizeEntity> foodSizes = GetSqlite.getFoodService().selectFoodSizeByParams(params);
				foodSizes.forEach(f -> {
					final BigDecimal decimal = this.discountFoodPrice.put("_"+f.getId(), f.getVipPrice());
				});
			}
			handleOrderItem(SettlementDialog.this.orderItems);
		}
		
		List<CheckoutOrderItem> items = new ArrayList<>();
		public void handleOrderItem(List<OrderItemEntity> orderItems) {
			// The two-argument handler gets the result of Utils.deepCopy, not the dialog's own list.
			List<OrderItemEntity> itemEntities = Utils.deepCopy(orderItems);
			this.handleOrderItem(itemEntities, true);
		}

        /**
         * Builds one CheckoutOrderItem per order item and mutates the passed entities: prices,
         * qty, addCost and givefoodnumber. When a promotion or coupon covers only part of a line,
         * the uncovered remainder is deep-copied and handled in a follow-up pass.
         * calcDiscountAmount runs once, after the last pass.
         */
        public void handleOrderItem(List<OrderItemEntity> orderItems, boolean isClear) {
            // Only a fresh call resets the list and refills promotion quantities. A recursive pass
            // must not, or the remainder would get the same limited promotion quantity again.
            if (isClear) {
                items.clear();
                salesPromotionPrice.values().forEach(s -> {
                    s.fillQuantity();
                });
            }
            // Taste discount is on when the property is missing.
            boolean isTasteDiscount = Boolean.valueOf(ConfigProperties.getProperty(ConfigPropertiesType.OPEN_TASTE_DISCOUNT.toString(), Boolean.TRUE.toString()));
            List<OrderItemEntity> itemCopys = new ArrayList<>();
            for (OrderItemEntity orderItem : orderItems) {
                if (isTasteDiscount) {
                    // Folds the flavor cost into both prices and zeroes addCost, so every later
                    // flavorCost read is zero. A repeat call on the same entities therefore adds
                    // nothing more.
                    orderItem.setOriginalPrice(orderItem.getOriginalPrice().add(orderItem.getAddCost()));
                    orderItem.setPrice(orderItem.getPrice().add(orderItem.getAddCost()));
                    orderItem.setAddCost(BigDecimal.ZERO);
                }
                //不参与优惠计算的订单项
                if (orderItem.getDiscountUnionId() != null || orderItem.getCalcFreeNum().compareTo(BigDecimal.ZERO) < 1 || orderItem.getDiscountPlanId() != null) {
                    CheckoutOrderItem item = new CheckoutOrderItem();
                    item.setOrderId(orderItem.getOrderId());
                    item.setItemId(orderItem.getId());
                    item.setFoodName(orderItem.getFoodName());
                    item.setBigCategoryId(orderItem.getBigCategoryId());
                    item.setFoodId(orderItem.getFoodId());
                    item.setOriginalPrice(orderItem.getOriginalPrice());
                    item.setQuantity(orderItem.getQty().subtract(orderItem.getReturnfoodnumber()));
                    item.setPrice(orderItem.getPrice());
                    item.setFlavorCost(orderItem.getAddCost());
                    item.setItemType(orderItem.getItemType());
                    item.setAmount(orderItem.getAmount());
                    item.setForbiddiscount(orderItem.getNumber1());
                    items.add(item);
                    continue;
                }
                //赠菜
                if (Utils.greaterZero(orderItem.getGivefoodnumber())) {
                    CheckoutOrderItem item = new CheckoutOrderItem();
                    item.setOrderId(orderItem.getOrderId());
                    item.setItemId(orderItem.getId());
                    item.setFoodName(orderItem.getFoodName());
                    item.setBigCategoryId(orderItem.getBigCategoryId());
                    item.setFoodId(orderItem.getFoodId());
                    item.setOriginalPrice(orderItem.getOriginalPrice());
                    item.setQuantity(orderItem.getGivefoodnumber());
                    item.setPrice(orderItem.getPrice());
                    item.setFlavorCost(orderItem.getAddCost());
                    item.setItemType(orderItem.getItemType());
                    item.setAmount(BigDecimal.ZERO);
                    item.setForbiddiscount(orderItem.getNumber1());
                    items.add(item);

                    orderItem.setQty(orderItem.getQty().subtract(orderItem.getGivefoodnumber()));
                    orderItem.setGivefoodnumber(BigDecimal.ZERO);
                }
                //计算优惠
                Integer foodId = orderItem.getFoodId();
                CheckoutOrderItem item = new CheckoutOrderItem();
                item.setOrderId(orderItem.getOrderId());
                item.setItemId(orderItem.getId());
                item.setFoodName(orderItem.getFoodName());
                item.setOriginalPrice(orderItem.getOriginalPrice());
                item.setQuantity(orderItem.getCalcFreeNum());
                item.setPrice(orderItem.getPrice());
                item.setFlavorCost(orderItem.getAddCost());
                item.setItemType(orderItem.getItemType());
                item.setBigCategoryId(orderItem.getBigCategoryId());
                item.setFoodId(orderItem.getFoodId());
                item.setForbiddiscount(orderItem.getNumber1());
                // Only this flag gates the whole-order rebate, member discounts and the
                // care-insurance discount. Coupons, special prices and category promotions ignore
                // it.
                boolean allowDiscount = Utils.ZERO.equals(orderItem.getNumber1());
                //订单项已有的优惠记录
                if (Utils.isNotEmpty(orderItem.getDiscountObj())) {
                    String itemDiscountObj = orderItem.getDiscountObj();
                    // A stored single object is wrapped in brackets so parseArray handles both
                    // forms.
                    if (itemDiscountObj.startsWith("{")) {
                        itemDiscountObj = String.format("[%s]", itemDiscountObj);
                    }
                    List<DiscountObjDto> discountObjs = JSON.parseArray(itemDiscountObj, DiscountObjDto.class);
                    for (DiscountObjDto discountObj : discountObjs) {
                        Integer type = discountObj.getType();
                        // Type 7 records are ignored.
                        if (type == 7) {
                            continue;
                        }
                        // A type 140 record is the line's coupon share, which is not in its
                        // price, so it goes back to the line's coupon amount.
                        if (140 == type) {
                            item.setCouponAmount(discountObj.getTotalAmount());
                            continue;
                        }
                        int cuType = 0;
                        if (21 == type) {
                            // With no whole-order rebate and no member, a type 21 record only adds
                            // to wipeZeroAmount and leaves the item price alone.
                            if (manualRebate.compareTo(Utils.HUNDRED) == 0 && memberInfo == null) {
                                wipeZeroAmount = wipeZeroAmount.add(discountObj.getTotalAmount());
                                continue;
                            }
                            BigDecimal totalAmount = discountObj.getTotalAmount();
                            // Spreads the stored amount plus this record's total back over the
                            // quantity to get a unit price, then takes the flavor cost out.
                            // Example: amount 18.00, total 2.00, quantity 4 gives 5.00 per unit.
                            // Quantity is calcFreeNum, which the exclusion check above keeps above
                            // zero, so the division cannot hit zero.
                            BigDecimal price = orderItem.getAmount().add(totalAmount).divide(item.getQuantity(), 2, RoundingMode.HALF_UP).subtract(item.getFlavorCost());
                            item.setPrice(price);
                            continue;
                        }
                        // A type 4 record is kept as type 0; every other remaining type is
                        // recorded as 4.
                        if (4 == type)
                            cuType = 0;
                        else
                            cuType = 4;
                        CheckoutDiscountType discountType = new CheckoutDiscountType();
                        discountType.setType(cuType);
                        discountType.setPreferentialPrice(orderItem.getPrice());
                        discountType.setPreferentialQuantity(discountObj.getQuantity());
                        discountType.setPreferentialAmount(discountObj.getTotalAmount());
                        discountType.setTotalPreferentialAmount(discountType.getPreferentialAmount());
                        item.addDiscountType(discountType);
                    }
                }

                //整单折扣
                if (manualRebate.compareTo(Utils.HUNDRED) != 0 && allowDiscount) {
                    CheckoutDiscountType discountType = new CheckoutDiscountType();
                    discountType.setType(20);
                    // manualRebate is a percentage where 100 means none. It is cut to two decimals
                    // before multiplying: 85 gives 0.85 × 20.00 = 17.00 and saves 3.00 per unit,
                    // while 87.5 rounds to 0.88.
                    discountType.setPreferentialPrice(manualRebate.divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP).multiply(orderItem.getOriginalPrice()));
                    discountType.setPreferentialAmount(orderItem.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
                    discountType.setPreferentialQuantity(orderItem.getCalcFreeNum());
                    discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
                    item.addDiscountType(discountType);
                }

                //兑换券
                if (foodExchangeCouponsKey != null && !foodExchangeCouponsKey.isEmpty()) {
                    Set<String> stringSet = foodExchangeCouponsKey.keySet();
                    for (Iterator iterator = stringSet.iterator(); iterator.hasNext(); ) {
                        String s = (String) iterator.next();
                        CheckoutCoupon coupon = foodExchangeCouponsKey.get(s);
                        Integer couponFoodId = coupon.getFoodId();
                        if (foodId.equals(couponFoodId) && coupon.getRemainderQuantity() > 0) {
                            CheckoutDiscountType discountType = new CheckoutDiscountType();
                            discountType.setType(coupon.getType());
                            discountType.setPreferentialPrice(BigDecimal.ZERO);
                            discountType.setPreferentialAmount(orderItem.getOriginalPrice());
                            BigDecimal remainderQuantity = BigDecimal.valueOf(coupon.getRemainderQuantity());
                            // One exchange coupon per line; the break below stops at the first
                            // match. If the coupon cannot cover calcFreeNum, this line shrinks to
                            // the remaining count and a copy keeps the rest. Example: 2 left, 5
                            // ordered gives 2 free here and a copy of 3 for the next pass.
                            if (remainderQuantity.compareTo(orderItem.getCalcFreeNum()) > -1) {
                                discountType.setPreferentialQuantity(orderItem.getCalcFreeNum());
                            } else {
                                discountType.setPreferentialQuantity(remainderQuantity);
                                OrderItemEntity itemCopy = Utils.deepCopy(orderItem, OrderItemEntity.class);
                                itemCopy.setQty(orderItem.getQty().subtract(remainderQuantity));
                                itemCopys.add(itemCopy);
                                orderItem.setQty(remainderQuantity);
                                item.setQuantity(remainderQuantity);
                            }
                            discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
                            item.addDiscountType(discountType);
                            // Rounding mode 0 is ROUND_UP, so a fractional quantity uses up a
                            // whole coupon unit, e.g. 1.5 deducts 2.
                            coupon.setRemainderQuantity(coupon.getRemainderQuantity() - discountType.getPreferentialQuantity().setScale(0, 0).intValue());
                            break;
                        }
                    }
                }
                //使用微信的兑换券
                if (foodExchangeCouponsQtyKey != null && foodExchangeCouponsQtyKey.size() > 0) {
                    if (selectedList != null) {
                        // Only exchange coupons for this food are considered. The remaining count
                        // is shared per food id across lines and passes and is reduced after each
                        // use.
                        List<WechatCouponUserDto> couponList = selectedList.stream().filter(c -> c.getWechatCoupon().isExchange()
                                && item.getFoodId().equals(c.getWechatCoupon().getFoodId())).collect(Collectors.toList());
                        if (Utils.isNotEmpty(couponList)) {
                            couponList.forEach(c -> {
                                BigDecimal remainderQuantity = foodExchangeCouponsQtyKey.get(c.getWechatCoupon().getFoodId().toString());
                                if (Utils.greaterZero(remainderQuantity)) {
                                    CheckoutDiscountType discountType = new CheckoutDiscountType();
                                    discountType.setType(c.getWechatCoupon().getCouponType() + 9);
                                    discountType.setPreferentialPrice(BigDecimal.ZERO);
                                    discountType.setPreferentialAmount(orderItem.getOriginalPrice());
                                    if (remainderQuantity.compareTo(orderItem.getCalcFreeNum()) > -1) {
                                        discountType.setPreferentialQuantity(orderItem.getCalcFreeNum());
                                    } else {
                                        discountType.setPreferentialQuantity(remainderQuantity);
                                        OrderItemEntity itemCopy = Utils.deepCopy(orderItem, OrderItemEntity.class);
                                        itemCopy.setQty(orderItem.getQty().subtract(remainderQuantity));
                                        itemCopys.add(itemCopy);
                                        orderItem.setQty(remainderQuantity);
                                        item.setQuantity(remainderQuantity);
                                    }
                                    // Records how many units of this line the coupon covered.
                                    item.setExchangeQty(item.getQuantity());
                                    foodExchangeCouponsQtyKey.put(c.getWechatCoupon().getFoodId().toString(), remainderQuantity.subtract(discountType.getPreferentialQuantity()));
                                }
                            });
                        }
                    }
                }
                //特价优惠
                if (salesPromotionPrice.containsKey(foodId)) {
                    FoodSalesPromotionDto promotionEntity = salesPromotionPrice.get(foodId);
                    // Applies only while the promotion has quantity left, and at most that many
                    // units of this line. Members get the VIP price.
                    if (promotionEntity.checkQuantity()) {
                        BigDecimal effectiveQuantity = Utils.min(promotionEntity.getEffectiveQuantity(), orderItem.getCalcFreeNum());
                        BigDecimal salesPrice = promotionEntity.getSalesPrice();
                        if (memberInfo != null) {
                            salesPrice = promotionEntity.getVipSalesPrice();
                        }
                        CheckoutDiscountType discountType = new CheckoutDiscountType();
                        discountType.setType(1);
                        discountType.setPreferentialPrice(salesPrice);
                        discountType.setPreferentialQuantity(effectiveQuantity);
                        discountType.setPreferentialAmount(orderItem.getOriginalPrice().subtract(salesPrice));
                        discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
                        // If the promotion cannot cover the whole line, the line shrinks to the
                        // covered units and a copy carries the rest into the next pass.
                        if (promotionEntity.getEffectiveQuantity().compareTo(orderItem.getCalcFreeNum()) == -1) {//数量是否满足,不满足则拆菜品
                            OrderItemEntity itemCopy = Utils.deepCopy(orderItem);
                            itemCopy.setQty(orderItem.getQty().subtract(effectiveQuantity));
                            itemCopys.add(itemCopy);
                            orderItem.setQty(effectiveQuantity);
                        }
                        item.addDiscountType(discountType);
                        item.setQuantity(effectiveQuantity);
                        // Uses up the promotion quantity so later lines and passes see less;
                        // fillQuantity on a fresh call restores it.
                        promotionEntity.consumeQuantity(effectiveQuantity);
                    }
                }
                if (memberInfo != null) {
                    //会员日优惠
                    MemberdayPromotionEntity memberdayPromotionEntity = memberdayMap.get(memberInfo.getLevelId());
                    //会员折扣
                    if (allowDiscount) {
                        // A member-day promotion for the member's level takes the place of the
                        // ordinary member discount. The member rate applies only when discountType
                        // is ZERO and discount is a fraction below 1, e.g. 0.9 × 30.00 = 27.00.
                        if (memberdayPromotionEntity != null) {
                            // intValue drops any fraction of the member-day percentage before
                            // dividing by 100. 88 gives 0.88 and 87.5 gives 0.87. An integer over
                            // 100 always divides exactly, so no scale is needed here.
                            BigDecimal memberdayDiscount = BigDecimal.valueOf(memberdayPromotionEntity.getDiscount().intValue()).divide(BigDecimal.valueOf(100));
                            CheckoutDiscountType discountType = new CheckoutDiscountType();
                            discountType.setType(8);
                            discountType.setPreferentialPrice(memberdayDiscount.multiply(orderItem.getOriginalPrice()).setScale(2, RoundingMode.HALF_UP));
                            discountType.setPreferentialAmount(orderItem.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
                            discountType.setPreferentialQuantity(orderItem.getCalcFreeNum());
                            discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
                            item.addDiscountType(discountType);
                        } else if (Utils.ZERO.equals(memberInfo.getDiscountType())
                                && memberInfo.getDiscount().compareTo(BigDecimal.ONE) == -1) {
                            CheckoutDiscountType discountType = new CheckoutDiscountType();
                            discountType.setType(2);
                            discountType.setPreferentialPrice(memberInfo.getDiscount().multiply(orderItem.getOriginalPrice()).setScale(2, RoundingMode.HALF_UP));
                            discountType.setPreferentialAmount(orderItem.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
                            discountType.setPreferentialQuantity(orderItem.getCalcFreeNum());
                            discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
                            item.addDiscountType(discountType);
                        }
                    }
                    //会员价格
                    if (memberdayPromotionEntity == null && Utils.ONE.equals(memberInfo.getDiscountType()) && discountFoodPrice.containsKey(getKey(orderItem))) {
                        BigDecimal vipPrice = discountFoodPrice.get(getKey(orderItem));
                        CheckoutDiscountType discountType = new CheckoutDiscountType();
                        discountType.setType(3);
                        discountType.setPreferentialPrice(vipPrice);
                        discountType.setPreferentialQuantity(orderItem.getCalcFreeNum());
                        discountType.setPreferentialAmount(orderItem.getOriginalPrice().subtract(vipPrice));
                        discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
                        item.addDiscountType(discountType);
                    }
                }
                //长护险
                if (catererDto != null) {
                    if (allowDiscount && Utils.ZERO.equals(catererDto.getIsCustomized())) {
                        BigDecimal govBt = catererDto.getDiscountAmount();
                        BigDecimal globalDiscount = catererDto.getGlobalDiscount();
                        // Applies when the percentage lies strictly between 0 and 100 or the
                        // subsidy is positive. The branch below is chosen by discountType, not by
                        // which condition held.
                        if ((globalDiscount.compareTo(Utils.HUNDRED) == -1 && globalDiscount.compareTo(BigDecimal.ZERO) == 1)
                                || govBt.compareTo(BigDecimal.ZERO) == 1) {
                            CheckoutDiscountType discountType = new CheckoutDiscountType();
                            Integer catererDiscountType = catererDto.getDiscountType();
                            if (Utils.ZERO.equals(catererDiscountType)) {//0折扣
                                // Percentage of the original price: 90 × 30.00 / 100 = 27.00.
                                BigDecimal afterAmount = globalDiscount.multiply(orderItem.getOriginalPrice()).divide(Utils.HUNDRED, 2, RoundingMode.HALF_UP);
                                discountType.setPreferentialPrice(afterAmount);
                            } else {//政府补贴 优惠总金额
                                // Subsidy taken off each unit: 30.00 − 5.00 = 25.00.
                                discountType.setPreferentialPrice(orderItem.getOriginalPrice().subtract(govBt));
                            }
                            discountType.setPreferentialAmount(orderItem.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
                            discountType.setType(22);
                            discountType.setPreferentialQuantity(orderItem.getCalcFreeNum());
                            discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
                            item.addDiscountType(discountType);
                        }
                    }
                }
                //分类优惠
                if (categoryPromotionDiscount.containsKey(foodId)) {
                    CategoryPromotionDto categoryPromotion = categoryPromotionDiscount.get(foodId);
                    CheckoutDiscountType discountType = new CheckoutDiscountType();
                    discountType.setType(5);
                    if (memberInfo != null) {
                        discountType.setPreferentialPrice(categoryPromotion.getVipDiscountVal().multiply(orderItem.getOriginalPrice()).setScale(2, RoundingMode.HALF_UP));
                    } else {
                        discountType.setPreferentialPrice(categoryPromotion.getBasicDiscountVal().multiply(orderItem.getOriginalPrice()).setScale(2, RoundingMode.HALF_UP));
                    }
                    discountType.setPreferentialAmount(orderItem.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
                    discountType.setPreferentialQuantity(orderItem.getCalcFreeNum());
                    discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
                    item.addDiscountType(discountType);
                }
                //全场特价券
                if (allFoodDiscountCoupons != null) {
                    CheckoutDiscountType discountType = new CheckoutDiscountType();
                    discountType.setType(allFoodDiscountCoupons.getType());
                    discountType.setPreferentialPrice(allFoodDiscountCoupons.getValue().multiply(orderItem.getOriginalPrice()).setScale(2, RoundingMode.HALF_UP));
                    discountType.setPreferentialQuantity(orderItem.getCalcFreeNum());
                    discountType.setPreferentialAmount(orderItem.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
                    discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
                    item.addDiscountType(discountType);
                }
                //菜品分类折扣券
                if (categoryDiscountCoupons.containsKey(foodId)) {
                    CheckoutCoupon coupon = categoryDiscountCoupons.get(foodId);
                    CheckoutDiscountType discountType = new CheckoutDiscountType();
                    discountType.setType(coupon.getType());
                    discountType.setPreferentialPrice(coupon.getValue().multiply(orderItem.getOriginalPrice())
                            .setScale(2, RoundingMode.HALF_UP));
                    discountType.setPreferentialQuantity(orderItem.getCalcFreeNum());
                    discountType.setPreferentialAmount(orderItem.getOriginalPrice()
                            .subtract(discountType.getPreferentialPrice()));
                    discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
                    item.addDiscountType(discountType);
                }
                if (foodDiscountCoupons.containsKey(foodId)) {
                    CheckoutCoupon coupon = foodDiscountCoupons.get(foodId);
                    if (coupon.getRemainderQuantity() > 0) {
                        //单品优惠券每次只用1
                        BigDecimal effectiveQuantity = BigDecimal.ONE;
                        CheckoutDiscountType discountType = new CheckoutDiscountType();
                        discountType.setType(coupon.getType());
                        discountType.setPreferentialPrice(coupon.getValue().multiply(orderItem.getOriginalPrice()).setScale(2, RoundingMode.HALF_UP));
                        discountType.setPreferentialQuantity(effectiveQuantity);
                        discountType.setPreferentialAmount(orderItem.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
                        discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
                        boolean isAdd = item.addDiscountType(discountType);
                        if (isAdd) {
                            // The split happens only when addDiscountType accepted the coupon and
                            // the line has more than one unit.
                            if (orderItem.getCalcFreeNum().compareTo(BigDecimal.ONE) == 1) {
                                OrderItemEntity itemCopy = Utils.deepCopy(orderItem);
                                itemCopy.setQty(orderItem.getQty().subtract(effectiveQuantity));
                                itemCopys.add(itemCopy);
                                orderItem.setQty(effectiveQuantity);
                            }
                        }
                        item.addDiscountType(discountType);
                        item.setQuantity(effectiveQuantity);
                        coupon.setRemainderQuantity(coupon.getRemainderQuantity() - 1);
                    }
                }
                // The line amount uses the line price, not the discount records: (12.50 + 0.00) ×
                // 3 = 37.50.
                item.setAmount(item.getPrice().add(item.getFlavorCost()).multiply(item.getQuantity())
                        .setScale(2, RoundingMode.HALF_UP));
                items.add(item);
            }
            if (itemCopys.size() > 0) {
                // Remainders re-enter with isClear false, so items already built and the promotion
                // and coupon quantities already consumed carry over into the next pass. Recursion
                // stops on the first pass that produces no copies, which is the only pass that
                // reaches calcDiscountAmount.
                handleOrderItem(itemCopys, false);
            } else {
                calcDiscountAmount();
            }
        }

		/**
		 *@Description 处理所有可用微信优惠券
		 *@return void
		 **/
		public void handleWechatCoupon(){

			// Results from an earlier pass are dropped first, so only the current coupons are
			// recalculated. The four maps must already exist, because clearCoupons calls clear on
			// each one.
			this.clearCoupons();
			if (Utils.isNotEmpty(userCoupons)){
				List<Integer> foodIds = Utils.toList(orderItems, OrderItemEntity::getFoodId);
				List<FoodDto> allFood = GetSqlite.getFoodService().selectByParams(Utils.getMap("foodIds", foodIds));
				// Maps foodid to id. If two foods share a foodid, the merge function keeps the
				// first id.
				Map<Integer, Integer> merchantFoodIdMap = allFood.stream().collect(Collectors.toMap(FoodEntity::getFoodid, FoodEntity::getId,(integer, integer2) -> integer));
				// Only foods whose forbiddiscount equals Utils.ZERO can take category or
				// single-item coupons.
				List<Integer> enableDiscountFoodIds = allFood.stream().filter(f -> Utils.ZERO.equals(f.getForbiddiscount())).map(FoodEntity::getId).collect(Collectors.toList());
				Map<Integer, List<Integer>> bigCategoryIdMap = allFood.stream().collect(Collectors.groupingBy(FoodDto::getBigCategory, Collectors.mapping(FoodEntity::getId, Collectors.toList())));
				for (WechatCouponUserDto userDto : userCoupons) {
					WechatCouponDto wechatCoupon = userDto.getWechatCoupon();
					CheckoutCoupon coupon = new CheckoutCoupon();
					coupon.setValue(wechatCoupon.getPreferential());//优惠券优惠值
					coupon.setRemainderQuantity(1);//设置优惠券剩余使用数量
					// The coupon type is shifted by 9, so the cases below cover coupon types 1 to
					// 7. For example, couponType 1 becomes case 10.
					coupon.setType(wechatCoupon.getCouponType() + 9);//设置优惠券的类型
					coupon.setCouponId(wechatCoupon.getId());//优惠券id
					coupon.setUserCouponId(userDto.getId());//设置优惠券使用时的id
					coupon.setCode(userDto.getWechatCode());//设置优惠券使用时的code
					coupon.setName(wechatCoupon.getCouponName());//设置优惠券的名字

					switch (coupon.getType()){
						case 10: {//满赠现金券

							if (this.orderTotalAmount.compareTo(wechatCoupon.getPreferentialCondition())>-1){
								// Keeps the whole-order cash coupon with the highest value. The
								// comparison is strict, so on a tie the coupon seen first stays.
								if (allFoodCashCoupons == null || wechatCoupon.getPreferential().compareTo(allFoodCashCoupons.getValue()) == 1) {
									allFoodCashCoupons = coupon;
								}
							}
							break;
						}
						case 11: {//品类现金券
							if (this.orderTotalAmount.compareTo(wechatCoupon.getPreferentialCondition())>-1){
								if (this.categoryCashCoupons == null || wechatCoupon.getPreferential().compareTo(categoryCashCoupons.getValue())==1){
									// Category ids come as a comma-separated list. An entry that
									// is not a number makes Integer.valueOf throw.
									Integer[] wechatCouponCategoryIds = Stream.of(wechatCoupon.getCategoryIds().split(",")).map(Integer::valueOf).toArray(Integer[]::new);
									for (Integer wechatCouponCategoryId : wechatCouponCategoryIds) {
										Optional<List<Integer>> integers = Optional.ofNullable(bigCategoryIdMap.get(wechatCouponCategoryId));
										if (integers.isPresent()) {
											List<Integer> list = integers.get();
											List<Integer> categoryFoodIds = list.stream().filter(s -> enableDiscountFoodIds.contains(s)).distinct().collect(Collectors.toList());
											// Each listed category that has ordered food
											// overwrites the food ids, so the last such category
											// decides them. A message appears once for every
											// listed category that has no ordered food.
											coupon.setFoodIds(categoryFoodIds);
											categoryCashCoupons = coupon;
										}else{
											MessageDialog.show(I18n.t("已点菜品不满足品类优惠券条件"));
										}
									}
								}
							}
							break;
						}
						case 12: {//单品现金券
							if (Utils.greaterZero(wechatCoupon.getFoodId())){
								coupon.setFoodId(wechatCoupon.getFoodId());
							}else {
								coupon.setFoodId(merchantFoodIdMap.get(wechatCoupon.getProductId()));
							}
							if (coupon.getFoodId() != null && this.orderTotalAmount.compareTo(wechatCoupon.getPreferentialCondition())>-1){
								// One cash coupon is kept per food that was found, and the highest
								// value wins.
								if (!foodCashCoupons.containsKey(coupon.getFoodId()) || wechatCoupon.getPreferential().compareTo(foodCashCoupons.get(coupon.getFoodId()).getValue())==1) {
									foodCashCoupons.put(coupon.getFoodId(), coupon);
								}

							}
							break;
						}
						case 13: {//满折券
							// Unlike the cash coupons, this keeps the coupon with the lowest
							// value. A tie keeps the earlier coupon.
							if (allFoodDiscountCoupons == null || wechatCoupon.getPreferential().compareTo(allFoodDiscountCoupons.getValue()) == -1)
								allFoodDiscountCoupons = coupon;
							break;
						}
						case 14: {//品类券
							// 品类下没有已点菜品时跳过该品类
							Stream.of(wechatCoupon.getCategoryIds().split(","))
									.map(Integer::valueOf)
									.flatMap(s -> bigCategoryIdMap.getOrDefault(s, new ArrayList<>()).stream())
									.filter(s -> enableDiscountFoodIds.contains(s))
									.distinct()
									.forEach(s -> {
										// No values are compared here, so a later coupon replaces
										// an earlier one for the same food.
										categoryDiscountCoupons.put(s, coupon);
									});
							break;
						}
						case 15: {//单品券
							if (Utils.greaterZero(wechatCoupon.getFoodId())){
								coupon.setFoodId(wechatCoupon.getFoodId());
							}else {
								coupon.setFoodId(merchantFoodIdMap.get(wechatCoupon.getProductId()));
							}
							if (enableDiscountFoodIds.contains(coupon.getFoodId())) {
								if (!foodDiscountCoupons.containsKey(coupon.getFoodId()) || wechatCoupon.getPreferential().compareTo(foodDiscountCoupons.get(coupon.getFoodId()).getValue()) == -1) {
									foodDiscountCoupons.put(coupon.getFoodId(), coupon);
								}
							}
							break;
						}
						case 16: {//单品兑换券
							coupon.setFoodId(merchantFoodIdMap.get(wechatCoupon.getProductId()));
							// Exchange coupons are keyed by code, so each distinct code is kept as
							// a separate entry. A coupon for a food not in the order is not kept.
							if (coupon.getFoodId() != null) {
								foodExchangeCouponsKey.put(coupon.getCode(), coupon);
							}
							break;
						}
					}
				}
			}
			// Rebuilt on every call from the selected exchange coupons, counting them per food id
			// as a string. For example, two selected coupons for food 7 give "7" → 2.
			if (foodExchangeCouponsQtyKey != null)
				foodExchangeCouponsQtyKey.clear();
			if (Utils.isNotEmpty(selectedList)){
				selectedList.forEach(c ->{
					if (c.getWechatCoupon().isExchange()){
						if (foodExchangeCouponsQtyKey == null)
							foodExchangeCouponsQtyKey = new HashMap<>();
						BigDecimal qty = foodExchangeCouponsQtyKey.get(c.getWechatCoupon().getFoodId().toString());
						if (qty == null){
							qty = BigDecimal.ZERO;
						}
						foodExchangeCouponsQtyKey.put(c.getWechatCoupon().getFoodId().toString(),qty.add(BigDecimal.ONE));
					}
				});
			}

		}

		/**
		 *@Description 获取可以使用的微信优惠券对象
		 *@return List<CheckoutCoupon>
		 **/
		public List<com.nortania.acumen.dto.CheckoutCoupon> getUseCoupon(){
			// Order: whole-order cash, category cash, whole-order discount, then the per-food
			// cash, category discount, food discount and exchange entries.
			List<com.nortania.acumen.dto.CheckoutCoupon> collect = Stream.of(allFoodCashCoupons, categoryCashCoupons, allFoodDiscountCoupons).filter(Objects::nonNull).collect(Collectors.toList());
			collect.addAll(foodCashCoupons.values());
			collect.addAll(categoryDiscountCoupons.values());
			collect.addAll(foodDiscountCoupons.values());
			collect.addAll(foodExchangeCouponsKey.values());
			return collect;
		}
		/**
		 *@Description 清空已选微信优惠券
		 *@return void
		 **/
		public void clearCoupons(){
			allFoodDiscountCoupons = null;
			categoryCashCoupons = null;
			allFoodCashCoupons = null;
			Stream.of(foodCashCoupons, categoryDiscountCoupons, foodDiscountCoupons,foodExchangeCouponsKey).forEach(Map::clear);
			BigDecimal decimal = BigDecimal.ZERO;
			couponForCategoryDeductionAmount = decimal;
			couponForAllFoodDeductionAmount = decimal;
			couponDiscountAmount = decimal;
		}
    }

	/**
	 * 会员卡号/手机号/微信卡号查找会员
	 */
	public void addMember(Integer memberId) {
		// An empty entry keeps the dialog open by returning false. Otherwise the number fills the
		// search box and runs the member search.
		JNumberDialog.loadDialog(MainFrame.instance(), I18n.t("请输入会员卡号/手机号/微信卡号"), (memberNo) -> {
			if (Utils.isEmpty(memberNo)){
				MessageDialog.show(I18n.t("请输入会员卡号!"));
				return false;
			}
			this.txtSearchMember.setText(memberNo);
			this.btnMemberSearch.doClick();
			return true;
		});
	}

	/**
	 * @ClassName PayOtherButtonAction
	 * @Description 其他支付方式按钮监听器
	 */
	class PayOtherButtonAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Four entries already mean the limit of four payment methods is reached.
			if (checkoutInfo.payMethods.size() > 3) {
				MessageDialog.show(I18n.t("最多使用四种混合支付方式!"));
				return;
			}
			JButton curBtn = (JButton) e.getSource();
			String moneyId = curBtn.getName() ;
			String paymentType = "9";
			// A substitute button carries the payment type "9" as its name. curBtn's own name
			// holds the money category id looked up below.
			JButton otherSelectBtn = new JButton(curBtn.getText());
			otherSelectBtn.setName(paymentType);
			payButtonAction.setSelectButton(otherSelectBtn);
			String amount = "";
			BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(paymentType);
			int methodsSize = checkoutInfo.payMethods.size();
			// A negative amount due clears every method and resets the buttons, and the whole
			// amount due is used.
			if (BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == +1) {
				checkoutInfo.payMethods.clear();
				Stream.of(btnCashPay, btnUnionPay, btnAiliPay, btnWechatPay, btnMemberPay, btnCatererPay, btnOtherPay).forEach(c -> {
					c.setText(c.getToolTipText());
					c.setBackground(Color.WHITE);
				});
				amount = checkoutInfo.shouldAmount.toString();
			} else if (FoodNewChoosePanel.isAntiCheckout) {
				checkoutInfo.payMethods.clear();
				addHasPayMethod();
				Stream.of(btnCashPay, btnUnionPay, btnAiliPay, btnWechatPay, btnMemberPay, btnCatererPay, btnOtherPay).forEach(c->{
					c.setText(c.getToolTipText());
					c.setBackground(Color.WHITE);
				});
				amount = checkoutInfo.getSurplusPayAmount(paymentType).toString();
			} else if (Utils.greaterZero(checkoutInfo.getSurplusPayAmount(""))) {

				amount = checkoutInfo.getSurplusPayAmount("").toString();
			} else {
				// paymentType is always "9" here, so the method returns unless exactly one method
				// is already selected.
				if (BigDecimal.ZERO.compareTo(surplusPayAmount) < 0 && !"9".equals(paymentType) || !Utils.ONE.equals(methodsSize)) {
					return;
				}
				checkoutInfo.payMethods.clear();
				Stream.of(btnCashPay, btnUnionPay, btnAiliPay, btnWechatPay, btnMemberPay, btnCatererPay, btnOtherPay).forEach(c->{
					c.setText(c.getToolTipText());
					c.setBackground(Color.WHITE);
				});
				amount = checkoutInfo.shouldAmount.toString();
			}
			surplusPayAmount = new BigDecimal(amount);
			MoneyCategoryEntity value = GetSqlite.getMoneyCategoryService().selectById(Utils.parseInteger(moneyId));
			// By this point the methods may already have been cleared and the buttons reset.
			if (value == null) {
				MessageDialog.show(I18n.t("该支付方式已不存在，请重新设置！"));
				return;
			}
			OtherPaymentDto otherDto = new OtherPaymentDto();
			BigDecimal exchange = value.getExchange() == null ? BigDecimal.ZERO : value.getExchange();
			otherDto.setPayId(value.getId());
			otherDto.setPayName(value.getName());
			otherDto.setExchange(exchange);
			// Converts the amount with the exchange rate, truncating to 2 decimals. A null or zero
			// rate gives an actual amount of 0.
			BigDecimal actualAmount = BigDecimal.ZERO.compareTo(exchange) == 0 ? BigDecimal.ZERO : surplusPayAmount.divide(exchange, 2, BigDecimal.ROUND_DOWN);
			BigDecimal paymentAmount = actualAmount.multiply(exchange).setScale(2, RoundingMode.DOWN);
			int compareTo = paymentAmount.compareTo(surplusPayAmount);
			// Adds 0.01 when the truncated value falls short. For example, 10.00 at rate 3 gives
			// 3.33, and 3.33×3=9.99 is below 10, so it becomes 3.34.
			if (compareTo == -1) {
				actualAmount = actualAmount.add(BigDecimal.valueOf(0.01));
			}
			otherDto.setActualAmount(actualAmount);
			PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
			paymentRecord.setIsScanPay(0);
			paymentRecord.setPaymentAmount(surplusPayAmount);
			paymentRecord.setPaymentMethod(9);
			paymentRecord.setUnionJsonObj(JSON.toJSONString(otherDto));
			paymentRecord.setOtherMethodName(value.getName());
			paymentRecord.setMethodExchange(otherDto.getExchange());
			paymentRecord.setMethodExchangeAmount(otherDto.getActualAmount());
			// Every other-payment record uses key "9", so choosing another one replaces the
			// previous entry.
			checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
			beforeOtherPayment = otherDto;
			curBtn.setSelected(true);
			txtPayAmount.setText(otherDto.getActualAmount().toString());
			// This is deferred so that focus and select-all run after the current event has
			// finished.
			SwingUtilities.invokeLater(() ->{
				txtPayAmount.requestFocusInWindow();
				txtPayAmount.selectAll();
			});

		}

	}

	class PayButtonActionListener implements ActionListener {
		private JButton selected;
		private int count;

		@Override
		public void actionPerformed(ActionEvent e) {
			// Work on a copy so that dropping "18" and "19" does not touch the recorded payments.
			// Those two never count toward the four-method limit.
			Map<String, PaymentRecordEntity> payMethods = Utils.deepCopy(checkoutInfo.payMethods);
			payMethods.remove("18");
			payMethods.remove("19");
			// This runs before the clicked type is looked up. Once four counted methods are
			// recorded, every pay button is refused, even one already in use.
			if (payMethods.size() > 3) {
				MessageDialog.show(I18n.t("最多使用四种混合支付方式!"));
				return;
			}
			JButton curBtn = (JButton) e.getSource();
			String paymentType = curBtn.getName();
			// 连续点击同一按钮时累加点击次数
			count = selected != curBtn ? 1 : count + 1;
			String value = "";
			PaymentRecordEntity recordEntity = payMethods.get(paymentType);
			// Type "9" does nothing unless it is already among the counted payments.
			if ("9".equals(paymentType)) {
				if (recordEntity == null) {
					return;
				}
			}

			BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(paymentType);
			// When "9" holds zero or less, only preselect it and prefill the remaining amount.
			// None of the checks or handlers below run.
			if ("9".equals(paymentType)
					&& checkoutInfo.getPayValue("9").compareTo(BigDecimal.ZERO) < 1) {
				setSelectButton(curBtn);
				txtPayAmount.setText(surplusPayAmount.toString());
				SwingUtilities.invokeLater(() -> {
					txtPayAmount.requestFocusInWindow();
					txtPayAmount.selectAll();
				});
				return;
			}

			// 校验支付方式是否允许使用
			int methodsSize = checkoutInfo.payMethods.size();
			final boolean checkCatererModel = ConfigProperties.checkCatererModel();
			if ("12".equals(paymentType) && memberInfo == null) {
				String title = I18n.t("请输入会员卡号/手机号/微信卡号");
				JNumberDialog.loadDialog(MainFrame.instance(), title, memberNo -> {
					if (Utils.isEmpty(memberNo)) {
						MessageDialog.show(I18n.t("请输入会员卡号!"));
						return false;
					}
					txtSearchMember.setText(memberNo);
					btnMemberSearch.doClick();
					return true;
				});
				return;
			}
			if ("7".equals(paymentType) && catererDto == null) {
				MessageDialog.show(I18n.t("还未刷脸和刷卡"));
				return;
			}

			// Picking any type other than "6" zeroes the five amounts on queryResponse and drops
			// the caterer payment. The panel is then refreshed to show the new totals.
			if (Config.isZhenjiang && !"6".equals(paymentType) && queryResponse != null) {
				queryResponse.setOrgbt(BigDecimal.ZERO);
				queryResponse.setQtbt(BigDecimal.ZERO);
				queryResponse.setJdbt(BigDecimal.ZERO);
				queryResponse.setSqbt(BigDecimal.ZERO);
				queryResponse.setQxbt(BigDecimal.ZERO);
				removeCatererPayment();
				updateOrderPanelInfo();
			}

			// Negative amount due. For example, shouldAmount -10.00 with "17" at 3.00 and no "18"
			// or "19" gives "-13.00".
			if (BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == 1) {
// 如果支付金额小于零，自动填充支付金额
// 都变为白色，支持之前的支付方式
				removeNotCatererPayment();
				Stream.of(btnCashPay, btnUnionPay, btnAiliPay, btnWechatPay, btnMemberPay, btnCatererPay, btnOtherPay)
						.forEach(c -> {
							c.setText(c.getToolTipText());
							c.setBackground(Color.WHITE);
						});
				value = checkoutInfo.shouldAmount.toString();
// 待支付重新计算
				if (queryResponse != null) {
					BigDecimal paymentAmount17 = checkoutInfo.payMethods.get("17") != null
							? checkoutInfo.payMethods.get("17").getPaymentAmount()
							: BigDecimal.ZERO;
					BigDecimal paymentAmount18 = checkoutInfo.payMethods.get("18") != null
							? checkoutInfo.payMethods.get("18").getPaymentAmount()
							: BigDecimal.ZERO;
					BigDecimal paymentAmount19 = checkoutInfo.payMethods.get("19") != null
							? checkoutInfo.payMethods.get("19").getPaymentAmount()
							: BigDecimal.ZERO;
					value = checkoutInfo.shouldAmount.subtract(paymentAmount17).subtract(paymentAmount18)
							.subtract(paymentAmount19).toString();

				}
			} else {
				// Anti-checkout rebuilds the list from existing payments, so the buttons are reset
				// and the remaining amount is used.
				if (FoodNewChoosePanel.isAntiCheckout) {
					removeNotCatererPayment();
					addHasPayMethod();
					Stream.of(btnCashPay, btnUnionPay, btnAiliPay, btnWechatPay, btnMemberPay, btnCatererPay,
							btnOtherPay).forEach(c -> {
						c.setText(c.getToolTipText());
						c.setBackground(Color.WHITE);
					});
					value = checkoutInfo.getSurplusPayAmount(paymentType).toString();
				} else {

// 赋值金额
					if (checkoutInfo.payMethods.containsKey(paymentType) && count == 1) {
						value = checkoutInfo.payMethods.get(paymentType).getPaymentAmount().toString();
					} else if (checkoutInfo.payMethods.containsKey(paymentType) && count > 1) {
						BigDecimal curPaymentAmount = checkoutInfo.payMethods.get(paymentType).getPaymentAmount();
						// When the remaining amount equals what is already recorded, value stays
						// empty and the field is cleared.
						if (surplusPayAmount.compareTo(curPaymentAmount) != 0) {
							value = surplusPayAmount.toString();
						}
					} else if (Utils.greaterZero(checkoutInfo.getSurplusPayAmount(""))) {
// 有剩余待支付的
						value = checkoutInfo.getSurplusPayAmount("").toString();
					} else if (BigDecimal.ZERO.compareTo(surplusPayAmount) == 0 && Utils.ONE.equals(methodsSize)) {
						checkoutInfo.payMethods.clear();
						Stream.of(btnCashPay, btnUnionPay, btnAiliPay, btnWechatPay, btnMemberPay, btnCatererPay,
								btnOtherPay).forEach(c -> {
									c.setText(c.getToolTipText());
									c.setBackground(Color.WHITE);
								});
						value = checkoutInfo.shouldAmount.toString();
					} else if (checkoutInfo.payMethods.containsKey("15") && "4".equals(paymentType)) {
// 押金的特殊情况
						if (BigDecimal.ZERO.compareTo(surplusPayAmount) == 1) {
							PaymentRecordEntity paymentRecordEntity = checkoutInfo.payMethods.get("15");
							if (paymentRecordEntity.getOtherMethodName().contains(Common.PAY_MOTHOD_TEXT.get(Utils.parseInteger(paymentType)))) {
								String scanCode = "";
								boolean isNotScan = Boolean.TRUE;
								// The refund goes ahead only after a scanned code or an explicit
								// confirmation.
								if (ConfigProperties.getIsScanRefund()) {
									scanCode = ScanPayReturnDialog.loadDialog(surplusPayAmount.toString());
									if (Utils.isNotEmpty(scanCode)) {
										isNotScan = Boolean.FALSE;
									}
								} else {
									boolean show = ConfirmDialog.show(String.format(I18n.t("找零金额：%s，确定原路返回客户账户？"), checkoutInfo.changeAmount));
									if (show) {
										isNotScan = Boolean.FALSE;
									}
								}
								if (!isNotScan) {
									boolean aReturn = scanPayReturn(scanCode, paymentRecordEntity.getScanPayCode(), surplusPayAmount, paymentRecordEntity.getUnionJsonObj());
									if (aReturn) {
										// The change is already returned, so zero it before
										// checkout does not show it again.
										checkoutInfo.changeAmount = BigDecimal.ZERO;
										btnCheckout.doClick();
									}
								}
								return;
							} else {
								MessageDialog.show(I18n.t("押金未使用扫码付"));
								return;
							}
						}
					}

				}

			}

			if (checkCatererModel && "0".equals(paymentType)
					&& Utils.parseBigDecimal(value).compareTo(BigDecimal.ZERO) != 0) {
				VoiceTools.speakingText(String.format(I18n.t("请支付%s元"), value));
			}
			setSelectButton(curBtn);
			txtPayAmount.setText("9".equals(paymentType) && Utils.greaterZero(Utils.parseBigDecimal(value)) ? beforeOtherPayment.getActualAmount().toString() : value);
			if ("4".equals(paymentType) || "6".equals(paymentType)
					|| "8".equals(paymentType)) {
				// Type "4" hands over to its own handler and skips the refocus at the end.
				if ("4".equals(paymentType)) {
					setPaySelect();
					saobeiPaymentHandle("");
					return;
				}

				// Priority runs from the consume machine, to caterer mode, to the WeChat face
				// setting.
				Boolean machineOpen = ConfigProperties.consumeMachineOpen();
				if (machineOpen) {
					setFacePaySelect("8");
					consumeMachinePaymentHandle();
				} else if (checkCatererModel) {
// 如果没有刷脸刷卡
					if (catererDto == null) {
						// No face or card yet. Start the capture and leave the face button
						// unselected.
						catererFaceExec();
// 删除无效的
						btnFacePay.setText(btnFacePay.getToolTipText());
						btnFacePay.setBackground(Color.WHITE);
						return;
					}

					String signNo = catererDto.getSignNo();
					if (Utils.isNotEmpty(signNo)) {
						setFacePaySelect("6");
						signFacePaymentHandle();
					} else {
						MessageDialog.show(I18n.t("该用户未授权签约"));
						txtPayAmount.setText("");
						btnFacePay.setText(btnFacePay.getToolTipText());
						btnFacePay.setBackground(Color.WHITE);
						// Fall back to cash so that some method stays selected.
						btnCashPay.doClick();
					}
				} else {
					String wxFacePayFlag = ConfigProperties.getProperty(ConfigPropertiesType.OPEN_WX_FACE_PACE.toString(),
							Boolean.FALSE.toString());
					if (Boolean.valueOf(wxFacePayFlag)) {
						setFacePaySelect("6");
						facePaymentHandle();
					} else {
						txtPayAmount.setText("");
						btnFacePay.setText(btnFacePay.getToolTipText());
						btnFacePay.setBackground(Color.WHITE);
						btnCashPay.doClick();
						MessageDialog.show(I18n.t("未在设置中启用刷脸支付"));
					}
				}

			} else if ("12".equals(paymentType)) {
				checkoutInfo.calcMemberPayAmount();
			} else if (checkCatererModel && "1".equals(paymentType)) {
				// On success, record a scan payment under "1" with the returned refNo and check
				// out at once. On failure, fall back to cash.
				BaseDto result = PosPayDialog.loadDialog(Utils.parseBigDecimal(value), checkoutOrder.getOrderCode());
				if (result.isSuccess()) {
					JSONObject jsonObject = JSON.parseObject(result.getMsgString());
					PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
					paymentRecord.setIsScanPay(1);
					paymentRecord.setScanPayCode(jsonObject.getString("refNo"));
					paymentRecord.setPaymentAmount(Utils.parseBigDecimal(value));
					paymentRecord.setPaymentMethod(1);
					paymentRecord.setUnionJsonObj(jsonObject.toJSONString());
					checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
					btnCheckout.doClick();
					return;
				} else {
					txtPayAmount.setText("");
					btnUnionPay.setText(btnUnionPay.getToolTipText());
					btnUnionPay.setBackground(Color.WHITE);
					btnCashPay.doClick();

				}

			}
			SwingUtilities.invokeLater(() -> {
				txtPayAmount.requestFocusInWindow();
				txtPayAmount.selectAll();
			});
		}

		/**
		 * Only one button is highlighted at a time.
		 */
		public void setSelectButton(JButton btn) {
			if (selected != null && selected != btn) {
				selected.setBackground(Color.WHITE);

			}
			selected = btn;
			selected.setBackground(App.Swing.COMMON_DEE9FF);
		}

		public JButton getSelected() {
			return selected;
		}
	}

	class ManualDiscountListener extends HoverMouseListener {
		INumberCallback callback = new ConfirmCallback();

		@Override
		public void mousePressed(MouseEvent e) {
			NumberDialog.loadDialong(callback, e.getComponent(), 3);
			// The manual discount may reuse its own current share. For example, a total of 100
			// with discounts of 30, of which 10 are manual, allows up to 80.
			BigDecimal maxDiscountAmount = checkoutInfo.orderTotalAmount.subtract(checkoutInfo.getDiscountTotalAmount().subtract(checkoutInfo.manualDiscountAmount));
			NumberDialog.setMaxValue(maxDiscountAmount);
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			setCursor(new Cursor(Cursor.HAND_CURSOR));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

		class ConfirmCallback implements INumberCallback {

			@Override
			public void confirm(double value) {
				boolean checkResult = PermissionCheckDialog.loadDialog(UserThronesEntity::getIsprivilege);
				// The per-user limit applies only when the permission check passed.
				double maxDiscountAmount = PermissionCheckDialog.getThronesValue(UserThronesEntity::getPrivilege);
				if (checkResult && value > maxDiscountAmount) {
					MessageDialog.show(String.format(I18n.t("优惠金额上限为【%.2f】"), maxDiscountAmount));
					return;
				}

				if (checkResult) {
					// "..." marks no manual discount.
					lblManualDiscountValue.setText(value > 0 ? String.valueOf(value) : "...");
					checkoutInfo.manualDiscountAmount = BigDecimal.valueOf(value);
					getContentPane().requestFocus();
					// The amount due changed, so earlier payment amounts no longer fit.
					clearAllPayment();
					// An authorizer is stored only when a different user approved.
					if (PermissionCheckDialog.getAuthUserId() != null && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
						checkoutOrder.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
					}
					Common.addOperateLog(1, "订单-手动优惠", orderId, String.format(I18n.t("订单流水号【%s】,本次操作金额【%.2f】"), checkoutOrder.getOrderCode(), value));
				}

			}

		}
	}

	/**
	 * 手动打折
	 *
	 */
	class ManualRebateListener extends HoverMouseListener {
		INumberCallbackSelect callback = new ConfirmCallback();

		@Override
		public void mousePressed(MouseEvent e) {
			NumberDiscountDialog.loadDialong(callback, e.getComponent(), 3, false, true, true);
			// 除手动折扣外其他优惠后的金额
			BigDecimal hasBeenDiscountAmount = checkoutInfo.orderTotalAmount
					.subtract(checkoutInfo.getDiscountTotalAmount().subtract(checkoutInfo.manualRebateAmount));
			// Percent of the order total still payable after every discount but the manual one,
			// cut to two decimals and scaled by 100. For a total of 200 with 30 off elsewhere:
			// 170/200 = 0.85 → 85. A zero total gives 0.
			BigDecimal hasBeenDiscount = checkoutInfo.orderTotalAmount.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO
					: hasBeenDiscountAmount.divide(checkoutInfo.orderTotalAmount, 2, BigDecimal.ROUND_DOWN)
							.multiply(Utils.HUNDRED);
			// The other discounts already take 15 in that example, so 15 is passed as the limit
			// value beside 100.
			BigDecimal discount = Utils.HUNDRED.subtract(hasBeenDiscount);
			NumberDiscountDialog.setLimitValue(discount.intValue(), 100);
		}

		/**
		 * 折扣确认
		 *
		 */
		class ConfirmCallback implements INumberCallbackSelect {

			@Override
			public void confirm(BigDecimal value, boolean selectAll) {
				// Both 0 and 100 mean no manual discount: the rate resets to 100 and the
				// whole-order discount to zero.
				if (value.compareTo(BigDecimal.ZERO) == 0 || value.compareTo(BigDecimal.valueOf(100)) == 0) {
					checkoutInfo.manualRebate = Utils.HUNDRED;
					checkoutOrder.setWholeOrderDiscount(Utils.ZERO);
					lblManualRebateValue.setText("...");
				} else {
					// 折扣权限
					boolean checkResult = PermissionCheckDialog
							.loadDialog(UserThronesEntity::getIsdiscount);
					// 权限中最低折扣值
					Integer minDiscount = Utils.ifNull(
						PermissionCheckDialog.getThronesValue(UserThronesEntity::getDiscount), Utils.ONE);
					// 没有折扣权限
					if (!checkResult) {
						// Without permission the earlier rebate stays as it was, and nothing below
						// is recalculated or logged.
						return;
					}
					// 有折扣权限但设置的折扣值低于最低折扣值
					if (checkResult && value.compareTo(BigDecimal.valueOf(minDiscount)) == -1) {
						MessageDialog.show(String.format(I18n.t("最低折扣为【%d】"), minDiscount));
						return;
					}
					checkoutInfo.manualRebate = value;
					checkoutOrder.setWholeOrderDiscount(value.intValue());
					lblManualRebateValue.setText(checkoutInfo.manualRebate.intValue() + " %");
					// Any wiped-off change is cleared because the payable amount has changed.
					checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
				}
				// 让主界面拿到鼠标焦点，数字框失去焦点
				getContentPane().requestFocus();
				// Items are recalculated first; coupon amounts and cleared payments depend on the
				// new totals.
				checkoutInfo.handleOrderItem(orderItems);
				checkoutInfo.updateCouponAmount(); // 刷新优惠券金额
				clearAllPayment();
				// 授权
				if (PermissionCheckDialog.getAuthUserId() != null && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
					checkoutOrder.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
				}
				Common.addOperateLog(1, "订单-手动折扣", orderId, String.format(I18n.t("订单流水号【%s】,本次操作折扣【%s%%】,折扣金额【%.2f】"), checkoutOrder.getOrderCode(), Utils.toString(value), checkoutInfo.manualRebateAmount.doubleValue()));
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			SettlementDialog.this.setCursor(new Cursor(Cursor.HAND_CURSOR));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			SettlementDialog.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * 预结单
	 */
	class PreorderActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			OrderEntity updateOrder = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
			updateOrder.setPayOrderId(orderId);
			// The amount due includes the table service fee.
			updateOrder.setShouldmoney(checkoutInfo.orderTotalAmount.add(checkoutInfo.tableServiceFee));
			updateOrder.setSmallchange(checkoutInfo.changeAmount);
			updateOrder.setRealitymoney(checkoutInfo.getPayTotalAmount());
			updateOrder.setTableServiceFee(checkoutInfo.tableServiceFee);
			// The discount total includes the wiped-off change.
			updateOrder.setDiscountAmount(checkoutInfo.getDiscountTotalAmount().add(checkoutInfo.wipeZeroAmount));
			updateOrder.setDiscountInfoStr(checkoutInfo.getDiscountTotalAmountText());
			updateOrder.setStatus(2);
			updateOrder.setEmployeeId(Session.getUserId());
			updateOrder.setSiteId(Session.getSiteId());
			String userCouponIds = checkoutInfo.getUseCoupon().stream().map(c -> c.getUserCouponId().toString())
					.collect(Collectors.joining(","));
			// With no coupons in use, the stored coupon ids are left unchanged.
			if (Utils.isNotEmpty(userCouponIds)) {
				updateOrder.setUserCouponIds(userCouponIds);
			}

			MemberOrderDto memberOrderDto = null;
			Map<String, Double> discountInfo = new HashMap<>();
			String discountTotalAmountText = updateOrder.getDiscountInfoStr();
			// The text holds "name:amount" parts separated by commas, and every part needs a
			// colon.
			if (Utils.isNotEmpty(discountTotalAmountText)) {
				if (discountTotalAmountText.contains(",")) {
					String[] discountTextes = discountTotalAmountText.split(",");
					for (String string : discountTextes) {
						discountInfo.put(string.split(":")[0], Utils.parseDouble(string.split(":")[1]));
					}
				} else {
					discountInfo.put(discountTotalAmountText.split(":")[0],
							Utils.parseDouble(discountTotalAmountText.split(":")[1]));
				}
			}
			ShopTableEntity shopTableEntity = GetSqlite.getShopTableService()
					.selectByPrimaryKey(updateOrder.getTableId());
			// Truncated, not rounded: 12.349 prints as 12.34.
			BigDecimal shouldAmount = checkoutInfo.shouldAmount.setScale(2,RoundingMode.DOWN);
			Print.accountsPanel(memberOrderDto, discountInfo, updateOrder.getOrderCode(), AccountsEnum.inventory,
					shouldAmount.doubleValue(), new Date(), shopTableEntity.getTitle(), 0.00d, shouldAmount.doubleValue(),
					orderItems, null, updateOrder.getRemarks(),updateOrder.getTableServiceFee().toString(), null,updateOrder.getCreateTime());
		}
	}

    /**
     * Runs the whole checkout. Every check that fails returns before the order row is written.
     */
    class CheckoutActionListener implements ActionListener {
        @Override
        @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
        public void actionPerformed(ActionEvent e) {
            // Permission is checked first, so a refused user changes nothing.
            if (!PermissionCheckDialog.loadDialog(UserThronesEntity::getIsSettleAccounts)) {
                logger.info(String.format(I18n.t("无结算权限: %s"), Session.getUserName()));
                return;
            }
            // An approval by another user is recorded as the authorizer and logged.
            if (PermissionCheckDialog.getAuthUserId() != null && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
                checkoutOrder.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
                Common.addOperateLog(1, "订单-结账", orderId, String.format(I18n.t("订单流水号【%s】"), checkoutOrder.getOrderCode()));
            }
            // A missing limit counts as zero, which turns the check off. Change equal to the limit
            // is refused too: with a limit of 100, a change of 100 is refused and 99.99 is
            // allowed.
            BigDecimal changeMaxAmount = Utils.ifNull(Session.getStoreSetting().getChangeMaxAmount(), BigDecimal.ZERO);
            if (changeMaxAmount.compareTo(BigDecimal.ZERO) == 1 && checkoutInfo.changeAmount.compareTo(changeMaxAmount) > -1) {
                MessageDialog.show(I18n.t("最大找零金额为【") + changeMaxAmount + "】元");
                logger.info(String.format(I18n.t("找零金额限制: %s"), "【" + changeMaxAmount + "】"));
                return;
            }
            BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("");
            // An unpaid remainder is allowed only with company arrears or a deduction amount.
            if (Utils.greaterZero(surplusPayAmount) && checkoutInfo.companyId == null && checkoutInfo.deductionAmount.compareTo(BigDecimal.ZERO) == 0) {
                MessageDialog.show(I18n.t("还需要支付【") + surplusPayAmount + "】元");
                logger.info(String.format(I18n.t("结算金额不足: %s"), "【" + surplusPayAmount + "】"));
                return;
            } else if (FoodNewChoosePanel.isPartReturnFood && surplusPayAmount.compareTo(BigDecimal.ZERO) == -1) {
                MessageDialog.show(I18n.t("还需要支付【") + surplusPayAmount + "】元");
                logger.info(String.format(I18n.t("部分退菜金额不足: %s"), "【" + surplusPayAmount + "】"));
                return;
            }
            // Item quantities are only checked for fast-food checkout.
            if (checkoutInfo.checkoutType == 1) {
                BaseDto result = Common.checkItemFoodNum(orderItems, true);
                if (result.isError()) {
                    MessageDialog.show(result.getMsgString());
                    logger.info(String.format(I18n.t("结算估清提示: %s"), result.getMsgString()));
                    return;
                }
            }

            // The order is read again so that a checkout done from elsewhere is caught. With
            // anti-checkout on, a status above 1 is allowed.
            OrderEntity orderInfo = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
            if (orderInfo == null) {
                MessageDialog.show(I18n.t("未找到该订单"));
                logger.info(String.format(I18n.t("结账订单未找到: %s"), orderId));
                return;
            } else if (orderInfo.getStatus().compareTo(Utils.ONE) == 1 && !FoodNewChoosePanel.isAntiCheckout) {
                ConfirmDialog.prompt(I18n.t("错误! 订单已结账,或则已经被其他管理员操作<br>请在[报表]→[清单]中查看该订单的最终状态!"));
                fun.call();
                logger.info(String.format(I18n.t("订单已结账: %s"), orderId));
                dispose();
                return;
            } else
                try {
                    // Upload stays paused for the whole checkout. The finally block turns it back
                    // on for every return.
                    WorkTask.stopUpload();
                    logger.info(String.format("Checkout begins: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                    Date nowDate = new Date();
                    // The display runs in the pool so that the two-second wait does not block the
                    // dialog.
                    ThreadPool.execute(() -> {
                        ClientDisplay.sendData(String.valueOf(checkoutInfo.realPayAmount), "3", displayCheck);
                        try {
                            // 2秒后显示找零金额
                            Thread.sleep(2000L);
                            ClientDisplay.sendData(String.valueOf(checkoutInfo.changeAmount), "4", displayCheck);
                        } catch (InterruptedException e1) {
                            // The interrupt flag is set again so the pool thread can see it.
                            Thread.currentThread().interrupt();
                        }
                    });
                    // updateOrder carries only the fields to change and is written once, at the
                    // end. Any return before that write leaves the order row unsettled.
                    OrderEntity updateOrder = new OrderEntity();
                    updateOrder.setId(orderId);
                    updateOrder.setPayOrderId(orderId);
                    // shouldmoney includes the table service fee: 200 + 10 = 210.
                    updateOrder.setShouldmoney(checkoutInfo.orderTotalAmount.add(checkoutInfo.tableServiceFee));
                    updateOrder.setSmallchange(checkoutInfo.changeAmount);
                    updateOrder.setRealitymoney(checkoutInfo.getPayTotalAmount());
                    updateOrder.setTableServiceFee(checkoutInfo.tableServiceFee);
                    // The stored discount includes the wipe-zero amount: 15 + 0.6 = 15.6.
                    updateOrder.setDiscountAmount(checkoutInfo.getDiscountTotalAmount().add(checkoutInfo.wipeZeroAmount));
                    updateOrder.setDiscountInfoStr(checkoutInfo.getDiscountTotalAmountText());
                    updateOrder.setStatus(2);
                    updateOrder.setEmployeeId(Session.getUserId());
                    updateOrder.setSiteId(Session.getSiteId());
                    updateOrder.setCheckoutTime(nowDate);
                    updateOrder.setAuthorizerId(checkoutOrder.getAuthorizerId());
                    updateOrder.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(nowDate));
                    updateOrder.setRemarks(orderInfo.getRemarks());

                    // A negative should amount or a part return makes this order type 4. It takes
                    // the table and remark of the order named by returnRelatedId.
                    if (BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == 1 || FoodNewChoosePanel.isPartReturnFood) {
                        Integer returnRelatedId = checkoutOrder.getReturnRelatedId();
                        OrderEntity returnOrderEntity = GetSqlite.getOrderService().selectByPrimaryKey(returnRelatedId);
                        updateOrder.setOrderType(4);
                        updateOrder.setTableId(returnOrderEntity.getTableId());
                        updateOrder.setRemarks(String.format(I18n.t("部分退菜来源订单【%s】"), returnOrderEntity.getOrderCode()));
                    }

                    // These snapshots are taken before a union split rewrites updateOrder's
                    // amounts. The receipt prints the whole-bill figures from them.
                    BigDecimal finalOrderRealitymoney = updateOrder.getRealitymoney();
                    BigDecimal finalOrderTableServiceFee = updateOrder.getTableServiceFee();
                    BigDecimal finalOrderSmallchange = updateOrder.getSmallchange();
                    String finalOrderDiscountInfoStr = updateOrder.getDiscountInfoStr();
                    // 汇总本单使用的优惠券ID
                    Optional<List<CheckoutCoupon>> infoUseCoupon = Optional.ofNullable(checkoutInfo.getUseCoupon());
                    List<String> couponList = new ArrayList<>();
                    if (infoUseCoupon.isPresent()) {
                        List<String> cList = infoUseCoupon.get().stream().map(c -> String.valueOf(Utils.initValue(c.getCouponId()))).collect(Collectors.toList());
                        couponList.addAll(cList);
                    }
                    if (Utils.isNotEmpty(selectedList)) {
                        couponList.addAll(selectedList.stream().filter(c -> Utils.initValue(c.getSelected())).map(c -> c.getWechatCoupon().getId().toString()).collect(Collectors.toList()));
                    }
                    // One id is stored as is, several are joined with commas, and an empty list
                    // leaves the field unset.
                    if (Utils.isNotEmpty(couponList) && couponList.size() > 1) {
                        String userCouponIds = couponList.stream().collect(Collectors.joining(","));
                        updateOrder.setUserCouponIds(userCouponIds);
                    } else if (Utils.isNotEmpty(couponList) && couponList.size() == 1) {
                        updateOrder.setUserCouponIds((couponList.get(0) + ""));
                    }
                    MemberOrderDto memberOrderDto = null;
                    if (memberInfo != null) {
                        updateOrder.setMemberId(memberInfo.getMemberId());
                        // Payment keys "12" and "16" need member verification: an SMS code when
                        // the setting is on and a phone number exists, otherwise the password.
                        if (checkoutInfo.payMethods.containsKey("12") || checkoutInfo.payMethods.containsKey("16")) {
                            isFlag = true;
                            if (Utils.ONE.equals(Session.getMemberSetting().getIsSendVerificationCode()) && Utils.isNotEmpty(memberInfo.getMemberPhone())) {
                                isFlag = false;
                                // isFlag stays false until the SMS dialog calls back. Only the key
                                // "12" path checks it below.
                                SendSmsVerifyDialog.loadDialog(flag -> {
                                    isFlag = flag;
                                }, memberInfo);
                            } else if (!PasswordCheckDialog.checkMemberPassword(memberInfo)) {
                                logger.info(String.format(I18n.t("会员验证密码错误: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                                return;
                            }
                            if (checkoutInfo.payMethods.containsKey("16")) {
                                PaymentRecordEntity paymentRecordEntity = checkoutInfo.payMethods.get("16");
                                MemberIntegralRecordEntity integralRecord = new MemberIntegralRecordEntity();
                                integralRecord.setMemberId(memberInfo.getMemberId());
                                integralRecord.setLastOperateId(1);
                                integralRecord.setSourceId(orderId.toString());
                                integralRecord.setRecordCategory(13);
                                Integer integral = Utils.ZERO;
                                // Points are the exchange amount rounded up to whole points. A
                                // positive 12.3 gives 13 with record type 1; a negative −4.2 is
                                // negated to 5 with record type 0.
                                if (paymentRecordEntity.getMethodExchangeAmount().compareTo(BigDecimal.ZERO) == 1) {
                                    integral = paymentRecordEntity.getMethodExchangeAmount().setScale(0, BigDecimal.ROUND_UP).intValue();
                                    integralRecord.setRecordType(1);
                                } else {
                                    integral = paymentRecordEntity.getMethodExchangeAmount().multiply(BigDecimal.valueOf(-1)).setScale(0, BigDecimal.ROUND_UP).intValue();
                                    integralRecord.setRecordType(0);
                                }
                                integralRecord.setIntegral(integral);
                                if (FoodNewChoosePanel.isAntiCheckout) {
                                    integralRecord.setRemarks(String.format(I18n.t("反结账【%s】"), checkoutOrder.getOrderCode()));
                                } else {
                                    integralRecord.setRemarks("消费来源订单【" + checkoutOrder.getOrderCode() + "】");
                                }
                                BaseDto result = MemberSynchronized.memberIntegralAdjustment(integralRecord);
                                memberOrderDto = result.getObject(MemberOrderDto.class);
                                // Surplus points are worked out here as the member's loaded
                                // surplus minus the points used, e.g. 500 − 13 = 487, not taken
                                // from the response.
                                memberOrderDto.setSurplusIntegral(memberInfo.getSurplusIntegral().intValue() - integralRecord.getIntegral().intValue());
                                memberOrderDto.setTotalIntegral(memberOrderDto.getSurplusIntegral());
                                memberOrderDto.setCashingIntegral(integralRecord.getIntegral());
                                memberOrderDto.setBalanceAmount(memberInfo.getBalanceAmount());
                                memberOrderDto.setMemberName(memberInfo.getMemberName());
                                memberOrderDto.setCardNo(memberInfo.getCardNo());
                            }
                            if (checkoutInfo.payMethods.containsKey("12")) {
                                BigDecimal payAmount = checkoutInfo.getPayValue("12");
                                // A zero balance payment is also refused, with the same message.
                                if (!isFlag || payAmount.compareTo(BigDecimal.ZERO) == 0) {
                                    MessageDialog.show(I18n.t("会员结账，请发送验证码！"));
                                    logger.info(String.format(I18n.t("会员结账未发送验证码: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                                    return;
                                }
                                MemberAccountRecordEntity accountRecord = new MemberAccountRecordEntity();
                                accountRecord.setMemberId(memberInfo.getMemberId());
                                accountRecord.setOrderId(orderId.toString());
                                accountRecord.setAmount(payAmount);
                                accountRecord.setWaterCode(checkoutOrder.getOrderCode());
                                accountRecord.setLastOperateId(Session.getUserId());
                                MemberSettingEntity memberSetting = Session.getMemberSetting();
                                Integer memberConsumeDeductType = memberSetting.getMemberConsumeDeductType();
                                // A member with a pay openid always uses deduct type 0, whatever
                                // the member setting says.
                                if (Utils.isNotEmpty(memberInfo.getPayOpenid())) {
                                    memberConsumeDeductType = 0;
                                }
                                BigDecimal memberConsumeDeductValue = memberSetting.getMemberConsumeDeductValue();
                                BigDecimal giveBalanceAmount = memberInfo.getGiveBalanceAmount();
                                // Recharge balance is the total balance minus the give balance. A
                                // total of 300 with 100 give leaves 200 recharge.
                                BigDecimal rechargeBalanceAmount = memberInfo.getBalanceAmount().subtract(giveBalanceAmount);
                                // The split is only worked out when the balance covers the
                                // payment. Otherwise the full recharge and give balances are
                                // recorded.
                                if (memberInfo.getBalanceAmount().compareTo(payAmount) >= 0) {
                                    switch (memberConsumeDeductType) {
                                        case 0:
                                            // Deduct type 0 splits by proportion: give balance
                                            // times checkoutInfo.shouldAmount ÷ total balance,
                                            // rounded to 2 places. The rest of payAmount comes
                                            // from the recharge balance. Example: give 100 and
                                            // recharge 200; a should amount of 90 gives 30.00
                                            // from give, and a pay of 90 leaves 60.00 from recharge.
                                            accountRecord.setGiveBalancePay(BigDecimal.ZERO.compareTo(giveBalanceAmount) < 0 ? giveBalanceAmount.multiply(checkoutInfo.shouldAmount)
                                                    .divide(rechargeBalanceAmount.add(giveBalanceAmount), 2, BigDecimal.ROUND_HALF_UP) : BigDecimal.ZERO);
                                            accountRecord.setRechargeBalancePay(payAmount.subtract(accountRecord.getGiveBalancePay()));
                                            break;
                                        case 1:
                                            // Both parts must be set by the dialog callback before
                                            // the null check below. If either is still null,
                                            // checkout stops.
                                            OneselfSetMemberAmountDialog.loadDialog(callback -> {
                                                BigDecimal rechargeAmount = callback.getBigDecimal("rechargeBalance");
                                                BigDecimal giveAmount = callback.getBigDecimal("giveBalance");
                                                accountRecord.setRechargeBalancePay(rechargeAmount);
                                                accountRecord.setGiveBalancePay(giveAmount);
                                            }, memberInfo.getMemberName(), rechargeBalanceAmount, giveBalanceAmount, payAmount);
                                            if (accountRecord.getRechargeBalancePay() == null || accountRecord.getGiveBalancePay() == null) {
                                                MessageDialog.show(I18n.t("请先设置会员扣款金额！"));
                                                logger.info(String.format(I18n.t("会员结算未输入扣款金额: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                                                return;
                                            }
                                            break;
                                        case 2:
                                            // With deduct value 1 the recharge balance is used
                                            // first, otherwise the give balance first. A pay of
                                            // 250 against a recharge balance of 200 takes 200 from
                                            // recharge and 50 from give.
                                            if (BigDecimal.ONE.compareTo(memberConsumeDeductValue) == 0) {
                                                if (payAmount.compareTo(rechargeBalanceAmount) > 0) {
                                                    accountRecord.setRechargeBalancePay(rechargeBalanceAmount);
                                                    accountRecord.setGiveBalancePay(payAmount.subtract(rechargeBalanceAmount));
                                                } else {
                                                    accountRecord.setRechargeBalancePay(payAmount);
                                                    accountRecord.setGiveBalancePay(BigDecimal.ZERO);
                                                }
                                            } else if (payAmount.compareTo(giveBalanceAmount) > 0) {
                                                accountRecord.setGiveBalancePay(giveBalanceAmount);
                                                accountRecord.setRechargeBalancePay(payAmount.subtract(giveBalanceAmount));
                                            } else {
                                                accountRecord.setGiveBalancePay(payAmount);
                                                accountRecord.setRechargeBalancePay(BigDecimal.ZERO);
                                            }
                                            break;
                                        case 3: // 设置会员设置减款比例
                                            BigDecimal consumeAmountRatio = memberSetting.getConsumeAmountRatio();
                                            // The give part is payAmount × ratio ÷ 100, half-up to
                                            // 2 places: 80 at 25 gives 20.00. Checkout stops if
                                            // the give part exceeds the give balance or the rest
                                            // exceeds the recharge balance.
                                            BigDecimal giveBalancePay = payAmount.multiply(consumeAmountRatio).divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP);
                                            accountRecord.setGiveBalancePay(giveBalancePay);
                                            if (giveBalancePay.compareTo(giveBalanceAmount) == 1) {
                                                MessageDialog.show(I18n.t("赠送金额按消费金额的比例扣款，赠送余额不足"));
                                                logger.info(String.format(I18n.t("赠送余额不足: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                                                return;
                                            }
                                            BigDecimal rechargeBalancePay = payAmount.subtract(accountRecord.getGiveBalancePay());
                                            if (rechargeBalancePay.compareTo(rechargeBalanceAmount) == 1) {
                                                MessageDialog.show(I18n.t("赠送金额按消费金额的比例扣款，充值余额不足"));
                                                logger.info(String.format(I18n.t("充值余额不足: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                                                return;
                                            }
                                            accountRecord.setRechargeBalancePay(rechargeBalancePay);
                                            break;
                                        // Any other deduct type leaves both parts unset.
                                        default:
                                            break;
                                    }
                                } else {
                                    accountRecord.setRechargeBalancePay(rechargeBalanceAmount);
                                    accountRecord.setGiveBalancePay(giveBalanceAmount);
                                }
                                accountRecord.setBeforeAmount(payAmount);
                                accountRecord.setPayOpenid(memberInfo.getPayOpenid());
                                accountRecord.setRemarks("消费来源订单【" + checkoutOrder.getOrderCode() + "】");
                                accountRecord.setSourceId(checkoutOrder.getOrderCode());
                                BaseDto result = MemberSynchronized.memberConsumption(accountRecord);
                                if (result.isError()) {
                                    VoiceTools.speakingText("会员储值扣款错误");
                                    ConfirmDialog.prompt(String.format(I18n.t("<html><p>会员扣款错误: 错误信息如下</p>%s<p></html>"), result.getMsgString()));
                                    logger.info(String.format(I18n.t("<html><p>会员扣款错误: 错误信息如下</p>%s<p></html>"), result.getMsgString()));
                                    return;
                                }
                                // The balance-payment response replaces memberOrderDto, so the
                                // points cashed by the "16" payment are carried over by hand.
                                Integer cashingIntegral = memberOrderDto == null ? null : memberOrderDto.getCashingIntegral();
                                memberOrderDto = result.getObject(MemberOrderDto.class);
                                memberOrderDto.setCashingIntegral(cashingIntegral);
                            }
                        }
                        HashMap<String, MemberOrderDto> hashMap = new HashMap<>();
                        checkoutInfo.payMethods.values().forEach(r -> {
                            // Every other payment with a non-zero amount, except key "12" and
                            // method −1, is also recorded against the member. payType is the
                            // method number plus one.
                            if (!Utils.parseInteger("12").equals(r.getPaymentMethod()) && !Integer.valueOf(-1).equals(r.getPaymentMethod()) && r.getPaymentAmount().compareTo(BigDecimal.ZERO) != 0) {
                                MemberAccountRecordEntity record = new MemberAccountRecordEntity();
                                record.setMemberId(memberInfo.getMemberId());
                                BigDecimal payAmount1 = r.getPaymentAmount();
                                // For methods 15 and 0 the change is taken off, so 100 paid with
                                // 12 change records 88.
                                if ((Utils.parseInteger("15").equals(r.getPaymentMethod()) || Utils.ZERO.equals(r.getPaymentMethod())) && Utils.greaterZero(checkoutInfo.changeAmount)) {
                                    payAmount1 = r.getPaymentAmount().subtract(checkoutInfo.changeAmount);
                                }
                                record.setPayType(r.getPaymentMethod() + 1);
                                record.setAmount(payAmount1);
                                record.setPayAmount(record.getAmount());
                                record.setRemarks("消费来源订单【" + checkoutOrder.getOrderCode() + "】");
                                record.setSourceId(checkoutOrder.getOrderCode());
                                record.setLastOperateId(Session.getUserId());
                                record.setWaterType(1);
                                record.setOrderId(orderId.toString());
                                record.setWaterCode(checkoutOrder.getOrderCode());
                                record.setBeforeAmount(record.getAmount());
                                record.setWaterCategory(13);
                                record.setPayOpenid(memberInfo.getPayOpenid());
                                if (("16").equals(String.valueOf(r.getPaymentMethod()))) {
                                    record.setIntegralAmount(BigDecimal.ZERO);
                                }
                                BaseDto result1 = MemberSynchronized.memberConsumptionModel(record);

                                MemberOrderDto memberOrder = result1.getObject(MemberOrderDto.class);
                                // Only one "memberOrder" entry is kept. The latest response is
                                // stored, with currentIntegral added up over all the methods
                                // recorded so far.
                                MemberOrderDto memberOrderMap = hashMap.get("memberOrder");
                                if(memberOrderMap!=null){
                                    Integer currentIntegral1 = memberOrder.getCurrentIntegral();
                                    memberOrder.setCurrentIntegral((memberOrderMap.getCurrentIntegral()+currentIntegral1));
                                }
                                hashMap.put("memberOrder",memberOrder);
                            }
                        });

                        // When a balance or points result also exists, the latest response is
                        // kept. Its cashing points and balance are restored from the earlier
                        // result, and its current points are added in, with null counting as 0.
                        if(hashMap.get("memberOrder")!=null && memberOrderDto!=null){
                            Integer cashingIntegral = memberOrderDto.getCashingIntegral();
                            BigDecimal balanceAmount = memberOrderDto.getBalanceAmount();
                            Integer currentIntegral = memberOrderDto.getCurrentIntegral()==null?0:memberOrderDto.getCurrentIntegral();
                            memberOrderDto = hashMap.get("memberOrder");
                            memberOrderDto.setCurrentIntegral((memberOrderDto.getCurrentIntegral()+currentIntegral));
                            memberOrderDto.setCashingIntegral(cashingIntegral);
                            memberOrderDto.setBalanceAmount(balanceAmount);
                        }else if(hashMap.get("memberOrder")!=null && memberOrderDto==null){
                            memberOrderDto = hashMap.get("memberOrder");
                            memberOrderDto.setBalanceAmount(memberInfo.getBalanceAmount());
                        }
                    }
                    if (catererDto != null) {
                        CatererMealConfigDto selectConfig = GetSqlite.getCatererMealConfigService().selectConfig();
                        CatererConsumeRequest request = new CatererConsumeRequest();
                        request.setCnname(catererDto.getUserName());
                        request.setIdcard(catererDto.getIdCard());
                        request.setOrgid(selectConfig.getOrgId());
                        if (catererDeliveryDto != null) {
                            request.setDcidcard(catererDeliveryDto.getIdCard());
                        }
                        BigDecimal payAmount = checkoutInfo.getPayValue("7");
                        BigDecimal cashAmount = checkoutInfo.getPayValue("0");
                        BigDecimal unitAmount = checkoutInfo.getPayValue("1");
                        BigDecimal scan = checkoutInfo.getPayValue("4");
                        PaymentRecordEntity scanPay = checkoutInfo.getPayMethod("4");
                        // The five subsidy amounts are taken as absolute values, so refunds and
                        // purchases add them the same way.
                        BigDecimal orgbt = queryResponse.getOrgbt().abs();
                        BigDecimal jdbt = queryResponse.getJdbt().abs();
                        BigDecimal sqbt = queryResponse.getSqbt().abs();
                        BigDecimal qtbt = queryResponse.getQtbt().abs();
                        BigDecimal qxbt = queryResponse.getQxbt().abs();
                        BigDecimal totalBt = jdbt.add(sqbt).add(qtbt).add(qxbt).add(orgbt);
                        if (BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == 1 || FoodNewChoosePanel.isPartReturnFood) {//退菜
                            if (queryResponse != null) {
                                request.setOldseq(queryResponse.getDcidcard());
                            }
                            request.setIsrefund(1);
                            request.setMoney1(payAmount.abs());
                            request.setMoney3(cashAmount.abs());
                            // On a refund every amount is an absolute value. Money2 is what is
                            // left of the payment after subsidies, Money1 (key "7") and Money3
                            // (cash).
                            request.setMoney2(checkoutInfo.realPayAmount.abs().subtract(totalBt.abs()).subtract(request.getMoney1()).subtract(request.getMoney3()));
                            request.setTotalbill(checkoutInfo.realPayAmount.abs());
                        } else {//下单
                            // The key "7" amount may not exceed the caterer account balance.
                            if (payAmount.compareTo(catererDto.getAccountBalance()) == 1) {
                                MessageDialog.show(I18n.t("助餐储值余额不足"));
                                logger.info(String.format(I18n.t("助餐储值余额不足: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                                return;
                            }
                            request.setIsrefund(0);
                            // The merchant number is only sent when key "1" carries an amount and
                            // a MisPos config exists.
                            if (unitAmount.compareTo(BigDecimal.ZERO) == 1) {
                                MisPosConfigEntity misPosConfigEntity = GetSqlite.getMisPosConfigService().getConfig();
                                if (misPosConfigEntity != null) {
                                    request.setShh(misPosConfigEntity.getMno());
                                }
                            }
                            // totalbill is the payment less change, e.g. 65 − 5 = 60. Cash is
                            // counted without change, and Money2 is the rest. A totalbill of 60
                            // with subsidies 10, key "7" 20 and cash 15 gives Money2 = 15.
                            BigDecimal totalbill = checkoutInfo.realPayAmount.subtract(checkoutInfo.changeAmount);
                            request.setMoney1(payAmount);
                            request.setMoney3(cashAmount.subtract(checkoutInfo.changeAmount));
                            request.setMoney2(totalbill.subtract(totalBt).subtract(request.getMoney1()).subtract(request.getMoney3()));
                            request.setTotalbill(totalbill);
                        }
                        List<CatererHceDetail> catererHceDetails = new ArrayList<>();
                        // 跳过类型为5的项目，类型4记为"2"
                        for (CheckoutOrderItem orderItem : checkoutInfo.items) {
                            Integer itemType = orderItem.getItemType();
                            if (5 == itemType.intValue()) {
                                continue;
                            }
                            CatererHceDetail hceDetail = new CatererHceDetail();
                            hceDetail.setChce1107("1");
                            if (4 == itemType.intValue()) {
                                hceDetail.setChce1107("2");
                            }
                            hceDetail.setChce1106(orderItem.getPrice());
                            hceDetail.setChce1108(orderItem.getQuantity().abs().intValue());
                            // Line amounts use the absolute quantity, so a refund row of price 12
                            // and quantity −2 gives 24 with quantity 2.
                            hceDetail.setChce1110(orderItem.getPrice().multiply(orderItem.getQuantity().abs()));
                            hceDetail.setChce1111(orderItem.getFoodName());
                            catererHceDetails.add(hceDetail);
                        }
                        request.setHceDetail(catererHceDetails);
                        ResponseDto responseDto = null;
                        // With Config.isZhenjiang no remote consume call is made. A locally issued
                        // seq is used and the request itself is returned as the success data.
                        if (!Config.isZhenjiang) {
                            responseDto = MemberCatererSynchronized.consumeMember(request);
                        } else {
                            request.setSeq(MemberCatererSynchronized.findNextSeq());
                            responseDto = ResponseDto.success(request);
                        }
                        // A failure with no message is shown as a network error.
                        if (!responseDto.isSuccess()) {
                            String message = responseDto.getMessage();
                            if (Utils.isEmpty(message)) {
                                MessageDialog.show(I18n.t("网络连接异常"));
                                logger.info(String.format(I18n.t("助餐消费失败: %s"), I18n.t("网络连接异常")));
                                return;
                            }
                            MessageDialog.show(responseDto.getMessage());
                            logger.info(String.format(I18n.t("助餐消费失败: %s"), responseDto.getMessage()));
                            return;
                        }
                        // Every payment record is tied to the caterer id, and the order's siteId
                        // is replaced by it as well.
                        checkoutInfo.payMethods.values().forEach(r -> r.setPartyId(catererDto.getId()));
                        updateOrder.setSiteId(catererDto.getId());
                        CatererConsumeRequest consumeRequest = JSON.parseObject(JSON.toJSONString(responseDto.getData()), CatererConsumeRequest.class);
                        // The status stored here is read again when the receipt is built.
                        if (Config.isZhenjiang) {
                            catererDto.setStatus(5);
                        } else {
                            catererDto.setStatus(consumeRequest.getIsrefund());
                        }
                        // The reservation record starts as a JSON copy of the request; the fields
                        // below override it. Chce1020 is totalbill minus the subsidies, so 60 − 10
                        // = 50.
                        CatererReservationOrderDto reservationOrderDto = JSON.parseObject(JSON.toJSONString(request), CatererReservationOrderDto.class);
                        reservationOrderDto.setType(0);
                        reservationOrderDto.setIsrefund(request.getIsrefund());
                        reservationOrderDto.setOrderCode(orderInfo.getOrderCode());
                        reservationOrderDto.setChce1001(consumeRequest.getSeq());
                        reservationOrderDto.setChce1002(request.getCnname());
                        reservationOrderDto.setLevelId(catererDto.getLevelId());
                        reservationOrderDto.setChcp0123(request.getIdcard());
                        reservationOrderDto.setChcp0124(catererDto.getMobile());
                        reservationOrderDto.setChcp0125("11");
                        reservationOrderDto.setAxbe9999(selectConfig.getZoneCode());
                        reservationOrderDto.setAxbe9999Name(selectConfig.getZoneName());
                        reservationOrderDto.setHcx04axbe9999(queryResponse.getOrgid());
                        reservationOrderDto.setHcx04axbe9999Name(queryResponse.getOrgname());
                        reservationOrderDto.setChce1003("2");
                        reservationOrderDto.setChce1004(Utils.getMealTime());
                        reservationOrderDto.setChce1014(request.getTotalbill());
                        reservationOrderDto.setChce1015(totalBt);
                        reservationOrderDto.setChce1017(qxbt);
                        reservationOrderDto.setChce1018(jdbt);
                        reservationOrderDto.setChce1019(sqbt);
                        reservationOrderDto.setChce1020(request.getTotalbill().subtract(reservationOrderDto.getChce1015()));
                        reservationOrderDto.setChce1021(BigDecimal.ZERO);
                        reservationOrderDto.setChce1022("20");
                        reservationOrderDto.setChce1023(DateUtils.nowDate("yyyy-MM-dd"));
                        reservationOrderDto.setChce1028(orgbt);
                        reservationOrderDto.setAaae1030(request.getBz());
                        // The key "4" amount is credited to Alipay or WeChat by the method name.
                        // Any other name records neither.
                        if (scan.compareTo(BigDecimal.ZERO) == 1) {
                            String otherMethodName = scanPay.getOtherMethodName();
                            if ("支付宝".equalsIgnoreCase(otherMethodName)) {
                                reservationOrderDto.setZfbmoney(scan);
                            } else if ("微信".equalsIgnoreCase(otherMethodName)) {
                                reservationOrderDto.setWxmoney(scan);
                            }
                        }
                        List<CatererFoodDetailDto> catererFoodDetailDtos = new ArrayList<>();
                        String nowDateTime = DateUtils.nowDateTime();
                        reservationOrderDto.setCreateTime(nowDateTime);
                        reservationOrderDto.setUpdateTime(nowDateTime);
                        // Detail rows follow the same skip rule as above and link to the
                        // reservation through its seq.
                        for (CheckoutOrderItem orderItem : checkoutInfo.items) {
                            Integer itemType = orderItem.getItemType();
                            if (5 == itemType.intValue()) {
                                continue;
                            }
                            CatererFoodDetailDto detailDto = new CatererFoodDetailDto();
                            detailDto.setType("1");
                            if (4 == itemType.intValue()) {
                                detailDto.setType("2");
                            }
                            detailDto.setNumber(orderItem.getQuantity());
                            detailDto.setPrice(orderItem.getPrice());
                            detailDto.setAmount(orderItem.getAmount());
                            detailDto.setName(orderItem.getFoodName());
                            detailDto.setOrderId(reservationOrderDto.getChce1001());
                            detailDto.setItemId(orderItem.getItemId());
                            detailDto.setOrderType("0");
                            detailDto.setStatus(0);
                            detailDto.setCreateTime(nowDateTime);
                            detailDto.setUpdateTime(nowDateTime);
                            catererFoodDetailDtos.add(detailDto);
                        }
                        GetSqlite.getCatererReservationOrderService().batchInsertDetail(catererFoodDetailDtos);
                        GetSqlite.getCatererReservationOrderService().insert(reservationOrderDto);
                        logger.info(String.format(I18n.t("助餐消费完成: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                    }
                    List<CheckoutCoupon> useCoupon = checkoutInfo.getUseCoupon();
                    List<CouponWriteOffDto> witeOffList = new ArrayList<>();
                    if (Utils.isNotEmpty(useCoupon)) {
                        useCoupon.forEach(c -> {
                            CouponWriteOffDto dto = new CouponWriteOffDto();
                            dto.setShopId(Session.getShopId());
                            dto.setMerchantId(Session.getMerchantId());
                            dto.setMemberCouponId(c.getUserCouponId());
                            dto.setDiscountAmount(c.getValue());
                            dto.setOrderId(orderInfo.getOrderCode());
                            dto.setRealityMoney(checkoutInfo.getPayTotalAmount());
                            dto.setShouldMoney(orderInfo.getShouldmoney());
                            witeOffList.add(dto);
                        });
                    }
                    // Unselected WeChat coupons are skipped, because return only ends the lambda
                    // for that element.
                    if (Utils.isNotEmpty(selectedList)) {
                        selectedList.forEach(c -> {
                            if (!Utils.initValue(c.getSelected())) {
                                logger.info(String.format(I18n.t("优惠券未选择: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                                return;
                            }
                            CouponWriteOffDto dto = new CouponWriteOffDto();
                            dto.setShopId(Session.getShopId());
                            dto.setMerchantId(Session.getMerchantId());
                            dto.setMemberCouponId(c.getId());
                            dto.setDiscountAmount(Utils.initValue(c.getTempDiscountAmount()));
                            dto.setOrderId(orderInfo.getOrderCode());
                            dto.setRealityMoney(checkoutInfo.getPayTotalAmount());
                            dto.setShouldMoney(orderInfo.getShouldmoney());
                            witeOffList.add(dto);
                        });
                    }
                    // 核销优惠券
                    if (Utils.isNotEmpty(witeOffList)) {
                        // All coupons are written off in one call. A failure stops checkout before
                        // the order is updated.
                        ServiceResult result = MemberCouponSynchronized.witeOffCoupon(witeOffList);
                        if (result.isFailure()) {
                            // 核销失败时退回上面已扣的会员余额，订单留待重新结账
                            if (memberInfo != null && checkoutInfo.payMethods.containsKey("12")) {
                                MemberSynchronized.memberConsumptionCancel(orderId, memberInfo.getMemberId(), true);
                            }
                            ConfirmDialog.prompt(result.getMsg());
                            logger.info(String.format(I18n.t("优惠券核销失败: %s"), result.getMsg()));
                            return;
                        }
                    }
                    // Company arrears sets status 5 and posts realitymoney to the company. If that
                    // fails, checkout stops.
                    if (checkoutInfo.companyId != null) {
                        updateOrder.setArrearsCompanyId(checkoutInfo.companyId);
                        updateOrder.setStatus(5);
                        BaseDto restDto = CompanyInfoSychronized.addOrderArrears(checkoutInfo.companyId, updateOrder.getRealitymoney());
                        if (restDto.isError()) {
                            ConfirmDialog.prompt(String.format(I18n.t("<html><p>添加单位挂账信息错误: 错误信息如下</p>%s<p></html>"), restDto.getMsgString()));
                            logger.info(String.format(I18n.t("单位挂账信息: %s"), restDto.getMsgString()));
                            return;
                        }
                    }
                    // This runs after the arrears step, so status 4 replaces 5 when both apply.
                    if (Utils.greaterZero(checkoutInfo.deductionAmount)) {
                        updateOrder.setStatus(4);
                    }
                    // Types 0, 3 and 4 settle a table, type 1 is fast food, and any other type
                    // goes the delivery way.
                    List<Integer> checkoutTypes = Arrays.asList(0, 3, 4);
                    JSONObject printOrderAddress = null;
                    if (checkoutTypes.contains(checkoutInfo.checkoutType)) {
                        // 更改桌台状态
                        int updateStatus = switchClearTable.isON() ? 0 : 5;
                        Integer clearTableId = checkoutOrder.getTableId();
                        if (checkoutInfo.checkoutType == 3) {
                            // For a union checkout (type 3), the main order and each union order
                            // share the payment. Each union order's share is the sum of its own
                            // item amounts divided by the sum of all items, kept to 4 places and
                            // rounded down. For example, 300 of 1000 gives 0.3000 and 1 of 3 gives
                            // 0.3333. If the item total is zero, divide throws
                            // ArithmeticException.
                            BigDecimal totalShouldAmount = orderItems.stream().map(OrderItemEntity::getAmount)
                                    .collect(Collectors.reducing(BigDecimal.ZERO, BigDecimal::add));
                            List<String> unionIds = new ArrayList<>();
                            for (OrderEntity unionOrder : unionOrders) {
                                Integer id = unionOrder.getId();
                                unionIds.add(String.valueOf(id));
                            }
                            // The main order's payUnionOrderIds lists only the union orders. The
                            // main id is added afterwards, so each union order's list names every
                            // other order, the main one included.
                            updateOrder.setPayUnionOrderIds(String.join(",", unionIds));
                            unionIds.add(Utils.toString(orderId));
                            Map<String, BigDecimal> statisticsMap = new HashMap<>();
                            Map<Integer, BigDecimal> percentageMap = new HashMap<>();
                            Map<Integer, Map<Integer, BigDecimal>> caleMap = new HashMap<>();
                            BigDecimal totalPercent = BigDecimal.ZERO;
                            for (OrderEntity unionOrder : unionOrders) {
                                BigDecimal shouldMoney = BigDecimal.ZERO;
                                BigDecimal discountAmount = BigDecimal.ZERO;
                                for (OrderItemEntity orderItem : orderItems) {
                                    Integer orderId = orderItem.getOrderId();
                                    if(unionOrder.getId().equals(orderId)){
                                        BigDecimal amount = orderItem.getAmount();
                                        shouldMoney = shouldMoney.add(amount);
                                        // Only items whose number1 equals 0 count toward the
                                        // discountable amount used by the whole-order rebate.
                                        boolean allowDiscount = Utils.ZERO.equals(orderItem.getNumber1());
                                        if(allowDiscount){
                                            discountAmount = discountAmount.add(amount);
                                        }
                                    }
                                }

                                List<CheckoutOrderItem> orderItemEntityList = new ArrayList<>();
                                for (CheckoutOrderItem item : checkoutInfo.items) {
                                    orderItemEntityList.add(item);
                                }
                                // The map is keyed by discount type number. It is read below with
                                // keys 0, 1, 2, 3, 5, 10–16 and 22; a missing key counts as zero.
                                Map<Integer, BigDecimal>calcGetDiscountAmountMap = checkoutInfo.calcGetDiscountAmount(orderItemEntityList);

                                BigDecimal percentage = shouldMoney.divide(totalShouldAmount, 4, BigDecimal.ROUND_DOWN);
                                percentageMap.put(unionOrder.getId(),percentage);
                                statisticsMap.put(String.valueOf(unionOrder.getId()),shouldMoney);
                                statisticsMap.put(unionOrder.getId() + "-discountAmount",discountAmount);
                                caleMap.put(unionOrder.getId(), calcGetDiscountAmountMap);
                                totalPercent.add(percentage);
                            }
                            // realitymoney starts at the whole payment, and each union order's
                            // real amount is taken off it. The main order keeps what is left: a
                            // payment of 500 with union orders at 120 and 80 leaves 300 for the
                            // main order.
                            BigDecimal realitymoney = finalOrderRealitymoney;
                            BigDecimal orderSmallchange = finalOrderSmallchange;
                            BigDecimal tableServiceFee = finalOrderTableServiceFee;
                            List<RowDataDto> discountTotalAmountJSON = checkoutInfo.getDiscountTotalAmountJSON();
                            OrderEntity unionOrder = null;
                            for (OrderEntity order : unionOrders) {
                                unionOrder = new OrderEntity();
                                unionOrder.setTableServiceFee(BigDecimal.ZERO);
                                unionOrder.setSmallchange(BigDecimal.ZERO);
                                Integer unionId = order.getId();
                                BigDecimal shouldAmount = statisticsMap.get(String.valueOf(unionId));
                                BigDecimal discountAmount = statisticsMap.get(unionId + "-discountAmount");//打折金额
                                Map<Integer, BigDecimal> decimalMap = caleMap.get(unionId);
                                BigDecimal realAmount = shouldAmount;
                                BigDecimal percentage = percentageMap.get(unionId);
                                if(Utils.isNotEmpty(discountTotalAmountJSON)){
                                    BigDecimal totalDiscountAmount = BigDecimal.ZERO;
                                    List<String> discontInfo = new ArrayList<>();
                                    for (RowDataDto rowDataDto : discountTotalAmountJSON) {
                                        String text = rowDataDto.getText();
                                        BigDecimal value = rowDataDto.getValue();
                                        BigDecimal finalValue = BigDecimal.ZERO;
                                        Boolean isAddDiscount = true;
                                        // Manual discount, whole-goods cash coupon, wipe-zero and
                                        // full-reduction texts are split by share, rounded down to
                                        // 2 places. A value of 20 at 0.3000 gives 6.00.
                                        if(text.contains("手动优惠:") || text.contains("全商品现金券:")||text.contains("抹零:")||text.contains("满减")){
                                            finalValue = value.multiply(percentage).setScale(2,BigDecimal.ROUND_DOWN);
                                        }else if(text.contains(App.DiscountName.manualRebateAmountName)){
                                            // 整单折扣,只在折扣部分上使用
                                            finalValue = discountAmount.subtract(discountAmount.multiply(checkoutInfo.manualRebate).divide(Utils.HUNDRED))
                                                    .setScale(2,BigDecimal.ROUND_DOWN);
                                        }else if(text.contains("免单:")){
                                            // A free-order share comes from the whole payment
                                            // snapshot, not from this order's own amount.
                                            finalValue = finalOrderRealitymoney.multiply(percentage).setScale(2,BigDecimal.ROUND_DOWN);
                                        }else if(text.contains("助餐等级优惠:")){
                                            BigDecimal discount22 = decimalMap.get(22) == null ? BigDecimal.ZERO : decimalMap.get(22);
                                            finalValue = discount22;
                                        }else if(text.contains("会员优惠:")){
                                            BigDecimal discount1 = decimalMap.get(2) == null ? BigDecimal.ZERO : decimalMap.get(2);
                                            BigDecimal discount2 = decimalMap.get(3) == null ? BigDecimal.ZERO : decimalMap.get(3);
                                            finalValue = discount1.add(discount2);
                                        }else if(text.contains("促销优惠:")||text.contains("销售优惠:")){
                                            BigDecimal discount1 = decimalMap.get(0) == null ? BigDecimal.ZERO : decimalMap.get(0);
                                            BigDecimal discount2 = decimalMap.get(1) == null ? BigDecimal.ZERO : decimalMap.get(1);
                                            BigDecimal discount3 = decimalMap.get(5) == null ? BigDecimal.ZERO : decimalMap.get(5);
                                            finalValue = discount1.add(discount2).add(discount3);
                                            // Promotion and sales discounts still add to
                                            // statisticsMap but stay out of this order's discount
                                            // text and discount total.
                                            isAddDiscount = false;
                                        }else{
                                            BigDecimal discount1 = decimalMap.get(10) == null ? BigDecimal.ZERO : decimalMap.get(10);
                                            BigDecimal discount2 = decimalMap.get(11) == null ? BigDecimal.ZERO : decimalMap.get(11);
                                            BigDecimal discount3 = decimalMap.get(12) == null ? BigDecimal.ZERO : decimalMap.get(12);
                                            BigDecimal discount4 = decimalMap.get(13) == null ? BigDecimal.ZERO : decimalMap.get(13);
                                            BigDecimal discount5 = decimalMap.get(14) == null ? BigDecimal.ZERO : decimalMap.get(14);
                                            BigDecimal discount6 = decimalMap.get(15) == null ? BigDecimal.ZERO : decimalMap.get(15);
                                            BigDecimal discount7 = decimalMap.get(16) == null ? BigDecimal.ZERO : decimalMap.get(16);
                                            finalValue = discount1.add(discount2).add(discount3).add(discount4).add(discount5).add(discount6).add(discount7);
                                        }
                                        // statisticsMap adds up the share of each discount text
                                        // handed to the union orders. The main order later gets
                                        // the full value minus that sum: 20 split as 6 and 4
                                        // leaves 10 for the main order.
                                        BigDecimal decimal = statisticsMap.get(text) == null?BigDecimal.ZERO:statisticsMap.get(text);
                                        decimal = decimal.add(finalValue);
                                        statisticsMap.put(text,decimal);
                                        if(isAddDiscount){
                                            discontInfo.add(text.concat(finalValue.toString()));
                                            totalDiscountAmount = totalDiscountAmount.add(finalValue);
                                        }
                                    }
                                    if(Utils.isNotEmpty(discontInfo)){
                                        unionOrder.setDiscountInfoStr(String.join(",",discontInfo));
                                    }
                                    unionOrder.setDiscountAmount(totalDiscountAmount);
                                    realAmount = realAmount.subtract(totalDiscountAmount);
                                }else{
                                    unionOrder.setDiscountAmount(BigDecimal.ZERO);
                                }
                                // Service fee and change shares are rounded down per union order,
                                // and the main order keeps the remainder. A fee of 10 at 0.3333
                                // gives 3.33 here.
                                if(tableServiceFee.compareTo(BigDecimal.ZERO)==1){
                                    BigDecimal serviceFee = tableServiceFee.multiply(percentage).setScale(2, BigDecimal.ROUND_DOWN);
                                    unionOrder.setTableServiceFee(serviceFee);
                                    BigDecimal decimal = statisticsMap.get("serviceFee") == null?BigDecimal.ZERO:statisticsMap.get("serviceFee");
                                    decimal = decimal.add(serviceFee);
                                    statisticsMap.put("serviceFee",decimal);
                                    realAmount = realAmount.add(serviceFee);
                                }
                                if(orderSmallchange.compareTo(BigDecimal.ZERO)==1){
                                    BigDecimal change = orderSmallchange.multiply(percentage).setScale(2, BigDecimal.ROUND_DOWN);
                                    unionOrder.setSmallchange(change);
                                    BigDecimal decimal = statisticsMap.get("smallchange") == null?BigDecimal.ZERO:statisticsMap.get("smallchange");
                                    decimal = decimal.add(change);
                                    statisticsMap.put("smallchange",decimal);
                                    // Change given back lowers the real amount charged to this
                                    // union order.
                                    realAmount = realAmount.subtract(change);
                                }
                                String payUnionOrderIds = String.join(",", unionIds.stream().filter(id -> !id.equals(order.getId().toString())).collect(Collectors.toList()));
                                unionOrder.setId(unionId);
                                unionOrder.setStatus(2);
                                // shouldmoney for a union order is its item sum plus its service
                                // fee share.
                                unionOrder.setShouldmoney(shouldAmount.add(unionOrder.getTableServiceFee()));
                                realitymoney = realitymoney.subtract(realAmount);
                                unionOrder.setRealitymoney(realAmount);
                                unionOrder.setPayUnionOrderIds(payUnionOrderIds);
                                unionOrder.setPayOrderId(orderId);
                                unionOrder.setCheckoutTime(updateOrder.getCheckoutTime());
                                unionOrder.setStatisticsTime(updateOrder.getStatisticsTime());
                                unionOrder.setEmployeeId(updateOrder.getEmployeeId());
                                unionOrder.setSiteId(updateOrder.getSiteId());
                                // A deduction amount sets status 4 before company arrears is
                                // checked, so 4 wins when both apply, the same as on the main
                                // order.
                                if (Utils.greaterZero(checkoutInfo.deductionAmount)) {
                                    unionOrder.setStatus(4);
                                } else if (checkoutInfo.companyId != null) {
                                    unionOrder.setArrearsCompanyId(checkoutInfo.companyId);
                                    unionOrder.setStatus(5);
                                }
                                // The main order's amounts are worked out again on every pass.
                                // Only the values after the last union order are final, because
                                // statisticsMap holds the running totals by then.
                                BigDecimal updateShouldAmount = BigDecimal.ZERO;
                                for (OrderItemEntity orderItem : orderItems) {
                                    if(updateOrder.getId().equals(orderItem.getOrderId())){
                                        BigDecimal amount = orderItem.getAmount();
                                        updateShouldAmount = updateShouldAmount.add(amount);
                                    }
                                }
                                if(Utils.isNotEmpty(discountTotalAmountJSON)){
                                    BigDecimal totalDiscountAmount = BigDecimal.ZERO;
                                    List<String> discontInfo = new ArrayList<>();
                                    for (RowDataDto rowDataDto : discountTotalAmountJSON) {
                                        String text = rowDataDto.getText();
                                        BigDecimal value = rowDataDto.getValue();
                                        BigDecimal decimal = statisticsMap.get(text);
                                        BigDecimal finalValue = value.subtract(decimal);
                                        // Promotion and sales texts are left out of the main
                                        // order's discount text and total. An empty list writes
                                        // "", replacing the text set earlier.
                                        if (!(text.contains("促销优惠:")||text.contains("销售优惠:"))) {
                                            totalDiscountAmount = totalDiscountAmount.add(finalValue);
                                            discontInfo.add(text.concat(finalValue.toString()));
                                        }
                                    }
                                    if(Utils.isNotEmpty(discontInfo)){
                                        updateOrder.setDiscountInfoStr(String.join(",",discontInfo));
                                    }else{
                                        updateOrder.setDiscountInfoStr("");
                                    }
                                    updateOrder.setDiscountAmount(totalDiscountAmount);
                                }
                                if(tableServiceFee.compareTo(BigDecimal.ZERO)==1){
                                    // The "serviceFee" and "smallchange" entries exist here
                                    // because they were filled above under the same
                                    // greater-than-zero condition.
                                    BigDecimal decimal = statisticsMap.get("serviceFee");
                                    updateOrder.setTableServiceFee(tableServiceFee.subtract(decimal));
                                }
                                if(orderSmallchange.compareTo(BigDecimal.ZERO)==1){
                                    BigDecimal decimal = statisticsMap.get("smallchange");
                                    updateOrder.setSmallchange(orderSmallchange.subtract(decimal));
                                }
                                updateOrder.setShouldmoney(updateShouldAmount.add(updateOrder.getTableServiceFee()));
                                updateOrder.setRealitymoney(realitymoney);
                                // Each union order is written and its items set to status 3 as
                                // soon as its share is known.
                                GetSqlite.getOrderService().updateByPrimaryKey(unionOrder);
                                GetSqlite.getOrderItemService().changeOrderItemStatus(unionOrder.getId(),3);
                            }
                            //并台主桌状态
                            GetSqlite.getShopTableService().updateJoinTableAndStatus(tableInfo.getJoinTableId(),updateStatus);
                            JSONArray jsonArray = new JSONArray();
                            jsonArray.add(tableInfo.getJoinTableId());
                            ScanCodeOrder.pcMergeTable(jsonArray,1);
                            clearTableId = null;
                        } else if (checkoutInfo.checkoutType == 4) {
                            // If the table is its own join table, only its status changes.
                            // Otherwise the order moves to the join table. With clearing on and
                            // bar mode off, this table is deleted; if exactly one table with
                            // operateStatus 2 remains in the group, the main table is reset.
                            if (tableInfo.getId().equals(tableInfo.getJoinTableId())) {
                                GetSqlite.getShopTableService().changeTableStauts(checkoutOrder.getTableId(), updateStatus);
                            } else {
                                updateOrder.setTableId(tableInfo.getJoinTableId());
                                if (switchClearTable.isON() && Utils.ZERO.equals(Session.getStoreSetting().getIsBarMode())) {
                                    // 删除当前台位
                                    GetSqlite.getShopTableService().deleted(tableInfo.getId());
                                    Map<String, Object> params = Utils.getMap("operateStatus", 2);
                                    params.put("joinTableId", tableInfo.getJoinTableId());
                                    List<ShopTableEntity> untionTables = GetSqlite.getShopTableService().selectByParams(params);
                                    Integer mainTable = null;
                                    if (untionTables.size() == 1) {
                                        // 主台位还原
                                        ShopTableEntity updateTable = new ShopTableEntity();
                                        updateTable.setId(tableInfo.getJoinTableId());
                                        updateTable.setOperateStatus(0);
                                        // joinTableId −999 together with operateStatus 0 is what
                                        // marks the main table as no longer joined.
                                        updateTable.setJoinTableId(-999);
                                        GetSqlite.getShopTableService().updateByPrimaryKey(updateTable);
                                        mainTable = 1;
                                    }
                                    ScanCodeOrder.pcBreakUpTable(tableInfo.getJoinTableId(), tableInfo.getTitle(), 1, mainTable);
                                    clearTableId = null;
                                }
                            }
                        }
                        if (clearTableId != null) {
                            GetSqlite.getShopTableService().changeTableStauts(checkoutOrder.getTableId(), updateStatus);
                        }
                        // The table is always reported to scan-code ordering after a table
                        // checkout.
                        ScanCodeOrder.DineInScanCodeOrder(Session.getShopId(), checkoutOrder.getTableId());
                        if (Utils.isNotEmpty(checkoutOrder.getExternalId())) {
                            // Anti-checkout reports 1 with no state; a normal checkout reports 2
                            // with "3".
                            ScanCodeOrder.orderCallBack(checkoutOrder.getExternalId(), FoodNewChoosePanel.isAntiCheckout ? 1 : 2,
                                    FoodNewChoosePanel.isAntiCheckout ? null : "3", null);
                        }
                        // 快餐
                    } else if (checkoutInfo.checkoutType == 1) {
                        // 反结账、部分退菜时不打印
                        if (!FoodNewChoosePanel.isAntiCheckout && !FoodNewChoosePanel.isPartReturnFood) {
                            // 快餐堂食下,加标记为打包
                            if (switchPack.isON()) {
                                // Each item's JSON remark gets "打包": "0", keeping key order. A
                                // remark that is not JSON is replaced by the new object.
                                for (OrderItemEntity orderItem : orderItems) {
                                    String itemRemark = orderItem.getRemark();
                                    JSONObject remarkObj = new JSONObject();
                                    if (Utils.isJSONObject(itemRemark)) {
                                        remarkObj = JSON.parseObject(itemRemark, Feature.OrderedField);
                                    }
                                    remarkObj.put("打包", "0");
                                    orderItem.setRemark(JSON.toJSONString(remarkObj));
                                }
                                updateOrder.setRemarks((Utils.isNotEmpty(updateOrder.getRemarks()) ? updateOrder.getRemarks() + "，" : "") + "打包");
                            }
                            // The kitchen print gets the same orderItems, with the pack marks
                            // added.
                            Print.printKitchen("快餐点单", checkoutInfo.printTitle, orderInfo, orderItems);
                        }
                        // 外卖
                    } else {
                        // The address row is read by order id.
                        OrderAddressEntity orderAddress = GetSqlite.getOrderAddressService().selectByPrimaryKey(orderId);
                        // A non-empty addressId is checked out on Meituan first. If that fails,
                        // checkout stops.
                        if (Utils.isNotEmpty(orderAddress.getAddressId())) {
                            // 美团外卖直接结账
                            BaseDto result = MeituanSynchronized.OrderCheckout(orderAddress.getAddressId());
                            if (result.isError()) {
                                ConfirmDialog.prompt(I18n.t(  result.getMsg()+",结算失败-"+  result.getMsgString()));
                                logger.info(String.format(I18n.t("外卖结算失败: %s"), result.getMsgString()));
                                return;
                            }
                        }
                        OrderAddressEntity updateOrderAddress = new OrderAddressEntity();
                        updateOrderAddress.setOrderId(orderId);
                        updateOrderAddress.setStatus(3);
                        updateOrderAddress.setArriveTime(DateUtils.nowDateTime());
                        GetSqlite.getOrderAddressService().updateByPrimaryKeySelective(updateOrderAddress);
                        if (Utils.isNotEmpty(orderInfo.getExternalId())) {
                            ScanCodeOrder.orderCallBack(orderInfo.getExternalId(), 2, "3", null);
                        }
                        // The delivery receipt title becomes the recipient's name.
                        checkoutInfo.printTitle = orderAddress.getName();
                        printOrderAddress = new JSONObject();
                        printOrderAddress.put("name", orderAddress.getName());
                        printOrderAddress.put("address", orderAddress.getGiveAddress());
                        printOrderAddress.put("phone", orderAddress.getPhone());
                    }
                    // 开启钱箱
                    if (checkBox && (checkoutInfo.payMethods.containsKey("0") || unCashCheckout)) {//现金支付
                        SwingUtilities.invokeLater(() -> {
                            PrintBox.openBox();
                        });
                        logger.info(String.format(I18n.t("钱箱开启完成: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                    }
                    if (FoodNewChoosePanel.isAntiCheckout) {
                        // 反结账
                        updateOrder.setBackOrderCount(Utils.ONE);
                        // Anti-checkout gives every order in payUnionOrderIds a back-order count
                        // of 1 and a real amount of zero. Each one points back to this order and
                        // gets the full id list. A list with a single id has no comma and is
                        // parsed on its own.
                        String payUnionOrderIds = checkoutOrder.getPayUnionOrderIds();
                        if (Utils.isNotEmpty(payUnionOrderIds)) {
                            List<Integer> orderIds = new ArrayList<>();
                            if (Utils.isNotEmpty(payUnionOrderIds) && payUnionOrderIds.contains(",")) orderIds = Arrays.stream(payUnionOrderIds.split(",")).map(v -> Utils.parseInteger(v)).collect(Collectors.toList());
                            else if (Utils.isNotEmpty(payUnionOrderIds)) orderIds.add(Utils.parseInteger(payUnionOrderIds));

                            String join = StringUtils.join(orderIds, ",");
                            for (Integer id : orderIds) {
                                OrderEntity orderEntity = new OrderEntity();
                                orderEntity.setId(id);
                                orderEntity.setBackOrderCount(Utils.ONE);
                                orderEntity.setPayOrderId(orderId);
                                orderEntity.setPayUnionOrderIds(join);
                                orderEntity.setRealitymoney(BigDecimal.ZERO);
                                GetSqlite.getOrderService().updateByPrimaryKey(orderEntity);
                            }
                        }
                        logger.info(String.format(I18n.t("反结账完成: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                    }
                    // 异步发送优惠券
                    ThreadPool.execute(() -> MemberCouponSynchronized.couponSend(updateOrder));
                    // The taste-discount setting defaults to true when the property is absent.
                    boolean isTasteDiscount = Boolean.valueOf(ConfigProperties.getProperty(ConfigPropertiesType.OPEN_TASTE_DISCOUNT.toString(), Boolean.TRUE.toString()));
                    // toMap throws IllegalStateException if two order items share an id.
                    Map<Integer, OrderItemEntity> orderItemsMap = orderItems.stream().collect(Collectors.toMap(OrderItemEntity::getId, item -> item));
                    Map<Integer, CheckoutOrderItem> itemsMap = new HashMap<>();
                    Map<Integer, List<CheckoutOrderItem>> itemListMap = new HashMap<>();
                    checkoutInfo.items.forEach(item -> {
                        OrderItemEntity itemEntity = new OrderItemEntity();
                        CheckoutDiscountType optimumPlan = item.getOptimumPlan();
                        OrderItemEntity orderItemEntity = orderItemsMap.get(item.getItemId());
                        if (optimumPlan != null) {
                            BigDecimal addCost = BigDecimal.ZERO;
                            if (orderItemEntity != null) {
                                addCost = orderItemEntity.getAddCost();
                            }
                            // The add cost is taken off the preferential price when taste discount
                            // is on, or when the plan type is 3: 30 − 5 = 25. Otherwise the
                            // preferential price is kept as is.
                            if (isTasteDiscount) {
                                itemEntity.setPrice(optimumPlan.getPreferentialPrice().subtract(addCost));
                            } else if (3 == optimumPlan.getType()) {
                                itemEntity.setPrice(optimumPlan.getPreferentialPrice().subtract(addCost));
                            } else {
                                itemEntity.setPrice(optimumPlan.getPreferentialPrice());
                            }
                        }
                        itemEntity.setId(item.getItemId());
                        itemEntity.setAmount(item.getAmount());
                        itemEntity.setOrderId(item.getOrderId());
                        // Item id 0 marks an item not yet saved. Its order item is inserted as a
                        // new row with the id cleared; all other items get a partial update.
                        if(Utils.ZERO.equals(item.getItemId())){
                            orderItemEntity.setId(null);
                            GetSqlite.getOrderItemService().saveOrderItem(orderItemEntity);
                        }else{
                            GetSqlite.getOrderItemService().updateByOrderId(itemEntity);
                        }
                        // One order item can be split over several checkout rows with different
                        // plans, so the rows are grouped by item id.
                        itemsMap.put(item.getItemId(), item);
                        List<CheckoutOrderItem> list = itemListMap.get(item.getItemId());
                        if (list == null) {
                            list = new ArrayList<>();
                            itemListMap.put(item.getItemId(), list);
                        }
                        list.add(item);
                    });
                    // Only items without a discount plan or union are handled here. A null
                    // discountObj counts as "[]", and for duplicate ids the first is kept.
                    Map<Integer, String> discountObjVal = orderItems.stream()
                            .filter(i -> i.getDiscountPlanId() == null && i.getDiscountUnionId() == null)
                            .collect(Collectors.toMap(OrderItemEntity::getId, i -> Utils.ifNull(i.getDiscountObj(), "[]"), (s, s2) -> s));
                    Map<Integer, List<DiscountObjDto>> finalDiscountObjVal = new HashMap<>();
                    // 需要移除的折扣类型
                    List<Integer> removeDiscountType = Arrays.asList(0, 2, 3, 4, 5, 6, 9, 20, 21, 140);
                    for (Integer itemId : discountObjVal.keySet()) {
                        String itemDiscountObjCopy = discountObjVal.getOrDefault(itemId, "[]");
                        // 有些项目不是标准json格式化
                        if (itemDiscountObjCopy.startsWith("{")) itemDiscountObjCopy = String.format("[%s]", itemDiscountObjCopy);
                        List<DiscountObjDto> discountObjs = JSON.parseArray(itemDiscountObjCopy, DiscountObjDto.class) == null ? new ArrayList<>()
                                : JSON.parseArray(itemDiscountObjCopy, DiscountObjDto.class);
                        // The removed types are rebuilt from the optimum plans and the coupon
                        // amounts below, so they are not counted twice.
                        if (Utils.isNotEmpty(discountObjs)) discountObjs.removeIf(d -> removeDiscountType.contains(d.getType()));
                        List<CheckoutOrderItem> items = itemListMap.get(itemId);
                        if (items != null) {
                            Map<Integer, DiscountObjDto> discountObjDtoMap = new HashMap<>();
                            for (CheckoutOrderItem item : items) {
                                // Plans of the same type are added together. Rows of type 3 with
                                // quantities 1 and 2 and amounts 4.00 and 8.00 become one entry: 3
                                // and 12.00.
                                CheckoutDiscountType plan = item.getOptimumPlan();
                                if (plan != null) {
                                    DiscountObjDto disObj = discountObjDtoMap.get(plan.getType());
                                    if (disObj == null) {
                                        disObj = new DiscountObjDto();
                                        disObj.setType(plan.getType());
                                        disObj.setQuantity(BigDecimal.ZERO);
                                        disObj.setTotalAmount(BigDecimal.ZERO);
                                        discountObjDtoMap.put(plan.getType(), disObj);
                                    }
                                    disObj.setQuantity(disObj.getQuantity().add(plan.getPreferentialQuantity()));
                                    disObj.setTotalAmount(disObj.getTotalAmount().add(plan.getTotalPreferentialAmount()));
                                }
                                if (Utils.greaterZero(item.getCouponAmount())) {
                                    // 现金券类型140
                                    Integer couponType = 140;
                                    DiscountObjDto disObj = discountObjDtoMap.get(couponType);
                                    if (disObj == null) {
                                        disObj = new DiscountObjDto();
                                        disObj.setType(couponType);
                                        disObj.setQuantity(BigDecimal.ZERO);
                                        disObj.setTotalAmount(BigDecimal.ZERO);
                                        discountObjDtoMap.put(couponType, disObj);
                                    }
                                    disObj.setQuantity(disObj.getQuantity().add(item.getQuantity()));
                                    disObj.setTotalAmount(disObj.getTotalAmount().add(item.getCouponAmount()));
                                }
                            }
                            discountObjs.addAll(discountObjDtoMap.values());
                        }
                        // Items left with no discount entries are not written, so their stored
                        // discountObj is kept.
                        if(Utils.isNotEmpty(discountObjs)){
                            finalDiscountObjVal.put(itemId, discountObjs);
                        }
                    }
                    logger.info(String.format(I18n.t("折扣计算完成: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                    // When a deduction amount exists, every entry is run through discountHandle
                    // with the item's original and current price. An entry whose order item cannot
                    // be found is skipped.
                    if (Utils.greaterZero(checkoutInfo.deductionAmount)) {
                        finalDiscountObjVal.forEach((itemId, discountObjs) -> {
                            Optional<OrderItemEntity> findItem = orderItems.stream().filter(i -> i.getId().equals(itemId)).findFirst();
                            if (!findItem.isPresent()) {
                                logger.info(String.format(I18n.t("免单校验失败: %s"), "未找到对应订单"));
                                return;
                            }
                            discountObjs.stream().forEach(d -> discountHandle(d, findItem.get().getOriginalPrice(), findItem.get()
                                    .getPrice()));
                        });
                        orderItems.forEach(i -> {
                            if (i.getDiscountPlanId() != null || i.getDiscountUnionId() != null) {
                                String discountObjCopy = i.getDiscountObj();
                                // 有些项目不是标准json格式化
                                if (discountObjCopy.startsWith("{")) discountObjCopy = String.format("[%s]", discountObjCopy);
                                List<DiscountObjDto> discountObjs = JSON.parseArray(discountObjCopy, DiscountObjDto.class);
                                if (discountObjs.size() > 0) {
                                    discountObjs.stream().forEach(d -> discountHandle(d, i.getOriginalPrice(), i.getPrice()));
                                    // 将计算好的结果赋值给finalDiscountObjVal
                                    finalDiscountObjVal.put(i.getId(),discountObjs);
                                }
                            }
                        });
                        logger.info(String.format(I18n.t("免单记录完成: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                    }
                    // 计算点单员的提成
                    if (checkoutOrder.getWaiterEmployeeId() != null && updateOrder.getStatus()
                            .intValue() != 4) {
                        List<EmployeeCommissionEntity> employeeCommissionList = calcEmployeeCommission(
                                finalDiscountObjVal, nowDate);
                        if (employeeCommissionList.size() > 0) {
                            GetSqlite.getEmployeeCommissionService()
                                    .insertList(employeeCommissionList);
                        }
                    }
                    // Discount objects are stored as JSON per item, then every item of this order
                    // is set to status 3.
                    finalDiscountObjVal.forEach((k, v) -> GetSqlite.getOrderItemService().updateItemDiscountObj(k, JSON.toJSONString(v)));
                    GetSqlite.getOrderItemService().changeOrderItemStatus(orderId,3);
                    logger.info(String.format(I18n.t("订单项状态更新完成: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                    // 反结账完成：冲回上次结账的销售（反结账确认时记下），这次的销售下面照常记
                    if (FoodNewChoosePanel.isAntiCheckout) {
                        List<GoodsSalesEntity> backSales = OrderService.backCheckoutSales.remove(orderId);
                        ThreadPool.execute(() -> GetSqlite.getGoodsSalesService().insertList(backSales));
                    }
                    // A normal checkout records sales as type 0 here. A part return records type 1
                    // further down.
                    if (!FoodNewChoosePanel.isPartReturnFood)
                        ThreadPool.execute(() -> {
                            List<GoodsSalesEntity> goodsSalesList = Common.createGoodsSalesList(0, orderItems, checkoutOrder.getOrderCode());
                            GetSqlite.getGoodsSalesService().insertList(goodsSalesList);
                        });
                    // Payment records are built from updateOrder after all splits, so they see its
                    // final amounts.
                    Map<String, BigDecimal> paymentInfo = paymentRecordCreate(updateOrder);
                    if (switchPrintOrder.isON()) {
                        if (catererDto != null) {
                            BigDecimal balanceAmount = BigDecimal.ZERO;
                            if (memberOrderDto != null) {
                                balanceAmount = memberOrderDto.getBalanceAmount();
                            }
                            // For a caterer, memberOrderDto is replaced. Name and card are masked,
                            // and the masked id card goes into the phone field.
                            memberOrderDto = new MemberOrderDto();
                            memberOrderDto.setMemberName(Utils.desensitizeName(catererDto.getUserName()));
                            memberOrderDto.setCardNo(Utils.desensitizeName(catererDto.getCardNo()));
                            BigDecimal payValue = checkoutInfo.getPayValue("7");
                            // A part return adds the absolute key "7" amount back to the balance.
                            // Wuxi subtracts it, and other setups keep the member result's balance
                            // or zero.
                            if(FoodNewChoosePanel.isPartReturnFood){
                                memberOrderDto.setBalanceAmount(catererDto.getAccountBalance().add(payValue.abs()));
                            }else{
                                if(Config.isWuxi){
                                    memberOrderDto.setBalanceAmount(catererDto.getAccountBalance().subtract(payValue));
                                }else{
                                    memberOrderDto.setBalanceAmount(balanceAmount);
                                }
                            }
                            memberOrderDto.setMemberPhone(Utils.desensitizeIDCard(catererDto.getIdCard()));
                            if(catererDto.getStatus().intValue() > 0){
                                memberOrderDto.setTotalIntegral(catererDto.getStatus());
                                memberOrderDto.setCurrentIntegral(5);
                            }
                            memberOrderDto.setType(1);
                            if(Config.isWuxi){
                                MemberCatererSynchronized.catererFind(catererDto.getId());
                            }
                        }
                        // The print thread gets the copy, not memberOrderDto itself.
                        MemberOrderDto memberOrderDtoCopy = Utils.deepCopy(memberOrderDto, MemberOrderDto.class);
                        ThreadPool.execute(() -> {
                            logger.info(String.format(I18n.t("小票打印开始: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                            try {
                                // Items are read again from the database. The amounts come from
                                // the snapshots taken before any union split.
                                Print.accountsPanel(memberOrderDtoCopy, Common.getDicountInfoMap(finalOrderDiscountInfoStr), checkoutOrder.getOrderCode(), AccountsEnum.checkout, finalOrderRealitymoney.doubleValue(), updateOrder.getCheckoutTime(), checkoutInfo.printTitle + "/" + checkoutOrder.getMealsNumber(), finalOrderSmallchange.doubleValue(), finalOrderRealitymoney.doubleValue(), GetSqlite.getOrderItemService().selectByOrderId(orderId), paymentInfo, updateOrder.getRemarks(), Utils.toString(finalOrderTableServiceFee), null, checkoutOrder.getCreateTime());
                                logger.info(String.format("小票打印完成: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                            } catch (Exception e1) {
                                Common.outputErrorLog(e1);
                                ConfirmDialog.prompt(I18n.t("<html>订单打印结算单发生了错误!<br/>如需重新打印请转至<br/>[报表]→[清单]→补打小票</html>"));
                            }
                        });
                    }
                    logger.debug(String.format(I18n.t("订单更新前检查: orderId=%s, checkoutTime=%s, discountAmount=%s, status=%s, isServer=%s"),
                            updateOrder.getId(), updateOrder.getCheckoutTime(), updateOrder.getDiscountAmount(), updateOrder.getStatus(), SystemInfo.getisServer()));
                    // This is the single write that settles the main order.
                    GetSqlite.getOrderService().updateByPrimaryKey(updateOrder);
                    logger.info(String.format(I18n.t("结账成功: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                    MessageDialog.show(I18n.t("结账成功！"));
                    if (checkoutInfo.checkoutType == 1) {
                        ThreadPool.execute(() -> CheckoutPromptDialog.loadDialog(updateOrder));
                    }
                    // 会员的零钱包 充值
                    if (memberInfo != null && Utils.ONE.equals(Session.getMemberSetting().getIsOpenCoinPurse()) && checkoutInfo.changeAmount.compareTo(BigDecimal.ZERO) > 0) {
                        boolean show = ConfirmDialog.show(I18n.t("零钱包提示"), "是否启用零钱包功能，把找零金额充值到会员卡中？");
                        if (show) {
                            ThreadPool.execute(() -> {
                                MemberAccountRecordEntity recordEntity = new MemberAccountRecordEntity();
                                recordEntity.setOrderId(orderId.toString());
                                recordEntity.setMemberId(memberInfo.getMemberId());
                                recordEntity.setRemarks("会员零钱包");
                                recordEntity.setAmount(checkoutInfo.changeAmount);
                                recordEntity.setPayAmount(recordEntity.getAmount());
                                recordEntity.setGiveBalancePay(BigDecimal.ZERO);
                                recordEntity.setRechargeBalancePay(recordEntity.getAmount());
                                recordEntity.setPayType(Utils.ONE);
                                BaseDto baseDto = MemberSynchronized.memberRecharge(recordEntity, BigDecimal.ZERO, Utils.ZERO, BigDecimal.ZERO, null);
                                if (baseDto.isSuccess()) {
                                    MessageDialog.show(I18n.t("会员零钱包充值成功"));
                                    Printer.memberRecharge(memberInfo.getCardNo(), memberInfo.getMemberName(),
                                            BigDecimal.ZERO, recordEntity.getAmount(),
                                            BigDecimal.ZERO, BigDecimal.ZERO, recordEntity.getAmount(),
                                            new Date(), Common.PAY_MOTHOD_TEXT.get(0), recordEntity.getRemarks());
                                } else {
                                    MessageDialog.show(baseDto.getMsg().toString());
                                }
                            });

                        }
                    }
                    if (FoodNewChoosePanel.isPartReturnFood) {
                        // 来源订单记下退款单，与原路退菜相同，订单列表不再让它退菜
                        OrderEntity sourceUpdate = new OrderEntity();
                        sourceUpdate.setId(checkoutOrder.getReturnRelatedId());
                        sourceUpdate.setReturnRelatedId(orderId);
                        GetSqlite.getOrderService().updateByPrimaryKey(sourceUpdate);
                        // 来源订单的助餐订单记为已退单，与助餐订单详情的部分退菜相同，那里不再让它退菜
                        GetSqlite.getCatererReservationOrderService().selectByCondition(Utils.getMap("orderCode",
                                GetSqlite.getOrderService().selectByPrimaryKey(sourceUpdate.getId()).getOrderCode())).forEach(r -> {
                            r.setIsrefund(9);
                            GetSqlite.getCatererReservationOrderService().updateById(r);
                        });
                        ThreadPool.execute(() -> {
                            List<GoodsSalesEntity> goodsSalesList = Common.createGoodsSalesList(1, orderItems, checkoutOrder.getOrderCode());
                            GetSqlite.getGoodsSalesService().insertList(goodsSalesList);
                            // 退菜时原订单已经开发票的逻辑
                            if (Utils.ONE.equals(orderInfo.getInvoiceStatus())) {
                                ResponseDto<String> responseDto = OrderSynchronized.refundInvoice(orderInfo.getOrderCode());
                                if (responseDto.isSuccess()) {
                                    OrderEntity orderEntity = new OrderEntity();
                                    orderEntity.setId(orderId);
                                    orderEntity.setInvoiceStatus(Utils.TWO);
                                    GetSqlite.getOrderService().updateByPrimaryKey(orderEntity);
                                }
                            }
                        });
                    }
                    // Early returns above leave these flags set, so a retried checkout runs in the
                    // same mode.
                    FoodNewChoosePanel.isPartReturnFood = false;
                    FoodNewChoosePanel.isAntiCheckout = false;
                    // FoodChoosePanel's flag is only cleared for order type 0.
                    if(Utils.ZERO.equals(orderInfo.getOrderType())){
                        FoodChoosePanel.isAntiCheckout = false;
                    }
                    // The dialog closes before the callback refreshes the caller.
                    dispose();
                    fun.call();
                    logger.info(String.format("Checkout end: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                    // In bar mode a type 0 order reopens a fresh order at the same table.
                    // autoBrandCode falls back to the order id.
                    if(Utils.ONE.equals(Session.getStoreSetting().getIsBarMode()) && Utils.ZERO.equals(orderInfo.getOrderType())){
                        OrderEntity openOrder = new OrderEntity();
                        openOrder.setTableId(orderInfo.getTableId());
                        openOrder.setMealsNumber(orderInfo.getMealsNumber());
                        openOrder.setRemarks(orderInfo.getRemarks());
                        openOrder.setPeriodId(orderInfo.getPeriodId());
                        openOrder.setBackOrderCount(Utils.ZERO);
                        openOrder.setCashPledge(BigDecimal.ZERO);
                        openOrder.setWaiterEmployeeId(checkoutOrder.getWaiterEmployeeId());
                        openOrder.setCreateTime(orderInfo.getCreateTime());
                        openOrder.setAutoBrandCode(Utils.isEmpty(orderInfo.getAutoBrandCode()) ? orderInfo.getId().toString() :orderInfo.getAutoBrandCode());
                        OrderService.createRoomDownOrder(openOrder,true);
                        // Union orders are read again to get their tables; each one reopens, and
                        // all of them are merged again with the main table as join table.
                        if(checkoutInfo.checkoutType == 3){
                            List<String> unionIds = unionOrders.stream().map(OrderEntity::getId).map(String::valueOf).collect(Collectors.toList());
                            List<Integer> tableIds  =new ArrayList<>();
                            for(String unionId:unionIds){
                                OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(Utils.parseInteger(unionId));
                                tableIds.add(orderEntity.getTableId());
                                openOrder = new OrderEntity();
                                openOrder.setTableId(orderEntity.getTableId());
                                openOrder.setMealsNumber(orderEntity.getMealsNumber());
                                openOrder.setRemarks(orderEntity.getRemarks());
                                openOrder.setPeriodId(orderEntity.getPeriodId());
                                openOrder.setBackOrderCount(Utils.ZERO);
                                openOrder.setCashPledge(BigDecimal.ZERO);
                                openOrder.setWaiterEmployeeId(checkoutOrder.getWaiterEmployeeId());
                                openOrder.setCreateTime(orderEntity.getCreateTime());
                                openOrder.setAutoBrandCode(Utils.isEmpty(orderEntity.getAutoBrandCode()) ? orderEntity.getId().toString() : orderEntity.getAutoBrandCode());
                                OrderService.createRoomDownOrder(openOrder,true);
                            }
                            ShopTableEntity mainTable = new ShopTableEntity();
                            mainTable.setId(orderInfo.getTableId());
                            mainTable.setJoinTableId(orderInfo.getTableId());
                            mainTable.setOperateStatus(1);
                            GetSqlite.getShopTableService().updateByPrimaryKey(mainTable);
                            JSONArray jsonArray = new JSONArray();
                            jsonArray.add(orderInfo.getTableId());
                            for(Integer tableId:tableIds){
                                jsonArray.add(tableId);
                                // The same entity is reused with only the id changed, so every
                                // union table is joined to the main table with operateStatus 1.
                                mainTable.setId(tableId);
                                GetSqlite.getShopTableService().updateByPrimaryKey(mainTable);
                            }
                            ScanCodeOrder.pcMergeTable(jsonArray,0);
                        }
                        TableInfoPanel.instance().load();
                    }
                } finally {
                    WorkTask.allowUpload();
                }
        }

    }

	private Map<String, BigDecimal> paymentRecordCreate(OrderEntity updateOrder) {
		// 构建支付详细
		Map<String, BigDecimal> paymentInfo = new LinkedHashMap<>();
		StringBuilder paymentSpeak = new StringBuilder();

		// With no cash method but change due, a separate recordType 2 cash record carries the
		// change amount.
		if (!checkoutInfo.payMethods.containsKey("0") && Utils.greaterZero(checkoutInfo.changeAmount)) {
			PaymentRecordEntity paymentRecord = Common.createPaymentRecord();
			paymentRecord.setRecordType(2);
			paymentRecord.setSourceId(this.orderId);
			paymentRecord.setSourceType(0);
			paymentRecord.setPaymentMethod(0);
			paymentRecord.setPaymentAmount(checkoutInfo.changeAmount);
			GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
		}

		for (Integer orderIdx : checkoutInfo.cashPledgeMethods.keySet()) {
			PaymentRecordEntity paymentRecordEntity = checkoutInfo.cashPledgeMethods.get(orderIdx);
			PaymentRecordEntity entity = new PaymentRecordEntity();
			entity.setSourceId(orderIdx);
			entity.setRecordId(paymentRecordEntity.getRecordId());
			entity.setStatus(Utils.ZERO);
			entity.setSourceType(Utils.ZERO);
			GetSqlite.getPaymentRecordService().updateByPrimaryKeySelective(entity);
		}

		// 保存支付方式
		if (Utils.isEmpty(checkoutInfo.payMethods.values())) {
			// 支付信息为空: 添加一条现金零金额的记录
			PaymentRecordEntity paymentRecord = Common.createPaymentRecord();
			paymentRecord.setRecordType(0);
			paymentRecord.setSourceId(this.orderId);
			paymentRecord.setSourceType(0);
			paymentRecord.setPaymentMethod(0);
			paymentRecord.setPaymentAmount(BigDecimal.ZERO);
			paymentRecord.setRecordType(0);
			paymentRecord.setSourceId(this.orderId);
			paymentRecord.setSourceType(0);
			GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
			paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod()),
					paymentRecord.getPaymentAmount());
			paymentSpeak.append(Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod())
					+ "支付收款" + paymentRecord.getPaymentAmount().stripTrailingZeros().toPlainString() + I18n.t("元"));
        } else {
			checkoutInfo.payMethods.values().forEach(r -> {
				Integer paymentMethod = r.getPaymentMethod();
				BigDecimal paymentAmount = r.getPaymentAmount();
				// Cash is stored net of change: tendered 100 with change 12.5 saves 87.5. Cash
				// equal to the change is dropped entirely, with no record, receipt line or speech.
				// Cash below the change is left as is. The local paymentAmount keeps the tendered
				// figure for the receipt and speech.
				if (paymentMethod.equals(0) && Utils.greaterZero(checkoutInfo.changeAmount)) {
					int compareTo = paymentAmount.compareTo(checkoutInfo.changeAmount);
					if (0 == compareTo) {
						// 付款金额等于找零金额时，不保存这条支付方式
						logger.info(String.format(I18n.t("现金支付金额: %s"), "支付金额=找零金额"));
						return;
					}
					if (1 == compareTo) {
						r.setPaymentAmount(paymentAmount.subtract(checkoutInfo.changeAmount));
					}
				}
				// Deposit (15) and already-paid (-1) entries are not inserted here. Deposit only
				// appears on the receipt.
				if ("15".equals(paymentMethod.toString())) {
					paymentInfo.put(String.format(I18n.t("押金(%s)"), r.getOtherMethodName()), r.getPaymentAmount());
				} else if (!"-1".equals(paymentMethod.toString())) {
					r.setRecordType(0);
					r.setSourceId(this.orderId);
					r.setSourceType(0);
					r.setCreateTime(updateOrder.getCheckoutTime());
					r.setStatisticsTime(updateOrder.getStatisticsTime());
					r.setUpdateTime(r.getCreateTime());
					r.setShopId(Session.getShopId());
					r.setMerchantId(Session.getMerchantId());
					r.setLastOperateId(Session.getUserId());
					// Method 9 shows the amount in the other currency, not the converted one.
					if (paymentMethod == 9) {
						paymentInfo.put(r.getOtherMethodName(), r.getMethodExchangeAmount());
					} else if (paymentMethod == 0) {
						paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(paymentMethod), paymentAmount);
					} else if (paymentMethod == 11) {
						CompanyInfoEntity companyInfoEntity = CompanyInfoSychronized.findCompanyInfo(checkoutInfo.companyId);
						String companyName = companyInfoEntity.getCompanyName();
						paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(r.getPaymentMethod()).concat("(").concat(companyName).concat(")"), r.getPaymentAmount());
					} else if (paymentMethod != 17 && paymentMethod != 18 && paymentMethod != 19) {
						paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(paymentMethod), paymentAmount);
					}
					// Zero amounts are never inserted.
					if (paymentAmount.compareTo(BigDecimal.ZERO) != 0) {
						Integer recordId = 0;
						// 保存失败时最多重试三次
						for (int i = 0; i < 3; i++) {
							try {
								recordId = GetSqlite.getPaymentRecordService().insertSelective(r);
								logger.info("recordId=" + recordId);
								if (recordId == null || recordId <= 0) {
									Thread.sleep(300L);
								} else {
									break;
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						if (recordId == null || recordId == 0) {
							List<PaymentRecordEntity> paymentRecordEntities = new ArrayList<>();
							paymentRecordEntities.add(r);
							ConfigProperties.setProperty("paymentRecordSave", JSON.toJSONString(paymentRecordEntities));
						}
						logger.info(Common.PAY_MOTHOD_TEXT.get(paymentMethod) + "=" + paymentAmount);
					}
				}
				// Method 4, 17–19 and the already-paid entry (-1) are left out of the spoken summary.
				if (paymentMethod == 9) {
					paymentSpeak.append(r.getOtherMethodName()).append("支付收款")
							.append(r.getMethodExchangeAmount().stripTrailingZeros().toPlainString())
							.append(I18n.t("元"));
				} else if (paymentMethod != -1 && paymentMethod != 4 && paymentMethod != 17 && paymentMethod != 18 && paymentMethod != 19) {
					paymentSpeak.append(Common.PAY_MOTHOD_TEXT.get(paymentMethod)).append("支付收款")
							.append(paymentAmount.stripTrailingZeros().toPlainString()).append(I18n.t("元"));
				}
			});
			// Subsidy lines are added only when the subsidy total is positive. Method 19 also
			// needs a positive amount of its own.
			if (totalBtAmount.compareTo(BigDecimal.ZERO) == 1) {
				PaymentRecordEntity paymentRecordEntity1 = checkoutInfo.payMethods.get("17");
				PaymentRecordEntity paymentRecordEntity2 = checkoutInfo.payMethods.get("18");
				PaymentRecordEntity paymentRecordEntity3 = checkoutInfo.payMethods.get("19");
				paymentInfo.put("助餐补贴", totalBtAmount);
				if (null != paymentRecordEntity1) {
					paymentInfo.put("其中" + Common.PAY_MOTHOD_TEXT.get(paymentRecordEntity1.getPaymentMethod()),
							paymentRecordEntity1.getPaymentAmount());
				}
				if (null != paymentRecordEntity2) {
					paymentInfo.put("其中" + Common.PAY_MOTHOD_TEXT.get(paymentRecordEntity2.getPaymentMethod()),
							paymentRecordEntity2.getPaymentAmount());
				}
				if (null != paymentRecordEntity3 && paymentRecordEntity3.getPaymentAmount().compareTo(BigDecimal.ZERO) == 1) {
					paymentInfo.put("其中" + Common.PAY_MOTHOD_TEXT.get(paymentRecordEntity3.getPaymentMethod()),
							paymentRecordEntity3.getPaymentAmount());
				}
			}
		}
		VoiceTools.speakingAmount(paymentSpeak.toString());
		logger.info(String.format(I18n.t("支付记录完成: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
		return paymentInfo;
	}

	/**
	 * 修改付款金额
	 */
	class PaymentDocumentListener extends DocumentListener {
		@Override
		public void changeValue(DocumentEvent e) {
			BigDecimal value = Utils.parseBigDecimal(txtPayAmount.getText());
			JButton selectPayButton = payButtonAction.getSelected();
			String paymentCode = selectPayButton.getName();
			// For method 9 with a positive amount, the typed value is in the other currency. The
			// amount needed is the remainder divided by the rate, rounded down to cents, then
			// raised by 0.01 if converting back falls short. Example: remainder 10.00 at rate 3
			// gives 3.33, and 3.33 × 3 = 9.99, so 3.34 is needed.
			if ("9".equals(paymentCode) && Utils.greaterZero(value)) {
				// 其他币种支付: 处理汇率
				PaymentRecordEntity otherPayment = checkoutInfo.payMethods.get(paymentCode);
				// The first entry for method 9 takes its rate and name from beforeOtherPayment, so
				// that field must be set before this branch runs.
				if (otherPayment == null) {
					otherPayment = new PaymentRecordEntity();
					otherPayment.setMethodExchange(beforeOtherPayment.getExchange());
					otherPayment.setOtherMethodName(beforeOtherPayment.getPayName());
					otherPayment.setIsScanPay(0);
					otherPayment.setPaymentMethod(9);
				}
				// A zero or negative amount for method 9 skips the conversion and is stored
				// unconverted in the else branch.
				BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(paymentCode);
				BigDecimal exchangeAmount = surplusPayAmount.divide(otherPayment.getMethodExchange(), 2,
						RoundingMode.DOWN);
				BigDecimal paymentAmount = exchangeAmount.multiply(otherPayment.getMethodExchange()).setScale(2,
						RoundingMode.DOWN);
				if (paymentAmount.compareTo(surplusPayAmount) == -1) {
					exchangeAmount = exchangeAmount.add(BigDecimal.valueOf(0.01));
				}
				// Typing exactly the needed amount (3.34 above) records the full remainder, 10.00,
				// rather than 10.02. Any other value is converted as value × rate, rounded down,
				// so 2 records 6.00.
				if (exchangeAmount.compareTo(value) == 0) {
					// 输入的币种应该支付的金额等于输入的金额
					otherPayment.setPaymentAmount(surplusPayAmount);
				} else {
					BigDecimal methodExchangeAmount = otherPayment.getMethodExchange().multiply(value)
							.setScale(2, RoundingMode.DOWN);
					otherPayment.setPaymentAmount(methodExchangeAmount);
				}
				otherPayment.setMethodExchangeAmount(value);
				checkoutInfo.payMethods.put(otherPayment.getPaymentMethod().toString(), otherPayment);
			} else {
				if ("0".equals(paymentCode)) {
					// Cash is forced to zero when the other methods already cover a positive
					// shouldAmount outside anti-checkout. Cash is never capped at the remainder,
					// because it may exceed it and produce change.
					BigDecimal paymentAmount = checkoutInfo.getPayTotalAmount()
							.subtract(checkoutInfo.getPayValue("0"));
					if (paymentAmount.compareTo(checkoutInfo.shouldAmount) > -1
							&& BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == -1
							&& !FoodNewChoosePanel.isAntiCheckout) {
						value = BigDecimal.ZERO;
					}
				} else {
					BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(paymentCode);
					// 如果说应该支付的金额小于0, 那么新输入的金额为零, 可以修改金额,金额不能比实际支付的大
					if (surplusPayAmount.compareTo(BigDecimal.ZERO) == -1
							&& BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == -1
							&& !FoodNewChoosePanel.isAntiCheckout) {
						value = BigDecimal.ZERO;
					} else if (value.compareTo(surplusPayAmount) == 1) {
						value = surplusPayAmount;
					}
				}
				// Method 16 is never written from this field.
				if (!"16".equals(paymentCode)) {
					checkoutInfo.putPayValue(paymentCode, value);
					// 设置付款按钮的显示文本
					selectPayButton.setText(
							BigDecimal.ZERO.compareTo(value) != 0 ? Utils.toString(value) : selectPayButton.getToolTipText());
				}
			}
			updateOrderPanelInfo();
		}

	}

	/**
	 * 重置已选择的支付方式
	 */
	private void setPaySelect() {
		// Everything is cleared only when nothing remains to pay, exactly one method is chosen and
		// this is not anti-checkout. In anti-checkout with several methods, only "-1" and "4"
		// survive. In any other case nothing changes.
		BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("");
		int methodsSize = checkoutInfo.payMethods.size();
		if (surplusPayAmount.compareTo(BigDecimal.ZERO) == 0 && methodsSize == 1 && !FoodNewChoosePanel.isAntiCheckout) {
			// 说明要清除的支付方式剩余框的金额是零,直接去除选择的支付方式
			checkoutInfo.payMethods.clear();
			// btnScanPay is not reset here.
			Stream.of(btnCashPay, btnUnionPay, btnAiliPay, btnWechatPay, btnMemberPay, btnFacePay, btnCatererPay, btnOtherPay).forEach(c -> {
				c.setText(c.getToolTipText());
				c.setBackground(Color.WHITE);
			});
		} else if (FoodNewChoosePanel.isAntiCheckout && methodsSize > 1) {
			// 说明要清除支付方式与输入的金额不为零,只清除未输入,未选择的
			PaymentRecordEntity recordEntity = checkoutInfo.payMethods.get("-1");
			PaymentRecordEntity paymentRecordEntity = checkoutInfo.payMethods.get("4");
			checkoutInfo.payMethods.clear();
			if (paymentRecordEntity != null) {
				checkoutInfo.payMethods.put("4", paymentRecordEntity);
			}
			if (recordEntity != null) {
				checkoutInfo.payMethods.put("-1", recordEntity);
			}
			Stream.of(btnCashPay, btnUnionPay, btnAiliPay, btnWechatPay, btnMemberPay, btnFacePay, btnCatererPay, btnOtherPay).forEach(c -> {
				c.setText(c.getToolTipText());
				c.setBackground(Color.WHITE);
			});
		}
	}

	/**
	 * 重置已选择的支付方式, 保留指定的支付方式
	 */
	private void setFacePaySelect(String payMethod) {
		BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("");
		int methodsSize = checkoutInfo.payMethods.size();
		if (surplusPayAmount.compareTo(BigDecimal.ZERO) == 0 && methodsSize == 1 && !FoodNewChoosePanel.isAntiCheckout) {
			// 说明要清除的支付方式剩余框的金额是零,直接去除选择的支付方式
			checkoutInfo.payMethods.clear();
			// Same as setPaySelect, but the kept method is payMethod and btnFacePay is not reset.
			Stream.of(btnCashPay, btnUnionPay, btnAiliPay, btnWechatPay, btnMemberPay, btnScanPay, btnCatererPay, btnOtherPay).forEach(c -> {
				c.setText(c.getToolTipText());
				c.setBackground(Color.WHITE);
			});
		} else if (FoodNewChoosePanel.isAntiCheckout && methodsSize > 1) {
			// 说明要清除支付方式与输入的金额不为零,只清除未输入,未选择的
			PaymentRecordEntity recordEntity = checkoutInfo.payMethods.get("-1");
			PaymentRecordEntity paymentRecordEntity = checkoutInfo.payMethods.get(payMethod);
			checkoutInfo.payMethods.clear();
			if (paymentRecordEntity != null) {
				checkoutInfo.payMethods.put(payMethod, paymentRecordEntity);
			}
			if (recordEntity != null) {
				checkoutInfo.payMethods.put("-1", recordEntity);
			}
			Stream.of(btnCashPay, btnUnionPay, btnAiliPay, btnWechatPay, btnMemberPay, btnScanPay, btnCatererPay, btnOtherPay).forEach(c -> {
				c.setText(c.getToolTipText());
				c.setBackground(Color.WHITE);
			});
		}
	}

	/**
	 * 添加原来已付金额
	 */
	private void addHasPayMethod() {
		// In anti-checkout, earlier payments are merged into one "-1" entry at rate 1. Its label
		// joins their names, and substring(1) drops the leading comma.
		if (FoodNewChoosePanel.isAntiCheckout && Utils.isNotEmpty(hasPaymentRecordEntities)) {
			BigDecimal totalAmount = BigDecimal.ZERO;
			StringBuilder sb = new StringBuilder();
			for (PaymentRecordEntity paymentRecordEntity : hasPaymentRecordEntities) {
				BigDecimal paymentAmount = paymentRecordEntity.getPaymentAmount();
				totalAmount = totalAmount.add(paymentAmount);
				sb.append(',').append(Common.PAY_MOTHOD_TEXT.get(paymentRecordEntity.getPaymentMethod()));
			}
			// Change given back (record_type 2, not in the list above) is taken off what was paid.
			Map<String, Object> changeParams = Utils.getMap("sourceId", hasPaymentRecordEntities.get(0).getSourceId());
			changeParams.put("sourceType", 0);
			changeParams.put("recordType", 2);
			totalAmount = totalAmount.subtract(Utils.bigSum(GetSqlite.getPaymentRecordService().selectByParams(changeParams).stream().map(PaymentRecordEntity::getPaymentAmount)));
			PaymentRecordEntity paymentRecordEntity = new PaymentRecordEntity();
			paymentRecordEntity.setPaymentMethod(Utils.parseInteger("-1"));
			paymentRecordEntity.setPaymentAmount(totalAmount);
			paymentRecordEntity.setIsScanPay(0);
			paymentRecordEntity.setMethodExchangeAmount(totalAmount);
			paymentRecordEntity.setMethodExchange(BigDecimal.ONE);
			paymentRecordEntity.setOtherMethodName(String.format(I18n.t("已付（%s）"), sb.substring(1)));
			checkoutInfo.payMethods.put("-1", paymentRecordEntity);
		}
	}

	/**
	 * 去除 不是补贴支付的支付方式
	 */
	private void removeNotCatererPayment() {
		// The loop runs over a copy so that removing keys does not disturb the iteration. Every
		// key must parse as an integer, and "-1" is removed.
		Map<String, PaymentRecordEntity> recordEntityMap = Utils.deepCopy(checkoutInfo.payMethods);
		for (String s : recordEntityMap.keySet()) {
			if (!(Utils.parseInteger(s) >= Utils.parseInteger("17") && Utils.parseInteger(s) <= Utils.parseInteger("19"))) {
				checkoutInfo.payMethods.remove(s);
			}
		}
	}

	/**
	 * 去除 是补贴支付的支付方式
	 */
	private void removeCatererPayment() {
		Map<String, PaymentRecordEntity> recordEntityMap = Utils.deepCopy(checkoutInfo.payMethods);
		for (String s : recordEntityMap.keySet()) {
			if (Utils.parseInteger(s) >= Utils.parseInteger("17") && Utils.parseInteger(s) <= Utils.parseInteger("19")) {
				checkoutInfo.payMethods.remove(s);
			}
		}
	}

	public BigDecimal getOrderAmount() {
		// The coupon and full-reduction amounts are added back after the total discount. Example:
		// 100 − 30 + 10 + 5 = 85.
		return checkoutInfo.orderTotalAmount.subtract(checkoutInfo.getDiscountTotalAmount())
				.add(checkoutInfo.couponDiscountAmount)
				.add(checkoutInfo.fullReductionAmount);
	}

	public BigDecimal sumFullDiscountAmount() {
		return checkoutInfo.fullReductionAmount;
	}

	public MemberInfoDto getMemberInfo() {
		return memberInfo;
	}
	
	public void memberShow(MemberInfoDto findMember) {
		this.memberInfo = findMember;

		List<MemberdayPromotionEntity> memberdayPromotionEntities = GetSqlite.getMemberdayPromotionService().selectCurrent();
		// When two current promotions share a level id, the merge keeps the one with the smaller
		// discount, and toMap does not throw on the duplicate key.
		memberdayMap = memberdayPromotionEntities.stream()
				.collect(Collectors.toMap(MemberdayPromotionEntity::getLevelId, memberdayPromotionEntity -> memberdayPromotionEntity, (t, t2) -> {
					if (t.getDiscount().compareTo(t2.getDiscount()) == 1) {
						return t2;
					}
					return t;
				}));

		setLblMemberInfo(memberInfo);
		changeShowPanel(memberInfoPanel);

		
		// couponConfig starts at 1, so the WeChat coupon lookup runs only after it is set to zero
		// or below.
		if (!Utils.greaterZero(couponConfig)) {
			BaseDto wechatCoupon = WechatCouponSynchronized.findWechatCoupon(findMember.getMemberId());

			userCoupons.clear();
			checkoutInfo.clearCoupons();
			if (wechatCoupon.isSuccess()) {
				List<WechatCouponUserDto> wechatCouponList = wechatCoupon.getList(WechatCouponUserDto.class);
				List<WechatCouponUserDto> userCoupons = wechatCouponList.stream().filter(s -> checkCoupon(s).getCode() == 0).collect(Collectors.toList());
				setCouponsButton(userCoupons);
			} else {
				setCouponsButton(new ArrayList<>());
			}
			changeShowPanel(memberCouponsPanel);
		}

		txtSearchMember.setText("");
		checkoutInfo.handleOrderItem(orderItems);
		clearAllPayment();
		
		boolean isMember = false;
		// In anti-checkout, an existing point-credit record on the order means points are
		// re-applied instead of selecting member balance.
		if (FoodNewChoosePanel.isAntiCheckout) {
			Optional<PaymentRecordEntity> optional = hasPaymentRecordEntities.stream().filter(i -> {
				return i.getPaymentMethod().equals(Utils.parseInteger(PaymentCode.POINTCREDIT));
			}).findFirst();
			if (optional.isPresent()) {
				// memberPointCredit only acts while isPointCredit is true. The flag is reset
				// afterwards so later shows do not deduct points unless it is set again.
				isPointCredit = true;
				memberPointCredit();
				isPointCredit = false;
			} else {
				isMember = true;
			}
		} else if (isPointCredit ) {// 判断是否手动进行积分抵现
			if(Utils.ONE.equals(Session.getMemberSetting().getIsOpenPointCredit())) {
				memberPointCredit();
			}else {
				isMember = true;
			}
		} else {
			isMember = true;
		}
		
		if (isMember) {// 在普通模式下
			// Wipe-zero is cleared before the remaining amount is read, so the prefill covers the
			// full unpaid sum.
			checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
			payButtonAction.setSelectButton(btnMemberPay);

			BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(PaymentCode.MEMBER);
			// Prefills the smaller of balance and remaining amount. For example, balance 30 and
			// remaining 50 gives 30, while balance 80 gives 50.
			BigDecimal memberPayAmount = memberInfo.getBalanceAmount().compareTo(surplusPayAmount) < 1 ? 
								memberInfo.getBalanceAmount() : surplusPayAmount;
			txtPayAmount.setText(memberPayAmount.toString());
			updateOrderPanelInfo();
		}
	}
	
	public void catererShow(CatererDto catererDto) {
		Integer status = catererDto.getStatus();
		if (1 == status) {
			MessageDialog.show(I18n.t("该用户已经停用"));
			return;
		}
		
		// The permission check runs in both directions, so it applies whether the caterer or the
		// delivery person is chosen first.
		if (catererDeliveryDto != null) {
			//判断是否有为老人带餐的权限
			String deliveryIds = catererDto.getDeliveryIds();
			if(!Utils.isNotEmpty(deliveryIds)) {
				MessageDialog.show(I18n.t("该带餐员无权限为该老人带餐，请重试"));
				// In Nantong mode a rejected pairing also clears the chosen delivery person.
				if(Config.isNantong) {
					btnDeliveryClear.doClick();
				}
				return;
			}else {
				if(!deliveryIds.contains(String.valueOf(catererDeliveryDto.getId()))) {
					MessageDialog.show(I18n.t("该带餐员无权限为该老人带餐，请重试"));
					if(Config.isNantong) {
						btnDeliveryClear.doClick();
					}
					return;
				}
			}
		}
		this.catererDto = catererDto;
		setLblCatererInfo(catererDto);
		changeShowPanel(catererInfoPanel);
		txtSearchCaterer.setText("");
		checkoutInfo.handleOrderItem(orderItems);
		clearAllPayment();
		checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
		
		// Only in Wuxi mode is the caterer balance preselected and prefilled. Otherwise the amount
		// field stays as clearAllPayment left it.
		if (Config.isWuxi) {// 无锡定制
			payButtonAction.setSelectButton(btnCatererPay);
			BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(PaymentCode.CATERER);
			BigDecimal memberPayAmount = catererDto.getAccountBalance().compareTo(surplusPayAmount) < 1 ? 
								catererDto.getAccountBalance() : surplusPayAmount;
			txtPayAmount.setText(memberPayAmount.toString());
		}
		updateOrderPanelInfo();
	}
	
	public void catererDeliveryShow(CatererDeliveryDto deliveryDto) {
		Integer status = deliveryDto.getStatus();
		if (1 == status) {
			MessageDialog.show(I18n.t("该用户已经停用"));
			return;
		}
		
		if (catererDto != null) {
			//判断是否有为老人带餐的权限
			String deliveryIds = catererDto.getDeliveryIds();
			if(!Utils.isNotEmpty(deliveryIds)) {
				MessageDialog.show(I18n.t("该带餐员无权限为该老人带餐，请重试"));
				return;
			}else {
				if(!deliveryIds.contains(String.valueOf(deliveryDto.getId()))) {
					MessageDialog.show(I18n.t("该带餐员无权限为该老人带餐，请重试"));
					return;
				}
			}
		}
		
		this.catererDeliveryDto = deliveryDto;
		setLblDeliveryInfo(deliveryDto);
		changeShowPanel(deliveryInfoPanel);
		txtSearchDelivery.setText("");
	}
	
	/**
	 * 会员积分抵现
	 */
	private void memberPointCredit() {
		if (isPointCredit && Utils.ONE.equals(Session.getMemberSetting().getIsOpenPointCredit())) {//当前支付方式是否可用
			Integer surplusIntegral = memberInfo.getSurplusIntegral();//会员积分
			BigDecimal pointCredit = Session.getMemberSetting().getPointCredit();//兑换比例 1：多少
			// In anti-checkout a member with zero points still gets a point-credit record, with an
			// amount of zero.
			if (Utils.ZERO.equals(surplusIntegral) && !FoodNewChoosePanel.isAntiCheckout) {
				MessageDialog.show(I18n.t("该会员还没有积分！"));
			} else {
				BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(PaymentCode.POINTCREDIT);
				// Points convert to whole money units, rounded down. For example, 250 points at a
				// ratio of 100 give 2.
				BigDecimal deduction = BigDecimal.valueOf(surplusIntegral).divide(pointCredit, 0, BigDecimal.ROUND_DOWN);//积分数额度
				// 组装支付数据
				PaymentRecordEntity paymentRecordEntity = new PaymentRecordEntity();
				paymentRecordEntity.setIsScanPay(0);
				paymentRecordEntity.setMethodExchange(pointCredit);
				paymentRecordEntity.setPartyId(memberInfo.getMemberId());
				// The deduction is capped at the remaining amount, so points never overpay the
				// order.
				paymentRecordEntity.setPaymentAmount(surplusPayAmount.compareTo(deduction) >= 0 ? deduction : surplusPayAmount);
				// Records the points consumed. For example, a payment of 2 at a ratio of 100 uses
				// 200 points.
				paymentRecordEntity.setMethodExchangeAmount(paymentRecordEntity.getPaymentAmount().multiply(pointCredit));
				paymentRecordEntity.setPaymentMethod(Utils.parseInteger(PaymentCode.POINTCREDIT));
				
				// Keyed by method code, so this replaces any earlier point-credit record rather
				// than adding a second one.
				checkoutInfo.payMethods.put(paymentRecordEntity.getPaymentMethod().toString(), paymentRecordEntity);
				
				payButtonAction.setSelectButton(btnMemberPointPay);
				txtPayAmount.setText(paymentRecordEntity.getPaymentAmount().toString());
				updateOrderPanelInfo();
			}
		}
	}
	
	/**
	 * 支付类型
	 */
	interface PaymentCode {
		String CASH = "0";
		String UNION = "1";
		String WECHAT = "2";
		String ALIPAY = "3";
		String SCAN = "4";
		String FACE = "6";
		String CATERER = "7";
		String CONSUMEMACHINE = "8";
		String OTHER = "9";
		String MEMBER = "12";
		String CASH_PLEDGE = "15";
		String POINTCREDIT = "16";
		String CATERERORG = "17";
		String CATERERBT = "18";
		String CATERERABC = "19";
	}
}

