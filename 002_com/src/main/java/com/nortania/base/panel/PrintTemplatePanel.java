package com.nortania.base.panel;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FCommodity;
import com.nortania.acumen.print.MiddleBean;
import com.nortania.acumen.print.PrintContentsBean;
import com.nortania.acumen.print.StyleBean;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class PrintTemplatePanel extends JPanel {

    static final String COMPONENT_NAME = "PrintTemplatePanel";
    static PrintTemplatePanel printTemplatePanel;
    private static String panelLanguage;

    public static final String SHOP_TITLE_IS_SHOP = "isShop";
    public static final String SHOP_TITLE_IS_TITLE = "isTitle";
    public static final String SHOP_TITLE_SHOP_NAME = "shopName";
    public static final String SHOP_TITLE_TITLE_NAME = "titleName";

    public static final String ABREASTS_CATEGORY_STATISTICS = "分类统计";
    public static final String FOOD_MERGE = "菜品合并";
    public static final String OPEN_TABLE = "开台";
    public static final String OPEN_TIME = "开台时间";
    public static final String DOUBLE_ROW = "菜品双行";
    public static final String FOOD_DISCOUNT = "菜品优惠";
    public static final String PRINT_TASTE = "打印口味";
    public static final String PRINT_PRICE_TASTE = "价格口味";
    public static final String NOT_COUNT_SMALL_CHANGE = "抹零";
    public static final String AMOUNT_COUNT = "合计";
    public static final String INVOICE_QRCODE = "开票二维码";

    public static final String NAME_PRINT1 = "预打单";
    public static final String NAME_PRINT2 = "结算预打单";
    public static final String NAME_PRINT3 = "快餐结算单";
    public static final String NAME_PRINT4 = "堂食结算单";
    public static final String NAME_PRINT5 = "外卖送货单";
    public static final String NAME_PRINT6 = "总单";
    public static final String NAME_PRINT7 = "标签";
    public static final String NAME_PRINT8 = "厨打单";
    public static final String NAME_PRINT9 = "会员充值单";
    public static final String NAME_PRINT10 = "会员消费单";
    public static final String NAME_PRINT11 = "订货单";
    public static final String NAME_PRINT12 = "销售单";
    public static final String NAME_PRINT13 = "调拨单";
    public static final String NAME_PRINT14 = "报损单";
    public static final String NAME_PRINT15 = "盘点单";

    public PrintTemplatePanel() {
        setName(COMPONENT_NAME); // 设置组件名称
        setLayout(new BorderLayout());
        // The language is recorded for the check in instance().
        panelLanguage = I18n.currentCode();
        initComponents();
    }

    private void initComponents() {
        JPanel north = new JPanel(new BorderLayout());
        north.add(BackNavigationBarPanel.load("SettingPanel", I18n.t("打印模板")), BorderLayout.WEST);

        this.add(north, BorderLayout.NORTH);

        // 从右向左书写语言下，页签放在右侧。
        final JTabbedPane jTabbedPane = new JTabbedPane(
                I18n.isRTL() ? JTabbedPane.RIGHT : JTabbedPane.LEFT);

        jTabbedPane.setUI(new CustomTabbedPaneUI());
        String[] titles = {I18n.t(NAME_PRINT2), I18n.t(NAME_PRINT3), I18n.t(NAME_PRINT4), I18n.t(NAME_PRINT5),
                I18n.t(NAME_PRINT6), I18n.t(NAME_PRINT7), I18n.t(NAME_PRINT8), I18n.t(NAME_PRINT9),
                I18n.t(NAME_PRINT10), I18n.t(NAME_PRINT11), I18n.t(NAME_PRINT12), I18n.t(NAME_PRINT13),
                I18n.t(NAME_PRINT14), I18n.t(NAME_PRINT15)};
        // Tab index i loads and saves the template stored under printTypes[i], so this array must
        // stay index-aligned with titles and with the cases in createTemplatePanel. The order is
        // not numeric: tab 4 (总单) maps to "print10", tab 5 (标签) to "print6" and tab 6 (厨打单) to
        // "print7".
        String[] printTypes = {"print2", "print3", "print4", "print5", "print10", "print6", "print7", "print8", "print9", "print101",
                "print102", "print103", "print104", "print105"};

        for (String title : titles) {
            jTabbedPane.addTab(title, null); // 无图标
            jTabbedPane.setToolTipTextAt(jTabbedPane.getTabCount() - 1, title); // 添加tooltip
        }

        this.add(jTabbedPane, BorderLayout.CENTER);

        // 添加选项卡切换监听器
        jTabbedPane.addChangeListener(e -> {
            int selectedIndex = jTabbedPane.getSelectedIndex();
            // getSelectedIndex() returns -1 when no tab is selected. Indices past printTypes have
            // no template.
            if (selectedIndex >= 0 && selectedIndex < printTypes.length) {
                // 切换前保存当前模板，再载入新选项卡的模板配置
                save();
                setAll(printTypes[selectedIndex], jTabbedPane.getTitleAt(selectedIndex));
                // 延迟加载对应选项卡内容：仅在首次切到该页签时创建。
                if (jTabbedPane.getComponentAt(selectedIndex) == null) {
                    Component page = createTemplatePanel(selectedIndex);
                    if (page != null) {
                        jTabbedPane.setComponentAt(selectedIndex, page);
                        applyBaseFont(page);
                    }
                }
            }
        });

        // 初始加载第一个选项卡对应的模板配置
        setAll(printTypes[0], jTabbedPane.getTitleAt(0));
        // 首页页签直接加载其模板内容，其余页签懒加载。
        Component firstPage = createTemplatePanel(0);
        if (firstPage != null) {
            jTabbedPane.setComponentAt(0, firstPage);
            applyBaseFont(firstPage);
        }
    }

    /** 按页签索引创建（首次切入）对应的打印模板内容面板。 */
    private Component createTemplatePanel(int tabIndex) {
        // Case numbers follow the order of titles. An index without a page returns null and the
        // tab stays empty.
        switch (tabIndex) {
            case 0: // 结算预打单
                return new BeforehandsettleAccountsTemplatePanel();
            case 1: // 快餐结算单
                return new FastFoodTemplatePanel();
            case 2: // 堂食结算单
                return new RoomTemplatePanel();
            case 3: // 外卖送货单
                return new TakeOutTemplatePanel();
            case 4: // 总单
                return new TotalPrintTemplatePanel();
            case 5: // 标签
                return new LabelTemplatePanel();
            case 6: // 厨打单
                return new KitchenTemplatePanel();
            case 7: // 会员充值单
                return new RechargeTemplatePanel();
            case 8: // 会员消费单
                return new ConsumeTemplatePanel();
            case 9: // 订货单
                return new PurchasePurchaseOrderPanel();
            case 10: // 销售单
                return new PurchaseInboundOrderPanel();
            case 11: // 调拨单
                return new RequisitionPanel();
            case 12: // 报损单
                return new ReportLossOrderPanel();
            case 13: // 盘点单
                return new StockInventoryPanel();
            default:
                return null;
        }
    }

    /** 把普通/按钮标签的字体重置为 baseFont_12；保留显式的中等字号标题（微软雅黑 14+）。 */
    private static void applyBaseFont(Component c) {
        if (!(c instanceof Container)) {
            return;
        }
        for (Component child : ((Container) c).getComponents()) {
            if (child instanceof JLabel || child instanceof AbstractButton) {
                Font f = child.getFont();
                // Only 微软雅黑 / Microsoft YaHei UI fonts of size 14 or larger count as headings and
                // are kept. A 16-point 微软雅黑 label is kept, while a 12-point one, or a 14-point
                // label in another face, is reset.
                boolean heading = f != null && f.getSize() >= 14
                        && ("微软雅黑".equals(f.getFontName()) || "Microsoft YaHei UI".equals(f.getFontName()));
                if (!heading) {
                    child.setFont(FontConfig.baseFont_12);
                }
            } else if (child instanceof Container) {
                applyBaseFont(child);
            }
        }
    }

    /**
     * 把模板示意图标签固定为 227px 宽、按图标等比计算的高度（最小 120px；无图标时为 1300px）。
     */
    private static void applyPreviewSize(JLabel img) {
        if (img == null) {
            return;
        }
        int w = 227;
        int immH = 1300;
        Icon ico = img.getIcon();
        if (ico != null && ico.getIconWidth() > 0 && ico.getIconHeight() > 0) {
            // The height keeps the icon's aspect ratio at a width of 227. A 454x300 icon gives
            // 150. A 500x200 icon gives 90.8, which rounds to 91 and is raised to the minimum of
            // 120.
            immH = (int) Math.round(w * (double) ico.getIconHeight() / ico.getIconWidth());
        }
        img.setPreferredSize(new Dimension(w, Math.max(immH, 120)));
    }

    public static PrintTemplatePanel instance() {
        // The panel is rebuilt when the UI language differs from the one recorded at construction,
        // so tab titles are translated again.
        if (printTemplatePanel == null || !Objects.equals(panelLanguage, I18n.currentCode())) { // 调用此工厂方法时若其未实例化，实例化后返回
            printTemplatePanel = new PrintTemplatePanel();
        }
        return printTemplatePanel;
    }

    private static Map<String, String> map = new HashMap<>();

    /**
     * 模板文案以「中文内部 key」保存；界面展示时经 {@link I18n#t} 按当前语言翻译。
     * 找不到对应 key 的自定义文案保留原文。
     */
    private static List<String> heads;
    /**
     * All template state is static, so only one print type's data is held at a time. Every page
     * reads and writes these same fields.
     */
    private static List<String> centres;
    private static List<String> foots;
    private static List<String> footFoods;
    private static List<String> abreasts;
    private static List<FCommodity> fCommodities;
    private static StyleBean styleBean;
    public static String printType;
    private static List<String> titleText;
    private static List<String> content;
    private static PrintContentsBean contentsBean;
    private static JSONObject shopTitle;// 店名、标题位置
    private static List<Integer> centresSize; // 打印尺寸、位置配置
    private static List<Integer> centresBold; // 加粗配置
    private static List<Integer> footSite; // 打印尺寸、位置配置
    private static List<Integer> footSize; // 打印尺寸、位置配置
    private static List<Integer> footBold; // 加粗配置

    /**
     * 每次都重新get一遍设置
     */
    private static void setAll(String printType, String title) {
        styleBean = ConfigProperties.getPrintStype(printType);
        if (styleBean == null) {
        }

        // Each list is copied into a padding list so the pages can set any index. A null source
        // becomes an empty list.
        heads = growable(styleBean.getHeads());
        centres = growable(styleBean.getCentres());
        foots = growable(styleBean.getFoots());
        footFoods = growable(styleBean.getFootFoods());
        abreasts = growable(styleBean.getAbreasts());
        titleText = growable(styleBean.getTitleText());
        content = growable(styleBean.getContent());
        contentsBean = styleBean.getContentsBean();
        if (contentsBean == null) {
            contentsBean = Common.initContentsBean();
        }
        // 店名，标题
        JSONObject newShopTitle = new JSONObject();
        newShopTitle.put(SHOP_TITLE_SHOP_NAME, Session.getShopInfo().getShopName());
        newShopTitle.put(SHOP_TITLE_TITLE_NAME, title);
        newShopTitle.put(SHOP_TITLE_IS_SHOP, Utils.ONE);
        newShopTitle.put(SHOP_TITLE_IS_TITLE, Utils.ONE);
        // A stored shopTitle is used as-is, and the blank checks below change that same object.
        // The defaults, built from the session shop name and this tab's title with both flags at
        // Utils.ONE, apply only when nothing is stored.
        shopTitle = styleBean.getShopTitle() == null ? newShopTitle : styleBean.getShopTitle();
        if (Utils.isEmpty(shopTitle.getString("shopName"))) {
            shopTitle.put("shopName", Session.getShopInfo().getShopName());
            shopTitle.put("isShop", Utils.ONE);
        }
        if (Utils.isEmpty(shopTitle.getString("titleName"))) {
            shopTitle.put("titleName", title);
            shopTitle.put("isTitle", Utils.ONE);
        }
        // 打印尺寸、位置配置
        centresSize = growableInt(styleBean.getCentresSize());
        centresBold = growableInt(styleBean.getCentresBold());
        footSize = growableInt(styleBean.getFootSize());
        footSite = growableInt(styleBean.getFootSite());
        footBold = growableInt(styleBean.getFootBold());

        PrintTemplatePanel.printType = printType;
        // Stored display texts in any language are folded back to zh keys before the pages read
        // them.
        normalizeTemplateKeys();
    }

    /**
     * 把各列表中的展示文折回中文内部 key（保留前导空白），界面与保存均用 key。
     */
    private static void normalizeTemplateKeys() {
        normalizeKeys(centres);
        normalizeKeys(heads);
        normalizeKeys(abreasts);
        normalizeKeys(foots);
    }

    /** 用列表作 set 时按需自动扩容，避免越界（返回可变的补齐列表）。 */
    private static class GrowableStringList extends ArrayList<String> {
        @Override
        public String set(int index, String element) {
            // Only set() pads. For example, with size 2, set(4, v) appends "" at indices 2 and 3
            // and a placeholder at 4, then stores v at 4. add(index, v) past the end still throws.
            while (size() <= index) {
                add("");
            }
            return super.set(index, element);
        }
    }

    private static class GrowableIntegerList extends ArrayList<Integer> {
        @Override
        public Integer set(int index, Integer element) {
            while (size() <= index) {
                // Missing size, site and bold slots default to 0.
                add(0);
            }
            return super.set(index, element);
        }
    }

    private static List<String> growable(List<String> src) {
        GrowableStringList list = new GrowableStringList();
        if (src != null) {
            list.addAll(src);
        }
        return list;
    }

    private static List<Integer> growableInt(List<Integer> src) {
        GrowableIntegerList list = new GrowableIntegerList();
        if (src != null) {
            list.addAll(src);
        }
        return list;
    }

    private static final String[] TEMPLATE_ITEM_KEYS = {
            "桌台", "桌台大字体", "牌号大字体", "单号", "开台", "开台时间", "下单", "开单", "会员卡号",
            "会员姓名", "储卡余额", "储值余额", "账户编号", "助餐姓名", "助餐余额", "原卡金额", "本次积分",
            "剩余积分", "抵现积分", "会员折扣", "订单原价", "实收", "找零", "优惠", "菜品编号", "菜品名称",
            "数量", "单价", "金额", "合计", "抹零", "备注", "分类统计", "菜品合并", "菜品优惠", "业务员", "序号", "明细", "套菜名称", "价格口味", "打印口味", "菜品双行", "付款二维码", "条形码", "地址", "电话", "隐藏会员卡号"
    };

    /**
     * 将展示文在内部 key 集合中找回 zh 键。
     * 展示值须与 key 译文精确一致，且只能唯一匹配，否则返回 null。
     */
    private static String toZhKey(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        // The reverse lookup wins. The key table is scanned only when zhKey returns null.
        String t = I18n.zhKey(text);
        if (t != null) {
            return t;
        }
        String hit = null;
        // A text that matches the translation of more than one key returns null and is left
        // unchanged. Silently picking one key could rewrite an entry to the wrong item.
        for (String zh : TEMPLATE_ITEM_KEYS) {
            String tr = I18n.t(zh);
            if (tr != null && tr.trim().equals(text.trim())) {
                if (hit != null) {
                    return null;
                }
                hit = zh;
            }
        }
        return hit;
    }

    private static void normalizeKeys(List<String> list) {
        if (Utils.isEmpty(list)) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            if (s == null || s.trim().isEmpty()) {
                continue;
            }
            String nk = toZhKey(s.trim());
            if (nk != null) {
                int n = 0;
                while (n < s.length() && Character.isWhitespace(s.charAt(n))) {
                    n++;
                }
                // Leading whitespace is kept and trailing whitespace dropped. For example, "  X "
                // where X is the current translation of 合计 becomes "  合计".
                list.set(i, s.substring(0, n) + nk);
            }
        }
    }

    public void save() {
        // Before the first setAll there is nothing to save, so this is a no-op.
        if (styleBean == null) {
            return;
        }
        // 保存前折回内部key：存储用key、界面经I18n.t 翻译
        normalizeTemplateKeys();
        styleBean.setAbreasts(abreasts);
        styleBean.setFoots(foots);
        styleBean.setCentres(centres);
        styleBean.setHeads(heads);
        styleBean.setFootFoods(footFoods);
        styleBean.setTitleText(titleText);
        styleBean.setContent(content);
        styleBean.setContentsBean(contentsBean);
        styleBean.setShopTitle(shopTitle);

        // 存模板时 判断是否需要记录打印尺寸、位置 和加粗配置
        if ("print6".equals(printType) || "print7".equals(printType)) {
            styleBean.setFootSize(footSize);
            styleBean.setFootSite(footSite);
            styleBean.setFootBold(footBold);
            if ("print6".equals(printType)) {
                styleBean.setCentresSize(centresSize);
                styleBean.setCentresBold(centresBold);
            }
        }

        // The whole bean is serialized to JSON and stored under the current printType key.
        String string = JSONObject.toJSONString(styleBean);
        new MiddleBean().updateProperties(printType, string);
    }

    /**
 * =====================预打单=====================
     */
    class BeforehandTemplatePanel extends JScrollPane {
        private JCheckBox ckbShopName;
        private JCheckBox ckbTitle;
        private JTextField txtShopName;
        private JTextField txtTitle;
        private ButtonGroup bgPrintWidth;
        private JCheckBox chkCheckoutTime;
        private JCheckBox chkCustomShopLogo;
        private JCheckBox chkCustomShopLogoSize;
        private JCheckBox chkFoot1;
        private JCheckBox chkFoot2;
        private JCheckBox chkFoot3;
        private JCheckBox chkFoot4;
        private JCheckBox chkPrice;
        private JCheckBox chkPrintEmplyee;
        private JCheckBox chkPrintOrderCode;
        private JCheckBox chkPrintTable;
        private JCheckBox chkQtcode;
        private JCheckBox chkSourcePrice;
        private JCheckBox discounts;
        private JScrollPane jScrollPane1;
        private JLabel lblPrintResult;
        private JLabel lblShopLogo;
        private JRadioButton radWidth58;
        private JRadioButton radWidth80;
        private JTextField txtFoot1;
        private JTextField txtFoot2;
        private JTextField txtFoot3;
        private JTextField txtFoot4;

        public BeforehandTemplatePanel() {
            // setAll replaces the static state shared by every page, so after this any save()
            // writes to "print1" rather than to the selected tab's type.
            PrintTemplatePanel.setAll("print1", I18n.t(NAME_PRINT1));
            initComponents();
        }

    }
}
