package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.ICall;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.AiliScanPayDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.SetMealItemReplaceDialog;
import com.nortania.acumen.dialog.SettlementDialog;
import com.nortania.acumen.dialog.WechatScanPayDialog;
import com.nortania.acumen.dto.AiliScanPayDto;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.StoreSettingDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.TasteEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JDataTable;
import com.nortania.swing.event.PressedMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

public class FoodNewChoosePanel extends JPanel implements ILoad{
	
	protected OrderEntity orderInfo;      //订单信息
	protected List<OrderItemEntity> orderItems;  //订单项信息
	protected MemberInfoDto memberInfo;   //会员信息
	/**
	 * This is static, so every panel shares one row width, and each row is fixed to exactly this
	 * width.
	 */
	protected static  Integer foodDetailsPanelWidth = 350;   //左侧菜品明细区域宽度
	
	protected boolean isMerge = false;   // 右侧窗口是不是合并了 ，默认是 false
	
	public  static boolean isPartReturnFood = false; // 是否部分退货
	/**
	 * This is static and shared by all panels; while it is true, quick payment is blocked.
	 */
	public static boolean isAntiCheckout=false;//反结账 true
	protected  String parentComponentName;

	OperateActionListener operateAction = new OperateActionListener();  
	private JPanel selectPanelExamplePanel;//点餐的背景面板
	private CustomTable dateTable;
	
	class CustomTable extends JPanel {

		public CustomTable() {
			this.setLayout(new BorderLayout());
			initComponents();
		}

