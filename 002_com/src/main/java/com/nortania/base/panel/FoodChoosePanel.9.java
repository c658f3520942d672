package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dialog.BichengPayDialog;
import com.nortania.acumen.dialog.CatererBmpPayDialog;
import com.nortania.acumen.dialog.CatererSuZhouBmpPayDialog;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.ConsumeMachinePayDialog;
import com.nortania.acumen.dialog.DevicePayDialog;
import com.nortania.acumen.dialog.LeshuaScanPayDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.MobilePayDialog;
import com.nortania.acumen.dialog.SaoBeiScanPayDialog;
import com.nortania.acumen.dialog.SelectFlavorDialog;
import com.nortania.acumen.dialog.SettlementDialog;
import com.nortania.acumen.dialog.SuixingPayDialog;
import com.nortania.acumen.dialog.UnionScanPayDialog;
import com.nortania.acumen.dll.CardReaderOperation;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.StoreSettingDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.SaobeiBarcodepay;
import com.nortania.acumen.utils.AppExecutors;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.FacePoseUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.swing.JButton;
import com.nortania.swing.JNumberDialog;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class FoodChoosePanel extends JPanel implements ILoad {
    // 按钮面板宽度
    protected static int buttonPanelWidth = 60;

    protected OrderEntity orderInfo;

    protected List<OrderItemEntity> orderItems;

    // 快捷支付展示列表
    private static Boolean[] quickPaymentShow;

    // 快捷支付按钮监听
    private static ActionListener payAction;

    protected String parentComponentName;

    private JPanel quickPaymentPanel;

    // 整单操作按钮
    private JButton btnRemarks, btnSign, btnPrint, btnWholeOrder, btnServingDish;

    private javax.swing.JButton btnServicePlate;

    // 自定义表格
    class CustomTable extends JPanel {
        // 操作行(-1代表不处理操作)
        private int selectedIndex;
        private javax.swing.JScrollPane scrollPane;

        // 已经勾选某行
        private boolean hasSelectedRow() {
            // An index of -1 means no row is selected. setSelectedIndex clamps into 0..size-1, so
            // it never stores -1 itself.
            return selectedIndex > -1;
        }

        public int getSelectedRow() {
            return this.selectedIndex;
        }

        public javax.swing.JScrollPane getScrollPane() {
            return this.scrollPane;
        }

        /**
         * 获取选中实体
         */
        public OrderItemEntity getSelectedEntity() {
            // Requires a valid selection. An index outside orderItems throws.
            return FoodChoosePanel.this.orderItems.get(selectedIndex);
        }

        /**
         * 设置选中项
         */
        public void setSelectedIndex(int selectedIndex) {
            // 选中菜品的下标
            this.selectedIndex = Utils.rangeVal(selectedIndex, 0, FoodChoosePanel.this.orderItems.size() - 1);
        }
    }

    /**
     * 设置快捷支付列表是否展示
     */
    public void setQuickPaymentShow() {
        this.quickPaymentPanel.removeAll();

        payAction = new PayActionListener();
        quickPaymentShow = ConfigProperties.getQuickPaymentShow();
        List<JButton> quickPaymentBtns = Common.getQuickPayment();
        for (int i = 0; i < quickPaymentBtns.size(); i++) {
            JButton btn = quickPaymentBtns.get(i);
            btn.addActionListener(payAction);
            btn.setBackground(App.Swing.COMMON_DEE9FF);
            // A button is shown only when its index is inside the configured flags and that flag
            // is true. Buttons beyond the flag array stay hidden but still get the listener.
            if ((i + 1) <= quickPaymentShow.length && quickPaymentShow[i]) {
                this.quickPaymentPanel.add(btn);
            }
        }
        // The panel is rebuilt from empty on every call, so it must be refreshed to drop the
        // removed buttons.
        this.quickPaymentPanel.updateUI();
    }

    /**
     * 消费机支付
     */
    private void consumeMachinePay(OrderEntity orderEntity, String payText) {
        BaseDto result = ConsumeMachinePayDialog.loadDialog(orderEntity.getShouldmoney());
        if (result.isSuccess()) {
            String msgString = result.getMsgString();
            JSONObject jsonObject = JSON.parseObject(msgString);
            PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
            paymentRecord.setUnionJsonObj(JSON.toJSONString(jsonObject));
            // The student ID from the consume machine is stored in the scan-code field.
            paymentRecord.setScanPayCode(jsonObject.getString("studentID"));
            paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
            paymentRecord.setPaymentMethod(8);
            SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
        }
    }

    /**
     * 扫码支付
     */
    private void scanPay(StoreSettingDto storeSetting, OrderEntity orderEntity, String payText, String payCode) {
        // The provider is chosen by the scanPay setting, 0 to 6. Integer.equals tolerates a null
        // setting, which falls through to the caterer check and then the configuration message.
        if (Utils.ZERO.equals(storeSetting.getScanPay())) {
            BaseDto result = SaoBeiScanPayDialog.loadDialog(orderEntity.getShouldmoney(), payCode, true);
            if (result.isSuccess()) {
                SaobeiBarcodepay saoBeiEntiy = result.getObject(SaobeiBarcodepay.class);
                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                paymentRecord.setIsScanPay(1);
                paymentRecord.setScanPayCode(saoBeiEntiy.getOut_trade_no());
                paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
                paymentRecord.setPaymentMethod(4);
                paymentRecord.setUnionJsonObj(JSON.toJSONString(saoBeiEntiy));
                SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
            } else if (BaseDto.MEMBER_CODE == result.getCode()) {
                MemberInfoDto memberInfoDto = JSON.parseObject(result.getMsgString(), MemberInfoDto.class);
                SettlementDialog.quickPaymentMember(orderEntity.getId(), memberInfoDto);
            }
        } else if (Utils.ONE.equals(storeSetting.getScanPay())) {
            BaseDto result = LeshuaScanPayDialog.loadDialog(orderEntity.getShouldmoney());
            if (result.isSuccess()) {
                JSONObject jsonObject = result.getJSONObject();
                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                paymentRecord.setIsScanPay(1);
                paymentRecord.setScanPayCode(jsonObject.getString("leshuaOrderId"));
                paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
                paymentRecord.setPaymentMethod(4);
                paymentRecord.setUnionJsonObj(jsonObject.toJSONString());
                SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
            }
        } else if (Utils.TWO.equals(storeSetting.getScanPay())) {
            BaseDto result = MobilePayDialog.loadDialog(orderEntity.getShouldmoney());
            if (result.isSuccess()) {
                JSONObject jsonObject = result.getJSONObject();
                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                paymentRecord.setIsScanPay(1);
                paymentRecord.setScanPayCode(jsonObject.getString("snid"));
                paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
                paymentRecord.setPaymentMethod(4);
                paymentRecord.setUnionJsonObj(jsonObject.toJSONString());
                SettlementDialog.quickPayment(orderEntity, payText,paymentRecord);
            }
        } else if (Integer.valueOf(3).equals(storeSetting.getScanPay())) {
            BaseDto baseDto = UnionScanPayDialog.loadDialog(orderEntity.getShouldmoney());
            if (baseDto.isSuccess()) {
                String msgString = baseDto.getMsgString();
                JSONObject jsonObject = JSON.parseObject(msgString);
                // Only the nested "data" object is kept as the stored JSON, and the order number
                // is read from it.
                JSONObject data = jsonObject.getJSONObject("data");
                String orderNumber = data.getString("ordernumber");

                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                paymentRecord.setIsScanPay(1);
                paymentRecord.setScanPayCode(orderNumber);
                paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
                paymentRecord.setPaymentMethod(4);
                paymentRecord.setUnionJsonObj(data.toJSONString());

                SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
            }
        } else if (Integer.valueOf(4).equals(storeSetting.getScanPay())) {
            BaseDto baseDto = DevicePayDialog.loadDialog(orderEntity.getShouldmoney());
            if (baseDto.isSuccess()) {
                String msgString = baseDto.getMsgString();
                JSONObject jsonObject = JSON.parseObject(msgString);
                String outTradeNo = jsonObject.getString("out_trade_no");
                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                paymentRecord.setIsScanPay(1);
                paymentRecord.setScanPayCode(outTradeNo);
                paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
                paymentRecord.setPaymentMethod(4);
                paymentRecord.setUnionJsonObj(jsonObject.toJSONString());
                SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
            }
        } else if (Integer.valueOf(5).equals(storeSetting.getScanPay())) {
            // This provider also receives the order items, unlike the others.
            BaseDto result = SuixingPayDialog.loadDialog(orderEntity.getShouldmoney(), payCode, true, orderItems);
            if (result.isSuccess()) {
                String msgString = result.getMsgString();
                JSONObject parseObject = JSON.parseObject(msgString);

                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                paymentRecord.setIsScanPay(1);
                paymentRecord.setScanPayCode(parseObject.getString("ordNo"));
                paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
                paymentRecord.setPaymentMethod(4);
                paymentRecord.setUnionJsonObj(JSON.toJSONString(parseObject));
                SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
            } else if (BaseDto.MEMBER_CODE == result.getCode()) {
                MemberInfoDto memberInfoDto = JSON.parseObject(result.getMsgString(), MemberInfoDto.class);
                SettlementDialog.quickPaymentMember(orderEntity.getId(), memberInfoDto);
            }
        } else if (Integer.valueOf(6).equals(storeSetting.getScanPay())) {
            BaseDto result = BichengPayDialog.loadDialog(orderEntity.getShouldmoney(), payCode);
            if (result.isSuccess()) {
                String msgString = result.getMsgString();
                JSONObject parseObject = JSON.parseObject(msgString);

                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                paymentRecord.setIsScanPay(1);
                paymentRecord.setScanPayCode(parseObject.getString("outTradeNo"));
                paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
                paymentRecord.setPaymentMethod(4);
                paymentRecord.setUnionJsonObj(JSON.toJSONString(parseObject));
                SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);
            }
        } else if (ConfigProperties.checkCatererModel()) {
            // stripTrailingZeros with toPlainString speaks 12.50 as "12.5" and 20.00 as "20"
            // rather than "2E+1".
            VoiceTools.speakingText(String.format(I18n.t("请支付%s元，请出示付款码"), orderEntity.getShouldmoney().stripTrailingZeros().toPlainString()));

            // These stay empty unless the dialog succeeds. A success without a trade number
            // records nothing and announces nothing.
            String outTradeNo = "";
            String unionJsonObj = "";
            if (Config.isNantong || Config.isZhenjiang) {
                BaseDto baseDto = CatererSuZhouBmpPayDialog.loadDialog(orderEntity.getShouldmoney());
                if (baseDto.isSuccess()) {
                    String msgString = baseDto.getMsgString();
                    JSONObject data = JSON.parseObject(msgString);
                    outTradeNo = data.getString("abcNo");
                    unionJsonObj = data.toJSONString();
                }
            } else {
                BaseDto baseDto = CatererBmpPayDialog.loadDialog(orderEntity.getShouldmoney());
                if (baseDto.isSuccess()) {
                    String msgString = baseDto.getMsgString();
                    JSONObject data = JSON.parseObject(msgString);
                    outTradeNo = data.getString("out_trade_no");
                    unionJsonObj = data.toJSONString();
                }
            }

            if (Utils.isNotEmpty(outTradeNo)) {
                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                paymentRecord.setIsScanPay(1);
                paymentRecord.setScanPayCode(outTradeNo);
                paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
                paymentRecord.setPaymentMethod(4);
                paymentRecord.setUnionJsonObj(unionJsonObj);
                SettlementDialog.quickPayment(orderEntity, payText, paymentRecord);

                // The received amount is spoken only after the payment is recorded.
                VoiceTools.speakingAmount(String.format(I18n.t("扫码支付收款%s元"), orderEntity.getShouldmoney().stripTrailingZeros().toPlainString()));
            }

        } else {
            // Reached when no online payment provider is configured and caterer mode is off.
            MessageDialog.show(I18n.t("请先配置在线支付参数!, 【设置】→【扫呗设置】||【银联设置】"));
        }
    }

    /**
     * 获取会员信息
     */
    private void doSearchMember(Integer orderId) {
        // The card reader is tried first. The number dialog is shown only when no card number was
        // read.
        String carNo = CardReaderOperation.cardNumber();
        // A map holds the number because the dialog callback cannot reassign the local variable.
        Map<String, String> map = new HashMap<>();
        map.put("carNo", carNo);

        if (Utils.isEmpty(carNo)) {
            JNumberDialog.loadDialog(MainFrame.instance(), I18n.t("请输入会员卡号/手机号/微信卡号"), value -> {
                // Empty input is rejected, so an empty value never reaches the map from the
                // dialog.
                if (Utils.isEmpty(value)) {
                    return Boolean.FALSE;
                } else {
                    map.put("carNo", value);
                    return Boolean.TRUE;
                }
            });
        }

        carNo = map.get("carNo");
        // Member payment runs only when a card number, phone or WeChat number was obtained. The
        // callback does nothing.
        if (Utils.isNotEmpty(carNo)) {
            SettlementDialog.quickPaymentMember(orderId, carNo, res -> {});
        }
    }

    /**
     * 刷脸支付
     */
    private void doFacePay(final OrderEntity orderEntity, String shopName, String btnName) {
        // The amount is sent in cents and truncated, not rounded. 12.50 becomes "1250", and 12.345
        // becomes "1234".
        String shouldMoney = String.valueOf(orderEntity.getShouldmoney().multiply(BigDecimal.valueOf(100)).intValue());
        Map<String, Object> map = new HashMap<>();
        // The map lets the worker thread pass its result out of the lambda. It defaults to false,
        // so a cancelled or failed attempt reads as unpaid.
        map.put("faceSuccess", false);
        AppExecutors.executeAsync(() -> {
            JSONObject facePay1 = FacePoseUtils.facePay(shouldMoney, shopName);
            String returnCode1 = facePay1.getString("return_code");
            String returnMsg1 = facePay1.getString("return_msg");
            if ("SUCCESS".equals(returnCode1) && "SUCCESS".equals(returnMsg1)) {
                map.put("faceSuccess", true);
                map.put("facePay", facePay1);
            } else {
                if ("SYSTEMERROR".equals(returnCode1) && "Unable to get device SN".equals(returnMsg1)) {
                    AppExecutors.executeOnEdt(() -> MessageDialog.show(I18n.t("该收银机不是微信扫码设备")));
                } else if ("USER_CANCEL".equals(returnCode1) && "user cancel face pay".equals(returnMsg1)) {
                    AppExecutors.executeOnEdt(() -> MessageDialog.show(I18n.t("用户取消支付")));
                } else {
                    AppExecutors.executeOnEdt(() -> MessageDialog.show(returnMsg1));
                }
                map.put("faceSuccess", false);
            }
            AppExecutors.executeOnEdt(() ->ConfirmDialog.closeShow());
        });

        // The async task closes this prompt once face pay finishes. When cancelPrompt returns
        // true, the device is told to stop. A confirmed stop returns without recording anything.
        boolean show = ConfirmDialog.cancelPrompt(I18n.t("正在进行刷脸支付..."));
        if (show) {
            JSONObject stopWxPayFace = FacePoseUtils.stopWxPayFace();
            String returnCode = stopWxPayFace.getString("returnCode");
            String returnMsg = stopWxPayFace.getString("returnMsg");
            if ("SUCCESS".equals(returnCode) && "SUCCESS".equals(returnMsg)) {
                return;
            } else {
                // If the stop is not confirmed, it is retried once after a second. The code then
                // falls through, so a payment that succeeded in the meantime is still recorded.
                try {
                    Thread.sleep(1000L);
                    FacePoseUtils.stopWxPayFace();
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                }
            }
        }

        // Only the string "true" counts as success. A missing or any other value is treated as
        // failure.
        Boolean faceSuccess = Boolean.valueOf(Utils.toString(map.get("faceSuccess")));
        if (faceSuccess) {
            // The stored result is serialized and parsed again before its "data" object is read.
            String faceJson = Utils.toString(map.get("facePay"));
            JSONObject facePay = JSON.parseObject(faceJson);
            JSONObject data = facePay.getJSONObject("data");
            data.getJSONObject("attach");

            PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
            paymentRecord.setIsScanPay(1);
            paymentRecord.setScanPayCode(data.getString("out_trade_no"));
            paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
            // Face pay records method 6, unlike the method 4 used by scan payments.
            paymentRecord.setPaymentMethod(6);
            paymentRecord.setUnionJsonObj(JSON.toJSONString(data));
            SettlementDialog.quickPayment(orderEntity, btnName, paymentRecord);
        }
    }

    /**
     * 切换操作按钮
     */
    private void showWholeOrderOperation() {
        // parentComponentName must be set first, because switching on a null String throws
        // NullPointerException. buttonPanelWidth is static, so the width chosen here applies to
        // every instance.
        switch (this.parentComponentName) {
            case "OrderTablePanel":
                buttonPanelWidth = 60;
                this.btnRemarks.setVisible(false);
                this.btnWholeOrder.setVisible(true);
                this.btnServingDish.setVisible(true);
                this.btnPrint.setVisible(true);
                this.btnSign.setVisible(true);
                break;
            default:
                buttonPanelWidth = 30;
                this.btnRemarks.setVisible(true);
                this.btnWholeOrder.setVisible(false);
                this.btnServingDish.setVisible(false);
                this.btnPrint.setVisible(false);
                this.btnSign.setVisible(false);
                break;
        }
    }

    /**
     * 整单备注功能
     */
    private void orderItemsRemark() {
        // Whole-order flavor cost is stored on each item as a delta. Example: an item has addCost
        // 5 and remark {A:2, B:1}, the old order flavors are {A:2}, and the new ones are {B:1,
        // C:3}. A is removed (2), and B is about to be overwritten (1), so subCost is 3. The
        // remark becomes {B:1, C:3}, flavorCost is 4, and addCost becomes 5 - 3 + 4 = 6.
        JSONObject orderFlavor = parseJsonObject(this.orderInfo.getFlavorInfo());
        SelectFlavorDialog.loadDialog(orderFlavor, value -> {
            this.orderInfo.setFlavorInfo(JSON.toJSONString(value));
            // The whole-order flavor cost is the sum of the selected flavor prices.
            this.orderInfo.setFlavorCost(Utils.bigSum(value.values()));

            this.orderItems.forEach(i -> {
                // Only items with status 0 are rewritten, and a null status throws here. Items in
                // any other status keep their old remark and cost.
                if (i.getStatus().equals(0)) {
                    JSONObject itemFlavor = parseJsonObject(i.getRemark());
                    // 历史口味加价
                    BigDecimal subCost = BigDecimal.ZERO;
                    // 历史口味移除
                    for (String k : orderFlavor.keySet()) {
                        if (itemFlavor.containsKey(k)) {
                            subCost = subCost.add(itemFlavor.getBigDecimal(k));
                            itemFlavor.remove(k);
                        }
                    }

                    // 统计此次口味加价
                    for (String k : itemFlavor.keySet()) {
                        if (value.containsKey(k)) {
                            subCost = subCost.add(value.get(k));
                        }
                    }

                    itemFlavor.putAll(value);

                    i.setRemark(itemFlavor.toJSONString());

                    // 口味总加价为变化差值
                    i.setAddCost(i.getAddCost().subtract(subCost).add(this.orderInfo.getFlavorCost()));
                }
            });

            // Totals and the panel are recalculated only after every item has been updated.
            calcAndUpdatePanel();
        });
    }

    public void setBtnServicePlate(){
        boolean open = ConfigProperties.getServicePlateOpen();
        // The service plate button follows the configuration each time this is called.
        this.btnServicePlate.setVisible(open);
    }
}
