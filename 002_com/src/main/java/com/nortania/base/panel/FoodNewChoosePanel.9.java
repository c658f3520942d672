package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.aisf.Dish;
import com.nortania.acumen.aisf.SFDishSocket;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.SelectFlavorDialog;
import com.nortania.acumen.dialog.SettlementDialog;
import com.nortania.acumen.dll.CardReaderOperation;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.service.impl.OrderService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.AppExecutors;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.FacePoseUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JNumberDialog;
import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings({"unchecked","rawtypes"})
public class FoodNewChoosePanel extends JPanel implements ILoad {

	private Logger logger = LoggerFactory.getLogger(this.getClass());
    /** 父界面的订单信息*/
    protected OrderEntity orderInfo;

    /** 父界面的订单明细信息*/
    protected List<OrderItemEntity> orderItems;
	private static SFDishSocket dishSocket;
	private javax.swing.JButton btnServicePlate;

	   // Reads the card first; the number dialog is used only when no card number was read.
	   private void doSearchMember(Integer orderId) {
	        String carNo = CardReaderOperation.cardNumber();
			// Holds the number in a map because the dialog callback cannot assign carNo.
			Map<String, String> map =new HashMap<>();
			map.put("carNo", carNo);
	        if (Utils.isEmpty(carNo)) {
	        	JNumberDialog.loadDialog(MainFrame.instance(), I18n.t("请输入会员卡号/手机号/微信卡号"), value ->{
				// An empty entry returns false and leaves carNo unchanged.
				if(Utils.isEmpty(value)) {
					return false;
				}
				map.put("carNo", value);
				return true;
			});
		}
	        carNo =map.get("carNo");
	        if (Utils.isNotEmpty(carNo)) {
	            SettlementDialog.quickPaymentMember(orderId, carNo, res -> {});
	        }
	    }
	    
