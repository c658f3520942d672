package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.DoublePlayer.OpenMaxOrMinDoubleScreen;
import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.dto.bmp.BMPK0005Response;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.base.panel.FoodNewChoosePanel;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import java.awt.Color;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.JTextField;

/**
 * 结算（支付方式）
 *
 */
public class SettlementDialog extends JBaseDialog {

    private JTextField txtPayAmount;
    private JButton btnCheckout;
    private JButton btnCashPay;
    private JButton btnScanPay;
    private PayButtonActionListener payButtonAction;
    private OrderEntity checkoutOrder;
    private CheckoutInfo checkoutInfo;
    private List<PaymentRecordEntity> hasPaymentRecordEntities = new ArrayList<>();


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
}
