package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.CatererElderMealQueryResponse;
import com.nortania.acumen.dto.LiuHePayOrderDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.SaobeiBarcodepay;
import com.nortania.acumen.pojo.SignFacePayConfigEntity;
import com.nortania.acumen.service.UnionPayService;
import com.nortania.acumen.service.impl.DevicePayConfigServiceImpl;
import com.nortania.acumen.service.impl.SaoBeiPayService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.AppExecutors;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.FacePoseUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import java.awt.Color;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JTextField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettlementDialog extends JBaseDialog {

    private JButton btnAiliPay;		//机器支付
    private JButton btnCashPay;		//现金支付
    private JButton btnCheckout;
    private JButton btnFacePay;		//刷脸支付
    private JButton btnScanPay;		//扫码支付
    private JTextField txtPayAmount;

    private Logger logger = LoggerFactory.getLogger(getClass());

    private CatererElderMealQueryResponse queryResponse;
    private CheckoutInfo checkoutInfo;
    private CatererDto catererDto;
    
    
    private PayButtonActionListener payButtonAction;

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

}
