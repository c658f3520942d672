/*
 * Shows the details of one message, with its title and time on top, a page of buttons for stored
 * messages in the middle, and an item table with a total label on the right. instance stores the
 * message in a static field and builds the dialog, which makes itself visible in its constructor.
 * MessagePagePanel turns each message from the message list service into a button labelled by
 * source, order kind, table code and minutes since creation. Clicking a button makes the shared
 * MessageActionListener reload the item table for that button's order id.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MessageListEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.PageButtonPanel;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JEntityButton;
import com.nortania.swing.JTableButton;
import com.nortania.swing.event.SelectActionListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MessageShowDialog extends JBaseDialog {

	private JLabel jlbTime;
	private JLabel jlbTitle;
	private JLabel jlbAmount;
	private JPanel jpnAll;
	private JPanel jpnContent;
	private JPanel jpnTitle;
	private JPanel jpnLeft;
	private JPanel jpnLeftLow;
	/**
	 * This is static so that the click listener, shared by all page buttons, can reach the table;
	 * each new dialog replaces it.
	 */
	private static JDataTable<OrderItemEntity> orderItems;
	private static MessageListEntity messageListEntity;

	private static String[] messageTitle = { I18n.t("扫码点餐"), I18n.t("饿了么"), I18n.t("美团") };
	private static String[] orderTitle = { I18n.t("点餐"), I18n.t("加菜"), I18n.t("退菜"), I18n.t("催菜") };
	private static String[] tableTitle = { I18n.t("桌号"), I18n.t("排号"), I18n.t("单号") };
	MessageActionListener messageAction = new MessageActionListener();
	/**
	 * Reset when the page data is loaded, so the first button of each build gets the selected
	 * border and the others get the default border.
	 */
	private static int i = 0;

	/**
	 * The message must be set before construction, because contentPanel reads its title and
	 * creation time while the dialog is being built.
	 */
	public static MessageShowDialog instance(MessageListEntity messageListEntity) {
		MessageShowDialog.messageListEntity = messageListEntity;
		return new MessageShowDialog();
	}

	private MessageShowDialog() {
		super(I18n.t("消息详情"), 1024, 768);
		initComponents();
		setVisible(true);
	}

	@Override
	protected Component contentPanel() {
		jpnAll = new JPanel(new BorderLayout());
		jpnTitle = new JPanel(new GridLayout(2, 1));
		jlbTitle = new JLabel();
		jlbTime = new JLabel();
		jpnContent = new JPanel();
		jpnLeft = new JPanel(new GridLayout(2, 1));
		jpnLeftLow = new JPanel();
		/**
		 * 标题
		 */
		jlbTitle.setFont(FontConfig.baseFont_36);
		jlbTitle.setText(messageListEntity.getTitle());
		jlbTime.setText(messageListEntity.getCreateTime());
		jpnTitle.add(jlbTitle);
		jpnTitle.add(jlbTime);
		/**
		 * 分页按钮
		 */
		MessagePagePanel messagePagePanel = new MessagePagePanel();
		jpnContent.add(messagePagePanel);
		/**
		 * 详情列表
		 */
		orderItems = new JDataTable<OrderItemEntity>() {
			@Override
			protected List<OrderItemEntity> getData(Map<String, Object> params) {
				// With no parameters the query is skipped and an empty list is returned, so a
				// search without parameters shows no rows rather than every stored order item.
				List<OrderItemEntity> selectByParam = new ArrayList<OrderItemEntity>();
				Set<String> keySet = params.keySet();
				if (keySet.size() > 0) {
					selectByParam = GetSqlite.getOrderItemService().selectByParam(params);
				}
				return selectByParam;
			}

			@Override
			protected String[] getRowData(OrderItemEntity t) {
				// Each row shows the food name, quantity and amount, in the same order as
				// getColumnNames.
				String[] rowData = { t.getFoodName(), Utils.toString(t.getQty()),
						Utils.toString(t.getAmount()) };
				return rowData;
			}

			@Override
			protected String[] getColumnNames() {
				String[] columnNames = { I18n.t("名称"), I18n.t("数量"), I18n.t("金额") };
				return columnNames;
			}
		};
		orderItems.search();
		JScrollPane jScrollPane = orderItems.getJScrollPane();
		jpnLeft.add(jScrollPane, BorderLayout.CENTER);
		/**
		 * 合计
		 */
		JLabel jlbTotle = new JLabel();
		jlbTotle.setText(I18n.t("合计"));
		jlbAmount = new JLabel();
		jlbAmount.setText("0");
		jpnLeftLow.add(jlbTotle);
		jpnLeftLow.add(jlbAmount);
		jpnLeft.add(jpnLeftLow);
		/**
		 * 组装主页面
		 */
		jpnAll.add(jpnTitle, BorderLayout.NORTH);
		jpnAll.add(jpnContent, BorderLayout.CENTER);
		jpnAll.add(jpnLeft, BorderLayout.EAST);

		return jpnAll;
	}

	/**
	 * 创建分页头
	 * 
	 */
	class MessagePagePanel extends PageButtonPanel<MessageListEntity> {

		public MessagePagePanel() {
			super.initButtons();
		}

		@Override
		public JComponent getButton(MessageListEntity entity) {
			// The counter counts the buttons built since getPageData last reset it, so only the
			// first button of a page gets the selected border below.
			i++;
			JEntityButton<MessageListEntity> btn = new JEntityButton<>(entity);
			btn.setValueId(entity.getId());
			// The label indexes fixed arrays by code: type 0 to 2 picks the source, orderType 0 to
			// 3 the order kind, and tableType 0 to 2 the table, queue or order label. Elapsed
			// minutes use integer division, so 150000 ms since createTime shows 2.
			btn.setFont(App.Swing.FONT_MICROSOFT_YAHEI.deriveFont(14.0f));
			// 设置文本居中
			btn.setText("<html><p style=\"text-align:center;\">" + messageTitle[entity.getType()]
					+ "</p><p style=\"text-align:center;\">" + orderTitle[entity.getOrderType()] + "</p><p>"
					+ tableTitle[entity.getTableType()].concat(":").concat(entity.getCode())
					+ I18n.t("</p><p>已点时间:") + ((System.currentTimeMillis() - DateUtils.toLongDate(entity.getCreateTime())) / 1000 / 60) + I18n.t("分钟")
					+ "</p></html>");
			btn.setBackground(Color.WHITE);
			// The order id travels in the button name, which MessageActionListener reads back to
			// filter the item table.
			btn.setName(Utils.toString(entity.getOrderId()));
			btn.setPreferredSize(btnSize);
			// 消息按钮事件
			btn.addActionListener(messageAction);
			if (i == 1) {
				btn.setBorder(JTableButton.SELECT_BORDER);
			} else {
				btn.setBorder(JTableButton.DEFAULT_BORDER);
			}
			return btn;
		}

		@Override
		public List<MessageListEntity> getPageData() {
			// Resetting the counter before each page load lets the next round of getButton calls
			// start again at the first button.
			i = 0;
			Pages<Object> pages = new Pages<>();
			return GetSqlite.getMessageListService()
					.getMessageListByPage(pages);
		}

		@Override
		public int getPageSize() {
			// Each page holds 20 message buttons, each sized 140 by 80 pixels by getBtnSize.
			return 20;
		}

		@Override
		protected Dimension getBtnSize() {
			return new Dimension(140, 80);
		}

	}

	class ButtonActionListener<T> extends SelectActionListener {

		@Override
		public void basicStyle(JButton btn) {
			// Restores the unselected look: the plain button border on a white background.
			btn.setBorder(App.Swing.BUTTON_BORDER);
			btn.setBackground(Color.WHITE);
		}

		@SuppressWarnings("unchecked")
		@Override
		public JEntityButton<T> getSelected() {
			// Narrows the base class's selected button to a JEntityButton, and returns null when
			// nothing is selected.
			if (super.getSelected() != null) {
				return (JEntityButton<T>) super.getSelected();
			} else {
				return null;
			}
		}

		@Override
		public void actionPerformed(JButton curBtn) {
			System.out.println("22");
		}

	}

	class MessageActionListener extends ButtonActionListener<MessageListEntity> {
		/**
		 * 创建分页Btn点击事件
		 */
		@Override
		public void actionPerformed(JButton curBtn) {
			// A button named with an order id filters the items by that orderId. A button without
			// a name runs a search with no parameters, which getData answers with an empty list.
			String btnName = curBtn.getName();
			if (Utils.isNotEmpty(btnName)) {
				Map<String, Object> params = Utils.getMap("orderId", btnName);
				orderItems.search(params);
			} else {
				orderItems.search();
			}
		}
	}

}
