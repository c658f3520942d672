/*
 * Shows one booked-goods order in a read-only dialog. The constructor fills the status and payment
 * lookup tables and then calls initComponents. contentPanel fetches the order's line items from
 * BookOrdersSynchronized by order number and copies them onto the entity it was given. It then
 * lays out order time, status, customer, pickup, payment and item rows in a left-aligned
 * FlowLayout. The three addLabelAndValue overloads build those rows, and their preferred widths
 * decide how FlowLayout wraps them; loadDialog is the static entry point.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.changedata.BookOrdersSynchronized;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.TBookOrderEntity;
import com.nortania.acumen.pojo.TBookOrderItem;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 类描述：预定商品订单-详情
 */
public class BookOrdersDetailDialog extends JDialog {

	/**
	 * The order being shown; contentPanel replaces only its items list, and every other displayed
	 * field is read as it was passed in.
	 */
	private TBookOrderEntity catererDto;
	/**
	 * Static maps shared by all instances and rebuilt by every constructor; a code missing from a
	 * map gives null, which string concatenation renders as the text "null".
	 */
	private static Map<Integer, String> statusMap;
	private static Map<Integer, String> paymentMap;

	public BookOrdersDetailDialog(TBookOrderEntity catererDto) {
		super(I18n.t("预定商品订单详情"));
		this.catererDto = catererDto;
		
		// Both maps are filled before initComponents, so lookups made while the content is built
		// find them.
		statusMap = new HashMap<>();
		statusMap.put(0, "待支付");
		statusMap.put(1, "待取货");
		statusMap.put(2, "已取货");
		statusMap.put(3, I18n.t("已退款"));
		statusMap.put(4, "取消订单");
		
		paymentMap = new HashMap<>();
		paymentMap.put(1, "微信支付");
		paymentMap.put(2, "老人储值卡");
		paymentMap.put(3, "会员储值卡");
		
		initComponents();
	}
	
	@Override
	protected Component contentPanel() {
		// Only the items come from this server call; header fields such as user, pickup and
		// payment come from the entity passed to the constructor.
		ResponseDto orderDetail = BookOrdersSynchronized.getOrderDetail(catererDto.getOrderNo());
		if (orderDetail.isSuccess()) {
			// Serialising getData() back to JSON and parsing it as TBookOrderEntity turns whatever
			// object the response holds into typed order items.
			TBookOrderEntity bookOrderEntity = JSON.parseObject(
					JSON.toJSONString(orderDetail.getData()), TBookOrderEntity.class);
			catererDto.setItems(bookOrderEntity.getItems());
		}else {
			// On a failed call the list is empty, so the items section shows only the
			// name/quantity/amount header row.
			catererDto.setItems(new ArrayList<>());
		}
		
		// 主内容
		JPanel contentPane = new JPanel();
		contentPane.setPreferredSize(new Dimension(600, 540));
		contentPane.setBackground(Color.WHITE);
		// FlowLayout places components left to right with 20px horizontal and 8px vertical gaps
		// and wraps on width, so each component's preferred width decides which components share a
		// row.
		contentPane.setLayout(new FlowLayout(FlowLayout.LEFT, 20, 8));
		// 下单时间
		JLabel infoTitleLabel = new JLabel(I18n.t("下单时间：")+ DateUtils.localDateTimeToStr(catererDto.getCreateTime(),"yyyy-MM-dd HH:mm:ss"));
		infoTitleLabel.setPreferredSize(new Dimension(320, 40));
		infoTitleLabel.setFont(FontConfig.yaheiFont_20);
		contentPane.add(infoTitleLabel);
		
		JButton btnStatus = JButtonBuilder.orangeButton(I18n.t("订单状态：")+statusMap.get(catererDto.getOrderStatus()), 20);
		btnStatus.setPreferredSize(new Dimension(220, 35));
		btnStatus.setFont(FontConfig.yaheiFont_20);
		contentPane.add(btnStatus);
		
		
		JLabel separator1 = new JLabel();
		// A 1px high, 570px wide opaque label serves as a grey horizontal rule; its width keeps it
		// on a row of its own.
		separator1.setPreferredSize(new Dimension(570, 1));
		separator1.setOpaque(true);
		separator1.setBackground(Color.LIGHT_GRAY);
		contentPane.add(separator1);
		// 用户名称
		addLabelAndValue(contentPane, I18n.t("用户名称："), catererDto.getUserName());
		// 用户号码
		addLabelAndValue(contentPane, I18n.t("用户号码："), catererDto.getUserPhone());
		// 订单号
		addLabelAndValue(contentPane, I18n.t("订单号："), catererDto.getOrderNo(),1);
		
		JLabel separator3 = new JLabel();
		separator3.setPreferredSize(new Dimension(570, 1));
		separator3.setOpaque(true);
		separator3.setBackground(Color.LIGHT_GRAY);
		contentPane.add(separator3);

		// 取餐号
		addLabelAndValue(contentPane, I18n.t("取 餐 号："), catererDto.getPickCode(),1);
		// 提货时间
		addLabelAndValue(contentPane, I18n.t("提货时间："), DateUtils.localDateTimeToStr(catererDto.getPickTime(),"yyyy-MM-dd HH:mm:ss"),1);
		// 提货地点
		addLabelAndValue(contentPane, I18n.t("提货地点："), catererDto.getPickPlace(),1);
		
		JLabel separator4 = new JLabel();
		separator4.setPreferredSize(new Dimension(570, 1));
		separator4.setOpaque(true);
		separator4.setBackground(Color.LIGHT_GRAY);
		contentPane.add(separator4);
		
		// 支付方式
		addLabelAndValue(contentPane, I18n.t("支付方式："), paymentMap.get(catererDto.getPayType()),1);
		// 支付金额
		addLabelAndValue(contentPane, I18n.t("支付金额："), Utils.formatMoney(catererDto.getPayAmount()),1);
		
		JLabel separator5 = new JLabel();
		separator5.setPreferredSize(new Dimension(570, 1));
		separator5.setOpaque(true);
		separator5.setBackground(Color.LIGHT_GRAY);
		contentPane.add(separator5);
		
		// 菜品信息
		JLabel bearerTitleLabel = new JLabel(I18n.t("菜品信息："));
		bearerTitleLabel.setFont(FontConfig.yaheiFont_18);
		bearerTitleLabel.setPreferredSize(new Dimension(570, 35));
		contentPane.add(bearerTitleLabel);
		
		// Column header row, built with the three-column overload so it lines up with the item
		// rows below.
		addLabelAndValue(contentPane, I18n.t("名称"), I18n.t("数量"), I18n.t("金额"));
		List<TBookOrderItem> catererDtoItems = catererDto.getItems();
		// One row of three cells per item: name, quantity, and subtotal formatted by
		// Utils.formatMoney.
		for (TBookOrderItem catererDtoItem : catererDtoItems) {
			addLabelAndValue(contentPane, catererDtoItem.getGoodsName(), catererDtoItem.getBuyNum().toString(), Utils.formatMoney(catererDtoItem.getSubAmount()));
		}
		
		return contentPane;
	}


