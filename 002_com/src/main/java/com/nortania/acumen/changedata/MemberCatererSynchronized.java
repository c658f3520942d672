/*
 * Wraps the remote catering back end's HTTP API for the desktop client: members, meal levels and
 * delivery points, recharge and consumption, face search, several regional signing and payment
 * flows, and payment configuration. Each method builds a URL, mostly under SERVER_URL and for
 * contract, certificate and file endpoints under PAY_URL. It fills merchant, shop, operator or org
 * ids from Session, sends the payload through HttpRequestUtils as JSON or as a signed form body,
 * and maps the reply onto ResponseDto, a DTO, a list or the raw JSON. The paged finders write the
 * server's total back into the caller's Pages object. consumeMember and queryTreatment share a
 * static cache of treatment answers that a successful consumption empties. Many methods read
 * Session.getShopInfo(), so the session must hold shop information before they are called.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dao.MemberCatererDto;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.ShowLoadingDialog;
import com.nortania.acumen.dto.CatererABCPayConfigDto;
import com.nortania.acumen.dto.CatererBatchConsumeRequest;
import com.nortania.acumen.dto.CatererBillRecordRequest;
import com.nortania.acumen.dto.CatererConsumeRequest;
import com.nortania.acumen.dto.CatererDeliveryDto;
import com.nortania.acumen.dto.CatererDeliveryOrderExport;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.CatererElderMealQueryRequest;
import com.nortania.acumen.dto.CatererFoodDetailDto;
import com.nortania.acumen.dto.CatererMealConfigDto;
import com.nortania.acumen.dto.CatererMealInfoQueryRequest;
import com.nortania.acumen.dto.CatererOrderPushRequest;
import com.nortania.acumen.dto.CatererOrderStatusSyncRequest;
import com.nortania.acumen.dto.CatererRechargeRequest;
import com.nortania.acumen.dto.CatererReservationOrderDto;
import com.nortania.acumen.dto.CatererSalaryInfoRequest;
import com.nortania.acumen.dto.CatererTransactionQueryRequest;
import com.nortania.acumen.dto.CatererZoneInfo;
import com.nortania.acumen.dto.LiuHePayOrderDto;
import com.nortania.acumen.dto.LiuHePreSignDto;
import com.nortania.acumen.dto.MemberCatererDeliveryDto;
import com.nortania.acumen.dto.MemberCatererLevelDto;
import com.nortania.acumen.dto.NantongOrderUploadRequest;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.dto.bmp.BMPK0002Request;
import com.nortania.acumen.dto.bmp.BMPK0004Request;
import com.nortania.acumen.dto.bmp.BMPK0005Request;
import com.nortania.acumen.dto.bmp.BMPK0006Request;
import com.nortania.acumen.dto.bmp.BMPK0008Request;
import com.nortania.acumen.dto.bmp.BMPK0009Request;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.BMPPayConfigEntity;
import com.nortania.acumen.pojo.CatererAbcDiscountLevel;
import com.nortania.acumen.pojo.ShopInfoEntity;
import com.nortania.acumen.upload.Snippet;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.wxpay.WXPayUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every member is static except findCatererColl, which needs an instance to be called; the class
 * keeps no per-instance state.
 */
public class MemberCatererSynchronized {

	private static Logger logger = LoggerFactory.getLogger(MemberCatererSynchronized.class);

	/**
	 * Read once at class load from the catererPayUrl property, falling back to LOCAL_URL. Using
	 * LOCAL_URL before its declaration works because a static final String initialised with a
	 * literal is a compile-time constant and is inlined. The field is not final, but SERVER_URL is
	 * computed from it only once, so reassigning PAY_URL later changes only the PAY_URL-based
	 * endpoints.
	 */
	public static String PAY_URL=ConfigProperties.getProperty("catererPayUrl", MemberCatererSynchronized.LOCAL_URL);
	
	public static final String LOCAL_URL="http://127.0.0.1:8183/";

	/**
	 * Base prefix for the catering endpoints, so for example SERVER_URL + "find" addresses PAY_URL
	 * followed by "catering/web/find".
	 */
	private static String SERVER_URL=PAY_URL + "catering/web/";
	
	/**
	 * Looks up one member by id with a GET whose id is in the path. Unlike the methods that call
	 * isSuccess, it treats only code 0 as success and returns null on any other code, so callers
	 * must check for null.
	 */
	public static CatererDto catererFind(Integer memberId) {
		String url=SERVER_URL+"find/"+memberId;
		
		String doGet = HttpRequestUtils.doGet(url);
		// The reply text is parsed to a JSONObject and re-serialised so fastjson can bind it to
		// ResponseDto; the untyped data field is then re-serialised again to bind it to
		// CatererDto.
		JSONObject data=JSONObject.parseObject(doGet);
		
		ResponseDto responseDto = JSON.parseObject(JSON.toJSONString(data), ResponseDto.class);
		if(0 == responseDto.getCode()) {
			CatererDto catererDto = JSON.parseObject(JSON.toJSONString(responseDto.getData()), CatererDto.class);
			
			return catererDto;
		}
		
		return null;
	}
	
	/**
	 * UI-facing wrapper over catererFindDto. On success it returns the list and shows a "not
	 * found" dialog when the list is empty. On failure it shows the server's message and returns a
	 * new empty list, so the caller never receives the error object.
	 */
	public static List<CatererDto> catererFind(Pages<?> page) {
		ResponseDto<List<CatererDto>> listResponseDto = catererFindDto(page);

		if (listResponseDto.isSuccess()) {
			List<CatererDto> catererDtos = listResponseDto.getData();

			if (Utils.isEmpty(catererDtos)) {
				MessageDialog.show(I18n.t("未找到用户！请检查搜索信息！"));
			}
			return catererDtos;
		} else {
			MessageDialog.show(listResponseDto.getMessage());
		}

		return new ArrayList<>();
	}

	/**
	 * Paged member search by POST. The filter map comes from the page, and the current page, page
	 * size and session merchant id are added to that same map before it is wrapped as the JSON
	 * body. On code 0 the data object is expected to hold "records" and "total".
	 */
	public static ResponseDto<List<CatererDto>> catererFindDto(Pages<?> page) {
		Map<String,Object> params = page.getParams();
		
		params.put("page",page.getCurPage());
		params.put("pageSize",page.getPageSize());
		params.put("merchantId",Session.getMerchantId());
		
		String url=SERVER_URL+"find";
		
		JSONObject search = new JSONObject(params);
		
		JSONObject data = HttpRequestUtils.httpPost(url, search);
		
		ResponseDto responseDto = JSON.parseObject(JSON.toJSONString(data), ResponseDto.class);
		
		if(0 == responseDto.getCode()) {
			JSONObject dataRecords = JSON.parseObject(JSON.toJSONString(responseDto.getData()));
			
			JSONArray records = dataRecords.getJSONArray("records");
			
			// The total is written back into the caller's Pages so the pager can compute its page
			// count; this happens only on success, so a failed call leaves the previous total in
			// place.
			page.setTotalCount(dataRecords.getInteger("total")); 
			List<CatererDto> catererDtos = JSON.parseArray(JSON.toJSONString(records), CatererDto.class);
			
			return ResponseDto.success(catererDtos);
		}else if(Utils.isEmpty(responseDto.getMessage())) {
			responseDto.setMessage(data.getString("msg"));
		}

		return responseDto;
	}
	
	/**
	 * Asks the server for the next member sequence number for the shop's org id and returns the
	 * data as a string.
	 */
	public static String findNextSeq() {
		String orgId=Session.getShopInfo().getOrgId();
		
		String url=SERVER_URL+"find/seq?orgId="+orgId;
		
		String doGet = HttpRequestUtils.doGet(url);
		ResponseDto responseDto = JSON.parseObject(doGet, ResponseDto.class);
		
		if(responseDto.isSuccess()) {
			return String.valueOf(responseDto.getData());
		}
		
		// Used when the server call does not succeed: the org id, then today's date in yyyyMMdd
		// form, then "000001". For org id "A1" that is "A1", the eight date digits and "000001",
		// 16 characters in all.
		return orgId+DateUtils.nowDate("yyyyMMdd")+"000001";
	}
	
