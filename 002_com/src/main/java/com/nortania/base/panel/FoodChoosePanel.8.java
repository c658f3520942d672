package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.SyncChangeHolder;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.SetMealItemReplaceDialog;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JDataTable;
import com.nortania.swing.event.PressedMouseListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

public class FoodChoosePanel extends javax.swing.JPanel implements ILoad {
	/**
	 * 当前订单信息
	 */
	protected OrderEntity orderInfo;
	/**
	 * 当前订单明细列表
	 */
	protected List<OrderItemEntity> orderItems;
	/**
	 * 已结账的订单明细
	 */
	protected List<OrderItemEntity> orderItemCheckout;
	/**
	 * 当前订单原出餐状态
	 */
	protected Map<Integer, Integer> oldCanteenStatusMap;
	/**
	 * 会员信息
	 */
	protected MemberInfoDto memberInfo;
	/**
	 * 父容器名称
	 */
	protected String parentComponentName;
	/**
	 * 操作员
	 */
	private Map<String, String> waiterMap;
	/**
	 * 用户信息
	 */
	private Map<Integer, UserEntity> allUserMap;
	private JButton btnSign;
	private JButton btnPrint;
	private JButton btnServingDish;
	private JPanel selectPanelExamplePanel;
	private CustomTable dateTable;

	/**
	 * 菜品列表
	 */
	class CustomTable extends javax.swing.JPanel {
		private int selectedIndex;

		/**
		 * 初始化
		 */
		private void initComponents() {
			this.lblThead = new javax.swing.JLabel();
			this.scrollPane = new javax.swing.JScrollPane();
			this.rowPanel = new javax.swing.JPanel();

			this.lblThead.setBackground(App.Swing.COMMON_8383A9);
			this.lblThead.setFont(FontConfig.baseFont_14);
			this.lblThead.setForeground(java.awt.Color.WHITE);
			// The header columns must match the column widths built in createRow for the same
			// parent, including the status column.
			if ("OrderTablePanel".equals(parentComponentName)) {
				lblThead.setText(I18n.t("<html><table><tr><td style=\"width:40px;padding-left:5px\">状态</td><td style=\"width:160px;padding-left:5px\">名称</td><td style=\"width:70px\">数量</td><td style=\"width:60px\">金额</td></tr></table></html>"));
			} else {
				lblThead.setText(I18n.t("<html><table><tr><td style=\"width:200px;padding-left:5px\">名称</td><td style=\"width:70px\">数量</td><td style=\"width:60px\">金额</td></tr></table></html>"));
			}
			this.lblThead.setOpaque(true);
			this.lblThead.setPreferredSize(new java.awt.Dimension(42, 35));
			this.add(lblThead, java.awt.BorderLayout.PAGE_START);

			this.rowPanel.setBackground(java.awt.Color.WHITE);
			this.scrollPane.setViewportView(rowPanel);
			this.scrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			this.add(scrollPane, java.awt.BorderLayout.CENTER);
		}

		/**
		 * Indexed by the item's order status, which must stay within 0 to 9.
		 */
		String[] STATUS_COLOR = { "gray", "green", "green", "red", "red",
				"red", "red", "red", "red", "red"};
		String[] CANTEEN_STATUS_COLOR = { "gray", "orange", "rgb(41, 116, 149)", "rgb(39, 199, 174)", "rgb(160, 150, 15)", "blue", "green", "red", "red", "red", "red" };