		private void initComponents() {
			lblThead = new JLabel();
			scrollPane = new JScrollPane();
			rowPanel = new JPanel();

			lblThead.setBackground(new Color(249, 249, 249));
			lblThead.setFont(FontConfig.baseFont_14);
			lblThead.setForeground(new Color(128, 128, 128));
			// The OrderTablePanel parent gets an extra status column, and its header widths must
			// match the row widths built in createRow.
			if ("OrderTablePanel".equals(parentComponentName)) {
				lblThead.setText(I18n.t("<html><table><tr><td style=\"width:40px;padding-left:5px\">状态</td><td style=\"width:160px;padding-left:5px\">名称</td>"
						+ "<td style=\"width:70px\">数量</td><td style=\"width:60px\">金额</td></tr></table></html>"));
			} else {			
			lblThead.setText(I18n.t("<html><table><tr><td style=\"width:200px;padding-left:5px\">名称</td>"
					+ "<td style=\"width:70px\">数量</td><td style=\"width:60px\">金额</td></tr></table></html>"));
			}
			lblThead.setOpaque(true);
			lblThead.setPreferredSize(new Dimension(42, 35));
			add(lblThead, BorderLayout.PAGE_START);

			rowPanel.setBackground(Color.WHITE);
			scrollPane.setViewportView(rowPanel);
			scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);//禁用水平滚动条
			add(scrollPane, BorderLayout.CENTER);
		}
		/**
		 * Both colour arrays are indexed directly by the item's status or canteen status, so those
		 * values must stay within 0..9 or building the row throws.
		 */
		String[] STATUS_COLOR = { "gray", "green", "green", "red", "red", "red", "red", "red", "red", "red" };
		String[] CANTEEN_STATUS_COLOR = { "gray", "orange", "rgb(41, 116, 149)","rgb(39, 199, 174)","rgb(160, 150, 15)", "blue", "green", "red", "red", "red" };
		//创建明细行UI组件
		private JComponent createRow(OrderItemEntity i) {
			BigDecimal foodDiscountAmount = DiscountObjDto.getTotalAmount(i.getDiscountObj());
			StringBuffer foodText = new StringBuffer();
			if ("OrderTablePanel".equals(parentComponentName)) {
				// Canteen status 5 also shows the urge count in brackets after the status text.
				foodText.append("<html><table><tr><td style=\"width:40px;color:").append(CANTEEN_STATUS_COLOR[i.getCanteenStatus()]).append("\">")								    
				.append(i.getCanteenStatus() == 5 ? Common.COMMON_CANTEEN_STATUS_TXT[i.getCanteenStatus()].concat(String.format("[%s]",String.valueOf(i.getUrgeNum()))):Common.COMMON_CANTEEN_STATUS_TXT[i.getCanteenStatus()])
				.append("</td>");	
				foodText.append("<td style=\"width:160px\">");
				// isPartReturnFood is static, so it applies to every panel at once. While it is
				// true, every row gets the return tag and the promotion and member tags are never
				// shown.
				if (isPartReturnFood ) {
					foodText.append("<small style=\"color:red;\">[退]</small>");
				} 
				else if(i.getDiscountUnionId() != null || Utils.ONE.equals(i.getIsAllDiscount())||(i.getDiscountPlanId() != null && i.getDiscountUnionId() == null)) {//优惠标签
					foodText.append("<small style=\"color:blue;\">[促]</small>");

				}
				//会员优惠
				else if (memberInfo != null) {
					foodText.append("<small style=\"color:blue;\">[会]</small>");
				}
				foodText.append("<strong style=\"font-size:13px;color:").append("black").append("\">")
				.append(i.getFoodName())
				.append("</strong></td><td style=\"width:70px;color:").append("black").append("\">").append(i.getQty().subtract(i.getReturnfoodnumber()));
				//数量-退菜数量
				if (Utils.isNotEmpty(i.getUnit())) {
					foodText.append("/").append(i.getUnit());
				}		
				//金额		
				foodText.append("</td><td style=\"width:60px;color:").append("black").append("\">").append(i.getAmount()).append("</td></tr></table>");				
			} else {
			foodText.append("<html><table><tr><td style=\"width:180px\"><small style=\"color:")
					.append(STATUS_COLOR[i.getStatus()]).append("\">●</small><strong style=\"font-size:13px\">");
			if (isPartReturnFood ) {
				foodText.append("<small style=\"color:red;\">[退]</small>");
			} 
			else if(i.getDiscountUnionId() != null || Utils.ONE.equals(i.getIsAllDiscount())||(i.getDiscountPlanId() != null && i.getDiscountUnionId() == null)) {//优惠标签
				foodText.append("<small style=\"color:blue;\">[促]</small>");
			}
			else if(memberInfo != null) {//会员优惠
				foodText.append("<small style=\"color:blue;\">[会]</small>");
			}			
			foodText.append(i.getFoodName()).append("</strong></td><td style=\"width:80px;\">")
					.append(i.getQty().subtract(i.getReturnfoodnumber()));//数量-退菜数量
			if (Utils.isNotEmpty(i.getUnit())) {
				foodText.append("/").append(i.getUnit());
			}
			foodText.append("</td><td style=\"width:80px;\">").append(i.getAmount()).append("</td></tr></table>");
			}
			// The discount line appears only for a non-zero total and shows it negated, so a 3.50
			// discount reads as -3.50.
			if (foodDiscountAmount.compareTo(BigDecimal.ZERO) != 0) {
				foodText.append("<table><tr><td style=\"width:180px;\"></td><td style=\"width:100px;color:red;\">")
						.append("优惠:" + foodDiscountAmount.multiply(BigDecimal.valueOf(-1)))
						.append("</td></tr></table>");
			}
			// Return and gift counts are shown only when they are greater than zero.
			boolean isExistsReturn = Utils.greaterZero(i.getReturnfoodnumber());// 退菜
			boolean isExistsGive = Utils.greaterZero(i.getGivefoodnumber());
			boolean isExistsFlavor = Utils.isNotEmpty(i.getRemarkKeyStr()); // 口味
			if (isExistsReturn || isExistsGive || isExistsFlavor) {
				foodText.append("<p style=\"color:gray;font-size:10px;padding:0 0 5px 5px;\">");
				if (isExistsReturn || isExistsGive) {
					foodText.append("<span style=\"color:red;\">");
					if (isExistsReturn) {
						foodText.append(I18n.t("[退")).append(Utils.toString(i.getReturnfoodnumber().doubleValue())).append("]");
					}
					if (isExistsGive) {
						foodText.append(I18n.t("[赠")).append(Utils.toString(i.getGivefoodnumber().doubleValue())).append("]");
					}
					foodText.append("</span>");
				}
				if (isExistsFlavor) {
					foodText.append(i.getRemarkKeyStr()).append("</p>");
				}
			}
			if (i.getItemType() == 4) {
				List<OrderItemEntity> groupItems = i.getGroupItems();
				if (Utils.isNotEmpty(groupItems)) {
					foodText.append("<table style=\"color:gray;font-size:10px;padding-left:20px\">");
					for (OrderItemEntity groupItem : groupItems) {
						foodText.append("<tr><td style=\"width:130px\">[套]")
							.append(groupItem.getFoodName())
							.append("</td><td style=\"width:60px\">")
							.append(i.getQty().subtract(i.getReturnfoodnumber()).multiply(groupItem.getQty()))
							.append("</td><td style=\"width:60px\">")
							.append("0.0")
							.append("</td></tr>");
						//添加口味
						String remark = groupItem.getRemark();
						// Only the keys of the component's remark JSON are listed as its flavours;
						// the stored cost values are not shown.
						if (Utils.isJSONObject(remark)) {
							JSONObject remarkJson = JSON.parseObject(remark);
							Set<String> keySet = remarkJson.keySet();
							if (Utils.isNotEmpty(keySet)) {
								String join = StringUtils.join(keySet, ",");
								foodText.append("<tr><td>（").append(join).append("）</td>")
								.append("</tr>");
							}
						}
					}
				}
				foodText.append("</table>");
			}
			foodText.append("</html>");
			JLabel lblRow = new JLabel(foodText.toString());
			lblRow.setFont(App.Swing.COMMON_FONT.deriveFont(14f));
			lblRow.setVerticalAlignment(SwingConstants.TOP);
			lblRow.setBorder(App.Swing.BOMMON_BORDER);
			lblRow.setOpaque(true);
			lblRow.setBackground(rowPanel.getBackground());
			return lblRow;
		}

