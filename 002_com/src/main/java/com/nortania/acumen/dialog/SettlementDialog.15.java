package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.INumberCallback;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.CatererElderMealQueryResponse;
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
import com.nortania.swing.JButton;
import com.nortania.swing.JNumberDialog;
import com.nortania.swing.event.HoverMouseListener;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Map;
import java.util.stream.Stream;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class SettlementDialog extends JBaseDialog {
	private JButton btnAiliPay;
	private JButton btnCashPay;
	private JButton btnMemberPay;
	private JButton btnCatererPay;
	private JButton btnCheckout;
	private JButton btnFacePay;
	private JButton btnMemberSearch;
	private JButton btnOtherPay;
	private JButton btnUnionPay;
	private JButton btnWechatPay;
	private JLabel lblManualDiscountValue;
	private JTextField txtPayAmount;
	private JTextField txtSearchMember;

	private Integer orderId;
	private OrderEntity checkoutOrder;
	private MemberInfoDto memberInfo;
	private CatererDto catererDto;
	private CatererElderMealQueryResponse queryResponse;

	private CheckoutInfo checkoutInfo;

	private static SettlementDialog instance;

	class PayButtonActionListener implements ActionListener {
		private JButton selected;
		private int count;

		@Override
		public void actionPerformed(ActionEvent e) {
			// Work on a copy so that dropping "18" and "19" does not touch the recorded payments.
			// Those two never count toward the four-method limit.
			Map<String, PaymentRecordEntity> payMethods = Utils.deepCopy(checkoutInfo.payMethods);
			payMethods.remove("18");
			payMethods.remove("19");
			// This runs before the clicked type is looked up. Once four counted methods are
			// recorded, every pay button is refused, even one already in use.
			if (payMethods.size() > 3) {
				MessageDialog.show(I18n.t("最多使用四种混合支付方式!"));
				return;
			}
			JButton curBtn = (JButton) e.getSource();
			String paymentType = curBtn.getName();
			// 连续点击同一按钮时累加点击次数
			count = selected != curBtn ? 1 : count + 1;
			String value = "";
			PaymentRecordEntity recordEntity = payMethods.get(paymentType);
			// Type "9" does nothing unless it is already among the counted payments.
			if ("9".equals(paymentType)) {
				if (recordEntity == null) {
					return;
				}
			}

			BigDecimal surplusPayAmount = checkoutInfo.getSurplusPayAmount(paymentType);
			// When "9" holds zero or less, only preselect it and prefill the remaining amount.
			// None of the checks or handlers below run.
			if ("9".equals(paymentType)
					&& checkoutInfo.getPayValue("9").compareTo(BigDecimal.ZERO) < 1) {
				setSelectButton(curBtn);
				txtPayAmount.setText(surplusPayAmount.toString());
				SwingUtilities.invokeLater(() -> {
					txtPayAmount.requestFocusInWindow();
					txtPayAmount.selectAll();
				});
				return;
			}

			// 校验支付方式是否允许使用
			int methodsSize = checkoutInfo.payMethods.size();
			final boolean checkCatererModel = ConfigProperties.checkCatererModel();
			if ("12".equals(paymentType) && memberInfo == null) {
				String title = I18n.t("请输入会员卡号/手机号/微信卡号");
				JNumberDialog.loadDialog(MainFrame.instance(), title, memberNo -> {
					if (Utils.isEmpty(memberNo)) {
						MessageDialog.show(I18n.t("请输入会员卡号!"));
						return false;
					}
					txtSearchMember.setText(memberNo);
					btnMemberSearch.doClick();
					return true;
				});
				return;
			}
			if ("7".equals(paymentType) && catererDto == null) {
				MessageDialog.show(I18n.t("还未刷脸和刷卡"));
				return;
			}

			// Picking any type other than "6" zeroes the five amounts on queryResponse and drops
			// the caterer payment. The panel is then refreshed to show the new totals.
			if (Config.isZhenjiang && !"6".equals(paymentType) && queryResponse != null) {
				queryResponse.setOrgbt(BigDecimal.ZERO);
				queryResponse.setQtbt(BigDecimal.ZERO);
				queryResponse.setJdbt(BigDecimal.ZERO);
				queryResponse.setSqbt(BigDecimal.ZERO);
				queryResponse.setQxbt(BigDecimal.ZERO);
				removeCatererPayment();
				updateOrderPanelInfo();
			}

			// Negative amount due. For example, shouldAmount -10.00 with "17" at 3.00 and no "18"
			// or "19" gives "-13.00".
			if (BigDecimal.ZERO.compareTo(checkoutInfo.shouldAmount) == 1) {
// 如果支付金额小于零，自动填充支付金额
// 都变为白色，支持之前的支付方式
				removeNotCatererPayment();
				Stream.of(btnCashPay, btnUnionPay, btnAiliPay, btnWechatPay, btnMemberPay, btnCatererPay, btnOtherPay)
						.forEach(c -> {
							c.setText(c.getToolTipText());
							c.setBackground(Color.WHITE);
						});
				value = checkoutInfo.shouldAmount.toString();
// 待支付重新计算
				if (queryResponse != null) {
					BigDecimal paymentAmount17 = checkoutInfo.payMethods.get("17") != null
							? checkoutInfo.payMethods.get("17").getPaymentAmount()
							: BigDecimal.ZERO;
					BigDecimal paymentAmount18 = checkoutInfo.payMethods.get("18") != null
							? checkoutInfo.payMethods.get("18").getPaymentAmount()
							: BigDecimal.ZERO;
					BigDecimal paymentAmount19 = checkoutInfo.payMethods.get("19") != null
							? checkoutInfo.payMethods.get("19").getPaymentAmount()
							: BigDecimal.ZERO;
					value = checkoutInfo.shouldAmount.subtract(paymentAmount17).subtract(paymentAmount18)
							.subtract(paymentAmount19).toString();

				}
			} else {
				// Anti-checkout rebuilds the list from existing payments, so the buttons are reset
				// and the remaining amount is used.
				if (FoodNewChoosePanel.isAntiCheckout) {
					removeNotCatererPayment();
					addHasPayMethod();
					Stream.of(btnCashPay, btnUnionPay, btnAiliPay, btnWechatPay, btnMemberPay, btnCatererPay,
							btnOtherPay).forEach(c -> {
						c.setText(c.getToolTipText());
						c.setBackground(Color.WHITE);
					});
					value = checkoutInfo.getSurplusPayAmount(paymentType).toString();
				} else {

// 赋值金额
					if (checkoutInfo.payMethods.containsKey(paymentType) && count == 1) {
						value = checkoutInfo.payMethods.get(paymentType).getPaymentAmount().toString();
					} else if (checkoutInfo.payMethods.containsKey(paymentType) && count > 1) {
						BigDecimal curPaymentAmount = checkoutInfo.payMethods.get(paymentType).getPaymentAmount();
						// When the remaining amount equals what is already recorded, value stays
						// empty and the field is cleared.
						if (surplusPayAmount.compareTo(curPaymentAmount) != 0) {
							value = surplusPayAmount.toString();
						}
					} else if (Utils.greaterZero(checkoutInfo.getSurplusPayAmount(""))) {
// 有剩余待支付的
						value = checkoutInfo.getSurplusPayAmount("").toString();
					} else if (BigDecimal.ZERO.compareTo(surplusPayAmount) == 0 && Utils.ONE.equals(methodsSize)) {
						checkoutInfo.payMethods.clear();
						Stream.of(btnCashPay, btnUnionPay, btnAiliPay, btnWechatPay, btnMemberPay, btnCatererPay,
								btnOtherPay).forEach(c -> {
									c.setText(c.getToolTipText());
									c.setBackground(Color.WHITE);
								});
						value = checkoutInfo.shouldAmount.toString();
					} else if (checkoutInfo.payMethods.containsKey("15") && "4".equals(paymentType)) {
// 押金的特殊情况
						if (BigDecimal.ZERO.compareTo(surplusPayAmount) == 1) {
							PaymentRecordEntity paymentRecordEntity = checkoutInfo.payMethods.get("15");
							if (paymentRecordEntity.getOtherMethodName().contains(Common.PAY_MOTHOD_TEXT.get(Utils.parseInteger(paymentType)))) {
								String scanCode = "";
								boolean isNotScan = Boolean.TRUE;
								// The refund goes ahead only after a scanned code or an explicit
								// confirmation.
								if (ConfigProperties.getIsScanRefund()) {
									scanCode = ScanPayReturnDialog.loadDialog(surplusPayAmount.toString());
									if (Utils.isNotEmpty(scanCode)) {
										isNotScan = Boolean.FALSE;
									}
								} else {
									boolean show = ConfirmDialog.show(String.format(I18n.t("找零金额：%s，确定原路返回客户账户？"), checkoutInfo.changeAmount));
									if (show) {
										isNotScan = Boolean.FALSE;
									}
								}
								if (!isNotScan) {
									boolean aReturn = scanPayReturn(scanCode, paymentRecordEntity.getScanPayCode(), surplusPayAmount, paymentRecordEntity.getUnionJsonObj());
									if (aReturn) {
										// The change is already returned, so zero it before
										// checkout does not show it again.
										checkoutInfo.changeAmount = BigDecimal.ZERO;
										btnCheckout.doClick();
									}
								}
								return;
							} else {
								MessageDialog.show(I18n.t("押金未使用扫码付"));
								return;
							}
						}
					}

				}

			}

			if (checkCatererModel && "0".equals(paymentType)
					&& Utils.parseBigDecimal(value).compareTo(BigDecimal.ZERO) != 0) {
				VoiceTools.speakingText(String.format(I18n.t("请支付%s元"), value));
			}
			setSelectButton(curBtn);
			txtPayAmount.setText(value);
			if ("4".equals(paymentType) || "6".equals(paymentType)
					|| "8".equals(paymentType)) {
				// Type "4" hands over to its own handler and skips the refocus at the end.
				if ("4".equals(paymentType)) {
					setPaySelect();
					saobeiPaymentHandle("");
					return;
				}

				// Priority runs from the consume machine, to caterer mode, to the WeChat face
				// setting.
				Boolean machineOpen = ConfigProperties.consumeMachineOpen();
				if (machineOpen) {
					setFacePaySelect("8");
					consumeMachinePaymentHandle();
				} else if (checkCatererModel) {
// 如果没有刷脸刷卡
					if (catererDto == null) {
						// No face or card yet. Start the capture and leave the face button
						// unselected.
						catererFaceExec();
// 删除无效的
						btnFacePay.setText(btnFacePay.getToolTipText());
						btnFacePay.setBackground(Color.WHITE);
						return;
					}

					String signNo = catererDto.getSignNo();
					if (Utils.isNotEmpty(signNo)) {
						setFacePaySelect("6");
						signFacePaymentHandle();
					} else {
						MessageDialog.show(I18n.t("该用户未授权签约"));
						txtPayAmount.setText("");
						btnFacePay.setText(btnFacePay.getToolTipText());
						btnFacePay.setBackground(Color.WHITE);
						// Fall back to cash so that some method stays selected.
						btnCashPay.doClick();
					}
				} else {
					String wxFacePayFlag = ConfigProperties.getProperty(ConfigPropertiesType.OPEN_WX_FACE_PACE.toString(),
							Boolean.FALSE.toString());
					if (Boolean.valueOf(wxFacePayFlag)) {
						setFacePaySelect("6");
						facePaymentHandle();
					} else {
						txtPayAmount.setText("");
						btnFacePay.setText(btnFacePay.getToolTipText());
						btnFacePay.setBackground(Color.WHITE);
						btnCashPay.doClick();
						MessageDialog.show(I18n.t("未在设置中启用刷脸支付"));
					}
				}

			} else if ("12".equals(paymentType)) {
				checkoutInfo.calcMemberPayAmount();
			} else if (checkCatererModel && "1".equals(paymentType)) {
				// On success, record a scan payment under "1" with the returned refNo and check
				// out at once. On failure, fall back to cash.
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
					return;
				} else {
					txtPayAmount.setText("");
					btnUnionPay.setText(btnUnionPay.getToolTipText());
					btnUnionPay.setBackground(Color.WHITE);
					btnCashPay.doClick();

				}

			}
			SwingUtilities.invokeLater(() -> {
				txtPayAmount.requestFocusInWindow();
				txtPayAmount.selectAll();
			});
		}

		/**
		 * Only one button is highlighted at a time.
		 */
		public void setSelectButton(JButton btn) {
			if (selected != null && selected != btn) {
				selected.setBackground(Color.WHITE);

			}
			selected = btn;
			selected.setBackground(App.Swing.COMMON_DEE9FF);
		}

		public JButton getSelected() {
			return selected;
		}
	}

	class ManualDiscountListener extends HoverMouseListener {
		INumberCallback callback = new ConfirmCallback();

		@Override
		public void mousePressed(MouseEvent e) {
			NumberDialog.loadDialong(callback, e.getComponent(), 3);
			// The manual discount may reuse its own current share. For example, a total of 100
			// with discounts of 30, of which 10 are manual, allows up to 80.
			BigDecimal maxDiscountAmount = checkoutInfo.orderTotalAmount.subtract(checkoutInfo.getDiscountTotalAmount().subtract(checkoutInfo.manualDiscountAmount));
			NumberDialog.setMaxValue(maxDiscountAmount);
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			setCursor(new Cursor(Cursor.HAND_CURSOR));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

		class ConfirmCallback implements INumberCallback {

			@Override
			public void confirm(double value) {
				boolean checkResult = PermissionCheckDialog.loadDialog(UserThronesEntity::getIsprivilege);
				// The per-user limit applies only when the permission check passed.
				double maxDiscountAmount = (Integer) PermissionCheckDialog.getThronesValue(UserThronesEntity::getPrivilege);
				if (checkResult && value > maxDiscountAmount) {
					MessageDialog.show(String.format(I18n.t("优惠金额上限为【%.2f】"), maxDiscountAmount));
					return;
				}

				if (checkResult) {
					// "..." marks no manual discount.
					lblManualDiscountValue.setText(value > 0 ? String.valueOf(value) : "...");
					checkoutInfo.manualDiscountAmount = BigDecimal.valueOf(value);
					getContentPane().requestFocus();
					// The amount due changed, so earlier payment amounts no longer fit.
					clearAllPayment();
					// An authorizer is stored only when a different user approved.
					if (PermissionCheckDialog.getAuthUserId() != null && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
						checkoutOrder.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
					}
					Common.addOperateLog(1, "订单-手动优惠", orderId, String.format(I18n.t("订单流水号【%s】,本次操作金额【%.2f】"), checkoutOrder.getOrderCode(), value));
				}

			}

		}
	}
}
