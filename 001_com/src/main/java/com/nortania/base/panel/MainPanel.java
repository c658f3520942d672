/*
 * Holds the application's pages as cards in a single CardLayout, with one card shown at a time.
 * Pages that have not been created yet are listed by class name and are built on first request by
 * calling that class's static instance() through reflection. Adding a page takes its name off the
 * list. Later requests find the existing child by name and call load() on it if it implements
 * ILoad. The page being shown can block a switch when its IExit.exit() returns false. Every static
 * method uses the shared instance, so instance() must be called before any of them.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.IExit;
import com.nortania.acumen.common.ILoad;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import javax.swing.JPanel;

/**
 * 主容器面板
 * 
 */
public class MainPanel extends JPanel {

	private static final long serialVersionUID = 7480246032607973888L;
	
	private static MainPanel mainPanel;
	
	//卡片布局
	private CardLayout cardLayout = new CardLayout();
	
	public MainPanel() {
		setLayout(cardLayout);
		setVisible(true);
		setOpaque(true);
		setBackground(Color.WHITE);
		init();
	}

	/**
	 * 尚未加入的PANEL，首次切换时按名称反射加载
	 */
	static List<String> addComponentNames = new ArrayList<String>();

	static {
	/*******************************公共PANEL**********************************/
		addComponentNames.add("MemberPanel");//会员表

	/***********************************设置PANEL*********************************/
		addComponentNames.add(MemberManagePanel.COMPONENT_NAME);//会员档案
		addComponentNames.add("SettingPanel");//店铺表
		addComponentNames.add("SnackBrandPanel");//品牌
		addComponentNames.add("CompanyInfoPanel");//公司信息
		addComponentNames.add("BusinessTimePanel");//营业时间表
		addComponentNames.add("CheckoutSettingPanel");//点菜模式
		addComponentNames.add("EditPrintPanel");//单据模板
		addComponentNames.add("EmployeePanel");//员工表
		addComponentNames.add("CheckoutSitePanel");//收银点位设置
		addComponentNames.add("PrinterSettingPanel");//打印机设置
		addComponentNames.add("OperateLogPanel");//操作日志

	/********************************** 浮动窗口PANEL **************************************/
		addComponentNames.add("PaymentRecordPanel");//支付记录
		addComponentNames.add("DiscountPlanPanel");//优惠方案
		addComponentNames.add("OperateReasonPanel");//操作原因

	/***********************************消息队列**********************************/
		addComponentNames.add("PrintTemplatePanel");//打印模板
		addComponentNames.add("MQQueueLogPanel");//MQ发送日志查看
	/**********************************admin PANEL*********************************/
		addComponentNames.add("CheckoutEquipmentPanel");//收银机
		addComponentNames.add("MemberSettingPanel");//会员设置
		addComponentNames.add(MemberCategoryPanel.COMPONENT_NAME);//会员类别
		addComponentNames.add("MoneyCategoryPanel");//类支付方式
			
	/**********************************库存PANEL*********************************/
		addComponentNames.add("MenuConfigPanel");//菜品配置
		addComponentNames.add("StockPanel");//库存表
		addComponentNames.add("StockAllocationApplicationDetailPanel");//调拨详情
		addComponentNames.add("PurchaseReservationDetailPanel");//预购详情
		addComponentNames.add("BillPanel");//库单据
		addComponentNames.add("MaterialPurchaseDetailPanel");//采购单据
		addComponentNames.add("StockLossDetailPanel");//报损单据
		addComponentNames.add("StockInventoryDetailPanel");//报溢单据
	/**********************************报表PANEL*********************************/
		addComponentNames.add("BackstageReportPanel");//后台报表
	}
	
	/**
	 * 初始化
	 */
	public void init() {
	}
	/**
	 * 以组件名称加入卡片布局，并从待加载列表中移除
	 */
	@Override
	public Component add(Component comp) {
		// The component's name is passed as the CardLayout constraint, so it becomes the card key.
		// Removing it from the pending list makes later switches take the lookup branch.
		this.addImpl(comp, comp.getName(), -1);
		addComponentNames.remove(comp.getName());
		return comp;
	}
	
	
	
	/**
	 * 切换面板
	 * @param name
	 */
	public static boolean changePanel(String name) {
		Component curShowPanel = getCurShowPanel(); 
		// The switch is refused when the current page implements IExit and its exit() returns
		// false.
		if(curShowPanel != null && curShowPanel instanceof IExit && !((IExit)curShowPanel).exit()) {
			return false;
		} 
		if(addComponentNames.contains(name)) {
			Class<?> clazz = null;
			// The target class must be in this package and declare a no-argument static instance()
			// that returns a Component.
			String className = "com.nortania.base.panel." + name;
			String staticMethodName = "instance";
			Component component = null;
			try {
				clazz = Class.forName(className);
				Method staticMethod = clazz.getDeclaredMethod(staticMethodName);
				component = (Component) staticMethod.invoke(null);
				// The overridden add removes the name from the pending list. A page created here
				// is shown without load() being called.
				mainPanel.add(component);
				mainPanel.cardLayout.show(instance(), name);
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
				return false;
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				return false;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return false;
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				return false;
			}
		} else {
			
			// A name that is neither pending nor already added finds no child, and the method
			// still returns true without switching.
			Optional<Component> findCompanents = Arrays.stream(mainPanel.getComponents()).filter(e-> e.getName().equals(name)).findFirst();
			if(findCompanents.isPresent()) {
				Component component = findCompanents.get();
				if(component instanceof ILoad) {
					((ILoad)component).load();
				}
				// load() runs even when the requested page is already showing; only the call to
				// show is skipped.
				if(component != curShowPanel) {
					mainPanel.cardLayout.show(instance(), name);
				}
			}
		}
		return true;
	}
	/**
	 * 获取当前可见的页面
	 * @return
	 */
	public static Component getCurShowPanel() {
		// CardLayout keeps only the selected card visible, so the first visible child is the
		// current page. The result is null when no page has been added.
		Optional<Component> component = Stream.of(mainPanel.getComponents()).filter(Component::isVisible).findFirst();
		if(component.isPresent()) {
			return component.get();
		} 
		return null;
	}
	/**
	 * 当前页面退出处理程序
	 */
	public static void exit() {
		// The return value of exit() is ignored here, so nothing can be blocked by it.
		Component curShowPanel = getCurShowPanel();
		if(curShowPanel instanceof IExit) {
			((IExit)curShowPanel).exit();
		}
	}
	/**
	 * Creates the panel on the first call and returns the same one after that. The static methods
	 * use this shared instance.
	 */
	public static MainPanel instance() {
		if(mainPanel == null) {
			mainPanel = new MainPanel();
		} 
		return mainPanel;
	}
}
