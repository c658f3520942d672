package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.INumberCallback;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.base.panel.FoodNewChoosePanel;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JNumberDialog;
import com.nortania.swing.event.HoverMouseListener;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Map;
import java.util.stream.Stream;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * @Description 结账支付
 */
@SuppressWarnings({ "unused", "serial" })
public class CheckoutDialog extends JBaseDialog {
	private JButton btnAiliPay;
	private JButton btnCashPay;
	
	private JButton btnMemberPay;
	private JButton btnCatererPay;
	
	private JButton btnCheckout;
	
	private JButton btnMemberSearch;
	
	private JButton btnUnionPay;
	private JButton btnWechatPay;
	
	private JLabel lblManualDiscountValue;
	
	private JTextField txtPayAmount;
	private JTextField txtSearchMember;
	
	private Integer orderId;
	private OrderEntity checkoutOrder;
	
	private MemberInfoDto memberInfo;
	private CatererDto catererDto;
	
	private CheckoutInfo checkoutInfo;
	
	private static CheckoutDialog instance;
	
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
			txtPayAmount.setText(value);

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
				
				double maxDiscountAmount = ((Integer) PermissionCheckDialog.getThronesValue(UserThronesEntity::getPrivilege)).doubleValue();
				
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
}
