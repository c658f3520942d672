/*
 * Shows a read-only card for a meal-assistance member and works out, in the background, how much
 * subsidy the current meal amount may receive before handing that result to the caller. The static
 * loadDialog methods either sum the eligible order items or take a ready amount. contentPanel lays
 * out the labels, fills the member fields and starts queryTreatment on ThreadPool. queryTreatment
 * resets a CatererElderMealQueryResponse and picks a rule set by the configured zone code: the
 * age-based calculateElderlyMealSubsidy, the local quota rules in calculateElderly, or a remote
 * query. It then posts the totals to the labels on the event thread. The confirm button returns
 * queryResponse to the callback only after that post has set the static queryResponseShow flag,
 * while cancel reports null.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.DoublePlayer.ShowFoodFrame;
import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.CatererElderMealQueryRequest;
import com.nortania.acumen.dto.CatererElderMealQueryResponse;
import com.nortania.acumen.dto.CatererHceDetail;
import com.nortania.acumen.dto.CatererMealConfigDto;
import com.nortania.acumen.dto.CatererReservationOrderDto;
import com.nortania.acumen.dto.CheckoutOrderItem;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.CatererAbcDiscountLevel;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JRadioButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import main.ThreadPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Caterer权益使用弹框
 */
public class MemberCatererShowDialog extends JBaseDialog2 {
    private final static Logger log = LoggerFactory.getLogger(MemberCatererShowDialog.class);

