/*
 * Shows one caterer reservation order in a single reused Swing panel and, for orders of type 0,
 * lets staff refund the whole order or selected dish lines. loadOrder stores the order in the
 * static orderInfo, reads its dish lines through the GetSqlite services and asks MainPanel to
 * switch here. load then searches the dish table, which sums totalCount, and setOrderInfoPanel
 * copies the order fields into labels. Both refund listeners share the optionStatus flag, ask for
 * permission and a refund route, call the refund service that matches the stored payment record,
 * and report through MemberCatererSynchronized.consumeMember. Only after that succeeds do they
 * update caterer orders, local orders, order items and payment records, and print a negative
 * receipt.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.PermissionCheckDialog;
import com.nortania.acumen.dialog.ReturnOrderFoodSelectDailog;
import com.nortania.acumen.dialog.SelectPaymentDialog;
import com.nortania.acumen.dto.CatererConsumeRequest;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.CatererFoodDetailDto;
import com.nortania.acumen.dto.CatererHce11s;
import com.nortania.acumen.dto.CatererHceDetail;
import com.nortania.acumen.dto.CatererReservationOrderDto;
import com.nortania.acumen.dto.MemberOrderDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.dto.bmp.BMPK0005Response;
import com.nortania.acumen.dto.mispos.CommonResponse;
import com.nortania.acumen.dto.mispos.ResultResponse;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.print.AccountsEnum;
import com.nortania.acumen.print.Print;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.MisPaymentClient;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JDataTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The order on screen, the code lookup maps, the dish count and the busy flag are static. The
 * single instance and the static loadOrder therefore read and write the same data, and whatever
 * one refund leaves in orderInfo is what the next load or click sees.
 */
public class CatererOrderDetailPanel extends JPanel implements ILoad {
    /**
     * The panel is created once by instance() and reused. The refund buttons and their listeners
     * are built once; each order loaded shows them, and picks the back target, by its own type.
     */
    static CatererOrderDetailPanel orderDetailPanel;
    private static Logger logger = LoggerFactory.getLogger(CatererOrderDetailPanel.class);
    /**
     * The order on screen. loadOrder sets it, and the constructor, the table, setOrderInfoPanel
     * and both refund listeners read it. After a successful partial refund the listener turns this
     * same object into the new refund order, so from then on it holds that record, not the source
     * order.
     */
    private static CatererReservationOrderDto orderInfo;
    /**
     * Code-to-text maps, rebuilt in the constructor and read only by setOrderInfoPanel. A code
     * with no entry gives null, and the label then shows no text. For example, a Chce1022 of "20"
     * maps to the completed text, while an unmapped code such as "05" leaves the status label
     * empty.
     */
    private static Map<String, String> statusMap;
    private static Map<String, String> typeMap;
    private static Map<String, String> mealTimeMap;
    private static Map<String, String> mealMethodMap;
    /**
     * Sum of the Number of every dish row. The table's getData resets it to zero and getRowData
     * adds one row at a time. setOrderInfoPanel prints it, so the count is current only when a
     * table search ran just before, as in load.
     */
    private static BigDecimal totalCount = BigDecimal.ZERO;
    /**
     * Shared by both refund listeners. It is set true as a refund starts and cleared in that
     * listener's finally block, so every return path clears it. While it is set, a click on either
     * button only shows the busy message and changes nothing.
     */
    private static boolean optionStatus = false;
    private JButton btnBackCheckout;
    private JButton btnReturnFood;
    /**
     * componentName on this bar is the back target. setOrderInfoPanel rewrites it for every order,
     * so it follows the order now on screen.
     */
    private BackNavigationBarPanel backNavigationBar;

    /**
     * Fills the four maps before initComponents, because initComponents ends in setOrderInfoPanel,
     * which reads them. orderInfo must already hold an order when this runs, because that same
     * call reads its fields. loadOrder sets orderInfo before it switches panels.
     */
    public CatererOrderDetailPanel() {
        setName(COMPONENT_NAME);
        statusMap = new HashMap<>();
        statusMap.put("00", I18n.t("待机构确认"));
        statusMap.put("01", I18n.t("待配餐"));
        statusMap.put("02", I18n.t("待派单"));
        statusMap.put("03", I18n.t("待配送"));
        statusMap.put("09", I18n.t("送餐完成"));
        statusMap.put("90", I18n.t("机构拒绝配送"));
        statusMap.put("99", I18n.t("取消申请"));
        statusMap.put("20", I18n.t("已完成"));
        typeMap = new HashMap<>();
        typeMap.put("10", I18n.t("政务端下单"));
        typeMap.put("11", I18n.t("机构端下单"));
        typeMap.put("12", I18n.t("两屏下单"));
        mealTimeMap = new HashMap<>();
        mealTimeMap.put("01", I18n.t("早餐"));
        mealTimeMap.put("02", I18n.t("中餐"));
        mealTimeMap.put("03", I18n.t("晚餐"));
        mealMethodMap = new HashMap<>();
        mealMethodMap.put("1", I18n.t("送餐"));
        mealMethodMap.put("2", I18n.t("堂食"));
        mealMethodMap.put("3", I18n.t("自提"));
        setLayout(new BorderLayout());
        initComponents();
    }

    /**
     * The order of steps matters. The buttons and backNavigationBar exist before contentPanel()
     * runs. contentPanel calls setOrderInfoPanel, which sets their visibility and
     * backNavigationBar.componentName, and then attaches the refund listeners. Building the
     * content first would hit null fields.
     */
    private void initComponents() {
        JPanel opPanel = new JPanel();
        // The two refund buttons are built for every order, since the panel is reused.
        // setOrderInfoPanel shows them only for orders of type 0, which return to
        // "ReportFormPanel". All other types return to "MemberCatererReservationOrderPanel" and
        // have no refund actions.
        Dimension dimension = new Dimension(150, 40);
        btnBackCheckout = new JConfirmButton();
        btnBackCheckout.setText(I18n.t("全额退"));
        btnBackCheckout.setPreferredSize(dimension);

        btnReturnFood = new JConfirmButton();
        btnReturnFood.setText(I18n.t("部分退菜"));
        btnReturnFood.setPreferredSize(dimension);
        opPanel.add(btnBackCheckout);
        opPanel.add(btnReturnFood);
        // ReportFormPanel is only the starting back target. setOrderInfoPanel replaces it for each
        // order, and the two buttons sit in the bar next to the title.
        backNavigationBar = BackNavigationBarPanel.load("ReportFormPanel", "订单详情", opPanel);
        add(backNavigationBar, BorderLayout.NORTH);
        add(contentPanel(), BorderLayout.CENTER);
    }

