/*
 * Takes a bank card payment through MisPaymentClient.consumeRequest and passes the outcome back
 * through a static BaseDto. loadDialog turns the amount into a plain string and builds the dialog,
 * whose constructor shows it, and then returns result. The pay listener scales the amount into an
 * integer, sends it with the order code, and maps the terminal response onto result. Only a
 * successful response closes the dialog on its own.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.mispos.CommonResponse;
import com.nortania.acumen.dto.mispos.ResultResponse;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.MisPaymentClient;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * pos支付
 */
public class PosPayDialog extends ScanPaymentDialog {

    /**
     * Shared outcome read by loadDialog; -99 with "No action" marks that no payment response was
     * recorded.
     */
    private static BaseDto result = new BaseDto(-99, "NO_ACTION");
    private static Logger logger = LoggerFactory.getLogger(PosPayDialog.class);
    private String payAmount;
    private String orderCode;

    protected PosPayDialog(String payAmount, String orderCode) {
        super(I18n.t("银行卡支付"));
        // Reset on every dialog so an earlier payment's outcome is never returned.
        result = new BaseDto(-99, "No action");
        this.payAmount = payAmount;
        this.orderCode = orderCode;
        this.initComponents();
        this.setVisible(true);
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        //设置文本显示
        lblPayCodeTitle.setText(I18n.t("卡 号："));
        lblPayAmount.setText(String.format(I18n.t("支付：%s"), payAmount));
        lblPayInfo.setText(I18n.t("请刷卡..."));
    }

    @Override
    protected void bindListener() {
        btnPayment.addActionListener(e -> {
            // The amount is multiplied by Utils.HUNDRED and truncated to an int with intValue
            // before it is sent to the terminal.
            int intValue = new BigDecimal(payAmount).multiply(Utils.HUNDRED).intValue();

            ResultResponse resultResponse = MisPaymentClient.consumeRequest(intValue, orderCode);
            String respMsg = resultResponse.getRespMsg();
            // A non-empty respMsg is shown and ends the attempt, leaving result unchanged.
            if (Utils.isNotEmpty(respMsg)) {
                MessageDialog.show(respMsg);
                return;
            }

            String resultCode = resultResponse.getResultCode();
            String resultMsg = resultResponse.getResultMsg();
            // Result code "0" means the terminal answered, and its transData JSON is parsed to
            // decide success.
            if ("0".equals(resultCode)) {
                logger.info("银行卡成功返回：" + resultResponse.getTransData());
                CommonResponse commonResponse = JSON.parseObject(resultResponse.getTransData(), CommonResponse.class);
                logger.info("转换返回：" + JSON.toJSONString(commonResponse));
                Boolean successCode = commonResponse.isSuccessCode();
                String resMsg = commonResponse.getResMsg();
                lblPayInfo.setText(resMsg);
                txtPayCode.setText(commonResponse.getCardNo());
                MessageDialog.show(resMsg);

                // On success the whole parsed response is stored as JSON in the result message. On
                // failure the dialog stays open with ERROR_CODE and the terminal message.
                if (successCode) {
                    result = new BaseDto(BaseDto.SUCCESS_CODE, JSON.toJSONString(commonResponse));
                    dispose();
                } else {
                    result = new BaseDto(BaseDto.ERROR_CODE, resMsg);
                }
            } else {
                // For other result codes the message shows in both the info label and the card
                // field, and result is not changed.
                lblPayInfo.setText(resultMsg);
                txtPayCode.setText(resultMsg);
            }
        });

        // Cancel returns whatever result was last set, "No action" if no response was recorded.
        btnCancel.addActionListener(e -> {
            dispose();
        });
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * 加载对话框，并获取支付结果
     * @return 支付结果
     */
    public static BaseDto loadDialog(BigDecimal payAmount, String orderCode) {
        // stripTrailingZeros then toPlainString gives, for example, "12.5" for 12.50 and "100" for
        // 100, not "1E+2".
        new PosPayDialog(payAmount.stripTrailingZeros().toPlainString(), orderCode);
        return result;
    }

}
