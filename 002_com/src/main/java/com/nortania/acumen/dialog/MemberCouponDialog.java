/*
 * Shows a cashier a member's coupons in four tabs, lets them tick unused coupons by click, typed
 * code or scanned link, and hands the ticked coupons to a callback on confirm. A static loadDialog
 * stores the callback and one host dialog in static fields, clearing the other, before the window
 * is built. The static memberId, host fields and noMemberCouponMap are shared by every instance.
 * checkCoupon decides from the order, its items and the clock which coupons are usable and what
 * each is worth. Each tick runs changeCoupon for the stacking rules, then sumDiscount, which calls
 * sumCoupon to spread discounts over the order items and redraw the labels.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MemberCouponSynchronized;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.ServiceResult;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.diy.VFlowLayout;
import com.nortania.acumen.dto.CheckoutOrderItem;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.WechatCouponDto;
import com.nortania.acumen.dto.WechatCouponUserDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.ui.CustomScrollBarUI;
import com.nortania.swing.ui.CustomTabbedPaneUI;
import com.nortania.swing.ui.JPlaceholderText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import main.ThreadPool;

public class MemberCouponDialog extends JBaseDialog {

    static int width = 460;
    static int height = 600;
    /**
     * Shared by every instance. A value not greater than zero means no member: the unused tab then
     * lists only noMemberCouponMap and the used and expired tabs stay empty. addMember overwrites
     * it when a host attaches a member.
     */
    static Integer memberId;
    /**
     * These texts are translated once, when the class loads.
     */
    static String title = I18n.t("优惠券");
    static String lblOrderAmountTitle = I18n.t("整单金额：");
    static String lblCouponAmountTitle = I18n.t("优惠：");
    static String tabTitle2 = I18n.t("已过期");
    static String tabTitle1 = I18n.t("已使用");
    static String tabTitle0 = I18n.t("未使用");
    static String tabTitle3 = I18n.t("优惠券领取");
    static String textChose = I18n.t("选择");
    static String textDisable = I18n.t("不可用");
    static String textReceive = I18n.t("领取");
    static String textReceive2 = I18n.t("已领取");
    static String tips = I18n.t("叠加金额不满足要求");
    static String memberError = I18n.t("会员不一致");
    static String search = I18n.t("查询");
    static String MSG_INPUT_ERROR = I18n.t("输入有误");
    private List<CheckoutOrderItem> goodsList;
    /**
     * Whole-order discount already taken off. The header shows orderAmount minus this value, and
     * checkCoupon spreads it over the items as their full-promotion share. Both must be non-null,
     * since the header subtracts them directly.
     */
    private BigDecimal discountAmount;//整单已优惠金额
    private BigDecimal orderAmount;//整单金额
    private String defaultSearch = "";
    private Font font = new Font(FontConfig.resolveFamily("Microsoft YaHei"), Font.BOLD, 22);
    /**
     * True while the unused tab redraws its rows. Each checkbox listener returns early then, so
     * setting boxes from data does not feed back into another refresh.
     */
    private boolean isRefresh;
    private JLabel lblOrderAmount;
    private JLabel lblCouponAmount;

    /**
     * Takes the order figures from the host and opens the window. memberId must not be null; zero
     * is accepted and means no member. It is stored in the static field before initComponents,
     * because the tabs read it when they load their first page.
     */
    private MemberCouponDialog(Integer memberId, BigDecimal orderAmount, List<WechatCouponUserDto> selectedList, List<CheckoutOrderItem> goodsList, BigDecimal discountAmount, String search) {
        super(title, width, height);
        if (memberId == null) {
            throw new NullPointerException("memberId is null");
        }
        MemberCouponDialog.memberId = memberId;
        this.goodsList = goodsList;
        this.selectedList = selectedList;
        // Both fields start as the same list. initSelected later replaces selectedList, while
        // hostSelectedList keeps the reference that dispose reads again.
        this.hostSelectedList = selectedList;
        this.discountAmount = discountAmount;
        this.orderAmount = orderAmount;
        this.defaultSearch = Utils.initValue(search).trim();
        initComponents();

        // A prefilled search runs as if the cashier had typed it and pressed Enter, once the text
        // field and the tabs exist.
        if (Utils.isNotEmpty(defaultSearch)) {
            textField.setText(defaultSearch);
            doSearch();
        }
        setVisible(true);
    }

    /**
     * Called from doSearch with a scanned coupon's member, and with null from a click in the
     * receive tab. Only the host that loadDialog kept is asked. It attaches the member, and only
     * if it then reports member info does this window adopt that id, re-read order and discount
     * totals, reload the unused tab and switch to it. Otherwise memberId stays as it was, so
     * callers test it again afterwards.
     */
    private void addMember(Integer memberId) {
        if (checkoutDialog != null) {
            checkoutDialog.addMember(memberId);
            MemberInfoDto memberInfoDto = checkoutDialog.getMemberInfo();
            if (memberInfoDto != null) {
                checkoutDialog.memberShow(memberInfoDto);
                MemberCouponDialog.memberId = memberInfoDto.getMemberId();
                this.orderAmount = checkoutDialog.getOrderAmount();
                this.discountAmount = checkoutDialog.sumFullDiscountAmount();
                recordDataPanel.load();
                contentPanel.setSelectedIndex(0);
            }
        } else if (settlementDialog != null) {
            settlementDialog.addMember(memberId);
            MemberInfoDto memberInfoDto = settlementDialog.getMemberInfo();
            if (memberInfoDto != null) {
                settlementDialog.memberShow(memberInfoDto);
                MemberCouponDialog.memberId = memberInfoDto.getMemberId();
                this.orderAmount = settlementDialog.getOrderAmount();
                this.discountAmount = settlementDialog.sumFullDiscountAmount();
                recordDataPanel.load();
                contentPanel.setSelectedIndex(0);
            }
        }
    }

    @Override
    protected Component contentPanel() {
        JPanel jPanel = new JPanel();
        jPanel.setLayout(new BorderLayout());
        jPanel.setPreferredSize(new Dimension(width, height));

        JPanel orderPanel = new JPanel();
        orderPanel.setLayout(new BorderLayout());
        lblOrderAmount = new JLabel();
        // Shows the amount still to pay before coupons; an order of 100 with 10 already off shows
        // 90 after formatting.
        lblOrderAmount.setText(lblOrderAmountTitle + Utils.formatMoney(orderAmount.subtract(discountAmount)));
        lblOrderAmount.setFont(font);
        lblOrderAmount.setForeground(colorRed);

        lblCouponAmount = new JLabel();
        // Placeholder; the unused tab's refresh writes the real coupon total here.
        lblCouponAmount.setText(lblCouponAmountTitle + "0.00");
        lblCouponAmount.setFont(font);
        lblCouponAmount.setForeground(colorRed);

        orderPanel.setPreferredSize(new Dimension(width, 60));
        orderPanel.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 15));
        orderPanel.add(lblOrderAmount, BorderLayout.WEST);
        orderPanel.add(lblCouponAmount, BorderLayout.EAST);

        textField = new JPlaceholderText();
        textField.setPreferredSize(new Dimension(width - 130, 32));
        // Enter with text runs a search. Enter on an empty field presses confirm, so scanning a
        // coupon and pressing Enter again accepts the choice.
        textField.addActionListener(e -> {
            if (Utils.isNotEmpty(textField.getText())) {
                doSearch();
            } else {
                btnConfirm.doClick();
            }
        });
        // A javax.swing.Timer repeats by default, so every second focus is pulled back to the text
        // field and scanner input keeps landing there. An earlier timer is stopped first so this
        // window does not run two; dispose stops this one.
        int delay = 1000;

        ActionListener taskPerformer = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                textField.requestFocusInWindow();
            }
        };
        if (timer != null) {
            timer.stop();
        }
        timer = new Timer(delay, taskPerformer);
        timer.start();
        btnSearch = new JConfirmButton();
        btnSearch.setText(search);
        btnSearch.addActionListener(e -> {
            doSearch();
        });
        JPanel panelSearch = new JPanel();
        panelSearch.setBorder(BorderFactory.createEmptyBorder(2, 10, 2, 20));
        panelSearch.setLayout(new BorderLayout());
        panelSearch.add(textField, BorderLayout.WEST);
        panelSearch.add(btnSearch, BorderLayout.EAST);
        orderPanel.add(panelSearch, BorderLayout.SOUTH);
        jPanel.add(orderPanel, BorderLayout.NORTH);
        // The header labels are created above, before the tabs, because the unused tab's load ends
        // in refresh, which writes to both labels.
        jPanel.add(createContentPanel(), BorderLayout.CENTER);

        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout());
        btnConfirm = new JConfirmButton();
        btnCancel = new JCancelButton();
        bottomPanel.setPreferredSize(new Dimension(width, 50));
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));
        bottomPanel.add(btnCancel, BorderLayout.WEST);
        bottomPanel.add(btnConfirm, BorderLayout.EAST);
        jPanel.add(bottomPanel, BorderLayout.SOUTH);
        // Only ticked coupons of the unused tab are passed on. The callback runs before dispose,
        // so dispose reads hostSelectedList after the host has acted on the choice.
        btnConfirm.addActionListener(e -> {
            if (callback != null) {
                callback.confirm(recordDataPanel.list.stream().filter(c -> c.getSelected()).collect(Collectors.toList()));
            }
            dispose();
        });
        btnCancel.addActionListener(e -> dispose());
        return jPanel;
    }

    /**
     * 取消 and 关闭 leave every coupon's tick as the window holds it, for coupons found without a
     * member are the window's own objects. After 确认 the window holds the ticked ones.
     */
    @Override
    public void dispose() {
        if (timer != null) {
            timer.stop();
        }
        // Ids are compared as text, so a coupon matches by its id string whatever number type
        // holds it.
        Set<String> idSet = hostSelectedList.stream().map(s -> s.getId() + "").collect(Collectors.toSet());
        recordDataPanel.list.forEach(c -> c.setSelected(idSet.contains(c.getId() + "")));
        super.dispose();
    }

    /**
     * Shows the message from a pool thread after a one-second pause, so the Swing handler that
     * calls it returns at once. An interrupt only prints the trace, and the message still appears.
     */
    private void showMessage(String msg) {
        ThreadPool.execute(() -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            MessageDialog.show(msg);
        });

    }

    /**
     * The field is cleared before the work is queued, so the next scan starts empty while this one
     * is handled; the captured text is used from here on.
     */
    private void doSearch() {
        String text = textField.getText();
        if (Utils.isEmpty(text)) {
            return;
        }
        textField.setText("");
        SwingUtilities.invokeLater(() -> {
            // Scanned links: a merchantId parameter, when found after position 0, must equal the
            // session merchant; the couponId parameter names a coupon template. For text
            // containing merchantId=5&couponId=12&x the splits yield 5 and 12.
            if (text.startsWith("http")) {
                Long merchantId = 0L;
                if (text.indexOf("merchantId=") > 0) {
                    String textMerchantId = text.split("merchantId=")[1].split("&")[0];
                    merchantId = Utils.parseLong(textMerchantId);
                    if (!merchantId.equals(Session.getMerchantId().longValue())) {
                        showMessage(MSG_INPUT_ERROR);
                        return;
                    }
                }
                Long couponId = 0L;
                if (text.indexOf("couponId=") > 0) {
                    String textCouponId = text.split("couponId=")[1].split("&")[0];
                    couponId = Utils.parseLong(textCouponId);
                }
                // A template id above zero is looked up first among the member's unused coupons,
                // where the first coupon of that template is ticked if enabled. Then it is looked
                // up among receivable templates, where the matching row is used to receive it.
                // Anything else ends with the input-error message.
                if (Utils.greaterZero(couponId)) {
                    long cid = couponId;
                    Optional<WechatCouponUserDto> optionalRecord = recordDataPanel.list.stream().filter(c -> c.getWechatCoupon().getId().longValue() == cid).findFirst();
                    if (optionalRecord.isPresent()) {
                        WechatCouponUserDto couponDTO = optionalRecord.get();
                        if (!couponDTO.getEnable()) {
                            showMessage(textDisable);
                            return;
                        }
                        couponDTO.setSelected(true);
                        recordDataPanel.changeCoupon(couponDTO);
                        return;
                    }
                    Optional<WechatCouponDto> optional = couponDataPanel.list.stream().filter(c -> c.getId().longValue() == cid).findFirst();
                    if (optional.isPresent()) {
                        WechatCouponDto couponDTO = optional.get();
                        // The body of each panel holds only CouponPanel rows, added by nextPage or
                        // updateList. The row is matched by object identity with the listed
                        // template.
                        Component[] components = couponDataPanel.body.getComponents();
                        for (Component c : components) {
                            CouponPanel couponPanel = (MemberCouponDialog.CouponPanel) c;
                            if (couponPanel.coupon == couponDTO) {
                                receiveCoupon(couponPanel, couponDTO);
                                return;
                            }
                        }
                    }
                    showMessage(MSG_INPUT_ERROR);
                    return;
                }
                showMessage(MSG_INPUT_ERROR);
                return;
            }

            // Plain text is read as code_id. A second part must parse as a long and is normalised,
            // so ABC_0012 gives code ABC and id 12. Parts after a second underscore are ignored,
            // and with no underscore the id stays empty.
            String[] array = text.split("_");
            String couponUserId = "";
            if (array.length > 1) {
                try {
                    couponUserId = Long.valueOf(array[1]).toString();
                } catch (NumberFormatException e) {
                    showMessage(MSG_INPUT_ERROR);
                    return;
                }
            }
            String id = couponUserId;
            String couponCode = array[0].trim();
            // With an id, the coupon must match both the code and the coupon-user id; without one,
            // the first coupon with that code wins. A disabled match only shows the unavailable
            // message.
            Optional<WechatCouponUserDto> optional = recordDataPanel.list.stream().filter(couponUser -> couponCode.equals(couponUser.getWechatCode())
                    && (Utils.isNotEmpty(id) && id.equals(couponUser.getId() + "") || Utils.isEmpty(id))).findFirst();
            if (optional.isPresent()) {
                if (!optional.get().getEnable()) {
                    showMessage(textDisable);
                    return;
                }
                optional.get().setSelected(true);
                recordDataPanel.changeCoupon(optional.get());
                return;
            }
            // With no local match the server is asked. This runs inside invokeLater, so the window
            // waits for the answer; a failure shows the server's message.
            ServiceResult<List<WechatCouponUserDto>> result = MemberCouponSynchronized.searchCoupon(memberId, id, couponCode, null);
            if (result.isFailure()) {
                showMessage(result.getMsg());
                return;
            }

            if (Utils.isNotEmpty(result.getResult())) {
                WechatCouponUserDto userDTO = result.getResult().get(0);
                // A coupon bound to a member must belong to this window's member. With no member
                // yet, the host is asked to attach the coupon's owner, and if that still leaves no
                // member the search stops. Coupons without an owner are taken as they are.
                if (Utils.greaterZero(userDTO.getMemberId())) {
                    if (Utils.greaterZero(memberId) && !memberId.equals(userDTO.getMemberId())) {
                        showMessage(memberError);
                        return;
                    }
                    if (!Utils.greaterZero(memberId)) {
                        addMember(userDTO.getMemberId());
                    }
                    if (!Utils.greaterZero(memberId)) {
                        return;
                    }
                }
                // checkCoupon sets enable and discount for the found coupons against the current
                // order. Only the first coupon is used, and it is ticked only if enabled.
                checkCoupon(result.getResult(), orderAmount, goodsList, discountAmount);
                userDTO.setSelected(userDTO.getEnable());
                // Without a member, the coupon is remembered in the shared map under its card id,
                // so the unused tab still lists it after a reload.
                if (!Utils.greaterZero(memberId)) {
                    noMemberCouponMap.put(userDTO.getWechatCardId(), userDTO);
                }
                // Any row with the same id is replaced and the coupon moves to the top. The rows
                // are rebuilt before changeCoupon applies the stacking rules and totals.
                recordDataPanel.list.removeIf(c -> (c.getId() + "").equals(userDTO.getId() + ""));
                recordDataPanel.list.add(0, userDTO);
                recordDataPanel.updateList();
                recordDataPanel.changeCoupon(userDTO);
                return;
            }
            showMessage(MSG_INPUT_ERROR);
        });
    }

    /**
     * Host variant for a settlement screen. The callback and host go into static fields and the
     * other host field is cleared, so addMember talks to this one. The parameter named
     * checkoutDialog is stored in settlementDialog.
     */
    public static void loadDialog(Integer memberId, BigDecimal orderAmount, List<CheckoutOrderItem> goodsList,
                                  BigDecimal discountAmount, List<WechatCouponUserDto> selectedList,
                                  ICallback<List<WechatCouponUserDto>> callback, SettlementDialog checkoutDialog, String search) {
        MemberCouponDialog.callback = callback;
        MemberCouponDialog.checkoutDialog = null;
        MemberCouponDialog.settlementDialog = checkoutDialog;
        new MemberCouponDialog(memberId, orderAmount, selectedList, goodsList, discountAmount, search);
    }

    /**
     * Same as the other overload, for a checkout host; settlementDialog is cleared instead.
     */
    public static void loadDialog(Integer memberId, BigDecimal orderAmount, List<CheckoutOrderItem> goodsList,
                                  BigDecimal discountAmount, List<WechatCouponUserDto> selectedList,
                                  ICallback<List<WechatCouponUserDto>> callback, CheckoutDialog checkoutDialog, String search) {
        MemberCouponDialog.callback = callback;
        MemberCouponDialog.settlementDialog = null;
        MemberCouponDialog.checkoutDialog = checkoutDialog;
        new MemberCouponDialog(memberId, orderAmount, selectedList, goodsList, discountAmount, search);
    }

    private JButton btnConfirm;
    private JButton btnCancel;
    private JButton btnSearch;
    private JTextField textField;
    private Timer timer;

    private final static Color colorRed = new Color(245, 113, 29);
    private final static Color colorGray = Color.GRAY;
    private final static Color colorBlue = Color.BLUE;
    /**
     * Type 7 is the gift-goods type in checkCoupon; the unused tab sorts enabled coupons of this
     * type to the top.
     */
    private final static Integer seven = 7;
    static ICallback<List<WechatCouponUserDto>> callback;
    /**
     * Coupons the host had chosen before opening. initSelected ticks them once and then swaps in
     * an empty list.
     */
    private List<WechatCouponUserDto> selectedList;
    // The window's own list of chosen coupons. initSelected empties selectedList, so it is kept here.
    private List<WechatCouponUserDto> hostSelectedList;
    private RecordDataPanel<WechatCouponUserDto> recordDataPanel;
    private RecordDataPanel<WechatCouponDto> couponDataPanel;
    static SettlementDialog settlementDialog;
    static CheckoutDialog checkoutDialog;
    /**
     * Coupons found or received while no member is set, keyed by card id. Being static, it
     * outlives each window; this class only adds entries to it.
     */
    public static Map<Integer, WechatCouponUserDto> noMemberCouponMap = new HashMap<>();
    private JTabbedPane contentPanel;

    /**
     * Builds four tabs on one panel type: unused (state 0), used (1), expired (4) and receivable
     * templates (-1). Only the unused tab overrides the selection, sort, change and total hooks.
     */
    JTabbedPane createContentPanel() {
        contentPanel = new JTabbedPane(JTabbedPane.TOP);
        contentPanel.setPreferredSize(new Dimension(width, height - 50));
        contentPanel.setFocusable(false);
        contentPanel.setUI(new CustomTabbedPaneUI());
        recordDataPanel = new RecordDataPanel<WechatCouponUserDto>(0) {
            @Override
            List<WechatCouponUserDto> getData(int page) {
                // Without a member, the list comes from noMemberCouponMap. Those coupons keep the
                // enable flags set when they were added, and are sorted like any page.
                if (!Utils.greaterZero(memberId)) {
                    if (Utils.greaterZero(noMemberCouponMap.size()) && !Utils.greaterZero(memberId)) {
                        List<WechatCouponUserDto> list = noMemberCouponMap.values().stream().collect(Collectors.toList());
                        sortList(list);
                        return list;
                    }
                    return new ArrayList<>();
                }
                // With a member, each page is checked again against the current order, so enable
                // flags and discounts are fresh, and then sorted. checkCoupon also clears every
                // tick, which initSelected restores.
                Pages<WechatCouponUserDto> pages = MemberCouponSynchronized.findMemberCoupon(memberId, state, page, pageSize);
                checkCoupon(pages.getResults(), orderAmount, goodsList, discountAmount);
                sortList(pages.getResults());
                return pages.getResults();
            }

            @Override
            protected void initSelected() {
                if (state == 0 && Utils.isNotEmpty(selectedList)) {
                    Set<String> idSet = selectedList.stream().map(s -> s.getId() + "").collect(Collectors.toSet());
                    list.forEach(c -> c.setSelected(idSet.contains(c.getId() + "")));
                    selectedList = new ArrayList<>();
                }
            }

            @Override
            protected void sortList(List<WechatCouponUserDto> list) {
                // Order: enabled before disabled. Among enabled coupons, type 7 comes first, then
                // gift coupons by rising discount, then the rest by falling discount. For example,
                // enabled cash coupons worth 20 and 10 and a disabled one sort as 20, 10,
                // disabled. Two disabled coupons compare equal and keep their order, as List.sort
                // is stable.
                list.sort((c1, c2) -> {
                    if (!Boolean.TRUE.equals(c1.getEnable())) {
                        return Boolean.TRUE.equals(c2.getEnable()) ? 1 : 0;
                    }
                    if (!Boolean.TRUE.equals(c2.getEnable())) {
                        return -1;
                    }
                    if (seven.equals(c1.getWechatCoupon().getCouponType())) {
                        return seven.equals(c2.getWechatCoupon().getCouponType()) ? 0 : -1;
                    }
                    if (seven.equals(c2.getWechatCoupon().getCouponType())) {
                        return 1;
                    }
                    if (c1.getWechatCoupon().isGiftCoupon() && c2.getWechatCoupon().isGiftCoupon()) {
                        return c1.getDiscountAmount().compareTo(c2.getDiscountAmount());
                    }
                    if (c1.getWechatCoupon().isGiftCoupon()) {
                        return -1;
                    }
                    if (c2.getWechatCoupon().isGiftCoupon()) {
                        return 1;
                    }
                    return Utils.initValue(c2.getDiscountAmount()).compareTo(Utils.initValue(c1.getDiscountAmount()));
                });
            }

            @Override
            protected void changeCoupon(WechatCouponUserDto c) {
                if (c.getSelected()) {
                    if (!Utils.greaterZero(c.getWechatCoupon().getIsCommon())) {
                        list.forEach(coupon -> {
                            if (!coupon.getWechatCoupon().isGiftCoupon()
                                    && !coupon.getWechatCoupon().getId().equals(c.getWechatCoupon().getId())) {
                                coupon.setSelected(false);
                            }
                        });
                    }
                    if (!c.getWechatCoupon().isGiftCoupon()) {
                        list.forEach(coupon -> {
                            if (!coupon.getWechatCoupon().getId().equals(c.getWechatCoupon().getId())
                                    && !Utils.greaterZero(coupon.getWechatCoupon().getIsCommon())) {
                                coupon.setSelected(false);
                            }
                        });
                    }
                    // superposition caps how many coupons of one template may be ticked,
                    // defaulting to 1. After c itself is counted, further ticked copies are
                    // cleared in list order once the cap is used up. With a cap of 2 and c plus
                    // copies B and C ticked, B keeps its tick and C loses it.
                    int superposition = Utils.greaterZero(c.getWechatCoupon().getSuperposition()) ? c.getWechatCoupon().getSuperposition() : 1;
                    superposition--;//扣除当前这张
                    for (WechatCouponUserDto coupon : list) {
                        if (!coupon.getId().equals(c.getId()) && coupon.getWechatCoupon().getId().equals(c.getWechatCoupon().getId()) && Utils.initValue(coupon.getSelected())) {
                            if (superposition <= 0) {
                                coupon.setSelected(false);
                            }
                            superposition--;
                        }
                    }
                }

                // The thresholds of every ticked coupon are added and compared with orderAmount,
                // the whole-order figure not reduced by discountAmount. Two coupons each needing
                // 60 on an order of 100 give 120, so c is unticked, the stacking message shows,
                // and totals are not recalculated.
                if (c.getSelected()) {
                    //检测叠加金额是否满足
                    BigDecimal couponP = BigDecimal.ZERO;
                    for (WechatCouponUserDto coupon : list) {
                        if (coupon.getSelected()) {
                            couponP = couponP.add(Utils.initValue(coupon.getWechatCoupon().getPreferentialCondition()));
                        }
                    }
                    if (couponP.compareTo(orderAmount) > 0) {
                        showMessage(tips);
                        c.setSelected(false);
                        return;
                    }

                    // Exchange coupons need a spare unit of the item. If checkGoods fails, c is
                    // already unticked and the totals stay as they were.
                    if (c.getWechatCoupon().isExchange()) {// 检测商品数量是否足够
                        if (!checkGoods(c)) {
                            return;
                        }
                    }
                }
                sumDiscount(c);
            }

            // Counts the units of the coupon's food in the order. It also counts the other ticked
            // exchange coupons whose product id equals that food id, plus this one. With 2 units
            // and two other such coupons ticked, 3 are needed, so this coupon is unticked and the
            // shortage message names the product.
            private boolean checkGoods(WechatCouponUserDto couponUserDTO) {
                if (Utils.initValue(couponUserDTO.getSelected())) {
                    Integer foodId = Utils.initValue(couponUserDTO.getWechatCoupon().getFoodId());
                    BigDecimal qty = Utils.bigSum(goodsList.stream().filter(g -> foodId.equals(g.getFoodId())).collect(Collectors.toList()), g -> g.getQuantity());
                    List<WechatCouponUserDto> cList = list.stream().filter(c -> {
                        return c != couponUserDTO && c.getWechatCoupon().isExchange() && c.getWechatCoupon().getProductId().equals(foodId) && Utils.initValue(c.getSelected());
                    }).collect(Collectors.toList());
                    BigDecimal use = BigDecimal.valueOf(cList.size() + 1);
                    if (qty.compareTo(use) < 0) {
                        couponUserDTO.setSelected(false);
                        showMessage(I18n.t("商品【") + couponUserDTO.getWechatCoupon().getProductName() + I18n.t("】数量不足"));
                        return false;
                    }
                }
                return true;
            }

            @Override
            protected void refresh() {
                try {
                    isRefresh = true;
                    List<WechatCouponUserDto> selectedList = this.list.stream().filter(o -> o.getSelected()).collect(Collectors.toList());
                    Component[] components = body.getComponents();
                    for (Component component : components) {
                        CouponPanel panel = (MemberCouponDialog.CouponPanel) component;
                        panel.checkBox.setSelected(panel.couponUser.getSelected());
                        panel.lblDiscount.setText(panel.getDiscountText());
                        panel.lblDiscountCondition.setText(panel.getDiscountConditionText());
                    }

                    BigDecimal couponAmount = sumCoupon(selectedList, goodsList, false);
                    lblCouponAmount.setText(lblCouponAmountTitle + Utils.formatMoney(couponAmount));
                    // Redrawn as well because addMember may have replaced both amounts.
                    lblOrderAmount.setText(lblOrderAmountTitle + Utils.formatMoney(orderAmount.subtract(discountAmount)));
                } finally {
                    isRefresh = false;
                }
            }

            @Override
            protected void sumDiscount(WechatCouponUserDto c) {
                //计算优惠金额
                List<WechatCouponUserDto> list = this.list.stream().filter(o -> o.getSelected()).collect(Collectors.toList());
                BigDecimal amount = sumCoupon(list, goodsList, true);
                boolean flag = true;
                while (c != null && amount.compareTo(BigDecimal.ZERO) == 0 && flag && list.size() > 0) {
                    //如果优惠为0，则清空
                    List<WechatCouponUserDto> other = list.stream().filter(s -> s.getSelected() && !s.getId().equals(c.getId())).collect(Collectors.toList());
                    if (other.size() > 0) {//清空其他的
                        other.forEach(o -> o.setSelected(false));
                    } else if (c.getSelected()) {//清空自己
                        c.setSelected(false);
                    } else {
                        flag = false;
                    }
                    list = this.list.stream().filter(o -> o.getSelected()).collect(Collectors.toList());
                    amount = sumCoupon(list, goodsList, true);
                }
                refresh();
            }
        };
        contentPanel.addTab(tabTitle0, recordDataPanel);
        // Used and expired coupons are marked disabled, so their rows show grey and cannot be
        // ticked; without a member both tabs are empty.
        contentPanel.addTab(tabTitle1, new RecordDataPanel<WechatCouponUserDto>(1) {
            @Override
            List<WechatCouponUserDto> getData(int page) {
                if (!Utils.greaterZero(memberId)) {
                    return new ArrayList<>();
                }
                Pages<WechatCouponUserDto> pages = MemberCouponSynchronized.findMemberCoupon(memberId, state, page, pageSize);
                pages.getResults().forEach(c -> c.setEnable(false));
                sortList(pages.getResults());
                return pages.getResults();
            }
        });
        contentPanel.addTab(tabTitle2, new RecordDataPanel<WechatCouponUserDto>(4) {
            @Override
            List<WechatCouponUserDto> getData(int page) {
                if (!Utils.greaterZero(memberId)) {
                    return new ArrayList<>();
                }
                Pages<WechatCouponUserDto> pages = MemberCouponSynchronized.findMemberCoupon(memberId, state, page, pageSize);
                pages.getResults().forEach(c -> c.setEnable(false));
                sortList(pages.getResults());
                return pages.getResults();
            }
        });
        // Templates the member may receive. The request is made with memberId even when it is not
        // above zero.
        couponDataPanel = new RecordDataPanel<WechatCouponDto>(-1) {
            @Override
            List<WechatCouponDto> getData(int page) {
                Pages<WechatCouponDto> pages = MemberCouponSynchronized.findCouponList(memberId, page, pageSize);
                sortList(pages.getResults());
                return pages.getResults();
            }

            @Override
            protected void sortList(List<WechatCouponDto> list) {
                list.sort((a, b) -> {
                    if (a.isMemberCanHave()) {
                        return 1;
                    }
                    if (b.isMemberCanHave()) {
                        return -1;
                    }
                    return -1;
                });
            }
        };
        contentPanel.addTab(tabTitle3, couponDataPanel);
        return contentPanel;
    }

    /**
     * changeCoupon can return early after unticking, so refresh runs here too, bringing the
     * checkbox and labels in line.
     */
    private void refresh(WechatCouponUserDto coupon) {
        recordDataPanel.changeCoupon(coupon);
        recordDataPanel.refresh();
    }

    /**
     * Asks the server to issue the template to memberId. On success the row reads as received.
     * Returned coupons already listed are reused by id; new ones go to the top, and into
     * noMemberCouponMap when there is no member. checkCoupon clears every tick, so earlier ticks
     * are saved and restored for coupons still enabled. Each enabled received coupon is then
     * ticked through changeCoupon so the stacking rules apply, and the rows are rebuilt.
     */
    private void receiveCoupon(CouponPanel couponPanel, WechatCouponDto coupon) {
        ServiceResult<List<WechatCouponUserDto>> result = MemberCouponSynchronized.receiveCoupon(memberId, coupon.getId(), 0L);
        if (result.isSuccess()) {
            couponPanel.lblOpt.setText(textReceive2);
            coupon.setMemberCanHave(true);
            Map<String, WechatCouponUserDto> map = new HashMap<>();
            recordDataPanel.list.forEach(c -> {
                map.put(c.getId() + "", c);
            });
            List<WechatCouponUserDto> selected = new ArrayList<>();
            result.getResult().forEach(c -> {
                if (map.containsKey(c.getId() + "")) {
                    selected.add(map.get(c.getId() + ""));
                    return;
                }
                selected.add(c);
                if (!Utils.greaterZero(memberId)) {
                    noMemberCouponMap.put(c.getWechatCardId(), c);
                }
                recordDataPanel.list.add(0, c);
            });
            Set<String> keptIds = recordDataPanel.list.stream().filter(c -> Utils.initValue(c.getSelected())).map(c -> c.getId() + "").collect(Collectors.toSet());
            checkCoupon(recordDataPanel.list, orderAmount, goodsList, discountAmount);
            recordDataPanel.list.forEach(c -> c.setSelected(c.getEnable() && keptIds.contains(c.getId() + "")));
            selected.forEach(c -> {
                if (c.getEnable()) {
                    c.setSelected(true);
                    recordDataPanel.changeCoupon(c);
                }
            });
            recordDataPanel.updateList();
            recordDataPanel.refresh();
        } else {
            showMessage(result.getMsg());
        }
    }

    /**
     * A scrolling list of rows backed by list. state is sent to the server and marks the unused
     * tab (0), which gets a page size of 999 so its whole set arrives in one page. Subclasses
     * supply getData and may override the selection, sort, change and total hooks.
     */
    abstract class RecordDataPanel<T> extends JPanel implements ILoad {
        int pageSize = 20;
        int page = 1;
        Boolean isLoading = false;
        protected List<T> list = new ArrayList<>();
        protected JPanel body;
        private JScrollPane scrollPane;
        protected int state;

        protected RecordDataPanel(int state) {
            setLayout(new BorderLayout());
            setPreferredSize(new Dimension(width, height - 50));
            this.state = state;
            if (this.state == 0) {
                pageSize = 999;
            }
            initComponents();
        }

        protected void initSelected() {
        }

        protected void sortList(List<T> list) {
        }

        abstract List<T> getData(int page);

        /**
         * Fetches another page only when every page so far came back full. With a size of 20, 20
         * rows after page 1 fetch page 2, while 15 rows stop. load sets page to 0, and 0 < 0 is
         * false, so the first fetch after load always happens. initSelected runs before the rows
         * are built because each row reads its tick when created.
         */
        private void nextPage() {
            if (list.size() < page * pageSize) {
                return;
            }
            page++;
            List result = getData(page);
            list.addAll(result);
            initSelected();
            int count = body.getComponentCount();
            for (int i = 0; i < result.size(); i++) {
                body.add(new CouponPanel(i + count, result.get(i)));
            }
        }

        /**
         * Rebuilds every row from list; used after list was reordered or grew outside nextPage.
         */
        protected void updateList() {
            this.body.removeAll();
            for (int i = 0; i < this.list.size(); i++) {
                this.body.add(new CouponPanel(i, this.list.get(i)));
            }
        }

        protected void changeCoupon(T c) {
        }

        protected void sumDiscount(T c) {
        }

        private void prePage() {
        }

        private void initComponents() {
            body = new JPanel();
            body.setLayout(new VFlowLayout(0, 0, 0, true, false));
            body.setBackground(null);
            scrollPane = new JScrollPane();
            scrollPane.setViewportView(body);
            scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
            scrollPane.getVerticalScrollBar().setUI(new CustomScrollBarUI());
            scrollPane.getVerticalScrollBar().setUnitIncrement(20);
            scrollPane.setBackground(null);
            // The next page loads when the bottom edge of the view meets the bottom of the
            // viewport. A view 2000 high in a viewport 500 high, scrolled to 1500, gives 2000 ==
            // 1500 + 500.
            scrollPane.getViewport().addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    try {
                        JViewport viewport = (JViewport) e.getSource();
                        if (viewport.getViewPosition().y == 0) {
                            prePage();
                            return;
                        }
                        if (viewport.getView().getHeight() == viewport.getViewPosition().y + viewport.getExtentSize().height) {
                            nextPage();
                        }
                    } finally {
                        isLoading = Boolean.FALSE;
                    }
                }
            });
            add(scrollPane, BorderLayout.CENTER);
            // load runs inside this constructor, so the overridden getData and refresh execute
            // before the anonymous subclass finishes construction. They read only dialog fields,
            // which are set by then.
            load();
        }

        protected void refresh() {
        }

        @Override
        public void load() {
            // Starts over from page 1: clears the data and rows, fetches, then refreshes.
            // addMember calls this after the member changes.
            page = 0;
            list.clear();
            body.removeAll();
            nextPage();
            refresh();
        }
    }

    /**
     * One row: either a receivable template, or a member coupon together with its template.
     */
    private class CouponPanel extends JPanel implements ILoad {

        protected WechatCouponDto coupon;
        protected WechatCouponUserDto couponUser;
        protected int index;

        protected JLabel lblDiscount;
        protected JLabel lblDiscountCondition;
        protected JLabel lblCouponName;
        protected JLabel lblCouponTime;
        protected JLabel lblExplain;
        protected JLabel lblOpt;

        private boolean isLoad;
        private JPanel bottomPanel;

        private void bindListener() {
            this.addMouseListener(mouseListener);
        }

        /**
         * coupon comes from the member coupon when there is one. load then sets the action text
         * and tick from the coupon data.
         */
        protected CouponPanel(int index, Object data) {
            if (data != null) {
                if (data instanceof WechatCouponDto) {
                    this.coupon = (WechatCouponDto) data;
                }
                if (data instanceof WechatCouponUserDto) {
                    this.couponUser = (WechatCouponUserDto) data;
                    this.coupon = this.couponUser.getWechatCoupon();
                }
            }
            this.index = index;
            initComponent();
            bindListener();
            load();
        }

        protected CouponPanel(int index, WechatCouponDto coupon) {
            this.couponUser = null;
            this.coupon = coupon;
            this.index = index;
            initComponent();
            bindListener();
        }

        private JCheckBox checkBox;

        /**
         * A gift coupon that is ticked and only partly used shows the balance that would remain; a
         * balance of 50 with 30 applied reads as a balance of 20. Otherwise a gift coupon shows
         * nothing. Other coupons show their minimum spend when not ticked and nothing once ticked.
         */
        public String getDiscountConditionText() {
            if (coupon.isGiftCoupon()) {
                if (couponUser != null) {
                    if (Utils.initValue(couponUser.getSelected()) && couponUser.getTempDiscountAmount() != null
                            && couponUser.getTempDiscountAmount().compareTo(couponUser.getBalanceAmount()) < 0) {
                        return I18n.t("余额：") + formatNum(couponUser.getBalanceAmount().subtract(couponUser.getTempDiscountAmount()));
                    }
                }
                return "";
            }
            if (couponUser != null) {
                if (Utils.initValue(couponUser.getSelected())) {
                    return "";
                }
            }
            return I18n.t("满") + formatNum(coupon.getPreferentialCondition()) + I18n.t("可用");
        }

        /**
         * Whole values print without decimals and others through float: 50.00 gives 50, 12.5 gives
         * 12.5, and null gives 0.
         */
        private String formatNum(BigDecimal value) {
            if (value == null) {
                return "0";
            }
            String valueText = "";
            BigDecimal v2 = new BigDecimal(value.intValue());
            if (v2.compareTo(value) == 0) {
                valueText = v2 + "";
            } else {
                valueText = value.floatValue() + "";
            }
            return valueText;
        }

        /**
         * A partly used gift coupon shows the applied amount in orange beside the struck-through
         * balance, such as 30.00 against 50.00. A used or expired gift coupon shows its total, and
         * other gift coupons their balance. Ticked non-gift coupons show the template's text for
         * the amount applied; unticked ones use zero.
         */
        public String getDiscountText() {
            if (coupon.isGiftCoupon() && couponUser != null) {
                if (Utils.initValue(couponUser.getSelected()) && couponUser.getTempDiscountAmount() != null
                        && couponUser.getTempDiscountAmount().compareTo(couponUser.getBalanceAmount()) < 0) {
                    return String.format("<html><span style=\"color:rgb(245, 113, 29)\" >￥%.2f</span> <small style=\"text-decoration:line-through;color:rgb(171, 184, 192);\">￥%.2f</small></html>", couponUser.getTempDiscountAmount().doubleValue(), couponUser.getBalanceAmount());
                }
                if (Utils.greaterZero(couponUser.getState())) {
                    return "￥" + formatNum(couponUser.getTotalAmount());
                }
                return "￥" + formatNum(couponUser.getBalanceAmount());
            }
            if (couponUser != null) {
                if (Utils.initValue(couponUser.getSelected())) {
                    return coupon.getDiscountText(Utils.initValue(couponUser.getTempDiscountAmount()));
                }
            }
            return coupon.getDiscountText(BigDecimal.ZERO);
        }

        private JLabel initLblDiscount() {
            JLabel label = new JLabel();
            label.setText(getDiscountText());
            label.setFont(new Font(FontConfig.resolveFamily("Microsoft YaHei"), Font.BOLD, 22));
            label.setForeground(colorRed);
            return label;
        }

        private JLabel initLblDiscountCondition() {
            JLabel label = new JLabel();
            label.setText(getDiscountConditionText());
            label.setFont(new Font(FontConfig.resolveFamily("Microsoft YaHei"), Font.PLAIN, 12));
            label.setForeground(colorRed);
            return label;
        }

        private JLabel initLblCouponName() {
            JLabel label = new JLabel();
            label.setText(coupon.getCouponTypeName() + "：" + coupon.getCouponName());
            label.setFont(new Font(FontConfig.resolveFamily("Microsoft YaHei"), Font.PLAIN, 12));
            return label;
        }

        private JLabel initLblCouponTime() {
            JLabel label = new JLabel();
            label.setText(DateUtils.dateToDateStr(coupon.getBeginTime(), "yyyy-MM-dd") + I18n.t("至") + DateUtils.dateToDateStr(coupon.getEndTime(), "yyyy-MM-dd"));
            label.setFont(new Font(FontConfig.resolveFamily("Microsoft YaHei"), Font.PLAIN, 12));
            return label;
        }

        private JLabel initLblExplain() {
            JLabel label = new JLabel();
            label.setText("<html>" + coupon.getCouponExplain() + "</html>");
            label.setFont(new Font(FontConfig.resolveFamily("Microsoft YaHei"), Font.PLAIN, 12));
            label.setHorizontalAlignment(SwingConstants.LEFT);
            label.setVerticalAlignment(SwingConstants.TOP);
            return label;
        }

        /**
         * Member coupons start with the choose text, which load replaces. Templates read receive,
         * or received once the member holds one.
         */
        private JLabel initLblOpt() {
            JLabel label = new JLabel();
            String text = MemberCouponDialog.textChose;
            if (this.couponUser == null) {
                text = MemberCouponDialog.textReceive;
                if (this.coupon.isMemberCanHave()) {
                    text = MemberCouponDialog.textReceive2;
                }
            }
            label.setText(text);
            label.setForeground(colorBlue);
            label.setFont(FontConfig.baseFont_14);
            return label;
        }

        private JCheckBox initCheckBox() {
            return new JCheckBox();
        }

        /**
         * A missing template is replaced with an empty one so the label builders have data. For
         * member coupons, the box is enabled only if the coupon is, and shown only when its state
         * equals Utils.ZERO. The discount labels turn grey when the coupon is disabled. Templates
         * hide the box and turn grey once already held.
         */
        protected void initComponent() {
            if (coupon == null) {
                coupon = new WechatCouponDto();
            }
            lblDiscount = initLblDiscount();
            lblDiscountCondition = initLblDiscountCondition();
            lblCouponName = initLblCouponName();
            lblCouponTime = initLblCouponTime();
            lblExplain = initLblExplain();
            lblOpt = initLblOpt();
            checkBox = initCheckBox();
            if (couponUser != null) {
                couponUser.setEnable(Utils.initValue(couponUser.getEnable()));
                checkBox.setEnabled(Utils.initValue(couponUser.getEnable()));
                checkBox.setVisible(Utils.ZERO.equals(couponUser.getState()));
                checkBox.setSelected(Utils.initValue(couponUser.getSelected()));
                if (couponUser.getEnable()) {
                    lblDiscount.setForeground(colorRed);
                    lblDiscountCondition.setForeground(colorRed);
                } else {
                    lblDiscount.setForeground(colorGray);
                    lblDiscountCondition.setForeground(colorGray);
                }
                // Changes made while the row loads or the dialog refreshes are ignored, so
                // setSelected calls driven by data do not loop back. User changes are handled
                // later on the event thread: the tick is copied to the coupon, and the dialog's
                // refresh applies the rules and redraws, with isLoad muting the box meanwhile.
                checkBox.addChangeListener(new ChangeListener() {
                    @Override
                    public void stateChanged(ChangeEvent e) {
                        if (isLoad || isRefresh) {
                            return;
                        }
                        SwingUtilities.invokeLater(() -> {
                            try {
                                isLoad = true;
                                couponUser.setSelected(checkBox.isSelected());
                                refresh(couponUser);
                            } finally {
                                isLoad = false;
                            }
                        });
                    }
                });
            } else {
                checkBox.setVisible(false);
                if (coupon.isMemberCanHave()) {
                    lblDiscount.setForeground(colorGray);
                    lblDiscountCondition.setForeground(colorGray);
                } else {
                    lblDiscount.setForeground(colorRed);
                    lblDiscountCondition.setForeground(colorRed);
                }
            }
            bottomPanel = new JPanel();
            bottomPanel.setBackground(Color.WHITE);
            // Horizontally: the box, a stacked column of discount, name and dates, a stretching
            // gap and a fixed 40-pixel action label. The explanation below is indented 38 when the
            // box shows and 15 otherwise. A 2-pixel white bottom panel separates rows.
            GroupLayout layout = new GroupLayout(this);
            setLayout(layout);
            GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
            hGroup.addGroup(layout.createSequentialGroup().addGap(10).addComponent(checkBox).addGap(5)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                    .addComponent(lblDiscount).addGap(10).addComponent(lblDiscountCondition)
                            )
                            .addComponent(lblCouponName)
                            .addComponent(lblCouponTime)
                    ).addGap(5, 5, Short.MAX_VALUE).addComponent(lblOpt, 40, 40, 40).addGap(10))
                    .addGroup(layout.createSequentialGroup().addGap(this.couponUser != null && checkBox.isVisible() ? 38 : 15)
                            .addComponent(lblExplain, 370, 370, 370).addGap(10)
                    ).addComponent(bottomPanel);

            vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(checkBox)
                    .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                    .addComponent(lblDiscount).addComponent(lblDiscountCondition)
                            )
                            .addComponent(lblCouponName)
                            .addComponent(lblCouponTime))
                    .addComponent(lblOpt)
            ).addComponent(lblExplain).addComponent(bottomPanel, 2, 2, 2);
            layout.setHorizontalGroup(hGroup);
            layout.setVerticalGroup(vGroup);
        }

        private KeyAdapter textKey = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                JTextField txtSource = (JTextField) e.getSource();
                Boolean isSelect = Boolean.FALSE;
                if (e.getKeyCode() != 127) {
                    if (e.getKeyCode() == 38) {
                        isSelect = Boolean.TRUE;
                    } else if (e.getKeyCode() == 40) {
                        isSelect = Boolean.TRUE;
                    } else if (e.getKeyCode() == 37) {
                        isSelect = Boolean.TRUE;
                    } else if (e.getKeyCode() == 39) {
                        isSelect = Boolean.TRUE;
                    }
                }
            }
        };
        /**
         * Template rows: with no member and a host present, addMember(null) lets the host attach
         * one. If there is still no member nothing happens, and a template already held is not
         * received again. Member coupon rows ignore clicks while the box is disabled. A click on
         * the row flips the box, then the tick is copied and the dialog's refresh runs.
         */
        private MouseListener mouseListener = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                SwingUtilities.invokeLater(() -> {
                    if (couponUser == null && coupon != null) {
                        if (!Utils.greaterZero(memberId) && (checkoutDialog != null || settlementDialog != null)) {
                            addMember(null);
                        }
                        if (!Utils.greaterZero(memberId)) {
                            return;
                        }
                        if (!coupon.isMemberCanHave()) {
                            receiveCoupon((CouponPanel) e.getSource(), coupon);
                        }
                        return;
                    }
                    if (!checkBox.isEnabled()) {
                        return;
                    }
                    if (e.getSource() != checkBox) {
                        checkBox.setSelected(!checkBox.isSelected());
                    }
                    couponUser.setSelected(checkBox.isSelected());
                    refresh(couponUser);

                });

            }
        };

        @Override
        public void load() {
            try {
                isLoad = true;
                if (couponUser != null) {
                    lblOpt.setText("");
                    if (Utils.ZERO.equals(couponUser.getState())) {
                        lblOpt.setText(couponUser.getEnable() ? textChose : textDisable);
                    }
                    checkBox.setSelected(Utils.initValue(couponUser.getSelected()));
                }
            } finally {
                isLoad = false;
            }
        }
    }

    /**
     * 计算优惠金额
     *
     * @param couponList 优惠券
     * @param goodsList  商品
     * @param check      是否校验叠加金额和使用门槛
     * @return BigDecimal
     */
    public static BigDecimal sumCoupon(List<WechatCouponUserDto> couponList, List<CheckoutOrderItem> goodsList, boolean check) {
        if (Utils.isEmpty(couponList)) {
            return BigDecimal.ZERO;
        }
        // With check, only ticked coupons count; without it, the caller's list is used as given.
        if (check) {
            couponList = couponList.stream().filter(c -> Utils.initValue(c.getSelected())).collect(Collectors.toList());
            if (Utils.isEmpty(couponList)) {
                return BigDecimal.ZERO;
            }
        }
        //-----------------------------------商品换购----------------
        for (CheckoutOrderItem g : goodsList) {
            g.setCouponAmount(BigDecimal.ZERO);
            g.setExchangeQty(BigDecimal.ZERO);
            g.setFullPromotionAmount(Utils.initValue(g.getFullPromotionAmount()));
            g.setMaxCouponAmount(g.getAmount().subtract(g.getFullPromotionAmount()));
        }
        boolean exchangeFlag = false;
        BigDecimal fullPromotionAmount = BigDecimal.ZERO;
        // Each exchange coupon takes one unit from the first item with the same food id, a
        // positive amount and a unit not yet exchanged. The item's coupon amount becomes price
        // times exchanged units, or the full amount once all units are taken. The coupon's temp
        // discount is the increase.
        for (WechatCouponUserDto c : couponList) {
            if (c.getWechatCoupon().isExchange()) {
                for (CheckoutOrderItem orderItem : goodsList) {
                    if (!c.getWechatCoupon().getFoodId().equals(orderItem.getFoodId())) {
                        continue;
                    }
                    if (!Utils.greaterZero(orderItem.getAmount()) || orderItem.getQuantity().subtract(orderItem.getExchangeQty()).subtract(BigDecimal.ONE).compareTo(BigDecimal.ZERO) < 0) {
                        continue;
                    }
                    orderItem.setExchangeQty(orderItem.getExchangeQty().add(BigDecimal.ONE));
                    BigDecimal old = orderItem.getCouponAmount();
                    orderItem.setCouponAmount(orderItem.getPrice().multiply(orderItem.getExchangeQty()).setScale(2, BigDecimal.ROUND_HALF_UP));//换购数量
                    if (orderItem.getExchangeQty().compareTo(orderItem.getQuantity()) == 0) {//如果优惠金额=全部数量，则折扣=整个金额
                        orderItem.setCouponAmount(orderItem.getAmount());
                    }
                    if (orderItem.getCouponAmount().compareTo(orderItem.getAmount()) == 1) {//优惠金额超出商品金额，则取商品金额
                        orderItem.setCouponAmount(orderItem.getAmount());
                    }
                    c.setTempDiscountAmount(orderItem.getCouponAmount().subtract(old));
                    // If coupon plus full promotion now exceeds the item amount, the excess comes
                    // off that item's promotion and is collected for the other items. Take 2 units
                    // at 10 with 5 of promotion: the second exchange brings the coupon to 20, and
                    // 20 + 5 > 20, so 5 is collected and the promotion drops to 0.
                    if (orderItem.getCouponAmount().add(orderItem.getFullPromotionAmount()).compareTo(orderItem.getAmount()) == 1) {//查看是否超出了商品原价
                        BigDecimal diff = orderItem.getCouponAmount()
                                .add(orderItem.getFullPromotionAmount()).subtract(orderItem.getAmount());
                        orderItem.setFullPromotionAmount(orderItem.getFullPromotionAmount().subtract(diff));
                        fullPromotionAmount = fullPromotionAmount.add(diff);
                    }
                    exchangeFlag = true;
                    break;
                }
            }
        }
        // The collected promotion is spread over what each item still owes, at a rate rounded to 3
        // places, with the remainder going to the item owing most. With 5 collected and 50 owed
        // elsewhere, the rate is 0.100 and that item takes 5.00. goodsList is non-empty here,
        // since the flag is set only after an item matched.
        if (exchangeFlag && Utils.greaterZero(fullPromotionAmount)) {//重新分配整单金额，如果商品有换购的情况
            BigDecimal orderAmount = BigDecimal.ZERO;
            for (CheckoutOrderItem g : goodsList) {
                orderAmount = orderAmount.add(g.getAmount().subtract(g.getCouponAmount()).subtract(g.getFullPromotionAmount()));
            }
            BigDecimal rate = Utils.greaterZero(orderAmount) ? fullPromotionAmount.divide(orderAmount, 3, BigDecimal.ROUND_HALF_UP) : BigDecimal.ZERO;
            CheckoutOrderItem max = goodsList.get(0);
            for (CheckoutOrderItem g : goodsList) {
                BigDecimal diff = g.getAmount().subtract(g.getCouponAmount()).subtract(g.getFullPromotionAmount()).multiply(rate).setScale(2, BigDecimal.ROUND_HALF_UP);
                if (g != max) {
                    BigDecimal gAmont = g.getAmount().subtract(g.getFullPromotionAmount()).subtract(g.getCouponAmount());
                    BigDecimal maxAmount = max.getAmount().subtract(max.getFullPromotionAmount()).subtract(max.getCouponAmount());
                    if (gAmont.compareTo(maxAmount) > 0) {
                        max = g;
                    }
                }
                if (fullPromotionAmount.compareTo(diff) >= 0) {
                    g.setFullPromotionAmount(diff.add(g.getFullPromotionAmount()));
                    fullPromotionAmount = fullPromotionAmount.subtract(diff);
                } else {
                    g.setFullPromotionAmount(fullPromotionAmount.add(g.getFullPromotionAmount()));
                    fullPromotionAmount = BigDecimal.ZERO;
                }
                g.setMaxCouponAmount(g.getAmount().subtract(g.getFullPromotionAmount()));
            }
            if (Utils.greaterZero(fullPromotionAmount)) {//剩余的金额，分给最大的商品
                max.setFullPromotionAmount(max.getFullPromotionAmount().add(fullPromotionAmount));
                BigDecimal amount = max.getCouponAmount().add(max.getFullPromotionAmount());
                // If the extra promotion pushes the largest item past its amount, its coupon
                // amount shrinks to fit.
                if (amount.compareTo(max.getAmount()) == 1) {
                    max.setCouponAmount(max.getCouponAmount().subtract(amount.subtract(max.getAmount())));
                }
                max.setMaxCouponAmount(max.getAmount().subtract(max.getFullPromotionAmount()));
            }
        }
        //-----------------------------------商品换购 end ----------------
        BigDecimal orderAmount = BigDecimal.ZERO;//本单金额
        // What is left for the remaining coupons after promotions and exchanges.
        for (CheckoutOrderItem g : goodsList) {
            orderAmount = orderAmount.add(g.getMaxCouponAmount()).subtract(g.getCouponAmount());
        }

        //检测叠加金额是否满足
        if (check) {
            // Thresholds are summed per template over ticked copies, skipping coupons without a
            // threshold and exchange coupons. Each sum is compared with the goods the template
            // applies to, computed once per template: the room of all items for types 1 and 4,
            // listed big categories for 2 and 5, and the matching food for 3 and 6. Two copies
            // needing 50 each on 80 of goods fail, and the whole result becomes zero.
            Map<String, BigDecimal> preferentialMap = new HashMap<>();
            Map<String, BigDecimal> goodsAmountMap = new HashMap<>();
            List<WechatCouponUserDto> finalCouponList = couponList;
            finalCouponList.forEach(c -> {
                if (!Utils.greaterZero(c.getWechatCoupon().getPreferentialCondition())) {//优惠卷没有使用条件的，跳过
                    return;
                }
                if (c.getWechatCoupon().isExchange()) {
                    return;
                }
                String key = "coupon_" + c.getWechatCoupon().getId();
                BigDecimal preferentialCondition = Utils.initValue(preferentialMap.get(key));
                preferentialCondition = preferentialCondition.add(Utils.initValue(c.getWechatCoupon().getPreferentialCondition()));
                preferentialMap.put(key, preferentialCondition);
                if (goodsAmountMap.containsKey(key)) {
                    return;
                }
                int couponType = Utils.initValue(c.getWechatCoupon().getCouponType());
                switch (couponType) {
                    case 1://全场代金券
                    case 4://全场折扣券
                        goodsList.forEach(g -> {
                            BigDecimal amount = Utils.initValue(goodsAmountMap.get(key));
                            amount = amount.add(g.getMaxCouponAmount());
                            goodsAmountMap.put(key, amount);
                        });
                        break;
                    case 2://分类代金券
                    case 5://分类折扣券
                        goodsList.forEach(g -> {
                            String[] categoryIds = c.getWechatCoupon().getCategoryIds().split(",");
                            Set<String> set = new HashSet<>();
                            set.addAll(Arrays.asList(categoryIds));
                            if (set.contains(Utils.initValue(g.getBigCategoryId()) + "")) {
                                BigDecimal amount = Utils.initValue(goodsAmountMap.get(key));
                                amount = amount.add(g.getAmount());
                                goodsAmountMap.put(key, amount);
                            }
                        });
                        break;
                    case 3://单品代金券
                    case 6://单品折扣券
                        goodsList.forEach(g -> {
                            if (g.getFoodId().equals(c.getWechatCoupon().getProductId())) {
                                BigDecimal amount = Utils.initValue(goodsAmountMap.get(key));
                                amount = amount.add(Utils.initValue(g.getAmount()));
                                goodsAmountMap.put(key, amount);
                            }
                        });
                        break;
                }
            });
            boolean match = true;
            for (Map.Entry<String, BigDecimal> entry : preferentialMap.entrySet()) {
                BigDecimal goodsAmount = Utils.initValue(goodsAmountMap.get(entry.getKey()));
                BigDecimal value = Utils.initValue(entry.getValue());
                if (goodsAmount.compareTo(value) >= 0) {
                    continue;
                }
                match = false;
            }
            if (!match) {
                return BigDecimal.ZERO;
            }
        }
        //检测叠加金额是否满足-----end-----
        if (check) {
            BigDecimal amount = BigDecimal.ZERO;
            for (WechatCouponUserDto c : couponList) {//商品换购的优惠券，不参与计算
                if (c.getWechatCoupon().isExchange()) {
                    continue;
                }
                if (!Utils.greaterZero(c.getWechatCoupon().getPreferentialCondition())) {//优惠卷没有使用条件的，跳过
                    continue;
                }
                amount = amount.add(c.getWechatCoupon().getPreferentialCondition());
            }
            if (amount.compareTo(orderAmount) == 1) {
                return BigDecimal.ZERO;
            }
        }
        //按券分配优惠到商品上
        //优先计算单品券
        for (WechatCouponUserDto c : couponList) {
            int couponType = Utils.initValue(c.getWechatCoupon().getCouponType());
            if (couponType != 3 && couponType != 6) {
                continue;
            }
            BigDecimal discountAmount = c.getDiscountAmount();
            BigDecimal totalAmount = Utils.bigSum(goodsList, g -> Utils.initValue(g.getFoodId()) == Utils.initValue(c.getWechatCoupon().getProductId()) ? g.getMaxCouponAmount().subtract(g.getCouponAmount()) : BigDecimal.ZERO);
            if (discountAmount.compareTo(totalAmount) == 1) {
                discountAmount = totalAmount;
            }
            c.setTempDiscountAmount(discountAmount);
            if (Utils.greaterZero(totalAmount)) {
                BigDecimal rate = discountAmount.divide(totalAmount, 4, BigDecimal.ROUND_HALF_UP);
                for (CheckoutOrderItem g : goodsList) {
                    Integer commodityId = g.getFoodId();
                    if (Utils.greaterZero(commodityId) && commodityId.equals(c.getWechatCoupon().getProductId())) {
                        discountAmount = assignAvgGoodsCoupon(discountAmount, g, rate);
                    }
                }
            }
            for (CheckoutOrderItem g : goodsList) {
                Integer commodityId = g.getFoodId();
                if (Utils.greaterZero(commodityId) && commodityId.equals(c.getWechatCoupon().getProductId())) {
                    discountAmount = assignGoodsCoupon(discountAmount, g, c);
                }
            }
        }
        //然后计算分类券
        for (WechatCouponUserDto c : couponList) {
            int couponType = Utils.initValue(c.getWechatCoupon().getCouponType());
            if (couponType != 2 && couponType != 5) {
                continue;
            }
            String[] categoryIds = c.getWechatCoupon().getCategoryIds().split(",");
            Set<String> set = new HashSet<>();
            set.addAll(Arrays.asList(categoryIds));
            BigDecimal discountAmount = Utils.initValue(c.getDiscountAmount());
            BigDecimal totalAmount = Utils.bigSum(goodsList, g -> set.contains(g.getBigCategoryId() + "") ? g.getMaxCouponAmount().subtract(g.getCouponAmount()) : BigDecimal.ZERO);
            if (discountAmount.compareTo(totalAmount) == 1) {
                discountAmount = totalAmount;
            }
            c.setTempDiscountAmount(discountAmount);
            if (Utils.greaterZero(totalAmount)) {
                // Category coupons round the rate to 3 places; the others use 4.
                BigDecimal rate = discountAmount.divide(totalAmount, 3, BigDecimal.ROUND_HALF_UP);
                for (CheckoutOrderItem g : goodsList) {
                    Integer bigCategoryId = Utils.initValue(g.getBigCategoryId());
                    if (Utils.greaterZero(bigCategoryId) && set.contains(bigCategoryId + "")) {
                        discountAmount = assignAvgGoodsCoupon(discountAmount, g, rate);
                    }
                }
            }
            for (CheckoutOrderItem g : goodsList) {
                Integer bigCategoryId = Utils.initValue(g.getBigCategoryId());
                if (Utils.greaterZero(bigCategoryId) && set.contains(bigCategoryId + "")) {
                    discountAmount = assignGoodsCoupon(discountAmount, g, c);
                }
            }
        }
        for (WechatCouponUserDto c : couponList) {
            int couponType = Utils.initValue(c.getWechatCoupon().getCouponType());
            if (couponType != 1 && couponType != 4) {//全场优惠,全场优惠券 也按照平均分配
                continue;
            }
            BigDecimal discountAmount = Utils.initValue(c.getDiscountAmount());
            BigDecimal totalAmount = Utils.bigSum(goodsList, g -> g.getMaxCouponAmount().subtract(g.getCouponAmount()));
            if (discountAmount.compareTo(totalAmount) == 1) {
                discountAmount = totalAmount;
            }
            c.setTempDiscountAmount(discountAmount);
            if (Utils.greaterZero(totalAmount)) {
                BigDecimal rate = discountAmount.divide(totalAmount, 4, BigDecimal.ROUND_HALF_UP);
                for (CheckoutOrderItem g : goodsList) {
                    discountAmount = assignAvgGoodsCoupon(discountAmount, g, rate);
                }
            }
            for (CheckoutOrderItem g : goodsList) {
                discountAmount = assignGoodsCoupon(discountAmount, g, c);
            }
        }
        for (WechatCouponUserDto c : couponList) {
            int couponType = Utils.initValue(c.getWechatCoupon().getCouponType());
            // A type 8 coupon that places nothing is unticked.
            if (couponType == 8) {
                BigDecimal discountAmount = Utils.initValue(c.getDiscountAmount());
                BigDecimal totalAmount = Utils.bigSum(goodsList, g -> g.getMaxCouponAmount().subtract(g.getCouponAmount()));
                if (discountAmount.compareTo(totalAmount) == 1) {
                    discountAmount = totalAmount;
                }
                c.setTempDiscountAmount(discountAmount);
                if (Utils.greaterZero(totalAmount)) {
                    BigDecimal rate = c.getDiscountAmount().divide(totalAmount, 4, BigDecimal.ROUND_HALF_UP);
                    for (CheckoutOrderItem g : goodsList) {
                        discountAmount = assignAvgGoodsCoupon(discountAmount, g, rate);
                    }
                }
                for (CheckoutOrderItem g : goodsList) {
                    discountAmount = assignGoodsCoupon(discountAmount, g, c);
                }
                if (!Utils.greaterZero(c.getTempDiscountAmount())) {
                    c.setSelected(false);
                }
            }
        }
        //按券分配优惠到商品上------end-----

        return Utils.bigSum(goodsList, g -> g.getCouponAmount()).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Gives an item its share, room times rate rounded to cents, or all that remains if the share
     * is larger, and returns what is left. Room 30 at 0.2 gives 6.00.
     */
    public static BigDecimal assignAvgGoodsCoupon(BigDecimal discountAmount, CheckoutOrderItem g, BigDecimal rate) {
        if (!Utils.greaterZero(discountAmount)) {
            return discountAmount;
        }
        BigDecimal temp = g.getMaxCouponAmount().subtract(g.getCouponAmount());
        if (!Utils.greaterZero(temp)) {
            return discountAmount;
        }
        BigDecimal rateAmount = temp.multiply(rate).setScale(2, BigDecimal.ROUND_HALF_UP);
        if (rateAmount.compareTo(discountAmount) >= 0) {
            g.setCouponAmount(Utils.initValue(g.getCouponAmount()).add(discountAmount));
            discountAmount = BigDecimal.ZERO;
        } else {
            g.setCouponAmount(Utils.initValue(g.getCouponAmount()).add(rateAmount));
            discountAmount = discountAmount.subtract(rateAmount);
        }
        return discountAmount;
    }

    /**
     * Greedy fill: the item takes as much of the remainder as its room allows. A remainder of 3 on
     * room 24 places 3 and returns 0; a remainder of 30 on room 24 places 24 and returns 6.
     */
    public static BigDecimal assignGoodsCoupon(BigDecimal discountAmount, CheckoutOrderItem g, WechatCouponUserDto c) {
        if (!Utils.greaterZero(discountAmount)) {
            return discountAmount;
        }
        BigDecimal temp = g.getMaxCouponAmount().subtract(g.getCouponAmount());
        if (!Utils.greaterZero(temp)) {
            return discountAmount;
        }
        if (temp.compareTo(discountAmount) >= 0) {
            g.setCouponAmount(Utils.initValue(g.getCouponAmount()).add(discountAmount));
            discountAmount = BigDecimal.ZERO;
        } else {
            g.setCouponAmount(Utils.initValue(g.getCouponAmount()).add(temp));
            discountAmount = discountAmount.subtract(temp);
        }
        return discountAmount;
    }

    /**
     * Works out which coupons can be used on this order and what each is worth. It writes enable,
     * discount and cleared ticks back onto the coupons and full-promotion shares onto the items,
     * and returns the same list sorted.
     */
    public static List<WechatCouponUserDto> checkCoupon(List<WechatCouponUserDto> memberCouponList, BigDecimal orderAmount, List<CheckoutOrderItem> goodsList, BigDecimal orderDiscountAmount) {
        if (Utils.isEmpty(memberCouponList)) {
            return memberCouponList;
        }
        memberCouponList.forEach(coupon -> {
            // Every coupon starts unticked, and a state above zero means it cannot be used. A null
            // or negative order amount stops here with only these flags set.
            coupon.setSelected(false);
            coupon.setEnable(!Utils.greaterZero(coupon.getState()));//state非0，不能使用
        });
        if (orderAmount == null) {
            return memberCouponList;
        }
        if (orderAmount.compareTo(BigDecimal.ZERO) < 0) {
            return memberCouponList;
        }
        goodsList.forEach(g -> g.setFullPromotionAmount(Utils.initValue(g.getFullPromotionAmount())));
        // An existing whole-order discount is spread over the items by amount, at the discount
        // over the original order. An order of 100 with 10 off gives 0.1000, so items of 60 and 40
        // take 6.00 and 4.00. From here on the order amount is after that discount, and nothing
        // more is checked when it reaches zero.
        if (Utils.greaterZero(orderDiscountAmount)) {//重新按照比例，分配优惠金额/按照商品来分配
            orderAmount = orderAmount.subtract(orderDiscountAmount);
            if (!Utils.greaterZero(orderAmount)) {
                return memberCouponList;
            }
            BigDecimal rate = orderDiscountAmount.divide(orderAmount.add(orderDiscountAmount), 4, BigDecimal.ROUND_HALF_UP);
            CheckoutOrderItem max = goodsList.get(0);
            for (CheckoutOrderItem g : goodsList) {
                g.setFullPromotionAmount(g.getAmount().multiply(rate).setScale(2, BigDecimal.ROUND_HALF_UP));
                if (g != max && g.getAmount().compareTo(max.getAmount()) > 0) {
                    max = g;
                }
                if (orderDiscountAmount.compareTo(g.getFullPromotionAmount()) >= 0) {
                    orderDiscountAmount = orderDiscountAmount.subtract(g.getFullPromotionAmount());
                } else {
                    g.setFullPromotionAmount(orderDiscountAmount);
                    orderDiscountAmount = BigDecimal.ZERO;
                }
            }
            // Rounding leftovers go to the largest item.
            if (Utils.greaterZero(orderDiscountAmount)) {//剩余的金额，分给最大的商品
                max.setFullPromotionAmount(max.getFullPromotionAmount().add(orderDiscountAmount));
            }
        }

        // The current date and time are read once for all coupons. Dates are yyyyMMdd numbers, so
        // numeric order is calendar order. moneyDay is the month number without a leading zero,
        // and time is HHmm, so 14:05 is 1405.
        Integer now = Integer.parseInt(DateUtils.nowDate("yyyyMMdd"));
        String today = DateUtils.nowDate("yyyy-MM-dd");
        String moneyDay = Integer.parseInt(DateUtils.nowDate("MM")) + "";
        String weekDay = DateUtils.getWeekDay() + "";
        int time = Integer.parseInt(DateUtils.nowDate("HHmm"));
        BigDecimal tempOrderAmount = orderAmount;
        // The discount is reset before the checks, and a failed check usually ends this coupon's
        // turn at once.
        memberCouponList.forEach(coupon -> {
            coupon.setSelected(false);
            coupon.setDiscountAmount(BigDecimal.ZERO);
            if (!coupon.getEnable()) {
                return;
            }
            //1----检测会员线下优惠券
            //门店判断
            Set<Integer> shopIdSet = coupon.getShopSet();
            if (Utils.isNotEmpty(shopIdSet) && !shopIdSet.contains(Session.getShopId())) {
                coupon.setEnable(false);
            }
            // Only coupons with isPhysical above zero can be used here.
            if (!Utils.greaterZero(coupon.getWechatCoupon().getIsPhysical())) {//非线下优惠券，跳过
                coupon.setEnable(false);
                return;
            }
            //门槛判断
            BigDecimal totalAmount = Utils.initValue(tempOrderAmount);
            if (Utils.initValue(coupon.getWechatCoupon().getPreferentialCondition()).compareTo(totalAmount) > 0) {
                coupon.setEnable(false);
                return;
            }
            //有效期判断
            int endDay = Integer.valueOf(DateUtils.dateToDateStr(coupon.getExpireTime(), "yyyyMMdd"));
            if (endDay < now) {
                coupon.setEnable(false);
                return;
            }

            int startDay = Integer.valueOf(DateUtils.dateToDateStr(coupon.getCreateTime(), "yyyyMMdd"));
            if (startDay > now) {
                coupon.setEnable(false);
                return;
            }
            //不可用日期判断
            if (Utils.isNotEmpty(coupon.getWechatCoupon().getUnUsableDate()) && coupon.getWechatCoupon().getUnUsableDate().indexOf(today) >= 0) {
                coupon.setEnable(false);
                return;
            }
            //可用周期
            if (Utils.greaterZero(coupon.getWechatCoupon().getUsableCycle()) && Utils.isNotEmpty(coupon.getWechatCoupon().getUsableDate())) {
                String[] usableDate = coupon.getWechatCoupon().getUsableDate().split(",");
                Set<String> set = new HashSet<>(Arrays.asList(usableDate));
                if (Utils.ONE.equals(coupon.getWechatCoupon().getUsableCycle())) {
                    coupon.setEnable(set.contains(weekDay));
                } else {
                    coupon.setEnable(set.contains(moneyDay));
                }
            }
            if (!coupon.getEnable()) {
                return;
            }

            //可用时段
            if (Utils.isNotEmpty(coupon.getWechatCoupon().getUsableTime())) {
                String[] usableTime = coupon.getWechatCoupon().getUsableTime().split(",");
                boolean flag = false;
                for (String rangeTime : usableTime) {
                    if (flag) {
                        break;
                    }
                    String[] t = rangeTime.split("-");
                    String[] startT = t[0].split(":");
                    String[] endT = t[1].split(":");
                    int start = Integer.parseInt(MemberCouponSynchronized.leftPad(startT[0], 2, "0") + MemberCouponSynchronized.leftPad(startT[1], 2, "0"));
                    int end = Integer.parseInt(MemberCouponSynchronized.leftPad(endT[0], 2, "0") + MemberCouponSynchronized.leftPad(endT[1], 2, "0"));
                    flag = time >= start && time <= end;
                }
                coupon.setEnable(flag);
            }

            if (!coupon.getEnable()) {
                return;
            }

            // Types 1 and 4 need a positive preferential. Types 2, 5, 3 and 6 need a matching item
            // and a minimum spend within the matched items' amount after promotion, which is kept
            // for the discount. Type 7 needs a matching item with a positive amount and is worth
            // the goods' retail price. Type 8 needs a positive balance, and other types are not
            // usable.
            boolean isMatch = false;
            Map<String, BigDecimal> amountMap = new HashMap<>();
            switch (Utils.initValue(coupon.getWechatCoupon().getCouponType())) {
                case 1://全场代金券
                case 4:
                    coupon.setEnable(true);
                    if (!Utils.greaterZero(coupon.getWechatCoupon().getPreferential())) {
                        coupon.setEnable(false);
                    }
                    break;
                case 2://分类代金券
                case 5://分类折扣券
                    totalAmount = BigDecimal.ZERO;
                    for (CheckoutOrderItem g : goodsList) {
                        String[] categoryIds = coupon.getWechatCoupon().getCategoryIds().split(",");
                        Set<String> set = new HashSet<>();
                        set.addAll(Arrays.asList(categoryIds));
                        if (set.contains(Utils.initValue(g.getBigCategoryId()) + "")) {
                            isMatch = true;
                            totalAmount = totalAmount.add(g.getAmount()).subtract(g.getFullPromotionAmount());
                        }
                    }
                    if (!isMatch) {
                        coupon.setEnable(false);
                        break;
                    }else {
                        if (!Utils.greaterZero(coupon.getWechatCoupon().getPreferential())) {
                           coupon.setEnable(false);
                            break;
                        }
                        if (Utils.initValue(coupon.getWechatCoupon().getPreferentialCondition()).compareTo(totalAmount) > 0) {//判断优惠券的门槛
                           coupon.setEnable(false);
                            break;
                        }
                        amountMap.put("c_" + coupon.getWechatCoupon().getCouponType() + "_" + coupon.getWechatCoupon().getCategoryIds(), totalAmount);
                        coupon.setEnable(true);
                    }
                    break;
                case 3://单品代金券
                case 6://单品折扣券
                    totalAmount = BigDecimal.ZERO;
                    isMatch = false;
                    for (CheckoutOrderItem g : goodsList) {
                        if (Utils.initValue(g.getFoodId()) == Utils.initValue(coupon.getWechatCoupon().getProductId())) {
                            isMatch = true;
                            totalAmount = totalAmount.add(g.getAmount()).subtract(g.getFullPromotionAmount());
                        }
                    }
                    amountMap.put("g_" + coupon.getWechatCoupon().getCouponType() + "_" + coupon.getWechatCoupon().getProductId(), totalAmount);
                    if (!isMatch) {
                        coupon.setEnable(false);
                    }else {
                        if (!Utils.greaterZero(coupon.getWechatCoupon().getPreferential())) {
                            coupon.setEnable(false);
                            break;
                        }
                        if (Utils.initValue(coupon.getWechatCoupon().getPreferentialCondition()).compareTo(totalAmount) > 0) {//判断优惠券的门槛
                            coupon.setEnable(false);
                            break;
                        }
                        coupon.setEnable(true);
                    }
                    break;
                case 7://赠送商品;
                    Optional<CheckoutOrderItem> optional = goodsList.stream().filter(g -> coupon.getWechatCoupon().getFoodId().equals(g.getFoodId()) && Utils.greaterZero(g.getAmount())).findFirst();
                    coupon.setDiscountAmount(coupon.getGoodsInfo().getRetailPrice());
                    if (optional.isPresent()) {
                        coupon.setEnable(true);
                    } else {
                        coupon.setEnable(false);
                    }
                    break;
                case 8://赠送余额;
                    coupon.setEnable(true);
                    coupon.setDiscountAmount(Utils.initValue(coupon.getBalanceAmount()));
                    if (!Utils.greaterZero(coupon.getBalanceAmount())) {
                        coupon.setEnable(false);
                    }
                    break;
                default:
                    coupon.setEnable(false);
                    break;
            }

            if (!coupon.getEnable()) {
                return;
            }

            // Worth: types 1 to 3 give their preferential. Type 4 gives the order times one minus
            // the preferential, so 200 at 0.85 gives 30.00. Types 5 and 6 do the same on their
            // matched amount. Type 7 keeps the retail price, and type 8 gives its balance.
            switch (Utils.initValue(coupon.getWechatCoupon().getCouponType())) {
                case 1://全场代金券
                case 2://分类代金券
                case 3:
                    coupon.setDiscountAmount(coupon.getWechatCoupon().getPreferential());
                    break;
                case 4://全场折扣券
                    coupon.setDiscountAmount(totalAmount.multiply(BigDecimal.ONE.subtract(coupon.getWechatCoupon().getPreferential())).setScale(2, BigDecimal.ROUND_HALF_UP));
                    break;
                case 5://分类折扣券
                    BigDecimal amount = Utils.initValue(amountMap.get("c_" + coupon.getWechatCoupon().getCouponType() + "_" + coupon.getWechatCoupon().getCategoryIds()));
                    coupon.setDiscountAmount(amount.multiply(BigDecimal.ONE.subtract(coupon.getWechatCoupon().getPreferential())).setScale(2, BigDecimal.ROUND_HALF_UP));
                    break;
                case 6://单品折扣券
                    amount = Utils.initValue(amountMap.get("g_" + coupon.getWechatCoupon().getCouponType() + "_" + coupon.getWechatCoupon().getProductId()));
                    coupon.setDiscountAmount(amount.multiply(BigDecimal.ONE.subtract(coupon.getWechatCoupon().getPreferential())).setScale(2, BigDecimal.ROUND_HALF_UP));
                    break;
                case 7:
                    break;
                case 8:
                    coupon.setEnable(true);
                    coupon.setDiscountAmount(coupon.getBalanceAmount());
                    break;
                default:
                    coupon.setDiscountAmount(BigDecimal.ZERO);
                    break;
            }


        });
        // Gift coupons come first by rising discount, then the others by falling discount.
        memberCouponList.sort((c1, c2) -> {
            if (c1.getWechatCoupon().isGiftCoupon() && c2.getWechatCoupon().isGiftCoupon()) {
                return c1.getDiscountAmount().compareTo(c2.getDiscountAmount());
            }
            if (c1.getWechatCoupon().isGiftCoupon()) {
                return -1;
            }
            if (c2.getWechatCoupon().isGiftCoupon()) {
                return 1;
            }
            return c2.getDiscountAmount().compareTo(c1.getDiscountAmount());
        });
        return memberCouponList;
    }
}