	   private void doFacePay(OrderEntity orderEntity, String shopName, String btnName) {
	    	//支付总金额（单位是分）
	    	String shouldMoney = String.valueOf(orderEntity.getShouldmoney().multiply(BigDecimal.valueOf(100)).intValue());
	    	// Shared with the async task, since a lambda cannot assign locals; defaults to failure
	    	// until the task reports success.
	    	Map<String, Object> map = new HashMap<>();
	    	map.put("faceSuccess", false);
			AppExecutors.executeAsync(() -> {
				// 将耗时操作放入异步
				JSONObject facePay = FacePoseUtils.facePay(shouldMoney, shopName);
				String returnCode = facePay.getString("return_code");
				String returnMsg = facePay.getString("return_msg");
				if("SUCCESS".equals(returnCode) && "SUCCESS".equals(returnMsg)) {
					map.put("faceSuccess", true);
					map.put("facePay", facePay);
				} else {
					if("SYSTEMERROR".equals(returnCode) && "Unable to get device SN".equals(returnMsg)) {
						AppExecutors.executeOnEdt(() ->{
							MessageDialog.show(I18n.t("该收银机不是微信扫码设备"));
						});
					} else if("USER_CANCEL".equals(returnCode) && "user cancel face pay".equals(returnMsg)){
						AppExecutors.executeOnEdt(() ->{
							MessageDialog.show(I18n.t("用户取消支付"));
						});
					}else {
						AppExecutors.executeOnEdt(() ->{
							MessageDialog.show(returnMsg);
						});
					}
					map.put("faceSuccess", false);
				}
				// Closing the prompt on the EDT lets cancelPrompt return once a result arrives.
				AppExecutors.executeOnEdt(ConfirmDialog::closeShow);
			});
			// 显示确认对话框
			boolean show = ConfirmDialog.cancelPrompt(I18n.t("正在进行刷脸支付..."));
			if(show) {
				// 用户取消支付的处理逻辑
				JSONObject stopWxPayFace = FacePoseUtils.stopWxPayFace();
				String returnCode = stopWxPayFace.getString("returnCode");
				String returnMsg = stopWxPayFace.getString("returnMsg");
				// A confirmed stop returns without recording a payment; otherwise stop is retried
				// once after one second and the result in map is still checked below.
				if("SUCCESS".equals(returnCode) && "SUCCESS".equals(returnMsg) ) {
					return;
				}else {
					try {
						Thread.sleep(1000);
						FacePoseUtils.stopWxPayFace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// A missing flag reads as "null", which parses to false.
			Boolean faceSuccess = Boolean.valueOf(Utils.toString(map.get("faceSuccess")));			
			if(faceSuccess) {
				String faceJson = Utils.toString(map.get("facePay"));
				JSONObject facePay = JSON.parseObject(faceJson);
				JSONObject jsonObject = facePay.getJSONObject("data");
				jsonObject.getJSONObject("attach");
				PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
				paymentRecord.setIsScanPay(1);
				paymentRecord.setScanPayCode(jsonObject.getString("out_trade_no"));
				paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
				paymentRecord.setPaymentMethod(6);
				paymentRecord.setUnionJsonObj(JSON.toJSONString(jsonObject));
				SettlementDialog.quickPayment(orderEntity, btnName, paymentRecord);
			}
		}

	/**
	 * 订单备注
	 */
	private void orderItemsRemark() {
		// Captures the order flavors before the dialog so their old costs can be taken off each
		// item.
		JSONObject orderFlavor = parseJsonObject(orderInfo.getFlavorInfo());
		SelectFlavorDialog.loadDialog(orderFlavor, value -> {
			//更新订单口味标签
			orderInfo.setFlavorInfo(JSON.toJSONString(value));
			orderInfo.setFlavorCost(Utils.bigSum(value.values()));
			orderItems.forEach(i -> {
				// Only items with status 0 are re-flavored.
				if (i.getStatus().equals(0)) {
					JSONObject itemFlavor = parseJsonObject(i.getRemark());
					BigDecimal subCost = BigDecimal.ZERO;
					// Old order-level flavors are removed from the item remark and their cost
					// summed.
					for (String k : orderFlavor.keySet()) {
						if (itemFlavor.containsKey(k)) {
							subCost = subCost.add(itemFlavor.getBigDecimal(k));
							itemFlavor.remove(k);
						}
					}
					// For item flavors the new selection also holds, the new price is added, since
					// putAll overwrites them. Example: addCost 5, old order {A:1}, item {A:1,B:2},
					// new {B:3,C:1}: subCost 1+3=4, flavorCost 4, addCost 5-4+4=5.
					for (String k : itemFlavor.keySet()) {
						if (value.containsKey(k)) {
							subCost = subCost.add(value.get(k));
						}
					}
					itemFlavor.putAll(value);
					i.setRemark(itemFlavor.toJSONString());
					//去除原备注，加上最新的备注
					i.setAddCost(i.getAddCost().subtract(subCost).add(orderInfo.getFlavorCost()));
				}
			});
			calcAndUpdatePanel();
		});
	}



	public  void initAIDish() {
		Boolean open = ConfigProperties.aiDishOpen();
		if (!open) {
			return;
		}
		SwingUtilities.invokeLater(()->{
			try {
				// The socket is static, so only the first panel to call this registers the
				// listener, and results always go to that panel's order.
				if(dishSocket==null) {
					dishSocket = new SFDishSocket();
					dishSocket.init("ws://127.0.0.1:6588", new SFDishSocket.RecognitionResultListener() {
						@Override
						public void onRecognitionResult(JSONArray dishes) {
							logger.info("社餐返回（1）" + JSON.toJSONString(dishes));
							List dishList = JSON.parseArray(JSON.toJSONString(dishes), Dish.class);
							if(Utils.isEmpty(dishList)){
								return;
							}
							for (Object o : dishList) {
								Dish dish = (Dish) o;
								String code = dish.getCode();
								String name = dish.getName();
								BigDecimal price = dish.getPrice();
								Map map = Utils.getMap("code", code);
								// Matches by code and uses only the first hit; recognized name and
								// price override the stored food values.
								List foodDtos = GetSqlite.getFoodService().selectByParams(map);
								if(Utils.isNotEmpty(foodDtos)){
									FoodDto foodDto = (FoodDto) foodDtos.get(0);
									OrderItemEntity itemEntity = Common.createOrderItem(foodDto);
									itemEntity.setFoodId(foodDto.getId());
									itemEntity.setFoodName(name);
									itemEntity.setOriginalPrice(price);
									itemEntity.setPrice(itemEntity.getOriginalPrice());
									itemEntity.setQty(BigDecimal.ONE);
									itemEntity.setAmount(itemEntity.getPrice());
									itemEntity.setItemType(0);
									itemEntity.setBigCategoryId(foodDto.getBigCategory());
									itemEntity.setFoodEntity(foodDto);
									itemEntity.setOrderId(orderInfo.getId());
									itemEntity.setUnit(foodDto.getTitle());
									itemEntity.setPrintDevice(0);
									itemEntity.setCreator(Session.getUserId());
									itemEntity.setSalesmanId(Utils.ZERO);
									OrderService.discountAll(itemEntity, true);
									orderItems.add(itemEntity);
								}else{
									// Unknown codes show a message per dish and the loop
									// continues.
									MessageDialog.show(I18n.t(name+"菜品不存在"));
								}
							}
							// Totals are recalculated once, after all dishes are added.
							calcAndUpdatePanel();
							dishSocket.setPluginVisibility(false);
						}

						@Override
						public void onDetailedRecognitionResult(JSONObject detailedResult) {
							logger.info("社餐返回（2）" + JSON.toJSONString(detailedResult));
						}

					});
				}
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		});
	}
	public void setBtnServicePlate(){
		boolean open = ConfigProperties.getServicePlateOpen();
		btnServicePlate.setVisible(open);
	}



}