    /**
     * Member whose rules are applied. calculateNantongElderly writes discount type, global
     * discount and daily limit back into this same object, and calculateElderly reads those values
     * after the call, so the order of those two steps matters.
     */
    private CatererDto catererDto ;
    /**
     * Receives queryResponse on confirm or null on cancel. When it is null the dialog only
     * displays information, and confirm just closes it.
     */
    private ICallback<CatererElderMealQueryResponse> callback;
    private List<CatererHceDetail> catererHceDetails;
    /**
     * Meal amount that every subsidy rule compares against. The item-list loadDialog builds it
     * only from items that allow a discount, and calculateElderly does nothing unless it is above
     * zero.
     */
    private BigDecimal shouldAmount;
    /**
     * Rebuilt at the start of each queryTreatment run on the pool thread, possibly replaced
     * wholesale by the remote path, then read by the event-thread label update, the second-screen
     * update and the confirm handler.
     */
    private CatererElderMealQueryResponse queryResponse;
    /**
     * 是不是展示补贴信息
     */
    private static boolean queryResponseShow;
    /**
     * Caption used for the sqbt part of the red breakdown line. The Zhenjiang allocation replaces
     * it with the charitable-aid caption, and because the field is static, that caption stays for
     * every later dialog in the same process; no shown code sets it back.
     */
    private static String sqbtStr = I18n.t("社区补贴");
    /**
     * Caterer会员弹框
     */
    public MemberCatererShowDialog(CatererDto catererDto, BigDecimal shouldAmount, List<CatererHceDetail> catererHceDetails, ICallback<CatererElderMealQueryResponse> callback) {
        super(I18n.t("助餐用户信息"));
        this.catererDto = catererDto;
        this.shouldAmount = shouldAmount;
        this.catererHceDetails = catererHceDetails;
        this.callback = callback;
        // Clearing the static flag makes the confirm button wait for this dialog's own query
        // rather than for a true value left behind by an earlier dialog.
        queryResponse = null;
        queryResponseShow = false;
        initComponents();
    }
    /**
     * Owner-window variant. It leaves queryResponse and the static queryResponseShow as they were.
     * Within this class it is reached only through the owner-taking loadDialog, which passes a
     * null callback, so the confirm handler never consults the flag for dialogs built this way.
     */
    public MemberCatererShowDialog(CatererDto catererDto, BigDecimal shouldAmount, List<CatererHceDetail> catererHceDetails, ICallback<CatererElderMealQueryResponse> callback,Window owner) {
        super(I18n.t("助餐用户信息"),owner);
        this.catererDto = catererDto;
        this.shouldAmount = shouldAmount;
        this.catererHceDetails = catererHceDetails;
        this.callback = callback;
        initComponents();
    }
    /**
     * Builds the member card in a GroupLayout, fills it from catererDto, starts the subsidy
     * calculation off the event thread and wires the confirm and cancel buttons inherited from the
     * base dialog. Returns the panel for the base dialog to host.
     */
    @Override
    protected Component contentPanel() {
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        JPanel contentPanel = new JPanel();
        JLabel jLabel2 = new JLabel(I18n.t("用户名称:"));
        JLabel jLabel3 = new JLabel(I18n.t("用户卡号:"));
        JLabel jLabel6 = new JLabel(I18n.t("身份证号:"));
        JLabel jLabel1 = new JLabel(I18n.t("储值余额:"));
        JLabel jLabel4 = new JLabel(I18n.t("助餐补贴:"));
        JLabel jLabel5 = new JLabel(I18n.t("其中机构让利:"));
        JLabel jLabel7 = new JLabel(I18n.t("其中农行优惠:"));
        txtBlance = new JLabel();
        txtMemberName = new JLabel();
        txtCardNum = new JLabel();
        // The four radio buttons act as read-only indicators for gender and account status.
        // setMemberInfo disables all of them and then re-enables and selects only the matching one
        // of each pair.
        rdioMan = new JRadioButton();
        rdioWoman = new JRadioButton();
        rdioYes = new JRadioButton();
        rdioNo = new JRadioButton();
        txtIdCard = new JLabel();
        txtSubsidy = new JLabel();
        lblHeadImage = new JLabel();
        txtABCDiscount  = new JLabel();
        txtInstitution  = new JLabel();
        txtBtInfo  = new JLabel();

        // Every caption and value shares one font. txtBtInfo alone gets the base font in red,
        // because it carries the breakdown line filled later by queryTreatment.
        Font lblFont = FontConfig.baseFont_24;
        jLabel2.setFont(lblFont);
        jLabel1.setFont(lblFont);
        jLabel3.setFont(lblFont);
        jLabel4.setFont(lblFont);
        jLabel5.setFont(lblFont);
        jLabel6.setFont(lblFont);
        jLabel7.setFont(lblFont);
        txtBtInfo.setFont(FontConfig.baseFont);
        txtBtInfo.setForeground(Color.RED);
        txtSubsidy.setFont(lblFont);
        txtABCDiscount.setFont(lblFont);
        txtCardNum.setFont(lblFont);
        txtIdCard.setFont(lblFont);
        txtBlance.setFont(lblFont);
        txtMemberName.setFont(lblFont);
        txtInstitution.setFont(lblFont);

        contentPanel.setBackground(new Color(245, 245, 245));

        //---- buttonGroup1 ----
        buttonGroup1.add(rdioMan);
        // These default selections only hold until setMemberInfo runs. Each ButtonGroup keeps
        // exactly one button of its pair selected.
        rdioMan.setSelected(true);
        rdioMan.setText(I18n.t("男"));

        buttonGroup1.add(rdioWoman);
        rdioWoman.setText(I18n.t("女"));

        buttonGroup2.add(rdioYes);
        rdioYes.setSelected(true);
        rdioYes.setText(I18n.t("正常"));

        buttonGroup2.add(rdioNo);
        rdioNo.setText(I18n.t("停用"));

        rdioMan.setFont(lblFont);
        rdioWoman.setFont(lblFont);
        rdioYes.setFont(lblFont);
        rdioNo.setFont(lblFont);

        lblHeadImage.setHorizontalAlignment(SwingConstants.CENTER);
        // Horizontally there are four blocks: subsidy captions with their values and the status
        // pair; the full-width red breakdown line; the card number with the gender pair; and name,
        // balance and ID beside a 200-wide head image. Captions are about 150 wide and values 300.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup()
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addGroup(contentPanelLayout.createParallelGroup()
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING,false)
                                                        .addComponent(jLabel4 , GroupLayout.Alignment.LEADING,GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                                                        .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                )
                                                .addGap(4, 4, 4)
                                                .addGroup(contentPanelLayout.createParallelGroup()
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING,false)
                                                                        .addComponent(txtInstitution, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                                                                )
                                                                .addGap(18, 18, 18)
                                                        )
                                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING,false)
                                                                        .addComponent(txtSubsidy, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                                                                        .addComponent(txtABCDiscount, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                                                                )
                                                                .addGap(18, 18, 18)
                                                                .addComponent(rdioYes, GroupLayout.PREFERRED_SIZE,100  , GroupLayout.PREFERRED_SIZE)
                                                                .addGap(18, 18, 18)
                                                                .addComponent(rdioNo)
                                                        )
                                                )
                                        )
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                        .addComponent(txtBtInfo,  GroupLayout.PREFERRED_SIZE,670, GroupLayout.PREFERRED_SIZE)
                                                        .addGap(4, 4, 4)
                                                )
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(jLabel3 , GroupLayout.PREFERRED_SIZE,150  , GroupLayout.PREFERRED_SIZE)
                                                .addGap(4, 4, 4)
                                                .addComponent(txtCardNum, GroupLayout.PREFERRED_SIZE,300  , GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(rdioMan, GroupLayout.PREFERRED_SIZE,100  , GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(rdioWoman)
                                        )
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING,false)
                                                        .addComponent(jLabel1 , GroupLayout.DEFAULT_SIZE,150  , Short.MAX_VALUE)
                                                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE,150 , Short.MAX_VALUE)
                                                        .addComponent(jLabel6 , GroupLayout.DEFAULT_SIZE,150  , Short.MAX_VALUE)
                                                )
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(contentPanelLayout.createParallelGroup()
                                                        .addComponent(txtMemberName, GroupLayout.PREFERRED_SIZE,300 , GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(txtBlance, GroupLayout.PREFERRED_SIZE,300 , GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(txtIdCard, GroupLayout.PREFERRED_SIZE,300  , GroupLayout.PREFERRED_SIZE)
                                                )
                                                .addGap(18, 18, 18)
                                                .addComponent(lblHeadImage, GroupLayout.PREFERRED_SIZE,200  , GroupLayout.PREFERRED_SIZE)
                                        )
                                )
                                .addContainerGap(20, Short.MAX_VALUE)
                        )
        );
        // Vertically, name, card number and ID stack beside the 200-high head image. Below them
        // come the balance row with the gender buttons, the subsidy row with the status buttons,
        // the 40-high red breakdown line, the ABC discount row and the institution row, mostly 60
        // high with 18-pixel gaps.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup()
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap(25, Short.MAX_VALUE)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(txtMemberName, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                                )
                                                .addGap(18, 18, 18)
                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING,false)
                                                        .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(txtCardNum, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                                                .addGap(18, 18, 18)
                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING,false)
                                                        .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(txtIdCard, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                                        )
                                        .addComponent(lblHeadImage, GroupLayout.PREFERRED_SIZE,200  , GroupLayout.PREFERRED_SIZE)
                                )
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING,false)
                                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(txtBlance, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(rdioMan, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(rdioWoman, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                                )
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtSubsidy, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(rdioYes, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(rdioNo, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                )
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(txtBtInfo, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                )
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtABCDiscount, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                )

                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtInstitution, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                )
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        )
        );
        //开始赋值
        setMemberInfo();

        // The rule code queries order history and possibly a remote service, so it runs on the
        // pool instead of the event thread. queryTreatment returns to Swing through
        // SwingUtilities.invokeLater for every label change.
        ThreadPool.execute(this::queryTreatment);


        btnConfirm.addActionListener(e->{
            if(callback != null){
                // queryResponseShow turns true only inside the event-thread task at the end of
                // queryTreatment. Until the subsidy labels are filled, confirm shows a wait
                // message and the dialog stays open.
                if(!queryResponseShow){
                    MessageDialog.show(I18n.t("请稍等补贴信息展示"));
                    return;
                }
                // The dialog closes first and the callback then receives queryResponse, even when
                // every subsidy field is zero because a rule refused the subsidy.
                dispose();
                callback.confirm(queryResponse);
            }else {
                // With no callback there is nothing to report, so confirm simply closes; the
                // pending background query may still finish and update the labels.
                dispose();
            }
        });
        btnCancel.addActionListener(e->{
            // Cancel always closes. With a callback it reports null, which lets the caller tell a
            // cancelled dialog apart from a confirmed one with zero subsidy.
            dispose();
            if(callback != null){
                callback.confirm(null);
            }
        });
        return contentPanel;
    }

    /**
     * Only delegates to the base dialog. Both button handlers call it before, or instead of,
     * notifying the callback.
     */
    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Local and remote subsidy rules for zones other than the age-based one. For customized
     * members it counts today's subsidized orders against daily limits and optional meal windows,
     * then either applies the Zhenjiang split or the discount/daily-limit rule. Otherwise it asks
     * the server to compute the response. Every refusal returns early and leaves queryResponse
     * with the zeros set in queryTreatment.
     */
    private void calculateElderly( CatererMealConfigDto mealConfigDto){
        // A zero or negative amount skips every rule, so the caller keeps an all-zero response.
        if(shouldAmount.compareTo(BigDecimal.ZERO) == 1){
//                指定用户的
                Integer isCustomized=catererDto.getIsCustomized();

                // A customized member follows the local rules below; any other value of
                // isCustomized, including null, goes to the remote query in the else branch.
                if (Utils.ONE.equals(isCustomized) ){

                    // === 餐段时间校验 ===
                    LocalTime now = LocalTime.now();
                    // Meal windows here are inclusive at both ends and only used for the two zone
                    // codes checked next. For example, 14:00 counts as lunch, 14:01 to 15:59
                    // belongs to no window, and 16:00 to 20:00 is dinner.
                    LocalTime lunchStart = LocalTime.of(6, 0);
                    LocalTime lunchEnd = LocalTime.of(14, 0);
                    LocalTime dinnerStart = LocalTime.of(16, 0);
                    LocalTime dinnerEnd = LocalTime.of(20, 0);
                    String currentMealPeriod = null; // 当前用户下单时所处的餐段，初始为null（非有效餐段）
                    // 仅对 zoneCode=10003 或 10007 生效
                    if ("10003".equals(mealConfigDto.getZoneCode()) || "10007".equals(mealConfigDto.getZoneCode())) {
                        // The current clock time picks the period. A time in neither window leaves
                        // currentMealPeriod null and stops the calculation just below.
                        if (!now.isBefore(lunchStart) && !now.isAfter(lunchEnd)) {

                            currentMealPeriod = I18n.t("午餐"); // 标记为午餐时段
                        } else if (!now.isBefore(dinnerStart) && !now.isAfter(dinnerEnd)) {
                            currentMealPeriod = I18n.t("晚餐"); // 标记为晚餐时段
                        }

                        // 不在任何餐段内，直接提示并终止
                        if (currentMealPeriod == null) {
                            // Returning here keeps the all-zero response. Confirm still works once
                            // queryTreatment has posted those zeros.
                            MessageDialog.show(I18n.t("当前时间不在有效餐段内（早中午 6:00-14:00、晚上 16:00-20:00），无法享受助餐补贴"));
                            return;
                        }
                    }

                    // Filters today's orders by ID card, zone code and status "20" over the
                    // full-day window. The same map object is reused below with only its time
                    // window overwritten, so the yearly and monthly queries keep the ID card, zone
                    // and status filters.
                    JSONObject map=new JSONObject();
                    map.put("chcp0123", catererDto.getIdCard());
                    map.put("zoneCode", mealConfigDto.getZoneCode());
                    map.put("beginTime",DateUtils.nowDate("yyyy-MM-dd") + " 00:00:00");
                    map.put("endTime", DateUtils.nowDate("yyyy-MM-dd") + " 23:59:59");
                    map.put("status", "20");
                    List<CatererReservationOrderDto> catererReservationOrderDtos= MemberCatererSynchronized.findOrderList(map);


                    // 当天所有补贴使用的次数
                    int btTotalTimes = 0;
                    // 初始化 总补贴金额
                    BigDecimal btTotalAmount = BigDecimal.ZERO;
                    // 初始化 当天总消费金额
                    BigDecimal dayTotalAmount = BigDecimal.ZERO;

                    // Only grows for the two zone codes that use meal windows; for other zones it
                    // stays zero and the per-period check below never fires.
                    int currentPeriodTimes = 0; // 当前餐段内已使用的补贴次数
                    // Each order adds to the day's totals and each refund (isrefund 1) subtracts.
                    // abs() makes the sign stored in the order irrelevant. For example, a 15 meal
                    // with 3 subsidy followed by its refund nets to zero uses, zero subsidy and
                    // zero spend.
                    for (CatererReservationOrderDto orderDto:catererReservationOrderDtos) {
                        // 消费金额
                        BigDecimal orderAmount= orderDto.getChce1014().abs();
                        // 补贴总额
                        BigDecimal btAmount=orderDto.getChce1015().abs();
                        // Unboxed by the comparisons below, so every order is expected to carry a
                        // refund flag.
                        Integer isrefund = orderDto.getIsrefund();

                        // 补贴次数：如果大于最低额度则次数+1
                        if (btAmount.compareTo(BigDecimal.ZERO) == 1 ){
                            // A use is counted only when the order amount reaches the member's
                            // payAmountGreaterOrEqual. With a threshold of 10, an 8 order carrying
                            // 2 of subsidy adds to the amount totals but not to btTotalTimes.
                            if (orderAmount.compareTo(catererDto.getPayAmountGreaterOrEqual()) >= 0){
                                if (1==isrefund){
                                    btTotalTimes -= 1;
                                }else {
                                    btTotalTimes += 1;
                                }
                            }
                        }

                        // 补贴总额
                        if (1==isrefund){
                            // The subsidy amount is summed for every order, whether or not it met
                            // the count threshold above. This total feeds both the discountLimit
                            // check and the remaining daily quota.
                            btTotalAmount=btTotalAmount.subtract(btAmount);
                        }else {
                            btTotalAmount=btTotalAmount.add(btAmount);
                        }

                        if (1==isrefund){
                            // Net money spent today. It only triggers a warning after the
                            // Zhenjiang allocation and never changes the amounts.
                            dayTotalAmount=dayTotalAmount.subtract(orderAmount);
                        }else {
                            dayTotalAmount=dayTotalAmount.add(orderAmount);
                        }

                        // === 判断当前订单是否在当前餐段内 ===
                        // 从orderDto中获取订单时间字符串
                        String orderTimeStr = orderDto.getCreateTime();
                        // 仅对 zoneCode=10003 或 10007 生效
                        if (("10003".equals(mealConfigDto.getZoneCode()) || "10007".equals(mealConfigDto.getZoneCode())) && Utils.isNotEmpty(orderTimeStr) && orderTimeStr.length() >= 16) {
                            // Reads the hour from characters 11–12 and the minute from 14–15 of
                            // the order's create time. The length check of 16 guarantees those
                            // indexes exist. A non-numeric or out-of-range value throws and that
                            // order is skipped for period counting only.
                            try {
                                // 提取订单时间的时分（假设orderTimeStr格式为"yyyy-MM-dd HH:mm:ss"）
                                int hour = Integer.parseInt(orderTimeStr.substring(11, 13)); // 时（HH）
                                // A minute-level time is enough because the window bounds are
                                // whole minutes.
                                int minute = Integer.parseInt(orderTimeStr.substring(14, 16)); // 分（mm）
                                LocalTime orderTime = LocalTime.of(hour, minute);

                                // 判断订单属于哪个餐段
                                String orderPeriod = null;
                                // Classifies the order with the same inclusive windows as the
                                // current time, so an order at 14:00 and a sale at 14:00 land in
                                // the same period.
                                if (!orderTime.isBefore(lunchStart) && !orderTime.isAfter(lunchEnd)) {
                                    orderPeriod = I18n.t("午餐");
                                } else if (!orderTime.isBefore(dinnerStart) && !orderTime.isAfter(dinnerEnd)) {
                                    orderPeriod = I18n.t("晚餐");
                                }

                                // 若订单在当前餐段内，累计次数
                                if (currentMealPeriod.equals(orderPeriod)) {
                                    // currentMealPeriod cannot be null here, because the same zone
                                    // check already returned when it was null. An order outside
                                    // both windows gets a null period and never matches.
                                    if (1 == isrefund){
                                        currentPeriodTimes -= 1;
                                    }else {
                                        currentPeriodTimes += 1;
                                    }
                                }
                            } catch (Exception e) {
                                // 订单时间格式异常时跳过，避免影响整体逻辑
                            }
                        }


                    }


                    // 默认直接判断
                    boolean isCel = true;
                    // The count limit applies only when discountTimes is positive and is checked
                    // before the amount limit, so when both are reached only the count message
                    // appears. For example, discountTimes 2 with two net uses today stops here.
                    if (catererDto.getDiscountTimes().compareTo(Utils.ZERO) == 1
                            && btTotalTimes >= catererDto.getDiscountTimes().intValue()) {
                        MessageDialog.show(String.format(I18n.t("%s当天补贴已满%d次"), catererDto.getUserName(), btTotalTimes));
                        isCel = false;
                        return;
                    } else if (catererDto.getDiscountLimit().compareTo(BigDecimal.ZERO) == 1
                            && btTotalAmount.compareTo(catererDto.getDiscountLimit()) >= 0) {
                        // The amount limit applies only when discountLimit is positive. For
                        // example, a limit of 10 with 10 already subsidized today stops here even
                        // if the count limit is not reached.
                        MessageDialog.show(String.format(I18n.t("%s当天补贴已达%s元"), catererDto.getUserName(), btTotalAmount.stripTrailingZeros().toPlainString()));
                        isCel = false;
                        return;
                    }
                    // === 如果同一时段已享受过补贴，则终止计算 ===
                    if (("10003".equals(mealConfigDto.getZoneCode()) || "10007".equals(mealConfigDto.getZoneCode())) && currentPeriodTimes > 0) {
                        // For the windowed zones, a single net subsidized or unsubsidized order
                        // already in this period blocks a second subsidy in the same period.
                        MessageDialog.show(String.format(I18n.t("%s时段已享受过助餐补贴"), currentMealPeriod));
                        return;
                    }

                    if (isCel){
                        // discountType selects the scheme. In the Zhenjiang branch 2 means a free
                        // meal; in the other branch 0 means a percentage discount.
                        Integer discountType = catererDto.getDiscountType();
                        // Starts from the member's configured per-meal subsidy. In the Zhenjiang
                        // branch govBt is only the comparison total, while the response receives
                        // its parts govAmount and charitableAmount.
                        BigDecimal govBt = catererDto.getDiscountAmount();
                        BigDecimal abcBt = BigDecimal.ZERO;
                        // Config.isZhenjiang chooses the split into ABC (qtbt), government (qxbt)
                        // and charitable (sqbt) parts. Otherwise the single government amount is
                        // capped by the daily limit.
                        if(Config.isZhenjiang){
                            Integer yearCharitableTimes = catererDto.getYearCharitableTimes();
                            Integer yearGovTimes = catererDto.getYearGovTimes();
                            BigDecimal charitableAmount = catererDto.getCharitableAmount();
                            BigDecimal  govAmount = catererDto.getGovAmount();
                            // For a free meal the whole amount becomes the government part. With
                            // 18 due, govBt and govAmount become 18, abcBt stays 0 because the ABC
                            // lookup lives in the else branch, and the first allocation branch
                            // sets qxbt to 18.
                            if(Utils.TWO.equals(discountType)){
                                // 如果是免单直接将实付金额都当成政府补贴合计
                                govBt = shouldAmount;
                                charitableAmount = BigDecimal.ZERO;
                                govAmount =  govBt;
                            }else{

                                // Read before the signNo check because the ABC level matching
                                // below needs it.
                                Integer cardType = catererDto.getCardType();



                                String signNo = catererDto.getSignNo();

                                // A member without signNo gets neither government nor ABC subsidy;
                                // see the else branch that zeroes both.
                                if (Utils.isNotEmpty(signNo)){
                                    // 判断年补助次数配置是否有效（大于0且不超过366）
                                    boolean yearCharitable = yearCharitableTimes.compareTo(Utils.ZERO) == 1 && yearCharitableTimes <= 366;
                                    // A yearly cap counts only when it lies between 1 and 366. A
                                    // value of 0 or 367 switches that cap off, and the second
                                    // query runs only if at least one cap is active.
                                    boolean yearGov  =yearGovTimes.compareTo(Utils.ZERO) == 1 && yearGovTimes <= 366;
                                    if(yearCharitable || yearGov ){
                                        // 统计今年已使用的次数
                                        map.put("beginTime", DateUtils.getYearFirst("yyyy-MM-dd"));
                                        // Moves the reused map's window from the first day of the
                                        // year to today for the yearly count.
                                        map.put("endTime", DateUtils.nowDate("yyyy-MM-dd"));
                                        int curCharitableTimes = 0;
                                        int curGovTimes = 0;

                                        // The daily list is no longer needed, because its counts
                                        // and totals have already been accumulated.
                                        catererReservationOrderDtos= MemberCatererSynchronized.findOrderList(map);
                                        if (Utils.isNotEmpty(catererReservationOrderDtos)){
                                            for (CatererReservationOrderDto orderDto:catererReservationOrderDtos) {

                                                Integer isrefund = orderDto.getIsrefund();

                                                // 慈善补助金额
                                                BigDecimal chce1019 = orderDto.getChce1019();
                                                // 政府补助金额
                                                BigDecimal chce1017 = orderDto.getChce1017();

                                                // An order counts as one charitable use whenever
                                                // chce1019 is positive, and a refund takes it back;
                                                // the government count below works the same way on
                                                // chce1017.
                                                if(chce1019.compareTo(BigDecimal.ZERO) == 1){
                                                    if (1==isrefund){
                                                        curCharitableTimes -= 1;
                                                    }else {
                                                        curCharitableTimes += 1;
                                                    }
                                                }

                                                if(chce1017.compareTo(BigDecimal.ZERO) == 1){
                                                    if (1==isrefund){
                                                        curGovTimes -= 1;
                                                    }else {
                                                        curGovTimes += 1;
                                                    }
                                                }
                                            }

                                            // Reaching the charitable cap removes that part from
                                            // the comparison total and the response. For example,
                                            // govBt 8 made of government 5 and charitable 3, with
                                            // 12 of 12 uses, leaves govBt 5 and charitable 0.
                                            if (yearCharitable && curCharitableTimes >= yearCharitableTimes ){
                                                govBt = govBt.subtract(charitableAmount);
                                                MessageDialog.show(String.format(I18n.t("该用户今年慈善补助次数(%d)已达年补助次数(%d)"), curCharitableTimes, yearCharitableTimes));
                                                charitableAmount = BigDecimal.ZERO;
                                            }

                                            // Reaching the government cap removes govAmount the
                                            // same way. When both caps are hit, govBt drops by
                                            // both parts.
                                            if (yearGov && curGovTimes >= yearGovTimes ){
                                                govBt = govBt.subtract(govAmount);
                                                MessageDialog.show(String.format(I18n.t("该用户今年财政补贴次数(%d)已达年补贴次数(%d)"), curGovTimes, yearGovTimes));
                                                govAmount = BigDecimal.ZERO;
                                            }
                                        }
                                    }

                                    // 卡类型为-1时按3处理
                                    if(cardType != null && cardType == -1){
                                        // A card type of -1 is handled as 3, so it matches levels
                                        // whose card type is 1 in the search below.
                                        cardType = 3;
                                    }

                                    // Both stay null when no level matches, and then no ABC
                                    // subsidy is granted.
                                    CatererAbcDiscountLevel curDiscountLevel = null;
                                    Integer curLevelType = null;
                                    // Levels come from the local SQLite store. The loop stops at
                                    // the first match, so the list order decides which level
                                    // applies.
                                    List<CatererAbcDiscountLevel> list = GetSqlite.getCatererAbcDiscountLevelService().selectLevelAll(0);
                                    for (CatererAbcDiscountLevel catererAbcDiscountLevel : list) {
                                        Integer levelType = catererAbcDiscountLevel.getLevelType();
                                        Integer abcCardType = catererAbcDiscountLevel.getCardType();
                                        // A level of type 0 is taken as soon as the loop reaches
                                        // it, whatever its card type.
                                        if(0 == levelType){
                                            if(abcCardType == cardType){
                                                curDiscountLevel = catererAbcDiscountLevel;
                                                curLevelType = levelType;
                                            }else{
                                                curDiscountLevel = catererAbcDiscountLevel;
                                                curLevelType = levelType;
                                            }
                                            break;
                                        }else{
                                            // Other level types match by card family: member types
                                            // 1 and 3 use levels with card type 1, and types 0 and
                                            // 2 use levels with card type 0. For example, a member
                                            // card of -1 (treated as 3) takes the first type-1
                                            // level.
                                            if (abcCardType.intValue() == 1 && (cardType.intValue() == 1 || cardType.intValue() == 3 )){
                                                curDiscountLevel = catererAbcDiscountLevel;
                                                curLevelType = levelType;
                                                break;
                                            }else if (abcCardType.intValue() == 0 && (cardType.intValue() == 0 || cardType.intValue() == 2 ) ){
                                                curDiscountLevel = catererAbcDiscountLevel;
                                                curLevelType = levelType;
                                                break;
                                            }
                                        }
                                    }

                                    // A type-1 level grants a fixed discountAmount while today's
                                    // net subsidy count is below dayTimes. With dayTimes 2 and one
                                    // use today it applies; with two uses it does not.
                                    if(curLevelType != null && curLevelType == 1){
                                        BigDecimal discountAmount = curDiscountLevel.getDiscountAmount();
                                        Integer dayTimes = curDiscountLevel.getDayTimes();
                                        if ( btTotalTimes < dayTimes ){
                                            abcBt = discountAmount;
                                        }
                                    }else if(curLevelType != null && curLevelType == 0 ){
                                        // 当天未使用过补贴时才按月计算
                                        if(btTotalTimes == 0 ){
                                            // The monthly rule is reached only when no subsidy was
                                            // used today.
                                            Integer monthTimes = curDiscountLevel.getMonthTimes();
                                            Integer monthDayTimes = curDiscountLevel.getMonthDayTimes();
                                            // Counts whole days from the member record's creation
                                            // to today. The monthly rule holds for the first
                                            // monthTimes×30 days; with monthTimes 3, an account
                                            // created 40 days ago qualifies and one created 95
                                            // days ago does not.
                                            int days = (int) ChronoUnit.DAYS.between(catererDto.getCreateTime().toLocalDate(),LocalDate.now());
                                            if (days < 30 * monthTimes){
                                                // Reuses the map again, now from the first of this
                                                // month through today.
                                                map.put("beginTime", DateUtils.getMonthFirst("yyyy-MM-dd"));
                                                map.put("endTime", DateUtils.nowDate("yyyy-MM-dd"));
                                                // 去除长护自费、政府补助和慈善补助之后全部都为农行用的
                                                int qtTimes = 0;

                                                // A null or empty result leaves qtTimes at zero, so
                                                // the monthly cap is never reached.
                                                catererReservationOrderDtos= MemberCatererSynchronized.findOrderList(map);
                                                if (Utils.isNotEmpty(catererReservationOrderDtos)){
                                                    for (CatererReservationOrderDto orderDto:catererReservationOrderDtos) {
                                                        // 慈善补助金额
                                                        BigDecimal chce1019 = orderDto.getChce1019();
                                                        // 政府补助金额
                                                        BigDecimal chce1017 = orderDto.getChce1017();
                                                        // 长护自费金额
                                                        BigDecimal chce1018 = orderDto.getChce1018();

                                                        BigDecimal chce1015 = orderDto.getChce1015();
                                                        // Whatever subsidy remains after removing the
                                                        // government, long-term-care and charitable parts
                                                        // counts as an ABC use. For example, 10 total minus
                                                        // 5, 0 and 3 leaves 2, which adds one use, or
                                                        // removes one for a refund.
                                                        BigDecimal qtbt = chce1015.subtract(chce1017).subtract(chce1018).subtract(chce1019);

                                                        Integer isrefund = orderDto.getIsrefund();
                                                        if(qtbt.compareTo(BigDecimal.ZERO) == 1){
                                                            if (1==isrefund) {
                                                                qtTimes -= 1;
                                                            }else{
                                                                qtTimes += 1;
                                                            }
                                                        }
                                                    }
                                                }

                                                // 农行补贴按月限制次数
                                                if(qtTimes < monthDayTimes){
                                                    // The day amount is granted while this month's net
                                                    // ABC uses are below monthDayTimes. With a cap of 8
                                                    // and 8 uses, abcBt stays zero.
                                                    BigDecimal dayAmount = curDiscountLevel.getDayAmount();
                                                    abcBt = dayAmount;
                                                }
                                            }
                                        }
                                    }
                                }else{
                                    // Without signNo both potential subsidies are zero, so the
                                    // allocation below takes its first branch and sets every part
                                    // to zero.
                                    govBt = BigDecimal.ZERO;
                                    abcBt = BigDecimal.ZERO;
                                }

                            }

                            // When the amount is below both subsidies, none is applied, the
                            // response keeps its zeros, and the message quotes the smaller one.
                            // With 6 due, govBt 8 and abcBt 10, the message shows 8.
                            if(shouldAmount.compareTo(govBt) == -1 && shouldAmount.compareTo(abcBt) == -1){
                                MessageDialog.show(String.format(I18n.t("就餐消费金额(%s)未满足补贴金额(%s)"), shouldAmount.stripTrailingZeros().toPlainString(),govBt.min(abcBt).stripTrailingZeros().toPlainString()));
                            }else {
                                // Government parts take priority. If what remains after them still
                                // covers the ABC amount, all three parts apply. With 20 due, govBt
                                // 8 and abcBt 10, 12 remains, so all three parts are set.
                                if(shouldAmount.subtract(govBt).compareTo(abcBt) >= 0 ){
                                    // 优先使用政府补贴，之后才是使用农行
                                    queryResponse.setQtbt(abcBt);
                                    queryResponse.setQxbt(govAmount);
                                    queryResponse.setSqbt(charitableAmount);
                                }else if(shouldAmount.compareTo(govBt) >= 0 && shouldAmount.subtract(govBt).compareTo(abcBt) == -1 ){
                                    // Government parts only: the amount covers govBt but the
                                    // remainder cannot cover abcBt. With 15 due, 7 remains, which
                                    // is below 10, so qtbt is 0.
                                    queryResponse.setQtbt(BigDecimal.ZERO);
                                    queryResponse.setQxbt(govAmount);
                                    queryResponse.setSqbt(charitableAmount);
                                }else {
                                    // Reached only when the amount is below govBt but at least
                                    // abcBt. For example, 9 due with govBt 12 and abcBt 5 gives
                                    // ABC 5 alone.
                                    queryResponse.setQtbt(abcBt);
                                    queryResponse.setQxbt(BigDecimal.ZERO);
                                    queryResponse.setSqbt(BigDecimal.ZERO);
                                }
                                // From now on the breakdown line names the sqbt part as charitable
                                // aid instead of the community-subsidy caption.
                                sqbtStr = I18n.t("慈善补助");
                                // Any net spending earlier today only raises this notice; the
                                // allocated amounts stay as set.
                                if(dayTotalAmount.compareTo(BigDecimal.ZERO) != 0){
                                    MessageDialog.show(I18n.t("当天内有过消费记录"));
                                }
                            }
                        }else{
                            // Non-Zhenjiang rule: a single government amount, optionally replaced
                            // by the remote value, then capped by what is left of the daily limit.
                            BigDecimal globalDiscount = catererDto.getGlobalDiscount();
                            if(Utils.ZERO.equals(discountType)){
                                // For discount type 0, globalDiscount is the percentage still
                                // paid, and the rest becomes the subsidy, rounded half-up to two
                                // places. With 20 due and 80, the payable part is 16.00 and govBt
                                // is 4.00.
                                govBt = shouldAmount.subtract(globalDiscount.multiply(shouldAmount).divide(Utils.HUNDRED,2, BigDecimal.ROUND_HALF_UP));
                            }

                            // 非常注意南通逻辑，需要接口给出不同的返回值，范围(0-1], 根据不同值类型进行不同优惠
                            if(!"10007".equals(mealConfigDto.getZoneCode())) {
                                // 南通特殊处理，会调用接口
                                BigDecimal nantongElderly = calculateNantongElderly();
                                // The call queries the server only when Config.isNantong is set. A
                                // positive result replaces govBt. It may also set catererDto's
                                // daily limit to 12, which the balanceBt line below then reads.
                                if(nantongElderly.compareTo(BigDecimal.ZERO) == 1){
                                    govBt = nantongElderly;
                                }
                            }

                            // Daily quota still left. For example, a limit of 12 with 8 already
                            // used today leaves 4.
                            BigDecimal balanceBt = catererDto.getDiscountLimit().subtract(btTotalAmount);
                            // 按日优惠限额剩余额度计算可用补贴
                            if (balanceBt.compareTo(BigDecimal.ZERO) == -1){
                                // A negative quota, meaning today's subsidies already exceed the
                                // limit, gives no government subsidy.
                                MessageDialog.show(String.format(I18n.t("日优惠限额(%s)已超限制"),catererDto.getDiscountLimit().toPlainString()));
                                queryResponse.setQxbt(BigDecimal.ZERO);
                            }else if (govBt.compareTo(balanceBt) >= 0 ){
                                // When the subsidy reaches or exceeds the remaining quota, it is
                                // capped at that quota. If the quota itself exceeds the meal
                                // amount, nothing is granted. A quota of 4 with 3 due gives 0.
                                if(balanceBt.compareTo(shouldAmount) == 1){
                                    MessageDialog.show(String.format(I18n.t("就餐消费金额(%s)未满足补贴金额(%s)"), shouldAmount.stripTrailingZeros().toPlainString(),balanceBt.stripTrailingZeros().toPlainString()));
                                    queryResponse.setQxbt(BigDecimal.ZERO);
                                }else{
                                    // For example, govBt 5 with a quota of 4 and 20 due grants 4.
                                    queryResponse.setQxbt(balanceBt);
                                }
                            }else{
                                // 政府补贴全部用完
                                queryResponse.setQxbt(govBt);
                            }

                            // For this zone the granted amount is moved between fields rather than
                            // changed. Members whose county text contains the literal checked here
                            // keep it in qxbt, and all others receive it as jdbt.
                            if("10007".equals(mealConfigDto.getZoneCode())) {
                                BigDecimal responseQxbt = queryResponse.getQxbt();
                                if(catererDto.getCounty().contains("启东")){
                                    queryResponse.setQxbt(responseQxbt);
                                    queryResponse.setJdbt(BigDecimal.ZERO);
                                }else{
                                    queryResponse.setQxbt(BigDecimal.ZERO);
                                    queryResponse.setJdbt(responseQxbt);
                                }
                            }
                        }
                    }
                }else{
                    // Non-customized members are priced by the server from name, organisation,
                    // bill total, ID card and item details.
                    CatererElderMealQueryRequest queryRequest = new CatererElderMealQueryRequest();
                    queryRequest.setCnname(catererDto.getUserName());
                    queryRequest.setOrgid(Session.getShopInfo().getOrgId());
                    queryRequest.setTotalbill(shouldAmount);
                    queryRequest.setRlidcard(catererDto.getIdCard());
                    queryRequest.setHceDetail(catererHceDetails);
                    ResponseDto responseDto = MemberCatererSynchronized.queryTreatment(queryRequest);
                    // A failed call changes nothing, so the all-zero response from queryTreatment
                    // stands.
                    if (responseDto.isSuccess()){
                        // Replaces the object wholesale, so the organisation fields and zeros set
                        // in queryTreatment give way to whatever the parsed data holds.
                        queryResponse = JSON.parseObject(String.valueOf(responseDto.getData()), CatererElderMealQueryResponse.class);
                        Integer xftime = queryResponse.getXftime();
                        // An xftime of ONE only raises a notice about spending within the last 30
                        // minutes; the returned amounts are still used.
                        if(Utils.ONE.equals(xftime)){
                            MessageDialog.show(I18n.t("30分钟内有过消费记录"));
                        }
                    }
                }


        }
    }

    /**
     * 计算老年人助餐补贴金额
     * 规则：早餐06:00-09:30、午餐10:30-14:00、晚餐16:30-20:00，每个餐段只能享受一次；每天最多三次；
     * 消费金额及扣除补贴后的自付金额均不能低于5元
     * @return 可减免的补贴金额（0表示不享受补贴）
     */
    private BigDecimal calculateElderlyMealSubsidy() {
        // 1. 校验实付金额必须≥5元
        BigDecimal minSelfPay = new BigDecimal("5");
        // The bill itself must reach 5. For example, 4.50 due is refused at once, before any order
        // query.
        if (shouldAmount.compareTo(minSelfPay) < 0) {
            String remark = String.format(I18n.t("消费金额%s元未达到最低自付标准5元，无法享受助餐补贴"), shouldAmount.stripTrailingZeros().toPlainString());
            MessageDialog.show(remark);
            log.info(remark);
            return BigDecimal.ZERO;
        }

        // 2. 确定当前所处餐段（早餐/午餐/晚餐）
        LocalTime now = LocalTime.now();
        String currentMealPeriod = null;
        // The three windows are inclusive. Times in the gaps, such as 09:31–10:29 or 14:01–16:29,
        // belong to no period.
        LocalTime breakfastStart = LocalTime.of(6, 0);
        LocalTime breakfastEnd = LocalTime.of(9, 30);
        LocalTime lunchStart = LocalTime.of(10, 30);
        LocalTime lunchEnd = LocalTime.of(14, 0);
        LocalTime dinnerStart = LocalTime.of(16, 30);
        LocalTime dinnerEnd = LocalTime.of(20, 0);

        // The first matching window wins, and the windows do not overlap, so at most one period is
        // chosen.
        if (!now.isBefore(breakfastStart) && !now.isAfter(breakfastEnd)) {
            currentMealPeriod = I18n.t("早餐");
        } else if (!now.isBefore(lunchStart) && !now.isAfter(lunchEnd)) {
            currentMealPeriod = I18n.t("午餐");
        } else if (!now.isBefore(dinnerStart) && !now.isAfter(dinnerEnd)) {
            currentMealPeriod = I18n.t("晚餐");
        }
        // Outside every window the method returns zero, and queryTreatment then leaves qxbt at
        // zero.
        if (currentMealPeriod == null) {
            MessageDialog.show(I18n.t("当前时间不在有效餐段内（早餐06:00-09:30、午餐10:30-14:00、晚餐16:30-20:00），无法享受助餐补贴"));
            log.info(I18n.t("当前时间不在有效餐段内（早餐06:00-09:30、午餐10:30-14:00、晚餐16:30-20:00），无法享受助餐补贴"));
            return BigDecimal.ZERO;
        }

        // 3. 查询当天补贴使用记录（统计次数和当前餐段已用情况）
        JSONObject map = new JSONObject();
        // Unlike calculateElderly, this query has no zone filter, so orders under this ID card
        // from any zone count toward the limits.
        map.put("chcp0123", catererDto.getIdCard());
        map.put("beginTime", DateUtils.nowDate("yyyy-MM-dd") + " 00:00:00");
        map.put("endTime", DateUtils.nowDate("yyyy-MM-dd") + " 23:59:59");
        map.put("status", "20");

        // 查询今日订单
        List<CatererReservationOrderDto> todayOrders = MemberCatererSynchronized.findOrderList(map);
        int todaySubsidyTimes = 0;        // 今日总补贴次数
        int currentPeriodTimes = 0;       // 当前餐段内已补贴次数

        // Counting follows the same refund-netting scheme as calculateElderly, but with a fixed
        // minimum of 5 instead of the member's configured threshold.
        for (CatererReservationOrderDto orderDto : todayOrders) {
            Integer isrefund = orderDto.getIsrefund();
            // 消费金额
            BigDecimal orderAmount = orderDto.getChce1014().abs();
            // 补贴金额
            BigDecimal btAmount = orderDto.getChce1015().abs();

            // 统计有效补贴（金额>0且消费满足最低5元）
            if (btAmount.compareTo(BigDecimal.ZERO) == 1 && orderAmount.compareTo(minSelfPay) >= 0) {
                // isrefund is unboxed with intValue, so a refund flag is expected on every order.
                if (1 == isrefund.intValue()) {
                    todaySubsidyTimes -= 1;
                } else {
                    todaySubsidyTimes += 1;
                }
            }

            // 判断订单是否属于当前餐段
            String orderTimeStr = orderDto.getCreateTime();
            // Parses HH:mm from characters 11–15 as in calculateElderly, and skips only the period
            // check when that text does not parse.
            if (Utils.isNotEmpty(orderTimeStr) && orderTimeStr.length() >= 16) {
                try {
                    int hour = Integer.parseInt(orderTimeStr.substring(11, 13));
                    int minute = Integer.parseInt(orderTimeStr.substring(14, 16));
                    LocalTime orderTime = LocalTime.of(hour, minute);
                    // 判断订单所属餐段
                    String orderPeriod = null;
                    if (!orderTime.isBefore(breakfastStart) && !orderTime.isAfter(breakfastEnd)) {
                        orderPeriod = I18n.t("早餐");
                    } else if (!orderTime.isBefore(lunchStart) && !orderTime.isAfter(lunchEnd)) {
                        orderPeriod = I18n.t("午餐");
                    } else if (!orderTime.isBefore(dinnerStart) && !orderTime.isAfter(dinnerEnd)) {
                        orderPeriod = I18n.t("晚餐");
                    }

                    // Any order in the current period counts, whether or not it carried a subsidy.
                    // An unsubsidized lunch order therefore blocks a lunch subsidy later the same
                    // day.
                    if (currentMealPeriod.equals(orderPeriod)) {
                        if (1 == isrefund.intValue()) {
                            currentPeriodTimes -= 1;
                        } else {
                            currentPeriodTimes += 1;
                        }
                    }
                } catch (Exception ignored) {
                    // 时间解析异常时跳过
                }
            }
        }

        // 4. 校验今日使用次数（最多3次）
        if (todaySubsidyTimes >= 3) {
            // Three or more net subsidized orders today end the calculation with zero.
            MessageDialog.show(String.format(I18n.t("今日助餐补贴已达上限3次，当前已使用%d次"), todaySubsidyTimes));
            return BigDecimal.ZERO;
        }

        // 5. 校验当前餐段是否已享受补贴（每个餐段只能享受一次）
        if (currentPeriodTimes > 0) {
            // One net order already in this period ends the calculation with zero.
            MessageDialog.show(String.format(I18n.t("%s时段已享受过助餐补贴，每个餐段只能享受一次"), currentMealPeriod));
            return BigDecimal.ZERO;
        }

        // 6. 计算单次补贴金额（优先使用南通接口返回值，无则用会员补贴金额）
        BigDecimal subsidyAmount = catererDto.getDiscountAmount();
        // 南通特殊处理：调用接口获取补贴金额
        BigDecimal govBt = calculateNantongElderly();
        // The remote value, fetched only under Config.isNantong, replaces the member's configured
        // amount when it is positive.
        if (govBt.compareTo(BigDecimal.ZERO) > 0) {
            subsidyAmount = govBt;
        }

        // 7. 计算补贴后自付金额，必须≥5元
        BigDecimal selfPayAfterSubsidy = shouldAmount.subtract(subsidyAmount);
        // What the customer still pays must stay at least 5. With 12 due and a subsidy of 6, 6
        // remains and 6 is granted; with 9 due, 3 remains and the result is zero.
        if (selfPayAfterSubsidy.compareTo(minSelfPay) < 0) {
            String remark=String.format(I18n.t("实付金额%s元，扣除最低自付5元后无剩余，无法享受助餐补贴"), selfPayAfterSubsidy.stripTrailingZeros().toPlainString());
            MessageDialog.show(remark);
            return BigDecimal.ZERO;
        }

        // queryTreatment stores this value as qxbt, the only field this path sets.
        return subsidyAmount;
    }
    /**
     * Runs on the pool thread. It resets queryResponse, applies the rule set chosen by the stored
     * zone code, totals the parts and hands them to the event thread for the labels and, on
     * dual-screen setups, the customer display. Setting queryResponseShow inside that event-thread
     * task is what unlocks the confirm button.
     */
    public void queryTreatment() {
        // Every run starts from a new response with organisation details and all five subsidy
        // parts set to zero, so a refused rule yields zeros rather than stale values.
        queryResponse = new CatererElderMealQueryResponse();
        queryResponse.setOrgname(Session.getShopInfo().getShopName());
        queryResponse.setOrgid(Session.getShopInfo().getOrgId());
        queryResponse.setOrgbt(BigDecimal.ZERO);
        queryResponse.setQtbt(BigDecimal.ZERO);
        queryResponse.setJdbt(BigDecimal.ZERO);
        queryResponse.setSqbt(BigDecimal.ZERO);
        queryResponse.setQxbt(BigDecimal.ZERO);
        // 计算接口数据
        CatererMealConfigDto mealConfigDto = GetSqlite.getCatererMealConfigService().selectConfig();
        // Zone "10006" uses the age-based rules; every other zone goes to calculateElderly.
        if("10006".equals(mealConfigDto.getZoneCode())){
            // Only members aged 60 or more can get the age-based subsidy; younger members keep
            // qxbt at zero.
            int age = DateUtils.calculateAge(catererDto.getBirthday());
            if(age >= 60) {
                // A zero result leaves qxbt at the zero set above.
                BigDecimal elderlySubsidy = calculateElderlyMealSubsidy();
                if (elderlySubsidy.compareTo(BigDecimal.ZERO) > 0) {
                    queryResponse.setQxbt(elderlySubsidy);
                } 
            }
        }else {
            // May replace queryResponse entirely on the remote path, so the fields are read back
            // below rather than cached beforehand.
            calculateElderly(mealConfigDto);
        }

        // 机构+其他+街道+慈善
        BigDecimal orgbt = queryResponse.getOrgbt();
        // orgbt is zero on every local path and only the remote response can fill it.
        BigDecimal qtbt = queryResponse.getQtbt();
        BigDecimal jdbt = queryResponse.getJdbt();
        BigDecimal sqbt = queryResponse.getSqbt();
        BigDecimal qxbt = queryResponse.getQxbt();
        // 政府补贴合计
        BigDecimal govbt = jdbt.add(sqbt).add(qxbt);
        // Labels must change on the event thread. The totals are captured in final locals, so the
        // posted task does not re-read queryResponse for them.
        SwingUtilities.invokeLater(() -> {
            txtInstitution.setText(orgbt.stripTrailingZeros().toPlainString());// 机构
            // The subsidy label shows government, organisation and ABC parts together. For
            // example, qxbt 4, qtbt 3 and orgbt 0 show 7.
            txtSubsidy.setText(govbt.add(orgbt).add(qtbt).stripTrailingZeros().toPlainString());// 各部门补贴总和
            // %.2f formats each BigDecimal part to two places. The fourth caption is sqbtStr, so
            // it reads as charitable aid once the Zhenjiang path has run.
            txtBtInfo.setText(String.format(I18n.t("其中政府补贴：%.2f; 县区补贴：%.2f; 街道补贴：%.2f; %s：%.2f"),govbt,qxbt,jdbt, sqbtStr,sqbt));
            txtABCDiscount.setText(qtbt.stripTrailingZeros().toPlainString());// 其他补贴
            // Set last, after the labels, so confirm can never return a response the user has not
            // yet seen.
            queryResponseShow = true;
        });
        // On dual-screen setups the customer-facing frame receives the original bill, the amount
        // after subsidies and the response.
        if(SystemInfo.isDoubleScreen()){
            SwingUtilities.invokeLater(() -> {
                // Payable after subsidies. With 20 due, government 4, organisation 0 and ABC 3, it
                // shows 13.
                BigDecimal newAmount = shouldAmount.subtract(govbt).subtract(orgbt).subtract(qtbt);
                ShowFoodFrame.Instance().loadInfo(shouldAmount.stripTrailingZeros().toPlainString(),newAmount.stripTrailingZeros().toPlainString(),queryResponse);
            });
        }
    }
    /**
     * Asks the server for the member's subsidy when Config.isNantong is set and turns the answer
     * into an amount. A qxbt above 1 is a fixed amount, a value up to 1 is the share still paid,
     * and a jdbt of exactly 2 cancels the subsidy. It also rewrites catererDto's discount type,
     * global discount and daily limit, which callers read afterwards.
     */
    private BigDecimal calculateNantongElderly(){
        BigDecimal govBt = BigDecimal.ZERO;
        // Without the Nantong flag the method returns zero, and both callers then keep their own
        // amount.
        if( Config.isNantong ){
            CatererElderMealQueryRequest queryRequest = new CatererElderMealQueryRequest();
            queryRequest.setCnname(catererDto.getUserName());
            queryRequest.setOrgid(Session.getShopInfo().getOrgId());
            queryRequest.setTotalbill(shouldAmount);
            queryRequest.setRlidcard(catererDto.getIdCard());
            queryRequest.setHceDetail(catererHceDetails);
            ResponseDto responseDto = MemberCatererSynchronized.queryTreatment(queryRequest);
            // On error the qxbt and sqbt parts are reset and the member is switched to discount
            // type 1 before returning zero.
            if (responseDto.isError()){
                MessageDialog.show(responseDto.getMessage());
                queryResponse.setQxbt(BigDecimal.ZERO);
                queryResponse.setSqbt(BigDecimal.ZERO);
                // This type change lasts on the shared catererDto after the method returns.
                catererDto.setDiscountType(1);
                govBt = BigDecimal.ZERO;
            }else {
                // String.valueOf turns a null payload into text that fails to parse, and the catch
                // below then leaves govBt at zero.
                String data = String.valueOf(responseDto.getData());
                // 返回数据不是合法JSON且包含condition时，截掉condition部分
                if(!Utils.isJSONObject(data)
                        && data.contains("condition") ){
                    // Drops everything from the last "condition" key onward and closes the object.
                    // Cutting two characters before the key removes its opening quote and the
                    // preceding comma, so {"qxbt":0.8,"jdbt":0,"condition":… becomes
                    // {"qxbt":0.8,"jdbt":0}.
                    String condition = data.substring(0, data.lastIndexOf("condition")-2)+"}";
                    data=condition;
                }

                try {
                    // Any parse or null-field failure from here on is swallowed, and govBt keeps
                    // whatever value it reached before the failure.
                    CatererElderMealQueryResponse nantongQueryResponse = JSON.parseObject(data, CatererElderMealQueryResponse.class);
                    BigDecimal qxbt = nantongQueryResponse.getQxbt();
                    // A qxbt of zero or less leaves govBt at zero, although the jdbt check below
                    // still runs.
                    if(qxbt.compareTo(BigDecimal.ZERO) == 1){
                        // 大于1为固定补贴金额
                        if(qxbt.compareTo(BigDecimal.ONE) == 1){
                            catererDto.setDiscountType(1);
                            govBt = qxbt;
                        }else{
                            // A value up to 1 is the share still paid. With qxbt 0.8 and 20 due,
                            // globalDiscount becomes 80, the payable part 16.00, and govBt 4.00.
                            // The daily limit is also forced to 12 on catererDto.
                            catererDto.setDiscountType(0);
                            // 小等于1就是折扣系数
                            catererDto.setGlobalDiscount(qxbt.multiply(Utils.HUNDRED));
                            // 限额设置为12
                            catererDto.setDiscountLimit(BigDecimal.valueOf(12));
                            BigDecimal globalDiscount = catererDto.getGlobalDiscount();
                            // Same formula as the discount-type-0 branch of calculateElderly,
                            // rounded half-up to two places.
                            BigDecimal afterAmount = globalDiscount.multiply(shouldAmount).divide(Utils.HUNDRED, 2, BigDecimal.ROUND_HALF_UP);
                            govBt = shouldAmount.subtract(afterAmount);
                        }
                    }
                    BigDecimal jdbt = nantongQueryResponse.getJdbt();
                    // 街道补贴为2时不计政府补贴
                    if(jdbt.compareTo(BigDecimal.valueOf(2)) == 0){
                        // A jdbt equal to 2 (compared by value, so 2.00 also matches) cancels the
                        // subsidy computed above and marks the member as discount type 1.
                        catererDto.setDiscountType(1);
                        govBt = BigDecimal.ZERO;
                    }
                }catch (Exception ignore){}

            }
        }
        // Zero whenever the flag is off, the call failed, parsing failed early, or the server
        // returned no positive qxbt.
        return govBt;
    }
    /**
     * 设置显示会员信息
     */
    public void setMemberInfo(){
        // Without a member the labels stay blank and the radio buttons keep their defaults.
        if(catererDto != null){
            // The avatar URL is only stored as the component name; the icon itself is chosen at
            // the end of this method.
            lblHeadImage.setName(catererDto.getAvatarUrl());

            // Name and ID card are shown only through the Utils desensitizing helpers.
            txtMemberName.setText(Utils.desensitizeName(catererDto.getUserName()));
            txtBlance.setText(catererDto.getMobile());
            txtCardNum.setText(catererDto.getCardNo());
            txtIdCard.setText(Utils.desensitizeIDCard(catererDto.getIdCard()));
            txtBlance.setText(catererDto.getAccountBalance().stripTrailingZeros().toPlainString());
            // Gender 0 selects the male button and anything else the female one; status 0 selects
            // the normal button and anything else the disabled one.
            JRadioButton rdioBtn = catererDto.getGender().equals(0) ? rdioMan:rdioWoman;
            JRadioButton rdioStatusBtn = catererDto.getStatus().equals(0) ? rdioYes:rdioNo;

            // Disabling all four and then re-enabling the chosen pair makes the card show the
            // member's values without letting the user change them.
            rdioMan.setEnabled(false);
            rdioWoman.setEnabled(false);
            rdioYes.setEnabled(false);
            rdioNo.setEnabled(false);

            rdioBtn.setEnabled(true);
            rdioStatusBtn.setEnabled(true);
            rdioBtn.setSelected(true);
            rdioStatusBtn.setSelected(true);




            // The webcam snapshot at 200×200 is shown only when the last webcam capture belongs to
            // this same ID card; otherwise the bundled default head image is used.
            if(Utils.isNotEmpty(Config.curWebcamIdCard) && Config.curWebcamIdCard.equals(catererDto.getIdCard())){
                lblHeadImage.setIcon(Utils.getImageIcon(Config.WEBCAM_PATH, 200, 200));
            }else{
                lblHeadImage.setIcon(Utils.getImageIcon("/images/memberHead.png"));
            }
        }
    }
    /**
     * Caterer会员弹窗
     * @param catererDto Caterer会员信息
     * @param orderItems 商品信息
     * @param callback 补贴查询结果回调
     */
    public static void loadDialog(CatererDto catererDto, List<CheckoutOrderItem> orderItems, ICallback<CatererElderMealQueryResponse> callback) {
        // Builds the item details and bill total from the checkout lines. Lines flagged
        // forbiddiscount and item type 5 are left out of both. With lines of 12 (type 1), 3 (type
        // 4) and 5 (forbiddiscount), the total is 15 with two details.
        BigDecimal shouldAmount = BigDecimal.ZERO;
        List<CatererHceDetail> catererHceDetails = new ArrayList<>();
        for (CheckoutOrderItem orderItem:orderItems){
            Integer forbiddiscount = orderItem.getForbiddiscount();
            // Lines that refuse discounts neither raise the subsidised total nor appear in the
            // details sent to the server.
            if(Utils.ONE.equals(forbiddiscount)){
                continue;
            }
            Integer itemType = orderItem.getItemType();
            // 跳过类型为5的商品
            if(5 == itemType){
                // Type-5 lines are excluded the same way.
                continue;
            }
            CatererHceDetail hceDetail = new CatererHceDetail();
            hceDetail.setChce1107("1");//本品聚合项
            // Type 4 lines are sent with aggregation code "2", and all other kept lines with "1".
            if (4 == itemType){
                hceDetail.setChce1107("2");//附品聚合项
            }
            hceDetail.setChce1106(orderItem.getPrice());//单价
            hceDetail.setChce1108(orderItem.getQuantity().intValue());//数量
            hceDetail.setChce1110(orderItem.getAmount());//总价
            hceDetail.setChce1111(orderItem.getFoodName());//商品名称
            catererHceDetails.add(hceDetail);
            // The total is built from each line's amount rather than price × quantity.
            shouldAmount = shouldAmount.add(orderItem.getAmount());
        }
        // The instance is not kept; results reach the caller only through the callback.
        new MemberCatererShowDialog(catererDto, shouldAmount, catererHceDetails, callback);
    }
    /**
     * Caterer会员弹窗
     * @param catererDto Caterer会员信息
     * @param shouldAmount 就餐金额
     * @param catererHceDetails 商品信息
     * @param callback 补贴查询结果回调
     */
    public static void loadDialog(CatererDto catererDto, BigDecimal shouldAmount, List<CatererHceDetail> catererHceDetails, ICallback<CatererElderMealQueryResponse> callback){
        // For callers that have already computed the total and the item details.
        new MemberCatererShowDialog(catererDto,shouldAmount,catererHceDetails,callback);
    }
    /**
     * Caterer会员弹窗
     * @param catererDto Caterer会员信息
     * @param shouldAmount 就餐金额
     * @param catererHceDetails 商品信息
     * @param owner 会员弹窗的父容器
     * @return Caterer会员弹窗实例
     */
    public static MemberCatererShowDialog loadDialog(CatererDto catererDto, BigDecimal shouldAmount, List<CatererHceDetail> catererHceDetails, Window owner){
        // Passes a null callback, so confirm and cancel only close the dialog. The caller reads
        // the outcome through the returned instance.
        return new MemberCatererShowDialog(catererDto,shouldAmount,catererHceDetails,null,owner);
    }
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    /**
     * Head image. Its component name holds the avatar URL, and its icon is either the webcam
     * snapshot or the default image.
     */
    private JLabel lblHeadImage;
    /**
     * Gender and status radio buttons are display-only; see setMemberInfo.
     */
    private JRadioButton rdioMan;
    private JRadioButton rdioWoman;
    private JRadioButton rdioYes;
    private JRadioButton rdioNo;
    /**
     * Total of government, organisation and ABC parts, filled by queryTreatment.
     */
    private JLabel txtSubsidy;
    /**
     * ABC part (qtbt) of the subsidy.
     */
    private JLabel txtABCDiscount;
    private JLabel txtCardNum;
    private JLabel txtMemberName;
    private JLabel txtBlance;
    private JLabel txtIdCard;
    /**
     * Organisation part (orgbt), which only the remote response can make non-zero.
     */
    private JLabel txtInstitution;
    /**
     * Red breakdown of the government total into county, street and sqbt parts.
     */
    private JLabel txtBtInfo;
}