	/**
	 * Fetches the next member code for the session merchant. The levelPrefix query parameter is
	 * added only when a prefix is supplied, so a null or empty prefix asks for an unprefixed code.
	 */
	public static String nextCodeFind(String levelPrefix) {
		String url=SERVER_URL+"code/find?merchantId="+Session.getMerchantId();
		if(Utils.isNotEmpty(levelPrefix))
			url+="&levelPrefix="+levelPrefix;
		
		String doGet = HttpRequestUtils.doGet(url);
		
		logger.info("nextCodeFind return:"+doGet);
		
		JSONObject data=JSONObject.parseObject(doGet);
		
		ResponseDto responseDto = JSON.parseObject(JSON.toJSONString(data), ResponseDto.class);
		if(0 == responseDto.getCode()) {
			return String.valueOf(responseDto.getData());
		}
		
		// An empty string, not null, signals failure, so callers must test for emptiness rather
		// than for null.
		return "";
	}
	
	/**
	 * Same GET-parse-code-0 pattern as nextCodeFind but for meal-level codes; it takes no prefix
	 * and returns "" on failure.
	 */
	public static String nextCodeLevelFind() {
		String url=SERVER_URL+"level/code/find?merchantId="+Session.getMerchantId();
		
		String doGet = HttpRequestUtils.doGet(url);
		
		logger.info("nextCodeLevelFind return:"+doGet);
		
		JSONObject data=JSONObject.parseObject(doGet);
		
		ResponseDto responseDto = JSON.parseObject(JSON.toJSONString(data), ResponseDto.class);
		if(0 == responseDto.getCode()) {
			return String.valueOf(responseDto.getData());
		}
		
		return "";
	}
	
	/**
	 * Same pattern for delivery-point codes; the reply is logged before parsing, and "" means the
	 * server gave no code.
	 */
	public static String nextCodeDeliveryFind() {
		String url=SERVER_URL+"delivery/code/find?merchantId="+Session.getMerchantId();
		
		String doGet = HttpRequestUtils.doGet(url);
		
		logger.info("nextCodeDeliveryFind return:"+doGet);
		
		JSONObject data=JSONObject.parseObject(doGet);
		
		ResponseDto responseDto = JSON.parseObject(JSON.toJSONString(data), ResponseDto.class);
		if(0 == responseDto.getCode()) {
			return String.valueOf(responseDto.getData());
		}
		
		return "";
	}
	
	/**
	 * Checks by id card whether a member exists on the Zhenjiang endpoint. The id card and
	 * merchant id are signed with WXPayUtil.generateSignature and the resulting string is posted
	 * as form data. The data field is parsed to an Integer on code 0; any other code yields 0.
	 */
	public static Integer zjCatererExists(String idCard) {
		String url=SERVER_URL+"user/zhenjiang/exists";
		
		JSONObject params=new JSONObject();
		params.put("idCard", idCard);
		params.put("merchantId", Session.getMerchantId());

		String signature = WXPayUtil.generateSignature(params);
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, signature, HttpRequestUtils.FORM_DATA, 0);
		
		ResponseDto responseDto = JSON.parseObject(JSON.toJSONString(httpPost), ResponseDto.class);
		
		if(0 == responseDto.getCode()) {
			return Utils.parseInteger(String.valueOf(responseDto.getData()));
		}
		
