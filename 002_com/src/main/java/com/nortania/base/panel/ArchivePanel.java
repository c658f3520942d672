/*
 * Groups the archive sub-panels under one row of tabs whose panels TabsCardPanel builds only when
 * first needed. Which tabs exist is decided once, during construction, from the logged-in user:
 * the food-archive and recycle-bin tabs are registered only for the Boss identity. Each built
 * panel loses any back bar at its top, and if it implements ILoad it is recorded in tabLoads under
 * its tab id. Selecting a tab, or calling load on this panel, looks that id up and calls load only
 * on panels that have been built and recorded.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.DesignTokens;
import com.nortania.acumen.ui.FastFoodSkin;
import com.nortania.acumen.ui.widget.TabsCardPanel;
import com.nortania.acumen.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 基础档案父面板：一级 Tab 包一组档案子面板（菜品档案 / 门店菜品 / 菜品回收站 / 餐台档案 /
 * 员工档案 / 挂账单位 / 币种档案 / 菜品口味）。以 {@link TabsCardPanel} 实现懒加载，
 * 子面板在首次需要时才构造。
 */
public class ArchivePanel extends JPanel implements ILoad {

    /**
     * Name given to the panel with setName.
     */
    public static final String COMPONENT_NAME = "ArchivePanel";

    /**
     * Set by instance on its first call; since that instance is reused, its tab set stays as
     * computed when it was built.
     */
    private static ArchivePanel archivePanel;

    /** 菜品档案：仅 Boss 可见。 */
    private static final String TAB_MERCHANT_FOOD = "archMerchantFood";

    /**
     * Tab ids double as the keys of tabLoads and the values passed to loadTab on selection.
     */
    private static final String TAB_DISH = "archDish";

    private static final String TAB_RECYCLE_BIN = "archRecycleBin";

    private static final String TAB_TABLE = "archTable";

    private static final String TAB_STAFF = "archStaff";

    private static final String TAB_CREDIT = "archCredit";

    private static final String TAB_CURRENCY = "archCurrency";

    private static final String TAB_FLAVOR = "archFlavor";

    /** 一级 Tab 容器。 */
    private TabsCardPanel tabsCard;

    /** 已构造的子面板（延迟构造），用于切换 Tab 时触发懒加载。 */
    private final Map<String, ILoad> tabLoads = new HashMap<>();

    /**
     * The skin is applied last, after initComponents has added the tab container, so it covers the
     * finished component tree.
     */
    public ArchivePanel() {
        setName(COMPONENT_NAME);
        setLayout(new BorderLayout());
        setBackground(DesignTokens.BG);
        initComponents();
        FastFoodSkin.applyPassive(this);
    }

    /**
     * The default tab is set to one that is actually registered: non-Boss users have no
     * food-archive tab, so they start on the store dishes tab.
     */
    public void initComponents() {
        tabsCard = new TabsCardPanel();
        // 菜品档案与回收站仅 Boss 可见：非 Boss 直接不注册这两个 Tab。
        final boolean boss = isBoss();
        tabsCard.setDefaultTab(boss ? TAB_MERCHANT_FOOD : TAB_DISH);
        if (boss) {
            addTab(TAB_MERCHANT_FOOD, "菜品档案", ArchivePanel::createMerchantFoodPanel);
        }
        addTab(TAB_DISH, "门店菜品", FoodInfoPanel::new);
        if (boss) {
            addTab(TAB_RECYCLE_BIN, "菜品回收站", ArchivePanel::createRecycleBinPanel);
        }
        addTab(TAB_TABLE, "餐台档案", TableListPanel::new);
        addTab(TAB_STAFF, "员工档案", EmployeePanel::new);
        addTab(TAB_CREDIT, "挂账单位", CompanyInfoPanel::new);
        addTab(TAB_CURRENCY, "币种档案", MoneyCategoryPanel::new);
        addTab(TAB_FLAVOR, "菜品口味", MerchantFoodTastePanel::new);
        tabsCard.setOnSelect(this::loadTab);
        add(tabsCard, BorderLayout.CENTER);
    }

    /** 当前登录用户是否 Boss（按用户身份标识判定）。 */
    private static boolean isBoss() {
        UserEntity user = Session.getUserInfo();
        // A missing user counts as non-Boss; the identity must equal Utils.ONE.
        return user != null && Utils.ONE.equals(user.getIdentity());
    }

    /**
     * 注册一个档案子 Tab：懒加载构造、去掉独立返回栏，
     * 构造出的实现 {@link ILoad} 的面板登记进 {@link #tabLoads} 供切 Tab 懒加载触发。
     */
    private void addTab(String id, String text, Supplier<? extends JPanel> builder) {
        // The lambda runs only when the tab's panel is first built; a panel that does not
        // implement ILoad is shown but never recorded, so selecting its tab triggers nothing.
        tabsCard.addTab(id, I18n.t(text), () -> {
            JPanel panel = builder.get();
            stripBackBar(panel);
            if (panel instanceof ILoad) {
                tabLoads.put(id, (ILoad) panel);
            }
            return panel;
        });
    }

    /** 「菜品档案」Tab：需已登录，否则给出明确提示。 */
    private static JPanel createMerchantFoodPanel() {
        return createLoginRequiredPanel(MerchantFoodInfoPanel::new, I18n.t("登录已失效，请重新登录后查看菜品档案"));
    }

    /** 「菜品回收站」Tab：同样需已登录。 */
    private static JPanel createRecycleBinPanel() {
        return createLoginRequiredPanel(MerchantFoodRecycleBinPanel::new, I18n.t("登录已失效，请重新登录后查看菜品回收站"));
    }

    /**
     * The session is checked when the tab is built, not when it is registered. With no user, a
     * plain placeholder label panel is returned; it is not an ILoad, so it never receives load
     * calls.
     */
    private static JPanel createLoginRequiredPanel(Supplier<JPanel> builder, String disabledText) {
        if (Session.getUserInfo() == null) {
            JPanel panel = new JPanel(new BorderLayout());
            panel.setBackground(DesignTokens.CARD);
            JLabel label = new JLabel(disabledText, JLabel.CENTER);
            label.setForeground(DesignTokens.INK_2);
            panel.add(label, BorderLayout.CENTER);
            return panel;
        }
        return builder.get();
    }

    /** 移除子面板自带的返回栏（若有）：档案并入父面板后由父面板统一返回，避免双份。 */
    private static void stripBackBar(JPanel panel) {
        // Only BorderLayout panels are inspected; any other layout is left untouched.
        if (!(panel.getLayout() instanceof java.awt.BorderLayout)) {
            return;
        }
        // Only the NORTH slot is checked, and it is removed only if it holds a
        // BackNavigationBarPanel.
        Component north = ((java.awt.BorderLayout) panel.getLayout()).getLayoutComponent(java.awt.BorderLayout.NORTH);
        if (north instanceof BackNavigationBarPanel) {
            panel.remove(north);
        }
    }

    /**
     * Ids whose panel is not yet built, or is not an ILoad, are ignored.
     */
    private void loadTab(String key) {
        ILoad loadable = tabLoads.get(key);
        if (loadable != null) {
            loadable.load();
        }
    }

    public static ArchivePanel instance() {
        if (archivePanel == null) {
            archivePanel = new ArchivePanel();
        }
        return archivePanel;
    }

    @Override
    public void load() {
        // Refreshes only the currently selected tab; other built tabs reload when they are
        // selected.
        loadTab(tabsCard.getSelectedKey());
    }

}
