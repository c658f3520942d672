/*
 * Holds the application's main screens as cards in one CardLayout panel and switches between them
 * by name. changePanel first lets the visible card refuse to leave through IExit and applies a
 * role check. It then either mounts a panel found by its simple class name through that class's
 * static instance() method, or reuses a card already mounted under that name. Mounting through add
 * drops the name from addComponentNames, so later switches for that name take the lookup branch
 * instead. The target card is then loaded if it implements ILoad, font-fitted once per language
 * and theme-refreshed.
 */
package com.nortania.base.panel;

import com.nortania.acumen.DoublePlayer.OpenMaxOrMinDoubleScreen;
import com.nortania.acumen.common.IExit;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.ThemeManager;
import com.nortania.swing.FitUtil;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.stream.Stream;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import main.ThreadPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 主面板容器，使用CardLayout
 */
public class MainPanel extends JPanel {
    private static final long serialVersionUID = 7480246032607973888L;

    /**
     * Shared singleton, created lazily by instance(); changePanel and the helpers read this field
     * directly, so instance() must run before the first changePanel call.
     */
    private static MainPanel mainPanel;

    private static final Logger logger = LoggerFactory.getLogger(MainPanel.class);

    /**
     * Card keys are component names, so a card can be shown only if the name passed to changePanel
     * equals that component's getName().
     */
    private CardLayout cardLayout = new CardLayout();

    public MainPanel() {
        super();
        // The CardLayout must be installed before any child is added, because add passes the card
        // name to the layout through addImpl.
        setLayout(cardLayout);
        setVisible(true);
        setOpaque(true);
        setBackground(Color.WHITE);
        init();
    }

    public void init() {
    }

    /**
     * 以组件名称作为卡片名添加，并从待添加名称集合中移除该名称
     */
    @Override
    public Component add(Component comp) {
        // Registers the component under its own name as the card key; a component with a null name
        // cannot later be shown by name.
        addImpl(comp, comp.getName(), -1);
        // Removing the name here means the next changePanel call for it skips the reflective path
        // and finds the mounted card by name, so instance() is not invoked again.
        MainPanel.addComponentNames.remove(comp.getName());
        return comp;
    }

    /**
     * 需要添加到MainPanel中去的类名，同时其类必须包含静态instance()方法
     */
    static List<String> addComponentNames = new ArrayList<String>();

    /**
     * 切换到这些面板时会执行openMAX
     */
    static List<String> maxScreenComponentNames = new ArrayList<String>();
    static List<String> minScreenComponentNames = new ArrayList<String>();

    /** 已做过字体自适应的容器及当时的语言代码 */
    private static final Map<Component, String> FITTED_LANG = new WeakHashMap<Component, String>();