		return 0;
	}
	
	/**
	 * Adds a member after stamping org, merchant, shop and operator ids from the session onto the
	 * passed DTO, which the caller therefore sees changed. Without an org id configured in the
	 * shop info, no request is sent and a localised error is returned instead.
	 */
	public static ResponseDto catererAdd(MemberCatererDto catererDto,Integer isCheckFace, Integer isCheckWhitelist) {
		String orgId = Session.getShopInfo().getOrgId();
		if(Utils.isNotEmpty(orgId)) {
			catererDto.setOrgId(orgId);
			
			// The face-check and whitelist-check switches travel as query parameters, not in the
			// JSON body, and are concatenated as given, so a null appears as the text "null".
			String url=SERVER_URL+"add?isCheckFace="+isCheckFace+"&isCheckWhitelist="+isCheckWhitelist;
			
			catererDto.setMerchantId(Session.getMerchantId());
			catererDto.setShopId(Session.getShopId());
			catererDto.setOperatorId(Session.getUserId());
			
			JSONObject parseObject=JSONObject.parseObject(JSON.toJSONString(catererDto));
			
			JSONObject httpPost = HttpRequestUtils.httpPost(url, parseObject);
			
			logger.info("catererAdd return:"+httpPost);
			
			ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
			
			// Same message fallback as catererFindDto: an error without a bound message takes the
			// raw "msg" field.
			if(responseDto.isError() && Utils.isEmpty(responseDto.getMessage())) {
				responseDto.setMessage(httpPost.getString("msg"));
			}
			
			return responseDto;
		}
		
		return ResponseDto.error(I18n.t("请先配置机构信息"));
	}
	
	/**
	 * Edits a member: it stamps merchant, shop and operator ids from the session onto the DTO and
	 * posts it as JSON. Unlike catererAdd it does not set or require the org id.
	 */
	public static ResponseDto catererEdit(MemberCatererDto catererDto) {
		String url=SERVER_URL+"edit";
		
		catererDto.setMerchantId(Session.getMerchantId());
		catererDto.setShopId(Session.getShopId());
		catererDto.setOperatorId(Session.getUserId());
		
		JSONObject parseObject=JSONObject.parseObject(JSON.toJSONString(catererDto));
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, parseObject);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		if(responseDto.isError() && Utils.isEmpty(responseDto.getMessage())) {
			responseDto.setMessage(httpPost.getString("msg"));
		}
		
		return responseDto;
	}
	
	/**
	 * Asks the server to pull a member's record by id card. Shop and merchant ids come from the
	 * ShopInfoEntity rather than from Session.getShopId, and the parameters go as a signed form
	 * body.
	 */
	public static ResponseDto catererSyncByIdCard(String value) {
		ShopInfoEntity shopInfo = Session.getShopInfo();
		
		String url=SERVER_URL+"sync/idCard";
		
		JSONObject params=new JSONObject();
		
		params.put("idCard", value);
		params.put("shopId", shopInfo.getShopId());
		params.put("merchantId", shopInfo.getMerchantId());
		params.put("operatorId", Session.getUserId());

		String generateSignature = WXPayUtil.generateSignature(params);
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, generateSignature, HttpRequestUtils.FORM_DATA, 0);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		return responseDto;
	}
	
	/**
	 * Updates a member's sign number by id card as a signed form post.
	 */
	public static ResponseDto catererEditSignNo(String idCard,String signNo, Integer cardType) {
		String url=SERVER_URL+"update/signNo";
		
		JSONObject params=new JSONObject();
		
		params.put("idCard", idCard);
		params.put("signNo", signNo);
		params.put("merchantId", Session.getMerchantId());
		// cardType is sent only when it is non-null and at least 0, so the -1 that liuHeSignInfo
		// returns when it cannot determine a type leaves the field out of the request.
		if(cardType!=null && cardType.intValue()>-1) {
			params.put("cardType", cardType);
		}

		String generateSignature = WXPayUtil.generateSignature(params);
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, generateSignature, HttpRequestUtils.FORM_DATA, 0);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		return responseDto;
	}

	/**
	 * Paged search of meal levels. It fills the page's parameter map and total count like
	 * catererFindDto, but handles messages itself: an empty result shows a "not found" dialog, and
	 * a failure shows either the raw "msg" or the bound message before an empty list is returned.
	 */
	public static List<MemberCatererLevelDto> catererLevelFind(Pages<?> page) {
		Map<String,Object> params = page.getParams();
		
		params.put("page",page.getCurPage());
		params.put("pageSize",page.getPageSize());
		params.put("merchantId",Session.getMerchantId());
		
		JSONObject search = new JSONObject(params);
		
		String url=SERVER_URL+"level/find";
		
		JSONObject data = HttpRequestUtils.httpPost(url, search);
		
		ResponseDto responseDto = JSON.parseObject(JSON.toJSONString(data), ResponseDto.class);
		
		if(0 == responseDto.getCode()) {
			JSONObject dataRecords = JSON.parseObject(JSON.toJSONString(responseDto.getData()));
			
			page.setTotalCount(dataRecords.getInteger("total")); 
			JSONArray records = dataRecords.getJSONArray("records");
			
			List<MemberCatererLevelDto> catererDtos = JSON.parseArray(JSON.toJSONString(records), MemberCatererLevelDto.class);
			
			if(Utils.isEmpty(catererDtos)) {
				MessageDialog.show(I18n.t("未找到助餐策略！"));
			}
			
			return catererDtos;
		}else if(Utils.isEmpty(responseDto.getMessage())) {
			MessageDialog.show(data.getString("msg"));
		}else {
			MessageDialog.show(responseDto.getMessage());
		}
		
		return new ArrayList<>();
	}
	
	/**
	 * Creates a meal level after stamping the session merchant id onto the DTO, and logs the raw
	 * reply.
	 */
	public static ResponseDto catererLevelAdd(MemberCatererLevelDto levelDto) {
		String url=SERVER_URL+"level/add";
		
		levelDto.setMerchantId(Session.getMerchantId());
		
		JSONObject parseObject =JSONObject.parseObject(JSON.toJSONString(levelDto));
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, parseObject);
		
		logger.info("catererLevelAdd return:"+httpPost);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		return responseDto;
	}
	
	/**
	 * Edits a meal level; like catererLevelAdd it sets only the merchant id before posting.
	 */
	public static ResponseDto catererLevelEdit(MemberCatererLevelDto levelDto) {
		String url=SERVER_URL+"level/edit";
		
		levelDto.setMerchantId(Session.getMerchantId());
		
		JSONObject parseObject = JSONObject.parseObject(JSON.toJSONString(levelDto));
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, parseObject);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		return responseDto;
	}
	
	/**
	 * UI wrapper over catererDeliveryFindDto: on error it shows the message and returns a new
	 * empty list; on success it shows a "not found" dialog when the list is empty and returns the
	 * list as is.
	 */
	public static List<CatererDeliveryDto> catererDeliveryFind(Pages<?> page) {
		
		ResponseDto<List<CatererDeliveryDto>> listResponseDto = catererDeliveryFindDto(page);
		
		if(listResponseDto.isError()) {
			MessageDialog.show(listResponseDto.getMessage());
			return new ArrayList<CatererDeliveryDto>();
		}
		
		List<CatererDeliveryDto> catererDeliveryDtos=listResponseDto.getData();
		
		if(Utils.isEmpty(catererDeliveryDtos)) {
			MessageDialog.show(I18n.t("未找到用户！"));
		}
		
		return catererDeliveryDtos;
	}
	/**
	 * Paged delivery-point search, the same flow as catererFindDto: the page, page size and
	 * merchant id are added to the page's map, and "records" and "total" are read from data on
	 * code 0.
	 */
	public static ResponseDto<List<CatererDeliveryDto>> catererDeliveryFindDto(Pages<?> page) {
		Map<String,Object> params = page.getParams();
		
		params.put("page",page.getCurPage());
		params.put("pageSize",page.getPageSize());
		params.put("merchantId",Session.getMerchantId());
		
		
		String url=SERVER_URL+"delivery/find";
		
		JSONObject search = new JSONObject(params);
		
		JSONObject data = HttpRequestUtils.httpPost(url, search);
		ResponseDto responseDto = JSON.parseObject(JSON.toJSONString(data), ResponseDto.class);
		
		if(0 == responseDto.getCode()) {
			JSONObject dataRecords = JSON.parseObject(JSON.toJSONString(responseDto.getData()));
			
			JSONArray records = dataRecords.getJSONArray("records"); 
			page.setTotalCount(dataRecords.getInteger("total"));
			List<CatererDeliveryDto> catererDtos = JSON.parseArray(JSON.toJSONString(records), CatererDeliveryDto.class);
			
			return ResponseDto.success(catererDtos);
		}else if(Utils.isEmpty(responseDto.getMessage())) {
			// An empty bound message is filled from the raw "msg" so the wrapper above always has
			// text for its dialog.
			responseDto.setMessage(data.getString("msg"));
		}
		
		
		return responseDto;
	}

	/**
	 * Creates a delivery point with merchant, shop and operator ids taken from the session.
	 */
	public static ResponseDto catererDeliveryAdd(MemberCatererDeliveryDto deliveryDto) {
		String url=SERVER_URL+"delivery/add";
		
		deliveryDto.setMerchantId(Session.getMerchantId());
		deliveryDto.setShopId(Session.getShopId());
		deliveryDto.setOperatorId(Session.getUserId());
		
		JSONObject parseObject =JSONObject.parseObject(JSON.toJSONString(deliveryDto));
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, parseObject);
		
		logger.info("catererDeliveryAdd return:"+httpPost);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		return responseDto;
	}
	
	/**
	 * Edits a delivery point, stamping the same three session ids as catererDeliveryAdd before
	 * posting.
	 */
	public static ResponseDto catererDeliveryEdit(MemberCatererDeliveryDto deliveryDto) {
		String url=SERVER_URL+"delivery/edit";
		
		deliveryDto.setMerchantId(Session.getMerchantId());
		deliveryDto.setShopId(Session.getShopId());
		deliveryDto.setOperatorId(Session.getUserId());
		
		JSONObject parseObject =JSONObject.parseObject(JSON.toJSONString(deliveryDto));
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, parseObject);
		
		logger.info("catererDeliveryEdit return:"+httpPost);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		return responseDto;
	}

	/**
	 * Binds one member to one delivery point. The single ids are sent under the plural keys
	 * catererIds and deliveryIds of the batch endpoint. This method signs with
	 * Utils.generateSignature instead of WXPayUtil and posts the result as form data.
	 */
	public static ResponseDto catererBanding(Integer catererId, Integer deliveryId) {
		String url=SERVER_URL+"banding/batch";
		
		JSONObject params=new JSONObject();
		
		params.put("orgId", Session.getShopInfo().getOrgId());
		params.put("catererIds", catererId);
		params.put("deliveryIds", deliveryId);
		params.put("merchantId", Session.getMerchantId());
		
		//是否需要生成abc签约码
		params.put("abcBand", Config.isWuxi ?1:0);
		
		String signature = Utils.generateSignature(params);
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, signature, HttpRequestUtils.FORM_DATA, 0);
		
		logger.info("catererBanding return:"+httpPost);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		return responseDto;
	}
	
	/**
	 * Reverse of catererBanding, using the singular keys catererId and deliveryId; the abcBand
	 * switch is set from the same Config.isWuxi flag.
	 */
	public static ResponseDto catererUnbind(Integer catererId, Integer deliveryId) {
		String url=SERVER_URL+"unbind";
		
		JSONObject params=new JSONObject();
		
		params.put("orgId", Session.getShopInfo().getOrgId());
		params.put("catererId", catererId);
		params.put("deliveryId", deliveryId);
		params.put("merchantId", Session.getMerchantId());
		
		//是否需要删除abc签约码
		params.put("abcBand", Config.isWuxi ?1:0);
		
		String signature = Utils.generateSignature(params);
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, signature, HttpRequestUtils.FORM_DATA, 0);
		
		logger.info("catererUnbind return:"+httpPost);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		return responseDto;
	}
	
	/**
	 * Older recharge call that puts the member id in the path and posts the request as is, without
	 * adding an org id.
	 */
	@Deprecated
	public static ResponseDto catererRecharge(CatererRechargeRequest request, Integer catererId) {
		String url=SERVER_URL+"recharge/"+catererId;
		
		JSONObject params = JSON.parseObject(JSON.toJSONString(request));
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, params);
		
		logger.info("catererRecharge return:"+httpPost);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		return responseDto;
	}
	
	/**
	 * Recharge call that overwrites the request's org id with the shop's org id before posting, so
	 * any org id the caller set is replaced.
	 */
	public static ResponseDto rechargeMember(CatererRechargeRequest option) {
		option.setOrgid(Session.getShopInfo().getOrgId());

		String url=SERVER_URL+"recharge";
		
		JSONObject params = JSON.parseObject(JSON.toJSONString(option));
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, params);
		
		logger.info("rechargeMember return:"+httpPost);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		return responseDto;
	}

	/**
	 * Cached successful treatment-query replies, keyed by name, id card and bill amount (see
	 * queryTreatment). Only the two synchronized methods read or write it, and they share the
	 * class lock.
	 */
	private static Map<String, ResponseDto> queryMap = new HashMap<>();
	/**
	 * Time in epoch milliseconds at which each queryMap entry was stored; it uses the same keys as
	 * queryMap and is cleared together with it.
	 */
	private static Map<String, Long> queryTimeMap = new HashMap<>();

	/**
	 * Marks a consumption in progress: it is set inside consumeMember's try block and reset in its
	 * finally block.
	 */
	private static boolean isConsume=false;

	/**
	 * Posts one consumption while a modal loading dialog is shown. The org id is set from the
	 * shop, and the request must carry both a name and an id card. The dialog is disposed on every
	 * exit path: the early validation return disposes it explicitly and all later paths go through
	 * finally.
	 */
	public synchronized static ResponseDto consumeMember(CatererConsumeRequest option) {
		ShowLoadingDialog showLoadingDialog=new ShowLoadingDialog("同步消费中，请稍等...");
		showLoadingDialog.setVisible(true);
		
		option.setOrgid(Session.getShopInfo().getOrgId());
		
		// The check runs after the org id is set but before the flag is raised, so a rejected
		// request never touches isConsume.
		if(Utils.isEmpty(option.getCnname())||Utils.isEmpty(option.getIdcard())) {
			showLoadingDialog.dispose();
			return ResponseDto.error(I18n.t("缺少助餐用户信息不满足"));
		}
		
		try {
			if(isConsume) {
				return ResponseDto.error(I18n.t("请勿重复点击"));
			}
			isConsume=true;
			
			
			String url=SERVER_URL+"consume";
			
			JSONObject params = JSON.parseObject(JSON.toJSONString(option));
			
			JSONObject httpPost = HttpRequestUtils.httpPost(url, params);
			
			logger.info("consumeMember return:"+httpPost);
			
			ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
			// A successful consumption can change a member's remaining entitlement, so every
			// cached treatment answer is discarded and the next queryTreatment goes back to the
			// server.
			if(responseDto.isSuccess()) {
				queryMap.clear();
				queryTimeMap.clear();
			}
			return responseDto;
		}finally {
			showLoadingDialog.dispose();
			
			isConsume=false;
		}
	}
	/**
	 * Returns a member's meal-treatment answer, reusing a cached reply for up to two minutes. The
	 * org id is stamped from the shop first, and a name and an id card are required.
	 * getTotalbill() must not be null, because it is dereferenced to build the cache key.
	 */
	public synchronized static ResponseDto queryTreatment(CatererElderMealQueryRequest request) {
		request.setOrgid(Session.getShopInfo().getOrgId());

		if(Utils.isEmpty(request.getCnname())||Utils.isEmpty(request.getRlidcard())) {
			
			return ResponseDto.error(I18n.t("缺少助餐用户信息不满足"));
		}
		
		// stripTrailingZeros plus toPlainString makes equal amounts map to the same key: a bill of
		// 12.50 and one of 12.5 both give "12.5", and 10.00 gives "10" rather than "1E+1", so name
		// "A" and card "X" produce "A_X_12.5".
		String key = request.getCnname()+"_"+request.getRlidcard()+"_"+request.getTotalbill().stripTrailingZeros().toPlainString();
		
		ResponseDto dto = queryMap.get(key);

		long curTime = System.currentTimeMillis();
		// A key with no stored time counts as time 0, which is older than any window.
		Long orderTime=queryTimeMap.get(key) == null?0L:queryTimeMap.get(key);
		
		// 120000 ms is two minutes. A cached reply is returned only when it exists and the time
		// since it was stored is within that window; otherwise the server is queried again.
		if(dto != null && (curTime-orderTime)<=120000L) {
			return dto;
		}
		
		String url=SERVER_URL+"query/treatment";
		
		JSONObject params = JSON.parseObject(JSON.toJSONString(request));
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, params);
		
		logger.info("queryTreatment return:"+httpPost);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		// Only successful replies are cached, so a failed query is retried on the next call
		// instead of being replayed for two minutes.
		if(responseDto.isSuccess()) {
			queryMap.put(key, responseDto);
			queryTimeMap.put(key, curTime);
		}
		
		return responseDto;
	}
	
	/**
	 * Queries a member's transactions after stamping the shop's org id; both the outgoing
	 * parameters and the reply are logged.
	 */
	public static ResponseDto queryTransactions(CatererTransactionQueryRequest request) {
		request.setOrgid(Session.getShopInfo().getOrgId());

		String url=SERVER_URL+"query/transactions";
		
		JSONObject params = JSON.parseObject(JSON.toJSONString(request));
		logger.info("queryTransactions params:"+params);
		JSONObject httpPost = HttpRequestUtils.httpPost(url, params);
		
		logger.info("queryTransactions return:"+httpPost);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		return responseDto;
	}

	/**
	 * Posts a batch consumption as is. Unlike consumeMember, it sets no org id, takes no lock and
	 * does not clear the treatment cache.
	 */
	public static ResponseDto batchConsume(CatererBatchConsumeRequest request) {
		String url=SERVER_URL+"consume/batch";
		
		JSONObject params = JSON.parseObject(JSON.toJSONString(request));
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, params);
		
		logger.info("batchConsume return:"+httpPost);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		return responseDto;
	}
	
	/**
	 * Pushes an order to the server with the request serialised unchanged, and logs and returns
	 * the bound reply.
	 */
	public static ResponseDto orderPush(CatererOrderPushRequest request) {
		String url=SERVER_URL+"order/push";
		
		JSONObject params = JSON.parseObject(JSON.toJSONString(request));
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, params);
		
		logger.info("orderPush return:"+httpPost);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		return responseDto;
	}
	
	/**
	 * Sends an order-status sync in the same pass-through way as orderPush.
	 */
	public static ResponseDto orderSync(CatererOrderStatusSyncRequest request) {
		String url=SERVER_URL+"order/sync";
		
		JSONObject params = JSON.parseObject(JSON.toJSONString(request));
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, params);
		
		logger.info("orderSync return:"+httpPost);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		return responseDto;
	}
	
	/**
	 * Pass-through POST of the salary-info request; the reply is logged, then bound to
	 * ResponseDto.
	 */
	public static ResponseDto salaryInfo(CatererSalaryInfoRequest request) {
		String url=SERVER_URL+"salary/info";
		
		JSONObject params = JSON.parseObject(JSON.toJSONString(request));
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, params);
		
		logger.info("salaryInfo return:"+httpPost);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		return responseDto;
	}
	
	/**
	 * Pass-through POST of a bill-record request, logged and bound to ResponseDto.
	 */
	public static ResponseDto billRecord(CatererBillRecordRequest request) {
		String url=SERVER_URL+"bill/record";
		
		JSONObject params = JSON.parseObject(JSON.toJSONString(request));
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, params);
		
		logger.info("billRecord return:"+httpPost);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		return responseDto;
	}
	
	/**
	 * Pass-through meal-information query, logged and bound to ResponseDto.
	 */
	public static ResponseDto mealInfoQuery(CatererMealInfoQueryRequest request) {
		String url=SERVER_URL+"meal/query";
		
		JSONObject params = JSON.parseObject(JSON.toJSONString(request));
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, params);
		
		logger.info("mealInfoQuery return:"+httpPost);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		return responseDto;
	}
	
	/**
	 * Uploads Nantong transaction records. The org id in the path comes from the request itself,
	 * not from the session, so the caller must fill it.
	 */
	public static ResponseDto nantongOrderUpload(NantongOrderUploadRequest request) {
		String url=SERVER_URL+"nantong/order/upload/"+request.getOrgid();
		
		JSONObject params = JSON.parseObject(JSON.toJSONString(request));
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, params);
		
		logger.info("南通流水上传 return:"+httpPost);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		return responseDto;
	}

	/**
	 * Registers a face image for a user, tagging it with the given type and the session merchant
	 * id.
	 */
	public static ResponseDto addFace(String userId,String imageData,Integer type) {
		String url=SERVER_URL+"face/add";
		
		JSONObject params=new JSONObject();
		params.put("image", imageData);
		params.put("userId", userId);
		params.put("type",type);
		params.put("merchantId",Session.getMerchantId());
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, params);
		
		logger.info("addFace return:"+httpPost);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		return responseDto;
	}

	/**
	 * Searches faces by image and type for the session merchant; an error without a bound message
	 * takes the raw "msg", as in catererAdd.
	 */
	public static ResponseDto searchFace(String imageDataT, Integer type) {
		String url=SERVER_URL+"face/search";
		
		JSONObject params=new JSONObject();
		params.put("image", imageDataT);
		params.put("type", type);
		params.put("merchantId",Session.getMerchantId());
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, params);
		
		logger.info("线上人脸识别 return:"+httpPost);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		if(responseDto.isError() && Utils.isEmpty(responseDto.getMessage())) {
			responseDto.setMessage(httpPost.getString("msg"));
		}
		
		return responseDto;
	}
	
	/**
	 * Nantong variant of face search. It sends merchant, shop and org ids from the shop info plus
	 * the session user id, and has no message fallback.
	 */
	public static ResponseDto searchFace(String imageDataT) {
		String url=SERVER_URL+"face/nantong/search";
		
		JSONObject params=new JSONObject();
		params.put("image", imageDataT);
		ShopInfoEntity shopInfo = Session.getShopInfo();
		params.put("merchantId",shopInfo.getMerchantId());
		params.put("shopId",shopInfo.getShopId());
		params.put("orgId",shopInfo.getOrgId());
		params.put("userId",Session.getUserId());

		JSONObject httpPost = HttpRequestUtils.httpPost(url, params);
		
		logger.info("南通线上建档人脸识别 return:"+httpPost);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		return responseDto;
	}
	
	/**
	 * Posts a Nantong file-creation request exactly as the caller built it; only the org id in the
	 * path comes from the session.
	 */
	public static ResponseDto nantongFileCreate(JSONObject data) {
		ShopInfoEntity shopInfo = Session.getShopInfo();
		
		String url=SERVER_URL+"nantong/file/create/"+shopInfo.getOrgId();
		
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, data);
		
		logger.info("南通老人助餐建档申请 return:"+httpPost);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		return responseDto;
	}

	/**
	 * GET lookup of elderly records by zone code and id card; it returns the data as a JSONArray
	 * on success and null otherwise.
	 */
	public static JSONArray elderlyFind(String zoneCode,String idCard) {
		String url=SERVER_URL+"elderly/find?zoneCode="+zoneCode+"&idCard="+idCard;
		
		String doGet = HttpRequestUtils.doGet(url);
		
		ResponseDto responseDto = JSON.parseObject(doGet, ResponseDto.class);
		
		if(responseDto.isSuccess()) {
			return JSON.parseArray(JSON.toJSONString(responseDto.getData()));
		}
		
		return null;
	}

	/**
	 * Same as elderlyFind but against the old/manage endpoint; it also returns null on failure.
	 */
	public static JSONArray findByZoneCodeAndIdCard(String zoneCode, String idCard) {
		String url=SERVER_URL+"old/manage/find?zoneCode="+zoneCode+"&idCard="+idCard;
		
		String doGet = HttpRequestUtils.doGet(url);
		
		ResponseDto responseDto = JSON.parseObject(doGet, ResponseDto.class);
		
		if(responseDto.isSuccess()) {
			return JSON.parseArray(JSON.toJSONString(responseDto.getData()));
		}
		
		return null;
	}

	/**
	 * Older agent-payment call against PAY_URL. Every argument becomes a form field with the same
	 * name, the set is signed with WXPayUtil, and the raw reply JSON is returned without binding
	 * to ResponseDto.
	 */
	@Deprecated
	public static Map<String,Object> agentPay(String epayCode,String merchantId,String input1,String input2,String input3,String input4,String input5,
			String billNo,String agentSignNo,String amount,String receiveAccount,String splitAccTemplate) {
		String url=PAY_URL+"contract/agentPay.do";
		
		JSONObject params=new JSONObject();
		params.put("epayCode", epayCode);
		params.put("merchantId", merchantId);
		params.put("input1", input1);
		params.put("input2", input2);
		params.put("input3", input3);
		params.put("input4", input4);
		params.put("input5", input5);
		params.put("billNo", billNo);
		params.put("agentSignNo", agentSignNo);
		params.put("amount", amount);
		params.put("receiveAccount", receiveAccount);
		params.put("splitAccTemplate", splitAccTemplate);

		String generateSignature = WXPayUtil.generateSignature(params);
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, generateSignature, HttpRequestUtils.FORM_DATA, 0);

		return httpPost;
	}
	
	/**
	 * Older payment-status query; like agentPay it signs the fields and returns the raw reply
	 * JSON.
	 */
	@Deprecated
	public static Map<String,Object> agentPayQuery(String billNo,String merchantId,String traceNo) {
		String url=PAY_URL+"contract/agentPayQuery.do";
		
		JSONObject params=new JSONObject();
		params.put("billNo", billNo);
		params.put("merchantId", merchantId);
		params.put("traceNo", traceNo);
		
		String generateSignature = WXPayUtil.generateSignature(params);
		
		return HttpRequestUtils.httpPost(url, generateSignature, HttpRequestUtils.FORM_DATA, 0);
	}
	
	/**
	 * Builds, without any network call, the user input and the external payment-page URL for an
	 * order. The returned object holds "input1" and "toPay". A type of 0 is a meal payment; any
	 * other value is treated as a recharge.
	 */
	public static JSONObject queryBill(CatererABCPayConfigDto configDto, String orderCode, BigDecimal payAmount, Integer type) throws UnsupportedEncodingException {
		
		JSONObject input=new JSONObject();
		
		// For type 0 the amount is appended after a comma, in the same normalised form as the
		// cache key: order "X1" with 12.50 gives "X1,12.5". Recharges send the order code alone.
		if(0 == type) {
			input.put("input1", orderCode + "," + payAmount.stripTrailingZeros().toPlainString());
		}else {
			input.put("input1", orderCode);
		}
		
		
		logger.info("input1:"+ input.getString("input1"));
		// The whole input object is serialised to JSON and URL-encoded so it can travel as a
		// single userInput query parameter.
		String inputEncode = URLEncoder.encode(JSON.toJSONString(input), HttpRequestUtils.DEFAULT_ENCODING);
		
		// The item code is chosen by the same type switch: 0 uses getItemCode(), anything else
		// uses getRechargeItemCode().
		String toPay = "https://enjoy.abchina.com/jf-web/epayItem?code="+(0 == type ? configDto.getItemCode():configDto.getRechargeItemCode())+"&userInput="+inputEncode+"&showBill=1";

		logger.info("queryBill:"+toPay);
		
		input.put("toPay", toPay);
		
		return input;
	}
	
	/**
	 * Fetches a trace number for an order code from PAY_URL, URL-encoding the code first. It
	 * returns the raw GET body, or "" when the encoding is unsupported.
	 */
	public static String getTraceNo(String input1){
		String url=null;
		try {
			url = PAY_URL+"contract/getTraceNo?orderCode="+ URLEncoder.encode(input1, HttpRequestUtils.DEFAULT_ENCODING);

			return HttpRequestUtils.doGet(url);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Confirms a payment trace for a merchant with a signed form post to PAY_URL, and logs and
	 * returns the raw reply JSON.
	 */
	public static JSONObject confirmTrace(String traceNo,String merchantId) {
		String url=PAY_URL+"contract/confirmTrace.do";
		
		JSONObject params=new JSONObject();
		params.put("traceNo", traceNo);
		params.put("merchantId", merchantId);
		
		String signature = WXPayUtil.generateSignature(params);
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, signature, HttpRequestUtils.FORM_DATA, 0);
		logger.info("confirmTrace:"+JSON.toJSONString(httpPost));
		return httpPost;
	}
	
	/**
	 * Requests a refund of amtRefund on a trace, signed and posted like confirmTrace; the raw
	 * reply JSON is returned.
	 */
	public static JSONObject refundTrace(String traceNo,String merchantId,String amtRefund) {
		String url=PAY_URL+"contract/refundTrace.do";
		
		JSONObject params=new JSONObject();
		params.put("traceNo", traceNo);
		params.put("merchantId", merchantId);
		params.put("amtRefund", amtRefund);
		
		String signature = WXPayUtil.generateSignature(params);
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, signature, HttpRequestUtils.FORM_DATA, 0);
		logger.info("refundTrace:"+JSON.toJSONString(httpPost));
		return httpPost;
	}
	
	/**
	 * Lists service zones; it returns null, not an empty list, when the call fails.
	 */
	public static List<CatererZoneInfo> catererZoneFind(){
		String url=SERVER_URL+"zone/find";
		
		String doGet = HttpRequestUtils.doGet(url);
		
		ResponseDto responseDto = JSON.parseObject(doGet, ResponseDto.class);
		
		if(responseDto.isSuccess()) {
			return JSON.parseArray(JSON.toJSONString(responseDto.getData()), CatererZoneInfo.class);
		}
		
		return null;
	}
	
	/**
	 * Saves the meal configuration. Merchant and shop ids from the session are stamped on, and
	 * status is forced to 1 whatever the caller set.
	 */
	public static ResponseDto catererMealEdit(CatererMealConfigDto configDto) {
		String url=SERVER_URL+"meal/config/edit";
		
		configDto.setMerchantId(Session.getMerchantId());
		configDto.setShopId(Session.getShopId());
		configDto.setStatus(1);
		
		JSONObject parseObject =JSONObject.parseObject(JSON.toJSONString(configDto));
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, parseObject);
		
		logger.info("catererMealEdit return:"+httpPost);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		return responseDto;
	}
	
	/**
	 * Saves the payment configuration with the same stamping as catererMealEdit, including status
	 * 1.
	 */
	public static ResponseDto catererPayEdit(CatererABCPayConfigDto configDto) {
		String url=SERVER_URL+"pay/config/edit";
		
		configDto.setMerchantId(Session.getMerchantId());
		configDto.setShopId(Session.getShopId());
		configDto.setStatus(1);
		
		JSONObject parseObject =JSONObject.parseObject(JSON.toJSONString(configDto));
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, parseObject);
		
		logger.info("catererMealEdit return:"+httpPost);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		return responseDto;
	}
	
	/**
	 * Saves the BMP payment configuration with session merchant and shop ids, again forcing status
	 * to 1.
	 */
	public static ResponseDto bmpPayEdit(BMPPayConfigEntity configEntity) {
		String url=SERVER_URL+"pay/bmp/edit";
		
		configEntity.setMerchantId(Session.getMerchantId());
		configEntity.setShopId(Session.getShopId());
		configEntity.setStatus(1);
		
		JSONObject parseObject =JSONObject.parseObject(JSON.toJSONString(configEntity));
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, parseObject);
		
		logger.info("bmpPayEdit return:" + httpPost);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		return responseDto;
	}

	/**
	 * Pulls the merchant's and shop's settings from the server with a GET and binds the reply
	 * directly to ResponseDto.
	 */
	public static ResponseDto settingConfigSync() {
		String url=SERVER_URL+"setting/config/sync?merchantId="+Session.getMerchantId()+"&shopId="+Session.getShopId();
		
		String doGet = HttpRequestUtils.doGet(url);
		
		ResponseDto responseDto = JSON.parseObject(doGet, ResponseDto.class);
		
		return responseDto;
	}
	
	/**
	 * Uploads a certificate file to PAY_URL as a multipart post, with mno and type as extra form
	 * fields, and logs the bound reply against mno.
	 */
	public static ResponseDto certUpload(File file, String mno, Integer type) {
		String url = PAY_URL + "update/certUpload";

		Map<String, Object> params = new HashMap<>();

		params.put("mno", mno);
		params.put("type", type);

		JSONObject filePost = HttpRequestUtils.filePost(url, file, params);

		ResponseDto responseDto = JSON.parseObject(JSON.toJSONString(filePost), ResponseDto.class);
		logger.info("certUpload:" + mno + "=" + JSON.toJSONString(responseDto));

		return responseDto;
	}

	/**
	 * BMP search for the org id in the path. On error the message is always replaced by the raw
	 * "msg", not only when it is empty, as in the other methods.
	 */
	public static ResponseDto bmpSearch(String orgId, BMPK0002Request request) {
		String url = SERVER_URL + "bmp/search/" + orgId;

		JSONObject parseObject = JSONObject.parseObject(JSON.toJSONString(request));

		JSONObject httpPost = HttpRequestUtils.httpPost(url, parseObject);

		logger.info("bmpSearch return:" + httpPost);

		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);

		if (responseDto.isError()) {
			responseDto.setMessage(httpPost.getString("msg"));
		}

		return responseDto;
	}

	/**
	 * BMP payment; it uses the same unconditional "msg" replacement on error as bmpSearch.
	 */
	public static ResponseDto bmpPay(String orgId, BMPK0004Request request) {
		String url = SERVER_URL + "bmp/pay/" + orgId;

		JSONObject parseObject = JSONObject.parseObject(JSON.toJSONString(request));

		JSONObject httpPost = HttpRequestUtils.httpPost(url, parseObject);

		logger.info("bmpPay return:" + httpPost);

		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);

		if (responseDto.isError()) {
			responseDto.setMessage(httpPost.getString("msg"));
		}

		return responseDto;
	}

	/**
	 * BMP cancel. Unlike search, pay and refund, it returns the bound reply without copying "msg".
	 */
	public static ResponseDto bmpCancel(String orgId, BMPK0008Request request) {
		String url = SERVER_URL + "bmp/cancel/" + orgId;

		JSONObject parseObject = JSONObject.parseObject(JSON.toJSONString(request));

		JSONObject httpPost = HttpRequestUtils.httpPost(url, parseObject);

		logger.info("bmpCancel return:" + httpPost);

		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);

		return responseDto;
	}

	/**
	 * BMP close, returned as bound with no message handling, like bmpCancel.
	 */
	public static ResponseDto bmpClose(String orgId, BMPK0009Request request) {
		String url = SERVER_URL + "bmp/close/" + orgId;

		JSONObject parseObject = JSONObject.parseObject(JSON.toJSONString(request));

		JSONObject httpPost = HttpRequestUtils.httpPost(url, parseObject);

		logger.info("bmpClose return:" + httpPost);

		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);

		return responseDto;
	}

	/**
	 * BMP refund, with the raw "msg" copied over the message on error.
	 */
	public static ResponseDto bmpRefund(String orgId, BMPK0005Request request) {
		String url = SERVER_URL + "bmp/refund/" + orgId;

		JSONObject parseObject = JSONObject.parseObject(JSON.toJSONString(request));

		JSONObject httpPost = HttpRequestUtils.httpPost(url, parseObject);

		logger.info("bmpRefund return:" + httpPost);

		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);

		if (responseDto.isError()) {
			responseDto.setMessage(httpPost.getString("msg"));
		}

		return responseDto;
	}

	/**
	 * BMP refund-status query, with the same error-message replacement as bmpRefund.
	 */
	public static ResponseDto bmpRefundSearch(String orgId, BMPK0006Request request) {
		String url = SERVER_URL + "bmp/refund/search/" + orgId;

		JSONObject parseObject = JSONObject.parseObject(JSON.toJSONString(request));

		JSONObject httpPost = HttpRequestUtils.httpPost(url, parseObject);

		logger.info("bmpRefundSearch return:" + httpPost);

		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);

		if (responseDto.isError()) {
			responseDto.setMessage(httpPost.getString("msg"));
		}

		return responseDto;
	}
	
	/**
	 * Downloads the certificate certificate/mno/name from PAY_URL to the local path fileName,
	 * creating missing parent directories first. It returns true in every case, so the result says
	 * nothing about whether the file arrived.
	 */
	public static boolean downloadCert(String mno,String name,String fileName) {
		
		String filePath="certificate/"+mno+"/"+name;
		String url = PAY_URL.concat("update/fileDownLoad?fileName="+filePath);

		File zipFile = new File(fileName);
		File parentFile = zipFile.getParentFile();
		if(parentFile != null && !parentFile.exists()) {
			parentFile.mkdirs();
		}
		HttpRequestUtils.downloadImage(url, fileName);
		
		return true;
	}
	
	/**
	 * Sends a reservation order as a JSON string through Snippet.send and returns that call's raw
	 * result text.
	 */
	public static String uploadOrder(CatererReservationOrderDto orderDto) {
		String url=SERVER_URL+"pc/sync/order";
		
		String send = Snippet.send(url, JSON.toJSONString(orderDto));
		
		return send;
	}

	/**
	 * Posts the caller's filter object as is and returns the order list from data on success, or a
	 * new empty list otherwise.
	 */
	public static List<CatererReservationOrderDto> findOrderList(JSONObject params) {
		String url=SERVER_URL+"order/find";
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, params);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		if(responseDto.isSuccess()) {
			return JSON.parseArray(JSON.toJSONString(responseDto.getData()), CatererReservationOrderDto.class);
		}
		return new ArrayList<CatererReservationOrderDto>();
	}
	
	/**
	 * Reads "records" from the top level of the reply rather than from a data wrapper, and returns
	 * whatever list that parses to.
	 */
	public List<CatererReservationOrderDto> findCatererColl(JSONObject params) {
		String url=SERVER_URL+"order/caterer/coll";
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, params);
		
		logger.info("获取订单信息 return:"+httpPost);
		
		JSONArray records = httpPost.getJSONArray("records");
		
		List<CatererReservationOrderDto> catererReservationOrderDtos = JSON.parseArray(JSON.toJSONString(records), CatererReservationOrderDto.class);
		
		return catererReservationOrderDtos;
	}
	
	/**
	 * Sends a food-detail record as a JSON string through Snippet.send, the same way uploadOrder
	 * sends orders.
	 */
	public static String uploadDetail(CatererFoodDetailDto detailDto) {
		String url=SERVER_URL+"pc/sync/detail";
		
		String send = Snippet.send(url, JSON.toJSONString(detailDto));
		
		return send;
	}

	/**
	 * Requests delivery export orders with status "00" across whole days: the begin date gets "
	 * 00:00:00" and the end date " 23:59:59", so the same date passed twice covers that full day.
	 */
	public static ResponseDto syncDeliveryExportOrder(String beginDate, String endDate) {
		String url=SERVER_URL+"find/delivery/export/order";
		
		JSONObject params=new JSONObject();
		params.put("merchantId", Session.getMerchantId());
		params.put("shopId", Session.getShopId());
		params.put("status", "00");
		params.put("beginDate", beginDate+" 00:00:00");
		params.put("endDate", endDate+" 23:59:59");
		

		JSONObject httpPost = HttpRequestUtils.httpPost(url, params);
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		return responseDto;
	}

	/**
	 * Posts an updated export-order record as JSON and binds the reply.
	 */
	public static ResponseDto deliveryExportOrderUpdate(CatererDeliveryOrderExport orderExport) {
		String url=SERVER_URL+"update/delivery/export/order";
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, JSON.parseObject(JSON.toJSONString(orderExport)));
		
		ResponseDto responseDto = httpPost.toJavaObject(ResponseDto.class);
		
		return responseDto;
	}
	
	/**
	 * Pre-sign request built from a DTO whose fields are sent as they serialise; the bound reply
	 * is logged.
	 */
	public static ResponseDto liuHePreSign(LiuHePreSignDto preSignDto){
		String url=SERVER_URL+"liuhe/pre/sign";
		
		JSONObject params = JSON.parseObject(JSON.toJSONString(preSignDto));
		
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, params);
		
		ResponseDto responseDto = JSON.parseObject(JSON.toJSONString(httpPost), ResponseDto.class);
		
		logger.info("预签约:"+JSON.toJSONString(responseDto));
		
		return responseDto;
	}
	
	/**
	 * Pre-sign request built from separate values. The id card is sent as certNo, the image as
	 * pic, and clientId is always empty.
	 */
	public static ResponseDto liuHePreSign(String idCard,String name,String devBrand
			,String deviceNo,String flowNo,String image, Integer type) {
		String url=SERVER_URL+"liuhe/pre/sign";
		
		JSONObject params = new JSONObject();
		
		params.put("certNo", idCard);
		params.put("name", name);
		params.put("deviceNo", deviceNo);
		params.put("devBrand", devBrand);
		params.put("flowNo", flowNo);
		params.put("pic", image);
		params.put("type", type);
		params.put("clientId", "");
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, params);
		
		ResponseDto responseDto = JSON.parseObject(JSON.toJSONString(httpPost), ResponseDto.class);
		
		logger.info("镇江助餐 预签约:"+JSON.toJSONString(responseDto));
		
		return responseDto;
	}

	

	/**
	 * Checks a sign flow by device brand and flow number with a signed form post, and logs the raw
	 * reply.
	 */
	public static ResponseDto liuHeSignVerify(String devBrand,String flowNo) {
		String url=SERVER_URL+"liuhe/sign/verify";
		
		JSONObject params = new JSONObject();
		
		params.put("devBrand", devBrand);
		params.put("flowNo", flowNo);
		
		String generateSignature = WXPayUtil.generateSignature(params);
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, generateSignature, HttpRequestUtils.FORM_DATA, 0);
		
		logger.info("镇江助餐 签约查证"+JSON.toJSONString(httpPost));
		
		ResponseDto responseDto = JSON.parseObject(JSON.toJSONString(httpPost), ResponseDto.class);
		
		return responseDto;
	}

	/**
	 * Derives a card type from the sign record. The result is -1 unless the outer code equals
	 * Utils.ZERO, the inner retCode is "000000" and clientId has at least three "|"-separated
	 * parts.
	 */
	public static Integer liuHeSignInfo(String signNo) {
		String url=SERVER_URL+"liuhe/sign/info";
		
		JSONObject params = new JSONObject();
		
		params.put("signNo", signNo);
		
		String generateSignature = WXPayUtil.generateSignature(params);
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, generateSignature, HttpRequestUtils.FORM_DATA, 0);
		
		Integer cardType=-1;
		
		// Utils.ZERO.equals is called on the constant, so a missing "code" field fails the test
		// instead of throwing.
		if(httpPost != null && Utils.ZERO.equals(httpPost.getInteger("code"))) {
			JSONObject infoObject = httpPost.getJSONObject("data");
			
			String retCode = infoObject.getString("retCode");
			
			if("000000".equals(retCode)) {
				JSONObject infoData = infoObject.getJSONObject("data");
				
				String clientId = infoData.getString("clientId");
				
				boolean contains = clientId.contains("|");
				
				if(contains) {
					// The "|" is escaped because String.split takes a regular expression, in which
					// a bare "|" would match the empty string.
					String[] split = clientId.split("\\|");
					// Parts 1 and 2 carry the two flags and part 0 is ignored, so "x|1|0" has
					// three parts and passes.
					if(split.length>2) {
						String isSocialCard=split[1];
						String isNewCard=split[2];
						
						// Mapping of the two flags: social 1 and new 1 give 0, social 1 and new 0
						// give 2, social 0 and new 1 give 1, social 0 and new 0 give 3. So "x|1|0"
						// yields 2, and any other flag text leaves -1.
						if("1".equals(isSocialCard) && "1".equals(isNewCard)) {
							cardType=0;
						}else if("1".equals(isSocialCard) && "0".equals(isNewCard)) {
							cardType=2;
						}else if("0".equals(isSocialCard) && "1".equals(isNewCard)) {
							cardType=1;
						}else if("0".equals(isSocialCard) && "0".equals(isNewCard)) {
							cardType=3;
						}
					}
				}
				
				
			}
		}
		
		return cardType;
	}

	/**
	 * Places a payment order from the DTO as JSON, and logs the raw reply before binding it.
	 */
	public static ResponseDto liuHePayOrder(LiuHePayOrderDto payOrderDto) {
		String url=SERVER_URL+"liuhe/pay/order";
		
		JSONObject params = JSON.parseObject(JSON.toJSONString(payOrderDto));
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, params);
		
		logger.info("镇江助餐 下单支付"+JSON.toJSONString(httpPost));
		
		ResponseDto responseDto = JSON.parseObject(JSON.toJSONString(httpPost), ResponseDto.class);
		
		return responseDto;
	}

	/**
	 * Checks an order's payment result by device brand and order number with a signed form post.
	 */
	public static ResponseDto liuHeOrderVerify(String devBrand, String orderNo) {
		String url=SERVER_URL+"liuhe/order/verify";
		
		JSONObject params = new JSONObject();
		
		params.put("devBrand", devBrand);
		params.put("orderNo", orderNo);
		
		String generateSignature = WXPayUtil.generateSignature(params);
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, generateSignature, HttpRequestUtils.FORM_DATA, 0);
		
		logger.info("镇江助餐 支付结果查证"+JSON.toJSONString(httpPost));
		
		ResponseDto responseDto = JSON.parseObject(JSON.toJSONString(httpPost), ResponseDto.class);
		
		return responseDto;
	}
	
	/**
	 * The Suzhou methods that follow share one shape: the caller's JSON is posted to a path ending
	 * in the session shop id, the reply is logged, and on error the raw "msg" replaces the
	 * message. This one requests a dynamic code.
	 */
	public static ResponseDto suZhouApplyForDAC(JSONObject request) {
		String url=SERVER_URL+"bmp/suzhou/dac/"+Session.getShopId();
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, request);
		
		logger.info("苏州申请动态聚合码"+JSON.toJSONString(httpPost));
		
		ResponseDto responseDto = JSON.parseObject(JSON.toJSONString(httpPost), ResponseDto.class);
		
		if(responseDto.isError()) {
			responseDto.setMessage(httpPost.getString("msg"));
		}
		
		return responseDto;
	}
	
	/**
	 * Suzhou scanned-code transaction, handled in the shared Suzhou way.
	 */
	public static ResponseDto suZhouScannedTrans(JSONObject request) {
		String url=SERVER_URL+"bmp/suzhou/trans/"+Session.getShopId();
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, request);
		
		logger.info("苏州被扫消费"+JSON.toJSONString(httpPost));
		
		ResponseDto responseDto = JSON.parseObject(JSON.toJSONString(httpPost), ResponseDto.class);
		
		if(responseDto.isError()) {
			responseDto.setMessage(httpPost.getString("msg"));
		}
		
		return responseDto;
	}
	
	/**
	 * Suzhou WeChat order creation, handled in the shared Suzhou way.
	 */
	public static ResponseDto suZhouWxOrder(JSONObject request) {
		String url=SERVER_URL+"bmp/suzhou/wx/"+Session.getShopId();
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, request);
		
		logger.info("苏州微信下单"+JSON.toJSONString(httpPost));
		
		ResponseDto responseDto = JSON.parseObject(JSON.toJSONString(httpPost), ResponseDto.class);
		
		if(responseDto.isError()) {
			responseDto.setMessage(httpPost.getString("msg"));
		}
		
		return responseDto;
	}
	
	/**
	 * Suzhou Alipay order creation, handled in the shared Suzhou way.
	 */
	public static ResponseDto suZhouAlipayOrder(JSONObject request) {
		String url=SERVER_URL+"bmp/suzhou/ali/"+Session.getShopId();
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, request);
		
		logger.info("苏州支付宝下单"+JSON.toJSONString(httpPost));
		
		ResponseDto responseDto = JSON.parseObject(JSON.toJSONString(httpPost), ResponseDto.class);
		
		if(responseDto.isError()) {
			responseDto.setMessage(httpPost.getString("msg"));
		}
		
		return responseDto;
	}
	
	/**
	 * Suzhou order-status query, handled in the shared Suzhou way.
	 */
	public static ResponseDto suZhouQueryOrderStatus(JSONObject request) {
		String url=SERVER_URL+"bmp/suzhou/query/"+Session.getShopId();
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, request);
		
		logger.info("苏州查询订单状态"+JSON.toJSONString(httpPost));
		
		ResponseDto responseDto = JSON.parseObject(JSON.toJSONString(httpPost), ResponseDto.class);
		
		if(responseDto.isError()) {
			responseDto.setMessage(httpPost.getString("msg"));
		}
		
		return responseDto;
	}
	
	/**
	 * Suzhou refund request, handled in the shared Suzhou way.
	 */
	public static ResponseDto suZhouRefund(JSONObject request) {
		String url=SERVER_URL+"bmp/suzhou/refund/"+Session.getShopId();
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, request);
		
		logger.info("苏州退款请求"+JSON.toJSONString(httpPost));
		
		ResponseDto responseDto = JSON.parseObject(JSON.toJSONString(httpPost), ResponseDto.class);
		
		if(responseDto.isError()) {
			responseDto.setMessage(httpPost.getString("msg"));
		}
		
		return responseDto;
	}
	
	/**
	 * Suzhou refund-status query, handled in the shared Suzhou way.
	 */
	public static ResponseDto suZhouRefundQuery(JSONObject request) {
		String url=SERVER_URL+"bmp/suzhou/refund/query/"+Session.getShopId();
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, request);
		
		logger.info("苏州退款查询"+JSON.toJSONString(httpPost));
		
		ResponseDto responseDto = JSON.parseObject(JSON.toJSONString(httpPost), ResponseDto.class);
		
		if(responseDto.isError()) {
			responseDto.setMessage(httpPost.getString("msg"));
		}
		
		return responseDto;
	}
	
	/**
	 * Suzhou order close, the last of the shared Suzhou pattern.
	 */
	public static ResponseDto suZhouCloseOrder(JSONObject request) {
		String url=SERVER_URL+"bmp/suzhou/close/"+Session.getShopId();
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, request);
		
		logger.info("苏州订单关闭"+JSON.toJSONString(httpPost));
		
		ResponseDto responseDto = JSON.parseObject(JSON.toJSONString(httpPost), ResponseDto.class);
		
		if(responseDto.isError()) {
			responseDto.setMessage(httpPost.getString("msg"));
		}
		
		return responseDto;
	}

	/**
	 * Creates or edits a discount level. It adds no session ids, so the caller's object must
	 * already carry them.
	 */
	public static ResponseDto abcDiscountLevelEdit(CatererAbcDiscountLevel level) {
		String url=SERVER_URL+"abc/discount/level/edit";
		
		JSONObject request = JSONObject.parseObject(JSON.toJSONString(level));
		
		JSONObject httpPost = HttpRequestUtils.httpPost(url, request);
		
		logger.info("新增编辑农行助餐策略"+JSON.toJSONString(httpPost));
		
		ResponseDto responseDto = JSON.parseObject(JSON.toJSONString(httpPost), ResponseDto.class);
		
		return responseDto;
	}

}