		/**
		 * 行组件
		 * 
		 * @param i 菜品
		 * @return JComponent
		 */
		private javax.swing.JComponent createRow(OrderItemEntity i) {
			BigDecimal foodDiscountAmount = DiscountObjDto.getTotalAmount(i.getDiscountObj());
			StringBuffer foodText = new StringBuffer();
			if ("OrderTablePanel".equals(parentComponentName)) {
				// CANTEEN_STATUS_COLOR and COMMON_CANTEEN_STATUS_TXT are indexed directly by
				// canteen status, so it must be non-null and within the array bounds (0 to 10
				// here). Status 5 also shows the urge count, e.g. a label followed by "[2]".
				foodText.append("<html><table><tr><td style=\"width:40px;color:").append(CANTEEN_STATUS_COLOR[i.getCanteenStatus()]).append("\">")
						.append(i.getCanteenStatus() == 5 ? Common.COMMON_CANTEEN_STATUS_TXT[i.getCanteenStatus()].concat(String.format("[%s]", String.valueOf(i.getUrgeNum()))) : Common.COMMON_CANTEEN_STATUS_TXT[i.getCanteenStatus()])
						.append("</td>");
				foodText.append("<td style=\"width:160px\">");
				// The promotion tag wins over the member tag. It applies when a union discount is
				// set, the item has the all-discount flag, or a plan discount exists without a
				// union id.
				if ((i.getDiscountUnionId() != null || Utils.ONE.equals(i.getIsAllDiscount())
	                    || (i.getDiscountPlanId() != null && i.getDiscountUnionId() == null))) {
						foodText.append("<small style=\"color:blue;\">[促]</small>");
				} else if (memberInfo != null) {
					foodText.append("<small style=\"color:blue;\">[会]</small>");
				}
				foodText.append("<strong style=\"font-size:13px;color:").append("black")
						.append("\">").append(i.getFoodName())
						.append("</strong></td><td style=\"width:70px;color:").append("black").append("\">").append(i.getQty().subtract(i.getReturnfoodnumber()));
				if (Utils.isNotEmpty(i.getUnit())) {
					foodText.append("/").append(i.getUnit());
				}
				foodText.append("</td><td style=\"width:60px;color:").append("black").append("\">")
						.append(i.getAmount()).append("</td></tr></table>");
			} else {
				// A null status is treated as 0 (gray dot). STATUS_COLOR covers statuses 0 to 9
				// only.
				Integer status = i.getStatus() == null ? Utils.ZERO : i.getStatus();
				foodText.append("<html><table><tr><td style=\"width:200px\"><small style=\"color:")
						.append(STATUS_COLOR[status]).append("\">●</small><strong style=\"font-size:13px\">");
				if ((i.getDiscountUnionId() != null || Utils.ONE.equals(i.getIsAllDiscount())
	                    || (i.getDiscountPlanId() != null && i.getDiscountUnionId() == null))) {
					foodText.append("<small style=\"color:blue;\">[促]</small>");
				} else if (memberInfo != null) {
					foodText.append("<small style=\"color:blue;\">[会]</small>");
				}
				foodText.append(i.getFoodName()).append("</strong>")
						.append("</td><td style=\"width:70px;\">").append(i.getQty().subtract(i.getReturnfoodnumber()));
				if (Utils.isNotEmpty(i.getUnit())) {
					foodText.append("/").append(i.getUnit());
				}
				foodText.append("</td><td style=\"width:60px;\">")
						.append(i.getAmount()).append("</td></tr></table>");
			}

			// 显示下单人、下单时间和优惠金额
			Boolean isShowCreator = Boolean.valueOf(ConfigProperties.getProperty(ConfigPropertiesType.CANTEEN_SHOW_CREATOR.toString(),
					Boolean.FALSE.toString()));
			// The extra line appears when the discount is positive or the creator option is on. A
			// zero or negative discount alone adds nothing.
			if (foodDiscountAmount.compareTo(BigDecimal.ZERO) == 1 || isShowCreator) {
				// 点菜时间
				Date createTime = i.getCreateTime();
				Integer creator = i.getCreator() == null ? Utils.ZERO : i.getCreator();
				foodText.append("<table><tr>");
				// A null creator is looked up as 0. An unknown user leaves the name blank instead
				// of failing.
				String creatorStr = !isShowCreator ? "" : "下单: " + (allUserMap.get(creator) == null ? "" :  allUserMap.get(creator).getNickname());
				foodText.append("<td style=\"width:120px;\">" + creatorStr + "</td>");
				String createTimeStr = !isShowCreator ? "" : DateUtils.dateToDateStr(createTime, "MM-dd HH:mm");
				foodText.append("<td style=\"width:90px;\">" + createTimeStr + "</td>");
				// The discount is shown negated, e.g. a discount of 5.00 prints "优惠: -5.00".
				if (foodDiscountAmount.compareTo(BigDecimal.ZERO) != 0) {
					foodText.append("<td style=\"width:100px;color:red;\">")
						.append("优惠: " + foodDiscountAmount.multiply(BigDecimal.valueOf(-1L)) + "</td>");
				}
				foodText.append("</tr></table>");
			}
			// 退、赠标识
			boolean isExistsReturn = Utils.greaterZero(i.getReturnfoodnumber());
			boolean isExistsGive = Utils.greaterZero(i.getGivefoodnumber());
			boolean isExistsFlavor = Utils.isNotEmpty(i.getRemarkKeyStr());
			if (isExistsReturn || isExistsGive || isExistsFlavor) {
				foodText.append("<p style=\"color:gray;font-size:10px;padding:0 0 5px 5px;\">");
				if (isExistsReturn || isExistsGive) {
					foodText.append("<span style=\"color:red;\">");
					if (isExistsReturn) {
						foodText.append(I18n.t("[退"))
								.append(Utils.toString(i.getReturnfoodnumber().doubleValue())).append("]");
					}
					if (isExistsGive) {
						foodText.append(I18n.t("[赠"))
								.append(Utils.toString(i.getGivefoodnumber().doubleValue())).append("]");
					}
					foodText.append("</span>");
				}
				// 口味
				if (isExistsFlavor) {
					foodText.append(i.getRemarkKeyStr()).append("</p>");
				}
			}
			// 套餐的单品明细
			if (i.getItemType() == 4) {
				List<OrderItemEntity> groupItems = i.getGroupItems();
				if (Utils.isNotEmpty(groupItems)) {
					foodText.append("<table style=\"color:gray;font-size:10px;padding-left:20px\">");
					for (OrderItemEntity groupItem : groupItems) {
						foodText.append("<tr><td style=\"width:130px\">[套]")
						.append(groupItem.getFoodName()).append("</td><td style=\"width:60px\">")
						.append(i.getQty().subtract(i.getReturnfoodnumber()).multiply(groupItem.getQty()))
						.append("</td><td style=\"width:60px\">0.0</td></tr>");
						
						String remark = groupItem.getRemark();
						// Only remarks that parse as a JSON object are shown, and only their keys,
						// joined with commas.
						if (Utils.isJSONObject(remark)) {
							JSONObject remarkJson = JSON.parseObject(remark);
							Set<String> keySet = remarkJson.keySet();
							if (Utils.isNotEmpty(keySet)) {
								String join = StringUtils.join(keySet, ",");
								foodText.append("<tr><td>（").append(join).append("）</td>").append("</tr>");
							}
						}
					}
				}
				foodText.append("</table>");
			}
			foodText.append("</html>");
			JLabel lblRow = new javax.swing.JLabel(foodText.toString());
			lblRow.setFont(App.Swing.COMMON_FONT.deriveFont(14F));
			lblRow.setVerticalAlignment(javax.swing.SwingConstants.TOP);
			lblRow.setBorder(App.Swing.BOMMON_BORDER);
			lblRow.setOpaque(true);
			lblRow.setBackground(rowPanel.getBackground());
			return lblRow;
		}