    static {
        // Runs once at class load; the max-screen names make changePanel start
        // OpenMaxOrMinDoubleScreen.openMAX on the thread pool when their panel is selected.
        maxScreenComponentNames.add("TableInfoPanel");
        minScreenComponentNames.add("OrderTablePanel");

        maxScreenComponentNames.add(FixedAmountSettlementPanel.COMPONENT_NAME);
        maxScreenComponentNames.add("CallNumberPanel");
        minScreenComponentNames.add("SnackTablePanel");
        minScreenComponentNames.add("TakeawayOrderPanel");
        maxScreenComponentNames.add(TableReservationPanel.COMPONENT_NAME);
        maxScreenComponentNames.add("MemberPanel");
        maxScreenComponentNames.add(MemberCatererPanel.COMPONENT_NAME);
        maxScreenComponentNames.add(MemberManagePanel.COMPONENT_NAME);
        maxScreenComponentNames.add("SettingPanel");

        // Each entry must be a simple class name in com.nortania.base.panel whose class declares a
        // static instance() returning the Component.
        addComponentNames.add("TableInfoPanel");
        addComponentNames.add("OrderTablePanel");

        addComponentNames.add("SnackTablePanel");
        addComponentNames.add(FixedAmountSettlementPanel.COMPONENT_NAME);
        addComponentNames.add("CallNumberPanel");
        addComponentNames.add("TakeawayOrderPanel");
        addComponentNames.add(TableReservationPanel.COMPONENT_NAME);
        addComponentNames.add("MemberPanel");
        addComponentNames.add(MemberCatererPanel.COMPONENT_NAME);
        addComponentNames.add(MemberManagePanel.COMPONENT_NAME);
        addComponentNames.add("SettingPanel");

        addComponentNames.add("SnackBrandPanel");
        addComponentNames.add("CompanyInfoPanel");
        addComponentNames.add("BusinessTimePanel");
        addComponentNames.add("FoodCleanPanel");
        addComponentNames.add("CheckoutSettingPanel");
        addComponentNames.add("EditPrintPanel");
        addComponentNames.add("EmployeePanel");
        addComponentNames.add("CheckoutSitePanel");
        addComponentNames.add("PrinterSettingPanel");
        addComponentNames.add("FoodInfoPanel");
        addComponentNames.add("TableListPanel");
        addComponentNames.add("OperateLogPanel");
        addComponentNames.add(SoftLogPanel.COMPONENT_NAME);

        addComponentNames.add("PaymentRecordPanel");
        addComponentNames.add("FoodPromotionPanel");
        addComponentNames.add("DiscountPlanPanel");
        addComponentNames.add("FoodPositionPanel");
        addComponentNames.add("TablePositionPanel");
        addComponentNames.add("OperateReasonPanel");

        addComponentNames.add("PrintTemplatePanel");
        addComponentNames.add(PrintLabelTemplatePanel.COMPONENT_NAME);
        addComponentNames.add("PrintAreaSettingPanel");
        addComponentNames.add("MQQueueLogPanel");

        addComponentNames.add("ReservationFoodPanel");
        addComponentNames.add("ReportFormPanel");
        addComponentNames.add("OrderDetailPanel2");

        addComponentNames.add("CheckoutEquipmentPanel");
        addComponentNames.add("SysStyleSettingsPanel");
        addComponentNames.add("MemberSettingPanel");

        addComponentNames.add("BackOrderDetailPanel");
        addComponentNames.add("MerchantFoodInfoPanel");
        addComponentNames.add("MerchantFoodRecycleBinPanel");
        addComponentNames.add(MemberCategoryPanel.COMPONENT_NAME);
        addComponentNames.add(MemberDiscountConfigPanel.COMPONENT_NAME);
        addComponentNames.add("TableCategoryPanel");
        addComponentNames.add("TableCategoryChargePanel");
        addComponentNames.add("MoneyCategoryPanel");
        addComponentNames.add("MerchantFoodTastePanel");
        addComponentNames.add("MenuConfigPanel");
        addComponentNames.add("StockPanel");
        addComponentNames.add("ArchivePanel");
        addComponentNames.add("StockAllocationApplicationDetailPanel");
        addComponentNames.add("PurchaseReservationDetailPanel");
        addComponentNames.add("BillPanel");
        addComponentNames.add("MaterialPurchaseDetailPanel");
        addComponentNames.add("StockLossDetailPanel");
        addComponentNames.add("StockInventoryDetailPanel");
        addComponentNames.add("BackstageReportPanel");
        addComponentNames.add(MemberCatererManagePanel.COMPONENT_NAME);
        addComponentNames.add(MemberCatererLevelPanel.COMPONENT_NAME);
        addComponentNames.add(MemberCatererDeliveryPanel.COMPONENT_NAME);
        addComponentNames.add("BookOrdersPanel");
        addComponentNames.add("MemberCatererReservationOrderPanel");
        addComponentNames.add("CatererDeliveryOrderPanel");
        addComponentNames.add(CatererOrderDetailPanel.COMPONENT_NAME);
        addComponentNames.add("CatererConsumePanel");
        addComponentNames.add("CatererUserFacePanel");
        addComponentNames.add("SendDishCenterPanel");
        addComponentNames.add(CatererAbcDiscountLevelPanel.COMPONENT_NAME);
    }

