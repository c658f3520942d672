/*
 * Hosts the business report screen: a top bar with a title, four period shortcuts and an export
 * button, a side menu of report names, and a card area showing one report at a time. A menu press
 * adds that report's singleton panel to the card area on first use and only switches cards
 * afterwards. The chosen period is pushed into the visible report by setting its begin and end
 * date pickers through reflection and clicking its own search button; the top export button
 * likewise clicks the visible report's own export button. load is handed on to the visible report.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.ui.DesignTokens;
import com.nortania.acumen.ui.widget.CardPanel;
import com.nortania.acumen.ui.widget.SideListCard;
import com.nortania.acumen.ui.widget.SolidButton;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JDatePicker;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 营业报表
 */
public class ReportFormPanel extends JPanel implements ILoad{
	public static final String COMPONENT_NAME = "ReportFormPanel";
	/**
	 * 加载中占位卡片名称
	 */
	private static final String REPORT_LOADING_PLACEHOLDER = "ReportLoadingPlaceholder";

	public ReportFormPanel() {
		this.setBorder(App.Swing.TOP_BORDER);
		this.setBackground(DesignTokens.BG);
		this.setLayout(new BorderLayout());
		this.setName(COMPONENT_NAME);
		initComponents();
	}

	private void initComponents() {
		// The loading placeholder is the first card and stays shown until a report card is added
		// and shown.
		cardLayout = new CardLayout();
		contentPanel = new JPanel();
		contentPanel.setOpaque(false);
		contentPanel.setLayout(cardLayout);

		JPanel loadingPanel = new JPanel(new BorderLayout());
		loadingPanel.setName(REPORT_LOADING_PLACEHOLDER);
		JLabel loadingLabel = new JLabel(I18n.t("正在加载，请稍候..."));
		loadingLabel.setFont(new Font(FontConfig.FONT_NAMES[0], Font.BOLD, 18));
		loadingLabel.setForeground(Utils.RGB(38, 50, 56));
		loadingLabel.setHorizontalAlignment(JLabel.CENTER);
		loadingPanel.setOpaque(false);
		loadingPanel.add(loadingLabel, BorderLayout.CENTER);
		this.contentPanel.add(loadingPanel, REPORT_LOADING_PLACEHOLDER);
		cardLayout.show(this.contentPanel, REPORT_LOADING_PLACEHOLDER);

		/* 左侧报表目录：SideListCard */
		navCard = new SideListCard();
		// Each row pairs a menu label with the card name that also keys the switch in
		// MenuActionListener; firstButton is taken from row 0, so that row is the default report.
		String[][] menuButtonValues = new String[][] {
			{"清 单","DetailListPanel"},{I18n.t("账单汇总"),"BillGatherPanel"},{ "销售明细","SellGatherPanel" },
			{"支付明细","PayGatherPanel"},{I18n.t("支付汇总"),"PaySummaryPanel"},
			{"助餐记录","CatererConsumePanel"},{"助餐日经营","CatererDaySummaryPanel"},
			{"助餐人次统计","CatererPeopleSummaryPanel"},
			{ I18n.t("大类销售汇总"),"CategorySellGather" },
			{ I18n.t("菜品销售汇总"),"FoodSellGather" },
			{ I18n.t("菜品异常汇总"),"FoodWarnGather" },
			{"菜品优惠汇总","DiscountPlanGather"},
			{"反结账订单","BackOrderGather"},
			{"员工提成明细","employeeCommissionDetail"},
			{"押金明细","CashPledgePanel"},
		};
		MenuActionListener menuAction = new MenuActionListener();
		boolean checkCatererModel = ConfigProperties.checkCatererModel();
		// 默认选中第一个菜单按钮
		JButton firstButton = null;
		for(String[] btnVal : menuButtonValues) {
			String panelName = btnVal[1];
			// The three caterer reports are dropped unless caterer mode is on; the people summary
			// also needs Config.isZhenjiang, so it appears only when both hold.
			if(!checkCatererModel && ("CatererConsumePanel".equals(panelName) || "CatererDaySummaryPanel".equals(panelName)||"CatererPeopleSummaryPanel".equals(panelName))){
				continue;
			}
			if("CatererPeopleSummaryPanel".equals(panelName) && !Config.isZhenjiang){
				continue;
			}
			JButton btn = this.navCard.addItem(I18n.t(btnVal[0]), panelName, menuAction);
			btn.setFont(new Font(FontConfig.FONT_NAMES[0], Font.PLAIN, 13));
			// Identity check against row 0; that row is never filtered out, so firstButton is
			// always set here.
			if(btnVal == menuButtonValues[0]) {
				firstButton = btn;
			}
		}

		// 布局：顶部工具栏（周期/导出）+ 左目录 + 中内容
		add(buildReportTopBar(), BorderLayout.NORTH);
		add(navCard, BorderLayout.WEST);
		add(this.contentPanel, BorderLayout.CENTER);

		// 默认打开第一个菜单：清单
		final JButton finalFirstButton = firstButton;
		// Deferred to the event queue so construction finishes first; if a report card was already
		// added by then, it is kept instead of forcing the list report.
		SwingUtilities.invokeLater(() -> {
			// 如果已经加载了报表面板，避免覆盖
			boolean hasLoadedPanel = Arrays.stream(this.contentPanel.getComponents())
					.anyMatch(c -> c instanceof ILoad);
			if (!hasLoadedPanel && finalFirstButton != null) {
				finalFirstButton.doClick();
			}
			syncExportAvailability();
		});
	}

