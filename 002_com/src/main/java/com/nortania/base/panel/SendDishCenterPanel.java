/*
 * Builds a tabbed view with tabs on the left for reservation orders, batch delivery and
 * pre-ordered goods. Each tab has a custom header holding a title label and a red count badge.
 * Counts for the first two tabs are queried at construction, and loadBadge registers listeners on
 * those two order panels to refresh both the tab badge and the menu's combined badge. Changing
 * tabs turns the selected title orange and calls load() on the shown panel when it implements
 * ILoad.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * 送餐中心
 * 
 */
public class SendDishCenterPanel extends JPanel {

	/**
	 * 组件名称
	 */
	public static final String COMPONENT_NAME = "SendDishCenterPanel";
	/**
	 * Holds the panel that instance() creates on its first call.
	 */
	static SendDishCenterPanel sendDishCenterPanel;

	//批量送餐切换显示
	private JLabel batchDeliveryBadge,batchDeliveryTitleLabel;
	private String batchDeliveryTabTitle = I18n.t("批量送餐");

	//预约订单切换显示
	private JLabel reservationOrderBadge,reservationTitleLabel;
	private String reservationOrderBadgeTabTitle = I18n.t("预约订单");

	//预定商品切换显示
	private JLabel bookOrderBadge,bookTitleLabel;
	private String bookOrderBadgeTabTitle = I18n.t("预定商品");

	public SendDishCenterPanel() {
		this.setName(COMPONENT_NAME);
		this.setLayout(new BorderLayout());
		initComponents();
	}

	private void initComponents() {
		// The back bar is given MemberCatererPanel's component name.
		this.add(BackNavigationBarPanel.load(MemberCatererPanel.COMPONENT_NAME,I18n.t("送餐中心")), BorderLayout.NORTH);

		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.LEFT);
		tabbedPane.setUI(new CustomTabbedPaneUI());
		tabbedPane.setFocusable(false);

		// 标签一：预约订单
		reservationOrderBadge = new JLabel();
		reservationTitleLabel = new JLabel();
		// Starts orange because the first added tab is selected when the view opens.
		reservationTitleLabel.setForeground(App.Swing.COMMON_ORANGE);
		JPanel reservationOrderTabComponent = createTabComponent(reservationOrderBadgeTabTitle, reservationOrderBadge,reservationTitleLabel);
		// The tab title is null because the header component set next supplies it.
		// setTabComponentAt indexes follow the order of addTab, and updateTitle depends on indexes
		// 0, 1 and 2.
		tabbedPane.addTab(null, MemberCatererReservationOrderPanel.instance());
		tabbedPane.setTabComponentAt(0, reservationOrderTabComponent);

		// 标签二：批量送餐
		batchDeliveryBadge = new JLabel();
		batchDeliveryTitleLabel = new JLabel();
		JPanel batchDeliveryTabComponent = createTabComponent(batchDeliveryTabTitle, batchDeliveryBadge,batchDeliveryTitleLabel);
		tabbedPane.addTab(null, CatererDeliveryOrderPanel.instance());
		tabbedPane.setTabComponentAt(1, batchDeliveryTabComponent);

		//预定商品
		bookOrderBadge = new JLabel();
		bookTitleLabel = new JLabel();
		JPanel bookOrderTabComponent = createTabComponent(bookOrderBadgeTabTitle, bookOrderBadge ,bookTitleLabel);
		tabbedPane.addTab(null, BookOrdersPanel.instance());
		tabbedPane.setTabComponentAt(2, bookOrderTabComponent);

		//查询预约订单数量
		Integer reservationOrderCount = GetSqlite.getCatererReservationOrderService().selectStatusCount();
		// Only the first two tabs get a count; the pre-ordered goods badge stays hidden.
		updateBadge(reservationOrderCount, reservationOrderBadge);

		//查询批量送餐订单数量
		Integer deliveryOrderCount = GetSqlite.getCatererDeliveryOrderExportService().selectStatusCount();
		updateBadge(deliveryOrderCount, batchDeliveryBadge);