		private int selectedIndex;
		private void refresh() {
			rowPanel.removeAll();
			// With no items the rows are cleared and the method returns early, leaving
			// selectedIndex untouched.
			if (Utils.isEmpty(orderItems)) {
				return;
			}

			GroupLayout rowPanelLayout = new GroupLayout(rowPanel);
			rowPanel.setLayout(rowPanelLayout);		
			GroupLayout.ParallelGroup horizontalGroup = rowPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
			GroupLayout.SequentialGroup verticalGroup = rowPanelLayout.createSequentialGroup();

			//添加数据
			int itemSize = orderItems.size();
			// The stored index is clamped into 0..size-1 before rows are built, so after items are
			// removed the highlight falls back onto the new last row instead of pointing past the
			// list.
			setSelectedIndex(selectedIndex);
			for (int i = 0; i < itemSize; i++) {
				OrderItemEntity orderItemEntity = orderItems.get(i);
				// This rewrites each item's quantity in place to three decimals with half-up
				// rounding, so every refresh also changes the model, not just the display.
				orderItemEntity.setQty(orderItemEntity.getQty().setScale(3, BigDecimal.ROUND_HALF_UP));
				OrderItemEntity itemEntity = orderItemEntity;
				JComponent row = createRow(itemEntity);
				// The row's name holds its list index; the row mouse listener parses it back to
				// set the selection, and the previous highlight is found by that same position in
				// rowPanel.
				row.setName(Integer.toString(i));
				row.addMouseListener(rowMouse);
				if (i == selectedIndex) {		
					row.setBackground(JDataTable.ROW_SELECTED_BACKGROUND);
				}
				//套餐部分明细
				if (itemEntity.getItemType() == 4 && Utils.ZERO.equals(itemEntity.getStatus())) {
					row.addMouseListener(new PressedMouseListener() {
						@Override
						public void mousePressed(MouseEvent e) {
							SetMealItemReplaceDialog.loadDialog(selectPanelExamplePanel, itemEntity, setMealItems -> {
								Date nowDate = new Date();
								List<OrderItemEntity> groupItems = setMealItems.stream()
										.map(s -> {
											OrderItemEntity groupItem = new OrderItemEntity();
											groupItem.setId(s.getItemId());
											groupItem.setFoodId(s.getFoodId());
											groupItem.setFoodName(s.getFoodName());
											groupItem.setOriginalPrice(s.getDefaultItemPrice());
											groupItem.setPrice(groupItem.getOriginalPrice());
											groupItem.setAddCost(s.getIncreasePrice().add(s.getAddCost()));
											groupItem.setQty(itemEntity.getQty().subtract(itemEntity.getReturnfoodnumber()));
											groupItem.setAmount(BigDecimal.ZERO);
											groupItem.setUnit(s.getUnit());
											groupItem.setCreateTime(nowDate);
											groupItem.setItemType(5);
											groupItem.setRemark(s.getRemark());
											return groupItem;
										}).collect(Collectors.toList());

								BigDecimal increasePrice = Utils.bigSum(groupItems,OrderItemEntity::getAddCost);
								FoodEntity foodEntity = GetSqlite.getFoodService().selectPrimaryKey(itemEntity.getFoodId());
								itemEntity.setGroupItems(groupItems);
								itemEntity.setOriginalPrice(foodEntity.getRetailPrice().add(increasePrice));
								itemEntity.setPrice(itemEntity.getOriginalPrice());
								itemEntity.setAmount(itemEntity.getOriginalPrice());
								calcAndUpdatePanel();

							});						
						}					
					});
				}
				horizontalGroup.addComponent(row, GroupLayout.PREFERRED_SIZE, foodDetailsPanelWidth, foodDetailsPanelWidth);
				verticalGroup.addComponent(row, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE,
						GroupLayout.PREFERRED_SIZE);
			}

			rowPanelLayout.setHorizontalGroup(rowPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(rowPanelLayout.createSequentialGroup().addGap(0, 0, 0).addGroup(horizontalGroup)));
			rowPanelLayout.setVerticalGroup(rowPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(GroupLayout.Alignment.TRAILING, verticalGroup.addGap(0, 0, Short.MAX_VALUE)));				

			//选中最后一行时滚动到底部
			if (selectedIndex == orderItems.size() - 1) {
				if (this.scrollPane.getVerticalScrollBar() != null) {
					SwingUtilities.invokeLater(() -> {
						this.scrollPane.getVerticalScrollBar().setValue(9999);
					});
				}
			}
		}