    /**
     * Returns false when the current card refuses to exit, the role check blocks the panel, or
     * reflection fails; otherwise returns true, even when the lookup branch finds no card with
     * that name and nothing changes.
     */
    public static boolean changePanel(String name) {
        logger.info("changePanel entry: " + name);
        Component curShowPanel = MainPanel.getCurShowPanel();
        if (curShowPanel != null && curShowPanel instanceof IExit) {
            // The veto runs before any other check, so a refused exit leaves the current card
            // showing and nothing else happens.
            if (!((IExit) curShowPanel).exit()) {
                logger.info("changePanel exit() refuse: " + name);
                return false;
            }
        }

        UserEntity userInfo = Session.getUserInfo();
        if (userInfo != null) {
            Integer identity = userInfo.getIdentity();
            // Integer.compareTo yields 1 only when identity is greater than 2; for example
            // identity 3 is blocked from MenuConfigPanel, while 1 or 2 pass.
            if ("MenuConfigPanel".equals(name) && 1 == identity.compareTo(2)) {
                MessageDialog.show(I18n.t("员工不能查看该功能"));
                return false;
            }
        }
        if (MainPanel.maxScreenComponentNames.contains(name)) {
            // openMAX runs asynchronously, so the panel switch below does not wait for it.
            ThreadPool.execute(() -> {
                OpenMaxOrMinDoubleScreen.openMAX();
            });
        }

        if (MainPanel.addComponentNames.contains(name)) {
            String className = "com.nortania.base.panel." + name;
            String staticMethodName = "instance";

            try {
                logger.info("changePanel forName: " + className);
                Class<?> clazz = Class.forName(className);
                Method staticMethod = clazz.getDeclaredMethod(staticMethodName);
                long t0 = System.nanoTime();
                // Static method, so invoke takes null as the target; the result is cast to
                // Component, so instance() must return one.
                Component component = (Component) staticMethod.invoke(null);

                logger.info("changePanel instance ok: " + name);
                long tInstance = System.nanoTime();
                // 已挂到主面板的同名面板复用既有实例
                Component mounted = findMountedComponent(name);
                if (mounted != null) {
                    component = mounted;
                } else if (component.getParent() != MainPanel.mainPanel) {
                    mainPanel.add(component);
                }
                if (component instanceof ILoad) {
                    // The wait cursor is set before load and reset in finally, so a load that
                    // throws still restores the cursor; the Throwable is only logged, and the
                    // switch still goes ahead.
                    applyBusyCursor(true);
                    try {
                        ((ILoad) component).load();
                    } catch (Throwable t) {
                        logger.error("changePanel load failed: " + name, t);
                    } finally {
                        applyBusyCursor(false);
                    }
                }
                long tLoad = System.nanoTime();

                /** 防止重复点击当前页，影响内部逻辑组件重新初始化 */
                if (component != curShowPanel) {
                    // Skipping show when the target is already visible keeps a repeated click on
                    // the current page from re-running card logic.
                    MainPanel.mainPanel.cardLayout.show(MainPanel.instance(), name);
                }

                /** 按当前语言做一次字体自适应 */
                fitOnceOnEdt(component);
                // Timings are nanoTime differences divided by 1,000,000, for example 2,500,000 ns
                // logs as 2 ms.
                ThemeManager.refreshComponentTree(component);
                logger.info(String.format("changePanel timing: %s instance=%dms load=%dms total=%dms", name,
                        (tInstance - t0) / 1_000_000L, (tLoad - tInstance) / 1_000_000L,
                        (System.nanoTime() - t0) / 1_000_000L));
            } catch (ClassNotFoundException e) {
                logger.error("changePanel ClassNotFound: " + name, e);
                return false;
            } catch (NoSuchMethodException e) {
                logger.error("changePanel NoSuchMethod: " + name, e);
                return false;
            } catch (IllegalAccessException e) {
                logger.error("changePanel IllegalAccess: " + name, e);
                return false;
            } catch (InvocationTargetException e) {
                logger.error("changePanel InvocationTarget: " + name, e);
                return false;
            }
        } else {
            // Lookup branch for names not in addComponentNames, including panels already mounted
            // through add; it does the same load, show, fit and theme steps, with load timing
            // only.
            Optional<Component> findCompanents = Arrays.stream(mainPanel.getComponents())
                    .filter(e -> e != null && name.equals(e.getName())).findFirst();
            if (findCompanents.isPresent()) {
                Component component = findCompanents.get();
                if (MenuPanel.menuIcon.keySet().contains(name)) {
                }
                long t0 = System.nanoTime();
                if (component instanceof ILoad) {
                    applyBusyCursor(true);
                    try {
                        ((ILoad) component).load();
                    } catch (Throwable t) {
                        logger.error("changePanel load failed: " + name, t);
                    } finally {
                        applyBusyCursor(false);
                    }
                }
                long tLoad = System.nanoTime();

                if (component != curShowPanel) {
                    MainPanel.mainPanel.cardLayout.show(MainPanel.instance(), name);
                }
                fitOnceOnEdt(component);
                ThemeManager.refreshComponentTree(component);
                logger.info(String.format("changePanel timing: %s load=%dms total=%dms", name,
                        (tLoad - t0) / 1_000_000L, (System.nanoTime() - t0) / 1_000_000L));
            }
        }

        return true;
    }