	/**
	 * 添加标签和值到内容面板
	 *
	 * @param contentPane 内容面板
	 * @param labelText   标签文本
	 * @param value       值
	 * @param index       宽度类型
	 */
	private void addLabelAndValue(Container contentPane, String labelText, String value,int index) {
		// Label and value are joined into a single label text rather than two components.
		JLabel label = new JLabel(labelText + value);
		label.setFont(FontConfig.baseFont);
		// index picks the width: 3 gives 180, 2 gives 360, and 1 gives 600, the panel's full
		// preferred width, so the label gets a row to itself; any other value sets no preferred
		// size and the label takes its text width.
		if (index==3) {
			label.setPreferredSize(new Dimension(180, 30));	
		}else if (index==2) {
			label.setPreferredSize(new Dimension(360, 30));	
		}else if (index==1) {
			label.setPreferredSize(new Dimension(600, 30));	
		}
		contentPane.add(label);
	}
	/**
	 * 添加标签和值到内容面板
	 *
	 * @param contentPane 内容面板
	 * @param labelText   标签文本
	 * @param value       值
	 */
	private void addLabelAndValue(Container contentPane, String labelText, String value) {
		JLabel label = new JLabel(labelText + value);
		label.setFont(FontConfig.baseFont);
		// Fixed 260px width, narrow enough that user name and user phone, which both use this
		// overload, can share one row.
		label.setPreferredSize(new Dimension(260, 30));
		contentPane.add(label);
	}
	/**
	 * 添加一行三列标签到内容面板
	 *
	 * @param contentPane 内容面板
	 * @param labelText1  名称
	 * @param labelText2  数量
	 * @param labelText3  金额
	 */
	private void addLabelAndValue(Container contentPane, String labelText1, String labelText2, String labelText3) {
		// All three cells get the same 180x30 size so the name, quantity and amount columns line
		// up across the header and item rows.
		Dimension dimension = new Dimension(180, 30);
		JLabel label1 = new JLabel(labelText1 );
		label1.setFont(FontConfig.baseFont);
		label1.setPreferredSize(dimension);
		contentPane.add(label1);
		
		JLabel label2 = new JLabel(labelText2);
		label2.setFont(FontConfig.baseFont);
		label2.setPreferredSize(dimension);
		contentPane.add(label2);
		
		JLabel label3 = new JLabel(labelText3);
		label3.setFont(FontConfig.baseFont);
		label3.setPreferredSize(dimension);
		contentPane.add(label3);
	}

	/**
	 * 加载对话框
	 *
	 * @param catererDto 预定商品订单 实体类
	 */
	public static void loadDialog(TBookOrderEntity catererDto) {
		// Constructing the dialog is the whole call; no reference to it is kept.
		new BookOrdersDetailDialog(catererDto);
	}
}
