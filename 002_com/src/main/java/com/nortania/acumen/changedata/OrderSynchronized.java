/*
 * Wraps the server calls for user passwords and electronic invoices behind static methods, each of
 * which posts or gets a parameter map built from its arguments and the merchant and shop ids held
 * in Session, then reads the JSON reply. invoiceOpen turns order items into at most four invoice
 * lines that sum to the invoiced amount, sends them through elecInvoice, and unwraps a two-level
 * reply: an outer code, then a respData bizCode, both of which must be "0000". queryInvoice and
 * refundInvoice read replies of the same shape to return a link or a result message.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.GoodsInfoEntity;
import com.nortania.acumen.pojo.InvoiceRecordEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderSynchronized {
	private static Logger logger = LoggerFactory.getLogger(OrderSynchronized.class);

	/**
	 * 修改用户密码
	 */
	public static BaseDto updateUserPassword(Integer userId,String pwd) {
		String url=App.Server.SERVER_URL + "user/updatePwd";
		Map<String, Object> map = Utils.getMap("userId", userId);
		map.put("newPwd", pwd);
		JSONObject data = HttpRequestUtils.httpPost(url, map);
		return data.toJavaObject(BaseDto.class);
	}
	
	/**
	 * Requests an electronic invoice for the order. Returns the invoice link inside a success
	 * response. Gateway and business rejections come back as errors carrying the message text. A
	 * non-zero server code returns the response from elecInvoice unchanged.
	 */
	public static ResponseDto<String> invoiceOpen(String orderCode, BigDecimal amount,List<OrderItemEntity> orderItemEntities) {
		InvoiceRecordEntity invoiceRecordEntity = new InvoiceRecordEntity();
		invoiceRecordEntity.setInvoiceAmt(amount);//开票金额
		invoiceRecordEntity.setInvoiceOrderNo(orderCode);//开票订单号
		invoiceRecordEntity.setInvoiceWay("01");//开票渠道
		invoiceRecordEntity.setMerchantId(Session.getMerchantId());//商户号
		invoiceRecordEntity.setShopId(Session.getShopId());//门店号
		
		// Builds invoice lines from the most expensive item down, taking each line's amount out of
		// balance until the order amount is used up, so the lines always add up to amount.
		// Example: amount 100.00 and prices 60, 30, 20 (qty 1 each) give 60 (balance 40), then 30
		// (balance 10), then the last item is forced to 1 x 10.
		List<GoodsInfoEntity> goodsInfoEntities = new ArrayList<GoodsInfoEntity>();
		BigDecimal balance = amount;
		List<OrderItemEntity> itemEntities = orderItemEntities.stream()
				.sorted(Comparator.comparing(OrderItemEntity::getPrice,
						Comparator.nullsLast(BigDecimal::compareTo)).reversed())
				.collect(Collectors.toList());
		for (int i = 0; i < itemEntities.size(); i++) {
			OrderItemEntity orderItemEntity = itemEntities.get(i);
			// Price and quantity are rounded to two places half-up before any arithmetic, so line
			// totals are computed in cents.
			BigDecimal price = orderItemEntity.getPrice().setScale(2, BigDecimal.ROUND_HALF_UP);
			BigDecimal qty = orderItemEntity.getQty().setScale(2, BigDecimal.ROUND_HALF_UP);
			
			// On the last item, or from the fourth item on, the line becomes qty 1 at the whole
			// remaining balance. That line's amount then equals balance, so the check below ends
			// the loop, and no more than four lines are ever sent.
			if (i == orderItemEntities.size() - 1 || i>=3) {
				qty = BigDecimal.ONE;
				price = balance;
			}
			
			//定义金额
			GoodsInfoEntity goodsInfo = new GoodsInfoEntity();
			goodsInfo.setGoodsName(orderItemEntity.getFoodName());//商品名称
			goodsInfo.setGoodsPrice(price);//商品单价
			goodsInfo.setGoodsId(String.valueOf(orderItemEntity.getFoodId()));//商品编号
			goodsInfo.setGoodsNum(qty);//商品数量
			goodsInfo.setGoodsClassify("餐饮服务");//商品分类
			goodsInfo.setGoodsTaxRate("03");//商品税率
			
			
			BigDecimal itemAmount = goodsInfo.getGoodsNum().multiply(goodsInfo.getGoodsPrice()).setScale(2, BigDecimal.ROUND_HALF_UP);
			// When this line would use up or overshoot the balance (for example amount 50 against
			// a first item of 60), the line is cut down to 1 x balance and the loop stops. Any
			// items after it are left off the invoice.
			if (balance.subtract(itemAmount).compareTo(BigDecimal.ZERO) <= 0) {
				goodsInfo.setGoodsPrice(balance);
				goodsInfo.setGoodsNum(BigDecimal.ONE);
				goodsInfoEntities.add(goodsInfo);
				break;
			}
			
			balance = balance.subtract(itemAmount);
			
			goodsInfoEntities.add(goodsInfo);
		}
		invoiceRecordEntity.setGoodsInfoList(goodsInfoEntities);
		
		ResponseDto responseDto=elecInvoice(invoiceRecordEntity);
		// Only a zero outer response code is unwrapped. Any other response from elecInvoice goes
		// back to the caller as it is.
		if(Utils.ZERO.equals(responseDto.getCode())){
			JSONObject data = JSON.parseObject(JSON.toJSONString(responseDto.getData()));
			String code = data.getString("code");
			String msg = data.getString("msg");
			if ("0000".equals(code)) {
				JSONObject respData = data.getJSONObject("respData");
				String bizCode = respData.getString("bizCode");
				String bizMsg = respData.getString("bizMsg");
				if ("0000".equals(bizCode)) {
					JSONArray invoiceInfoList = respData.getJSONArray("invoiceInfoList");
					// Only the first invoice in the list is read. previewInvoiceUrl is used when
					// linkAddress is empty.
					String linkAddress = invoiceInfoList.getJSONObject(0).getString("linkAddress");
					if (Utils.isEmpty(linkAddress)) {
						linkAddress = invoiceInfoList.getJSONObject(0).getString("previewInvoiceUrl");
					}
					return ResponseDto.success(linkAddress);
				}
				return ResponseDto.error(bizMsg);
			}
			return ResponseDto.error(msg);
		}
		return responseDto;
	}
	
	/**
	 * Converts the record to a JSON object, posts it to invoice/pcSet/invoiceOpen, logs both the
	 * request and the reply, and turns the reply into a ResponseDto through a JSON round trip.
	 */
	public static ResponseDto elecInvoice(InvoiceRecordEntity invoiceRecordEntity) {
		String url = App.Server.SERVER_URL + "invoice/pcSet/invoiceOpen";
		logger.info("elecInvoice params:" + JSON.toJSONString(invoiceRecordEntity));
		JSONObject httpPost = HttpRequestUtils.httpPost(url, JSON.parseObject(JSON.toJSONString(invoiceRecordEntity)));
		logger.info("elecInvoice return:" + JSON.toJSONString(httpPost));
		return JSON.parseObject(JSON.toJSONString(httpPost), ResponseDto.class);
	}
	
	/**
	 * Looks up the invoice for an order with a GET and returns the first invoice's link, or its
	 * preview URL when there is no link. null covers every other outcome: a reply that isn't a
	 * JSON object, a non-zero response code, an outer code other than "0000", or an empty invoice
	 * list.
	 */
	public static String queryInvoice(String orderCode) {
		String url = App.Server.SERVER_URL + "invoice/pcSet/queryInvoice";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("merchantId", Session.getMerchantId());
		map.put("shopId", Session.getShopId());
		map.put("invoiceOrderNo", orderCode);
		String doGet = HttpRequestUtils.doGet(url,map);
		logger.info("queryInvoice return:" + doGet);
		if(Utils.isJSONObject(doGet)) {
			ResponseDto responseDto = JSON.parseObject(doGet, ResponseDto.class);
			if(Utils.ZERO.equals(responseDto.getCode())){
				JSONObject data = JSON.parseObject(JSON.toJSONString(responseDto.getData()));
				String code = data.getString("code");
				if ("0000".equals(code)) {
					JSONObject respData = data.getJSONObject("respData");
					JSONArray invoiceInfoList = respData.getJSONArray("invoiceInfoList");
					if (Utils.isNotEmpty(invoiceInfoList)) {
						String linkAddress = invoiceInfoList.getJSONObject(0).getString("linkAddress");
						if (Utils.isEmpty(linkAddress)) {
							linkAddress = invoiceInfoList.getJSONObject(0).getString("previewInvoiceUrl");
						}
						return linkAddress;
					}
					return null;
				}
				return null;
			}
			return null;
		}
		return null;
	}
	
	
	public static ResponseDto<String> refundInvoice(String orderCode) {
		String url = App.Server.SERVER_URL+"invoice/pcSet/refundInvoice";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("merchantId", Session.getMerchantId());//商户号
		map.put("shopId", Session.getShopId());//门店号
		// The reversal needs its own fresh order number from Utils.orderCode(). The original order
		// code is passed separately so the server can find which invoice to reverse.
		map.put("refundInvoiceOrderNo", Utils.orderCode());//冲红订单单号
		map.put("origInvoiceOrderNo", orderCode);//原交易订单号
		JSONObject httpPost = HttpRequestUtils.httpPost(url, map);
		logger.info("refundInvoice return:" + httpPost);
		ResponseDto responseDto = JSON.parseObject(JSON.toJSONString(httpPost), ResponseDto.class);
		if(Utils.ZERO.equals(responseDto.getCode())){
			JSONObject data = JSON.parseObject(JSON.toJSONString(responseDto.getData()));
			String code = data.getString("code");
			if ("0000".equals(code)) {
				JSONObject respData = data.getJSONObject("respData");
				String bizCode = respData.getString("bizCode");
				if ("0000".equals(bizCode)) {
					String status = respData.getString("status");
					// Once both codes are "0000", only status "03" counts as a successful
					// reversal. "04" and every other status give the reversal-failed message.
					switch (status) {
					case "03":
						return ResponseDto.success(I18n.t("冲红成功"));
					case "04":
						return ResponseDto.error(I18n.t("冲红失败"));
					default:
						return ResponseDto.error(I18n.t("冲红失败"));
					}
				}
			}
		}
		// A non-zero response code, or an outer code or bizCode other than "0000", all end here
		// with the generic request-failed message.
		return ResponseDto.error(I18n.t("请求失败"));
	}
	
	
}
