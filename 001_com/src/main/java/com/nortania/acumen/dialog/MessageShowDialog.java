/*
 * Shows one message in a dialog: title and creation time on top, a paged grid of message buttons
 * in the centre, and an order-item table with a total label on the east side. instance() stores
 * the message in a static field before constructing, because the constructor's initComponents()
 * builds the content from that field. Clicking a message button reloads the item table with the
 * order id held in the button's name. The item table, the message and the button counter are
 * static, so they are shared by every open dialog.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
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

//消息展示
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
	 * Static, so the listener always searches the table of the most recently built dialog.
	 */
	private static JDataTable<OrderItemEntity> orderItems;
	private static MessageListEntity messageListEntity;// 单个消息对象

	private static String[] messageTitle = { "扫码点餐", "饿了么", "美团" };
	private static String[] orderTitle = { "点餐", "加菜", "退菜", "催菜" };
	private static String[] tableTitle = { "桌号", "排号", "单号" };

	MessageActionListener messageAction = new MessageActionListener();

	/**
	 * Counts buttons built since the last getPageData call; only the first one gets the selected
	 * border.
	 */
	private static int i = 0;

	/**
	 * 打开消息详情
	 * 
	 * @param message
	 *            消息对象
	 */
	public static MessageShowDialog instance(MessageListEntity message) {
		// Must be set before construction, since contentPanel() reads it while the constructor
		// runs.
		messageListEntity = message;
		return new MessageShowDialog();
	}

	@Override
	protected Component contentPanel() {
		// 窗口布局
		jpnAll = new JPanel(new BorderLayout()); // 主面板
		jpnTitle = new JPanel(new GridLayout(2, 1)); // 顶部面板
		jlbTitle = new JLabel(); // 标题
		jlbTime = new JLabel(); // 日期
		jpnContent = new JPanel(); // 中间面板（分页面板）
		jpnLeft = new JPanel(new GridLayout(2, 1)); // 右边面板（消息内容）
		jpnLeftLow = new JPanel(); // 消息内容下方部分
		// 标题设置
		jlbTitle.setFont(new java.awt.Font("宋体", 0, 36));
		jlbTitle.setText(messageListEntity.getTitle());
		// 时间显示设置
		jlbTime.setText(messageListEntity.getCreateTime());

		jpnTitle.add(jlbTitle);
		jpnTitle.add(jlbTime);

		MessagePagePanel messagePagePanel = new MessagePagePanel();
		jpnContent.add(messagePagePanel); // 分页面板
		// 消息内容加载到表格中，设置表格合计
		orderItems = new JDataTable<OrderItemEntity>() {

			@Override
			protected List<OrderItemEntity> getData(final Map<String, Object> params) {
				List<OrderItemEntity> selectByParam = new ArrayList<OrderItemEntity>();
				Set<String> keySet = params.keySet();
				// An empty parameter map returns an empty list without querying the service.
				if (keySet.size() > 0) {
					selectByParam = GetSqlite.getOrderItemService().selectByParam(params);
				}
				return selectByParam;

			}

			@Override
			protected String[] getRowData(final OrderItemEntity t) {
				// Cell order matches getColumnNames: name, quantity, amount.
				String[] rowData = { t.getFoodName(), Utils.toString(t.getQty()), Utils.toString(t.getAmount()), };
				return rowData;
			}

			@Override
			protected String[] getColumnNames() {
				// 右边消息面板表格标题元素
				String[] columnNames = { "名称", "数量", "金额" };
				return columnNames;
			}

		};
		// Initial load, before any message button has been clicked.
		orderItems.search();
		JScrollPane jScrollPane = orderItems.getJScrollPane();
		// jpnLeft uses GridLayout(2, 1), so the table fills the top cell and the total row the
		// bottom cell; the BorderLayout constraint has no effect.
		jpnLeft.add(jScrollPane, BorderLayout.CENTER); // 右边消息内容中间主要部分——用表格展示
		JLabel jlbTotle = new JLabel();
		jlbTotle.setText("合计");
		jlbAmount = new JLabel();
		jlbAmount.setText("0");
		jpnLeftLow.add(jlbTotle);
		jpnLeftLow.add(jlbAmount);
		jpnLeft.add(jpnLeftLow); // 消息内容底部

		jpnAll.add(jpnTitle, BorderLayout.NORTH); // 面板设置
		jpnAll.add(jpnContent, BorderLayout.CENTER); // 面板设置
		jpnAll.add(jpnLeft, BorderLayout.EAST); // 面板设置

		return jpnAll;
	}

	/**
	 * 消息分页按钮面板
	 */
	class MessagePagePanel extends PageButtonPanel<MessageListEntity> {
		public MessagePagePanel() {
			super.initButtons();
		}

		@Override
		public JComponent getButton(final MessageListEntity entity) {
			// The counter is reset when the page data is loaded, so the first button of each
			// build gets the selected border.
			i++;
			JEntityButton<MessageListEntity> btn = new JEntityButton<MessageListEntity>(entity);
			btn.setValueId(entity.getId());
			btn.setFont(App.Swing.FONT_MICROSOFT_YAHEI.deriveFont(14f));
			// The three lines index messageTitle, orderTitle and tableTitle by type, orderType and
			// tableType, so out-of-range codes throw ArrayIndexOutOfBoundsException. Elapsed
			// minutes use integer division: created 125000 ms ago gives 125000 / 1000 / 60 = 2
			// minutes.
			btn.setText("<html><p style=\"text-align:center;\">" + MessageShowDialog.messageTitle[entity.getType()]
					+ "</p><p style=\"text-align:center;\">" + MessageShowDialog.orderTitle[entity.getOrderType()]
					+ "</p><p>" + MessageShowDialog.tableTitle[entity.getTableType()].concat(":")
							.concat(entity.getCode())
					+ "</p><p>已点时间:" + ((System.currentTimeMillis() - DateUtils.toLongDate(entity.getCreateTime())) / 1000
							/ 60) + "分钟</p></html>");
			btn.setBackground(Color.WHITE);
			// The order id is carried in the button name and read back by MessageActionListener as
			// the search key.
			btn.setName(Utils.toString(entity.getOrderId()));
			btn.setPreferredSize(btnSize);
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
			i = 0;
			Pages<Object> pages = new Pages<Object>();
			List<MessageListEntity> messageListByPage = GetSqlite.getMessageListService()
					.getMessageListByPage(pages);
			return messageListByPage;

		}

		@Override
		public int getPageSize() {
			return 20;
		}

		@Override
		protected Dimension getBtnSize() {
			return new Dimension(140, 80);
		}

	}

	/**
	 * Base listener that resets deselected buttons to a white default look and returns the
	 * selection as a typed entity button.
	 */
	class ButtonActionListener<T> extends SelectActionListener {
		@Override
		public void basicStyle(final JButton btn) {
			btn.setBorder(App.Swing.BUTTON_BORDER);
			btn.setBackground(Color.WHITE);
		}

		@SuppressWarnings("unchecked")
		@Override
		public JEntityButton<T> getSelected() {
			if (super.getSelected() != null) {
				// The unchecked cast holds because every button built in getButton is a
				// JEntityButton.
				return (JEntityButton<T>) super.getSelected();
			}
			return null;
		}

		@Override
		public void actionPerformed(final JButton curBtn) {
			System.out.println("22");
		}

	}

	class MessageActionListener extends ButtonActionListener<MessageListEntity> {
		@Override
		public void actionPerformed(final JButton curBtn) {
			// A button with an empty name reloads the table without parameters, which yields an
			// empty list.
			String btnName = curBtn.getName();
			if (Utils.isNotEmpty(btnName)) {
				Map<String, Object> params = Utils.getMap("orderId", btnName);
				orderItems.search(params);
			} else {
				orderItems.search();
			}
		}
	}

	/**
	 * Private, so instance() is the only way to open the dialog and set the message first.
	 */
	private MessageShowDialog() {
		super("消息详情", 1024, 768);
		initComponents(); // 如果没这个方法，界面不会显示

		setVisible(true);
	}

}