    /** 按名称查已挂载的同名Component */
    private static Component findMountedComponent(String name) {
        // Returns null before the singleton exists or for a null name, so callers fall back to the
        // object instance() returned.
        if (mainPanel == null || name == null) {
            return null;
        }
        // Returns the first child whose getName() matches, so with duplicate names the earliest
        // added card wins.
        Optional<Component> found = Arrays.stream(mainPanel.getComponents())
                .filter(e -> e != null && name.equals(e.getName())).findFirst();
        return found.orElse(null);
    }

    /** 每个容器在每种语言下只做一次字体自适应，中文跳过；实际计算放到 EDT 的下一个事件中执行 */
    private static void fitOnceOnEdt(Component component) {
        // Only containers have children to resize, so any other component is ignored.
        if (!(component instanceof Container)) {
            return;
        }
        final Container target = (Container) component;
        I18n.Language language = I18n.currentLanguage();
        // A null language is treated as the empty code, which is stored and compared like any
        // other value.
        String lang = language == null ? "" : language.code;
        // The WeakHashMap remembers the last code per container without keeping removed containers
        // alive; for example, switching twice under en fits only the first time.
        if (lang.equals(FITTED_LANG.get(target))) {
            return; // 已处理过且语言未变：跳过
        }
        // The code is recorded before the Chinese check, so under zh the entry is stored as zh;
        // switching back to en then no longer matches and triggers a new fit.
        FITTED_LANG.put(target, lang);
        // 中文无需自适应
        if (lang.toLowerCase(Locale.ROOT).startsWith("zh")) {
            return;
        }
        // Deferred to a later EDT event so that the card shown just before is laid out when the
        // fit runs.
        SwingUtilities.invokeLater(() -> FitUtil.fitContainer(target));
    }

    /** 切面板期间把鼠标设为等待光标，调用方须在 finally 中复位 */
    private static void applyBusyCursor(boolean busy) {
        try {
            // Passing null clears this panel's own cursor, so it shows its parent's cursor again;
            // sync flushes the toolkit so the change appears at once.
            mainPanel.setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
            Toolkit.getDefaultToolkit().sync();
        } catch (Exception ignore) {
            // 设置光标失败时忽略
        }
    }

    public static Component getCurShowPanel() {
        if (MainPanel.mainPanel == null) {
            return null;
        }

        // CardLayout keeps only the shown card visible, so the first visible child is the current
        // card; before any card is shown this yields null.
        Optional<Component> component = Stream.of(MainPanel.mainPanel.getComponents())
                .filter(e -> e != null && e.isVisible()).findFirst();
        if (component.isPresent()) {
            return component.get();
        }

        return null;
    }

    /**
     * Asks the visible card to exit but ignores its answer, unlike changePanel, which stops when
     * exit() returns false.
     */
    public static void exit() {
        Component curShowPanel = MainPanel.getCurShowPanel();
        if (curShowPanel instanceof IExit) {
            ((IExit) curShowPanel).exit();
        }
    }

    public static MainPanel instance() {
        // Created on first call; later calls return the same panel.
        if (mainPanel == null) {
            mainPanel = new MainPanel();
        }

        return mainPanel;
    }
}