    /**
     * Builds five white section panels plus a date and remarks row, stacks them in a column inside
     * a scroll pane, fills them once and wires the two refund buttons. Labels stored in fields are
     * the ones setOrderInfoPanel fills later. The title labels are locals that get only fixed
     * translated text.
     */
    private JComponent contentPanel() {
        JPanel contentPanel = new JPanel();
        checkInfoPanel = new JPanel();
        JLabel lblOrderIdTitle = new JLabel();
        lblOrderCode = new JLabel();
        JLabel lblUserNameTitle = new JLabel();
        lblUserName = new JLabel();
        JLabel lblMobileTitle = new JLabel();
        lblMobile = new JLabel();
        JLabel lblIDCardTitle = new JLabel();
        lblIDCard = new JLabel();
        JSeparator separatorCheck1 = new JSeparator();
        lblCatererSiteName = new JLabel();
        lblCatererSiteID = new JLabel();
        JLabel lblCatererSiteIDTitle = new JLabel();
        lblOrgName = new JLabel();
        JLabel lblOrgIdTitle = new JLabel();
        lblOrgId = new JLabel();
        JLabel lblOrgNameTitle = new JLabel();
        JLabel lblCatererSiteNameTitle = new JLabel();
        JSeparator separatorCheck2 = new JSeparator();
        lblMealMethod = new JLabel();
        JLabel lblOrderStatusTitle = new JLabel();
        JLabel lblOrderTypeTitle = new JLabel();
        JLabel lblMealTimeTitle = new JLabel();
        lblOrderStatus = new JLabel();
        lblMealTime = new JLabel();
        JLabel lblMealMethodTitle = new JLabel();
        lblOrderType = new JLabel();
        takeawayInfoPanel = new JPanel();
        JLabel lblAddressHeader = new JLabel();
        JLabel lblCommunityTitle = new JLabel();
        JLabel lblStreetTitle = new JLabel();
        lblAddress = new JLabel();
        lblCommunityName = new JLabel();
        JLabel lblCountyTitle = new JLabel();
        lblCountyName = new JLabel();
        JLabel lblAddressTitle = new JLabel();
        lblStreetName = new JLabel();
        memberInfoPanel = new JPanel();
        JLabel lblSubsidyHeader = new JLabel();
        JLabel lblCountySubsidyTitle = new JLabel();
        lblCountySubsidyAmount = new JLabel();
        JLabel lblStreetSubsidyTitle = new JLabel();
        lblStreetSubsidyAmount = new JLabel();
        JLabel lblCommunitySubsidyTitle = new JLabel();
        lblCommunitySubsidyAmount = new JLabel();
        JLabel lblInstitutionalTitle = new JLabel();
        lblInstitutionalAmount = new JLabel();
        orderAmountPanel = new JPanel();
        JLabel lblFoodCountTitle = new JLabel();
        lblFoodCount = new JLabel();
        JSeparator separatorAmount1 = new JSeparator();
        JSeparator separatorAmount2 = new JSeparator();
        JLabel lblShouldAmountTitle = new JLabel();
        lblShouldAmount = new JLabel();
        JLabel lblRealAmountTitle = new JLabel();
        lblRealAmout = new JLabel();
        JLabel lblChangeAmountTitle = new JLabel();
        JSeparator separatorAmount3 = new JSeparator();
        lblChangeAmount = new JLabel();
        orderItemPanel = new JPanel();
        JLabel lblItemHeader = new JLabel();
        itemTableScrollPane = new JScrollPane();
        JLabel lblRemarksTitle = new JLabel();
        lblRemarks = new JLabel();

        contentPanel.setBackground(App.Swing.PANE_BACKGROUND_COLOR);

        checkInfoPanel.setBackground(Color.WHITE);

        lblOrderIdTitle.setFont(FontConfig.baseFont_14);
        lblOrderIdTitle.setText(I18n.t("订单id:"));

        lblUserNameTitle.setFont(FontConfig.baseFont_14);
        lblUserNameTitle.setText(I18n.t("助餐姓名:"));

        lblMobileTitle.setFont(FontConfig.baseFont_14);
        lblMobileTitle.setText(I18n.t("手机号码:"));

        lblIDCardTitle.setFont(FontConfig.baseFont_14);
        lblIDCardTitle.setText(I18n.t("证件号码:"));

        lblOrderCode.setFont(FontConfig.baseFont_14);

        lblUserName.setFont(FontConfig.baseFont_14);

        lblMobile.setFont(FontConfig.baseFont_14);

        lblIDCard.setFont(FontConfig.baseFont_14);

        separatorCheck1.setOrientation(SwingConstants.VERTICAL);

        lblCatererSiteName.setFont(FontConfig.baseFont_14);

        lblCatererSiteID.setFont(FontConfig.baseFont_14);

        lblCatererSiteIDTitle.setFont(FontConfig.baseFont_14);
        lblCatererSiteIDTitle.setText(I18n.t("助餐点ID:"));

        lblOrgName.setFont(FontConfig.baseFont_14);

        lblOrgIdTitle.setFont(FontConfig.baseFont_14);
        lblOrgIdTitle.setText(I18n.t("服务机构ID:"));

        lblOrgId.setFont(FontConfig.baseFont_14);

        lblOrgNameTitle.setFont(FontConfig.baseFont_14);
        lblOrgNameTitle.setText(I18n.t("服务机构名称:"));

        lblCatererSiteNameTitle.setFont(FontConfig.baseFont_14);
        lblCatererSiteNameTitle.setText(I18n.t("助餐点名称:"));

        separatorCheck2.setOrientation(SwingConstants.VERTICAL);

        lblMealMethod.setFont(FontConfig.baseFont_14);

        lblOrderStatusTitle.setFont(FontConfig.baseFont_14);
        lblOrderStatusTitle.setText(I18n.t("订单状态:"));

        lblOrderTypeTitle.setFont(FontConfig.baseFont_14);
        lblOrderTypeTitle.setText(I18n.t("订单类型:"));

        lblMealTimeTitle.setFont(FontConfig.baseFont_14);
        lblMealTimeTitle.setText(I18n.t("就餐餐次:"));

        lblOrderStatus.setFont(FontConfig.baseFont_14);

        lblMealTime.setFont(FontConfig.baseFont_14);

        lblMealMethodTitle.setFont(FontConfig.baseFont_14);
        lblMealMethodTitle.setText(I18n.t("就餐方式:"));

        lblOrderType.setFont(FontConfig.baseFont_14);

        // Customer info has three label columns split by vertical separators. The first holds
        // order id, name, mobile and ID card. The second holds organisation id and name, and site
        // id and name. The third holds meal time, meal method, status and type. Title columns are
        // right aligned and value columns left aligned. Most widths default to the text, with
        // fixed 100 and 150 preferred sizes on some.
        GroupLayout checkInfoPanelLayout = new GroupLayout(checkInfoPanel);
        checkInfoPanel.setLayout(checkInfoPanelLayout);

        checkInfoPanelLayout.setHorizontalGroup(
                checkInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(checkInfoPanelLayout.createSequentialGroup()
                                .addGap(18, 18, 18)
                                .addGroup(checkInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                        .addComponent(lblIDCardTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblMobileTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblOrderIdTitle, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                                        .addComponent(lblUserNameTitle, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(checkInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(lblOrderCode, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                                        .addComponent(lblUserName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblMobile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblIDCard, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addComponent(separatorCheck1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addGroup(checkInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                        .addComponent(lblCatererSiteNameTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblCatererSiteIDTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblOrgIdTitle, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblOrgNameTitle, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(checkInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(lblOrgId, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblOrgName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblCatererSiteID, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblCatererSiteName, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addComponent(separatorCheck2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addGroup(checkInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                        .addComponent(lblOrderTypeTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblOrderStatusTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblMealTimeTitle, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblMealMethodTitle, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(checkInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(lblMealTime, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblMealMethod, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblOrderStatus, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblOrderType, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // The vertical group places the third column's four rows beside the first two columns'
        // blocks, each row about 29 to 30 high. The three columns line up row by row, and the
        // vertical separators span the height of their blocks.
        checkInfoPanelLayout.setVerticalGroup(
                checkInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(checkInfoPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(checkInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addGroup(checkInfoPanelLayout.createSequentialGroup()
                                                .addGroup(checkInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(lblMealTime, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(lblMealTimeTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addGroup(checkInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(lblMealMethod, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(lblMealMethodTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addGroup(checkInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(lblOrderStatus, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(lblOrderStatusTitle, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addGroup(checkInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(lblOrderTypeTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(lblOrderType, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
                                        .addGroup(checkInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                .addComponent(separatorCheck2)
                                                .addGroup(GroupLayout.Alignment.LEADING, checkInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                        .addGroup(checkInfoPanelLayout.createSequentialGroup()
                                                                .addGroup(checkInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                                        .addComponent(lblOrgId, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(lblOrgIdTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                                .addGroup(checkInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                                        .addComponent(lblOrgName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(lblOrgNameTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                                .addGroup(checkInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                                        .addComponent(lblCatererSiteID, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(lblCatererSiteIDTitle, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
                                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                                .addGroup(checkInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                                        .addComponent(lblCatererSiteNameTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(lblCatererSiteName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
                                                        .addGroup(checkInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                                .addGroup(checkInfoPanelLayout.createSequentialGroup()
                                                                        .addGroup(checkInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                                                .addComponent(lblOrderCode, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                                                                .addComponent(lblOrderIdTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                                                        .addGroup(checkInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                                                .addComponent(lblUserName, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                                                                .addComponent(lblUserNameTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                                                        .addGroup(checkInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                                                .addComponent(lblMobile, GroupLayout.DEFAULT_SIZE, 29, Short.MAX_VALUE)
                                                                                .addComponent(lblMobileTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                                                        .addGroup(checkInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                                                .addComponent(lblIDCardTitle, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                                                                .addComponent(lblIDCard, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                                                .addComponent(separatorCheck1)))))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        takeawayInfoPanel.setBackground(Color.WHITE);

        lblAddressHeader.setFont(FontConfig.baseFont_14);
        lblAddressHeader.setText(I18n.t("地址信息"));
        lblAddressHeader.setOpaque(true);
        lblAddressHeader.setBorder(App.Swing.LABEL_INTERVAL_BORDER);

        lblCommunityTitle.setFont(FontConfig.baseFont_14);
        lblCommunityTitle.setText(I18n.t("送餐社区:"));

        lblStreetTitle.setFont(FontConfig.baseFont_14);
        lblStreetTitle.setText(I18n.t("地址街道:"));

        lblAddress.setFont(FontConfig.baseFont_14);

        lblCommunityName.setFont(FontConfig.baseFont_14);

        lblCountyTitle.setFont(FontConfig.baseFont_14);
        lblCountyTitle.setText(I18n.t("送餐县区:"));

        lblCountyName.setFont(FontConfig.baseFont_14);

        lblAddressTitle.setFont(FontConfig.baseFont_14);
        lblAddressTitle.setText(I18n.t("详细地址:"));

        lblStreetName.setFont(FontConfig.baseFont_14);

        // The first row holds the community, county and street pairs. County and address titles
        // are 80 wide and community and county values 120, and the street value takes the rest.
        // The second row puts the full address under them. setOrderInfoPanel hides the whole
        // section unless the order type equals Utils.ONE.
        GroupLayout takeawayInfoPanelLayout = new GroupLayout(takeawayInfoPanel);
        takeawayInfoPanel.setLayout(takeawayInfoPanelLayout);
        takeawayInfoPanelLayout.setHorizontalGroup(
                takeawayInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(lblAddressHeader, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(takeawayInfoPanelLayout.createSequentialGroup()
                                .addGap(18, 18, 18)
                                .addGroup(takeawayInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(lblCommunityTitle, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                                        .addComponent(lblStreetTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(takeawayInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(takeawayInfoPanelLayout.createSequentialGroup()
                                                .addComponent(lblCommunityName, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(lblCountyTitle, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(lblCountyName, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(lblAddressTitle, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(lblStreetName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addComponent(lblAddress, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
        takeawayInfoPanelLayout.setVerticalGroup(
                takeawayInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(takeawayInfoPanelLayout.createSequentialGroup()
                                .addComponent(lblAddressHeader, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(takeawayInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(lblCommunityTitle, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                        .addComponent(lblCountyName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblAddressTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblStreetName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblCountyTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblCommunityName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(takeawayInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(lblAddress, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                        .addComponent(lblStreetTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap()));
        memberInfoPanel.setBackground(Color.WHITE);

        lblSubsidyHeader.setFont(FontConfig.baseFont_14);
        lblSubsidyHeader.setText(I18n.t("补贴信息"));
        lblSubsidyHeader.setOpaque(true);
        lblSubsidyHeader.setBorder(App.Swing.LABEL_INTERVAL_BORDER);

        lblCountySubsidyTitle.setFont(FontConfig.baseFont_14);
        lblCountySubsidyTitle.setText(I18n.t("县区补贴金额:"));

        lblCountySubsidyAmount.setFont(FontConfig.baseFont_14);

        lblStreetSubsidyTitle.setFont(FontConfig.baseFont_14);
        lblStreetSubsidyTitle.setText(I18n.t("街道补贴金额:"));

        lblStreetSubsidyAmount.setFont(FontConfig.baseFont_14);

        lblCommunitySubsidyTitle.setFont(FontConfig.baseFont_14);
        lblCommunitySubsidyTitle.setText(I18n.t("社区补贴金额:"));

        lblCommunitySubsidyAmount.setFont(FontConfig.baseFont_14);

        lblInstitutionalTitle.setFont(FontConfig.baseFont_14);
        lblInstitutionalTitle.setText(I18n.t("机构让利金额"));

        lblInstitutionalAmount.setFont(FontConfig.baseFont_14);

        // A flow row, not a GroupLayout, with an 18 pixel gap. It holds the meal date followed by
        // the remarks. The date title and date value share one 82 by 30 size, while the remarks
        // label sizes to its text.
        JPanel uploadPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 18, 0));
        uploadPanel.setBackground(Color.WHITE);
        JLabel lblUploadStr = new JLabel();
        lblMealDate = new JLabel();
        Dimension dimension = new Dimension(82, 30);
        lblUploadStr.setText(I18n.t("就餐日期:"));
        lblUploadStr.setFont(FontConfig.baseFont_14);
        lblUploadStr.setPreferredSize(dimension);

        lblMealDate.setFont(FontConfig.baseFont_14);
        lblMealDate.setPreferredSize(dimension);

        lblRemarksTitle.setFont(FontConfig.baseFont);
        lblRemarksTitle.setText(I18n.t("整单备注:"));

        lblRemarks.setFont(FontConfig.baseFont);

        uploadPanel.add(lblUploadStr);
        uploadPanel.add(lblMealDate);
        uploadPanel.add(lblRemarksTitle);
        uploadPanel.add(lblRemarks);

        GroupLayout memberInfoPanelLayout = new GroupLayout(memberInfoPanel);
        memberInfoPanel.setLayout(memberInfoPanelLayout);

        // The subsidy row holds four title and amount pairs with fixed 100 and 120 widths. Only
        // the institution amount at the end stretches. The section header spans the full width
        // above it.
        memberInfoPanelLayout.setHorizontalGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(lblSubsidyHeader, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(memberInfoPanelLayout.createSequentialGroup()
                        .addGap(18, 18, 18)
                        .addComponent(lblCountySubsidyTitle, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(lblCountySubsidyAmount, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(lblStreetSubsidyTitle, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(lblStreetSubsidyAmount, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(lblCommunitySubsidyTitle, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(lblCommunitySubsidyAmount, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(lblInstitutionalTitle, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(lblInstitutionalAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        memberInfoPanelLayout.setVerticalGroup(
                memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(memberInfoPanelLayout.createSequentialGroup()
                                .addComponent(lblSubsidyHeader, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(lblCountySubsidyTitle, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                        .addComponent(lblCommunitySubsidyTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblStreetSubsidyAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblCommunitySubsidyAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblInstitutionalTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblInstitutionalAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblCountySubsidyAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblStreetSubsidyTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap()));

        orderAmountPanel.setBackground(Color.WHITE);

        lblFoodCountTitle.setFont(FontConfig.baseFont_14);
        lblFoodCountTitle.setText(I18n.t("菜品数量"));

        // The starting "0.0" shows only until the first setOrderInfoPanel, which replaces it with
        // totalCount.
        lblFoodCount.setFont(FontConfig.contourBoldFont_24);
        lblFoodCount.setForeground(new Color(255, 153, 51));
        lblFoodCount.setText("0.0");

        separatorAmount1.setOrientation(SwingConstants.VERTICAL);

        separatorAmount2.setOrientation(SwingConstants.VERTICAL);

        lblShouldAmountTitle.setFont(FontConfig.baseFont_14);
        lblShouldAmountTitle.setText(I18n.t("订单金额"));

        lblShouldAmount.setFont(FontConfig.contourBoldFont_24);
        lblShouldAmount.setForeground(new Color(255, 153, 51));

        lblRealAmountTitle.setFont(FontConfig.baseFont_14);
        lblRealAmountTitle.setText(I18n.t("实付金额"));

        lblRealAmout.setFont(FontConfig.contourBoldFont_24);
        lblRealAmout.setForeground(new Color(255, 153, 51));

        lblChangeAmountTitle.setFont(FontConfig.baseFont_14);
        lblChangeAmountTitle.setText(I18n.t("配送费"));

        separatorAmount3.setOrientation(SwingConstants.VERTICAL);

        lblChangeAmount.setFont(FontConfig.contourBoldFont_24);
        lblChangeAmount.setForeground(new Color(255, 153, 51));

        // Four figure columns: dish count, order amount from Chce1014, paid amount from Chce1020
        // and delivery fee from Chce1021, as setOrderInfoPanel fills them. Vertical separators
        // divide them, and every figure uses the same bold 24 font and orange colour.
        GroupLayout orderAmountPanelLayout = new GroupLayout(orderAmountPanel);
        orderAmountPanel.setLayout(orderAmountPanelLayout);
        orderAmountPanelLayout.setHorizontalGroup(
                orderAmountPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(orderAmountPanelLayout.createSequentialGroup()
                                .addGap(18, 18, 18)
                                .addGroup(orderAmountPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(lblFoodCountTitle, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                                        .addComponent(lblFoodCount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(separatorAmount1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addGroup(orderAmountPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(lblShouldAmountTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblShouldAmount, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(separatorAmount2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addGroup(orderAmountPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(lblRealAmountTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblRealAmout, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addComponent(separatorAmount3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addGroup(orderAmountPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(lblChangeAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblChangeAmountTitle, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        orderAmountPanelLayout.setVerticalGroup(
                orderAmountPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, orderAmountPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(orderAmountPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(separatorAmount3)
                                        .addGroup(orderAmountPanelLayout.createSequentialGroup()
                                                .addComponent(lblChangeAmountTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(lblChangeAmount, GroupLayout.DEFAULT_SIZE, 45, Short.MAX_VALUE))
                                        .addComponent(separatorAmount2)
                                        .addGroup(orderAmountPanelLayout.createSequentialGroup()
                                                .addComponent(lblShouldAmountTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(lblShouldAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addComponent(separatorAmount1)
                                        .addGroup(orderAmountPanelLayout.createSequentialGroup()
                                                .addComponent(lblFoodCountTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(lblFoodCount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addGroup(orderAmountPanelLayout.createSequentialGroup()
                                                .addComponent(lblRealAmountTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(lblRealAmout, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                .addContainerGap()));

        orderItemPanel.setBackground(Color.WHITE);

        lblItemHeader.setFont(FontConfig.baseFont_14);
        lblItemHeader.setText(I18n.t("菜品详情"));
        lblItemHeader.setBorder(App.Swing.LABEL_INTERVAL_BORDER);
        lblItemHeader.setOpaque(true);

        // Rows come straight from orderInfo's detail list. getData resets totalCount so each
        // search counts from zero, and getRowData adds each row's Number. Example: rows with
        // numbers 2 and 1.5 give 3.5, shown as "3.5". Numbers 2.00 and 1.00 give 3.00, shown as
        // "3" after stripTrailingZeros.
        itemDateTable = new JDataTable<CatererFoodDetailDto>() {
            @Override
            public List<CatererFoodDetailDto> getData(Map<String, Object> params) {
                totalCount = BigDecimal.ZERO;
                return orderInfo.getCatererFoodDetailDtoList();
            }

            @Override
            public String[] getRowData(CatererFoodDetailDto items) {
                totalCount = totalCount.add(items.getNumber());
                Integer status = items.getStatus();
                String statusName = I18n.t("正常");
                // Status 0 shows the normal text and any other status shows the returned text.
                // Lines a partial refund cancels stay in the list, so they show as returned on the
                // next search.
                if (0 != status) {
                    statusName = I18n.t("退货");
                }
                // The five values follow the order in getColumnNames: name, number, price, amount
                // and status. The three numbers are formatted by Utils.formatMoney, so the number
                // column uses money formatting too.
                return new String[]{items.getName(), Utils.formatMoney(items.getNumber()), Utils.formatMoney(items.getPrice())
                        , Utils.formatMoney(items.getAmount()), statusName};
            }

            @Override
            public String[] getColumnNames() {
                return new String[]{I18n.t("名称"), I18n.t("数量"), I18n.t("单价"), I18n.t("金额"), I18n.t("状态")};
            }

            @Override
            protected int[] getColumnPosition() {
                return new int[]{0, 2};
            }
        };
        // Rows are not selectable. The table is for viewing, and the partial refund picks its
        // lines through its own dialog.
        itemDateTable.setRowSelectionAllowed(false);
        // Replaces the scroll pane created above and the one set where the field is declared. The
        // group layout below places the table's own pane.
        itemTableScrollPane = itemDateTable.getJScrollPane();
        itemTableScrollPane.setBorder(BorderFactory.createLineBorder(App.Swing.PANE_BACKGROUND_COLOR, 0));

        GroupLayout orderItemPanelLayout = new GroupLayout(orderItemPanel);
        orderItemPanel.setLayout(orderItemPanelLayout);
        orderItemPanelLayout.setHorizontalGroup(
                orderItemPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(lblItemHeader, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(itemTableScrollPane));
        // A gap that can grow without limit sits between the header and the table, and the table
        // is held at its preferred height. Extra height in the dish section goes to that gap, and
        // the table stays at its natural size.
        orderItemPanelLayout.setVerticalGroup(
                orderItemPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(orderItemPanelLayout.createSequentialGroup()
                                .addComponent(lblItemHeader, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(itemTableScrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)));

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(uploadPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(orderItemPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(orderAmountPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(memberInfoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(takeawayInfoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(checkInfoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(18, 18, 18)));
        // Sections stack in this order: customer info, date and remarks, address, subsidies,
        // amounts, dishes. The gaps with a minimum of 0 can shrink to nothing. Only the dish
        // section can grow, so it takes any leftover height.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(18, 18, 18)
                                .addComponent(checkInfoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 18, 18)
                                .addComponent(uploadPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 18, 18)
                                .addComponent(takeawayInfoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 18, 18)
                                .addComponent(memberInfoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 18, 18)
                                .addComponent(orderAmountPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(orderItemPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(18, 18, 18)));
        contentScrollPanel = new JScrollPane();
        JScrollBar verticalScrollBar = contentScrollPanel.getVerticalScrollBar();
        // Multiplies the vertical scroll step by five. Horizontal scrolling is off, so the content
        // is laid out to the viewport width.
        verticalScrollBar.setUnitIncrement(verticalScrollBar.getUnitIncrement() * 5);
        contentScrollPanel.setBorder(null);
        contentScrollPanel.setViewportView(contentPanel);
        contentScrollPanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // Fills every label once while the panel is built. Like load, this needs orderInfo and the
        // four maps already set. It runs after the buttons and bar exist, since it sets their
        // visibility and the back target.
        setOrderInfoPanel();
        // The buttons always exist (see initComponents), so their listeners are always added.
        if (btnBackCheckout != null) {
            // Full refund of the paid amount Chce1020. The steps are: busy and refund-state
            // checks, permission, a scan of the local payment records, choice of a refund route,
            // the external refund for the online route, then consumeMember with every dish line.
            // Local records change only after consumeMember succeeds.
            btnBackCheckout.addActionListener(e -> {
                if (optionStatus) {
                    MessageDialog.show(I18n.t("该订单正在操作中"));
                    return;
                }
                try {
                    optionStatus = true;
                    Integer isrefund = orderInfo.getIsrefund();
                    // Only an isrefund equal to Utils.ZERO can be refunded. Any other value
                    // indexes App.Values.refundStr for the message, so the value must be a valid
                    // index there. A successful refund from this panel leaves 1 in memory.
                    if (!Utils.ZERO.equals(isrefund)) {
                        MessageDialog.show(I18n.t("该订单已经：") + App.Values.refundStr[isrefund]);
                        return;
                    }
                    // The dialog checks the isreverse right. Any false result ends the click with
                    // no further message here, and the finally block clears the busy flag.
                    boolean isReverse = PermissionCheckDialog.loadDialog(UserThronesEntity::getIsreverse);
                    if (!isReverse) {
                        return;
                    }
                    // The local order is found by orderCode, and only the first match is used.
                    // With no match, no payment records are read and every flag stays false. Only
                    // route 0, which checks no payment record, can go on, and then no local order
                    // or payment record is written.
                    List<OrderEntity> orderEntities = GetSqlite.getOrderService().selectByParam(Utils.getMap("orderCode", orderInfo.getOrderCode()));
                    List<PaymentRecordEntity> paymentRecordEntities = new ArrayList<>();
                    PaymentRecordEntity recordEntity = null;
                    boolean isOnline = false;
                    boolean isCaterer = false;
                    BigDecimal onlineAmount = BigDecimal.ZERO;
                    BigDecimal unitAmount = BigDecimal.ZERO;
                    BigDecimal catererAmount = BigDecimal.ZERO;
                    String jsonObj = "";
                    Integer partyId = null;
                    ResponseDto responseDto;
                    if (Utils.isNotEmpty(orderEntities)) {
                        paymentRecordEntities = GetSqlite.getPaymentRecordService().selectByOrderId(orderEntities.get(0).getId());
                        // Records with a method above 7 are skipped. partyId and recordEntity are
                        // overwritten by each kept record, so they end up from the last one.
                        // Method 4 sets onlineAmount and jsonObj. Method 1 sets unitAmount and
                        // jsonObj and also counts as online. Method 7 sets catererAmount. When
                        // several records match, the later values win.
                        for (PaymentRecordEntity paymentRecordEntity : paymentRecordEntities) {
                            Integer paymentMethod = paymentRecordEntity.getPaymentMethod();
                            if (paymentMethod > 7) {
                                continue;
                            }
                            partyId = paymentRecordEntity.getPartyId();
                            recordEntity = paymentRecordEntity;
                            if (4 == paymentMethod) {
                                isOnline = true;
                                onlineAmount = paymentRecordEntity.getPaymentAmount();
                                jsonObj = paymentRecordEntity.getUnionJsonObj();
                            } else if (7 == paymentMethod) {
                                isCaterer = true;
                                catererAmount = paymentRecordEntity.getPaymentAmount();
                            } else if (1 == paymentMethod) {
                                isOnline = true;
                                unitAmount = paymentRecordEntity.getPaymentAmount();
                                jsonObj = paymentRecordEntity.getUnionJsonObj();
                            }
                        }
                    }
                    // The dialog returns the refund route, and null means cancelled. Route 1 needs
                    // a method-7 record and route 2 a method-4 or method-1 record. Route 0 passes
                    // with no check and makes no external refund call. Its amount travels only in
                    // money3 of the request.
                    Integer value = SelectPaymentDialog.loadDialog(orderInfo.getChce1020());
                    if (value == null) {
                        return;
                    }
                    if (1 == value && !isCaterer) {
                        MessageDialog.show(I18n.t("原订单未使用储值支付"));
                        return;
                    }
                    if (2 == value && !isOnline) {
                        MessageDialog.show(I18n.t("原订单未使用在线支付"));
                        return;
                    }
                    String unionJsonObj = "";
                    String scanCode = "";
                    if (2 == value) {
                        // compareTo equal to 1 means onlineAmount is above zero, which needs a
                        // method-4 record with a positive amount. That leads to the scan refunds
                        // from the stored JSON. Otherwise the card branch runs. For example, when
                        // only a method-1 record was found, onlineAmount stays zero and its JSON
                        // goes to the card refund.
                        if (onlineAmount.compareTo(BigDecimal.ZERO) == 1) {
                            JSONObject payMessage = JSON.parseObject(jsonObj);
                            String codAnswCod = payMessage.getString("cod_answ_cod");
                            String abcNo = payMessage.getString("abcNo");
                            JSONObject info = payMessage.getJSONObject("info");
                            // The stored JSON must carry an info object or a cod_answ_cod value. A
                            // record with only abcNo and neither of those stops here. The abcNo
                            // path below is therefore reached only when one of them is also
                            // present.
                            if (info == null && Utils.isEmpty(codAnswCod)) {
                                MessageDialog.show(I18n.t("请确认使用农行主扫或BMP被扫"));
                                return;
                            }
                            boolean show = ConfirmDialog.show(I18n.t("是否按原路退款？"));
                            if (!show) {
                                return;
                            }
                            // A cod_answ_cod or abcNo value selects the service-side refund, and
                            // abcNo takes precedence over out_trade_no. With neither present, info
                            // is non-null because of the check above, and the trace refund in the
                            // else branch is used.
                            if (Utils.isNotEmpty(codAnswCod) || Utils.isNotEmpty(abcNo)) {
                                String orderCode = Utils.orderCode();
                                // The fresh order code goes only to the out_trade_no refund. The
                                // error placeholder is always replaced, because both branches
                                // below assign responseDto.
                                responseDto = ResponseDto.error(I18n.t("未连接"));
                                if (Utils.isNotEmpty(abcNo)) {
                                    responseDto = GetSqlite.getCatererABCPayConfigService().suZhouBmpRefund(orderInfo.getChce1020(), abcNo);
                                } else {
                                    responseDto = GetSqlite.getCatererABCPayConfigService().bmpRefund(orderInfo.getChce1020(), payMessage.getString("out_trade_no"), orderCode);
                                }
                                if (!responseDto.isSuccess()) {
                                    MessageDialog.show(responseDto.getMessage());
                                    return;
                                }
                                // The abcNo reply passes only when retCode is "0000" and
                                // retFields.refundStatus is "SUCCESS". Either failure shows
                                // retMessage. On success the abcNo becomes the scan code of the
                                // new payment record, and retFields becomes its stored JSON.
                                if (Utils.isNotEmpty(abcNo)) {
                                    JSONObject data = JSON.parseObject(responseDto.getData().toString());
                                    String retCode = data.getString("retCode");
                                    String retMessage = data.getString("retMessage");
                                    JSONObject retFields = data.getJSONObject("retFields");
                                    if (!"0000".equals(retCode)) {
                                        MessageDialog.show(retMessage);
                                        return;
                                    }
                                    String refundStatus = retFields.getString("refundStatus");
                                    if (!"SUCCESS".equals(refundStatus)) {
                                        MessageDialog.show(retMessage);
                                        return;
                                    }
                                    scanCode = abcNo;
                                    unionJsonObj = retFields.toString();
                                } else {
                                    // The reply is parsed as BMPK0005Response. return_code must be
                                    // "00", and then the reply's cod_answ_cod must also be "00".
                                    // codAnswCod is reused to hold the reply value. The original
                                    // out_trade_no becomes the scan code, and the whole reply data
                                    // is stored as JSON.
                                    BMPK0005Response response = JSON.parseObject(responseDto.getData().toString(), BMPK0005Response.class);
                                    String code = response.getReturn_code();
                                    String msg = response.getReturn_msg();
                                    if (!"00".equals(code)) {
                                        MessageDialog.show(msg);
                                        return;
                                    }
                                    codAnswCod = response.getCod_answ_cod();
                                    String txtAnswInfo = response.getTxt_answ_info();
                                    if (!"00".equals(codAnswCod)) {
                                        MessageDialog.show(txtAnswInfo);
                                        return;
                                    }
                                    scanCode = payMessage.getString("out_trade_no");
                                    unionJsonObj = responseDto.getData().toString();
                                }
                            } else {
                                String merchantId = info.getString("merchantId");
                                String traceNo = info.getString("traceNo");
                                // The stored trace number and merchant id go to refundTrace with
                                // the amount as a plain decimal string. A BigDecimal of 1E+1 is
                                // sent as "10", and 12.50 as "12.50". returnCode must be "0000".
                                // The trace number in the reply becomes the scan code, and the
                                // whole reply is stored as JSON.
                                JSONObject object = MemberCatererSynchronized.refundTrace(traceNo, merchantId, orderInfo.getChce1020().toPlainString());
                                String returnCode = object.getString("returnCode");
                                if (!"0000".equals(returnCode)) {
                                    MessageDialog.show(object.getString("returnMessage"));
                                    return;
                                }
                                scanCode = object.getString("traceNo");
                                unionJsonObj = JSON.toJSONString(object);
                            }
                        } else {
                            // Card refund through MisPaymentClient, using checkNo from the stored
                            // JSON. transDate is compared as MMdd with today. A different date
                            // stops with a message that reformats it, so "0315" is shown as 03-15.
                            // An empty transDate skips the date check.
                            JSONObject payMessage = JSON.parseObject(jsonObj);
                            logger.info("银行卡原支付信息：" + payMessage.toJSONString());
                            String checkNo = payMessage.getString("checkNo");
                            String transDate = payMessage.getString("transDate");
                            String nowDate = DateUtils.nowDate("MMdd");
                            if (Utils.isNotEmpty(transDate) && !nowDate.equals(transDate)) {
                                MessageDialog.show(I18n.t("只允许当天订单撤销，该订单支付日期为：") + transDate.substring(0, 2) + "-" + transDate.substring(2, 4));
                                return;
                            }
                            // The amount is multiplied by Utils.HUNDRED, and intValue drops any
                            // fraction that is left, so the request always gets a whole number.
                            int intValue = orderInfo.getChce1020().multiply(Utils.HUNDRED).intValue();
                            ResultResponse resultResponse;
                            resultResponse = MisPaymentClient.refundRequest(intValue, Utils.orderCode(), checkNo);
                            // The checks run in order. Any non-empty respMsg counts as failure and
                            // is shown. resultCode must be "0". The transData JSON, parsed as
                            // CommonResponse, must report isSuccessCode. The card path leaves
                            // scanCode and unionJsonObj empty.
                            String respMsg = resultResponse.getRespMsg();
                            if (Utils.isNotEmpty(respMsg)) {
                                MessageDialog.show(respMsg);
                                return;
                            }
                            String resultCode = resultResponse.getResultCode();
                            String resultMsg = resultResponse.getResultMsg();
                            if (!"0".equals(resultCode)) {
                                MessageDialog.show(resultMsg);
                                return;
                            }
                            CommonResponse commonResponse = JSON.parseObject(resultResponse.getTransData(), CommonResponse.class);
                            Boolean successCode = commonResponse.isSuccessCode();
                            String resMsg = commonResponse.getResMsg();
                            if (!successCode) {
                                MessageDialog.show(resMsg);
                                return;
                            }
                        }
                    }
                    // Reports the refund with isrefund 1. oldseq is the original Chce1001, and
                    // totalbill is the whole Chce1020. Route 1 fills money1, route 2 money2 and
                    // route 0 money3, and the other two money fields are zero.
                    CatererConsumeRequest request = new CatererConsumeRequest();
                    request.setCnname(orderInfo.getChce1002());
                    request.setIdcard(orderInfo.getChcp0123());
                    request.setOrgid(orderInfo.getAxbe9999());
                    request.setIsrefund(1);
                    request.setMoney1(Utils.ONE.equals(value) ? orderInfo.getChce1020() : BigDecimal.ZERO);
                    request.setMoney3(Utils.ZERO.equals(value) ? orderInfo.getChce1020() : BigDecimal.ZERO);
                    request.setMoney2(Utils.TWO.equals(value) ? orderInfo.getChce1020() : BigDecimal.ZERO);
                    request.setOldseq(orderInfo.getChce1001());
                    request.setTotalbill(orderInfo.getChce1020());
                    List<CatererFoodDetailDto> catererFoodDetailDtoList = orderInfo.getCatererFoodDetailDtoList();
                    List<CatererHceDetail> catererHceDetails = new ArrayList<>();
                    // Every dish line is sent with its full number and amount, whatever its
                    // status, so lines already marked returned are included too.
                    for (CatererFoodDetailDto orderItem : catererFoodDetailDtoList) {
                        CatererHceDetail hceDetail = new CatererHceDetail();
                        hceDetail.setChce1107(orderItem.getType());
                        hceDetail.setChce1106(orderItem.getPrice());
                        // intValue drops the fraction of the number, so a line with 1.5 is
                        // reported as 1.
                        hceDetail.setChce1108(orderItem.getNumber().intValue());
                        hceDetail.setChce1110(orderItem.getAmount());
                        hceDetail.setChce1111(orderItem.getName());
                        catererHceDetails.add(hceDetail);
                    }
                    request.setHceDetail(catererHceDetails);
                    responseDto = MemberCatererSynchronized.consumeMember(request);
                    // Runs only on success. isrefund becomes 1 in memory and in the stored caterer
                    // order. The local order and its payment record change only when a local order
                    // was found.
                    if (responseDto.isSuccess()) {
                        orderInfo.setIsrefund(1);
                        GetSqlite.getCatererReservationOrderService().updateById(orderInfo);
                        Date curDate = new Date();
                        if (Utils.isNotEmpty(orderEntities)) {
                            OrderEntity entity = orderEntities.get(0);
                            // A new entity carrying only the id, status 9 and isupload 0 is passed
                            // to updateByPrimaryKey. The other fields of the found entity are not
                            // copied into it.
                            OrderEntity orderEntity = new OrderEntity();
                            orderEntity.setStatus(9);
                            orderEntity.setId(entity.getId());
                            orderEntity.setIsupload(0);
                            GetSqlite.getOrderService().updateByPrimaryKey(orderEntity);

                            // Writes the refund as a new payment record of recordType 1 with the
                            // positive Chce1020. The method follows the route: 0 for route 0, 4
                            // for route 2 and 7 otherwise. isScanPay is 1 only for route 2.
                            // statisticsTime comes from the creation time through the store
                            // setting.
                            PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                            paymentRecord.setIsScanPay(Utils.TWO.equals(value) ? 1 : 0);
                            paymentRecord.setPaymentAmount(orderInfo.getChce1020());
                            paymentRecord.setPaymentMethod(Utils.ZERO.equals(value) ? 0
                                    : Utils.TWO.equals(value) ? 4 : 7);
                            paymentRecord.setRecordType(1);
                            paymentRecord.setSourceType(0);
                            paymentRecord.setPartyId(partyId);
                            paymentRecord.setUnionJsonObj(unionJsonObj);
                            paymentRecord.setMethodExchange(BigDecimal.ONE);
                            paymentRecord.setMethodExchangeAmount(paymentRecord.getPaymentAmount());
                            // recordEntity is set only inside the scan above. Without a payment
                            // record with a method of 7 or below, no other method name is set.
                            paymentRecord.setOtherMethodName(recordEntity != null ? recordEntity.getOtherMethodName() : null);
                            paymentRecord.setScanPayCode(scanCode);
                            paymentRecord.setStatus(0);
                            paymentRecord.setSourceId(orderEntity.getId());
                            paymentRecord.setCreateTime(curDate);
                            paymentRecord.setUpdateTime(paymentRecord.getCreateTime());
                            paymentRecord.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(paymentRecord.getCreateTime()));
                            paymentRecord.setIsUpload(0);
                            paymentRecord.setLastOperateId(Session.getUserId());
                            paymentRecord.setMerchantId(Session.getMerchantId());
                            paymentRecord.setShopId(Session.getShopId());
                            paymentRecord.setRemarks(String.format(I18n.t("【%s】员工-反结账"), Session.getUserName()));
                            GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
                            // The operation log names the original local order code with a fixed
                            // reason text.
                            Common.addOperateLog(1, "订单-反结账", orderEntity.getId(), String.format(I18n.t("订单流水号【%s】"), entity.getOrderCode()), I18n.t("无理由"));
                        }

                        // Looks up the member's current account by ID card for the receipt. It
                        // asks for one result, and syncBalance is 1 when Config.isWuxi. With a
                        // match, the receipt gets masked fields and the account balance. Without
                        // one, it gets masked name and ID card from the order and no balance or
                        // card number.
                        MemberOrderDto memberOrderDto = new MemberOrderDto();
                        Pages<?> pages = new Pages<>();
                        pages.setCurPage(1);
                        pages.setPageSize(1);
                        pages.getParams().put("idCard", orderInfo.getChcp0123());
                        pages.getParams().put("syncBalance", Config.isWuxi ? 1 : 0);
                        List<CatererDto> catererDtos = MemberCatererSynchronized.catererFind(pages);
                        if (Utils.isNotEmpty(catererDtos)) {
                            CatererDto catererDto = catererDtos.get(0);
                            memberOrderDto.setMemberName(Utils.desensitizeName(catererDto.getUserName()));
                            memberOrderDto.setCardNo(Utils.desensitizeName(catererDto.getCardNo()));
                            memberOrderDto.setBalanceAmount(catererDto.getAccountBalance());
                            memberOrderDto.setMemberPhone(Utils.desensitizeIDCard(catererDto.getIdCard()));
                        } else {
                            memberOrderDto.setMemberName(Utils.desensitizeName(orderInfo.getChce1002()));
                            memberOrderDto.setMemberPhone(Utils.desensitizeIDCard(orderInfo.getChcp0123()));
                        }

                        // Receipt amounts are negative, so a Chce1020 of 12.50 prints -12.50. The
                        // payment text key follows the route: 7 for route 1, 4 for route 2 and 0
                        // otherwise, the same mapping as the stored payment method.
                        BigDecimal returnAmount = orderInfo.getChce1020().multiply(BigDecimal.valueOf(-1));
                        Map<String, BigDecimal> paymentInfo = new HashMap<>();
                        if (1 == value) {
                            paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(7), returnAmount);
                        } else if (2 == value) {
                            paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(4), returnAmount);
                        } else {
                            paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(0), returnAmount);
                        }
                        // The printed items are the local order's items. With no local order the
                        // receipt lists none.
                        List<OrderItemEntity> printItems = new ArrayList<>();
                        if (Utils.isNotEmpty(orderEntities)) {
                            printItems = GetSqlite.getOrderItemService().selectByOrderId(orderEntities.get(0).getId());
                        }
                        memberOrderDto.setType(1);
                        Date date = new Date();
                        Print.accountsPanel(memberOrderDto, null, orderInfo.getOrderCode(), AccountsEnum.checkout, returnAmount.doubleValue(),
                                date, "操作:退菜", 0.00, returnAmount.doubleValue(), printItems, paymentInfo, request.getBz(), "0", null, date);
                        MessageDialog.show(I18n.t("全部退成功"));

                        // The status label shows refundStr[1] at once, without reloading the
                        // order.
                        lblOrderStatus.setText(App.Values.refundStr[orderInfo.getIsrefund()]);
                    } else {
                        // consumeMember failed, so no local record has been changed. An empty
                        // message is shown as the network error text.
                        String message = responseDto.getMessage();
                        if (Utils.isEmpty(message)) {
                            MessageDialog.show(I18n.t("网络连接异常"));
                        } else {
                            MessageDialog.show(responseDto.getMessage());
                        }
                    }
                } finally {
                    optionStatus = false;
                }
            });

            // Partial refund of whole dish lines the user picks. The refund amount is the sum of
            // the picked lines' amounts, checked against what the chosen route paid. On success
            // the source order stays but is marked, and a new order holding only the returned
            // lines is stored both as a caterer order and as a local order.
            btnReturnFood.addActionListener(e -> {
                if (optionStatus) {
                    MessageDialog.show(I18n.t("该订单正在操作中"));
                    return;
                }
                try {
                    optionStatus = true;
                    Integer isrefund = orderInfo.getIsrefund();
                    if (!Utils.ZERO.equals(isrefund)) {
                        MessageDialog.show(I18n.t("该订单已经：") + App.Values.refundStr[isrefund]);
                        return;
                    }
                    boolean isReverse = PermissionCheckDialog.loadDialog(UserThronesEntity::getIsreverse);
                    if (!isReverse) {
                        return;
                    }
                    List<OrderEntity> orderEntities = GetSqlite.getOrderService().selectByParam(Utils.getMap("orderCode", orderInfo.getOrderCode()));
                    List<PaymentRecordEntity> paymentRecordEntities = new ArrayList<>();
                    PaymentRecordEntity recordEntity = null;
                    boolean isOnline = false;
                    boolean isCaterer = false;
                    BigDecimal onlineAmount = BigDecimal.ZERO;
                    BigDecimal catererAmount = BigDecimal.ZERO;
                    String jsonObj = "";
                    ResponseDto responseDto;
                    if (Utils.isNotEmpty(orderEntities)) {
                        paymentRecordEntities = GetSqlite.getPaymentRecordService().selectByOrderId(orderEntities.get(0).getId());
                        // Unlike the full refund, only method 4 counts as online here, and no
                        // partyId is kept from this scan. The payment record written later takes
                        // its partyId from the first record in the list.
                        for (PaymentRecordEntity paymentRecordEntity : paymentRecordEntities) {
                            Integer paymentMethod = paymentRecordEntity.getPaymentMethod();
                            if (paymentMethod > 7) {
                                continue;
                            }
                            recordEntity = paymentRecordEntity;
                            if (4 == paymentMethod) {
                                isOnline = true;
                                onlineAmount = paymentRecordEntity.getPaymentAmount();
                                jsonObj = paymentRecordEntity.getUnionJsonObj();
                            } else if (7 == paymentMethod) {
                                isCaterer = true;
                                catererAmount = paymentRecordEntity.getPaymentAmount();
                            }
                        }
                    }
                    List<CatererFoodDetailDto> catererFoodDetailDtoList = orderInfo.getCatererFoodDetailDtoList();
                    List<OrderItemEntity> orderItemEntities = new ArrayList<>();
                    Map<Integer, CatererFoodDetailDto> hashMap = new HashMap<>();
                    Map<Integer, CatererFoodDetailDto> selectMap = new HashMap<>();
                    List<Integer> selectItemIds = new ArrayList<>();
                    // The selection list is built only from lines with status 0, while hashMap
                    // keeps every line by itemId for the lookups below. The unit price is amount
                    // divided by number to 2 places, half up, so amount 10.00 over number 3 gives
                    // 3.33. A line with number zero makes divide throw ArithmeticException.
                    for (CatererFoodDetailDto orderItem : catererFoodDetailDtoList) {
                        OrderItemEntity hceDetail = new OrderItemEntity();
                        hceDetail.setId(orderItem.getItemId());
                        hceDetail.setQty(orderItem.getNumber());
                        hceDetail.setAmount(orderItem.getAmount());
                        hceDetail.setFoodName(orderItem.getName());
                        hceDetail.setPrice(orderItem.getAmount().divide(orderItem.getNumber(), 2, BigDecimal.ROUND_HALF_UP));
                        if (0 == orderItem.getStatus()) {
                            orderItemEntities.add(hceDetail);
                        }
                        hashMap.put(orderItem.getItemId(), orderItem);
                    }
                    // When every line already has a non-zero status, nothing can be picked, and
                    // the click ends with a message.
                    if (Utils.isEmpty(orderItemEntities)) {
                        MessageDialog.show(I18n.t("已经没有可以退的菜品"));
                        return;
                    }
                    // An empty or null result means cancel. Only the ids of the returned entities
                    // are used below, so each picked line is refunded at its full number and
                    // amount from hashMap, whatever quantity the dialog held.
                    List<OrderItemEntity> itemEntities = ReturnOrderFoodSelectDailog.loadDialog(orderItemEntities);
                    if (Utils.isEmpty(itemEntities)) {
                        return;
                    }
                    CatererConsumeRequest request = new CatererConsumeRequest();
                    List<CatererHceDetail> catererHceDetails = new ArrayList<>();
                    BigDecimal totalAmount = BigDecimal.ZERO;
                    List<OrderItemEntity> printItemEntities = new LinkedList<>();
                    // For each picked id, the local order item is read for printing, and the
                    // caterer line supplies the reported detail and the amount. Example: picked
                    // lines of 12.00 and 8.50 give totalAmount 20.50. selectItemIds and selectMap
                    // keep the picks for the records written after success.
                    for (OrderItemEntity catererHce11s : itemEntities) {
                        Integer id = catererHce11s.getId();
                        OrderItemEntity orderItemEntity = GetSqlite.getOrderItemService().selectByPrimaryKey(id);
                        printItemEntities.add(orderItemEntity);
                        CatererFoodDetailDto orderItem = hashMap.get(catererHce11s.getId());
                        CatererHceDetail hceDetail = new CatererHceDetail();
                        hceDetail.setChce1107(orderItem.getType());
                        hceDetail.setChce1106(orderItem.getPrice());
                        hceDetail.setChce1108(orderItem.getNumber().intValue());
                        hceDetail.setChce1110(orderItem.getAmount());
                        hceDetail.setChce1111(orderItem.getName());
                        catererHceDetails.add(hceDetail);
                        selectItemIds.add(catererHce11s.getId());
                        selectMap.put(catererHce11s.getId(), orderItem);
                        totalAmount = totalAmount.add(orderItem.getAmount());
                    }
                    // The route dialog is shown the refund sum, not the order total.
                    Integer value = SelectPaymentDialog.loadDialog(totalAmount);
                    if (value == null) {
                        return;
                    }
                    if (1 == value && !isCaterer) {
                        MessageDialog.show(I18n.t("原订单未使用储值支付"));
                        return;
                    }
                    // The refund cannot exceed what the route paid. With catererAmount 15.00 and
                    // totalAmount 20.50, compareTo returns 1 and the refund stops, while an equal
                    // amount passes. Route 2 below is checked the same way against onlineAmount.
                    if (1 == value && totalAmount.compareTo(catererAmount) == 1) {
                        MessageDialog.show(I18n.t("原支付订单使用储值支付的金额小于退菜金额"));
                        return;
                    }
                    if (2 == value && !isOnline) {
                        MessageDialog.show(I18n.t("原订单未使用在线支付"));
                        return;
                    }
                    if (2 == value && totalAmount.compareTo(onlineAmount) == 1) {
                        MessageDialog.show(I18n.t("原支付订单使用在线支付的金额小于退菜金额"));
                        return;
                    }
                    String unionJsonObj = "";
                    String scanCode = "";
                    // Only the scan refunds exist here, so route 2 needs the method-4 JSON, and
                    // there is no card branch. Every call sends totalAmount. The rules for
                    // cod_answ_cod, abcNo and info match the full refund: one of cod_answ_cod or
                    // info must be present, and abcNo wins over out_trade_no.
                    if (2 == value) {
                        JSONObject payMessage = JSON.parseObject(jsonObj);
                        String codAnswCod = payMessage.getString("cod_answ_cod");
                        String abcNo = payMessage.getString("abcNo");
                        JSONObject info = payMessage.getJSONObject("info");
                        if (info == null && Utils.isEmpty(codAnswCod)) {
                            MessageDialog.show(I18n.t("请确认使用农行主扫或BMP被扫"));
                            return;
                        }
                        boolean show = ConfirmDialog.show(I18n.t("是否按原路退款？"));
                        if (!show) {
                            return;
                        }
                        if (Utils.isNotEmpty(codAnswCod) || Utils.isNotEmpty(abcNo)) {
                            String orderCode = Utils.orderCode();
                            responseDto = ResponseDto.error(I18n.t("未连接"));
                            if (Utils.isNotEmpty(abcNo)) {
                                responseDto = GetSqlite.getCatererABCPayConfigService().suZhouBmpRefund(totalAmount, abcNo);
                            } else {
                                responseDto = GetSqlite.getCatererABCPayConfigService().bmpRefund(totalAmount, payMessage.getString("out_trade_no"), orderCode);
                            }
                            if (!responseDto.isSuccess()) {
                                MessageDialog.show(responseDto.getMessage());
                                return;
                            }
                            if (Utils.isNotEmpty(abcNo)) {
                                JSONObject data = JSON.parseObject(responseDto.getData().toString());
                                String retCode = data.getString("retCode");
                                String retMessage = data.getString("retMessage");
                                JSONObject retFields = data.getJSONObject("retFields");
                                if (!"0000".equals(retCode)) {
                                    MessageDialog.show(retMessage);
                                    return;
                                }
                                String refundStatus = retFields.getString("refundStatus");
                                if (!"SUCCESS".equals(refundStatus)) {
                                    MessageDialog.show(retMessage);
                                    return;
                                }
                                scanCode = abcNo;
                                unionJsonObj = retFields.toString();
                            } else {
                                BMPK0005Response response = JSON.parseObject(responseDto.getData().toString(), BMPK0005Response.class);
                                String code = response.getReturn_code();
                                String msg = response.getReturn_msg();
                                if (!"00".equals(code)) {
                                    MessageDialog.show(msg);
                                    return;
                                }
                                codAnswCod = response.getCod_answ_cod();
                                String txtAnswInfo = response.getTxt_answ_info();
                                if (!"00".equals(codAnswCod)) {
                                    MessageDialog.show(txtAnswInfo);
                                    return;
                                }
                                scanCode = payMessage.getString("out_trade_no");
                                unionJsonObj = responseDto.getData().toString();
                            }
                        } else {
                            String merchantId = info.getString("merchantId");
                            String traceNo = info.getString("traceNo");
                            JSONObject object = MemberCatererSynchronized.refundTrace(traceNo, merchantId, totalAmount.toPlainString());
                            String returnCode = object.getString("returnCode");
                            if (!"0000".equals(returnCode)) {
                                MessageDialog.show(object.getString("returnMessage"));
                                return;
                            }
                            scanCode = object.getString("traceNo");
                            unionJsonObj = JSON.toJSONString(object);
                        }
                    }
                    request.setCnname(orderInfo.getChce1002());
                    request.setIdcard(orderInfo.getChcp0123());
                    request.setOrgid(orderInfo.getAxbe9999());
                    request.setIsrefund(1);
                    // The same route-to-field rule as the full refund, but every amount and
                    // totalbill is the picked sum. The detail list holds only the picked lines.
                    request.setMoney1(Utils.ONE.equals(value) ? totalAmount : BigDecimal.ZERO);
                    request.setMoney3(Utils.ZERO.equals(value) ? totalAmount : BigDecimal.ZERO);
                    request.setMoney2(Utils.TWO.equals(value) ? totalAmount : BigDecimal.ZERO);
                    request.setOldseq(orderInfo.getChce1001());
                    request.setTotalbill(totalAmount);
                    request.setHceDetail(catererHceDetails);
                    responseDto = MemberCatererSynchronized.consumeMember(request);
                    if (responseDto.isSuccess()) {
                        String orderInfoCode = orderInfo.getOrderCode();
                        //此处处理退单但是订单还在
                        orderInfo.setIsrefund(9);
                        GetSqlite.getCatererReservationOrderService().updateById(orderInfo);

                        String orderCode = Utils.orderCode();
                        orderInfo.setId(null);
                        //退菜成功新增配餐订单
                        CatererConsumeRequest consumeRequest = JSON.parseObject(JSON.toJSONString(responseDto.getData()), CatererConsumeRequest.class);
                        orderInfo.setMoney1(request.getMoney1());
                        orderInfo.setMoney3(request.getMoney3());
                        orderInfo.setMoney2(request.getMoney2());
                        orderInfo.setChce1020(totalAmount);
                        orderInfo.setChce1014(totalAmount);
                        orderInfo.setChce1001(consumeRequest.getSeq());
                        orderInfo.setOrderCode(orderCode);
                        orderInfo.setChce1015(BigDecimal.ZERO);
                        orderInfo.setChce1017(BigDecimal.ZERO);
                        orderInfo.setChce1018(BigDecimal.ZERO);
                        orderInfo.setChce1019(BigDecimal.ZERO);
                        orderInfo.setChce1021(BigDecimal.ZERO);
                        // "20" is the code statusMap shows with its completed text. Chce1023
                        // becomes today's date as yyyy-MM-dd, and the remark names the source
                        // order code.
                        orderInfo.setChce1022("20");
                        orderInfo.setChce1023(DateUtils.nowDate("yyyy-MM-dd"));
                        orderInfo.setChce1028(BigDecimal.ZERO);
                        orderInfo.setAaae1030(String.format(I18n.t("订单【%s】部分退菜"), orderInfoCode));
                        // selectMap values are the same objects held in the source order's detail
                        // list, so setting orderId here also changes them in memory. Each picked
                        // line is inserted once, since selectMap is keyed by item id.
                        List<CatererFoodDetailDto> catererFoodDetailDtos = selectMap.values().stream().collect(Collectors.toList());
                        catererFoodDetailDtos.forEach(d -> d.setOrderId(orderInfo.getChce1001()));
                        GetSqlite.getCatererReservationOrderService().batchInsertDetail(catererFoodDetailDtos);
                        GetSqlite.getCatererReservationOrderService().insert(orderInfo);

                        Date curDate = new Date();
                        // Runs only when a local source order was found. The new local order holds
                        // totalAmount as both should and real money, with status 2, orderType 4,
                        // zero fees and discounts, and the new order code.
                        if (Utils.isNotEmpty(orderEntities)) {
                            OrderEntity entity = orderEntities.get(0);
                            OrderEntity updateOrder = new OrderEntity();
                            updateOrder.setShouldmoney(totalAmount);
                            updateOrder.setSmallchange(BigDecimal.ZERO);
                            updateOrder.setRealitymoney(totalAmount);
                            updateOrder.setTableServiceFee(BigDecimal.ZERO);
                            updateOrder.setDiscountAmount(BigDecimal.ZERO);
                            updateOrder.setDiscountInfoStr("");
                            updateOrder.setStatus(2);
                            updateOrder.setOrderSource(0);
                            updateOrder.setEmployeeId(Session.getUserId());
                            updateOrder.setSiteId(Session.getSiteId());
                            updateOrder.setCheckoutTime(curDate);
                            updateOrder.setAuthorizerId(entity.getAuthorizerId());
                            updateOrder.setOrderCode(orderCode);
                            updateOrder.setFlavorCost(BigDecimal.ZERO);
                            updateOrder.setBackOrderCount(Utils.ZERO);
                            updateOrder.setWholeOrderDiscount(Utils.ZERO);
                            updateOrder.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(curDate));
                            updateOrder.setOrderType(4);
                            updateOrder.setTableId(entity.getTableId());
                            updateOrder.setRemarks(String.format(I18n.t("部分退菜来源订单【%s】"), entity.getOrderCode()));
                            // 退款单记下来源订单，与清单的原路退菜相同，订单列表不再让退款单退菜
                            updateOrder.setReturnRelatedId(entity.getId());
                            GetSqlite.getOrderService().saveOrder(updateOrder);
                            // 来源订单记下退款单，与清单的原路退菜相同，订单列表不再让它退菜
                            OrderEntity sourceUpdate = new OrderEntity();
                            sourceUpdate.setId(entity.getId());
                            // updateOrder.getId() is read after saveOrder. It links the source
                            // order, the copied items and the payment record, so all three links
                            // depend on the id updateOrder holds after the save.
                            sourceUpdate.setReturnRelatedId(updateOrder.getId());
                            GetSqlite.getOrderService().updateByPrimaryKey(sourceUpdate);
                            // Each picked item is read again, its id cleared and its orderId moved
                            // to the new order, then saved as a new row. The source row stays and
                            // is cancelled below.
                            for (Integer selectItemId : selectItemIds) {
                                OrderItemEntity orderItemEntity = GetSqlite.getOrderItemService().selectByPrimaryKey(selectItemId);
                                orderItemEntity.setId(null);
                                orderItemEntity.setOrderId(updateOrder.getId());
                                GetSqlite.getOrderItemService().saveOrderItem(orderItemEntity);
                            }
                            GetSqlite.getCatererReservationOrderService().batchCancelOrder(selectItemIds);
                            // Written only when the source order had payment records. partyId
                            // comes from the first record, otherMethodName from the last record
                            // with a method of 7 or below, and sourceId is the new local order.
                            // The amount is the positive totalAmount.
                            if (Utils.isNotEmpty(paymentRecordEntities)) {
                                PaymentRecordEntity paymentRecordEntity = paymentRecordEntities.get(0);
                                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                                paymentRecord.setIsScanPay(Utils.TWO.equals(value) ? 1 : 0);
                                paymentRecord.setPaymentAmount(totalAmount);
                                paymentRecord.setPaymentMethod(Utils.ZERO.equals(value) ? 0
                                        : Utils.TWO.equals(value) ? 4 : 7);
                                paymentRecord.setRecordType(1);
                                paymentRecord.setSourceType(0);
                                paymentRecord.setPartyId(paymentRecordEntity.getPartyId());
                                paymentRecord.setUnionJsonObj(unionJsonObj);
                                paymentRecord.setMethodExchange(BigDecimal.ONE);
                                paymentRecord.setMethodExchangeAmount(paymentRecord.getPaymentAmount());
                                paymentRecord.setOtherMethodName(recordEntity != null ? recordEntity.getOtherMethodName() : null);
                                paymentRecord.setScanPayCode(scanCode);
                                paymentRecord.setStatus(0);
                                paymentRecord.setSourceId(updateOrder.getId());
                                paymentRecord.setCreateTime(curDate);
                                paymentRecord.setUpdateTime(paymentRecord.getCreateTime());
                                paymentRecord.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(paymentRecord.getCreateTime()));
                                paymentRecord.setIsUpload(0);
                                paymentRecord.setLastOperateId(Session.getUserId());
                                paymentRecord.setMerchantId(Session.getMerchantId());
                                paymentRecord.setShopId(Session.getShopId());
                                paymentRecord.setRemarks(String.format(I18n.t("【%s】员工-部分退菜"), Session.getUserName()));
                                GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
                            }
                            // These are the ids of the items read for printing, the same as
                            // selectItemIds when every lookup found its row. They cancel the
                            // source order's items and the caterer lines.
                            List<Integer> itemIds = printItemEntities.stream().map(cc -> cc.getId()).collect(Collectors.toList());
                            GetSqlite.getOrderItemService().bacthCancelOrder(itemIds);
                            GetSqlite.getCatererReservationOrderService().batchCancelOrder(itemIds);
                        }


                        // Builds the receipt member the same way as the full refund: the current
                        // account by ID card, or masked name and ID card from the order when
                        // nothing matches.
                        MemberOrderDto memberOrderDto = new MemberOrderDto();
                        Pages<?> pages = new Pages<>();
                        pages.setCurPage(1);
                        pages.setPageSize(1);
                        pages.getParams().put("idCard", orderInfo.getChcp0123());
                        pages.getParams().put("syncBalance", Config.isWuxi ? 1 : 0);
                        List<CatererDto> catererDtos = MemberCatererSynchronized.catererFind(pages);
                        if (Utils.isNotEmpty(catererDtos)) {
                            CatererDto catererDto = catererDtos.get(0);
                            memberOrderDto.setMemberName(Utils.desensitizeName(catererDto.getUserName()));
                            memberOrderDto.setCardNo(Utils.desensitizeName(catererDto.getCardNo()));
                            memberOrderDto.setBalanceAmount(catererDto.getAccountBalance());
                            memberOrderDto.setMemberPhone(Utils.desensitizeIDCard(catererDto.getIdCard()));
                        } else {
                            memberOrderDto.setMemberName(Utils.desensitizeName(orderInfo.getChce1002()));
                            memberOrderDto.setMemberPhone(Utils.desensitizeIDCard(orderInfo.getChcp0123()));
                        }

                        // The receipt prints the picked sum as a negative amount. The payment text
                        // key follows the route as in the full refund.
                        BigDecimal returnAmount = totalAmount.multiply(BigDecimal.valueOf(-1));
                        Map<String, BigDecimal> paymentInfo = new HashMap<>();
                        if (1 == value) {
                            paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(7), returnAmount);
                        } else if (2 == value) {
                            paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(4), returnAmount);
                        } else {
                            paymentInfo.put(Common.PAY_MOTHOD_TEXT.get(0), returnAmount);
                        }

                        memberOrderDto.setType(1);
                        // orderInfo.getOrderCode() now returns the new code, so the receipt
                        // carries the refund order's code and lists the source items read for
                        // printing.
                        Print.accountsPanel(memberOrderDto, null, orderInfo.getOrderCode(), AccountsEnum.checkout, returnAmount.doubleValue(),
                                curDate, "操作:退菜", 0.00, returnAmount.doubleValue(), printItemEntities, paymentInfo, request.getBz(), "0", null, curDate);
                        MessageDialog.show(I18n.t("部分退菜成功"));

                        // Only the in-memory orderInfo changes to 1, while the inserted refund
                        // order keeps 9 in storage. The label then shows refundStr[1], and any
                        // further refund click is refused by the isrefund check until another
                        // order is loaded.
                        orderInfo.setIsrefund(1);
                        lblOrderStatus.setText(App.Values.refundStr[orderInfo.getIsrefund()]);
                    } else {
                        String message = responseDto.getMessage();
                        if (Utils.isEmpty(message)) {
                            MessageDialog.show(I18n.t("网络连接异常"));
                        } else {
                            MessageDialog.show(responseDto.getMessage());
                        }
                    }
                } finally {
                    optionStatus = false;
                }
            });
        }
        return contentScrollPanel;
    }

    /**
     * Creates the panel on the first call only. Later calls return the same instance, whose labels
     * are refreshed through load and setOrderInfoPanel.
     */
    public static CatererOrderDetailPanel instance() {
        if (orderDetailPanel == null) {
            orderDetailPanel = new CatererOrderDetailPanel();
        }
        return orderDetailPanel;
    }

    /**
     * Copies orderInfo into the labels and sets section and button visibility. It does not search
     * the table, so lblFoodCount shows whatever totalCount the last search left behind.
     */
    public void setOrderInfoPanel() {
        //加载客户信息
        lblOrderCode.setText(Utils.isNotEmpty(orderInfo.getOrderCode()) ? orderInfo.getOrderCode() : orderInfo.getChce1001());
        lblUserName.setText(orderInfo.getChce1002());
        lblMobile.setText(orderInfo.getChcp0124());
        lblIDCard.setText(orderInfo.getChcp0123());

        //助餐机构
        lblOrgId.setText(orderInfo.getAxbe9999());
        lblOrgName.setText(orderInfo.getAxbe9999Name());
        lblMealTime.setText(mealTimeMap.get(orderInfo.getChce1004()));
        lblMealMethod.setText(mealMethodMap.get(orderInfo.getChce1003()));
        lblChangeAmount.setText(Utils.formatMoney(orderInfo.getChce1021()));
        lblRealAmout.setText(Utils.formatMoney(orderInfo.getChce1020()));

        //助餐点
        lblCatererSiteName.setText(orderInfo.getHcx04axbe9999Name());
        lblCatererSiteID.setText(orderInfo.getHcx04axbe9999());

        lblShouldAmount.setText(Utils.formatMoney(orderInfo.getChce1014()));
        // Type 0 orders show their refund state through refundStr[isrefund]. Other types map
        // Chce1022 through statusMap, so "20" shows the completed text. getType() is unboxed here,
        // so it must not be null.
        if (0 == orderInfo.getType()) {
            lblOrderStatus.setText(App.Values.refundStr[orderInfo.getIsrefund()]);
        } else {
            lblOrderStatus.setText(statusMap.get(orderInfo.getChce1022()));
        }
        // The refund buttons and the back target follow the order now loaded, not the first one.
        btnBackCheckout.setVisible(0 == orderInfo.getType());
        btnReturnFood.setVisible(btnBackCheckout.isVisible());
        backNavigationBar.componentName = btnBackCheckout.isVisible() ? "ReportFormPanel" : "MemberCatererReservationOrderPanel";
        lblMealDate.setText(orderInfo.getChce1023());
        lblRemarks.setText(orderInfo.getAaae1030());
        lblOrderType.setText(typeMap.get(orderInfo.getChcp0125()));

        lblCountyName.setText(orderInfo.getChce1006());
        lblAddress.setText(orderInfo.getChce1009());
        lblCommunityName.setText(orderInfo.getChce1008());
        lblStreetName.setText(orderInfo.getChce1007());

        // The address section shows only when the type equals Utils.ONE. The subsidy section is
        // always shown, even when all four amounts are zero.
        takeawayInfoPanel.setVisible(Utils.ONE.equals(orderInfo.getType()));

        lblCountySubsidyAmount.setText(Utils.formatMoney(orderInfo.getChce1017()));
        lblStreetSubsidyAmount.setText(Utils.formatMoney(orderInfo.getChce1018()));
        lblCommunitySubsidyAmount.setText(Utils.formatMoney(orderInfo.getChce1019()));
        lblInstitutionalAmount.setText(Utils.formatMoney(orderInfo.getChce1028()));
        memberInfoPanel.setVisible(true);

        // Trailing zeros are stripped and plain notation is kept, so 3.50 shows as 3.5 and 10.00
        // shows as 10 rather than 1E+1.
        lblFoodCount.setText(totalCount.stripTrailingZeros().toPlainString());
    }

    /**
     * The item table is searched first and the labels are refreshed afterwards, so the food count
     * label shows totalCount from this search.
     */
    @Override
    public void load() {
        itemDateTable.search();
        //加载客户信息
        setOrderInfoPanel();
    }

    /**
     * Sets orderInfo before the switch to this panel, because the constructor and load both read
     * it. Detail rows stored under Chce1001 are kept twice on the order: as the detail list the
     * table and refunds use, and as CatererHce11s, where intValue cuts Number to an int, so 1.5
     * becomes 1. The switch then uses COMPONENT_NAME.
     */
    public static void loadOrder(CatererReservationOrderDto catererReservationOrderDto) {
        orderInfo = catererReservationOrderDto;
        //查询配送单是否存在菜品。
        String chce1001 = catererReservationOrderDto.getChce1001();
        List<CatererFoodDetailDto> catererFoodDetailDtos = GetSqlite.getCatererReservationOrderService().selectDetailByOrderId(chce1001);
        List<CatererHce11s> catererHce11s = new ArrayList<>();
        for (CatererFoodDetailDto detailDto : catererFoodDetailDtos) {
            CatererHce11s hce = new CatererHce11s();
            hce.setItemId(detailDto.getItemId());
            hce.setCHCE1107(detailDto.getType());
            hce.setCHCE1108(detailDto.getNumber().intValue());
            hce.setCHCE1109(detailDto.getPrice());
            hce.setCHCE1110(detailDto.getAmount());
            hce.setCHCE1111(detailDto.getName());
            catererHce11s.add(hce);
        }
        orderInfo.setHce11s(catererHce11s);
        orderInfo.setCatererFoodDetailDtoList(catererFoodDetailDtos);
        MainPanel.changePanel(COMPONENT_NAME);
    }

    /**
     * Serves both as this panel's Swing name, set in the constructor, and as the key passed to
     * MainPanel.changePanel.
     */
    static final String COMPONENT_NAME = CatererOrderDetailPanel.class.getSimpleName();
    /**
     * This starting pane is replaced twice in contentPanel, the last time by the table's own
     * scroll pane.
     */
    private JScrollPane itemTableScrollPane = new JScrollPane();
    private JScrollPane contentScrollPanel;
    private JLabel lblAddress;
    private JLabel lblOrderStatus;
    private JLabel lblChangeAmount;
    private JLabel lblMealTime;
    private JLabel lblCommunityName;
    private JLabel lblOrgId;
    private JLabel lblStreetName;
    private JLabel lblFoodCount;
    private JLabel lblOrderType;
    private JLabel lblStreetSubsidyAmount;
    private JLabel lblInstitutionalAmount;
    private JLabel lblCommunitySubsidyAmount;
    private JLabel lblCountySubsidyAmount;
    private JLabel lblOrgName;
    private JLabel lblOrderCode;
    private JLabel lblCatererSiteName;
    private JLabel lblIDCard;
    private JLabel lblUserName;
    private JLabel lblCountyName;
    private JLabel lblRealAmout;
    private JLabel lblRemarks;
    private JLabel lblShouldAmount;
    private JLabel lblMealMethod;
    private JLabel lblMobile;
    private JLabel lblCatererSiteID;
    private JLabel lblMealDate;
    private JPanel memberInfoPanel;
    private JPanel orderAmountPanel;
    private JPanel orderItemPanel;
    private JPanel takeawayInfoPanel;
    private JPanel checkInfoPanel;
    private JDataTable<CatererFoodDetailDto> itemDateTable;

}