		/**
		 * 刷新
		 */
		private void refresh() {
			// Rows are rebuilt from scratch on every call. When both lists are empty the panel is
			// left blank with its previous layout.
			rowPanel.removeAll();
			if (Utils.isEmpty(orderItems) && Utils.isEmpty(orderItemCheckout)) {
				return;
			}

			javax.swing.GroupLayout rowPanelLayout = new javax.swing.GroupLayout(rowPanel);
			rowPanel.setLayout(rowPanelLayout);

			javax.swing.GroupLayout.ParallelGroup horizontalGroup = rowPanelLayout
					.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING);
			javax.swing.GroupLayout.SequentialGroup verticalGroup = rowPanelLayout.createSequentialGroup();
			
			// 已结账的菜品
			if (Utils.isNotEmpty(orderItemCheckout)) {
				// Checked-out items come first, are disabled, and get no listener or name, so they
				// cannot be selected.
				for (OrderItemEntity itemEntity : orderItemCheckout) {
					JComponent row = createRow(itemEntity);
					row.setEnabled(false);
					horizontalGroup.addComponent(row, javax.swing.GroupLayout.DEFAULT_SIZE, 330, 330);
					verticalGroup.addComponent(row, javax.swing.GroupLayout.PREFERRED_SIZE,
							javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE);
				}
			}
			