		loadBadge();
		// Recolours the titles and lets the newly shown panel refresh itself through ILoad.
		tabbedPane.addChangeListener(e -> {
			JTabbedPane source = (JTabbedPane)e.getSource();
			Component showPanel = source.getComponentAt(source.getSelectedIndex());
			int selectedIndex = source.getSelectedIndex();
			updateTitle(selectedIndex);
			if(showPanel instanceof ILoad) {
				((ILoad)showPanel).load();
			}
		});

		this.add(tabbedPane,BorderLayout.CENTER);
	}

	private JPanel createTabComponent(String title, JLabel badge, JLabel titleLabel) {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.setOpaque(false);
		titleLabel.setText(title);

		badge.setForeground(Color.WHITE);
		badge.setBackground(Color.RED);
		badge.setOpaque(true);
		badge.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5)); // 设置内边距
		// Stays hidden until updateBadge receives a count above zero.
		badge.setVisible(false); // 初始时隐藏

		panel.add(titleLabel);
		panel.add(Box.createHorizontalStrut(5)); // 添加一些间距
		panel.add(badge);

		return panel;
	}

	private void updateTitle(int selectedIndex) {
		if(selectedIndex == 1){//切换到批量送餐
			batchDeliveryTitleLabel.setForeground(App.Swing.COMMON_ORANGE);
			reservationTitleLabel.setForeground(Color.BLACK);
			bookTitleLabel.setForeground(Color.BLACK);
		}else if(selectedIndex == 0) {//切换到预约订单
			batchDeliveryTitleLabel.setForeground(Color.BLACK);
			bookTitleLabel.setForeground(Color.BLACK);
			reservationTitleLabel.setForeground(App.Swing.COMMON_ORANGE);
		}else if(selectedIndex == 2) {//切换到预定商品
			batchDeliveryTitleLabel.setForeground(Color.BLACK);
			reservationTitleLabel.setForeground(Color.BLACK);
			bookTitleLabel.setForeground(App.Swing.COMMON_ORANGE);
		}
	}

	/**
	 * 同步刷新送餐中心订单数量
	 */
	private void loadBadge() {
		// The menu badge shows the delivery count passed in plus a fresh reservation count, so 3
		// and 2 give 5. Only the tab badge update is queued on the Swing event thread.
		CatererDeliveryOrderPanel.instance().addOrderChangeListener(count -> {
			//查询时重新查询预约订单和批量送餐的数量 使左侧标签的数量会同批量送餐以及预约订单同步变化
			Integer orderCount = GetSqlite.getCatererReservationOrderService().selectStatusCount();
			MenuPanel.instance().setBadgeCount(count+orderCount);
			SwingUtilities.invokeLater(() -> {
				updateBadge(count, batchDeliveryBadge); // 实时更新订单数量
				});
			});
		// Mirrors the delivery listener: the reservation count passed in is added to a fresh
		// delivery count for the menu badge.
		MemberCatererReservationOrderPanel.instance().addOrderChangeListener((count) -> {
			//查询时重新查询预约订单和批量送餐的数量 使左侧标签的数量会同批量送餐以及预约订单同步变化
			Integer orderCount = GetSqlite.getCatererDeliveryOrderExportService().selectStatusCount();
			MenuPanel.instance().setBadgeCount(count+orderCount);
			SwingUtilities.invokeLater(()->{
				updateBadge(count, reservationOrderBadge);
				});
			});
	}

	/**
	 * A zero or negative count hides the badge; its old text stays but is not shown.
	 */
	private void updateBadge(int count, JLabel badge) {
		if (count > 0) {
			badge.setText(String.valueOf(count));
			badge.setVisible(true);
		} else {
			badge.setVisible(false);
		}
	}

	/**
	 * The first call builds the tabs, runs the count queries and registers the badge listeners.
	 */
	public static SendDishCenterPanel instance() {
		if(sendDishCenterPanel==null) {
			sendDishCenterPanel = new  SendDishCenterPanel();
		}
		return sendDishCenterPanel;
	}
}
