/*
 * Lets the cashier pick how a member order is paid and turns that choice into a payment record. A
 * row of labels is built once from member and store settings, and one shared PaymentMouseListener
 * tracks which label is selected, with member balance selected first. isMemberPay and
 * isMemberIntegralPay report the current choice. callPayment reads the selected label's name,
 * fills a PaymentRecordEntity, and for scan-type payments opens the matching pay dialog before
 * returning. The static useIntegral field must be set through load before the panel is built.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.AiliScanPayDialog;
import com.nortania.acumen.dialog.OtherPaymentDialog;
import com.nortania.acumen.dialog.SaoBeiScanPayDialog;
import com.nortania.acumen.dialog.SendSmsVerifyDialog;
import com.nortania.acumen.dialog.SuixingPayDialog;
import com.nortania.acumen.dto.AiliScanPayDto;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.StoreSettingDto;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.SaobeiBarcodepay;
import com.nortania.acumen.pojo.UserPhoneEntity;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.event.SelectLabelListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * 使用会员支付方式Panel
 */
public class MemberPaymentMethodPanel extends JPanel {

    /**
     * Static, so it is shared by every panel. The member-balance branch of callPayment writes it,
     * and so does the SMS verification callback. It is read straight after
     * SendSmsVerifyDialog.loadDialog returns, so the callback must have run by then for the
     * payment to go ahead.
     */
    static Boolean isFlag;

    /**
     * Read only while initComponents builds the labels. A panel made with the constructor directly
     * uses whatever value load last stored, which is false before any call.
     */
    private static boolean useIntegral;

    /**
     * Stores the flag before constructing the panel, because the constructor builds the labels
     * from it at once.
     */
    public static MemberPaymentMethodPanel load(boolean useIntegral) {
        MemberPaymentMethodPanel.useIntegral = useIntegral;
        return new MemberPaymentMethodPanel();
    }

    public MemberPaymentMethodPanel() {
        setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
        setBorder(App.Swing.BUTTON_BORDER);
        // paymentMouse is created by its field initializer, which runs before this constructor
        // body, so initComponents can already attach and style with it.
        initComponents();
    }

    /**
     * A LinkedHashMap keeps insertion order, so the labels appear in the order they are put here.
     * Each key becomes the label's name, and callPayment later switches on that name.
     */
    private void initComponents() {
        Map<String, String> paymentValues = new LinkedHashMap<>();
        paymentValues.put("memberBalance", "会员余额");
        // The points option appears only when the caller asked for it and the member setting's
        // point-credit flag equals Utils.ONE.
        if (useIntegral && Utils.ONE.equals(Session.getMemberSetting().getIsOpenPointCredit())) {
            paymentValues.put("memberIntegral", "积分抵现");
        }
        paymentValues.put("cash", "现 金");
        paymentValues.put("union", "银 联");
        paymentValues.put("aliPay", "支付宝");
        paymentValues.put("wechatPay", "微 信");
        // Scan pay is offered for setting value ONE and for 5. callPayment's scan branch then
        // picks its dialog by that same value.
        if (Utils.ONE.equals(Session.getStoreSetting().getScanPay()) ||
                Integer.valueOf(5).equals(Session.getStoreSetting().getScanPay())) {
            paymentValues.put("scan", "扫码支付");
        }
        paymentValues.forEach((k, v) -> {
            JLabel lbl = new JLabel();
            lbl.setName(k);
            lbl.setText(v);
            lbl.setOpaque(true);
            lbl.setHorizontalAlignment(SwingConstants.CENTER);
            lbl.setPreferredSize(new Dimension(85, 40));
            lbl.addMouseListener(paymentMouse);
            // Member balance starts out selected, so a payment method is chosen before the user
            // clicks anything.
            if ("memberBalance".equals(k)) {
                paymentMouse.selectedStyle(lbl);
            } else {
                paymentMouse.basicStyle(lbl);
            }
            add(lbl);
        });

    }