	static ReportFormPanel reportFormPanel;

	/* 内容区卡片容器（与左目录按 name 一一对应） */
	private CardLayout cardLayout;
	private JPanel contentPanel;
	private SideListCard navCard;

	public static ReportFormPanel instance() {
		if (reportFormPanel == null) {
			reportFormPanel = new ReportFormPanel();
		}
		return reportFormPanel;
	}

	class MenuActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// The button's name is the card key; an empty name leaves the current card showing
			// although the menu selection has moved.
			JButton curBtn = (JButton)e.getSource();
			ReportFormPanel.this.navCard.select(curBtn);
			String companentName = curBtn.getName();
			if(Utils.isEmpty(companentName)) {
				return;
			}
			// Card names are compared instead of kept in a map, so an existing card is just
			// switched to.
			long findCount = Arrays.stream(ReportFormPanel.this.contentPanel.getComponents()).filter(c->companentName.equals(c.getName())).count();
			if(findCount > 0) {
				//已经加载的面板，不再重新加载
				changePanel(companentName);
			} else {
				//首次点击，加载面板到 contentPanel
				JPanel comp = null;
				switch(companentName) {
				case "DetailListPanel"://清单
					comp = DetailListPanel.instance();
					break;
				case "CategorySellGather"://大类销售汇总
					comp = CategorySellGather.instance();
					break;
				case "FoodSellGather"://菜品销售汇总
					comp = FoodSellGather.instance();
					break;
				case "FoodWarnGather"://菜品异常汇总
					comp = FoodWarnGather.instance();
					break;
				case "BillGatherPanel"://账单汇总
					comp = BillGatherPanel.instance();
					break;
				case "SellGatherPanel"://销售明细
					comp = SellGatherPanel.instance();
					break;
				case "PayGatherPanel"://支付明细
					comp = PayGatherPanel.instance();
					break;
				case "PaySummaryPanel"://支付汇总
					comp = PaySummaryPanel.instance();
					break;
				case "CatererDaySummaryPanel"://助餐日经营
					comp = CatererDaySummaryPanel.instance();
					break;
				case "CatererConsumePanel"://助餐记录
					comp = CatererConsumePanel.instance();
					break;
				case "CatererPeopleSummaryPanel"://助餐人次统计
					comp = CatererPeopleSummaryPanel.instance();
					break;
				case "DiscountPlanGather"://菜品优惠汇总
					comp = DiscountPlanGather.instance();
					break;
				case "BackOrderGather"://反结账订单
					comp = BackOrderGather.instance();
					break;
				case "employeeCommissionDetail"://员工提成明细
					comp = EmployeeCommissionDetailPanel.instance();
					break;
				case "CashPledgePanel"://押金明细
					comp = CashPledgePanel.instance();
					break;
				default:
					break;
				}
				// The card is registered under the panel's own getName() but shown below by the
				// menu key, so the two must be equal for the card to appear.
				ReportFormPanel.this.contentPanel.add(comp, comp.getName(),-1);
				//稍后显示卡片，并同步顶栏
				SwingUtilities.invokeLater(() -> {
					ReportFormPanel.this.cardLayout.show(ReportFormPanel.this.contentPanel, companentName);
					ReportFormPanel.this.updateUI();
					syncTopBarForActiveReport();
				});
			}
		}
	}

	/**
	 * 切换显示内容面板
	 * @param name 按钮属性中保存的面板名称
	 */
	public void changePanel(String name) {
		cardLayout.show(this.contentPanel, name);
		// Deferred so activeReportPanel sees the newly shown card as the visible one.
		SwingUtilities.invokeLater(this::syncTopBarForActiveReport);
	}

	/**
	 * 切换报表后，把已选周期应用到当前激活报表，并同步顶栏导出按钮
	 */
	private void syncTopBarForActiveReport() {
		// Period 0 is not pushed, so a report keeps its own dates while today is selected; any
		// other period is applied to each report switched to.
		if (activePeriod != 0) {
			applyPeriodToActiveReport(activePeriod);
		}
		syncExportAvailability();
	}

	@Override
	public void load() {
		// With CardLayout only the shown card is visible, so this reaches the current report; the
		// loading placeholder is not an ILoad and is skipped.
		Optional<Component> findComponent = Arrays.stream(contentPanel.getComponents()).filter(c->c.isVisible() && c instanceof ILoad).findFirst();
		if(findComponent.isPresent()) {
			((ILoad)findComponent.get()).load();
		}
	}

	// ===================== 顶部工具栏：周期 + 导出 =====================
	/** 周期快捷标签：今日 / 昨日 / 本周 / 本月 */
	private static final String[] PERIOD_LABELS = {"今日","昨日","本周","本月"};
	/** 当前选中的周期；默认 0=今日，点什么切到什么 */
	private int activePeriod = 0;

	private JPanel periodPanel;    // 周期按钮组（切换时整组重绘）
	private JPanel reportOpsPanel; // 右侧导出入口位
	/** 顶栏导出按钮，仅当前报表为 DetailListPanel 时显示 */
	private javax.swing.JButton btnExport;

	/** 顶部工具栏：左标题 / 中周期按钮组 / 右导出入口位 */
	private JPanel buildReportTopBar() {
		JPanel margin = new JPanel(new BorderLayout());
		margin.setOpaque(false);
		margin.setBorder(BorderFactory.createEmptyBorder(10, 14, 10, 14));
		CardPanel bar = new CardPanel(8, 16, 8, 16);
		bar.setLayout(new BorderLayout());

		JLabel title = new JLabel(I18n.t("营业报表"));
		title.setFont(new Font(FontConfig.FONT_NAMES[0], Font.BOLD, 15));
		title.setForeground(DesignTokens.PINE_900);
		bar.add(title, BorderLayout.WEST);

		// 周期按钮组
		periodPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 0));
		periodPanel.setOpaque(false);
		periodPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		rebuildPeriodButtons();
		bar.add(periodPanel, BorderLayout.CENTER);

		// 右侧导出入口（默认隐藏）
		reportOpsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 8, 0));
		reportOpsPanel.setOpaque(false);
		btnExport = com.nortania.swing.JButtonBuilder.orangeButton(I18n.t("导出"), 20);
		btnExport.setPreferredSize(new Dimension(80, 35));
		btnExport.setVisible(false);
		btnExport.addActionListener(e -> exportActiveReport());
		reportOpsPanel.add(btnExport);
		bar.add(reportOpsPanel, BorderLayout.EAST);

		margin.add(bar, BorderLayout.CENTER);
		return margin;
	}

	private void rebuildPeriodButtons() {
		if (periodPanel == null) return;
		periodPanel.removeAll();
		for (int i = 0; i < PERIOD_LABELS.length; i++) {
			final int idx = i;
			// The active index gets the primary style, the rest the line style; the group is
			// rebuilt on every change rather than restyled in place.
			SolidButton b = (i == activePeriod
					? SolidButton.primary(I18n.t(PERIOD_LABELS[i]))
					: SolidButton.line(I18n.t(PERIOD_LABELS[i]))).fixedHeight(32);
			b.setFont(new Font(FontConfig.FONT_NAMES[0], Font.BOLD, 13));
			b.addActionListener(e -> selectPeriod(idx));
			periodPanel.add(b);
		}
		periodPanel.revalidate();
		periodPanel.repaint();
	}

	private void selectPeriod(int idx) {
		// Pressing the already selected period does nothing, so no search is re-run.
		if (idx == activePeriod) return;
		activePeriod = idx;
		rebuildPeriodButtons();
		applyPeriodToActiveReport(idx);
	}

	/** 把 begin/end JDatePicker 设成所选周期，并自动触发"查询" */
	private void applyPeriodToActiveReport(int idx) {
		Component active = activeReportPanel();
		if (active == null) return;
		// The date pickers are read by field name through reflection; a report lacking either
		// field, or holding something other than JDatePicker in it, is left untouched.
		Object begin = readField(active, "txtBeginTime");
		Object end = readField(active, "txtEndTime");
		if (!(begin instanceof JDatePicker) || !(end instanceof JDatePicker)) return;
		((JDatePicker)begin).setDates(periodBegin(idx));
		((JDatePicker)end).setDates(periodEnd(idx));
		// 找该面板自己的"查询"按钮触发 doClick
		JButton search = findButtonByText(active, I18n.t("查 询"));
		// The search button is found by its translated caption; without one the dates change but
		// no query runs.
		if (search != null) search.doClick();
	}

	/** 点顶部"导出"时，触发当前报表自己的导出按钮 */
	private void exportActiveReport() {
		// Nothing happens when no report is visible or it has no button with an export caption.
		Component active = activeReportPanel();
		if (active == null) return;
		JButton btn = findExportButton(active);
		if (btn != null) btn.doClick();
	}

	/** 仅当前报表为 DetailListPanel 时显示"导出" */
	private void syncExportAvailability() {
		if (btnExport == null) return;
		Component active = activeReportPanel();
		// Only the list report offers export from the top bar; layout is refreshed only when
		// visibility actually flips.
		boolean showExport = active instanceof DetailListPanel;
		if (btnExport.isVisible() != showExport) {
			btnExport.setVisible(showExport);
			reportOpsPanel.revalidate();
			reportOpsPanel.repaint();
		}
	}

	/** 取当前可见的 ILoad 面板 */
	private Component activeReportPanel() {
		// Returns the first visible ILoad card, or null while only the placeholder shows or before
		// the card area exists.
		if (contentPanel == null) return null;
		for (Component c : contentPanel.getComponents()) {
			if (c.isVisible() && c instanceof ILoad) return c;
		}
		return null;
	}

	/**
	 * Index 1 moves to yesterday, 2 to this week's Monday, 3 to the first of the month, 0 keeps
	 * today, all at midnight. Calendar numbers Sunday 1 to Saturday 7, so (day+5)%7 is the days
	 * since Monday: Wednesday 4 gives 9%7 = 2, Monday 2 gives 0, Sunday 1 gives 6.
	 */
	private static Date periodBegin(int idx) {
		Calendar c = atMidnight();
		if (idx == 1) c.add(Calendar.DATE, -1);
		else if (idx == 2) { int delta = (c.get(Calendar.DAY_OF_WEEK)+5)%7; c.add(Calendar.DATE, -delta); }
		else if (idx == 3) c.set(Calendar.DATE, 1);
		return c.getTime();
	}

	/**
	 * The end is midnight of today, or of yesterday for index 1, so week and month ranges end on
	 * the current day.
	 */
	private static Date periodEnd(int idx) {
		Calendar c = atMidnight();
		if (idx == 1) c.add(Calendar.DATE, -1);
		return c.getTime();
	}

	/**
	 * Zeroing the time fields makes begin and end carry dates only.
	 */
	private static Calendar atMidnight() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/**
	 * Searches the object's class and then each superclass for a declared field of that name;
	 * returns null if none declares it or if reading it fails for any other reason.
	 */
	private static Object readField(Object target, String name) {
		Class<?> c = target.getClass();
		while (c != null) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	/** 按标签依次查找本面板的导出按钮，返回找到的第一个 */
	private static javax.swing.JButton findExportButton(Component root) {
		// Order matters: the first caption matching any button wins, so an export-all button beats
		// export-this-page, and the two spellings of the plain caption come last.
		String[] labels = new String[]{I18n.t("导出全部"), I18n.t("导出本页"), I18n.t("导出"), I18n.t("导 出")};
		for (String label : labels) {
			javax.swing.JButton hit = findButtonByText(root, label);
			if (hit != null) return hit;
		}
		return null;
	}

	/**
	 * Depth-first, pre-order search on exact button text; the first match in component order is
	 * returned, and a null caption matches nothing.
	 */
	private static javax.swing.JButton findButtonByText(Component root, String text) {
		if (text == null) return null;
		if (root instanceof javax.swing.JButton && text.equals(((javax.swing.JButton)root).getText())) {
			return (javax.swing.JButton)root;
		}
		if (root instanceof Container) {
			for (Component k : ((Container)root).getComponents()) {
				javax.swing.JButton hit = findButtonByText(k, text);
				if (hit != null) return hit;
			}
		}
		return null;
	}
}
