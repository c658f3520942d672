package com.nortania.acumen.changedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dao.MemberCatererDto;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dto.CatererBatchConsumeRequest;
import com.nortania.acumen.dto.CatererConsumeRequest;
import com.nortania.acumen.dto.CatererDeliveryDto;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.CatererRechargeRequest;
import com.nortania.acumen.dto.MemberCatererDeliveryDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.pojo.TBookOrderEntity;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInTestSupport;

/**
 * 助餐：老人建档后按姓名、身份证、电话查到；充值后余额增加，消费从余额扣，余额不够时拒绝；派送人员新增后列出；
 * 预定商品凭取货码核销一次。
 * 走 MemberCatererSynchronized 到助餐服务器替身（catererPayUrl），预定商品和数据交换走云端替身。
 */
public class MemberCatererSynchronizedCatererTest {

	@BeforeClass
	public static void init() throws Exception {
		// 云端地址先定下（App.Server 类加载时读一次）：startCaterer 重读设置文件，内存里的 serverPort 随之没了
		int cloud = StandInTestSupport.startCloud().port();
		assertTrue(App.Server.SERVER_URL.endsWith(":" + cloud + "/"));
		StandInTestSupport.startCaterer();
		DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, org_id, day_start_minute) VALUES (?, ?, ?, ?, ?)",
				1, 1, "助餐点", "ORG01", 0);
	}

	@Test
	public void registeredDinerIsFoundByNameIdCardAndPhone() {
		ResponseDto added = MemberCatererSynchronized.catererAdd(diner("张阿婆", "320102194501010021", "13900000001"), 0, 0);
		assertTrue(added.getMessage(), added.isSuccess());

		for (String search : new String[] {"张阿婆", "320102194501010021", "13900000001"}) {
			List<CatererDto> found = find(search);
			assertEquals(search, 1, found.size());
			assertEquals("ORG01", found.get(0).getOrgId());
		}
		assertTrue(find("李").isEmpty());
	}

	@Test
	public void topUpRaisesBalanceAndConsumptionTakesFromIt() {
		assertTrue(MemberCatererSynchronized.catererAdd(diner("王阿公", "320102194402020031", "13900000002"), 0, 0).isSuccess());
		CatererRechargeRequest topUp = new CatererRechargeRequest();
		topUp.setCnname("王阿公");
		topUp.setIdcard("320102194402020031");
		topUp.setMoney(new BigDecimal("100"));
		topUp.setZsje(new BigDecimal("20"));
		topUp.setChanneltype(0);
		topUp.setIsrefund(0);
		ResponseDto recharged = MemberCatererSynchronized.rechargeMember(topUp);
		assertTrue(recharged.isSuccess());
		assertFalse(JSON.parseObject(JSON.toJSONString(recharged.getData()), CatererRechargeRequest.class).getSeq().isEmpty());
		assertEquals(0, new BigDecimal("120").compareTo(find("王阿公").get(0).getAccountBalance()));

		ResponseDto consumed = MemberCatererSynchronized.batchConsume(batch("王阿公", "320102194402020031", "30", "45"));
		List<CatererConsumeRequest> answers = JSON.parseArray(JSON.toJSONString(consumed.getData()), CatererConsumeRequest.class);
		assertTrue(consumed.isSuccess());
		assertEquals(Integer.valueOf(2), answers.get(0).getIsrefund());
		assertEquals(0, new BigDecimal("90").compareTo(find("王阿公").get(0).getAccountBalance()));

		consumed = MemberCatererSynchronized.batchConsume(batch("王阿公", "320102194402020031", "95", "95"));
		answers = JSON.parseArray(JSON.toJSONString(consumed.getData()), CatererConsumeRequest.class);
		assertEquals("余额不够时这一笔失败", Integer.valueOf(1), answers.get(0).getIsrefund());
		assertEquals(0, new BigDecimal("90").compareTo(find("王阿公").get(0).getAccountBalance()));
	}

	@Test
	public void deliveryStaffAddedIsListed() {
		MemberCatererDeliveryDto staff = new MemberCatererDeliveryDto();
		staff.setUserName("送餐员甲");
		staff.setUserCode(MemberCatererSynchronized.nextCodeDeliveryFind());
		staff.setIdCard("320102198001010051");
		staff.setMobile("13900000005");
		staff.setType(1);
		staff.setStatus(0);
		assertTrue(MemberCatererSynchronized.catererDeliveryAdd(staff).isSuccess());

		Pages<?> pages = new Pages<>();
		pages.getParams().put("levelType", 1);
		ResponseDto<List<CatererDeliveryDto>> listed = MemberCatererSynchronized.catererDeliveryFindDto(pages);
		assertTrue(listed.isSuccess());
		assertEquals(1, listed.getData().size());
		assertEquals("送餐员甲", listed.getData().get(0).getUserName());
		assertEquals(Integer.valueOf(1), pages.getTotalCount());
	}

	@Test
	public void bookedGoodsOrderIsPickedUpOnceWithItsCode() {
		// 起步数据（stubs/caterer-data.json）里本店待取货的预定商品订单
		Pages<?> pages = new Pages<>();
		pages.setCurPage(1);
		pages.setPageSize(10);
		pages.getParams().put("orderStatus", 1);
		List<TBookOrderEntity> waiting = BookOrdersSynchronized.getBookOrdersList(pages);
		assertEquals(2, waiting.size());
		TBookOrderEntity order = waiting.get(0);
		TBookOrderEntity detail = JSON.parseObject(JSON.toJSONString(BookOrdersSynchronized.getOrderDetail(order.getOrderNo()).getData()),
				TBookOrderEntity.class);
		assertEquals(2, detail.getItems().size());

		assertFalse(BookOrdersSynchronized.checkOrder("000000", order.getId()).isSuccess());
		assertTrue(BookOrdersSynchronized.checkOrder(order.getPickCode(), order.getId()).isSuccess());
		assertFalse(BookOrdersSynchronized.checkOrder(order.getPickCode(), order.getId()).isSuccess());
		assertFalse("已取货的不能退款", BookOrdersSynchronized.cancelOrder(order.getId()).isSuccess());
		assertEquals(1, BookOrdersSynchronized.getBookOrdersList(pages).size());
	}

	private static MemberCatererDto diner(String name, String idCard, String mobile) {
		MemberCatererDto dto = new MemberCatererDto();
		dto.setUserName(name);
		dto.setIdCard(idCard);
		dto.setMobile(mobile);
		dto.setCardNo(MemberCatererSynchronized.nextCodeFind(""));
		dto.setGender(1);
		dto.setStatus(0);
		return dto;
	}

	private static List<CatererDto> find(String search) {
		Pages<?> pages = new Pages<>();
		pages.getParams().put("search", search);
		ResponseDto<List<CatererDto>> found = MemberCatererSynchronized.catererFindDto(pages);
		assertTrue(found.isSuccess());
		return found.getData();
	}

	/** 送餐中心按餐费结算一位老人：储值付 paid，餐费 meal */
	private static CatererBatchConsumeRequest batch(String name, String idCard, String paid, String meal) {
		CatererConsumeRequest one = new CatererConsumeRequest();
		one.setCnname(name);
		one.setIdcard(idCard);
		one.setOrgid(Session.getShopInfo().getOrgId());
		one.setIsrefund(2);
		one.setMoney1(new BigDecimal(paid));
		one.setMoney2(BigDecimal.ZERO);
		one.setMoney3(BigDecimal.ZERO);
		one.setTotalbill(new BigDecimal(meal));
		CatererBatchConsumeRequest request = new CatererBatchConsumeRequest();
		request.setZbs(1);
		request.setXfpl(Collections.singletonList(one));
		return request;
	}
}