    /**
     * True for both member-account options (balance and points). The other methods settle outside
     * the member account.
     */
    public Boolean isMemberPay() {
        JLabel selected = paymentMouse.getSelected();
        if ("memberBalance".equals(selected.getName()) || "memberIntegral".equals(selected.getName())) {
            return true;
        }
        return false;
    }

    public Boolean isMemberIntegralPay() {
        JLabel selected = paymentMouse.getSelected();
        if ("memberIntegral".equals(selected.getName())) {
            return true;
        }
        return false;
    }

    /**
     * The returned BaseDto carries the filled PaymentRecordEntity as its message when the payment
     * can go ahead. When it can't, its message is replaced by an error text, or the whole result
     * is swapped for the dialog's failed result. Every branch also sets a numeric payment method
     * code on the record.
     */
    public BaseDto callPayment(BigDecimal amount, MemberInfoDto memberInfoDto) {
        JLabel selected = paymentMouse.getSelected();
        BaseDto result = new BaseDto();
        PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
        paymentRecord.setCreateTime(new Date());
        paymentRecord.setUpdateTime(paymentRecord.getCreateTime());
        paymentRecord.setPaymentAmount(amount);
        paymentRecord.setLastOperateId(Session.getUserId());
        paymentRecord.setMerchantId(Session.getMerchantId());
        paymentRecord.setShopId(Session.getShopId());
        paymentRecord.setIsScanPay(0);
        paymentRecord.setRecordType(0);
        result.setMsg(paymentRecord);
        StoreSettingDto storeSetting = Session.getStoreSetting();
        switch (selected.getName()) {
            case "memberBalance": {
                Integer isSend = Session.getMemberSetting().getIsSendVerificationCode();
                isFlag = true;
                // When the member setting requires an SMS code, the flag is cleared first, so the
                // payment proceeds only if the dialog's callback sets it back to true.
                if (Utils.ONE.equals(isSend)) {
                    isFlag = false;
                    UserPhoneEntity phoneEntity = new UserPhoneEntity();
                    phoneEntity.setId(memberInfoDto.getMemberId());
                    phoneEntity.setPhone(memberInfoDto.getMemberPhone());
                    SendSmsVerifyDialog.loadDialog((flag) -> isFlag = flag, phoneEntity);
                }
                if (isFlag) {
                    BigDecimal balanceAmount = memberInfoDto.getBalanceAmount();
                    // Rejects only a strict overdraft. An amount of 30.00 against a balance of
                    // 30.00 passes, while 30.01 fails.
                    if (amount.compareTo(balanceAmount) > 0) {
                        result.setCode(BaseDto.ERROR_CODE);
                        result.setMsg("会员余额不足，请使用其他支付方式!");
                    } else {
                        paymentRecord.setPaymentMethod(12);
                    }
                } else {
                    result.setCode(BaseDto.ERROR_CODE);
                    result.setMsg("请校验验证码！");
                }

                break;
            }
            case "memberIntegral": {
                BigDecimal pointCredit = Session.getMemberSetting().getPointCredit();
                Integer surplusIntegral = memberInfoDto.getSurplusIntegral();
                // The points needed are amount × pointCredit. For example, with pointCredit 100
                // and an amount of 12.50, 1250 points are needed, so 1000 remaining points gives
                // the error and 1250 passes.
                if (BigDecimal.valueOf(surplusIntegral).compareTo(amount.multiply(pointCredit)) == -1) {
                    result.setCode(BaseDto.ERROR_CODE);
                    result.setMsg("会员积分不足，请使用其他支付方式!");
                } else {
                    paymentRecord.setPaymentMethod(16);
                    // The exchange rate and member id are stored so the record shows how many
                    // points the amount cost and whose points they were.
                    paymentRecord.setMethodExchange(pointCredit);
                    paymentRecord.setPartyId(memberInfoDto.getMemberId());
                }

                break;
            }
            case "cash":
                paymentRecord.setPaymentMethod(0);
                break;
            case "union":
                paymentRecord.setPaymentMethod(1);
                break;
            case "wechatPay":
                paymentRecord.setPaymentMethod(2);
                // WeChat only sets the scan flag here. Unlike Alipay, no dialog is opened.
                if (Utils.ONE.equals(storeSetting.getWechatPay())) {
                    paymentRecord.setIsScanPay(1);
                }
                break;
            case "aliPay":
                paymentRecord.setPaymentMethod(3);
                // The Alipay scan dialog opens only for a positive amount. With Alipay scanning
                // enabled and a zero or negative amount, the else-if below gives an error. With
                // scanning disabled, the record stays a plain method 3 entry with isScanPay 0.
                if (Utils.ONE.equals(storeSetting.getAiliPay())
                        && Utils.greaterZero(amount)) {
                    paymentRecord.setIsScanPay(1);
                    BaseDto payResult = AiliScanPayDialog.loadDialog(amount);
                    if (payResult.isSuccess()) {
                        AiliScanPayDto ailiPayEntity = payResult.getObject(AiliScanPayDto.class);
                        paymentRecord.setScanPayCode(ailiPayEntity.getAuthCode());
                        paymentRecord.setUnionJsonObj(JSON.toJSONString(ailiPayEntity));
                    } else {
                        // The dialog's own result replaces the prepared one, so the caller gets
                        // the dialog's failure instead of the record.
                        result = payResult;
                    }
                } else if (Utils.ONE.equals(storeSetting.getAiliPay())) {
                    result.setCode(BaseDto.ERROR_CODE);
                    result.setMsg("支付金额必须大于零!");
                }
                break;
            case "scan": {
                paymentRecord.setIsScanPay(1);
                paymentRecord.setPaymentMethod(4);
                Integer payConfig = Session.getStoreSetting().getScanPay();
                if (Integer.valueOf(5).equals(payConfig)) {
                    // Only this branch rounds the amount to two places, half up, before use:
                    // 10.005 becomes 10.01, 10.004 becomes 10.00.
                    BigDecimal decimal = amount.setScale(2, BigDecimal.ROUND_HALF_UP);
                    BaseDto payResult = SuixingPayDialog.loadDialog(decimal);
                    if (payResult.isSuccess()) {
                        String msgString = payResult.getMsgString();
                        // The success message is a JSON string. Its ordNo becomes the scan code,
                        // and the whole object is kept on the record.
                        JSONObject data = JSON.parseObject(msgString);
                        paymentRecord.setScanPayCode(data.getString("ordNo"));
                        paymentRecord.setUnionJsonObj(JSON.toJSONString(data));
                    } else {
                        result = payResult;
                    }
                } else {
                    // Every scan setting other than 5 reaches the SaoBei dialog. Its out_trade_no
                    // is stored as the scan code.
                    BaseDto payResult = SaoBeiScanPayDialog.loadDialog(amount);
                    if (payResult.isSuccess()) {
                        SaobeiBarcodepay saoBeiEntity = payResult.getObject(SaobeiBarcodepay.class);
                        paymentRecord.setScanPayCode(saoBeiEntity.getOut_trade_no());
                        paymentRecord.setUnionJsonObj(JSON.toJSONString(saoBeiEntity));
                    } else {
                        result = payResult;
                    }
                }
                break;
            }
            case "other":
                paymentRecord.setPaymentMethod(9);
                result = new BaseDto(-99, "No action");
                OtherPaymentDialog.loadDialog(value -> {
                });
                break;
        }
        return result;
    }


    /**
     * One listener instance is shared by all payment labels. It holds the current selection that
     * the methods above read through getSelected.
     */
    SelectLabelListener paymentMouse = new PaymentMouseListener();

    /**
     * Overrides only the unselected look (white background, button border), so deselected labels
     * match the panel's own border.
     */
    class PaymentMouseListener extends SelectLabelListener {

        @Override
        public void basicStyle(JLabel lbl) {
            lbl.setBackground(Color.WHITE);
            lbl.setBorder(App.Swing.BUTTON_BORDER);
        }
    }
}