		MouseListener rowMouse =  new RowMouseListener();
		class RowMouseListener extends PressedMouseListener{
			@Override
			public void mousePressed(MouseEvent e) {
				if (hasSelectedRow()) {
					JLabel beforeSelectedRow = (JLabel) rowPanel.getComponent(selectedIndex);
					beforeSelectedRow.setBackground(Color.WHITE);
				}
				JLabel curSelectedRow = (JLabel) e.getComponent();
				curSelectedRow.setBackground(JDataTable.ROW_SELECTED_BACKGROUND);
				setSelectedIndex(Integer.parseInt(curSelectedRow.getName()));
			}
		}
		private boolean hasSelectedRow() {
			return selectedIndex > -1;
		}


		public int getSelectedRow() {
			return selectedIndex;
		}
		public JScrollPane getScrollPane() {
			return scrollPane;
		}
		/**
		 * This throws if the list is empty or the index has not been clamped into range.
		 */
		public OrderItemEntity getSelectedEntity() {
			return orderItems.get(selectedIndex);
		}
		public void setSelectedIndex(int selectedIndex) {
			this.selectedIndex = Utils.rangeVal(selectedIndex, 0, orderItems.size() - 1);
		}
		private JLabel lblThead;
		private JPanel rowPanel;
		private JScrollPane scrollPane;
	}

	/**
	 * Toggles one flavour on the selected item: the button name is the taste id, and its title is
	 * the key in the remark JSON. Selecting it adds the cost fee to addCost and deselecting it
	 * subtracts the fee, with a missing fee counted as zero. Only items with status ZERO are
	 * changed.
	 */
	protected class FlavorActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			JButton curBtn = (JButton) e.getSource();
			TasteEntity tasteEntity = GetSqlite.getTasteService().selectByPrimaryKey(Integer.valueOf(curBtn.getName()));
			BigDecimal costFee = tasteEntity.getCostFee() == null ? BigDecimal.ZERO : tasteEntity.getCostFee();
			// 点击菜品口味
			int selectedRow = dateTable.getSelectedRow();
			if (Utils.isNotEmpty(orderItems) && selectedRow > -1 && Utils.ZERO.equals(orderItems.get(selectedRow).getStatus())) {
				OrderItemEntity itemEntity = orderItems.get(selectedRow);
				JSONObject remarkJson = parseJsonObject(itemEntity.getRemark());				
				if (remarkJson.containsKey(tasteEntity.getTitle())) {//取消选定
					remarkJson.remove(tasteEntity.getTitle());
					itemEntity.setAddCost(itemEntity.getAddCost().subtract(costFee));
				} else {//选定
					remarkJson.put(tasteEntity.getTitle(),costFee);
					itemEntity.setAddCost(itemEntity.getAddCost().add(costFee));
				}				
				itemEntity.setRemark(remarkJson.toJSONString());		
				calcAndUpdatePanel();
			}
		}
	}

	/**
	 * Quick payment is chosen by the button name. Nothing happens with no items, and anti-checkout
	 * is refused. The order is placed first, and payment runs only if that returns an order.
	 */
	protected class PayActionListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			if (Utils.isEmpty(orderItems)) {
				return;
			}
			if (isAntiCheckout) {
				MessageDialog.show(I18n.t("反结账不允许快捷支付!"));
				return;
			}
			JButton curBtn = (JButton) e.getSource();
			StoreSettingDto storeSetting = Session.getStoreSetting();			
			OrderEntity orderEntity = downOrder(false);			
			if (orderEntity != null) {
				String btnName = curBtn.getName();
				switch (btnName) {				
					case "会员储值":
						doSearchMember(orderEntity.getId());
						break;
					case "刷脸":
						doFacePay(orderEntity, storeSetting.getShopName(), btnName);
						break;
					case "消费机":
						consumeMachinePay(orderEntity, btnName);
						break;
					case "支付宝":
						// With Alipay scanning enabled, a cancelled or failed scan records no
						// payment. With it disabled, quick payment runs without a scan record.
						if(Utils.ONE.equals(storeSetting.getAiliPay())) {
							BaseDto result = AiliScanPayDialog.loadDialog(orderEntity.getShouldmoney());
							if (result.isSuccess()) {
								AiliScanPayDto aliPayDto = result.getObject(AiliScanPayDto.class);							
								PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
								paymentRecord.setIsScanPay(1);
								paymentRecord.setScanPayCode(aliPayDto.getAuthCode());
								paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
								// The payment method codes used here are 3 for Alipay and 2 for
								// WeChat.
								paymentRecord.setPaymentMethod(3);
								paymentRecord.setUnionJsonObj(JSON.toJSONString(aliPayDto));								
								SettlementDialog.quickPayment(orderEntity, btnName, paymentRecord);
							}
							break;
						}
						SettlementDialog.quickPayment(orderEntity, btnName, null);
						break;
					case "微信":
						if(Utils.ONE.equals(storeSetting.getWechatPay())) {
							BaseDto result = WechatScanPayDialog.loadDialog(orderEntity.getShouldmoney());
							if (result.isSuccess()) {		
								// The WeChat dialog returns its scan result as a map in the
								// message, and auth_code is read from it.
								JSONObject payRes = new JSONObject((Map<String, Object>)result.getMsg());
								PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
								paymentRecord.setIsScanPay(1);
								paymentRecord.setScanPayCode(payRes.getString("auth_code"));
								paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
								paymentRecord.setPaymentMethod(2);
								paymentRecord.setUnionJsonObj(payRes.toJSONString());								
								SettlementDialog.quickPayment(orderEntity, btnName, paymentRecord);									
							}
							break;
						}else {
							SettlementDialog.quickPayment(orderEntity, btnName, null);
							break;
						}
						case "扫码支付":
							scanPay(storeSetting, orderEntity, btnName, null);
							break;
					case "现金":
						SettlementDialog.quickPayment(orderEntity, btnName, null);						
						break;
					default:
						break;
				}
			}
		}
	}


	public boolean getIsMerge() {
		return isMerge;
	}
	
	public void execAction(String name) {
		execAction(name, null);
	}
	
	/**
	 * This builds a throwaway button named after the action so the operate listener can run as if
	 * that button had been clicked.
	 */
	public void execAction(String name, ICall fun) {
		JButton btn = new JButton();
		btn.setName(name);
		operateAction.actionPerformed(new ActionEvent(btn, ActionEvent.ACTION_PERFORMED, btn.getActionCommand()), fun);
	}

	//解析json
	private JSONObject parseJsonObject(String jsonStr) {
		if(Utils.isJSONObject(jsonStr)) {
			return JSON.parseObject(jsonStr);
		}
		return new JSONObject();
	}


	/**
	 * Shifts the selection by the offset, clamped to the list, and redraws so the new highlight
	 * and any scroll to the bottom take effect.
	 */
	private void moveRow(int moveIndex) {
		dateTable.setSelectedIndex(dateTable.selectedIndex + moveIndex);
		dateTable.refresh();
	}
	
	public OrderEntity getOrderInfo() {
		return orderInfo;
	}
	

}
