package com.nortania.acumen.dialog;

import com.nortania.acumen.i18n.I18n;
import com.nortania.swing.JBaseDialog;
import java.awt.Dimension;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.CheckoutOrderItem;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.pojo.MoneyCategoryEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.FoodNewChoosePanel;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.NumberPanel;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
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
import java.util.HashMap;
import java.util.stream.Collectors;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.DoublePlayer.MemberCatererDeliveryShowFrame;
import com.nortania.acumen.DoublePlayer.SearchFaceFrame;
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
import java.util.Date;
import javax.swing.AbstractButton;
import javax.swing.JScrollBar;
import main.ThreadPool;
import java.awt.event.MouseEvent;
import java.util.Collections;
import javax.swing.AbstractAction;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.pojo.EmployeeCommissionEntity;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.SaobeiBarcodepay;
import com.nortania.acumen.service.UnionPayService;
import com.nortania.acumen.service.impl.DevicePayConfigServiceImpl;
import com.nortania.acumen.service.impl.SaoBeiPayService;
import com.nortania.acumen.utils.SuixingPayUtils;
import com.nortania.acumen.DoublePlayer.OpenMaxOrMinDoubleScreen;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.dto.bmp.BMPK0005Response;
import com.nortania.acumen.dto.AiliScanPayDto;
import com.nortania.acumen.pojo.MemberdayPromotionEntity;
import com.nortania.acumen.utils.AppExecutors;
import com.nortania.acumen.utils.FacePoseUtils;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.dto.WechatCouponDto;
import java.awt.Container;
import java.util.Calendar;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import com.nortania.acumen.SerialPort.ClientDisplay;
import com.nortania.acumen.dto.CheckoutCoupon;
import com.nortania.acumen.dto.RowDataDto;
import java.util.Set;
import com.nortania.acumen.changedata.ShopfoodSizeEntity;
import com.nortania.acumen.dto.CategoryPromotionDto;
import com.nortania.acumen.dto.CheckoutDiscountType;
import com.nortania.acumen.dto.FoodSalesPromotionDto;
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
 * Checkout dialog for one order, identified by the orderId passed in; the constructor does not
 * check it for null.
 */
public class CheckoutDialog extends JBaseDialog {

    /**
     * Boxed Integer, so it can hold null as well as an id.
     */
    private Integer orderId;

    /**
     * 构建结账Dialog
     */
    public CheckoutDialog(Integer orderId) {
        // The superclass call must come first in a Java constructor; the title goes through
        // I18n.t, so it shows in the current language.
        super(I18n.t("结帐"), 868, 800);
        // Assigned before initComponents() runs, so the order id is already set if component setup
        // reads it.
        this.orderId = orderId;
        // Maximum size hint of 1024 wide by 800 high, set after the superclass has applied its own
        // sizes.
        setMaximumSize(new Dimension(1024, 800));
        // Runs last, after the title, order id and size limit are in place.
        initComponents();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel basicPayBtnPanel;
    /**
     * These fields sit between the form generator's markers, so they are expected to be
     * regenerated rather than edited by hand.
     */
    private javax.swing.JButton btnAiliPay;
    private javax.swing.JButton btnArrearsPay;
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnCashPay;
    private javax.swing.JButton btnMemberPay;
    private javax.swing.JButton btnCatererPay;
    private javax.swing.JButton btnMemberPointPay;
    private javax.swing.JButton btnCheckout;
    private javax.swing.JButton btnCouponClear;
    private javax.swing.JButton btnCouponClear2;
    private javax.swing.JButton btnCouponSearch;
    private javax.swing.JButton btnDeductionPay;
    private javax.swing.JButton btnFacePay;
    /**
     * Member, caterer and delivery each have the same set of controls: search panel, text field,
     * search label, search, clear and face buttons, info panel and three info labels.
     */
    private javax.swing.JButton btnMemberClear;
    private javax.swing.JButton btnCatererClear;
    private javax.swing.JButton btnDeliveryClear;
    private javax.swing.JButton btnMemberSearch;
    private javax.swing.JButton btnCatererSearch;
    private javax.swing.JButton btnDeliverySearch;
    private javax.swing.JButton btnMemberFace;
    private javax.swing.JButton btnCatererFace;
    private javax.swing.JButton btnDeliveryFace;
    private javax.swing.JButton btnNext;
    private javax.swing.JButton btnOtherPay;
    private javax.swing.JButton btnPrev;
    private javax.swing.JButton btnReadyOrder;
    private javax.swing.JButton btnScanPay;
    private javax.swing.JButton btnUnionPay;
    private javax.swing.JButton btnWechatPay;
    private javax.swing.JPanel checkoutBtnPanel;
    private javax.swing.JPanel checkoutPanel;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JPanel couponInfoPanel;
    private javax.swing.JPanel couponPanel;
    private javax.swing.JPanel couponSearchPanel;
    private javax.swing.JPanel couponsButtonPanel;
    /**
     * Each row of the detail table is a CheckoutOrderItem.
     */
    private com.nortania.swing.JDataTable<com.nortania.acumen.dto.CheckoutOrderItem> detailTable;
    private javax.swing.JRadioButton jRadioButton1;
    private javax.swing.JRadioButton jRadioButton2;
    private javax.swing.JRadioButton jRadioButton3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JLabel lblChangeAmount;
    private javax.swing.JLabel lblClearTableText;
    private javax.swing.JLabel lblPackText;
    private javax.swing.JLabel lblCouponInfo;
    private javax.swing.JLabel lblDiscountInfo;
    private javax.swing.JLabel lblManualDiscountText;
    private javax.swing.JLabel lblManualDiscountValue;
    private javax.swing.JLabel lblManualRebateText;
    private javax.swing.JLabel lblManualRebateValue;
    private javax.swing.JLabel lblMemberInfo1;
    private javax.swing.JLabel lblMemberInfo2;
    private javax.swing.JLabel lblMemberInfo3;
    private javax.swing.JLabel lblCatererInfo1;
    private javax.swing.JLabel lblCatererInfo2;
    private javax.swing.JLabel lblCatererInfo3;
    private javax.swing.JLabel lblDeliveryInfo1;
    private javax.swing.JLabel lblDeliveryInfo2;
    private javax.swing.JLabel lblDeliveryInfo3;
    private javax.swing.JLabel lblOrderInfo;
    private javax.swing.JLabel lblPayMethodsText;
    private javax.swing.JLabel lblPayMethodsValue;
    private javax.swing.JLabel lblPayText;
    private javax.swing.JLabel lblPrintOrderText;
    private javax.swing.JLabel lblRealAmount;
    private javax.swing.JLabel lblRealText;
    private javax.swing.JLabel lblSearchCouponText;
    private javax.swing.JLabel lblCouponAmountValue;
    private javax.swing.JLabel lblSearchMemberText;
    private javax.swing.JLabel lblSearchCatererText;
    private javax.swing.JLabel lblSearchDeliveryText;
    private javax.swing.JLabel lblShouldPayAmount;
    private javax.swing.JLabel lblShouldPayText;
    private javax.swing.JPanel leftPanel;
    private javax.swing.JPanel memberCouponsPanel;
    private javax.swing.JPanel memberInfoPanel;
    private javax.swing.JPanel catererInfoPanel;
    private javax.swing.JPanel deliveryInfoPanel;
    private javax.swing.JPanel memberPanel;
    private javax.swing.JPanel catererPanel;
    private javax.swing.JPanel deliveryPanel;
    private javax.swing.JPanel memberSearchPanel;
    private javax.swing.JPanel catererSearchPanel;
    private javax.swing.JPanel deliverySearchPanel;
    private javax.swing.JPanel numberPanel;
    private javax.swing.JPanel payBtnPanel;
    private javax.swing.JPanel payInfoPanel;
    private javax.swing.JPanel payTextPanel;
    private javax.swing.JPanel rightPanel;
    private javax.swing.JScrollPane scrollCouponButtonPane;
    private javax.swing.JScrollPane scrollDetailTable;
    private com.nortania.swing.JToggleButton switchClearTable;
    private com.nortania.swing.JToggleButton switchPack;
    private com.nortania.swing.JToggleButton switchPrintOrder;
    private javax.swing.JTextField txtPayAmount;
    private javax.swing.JTextField txtSearchCoupon;
    private javax.swing.JTextField txtSearchMember;
    private javax.swing.JTextField txtSearchCaterer;
    private javax.swing.JTextField txtSearchDelivery;

	private Logger logger = LoggerFactory.getLogger(getClass());

	// 订单信息
	private OrderEntity checkoutOrder;
	// 结算信息
	private CheckoutInfo checkoutInfo;

	/**
	 * Used for buttons that keep a built-in code. contentPanel attaches this field as it is at
	 * that moment, so it must be assigned before contentPanel runs.
	 */
	private PayButtonActionListener payButtonAction;

	/**
	 * Used for buttons bound to a configured money category. It must be assigned before
	 * contentPanel runs, for the same reason as payButtonAction.
	 */
	private PayOtherButtonAction payOtherButtonAction;

	// 会员电话
	private String memberPhone;

	// 是否打印订单
	private static boolean isPrint = true;
	// 是否清台
	private static boolean isClearTable = Session.getStoreSetting().isClearTable();

	/**
	 * This method builds the whole dialog body and reads checkoutInfo and checkoutOrder directly,
	 * so both must be loaded before it runs. Every component field is created here, so code that
	 * touches those fields has to run after this method.
	 */
	@Override
	protected Component contentPanel() {

		contentPanel = new JPanel();
		leftPanel = new JPanel();
		lblOrderInfo = new JLabel();
		lblDiscountInfo = new JLabel();
		rightPanel = new JPanel();
		payInfoPanel = new JPanel();
		JSeparator jSeparator1 = new JSeparator();
		lblShouldPayText = new JLabel();
		lblShouldPayAmount = new JLabel();
		lblRealText = new JLabel();
		lblRealAmount = new JLabel();
		JSeparator jSeparator2 = new JSeparator();
		JSeparator jSeparator3 = new JSeparator();
		lblPayMethodsText = new JLabel();
		lblPayMethodsValue = new JLabel();
		lblManualDiscountText = new JLabel();
		lblManualDiscountValue = new JLabel();
		lblManualRebateText = new JLabel();
		lblManualRebateValue = new JLabel();
		memberPanel = new JPanel();
		catererPanel = new JPanel();
		deliveryPanel = new JPanel();
		memberSearchPanel = new JPanel();
		catererSearchPanel = new JPanel();
		deliverySearchPanel = new JPanel();
		lblSearchMemberText = new JLabel();
		lblSearchCatererText = new JLabel();
		lblSearchDeliveryText = new JLabel();
		txtSearchMember = new JTextField();
		txtSearchCaterer = new JTextField();
		txtSearchDelivery = new JTextField();
		btnMemberSearch = new JButton();
		btnCatererSearch = new JButton();
		btnDeliverySearch = new JButton();
		btnMemberFace = new JButton();
		btnCatererFace = new JButton();
		btnDeliveryFace = new JButton();
		memberInfoPanel = new JPanel();
		catererInfoPanel = new JPanel();
		deliveryInfoPanel = new JPanel();
		btnMemberClear = new JButton();
		btnCatererClear = new JButton();
		btnDeliveryClear = new JButton();
		lblMemberInfo1 = new JLabel();
		lblMemberInfo2 = new JLabel();
		lblMemberInfo3 = new JLabel();
		lblCatererInfo1 = new JLabel();
		lblCatererInfo2 = new JLabel();
		lblCatererInfo3 = new JLabel();
		lblDeliveryInfo1 = new JLabel();
		lblDeliveryInfo2 = new JLabel();
		lblDeliveryInfo3 = new JLabel();
		jSeparator4 = new JSeparator();
		jSeparator5 = new JSeparator();
		jSeparator6 = new JSeparator();
		couponPanel = new JPanel();
		couponSearchPanel = new JPanel();
		lblSearchCouponText = new JLabel();
		txtSearchCoupon = new JTextField();
		btnCouponSearch = new JButton();
		couponInfoPanel = new JPanel();
		lblCouponInfo = new JLabel();
		btnCouponClear = new JButton();
		memberCouponsPanel = new JPanel();
		btnPrev = new JButton();
		btnNext = new JButton();
		scrollCouponButtonPane = new JScrollPane();
		couponsButtonPanel = new JPanel();
		jRadioButton1 = new com.nortania.swing.JRadioButton();
		jRadioButton2 = new com.nortania.swing.JRadioButton();
		jRadioButton3 = new com.nortania.swing.JRadioButton();
		basicPayBtnPanel = new JPanel();
		btnCashPay = new JButton();
		btnMemberPay = new JButton();
		btnCatererPay = new JButton();
		btnMemberPointPay = new JButton();
		btnScanPay = new JButton();
		btnUnionPay = new JButton();
		payBtnPanel = new JPanel();
		btnAiliPay = new JButton();
		btnWechatPay = new JButton();
		btnOtherPay = new JButton();
		btnArrearsPay = new JButton();
		btnDeductionPay = new JButton();
		btnFacePay = new JButton();
		btnCancel = new JButton();
		lblClearTableText = new JLabel();
		lblPackText = new JLabel();
		lblPrintOrderText = new JLabel();
		// switchClearTable starts from the static isClearTable, which is read from the store
		// setting once, when the class is initialized. switchPrintOrder starts from the static
		// isPrint. Because both are static, every CheckoutDialog shares the same values.
		switchClearTable = new JToggleButton(isClearTable);
		switchPrintOrder = new JToggleButton(isPrint);
		switchPack = new JToggleButton();
		checkoutPanel = new JPanel();
		payTextPanel = new JPanel();
		lblPayText = new JLabel();
		txtPayAmount = new JTextField();
		lblChangeAmount = new JLabel();
		checkoutBtnPanel = new JPanel();
		btnReadyOrder = new JButton();
		btnCheckout = new JButton();
		numberPanel = new NumberPanel();

	    leftPanel.setLayout(new BorderLayout(0, 10));

		detailTable = new JDataTable<CheckoutOrderItem>() {

			@Override
			public List<CheckoutOrderItem> getData(final Map<String, Object> params) {
				// params is ignored; the table always shows checkoutInfo.items, so checkoutInfo
				// must be set before the table loads data.
				return checkoutInfo.items;
			}

			@Override
			public String[] getRowData(final CheckoutOrderItem item) {
				// A row gets the orange prefix when its optimum plan has type 16 or its exchange
				// quantity is above zero. The translated template is the format string and
				// foodName is only an argument, so a '%' inside a food name prints as is.
				String foodName = item.getFoodName();
				if ((item.getOptimumPlan() != null && item.getOptimumPlan().getType() == 16)
						|| Utils.greaterZero(item.getExchangeQty())) {
					foodName = String.format(I18n.t("<html><span style=\"color:orange;padding-left:5px;\">兑-&nbsp;</span>%s</html>"), foodName);
				}
				// The amount column is the line amount minus its coupon amount (after
				// Utils.initValue), printed with two decimals through a double. For example, 30.00
				// with a 5.00 coupon shows "25.00", and 12.5 with no coupon shows "12.50".
				// getAmount must not be null.
				return new String[] { foodName, Utils.toString(item.getQuantity()), item.getPriceText(),
						String.format("%.2f", item.getAmount().subtract(Utils.initValue(item.getCouponAmount())).doubleValue()) };
			}

			@Override
			public String[] getColumnNames() {
				return new String[] { " 名称", I18n.t("数量"), I18n.t("单价"), I18n.t("金额") };
			}

			@Override
			protected int[] getColumnWidth() {
				return new int[] { 125, 45, 85 };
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
		detailTable.setFont(App.Swing.COMMON_FONT);
		detailTable.setRowSelectionAllowed(false);
		detailTable.getTableHeader().setBackground(Color.WHITE);
		detailTable.getTableHeader().setBorder(App.Swing.BOMMON_BORDER);
		// The maximum size is capped at the table's preferred size at build time, so later rows do
		// not raise that cap.
		detailTable.setMaximumSize(detailTable.getPreferredSize());
		scrollDetailTable = detailTable.getJScrollPane();
		leftPanel.add(scrollDetailTable, BorderLayout.CENTER);

		lblOrderInfo.setBackground(Color.white);
		lblOrderInfo.setFont(FontConfig.baseFont_13);
		// An empty printTitle shows a dash after the table label. Otherwise the title itself
		// becomes the heading; for example, "A1" gives <h2>A1</h2>.
		String tableInfo = Utils.isEmpty(checkoutInfo.printTitle) ? "<h2>桌台:&nbsp;-</h2>"
				: String.format("<h2>%s</h2>", checkoutInfo.printTitle);
		// checkoutOrder must be loaded here: its code and creation time are read, and the time is
		// formatted as "yyyy-MM-dd HH:mm".
		lblOrderInfo.setText(String.format(I18n.t("<html><div style=\"padding-left:10px;\">%s<p>单号: %s</p><p style=\"margin:7px 0\">开始时间: %s</p></div></html>"), tableInfo,
				checkoutOrder.getOrderCode(), DateUtils.dateToDateStr(checkoutOrder.getCreateTime(), "yyyy-MM-dd HH:mm")));
		lblOrderInfo.setVerticalAlignment(SwingConstants.TOP);
		lblOrderInfo.setOpaque(true);
		leftPanel.add(lblOrderInfo, BorderLayout.PAGE_START);

		lblDiscountInfo.setBackground(Color.white);
		lblDiscountInfo.setFont(FontConfig.baseFont_13);
		lblDiscountInfo.setText(I18n.t("<html><table style=\"padding:3px\"><tr><td style=\"width:150px\">现金</td><td>150.00</td></tr><tr><td style=\"width:150px\">支付宝</td><td>100.00</td></tr><tr><td style=\"width:150px\">会员储值</td><td>100.00</td></tr><tr><td style=\"width:150px\">现金</td><td>100.00</td></tr></table></html>"));
		lblDiscountInfo.setOpaque(true);
		leftPanel.add(lblDiscountInfo, BorderLayout.PAGE_END);

		payInfoPanel.setBackground(Color.white);

		jSeparator1.setOrientation(SwingConstants.VERTICAL);

		lblShouldPayText.setFont(ComponentProp.LBL_FONT);
		lblShouldPayText.setText(I18n.t("应付金额:"));

		lblShouldPayAmount.setFont(FontConfig.yaheiBoldFont_16);
		lblShouldPayAmount.setForeground(App.Swing.COMMON_ORANGE);
		lblShouldPayAmount.setText("0.0");

		lblRealText.setFont(ComponentProp.LBL_FONT);
		lblRealText.setText(I18n.t("实收金额:"));

		lblRealAmount.setFont(FontConfig.yaheiBoldFont_16);
		lblRealAmount.setForeground(App.Swing.COMMON_ORANGE);
		lblRealAmount.setText("0.0");

		lblPayMethodsText.setText(I18n.t("<html><div><p style=\"padding-bottom:3px\">现金</p><p style=\"padding-bottom:3px\">现金</p><p style=\"padding-bottom:3px\">现金</p><p style=\"padding-bottom:5px\">现金</p></div></html>"));
		lblPayMethodsText.setVerticalAlignment(SwingConstants.TOP);
		lblPayMethodsValue.setText("<html><div><p style=\"padding-bottom:3px\">0.0</p><p style=\"padding-bottom:3px\">0.0</p><p style=\"padding-bottom:3px\">0.0</p><p style=\"padding-bottom:5px\">0.0</p></div></html>");
		lblPayMethodsValue.setVerticalAlignment(SwingConstants.TOP);

		lblManualDiscountText.setFont(ComponentProp.LBL_FONT);
		lblManualDiscountText.setText(I18n.t("手动优惠F2:"));

		lblManualDiscountValue.setFont(FontConfig.yaheiBoldFont_16);
		lblManualDiscountValue.setForeground(App.Swing.COMMON_ORANGE);
		lblManualDiscountValue.setText("...");

		lblManualRebateText.setFont(ComponentProp.LBL_FONT);
		lblManualRebateText.setText(I18n.t("手动折扣F3:"));

		lblManualRebateValue.setFont(FontConfig.yaheiBoldFont_16);
		lblManualRebateValue.setForeground(App.Swing.COMMON_ORANGE);
		lblManualRebateValue.setText("...");

		GroupLayout payInfoPanelLayout = new GroupLayout(payInfoPanel);
		payInfoPanel.setLayout(payInfoPanelLayout);
		payInfoPanelLayout.setHorizontalGroup(
			payInfoPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(payInfoPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(payInfoPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(payInfoPanelLayout.createSequentialGroup()
							.addGroup(payInfoPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(lblManualDiscountText, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE)
								.addComponent(lblManualRebateText, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(payInfoPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(lblManualDiscountValue, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
								.addComponent(lblManualRebateValue, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)))
						.addGroup(payInfoPanelLayout.createParallelGroup(Alignment.LEADING, false)
							.addGroup(payInfoPanelLayout.createSequentialGroup()
								.addComponent(lblShouldPayText, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addComponent(lblShouldPayAmount, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
							.addComponent(jSeparator2)))
					.addGap(18, 18, 18)
					.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addGroup(payInfoPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(payInfoPanelLayout.createSequentialGroup()
							.addComponent(lblRealText, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(lblRealAmount, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
						.addComponent(jSeparator3)
						.addGroup(payInfoPanelLayout.createSequentialGroup()
							.addComponent(lblPayMethodsText, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(lblPayMethodsValue, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)))
					.addContainerGap())
		);
		payInfoPanelLayout.setVerticalGroup(
			payInfoPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(payInfoPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(payInfoPanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(jSeparator1)
						.addGroup(payInfoPanelLayout.createSequentialGroup()
							.addGroup(payInfoPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(lblShouldPayText, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(lblShouldPayAmount, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
								.addComponent(lblRealText, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
								.addComponent(lblRealAmount, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(payInfoPanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
								.addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE))
							.addGroup(payInfoPanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblPayMethodsText)
								.addComponent(lblPayMethodsValue)
								.addGroup(Alignment.TRAILING, payInfoPanelLayout.createSequentialGroup()
									.addGroup(payInfoPanelLayout.createParallelGroup(Alignment.BASELINE)
										.addComponent(lblManualDiscountText, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
										.addComponent(lblManualDiscountValue, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))
									.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addGroup(payInfoPanelLayout.createParallelGroup(Alignment.LEADING, false)
										.addComponent(lblManualRebateValue, GroupLayout.DEFAULT_SIZE, 33, Short.MAX_VALUE)
										.addComponent(lblManualRebateText, GroupLayout.DEFAULT_SIZE, 33, Short.MAX_VALUE))))))
					.addContainerGap())
		);

		// The member, caterer and delivery rows are CardLayouts keyed by each card's component
		// name. The search card is added first, so it is the one shown at start.
		memberPanel.setLayout(new CardLayout());

		catererPanel.setLayout(new CardLayout());

		deliveryPanel.setLayout(new CardLayout());

		memberSearchPanel.setBackground(Color.white);
		memberSearchPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		memberSearchPanel.setName("memberSearchPanel");
		memberSearchPanel.setLayout(new BorderLayout(10, 0));

		catererSearchPanel.setBackground(Color.white);
		catererSearchPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		catererSearchPanel.setName("catererSearchPanel");
		catererSearchPanel.setLayout(new BorderLayout(10, 0));

		deliverySearchPanel.setBackground(Color.white);
		deliverySearchPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		deliverySearchPanel.setName("deliverySearchPanel");
		deliverySearchPanel.setLayout(new BorderLayout(10, 0));

		lblSearchMemberText.setFont(ComponentProp.LBL_FONT);
		lblSearchMemberText.setText(I18n.t("会员手机号/卡号F4："));
		memberSearchPanel.add(lblSearchMemberText, BorderLayout.WEST);

		lblSearchCatererText.setFont(ComponentProp.LBL_FONT);
		lblSearchCatererText.setText(I18n.t("养老助餐结算："));
		catererSearchPanel.add(lblSearchCatererText, BorderLayout.WEST);

		lblSearchDeliveryText.setFont(ComponentProp.LBL_FONT);
		lblSearchDeliveryText.setText(I18n.t("带餐员信息："));
		deliverySearchPanel.add(lblSearchDeliveryText, BorderLayout.WEST);

		txtSearchMember.setFont(ComponentProp.TXT_FONT);
		txtSearchMember.setBorder(App.Swing.EMPTY_BORDER);
		memberSearchPanel.add(txtSearchMember, BorderLayout.CENTER);

		txtSearchCaterer.setFont(ComponentProp.TXT_FONT);
		txtSearchCaterer.setBorder(App.Swing.EMPTY_BORDER);
		catererSearchPanel.add(txtSearchCaterer, BorderLayout.CENTER);
		// The caterer and delivery text fields start disabled, unlike txtSearchMember.
		txtSearchCaterer.setEnabled(false);

		txtSearchDelivery.setFont(ComponentProp.TXT_FONT);
		txtSearchDelivery.setBorder(App.Swing.EMPTY_BORDER);
		deliverySearchPanel.add(txtSearchDelivery, BorderLayout.CENTER);
		txtSearchDelivery.setEnabled(false);

		JPanel memberSearchBtnPanel = new JPanel();
		memberSearchBtnPanel.setBackground(Color.white);
		JPanel catererSearchBtnPanel = new JPanel();
		catererSearchBtnPanel.setBackground(Color.white);
		JPanel deliverySearchBtnPanel = new JPanel();
		deliverySearchBtnPanel.setBackground(Color.white);
		Dimension memberDimension = new Dimension(80, 40);
		Font memberFont = FontConfig.baseFont_14;
		Font memberBtnFont = FontConfig.baseFont_18;

		btnMemberSearch.setBackground(App.Swing.COMMON_ORANGE);
		btnMemberSearch.setForeground(Color.white);
		btnMemberSearch.setText(I18n.t("查询/刷卡"));
		btnMemberSearch.setFont(memberBtnFont);
		btnMemberSearch.setFocusable(false);
		btnMemberSearch.setHorizontalTextPosition(SwingConstants.CENTER);
		btnMemberSearch.setMargin(new Insets(2, 8, 2, 6));
		btnMemberSearch.setPreferredSize(new Dimension(100, 40));
		memberSearchBtnPanel.add(btnMemberSearch);

		btnCatererSearch.setBackground(App.Swing.COMMON_ORANGE);
		btnCatererSearch.setForeground(Color.white);

		// The same getCatererRechargeShow flag chooses the text for both the caterer and the
		// delivery search buttons.
		if (ConfigProperties.getCatererRechargeShow()) {
			btnCatererSearch.setText(I18n.t("查询/刷卡"));
		} else {
			btnCatererSearch.setText(I18n.t("身份证"));
		}

		btnCatererSearch.setFont(memberBtnFont);
		btnCatererSearch.setFocusable(false);
		btnCatererSearch.setHorizontalTextPosition(SwingConstants.CENTER);
		btnCatererSearch.setMargin(new Insets(2, 8, 2, 6));
		btnCatererSearch.setPreferredSize(new Dimension(100, 40));
		catererSearchBtnPanel.add(btnCatererSearch);

		btnDeliverySearch.setBackground(App.Swing.COMMON_ORANGE);
		btnDeliverySearch.setForeground(Color.white);

		if (ConfigProperties.getCatererRechargeShow()) {
			btnDeliverySearch.setText(I18n.t("查询/刷卡"));
		} else {
			btnDeliverySearch.setText(I18n.t("身份证"));
		}

		btnDeliverySearch.setFont(memberBtnFont);
		btnDeliverySearch.setFocusable(false);
		btnDeliverySearch.setHorizontalTextPosition(SwingConstants.CENTER);
		btnDeliverySearch.setMargin(new Insets(2, 8, 2, 6));
		btnDeliverySearch.setPreferredSize(new Dimension(100, 40));
		deliverySearchBtnPanel.add(btnDeliverySearch);

		btnMemberFace.setBackground(App.Swing.COMMON_ORANGE);
		btnMemberFace.setForeground(Color.white);
		btnMemberFace.setText(I18n.t("刷脸"));
		btnMemberFace.setFont(memberBtnFont);
		btnMemberFace.setFocusable(false);
		btnMemberFace.setHorizontalTextPosition(SwingConstants.CENTER);
		btnMemberFace.setMargin(new Insets(2, 8, 2, 6));
		btnMemberFace.setPreferredSize(memberDimension);
		// Only the member face button starts hidden; the caterer and delivery face buttons start
		// visible.
		btnMemberFace.setVisible(false);
		memberSearchBtnPanel.add(btnMemberFace);
		memberSearchPanel.add(memberSearchBtnPanel, BorderLayout.EAST);

		btnCatererFace.setBackground(App.Swing.COMMON_ORANGE);
		btnCatererFace.setForeground(Color.white);
		btnCatererFace.setText(I18n.t("刷脸"));
		btnCatererFace.setFont(memberBtnFont);
		btnCatererFace.setFocusable(false);
		btnCatererFace.setHorizontalTextPosition(SwingConstants.CENTER);
		btnCatererFace.setMargin(new Insets(2, 8, 2, 6));
		btnCatererFace.setPreferredSize(memberDimension);
		catererSearchBtnPanel.add(btnCatererFace);
		catererSearchPanel.add(catererSearchBtnPanel, BorderLayout.EAST);

		btnDeliveryFace.setBackground(App.Swing.COMMON_ORANGE);
		btnDeliveryFace.setForeground(Color.white);
		btnDeliveryFace.setText(I18n.t("刷脸"));
		btnDeliveryFace.setFont(memberBtnFont);
		btnDeliveryFace.setFocusable(false);
		btnDeliveryFace.setHorizontalTextPosition(SwingConstants.CENTER);
		btnDeliveryFace.setMargin(new Insets(2, 8, 2, 6));
		btnDeliveryFace.setPreferredSize(memberDimension);
		deliverySearchBtnPanel.add(btnDeliveryFace);
		deliverySearchPanel.add(deliverySearchBtnPanel, BorderLayout.EAST);

		// The card key is the name given by setName above. Renaming a panel changes the key needed
		// to show it.
		memberPanel.add(memberSearchPanel, memberSearchPanel.getName());
		catererPanel.add(catererSearchPanel, catererSearchPanel.getName());
		deliveryPanel.add(deliverySearchPanel, deliverySearchPanel.getName());

		memberInfoPanel.setBackground(Color.white);
		memberInfoPanel.setName("memberInfoPanel");

		catererInfoPanel.setBackground(Color.white);
		catererInfoPanel.setName("catererInfoPanel");

		deliveryInfoPanel.setBackground(Color.white);
		deliveryInfoPanel.setName("deliveryInfoPanel");

		btnMemberClear.setBackground(App.Swing.COMMON_ORANGE);
		btnMemberClear.setForeground(Color.white);
		btnMemberClear.setText(I18n.t("清除"));
		btnMemberClear.setFocusPainted(false);
		btnMemberClear.setMargin(new Insets(2, 8, 2, 6));

		btnCatererClear.setBackground(App.Swing.COMMON_ORANGE);
		btnCatererClear.setForeground(Color.white);
		btnCatererClear.setText(I18n.t("清除"));
		btnCatererClear.setFocusPainted(false);
		btnCatererClear.setMargin(new Insets(2, 8, 2, 6));

		btnDeliveryClear.setBackground(App.Swing.COMMON_ORANGE);
		btnDeliveryClear.setForeground(Color.white);
		btnDeliveryClear.setText(I18n.t("清除"));
		btnDeliveryClear.setFocusPainted(false);
		btnDeliveryClear.setMargin(new Insets(2, 8, 2, 6));

		lblMemberInfo1.setFont(memberFont);
		lblMemberInfo1.setText(I18n.t("<html><p>会员：Zhang</p><p style=\"margin-top:5px;\">余额：999999.00</p></html>"));

		lblMemberInfo2.setFont(memberFont);
		lblMemberInfo2.setText(I18n.t("<html><p>卡号：1001</p><p style=\"margin-top:5px;\">积分：99999999</p></html>"));

		jSeparator4.setOrientation(SwingConstants.VERTICAL);

		lblMemberInfo3.setFont(memberFont);
		lblMemberInfo3.setHorizontalAlignment(SwingConstants.CENTER);
		lblMemberInfo3.setText(I18n.t("<html><p style=\"margin:3px 0\">会员折扣&nbsp;<span style=\"font-size:16px\">95</span><span>%</span></p></html>"));
		lblMemberInfo3.setVerticalAlignment(SwingConstants.TOP);

		lblCatererInfo1.setFont(memberFont);
		lblCatererInfo1.setText(I18n.t("<html><p>姓名：Zhang</p><p style=\"margin-top:5px;\">编号：1001</p></html>"));

		lblCatererInfo2.setFont(memberFont);
		lblCatererInfo2.setText(I18n.t("<html><p>证件：440305195001011234</p><p style=\"margin-top:5px;\">余额：99999</p></html>"));

		jSeparator5.setOrientation(SwingConstants.VERTICAL);

		lblCatererInfo3.setFont(memberFont);
		lblCatererInfo3.setHorizontalAlignment(SwingConstants.CENTER);
		lblCatererInfo3.setText(I18n.t("<html><p style=\"margin:3px 0\">折扣&nbsp;<span style=\"font-size:16px\">95</span><span>%</span></p></html>"));
		lblCatererInfo3.setVerticalAlignment(SwingConstants.TOP);

		lblDeliveryInfo1.setFont(memberFont);
		lblDeliveryInfo1.setText(I18n.t("<html><p>姓名：Zhang</p><p style=\"margin-top:5px;\">编号：1001</p></html>"));

		lblDeliveryInfo2.setFont(memberFont);
		lblDeliveryInfo2.setText(I18n.t("<html><p>绑定助餐人：440305195001011234</p></html>"));

		jSeparator6.setOrientation(SwingConstants.VERTICAL);

		lblDeliveryInfo3.setFont(memberFont);
		lblDeliveryInfo3.setHorizontalAlignment(SwingConstants.CENTER);
		lblDeliveryInfo3.setText(I18n.t("<html><p style=\"margin:3px 0\">折扣&nbsp;<span style=\"font-size:16px\">95</span><span>%</span></p></html>"));
		lblDeliveryInfo3.setVerticalAlignment(SwingConstants.TOP);

		GroupLayout memberInfoPanelLayout = new GroupLayout(memberInfoPanel);
		memberInfoPanel.setLayout(memberInfoPanelLayout);
		memberInfoPanelLayout.setHorizontalGroup(
			memberInfoPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, memberInfoPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblMemberInfo1, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblMemberInfo2, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
					.addComponent(jSeparator4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(10)
					.addComponent(lblMemberInfo3, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
					.addGap(10)
					.addComponent(btnMemberClear)
					.addContainerGap())
		);
		memberInfoPanelLayout.setVerticalGroup(
			memberInfoPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(memberInfoPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(memberInfoPanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(btnMemberClear, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
						.addComponent(lblMemberInfo1, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblMemberInfo2, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
						.addComponent(jSeparator4)
						.addComponent(lblMemberInfo3, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
					.addContainerGap())
		);

		GroupLayout catererInfoPanelLayout = new GroupLayout(catererInfoPanel);
		catererInfoPanel.setLayout(catererInfoPanelLayout);
		catererInfoPanelLayout.setHorizontalGroup(
			catererInfoPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, catererInfoPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblCatererInfo1, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblCatererInfo2, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
					.addComponent(jSeparator5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(10)
					.addComponent(lblCatererInfo3, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
					.addGap(10)
					.addComponent(btnCatererClear)
					.addContainerGap())
		);
		catererInfoPanelLayout.setVerticalGroup(
			catererInfoPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(catererInfoPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(catererInfoPanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(btnCatererClear, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
						.addComponent(lblCatererInfo1, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblCatererInfo2, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
						.addComponent(jSeparator5)
						.addComponent(lblCatererInfo3, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
					.addContainerGap())
		);

		GroupLayout deliveryInfoPanelLayout = new GroupLayout(deliveryInfoPanel);
		deliveryInfoPanel.setLayout(deliveryInfoPanelLayout);
		deliveryInfoPanelLayout.setHorizontalGroup(
			deliveryInfoPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, deliveryInfoPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblDeliveryInfo1, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblDeliveryInfo2, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
					.addComponent(btnDeliveryClear)
					.addContainerGap())
		);
		deliveryInfoPanelLayout.setVerticalGroup(
			deliveryInfoPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(deliveryInfoPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(deliveryInfoPanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(btnDeliveryClear, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
						.addComponent(lblDeliveryInfo1, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblDeliveryInfo2, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
					.addContainerGap())
		);

		lblMemberInfo2.getAccessibleContext().setAccessibleName("");
		lblCatererInfo2.getAccessibleContext().setAccessibleName("");
		lblDeliveryInfo2.getAccessibleContext().setAccessibleName("");
		memberPanel.add(memberInfoPanel, memberInfoPanel.getName());
		catererPanel.add(catererInfoPanel, catererInfoPanel.getName());
		deliveryPanel.add(deliveryInfoPanel, deliveryInfoPanel.getName());

		// The coupon row has three cards: the search card (shown first), the coupon info card and
		// the member coupon list.
		couponPanel.setLayout(new CardLayout());

		couponSearchPanel.setBackground(Color.white);
		couponSearchPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		couponSearchPanel.setName("couponSearchPanel");
		couponSearchPanel.setLayout(new BorderLayout(10, 0));

		lblSearchCouponText.setFont(ComponentProp.LBL_FONT);
		lblSearchCouponText.setText(I18n.t("优惠券码End: "));

		JPanel lblCouponPanel = new JPanel(new BorderLayout());
		lblCouponPanel.setBackground(Color.white);
		lblCouponPanel.add(lblSearchCouponText, BorderLayout.WEST);
		lblCouponAmountValue = new JLabel();
		lblCouponAmountValue.setFont(FontConfig.yaheiBoldFont_16);
		lblCouponAmountValue.setForeground(App.Swing.COMMON_ORANGE);
		lblCouponAmountValue.setText("...");
		// The coupon amount label and btnCouponClear2 both start hidden inside the search card.
		lblCouponAmountValue.setVisible(false);
		lblCouponPanel.add(lblCouponAmountValue, BorderLayout.CENTER);

		btnCouponClear2 = new JButton();
        btnCouponClear2.setBackground(App.Swing.COMMON_ORANGE);
        btnCouponClear2.setForeground(Color.white);
        btnCouponClear2.setText(I18n.t("清除"));
        btnCouponClear2.setVisible(false);
        btnCouponClear2.setFocusPainted(false);
        btnCouponClear2.setMargin(new Insets(2, 8, 2, 6));
        lblCouponPanel.add(btnCouponClear2, BorderLayout.EAST);

		couponSearchPanel.add(lblCouponPanel, BorderLayout.WEST);

		txtSearchCoupon.setFont(ComponentProp.TXT_FONT);
		txtSearchCoupon.setBorder(App.Swing.EMPTY_BORDER);
		couponSearchPanel.add(txtSearchCoupon, BorderLayout.CENTER);

		btnCouponSearch.setBackground(App.Swing.COMMON_ORANGE);
		btnCouponSearch.setForeground(Color.white);
		btnCouponSearch.setText(I18n.t("查询"));
		btnCouponSearch.setFocusable(false);
		btnCouponSearch.setMargin(new Insets(2, 8, 2, 6));
		btnCouponSearch.setPreferredSize(memberDimension);
		couponSearchPanel.add(btnCouponSearch, BorderLayout.EAST);

		couponPanel.add(couponSearchPanel, couponSearchPanel.getName());

		couponInfoPanel.setBackground(new Color(255, 255, 255));
		couponInfoPanel.setName("couponInfoPanel");

		lblCouponInfo.setText(I18n.t("<html>\n" +
					"<table>\n" +
					"<tr>\n" +
					"<td style=\"width:150px\">优惠卷名称：六周年活动</td>\n" +
					"<td>优惠卷类型：全部商品现金券</td>\n" +
					"</tr>\n" +
					"<tr>\n" +
					"<td style=\"width:150px\">优惠金额：900</td>\n" +
					"<td>过期时间：2018-08-06</td>\n" +
					"</tr>\n" +
					"</table>" +
					"</html>"));

		btnCouponClear.setBackground(App.Swing.COMMON_ORANGE);
		btnCouponClear.setForeground(Color.white);
		btnCouponClear.setText(I18n.t("清除"));
		btnCouponClear.setFocusPainted(false);
		btnCouponClear.setMargin(new Insets(2, 8, 2, 6));

		GroupLayout couponInfoPanelLayout = new GroupLayout(couponInfoPanel);
		couponInfoPanel.setLayout(couponInfoPanelLayout);
		couponInfoPanelLayout.setHorizontalGroup(
			couponInfoPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(couponInfoPanelLayout.createSequentialGroup()
					.addComponent(lblCouponInfo, GroupLayout.PREFERRED_SIZE, 455, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(btnCouponClear)
					.addContainerGap())
		);
		couponInfoPanelLayout.setVerticalGroup(
			couponInfoPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(couponInfoPanelLayout.createSequentialGroup()
					.addComponent(lblCouponInfo, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
					.addGap(0, 0, Short.MAX_VALUE))
				.addGroup(GroupLayout.Alignment.TRAILING, couponInfoPanelLayout.createSequentialGroup()
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(btnCouponClear, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
					.addContainerGap())
		);

		couponPanel.add(couponInfoPanel, couponInfoPanel.getName());

		memberCouponsPanel.setBackground(Color.white);
		memberCouponsPanel.setName("memberCouponsPanel");
		memberCouponsPanel.setLayout(new BorderLayout(10, 0));

		btnPrev.setText("<");
		memberCouponsPanel.add(btnPrev, BorderLayout.LINE_START);

		btnNext.setText(">");
		memberCouponsPanel.add(btnNext, BorderLayout.LINE_END);

		// Both scroll bars are suppressed, so the coupon list shows no bar. btnPrev and btnNext
		// sit on either side of it.
		scrollCouponButtonPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollCouponButtonPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

		couponsButtonPanel.setBackground(Color.white);
		// The coupon buttons flow left to right with a 10-pixel horizontal gap and a 6-pixel
		// vertical gap, wrapping when a line is full.
		couponsButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 6));

		jRadioButton1.setFont(FontConfig.baseFont_11);
		jRadioButton1.setText(I18n.t("<html><table><tr><td>名称：六周年活动</td><td>类型：全部商品现金券</td></tr><tr><td>优惠金额：900</td><td>过期时间：2018-08-06</td></tr></table><html>"));
		jRadioButton1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		jRadioButton1.setHorizontalTextPosition(SwingConstants.LEFT);
		couponsButtonPanel.add(jRadioButton1);

		jRadioButton2.setFont(FontConfig.baseFont_11);
		jRadioButton2.setText(I18n.t("<html><table><tr><td>名称：六周年活动</td><td>类型：全部商品现金券</td></tr><tr><td>优惠金额：900</td><td>过期时间：2018-08-06</td></tr></table><html>"));
		jRadioButton2.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		jRadioButton2.setHorizontalTextPosition(SwingConstants.LEFT);
		couponsButtonPanel.add(jRadioButton2);

		jRadioButton3.setFont(FontConfig.baseFont_11);
		jRadioButton3.setText(I18n.t("<html><table><tr><td>名称：六周年活动</td><td>类型：全部商品现金券</td></tr><tr><td>优惠金额：900</td><td>过期时间：2018-08-06</td></tr></table><html>"));
		jRadioButton3.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		jRadioButton3.setHorizontalTextPosition(SwingConstants.LEFT);
		couponsButtonPanel.add(jRadioButton3);

		scrollCouponButtonPane.setViewportView(couponsButtonPanel);

		memberCouponsPanel.add(scrollCouponButtonPane, BorderLayout.CENTER);

		couponPanel.add(memberCouponsPanel, memberCouponsPanel.getName());

		basicPayBtnPanel.setLayout(new GridLayout(1, 0, 10, 0));

		btnCashPay.setBackground(new Color(249, 160, 15));
		btnCashPay.setFont(ComponentProp.LBL_FONT);
		btnCashPay.setForeground(Color.white);
		btnCashPay.setIcon(getBtnIcon("现金.png"));
		btnCashPay.setText(I18n.t("现金"));
		btnCashPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnCashPay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnCashPay.setIconTextGap(15);
		// Payment buttons hold a numeric code string as their component name; the codes set in
		// this method are 0, 1, 2, 3, 4, 6, 7, 8, 9, 12 and 16. A configured F7, F8, F9 or F12
		// category writes its own id into the same name slot, so configured ids and built-in codes
		// are read from one place.
		btnCashPay.setName("0");
		basicPayBtnPanel.add(btnCashPay);

		btnMemberPay.setBackground(new Color(113, 146, 249));
		btnMemberPay.setFont(ComponentProp.LBL_FONT);
		btnMemberPay.setForeground(Color.white);
		btnMemberPay.setIcon(getBtnIcon("储值卡.png"));
		btnMemberPay.setText(I18n.t("会员F4"));
		// btnMemberPay is never added to basicPayBtnPanel. It gets its place only through the
		// payBtnPanel layouts, in both modes.
		btnMemberPay.setName("12");
		btnMemberPay.setIconTextGap(15);
		btnMemberPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnMemberPay.setHorizontalTextPosition(SwingConstants.RIGHT);

		btnCatererPay.setBackground(new Color(108, 174, 44));
		btnCatererPay.setFont(ComponentProp.LBL_FONT);
		btnCatererPay.setForeground(Color.white);
		btnCatererPay.setIcon(getBtnIcon("caterer.png"));
		btnCatererPay.setText(I18n.t("助餐储值"));
		btnCatererPay.setName("7");
		btnCatererPay.setIconTextGap(15);
		btnCatererPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnCatererPay.setHorizontalTextPosition(SwingConstants.RIGHT);

		// btnCatererPay is visible only when Config.isWuxi holds. It is placed only in the
		// caterer-mode column.
		if (!Config.isWuxi) {
			btnCatererPay.setVisible(false);
		}

		btnMemberPointPay.setText(I18n.t("积分"));
		btnMemberPointPay.setName("16");

		btnScanPay.setBackground(new Color(229, 121, 153));
		btnScanPay.setFont(ComponentProp.LBL_FONT);
		btnScanPay.setForeground(Color.white);
		btnScanPay.setIcon(getBtnIcon("二维码.png"));
		btnScanPay.setText(I18n.t("扫码付"));
		btnScanPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnScanPay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnScanPay.setIconTextGap(25);
		btnScanPay.setName("4");
		basicPayBtnPanel.add(btnScanPay);

		btnUnionPay.setBackground(new Color(34, 186, 241));
		btnUnionPay.setFont(ComponentProp.LBL_FONT);
		btnUnionPay.setForeground(Color.white);
		btnUnionPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnUnionPay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnUnionPay.setIconTextGap(25);

		Integer paymentF7 = ConfigProperties.getCheckoutPaymentF7();
		// selectById runs before the positivity check, so it is also called for zero or negative
		// ids. Its result is only used when the id is positive.
		MoneyCategoryEntity moneyCategoryEntity7 = GetSqlite.getMoneyCategoryService().selectById(paymentF7);
		boolean checkCatererModel = ConfigProperties.checkCatererModel();

		// The configured F7 category replaces the built-in button only when three things hold: its
		// id is positive, a MoneyCategoryEntity exists for it, and the caterer model is off. In
		// that case the button's name becomes the category id, its text becomes the category name,
		// and clicks go to payOtherButtonAction instead of payButtonAction. For example, F7 set to
		// 21 with a matching row gives name "21". F7 set to 0, or to 21 with no matching row,
		// falls back to code "1". getCheckoutPaymentF7 must not return null, because the
		// comparison unboxes it.
		if (paymentF7 > 0 && moneyCategoryEntity7 != null && !checkCatererModel) {
			btnUnionPay.setName(paymentF7.toString());
			btnUnionPay.setIcon(getBtnIcon("other-pay.png"));
			btnUnionPay.setText(moneyCategoryEntity7.getName());
			btnUnionPay.addActionListener(payOtherButtonAction);
		} else {
			// Without a usable F7 category the button keeps code "1". The caterer model changes
			// only its text, not its code or listener.
			btnUnionPay.setName("1");
			btnUnionPay.setIcon(getBtnIcon("储值卡.png"));
			btnUnionPay.setText(I18n.t("银联"));
			if (checkCatererModel) {
				btnUnionPay.setText(I18n.t("银行卡"));
			}
			btnUnionPay.addActionListener(payButtonAction);
		}

		basicPayBtnPanel.add(btnUnionPay);

		// In caterer mode basicPayBtnPanel is left without its buttons once the caterer layout
		// below takes them, so the whole row is hidden.
		if (checkCatererModel) {
			basicPayBtnPanel.setVisible(false);
		}

		btnAiliPay.setBackground(new Color(26, 172, 235));
		btnAiliPay.setFont(ComponentProp.LBL_FONT);
		btnAiliPay.setForeground(Color.white);
		btnAiliPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnAiliPay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnAiliPay.setIconTextGap(25);

		Integer paymentF8 = ConfigProperties.getCheckoutPaymentF8();
		MoneyCategoryEntity moneyCategoryEntityF8 = GetSqlite.getMoneyCategoryService().selectById(paymentF8);

		// F8 follows the same rule as F7 but has no caterer-model exclusion. A configured category
		// wins even in caterer mode, where btnAiliPay is hidden further down.
		if (paymentF8 > 0 && moneyCategoryEntityF8 != null) {
			btnAiliPay.setName(paymentF8.toString());
			btnAiliPay.setIcon(getBtnIcon("other-pay.png"));
			btnAiliPay.setText(moneyCategoryEntityF8.getName());
			btnAiliPay.addActionListener(payOtherButtonAction);
		} else {
			btnAiliPay.setIcon(getBtnIcon("支付宝.png"));
			btnAiliPay.setText("支付宝");
			btnAiliPay.setName("3");
			btnAiliPay.addActionListener(payButtonAction);
		}

		btnWechatPay.setBackground(new Color(108, 174, 44));
		btnWechatPay.setFont(ComponentProp.LBL_FONT);
		btnWechatPay.setForeground(Color.white);
		btnWechatPay.setHorizontalAlignment(SwingConstants.LEFT);
		btnWechatPay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnWechatPay.setIconTextGap(25);

		Integer paymentF9 = ConfigProperties.getCheckoutPaymentF9();
		MoneyCategoryEntity moneyCategoryEntityF9 = GetSqlite.getMoneyCategoryService().selectById(paymentF9);

		// F9 follows the same rule as F8. A configured category gets payOtherButtonAction;
		// otherwise the button keeps code "2" and payButtonAction.
		if (paymentF9 > 0 && moneyCategoryEntityF9 != null) {
			btnWechatPay.setName(paymentF9.toString());
			btnWechatPay.setIcon(getBtnIcon("other-pay.png"));
			btnWechatPay.setText(moneyCategoryEntityF9.getName());
			btnWechatPay.addActionListener(payOtherButtonAction);
		} else {
			btnWechatPay.setIcon(getBtnIcon("微信.png"));
			btnWechatPay.setText("微信");
			btnWechatPay.setName("2");
			btnWechatPay.addActionListener(payButtonAction);
		}

		btnOtherPay.setBackground(Color.white);
		btnOtherPay.setFont(ComponentProp.LBL_FONT);
		btnOtherPay.setText(I18n.t("其他"));
		btnOtherPay.setName("9");

		btnArrearsPay.setBackground(Color.white);
		btnArrearsPay.setFont(ComponentProp.LBL_FONT);
		btnArrearsPay.setText(I18n.t("挂账"));

		btnDeductionPay.setBackground(Color.white);
		btnDeductionPay.setFont(ComponentProp.LBL_FONT);
		btnDeductionPay.setText(I18n.t("免单"));

		btnFacePay.setBackground(new Color(47, 85, 166));
		btnFacePay.setFont(ComponentProp.LBL_FONT);
		btnFacePay.setForeground(Color.white);
		btnFacePay.setHorizontalAlignment(SwingConstants.LEFT);
		btnFacePay.setHorizontalTextPosition(SwingConstants.RIGHT);
		btnFacePay.setIconTextGap(25);

		Integer paymentF12 = ConfigProperties.getCheckoutPaymentF12();
		MoneyCategoryEntity moneyCategoryEntityF12 = GetSqlite.getMoneyCategoryService().selectById(paymentF12);

		// F12 follows the same rule. consumeMachineOpen chooses between code "8" and code "6" only
		// when no category is configured. Its Boolean result is unboxed by the if, so it must not
		// be null.
		if (paymentF12 > 0 && moneyCategoryEntityF12 != null) {
			btnFacePay.setName(paymentF12.toString());
			btnFacePay.setIcon(getBtnIcon("other-pay.png"));
			btnFacePay.setText(moneyCategoryEntityF12.getName());
			btnFacePay.addActionListener(payOtherButtonAction);
		} else {
			Boolean machineOpen = ConfigProperties.consumeMachineOpen();
			if (machineOpen) {
				btnFacePay.setText(I18n.t("消费机"));
				btnFacePay.setName("8");
				btnFacePay.setIcon(getBtnIcon("consume_machine.png"));
			} else {
				btnFacePay.setText(I18n.t("刷脸付"));
				btnFacePay.setName("6");
				btnFacePay.setIcon(getBtnIcon("刷脸.png"));
			}
			btnFacePay.addActionListener(payButtonAction);
		}

		btnCancel.setBackground(Color.white);
		btnCancel.setFont(ComponentProp.LBL_FONT);
		btnCancel.setText(I18n.t("免单/作废"));
		Font labelButtonFont = FontConfig.baseFont_14;
		Color lableButtonColor = App.Swing.COMMON_GRAY;
		lblClearTableText.setFont(labelButtonFont);
		lblClearTableText.setForeground(lableButtonColor);
		lblClearTableText.setText(I18n.t("清台:"));
		lblPackText.setFont(labelButtonFont);
		lblPackText.setForeground(lableButtonColor);
		lblPackText.setText(I18n.t("打包:"));
		lblPrintOrderText.setFont(labelButtonFont);
		lblPrintOrderText.setForeground(lableButtonColor);
		lblPrintOrderText.setText(I18n.t("打印:"));

		// Caterer mode hides the F8, F9 and F12 slots, the points and arrears buttons and the
		// coupon card, and shows the caterer and delivery rows. The other mode hides only those
		// two rows. btnArrearsPay's visibility is set again in initComponents from the order type,
		// and that later call decides.
		if (checkCatererModel) {
			btnAiliPay.setVisible(false);
			btnWechatPay.setVisible(false);
			btnFacePay.setVisible(false);
			btnMemberPointPay.setVisible(false);
			btnArrearsPay.setVisible(false);
			couponPanel.setVisible(false);
			catererPanel.setVisible(true);
			deliveryPanel.setVisible(true);
		} else {
			catererPanel.setVisible(false);
			deliveryPanel.setVisible(false);
		}

		 // payBtnPanel gets one of two layouts. In caterer mode the column holds btnCashPay,
		 // btnCatererPay, btnScanPay, btnUnionPay and btnMemberPay. GroupLayout adds every
		 // component in a group to its host, and a component has only one parent, so the cash,
		 // scan and union buttons move out of basicPayBtnPanel into this column. In the other mode
		 // the column holds btnMemberPay, the F8, F9 and F12 slots and btnArrearsPay. Both layouts
		 // end with btnOtherPay, btnCancel and the same clear-table, print and pack switch row.
		 if (checkCatererModel) {
			 GroupLayout payBtnPanelLayout = new GroupLayout(payBtnPanel);
			 payBtnPanel.setLayout(payBtnPanelLayout);
			 payBtnPanelLayout.setHorizontalGroup(
					 payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
					 .addComponent(btnCashPay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
					 .addComponent(btnScanPay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
					 .addComponent(btnUnionPay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
					 .addComponent(btnCatererPay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
					 .addComponent(btnMemberPay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
					 .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
					 .addGroup(payBtnPanelLayout.createSequentialGroup()
							 .addGroup(payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
									 .addComponent(lblClearTableText, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
									 )
							 .addGroup(payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
									 .addComponent(switchClearTable, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
									 )
							 .addGap(5, 5, 5)
							 .addGroup(payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
									 .addComponent(lblPrintOrderText, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
									 )
							 .addGroup(payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
									 .addComponent(switchPrintOrder, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
									 )
							 .addGroup(payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
									 .addComponent(lblPackText, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
									 )
							 .addGroup(payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
									 .addComponent(switchPack, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
									 )
							 )
					 .addComponent(btnOtherPay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
					 );
			 // The vertical size works out as follows: seven 40-pixel buttons with six 8-pixel
			 // gaps take 7 × 40 + 6 × 8 = 328. Adding the 7-pixel gap and the 22-pixel switch row
			 // gives 357. The other mode's layout uses the same figures.
			 payBtnPanelLayout.setVerticalGroup(
					 payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
					 .addGroup(payBtnPanelLayout.createSequentialGroup()
							 .addComponent(btnCashPay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							 .addGap(8, 8, 8)
							 .addComponent(btnCatererPay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							 .addGap(8, 8, 8)
							 .addComponent(btnScanPay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							 .addGap(8, 8, 8)
							 .addComponent(btnUnionPay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							 .addGap(8, 8, 8)
							 .addComponent(btnMemberPay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							 .addGap(8, 8, 8)
							 .addComponent(btnOtherPay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							 .addGap(8, 8, 8)
							 .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							 .addGap(7, 7, 7)
							 .addGroup(payBtnPanelLayout.createParallelGroup(Alignment.BASELINE)
									 .addComponent(lblClearTableText, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									 .addComponent(switchClearTable, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									 .addComponent(lblPackText, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									 .addComponent(switchPack, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									 .addComponent(lblPrintOrderText, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									 .addComponent(switchPrintOrder, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									 )
							 .addPreferredGap(ComponentPlacement.UNRELATED)
							 )
					 );
		 } else {
			 GroupLayout payBtnPanelLayout = new GroupLayout(payBtnPanel);
			 payBtnPanel.setLayout(payBtnPanelLayout);
			 payBtnPanelLayout.setHorizontalGroup(
					 payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
					 .addComponent(btnMemberPay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
					 .addComponent(btnAiliPay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
					 .addComponent(btnWechatPay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
					 .addComponent(btnArrearsPay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
					 .addComponent(btnFacePay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
					 .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
					 .addGroup(payBtnPanelLayout.createSequentialGroup()
							 .addGroup(payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
									 .addComponent(lblClearTableText, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
									 )
							 .addGroup(payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
									 .addComponent(switchClearTable, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
									 )
							 .addGap(5, 5, 5)
							 .addGroup(payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
									 .addComponent(lblPrintOrderText, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
									 )
							 .addGroup(payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
									 .addComponent(switchPrintOrder, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
									 )
							 .addGroup(payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
									 .addComponent(lblPackText, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
									 )
							 .addGroup(payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
									 .addComponent(switchPack, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
									 )
							 )
					 .addComponent(btnOtherPay, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
					 );
			 payBtnPanelLayout.setVerticalGroup(
					 payBtnPanelLayout.createParallelGroup(Alignment.LEADING)
					 .addGroup(payBtnPanelLayout.createSequentialGroup()
							 .addComponent(btnMemberPay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							 .addGap(8, 8, 8)
							 .addComponent(btnAiliPay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							 .addGap(8, 8, 8)
							 .addComponent(btnWechatPay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							 .addGap(8, 8, 8)
							 .addComponent(btnFacePay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							 .addGap(8, 8, 8)
							 .addComponent(btnOtherPay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							 .addGap(8, 8, 8)
							 .addComponent(btnArrearsPay, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							 .addGap(8, 8, 8)
							 .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
							 .addGap(7, 7, 7)
							 .addGroup(payBtnPanelLayout.createParallelGroup(Alignment.BASELINE)
									 .addComponent(lblClearTableText, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									 .addComponent(switchClearTable, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									 .addComponent(lblPackText, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									 .addComponent(switchPack, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									 .addComponent(lblPrintOrderText, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									 .addComponent(switchPrintOrder, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
									 )
							 .addPreferredGap(ComponentPlacement.UNRELATED)
							 )
					 );
		}

		checkoutPanel.setLayout(new BorderLayout(0, 10));

		payTextPanel.setBackground(Color.white);
		payTextPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		// The width of 342 matches the width that the rightPanel layout gives checkoutPanel.
		payTextPanel.setPreferredSize(new Dimension(342, 50));
		payTextPanel.setLayout(new BorderLayout(10, 0));

		lblPayText.setFont(FontConfig.yaheiFont_18);
		lblPayText.setText(I18n.t("实收"));
		payTextPanel.add(lblPayText, BorderLayout.WEST);

		txtPayAmount.setFont(ComponentProp.TXT_FONT);
		txtPayAmount.setBorder(App.Swing.EMPTY_BORDER);
		payTextPanel.add(txtPayAmount, BorderLayout.CENTER);

		lblChangeAmount.setFont(ComponentProp.LBL_FONT);
		lblChangeAmount.setText(I18n.t("<html><div>找零&nbsp;<span style=\"color:orange;font-weight:bold\">0</span><div></html>"));
		payTextPanel.add(lblChangeAmount, BorderLayout.EAST);

		checkoutPanel.add(payTextPanel, BorderLayout.PAGE_START);

		btnReadyOrder.setBackground(new Color(255, 153, 51));
		btnReadyOrder.setFont(FontConfig.yaheiBoldFont_17);
		btnReadyOrder.setForeground(Color.white);
		btnReadyOrder.setText(I18n.t("预打单"));

		btnCheckout.setBackground(App.Swing.COMMON_GREEN);
		btnCheckout.setFont(FontConfig.yaheiBoldFont_17);
		btnCheckout.setForeground(Color.white);
		btnCheckout.setText(I18n.t("结账(Enter)"));

		GroupLayout checkoutBtnPanelLayout = new GroupLayout(checkoutBtnPanel);
		checkoutBtnPanel.setLayout(checkoutBtnPanelLayout);
		// btnReadyOrder is fixed at 120 and btnCheckout stretches. 120 + 212 = 332, and the gap
		// brings the pair close to the 342 checkout width.
		checkoutBtnPanelLayout.setHorizontalGroup(
			checkoutBtnPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(checkoutBtnPanelLayout.createSequentialGroup()
					.addComponent(btnReadyOrder, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(btnCheckout, GroupLayout.DEFAULT_SIZE, 212, Short.MAX_VALUE))
		);
		checkoutBtnPanelLayout.setVerticalGroup(
			checkoutBtnPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, checkoutBtnPanelLayout.createSequentialGroup()
					.addGap(0, 0, Short.MAX_VALUE)
					.addGroup(checkoutBtnPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(btnReadyOrder, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnCheckout, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)))
		);

		checkoutPanel.add(checkoutBtnPanel, BorderLayout.PAGE_END);

		// The keypad is allowed to shrink to 340 × 250, while its own layout prefers 342 × 250.
		numberPanel.setMinimumSize(new Dimension(340, 250));

		GroupLayout numberPanelLayout = new GroupLayout(numberPanel);
		numberPanel.setLayout(numberPanelLayout);
		numberPanelLayout.setHorizontalGroup(
			numberPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 342, Short.MAX_VALUE)
		);
		numberPanelLayout.setVerticalGroup(
			numberPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGap(0, 250, Short.MAX_VALUE)
		);

		checkoutPanel.add(numberPanel, BorderLayout.CENTER);

		GroupLayout rightPanelLayout = new GroupLayout(rightPanel);
		rightPanel.setLayout(rightPanelLayout);
		// The rows are 518 wide. Below them sit the 166-wide button column, the UNRELATED gap and
		// the 342-wide checkoutPanel. Since 166 + 342 = 508, about 10 pixels remain for the gap so
		// the lower block lines up with 518.
		rightPanelLayout.setHorizontalGroup(
			rightPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(rightPanelLayout.createSequentialGroup()
					.addGap(0, 0, 0)
					.addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(rightPanelLayout.createSequentialGroup()
							.addComponent(payBtnPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(checkoutPanel, GroupLayout.PREFERRED_SIZE, 342, GroupLayout.PREFERRED_SIZE))
						.addComponent(basicPayBtnPanel, GroupLayout.PREFERRED_SIZE, 518, GroupLayout.PREFERRED_SIZE)
						.addComponent(couponPanel, GroupLayout.PREFERRED_SIZE, 518, GroupLayout.PREFERRED_SIZE)
						.addComponent(memberPanel, GroupLayout.PREFERRED_SIZE, 518, GroupLayout.PREFERRED_SIZE)
						.addComponent(catererPanel, GroupLayout.PREFERRED_SIZE, 518, GroupLayout.PREFERRED_SIZE)
						.addComponent(deliveryPanel, GroupLayout.PREFERRED_SIZE, 518, GroupLayout.PREFERRED_SIZE)
						.addComponent(payInfoPanel, GroupLayout.PREFERRED_SIZE, 518, GroupLayout.PREFERRED_SIZE)))
		);
		// Rows stack from the top: totals, then member, caterer, delivery and coupon at 60 each,
		// then the 40-high basic row, 8 pixels, and the button column beside the 354-high
		// checkoutPanel. GroupLayout honors visibility by default, so the rows hidden for the
		// current mode take no space.
		rightPanelLayout.setVerticalGroup(
			rightPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
					.addComponent(payInfoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(memberPanel, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(catererPanel, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(deliveryPanel, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(couponPanel, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(basicPayBtnPanel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
					.addGap(8, 8, 8)
					.addGroup(rightPanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(checkoutPanel, GroupLayout.PREFERRED_SIZE, 354, GroupLayout.PREFERRED_SIZE)
						.addComponent(payBtnPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(0, 0, Short.MAX_VALUE))
		);

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		// The leading container gap can stretch, so when the dialog is wider both panels are
		// pushed toward the right edge. The left panel stays 310 wide.
		contentPanelLayout.setHorizontalGroup(
			contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(leftPanel, GroupLayout.PREFERRED_SIZE, 310, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(rightPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addContainerGap())
		);
		// Both columns fill the available height, from their default size up to Short.MAX_VALUE.
		contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(rightPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(leftPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addContainerGap())
		);

		return contentPanel;
	}

	/**
	 * Interface fields are implicitly public static final. These two fonts are shared by the
	 * labels and the text fields across the dialog.
	 */
	interface ComponentProp {
		Font LBL_FONT = FontConfig.yaheiFont_16;
		Font TXT_FONT = FontConfig.baseFont_17;
	}

	private ImageIcon getBtnIcon(String iconName) {
		// For example, "caterer.png" resolves to "/images/payment_button_logo/caterer.png".
		return Utils.getImageIcon("/images/payment_button_logo/".concat(iconName));
	}

	// 首次加载窗口的时候
	@Override
	protected void initComponents() {
		// This runs once, when the window first loads. loadOrderInfo(orderId) must succeed first;
		// on false no component is touched and the dialog is disposed. initialization and
		// super.initComponents come before the visibility settings, which use checkoutInfo.title,
		// checkoutOrder and the components built in contentPanel.
		logger.debug(String.format("Initialize control begin: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));

		if (loadOrderInfo(orderId)) {
			// 初始化
			initialization();

			super.initComponents();
			setTitle(checkoutInfo.title);
			// 打印、清台
			boolean isShow = Utils.ZERO.equals(checkoutOrder.getOrderType());
            // isShow is true only when the order type equals Utils.ZERO; a null type counts as
            // non-zero. A zero-type order shows the clear-table switch, the arrears button and the
            // pre-print button and hides the pack switch. Every other type gets the opposite.
            switchClearTable.setVisible(isShow);
            lblClearTableText.setVisible(isShow);
            lblPackText.setVisible(!isShow);
            switchPack.setVisible(!isShow);
			// This runs after contentPanel built the buttons, so it overrides the caterer-mode
			// hiding of btnArrearsPay. A type-zero order shows the arrears button even in caterer
			// mode.
			btnArrearsPay.setVisible(isShow);
			btnReadyOrder.setVisible(isShow);
			// 买单按钮单选监听
			bindListener();
			// 绑定快捷键
			bindHotKey();
			// 更新订单面板信息
			updateOrderPanelInfo();
			// 显示支付金额
			BigDecimal payAmount = checkoutInfo.shouldAmount
					.subtract(checkoutInfo.realPayAmount == null ? BigDecimal.ZERO : checkoutInfo.realPayAmount);
			// The suggested amount is shouldAmount minus realPayAmount, with a null realPayAmount
			// treated as zero. For example, 100.00 with 30.00 already paid shows "70.00". With
			// 120.00 paid the result is negative and the field stays empty, while an exact zero is
			// still shown. shouldAmount must not be null.
			txtPayAmount.setText(payAmount.compareTo(BigDecimal.ZERO) == -1 ? "" : String.valueOf(payAmount));
			// The text is selected so that the first keystroke replaces the suggested amount
			// instead of appending to it.
			txtPayAmount.selectAll();
			// doClick fires the listeners attached by bindListener above, so the phone search must
			// stay after that call. Without those listeners the click does nothing.
			if (Utils.isNotEmpty(memberPhone)) {
				txtSearchMember.setText(memberPhone);
				btnMemberSearch.doClick();
			}

			// 显示订单已关联的会员
			if (FoodNewChoosePanel.isAntiCheckout) {
				// The order's own member is reloaded only when FoodNewChoosePanel.isAntiCheckout
				// is set. A null member id becomes zero, and only an id greater than zero triggers
				// the lookup. This step runs after the phone search, so when both apply the
				// order's member is shown last.
				Integer memberId = checkoutOrder.getMemberId() == null ? Utils.ZERO : checkoutOrder.getMemberId();
				if (memberId.compareTo(Utils.ZERO) == 1) {
					MemberInfoDto memberById = MemberSynchronized.findMemberById(memberId);
					memberShow(memberById);
				}
			}

			// The focus request is queued on the event thread so it runs after the current setup
			// finishes. pack() runs at the very end so the window size reflects every visibility
			// change made above.
			SwingUtilities.invokeLater(() -> txtPayAmount.requestFocusInWindow());
			logger.debug(String.format("Initialize control end: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));

			// 自适应窗口大小
			pack();
		} else {
			// After a failed load the dialog is disposed on a later event turn, not while
			// initComponents is still running.
			SwingUtilities.invokeLater(() -> dispose());
		}
	}

	@Override
	public void pack() {
		super.pack();
	}

	private List<OrderEntity> unionOrders;

	private TableInfoDto tableInfo;

	private MealBrandEntity brandInfo;

	private List<OrderItemEntity> orderItems;

	private CatererDto catererDto;

	private CatererElderMealQueryResponse queryResponse;

	private ICall fun;

	private Map<BigDecimal, FullReductionPromotionEntity> fullDiscountMap;

	private List<PaymentRecordEntity> hasPaymentRecordEntities = new ArrayList<>();

	private static CheckoutDialog instance;

	/**
	 * Loads the order, its payments, items, promotions and amounts into checkoutInfo. Returns
	 * false when the order is missing, when the cashier declines the minimum-consumption prompt,
	 * or when the order is already settled.
	 */
	private boolean loadOrderInfo(Integer orderId) {
		logger.debug(String.format("loadDiscount order start: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
		// The map is rebuilt on every load so that promotions from a previous order never carry
		// over.
		fullDiscountMap = new HashMap<>();
		// 加载所有有效的满减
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
				// 获取当前时间的星期和天数
				java.util.Calendar calendar = java.util.Calendar.getInstance();
				calendar.setTime(new java.util.Date());
				String week = calendar.get(java.util.Calendar.DAY_OF_WEEK) == 0 ? String.valueOf(7)
						: String.valueOf(calendar.get(java.util.Calendar.DAY_OF_WEEK) - 1);
				String day = String.valueOf(calendar.get(java.util.Calendar.DAY_OF_MONTH));
				BigDecimal meetAmount = fullReductionPromotionEntity.getMeetAmount();
				BigDecimal discountAmount = fullReductionPromotionEntity.getDiscountAmount();
				// dateType 0 means dateValues lists weekdays, and 1 means it lists days of the
				// month. The match is a substring test on dateValues.
				if ((Utils.ZERO.equals(dateType) && dateValues.contains(week)) || (Utils.ONE.equals(dateType) && dateValues.contains(day))) {
					// One promotion is kept per threshold amount, and the larger discountAmount
					// wins. With two at threshold 100 giving 10 and 15, the 15 is kept; on a tie
					// the first one read stays.
					FullReductionPromotionEntity promotionEntity = fullDiscountMap.get(meetAmount);
					if (promotionEntity == null) {
						fullDiscountMap.put(meetAmount, fullReductionPromotionEntity);
					} else {
						BigDecimal discount = promotionEntity.getDiscountAmount();
						if (discountAmount.compareTo(discount) == 1) {
							fullDiscountMap.put(meetAmount, fullReductionPromotionEntity);
						}
					}
				}
			}
		}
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
		Integer orderType = checkoutOrder.getOrderType();
		this.checkoutInfo = new CheckoutInfo();
		Integer payOrderId = checkoutOrder.getPayOrderId();
		// A positive payOrderId means the payments were recorded under the paying order, so those
		// are loaded instead of this order's own.
		if (payOrderId != null && payOrderId.compareTo(Utils.ZERO) == 1) {
			this.hasPaymentRecordEntities = GetSqlite.getPaymentRecordService().selectByOrderId(payOrderId);
		} else {
			this.hasPaymentRecordEntities = GetSqlite.getPaymentRecordService().selectByOrderId(orderId);
		}
		// 将反结账信息添加到 仲裁中的已付子表中
		if (Utils.isNotEmpty(this.hasPaymentRecordEntities) && FoodNewChoosePanel.isAntiCheckout) {
			this.addHasPayMethod();
			// 将反结账的订单转为已付
			orderType = Utils.ONE;
		}
		// Only the takeaway branch sets the phone, so it is cleared here to keep a value from an
		// earlier load out of other order types.
		memberPhone = null;
		switch (orderType) {
		case 0:// 选中的订单为堂食，加载当前订单和所有合并订单
			this.tableInfo = GetSqlite.getShopTableService().selectDtoByPrimaryKey(checkoutOrder.getTableId());
			this.orderItems = GetSqlite.getOrderItemService().selectByOrderId(orderId);
			this.checkoutInfo.title = "堂食结账 - " + this.tableInfo.getTitle();
			this.checkoutInfo.printTitle = "桌台:".concat(this.tableInfo.getTitle());// 桌台:906（5）
			this.checkoutInfo.tableName = this.tableInfo.getTitle() + " / " + checkoutOrder.getMealsNumber() + I18n.t("人");
			this.checkoutInfo.checkoutType = checkoutOrder.getOrderType();
			Boolean cashPledgeDeduction = ConfigProperties.getCashPledgeDeductionOrder();
			this.checkoutInfo.orderTotalAmount = checkoutOrder.getShouldmoney().subtract(Utils.initValue(checkoutOrder.getDiscountAmount()));
			this.checkoutInfo.serviceFeeRatio = tableInfo.getServiceFee();
			// 押金大于0且开启押金抵扣时，将押金作为支付方式
			if (checkoutOrder.getCashPledge() != null && checkoutOrder.getCashPledge().compareTo(BigDecimal.ZERO) > 0 && cashPledgeDeduction) {
				PaymentRecordEntity paymentRecord = GetSqlite.getPaymentRecordService().selectCashPledge(orderId, checkoutOrder.getCashPledge(), 10);
				paymentRecord.setOtherMethodName(Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod()));
				paymentRecord.setPaymentMethod(Integer.valueOf("15"));
				paymentRecord.setStatus(Utils.ZERO);// 标记未收的押金
				paymentRecord.setSourceId(orderId);
				this.checkoutInfo.cashPledgeMethods.put(orderId, paymentRecord);
				this.checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
				this.checkoutInfo.cashPledgeAmount = paymentRecord.getPaymentAmount();
			}
			BigDecimal leastConsumptionAmount = tableInfo.getLeastConsumptionAmount();
			// Operate status 2, a split table, sets checkoutType 4. Status 1, a joined table, sets
			// checkoutType 3 and pulls in the unpaid orders of the other tables.
			if (Utils.TWO.equals(tableInfo.getOperateStatus())) {// 拆台
				this.checkoutInfo.title += "（拆）";
				this.checkoutInfo.checkoutType = 4;
			} else if (Utils.ONE.equals(tableInfo.getOperateStatus())) {
				// 桌台是并台状态，拼接台号，加载未结账的订单的消费
				Map<String, Object> params = Utils.getMap("operateStatus", 1);
				params.put("joinTableId", tableInfo.getJoinTableId());
				params.put("notTableId", tableInfo.getId());
				List<TableInfoDto> shopTables = GetSqlite.getShopTableService().selectDtoByParam(params);
				// The minimum consumption is summed over all joined tables and truncated to two
				// places, so 100.00 plus 50.005 gives 150.00.
				leastConsumptionAmount = leastConsumptionAmount.add(Utils.bigSum(shopTables, TableInfoDto::getLeastConsumptionAmount)).setScale(2,
						BigDecimal.ROUND_DOWN);
				StringBuilder tableNames = new StringBuilder();
				shopTables.forEach((t) -> tableNames.append(" / " + t.getTitle()));
				List<Integer> unionTableIds = Utils.toList(shopTables, ShopTableEntity::getId);
				params.clear();
				params.put("tableIds", unionTableIds);
				params.put("status", 1);
				this.unionOrders = GetSqlite.getOrderService().selectByParam(params);
				params.clear();
				List<OrderItemEntity> unionOrderItems=new ArrayList<>();
				// The item query is skipped when no other table is joined, leaving unionOrderItems
				// empty.
				if (Utils.isNotEmpty(unionTableIds)) {
					List<Integer> unionOrderIds = Utils.toList(this.unionOrders, OrderEntity::getId);
					params.put("orderIds", unionOrderIds);
					params.put("status", 1);
					params.put("notItemType", 5);
					unionOrderItems = GetSqlite.getOrderItemService().selectByParam(params);
				}
				BigDecimal unionOrderAmount = Utils.bigSum(this.unionOrders, (o) -> o.getShouldmoney().subtract(Utils.initValue(o.getDiscountAmount())));
				this.checkoutInfo.checkoutType = 3;
				this.checkoutInfo.title += tableNames.toString();
				this.checkoutInfo.orderTotalAmount = this.checkoutInfo.orderTotalAmount.add(unionOrderAmount);
				this.orderItems.addAll(unionOrderItems);
				// 处理要补扣押金
				for (OrderEntity orderEntity : this.unionOrders) {
					if (orderEntity.getCashPledge() != null && orderEntity.getCashPledge().compareTo(BigDecimal.ZERO) > 0
							&& this.checkoutInfo.cashPledgeAmount.compareTo(BigDecimal.ZERO) > 0 && cashPledgeDeduction) {
						// 补扣押金
						PaymentRecordEntity paymentRecord = GetSqlite.getPaymentRecordService()
								.selectCashPledge(orderEntity.getId(), orderEntity.getCashPledge(), 10);
						paymentRecord.setStatus(Utils.ZERO);// 标记未收的押金
						paymentRecord.setSourceId(orderEntity.getId());
						this.checkoutInfo.cashPledgeMethods.put(orderEntity.getId(), paymentRecord);
						PaymentRecordEntity paymentRecordEntity = this.checkoutInfo.payMethods.get("15");
						// 合并押金原支付方式名称
						if (Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod()).equals(paymentRecordEntity.getOtherMethodName())) {
							paymentRecordEntity
									.setOtherMethodName(Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod()).concat(",").concat(paymentRecordEntity.getOtherMethodName()));
						}
						this.checkoutInfo.cashPledgeAmount = this.checkoutInfo.cashPledgeAmount.add(orderEntity.getCashPledge());
						paymentRecordEntity.setPaymentAmount(this.checkoutInfo.cashPledgeAmount);
						this.checkoutInfo.payMethods.put(paymentRecordEntity.getPaymentMethod().toString(), paymentRecordEntity);
						continue;
					}
					if (orderEntity.getCashPledge() != null && orderEntity.getCashPledge().compareTo(BigDecimal.ZERO) > 0
							&& this.checkoutInfo.cashPledgeAmount.compareTo(BigDecimal.ZERO) <= 0 && cashPledgeDeduction) {
						PaymentRecordEntity paymentRecord = GetSqlite.getPaymentRecordService()
								.selectCashPledge(orderEntity.getId(), orderEntity.getCashPledge(), 10);
						paymentRecord.setOtherMethodName(Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod()));
						paymentRecord.setPaymentMethod(Integer.valueOf("15"));
						paymentRecord.setStatus(Utils.ZERO);// 标记未收的押金
						paymentRecord.setSourceId(orderEntity.getId());
						this.checkoutInfo.cashPledgeMethods.put(orderEntity.getId(), paymentRecord);
						this.checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
						// 补扣押金
						this.checkoutInfo.cashPledgeAmount = paymentRecord.getPaymentAmount();
					}
				}
			}
			// 校验 未入账的消费是否大于桌台最低消费
			BigDecimal consumptionDifference = leastConsumptionAmount.subtract(this.checkoutInfo.orderTotalAmount);
			String mesText = String.format(I18n.t("<p>当前订单未满足最低消费!</p>") + "<p>桌台最低消费总额：%.2f</p><p>低消差额：%.2f</p><p>是否继续结账?</p>",
					leastConsumptionAmount, consumptionDifference);
			if (Utils.greaterZero(consumptionDifference)) {
				// 消费未在最低消费提示
				if (!ConfirmDialog.show(mesText)) {
					return false;
				}
				// 获取当前 菜品分类 取出第一个进行关联添加
				List<FoodCategoryEntity> foodCategoryBig = GetSqlite.getFoodCategoryService().getFoodCategoryBig();
				Integer bigCategory = 2;
				if (Utils.isNotEmpty(foodCategoryBig)) {
					bigCategory = foodCategoryBig.get(0).getId();
				}
				Boolean orderLowConsumption = ConfigProperties.getOrderLowConsumption();
				if (orderLowConsumption) {
					// 构建当前订单菜品加入进结算中
					OrderItemEntity orderItem = Common.createOrderItem();
					// Zero ids, because this item is built here and not loaded; item type 6 marks
					// it.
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
					orderItem.setAmount(orderItem.getPrice().multiply(orderItem.getQty()).setScale(2, BigDecimal.ROUND_HALF_UP));
					orderItem.setBigCategoryId(bigCategory);
					orderItem.setOrderId(orderId);
					orderItem.setCreator(Session.getUserId());
					orderItem.setSalesmanId(Session.getUserId());
					this.orderItems.add(orderItem);
					// 订单含加点后进行计算
					this.checkoutInfo.serviceFeeRatio = BigDecimal.ZERO;
					this.checkoutInfo.orderTotalAmount = this.checkoutInfo.orderTotalAmount.add(orderItem.getAmount());
				}
			}
			this.fun = () -> MainPanel.changePanel("TableInfoPanel");
			break;
		case 1:// 快餐或反结账
			// A stored type of 0 can reach this branch only through the anti-checkout switch
			// above. Items are loaded for every id in payUnionOrderIds plus this order, so "12,15"
			// on order 20 loads items of orders 12, 15 and 20.
			if (FoodNewChoosePanel.isAntiCheckout && Utils.ZERO.equals(checkoutOrder.getOrderType())) {// 堂食的建立反结账
				String payUnionOrderIds = this.checkoutOrder.getPayUnionOrderIds();
				List<Integer> orderIds = new ArrayList<>();
				if (Utils.isNotEmpty(payUnionOrderIds) && payUnionOrderIds.contains(",")) {
					orderIds = Arrays.stream(payUnionOrderIds.split(",")).map((value) -> Utils.parseInteger(value)).collect(Collectors.toList());
				} else if (Utils.isNotEmpty(payUnionOrderIds)) {
					orderIds.add(Utils.parseInteger(payUnionOrderIds));
				}
				orderIds.add(this.checkoutOrder.getId());
				Map<String, Object> map = Utils.getMap("orderIds", orderIds);
				map.put("notItemType", 5);
				this.orderItems = GetSqlite.getOrderItemService().selectByParam(map);
				ShopTableEntity shopTableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(this.checkoutOrder.getTableId());
				this.checkoutInfo.checkoutType = this.checkoutOrder.getOrderType();
				this.checkoutInfo.printTitle = String.format(I18n.t("%s:桌号"), shopTableEntity.getTitle());
				this.checkoutInfo.tableName = String.format(I18n.t("桌号（%s）"), shopTableEntity.getTitle());
			} else {
				String brandCode = this.checkoutOrder.getAutoBrandCode();
				String prefixText =I18n.t("牌号");
				// For a quick meal, a positive tableId is a meal brand id, and its title replaces
				// autoBrandCode.
				if (Utils.greaterZero(this.checkoutOrder.getTableId())) {
					brandInfo = GetSqlite.getMealBrandService().selectByPrimaryKey(this.checkoutOrder.getTableId());
					brandCode = brandInfo.getTitleName();
				}
				this.orderItems = GetSqlite.getOrderItemService().selectByOrderId(orderId);
				this.checkoutInfo.checkoutType = this.checkoutOrder.getOrderType();
				this.checkoutInfo.printTitle = String.format("%s:%s", prefixText, brandCode);
				this.checkoutInfo.tableName = String.format("%s（%s）", brandCode, prefixText);
			}
			if (FoodNewChoosePanel.isAntiCheckout) {
				this.checkoutInfo.title = "反结账 - " + this.checkoutOrder.getOrderCode();
			} else if (FoodNewChoosePanel.isPartReturnFood) {
				// Only in caterer mode is the original order looked up through returnRelatedId.
				// All subsidy fields start at zero.
				if (ConfigProperties.checkCatererModel()) {// 开启部分退菜查询养老信息
					// 养老用餐人员查询
					Integer returnRelatedId = this.checkoutOrder.getReturnRelatedId();
					OrderEntity returnOrderEntity = GetSqlite.getOrderService().selectByPrimaryKey(returnRelatedId);
					List<CatererReservationOrderDto> catererReservationOrderDtos = GetSqlite.getCatererReservationOrderService()
							.selectByCondition(Utils.getMap("orderCode", returnOrderEntity.getOrderCode()));
					if (Utils.isNotEmpty(catererReservationOrderDtos)) {
						CatererReservationOrderDto reservationOrderDto = catererReservationOrderDtos.get(0);
						Pages<?> pages = new Pages<>();
						pages.setCurPage(1);
						pages.setPageSize(1);
						pages.getParams().put("idCard", reservationOrderDto.getChcp0123());
						pages.getParams().put("status", 0);
						List<CatererDto> catererDtos = MemberCatererSynchronized.catererFind(pages);
						if (Utils.isNotEmpty(catererDtos)) {
							catererDto = catererDtos.get(0);
							queryResponse = new CatererElderMealQueryResponse();
							queryResponse.setDcidcard(reservationOrderDto.getChce1001());// 账户号码
							queryResponse.setOrgname(Session.getShopInfo().getShopName());// 投保单位名称
							queryResponse.setOrgid(Session.getShopInfo().getOrgId());// 投保单位代码
							queryResponse.setOrgbt(BigDecimal.ZERO);// 机构补贴
							queryResponse.setQtbt(BigDecimal.ZERO);// 区镇补贴
							queryResponse.setJdbt(BigDecimal.ZERO);// 街道补贴
							queryResponse.setSqbt(BigDecimal.ZERO);// 社区补贴
							queryResponse.setQxbt(BigDecimal.ZERO);// 区县补贴
						}
					}
				}
				this.checkoutInfo.title = "部分退菜 - " + this.checkoutOrder.getOrderCode();
			} else {
				this.checkoutInfo.title = "快餐结账 - " + this.checkoutOrder.getOrderCode();
			}
			this.checkoutInfo.orderTotalAmount = this.checkoutOrder.getShouldmoney().subtract(Utils.initValue(this.checkoutOrder.getDiscountAmount()));
			// 反结账的堂食单结完回堂食界面，快餐界面上的单不动
			this.fun = Utils.ZERO.equals(this.checkoutOrder.getOrderType()) ? () -> MainPanel.changePanel("TableInfoPanel") : () -> SnackTablePanel.instance().clearOrder();
			break;
		case 2:// 外卖订单
			OrderAddressEntity orderAddress = GetSqlite.getOrderAddressService().selectByPrimaryKey(orderId);
			memberPhone = orderAddress.getPhone();// 送餐地址电话
			this.orderItems = GetSqlite.getOrderItemService().selectByOrderId(orderId);
			String[] takeawayTexts = {I18n.t("美团"), I18n.t("饿了吗"), I18n.t("口碑"), I18n.t("自营")};
			// Order sources 3 to 6 map to the four texts in order. Any other source throws
			// ArrayIndexOutOfBoundsException.
			this.checkoutInfo.title = "外卖结账-" + takeawayTexts[this.checkoutOrder.getOrderSource() - 3];// 外卖的订单从3开始
			this.checkoutInfo.tableName = " - ";
			this.checkoutInfo.checkoutType = this.checkoutOrder.getOrderType();
			this.checkoutInfo.orderTotalAmount = this.checkoutOrder.getShouldmoney().subtract(Utils.initValue(this.checkoutOrder.getDiscountAmount()));
			if (Utils.greaterZero(this.checkoutOrder.getPrettyCash())) {
				this.checkoutInfo.orderTotalAmount = this.checkoutOrder.getShouldmoney().subtract(Utils.initValue(this.checkoutOrder.getDiscountAmount()));
			}
			this.fun = () -> TakeawayOrderPanel.instance().clearOrder();
			break;
		}
		// A status above one means the order is already settled, and it is refused unless this is
		// an anti-checkout. fun restores the owning panel before returning.
		if (checkoutOrder.getStatus().compareTo(Utils.ONE) == 1 && !FoodNewChoosePanel.isAntiCheckout) {
			ConfirmDialog.prompt(I18n.t("错误! 订单已结账,或则已经被其他管理员操作<br>请在[报表]→[清单]中查看该订单的最终状态!"));
			this.fun.call();// 保存过结账 还原Panel
			return false;
		}
		// Each discountObj may hold a JSON array or a single object. Outer brackets are stripped
		// and the parts are joined into one array, so "[{a},{b}]" and "{c}" become
		// "[{a},{b},{c}]".
		String[] discountObjs = this.orderItems.stream().filter((i) -> Utils.isNotEmpty(i.getDiscountObj()) && (i.getDiscountPlanId() != null || i.getDiscountUnionId() != null)).map((i) -> i.getDiscountObj()).toArray(String[]::new);
		if (discountObjs.length > 0) {
			for (int i = 0; i < discountObjs.length; i++) {
				if (discountObjs[i].startsWith("[")) {
					discountObjs[i] = discountObjs[i].substring(1, discountObjs[i].length() - 1);
				}
			}
			String discountArr = "[" + String.join(",", discountObjs) + "]";
			List<DiscountObjDto> discount = JSON.parseArray(discountArr, DiscountObjDto.class);
			// 退过菜或部分退菜时 计算类型1至4的折扣
			if ((checkoutOrder.getBackOrderCount() != null && checkoutOrder.getBackOrderCount() > 0) || FoodNewChoosePanel.isPartReturnFood) {
				this.checkoutInfo.discountPlanAmount = Utils
						.bigSum(discount.stream().filter((d) -> d.getType() > 0 && d.getType() <= 4)
								.map(DiscountObjDto::getTotalAmount));
			} else {
				// 计算类型1至3的折扣
				this.checkoutInfo.discountPlanAmount = Utils
						.bigSum(discount.stream().filter((d) -> d.getType() > 0 && d.getType() < 4)
								.map(DiscountObjDto::getTotalAmount));
			}
		}
		this.checkoutInfo.loadDiscount();
		// Discounts and wipe-zero are added back and the result is truncated to two places. A net
		// of 90.00 with 10.00 discount and 0.509 wipe-zero gives 100.50.
		this.checkoutInfo.orderTotalAmount = this.checkoutInfo.orderTotalAmount.add(checkoutInfo.getDiscountTotalAmount().add(this.checkoutInfo.wipeZeroAmount)).setScale(2,
				BigDecimal.ROUND_DOWN);// 应收金额计算
		this.checkoutInfo.updateCouponAmount();
		logger.debug(String.format("loadDiscount order end: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
		return true;
	}
	private MemberInfoDto memberInfo;
	private BigDecimal totalBtAmount = BigDecimal.ZERO;
	private CatererDeliveryDto catererDeliveryDto;
	private OtherPaymentDto beforeOtherPayment;
	
	private List<WechatCouponUserDto> userCoupons;
	private List<WechatCouponUserDto> selectedList = new ArrayList<>();//会员已选择的优惠券列表
	private String displayCheck;//显示对账
	private boolean checkBox;
	private boolean unCashCheckout;//开台之后是否保留现金结账
	private ActionListener checkoutAction;
	private ActionListener preOrderAction;
	
	private MouseListener manualDiscountListener;
	private MouseListener manualRebateListener;
	/**
	 * Greater than 0 selects coupons in a dialog; otherwise coupons are applied by scanning a
	 * code.
	 */
	private int couponConfig = 1;//优惠券的使用方式(大于0:弹窗选择,否则:扫码使用)
	private boolean isPointCredit = false;//积分抵现标记
	
	//初始化配置和监听器
	private void initialization() {
		//界面属性配置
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
	
	private void bindListener() {
		List<AbstractButton> payBtnValue = new ArrayList<>();
		payBtnValue.add(btnCashPay);
		payBtnValue.add(btnScanPay);
		payBtnValue.add(btnMemberPay);
		payBtnValue.add(btnCatererPay);
		List<MoneyCategoryEntity> moneyCategoryEntities = GetSqlite.getMoneyCategoryService().selectAll();
		if (Utils.isNotEmpty(moneyCategoryEntities))
			payBtnValue.add(btnOtherPay);
		// Other-payment joins the shared pay-button group only when money categories exist. Its
		// own listener above is attached in either case.
		payBtnValue.forEach(b -> b.addActionListener(payButtonAction));
		// Cash is the selected method by default.
		payButtonAction.setSelectButton(btnCashPay);
		
		btnOtherPay.addActionListener(e->{
			// Four entries already means the four-method mix limit is reached.
			if(checkoutInfo.payMethods.size() > 3) {//最多选4支付方式
				MessageDialog.show(I18n.t("最多使用四种混合支付方式!"));
				return;
			}
			setPaySelect();
			BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("");
			// With nothing left to pay, the other-payment dialog is not opened at all.
			if(surplusPayAmount.compareTo(BigDecimal.ZERO) != 0)//剩余支付金额为0时不弹出其他支付方式
				OtherPaymentDialog.loadDialog(value->{
					//开启了积分抵现并且选择了积分抵现,但是没有会员信息
					if(I18n.t("积分抵现").equals(value.getName()) && memberInfo == null && Utils.ONE.equals(Session.getMemberSetting().getIsOpenPointCredit()))
						JNumberDialog.loadDialog(MainFrame.instance(),I18n.t("请输入会员卡号/手机号/微信卡号"),memberNo->{
							if(Utils.isEmpty(memberNo)) {
								memberNo = CardReaderOperation.cardNumber();
								if(Utils.isEmpty(memberNo))
									return false;
							}
							// doClick runs the search listener synchronously. The point-credit
							// flag is therefore true only while that member lookup runs, and is
							// reset right after.
							isPointCredit = true;
							txtSearchMember.setText(memberNo);
							btnMemberSearch.doClick();
							isPointCredit = false;
							return true;
						});
					else if(I18n.t("积分抵现").equals(value.getName()) && memberInfo != null && Utils.ONE.equals(Session.getMemberSetting().getIsOpenPointCredit())){
						// A member is already loaded, so point credit applies directly with the
						// flag raised for that one call.
						isPointCredit = true;
						memberPointCredit();
						isPointCredit = false;;
					}else{
						if (I18n.t("积分抵现").equals(value.getName()) && Utils.ZERO.equals(Session.getMemberSetting().getIsOpenPointCredit())) {
							MessageDialog.show(I18n.t("会员设置还未开启积分抵现，请登录后台进行会员设置"));
							return;
						}
						OtherPaymentDto otherDto = new OtherPaymentDto();
						otherDto.setPayId(value.getId());
						otherDto.setPayName(value.getName());
						otherDto.setExchange(value.getExchange());
						// Converts the remaining amount into units of the other payment method,
						// rounded down to cents. A zero exchange rate skips the division. Example:
						// 10.00 remaining at rate 3 gives 3.33.
						BigDecimal actualAmount = BigDecimal.ZERO.compareTo(otherDto.getExchange()) == 0
								? BigDecimal.ZERO : surplusPayAmount.divide(otherDto.getExchange(),2, RoundingMode.DOWN);
						BigDecimal paymentAmount = actualAmount.multiply(otherDto.getExchange()).setScale(2, RoundingMode.DOWN);
						int compareTo = paymentAmount.compareTo(surplusPayAmount);
						// If rounding down leaves the converted amount short, add one cent so it
						// covers the remainder. Example: 3.33 × 3 = 9.99 is less than 10.00, so
						// 3.34 is recorded.
						if(compareTo == -1) {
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
						// Payments are keyed by method code, so every other-payment uses key "9".
						// Picking a second one replaces the first entry rather than adding to it.
						checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
						beforeOtherPayment = otherDto;
					}
				});
		});
		lblManualDiscountValue.addMouseListener(manualDiscountListener);
		lblManualRebateValue.addMouseListener(manualRebateListener);
		txtSearchMember.addActionListener(e->btnMemberSearch.doClick());
		txtSearchCaterer.addActionListener(e->btnCatererSearch.doClick());
		txtSearchDelivery.addActionListener(e->btnDeliverySearch.doClick());
		
		//搜索会员信息
		btnMemberSearch.addActionListener(e->{
			String value = txtSearchMember.getText();
			boolean rightSearch = false;
			if (Utils.isNotEmpty(value)) {
				Boolean checkoutMemberSearch = ConfigProperties.getCheckoutMemberSearch();
				if(checkoutMemberSearch) {
					// In last-four-digits mode a typed value must be exactly 4 characters. An
					// empty field skips this check and falls through to the card reader.
					if (value.length() != 4){
						MessageDialog.show(I18n.t("请输入会员后4位查询号码"));
						return;
					}
					rightSearch = true;
				}
			}
			if(Utils.isEmpty(value)) {
				value = CardReaderOperation.cardNumber();
			}
			
			if(Utils.isNotEmpty(value)){
				MemberInfoDto findMember = MemberSynchronized.selectMember(value,rightSearch);
				if(findMember != null){
					if(findMember.isDisabled()){
						ConfirmDialog.prompt(I18n.t("该会员已经停用!"));
					}else if(findMember.isReturnCard()){
						ConfirmDialog.prompt(I18n.t("该会员已经退卡!"));
					}else{
						// Only a member who is not disabled, not returned and not overdue is
						// shown. Every other outcome falls through to refocus the search field.
						if(!findMember.isOverdue()){
							memberShow(findMember);
							return;
						}
						ConfirmDialog.prompt(I18n.t("该会员已经过期!"));
					}
				}
			}
			txtSearchMember.requestFocus();
			txtSearchMember.selectAll();
		});
		
		//搜索助餐人员信息
		btnCatererSearch.addActionListener(e->{
			VoiceTools.speakingText(I18n.t("请放置证件"));
			String value = txtSearchCaterer.getText();
			if (Utils.isEmpty(value))
				value = IDCardRead.getIdCardNumber();
			if (Utils.isEmpty(value) && Config.isWuxi) {
				Boolean open = ConfigProperties.cardReaderOpen();
				if (open) {
					Integer readerModel = ConfigProperties.cardReaderModel();
					JSONObject cardRead = new JSONObject();
					if (Utils.ONE.equals(readerModel)) {
						cardRead = CardReaderOperation.cardReadR500(6);
					} else {
						cardRead = CardReaderOperation.cardRead(6);
					}
					// A read that does not return "ok" leaves the value empty, so no lookup is
					// made.
					String returnCode = cardRead.getString("returnCode");
					if ("ok".equals(returnCode)) {
						String memberCode = cardRead.getString("memberCode");
						// The card code is read as "merchantId,value". Cards whose first part
						// differs from the current merchant are rejected before split[1] is used.
						String[] split = memberCode.split(",");
						if (!Session.getMerchantId().equals(Utils.parseInteger(split[0]))) {
							MessageDialog.show(I18n.t("非本商户助餐卡，请确认卡信息"));
							return;
						}
						value = split[1];
					}
				}
			}
			if(Utils.isNotEmpty(value)) {
	        	Pages<?> pages = new Pages<>();
	        	pages.setCurPage(1);
	        	pages.setPageSize(1);
	        	pages.getParams().put("search", value);
	        	// Wuxi lookups ask for a balance sync; all others pass 0.
	        	pages.getParams().put("syncBalance", Config.isWuxi ? 1 : 0);
	        	pages.getParams().put("status", 0);
	            List<CatererDto> catererDtos = MemberCatererSynchronized.catererFind(pages);
	            if(Utils.isNotEmpty(catererDtos)) {
	            	// The caterer dialog reports its choice through the callback. A null response
	            	// afterwards is treated as cancelled and clears the search field.
	            	MemberCatererShowDialog.loadDialog(catererDtos.get(0),checkoutInfo.items,response->{
	            		queryResponse = response;
	            	});
	            	if(queryResponse == null) {
    					txtSearchCaterer.setText("");
    					txtSearchCaterer.requestFocus();
    					return;
    				}
	            	catererShow(catererDtos.get(0));
	            }
			}
			txtSearchCaterer.requestFocus();
			txtSearchCaterer.selectAll();
		});
		
		//搜索带餐员信息
		btnDeliverySearch.addActionListener(e->{
			VoiceTools.speakingText(I18n.t("请放置证件"));
			String value = txtSearchDelivery.getText();
			if (Utils.isEmpty(value))
				value = IDCardRead.getIdCardNumber();
			if(Utils.isNotEmpty(value)) {
	        	Pages<?> pages = new Pages<>();
	        	pages.setCurPage(1);
	        	pages.setPageSize(1);
	        	pages.getParams().put("idCard", value);
	        	pages.getParams().put("levelType", 0);
	            List<CatererDeliveryDto> catererDeliveryDtos = MemberCatererSynchronized.catererDeliveryFind(pages);
	            if(Utils.isNotEmpty(catererDeliveryDtos)) {
	            	// Only a single match is accepted. Several matches ask the user for a narrower
	            	// search.
	            	if(1 == catererDeliveryDtos.size()) {
	            		// One-element array so the lambda can write the flag.
	            		Boolean[] isTrue = new Boolean[] {false};
	            		if(SystemInfo.isDoubleScreen()) {
	            			ThreadPool.execute(()->MemberCatererDeliveryShowFrame.loadFrame("带餐员信息", catererDeliveryDtos.get(0)));
	            		}
	            		MemberCatererDeliveryShowDialog.loadDialog("带餐员信息", catererDeliveryDtos.get(0),flag->{
	            			isTrue[0] = flag;
	            		},catererId->{
	            			if(catererId != null) {
	            				CatererDto catererDto = MemberCatererSynchronized.catererFind(catererId);
	            				MemberCatererShowDialog.loadDialog(catererDto,checkoutInfo.items,response->{
			                		queryResponse = response;
			                	});
			                	if(queryResponse == null) {
			    					txtSearchCaterer.setText("");
			    					txtSearchCaterer.requestFocus();
			    					return;
			    				}
	    						catererShow(catererDto);
	    						catererDeliveryShow(catererDeliveryDtos.get(0));
	            			}
	            		});
	            	}else {
	            		MessageDialog.show(I18n.t("存在多个带餐用户，请输入详细查询条件"));
	            	}
	            }
			}
			txtSearchDelivery.requestFocus();
			txtSearchDelivery.selectAll();
		});
		
		//刷脸搜索助餐人员信息
		btnCatererFace.addActionListener(e->{
			VoiceTools.speakingText(I18n.t("请对准摄像头"));
			SearchFaceFrame.load(0,catererDto->{
				MemberCatererShowDialog.loadDialog(catererDto,checkoutInfo.items,response->{
            		queryResponse = response;
            	});
            	if(queryResponse == null) {
					txtSearchCaterer.setText("");
					txtSearchCaterer.requestFocus();
					return;
				}
            	catererShow(catererDto);
			},null);
		});
		
		//刷脸搜索带餐员信息
		btnDeliveryFace.addActionListener(e->{
			VoiceTools.speakingText(I18n.t("请对准摄像头"));
			Boolean[] isTrue = new Boolean[] {false};
			SearchFaceFrame.load(1,null,deliveryDto->{
				Integer type = deliveryDto.getType();
				// Only face results of type 0 are treated as a delivery person.
				if(0 == type) {
					if(SystemInfo.isDoubleScreen()) {
            			ThreadPool.execute(()->MemberCatererDeliveryShowFrame.loadFrame("带餐员信息", deliveryDto));
            		}
            		MemberCatererDeliveryShowDialog.loadDialog("带餐员信息", deliveryDto,flag->{
            			isTrue[0] = flag;
            		},catererId->{
            			if(catererId != null) {
            				CatererDto catererDto = MemberCatererSynchronized.catererFind(catererId);
    						MemberCatererShowDialog.loadDialog(catererDto,checkoutInfo.items,response->{
		                		queryResponse = response;
		                	});
		                	if(queryResponse == null) {
		    					txtSearchCaterer.setText("");
		    					txtSearchCaterer.requestFocus();
		    					return;
		    				}
    						catererShow(catererDto);
    						catererDeliveryShow(deliveryDto);
            			}
            		});
            	}else {
            		MessageDialog.show(I18n.t("未查询到带餐员信息"));
            	}
			});
		});
		
		//清除当前选中的会员
		btnMemberClear.addActionListener(e->{
			memberInfo = null;
			changeShowPanel(memberSearchPanel);
			// Zero the member payment ("12") and the "16" entry, drop any coupons, and fall back
			// to cash. This stops no stale member amounts from being checked out.
			checkoutInfo.putPayValue("12", BigDecimal.ZERO);
			btnMemberPay.setText(btnMemberPay.getToolTipText());
			checkoutInfo.putPayValue("16", BigDecimal.ZERO);
			btnCouponClear.doClick();
			isPointCredit = false;
			btnCashPay.doClick();
		});
		
		//清除当前的助餐人员信息
		btnCatererClear.addActionListener(e->{
			catererDto = null;
			totalBtAmount = BigDecimal.ZERO;
			queryResponse = null;
			changeShowPanel(catererSearchPanel);
			// Zero the caterer payment ("7") and reset every payment, since subsidy amounts no
			// longer apply.
			checkoutInfo.putPayValue("7", BigDecimal.ZERO);
			btnCatererPay.setText(btnCatererPay.getToolTipText());
			btnCashPay.doClick();
			clearAllPayment();
		});
		
		//清除当前的带餐员信息
		btnDeliveryClear.addActionListener(e->{
			catererDeliveryDto = null;
			changeShowPanel(deliverySearchPanel);
		});
		//免单/作废订单
		btnCancel.addActionListener(e->{
			ConfirmDialog.SelectBtn selectBtn = ConfirmDialog.selectPrompt(null, I18n.t("您确定免单/作废该订单吗?"), I18n.t("免 单"),I18n.t("作 废"));
			// ONE is the free-of-charge choice; TWO voids the order.
			if(ConfirmDialog.SelectBtn.ONE.equals(selectBtn)){
				if(PermissionCheckDialog.loadDialog(UserThronesEntity::getIsfree)) {
					//免单原因
					Map<String,String> map = new HashMap<>();
					RefuseOrderDialog.loadDialog(reason -> {
						map.put("reason", reason);
					},I18n.t("免单理由"),5);
					String reason = map.get("reason");
					if(Utils.isNotEmpty(reason)) {
						// Reset the checkout, then make the deduction equal the full order total,
						// so the checkout click settles the whole amount as a deduction.
						this.checkoutInfo.initCheckoutInfo();
						this.checkoutInfo.deductionAmount = checkoutInfo.orderTotalAmount;
						this.btnCheckout.doClick();
						if(PermissionCheckDialog.getAuthUserId() != null) {
							if(!Session.getUserId().equals(PermissionCheckDialog.getAuthUserId()))
								checkoutOrder.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
						}
						Common.addOperateLog(1, "订单-免单", orderId
								, String.format(I18n.t("订单流水号【%s】"), checkoutOrder.getOrderCode()), reason);
					}
				}
			}else if(ConfirmDialog.SelectBtn.TWO.equals(selectBtn)) {
				if(PermissionCheckDialog.loadDialog(UserThronesEntity::getIscancel)) {
					//作废理由
					Map<String,Object> map = Utils.getMap("reason", I18n.t("无理由"));
					RefuseOrderDialog.loadDialog(reason -> {
						String remarks = checkoutOrder.getRemarks();
						if(Utils.isNotEmpty(remarks))
							remarks = "作废理由：".concat(reason).concat("-").concat(remarks);
						else
							remarks = "作废理由："+reason;
						map.put("reason", reason);
						if (checkoutInfo.checkoutType == 2) {// 外卖
							OrderAddressEntity orderAddress = GetSqlite.getOrderAddressService().selectByPrimaryKey(checkoutOrder.getId());
							// Delivery orders already accepted (status above 0) can only be voided
							// when the order source is 6. Otherwise the void stops here.
							if(orderAddress.getStatus() > 0 && Integer.valueOf(6).compareTo(checkoutOrder.getOrderSource()) != 0){
								ConfirmDialog.prompt(I18n.t("该外卖(非自营外卖)订单已接单无法作废！请联系买家取消订单。"));
								return ;
							}
							OrderAddressEntity updateAddress = new OrderAddressEntity();
							updateAddress.setOrderId(checkoutOrder.getId());
							updateAddress.setStatus(9);
							GetSqlite.getOrderAddressService().updateByPrimaryKeySelective(updateAddress);
						}
						// The current order is appended to the union list, so the loop below voids
						// it together with any joined orders. The field itself is changed by this.
						if(Utils.isEmpty(unionOrders)) {
							unionOrders = new ArrayList<>();
						}
						unionOrders.add(checkoutOrder);
						// One update object is reused for every order. Only the id changes per
						// iteration; status 9 and the zeroed amounts are shared.
						OrderEntity updateOrder = new OrderEntity();
						updateOrder.setStatus(9);
						Date date = new Date();
						for (OrderEntity o3 : unionOrders) {
							updateOrder.setId(o3.getId());
							updateOrder.setCheckoutTime(date);
							// Statistics time follows the store's business day, not the calendar
							// date.
							updateOrder.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(date));//按营业日计算统计时间
							updateOrder.setTableServiceFee(BigDecimal.ZERO);
							updateOrder.setEmployeeId(Session.getUserId());
							updateOrder.setCashPledge(BigDecimal.ZERO);
							updateOrder.setRealitymoney(BigDecimal.ZERO);
							updateOrder.setSmallchange(BigDecimal.ZERO);
							updateOrder.setRemarks(remarks);
							GetSqlite.getOrderService().updateByPrimaryKey(updateOrder);
							ScanCodeOrder.DineInScanCodeOrder(Session.getShopId(), o3.getTableId());//作废释放桌台
						};
						List<Integer> itemsIds = Utils.toList(orderItems, OrderItemEntity::getId);
						GetSqlite.getOrderItemService().bacthCancelOrder(itemsIds);
						if (checkoutInfo.checkoutType == 0) {
							// Switch on releases the table (0); off leaves it at 5.
							GetSqlite.getShopTableService().changeTableStauts(tableInfo.getId(), switchClearTable.isON() ? 0 : 5);
						}else if (checkoutInfo.checkoutType == 3) {//合台
							GetSqlite.getShopTableService().updateJoinTableAndStatus(tableInfo.getJoinTableId(), switchClearTable.isON() ? 0 : 5);
							JSONArray jsonArray = new JSONArray();
							jsonArray.add(tableInfo.getJoinTableId());
							ScanCodeOrder.pcMergeTable(jsonArray,1);
						}else if (checkoutInfo.checkoutType == 4) {//拆单结账
							// A table whose id equals its join id is the main table of the split.
							if (tableInfo.getId().equals(tableInfo.getJoinTableId())) {//主桌子
								GetSqlite.getShopTableService().changeTableStauts(tableInfo.getId(), switchClearTable.isON() ? 0 : 5);//改成主台可用或者已结账
							} else {//拆开的子桌
								if (switchClearTable.isON()) {// 选择是 -> 删除拆分的桌台
									GetSqlite.getShopTableService().deleted(tableInfo.getId());
									Map<String, Object> params = Utils.getMap("operateStatus", 2);
									params.put("joinTableId", tableInfo.getJoinTableId());// 查询拆单桌台
									List<ShopTableEntity> untionTables = GetSqlite.getShopTableService().selectByParams(params);
					            	Integer mainTable = null;
									// When only one split table remains, the main table is
									// restored to free with join id -999, and the sync call is
									// told so via mainTable = 1.
									if(untionTables.size() == 1) {// 只剩一个桌台时恢复主桌台状态
										ShopTableEntity updateTable = new ShopTableEntity();
										updateTable.setId(tableInfo.getJoinTableId());//主桌
										updateTable.setOperateStatus(0);
										updateTable.setJoinTableId(-999);
										GetSqlite.getShopTableService().updateByPrimaryKey(updateTable);
										mainTable = 1;
									}
									ScanCodeOrder.pcBreakUpTable(tableInfo.getJoinTableId(), tableInfo.getTitle(), 1, mainTable);// 同步小程序 然后释放
								} else {//如果是不释放拆单桌台，并主台不改变
									// Without release only this split table changes to 5; the main
									// table is untouched.
									GetSqlite.getShopTableService().changeTableStauts(tableInfo.getId(), 5);
								}
							}
						}
						
						//打印作废单
						if (Utils.isNotEmpty(orderItems)) {
							//出品状态小于6的菜品
							List<OrderItemEntity> cancelOrderItem = new ArrayList<>();
							for (OrderItemEntity orderItem : orderItems) {
								Integer canteenStatus = orderItem.getCanteenStatus();
								// Only items whose kitchen status is below 6 go on the void slip.
								if (canteenStatus < 6) {
									cancelOrderItem.add(orderItem);
								}
							}
							if (Utils.isNotEmpty(cancelOrderItem)) {
								// The kitchen void slip is printed only for dine-in checkouts.
								if (checkoutInfo.checkoutType == 0) {
									Print.printKitchen("作废单", tableInfo.getTitle(), checkoutOrder, cancelOrderItem);// 打印已选菜品
								}
							}
						}
						Common.addOperateLog(1, "订单-作废", orderId
								, String.format(I18n.t("订单流水号【%s】"), checkoutOrder.getOrderCode()), String.valueOf(map.get("reason")));
						dispose();
						fun.call();
					}, I18n.t("作废理由"),1);
				}
			}
		});
		
		//免单
		btnDeductionPay.addActionListener(e->{
			if(ConfirmDialog.show(I18n.t("你确定要将该笔订单免单！"))) {
				if(PermissionCheckDialog.loadDialog(UserThronesEntity::getIsfree)) {
					this.checkoutInfo.initCheckoutInfo();
					this.checkoutInfo.deductionAmount = checkoutInfo.orderTotalAmount;
					this.btnCheckout.doClick();
					if(PermissionCheckDialog.getAuthUserId() != null) {
						if(!Session.getUserId().equals(PermissionCheckDialog.getAuthUserId()))
							checkoutOrder.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
					}
					Common.addOperateLog(1, "订单-免单", orderId
							, String.format(I18n.t("订单流水号【%s】"), checkoutOrder.getOrderCode()));
				}
			}
		});
		
		//挂账并结算
		btnArrearsPay.addActionListener(e->OrderArrearsDialog.loadDialog(companyId->{
			// Arrears replaces every other payment. The payment list is cleared and recalculated,
			// then a single method-11 record covers the full amount due for the chosen company.
			this.checkoutInfo.payMethods.clear();
			this.checkoutInfo.calc();
			this.checkoutInfo.companyId = companyId;
			PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
			paymentRecord.setPaymentMethod(11);
			paymentRecord.setPaymentAmount(checkoutInfo.shouldAmount);
			paymentRecord.setPartyId(checkoutInfo.companyId);
			paymentRecord.setIsScanPay(0);
			this.checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
			this.btnCheckout.doClick();
		}));
		
		//监听金额输入
		txtPayAmount.getDocument().addDocumentListener(new PaymentDocumentListener());
		//监听客户出示的付款码
		txtPayAmount.addActionListener(e->{
			JTextField source = (JTextField) e.getSource();
			String payAmount = source.getText();
			//判断是否为现金或付款码
			int checkResult = Common.checkPaycode(payAmount);
			// -2 means the input is cash, so check out directly. -1 is an invalid code and is
			// ignored. Other results are payment codes.
			switch(checkResult){
				case -2:
					this.btnCheckout.doClick();
					break;
				case -1:break;//无效支付码不做任何操作
				default:
					//付款码不是金额：金额框改回剩余应付，扫码时记成的金额去掉
					String selectPayCode = payButtonAction.getSelected().getName();
					txtPayAmount.setText(checkoutInfo.getSurplusPayAmount(selectPayCode).toString());
					checkoutInfo.putPayValue(selectPayCode, BigDecimal.ZERO);
					//扫呗支付、微信、支付宝
					StoreSettingDto storeSetting = Session.getStoreSetting();
					// Saobei takes precedence for any code when enabled. Otherwise WeChat needs
					// result 0 and Alipay result 2; any other combination does nothing.
					if (storeSetting.isOpenSaobeiPay()) {
						//扫呗支付
						saobeiPaymentHandle(payAmount);
					}else if(Session.getStoreSetting().isOpenWechatPay() && checkResult == 0){
						//微信支付
						wechatPaymentHandle(payAmount);
					}else if(Session.getStoreSetting().isOpenAliPay() && checkResult == 2){
						//支付宝支付
						aliPaymentHandle(payAmount);
					}
					break;
			}
		});
		
		//结账
		btnCheckout.addActionListener(checkoutAction);
		//预结账
		btnReadyOrder.addActionListener(preOrderAction);
		
		//查询或选择优惠券
		btnCouponSearch.addActionListener(e->{
			String text = txtSearchCoupon.getText();
			// The field is cleared before branching; the captured text is still passed on to the
			// dialog or coupon lookup.
			txtSearchCoupon.setText("");//清空输入框
			//优惠券的使用方式(大于0:弹窗选择,否则:扫码使用)
			if(Utils.greaterZero(couponConfig)) {
				// Without a member, 0 is passed as the member id.
				Integer memberId = memberInfo != null ? memberInfo.getMemberId() : 0;
				// The dialog previews on a copy of the lines, so 取消 leaves the window's own lines as they were.
				MemberCouponDialog.loadDialog(memberId,getOrderAmount(),Utils.deepCopy(checkoutInfo.items), sumFullDiscountAmount(),selectedList,couponList->{
					// The selection is replaced, not merged. Coupon amounts, item prices and
					// payments are then recomputed in that order.
					selectedList.clear();
					selectedList.addAll(couponList);
					checkoutInfo.handleWechatCoupon();
					checkoutInfo.handleOrderItem(orderItems);
					checkoutInfo.calcCouponAmount();
					clearAllPayment();
				},this,text);
			}else {
				if(Utils.isEmpty(text))
					return;
				//扫码查询微信券
				BaseDto couponResult = WechatCouponSynchronized.findWechatCoupon(text);
				if(couponResult.isSuccess()) {
					WechatCouponUserDto wechatCouponUser = couponResult.getObject(WechatCouponUserDto.class);
					// A coupon failing the check (negative code) is reported and not applied.
					CheckoutCouponResult checkResult = checkCoupon(wechatCouponUser);
					if(checkResult.getCode() < 0) {
						MessageDialog.show(checkResult.getMessage());
						return;
					}
					// Scan mode holds at most one coupon; a new scan replaces the previous one.
					userCoupons.clear();
					userCoupons.add(wechatCouponUser);
					checkoutInfo.handleWechatCoupon();
					checkoutInfo.handleOrderItem(orderItems);
					checkoutInfo.calcCouponAmount();
					setLblCouponInfo(wechatCouponUser);
					changeShowPanel(couponInfoPanel);
					clearAllPayment();
				}else {
					MessageDialog.show(couponResult.getMsgString());
				}
			}
		});
		txtSearchCoupon.addActionListener(e->btnCouponSearch.doClick());
		//手动使用时可清除
		btnCouponClear.addActionListener(e->{
			txtSearchCoupon.setText("");
			changeShowPanel(couponSearchPanel);
			userCoupons.clear();
			checkoutInfo.clearCoupons();
			checkoutInfo.handleOrderItem(orderItems);
			updateOrderPanelInfo();
		});
		//手动选择优惠券时可清除
		btnCouponClear2.addActionListener(e->{
			selectedList.clear();
			checkoutInfo.handleWechatCoupon();
			checkoutInfo.handleOrderItem(orderItems);
			checkoutInfo.calcCouponAmount();
			clearAllPayment();
		});
		
		//上一个图标
		btnPrev.addActionListener(e->{
			JScrollBar scrollBar = scrollCouponButtonPane.getHorizontalScrollBar();
			// Scrolls by one visible panel width; JScrollBar keeps the value within its range.
			if(scrollBar != null)
				scrollBar.setValue(scrollBar.getValue() - couponsButtonPanel.getWidth());
		});
		//下一个图标
		btnNext.addActionListener(e->{
			JScrollBar scrollBar = scrollCouponButtonPane.getHorizontalScrollBar();
			if(scrollBar != null)
				scrollBar.setValue(scrollBar.getValue() + couponsButtonPanel.getWidth());
		});
		

		switchPrintOrder.addSwitchListener(new SwitchListener() {

			@Override
			public void on(ActionEvent e) {
				isPrint = true;			}

			@Override
			public void off(ActionEvent e) {
				isPrint = false;
			}
		});
		switchClearTable.addSwitchListener(new SwitchListener() {

			@Override
			public void on(ActionEvent e) {
				isClearTable = true;			}

			@Override
			public void off(ActionEvent e) {
				isClearTable = false;
			}
		});
	}

    public void bindHotKey() {
        Common.bindHotKey2(btnCashPay, "Checkout-cash");
        Common.bindHotKey2(btnScanPay, "Checkout-scan");
        Common.bindHotKey2(btnUnionPay, "Checkout-union");
        Common.bindHotKey2(btnAiliPay, "Checkout-aliPay");
        Common.bindHotKey2(btnWechatPay, "Checkout-weChatPay");
        Common.bindHotKey2(btnOtherPay, "Checkout-other");
        Common.bindHotKey2(btnArrearsPay, "Checkout-arrears");
        Common.bindHotKey2(btnFacePay, "Checkout-free");
        Common.bindHotKey2(btnCancel, "Checkout-viewOrder");
        Common.bindHotKey(btnCheckout, "Checkout-checkout", Session.getHotKey("Checkout-checkout"), new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                //不是焦点在收款框的时候不触发
                if (!txtPayAmount.isFocusOwner()) return;
                // 1001 is ActionEvent.ACTION_PERFORMED. The checkout hotkey reuses the checkout
                // button's listener as if the button had been clicked.
                ActionEvent event = new ActionEvent(btnCheckout, 1001, e.getActionCommand());
                checkoutAction.actionPerformed(event);
            }
        });
        // Tooltips repeat each button's text, which keeps it readable when the label is cut off.
        btnCashPay.setToolTipText(btnCashPay.getText());
        btnMemberPay.setToolTipText(btnMemberPay.getText());
        btnCatererPay.setToolTipText(btnCatererPay.getText());
        btnScanPay.setToolTipText(btnScanPay.getText());
        btnUnionPay.setToolTipText(btnUnionPay.getText());
        btnAiliPay.setToolTipText(btnAiliPay.getText());
        btnWechatPay.setToolTipText(btnWechatPay.getText());
        btnOtherPay.setToolTipText(btnOtherPay.getText());
        btnDeductionPay.setToolTipText(btnDeductionPay.getText());
        btnFacePay.setToolTipText(btnFacePay.getText());

        Common.bindHotKey(lblManualDiscountValue, "Checkout-manualDiscount", Session.getHotKey("Checkout-manualDiscount"), new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A synthetic press is passed straight to the label's listener, so the hotkey
                // opens the same manual discount flow as clicking the label.
                MouseEvent mouseEvent = new MouseEvent(lblManualDiscountValue, 0, 0L, 0, 0, 0, 0, true);
                manualDiscountListener.mousePressed(mouseEvent);
            }
        });

        Common.bindHotKey(lblManualRebateValue, "Checkout-manualRebate", Session.getHotKey("Checkout-manualRebate"), new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Same as the manual discount hotkey: the manual rebate listener handles a
                // synthetic press on its label.
                MouseEvent mouseEvent = new MouseEvent(lblManualRebateValue, 0, 0L, 0, 0, 0, 0, true);
                manualRebateListener.mousePressed(mouseEvent);
            }
        });

        Common.bindHotKey(txtSearchMember, "Checkout-searchMember", Session.getHotKey("Checkout-searchMember"), new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Focus moves only when the field is visible and not already focused, so pressing
                // the hotkey again does nothing.
                if(txtSearchMember.isVisible() && !txtSearchMember.isFocusOwner())
                    txtSearchMember.requestFocusInWindow();
            }
        });

    }

    /**
     * 更新页面桌台，金额信息等
     */
    private void updateOrderPanelInfo() {
        // This branch runs only with a caterer, a positive shouldAmount and a query response.
        // Records are put under their method code string, so each refresh replaces them instead of
        // adding duplicates.
        if (catererDto != null && checkoutInfo.shouldAmount.compareTo(BigDecimal.ZERO) > 0) {
            if (queryResponse != null) {
                BigDecimal orgbt = queryResponse.getOrgbt();
                BigDecimal jdbt = queryResponse.getJdbt();
                BigDecimal sqbt = queryResponse.getSqbt();
                BigDecimal qtbt = queryResponse.getQtbt();
                BigDecimal qxbt = queryResponse.getQxbt();

                // totalBtAmount sums all five amounts, while the payment records split them: orgbt
                // goes under 17, jdbt + sqbt + qxbt under 18, and qtbt under 19.
                totalBtAmount = orgbt.add(jdbt).add(sqbt).add(qtbt).add(qxbt);

                if (orgbt.compareTo(BigDecimal.ZERO) == 1) {
                }

                // Within this branch, records 17 and 18 are put even when their amount is zero,
                // but record 19 is put only when qtbt is above zero.
                PaymentRecordEntity orgRecord = new PaymentRecordEntity();
                orgRecord.setIsScanPay(0);
                orgRecord.setPaymentAmount(orgbt);
                orgRecord.setPaymentMethod(Utils.parseInteger("17"));
                orgRecord.setUnionJsonObj(JSON.toJSONString(queryResponse));
                checkoutInfo.payMethods.put(orgRecord.getPaymentMethod().toString(), orgRecord);

                BigDecimal totalBt = jdbt.add(sqbt).add(qxbt);
                if (totalBt.compareTo(BigDecimal.ZERO) == 1) {
                }

                PaymentRecordEntity catererRecord = new PaymentRecordEntity();
                catererRecord.setIsScanPay(0);
                catererRecord.setPaymentAmount(totalBt);
                catererRecord.setPaymentMethod(Utils.parseInteger("18"));
                catererRecord.setUnionJsonObj(JSON.toJSONString(queryResponse));
                checkoutInfo.payMethods.put(catererRecord.getPaymentMethod().toString(), catererRecord);

                if(qtbt.compareTo(BigDecimal.ZERO) == 1){
                    PaymentRecordEntity abcRecord = new PaymentRecordEntity();
                    abcRecord.setIsScanPay(0);
                    abcRecord.setPaymentAmount(qtbt);
                    abcRecord.setPaymentMethod(Utils.parseInteger("19"));
                    abcRecord.setUnionJsonObj(JSON.toJSONString(queryResponse));
                    checkoutInfo.payMethods.put(abcRecord.getPaymentMethod().toString(), abcRecord);
                }

            }
        }

        //满减表更新
        checkoutInfo.fullReductionAmount = BigDecimal.ZERO;
        checkoutInfo.fullReductionName = "";
        checkoutInfo.calc();
        // With no full reduction tiers, the amounts from the first calc stand.
        if (fullDiscountMap.keySet().size() > 0) {
            // The threshold is tested against the amount with the coupon added back, so a coupon
            // does not push the order under a tier it reached before the coupon.
            BigDecimal shouldMoney = checkoutInfo.shouldAmount.add(Utils.initValue(checkoutInfo.couponAmount));
            // When a coupon is applied, a tier also needs the shouldAmount left to cover that
            // tier's own discount. Example: tiers 100 → 10 and 200 → 30, shouldAmount 190, coupon
            // 15: shouldMoney is 205, both thresholds pass, and 190 ≥ 30, so the 200 tier
            // qualifies.
            List<BigDecimal> collect = Utils.greaterZero(checkoutInfo.couponAmount) ? fullDiscountMap.keySet().stream().filter(b -> shouldMoney.compareTo(b) >= 0 && checkoutInfo.shouldAmount.compareTo(fullDiscountMap.get(b).getDiscountAmount()) >= 0).collect(Collectors.toList())
                    : fullDiscountMap.keySet().stream().filter(b -> shouldMoney.compareTo(b) >= 0).collect(Collectors.toList());
            if (Utils.isNotEmpty(collect)) {
                // Only one tier applies: the largest threshold that qualifies.
                BigDecimal max = Collections.max(collect);
                FullReductionPromotionEntity fullReductionPromotionEntity = fullDiscountMap.get(max);
                checkoutInfo.fullReductionAmount = fullReductionPromotionEntity.getDiscountAmount();
                checkoutInfo.fullReductionName = fullReductionPromotionEntity.getPromotionName();
                // Recalculate so the chosen reduction is reflected in shouldAmount, changeAmount
                // and realPayAmount.
                checkoutInfo.calc();
            }
        }
        StringBuffer discountInfoStr = new StringBuffer("<html><table style=\"padding:3px\">");
        discountInfoStr.append(String.format(I18n.t("<tr style=\"font-size:10px;\">" +
                "<td style=\"width:150px\">菜品总金额:</td><td>%s</td></tr>"), checkoutInfo.orderTotalAmount));
        // Each discount row is shown only when non-zero. A positive amount is prefixed with "- ",
        // and a negative one is shown as its absolute value with no sign.
        if (Utils.notToZero(checkoutInfo.salesPromotionAmount)) {
            discountInfoStr.append(String.format(I18n.t("<tr>" +
                            "<td style=\"width:150px\">菜品促销优惠:</td><td style=\"color:blue;\">%s</td></tr>"),
                    Utils.greaterZero(checkoutInfo.salesPromotionAmount)
                            ? "- " + checkoutInfo.salesPromotionAmount : checkoutInfo.salesPromotionAmount.abs()));
        }
        if (Utils.notToZero(checkoutInfo.manualFoodRebateAmount)) {
            discountInfoStr.append(String.format(I18n.t("<tr>" +
                            "<td style=\"width:150px\">菜品销售优惠:</td><td style=\"color:blue;\">%s</td></tr>"),
                    Utils.greaterZero(checkoutInfo.manualFoodRebateAmount)
                            ? "- " + checkoutInfo.manualFoodRebateAmount : checkoutInfo.manualFoodRebateAmount.abs()));
        }
        if (Utils.notToZero(checkoutInfo.manualDiscountAmount)) {
            discountInfoStr.append(String.format(I18n.t("<tr>" +
                            "<td style=\"width:150px\">手动优惠:</td><td>%s</td></tr>"),
                    Utils.greaterZero(checkoutInfo.manualDiscountAmount)
                            ? "- " + checkoutInfo.manualDiscountAmount : checkoutInfo.manualDiscountAmount.abs()));
        }
        if (Utils.notToZero(checkoutInfo.manualRebateAmount)) {
            discountInfoStr.append(String.format(I18n.t("<tr>" +
                            "<td style=\"width:150px\">手动折扣:</td><td>%s</td></tr>"),
                    Utils.greaterZero(checkoutInfo.manualRebateAmount)
                            ? "- " + checkoutInfo.manualRebateAmount : checkoutInfo.manualRebateAmount.abs()));
        }
        if (Utils.notToZero(checkoutInfo.memberDiscountAmount)) {
            discountInfoStr.append(String.format(I18n.t("<tr>" +
                            "<td style=\"width:150px\">会员优惠:</td><td style=\"color:green;\">%s</td></tr>"),
                    Utils.greaterZero(checkoutInfo.memberDiscountAmount)
                            ? "- " + checkoutInfo.memberDiscountAmount : checkoutInfo.memberDiscountAmount.abs()));
        }
        if (Utils.notToZero(checkoutInfo.catererLevelAmount)) {
            discountInfoStr.append(String.format("<tr>" +
                            "<td style=\"width:150px\">助餐等级优惠::</td><td style=\"color:green;\">%s</td></tr>",
                    Utils.greaterZero(checkoutInfo.catererLevelAmount)
                            ? "- " + checkoutInfo.catererLevelAmount : checkoutInfo.catererLevelAmount.abs()));
        }
        if (Utils.notToZero(checkoutInfo.couponDiscountAmount)) {
            discountInfoStr.append(String.format(I18n.t("<tr>" +
                            "<td style=\"width:150px\">优惠券:</td><td style=\"color:magenta;\">%s</td></tr>"),
                    Utils.greaterZero(checkoutInfo.couponDiscountAmount)
                            ? "- " + checkoutInfo.couponDiscountAmount : checkoutInfo.couponDiscountAmount.abs()));
        }
        // Hide the coupon value and its clear button first, so they disappear on a refresh once
        // couponAmount is no longer above zero.
        lblCouponAmountValue.setVisible(false);
        btnCouponClear2.setVisible(false);
        if (Utils.greaterZero(checkoutInfo.couponAmount)) {
            lblCouponAmountValue.setVisible(true);
            lblCouponAmountValue.setText(checkoutInfo.couponAmount.toString());
            btnCouponClear2.setVisible(true);
        }
        // "%%" prints a literal percent sign after the table's service fee rate.
        if (Utils.notToZero(checkoutInfo.tableServiceFee)) {
            discountInfoStr.append(String.format(I18n.t("<tr>" +
                            "<td style=\"width:150px\">桌台服务费(%s%%):</td><td>%s</td></tr>"),
                    Utils.toString(tableInfo.getServiceFee().doubleValue()),
                    checkoutInfo.tableServiceFee));
        }
        if (Utils.notToZero(checkoutInfo.wipeZeroAmount)) {
            // For a negative amount, w - w - w equals -w, so -0.3 is shown as "+ 0.3".
            String removeAmountText = Utils.greaterZero(checkoutInfo.wipeZeroAmount)
                    ? "- " + checkoutInfo.wipeZeroAmount
                    : "+ " + checkoutInfo.wipeZeroAmount.subtract(checkoutInfo.wipeZeroAmount).subtract(checkoutInfo.wipeZeroAmount);
            discountInfoStr.append(String.format(I18n.t("<tr>" +
                            "<td style=\"width:150px\">抹零:</td><td>%s</td></tr>"),
                    removeAmountText));
        }
        if (Utils.notToZero(checkoutInfo.fullReductionAmount)) {
            discountInfoStr.append(String.format("<tr>" +
                            "<td style=\"width:150px\">%s:</td><td>- %s</td></tr>",
                    checkoutInfo.fullReductionName,
                    checkoutInfo.fullReductionAmount));
        }

        discountInfoStr.append(String.format(I18n.t("<tr style=\"font-size:11px;font-weight:bold;\">" +
                "<td style=\"width:150px\">应付金额:</td><td style=\"color:orange;\">%s</td></tr>"), checkoutInfo.shouldAmount));
        discountInfoStr.append("</table></html>");
        lblDiscountInfo.setText(discountInfoStr.toString());
        lblChangeAmount.setText(String.format(I18n.t("<html>" +
                "<div>找零&nbsp;<span style=\"color:orange;font-weight:bold\">%s</span><div></html>"),
                Utils.toString(checkoutInfo.changeAmount)));
        lblRealAmount.setText(String.valueOf(checkoutInfo.realPayAmount));
        lblShouldPayAmount.setText(String.valueOf(checkoutInfo.shouldAmount));

        StringBuilder paymentTextHtml = new StringBuilder("<html><div>");
        // Both columns start with the same "<html><div>" prefix, so their rows line up one for
        // one.
        StringBuilder paymentValueHtml = new StringBuilder(paymentTextHtml.toString());
        // First pass: one row per payment method in the text and value columns. Codes 17, 18 and
        // 19 are skipped here so that they appear after every other method.
        for (PaymentRecordEntity entity : checkoutInfo.payMethods.values()) {
            // Code 9 shows its name with the exchange rate and the exchange amount instead of
            // paymentAmount.
            if (entity.getPaymentMethod().equals(9)) {
                paymentTextHtml.append("<p style=\"padding-bottom:1px\">").append(String.format(I18n.t("%s(汇率:%s)"),
                        entity.getOtherMethodName(),
                        entity.getMethodExchange().stripTrailingZeros().toPlainString())).append("</p>");
                paymentValueHtml.append("<p style=\"padding-bottom:1px\">").append(entity.getMethodExchangeAmount()).append("</p>");
                continue;
            }
            if (entity.getPaymentMethod().equals(15)) {//定金抵扣
                paymentTextHtml.append("<p style=\"padding-bottom:1px\">").append(String.format(I18n.t("押金(%s)"), entity.getOtherMethodName())).append("</p>");
                paymentValueHtml.append("<p style=\"padding-bottom:1px\">").append(entity.getPaymentAmount()).append("</p>");
                continue;
            }
            // Code 16 shows the points count in the label and the paid amount in the value column.
            if (entity.getPaymentMethod().equals(Utils.parseInteger("16"))) {//积分
                paymentTextHtml.append("<p style=\"padding-bottom:1px\">").append(String.format(I18n.t("%s(积分:%s)"), Common.PAY_MOTHOD_TEXT.get(entity.getPaymentMethod()), entity.getMethodExchangeAmount().stripTrailingZeros().toPlainString())).append("</p>");
                paymentValueHtml.append("<p style=\"padding-bottom:1px\">").append(entity.getPaymentAmount()).append("</p>");
                continue;
            }

            // Code -1 uses its own custom name instead of the shared method text.
            if (entity.getPaymentMethod().equals(Utils.parseInteger("-1"))) {
                paymentTextHtml.append("<p style=\"padding-bottom:1px\">").append(entity.getOtherMethodName()).append("</p>");
                paymentValueHtml.append("<p style=\"padding-bottom:1px\">").append(entity.getPaymentAmount()).append("</p>");
                continue;
            }
            if (entity.getPaymentMethod().equals(Utils.parseInteger("17"))) {
                continue;
            }
            if (entity.getPaymentMethod().equals(Utils.parseInteger("18"))) {
                continue;
            }

            if(entity.getPaymentMethod().equals(Utils.parseInteger("19"))){
                continue;
            }

            paymentTextHtml.append("<p style=\"padding-bottom:1px\">").append(Common.PAY_MOTHOD_TEXT.get(entity.getPaymentMethod())).append("</p>");
            paymentValueHtml.append("<p style=\"padding-bottom:1px\">").append(entity.getPaymentAmount()).append("</p>");
        }

        // Second pass adds codes 17, 18 and 19 as small "name:amount" lines. Codes 17 and 19 go
        // into the text column and 18 into the value column, so these lines do not pair up as
        // rows.
        for (PaymentRecordEntity entity : checkoutInfo.payMethods.values()) {
            if (entity.getPaymentMethod().equals(Utils.parseInteger("17"))) {
                paymentTextHtml.append("<p style=\"padding-bottom:0;font-size:10px\">").append(Common.PAY_MOTHOD_TEXT.get(entity.getPaymentMethod()) + ":" + entity.getPaymentAmount()).append("</p>");
                continue;
            }
            if (entity.getPaymentMethod().equals(Utils.parseInteger("18"))) {
                paymentValueHtml.append("<p style=\"padding-bottom:0;font-size:10px\">").append(Common.PAY_MOTHOD_TEXT.get(entity.getPaymentMethod()) + ":" + entity.getPaymentAmount()).append("</p>");
                continue;
            }
            if(entity.getPaymentMethod().equals(Utils.parseInteger("19"))){
                paymentTextHtml.append("<p style=\"padding-bottom:0;font-size:10px\">").append(Common.PAY_MOTHOD_TEXT.get(entity.getPaymentMethod()) + ":" + entity.getPaymentAmount()).append("</p>");
            }
        }
        lblPayMethodsText.setText(paymentTextHtml.toString());
        lblPayMethodsValue.setText(paymentValueHtml.toString());
        // Refresh the detail table after the labels, once all amounts are recalculated.
        detailTable.search();
    }

    public String getKey(OrderItemEntity entity) {
        Integer foodId = entity.getFoodId();
        Integer foodSizeId = entity.getFoodSizeId();
        // The underscore position keeps food keys and size keys apart. Food 12 with size 12 gives
        // "12_", size 5 gives "_5", and size null or 0 gives "12_".
        if (foodId.equals(foodSizeId)) {
            return entity.getFoodId() + "_";
        }
        return entity.getFoodSizeId() != null && entity.getFoodSizeId() != 0 ? "_" + entity.getFoodSizeId() : entity.getFoodId() + "_";
    }

    /**
     * 将折扣改为类型 8，并按现价或原价重新计算折扣金额
     */
    public void discountHandle(DiscountObjDto d, BigDecimal originalPrice, BigDecimal price) {
        BigDecimal totalAmount = null;
        switch (d.getType()) {
            // This truncates rather than rounds, so 3 × 4.999 = 14.997 becomes 14.99.
            case 0, 20 -> totalAmount = d.getQuantity().multiply(price).setScale(2, RoundingMode.DOWN);
            // This reads the old total before line 48 overwrites it. The new total is the full
            // original-price amount minus the previous discount, e.g. 2 × 10.00 − 3.00 = 17.00.
            case 2, 3, 4, 5, 6 -> totalAmount = d.getQuantity().multiply(originalPrice).subtract(d.getTotalAmount());
            default -> {
            }
        }
        // Any type other than 0, 20 and 2–6 still becomes type 8, but its total is set to null.
        d.setType(8);
        d.setTotalAmount(totalAmount);
    }

    /**
     * 计算销售员佣金
     */
    public List<EmployeeCommissionEntity> calcEmployeeCommission(Map<Integer, List<DiscountObjDto>> finalDiscountObjVal, Date nowDate) {
        List<EmployeeCommissionEntity> employeeCommissions = new ArrayList<>();
        // Keys are order item ids. Only items whose salesperson id is above zero are kept, so
        // items without one never get a commission record.
        Map<Integer, Integer> orderIdMap = new HashMap<>();
        for (OrderItemEntity orderItem : orderItems) {
            if (orderItem.getSalesmanId() != null && orderItem.getSalesmanId().compareTo(Utils.ZERO) > 0) {
                orderIdMap.put(orderItem.getId(), orderItem.getSalesmanId());
            }
        }
        Map<String, Object> params = new HashMap<>();
        List<Integer> itemFoodIds = Utils.toList(orderItems, OrderItemEntity::getFoodId);
        params.put("foodIds", itemFoodIds);
        params.put("commissionFood", "commissionFood");
        // 查询有佣金的菜品
        List<FoodDto> foods = GetSqlite.getFoodService().selectByParams(params);
        // 固定金额佣金菜品
        Map<Integer, BigDecimal> deductFood = foods.stream().filter(f -> Utils.greaterZero(f.getDeduct())).collect(Collectors.toMap(FoodEntity::getId, FoodEntity::getDeduct, (o, o2) -> o));
        // 比例佣金菜品
        Map<Integer, BigDecimal> ratioFood = foods.stream().filter(f -> Utils.greaterZero(f.getRatio())).collect(Collectors.toMap(FoodEntity::getId, f -> BigDecimal.valueOf(f.getRatio().doubleValue()), (o, o2) -> o));
        // With no commission foods the result is an empty list.
        if (foods.size() > 0) {
            List<Integer> foodIds = Utils.toList(foods, FoodEntity::getId);
            // 过滤后的明细再去创建佣金数据
            orderItems.stream().filter(i -> Utils.greaterZero(i.getCalcFreeNum()) && foodIds.contains(i.getFoodId()))
                    .forEach(i -> {
                        boolean isRatio = ratioFood.containsKey(i.getFoodId());
                        boolean isDeduct = deductFood.containsKey(i.getFoodId());

                        // Discounts passed in take precedence. The item's stored discount string
                        // is read only when this map has nothing for the item.
                        List<DiscountObjDto> discountObjs = finalDiscountObjVal.get(i.getId());
                        // 如果明细中没有折扣信息，直接计算明细的佣金情况，如果明细中存在明细就算明细的就是了，就可以不处理折扣了
                        if (Utils.isEmpty(discountObjs)
                                && Utils.isEmpty(i.getDiscountObj())
                                && isRatio
                                && orderIdMap.get(i.getId()) != null) {

                            // A food with both a ratio and a fixed amount gets a ratio commission
                            // here. In the discount path below it gets a fixed one instead.
                            EmployeeCommissionEntity commission = createCommission(
                                    1,
                                    ratioFood.get(i.getFoodId()),
                                    i.getCalcFreeNum(),
                                    i.getAmount(),
                                    i.getId(),
                                    nowDate,
                                    orderIdMap.get(i.getId()));

                            employeeCommissions.add(commission);
                            // Returning from the lambda only moves on to the next item.
                            return;
                        } else if (Utils.isEmpty(discountObjs)
                                && Utils.isEmpty(i.getDiscountObj())
                                && isDeduct && orderIdMap.get(i.getId()) != null) {
                            EmployeeCommissionEntity commission = createCommission(
                                    0,
                                    deductFood.get(i.getFoodId()),
                                    i.getCalcFreeNum(),
                                    i.getAmount(),
                                    i.getId(),
                                    nowDate,
                                    orderIdMap.get(i.getId()));

                            employeeCommissions.add(commission);
                            return;
                        }
                        // 如果明细中有折扣信息，则用明细的来计算数量及实际销售额
                        if (Utils.isEmpty(discountObjs) && Utils.isNotEmpty(i.getDiscountObj())) {
                            String discountObjCopy = i.getDiscountObj();
                            // The stored discount may be a single JSON object rather than an
                            // array. Wrapping it in brackets lets parseArray read both forms.
                            if (discountObjCopy.startsWith("{")) {
                                discountObjCopy = String.format("[%s]", discountObjCopy);
                            }
                            discountObjs = JSON.parseArray(discountObjCopy, DiscountObjDto.class);
                        }

                        // Items without a salesperson and without discount data end here.
                        if (Utils.isEmpty(discountObjs)) {
                            return;
                        }
                        BigDecimal effectiveQuantity = i.getCalcFreeNum();
                        for (DiscountObjDto d : discountObjs) {
                            // Once discounts apply, only the quantities listed in type 0 and 2–6
                            // entries earn commission. Other entries add nothing.
                            switch (d.getType()) {
                                case 0 -> {
                                    int type = isDeduct ? 0 : 1;
                                    BigDecimal typeValue = isDeduct ? deductFood.get(i.getFoodId()) : ratioFood.get(i.getFoodId());
                                    // 菜品销售额
                                    BigDecimal salesAmount = isDeduct ? i.getPrice().add(i.getAddCost()).multiply(d.getQuantity())
                                            : i.getPrice().add(i.getAddCost()).multiply(d.getQuantity()).subtract(d.getTotalAmount());
                                    if (orderIdMap.get(i.getId()) != null) {
                                        EmployeeCommissionEntity commission = createCommission(
                                                type,
                                                typeValue,
                                                d.getQuantity(),
                                                salesAmount.setScale(2, RoundingMode.DOWN),
                                                i.getId(),
                                                nowDate,
                                                orderIdMap.get(i.getId()));
                                        employeeCommissions.add(commission);
                                    }
                                    effectiveQuantity = effectiveQuantity.subtract(d.getQuantity());
                                }
                                case 2, 3, 4, 5, 6 -> {
                                    int type = isDeduct ? 0 : 1;
                                    BigDecimal typeValue = isDeduct ? deductFood.get(i.getFoodId()) : ratioFood.get(i.getFoodId());
                                    // 实际金额需要算出来，和有整单立减/折一样
                                    if (orderIdMap.get(i.getId()) != null) {
                                        EmployeeCommissionEntity commission = createCommission(
                                                type,
                                                typeValue,
                                                d.getQuantity(),
                                                // 支付金额
                                                i.getOriginalPrice().add(i.getAddCost()).multiply(d.getQuantity()).subtract(d.getTotalAmount()).setScale(2, RoundingMode.DOWN),
                                                i.getId(),
                                                nowDate,
                                                orderIdMap.get(i.getId()));
                                        employeeCommissions.add(commission);
                                    }
                                    effectiveQuantity = effectiveQuantity.subtract(d.getQuantity());
                                }
                                default -> {
                                }
                            }
                        }
                    });
        }
        return employeeCommissions;
    }

    public EmployeeCommissionEntity createCommission(int type,
                                                     BigDecimal typeValue,
                                                     BigDecimal quantity,
                                                     BigDecimal amount,
                                                     Integer itemId, Date date, Integer salesmanId) {
        EmployeeCommissionEntity commission = new EmployeeCommissionEntity();
        commission.setType(type);
        commission.setEmployeeId(salesmanId);
        commission.setSalesAmount(amount);
        commission.setSalesQuantity(quantity);
        commission.setOrderItemId(itemId);
        // The order id comes from this dialog, not from the item. Time, merchant and shop come
        // from the session.
        commission.setOrderId(this.orderId);
        commission.setCreateTime(date);
        commission.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(date));
        commission.setMerchantId(Session.getMerchantId());
        commission.setShopId(Session.getShopId());
        // A fixed commission is quantity × amount, e.g. 3 × 1.50 = 4.50. Otherwise it is a ratio
        // of the sales amount. Both are truncated to two decimals.
        if (type == 0) {
            commission.setFixedCommission(typeValue);
            commission.setCommissionAmount(commission.getSalesQuantity().multiply(commission.getFixedCommission()).setScale(2, RoundingMode.DOWN));
        } else {
            commission.setRatioCommission(typeValue);
            commission.setCommissionAmount(commission.getSalesAmount().multiply(commission.getRatioCommission().divide(Utils.HUNDRED)).setScale(2, RoundingMode.DOWN));
        }
        return commission;
    }

	/**
	 * 聚合支付
	 * @param payCode 支付二维码
	 */
	private void saobeiPaymentHandle(String payCode){
		// The field holds the amount still due. A negative value means money goes back to the
		// customer.
		BigDecimal surplusPayAmount = Utils.parseBigDecimal(txtPayAmount.getText());

		// Caterer mode skips the scanPay setting and every branch below.
		if (ConfigProperties.checkCatererModel()){
			catererPaymentHandle(surplusPayAmount);
			return;
		}

		// equals on the constant does not fail on a null setting. A null setting matches none of
		// the provider branches and reaches only the last one.
		if(Integer.valueOf(-1).equals(Session.getStoreSetting().getScanPay())){
			MessageDialog.show(I18n.t("请先配置在线支付参数!"));
			return;
		}
		// The setting must match exactly. Values above 6 with a positive amount fall through to
		// the return branch at the end.
		if(Utils.greaterZero(surplusPayAmount) && Utils.ZERO.equals(Session.getStoreSetting().getScanPay())){
			//扫呗支付
			BaseDto result = SaoBeiScanPayDialog.loadDialog(surplusPayAmount, payCode, true);
			// The result data is the payer's id and is copied to the member when one is attached.
			if(result.isSuccess()){
				//扫呗支付成功
				if(null != memberInfo){memberInfo.setPayOpenid(result.getData());}
				//修改支付记录
				SaobeiBarcodepay saoBeiEntity = result.getObject(SaobeiBarcodepay.class);
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(saoBeiEntity.getOut_trade_no());
				paymentRecord.setPaymentAmount(surplusPayAmount);
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(saoBeiEntity));
				// A successful scan is stored under method 4 with the provider's trade number
				// before checkout is clicked, so checkout sees it as paid.
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
				
				//确认结账
				btnCheckout.doClick();
			}else{
				//扫呗支付失败
				if(BaseDto.MEMBER_CODE == result.getCode()){
					MemberInfoDto memberInfoDto = JSON.parseObject(result.getMsgString(), MemberInfoDto.class);
					quickPaymentMember(memberInfoDto);
					return;
				}
				// Falls back to cash with an empty amount so the cashier can take payment another
				// way.
				txtPayAmount.setText("");
				btnCashPay.doClick();
			}
		}else if(!Utils.greaterZero(surplusPayAmount) && FoodNewChoosePanel.isAntiCheckout){
			//订单反结账
			//1.校验订单
			BigDecimal payAmount = BigDecimal.ZERO;
			String rightCode = "";
			String unionJsonObj = "";
			PaymentRecordEntity paymentRecordEntity = new PaymentRecordEntity();
			// Keeps the last method-4 record. With none, payAmount stays zero and the branch below
			// reports that scan pay was not used.
			for (PaymentRecordEntity hasPaymentRecordEntity : hasPaymentRecordEntities) {
				Integer paymentMethod = hasPaymentRecordEntity.getPaymentMethod();
				if (Integer.valueOf(4).equals(paymentMethod)) {
					payAmount = hasPaymentRecordEntity.getPaymentAmount();
					rightCode = hasPaymentRecordEntity.getScanPayCode();
					unionJsonObj = hasPaymentRecordEntity.getUnionJsonObj();
					paymentRecordEntity = hasPaymentRecordEntity;
				}
			}
			//判断金额
			BigDecimal refundFee = surplusPayAmount.multiply(BigDecimal.valueOf(-100));
			BigDecimal payAmountInt = payAmount.multiply(BigDecimal.valueOf(100));
			if (refundFee.compareTo(payAmountInt) == 1) {
				//金额不能大于扫码支付金额
				MessageDialog.show(I18n.t("扫码退款金额不能大于扫码支付金额"));
				// Rejecting restores the button caption from its tooltip, drops the scan entry and
				// selects cash without clicking it.
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				payButtonAction.setSelectButton(btnCashPay);
				txtPayAmount.setText("");
				return;
			}
			// A positive amount means a method-4 record was found, so paymentRecordEntity is that
			// record here.
			if (payAmount.compareTo(BigDecimal.ZERO) == 1) {
				OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(paymentRecordEntity.getSourceId());
				//原路退回是否开启 && 校验该订单的出单方式
				Integer orderSource = orderEntity.getOrderSource();
				String scanCode = "";
				boolean isNotScan = true;
				// Sources up to 1 with scan refund enabled need the customer's code scanned, and
				// an empty code cancels. Other orders only need a confirmation.
				if (orderSource <= 1 && ConfigProperties.getIsScanRefund()){
					scanCode = com.nortania.acumen.dialog.ScanPayReturnDialog.loadDialog(surplusPayAmount.toString());
					if (Utils.isNotEmpty(scanCode)){
						isNotScan = false;
					}
				}else {
					boolean show = ConfirmDialog.show(I18n.t("确定金额原路返回客户账户？"));
					if (show){
						isNotScan = false;
					}
				}
				if (isNotScan) {
					btnScanPay.setText(btnScanPay.getToolTipText());
					checkoutInfo.payMethods.remove("4");
					payButtonAction.setSelectButton(btnCashPay);
					txtPayAmount.setText("");
					return;
				}

				// Checkout is clicked only when the refund succeeds. On failure the dialog state
				// is left as it is.
				boolean aReturn = scanPayReturn(scanCode, rightCode, surplusPayAmount,unionJsonObj);
				if(aReturn){
					btnCheckout.doClick();
				}
			} else {
				MessageDialog.show(I18n.t("该订单未使用扫码支付"));
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				payButtonAction.setSelectButton(btnCashPay);
				txtPayAmount.setText("");
			}
		} else if (Utils.greaterZero(surplusPayAmount) && Utils.ONE.equals(Session.getStoreSetting().getScanPay())){
			//乐刷支付
			BaseDto result = LeshuaScanPayDialog.loadDialog(surplusPayAmount, payCode);
			// Every provider failure resets the same way: empty amount, scan button caption
			// restored, scan entry removed, cash clicked.
			if(!result.isSuccess()){
				txtPayAmount.setText("");
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				btnCashPay.doClick();
				return;
			}
			JSONObject jsonObject = result.getJSONObject();
			PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
			paymentRecord.setIsScanPay(1);
			paymentRecord.setScanPayCode(jsonObject.getString("leshua_order_id"));
			paymentRecord.setPaymentAmount(surplusPayAmount);
			paymentRecord.setPaymentMethod(4);
			paymentRecord.setUnionJsonObj(jsonObject.toJSONString());
			checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);

			//确认结账
			btnCheckout.doClick();
		} else if (Utils.greaterZero(surplusPayAmount) && Utils.TWO.equals(Session.getStoreSetting().getScanPay())) {
			// 手机QI付支付结账
			BaseDto result = MobilePayDialog.loadDialog(surplusPayAmount, payCode);
			if (!result.isSuccess()) {
				txtPayAmount.setText("");
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				btnCashPay.doClick();
				return;
			}
			JSONObject jsonObject = result.getJSONObject();
			PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
			paymentRecord.setIsScanPay(1);
			paymentRecord.setScanPayCode(jsonObject.getString("snid"));
			paymentRecord.setPaymentAmount(surplusPayAmount);
			paymentRecord.setPaymentMethod(4);
			paymentRecord.setUnionJsonObj(jsonObject.toJSONString());
			checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);

			//确认结账
			btnCheckout.doClick();
		} else if (Utils.greaterZero(surplusPayAmount) && Integer.valueOf(3).equals(Session.getStoreSetting().getScanPay())) {
			// 银联商务支付结账
			BaseDto result = UnionScanPayDialog.loadDialog(surplusPayAmount, payCode);
			if (!result.isSuccess()) {
				txtPayAmount.setText("");
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				btnCashPay.doClick();
				return;
			}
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

			//确认结账
			btnCheckout.doClick();
		} else if (Utils.greaterZero(surplusPayAmount) && Integer.valueOf(4).equals(Session.getStoreSetting().getScanPay())) {
			// 设备支付支付结账
			BaseDto result = DevicePayDialog.loadDialog(surplusPayAmount, payCode);
			if (!result.isSuccess()) {
				txtPayAmount.setText("");
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				btnCashPay.doClick();
				return;
			}
			String msgString = result.getMsgString();
			JSONObject unionObject = JSON.parseObject(msgString);
			PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
			paymentRecord.setIsScanPay(1);
			paymentRecord.setScanPayCode(unionObject.getString("out_trade_no"));
			paymentRecord.setPaymentAmount(surplusPayAmount);
			paymentRecord.setPaymentMethod(4);
			paymentRecord.setUnionJsonObj(unionObject.toJSONString());
			checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);

			//确认结账
			btnCheckout.doClick();
		} else if (Utils.greaterZero(surplusPayAmount) && Integer.valueOf(5).equals(Session.getStoreSetting().getScanPay())) {
			// 随行付支付结账
			BaseDto baseDto = SuixingPayDialog.loadDialog(surplusPayAmount, null,true,orderItems);
			if (!baseDto.isSuccess()) {
				if(BaseDto.MEMBER_CODE == baseDto.getCode()){
					MemberInfoDto memberInfoDto = JSON.parseObject(baseDto.getMsgString(), MemberInfoDto.class);
					quickPaymentMember(memberInfoDto);
					return;
				}
				txtPayAmount.setText("");
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				btnCashPay.doClick();
				return;
			}
			String msgString = baseDto.getMsgString();
			JSONObject data = JSON.parseObject(msgString);
			if(null != memberInfo){memberInfo.setPayOpenid(baseDto.getData());}
			PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
			paymentRecord.setIsScanPay(1);
			paymentRecord.setScanPayCode(data.getString("ordNo"));
			paymentRecord.setPaymentAmount(surplusPayAmount);
			paymentRecord.setPaymentMethod(4);
			paymentRecord.setUnionJsonObj(data.toJSONString());
			checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);

			//确认结账
			btnCheckout.doClick();
		} else if (Utils.greaterZero(surplusPayAmount) && Integer.valueOf(6).equals(Session.getStoreSetting().getScanPay())) {
			// 笔诚支付支付结账
			BaseDto baseDto = BichengPayDialog.loadDialog(surplusPayAmount);
			if (!baseDto.isSuccess()) {
				txtPayAmount.setText("");
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				btnCashPay.doClick();
				return;
			}
			String msgString = baseDto.getMsgString();
			JSONObject data = JSON.parseObject(msgString);
			PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
			paymentRecord.setIsScanPay(1);
			paymentRecord.setScanPayCode(data.getString("outTradeNo"));
			paymentRecord.setPaymentAmount(surplusPayAmount);
			paymentRecord.setPaymentMethod(4);
			paymentRecord.setUnionJsonObj(data.toJSONString());
			checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);

			//确认结账
			btnCheckout.doClick();
		} else if (BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == 1 || FoodNewChoosePanel.isPartReturnFood) {
			// 部分退菜或整单退菜（反结账）
			BigDecimal returnAmount = checkoutInfo.shouldAmount.multiply(BigDecimal.valueOf(-1));
            //判断该订单是否曾经使用过扫码支付
			Integer returnRelatedId = checkoutOrder.getReturnRelatedId();
            //根据订单id 查询支付方式
            List<PaymentRecordEntity> paymentRecordEntities = GetSqlite.getPaymentRecordService().selectByOrderId(returnRelatedId);
            if (Utils.isNotEmpty(paymentRecordEntities)) {
                for (PaymentRecordEntity paymentRecordEntity : paymentRecordEntities) {
                    Integer paymentMethod = paymentRecordEntity.getPaymentMethod();
                    // Only the settings 0, 3, 4, 5 and 6 refund below, and each of them returns.
                    // For other settings the loop moves on and ends at the "not used" message.
                    if (Integer.valueOf(4).equals(paymentMethod)) {
                        //原订单采用扫码支付，需要比较金额
                        BigDecimal paymentAmount = paymentRecordEntity.getPaymentAmount();
                        // The original scan payment must cover the whole refund. An equal amount
                        // is allowed.
                        if (paymentAmount.compareTo(returnAmount) >= 0) {
                            //扫码支付金额大于等于退款金额
                            String unionJsonObj = paymentRecordEntity.getUnionJsonObj();
                            String scanPayCode = paymentRecordEntity.getScanPayCode();
							//原路退回是否开启 && 校验该订单的出单方式
							OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(paymentRecordEntity.getSourceId());
							Integer orderSource = orderEntity.getOrderSource();
							String scanCode = "";
                            boolean isNotScan = true;
							if (orderSource <= 1 && ConfigProperties.getIsScanRefund()){
								scanCode = com.nortania.acumen.dialog.ScanPayReturnDialog.loadDialog(surplusPayAmount.toString());
								if (Utils.isNotEmpty(scanCode)){
									isNotScan = false;
								}
							}else {
								boolean show = ConfirmDialog.show(I18n.t("确定金额原路返回客户账户？"));
								if (show){
									isNotScan = false;
								}
							}
                            if (isNotScan) {
                                btnScanPay.setText(btnScanPay.getToolTipText());
                                checkoutInfo.payMethods.remove("4");
                                payButtonAction.setSelectButton(btnCashPay);
                                txtPayAmount.setText("");
                                return ;
                            }

                            //执行退款
                            if (Utils.ZERO.equals(Session.getStoreSetting().getScanPay())) {
								// On the confirmation path no code was scanned, so the original
								// trade number is used.
								if (Utils.isEmpty(scanCode)){
									scanCode = scanPayCode;
								}
                                // 执行退款
                                SaoBeiPayService saoBeiPayService = new SaoBeiPayService();
                                SaobeiBarcodepay saobeiBarcodepay = JSON.parseObject(unionJsonObj, SaobeiBarcodepay.class);
                                // The provider takes whole cents. For example, 8.00 gives "800",
                                // and intValue drops any fraction of a cent.
                                saobeiBarcodepay.setRefund_fee(String.valueOf(returnAmount.multiply(Utils.HUNDRED).intValue()));
                                saobeiBarcodepay.setOut_trade_no(scanCode);
                                SaobeiBarcodepay refund = saoBeiPayService.getRefund(saobeiBarcodepay);
                                // Success needs "01" as the reply's return code and "01" as the
                                // result code of the stored original payment.
                                if (refund.getReturn_code().equals("01") && saobeiBarcodepay.getResult_code().equals("01")) {
                                    PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                                    paymentRecord.setIsScanPay(1);
                                    paymentRecord.setScanPayCode(refund.getOut_trade_no());
                                    // Refund records carry the negative amount due, so they offset
                                    // the original payment.
                                    paymentRecord.setPaymentAmount(checkoutInfo.shouldAmount);
                                    paymentRecord.setPaymentMethod(4);
                                    paymentRecord.setUnionJsonObj(JSON.toJSONString(refund));
                                    checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);

                                    //确认结账
                                    btnCheckout.doClick();
                                    return ;
                                }else{
                                    txtPayAmount.setText("");
                                    btnScanPay.setText(btnScanPay.getToolTipText());
                                    checkoutInfo.payMethods.remove("4");
                                    btnCashPay.doClick();
                                    MessageDialog.show(refund.getReturn_msg());
                                    return ;
                                }
                            }
                            if (Integer.valueOf(3).equals(Session.getStoreSetting().getScanPay())) {
								if (Utils.isEmpty(scanCode)){
									scanCode = scanPayCode;
								}
								// 银联商务退款
								JSONObject jsonObject = UnionPayService.unionPayRefund(returnAmount, scanCode,unionJsonObj,scanPayCode);
								String returnCode = jsonObject.getString("returnCode");
								if ("ok".equals(returnCode)) {
									JSONObject data = jsonObject.getJSONObject("data");
									PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
									paymentRecord.setIsScanPay(1);
									paymentRecord.setScanPayCode(data.getString("refundordernumber"));
									paymentRecord.setPaymentAmount(checkoutInfo.shouldAmount);
									paymentRecord.setPaymentMethod(4);
									paymentRecord.setUnionJsonObj(JSON.toJSONString(data));
									checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
									//确认结账
									btnCheckout.doClick();
                                    return ;
								} else {
									txtPayAmount.setText("");
									btnScanPay.setText(btnScanPay.getToolTipText());
									checkoutInfo.payMethods.remove("4");
									btnCashPay.doClick();
                                    MessageDialog.show(jsonObject.getString("message"));
                                    return ;
								}
							}
                            if (Integer.valueOf(4).equals(Session.getStoreSetting().getScanPay())) {
								if (Utils.isEmpty(scanCode)){
									scanCode = scanPayCode;
								}
								// 设备支付退款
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
									//确认结账
									btnCheckout.doClick();
                                    return ;
								} else {
									txtPayAmount.setText("");
									btnScanPay.setText(btnScanPay.getToolTipText());
									checkoutInfo.payMethods.remove("4");
									btnCashPay.doClick();
                                    MessageDialog.show(jsonObject.getString("return_msg"));
                                    return ;
								}
							}
                            if (Integer.valueOf(5).equals(Session.getStoreSetting().getScanPay())) {
								JSONObject jsonObject = JSON.parseObject(unionJsonObj);
								String sxfUuid  = jsonObject.getString("sxfUuid");
                                String ordNo = jsonObject.getString("ordNo");
								if (Utils.isEmpty(scanCode)){
									scanCode = sxfUuid;
								}
								// A scanned code must equal the sxfUuid stored with the original
								// payment. Any other code is refused.
								if (Utils.isNotEmpty(scanCode) && !scanCode.equals(sxfUuid)) {
									MessageDialog.show(I18n.t("不是该订单退款二维码"));
									txtPayAmount.setText("");
									btnScanPay.setText(btnScanPay.getToolTipText());
									checkoutInfo.payMethods.remove("4");
									btnCashPay.doClick();
									return;
								}
								// The refund itself is keyed by the stored order number, not by
								// the scanned code.
								scanPayCode = ordNo;
								// 随行付退款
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
									//确认结账
									btnCheckout.doClick();
                                    return ;
								} else {
									txtPayAmount.setText("");
									btnScanPay.setText(btnScanPay.getToolTipText());
									checkoutInfo.payMethods.remove("4");
									btnCashPay.doClick();
                                    return ;
								}
							}
							if (Integer.valueOf(6).equals(Session.getStoreSetting().getScanPay())) {
								// Uses the stored trade number of the original payment. Any
								// scanned code is not used by this provider.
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
									//确认结账
									btnCheckout.doClick();
                                    return ;
								} else {
									txtPayAmount.setText("");
									btnScanPay.setText(btnScanPay.getToolTipText());
									checkoutInfo.payMethods.remove("4");
									btnCashPay.doClick();
                                    return ;
								}
							}
                        } else {
                            // Refusing here leaves the scan entry and the amount as they are.
                            MessageDialog.show(I18n.t("扫码支付金额小于退款金额"));
                            return;
                        }
                    }
                }
            } else {
                MessageDialog.show(I18n.t("未找到原订单"));
                return;
            }
			// Reached when the original order has payments but none of them is a usable scan
			// payment.
			MessageDialog.show(I18n.t("原订单未使用扫码支付"));
		}
	}

	/**
	 * Settles the remaining amount by scan payment. Zero only shows a message, a positive amount
	 * is collected by QR code or payment code, and a negative amount is refunded through the
	 * order's earlier scan payment.
	 */
	private void catererPaymentHandle(BigDecimal surplusPayAmount) {
		if (surplusPayAmount.compareTo(BigDecimal.ZERO) == 0) {
			MessageDialog.show(I18n.t("无剩余金额需支付"));
		} else if (Utils.greaterZero(surplusPayAmount)) {
			Integer selectType = null;
			boolean catererOnlyBmpPay = ConfigProperties.getCatererOnlyBmpPay();
			// With BMP-only payment the chooser is skipped and the payment-code branch runs, since
			// ONE is not ZERO.
			if (catererOnlyBmpPay) {
				selectType = Utils.ONE;
			} else {
				selectType = SelectPaymentDialog.loadDialog(surplusPayAmount, "展示二维码", "扫描二维码");
				// A null choice means the chooser was closed, so the dialog falls back to cash
				// with an empty amount.
				if (selectType == null) {
					txtPayAmount.setText("");
					btnCashPay.doClick();
					return;
				}
			}
			if (Utils.ZERO.equals(selectType)) {
				String orderCode = Utils.orderCode();
				BigDecimal finalSurplusPayAmount = surplusPayAmount;
				VoiceTools.speakingText(
						String.format(I18n.t("请支付%s元，请扫描屏幕二维码支付"), finalSurplusPayAmount.stripTrailingZeros().toPlainString()));
				QRCodePayDialog.loadDialog(orderCode, finalSurplusPayAmount, 0,
						(confirmTrace) -> {
							OpenMaxOrMinDoubleScreen.openMAX();
							JSONObject head = confirmTrace.getJSONObject("head");
							String returnCode = head.getString("returnCode");
							// Payment counts only when head.returnCode is "0000" and
							// info.payStatus is 1. Every other outcome reaches the cash fallback
							// at the end of the callback.
							if ("0000".equals(returnCode)) {
								JSONObject info = confirmTrace.getJSONObject("info");
								if (info != null) {
									Integer payStatus = info.getInteger("payStatus");
									if (Utils.ONE.equals(payStatus)) {
										PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
										paymentRecord.setIsScanPay(1);
										paymentRecord.setScanPayCode(info.getString("traceNo"));
										paymentRecord.setPaymentAmount(finalSurplusPayAmount);
										String typPay = info.getString("typPay");
										// EP138、EP139、EP140 记为微信，EP161 记为支付宝，其余记为农行
										if ("EP138".equalsIgnoreCase(typPay) || "EP139".equalsIgnoreCase(typPay)
												|| "EP140".equalsIgnoreCase(typPay)) {
											paymentRecord.setOtherMethodName("微信");
											VoiceTools.speakingAmount(String.format("微信支付收款%s元",
													finalSurplusPayAmount.stripTrailingZeros().toPlainString()));
										} else if ("EP161".equalsIgnoreCase(typPay)) {
											paymentRecord.setOtherMethodName("支付宝");
											VoiceTools.speakingAmount(String.format("支付宝支付收款%s元",
													finalSurplusPayAmount.stripTrailingZeros().toPlainString()));
										} else {
											paymentRecord.setOtherMethodName("农行");
											VoiceTools.speakingAmount(String.format(I18n.t("扫码支付收款%s元"),
													finalSurplusPayAmount.stripTrailingZeros().toPlainString()));
										}
										paymentRecord.setMethodExchangeAmount(finalSurplusPayAmount);
										paymentRecord.setMethodExchange(BigDecimal.ONE);
										paymentRecord.setPaymentMethod(4);
										paymentRecord.setUnionJsonObj(JSON.toJSONString(confirmTrace));
										// Pay methods are keyed by the method number as a string.
										// Scan pay is "4", which matches the literal "4" used by
										// the removals below, and a later scan record replaces an
										// earlier one.
										checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(),
												paymentRecord);
										// The return keeps the cash fallback below from running
										// after checkout has been triggered.
										btnCheckout.doClick();
										return;
									}
								}
							}
							txtPayAmount.setText("");
							btnCashPay.doClick();
						});
			} else {
				VoiceTools.speakingText(
						String.format(I18n.t("请支付%s元，请出示付款码"), surplusPayAmount.stripTrailingZeros().toPlainString()));
				String outTradeNo = "";
				String unionJsonObj = "";
				// Nantong and Zhenjiang use the other gateway, which returns the trade number
				// under "abcNo" rather than "out_trade_no". The refund path later picks its
				// endpoint by whether abcNo is present.
				if (!Config.isNantong && !Config.isZhenjiang) {
					BaseDto baseDto = CatererBmpPayDialog.loadDialog(surplusPayAmount);
					if (baseDto.isSuccess()) {
						String msgString = baseDto.getMsgString();
						JSONObject data = JSON.parseObject(msgString);
						outTradeNo = data.getString("out_trade_no");
						unionJsonObj = data.toJSONString();
					}
				} else {
					BaseDto baseDto = CatererSuZhouBmpPayDialog.loadDialog(surplusPayAmount);
					if (baseDto.isSuccess()) {
						String msgString = baseDto.getMsgString();
						JSONObject data = JSON.parseObject(msgString);
						outTradeNo = data.getString("abcNo");
						unionJsonObj = data.toJSONString();
					}
				}
				// An empty trade number means the payment did not succeed, so the dialog reverts
				// to cash.
				if (Utils.isNotEmpty(outTradeNo)) {
					PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
					paymentRecord.setIsScanPay(1);
					paymentRecord.setScanPayCode(outTradeNo);
					paymentRecord.setPaymentAmount(surplusPayAmount);
					paymentRecord.setPaymentMethod(4);
					paymentRecord.setUnionJsonObj(unionJsonObj);
					checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
					VoiceTools.speakingAmount(
							String.format(I18n.t("扫码支付收款%s元"), surplusPayAmount.stripTrailingZeros().toPlainString()));
					btnCheckout.doClick();
				} else {
					txtPayAmount.setText("");
					btnCashPay.doClick();
				}
			}
		} else {
			BigDecimal payAmount = BigDecimal.ZERO;
			String unionJsonObj = "";
			PaymentRecordEntity paymentRecordEntity = new PaymentRecordEntity();
			Integer returnPayId = null;
			// During anti-checkout the earlier payments come from hasPaymentRecordEntities. If
			// several scan records exist, the last one wins.
			if (FoodNewChoosePanel.isAntiCheckout) {
				for (PaymentRecordEntity hasPaymentRecordEntity : hasPaymentRecordEntities) {
					Integer paymentMethod = hasPaymentRecordEntity.getPaymentMethod();
					if (Integer.valueOf(4).equals(paymentMethod)) {
						payAmount = hasPaymentRecordEntity.getPaymentAmount();
						unionJsonObj = hasPaymentRecordEntity.getUnionJsonObj();
						paymentRecordEntity = hasPaymentRecordEntity;
					}
				}
			} else if (BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == 1
					|| FoodNewChoosePanel.isPartReturnFood) {
				Integer returnRelatedId = checkoutOrder.getReturnRelatedId();
				List<PaymentRecordEntity> paymentRecordEntities = GetSqlite.getPaymentRecordService()
						.selectByOrderId(returnRelatedId);
				if (Utils.isNotEmpty(paymentRecordEntities)) {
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
				// A negative remainder outside these cases is left untouched.
				return;
			}
			// The negative remainder is turned into a positive refund, for example -12.50 becomes
			// 12.50.
			BigDecimal refundFee = surplusPayAmount.multiply(BigDecimal.valueOf(-1));
			// 退款金额不能大于支付金额
			if (refundFee.compareTo(payAmount) == 1) {
				MessageDialog.show(I18n.t("扫码退款金额不能大于扫码支付金额"));
				// The button label is restored from its tooltip, and selection moves back to cash.
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				payButtonAction.setSelectButton(btnCashPay);
				txtPayAmount.setText("");
			} else if (payAmount.compareTo(BigDecimal.ZERO) == 1) {
				OrderEntity orderEntity = GetSqlite.getOrderService()
						.selectByPrimaryKey(paymentRecordEntity.getSourceId());
				Integer orderSource = orderEntity.getOrderSource();
				String scanCode = "";
				boolean isNotScan = Boolean.TRUE;
				// For order sources up to 1 with scan refund enabled, the refund must be confirmed
				// by scanning. Other orders only need a yes/no confirmation.
				if (orderSource <= 1 && ConfigProperties.getIsScanRefund()) {
					// 开启扫码退款时，需扫码确认退款
					scanCode = ScanPayReturnDialog.loadDialog(surplusPayAmount.toString());
					if (Utils.isNotEmpty(scanCode)) {
						isNotScan = Boolean.FALSE;
					}
				} else {
					boolean show = ConfirmDialog.show(I18n.t("确定金额原路返回客户账户？"));
					if (show) {
						isNotScan = Boolean.FALSE;
					}
				}
				if (isNotScan) {
					btnScanPay.setText(btnScanPay.getToolTipText());
					checkoutInfo.payMethods.remove("4");
					payButtonAction.setSelectButton(btnCashPay);
					txtPayAmount.setText("");
				} else {
					boolean aReturn = false;
					JSONObject payMessage = JSON.parseObject(unionJsonObj);
					String codAnswCod = payMessage.getString("cod_answ_cod");
					String thJrnNo = payMessage.getString("th_jrn_no");
					String abcNo = payMessage.getString("abcNo");
					JSONObject info = payMessage.getJSONObject("info");
					PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
					paymentRecord.setIsScanPay(1);
					paymentRecord.setRecordType(1);
					// The stored payment JSON decides the refund route. abcNo uses the Suzhou
					// refund, cod_answ_cod or th_jrn_no use the BMP refund by out_trade_no, and
					// anything else uses the trace refund with info's merchantId and traceNo.
					if (Utils.isNotEmpty(codAnswCod) || Utils.isNotEmpty(abcNo) || Utils.isNotEmpty(thJrnNo)) {
						String orderCode = Utils.orderCode();
						ResponseDto responseDto = ResponseDto.error(I18n.t("未连接"));
						if (Utils.isNotEmpty(abcNo)) {
							responseDto = GetSqlite.getCatererABCPayConfigService().suZhouBmpRefund(refundFee, abcNo);
						} else {
							responseDto = GetSqlite.getCatererABCPayConfigService().bmpRefund(refundFee,
									payMessage.getString("out_trade_no"), orderCode);
						}
						if (responseDto.isSuccess()) {
							if (Utils.isNotEmpty(abcNo)) {
								JSONObject data = JSON.parseObject(responseDto.getData().toString());
								String retCode = data.getString("retCode");
								String retMessage = data.getString("retMessage");
								JSONObject retFields = data.getJSONObject("retFields");
								// This refund succeeds only when retCode is "0000" and
								// refundStatus is "SUCCESS".
								if ("0000".equals(retCode)) {
									String refundStatus = retFields.getString("refundStatus");
									if ("SUCCESS".equals(refundStatus)) {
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
								BMPK0005Response response = JSON.parseObject(responseDto.getData().toString(),
										BMPK0005Response.class);
								String code = response.getReturn_code();
								String msg = response.getReturn_msg();
								// Both return_code and cod_answ_cod must be "00". The first covers
								// the call and the second covers the refund itself.
								if ("00".equals(code)) {
									codAnswCod = response.getCod_answ_cod();
									String txtAnswInfo = response.getTxt_answ_info();
									if (!"00".equals(codAnswCod)) {
										MessageDialog.show(txtAnswInfo);
									} else {
										paymentRecord.setScanPayCode(response.getOut_refund_no());
										paymentRecord.setUnionJsonObj(responseDto.getData().toString());
										aReturn = true;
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
						JSONObject confirmTrace = MemberCatererSynchronized.refundTrace(traceNo, merchantId,
								refundFee.toPlainString());
						String returnCode = confirmTrace.getString("returnCode");
						String returnMessage = confirmTrace.getString("returnMessage");
						if ("0000".equals(returnCode)) {
							traceNo = confirmTrace.getString("traceNo");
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
						// The refund record keeps the negative remainder as its amount and is
						// marked with recordType 1.
						paymentRecord.setPaymentAmount(surplusPayAmount);
						paymentRecord.setPaymentMethod(4);
						checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
						btnCheckout.doClick();
					} else {
						txtPayAmount.setText("");
						btnScanPay.setText(btnScanPay.getToolTipText());
						checkoutInfo.payMethods.remove("4");
						btnCashPay.doClick();
					}
				}
			} else {
				MessageDialog.show(I18n.t("该订单未使用扫码支付"));
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				payButtonAction.setSelectButton(btnCashPay);
				txtPayAmount.setText("");
			}
		}
	}
	
	/**
	 * Member-day promotions keyed by member level id.
	 */
	private Map<Integer, MemberdayPromotionEntity> memberdayMap = new HashMap<>();

	/**
	 * 线上退款
	 */
	private boolean scanPayReturn(String scanCode, String rightCode, BigDecimal surplusPayAmount, String unionJsonObj) {
		if(Utils.ZERO.equals(Session.getStoreSetting().getScanPay())) {
			//原路退
			BigDecimal refundFee = surplusPayAmount.multiply(BigDecimal.valueOf(-100)); //退款金额
			// An empty scan code falls back to the order's own code. A code that is present but
			// different is rejected, and the dialog goes back to cash with no scan-pay record.
			if(Utils.isEmpty(scanCode)) scanCode = rightCode;
			if(Utils.isNotEmpty(scanCode) && !scanCode.equals(rightCode)) {
				//清空支付方式
				MessageDialog.show(I18n.t("不是该订单付款码"));
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				payButtonAction.setSelectButton(btnCashPay);
				txtPayAmount.setText("");
				return false;
			}
			SaoBeiPayService saoBeiPayService = new SaoBeiPayService();
			SaobeiBarcodepay saobeiBarcodepay = new SaobeiBarcodepay();
			saobeiBarcodepay.setOut_trade_no(scanCode); // 付款码
			saobeiBarcodepay.setRefund_fee(String.valueOf(refundFee.intValue())); // 退款金额
			SaobeiBarcodepay refund = saoBeiPayService.getRefund(saobeiBarcodepay);
			String returnCode = refund.getReturn_code();
			String resultCode = refund.getResult_code();
			if("01".equals(returnCode) && "01".equals(resultCode)) {
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(refund.getOut_trade_no());
				paymentRecord.setPaymentAmount(surplusPayAmount); //退款金额为支付金额反向
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(refund)); //保存整个退款接口报文原样
				// payMethods is keyed by the payment method number as a string. A second record of
				// the same method replaces the first, and removing "4" clears any scan-pay entry.
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
			}else {
				txtPayAmount.setText("");
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				btnCashPay.doClick();
				ConfirmDialog.show(refund.getReturn_msg());
				return false;
			}
		}else if(Integer.valueOf(3).equals(Session.getStoreSetting().getScanPay())) { //银联退款
			if(Utils.isEmpty(scanCode)) scanCode = rightCode;
			JSONObject unionPayRefund = UnionPayService.unionPayRefund(surplusPayAmount, scanCode, unionJsonObj,rightCode);
			String returnCode = unionPayRefund.getString("returnCode");
			if("ok".equals(returnCode)) {
				JSONObject data = unionPayRefund.getJSONObject("data");
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(data.getString("refundordernumber"));
				paymentRecord.setPaymentAmount(surplusPayAmount); //退款金额为支付金额反向
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(data)); //保存整个退款接口报文
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
			}else {
				txtPayAmount.setText("");
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				btnCashPay.doClick();
				ConfirmDialog.show(unionPayRefund.getString("message"));
				return false;
			}
		}else if(Integer.valueOf(4).equals(Session.getStoreSetting().getScanPay())) { //设备支付退款
			if(Utils.isEmpty(scanCode)) scanCode = rightCode;
			JSONObject devicePayRefund = GetSqlite.getDevicePayConfigService().devicePayRefund(scanCode,rightCode, surplusPayAmount);
			String returnCode = devicePayRefund.getString("return_code");
			if(DevicePayConfigServiceImpl.RETURN_CODE[0].equals(returnCode)) {
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(devicePayRefund.getString("out_trade_no"));
				paymentRecord.setPaymentAmount(surplusPayAmount); //退款金额为支付金额反向
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(devicePayRefund)); //保存整个退款接口报文原样
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
			}else {
				txtPayAmount.setText("");
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				btnCashPay.doClick();
				ConfirmDialog.show(devicePayRefund.getString("return_msg"));
				return false;
			}
		}else if(Integer.valueOf(5).equals(Session.getStoreSetting().getScanPay())) { //随行付
			// Mode 5 reads both identifiers from the stored payment JSON, so unionJsonObj must
			// hold sxfUuid and ordNo.
			JSONObject jsonObject = JSON.parseObject(unionJsonObj);
			String sxfUuid = jsonObject.getString("sxfUuid");
			String ordNo = jsonObject.getString("ordNo");
			if(Utils.isEmpty(scanCode)) scanCode = sxfUuid;
			if(Utils.isNotEmpty(scanCode) && !scanCode.equals(sxfUuid)) {
				//清空支付方式
				MessageDialog.show(I18n.t("不是该订单退款二维码"));
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				payButtonAction.setSelectButton(btnCashPay);
				txtPayAmount.setText("");
				return false;
			}
			// The refund is keyed by the order number stored with the payment, not by the sxfUuid
			// the scanned code was checked against.
			rightCode = ordNo;
			// Unlike the cents sent in mode 0, this refund goes out in yuan. ROUND_DOWN truncates
			// toward zero before the sign is dropped, so -12.345 becomes 12.34. String.valueOf of
			// the double drops trailing zeros, so 12.30 is sent as "12.3".
			double abs = Math.abs(surplusPayAmount.setScale(2, BigDecimal.ROUND_DOWN).doubleValue());
			JSONObject refundExecute = SuixingPayUtils.refundExecute(String.valueOf(abs), rightCode);
			Integer code = refundExecute.getInteger("code");
			if(Utils.ZERO.equals(code)) {
				JSONObject respData = refundExecute.getJSONObject("respData");
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(respData.getString("ordNo"));
				paymentRecord.setPaymentAmount(surplusPayAmount); //退款金额为支付金额反向
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(respData)); //保存整个退款接口报文原样
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
			}else {
				txtPayAmount.setText("");
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				btnCashPay.doClick();
				return false;
			}
			
		}else if (Integer.valueOf(6).equals(Session.getStoreSetting().getScanPay())) {
			double abs = Math.abs(surplusPayAmount.setScale(2, BigDecimal.ROUND_DOWN).doubleValue());
			JSONObject refundExecute = GetSqlite.getBichengPayService().refund(rightCode, BigDecimal.valueOf(abs));
			String code = refundExecute.getString("returnCode");
			if("SUCCESS".equals(code)) {
				JSONObject content = refundExecute.getJSONObject("content");
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(content.getString("outRefundNo"));
				paymentRecord.setPaymentAmount(surplusPayAmount); //退款金额为支付金额反向
				paymentRecord.setPaymentMethod(4);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(content)); //保存整个退款接口报文原样
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
			}else {
				txtPayAmount.setText("");
				btnScanPay.setText(btnScanPay.getToolTipText());
				checkoutInfo.payMethods.remove("4");
				btnCashPay.doClick();
				return false;
				
			}
		} else {
			// Scan-pay settings not handled above refund nothing and leave the dialog state as it
			// is.
			return false;
		}
		// The method returns true only after a refund record has been stored under method 4.
		return true;
	}
	//饭卡机支付
	private void consumeMachinePaymentHandle() {
		BigDecimal surplusPayAmount = Utils.parseBigDecimal(txtPayAmount.getText());
		// Only a positive amount opens the consume-machine dialog. On success, checkout runs at
		// once. On failure, the amount is cleared and cash is selected again.
		if (Utils.greaterZero(surplusPayAmount)) {
			// 唤起消费机支付弹框
			BaseDto baseDto = ConsumeMachinePayDialog.loadDialog(surplusPayAmount);
			if (baseDto.isSuccess()) {
				String msgString = baseDto.getMsgString();
				JSONObject jsonObject = JSON.parseObject(msgString);
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setUnionJsonObj(JSON.toJSONString(jsonObject));
				// The studentID from the machine's reply is kept as the scan code for method 8.
				paymentRecord.setScanPayCode(jsonObject.getString("studentID"));
				paymentRecord.setPaymentAmount(surplusPayAmount);
				paymentRecord.setPaymentMethod(8);
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
				btnCheckout.doClick();
			} else {
				txtPayAmount.setText("");
				btnCashPay.doClick();
			}
		}
	}
	
	private void facePaymentHandle() {
		BigDecimal surplusPayAmount = Utils.parseBigDecimal(txtPayAmount.getText());
		// Face pay is offered only for positive amounts and only when the scan-pay setting is 0 or
		// 5.
		if (Utils.greaterZero(surplusPayAmount)
				&& (Utils.ZERO.equals(Session.getStoreSetting().getScanPay())
						|| Integer.valueOf(5).equals(Session.getStoreSetting().getScanPay()))) {
			// The face-pay interface takes the amount in cents: 12.34 becomes "1234".
			String shouldMoney = Utils.toString(surplusPayAmount.multiply(BigDecimal.valueOf(100)).intValue());
			String shopName = Session.getShopInfo().getShopName();
			Map<String,Object> map = new HashMap<>();
			// The map starts at false, so if the background call stores nothing, the result below
			// reads as a failed payment. The background task fills it, and it is read only after
			// the prompt returns.
			map.put("faceSuccess", false);
			//调取刷脸支付接口
			AppExecutors.executeAsync(() -> {
				JSONObject facePay = FacePoseUtils.facePay(shouldMoney, shopName);
				String returnCode = facePay.getString("return_code");
				String returnMsg = facePay.getString("return_msg");
				// A payment counts only when both the code and the message are SUCCESS.
				if("SUCCESS".equals(returnCode) && "SUCCESS".equals(returnMsg)) {
					map.put("faceSuccess", true);
					map.put("facePay", facePay);
				}else {
					if("SYSTEMERROR".equals(returnCode) && "Unable to get device SN".equals(returnMsg)) {
						AppExecutors.executeOnEdt(() ->MessageDialog.show(I18n.t( "该收银机不是微信扫码设备")));
					}else if("USER_CANCEL".equals(returnCode) && "user cancel face pay".equals(returnMsg)) {
						AppExecutors.executeOnEdt(() ->MessageDialog.show(I18n.t( "用户取消支付")));
					}else {
						AppExecutors.executeOnEdt(() ->MessageDialog.show( returnMsg));
					}
					map.put("faceSuccess", false);
				}
				// Closing the prompt from the background task is what unblocks cancelPrompt once
				// the face-pay call has answered.
				AppExecutors.executeOnEdt(() -> ConfirmDialog.closeShow());
			});
			boolean show = ConfirmDialog.cancelPrompt(I18n.t( "正在进行刷脸支付..."));
			// When the prompt returns true, face pay is stopped. A confirmed stop ends the method
			// without resetting the amount. Otherwise the stop is retried once after one second,
			// and the stored result is still read.
			if(show) {
				JSONObject stopWxPayFace = FacePoseUtils.stopWxPayFace();
				String returnCode = stopWxPayFace.getString("returnCode");
				String returnMsg = stopWxPayFace.getString("returnMsg");
				if(!"SUCCESS".equals(returnCode) || !"SUCCESS".equals(returnMsg)) {
					try {
						Thread.sleep(1000);
						FacePoseUtils.stopWxPayFace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}else {
					return;
				}
			}
			
			// The map value is read back through its string form, so anything other than true is
			// treated as failure.
			Boolean faceSuccess = Boolean.valueOf(Utils.toString(map.get("faceSuccess")));
			if(faceSuccess) {
				String faceJson = Utils.toString(map.get("facePay"));
				JSONObject facePay = JSON.parseObject(faceJson);
				// 填充消费信息
				JSONObject data = facePay.getJSONObject("data");
	            data.getJSONObject("attach");
				// 记录支付流水信息
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(data.getString("out_trade_no"));
				paymentRecord.setPaymentAmount(surplusPayAmount);
				paymentRecord.setPaymentMethod(6);
				paymentRecord.setUnionJsonObj(data.toJSONString());
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
				btnCheckout.doClick();
			}else {
				txtPayAmount.setText("");
				btnCashPay.doClick();
			}
		}
	}
	
	/**
	 * 微信支付
	 */
	private void wechatPaymentHandle(String payCode) {
		// The amount comes from checkoutInfo, not from the amount field. On failure nothing is
		// reset, unlike the face-pay and consume-machine paths.
		BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("isScanPay");
		if (Utils.greaterZero(surplusPayAmount)) {
			// 唤起微信支付弹框
			BaseDto result = WechatScanPayDialog.loadDialog(surplusPayAmount,payCode);
			if (result.isSuccess()) {
				JSONObject payRes = new JSONObject((Map<String, Object>) result.getMsg());
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(payRes.getString("auth_code"));
				paymentRecord.setPaymentAmount(surplusPayAmount);
				paymentRecord.setPaymentMethod(2);
				paymentRecord.setUnionJsonObj(payRes.toJSONString());
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
				btnCheckout.doClick();
			}
		}
	}
	/**
	 * 支付宝
	 */
	private void aliPaymentHandle(String payCode) {
		BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("isScanPay");
		if (Utils.greaterZero(surplusPayAmount)) {
			// 唤起支付宝支付弹框
			BaseDto result = AiliScanPayDialog.loadDialog(surplusPayAmount, payCode);
			if (result.isSuccess()) {
				AiliScanPayDto aliPayDto = result.getObject(AiliScanPayDto.class);
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1); //扫码支付
				paymentRecord.setScanPayCode(aliPayDto.getAuthCode()); //付款码
				paymentRecord.setPaymentAmount(surplusPayAmount);
				paymentRecord.setPaymentMethod(3);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(aliPayDto));
				checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
				btnCheckout.doClick();
			}
		}
	}
	/**
	 *会员信息显示
	 */
	private void setLblMemberInfo(MemberInfoDto member) {
		// Names longer than 10 characters are cut for the label. The tooltip keeps the full name.
		lblMemberInfo1.setText(String.format(I18n.t( "<html><p>会员：%s</p><p style=\"margin-top:5px;\">卡号：%s</p></html>"),
				member.getMemberName().length() > 10 ? member.getMemberName().substring(0,10) : member.getMemberName(),
				member.getCardNo()));
		lblMemberInfo1.setToolTipText(member.getMemberName());
		lblMemberInfo2.setText(String.format(I18n.t( "<html><p>余额：%s</p><p style=\"margin-top:5px;\">积分：%d</p></html>"),
				member.getBalanceAmount().stripTrailingZeros().toPlainString(), 
				member.getSurplusIntegral()));
		// A member-day promotion for the member's level takes precedence over the member's own
		// discount text.
		MemberdayPromotionEntity memberdayPromotionEntity = memberdayMap.get(member.getLevelId());
		if(memberdayPromotionEntity!=null) {
			lblMemberInfo3.setText(String.format(I18n.t( "<html><p style=\"margin:3px 0\">会员日:&nbsp;<span style=\"font-size:15px\">%s</span><span>%s</span></p></html>"), 
					memberdayPromotionEntity.getDiscount().toString(),"%"));
		}else {
			String discountText = member.getDiscoutText();
			String endsStr = "%";
			// A trailing percent sign is moved out of the text and passed in as its own argument,
			// so the translatable template needs no escaped percent. "95%" is shown as "95"
			// followed by "%".
			if(discountText.endsWith(endsStr)) {
				discountText = discountText.replaceFirst(endsStr, ""); //第一个百分号换成空字符
			}else {
				endsStr = "";
			}
			lblMemberInfo3.setText(String.format(I18n.t( "<html><p style=\"margin:3px 0\">折扣:&nbsp;<span style=\"font-size:15px\">%s</span><span>%s</span></p></html>"), 
					discountText,endsStr));
		}
	}
	

	/**
	 *小二信息显示
	 */
	private void setLblCatererInfo(CatererDto member) {
		lblCatererInfo1.setText(String.format(I18n.t( "<html><p>姓名：%s</p><p style=\"margin-top:5px;\">证件：%s</p></html>"),
				member.getUserName().length() > 10 ? member.getUserName().substring(0,10) : member.getUserName(),
				member.getIdCard()));
		lblCatererInfo1.setToolTipText(member.getUserName());
		lblCatererInfo2.setText(String.format(I18n.t( "<html><p>%s</p><p style=\"margin-top:5px;\">余额：%s</p></html>"),
				member.getCardNo(), 
				member.getAccountBalance().stripTrailingZeros().toPlainString()));
		// A discount type of 0 shows a percentage discount, and any other type shows a fixed
		// amount in yuan.
		if(Utils.ZERO.equals(member.getDiscountType())){
			// stripTrailingZeros with toPlainString shows 90.00 as "90", and 100.00 as "100"
			// rather than "1E+2".
			String discountText = member.getGlobalDiscount().stripTrailingZeros().toPlainString();
			String endsStr = "%";
			lblCatererInfo3.setText(String.format(I18n.t( "<html><p style=\"margin:3px 0\">折扣:&nbsp;<span style=\"font-size:15px\">%s</span><span>%s</span></p></html>")
					, discountText,endsStr));
		}else {
			String discountText = member.getDiscountAmount().stripTrailingZeros().toPlainString();
			lblCatererInfo3.setText(String.format(I18n.t( "<html><p style=\"margin:3px 0\">固定优惠:&nbsp;<span style=\"font-size:15px\">%s</span><span>元</span></p></html>")
					, discountText));
		}
		
	}

	private void setLblDeliveryInfo(CatererDeliveryDto member) {
		// Names longer than 10 characters are cut to 10 on the label. The full name is kept in the
		// tooltip.
		lblDeliveryInfo1.setText(String.format(
				(I18n
						.t("<html><p>姓名：%s</p><p style=\"margin-top:5px;\">证件：%s</p></html>")),
				member.getUserName().length() > 10 ? member.getUserName()
						.substring(0, 10) : member.getUserName(), member
						.getIdCard()));
		lblDeliveryInfo1.setToolTipText(member.getUserName());
		lblDeliveryInfo2
				.setText(String.format(
						(I18n
								.t("<html><p>号码：%s</p><p></p></html>")),
						member.getMobile()));
	}

	// 设置优惠券信息
	private void setLblCouponInfo(WechatCouponUserDto userCoupon) {
		WechatCouponDto wechatCoupon = userCoupon.getWechatCoupon();
		String amountText = "";
		// Types 0 to 3 show the preferential as an amount. Types 4 and 5 show it times 100 as a
		// percent, e.g. 0.85 shows as 85 with the product's scale. Other types show no amount.
		if (Utils.between(Utils.ZERO, wechatCoupon.getCouponType(), 3)) {
			amountText = wechatCoupon.getPreferential().toString();
		} else if (Utils.between(4, wechatCoupon.getCouponType(), 5)) {
			amountText = wechatCoupon.getPreferential()
					.multiply(Utils.HUNDRED) + "%";
		}
		lblCouponInfo
				.setText(String
						.format((I18n
								.t("<html><table><tr><td style=\"width:150px\">优惠卷名称：%s</td><td>优惠卷类型：%s</td></tr><tr><td style=\"width:150px\">优惠金额：%s</td><td>过期时间：%s</td></tr></table></html>")),
								wechatCoupon.getCouponName(),
								DiscountObjDto.TYPE_TEXT[wechatCoupon
										.getCouponType() + 9], amountText,
								DateUtils.dateToDateStr(
										userCoupon.getExpireTime(),
										"yyyy-MM-dd")));
	}

	// 设置优惠券选择项
	private void setCouponsButton(List<WechatCouponUserDto> userCoupons) {
		couponsButtonPanel.removeAll();
		for (WechatCouponUserDto userCoupon : userCoupons) {
			WechatCouponDto wechatCoupon = userCoupon.getWechatCoupon();
			String amountText = "";
			if (Utils.between(Utils.ZERO, wechatCoupon.getCouponType(), 3)) {
				amountText = wechatCoupon.getPreferential().toString();
			} else if (Utils.between(4, wechatCoupon.getCouponType(), 5)) {
				amountText = wechatCoupon.getPreferential()
						.multiply(Utils.HUNDRED) + "%";
			}
			String txt = String
					.format((I18n
							.t("<html><table><tr><td>优惠卷名称：%s</td><td>优惠卷类型：%s</td></tr><tr><td>优惠金额：%s</td><td>过期时间：%s</td></tr></table></html>")),
							wechatCoupon.getCouponName(), DiscountObjDto.TYPE_TEXT[wechatCoupon.getCouponType() + 9], amountText,
							DateUtils.dateToDateStr(userCoupon.getExpireTime(), "yyyy-MM-dd"));
			com.nortania.swing.JRadioButton btn = new com.nortania.swing.JRadioButton();
			btn.setName(userCoupon.getId().toString());
			btn.setFont(FontConfig.baseFont_11);
			btn.setText(txt);
			btn.setOpaque(true);
			btn.setBorder(BorderFactory.createLineBorder(App.Swing.BORDER_COLOR));
			btn.setHorizontalTextPosition(SwingConstants.LEFT);
			btn.addActionListener(e -> {
				// 如果不存在则添加, 已经存在就移除
				if (!this.userCoupons.remove(userCoupon)) {
					// 不能叠加使用 的优惠券只能选中一张
					this.userCoupons.removeIf(c -> Utils.ZERO.equals(c.getWechatCoupon().getIsCommon()));
					this.userCoupons.add(userCoupon);
				}
				// Coupon handling, item recalculation and coupon amount must run in this order.
				// Payments are then cleared because amounts entered earlier were based on the old
				// total.
				checkoutInfo.handleWechatCoupon();
				checkoutInfo.handleOrderItem(orderItems);
				checkoutInfo.calcCouponAmount();
				clearAllPayment();
				// 延迟更新优惠券选择的UI
				SwingUtilities.invokeLater(() -> {
					List<String> userCouponIds = this.userCoupons.stream()
							.map(u -> u.getId().toString()).collect(Collectors.toList());
					Stream.of(couponsButtonPanel.getComponents())
							.forEach(c -> ((com.nortania.swing.JRadioButton) c).setSelected(userCouponIds.contains(c.getName())));
				});
			});
			couponsButtonPanel.add(btn);
		}
	}

	private void changeShowPanel(JPanel panel) {
		Container parent = panel.getParent();
		((CardLayout) parent.getLayout()).show(parent, panel.getName());
	}

	/**
	 * 清空所有支付方式并重新加入已有支付记录
	 */
	private void clearAllPayment() {
		// 先把押金支付方式保存起来
		PaymentRecordEntity paymentRecordEntity = checkoutInfo.payMethods.get("15");
		checkoutInfo.payMethods.clear();
		addHasPayMethod();
		if (checkoutInfo.cashPledgeAmount.compareTo(BigDecimal.ZERO) > 0) {
			checkoutInfo.payMethods.put("15", paymentRecordEntity);
		}
		// The tooltip holds each button's plain label, so this removes any amount shown on it.
		Stream.of(btnCashPay, btnUnionPay, btnAiliPay, btnWechatPay, btnMemberPay, btnCatererPay)
				.forEach(c -> c.setText(c.getToolTipText()));
		txtPayAmount.setText("");
		updateOrderPanelInfo();
	}

	private CheckoutCouponResult checkCoupon(WechatCouponUserDto userCoupon) {
		WechatCouponDto wechatCoupon = userCoupon.getWechatCoupon();
		// Expiry is taken at the end of the expire day, so the coupon works through that whole
		// day.
		Date expireTime = DateUtils.dateEnd(userCoupon.getExpireTime());
		if (Utils.ONE.equals(userCoupon.getState()))
			return new CheckoutCouponResult(-1, (I18n.t("该优惠券已使用!")), userCoupon);
		if (new Date().after(expireTime)) {
			return new CheckoutCouponResult(-1, (I18n.t("该优惠券已过期!")), userCoupon);
		} else if (userCoupon.getMemberId() != null && memberInfo != null
				&& !userCoupon.getMemberId().equals(memberInfo.getMemberId())) {
			return new CheckoutCouponResult(-1, (I18n.t("错误! 当前优惠券不属于该会员!")), userCoupon);
		} else if (Utils.TWO.equals(userCoupon.getState()) && userCoupon.getMemberId() != null && memberInfo != null
				&& userCoupon.getMemberId().equals(memberInfo.getMemberId())) {
			return new CheckoutCouponResult(-1, (I18n.t("该优惠券已送出，无法继续使用!")), userCoupon);
		} else if (Integer.valueOf(3).equals(userCoupon.getState()) && userCoupon.getMemberId() != null && memberInfo != null
				&& userCoupon.getMemberId().equals(memberInfo.getMemberId())) {
			return new CheckoutCouponResult(-1, (I18n.t("该优惠券已赠送给好友，无法继续使用!")), userCoupon);
		}

		/* 判断当前时段是否可用 */
		int curTimeVal = Integer.parseInt(DateUtils.nowDate("HHmm"));

		// Each comma-separated range is reduced to its digits, e.g. "08:30-14:00" gives [830,
		// 1400], compared with the current HHmm. Both ends are inclusive, and a range that wraps
		// past midnight never matches.
		boolean usableTime = Stream.of(wechatCoupon.getUsableTime().split(","))
				.map(a -> Stream.of(a.split("-")).mapToInt(b -> Integer.parseInt(b.replaceAll("\\D", ""))).toArray())
				.anyMatch(c -> c[0] <= curTimeVal && curTimeVal <= c[1]);
		if (!usableTime)
			return new CheckoutCouponResult(-1, (I18n.t("该优惠券当前时段不可用!")), userCoupon);

		Calendar calendar = Calendar.getInstance();
		// Calendar counts Sunday as 1, so this maps Monday..Sunday to 1..7. The surrounding commas
		// keep ",1," from matching inside ",11,".
		String week = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? ",7," : String.format(",%d,", calendar.get(Calendar.DAY_OF_WEEK) - 1);
		String day = String.format(",%d,", calendar.get(Calendar.DAY_OF_MONTH));
		// A weekly cycle (1) needs today's weekday and a monthly cycle (2) today's date in the
		// usable dates; any other cycle limits no day. Today must also not be in the unusable
		// dates.
		if ((!Utils.ONE.equals(wechatCoupon.getUsableCycle()) || String.format(",%s,", wechatCoupon.getUsableDate()).contains(week))
				&& (!Utils.TWO.equals(wechatCoupon.getUsableCycle()) || String.format(",%s,", wechatCoupon.getUsableDate()).contains(day))
				&& !Utils.contains(wechatCoupon.getUnUsableDate(), DateUtils.nowDate())) {
			if (Utils.ONE.equals(wechatCoupon.getIsVip()) && memberInfo == null)
				return new CheckoutCouponResult(-1, (I18n.t("该优惠券只允许会员使用!")), userCoupon);
			if (Utils.ZERO.equals(wechatCoupon.getIsPhysical()))
				return new CheckoutCouponResult(-1, (I18n.t("该优惠券只允许在线使用!")), userCoupon);
			// 满减类优惠券需订单金额达到使用条件
			if (IntStream.rangeClosed(1, 4).anyMatch(t -> t == wechatCoupon.getCouponType())
					&& wechatCoupon.getPreferentialCondition().compareTo(checkoutInfo.orderTotalAmount) == 1)
				return new CheckoutCouponResult(-1,
						String.format((I18n.t("该优惠券未满足使用条件, 订单满【%s】可用!")), wechatCoupon.getPreferentialCondition().toString()), userCoupon);
			return new CheckoutCouponResult(0, "", userCoupon);
		}
		return new CheckoutCouponResult(-1, (I18n.t("非可用日期!")), userCoupon);
	}
	private boolean isFlag;
	private final String IS_SCAN_PAY = "isScanPay";

	public static void loadDialog(Integer orderId) {
		instance = new CheckoutDialog(orderId);
		instance.setVisible(true);
	}

	public static void quickPayment(Integer orderId, String payText) {
		quickPayment(orderId, payText, null);
	}

	// 使用指定会员直接结账
	public void quickPaymentMember(MemberInfoDto memberInfo) {
		this.memberInfo = memberInfo;
		checkoutInfo.handleOrderItem(orderItems);
		checkoutInfo.calc();
		// The password is cleared before paying.
		memberInfo.setPassword(null);
		btnMemberPay.doClick();
		// A fresh button that is not on the dialog runs the checkout action with no user
		// interaction. The switches take the static print and clear-table defaults.
		btnCheckout = new JButton();
		switchClearTable = new JToggleButton(isClearTable);
		switchPrintOrder = new JToggleButton(isPrint);
		btnCheckout.addActionListener(checkoutAction);
		btnCheckout.doClick();
	}

	public static void quickPaymentMember(Integer orderId, MemberInfoDto memberInfoDto) {
		instance = new CheckoutDialog(orderId);
		if (instance.loadOrderInfo(orderId)) {
			// Quick member payment applies no wipe-zero amount.
			instance.checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
			instance.memberInfo = memberInfoDto;
			instance.checkoutInfo.handleOrderItem(instance.orderItems);
			instance.checkoutInfo.calc();
			instance.btnMemberPay.doClick();
			instance.btnCheckout = new JButton();
			instance.switchClearTable = new JToggleButton(isClearTable);
			instance.switchPrintOrder = new JToggleButton(isPrint);
			instance.btnCheckout.addActionListener(instance.checkoutAction);
			instance.btnCheckout.doClick();
		}
	}

	public static void quickPaymentMember(Integer orderId, String cardNo, ICallback<Boolean> fun) {
		instance = new CheckoutDialog(orderId);
		if (instance.loadOrderInfo(orderId)) {
			instance.checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
			// When the member cannot pay, the callback gets false and checkout is skipped.
			boolean memberPay = memberPay(cardNo);
			if (!memberPay) {
				fun.confirm(false);
				return;
			}
			instance.btnMemberPay.doClick();
			instance.btnCheckout = new JButton();
			instance.switchClearTable = new JToggleButton(isClearTable);
			instance.switchPrintOrder = new JToggleButton(isPrint);
			instance.btnCheckout.addActionListener(instance.checkoutAction);
			instance.btnCheckout.doClick();
		}
		fun.confirm(true);
	}

	// 按卡号查询会员并校验余额/密码, 可以支付时返回 true
	private static boolean memberPay(String cardNo) {
		MemberInfoDto findMember = MemberSynchronized.selectMember(cardNo);
		if (findMember == null) {
			return false;
		}
		instance.memberInfo = findMember;
		instance.checkoutInfo.handleOrderItem(instance.orderItems);
		instance.checkoutInfo.calc();
		BigDecimal balanceAmount = findMember.getBalanceAmount();
		// The balance is compared with what remains to be paid after member pricing has been
		// recalculated.
		BigDecimal surplusPayAmount = instance.checkoutInfo.getSurplusPayAmount("");
		if (ConfigProperties.getQuickTipShow()) {
			String btnName = I18n.t("支付");
			// A balance below the remaining amount turns the dialog button into recharge.
			if (balanceAmount.compareTo(surplusPayAmount) == -1) {
				btnName = I18n.t("充值");
			}
			boolean dialog = MemberShowDialog.loadDialog(findMember, btnName);
			// The labels are compared in their translated form, so both sides go through I18n.t.
			if (dialog && I18n.t("充值").equals(btnName)) {
				boolean dialogReturn = MemberRechargeDialog.loadDialogReturn(findMember);
				// After a successful recharge the member is reloaded so pricing uses the new
				// balance. No password is asked on this path.
				if (dialogReturn) {
					MemberInfoDto memberInfoDto = MemberSynchronized.findMemberById(findMember.getMemberId());
					instance.memberInfo = memberInfoDto;
					instance.checkoutInfo.handleOrderItem(instance.orderItems);
					instance.checkoutInfo.calc();
					return true;
				}
				return false;
			}
			if (dialog && I18n.t("支付").equals(btnName)) {
				// Paying from the dialog requires the member password.
				if (!PasswordCheckDialog.checkMemberPassword(instance.memberInfo)) {
					MessageDialog.show(I18n.t("会员未验证密码!"));
					return false;
				}
				instance.memberInfo.setPassword(null);
				return true;
			}
			return false;
		}
		// With the quick tip off, too low a balance is refused and no password is asked.
		if (balanceAmount.compareTo(surplusPayAmount) == -1) {
			MessageDialog.show(I18n.t("会员余额不足，请及时充值"));
			return false;
		}
		instance.memberInfo.setPassword(null);
		return true;
	}

	/**
	 * 快速结账，不弹出结账选择框
	 */
	public static void quickPayment(Integer orderId, String payText, PaymentRecordEntity paymentRecord) {
		instance = new CheckoutDialog(orderId);
		// If the order fails to load, nothing is paid.
		if (instance.loadOrderInfo(orderId)) {
			instance.checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
			if (paymentRecord == null) {
				// The position of payText in PAY_MOTHOD_TEXT serves as the payment method code. It
				// pays the amount due stored on the order, not orderTotalAmount, which has the
				// discounts added back.
				instance.checkoutInfo.putPayValue(String.valueOf(Common.PAY_MOTHOD_TEXT.indexOf(payText)),
						instance.checkoutOrder.getShouldmoney());
			} else {
				// A supplied record is used as it is, keyed by its own method code.
				instance.checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
			}
			// Headless checkout: these controls exist only because the checkout handler reads
			// them. The listener must be attached before doClick, which runs it at once on the
			// calling thread.
			instance.btnCheckout = new JButton();
			instance.switchClearTable = new JToggleButton(true);
			instance.switchPrintOrder = new JToggleButton(CheckoutDialog.isPrint);
			instance.btnCheckout.addActionListener(instance.checkoutAction);
			OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
			// This replaces shouldAmount from loadOrderInfo with the amount stored on the order.
			instance.checkoutInfo.shouldAmount = orderEntity.getShouldmoney();
			instance.btnCheckout.doClick();
		}
	}

	/**
	 * Takes the order directly, saves the lookup, and pays the stored amount due instead of the
	 * order total.
	 */
	public static void quickPayment(OrderEntity orderEntity, String payText, PaymentRecordEntity paymentRecord) {
		instance = new CheckoutDialog(orderEntity.getId());
		if (instance.loadOrderInfo(orderEntity.getId())) {
			instance.checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
			if (paymentRecord == null) {
				instance.checkoutInfo.putPayValue(String.valueOf(Common.PAY_MOTHOD_TEXT.indexOf(payText)),
						orderEntity.getShouldmoney());
			} else {
				instance.checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
			}
			instance.btnCheckout = new JButton();
			instance.switchClearTable = new JToggleButton(true);
			instance.switchPrintOrder = new JToggleButton(CheckoutDialog.isPrint);
			instance.btnCheckout.addActionListener(instance.checkoutAction);
			instance.checkoutInfo.shouldAmount = orderEntity.getShouldmoney();
			instance.btnCheckout.doClick();
		}
	}

	/**
	 * Read once when the class loads.
	 */
	public static boolean getClearTable() {
		return isClearTable;
	}

	/**
	 * Inner class: it reads the dialog's member, items and buttons directly.
	 */
	class CheckoutInfo {
		/**
		 * 全商品现金券
		 */
		CheckoutCoupon allFoodCashCoupons;
		/**
		 * 品类商品现金券
		 */
		CheckoutCoupon categoryCashCoupons;
		/**
		 * 单品现金券
		 */
		Map<Integer, CheckoutCoupon> foodCashCoupons;
		/**
		 * 页面标题
		 */
		String title;
		/**
		 * 打印小票标题
		 */
		String printTitle;
		/**
		 * 账单台位名称
		 */
		String tableName;

		/**
		 * 账单总金额
		 */
		BigDecimal orderTotalAmount = BigDecimal.ZERO;
		/**
		 * 应收金额
		 */
		BigDecimal shouldAmount = BigDecimal.ZERO;
		/**
		 * 实付金额
		 */
		BigDecimal realPayAmount = BigDecimal.ZERO;
		/**
		 * 找零金额
		 */
		BigDecimal changeAmount = BigDecimal.ZERO;
		/**
		 * 台位服务费比例
		 */
		BigDecimal serviceFeeRatio = BigDecimal.ZERO;
		/**
		 * 台位服务费
		 */
		BigDecimal tableServiceFee = BigDecimal.ZERO;
		/**
		 * 手动优惠
		 */
		BigDecimal manualDiscountAmount = BigDecimal.ZERO;
		/**
		 * 免单金额
		 */
		BigDecimal deductionAmount = BigDecimal.ZERO;
		/**
		 * 会员优惠
		 */
		BigDecimal memberDiscountAmount = BigDecimal.ZERO;
		/**
		 * 抹零金额
		 */
		BigDecimal wipeZeroAmount = BigDecimal.ZERO;
		/**
		 * 手动折扣比例 (%) 默认100
		 */
		BigDecimal manualRebate = Utils.HUNDRED;
		/**
		 * 手动单品折扣金额
		 */
		BigDecimal manualFoodRebateAmount = BigDecimal.ZERO;
		/**
		 * 助餐等级优惠
		 */
		BigDecimal catererLevelAmount = BigDecimal.ZERO;
		/**
		 * 手动折扣金额
		 */
		BigDecimal manualRebateAmount = BigDecimal.ZERO;
		/**
		 * 促销减免金额
		 */
		BigDecimal salesPromotionAmount = BigDecimal.ZERO;
		/**
		 * 优惠方案订单金额
		 */
		BigDecimal discountPlanAmount = BigDecimal.ZERO;
		/**
		 * 押金金额
		 */
		BigDecimal cashPledgeAmount = BigDecimal.ZERO;
		/**
		 * 满减金额
		 */
		BigDecimal fullReductionAmount = BigDecimal.ZERO;
		/**
		 * 满减名称
		 */
		String fullReductionName;
		/**
		 * 优惠券优惠总金额
		 */
		BigDecimal couponDiscountAmount = BigDecimal.ZERO;
		/**
		 * 优惠券金额
		 */
		BigDecimal couponAmount = BigDecimal.ZERO;
		/**
		 * 全商品现金券抵扣金额
		 */
		BigDecimal couponForAllFoodDeductionAmount = BigDecimal.ZERO;
		/**
		 * 品类商品现金券抵扣金额
		 */
		BigDecimal couponForCategoryDeductionAmount = BigDecimal.ZERO;
		/**
		 * 指定单品现金券抵扣金额
		 */
		BigDecimal couponForSingleFoodDeductionAmount = BigDecimal.ZERO;
		/**
		 * 全商品折扣券金额
		 */
		BigDecimal couponForAllFoodDiscountAmount = BigDecimal.ZERO;
		/**
		 * 品类商品折扣券金额
		 */
		BigDecimal couponForCategoryDiscountAmount = BigDecimal.ZERO;
		/**
		 * 指定单品折扣券金额
		 */
		BigDecimal couponForSingleFoodDiscountAmount = BigDecimal.ZERO;
		/**
		 * 指定单品兑换券金额
		 */
		BigDecimal couponForSingleFoodExchangeAmount = BigDecimal.ZERO;

		/**
		 * 公司id
		 */
		Integer companyId;

		/**
		 * 结账类型
		 */
		int checkoutType = 0;

		final String HAS_PAYMENT_METHODS = "-1";

		/**
		 * 支付方式和支付金额
		 */
		Map<String, PaymentRecordEntity> payMethods = new HashMap<>();
		/**
		 * 现金押金支付方式和支付金额
		 */
		Map<Integer, PaymentRecordEntity> cashPledgeMethods = new HashMap<>();

		/**
		 * 结算窗口记录支付方式和支付金额
		 *
		 * @param payMethodCode 支付方式
		 * @param payAmount     支付金额
		 */
		public void putPayValue(String payMethodCode, BigDecimal payAmount) {
			// A zero amount removes an existing entry and does nothing for a missing one.
			// compareTo treats 0.00 as zero. Any nonzero amount, negative ones included, is
			// stored.
			if (payMethods.containsKey(payMethodCode) && BigDecimal.ZERO.compareTo(payAmount) == 0) {
				payMethods.remove(payMethodCode);
			} else if (!(BigDecimal.ZERO.compareTo(payAmount) == 0)) {
				if (payMethods.containsKey(payMethodCode)) {
					payMethods.get(payMethodCode).setPaymentAmount(payAmount);
				} else {
					PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
					// The code must be numeric, or Integer.valueOf throws NumberFormatException.
					paymentRecord.setPaymentMethod(Integer.valueOf(payMethodCode));
					paymentRecord.setPaymentAmount(payAmount);
					paymentRecord.setIsScanPay(0);

					payMethods.put(payMethodCode, paymentRecord);
				}
			}
		}

		/**
		 * 获取结算窗口记录的支付方式
		 *
		 * @param key 支付方式
		 * @return 支付记录
		 */
		public PaymentRecordEntity getPayMethod(String key) {
			return payMethods.get(key);
		}

		/**
		 * 获取结算窗口记录的支付金额
		 *
		 * @param key 支付方式
		 * @return 支付金额，未记录时为0
		 */
		public BigDecimal getPayValue(String key) {
			return payMethods.containsKey(key) ? getPayMethod(key).getPaymentAmount() : BigDecimal.ZERO;
		}

		/**
		 * 计算优惠总金额
		 */
		public BigDecimal getDiscountTotalAmount() {
			// This also refreshes couponDiscountAmount as a side effect. wipeZeroAmount is not
			// part of this total; calcWipeZeroAmount subtracts it separately.
			couponDiscountAmount = Utils.bigSum(Stream.of(couponForAllFoodDeductionAmount,
					couponForCategoryDeductionAmount, couponForSingleFoodDeductionAmount,
					couponForAllFoodDiscountAmount, couponForCategoryDiscountAmount, couponForSingleFoodDiscountAmount,
					couponForSingleFoodExchangeAmount, couponAmount));
			return Utils.bigSum(Stream.of(manualDiscountAmount, deductionAmount, memberDiscountAmount,
					manualRebateAmount, salesPromotionAmount, manualFoodRebateAmount, couponDiscountAmount,
					fullReductionAmount, catererLevelAmount));
		}

		/**
		 * 获取优惠总金额的文案
		 */
		public String getDiscountTotalAmountText() {
			// Zero entries are dropped. If nothing is discounted, the text is empty.
			return getDiscountTotalAmountList().filter(c -> BigDecimal.ZERO.compareTo(c.getValue()) != 0)
					.map(s -> s.getText() + s.getValue()).collect(Collectors.joining(","));
		}

		/**
		 * 获取优惠总金额的json对象
		 */
		public List<RowDataDto> getDiscountTotalAmountJSON() {
			return getDiscountTotalAmountList()
					.filter(c -> BigDecimal.ZERO.compareTo(c.getValue()) != 0).collect(Collectors.toList());
		}

		/**
		 * 获取优惠总金额的列表
		 */
		private Stream<RowDataDto> getDiscountTotalAmountList() {
			// Wipe-zero is listed here although it is not in the discount total. The percent label
			// truncates, so 88.5 shows as 88.
			return Stream.of(new RowDataDto("手动优惠:", manualDiscountAmount),
					new RowDataDto(String.format("手动折扣(%d%%):", Integer.valueOf(manualRebate.intValue())), manualRebateAmount),
					new RowDataDto("免单:", deductionAmount),
					new RowDataDto("会员优惠:", memberDiscountAmount),
					new RowDataDto("助餐等级优惠:", catererLevelAmount),
					new RowDataDto("抹零:", wipeZeroAmount),
					new RowDataDto("促销优惠:", salesPromotionAmount),
					new RowDataDto("销售优惠:", manualFoodRebateAmount),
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
		 * 计算各种支付方式的总金额
		 */
		public BigDecimal getPayTotalAmount() {
			Stream<BigDecimal> bigDecimalStream = payMethods.values().stream()
					.map(PaymentRecordEntity::getPaymentAmount);
			realPayAmount = Utils.bigSum(bigDecimalStream);
			// Truncates, so 10.005 becomes 10.00. realPayAmount is updated as a side effect.
			realPayAmount = realPayAmount.setScale(2, RoundingMode.DOWN);
			return realPayAmount;
		}

		/**
		 * 计算剩余应付金额
		 *
		 * @param payKey 当前选择的支付类型
		 */
		public BigDecimal getSurplusPayAmount(String payKey) {
			// Example: 100 due, cash 30, member 50, payKey "12". Other methods total 30, so 70
			// remains. An unknown key such as "" leaves out nothing.
			BigDecimal payTotalAmount = BigDecimal.ZERO;
			// 剩余应付 = 应收金额 - 其他支付方式支付总金额
			payTotalAmount = getPayTotalAmount().subtract(getPayValue(payKey));
			return shouldAmount.subtract(payTotalAmount);
		}

		/**
		 * 计算应收以及找零金额
		 */
		public void calc() {

			// Order matters. Discounts come off first, the service fee is charged on the
			// discounted amount, and wipe-zero comes last. Example: total 200, discounts 20, ratio
			// 10 gives a fee of 18.00 and 198 due. shouldAmount is rebuilt from scratch here, so
			// repeated calls do not stack wipe-zero.
			shouldAmount = orderTotalAmount.subtract(getDiscountTotalAmount());

			if (Utils.greaterZero(serviceFeeRatio)) {
				// Dividing by 100 always terminates, so divide without a scale cannot throw here.
				tableServiceFee = shouldAmount.multiply(serviceFeeRatio.divide(Utils.HUNDRED))
						.setScale(2, RoundingMode.DOWN);
				shouldAmount = shouldAmount.add(tableServiceFee);
			}
			calcWipeZeroAmount();
			// 实付大于应收且非反结账、非部分退菜时计算找零；找零不小于现金支付时清除现金支付
			if (getPayTotalAmount().compareTo(shouldAmount) == 1 && !FoodNewChoosePanel.isAntiCheckout && !FoodNewChoosePanel.isPartReturnFood) {
				changeAmount = realPayAmount.subtract(shouldAmount);
				if (Utils.greaterZero(getPayValue("0")) && changeAmount.compareTo(getPayValue("0")) > -1) {
					putPayValue("0", BigDecimal.ZERO);
					btnCashPay.setText(btnCashPay.getToolTipText());
					calc();
				}
			} else {
				changeAmount = BigDecimal.ZERO;
			}
			// The customer display update is posted to the event thread.
			SwingUtilities.invokeLater(() -> ClientDisplay.sendData(String.valueOf(shouldAmount), "2", displayCheck));
		}

		/**
		 * 计算会员支付金额，剩余未支付打开会员支付按钮
		 */
		public void calcMemberPayAmount() {
			// Runs only with fewer than four payment methods and a member present, and only when
			// something is owed, shouldAmount is negative, or this is an anti-checkout.
			if (!(payMethods.size() < 4 && memberInfo != null
					&& (Utils.greaterZero(getSurplusPayAmount("")) || BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == 1 || FoodNewChoosePanel.isAntiCheckout))) {
				return;
			}
			// 启用积分抵扣支付的情况
			if (isPointCredit) {
				if (Utils.ONE.equals(Session.getMemberSetting().getIsOpenPointCredit())) {
					// 会员剩余积分
					Integer surplusIntegral = memberInfo.getSurplusIntegral();
					BigDecimal pointCredit = Session.getMemberSetting().getPointCredit();
					if (Utils.ZERO.equals(surplusIntegral)) {
						MessageDialog.show(I18n.t("该会员还没有积分！"));
					} else {
						// 积分支付金额
						BigDecimal surplusPayAmount = getSurplusPayAmount("16");
						// 最大可积分抵扣金额
						BigDecimal deduction = BigDecimal.ZERO.compareTo(pointCredit) == 0 ? BigDecimal.ZERO : BigDecimal.valueOf(surplusIntegral.intValue()).divide(pointCredit, 0, BigDecimal.ROUND_DOWN);
						// 找出最小的积分支付金额
						PaymentRecordEntity paymentRecordEntity = new PaymentRecordEntity();
						paymentRecordEntity.setIsScanPay(0);
						paymentRecordEntity.setMethodExchange(pointCredit);
						paymentRecordEntity.setPartyId(memberInfo.getMemberId());
						// The points payment is the smaller of the amount still owed and the point
						// limit. The exchange amount is the points consumed. Example: 5.50 owed
						// with a limit of 2 pays 2 and uses 200 points.
						paymentRecordEntity.setPaymentAmount(surplusPayAmount.compareTo(deduction) >= 0 ? deduction : surplusPayAmount);
						paymentRecordEntity.setMethodExchangeAmount(paymentRecordEntity.getPaymentAmount().multiply(pointCredit));
						paymentRecordEntity.setPaymentMethod(Utils.parseInteger("16"));
						// Any earlier points record is replaced on each call.
						checkoutInfo.payMethods.put(paymentRecordEntity.getPaymentMethod().toString(), paymentRecordEntity);
					}
				}
			}

			// 订单不足支付的情况
			// 会员支付总金额
			BigDecimal surplusPayAmount = getSurplusPayAmount("12");
			if ((Utils.greaterZero(memberInfo.getBalanceAmount()) && Utils.greaterZero(surplusPayAmount)) ||
					(BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == 1 || FoodNewChoosePanel.isAntiCheckout)) {
				// 会员最大支付金额
				BigDecimal memberPayAmount = memberInfo.getBalanceAmount().compareTo(surplusPayAmount) < 1 ? memberInfo.getBalanceAmount() : surplusPayAmount;
				PaymentRecordEntity paymentRecord = getPayMethod("12");
				// An existing member record is left as it is. A new one is made only when
				// something is still owed.
				if (paymentRecord == null && surplusPayAmount.compareTo(BigDecimal.ZERO) != 0) {
					paymentRecord = new PaymentRecordEntity();
					paymentRecord.setIsScanPay(0);
					paymentRecord.setPartyId(memberInfo.getMemberId());
					paymentRecord.setPaymentAmount(memberPayAmount);
					paymentRecord.setPaymentMethod(12);
					checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);
					// 设置会员支付按钮的值以及设置按钮为选中状态
					btnMemberPay.setText(memberPayAmount.toString());
					payButtonAction.setSelectButton(btnMemberPay);
				}
			}
		}

		/**
		 * 计算抹零金额
		 */
		public void calcWipeZeroAmount() {
			Integer wipeZeroStyle = ConfigProperties.getWipeZeroStyle();
			if (Utils.ONE.equals(wipeZeroStyle)) {
				// 对手动金额抹零
				BigDecimal val = shouldAmount.subtract(totalBtAmount);
				wipeZeroAmount = val.subtract(Session.getStoreSetting().getWipeZero(val));
			}
			shouldAmount = shouldAmount.subtract(wipeZeroAmount);
		}

		/**
		 * 计算手动折扣金额
		 */
		public void calcManualRebateAmount() {
			// equals depends on scale, so 100.0 takes the else branch. That branch still gives
			// zero.
			if (Utils.HUNDRED.equals(manualRebate)) {
				checkoutInfo.manualRebateAmount = BigDecimal.ZERO;
			} else {
				// 只计入 number1 为 0 的订单项金额
				BigDecimal totalAmount = Utils
						.bigSum(orderItems.stream().filter(i -> Utils.ZERO.equals(i.getNumber1()))
								.map(OrderItemEntity::getAmount));
				// Example: 150 of items at 88% gives 150 − 132 = 18.00.
				checkoutInfo.manualRebateAmount = totalAmount
						.subtract(totalAmount.multiply(manualRebate.divide(Utils.HUNDRED)))
						.setScale(2, RoundingMode.DOWN);
			}
		}

		/**
		 * 计算现金券抵扣金额
		 */
		public void calcCouponAmount() {

			// 手动优惠计算后的金额
			BigDecimal totalDiscountAmount = Utils.bigSum(Stream.of(manualDiscountAmount, deductionAmount,
					memberDiscountAmount, manualRebateAmount, salesPromotionAmount, manualFoodRebateAmount,
					catererLevelAmount));
			// 全场现金券使用判断
			if (allFoodCashCoupons != null) {
				// The all-item coupon is capped by what remains after the manual and member
				// discounts.
				couponForAllFoodDeductionAmount = Utils.min(orderTotalAmount.subtract(totalDiscountAmount),
						allFoodCashCoupons.getValue());
				// 累计优惠后的金额
				totalDiscountAmount = totalDiscountAmount.add(couponForAllFoodDeductionAmount);
			}
			// 品类商品现金券
			if (categoryCashCoupons != null) {
				// 品类商品金额
				BigDecimal categoryTotalAmount = Utils.bigSum(orderItems.stream()
						.filter(f -> categoryCashCoupons.getFoodIds().contains(f.getFoodId()))
						.map(OrderItemEntity::getAmount));
				// 取券面值、品类商品金额与剩余金额中的最小值
				couponForCategoryDeductionAmount = Utils.min(categoryCashCoupons.getValue(),
						Utils.min(categoryTotalAmount, orderTotalAmount.subtract(totalDiscountAmount)));
			}
			// 单品现金券计算
			if (foodCashCoupons != null) {
				Set<Integer> integers = foodCashCoupons.keySet();
				for (Integer integer : integers) {
					// Null food ids are skipped.
					if (integer != null) {
						couponForSingleFoodDeductionAmount = couponForSingleFoodDeductionAmount.add(foodCashCoupons.get(integer).getValue());
					}
				}
			}
			updateCouponAmount();

		}

		private void updateCouponAmount() {
			// Starts from the lines' own coupon amounts, so an empty selection keeps only the
			// coupon shares a reverse loaded.
			couponAmount = Utils.bigSum(items, CheckoutOrderItem::getCouponAmount);
			if (Utils.isNotEmpty(selectedList)) {
				couponAmount = MemberCouponDialog.sumCoupon(selectedList, checkoutInfo.items, false);
				// Item discounts are recalculated only when the selected coupons come to more than
				// zero.
				if (Utils.greaterZero(couponAmount))
					calcDiscountAmount();
			}
		}

		public void calcDiscountAmount() {
			// The total starts from discountPlanAmount, so combination-plan savings are counted
			// inside the sales-promotion total. Every other per-item total is reset first, so
			// calling this again does not add the same item twice.
			salesPromotionAmount = discountPlanAmount;
			memberDiscountAmount = BigDecimal.ZERO;
			// The whole-order and category cash-coupon totals are not reset here; only
			// initCheckoutInfo clears them.
			couponForSingleFoodDeductionAmount = BigDecimal.ZERO;
			couponForAllFoodDiscountAmount = BigDecimal.ZERO;
			couponForCategoryDiscountAmount = BigDecimal.ZERO;
			couponForSingleFoodDiscountAmount = BigDecimal.ZERO;
			couponForSingleFoodExchangeAmount = BigDecimal.ZERO;
			manualFoodRebateAmount = BigDecimal.ZERO;
			manualRebateAmount = BigDecimal.ZERO;
			catererLevelAmount = BigDecimal.ZERO;
			items.forEach(i -> {
				CheckoutDiscountType optimumPlan = i.getOptimumPlan();
				// A zero quantity gives a unit coupon price of zero instead of dividing by zero.
				// Otherwise the item's coupon amount is spread per unit, rounded half up to 2
				// places (for example, 10.00 over 3 units gives 3.33). A null quantity still
				// reaches divide.
				BigDecimal couponPrice = i.getQuantity() != null && BigDecimal.ZERO.compareTo(i.getQuantity()) == 0
						? BigDecimal.ZERO
						: Utils.initValue(i.getCouponAmount()).divide(i.getQuantity(), 2, BigDecimal.ROUND_HALF_UP);
				String flavorText = Utils.greaterZero(i.getFlavorCost())
						? "+" + Utils.toString(i.getFlavorCost().doubleValue())
						: "";
				if (optimumPlan != null) {
					switch (optimumPlan.getType()) {
					case 0:// 特價
					case 1:
					case 5:
						// The line amount is quantity × (flavor cost + plan price), for example 2
						// × (1.50 + 8.00) = 19.00. A null flavor cost fails here.
						i.setAmount(i.getQuantity().multiply(i.getFlavorCost().add(optimumPlan.getPreferentialPrice()))
								.setScale(2, BigDecimal.ROUND_HALF_UP));
						i.setFoodName(String.format("<html>&nbsp;%s<em style=\"color:blue\">[促]</em></html>", i.getFoodName()));
						i.setPriceText(String.format(
								"<html><span style=\"text-decoration:line-through\">%.2f</span>/<span style=\"color:blue\">%.2f</span><small style=\"color:rgb(245, 113, 29)\">%s</small></html>",
								i.getOriginalPrice().doubleValue(), i.getPrice().doubleValue(), flavorText));
						salesPromotionAmount = salesPromotionAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
					case 2:// 會員價
					case 3:
					case 8:
						i.setAmount(i.getQuantity().multiply(i.getFlavorCost().add(optimumPlan.getPreferentialPrice()))
								.setScale(2, BigDecimal.ROUND_HALF_UP));
						i.setPriceText(String.format(
								"<html><span style=\"text-decoration:line-through\">%.2f</span>/<span style=\"color:green\">%.2f</span><small style=\"color:rgb(245, 113, 29)\">%s</small></html>",
								i.getOriginalPrice().doubleValue(), optimumPlan.getPreferentialPrice().doubleValue(),
								flavorText));
						memberDiscountAmount = memberDiscountAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
					// The item discount changes only the price text; the item amount is not
					// recomputed.
					case 4:// 單品折扣
						i.setPriceText(String.format(
								"<html><span style=\"text-decoration:line-through\">%.2f</span>/<span style=\"color:ORANGE\">%.2f</span><small style=\"color:rgb(245, 113, 29)\">%s</small></html>",
								i.getOriginalPrice().doubleValue(), i.getPrice().doubleValue(), flavorText));
						manualFoodRebateAmount = manualFoodRebateAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
					// Types 10 to 12 only reset the price text and add to no total.
					case 10:
						i.setPriceText(i.getPrice().toString());
						break;
					case 11:
						i.setPriceText(i.getPrice().toString());
						break;
					case 12:
						i.setPriceText(i.getPrice().toString());
						break;
					case 13:// 全场折扣券
						i.setPriceText(i.getPrice().toString());
						couponForAllFoodDiscountAmount = couponForAllFoodDiscountAmount
								.add(optimumPlan.getTotalPreferentialAmount());
						break;
					case 14:// 分类折扣券
						i.setPriceText(i.getPrice().toString());
						couponForCategoryDiscountAmount = couponForCategoryDiscountAmount
								.add(optimumPlan.getTotalPreferentialAmount());
						break;
					case 15:// 指定菜品折扣券
						i.setPriceText(i.getPrice().toString());
						couponForSingleFoodDiscountAmount = couponForSingleFoodDiscountAmount
								.add(optimumPlan.getTotalPreferentialAmount());
						break;
					case 16:// 指定菜品兑换券
						i.setPriceText(String.format("<html><p style=\"text-decoration:line-through\">%s</p></html>",
								i.getPrice().toString()));
						couponForSingleFoodExchangeAmount = couponForSingleFoodExchangeAmount
								.add(optimumPlan.getTotalPreferentialAmount());
						break;
					// The shown price has the per-unit coupon taken off, but the stored amount
					// uses the plan price alone.
					case 20:// 菜品返利
						i.setPriceText(String.format(
								"<html><span style=\"text-decoration:line-through\">%.2f</span>/<span style=\"color:green\">%.2f</span><small style=\"color:rgb(245, 113, 29)\">%s</small></html>",
								i.getOriginalPrice().doubleValue(),
								optimumPlan.getPreferentialPrice().subtract(couponPrice).doubleValue(), flavorText));
						i.setAmount(i.getQuantity().multiply(i.getFlavorCost().add(optimumPlan.getPreferentialPrice()))
								.setScale(2, BigDecimal.ROUND_HALF_UP));
						manualRebateAmount = manualRebateAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
					case 22:
						i.setAmount(i.getQuantity().multiply(i.getFlavorCost().add(optimumPlan.getPreferentialPrice()))
								.setScale(2, BigDecimal.ROUND_HALF_UP));
						i.setPriceText(String.format(
								"<html><span style=\"text-decoration:line-through\">%.2f</span>/<span style=\"color:green\">%.2f</span><small style=\"color:rgb(245, 113, 29)\">%s</small></html>",
								i.getOriginalPrice().doubleValue(), optimumPlan.getPreferentialPrice().doubleValue(),
								flavorText));
						catererLevelAmount = catererLevelAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
					}

				} else if (Utils.notToZero(couponPrice)) {

					i.setPriceText(String.format(
							"<html><span style=\"text-decoration:line-through\">%.2f</span>/<span style=\"color:blue\">%.2f</span><small style=\"color:rgb(245, 113, 29)\">%s</small></html>",
							i.getPrice().doubleValue(), i.getPrice().subtract(couponPrice).doubleValue(), flavorText));

				} else {
					if (Utils.notToZero(i.getFlavorCost())) {
						i.setPriceText(String.format("<html>%.2f<small style=\"color:rgb(245, 113, 29)\">+%s</small></html>",
								i.getPrice().doubleValue(), Utils.toString(i.getFlavorCost().doubleValue())));
					} else {
						i.setPriceText(i.getPrice().toString());
					}

				}
			});
			// The totals are cut down to 2 places rather than rounded, so 3.339 becomes 3.33. Item
			// amounts above are rounded half up. The coupon totals are not cut down.
			salesPromotionAmount = salesPromotionAmount.setScale(2, RoundingMode.DOWN);
			manualRebateAmount = manualRebateAmount.setScale(2, RoundingMode.DOWN);
			manualFoodRebateAmount = manualFoodRebateAmount.setScale(2, RoundingMode.DOWN);
			memberDiscountAmount = memberDiscountAmount.setScale(2, RoundingMode.DOWN);
			catererLevelAmount = catererLevelAmount.setScale(2, RoundingMode.DOWN);
		}

		/**
		 * 计算菜品优惠类型折扣合计
		 */
		public Map<Integer, BigDecimal> calcGetDiscountAmount(List<CheckoutOrderItem> orderItemEntities) {
			Map<Integer, BigDecimal> map = new HashMap<>();
			orderItemEntities.forEach(i -> {
				CheckoutDiscountType optimumPlan = i.getOptimumPlan(); // 获取该菜品最优方案
				if (optimumPlan != null) {
					BigDecimal sumAmount = map.get(optimumPlan.getType()) == null ? BigDecimal.ZERO
							: map.get(optimumPlan.getType());
					switch (optimumPlan.getType()) {
					case 0:
					case 1:
					case 2:
					case 4:
					case 5:
					case 8:
					case 13:
					case 14:
					case 15:
					case 16:
					case 20:
					case 22:
					case 23:
						sumAmount = sumAmount.add(optimumPlan.getTotalPreferentialAmount());
						break;
					}
					map.put(optimumPlan.getType(), sumAmount);
				}
			});
			return map;
		}

		/**
		 * Puts the checkout back to no discounts: the amount due equals the order total, and the
		 * rebate percentage goes back to 100. It does not reset orderTotalAmount, couponAmount or
		 * items.
		 */
		public void initCheckoutInfo() {
			changeAmount = BigDecimal.ZERO;// 找零金额
			realPayAmount = BigDecimal.ZERO;// 实付金额
			wipeZeroAmount = BigDecimal.ZERO;// 抹零金额
			memberDiscountAmount = BigDecimal.ZERO;// 会员折扣
			manualDiscountAmount = BigDecimal.ZERO;// 手动折扣
			manualRebateAmount = BigDecimal.ZERO;
			catererLevelAmount = BigDecimal.ZERO;
			manualRebate = Utils.HUNDRED;
			salesPromotionAmount = BigDecimal.ZERO;

			manualFoodRebateAmount = BigDecimal.ZERO;
			discountPlanAmount = BigDecimal.ZERO;// 组合优惠金额
			tableServiceFee = BigDecimal.ZERO; // 收取台位费
			couponDiscountAmount = BigDecimal.ZERO;// 优惠券

			fullReductionAmount = BigDecimal.ZERO;// 整单优惠计算
			shouldAmount = orderTotalAmount; // 应付
			payMethods.clear();// 初始支付方式
			couponDiscountAmount = BigDecimal.ZERO;// 优惠券
			couponForAllFoodDeductionAmount = BigDecimal.ZERO;
			couponForCategoryDeductionAmount = BigDecimal.ZERO;
			couponForSingleFoodDeductionAmount = BigDecimal.ZERO;
			couponForAllFoodDiscountAmount = BigDecimal.ZERO;
			couponForCategoryDiscountAmount = BigDecimal.ZERO;
			couponForSingleFoodDiscountAmount = BigDecimal.ZERO;
			couponForSingleFoodExchangeAmount = BigDecimal.ZERO;
		}

		Map<String, BigDecimal> discountFoodPrice = new HashMap<>(); // 会员价
		Map<Integer, FoodSalesPromotionDto> salesPromotionPrice = new HashMap<>(); // 菜品特价促销

		Map<Integer, CategoryPromotionDto> categoryPromotionDiscount = new HashMap<>();// 分类促销
		/** 券：全场折扣 */
		CheckoutCoupon allFoodDiscountCoupons;
		/** 券：分类折扣 */
		Map<Integer, CheckoutCoupon> categoryDiscountCoupons;
		/** 券：指定菜品折扣 */
		Map<Integer, CheckoutCoupon> foodDiscountCoupons;
		/** 券：指定菜品兑换 */
		Map<String, CheckoutCoupon> foodExchangeCouponsKey;
		Map<String, BigDecimal> foodExchangeCouponsQtyKey;

		/**
		 * The per-food and per-category coupon maps are recreated on every load. The whole-order
		 * coupons are left unchanged.
		 */
		public void loadDiscount() {
			foodCashCoupons = new HashMap<>();
			categoryDiscountCoupons = new HashMap<>();
			foodDiscountCoupons = new HashMap<>();
			foodExchangeCouponsKey = new HashMap<>();
			List<Integer> foodIds = Utils.toList(orderItems, OrderItemEntity::getFoodId);
			Map<String, Object> params = new HashMap<>();

			// salesPromotionPrice is not cleared, so entries from an earlier load stay until the
			// same food id replaces them.
			List<FoodSalesPromotionDto> salesPromotionInfos = GetSqlite.getFoodSalesPromotionService().selectCurrent();
			if (Utils.isNotEmpty(salesPromotionInfos)) {
				salesPromotionInfos.forEach(f -> {
					FoodSalesPromotionDto dto = salesPromotionPrice.put(f.getFoodId(), f);
				});
			}

			// Cleared before reloading, so promotions that are no longer current drop out.
			categoryPromotionDiscount.clear();
			List<CategoryPromotionDto> categoryPromotionInfos = GetSqlite.getCategoryPromotionService().selectCurrent();
			if (Utils.isNotEmpty(categoryPromotionInfos)) {
				categoryPromotionInfos.forEach(f -> {
					CategoryPromotionDto dto = categoryPromotionDiscount.put(f.getCategoryId(), f);
				});
			}

			params.clear();
			params.put("foodIds", foodIds);
			params.put("gtVipPrice", 0);
			List<FoodDto> vipFood = GetSqlite.getFoodService().selectByParams(params); // 选中菜品会员特价
			// Food ids are keyed "id_" and size ids "_id", so a food and a size with the same
			// number cannot overwrite each other. For a duplicate food id, the first price is
			// kept.
			discountFoodPrice = vipFood.stream()
					.collect(Collectors.toMap(k -> k.getId() + "_", k -> k.getVipPrice(), (oleValue, newValue) -> oleValue));
			List<Integer> foodSizeIds = Utils.toList(orderItems, OrderItemEntity::getFoodSizeId);
			// The size query runs only when some item has a size id. The member-price query above
			// runs even when foodIds is empty.
			if (foodSizeIds.size() > 0) {
				params.clear();
				params.put("ids", foodSizeIds);
				List<ShopfoodSizeEntity> foodSizes = GetSqlite.getFoodService().selectFoodSizeByParams(params);
				foodSizes.forEach(f -> {
					BigDecimal decimal = discountFoodPrice.put("_" + f.getId(), f.getVipPrice());
				});
			}
			handleOrderItem(orderItems);
		}

		List<CheckoutOrderItem> items = new ArrayList<>();

		public void handleOrderItem(List<OrderItemEntity> orderItems) {
			// Works on a deep copy so the checkout's changes stay off the dialog's own order
			// items.
			List<OrderItemEntity> itemEntities = Utils.deepCopy(orderItems);
			this.handleOrderItem(itemEntities, true);
		}

		/**
		 * Builds one CheckoutOrderItem per charged portion of each entity, stacking every discount
		 * that applies. When a coupon or promotion covers only part of a line, the rest is split
		 * into a deep copy and handled by a recursive pass with isClear false. calcDiscountAmount
		 * runs only once no split is left.
		 */
		public void handleOrderItem(List<OrderItemEntity> orderItems, boolean isClear) {
			if (isClear) {
				this.items.clear();
				// Only a fresh pass resets items and promotion quantities; recursive passes must
				// keep the quantities already drawn down by consumeQuantity.
				this.salesPromotionPrice.values().forEach(FoodSalesPromotionDto::fillQuantity);
			}
			// Defaults to true when the property is absent. The flavour cost is folded into both
			// prices so later discounts apply to it. Zeroing addCost keeps a repeat pass from
			// adding it twice.
			boolean isTasteDiscount = Boolean.valueOf(
					ConfigProperties.getProperty(ConfigPropertiesType.OPEN_TASTE_DISCOUNT.toString(), Boolean.TRUE.toString()));
			List<OrderItemEntity> itemCopys = new ArrayList<OrderItemEntity>();
			for (OrderItemEntity i : orderItems) {
				if (isTasteDiscount) {
					i.setOriginalPrice(i.getOriginalPrice().add(i.getAddCost()));
					i.setPrice(i.getPrice().add(i.getAddCost()));
					i.setAddCost(BigDecimal.ZERO);
				}
				// 排除如果是其中一份赠送
				if (i.getDiscountUnionId() == null && i.getCalcFreeNum().compareTo(BigDecimal.ZERO) >= 1 && i.getDiscountPlanId() == null) {
					// The given-away quantity becomes its own zero-amount item, and qty is reduced
					// so the gift is not charged below.
					if (Utils.greaterZero(i.getGivefoodnumber())) {
						CheckoutOrderItem item = new CheckoutOrderItem();
						item.setOrderId(i.getOrderId());
						item.setItemId(i.getId());
						item.setFoodName(i.getFoodName());
						item.setBigCategoryId(i.getBigCategoryId());
						item.setFoodId(i.getFoodId());
						item.setOriginalPrice(i.getOriginalPrice());
						item.setQuantity(i.getGivefoodnumber());
						item.setPrice(i.getPrice());
						item.setFlavorCost(i.getAddCost());
						item.setItemType(i.getItemType());
						item.setAmount(BigDecimal.ZERO);
						items.add(item);
						i.setQty(i.getQty().subtract(i.getGivefoodnumber()));
						i.setGivefoodnumber(BigDecimal.ZERO);
					}
					Integer foodId = i.getFoodId();
					CheckoutOrderItem item = new CheckoutOrderItem();
					item.setOrderId(i.getOrderId());
					item.setItemId(i.getId());
					item.setFoodName(i.getFoodName());
					item.setOriginalPrice(i.getOriginalPrice());
					item.setQuantity(i.getCalcFreeNum());
					item.setPrice(i.getPrice());
					item.setFlavorCost(i.getAddCost());
					item.setItemType(i.getItemType());
					item.setBigCategoryId(i.getBigCategoryId());
					item.setFoodId(i.getFoodId());
					// Only lines whose number1 equals Utils.ZERO get the whole-order, member and
					// company discounts.
					boolean allowDiscount = Utils.ZERO.equals(i.getNumber1());

					//1.原始抹分和折扣
					if (Utils.isNotEmpty(i.getDiscountObj())) { // 存在抹分或者手工折扣
						String itemDiscountObj = i.getDiscountObj();
						// discountObj may hold a single object; wrapping it in brackets lets
						// parseArray read both forms.
						if(itemDiscountObj.startsWith("{")) {
							 itemDiscountObj = String.format("[%s]", itemDiscountObj);
						}
						
						List<DiscountObjDto> discountObjs = JSON.parseArray(itemDiscountObj, DiscountObjDto.class);
						for (DiscountObjDto discountObj : discountObjs) {
							Integer type = discountObj.getType();
							if(type == 7) {
								continue;//折扣计划已经处理，忽略分单中人员优惠
							}
							// A type 140 record is the line's coupon share, which is not in its
							// price, so it goes back to the line's coupon amount.
							if (140 == type) {
								item.setCouponAmount(discountObj.getTotalAmount());
								continue;
							}
							int cuType = 0;
							if (21 == type) { // 抹分
								// With no whole-order rebate and no member, the wipe amount is
								// collected for the whole bill. Otherwise it is folded into the
								// unit price: amount 19.50 plus wipe 0.50 over quantity 2 gives
								// 10.00, minus flavour cost.
								if (manualRebate.compareTo(Utils.HUNDRED) == 0 && memberInfo == null) {
									wipeZeroAmount = wipeZeroAmount.add(discountObj.getTotalAmount());
									continue;
								} else {
									BigDecimal totalAmount = discountObj.getTotalAmount();
									BigDecimal price = i.getAmount().add(totalAmount).divide(item.getQuantity(), 2, BigDecimal.ROUND_HALF_UP)
											.subtract(item.getFlavorCost());
									item.setPrice(price);
									// 不写抹分编码
									continue;
								}
							} else if (4 == type) { // 手动打折
								cuType = 0;
							} else {
								//优惠券 4
								cuType = 4;
							}
							CheckoutDiscountType discountType = new CheckoutDiscountType();
							discountType.setType(cuType);
							discountType.setPreferentialPrice(i.getPrice());
							discountType.setPreferentialQuantity(discountObj.getQuantity());
							discountType.setPreferentialAmount(discountObj.getTotalAmount());
							discountType.setTotalPreferentialAmount(discountType.getPreferentialAmount());
							item.addDiscountType(discountType);
						}
					}
					//2.整单折扣
					if (manualRebate.compareTo(Utils.HUNDRED) != 0 && allowDiscount) {
						CheckoutDiscountType discountType = new CheckoutDiscountType();
						discountType.setType(20);
						// The percent is rounded to two places before use: 85 gives 0.85, so an
						// original price of 20.00 gives 17.00 and a discount of 3.00 per unit.
						discountType.setPreferentialPrice(
								manualRebate.divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP).multiply(i.getOriginalPrice()));
						discountType.setPreferentialAmount(i.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
						discountType.setPreferentialQuantity(i.getCalcFreeNum());
						discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
						item.addDiscountType(discountType);
					}
					//3.指定菜品兑换券
					searchFoodExchangeCoupons:{
						if (foodExchangeCouponsKey != null && !foodExchangeCouponsKey.isEmpty()) {
							Set<String> stringSet = foodExchangeCouponsKey.keySet();
							for (String s : stringSet) {
								CheckoutCoupon coupon = foodExchangeCouponsKey.get(s);
								Integer couponFoodId = coupon.getFoodId();
								if (foodId.equals(couponFoodId) && coupon.getRemainderQuantity() > 0) {
									CheckoutDiscountType discountType = new CheckoutDiscountType();
									discountType.setType(coupon.getType());
									discountType.setPreferentialPrice(BigDecimal.ZERO);
									discountType.setPreferentialAmount(i.getOriginalPrice());
									BigDecimal remainderQuantity = BigDecimal.valueOf(coupon.getRemainderQuantity());
									if(remainderQuantity.compareTo(i.getCalcFreeNum()) > -1) {
										discountType.setPreferentialQuantity(i.getCalcFreeNum());
									}else {
										discountType.setPreferentialQuantity(remainderQuantity);
										OrderItemEntity itemCopy = Utils.deepCopy(i, OrderItemEntity.class);
										itemCopy.setQty(i.getQty().subtract(remainderQuantity));
										itemCopys.add(itemCopy);
										i.setQty(remainderQuantity);
										item.setQuantity(remainderQuantity);
									}
									discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
									item.addDiscountType(discountType);
									coupon.setRemainderQuantity(coupon.getRemainderQuantity()
											- discountType.getPreferentialQuantity().setScale(0, BigDecimal.ROUND_UP).intValue());
									break searchFoodExchangeCoupons;
								}
							}
						}
					}
					//3.粉丝菜品兑换券
					if (foodExchangeCouponsQtyKey != null && foodExchangeCouponsQtyKey.size() > 0 && selectedList != null) {
						List<WechatCouponUserDto> couponList = selectedList.stream()
								.filter(c -> c.getWechatCoupon().isExchange() && item.getFoodId().equals(c.getWechatCoupon().getFoodId()))
								.collect(Collectors.toList());
						if (Utils.isNotEmpty(couponList)) {
							couponList.forEach(c -> {
								BigDecimal remainderQuantity = foodExchangeCouponsQtyKey.get(c.getWechatCoupon().getFoodId().toString());
								if (Utils.greaterZero(remainderQuantity)) {
									CheckoutDiscountType discountType = new CheckoutDiscountType();
									// The discount type is the coupon's type offset by 9.
									discountType.setType(c.getWechatCoupon().getCouponType() + 9);
									discountType.setPreferentialPrice(BigDecimal.ZERO);
									discountType.setPreferentialAmount(i.getOriginalPrice());
									if(remainderQuantity.compareTo(i.getCalcFreeNum()) > -1) {
										discountType.setPreferentialQuantity(i.getCalcFreeNum());
									}else {
										discountType.setPreferentialQuantity(remainderQuantity);
										OrderItemEntity itemCopy = Utils.deepCopy(i, OrderItemEntity.class);
										itemCopy.setQty(i.getQty().subtract(remainderQuantity));
										itemCopys.add(itemCopy);
										i.setQty(remainderQuantity);
										item.setQuantity(remainderQuantity);
									}
									item.setExchangeQty(item.getQuantity());
									foodExchangeCouponsQtyKey.put(c.getWechatCoupon().getFoodId().toString(),
											remainderQuantity.subtract(discountType.getPreferentialQuantity()));
								}
							});
						}
					}
					//4.指定菜品销售活动
					if (salesPromotionPrice.containsKey(foodId)) {
						FoodSalesPromotionDto promotionEntity = salesPromotionPrice.get(foodId);
						if (promotionEntity.checkQuantity()) {
							BigDecimal effectiveQuantity = Utils.min(promotionEntity.getEffectiveQuantity(), i.getCalcFreeNum());
							BigDecimal salesPrice = promotionEntity.getSalesPrice();
							if (memberInfo != null) // 会员使用会员活动价
								salesPrice = promotionEntity.getVipSalesPrice();
							CheckoutDiscountType discountType = new CheckoutDiscountType();
							discountType.setType(1);
							discountType.setPreferentialPrice(salesPrice);
							discountType.setPreferentialQuantity(effectiveQuantity);
							discountType.setPreferentialAmount(i.getOriginalPrice().subtract(salesPrice));
							discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
							if (promotionEntity.getEffectiveQuantity().compareTo(i.getCalcFreeNum()) == -1) {
								OrderItemEntity itemCopy = Utils.deepCopy(i);
								itemCopy.setQty(i.getQty().subtract(effectiveQuantity));
								itemCopys.add(itemCopy);
								i.setQty(effectiveQuantity);
							}
							item.addDiscountType(discountType);
							item.setQuantity(effectiveQuantity);
							promotionEntity.consumeQuantity(effectiveQuantity);
						}
					}
					// 会员
					if (memberInfo != null && allowDiscount) {
						MemberdayPromotionEntity memberdayPromotionEntity = memberdayMap.get(memberInfo.getLevelId());
						if (memberdayPromotionEntity != null) {
							// The integer percent over 100 always terminates, so an unscaled
							// divide is exact: 88 gives 0.88.
							BigDecimal memberdayDiscount = BigDecimal
									.valueOf(memberdayPromotionEntity.getDiscount().intValue())
									.divide(BigDecimal.valueOf(100));
							CheckoutDiscountType discountType = new CheckoutDiscountType();
							discountType.setType(8);
							discountType.setPreferentialPrice(memberdayDiscount.multiply(i.getOriginalPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
							discountType.setPreferentialAmount(i.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
							discountType.setPreferentialQuantity(i.getCalcFreeNum());
							discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
							item.addDiscountType(discountType);
						} else if (Utils.ZERO.equals(memberInfo.getDiscountType())
								&& memberInfo.getDiscount().compareTo(BigDecimal.ONE) == -1) {
							CheckoutDiscountType discountType = new CheckoutDiscountType();
							discountType.setType(2);
							discountType.setPreferentialPrice(memberInfo.getDiscount().multiply(i.getOriginalPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
							discountType.setPreferentialAmount(i.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
							discountType.setPreferentialQuantity(i.getCalcFreeNum());
							discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
							item.addDiscountType(discountType);
						} else if (Utils.ONE.equals(memberInfo.getDiscountType())
								&& discountFoodPrice.containsKey(getKey(i))) {
							BigDecimal vipPrice = discountFoodPrice.get(getKey(i));
							CheckoutDiscountType discountType = new CheckoutDiscountType();
							discountType.setType(3);
							discountType.setPreferentialPrice(vipPrice);
							discountType.setPreferentialQuantity(i.getCalcFreeNum());
							discountType.setPreferentialAmount(i.getOriginalPrice().subtract(vipPrice));
							discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
							item.addDiscountType(discountType);
						}
					}
					// 企业账户
					if (catererDto != null && allowDiscount && Utils.ZERO.equals(catererDto.getIsCustomized())) {
						BigDecimal govBt = catererDto.getDiscountAmount();
						BigDecimal globalDiscount = catererDto.getGlobalDiscount();
						if ((globalDiscount.compareTo(Utils.HUNDRED) == -1 && globalDiscount.compareTo(BigDecimal.ZERO) == 1) || govBt.compareTo(BigDecimal.ZERO) == 1) {
							CheckoutDiscountType discountType = new CheckoutDiscountType();
							Integer catererDiscountType = catererDto.getDiscountType();
							if (Utils.ZERO.equals(catererDiscountType)) {
								// With a rate of 90 and a price of 20.00, the price becomes 18.00.
								// Otherwise the fixed amount is subtracted from the original
								// price.
								BigDecimal afterAmount = globalDiscount.multiply(i.getOriginalPrice()).divide(Utils.HUNDRED, 2,BigDecimal.ROUND_HALF_UP);
								discountType.setPreferentialPrice(afterAmount);
							} else {
								discountType.setPreferentialPrice(i.getOriginalPrice().subtract(govBt));
							}
							discountType.setPreferentialAmount(i.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
							discountType.setType(22);
							discountType.setPreferentialQuantity(i.getCalcFreeNum());
							discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
							item.addDiscountType(discountType);
						}
					}
					// 大类满减活动
					if (categoryPromotionDiscount.containsKey(foodId)) {
						CategoryPromotionDto categoryPromotion = categoryPromotionDiscount.get(foodId);
						CheckoutDiscountType discountType = new CheckoutDiscountType();
						discountType.setType(5);
						if (memberInfo != null) {
							discountType.setPreferentialPrice(categoryPromotion.getVipDiscountVal().multiply(i.getOriginalPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
						} else {
							discountType.setPreferentialPrice(categoryPromotion.getBasicDiscountVal().multiply(i.getOriginalPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
						}
						discountType.setPreferentialAmount(i.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
						discountType.setPreferentialQuantity(i.getCalcFreeNum());
						discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
						item.addDiscountType(discountType);
					}
					// 适用所有菜品的优惠券
					if (allFoodDiscountCoupons != null) {
						CheckoutDiscountType discountType = new CheckoutDiscountType();
						discountType.setType(allFoodDiscountCoupons.getType());
						// The coupon value is used as a rate on the original price, rounded to two
						// places.
						discountType.setPreferentialPrice(allFoodDiscountCoupons.getValue().multiply(i.getOriginalPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
						discountType.setPreferentialQuantity(i.getCalcFreeNum());
						discountType
								.setPreferentialAmount(i.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
						discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
						item.addDiscountType(discountType);
					}
					// 指定大类优惠券
					if (categoryDiscountCoupons.containsKey(foodId)) {
						CheckoutCoupon coupon = categoryDiscountCoupons.get(foodId);
						CheckoutDiscountType discountType = new CheckoutDiscountType();
						discountType.setType(coupon.getType());
						discountType.setPreferentialPrice(coupon.getValue().multiply(i.getOriginalPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
						discountType.setPreferentialQuantity(i.getCalcFreeNum());
						discountType
								.setPreferentialAmount(i.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
						discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
						item.addDiscountType(discountType);
					}
					// 指定菜品折扣券
					if (foodDiscountCoupons.containsKey(foodId)) {
						CheckoutCoupon coupon = foodDiscountCoupons.get(foodId);
						if (coupon.getRemainderQuantity() > 0) {
							BigDecimal effectiveQuantity = BigDecimal.ONE;
							CheckoutDiscountType discountType = new CheckoutDiscountType();
							discountType.setType(coupon.getType());
							discountType.setPreferentialPrice(coupon.getValue().multiply(i.getOriginalPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
							discountType.setPreferentialQuantity(effectiveQuantity);
							discountType.setPreferentialAmount(i.getOriginalPrice().subtract(discountType.getPreferentialPrice()));
							discountType.setTotalPreferentialAmount(discountType.getPreferentialQuantity().multiply(discountType.getPreferentialAmount()));
							boolean isAdd = item.addDiscountType(discountType);
							if (isAdd && i.getCalcFreeNum().compareTo(BigDecimal.ONE) == 1) {
								OrderItemEntity itemCopy = Utils.deepCopy(i);
								itemCopy.setQty(i.getQty().subtract(effectiveQuantity));
								itemCopys.add(itemCopy);
								i.setQty(effectiveQuantity);
							}
							item.addDiscountType(discountType);
							item.setQuantity(effectiveQuantity);
							coupon.setRemainderQuantity(coupon.getRemainderQuantity() - 1);
						}
					}
					// Amount is (price + flavour cost) × quantity to two places: (10.00 + 0) × 2
					// gives 20.00.
					item.setAmount(item.getPrice().add(item.getFlavorCost()).multiply(item.getQuantity()).setScale(2, BigDecimal.ROUND_HALF_UP));
					items.add(item);
				} else {
					CheckoutOrderItem item = new CheckoutOrderItem();
					item.setOrderId(i.getOrderId());
					item.setItemId(i.getId());
					item.setFoodName(i.getFoodName());
					item.setBigCategoryId(i.getBigCategoryId());
					item.setFoodId(i.getFoodId());
					item.setOriginalPrice(i.getOriginalPrice());
					// Lines skipped above keep their stored amount; the quantity excludes returned
					// units.
					item.setQuantity(i.getQty().subtract(i.getReturnfoodnumber()));
					item.setPrice(i.getPrice());
					item.setFlavorCost(i.getAddCost());
					item.setItemType(i.getItemType());
					item.setAmount(i.getAmount());
					items.add(item);
				}
			}
			// Copies carry only the unmatched quantity, so each recursive pass works on what no
			// coupon or promotion has taken yet.
			if (itemCopys.size() > 0) {
				handleOrderItem(itemCopys,false);
			} else {
				calcDiscountAmount();
			}
		}

		public void handleWechatCoupon() {
			// Every call starts from empty holders and zero deduction totals, so coupons from an
			// earlier order state never carry over.
			clearCoupons();
			if (Utils.isNotEmpty(userCoupons)) {
				List<Integer> foodIds = Utils.toList(orderItems, OrderItemEntity::getFoodId);
				// Only foods in this order are loaded, so the maps below cover only ordered foods.
				// If two rows share a getFoodid value, the first id is kept.
				List<FoodDto> allFood = GetSqlite.getFoodService().selectByParams(Utils.getMap("foodIds", foodIds));
				// 微信商品和商户商品关联
				Map<Integer, Integer> merchantFoodIdMap = allFood.stream()
						.collect(Collectors.toMap(FoodEntity::getFoodid, FoodEntity::getId, (integer, integer2) -> integer));
				// 商户该商品是否禁止打折
				List<Integer> enableDiscountFoodIds = allFood.stream().filter(f -> Utils.ZERO.equals(f.getForbiddiscount()))
						.map(FoodEntity::getId).collect(Collectors.toList());
				// 大类和商品的关联map
				Map<Integer, List<Integer>> bigCategoryIdMap = allFood.stream().collect(Collectors.groupingBy(FoodDto::getBigCategory,
						Collectors.mapping(FoodEntity::getId, Collectors.toList())));
				for (WechatCouponUserDto userDto : userCoupons) {
					WechatCouponDto wechatCoupon = userDto.getWechatCoupon();
					CheckoutCoupon coupon = new CheckoutCoupon();
					// 优惠券
					coupon.setValue(wechatCoupon.getPreferential());
					// Each user coupon counts as a single use.
					coupon.setRemainderQuantity(1);
					// Coupon types 1 to 7 become 10 to 16 here to match the switch below; any
					// other type falls to default and the coupon is not kept.
					coupon.setType(wechatCoupon.getCouponType() + 9);
					coupon.setCouponId(wechatCoupon.getId());
					coupon.setUserCouponId(userDto.getId()); //用户优惠券关联
					coupon.setCode(userDto.getWechatCode());
					coupon.setName(wechatCoupon.getCouponName());
					/*
					 * 10: 适用于全店现金抵扣券. 需判断: orderTotalAmount 是否满足 coupon.preferentialCondition， 需选择金额优惠最大的一张
					 * 11: 适用于特定品类现金抵扣券. 需判断: 订单中是否有符合优惠券的商品品类且满足coupon.preferentialCondition的金额， 需选择金额优惠最大的一张
					 * 12: 适用于特定商品现金抵扣券. 需判断: 订单中是否有符合商品且满足coupon.preferentialCondition的金额， 需选择金额优惠最大的一张
					 * 13: 适用于全店折扣券. 需选择折扣最大的一张
					 * 14: 适用于特定品类折扣券. 需判断: 适用于订单中的哪些商品
					 * 15: 适用于特定商品折扣券. 需判断: 适用于订单中的哪些商品
					 * 16: 商品兑换券
					 */
					switch (coupon.getType()) {
					case 10:
						// compareTo > -1 means the order total is at least the threshold. Only a
						// strictly larger face value replaces the held coupon, so on a tie the
						// earlier coupon stays.
						if (orderTotalAmount.compareTo(wechatCoupon.getPreferentialCondition()) > -1
							&& (allFoodCashCoupons == null || wechatCoupon.getPreferential().compareTo(allFoodCashCoupons.getValue()) == 1)){
							allFoodCashCoupons = coupon;
						}
						break;
					case 11:
						if (orderTotalAmount.compareTo(wechatCoupon.getPreferentialCondition()) > -1 && 
								(categoryCashCoupons == null || wechatCoupon.getPreferential().compareTo(categoryCashCoupons.getValue()) == 1)) {
							// categoryIds is split on commas and each part is parsed as an
							// Integer; a non-numeric part throws NumberFormatException.
							Integer[] wechatCouponCategoryIds = Stream.of(wechatCoupon.getCategoryIds().split(","))
									.map(Integer::valueOf).toArray(Integer[]::new);
							// foodIds is set again for each category that matches, so after the
							// loop it holds the foods of the last matching category.
							for (Integer wechatCouponCategoryId : wechatCouponCategoryIds) {
								Optional<List<Integer>> integers = Optional.ofNullable(bigCategoryIdMap.get(wechatCouponCategoryId));
								if(integers.isPresent()){
									List<Integer> list = integers.get();
									// 过滤出该商户可以打折的商品
									List<Integer> categoryFoodIds = list.stream().filter(s -> enableDiscountFoodIds.contains(s))
											.distinct().collect(Collectors.toList());
									// 该优惠券所能适用的菜品id
									coupon.setFoodIds(categoryFoodIds);
									categoryCashCoupons = coupon;
								}else{
									MessageDialog.show(I18n.t("已点菜品不满足品类优惠券条件"));
								}
							}
						}
						break;
					case 12:
						// A positive food id on the coupon is used as is; otherwise the product id
						// is looked up, which gives null when that product is not in the order.
						if (Utils.greaterZero(wechatCoupon.getFoodId())) {
							coupon.setFoodId(wechatCoupon.getFoodId());
						} else {
							coupon.setFoodId(merchantFoodIdMap.get(wechatCoupon.getProductId()));
						}
						// 查到了券的商品、满足使用条件且优惠券面额大于上次的
						if (coupon.getFoodId() != null && orderTotalAmount.compareTo(wechatCoupon.getPreferentialCondition()) > -1
								&& (!foodCashCoupons.containsKey(coupon.getFoodId()) || wechatCoupon.getPreferential()
										.compareTo(foodCashCoupons.get(coupon.getFoodId()).getValue()) == 1)) {
							foodCashCoupons.put(coupon.getFoodId(), coupon);
						}
						break;
					case 13:
						// Only a smaller value replaces the held coupon; going by the type list
						// above, the smaller value is the larger discount. Equal values keep the
						// earlier coupon.
						if (allFoodDiscountCoupons == null || wechatCoupon.getPreferential().compareTo(allFoodDiscountCoupons.getValue()) == -1){
							allFoodDiscountCoupons = coupon;
						}
						break;
					case 14:
						Stream.of(wechatCoupon.getCategoryIds().split(",")).map(Integer::valueOf)
								.flatMap(s -> bigCategoryIdMap.get(s).stream()).filter(s -> enableDiscountFoodIds.contains(s)).distinct()
								.forEach(s -> {
									categoryDiscountCoupons.put(s, coupon);
								});
						break;
					case 15:
						if (Utils.greaterZero(wechatCoupon.getFoodId())) {
							coupon.setFoodId(wechatCoupon.getFoodId());
						} else {
							coupon.setFoodId(merchantFoodIdMap.get(wechatCoupon.getProductId()));
						}
						// 能打折且优惠券折扣力度大于上次的
						if (enableDiscountFoodIds.contains(coupon.getFoodId()) && (!foodDiscountCoupons.containsKey(coupon.getFoodId())
								|| wechatCoupon.getPreferential().compareTo(foodDiscountCoupons.get(coupon.getFoodId()).getValue()) == -1)) {
							foodDiscountCoupons.put(coupon.getFoodId(), coupon);
						}
						break;
					case 16:
						coupon.setFoodId(merchantFoodIdMap.get(wechatCoupon.getProductId()));
						// Exchange coupons are keyed by code, so all of them are kept rather than
						// only the best one. A coupon for a food not in the order is not kept.
						if (coupon.getFoodId() != null) {
							foodExchangeCouponsKey.put(coupon.getCode(), coupon);
						}
						break;
					default:
						break;
					}
				}
			}
			// 设置选中优惠券使用量
			if(foodExchangeCouponsQtyKey!=null) foodExchangeCouponsQtyKey.clear();
			if (Utils.isNotEmpty(selectedList)) {
				selectedList.forEach(c->{
					if(c.getWechatCoupon().isExchange()) {
						if(foodExchangeCouponsQtyKey==null) foodExchangeCouponsQtyKey = new HashMap<>();
						BigDecimal qty = foodExchangeCouponsQtyKey.get(c.getWechatCoupon().getFoodId().toString());
						if(qty==null) qty = BigDecimal.ZERO;
						foodExchangeCouponsQtyKey.put(c.getWechatCoupon().getFoodId().toString(), qty.add(BigDecimal.ONE));
					}
				});
			}
		}
		
		public List<CheckoutCoupon> getUseCoupon(){
			List<CheckoutCoupon> coupons = Stream.of(allFoodCashCoupons,categoryCashCoupons,allFoodDiscountCoupons)
					.filter(Objects::nonNull).collect(Collectors.toList());
			coupons.addAll(foodCashCoupons.values());
			coupons.addAll(categoryDiscountCoupons.values());
			coupons.addAll(foodDiscountCoupons.values());
			coupons.addAll(foodExchangeCouponsKey.values());
			return coupons;
		}

		/**
		 * The maps are cleared in place, so they must already exist before the first call. The
		 * per-food exchange counts are reset in handleWechatCoupon instead.
		 */
		public void clearCoupons(){
			allFoodDiscountCoupons = null;
			categoryCashCoupons = null;
			allFoodCashCoupons = null;
			Stream.of(foodCashCoupons, categoryDiscountCoupons, foodDiscountCoupons, foodExchangeCouponsKey).forEach(Map::clear);
			couponForCategoryDeductionAmount = couponForAllFoodDeductionAmount = couponDiscountAmount = BigDecimal.ZERO;
		}
	}

	public void addMember(Integer memberId) {
		// Empty input shows a message and returns false. Otherwise the number is put in the search
		// box and the search button is clicked from code, so its listeners run as if it were
		// pressed.
		JNumberDialog.loadDialog(MainFrame.instance(), I18n.t("请输入会员卡号/手机号/微信卡号"), (memberNo) -> {
			if (Utils.isEmpty(memberNo)) {
				MessageDialog.show(I18n.t("请输入会员卡号!"));
				return false;
			}
			txtSearchMember.setText(memberNo);
			btnMemberSearch.doClick();
			return true;
		});
	}
	
	/**
	 * 支付其他.
	 */
	class PayOtherButtonAction implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			// A size above 3 means four methods are already in use, so a fifth is refused.
			if(checkoutInfo.payMethods.size()>3) {
				MessageDialog.show(I18n.t("最多使用四种混合支付方式!"));
				return;
			}
			JButton curBtn = (JButton) e.getSource();	// 当前选中的支付方式按钮
			String moneyId = curBtn.getName();	// 用户选中的支付id
			String paymentType = "9";// 支付方式. 当前固定为其他支付
			JButton otherSelectBtn = new JButton(curBtn.getText());
			otherSelectBtn.setName(paymentType);
			payButtonAction.setSelectButton(otherSelectBtn);	//设置其选中的按钮是其他
			String amount = "";
			BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(paymentType);	//当前需要付款的实际金额
			int methodsSize=checkoutInfo.payMethods.size();	//当前已经有多少种支付方式了
			// With a negative amount due, all methods are dropped, button labels go back to their
			// tooltip text, and the whole amount goes on this method.
			if(BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == 1){	// 应付金额小于零
				checkoutInfo.payMethods.clear();
				Stream.of(btnCashPay,btnUnionPay,btnAiliPay,btnWechatPay,btnMemberPay,btnCatererPay)
					.forEach(c->c.setText(c.getToolTipText()));
				amount = checkoutInfo.shouldAmount.toString();
			} else if(FoodNewChoosePanel.isAntiCheckout){
				checkoutInfo.payMethods.clear();
				addHasPayMethod();
				Stream.of(btnCashPay,btnUnionPay,btnAiliPay,btnWechatPay,btnMemberPay,btnCatererPay)
				.forEach(c->c.setText(c.getToolTipText()));
				amount = checkoutInfo.getSurplusPayAmount(paymentType).toString();
			} else if(Utils.greaterZero(checkoutInfo.getSurplusPayAmount(""))) {	// 还有剩余需要支付的金额
				amount = checkoutInfo.getSurplusPayAmount("").toString();
			} else if(BigDecimal.ZERO.compareTo(surplusPayAmount)<0&&!"9".equals(paymentType)){
				return;
			} else if(Utils.ONE.equals(methodsSize)) {
				checkoutInfo.payMethods.clear();
				Stream.of(btnCashPay,btnUnionPay,btnAiliPay,btnWechatPay,btnMemberPay,btnCatererPay)
					.forEach(c->c.setText(c.getToolTipText()));
				amount = checkoutInfo.shouldAmount.toString();
			} else {
				return;
			}
			surplusPayAmount = new BigDecimal(amount);
			
			// 获取所选支付和转换金额
			MoneyCategoryEntity value = GetSqlite.getMoneyCategoryService().selectById(Utils.parseInteger(moneyId));
			if(value==null){
				MessageDialog.show(I18n.t("该支付方式已不存在，请重新设置！"));
				return;
			}
			OtherPaymentDto otherDto = new OtherPaymentDto();
			// A missing exchange rate counts as zero, and the zero check below then avoids a
			// divide by zero.
			BigDecimal exchange = value.getExchange()==null?BigDecimal.ZERO:value.getExchange();
			otherDto.setPayId(value.getId());
			otherDto.setPayName(value.getName());
			otherDto.setExchange(exchange);
			// 计算次数
			BigDecimal actualAmount = BigDecimal.ZERO.compareTo(exchange)==0?BigDecimal.ZERO:surplusPayAmount.divide(exchange, 2,RoundingMode.DOWN);
			// 因精度问题导致展示结账金额和其它支付金额不一致，取上浮后其实际金额
			BigDecimal paymentAmount = actualAmount.multiply(exchange).setScale(2, RoundingMode.DOWN);
			int compareTo = paymentAmount.compareTo(surplusPayAmount);
			if(compareTo==-1) {
				// Since 9.99 is less than 10.00, the count becomes 3.34, so count × exchange
				// covers the amount.
				actualAmount = actualAmount.add(BigDecimal.valueOf(0.01));
			}
			otherDto.setActualAmount(actualAmount);
			
			PaymentRecordEntity paymentRecord = new PaymentRecordEntity();	// 当前支付点的记录
			paymentRecord.setIsScanPay(0);	//非扫码支付
			paymentRecord.setPaymentAmount(surplusPayAmount);
			paymentRecord.setPaymentMethod(9);
			paymentRecord.setUnionJsonObj(JSON.toJSONString(otherDto));
			paymentRecord.setOtherMethodName(value.getName());	// 支付方式名称
			paymentRecord.setMethodExchange(otherDto.getExchange());
			paymentRecord.setMethodExchangeAmount(otherDto.getActualAmount());
			
			// Keyed by "9", so there is at most one other-payment record; picking another one
			// replaces it.
			checkoutInfo.payMethods.put(paymentRecord.getPaymentMethod().toString(), paymentRecord);	//将新的支付方式添加到已选支付Map中
			beforeOtherPayment = otherDto;
			curBtn.setSelected(true);
			txtPayAmount.setText(otherDto.getActualAmount().toString());
			// Deferred until the current event finishes so the focus request takes effect.
			// Selecting the text lets the next input replace it.
			SwingUtilities.invokeLater(()->{
				txtPayAmount.requestFocusInWindow();
				txtPayAmount.selectAll();
			});
		}
		
	}
	
	/**
	 * 支付按钮点击监听
	 * 1.设置按钮选中状态
	 * 2.设置支付方式按下次数
	 */
	class PayButtonActionListener implements ActionListener{
		private JButton selected;
		private int count;
		public void actionPerformed(ActionEvent e) {
			// Work on a copy so removing keys 18 and 19 leaves the real map alone; those two never
			// count toward the limit. With four or more other methods already recorded, the click
			// is refused.
			Map<String, PaymentRecordEntity> payMethods = Utils.deepCopy(checkoutInfo.payMethods);
			payMethods.remove("18");
			payMethods.remove("19");
			if(payMethods.size() > 3) {
				MessageDialog.show(I18n.t("最多使用四种混合支付方式!"));
				return;
			}
			//被点击的按钮实例
			JButton curBtn = (JButton) e.getSource();
			//被点击的按钮支付方式
			String paymentType = curBtn.getName();
			//计算支付方式点击次数
			int clickNo;
			// count persists between clicks: a different button restarts at 1, and the same button
			// again increments it.
			if (selected != curBtn) {
				clickNo = 1;
			} else {
				clickNo = count;
				clickNo++;
			}
			count = clickNo;
			String value = "";
			PaymentRecordEntity recordEntity = payMethods.get(paymentType);
			// 商家挂账不在已有支付方式中时不可使用
			if("9".equals(paymentType) && recordEntity == null) {
				return;
			}
			BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(paymentType);
			// 如果商家支付未支付完成, 点击后支付金额为待支付金额
			if("9".equals(paymentType) && checkoutInfo.getPayValue("9").compareTo(BigDecimal.ZERO) < 1) {
				setSelectButton(curBtn);
				txtPayAmount.setText(surplusPayAmount.toString());
				SwingUtilities.invokeLater(() -> {
					txtPayAmount.requestFocusInWindow();
					txtPayAmount.selectAll();
				});
				return;
			}
			int methodsSize = checkoutInfo.payMethods.size();
			boolean checkCatererModel = ConfigProperties.checkCatererModel();
			if ("12".equals(paymentType) && memberInfo==null) {
				String title = I18n.t("请输入会员卡号/手机号/微信卡号");
				JNumberDialog.loadDialog(MainFrame.instance(), title, memberNo -> {
					if(Utils.isEmpty(memberNo)) {
						MessageDialog.show(I18n.t("请输入会员卡号!"));
						return Boolean.FALSE;
					}
					txtSearchMember.setText(memberNo);
					btnMemberSearch.doClick();
					return Boolean.TRUE;
				});
				return;
			} else if ("7".equals(paymentType) && catererDto==null) {
				MessageDialog.show(I18n.t("还未刷脸和刷卡"));
				return;
			} else if (BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == 1) { // 应收金额小于零
				checkoutInfo.payMethods.clear();
				Stream.of(btnCashPay, btnUnionPay, btnAiliPay, btnWechatPay, btnMemberPay, btnCatererPay)
						.forEach(c -> c.setText(c.getToolTipText()));
				value = checkoutInfo.shouldAmount.toString();
			} else if (FoodNewChoosePanel.isAntiCheckout) {
				checkoutInfo.payMethods.clear();
				addHasPayMethod();
				Stream.of(btnCashPay, btnUnionPay, btnAiliPay, btnWechatPay, btnMemberPay, btnCatererPay)
						.forEach(c -> c.setText(c.getToolTipText()));
				value = checkoutInfo.getSurplusPayAmount(paymentType).toString();
			} else if(checkoutInfo.payMethods.containsKey(paymentType) && clickNo==1) {
				value = checkoutInfo.payMethods.get(paymentType).getPaymentAmount().toString();
			} else if(checkoutInfo.payMethods.containsKey(paymentType) && clickNo>1) {
				BigDecimal curPaymentAmount = checkoutInfo.payMethods.get(paymentType).getPaymentAmount();
				if(surplusPayAmount.compareTo(curPaymentAmount) != 0) {
					value = surplusPayAmount.toString();
				}
			//待支付金额大于零,默认使用待支付金额
			} else if(Utils.greaterZero(checkoutInfo.getSurplusPayAmount(""))) {
				value = checkoutInfo.getSurplusPayAmount("").toString();
			//待支付金额等于零并且只存在一种支付方式,则只处理当前支付方式
			} else if(BigDecimal.ZERO.compareTo(surplusPayAmount) == 0 && Utils.ONE.equals(methodsSize)) {
				checkoutInfo.payMethods.clear();
				Stream.of(btnCashPay, btnUnionPay, btnAiliPay, btnWechatPay, btnMemberPay, btnCatererPay)
						.forEach(c -> c.setText(c.getToolTipText()));
				value = checkoutInfo.shouldAmount.toString();
			//当前为扫码付且存在押金,待支付金额小于零时将找零原路退回
			} else if(checkoutInfo.payMethods.containsKey("15") && "4".equals(paymentType) 
					&& BigDecimal.ZERO.compareTo(surplusPayAmount) == 1) {
				PaymentRecordEntity paymentRecordEntity = checkoutInfo.payMethods.get("15");
				if(!paymentRecordEntity.getOtherMethodName().contains(Common.PAY_MOTHOD_TEXT.get(Utils.parseInteger(paymentType)))) {
					MessageDialog.show(I18n.t("押金未使用扫码付"));
					return;
				}
				String scanCode = "";
				boolean isNotScan = true;
				if (ConfigProperties.getIsScanRefund()) {
					scanCode = ScanPayReturnDialog.loadDialog(surplusPayAmount.toString());
					if(Utils.isNotEmpty(scanCode)) {
						isNotScan = false;
					}
				} else {
					boolean show = ConfirmDialog.show(String.format(I18n.t("找零金额：%s，确定原路返回客户账户？"), checkoutInfo.changeAmount));
					if (show) {
						isNotScan = false;
					}
				}
				// Change is zeroed and checkout triggered only when the refund succeeds; in every
				// case the handler ends here.
				if(!isNotScan) {
					boolean scanReturned = scanPayReturn(scanCode, paymentRecordEntity.getScanPayCode(), surplusPayAmount, paymentRecordEntity.getUnionJsonObj());
					if(scanReturned) {
						checkoutInfo.changeAmount = BigDecimal.ZERO;
						btnCheckout.doClick();
					}
				}
				return;
			}
			// The voice prompt is only for cash (0) in caterer mode with a non-zero amount.
			if (checkCatererModel && "0".equals(paymentType) && Utils.parseBigDecimal(value).compareTo(BigDecimal.ZERO) != 0) {
				VoiceTools.speakingText(String.format(I18n.t("请支付%s元"), value));
			}
			setSelectButton(curBtn);
			txtPayAmount.setText("9".equals(paymentType) && Utils.greaterZero(Utils.parseBigDecimal(value)) ? beforeOtherPayment.getActualAmount().toString() : value);

			// Method 4 is scan pay. Methods 6 and 8 go to the consume machine (8) when it is open,
			// else to face pay (6) if enabled in settings, else fall back to cash.
			if ("4".equals(paymentType) || "6".equals(paymentType) ||"8".equals(paymentType)) {
				if("4".equals(paymentType)) {
					//将其他支付取消选中状态
					setPaySelect();
					saobeiPaymentHandle("");
				} else {
					Boolean machineOpen = ConfigProperties.consumeMachineOpen();
					if(machineOpen) {
						//将其他支付取消选中状态
						setFacePaySelect("8");
						consumeMachinePaymentHandle();
					} else {
						String wxFacePayFlag = ConfigProperties.getProperty(ConfigPropertiesType.OPEN_WX_FACE_PACE.toString(), Boolean.FALSE.toString());
						if (Boolean.valueOf(wxFacePayFlag)) {
							//将其他支付取消选中状态
							setFacePaySelect("6");
							facePaymentHandle();
						} else {
							txtPayAmount.setText("");
							btnCashPay.doClick();
							MessageDialog.show(I18n.t("未在设置中启用刷脸支付"));
						}
					}
				}
			} else if ("12".equals(paymentType)) {
				//计算会员支付金额
				checkoutInfo.calcMemberPayAmount();
			} else if (checkCatererModel && "1".equals(paymentType)) {
				// On success the POS reference number is stored as method 1 and checkout runs at
				// once; on failure the amount is cleared and cash is selected.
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
				} else {
					txtPayAmount.setText("");
					btnCashPay.doClick();
				}
			}
			// Deferred so focus and selection are applied after the current event has finished.
			SwingUtilities.invokeLater(() -> {
				txtPayAmount.requestFocusInWindow();
				txtPayAmount.selectAll();
			});
		}
		public void setSelectButton(JButton btn) {
			this.selected = btn;
		}
		public JButton getSelected() {
			return this.selected;
		}
	}
	
	//手动优惠设置监听器
	class ManualDiscountListener extends HoverMouseListener {
		INumberCallback callback = new ConfirmCallback();
		@Override
		public void mousePressed(MouseEvent e) {
			NumberDialog.loadDialong(callback, e.getComponent(), Integer.valueOf(3));
			// 优惠最大金额
			BigDecimal maxDiscountAmount = checkoutInfo.orderTotalAmount.subtract(
					checkoutInfo.getDiscountTotalAmount().subtract(checkoutInfo.manualDiscountAmount));
			NumberDialog.setMaxValue(maxDiscountAmount);
		}
		class ConfirmCallback implements INumberCallback{
			public void confirm(double value) {
				boolean checkResult = PermissionCheckDialog.loadDialog(UserThronesEntity::getIsprivilege);
				
				double maxDiscountAmount = PermissionCheckDialog.getThronesValue(UserThronesEntity::getPrivilege).doubleValue();
				
				// The privilege cap is enforced only after the permission check passes.
				if(checkResult && value>maxDiscountAmount) {
					MessageDialog.show(String.format(I18n.t("优惠金额上限为【%.2f】"), maxDiscountAmount));
					return;
				}
				if(checkResult) {
					// Zero or a negative value is shown as "...".
					lblManualDiscountValue.setText(value>0 ? String.valueOf(value) : "...");
					checkoutInfo.manualDiscountAmount = BigDecimal.valueOf(value);
					getContentPane().requestFocus();
					// Recorded payments are cleared because the amount due has changed.
					clearAllPayment();
					// An authorizer is stored only when a different user granted the permission.
					if(PermissionCheckDialog.getAuthUserId() != null && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
						checkoutOrder.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
					}
					Common.addOperateLog(Integer.valueOf(1), "订单-手动优惠", orderId, String.format(I18n.t("订单流水号【%s】,本次操作金额【%.2f】"),checkoutOrder.getOrderCode(), value));
				}
			}
		}
		public void mouseEntered(MouseEvent e) {
			setCursor(new Cursor(Cursor.HAND_CURSOR));
		}
		public void mouseExited(MouseEvent e) {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}
	class PreorderActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {

			OrderEntity updateOrder = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
			updateOrder.setPayOrderId(orderId);
			updateOrder.setShouldmoney(checkoutInfo.orderTotalAmount.add(checkoutInfo.tableServiceFee));
			updateOrder.setSmallchange(checkoutInfo.changeAmount);
			updateOrder.setRealitymoney(checkoutInfo.getPayTotalAmount());
			updateOrder.setTableServiceFee(checkoutInfo.tableServiceFee);
			// The stored discount amount includes the wipe-zero amount.
			updateOrder.setDiscountAmount(checkoutInfo.getDiscountTotalAmount().add(checkoutInfo.wipeZeroAmount));
			updateOrder.setDiscountInfoStr(checkoutInfo.getDiscountTotalAmountText());
			updateOrder.setStatus(2);
			updateOrder.setEmployeeId(Session.getUserId());
			updateOrder.setSiteId(Session.getSiteId());
			
			String userCouponIds = checkoutInfo.getUseCoupon().stream().map(c -> c.getUserCouponId().toString())
					.collect(Collectors.joining(","));
			if (Utils.isNotEmpty(userCouponIds)) {
				updateOrder.setUserCouponIds(userCouponIds);
			}

			MemberOrderDto memberOrderDto = null;
			
			
			// The discount text is read as comma-separated "name:amount" pairs and turned into a
			// map for the printout.
			Map<String, Double> discountInfo = new HashMap<>();
			String discountTotalAmountText = updateOrder.getDiscountInfoStr();
			if(Utils.isNotEmpty(discountTotalAmountText)) {
				if(discountTotalAmountText.contains(",")) {
					String[] discountTextes = discountTotalAmountText.split(",");
					for (String string : discountTextes) {
						discountInfo.put(string.split(":")[0], Utils.parseDouble(string.split(":")[1]));
					}
				}else {
					discountInfo.put(discountTotalAmountText.split(":")[0], Utils.parseDouble(discountTotalAmountText.split(":")[1]));
				}
			}
			ShopTableEntity shopTableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(updateOrder.getTableId());
			
			// RoundingMode.DOWN cuts the amount to 2 decimals, so 12.349 prints as 12.34.
			BigDecimal shouldAmount = checkoutInfo.shouldAmount.setScale(2, RoundingMode.DOWN);
			Print.accountsPanel(memberOrderDto, discountInfo, updateOrder.getOrderCode(), AccountsEnum.inventory, shouldAmount.doubleValue(), new Date(), shopTableEntity.getTitle(), 0.0, shouldAmount.doubleValue(), orderItems, null,updateOrder.getRemarks(),updateOrder.getTableServiceFee().toString(),null,updateOrder.getCreateTime());
		}
	}
	class ManualRebateListener extends HoverMouseListener {
		INumberCallbackSelect callback = new ConfirmCallback();

		@Override
		public void mouseEntered(MouseEvent e) {
			setCursor(new Cursor(Cursor.HAND_CURSOR));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

		@Override
		public void mousePressed(MouseEvent e) {
			NumberDiscountDialog.loadDialong(callback, e.getComponent(), 3, false, true, true);
			BigDecimal maxDiscount = checkoutInfo.orderTotalAmount.subtract(checkoutInfo.getDiscountTotalAmount().subtract(checkoutInfo.manualRebateAmount));
			// maxDiscount is the order total minus every discount except the manual rebate, so the
			// current rebate doesn't limit itself. For example, a total of 100 with 20 in other
			// discounts gives 80/100 = 0.80, which becomes 80, so the lowest allowed value is 20.
			// The ratio is cut to 2 decimals (0.806 becomes 0.80). A zero total skips the division
			// and allows 0 to 100.
			BigDecimal multiply = checkoutInfo.orderTotalAmount.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO: maxDiscount.divide(checkoutInfo.orderTotalAmount, 2, RoundingMode.DOWN).multiply(Utils.HUNDRED);
			BigDecimal maxRebate = Utils.HUNDRED.subtract(multiply);
			NumberDiscountDialog.setLimitValue(maxRebate.intValue(), 100);
		}

		class ConfirmCallback implements INumberCallbackSelect {
			@Override
			public void confirm(BigDecimal value, boolean selectAll) {
				// Both 0 and 100 mean no manual discount, so the rebate is reset and no permission
				// check is asked for.
				if (value.compareTo(BigDecimal.ZERO) == 0 || value.compareTo(BigDecimal.valueOf(100)) == 0) {
					checkoutInfo.manualRebate = Utils.HUNDRED;
					checkoutOrder.setWholeOrderDiscount(Utils.ZERO);
					lblManualRebateValue.setText("...");
				} else {
					boolean checkResult = PermissionCheckDialog.loadDialog(UserThronesEntity::getIsdiscount);
					// When the permission gives no minimum value, a minimum of 1 is used.
					Integer minDiscount = Utils.ifNull(PermissionCheckDialog.getThronesValue(UserThronesEntity::getDiscount),Utils.ONE);
					//没有权限或者为空
					if (!checkResult) {   
						return;
					} else if (checkResult && value.compareTo(BigDecimal.valueOf(minDiscount)) == -1) {  //有权限，但权限值不够
						MessageDialog.show(String.format(I18n.t("最低折扣为【%d】"), minDiscount));
						return;
					}
					checkoutInfo.manualRebate = value;
					checkoutOrder.setWholeOrderDiscount(value.intValue());
					lblManualRebateValue.setText(checkoutInfo.manualRebate.intValue() + " %");
					// An accepted rebate changes the amount due, so any wipe-zero amount is
					// cleared.
					checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
				}
				getContentPane().requestFocus();
				// Item amounts are recomputed before coupons are, and payments already entered are
				// cleared because they no longer match the new amount due.
				checkoutInfo.handleOrderItem(orderItems);
				checkoutInfo.updateCouponAmount();
				clearAllPayment();
				// The authorizer is recorded only when someone other than the logged-in user
				// granted the permission.
				if(PermissionCheckDialog.getAuthUserId() != null && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {   //操作者与授权者不是同一人
					checkoutOrder.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
				}
				//添加操作日志
				Common.addOperateLog(1,
						"订单-手动折扣",
						orderId, 
						String.format(I18n.t("订单流水号【%s】,本次操作折扣【%s%%】,折扣金额【%.2f】"), 
								checkoutOrder.getOrderCode(),
								Utils.toString(value),
								checkoutInfo.manualRebateAmount.doubleValue()
					));
			}
		}
	}

    class CheckoutActionListener implements ActionListener {
        @Override
        @Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
        public void actionPerformed(ActionEvent e) {
            if (!PermissionCheckDialog.loadDialog(UserThronesEntity::getIsSettleAccounts))
                return;
            // When another user authorized the checkout, that user is kept as authorizer and the
            // action is logged.
            if (PermissionCheckDialog.getAuthUserId() != null
                    && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
                checkoutOrder.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
                Common.addOperateLog(1, "订单-结账", orderId, String.format(I18n.t("订单流水号【%s】"), checkoutOrder.getOrderCode()));
            }
            BigDecimal changeMaxAmount = Utils.ifNull(Session.getStoreSetting().getChangeMaxAmount(), BigDecimal.ZERO);
            // A limit of zero or less means no limit. Change equal to the limit is already
            // refused: with a limit of 100, change of 100 stops checkout.
            if (changeMaxAmount.compareTo(BigDecimal.ZERO) == 1
                    && checkoutInfo.changeAmount.compareTo(changeMaxAmount) > -1) {
                MessageDialog.show(I18n.t("最大找零金额为【") + changeMaxAmount + "】元");
                return;
            }
            BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("");
            // An unpaid remainder is allowed only for company credit or when a deduction amount is
            // set.
            if (Utils.greaterZero(surplusPayAmount) && checkoutInfo.companyId == null
                    && checkoutInfo.deductionAmount.compareTo(BigDecimal.ZERO) == 0) {
                MessageDialog.show(I18n.t("还需要支付【") + surplusPayAmount + "】元");
                return;
            }
            // A partial return cannot leave a negative remainder.
            if (FoodNewChoosePanel.isPartReturnFood && surplusPayAmount.compareTo(BigDecimal.ZERO) == -1) {
                MessageDialog.show(I18n.t("还需要支付【") + surplusPayAmount + "】元");
                return;
            }
            if (checkoutInfo.checkoutType == 1) {
                BaseDto result = Common.checkItemFoodNum(orderItems, true);
                if (result.isError()) {
                    MessageDialog.show(result.getMsgString());
                    return;
                }
            }
            OrderEntity orderInfo = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
            if (orderInfo == null) {
                MessageDialog.show(I18n.t("未找到该订单"));
                return;
            }
            // A status above 1 means the order was already settled elsewhere. Only a reverse
            // checkout may go on.
            if (orderInfo.getStatus().compareTo(Utils.ONE) == 1 && !FoodNewChoosePanel.isAntiCheckout) {
                ConfirmDialog.prompt(I18n.t("错误! 订单已结账,或则已经被其他管理员操作<br>请在[报表]→[清单]中查看该订单的最终状态!"));
                fun.call();
                dispose();
                return;
            }
            try {
                // Uploads stay paused for the whole checkout; the finally block resumes them on
                // every return inside this try.
                WorkTask.stopUpload();
                logger.info(String.format("Checkout begins: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                Date nowDate = new Date();
                // Runs on the pool thread so the 2 second pause does not block the dialog. It
                // shows the amount paid, then the change.
                ThreadPool.execute(() -> {
                    ClientDisplay.sendData(checkoutInfo.realPayAmount + "", "3", displayCheck);
                    try {
                        Thread.sleep(2000);
                        ClientDisplay.sendData(checkoutInfo.changeAmount + "", "4", displayCheck);
                    } catch (InterruptedException e1) {
                        // Restores the interrupt flag so the pool thread still sees the interrupt.
                        Thread.currentThread().interrupt();
                    }
                });
                //订单结账信息填充
                OrderEntity updateOrder = new OrderEntity();
                updateOrder.setId(orderId);
                updateOrder.setPayOrderId(orderId);
                // Amount due includes the table fee. Example: 100 + 10 = 110.
                updateOrder.setShouldmoney(checkoutInfo.orderTotalAmount.add(checkoutInfo.tableServiceFee));
                updateOrder.setSmallchange(checkoutInfo.changeAmount); // 找零金额
                updateOrder.setRealitymoney(checkoutInfo.getPayTotalAmount());
                updateOrder.setTableServiceFee(checkoutInfo.tableServiceFee);
                // Recorded discount includes the wipe-zero amount.
                updateOrder.setDiscountAmount(checkoutInfo.getDiscountTotalAmount().add(checkoutInfo.wipeZeroAmount)); // 获取优惠金额
                updateOrder.setDiscountInfoStr(checkoutInfo.getDiscountTotalAmountText());
                updateOrder.setStatus(2); // 订单结账
                updateOrder.setEmployeeId(Session.getUserId()); // 用户id
                updateOrder.setSiteId(Session.getSiteId()); // 站点id
                updateOrder.setCheckoutTime(nowDate); // 订单结账时间
                updateOrder.setAuthorizerId(checkoutOrder.getAuthorizerId());// 如果是权限校验这里需要带上授权用户的id
                updateOrder.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(nowDate));// 订单统计时间
                updateOrder.setRemarks(orderInfo.getRemarks());
                // A negative amount due or a partial return saves this as order type 4. The table
                // comes from the source order, and the remark is replaced.
                if (BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == 1||FoodNewChoosePanel.isPartReturnFood) {
                    Integer returnRelatedId = checkoutOrder.getReturnRelatedId();
                    OrderEntity returnOrderEntity = GetSqlite.getOrderService().selectByPrimaryKey(returnRelatedId);
                    updateOrder.setOrderType(4);// 该订单实际上是退菜订单
                    updateOrder.setTableId(returnOrderEntity.getTableId());
                    updateOrder.setRemarks(String.format(I18n.t("部分退菜来源订单【%s】"), returnOrderEntity.getOrderCode()));
                }
                //点餐结账信息快照
                BigDecimal finalOrderRealitymoney = updateOrder.getRealitymoney();
                BigDecimal finalOrderTableServiceFee = updateOrder.getTableServiceFee();
                BigDecimal finalOrderSmallchange = updateOrder.getSmallchange();
                updateOrder.getDiscountAmount();
                String finalOrderDiscountInfoStr = updateOrder.getDiscountInfoStr();
                // 订单使用的优惠券id
                Optional<List<CheckoutCoupon>> infoUseCoupon = Optional.ofNullable(checkoutInfo.getUseCoupon());
                // Coupon ids from both coupon sources, joined with commas. Example: "5" and "9"
                // give "5,9". With none, the field is left unset.
                List<String> couponList = new ArrayList<>();
                if (infoUseCoupon.isPresent()) {
                    List<String> cList = infoUseCoupon.get().stream()
                            .map(c -> Utils.initValue(c.getCouponId()) + "").collect(Collectors.toList());
                    couponList.addAll(cList);
                }
                if (Utils.isNotEmpty(selectedList)) {
                    couponList.addAll(selectedList.stream().filter(c -> Utils.initValue(c.getSelected()))
                            .map(c -> c.getWechatCoupon().getId().toString()).collect(Collectors.toList()));
                }
                if (Utils.isNotEmpty(couponList) && couponList.size() > 1) {
                    String userCouponIds = couponList.stream().collect(Collectors.joining(","));
                    updateOrder.setUserCouponIds(userCouponIds);
                } else if (Utils.isNotEmpty(couponList) && couponList.size() == 1) {
                    updateOrder.setUserCouponIds(couponList.get(0) + "");
                }

                MemberOrderDto memberOrderDto = null;//定义变量 赋值List<payMethod>集合里的会员扣费支付方式
                if (memberInfo != null) {
                    // 那此订单就是会员的单了
                    updateOrder.setMemberId(memberInfo.getMemberId());
                    // 如果存在会员扣费 或者积分抵扣 查出会员扣除 充值款,赠送款 积分情况
                    if (checkoutInfo.payMethods.containsKey("12") || checkoutInfo.payMethods.containsKey("16")) {
                        //会员验证码校验
                        isFlag = true;
                        if(Utils.ONE.equals(Session.getMemberSetting().getIsSendVerificationCode()) && Utils.isNotEmpty(memberInfo.getMemberPhone())){
                            isFlag = false;
                            SendSmsVerifyDialog.loadDialog(flag -> {
                                isFlag = flag;
                            }, memberInfo);
                        } else if (!PasswordCheckDialog.checkMemberPassword(memberInfo)) {
                            return;
                        }
                        if (checkoutInfo.payMethods.containsKey("16")) {
                            PaymentRecordEntity paymentRecordEntity = checkoutInfo.payMethods.get("16");
                            MemberIntegralRecordEntity integralRecord = new MemberIntegralRecordEntity();
                            integralRecord.setMemberId(memberInfo.getMemberId());
                            integralRecord.setLastOperateId(1);
                            integralRecord.setSourceId(orderId.toString());
                            integralRecord.setRecordCategory(13);
                            // 积分抵扣是进 出哪一种
                            Integer integral = Utils.ZERO;
                            // Positive exchange amounts give record type 1, negative ones give
                            // record type 0. Both are rounded up to whole points: 12.3 becomes 13
                            // and -12.3 becomes 13.
                            if (paymentRecordEntity.getMethodExchangeAmount().compareTo(BigDecimal.ZERO) == 1) {
                                // 支付记录的积分是正数 那就是抵扣了多少东西
                                integral = paymentRecordEntity.getMethodExchangeAmount().setScale(0, BigDecimal.ROUND_UP)
                                        .intValue();
                                integralRecord.setRecordType(1);
                            } else {
                                integral = paymentRecordEntity.getMethodExchangeAmount().multiply(BigDecimal.valueOf(-1))
                                        .setScale(0, BigDecimal.ROUND_UP).intValue();
                                integralRecord.setRecordType(0);
                            }
                            integralRecord.setIntegral(integral);
                            if (FoodNewChoosePanel.isAntiCheckout) {
                                integralRecord.setRemarks(String.format(I18n.t("反结账【%s】"), checkoutOrder.getOrderCode()));
                            } else {
                                integralRecord.setRemarks("消费来源订单【" + checkoutOrder.getOrderCode() + "】");
                            }
                            BaseDto result = MemberSynchronized.memberIntegralAdjustment(integralRecord);
                            // 取积分调整结果
                            memberOrderDto = result.getObject(MemberOrderDto.class);
                            // 没返回的话 先这样计算
                            memberOrderDto.setSurplusIntegral(
                                    memberInfo.getSurplusIntegral().intValue() - integralRecord.getIntegral().intValue());
                            memberOrderDto.setTotalIntegral(memberOrderDto.getSurplusIntegral());
                            memberOrderDto.setCashingIntegral(integralRecord.getIntegral());
                            // 补全收据上的会员信息
                            memberOrderDto.setBalanceAmount(memberInfo.getBalanceAmount());
                            memberOrderDto.setMemberName(memberInfo.getMemberName());
                            memberOrderDto.setCardNo(memberInfo.getCardNo());
                        }
                        if (checkoutInfo.payMethods.containsKey("12")) {
                            //消费金额
                            BigDecimal payAmount = checkoutInfo.getPayValue("12");
                            //会员结账，点击验证码
                            if(!isFlag || payAmount.compareTo(BigDecimal.ZERO) == 0){
                                MessageDialog.show(I18n.t("会员结账，请发送验证码！"));
                                return;
                            }
                            //定义并赋值消费流水
                            MemberAccountRecordEntity accountRecord = new MemberAccountRecordEntity();
                            accountRecord.setMemberId(memberInfo.getMemberId());
                            accountRecord.setOrderId(orderId.toString());
                            accountRecord.setAmount(payAmount);
                            accountRecord.setWaterCode(checkoutOrder.getOrderCode());
                            accountRecord.setLastOperateId(Session.getUserId());
                            //获取会员设置
                            MemberSettingEntity memberSetting = Session.getMemberSetting();
                            //会员消费扣款方式(0：按赠送余额占比扣款 1：手动设置金额 2：按设置优先扣充值款或赠送款 3：按消费比例扣除赠送款)
                            Integer memberConsumeDeductType = memberSetting.getMemberConsumeDeductType();
                            //当第三方会员微信绑定存在 按方式0扣款
                            if(Utils.isNotEmpty(memberInfo.getPayOpenid())){
                                memberConsumeDeductType = 0;
                            }
                            //会员充值赠送比例
                            BigDecimal memberConsumeDeductValue = memberSetting.getMemberConsumeDeductValue();
                            //赠送余额
                            BigDecimal giveBalanceAmount = memberInfo.getGiveBalanceAmount();
                            //充值余额
                            BigDecimal rechargeBalanceAmount = memberInfo.getBalanceAmount().subtract(giveBalanceAmount);
                            if(memberInfo.getBalanceAmount().compareTo(payAmount) >= 0){
                                switch(memberConsumeDeductType){
                                    case 0: //按赠送余额占总余额的比例扣款
                                        // Gift share = gift * payment / (recharge + gift), rounded
                                        // to 2 decimals half-up. Example: gift 50, recharge 150,
                                        // pay 40 gives 10.00 from gift and 30.00 from recharge.
                                        // A gift of 10 out of 30 and pay 30 give 10.00 and 20.00.
                                        accountRecord.setGiveBalancePay(BigDecimal.ZERO.compareTo(giveBalanceAmount) < 0
                                                ? giveBalanceAmount.multiply(payAmount)
                                                        .divide(rechargeBalanceAmount.add(giveBalanceAmount), 2, 4)
                                                : BigDecimal.ZERO);
                                        accountRecord.setRechargeBalancePay(payAmount.subtract(accountRecord.getGiveBalancePay()));
                                        break;
                                    case 1: //手动设置扣款金额
                                        OneselfSetMemberAmountDialog.loadDialog(callback -> {
                                            //手写充值金额
                                            BigDecimal rechargeAmount = callback.getBigDecimal("rechargeBalance");
                                            //手写赠送金额
                                            BigDecimal giveAmount = callback.getBigDecimal("giveBalance");
                                            accountRecord.setRechargeBalancePay(rechargeAmount);
                                            accountRecord.setGiveBalancePay(giveAmount);
                                        }, memberInfo.getMemberName(), rechargeBalanceAmount, giveBalanceAmount, payAmount);
                                        //未设置扣款金额则中止结账
                                        if(accountRecord.getRechargeBalancePay() == null || accountRecord.getGiveBalancePay() == null){
                                            MessageDialog.show(I18n.t("请先设置会员扣款金额！"));
                                            return;
                                        }
                                        break;
                                    case 2: //充值赠送比例
                                        // A deduct value of exactly 1 takes recharge money first;
                                        // any other value takes gift money first. Example:
                                        // recharge 30 and pay 40 gives recharge 30 and gift 10.
                                        if(BigDecimal.ONE.compareTo(memberConsumeDeductValue) == 0){ //优先扣除充值款
                                            if(payAmount.compareTo(rechargeBalanceAmount) > 0){
                                                accountRecord.setRechargeBalancePay(rechargeBalanceAmount);
                                                accountRecord.setGiveBalancePay(payAmount.subtract(rechargeBalanceAmount));
                                            } else {
                                                accountRecord.setRechargeBalancePay(payAmount);
                                                accountRecord.setGiveBalancePay(BigDecimal.ZERO);
                                            }
                                        } else { //优先扣除赠送款
                                            if(payAmount.compareTo(giveBalanceAmount) > 0){
                                                accountRecord.setGiveBalancePay(giveBalanceAmount);
                                                accountRecord.setRechargeBalancePay(payAmount.subtract(giveBalanceAmount));
                                            } else {
                                                accountRecord.setGiveBalancePay(payAmount);
                                                accountRecord.setRechargeBalancePay(BigDecimal.ZERO);
                                            }
                                        }
                                        break;
                                    case 3: { //按消费比例扣除赠送款
                                        BigDecimal consumeAmountRatio = memberSetting.getConsumeAmountRatio(); //消费比例
                                        //赠送金额
                                        BigDecimal giveBalancePay = payAmount.multiply(consumeAmountRatio).divide(BigDecimal.valueOf(100), 2, 4);
                                        accountRecord.setGiveBalancePay(giveBalancePay);
                                        if(giveBalancePay.compareTo(giveBalanceAmount) == 1){
                                            MessageDialog.show(I18n.t("赠送金额按消费金额的比例扣款，赠送余额不足"));
                                            return;
                                        }
                                        BigDecimal rechargeBalancePay = payAmount.subtract(accountRecord.getGiveBalancePay()); //充值金额
                                        if(rechargeBalancePay.compareTo(rechargeBalanceAmount) == 1){
                                            MessageDialog.show(I18n.t("赠送金额按消费金额的比例扣款，充值余额不足"));
                                            return;
                                        }
                                        accountRecord.setRechargeBalancePay(rechargeBalancePay);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            } else { //余额不足支付
                                //充值余额扣款默认为充值余额，赠送余额扣款默认为赠送余额
                                accountRecord.setRechargeBalancePay(rechargeBalanceAmount);
                                accountRecord.setGiveBalancePay(giveBalanceAmount);
                            }
                            //消费前金额字段记录本次扣款金额
                            accountRecord.setBeforeAmount(payAmount);
                            //第三方会员支付openid
                            accountRecord.setPayOpenid(memberInfo.getPayOpenid());
                            accountRecord.setRemarks("消费来源订单【" + checkoutOrder.getOrderCode() + "】");
                            BaseDto result = MemberSynchronized.memberConsumption(accountRecord);
                            if (result.isError()) {
                                VoiceTools.speakingText("会员储值扣款错误");
                                ConfirmDialog.prompt(String.format(I18n
                                        .t("<html><p>会员扣款错误: 错误信息如下</p>%s<p></html>"), result.getMsgString()));
                                return;
                            }
                            // The points result is kept because the stored-value result replaces
                            // memberOrderDto; the saved value is put back on the new object.
                            final Integer cashingIntegral = memberOrderDto == null ? null : memberOrderDto.getCashingIntegral();
                            memberOrderDto = result.getObject(MemberOrderDto.class);
                            if(memberOrderDto == null){
                                memberOrderDto = new MemberOrderDto();
                            }
                            //兑换积分
                            memberOrderDto.setCashingIntegral(cashingIntegral);
                            memberOrderDto = fillMemberInfo(memberOrderDto, memberInfo, payAmount);
                        }
                    }
                    //除会员储值外，其他金额大于零的支付方式都按对应金额做消费入库
                    HashMap<String,MemberOrderDto> hashMap = new HashMap<>();
                    // Every other payment method with a positive amount is booked as member
                    // consumption. Stored value (12) and -1 are left out.
                    checkoutInfo.payMethods.values().forEach(r->{
                        if(!(Utils.parseInteger("12").equals(r.getPaymentMethod()) || Integer.valueOf(-1).equals(r.getPaymentMethod())) &&
                                r.getPaymentAmount().compareTo(BigDecimal.ZERO)==1){
                            MemberAccountRecordEntity record = new MemberAccountRecordEntity();
                            record.setMemberId(memberInfo.getMemberId());
                            BigDecimal payAmount = r.getPaymentAmount();
                            // For method 15 and method 0, the change is taken off. Example: 100
                            // paid with 12 change is booked as 88.
                            if((Utils.parseInteger("15").equals(r.getPaymentMethod())||Utils.ZERO.equals(r.getPaymentMethod())) && Utils.greaterZero(checkoutInfo.changeAmount)){
                                payAmount = r.getPaymentAmount().subtract(checkoutInfo.changeAmount);
                            }
                            record.setPayType(r.getPaymentMethod() + 1);
                            record.setAmount(payAmount);
                            record.setPayAmount(record.getAmount());
                            record.setRemarks("消费来源订单【" + checkoutOrder.getOrderCode() + "】");
                            record.setLastOperateId(Session.getUserId());
                            record.setWaterType(1);
                            record.setOrderId(orderId.toString());
                            record.setWaterCode(checkoutOrder.getOrderCode());
                            record.setBeforeAmount(record.getAmount());
                            record.setWaterCategory(13);
                            //第三方会员支付openid
                            record.setPayOpenid(memberInfo.getPayOpenid());
                            if ("16".equals(String.valueOf(r.getPaymentMethod()))) {
                                record.setIntegralAmount(BigDecimal.ZERO);
                            }
                            BaseDto result = MemberSynchronized.memberConsumptionModel(record);
                            MemberOrderDto memberOrder = result.getObject(MemberOrderDto.class);
                            // Current points from every booked method add up under one map key.
                            // Example: 3 + 5 = 8.
                            MemberOrderDto memberOrderMap = hashMap.get("memberOrder");
                            if(memberOrderMap != null){
                                Integer currentIntegral1 = memberOrder.getCurrentIntegral();
                                memberOrder.setCurrentIntegral(memberOrderMap.getCurrentIntegral() + currentIntegral1);
                            }
                            hashMap.put("memberOrder",memberOrder);
                        }
                    });
                    // When both the stored-value/points result and the consumption results exist,
                    // the consumption object is kept. It takes over the points used, the balance
                    // and the current points from the first result.
                    if(hashMap.get("memberOrder") != null && memberOrderDto != null ){
                        Integer cashingIntegral = memberOrderDto.getCashingIntegral();
                        BigDecimal balanceAmount = memberOrderDto.getBalanceAmount();
                        Integer currentIntegral = memberOrderDto.getCurrentIntegral() == null?0:memberOrderDto.getCurrentIntegral();
                        memberOrderDto = hashMap.get("memberOrder");
                        memberOrderDto.setCurrentIntegral((memberOrderDto.getCurrentIntegral() == null?0:memberOrderDto.getCurrentIntegral()) + currentIntegral);
                        memberOrderDto.setCashingIntegral(cashingIntegral);
                        memberOrderDto.setBalanceAmount(balanceAmount);
                        memberOrderDto = fillMemberInfo(memberOrderDto,memberInfo, null);
                    }else if(hashMap.get("memberOrder") != null && memberOrderDto == null){
                        memberOrderDto = hashMap.get("memberOrder");
                        memberOrderDto.setBalanceAmount(memberInfo.getBalanceAmount());
                        memberOrderDto = fillMemberInfo(memberOrderDto,memberInfo, null);
                    }

                }

                if (catererDto != null) { // 助餐点餐的话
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
                    BigDecimal other = checkoutInfo.getPayValue("9");
                    // 消费时不允许超出助餐余额
                    if (BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) != 1&&!FoodNewChoosePanel.isPartReturnFood) {
                        // 如果支付的金额大于助餐余额
                        if (payAmount.compareTo(catererDto.getAccountBalance()) == 1) {
                            MessageDialog.show(I18n.t("助餐储值余额不足"));
                            return;
                        }
                        // 助餐密码校验
                        if (!CatererPasswordCheckDialog.checkMemberPassword(catererDto)) {
                            return;
                        }
                        request.setIsrefund(0);
                        if (unitAmount.compareTo(BigDecimal.ZERO) == 1) {
                            MisPosConfigEntity misPosConfigEntity = GetSqlite.getMisPosConfigService().getConfig();
                            if (misPosConfigEntity != null) {
                                request.setShh(misPosConfigEntity.getMno());
                            }
                        }
                        request.setMoney1(payAmount);
                        // Cash is sent net of change. Example: 50 cash with 8 change sends 42.
                        // Methods 1, 4 and 9 are summed into money2.
                        request.setMoney3(cashAmount.subtract(checkoutInfo.changeAmount));
                        request.setMoney2(unitAmount.add(scan).add(other));
                        request.setTotalbill(checkoutInfo.realPayAmount.subtract(checkoutInfo.changeAmount));
                    } else {
                        // 退款，带上原订单的流水信息
                        if (queryResponse != null) {
                            request.setOldseq(queryResponse.getDcidcard());
                        }
                        request.setIsrefund(1);
                        // 退款金额取绝对值
                        request.setMoney1(payAmount.compareTo(BigDecimal.ZERO)>=0 ? payAmount
                                :payAmount.multiply(BigDecimal.valueOf(-1)));
                        request.setMoney3(cashAmount.compareTo(BigDecimal.ZERO)>=0 ? cashAmount
                                :cashAmount.multiply(BigDecimal.valueOf(-1)));
                        BigDecimal money2 = unitAmount.add(scan).add(other);
                        request.setMoney2(money2.compareTo(BigDecimal.ZERO)>=0 ? money2
                                :money2.multiply(BigDecimal.valueOf(-1)));
                        request.setTotalbill(checkoutInfo.realPayAmount.compareTo(BigDecimal.ZERO)>=0 ? checkoutInfo.realPayAmount
                                :checkoutInfo.realPayAmount.multiply(BigDecimal.valueOf(-1)));
                    }
                    List<CatererHceDetail> catererHceDetails = new ArrayList<>();
                    for (CheckoutOrderItem orderItem : checkoutInfo.items) {
                        Integer itemType = orderItem.getItemType();
                        // Items of type 5 are not sent. Type 4 goes as category "2" and all others
                        // as "1".
                        if(5==itemType) continue; // 跳过类型5的项目
                        CatererHceDetail hceDetail = new CatererHceDetail();
                        hceDetail.setChce1107("1"); // 默认1类，类型4为2类
                        if (4 == itemType) {
                            hceDetail.setChce1107("2");
                        }
                        hceDetail.setChce1106(orderItem.getPrice()); // 单价
                        // Quantity is sent as an absolute int, so a fractional 1.5 becomes 1. The
                        // line total keeps the exact product: 12.50 * |-2| = 25.00.
                        hceDetail.setChce1108(orderItem.getQuantity().abs().intValue()); // 数量
                        hceDetail.setChce1110(orderItem.getPrice().multiply(orderItem.getQuantity().abs())); // 总价(传给助餐的总价是数量乘以单价的结果)
                        hceDetail.setChce1111(orderItem.getFoodName()); // 菜品名称
                        catererHceDetails.add(hceDetail);
                    }
                    request.setHceDetail(catererHceDetails);
                    ResponseDto responseDto = MemberCatererSynchronized.consumeMember(request);
                    if (!responseDto.isSuccess()) {
                        String message = responseDto.getMessage();
                        // A failed call with an empty message is shown as a network error;
                        // otherwise the returned message is shown.
                        if (Utils.isEmpty(message)) {
                            MessageDialog.show(I18n.t("网络连接异常"));
                            return;
                        }
                        MessageDialog.show(responseDto.getMessage());
                        return;
                    }
                    //设置所有的助餐id
                    checkoutInfo.payMethods.values().forEach(r->{
                        r.setPartyId(catererDto.getId());
                    });
                    // The untyped response data is turned into a typed request by a JSON round
                    // trip. Its refund flag is kept on catererDto and used again when the receipt
                    // is built.
                    CatererConsumeRequest consumeRequest = JSON.parseObject(JSON.toJSONString(responseDto.getData()),
                            CatererConsumeRequest.class);
                    //储存助餐退款全部标志
                    catererDto.setStatus(consumeRequest.getIsrefund());
                    // Copied from the sent request through JSON, so fields with matching names
                    // carry over before the settlement fields are set.
                    CatererReservationOrderDto reservationOrderDto = JSON.parseObject(JSON.toJSONString(request),
                            CatererReservationOrderDto.class);
                    reservationOrderDto.setType(0); // 设置助餐为点餐
                    reservationOrderDto.setOrderCode(orderInfo.getOrderCode()); // 设置订单号
                    reservationOrderDto.setChce1001(consumeRequest.getSeq()); // 设置结算流水号
                    reservationOrderDto.setChce1002(request.getCnname()); // 设置结算人员名称
                    reservationOrderDto.setLevelId(catererDto.getLevelId()); // 设置人员等级
                    reservationOrderDto.setChcp0123(request.getIdcard()); // 设置人员身份证号
                    reservationOrderDto.setChcp0124(catererDto.getMobile()); // 设置助餐卡对应人员的手机号
                    reservationOrderDto.setChcp0125("11"); // 代码类别 11 居民身份证
                    reservationOrderDto.setAxbe9999(selectConfig.getZoneCode()); // 乡镇编码
                    reservationOrderDto.setAxbe9999Name(selectConfig.getZoneName()); // 乡镇名称
                    reservationOrderDto.setHcx04axbe9999(queryResponse.getOrgid()); // 执行点编号
                    reservationOrderDto.setHcx04axbe9999Name(queryResponse.getOrgname()); // 执行点名称
                    reservationOrderDto.setChce1003("2"); // 订餐渠道2表示店内点餐3为送餐
                    reservationOrderDto.setChce1004(Utils.getMealTime()); // 订餐时间
                    reservationOrderDto.setChce1014(request.getTotalbill());// 结算总费用
                    // 各项补贴费用
                    BigDecimal orgbt = queryResponse.getOrgbt();
                    BigDecimal jdbt = queryResponse.getJdbt();
                    BigDecimal sqbt = queryResponse.getSqbt();
                    BigDecimal qtbt = queryResponse.getQtbt();
                    BigDecimal qxbt = queryResponse.getQxbt();
                    //可报销总费用
                    reservationOrderDto.setChce1015(jdbt.add(sqbt).add(qtbt).add(qxbt).add(orgbt));
                    reservationOrderDto.setChce1017(qxbt);
                    reservationOrderDto.setChce1018(jdbt);
                    reservationOrderDto.setChce1019(sqbt);
                    reservationOrderDto.setChce1020(request.getTotalbill().subtract(reservationOrderDto.getChce1015())); // 自费
                    reservationOrderDto.setChce1021(BigDecimal.ZERO);
                    reservationOrderDto.setChce1022("20");
                    reservationOrderDto.setChce1023(DateUtils.nowDate("yyyy-MM-dd"));
                    reservationOrderDto.setChce1028(orgbt); // 设置机构补贴费用
                    reservationOrderDto.setAaae1030(request.getBz()); // 结算备注 就是刚才传给助餐的备注
                    // The scan amount is recorded only when the method name is Alipay or WeChat;
                    // any other name leaves both fields unset.
                    if(scan.compareTo(BigDecimal.ZERO)==1) {
                        String otherMethodName = scanPay.getOtherMethodName();
                        if("支付宝".equalsIgnoreCase(otherMethodName)) {
                            reservationOrderDto.setZfbmoney(scan);
                        }else if("微信".equalsIgnoreCase(otherMethodName)) {
                            reservationOrderDto.setWxmoney(scan);
                        }
                    }
                    List<CatererFoodDetailDto> catererFoodDetailDtos = new ArrayList<>();
                    String nowDateTime = DateUtils.nowDateTime();
                    reservationOrderDto.setCreateTime(nowDateTime);
                    reservationOrderDto.setUpdateTime(nowDateTime);
                    for (CheckoutOrderItem orderItem : checkoutInfo.items) {
                        Integer itemType = orderItem.getItemType();
                        if(5==itemType) continue; // 跳过类型5的项目
                        CatererFoodDetailDto detailDto = new CatererFoodDetailDto();
                        detailDto.setType("1");  // 默认1类，类型4为2类
                        if (4 == itemType) {
                            detailDto.setType("2");
                        }
                        detailDto.setNumber(orderItem.getQuantity());
                        detailDto.setPrice(orderItem.getPrice());
                        detailDto.setAmount(orderItem.getAmount());
                        detailDto.setName(orderItem.getFoodName());
                        // Detail rows are linked to the reservation by the settlement sequence
                        // returned from the consume call.
                        detailDto.setOrderId(reservationOrderDto.getChce1001());
                        detailDto.setItemId(orderItem.getItemId());
                        detailDto.setOrderType("0");
                        detailDto.setStatus(0);
                        detailDto.setCreateTime(nowDateTime);
                        detailDto.setUpdateTime(nowDateTime);
                        catererFoodDetailDtos.add(detailDto);
                    }
                    GetSqlite.getCatererReservationOrderService().batchInsertDetail(catererFoodDetailDtos); // 插入专门做关联的表
                    GetSqlite.getCatererReservationOrderService().insert(reservationOrderDto); // 记录订单记录
                }

                // 优惠券核销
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
                if (Utils.isNotEmpty(selectedList)) {
                    selectedList.forEach(c -> {
                        if (!Utils.initValue(c.getSelected()))
                            return;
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
                // On write-off failure checkout stops, and the order row is left as it was.
                if (Utils.isNotEmpty(witeOffList)) {
                    ServiceResult result = MemberCouponSynchronized.witeOffCoupon(witeOffList);
                    if (result.isFailure()) {
                        // 核销失败时退回上面已扣的会员余额，订单留待重新结账
                        if (memberInfo != null && checkoutInfo.payMethods.containsKey("12")) {
                            MemberSynchronized.memberConsumptionCancel(orderId, memberInfo.getMemberId(), true);
                        }
                        ConfirmDialog.prompt(result.getMsg());
                        return;
                    }
                }
                // Full company credit: status 5, with the real amount booked as arrears. A failure
                // stops checkout.
                if (checkoutInfo.companyId != null) {// 表示全部挂帐
                    updateOrder.setArrearsCompanyId(checkoutInfo.companyId);
                    updateOrder.setStatus(5);// 带上挂账标志
                    BaseDto restDto = CompanyInfoSychronized.addOrderArrears(checkoutInfo.companyId,
                            updateOrder.getRealitymoney());
                    if (restDto.isError()) {
                        ConfirmDialog.prompt(String.format(
                                I18n.t("<html><p>添加单位挂账信息错误: 错误信息如下</p>%s<p></html>"), restDto.getMsgString()));
                        return;
                    }
                }
                // The status check runs after the company branch, so status 4 replaces status 5
                // when both apply.
                if (Utils.greaterZero(checkoutInfo.deductionAmount)) {
                    updateOrder.setStatus(4);// 订单转为冲账
                }

                // Types 0, 3 and 4 are dine-in: 3 is a merged checkout and 4 is a shared table.
                // Type 1 is fast food. Any other type goes to the delivery branch.
                List<Integer> checkoutTypes = Arrays.asList(0, 3, 4);
                JSONObject printOrderAddress = null;

                if (checkoutTypes.contains(checkoutInfo.checkoutType)) {// 堂吃订单结账
                    // With the clear-table switch on, the table goes to status 0; otherwise it
                    // goes to 5.
                    int updateStatus = switchClearTable.isON() ? 0 : 5;
                    Integer clearTableId = checkoutOrder.getTableId();
                    if (checkoutInfo.checkoutType == 3) {//合单结账
                        // Sum over every item of the main and merged orders; each merged order's
                        // share is taken against it.
                        BigDecimal totalShouldAmount = orderItems.stream().map(OrderItemEntity::getAmount)
                                .collect(Collectors.reducing(BigDecimal.ZERO, BigDecimal::add));
                        List<String> unionIds = new ArrayList<>();
                        for (OrderEntity unionOrder : unionOrders) {// 有哪些订单需要合单
                            Integer id = unionOrder.getId();
                            unionIds.add(String.valueOf(id));
                        }
                        // The main order lists only the merged order ids. The main id is then
                        // added so that each child's list, after removing itself, names the main
                        // order and its siblings. Example: main 7 with merged 8 and 9 gives the
                        // main order "8,9" and order 8 gets "9,7".
                        updateOrder.setPayUnionOrderIds(String.join(",", unionIds));
                        unionIds.add(Utils.toString(orderId));

                        Map<String, BigDecimal> statisticsMap = new HashMap<>();
                        Map<Integer, BigDecimal> percentageMap = new HashMap<>();// 存订单对应的比例
                        Map<Integer, Map<Integer, BigDecimal>> caleMap = new HashMap<>();
                        BigDecimal totalPercent = BigDecimal.ZERO;

                        for (OrderEntity unionOrder : unionOrders) {
                            BigDecimal shouldMoney = BigDecimal.ZERO;
                            BigDecimal discountAmount = BigDecimal.ZERO;
                            for (OrderItemEntity orderItem : orderItems) {
                                Integer orderId = orderItem.getOrderId();
                                if (unionOrder.getId().equals(orderId)) {
                                    BigDecimal amount = orderItem.getAmount();// 条品价格=单价*数量
                                    shouldMoney = shouldMoney.add(amount);
                                    // Only items whose number1 is 0 count toward the discountable
                                    // amount.
                                    boolean allowDiscount = Utils.ZERO.equals(orderItem.getNumber1());
                                    if (allowDiscount) {// 计算可打折金额
                                        discountAmount = discountAmount.add(amount);
                                    }
                                }
                            }

                            List<CheckoutOrderItem> orderItemEntityList = new ArrayList<>();

                            for (CheckoutOrderItem item : checkoutInfo.items) {
                                orderItemEntityList.add(item);
                            }

                            Map<Integer, BigDecimal> calcGetDiscountAmountMap = checkoutInfo.calcGetDiscountAmount(orderItemEntityList);
                            // Each merged order's share of the total item amount, cut to 4
                            // decimals with ROUND_DOWN. Example: 30 / 90 = 0.3333.
                            BigDecimal percentage = shouldMoney.divide(totalShouldAmount, 4, 1);// 计算比例
                            percentageMap.put(unionOrder.getId(), percentage);//设置比例
                            statisticsMap.put(String.valueOf(unionOrder.getId()), shouldMoney);//统计应收金额
                            statisticsMap.put(unionOrder.getId() + "-discountAmount", discountAmount);//统计可打折金额
                            caleMap.put(unionOrder.getId(), calcGetDiscountAmountMap);
                            totalPercent.add(percentage);
                        }

                        BigDecimal realitymoney = finalOrderRealitymoney;
                        BigDecimal orderSmallchange = finalOrderSmallchange;
                        BigDecimal tableServiceFee = finalOrderTableServiceFee;
                        List<RowDataDto> discountTotalAmountJSON = checkoutInfo.getDiscountTotalAmountJSON();
                        // 订单实收金额,桌台费,找零,优惠金额数据分摊到每个合单的子订单中
                        OrderEntity unionOrder = null;
                        for (OrderEntity order : unionOrders) {// 对各个子订单进行计算
                            unionOrder = new OrderEntity();
                            unionOrder.setTableServiceFee(BigDecimal.ZERO);
                            unionOrder.setSmallchange(BigDecimal.ZERO);
                            Integer unionId = order.getId();// 合单订单id
                            BigDecimal shouldAmount = statisticsMap.get(String.valueOf(unionId));// 应收金额
                            BigDecimal discountAmount = statisticsMap.get(unionId + "-discountAmount");// 可打折金额
                            Map<Integer, BigDecimal> decimalMap = caleMap.get(unionId);
                            BigDecimal realAmount = shouldAmount;
                            BigDecimal percentage = percentageMap.get(unionId);// 百分比
                            if (Utils.isNotEmpty(discountTotalAmountJSON)) {// 优惠信息
                                BigDecimal totalDiscountAmount = BigDecimal.ZERO;// 优惠总金额
                                List<String> discontInfo = new ArrayList<>();
                                for (RowDataDto rowDataDto : discountTotalAmountJSON) {// 拆分优惠信息
                                    String text = rowDataDto.getText();// 优惠类别
                                    BigDecimal value = rowDataDto.getValue();// 该优惠类别金额
                                    BigDecimal finalValue = BigDecimal.ZERO;
                                    Boolean isAddDiscount = true;
                                    if (text.contains("手动优惠:") || text.contains("全商品现金券:") || text.contains("抹零:") || text.contains("满减")) {
                                        //计算公式:优惠类别值 *百分比
                                        finalValue = value.multiply(percentage).setScale(2, BigDecimal.ROUND_DOWN);// 计算比例
                                    } else if (text.contains(App.DiscountName.manualRebateAmountName)) {
                                        // Manual rebate share is the discountable amount minus the
                                        // rebated amount. Example: 60 discountable at rebate 90
                                        // gives 60 - 54 = 6.00.
                                        finalValue = discountAmount.subtract(discountAmount.multiply(checkoutInfo.manualRebate).divide(Utils.HUNDRED)).setScale(2, BigDecimal.ROUND_DOWN);
                                    } else if (text.contains("免单:")) {
                                        finalValue = finalOrderRealitymoney.multiply(percentage).setScale(2, BigDecimal.ROUND_DOWN);
                                    } else if (text.contains("助餐等级优惠:")) {
                                        // Per-item discounts are read from the checkout
                                        // calculation by key. A missing key counts as zero.
                                        BigDecimal discount22 = decimalMap.get(22) == null ? BigDecimal.ZERO : decimalMap.get(22);
                                        finalValue = discount22;
                                    } else if (text.contains("会员优惠:")) {
                                        BigDecimal discount1 = decimalMap.get(2) == null ? BigDecimal.ZERO : decimalMap.get(2);
                                        BigDecimal discount2 = decimalMap.get(3) == null ? BigDecimal.ZERO : decimalMap.get(3);
                                        finalValue = discount1.add(discount2);
                                    }else if (text.contains("促销优惠:") || text.contains("销售优惠:")) {
                                        BigDecimal discount1 = decimalMap.get(0) == null ? BigDecimal.ZERO : decimalMap.get(0);
                                        BigDecimal discount2 = decimalMap.get(1) == null ? BigDecimal.ZERO : decimalMap.get(1);
                                        BigDecimal discount3 = decimalMap.get(5) == null ? BigDecimal.ZERO : decimalMap.get(5);
                                        finalValue = discount1.add(discount2).add(discount3);
                                        isAddDiscount = false;
                                    } else {
                                        BigDecimal discount1 = decimalMap.get(10) == null ? BigDecimal.ZERO : decimalMap.get(10);
                                        BigDecimal discount2 = decimalMap.get(11) == null ? BigDecimal.ZERO : decimalMap.get(11);
                                        BigDecimal discount3 = decimalMap.get(12) == null ? BigDecimal.ZERO : decimalMap.get(12);
                                        BigDecimal discount4 = decimalMap.get(13) == null ? BigDecimal.ZERO : decimalMap.get(13);
                                        BigDecimal discount5 = decimalMap.get(14) == null ? BigDecimal.ZERO : decimalMap.get(14);
                                        BigDecimal discount6 = decimalMap.get(15) == null ? BigDecimal.ZERO : decimalMap.get(15);
                                        BigDecimal discount7 = decimalMap.get(16) == null ? BigDecimal.ZERO : decimalMap.get(16);

                                        finalValue = discount1.add(discount2).add(discount3).add(discount4).add(discount5).add(discount6).add(discount7);
                                    }

                                    // Running total per discount category across the children; the
                                    // main-order remainder below is taken from this map.
                                    BigDecimal decimal = statisticsMap.get(text) == null ? BigDecimal.ZERO : statisticsMap.get(text);
                                    decimal = decimal.add(finalValue);
                                    statisticsMap.put(text, decimal);// 优惠类别
                                    if (isAddDiscount) {
                                        discontInfo.add(text.concat(finalValue.toString()));// 优惠信息
                                        totalDiscountAmount = totalDiscountAmount.add(finalValue);// 优惠总金额
                                    }
                                }
                                if (Utils.isNotEmpty(discontInfo)) {
                                    unionOrder.setDiscountInfoStr(String.join(",", discontInfo));
                                }
                                unionOrder.setDiscountAmount(totalDiscountAmount);
                                realAmount = realAmount.subtract(totalDiscountAmount);// 设置优惠金额

                            } else {
                                unionOrder.setDiscountAmount(BigDecimal.ZERO);
                            }
                            // Table fee and change are split by share, cut to 2 decimals. The main
                            // order keeps the remainder.
                            if (tableServiceFee.compareTo(BigDecimal.ZERO) == 1) {// 桌台费
                                BigDecimal serviceFee = tableServiceFee.multiply(percentage).setScale(2, BigDecimal.ROUND_DOWN);// 计算比例
                                unionOrder.setTableServiceFee(serviceFee);
                                BigDecimal decimal = statisticsMap.get("serviceFee") == null ? BigDecimal.ZERO
                                        : statisticsMap.get("serviceFee");
                                decimal = decimal.add(serviceFee);
                                statisticsMap.put("serviceFee", decimal);// 桌台费
                                realAmount = realAmount.add(serviceFee);// 设置桌台费用
                            }
                            if (orderSmallchange.compareTo(BigDecimal.ZERO) == 1) {// 找零按比例分摊
                                BigDecimal change = orderSmallchange.multiply(percentage).setScale(2,
                                        BigDecimal.ROUND_DOWN);
                                unionOrder.setSmallchange(change);
                                BigDecimal decimal = statisticsMap.get("smallchange") == null ? BigDecimal.ZERO
                                        : statisticsMap.get("smallchange");
                                decimal = decimal.add(change);
                                statisticsMap.put("smallchange",decimal);// 找零
                                realAmount = realAmount.subtract(change);
                            }
                            String payUnionOrderIds = String.join(",",
                                    unionIds.stream().filter(id -> !id.equals(order.getId().toString()))
                                            .collect(Collectors.toList()));// 实际被合单的订单ids
                            unionOrder.setId(unionId);
                            unionOrder.setStatus(2);
                            unionOrder.setShouldmoney(shouldAmount.add(unionOrder.getTableServiceFee()));
                            // Whatever real amount the children take is subtracted here, so the
                            // main order ends with the total paid minus all child real amounts.
                            realitymoney = realitymoney.subtract(realAmount);
                            unionOrder.setRealitymoney(realAmount);
                            unionOrder.setPayUnionOrderIds(payUnionOrderIds);
                            unionOrder.setPayOrderId(orderId);
                            unionOrder.setCheckoutTime(updateOrder.getCheckoutTime());
                            unionOrder.setStatisticsTime(updateOrder.getStatisticsTime());
                            unionOrder.setEmployeeId(updateOrder.getEmployeeId());
                            unionOrder.setSiteId(updateOrder.getSiteId());
                            if (Utils.greaterZero(checkoutInfo.deductionAmount)) {
                                unionOrder.setStatus(4);
                            } else if (checkoutInfo.companyId != null) {
                                unionOrder.setArrearsCompanyId(checkoutInfo.companyId);
                                unionOrder.setStatus(5);
                            }
                            // Recomputed on every pass over the merged orders, so once the loop
                            // ends the main order holds whatever the children did not take.
                            // Example: a manual discount of 10 with children at 3.33 and 3.33
                            // leaves 3.34 for the main order.
                            BigDecimal updateShouldAmount = BigDecimal.ZERO;
                            for (OrderItemEntity orderItem : orderItems) {
                                if (updateOrder.getId().equals(orderItem.getOrderId())) {
                                    BigDecimal amount = orderItem.getAmount();// 条品价格=单价*数量
                                    updateShouldAmount = updateShouldAmount.add(amount);
                                }
                            }
                            if (Utils.isNotEmpty(discountTotalAmountJSON)) {// 优惠信息
                                BigDecimal totalDiscountAmount = BigDecimal.ZERO;// 优惠总金额
                                List<String> discontInfo = new ArrayList<>();
                                for (RowDataDto rowDataDto : discountTotalAmountJSON) {// 拆分优惠信息
                                    String text = rowDataDto.getText();// 优惠类别
                                    BigDecimal value = rowDataDto.getValue();// 该优惠类别金额
                                    BigDecimal decimal = statisticsMap.get(text);
                                    // The main order's share of each discount is the full value
                                    // minus what was already given to the children. Because of
                                    // this, the rounded-down child shares never lose a cent in
                                    // total.
                                    BigDecimal finalValue = value.subtract(decimal);
                                    if (!text.contains("促销优惠:") && !text.contains("销售优惠:")) {
                                        totalDiscountAmount = totalDiscountAmount.add(finalValue);// 优惠总金额
                                        discontInfo.add(text.concat(finalValue.toString()));// 优惠信息
                                    }
                                }
                                if (Utils.isNotEmpty(discontInfo)) {// 主订单的优惠信息为分摊后的剩余部分
                                    updateOrder.setDiscountInfoStr(String.join(",", discontInfo));
                                } else {
                                    updateOrder.setDiscountInfoStr("");
                                }
                                updateOrder.setDiscountAmount(totalDiscountAmount);
                            }
                            if (tableServiceFee.compareTo(BigDecimal.ZERO) == 1) {// 桌台费
                                // Main-order table fee and change are what the children did not
                                // take.
                                BigDecimal decimal = statisticsMap.get("serviceFee");
                                updateOrder.setTableServiceFee(tableServiceFee.subtract(decimal));
                            }
                            if (orderSmallchange.compareTo(BigDecimal.ZERO) == 1) {// 主订单的剩余找零
                                BigDecimal decimal = statisticsMap.get("smallchange");
                                updateOrder.setSmallchange(orderSmallchange.subtract(decimal));
                            }
                            // Main-order amount due is only its own items plus its remaining table
                            // fee.
                            updateOrder.setShouldmoney(updateShouldAmount.add(updateOrder.getTableServiceFee()));
                            updateOrder.setRealitymoney(realitymoney);
                            // Each child row and its items (status 3) are written inside the loop;
                            // the main order is written at the end of checkout.
                            GetSqlite.getOrderService().updateByPrimaryKey(unionOrder);
                            GetSqlite.getOrderItemService().changeOrderItemStatus(unionOrder.getId(), 3);
                        }

                        // Merged tables are freed as a group. clearTableId is set to null so the
                        // single-table update below does not run again.
                        GetSqlite.getShopTableService().updateJoinTableAndStatus(tableInfo.getJoinTableId(),
                                updateStatus);// 改变桌台状态
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.add(tableInfo.getJoinTableId());
                        ScanCodeOrder.pcMergeTable(jsonArray, Integer.valueOf(1));
                        clearTableId = null;
                    } else if (checkoutInfo.checkoutType == 4) {// 拼单结账
                        // The main table of a shared group changes only its own status. A
                        // secondary table instead moves the order onto the main table.
                        if (tableInfo.getId().equals(tableInfo.getJoinTableId())) {
                            GetSqlite.getShopTableService().changeTableStauts(checkoutOrder.getTableId(), updateStatus);// 改变桌台状态。注意：这里的桌台id指本身订单绑定桌台非拼单合并桌台
                        } else {// 结账的是拼单中的副桌
                            updateOrder.setTableId(tableInfo.getJoinTableId());
                            // The secondary table row is deleted only when clearing is on and bar
                            // mode is off.
                            if (switchClearTable.isON() && Utils.ZERO.equals(Session.getStoreSetting().getIsBarMode())) {
                                GetSqlite.getShopTableService().deleted(tableInfo.getId());
                                Map<String, Object> params = Utils.getMap("operateStatus", 2);
                                params.put("joinTableId", tableInfo.getJoinTableId());
                                List<ShopTableEntity> untionTables = GetSqlite.getShopTableService().selectByParams(params);
                                Integer mainTable = null;
                                // If just one table is left in the group, the main table is reset
                                // to operateStatus 0 and joinTableId -999, and the call below is
                                // told with mainTable = 1.
                                if (untionTables.size() == 1) {
                                    ShopTableEntity updateTable = new ShopTableEntity();
                                    updateTable.setId(tableInfo.getJoinTableId());
                                    updateTable.setOperateStatus(0);
                                    updateTable.setJoinTableId(-999);
                                    GetSqlite.getShopTableService().updateByPrimaryKey(updateTable);
                                    mainTable = 1;
                                }
                                ScanCodeOrder.pcBreakUpTable(tableInfo.getJoinTableId(), tableInfo.getTitle(), Integer.valueOf(1), mainTable);
                                clearTableId = null;
                            }
                        }
                    }
                    // Only plain dine-in and main shared-table checkouts reach this update.
                    if (clearTableId != null) {
                        GetSqlite.getShopTableService().changeTableStauts(checkoutOrder.getTableId(), updateStatus);// 改变桌台状态。注意：这里的桌台id指本身订单绑定桌台非拼单合并桌台
                    }
                    ScanCodeOrder.DineInScanCodeOrder(Session.getShopId(), checkoutOrder.getTableId());// 扫码点餐商品信息同步
                    if (Utils.isNotEmpty(checkoutOrder.getExternalId())) {// 外部订单回调
                        // A reverse checkout reports status 1 with no code; a normal checkout
                        // reports status 2 with "3".
                        ScanCodeOrder.orderCallBack(checkoutOrder.getExternalId(),
                                Integer.valueOf(FoodNewChoosePanel.isAntiCheckout ? 1 : 2),
                                FoodNewChoosePanel.isAntiCheckout ? null : "3", null);

                    }
                } else if (checkoutInfo.checkoutType == 1) {// 快餐订单结账

                    // Reverse checkout and partial return skip the kitchen ticket and the packing
                    // flag.
                    if (!FoodNewChoosePanel.isAntiCheckout&&!FoodNewChoosePanel.isPartReturnFood) {// 反结和部分退菜情况下不打印点单
                        if (switchPack.isON()) {// 记录标识打包
                            for (OrderItemEntity orderItem : orderItems) {
                                String itemRemark = orderItem.getRemark();// 记录标识
                                JSONObject remarkObj = new JSONObject();
                                // A remark that is not a JSON object is replaced. OrderedField
                                // keeps existing keys in their order when "打包" is added.
                                if (Utils.isJSONObject(itemRemark)) {
                                    remarkObj = JSON.parseObject(itemRemark, Feature.OrderedField);
                                }
                                remarkObj.put("打包", "0");
                                orderItem.setRemark(JSON.toJSONString(remarkObj));
                            }
                            // "打包" is added to the order remark, after a Chinese comma when a
                            // remark already exists.
                            updateOrder.setRemarks(
                                    (Utils.isNotEmpty(updateOrder.getRemarks()) ? updateOrder.getRemarks() + "，" : "")
                                            + "打包");
                        }

                        Print.printKitchen("快餐点单", checkoutInfo.printTitle, orderInfo, orderItems);
                    }

                } else {
                    OrderAddressEntity orderAddress = GetSqlite.getOrderAddressService().selectByPrimaryKey(orderId);
                    // An order with an address id is settled with Meituan first. A failure stops
                    // checkout before the address status changes.
                    if (Utils.isNotEmpty(orderAddress.getAddressId())) {// 如果是美团外卖的话
                        BaseDto result = MeituanSynchronized.OrderCheckout(orderAddress.getAddressId());
                        if (result.isError()) {
                            ConfirmDialog.prompt(I18n.t(result.getMsg() + ",结算失败-" + result.getMsgString()));
                            return;
                        }
                    }
                    OrderAddressEntity updateOrderAddress = new OrderAddressEntity();
                    updateOrderAddress.setOrderId(orderId);
                    updateOrderAddress.setStatus(3);// 状态改为已送达
                    updateOrderAddress.setArriveTime(DateUtils.nowDateTime());
                    GetSqlite.getOrderAddressService().updateByPrimaryKeySelective(updateOrderAddress);

                    if (Utils.isNotEmpty(orderInfo.getExternalId())) {// 外部订单回调
                        ScanCodeOrder.orderCallBack(orderInfo.getExternalId(), Integer.valueOf(2), "3", null);
                    }
                    // Delivery receipts are titled with the recipient name and carry name, address
                    // and phone.
                    checkoutInfo.printTitle = orderAddress.getName();
                    printOrderAddress = new JSONObject();
                    printOrderAddress.put("name", orderAddress.getName());
                    printOrderAddress.put("address", orderAddress.getGiveAddress());
                    printOrderAddress.put("phone", orderAddress.getPhone());
                }

                // The cash drawer opens when its switch is on and cash was used, or when
                // unCashCheckout forces it. It is opened on the event thread.
                if (checkBox && (checkoutInfo.payMethods.containsKey("0") || unCashCheckout)) {//存在现金结账
                    SwingUtilities.invokeLater(PrintBox::openBox);
                    logger.info(String.format(I18n.t("钱箱开启完成: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                }
                // 反结账时，标记本订单及其合单支付的子订单已被反结，子订单实收为0
                if (FoodNewChoosePanel.isAntiCheckout) {
                    updateOrder.setBackOrderCount(Utils.ONE);// 设置反结款一次
                    String payUnionOrderIds = checkoutOrder.getPayUnionOrderIds();
                    if (Utils.isNotEmpty(payUnionOrderIds)) {
                        List<Integer> orderIds = new ArrayList<>();
                        // With no comma the list holds one id; otherwise it is split on commas.
                        if (Utils.isNotEmpty(payUnionOrderIds) && payUnionOrderIds.contains(",")) {
                            orderIds = Arrays.stream(payUnionOrderIds.split(",")).map(v -> Utils.parseInteger(v))
                                    .collect(Collectors.toList());
                        } else if (Utils.isNotEmpty(payUnionOrderIds)) {
                            orderIds.add(Utils.parseInteger(payUnionOrderIds));
                        }
                        String join = StringUtils.join(orderIds, ",");
                        for (Integer id : orderIds) {
                            OrderEntity orderEntity = new OrderEntity();
                            orderEntity.setId(id);
                            orderEntity.setBackOrderCount(Utils.ONE);// 设置反结款一次
                            orderEntity.setPayOrderId(orderId);
                            orderEntity.setPayUnionOrderIds(join);
                            orderEntity.setRealitymoney(BigDecimal.ZERO);
                            GetSqlite.getOrderService().updateByPrimaryKey(orderEntity);
                        }
                    }
                }
                //根据订单信息发放优惠券
                ThreadPool.execute(() -> {
                    MemberCouponSynchronized.couponSend(updateOrder);
                });
                // 更新详细的点餐信息
                boolean isTasteDiscount = Boolean
                        .valueOf(ConfigProperties.getProperty(ConfigPropertiesType.OPEN_TASTE_DISCOUNT.toString(),
                                Boolean.TRUE.toString()));
                // Item ids must be unique here, because toMap throws on a duplicate key.
                Map<Integer, OrderItemEntity> orderItemsMap = orderItems.stream()
                        .collect(Collectors.toMap(OrderItemEntity::getId, item -> item));
                Map<Integer, CheckoutOrderItem> itemsMap = new HashMap<>();
                Map<Integer, List<CheckoutOrderItem>> itemListMap = new HashMap<>();
                checkoutInfo.items.forEach(item -> {
                    OrderItemEntity itemEntity = new OrderItemEntity();

                    CheckoutDiscountType optimumPlan = item.getOptimumPlan();// 启用结账最优方案

                    OrderItemEntity orderItemEntity = orderItemsMap.get(item.getItemId());

                    // A price is written only when an optimum plan exists. With taste discount on,
                    // the taste surcharge is taken off. Example: 28 - 3 = 25.
                    if (optimumPlan != null) {
                        // 默认加价为0
                        BigDecimal addCost = BigDecimal.ZERO;
                        // 在计算优惠之前如果有加价
                        if (orderItemEntity != null) {
                            addCost = orderItemEntity.getAddCost();
                        }

                        // 开启口味优惠时，单价为最优方案优惠价减去口味加价
                        if (isTasteDiscount) {
                            itemEntity.setPrice(optimumPlan.getPreferentialPrice().subtract(addCost));
                        }
                        // 否则直接使用最优方案优惠价
                        else {
                            itemEntity.setPrice(optimumPlan.getPreferentialPrice());
                        }
                    }

                    itemEntity.setId(item.getItemId());
                    itemEntity.setAmount(item.getAmount());
                    itemEntity.setOrderId(item.getOrderId());

                    // itemId为0的结算项目新增保存,其余更新
                    if (Utils.ZERO.equals(item.getItemId())) {
                        orderItemEntity.setId(null);
                        GetSqlite.getOrderItemService().saveOrderItem(orderItemEntity);
                    } else {
                        GetSqlite.getOrderItemService().updateByOrderId(itemEntity);
                    }
                    itemsMap.put(item.getItemId(), item);
                    // 同款分开计算的,将itemId相同的结算项目集中到一起
                    List<CheckoutOrderItem> list = itemListMap.get(item.getItemId());
                    if (list == null) {
                        list = new ArrayList<>();
                        itemListMap.put(item.getItemId(), list);
                    }
                    list.add(item);
                });

                // Only items without a plan or union discount are rebuilt here. For duplicate ids
                // the first value is kept.
                Map<Integer, String> discountObjVal = orderItems.stream()
                        .filter(i -> i.getDiscountPlanId() == null && i.getDiscountUnionId() == null)// 排除带优惠方案或优惠活动的项目
                        .collect(Collectors.toMap(OrderItemEntity::getId, i -> Utils.ifNull(i.getDiscountObj(), "[]"), (s, s2) -> s));
                Map<Integer, List<DiscountObjDto>> finalDiscountObjVal = new HashMap<>();

                // These types are dropped from the stored discounts and rebuilt from this
                // checkout's results.
                List<Integer> removeDiscountType = Arrays.asList(0, 2, 3, 4, 5, 6, 9, 20, 21, 140);// 这些优惠类型按结账结果重新统计
                for (Integer itemId : discountObjVal.keySet()) {
                    String itemDiscountObjCopy = discountObjVal.getOrDefault(itemId, "[]");
                    // A single stored object is wrapped so it parses as a list.
                    if (itemDiscountObjCopy.startsWith("{")) {// 某个商品项目的优惠对象
                        itemDiscountObjCopy = String.format("[%s]", itemDiscountObjCopy);
                    }
                    List<DiscountObjDto> discountObjs = JSON.parseArray(itemDiscountObjCopy,
                            DiscountObjDto.class) == null ? new ArrayList<>()
                            : JSON.parseArray(itemDiscountObjCopy, DiscountObjDto.class);

                    if (Utils.isNotEmpty(discountObjs)) {
                        discountObjs.removeIf(d -> removeDiscountType.contains(d.getType()));
                    }
                    // 一个商品项目可能对应多个结算项目,按优惠类型汇总
                    List<CheckoutOrderItem> items = itemListMap.get(itemId);
                    if (items != null) {
                        Map<Integer, DiscountObjDto> discountObjDtoMap = new HashMap<>();
                        for (CheckoutOrderItem item : items) {
                            // 有最优方案子项信息,要按优惠类型合并
                            CheckoutDiscountType plan = item.getOptimumPlan();
                            // Plan discounts on the same item add up by type, summing quantity and
                            // amount.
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
                            // 优惠券继续累加
                            if (Utils.greaterZero(item.getCouponAmount())) {
                                // Coupon amounts add up under type 140.
                                Integer couponType = 140;//优惠券为140类型
                                DiscountObjDto disObj = discountObjDtoMap.get(couponType);
                                if (disObj == null) {
                                    disObj = new DiscountObjDto();
                                    disObj.setType(couponType);
                                    disObj.setQuantity(BigDecimal.ZERO);
                                    disObj.setTotalAmount(BigDecimal.ZERO);
                                    discountObjDtoMap.put(couponType, disObj);
                                }
                                disObj.setQuantity(disObj.getQuantity().add(item.getQuantity()));
                                disObj.setTotalAmount(disObj.getTotalAmount().add(item.getCouponAmount()));// 累加优惠券金额
                            }
                        }
                        discountObjs.addAll(discountObjDtoMap.values());
                    }

                    // Items left with no discount are not written back.
                    if (Utils.isNotEmpty(discountObjs)) {
                        finalDiscountObjVal.put(itemId, discountObjs);// 只考虑有优惠时
                    }
                }
                // 存在冲账抵扣时,对所有优惠再做处理
                if (Utils.greaterZero(checkoutInfo.deductionAmount)) {
                    finalDiscountObjVal.forEach((itemId, discountObjs) -> {
                        Optional<OrderItemEntity> findItem = orderItems.stream()
                                .filter(i -> i.getId().equals(itemId)).findFirst();
                        if (!findItem.isPresent()) {
                            return;
                        }
                        discountObjs.stream().forEach(
                                d -> discountHandle(d, findItem.get().getOriginalPrice(), findItem.get().getPrice()));
                    });

                    orderItems.forEach(i -> {
                        if (i.getDiscountPlanId() != null || i.getDiscountUnionId() != null) {
                            String discountObjCopy = i.getDiscountObj();

                            if (discountObjCopy.startsWith("{")) {// 某个商品项目的优惠对象
                                discountObjCopy = String.format("[%s]", discountObjCopy);
                            }
                            List<DiscountObjDto> discountObjs = JSON.parseArray(discountObjCopy, DiscountObjDto.class);

                            if (discountObjs.size() > 0) {
                                discountObjs.stream().forEach(d -> discountHandle(d, i.getOriginalPrice(), i.getPrice()));
                                finalDiscountObjVal.put(i.getId(), discountObjs);
                            }
                        }
                    });
                    logger.info(String.format(I18n.t("免单记录完成: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                }

                // Commission is skipped for orders that ended in status 4.
                if (checkoutOrder.getWaiterEmployeeId() != null && updateOrder.getStatus().intValue() != 4) {
                    List<EmployeeCommissionEntity> employeeCommissionList = calcEmployeeCommission(finalDiscountObjVal, nowDate);
                    if (employeeCommissionList.size() > 0) {
                        GetSqlite.getEmployeeCommissionService().insertList(employeeCommissionList);
                    }
                }

                // 保存各商品项目的优惠信息
                finalDiscountObjVal.forEach((item, discountObjs) -> GetSqlite.getOrderItemService().updateItemDiscountObj(item, JSON.toJSONString(discountObjs)));

                // 订单结账后，更新所有菜品状态
                GetSqlite.getOrderItemService().changeOrderItemStatus(orderId, 3);
                // 反结账完成：冲回上次结账的销售（反结账确认时记下），这次的销售下面照常记
                if (FoodNewChoosePanel.isAntiCheckout) {
                    List<GoodsSalesEntity> backSales = OrderService.backCheckoutSales.remove(orderId);
                    ThreadPool.execute(() -> GetSqlite.getGoodsSalesService().insertList(backSales));
                }
                // Sales are recorded as type 0 here only for normal checkouts; partial returns are
                // recorded as type 1 after the dialog closes.
                if (!FoodNewChoosePanel.isPartReturnFood) {
                    // 记录菜品明细单
                    ThreadPool.execute(() -> {
                        //统计的销售信息
                        List<GoodsSalesEntity> goodsSalesList = Common.createGoodsSalesList(0, orderItems,
                                checkoutOrder.getOrderCode());
                        GetSqlite.getGoodsSalesService().insertList(goodsSalesList);
                    });
                }
                // Payment records are built from updateOrder before printing, because the receipt
                // needs the payment breakdown.
                Map<String, BigDecimal> paymentInfo = paymentRecordCreate(updateOrder);
                if (switchPrintOrder.isON() && !FoodNewChoosePanel.isPartReturnFood) {
                    // 打印结账单
                    if (catererDto != null) {
                        // The caterer payment is the one under key "7", the same amount sent as
                        // money1.
                        BigDecimal payValue = checkoutInfo.getPayValue("7");
                        memberOrderDto = new MemberOrderDto();
                        memberOrderDto.setMemberName(Utils.desensitizeName(catererDto.getUserName()));
                        memberOrderDto.setCardNo(Utils.desensitizeName(catererDto.getCardNo()));
                        memberOrderDto.setBalanceAmount(catererDto.getAccountBalance().subtract(payValue));
                        memberOrderDto.setMemberPhone(Utils.desensitizeIDCard(catererDto.getIdCard()));
                        // A positive refund flag from the consume response is put on the receipt,
                        // together with current points set to 5.
                        if (catererDto.getStatus() > 0) {
                            memberOrderDto.setTotalIntegral(catererDto.getStatus());
                            memberOrderDto.setCurrentIntegral(5);
                        }
                        memberOrderDto.setType(1);
                    }
                    // A copy goes to the print thread so later changes to memberOrderDto do not
                    // reach the receipt.
                    MemberOrderDto memberOrderDtoCopy = Utils.deepCopy(memberOrderDto, MemberOrderDto.class);

                    // 更改为新线程打印
                    ThreadPool.execute(() -> {
                        try {
                            // The receipt uses the snapshot totals and items reloaded from
                            // storage. Print errors are logged and shown without undoing the
                            // checkout.
                            Print.accountsPanel(memberOrderDtoCopy, Common.getDicountInfoMap(finalOrderDiscountInfoStr), checkoutOrder.getOrderCode(), AccountsEnum.checkout,
                                    finalOrderRealitymoney.doubleValue(), updateOrder.getCheckoutTime(), checkoutInfo.printTitle + "/" + checkoutOrder.getMealsNumber(), finalOrderSmallchange.doubleValue(), finalOrderRealitymoney.doubleValue(),
                                    GetSqlite.getOrderItemService().selectByOrderId(orderId), paymentInfo, updateOrder.getRemarks(), Utils.toString(finalOrderTableServiceFee), null, checkoutOrder.getCreateTime());
                        } catch (Exception e1) {
                            Common.outputErrorLog(e1);
                            ConfirmDialog.prompt(I18n.t("<html>订单打印结算单发生了错误!<br/>如需重新打印请转至<br/>[报表]→[清单]→补打小票</html>"));
                        }
                    });
                }
                // The main order row is written last, after child orders, items, discounts and
                // payment records.
                GetSqlite.getOrderService().updateByPrimaryKey(updateOrder);
                MessageDialog.show(I18n.t("结账成功！"));

                if (checkoutInfo.checkoutType == 1) {
                    ThreadPool.execute(() -> CheckoutPromptDialog.loadDialog(updateOrder));
                }

                // The coin-purse offer needs a member, the setting on and change above zero. The
                // change is booked as recharge money with pay type 1.
                if (memberInfo != null && Utils.ONE.equals((Session.getMemberSetting().getIsOpenCoinPurse())) && checkoutInfo.changeAmount.compareTo(BigDecimal.ZERO) > 0) {
                    boolean show = ConfirmDialog.show(I18n.t("零钱包提示"), "是否启用零钱包功能，把找零金额充值到会员卡中？");
                    if (show) {
                        ThreadPool.execute(() -> {
                            MemberAccountRecordEntity recordEntity = new MemberAccountRecordEntity();
                            recordEntity.setOrderId(orderId.toString());// 订单id
                            recordEntity.setMemberId(memberInfo.getMemberId());// 会员id
                            recordEntity.setRemarks("会员零钱包");
                            recordEntity.setAmount(checkoutInfo.changeAmount); // 充值金额
                            recordEntity.setPayAmount(recordEntity.getAmount()); // 充值金额
                            recordEntity.setGiveBalancePay(BigDecimal.ZERO);
                            recordEntity.setRechargeBalancePay(recordEntity.getAmount());
                            recordEntity.setPayType(Utils.ONE);
                            BaseDto baseDto = MemberSynchronized.memberRecharge(recordEntity, BigDecimal.ZERO, Utils.ZERO, BigDecimal.ZERO, null);
                            if (baseDto.isSuccess()) {
                                MessageDialog.show(I18n.t("会员零钱包充值成功"));
                                Printer.memberRecharge(memberInfo.getCardNo(), memberInfo.getMemberName(), BigDecimal.ZERO, recordEntity.getAmount(), BigDecimal.ZERO, BigDecimal.ZERO, recordEntity.getAmount(), new Date(), Common.PAY_MOTHOD_TEXT.get(0), recordEntity.getRemarks());
                            } else {
                                MessageDialog.show(baseDto.getMsg().toString());
                            }
                        });
                    }
                }
                // The dialog closes before the callback, so the callback runs with the dialog
                // already gone.
                dispose();
                fun.call();
                logger.info(String.format("Checkout end: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
                // A partial return records refund sales as type 1. If an invoice was issued
                // (status 1) it is refunded, and the order is set to invoice status 2.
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
                    // 部分退菜记录菜品明细单
                    ThreadPool.execute(() -> {
                        //统计退款的销售信息
                        List<GoodsSalesEntity> goodsSalesList = Common.createGoodsSalesList(1, orderItems,
                                checkoutOrder.getOrderCode());
                        GetSqlite.getGoodsSalesService().insertList(goodsSalesList);
                        //有发票则退票
                        if (Utils.ONE.equals(orderInfo.getInvoiceStatus())) {
                            // The invoice status changes only when the refund call succeeds.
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
                // These static flags are reset only on success; any earlier return leaves them as
                // they were.
                FoodNewChoosePanel.isPartReturnFood = false;
                FoodNewChoosePanel.isAntiCheckout = false;
                if (Utils.ZERO.equals(orderInfo.getOrderType())) {
                    FoodChoosePanel.isAntiCheckout = false;
                }
                // In bar mode a dine-in order is reopened on the same table. When the order has no
                // brand code, its id is used.
                if (Utils.ONE.equals(Session.getStoreSetting().getIsBarMode())&&Utils.ZERO.equals(orderInfo.getOrderType())) {// 酒吧模式下结账后重新开单
                    OrderEntity openOrder = new OrderEntity();
                    openOrder.setTableId(orderInfo.getTableId());
                    openOrder.setMealsNumber(orderInfo.getMealsNumber());
                    openOrder.setRemarks(orderInfo.getRemarks());
                    openOrder.setPeriodId(orderInfo.getPeriodId());
                    openOrder.setBackOrderCount(Utils.ZERO);
                    openOrder.setCashPledge(BigDecimal.ZERO);
                    openOrder.setWaiterEmployeeId(checkoutOrder.getWaiterEmployeeId());
                    openOrder.setCreateTime(orderInfo.getCreateTime());
                    openOrder.setAutoBrandCode(Utils.isEmpty(orderInfo.getAutoBrandCode()) ? orderInfo.getId().toString() : orderInfo.getAutoBrandCode());
                    OrderService.createRoomDownOrder(openOrder, Boolean.TRUE);
                    //如果是合单结账的，也要把合单的订单重开一次
                    if (checkoutInfo.checkoutType == 3) {
                        List<String> unionIds = unionOrders.stream().map(OrderEntity::getId).map(String::valueOf).collect(Collectors.toList());
                        List<Integer> tableIds = new ArrayList<>();
                        for (String unionId : unionIds) {
                            OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(Utils.parseInteger(unionId));//查询合单订单
                            tableIds.add(orderEntity.getTableId());//合单台桌
                            openOrder = new OrderEntity();//每次new一个,保证不替换前一个订单
                            openOrder.setTableId(orderEntity.getTableId());
                            openOrder.setMealsNumber(orderEntity.getMealsNumber());
                            openOrder.setRemarks(orderEntity.getRemarks());
                            openOrder.setPeriodId(orderEntity.getPeriodId());
                            openOrder.setBackOrderCount(Utils.ZERO);
                            openOrder.setCashPledge(BigDecimal.ZERO);
                            openOrder.setWaiterEmployeeId(checkoutOrder.getWaiterEmployeeId());
                            openOrder.setCreateTime(orderEntity.getCreateTime());
                            openOrder.setAutoBrandCode(Utils.isEmpty(orderEntity.getAutoBrandCode()) ? orderEntity.getId().toString() : orderEntity.getAutoBrandCode());
                            OrderService.createRoomDownOrder(openOrder, true);
                        }
                        //恢复合单桌台关系
                        ShopTableEntity mainTable = new ShopTableEntity();
                        mainTable.setId(orderInfo.getTableId());
                        mainTable.setJoinTableId(orderInfo.getTableId());
                        mainTable.setOperateStatus(1);
                        GetSqlite.getShopTableService().updateByPrimaryKey(mainTable);
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.add(orderInfo.getTableId());
                        for (Integer tableId : tableIds) {
                            jsonArray.add(tableId);
                            mainTable.setId(tableId);
                            GetSqlite.getShopTableService().updateByPrimaryKey(mainTable);
                        }
                        ScanCodeOrder.pcMergeTable(jsonArray, Integer.valueOf(0));
                    }
                    TableInfoPanel.instance().load();
                }
            } finally {
                WorkTask.allowUpload();
            }
        }

    }
	/**
	 * 构建付款方式
	 */
	private Map<String,BigDecimal> paymentRecordCreate(OrderEntity updateOrder){
		// LinkedHashMap keeps the display order equal to the order entries are added.
		Map<String,BigDecimal> paymentInfo = new LinkedHashMap<>();
		StringBuilder paymentSpeak = new StringBuilder();
		// The change must be recorded as a cash record (type 2) even when no cash was tendered.
		if(!checkoutInfo.payMethods.containsKey("0") && Utils.greaterZero(checkoutInfo.changeAmount)) {
			//有找零，但无现金付款时，创建现金付款方式
			PaymentRecordEntity paymentRecord = Common.createPaymentRecord();
			paymentRecord.setRecordType(2);
			paymentRecord.setSourceId(orderId);
			paymentRecord.setSourceType(0);
			paymentRecord.setPaymentMethod(0);
			paymentRecord.setPaymentAmount(checkoutInfo.changeAmount);
			GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
		}
		//更新押金付款记录
		for (Integer orderIdx : checkoutInfo.cashPledgeMethods.keySet()) {
			PaymentRecordEntity paymentRecordEntity = checkoutInfo.cashPledgeMethods.get(orderIdx);
			//修改状态
			PaymentRecordEntity entity  = new PaymentRecordEntity();
			entity.setSourceId(orderIdx);
			entity.setRecordId(paymentRecordEntity.getRecordId());
			entity.setStatus(Utils.ZERO);
			entity.setSourceType(Utils.ZERO);
			GetSqlite.getPaymentRecordService().updateByPrimaryKeySelective(entity);
		}
		// With no payment methods, a zero cash record is still written, so the order always has at
		// least one payment record.
		if(Utils.isEmpty(checkoutInfo.payMethods.values())) {
			PaymentRecordEntity paymentRecord = Common.createPaymentRecord();
			paymentRecord.setRecordType(0);
			paymentRecord.setSourceId(orderId);
			paymentRecord.setSourceType(0);
			paymentRecord.setPaymentMethod(0);
			paymentRecord.setPaymentAmount(BigDecimal.ZERO);
			paymentRecord.setRecordType(0);
			paymentRecord.setSourceId(orderId);
			paymentRecord.setSourceType(0);
			GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
			paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod()), 
					paymentRecord.getPaymentAmount());
			paymentSpeak.append(Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod().intValue())
					+"支付收款"+paymentRecord.getPaymentAmount().stripTrailingZeros().toPlainString()+I18n.t("元"));
		} else {
			checkoutInfo.payMethods.values().forEach(r->{
				// The cash entry is reduced by the change. If cash equals the change, the lambda
				// returns early, so this entry is neither inserted, shown nor announced. If cash
				// is less than the change, it stays unchanged.
				if(r.getPaymentMethod().equals(0) && Utils.greaterZero(checkoutInfo.changeAmount)) {
					//现金支付，减去找零
					int compareTo = r.getPaymentAmount().compareTo(checkoutInfo.changeAmount);
					if(0 == compareTo) {
						logger.info(String.format(I18n.t("现金支付金额: %s"), "支付金额=找零金额"));
						return;
					}
					if(1 == compareTo) {
						r.setPaymentAmount(r.getPaymentAmount().subtract(checkoutInfo.changeAmount));
					}
				}
				// Deposits (15) are only listed. They are never inserted here, and neither is the
				// "-1" already-paid summary.
				if("15".equals(r.getPaymentMethod().toString())) {
					paymentInfo.put(String.format(I18n.t("押金(%s)"),r.getOtherMethodName()), r.getPaymentAmount());
				} else if(!"-1".equals(r.getPaymentMethod().toString())) {
					//补全支付记录
					r.setRecordType(0);
					r.setSourceId(orderId);
					r.setSourceType(0);
					r.setCreateTime(updateOrder.getCheckoutTime());
					r.setStatisticsTime(updateOrder.getStatisticsTime());
					r.setUpdateTime(r.getCreateTime());
					r.setShopId(Session.getShopId());
					r.setMerchantId(Session.getMerchantId());
					r.setLastOperateId(Session.getUserId());
					// Zero-amount records are not stored but are still listed and announced.
					if(BigDecimal.ZERO.compareTo(r.getPaymentAmount())!=0){
						GetSqlite.getPaymentRecordService().insertSelective(r);
						logger.info(Common.PAY_MOTHOD_TEXT.get(r.getPaymentMethod().intValue())+"="+r.getPaymentAmount());
					}
					if(r.getPaymentMethod().intValue() == 9) {
						paymentInfo.put(r.getOtherMethodName(), r.getMethodExchangeAmount());
					} else if(r.getPaymentMethod().intValue() == 0) {
						paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(r.getPaymentMethod()), r.getPaymentAmount());
					} else if(r.getPaymentMethod().intValue() == 11) {
						CompanyInfoEntity companyInfoEntity = CompanyInfoSychronized.findCompanyInfo(checkoutInfo.companyId);
						String companyName = companyInfoEntity.getCompanyName();
						paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(r.getPaymentMethod()).concat("(").concat(companyName).concat(")"), 
								r.getPaymentAmount());
					} else if(r.getPaymentMethod().intValue() == 17 ||r.getPaymentMethod().intValue() == 18||r.getPaymentMethod().intValue() == 19 ) {
						//助餐补贴相关方式在下方合计
						
					} else {
						paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(r.getPaymentMethod()), r.getPaymentAmount());
					}
				}
				if(r.getPaymentMethod().intValue() == 9) {
					paymentSpeak.append(r.getOtherMethodName()).append("支付收款")
					.append(r.getMethodExchangeAmount().stripTrailingZeros().toPlainString())
					.append(I18n.t("元"));
				} else if(r.getPaymentMethod().intValue() == -1 || r.getPaymentMethod().intValue() == 4 
						|| r.getPaymentMethod().intValue() == 17 
						|| r.getPaymentMethod().intValue() == 18
						|| r.getPaymentMethod().intValue() == 19 ) {
					//这些方式不播报
				} else {
					paymentSpeak.append(Common.PAY_MOTHOD_TEXT.get(r.getPaymentMethod().intValue()))
					.append("支付收款").append(r.getPaymentAmount()
							.stripTrailingZeros().toPlainString())
					.append(I18n.t("元"));
				}
			});
			// The subsidy breakdown is listed under the total in insertion order. Methods 17 and
			// 18 appear even at zero, 19 only when positive.
			if(totalBtAmount.compareTo(BigDecimal.ZERO)==1) {
				//助餐补贴合计及明细
				PaymentRecordEntity paymentRecordEntity1 = checkoutInfo.payMethods.get("17");
				PaymentRecordEntity paymentRecordEntity2 = checkoutInfo.payMethods.get("18");
				PaymentRecordEntity paymentRecordEntity3 = checkoutInfo.payMethods.get("19");
				paymentInfo.put("助餐补贴", totalBtAmount);
				if(paymentRecordEntity1!=null) {
					paymentInfo.put("其中"+Common.PAY_MOTHOD_TEXT.get(paymentRecordEntity1.getPaymentMethod().intValue()), paymentRecordEntity1.getPaymentAmount());
				}
				if(paymentRecordEntity2!=null) {
					paymentInfo.put("其中"+Common.PAY_MOTHOD_TEXT.get(paymentRecordEntity2.getPaymentMethod().intValue()), paymentRecordEntity2.getPaymentAmount());
				}
				if(paymentRecordEntity3!=null&&paymentRecordEntity3.getPaymentAmount().compareTo(BigDecimal.ZERO)==1) {
					paymentInfo.put("其中"+Common.PAY_MOTHOD_TEXT.get(paymentRecordEntity3.getPaymentMethod().intValue()), paymentRecordEntity3.getPaymentAmount());
				}
			}
		}
		// Announces every method added above except the already-paid entry (-1), 4 and 17–19.
		VoiceTools.speakingAmount(paymentSpeak.toString());
		//创建支付记录结束
		logger.info(String.format(I18n.t("支付记录完成: %s"), DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
		return paymentInfo;
	}

	class PaymentDocumentListener extends DocumentListener{
		@Override
		public void changeValue(DocumentEvent e) {
			BigDecimal value = Utils.parseBigDecimal(txtPayAmount.getText());
			JButton selectPayButton = payButtonAction.getSelected();
			String paymentCode = selectPayButton.getName();
			if ("9".equals(paymentCode) && Utils.greaterZero(value)) {
				PaymentRecordEntity orderOtherRecord = checkoutInfo.payMethods.get(paymentCode);//订单的其它付款记录
				if (orderOtherRecord == null) {
					orderOtherRecord = new PaymentRecordEntity();
					orderOtherRecord.setMethodExchange(beforeOtherPayment.getExchange());
					orderOtherRecord.setOtherMethodName(beforeOtherPayment.getPayName());
					orderOtherRecord.setIsScanPay(0);
					orderOtherRecord.setPaymentMethod(9);
				}
				BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(paymentCode);
				// Rounds the foreign amount down, then adds 0.01 if that falls short. Example:
				// surplus 10.00 at rate 3 gives 3.33, and 3.33 × 3 = 9.99 < 10.00, so the
				// suggested amount becomes 3.34.
				BigDecimal exchangeAmount = surplusPayAmount.divide(orderOtherRecord.getMethodExchange(), 2,RoundingMode.DOWN);
				BigDecimal paymentAmount = exchangeAmount.multiply(orderOtherRecord.getMethodExchange()).setScale(2, RoundingMode.DOWN);
				if (paymentAmount.compareTo(surplusPayAmount) == -1) {
					exchangeAmount = exchangeAmount.add(BigDecimal.valueOf(0.01));
				}
				// When the entered amount equals the suggested amount exactly, the full surplus is
				// booked, so round-down does not leave 0.01 unpaid. Any other amount books rate ×
				// value, rounded down.
				if (exchangeAmount.compareTo(value)==0) {
					orderOtherRecord.setPaymentAmount(surplusPayAmount);
				} else {
					BigDecimal methodExchangeAmount  = orderOtherRecord.getMethodExchange().multiply(value).setScale(2,BigDecimal.ROUND_DOWN);
					orderOtherRecord.setPaymentAmount(methodExchangeAmount);
				}
				orderOtherRecord.setMethodExchangeAmount(value);
				checkoutInfo.payMethods.put(orderOtherRecord.getPaymentMethod().toString(), orderOtherRecord);
			} else {
				if("0".equals(paymentCode)) {
					//其它方式已付足应收金额时，现金不再收款
					BigDecimal paymentAmount = checkoutInfo.getPayTotalAmount().subtract(checkoutInfo.getPayValue("0"));
					if(paymentAmount.compareTo(checkoutInfo.shouldAmount) > -1 
							&& BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == -1
							&& !FoodNewChoosePanel.isAntiCheckout) {
						value=BigDecimal.ZERO;
					}
				} else {
					BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(paymentCode);
					// Non-cash input is capped at the remaining amount. When the remaining amount
					// is negative and the amount due is positive, it is set to 0.
					if(surplusPayAmount.compareTo(BigDecimal.ZERO)==-1
							&& BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == -1
							&& !FoodNewChoosePanel.isAntiCheckout) {
						value=BigDecimal.ZERO;
					} else if (value.compareTo(surplusPayAmount)==1){
						value = surplusPayAmount;
					}
				}
				// Method 16 input is never stored or shown on its button.
				if(!"16".equals(paymentCode)) {
					checkoutInfo.putPayValue(paymentCode, value);
					// A zero value restores the button's tooltip text as its label.
					selectPayButton.setText(BigDecimal.ZERO.compareTo(value) != 0 ? Utils.toString(value)
							: selectPayButton.getToolTipText());
				}
			}
			updateOrderPanelInfo();
		}
	}
	
	/**
	 * 重置已选付款方式
	 */
	private void setPaySelect() {
		BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("");
		int methodsSize = checkoutInfo.payMethods.size();
		// A single method that exactly settles the bill is cleared, so picking another method
		// starts over. All button labels are reset.
		if(surplusPayAmount.compareTo(BigDecimal.ZERO)==0 
				&& methodsSize==1 
				&& !FoodNewChoosePanel.isAntiCheckout) {
			checkoutInfo.payMethods.clear();
			Stream.of(btnCashPay,btnUnionPay,btnAiliPay,btnWechatPay,btnMemberPay,btnFacePay,btnCatererPay)
			.forEach(c->c.setText(c.getToolTipText()));
		} else if(FoodNewChoosePanel.isAntiCheckout && methodsSize > 1) {
			//反结账保持原选项
			PaymentRecordEntity record = checkoutInfo.payMethods.get("-1");
			PaymentRecordEntity txtPayMethod = checkoutInfo.payMethods.get("4");
			checkoutInfo.payMethods.clear();
			if(txtPayMethod != null) {
				checkoutInfo.payMethods.put("4", txtPayMethod);
			}
			checkoutInfo.payMethods.put("-1", record);
			Stream.of(btnCashPay,btnUnionPay,btnAiliPay,btnWechatPay,btnMemberPay,btnFacePay,btnCatererPay)
			.forEach(c->c.setText(c.getToolTipText()));
		}
	}

	/**
	 * Same rules as setPaySelect, but the kept method is the one passed in. The scan button is
	 * reset instead of the face-pay button.
	 */
	private void setFacePaySelect(String payMethod) {
		BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount("");
		int methodsSize = checkoutInfo.payMethods.size();
		if(surplusPayAmount.compareTo(BigDecimal.ZERO)==0 
				&& methodsSize==1 
				&& !FoodNewChoosePanel.isAntiCheckout) {
			checkoutInfo.payMethods.clear();
			Stream.of(btnCashPay,btnUnionPay,btnAiliPay,btnWechatPay,btnMemberPay,btnScanPay,btnCatererPay)
					.forEach(c->c.setText(c.getToolTipText()));
		} else if(FoodNewChoosePanel.isAntiCheckout && methodsSize > 1) {
			//反结账保持原选项
			PaymentRecordEntity record = checkoutInfo.payMethods.get("-1");
			PaymentRecordEntity txtPayMethod = checkoutInfo.payMethods.get(payMethod);
			checkoutInfo.payMethods.clear();
			if(txtPayMethod != null) {
				checkoutInfo.payMethods.put(payMethod, txtPayMethod);
			}
			checkoutInfo.payMethods.put("-1", record);
			Stream.of(btnCashPay,btnUnionPay,btnAiliPay,btnWechatPay,btnMemberPay,btnScanPay,btnCatererPay)
					.forEach(c->c.setText(c.getToolTipText()));
		}
	}

	/**
	 * 已付方式
	 */
	private void addHasPayMethod() {
		// Collapses earlier payments of an anti-checkout order into one "-1" entry. Its amount is
		// their sum, and its rate is 1, so the exchange amount equals that sum.
		if(FoodNewChoosePanel.isAntiCheckout && Utils.isNotEmpty(hasPaymentRecordEntities)) {
			BigDecimal totalAmount = BigDecimal.ZERO;
			StringBuilder sb = new StringBuilder();
			for (PaymentRecordEntity paymentRecordEntity : hasPaymentRecordEntities) {
				BigDecimal paymentAmount = paymentRecordEntity.getPaymentAmount();
				totalAmount = totalAmount.add(paymentAmount);
				sb.append(",").append(Common.PAY_MOTHOD_TEXT.get(paymentRecordEntity.getPaymentMethod().intValue()));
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
			// substring(1) drops the leading comma added before the first method name.
			paymentRecordEntity.setOtherMethodName(String.format(I18n.t("已付（%s）"),sb.substring(1)));
			checkoutInfo.payMethods.put("-1", paymentRecordEntity);
		}
	}
	/**
	 * 订单金额
	 */
	public BigDecimal getOrderAmount() {
		// Example: total 100, discounts 20, coupon 5, full reduction 10 gives 100 − 20 + 5 + 10 =
		// 95.
		return checkoutInfo.orderTotalAmount
				.subtract(checkoutInfo.getDiscountTotalAmount())
				.add(checkoutInfo.couponDiscountAmount)
				.add(checkoutInfo.fullReductionAmount);
	}

	public BigDecimal sumFullDiscountAmount() {
		return checkoutInfo.fullReductionAmount;
	}
	
	public MemberInfoDto getMemberInfo() {
		return memberInfo;
	}

	/**
	 * Fills only fields the order DTO lacks; values already present win. Returns the DTO unchanged
	 * when memberInfo is null. The balance becomes the balance after payment, floored at zero: 30
	 * − 50 gives 0.
	 */
	private static MemberOrderDto fillMemberInfo(MemberOrderDto memberOrderDto, MemberInfoDto memberInfo, BigDecimal payAmount) {
		if (memberInfo == null) {
			return memberOrderDto;
		}
		if (memberOrderDto == null) {
			memberOrderDto = new MemberOrderDto();
		}
		if (Utils.isEmpty(memberOrderDto.getMemberName())) {
			memberOrderDto.setMemberName(memberInfo.getMemberName());
		}
		if (Utils.isEmpty(memberOrderDto.getCardNo())) {
			memberOrderDto.setCardNo(memberInfo.getCardNo());
		}
		if (Utils.isEmpty(memberOrderDto.getMemberPhone())) {
			memberOrderDto.setMemberPhone(memberInfo.getMemberPhone());
		}
		if (memberOrderDto.getBalanceAmount() == null) {
			BigDecimal balance = memberInfo.getBalanceAmount();
			if (balance != null && payAmount != null) {
				balance = balance.subtract(payAmount);
				if (balance.compareTo(BigDecimal.ZERO) < 0){
					balance = BigDecimal.ZERO;
				}
			}
			memberOrderDto.setBalanceAmount(balance);
		}
		if (memberOrderDto.getSurplusIntegral() == null && memberInfo.getSurplusIntegral() != null) {
			memberOrderDto.setSurplusIntegral(memberInfo.getSurplusIntegral());
		}
		if (memberOrderDto.getTotalIntegral() == null && memberInfo.getTotalIntegral() != null) {
			memberOrderDto.setTotalIntegral(memberInfo.getTotalIntegral());
		}
		return memberOrderDto;
	}

    /**
     * 刷新会员相关信息
     * @param findMember
     */
	@SuppressWarnings("unchecked")
    public void memberShow(MemberInfoDto findMember) {
		//初始化会员相关信息
		memberInfo = findMember;
		List<MemberdayPromotionEntity> memberdayPromotionEntities = GetSqlite.getMemberdayPromotionService().selectCurrent();
		// Several promotions can share a levelId. Without the merge function, toMap would throw on
		// the duplicate key. The higher discount is dropped, and a tie keeps the first.
		memberdayMap = memberdayPromotionEntities.stream().collect(Collectors.toMap(MemberdayPromotionEntity::getLevelId,memberdayPromotionEntity -> memberdayPromotionEntity,(t,t2)->{
			//取折扣小的一个
			if (t.getDiscount().compareTo(t2.getDiscount())==1){
				return t2;
			}
			return t;
		}));

		setLblMemberInfo(memberInfo);

        changeShowPanel(memberInfoPanel);

		// Coupons load only when couponConfig is not above zero. With the default of 1, this block
		// is skipped.
		if (!Utils.greaterZero(couponConfig)) {
			BaseDto wechatCoupon = WechatCouponSynchronized.findWechatCoupon(findMember.getMemberId());
			// Cleared first so coupons from the previously shown member never remain.
			userCoupons.clear();
			checkoutInfo.clearCoupons();
			if (wechatCoupon.isSuccess()) {
				List<WechatCouponUserDto> wechatCouponList = wechatCoupon.getList(WechatCouponUserDto.class);
				// Only coupons whose check returns code 0 are offered.
				List<WechatCouponUserDto> userCoupons = wechatCouponList.stream().filter(s -> this.checkCoupon(s).getCode() == 0).collect(Collectors.toList());
				setCouponsButton(userCoupons);
			} else {
				setCouponsButton(new ArrayList<>());
			}

			changeShowPanel(memberCouponsPanel);
		}

		txtSearchMember.setText("");
		//刷新当前结账信息
		checkoutInfo.handleOrderItem(orderItems);
		clearAllPayment();
		boolean isMember = false;
		if(FoodNewChoosePanel.isAntiCheckout){
			// When re-checking out, an existing point-credit payment (code 16) is applied again.
			// The flag is raised only for this call, because memberPointCredit checks it.
			Optional<PaymentRecordEntity> optional = hasPaymentRecordEntities.stream().filter(i ->i.getPaymentMethod().equals(Utils.parseInteger("16"))).findFirst();
			if(optional.isPresent()){
				isPointCredit = true;
				memberPointCredit();
				isPointCredit = false;
			}else{
				isMember = true;
			}
		}else{
			//当积分抵现支付存在是自动积分抵现
			if(isPointCredit && Utils.ONE.equals(Session.getMemberSetting().getIsOpenPointCredit())){
				memberPointCredit();
			}else{
				isMember = true;
			}
		}
		if(isMember){
			// The wipe-zero amount is reset before the remaining amount is read, so it is not
			// counted twice.
			checkoutInfo.wipeZeroAmount = BigDecimal.ZERO;
			payButtonAction.setSelectButton(btnMemberPay);
			BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(PaymentCode.MEMBER);
			// The member pays min(balance, remaining), since compareTo < 1 means ≤. A balance of
			// 20 against 35 remaining fills in 20.
			BigDecimal memberPayAmount = memberInfo.getBalanceAmount().compareTo(surplusPayAmount) < 1 ? memberInfo.getBalanceAmount() : surplusPayAmount;
			txtPayAmount.setText(memberPayAmount.toString());
			updateOrderPanelInfo();
		}
	}

	/**
	 * 助餐用户展示
	 */
	public void catererShow(CatererDto catererDto) {

		Integer status = catererDto.getStatus();
		if(1 == status) {
			MessageDialog.show(I18n.t("该用户已经停用"));
			return;
		}

		// The caterer–delivery binding is checked whichever of the two is chosen second.
		if(this.catererDeliveryDto != null) {

			String deliveryIds = catererDto.getDeliveryIds();
			if(!Utils.isNotEmpty(deliveryIds)) {
				MessageDialog.show(I18n.t("该助餐用户未绑定带餐人"));
				return;
			}else {
				if(!deliveryIds.contains(String.valueOf(catererDeliveryDto.getId()))) {
					MessageDialog.show(I18n.t("带餐人未绑定该助餐用户"));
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
		payButtonAction.setSelectButton(btnCatererPay);
		BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(PaymentCode.CATERER);
		// Same min rule for the caterer account balance.
		BigDecimal catererPayAmount = catererDto.getAccountBalance().compareTo(surplusPayAmount) < 1 ? catererDto.getAccountBalance() : surplusPayAmount;
		txtPayAmount.setText(catererPayAmount.toString());
		updateOrderPanelInfo();
	}

	/**
	 * 带餐人展示
	 */
	public void catererDeliveryShow(CatererDeliveryDto deliveryDto) {

		Integer status = deliveryDto.getStatus();
		if(1 == status) {
			MessageDialog.show(I18n.t("该用户已经停用"));
			return;
		}

		if(this.catererDto != null) {

			String deliveryIds = catererDto.getDeliveryIds();
			if(!Utils.isNotEmpty(deliveryIds)) {
				MessageDialog.show(I18n.t("该助餐用户未绑定带餐人"));
				return;
			}else {
				if(!deliveryIds.contains(String.valueOf(deliveryDto.getId()))) {
					MessageDialog.show(I18n.t("带餐人未绑定该助餐用户"));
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
	 * 积分抵现
	 */
	private void memberPointCredit() {
		// Does nothing unless the caller has set isPointCredit and point credit is enabled.
		if(isPointCredit && Utils.ONE.equals(Session.getMemberSetting().getIsOpenPointCredit())) {
			Integer surplusIntegral = memberInfo.getSurplusIntegral();
			BigDecimal pointCredit = Session.getMemberSetting().getPointCredit();
			// The no-points message only appears outside anti-checkout. In anti-checkout, zero
			// points still produces a record.
			if(Utils.ZERO.equals(surplusIntegral)&& !FoodNewChoosePanel.isAntiCheckout) {
				MessageDialog.show(I18n.t("该会员还没有积分！"));
			}else{
				BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(PaymentCode.POINTCREDIT);
				//公式 积分/比率大小 = 金额， 如果小数点会向下抹零，并满足会员有的积分数
				BigDecimal deduction=BigDecimal.valueOf(surplusIntegral).divide(pointCredit,0,BigDecimal.ROUND_DOWN);
				PaymentRecordEntity paymentRecordEntity = new PaymentRecordEntity();
				paymentRecordEntity.setIsScanPay(0);
				paymentRecordEntity.setMethodExchange(pointCredit);
				paymentRecordEntity.setPartyId(memberInfo.getMemberId());
				//剩余应付和最大抵现比较，取最小...
				paymentRecordEntity.setPaymentAmount(surplusPayAmount.compareTo(deduction)>=0?deduction:surplusPayAmount);
				// Records the points consumed, not the money: 1.5 × 100 = 150 points.
				paymentRecordEntity.setMethodExchangeAmount(paymentRecordEntity.getPaymentAmount().multiply(pointCredit));
				paymentRecordEntity.setPaymentMethod(Utils.parseInteger(PaymentCode.POINTCREDIT));
				// Keyed by the method code, so a repeat replaces the earlier point-credit record
				// instead of adding a second one.
				checkoutInfo.payMethods.put(paymentRecordEntity.getPaymentMethod().toString(), paymentRecordEntity);
				payButtonAction.setSelectButton(btnMemberPointPay);
				txtPayAmount.setText(paymentRecordEntity.getPaymentAmount().toString());
				updateOrderPanelInfo();
			}
		}
	}

	/**
	 * 支付代码集合
	 *
	 */
	interface PaymentCode{
		/* 现金 */
		String CASH = "0";
		/* 银联 */
		String UNION = "1";
		/* 微信 */
		String WECHAT = "2";
		/* 支付宝 */
		String ALIPAY = "3";
		/* 扫一扫 */
		String SCAN = "4";
		/* 人脸支付 */
		String FACE = "6";
		/* 助餐用户 */
		String CATERER = "7";
		/* 消费机支付 */
		String CONSUMEMACHINE = "8";
		/* 其他 */
		String OTHER = "9";
		/* 会员账户余额 */
		String MEMBER = "12";
		/* 押金支付 */
		String CASH_PLEDGE = "15";
		/* 积分抵现 */
		String POINTCREDIT = "16";
		/* 助餐机构 */
		String CATERERORG = "17";
		/* 助餐余额宝余额支付 */
		String CATERERBT = "18";
		/* 助餐无现金扣款（系统余额） */
		String CATERERABC = "19";
	}
}