			// orderItems must be non-null once the method gets this far, even when only
			// checked-out items exist.
			int itemSize = orderItems.size();
			this.setSelectedIndex(selectedIndex);
			
			for (int i = 0; i < itemSize; i++) {
				OrderItemEntity orderItemEntity = orderItems.get(i);
				// This rounds the entity's quantity in place to 3 decimals, half-up, e.g. 1.23456
				// becomes 1.235.
				orderItemEntity.setQty(orderItemEntity.getQty().setScale(3, BigDecimal.ROUND_HALF_UP));
				final OrderItemEntity itemEntity = orderItemEntity;
				JComponent row = createRow(itemEntity);
				row.addMouseListener(rowMouse);
				// The row name holds the index into orderItems. RowMouseListener parses it back to
				// set the selection.
				row.setName(Integer.toString(i));

				// Selection highlighting takes precedence over the sync highlight.
				if (i == selectedIndex) {
					row.setBackground(JDataTable.ROW_SELECTED_BACKGROUND);
				} else {
					// 同步高亮：该条记录刚被其他端操作过，短暂着色
					String syncOp = SyncChangeHolder.matches(
							orderInfo == null ? null : orderInfo.getId(), itemEntity.getId());
					if (syncOp != null) {
						row.setBackground(highlightColor(syncOp));
						scheduleSyncHighlightRestore();
					}
				}
				
				// 未下单的套餐点击后可替换套餐明细
				if (itemEntity.getItemType() == 4 && Utils.ZERO.equals(itemEntity.getStatus())) {
					row.addMouseListener(new PressedMouseListener() {
						@Override
						public void mousePressed(MouseEvent e) {
							SetMealItemReplaceDialog.loadDialog(selectPanelExamplePanel, itemEntity, setMealItems -> {
								Date nowDate = new Date();
								// Each chosen component becomes a type-5 child item. Its quantity
								// equals the set's remaining quantity, its amount is zero, and its
								// extra cost is the increase price plus the add cost.
								List<OrderItemEntity> groupItems = setMealItems.stream().map(s -> {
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
								BigDecimal increasePrice = Utils.bigSum(groupItems, OrderItemEntity::getAddCost);
								calcAndUpdatePanel();
								FoodEntity foodEntity = GetSqlite.getFoodService().selectPrimaryKey(itemEntity.getFoodId());
								// 重新计算金额（原价、现价、小计）
								itemEntity.setGroupItems(groupItems);
								// The new set price is the food's retail price plus all component
								// extra costs, e.g. 30 + 2 + 3 = 35. Price and amount are both
								// reset to that value.
								itemEntity.setOriginalPrice(foodEntity.getRetailPrice().add(increasePrice));
								itemEntity.setPrice(itemEntity.getOriginalPrice());
								itemEntity.setAmount(itemEntity.getOriginalPrice());
								calcAndUpdatePanel();
							});
						}
					});
				}
				horizontalGroup.addComponent(row, javax.swing.GroupLayout.DEFAULT_SIZE, 330, 330);
				verticalGroup.addComponent(row, javax.swing.GroupLayout.PREFERRED_SIZE,
						javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE);
			}
			rowPanelLayout.setHorizontalGroup(horizontalGroup);
			rowPanelLayout.setVerticalGroup(
					rowPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(verticalGroup));
			// 滚动条位于最下方
			if (selectedIndex == orderItems.size() - 1 && scrollPane.getVerticalScrollBar() != null) {
				SwingUtilities.invokeLater(() -> scrollPane.getVerticalScrollBar().setValue(9999));
			}
		}
		
		MouseListener rowMouse = new RowMouseListener();
		private javax.swing.JLabel lblThead;
		private javax.swing.JPanel rowPanel;
		private javax.swing.JScrollPane scrollPane;
		
		/**
		 * 行点击监听器
		 * 
		 */
		class RowMouseListener extends PressedMouseListener {
			@Override
			public void mousePressed(MouseEvent e) {
				// 先重置上一个点击行状态
				if (CustomTable.this.hasSelectedRow()) {
					// This restores the previous row to white before highlighting the clicked one.
					JLabel beforeSelectedRow = (JLabel) rowPanel.getComponent(CustomTable.this.selectedIndex);
					beforeSelectedRow.setBackground(java.awt.Color.WHITE);
				}

				JLabel curSelectedRow = (JLabel) e.getComponent();
				curSelectedRow.setBackground(JDataTable.ROW_SELECTED_BACKGROUND);
				CustomTable.this.setSelectedIndex(Integer.parseInt(curSelectedRow.getName()));
				
				int selectedRow = dateTable.getSelectedRow();
				OrderItemEntity selectedEntity = orderItems.get(selectedRow);
				Integer canteenStatus = selectedEntity.getCanteenStatus();
				Integer id = selectedEntity.getId() == null ? Utils.ZERO : selectedEntity.getId();
				
				// A missing original canteen status counts as 0.
				Integer oldCanteenStatus = oldCanteenStatusMap.get(id) == null ? Utils.ZERO : oldCanteenStatusMap.get(id);
				// The button name tells the click handler which action to take. Canteen status 1
				// with an original status below 3 offers printing. Otherwise, a status below 3
				// with an original status below 2 offers skipping the print. canteenStatus must be
				// non-null for these comparisons.
				if (Utils.ONE.equals(canteenStatus) && oldCanteenStatus < 3) {
					btnPrint.setName("print");
					btnPrint.setText("厨打*");
					btnPrint.setEnabled(true);
				} else if (canteenStatus < 3 && oldCanteenStatus < 2) {
					btnPrint.setName("unPrint");
					btnPrint.setText("不打*");
					btnPrint.setEnabled(true);
				} else {
					btnPrint.setEnabled(false);
				}
				
				// Status 3 with an original status below 5 (other than 2) offers "叫起". Otherwise,
				// a status below 5 with an original status below 4 (other than 2) offers "等叫". An
				// original status of 2 always disables the button.
				if (Integer.valueOf(3).equals(canteenStatus) && oldCanteenStatus < 5 && oldCanteenStatus != 2) {
					btnServingDish.setName("servingDish");
					btnServingDish.setText("叫起/");
					btnServingDish.setEnabled(true);
				} else if (canteenStatus < 5 && oldCanteenStatus < 4 && oldCanteenStatus != 2) {
					btnServingDish.setName("unServingDish");
					btnServingDish.setText("等叫/");
					btnServingDish.setEnabled(true);
				} else {
					btnServingDish.setEnabled(false);
				}
				// Items not yet ordered (status 0) cannot be signed.
				if (Utils.ZERO.equals(selectedEntity.getStatus())) {
					btnSign.setEnabled(false);
				} else {
					btnSign.setEnabled(true);
				}

				// A missing or zero salesman id is passed as "-1", with the default label.
				setBtnSelectSalesman(Utils.isEmpty(selectedEntity.getSalesmanName()) ? I18n.t("业务员") : selectedEntity.getSalesmanName(), selectedEntity.getSalesmanId() == null || Utils.ZERO.equals(selectedEntity.getSalesmanId()) ? "-1" : Utils.toString(selectedEntity.getSalesmanId()));
				// Without a waiter name on the item, the operator in waiterMap is used for both
				// the name and the id. Otherwise the id comes from the item's creator.
				setBtnSelectWaiter(Utils.isNotEmpty(selectedEntity.getWaiterName()) ? selectedEntity.getWaiterName() : waiterMap.get("userName"), 
						Utils.isNotEmpty(selectedEntity.getWaiterName()) ? Utils.toString(selectedEntity.getCreator()) : waiterMap.get("userId"));
			}
		}
	}
}
