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
import com.nortania.acumen.common.App;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.swing.event.PressedMouseListener;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.io.File;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import com.nortania.acumen.pojo.FPrintBean;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.print.TestCode;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;
import javax.swing.JToggleButton;
import javax.swing.GroupLayout.Alignment;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import com.nortania.swing.JComboBox;
import javax.swing.JComponent;
import com.nortania.swing.JOption;
import javax.swing.SwingUtilities;
import static javax.swing.GroupLayout.DEFAULT_SIZE;
import static javax.swing.GroupLayout.PREFERRED_SIZE;
import java.awt.event.ItemListener;
import com.nortania.acumen.dialog.NumberSmallDialog;
import com.nortania.swing.NumberDocumentFilter;
import java.awt.event.ActionEvent;
import com.nortania.acumen.conifg.Config;
import java.awt.image.BufferedImage;
import java.io.IOException;
import javax.imageio.ImageIO;
import java.awt.event.FocusAdapter;
import com.nortania.acumen.print.PrintInvoice;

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

		/**
		 * Builds every component, lays out the seven option panels, then installs the content as
		 * the viewport view. Options are applied and listeners bound only after every component
		 * exists.
		 */
		private void initComponents() {

			bgPrintWidth = new ButtonGroup();
			jScrollPane1 = new JScrollPane();
			JPanel contentPanel = new JPanel();
			lblPrintResult = new JLabel();
			JPanel jPanel1 = new JPanel();
			JLabel jLabel2 = new JLabel();
			radWidth58 = new JRadioButton();
			radWidth80 = new JRadioButton();
			JPanel jPanel2 = new JPanel();
			JLabel jLabel5 = new JLabel();
			lblShopLogo = new JLabel();
			JLabel jLabel4 = new JLabel();
			chkCustomShopLogo = new JCheckBox();
			chkCustomShopLogoSize = new JCheckBox();
			JPanel jPanel3 = new JPanel();
			JLabel jLabel6 = new JLabel();
			chkPrintTable = new JCheckBox();
			chkPrintOrderCode = new JCheckBox();
			chkPrintEmplyee = new JCheckBox();
			chkCheckoutTime = new JCheckBox();
			JPanel jPanel8 = new JPanel();
			JLabel jLabel7 = new JLabel();
			chkSourcePrice = new JCheckBox();
			chkPrice = new JCheckBox();
			discounts = new JCheckBox();
			JPanel jPanel4 = new JPanel();
			JLabel jLabel8 = new JLabel();
			chkQtcode = new JCheckBox();
			JPanel jPanel5 = new JPanel();
			JLabel jLabel9 = new JLabel();
			chkFoot1 = new JCheckBox();
			txtFoot1 = new JTextField();
			txtFoot2 = new JTextField();
			chkFoot2 = new JCheckBox();
			txtFoot3 = new JTextField();
			chkFoot3 = new JCheckBox();
			txtFoot4 = new JTextField();
			chkFoot4 = new JCheckBox();
			// Each footer checkbox and its text field get the same name, "0" to "3" from top to
			// bottom. That shared name is the only link between the pair.
			chkFoot1.setName("0");
			chkFoot2.setName("1");
			chkFoot3.setName("2");
			chkFoot4.setName("3");
			txtFoot1.setName("0");
			txtFoot2.setName("1");
			txtFoot3.setName("2");
			txtFoot4.setName("3");
			// Preview is requested at 210 by 500 from a bundled resource path.
			ImageIcon imageIcon = FileUtils.getImages("/print_image/预打印80_画板 1.png", 210, 500);
			lblPrintResult.setIcon(imageIcon);
			// The preview sits at the top of its tall slot.
			lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
			PrintTemplatePanel.applyPreviewSize(lblPrintResult);

			jPanel1.setBackground(new Color(255, 255, 255));
			jPanel1.setBorder(App.Swing.BUTTON_BORDER);

			jLabel2.setText(I18n.t("选择小票规格:"));

			radWidth58.setBackground(new Color(255, 255, 255));
			bgPrintWidth.add(radWidth58);
			// The ButtonGroup keeps only one width selected, and 58mm starts as the default.
			radWidth58.setSelected(true);
			radWidth58.setText("58mm");

			radWidth80.setBackground(new Color(255, 255, 255));
			bgPrintWidth.add(radWidth80);
			radWidth80.setText("80mm");

			GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
			jPanel1.setLayout(jPanel1Layout);
			// In these GroupLayout calls, -1 is DEFAULT_SIZE, -2 is PREFERRED_SIZE and 32767 is
			// Short.MAX_VALUE. Three equal numbers, such as (108, 108, 108), give a fixed gap.
			jPanel1Layout.setHorizontalGroup(
					jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout
							.createSequentialGroup().addGap(108, 108, 108).addComponent(jLabel2).addGap(18, 18, 18)
							.addComponent(radWidth58).addGap(18, 18, 18).addComponent(radWidth80)
							.addContainerGap(-1, 32767)));
			// The (-2, 30, -2) sizes pin both radio buttons at exactly 30 pixels high.
			jPanel1Layout.setVerticalGroup(
					jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout
							.createSequentialGroup().addContainerGap()
							.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(radWidth58, -2, 30, -2).addComponent(radWidth80, -2, 30, -2)
									.addComponent(jLabel2, -1, -1, 32767))
							.addContainerGap(10, 32767)));

			jPanel2.setBackground(new Color(255, 255, 255));
			jPanel2.setBorder(App.Swing.BUTTON_BORDER);

			jLabel5.setText(I18n.t(
					"<html><span style=\"font-size:12px;\">&nbsp;店铺LOGO</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印店铺显示的LOGO</span></html>"));
			jLabel5.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
			// This centres the add-logo icon in its box.
			lblShopLogo.setHorizontalAlignment(SwingConstants.CENTER);
			lblShopLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					// Owned by the main frame. In LOAD mode the dialog opens for picking an
					// existing file.
					FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择logo图片"),
							FileDialog.LOAD);
					fileDialog.setVisible(true);
					fileDialog.setMultipleMode(false);
					// The file name is null when the dialog is cancelled, so neither branch runs
					// and nothing changes. A name that is not an image only shows a message.
					if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
						// The label's name holds the full source path of the chosen logo.
						lblShopLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
						ImageIcon image = new ImageIcon(lblShopLogo.getName());
						// The image is scaled to the label's current bounds, which the layout sets
						// to a 120-pixel-high box. This keeps the picked logo filling the same
						// area as the placeholder icon.
						image.setImage(image.getImage().getScaledInstance(lblShopLogo.getWidth(), lblShopLogo.getHeight(),
								Image.SCALE_DEFAULT));
						lblShopLogo.setIcon(image);
						// copy the chosen logo into the local print_image folder used for printing
						File toFile = new File("print_image/" + fileDialog.getFile());
						File fromFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
						styleBean.setLogoIMG(toFile.getPath());
						FileUtils.copyFile(fromFile, toFile);
						// Picking a logo also switches on custom logo printing.
						chkCustomShopLogo.setSelected(true);
					} else if (Utils.isNotEmpty(fileDialog.getFile())) {
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});

			jLabel4.setForeground(App.Swing.COMMON_ORANGE);
			jLabel4.setText(I18n.t("点击上传店铺LOGO图片"));

			chkCustomShopLogo.setBackground(new Color(255, 255, 255));
			chkCustomShopLogo.setText(
					I18n.t("<html>打印自定义店铺LOGO<span style=\"color:gray;\">&nbsp;&nbsp;(默认30*30)</span></html>"));

			chkCustomShopLogoSize.setBackground(new Color(255, 255, 255));
			chkCustomShopLogoSize.setText(I18n.t("logo尺寸30*30"));

			GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
			jPanel2.setLayout(jPanel2Layout);
			jPanel2Layout.setHorizontalGroup(jPanel2Layout
					.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel5)
					.addGroup(jPanel2Layout.createSequentialGroup().addGap(26, 26, 26)
							.addGroup(jPanel2Layout
									.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addGroup(jPanel2Layout.createSequentialGroup()
											.addComponent(lblShopLogo, -1, 120, 32767).addGap(18, 18, 18)
											.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
													.addComponent(chkCustomShopLogoSize)
													.addComponent(chkCustomShopLogo, -2, 226, -2)))
									.addComponent(jLabel4, -1, -1, 32767))
							.addContainerGap(-1, 32767)));
			jPanel2Layout.setVerticalGroup(jPanel2Layout
					.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel2Layout.createSequentialGroup().addComponent(jLabel5, -2, 30, -2)
							.addGap(18, 18, 18)
							.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(lblShopLogo, -2, 120, -2)
									.addGroup(jPanel2Layout.createSequentialGroup().addGap(27, 27, 27)
											.addComponent(chkCustomShopLogo, -2, -1, -2).addGap(18, 18, 18)
											.addComponent(chkCustomShopLogoSize)))
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jLabel4)
							.addContainerGap(-1, 32767)));

			jPanel3.setBackground(new Color(255, 255, 255));
			jPanel3.setBorder(App.Swing.BUTTON_BORDER);

			jLabel6.setText(
					I18n.t("<html><span style=\"font-size:12px;\">&nbsp;顶部</span>&nbsp;&nbsp;<span style=\"color:gray;\">配置桌台号码,单号,时间等</span></html>"));
			jLabel6.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			chkPrintTable.setBackground(new Color(255, 255, 255));
			chkPrintTable.setSelected(true);
			chkPrintTable.setText(I18n.t("桌台大字体"));
			// The table checkbox gets an empty name, while order code, cashier and time get "0",
			// "1" and "2".
			chkPrintTable.setName("");

			chkPrintOrderCode.setBackground(new Color(255, 255, 255));
			chkPrintOrderCode.setSelected(true);
			chkPrintOrderCode.setText(I18n.t("单号"));
			chkPrintOrderCode.setName("0");

			chkPrintEmplyee.setBackground(new Color(255, 255, 255));
			chkPrintEmplyee.setSelected(true);
			chkPrintEmplyee.setText(I18n.t("收银"));
			chkPrintEmplyee.setName("1");

			chkCheckoutTime.setBackground(new Color(255, 255, 255));
			chkCheckoutTime.setSelected(true);
			chkCheckoutTime.setText(I18n.t("时间"));
			chkCheckoutTime.setName("2");

			GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
			jPanel3.setLayout(jPanel3Layout);
			jPanel3Layout.setHorizontalGroup(
					jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(jLabel6, -1, 564, 32767)
							.addGroup(jPanel3Layout.createSequentialGroup().addGap(60, 60, 60)
									.addComponent(chkPrintTable).addGap(28, 28, 28).addComponent(chkPrintOrderCode)
									.addGap(58, 58, 58).addComponent(chkPrintEmplyee).addGap(60, 60, 60)
									.addComponent(chkCheckoutTime).addContainerGap(-1, 32767)));
			jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel3Layout.createSequentialGroup().addComponent(jLabel6, -2, 30, -2).addGap(10, 10, 10)
							.addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(chkPrintTable).addComponent(chkPrintOrderCode)
									.addComponent(chkPrintEmplyee).addComponent(chkCheckoutTime))
							.addGap(0, 10, 32767)));

			jPanel8.setBackground(new Color(255, 255, 255));
			jPanel8.setBorder(App.Swing.BUTTON_BORDER);

			jLabel7.setText(
					I18n.t("<html><span style=\"font-size:12px;\">&nbsp;中部</span>&nbsp;&nbsp;<span style=\"color:gray;\">配置商品信息、客户积分等</span></html>"));
			jLabel7.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			chkSourcePrice.setBackground(new Color(255, 255, 255));
			chkSourcePrice.setSelected(true);
			chkSourcePrice.setText(I18n.t("原价"));
			// Names here do not follow on-screen order. The layout shows source price, discount,
			// unit price, but the names are "0", "1" and "-1".
			chkSourcePrice.setName("0");

			chkPrice.setBackground(new Color(255, 255, 255));
			chkPrice.setSelected(true);
			chkPrice.setText(I18n.t("单价"));
			chkPrice.setName("-1");

			discounts.setBackground(new Color(255, 255, 255));
			discounts.setSelected(true);
			discounts.setText(I18n.t("优惠"));
			discounts.setName("1");
			discounts.setToolTipText("");

			GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
			jPanel8.setLayout(jPanel8Layout);
			jPanel8Layout.setHorizontalGroup(
					jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel7)
							.addGroup(jPanel8Layout.createSequentialGroup().addGap(60, 60, 60)
									.addComponent(chkSourcePrice).addGap(58, 58, 58).addComponent(discounts)
									.addGap(58, 58, 58).addComponent(chkPrice).addContainerGap(-1, 32767)));
			jPanel8Layout
					.setVerticalGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(jPanel8Layout.createSequentialGroup().addComponent(jLabel7, -2, 30, -2)
									.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
									.addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
											.addComponent(chkSourcePrice).addComponent(chkPrice)
											.addComponent(discounts, -1, -1, 32767))
									.addContainerGap()));

			jPanel4.setBackground(new Color(255, 255, 255));
			jPanel4.setBorder(App.Swing.BUTTON_BORDER);

			jLabel8.setText(
					I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部</span>&nbsp;&nbsp;<span style=\"color:gray;\">付款二维码等</span></html>"));
			jLabel8.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			chkQtcode.setBackground(new Color(255, 255, 255));
			// The QR code option starts checked and is disabled, so the user cannot turn it off.
			chkQtcode.setSelected(true);
			chkQtcode.setText(I18n.t("付款二维码"));
			chkQtcode.setEnabled(false);

			GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
			jPanel4.setLayout(jPanel4Layout);
			jPanel4Layout.setHorizontalGroup(
					jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel8)
							.addGroup(jPanel4Layout.createSequentialGroup().addGap(60, 60, 60).addComponent(chkQtcode)
									.addContainerGap(-1, 32767)));
			jPanel4Layout
					.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(jPanel4Layout.createSequentialGroup().addComponent(jLabel8, -2, 30, -2)
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(chkQtcode)
									.addContainerGap(8, 32767)));

			jPanel5.setBackground(new Color(255, 255, 255));
			jPanel5.setBorder(App.Swing.BUTTON_BORDER);

			jLabel9.setText(I18n.t(
					"<html><span style=\"font-size:12px;\">&nbsp;底部文字</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义底部文字</span></html>"));
			jLabel9.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			chkFoot1.setBackground(new Color(255, 255, 255));
			chkFoot1.setSelected(true);

			txtFoot1.setText(I18n.t("谢谢惠顾，欢迎下次光临"));

			txtFoot2.setText(I18n.t("地址："));

			chkFoot2.setBackground(new Color(255, 255, 255));
			chkFoot2.setSelected(true);

			txtFoot3.setText(I18n.t("电话："));

			chkFoot3.setBackground(new Color(255, 255, 255));
			chkFoot3.setSelected(true);

			txtFoot4.setText(I18n.t("7天内凭本小票开发票"));

			chkFoot4.setBackground(new Color(255, 255, 255));
			chkFoot4.setSelected(true);

			GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
			jPanel5.setLayout(jPanel5Layout);
			// The checkboxes are trailing-aligned so they line up just left of the text fields.
			// The non-resizable group stretches every text field to the widest one, at least 234.
			jPanel5Layout.setHorizontalGroup(
					jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(jLabel9, GroupLayout.Alignment.TRAILING)
							.addGroup(jPanel5Layout.createSequentialGroup().addGap(61, 61, 61)
									.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
											.addComponent(chkFoot1).addComponent(chkFoot2).addComponent(chkFoot3)
											.addComponent(chkFoot4))
									.addGap(33, 33, 33)
									.addGroup(jPanel5Layout
											.createParallelGroup(GroupLayout.Alignment.LEADING, false)
											.addComponent(txtFoot2, -1, 234, 32767).addComponent(txtFoot1)
											.addComponent(txtFoot3).addComponent(txtFoot4))
									.addContainerGap(-1, 32767)));
			// Each footer row pairs a checkbox and its text field in one group. The checkbox is
			// preferred at 30 high, and rows are spaced 10 apart.
			jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel5Layout.createSequentialGroup().addComponent(jLabel9, -2, 30, -2).addGap(10, 10, 10)
							.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addComponent(chkFoot1, -1, 30, 32767).addComponent(txtFoot1))
							.addGap(10, 10, 10)
							.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addComponent(chkFoot2, -1, 30, 32767).addComponent(txtFoot2))
							.addGap(10, 10, 10)
							.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addComponent(chkFoot3, -1, 30, 32767).addComponent(txtFoot3))
							.addGap(10, 10, 10)
							.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addComponent(chkFoot4, -1, 30, 32767).addComponent(txtFoot4))
							.addGap(0, 10, 32767)));

			JPanel titlePanel = new JPanel();
			ckbShopName = new JCheckBox();
			txtShopName = new JTextField();
			ckbTitle = new JCheckBox();
			txtTitle = new JTextField();
			JLabel lblTitile = new JLabel();
			JSeparator jseparator = new JSeparator();

			ckbShopName.setFont(FontConfig.baseFont);
			ckbShopName.setText(I18n.t("店名"));

			txtShopName.setFont(FontConfig.baseFont);

			ckbTitle.setFont(FontConfig.baseFont);
			ckbTitle.setText(I18n.t("标题"));

			txtTitle.setFont(FontConfig.baseFont);

			lblTitile.setFont(FontConfig.baseFont);
			lblTitile.setText(I18n.t("店名标题"));

			GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
			titlePanel.setLayout(titlePanelLayout);
			titlePanelLayout.setHorizontalGroup(
					titlePanelLayout
							.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jseparator).addGroup(
									titlePanelLayout.createSequentialGroup().addContainerGap()
											.addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
													.addComponent(lblTitile)
													.addGroup(titlePanelLayout.createSequentialGroup()
															.addComponent(ckbShopName).addGap(18, 18, 18)
															.addComponent(txtShopName, -2, 150, -2).addGap(18, 18, 18)
															.addComponent(ckbTitle).addGap(18, 18, 18)
															.addComponent(txtTitle, -2, 150, -2)))
											.addContainerGap(-1, 32767)));
			titlePanelLayout.setVerticalGroup(titlePanelLayout
					.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(GroupLayout.Alignment.TRAILING, titlePanelLayout.createSequentialGroup()
							.addContainerGap().addComponent(lblTitile)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(jseparator, -2, 10, -2)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(ckbShopName).addComponent(txtShopName, -2, 35, -2)
									.addComponent(ckbTitle).addComponent(txtTitle, -2, 35, -2))
							.addContainerGap(19, 32767)));

			GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
			contentPanel.setLayout(contentPanelLayout);
			// The preview keeps its preferred width. The right-hand group is non-resizable, so
			// every option panel takes the same width.
			contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(contentPanelLayout.createSequentialGroup().addGap(20, 20, 20)
							.addComponent(lblPrintResult, -2, -1, -2).addGap(28, 28, 28)
							.addGroup(contentPanelLayout
									.createParallelGroup(
											GroupLayout.Alignment.TRAILING, false)
									.addComponent(jPanel3, GroupLayout.Alignment.LEADING, -1, -1, 32767)
									.addComponent(titlePanel, -1, -1, 32767).addComponent(jPanel5, -1, -1, 32767)
									.addComponent(jPanel1, -1, -1, 32767).addComponent(jPanel2, -1, -1, 32767)
									.addComponent(jPanel8, -1, -1, 32767).addComponent(jPanel4, -1, -1, 32767))
							.addContainerGap(115, 32767)));
			contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap()
							.addGroup(contentPanelLayout
									.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(lblPrintResult, -2, 1141, -2)
									.addGroup(contentPanelLayout.createSequentialGroup()
											.addComponent(jPanel1, -2, -1, -2).addGap(18, 18, 18)
											.addComponent(jPanel2, -2, -1, -2).addGap(18, 18, 18)
											.addComponent(titlePanel, -2, -1, -2).addGap(18, 18, 18)
											.addComponent(jPanel3, -2, -1, -2).addGap(18, 18, 18)
											.addComponent(jPanel8, -2, -1, -2).addGap(18, 18, 18)
											.addComponent(jPanel4, -2, -1, -2)
											.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
											.addComponent(jPanel5, -2, -1, -2)))
							.addContainerGap(27, 32767)));

			// These checkboxes are passed to initOption in this order. chkPrintTable, the width
			// radio buttons and the text fields are not in the list.
			final JCheckBox[] ininOption = { chkCustomShopLogo, chkCustomShopLogoSize, chkPrintOrderCode,
					chkPrintEmplyee, chkCheckoutTime, chkSourcePrice, discounts, chkPrice, chkQtcode, chkFoot1, chkFoot2,
					chkFoot3, chkFoot4, ckbShopName, ckbTitle };

			setViewportView(contentPanel);
			initOption(ininOption);
			bindListener();
		}
		 
		private void bindListener(){
			save();
			FPrintBean fPrintBean=TestCode.getFPrintBean();
			MiddleBean.test(styleBean,fPrintBean);
			ImageIcon imageIcon=FileUtils.getImages("/print_image/预打印80_画板 1.png",210,500);
			lblPrintResult.setIcon(imageIcon);
			
			// Rebuilds the preview. save() runs first so the style and slot lists match the
			// current controls before rendering, and the image is reloaded from the same path at
			// 210x500 each time.
			ActionListener canPrint=(e)->{//刷新预览
					save();
					FPrintBean printBean=TestCode.getFPrintBean();
					MiddleBean.test(styleBean,printBean);
					ImageIcon image=FileUtils.getImages("/print_image/预打印80_画板 1.png",210,500);
					lblPrintResult.setIcon(image);
			};
			// AbstractButton notifies its action listeners newest first, so the slot listeners
			// registered below run before this refresh on the same click.
			Arrays.asList(new JToggleButton[] {chkCustomShopLogo,chkCustomShopLogoSize,chkPrintOrderCode,chkPrintEmplyee,chkCheckoutTime,chkSourcePrice,discounts,chkPrice,chkQtcode
					,chkFoot1,chkFoot2,chkFoot3,chkFoot4,radWidth58,radWidth80,chkPrintTable,ckbShopName,ckbTitle}).forEach(btn->{
                        btn.addActionListener(canPrint);
                    });

			lblShopLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					save();
					FPrintBean fPrintBean=TestCode.getFPrintBean();
					MiddleBean.test(styleBean,fPrintBean);
					ImageIcon image=FileUtils.getImages("/print_image/预打印80_画板 1.png",210,500);
					lblPrintResult.setIcon(image);
				}
			});

			ActionListener footListener=e->{//是否在脚板上自定义信息
				JCheckBox curBtn=(JCheckBox) e.getSource();
				// The checkbox name must hold its index 0 to 3 as text. Anything else throws on
				// parse or on the array lookup.
				int i=Integer.parseInt(curBtn.getName());
				JTextField[] fields=new JTextField[]{txtFoot1,txtFoot2,txtFoot3,txtFoot4};
                fields[i].setEnabled(curBtn.isSelected());
				if(curBtn.isSelected()){
                    footFoods.set(i,fields[i].getText());
				}else{
                    footFoods.set(i,"");
				}
			};
			// Header slot 0 holds the table label, so checkbox index i writes slot i+1. For
			// example, the employee box at index 1 writes heads[2].
			ActionListener head=e->{
				JCheckBox curBtn = (JCheckBox) e.getSource();
				int i=Integer.parseInt(curBtn.getName());
				JCheckBox[] checkBoxes=new JCheckBox[]{chkPrintOrderCode,chkPrintEmplyee,chkCheckoutTime};
				if(curBtn.isSelected()){
                    heads.set(i+1, checkBoxes[i].getText());
				}else{
                    heads.set(i+1, "");
				}
			};
			// A name of -1 marks the unit-price box, which fills column 3 of abreasts. Indexes 0
			// and 1 write centres slots 8 and 9.
			ActionListener center=e->{
				JCheckBox curBtn = (JCheckBox) e.getSource();
				int i=Integer.parseInt(curBtn.getName());
				JCheckBox[] checkBoxes=new JCheckBox[]{chkSourcePrice,discounts};
				if(curBtn.isSelected()){
					if (i >= 2) {
                        centres.set(i + 16, " " + checkBoxes[i].getText());
					} else if (i==-1) { //单价
						abreasts.set(3, I18n.t("单价"));
					} else {
                        centres.set(i + 8, checkBoxes[i].getText());
					}
				}else{
					if (i >= 2) {
                        centres.set(i + 14, "");
					} else if (i==-1) { //单价
						abreasts.set(3, "");
					} else {
                        centres.set(i + 8, "");
					}
				}
			};
			// Header slot 0 always holds a table label. Only its text switches between large and
			// normal font.
			ActionListener tableListener=e->{// 桌台大字体 select
				if(chkPrintTable.isSelected()){
                    heads.set(0, I18n.t("桌台大字体"));
				}else{
                    heads.set(0, I18n.t("桌台"));
				}
			};
			// The action command must match exactly. Any other value leaves the paper size
			// unchanged.
			ActionListener radWidth=e->{// 纸张size
				if(e.getActionCommand().equals("58mm")) {
                    styleBean.setPaperSize(Printer.pager58Size);
				}
				if(e.getActionCommand().equals("80mm")) {
                    styleBean.setPaperSize(Printer.pager80Size);
				}
				if(e.getActionCommand().equals("76mm")) {
                    styleBean.setPaperSize(Printer.pager76Size);
				}
			};
			FocusListener footFood=new FocusListener() {//自定义脚板
				@Override
				public void focusGained(FocusEvent e) {

				}
				@Override
				public void focusLost(FocusEvent e) {
					JTextField curBtn = (JTextField) e.getSource();
					int i=Integer.parseInt(curBtn.getName());
					JTextField[] fields=new JTextField[]{txtFoot1,txtFoot2,txtFoot3,txtFoot4};
					JCheckBox[] footJToggleButtons=new JCheckBox[]{chkFoot1,chkFoot2,chkFoot3,chkFoot4};
					footJToggleButtons[i].setSelected(true);
					System.out.println(fields[i].getText());
                    footFoods.set(i,fields[i].getText());
				}
			};
			chkPrintTable.addActionListener(tableListener);
			radWidth58.addActionListener(radWidth);
			radWidth80.addActionListener(radWidth);
			Arrays.asList(new JCheckBox[] {chkFoot1,chkFoot2,chkFoot3,chkFoot4}).forEach(btn->{//脚板
				btn.addActionListener(footListener);
			});

			Arrays.asList(new JCheckBox[] {chkPrintOrderCode,chkPrintEmplyee,chkCheckoutTime}).forEach(btn->{//表头
				btn.addActionListener(head);
			});

			Arrays.asList(new JCheckBox[] {chkSourcePrice,discounts,chkPrice}).forEach(btn->{//中间信息
				btn.addActionListener(center);
			});

			Arrays.asList(new JTextField[] {txtFoot1,txtFoot2,txtFoot3,txtFoot4}).forEach(btn->{//脚板
				btn.addFocusListener(footFood);
			});

			chkQtcode.addActionListener((e) -> {
				if (chkQtcode.isSelected()) {
					foots.set(0, I18n.t("付款二维码"));
				} else {
					foots.set(0, "");
				}
			});
			
			// Size 2 when checked and 1 otherwise. initOption treats any value other than 1 as
			// checked.
			chkCustomShopLogoSize.addActionListener(e->{//图标大小
				if(chkCustomShopLogoSize.isSelected()){
                    styleBean.setLogoIMGSize(2);
				}else{
                    styleBean.setLogoIMGSize(1);
				}
			});
			// Only unchecking is handled here. It restores the placeholder icon and the default
			// image path.
			chkCustomShopLogo.addActionListener(e->{// 自定义图标
				if(!chkCustomShopLogo.isSelected()){
                    lblShopLogo.setIcon(Utils.getImageIcon("/images/"+  "print_add.png"));
					//设置图像路径
                    styleBean.setLogoIMG("print_image/lqbz15@a~dc4.jpg");
				}
			});
		}
		/**
		 * Maps the array by position. Header slot i goes to index i+1, indexes 5, 6 and 7 are
		 * original price, discount and unit price, foots start at index 8 and custom footers at
		 * index 9. With four custom footers the array needs at least 13 entries. The custom-footer
		 * loop runs last, so it wins where the two footer ranges overlap.
		 */
		void initOption(JCheckBox[] initOption){
            // The default image path means no custom logo is set, so the add placeholder is shown
            // and the box is cleared.
            if(styleBean.getLogoIMG().equals("print_image/lqbz15@a~dc4.jpg")){
                lblShopLogo.setIcon(Utils.getImageIcon("/images/"+  "print_add.png"));
                chkCustomShopLogo.setSelected(false);
			}else{
                chkCustomShopLogo.setSelected(true);
                ImageIcon image=new ImageIcon(styleBean.getLogoIMG());
                // Scales the stored logo to 120x120 for the label.
                image.setImage(image.getImage().getScaledInstance(120,120,Image.SCALE_DEFAULT));
                lblShopLogo.setIcon(image);
			}
			if(styleBean.getLogoIMGSize()==1){
                chkCustomShopLogoSize.setSelected(false);
			}else{
                chkCustomShopLogoSize.setSelected(true);
			}
			// Every size other than 80mm, 76mm included, shows as 58mm.
			if(styleBean.getPaperSize()==Printer.pager80Size.intValue()){
                radWidth80.setSelected(true);
			}else{
                radWidth58.setSelected(true);
			}

			for (int i = 1; i < heads.size(); i++) {//表头
				if (heads.get(i).equals("")) {
					initOption[i+1].setSelected(false);
				} else {
					initOption[i+1].setSelected(true);
				}
			}
			if (centres.get(8).equals("")) {//原价
					initOption[5].setSelected(false);
			} else {
					initOption[5].setSelected(true);
			}
			if (centres.get(9).equals("")) {//折扣
					initOption[6].setSelected(false);
			} else {
					initOption[6].setSelected(true);
			}
			if (abreasts.get(3).equals("")) {//单价
					initOption[7].setSelected(false);
			} else {
					initOption[7].setSelected(true);
			}

			for (int i = 0; i < foots.size(); i++) {//脚板
					if (foots.get(i).equals("")) {
						initOption[i+8].setSelected(false);
					} else {
						initOption[i+8].setSelected(true);
					}
			}
			JTextField[] txts=new JTextField[]{txtFoot1,txtFoot2,txtFoot3,txtFoot4};
			for (int i = 0; i < footFoods.size(); i++) {//自定义脚板
					// An empty text means the footer is off. Its field is then disabled, and its
					// text is only filled in when non-empty.
					if (footFoods.get(i).equals("")) {
						initOption[i+9].setSelected(false);
						txts[i].setEnabled(false);
					} else {
						txts[i].setText(footFoods.get(i));
						initOption[i+9].setSelected(true);
					}
			}
			 			
			if (heads.get(0).equals("桌台大字体")){
				chkPrintTable.setSelected(true);
			} else{
				chkPrintTable.setSelected(false);
			}
		}
    }
	
	class BeforehandsettleAccountsTemplatePanel extends JScrollPane {

		BeforehandsettleAccountsTemplatePanel() {
			setAll("print2",I18n.t("结算预打单"));
			initComponents();
		}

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
		private JCheckBox chkMemberCardNo;
		private JCheckBox chkPrice;
		private JCheckBox chkPrintEmplyee;
		private JCheckBox chkPrintOrderCode;
		private JCheckBox chkPrintTable;
		private JCheckBox chkQtcode;
		private JCheckBox chkSourcePrice;
		private JCheckBox discounts; //折扣
		private JCheckBox jCheckBox1;
		private JCheckBox jCheckBox2;
		private JScrollPane jScrollPane1;
		private JLabel lblPrintResult;
		private JLabel lblShopLogo;
		private JRadioButton radWidth58;
		private JRadioButton radWidth76;
		private JRadioButton radWidth80;
		private JTextField txtFoot1;
		private JTextField txtFoot2;
		private JTextField txtFoot3;
		private JTextField txtFoot4;

		/**
		 * Builds every component, lays out each section with GroupLayout, and sets this content as
		 * the viewport's view. It then runs initOption on the check boxes and finally attaches the
		 * listeners.
		 */
		private void initComponents() {
			bgPrintWidth = new ButtonGroup();
			jScrollPane1 = new JScrollPane();
			JPanel contentPanel = new JPanel();
			lblPrintResult = new JLabel();
			JPanel jPanel1 = new JPanel();
			JLabel jLabel2 = new JLabel();
			radWidth58 = new JRadioButton();
			radWidth76 = new JRadioButton();
			radWidth80 = new JRadioButton();
			JPanel jPanel2 = new JPanel();
			JLabel jLabel5 = new JLabel();
			lblShopLogo = new JLabel();
			JLabel jLabel4 = new JLabel();
			chkCustomShopLogo = new JCheckBox();
			chkCustomShopLogoSize = new JCheckBox();
			JPanel jPanel3 = new JPanel();
			JLabel jLabel6 = new JLabel();
			chkPrintTable = new JCheckBox();
			chkPrintOrderCode = new JCheckBox();
			// These numeric names act as small ids. They repeat across groups (chkPrintOrderCode
			// and chkSourcePrice are both "0"), so a name is only unique within its own group of
			// check boxes.
			chkPrintOrderCode.setName("0");
			chkPrintEmplyee = new JCheckBox();
			chkPrintEmplyee.setName("1");
			chkCheckoutTime = new JCheckBox();
			chkCheckoutTime.setName("2");
			new JLabel();
			chkSourcePrice = new JCheckBox();
			chkSourcePrice.setName("0");
			chkPrice = new JCheckBox();
			// chkPrice and jCheckBox2 take negative names, which sets them apart from the 0-to-3
			// series used by the other check boxes.
			chkPrice.setName("-1");
			discounts = new JCheckBox();
			discounts.setName("1");
			chkMemberCardNo = new JCheckBox();
			chkMemberCardNo.setName("2");
			jCheckBox1 = new JCheckBox();
			jCheckBox1.setName("3");
			jCheckBox2 = new JCheckBox();
			jCheckBox2.setName("-2");
			JPanel jPanel4 = new JPanel();
			JLabel jLabel8 = new JLabel();
			chkQtcode = new JCheckBox();
			JPanel jPanel5 = new JPanel();
			JLabel jLabel9 = new JLabel();
			chkFoot1 = new JCheckBox();
			txtFoot1 = new JTextField();
			txtFoot2 = new JTextField();
			chkFoot2 = new JCheckBox();
			txtFoot3 = new JTextField();
			chkFoot3 = new JCheckBox();
			txtFoot4 = new JTextField();
			chkFoot4 = new JCheckBox();
			// The preview image is loaded at 210 x 500. The layout reserves 1141 px of height for
			// this label, so the image is pinned to the top rather than centred.
			ImageIcon icon = FileUtils.getImages("/print_image/结算预打单80_画板 1.png",
					210, 500);
			lblPrintResult.setIcon(icon);
			lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
			// The preview size is applied after the icon is set, so any sizing can take the icon's
			// size into account.
			applyPreviewSize(lblPrintResult);

			jPanel1.setBackground(new java.awt.Color(255, 255, 255));
			jPanel1.setBorder(App.Swing.BUTTON_BORDER);

			jLabel2.setText(I18n.t("选择小票规格:"));

			radWidth58.setBackground(new java.awt.Color(255, 255, 255));
			bgPrintWidth.add(radWidth58);
			// 58mm is the default width, and the ButtonGroup keeps exactly one width selected at a
			// time.
			radWidth58.setSelected(true);
			radWidth58.setText("58mm");

			radWidth76.setBackground(new java.awt.Color(255, 255, 255));
			bgPrintWidth.add(radWidth76);
			radWidth76.setText("76mm");

			radWidth80.setBackground(new java.awt.Color(255, 255, 255));
			bgPrintWidth.add(radWidth80);
			radWidth80.setText("80mm");

			GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
			jPanel1.setLayout(jPanel1Layout);
			jPanel1Layout
					.setHorizontalGroup(jPanel1Layout
							.createParallelGroup(Alignment.LEADING)
							.addGroup(
									jPanel1Layout
											.createSequentialGroup()
											.addGap(108, 108, 108)
											.addComponent(jLabel2)
											.addGap(18, 18, 18)
											.addComponent(radWidth58)
											.addGap(18, 18, 18)
											.addComponent(radWidth76)
											.addGap(18, 18, 18)
											.addComponent(radWidth80)
											.addContainerGap(
													GroupLayout.DEFAULT_SIZE,
													32767)));
			jPanel1Layout
					.setVerticalGroup(jPanel1Layout
							.createParallelGroup(Alignment.LEADING)
							.addGroup(
									jPanel1Layout
											.createSequentialGroup()
											.addContainerGap()
											.addGroup(
													jPanel1Layout
															.createParallelGroup(
																	Alignment.BASELINE)
															.addComponent(
																	radWidth58,
																	GroupLayout.PREFERRED_SIZE,
																	30,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	radWidth76,
																	GroupLayout.PREFERRED_SIZE,
																	30,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	radWidth80,
																	GroupLayout.PREFERRED_SIZE,
																	30,
																	GroupLayout.PREFERRED_SIZE)
															.addComponent(
																	jLabel2,
																	GroupLayout.DEFAULT_SIZE,
																	GroupLayout.DEFAULT_SIZE,
																	32767))
											.addContainerGap(10, 32767)));

			jPanel2.setBackground(new java.awt.Color(255, 255, 255));
			jPanel2.setBorder(App.Swing.BUTTON_BORDER);

			jLabel5.setText(I18n
					.t("<html><span style=\"font-size:12px;\">&nbsp;店铺LOGO</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印店铺显示的LOGO</span></html>"));
			jLabel5.setBorder(BorderFactory
					.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			// This "add" icon stands in until a logo is chosen. Pressing the label opens the file
			// picker.
			lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
			lblShopLogo.setHorizontalAlignment(SwingConstants.CENTER);
			lblShopLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent evt) {
					FileDialog fileDialog = new FileDialog(MainFrame
							.instance(), I18n.t("选择logo图片"), FileDialog.LOAD);
					// FileDialog is modal, so this call blocks until the dialog closes; getFile()
					// then returns the chosen name, or null if the user cancelled.
					fileDialog.setVisible(true);// 显示
					fileDialog.setMultipleMode(false);// 是否多选

					// Cancelling does nothing, a non-image file shows a message, and only an image
					// file replaces the logo.
					if (Utils.isNotEmpty(fileDialog.getFile())
							&& Utils.isImageFile(fileDialog.getFile())) {
						// The label's name holds the full path of the chosen file, which the
						// ImageIcon below loads from.
						lblShopLogo.setName(fileDialog.getDirectory().concat(
								fileDialog.getFile()));
						ImageIcon icon = new ImageIcon(lblShopLogo.getName());
						// The icon is scaled to the label's current on-screen size, 120 px tall in
						// the vertical layout, so the image fills the clickable area instead of
						// showing at its own size.
						icon.setImage(icon.getImage().getScaledInstance(
								lblShopLogo.getWidth(), lblShopLogo.getHeight(),
								Image.SCALE_DEFAULT));
						lblShopLogo.setIcon(icon);
						// The logo is copied under the relative print_image directory, keeping its
						// file name. The style keeps this relative copy, not the original
						// location.
						File toFile = new File("print_image/" + fileDialog.getFile());
						File fromFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
						// The path is recorded on the shared style before the copy runs, so the
						// style points at the copy's location as soon as a logo is picked.
						styleBean.setLogoIMG(toFile.getPath());
						FileUtils.copyFile(fromFile, toFile);
						// Picking a logo turns on the custom-logo option, so the new image is used
						// without a second click.
						chkCustomShopLogo.setSelected(true);
					} else if (Utils.isNotEmpty(fileDialog.getFile())) {
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});

			jLabel4.setForeground(App.Swing.COMMON_ORANGE);
			jLabel4.setText(I18n.t("点击上传店铺LOGO图片"));

			chkCustomShopLogo.setBackground(new java.awt.Color(255, 255, 255));
			chkCustomShopLogo
					.setText(I18n
							.t("<html>打印自定义店铺LOGO<span style=\"color:gray;\">&nbsp;&nbsp;(默认30*30)</span></html>"));

			GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
			jPanel2.setLayout(jPanel2Layout);
			jPanel2Layout
					.setHorizontalGroup(jPanel2Layout
							.createParallelGroup(Alignment.LEADING)
							.addComponent(jLabel5)
							.addGroup(
									jPanel2Layout
											.createSequentialGroup()
											.addGap(26, 26, 26)
											.addGroup(
													jPanel2Layout
															.createParallelGroup(
																	Alignment.LEADING,
																	false)
															.addGroup(
																	jPanel2Layout
																			.createSequentialGroup()
																			.addComponent(
																					lblShopLogo,
																					GroupLayout.DEFAULT_SIZE,
																					120,
																					32767)
																			.addGap(18,
																					18,
																					18)
																			.addGroup(
																					jPanel2Layout
																							.createParallelGroup(
																									Alignment.LEADING)
																							.addComponent(
																									chkCustomShopLogo,
																									GroupLayout.PREFERRED_SIZE,
																									226,
																									GroupLayout.PREFERRED_SIZE)))
															.addComponent(
																	jLabel4,
																	GroupLayout.DEFAULT_SIZE,
																	GroupLayout.DEFAULT_SIZE,
																	32767))
											.addContainerGap(
													GroupLayout.DEFAULT_SIZE,
													32767)));
			jPanel2Layout
					.setVerticalGroup(jPanel2Layout
							.createParallelGroup(Alignment.LEADING)
							.addGroup(
									jPanel2Layout
											.createSequentialGroup()
											.addComponent(
													jLabel5,
													GroupLayout.PREFERRED_SIZE,
													30,
													GroupLayout.PREFERRED_SIZE)
											.addGap(18, 18, 18)
											.addGroup(
													jPanel2Layout
															.createParallelGroup(
																	Alignment.LEADING)
															.addComponent(
																	lblShopLogo,
																	GroupLayout.PREFERRED_SIZE,
																	120,
																	GroupLayout.PREFERRED_SIZE)
															.addGroup(
																	jPanel2Layout
																			.createSequentialGroup()
																			.addGap(27,
																					27,
																					27)
																			.addComponent(
																					chkCustomShopLogo,
																					GroupLayout.PREFERRED_SIZE,
																					GroupLayout.DEFAULT_SIZE,
																					GroupLayout.PREFERRED_SIZE)
																			.addGap(18,
																					18,
																					18)))
											.addPreferredGap(
													ComponentPlacement.UNRELATED)
											.addComponent(jLabel4)
											.addContainerGap(
													GroupLayout.DEFAULT_SIZE,
													32767)));

			jPanel3.setBackground(new java.awt.Color(255, 255, 255));
			jPanel3.setBorder(App.Swing.BUTTON_BORDER);

			jLabel6.setText(I18n
					.t("<html><span style=\"font-size:12px;\">&nbsp;顶部</span>&nbsp;&nbsp;<span style=\"color:gray;\">配置桌台号码,单号,时间等</span></html>"));
			jLabel6.setBorder(BorderFactory
					.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			chkPrintTable.setBackground(new java.awt.Color(255, 255, 255));
			chkPrintTable.setSelected(true);
			chkPrintTable.setText(I18n.t("桌台大字体"));
			// The table check box keeps an empty name and is left out of the initOption list, so
			// it stays selected unless changed here.
			chkPrintTable.setName("");

			chkPrintOrderCode.setBackground(new java.awt.Color(255, 255, 255));
			chkPrintOrderCode.setSelected(true);
			chkPrintOrderCode.setText(I18n.t("单号"));

			chkPrintEmplyee.setBackground(new java.awt.Color(255, 255, 255));
			chkPrintEmplyee.setSelected(true);
			chkPrintEmplyee.setText(I18n.t("收银"));

			chkCheckoutTime.setBackground(new java.awt.Color(255, 255, 255));
			chkCheckoutTime.setSelected(true);
			chkCheckoutTime.setText(I18n.t("时间"));

			GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
			jPanel3.setLayout(jPanel3Layout);
			jPanel3Layout
					.setHorizontalGroup(jPanel3Layout
							.createParallelGroup(Alignment.LEADING)
							.addComponent(jLabel6, GroupLayout.DEFAULT_SIZE,
									554, Short.MAX_VALUE)
							.addGroup(
									jPanel3Layout
											.createSequentialGroup()
											.addGap(60, 60, 60)
											.addComponent(chkPrintTable)
											.addGap(58, 58, 58)
											.addComponent(chkPrintOrderCode)
											.addGap(58, 58, 58)
											.addComponent(chkPrintEmplyee)
											.addGap(60, 60, 60)
											.addComponent(chkCheckoutTime)
											.addContainerGap(
													GroupLayout.DEFAULT_SIZE,
													Short.MAX_VALUE)));
			jPanel3Layout
					.setVerticalGroup(jPanel3Layout
							.createParallelGroup(Alignment.LEADING)
							.addGroup(
									jPanel3Layout
											.createSequentialGroup()
											.addComponent(
													jLabel6,
													GroupLayout.PREFERRED_SIZE,
													30,
													GroupLayout.PREFERRED_SIZE)
											.addGap(10, 10, 10)
											.addGroup(
													jPanel3Layout
															.createParallelGroup(
																	Alignment.BASELINE)
															.addComponent(
																	chkPrintTable)
															.addComponent(
																	chkPrintOrderCode)
															.addComponent(
																	chkPrintEmplyee)
															.addComponent(
																	chkCheckoutTime))
											.addGap(0, 10, Short.MAX_VALUE)));

			jPanel4.setBackground(new java.awt.Color(255, 255, 255));
			jPanel4.setBorder(App.Swing.BUTTON_BORDER);

			jLabel8.setText(I18n
					.t("<html><span style=\"font-size:12px;\">&nbsp;底部</span>&nbsp;&nbsp;<span style=\"color:gray;\">付款二维码等</span></html>"));
			jLabel8.setBorder(BorderFactory
					.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			chkQtcode.setBackground(new java.awt.Color(255, 255, 255));
			chkQtcode.setSelected(true);
			chkQtcode.setText(I18n.t("付款二维码"));

			GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
			jPanel4.setLayout(jPanel4Layout);
			jPanel4Layout
					.setHorizontalGroup(jPanel4Layout
							.createParallelGroup(Alignment.LEADING)
							.addComponent(jLabel8, GroupLayout.DEFAULT_SIZE,
									554, Short.MAX_VALUE)
							.addGroup(
									jPanel4Layout
											.createSequentialGroup()
											.addGap(60, 60, 60)
											.addComponent(chkQtcode)
											.addContainerGap(
													GroupLayout.DEFAULT_SIZE,
													Short.MAX_VALUE)));
			jPanel4Layout
					.setVerticalGroup(jPanel4Layout
							.createParallelGroup(Alignment.LEADING)
							.addGroup(
									jPanel4Layout
											.createSequentialGroup()
											.addComponent(
													jLabel8,
													GroupLayout.PREFERRED_SIZE,
													30,
													GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(
													ComponentPlacement.RELATED,
													4, Short.MAX_VALUE)
											.addComponent(chkQtcode)
											.addContainerGap()));
			// The QR-code section is built and laid out but hidden. GroupLayout honours visibility
			// by default, so it takes no space, but the two 18 px gaps around it in the column
			// still remain.
			jPanel4.setVisible(false);

			jPanel5.setBackground(new java.awt.Color(255, 255, 255));
			jPanel5.setBorder(App.Swing.BUTTON_BORDER);

			jLabel9.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部文字</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义底部文字</span></html>"));
			jLabel9.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
					App.Swing.BORDER_COLOR));

			chkFoot1.setBackground(new java.awt.Color(255, 255, 255));
			chkFoot1.setSelected(true);
			// Each footer check box has the same name as its text field (0 to 3), which pairs a
			// line's on/off switch with its text.
			chkFoot1.setName("0");

			// Footer texts come from I18n, so the default wording follows the current language.
			// Each line starts selected.
			txtFoot1.setText(I18n.t("谢谢惠顾，欢迎下次光临"));
			txtFoot1.setName("0");

			txtFoot2.setText(I18n.t("地址："));
			txtFoot2.setName("1");

			chkFoot2.setBackground(new java.awt.Color(255, 255, 255));
			chkFoot2.setSelected(true);
			chkFoot2.setName("1");

			txtFoot3.setText(I18n.t("电话："));
			txtFoot3.setName("2");

			chkFoot3.setBackground(new java.awt.Color(255, 255, 255));
			chkFoot3.setSelected(true);
			chkFoot3.setName("2");

			txtFoot4.setText(I18n.t("7天内凭本小票开发票"));
			txtFoot4.setName("3");

			chkFoot4.setBackground(new java.awt.Color(255, 255, 255));
			chkFoot4.setSelected(true);
			chkFoot4.setName("3");

			GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
			jPanel5.setLayout(jPanel5Layout);
			jPanel5Layout
					.setHorizontalGroup(jPanel5Layout
							.createParallelGroup(Alignment.LEADING)
							.addComponent(jLabel9, Alignment.TRAILING)
							.addGroup(
									jPanel5Layout
											.createSequentialGroup()
											.addGap(61, 61, 61)
											.addGroup(
													jPanel5Layout
															.createParallelGroup(
																	Alignment.TRAILING)
															.addComponent(
																	chkFoot1)
															.addComponent(
																	chkFoot2)
															.addComponent(
																	chkFoot3)
															.addComponent(
																	chkFoot4))
											.addGap(33, 33, 33)
											.addGroup(
													jPanel5Layout
															.createParallelGroup(
																	Alignment.LEADING,
																	false)
															.addComponent(
																	txtFoot2,
																	GroupLayout.DEFAULT_SIZE,
																	234,
																	Short.MAX_VALUE)
															.addComponent(
																	txtFoot1)
															.addComponent(
																	txtFoot3)
															.addComponent(
																	txtFoot4))
											.addContainerGap(
													GroupLayout.DEFAULT_SIZE,
													Short.MAX_VALUE)));
			jPanel5Layout
					.setVerticalGroup(jPanel5Layout
							.createParallelGroup(Alignment.LEADING)
							.addGroup(
									jPanel5Layout
											.createSequentialGroup()
											.addComponent(
													jLabel9,
													GroupLayout.PREFERRED_SIZE,
													30,
													GroupLayout.PREFERRED_SIZE)
											.addGap(10, 10, 10)
											.addGroup(
													jPanel5Layout
															.createParallelGroup(
																	Alignment.LEADING,
																	false)
															.addComponent(
																	chkFoot1,
																	GroupLayout.DEFAULT_SIZE,
																	30,
																	Short.MAX_VALUE)
															.addComponent(
																	txtFoot1))
											.addGap(10, 10, 10)
											.addGroup(
													jPanel5Layout
															.createParallelGroup(
																	Alignment.LEADING,
																	false)
															.addComponent(
																	chkFoot2,
																	GroupLayout.DEFAULT_SIZE,
																	30,
																	Short.MAX_VALUE)
															.addComponent(
																	txtFoot2))
											.addGap(10, 10, 10)
											.addGroup(
													jPanel5Layout
															.createParallelGroup(
																	Alignment.LEADING,
																	false)
															.addComponent(
																	chkFoot3,
																	GroupLayout.DEFAULT_SIZE,
																	30,
																	Short.MAX_VALUE)
															.addComponent(
																	txtFoot3))
											.addGap(10, 10, 10)
											.addGroup(
													jPanel5Layout
															.createParallelGroup(
																	Alignment.LEADING,
																	false)
															.addComponent(
																	chkFoot4,
																	GroupLayout.DEFAULT_SIZE,
																	30,
																	Short.MAX_VALUE)
															.addComponent(
																	txtFoot4))
											.addGap(0, 10, Short.MAX_VALUE)));

			JPanel titlePanel = new JPanel();
			ckbShopName = new JCheckBox();
			txtShopName = new JTextField();
			ckbTitle = new JCheckBox();
			txtTitle = new JTextField();
			JLabel lblTitle = new JLabel();
			JSeparator separator = new JSeparator();

			titlePanel.setBackground(new Color(255, 255, 255));

			ckbShopName.setFont(FontConfig.baseFont);
			ckbShopName.setText(I18n.t("店名"));

			txtShopName.setFont(FontConfig.baseFont);

			ckbTitle.setFont(FontConfig.baseFont);
			ckbTitle.setText(I18n.t("标题"));

			txtTitle.setFont(FontConfig.baseFont);

			lblTitle.setFont(FontConfig.baseFont);
			lblTitle.setText(I18n.t("店名标题"));

			// These four use descriptive names instead of the numeric ids used by the other
			// sections.
			ckbShopName.setName("isShop");
			ckbTitle.setName("isTitle");
			txtShopName.setName("shopName");
			txtTitle.setName("titleName");

			GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
			titlePanel.setLayout(titlePanelLayout);
			titlePanelLayout.setHorizontalGroup(
					titlePanelLayout.createParallelGroup(Alignment.LEADING)
							.addComponent(separator).addGroup(titlePanelLayout
									.createSequentialGroup().addContainerGap()
									.addGroup(titlePanelLayout
											.createParallelGroup(
													Alignment.LEADING)
											.addComponent(lblTitle)
											.addGroup(titlePanelLayout
													.createSequentialGroup()
													.addComponent(ckbShopName)
													.addGap(18, 18, 18)
													.addComponent(txtShopName,
															GroupLayout.PREFERRED_SIZE,
															150,
															GroupLayout.PREFERRED_SIZE)
													.addGap(18, 18, 18)
													.addComponent(ckbTitle)
													.addGap(18, 18, 18)
													.addComponent(txtTitle,
															GroupLayout.PREFERRED_SIZE,
															150,
															GroupLayout.PREFERRED_SIZE)))
									.addContainerGap(GroupLayout.DEFAULT_SIZE,
											Short.MAX_VALUE)));
			// This group is aligned to the trailing edge, so any extra height in the title panel
			// goes above the heading and the fields stay at the bottom.
			titlePanelLayout.setVerticalGroup(titlePanelLayout
					.createParallelGroup(Alignment.LEADING)
					.addGroup(Alignment.TRAILING,
							titlePanelLayout.createSequentialGroup()
									.addContainerGap().addComponent(lblTitle)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(separator,
											GroupLayout.PREFERRED_SIZE, 10,
											GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addGroup(titlePanelLayout
											.createParallelGroup(
													Alignment.BASELINE)
											.addComponent(ckbShopName)
											.addComponent(txtShopName,
													GroupLayout.PREFERRED_SIZE,
													35,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(ckbTitle)
											.addComponent(txtTitle,
													GroupLayout.PREFERRED_SIZE,
													35,
													GroupLayout.PREFERRED_SIZE))
									.addContainerGap(19, Short.MAX_VALUE)));

			GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
			contentPanel.setLayout(contentPanelLayout);
			contentPanelLayout
					.setHorizontalGroup(contentPanelLayout
							.createParallelGroup(Alignment.LEADING)
							.addGroup(
									contentPanelLayout
											.createSequentialGroup()
											.addGap(20, 20, 20)
											.addComponent(lblPrintResult,
													GroupLayout.PREFERRED_SIZE,
													GroupLayout.DEFAULT_SIZE,
													GroupLayout.PREFERRED_SIZE)
											.addGap(28, 28, 28)
											.addGroup(
													contentPanelLayout
															.createParallelGroup(
																	Alignment.TRAILING,
																	false)
															.addComponent(
																	jPanel3,
																	Alignment.LEADING,
																	GroupLayout.DEFAULT_SIZE,
																	GroupLayout.DEFAULT_SIZE,
																	Short.MAX_VALUE)
															.addComponent(
																	jPanel4,
																	Alignment.LEADING,
																	GroupLayout.DEFAULT_SIZE,
																	GroupLayout.DEFAULT_SIZE,
																	Short.MAX_VALUE)
															.addComponent(
																	titlePanel,
																	GroupLayout.Alignment.LEADING,
																	GroupLayout.DEFAULT_SIZE,
																	GroupLayout.DEFAULT_SIZE,
																	Short.MAX_VALUE)
															.addComponent(
																	jPanel5,
																	GroupLayout.DEFAULT_SIZE,
																	GroupLayout.DEFAULT_SIZE,
																	Short.MAX_VALUE)
															.addComponent(
																	jPanel1,
																	GroupLayout.DEFAULT_SIZE,
																	GroupLayout.DEFAULT_SIZE,
																	Short.MAX_VALUE)
															.addComponent(
																	jPanel2,
																	GroupLayout.DEFAULT_SIZE,
																	GroupLayout.DEFAULT_SIZE,
																	Short.MAX_VALUE))
											.addContainerGap(115,
													Short.MAX_VALUE)));
			contentPanelLayout
					.setVerticalGroup(contentPanelLayout
							.createParallelGroup(Alignment.LEADING)
							.addGroup(
									contentPanelLayout
											.createSequentialGroup()
											.addContainerGap()
											.addGroup(
													contentPanelLayout
															.createParallelGroup(
																	Alignment.LEADING)
															.addComponent(
																	lblPrintResult,
																	GroupLayout.PREFERRED_SIZE,
																	1141,
																	GroupLayout.PREFERRED_SIZE)
															.addGroup(
																	contentPanelLayout
																			.createSequentialGroup()
																			.addComponent(
																					jPanel1,
																					GroupLayout.PREFERRED_SIZE,
																					GroupLayout.DEFAULT_SIZE,
																					GroupLayout.PREFERRED_SIZE)
																			.addGap(18,
																					18,
																					18)
																			.addComponent(
																					jPanel2,
																					GroupLayout.PREFERRED_SIZE,
																					GroupLayout.DEFAULT_SIZE,
																					GroupLayout.PREFERRED_SIZE)
																			.addGap(18,
																					18,
																					18)
																			.addComponent(
																					titlePanel,
																					GroupLayout.PREFERRED_SIZE,
																					GroupLayout.DEFAULT_SIZE,
																					GroupLayout.PREFERRED_SIZE)
																			.addGap(18,
																					18,
																					18)
																			.addComponent(
																					jPanel3,
																					GroupLayout.PREFERRED_SIZE,
																					GroupLayout.DEFAULT_SIZE,
																					GroupLayout.PREFERRED_SIZE)
																			.addGap(18,
																					18,
																					18)
																			.addComponent(
																					jPanel4,
																					GroupLayout.PREFERRED_SIZE,
																					GroupLayout.DEFAULT_SIZE,
																					GroupLayout.PREFERRED_SIZE)
																			.addGap(18,
																					18,
																					18)
																			.addComponent(
																					jPanel5,
																					GroupLayout.PREFERRED_SIZE,
																					GroupLayout.DEFAULT_SIZE,
																					GroupLayout.PREFERRED_SIZE)))
											.addContainerGap(27,
													Short.MAX_VALUE)));

			// Every check box listed here goes through initOption. chkPrintTable and the width
			// radio buttons are not listed, so only their defaults set above apply to them.
			JCheckBox[] ininOption = new JCheckBox[] { chkCustomShopLogo,
					chkCustomShopLogoSize, chkPrintOrderCode, chkPrintEmplyee,
					chkCheckoutTime, chkSourcePrice, discounts, chkPrice,
					chkQtcode, chkFoot1, chkFoot2, chkFoot3, chkFoot4,
					chkMemberCardNo, jCheckBox1, jCheckBox2, ckbShopName,
					ckbTitle };
			// Keep initOption ahead of bindListener, so the listeners are attached only after
			// initOption has set the option state.
			setViewportView(contentPanel);
			initOption(ininOption);
			bindListener();
		}
		
		// 事件
        private void bindListener() {
           	// Renders the preview once from the current style before any listener is attached.
           	PrintTemplatePanel.this.save();
            FPrintBean fPrintBean = TestCode.getFPrintBean();
            	MiddleBean.test(PrintTemplatePanel.styleBean, fPrintBean);
            ImageIcon imageIcon = FileUtils.getImages("/print_image/结算预打印80_画板 1.png", 210, 500);
            lblPrintResult.setIcon(imageIcon);

            // Runs on every listed button. It saves, rebuilds the preview from TestCode's sample
            // bill and reloads the image. It is registered before the per-option listeners below,
            // so the preview shows their list changes only because Swing notifies the most
            // recently added listener first.
            ActionListener update = e -> {
            	PrintTemplatePanel.this.save();
            	FPrintBean printBean = TestCode.getFPrintBean();
            	MiddleBean.test(styleBean, printBean);
            	// Inserts the service-fee entry at position 13 only while centres holds 13 or
            	// fewer entries. List.add(13, ...) needs at least 13 entries already present.
            	if(PrintTemplatePanel.centres.size() <= 13) {
            		PrintTemplatePanel.centres.add(13, I18n.t("服务费"));
            	}
                ImageIcon image = FileUtils.getImages("/print_image/结算预打印80_画板 1.png", 210, 500);
                lblPrintResult.setIcon(image);
            };
            
            List<JToggleButton> btns = Arrays.asList(
                    chkCustomShopLogo,
                    chkCustomShopLogoSize,
                    chkPrintOrderCode,
                    chkPrintEmplyee,
                    chkCheckoutTime,
                    chkSourcePrice,
                    discounts,
                    chkPrice,
                    chkMemberCardNo,
                    chkQtcode,
                    chkFoot1,
                    chkFoot2,
                    chkFoot3,
                    chkFoot4,
                    jCheckBox1,
                    radWidth58,
                    radWidth80,
                    chkPrintTable,
                    jCheckBox2,
                    radWidth76,
					ckbShopName,
					ckbTitle
            );
            btns.forEach(btn -> btn.addActionListener(update));
            
            lblShopLogo.addMouseListener(new PressedMouseListener() {
                @Override
                public void mousePressed(MouseEvent e) {
                	PrintTemplatePanel.this.save();
                	FPrintBean fPrintBean = TestCode.getFPrintBean();
                	MiddleBean.test(styleBean, fPrintBean);
                    ImageIcon image = FileUtils.getImages("/print_image/结算预打印80_画板 1.png",210,500);
                    lblPrintResult.setIcon(image);
                }
            });
            ActionListener actionListener = e -> {
                JCheckBox curBtn = (JCheckBox) e.getSource();
                // Each foot check box's name must be its index 0-3 as digits. Otherwise parseInt
                // throws or the array lookup fails.
                int index = Integer.parseInt(curBtn.getName());
                JComponent[] txts = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
    			JTextField[] txts2 = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
    			txts[index].setEnabled(curBtn.isSelected());
    			if(curBtn.isSelected()) {
                        footFoods.set(index, txts2[index].getText());
    			} else {
                        footFoods.set(index, "");
    			}
            };
            ActionListener head = e -> {
                JCheckBox curBtn = (JCheckBox) e.getSource();
                int index = Integer.parseInt(curBtn.getName());
                JCheckBox [] checkBoxes = {chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime};
                if (curBtn.isSelected()) {
                        // Slot 0 of heads holds the table label, so check box name n writes
                        // heads[n + 1]. For example, name 0 (order code) writes heads[1].
                        heads.set(index + 1, checkBoxes[index].getText());
                } else {
                        heads.set(index + 1, "");
                }
            };
            
            ActionListener center = e -> {
                JCheckBox curBtn = (JCheckBox) e.getSource();
                int index = Integer.parseInt(curBtn.getName());
    			// Check box names select the target slot. Name 0 writes centres[8] from
    			// chkSourcePrice and name 1 writes centres[9] from discounts. Name 2 writes
    			// centres[10] with the text of checkBoxes[3], led by a space. Name -1 sets
    			// abreasts[3] and name -2 sets abreasts[4].
    			JCheckBox [] checkBoxes = {chkSourcePrice, discounts, chkPrice, chkMemberCardNo, jCheckBox2};
    			if(curBtn.isSelected()) {
    				if(index >=2) {
    					centres.set(index + 8, " " + checkBoxes[index + 1].getText());
    				}else if (index == -1){
    					abreasts.set(3, I18n.t("单价"));
                    }else if (index == -2){
                        abreasts.set(4, I18n.t("菜品编号"));
                    }else {
    					centres.set(index + 8, checkBoxes[index].getText());
    				}
    			}else {
    				if(index >=2) {
    					centres.set(index + 8, "");
    				}else if (index == -1){
                        abreasts.set(3, "");
                    }else if (index == -2){
                        abreasts.set(4, "");
                    }else {
                        centres.set(index + 8, "");
                    }
    			}                
			};
			ActionListener actionListener1 = e -> {
                if (chkPrintTable.isSelected()) {
                        heads.set(0, I18n.t("桌台大字体"));
                } else {
                        heads.set(0, I18n.t("桌台"));
                }
            };
            ActionListener radWidth = e -> {
            	// Matches on the radio button's action command. Any command other than these three
            	// leaves the paper size unchanged.
            	if(e.getActionCommand().equals("58mm")) {
            		PrintTemplatePanel.styleBean.setPaperSize(Printer.pager58Size);
            	}
            	if(e.getActionCommand().equals("80mm")) {
            		PrintTemplatePanel.styleBean.setPaperSize(Printer.pager80Size);
            	}
            	if(e.getActionCommand().equals("76mm")) {
            		PrintTemplatePanel.styleBean.setPaperSize(Printer.pager76Size);
            	}
            };
            FocusListener footFood = new FocusListener(){
            	@Override  
     			public void focusGained(FocusEvent e) {
     				
     			}
 				@Override
 				public void focusLost(FocusEvent e) {
 					JTextField curBtn = (JTextField) e.getSource();
     				int index = Integer.parseInt(curBtn.getName());
             		JTextField[] txts2 = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
             		JCheckBox[] che = {chkFoot1, chkFoot2, chkFoot3, chkFoot4};
             		// setSelected does not fire ActionEvents, so the foot check box listener does
             		// not run here. The text is therefore written to footFoods directly below.
             		che[index].setSelected(true);
                            System.out.println(txts2[index].getText());
                        footFoods.set(index, txts2[index].getText());
 				}
     			};
     			chkPrintTable.addActionListener(actionListener1);
                radWidth58.addActionListener(radWidth);
                radWidth76.addActionListener(radWidth);
                radWidth80.addActionListener(radWidth);
                List<JCheckBox> btns2 = Arrays.asList(
    					chkFoot1,
    					chkFoot2,
    					chkFoot3,
    					chkFoot4
                );
                
                btns2.forEach(btn -> btn.addActionListener(actionListener));
                btns2 = Arrays.asList(
    					chkPrintOrderCode, 
    					chkPrintEmplyee,
    					chkCheckoutTime
    			);
                btns2.forEach(btn -> btn.addActionListener(head));
                btns2 = Arrays.asList(
    					chkSourcePrice,
    					discounts,
    					chkPrice,
    					chkMemberCardNo,
    					jCheckBox2
    			);
                btns2.forEach(btn -> btn.addActionListener(center));
                List<JTextField> btns3 = Arrays.asList(
    					txtFoot1,
    					txtFoot2,
    					txtFoot3,
    					txtFoot4
    			);
                btns3.forEach(btn -> btn.addFocusListener(footFood));
        		jCheckBox1.addActionListener(e -> {
                    if (jCheckBox1.isSelected()) {
                            centres.set(11, I18n.t("隐藏会员卡号"));
                    } else {
                            // Keep the exact text " 会员卡号" with its leading space. initOption
                            // compares against it to clear box 14.
                            centres.set(11, " 会员卡号");
                    }
                });
                chkQtcode.addActionListener(e -> {
                    if (chkQtcode.isSelected()) {
                            foots.set(0, I18n.t("付款二维码"));
                    } else {
                        foots.set(0, "");
                    }
                });
                
                
                // Size 2 when checked, 1 otherwise. initOption treats any value other than 1 as
                // checked.
                chkCustomShopLogoSize.addActionListener(e -> {
                    if (chkCustomShopLogoSize.isSelected()) {
                            styleBean.setLogoIMGSize(2);
                    } else {
                            styleBean.setLogoIMGSize(1);
                    }
                });
                
                // Deselecting clears the stored logo path and restores the add placeholder.
                // Selecting changes nothing here.
                chkCustomShopLogo.addActionListener(e -> {
                	if(!chkCustomShopLogo.isSelected()) {
                		lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
                		styleBean.setLogoIMG("");
                	}
                });
                
                // The check box name is the JSON key. initShopTitle reads "isShop" and "isTitle",
                // so the boxes must carry those names. Both text values are copied on every toggle
                // as well.
                ActionListener shopTitleCkbAction = e -> {
    				JCheckBox source = (JCheckBox) e.getSource();
    				String name = source.getName();
    				boolean selected = source.isSelected();
                	shopTitle.put(name, selected ? "1" : "0");
                	shopTitle.put("shopName", txtShopName.getText());
                	shopTitle.put("titleName", txtTitle.getText());
                };
                
                List<JCheckBox> btnShopTitle = Arrays.asList(
                		ckbShopName,
     					ckbTitle
     			);
                btnShopTitle.forEach(btn -> btn.addActionListener(shopTitleCkbAction));
                FocusListener shopTitleTxtAction = new FocusListener() {
					
					@Override
					public void focusLost(FocusEvent e) {
						// The field's name is the key, so it must be "shopName" or "titleName" for
						// initShopTitle to read it back.
						JTextField source = (JTextField) e.getSource();
		             	String name = source.getName(); 
		             	String text = source.getText();
	                	shopTitle.put(name, text);
					}
					
					@Override
					public void focusGained(FocusEvent e) {
						 
					}
				};
                List<JTextField> btnShopTitleTxt = Arrays.asList(
                		txtShopName,
          				txtTitle
          			);
           btnShopTitleTxt.forEach(btn -> btn.addFocusListener(shopTitleTxtAction));
        }
		
    	/**
    	 * Sets every control from the shared style and lists. initOption is indexed by position,
    	 * so its order must match the mappings used here.
    	 */
    	void initOption(JCheckBox[] initOption){
	        if(PrintTemplatePanel.styleBean.getLogoIMG().equals("")) {
	        	lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
	        	chkCustomShopLogo.setSelected(false);
	        }else {
	        	chkCustomShopLogo.setSelected(true);
	        	ImageIcon icon = new ImageIcon(PrintTemplatePanel.styleBean.getLogoIMG());
	        	// The stored logo is shown as a 120x120 thumbnail.
	        	icon.setImage(icon.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
	            lblShopLogo.setIcon(icon);
	        }
    		if (PrintTemplatePanel.styleBean.getLogoIMGSize()==1){
                chkCustomShopLogoSize.setSelected(false);
		    }else {
                chkCustomShopLogoSize.setSelected(true);
            }
    		// Any paper size other than 80 or 76 selects the 58 mm button.
    		if(PrintTemplatePanel.styleBean.getPaperSize()==Printer.pager80Size){
    			radWidth80.setSelected(true);
    		}else if (PrintTemplatePanel.styleBean.getPaperSize()==Printer.pager76Size){
    			radWidth76.setSelected(true);
    		}else {
    			radWidth58.setSelected(true);
    		}
    		// Starts at 1 because heads[0] is the table entry, which is handled separately below.
    		// heads[i] maps to box i+1.
    		for(int i=1; i<heads.size(); i++){
    			if(heads.get(i).equals("")){
                    initOption[i+1].setSelected(false);
    			}else{
    				initOption[i+1].setSelected(true);
    			}
    		}
			if(centres.get(10).equals("")){
				initOption[13].setSelected(false);
				}else{
				initOption[13].setSelected(true);
				}
    		if(centres.get(11).equals(" 会员卡号")){
                initOption[14].setSelected(false);
            }else {
                initOption[14].setSelected(true);
            }
			if(centres.get(8).equals("")){
                initOption[5].setSelected(false);
            }else {
                initOption[5].setSelected(true);
            }
			if(centres.get(9).equals("")){
                initOption[6].setSelected(false);
            }else {
                initOption[6].setSelected(true);
            }
			if(abreasts.get(3).equals("")){
                initOption[7].setSelected(false);
			}else {
                initOption[7].setSelected(true);
			}
            // Lists with only four entries gain slot 4 here, so the center listener's
            // abreasts.set(4, ...) has a target. The box is left cleared.
            if(abreasts.size()>4){
                if(abreasts.get(4).equals("")){
                    initOption[15].setSelected(false);
                }else {
                    initOption[15].setSelected(true);
                }
            }else {
                abreasts.add(4, I18n.t("菜品编号"));
                initOption[15].setSelected(false);
            }
    		// foots[i] maps to box i+8 and footFoods[i] to box i+9, so foots[1] and footFoods[0]
    		// both reach initOption[9]. The footFoods loop runs later and decides that box.
    		for(int i=0; i<foots.size();i++){
    			if(foots.get(i).equals("")){
                    initOption[i+8].setSelected(false);
    			}else{
    				initOption[i+8].setSelected(true);
    			}
    		}
    		JTextField[] txts = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
    		for(int i=0; i<footFoods.size();i++){
    			if(footFoods.get(i).equals("")){
                    initOption[i+9].setSelected(false);
    				// An empty foot text disables its field, matching the check box listener's
    				// setEnabled.
    				txts[i].setEnabled(false);
    			}else{
    				txts[i].setText(footFoods.get(i));
    				initOption[i+9].setSelected(true);
    			}
    		}
    		// The table box is checked only when heads[0] holds the large-font table label.
    		if(heads.get(0).equals("桌台大字体")) {
    			chkPrintTable.setSelected(true);
    		}else {
    			chkPrintTable.setSelected(false);
    		}
    		initShopTitle();
    	}
    	
    	void initShopTitle() {
    		// Flags are stored as "1" or "0". A missing or other value leaves the box cleared.
    		String isShop = shopTitle.getString("isShop");
	    	String isTitle = shopTitle.getString("isTitle");
	    	String shopName = shopTitle.getString("shopName");
	    	String titleName = shopTitle.getString("titleName");
	    	if("1".equals(isShop)) 
	    		ckbShopName.setSelected(true);
	    	 else 
	    		ckbShopName.setSelected(false);
	    	
	    	if("1".equals(isTitle))
	    		ckbTitle.setSelected(true);
	    	 else
	    		ckbTitle.setSelected(false);
	    	txtShopName.setText(shopName);
	    	txtTitle.setText(titleName);
    	}
	}
	
	class FastFoodTemplatePanel extends JScrollPane {
		private JCheckBox ckbShopName; // 店名
		private JCheckBox ckbTitle; // 抬头
		private JTextField txtShopName; // 店名
		private JTextField txtTitle; // 抬头
        private ButtonGroup bgPrintWidth;
        private JCheckBox chkBarcode;
        private JCheckBox chkInvoice;
        private JCheckBox chkCheckoutTime;
        private JCheckBox chkCustomShopLogo;
        private JCheckBox chkCustomShopLogoSize;
        private JCheckBox chkFoot1;
        private JCheckBox chkFoot2;
        private JCheckBox chkFoot3;
        private JCheckBox chkFoot4;
        private JCheckBox chkMemberCardNo;
        private JCheckBox chkFoodMerge;
        private JCheckBox chkFoodDoubleRow;
        private JCheckBox chkFoodDiscount;
        private JCheckBox chkFoodNotCount;
        private JCheckBox amountCount;
        private JCheckBox chkPrice;
        private JCheckBox chkPrintUnit;
        private JCheckBox chkPrintEmplyee;
        private JCheckBox chkPrintOrderCode;
        private JCheckBox chkPrintTable;
        private JComboBox cbxTableLocation;
        private JCheckBox chkShopWechatQtcode;
        private JCheckBox chkSourcePrice;
        private JCheckBox jCheckBox1;
        private JCheckBox jCheckBox2;
        private JCheckBox jCheckBox3;
        private JCheckBox jCheckBox4;
        private JLabel lblPrintResult;
        private JLabel lblShopLogo;
        private JLabel lblShopWechatLogo;
        private JRadioButton radWidth58;
        private JRadioButton radWidth76;
        private JRadioButton radWidth80;
        private JRadioButton radFont0;
        private JRadioButton radFont1;
        private JRadioButton radFont2;
        private JTextField txtFoot1;
        private JTextField txtFoot2;
        private JTextField txtFoot3;
        private JTextField txtFoot4;

        FastFoodTemplatePanel(){
            setAll("print3", I18n.t("快餐结算单"));
            initComponents();
        }

        /**
         * Builds every component first, then lays out each section, then the content panel. Only
         * after that does it install the viewport and call initOption and bindListener. The
         * checkbox array near the end holds references to the fields, so every field it lists must
         * already be constructed by then.
         */
        private void initComponents() {
            bgPrintWidth = new ButtonGroup();

            JPanel contentPanel = new JPanel();
            lblPrintResult = new JLabel();
            JPanel jPanel1 = new JPanel();
            JLabel jLabel2 = new JLabel();
            radWidth58 = new JRadioButton();
            radWidth76 = new JRadioButton();
            radWidth80 = new JRadioButton();
            radFont0 = new JRadioButton();
            radFont1 = new JRadioButton();
            radFont2 = new JRadioButton();
            // Kept local rather than as a field. Its only job is to make the three font-size radio
            // buttons mutually exclusive.
            ButtonGroup fontGroup = new ButtonGroup();
            JPanel jPanel2 = new JPanel();
            JLabel jLabel5 = new JLabel();
            lblShopLogo = new JLabel();
            JLabel jLabel4 = new JLabel();
            chkCustomShopLogo = new JCheckBox();
            chkCustomShopLogoSize = new JCheckBox();
            JPanel jPanel3 = new JPanel();
            JLabel jLabel6 = new JLabel();
            chkPrintTable = new JCheckBox();
            cbxTableLocation = new JComboBox<>();
            chkPrintOrderCode = new JCheckBox();
            chkPrintEmplyee = new JCheckBox();
            chkCheckoutTime = new JCheckBox();
            JPanel jPanel8 = new JPanel();
            JLabel jLabel7 = new JLabel();
            JLabel lblFontType = new JLabel();
            chkSourcePrice = new JCheckBox();
            chkPrice = new JCheckBox();
            chkPrintUnit = new JCheckBox();
            chkMemberCardNo = new JCheckBox();
            chkFoodMerge = new JCheckBox();
            chkFoodDoubleRow = new JCheckBox();
            chkFoodDiscount = new JCheckBox();
            chkFoodNotCount = new JCheckBox();
            amountCount = new JCheckBox();
            jCheckBox1 = new JCheckBox();
            jCheckBox2 = new JCheckBox();
            jCheckBox3 = new JCheckBox();
            jCheckBox4 = new JCheckBox();
            JPanel jPanel4 = new JPanel();
            JLabel jLabel8 = new JLabel();
            chkBarcode = new JCheckBox();
            chkInvoice = new JCheckBox();
            JPanel jPanel5 = new JPanel();
            JLabel jLabel9 = new JLabel();
            chkFoot1 = new JCheckBox();
            txtFoot1 = new JTextField();
            txtFoot2 = new JTextField();
            chkFoot2 = new JCheckBox();
            txtFoot3 = new JTextField();
            chkFoot3 = new JCheckBox();
            txtFoot4 = new JTextField();
            chkFoot4 = new JCheckBox();
            JPanel jPanel6 = new JPanel();
            JLabel jLabel10 = new JLabel();
            lblShopWechatLogo = new JLabel();
            JLabel jLabel12 = new JLabel();
            chkShopWechatQtcode = new JCheckBox();
            // The preview image is loaded at 210 by 500 from the print_image resources and sits
            // top-aligned in its label.
            ImageIcon image = FileUtils.getImages("/print_image/快餐结算单80_画板 1.png", 210, 500);
            lblPrintResult.setIcon(image); // NOI18N
            lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
            PrintTemplatePanel.applyPreviewSize(lblPrintResult);

            jPanel1.setBackground(new java.awt.Color(255, 255, 255));
            jPanel1.setBorder(App.Swing.BUTTON_BORDER);

            jLabel2.setText(I18n.t("选择小票规格:"));

            radWidth58.setBackground(new java.awt.Color(255, 255, 255));
            // The three paper widths share one group, so exactly one stays selected. 58mm is the
            // starting choice.
            bgPrintWidth.add(radWidth58);
            radWidth58.setSelected(true);
            radWidth58.setText("58mm");

            radWidth76.setBackground(new java.awt.Color(255, 255, 255));
            bgPrintWidth.add(radWidth76);
            radWidth76.setText("76mm");

            radWidth80.setBackground(new java.awt.Color(255, 255, 255));
            bgPrintWidth.add(radWidth80);
            radWidth80.setText("80mm");

            GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
            jPanel1.setLayout(jPanel1Layout);
            // Indents the width row 108px, with 18px between the label and each radio button.
            jPanel1Layout.setHorizontalGroup(jPanel1Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup().addGap(108, 108, 108)
                    .addComponent(jLabel2).addGap(18, 18, 18)
                    .addComponent(radWidth58).addGap(18, 18, 18)
                    .addComponent(radWidth76).addGap(18, 18, 18)
                    .addComponent(radWidth80).addContainerGap(-1, Short.MAX_VALUE)));
            jPanel1Layout.setVerticalGroup(jPanel1Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
                    .addGroup(jPanel1Layout
                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(radWidth58, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(radWidth76, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(radWidth80, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addContainerGap(10, Short.MAX_VALUE)));

            jPanel2.setBackground(new java.awt.Color(255, 255, 255));
            jPanel2.setBorder(App.Swing.BUTTON_BORDER);

            jLabel5.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;店铺LOGO</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印店铺显示的LOGO</span></html>"));
            jLabel5.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            // The placeholder add icon stays until an image is picked. Clicking the label opens
            // the file chooser.
            lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png"))); // NOI18N
            lblShopLogo.setHorizontalAlignment(SwingConstants.CENTER);
            lblShopLogo.addMouseListener(new PressedMouseListener() {

                @Override
                public void mousePressed(MouseEvent e) {
                    // The dialog is modal, so the code after setVisible runs only after the user
                    // picks a file or cancels.
                    FileDialog fileDialog = new FileDialog(MainFrame.instance(),
                        I18n.t("选择logo图片"), FileDialog.LOAD);
                    fileDialog.setVisible(true);
                    fileDialog.setMultipleMode(false);// 设置是否能选择多个文件
                    // getFile is null when the dialog is cancelled, so a cancel changes nothing. A
                    // chosen file must also pass the image-name check before anything is stored.
                    if (Utils.isNotEmpty(fileDialog.getFile())
                        && Utils.isImageFile(fileDialog.getFile())) {
                        // The label's component name carries the full source path of the chosen
                        // image. The preview icon is loaded from it on the next line.
                        lblShopLogo.setName(
                            fileDialog.getDirectory().concat(fileDialog.getFile()));
                        ImageIcon icon = new ImageIcon(lblShopLogo.getName());
                        // Scales to the label's current on-screen size. The layout fixes the label
                        // at 120px tall and at least 120px wide, so a typical preview is about 120
                        // by 120.
                        icon.setImage(icon.getImage().getScaledInstance(lblShopLogo.getWidth(),
                            lblShopLogo.getHeight(), Image.SCALE_DEFAULT));
                        lblShopLogo.setIcon(icon);
                        // Only the file name is kept. The copy is placed under a relative
                        // print_image folder resolved against the working directory, so two images
                        // with the same name from different folders map to the same target.
                        File targetImg = new File("print_image/" + fileDialog.getFile());
                        File sourceImg = new File(
                            fileDialog.getDirectory() + "\\" + fileDialog.getFile());
                        // The bean records the relative target path, not the user's original
                        // location. The path is stored before the copy is made.
                        styleBean.setLogoIMG(targetImg.getPath());
                        FileUtils.copyFile(sourceImg, targetImg);
                        // A successful upload switches on custom-logo printing, so the user does
                        // not have to tick it separately.
                        chkCustomShopLogo.setSelected(true);
                    } else if (Utils.isNotEmpty(fileDialog.getFile())) {
                        MessageDialog.show(I18n.t("请选择图片文件!"));
                    }
                }
            });

            jLabel4.setForeground(App.Swing.COMMON_ORANGE);
            jLabel4.setText(I18n.t("点击上传店铺LOGO图片"));

            chkCustomShopLogo.setBackground(new java.awt.Color(255, 255, 255));
            // The label notes a default logo size of 30 by 30.
            chkCustomShopLogo.setText(I18n.t("<html>打印自定义店铺LOGO<span style=\"color:gray;\">&nbsp;&nbsp;(默认30*30)</span></html>"));

            GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
            jPanel2.setLayout(jPanel2Layout);
            jPanel2Layout.setHorizontalGroup(jPanel2Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel5)
                .addGroup(jPanel2Layout.createSequentialGroup().addGap(26, 26, 26)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                            .addComponent(lblShopLogo, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                            .addGap(18, 18, 18)
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE, 226, GroupLayout.PREFERRED_SIZE)))
                        .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addContainerGap(-1, Short.MAX_VALUE)));
            jPanel2Layout.setVerticalGroup(jPanel2Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(lblShopLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                        .addGroup(jPanel2Layout.createSequentialGroup().addGap(27, 27, 27)
                            .addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGap(18, 18, 18)))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(jLabel4).addContainerGap(-1, Short.MAX_VALUE)));

            jPanel3.setBackground(new java.awt.Color(255, 255, 255));
            jPanel3.setBorder(App.Swing.BUTTON_BORDER);

            jLabel6.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;顶部</span>&nbsp;&nbsp;<span style=\"color:gray;\">配置桌台号码,单号,时间等</span></html>"));
            jLabel6.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            chkPrintTable.setBackground(new java.awt.Color(255, 255, 255));
            // The large table-number checkbox starts ticked and has an empty name. It is not
            // included in the checkbox array passed to initOption.
            chkPrintTable.setSelected(true);
            chkPrintTable.setText(I18n.t("牌号大字体"));
            chkPrintTable.setName(""); // NOI18N

            // Option values are 0, 1 and 2 for left, centre and right alignment of the table
            // number.
            JOption[] renderName = new JOption[]{new JOption(I18n.t("居左"), "0"),
                    new JOption(I18n.t("居中"), "1"), new JOption(I18n.t("居右"), "2")};
            cbxTableLocation.setModel(renderName);

            chkPrintOrderCode.setBackground(new java.awt.Color(255, 255, 255));
            chkPrintOrderCode.setSelected(true);
            chkPrintOrderCode.setText(I18n.t("单号"));
            // The top-section checkboxes are named 0, 1 and 2 for order number, cashier and time.
            // These names are distinct within the section.
            chkPrintOrderCode.setName("0"); // NOI18N

            chkPrintEmplyee.setBackground(new java.awt.Color(255, 255, 255));
            chkPrintEmplyee.setSelected(true);
            chkPrintEmplyee.setText(I18n.t("收银"));
            chkPrintEmplyee.setName("1"); // NOI18N

            chkCheckoutTime.setBackground(new java.awt.Color(255, 255, 255));
            chkCheckoutTime.setSelected(true);
            chkCheckoutTime.setText(I18n.t("时间"));
            chkCheckoutTime.setName("2"); // NOI18N

            GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
            jPanel3.setLayout(jPanel3Layout);
            jPanel3Layout.setHorizontalGroup(jPanel3Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE)
                .addGroup(jPanel3Layout.createSequentialGroup().addGap(60, 60, 60)
                    .addComponent(chkPrintTable)
                    .addComponent(cbxTableLocation, 80, 80, 80)
                    .addGap(58, 58, 58).addComponent(chkPrintOrderCode)
                    .addGap(58, 58, 58).addComponent(chkPrintEmplyee)
                    .addGap(60, 60, 60).addComponent(chkCheckoutTime)
                    .addContainerGap(-1, Short.MAX_VALUE)));
            jPanel3Layout.setVerticalGroup(jPanel3Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel3Layout.createSequentialGroup()
                    .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addGap(10, 10, 10)
                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(chkPrintTable).addComponent(cbxTableLocation)
                        .addComponent(chkPrintOrderCode)
                        .addComponent(chkPrintEmplyee).addComponent(chkCheckoutTime))
                    .addGap(0, 10, Short.MAX_VALUE)));

            jPanel8.setBackground(new java.awt.Color(255, 255, 255));
            jPanel8.setBorder(App.Swing.BUTTON_BORDER);

            jLabel7.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;中部</span>&nbsp;&nbsp;<span style=\"color:gray;\">配置商品信息、客户积分等</span></html>"));
            jLabel7.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            lblFontType.setText(I18n.t("字号选择："));
            lblFontType.setFont(FontConfig.baseFont);
            lblFontType.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            radFont0.setBackground(new java.awt.Color(255, 255, 255));
            radFont0.setText(I18n.t("标准"));
            // Font-size radios are named 0, 1 and 2 for standard, medium and large. Standard is
            // selected at start.
            radFont0.setName("0");
            radFont0.setSelected(true);
            fontGroup.add(radFont0);
            radFont0.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            radFont1.setBackground(new java.awt.Color(255, 255, 255));
            radFont1.setText(I18n.t("中号"));
            radFont1.setName("1");
            fontGroup.add(radFont1);
            radFont1.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            radFont2.setBackground(new java.awt.Color(255, 255, 255));
            radFont2.setText(I18n.t("大号"));
            radFont2.setName("2");
            fontGroup.add(radFont2);
            radFont2.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            chkSourcePrice.setBackground(new java.awt.Color(255, 255, 255));
            chkSourcePrice.setSelected(true);
            chkSourcePrice.setText(I18n.t("应收金额"));
            // Middle-section checkboxes carry ordinal names. The range is 0 to 3 here and -1 to -9
            // further down, with no two alike. A new option needs a name not already used in this
            // section.
            chkSourcePrice.setName("0"); // NOI18N

            chkPrice.setBackground(new java.awt.Color(255, 255, 255));
            chkPrice.setSelected(true);
            chkPrice.setText(I18n.t("单价"));
            // This checkbox uses a negative name, unlike the non-negative names used by receivable
            // amount, unit, member name and hide card number.
            chkPrice.setName("-1"); // NOI18N

            chkPrintUnit.setBackground(new java.awt.Color(255, 255, 255));
            chkPrintUnit.setSelected(true);
            chkPrintUnit.setText(I18n.t("单位"));
            // The unit checkbox is named 1. It is not in the checkbox array passed to initOption.
            chkPrintUnit.setName("1"); // NOI18N

            chkMemberCardNo.setBackground(new java.awt.Color(255, 255, 255));
            chkMemberCardNo.setText(I18n.t("会员姓名"));
            chkMemberCardNo.setToolTipText(""); // NOI18N
            chkMemberCardNo.setName("2"); // NOI18N

            jCheckBox1.setBackground(new java.awt.Color(255, 255, 255));
            jCheckBox1.setText(I18n.t("隐藏会员卡号"));
            jCheckBox1.setName("3"); // NOI18N

            jCheckBox2.setBackground(new java.awt.Color(255, 255, 255));
            jCheckBox2.setText(I18n.t("备注"));
            jCheckBox2.setToolTipText(""); // NOI18N
            jCheckBox2.setName("-2"); // NOI18N

            jCheckBox3.setBackground(new java.awt.Color(255, 255, 255));
            jCheckBox3.setText(I18n.t("菜品编号"));
            jCheckBox3.setName("-3"); // NOI18N

            jCheckBox4.setBackground(new java.awt.Color(255, 255, 255));
            jCheckBox4.setText("分类统计");
            // Negative names continue in sequence: -4 category totals, -5 merge, -6 double row, -7
            // discount, -8 rounding, -9 total.
            jCheckBox4.setName("-4"); // NOI18N

            chkFoodMerge.setBackground(new java.awt.Color(255, 255, 255));
            chkFoodMerge.setText("菜品合并");
            chkFoodMerge.setName("-5"); // NOI18N

            chkFoodDoubleRow.setBackground(new java.awt.Color(255, 255, 255));
            chkFoodDoubleRow.setText("菜品双行");
            chkFoodDoubleRow.setName("-6"); // NOI18N

            chkFoodDiscount.setBackground(new java.awt.Color(255, 255, 255));
            chkFoodDiscount.setText("菜品优惠");
            chkFoodDiscount.setName("-7"); // NOI18N

            chkFoodNotCount.setBackground(new java.awt.Color(255, 255, 255));
            // Rounding and total start ticked, while merge, double row and discount start
            // unticked.
            chkFoodNotCount.setSelected(true);
            chkFoodNotCount.setText("抹零");
            chkFoodNotCount.setName("-8"); // NOI18N

            amountCount.setBackground(new java.awt.Color(255, 255, 255));
            amountCount.setSelected(true);
            amountCount.setText("合计");
            amountCount.setName("-9"); // NOI18N

            GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
            jPanel8.setLayout(jPanel8Layout);
            // Four rows, each 140px per checkbox and indented 60px. A full row of four needs 60 +
            // 4 × 140 = 620px before the trailing gap. The header row sets the 290px section title
            // beside the font-size radios.
            jPanel8Layout.setHorizontalGroup(jPanel8Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel8Layout.createSequentialGroup().addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 290, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblFontType)
                    .addComponent(radFont0).addGap(18).addComponent(radFont1).addGap(18)
                    .addComponent(radFont2))
                .addGroup(jPanel8Layout.createSequentialGroup().addGap(60, 60, 60)
                    .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel8Layout.createSequentialGroup()
                            .addComponent(chkSourcePrice, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addComponent(chkPrice, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addComponent(chkMemberCardNo, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addComponent(chkFoodMerge, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel8Layout.createSequentialGroup()
                            .addComponent(jCheckBox1, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jCheckBox2, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jCheckBox3, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jCheckBox4, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel8Layout.createSequentialGroup()
                            .addComponent(chkFoodDoubleRow, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addComponent(chkFoodDiscount, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addComponent(chkFoodNotCount, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addComponent(amountCount, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel8Layout.createSequentialGroup()
                            .addComponent(chkPrintUnit, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap(-1, Short.MAX_VALUE)));
            // The header cells are all 30px tall. The option rows are separated by 18px gaps.
            jPanel8Layout.setVerticalGroup(jPanel8Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel8Layout.createSequentialGroup()
                    .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblFontType, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(radFont0, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(radFont1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(radFont2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(chkSourcePrice).addComponent(chkPrice)
                        .addComponent(chkMemberCardNo)
                        .addComponent(chkFoodMerge, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGap(18, 18, 18)
                    .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jCheckBox1)
                        .addComponent(jCheckBox2).addComponent(jCheckBox3).addComponent(jCheckBox4))
                    .addGap(18, 18, 18)
                    .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(chkFoodDoubleRow).addComponent(chkFoodDiscount)
                        .addComponent(chkFoodNotCount)
                        .addComponent(amountCount))
                    .addGap(18, 18, 18)
                    .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(chkPrintUnit))
                    .addContainerGap()));

            jPanel4.setBackground(new java.awt.Color(255, 255, 255));
            jPanel4.setBorder(App.Swing.BUTTON_BORDER);

            jLabel8.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部</span>&nbsp;&nbsp;<span style=\"color:gray;\">订单条形码等</span></html>"));
            jLabel8.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            chkBarcode.setBackground(new java.awt.Color(255, 255, 255));
            // Barcode printing starts on and the invoice QR code starts off.
            chkBarcode.setSelected(true);
            chkBarcode.setText(I18n.t("条形码"));

            chkInvoice.setBackground(new java.awt.Color(255, 255, 255));
            chkInvoice.setSelected(false);
            chkInvoice.setText("开票二维码");

            GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
            jPanel4.setLayout(jPanel4Layout);
            jPanel4Layout.setHorizontalGroup(jPanel4Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE)
                .addGroup(jPanel4Layout.createSequentialGroup().addGap(60)
                    .addComponent(chkBarcode)
                    .addGap(47).addComponent(chkInvoice)
                    .addContainerGap(-1, Short.MAX_VALUE)));
            jPanel4Layout.setVerticalGroup(jPanel4Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                    .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(chkBarcode, GroupLayout.DEFAULT_SIZE, 33, Short.MAX_VALUE)
                        .addComponent(chkInvoice))));

            jPanel5.setBackground(new java.awt.Color(255, 255, 255));
            jPanel5.setBorder(App.Swing.BUTTON_BORDER);

            jLabel9.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部文字</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义底部文字</span></html>"));
            jLabel9.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            chkFoot1.setBackground(new java.awt.Color(255, 255, 255));
            chkFoot1.setSelected(true);
            // Each footer checkbox shares its name, 0 to 3, with the text field on the same row.
            // That shared name is the only link between a checkbox and its line.
            chkFoot1.setName("0"); // NOI18N

            // Default footer lines: a thank-you note, an address prefix, a phone prefix, and an
            // invoice note valid for 7 days.
            txtFoot1.setText(I18n.t("谢谢惠顾，欢迎下次光临"));
            txtFoot1.setName("0"); // NOI18N

            txtFoot2.setText(I18n.t("地址："));
            txtFoot2.setName("1"); // NOI18N

            chkFoot2.setBackground(new java.awt.Color(255, 255, 255));
            chkFoot2.setSelected(true);
            chkFoot2.setName("1"); // NOI18N

            txtFoot3.setText(I18n.t("电话："));
            txtFoot3.setName("2"); // NOI18N

            chkFoot3.setBackground(new java.awt.Color(255, 255, 255));
            chkFoot3.setSelected(true);
            chkFoot3.setName("2"); // NOI18N

            txtFoot4.setText(I18n.t("7天内凭本小票开发票"));
            txtFoot4.setName("3"); // NOI18N

            chkFoot4.setBackground(new java.awt.Color(255, 255, 255));
            chkFoot4.setSelected(true);
            chkFoot4.setName("3"); // NOI18N

            GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
            jPanel5.setLayout(jPanel5Layout);
            jPanel5Layout.setHorizontalGroup(jPanel5Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel9, GroupLayout.Alignment.TRAILING)
                .addGroup(jPanel5Layout.createSequentialGroup().addGap(61, 61, 61)
                    .addGroup(jPanel5Layout
                        .createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(chkFoot1).addComponent(chkFoot2)
                        .addComponent(chkFoot3).addComponent(chkFoot4))
                    .addGap(33, 33, 33)
                    .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(txtFoot2, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
                        .addComponent(txtFoot1).addComponent(txtFoot3)
                        .addComponent(txtFoot4))
                    .addContainerGap(-1, Short.MAX_VALUE)));
            jPanel5Layout.setVerticalGroup(jPanel5Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel5Layout.createSequentialGroup()
                    .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addGap(10, 10, 10)
                    .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(chkFoot1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                        .addComponent(txtFoot1))
                    .addGap(10, 10, 10)
                    .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(chkFoot2, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                        .addComponent(txtFoot2))
                    .addGap(10, 10, 10)
                    .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(chkFoot3, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                        .addComponent(txtFoot3))
                    .addGap(10, 10, 10)
                    .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(chkFoot4, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                        .addComponent(txtFoot4))
                    .addGap(0, 10, Short.MAX_VALUE)));

            jPanel6.setBackground(new java.awt.Color(255, 255, 255));
            jPanel6.setBorder(App.Swing.BUTTON_BORDER);

            jLabel10.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;公众号二维码</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印显示店铺公众号二维码</span></html>"));
            jLabel10.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png"))); // NOI18N
            lblShopWechatLogo.setHorizontalAlignment(SwingConstants.CENTER);
            // Same flow as the logo upload, but the copied path goes into the official-account QR
            // image and ticks the QR checkbox.
            lblShopWechatLogo.addMouseListener(new PressedMouseListener() {

                @Override
                public void mousePressed(MouseEvent e) {
                    FileDialog fileDialog = new FileDialog(MainFrame.instance(),
                        I18n.t("选择二维码图片"), FileDialog.LOAD);
                    fileDialog.setVisible(true);
                    fileDialog.setMultipleMode(false);// 设置是否能选择多个文件
                    if (Utils.isNotEmpty(fileDialog.getFile())
                        && Utils.isImageFile(fileDialog.getFile())) {
                        // The chosen source path is carried in the label's name, as for the logo.
                        lblShopWechatLogo.setName(
                            fileDialog.getDirectory().concat(fileDialog.getFile()));
                        ImageIcon icon = new ImageIcon(lblShopWechatLogo.getName());
                        icon.setImage(icon.getImage().getScaledInstance(
                            lblShopWechatLogo.getWidth(), lblShopWechatLogo.getHeight(),
                            Image.SCALE_DEFAULT));
                        lblShopWechatLogo.setIcon(icon);
                        // As with the logo, only the file name is kept, so a same-named file
                        // replaces the mapping to one target path.
                        File targetImg = new File("print_image/" + fileDialog.getFile());
                        File sourceImg = new File(
                            fileDialog.getDirectory() + "\\" + fileDialog.getFile());
                        // The stored path is the relative copy target, not the source location.
                        styleBean.setOfficialAccountsImg(targetImg.getPath());
                        FileUtils.copyFile(sourceImg, targetImg);
                        // A successful upload switches QR printing on. This checkbox is not in the
                        // array passed to initOption.
                        chkShopWechatQtcode.setSelected(true);
                    } else if (Utils.isNotEmpty(fileDialog.getFile())) {
                        MessageDialog.show(I18n.t("请选择图片文件!"));
                    }
                }
            });

            jLabel12.setForeground(App.Swing.COMMON_ORANGE);
            jLabel12.setText(I18n.t("点击上传公众号二维码图片"));

            chkShopWechatQtcode.setBackground(new java.awt.Color(255, 255, 255));
            // The label notes a QR code size of 40 by 50.
            chkShopWechatQtcode.setText(I18n.t("<html>打印店铺公众号二维码<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));

            GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
            jPanel6.setLayout(jPanel6Layout);
            jPanel6Layout.setHorizontalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel10)
                    .addGroup(jPanel6Layout.createSequentialGroup().addGap(26, 26, 26)
                        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel6Layout.createSequentialGroup()
                                .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap())
                            .addGroup(jPanel6Layout.createSequentialGroup()
                                .addComponent(lblShopWechatLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(jPanel6Layout.createSequentialGroup().addContainerGap(-1, Short.MAX_VALUE))
                                    .addGroup(jPanel6Layout.createSequentialGroup()
                                        .addComponent(chkShopWechatQtcode, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
                                        .addContainerGap()))))));
            jPanel6Layout.setVerticalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel6Layout.createSequentialGroup()
                        .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblShopWechatLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel6Layout.createSequentialGroup()
                                .addGap(27, 27, 27)
                                .addComponent(chkShopWechatQtcode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(jLabel12)
                        .addContainerGap(19, Short.MAX_VALUE))
            );

            JPanel titlePanel = new JPanel();
            ckbShopName = new JCheckBox();
            txtShopName = new JTextField();
            ckbTitle = new JCheckBox();
            txtTitle = new JTextField();
            JLabel lblTitle = new JLabel();
            JSeparator separator = new JSeparator();

            titlePanel.setBackground(new java.awt.Color(255, 255, 255));

            ckbShopName.setFont(FontConfig.baseFont); // NOI18N
            ckbShopName.setText(I18n.t("店名"));

            txtShopName.setFont(FontConfig.baseFont); // NOI18N

            ckbTitle.setFont(FontConfig.baseFont); // NOI18N
            ckbTitle.setText(I18n.t("标题"));

            txtTitle.setFont(FontConfig.baseFont); // NOI18N

            lblTitle.setFont(FontConfig.baseFont); // NOI18N
            lblTitle.setText(I18n.t("店名标题"));

            // These components use word names instead of the ordinal numbers used elsewhere. The
            // checkbox names are also passed in the array, so renaming any of them changes what
            // value they carry.
            ckbShopName.setName("isShop"); // NOI18N
            ckbTitle.setName("isTitle"); // NOI18N
            txtShopName.setName("shopName"); // NOI18N
            txtTitle.setName("titleName"); // NOI18N

            GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
            titlePanel.setLayout(titlePanelLayout);
            titlePanelLayout.setHorizontalGroup(
                titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(separator)
                    .addGroup(titlePanelLayout.createSequentialGroup().addContainerGap()
                        .addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblTitle)
                            .addGroup(titlePanelLayout.createSequentialGroup()
                                .addComponent(ckbShopName).addGap(18, 18, 18)
                                .addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(ckbTitle).addGap(18, 18, 18)
                                .addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap(-1, Short.MAX_VALUE))
            );
            titlePanelLayout.setVerticalGroup(
                titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, titlePanelLayout.createSequentialGroup().addContainerGap()
                        .addComponent(lblTitle)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(separator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(ckbShopName)
                            .addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                            .addComponent(ckbTitle)
                            .addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(19, Short.MAX_VALUE))
            );

            GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
            contentPanel.setLayout(contentPanelLayout);
            // The preview has a 20px left margin and a 28px gap before the settings column. The
            // column is a non-resizable parallel group, so every section stretches to the width of
            // the widest one.
            contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(28, 28, 28)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jPanel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(titlePanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jPanel4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jPanel6, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap(115, Short.MAX_VALUE))
            );
            // The preview label is fixed at 1141px tall. The sections stack with 18px gaps in this
            // order: width, logo, title, top, middle, bottom, footer text, QR code. This differs
            // from their declaration order.
            contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, 1141, GroupLayout.PREFERRED_SIZE)
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(titlePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap(27, Short.MAX_VALUE))
            );

            // The order of this array is the order initOption receives the checkboxes. Reordering
            // or inserting entries changes that order for every later element.
            JCheckBox[] chkChecks = new JCheckBox[]{chkCustomShopLogo, chkCustomShopLogoSize,
                    chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime, chkSourcePrice, chkPrice,
                    chkBarcode, chkFoot1, chkFoot2, chkFoot3, chkFoot4, chkMemberCardNo, jCheckBox1,
                    jCheckBox2, jCheckBox3, ckbShopName, ckbTitle, jCheckBox4, chkFoodMerge,
                    chkFoodDoubleRow, chkFoodDiscount, chkFoodNotCount, amountCount, chkInvoice};
            // The content panel is installed as the viewport before options and listeners are
            // applied to its components.
            this.setViewportView(contentPanel);
            initOption(chkChecks);
            bindListener();
        }

        /**
         * Registers every listener for the template controls. The initial saveSet stores the
         * current state once before any change. With standard Swing buttons, listeners run
         * last-registered first, so the update listener added here runs after the slot-specific
         * listeners added below have already changed the lists.
         */
        private void bindListener() {
            saveSet();
            ActionListener update = e -> saveSet();
            Arrays.asList(chkCustomShopLogo, chkCustomShopLogoSize, chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime, chkSourcePrice, chkPrice, chkMemberCardNo, chkBarcode, chkFoot1, chkFoot2, chkFoot3, chkFoot4, jCheckBox1, radWidth58, radWidth80, chkPrintTable, chkShopWechatQtcode,
                    jCheckBox2, jCheckBox3, radWidth76, ckbShopName, ckbTitle, jCheckBox4, chkFoodMerge, chkFoodDoubleRow, chkFoodDiscount, chkFoodNotCount, amountCount, chkInvoice, chkPrintUnit, radFont0, radFont1, radFont2)
                    .forEach(btn -> btn.addActionListener(update));
            // Clicking either logo label saves the settings, just like toggling a control.
            lblShopLogo.addMouseListener(new PressedMouseListener() {
                @Override
                public void mousePressed(MouseEvent e) {
                    saveSet();
                }
            });
            lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
                @Override
                public void mousePressed(MouseEvent e) {
                    saveSet();
                }
            });
            ActionListener actionListener = e -> {
                JCheckBox curBtn = (JCheckBox) e.getSource();
                // Each footer checkbox's name must parse to 0–3. That value picks both the text
                // field and the footFoods slot.
                int index = Integer.parseInt(curBtn.getName());
                JComponent[] txts = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
                JTextField[] txts2 = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
                // Unchecking disables the matching field and blanks its footer line. Checking
                // takes the field's current text.
                txts[index].setEnabled(curBtn.isSelected());
                if (curBtn.isSelected()) {
                    footFoods.set(index, txts2[index].getText());
                } else {
                    footFoods.set(index, "");
                }
            };
            ActionListener head = e -> {
                JCheckBox curBtn = (JCheckBox) e.getSource();
                // Names 0–2 map to heads[1]–heads[3]. heads[0] belongs to the table-number
                // checkbox.
                int index = Integer.parseInt(curBtn.getName());
                JCheckBox[] checkBoxes = {chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime};
                if (curBtn.isSelected()) {
                    heads.set(index + 1, checkBoxes[index].getText());
                } else {
                    heads.set(index + 1, "");
                }
            };
            ActionListener center = e -> {
                // The checkbox name is a signed code. Negative values and 0–3 set a
                // PrintContentsBean flag. Non-negative values also write centres, and negative
                // values write abreasts slots 3–8 or centres 2 and 22.
                JCheckBox curBtn = (JCheckBox) e.getSource();
                int index = Integer.parseInt(curBtn.getName());
                // Slot 1 is null. Index 1 only switches the unit flag and never touches centres.
                // Any name that is 4 or more reaches the lists only, because the switch has no
                // case for it.
                JCheckBox[] checkBoxes = {chkSourcePrice, null, chkPrice, chkMemberCardNo, jCheckBox2, jCheckBox3, jCheckBox4, chkFoodMerge, chkFoodDoubleRow, chkFoodDiscount, chkFoodNotCount, amountCount};
                curBtn.isSelected();
                int isPrint = curBtn.isSelected() ? 1 : 0;
                switch (index) {
                    default:
                        break;
                    case 3:
                        contentsBean.setPrintMemberCode(isPrint);
                        break;
                    case 2:
                        contentsBean.setPrintMemberName(isPrint);
                        break;
                    case 1:
                        contentsBean.setPrintUnit(isPrint);
                        break;
                    case 0:
                        contentsBean.setPrintShouldAmount(isPrint);
                        break;
                    case -1:
                        contentsBean.setPrintPrice(isPrint);
                        break;
                    case -2:
                        contentsBean.setPrintRemark(isPrint);
                        break;
                    case -3:
                        contentsBean.setPrintBarcode(isPrint);
                        break;
                    case -4:
                        // 菜品分类合计
                        contentsBean.setPrintCategoryTotal(isPrint);
                        break;
                    case -5:
                        // 合并相同菜品
                        contentsBean.setPrintFoodMerge(isPrint);
                        break;
                    case -6:
                        // 菜品双行打印
                        contentsBean.setPrintDoubleRow(isPrint);
                        break;
                    case -7:
                        // 打印折扣
                        contentsBean.setPrintDiscount(isPrint);
                        break;
                    case -8:
                        // 打印抹零
                        contentsBean.setPrintWipeZero(isPrint);
                        break;
                    case -9:
                        contentsBean.setPrintTotal(isPrint);
                        break;
                }
                if (curBtn.isSelected()) {
                    if (index >= 2) {
                        // For index 2 and up, the label comes from the next array slot and goes to
                        // centres[index + 13]. For example, name "3" writes " " plus jCheckBox2's
                        // text to centres[16]. The array has 12 entries, so a name above 10 would
                        // fail here.
                        centres.set(index + 13, " " + checkBoxes[index + 1].getText());
                    } else if (index == 0) {
                        // Index 0 always uses chkSourcePrice's text for centres[6]. Unchecking
                        // blanks the same slot.
                        centres.set(6, checkBoxes[index].getText());
                    } else if (index == -1) {
                        abreasts.set(3, I18n.t("\u5355\u4ef7"));
                    } else if (index == -2) {
                        // centres[20] may not exist yet. If the list has exactly 20 entries, the
                        // first toggle appends it, and later toggles overwrite it. Fewer than 20
                        // entries would make add throw.
                        if (centres.size() >= 21) {
                            centres.set(20, I18n.t("\u5907\u6ce8"));
                        } else {
                            centres.add(20, I18n.t("\u5907\u6ce8"));
                        }
                    } else if (index == -3) {
                        abreasts.set(4, I18n.t("\u83dc\u54c1\u7f16\u53f7"));
                    } else if (index == -4) {
                        abreasts.set(5, "\u5206\u7c7b\u7edf\u8ba1");
                    } else if (index == -5) {
                        abreasts.set(6, "\u83dc\u54c1\u5408\u5e76");
                    } else if (index == -6) {
                        abreasts.set(7, "\u83dc\u54c1\u53cc\u884c");
                    } else if (index == -7) {
                        abreasts.set(8, "\u83dc\u54c1\u4f18\u60e0");
                    } else if (index == -8) {
                        centres.set(2, "\u62b9\u96f6");
                    } else if (index == -9) {
                        centres.set(22, "\u5408\u8ba1");
                    }
                } else {
                    if (index >= 2) {
                        centres.set(index + 13, "");
                    } else if (index == -1) {
                        abreasts.set(3, "");
                    } else if (index == -2) {
                        if (centres.size() >= 21) {
                            centres.set(20, "");
                        } else {
                            centres.add(20, "");
                        }
                    } else if (index == -3) {
                        abreasts.set(4, "");
                    } else if (index == -4) {
                        abreasts.set(5, "");
                    } else if (index == -5) {
                        abreasts.set(6, "");
                    } else if (index == -6) {
                        abreasts.set(7, "");
                    } else if (index == -7) {
                        abreasts.set(8, "");
                    } else if (index == -8) {
                        centres.set(2, "");
                    } else if (index == -9) {
                        centres.set(22, "");
                    } else if (index == 0) {
                        centres.set(6, "");
                    }
                }
            };
            ActionListener actionListener1 = e -> {
                // heads[0] is never blanked. It only switches between two labels.
                if (chkPrintTable.isSelected()) {
                    heads.set(0, I18n.t("\u724c\u53f7\u5927\u5b57\u4f53"));
                } else {
                    heads.set(0, I18n.t("\u724c\u53f7"));
                }
            };
            ActionListener radWidth = e -> {
                // Only buttons whose action command is exactly "58mm", "76mm" or "80mm" change the
                // paper. Double-row printing can be chosen only on 58mm.
                if (e.getActionCommand().equals("58mm")) {
                    styleBean.setPaperSize(Printer.pager58Size);
                    chkFoodDoubleRow.setEnabled(true);
                }
                if (e.getActionCommand().equals("80mm")) {
                    styleBean.setPaperSize(Printer.pager80Size);
                    chkFoodDoubleRow.setEnabled(false);
                }
                if (e.getActionCommand().equals("76mm")) {
                    styleBean.setPaperSize(Printer.pager76Size);
                    chkFoodDoubleRow.setEnabled(false);
                }
            };
            ActionListener printFont = e -> {
                JRadioButton source = (JRadioButton) e.getSource();
                String name = source.getName();
                // The radio button's name is the font type number stored in the bean.
                contentsBean.setFoodFontType(Utils.parseInteger(name));
            };
            FocusListener footFood = new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {

                }

                @Override
                public void focusLost(FocusEvent e) {
                    JTextField curBtn = (JTextField) e.getSource();
                    // The text field's name must parse to 0–3, the same index as its footer
                    // checkbox.
                    int index = Integer.parseInt(curBtn.getName());
                    JTextField[] txts2 = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
                    JCheckBox[] che = {chkFoot1, chkFoot2, chkFoot3, chkFoot4};
                    // setSelected raises no action event. The footer checkbox listener and saveSet
                    // therefore do not run, so footFoods is written directly below.
                    che[index].setSelected(true);
                    System.out.println(txts2[index].getText());
                    footFoods.set(index, txts2[index].getText());

                }
            };

            chkPrintTable.addActionListener(actionListener1);
            radWidth58.addActionListener(radWidth);
            radWidth76.addActionListener(radWidth);
            radWidth80.addActionListener(radWidth);
            radFont0.addActionListener(printFont);
            radFont1.addActionListener(printFont);
            radFont2.addActionListener(printFont);
            Arrays.asList(chkFoot1, chkFoot2, chkFoot3, chkFoot4).forEach(btn -> btn.addActionListener(actionListener));
            Arrays.asList(chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime).forEach(btn -> btn.addActionListener(head));
            Arrays.asList(chkSourcePrice, chkPrice, chkMemberCardNo, jCheckBox2, jCheckBox3, jCheckBox4, chkFoodMerge, chkFoodDoubleRow, chkFoodDiscount, chkFoodNotCount, amountCount, chkPrintUnit).forEach(btn -> btn.addActionListener(center));
            Arrays.asList(txtFoot1, txtFoot2, txtFoot3, txtFoot4).forEach(btn -> btn.addFocusListener(footFood));
            jCheckBox1.addActionListener(e -> {
                if (jCheckBox1.isSelected()) {
                    // centres[16] is shared with the "center" listener's index 3. Whichever
                    // control fires last decides its text.
                    centres.set(16, I18n.t("\u9690\u85cf\u4f1a\u5458\u5361\u53f7"));
                } else {
                    centres.set(16, " \u4f1a\u5458\u5361\u53f7");
                }
            });
            chkShopWechatQtcode.addActionListener(e -> {
                // Unchecking resets the label to the add icon and clears the stored image.
                // Checking leaves the style unchanged here.
                if (!chkShopWechatQtcode.isSelected()) {
                    lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
                    styleBean.setOfficialAccountsImg("");
                }
            });
            chkBarcode.addActionListener(e -> {
                if (chkBarcode.isSelected()) {
                    // foots[0] holds the barcode line and foots[1] the invoice line. An empty
                    // string means that line is off.
                    foots.set(0, I18n.t("\u6761\u5f62\u7801"));
                } else {
                    foots.set(0, "");
                }
            });
            chkInvoice.addActionListener(e -> {
                if (chkInvoice.isSelected()) {
                    foots.set(1, "\u5f00\u7968\u4e8c\u7ef4\u7801");
                } else {
                    foots.set(1, "");
                }
            });
            chkCustomShopLogoSize.addActionListener(e -> {
                if (chkCustomShopLogoSize.isSelected()) {
                    // Logo size is 2 when checked and 1 otherwise.
                    styleBean.setLogoIMGSize(2);
                } else {
                    styleBean.setLogoIMGSize(1);
                }
            });
            chkCustomShopLogo.addActionListener(e -> {
                // Unchecking resets the label to the add icon and clears the stored logo. Checking
                // changes nothing here.
                if (!chkCustomShopLogo.isSelected()) {
                    lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
                    styleBean.setLogoIMG("");
                }
            });
            ActionListener shopTitleCkbAction = e -> {
                JCheckBox source = (JCheckBox) e.getSource();
                String name = source.getName();
                boolean selected = source.isSelected();
                // The checkbox's name is the JSON key, and it holds "1" or "0". Both texts are
                // copied as well, so edits that have not lost focus yet are kept.
                shopTitle.put(name, selected ? "1" : "0");
                shopTitle.put("shopName", txtShopName.getText());
                shopTitle.put("titleName", txtTitle.getText());
            };
            Arrays.asList(ckbShopName, ckbTitle).forEach(btn -> btn.addActionListener(shopTitleCkbAction));

            FocusListener shopTitleTxtAction = new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {

                }

                @Override
                public void focusLost(FocusEvent e) {
                    JTextField source = (JTextField) e.getSource();
                    String name = source.getName();
                    String text = source.getText();
                    // The field's name is the JSON key for its text.
                    shopTitle.put(name, text);
                }
            };
            Arrays.asList(txtShopName, txtTitle).forEach(btn -> btn.addFocusListener(shopTitleTxtAction));

            cbxTableLocation.addActionListener(e -> {
                Integer intValue = cbxTableLocation.getSelectedItem().getIntValue();
                styleBean.setTableLocation(intValue);
                // The combo is not in the shared update list, so it saves itself after storing the
                // location.
                saveSet();
            });
        }

		/**
		 * 样式的初始化值
		 * 
		 * @param initOption 固定的复选栏
		 */
		void initOption(JCheckBox[] initOption) {
			if (heads.get(0).equals("牌号大字体")) {
				chkPrintTable.setSelected(true);
			} else {
				chkPrintTable.setSelected(false);
			}

			// An empty path means no custom image, and the add placeholder is shown. Otherwise the
			// file is loaded and scaled to 120×120 for the label.
			if (styleBean.getLogoIMG().equals("")) {
				// 没有自定义logo
				lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
				chkCustomShopLogo.setSelected(false);
			} else {
				chkCustomShopLogo.setSelected(true);
				System.out.println(styleBean.getLogoIMG());
				ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblShopLogo.setIcon(image);
			}

			if (styleBean.getOfficialAccountsImg().equals("")) {
				// 没有自定义公众号二维码
				lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
				chkShopWechatQtcode.setSelected(false);
			} else {
				chkShopWechatQtcode.setSelected(true);
				ImageIcon image = new ImageIcon(styleBean.getOfficialAccountsImg());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblShopWechatLogo.setIcon(image);
			}

			// A logo size of 1 means the default size; any other value shows the custom-size box
			// as checked.
			if (styleBean.getLogoIMGSize() == 1) {
				// 不勾选代表用默认尺寸
				chkCustomShopLogoSize.setSelected(false);
			} else {
				chkCustomShopLogoSize.setSelected(true);
			}

			// Any paper size other than the 80 and 76 constants is treated as 58, and only that
			// width allows the two-row food layout.
			if (styleBean.getPaperSize() == Printer.pager80Size.intValue()) {
				radWidth80.setSelected(true);
				chkFoodDoubleRow.setEnabled(false);
			} else if (styleBean.getPaperSize() == Printer.pager76Size.intValue()) {
				radWidth76.setSelected(true);
				chkFoodDoubleRow.setEnabled(false);
			} else {
				// 58mm，菜品双行可选
				radWidth58.setSelected(true);
				chkFoodDoubleRow.setEnabled(true);
			}

			// Index 0 of heads is handled separately above, so this loop starts at 1.
			for (int i = 1; i < heads.size(); i++) {
				// 打印抬头栏
				if (heads.get(i).equals("")) {
					initOption[i + 1].setSelected(false); // 为空就设置为不选
				} else {
					initOption[i + 1].setSelected(true);
				}
			}

			if (centres.get(15).equals("")) {
				initOption[13].setSelected(false);
			} else {
				initOption[13].setSelected(true);
			}
			// Only the exact stored text " 会员卡号", with its leading space, leaves the box cleared.
			// Any other value, including an empty one, selects it.
			if (centres.get(16).equals(" 会员卡号")) {
				initOption[14].setSelected(false);
			} else {
				initOption[14].setSelected(true);
			}

			// Reaching the padding at 480 needs centres to hold exactly 22 entries, and 391
			// supplies the 22nd when only 21 are stored, so the step at 391 must stay before this
			// block.
			if (centres.size() >= 21 && centres.get(20).equals("备注")) {
				initOption[15].setSelected(true);
			} else {
				initOption[15].setSelected(false);
			}

			if (centres.size() == 21) {
				centres.add(" 抵现积分");
			}

			if (centres.get(6).equals("")) {
				initOption[5].setSelected(false);
			} else {
				initOption[5].setSelected(true);
			}

			if (centres.get(9).equals("")) {
				initOption[6].setSelected(false);
			} else {
				initOption[6].setSelected(true);
			}

			if (abreasts.get(3).equals("")) {
				initOption[7].setSelected(false);
			} else {
				initOption[7].setSelected(true);
			}

			// The checks from 413 to 471 pad abreasts one slot at a time, with add(n) running only
			// when the size is exactly n. Each step depends on the one before it, so they must
			// stay in ascending order. The get(3) above already requires at least four entries.
			if (abreasts.size() > 4) {
				if (abreasts.get(4).equals("菜品编号")) {
					initOption[16].setSelected(true);
				} else {
					initOption[16].setSelected(false);
				}
			} else {
				// 兼容之前无该字段
				abreasts.add(4, I18n.t("菜品编号"));
				initOption[16].setSelected(false);
			}

			if (abreasts.size() > 5) {
				if ("分类统计".equals(abreasts.get(5))) {
					jCheckBox4.setSelected(true);
				} else {
					jCheckBox4.setSelected(false);
				}
			} else {
				// 兼容之前无该字段
				abreasts.add(5, "分类统计");
				jCheckBox4.setSelected(false);
			}

			if (abreasts.size() > 6) {
				if ("菜品合并".equals(abreasts.get(6))) {
					chkFoodMerge.setSelected(true);
				} else {
					chkFoodMerge.setSelected(false);
				}
			} else {
				// 兼容之前无该字段
				abreasts.add(6, "菜品合并");
				chkFoodMerge.setSelected(false);
			}

			if (abreasts.size() > 7) {
				if ("菜品双行".equals(abreasts.get(7))) {
					chkFoodDoubleRow.setSelected(true);
				} else {
					chkFoodDoubleRow.setSelected(false);
				}
			} else {
				// 兼容老版本没有"菜品双行"这个字段
				abreasts.add(7, "菜品双行");
				chkFoodDoubleRow.setSelected(false);
			}

			if (abreasts.size() > 8) {
				if ("菜品优惠".equals(abreasts.get(8))) {
					chkFoodDiscount.setSelected(true);
				} else {
					chkFoodDiscount.setSelected(false);
				}
			} else {
				// 兼容老版本没有"菜品优惠"这个字段
				abreasts.add(8, "菜品优惠");
				chkFoodDiscount.setSelected(false);
			}

			if (centres.size() > 22) {
				if (centres.contains("合计") && "合计".equals(centres.get(22))) {
					amountCount.setSelected(true);
				} else {
					amountCount.setSelected(false);
				}
			} else {
				// An old template without a total slot gets "合计" added here and shown as checked.
				// Templates that do have the slot are checked only when it holds "合计".
				centres.add(22, "合计");
				amountCount.setSelected(true);
			}

			Integer foodFontType = contentsBean.getFoodFontType();
			// Font types outside 0–2 leave all three radio buttons as they were.
			switch (foodFontType) {
			case 0:
				radFont0.setSelected(true);
				break;
			case 1:
				radFont1.setSelected(true);
				break;
			case 2:
				radFont2.setSelected(true);
				break;
			default:
				break;
			}

			chkPrintUnit.setSelected(Utils.ONE.equals(contentsBean.getPrintUnit()));
			// The stored table location becomes the combo box index, so it must fall within the
			// combo's item range.
			cbxTableLocation
					.setSelectedIndex(Utils.parseInteger(String.valueOf(PrintTemplatePanel.styleBean.getTableLocation())));

			JTextField[] txts = { txtFoot1, txtFoot2, txtFoot3, txtFoot4 };
			// footFoods may hold at most four entries, one for each footer field in txts. Empty
			// entries disable their field and keep its current text.
			for (int i = 0; i < footFoods.size(); i++) {
				if (footFoods.get(i).equals("")) {
					initOption[i + 9].setSelected(false);
					txts[i].setEnabled(false);
				} else {
					txts[i].setText(footFoods.get(i));
					initOption[i + 9].setSelected(true);
				}
			}

			// This pads a one-entry foots list so that index 1 exists. Index 0 drives the barcode
			// box and index 1 drives the invoice box, and an empty string means off.
			if (foots.size() < 2) {
				foots.add(1, "");
			}
			for (int i = 0; i < 2; i++) {
				boolean b = foots.get(i).equals("");
				switch (i) {
				case 0:
					chkBarcode.setSelected(!b);
					break;
				case 1:
					chkInvoice.setSelected(!b);
					break;
				default:
					break;
				}
			}
			initShopTitle();
		}

		void initShopTitle() {
			String isShop = shopTitle.getString("isShop");
			String isTitle = shopTitle.getString("isTitle");
			String shopName = shopTitle.getString("shopName");
			String titleName = shopTitle.getString("titleName");
			// Only the string "1" turns a flag on; a missing key or any other value leaves the box
			// unchecked.
			if ("1".equals(isShop)) {
				ckbShopName.setSelected(true);
			} else {
				ckbShopName.setSelected(false);
			}
			if ("1".equals(isTitle)) {
				ckbTitle.setSelected(true);
			} else {
				ckbTitle.setSelected(false);
			}
			txtShopName.setText(shopName);
			txtTitle.setText(titleName);
		}

		/**
		 * 保存模板
		 */
		private void saveSet() {
			// The template is saved first, and the preview is then queued on the event thread. The
			// preview is built with sample data from TestCode, not from a live order.
			PrintTemplatePanel.this.save();
			SwingUtilities.invokeLater(() -> {
				FPrintBean printBean = TestCode.getFPrintBean();
				MiddleBean.test(styleBean, printBean);
				// The preview image is a fixed file shown at 210×500, whatever paper width is
				// selected.
				ImageIcon image = FileUtils.getImages("/print_image/快餐结算单80_画板 1.png", 210, 500);
				lblPrintResult.setIcon(image);
				applyPreviewSize(lblPrintResult);
			});
		}
    }

	// 模板设置
	class RoomTemplatePanel extends JScrollPane {

		public RoomTemplatePanel() {
			setAll("print4", I18n.t("堂食结算单"));
			initComponents();
		}

		@SuppressWarnings("unused")
		private JCheckBox amountCount;

		@SuppressWarnings("unused")
		private JCheckBox chkBarcode;

		@SuppressWarnings("unused")
		private JCheckBox chkCheckoutTime;

		@SuppressWarnings("unused")
		private JCheckBox chkCustomShopLogo;

		@SuppressWarnings("unused")
		private JCheckBox chkCustomShopLogoSize;

		@SuppressWarnings("unused")
		private JCheckBox chkFoodDiscount;

		@SuppressWarnings("unused")
		private JCheckBox chkFoodDoubleRow;

		@SuppressWarnings("unused")
		private JCheckBox chkFoodMerge;

		@SuppressWarnings("unused")
		private JCheckBox chkFoodNotCount;

		@SuppressWarnings("unused")
		private JCheckBox chkFoot1;

		@SuppressWarnings("unused")
		private JCheckBox chkFoot2;

		@SuppressWarnings("unused")
		private JCheckBox chkFoot3;

		@SuppressWarnings("unused")
		private JCheckBox chkFoot4;

		@SuppressWarnings("unused")
		private JCheckBox chkInvoice;

		@SuppressWarnings("unused")
		private JCheckBox chkMemberCardNo;

		@SuppressWarnings("unused")
		private JCheckBox chkOpenTable;

		@SuppressWarnings("unused")
		private JCheckBox chkOpenTime;

		@SuppressWarnings("unused")
		private JCheckBox chkPrice;

		@SuppressWarnings("unused")
		private JCheckBox chkPrintEmplyee;

		@SuppressWarnings("unused")
		private JCheckBox chkPrintOrderCode;

		@SuppressWarnings("unused")
		private JCheckBox chkPrintPriceTaste;

		@SuppressWarnings("unused")
		private JCheckBox chkPrintTaste;

		@SuppressWarnings("unused")
		private JLabel lblPrintResult;

		@SuppressWarnings("unused")
		private JCheckBox chkPrintTable;

		@SuppressWarnings("unused")
		private JCheckBox chkPrintUnit;

		@SuppressWarnings("unused")
		private JCheckBox chkShopWechatQtcode;

		@SuppressWarnings("unused")
		private JCheckBox chkSourcePrice; // 原价

		@SuppressWarnings("unused")
		private JLabel lblShopLogo;

		@SuppressWarnings("unused")
		private JLabel lblShopWechatLogo;

		@SuppressWarnings("unused")
		private JScrollPane jScrollPane1;

		@SuppressWarnings("unused")
		private JCheckBox jCheckBox1;

		@SuppressWarnings("unused")
		private JCheckBox jCheckBox2;

		@SuppressWarnings("unused")
		private JCheckBox jCheckBox3;

		@SuppressWarnings("unused")
		private JCheckBox jCheckBox4;

		@SuppressWarnings("unused")
		private JCheckBox salesman;

		@SuppressWarnings("unused")
		private JRadioButton radFont0;

		@SuppressWarnings("unused")
		private JRadioButton radFont1;

		@SuppressWarnings("unused")
		private JRadioButton radFont2;

		@SuppressWarnings("unused")
		private JRadioButton radWidth58;

		@SuppressWarnings("unused")
		private JRadioButton radWidth76;

		@SuppressWarnings("unused")
		private JRadioButton radWidth80;

		@SuppressWarnings("unused")
		private ButtonGroup bgPrintWidth;

		@SuppressWarnings("unused")
		private JTextField txtFoot1;

		@SuppressWarnings("unused")
		private JTextField txtFoot2;

		@SuppressWarnings("unused")
		private JTextField txtFoot3;

		@SuppressWarnings("unused")
		private JTextField txtFoot4;

		@SuppressWarnings("unused")
		private JCheckBox ckbShopName;

		@SuppressWarnings("unused")
		private JCheckBox ckbTitle;

		@SuppressWarnings("unused")
		private JTextField txtShopName;

		@SuppressWarnings("unused")
		private JTextField txtTitle;

		@SuppressWarnings("unused")
		private JComboBox cbxTableLocation;

        /**
         * Builds every section and lays it out, then passes the check boxes to initOption and
         * calls bindListener. Every field listed in the final array must be assigned before that
         * array is built.
         */
        private void initComponents() {
		bgPrintWidth = new ButtonGroup();
		jScrollPane1 = new javax.swing.JScrollPane();
		JPanel contentPanel = new javax.swing.JPanel();
		lblPrintResult = new javax.swing.JLabel();
		JPanel jPanel1 = new javax.swing.JPanel();
		JLabel jLabel2 = new javax.swing.JLabel();
		radWidth58 = new JRadioButton();
		radWidth76 = new JRadioButton();
		radWidth80 = new JRadioButton();
		radFont0 = new JRadioButton();
        radFont1 = new JRadioButton();
        radFont2 = new JRadioButton();
        ButtonGroup fontGroup = new ButtonGroup();
		JPanel jPanel2 = new javax.swing.JPanel();
		JLabel jLabel5 = new javax.swing.JLabel();
		lblShopLogo = new javax.swing.JLabel();
		JLabel jLabel4 = new javax.swing.JLabel();
		chkCustomShopLogo = new JCheckBox();
		chkCustomShopLogoSize = new JCheckBox();
		JPanel jPanel3 = new javax.swing.JPanel();
		JLabel jLabel6 = new javax.swing.JLabel();
		chkPrintTable = new JCheckBox();
		cbxTableLocation = new JComboBox<>();
		chkPrintOrderCode = new JCheckBox();
		chkPrintEmplyee = new JCheckBox();
		chkCheckoutTime = new JCheckBox();
		chkOpenTime = new JCheckBox();
		chkOpenTable = new JCheckBox();
		JPanel jPanel8 = new javax.swing.JPanel();
		JLabel jLabel7 = new javax.swing.JLabel();
		JLabel lblFontType = new javax.swing.JLabel();
		chkSourcePrice = new JCheckBox();
		chkPrice = new JCheckBox();
		chkPrintUnit = new JCheckBox();
		salesman = new JCheckBox();
		chkMemberCardNo = new JCheckBox();
		jCheckBox1 = new JCheckBox();
		jCheckBox2 = new JCheckBox();
		jCheckBox3 = new JCheckBox();
		jCheckBox4 = new JCheckBox();
		chkFoodMerge = new JCheckBox();
		chkFoodDoubleRow = new JCheckBox();
		chkFoodDiscount = new JCheckBox();
        chkPrintTaste = new JCheckBox();
        chkPrintPriceTaste = new JCheckBox();
        chkFoodNotCount = new JCheckBox();
        amountCount = new JCheckBox();
		JPanel jPanel4 = new javax.swing.JPanel();
		JLabel jLabel8 = new javax.swing.JLabel();
		chkBarcode = new JCheckBox();
		chkInvoice = new JCheckBox();
		JPanel jPanel5 = new javax.swing.JPanel();
		JLabel jLabel9 = new javax.swing.JLabel();
		chkFoot1 = new JCheckBox();
		txtFoot1 = new javax.swing.JTextField();
		txtFoot2 = new javax.swing.JTextField();
		chkFoot2 = new JCheckBox();
		txtFoot3 = new javax.swing.JTextField();
		chkFoot3 = new JCheckBox();
		txtFoot4 = new javax.swing.JTextField();
		chkFoot4 = new JCheckBox();
		JPanel jPanel6 = new javax.swing.JPanel();
		JLabel jLabel10 = new javax.swing.JLabel();
		lblShopWechatLogo = new javax.swing.JLabel();
		JLabel jLabel12 = new javax.swing.JLabel();
		chkShopWechatQtcode = new JCheckBox();

	    ImageIcon imageIcon = FileUtils.getImages("/print_image/" + "\u5802\u98df\u7ed3\u7b97\u535580_\u753b\u677f 1" + ".png",210,500);
        lblPrintResult.setIcon(imageIcon);
		lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
		// This runs right after the icon is set. The content layout also fixes the preview's
		// height at 1141 pixels.
		applyPreviewSize(lblPrintResult);

		jPanel1.setBackground(new java.awt.Color(255, 255, 255));
		jPanel1.setBorder(App.Swing.BUTTON_BORDER);

		jLabel2.setText(I18n.t("选择小票规格:"));

		radWidth58.setBackground(new java.awt.Color(255, 255, 255));
		bgPrintWidth.add(radWidth58);
		// The three width buttons share bgPrintWidth, so at most one is selected, and 58mm starts
		// selected. They carry no names, so the chosen width has to be read from the buttons
		// themselves.
		radWidth58.setSelected(true);
		radWidth58.setText("58mm");

		radWidth76.setBackground(new java.awt.Color(255, 255, 255));
		bgPrintWidth.add(radWidth76);
		radWidth76.setText("76mm");

		radWidth80.setBackground(new java.awt.Color(255, 255, 255));
		bgPrintWidth.add(radWidth80);
		radWidth80.setText("80mm");

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addGap(108, 108, 108)
				.addComponent(jLabel2)
				.addGap(18, 18, 18)
				.addComponent(radWidth58)
				.addGap(18, 18, 18)
				.addComponent(radWidth76)
				.addGap(18, 18, 18)
				.addComponent(radWidth80)
				.addContainerGap(-1, Short.MAX_VALUE))
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(radWidth58, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(radWidth76, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(radWidth80, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap(10, Short.MAX_VALUE))
		);

		jPanel2.setBackground(new java.awt.Color(255, 255, 255));
		jPanel2.setBorder(App.Swing.BUTTON_BORDER);

		jLabel5.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;店铺LOGO</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印店铺显示的LOGO</span></html>"));
		jLabel5.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

		lblShopLogo.setIcon(Utils.getImageIcon("/images/" + "print_add.png"));
		lblShopLogo.setHorizontalAlignment(SwingConstants.CENTER);
		lblShopLogo.addMouseListener(new PressedMouseListener() {
			@Override
			public void mousePressed(MouseEvent e) {
				// FileDialog is modal, so setVisible(true) returns only after the user closes it,
				// and getFile is read after that.
				FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择logo图片"), FileDialog.LOAD);
				fileDialog.setVisible(true);
				fileDialog.setMultipleMode(false);
				// Only a non-empty file name that passes isImageFile is loaded. A non-empty name
				// that fails the check only shows a message, and the icon, bean and check box stay
				// as they were.
				if(Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())){
					// The label's name holds the full chosen path, directory plus file name, and
					// the ImageIcon below loads from it.
					lblShopLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
					ImageIcon image = new ImageIcon(lblShopLogo.getName());
					 // The image is scaled to the label's bounds at click time. The layout below
					 // fixes the label's height at 120
					 // pixels, so changing that layout changes the preview scale.
					 image.setImage(image.getImage().getScaledInstance(lblShopLogo.getWidth(), lblShopLogo.getHeight(), Image.SCALE_DEFAULT));
					lblShopLogo.setIcon(image);
					// The copy goes under print_image/, relative to the working directory, and
					// keeps the chosen file name. A later upload with the same name maps to the
					// same path.
					File toFile = new File("print_image/"+fileDialog.getFile());
					File fromFile = new File(fileDialog.getDirectory()+"\\"+fileDialog.getFile());
					// The bean records the copy's relative path, not the path the user picked.
					styleBean.setLogoIMG(toFile.getPath());
					FileUtils.copyFile(fromFile,toFile);
					// A successful upload switches the matching print option on, without a second
					// click.
					chkCustomShopLogo.setSelected(true);
				}else if(Utils.isNotEmpty(fileDialog.getFile())){
					MessageDialog.show(I18n.t("请选择图片文件!"));
				}
			}
		});

		jLabel4.setForeground(App.Swing.COMMON_ORANGE);
		jLabel4.setText(I18n.t("点击上传店铺LOGO图片"));

		chkCustomShopLogo.setBackground(new java.awt.Color(255, 255, 255));
		chkCustomShopLogo.setText(I18n.t("<html>打印自定义店铺LOGO<span style=\"color:gray;\">&nbsp;&nbsp;(默认30*30)</span></html>"));

		javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		// lblShopLogo's preferred width is 120 and its height is fixed at 120 in the vertical
		// group. The upload handler scales to these live bounds.
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(jLabel5)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addGap(26, 26, 26)
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
					.addGroup(jPanel2Layout.createSequentialGroup()
						.addComponent(lblShopLogo, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
						.addGap(18, 18, 18)
						.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(chkCustomShopLogo, javax.swing.GroupLayout.PREFERRED_SIZE, 226, javax.swing.GroupLayout.PREFERRED_SIZE)))
					.addComponent(jLabel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(lblShopLogo, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addGroup(jPanel2Layout.createSequentialGroup()
						.addGap(27, 27, 27)
						.addComponent(chkCustomShopLogo, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jLabel4)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		jPanel3.setBackground(new java.awt.Color(255, 255, 255));
		jPanel3.setBorder(App.Swing.BUTTON_BORDER);

		jLabel6.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;顶部</span>&nbsp;&nbsp;<span style=\"color:gray;\">配置桌台号码,单号,时间等</span></html>"));
		jLabel6.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

		// chkPrintTable starts selected and heads the top row, followed by cbxTableLocation, which
		// is fixed at 80 pixels wide.
		chkPrintTable.setBackground(new java.awt.Color(255, 255, 255));
		chkPrintTable.setSelected(true);
		chkPrintTable.setText(I18n.t("桌台大字体"));
		chkPrintTable.setName("");
		// Option values 0, 1 and 2 follow the label order left, centre, right.
		JOption[] tableLocation = {new JOption(I18n.t("居左"), 0), new JOption(I18n.t("居中"), 1), new JOption(I18n.t("居右"), 2)};
		cbxTableLocation.setModel(tableLocation);

		chkPrintOrderCode.setBackground(new java.awt.Color(255, 255, 255));
		chkPrintOrderCode.setSelected(true);
		chkPrintOrderCode.setText(I18n.t("单号"));
		// Names are distinct only within one section. The top row uses "0" to "4", and "0" is
		// reused by chkSourcePrice, chkBarcode, chkFoot1, txtFoot1 and radFont0, so a name alone
		// does not identify a box.
		chkPrintOrderCode.setName("0");

		chkPrintEmplyee.setBackground(new java.awt.Color(255, 255, 255));
		chkPrintEmplyee.setSelected(true);
		chkPrintEmplyee.setText(I18n.t("收银"));
		chkPrintEmplyee.setName("1");

		chkCheckoutTime.setBackground(new java.awt.Color(255, 255, 255));
		chkCheckoutTime.setSelected(true);
		chkCheckoutTime.setText(I18n.t("时间"));
		chkCheckoutTime.setName("2");

        chkOpenTable.setBackground(new Color(255, 255, 255));
        chkOpenTable.setSelected(true);
        chkOpenTable.setText("开台");
        chkOpenTable.setName("3");
      
        chkOpenTime.setBackground(new Color(255, 255, 255));
        chkOpenTime.setSelected(true);
        chkOpenTime.setText("开台时间");
        chkOpenTime.setName("4");
        
		javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		// The header label's preferred width of 554 pixels sets this section's preferred width.
		// The bottom section uses the same value.
		jPanel3Layout.setHorizontalGroup(
			jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(jLabel6,javax.swing.GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE)
			.addGroup(jPanel3Layout.createSequentialGroup()
				.addGap(20, 20, 20)
				.addComponent(chkPrintTable)
				.addComponent(cbxTableLocation, 80, 80, 80)				
				.addGap(20, 20, 20)
				.addComponent(chkPrintOrderCode)				
				.addGap(40, 40, 40)
				.addComponent(chkPrintEmplyee)
				.addGap(40, 40, 40)
				.addComponent(chkCheckoutTime)
				.addGap(40, 40, 40)
				.addComponent(chkOpenTable)
                .addGap(40,40,40)
                .addComponent(chkOpenTime)
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		jPanel3Layout.setVerticalGroup(
			jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel3Layout.createSequentialGroup()
				.addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGap(10, 10, 10)
				.addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(chkPrintTable)
					.addComponent(cbxTableLocation)
				
					.addComponent(chkPrintOrderCode)
					.addComponent(chkPrintEmplyee)
					.addComponent(chkCheckoutTime)
					.addComponent(chkOpenTable)
                    .addComponent(chkOpenTime))
				.addGap(0, 10, Short.MAX_VALUE))
		);

		jPanel8.setBackground(new java.awt.Color(255, 255, 255));
		jPanel8.setBorder(App.Swing.BUTTON_BORDER);

		jLabel7.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;中部</span>&nbsp;&nbsp;<span style=\"color:gray;\">配置商品信息、客户积分等</span></html>"));
		jLabel7.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

		lblFontType.setText(I18n.t("字号选择："));
		lblFontType.setFont(FontConfig.baseFont);
		lblFontType.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

		radFont0.setBackground(new java.awt.Color(255, 255, 255));
		radFont0.setText(I18n.t("标准"));
		radFont0.setName("0");
		radFont0.setSelected(true);
		// The font buttons share fontGroup. Their names "0", "1" and "2" follow the label order
		// standard, medium, large, and "0" starts selected.
		fontGroup.add(radFont0);				
		radFont0.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
		
		radFont1.setBackground(new java.awt.Color(255, 255, 255));
        radFont1.setText(I18n.t("中号"));
        radFont1.setName("1");
        fontGroup.add(radFont1);
        radFont1.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

        radFont2.setBackground(new java.awt.Color(255, 255, 255));
        radFont2.setText(I18n.t("大号"));
        radFont2.setName("2");
        fontGroup.add(radFont2);
        radFont2.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
		
		chkSourcePrice.setBackground(new java.awt.Color(255, 255, 255));
		chkSourcePrice.setSelected(true);
		chkSourcePrice.setText(I18n.t("应收金额"));
		// Middle-section names run "0" to "3" and "-1" to "-12" with no repeats. A new box here
		// needs a name not yet taken in this section.
		chkSourcePrice.setName("0");

		chkPrintUnit.setBackground(new java.awt.Color(255, 255, 255));
		chkPrintUnit.setSelected(true);
		chkPrintUnit.setText(I18n.t("单位"));
		chkPrintUnit.setName("1");

		chkPrice.setBackground(new java.awt.Color(255, 255, 255));
		chkPrice.setSelected(true);
		chkPrice.setText(I18n.t("单价"));
		chkPrice.setName("-1");

        salesman.setBackground(new java.awt.Color(255, 255, 255));
        salesman.setText(I18n.t("业务员"));
        salesman.setSelected(false);
        salesman.setName("-4");
		
		chkMemberCardNo.setBackground(new java.awt.Color(255, 255, 255));
		chkMemberCardNo.setText(I18n.t("会员姓名"));
		chkMemberCardNo.setToolTipText("");
		chkMemberCardNo.setName("2");

		jCheckBox1.setBackground(new java.awt.Color(255, 255, 255));
		jCheckBox1.setText(I18n.t("隐藏会员卡号"));
		jCheckBox1.setName("3");				
		
        jCheckBox2.setBackground(new Color(255, 255, 255));
        jCheckBox2.setText(I18n.t("备注"));
        jCheckBox2.setToolTipText("");
        jCheckBox2.setName("-2");
       
        jCheckBox3.setBackground(new Color(255, 255, 255));
        jCheckBox3.setText(I18n.t("菜品编号"));
        jCheckBox3.setName("-3");
       
        jCheckBox4.setBackground(new Color(255, 255, 255));
        jCheckBox4.setText("分类统计");
        jCheckBox4.setName("-5");

        chkFoodMerge.setBackground(new Color(255, 255, 255));
        chkFoodMerge.setText("菜品合并");
        chkFoodMerge.setName("-6");
        
        chkFoodDoubleRow.setBackground(new Color(255, 255, 255));
        chkFoodDoubleRow.setText("菜品双行");
        chkFoodDoubleRow.setName("-7");
        
        chkFoodDiscount.setBackground(new Color(255, 255, 255));
        chkFoodDiscount.setText("菜品优惠");
        chkFoodDiscount.setName("-8");
         
        chkPrintTaste.setBackground(new Color(255, 255, 255));
        chkPrintTaste.setText("打印口味");
        chkPrintTaste.setName("-9");
        
        chkPrintPriceTaste.setBackground(new Color(255, 255, 255));
        chkPrintPriceTaste.setText("价格口味");
        chkPrintPriceTaste.setName("-10");
        
        chkFoodNotCount.setBackground(new Color(255, 255, 255));
        // Rounding-off and the total start selected. The other food options in the rows above
        // start cleared.
        chkFoodNotCount.setSelected(true);
        chkFoodNotCount.setText("抹零");
        chkFoodNotCount.setName("-11");
        
        amountCount.setBackground(new Color(255, 255, 255));                
        amountCount.setText("合计");
        amountCount.setSelected(true);
        amountCount.setName("-12");
        
		javax.swing.GroupLayout jPanel8Layout = new javax.swing.GroupLayout(jPanel8);
		jPanel8.setLayout(jPanel8Layout);
		// The header row pins jLabel7 to 290 pixels so the font choice sits to its right on the
		// same line. Each option row below is five boxes fixed at 140 pixels, so a row needs 60 +
		// 5 × 140 = 760 pixels, and a sixth box would raise that to 900. A box must sit in both
		// the horizontal and the vertical groups, in matching rows, or GroupLayout throws when it
		// lays out the panel.
		jPanel8Layout.setHorizontalGroup(
			jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel8Layout.createSequentialGroup()
			    .addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, 290, javax.swing.GroupLayout.PREFERRED_SIZE)
			    .addComponent(lblFontType)
				.addComponent(radFont0)
				.addGap(18)
                .addComponent(radFont1)
                .addGap(18)
                .addComponent(radFont2))
			.addGroup(jPanel8Layout.createSequentialGroup()
				.addGap(60, 60, 60)
				.addGroup(jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(jPanel8Layout.createSequentialGroup()
						.addComponent(chkSourcePrice,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(salesman,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(chkPrice,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(chkMemberCardNo,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(chkFoodNotCount,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addGroup(jPanel8Layout.createSequentialGroup()
					    .addComponent(jCheckBox1,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
					    .addComponent(jCheckBox2,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
					    .addComponent(jCheckBox3,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
					    .addComponent(jCheckBox4,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
					    .addComponent(amountCount,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addGroup(jPanel8Layout.createSequentialGroup()
					    .addComponent(chkFoodMerge,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
	                    .addComponent(chkFoodDoubleRow,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
	                    .addComponent(chkFoodDiscount,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
	                    .addComponent(chkPrintTaste,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
	                    .addComponent(chkPrintPriceTaste,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addGroup(jPanel8Layout.createSequentialGroup()
						.addComponent(chkPrintUnit,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// Rows are 18 pixels apart and follow the same top-to-bottom order as the horizontal row
		// groups. The last row holds only chkPrintUnit.
		jPanel8Layout.setVerticalGroup(
			jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel8Layout.createSequentialGroup()
			    .addGroup(jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
			        .addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
			        .addComponent(lblFontType,javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
			        .addComponent(radFont0,javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
			        .addComponent(radFont1,javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
			        .addComponent(radFont2,javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(chkSourcePrice)
					.addComponent(chkPrice)
					.addComponent(chkMemberCardNo)
					.addComponent(chkFoodNotCount)
					.addComponent(salesman,javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addGap(18, 18, 18)
				.addGroup(jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jCheckBox1)
					.addComponent(jCheckBox2)
					.addComponent(jCheckBox3)
					.addComponent(jCheckBox4)
					.addComponent(amountCount))
				.addGap(18, 18, 18)
		        .addGroup(jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(chkFoodMerge)
                    .addComponent(chkFoodDoubleRow)
                    .addComponent(chkFoodDiscount)
                    .addComponent(chkPrintTaste)
		            .addComponent(chkPrintPriceTaste))
               .addGap(18, 18, 18)
				.addGroup(jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(chkPrintUnit))

				.addContainerGap()));

		jPanel4.setBackground(new java.awt.Color(255, 255, 255));
		jPanel4.setBorder(App.Swing.BUTTON_BORDER);

		jLabel8.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部</span>&nbsp;&nbsp;<span style=\"color:gray;\">订单条形码等</span></html>"));
		jLabel8.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

		chkBarcode.setBackground(new java.awt.Color(255, 255, 255));
		chkBarcode.setSelected(true);
		chkBarcode.setText(I18n.t("条形码"));
		chkBarcode.setName("0");

		chkInvoice.setBackground(new java.awt.Color(255, 255, 255));
		// The invoice code starts cleared while the barcode starts selected.
		chkInvoice.setSelected(false);
		chkInvoice.setText("开票二维码");
		chkInvoice.setName("1");

		javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(
			jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE)
			.addGroup(jPanel4Layout.createSequentialGroup()
				.addGap(60, 60, 60)
				.addComponent(chkBarcode)
				.addGap(47, 47, 47)
				.addComponent(chkInvoice)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		jPanel4Layout.setVerticalGroup(
			jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel4Layout.createSequentialGroup()
				.addComponent(jLabel8, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(chkBarcode,GroupLayout.DEFAULT_SIZE,33, Short.MAX_VALUE)
                    .addComponent(chkInvoice))
			)
		);

		jPanel5.setBackground(new java.awt.Color(255, 255, 255));
		jPanel5.setBorder(App.Swing.BUTTON_BORDER);

		jLabel9.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部文字</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义底部文字</span></html>"));
		jLabel9.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

		chkFoot1.setBackground(new java.awt.Color(255, 255, 255));
		chkFoot1.setSelected(true);
		// Each footer check box carries the same name as the text field in its row ("0" with
		// txtFoot1, through "3" with txtFoot4). Keep each pair equal when adding or renumbering
		// rows.
		chkFoot1.setName("0");

		txtFoot1.setText(I18n.t("谢谢惠顾，欢迎下次光临"));
		txtFoot1.setName("0");

		txtFoot2.setText(I18n.t("地址："));
		txtFoot2.setName("1");

		chkFoot2.setBackground(new java.awt.Color(255, 255, 255));
		chkFoot2.setSelected(true);
		chkFoot2.setName("1");

		txtFoot3.setText(I18n.t("电话："));
		txtFoot3.setName("2");

		chkFoot3.setBackground(new java.awt.Color(255, 255, 255));
		chkFoot3.setSelected(true);
		chkFoot3.setName("2");

		txtFoot4.setText(I18n.t("7天内凭本小票开发票"));
		txtFoot4.setName("3");

		chkFoot4.setBackground(new java.awt.Color(255, 255, 255));
		chkFoot4.setSelected(true);
		chkFoot4.setName("3");

		javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
		jPanel5.setLayout(jPanel5Layout);
		// The check boxes sit in a trailing-aligned column 61 pixels in. The text-field group is
		// not resizable, so all four fields take one width, driven by txtFoot2's preferred 234
		// pixels.
		jPanel5Layout.setHorizontalGroup(
			jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(jLabel9, javax.swing.GroupLayout.Alignment.TRAILING)
			.addGroup(jPanel5Layout.createSequentialGroup()
				.addGap(61, 61, 61)
				.addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addComponent(chkFoot1)
					.addComponent(chkFoot2)
					.addComponent(chkFoot3)
					.addComponent(chkFoot4))
				.addGap(33, 33, 33)
				.addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
					.addComponent(txtFoot2, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
					.addComponent(txtFoot1)
					.addComponent(txtFoot3)
					.addComponent(txtFoot4))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		jPanel5Layout.setVerticalGroup(
			jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel5Layout.createSequentialGroup()
				.addComponent(jLabel9, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGap(10, 10, 10)
				.addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
					.addComponent(chkFoot1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
					.addComponent(txtFoot1))
				.addGap(10, 10, 10)
				.addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
					.addComponent(chkFoot2, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
					.addComponent(txtFoot2))
				.addGap(10, 10, 10)
				.addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
					.addComponent(chkFoot3, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
					.addComponent(txtFoot3))
				.addGap(10, 10, 10)
				.addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
					.addComponent(chkFoot4, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
					.addComponent(txtFoot4))
				.addGap(0, 10, Short.MAX_VALUE))
		);

		jPanel6.setBackground(new java.awt.Color(255, 255, 255));
		jPanel6.setBorder(App.Swing.BUTTON_BORDER);

		jLabel10.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;公众号二维码</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印显示店铺公众号二维码</span></html>"));
		jLabel10.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

		lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/" + "print_add.png"));
		lblShopWechatLogo.setHorizontalAlignment(SwingConstants.CENTER);
		lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
			@Override
			public void mousePressed(MouseEvent e) {
				FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
				fileDialog.setVisible(true);
				fileDialog.setMultipleMode(false);
				
				// Same flow as the shop logo: only an image file is loaded, copied under
				// print_image/ and recorded in the bean, here as the official-account image.
				if(Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())){
					lblShopWechatLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
					ImageIcon image = new ImageIcon(lblShopWechatLogo.getName());
					// The image is scaled to the label's current bounds, which the layout fixes at
					// 120 by 120 pixels.
					image.setImage(image.getImage().getScaledInstance(lblShopWechatLogo.getWidth(), lblShopWechatLogo.getHeight(), Image.SCALE_DEFAULT));
					lblShopWechatLogo.setIcon(image);
					File toFile = new File("print_image/"+fileDialog.getFile());
					File fromFile = new File(fileDialog.getDirectory()+"\\"+fileDialog.getFile());
					styleBean.setOfficialAccountsImg(toFile.getPath());
					FileUtils.copyFile(fromFile,toFile);
					chkShopWechatQtcode.setSelected(true);
				}else{
					if(Utils.isNotEmpty(fileDialog.getFile())){
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			}
		});
		jLabel12.setForeground(App.Swing.COMMON_ORANGE);
		jLabel12.setText(I18n.t("点击上传公众号二维码图片"));

		chkShopWechatQtcode.setBackground(new java.awt.Color(255, 255, 255));
		chkShopWechatQtcode.setText(I18n.t("<html>打印店铺公众号二维码<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));

		javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
		jPanel6.setLayout(jPanel6Layout);
		jPanel6Layout.setHorizontalGroup(
			jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(jLabel10)
			.addGroup(jPanel6Layout.createSequentialGroup()
				.addGap(26, 26, 26)
				.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(jPanel6Layout.createSequentialGroup()
						.addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addContainerGap())
					.addGroup(jPanel6Layout.createSequentialGroup()
						.addComponent(lblShopWechatLogo, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addGroup(jPanel6Layout.createSequentialGroup()
							    .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addGroup(jPanel6Layout.createSequentialGroup()
							    .addComponent(chkShopWechatQtcode, javax.swing.GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
							    .addContainerGap())))))
		);

		jPanel6Layout.setVerticalGroup(
			jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        		.addGroup(jPanel6Layout.createSequentialGroup()
        		    .addComponent(jLabel10,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
        		    .addGap(18, 18, 18)
        		    .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        		        .addComponent(lblShopWechatLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
        		        .addGroup(jPanel6Layout.createSequentialGroup()
        		            .addGap(27, 27, 27)
        		            .addComponent(chkShopWechatQtcode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        		            .addGap(18, 18, 18)))
        		    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        		    .addComponent(jLabel12)
        		    .addContainerGap(19, Short.MAX_VALUE))
		);

        JPanel titlePanel = new JPanel();
        ckbShopName = new JCheckBox();
        txtShopName = new JTextField();
        ckbTitle = new JCheckBox();
        txtTitle = new JTextField();
        JLabel lblTitle = new JLabel();
        JSeparator separator = new JSeparator();
        
        titlePanel.setBackground(new Color(255, 255, 255));

		ckbShopName.setFont(FontConfig.baseFont);
        ckbShopName.setText(I18n.t("店名"));

        txtShopName.setFont(FontConfig.baseFont);

        ckbTitle.setFont(FontConfig.baseFont);
        ckbTitle.setText(I18n.t("标题"));

        txtTitle.setFont(FontConfig.baseFont);

        lblTitle.setFont(FontConfig.baseFont);
        lblTitle.setText(I18n.t("店名标题"));

        // These four use word names rather than the numeric names used in the other sections.
        ckbShopName.setName("isShop");
        ckbTitle.setName("isTitle");
        txtShopName.setName("shopName");
        txtTitle.setName("titleName");
        
        GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
        titlePanel.setLayout(titlePanelLayout);
        titlePanelLayout.setHorizontalGroup(
            titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(separator)
                .addGroup(titlePanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(lblTitle)
                        .addGroup(titlePanelLayout.createSequentialGroup()
                            .addComponent(ckbShopName)
                            .addGap(18, 18, 18)
                            .addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                            .addGap(18, 18, 18)
                            .addComponent(ckbTitle)
                            .addGap(18, 18, 18)
                            .addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        titlePanelLayout.setVerticalGroup(
            titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, titlePanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(lblTitle)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(separator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(ckbShopName)
                        .addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                        .addComponent(ckbTitle)
                        .addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(19, Short.MAX_VALUE))
        );
		
		javax.swing.GroupLayout contentPanelLayout = new javax.swing.GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		// The section group is not resizable (false), so all sections share one width, that of the
		// widest. The preview gets a 20-pixel left margin and 28 pixels before the sections.
		contentPanelLayout.setHorizontalGroup(
			contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(contentPanelLayout.createSequentialGroup()
				.addGap(20, 20, 20)
				.addComponent(lblPrintResult, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGap(28, 28, 28)
				.addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
				    .addComponent(jPanel3, javax.swing.GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				    .addComponent(titlePanel, javax.swing.GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jPanel4, javax.swing.GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jPanel6, javax.swing.GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap(115, Short.MAX_VALUE))
		);
		// The vertical order differs from the order of construction. It runs width, logo, shop
		// name and title, top, middle, bottom, footer text, then official-account code, each 18
		// pixels apart, beside the 1141-pixel preview.
		contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(contentPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(lblPrintResult, javax.swing.GroupLayout.PREFERRED_SIZE, 1141, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addGroup(contentPanelLayout.createSequentialGroup()
						.addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(titlePanel, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(jPanel8, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(jPanel5, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(jPanel6, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
				.addContainerGap(27, Short.MAX_VALUE))
		);
		// The array spans every section, so a new box is handed to initOption only if it is also
		// listed here. chkPrintTable, cbxTableLocation and the width and font radio buttons are
		// not in it.
		JCheckBox[] initOption = {chkCustomShopLogo,chkCustomShopLogoSize,chkPrintOrderCode,chkPrintEmplyee,
		        chkCheckoutTime,chkSourcePrice,salesman,chkPrice,chkMemberCardNo,
		        chkBarcode,chkInvoice,chkFoot1,chkFoot2,chkFoot3,chkFoot4,
		        jCheckBox1, jCheckBox2, jCheckBox3, ckbShopName, ckbTitle,jCheckBox4, chkFoodMerge,
		        chkOpenTable,chkFoodDoubleRow,chkFoodDiscount,chkOpenTime,chkPrintTaste,chkPrintPriceTaste,chkFoodNotCount,amountCount,
				chkPrintUnit};
		// These run last, after every field and layout above exists. Built any earlier, the array
		// would hold null for boxes created further down, such as ckbShopName and ckbTitle.
		setViewportView(contentPanel);
		initOption(initOption);
		bindListener();
        }

        private void bindListener() {
            // Saves once when the listeners are bound, before any user change.
            saveSet();
            ActionListener update = (e) -> {
                saveSet();
            };
            // This listener is registered before the specific ones below. Standard Swing buttons
            // notify the most recently added listener first, so saveSet runs after the lists and
            // beans have been updated for the same click.
            Arrays.asList(chkCustomShopLogo, chkCustomShopLogoSize, chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime,
                chkSourcePrice, salesman, chkPrice, chkMemberCardNo, chkBarcode, chkInvoice, chkFoot1, chkFoot2, chkFoot3,
                chkFoot4, jCheckBox1, radWidth58, radWidth80, chkPrintTable, chkShopWechatQtcode, jCheckBox2, jCheckBox3,
                radWidth76, ckbShopName, ckbTitle, jCheckBox4, chkFoodMerge, chkOpenTable, chkFoodDoubleRow, chkFoodDiscount,
                chkOpenTime, chkPrintTaste, chkPrintPriceTaste, chkFoodNotCount, amountCount, radFont0, radFont1, radFont2,chkPrintUnit)
                .forEach(btn -> btn.addActionListener(update));
            // Pressing a logo label also saves the current settings.
            lblShopLogo.addMouseListener(new PressedMouseListener() {
                @Override
                public void mousePressed(MouseEvent e) {
                    saveSet();
                }
            });
            lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
                @Override
                public void mousePressed(MouseEvent e) {
                    saveSet();
                }
            });

            ActionListener actionListener = (e) -> {
                JCheckBox curBtn = (JCheckBox) e.getSource();
                // The check box name must parse as 0 to 3, matching the four footer text fields.
                // Any other name throws.
                int index = Integer.parseInt(curBtn.getName());
                JComponent[] txts = new JComponent[]{txtFoot1, txtFoot2, txtFoot3, txtFoot4};
                JTextField[] txts2 = new JTextField[]{txtFoot1, txtFoot2, txtFoot3, txtFoot4};
                // A footer text field stays editable only while its check box is checked.
                txts[index].setEnabled(curBtn.isSelected());
                System.out.println(txts2[index].getText());
                if (curBtn.isSelected()) {
                    // footFoods must already hold four slots. set never grows the list.
                    footFoods.set(index, txts2[index].getText());
                } else {
                    footFoods.set(index, "");
                }
            };
            ActionListener head = (e) -> {
                JCheckBox curBtn = (JCheckBox) e.getSource();
                int index = Integer.parseInt(curBtn.getName());
                JCheckBox[] checkBoxs = new JCheckBox[]{chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime, chkOpenTable,chkOpenTime};
                if (curBtn.isSelected()) {
                    // The five header boxes use heads slots 2 to 6 (name + 2). Slot 0 is the table
                    // font line set further down.
                    heads.set(index + 2, checkBoxs[index].getText());
                } else {
                    heads.set(index + 2, "");
                }
            };
            // the check box name holds its index; negative indexes map to print content switches
            ActionListener center = (e) -> {
                JCheckBox curBtn = (JCheckBox) e.getSource();
                int index = Integer.parseInt(curBtn.getName());
                JCheckBox[] checkBoxs = new JCheckBox[]{chkSourcePrice, salesman, chkMemberCardNo, jCheckBox2,
                    jCheckBox3, jCheckBox4, chkFoodMerge, chkFoodDoubleRow, chkFoodDiscount, chkPrintTaste, chkPrintPriceTaste,chkFoodNotCount, amountCount};
                boolean selected = curBtn.isSelected();
                int isPrint = curBtn.isSelected() ? 1: 0;
                // The check box name selects the bean switch. The list slot is updated separately
                // below, so both places must be extended together.
                switch (index) {
                    case -1 ->  contentsBean.setPrintPrice(isPrint);//打印单价
                    case -2 ->  contentsBean.setPrintRemark(isPrint);//打印备注
                    case -3 ->  contentsBean.setPrintBarcode(isPrint);//打印条码
                    case -4 ->  contentsBean.setPrintEmployee(isPrint);//打印业务员
                    case -5 ->  contentsBean.setPrintCategoryTotal(isPrint);//分类统计
                    case -6 ->  contentsBean.setPrintFoodMerge(isPrint);//菜品合并
                    case -7 ->  contentsBean.setPrintDoubleRow(isPrint);//菜品双行
                    case -8 ->  contentsBean.setPrintDiscount(isPrint);//菜品优惠
                    case -9 ->  {
                        // Taste and priced taste are mutually exclusive. Checking one unchecks the
                        // other, but setSelected fires no action event, so the other's bean switch
                        // and abreasts slot are not updated by its own listener.
                        if (selected) {
                            chkPrintPriceTaste.setSelected(!selected);
                        }
                        contentsBean.setPrintTaste(isPrint);//打印口味
                    }
                    case -10 ->  {
                        if (selected) {
                            chkPrintTaste.setSelected(!selected);
                        }
                        contentsBean.setPrintPriceTaste(isPrint);//打印价格口味
                    }
                    case -11 -> contentsBean.setPrintWipeZero(isPrint);
                    case -12 -> contentsBean.setPrintTotal(isPrint);
                    case 0 -> contentsBean.setPrintShouldAmount(isPrint);
                    case 1 -> contentsBean.setPrintUnit(isPrint);
                    case 2-> contentsBean.setPrintMemberName(isPrint);
                    case 3-> contentsBean.setPrintMemberCode(isPrint);

                }
                if (curBtn.isSelected()) {
                    if (index >= 2) {
                        // Indexes of 2 and up map to centres slot index + 13, for example 3
                        // becomes 16. Slot 16 is also written by jCheckBox1 below.
                        centres.set(index + 13, " " + checkBoxs[index].getText());
                    }else if(index ==-1){
                        abreasts.set(3, I18n.t("单价"));
                    }else if(index ==-2){
                        // The remark goes at slot 20. When the list has fewer than 21 entries it
                        // is inserted instead, which works only if the list has exactly 20
                        // entries.
                        if(centres.size()>=21)
                            centres.set(20, I18n.t("备注"));
                        else
                            centres.add(20, I18n.t("备注"));
                    }else if(index ==-3){
                        abreasts.set(4, I18n.t("菜品编号"));
                    }else if(index ==0){
                        // Index 0 is the should-pay amount and uses slot 6 rather than the offset
                        // rule.
                        centres.set(6, checkBoxs[index].getText());
                    }else if(index ==-4){
                        abreasts.set(5, I18n.t("业务员"));
                    }else if(index ==-5){
                        abreasts.set(6, "分类统计");
                    }else if(index ==-6){
                        abreasts.set(7, "菜品合并");
                    }else if(index ==-7){
                        abreasts.set(8, "菜品双行");
                    }else if(index ==-8){
                        abreasts.set(9, "菜品优惠");
                    }else if(index ==-9){
                        abreasts.set(10, "打印口味");
                        chkPrintPriceTaste.setSelected(false);
                        // Cleared here by hand because the setSelected call above does not run the
                        // center listener for the priced taste box.
                        abreasts.set(11, "");
                    }else if(index ==-10){
                        abreasts.set(11, "价格口味");
                        chkPrintTaste.setSelected(false);
                        // Cleared here for the same reason, since the plain taste box's listener
                        // does not run.
                        abreasts.set(10, "");
                    }else if(index ==-11){ 
                        centres.set(2, "抹零");
                    }else if(index ==-12){
                        // The total is written to slot 23, so centres must already hold at least
                        // 24 entries.
                        centres.set(23, "合计");
                    } else {
                        // Index 1 reaches this branch and writes slot 9 (1 + 8).
                        centres.set(index + 8, checkBoxs[index].getText());
                    }
                } else {
                    if (index >= 2) {
                        centres.set(index + 13, "");
                    }else if(index ==-1){
                        abreasts.set(3, "");
                    }else if(index ==-2){
                        if(centres.size()>=21)
                            centres.set(20, "");
                        else
                            centres.add(20, "");
                    }else if(index ==-3){
                        abreasts.set(4, "");
                    }else if(index ==0){
                        centres.set(6, "");
                    }else if(index ==-4){
                        abreasts.set(5, "");
                    }else if(index ==-5){
                        abreasts.set(6, "");
                    }else if(index ==-6){
                        abreasts.set(7, "");
                    }else if(index ==-7){
                        abreasts.set(8, "");
                    }else if(index ==-8){
                        abreasts.set(9, "");
                    }else if(index ==-9){
                        abreasts.set(10, "");
                    }else if(index ==-10){
                        abreasts.set(11, "");
                    }else if(index ==-11){
                        centres.set(2, "");
                    }else if(index ==-12){
                        centres.set(23, "");
                    } else {
                        centres.set(index + 8, "");
                    }
                }
            };
            jCheckBox1.addActionListener(e -> {
                if (jCheckBox1.isSelected()) {
                    // jCheckBox1 only switches the label in slot 16 between hidden and shown
                    // member card number.
                    centres.set(16, I18n.t("隐藏会员卡号"));
                } else {
                    centres.set(16, " 会员卡号");
                }
            });
            ActionListener foot = (e) -> {
                JCheckBox curBtn = (JCheckBox) e.getSource();
                int index = Integer.parseInt(curBtn.getName());
                // Names 0 and 1 map to foots slot 0 (barcode) and slot 1 (invoice).
                JCheckBox[] checkBoxs = new JCheckBox[]{chkBarcode, chkInvoice};
                if (curBtn.isSelected()) {
                    foots.set(index, checkBoxs[index].getText());
                } else {
                    foots.set(index, "");
                }
            };
            ActionListener radWidth = (e) -> {
                // Matches the radio buttons' action commands exactly. Double-row food lines can be
                // chosen only on 58mm paper.
                if (e.getActionCommand().equals("58mm")) {
                    styleBean.setPaperSize(Printer.pager58Size);
                    chkFoodDoubleRow.setEnabled(true);
                }
                if (e.getActionCommand().equals("80mm")) {
                    styleBean.setPaperSize(Printer.pager80Size);
                    chkFoodDoubleRow.setEnabled(false);
                }
                if (e.getActionCommand().equals("76mm")) {
                    styleBean.setPaperSize(Printer.pager76Size);
                    chkFoodDoubleRow.setEnabled(false);
                }
            };
            ActionListener printFont = (e)->{
                JRadioButton source = (JRadioButton) e.getSource();
                String name = source.getName();
                // The radio button name is parsed as the food font type.
                contentsBean.setFoodFontType(Utils.parseInteger(name));
            };
            //脚部内容
            FocusListener footFood = new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {

                }

                @Override
                public void focusLost(FocusEvent e) {
                    JTextField curBtn = (JTextField) e.getSource();
                    int index = Integer.parseInt(curBtn.getName());

                    JTextField[] txts2 = new JTextField[]{txtFoot1, txtFoot2, txtFoot3, txtFoot4};
                    JCheckBox[] che = new JCheckBox[]{chkFoot1, chkFoot2, chkFoot3, chkFoot4};
                    // Leaving a footer field checks its box. setSelected fires no action event, so
                    // the footer text is stored here directly.
                    che[index].setSelected(true);
                    footFoods.set(index, txts2[index].getText());
                }
            };
            Arrays.asList(chkPrintTable).forEach(btn -> btn.addActionListener((e)->{
                // heads slot 0 holds the table line, switching between large and normal font text.
                if(chkPrintTable.isSelected()) heads.set(0, I18n.t("桌台大字体"));
                else heads.set(0, I18n.t("桌台"));
            }));
            Arrays.asList(radWidth58, radWidth76, radWidth80).forEach(btn -> btn.addActionListener(radWidth));
            Arrays.asList(radFont0, radFont1, radFont2).forEach(btn -> btn.addActionListener(printFont));
            Arrays.asList(chkFoot1, chkFoot2, chkFoot3, chkFoot4).forEach(btn -> btn.addActionListener(actionListener));
            Arrays.asList(chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime, chkOpenTable,chkOpenTime).forEach(btn -> btn.addActionListener(head));
            Arrays.asList(chkSourcePrice, salesman,chkMemberCardNo, chkPrice, jCheckBox2, jCheckBox3, jCheckBox4, chkFoodMerge,chkFoodDoubleRow, chkFoodDiscount,chkPrintTaste, chkPrintPriceTaste,chkFoodNotCount, amountCount,chkPrintUnit).forEach(btn -> btn.addActionListener(center));
            Arrays.asList(chkBarcode, chkInvoice).forEach(btn -> btn.addActionListener(foot));

            Arrays.asList(txtFoot1, txtFoot2, txtFoot3, txtFoot4).forEach(btn -> btn.addFocusListener(footFood));
            chkCustomShopLogoSize.addActionListener((e) -> {
                if (chkCustomShopLogoSize.isSelected()) {
                    // The logo size is 2 when checked and 1 otherwise.
                    styleBean.setLogoIMGSize(2);
                } else {
                    styleBean.setLogoIMGSize(1);
                }
            });
            chkCustomShopLogo.addActionListener((e) -> {
                // Unchecking restores the placeholder icon and clears the stored image. Checking
                // changes nothing here.
                if (!chkCustomShopLogo.isSelected()) {
                    lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
                    styleBean.setLogoIMG("");
                }
            });
            chkShopWechatQtcode.addActionListener((e) -> {
                // Unchecking restores the placeholder icon and clears the stored official account
                // image.
                if (!chkShopWechatQtcode.isSelected()) {
                    lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
                    styleBean.setOfficialAccountsImg("");
                }
            });
            //店铺抬头的抬头设置监听
            ActionListener shopTitleCkbAction = (e)->{
                JCheckBox source = (JCheckBox) e.getSource();
                String name = source.getName();
                boolean selected = source.isSelected();
                // The flag is stored as "1" or "0" under the check box's name. Both texts are
                // copied too, so edits made without leaving a field are kept.
                shopTitle.put(name,selected?"1":"0");
                shopTitle.put("shopName",txtShopName.getText());
                shopTitle.put("titleName",txtTitle.getText());
            };
            Arrays.asList(ckbShopName,ckbTitle).forEach(btn->btn.addActionListener(shopTitleCkbAction));
            //输入框事件
            FocusListener shopTitleTxtAction = new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {

                }

                @Override
                public void focusLost(FocusEvent e) {
                    JTextField source = (JTextField) e.getSource();
                    String name = source.getName();
                    String text = source.getText();
                    // Stored under the text field's own component name.
                    shopTitle.put(name,text);
                }
            };
            Arrays.asList(txtShopName,txtTitle).forEach(btn->btn.addFocusListener(shopTitleTxtAction));

            // The combo box is not in the shared save list, so it saves itself after updating the
            // table location.
            cbxTableLocation.addActionListener((e)->{
                Integer intValue = cbxTableLocation.getSelectedItem().getIntValue();
                styleBean.setTableLocation(intValue);
                saveSet();
            });
        }

        /**
         * Loads the shared static template lists and beans into the controls. An empty string in a
         * slot means the option is off, and the label text means it is on. Short lists are padded
         * in place, so the shared lists grow for every later reader. Requires at least 5 heads, 17
         * centres and 4 abreasts, with initOption long enough for index footFoods.size() + 10.
         */
        void initOption(JCheckBox[] initOption) {
            // An empty logo path shows the add-image placeholder. Otherwise the stored image is
            // scaled to 120x120 for the preview label.
            if (styleBean.getLogoIMG().equals("")) {
                lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
                chkCustomShopLogo.setSelected(false);// 不使用自定义图标
            } else {
                chkCustomShopLogo.setSelected(true);
                ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
                image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
                lblShopLogo.setIcon(image);
            }

            if (styleBean.getOfficialAccountsImg().equals("")) {
                chkShopWechatQtcode.setSelected(false);
            } else {
                chkShopWechatQtcode.setSelected(true);
                ImageIcon image = new ImageIcon(styleBean.getOfficialAccountsImg());
                image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
                lblShopWechatLogo.setIcon(image);
            }

            // A logo size of 1 leaves the custom-size box unchecked. Every other value checks it.
            if (styleBean.getLogoIMGSize() == 1) {
                chkCustomShopLogoSize.setSelected(false);
            } else {
                chkCustomShopLogoSize.setSelected(true);
            }

            // Double-row food layout is only enabled for the narrow paper. Any width other than
            // the 80 and 76 sizes falls through to the 58 button.
            int pageWidth = styleBean.getPaperSize();
            if (pageWidth == Printer.pager80Size) {
                radWidth80.setSelected(true);
                // 只有非80/76mm纸宽才能使用菜品双行
                chkFoodDoubleRow.setEnabled(false);
            } else if (pageWidth == Printer.pager76Size) {
                radWidth76.setSelected(true);
                chkFoodDoubleRow.setEnabled(false);
            } else {
                radWidth58.setSelected(true);
                chkFoodDoubleRow.setEnabled(true);
            }
            //初始化顶部
            for (int i = 2; i < 5; i++) {
                if (heads.get(i).equals("")) {
                    initOption[i].setSelected(false);
                } else {
                    initOption[i].setSelected(true);
                }
            }

            // Older lists may stop at 5 entries. add(5, ...) only works when the size is exactly
            // 5, and it inserts the label while leaving the box unchecked.
            if (heads.size() > 5) {
                if ("开台".equals(heads.get(5))) {
                    chkOpenTable.setSelected(true);
                } else {
                    chkOpenTable.setSelected(false);
                }
            } else {
                heads.add(5, "开台");
                chkOpenTable.setSelected(false);
            }

            // As with slot 5, add(6, ...) needs the size to be exactly 6 at this point.
            if (heads.size() > 6) {
                if ("开台时间".equals(heads.get(6))) {
                    chkOpenTime.setSelected(true);
                } else {
                    chkOpenTime.setSelected(false);
                }
            } else {
                heads.add(6, "开台时间");
                chkOpenTime.setSelected(false);
            }
            if (centres.size() >= 21 && centres.get(20).equals("备注")) {
                jCheckBox2.setSelected(true);
            } else {
                jCheckBox2.setSelected(false);
            }
            // A list of exactly 22 gets slot 22, so the add(23, ...) below finds a size of 23.
            if (centres.size() == 22) {
                centres.add(" 抵现积分");
            }
            if (centres.get(6).equals("")) {
                initOption[5].setSelected(false);
            } else {
                initOption[5].setSelected(true);
            }

            if (abreasts.get(3).equals("")) {
                initOption[7].setSelected(false);
            } else {
                initOption[7].setSelected(true);
            }
            if (centres.get(15).equals("")) {
                initOption[8].setSelected(false);
            } else {
                initOption[8].setSelected(true);
            }
            if (centres.get(16).equals("隐藏会员卡号")) {
                jCheckBox1.setSelected(true);
            } else {
                jCheckBox1.setSelected(false);
            }

            // The table location is parsed through a string because the combo index must be an
            // int.
            cbxTableLocation.setSelectedIndex(Utils.parseInteger(String.valueOf(styleBean.getTableLocation())));

            JTextField[] txts = new JTextField[]{txtFoot1, txtFoot2, txtFoot3, txtFoot4};
            // footFoods holds at most four entries, one per footer text field. Entry i drives
            // option box i + 11. An empty entry also disables its text field.
            for (int i = 0; i < footFoods.size(); i++) {
                if (footFoods.get(i).equals("")) {
                    initOption[i + 11].setSelected(false);
                    txts[i].setEnabled(false);
                } else {
                    txts[i].setText(footFoods.get(i));
                    initOption[i + 11].setSelected(true);
                }
            }
            //桌台打印大字体
            if (heads.get(0).equals("桌台大字体")) {
                chkPrintTable.setSelected(true);
            } else {
                chkPrintTable.setSelected(false);
            }
            //菜品编号
            if (abreasts.size() > 4) {
                if (I18n.t("菜品编号").equals(abreasts.get(4))) {
                    jCheckBox3.setSelected(true);
                } else {
                    jCheckBox3.setSelected(false);
                }
            } else {
                abreasts.add(4, I18n.t("菜品编号"));
                jCheckBox3.setSelected(false);
            }
            //业务员
            if (abreasts.size() > 5 && abreasts.get(5).equals("业务员")) {
                salesman.setSelected(true);
            } else {
                // A missing salesman slot is filled with "" rather than its label.
                if(abreasts.size() < 6){
                     abreasts.add(5,"");
                }
                salesman.setSelected(false);
            }
            //分类统计
            if (abreasts.size() > 6) {
                if ("分类统计".equals(abreasts.get(6))) {
                    jCheckBox4.setSelected(true);
                } else {
                    jCheckBox4.setSelected(false);
                }
            } else {
                abreasts.add(6, "分类统计");
                jCheckBox4.setSelected(false);
            }
            if (abreasts.size() > 7) {
                if ("菜品合并".equals(abreasts.get(7))) {
                    chkFoodMerge.setSelected(true);
                } else {
                    chkFoodMerge.setSelected(false);
                }
            } else {
                abreasts.add(7, "菜品合并");
                chkFoodMerge.setSelected(false);
            }
            if (abreasts.size() > 8) {
                if ("菜品双行".equals(abreasts.get(8))) {
                    chkFoodDoubleRow.setSelected(true);
                } else {
                    chkFoodDoubleRow.setSelected(false);
                }
            } else {
                abreasts.add(8, "菜品双行");
                chkFoodDoubleRow.setSelected(false);
            }
            //菜品优惠
            if (abreasts.size() > 9) {
                if ("菜品优惠".equals(abreasts.get(9))) {
                    chkFoodDiscount.setSelected(true);
                } else {
                    chkFoodDiscount.setSelected(false);
                }
            } else {
                abreasts.add(9, "菜品优惠");
                chkFoodDiscount.setSelected(false);
            }

            if (abreasts.size() > 10) {
                if ("打印口味".equals(abreasts.get(10))) {
                    chkPrintTaste.setSelected(true);
                } else {
                    chkPrintTaste.setSelected(false);
                }
            } else {
                abreasts.add(10, "打印口味");
                chkPrintTaste.setSelected(true);
            }
            if (abreasts.size() > 11) {
                if ("价格口味".equals(abreasts.get(11))) {
                    chkPrintPriceTaste.setSelected(true);
                } else {
                    chkPrintPriceTaste.setSelected(false);
                }
            } else {
                abreasts.add(11, "价格口味");
                chkPrintPriceTaste.setSelected(false);
            }
            //合计
            if (centres.size() > 23) {
                if (centres.contains("合计") && "合计".equals(centres.get(23))) {
                    amountCount.setSelected(true);
                } else {
                    amountCount.setSelected(false);
                }
            } else {
                centres.add(23, "合计");
                amountCount.setSelected(true);
            }

            Integer foodFontType = contentsBean.getFoodFontType();
            // Unboxing means a null font type throws here. Values other than 0 to 2 leave every
            // font button unselected.
            switch (foodFontType) {
                case 0:
                    radFont0.setSelected(true);
                    break;
                case 1:
                    radFont1.setSelected(true);
                    break;
                case 2:
                    radFont2.setSelected(true);
                    break;
            }

            chkPrintUnit.setSelected(Utils.ONE.equals(contentsBean.getPrintUnit()));

            //初始化脚部：条形码、发票
            if (foots.size() < 2) {
                foots.add(1, "");
            }
            for (int i = 0; i < 2; i++) {
                boolean b = foots.get(i).equals("");
                switch (i) {
                    case 0:
                        chkBarcode.setSelected(!b);
                        break;
                    case 1:
                        chkInvoice.setSelected(!b);
                        break;
                }
            }
            //初始化商户和抬头
            initShopTitle();
        }

        /**
         * Only the string "1" checks a box. A missing flag or any other value leaves it unchecked.
         */
        void initShopTitle() {

            String isShop = shopTitle.getString("isShop");
            String isTitle = shopTitle.getString("isTitle");
            String shopName = shopTitle.getString("shopName");
            String titleName = shopTitle.getString("titleName");
            if ("1".equals(isShop)) {
                ckbShopName.setSelected(true);
            } else {
                ckbShopName.setSelected(false);
            }
            if ("1".equals(isTitle)) {
                ckbTitle.setSelected(true);
            } else {
                ckbTitle.setSelected(false);
            }
            txtShopName.setText(shopName);
            txtTitle.setText(titleName);
        }

        //保存并测试
        private void saveSet() {
            // Saving runs first so the test print reads the values just saved.
            PrintTemplatePanel.this.save();
            // The test print and preview run later on the event thread.
            SwingUtilities.invokeLater(() -> {
                //打印
                FPrintBean printBean = TestCode.getFPrintBean();
                MiddleBean.test(styleBean, printBean);
                // A 21-entry list gets the service-fee slot only after the test print has used the
                // shorter list.
                if (centres.size() == 21) {
                    centres.add(21, I18n.t("服务费"));
                }
                // The preview always shows the same 210x500 image, whatever options are set.
                ImageIcon image = FileUtils.getImages("/print_image/堂食结算单80_画板 1.png", 210, 500);
                lblPrintResult.setIcon(image);
                applyPreviewSize(lblPrintResult);
            });
        }
	}

    class TakeOutTemplatePanel extends JScrollPane {

        private JCheckBox ckbShopName;
        private JCheckBox ckbTitle;
        private JTextField txtShopName;
        private JTextField txtTitle;
        private ButtonGroup bgPrintWidth;
        private JCheckBox chkBarcode;
        private JCheckBox chkCheckoutTime;
        private JCheckBox chkCustomShopLogo;
        private JCheckBox chkCustomShopLogoSize;
        private JCheckBox chkFoot1;
        private JCheckBox chkFoot2;
        private JCheckBox chkFoot3;
        private JCheckBox chkFoot4;
        private JCheckBox chkMemberCardNo;
        private JCheckBox chkPrice;
        private JCheckBox chkPrintUnit;
        private JCheckBox chkPrintEmplyee;
        private JCheckBox chkPrintOrderCode;
        private JCheckBox chkQtcode;
        private JCheckBox chkShopWechatQtcode;
        private JCheckBox chkSourcePrice;
        private JCheckBox discounts;
        private JCheckBox jCheckBox1;
        private JCheckBox jCheckBox2;
        private JCheckBox jCheckBox3;
        private JCheckBox jCheckBox4;
        private JScrollPane jScrollPane1;
        private JLabel lblPrintResult;
        private JLabel lblShopLogo;
        private JLabel lblShopWechatLogo;
        private JRadioButton radWidth58;
        private JRadioButton radWidth76;
        private JRadioButton radWidth80;
        private JRadioButton radFont0;
        private JRadioButton radFont1;
        private JRadioButton radFont2;
        private JTextField txtFoot1;
        private JTextField txtFoot2;
        private JTextField txtFoot3;
        private JTextField txtFoot4;

        TakeOutTemplatePanel() {
            // setAll runs before initComponents, so it cannot use any control declared above.
            setAll("print5", I18n.t("外卖送货单"));
            initComponents();
        }

        /**
         * 实例化组件
         */
        private void initComponents() {
            bgPrintWidth = new ButtonGroup();
            jScrollPane1 = new JScrollPane();
            JPanel contentPanel = new JPanel();
            lblPrintResult = new JLabel();
            JPanel jPanel1 = new JPanel();
            JLabel jLabel2 = new JLabel();
            radWidth58 = new JRadioButton();
            radWidth76 = new JRadioButton();
            radWidth80 = new JRadioButton();
            radFont0 = new JRadioButton();
            radFont1 = new JRadioButton();
            radFont2 = new JRadioButton();
            ButtonGroup fontGroup = new ButtonGroup();
            JPanel jPanel2 = new JPanel();
            JLabel jLabel5 = new JLabel();
            lblShopLogo = new JLabel();
            JLabel jLabel4 = new JLabel();
            chkCustomShopLogo = new JCheckBox();
            chkCustomShopLogoSize = new JCheckBox();
            JPanel jPanel3 = new JPanel();
            JLabel jLabel6 = new JLabel();
            chkPrintOrderCode = new JCheckBox();
            chkPrintEmplyee = new JCheckBox();
            chkCheckoutTime = new JCheckBox();
            JPanel jPanel8 = new JPanel();
            JLabel jLabel7 = new JLabel();
            JLabel lblFontType = new JLabel();
            chkSourcePrice = new JCheckBox();
            chkPrice = new JCheckBox();
            chkPrintUnit = new JCheckBox();
            discounts = new JCheckBox();
            chkMemberCardNo = new JCheckBox();
            jCheckBox1 = new JCheckBox();
            jCheckBox2 = new JCheckBox();
            jCheckBox3 = new JCheckBox();
            jCheckBox4 = new JCheckBox();
            JPanel jPanel4 = new JPanel();
            JLabel jLabel8 = new JLabel();
            chkBarcode = new JCheckBox();
            chkQtcode = new JCheckBox();
            JPanel jPanel5 = new JPanel();
            JLabel jLabel9 = new JLabel();
            chkFoot1 = new JCheckBox();
            txtFoot1 = new JTextField();
            txtFoot2 = new JTextField();
            chkFoot2 = new JCheckBox();
            txtFoot3 = new JTextField();
            chkFoot3 = new JCheckBox();
            txtFoot4 = new JTextField();
            chkFoot4 = new JCheckBox();
            JPanel jPanel6 = new JPanel();
            JLabel jLabel10 = new JLabel();
            lblShopWechatLogo = new JLabel();
            JLabel jLabel12 = new JLabel();
            chkShopWechatQtcode = new JCheckBox();
            ImageIcon imageIcon = FileUtils.getImages("/print_image/外卖送货单80_画板 1.png", 210, 500);
            lblPrintResult.setIcon(imageIcon);
            // The preview label is fixed at 1141 px high by the content layout. Top alignment
            // keeps the image at the top of that column, not centred in it.
            lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
            applyPreviewSize(lblPrintResult);

            // Sections and their check boxes and radio buttons all get a white background, so
            // controls do not show a different colour from their panel.
            jPanel1.setBackground(new java.awt.Color(255, 255, 255));
            jPanel1.setBorder(App.Swing.BUTTON_BORDER);
            // The width labels "58mm", "76mm" and "80mm" are not passed through I18n. Only the
            // caption is.
            jLabel2.setText(I18n.t("选择小票规格:"));
            radWidth58.setBackground(new java.awt.Color(255, 255, 255));
            bgPrintWidth.add(radWidth58);
            radWidth58.setSelected(true);
            radWidth58.setText("58mm");
            radWidth76.setBackground(new java.awt.Color(255, 255, 255));
            bgPrintWidth.add(radWidth76);
            radWidth76.setText("76mm");
            radWidth80.setBackground(new java.awt.Color(255, 255, 255));
            bgPrintWidth.add(radWidth80);
            radWidth80.setText("80mm");
            GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
            jPanel1.setLayout(jPanel1Layout);
            // 108 px indent, then 18 px between items. The -1 is the value of
            // GroupLayout.DEFAULT_SIZE, and that trailing gap takes up any extra width.
            jPanel1Layout.setHorizontalGroup(
                    jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addGap(108, 108, 108)
                                    .addComponent(jLabel2)
                                    .addGap(18, 18, 18)
                                    .addComponent(radWidth58)
                                    .addGap(18, 18, 18)
                                    .addComponent(radWidth76)
                                    .addGap(18, 18, 18)
                                    .addComponent(this.radWidth80)
                                    .addContainerGap(-1, Short.MAX_VALUE))
            );
            // The radio buttons are fixed at 30 px high. The caption may stretch, and the row
            // aligns on baseline.
            jPanel1Layout.setVerticalGroup(
                    jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(radWidth58, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                                            .addComponent(radWidth76, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                                            .addComponent(radWidth80, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                                            .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE,
                                                    GroupLayout.DEFAULT_SIZE,
                                                    Short.MAX_VALUE))
                                    .addContainerGap(10, Short.MAX_VALUE))
            );
            jPanel2.setBackground(new java.awt.Color(255, 255, 255));
            jPanel2.setBorder(App.Swing.BUTTON_BORDER);
            // The whole HTML string, markup included, is the I18n lookup key. A translation must
            // keep the tags and the &nbsp; entities, or the header layout changes.
            jLabel5.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;店铺LOGO</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印店铺显示的LOGO</span></html>"));
            // 1 px bottom line that separates the header from the section body. The same border is
            // used on every section header.
            jLabel5.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
            // Placeholder icon, shown until a logo file is picked in this session.
            lblShopLogo.setIcon(Utils.getImageIcon("/images/" + "print_add.png"));
            lblShopLogo.setHorizontalAlignment(SwingConstants.CENTER);
            lblShopLogo.addMouseListener(new PressedMouseListener() {
                @Override
                public void mousePressed(MouseEvent e) {
                    // AWT FileDialog is modal, so setVisible(true) blocks until the user closes
                    // it. The lines after it read the finished choice.
                    FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择logo图片"), FileDialog.LOAD);
                    fileDialog.setVisible(true);
                    fileDialog.setMultipleMode(false);
                    // A non-empty name that Utils.isImageFile accepts is loaded. A non-empty name
                    // it rejects gets the message below. Any other result leaves the label and the
                    // bean unchanged.
                    if (Utils.isNotEmpty(fileDialog.getFile())
                            && Utils.isImageFile(fileDialog.getFile())) {
                        // The label's component name holds the chosen full path, and the icon is
                        // loaded from that name on the next line.
                        lblShopLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
                        ImageIcon image = new ImageIcon(lblShopLogo.getName());
                        // The picked image is scaled to the label's current on-screen size. The
                        // layout fixes that size at 120 px high.
                        image.setImage(image.getImage().getScaledInstance(lblShopLogo.getWidth(),lblShopLogo.getHeight(),Image.SCALE_DEFAULT));
                        lblShopLogo.setIcon(image);

                        // The target is relative to the working directory. The QR code upload
                        // copies into the same print_image folder, so two uploads with the same
                        // file name share one target file.
                        File toFile = new File("print_image/" + fileDialog.getFile());
                        File fromFile = new File(fileDialog.getDirectory()+"\\" + fileDialog.getFile());
                        // The bean gets the path of the copy under print_image, not the original
                        // location. It is set before copyFile runs.
                        styleBean.setLogoIMG(toFile.getPath());
                        FileUtils.copyFile(fromFile,toFile);
                        // A successful upload also turns on printing of the custom logo.
                        chkCustomShopLogo.setSelected(true);
                    } else if (Utils.isNotEmpty(fileDialog.getFile())) {
                        MessageDialog.show(I18n.t("请选择图片文件!"));
                    }
                }
            });
            jLabel4.setForeground(App.Swing.COMMON_ORANGE);
            jLabel4.setText(I18n.t("点击上传店铺LOGO图片"));
            chkCustomShopLogo.setBackground(new java.awt.Color(255, 255, 255));
            // The whole HTML string is the I18n key, as in the section headers.
            chkCustomShopLogo.setText(I18n.t("<html>打印自定义店铺LOGO<span style=\"color:gray;\">&nbsp;&nbsp;(默认30*30)</span></html>"));
            GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
            jPanel2.setLayout(jPanel2Layout);
            // The non-resizable parallel group gives the logo row and the hint label jLabel4 one
            // shared width.
            jPanel2Layout.setHorizontalGroup(
                    jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel5)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                    .addGap(26, 26, 26)
                                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addGroup(jPanel2Layout.createSequentialGroup()
                                                    .addComponent(lblShopLogo, DEFAULT_SIZE, 120, Short.MAX_VALUE)
                                                    .addGap(18, 18, 18)
                                                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                            .addComponent(chkCustomShopLogo, PREFERRED_SIZE, 226, PREFERRED_SIZE)))
                                            .addComponent(jLabel4, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addContainerGap(DEFAULT_SIZE, Short.MAX_VALUE))
            );
            // Header 30 px, then an 18 px gap, then the 120 px logo. The check box sits 27 px
            // below the logo's top edge.
            jPanel2Layout.setVerticalGroup(
                    jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                    .addComponent(jLabel5, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                                    .addGap(18, 18, 18)
                                    .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(lblShopLogo, PREFERRED_SIZE, 120, PREFERRED_SIZE)
                                            .addGroup(jPanel2Layout.createSequentialGroup()
                                                    .addGap(27, 27, 27)
                                                    .addComponent(chkCustomShopLogo, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)))
                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                    .addComponent(jLabel4)
                                    .addContainerGap(DEFAULT_SIZE, Short.MAX_VALUE))
            );
            jPanel3.setBackground(new java.awt.Color(255, 255, 255));
            jPanel3.setBorder(App.Swing.BUTTON_BORDER);
            jLabel6.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;顶部</span>&nbsp;&nbsp;<span style=\"color:gray;\">配置桌台号码,单号,时间等</span></html>"));
            jLabel6.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
            chkPrintOrderCode.setBackground(new java.awt.Color(255, 255, 255));
            // All three top-section items start checked. Their names "0", "1" and "2" match their
            // left-to-right order.
            chkPrintOrderCode.setSelected(true);
            chkPrintOrderCode.setText(I18n.t("单号"));
            chkPrintOrderCode.setName("0"); // NOI18N
            chkPrintEmplyee.setBackground(new java.awt.Color(255, 255, 255));
            chkPrintEmplyee.setSelected(true);
            chkPrintEmplyee.setText(I18n.t("送餐员"));
            chkPrintEmplyee.setName("1"); // NOI18N
            chkCheckoutTime.setBackground(new java.awt.Color(255, 255, 255));
            chkCheckoutTime.setSelected(true);
            chkCheckoutTime.setText(I18n.t("时间"));
            chkCheckoutTime.setName("2"); // NOI18N
            GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
            jPanel3.setLayout(jPanel3Layout);
            // The header's preferred width of 554 px sets the section's preferred width. The items
            // start 60 px in.
            jPanel3Layout.setHorizontalGroup(
                    jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel6, DEFAULT_SIZE, 554, Short.MAX_VALUE)
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                    .addGap(60, 60, 60)
                                    .addComponent(chkPrintOrderCode)
                                    .addGap(60, 60, 60)
                                    .addComponent(chkPrintEmplyee)
                                    .addGap(57, 57, 57)
                                    .addComponent(chkCheckoutTime)
                                    .addContainerGap(DEFAULT_SIZE, Short.MAX_VALUE))
            );
            jPanel3Layout.setVerticalGroup(
                    jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                    .addComponent(jLabel6, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                                    .addGap(10, 10, 10)
                                    .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(chkPrintOrderCode)
                                            .addComponent(chkPrintEmplyee)
                                            .addComponent(chkCheckoutTime))
                                    .addGap(0, 10, Short.MAX_VALUE))
            );
            jPanel8.setBackground(new java.awt.Color(255, 255, 255));
            jPanel8.setBorder(App.Swing.BUTTON_BORDER);
            jLabel7.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;中部</span>&nbsp;&nbsp;<span style=\"color:gray;\">配置商品信息、客户积分等</span></html>"));
            jLabel7.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            // The font size selector sits on the header row of the middle section, to the right of
            // the 290 px header.
            lblFontType.setText(I18n.t("字号选择："));
            lblFontType.setFont(FontConfig.baseFont);
            lblFontType.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
            radFont0.setBackground(new java.awt.Color(255, 255, 255));
            radFont0.setText(I18n.t("标准"));
            radFont0.setName("0"); // NOI18N
            // Standard size is the default font choice.
            radFont0.setSelected(true);
            fontGroup.add(radFont0);
            radFont0.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
            radFont1.setBackground(new java.awt.Color(255, 255, 255));
            radFont1.setText(I18n.t("中号"));
            radFont1.setName("1"); // NOI18N
            fontGroup.add(radFont1);
            radFont1.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
            radFont2.setBackground(new java.awt.Color(255, 255, 255));
            radFont2.setText(I18n.t("大号"));
            radFont2.setName("2"); // NOI18N
            fontGroup.add(radFont2);
            radFont2.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            // Middle-section names run 0 to 4 and -1 to -4, each used once here. "0" to "2" also
            // appear in the top and footer sections, so a name identifies a control only within
            // its own section.
            chkSourcePrice.setBackground(new java.awt.Color(255, 255, 255));
            chkSourcePrice.setSelected(true);
            chkSourcePrice.setText(I18n.t("原价"));
            chkSourcePrice.setName("0"); // NOI18N
            chkPrice.setBackground(new java.awt.Color(255, 255, 255));
            chkPrice.setSelected(true);
            chkPrice.setText(I18n.t("单价"));
            chkPrice.setName("-1"); // NOI18N
            discounts.setBackground(new java.awt.Color(255, 255, 255));
            discounts.setSelected(true);
            discounts.setText(I18n.t("优惠"));
            discounts.setToolTipText("");
            discounts.setName("1"); // NOI18N
            // chkMemberCardNo and jCheckBox1 to jCheckBox4 start unchecked. The other
            // middle-section boxes start checked.
            chkMemberCardNo.setBackground(new java.awt.Color(255, 255, 255));
            chkMemberCardNo.setText(I18n.t("联系人"));
            chkMemberCardNo.setToolTipText("");
            chkMemberCardNo.setName("3"); // NOI18N
            jCheckBox1.setBackground(new java.awt.Color(255, 255, 255));
            jCheckBox1.setText(I18n.t("隐藏联系电话"));
            jCheckBox1.setName("4"); // NOI18N
            jCheckBox2.setBackground(new java.awt.Color(255, 255, 255));
            jCheckBox2.setText(I18n.t("支付方式"));
            jCheckBox2.setName("2"); // NOI18N
            jCheckBox3.setBackground(new java.awt.Color(255, 255, 255));
            jCheckBox3.setText(I18n.t("备注"));
            jCheckBox3.setToolTipText("");
            jCheckBox3.setName("-2"); // NOI18N
            jCheckBox4.setBackground(new java.awt.Color(255, 255, 255));
            jCheckBox4.setText(I18n.t("菜品编号"));
            jCheckBox4.setName("-3"); // NOI18N

            chkPrintUnit.setBackground(new java.awt.Color(255, 255, 255));
            chkPrintUnit.setSelected(true);
            chkPrintUnit.setText(I18n.t("单位"));
            chkPrintUnit.setName("-4"); // NOI18N
            GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
            jPanel8.setLayout(jPanel8Layout);
            // Left-to-right order comes from this horizontal group, not from the vertical one.
            // Each box is fixed at 140 px, so a four-box row needs 60 + 4 × 140 = 620 px.
            jPanel8Layout.setHorizontalGroup(
                    jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel8Layout.createSequentialGroup()
                                    .addComponent(jLabel7, PREFERRED_SIZE, 290, PREFERRED_SIZE)
                                    .addComponent(lblFontType)
                                .addComponent(radFont0)
                                .addGap(18)
                                .addComponent(radFont1)
                                .addGap(18)
                                .addComponent(radFont2)
                            )
                            .addGroup(jPanel8Layout.createSequentialGroup()
                                    .addGap(60, 60, 60)
                                    .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addGroup(jPanel8Layout.createSequentialGroup()
                                                    .addComponent(jCheckBox1, PREFERRED_SIZE, 140, PREFERRED_SIZE)
                                                    .addComponent(chkMemberCardNo, PREFERRED_SIZE, 140, PREFERRED_SIZE)
                                                    .addComponent(jCheckBox3, PREFERRED_SIZE, 140, PREFERRED_SIZE)
                                                    .addComponent(jCheckBox4, PREFERRED_SIZE, 140, PREFERRED_SIZE)    )
                                            .addGroup(jPanel8Layout.createSequentialGroup()
                                                        .addComponent(discounts, PREFERRED_SIZE, 140, PREFERRED_SIZE)
                                                    .addComponent(chkPrice, PREFERRED_SIZE, 140, PREFERRED_SIZE)
                                                    .addComponent(chkSourcePrice, PREFERRED_SIZE, 140, PREFERRED_SIZE)
                                                    .addComponent(jCheckBox2, PREFERRED_SIZE, 140, PREFERRED_SIZE)   )
                                            .addGroup(jPanel8Layout.createSequentialGroup()
                                                        .addComponent(chkPrintUnit, PREFERRED_SIZE, 140, PREFERRED_SIZE)))
                                    .addContainerGap(DEFAULT_SIZE, Short.MAX_VALUE))
            );
            // Three rows under a 30 px header: the price and payment row, the row with jCheckBox1,
            // and the unit row, 18 px apart.
            jPanel8Layout.setVerticalGroup(
                    jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel8Layout.createSequentialGroup()
                                            .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(jLabel7, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                                    .addComponent(lblFontType, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                                            .addComponent(radFont0, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                                            .addComponent(radFont1, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                                            .addComponent(radFont2, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                            )
                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                    .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(chkSourcePrice)
                                            .addComponent(chkPrice)
                                            .addComponent(discounts, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)

                                            .addComponent(jCheckBox2))
                                .addGap(18, 18, 18)
                                    .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(jCheckBox1)
                                            .addComponent(chkMemberCardNo)
                                            .addComponent(jCheckBox3)
                                            .addComponent(jCheckBox4))
                                    .addGap(18, 18, 18)
                                    .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(chkPrintUnit))
                                    .addContainerGap())
            );
            jPanel4.setBackground(new java.awt.Color(255, 255, 255));
            jPanel4.setBorder(App.Swing.BUTTON_BORDER);
            jLabel8.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部</span>&nbsp;&nbsp;<span style=\"color:gray;\">付款二维码等</span></html>"));
            jLabel8.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
            chkBarcode.setBackground(new java.awt.Color(255, 255, 255));
            chkBarcode.setSelected(true);
            chkBarcode.setText(I18n.t("条形码"));
            // The payment QR code box starts checked and is disabled, so the user cannot uncheck
            // it in this panel.
            chkQtcode.setBackground(new java.awt.Color(255, 255, 255));
            chkQtcode.setSelected(true);
            chkQtcode.setText(I18n.t("付款二维码"));
            chkQtcode.setEnabled(false);
            GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
            jPanel4.setLayout(jPanel4Layout);
            jPanel4Layout.setHorizontalGroup(
                    jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel8, DEFAULT_SIZE, 554, Short.MAX_VALUE)
                            .addGroup(jPanel4Layout.createSequentialGroup()
                                    .addGap(60, 60, 60)
                                    .addComponent(chkBarcode)
                                    .addGap(47, 47, 47)
                                    .addComponent(chkQtcode)
                                    .addContainerGap(DEFAULT_SIZE, Short.MAX_VALUE))
            );
            // The barcode row's preferred height is 33 px, and both boxes align on baseline.
            jPanel4Layout.setVerticalGroup(
                    jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel4Layout.createSequentialGroup()
                                    .addComponent(jLabel8, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(chkBarcode, DEFAULT_SIZE, 33, Short.MAX_VALUE)
                                            .addComponent(chkQtcode))
            ));
            jPanel5.setBackground(new java.awt.Color(255, 255, 255));
            jPanel5.setBorder(App.Swing.BUTTON_BORDER);
            jLabel9.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部文字</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义底部文字</span></html>"));
            jLabel9.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
            // All four footer lines start checked and have default texts.
            chkFoot1.setBackground(new java.awt.Color(255, 255, 255));
            chkFoot1.setSelected(true);
            chkFoot1.setName("0");
            txtFoot1.setText(I18n.t("谢谢惠顾，欢迎下次光临"));
            txtFoot1.setName("0");
            txtFoot2.setText(I18n.t("地址："));
            txtFoot2.setName("1");
            chkFoot2.setBackground(new java.awt.Color(255, 255, 255));
            chkFoot2.setSelected(true);
            chkFoot2.setName("1");
            txtFoot3.setText(I18n.t("电话："));
            txtFoot3.setName("2");
            chkFoot3.setBackground(new java.awt.Color(255, 255, 255));
            chkFoot3.setSelected(true);
            chkFoot3.setName("2");
            txtFoot4.setText(I18n.t("7天内凭本小票开发票"));
            txtFoot4.setName("3");
            chkFoot4.setBackground(new java.awt.Color(255, 255, 255));
            chkFoot4.setSelected(true);
            chkFoot4.setName("3");
            GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
            jPanel5.setLayout(jPanel5Layout);
            // The check boxes are right-aligned in one column. The non-resizable text field group
            // gives all four fields the same width, at least txtFoot2's preferred 234 px.
            jPanel5Layout.setHorizontalGroup(
                    jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel9, GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel5Layout.createSequentialGroup()
                                    .addGap(61, 61, 61)
                                    .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                            .addComponent(chkFoot1)
                                            .addComponent(chkFoot2)
                                            .addComponent(chkFoot3)
                                            .addComponent(chkFoot4))
                                    .addGap(33, 33, 33)
                                    .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addComponent(txtFoot2, DEFAULT_SIZE, 234, Short.MAX_VALUE)
                                            .addComponent(txtFoot1)
                                            .addComponent(txtFoot3)
                                            .addComponent(txtFoot4))
                                    .addContainerGap(DEFAULT_SIZE, Short.MAX_VALUE))
            );
            // Each footer row is at least 30 px, set by the check box's preferred height, with 10
            // px between rows.
            jPanel5Layout.setVerticalGroup(
                    jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel5Layout.createSequentialGroup()
                                    .addComponent(jLabel9, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                                    .addGap(10, 10, 10)
                                    .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addComponent(chkFoot1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                            .addComponent(txtFoot1))
                                    .addGap(10, 10, 10)
                                    .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addComponent(chkFoot2, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                            .addComponent(txtFoot2))
                                    .addGap(10, 10, 10)
                                    .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addComponent(chkFoot3, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                            .addComponent(txtFoot3))
                                    .addGap(10, 10, 10)
                                    .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addComponent(chkFoot4, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                            .addComponent(txtFoot4))
                                    .addGap(0, 10, Short.MAX_VALUE))
            );
            jPanel6.setBackground(new java.awt.Color(255, 255, 255));
            jPanel6.setBorder(App.Swing.BUTTON_BORDER);
            jLabel10.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;公众号二维码</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印显示店铺公众号二维码</span></html>"));
            jLabel10.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/" + "print_add.png"));
            lblShopWechatLogo.setHorizontalAlignment(SwingConstants.CENTER);
            lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
                @Override
                public void mousePressed(MouseEvent e) {
                    // Same flow as the logo upload: the modal dialog blocks, an accepted image is
                    // shown scaled in the label, and the file is copied into print_image.
                    FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
                    fileDialog.setVisible(true);
                    fileDialog.setMultipleMode(false);
                    if (Utils.isNotEmpty(fileDialog.getFile())
                            && Utils.isImageFile(fileDialog.getFile())) {
                        // The full chosen path is kept in the label's component name and used to
                        // load the icon.
                        lblShopWechatLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
                        ImageIcon image = new ImageIcon(lblShopWechatLogo.getName());
                        image.setImage(image.getImage().getScaledInstance(lblShopWechatLogo.getWidth(),lblShopWechatLogo.getHeight(),Image.SCALE_DEFAULT));
                        lblShopWechatLogo.setIcon(image);

                        File toFile = new File("print_image/" + fileDialog.getFile());
                        File fromFile = new File(fileDialog.getDirectory()+"\\" + fileDialog.getFile());
                        // The bean gets the relative path of the copy, set before copyFile runs.
                        styleBean.setOfficialAccountsImg(toFile.getPath());
                        FileUtils.copyFile(fromFile,toFile);
                        // A successful upload also turns on printing of the shop QR code.
                        chkShopWechatQtcode.setSelected(true);
                    } else if (Utils.isNotEmpty(fileDialog.getFile())) {
                        MessageDialog.show(I18n.t("请选择图片文件!"));
                    }
                }
            });
            jLabel12.setForeground(App.Swing.COMMON_ORANGE);
            jLabel12.setText(I18n.t("点击上传公众号二维码图片"));
            chkShopWechatQtcode.setBackground(new java.awt.Color(255, 255, 255));
            chkShopWechatQtcode.setText(I18n.t("<html>打印店铺公众号二维码<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
            GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
            jPanel6.setLayout(jPanel6Layout);
            jPanel6Layout.setHorizontalGroup(
                    jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel10)
                            .addGroup(jPanel6Layout.createSequentialGroup()
                                    .addGap(26, 26, 26)
                                    .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                          .addGroup(jPanel6Layout.createSequentialGroup()
                                                  .addComponent(jLabel12, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                                  .addContainerGap())
                                            .addGroup(jPanel6Layout.createSequentialGroup()
                                                    .addComponent(lblShopWechatLogo, PREFERRED_SIZE, 120, PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                            .addGroup(jPanel6Layout.createSequentialGroup()
                                                                    .addContainerGap(DEFAULT_SIZE, Short.MAX_VALUE)
                                                                   )
                                                            .addGroup(jPanel6Layout.createSequentialGroup()
                                                                    .addComponent(chkShopWechatQtcode, DEFAULT_SIZE, 384, Short.MAX_VALUE)
                                                                    .addContainerGap()
                                                            ))
                                                    )
                                    )
            ));
            // Same vertical pattern as the logo section: 30 px header, 120 px image, check box 27
            // px down, hint below.
            jPanel6Layout.setVerticalGroup(
                    jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel6Layout.createSequentialGroup()
                                    .addComponent(jLabel10, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                                    .addGap(18, 18, 18)
                                    .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(lblShopWechatLogo, PREFERRED_SIZE, 120, PREFERRED_SIZE)
                                            .addGroup(jPanel6Layout.createSequentialGroup()
                                                    .addGap(27, 27, 27)
                                                    .addComponent(chkShopWechatQtcode, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)))
                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                    .addComponent(jLabel12)
                                    .addContainerGap(19, Short.MAX_VALUE))
            );

            // Title section with shop name and title, each with its own check box and text field.
            JPanel titlePanel = new JPanel();
            ckbShopName = new JCheckBox();
            txtShopName = new JTextField();
            ckbTitle = new JCheckBox();
            txtTitle = new JTextField();
            JLabel lblTitle = new JLabel();
            JSeparator separator = new JSeparator();

            titlePanel.setBackground(new java.awt.Color(255, 255, 255));

            ckbShopName.setFont(FontConfig.baseFont);
            ckbShopName.setText(I18n.t("店名"));

            txtShopName.setFont(FontConfig.baseFont);

            ckbTitle.setFont(FontConfig.baseFont);
            ckbTitle.setText(I18n.t("标题"));

            txtTitle.setFont(FontConfig.baseFont);

            lblTitle.setFont(FontConfig.baseFont);
            lblTitle.setText(I18n.t("店名标题"));

            // Unlike the other sections, these names are word keys, not numbers.
            ckbShopName.setName("isShop"); // NOI18N

            ckbTitle.setName("isTitle"); // NOI18N

            txtShopName.setName("shopName"); // NOI18N

            txtTitle.setName("titleName"); // NOI18N

            GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
            titlePanel.setLayout(titlePanelLayout);
            // Both text fields are fixed at 150 px wide, with 18 px gaps between the four
            // controls.
            titlePanelLayout.setHorizontalGroup(
                    titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(separator)
                            .addGroup(titlePanelLayout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(lblTitle)
                                            .addGroup(titlePanelLayout.createSequentialGroup()
                                                    .addComponent(ckbShopName)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(ckbTitle)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)))

                                    .addContainerGap(DEFAULT_SIZE, Short.MAX_VALUE))
            );
            // The separator is fixed at 10 px high and the text fields at 35 px. The controls
            // share one baseline row.
            titlePanelLayout.setVerticalGroup(
                    titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.TRAILING, titlePanelLayout.createSequentialGroup()
                                    .addContainerGap()
                                    .addComponent(lblTitle)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(separator, PREFERRED_SIZE, 10, PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(ckbShopName)
                                            .addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(ckbTitle)
                                            .addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                                    .addContainerGap(19, Short.MAX_VALUE))
            );
            // The preview image is on the left and the sections are stacked on the right.
            GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
            contentPanel.setLayout(contentPanelLayout);
            // 20 px margin, preview, 28 px gap, sections, and at least 115 px on the right. The
            // sections group is non-resizable and each panel may stretch to Short.MAX_VALUE, so
            // every section takes the width of the widest one.
            contentPanelLayout.setHorizontalGroup(
                    contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                    .addGap(20, 20, 20)
                                    .addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addGap(28, 28, 28)
                                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                            .addComponent(jPanel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(titlePanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(jPanel4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(jPanel6, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(jPanel5, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(jPanel1, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)

                                            .addComponent(jPanel2, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(jPanel8, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                    )
                                    .addContainerGap(115, Short.MAX_VALUE)));

            // The on-screen order of the sections comes from this sequence, with 18 px between
            // them: width, logo, title, top, middle, bottom, footer text, QR code. The preview
            // column is fixed at 1141 px.
            contentPanelLayout.setVerticalGroup(
                    contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(lblPrintResult, PREFERRED_SIZE, 1141, PREFERRED_SIZE)
                                            .addGroup(contentPanelLayout.createSequentialGroup()
                                                    .addComponent(jPanel1, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(jPanel2, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(titlePanel, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(jPanel3, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(jPanel8, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(jPanel4, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(jPanel5, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(jPanel6, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                            ))
                                    .addContainerGap(27, Short.MAX_VALUE)));

            // Only the check boxes listed here go to initOption. ckbShopName, ckbTitle and
            // chkPrintUnit are not in this list.
            JCheckBox[] ininOption = new JCheckBox[]  {
                    chkCustomShopLogo,chkCustomShopLogoSize,chkPrintOrderCode,
                    chkPrintEmplyee,chkCheckoutTime,chkSourcePrice,discounts,
                    chkPrice,chkBarcode,chkQtcode,chkFoot1,chkFoot2,
                    chkFoot3,chkFoot4,chkMemberCardNo,jCheckBox1,jCheckBox2,jCheckBox3,jCheckBox4};

            // The whole content panel scrolls as one view inside this scroll pane.
            this.setViewportView(contentPanel);
            // initOption runs before bindListener, so any listener bindListener adds is attached
            // after initOption has finished setting the boxes.
            initOption(ininOption);
            bindListener();

        }

		/**
		 * 事件监听
		 */
		private void bindListener() {
			// The preview is read from the same fixed path after each test print, so the label
			// reflects what was just saved.
			PrintTemplatePanel.this.save();
			// 执行打印
			FPrintBean fPrintBean = TestCode.getFPrintBean();
			MiddleBean.test(styleBean, fPrintBean);

			ImageIcon imageIcon = FileUtils.getImages("/print_image/外卖送货单80_画板 1.png", 210, 500);
			lblPrintResult.setIcon(imageIcon);

			ActionListener update = e -> {
				PrintTemplatePanel.this.save();
				// 执行打印
				FPrintBean printBean = TestCode.getFPrintBean();
				MiddleBean.test(styleBean, printBean);
				// 显示打印结果
				ImageIcon image = FileUtils.getImages("/print_image/外卖送货单80_画板 1.png", 210, 500);
				lblPrintResult.setIcon(image);
			};

			// 绑定事件到所有的复选框中
			Arrays.asList(new JToggleButton[]{chkCustomShopLogo, chkCustomShopLogoSize, chkPrintOrderCode, chkPrintEmplyee,
					chkCheckoutTime, chkSourcePrice, discounts, chkPrice, chkBarcode, chkQtcode, chkFoot1, chkFoot2,
					chkFoot3, chkFoot4, chkMemberCardNo, jCheckBox1, jCheckBox2, radWidth58, radWidth80,
					chkShopWechatQtcode, jCheckBox3, jCheckBox4, radWidth76, ckbShopName, ckbTitle, chkPrintUnit, radFont0, radFont1, radFont2})
					.forEach(btn -> btn.addActionListener(update));

			// Logo鼠标按下事件
			lblShopLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					PrintTemplatePanel.this.save();
					// 执行打印
					FPrintBean fPrintBean = TestCode.getFPrintBean();
					MiddleBean.test(styleBean, fPrintBean);
					// 获取打印图片
					ImageIcon image = FileUtils.getImages("/print_image/外卖送货单80_画板 1.png", 210, 500);
					lblPrintResult.setIcon(image);
				}
			});

			lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					PrintTemplatePanel.this.save();
					// 执行打印
					FPrintBean fPrintBean = TestCode.getFPrintBean();
					MiddleBean.test(styleBean, fPrintBean);
					// 获取打印图片
					ImageIcon image = FileUtils.getImages("/print_image/外卖送货单80_画板 1.png", 210, 500);
					lblPrintResult.setIcon(image);
				}
			});

			ActionListener actionListener = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				// 转换位索引
				int index = Integer.parseInt(curBtn.getName());
				JComponent[] txts = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
				JTextField[] txts2 = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
				txts[index].setEnabled(curBtn.isSelected());
				// 赋值到集合
				if (curBtn.isSelected()) {
					footFoods.set(index, txts2[index].getText());
				} else {
					footFoods.set(index, "");
				}

			};

			// 给选项添加值或空值
			ActionListener head = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				// 转换位索引
				int index = Integer.parseInt(curBtn.getName());
				JCheckBox[] checkBoxes = {chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime};
				if (curBtn.isSelected()) {
					heads.set(index, checkBoxes[index].getText());
				} else {
					heads.set(index, "");
				}

			};

			// 给选项添加值或空值
			ActionListener center = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				// 转换位索引
				int index = Integer.parseInt(curBtn.getName());
				JCheckBox[] checkBoxes = {chkSourcePrice, discounts, chkPrice, jCheckBox2, chkMemberCardNo, jCheckBox3,
						jCheckBox4};
				int isPrint = curBtn.isSelected() ? 1 : 0;
				//设置是否开启打印状态
				switch (index) {
					case 0:
						contentsBean.setPrintOriginalPrice(isPrint);
						break;
					case 1:
						contentsBean.setPrintDiscount(isPrint);
						break;
					case 2:
						contentsBean.setPrintPayType(isPrint);
						break;
					case 3:
						contentsBean.setPrintMemberName(isPrint);
						break;
					case 4:
						contentsBean.setPrintMemberCode(isPrint);
						break;
					case -1:
						contentsBean.setPrintPrice(isPrint);
						break;
					case -3:
						contentsBean.setPrintBarcode(isPrint);
						break;
					case -2:
						contentsBean.setPrintRemark(isPrint);
						break;
					case -4:
						contentsBean.setPrintUnit(isPrint);
						break;
					default:
						break;
				}
				// For index 2 and above, the label comes from the next array entry and lands two
				// slots further on. For example, index 2 writes jCheckBox2's text into centres[4],
				// and index 4 writes jCheckBox3's text into centres[6].
				if (curBtn.isSelected()) {
					if (index >= 2) {
						centres.set(index + 2, checkBoxes[index + 1].getText());
					} else if (index == 0) {
						centres.set(2, checkBoxes[index].getText());
					} else if (index == -1) {
						abreasts.set(3, I18n.t("单价"));
					} else if (index == -2) {
						// The remark slot is 9. add(9, …) only succeeds when the list holds
						// exactly nine entries. Any shorter list throws IndexOutOfBoundsException.
						if(centres.size() >= 10) {
							centres.set(9, I18n.t("备注"));
						}else {
							centres.add(9, I18n.t("备注"));
						}
					} else if (index == -3) {
						abreasts.set(4, I18n.t("菜品编号"));
					}
				} else {
					if (index >= 2) {
						centres.set(index + 2, "");
					} else if (index == 0) {
						centres.set(2, "");
					} else if (index == -1) {
						abreasts.set(3, "");
					} else if (index == -2) {
						if(centres.size() >= 10) {
							centres.set(9, "");
						}else {
							centres.add(9, "");
						}
					} else if (index == -3) {
						abreasts.set(4, "");
					}
				}
			};

			ActionListener actionListener1 = e -> {
			};
			ActionListener radWidth = e -> {
				// The action commands must be exactly "58mm", "80mm" or "76mm". Any other command
				// leaves the paper size unchanged.
				if (e.getActionCommand().equals("58mm")) {
					styleBean.setPaperSize(Printer.pager58Size);
				}
				if (e.getActionCommand().equals("80mm")) {
					styleBean.setPaperSize(Printer.pager80Size);
				}
				if (e.getActionCommand().equals("76mm")) {
					styleBean.setPaperSize(Printer.pager76Size);
				}
			};
			ActionListener printFont = e -> {
				JRadioButton source = (JRadioButton) e.getSource();
				String name = source.getName();
				// The radio's component name carries the font type, so it must be "0", "1" or "2"
				// to round-trip through initOption.
				contentsBean.setFoodFontType(Utils.parseInteger(name));
			};
			FocusListener footFood = new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {

				}

				@Override
				public void focusLost(FocusEvent e) {
					JTextField curBtn = (JTextField) e.getSource();
					// 转换位索引
					int index = Integer.parseInt(curBtn.getName());
					JTextField[] txts2 = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
					JCheckBox[] che = {chkFoot1, chkFoot2, chkFoot3, chkFoot4};
					// setSelected does not fire action events, so the text field's enabled state
					// is left as it is. The text is stored even when it is empty.
					che[index].setSelected(true);
					System.out.println(txts2[index].getText());
					footFoods.set(index, txts2[index].getText());
				}
			};

			radWidth58.addActionListener(radWidth);
			radWidth80.addActionListener(radWidth);
			radWidth76.addActionListener(radWidth);
			radFont0.addActionListener(printFont);
			radFont1.addActionListener(printFont);
			radFont2.addActionListener(printFont);
			Arrays.asList(chkFoot1, chkFoot2, chkFoot3, chkFoot4).forEach(btn -> btn.addActionListener(actionListener));
			Arrays.asList(chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime)
					.forEach(btn -> btn.addActionListener(head));
			Arrays.asList(chkSourcePrice, discounts, chkPrice, chkMemberCardNo, jCheckBox2, jCheckBox3, jCheckBox4, chkPrintUnit)
					.forEach(btn -> btn.addActionListener(center));
			Arrays.asList(txtFoot1, txtFoot2, txtFoot3, txtFoot4).forEach(btn -> btn.addFocusListener(footFood));

			jCheckBox1.addActionListener(e -> {
				if (jCheckBox1.isSelected()) {
					centres.set(6, I18n.t("隐藏联系电话"));
				} else {
					centres.set(6, I18n.t("联系电话"));
				}
			});
			/**
			 * 自定义公众号二维码打印
			 */
			chkShopWechatQtcode.addActionListener(e -> {
				// Unticking restores the placeholder icon and clears the stored image path.
				// Ticking changes nothing here.
				if (!chkShopWechatQtcode.isSelected()) {
					lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setOfficialAccountsImg("");
				}
			});
			chkBarcode.addActionListener(e -> {
				if (chkBarcode.isSelected()) {
					foots.set(0, I18n.t("条形码"));
				} else {
					foots.set(0, "");
				}

			});
			chkQtcode.addActionListener(e -> {
				if (chkQtcode.isSelected()) {
					foots.set(1, I18n.t("付款二维码"));
				} else {
					foots.set(1, "");
				}
			});
			/**
			 * 自定义LOGO页眉尺寸大小
			 */
			chkCustomShopLogoSize.addActionListener(e -> {
				if (chkCustomShopLogoSize.isSelected()) {
					styleBean.setLogoIMGSize(2);
				} else {
					styleBean.setLogoIMGSize(1);
				}
			});

			/**
			 * 自定义LOGO
			 */
			chkCustomShopLogo.addActionListener(e -> {
				// Clearing the path makes initOption show the placeholder and an unticked box on
				// the next load.
				if (!chkCustomShopLogo.isSelected()) {
					lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setLogoIMG("");
				}
			});

			ActionListener shopTitleCkbAction = e -> {
				JCheckBox source = (JCheckBox) e.getSource();
				String name = source.getName();
				boolean selected = source.isSelected();
				
				// The box's component name is used as the key, so it must match "isShop" or
				// "isTitle" read in initShopTitle. Both texts are stored on every toggle, so edits
				// made without losing focus are still kept.
				shopTitle.put(name, selected ? "1" : "0");
				shopTitle.put("shopName", txtShopName.getText());
				shopTitle.put("titleName", txtTitle.getText());
			};
			
			FocusListener shopTitleTxtAction = new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {

				}

				@Override
				public void focusLost(FocusEvent e) {
					JTextField source = (JTextField) e.getSource();
					String name = source.getName();
					String text = source.getText();
					
					// The field's component name is the key, so it must be "shopName" or
					// "titleName" to be read back in initShopTitle.
					shopTitle.put(name, text);
				}
			};
			
			Arrays.asList(ckbShopName, ckbTitle).forEach(btn -> btn.addActionListener(shopTitleCkbAction));
			Arrays.asList(txtShopName, txtTitle).forEach(btn -> btn.addFocusListener(shopTitleTxtAction));
		}

		/**
		 * 设置选项显示
		 */
		void initOption(JCheckBox[] initOption) {

			// 自定义Logo
			if (styleBean.getLogoIMG().equals("")) {
				lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
				chkCustomShopLogo.setSelected(false);
			} else {
				chkCustomShopLogo.setSelected(true);
				System.out.println(styleBean.getLogoIMG());
				ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblShopLogo.setIcon(image);
			}

			/**
			 * 店铺公众号
			 */
			if (styleBean.getOfficialAccountsImg().equals("")) {
				lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
				chkShopWechatQtcode.setSelected(false);
			} else {
				chkShopWechatQtcode.setSelected(true);
				ImageIcon image = new ImageIcon(styleBean.getOfficialAccountsImg());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblShopWechatLogo.setIcon(image);
			}

			/**
			 * 自定义logo大小
			 */
			if (styleBean.getLogoIMGSize() == 1) {
				chkCustomShopLogoSize.setSelected(false);
			} else {
				chkCustomShopLogoSize.setSelected(true);
			}

			/**
			 * 打印纸张大小选项
			 */
			if (styleBean.getPaperSize() == Printer.pager80Size.intValue()) {
				radWidth80.setSelected(true);
			} else if (styleBean.getPaperSize() == Printer.pager76Size.intValue()) {
				radWidth76.setSelected(true);
			} else {
				radWidth58.setSelected(true);
			}

			// initOption is read by position. Heads fill 2 onward, 5–7 are original price,
			// discount and unit price, foots start at 8, footFoods start at 10, and 14–18 are the
			// single options below. Callers must pass an array in this layout.
			for (int i = 0; i < heads.size(); i++) {
				if (heads.get(i).equals("")) {
					initOption[i + 2].setSelected(false);
				} else {
					initOption[i + 2].setSelected(true);
				}
			}

			// 备注
			if (centres.size() >= 10 && centres.get(9).equals("备注")) {
				initOption[17].setSelected(true);
			} else {
				initOption[17].setSelected(false);
			}
			
			if (centres.get(4).equals("")) {
				initOption[16].setSelected(false);
			} else {
				initOption[16].setSelected(true);
			}

			if (centres.get(5).equals("")) {
				initOption[14].setSelected(false);
			} else {
				initOption[14].setSelected(true);
			}

			// Unchecked means the plain contact-phone label. Any other value, including the hidden
			// variant, ticks jCheckBox1.
			if (centres.get(6).equals("联系电话")) {
				initOption[15].setSelected(false);
			} else {
				initOption[15].setSelected(true);
			}

			// 原价
			if (centres.get(2).equals("")) {
				initOption[5].setSelected(false);
			} else {
				initOption[5].setSelected(true);
			}

			// 优惠
			if (centres.get(3).equals("")) {
				initOption[6].setSelected(false);
			} else {
				initOption[6].setSelected(true);
			}

			// 单价
			if (abreasts.get(3).equals("")) {
				initOption[7].setSelected(false);
			} else {
				initOption[7].setSelected(true);
			}
			//菜品编号
			if(abreasts.size() > 4) {
				if (I18n.t("菜品编号").equals(abreasts.get(4))) {
					initOption[18].setSelected(true);
				} else {
					initOption[18].setSelected(false);
				}
			}else {
				abreasts.add(4, I18n.t("菜品编号"));
				initOption[18].setSelected(true);
			}
			// 菜品字体
			Integer foodFontType = contentsBean.getFoodFontType();
			// Unboxing throws when the font type is null. Values other than 0–2 leave every font
			// radio unselected.
			switch (foodFontType) {
				case 0:
					radFont0.setSelected(true);
					break;
				case 1:
					radFont1.setSelected(true);
					break;
				case 2:
					radFont2.setSelected(true);
					break;
				default:
					break;
			}

			//规格
			chkPrintUnit.setSelected(Utils.ONE.equals(contentsBean.getPrintUnit()));

			// Foots start at 8 and footFoods start at 10, so more than two foot entries would
			// overwrite the footFoods checkboxes.
			for (int i = 0; i < foots.size(); i++) {
				if (foots.get(i).equals("")) {
					initOption[i + 8].setSelected(false);
				} else {
					initOption[i + 8].setSelected(true);
				}
			}

			JTextField[] txts = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
			// Entries with text also refill the matching text field. Empty entries disable it.
			for (int i = 0; i < footFoods.size(); i++) {
				if (footFoods.get(i).equals("")) {
					initOption[i + 10].setSelected(false);
					txts[i].setEnabled(false);
				} else {
					txts[i].setText(footFoods.get(i));
					initOption[i + 10].setSelected(true);
				}
			}
			initShopTitle();
		}
		
		/**
		 * 初始化小票首部/尾部店名抬头的选项
		 */
		void initShopTitle() {
			String isShop = shopTitle.getString("isShop");
			String isTitle = shopTitle.getString("isTitle");

			String shopName = shopTitle.getString("shopName");
			String titleName = shopTitle.getString("titleName");

			if ("1".equals(isShop)) {
				ckbShopName.setSelected(true);
			} else {
				ckbShopName.setSelected(false);
			}
			if ("1".equals(isTitle)) {
				ckbTitle.setSelected(true);
			} else {
				ckbTitle.setSelected(false);
			}

			txtShopName.setText(shopName);
			txtTitle.setText(titleName);
		}
    }

	// 厨房模版
	class KitchenTemplatePanel extends JScrollPane {

		private ButtonGroup bgPrintWidth;
		private JCheckBox jCheckBox8;
		private JCheckBox jCheckBox7;
		private JCheckBox jCheckBox6;
		private JCheckBox jCheckBox5;
		private JCheckBox jCheckBox4;
		private JCheckBox jCheckBox3;
		private JCheckBox jCheckBox1;
		private JCheckBox jCheckBox2;
		private JComboBox<JOption> comboBox1;
		private JComboBox<JOption> comboBox2;
		private JComboBox<JOption> comboBox3;
		private JScrollPane jScrollPane1;
		private JLabel lblPrintResult;
		private JCheckBox radWidth58;
		private JCheckBox radWidth76;
		private JCheckBox radWidth80;

		KitchenTemplatePanel() {
			setAll("print7", I18n.t("厨打单"));
			initComponents();
		}
        // End of variables

        private void initComponents() {
            bgPrintWidth = new javax.swing.ButtonGroup();
            jScrollPane1 = new JScrollPane();
            JPanel contentPanel = new JPanel();
            lblPrintResult = new JLabel();
            JPanel jPanel1 = new JPanel();
            JLabel jLabel2 = new JLabel();
            radWidth58 = new com.nortania.swing.JCheckBox();
            radWidth76 = new com.nortania.swing.JCheckBox();
            radWidth80 = new com.nortania.swing.JCheckBox();
            JPanel jPanel8 = new JPanel();
            JLabel jLabel7 = new JLabel();
            jCheckBox8 = new com.nortania.swing.JCheckBox();
            jCheckBox7 = new com.nortania.swing.JCheckBox();
            jCheckBox6 = new com.nortania.swing.JCheckBox();
            jCheckBox5 = new com.nortania.swing.JCheckBox();
            jCheckBox4 = new com.nortania.swing.JCheckBox();
            jCheckBox3 = new com.nortania.swing.JCheckBox();
            jCheckBox1 = new com.nortania.swing.JCheckBox();
            jCheckBox2 = new com.nortania.swing.JCheckBox();
            ImageIcon imageIcon = FileUtils.getImages("/print_image/厨打单80_画板 1.png", 210, 500);
            lblPrintResult.setIcon(imageIcon);
            // This keeps the receipt image pinned to the top of its tall
            // label.
            lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
            applyPreviewSize(lblPrintResult);

            jPanel1.setBackground(new Color(255, 255, 255));
            jPanel1.setBorder(App.Swing.BUTTON_BORDER);

            jLabel2.setText(I18n.t("选择小票规格:"));

            radWidth58.setBackground(new Color(255, 255, 255));
            // The ButtonGroup lets only one of the three width checkboxes be selected at a time,
            // so they act like radio buttons.
            bgPrintWidth.add(radWidth58);
            // setSelected does not fire an ActionEvent, so this default does not pass through the
            // paper-size listener in bindListener.
            radWidth58.setSelected(true);
            // The width listener matches on the action command, which falls back to this text.
            // Changing the label without setting an explicit action command stops the paper size
            // from changing.
            radWidth58.setText("58mm");

            radWidth76.setBackground(new Color(255, 255, 255));
            bgPrintWidth.add(radWidth76);
            radWidth76.setText("76mm");

            radWidth80.setBackground(new Color(255, 255, 255));
            bgPrintWidth.add(radWidth80);
            radWidth80.setText("80mm");

            GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
            jPanel1.setLayout(jPanel1Layout);
            jPanel1Layout.setHorizontalGroup(
                    jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addGap(108, 108, 108)
                                    .addComponent(jLabel2)
                                    .addGap(18, 18, 18)
                                    .addComponent(radWidth58)
                                    .addGap(18, 18, 18)
                                    .addComponent(radWidth76)
                                    .addGap(18, 18, 18)
                                    .addComponent(radWidth80)
                                    .addContainerGap(131, Short.MAX_VALUE))
            );
            jPanel1Layout.setVerticalGroup(
                    jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                            .addComponent(radWidth58, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(radWidth76, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(radWidth80, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addContainerGap(10, Short.MAX_VALUE))
            );

            jPanel8.setBackground(new Color(255, 255, 255));
            jPanel8.setBorder(App.Swing.BUTTON_BORDER);

            jLabel7.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;中部</span>&nbsp;&nbsp;<span style=\"color:gray;\">配置商品信息、客户积分等</span></html>"));
            jLabel7.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            jCheckBox8.setBackground(new Color(255, 255, 255));
            jCheckBox8.setText(I18n.t("明细"));
            jCheckBox8.setName("7");

            jCheckBox7.setBackground(new Color(255, 255, 255));
            jCheckBox7.setText(I18n.t("序号"));
            jCheckBox7.setName("6");

            jCheckBox6.setBackground(new Color(255, 255, 255));
            jCheckBox6.setText(I18n.t("单价"));
            jCheckBox6.setName("5");

            jCheckBox5.setBackground(new Color(255, 255, 255));
            jCheckBox5.setText(I18n.t("套菜名称"));
            jCheckBox5.setName("4");

            jCheckBox4.setBackground(new Color(255, 255, 255));
            jCheckBox4.setText(I18n.t("开台人"));
            jCheckBox4.setName("3");

            jCheckBox3.setBackground(new Color(255, 255, 255));
            jCheckBox3.setText(I18n.t("桌台大字体"));
            jCheckBox3.setName("0");

            jCheckBox1.setBackground(new Color(255, 255, 255));
            jCheckBox1.setText(I18n.t("下单人"));
            jCheckBox1.setName("1");

            jCheckBox2.setBackground(new Color(255, 255, 255));
            jCheckBox2.setText(I18n.t("菜品大字体"));
            jCheckBox2.setName("2");

            GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
            jPanel8.setLayout(jPanel8Layout);
            jPanel8Layout.setHorizontalGroup(
                    jPanel8Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel8Layout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING)
                                            .addComponent(jCheckBox1))
                                    .addGap(18, 18, 18)
                                    .addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING)
                                            .addComponent(jCheckBox4))
                                    .addGap(18, 18, 18)
                                    .addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING)
                                            .addComponent(jCheckBox5))
                                    .addGap(18, 18, 18)
                                    .addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING)
                                            .addComponent(jCheckBox6))
                                    .addGap(18, 18, 18)
                                    .addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING)
                                            .addComponent(jCheckBox7))
                                    .addGap(18, 18, 18)
                                    .addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING)
                                            .addComponent(jCheckBox8))
                                    .addContainerGap(105, Short.MAX_VALUE))
            );
            jPanel8Layout.setVerticalGroup(
                    jPanel8Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel8Layout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(jPanel8Layout.createParallelGroup(Alignment.BASELINE)
                                            .addComponent(jCheckBox1)
                                            .addComponent(jCheckBox4)
                                            .addComponent(jCheckBox5)
                                            .addComponent(jCheckBox6)
                                            .addComponent(jCheckBox7)
                                            .addComponent(jCheckBox8))
                                    .addContainerGap(30, Short.MAX_VALUE))
            );

            // 自定义字体
            JPanel fontSetPanel = this.fontSetPanel();

            GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
            contentPanel.setLayout(contentPanelLayout);
            contentPanelLayout.setHorizontalGroup(
                    contentPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                    .addGap(20, 20, 20)
                                    .addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addGap(28, 28, 28)
                                    .addGroup(contentPanelLayout.createParallelGroup(Alignment.TRAILING, false)
                                            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(fontSetPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addContainerGap(115, Short.MAX_VALUE))
            );
            contentPanelLayout.setVerticalGroup(
                    contentPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                                            .addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, 1300, GroupLayout.PREFERRED_SIZE)
                                            .addGroup(contentPanelLayout.createSequentialGroup()
                                                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                                    .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                                    .addComponent(fontSetPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            )
                                    )
                                    .addContainerGap(27, Short.MAX_VALUE)
                            )
            );
            // contentPanel becomes the viewport view of this scroll pane. It must be fully laid
            // out before it is attached here.
            this.setViewportView(contentPanel);
            // initOption runs before bindListener, so the first preview rendered in bindListener
            // reflects whatever state initOption sets up.
            initOption();
            bindListener();
        }

        private JPanel fontSetPanel() {
            JPanel jPanel5 = new JPanel();
            jPanel5.setBackground(new Color(255, 255, 255));
            jPanel5.setBorder(App.Swing.BUTTON_BORDER);

            JLabel jLabel1 = new JLabel();
            JLabel jLabel2 = new JLabel();
            JLabel jLabel3 = new JLabel();
            // The combo fields are assigned here rather than in initComponents, so bindListener
            // only works after this method has run.
            comboBox1 = new com.nortania.swing.JComboBox<JOption>();
            comboBox2 = new com.nortania.swing.JComboBox<JOption>();
            comboBox3 = new com.nortania.swing.JComboBox<JOption>();
            // One shared array of thirteen sizes, from 8 to 30, feeds all three combos. Each entry
            // must parse as an int, because the item listener reads getIntValue.
            JOption[] jOptions = {
                    new JOption("8"),
                    new JOption("9"),
                    new JOption("10"),
                    new JOption("11"),
                    new JOption("12"),
                    new JOption("14"),
                    new JOption("16"),
                    new JOption("18"),
                    new JOption("20"),
                    new JOption("22"),
                    new JOption("24"),
                    new JOption("28"),
                    new JOption("30"),
            };
            JLabel jLabel9 = new JLabel();

            jLabel9.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;字体设置</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义字体大小</span></html>"));
            jLabel9.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            jLabel1.setText(I18n.t("桌台"));

            comboBox1.setBackground(new Color(255, 255, 255));
            // The name is parsed as the index into footSize: "0" for table, "1" for dish, "2" for
            // taste. Renaming a combo moves which size it edits.
            comboBox1.setName("0");
            comboBox1.setModel(jOptions);

            jLabel2.setText(I18n.t("菜品"));

            comboBox2.setBackground(new Color(255, 255, 255));
            comboBox2.setName("1");
            comboBox2.setModel(jOptions);

            jLabel3.setText(I18n.t("口味"));

            comboBox3.setBackground(new Color(255, 255, 255));
            comboBox3.setName("2");
            comboBox3.setModel(jOptions);

            GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
            jPanel5.setLayout(jPanel5Layout);
            jPanel5Layout.setHorizontalGroup(
                    jPanel5Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel9, Alignment.TRAILING)
                            .addGroup(jPanel5Layout.createSequentialGroup()
                                    .addGap(61, 61, 61)
                                    .addGroup(jPanel5Layout.createParallelGroup(Alignment.TRAILING)
                                            .addComponent(jLabel1)
                                            .addComponent(jLabel2)
                                            .addComponent(jLabel3))
                                    .addGap(33, 33, 33)
                                    .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING, false)
                                            .addComponent(comboBox1, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
                                            .addComponent(comboBox2)
                                            .addComponent(comboBox3))
                                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            );
            jPanel5Layout.setVerticalGroup(
                    jPanel5Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel5Layout.createSequentialGroup()
                                    .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                    .addGap(10, 10, 10)
                                    .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING, false)
                                            .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                            .addComponent(comboBox1))
                                    .addGap(10, 10, 10)
                                    .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING, false)
                                            .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                            .addComponent(comboBox2))
                                    .addGap(10, 10, 10)
                                    .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING, false)
                                            .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                            .addComponent(comboBox3))
                                    .addGap(0, 10, Short.MAX_VALUE)
                            )
            );
            return jPanel5;
        }

        /**
         * Renders one preview before any listener is attached, then wires every control to
         * re-render on change.
         */
        private void bindListener() {
            // The steps are ordered: save the settings, render the sample bean against styleBean,
            // then reload the preview image from disk after the render.
            PrintTemplatePanel.this.save();
            FPrintBean fPrintBean = TestCode.getFPrintBean(7);
            MiddleBean.test(styleBean, fPrintBean);
            ImageIcon imageIcon = FileUtils.getImages("/print_image/厨打单80_画板 1.png", 210, 800);
            lblPrintResult.setIcon(imageIcon);

            // 选框值
            ActionListener update = e -> {
                PrintTemplatePanel.this.save();
                FPrintBean printBean = TestCode.getFPrintBean(7);
                MiddleBean.test(styleBean, printBean);
                ImageIcon image = FileUtils.getImages("/print_image/厨打单80_画板 1.png", 210, 800);
                lblPrintResult.setIcon(image);
            };
            // Registered before the heading and paper-size listeners added below. A click only
            // shows up in the preview if those listeners have updated heads or styleBean by the
            // time this refresh runs.
            Arrays.asList(
                    jCheckBox3,
                    jCheckBox2,
                    jCheckBox1,
                    radWidth58,
                    radWidth80,
                    radWidth76,
                    jCheckBox4,
                    jCheckBox5,
                    jCheckBox6,
                    jCheckBox7,
                    jCheckBox8
            ).forEach(btn -> btn.addActionListener(update));
            // 字体大小
            ItemListener itemListener = (e) -> {
                // A combo fires item events for both the deselected and the selected entry. Both
                // write the same value, because this reads getSelectedItem, not the event item.
                com.nortania.swing.JComboBox source = ((com.nortania.swing.JComboBox) e.getSource());
                String name = source.getName();
                // Example: picking "14" in the dish combo (name "1") sets footSize[1] to 14.
                footSize.set(Utils.parseInteger(name), source.getSelectedItem().getIntValue());
            };
            // The item listener is added before the refresh listener. The refresh only shows the
            // new size if footSize has been updated before it runs.
            Arrays.asList(comboBox1, comboBox2, comboBox3).forEach(box -> {
                box.addItemListener(itemListener);
                box.addActionListener(update);
            });
            // 菜单标题
            jCheckBox3.addActionListener(e -> {
                // Slot 0 is never cleared. Unchecking only swaps the large-font label for the
                // plain table label.
                if (jCheckBox3.isSelected())
                    heads.set(0, I18n.t("桌台大字体"));
                else
                    heads.set(0, I18n.t("桌台"));
            });
            jCheckBox1.addActionListener(e -> {
                if (jCheckBox1.isSelected())
                    heads.set(2, I18n.t("下单"));
                else
                    heads.set(2, "");
            });
            jCheckBox2.addActionListener(e -> {
                if (jCheckBox2.isSelected())
                    heads.set(3, I18n.t("菜品大字体"));
                else
                    heads.set(3, "");
            });
            jCheckBox4.addActionListener(e -> {
                if (jCheckBox4.isSelected())
                    heads.set(4, I18n.t("开台"));
                else
                    heads.set(4, "");
            });
            jCheckBox5.addActionListener(e -> {
                if (jCheckBox5.isSelected())
                    heads.set(5, I18n.t("套菜名称"));
                else
                    heads.set(5, "");
            });
            jCheckBox6.addActionListener(e -> {
                if (jCheckBox6.isSelected())
                    heads.set(6, I18n.t("单价"));
                else
                    heads.set(6, "");
            });
            jCheckBox7.addActionListener(e -> {
                if (jCheckBox7.isSelected())
                    heads.set(7, I18n.t("序号"));
                else
                    heads.set(7, "");
            });
            jCheckBox8.addActionListener(e -> {
                if (jCheckBox8.isSelected())
                    heads.set(8, I18n.t("明细"));
                else
                    heads.set(8, "");
            });
            // 小票规格
            ActionListener radWidth = e -> {
                if (e.getActionCommand().equals("58mm")) {
                    styleBean.setPaperSize(Printer.pager58Size);
                }
                if (e.getActionCommand().equals("80mm")) {
                    styleBean.setPaperSize(Printer.pager80Size);
                }
                if (e.getActionCommand().equals("76mm")) {
                    styleBean.setPaperSize(Printer.pager76Size);
                }
            };
            radWidth58.addActionListener(radWidth);
            radWidth76.addActionListener(radWidth);
            radWidth80.addActionListener(radWidth);
        }
        
        /**
         * Must run after the size boxes, the checkboxes and the three combos exist, since each is
         * dereferenced without a null check. It mutates the shared heads list and may replace
         * footSize.
         */
        void initOption() {
            
            // Paper sizes other than the 76 and 80 values, including unknown ones, fall back to
            // the 58 box. intValue() unboxes, so either constant being null throws here.
            if (styleBean.getPaperSize() == Printer.pager76Size.intValue()) {
                radWidth76.setSelected(true);
            } else if (styleBean.getPaperSize() == Printer.pager80Size.intValue()) {
                radWidth80.setSelected(true);
            } else {
                radWidth58.setSelected(true);
            }
            
            // Equality is tested on the stored element, so a null at index 0 throws rather than
            // leaving the box clear.
            if (heads.get(0).equals("桌台大字体")) {
                jCheckBox3.setSelected(true);
            } else {
                jCheckBox3.setSelected(false);
            }
            // Either of the two texts at index 2 selects jCheckBox1.
            if (heads.get(2).equals("下单")
                    || heads.get(2).equals("开单")) {
                jCheckBox1.setSelected(true);
            } else {
                jCheckBox1.setSelected(false);
            }
            if (heads.get(3).equals("菜品大字体")) {
                jCheckBox2.setSelected(true);
            } else {
                jCheckBox2.setSelected(false);
            }
                        
            // Indexes 0 to 3 above are read unchecked, and a null element at any checked index
            // throws on equals. From here each missing slot is filled with "" and its box left
            // clear, so after this method heads has at least nine entries.
            if (heads.size() >= 5) {
                if (heads.get(4).equals("开台")) {
                    jCheckBox4.setSelected(true);
                } else {
                    jCheckBox4.setSelected(false);
                }
            } else {
                // Inserting at index 4 is valid only because the list holds exactly four entries
                // here: get(3) succeeded and the size is below 5. Each later pad relies on the one
                // before it, so the checks must keep this ascending order.
                heads.add(4, "");
                jCheckBox4.setSelected(false);
            }
            
            if (heads.size() >= 6) {
                if (heads.get(5).equals("套菜名称")) {
                    jCheckBox5.setSelected(true);
                } else {
                    jCheckBox5.setSelected(false);
                }
            } else {
                heads.add(5, "");
                jCheckBox5.setSelected(false);
            }
            
            if (heads.size() >= 7) {
                if (heads.get(6).equals("单价")) {
                    jCheckBox6.setSelected(true);
                } else {
                    jCheckBox6.setSelected(false);
                }
            } else {
                heads.add(6, "");
                jCheckBox6.setSelected(false);
            }
            
            if (heads.size() >= 8) {
                if (heads.get(7).equals("序号")) {
                    jCheckBox7.setSelected(true);
                } else {
                    jCheckBox7.setSelected(false);
                }
            } else {
                heads.add(7, "");
                jCheckBox7.setSelected(false);
            }
            
            if (heads.size() >= 9) {
                if (heads.get(8).equals("明细")) {
                    jCheckBox8.setSelected(true);
                } else {
                    jCheckBox8.setSelected(false);
                }
            } else {
                heads.add(8, "");
                jCheckBox8.setSelected(false);
            }
            
            // A null or empty list falls back to 16, 14, 14. This replaces the shared static list,
            // so other panels see the new instance.
            if (Utils.isEmpty(footSize)) {
                footSize = growableInt(null);
                footSize.add(0, 16);
                footSize.add(1, 14);
                footSize.add(2, 14);
            }
            
            // Only indexes 0 to 2 are applied, and any extra entries are ignored. With fewer than
            // three entries, the remaining combos keep whatever selection they had. With the
            // defaults, comboBox1 gets 16, comboBox2 gets 14 and comboBox3 gets 14.
            for (int i = 0; i < footSize.size(); i++) {
                switch (i) {
                    case 0:
                        comboBox1.setSelectedItem(String.valueOf(footSize.get(i)));
                        break;
                    case 1:
                        // The second entry (dish) goes to comboBox2 and the third (taste) to
                        // comboBox3, the indexes their names write back.
                        comboBox2.setSelectedItem(String.valueOf(footSize.get(i)));
                        break;
                    case 2:
                        comboBox3.setSelectedItem(String.valueOf(footSize.get(i)));
                        break;
                }
            }
        }
	}
    
    /**
     * Scrollable editor for the label template. A preview image sits on the left. On the right are
     * the spec-size row, six content rows and the lower panel. It is a non-static inner class, so
     * each instance needs an enclosing PrintTemplatePanel.
     */
    class LabelTemplatePanel extends JScrollPane {
        
        /** 内容区域 */
        private JPanel cententPanel;
        
        /** 底部区域 */
        private JPanel lowerPanel;
        
        /** 字号选项 */
        JOption[] sizeOptions = new JOption[] { new JOption("8"), new JOption("9"), new JOption("10"),
                new JOption("11"), new JOption("12"), new JOption("13"), new JOption("14"), new JOption("15"),
                new JOption("16"), new JOption("17"), new JOption("18"), };
        private JLabel lblPrintResult;
        private JCheckBox ckbTxtFirst;
        private JCheckBox ckbTxtTwo;
        private JCheckBox ckbTxtThree;
        private JTextField txtWidth;
        private JTextField txtHeight;
        private JComboBox<JOption> cbxSiteFirst;
        private JComboBox<JOption> cbxSiteTwo;
        private JComboBox<JOption> cbxSiteThree;
        private JComboBox<JOption> cbxSizeFirst;
        private JComboBox<JOption> cbxSizeTwo;
        private JComboBox<JOption> cbxSizeThree;
        private JTextField txtFirst;
        private JTextField txtTwo;
        private JTextField txtThree;
        private JLabel txtSeparator;
        private JComboBox<JOption> cbxFirst;
        private JComboBox<JOption> cbxFirstSize;
        private JComboBox<JOption> cbxTwo;
        private JComboBox<JOption> cbxTwoSize;
        private JComboBox<JOption> cbxThree;
        private JComboBox<JOption> cbxThreeSize;
        private JComboBox<JOption> cbxFour;
        private JComboBox<JOption> cbxFourSize;
        private JComboBox<JOption> cbxFive;
        private JComboBox<JOption> cbxFiveSize;
        private JComboBox<JOption> cbxSix;
        private JComboBox<JOption> cbxSixSize;
        private JCheckBox ckbFirst;
        private JCheckBox ckbTwo;
        private JCheckBox ckbThree;
        private JCheckBox ckbFour;
        private JCheckBox ckbFive;
        private JCheckBox ckbSix;
        private JCheckBox ckbSeparator;
        private JRadioButton rdBtnSolid;
        private JRadioButton rdBtnDashed;
        private JSeparator lowerSeparator;
        private JSeparator contentSperator;
        
        /**
         * setAll runs before initComponents, so every component field of this panel is still null
         * while it executes.
         */
        LabelTemplatePanel() {
            // 初始化数据
            setAll("print6", I18n.t("标签"));
            initComponents();
        }
        
        private void initComponents() {
            JPanel contentPanel = new JPanel();
            lblPrintResult = new JLabel();
            JPanel jPanel1 = new JPanel();
            JLabel jLabel2 = new JLabel();
            txtWidth = new JTextField();
            txtHeight = new JTextField();
            txtSeparator = new JLabel();
            // Width and height start at 60 and 40. setName tags the fields "width" and "height",
            // so they can be found by name.
            txtWidth.setText("60");
            txtWidth.setName("width");
            txtHeight.setText("40");
            txtHeight.setName("height");
            txtSeparator.setText("×");
            NumberSmallDialog.bindListenerForSelectAll(txtWidth, false);
            NumberSmallDialog.bindListenerForSelectAll(txtHeight, false);
            NumberDocumentFilter.setDocumentFilter(txtWidth, 3);
            NumberDocumentFilter.setDocumentFilter(txtHeight, 3);
            ImageIcon imageIcon = FileUtils.getImages("/print_image/标签80_画板 1.png", 210, 500);
            lblPrintResult.setIcon(imageIcon);
            lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
            applyPreviewSize(lblPrintResult);
            jPanel1.setBackground(new Color(255, 255, 255));
            jPanel1.setBorder(App.Swing.BUTTON_BORDER);
            jLabel2.setText(I18n.t("选择标签规格"));
            
            GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
            jPanel1.setLayout(jPanel1Layout);
            // Width and height fields are fixed at 80 px, and the "×" separator at 15 px. Extra
            // width goes to the trailing container gap.
            jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup().addGap(108, 108, 108).addComponent(jLabel2)
                            .addGap(18, 18, 18).addComponent(txtWidth, GroupLayout.PREFERRED_SIZE, 80,
                                    GroupLayout.PREFERRED_SIZE)
                            .addGap(18, 18, 18).addComponent(txtSeparator, GroupLayout.PREFERRED_SIZE, 15,
                                    GroupLayout.PREFERRED_SIZE)
                            .addGap(13, 13, 13).addComponent(txtHeight, GroupLayout.PREFERRED_SIZE, 80,
                                    GroupLayout.PREFERRED_SIZE)
                            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
            // The label's maximum is unbounded, so it stretches to the height of the 30 px text
            // fields on the shared baseline row.
            jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout
                            .createParallelGroup(Alignment.BASELINE).addComponent(txtWidth, GroupLayout.PREFERRED_SIZE,
                                    30, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtSeparator, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtHeight, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addContainerGap(10, Short.MAX_VALUE)));
            /** 内容区域 */
            JPanel cententPanel = cententPanel();
            /** 底部区域 */
            JPanel lowerPanel = lowerPanel();
            GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
            contentPanel.setLayout(contentPanelLayout);
            // The right column is a non-resizable parallel group, so it takes the width of its
            // widest child. The three panels, each with an unbounded maximum, all stretch to that
            // width. The preview is inset 20 px, with 28 px between it and the column.
            contentPanelLayout
                    .setHorizontalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addGroup(contentPanelLayout.createSequentialGroup().addGap(20, 20, 20)
                                    .addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                            GroupLayout.PREFERRED_SIZE)
                                    .addGap(28, 28, 28)
                                    .addGroup(contentPanelLayout.createParallelGroup(Alignment.TRAILING, false)
                                            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                    Short.MAX_VALUE)
                                            .addComponent(cententPanel, GroupLayout.DEFAULT_SIZE,
                                                    GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(lowerPanel, GroupLayout.DEFAULT_SIZE,
                                                    GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addContainerGap(115, Short.MAX_VALUE)));
            // The preview label is pinned at 1141 px high, whatever its icon. The right column
            // stacks the spec row, the content panel and the lower panel with 18 px gaps, and the
            // taller of the two columns sets the content height.
            contentPanelLayout
                    .setVerticalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addGroup(contentPanelLayout.createSequentialGroup().addContainerGap().addGroup(
                                    contentPanelLayout.createParallelGroup(Alignment.LEADING)
                                            .addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, 1141,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addGroup(contentPanelLayout.createSequentialGroup()
                                                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE,
                                                            GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(cententPanel, GroupLayout.PREFERRED_SIZE,
                                                            GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(lowerPanel, GroupLayout.PREFERRED_SIZE,
                                                            GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                    .addContainerGap(27, Short.MAX_VALUE)));
            
            // The scroll pane shows the whole content panel, so the fixed 1141 px preview height
            // can scroll.
            this.setViewportView(contentPanel);
            // Bound last, after every component field has been created, because binding earlier
            // would reach null fields.
            bindListener();
        }
        
        private JPanel cententPanel() {
            cententPanel = new JPanel();
            cbxFirst = new JComboBox<>();
            cbxTwo = new JComboBox<>();
            cbxThree = new JComboBox<>();
            cbxFour = new JComboBox<>();
            cbxFive = new JComboBox<>();
            cbxSix = new JComboBox<>();
            cbxFirstSize = new JComboBox<>();
            cbxTwoSize = new JComboBox<>();
            cbxThreeSize = new JComboBox<>();
            cbxFourSize = new JComboBox<>();
            cbxFiveSize = new JComboBox<>();
            cbxSixSize = new JComboBox<>();
            ckbFirst = new JCheckBox();
            ckbTwo = new JCheckBox();
            ckbThree = new JCheckBox();
            ckbFour = new JCheckBox();
            ckbFive = new JCheckBox();
            ckbSix = new JCheckBox();
            JLabel jLabel1 = new JLabel();
            contentSperator = new JSeparator();
            JLabel jLabel2 = new JLabel();
            // One array is passed to all six content combos. Option values run "0" to "7" in array
            // order, with "0" paired to the 无 entry.
            JOption[] contentOptions = new JOption[] { new JOption(I18n.t("无"), "0"),
                    new JOption(I18n.t("单位"), "1"), new JOption(I18n.t("时间"), "2"),
                    new JOption(I18n.t("价格"), "3"), new JOption(I18n.t("口味"), "4"),
                    new JOption(I18n.t("桌台(牌号)"), "5"), new JOption(I18n.t("数量"), "6"),
                    new JOption(I18n.t("金额"), "7"), };
            cbxFirst.setFont(FontConfig.baseFont_18);
            cbxFirst.setModel(contentOptions);
            // Each row's content combo, size combo and bold checkbox share one name, "0" to "5".
            // getName() on any of them gives its row.
            cbxFirst.setName("0");
            cententPanel.setBackground(Color.WHITE);
            cbxTwo.setFont(FontConfig.baseFont_18);
            cbxTwo.setModel(contentOptions);
            cbxTwo.setName("1");
            cbxThree.setFont(FontConfig.baseFont_18);
            cbxThree.setModel(contentOptions);
            cbxThree.setName("2");
            cbxFour.setFont(FontConfig.baseFont_18);
            cbxFour.setModel(contentOptions);
            cbxFour.setName("3");
            cbxFive.setFont(FontConfig.baseFont_18);
            cbxFive.setModel(contentOptions);
            cbxFive.setName("4");
            cbxSix.setFont(FontConfig.baseFont_18);
            cbxSix.setModel(contentOptions);
            cbxSix.setName("5");
            cbxFirstSize.setFont(FontConfig.baseFont_18);
            // All six size combos are given the same sizeOptions array, eleven entries from "8" to
            // "18".
            cbxFirstSize.setModel(sizeOptions);
            cbxFirstSize.setName("0");
            cbxTwoSize.setFont(FontConfig.baseFont_18);
            cbxTwoSize.setModel(sizeOptions);
            cbxTwoSize.setName("1");
            cbxThreeSize.setFont(FontConfig.baseFont_18);
            cbxThreeSize.setModel(sizeOptions);
            cbxThreeSize.setName("2");
            cbxFourSize.setFont(FontConfig.baseFont_18);
            cbxFourSize.setModel(sizeOptions);
            cbxFourSize.setName("3");
            cbxFiveSize.setFont(FontConfig.baseFont_18);
            cbxFiveSize.setModel(sizeOptions);
            cbxFiveSize.setName("4");
            cbxSixSize.setFont(FontConfig.baseFont_18);
            cbxSixSize.setModel(sizeOptions);
            cbxSixSize.setName("5");
            ckbFirst.setFont(FontConfig.baseFont_18);
            ckbFirst.setText(I18n.t("加粗"));
            ckbFirst.setName("0");
            ckbTwo.setFont(FontConfig.baseFont_18);
            ckbTwo.setText(I18n.t("加粗"));
            ckbTwo.setName("1");
            ckbThree.setFont(FontConfig.baseFont_18);
            ckbThree.setText(I18n.t("加粗"));
            ckbThree.setName("2");
            ckbFour.setFont(FontConfig.baseFont_18);
            ckbFour.setText(I18n.t("加粗"));
            ckbFour.setName("3");
            ckbFive.setFont(FontConfig.baseFont_18);
            ckbFive.setText(I18n.t("加粗"));
            ckbFive.setName("4");
            ckbSix.setFont(FontConfig.baseFont_18);
            ckbSix.setText(I18n.t("加粗"));
            ckbSix.setName("5");
            jLabel1.setFont(FontConfig.baseFont_18);
            jLabel1.setText(I18n.t("内容"));
            jLabel2.setText(I18n.t("配置商品信息"));
            
            GroupLayout cententPanelLayout = new GroupLayout(cententPanel);
            cententPanel.setLayout(cententPanelLayout);
            // Order inside this parallel group does not affect placement. The vertical group below
            // sets rows top to bottom as First to Six.
            cententPanelLayout.setHorizontalGroup(cententPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(cententPanelLayout.createSequentialGroup()
                            .addGroup(cententPanelLayout.createParallelGroup(Alignment.LEADING)
                                    .addGroup(cententPanelLayout.createSequentialGroup().addContainerGap()
                                            .addComponent(jLabel1).addGap(18, 18, 18).addComponent(jLabel2))
                                    .addGroup(cententPanelLayout.createSequentialGroup().addGap(57, 57, 57)
                                            .addGroup(cententPanelLayout.createParallelGroup(Alignment.LEADING)
                                                    .addGroup(cententPanelLayout.createSequentialGroup()
                                                            .addComponent(cbxThree, GroupLayout.PREFERRED_SIZE, 200,
                                                                    GroupLayout.PREFERRED_SIZE)
                                                            .addGap(18, 18, 18)
                                                            .addComponent(cbxThreeSize, GroupLayout.PREFERRED_SIZE, 80,
                                                                    GroupLayout.PREFERRED_SIZE)
                                                            .addGap(18, 18, 18).addComponent(ckbThree))
                                                    .addGroup(cententPanelLayout.createSequentialGroup()
                                                            .addComponent(cbxTwo, GroupLayout.PREFERRED_SIZE, 200,
                                                                    GroupLayout.PREFERRED_SIZE)
                                                            .addGap(18, 18, 18)
                                                            .addComponent(cbxTwoSize, GroupLayout.PREFERRED_SIZE, 80,
                                                                    GroupLayout.PREFERRED_SIZE)
                                                            .addGap(18, 18, 18).addComponent(ckbTwo))
                                                    .addGroup(cententPanelLayout.createSequentialGroup()
                                                            .addComponent(cbxFirst, GroupLayout.PREFERRED_SIZE, 200,
                                                                    GroupLayout.PREFERRED_SIZE)
                                                            .addGap(18, 18, 18)
                                                            .addComponent(cbxFirstSize, GroupLayout.PREFERRED_SIZE, 80,
                                                                    GroupLayout.PREFERRED_SIZE)
                                                            .addGap(18, 18, 18).addComponent(ckbFirst))
                                                    .addGroup(cententPanelLayout.createSequentialGroup()
                                                            .addComponent(cbxFour, GroupLayout.PREFERRED_SIZE, 200,
                                                                    GroupLayout.PREFERRED_SIZE)
                                                            .addGap(18, 18, 18)
                                                            .addComponent(cbxFourSize, GroupLayout.PREFERRED_SIZE, 80,
                                                                    GroupLayout.PREFERRED_SIZE)
                                                            .addGap(18, 18, 18).addComponent(ckbFour))
                                                    .addGroup(cententPanelLayout.createSequentialGroup()
                                                            .addComponent(cbxFive, GroupLayout.PREFERRED_SIZE, 200,
                                                                    GroupLayout.PREFERRED_SIZE)
                                                            .addGap(18, 18, 18)
                                                            .addComponent(cbxFiveSize, GroupLayout.PREFERRED_SIZE, 80,
                                                                    GroupLayout.PREFERRED_SIZE)
                                                            .addGap(18, 18, 18).addComponent(ckbFive))
                                                    .addGroup(cententPanelLayout.createSequentialGroup()
                                                            .addComponent(cbxSix, GroupLayout.PREFERRED_SIZE, 200,
                                                                    GroupLayout.PREFERRED_SIZE)
                                                            .addGap(18, 18, 18)
                                                            .addComponent(cbxSixSize, GroupLayout.PREFERRED_SIZE, 80,
                                                                    GroupLayout.PREFERRED_SIZE)
                                                            .addGap(18, 18, 18).addComponent(ckbSix))))
                                    .addComponent(contentSperator, GroupLayout.PREFERRED_SIZE, 482,
                                            GroupLayout.PREFERRED_SIZE))
                            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
            // Rows run First to Six from top to bottom, matching the names "0" to "5" given to
            // each row's controls.
            cententPanelLayout
                    .setVerticalGroup(cententPanelLayout.createParallelGroup(Alignment.LEADING)
                            .addGroup(cententPanelLayout.createSequentialGroup().addContainerGap().addGroup(
                                    cententPanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(jLabel1)
                                            .addComponent(jLabel2))
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(contentSperator, GroupLayout.PREFERRED_SIZE, 10,
                                            GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                    .addGroup(cententPanelLayout.createParallelGroup(Alignment.BASELINE)
                                            .addComponent(cbxFirst, GroupLayout.PREFERRED_SIZE, 35,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addComponent(cbxFirstSize, GroupLayout.PREFERRED_SIZE, 35,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addComponent(ckbFirst))
                                    .addGap(18, 18, 18)
                                    .addGroup(cententPanelLayout.createParallelGroup(Alignment.BASELINE)
                                            .addComponent(cbxTwo, GroupLayout.PREFERRED_SIZE, 35,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addComponent(cbxTwoSize, GroupLayout.PREFERRED_SIZE, 35,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addComponent(ckbTwo))
                                    .addGap(18, 18, 18)
                                    .addGroup(cententPanelLayout.createParallelGroup(Alignment.BASELINE)
                                            .addComponent(cbxThree, GroupLayout.PREFERRED_SIZE, 35,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addComponent(cbxThreeSize, GroupLayout.PREFERRED_SIZE, 35,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addComponent(ckbThree))
                                    .addGap(18, 18, 18)
                                    .addGroup(cententPanelLayout.createParallelGroup(Alignment.BASELINE)
                                            .addComponent(cbxFour, GroupLayout.PREFERRED_SIZE, 35,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addComponent(cbxFourSize, GroupLayout.PREFERRED_SIZE, 35,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addComponent(ckbFour))
                                    .addGap(18, 18, 18)
                                    .addGroup(cententPanelLayout.createParallelGroup(Alignment.BASELINE)
                                            .addComponent(cbxFive, GroupLayout.PREFERRED_SIZE, 35,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addComponent(cbxFiveSize, GroupLayout.PREFERRED_SIZE, 35,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addComponent(ckbFive))
                                    .addGap(18, 18, 18)
                                    .addGroup(cententPanelLayout.createParallelGroup(Alignment.BASELINE)
                                            .addComponent(cbxSix, GroupLayout.PREFERRED_SIZE, 35,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addComponent(cbxSixSize, GroupLayout.PREFERRED_SIZE, 35,
                                                    GroupLayout.PREFERRED_SIZE)
                                            .addComponent(ckbSix))
                                    .addContainerGap(23, Short.MAX_VALUE)));
            // Returns the field just assigned, which is also what initComponents lays out.
            return cententPanel;
        }
		
		
		/**
		 * Builds the footer editor: three text rows with alignment, size and bold controls, plus
		 * the separator toggle and line style. It must run before bindListener, which attaches
		 * listeners to these fields and would throw NullPointerException on any left null.
		 */
		private JPanel lowerPanel() {
			lowerPanel = new JPanel();
			JLabel jLabel1 = new JLabel();
			JLabel jLabel2 = new JLabel();
			lowerSeparator = new JSeparator();
			txtThree = new JTextField();
			txtFirst = new JTextField();
			txtTwo = new JTextField();
			ckbSeparator = new JCheckBox();
			rdBtnDashed = new JRadioButton();
			rdBtnSolid = new JRadioButton();      
	        cbxSiteFirst = new JComboBox<>();
	        cbxSizeFirst = new JComboBox<>();
	        ckbTxtFirst = new JCheckBox();
	        cbxSizeTwo = new JComboBox<>();
	        ckbTxtTwo = new JCheckBox();
	        cbxSiteTwo = new JComboBox<>();
	        cbxSizeThree = new JComboBox<>();
	        ckbTxtThree = new JCheckBox();
	        cbxSiteThree  = new JComboBox<>();
	        ButtonGroup buttonGroup = new ButtonGroup();

			lowerPanel.setBackground(Color.WHITE);

			jLabel1.setFont(FontConfig.baseFont_18);
			jLabel1.setText(I18n.t("说明"));

			jLabel2.setText(I18n.t("配置底部文字"));
			

			txtThree.setFont(FontConfig.baseFont_18); 
			// Each component's name is its row index, read back with Utils.parseInteger to pick
			// the slot in footFoods, footSize, footSite or footBold. Rows top to bottom are "0",
			// "1", "2", whatever the field names say.
			txtThree.setName("2");

			txtFirst.setFont(FontConfig.baseFont_18); 
			txtFirst.setName("0");

			txtTwo.setFont(FontConfig.baseFont_18); 
			txtTwo.setName("1");

			ckbSeparator.setFont(FontConfig.baseFont_18); 
			ckbSeparator.setText(I18n.t("分隔符"));

			rdBtnDashed.setFont(FontConfig.baseFont_18); 
			rdBtnDashed.setText(I18n.t("虚线"));
			// Dashed is the default line style, matching foots slot 1 holding "0".
			rdBtnDashed.setSelected(true);
			
			rdBtnSolid.setFont(FontConfig.baseFont_18); 
			rdBtnSolid.setText(I18n.t("实线"));
			
			buttonGroup.add(rdBtnDashed);
			buttonGroup.add(rdBtnSolid);
			
			// The stored value is the alignment code: "0" centre, "1" left, "2" right. footSite
			// receives it as an integer.
			JOption[] jOptions = new JOption[] {new JOption(I18n.t("居中"),"0"),new JOption(I18n.t("居左"),"1"),new JOption(I18n.t("居右"),"2")};
			cbxSiteFirst.setFont(FontConfig.baseFont_18);
			cbxSiteFirst.setModel(jOptions);
			cbxSiteFirst.setName("0");
			
			cbxSizeFirst.setFont(FontConfig.baseFont_18);
			cbxSizeFirst.setModel(sizeOptions);
			cbxSizeFirst.setName("0");
			
			ckbTxtFirst.setFont(FontConfig.baseFont_18);
		    ckbTxtFirst.setText(I18n.t("加粗"));
		    ckbTxtFirst.setName("0");

			cbxSizeTwo.setFont(FontConfig.baseFont_18);
			cbxSizeTwo.setModel(sizeOptions);
			cbxSizeTwo.setName("1");
			
			ckbTxtTwo.setFont(FontConfig.baseFont_18);
		    ckbTxtTwo.setText(I18n.t("加粗"));
		    ckbTxtTwo.setName("1");

			cbxSiteTwo.setFont(FontConfig.baseFont_18);
			cbxSiteTwo.setModel(jOptions);
			cbxSiteTwo.setName("1");
			
			cbxSizeThree.setFont(FontConfig.baseFont_18);
			cbxSizeThree.setModel(sizeOptions);
			cbxSizeThree.setName("2");

			ckbTxtThree.setFont(FontConfig.baseFont_18);
		    ckbTxtThree.setText(I18n.t("加粗"));
		    ckbTxtThree.setName("2");
		    
			cbxSiteThree.setFont(FontConfig.baseFont_18);
			cbxSiteThree.setModel(jOptions);
			cbxSiteThree.setName("2");

			GroupLayout lowerPanelLayout = new GroupLayout(lowerPanel);
			lowerPanel.setLayout(lowerPanelLayout);
			lowerPanelLayout.setHorizontalGroup(
				lowerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(lowerSeparator)
				.addGroup(lowerPanelLayout.createSequentialGroup()
					.addGroup(lowerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(lowerPanelLayout.createSequentialGroup()
							.addContainerGap()
							.addComponent(jLabel1)
							.addGap(18, 18, 18)
							.addComponent(jLabel2))
						.addGroup(lowerPanelLayout.createSequentialGroup()
							.addGap(20, 20, 20)
							.addGroup(lowerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(lowerPanelLayout.createSequentialGroup()
									.addComponent(txtTwo, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
									.addComponent(cbxSiteTwo, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
									.addGap(18, 18, 18)
									.addComponent(cbxSizeTwo, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
	                                .addGap(18, 18, 18)
	                                .addComponent(ckbTxtTwo))
								.addGroup(lowerPanelLayout.createSequentialGroup()
									.addComponent(txtFirst, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
									.addComponent(cbxSiteFirst, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
									.addGap(18, 18, 18)
									.addComponent(cbxSizeFirst, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
	                                .addGap(18, 18, 18)
	                                .addComponent(ckbTxtFirst))
								.addGroup(lowerPanelLayout.createSequentialGroup()
									.addComponent(txtThree, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
									.addComponent(cbxSiteThree, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
	                                .addGap(18, 18, 18)
	                                .addComponent(cbxSizeThree, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
	                                .addGap(18, 18, 18)
	                                .addComponent(ckbTxtThree))
								.addGroup(lowerPanelLayout.createSequentialGroup()
	                                .addComponent(ckbSeparator)
	                                .addGap(18, 18, 18)
	                                .addComponent(rdBtnDashed)
	                                .addGap(18, 18, 18)
	                                .addComponent(rdBtnSolid))
								)))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			);
			lowerPanelLayout.setVerticalGroup(
				lowerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(lowerPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(lowerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel1)
						.addComponent(jLabel2))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(lowerSeparator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(lowerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(ckbSeparator)
	                    .addComponent(rdBtnDashed)
	                    .addComponent(rdBtnSolid))
					.addGap(8, 8, 8)
					.addGroup(lowerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(txtFirst, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						.addComponent(cbxSiteFirst, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						.addComponent(cbxSizeFirst, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						.addComponent(ckbTxtFirst))
					.addGap(18, 18, 18)
					.addGroup(lowerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(lowerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(cbxSiteTwo, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
							.addComponent(cbxSizeTwo, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
			                .addComponent(ckbTxtTwo))
						.addComponent(txtTwo, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(lowerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(lowerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(cbxSiteThree, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
							.addComponent(cbxSizeThree, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
							.addComponent(ckbTxtThree))
						.addComponent(txtThree, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(29, Short.MAX_VALUE))
			);

			return lowerPanel;
		}

		/**
		 * save runs before MiddleBean.test, so the render uses the state the handlers just
		 * changed. The preview image is read back only after the render, scaled to 210 by 500.
		 */
		private void update() {
			PrintTemplatePanel.this.save();
			FPrintBean fPrintBean = TestCode.getFPrintBean(6);
			MiddleBean.test(styleBean, fPrintBean);
			ImageIcon imageIcon = FileUtils.getImages("/print_image/标签80_画板 1.png", 210, 500);
			lblPrintResult.setIcon(imageIcon);
		}
		
		/**
		 * Order matters here. initOption runs before any listener is added, so the values it fills
		 * in never reach the handlers. One render follows so the preview matches the loaded
		 * settings.
		 */
		private void bindListener() {
			initOption();
			PrintTemplatePanel.this.save();
			FPrintBean fPrintBean = TestCode.getFPrintBean(6);
			MiddleBean.test(styleBean, fPrintBean);
			ImageIcon imageIcon = FileUtils.getImages("/print_image/标签80_画板 1.png", 210, 500);
			lblPrintResult.setIcon(imageIcon);
			
			ActionListener contentListener = e->{
				JComboBox<JOption> source = (JComboBox<JOption>) e.getSource();
				String name = source.getName();
				String text = source.getSelectedItem().getText();
				// "无" clears the slot to an empty string rather than storing the label text.
				if(I18n.t("无").equals(text)) {
					centres.set(Utils.parseInteger(name), "");
				}else {
					// Any option whose text contains "桌台" is stored as the single translated "桌台"
					// label. The match is on the untranslated literal.
					if(text.contains("桌台")) {
						text = I18n.t("桌台");
					}
					centres.set(Utils.parseInteger(name), text);
				}
				update();
			};
			ActionListener contentSizeListener = e->{
				JComboBox<JOption> source = (JComboBox<JOption>) e.getSource();
				String name = source.getName();
				String selectItemStringValue = source.getSelectItemStringValue(); 
				centresSize.set(Utils.parseInteger(name), Utils.parseInteger(selectItemStringValue));
				update();
			};
			ActionListener lowerSizeListener = e->{
				JComboBox<JOption> source = (JComboBox<JOption>) e.getSource();
				String name = source.getName();
				String selectItemStringValue = source.getSelectItemStringValue(); 
				footSize.set(Utils.parseInteger(name), Utils.parseInteger(selectItemStringValue));
				update();
			};
			ActionListener lowerSiteListener = e->{
				JComboBox<JOption> source = (JComboBox<JOption>) e.getSource();
				String name = source.getName();
				String selectItemStringValue = source.getSelectItemStringValue(); 
				footSite.set(Utils.parseInteger(name), Utils.parseInteger(selectItemStringValue));
				update();
			};
			// Bold check boxes store 1 or 0 rather than a boolean, matching footBold's Integer
			// type.
			ActionListener lowerCkbListener = e->{
				JCheckBox source = (JCheckBox) e.getSource();
				String name = source.getName();
				boolean selected = source.isSelected();
				footBold.set(Utils.parseInteger(name), selected?1:0);
				update();
			};
			ActionListener contentCkbListener = e->{
				JCheckBox source = (JCheckBox) e.getSource();
				String name = source.getName();
				boolean selected = source.isSelected();
				centresBold.set(Utils.parseInteger(name), selected?1:0);
				update();
			};
			
			// Footer text is applied only when the field loses focus, so typed text does not reach
			// footFoods or the preview until then.
			FocusListener txtListener = new FocusListener() {
				
				@Override
				public void focusLost(FocusEvent e) {
					JTextField source = (JTextField) e.getSource();
					String name = source.getName();
					
					footFoods.set(Utils.parseInteger(name), source.getText());
					update();
				}
				
				@Override
				public void focusGained(FocusEvent e) {
				}
			};
			FocusListener txtLabel = new FocusListener() {
				
				@Override
				public void focusLost(FocusEvent e) {
					JTextField source = (JTextField) e.getSource();
					String name = source.getName();
					String text = source.getText();
					// A field named "width" sets the label width. Any other name is treated as
					// height.
					if("width".equals(name)) {
						ConfigProperties.setProperty(ConfigProperties.LABEL_WIDTH, text);
						// The entered size is multiplied by Printer.cardinality, and intValue then
						// drops any fraction. The raw text is also stored in ConfigProperties
						// before the change is shared through Common.updateLabelSet.
						styleBean.setPaperSize(Utils.parseBigDecimal(text).multiply(Printer.cardinality).intValue());
					}else {
						ConfigProperties.setProperty(ConfigProperties.LABEL_HEIGHT, text);
						styleBean.setPageHeight(Utils.parseBigDecimal(text).multiply(Printer.cardinality).intValue());
					}
					Common.updateLabelSet();
					update();
				}
				
				@Override
				public void focusGained(FocusEvent e) {
				}
			};
			// Content combos share one handler that tells them apart by component name, so each
			// name must parse to a valid centres index.
			Arrays.asList(cbxFirst,cbxTwo,cbxThree,cbxFour,cbxFive,cbxSix).forEach(btn->btn.addActionListener(contentListener));
			Arrays.asList(cbxSizeFirst,cbxSizeTwo,cbxSizeThree).forEach(btn->btn.addActionListener(lowerSizeListener));
			Arrays.asList(cbxSiteFirst,cbxSiteTwo,cbxSiteThree).forEach(btn->btn.addActionListener(lowerSiteListener));
			Arrays.asList(cbxFirstSize,cbxTwoSize,cbxThreeSize,cbxFourSize,cbxFiveSize,cbxSixSize).forEach(btn->btn.addActionListener(contentSizeListener));
			Arrays.asList(ckbFirst,ckbTwo,ckbThree,ckbFour,ckbFive,ckbSix).forEach(btn->btn.addActionListener(contentCkbListener));
			Arrays.asList(ckbTxtFirst , ckbTxtTwo , ckbTxtThree).forEach(btn->btn.addActionListener(lowerCkbListener));
			Arrays.asList(txtFirst,txtTwo,txtThree).forEach(btn->btn.addFocusListener(txtListener));
			Arrays.asList(txtWidth,txtHeight).forEach(btn->btn.addFocusListener(txtLabel));
			// foots slot 0 is the separator switch: "1" on, "0" off.
			this.ckbSeparator.addActionListener(e->{
				boolean selected = this.ckbSeparator.isSelected();
				foots.set(0, selected?"1":"0");
				update();
			});
			// foots slot 1 is the line style: "1" solid, "0" dashed. Both radio buttons write this
			// slot with opposite meanings.
			this.rdBtnSolid.addActionListener(e->{
				boolean selected = this.rdBtnSolid.isSelected();
				foots.set(1, selected?"1":"0");
				update();
			});
			// Clicking a button in the group fires an action only on that button, so each one
			// records its own selection.
			this.rdBtnDashed.addActionListener(e->{
				boolean selected = this.rdBtnDashed.isSelected();
				foots.set(1, selected?"0":"1");
				update();
			});
		}
		
		/**
		 * 初始化标签模板里面的数据
		 */
		void initOption(){
			String labelWidth = ConfigProperties.getProperty(ConfigProperties.LABEL_WIDTH, "60");
			String labelHeight = ConfigProperties.getProperty(ConfigProperties.LABEL_HEIGHT, "40");
			txtWidth.setText(labelWidth);
			txtHeight.setText(labelHeight);
			// The stored width is scaled by Printer.cardinality and any fraction is dropped. For
			// example, the default "60" becomes 60 × cardinality as an int. The height below works
			// the same way.
			styleBean.setPaperSize(Utils.parseBigDecimal(labelWidth).multiply(Printer.cardinality).intValue());
			styleBean.setPageHeight(Utils.parseBigDecimal(labelHeight).multiply(Printer.cardinality).intValue());
			// 含"桌台"的项改为选中本行下拉框的桌台选项
			if (Utils.isNotEmpty(centres.get(0))) {
				if (centres.get(0).contains("桌台")) {
					cbxFirst.setSelectedIndex(5);
				} else {
					cbxFirst.setSelectedItem(centres.get(0));
				}
			}
			if (Utils.isNotEmpty(centres.get(1))) {
				if (centres.get(1).contains("桌台")) {
					cbxTwo.setSelectedIndex(5);
				} else {
					cbxTwo.setSelectedItem(centres.get(1));
				}
			}
			if (Utils.isNotEmpty(centres.get(2))) {
				if (centres.get(2).contains("桌台")) {
					cbxThree.setSelectedIndex(5);
				} else {
					cbxThree.setSelectedItem(centres.get(2));
				}
			}
			// Entries 3 to 5 are optional. When one is missing, a default is inserted at exactly
			// that index. The unguarded reads above leave size at 3 before the first insert, and
			// each insert raises it by one, so add(index, …) never goes past the end.
			if (centres.size() > 3 && Utils.isNotEmpty(centres.get(3))) {
				if (centres.get(3).contains("桌台")) {
					cbxFour.setSelectedIndex(5);
				} else {
					cbxFour.setSelectedItem(centres.get(3));
				}
			} else if (centres.size() < 4) {
				centres.add(3, I18n.t("单位"));
			}
			if (centres.size() > 4 && Utils.isNotEmpty(centres.get(4))) {
				if (centres.get(4).contains("桌台")) {
					cbxFive.setSelectedIndex(5);
				} else {
					cbxFive.setSelectedItem(centres.get(4));
				}
			} else if (centres.size() < 5) {
				centres.add(4, I18n.t("口味"));
			}
			if (centres.size() > 5 && Utils.isNotEmpty(centres.get(5))) {
				if (centres.get(5).contains("桌台")) {
					cbxSix.setSelectedIndex(5);
				} else {
					cbxSix.setSelectedItem(centres.get(5));
				}
			} else if (centres.size() < 6) {
				centres.add(5, I18n.t("无"));
			}
			// With no stored sizes, all six centre items default to font size 8.
			if (Utils.isEmpty(centresSize)) {
				centresSize = growableInt(null);
				for (int i = 0; i < 6; i++) {
					centresSize.add(8);
				}
			}

			for (int i = 0; i < 6; i++) {
				if (i == 0) {
					cbxFirstSize.setSelectedItem(String.valueOf((Object) centresSize.get(i)));
				} else if (i == 1) {
					cbxTwoSize.setSelectedItem(String.valueOf((Object) centresSize.get(i)));
				} else if (i == 2) {
					cbxThreeSize.setSelectedItem(String.valueOf((Object) centresSize.get(i)));
				} else if (i == 3) {
					cbxFourSize.setSelectedItem(String.valueOf((Object) centresSize.get(i)));
				} else if (i == 4) {
					cbxFiveSize.setSelectedItem(String.valueOf((Object) centresSize.get(i)));
				} else if (i == 5) {
					// A stored list that holds only five sizes gets a sixth default of 8 before
					// index 5 is read.
					if (centresSize.size() < 6) {
						centresSize.add(8);
					}
					cbxSixSize.setSelectedItem(String.valueOf((Object) centresSize.get(i)));
				}
			}

			if (footFoods.size() > 1) {
				txtFirst.setText(footFoods.get(0));
			}
			if (footFoods.size() > 2) {
				txtTwo.setText(footFoods.get(1));
			}
			if (footFoods.size() > 3) {
				txtThree.setText(footFoods.get(2));
			}

			if (Utils.isEmpty(footSize)) {
				footSize = growableInt(null);
				for (int i = 0; i < 3; i++) {
					footSize.add(8);
				}
			}

			// Only the first three sizes have widgets. Any further entries are ignored.
			for (int i = 0; i < footSize.size(); i++) {
				if (i == 0) {
					cbxSizeFirst.setSelectedItem(String.valueOf((Object) footSize.get(i)));
				} else if (i == 1) {
					cbxSizeTwo.setSelectedItem(String.valueOf((Object) footSize.get(i)));
				} else if (i == 2) {
					cbxSizeThree.setSelectedItem(String.valueOf((Object) footSize.get(i)));
				}
			}

			// This pads footFoods to exactly three entries with empty strings. For example, size 1
			// gets "" added at 1 and 2. At size 3 or more, 3 - size ≤ 0, so nothing is added.
			int size = footFoods.size();
			for (int i = 0; i < 3 - size; i++) {
				footFoods.add(size + i, "");
			}

			// This runs after padding and sets all three fields again. It overwrites any values
			// set by the size checks above, and a missing entry shows as empty text.
			for (int i = 0; i < footFoods.size(); i++) {
				if (i == 0) {
					txtFirst.setText(footFoods.get(i));
				} else if (i == 1) {
					txtTwo.setText(footFoods.get(i));
				} else if (i == 2) {
					txtThree.setText(footFoods.get(i));
				}
			}

			// With no stored positions, each of the three custom texts defaults to 0.
			if (Utils.isEmpty(footSite)) {
				footSite = growableInt(null);
				for (int i = 0; i < 3; i++) {
					footSite.add(0);
				}
			}

			for (int i = 0; i < footSite.size(); i++) {
				if (i == 0) {
					cbxSiteFirst.setSelectedItem(String.valueOf((Object) footSite.get(i)));
				} else if (i == 1) {
					cbxSiteTwo.setSelectedItem(String.valueOf((Object) footSite.get(i)));
				} else if (i == 2) {
					cbxSiteThree.setSelectedItem(String.valueOf((Object) footSite.get(i)));
				}
			}

			// With no stored flags, all six centre items start non-bold. A box is checked only
			// when its flag equals Utils.ONE.
			if (Utils.isEmpty(centresBold)) {
				centresBold = growableInt(null);
				for (int i = 0; i < 6; i++) {
					centresBold.add(0);
				}
			}

			for (int i = 0; i < 6; i++) {
				if (i == 0) {
					ckbFirst.setSelected(Utils.ONE.equals(centresBold.get(i)));
				} else if (i == 1) {
					ckbTwo.setSelected(Utils.ONE.equals(centresBold.get(i)));
				} else if (i == 2) {
					ckbThree.setSelected(Utils.ONE.equals(centresBold.get(i)));
				} else if (i == 3) {
					ckbFour.setSelected(Utils.ONE.equals(centresBold.get(i)));
				} else if (i == 4) {
					ckbFive.setSelected(Utils.ONE.equals(centresBold.get(i)));
				} else if (i == 5) {
					// As with the sizes, a five-entry list is extended to six before index 5 is
					// read.
					if (centresBold.size() < 6) {
						centresBold.add(0);
					}
					ckbSix.setSelected(Utils.ONE.equals(centresBold.get(i)));
				}
			}

			if (Utils.isEmpty(footBold)) {
				footBold = growableInt(null);
				// 初始化所有项为非加粗
				for (int i = 0; i < 3; i++) {
					footBold.add(0);
				}
			}
			for (int i = 0; i < footBold.size(); i++) {
				if (i == 0) {
					ckbTxtFirst.setSelected(Utils.ONE.equals(footBold.get(i)));
				} else if (i == 1) {
					ckbTxtTwo.setSelected(Utils.ONE.equals(footBold.get(i)));
				} else if (i == 2) {
					ckbTxtThree.setSelected(Utils.ONE.equals(footBold.get(i)));
				}
			}
			// 第一项:是否显示分割线(1=显示); 第二项:分割线样式(0=虚线,其他=实线)
			if (Utils.isEmpty(foots)) {
				foots = growable(null);
				foots.add("0");
				foots.add("1");
			}
			for (int i = 0; i < foots.size(); i++) {
				if (i == 0) {
					ckbSeparator.setSelected("1".equals(foots.get(i)));
				} else if (i == 1) {
					if (Utils.ZERO.equals(foots.get(i))) {
						rdBtnDashed.setSelected(true);
						rdBtnSolid.setSelected(false);
					} else {
						rdBtnDashed.setSelected(false);
						rdBtnSolid.setSelected(true);
					}
				}
			}
		}
    }

	/**
	 * 充值单打印模板
	 */
	class RechargeTemplatePanel extends JScrollPane {
		
		private ButtonGroup bgPrintWidth;
		private JCheckBox chkCustomShopLogo;
		private JCheckBox chkCustomShopLogoSize;
		private JCheckBox chkFoot1;
		private JCheckBox chkFoot3;
		private JCheckBox chkShopWechatQtcode;
		private JCheckBox ckbShopName;
		private JCheckBox ckbTitle;
		private JCheckBox jCheckBox1;
		private JCheckBox jCheckBox2;
		private JCheckBox jCheckBox3;
		private JCheckBox jCheckBox4;
		private JCheckBox jCheckBox5;
		private JCheckBox jCheckBox6;
		private JCheckBox jCheckBox7;
		private JCheckBox jCheckBox8;
		private JScrollPane jScrollPane1;
		private JLabel lblPrintResult;
		private JLabel lblShopLogo;
		private JLabel lblShopWechatLogo;
		private JRadioButton radWidth58;
		private JRadioButton radWidth76;
		private JRadioButton radWidth80;
		private JTextField txtFoot1;
		private JTextField txtFoot3;
		private JTextField txtShopName;
		private JTextField txtTitle;
		RechargeTemplatePanel() {
			setAll("print8", I18n.t("会员充值单"));// 会员充值单
			initComponents();
		}

		/**
		 * Builds the recharge template editor. The slip preview sits on the left. On the right the
		 * sections stack in this order: width choice, shop logo, shop name and title, contents,
		 * footer text and QR code. Finally it loads the saved option states and binds the
		 * listeners.
		 */
		private void initComponents() {
			bgPrintWidth = new ButtonGroup();
			jScrollPane1 = new JScrollPane();
			// The content panel placed inside this scroll pane. It shares the enclosing class's
			// name but is a plain local panel.
			JPanel RechargeTemplatePanel = new JPanel();
			lblPrintResult = new JLabel();
			JPanel jPanel1 = new JPanel();
			JLabel jLabel2 = new JLabel();
			radWidth58 = new JRadioButton();
			radWidth76 = new JRadioButton();
			radWidth80 = new JRadioButton();
			JPanel jPanel2 = new JPanel();
			JLabel jLabel5 = new JLabel();
			lblShopLogo = new JLabel();
			JLabel jLabel4 = new JLabel();
			chkCustomShopLogo = new JCheckBox();
			chkCustomShopLogoSize = new JCheckBox();
			JPanel jPanel8 = new JPanel();
			JLabel jLabel7 = new JLabel();
			jCheckBox2 = new JCheckBox();
			jCheckBox3 = new JCheckBox();
			jCheckBox4 = new JCheckBox();
			jCheckBox5 = new JCheckBox();
			jCheckBox6 = new JCheckBox();
			jCheckBox7 = new JCheckBox();
			jCheckBox8 = new JCheckBox();
			jCheckBox1 = new JCheckBox();
			JPanel jPanel5 = new JPanel();
			JLabel jLabel9 = new JLabel();
			chkFoot1 = new JCheckBox();
			txtFoot1 = new JTextField();
			txtFoot3 = new JTextField();
			chkFoot3 = new JCheckBox();
			JPanel jPanel6 = new JPanel();
			JLabel jLabel10 = new JLabel();
			lblShopWechatLogo = new JLabel();
			JLabel jLabel12 = new JLabel();
			chkShopWechatQtcode = new JCheckBox();

			// 充值打印预览信息
			ImageIcon imageIcon = FileUtils.getImages("/print_image/充值单80_画板 1.png", 210, 500);
			lblPrintResult.setIcon(imageIcon);
			lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
			applyPreviewSize(lblPrintResult);

			// 选择打印规格
			jPanel1.setBackground(new Color(255, 255, 255));
			jPanel1.setBorder(App.Swing.BUTTON_BORDER);

			jLabel2.setText(I18n.t("选择小票规格:"));

			// Every section and option uses a white background so the controls blend into the
			// white section panels.
			radWidth58.setBackground(new Color(255, 255, 255));
			bgPrintWidth.add(radWidth58);
			// 58mm starts selected. The button group keeps exactly one width chosen.
			radWidth58.setSelected(true);
			radWidth58.setText("58mm");

			radWidth76.setBackground(new Color(255, 255, 255));
			bgPrintWidth.add(radWidth76);
			radWidth76.setText("76mm");

			radWidth80.setBackground(new Color(255, 255, 255));
			bgPrintWidth.add(radWidth80);
			radWidth80.setText("80mm");

			GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
			jPanel1.setLayout(jPanel1Layout);
			jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel1Layout.createSequentialGroup().addGap(108, 108, 108).addComponent(jLabel2)
							.addGap(18, 18, 18).addComponent(radWidth58).addGap(18, 18, 18).addComponent(radWidth76)
							.addGap(18, 18, 18).addComponent(radWidth80)
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
							.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(radWidth58, GroupLayout.PREFERRED_SIZE, 30,
											GroupLayout.PREFERRED_SIZE)
									.addComponent(radWidth76, GroupLayout.PREFERRED_SIZE, 30,
											GroupLayout.PREFERRED_SIZE)
									.addComponent(radWidth80, GroupLayout.PREFERRED_SIZE, 30,
											GroupLayout.PREFERRED_SIZE)
									.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
											Short.MAX_VALUE))
							.addContainerGap(10, Short.MAX_VALUE)));

			// 店铺LOGO信息
			jPanel2.setBackground(new Color(255, 255, 255));
			jPanel2.setBorder(App.Swing.BUTTON_BORDER);

			// Each section heading is an HTML label with a bottom rule. The gray part is the
			// subtitle.
			jLabel5.setText(I18n.t(
					"<html><span style=\"font-size:12px;\">&nbsp;店铺LOGO</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印店铺显示的LOGO</span></html>"));
			jLabel5.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png"))); // NOI18N
			lblShopLogo.setHorizontalAlignment(SwingConstants.CENTER);
			lblShopLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					// The main frame owns the dialog. The dialog is modal, so the code below runs
					// only after the user closes it.
					FileDialog file = new FileDialog(MainFrame.instance(), I18n.t("选择logo图片"), FileDialog.LOAD);
					file.setVisible(true);
					file.setMultipleMode(false);
					// Only a chosen file that is not an image gets the warning. When no file name
					// comes back, neither branch runs and nothing changes.
					if (Utils.isNotEmpty(file.getFile()) && Utils.isImageFile(file.getFile())) {
						// The label's name holds the full path of the chosen file and is read back
						// as the source for the preview icon.
						lblShopLogo.setName(file.getDirectory().concat(file.getFile()));// 获取路径名
						ImageIcon iconPic = new ImageIcon(lblShopLogo.getName());
						Image image = iconPic.getImage();
						// This only runs after a click on the label, so the label has been laid
						// out and its current size is known. The preview is stretched to that
						// size, which the layout fixes at 120 high, whatever the image's aspect
						// ratio.
						image = image.getScaledInstance(lblShopLogo.getWidth(), lblShopLogo.getHeight(),
								Image.SCALE_DEFAULT);
						iconPic.setImage(image);
						lblShopLogo.setIcon(iconPic);

						// The picked image is copied under the relative print_image folder and
						// that relative path, not the user's original location, is what the style
						// records. A file with the same name already in print_image gets replaced
						// by the new upload.
						File flie = new File("print_image/" + file.getFile());
						File sourceFile = new File(file.getDirectory() + "\\" + file.getFile());
						// The path goes into the shared style before the copy is made, so the
						// style names the copy's location even while the copy is still being
						// written.
						styleBean.setLogoIMG(flie.getPath());
						FileUtils.copyFile(sourceFile, flie);
						// Uploading a logo also turns on printing it, so a new upload shows up on
						// the slip without a second click.
						chkCustomShopLogo.setSelected(true);
					} else if (Utils.isNotEmpty(file.getFile())) {
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});

			jLabel4.setForeground(App.Swing.COMMON_ORANGE);
			jLabel4.setText(I18n.t("点击上传店铺LOGO图片"));

			chkCustomShopLogo.setBackground(new Color(255, 255, 255));
			// The 30*30 hint is only label text. The preview is scaled to the label, not to this
			// size.
			chkCustomShopLogo.setText(I18n
					.t("<html>打印自定义店铺LOGO<span style=\"color:gray;\">&nbsp;&nbsp;(默认30*30)</span></html>"));

			GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
			jPanel2.setLayout(jPanel2Layout);
			jPanel2Layout.setHorizontalGroup(
					jPanel2Layout
							.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel5)
							.addGroup(jPanel2Layout.createSequentialGroup().addGap(26, 26, 26)
									.addGroup(jPanel2Layout
											.createParallelGroup(GroupLayout.Alignment.LEADING, false)
											.addGroup(jPanel2Layout.createSequentialGroup()
													.addComponent(lblShopLogo, GroupLayout.DEFAULT_SIZE, 120,
															Short.MAX_VALUE)
													.addGap(18, 18, 18)
													.addGroup(jPanel2Layout
															.createParallelGroup(GroupLayout.Alignment.LEADING)
															.addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE,
																	226, GroupLayout.PREFERRED_SIZE)))
											.addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
													Short.MAX_VALUE))
									.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel2Layout.createSequentialGroup()
							.addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(lblShopLogo, GroupLayout.PREFERRED_SIZE, 120,
											GroupLayout.PREFERRED_SIZE)
									.addGroup(jPanel2Layout.createSequentialGroup().addGap(27, 27, 27)
											.addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE,
													GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18, 18, 18)))
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jLabel4)
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

			// 内容
			jPanel8.setBackground(new Color(255, 255, 255));
			jPanel8.setBorder(App.Swing.BUTTON_BORDER);

			jLabel7.setText(I18n.t(
					"<html><span style=\"font-size:12px;\">&nbsp;内容</span>&nbsp;&nbsp;<span style=\"color:gray;\">配置商品信息、客户积分等</span></html>"));
			jLabel7.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			// The content boxes are named 0 to 7 in the order they are created here. jCheckBox1 is
			// declared first but takes 7, so the number in the variable name is not the option's
			// number.
			jCheckBox2.setBackground(new Color(255, 255, 255));// 时间
			jCheckBox2.setText(I18n.t("时间"));
			jCheckBox2.setName("0");

			jCheckBox3.setBackground(new Color(255, 255, 255));// 操作员
			jCheckBox3.setText(I18n.t("操作员"));
			jCheckBox3.setName("1");

			jCheckBox4.setBackground(new Color(255, 255, 255));// 名字
			jCheckBox4.setText(I18n.t("会员姓名"));
			jCheckBox4.setName("2");

			jCheckBox5.setBackground(new Color(255, 255, 255));// 原卡金额
			jCheckBox5.setText(I18n.t("原卡金额"));
			jCheckBox5.setName("3");

			jCheckBox6.setBackground(new Color(255, 255, 255));// 充值金额
			jCheckBox6.setText(I18n.t("充值金额"));
			jCheckBox6.setName("4");

			jCheckBox7.setBackground(new Color(255, 255, 255));// 赠送金额
			jCheckBox7.setText(I18n.t("赠送金额"));
			jCheckBox7.setName("5");

			jCheckBox8.setBackground(new Color(255, 255, 255));// 储值余额：
			jCheckBox8.setText(I18n.t("储值余额"));
			jCheckBox8.setName("6");

			// Named 7, the last index, even though its variable is numbered 1.
			jCheckBox1.setBackground(new Color(255, 255, 255));// 隐藏会员卡号
			jCheckBox1.setText(I18n.t("隐藏会员卡号"));
			jCheckBox1.setName("7");

			GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
			jPanel8.setLayout(jPanel8Layout);
			jPanel8Layout.setHorizontalGroup(jPanel8Layout
					.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE)
					.addGroup(jPanel8Layout.createSequentialGroup().addGap(60, 60, 60)
							.addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(jCheckBox2).addComponent(jCheckBox5).addComponent(jCheckBox8))
							.addGap(77, 77, 77).addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addGroup(jPanel8Layout.createSequentialGroup()
											.addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
													.addComponent(jCheckBox3).addComponent(jCheckBox6))
											.addGap(79, 79, 79)
											.addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
													.addComponent(jCheckBox7).addComponent(jCheckBox4)))
									.addComponent(jCheckBox1))
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			// The last row's gap can stretch, so extra height in this section goes above the
			// bottom row.
			jPanel8Layout.setVerticalGroup(jPanel8Layout
					.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel8Layout.createSequentialGroup()
							.addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(11, 11, 11)
							.addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(jCheckBox2).addComponent(jCheckBox3).addComponent(jCheckBox4))
							.addGap(18, 18, 18)
							.addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(jCheckBox5).addComponent(jCheckBox7).addComponent(jCheckBox6))
							.addGap(18, 18, Short.MAX_VALUE)
							.addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(jCheckBox8).addComponent(jCheckBox1))
							.addContainerGap()));

			// 底部文字
			jPanel5.setBackground(new Color(255, 255, 255));
			jPanel5.setBorder(App.Swing.BUTTON_BORDER);

			jLabel9.setText(I18n.t(
					"<html><span style=\"font-size:12px;\">&nbsp;底部文字</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义底部文字</span></html>"));
			jLabel9.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			chkFoot1.setBackground(new Color(255, 255, 255));
			// Both footer lines are printed by default.
			chkFoot1.setSelected(true);
			// A footer switch and its text field share a name: "0" pairs this box with txtFoot1,
			// and "1" pairs chkFoot3 with txtFoot3. Keep each pair's names equal when renaming.
			chkFoot1.setName("0");

			txtFoot1.setText(I18n.t("谢谢惠顾，欢迎下次光临"));
			txtFoot1.setName("0");

			txtFoot3.setText(I18n.t("电话："));
			txtFoot3.setName("1");

			chkFoot3.setBackground(new Color(255, 255, 255));
			chkFoot3.setSelected(true);
			chkFoot3.setName("1");

			GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
			jPanel5.setLayout(jPanel5Layout);
			jPanel5Layout.setHorizontalGroup(jPanel5Layout
					.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel9, GroupLayout.Alignment.TRAILING)
					.addGroup(jPanel5Layout.createSequentialGroup().addGap(61, 61, 61)
							.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
									.addComponent(chkFoot1).addComponent(chkFoot3))
							.addGap(33, 33, 33)
							.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addComponent(txtFoot1, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
									.addComponent(txtFoot3))
							.addContainerGap(205, Short.MAX_VALUE)));
			// Both footer rows stay at least 30 high, and any extra height collects below them.
			jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel5Layout.createSequentialGroup()
							.addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(10, 10, 10)
							.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addComponent(chkFoot1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
									.addComponent(txtFoot1))
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addComponent(chkFoot3, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
									.addComponent(txtFoot3))
							.addGap(0, 10, Short.MAX_VALUE)));

			// 公众号二维码
			jPanel6.setBackground(new Color(255, 255, 255));
			jPanel6.setBorder(App.Swing.BUTTON_BORDER);

			jLabel10.setText(I18n.t(
					"<html><span style=\"font-size:12px;\">&nbsp;公众号二维码</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印显示店铺公众号二维码</span></html>"));
			jLabel10.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
												// NOI18N
			lblShopWechatLogo.setHorizontalAlignment(SwingConstants.CENTER);
			lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					// Same flow as the shop logo picker, applied to the official-account QR code
					// label.
					FileDialog file = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
					file.setVisible(true);
					file.setMultipleMode(false);
					if (Utils.isNotEmpty(file.getFile()) && Utils.isImageFile(file.getFile())) {
						lblShopWechatLogo.setName(file.getDirectory().concat(file.getFile()));// 获取路径名
						ImageIcon iconPic = new ImageIcon(lblShopWechatLogo.getName());
						Image image = iconPic.getImage();
						image = image.getScaledInstance(lblShopWechatLogo.getWidth(), lblShopWechatLogo.getHeight(),
								Image.SCALE_DEFAULT);
						iconPic.setImage(image);
						lblShopWechatLogo.setIcon(iconPic);

						// The same copy-and-record steps as for the shop logo, but the path is
						// stored as the official-account image.
						File flie = new File("print_image/" + file.getFile());
						File sourceFile = new File(file.getDirectory() + "\\" + file.getFile());
						styleBean.setOfficialAccountsImg(flie.getPath());
						FileUtils.copyFile(sourceFile, flie);
						// Uploading a QR code turns on printing it.
						chkShopWechatQtcode.setSelected(true);
					} else if (Utils.isNotEmpty(file.getFile())) {
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});

			jLabel12.setForeground(App.Swing.COMMON_ORANGE);
			jLabel12.setText(I18n.t("点击上传公众号二维码图片"));

			chkShopWechatQtcode.setBackground(new Color(255, 255, 255));
			// The size hint 40*50 shown here is only label text. The chosen image is not resized
			// to it.
			chkShopWechatQtcode.setText(I18n
					.t("<html>打印店铺公众号二维码" + "<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));

			GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
			jPanel6.setLayout(jPanel6Layout);
			jPanel6Layout.setHorizontalGroup(jPanel6Layout
					.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel10)
					.addGroup(jPanel6Layout.createSequentialGroup().addGap(26, 26, 26)
							.addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addGroup(jPanel6Layout.createSequentialGroup()
											.addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
													Short.MAX_VALUE)
											.addContainerGap())
									.addGroup(jPanel6Layout.createSequentialGroup()
											.addComponent(lblShopWechatLogo, GroupLayout.PREFERRED_SIZE, 120,
													GroupLayout.PREFERRED_SIZE)
											.addGap(18, 18, 18)
											.addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
													.addGroup(jPanel6Layout.createSequentialGroup()
															.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
													.addGroup(jPanel6Layout.createSequentialGroup()
															.addComponent(chkShopWechatQtcode, GroupLayout.DEFAULT_SIZE,
																	384, Short.MAX_VALUE)
															.addContainerGap()))))));
			jPanel6Layout.setVerticalGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel6Layout.createSequentialGroup()
							.addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							.addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(lblShopWechatLogo, GroupLayout.PREFERRED_SIZE, 120,
											GroupLayout.PREFERRED_SIZE)
									.addGroup(jPanel6Layout.createSequentialGroup().addGap(27, 27, 27)
											.addComponent(chkShopWechatQtcode, GroupLayout.PREFERRED_SIZE,
													GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18, 18, 18)))
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jLabel12)
							.addContainerGap(19, Short.MAX_VALUE)));

			// 标题
			JPanel jPanel7 = new JPanel();
			ckbShopName = new JCheckBox();
			txtShopName = new JTextField();
			ckbTitle = new JCheckBox();
			txtTitle = new JTextField();
			JLabel jLabel11 = new JLabel();
			JSeparator jSeparator1 = new JSeparator();

			//标题信息
			jPanel7.setBackground(new Color(255, 255, 255));
			
			ckbShopName.setFont(FontConfig.baseFont);
			ckbShopName.setText(I18n.t("店名"));

			txtShopName.setFont(FontConfig.baseFont);

			ckbTitle.setFont(FontConfig.baseFont);
			ckbTitle.setText(I18n.t("标题"));

			txtTitle.setFont(FontConfig.baseFont);

			jLabel11.setFont(FontConfig.baseFont);
			jLabel11.setText(I18n.t("店名标题"));
			// These four names identify the shop name and title switches and their text fields, so
			// two boxes that look alike can still be told apart.
			ckbShopName.setName("isShop");
			ckbTitle.setName("isTitle");
			txtShopName.setName("shopName");
			txtTitle.setName("titleName");
			GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
			jPanel7.setLayout(jPanel7Layout);
			jPanel7Layout.setHorizontalGroup(jPanel7Layout
					.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSeparator1)
					.addGroup(
							jPanel7Layout.createSequentialGroup().addContainerGap().addGroup(jPanel7Layout
									.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel11)
									.addGroup(jPanel7Layout.createSequentialGroup().addComponent(ckbShopName)
											.addGap(18, 18, 18)
											.addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 150,
													GroupLayout.PREFERRED_SIZE)
											.addGap(18, 18, 18).addComponent(ckbTitle).addGap(18, 18, 18)
											.addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 150,
													GroupLayout.PREFERRED_SIZE)))
									.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

			// The shop name and title fields are fixed at 35 high and 150 wide, which keeps both
			// inputs the same size.
			jPanel7Layout.setVerticalGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(GroupLayout.Alignment.TRAILING, jPanel7Layout.createSequentialGroup().addContainerGap()
							.addComponent(jLabel11)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(ckbShopName).addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 35,
											GroupLayout.PREFERRED_SIZE)
									.addComponent(ckbTitle).addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 35,
											GroupLayout.PREFERRED_SIZE))
							.addContainerGap(19, Short.MAX_VALUE)));

			GroupLayout RechargeTemplatePanelLayout = new GroupLayout(RechargeTemplatePanel);
			RechargeTemplatePanel.setLayout(RechargeTemplatePanelLayout);
			// The right-hand column is not resizable on its own, so all six section panels share
			// one width. The preview keeps its preferred width on the left.
			RechargeTemplatePanelLayout.setHorizontalGroup(RechargeTemplatePanelLayout
					.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(RechargeTemplatePanelLayout.createSequentialGroup().addGap(20, 20, 20)
							.addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
									GroupLayout.PREFERRED_SIZE)
							.addGap(28, 28, 28)
							.addGroup(RechargeTemplatePanelLayout
									.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
									.addComponent(jPanel6, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE,
											GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
											Short.MAX_VALUE)
									.addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
											Short.MAX_VALUE)
									.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
											Short.MAX_VALUE)
									.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
											Short.MAX_VALUE)
									.addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
											Short.MAX_VALUE))
					.addContainerGap(115, Short.MAX_VALUE)));
			RechargeTemplatePanelLayout
					.setVerticalGroup(RechargeTemplatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(RechargeTemplatePanelLayout.createSequentialGroup().addContainerGap()
									.addGroup(RechargeTemplatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
											.addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, 1141,
													GroupLayout.PREFERRED_SIZE)
											.addGroup(RechargeTemplatePanelLayout.createSequentialGroup()
													.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE,
															GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
													.addGap(18, 18, 18)
													.addComponent(jPanel2, GroupLayout.PREFERRED_SIZE,
															GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
													.addGap(18, 18, 18)
													.addComponent(jPanel7, GroupLayout.PREFERRED_SIZE,
															GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
													.addGap(18, 18, 18)
													.addComponent(jPanel8, GroupLayout.PREFERRED_SIZE,
															GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
													.addGap(18, 18, 18)
													.addComponent(jPanel5, GroupLayout.PREFERRED_SIZE,
															GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
													.addGap(18, 18, 18)
													.addComponent(jPanel6, GroupLayout.PREFERRED_SIZE,
															GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
									.addContainerGap(27, Short.MAX_VALUE)));
			// Every option box handed to the option loader, in a fixed order. Adding a box to the
			// panel without listing it here leaves it out of the loaded options.
			JCheckBox[] ininOption = {chkCustomShopLogo, chkCustomShopLogoSize, jCheckBox2, jCheckBox3, jCheckBox4,
					jCheckBox5, jCheckBox6, jCheckBox7, jCheckBox8, chkFoot1, chkFoot3, jCheckBox1, ckbShopName,
					ckbTitle};
			// The built panel becomes the viewport contents, so sections taller than the window
			// scroll instead of being squeezed.
			this.setViewportView(RechargeTemplatePanel);
			// This runs only after every box exists and has its name set, so options are applied
			// to fully built components.
			initOption(ininOption);
			bindListener();
		}

		/**
		 * Saves the settings and renders the preview once before any listener is attached, so the
		 * label shows the current template at once.
		 */
		private void bindListener() {
			PrintTemplatePanel.this.save();
			FPrintBean fPrintBean = TestCode.getFPrintBean(8);
			MiddleBean.test(styleBean, fPrintBean);
			ImageIcon imageIcon = FileUtils.getImages("/print_image/充值单80_画板 1.png", 210, 500);
			lblPrintResult.setIcon(imageIcon);

			// Re-render the preview image whenever an option changes
			ActionListener saveAL = (event) -> {
				PrintTemplatePanel.this.save();
				FPrintBean fPrintBean2 = TestCode.getFPrintBean(8);
				MiddleBean.test(styleBean, fPrintBean2);
				ImageIcon image = FileUtils.getImages("/print_image/充值单80_画板 1.png", 210, 500);

				lblPrintResult.setIcon(image);
			};
			// Every option toggle re-saves and re-renders the preview. The width and centre boxes
			// also get their own listeners below.
			JToggleButton[] toggleButtons = { chkCustomShopLogo, chkCustomShopLogoSize, jCheckBox2, jCheckBox3,
					jCheckBox4, jCheckBox5, jCheckBox6, jCheckBox7, jCheckBox8, chkFoot1, chkFoot3, jCheckBox1,
					radWidth58, radWidth80, chkShopWechatQtcode, radWidth76, ckbShopName, ckbTitle };
			Arrays.asList(toggleButtons).forEach((b) -> {
				b.addActionListener(saveAL);
			});

			lblShopLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					PrintTemplatePanel.this.save();
					FPrintBean fPrintBean = TestCode.getFPrintBean(8);
					MiddleBean.test(styleBean, fPrintBean);
					ImageIcon image = FileUtils.getImages("/print_image/充值单80_画板 1.png", 210, 500);

					lblPrintResult.setIcon(image);
				}
			});

			lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					PrintTemplatePanel.this.save();
					FPrintBean fPrintBean = TestCode.getFPrintBean(8);
					MiddleBean.test(styleBean, fPrintBean);
					ImageIcon image = FileUtils.getImages("/print_image/充值单80_画板 1.png", 210, 500);

					lblPrintResult.setIcon(image);
				}
			});

			ActionListener jbUserInfoAL = evt -> {
				JCheckBox curBtn = (JCheckBox) evt.getSource();
				// The box's component name must be "0" or "1"; it picks both the footer field and
				// its slot in footFoods, so chkFoot1 maps to slot 0 and chkFoot3 to slot 1.
				int index = Integer.parseInt(curBtn.getName());
				JComponent[] txts = { txtFoot1, txtFoot3 };

				JTextField[] txts2 = { txtFoot1, txtFoot3 };
				txts[index].setEnabled(curBtn.isSelected());
				if (curBtn.isSelected()) {
					// An empty string in footFoods means the footer is off; initOption reads it
					// back that way. Unchecking clears the stored text but leaves the field's text
					// in place.
					footFoods.set(index, txts2[index].getText());
				} else {
					footFoods.set(index, "");
				}
			};

			ActionListener chkFootAL = evt -> {

			};

			ActionListener radWidthAL = evt -> {
				// Only these three action commands change the width; any other command leaves the
				// paper size as it was.
				if (evt.getActionCommand().equals("58mm")) {
					styleBean.setPaperSize(Printer.pager58Size);
				}
				if (evt.getActionCommand().equals("80mm")) {
					styleBean.setPaperSize(Printer.pager80Size);
				}
				if (evt.getActionCommand().equals("76mm")) {
					styleBean.setPaperSize(Printer.pager76Size);
				}
			};

			FocusListener footFoodAL = new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {

				}

				@Override
				public void focusLost(FocusEvent e) {
					JTextField curBtn = (JTextField) e.getSource();
					int index = Integer.parseInt(curBtn.getName());

					JTextField[] txts2 = { txtFoot1, txtFoot3 };
					JCheckBox[] che = { chkFoot1, chkFoot3 };
					// setSelected fires no ActionEvent, so this re-checks the box without running
					// jbUserInfoAL or refreshing the preview.
					che[index].setSelected(true);
					System.out.println(txts2[index].getText());
					footFoods.set(index, txts2[index].getText());
				}
			};

			// Slot 3 of centres is reserved for the member card number, so later boxes shift by one
			ActionListener jbPrintCentreAL = evt -> {
				JCheckBox curBtn = (JCheckBox) evt.getSource();
				// The name must be "0" to "6" for jCheckBox2..jCheckBox8. For example, jCheckBox5
				// is named "3" and writes centres[4]. The stored value is the check box's own
				// label, not user input.
				int index = Integer.parseInt(curBtn.getName());
				JCheckBox[] txts2 = { jCheckBox2, jCheckBox3, jCheckBox4, jCheckBox5, jCheckBox6, jCheckBox7,
						jCheckBox8 };

				if (curBtn.isSelected()) {
					if (index >= 3) {
						centres.set(index + 1, txts2[index].getText());
					} else {
						centres.set(index, txts2[index].getText());
					}
				} else {
					if (index >= 3) {
						centres.set(index + 1, "");
					} else {
						centres.set(index, "");
					}
				}
			};

			/******************************************************************/
			radWidth58.addActionListener(radWidthAL);

			radWidth76.addActionListener(radWidthAL);

			radWidth80.addActionListener(radWidthAL);

			JCheckBox[] jCheckBoxs = { jCheckBox2, jCheckBox3, jCheckBox4, jCheckBox5, jCheckBox6, jCheckBox7,
					jCheckBox8 };
			Arrays.asList(jCheckBoxs).forEach(btn -> btn.addActionListener(jbPrintCentreAL));

			JCheckBox[] jCheckBoxs2 = { chkFoot1, chkFoot3 };
			Arrays.asList(jCheckBoxs2).forEach(btn -> btn.addActionListener(jbUserInfoAL));

			JTextField[] foot = { txtFoot1, txtFoot3 };
			Arrays.asList(foot).forEach(btn -> btn.addFocusListener(footFoodAL));

			/******************************************************************/
			jCheckBox1.addActionListener(evt -> {
				if (jCheckBox1.isSelected()) {
					// Slot 3 holds the hide-card marker, which initOption checks to set
					// jCheckBox1.
					PrintTemplatePanel.centres.set(3, I18n.t("隐藏会员卡号"));
				} else {
					PrintTemplatePanel.centres.set(3, "会员卡号");
				}
			});
			chkShopWechatQtcode.addActionListener(evt -> {
				// Only unchecking acts here. The empty path means no QR image, which initOption
				// shows as the add placeholder with the box off.
				if (!chkShopWechatQtcode.isSelected()) {
					lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					PrintTemplatePanel.styleBean.setOfficialAccountsImg("");
				}
			});

			chkCustomShopLogo.addActionListener(evt -> {
				// Clearing the logo path to "" makes initOption show the placeholder and leave the
				// box unchecked.
				if (!chkCustomShopLogo.isSelected()) {
					lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					PrintTemplatePanel.styleBean.setLogoIMG("");
				}
			});

			/******************************************************************/

			//处理标题
			ActionListener shopTitleCkbAction = evt -> {
				JCheckBox source = (JCheckBox) evt.getSource();
				String name = source.getName();
				boolean selected = source.isSelected();
				// The check box name is the key, "isShop" or "isTitle", as read by initShopTitle.
				// Both texts are copied too, so a name typed without leaving the field is still
				// stored.
				shopTitle.put(name, selected ? "1" : "0");
				shopTitle.put("shopName", txtShopName.getText());
				shopTitle.put("titleName", txtTitle.getText());
			};
			JCheckBox[] shopTitleCkbs = { ckbShopName, ckbTitle };
			Arrays.asList(shopTitleCkbs).forEach(btn -> btn.addActionListener(shopTitleCkbAction));

			FocusListener shopTitleTxtAction = new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {
				}

				@Override
				public void focusLost(FocusEvent evt) {
					JTextField source = (JTextField) evt.getSource();
					String name = source.getName();
					String text = source.getText();
					// The field name is the key and must be "shopName" or "titleName" to be read
					// back.
					shopTitle.put(name, text);
				}
			};
			JTextField[] shopTitleTxts = { txtShopName, txtTitle };
			Arrays.asList(shopTitleTxts).forEach(btn -> btn.addFocusListener(shopTitleTxtAction));
		}

		void initOption(JCheckBox[] initOption) {
			// logo
			if (styleBean.getLogoIMG().equals("")) {
				lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
				chkCustomShopLogo.setSelected(false);
			} else {
				chkCustomShopLogo.setSelected(true);
				ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
				// Stored images are shown at a fixed 120x120, whatever their real size.
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblShopLogo.setIcon(image);
			}
			// 二维码
			if (styleBean.getOfficialAccountsImg().equals("")) {
				lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
				chkShopWechatQtcode.setSelected(false);
			} else {
				chkShopWechatQtcode.setSelected(true);
				ImageIcon image = new ImageIcon(styleBean.getOfficialAccountsImg());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblShopWechatLogo.setIcon(image);
			}

			// 纸宽度
			if (styleBean.getPaperSize() == Printer.pager80Size.intValue()) {
				radWidth80.setSelected(true);
			} else if (styleBean.getPaperSize() == Printer.pager76Size.intValue()) {
				radWidth76.setSelected(true);
			} else {
				radWidth58.setSelected(true);
			}
			// 页脚

			JTextField[] txts = { txtFoot1, txtFoot3 };
			for (int i = 0; i < footFoods.size(); i++) {
				if (footFoods.get(i).equals("")) {
					// initOption must follow the toggleButtons order in bindListener: 2..8 are
					// jCheckBox2..8, 9..10 are the footer boxes and 11 is jCheckBox1. This loop
					// assumes footFoods holds at most two entries.
					initOption[9 + i].setSelected(false);
					txts[i].setEnabled(false);
				} else {
					txts[i].setText(footFoods.get(i));
					initOption[9 + i].setSelected(true);
				}
			}
			for (int i = 0; i < 3; i++) {
				if (centres.get(i).equals("")) {
					initOption[2 + i].setSelected(false);
				} else {
					initOption[2 + i].setSelected(true);
				}

			}

			// Slots 4 to 7 sit one place lower in initOption. For example, centres[4] sets
			// initOption[5] (jCheckBox5), and centres[7] sets initOption[8] (jCheckBox8).
			for (int i = 4; i < centres.size() && i < 8; i++) {
				if (centres.get(i).equals("")) {
					initOption[i + 1].setSelected(false);
				} else {
					initOption[i + 1].setSelected(true);
				}
			}

			if (centres.get(3).equals("隐藏会员卡号")) {
				initOption[11].setSelected(true);
			} else {
				initOption[11].setSelected(false);
			}

			initShopTitle();

		}

		void initShopTitle() {
			{
				String isShop = shopTitle.getString("isShop");
				String isTitle = shopTitle.getString("isTitle");
				String shopName = shopTitle.getString("shopName");
				String titleName = shopTitle.getString("titleName");
				// Anything other than "1", including a missing key, leaves the box unchecked.
				if ("1".equals(isShop)) {
					ckbShopName.setSelected(true);
				} else {
					ckbShopName.setSelected(false);
				}

				if ("1".equals(isTitle)) {
					ckbTitle.setSelected(true);
				} else {
					ckbTitle.setSelected(false);
				}

				txtShopName.setText(shopName);
				txtTitle.setText(titleName);
			}
		}
	}

	class ConsumeTemplatePanel extends JScrollPane {

		private ButtonGroup bgPrintWidth;
		private JCheckBox chkCustomShopLogo;
		private JCheckBox chkCustomShopLogoSize;
		private JCheckBox chkFoot1;
		private JCheckBox chkFoot3;
		private JCheckBox chkShopWechatQtcode;
		private JCheckBox jCheckBox1;
		private JCheckBox jCheckBox2;
		private JCheckBox jCheckBox3;
		private JCheckBox jCheckBox4;
		private JCheckBox jCheckBox5;
		private JCheckBox jCheckBox6;
		private JCheckBox jCheckBox7;
		private JCheckBox jCheckBox8;
		private JScrollPane jScrollPane1;
		private JLabel lblPrintResult;
		private JLabel lblShopLogo;
		private JLabel lblShopWechatLogo;
		private JRadioButton radWidth58;
		private JRadioButton radWidth76;
		private JRadioButton radWidth80;
		private JCheckBox ckbShopName;
		private JCheckBox ckbTitle;
		private JTextField txtShopName;
		private JTextField txtTitle;

		private JTextField txtFoot1;
		private JTextField txtFoot3;

		/**
		 * Sets the key and title before the components are built.
		 */
		ConsumeTemplatePanel() {
			setAll("print9", I18n.t("会员消费单"));
			initComponents();
		}

		/** Builds the components and layout of the form. */
		private void initComponents() {
			bgPrintWidth = new ButtonGroup();
			jScrollPane1 = new JScrollPane();
			JPanel contentPanel = new JPanel();
			lblPrintResult = new JLabel();
			JPanel jPanel1 = new JPanel();
			JLabel jLabel2 = new JLabel();
			radWidth58 = new JRadioButton();
			radWidth76 = new JRadioButton();
			radWidth80 = new JRadioButton();
			JPanel jPanel2 = new JPanel();
			JLabel jLabel5 = new JLabel();
			lblShopLogo = new JLabel();
			JLabel jLabel4 = new JLabel();
			chkCustomShopLogo = new JCheckBox();
			chkCustomShopLogoSize = new JCheckBox();
			JPanel jPanel8 = new JPanel();
			JLabel jLabel7 = new JLabel();
			jCheckBox2 = new JCheckBox();
			jCheckBox3 = new JCheckBox();
			jCheckBox4 = new JCheckBox();
			jCheckBox5 = new JCheckBox();
			jCheckBox6 = new JCheckBox();
			jCheckBox7 = new JCheckBox();
			jCheckBox8 = new JCheckBox();
			jCheckBox1 = new JCheckBox();
			JPanel jPanel5 = new JPanel();
			JLabel jLabel9 = new JLabel();
			chkFoot1 = new JCheckBox();
			txtFoot1 = new JTextField();
			txtFoot3 = new JTextField();
			chkFoot3 = new JCheckBox();
			JPanel jPanel6 = new JPanel();
			JLabel jLabel10 = new JLabel();
			lblShopWechatLogo = new JLabel();
			JLabel jLabel12 = new JLabel();
			chkShopWechatQtcode = new JCheckBox();
			ImageIcon imageIcon = FileUtils.getImages("/print_image/会员消费单80_画板 1.png", 210, 500);
			lblPrintResult.setIcon(imageIcon);
			lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
			// The preview label's size is set here, before it is placed in contentPanel, whose
			// layout uses the label's preferred width.
			applyPreviewSize(lblPrintResult);
			jPanel1.setBackground(new java.awt.Color(255, 255, 255));
			jPanel1.setBorder(App.Swing.BUTTON_BORDER);
			jLabel2.setText(I18n.t("选择小票规格:"));
			radWidth58.setBackground(new java.awt.Color(255, 255, 255));
			bgPrintWidth.add(radWidth58);
			// The three width buttons share one ButtonGroup, so exactly one stays selected. 58mm
			// is selected by default.
			radWidth58.setSelected(true);
			radWidth58.setText("58mm");
			radWidth76.setBackground(new java.awt.Color(255, 255, 255));
			bgPrintWidth.add(radWidth76);
			radWidth76.setText("76mm");
			radWidth80.setBackground(new java.awt.Color(255, 255, 255));
			bgPrintWidth.add(radWidth80);
			radWidth80.setText("80mm");
			GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
			jPanel1.setLayout(jPanel1Layout);
			// In these GroupLayout calls -1 is DEFAULT_SIZE, -2 is PREFERRED_SIZE and 32767 is
			// Short.MAX_VALUE. For example, addContainerGap(-1, 32767) is a default gap that may
			// grow to absorb spare width.
			jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel1Layout
							.createSequentialGroup().addGap(108,
									108,
									108)
							.addComponent(jLabel2).addGap(18, 18, 18)
							.addComponent(radWidth58).addGap(18, 18, 18)
							.addComponent(radWidth76).addGap(18, 18, 18)
							.addComponent(radWidth80).addContainerGap(-1, 32767)));
			jPanel1Layout.setVerticalGroup(jPanel1Layout
					.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel1Layout
							.createSequentialGroup().addContainerGap()
							.addGroup(jPanel1Layout
									.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(radWidth58, -2, 30,
											-2)
									.addComponent(radWidth76, -2, 30,
											-2)
									.addComponent(radWidth80, -2, 30,
											-2)
									.addComponent(jLabel2,
											-1, -1,
											32767))
							.addContainerGap(10, 32767)));
			jPanel2.setBackground(new java.awt.Color(255, 255, 255));
			jPanel2.setBorder(App.Swing.BUTTON_BORDER);
			jLabel5.setText(
					I18n.t("<html><span style=\"font-size:12px;\">&nbsp;店铺LOGO</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印店铺显示的LOGO</span></html>"));
			// The 1-pixel bottom-only matte border draws the underline beneath each section
			// header. The same pattern is used for jLabel7, jLabel9 and jLabel10.
			jLabel5.setBorder(BorderFactory.createMatteBorder(0,
					0,
					1,
					0,
					App.Swing.BORDER_COLOR));
			lblShopLogo.setIcon(Utils.getImageIcon("/images/" + "print_add.png"));
			lblShopLogo.setHorizontalAlignment(SwingConstants.CENTER);
			lblShopLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					FileDialog fileDialog = new FileDialog(MainFrame.instance(),
							I18n.t("选择logo图片"),
							FileDialog.LOAD);
					// A LOAD FileDialog is modal, so setVisible(true) returns only once the user
					// closes it. The getFile/getDirectory calls below therefore read the final
					// choice. On cancel getFile returns null.
					fileDialog.setVisible(true);
					fileDialog.setMultipleMode(false);

					// Only a non-empty name that also passes the image check is taken. A non-empty
					// name that fails the check gets the warning below, and a cancelled dialog
					// falls through both branches without any message.
					if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
						// The label's name holds the picked file's full source path, and the
						// preview icon on the next line is loaded from it.
						lblShopLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
						ImageIcon image = new ImageIcon(lblShopLogo.getName());
						// The picture is scaled to the label's current size, not to its own
						// proportions. With the 120-pixel box set in the layout, a 300×150 image
						// becomes 120×120 and is stretched.
						image.setImage(image.getImage()
								.getScaledInstance(lblShopLogo.getWidth(), lblShopLogo.getHeight(),
										java.awt.Image.SCALE_DEFAULT));
						lblShopLogo.setIcon(image);
						// The copy lands in a "print_image" directory relative to the working
						// directory and keeps the source file name. A different image with the
						// same name ends up at the same path.
						File toFile = new File("print_image/" + fileDialog.getFile());
						File fromFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
						// The bean gets the relative copy path, not the source path, so printing
						// reads the copied file.
						styleBean.setLogoIMG(toFile.getPath());
						FileUtils.copyFile(fromFile, toFile);
						// Picking a logo also switches on its print option, so the user does not
						// have to tick it separately.
						chkCustomShopLogo.setSelected(true);
					} else if (Utils.isNotEmpty(fileDialog.getFile())) {
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});
			jLabel4.setForeground(App.Swing.COMMON_ORANGE);
			jLabel4.setText(I18n.t("点击上传店铺LOGO图片"));
			chkCustomShopLogo.setBackground(new java.awt.Color(255, 255, 255));
			chkCustomShopLogo.setText(
					I18n.t("<html>打印自定义店铺LOGO<span style=\"color:gray;\">&nbsp;&nbsp;(默认30*30)</span></html>"));
			GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
			jPanel2.setLayout(jPanel2Layout);
			jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel5).addGroup(jPanel2Layout
							.createSequentialGroup().addGap(26,
									26,
									26)
							.addGroup(jPanel2Layout
									.createParallelGroup(GroupLayout.Alignment.LEADING,
											false)
							.addGroup(jPanel2Layout
									.createSequentialGroup()
									.addComponent(
											lblShopLogo,
											-1,
											120,
											32767)
									.addGap(18,
											18, 18)
									.addGroup(jPanel2Layout
											.createParallelGroup(GroupLayout.Alignment.LEADING)
											.addComponent(chkCustomShopLogo,
													-2,
													226,
													-2))).addComponent(jLabel4, -1,
															-1, 32767))
							.addContainerGap(-1, 32767)));
			jPanel2Layout.setVerticalGroup(jPanel2Layout
					.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel2Layout.createSequentialGroup().addComponent(jLabel5, -2, 30,
							-2)
							.addGap(18, 18, 18)
							.addGroup(jPanel2Layout
									.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(lblShopLogo, -2, 120,
											-2)
									.addGroup(jPanel2Layout
											.createSequentialGroup().addGap(27,
													27,
													27)
											.addComponent(
													chkCustomShopLogo,
													-2, -1,
													-2)
											.addGap(18, 18, 18)))
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(jLabel4).addContainerGap(-1, 32767)));
			jPanel8.setBackground(new java.awt.Color(255, 255, 255));
			jPanel8.setBorder(App.Swing.BUTTON_BORDER);
			jLabel7.setText(
					I18n.t(
							"<html><span style=\"font-size:12px;\">&nbsp;内容</span>&nbsp;&nbsp;<span style=\"color:gray;\">配置商品信息、客户积分等</span></html>"));
			jLabel7.setBorder(BorderFactory.createMatteBorder(0,
					0,
					1,
					0,
					App.Swing.BORDER_COLOR));
			jCheckBox2.setBackground(new java.awt.Color(255, 255, 255));
			jCheckBox2.setText(I18n.t("时间"));
			// Each content checkbox carries a numeric name that tells the options apart. The
			// numbers do not follow the field order: jCheckBox1 is "6" and jCheckBox8 is "-1".
			jCheckBox2.setName("0");
			jCheckBox3.setBackground(new java.awt.Color(255, 255, 255));
			jCheckBox3.setText(I18n.t("操作员"));
			jCheckBox3.setName("1");
			jCheckBox4.setBackground(new java.awt.Color(255, 255, 255));
			jCheckBox4.setText(I18n.t("会员姓名"));
			jCheckBox4.setName("2");
			jCheckBox5.setBackground(new java.awt.Color(255, 255, 255));
			jCheckBox5.setText(I18n.t("储值余额"));
			jCheckBox5.setName("3");
			jCheckBox6.setBackground(new java.awt.Color(255, 255, 255));
			jCheckBox6.setText(I18n.t("消费金额"));
			jCheckBox6.setName("4");
			jCheckBox7.setBackground(new java.awt.Color(255, 255, 255));
			jCheckBox7.setText(I18n.t("本次积分"));
			jCheckBox7.setName("5");
			jCheckBox8.setBackground(new java.awt.Color(255, 255, 255));
			jCheckBox8.setText(I18n.t("支付方式"));
			// "-1" sits outside the 0–6 range used by the other content boxes.
			jCheckBox8.setName("-1");
			jCheckBox1.setBackground(new java.awt.Color(255, 255, 255));
			jCheckBox1.setText(I18n.t("隐藏会员卡号"));
			jCheckBox1.setName("6");
			GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
			jPanel8.setLayout(jPanel8Layout);
			jPanel8Layout.setHorizontalGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel7, -1, 554, 32767).addGroup(jPanel8Layout
							.createSequentialGroup().addGap(60,
									60,
									60)
							.addGroup(jPanel8Layout
									.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(jCheckBox2)
									.addComponent(jCheckBox5)
									.addComponent(jCheckBox1))
							.addGap(77, 77, 77)
							.addGroup(jPanel8Layout
									.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addGroup(jPanel8Layout
											.createSequentialGroup()
											.addGroup(jPanel8Layout
													.createParallelGroup(GroupLayout.Alignment.LEADING)
													.addComponent(
															jCheckBox3)
													.addComponent(
															jCheckBox6)
													.addComponent(
															jCheckBox8))
											.addGap(79, 79, 79).addGroup(jPanel8Layout
													.createParallelGroup(GroupLayout.Alignment.LEADING)
													.addComponent(
															jCheckBox7)
													.addComponent(
															jCheckBox4))))
							.addContainerGap(-1, 32767)));
			// The stretchable 18-to-max gap before the last row lets any extra height collect
			// above the card-number and payment-method row.
			jPanel8Layout.setVerticalGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel8Layout
							.createSequentialGroup().addComponent(jLabel7, -2, 30, -2).addGap(11, 11, 11)
							.addGroup(jPanel8Layout
									.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(jCheckBox2)
									.addComponent(jCheckBox3)
									.addComponent(jCheckBox4))
							.addGap(18, 18, 18).addGroup(jPanel8Layout
									.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(jCheckBox5)
									.addComponent(jCheckBox7)
									.addComponent(jCheckBox6))
							.addGap(18, 18, 32767)
							.addGroup(jPanel8Layout
									.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(jCheckBox1)
									.addComponent(jCheckBox8))
							.addContainerGap()));
			jPanel5.setBackground(new java.awt.Color(255, 255, 255));
			jPanel5.setBorder(App.Swing.BUTTON_BORDER);
			jLabel9.setText(I18n
					.t("<html><span style=\"font-size:12px;\">&nbsp;底部文字</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义底部文字</span></html>"));
			jLabel9.setBorder(BorderFactory.createMatteBorder(0,
					0,
					1,
					0,
					App.Swing.BORDER_COLOR));
			chkFoot1.setBackground(new java.awt.Color(255, 255, 255));
			// Both footer lines start enabled, each with a default text.
			chkFoot1.setSelected(true);
			// Each footer checkbox shares its name with the text field beside it ("0" for the
			// first line, "1" for the second). The name is what pairs a toggle with its text.
			chkFoot1.setName("0");
			txtFoot1.setText(I18n.t("谢谢惠顾，欢迎下次光临"));
			txtFoot1.setName("0");
			txtFoot3.setText(I18n.t("电话："));
			txtFoot3.setName("1");
			chkFoot3.setBackground(new java.awt.Color(255, 255, 255));
			chkFoot3.setSelected(true);
			chkFoot3.setName("1");
			GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
			jPanel5.setLayout(jPanel5Layout);
			jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel9, GroupLayout.Alignment.TRAILING)
					.addGroup(jPanel5Layout.createSequentialGroup().addGap(61, 61, 61)
							.addGroup(jPanel5Layout
									.createParallelGroup(GroupLayout.Alignment.TRAILING)
									.addComponent(chkFoot1)
									.addComponent(chkFoot3))
							.addGap(33, 33, 33).addGroup(jPanel5Layout
									.createParallelGroup(GroupLayout.Alignment.LEADING,
											false)
									.addComponent(txtFoot1, -1, 234, 32767)
									.addComponent(txtFoot3))
							.addContainerGap(205, 32767)));
			jPanel5Layout.setVerticalGroup(jPanel5Layout
					.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel5Layout.createSequentialGroup().addComponent(jLabel9, -2, 30, -2)
							.addGap(10, 10, 10)
							.addGroup(jPanel5Layout
									.createParallelGroup(GroupLayout.Alignment.LEADING,
											false)
									.addComponent(chkFoot1, -1, 30,
											32767)
									.addComponent(
											txtFoot1))
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(jPanel5Layout
									.createParallelGroup(GroupLayout.Alignment.LEADING,
											false)
									.addComponent(chkFoot3, -1, 30,
											32767)
									.addComponent(txtFoot3))
							.addGap(0, 10, 32767)));
			jPanel6.setBackground(new java.awt.Color(255, 255, 255));
			jPanel6.setBorder(App.Swing.BUTTON_BORDER);
			jLabel10.setText(
					I18n.t(
							"<html><span style=\"font-size:12px;\">&nbsp;公众号二维码</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印显示店铺公众号二维码</span></html>"));
			jLabel10.setBorder(BorderFactory.createMatteBorder(0,
					0,
					1,
					0,
					App.Swing.BORDER_COLOR));
			lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/" + "print_add.png"));
			lblShopWechatLogo.setHorizontalAlignment(SwingConstants.CENTER);
			lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					// Same flow as the shop logo picker, but the path goes into the bean's
					// official-accounts image and ticks the QR-code option.
					FileDialog fileDialog = new FileDialog(MainFrame.instance(),
							I18n.t("选择二维码图片"),
							FileDialog.LOAD);
					fileDialog.setVisible(true);
					fileDialog.setMultipleMode(false);
					if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
						lblShopWechatLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
						ImageIcon image = new ImageIcon(lblShopWechatLogo.getName());
						image.setImage(image.getImage().getScaledInstance(lblShopWechatLogo.getWidth(),
								lblShopWechatLogo.getHeight(),
								java.awt.Image.SCALE_DEFAULT));
						lblShopWechatLogo.setIcon(image);
						File toFile = new File("print_image/" + fileDialog.getFile());
						File fromFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
						// The bean gets the relative copy path under "print_image", not the path
						// the user picked.
						styleBean.setOfficialAccountsImg(toFile.getPath());
						FileUtils.copyFile(fromFile, toFile);
						chkShopWechatQtcode.setSelected(true);
					} else if (Utils.isNotEmpty(fileDialog.getFile())) {
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});
			jLabel12.setForeground(App.Swing.COMMON_ORANGE);
			jLabel12.setText(I18n.t("点击上传公众号二维码图片"));
			chkShopWechatQtcode.setBackground(new java.awt.Color(255, 255, 255));
			chkShopWechatQtcode
					.setText(I18n.t("<html>打印店铺公众号二维码<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
			GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
			jPanel6.setLayout(jPanel6Layout);
			jPanel6Layout.setHorizontalGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel10).addGroup(jPanel6Layout
							.createSequentialGroup().addGap(26,
									26,
									26)
							.addGroup(jPanel6Layout
									.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(jPanel6Layout
									.createSequentialGroup()
									.addComponent(
											jLabel12,
											-1, -1,
											32767)
									.addContainerGap()).addGroup(jPanel6Layout
											.createSequentialGroup()
											.addComponent(
													lblShopWechatLogo,
													-2, 120,
													-2)
											.addGap(18, 18, 18)
											.addGroup(jPanel6Layout
													.createParallelGroup(GroupLayout.Alignment.LEADING)
													.addGroup(jPanel6Layout
															.createSequentialGroup()
															.addContainerGap(
																	-1,
																	32767))
													.addGroup(jPanel6Layout
															.createSequentialGroup()
															.addComponent(
																	chkShopWechatQtcode,
																	-1,
																	384,
																	32767)
															.addContainerGap()))))));
			jPanel6Layout.setVerticalGroup(jPanel6Layout
					.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel6Layout.createSequentialGroup().addComponent(jLabel10, -2, 30,
							-2)
							.addGap(18, 18, 18)
							.addGroup(jPanel6Layout
									.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(lblShopWechatLogo, -2, 120,
											-2)
									.addGroup(jPanel6Layout
											.createSequentialGroup().addGap(27,
													27,
													27)
											.addComponent(
													chkShopWechatQtcode,
													-2, -1,
													-2)
											.addGap(18, 18, 18)))
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(jLabel12).addContainerGap(19, 32767)));
			JPanel titlePanel = new JPanel();
			ckbShopName = new JCheckBox();
			txtShopName = new JTextField();
			ckbTitle = new JCheckBox();
			txtTitle = new JTextField();
			JLabel lblTitle = new JLabel();
			JSeparator separator = new JSeparator();
			titlePanel.setBackground(new java.awt.Color(255, 255, 255));
			// FontConfig.baseFont is set only on the title-section components. The other sections
			// keep their default fonts.
			ckbShopName.setFont(FontConfig.baseFont);
			ckbShopName.setText(I18n.t("店名"));
			txtShopName.setFont(FontConfig.baseFont);
			ckbTitle.setFont(FontConfig.baseFont);
			ckbTitle.setText(I18n.t("标题"));
			txtTitle.setFont(FontConfig.baseFont);
			lblTitle.setFont(FontConfig.baseFont);
			lblTitle.setText(I18n.t("店名标题"));
			// The title-section fields use word names rather than the numeric names of the content
			// and footer boxes.
			ckbShopName.setName("isShop");
			ckbTitle.setName("isTitle");
			txtShopName.setName("shopName");
			txtTitle.setName("titleName");
			GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
			titlePanel.setLayout(titlePanelLayout);
			titlePanelLayout.setHorizontalGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(separator).addGroup(titlePanelLayout
							.createSequentialGroup().addContainerGap()
							.addGroup(titlePanelLayout
									.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(lblTitle)
									.addGroup(titlePanelLayout
											.createSequentialGroup()
											.addComponent(ckbShopName)
											.addGap(18, 18, 18)
											.addComponent(txtShopName,
													-2, 150,
													-2)
											.addGap(18, 18, 18)
											.addComponent(ckbTitle)
											.addGap(18, 18, 18)
											.addComponent(txtTitle,
													-2, 150,
													-2)))
							.addContainerGap(-1, 32767)));
			titlePanelLayout.setVerticalGroup(titlePanelLayout
					.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(GroupLayout.Alignment.TRAILING,
							titlePanelLayout
									.createSequentialGroup().addContainerGap()
									.addComponent(lblTitle)
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addComponent(separator,
											-2, 10,
											-2)
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addGroup(titlePanelLayout
											.createParallelGroup(GroupLayout.Alignment.BASELINE)
											.addComponent(ckbShopName)
											.addComponent(txtShopName,
													-2, 35,
													-2)
											.addComponent(ckbTitle)
											.addComponent(txtTitle,
													-2, 35,
													-2))
									.addContainerGap(19, 32767)));
			GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
			contentPanel.setLayout(contentPanelLayout);
			// The right-hand column is a non-resizable parallel group with all six panels at (-1,
			// -1, 32767). Every panel is therefore stretched to the column width, so the section
			// boxes line up on both edges.
			contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(contentPanelLayout.createSequentialGroup().addGap(20, 20, 20)
							.addComponent(lblPrintResult, -2, -1, -2)
							.addGap(28, 28, 28).addGroup(contentPanelLayout
									.createParallelGroup(GroupLayout.Alignment.TRAILING,
											false)
									.addComponent(jPanel6,
											GroupLayout.Alignment.LEADING,
											-1, -1, 32767)
									.addComponent(jPanel5, -1, -1, 32767)
									.addComponent(titlePanel, -1, -1, 32767)
									.addComponent(jPanel1, -1, -1, 32767)
									.addComponent(jPanel2, -1, -1, 32767)
									.addComponent(jPanel8, -1, -1, 32767))
							.addContainerGap(115, 32767)));
			// The preview label is pinned to 1141 pixels high beside the stacked sections. The
			// panel order top to bottom is width, logo, title, content, footer, QR code, with
			// 18-pixel gaps, and the scroll pane shows whatever does not fit.
			contentPanelLayout.setVerticalGroup(contentPanelLayout
					.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap()
							.addGroup(contentPanelLayout
									.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(lblPrintResult, -2, 1141,
											-2)
									.addGroup(contentPanelLayout
											.createSequentialGroup()
											.addComponent(jPanel1,
													-2, -1,
													-2)
											.addGap(18, 18, 18)
											.addComponent(jPanel2,
													-2, -1,
													-2)
											.addGap(18, 18, 18)
											.addComponent(titlePanel,
													-2, -1,
													-2)
											.addGap(18, 18, 18)
											.addComponent(jPanel8,
													-2, -1,
													-2)
											.addGap(18, 18, 18)
											.addComponent(jPanel5,
													-2, -1,
													-2)
											.addGap(18, 18, 18)
											.addComponent(jPanel6,
													-2, -1,
													-2)))
							.addContainerGap(27, 32767)));
			// The array lists the content and footer boxes, the custom-logo box and
			// chkCustomShopLogoSize. It does not include chkShopWechatQtcode or the title
			// checkboxes, so those are left out of whatever initOption does to these boxes.
			JCheckBox[] ininOption = { chkCustomShopLogo, chkCustomShopLogoSize, jCheckBox2, jCheckBox3, jCheckBox4,
					jCheckBox5, jCheckBox6, jCheckBox7, chkFoot1, chkFoot3, jCheckBox1, jCheckBox8 };
			// The scroll pane's view is set only after every section and its layout have been
			// built.
			setViewportView(contentPanel);
			// initOption runs before bindListener, so any state it sets on the boxes is applied
			// before the listeners are attached.
			initOption(ininOption);
			bindListener();
		}

		/**
		 * Each refresh calls save() before building the test bean, so the preview image is
		 * rendered from the options just changed rather than from the last saved state.
		 */
		private void bindListener() {
			save();
			FPrintBean fPrintBean = TestCode.getFPrintBean(9);
			MiddleBean.test(styleBean, fPrintBean);
			ImageIcon imageIcon = FileUtils.getImages("/print_image/会员消费单80_画板 1.png", 210, 500);
			this.lblPrintResult.setIcon(imageIcon);
			ActionListener update = (ActionEvent e)->{
				save();
				FPrintBean printBean = TestCode.getFPrintBean(9);
				MiddleBean.test(styleBean, printBean);
				ImageIcon image = FileUtils.getImages("/print_image/会员消费单80_画板 1.png", 210, 500);
				this.lblPrintResult.setIcon(image);
			};
			// These controls only refresh the preview; their own listeners that edit styleBean,
			// centres, footFoods or shopTitle are added further down.
			Arrays.asList(chkCustomShopLogo,chkCustomShopLogoSize,jCheckBox2,jCheckBox3,jCheckBox4,jCheckBox5,jCheckBox6,jCheckBox7,chkFoot1,chkFoot3,
					jCheckBox1,radWidth58,radWidth80,chkShopWechatQtcode,jCheckBox8,radWidth76,ckbShopName, ckbTitle).forEach(btn -> btn.addActionListener(update));
			lblShopLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					save();
					FPrintBean fPrintBean = TestCode.getFPrintBean(9);
					MiddleBean.test(styleBean, fPrintBean);
					ImageIcon image = FileUtils.getImages("/print_image/会员消费单80_画板 1.png", 210, 500);
					lblPrintResult.setIcon(image);
				}
			});
			lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					save();
					// The WeChat logo label previews with test bean 8, while every other trigger
					// uses 9.
					FPrintBean fPrintBean = TestCode.getFPrintBean(8);
					MiddleBean.test(styleBean, fPrintBean);
					ImageIcon image = FileUtils.getImages("/print_image/会员消费单80_画板 1.png", 210, 500);
					lblPrintResult.setIcon(image);
				}
			});
			/*******************带尾********************/
			ActionListener actionListener = (ActionEvent e)->{
				JCheckBox curBtn = (JCheckBox)e.getSource();
				// Each footer checkbox's name must be "0" or "1", its index into footFoods and
				// into both arrays below; any other name throws on parsing or indexing.
				int index = Integer.parseInt(curBtn.getName());
				JComponent[] txts  = {txtFoot1,txtFoot3};
				JTextField[] txts2  = {txtFoot1,txtFoot3};
				txts[index].setEnabled(curBtn.isSelected());
				if(curBtn.isSelected()){
					// Unchecking stores "" rather than removing the entry, so footFoods keeps its
					// size and initOption can still match index i to txtFoot1/txtFoot3.
					footFoods.set(index,txts2[index].getText());
				}else{
					footFoods.set(index,"");
				}
			};
			ActionListener actionListener1 = (ActionEvent e)->{
				
			};
			
			ActionListener radWidth = (ActionEvent e)->{
				// Only "58mm", "76mm" or "80mm" change the paper size; any other action command
				// leaves styleBean as it was.
				if(e.getActionCommand().equals("58mm")) {
					styleBean.setPaperSize(Printer.pager58Size);
				}
				if(e.getActionCommand().equals("76mm")) {
					styleBean.setPaperSize(Printer.pager76Size);
				}
				if(e.getActionCommand().equals("80mm")) {
					styleBean.setPaperSize(Printer.pager80Size);
				}
			};
			FocusListener footFood = new FocusListener() {

				@Override
				public void focusGained(FocusEvent e) {
				}

				@Override
				public void focusLost(FocusEvent e) {
					JTextField curBtn = (JTextField)e.getSource();
					int index = Integer.parseInt(curBtn.getName());
					JTextField[] txts2  = {txtFoot1,txtFoot3};
					JCheckBox[] che  = {chkFoot1,chkFoot3};
					// Leaving a footer field always ticks its checkbox and stores the text, even
					// when the text is empty.
					che[index].setSelected(true);
					System.out.println(txts2[index].getText());
					footFoods.set(index,txts2[index].getText());
				}
			};
			/*******************带尾********************/
			/*******************中间********************/
			ActionListener centers = (ActionEvent e)->{
				JCheckBox curBtn = (JCheckBox)e.getSource();
				// Checkbox names map to centres slots: 0..2 go to the same slot, 3 and above shift
				// up one (index 6 writes slot 7), because slot 3 belongs to jCheckBox1. Name "-1"
				// writes the payment-method label into slot 7 without reading the array.
				int index = Integer.parseInt(curBtn.getName());
				JCheckBox[] txts2  = { jCheckBox2, jCheckBox3, jCheckBox4, jCheckBox5, jCheckBox6, jCheckBox7, jCheckBox8};
				if(curBtn.isSelected()){
					if (index>=3){
						centres.set(index + 1,txts2[index].getText());
					}else if(index == -1){
						centres.set(7, I18n.t("支付方式"));
					}else {
						centres.set(index,txts2[index].getText());
					}
				}
				else{
					if (index>=3){
						centres.set(index + 1,"");
					}else if(index == -1){
						centres.set(7, "");
					}else {
						centres.set(index,"");
					}

				}
			};
			/*******************中间********************/
			radWidth58.addActionListener(radWidth);
			radWidth76.addActionListener(radWidth);
			radWidth80.addActionListener(radWidth);
			/*******************中间********************/
			Arrays.asList(jCheckBox2, jCheckBox3, jCheckBox4, jCheckBox5, jCheckBox6, jCheckBox7, jCheckBox8).forEach(btn -> btn.addActionListener(centers));
			/*******************带尾********************/
			Arrays.asList(chkFoot1,chkFoot3).forEach(btn -> btn.addActionListener(actionListener));
			Arrays.asList(txtFoot1,txtFoot3).forEach(btn -> btn.addFocusListener(footFood));
			/*******************中间********************/
			jCheckBox1.addActionListener((ActionEvent e)->{
				if(jCheckBox1.isSelected()){
					// Slot 3 always holds a label: checked means the card number is hidden,
					// unchecked means it is shown.
					centres.set(3,I18n.t("隐藏会员卡号"));
				}else{
					centres.set(3,"会员卡号");
				}
			});
			/*******************公众号********************/
			chkShopWechatQtcode.addActionListener((ActionEvent e)-> {
				if(!this.chkShopWechatQtcode.isSelected()) {
					this.lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/" + "print_add.png"));
					styleBean.setOfficialAccountsImg("");
				}
			});
			/*******************商家logo********************/
			chkCustomShopLogo.addActionListener((ActionEvent e)-> {
				if(!this.chkCustomShopLogo.isSelected()) {
					this.lblShopLogo.setIcon(Utils.getImageIcon("/images/" + "print_add.png"));
					styleBean.setLogoIMG("");
				}
			});
			/*******************抬头设置********************/
			ActionListener shopTitleCkbAction = (ActionEvent e)-> {
				JCheckBox source = (JCheckBox) e.getSource();
				String name = source.getName();
				boolean selected = source.isSelected();
				// The checkbox name is the shopTitle key, so ckbShopName and ckbTitle must be
				// named "isShop" and "isTitle" for initShopTitle to read them back. Both text
				// values are copied too, in case a field never lost focus.
				shopTitle.put(name, selected ? "1" : "0");
				shopTitle.put("shopName", this.txtShopName.getText());
				shopTitle.put("titleName", this.txtTitle.getText());
			};
			Arrays.asList(ckbShopName, ckbTitle).forEach(btn -> btn.addActionListener(shopTitleCkbAction));
			
			FocusListener shopTitleTxtAction = new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {
				}
				@Override
				public void focusLost(FocusEvent e) {
					JTextField source = (JTextField) e.getSource();
					String name = source.getName();
					String text = source.getText();
					// The field names must be "shopName" and "titleName" to match the keys read in
					// initShopTitle.
					shopTitle.put(name, text);
				}
			};
			
			Arrays.asList(txtShopName, txtTitle).forEach(btn -> btn.addFocusListener(shopTitleTxtAction));
			/*******************抬头设置********************/
			
		}
		

		/**
		 * initOption maps centres slots 0..2 to entries 2..4 and slots 4 and above to entries 5
		 * and up; footer entries are 8 and 9, and entries 10 and 11 are slot 3 and slot 7. Logo
		 * paths must be non-null; "" means no image.
		 */
		void initOption(JCheckBox[] initOption){
			if(styleBean.getLogoIMG().equals("") ) {
				this.lblShopLogo.setIcon(Utils.getImageIcon("/images/" + "print_add.png"));
				this.chkCustomShopLogo.setSelected(false);
			}else {
				this.chkCustomShopLogo.setSelected(true);
				ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				this.lblShopLogo.setIcon(image);
			}
			if(styleBean.getOfficialAccountsImg().equals("") ) {
				this.lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/" + "print_add.png"));
				this.chkShopWechatQtcode.setSelected(false);
			}else {
				this.chkShopWechatQtcode.setSelected(true);
				ImageIcon image = new ImageIcon(styleBean.getOfficialAccountsImg());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				this.lblShopWechatLogo.setIcon(image);
			}
			// Any paper size other than 80 or 76 selects the 58 mm button.
			if(styleBean.getPaperSize() == Printer.pager80Size) {
				this.radWidth80.setSelected(true);
			}else if(styleBean.getPaperSize() == Printer.pager76Size) {
				this.radWidth76.setSelected(true);
			}else {
				this.radWidth58.setSelected(true);
			}
			/***********************带尾****************************/
			JTextField[] txts  = {txtFoot1,txtFoot3};
			for(int i=0;i<footFoods.size();i++){
				if(footFoods.get(i).equals("")){
					initOption[i+8].setSelected(false);
					txts[i].setEnabled(false);
				}else{
					txts[i].setText(footFoods.get(i));
					initOption[i+8].setSelected(true);
				}
			}
			/***********************中间****************************/
			for(int i=0;i<3;i++){    //默认
				if(centres.get(i).equals("")){
					initOption[i+2].setSelected(false);
				}else{
					initOption[i+2].setSelected(true);
				}
			}
			for(int i=4;i<centres.size() && i<7;i++){   //默认
				if(centres.get(i).equals("")){
					initOption[i+1].setSelected(false);
				}else{
					initOption[i+1].setSelected(true);
				}
			}
			if(centres.get(3).equals("隐藏会员卡号")){   //默认
				initOption[10].setSelected(true);
			}else{
				initOption[10].setSelected(false);
			}
			// Older lists have only seven slots; slot 7 is appended unchecked before get(7), which
			// would otherwise throw.
			if(centres.size()<8){   //默认支付方式
				centres.add(7,I18n.t("支付方式"));
				initOption[11].setSelected(false);
			}else if(centres.get(7).equals("支付方式")){
				initOption[11].setSelected(true);
			}else{
				initOption[11].setSelected(false);
			}
			/**********************shopTitle*******************/
			this.initShopTitle();
		}
		
		void initShopTitle() {
			String isShop = shopTitle.getString("isShop");
			String isTitle = shopTitle.getString("isTitle");
			String shopName = shopTitle.getString("shopName");
			String titleName = shopTitle.getString("titleName");
			// Anything other than "1", including a missing key, leaves the box unchecked.
			if("1".equals(isShop)) {
				this.ckbShopName.setSelected(true);
			}else {
				this.ckbShopName.setSelected(false);
			}
			
			if("1".equals(isTitle)) {
				this.ckbTitle.setSelected(true);
			}else {
				this.ckbTitle.setSelected(false);
			}
			this.txtShopName.setText(shopName);
			this.txtTitle.setText(titleName);
		}
	}

	class TotalPrintTemplatePanel extends JScrollPane {

		TotalPrintTemplatePanel() {
			setAll("print10", I18n.t("总单"));
			// 初始化控件
			initComponents();
		}

		// 变量声明开始
		private ButtonGroup bgPrintWidth;
		private JCheckBox chkCheckoutTime;
		private JCheckBox chkCustomShopLogo;
		private JCheckBox chkCustomShopLogoSize;
		private JCheckBox chkFoot1;
		private JCheckBox chkFoot2;
		private JCheckBox chkFoot3;
		private JCheckBox chkFoot4;
		private JCheckBox chkPrintEmplyee;
		private JCheckBox chkPrintOrderCode;
		private JCheckBox chkPrintTable;
		private JCheckBox chkQtcode;
		private JCheckBox chkSourcePrice;
		private JCheckBox discounts;
		private JCheckBox jCheckBox1;
		private JCheckBox jCheckBox2;
		private JLabel lblPrintResult;
		private JLabel lblShopLogo;
		private JRadioButton radWidth58;
		private JRadioButton radWidth76;
		private JRadioButton radWidth80;
		private JTextField txtFoot1;
		private JTextField txtFoot2;
		private JTextField txtFoot3;
		private JTextField txtFoot4;
		private JCheckBox ckbShopName;
		private JCheckBox ckbTitle;
		private JTextField txtShopName;
		private JTextField txtTitle;

		/**
		 * Builds every control, sets defaults, lays out the panels, then hands the checkboxes to
		 * initOption and binds listeners. Fields must be assigned here before either call reads
		 * them.
		 */
		private void initComponents() {
			bgPrintWidth = new ButtonGroup();
			final JPanel pnlTest = new JPanel();
			lblPrintResult = new JLabel();
			JPanel pnlSetPageSize = new JPanel();
			JLabel lblSetPageSize = new JLabel();
			radWidth58 = new JRadioButton();
			radWidth76 = new JRadioButton();
			radWidth80 = new JRadioButton();
			JPanel pnlDiningInterface = new JPanel();
			JLabel lblDiningInterface = new JLabel();
			lblShopLogo = new JLabel();
			JLabel lblUploadShopLogo = new JLabel();
			chkCustomShopLogo = new JCheckBox();
			chkCustomShopLogoSize = new JCheckBox();
			JPanel pnlBackBillInterface = new JPanel();
			JLabel lblBackBillInterface = new JLabel();
			chkPrintTable = new JCheckBox();
			chkPrintOrderCode = new JCheckBox();
			// Names here are small index strings, and they repeat across groups: chkPrintOrderCode
			// and chkSourcePrice both carry "0", and chkPrintEmplyee and discounts both carry "1".
			// A name alone does not pick out one box on this panel.
			chkPrintOrderCode.setName("0");
			chkPrintEmplyee = new JCheckBox();
			chkPrintEmplyee.setName("1");
			chkCheckoutTime = new JCheckBox();
			chkCheckoutTime.setName("2");
			chkSourcePrice = new JCheckBox();
			chkSourcePrice.setName("0");
			discounts = new JCheckBox();
			discounts.setName("1");
			jCheckBox1 = new JCheckBox();
			jCheckBox1.setName("3");
			jCheckBox2 = new JCheckBox();
			// This box's name is negative, unlike the other index names, which run from "0" to
			// "3".
			jCheckBox2.setName("-2");
			JPanel pnlPayQRCode = new JPanel();
			JLabel lblPayQRCode = new JLabel();
			chkQtcode = new JCheckBox();
			JPanel pnlEditBackFont = new JPanel();
			JLabel lblEditBackFont = new JLabel();
			chkFoot1 = new JCheckBox();
			txtFoot1 = new JTextField();
			txtFoot2 = new JTextField();
			chkFoot2 = new JCheckBox();
			txtFoot3 = new JTextField();
			chkFoot3 = new JCheckBox();
			txtFoot4 = new JTextField();
			chkFoot4 = new JCheckBox();

			// The preview starts as a fixed image. The label is sized again by applyPreviewSize
			// and by the layout height below.
			ImageIcon imageIcon = FileUtils.getImages("/print_image/总单80_画板 1.png", 210, 500);
			lblPrintResult.setIcon(imageIcon);
			lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
			PrintTemplatePanel.applyPreviewSize(lblPrintResult);

			pnlSetPageSize.setBackground(new java.awt.Color(255, 255, 255));
			pnlSetPageSize.setBorder(App.Swing.BUTTON_BORDER);

			lblSetPageSize.setText(I18n.t("选择小票规格:"));

			radWidth58.setBackground(new java.awt.Color(255, 255, 255));
			// All three widths join one ButtonGroup, so exactly one stays selected. 58mm is the
			// default.
			bgPrintWidth.add(radWidth58);
			radWidth58.setSelected(true);
			radWidth58.setText("58mm");

			radWidth76.setBackground(new java.awt.Color(255, 255, 255));
			bgPrintWidth.add(radWidth76);
			radWidth76.setText("76mm");

			radWidth80.setBackground(new java.awt.Color(255, 255, 255));
			bgPrintWidth.add(radWidth80);
			radWidth80.setText("80mm");

			GroupLayout pnlSetPageSizeLayout = new GroupLayout(pnlSetPageSize);
			pnlSetPageSize.setLayout(pnlSetPageSizeLayout);
			pnlSetPageSizeLayout.setHorizontalGroup(pnlSetPageSizeLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(pnlSetPageSizeLayout.createSequentialGroup().addGap(108, 108, 108)
							.addComponent(lblSetPageSize).addGap(18, 18, 18).addComponent(radWidth58).addGap(18, 18, 18)
							.addComponent(radWidth76).addGap(18, 18, 18).addComponent(radWidth80)
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			pnlSetPageSizeLayout.setVerticalGroup(pnlSetPageSizeLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(pnlSetPageSizeLayout.createSequentialGroup().addContainerGap()
							.addGroup(
									pnlSetPageSizeLayout
											.createParallelGroup(Alignment.BASELINE).addComponent(radWidth58,
													GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
											.addComponent(radWidth76, GroupLayout.PREFERRED_SIZE, 30,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(radWidth80, GroupLayout.PREFERRED_SIZE, 30,
													GroupLayout.PREFERRED_SIZE)
											.addComponent(lblSetPageSize, GroupLayout.DEFAULT_SIZE,
													GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addContainerGap(10, Short.MAX_VALUE)));

			pnlDiningInterface.setBackground(new java.awt.Color(255, 255, 255));
			pnlDiningInterface.setBorder(App.Swing.BUTTON_BORDER);

			lblDiningInterface.setText(
					I18n.t("<html><span style=\"font-size:12px;\">&nbsp;店铺LOGO</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印店铺显示的LOGO</span></html>"));
			lblDiningInterface.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			// Until a logo is uploaded, the label shows a placeholder icon.
			lblShopLogo.setIcon(Utils.getImageIcon("/images/" + "print_add.png"));
			lblShopLogo.setHorizontalAlignment(SwingConstants.CENTER);
			lblShopLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {

					FileDialog fd_ = new FileDialog(MainFrame.instance(), I18n.t("选择logo图片"), FileDialog.LOAD);
					// A LOAD FileDialog is modal, so this call blocks until the user picks a file
					// or cancels. The lines below read the result.
					fd_.setVisible(true);
					fd_.setMultipleMode(false);

					// FileDialog.getFile() returns null when the dialog is cancelled. A file is
					// used only if a name came back and it passes the image check.
					if (Utils.isNotEmpty(fd_.getFile()) && Utils.isImageFile(fd_.getFile())) {
						// 替换改变的图片
						lblShopLogo.setName(fd_.getDirectory().concat(fd_.getFile()));
						ImageIcon image = new ImageIcon(lblShopLogo.getName());
						// The label is on screen when pressed, so its width and height are
						// nonzero. The picture is stretched to exactly that size, and its aspect
						// ratio is not kept. With the 120 px layout size, a 300×150 picture
						// becomes 120×120.
						image.setImage(image.getImage().getScaledInstance(lblShopLogo.getWidth(),
								lblShopLogo.getHeight(), Image.SCALE_DEFAULT));
						lblShopLogo.setIcon(image);
						// The copy target is relative to the working directory and keeps only the
						// file name. Two logos with the same file name from different folders map
						// to the same target.
						File toFile = new File("print_image/" + fd_.getFile());
						File fromFile = new File(fd_.getDirectory() + "\\" + fd_.getFile());
						// 保存到StyleBean中
						styleBean.setLogoIMG(toFile.getPath());
						// 将文件放置到相应位置存放
						FileUtils.copyFile(fromFile, toFile);
						// A successful upload ticks the custom-logo box, so the new logo is
						// selected for printing without a second click.
						chkCustomShopLogo.setSelected(true);
					} else {
						// The warning appears only when a name was returned but rejected.
						// Cancelling the dialog stays silent.
						if (Utils.isNotEmpty(fd_.getFile())) {
							MessageDialog.show(I18n.t("请选择图片文件!"));
						}
					}

				}
			});

			lblUploadShopLogo.setForeground(App.Swing.COMMON_ORANGE);
			lblUploadShopLogo.setText(I18n.t("点击上传店铺LOGO图片"));

			chkCustomShopLogo.setBackground(new java.awt.Color(255, 255, 255));
			chkCustomShopLogo.setText(I18n
					.t("<html>打印自定义店铺LOGO<span style=\"color:gray;\">&nbsp;&nbsp;(默认30*30)</span></html>"));

			GroupLayout pnlDiningInterfaceLayout = new GroupLayout(pnlDiningInterface);
			pnlDiningInterface.setLayout(pnlDiningInterfaceLayout);
			pnlDiningInterfaceLayout.setHorizontalGroup(pnlDiningInterfaceLayout
					.createParallelGroup(Alignment.LEADING).addComponent(lblDiningInterface)
					.addGroup(pnlDiningInterfaceLayout.createSequentialGroup().addGap(26, 26, 26)
							.addGroup(pnlDiningInterfaceLayout.createParallelGroup(Alignment.LEADING, false)
									.addGroup(
											pnlDiningInterfaceLayout.createSequentialGroup().addComponent(lblShopLogo,
													GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
													.addGap(18, 18, 18)
													.addGroup(pnlDiningInterfaceLayout
															.createParallelGroup(Alignment.LEADING)
															.addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE,
																	226, GroupLayout.PREFERRED_SIZE)))
									.addComponent(lblUploadShopLogo, GroupLayout.DEFAULT_SIZE,
											GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			// The logo label is fixed at 120 px tall, and its width starts at 120. That size is
			// what an uploaded logo gets scaled to.
			pnlDiningInterfaceLayout.setVerticalGroup(pnlDiningInterfaceLayout
					.createParallelGroup(Alignment.LEADING)
					.addGroup(pnlDiningInterfaceLayout.createSequentialGroup()
							.addComponent(lblDiningInterface, GroupLayout.PREFERRED_SIZE, 30,
									GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							.addGroup(pnlDiningInterfaceLayout.createParallelGroup(Alignment.LEADING)
									.addComponent(lblShopLogo, GroupLayout.PREFERRED_SIZE, 120,
											GroupLayout.PREFERRED_SIZE)
									.addGroup(pnlDiningInterfaceLayout.createSequentialGroup().addGap(27, 27, 27)
											.addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE,
													GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18, 18, 18)))
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(lblUploadShopLogo)
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

			pnlBackBillInterface.setBackground(new java.awt.Color(255, 255, 255));
			pnlBackBillInterface.setBorder(App.Swing.BUTTON_BORDER);

			lblBackBillInterface
					.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;顶部</span>&nbsp;&nbsp;<span "
							+ "style=\"color:gray;\">配置桌台号码,单号,时间等</span></html>"));
			lblBackBillInterface.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			chkPrintTable.setBackground(new java.awt.Color(255, 255, 255));
			chkPrintTable.setSelected(true);
			chkPrintTable.setText(I18n.t("桌台大字体"));
			chkPrintTable.setName("");

			chkPrintOrderCode.setBackground(new java.awt.Color(255, 255, 255));
			chkPrintOrderCode.setSelected(true);
			chkPrintOrderCode.setText(I18n.t("单号"));

			chkPrintEmplyee.setBackground(new java.awt.Color(255, 255, 255));
			chkPrintEmplyee.setSelected(true);
			chkPrintEmplyee.setText(I18n.t("收银"));

			chkCheckoutTime.setBackground(new java.awt.Color(255, 255, 255));
			chkCheckoutTime.setSelected(true);
			chkCheckoutTime.setText(I18n.t("时间"));

			GroupLayout pnlBackBillInterfaceLayout = new GroupLayout(pnlBackBillInterface);
			pnlBackBillInterface.setLayout(pnlBackBillInterfaceLayout);
			pnlBackBillInterfaceLayout.setHorizontalGroup(pnlBackBillInterfaceLayout
					.createParallelGroup(Alignment.LEADING).addComponent(lblBackBillInterface, GroupLayout.DEFAULT_SIZE,
							554, Short.MAX_VALUE)
					.addGroup(pnlBackBillInterfaceLayout.createSequentialGroup().addGap(60, 60, 60)
							.addComponent(chkPrintTable).addGap(58, 58, 58).addComponent(chkPrintOrderCode)
							.addGap(58, 58, 58).addComponent(chkPrintEmplyee).addGap(60, 60, 60)
							.addComponent(chkCheckoutTime).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			pnlBackBillInterfaceLayout.setVerticalGroup(pnlBackBillInterfaceLayout
					.createParallelGroup(Alignment.LEADING)
					.addGroup(pnlBackBillInterfaceLayout.createSequentialGroup()
							.addComponent(lblBackBillInterface, GroupLayout.PREFERRED_SIZE, 30,
									GroupLayout.PREFERRED_SIZE)
							.addGap(10, 10, 10)
							.addGroup(pnlBackBillInterfaceLayout.createParallelGroup(Alignment.BASELINE)
									.addComponent(chkPrintTable).addComponent(chkPrintOrderCode)
									.addComponent(chkPrintEmplyee).addComponent(chkCheckoutTime))
							.addGap(0, 10, Short.MAX_VALUE)));

			pnlPayQRCode.setBackground(new java.awt.Color(255, 255, 255));
			pnlPayQRCode.setBorder(App.Swing.BUTTON_BORDER);

			lblPayQRCode
					.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部</span>&nbsp;&nbsp;<span style=\"color:gray;\">付款二维码等</span></html>"));
			lblPayQRCode.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			chkQtcode.setBackground(new java.awt.Color(255, 255, 255));
			chkQtcode.setSelected(true);
			chkQtcode.setText(I18n.t("付款二维码"));

			GroupLayout pnlPayQRCodeLayout = new GroupLayout(pnlPayQRCode);
			pnlPayQRCode.setLayout(pnlPayQRCodeLayout);
			pnlPayQRCodeLayout.setHorizontalGroup(pnlPayQRCodeLayout.createParallelGroup(Alignment.LEADING)
					.addComponent(lblPayQRCode, GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE)
					.addGroup(pnlPayQRCodeLayout.createSequentialGroup().addGap(60, 60, 60).addComponent(chkQtcode)
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			pnlPayQRCodeLayout.setVerticalGroup(pnlPayQRCodeLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(pnlPayQRCodeLayout.createSequentialGroup().addComponent(lblPayQRCode,
							GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addPreferredGap(
									LayoutStyle.ComponentPlacement.RELATED, 4, Short.MAX_VALUE)
							.addComponent(chkQtcode).addContainerGap()));

			// The QR panel stays in the layout and its checkbox stays in the option array below.
			// Only its visibility is off.
			pnlPayQRCode.setVisible(false);

			pnlEditBackFont.setBackground(new java.awt.Color(255, 255, 255));
			pnlEditBackFont.setBorder(App.Swing.BUTTON_BORDER);

			lblEditBackFont.setText(
					I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部文字</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义底部文字</span></html>"));
			lblEditBackFont.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			chkFoot1.setBackground(new java.awt.Color(255, 255, 255));
			chkFoot1.setSelected(true);
			// Each footer checkbox carries the same name as its text field ("0" to "3" for rows 1
			// to 4). That shared name is what pairs a box with its line of text, so keep the two
			// in step when adding or moving rows.
			chkFoot1.setName("0");

			txtFoot1.setText(I18n.t("谢谢惠顾，欢迎下次光临"));
			txtFoot1.setName("0");

			txtFoot2.setText(I18n.t("地址："));
			txtFoot2.setName("1");

			chkFoot2.setBackground(new java.awt.Color(255, 255, 255));
			chkFoot2.setSelected(true);
			chkFoot2.setName("1");

			txtFoot3.setText(I18n.t("电话："));
			txtFoot3.setName("2");

			chkFoot3.setBackground(new java.awt.Color(255, 255, 255));
			chkFoot3.setSelected(true);
			chkFoot3.setName("2");

			txtFoot4.setText(I18n.t("7天内凭本小票开发票"));
			txtFoot4.setName("3");

			chkFoot4.setBackground(new java.awt.Color(255, 255, 255));
			chkFoot4.setSelected(true);
			chkFoot4.setName("3");

			GroupLayout pnlEditBackFontLayout = new GroupLayout(pnlEditBackFont);
			pnlEditBackFont.setLayout(pnlEditBackFontLayout);
			// Footer checkboxes align right in one column and text fields align left in the next.
			// The fields share one width, set from txtFoot2's 234 px preference.
			pnlEditBackFontLayout.setHorizontalGroup(pnlEditBackFontLayout.createParallelGroup(Alignment.LEADING)
					.addComponent(lblEditBackFont, GroupLayout.Alignment.TRAILING)
					.addGroup(pnlEditBackFontLayout.createSequentialGroup().addGap(61, 61, 61)
							.addGroup(pnlEditBackFontLayout
									.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(chkFoot1)
									.addComponent(chkFoot2).addComponent(chkFoot3).addComponent(chkFoot4))
							.addGap(33, 33, 33)
							.addGroup(pnlEditBackFontLayout.createParallelGroup(Alignment.LEADING, false)
									.addComponent(txtFoot2, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
									.addComponent(txtFoot1).addComponent(txtFoot3).addComponent(txtFoot4))
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			// Each footer row pairs a checkbox with its field at 30 px preferred height, with 10
			// px between rows.
			pnlEditBackFontLayout.setVerticalGroup(pnlEditBackFontLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(pnlEditBackFontLayout.createSequentialGroup()
							.addComponent(lblEditBackFont, GroupLayout.PREFERRED_SIZE, 30,
									GroupLayout.PREFERRED_SIZE)
							.addGap(10, 10, 10)
							.addGroup(pnlEditBackFontLayout.createParallelGroup(Alignment.LEADING, false)
									.addComponent(chkFoot1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
									.addComponent(txtFoot1))
							.addGap(10, 10, 10)
							.addGroup(pnlEditBackFontLayout.createParallelGroup(Alignment.LEADING, false)
									.addComponent(chkFoot2, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
									.addComponent(txtFoot2))
							.addGap(10, 10, 10)
							.addGroup(
									pnlEditBackFontLayout.createParallelGroup(Alignment.LEADING, false)
											.addComponent(chkFoot3, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
											.addComponent(txtFoot3))
							.addGap(10, 10, 10)
							.addGroup(
									pnlEditBackFontLayout.createParallelGroup(Alignment.LEADING, false)
											.addComponent(chkFoot4, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
											.addComponent(txtFoot4))
							.addGap(0, 10, Short.MAX_VALUE)));

			JPanel pnlShopInfo = new JPanel();
			ckbShopName = new JCheckBox();
			txtShopName = new JTextField();
			ckbTitle = new JCheckBox();
			txtTitle = new JTextField();
			JLabel lblShopInfo = new JLabel();
			JSeparator separator = new JSeparator();

			pnlShopInfo.setBackground(new java.awt.Color(255, 255, 255));

			ckbShopName.setFont(FontConfig.baseFont);
			ckbShopName.setText(I18n.t("店名"));

			txtShopName.setFont(FontConfig.baseFont);
			ckbTitle.setFont(FontConfig.baseFont);
			ckbTitle.setText(I18n.t("标题"));

			txtTitle.setFont(FontConfig.baseFont);
			lblShopInfo.setFont(FontConfig.baseFont);
			lblShopInfo.setText(I18n.t("店名标题"));
			// These four components are named with words instead of index strings. Any code that
			// looks them up by name depends on these exact strings.
			ckbShopName.setName("isShop");
			ckbTitle.setName("isTitle");
			txtShopName.setName("shopName");
			txtTitle.setName("titleName");
			GroupLayout pnlShopInfoLayout = new GroupLayout(pnlShopInfo);
			pnlShopInfo.setLayout(pnlShopInfoLayout);
			pnlShopInfoLayout.setHorizontalGroup(pnlShopInfoLayout.createParallelGroup(Alignment.LEADING)
					.addComponent(separator).addGroup(pnlShopInfoLayout.createSequentialGroup().addContainerGap()
							.addGroup(pnlShopInfoLayout.createParallelGroup(Alignment.LEADING).addComponent(lblShopInfo)
									.addGroup(pnlShopInfoLayout.createSequentialGroup().addComponent(ckbShopName)
											.addGap(18, 18, 18).addComponent(txtShopName, GroupLayout.PREFERRED_SIZE,
													150, GroupLayout.PREFERRED_SIZE)
											.addGap(18, 18, 18).addComponent(ckbTitle).addGap(18, 18, 18)
											.addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 150,
													GroupLayout.PREFERRED_SIZE)))
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			pnlShopInfoLayout
					.setVerticalGroup(pnlShopInfoLayout.createParallelGroup(Alignment.LEADING)
							.addGroup(GroupLayout.Alignment.TRAILING, pnlShopInfoLayout
									.createSequentialGroup().addContainerGap().addComponent(lblShopInfo)
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(separator,
											GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addGroup(pnlShopInfoLayout.createParallelGroup(Alignment.BASELINE)
											.addComponent(ckbShopName).addComponent(txtShopName,
													GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
											.addComponent(ckbTitle).addComponent(txtTitle, GroupLayout.PREFERRED_SIZE,
													35, GroupLayout.PREFERRED_SIZE))
									.addContainerGap(19, Short.MAX_VALUE)));
			GroupLayout pnlTestLayout = new GroupLayout(pnlTest);
			pnlTest.setLayout(pnlTestLayout);
			// The preview sits at the left behind a 20 px gap. The settings column follows 28 px
			// to its right and stretches to the widest panel.
			pnlTestLayout.setHorizontalGroup(pnlTestLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(pnlTestLayout.createSequentialGroup().addGap(20, 20, 20)
							.addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
									GroupLayout.PREFERRED_SIZE)
							.addGap(28, 28, 28)
							.addGroup(pnlTestLayout.createParallelGroup(Alignment.TRAILING, false)
									.addComponent(pnlBackBillInterface, GroupLayout.Alignment.LEADING,
											GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(pnlShopInfo, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE,
											GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(pnlPayQRCode, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE,
											GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(pnlEditBackFont, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
											Short.MAX_VALUE)
									.addComponent(pnlSetPageSize, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
											Short.MAX_VALUE)
									.addComponent(pnlDiningInterface, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
											Short.MAX_VALUE))
							.addContainerGap(115, Short.MAX_VALUE)));
			// The preview label is fixed at 1141 px tall. The settings panels stack beside it, top
			// to bottom: width, logo, shop name, top, QR code, footer, with 18 px between each.
			pnlTestLayout.setVerticalGroup(pnlTestLayout.createParallelGroup(Alignment.LEADING).addGroup(pnlTestLayout
					.createSequentialGroup().addContainerGap()
					.addGroup(pnlTestLayout.createParallelGroup(Alignment.LEADING)
							.addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, 1141, GroupLayout.PREFERRED_SIZE)
							.addGroup(pnlTestLayout.createSequentialGroup()
									.addComponent(pnlSetPageSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
											GroupLayout.PREFERRED_SIZE)
									.addGap(18, 18, 18)
									.addComponent(pnlDiningInterface, GroupLayout.PREFERRED_SIZE,
											GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18, 18, 18)
									.addComponent(pnlShopInfo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
											GroupLayout.PREFERRED_SIZE)
									.addGap(18, 18, 18)
									.addComponent(pnlBackBillInterface, GroupLayout.PREFERRED_SIZE,
											GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18, 18, 18)
									.addComponent(pnlPayQRCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
											GroupLayout.PREFERRED_SIZE)
									.addGap(18, 18, 18)
									.addComponent(pnlEditBackFont, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
											GroupLayout.PREFERRED_SIZE)))
					.addContainerGap(27, Short.MAX_VALUE)));

			// The array is read by position and has 18 slots. Nulls sit at 7 and 13, so chkQtcode
			// is at 8, chkFoot1 at 9 and jCheckBox1 at 14. Inserting, removing or reordering an
			// entry shifts every later box. chkPrintTable is not in the array.
			JCheckBox[] ininOption = { chkCustomShopLogo, chkCustomShopLogoSize, chkPrintOrderCode, chkPrintEmplyee,
					chkCheckoutTime, chkSourcePrice, discounts, null, chkQtcode, chkFoot1, chkFoot2, chkFoot3, chkFoot4,
					null, jCheckBox1, jCheckBox2, ckbShopName, ckbTitle };
			// The view is set and every component built before options are applied. Options are
			// applied before listeners are bound, so the initial values are in place before
			// bindListener attaches anything.
			setViewportView(pnlTest);
			initOption(ininOption);
			bindListener();
		}

		/**
		 * Renders a preview once before wiring listeners, so the label shows the current template
		 * on open.
		 */
		private void bindListener() {
			save();
			FPrintBean fPrintBean = TestCode.getFPrintBean();
			MiddleBean.test(styleBean, fPrintBean);
			ImageIcon imageIcon = FileUtils.getImages("/print_image/总单80_画板 1.png", 210, 500);
			lblPrintResult.setIcon(imageIcon);
			// Saves the template first, then draws the test bill from it, so the preview always
			// follows the saved state.
			ActionListener update = e->{
				save();
				FPrintBean printBean = TestCode.getFPrintBean();
				MiddleBean.test(styleBean, printBean);
				ImageIcon image = FileUtils.getImages("/print_image/总单80_画板 1.png", 210, 500);
				lblPrintResult.setIcon(image);
			};
			// Swing buttons notify action listeners in reverse order of registration. This shared
			// refresh is added first, so it runs after the state listeners added below.
			Arrays.asList(new JToggleButton[] {chkCustomShopLogo,
					chkCustomShopLogoSize,
					chkPrintOrderCode,
					chkPrintEmplyee,
					chkCheckoutTime,
					chkSourcePrice,
					discounts,
					chkQtcode, chkFoot1, chkFoot2, chkFoot3, chkFoot4,
					jCheckBox1, radWidth58, radWidth80,
					chkPrintTable, jCheckBox2,
					radWidth76, ckbShopName, ckbTitle})
					.forEach(btn->btn.addActionListener(update));
			// Pressing the logo label only refreshes the preview. It changes no template field.
			lblShopLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					save();
					FPrintBean fPrintBean = TestCode.getFPrintBean();
					MiddleBean.test(styleBean, fPrintBean);
					ImageIcon image = FileUtils.getImages("/print_image/总单80_画板 1.png", 210, 500);
					lblPrintResult.setIcon(image);
				}
			});
			// Each foot checkbox's name must parse to 0..3. That value indexes both the text
			// fields and footFoods. A non-numeric name throws NumberFormatException.
			ActionListener actionListener = e -> {
				JCheckBox curBtn = (JCheckBox)e.getSource();
				int index = Integer.parseInt(curBtn.getName());
				JComponent[] txts = new JComponent[] {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
				JTextField[] txts2 = new JTextField[] {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
				// Clearing a foot stores an empty string, and an empty string is what marks that
				// foot as off.
				txts[index].setEnabled(curBtn.isSelected());
				if(curBtn.isSelected())
					footFoods.set(index, txts2[index].getText());
				else
					footFoods.set(index, "");
			};
			// heads[0] belongs to the table option, so these three checkboxes, named 0..2, write
			// to heads[1..3].
			ActionListener head = e -> {
				JCheckBox curBtn = (JCheckBox)e.getSource();
				int index = Integer.parseInt(curBtn.getName());
				JCheckBox[] checkBoxes = new JCheckBox[] {chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime};
				if(curBtn.isSelected())
					heads.set(index + 1, checkBoxes[index].getText());
				else
					heads.set(index + 1, "");
			};
			ActionListener actionListener1 = e -> {
				if(chkPrintTable.isSelected())
					heads.set(0, I18n.t("桌台大字体"));
				else
					heads.set(0, I18n.t("桌台"));
			};
			// The action command must be exactly "58mm", "80mm" or "76mm". Any other command
			// leaves the paper size unchanged.
			ActionListener radWidth = (e)->{
				if(e.getActionCommand().equals("58mm"))
					styleBean.setPaperSize(Printer.pager58Size);
				if(e.getActionCommand().equals("80mm"))
					styleBean.setPaperSize(Printer.pager80Size);
				if(e.getActionCommand().equals("76mm"))
					styleBean.setPaperSize(Printer.pager76Size);
			};
			FocusListener footFood = new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {}
				@Override
				public void focusLost(FocusEvent e) {
					JTextField curBtn = (JTextField) e.getSource();
					int index = Integer.parseInt(curBtn.getName());
					JTextField[] txts2 = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
					JCheckBox[] che = {chkFoot1, chkFoot2, chkFoot3, chkFoot4};
					// setSelected does not fire action listeners, so ticking the box here does not
					// rerun the foot listener.
					che[index].setSelected(true);
					System.out.println(txts2[index].getText());
					// The text is stored even when empty, and empty reads back as unticked on the
					// next init.
					footFoods.set(index,txts2[index].getText());
				}
			};
			chkPrintTable.addActionListener(actionListener1);
			radWidth58.addActionListener(radWidth);
			radWidth76.addActionListener(radWidth);
			radWidth80.addActionListener(radWidth);
			
			Arrays.asList(
					chkFoot1,
					chkFoot2,
					chkFoot3,
					chkFoot4)
					.forEach(btn->btn.addActionListener(actionListener));
			
			Arrays.asList(chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime)
					.forEach(btn->btn.addActionListener(head));
			Arrays.asList(txtFoot1, txtFoot2, txtFoot3, txtFoot4).forEach(btn->btn.addFocusListener(footFood));
			
			// foots[0] holds the payment QR code line, and empty means it is not printed.
			chkQtcode.addActionListener(e -> {
				if(chkQtcode.isSelected()) {
					foots.set(0, I18n.t("付款二维码"));
				}else {
					foots.set(0, "");
				}
			});
			// A logo size of 2 means large and 1 means normal. initOption treats any value other
			// than 1 as large.
			chkCustomShopLogoSize.addActionListener(e -> {
				if(chkCustomShopLogoSize.isSelected()) {
					styleBean.setLogoIMGSize(2);
				}else {
					styleBean.setLogoIMGSize(1);
				}
			});
			chkCustomShopLogo.addActionListener(e -> {
				// Only unticking acts here. The logo path is cleared and the placeholder icon
				// restored.
				if(!chkCustomShopLogo.isSelected()) {
					lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setLogoIMG("");
				}
			});
			
			// 初始化店名/单头
			ActionListener shopTitleCkbAction = (e)->{
				JCheckBox source = (JCheckBox) e.getSource();
				String name = source.getName();
				boolean selected = source.isSelected();
				// The checkbox name is the JSON key. initShopTitle reads "isShop" and "isTitle",
				// so the checkboxes must carry those names. Both text values are captured at the
				// same time.
				shopTitle.put(name, selected ? "1"  : "0");
				shopTitle.put("shopName", txtShopName.getText());
				shopTitle.put("titleName", txtTitle.getText());
			};
			
			Arrays.asList(ckbShopName, ckbTitle).forEach(btn-> btn.addActionListener(shopTitleCkbAction));
			
			FocusListener shopTitleTxtAction = new FocusListener() {

				@Override
				public void focusGained(FocusEvent e) {
				}

				@Override
				public void focusLost(FocusEvent e) {
					JTextField source = (JTextField) e.getSource();
					String name = source.getName();
					String text = source.getText();
					// Each text field's name is its JSON key, matching "shopName" or "titleName"
					// in initShopTitle.
					shopTitle.put(name, text);
				}
			};
			
			Arrays.asList(txtShopName, txtTitle).forEach(btn-> btn.addFocusListener(shopTitleTxtAction));
		}
		
		/**
		 * initOption positions 2..4 mirror heads[1..3], positions 8 onward mirror foots, and
		 * positions 9..12 mirror footFoods.
		 */
		void initOption(JCheckBox[] initOption) {
			if(styleBean.getLogoIMG().equals("")) {
				lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
				chkCustomShopLogo.setSelected(false);
			}else {
				chkCustomShopLogo.setSelected(true);
				ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
				// A stored logo is always shown scaled to 120 by 120.
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblShopLogo.setIcon(image);
			}
			
			if(styleBean.getLogoIMGSize() == 1) {
				chkCustomShopLogoSize.setSelected(false);
			}else {
				chkCustomShopLogoSize.setSelected(true);
			}

			// The paper sizes are compared by int value. Any size that is neither 80 nor 76
			// selects 58.
			if(styleBean.getPaperSize() == Printer.pager80Size.intValue()) {
				radWidth80.setSelected(true);
			}else if(styleBean.getPaperSize() == Printer.pager76Size.intValue()) {
				radWidth76.setSelected(true);
			}else {
				radWidth58.setSelected(true);
			}
			
			// Starts at 1 because heads[0] is shown through chkPrintTable further down.
			for(int i=1;i<heads.size();i++) {
				if(heads.get(i).equals("")) {
					initOption[i+1].setSelected(false);
				}else {
					initOption[i+1].setSelected(true);
				}
			}
			for(int i=0;i<foots.size();i++) {
				if(foots.get(i).equals("")) {
					initOption[i+8].setSelected(false);
				}else {
					initOption[i+8].setSelected(true);
				}
			}
			JTextField[] txts = new JTextField[] {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
			for(int i=0;i<footFoods.size();i++) {
				if(footFoods.get(i).equals("")) {
					initOption[i+9].setSelected(false);
					txts[i].setEnabled(false);
				}else {
					txts[i].setText(footFoods.get(i));
					initOption[i+9].setSelected(true);
				}
			}
			if(heads.get(0).equals("桌台大字体")) {
				chkPrintTable.setSelected(true);
			}else {
				chkPrintTable.setSelected(false);
			}
			
			initShopTitle();
		}
		
		// 初始化店名/单头选项
		void initShopTitle() {
			String isShop = shopTitle.getString("isShop");
			String isTitle = shopTitle.getString("isTitle");
			String shopName = shopTitle.getString("shopName");
			String titleName = shopTitle.getString("titleName");
			// Comparing with "1".equals keeps a missing key from throwing and leaves the box
			// unticked.
			if ("1".equals(isShop))
				ckbShopName.setSelected(true);
			else
				ckbShopName.setSelected(false);
			if ("1".equals(isTitle))
				ckbTitle.setSelected(true);
			else
				ckbTitle.setSelected(false);
			// A missing name or title key gives null, which clears the field.
			txtShopName.setText(shopName);
			txtTitle.setText(titleName);
		}
	}
	
	private class PurchasePurchaseOrderPanel extends JScrollPane {
		private JCheckBox ckbShopName;
		private JCheckBox ckbTitle;
		private JTextField txtShopName;
		private JTextField txtTitle;
		private ButtonGroup bgPrintWidth;
		private JCheckBox chkShopName;
		private JCheckBox chkPrintTitle;
		private JCheckBox chkCheckoutTime;
		private JCheckBox chkCustomShopLogo;
		private JCheckBox chkCustomShopLogoSize;
		private JRadioButton rdbtnLeft;
		private JRadioButton rdbtnRight;
		private JRadioButton rdbtnTop;
		private JCheckBox chkFoot1;
		private JCheckBox chkFoot2;
		private JCheckBox chkFoot3;
		private JCheckBox chkFoot4;
		private JCheckBox chkPrintEmplyee;
		private JCheckBox chkPrintOrderCode;
		private JCheckBox chkClient;
		private JCheckBox chkShopWechatQtcode;
		private JCheckBox chkShopCouponQtcode;
		private JCheckBox chkOtherCode;
		private JTextField txtImg1;
		private JTextField txtImg2;
		private JTextField txtImg3;
		private JCheckBox chkPrice;
		private JCheckBox chkQty;
		private JCheckBox chkTotalAmount;
		private JCheckBox chkCommodityBarcode;
		private JCheckBox chkTotalLargeFont;
		private List<JCheckBox> chkTitleList;
		private List<JTextField> txtTitleList;
		private JLabel lblPrintResult;
		private JLabel lblShopLogo;
		private JLabel lblShopWechatLogo;
		private JLabel lblShopCouponLogo;
		private JLabel lblOtherLogo;
		private JRadioButton radWidth110;
		private JRadioButton radWidthA4;
		private JTextField txtFoot1;
		private JTextField txtFoot2;
		private JTextField txtFoot3;
		private JTextField txtFoot4;

		public PurchasePurchaseOrderPanel() {
			setAll("print101", I18n.t("订货单"));
			initComponents();
		}
		
		
		/**
		 * All option panels and checkboxes use this as their background so they blend with the
		 * white form.
		 */
		private Color backgroundColor = Color.WHITE;
		
		private void initComponents() {
			bgPrintWidth = new ButtonGroup();
			
			JPanel contentPanel = new JPanel();
			lblPrintResult = new JLabel();
			JPanel sizePanel = new JPanel();
			JLabel sizeLabel = new JLabel();
			radWidth110 = new JRadioButton();
			radWidthA4 = new JRadioButton();
			
			JPanel logoPanel = new JPanel();
			JLabel logoTitleLabel = new JLabel();
			lblShopLogo = new JLabel();//logo图片
			JLabel logoHintLabel = new JLabel();
			JLabel lblLocation = new JLabel();
			ButtonGroup bgLocation = new ButtonGroup();
			rdbtnLeft = new JRadioButton();
			rdbtnRight = new JRadioButton();
			rdbtnTop = new JRadioButton();
			chkCustomShopLogo = new JCheckBox();
			chkCustomShopLogoSize = new JCheckBox();
			
			JPanel topPanel = new JPanel();
			JLabel topTitleLabel = new JLabel();//头部
			chkPrintOrderCode = new JCheckBox();
			chkPrintEmplyee = new JCheckBox();
			chkCheckoutTime = new JCheckBox();
			chkShopName = new JCheckBox();
			chkPrintTitle = new JCheckBox();
			chkClient = new JCheckBox();
			
			JPanel footPanel = new JPanel();
			JLabel footTitleLabel = new JLabel();
			chkFoot1 = new JCheckBox();
			txtFoot1 = new JTextField();
			txtFoot2 = new JTextField();
			chkFoot2 = new JCheckBox();
			txtFoot3 = new JTextField();
			chkFoot3 = new JCheckBox();
			txtFoot4 = new JTextField();
			chkFoot4 = new JCheckBox();
			
			JPanel wechatPanel = new JPanel();
			JPanel couponPanel = new JPanel();
			JPanel otherPanel = new JPanel();
			
			JLabel imgTitleLabel = new JLabel();
			lblShopWechatLogo = new JLabel();//logo图片
			JLabel imgHintLabel = new JLabel();
			chkShopWechatQtcode = new JCheckBox();
			JLabel couponLocation = new JLabel();
			lblShopCouponLogo = new JLabel();//logo图片
			JLabel couponHintLabel = new JLabel();
			chkShopCouponQtcode = new JCheckBox();
			lblOtherLogo = new JLabel();//logo图片
			chkOtherCode = new JCheckBox();
			txtImg1 = new JTextField();
			txtImg2 = new JTextField();
			txtImg3 = new JTextField();
			
			// This checks that the preview sheet can be decoded before it is shown. ImageIO.read
			// returns null when no installed reader understands the file, and throws IOException
			// when the file cannot be read at all. Both cases fall through to creating a blank 300
			// by 3000 png. The check reads under Config.absolutePath with backslash separators,
			// while creation and the icon use the relative "print_image/" path.
			String filePath = Config.absolutePath.concat("\\print_image\\单据110_画板_1.png");
			File fileExist = new File(filePath);
			try {
				BufferedImage read = ImageIO.read(fileExist);
				if ((read == null)) {
					FileUtils.createImg("print_image/单据110_画板_1.png", 300, 3000, "png", "png");
				}
			} catch (IOException e) {
				FileUtils.createImg("print_image/单据110_画板_1.png", 300, 3000, "png", "png");
			}
			// ImageIcon built from a path loads whatever file is there now. It does not report a
			// missing file; it just gives an empty icon.
			lblPrintResult.setIcon(new ImageIcon("print_image/单据110_画板_1.png"));
			lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
			// The preview's width follows the chosen paper. Printer.pager110Size applies here
			// because 110mm is the default. The height given here is overridden by the fixed 1141
			// in the content layout.
			lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size, 1300));
			
			// --------------------打印尺寸------------------------
			sizePanel.setBackground(backgroundColor);
			sizePanel.setBorder(App.Swing.BUTTON_BORDER);
			
			sizeLabel.setText(I18n.t("选择小票规格:"));
			
			radWidth110.setBackground(backgroundColor);
			// 110mm is the default width, so the preview starts at Printer.pager110Size.
			radWidth110.setSelected(true);
			radWidth110.setText("110mm");
			bgPrintWidth.add(radWidth110);
			
			radWidthA4.setBackground(backgroundColor);
			radWidthA4.setText("A4");
			bgPrintWidth.add(radWidthA4);
			
			if (radWidthA4.isSelected()) {
				lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size, 1300));
			}
			

			GroupLayout sizePanelLayout = new GroupLayout(sizePanel);
			sizePanel.setLayout(sizePanelLayout);
			sizePanelLayout.setHorizontalGroup(sizePanelLayout.createParallelGroup(Alignment.LEADING).addGroup(sizePanelLayout.createSequentialGroup()
					.addGap(108)
					.addComponent(sizeLabel)
					.addGap(18)
					.addComponent(radWidth110)
					.addGap(18)
					.addComponent(radWidthA4)
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			// The radio buttons are fixed at 30 pixels high. The label may stretch, and the bottom
			// gap is at least 10.
			sizePanelLayout.setVerticalGroup(sizePanelLayout.createParallelGroup(Alignment.LEADING).addGroup(sizePanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(sizePanelLayout.createParallelGroup(Alignment.BASELINE)
							.addComponent(radWidth110,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(radWidthA4,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(sizeLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addContainerGap(10, Short.MAX_VALUE)));
			

			// --------------------logo----------------------
			logoPanel.setBackground(backgroundColor);
			logoPanel.setBorder(App.Swing.BUTTON_BORDER);
			
			logoTitleLabel.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;店铺LOGO</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印店铺显示的LOGO</span></html>"));
			logoTitleLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
			//lblShopLogo
			lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
			lblShopLogo.setHorizontalAlignment(SwingConstants.CENTER);
			lblShopLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					FileDialog fileDialog = new FileDialog(MainFrame.instance(),I18n.t("选择logo图片"),FileDialog.LOAD);
					fileDialog.setVisible(true);
					fileDialog.setMultipleMode(false);
					// getFile() is null when the dialog is cancelled, so a cancel does nothing and
					// shows no message. Only a chosen file that fails the image-name test triggers
					// the message.
					if(Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())){
						// The full source path is kept in the label's name and then read back to
						// build the preview icon.
						lblShopLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile())); 
						ImageIcon image = new ImageIcon(lblShopLogo.getName());  
						// The picked image is scaled to the label's current size with no regard
						// for its aspect ratio. The label's height is fixed at 120 by the layout,
						// so a 300 by 150 picture shown in a 120-wide label becomes 120 by 120.
						image.setImage(image.getImage().getScaledInstance(lblShopLogo.getWidth(), lblShopLogo.getHeight(), Image.SCALE_DEFAULT));  
						lblShopLogo.setIcon(image);
						// The image is copied into print_image under its own file name. The style
						// keeps that relative path rather than the source path, so printing reads
						// the copy.
						File toFile = new File("print_image/"+fileDialog.getFile());
						File fromFile = new File(fileDialog.getDirectory()+"\\"+fileDialog.getFile());
						// styleBean is static, so this write lands in the one StyleBean shared by
						// every PrintTemplatePanel.
						styleBean.setLogoIMG(toFile.getPath());
						FileUtils.copyFile(fromFile, toFile);
						// Choosing a logo also ticks the print-custom-logo box, so the new image
						// takes effect without a second click.
						chkCustomShopLogo.setSelected(true);
					}else if(Utils.isNotEmpty(fileDialog.getFile())){
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});
			//logoHintLabel
			logoHintLabel.setForeground(App.Swing.COMMON_ORANGE);
			logoHintLabel.setText(I18n.t("点击上传店铺LOGO图片"));
			//chkCustomShopLogo
			chkCustomShopLogo.setBackground(backgroundColor);
			chkCustomShopLogo.setText(I18n.t("<html>打印自定义店铺LOGO<span style=\"color:gray;\">&nbsp;&nbsp;(默认30*30)</span></html>"));
			//lblLocation
			lblLocation.setText(I18n.t("logo位置："));
			lblLocation.setFont(App.Swing.FONT_16_SIZE);
			//rdbtnLeft
			rdbtnLeft.setText(I18n.t("左"));
			// The name holds the position key, not the shown text. The button labelled 中 carries
			// "top".
			rdbtnLeft.setName("left");
			//rdbtnRight
			rdbtnRight.setText(I18n.t("右"));
			rdbtnRight.setName("right");
			//rdbtnTop
			rdbtnTop.setText(I18n.t("中"));
			rdbtnTop.setName("top");
			//bgLocation
			bgLocation.add(rdbtnLeft);
			bgLocation.add(rdbtnRight);
			bgLocation.add(rdbtnTop);
			// Left is the default logo position.
			rdbtnLeft.setSelected(true);
			
			GroupLayout logoPanelLayout = new GroupLayout(logoPanel);
			logoPanel.setLayout(logoPanelLayout);
			// The logo label is at least its default width and prefers 120. Its height is fixed at
			// 120 by the vertical group.
			logoPanelLayout.setHorizontalGroup(logoPanelLayout.createParallelGroup(Alignment.LEADING)
					.addComponent(logoTitleLabel)
					.addGroup(logoPanelLayout.createSequentialGroup()
							.addGap(26)
							.addGroup(logoPanelLayout.createParallelGroup(Alignment.LEADING, false)
									.addGroup(logoPanelLayout.createSequentialGroup()
											.addComponent(lblShopLogo,GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
											.addGap(18)
											.addGroup(logoPanelLayout.createParallelGroup(Alignment.LEADING)
													.addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE, 226, GroupLayout.PREFERRED_SIZE)))
									.addComponent(logoHintLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addGroup(logoPanelLayout.createSequentialGroup()
											.addComponent(lblLocation, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
											.addGroup(logoPanelLayout.createParallelGroup(Alignment.LEADING)
													.addComponent(rdbtnLeft, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
											.addGap(18)
											.addGroup(logoPanelLayout.createParallelGroup(Alignment.LEADING)
													.addComponent(rdbtnTop, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
											.addGap(18)
											.addGroup(logoPanelLayout.createParallelGroup(Alignment.LEADING)
													.addComponent(rdbtnRight, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
											.addGap(18)))
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			logoPanelLayout.setVerticalGroup(logoPanelLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(logoPanelLayout.createSequentialGroup()
							.addComponent(logoTitleLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addGroup(logoPanelLayout.createParallelGroup(Alignment.LEADING)
									.addComponent(lblShopLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
									.addGroup(logoPanelLayout.createSequentialGroup()
											.addGap(27)
											.addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18)))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(logoHintLabel)
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addGroup(logoPanelLayout.createParallelGroup(Alignment.LEADING)
									.addComponent(lblLocation, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addComponent(rdbtnLeft, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addComponent(rdbtnTop, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addComponent(rdbtnRight, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
							.addGap(18)));

			// --------------------头部区域----------------------
			topPanel.setBackground(backgroundColor);
			topPanel.setBorder(App.Swing.BUTTON_BORDER);
			
			topTitleLabel.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;头部</span></html>"));
			topTitleLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
			//chkShopName
			chkShopName.setBackground(backgroundColor);
			chkShopName.setSelected(true);
			chkShopName.setText(I18n.t("店名"));
			// The header checkboxes carry the names "0" to "3" in display order. The two hidden
			// ones take "4" and "5".
			chkShopName.setName("5");
			//chkPrintTitle
			chkPrintTitle.setBackground(backgroundColor);
			chkPrintTitle.setSelected(true);
			chkPrintTitle.setText(I18n.t("标题"));
			chkPrintTitle.setName("4");
			
			// These two stay hidden. The shop name and title are offered instead by ckbShopName
			// and ckbTitle in the shop-title panel.
			chkShopName.setVisible(false);
			chkPrintTitle.setVisible(false);
			//topPanel
			chkPrintOrderCode.setBackground(backgroundColor);
			chkPrintOrderCode.setSelected(true);
			chkPrintOrderCode.setText(I18n.t("单号"));
			chkPrintOrderCode.setName("0");
			chkPrintEmplyee.setBackground(backgroundColor);
			chkPrintEmplyee.setSelected(true);
			chkPrintEmplyee.setText(I18n.t("开单人"));
			chkPrintEmplyee.setName("1");
			chkCheckoutTime.setBackground(backgroundColor);
			chkCheckoutTime.setSelected(true);
			chkCheckoutTime.setText(I18n.t("开单时间"));
			chkCheckoutTime.setName("2");
			chkClient.setBackground(backgroundColor);
			chkClient.setSelected(true);
			chkClient.setText(I18n.t("客户"));
			chkClient.setName("3");
			GroupLayout topPanelLayout = new GroupLayout(topPanel);
			topPanel.setLayout(topPanelLayout);
			topPanelLayout.setHorizontalGroup(topPanelLayout.createParallelGroup(Alignment.LEADING)
					.addComponent(topTitleLabel, GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE)
					.addGroup(topPanelLayout.createSequentialGroup()
							.addGap(40)
							.addComponent(chkPrintOrderCode)
							.addGap(40)
							.addComponent(chkPrintEmplyee)
							.addGap(40)
							.addComponent(chkCheckoutTime)
							.addGap(40)
							.addComponent(chkClient)
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			topPanelLayout.setVerticalGroup(topPanelLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(topPanelLayout.createSequentialGroup()
							.addComponent(topTitleLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(10)
							.addGroup(topPanelLayout.createParallelGroup(Alignment.BASELINE)
									.addComponent(chkPrintOrderCode)
									.addComponent(chkPrintEmplyee)
									.addComponent(chkCheckoutTime)
									.addComponent(chkClient))
							.addGap(0, 10, Short.MAX_VALUE)));
			
			// --------------------商品区域----------------------
			JPanel titlePanel = createTitlePanel();
			JPanel orderItemPanel = createOrderItemPanel();

			// --------------------底部----------------------
			footPanel.setBackground(backgroundColor);
			footPanel.setBorder(App.Swing.BUTTON_BORDER);
			
			footTitleLabel.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部文字</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义底部文字,不换行</span></html>"));
			footTitleLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
			//chkFoot1
			chkFoot1.setBackground(backgroundColor);
			chkFoot1.setSelected(true);
			// Each footer checkbox shares its name ("0" to "3") with the text field on the same
			// row. chkFootN and txtFootN carry the same value.
			chkFoot1.setName("0");
			//txtFoot1
			txtFoot1.setText(I18n.t("谢谢惠顾，欢迎下次光临"));
			txtFoot1.setName("0");
			//txtFoot2
			txtFoot2.setText(I18n.t("地址："));
			txtFoot2.setName("1");
			//chkFoot2
			chkFoot2.setBackground(backgroundColor);
			chkFoot2.setSelected(true);
			chkFoot2.setName("1");
			//txtFoot3
			txtFoot3.setText(I18n.t("电话："));
			txtFoot3.setName("2");
			//chkFoot3
			chkFoot3.setBackground(backgroundColor);
			chkFoot3.setSelected(true);
			chkFoot3.setName("2");
			//txtFoot4
			txtFoot4.setText(I18n.t("7天内凭本小票开发票"));
			txtFoot4.setName("3");
			//chkFoot4
			chkFoot4.setBackground(backgroundColor);
			chkFoot4.setSelected(true);
			chkFoot4.setName("3");
			
			GroupLayout footPanelLayout = new GroupLayout(footPanel);
			footPanel.setLayout(footPanelLayout);
			// Checkboxes are right-aligned in one column and text fields left-aligned in the next.
			// txtFoot2 sets the field column's preferred width at 234.
			footPanelLayout.setHorizontalGroup(footPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(footTitleLabel, Alignment.TRAILING)
					.addGroup(footPanelLayout.createSequentialGroup()
							.addGap(61)
							.addGroup(footPanelLayout.createParallelGroup(Alignment.TRAILING)
									.addComponent(chkFoot1)
									.addComponent(chkFoot2)
									.addComponent(chkFoot3)
									.addComponent(chkFoot4))
							.addGap(33)
							.addGroup(footPanelLayout.createParallelGroup(Alignment.LEADING, false)
									.addComponent(txtFoot2, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
									.addComponent(txtFoot1)
									.addComponent(txtFoot3)
									.addComponent(txtFoot4))
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			// Each footer row is at least 30 pixels high, with 10-pixel gaps between rows.
			footPanelLayout.setVerticalGroup(footPanelLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(footPanelLayout.createSequentialGroup()
							.addComponent(footTitleLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(10)
							.addGroup(footPanelLayout.createParallelGroup(Alignment.LEADING, false)
									.addComponent(chkFoot1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
									.addComponent(txtFoot1))
							.addGap(10)
							.addGroup(footPanelLayout.createParallelGroup(Alignment.LEADING, false)
									.addComponent(chkFoot2, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
									.addComponent(txtFoot2))
							.addGap(10)
							.addGroup(footPanelLayout.createParallelGroup(Alignment.LEADING, false)
									.addComponent(chkFoot3, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
									.addComponent(txtFoot3))
							.addGap(10)
							.addGroup(footPanelLayout.createParallelGroup(Alignment.LEADING, false)
									.addComponent(chkFoot4, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
									.addComponent(txtFoot4))
							.addGap(0, 10, Short.MAX_VALUE)));

			// --------------------微信公众号二维码区域----------------------
			wechatPanel.setBackground(backgroundColor);
			wechatPanel.setBorder(App.Swing.BUTTON_BORDER);
			
			//lblShopWechatLogo
			lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
			lblShopWechatLogo.setHorizontalAlignment(SwingConstants.CENTER);
			lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					FileDialog fileDialog = new FileDialog(MainFrame.instance(),I18n.t("选择二维码图片"),FileDialog.LOAD);
					fileDialog.setVisible(true);
					fileDialog.setMultipleMode(false);
					if(Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())){
						lblShopWechatLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile())); 
						ImageIcon image = new ImageIcon(lblShopWechatLogo.getName());  
						// Both dimensions of this label are fixed at 120 by the layout, so every
						// picked image shows as 120 by 120 whatever its shape.
						image.setImage(image.getImage().getScaledInstance(lblShopWechatLogo.getWidth(), lblShopWechatLogo.getHeight(), Image.SCALE_DEFAULT));  
						lblShopWechatLogo.setIcon(image);
						File toFile = new File("print_image/"+fileDialog.getFile());
						File fromFile = new File(fileDialog.getDirectory()+"\\"+fileDialog.getFile());
						styleBean.setOfficialAccountsImg(toFile.getPath());
						FileUtils.copyFile(fromFile, toFile);
						chkShopWechatQtcode.setSelected(true);
						// The caption field starts disabled and is only enabled once an image has
						// been picked for this slot.
						txtImg1.setEnabled(true);
					}else if(Utils.isNotEmpty(fileDialog.getFile())){
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});
			//txtImg1
			txtImg1.setText(I18n.t("输入图片备注"));
			txtImg1.setName("img1");
			// This stays disabled until an image is chosen for slot one.
			txtImg1.setEnabled(false);
			//chkShopWechatQtcode
			chkShopWechatQtcode.setBackground(backgroundColor);
			chkShopWechatQtcode.setText(I18n.t("<html>图片（一）<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
			//lblShopCouponLogo
			lblShopCouponLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
			lblShopCouponLogo.setHorizontalAlignment(SwingConstants.CENTER);
			lblShopCouponLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					FileDialog fileDialog = new FileDialog(MainFrame.instance(),I18n.t("选择二维码图片"),FileDialog.LOAD);
					fileDialog.setVisible(true);
					fileDialog.setMultipleMode(false);
					if(Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())){
						lblShopCouponLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile())); 
						ImageIcon image = new ImageIcon(lblShopCouponLogo.getName());  
						image.setImage(image.getImage().getScaledInstance(lblShopCouponLogo.getWidth(), lblShopCouponLogo.getHeight(), Image.SCALE_DEFAULT));  
						lblShopCouponLogo.setIcon(image);
						File toFile = new File("print_image/"+fileDialog.getFile());
						File fromFile = new File(fileDialog.getDirectory()+"\\"+fileDialog.getFile());
						styleBean.setCouponAccountsImg(toFile.getPath());
						FileUtils.copyFile(fromFile, toFile);
						chkShopCouponQtcode.setSelected(true);
						txtImg2.setEnabled(true);
					}else if(Utils.isNotEmpty(fileDialog.getFile())){
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});
			//txtImg2
			txtImg2.setText(I18n.t("输入图片备注"));
			txtImg2.setName("img2");
			txtImg2.setEnabled(false);
			//chkShopCouponQtcode
			chkShopCouponQtcode.setBackground(backgroundColor);
			chkShopCouponQtcode.setText(I18n.t("<html>图片（二）<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
			//otherPanel
			otherPanel.setBackground(backgroundColor);
			otherPanel.setBorder(App.Swing.BUTTON_BORDER);
			
			//lblOtherLogo
			lblOtherLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
			lblOtherLogo.setHorizontalAlignment(SwingConstants.CENTER);
			lblOtherLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					FileDialog fileDialog = new FileDialog(MainFrame.instance(),I18n.t("选择二维码图片"),FileDialog.LOAD);
					fileDialog.setVisible(true);
					fileDialog.setMultipleMode(false);
					// This picker accepts only names ending in lower-case ".jpg" or ".png". A name
					// such as "a.PNG" or "a.gif" gets the "choose an image" message. The logo and
					// the first two images use Utils.isImageFile instead.
					if(Utils.isNotEmpty(fileDialog.getFile()) && (fileDialog.getFile().endsWith(".jpg") || fileDialog.getFile().endsWith(".png"))){
						lblOtherLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile())); 
						ImageIcon image = new ImageIcon(lblOtherLogo.getName());  
						image.setImage(image.getImage().getScaledInstance(lblOtherLogo.getWidth(), lblOtherLogo.getHeight(), Image.SCALE_DEFAULT));  
						lblOtherLogo.setIcon(image);
						File toFile = new File("print_image/"+fileDialog.getFile());
						File fromFile = new File(fileDialog.getDirectory()+"\\"+fileDialog.getFile());
						styleBean.setOtherImg(toFile.getPath());
						FileUtils.copyFile(fromFile, toFile);
						chkOtherCode.setSelected(true);
						txtImg3.setEnabled(true);
					}else if(Utils.isNotEmpty(fileDialog.getFile())){
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});
			//txtImg3
			txtImg3.setText(I18n.t("输入图片备注"));
			txtImg3.setName("img3");
			txtImg3.setEnabled(false);
			//chkOtherCode
			chkOtherCode.setBackground(backgroundColor);
			chkOtherCode.setText(I18n.t("<html>图片（三）<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
			
			//图片（一）布局
			GroupLayout wechatPanelLayout = new GroupLayout(wechatPanel);
			wechatPanel.setLayout(wechatPanelLayout);
			// The caption field may grow to at most 400 pixels wide. The checkbox starts at 384
			// and may stretch without limit.
			wechatPanelLayout.setHorizontalGroup(wechatPanelLayout.createParallelGroup(Alignment.LEADING)
					.addComponent(imgTitleLabel)
					.addGroup(wechatPanelLayout.createSequentialGroup()
							.addGap(26)
							.addGroup(wechatPanelLayout.createParallelGroup(Alignment.LEADING)
									.addGroup(wechatPanelLayout.createSequentialGroup()
											.addComponent(imgHintLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addContainerGap())
									.addGroup(wechatPanelLayout.createSequentialGroup()
											.addComponent(lblShopWechatLogo,GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addGroup(wechatPanelLayout.createParallelGroup(Alignment.LEADING)
													.addGroup(wechatPanelLayout.createSequentialGroup()
															.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
													.addGroup(wechatPanelLayout.createSequentialGroup()
															.addComponent(chkShopWechatQtcode, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
															.addContainerGap())
													.addGroup(wechatPanelLayout.createSequentialGroup()
															.addComponent(txtImg1, GroupLayout.DEFAULT_SIZE, 400, 400)
															.addContainerGap()))))));
			// The checkbox sits 27 pixels below the top of the 120-pixel image label. The 35-pixel
			// caption field follows after an 18-pixel gap.
			wechatPanelLayout.setVerticalGroup(wechatPanelLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(wechatPanelLayout.createSequentialGroup()
							.addComponent(imgTitleLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addGroup(wechatPanelLayout.createParallelGroup(Alignment.LEADING)
									.addComponent(lblShopWechatLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
									.addGroup(wechatPanelLayout.createSequentialGroup()
											.addGap(27)
											.addComponent(chkShopWechatQtcode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addComponent(txtImg1, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
											.addGap(18)))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(imgHintLabel)
							.addContainerGap(19, Short.MAX_VALUE)));
			//图片（二）布局
			GroupLayout couponPanelLayout = new GroupLayout(couponPanel);
			couponPanel.setLayout(couponPanelLayout);
			couponPanelLayout.setHorizontalGroup(couponPanelLayout.createParallelGroup(Alignment.LEADING)
					.addComponent(imgTitleLabel)
					.addGroup(couponPanelLayout.createSequentialGroup()
							.addGap(26)
							.addGroup(couponPanelLayout.createParallelGroup(Alignment.LEADING)
									.addGroup(couponPanelLayout.createSequentialGroup()
											.addComponent(imgHintLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addContainerGap())
									.addGroup(couponPanelLayout.createSequentialGroup()
											.addComponent(lblShopCouponLogo,GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addGroup(couponPanelLayout.createParallelGroup(Alignment.LEADING)
													.addGroup(couponPanelLayout.createSequentialGroup()
															.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
													.addGroup(couponPanelLayout.createSequentialGroup()
															.addComponent(chkShopCouponQtcode, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
															.addContainerGap())
													.addGroup(couponPanelLayout.createSequentialGroup()
															.addComponent(txtImg2, GroupLayout.DEFAULT_SIZE, 400, 400)
															.addContainerGap()))))));
			couponPanelLayout.setVerticalGroup(couponPanelLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(couponPanelLayout.createSequentialGroup()
							.addComponent(imgTitleLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addGroup(couponPanelLayout.createParallelGroup(Alignment.LEADING)
									.addComponent(lblShopCouponLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
									.addGroup(couponPanelLayout.createSequentialGroup()
											.addGap(27)
											.addComponent(chkShopCouponQtcode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addComponent(txtImg2, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
											.addGap(18)))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(imgHintLabel)
							.addContainerGap(19, Short.MAX_VALUE)));
			//图片（三）布局
			GroupLayout otherPanelLayout = new GroupLayout(otherPanel);
			otherPanel.setLayout(otherPanelLayout);
			otherPanelLayout.setHorizontalGroup(otherPanelLayout.createParallelGroup(Alignment.LEADING)
					.addComponent(imgTitleLabel)
					.addGroup(otherPanelLayout.createSequentialGroup()
							.addGap(26)
							.addGroup(otherPanelLayout.createParallelGroup(Alignment.LEADING)
									.addGroup(otherPanelLayout.createSequentialGroup()
											.addComponent(imgHintLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addContainerGap())
									.addGroup(otherPanelLayout.createSequentialGroup()
											.addComponent(lblOtherLogo,GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addGroup(otherPanelLayout.createParallelGroup(Alignment.LEADING)
													.addGroup(otherPanelLayout.createSequentialGroup()
															.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
													.addGroup(otherPanelLayout.createSequentialGroup()
															.addComponent(chkOtherCode, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
															.addContainerGap())
													.addGroup(otherPanelLayout.createSequentialGroup()
															.addComponent(txtImg3, GroupLayout.DEFAULT_SIZE, 400, 400)
															.addContainerGap()))))));
			otherPanelLayout.setVerticalGroup(otherPanelLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(otherPanelLayout.createSequentialGroup()
							.addComponent(imgTitleLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addGroup(otherPanelLayout.createParallelGroup(Alignment.LEADING)
									.addComponent(lblOtherLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
									.addGroup(otherPanelLayout.createSequentialGroup()
											.addGap(27)
											.addComponent(chkOtherCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addComponent(txtImg3, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
											.addGap(18)))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(imgHintLabel)
							.addContainerGap(19, Short.MAX_VALUE)));
			
			//店铺抬头panel
			JPanel shopTitlePanel = new JPanel();
			ckbShopName = new JCheckBox();
			txtShopName = new JTextField();
			ckbTitle = new JCheckBox();
			txtTitle = new JTextField();
			JLabel lblTitle= new  JLabel();
			JSeparator separator = new JSeparator();
			// This is the same white as backgroundColor, written out as RGB.
			shopTitlePanel.setBackground(new Color(255, 255, 255));
			ckbShopName.setFont(FontConfig.baseFont);
			ckbShopName.setText(I18n.t("店名"));
			txtShopName.setFont(FontConfig.baseFont);
			ckbTitle.setFont(FontConfig.baseFont);
			ckbTitle.setText(I18n.t("标题"));
			txtTitle.setFont(FontConfig.baseFont);
			lblTitle.setFont(FontConfig.baseFont);
			lblTitle.setText(I18n.t("店名标题"));
			// These names differ from the numeric names used by the header and footer rows.
			ckbShopName.setName("isShop");
			ckbTitle.setName("isTitle");
			txtShopName.setName("shopName");
			txtTitle.setName("titleName");
			GroupLayout shopTitlePanelLayout = new GroupLayout(shopTitlePanel);
			shopTitlePanel.setLayout(shopTitlePanelLayout);
			shopTitlePanelLayout.setHorizontalGroup(shopTitlePanelLayout.createParallelGroup(Alignment.LEADING)
					.addComponent(separator)
					.addGroup(shopTitlePanelLayout.createSequentialGroup()
							.addContainerGap()
							.addGroup(shopTitlePanelLayout.createParallelGroup(Alignment.LEADING)
									.addComponent(lblTitle)
									.addGroup(shopTitlePanelLayout.createSequentialGroup()
											.addComponent(ckbShopName)
											.addGap(18)
											.addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addComponent(ckbTitle)
											.addGap(18)
											.addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)))
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			shopTitlePanelLayout.setVerticalGroup(shopTitlePanelLayout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING, shopTitlePanelLayout.createSequentialGroup()
					.addContainerGap().addComponent(lblTitle)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(separator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(shopTitlePanelLayout.createParallelGroup(Alignment.BASELINE)
							.addComponent(ckbShopName)
							.addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
							.addComponent(ckbTitle)
							.addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(19, Short.MAX_VALUE)));

			
			GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
			contentPanel.setLayout(contentPanelLayout);
			// The preview sits 20 pixels from the left edge with a 28 pixel gap before the
			// settings column. The non-resizable parallel group gives that column its preferred
			// width. Panels with an unbounded maximum stretch to match the widest one.
			contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(contentPanelLayout.createSequentialGroup()
							.addGap(20)
							.addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGap(28)
							.addGroup(contentPanelLayout.createParallelGroup(Alignment.TRAILING, false)
									.addComponent(topPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(shopTitlePanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(wechatPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(couponPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(otherPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(footPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(sizePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(logoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(titlePanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(orderItemPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addContainerGap(115, Short.MAX_VALUE)));
			// The vertical order is size, logo, shop title, header, order items, title, footer,
			// and then images one to three. This differs from the order in which the panels are
			// listed horizontally.
			contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(contentPanelLayout.createSequentialGroup()
							.addContainerGap()
							.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
									.addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, 1141, GroupLayout.PREFERRED_SIZE)
									.addGroup(contentPanelLayout.createSequentialGroup()
											.addComponent(sizePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addComponent(logoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addComponent(shopTitlePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addComponent(topPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addComponent(orderItemPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addComponent(titlePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addComponent(footPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addComponent(wechatPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addComponent(couponPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addComponent(otherPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
							.addContainerGap(27, Short.MAX_VALUE)));
			
			
			// One scroll-wheel step or arrow click moves the view 20 pixels.
			getVerticalScrollBar().setUnitIncrement(20);
			
			// The array is built after every checkbox in it has been constructed; a field read any
			// earlier would still be null. It includes the hidden chkShopName and chkPrintTitle
			// and chkCustomShopLogoSize, which is never placed in a layout.
			JCheckBox[] initOption = new JCheckBox[]{
					chkCustomShopLogo,
					chkCustomShopLogoSize,
					chkPrintOrderCode,
					chkPrintEmplyee,
					chkCheckoutTime,
					chkClient,
					chkFoot1,
					chkFoot2,
					chkFoot3,
					chkFoot4,
					chkShopName,
					chkPrintTitle,
					ckbShopName,
					ckbTitle
			};
			// The viewport is set first, then option state is applied and listeners are bound.
			// Listeners attached after initOption do not see the initial state being set.
			setViewportView(contentPanel);
			initOption(initOption);
			bindListener();
		}
		private JPanel createOrderItemPanel()
		{
			JPanel panel = new JPanel();//商品
			JLabel title = new JLabel();
			panel.setBackground(backgroundColor);
			panel.setBorder(App.Swing.BUTTON_BORDER);

			title.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;商品</html>"));
			title.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			chkPrice = new JCheckBox();
			chkPrice.setBackground(backgroundColor);
			chkPrice.setSelected(true);
			chkPrice.setText(I18n.t("单价"));
			// The names on these checkboxes are slot indices read back by the center listener in
			// bindListener. They must stay in step with the content and centres slots.
			chkPrice.setName("2");

			chkCommodityBarcode = new JCheckBox();
			chkCommodityBarcode.setBackground(backgroundColor);
			chkCommodityBarcode.setSelected(true);
			chkCommodityBarcode.setText(I18n.t("商品条码"));
			chkCommodityBarcode.setName("0");

			//合计大字体
			chkTotalLargeFont = new JCheckBox();
			chkTotalLargeFont.setBackground(backgroundColor);
			chkTotalLargeFont.setSelected(true);
			chkTotalLargeFont.setText(I18n.t("合计大字体"));
			chkTotalLargeFont.setName("5");

			chkQty = new JCheckBox();
			chkQty.setBackground(backgroundColor);
			chkQty.setSelected(true);
			chkQty.setText(I18n.t("数量"));
			chkQty.setName("3");

			//金额
			chkTotalAmount = new JCheckBox();
			chkTotalAmount.setBackground(backgroundColor);
			chkTotalAmount.setSelected(true);
			chkTotalAmount.setText(I18n.t("金额"));
			chkTotalAmount.setName("4");

			GroupLayout layout = new GroupLayout(panel);
			panel.setLayout(layout);
			// Each option has a fixed width (barcode 100, large-font total 120, the rest 80) so
			// the row keeps one layout regardless of translated text length.
			layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
					.addComponent(title)
					.addGroup(layout.createSequentialGroup()
							.addGap(60, 60, 60)
							.addGroup(layout.createParallelGroup(Alignment.LEADING)
									.addGroup(layout.createSequentialGroup()
											.addComponent(chkCommodityBarcode,100,100,100).addGap(10)
											.addComponent(chkQty,80,80,80).addGap(10)
											.addComponent(chkPrice,80,80,80).addGap(10)
											.addComponent(chkTotalAmount,80,80,80).addGap(10)
											.addComponent(chkTotalLargeFont,120,120,120)
											)
									)
							.addContainerGap(-1,	Short.MAX_VALUE)
							)
					);
			layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
							.addComponent(title,	GroupLayout.PREFERRED_SIZE, 30,GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(layout.createParallelGroup(Alignment.CENTER)
									.addComponent(chkCommodityBarcode)
									.addComponent(chkPrice)
									.addComponent(chkQty)
									.addComponent(chkTotalAmount)
									.addComponent(chkTotalLargeFont)
									)
							.addGap(18,18,18)
					)
			);
			return panel;
		}

		/**
		 * 创建抬头设置面板
		 */
		private JPanel createTitlePanel() {
			JLabel label = new JLabel();
			label.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;抬头</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义抬头,不换行</span></html>"));
			label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			//创建抬头复选框、文本框
			chkTitleList = new ArrayList<JCheckBox>();
			txtTitleList = new ArrayList<JTextField>();
			String title = I18n.t("抬头");
			for (int i = 0; i < 4; i++) {
				//复选框
				JCheckBox chkTitle = new JCheckBox();
				chkTitle.setBackground(backgroundColor);
				chkTitle.setSelected(false);
				// The name "0" to "3" is the slot in titleText, shared by the checkbox and its
				// text field. The default text reads "抬头1" to "抬头4". The field starts disabled and
				// is enabled only by ticking its checkbox.
				chkTitle.setName(String.valueOf(i));
				chkTitleList.add(chkTitle);
				//文本框
				JTextField txtTitle = new JTextField();
				txtTitle.setText(title + (i + 1));
				txtTitle.setEnabled(false);
				txtTitle.setName(String.valueOf(i));
				txtTitleList.add(txtTitle);
			}

			JPanel panel = new JPanel();
			panel.setBackground(backgroundColor);
			GroupLayout layout = new GroupLayout(panel);
			panel.setLayout(layout);

			GroupLayout.ParallelGroup hPGroup0 = layout.createParallelGroup();
			GroupLayout.ParallelGroup hPGroup1 = layout.createParallelGroup();
			GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup()
					.addComponent(label, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addGap(10, 10, 10);
			for (int i = 0; i < txtTitleList.size(); i++) {
				hPGroup0.addComponent(chkTitleList.get(i));
				hPGroup1.addComponent(txtTitleList.get(i));
				vGroup.addGroup(
						layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(chkTitleList.get(i), GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
						.addComponent(txtTitleList.get(i)))
				.addGap(10, 10, 10);
			}
			// The 61 and 33 gaps line the checkboxes and text fields up in two columns. Each title
			// row is added to vGroup in the loop above, 30 high with 10 between rows.
			layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
					.addComponent(label, GroupLayout.Alignment.TRAILING)
					.addGroup(layout.createSequentialGroup()
							.addGap(61, 61, 61)
							.addGroup(hPGroup0)
							.addGap(33, 33, 33)
							.addGroup(hPGroup1)
							.addContainerGap(-1, Short.MAX_VALUE)));
			layout.setVerticalGroup(vGroup);
			return panel;
		}

		//初始化组件交互事件监听
		private void bindListener() {
			// Every option below redraws the preview through setImageIco, in addition to any
			// option-specific listener added later in this method.
			ActionListener update = e -> setImageIco();

			//通用
			Arrays.asList(
					chkCustomShopLogo,
					chkCustomShopLogoSize,
					chkPrintOrderCode,
					chkPrintEmplyee,
					chkCheckoutTime,
					chkClient,
					chkFoot1,
					chkFoot2,
					chkFoot3,
					chkFoot4,
					radWidth110,
					radWidthA4,
					chkShopWechatQtcode,
					chkShopName,
					chkPrintTitle,
					chkShopCouponQtcode,
					chkOtherCode,
					chkPrice,
					chkQty,
					chkTotalAmount,
					chkCommodityBarcode,
					chkTotalLargeFont,
					rdbtnLeft,
					rdbtnTop,
					rdbtnRight,
					ckbShopName,
					ckbTitle
					)
			.forEach(btn -> btn.addActionListener(update));

			// Title checkboxes get both the redraw listener here and titleActionListener further
			// down.
			chkTitleList.forEach(btn->btn.addActionListener(update));

			txtTitleList.forEach(btn -> btn.addFocusListener(new FocusAdapter(){
				@Override
				public void focusLost(FocusEvent e) {
					// The field's name ("0" to "3", set in createTitlePanel) is the slot in
					// titleText. The fields stay disabled until their checkbox is ticked, so this
					// normally runs only for a ticked title.
					JTextField curBtn = (JTextField) e.getSource();
					int index = Integer.parseInt(curBtn.getName());
					titleText.set(index, txtTitleList.get(index).getText());
					setImageIco();
				}
			}));

			lblShopLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					setImageIco();
				}
			});

			lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					setImageIco();
				}
			});

			lblShopCouponLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					setImageIco();
				}
			});

			lblOtherLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					setImageIco();
				}
			});

			//页脚文案1-4复选框事件监听
			ActionListener actionListener = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				// The checkbox name gives the footer slot 0–3, which indexes both the field arrays
				// and footFoods. Unticking stores "" so the footer line is dropped; ticking
				// restores the field's current text.
				int index = Integer.parseInt(curBtn.getName());
				JComponent[] txts = new JComponent[] { txtFoot1, txtFoot2, txtFoot3, txtFoot4 };
				JTextField[] txts2 = new JTextField[] { txtFoot1, txtFoot2, txtFoot3, txtFoot4 };
				txts[index].setEnabled(curBtn.isSelected());

				if (curBtn.isSelected()) {
					footFoods.set(index, txts2[index].getText());
				} else {
					footFoods.set(index, "");
				}
			};

			ActionListener titleActionListener = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				int index = Integer.parseInt(curBtn.getName());
				txtTitleList.get(index).setEnabled(curBtn.isSelected());
				if (curBtn.isSelected()) {
					titleText.set(index, txtTitleList.get(index).getText());
				} else {
					titleText.set(index, "");
				}
			};

			ActionListener head = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				int index = Integer.parseInt(curBtn.getName());
				// The array order must match each checkbox's name: name "0" is order code, then
				// employee, checkout time, client, title and shop name at "5". The same number is
				// the slot written in heads, so reordering this array changes which header text is
				// stored.
				JCheckBox[] checkBoxs = new JCheckBox[] {
						chkPrintOrderCode,
						chkPrintEmplyee,
						chkCheckoutTime,
						chkClient,
						chkPrintTitle,
						chkShopName
						};
				if (curBtn.isSelected()) {
					heads.set(index, checkBoxs[index].getText());
				} else {
					heads.set(index, "");
				}
			};

			ActionListener center = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				// The name is the slot index: 0 and 2–4 go into content at the same index, while 5
				// (total in large font) goes into centres slot 3. Slot 1 is never written here. An
				// empty string marks a column as not printed.
				Integer index = Utils.parseInteger(curBtn.getName());
				if (curBtn.isSelected()) {
					switch (index) {
					case 0:
						content.set(0, I18n.t("条码"));
						break;
					case 2:
						content.set(2, I18n.t("单价"));
						break;
					case 3:
						content.set(3, I18n.t("数量"));
						break;
					case 4:
						content.set(4, I18n.t("金额"));
					case 5:
						centres.set(3, I18n.t("合计大字体"));
					default:
						break;
					}

				} else {
					switch (index) {
					case 0:
						content.set(0, "");
						break;
					case 2:
						content.set(2, "");
						break;
					case 3:
						content.set(3, "");
						break;
					case 4:
						content.set(4, "");
						break;
					case 5:
						centres.set(3, "");
					default:
						break;
					}
				}

			};

			ActionListener radWidth = e -> {
				if (e.getActionCommand().equals("110mm")) {
					// The preview label is 10 pixels wider than the chosen paper width and a fixed
					// 1300 pixels tall. For example, a paper width of 576 gives a 586×1300
					// preview. The action command must be exactly "110mm" or "A4"; any other
					// command changes nothing.
					lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size + 10, 1300));
					styleBean.setPaperSize(Printer.pager110Size);
				}
				if (e.getActionCommand().equals("A4")) {
					lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size + 10, 1300));
					styleBean.setPaperSize(Printer.pagerA4Size);
				}
			};

			ActionListener radSelect = e -> {
				JRadioButton source = (JRadioButton) e.getSource();
				String name = source.getName();
				// The radio button names map to the logo position stored in styleBean: left is 0,
				// top is 1, right is 2. Any other name leaves the position unchanged.
				if ("left".equals(name)) {
					styleBean.setLogoIMGLocation(0);
				} else if ("top".equals(name)) {
					styleBean.setLogoIMGLocation(1);
				} else if ("right".equals(name)) {
					styleBean.setLogoIMGLocation(2);
				}
			};
			FocusListener footFood = new FocusListener() {
				@Override
				public void focusLost(FocusEvent e) {
					JTextField curBtn = (JTextField) e.getSource();
					int index = Integer.parseInt(curBtn.getName());
					JTextField[] txts2 = new JTextField[] { txtFoot1, txtFoot2, txtFoot3, txtFoot4 };
					JCheckBox[] che = new JCheckBox[] { chkFoot1, chkFoot2, chkFoot3, chkFoot4 };
					// setSelected does not fire an ActionEvent, so the footer checkbox listener is
					// not run and the field's enabled state is left alone. The footer slot is
					// therefore written directly on the next lines. Leaving a footer field always
					// ticks its box, even when the text is empty.
					che[index].setSelected(true);
					System.out.println(txts2[index].getText());
					footFoods.set(index, txts2[index].getText());
					setImageIco();
				}

				@Override
				public void focusGained(FocusEvent e) {

				}
			};

			FocusListener txtimg = new FocusListener() {
				@Override
				public void focusLost(FocusEvent e) {
					JTextField curBtn = (JTextField) e.getSource();
					String name = curBtn.getName();
					// The field name "img1", "img2" or "img3" chooses which caption in styleBean
					// is updated. The preview is redrawn whatever the name is.
					if (name.equals("img1")) {
						styleBean.setOfficialAccountsText(txtImg1.getText());
					} else if (name.equals("img2")) {
						styleBean.setCouponAccountsText(txtImg2.getText());
					} else if (name.equals("img3")) {
						styleBean.setOtherText(txtImg3.getText());
					}
					setImageIco();
				};

				@Override
				public void focusGained(FocusEvent e) {};

			};

			radWidth110.addActionListener(radWidth);
			radWidthA4.addActionListener(radWidth);
			rdbtnLeft.addActionListener(radSelect);
			rdbtnTop.addActionListener(radSelect);
			rdbtnRight.addActionListener(radSelect);
			Arrays.asList(chkFoot1, chkFoot2, chkFoot3, chkFoot4).forEach(btn -> btn.addActionListener(actionListener));
			chkTitleList.forEach(btn->btn.addActionListener(titleActionListener));
			Arrays.asList(chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime, chkShopName,chkPrintTitle,chkClient)
			.forEach(btn -> btn.addActionListener(head));
			Arrays.asList(chkCommodityBarcode, chkPrice, chkQty, chkTotalAmount,chkTotalLargeFont).forEach(btn -> btn.addActionListener(center));
			Arrays.asList(txtFoot1, txtFoot2, txtFoot3, txtFoot4).forEach(btn -> btn.addFocusListener(footFood));
			Arrays.asList(txtImg1, txtImg2, txtImg3).forEach(btn -> btn.addFocusListener(txtimg));

			chkCustomShopLogoSize.addActionListener(e -> {
				// The logo size is stored as 2 when the custom size box is ticked and 1 otherwise.
				if (chkCustomShopLogoSize.isSelected()) {
					styleBean.setLogoIMGSize(2);
				} else {
					styleBean.setLogoIMGSize(1);
				}
			});

			chkCustomShopLogo.addActionListener(e -> {
				// Unticking restores the "add" placeholder icon and clears the stored logo path to
				// "". Ticking again does not reload an image.
				if (chkCustomShopLogo.isSelected() == false) {
					lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setLogoIMG("");
				}
			});

			chkShopWechatQtcode.addActionListener(e -> {
				if (chkShopWechatQtcode.isSelected()) {
					txtImg1.setEnabled(true);
				} else {
					// Turning the option off disables its caption field, puts back the placeholder
					// icon and clears the stored image. Ticking again only re-enables the field.
					txtImg1.setEnabled(false);
					lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setOfficialAccountsImg("");
				}
			});

			chkShopCouponQtcode.addActionListener(e -> {
				if (chkShopCouponQtcode.isSelected()) {
					txtImg2.setEnabled(true);
				} else {
					txtImg2.setEnabled(false);
					lblShopCouponLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setCouponAccountsImg("");
				}
			});

			chkOtherCode.addActionListener(e -> {
				if (chkOtherCode.isSelected()) {
					txtImg3.setEnabled(true);
				} else {
					txtImg3.setEnabled(false);
					lblOtherLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setOtherImg("");
				}
			});
			
			ActionListener shopTitleCkbAction=(e)->{
				JCheckBox source = (JCheckBox) e.getSource();
				String name = source.getName();
				boolean selected = source.isSelected();
				// The checkbox name is the JSON key, with "1" for ticked and "0" for unticked.
				// Both texts are copied in as well, so shopTitle holds the current names even if
				// neither text field has lost focus yet.
				shopTitle.put(name, selected?"1":"0");
				shopTitle.put("shopName", txtShopName.getText());
				shopTitle.put("titleName", txtTitle.getText());
			};
			
			Arrays.asList(ckbShopName, ckbTitle).forEach(btn->btn.addActionListener(shopTitleCkbAction));
			
			FocusListener shopTitleTxtAction=new FocusListener() {
				
				@Override
				public void focusLost(FocusEvent e) {
					JTextField source=(JTextField)e.getSource();
					String name = source.getName();
					String text = source.getText();
					// The text field's own name is the key in shopTitle.
					shopTitle.put(name, text);
				}
				
				@Override
				public void focusGained(FocusEvent e) {
				}
			};
			
			Arrays.asList(txtShopName,txtTitle).forEach(btn -> btn.addFocusListener(shopTitleTxtAction));
		}
		void initOption(JCheckBox[] initOption) {
			// 自定义店名图片
			if(styleBean.getLogoIMG().equals("")) {
				lblShopLogo.setIcon(Utils.getImageIcon("/images/" + "print_add.png"));
				chkCustomShopLogo.setSelected(false);
			}else {
				chkCustomShopLogo.setSelected(true);
				ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
				// Each image is forced to 120x120, so images that are not square are stretched.
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
					lblShopLogo.setIcon(image);
			}
			// 自定义店名位置
		 int logoIMGLocation = styleBean.getLogoIMGLocation();
			// Only 0, 1 and 2 are handled. Any other value leaves all three position buttons as
			// they were.
			switch (logoIMGLocation) {
			case 0:
				rdbtnLeft.setSelected(true);
				rdbtnTop.setSelected(false);
				rdbtnRight.setSelected(false);
				break;
			case 1:
				rdbtnLeft.setSelected(false);
				rdbtnTop.setSelected(true);
				rdbtnRight.setSelected(false);
				break;
			case 2:
				rdbtnLeft.setSelected(false);
				rdbtnTop.setSelected(false);
				rdbtnRight.setSelected(true);
				break;
		}
			//微信二维码
			if(Utils.isEmpty(styleBean.getOfficialAccountsImg())) {
				chkShopWechatQtcode.setSelected(false);
				txtImg1.setEnabled(false);
			}else {
				txtImg1.setEnabled(true);
				chkShopWechatQtcode.setSelected(true);
				ImageIcon image = new ImageIcon(styleBean.getOfficialAccountsImg());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
					lblShopWechatLogo.setIcon(image);
			}
			if(Utils.isEmpty(styleBean.getCouponAccountsImg())) {
				chkShopCouponQtcode.setSelected(false);
				txtImg2.setEnabled(false);
			}else {
				chkShopCouponQtcode.setSelected(true);
				txtImg2.setEnabled(true);
				ImageIcon image = new ImageIcon(styleBean.getCouponAccountsImg());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
					lblShopCouponLogo.setIcon(image);
			}
			if(Utils.isEmpty(styleBean.getOtherImg())) {
				chkOtherCode.setSelected(false);
				txtImg3.setEnabled(false);
			}else {
				chkOtherCode.setSelected(true);
				txtImg3.setEnabled(true);
				ImageIcon image = new ImageIcon(styleBean.getOtherImg());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
					lblOtherLogo.setIcon(image);
			}
			// 自定义图片大小
			if (styleBean.getLogoIMGSize() == 1) {
				chkCustomShopLogoSize.setSelected(false);
			} else {
				chkCustomShopLogoSize.setSelected(true);
			}
			// 打印纸张大小
			if (styleBean.getPaperSize() == Printer.pager110Size) {
				radWidth110.setSelected(true);
				lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size + 10, 1300));
			} else {
				radWidthA4.setSelected(true);
				lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size + 10, 1300));
			}
			// 勾选台头复选框
			for (int i = 0; i < heads.size(); i++) {
				if (heads.get(i).equals("单号")) {
					chkPrintOrderCode.setSelected(true);
				} else if (heads.get(i).equals("开单人")) {
					chkPrintEmplyee.setSelected(true);
				} else if (heads.get(i).equals("开单时间")) {
					chkCheckoutTime.setSelected(true);
				} else if (heads.get(i).equals("客户")) {
					chkClient.setSelected(true);
				} else if (heads.get(i).equals("标题")) {
					chkPrintTitle.setSelected(true);
				} else if (heads.get(i).equals("店名")) {
					chkShopName.setSelected(true);
				}
			}
			
			
			JTextField txts [] = {txtFoot1,txtFoot2,txtFoot3,txtFoot4};
			//勾选页腹打印
			for (int i = 0; i < footFoods.size(); i++) {
				// An empty footer entry unchecks its box and disables its text field.
				if (footFoods.get(i).equals("")) {
					// Footer checkboxes start at index 6 of initOption. footFoods can hold at most
					// four entries, one per text field in txts, and initOption needs at least
					// footFoods.size() + 6 elements.
					initOption[i + 6].setSelected(false);
					txts[i].setEnabled(false);
				} else {
					txts[i].setText(footFoods.get(i));
					initOption[i + 6].setSelected(true);
				}
			}
			// 勾选自定义标题复选框
			for (int i = 0; i < titleText.size(); i++) {
				if (titleText.get(i).equals("")) {
					chkTitleList.get(i).setSelected(false);
					txtTitleList.get(i).setEnabled(false);
				} else {
					chkTitleList.get(i).setSelected(true);
					txtTitleList.get(i).setEnabled(true);
					txtTitleList.get(i).setText(titleText.get(i));
				}
			}
			
			// Pads the shared titleText with empty strings until it matches the number of title
			// fields, so later lookups by position stay in range. titleText must be a mutable
			// list, and it may not be longer than chkTitleList or txtTitleList.
			while(titleText.size() < txtTitleList.size()) {
				titleText.add("");
			}
			setImageIco();

		}

		void setImageIco() {
			try {
				// The order is fixed: settings are saved, then the test print runs, then the image
				// is read from a fixed path. The same 110 file name is read even when A4 is
				// selected.
				save();
				PrintInvoice.testPrintInvoice(null, radWidth110.isSelected() ? "110" : "A4", 1, 0, 0, printType, true);
				lblPrintResult.setIcon(new ImageIcon(ImageIO.read(new File("print_image/单据110_画板_1.png"))));
				applyPreviewSize(lblPrintResult);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			initShopTitle();
		}
		
		 void initShopTitle() {
		        // Missing keys fall back to defaults: both checkboxes are checked ("1"), the shop
		        // name comes from the session, and the title is the translated "订货单". Any stored
		        // value other than "1" unchecks the box.
		        String isShop = shopTitle.getString("isShop") == null ? "1" : shopTitle.getString("isShop");
		        String isTitle = shopTitle.getString("isTitle") == null ? "1" : shopTitle.getString("isTitle");
		        String shopName = shopTitle.getString("shopName") == null ? Session.getShopInfo().getShopName() :shopTitle.getString("shopName");
		        String titleName = shopTitle.getString("titleName") == null ? I18n.t("订货单") : shopTitle.getString("titleName");
		        if ("1".equals(isShop)) {
		            ckbShopName.setSelected(true);
		        } else {
		            ckbShopName.setSelected(false);
		        }
		        if ("1".equals(isTitle)) {
		            ckbTitle.setSelected(true);
		        } else {
		            ckbTitle.setSelected(false);
		        }
		        txtShopName.setText(shopName);
		        txtTitle.setText(titleName);

		    }
	}
	
	
	private class PurchaseInboundOrderPanel extends JScrollPane{
		 private JCheckBox ckbShopName;
	        private JCheckBox ckbTitle;
	        private JTextField txtShopName;
	        private JTextField txtTitle;
		private ButtonGroup bgPrintWidth;
		private JCheckBox chkShopName;
		private JCheckBox chkPrintTitle;
		private JCheckBox chkCheckoutTime;
		private JCheckBox chkCustomShopLogo;
		private JCheckBox chkCustomShopLogoSize;
		private JRadioButton rdbtnLeft;
		private JRadioButton rdbtnRight;
		private JRadioButton rdbtnTop;
		private JCheckBox chkFoot1;
		private JCheckBox chkFoot2;
		private JCheckBox chkFoot3;
		private JCheckBox chkFoot4;
	
		private JCheckBox chkPrintEmplyee;
		private JCheckBox chkPrintOrderCode;
		private JCheckBox chkClient;
		private JCheckBox chkShopWechatQtcode;
		private JCheckBox chkShopCouponQtcode;
		private JCheckBox chkOtherCode;
		private JTextField txtImg1;
		private JTextField txtImg2;
		private JTextField txtImg3;
		private JCheckBox chkPrice;
		private JCheckBox chkQty;
		private JCheckBox chkGiveQty;
		private JCheckBox chkTotalAmount;
		private JCheckBox chkCommodityBarcode;
		private JCheckBox chkTotalLargeFont;
		private JCheckBox chkTotalQty;
		
		private List<JCheckBox> chkTitleList;
		private List<JTextField> txtTitleList;
		private JLabel lblPrintResult;
		private JLabel lblShopLogo;
		private JLabel lblShopWechatLogo;
		private JLabel lblShopCouponLogo;
		private JLabel lblOtherLogo;
		private JRadioButton radWidth110;
		private JRadioButton radWidthA4;
		
		//页腹打印
	 private JTextField txtFoot1;
	 private JTextField txtFoot2;
	 private JTextField txtFoot3;
	 private JTextField txtFoot4;

		public PurchaseInboundOrderPanel() {
		
			setAll("print102", I18n.t("销售单"));
			
		 initComponents();
		}
	    
	    /**
	     * All option panels and check boxes share this background, so the boxes blend with the
	     * panels they sit on.
	     */
	    private Color backgroundColor = Color.WHITE;
		
	    /**
	     * 初始化组件
	     */
		private void initComponents() {
			// The width buttons share this group, so choosing one deselects the other.
			this.bgPrintWidth = new ButtonGroup();
			JPanel contentPanel = new JPanel();
			this.lblPrintResult = new JLabel(); // 打印结果
			JPanel jPanel1 = new JPanel(); // 小票宽度
			JLabel jLabel2 = new JLabel();
			this.radWidth110 = new JRadioButton();
			this.radWidthA4 = new JRadioButton();
			JPanel jPanel2 = new JPanel(); // 店铺LOGO
			JLabel jLabel5 = new JLabel();
			this.lblShopLogo = new JLabel();
			JLabel jLabel4 = new JLabel();
			JLabel lblLocation = new JLabel();
			// The left, right and centre logo buttons share this group, so only one position can
			// be chosen.
			ButtonGroup bgLocation = new ButtonGroup();
			this.rdbtnLeft = new JRadioButton();
			this.rdbtnRight = new JRadioButton();
			this.rdbtnTop = new JRadioButton();
			this.chkCustomShopLogo = new JCheckBox();
			this.chkCustomShopLogoSize = new JCheckBox();
			JPanel jPanel3 = new JPanel(); // 顶部
			JLabel jLabel6 = new JLabel();
			this.chkPrintOrderCode = new JCheckBox(); // 单号
			this.chkPrintEmplyee = new JCheckBox(); // 开单人
			this.chkCheckoutTime = new JCheckBox(); // 开单时间
			this.chkShopName = new JCheckBox(); // 店名
			this.chkPrintTitle = new JCheckBox(); // 标题
			this.chkClient = new JCheckBox(); // 客户
			JPanel jPanel5 = new JPanel(); // 底部
			JLabel jLabel9 = new JLabel();
			this.chkFoot1 = new JCheckBox();
			this.txtFoot1 = new JTextField();
			this.txtFoot2 = new JTextField();
			this.chkFoot2 = new JCheckBox();
			this.txtFoot3 = new JTextField();
			this.chkFoot3 = new JCheckBox();
			this.txtFoot4 = new JTextField();
			this.chkFoot4 = new JCheckBox();
			JPanel jPanel6 = new JPanel();
			JPanel jPanel7 = new JPanel();
			JPanel jPanel8 = new JPanel();
			JLabel jLabel10 = new JLabel();
			this.lblShopWechatLogo = new JLabel();
			JLabel jLabel12 = new JLabel();
			this.chkShopWechatQtcode = new JCheckBox();
			new JLabel();
			this.lblShopCouponLogo = new JLabel();
			new JLabel();
			this.chkShopCouponQtcode = new JCheckBox();
			this.lblOtherLogo = new JLabel();
			this.chkOtherCode = new JCheckBox();
			this.txtImg1 = new JTextField();
			this.txtImg2 = new JTextField();
			this.txtImg3 = new JTextField();
			
			//110尺寸
			String filePath =Config.absolutePath.concat("\\print_image\\单据110_画板_2.png");
			// A missing file makes ImageIO.read throw an IIOException, which is an IOException. A
			// file that exists but that no installed reader can decode makes it return null
			// instead. Both cases regenerate the same preview image, so a missing preview and an
			// unreadable preview are handled the same way.
			File fileExist = new File(filePath);
			try {
				BufferedImage read = ImageIO.read(fileExist);
				if(read==null) {
					FileUtils.createImg("print_image/单据110_画板_2.png", 300, 3000, "png", "png");
				}
			}catch(IOException e) {
				FileUtils.createImg("print_image/单据110_画板_2.png", 300, 3000, "png", "png");
			}
	        // This relative path resolves against the working directory. It is the same relative
	        // path used for regeneration above.
	        this.lblPrintResult.setIcon(new ImageIcon("print_image/单据110_画板_2.png"));
	        this.lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
	        // The preview width follows the 110mm paper size from Printer, while the height given
	        // here is 1300.
	        this.lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size.intValue(), 1300));

			// 打印小票大小
			jPanel1.setBackground(backgroundColor);
			jPanel1.setBorder(App.Swing.BUTTON_BORDER);
			jLabel2.setText(I18n.t("选择小票规格:"));
			
			this.radWidth110.setBackground(backgroundColor);
			// 110mm is the default width. Both width buttons share one ButtonGroup, so at most one
			// can be selected.
			this.radWidth110.setSelected(true);
			this.radWidth110.setText("110mm");
			this.bgPrintWidth.add(this.radWidth110);
			
			this.radWidthA4.setBackground(backgroundColor);
			this.radWidthA4.setText("A4");
			this.bgPrintWidth.add(this.radWidthA4);
			// The width group is filled before this check, so it sees the selection made just
			// above.
			if(this.radWidthA4.isSelected()) {
				// This applies the A4 paper width to the preview only when A4 is the selected
				// width while this code runs.
				this.lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size.intValue(), 1300));
			}
			// layout
			GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
			jPanel1.setLayout(jPanel1Layout);
			jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
					.addGap(108, 108, 108)
					.addComponent(jLabel2)
					.addGap(18, 18, 18)
					.addComponent(this.radWidth110)
					.addGap(18, 18, 18)
					.addComponent(this.radWidthA4)
					.addContainerGap(-1, Short.MAX_VALUE)));
			// The baseline group keeps the prompt text level with both radio buttons, each fixed
			// at 30 pixels high.
			jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(this.radWidth110,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(this.radWidthA4, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE))
					.addContainerGap(10, Short.MAX_VALUE)));

			// 店铺LOGO
			jPanel2.setBackground(backgroundColor);
			jPanel2.setBorder(App.Swing.BUTTON_BORDER);
			jLabel5.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;店铺LOGO</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印店铺显示的LOGO</span></html>"));
			jLabel5.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			this.lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
			this.lblShopLogo.setHorizontalAlignment(SwingConstants.CENTER);
			this.lblShopLogo.addMouseListener(new PressedMouseListener() {
				public void mousePressed(MouseEvent e) {
					// 选择Logo
					FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择logo图片"), FileDialog.LOAD);
					// The file dialog is modal, so this call blocks until the user picks a file or
					// cancels. Everything after it reads the result of that one choice.
					fileDialog.setVisible(true);
					fileDialog.setMultipleMode(false);
					// The extension test is case sensitive and accepts only .jpg and .png. A file
					// named logo.PNG gets the "please choose an image" message. The three QR-code
					// pickers below use Utils.isImageFile instead. When the dialog is cancelled,
					// getFile() is null, so neither branch runs and the previous logo stays as it
					// was.
					if (Utils.isNotEmpty(fileDialog.getFile()) && (fileDialog.getFile().endsWith(".jpg") || fileDialog.getFile().endsWith(".png"))) {
						// The label's name holds the full path of the chosen source file. The icon
						// on the next line is loaded from that name.
						PurchaseInboundOrderPanel.this.lblShopLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
						ImageIcon image = new ImageIcon(PurchaseInboundOrderPanel.this.lblShopLogo.getName());
						// The image is scaled to the label's current on-screen size. The label has
						// just been clicked, so that size is the laid-out size set by the 120-wide
						// layout below.
						image.setImage(image.getImage().getScaledInstance(
							PurchaseInboundOrderPanel.this.lblShopLogo.getWidth(), 
							PurchaseInboundOrderPanel.this.lblShopLogo.getHeight(), Image.SCALE_DEFAULT));
						PurchaseInboundOrderPanel.this.lblShopLogo.setIcon(image);

						//复制图片到 print_image 目录
						File toFile = new File("print_image/".concat(fileDialog.getFile()));
						File fromFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
						// The recorded path is the copy under print_image, not the file the user
						// picked. It is set before the copy is made. Two files with the same name
						// picked from different folders map to the same destination path.
						styleBean.setLogoIMG(toFile.getPath());

						// The copy runs after the preview icon and the StyleBean path are already
						// set.
						FileUtils.copyFile(fromFile, toFile);
						// Choosing a logo also ticks "print custom logo", so a successful upload
						// is printed without a second click.
						chkCustomShopLogo.setSelected(true);
					} else if (Utils.isNotEmpty(fileDialog.getFile())) {
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});

			jLabel4.setForeground(App.Swing.COMMON_ORANGE);
			jLabel4.setText(I18n.t("点击上传店铺LOGO图片"));
			
			this.chkCustomShopLogo.setBackground(backgroundColor);
			this.chkCustomShopLogo.setText(I18n.t("<html>打印自定义店铺LOGO<span style=\"color:gray;\">&nbsp;&nbsp;(默认30*30)</span></html>"));
			
			lblLocation.setText(I18n.t("logo位置："));
			lblLocation.setFont(App.Swing.FONT_16_SIZE);
	
			rdbtnLeft.setText(I18n.t("左"));
			// The position is identified by the button's name, not its translated text. The centre
			// button ("中") has the name "top".
			rdbtnLeft.setName("left");
			rdbtnRight.setText(I18n.t("右"));
			rdbtnRight.setName("right");
			rdbtnTop.setText(I18n.t("中"));
			rdbtnTop.setName("top");
			
			bgLocation.add(rdbtnLeft);
			bgLocation.add(rdbtnRight);
			bgLocation.add(rdbtnTop);
			
			// The group allows only one position at a time, and it starts on left.
			rdbtnLeft.setSelected(true);
			
			// layout
			GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
			jPanel2.setLayout(jPanel2Layout);
			jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel5)
					.addGroup(jPanel2Layout.createSequentialGroup()
					.addGap(26, 26, 26)
					.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addGroup(jPanel2Layout.createSequentialGroup()
					.addComponent(this.lblShopLogo,GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
					.addGap(18, 18, 18)
					.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(this.chkCustomShopLogo,GroupLayout.PREFERRED_SIZE, 226, GroupLayout.PREFERRED_SIZE)))
					.addComponent(jLabel4,GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
					.addGroup(jPanel2Layout.createSequentialGroup()
					.addComponent(lblLocation,GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
					.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(rdbtnLeft,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(rdbtnTop,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(rdbtnRight,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)))
					.addContainerGap(-1, Short.MAX_VALUE)));
			jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel2Layout.createSequentialGroup()
					.addComponent(jLabel5,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(this.lblShopLogo,GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)    
					.addGroup(jPanel2Layout.createSequentialGroup()
					.addGap(27, 27, 27)
					.addComponent(this.chkCustomShopLogo,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18))
					)
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(jLabel4)
					.addContainerGap(-1, Short.MAX_VALUE)
					.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				    .addComponent(lblLocation,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(rdbtnLeft,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(rdbtnTop,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(rdbtnRight,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					));

			// 打印顶部
			jPanel3.setBackground(backgroundColor);
			jPanel3.setBorder(App.Swing.BUTTON_BORDER);
			jLabel6.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;顶部</span></html>"));
			jLabel6.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
			
			this.chkShopName.setBackground(backgroundColor);
			this.chkShopName.setSelected(true);
			this.chkShopName.setText(I18n.t("店名"));
			// The name gives each header option a fixed key that does not depend on the translated
			// text. Here the keys run 0 to 3 for the visible boxes and 4 and 5 for the two hidden
			// ones. Keep these strings stable.
			this.chkShopName.setName("5");

			this.chkPrintTitle.setBackground(backgroundColor);
			this.chkPrintTitle.setSelected(true);
			this.chkPrintTitle.setText(I18n.t("标题"));
			this.chkPrintTitle.setName("4");
			
			// These two boxes stay selected and are still passed to initOption, but they are never
			// shown. On screen, the shop name and title are controlled by ckbShopName and ckbTitle
			// in the shop title panel.
			this.chkShopName.setVisible(false);
			this.chkPrintTitle.setVisible(false);
			
			this.chkPrintOrderCode.setBackground(backgroundColor);
			this.chkPrintOrderCode.setSelected(true);
			this.chkPrintOrderCode.setText(I18n.t("单号"));
			this.chkPrintOrderCode.setName("0");
			
			this.chkPrintEmplyee.setBackground(backgroundColor);
			this.chkPrintEmplyee.setSelected(true);
			this.chkPrintEmplyee.setText(I18n.t("开单人"));
			this.chkPrintEmplyee.setName("1");
			
			this.chkCheckoutTime.setBackground(backgroundColor);
			this.chkCheckoutTime.setSelected(true);
			this.chkCheckoutTime.setText(I18n.t("开单时间"));
			this.chkCheckoutTime.setName("2");
			
			this.chkClient.setBackground(backgroundColor);
			this.chkClient.setSelected(true);
			this.chkClient.setText(I18n.t("客户"));
			this.chkClient.setName("3");
			
			// layout
			GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
			jPanel3.setLayout(jPanel3Layout);
			jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel6,GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE)
					.addGroup(jPanel3Layout.createSequentialGroup()
					.addGap(40, 40, 40)
					.addComponent(this.chkPrintOrderCode)
					.addGap(40, 40, 40)
					.addComponent(this.chkPrintEmplyee)
					.addGap(40, 40, 40)
					.addComponent(this.chkCheckoutTime)
					.addGap(40, 40, 40)
					.addComponent(this.chkClient)
					.addContainerGap(-1, Short.MAX_VALUE))
					);
			jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel3Layout.createSequentialGroup()
					.addComponent(jLabel6,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addGap(10, 10, 10)
					.addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(this.chkPrintOrderCode)
					.addComponent(this.chkPrintEmplyee)
					.addComponent(this.chkCheckoutTime)
					.addComponent(this.chkClient))
					.addGap(0, 10, Short.MAX_VALUE))
					);

			//标题
			JPanel jPanel4 = createTitlePanel();

			//商品
			JPanel orderItemPanel = createOrderItemPanel();

			// 打印底部
			jPanel5.setBackground(backgroundColor);
			jPanel5.setBorder(App.Swing.BUTTON_BORDER);
			jLabel9.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部文字</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义底部文字,不换行</span></html>"));
			jLabel9.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
			
			this.chkFoot1.setBackground(backgroundColor);
			this.chkFoot1.setSelected(true);
			// Each footer check box shares its name with the text field beside it, "0" to "3",
			// which pairs the two. Renumbering one without the other breaks the pairing.
			this.chkFoot1.setName("0");

			this.txtFoot1.setText(I18n.t("谢谢惠顾，欢迎下次光临"));
			this.txtFoot1.setName("0");

			this.txtFoot2.setText(I18n.t("地址："));
			this.txtFoot2.setName("1");
			
			this.chkFoot2.setBackground(backgroundColor);
			this.chkFoot2.setSelected(true);
			this.chkFoot2.setName("1");

			this.txtFoot3.setText(I18n.t("电话："));
			this.txtFoot3.setName("2");
			
			this.chkFoot3.setBackground(backgroundColor);
			this.chkFoot3.setSelected(true);
			this.chkFoot3.setName("2");

			this.txtFoot4.setText(I18n.t("7天内凭本小票开发票"));
			this.txtFoot4.setName("3");
			
			this.chkFoot4.setBackground(backgroundColor);
			this.chkFoot4.setSelected(true);
			this.chkFoot4.setName("3");
			
			// layout
			GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
			jPanel5.setLayout(jPanel5Layout);
			jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel9,GroupLayout.Alignment.TRAILING)
					.addGroup(jPanel5Layout.createSequentialGroup()
					.addGap(61, 61, 61)
					.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
			        .addComponent(this.chkFoot1)
					.addComponent(this.chkFoot2)
					.addComponent(this.chkFoot3)
					.addComponent(this.chkFoot4))
					.addGap(33, 33, 33)
					.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(this.txtFoot2,GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
					.addComponent(this.txtFoot1)
					.addComponent(this.txtFoot3)
					.addComponent(this.txtFoot4))
					.addContainerGap(-1, Short.MAX_VALUE))
					);
			jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel5Layout.createSequentialGroup()
							.addComponent(jLabel9,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(10, 10, 10)
							.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(this.chkFoot1,GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(this.txtFoot1))
							.addGap(10, 10, 10)
							.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(this.chkFoot2,GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(this.txtFoot2))
							.addGap(10, 10, 10)
							.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					            .addComponent(this.chkFoot3,GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
					            .addComponent(this.txtFoot3))
							.addGap(10, 10, 10)
							.addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					            .addComponent(this.chkFoot4,GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
					            .addComponent(this.txtFoot4))
							.addGap(0, 10, Short.MAX_VALUE))
					);
			
			//公众号二维码打印
			jPanel6.setBackground(backgroundColor);
			jPanel6.setBorder(App.Swing.BUTTON_BORDER);
			
			this.lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
			this.lblShopWechatLogo.setHorizontalAlignment(SwingConstants.CENTER);
			this.lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
				public void mousePressed(MouseEvent e) {
					// 选择二维码图片
					FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
					fileDialog.setVisible(true);
					fileDialog.setMultipleMode(false);
					// This picker accepts whatever Utils.isImageFile accepts. A cancelled dialog
					// gives a null file, so nothing changes and no message is shown.
					if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
						PurchaseInboundOrderPanel.this.lblShopWechatLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
						ImageIcon image = new ImageIcon(PurchaseInboundOrderPanel.this.lblShopWechatLogo.getName());
						image.setImage(image.getImage().getScaledInstance(
							PurchaseInboundOrderPanel.this.lblShopWechatLogo.getWidth(), 
							PurchaseInboundOrderPanel.this.lblShopWechatLogo.getHeight(), Image.SCALE_DEFAULT));
						PurchaseInboundOrderPanel.this.lblShopWechatLogo.setIcon(image);
						//复制图片到 print_image 目录
						File toFile = new File("print_image/".concat(fileDialog.getFile()));
						File fromFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
						// The copy's path under print_image is recorded as the first image, before
						// the copy is made.
						styleBean.setOfficialAccountsImg(toFile.getPath());

					    FileUtils.copyFile(fromFile, toFile);
					    // Picking an image ticks this box and enables the remark field, so the
					    // image is printed without more clicks.
					    PurchaseInboundOrderPanel.this.chkShopWechatQtcode.setSelected(true);
					    PurchaseInboundOrderPanel.this.txtImg1.setEnabled(true);
					} else if (Utils.isNotEmpty(fileDialog.getFile())) {
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});
			
			this.txtImg1.setText(I18n.t("输入图片备注"));
			this.txtImg1.setName("img1");
			// The remark field stays disabled until an image is chosen. The image listener enables
			// it after a successful pick.
			this.txtImg1.setEnabled(false);
			this.chkShopWechatQtcode.setBackground(backgroundColor);
			this.chkShopWechatQtcode.setText(I18n.t("<html>图片（一）<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
			// layout
			GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
			jPanel6.setLayout(jPanel6Layout);
			jPanel6Layout.setHorizontalGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel10)
					.addGroup(jPanel6Layout.createSequentialGroup()
					.addGap(26, 26, 26)
					.addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel6Layout.createSequentialGroup()
					.addComponent(jLabel12,GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
					.addContainerGap())
					.addGroup(jPanel6Layout.createSequentialGroup()
					.addComponent(this.lblShopWechatLogo,GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel6Layout.createSequentialGroup()
					.addContainerGap(-1, Short.MAX_VALUE))
					.addGroup(jPanel6Layout.createSequentialGroup()
					.addComponent(this.chkShopWechatQtcode,GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
					.addContainerGap())
					.addGroup(jPanel6Layout.createSequentialGroup()
					.addComponent(this.txtImg1,GroupLayout.DEFAULT_SIZE, 400, 400)
					.addContainerGap()))))));
			jPanel6Layout.setVerticalGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel6Layout.createSequentialGroup()
					.addComponent(jLabel10,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(this.lblShopWechatLogo,GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
					.addGroup(jPanel6Layout.createSequentialGroup()
					.addGap(27, 27, 27)
					.addComponent(this.chkShopWechatQtcode,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addComponent(this.txtImg1,GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					))
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(jLabel12)
					.addContainerGap(19, Short.MAX_VALUE)));
			
			//卡券号条码
			jPanel7.setBackground(backgroundColor);
			jPanel7.setBorder(App.Swing.BUTTON_BORDER);
			
			this.lblShopCouponLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
			this.lblShopCouponLogo.setHorizontalAlignment(SwingConstants.CENTER);
			this.lblShopCouponLogo.addMouseListener(new PressedMouseListener() {
				public void mousePressed(MouseEvent e) {
					// 选择二维码图片
					FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
					fileDialog.setVisible(true);
					fileDialog.setMultipleMode(false);
					if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
						PurchaseInboundOrderPanel.this.lblShopCouponLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
						ImageIcon image = new ImageIcon(PurchaseInboundOrderPanel.this.lblShopCouponLogo.getName());
						image.setImage(image.getImage().getScaledInstance(
							PurchaseInboundOrderPanel.this.lblShopCouponLogo.getWidth(), 
							PurchaseInboundOrderPanel.this.lblShopCouponLogo.getHeight(), Image.SCALE_DEFAULT));
						PurchaseInboundOrderPanel.this.lblShopCouponLogo.setIcon(image);
						
						//复制图片到 print_image 目录
						File toFile = new File("print_image/".concat(fileDialog.getFile()));
						File fromFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
						// The copy's path under print_image is recorded as the second image.
						styleBean.setCouponAccountsImg(toFile.getPath());
						
						 FileUtils.copyFile(fromFile, toFile);
						 // Picking an image ticks this box and enables the second remark field.
						 PurchaseInboundOrderPanel.this.chkShopCouponQtcode.setSelected(true);
						 PurchaseInboundOrderPanel.this.txtImg2.setEnabled(true);
					} else if (Utils.isNotEmpty(fileDialog.getFile())) {
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});
			
			this.txtImg2.setText(I18n.t("输入图片备注"));
			this.txtImg2.setName("img2");
			// Disabled until the second image is chosen.
			this.txtImg2.setEnabled(false);
			this.chkShopCouponQtcode.setBackground(backgroundColor);
			this.chkShopCouponQtcode.setText(I18n.t("<html>图片（二）<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
			// layout
			GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
			jPanel7.setLayout(jPanel7Layout);
			jPanel7Layout.setHorizontalGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel10)
					.addGroup(jPanel7Layout.createSequentialGroup()
					.addGap(26, 26, 26)
					.addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel7Layout.createSequentialGroup()
					.addComponent(jLabel12,GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
					.addContainerGap())
					.addGroup(jPanel7Layout.createSequentialGroup()
					.addComponent(this.lblShopCouponLogo,GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel7Layout.createSequentialGroup()
					.addContainerGap(-1, Short.MAX_VALUE))
					.addGroup(jPanel7Layout.createSequentialGroup()
					.addComponent(this.chkShopCouponQtcode,GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
					.addContainerGap())
					.addGroup(jPanel7Layout.createSequentialGroup()
					.addComponent(this.txtImg2,GroupLayout.DEFAULT_SIZE, 400, 400)
					.addContainerGap()))))));
			jPanel7Layout.setVerticalGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel7Layout.createSequentialGroup()
					.addComponent(jLabel10,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(this.lblShopCouponLogo,GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
					.addGroup(jPanel7Layout.createSequentialGroup()
					.addGap(27, 27, 27)
					.addComponent(this.chkShopCouponQtcode,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addComponent(this.txtImg2,GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)))
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(jLabel12)
					.addContainerGap(19, Short.MAX_VALUE)));
			
			//其它二维码条码
			jPanel8.setBackground(backgroundColor);
			jPanel8.setBorder(App.Swing.BUTTON_BORDER);
			
			this.lblOtherLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
			this.lblOtherLogo.setHorizontalAlignment(SwingConstants.CENTER);
			this.lblOtherLogo.addMouseListener(new PressedMouseListener() {
				public void mousePressed(MouseEvent e) {
					// 选择二维码图片
					FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
					fileDialog.setVisible(true);
					fileDialog.setMultipleMode(false);
					if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
						PurchaseInboundOrderPanel.this.lblOtherLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
						ImageIcon image = new ImageIcon(PurchaseInboundOrderPanel.this.lblOtherLogo.getName());
						image.setImage(image.getImage().getScaledInstance(
							PurchaseInboundOrderPanel.this.lblOtherLogo.getWidth(), 
							PurchaseInboundOrderPanel.this.lblOtherLogo.getHeight(), Image.SCALE_DEFAULT));
						PurchaseInboundOrderPanel.this.lblOtherLogo.setIcon(image);

						//复制图片到 print_image 目录
						File toFile = new File("print_image/".concat(fileDialog.getFile()));
						File fromFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
						// The copy's path under print_image is recorded as the third image.
						styleBean.setOtherImg(toFile.getPath());
						
					    FileUtils.copyFile(fromFile, toFile);
					    // Picking an image ticks this box and enables the third remark field.
					    PurchaseInboundOrderPanel.this.chkOtherCode.setSelected(true);
					    PurchaseInboundOrderPanel.this.txtImg3.setEnabled(true);
					} else if (Utils.isNotEmpty(fileDialog.getFile())) {
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});
			this.txtImg3.setText(I18n.t("输入图片备注"));
			this.txtImg3.setName("img3");
			// Disabled until the third image is chosen.
			this.txtImg3.setEnabled(false);
			this.chkOtherCode.setBackground(backgroundColor);
			this.chkOtherCode.setText(I18n.t("<html>图片（三）<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
			// layout
			GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
			jPanel8.setLayout(jPanel8Layout);
			jPanel8Layout.setHorizontalGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel10)
					.addGroup(jPanel8Layout.createSequentialGroup()
					.addGap(26, 26, 26)
					.addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel8Layout.createSequentialGroup()
					.addComponent(jLabel12,GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
					.addContainerGap())
					.addGroup(jPanel8Layout.createSequentialGroup()
					.addComponent(this.lblOtherLogo,GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel8Layout.createSequentialGroup()
					.addContainerGap(-1, Short.MAX_VALUE))
					.addGroup(jPanel8Layout.createSequentialGroup()
					.addComponent(this.chkOtherCode,GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
					.addContainerGap())
					.addGroup(jPanel8Layout.createSequentialGroup()
					.addComponent(this.txtImg3,GroupLayout.DEFAULT_SIZE, 400, 400)
					.addContainerGap()))))));
			jPanel8Layout.setVerticalGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel8Layout.createSequentialGroup()
					.addComponent(jLabel10,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(this.lblOtherLogo,GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
					.addGroup(jPanel8Layout.createSequentialGroup()
					.addGap(27, 27, 27)
					.addComponent(this.chkOtherCode,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addComponent(this.txtImg3,GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)))
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(jLabel12)
					.addContainerGap(19, Short.MAX_VALUE)));
			
			//店名标题
			JPanel shopTitlePanel = new JPanel();
			this.ckbShopName = new JCheckBox();
			this.txtShopName = new JTextField();
			this.ckbTitle = new JCheckBox();
			this.txtTitle = new JTextField();
			JLabel lblTitle = new JLabel();
			JSeparator separator = new JSeparator();
			
			// This is the same white as backgroundColor.
			shopTitlePanel.setBackground(new Color(255, 255, 255));

			this.ckbShopName.setFont(FontConfig.baseFont);
			this.ckbShopName.setText(I18n.t("店名"));

			this.txtShopName.setFont(FontConfig.baseFont);

			this.ckbTitle.setFont(FontConfig.baseFont);
			this.ckbTitle.setText(I18n.t("标题"));

			this.txtTitle.setFont(FontConfig.baseFont);
			
			lblTitle.setFont(FontConfig.baseFont);
			lblTitle.setText(I18n.t("店名标题"));

			// These names are the keys for the shop name and title options and their text. Keep
			// them stable.
			this.ckbShopName.setName("isShop");
			this.ckbTitle.setName("isTitle");
			this.txtShopName.setName("shopName");
			this.txtTitle.setName("titleName");
			
			// layout
			GroupLayout shopTitlePanelLayout = new GroupLayout(shopTitlePanel);
			shopTitlePanel.setLayout(shopTitlePanelLayout);
			shopTitlePanelLayout.setHorizontalGroup(shopTitlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(separator)
					.addGroup(shopTitlePanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(shopTitlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(lblTitle)
					.addGroup(shopTitlePanelLayout.createSequentialGroup()
					.addComponent(this.ckbShopName)
					.addGap(18, 18, 18)
					.addComponent(this.txtShopName,GroupLayout.PREFERRED_SIZE,150,GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addComponent(this.ckbTitle)
					.addGap(18, 18, 18)
					.addComponent(this.txtTitle,GroupLayout.PREFERRED_SIZE,150,GroupLayout.PREFERRED_SIZE)))
					.addContainerGap(-1, Short.MAX_VALUE))
					);
			shopTitlePanelLayout.setVerticalGroup(shopTitlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(GroupLayout.Alignment.TRAILING, shopTitlePanelLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblTitle)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(separator,GroupLayout.PREFERRED_SIZE, 10,GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(shopTitlePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(this.ckbShopName)
							.addComponent(this.txtShopName,GroupLayout.PREFERRED_SIZE, 35,GroupLayout.PREFERRED_SIZE)
							.addComponent(this.ckbTitle)
							.addComponent(this.txtTitle,GroupLayout.PREFERRED_SIZE, 35,GroupLayout.PREFERRED_SIZE))
					.addContainerGap(19, Short.MAX_VALUE)));
			
			// content layout
			GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
			contentPanel.setLayout(contentPanelLayout);
			contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(contentPanelLayout.createSequentialGroup()
					.addGap(20, 20, 20)
					.addComponent(this.lblPrintResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(28, 28, 28)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)				
						.addComponent(jPanel3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(shopTitlePanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jPanel6,GroupLayout.Alignment.LEADING,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jPanel7,GroupLayout.Alignment.LEADING,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jPanel8,GroupLayout.Alignment.LEADING,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)
						.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jPanel4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(orderItemPanel,GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addContainerGap(115, Short.MAX_VALUE))
					);
			// This sequential group sets the order the option panels appear in, top to bottom:
			// width, logo, shop name and title, header fields, items, title panel, footer, then
			// the three images. The order of components in the horizontal group has no effect on
			// position.
			contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(contentPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					    .addComponent(this.lblPrintResult,GroupLayout.PREFERRED_SIZE, 1141,GroupLayout.PREFERRED_SIZE)
					    .addGroup(contentPanelLayout.createSequentialGroup()
					    	.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					        .addGap(18, 18, 18)
					        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					        .addGap(18, 18, 18)
					        .addComponent(shopTitlePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					        .addGap(18, 18, 18)
					        .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					        .addGap(18, 18, 18)
					        .addComponent(orderItemPanel,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							.addComponent(jPanel4,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							.addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							.addComponent(jPanel6, GroupLayout.PREFERRED_SIZE,GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							.addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, 18)
							.addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)))
					.addContainerGap(27, Short.MAX_VALUE)));
			// The scroll bar's default unit increment is one pixel. Twenty makes each wheel step
			// or arrow click move the long form a usable distance.
			getVerticalScrollBar().setUnitIncrement(20);
		
			//初始化默认配置
			JCheckBox[] initOption=new JCheckBox[] {
					this.chkCustomShopLogo,
					this.chkCustomShopLogoSize,
					this.chkPrintOrderCode,
					this.chkPrintEmplyee,
					this.chkCheckoutTime,
					this.chkClient,
					this.chkFoot1,
					this.chkFoot2,
					this.chkFoot3,
					this.chkFoot4,
					this.chkShopName,
					this.chkPrintTitle,
					this.ckbShopName,
					this.ckbTitle
              };
			// The content must be in the viewport, and every field assigned, before initOption and
			// bindListener run. Those two calls work on the fields built above.
			setViewportView(contentPanel);
			initOption(initOption);
			// bindListener runs last. Any listener it attaches therefore does not see the state
			// changes made by initOption.
			bindListener();
		}

		/**
		 * Each checkbox's name is the code the center listener switches on. No box is named "1",
		 * so that content slot is never written here.
		 */
		private JPanel createOrderItemPanel() {
			JPanel panel = new JPanel();
			JLabel title = new JLabel();

			panel.setBackground(backgroundColor);
			panel.setBorder(App.Swing.BUTTON_BORDER);

			title.setText(I18n.t(
					"<html><span style=\"font-size:12px;\">&nbsp;" + "商品" + "</html>"));
			title.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			chkPrice = new JCheckBox();
			chkPrice.setBackground(backgroundColor);
			chkPrice.setSelected(true);
			chkPrice.setText(I18n.t("单价"));
			// Codes: 0 barcode, 2 price, 3 qty, 4 amount, 5 large total font, 6 gift qty, 7 total
			// qty.
			chkPrice.setName("2");

			chkCommodityBarcode = new JCheckBox();
			chkCommodityBarcode.setBackground(backgroundColor);
			chkCommodityBarcode.setSelected(true);
			chkCommodityBarcode.setText(I18n.t("商品条码"));
			chkCommodityBarcode.setName("0");

			chkTotalLargeFont = new JCheckBox();
			chkTotalLargeFont.setBackground(backgroundColor);
			chkTotalLargeFont.setSelected(true);
			chkTotalLargeFont.setText(I18n.t("合计大字体"));
			chkTotalLargeFont.setName("5");

			chkQty = new JCheckBox();
			chkQty.setBackground(backgroundColor);
			chkQty.setSelected(true);
			chkQty.setText(I18n.t("数量"));
			chkQty.setName("3");

			chkTotalAmount = new JCheckBox();
			chkTotalAmount.setBackground(backgroundColor);
			chkTotalAmount.setSelected(true);
			chkTotalAmount.setText(I18n.t("金额"));
			chkTotalAmount.setName("4");

			chkGiveQty = new JCheckBox();
			chkGiveQty.setBackground(backgroundColor);
			chkGiveQty.setSelected(true);
			chkGiveQty.setText(I18n.t("赠送数量"));
			chkGiveQty.setName("6");

			chkTotalQty = new JCheckBox();
			chkTotalQty.setBackground(backgroundColor);
			chkTotalQty.setSelected(true);
			chkTotalQty.setText(I18n.t("总数量"));
			chkTotalQty.setName("7");

			GroupLayout layout = new GroupLayout(panel);
			panel.setLayout(layout);
			layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(title).addGroup(layout
					.createSequentialGroup().addGap(60, 60, 60)
					.addGroup(layout.createParallelGroup(Alignment.LEADING)
							.addGroup(
									layout.createSequentialGroup()
											.addComponent(chkCommodityBarcode, 100, 100, 100).addGap(10).addComponent(
													chkQty, 80, 80, 80)
											.addGap(10).addComponent(chkPrice, 80, 80, 80).addGap(10)
											.addComponent(chkTotalAmount, 80, 80, 80).addGap(10)
											.addComponent(chkTotalLargeFont, 120, 120, 120))
							.addGroup(layout.createSequentialGroup().addComponent(chkGiveQty, 100, 100, 100).addGap(10)
									.addComponent(chkTotalQty, 80, 80, 80)))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup()
					.addComponent(title, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(layout.createParallelGroup(Alignment.CENTER).addComponent(chkCommodityBarcode)
							.addComponent(chkPrice).addComponent(chkQty).addComponent(chkTotalAmount)
							.addComponent(chkTotalLargeFont))
					.addGap(18, 18, 18)
					.addGroup(layout.createParallelGroup(Alignment.CENTER).addComponent(chkGiveQty)
							.addComponent(chkTotalQty))
					.addGap(18, 18, 18)));

			return panel;
		}

		/**
		 * Builds four title rows. A checkbox and its text field share the name i, which indexes
		 * titleText, so titleText needs at least four entries.
		 */
		private JPanel createTitlePanel() {
			JLabel label = new JLabel();
			label.setText(I18n.t(
					"<html><span style=\"font-size:12px;\">&nbsp;" + "抬头"
							+ "</span>&nbsp;&nbsp;<span style=\"color:gray;\">" + "自定义抬头,不换行" + "</span></html>"));
			label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			this.chkTitleList = new ArrayList<>();
			this.txtTitleList = new ArrayList<>();
			String title = I18n.t("抬头");

			for (int i = 0; i < 4; i++) {
				JCheckBox chkTitle = new JCheckBox();
				chkTitle.setBackground(backgroundColor);
				chkTitle.setSelected(false);
				chkTitle.setName(i + "");
				chkTitleList.add(chkTitle);

				JTextField txtTitle = new JTextField();
				// Placeholder text is the translated label plus 1 to 4. The field stays disabled
				// until its checkbox is ticked.
				txtTitle.setText(title + (i + 1));
				txtTitle.setEnabled(false);
				txtTitle.setName(i + "");
				txtTitleList.add(txtTitle);
			}

			JPanel panel = new JPanel();
			panel.setBackground(backgroundColor);

			GroupLayout layout = new GroupLayout(panel);
			panel.setLayout(layout);

			GroupLayout.ParallelGroup hPGroup0 = layout.createParallelGroup();
			GroupLayout.ParallelGroup hPGroup1 = layout.createParallelGroup();
			GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup()
					.addComponent(label, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(10, 10, 10);
			// The vertical group is built non-resizable, so the checkbox keeps its preferred
			// height of 30 beside the field.
			for (int i = 0; i < txtTitleList.size(); i++) {
				hPGroup0.addComponent(chkTitleList.get(i));
				hPGroup1.addComponent(txtTitleList.get(i));
				vGroup.addGroup(
						layout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(chkTitleList.get(i), GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(txtTitleList.get(i))).addGap(10, 10, 10);
			}

			layout.setHorizontalGroup(
					layout.createParallelGroup(Alignment.LEADING).addComponent(label, Alignment.TRAILING).addGroup(layout
							.createSequentialGroup().addGap(61, 61, 61).addGroup(hPGroup0).addGap(33, 33, 33)
							.addGroup(hPGroup1).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			layout.setVerticalGroup(vGroup);

			return panel;
		}

		private void bindListener() {
			// AbstractButton notifies action listeners from the last added to the first. This
			// refresh is added before the specific listeners below, so it runs after they have
			// updated heads, content, footFoods or titleText.
			ActionListener update = e -> setImageIco();

			Arrays.asList(chkCustomShopLogo, chkCustomShopLogoSize, chkPrintOrderCode, chkPrintEmplyee,
					chkCheckoutTime, chkClient, chkFoot1, chkFoot2, chkFoot3, chkFoot4, radWidth110, radWidthA4,
					chkShopWechatQtcode, chkShopName, chkPrintTitle, chkShopCouponQtcode, chkOtherCode, chkPrice, chkQty,
					chkTotalAmount, chkGiveQty, chkTotalQty, chkCommodityBarcode, chkTotalLargeFont, rdbtnLeft, rdbtnTop,
					rdbtnRight, ckbShopName, ckbTitle).forEach(btn -> btn.addActionListener(update));
			this.chkTitleList.forEach(btn -> btn.addActionListener(update));
			// This writes titleText even when its checkbox is unticked. The field can only be
			// edited while enabled, which happens only once it is ticked.
			this.txtTitleList.forEach(btn -> btn.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					JTextField curBtn = (JTextField) e.getSource();
					int index = Integer.parseInt(curBtn.getName());
					titleText.set(index, txtTitleList.get(index).getText());
					setImageIco();
				}
			}));
			// A label press only refreshes the preview here.
			lblShopLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					setImageIco();
				}
			});

			lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					setImageIco();
				}
			});

			lblShopCouponLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					setImageIco();
				}
			});

			lblOtherLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					setImageIco();
				}
			});

			// The checkbox name must parse to 0 to 3. Any other name throws while parsing or
			// indexing. footFoods needs at least four entries.
			ActionListener actionListener = (ActionEvent e) -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				int index = Integer.parseInt(curBtn.getName());
				JComponent[] txts = { txtFoot1, txtFoot2, txtFoot3, txtFoot4 };
				JTextField[] txts2 = { txtFoot1, txtFoot2, txtFoot3, txtFoot4 };

				txts[index].setEnabled(curBtn.isSelected());
				if (curBtn.isSelected()) {
					footFoods.set(index, txts2[index].getText());
				} else {
					footFoods.set(index, "");
				}
			};

			ActionListener titleActionListener = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				int index = Integer.parseInt(curBtn.getName());
				txtTitleList.get(index).setEnabled(curBtn.isSelected());

				if (curBtn.isSelected()) {
					titleText.set(index, txtTitleList.get(index).getText());
				} else {
					titleText.set(index, "");
				}
			};

			// The name indexes checkBoxes, not the order the boxes are registered in below: 0
			// order code, 1 employee, 2 checkout time, 3 client, 4 print title, 5 shop name. The
			// stored value is the checkbox label, and heads needs six entries.
			ActionListener head = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				int index = Integer.parseInt(curBtn.getName());
				JCheckBox[] checkBoxes = { chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime, chkClient, chkPrintTitle,
						chkShopName };

				if (curBtn.isSelected()) {
					heads.set(index, checkBoxes[index].getText());
				} else {
					heads.set(index, "");
				}
			};

			// Codes 6 and 7 land in content slots 5 and 6. Code 5 goes to centres slot 3 instead.
			// content needs seven entries and centres four.
			ActionListener center = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				Integer index = Utils.parseInteger(curBtn.getName());

				if (curBtn.isSelected()) {
					switch (index) {
					case 0:
						content.set(0, I18n.t("条码"));
						break;
					case 2:
						content.set(2, I18n.t("单价"));
						break;
					case 3:
						content.set(3, I18n.t("数量"));
						break;
					case 4:
						content.set(4, I18n.t("金额"));
						break;
					case 5:
						centres.set(3, I18n.t("合计大字体"));
						break;
					case 6:
						content.set(5, I18n.t("赠送数量"));
						break;
					case 7:
						content.set(6, I18n.t("总数量"));
						break;
					default:
						break;
					}
				} else {
					switch (index) {
					case 0:
						content.set(0, "");
						break;
					case 2:
						content.set(2, "");
						break;
					case 3:
						content.set(3, "");
						break;
					case 4:
						content.set(4, "");
						break;
					case 5:
						centres.set(3, "");
						break;
					case 6:
						content.set(5, "");
						break;
					case 7:
						content.set(6, "");
						break;
					default:
						break;
					}
				}
			};

			// The action command must be exactly "110mm" or "A4", or nothing changes. The preview
			// is 10 wider than the paper, and its height is fixed at 1300.
			ActionListener radWidth = e -> {
				if (e.getActionCommand().equals("110mm")) {
					lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size.intValue() + 10, 1300));
					styleBean.setPaperSize(Printer.pager110Size);
				}

				if (e.getActionCommand().equals("A4")) {
					lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size.intValue() + 10, 1300));
					styleBean.setPaperSize(Printer.pagerA4Size);
				}
			};

			// Radio names map to logo location 0 for left, 1 for top and 2 for right. Any other
			// name leaves the location unchanged.
			ActionListener radSelect = e -> {
				JRadioButton source = (JRadioButton) e.getSource();
				String name = source.getName();

				if ("left".equals(name)) {
					styleBean.setLogoIMGLocation(0);
				} else if ("top".equals(name)) {
					styleBean.setLogoIMGLocation(1);
				} else if ("right".equals(name)) {
					styleBean.setLogoIMGLocation(2);
				}
			};
			// Leaving a footer field ticks its checkbox. setSelected fires no action event, so
			// actionListener does not run, and the slot and preview are updated here directly.
			FocusListener footFood = new FocusListener() {

				@Override
				public void focusGained(FocusEvent e) {
				}

				@Override
				public void focusLost(FocusEvent e) {
					JTextField curBtn = (JTextField) e.getSource();
					int index = Integer.parseInt(curBtn.getName());
					JTextField[] txts2 = { txtFoot1, txtFoot2, txtFoot3, txtFoot4 };
					JCheckBox[] che = { chkFoot1, chkFoot2, chkFoot3, chkFoot4 };
					che[index].setSelected(true);
					System.out.println(txts2[index].getText());
					footFoods.set(index, txts2[index].getText());
					setImageIco();

				}

			};

			// Field names "img1" to "img3" pick which caption is stored. Any other name only
			// refreshes the preview.
			FocusListener txtimg = new FocusListener() {

				@Override
				public void focusGained(FocusEvent e) {
				}

				@Override
				public void focusLost(FocusEvent e) {
					JTextField curBtn = (JTextField) e.getSource();

					String name = curBtn.getName();

					if (name.equals("img1")) {
						styleBean.setOfficialAccountsText(txtImg1.getText());
					} else if (name.equals("img2")) {
						styleBean.setCouponAccountsText(txtImg2.getText());
					} else if (name.equals("img3")) {
						styleBean.setOtherText(txtImg3.getText());
					}
					setImageIco();

				}
			};

			radWidth110.addActionListener(radWidth);
			radWidthA4.addActionListener(radWidth);
			rdbtnLeft.addActionListener(radSelect);
			rdbtnTop.addActionListener(radSelect);
			rdbtnRight.addActionListener(radSelect);

			Arrays.asList(chkFoot1, chkFoot2, chkFoot3, chkFoot4)
					.forEach(btn -> btn.addActionListener(actionListener));
			this.chkTitleList.forEach(btn -> btn.addActionListener(titleActionListener));
			Arrays.asList(chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime, chkShopName, chkPrintTitle, chkClient)
					.forEach(btn -> btn.addActionListener(head));
			Arrays.asList(chkCommodityBarcode, chkPrice, chkQty, chkTotalAmount, chkTotalLargeFont, chkGiveQty,
					chkTotalQty).forEach(btn -> btn.addActionListener(center));

			Arrays.asList(txtFoot1, txtFoot2, txtFoot3, txtFoot4).forEach(btn -> btn.addFocusListener(footFood));
			Arrays.asList(txtImg1, txtImg2, txtImg3).forEach(btn -> btn.addFocusListener(txtimg));

			// Logo size 2 when ticked, 1 otherwise.
			chkCustomShopLogoSize.addActionListener(e -> {
				if (chkCustomShopLogoSize.isSelected()) {
					styleBean.setLogoIMGSize(2);
				} else {
					styleBean.setLogoIMGSize(1);
				}
			});

			// Only unticking acts. It restores the placeholder icon and clears the stored logo
			// path.
			chkCustomShopLogo.addActionListener(e -> {
				if (!chkCustomShopLogo.isSelected()) {
					lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setLogoIMG("");
				}
			});

			// Unticking disables the caption field, resets the icon and clears the stored image.
			// The caption text is kept.
			chkShopWechatQtcode.addActionListener(e -> {
				if (chkShopWechatQtcode.isSelected()) {
					txtImg1.setEnabled(true);
				} else {
					txtImg1.setEnabled(false);
					lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setOfficialAccountsImg("");
				}
			});

			chkShopCouponQtcode.addActionListener(e -> {
				if (chkShopCouponQtcode.isSelected()) {
					txtImg2.setEnabled(true);
				} else {
					txtImg2.setEnabled(false);
					lblShopCouponLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setCouponAccountsImg("");
				}
			});
			chkOtherCode.addActionListener(e -> {
				if (chkOtherCode.isSelected()) {
					txtImg3.setEnabled(true);
				} else {
					txtImg3.setEnabled(false);
					lblOtherLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setOtherImg("");
				}
			});

			// ======= 门店抬头行 =======

			ActionListener shopTitleCkbAction = e -> {
				JCheckBox source = (JCheckBox) e.getSource();
				String name = source.getName();
				boolean selected = source.isSelected();

				shopTitle.put(name, selected ? "1" : "0");
				shopTitle.put("shopName", txtShopName.getText());
				shopTitle.put("titleName", txtTitle.getText());
			};
			Arrays.asList(ckbShopName, ckbTitle).forEach(btn -> btn.addActionListener(shopTitleCkbAction));

			// The field's name is the key here. Only fields named "shopName" and "titleName"
			// update the same entries the checkbox action writes.
			FocusListener shopTitleTxtAction = new FocusListener() {

				@Override
				public void focusGained(FocusEvent e) {
				}

				@Override
				public void focusLost(FocusEvent e) {
					JTextField source = (JTextField) e.getSource();
					String name = source.getName();
					String text = source.getText();

					shopTitle.put(name, text);
				}
			};
			Arrays.asList(txtShopName, txtTitle).forEach(btn -> btn.addFocusListener(shopTitleTxtAction));
		}

		/**
		 * Loads the static style, header, footer and title settings into this panel's controls,
		 * then refreshes the preview. The array argument must hold the footer checkboxes starting
		 * at index 6.
		 */
		void initOption(JCheckBox[] initOption) {
			// An empty logo path shows the add-image placeholder instead. The path must not be
			// null here, because equals is called on it directly.
			if (styleBean.getLogoIMG().equals("")) {
				lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
				chkCustomShopLogo.setSelected(false);
			} else {
				chkCustomShopLogo.setSelected(true);
				ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
				// All images are forced to 120x120, so non-square images are stretched.
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblShopLogo.setIcon(image);
			}
			// 店标位置
			int logoIMGLocation = styleBean.getLogoIMGLocation();
			// 0 means left, 1 means top and 2 means right. Any other value leaves the radio
			// buttons as they were.
			switch (logoIMGLocation) {
			case 0:
				rdbtnLeft.setSelected(true);
				rdbtnTop.setSelected(false);
				rdbtnRight.setSelected(false);
				break;
			case 1:
				rdbtnLeft.setSelected(false);
				rdbtnTop.setSelected(true);
				rdbtnRight.setSelected(false);
				break;
			case 2:
				rdbtnLeft.setSelected(false);
				rdbtnTop.setSelected(false);
				rdbtnRight.setSelected(true);
				break;
			}

			if (Utils.isEmpty(styleBean.getOfficialAccountsImg())) {
				chkShopWechatQtcode.setSelected(false);
				txtImg1.setEnabled(false);
			} else {
				txtImg1.setEnabled(true);
				chkShopWechatQtcode.setSelected(true);
				ImageIcon image = new ImageIcon(styleBean.getOfficialAccountsImg());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblShopWechatLogo.setIcon(image);
			}
			if (Utils.isEmpty(styleBean.getCouponAccountsImg())) {
				chkShopCouponQtcode.setSelected(false);
				txtImg2.setEnabled(false);
			} else {
				chkShopCouponQtcode.setSelected(true);
				txtImg2.setEnabled(true);
				ImageIcon image = new ImageIcon(styleBean.getCouponAccountsImg());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblShopCouponLogo.setIcon(image);
			}
			if (Utils.isEmpty(styleBean.getOtherImg())) {
				chkOtherCode.setSelected(false);
				txtImg3.setEnabled(false);
			} else {
				chkOtherCode.setSelected(true);
				txtImg3.setEnabled(true);
				ImageIcon image = new ImageIcon(styleBean.getOtherImg());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblOtherLogo.setIcon(image);
			}
			// Only size 1 unchecks the custom logo size box. Every other value checks it.
			if (styleBean.getLogoIMGSize() == 1) {
				chkCustomShopLogoSize.setSelected(false);
			} else {
				chkCustomShopLogoSize.setSelected(true);
			}
			
			// Any paper size other than the 110 size is shown as A4. The preview width is the
			// paper size plus 10, with a fixed height of 1300.
			if (styleBean.getPaperSize() == Printer.pager110Size) {
				radWidth110.setSelected(true);
				lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size + 10, 1300));
			} else {
				radWidthA4.setSelected(true);
				lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size + 10, 1300));
			}

			// Header names only turn checkboxes on. Names that are absent leave their box
			// unchanged, and unknown names are ignored.
			for (int i = 0; i < heads.size(); i++) {
				if (heads.get(i).equals("单号")) {
					chkPrintOrderCode.setSelected(true);
				} else if (heads.get(i).equals("开单人")) {
					chkPrintEmplyee.setSelected(true);
				} else if (heads.get(i).equals("开单时间")) {
					chkCheckoutTime.setSelected(true);
				} else if (heads.get(i).equals("客户")) {
					chkClient.setSelected(true);
				} else if (heads.get(i).equals("标题")) {
					chkPrintTitle.setSelected(true);
				} else if (heads.get(i).equals("店名")) {
					chkShopName.setSelected(true);
				}
			}

			JTextField[] txts = { txtFoot1, txtFoot2, txtFoot3, txtFoot4 };
			// txts has four slots, so more than four footer entries would throw. An empty entry
			// disables its field but keeps its old text.
			for (int i = 0; i < footFoods.size(); i++) {
				if (footFoods.get(i).equals("")) {
					initOption[i + 6].setSelected(false);
					txts[i].setEnabled(false);
				} else {
					txts[i].setText(footFoods.get(i));
					initOption[i + 6].setSelected(true);
				}
			}

			// titleText must not be longer than chkTitleList and txtTitleList, or get(i) throws.
			for (int i = 0; i < titleText.size(); i++) {
				if (titleText.get(i).equals("")) {
					chkTitleList.get(i).setSelected(false);
					txtTitleList.get(i).setEnabled(false);
				} else {
					chkTitleList.get(i).setSelected(true);
					txtTitleList.get(i).setEnabled(true);
					txtTitleList.get(i).setText(titleText.get(i));
				}
			}
			
			// This pads the shared static list with empty titles up to the number of title fields.
			// It runs after the loop, so padded slots are never touched by it.
			while (titleText.size() < txtTitleList.size()) {
				titleText.add("");
			}
			setImageIco();
		}

		void setImageIco() {
			try {
				// The current settings are saved before the test invoice is rendered. The preview
				// is then read from one fixed PNG path for both widths.
				PrintTemplatePanel.this.save();	
				PrintInvoice.testPrintInvoice(null, radWidth110.isSelected() ? "110" : "A4", 1, 0, 0, printType, true);
				File file = new File("print_image/单据110_画板_2.png");
				BufferedImage read = ImageIO.read(file);
				lblPrintResult.setIcon(new ImageIcon(read));
				applyPreviewSize(lblPrintResult);
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			initShopTitle();
		}

		/**
		 * 加载店名、报表标题
		 */
		void initShopTitle() {
			// A missing isShop or isTitle counts as "1". Only the exact string "1" checks the box.
			String isShop = shopTitle.getString("isShop") == null ? "1" : shopTitle.getString("isShop");
			String isTitle = shopTitle.getString("isTitle") == null ? "1" : shopTitle.getString("isTitle");
			// A missing shop name falls back to the shop name from the session.
			String shopName = shopTitle.getString("shopName") == null ? Session.getShopInfo().getShopName()
					: shopTitle.getString("shopName");
			String titleName = shopTitle.getString("titleName") == null ? "销售单" : shopTitle.getString("titleName");

			if ("1".equals(isShop)) {
				ckbShopName.setSelected(true);
			} else {
				ckbShopName.setSelected(false);
			}

			if ("1".equals(isTitle)) {
				ckbTitle.setSelected(true);
			} else {
				ckbTitle.setSelected(false);
			}
			txtShopName.setText(shopName);
			txtTitle.setText(titleName);

		}
	}

	private class RequisitionPanel extends JScrollPane {

		private JCheckBox ckbShopName;
		private JCheckBox ckbTitle;
		private JTextField txtShopName;
		private JTextField txtTitle;
		private ButtonGroup bgPrintWidth;
		public RequisitionPanel() {
			setAll("print103", I18n.t("调拨单"));
			initComponents();
		}

		private JCheckBox chkShopName;
		private JCheckBox chkPrintTitle;
		private JCheckBox chkCheckoutTime;
		private JCheckBox chkCustomShopLogo;
		private JCheckBox chkCustomShopLogoSize;
		private JRadioButton rdbtnLeft;
		private JRadioButton rdbtnRight;
		private JRadioButton rdbtnTop;
		private JCheckBox chkFoot1;
		private JCheckBox chkFoot2;
		private JCheckBox chkFoot3;
		private JCheckBox chkFoot4;
		private JCheckBox chkPrintEmplyee;
		private JCheckBox chkPrintOrderCode;
		private JCheckBox chkClient;
		private JCheckBox chkShopWechatQtcode;
		private JCheckBox chkShopCouponQtcode;
		private JCheckBox chkOtherCode;
		private JTextField txtImg1;
		private JTextField txtImg2;
		private JTextField txtImg3;
		private JCheckBox chkPrice;
		private JCheckBox chkQty;
		private JCheckBox chkTotalAmount;
		private JCheckBox chkCommodityBarcode;
		private JCheckBox chkTotalLargeFont;
		private JCheckBox chkStockQty;
		private JCheckBox chkInteriorsQty;
		private JCheckBox chkTotalQty;
		private List<JCheckBox> chkTitleList;
		private List<JTextField> txtTitleList;

		private JLabel lblPrintResult;
		private JLabel lblShopLogo;
		private JLabel lblShopWechatLogo;
		private JLabel lblShopCouponLogo;
		private JLabel lblOtherLogo;
		private JRadioButton radWidth110;
		private JRadioButton radWidthA4;
		private JTextField txtFoot1;
		private JTextField txtFoot2;
		private JTextField txtFoot3;
		private JTextField txtFoot4;

		private Color backgroundColor = Color.WHITE;

		/**
		 * Builds every section first. initOption and bindListener run only at the end, once every
		 * component exists and the viewport is set.
		 */
		private void initComponents() {
			bgPrintWidth = new ButtonGroup();

			JPanel contentPanel = new JPanel();

			lblPrintResult = new JLabel();
			// 宽度选择
			final JPanel widthPanel = new JPanel();
			JLabel printWidthTitleLabel = new JLabel();
			radWidth110 = new JRadioButton();
			radWidthA4 = new JRadioButton();
			// 店铺logo
			final JPanel logoPanel = new JPanel();
			JLabel logoTitleLabel = new JLabel();
			lblShopLogo = new JLabel();
			JLabel shopLogoHint1Label = new JLabel();
			JLabel shopLogoHint2Label = new JLabel();
			ButtonGroup bgLocation = new ButtonGroup();
			rdbtnLeft = new JRadioButton();
            rdbtnRight=new JRadioButton();
            rdbtnTop=new JRadioButton();
			chkCustomShopLogo = new JCheckBox();
			chkCustomShopLogoSize = new JCheckBox();
			// 顶部
			final JPanel topPanel = new JPanel();
			JLabel topTitleLabel = new JLabel();
			chkPrintOrderCode = new JCheckBox();
			chkPrintEmplyee = new JCheckBox();
			chkCheckoutTime = new JCheckBox();
			chkShopName = new JCheckBox();
			chkPrintTitle = new JCheckBox();
			chkClient = new JCheckBox();
			// 底部
			final JPanel footPanel = new JPanel();
			JLabel footTitleLabel = new JLabel();
			chkFoot1 = new JCheckBox();
			txtFoot1 = new JTextField();
			txtFoot2 = new JTextField();
			chkFoot2 = new JCheckBox();
			txtFoot3 = new JTextField();
			chkFoot3 = new JCheckBox();
			txtFoot4 = new JTextField();
			chkFoot4 = new JCheckBox();
			// 扫码二维码
			final JPanel wechatPanel = new JPanel();
			// 优惠券二维码
			final JPanel couponPanel = new JPanel();
			// 其他二维码
			final JPanel otherPanel = new JPanel();
			
			final JLabel qrTitleLabel = new JLabel();
			lblShopWechatLogo = new JLabel();
			final JLabel qrHintLabel = new JLabel();
			chkShopWechatQtcode = new JCheckBox();
			final JLabel img1Label = new JLabel();
			lblShopCouponLogo = new JLabel();
			final JLabel img2Label = new JLabel();
			chkShopCouponQtcode = new JCheckBox();
			lblOtherLogo = new JLabel();
			chkOtherCode = new JCheckBox();
			txtImg1 = new JTextField();
			txtImg2 = new JTextField();
			txtImg3 = new JTextField();

			// 预览图不存在或无法读取时生成空白图
			File fileExist = new File(Config.absolutePath.concat("\\print_image\\单据110_画板_3.png"));
			// ImageIO.read returns null when no reader recognises the file and throws IOException
			// when the file cannot be read. Either way a blank 300 x 3000 png is written, so the
			// preview icon below always has a file to load.
			BufferedImage internal;
			try {
				internal = ImageIO.read(fileExist);
				if(internal == null) {
					FileUtils.createImg("print_image/单据110_画板_3.png",300,3000,"png","png");
				}
			} catch (IOException e) {
				FileUtils.createImg("print_image/单据110_画板_3.png",300,3000,"png","png");
			}
			
			// Loads from the relative print_image path, so it has to run after the blank image may
			// have been created.
			lblPrintResult.setIcon(new ImageIcon("print_image/单据110_画板_3.png"));
			lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
			// The preferred width follows the 110mm paper size. The vertical layout at the end
			// still fixes the label at 1141 px high.
			lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size, 1300));

			widthPanel.setBackground(backgroundColor);
			widthPanel.setBorder(App.Swing.BUTTON_BORDER);

			printWidthTitleLabel.setText(I18n.t("选择小票规格:"));

			radWidth110.setBackground(backgroundColor);
			// 110mm is the default width. The A4 button shares the same ButtonGroup, so only one
			// of the two can be selected.
			radWidth110.setSelected(true);
			radWidth110.setText("110mm");
			bgPrintWidth.add(radWidth110);

			radWidthA4.setBackground(backgroundColor);
			radWidthA4.setText("A4");
			bgPrintWidth.add(radWidthA4);
			
			// A4按钮是否选中
			if (radWidthA4.isSelected()) {
				lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size, 1300));
			}

			GroupLayout printWidthGroupLayout = new GroupLayout(widthPanel);
			widthPanel.setLayout(printWidthGroupLayout);
			// 宽度
			printWidthGroupLayout.setHorizontalGroup(printWidthGroupLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(printWidthGroupLayout.createSequentialGroup().addGap(108, 108, 108)
							.addComponent(printWidthTitleLabel).addGap(18, 18, 18).addComponent(radWidth110).addGap(18, 18, 18)
							.addComponent(radWidthA4).addContainerGap(-1, Short.MAX_VALUE)));
			printWidthGroupLayout.setVerticalGroup(printWidthGroupLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(printWidthGroupLayout.createSequentialGroup().addContainerGap()
							.addGroup(printWidthGroupLayout.createParallelGroup(Alignment.BASELINE)
									.addComponent(radWidth110, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addComponent(radWidthA4, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addComponent(printWidthTitleLabel, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
							.addContainerGap(10, Short.MAX_VALUE)));

			// 店铺logo
			 logoPanel.setBackground(backgroundColor);
			logoPanel.setBorder(App.Swing.BUTTON_BORDER);

			logoTitleLabel.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;店铺LOGO</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印店铺显示的LOGO</span></html>"));
			logoTitleLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
			
			lblShopLogo.setIcon(Utils.getImageIcon("/images/print_add.png"));
			lblShopLogo.setHorizontalAlignment(SwingConstants.CENTER);
			// Each upload listener follows the same steps: pick one file, preview it, copy it into
			// print_image, record the copy's path on styleBean, then tick the matching checkbox.
			lblShopLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent evt) {
					// FileDialog is modal, so setVisible blocks until the dialog closes.
					// Everything after it reads the user's choice.
					FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择logo图片"), FileDialog.LOAD);
					fileDialog.setVisible(true);// 使其可见
					fileDialog.setMultipleMode(false);// 不能执行多选操作。

					// On cancel getFile is null and neither branch runs. A non-image name only
					// shows a message, and the label, bean and checkbox stay unchanged.
					if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
						// The label's name keeps the full source path. The bean gets the copied
						// path instead.
						lblShopLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
						ImageIcon img = new ImageIcon(lblShopLogo.getName());
						// Scales to the label's current width and height, so the image's aspect
						// ratio is not kept.
						img.setImage(img.getImage().getScaledInstance(lblShopLogo.getWidth(), lblShopLogo.getHeight(), Image.SCALE_DEFAULT));
						lblShopLogo.setIcon(img);
						// 复制到系统文件夹
						File file1 = new File("print_image/" + fileDialog.getFile());
						File file2 = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
						// The path is recorded before the copy runs.
						styleBean.setLogoIMG(file1.getPath());
						FileUtils.copyFile(file2, file1);
						// Ticks the checkbox so a newly chosen logo is printed without a second
						// click.
						chkCustomShopLogo.setSelected(true);
					} else if(Utils.isNotEmpty(fileDialog.getFile())){
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});
			
			shopLogoHint1Label.setForeground(App.Swing.COMMON_ORANGE);
			shopLogoHint1Label.setText(I18n.t("点击上传店铺LOGO图片"));

			chkCustomShopLogo.setBackground(backgroundColor);
			chkCustomShopLogo.setText(I18n.t("<html>打印自定义店铺LOGO<span style=\"color:gray;\">&nbsp;&nbsp;(默认30*30)</span></html>"));
			
			shopLogoHint2Label.setText(I18n.t("logo位置："));
			shopLogoHint2Label.setFont(App.Swing.FONT_16_SIZE);
			rdbtnLeft.setText(I18n.t("左"));
			// The buttons are told apart by these fixed names, while their texts go through I18n.
			// The middle button ("中") carries the name "top".
			rdbtnLeft.setName("left");
			rdbtnRight.setText(I18n.t("右"));
			rdbtnRight.setName("right");
			rdbtnTop.setText(I18n.t("中"));
			rdbtnTop.setName("top");
			bgLocation.add(rdbtnLeft);
			bgLocation.add(rdbtnRight);
			bgLocation.add(rdbtnTop);
			// Left is the default logo position. bgLocation allows only one position at a time.
			rdbtnLeft.setSelected(true);
			
			GroupLayout chkLogoGroupLayout = new GroupLayout(logoPanel);
			logoPanel.setLayout(chkLogoGroupLayout);
			chkLogoGroupLayout.setHorizontalGroup(chkLogoGroupLayout.createParallelGroup(Alignment.LEADING).addComponent(logoTitleLabel).addGroup(chkLogoGroupLayout.createSequentialGroup().addGap(26, 26, 26).addGroup(chkLogoGroupLayout.createParallelGroup(Alignment.LEADING,false)
					.addGroup(chkLogoGroupLayout.createSequentialGroup().addComponent(lblShopLogo, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE).addGap(18, 18,18).addGroup(chkLogoGroupLayout.createParallelGroup(Alignment.LEADING).addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE, 226,GroupLayout.PREFERRED_SIZE)))
					.addComponent(shopLogoHint1Label, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE).addGroup(chkLogoGroupLayout.createSequentialGroup().addComponent(shopLogoHint2Label, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE).addGroup(chkLogoGroupLayout.createParallelGroup(Alignment.LEADING).addComponent(rdbtnLeft, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(18, 18,18).addGroup(chkLogoGroupLayout.createParallelGroup(Alignment.LEADING).addComponent(rdbtnTop, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(18, 18,18).addGroup(chkLogoGroupLayout.createParallelGroup(Alignment.LEADING).addComponent(rdbtnRight, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(18, 18,18)))
					.addContainerGap(-1, Short.MAX_VALUE)));
			chkLogoGroupLayout.setVerticalGroup(chkLogoGroupLayout.createParallelGroup(Alignment.LEADING).addGroup(chkLogoGroupLayout.createSequentialGroup().addComponent(logoTitleLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(chkLogoGroupLayout.createParallelGroup(Alignment.LEADING).addComponent(lblShopLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE).addGroup(chkLogoGroupLayout.createSequentialGroup().addGap(27, 27, 27).addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18))).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(shopLogoHint1Label).addContainerGap(-1, Short.MAX_VALUE).addGroup(chkLogoGroupLayout.createParallelGroup(Alignment.LEADING).addComponent(shopLogoHint2Label, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addComponent(rdbtnLeft, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addComponent(rdbtnTop, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addComponent(rdbtnRight, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).addGap(18, 18, 18)));

			// 顶部 
			topPanel.setBackground(backgroundColor);
			topPanel.setBorder(App.Swing.BUTTON_BORDER);

			topTitleLabel.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;顶部</span></html>"));
			topTitleLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
			// 店名，标题
			chkShopName.setBackground(backgroundColor);
			chkShopName.setSelected(true);
			chkShopName.setText(I18n.t("店名"));
			// The top section's checkboxes are numbered by name: order code 0, employee 1,
			// checkout time 2, client 3, title 4, shop name 5.
			chkShopName.setName("5");
			// 标题
			chkPrintTitle.setBackground(backgroundColor);
			chkPrintTitle.setSelected(true);
			chkPrintTitle.setText(I18n.t("标题"));
			chkPrintTitle.setName("4");

			// 店名，标题不显示
			chkShopName.setVisible(false);
			chkPrintTitle.setVisible(false);
			
			// 单号
			chkPrintOrderCode.setBackground(backgroundColor);
			chkPrintOrderCode.setSelected(true);
			chkPrintOrderCode.setText(I18n.t("单号"));
			chkPrintOrderCode.setName("0");

			// 开单人
			chkPrintEmplyee.setBackground(backgroundColor);
			chkPrintEmplyee.setSelected(true);
			chkPrintEmplyee.setText(I18n.t("开单人"));
			chkPrintEmplyee.setName("1");

			// 开单时间
			chkCheckoutTime.setBackground(backgroundColor);
			chkCheckoutTime.setSelected(true);
			chkCheckoutTime.setText(I18n.t("开单时间"));
			chkCheckoutTime.setName("2");
			
			// 调拨门店
			chkClient.setBackground(backgroundColor);
			chkClient.setSelected(true);
			chkClient.setText(I18n.t("调拨门店"));
			chkClient.setName("3");

			GroupLayout orderNoCheckoutTimeGroupLayout = new GroupLayout(topPanel);
			topPanel.setLayout(orderNoCheckoutTimeGroupLayout);
			
			orderNoCheckoutTimeGroupLayout.setHorizontalGroup(orderNoCheckoutTimeGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(topTitleLabel, GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE).addGroup(orderNoCheckoutTimeGroupLayout.createSequentialGroup().addGap(40, 40, 40)
							.addComponent(chkPrintOrderCode).addGap(40, 40, 40).addComponent(chkPrintEmplyee).addGap(40, 40, 40).addComponent(chkCheckoutTime).addGap(40, 40, 40).addComponent(chkClient).addContainerGap(-1, Short.MAX_VALUE)));

			orderNoCheckoutTimeGroupLayout.setVerticalGroup(orderNoCheckoutTimeGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(orderNoCheckoutTimeGroupLayout.createSequentialGroup().addComponent(topTitleLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(10, 10, 10).addGroup(orderNoCheckoutTimeGroupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(chkPrintOrderCode).addComponent(chkPrintEmplyee).addComponent(chkCheckoutTime).addComponent(chkClient)).addGap(0, 10, Short.MAX_VALUE)));

			JPanel titlePanel = createTitlePanel();

			JPanel orderItemPanel = createOrderItemPanel();
			// 底部
			footPanel.setBackground(backgroundColor);
			footPanel.setBorder(App.Swing.BUTTON_BORDER);

			footTitleLabel.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部文字</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义底部文字,不换行</span></html>"));
			footTitleLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
			
			
			chkFoot1.setBackground(backgroundColor);
			chkFoot1.setSelected(true);
			// Each footer row's checkbox and text field share one name, "0" to "3", which pairs
			// them row by row.
			chkFoot1.setName("0");
			
			// Default footer texts. The section title says footer text does not wrap.
			txtFoot1.setText(I18n.t("谢谢惠顾，欢迎下次光临"));
			txtFoot1.setName("0");
			
			txtFoot2.setText(I18n.t("地址："));
			txtFoot2.setName("1");
			
			chkFoot2.setBackground(backgroundColor);
			chkFoot2.setSelected(true);
			chkFoot2.setName("1");
			
			txtFoot3.setText(I18n.t("电话："));
			txtFoot3.setName("2");
			
			chkFoot3.setBackground(backgroundColor);
			chkFoot3.setSelected(true);
			chkFoot3.setName("2");
			
			txtFoot4.setText(I18n.t("7天内凭本小票开发票"));
			txtFoot4.setName("3");
			
			chkFoot4.setBackground(backgroundColor);
			chkFoot4.setSelected(true);
			chkFoot4.setName("3");

			GroupLayout regardsRemindGroupLayout = new GroupLayout(footPanel);
			footPanel.setLayout(regardsRemindGroupLayout);
			regardsRemindGroupLayout.setHorizontalGroup(regardsRemindGroupLayout.createParallelGroup(Alignment.LEADING)
					.addComponent(footTitleLabel, Alignment.TRAILING).addGroup(regardsRemindGroupLayout.createSequentialGroup().addGap(61).addGroup(regardsRemindGroupLayout.createParallelGroup(Alignment.TRAILING)
							.addComponent(chkFoot1)
							.addComponent(chkFoot2)
							.addComponent(chkFoot3)
							.addComponent(chkFoot4)				
							).addGap(33).addGroup(regardsRemindGroupLayout.createParallelGroup(Alignment.LEADING, false)
							.addComponent(txtFoot2, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
							.addComponent(txtFoot1)
							.addComponent(txtFoot3)
							.addComponent(txtFoot4)
							).addContainerGap(-1, Short.MAX_VALUE)));

			regardsRemindGroupLayout.setVerticalGroup(regardsRemindGroupLayout.createParallelGroup(Alignment.LEADING).addGroup(regardsRemindGroupLayout.createSequentialGroup()
							.addComponent(footTitleLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(10, 10, 10)
							.addGroup(regardsRemindGroupLayout.createParallelGroup(Alignment.LEADING, false)
									.addComponent(chkFoot1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
									.addComponent(txtFoot1))
							.addGap(10, 10, 10)
							.addGroup(regardsRemindGroupLayout.createParallelGroup(Alignment.LEADING, false)
									.addComponent(chkFoot2, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
									.addComponent(txtFoot2))
							.addGap(10, 10, 10)
							.addGroup(regardsRemindGroupLayout.createParallelGroup(Alignment.LEADING, false)
									.addComponent(chkFoot3, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
									.addComponent(txtFoot3))
							.addGap(10, 10, 10)
							.addGroup(regardsRemindGroupLayout.createParallelGroup(Alignment.LEADING, false)
									.addComponent(chkFoot4, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
									.addComponent(txtFoot4))
							.addGap(0, 10, Short.MAX_VALUE)));		

			// 扫码二维码
			wechatPanel.setBackground(backgroundColor);
			wechatPanel.setBorder(App.Swing.BUTTON_BORDER);
			
			lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/print_add.png"));
			lblShopWechatLogo.setHorizontalAlignment(SwingConstants.CENTER);
			lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent evt) {
					FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
					// Same flow as the logo upload. It also enables txtImg1 so a remark can be
					// typed once an image exists.
					fileDialog.setVisible(true);// 使其可见
					fileDialog.setMultipleMode(false);// 不能执行多选操作。
					if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
						lblShopWechatLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
						ImageIcon img = new ImageIcon(lblShopWechatLogo.getName());
						img.setImage(img.getImage().getScaledInstance(lblShopWechatLogo.getWidth(), lblShopWechatLogo.getHeight(), Image.SCALE_DEFAULT));
						lblShopWechatLogo.setIcon(img);
						// 复制到系统文件夹
						File file1 = new File("print_image/" + fileDialog.getFile());
						File file2 = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
						// Image one's path goes to the official accounts field of the bean.
						styleBean.setOfficialAccountsImg(file1.getPath());
						FileUtils.copyFile(file2, file1);
						chkShopWechatQtcode.setSelected(true);
						txtImg1.setEnabled(true);
					} else if(Utils.isNotEmpty(fileDialog.getFile())){
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			});
			
			txtImg1.setText(I18n.t("输入图片备注"));
			txtImg1.setName("img1");
			// The remark field stays disabled until an image has been chosen through the label
			// above.
			txtImg1.setEnabled(false);
			
			chkShopWechatQtcode.setBackground(backgroundColor);
			chkShopWechatQtcode.setText(I18n.t("<html>图片（一）<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
			
			// 扫码二维码
			GroupLayout scanQrGroupLayout = new GroupLayout(wechatPanel);
			wechatPanel.setLayout(scanQrGroupLayout);
			scanQrGroupLayout.setHorizontalGroup(scanQrGroupLayout.createParallelGroup(Alignment.LEADING).addComponent(qrTitleLabel).addGroup(scanQrGroupLayout.createSequentialGroup()
														.addGap(26, 26, 26)
														.addGroup(scanQrGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
																.addGroup(scanQrGroupLayout.createSequentialGroup()
																		.addComponent(qrHintLabel, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
																		.addContainerGap())
																.addGroup(scanQrGroupLayout.createSequentialGroup()
																		.addComponent(lblShopWechatLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
																		.addGap(18, 18, 18)
																		.addGroup(scanQrGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
																				.addGroup(scanQrGroupLayout.createSequentialGroup()
																						.addContainerGap(-1, Short.MAX_VALUE))
																				.addGroup(scanQrGroupLayout.createSequentialGroup()
																						.addComponent(chkShopWechatQtcode, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
																						.addContainerGap())
																				.addGroup(scanQrGroupLayout.createSequentialGroup()
																						.addComponent(txtImg1, GroupLayout.DEFAULT_SIZE, 400, 400)
																						.addContainerGap()))))));
			scanQrGroupLayout.setVerticalGroup(scanQrGroupLayout.createParallelGroup(Alignment.LEADING).addGroup(scanQrGroupLayout.createSequentialGroup().addComponent(qrTitleLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(scanQrGroupLayout.createParallelGroup(Alignment.LEADING).addComponent(lblShopWechatLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE).addGroup(scanQrGroupLayout.createSequentialGroup().addGap(27).addComponent(chkShopWechatQtcode, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18)
									.addComponent(txtImg1, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
									.addGap(18, 18, 18)))
							.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(qrHintLabel).addContainerGap(19, Short.MAX_VALUE)));

			// 优惠券二维码
			couponPanel.setBackground(backgroundColor);
			couponPanel.setBorder(App.Swing.BUTTON_BORDER);
			
			lblShopCouponLogo.setIcon(Utils.getImageIcon("/images/print_add.png"));
			lblShopCouponLogo.setHorizontalAlignment(SwingConstants.CENTER);
			lblShopCouponLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent evt) {
					FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
					fileDialog.setVisible(true);// 使其可见
					fileDialog.setMultipleMode(false);// 不能执行多选操作。
					if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
						lblShopCouponLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
						ImageIcon img = new ImageIcon(lblShopCouponLogo.getName());
						img.setImage(img.getImage().getScaledInstance(lblShopCouponLogo.getWidth(), lblShopCouponLogo.getHeight(), Image.SCALE_DEFAULT));
						lblShopCouponLogo.setIcon(img);
						// 复制到系统文件夹
						File file1 = new File("print_image/" + fileDialog.getFile());
						File file2 = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
						// Image two's path goes to the coupon field of the bean.
						styleBean.setCouponAccountsImg(file1.getPath());
						FileUtils.copyFile(file2, file1);
						chkShopCouponQtcode.setSelected(true);
						txtImg2.setEnabled(true);
					} else if(Utils.isNotEmpty(fileDialog.getFile())){
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}

				}
			});
			
			// 是否打印二维码
			chkShopCouponQtcode.setBackground(backgroundColor);
			chkShopCouponQtcode.setText(I18n.t("<html>图片（二）<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
			
			txtImg2.setText(I18n.t("输入图片备注"));
			txtImg2.setName("img2");
			// The remark field stays disabled until an image two upload succeeds.
			txtImg2.setEnabled(false);
			
			GroupLayout couponQrGroupLayout = new GroupLayout(couponPanel);
			couponPanel.setLayout(couponQrGroupLayout);
			couponQrGroupLayout.setHorizontalGroup(couponQrGroupLayout.createParallelGroup(Alignment.LEADING).addComponent(qrTitleLabel).addGroup(couponQrGroupLayout.createSequentialGroup()
														.addGap(26, 26, 26)
														.addGroup(couponQrGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
																.addGroup(couponQrGroupLayout.createSequentialGroup()
																		.addComponent(qrHintLabel, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
																		.addContainerGap())
																.addGroup(couponQrGroupLayout.createSequentialGroup()
																		.addComponent(lblShopCouponLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
																		.addGap(18, 18, 18)
																		.addGroup(couponQrGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
																				.addGroup(couponQrGroupLayout.createSequentialGroup()
																						.addContainerGap(-1, Short.MAX_VALUE))
																				.addGroup(couponQrGroupLayout.createSequentialGroup()
																						.addComponent(chkShopCouponQtcode, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
																						.addContainerGap())
																				.addGroup(couponQrGroupLayout.createSequentialGroup()
																						.addComponent(txtImg2, GroupLayout.DEFAULT_SIZE, 400, 400)
																						.addContainerGap()))))));
			couponQrGroupLayout.setVerticalGroup(couponQrGroupLayout.createParallelGroup(Alignment.LEADING).addGroup(couponQrGroupLayout.createSequentialGroup().addComponent(qrTitleLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(couponQrGroupLayout.createParallelGroup(Alignment.LEADING).addComponent(lblShopCouponLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE).addGroup(couponQrGroupLayout.createSequentialGroup().addGap(27).addComponent(chkShopCouponQtcode, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18)
									.addComponent(txtImg2, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
									.addGap(18, 18, 18)))
							.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(qrHintLabel).addContainerGap(19, Short.MAX_VALUE)));
			
			// 其他二维码
			otherPanel.setBackground(backgroundColor);
			otherPanel.setBorder(App.Swing.BUTTON_BORDER);

			lblOtherLogo.setIcon(Utils.getImageIcon("/images/print_add.png"));
			lblOtherLogo.setHorizontalAlignment(SwingConstants.CENTER);
			lblOtherLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent evt) {
					FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
					fileDialog.setVisible(true);// 使其可见
					fileDialog.setMultipleMode(false);// 不能执行多选操作。
					if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
						lblOtherLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
						ImageIcon img = new ImageIcon(lblOtherLogo.getName());
						img.setImage(img.getImage().getScaledInstance(lblOtherLogo.getWidth(), lblOtherLogo.getHeight(), Image.SCALE_DEFAULT));
						lblOtherLogo.setIcon(img);
						// 复制到系统文件夹
						// 提交后的文件路径
						File file1 = new File("print_image/" + fileDialog.getFile());
						// 用户选择的文件
						File file2 = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
						// Image three's path goes to the other image field of the bean.
						styleBean.setOtherImg(file1.getPath());
						FileUtils.copyFile(file2, file1);
						chkOtherCode.setSelected(true);
						txtImg3.setEnabled(true);
					} else if(Utils.isNotEmpty(fileDialog.getFile())){
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
				});
			
			// 是否打印二维码
			chkOtherCode.setBackground(backgroundColor);
			chkOtherCode.setText(I18n.t("<html>图片（三）<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
			
			txtImg3.setText(I18n.t("输入图片备注"));
			txtImg3.setName("img3");
			// The remark field stays disabled until an image three upload succeeds.
			txtImg3.setEnabled(false);
			
			GroupLayout otherQrGroupLayout = new GroupLayout(otherPanel);
			otherPanel.setLayout(otherQrGroupLayout);
			otherQrGroupLayout.setHorizontalGroup(otherQrGroupLayout.createParallelGroup(Alignment.LEADING).addComponent(qrTitleLabel).addGroup(otherQrGroupLayout.createSequentialGroup()
														.addGap(26, 26, 26)
														.addGroup(otherQrGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
																.addGroup(otherQrGroupLayout.createSequentialGroup()
																		.addComponent(qrHintLabel, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
																		.addContainerGap())
																.addGroup(otherQrGroupLayout.createSequentialGroup()
																		.addComponent(lblOtherLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
																		.addGap(18, 18, 18)
																		.addGroup(otherQrGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
																				.addGroup(otherQrGroupLayout.createSequentialGroup()
																						.addContainerGap(-1, Short.MAX_VALUE))
																				.addGroup(otherQrGroupLayout.createSequentialGroup()
																						.addComponent(chkOtherCode, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
																						.addContainerGap())
																				.addGroup(otherQrGroupLayout.createSequentialGroup()
																						.addComponent(txtImg3, GroupLayout.DEFAULT_SIZE, 400, 400)
																						.addContainerGap()))))));
			otherQrGroupLayout.setVerticalGroup(otherQrGroupLayout.createParallelGroup(Alignment.LEADING).addGroup(otherQrGroupLayout.createSequentialGroup().addComponent(qrTitleLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(otherQrGroupLayout.createParallelGroup(Alignment.LEADING).addComponent(lblOtherLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE).addGroup(otherQrGroupLayout.createSequentialGroup().addGap(27).addComponent(chkOtherCode, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18)
									.addComponent(txtImg3, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
									.addGap(18, 18, 18)))
							.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(qrHintLabel).addContainerGap(19, Short.MAX_VALUE)));

			
			JPanel shopTitlePanel = new JPanel();
			ckbShopName = new JCheckBox();
			txtShopName = new JTextField();
			ckbTitle = new JCheckBox();
			txtTitle = new JTextField();
			JLabel shopTitleLabel = new JLabel();
			JSeparator onLineSeparator = new JSeparator();
			
			shopTitlePanel.setBackground(new Color(255, 255, 255));
			
			ckbShopName.setFont(FontConfig.baseFont); // NOI18N
			ckbShopName.setText(I18n.t("店名"));

			txtShopName.setFont(FontConfig.baseFont);

			ckbTitle.setFont(FontConfig.baseFont); // NOI18N
			ckbTitle.setText(I18n.t("标题"));

			txtTitle.setFont(FontConfig.baseFont);
			
			shopTitleLabel.setFont(FontConfig.baseFont);
			shopTitleLabel.setText(I18n.t("店名标题"));

			// These names differ from the numeric names used in the top and footer sections.
			ckbShopName.setName("isShop");
			ckbTitle.setName("isTitle");
			txtShopName.setName("shopName");
			txtTitle.setName("titleName");
			
			GroupLayout shopTitleLayout = new GroupLayout(shopTitlePanel);
			shopTitlePanel.setLayout(shopTitleLayout);
			shopTitleLayout.setHorizontalGroup(
				shopTitleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(onLineSeparator)
					.addGroup(shopTitleLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(shopTitleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(shopTitleLabel)
							.addGroup(shopTitleLayout.createSequentialGroup()
								.addComponent(ckbShopName)
								.addGap(18, 18, 18)
								.addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)
								.addComponent(ckbTitle)
								.addGap(18, 18, 18)
								.addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)))
						.addContainerGap(-1,Short.MAX_VALUE))
			);
			shopTitleLayout.setVerticalGroup(
				shopTitleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(GroupLayout.Alignment.TRAILING, shopTitleLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(shopTitleLabel)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(onLineSeparator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
						 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(shopTitleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(ckbShopName)
								.addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
								.addComponent(ckbTitle)
								.addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
						.addContainerGap(19, Short.MAX_VALUE))
			);
			
			// The order of components in the horizontal group does not set their on-screen order.
			// The vertical group below sets it: width, logo, shop title, top, order items, title,
			// footer, then images one to three.
			GroupLayout rightLayout = new GroupLayout(contentPanel);
			contentPanel.setLayout(rightLayout);
			rightLayout.setHorizontalGroup(rightLayout.createParallelGroup(Alignment.LEADING)
							.addGroup(rightLayout.createSequentialGroup()
									.addGap(20).addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(28).addGroup(rightLayout.createParallelGroup(Alignment.TRAILING, false)
											.addComponent(topPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addComponent(shopTitlePanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addComponent(wechatPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addComponent(couponPanel,GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addComponent(otherPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addComponent(footPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addComponent(widthPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addComponent(logoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addComponent(titlePanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addComponent(orderItemPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									).addContainerGap(115, Short.MAX_VALUE)));
			
			// Minimum, preferred and maximum height of the preview are all 1141 px. This fixes its
			// height regardless of the 1300 set earlier.
			rightLayout.setVerticalGroup(rightLayout.createParallelGroup(Alignment.LEADING).addGroup(rightLayout.createSequentialGroup().addContainerGap().addGroup(rightLayout.createParallelGroup(Alignment.LEADING).addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, 1141, GroupLayout.PREFERRED_SIZE).addGroup(rightLayout.createSequentialGroup().addComponent(widthPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(logoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(shopTitlePanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(topPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(orderItemPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(titlePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(footPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(wechatPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(couponPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(otherPanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))).addContainerGap(27, Short.MAX_VALUE)));
			
			// Scrolls 20 px per wheel notch or arrow click. The default unit is much smaller for a
			// page this long.
			getVerticalScrollBar().setUnitIncrement(20);
			// The list includes the hidden chkShopName and chkPrintTitle, and
			// chkCustomShopLogoSize, which is given no text or layout position here.
			JCheckBox[] initOption = new JCheckBox[]{chkCustomShopLogo, chkCustomShopLogoSize, chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime, chkClient, chkFoot1, chkFoot2, chkFoot3, chkFoot4, chkShopName, chkPrintTitle, ckbShopName,ckbTitle};
			// 滚动条

			setViewportView(contentPanel);
			
			// Runs after setViewportView, so listeners are bound to the final, laid-out
			// components.
			initOption(initOption);
			
			//绑定事件监听
			bindListener();
		}

        /**
         * Builds the goods option block. All eight checkboxes start selected.
         */
        private JPanel createOrderItemPanel() {

            JPanel panelItem = new JPanel();
            JLabel lblTitle = new JLabel();

            panelItem.setBackground(backgroundColor);
            panelItem.setBorder(App.Swing.BUTTON_BORDER);

            lblTitle.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;商品</html>"));
            lblTitle.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            chkPrice = new JCheckBox();
            chkPrice.setBackground(backgroundColor);
            chkPrice.setSelected(true);
            chkPrice.setText(I18n.t("单价"));
            // Each name is a numeric string that does not follow the on-screen order (barcode 0,
            // price 2, quantity 3, amount 4, large total 5). A box should be identified by its
            // name, not by its position.
            chkPrice.setName("2");

            chkCommodityBarcode = new JCheckBox();
            chkCommodityBarcode.setBackground(backgroundColor);
            chkCommodityBarcode.setSelected(true);
            chkCommodityBarcode.setText(I18n.t("商品条码"));
            chkCommodityBarcode.setName("0");

            chkTotalLargeFont = new JCheckBox();
            chkTotalLargeFont.setBackground(backgroundColor);
            chkTotalLargeFont.setSelected(true);
            chkTotalLargeFont.setText(I18n.t("合计大字体"));
            chkTotalLargeFont.setName("5");

            chkQty = new JCheckBox();
            chkQty.setBackground(backgroundColor);
            chkQty.setSelected(true);
            chkQty.setText(I18n.t("数量"));
            chkQty.setName("3");

            chkTotalAmount = new JCheckBox();
            chkTotalAmount.setBackground(backgroundColor);
            chkTotalAmount.setSelected(true);
            chkTotalAmount.setText(I18n.t("金额"));
            chkTotalAmount.setName("4");

            chkStockQty = new JCheckBox();
            chkStockQty.setBackground(backgroundColor);
            chkStockQty.setSelected(true);
            chkStockQty.setText(I18n.t("库存数量"));
            chkStockQty.setName("6");

            chkInteriorsQty = new JCheckBox();
            chkInteriorsQty.setBackground(backgroundColor);
            chkInteriorsQty.setSelected(true);
            chkInteriorsQty.setText(I18n.t("内装数"));
            chkInteriorsQty.setName("7");

            chkTotalQty = new JCheckBox();
            chkTotalQty.setBackground(backgroundColor);
            chkTotalQty.setSelected(true);
            chkTotalQty.setText(I18n.t("总数量"));
            chkTotalQty.setName("8");

            GroupLayout panelItemLayout = new GroupLayout(panelItem);
            panelItem.setLayout(panelItemLayout);
            // The row widths are fixed. Row one is 100+10+80+10+80+10+80+10+120 = 500 px, plus the
            // 60 px indent. Row two is 100+10+80+10+80 = 280 px. The trailing container gap takes
            // up any extra width.
            panelItemLayout.setHorizontalGroup(
                    panelItemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblTitle)
                            .addGroup(panelItemLayout.createSequentialGroup()
                                    .addGap(60, 60, 60)
                                    .addGroup(panelItemLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(panelItemLayout.createSequentialGroup().addComponent(chkCommodityBarcode, 100, 100, 100).addGap(10).addComponent(chkQty, 80, 80, 80).addGap(10).addComponent(chkPrice, 80, 80, 80).addGap(10).addComponent(chkTotalAmount, 80, 80, 80).addGap(10).addComponent(chkTotalLargeFont, 120, 120, 120)).addGap(18, 18, 18).addGroup(panelItemLayout.createSequentialGroup().addComponent(chkStockQty, 100, 100, 100).addGap(10).addComponent(chkInteriorsQty, 80, 80, 80).addGap(10).addComponent(chkTotalQty, 80, 80, 80)))
                                    .addContainerGap(-1, 32767))
            );
            // The header is pinned at 30 px because -2 means preferred size for both min and max.
            // The checkbox rows are centred on each other.
            panelItemLayout.setVerticalGroup(
                    panelItemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(panelItemLayout.createSequentialGroup()
                                    .addComponent(lblTitle, -2, 30, -2)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                    .addGroup(panelItemLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                            .addComponent(chkCommodityBarcode)
                                            .addComponent(chkPrice)
                                            .addComponent(chkQty)
                                            .addComponent(chkTotalAmount)
                                            .addComponent(chkTotalLargeFont))
                                    .addGap(18, 18, 18)
                                    .addGroup(panelItemLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                            .addComponent(chkStockQty)
                                            .addComponent(chkInteriorsQty)
                                            .addComponent(chkTotalQty))
                                    .addGap(18, 18, 18))
            );

            return panelItem;
        }

        private JPanel createTitlePanel() {

            JLabel lblTitle = new JLabel();
            lblTitle.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;抬头</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义抬头,不换行</span></html>"));
            lblTitle.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            // The lists are replaced on every call, so rows from an earlier call are dropped from
            // both lists.
            chkTitleList = new ArrayList<>();
            txtTitleList = new ArrayList<>();
            String strTitle = I18n.t("抬头");

            // Each of the four rows pairs a checkbox and a text field that share the index and the
            // name String.valueOf(i). Checkboxes start unselected and fields start disabled. The
            // default text is the translated title plus i+1, so row 0 ends in "1".
            for (int i = 0; i < 4; i++) {
                JCheckBox chktmp = new JCheckBox();
                chktmp.setBackground(backgroundColor);
                chktmp.setSelected(false);
                chktmp.setName(String.valueOf(i));
                chkTitleList.add(chktmp);
                JTextField txttmp = new JTextField();
                txttmp.setText(strTitle + (i + 1));
                txttmp.setEnabled(false);
                txttmp.setName(String.valueOf(i));
                txtTitleList.add(txttmp);
            }

            JPanel jPanel = new JPanel();
            jPanel.setBackground(backgroundColor);
            GroupLayout panelTitleLayout = new GroupLayout(jPanel);
            jPanel.setLayout(panelTitleLayout);

            GroupLayout.ParallelGroup hPGroup0 = panelTitleLayout.createParallelGroup();
            GroupLayout.ParallelGroup hPGroup1 = panelTitleLayout.createParallelGroup();
            // The vertical size is 30 for the header plus 10, then 30+10 per row: 40 + 4×40 = 200
            // px.
            GroupLayout.SequentialGroup vGroup = panelTitleLayout.createSequentialGroup()
                    .addComponent(lblTitle, -2, 30, -2).addGap(10, 10, 10);
            // Both lists are read with the same index, which relies on both holding the same
            // number of entries.
            for (int i = 0; i < txtTitleList.size(); i++) {
                hPGroup0.addComponent(chkTitleList.get(i));
                hPGroup1.addComponent(txtTitleList.get(i));
                // The row group is not resizable, so each row stays at its preferred height, which
                // is 30 px from the checkbox.
                vGroup.addGroup(panelTitleLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(chkTitleList.get(i), GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                        .addComponent(txtTitleList.get(i))).addGap(10, 10, 10);
            }

            // The layout has a 61 px indent, then the checkbox column, 33 px, and the text column.
            // Extra width goes to the trailing gap, not to the fields.
            panelTitleLayout.setHorizontalGroup(panelTitleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblTitle, GroupLayout.Alignment.TRAILING)
                    .addGroup(panelTitleLayout.createSequentialGroup()
                            .addGap(61, 61, 61)
                            .addGroup(hPGroup0)
                            .addGap(33, 33, 33)
                            .addGroup(hPGroup1)
                            .addContainerGap(-1, 32767))
            );
            panelTitleLayout.setVerticalGroup(vGroup);

            return jPanel;
        }

		void setImageIco() {
			try {
				// Saving first makes the test print use the current template values.
				save();
				// The paper argument comes only from the 110 radio button; any other state prints
				// as A4.
				PrintInvoice.testPrintInvoice(null, radWidth110.isSelected() ? "110" : "A4", 1, 0, 0, printType, true);
				lblPrintResult.setIcon(
						new ImageIcon(ImageIO.read(new File("print_image/单据110_画板_3.png"))));
				applyPreviewSize(lblPrintResult);
			} catch (IOException e) {
				e.printStackTrace();
			}

			initShopTitle();
			
		}

		private void bindListener() {
			ActionListener update = e -> {
				setImageIco();
			};
			// The same buttons also get listeners below that write into the template lists and
			// styleBean; the preview only shows those writes if they have already run when this
			// listener rebuilds it.
			Arrays.asList(new JToggleButton[] { chkCustomShopLogo, chkCustomShopLogoSize, chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime, chkClient, chkFoot1, chkFoot2, chkFoot3, chkFoot4, radWidth110, radWidthA4, chkShopWechatQtcode, chkShopName, chkPrintTitle, chkShopCouponQtcode, chkOtherCode, chkPrice, chkQty, chkTotalAmount, chkCommodityBarcode, chkTotalLargeFont, chkStockQty, chkInteriorsQty, chkTotalQty, rdbtnLeft, rdbtnTop, rdbtnRight, ckbShopName, ckbTitle }).forEach(btn -> {
				btn.addActionListener(update);
			});
			chkTitleList.forEach(btn -> {
				btn.addActionListener(update);
			});
			txtTitleList.forEach(btn -> {
				btn.addFocusListener(new FocusAdapter() {
					@Override
					public void focusLost(FocusEvent e) {
						JTextField curBtn = (JTextField) e.getSource();
						int index = Integer.parseInt(curBtn.getName());
						// The field name is its index in titleText, which initOption pads to the
						// number of title fields.
						titleText.set(index,txtTitleList.get(index).getText());
						setImageIco();
					}
				});
			});
			lblShopLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					setImageIco();
				}
			});
			lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					setImageIco();
				}
			});
			lblShopCouponLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					setImageIco();
				}
			});
			lblOtherLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					setImageIco();
				}
			});
			//勾选尾部信息后、改变模板对象里的值
			ActionListener actionListener = e -> {
				// The checkbox name must be 0 to 3 and indexes both the footer fields and
				// footFoods.
				JCheckBox curBtn = (JCheckBox) e.getSource();
				int index = Integer.parseInt(curBtn.getName());
				JComponent[] txts = { txtFoot1, txtFoot2, txtFoot3, txtFoot4 };
				JTextField txts2[] = { txtFoot1, txtFoot2, txtFoot3, txtFoot4 };
				txts[index].setEnabled(curBtn.isSelected());
				if (curBtn.isSelected()) {
					footFoods.set(index, txts2[index].getText());
				} else {
					// An empty string marks a footer line as off; initOption reads "" back as an
					// unticked box and a disabled field.
					footFoods.set(index, "");
				}
			};
			//勾选标题后、改变模板对象里的值
			ActionListener titleActionListener = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				int index = Integer.parseInt(curBtn.getName());
				txtTitleList.get(index).setEnabled(curBtn.isSelected());
				if (curBtn.isSelected()) {
					titleText.set(index,txtTitleList.get(index).getText());
				} else {
					titleText.set(index, "");
				}
			};
			//勾选表头信息后、改变模板对象里的值
			ActionListener head = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				int index = Integer.parseInt(curBtn.getName());
				// Each checkbox name must be its position in this array, because the name, not the
				// order of registration, picks the slot in heads.
				JCheckBox checkBoxes[] = { chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime, chkClient, chkPrintTitle,chkShopName };
				if (curBtn.isSelected()) {
					heads.set(index, checkBoxes[index].getText());
				} else {
					heads.set(index, "");
				}
			};
			//勾选中部信息后、改变模板对象里的值
			ActionListener center = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				Integer index = Utils.parseInteger(curBtn.getName());
				if (curBtn.isSelected()) {
					// The checkbox name is the case label, not the list slot: 0, 2, 3 and 4 map to
					// the same content slot, while 6, 7 and 8 map to slots 5, 6 and 7; any other
					// name changes nothing.
					switch (index) {
					case 0:
						content.set(0, I18n.t("条码"));
						break;
					case 2:
						content.set(2, I18n.t("成本"));
						break;
					case 3:
						content.set(3, I18n.t("数量"));
						break;
					case 4:
						content.set(4, I18n.t("金额"));
						// 勾选金额时同时设置合计大字体
					case 5:
						centres.set(3, I18n.t("合计大字体"));
						break;
					case 6:
						content.set(5, I18n.t("库存数量"));
						break;
					case 7:
						content.set(6, I18n.t("内装数"));
						break;
					case 8:
						content.set(7, I18n.t("总数量"));
						break;
					default:
						break;
					}

				} else {
					switch (index) {
					case 0:
						content.set(0, "");
						break;
					case 2:
						content.set(2, "");
						break;
					case 3:
						content.set(3, "");
						break;
					// Clearing the amount only empties content slot 4; centres slot 3 is emptied
					// only when index 5 is cleared.
					case 4:
						content.set(4, "");
						break;
					case 5:
						centres.set(3, "");
						break;
					case 6:
						content.set(5, "");
						break;
					case 7:
						content.set(6, "");
						break;
					case 8:
						content.set(7, "");
						break;
					default:
						break;
					}
				}
			};
			//修改打印纸大小  调整打印结果预览控件的大小
			ActionListener radWidth = e -> {
				if (e.getActionCommand().equals("110mm")) {
					// Preview width is the paper size plus 10 pixels, with a fixed height of 1300;
					// an action command other than "110mm" or "A4" changes nothing.
					lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size.intValue() + 10, 1300));
					styleBean.setPaperSize(Printer.pager110Size);
				}
				if (e.getActionCommand().equals("A4")) {
					lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size.intValue() + 10, 1300));
					styleBean.setPaperSize(Printer.pagerA4Size);
				}
			};
			//根据当前radioButton按钮的名称,设置styleBean中logo图片的位置
			ActionListener radSelect = e -> {
				JRadioButton source = (JRadioButton) e.getSource();
				String name = source.getName();
				if ("left".equals(name)) {
					// Location codes are 0 left, 1 top and 2 right, the same codes initOption uses
					// to pick the radio button.
					styleBean.setLogoIMGLocation(0);
				} else if ("top".equals(name)) {
					styleBean.setLogoIMGLocation(1);
				} else if ("right".equals(name)) {
					styleBean.setLogoIMGLocation(2);
				}
			};
			// 焦点事件
			FocusListener footFood = new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {
				}

				@Override
				public void focusLost(FocusEvent e) {
					JTextField curBtn = (JTextField) e.getSource();
					int index = Integer.parseInt(curBtn.getName());
					JTextField[] txts2 = { txtFoot1, txtFoot2, txtFoot3, txtFoot4 };
					JCheckBox che[] = { chkFoot1, chkFoot2, chkFoot3, chkFoot4 };
					// 失去焦点时勾选对应的脚部选项，并保存脚部文本
					che[index].setSelected(true);
		
					System.out.println(txts2[index].getText());
					footFoods.set(index, txts2[index].getText());
					setImageIco();
				}
			};

			// 焦点事件
			// 获取到当前的焦点事件的组件名称,整个if...else的作用就是给styleBean赋值
			FocusListener txtimg = new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {
				}

				@Override
				public void focusLost(FocusEvent e) {
					JTextField curBtn = (JTextField) e.getSource();
					String name = curBtn.getName();
					if (name.equals("img1")) {
						styleBean.setOfficialAccountsText(txtImg1.getText());
					} else if (name.equals("img2")) {
						styleBean.setCouponAccountsText(txtImg2.getText());
					} else if (name.equals("img3")) {
						styleBean.setOtherText(txtImg3.getText());
					}
					setImageIco();
				}
			};
			radWidth110.addActionListener(radWidth);
			radWidthA4.addActionListener(radWidth);
			rdbtnLeft.addActionListener(radSelect);
			rdbtnTop.addActionListener(radSelect);
			rdbtnRight.addActionListener(radSelect);
			Arrays.asList(chkFoot1, chkFoot2, chkFoot3, chkFoot4).forEach(btn -> {
				btn.addActionListener(actionListener);
			});
			chkTitleList.forEach(btn -> {
				btn.addActionListener(titleActionListener);
			});
			Arrays.asList(chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime, chkShopName, chkPrintTitle, chkClient).forEach(btn -> {
				btn.addActionListener(head);
			});
			Arrays.asList(chkCommodityBarcode, chkPrice, chkQty, chkTotalAmount, chkTotalLargeFont, chkStockQty, chkInteriorsQty, chkTotalQty).forEach(btn -> {
				btn.addActionListener(center);
			});
			Arrays.asList(txtFoot1, txtFoot2, txtFoot3, txtFoot4).forEach(btn -> {
				btn.addFocusListener(footFood);
			});
			Arrays.asList(txtImg1, txtImg2, txtImg3).forEach(btn -> {
				btn.addFocusListener(txtimg);
			});
			// 设置logo图片的大小
			chkCustomShopLogoSize.addActionListener(e -> {
				if (chkCustomShopLogoSize.isSelected()) {
					// Size code 2 means a custom logo size and 1 the default; initOption treats
					// any value other than 1 as custom.
					styleBean.setLogoIMGSize(2);
				} else {
					styleBean.setLogoIMGSize(1);
				}
			});
			// 取消勾选自定义logo图片时恢复默认图标并清空logo
			chkCustomShopLogo.addActionListener(e -> {
				if (!chkCustomShopLogo.isSelected()) {
					lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					// Unticking clears the stored logo, and the placeholder icon takes its place.
					styleBean.setLogoIMG("");
				}
			});
			chkShopWechatQtcode.addActionListener(e -> {
				if (chkShopWechatQtcode.isSelected()) {
					txtImg1.setEnabled(true);
				} else {
					txtImg1.setEnabled(false);
					lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setOfficialAccountsImg("");
				}

			});
			chkShopCouponQtcode.addActionListener(e -> {
				if (chkShopCouponQtcode.isSelected()) {
					txtImg2.setEnabled(true);
				} else {
					txtImg2.setEnabled(false);
					lblShopCouponLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setCouponAccountsImg("");
				}

			});
			chkOtherCode.addActionListener(e -> {
				if (chkOtherCode.isSelected()) {
					txtImg3.setEnabled(true);
				} else {
					txtImg3.setEnabled(false);
					lblOtherLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setOtherImg("");
				}
			});
			ActionListener shopTitleCkbAction = e -> {
				JCheckBox source = (JCheckBox) e.getSource();
				String name = source.getName();
				boolean selected = source.isSelected();
				// Each checkbox is stored under its own name as "1" or "0", and both text values
				// are stored again on every tick.
				shopTitle.put(name, selected ? "1" : "0");
				shopTitle.put("shopName", txtShopName.getText());
				shopTitle.put("titleName", txtTitle.getText());
			};
			Arrays.asList(ckbShopName, ckbTitle).forEach(btn -> {
				btn.addActionListener(shopTitleCkbAction);
			});
			FocusListener shopTitleTxtAction = new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {
				}
				@Override
				public void focusLost(FocusEvent e) {
					JTextField source = (JTextField) e.getSource();
					String name = source.getName();
					String text = source.getText();
					// The text field names are the keys, so the focus writes only reach the same
					// entries as the checkbox listener if the names are shopName and titleName.
					shopTitle.put(name, text);
				}
			};
			Arrays.asList(txtShopName, txtTitle).forEach(btn -> {
				btn.addFocusListener(shopTitleTxtAction);
			});
		}

		/**
		 * Loads the stored template into the controls, then redraws the preview.
		 */
		void initOption(JCheckBox[] initOption) {
			if (styleBean.getLogoIMG().equals("")) {
				lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
				chkCustomShopLogo.setSelected(false);
			} else {
				chkCustomShopLogo.setSelected(true);
				ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
				// Stored images are scaled to 120 by 120 for display only; the stored path is left
				// unchanged.
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblShopLogo.setIcon(image);
			}
			int logoIMGLocation = styleBean.getLogoIMGLocation();
			switch (logoIMGLocation) {
			case 0:
				rdbtnLeft.setSelected(true);
				rdbtnTop.setSelected(false);
				rdbtnRight.setSelected(false);
				break;
			case 1:
				rdbtnLeft.setSelected(false);
				rdbtnTop.setSelected(true);
				rdbtnRight.setSelected(false);
				break;
			case 2:
				rdbtnLeft.setSelected(false);
				rdbtnTop.setSelected(false);
				rdbtnRight.setSelected(true);
				break;

			// An unknown location code leaves all three radio buttons as they were.
			default:
				break;
			}
			if (Utils.isEmpty(styleBean.getOfficialAccountsImg())) {
				chkShopWechatQtcode.setSelected(false);
				txtImg1.setEnabled(false);
			} else {
				txtImg1.setEnabled(true);
				chkShopWechatQtcode.setSelected(true);
				ImageIcon image = new ImageIcon(styleBean.getOfficialAccountsImg());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblShopWechatLogo.setIcon(image);
			}
			if (Utils.isEmpty(styleBean.getCouponAccountsImg())) {
				chkShopCouponQtcode.setSelected(false);
				txtImg2.setEnabled(false);
			} else {
				chkShopCouponQtcode.setSelected(true);
				txtImg2.setEnabled(true);
				ImageIcon image = new ImageIcon(styleBean.getCouponAccountsImg());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblShopCouponLogo.setIcon(image);
			}
			if (Utils.isEmpty(styleBean.getOtherImg())) {
				chkOtherCode.setSelected(false);
				txtImg3.setEnabled(false);
			} else {
				chkOtherCode.setSelected(true);
				txtImg3.setEnabled(true);
				ImageIcon image = new ImageIcon(styleBean.getOtherImg());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblOtherLogo.setIcon(image);
			}

			if (styleBean.getLogoIMGSize() == 1) {
				chkCustomShopLogoSize.setSelected(false);
			} else {
				chkCustomShopLogoSize.setSelected(true);
			}
			// Any paper size other than the 110 size shows as A4.
			if (styleBean.getPaperSize() == Printer.pager110Size.intValue()) {
				radWidth110.setSelected(true);
				lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size.intValue() + 10, 1300));
			} else {
				radWidthA4.setSelected(true);
				lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size.intValue() + 10, 1300));
			}

			// Heads are matched by exact text, and a value that matches none of these leaves every
			// box as it was; nothing here is unticked.
			for (int i = 0; i < heads.size(); i++) {
				if (heads.get(i).equals("单号")) {
					chkPrintOrderCode.setSelected(true);
				} else if (heads.get(i).equals("开单人")) {
					chkPrintEmplyee.setSelected(true);
				} else if (heads.get(i).equals("开单时间")) {
					chkCheckoutTime.setSelected(true);
				} else if (heads.get(i).equals("调拨门店")) {
					chkClient.setSelected(true);
				} else if (heads.get(i).equals("标题")) {
					chkPrintTitle.setSelected(true);
				}else if (heads.get(i).equals("店名")) {
					chkShopName.setSelected(true);
				}
			}
			JTextField[] txts = { txtFoot1, txtFoot2, txtFoot3, txtFoot4 };
			for (int i = 0; i < footFoods.size(); i++) {
				if (footFoods.get(i).equals("")) {
					// Footer checkboxes are expected at positions 6 to 9 of the array passed in,
					// so it needs at least footFoods.size() + 6 entries, and footFoods may hold at
					// most four entries to fit txts.
					initOption[i + 6].setSelected(false);
					txts[i].setEnabled(false);
				} else {
					txts[i].setText(footFoods.get(i));
					initOption[i + 6].setSelected(true);
				}
			}
			for (int i = 0; i < titleText.size(); i++) {
				if (titleText.get(i).equals("")) {
					chkTitleList.get(i).setSelected(false);
					txtTitleList.get(i).setEnabled(false);
				} else {
					chkTitleList.get(i).setSelected(true);
					txtTitleList.get(i).setEnabled(true);
					txtTitleList.get(i).setText(titleText.get(i));
				}
			}
			// Padding runs after the loop, so the loop only covers stored titles and titleText
			// must not be longer than chkTitleList; the padding lets the title listeners set any
			// index without going out of range.
			while (titleText.size() < txtTitleList.size()) {
				titleText.add("");
			}
			setImageIco();
		}
		
		/**
		 * Needs shopTitle and all four fields set first, or it throws NullPointerException.
		 */
		void initShopTitle() {
			// A missing "isShop" or "isTitle" key counts as "1", so both boxes start checked on
			// first use.
			String isShop=shopTitle.getString("isShop")==null?"1":shopTitle.getString("isShop");
			String isTitle=shopTitle.getString("isTitle")==null?"1":shopTitle.getString("isTitle");
			// A missing shop name falls back to the current session's shop name. A missing title
			// falls back to the translated requisition label.
			String shopName=shopTitle.getString("shopName")==null?Session.getShopInfo().getShopName():shopTitle.getString("shopName");
			String titleName=shopTitle.getString("titleName")==null?I18n.t("调拨单"):shopTitle.getString("titleName");
			// Only the exact string "1" checks the box. Any other stored value, such as "0" or
			// "true", leaves it unchecked.
			if("1".equals(isShop)) {
				ckbShopName.setSelected(true);
			} else {
				ckbShopName.setSelected(false);
			}
			if("1".equals(isTitle)) {
				ckbTitle.setSelected(true);
			} else {
				ckbTitle.setSelected(false);
			}
			txtShopName.setText(shopName);
			txtTitle.setText(titleName);
		}
	}
	
	/**
	 * 报损单
	 */
	private class ReportLossOrderPanel extends JScrollPane{

		private JCheckBox ckbTitle;
		private JTextField txtTitle;
		private JCheckBox ckbShopName;
		private JTextField txtShopName;
		private JCheckBox chkShopName;
		private JCheckBox chkPrintTitle;
		private JCheckBox chkCheckoutTime;
		
		private JCheckBox chkCustomShopLogo;
		private JCheckBox chkCustomShopLogoSize;
		private JRadioButton rdbtnLeft;
		private JRadioButton rdbtnRight;
		private JRadioButton rdbtnTop;
		private JCheckBox chkFoot1;
		private JCheckBox chkFoot2;
		private JCheckBox chkFoot3;
		private JCheckBox chkFoot4;
		
		private JCheckBox chkPrintEmplyee;
		private JCheckBox chkPrintOrderCode;
		private JCheckBox chkClient;
		
		private JCheckBox chkShopWechatQtcode;
		private JCheckBox chkShopCouponQtcode;
		private JCheckBox chkOtherCode;

		private JTextField txtImg1;
		private JTextField txtImg2;
		private JTextField txtImg3;
		
		private JCheckBox chkPrice;
		private JCheckBox chkQty;
		private JCheckBox chkTotalAmount;
		private JCheckBox chkCommodityBarcode;
		private JCheckBox chkTotalLargeFont;

		/*自定义标题 */
		private List<JCheckBox> chkTitleList;
		private List<JTextField> txtTitleList;
		
		/**
		 * 打印结果
		 */
		private JLabel lblPrintResult;
		private JLabel lblShopLogo;
		private JLabel lblShopWechatLogo;
		private JLabel lblShopCouponLogo;
		private JLabel lblOtherLogo;
		private JRadioButton radWidth110;
		private JRadioButton radWidthA4;
		private JTextField txtFoot1;
		private JTextField txtFoot2;
		private JTextField txtFoot3;
		private JTextField txtFoot4;
		
		/**
		 * 纸张宽度
		 */
		private ButtonGroup bgPrintWidth;
		
		public ReportLossOrderPanel() {
			setAll("print104", I18n.t("报损单"));
			initComponents();
		}

        private Color backgroundColor = Color.WHITE;

        /**
         * Builds the receipt template editor, with the preview image on the left and a column of
         * option panels on the right. It then applies the initial checkbox states and binds
         * listeners. Every field that initOption and bindListener use must be created before those
         * two calls at the end.
         */
        private void initComponents() {
            // This group is a field so the chosen paper width can be read after construction.
            bgPrintWidth = new ButtonGroup();
            JPanel contentPanel = new JPanel();
            lblPrintResult = new JLabel();
            JPanel radioPanel = new JPanel();
            JLabel lblWidth = new JLabel();
            radWidth110 = new JRadioButton();
            radWidthA4 = new JRadioButton();
            JPanel logoPanel = new JPanel();
            JLabel lblLogoHeader = new JLabel();
            lblShopLogo = new JLabel();
            JLabel lblLogoHint = new JLabel();
            JLabel lblLocation = new JLabel();
            // A local variable is enough here, because each button keeps a reference to its group.
            // That reference alone keeps only one logo position selected.
            ButtonGroup bgLocation = new ButtonGroup();
            rdbtnLeft = new JRadioButton();
            rdbtnRight = new JRadioButton();
            rdbtnTop = new JRadioButton();
            chkCustomShopLogo = new JCheckBox();
            chkCustomShopLogoSize = new JCheckBox();
            JPanel topPanel = new JPanel();
            JLabel lblTopHeader = new JLabel();
            chkPrintOrderCode = new JCheckBox();
            chkPrintEmplyee = new JCheckBox();
            chkCheckoutTime = new JCheckBox();
            chkShopName = new JCheckBox();
            chkPrintTitle = new JCheckBox();
            chkClient = new JCheckBox();
            JPanel footPanel = new JPanel();
            JLabel lblFootHeader = new JLabel();
            chkFoot1 = new JCheckBox();
            txtFoot1 = new JTextField();
            txtFoot2 = new JTextField();
            chkFoot2 = new JCheckBox();
            txtFoot3 = new JTextField();
            chkFoot3 = new JCheckBox();
            txtFoot4 = new JTextField();
            chkFoot4 = new JCheckBox();
            JPanel wechatPanel = new JPanel();
            JPanel couponPanel = new JPanel();
            JPanel otherPanel = new JPanel();
            JLabel lblQrHeader = new JLabel();
            lblShopWechatLogo = new JLabel();
            JLabel lblQrHint = new JLabel();
            chkShopWechatQtcode = new JCheckBox();
            JLabel lblShopWechatImg = new JLabel();
            lblShopCouponLogo = new JLabel();
            JLabel lblShopCouponImg = new JLabel();
            chkShopCouponQtcode = new JCheckBox();
            lblOtherLogo = new JLabel();
            chkOtherCode = new JCheckBox();
            txtImg1 = new JTextField();
            txtImg2 = new JTextField();
            txtImg3 = new JTextField();
            // 预览图片无法读取时重新生成
            String filePath = Config.absolutePath.concat("\\print_image\\单据110_画板_4.png");
            File fileExist = new File(filePath);
            try {
                // ImageIO.read returns null when no installed reader recognizes the file, and
                // throws IOException when the file cannot be read at all, for example when it is
                // missing. Both cases regenerate a 300 by 3000 PNG so the icon below has a file to
                // load.
                BufferedImage read = ImageIO.read(fileExist);
                if (read == null) {
                    FileUtils.createImg("print_image/单据110_画板_4.png",300,3000,
                            "png","png");
                }
            } catch (IOException e) {
                FileUtils.createImg("print_image/单据110_画板_4.png",300,3000,
                        "png","png");
            }
            lblPrintResult.setIcon(new ImageIcon("print_image/" + "单据110_画板_4.png"));
            lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
            // The width follows the 110 mm paper size from Printer. The height of 1300 has no
            // effect on layout, because the vertical group below pins this label to 1141 pixels.
            lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size.intValue(), 1300));

            radioPanel.setBackground(backgroundColor);
            // Each option panel shares the same white background and button border, so they read
            // as separate cards.
            radioPanel.setBorder(App.Swing.BUTTON_BORDER);

            lblWidth.setText(I18n.t("选择小票规格:"));

            radWidth110.setBackground(backgroundColor);
            // 110 mm is the default. Sharing bgPrintWidth with the A4 button keeps only one width
            // selected.
            radWidth110.setSelected(true);
            radWidth110.setText("110mm");
            bgPrintWidth.add(radWidth110);

            radWidthA4.setBackground(backgroundColor);
            radWidthA4.setText("A4");
            bgPrintWidth.add(radWidthA4);
            if (radWidthA4.isSelected()) {
                lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size.intValue(), 1300));
            }
            GroupLayout radioPanelLayout = new GroupLayout(radioPanel);
            radioPanel.setLayout(radioPanelLayout);
            radioPanelLayout.setHorizontalGroup(radioPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(radioPanelLayout.createSequentialGroup()
                            .addGap(108, 108, 108).addComponent(lblWidth).addGap(18, 18, 18).addComponent(radWidth110).addGap(18, 18, 18).addComponent(radWidthA4).addContainerGap(-1, Short.MAX_VALUE)));
            radioPanelLayout.setVerticalGroup(radioPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(radioPanelLayout.createSequentialGroup()
                            .addContainerGap().addGroup(radioPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(radWidth110, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addComponent(radWidthA4, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addComponent(lblWidth, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap(10, Short.MAX_VALUE)));

            logoPanel.setBackground(backgroundColor);
            logoPanel.setBorder(App.Swing.BUTTON_BORDER);
            // The HTML markup is part of the text passed to I18n.t. A translation of this label
            // therefore has to carry the tags as well.
            lblLogoHeader.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;店铺LOGO</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印店铺显示的LOGO</span></html>"));
            // A one-pixel bottom border separates each panel's header from its options.
            lblLogoHeader.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
            lblShopLogo.setHorizontalAlignment(SwingConstants.CENTER);
            lblShopLogo.addMouseListener(new PressedMouseListener() {
                @Override
                public void mousePressed(MouseEvent e) {
                    // FileDialog in LOAD mode is modal, so setVisible blocks until the user closes
                    // it. getFile returns null on cancel, which fails isNotEmpty, so cancelling
                    // shows no message. A chosen file that is not an image shows the warning
                    // instead.
                    FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择logo图片"), FileDialog.LOAD);
                    fileDialog.setVisible(true);
                    fileDialog.setMultipleMode(false);
                    if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
                        // The label's name holds the full source path, and the icon is built from
                        // that path.
                        lblShopLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
                        ImageIcon Imageicon = new ImageIcon(lblShopLogo.getName());
                        // The picture is scaled to the label's current size so it fills the
                        // 120-pixel-wide cell the layout gives it. Only the icon is scaled; the
                        // file on disk is copied unchanged.
                        Imageicon.setImage(Imageicon.getImage().getScaledInstance(lblShopLogo.getWidth(), lblShopLogo.getHeight(), Image.SCALE_DEFAULT));
                        lblShopLogo.setIcon(Imageicon);
                        // Only the file name is kept for the copy. Images with the same name from
                        // different folders therefore map to the same path under print_image. The
                        // style bean records this relative target path, not the source path.
                        File toFile = new File("print_image/" + fileDialog.getFile());
                        File fromFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
                        styleBean.setLogoIMG(toFile.getPath());
                        FileUtils.copyFile(fromFile, toFile);
                        // Choosing a logo turns on printing of the custom logo. The user can still
                        // clear the box afterwards.
                        chkCustomShopLogo.setSelected(true);
                    } else if (Utils.isNotEmpty(fileDialog.getFile())) {
                        MessageDialog.show(I18n.t("请选择图片文件!"));
                    }
                }
            });

            lblLogoHint.setForeground(App.Swing.COMMON_ORANGE);
            lblLogoHint.setText(I18n.t("点击上传店铺LOGO图片"));

            chkCustomShopLogo.setBackground(backgroundColor);
            chkCustomShopLogo.setText(I18n.t("<html>打印自定义店铺LOGO<span style=\"color:gray;\">&nbsp;&nbsp;(默认30*30)</span></html>"));

            //设置logo位置
            lblLocation.setText(I18n.t("logo位置："));
            lblLocation.setFont(App.Swing.FONT_16_SIZE);

            rdbtnLeft.setText(I18n.t("左"));
            // The name, not the translated text, identifies each logo position. The middle option
            // ("中") carries the name "top".
            rdbtnLeft.setName("left");
            rdbtnRight.setText(I18n.t("右"));
            rdbtnRight.setName("right");
            rdbtnTop.setText(I18n.t("中"));
            rdbtnTop.setName("top");

            bgLocation.add(rdbtnLeft);
            bgLocation.add(rdbtnRight);
            bgLocation.add(rdbtnTop);
            // Left is the default logo position.
            rdbtnLeft.setSelected(true);

            GroupLayout logoPanelLayout = new GroupLayout(logoPanel);
            logoPanel.setLayout(logoPanelLayout);
            logoPanelLayout.setHorizontalGroup(logoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblLogoHeader)
                    .addGroup(logoPanelLayout.createSequentialGroup()
                            .addGap(26, 26, 26).addGroup(logoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addGroup(logoPanelLayout.createSequentialGroup().addComponent(lblShopLogo, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE).addGap(18, 18, 18)
                                            .addGroup(logoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE, 226, GroupLayout.PREFERRED_SIZE)))
                                    .addComponent(lblLogoHint, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(logoPanelLayout.createSequentialGroup().addComponent(lblLocation, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                                            .addGroup(logoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(rdbtnLeft, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                            .addGap(18, 18, 18).addGroup(logoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(rdbtnTop, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                            .addGap(18, 18, 18).addGroup(logoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(rdbtnRight, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(18, 18, 18))).addContainerGap(-1, Short.MAX_VALUE)));
            logoPanelLayout.setVerticalGroup(logoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(logoPanelLayout.createSequentialGroup()
                            .addComponent(lblLogoHeader, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(logoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblShopLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE).addGroup(logoPanelLayout.createSequentialGroup().addGap(27, 27, 27).addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18)))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(lblLogoHint).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(logoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblLocation, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(rdbtnLeft, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(rdbtnTop, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(rdbtnRight, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGap(18, 18, 18)));

            topPanel.setBackground(backgroundColor);
            topPanel.setBorder(App.Swing.BUTTON_BORDER);
            lblTopHeader.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;顶部</span></html>"));
            lblTopHeader.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            chkShopName.setBackground(backgroundColor);
            chkShopName.setSelected(true);
            chkShopName.setText(I18n.t("店名"));
            // The top-section checkboxes are named by index. Order code is 0, creator is 1, time
            // is 2, type is 3, title is 4 and shop name is 5.
            chkShopName.setName("5");

            chkPrintTitle.setBackground(backgroundColor);
            chkPrintTitle.setSelected(true);
            chkPrintTitle.setText(I18n.t("标题"));
            chkPrintTitle.setName("4");
            // 隐藏店名和标题选项
            chkShopName.setVisible(false);
            chkPrintTitle.setVisible(false);

            chkPrintOrderCode.setBackground(backgroundColor);
            chkPrintOrderCode.setSelected(true);
            chkPrintOrderCode.setText(I18n.t("单号"));
            chkPrintOrderCode.setName("0");

            chkPrintEmplyee.setBackground(backgroundColor);
            chkPrintEmplyee.setSelected(true);
            chkPrintEmplyee.setText(I18n.t("开单人"));
            chkPrintEmplyee.setName("1");

            chkCheckoutTime.setBackground(backgroundColor);
            chkCheckoutTime.setSelected(true);
            chkCheckoutTime.setText(I18n.t("开单时间"));
            chkCheckoutTime.setName("2");

            chkClient.setBackground(backgroundColor);
            chkClient.setSelected(true);
            chkClient.setText(I18n.t("类型"));
            chkClient.setName("3");

            GroupLayout topPanelLayout = new GroupLayout(topPanel);
            topPanel.setLayout(topPanelLayout);
            topPanelLayout.setHorizontalGroup(topPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblTopHeader, GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE).addGroup(topPanelLayout.createSequentialGroup().addGap(40, 40, 40).addComponent(chkPrintOrderCode).addGap(40, 40, 40).addComponent(chkPrintEmplyee).addGap(40, 40, 40).addComponent(chkCheckoutTime).addGap(40, 40, 40)
                    .addComponent(chkClient).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
            topPanelLayout.setVerticalGroup(topPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(topPanelLayout.createSequentialGroup().addComponent(lblTopHeader, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(10, 10, 10).addGroup(topPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(chkPrintOrderCode).addComponent(chkPrintEmplyee)
                    .addComponent(chkCheckoutTime)
                    .addComponent(chkClient)).addGap(0, 10, Short.MAX_VALUE)));

            // 标题
            JPanel titlePanel = createTitlePanel();

            // 列表
            JPanel orderItemPanel = createOrderItemPanel();

            footPanel.setBackground(backgroundColor);
            footPanel.setBorder(App.Swing.BUTTON_BORDER);
            lblFootHeader.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部文字</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义底部文字,不换行</span></html>"));
            lblFootHeader.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

            chkFoot1.setBackground(backgroundColor);
            chkFoot1.setSelected(true);
            // Each footer line's checkbox and text field share the same name, "0" to "3". That
            // shared name is what pairs a checkbox with its text.
            chkFoot1.setName("0");
            txtFoot1.setText(I18n.t("谢谢惠顾，欢迎下次光临"));
            txtFoot1.setName("0");
            txtFoot2.setText(I18n.t("地址："));
            txtFoot2.setName("1");

            chkFoot2.setBackground(backgroundColor);
            chkFoot2.setSelected(true);
            chkFoot2.setName("1");

            txtFoot3.setText(I18n.t("电话："));
            txtFoot3.setName("2");

            chkFoot3.setBackground(backgroundColor);
            chkFoot3.setSelected(true);
            chkFoot3.setName("2");

            txtFoot4.setText(I18n.t("7天内凭本小票开发票"));
            txtFoot4.setName("3");

            chkFoot4.setBackground(backgroundColor);
            chkFoot4.setSelected(true);
            chkFoot4.setName("3");

            GroupLayout footPanelLayout = new GroupLayout(footPanel);
            footPanel.setLayout(footPanelLayout);
            footPanelLayout.setHorizontalGroup(footPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblFootHeader, GroupLayout.Alignment.TRAILING)
                    .addGroup(footPanelLayout.createSequentialGroup()
                            .addGap(61, 61, 61).addGroup(footPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(chkFoot1).addComponent(chkFoot2).addComponent(chkFoot3).addComponent(chkFoot4))
                            .addGap(33, 33, 33).addGroup(footPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(txtFoot2, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE).addComponent(txtFoot1).addComponent(txtFoot3).addComponent(txtFoot4))
                            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
            footPanelLayout.setVerticalGroup(footPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(footPanelLayout.createSequentialGroup()
                            .addComponent(lblFootHeader, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(10, 10, 10).addGroup(footPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(chkFoot1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE).addComponent(txtFoot1))
                            .addGap(10, 10, 10).addGroup(footPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(chkFoot2, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE).addComponent(txtFoot2))
                            .addGap(10, 10, 10).addGroup(footPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(chkFoot3, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE).addComponent(txtFoot3)).addGap(10, 10, 10)
                            .addGroup(footPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(chkFoot4, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE).addComponent(txtFoot4)).addGap(0, 10, Short.MAX_VALUE)));

            // 二维码
            wechatPanel.setBackground(backgroundColor);
            wechatPanel.setBorder(App.Swing.BUTTON_BORDER);

            lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
            lblShopWechatLogo.setHorizontalAlignment(SwingConstants.CENTER);
            lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
                @Override
                public void mousePressed(MouseEvent e) {
                    // This follows the same flow as the logo label, but for image one. The copied
                    // path goes to setOfficialAccountsImg, and the note field for this slot is
                    // enabled once an image is chosen.
                    FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
                    fileDialog.setVisible(true);
                    fileDialog.setMultipleMode(false);
                    if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
                        lblShopWechatLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
                        ImageIcon Imageicon = new ImageIcon(lblShopWechatLogo.getName());
                        Imageicon.setImage(Imageicon.getImage().getScaledInstance(lblShopWechatLogo.getWidth(), lblShopWechatLogo.getHeight(), Image.SCALE_DEFAULT));
                        lblShopWechatLogo.setIcon(Imageicon);
                        File toFile = new File("print_image/" + fileDialog.getFile());
                        File fromFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
                        styleBean.setOfficialAccountsImg(toFile.getPath());
                        FileUtils.copyFile(fromFile, toFile);
                        chkShopWechatQtcode.setSelected(true);
                        // The note field stays disabled until an image has been chosen for this
                        // slot. It is created disabled further down.
                        txtImg1.setEnabled(true);
                    } else if (Utils.isNotEmpty(fileDialog.getFile())) {
                        MessageDialog.show(I18n.t("请选择图片文件!"));
                    }
                }
            });

            txtImg1.setText(I18n.t("输入图片备注"));
            txtImg1.setName("img1");
            // The field is disabled until the image label's listener enables it after a successful
            // pick.
            txtImg1.setEnabled(false);

            chkShopWechatQtcode.setBackground(backgroundColor);
            chkShopWechatQtcode.setText(I18n.t("<html>图片（一）<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
            GroupLayout wechatPanelLayout = new GroupLayout(wechatPanel);
            wechatPanel.setLayout(wechatPanelLayout);
            wechatPanelLayout.setHorizontalGroup(wechatPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblQrHeader).addGroup(wechatPanelLayout.createSequentialGroup().addGap(26, 26, 26).addGroup(wechatPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(wechatPanelLayout.createSequentialGroup().addComponent(lblQrHint, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()).addGroup(wechatPanelLayout.createSequentialGroup().addComponent(lblShopWechatLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(wechatPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(wechatPanelLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGroup(wechatPanelLayout.createSequentialGroup().addComponent(chkShopWechatQtcode, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE).addContainerGap()).addGroup(wechatPanelLayout.createSequentialGroup().addComponent(txtImg1, GroupLayout.DEFAULT_SIZE, 400, 400).addContainerGap()))))));
            wechatPanelLayout.setVerticalGroup(wechatPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(wechatPanelLayout.createSequentialGroup().addComponent(lblQrHeader, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(wechatPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblShopWechatLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                    .addGroup(wechatPanelLayout.createSequentialGroup().addGap(27, 27, 27).addComponent(chkShopWechatQtcode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(txtImg1, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18))).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(lblQrHint).addContainerGap(19, Short.MAX_VALUE)));

            // 二维码2
            couponPanel.setBackground(backgroundColor);
            couponPanel.setBorder(App.Swing.BUTTON_BORDER);

            lblShopCouponLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
            lblShopCouponLogo.setHorizontalAlignment(SwingConstants.CENTER);
            lblShopCouponLogo.addMouseListener(new PressedMouseListener() {
                @Override
                public void mousePressed(MouseEvent e) {
                    // This follows the same flow as the logo label, but for image two. The copied
                    // path goes to setCouponAccountsImg, and txtImg2 is enabled once an image is
                    // chosen.
                    FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
                    fileDialog.setVisible(true);
                    fileDialog.setMultipleMode(false);
                    if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
                        lblShopCouponLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
                        ImageIcon Imageicon = new ImageIcon(lblShopCouponLogo.getName());
                        Imageicon.setImage(Imageicon.getImage().getScaledInstance(lblShopCouponLogo.getWidth(), lblShopCouponLogo.getHeight(), Image.SCALE_DEFAULT));
                        lblShopCouponLogo.setIcon(Imageicon);
                        File toFile = new File("print_image/" + fileDialog.getFile());
                        File fromFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
                        styleBean.setCouponAccountsImg(toFile.getPath());
                        FileUtils.copyFile(fromFile, toFile);
                        chkShopCouponQtcode.setSelected(true);
                        txtImg2.setEnabled(true);
                    } else if (Utils.isNotEmpty(fileDialog.getFile())) {
                        MessageDialog.show(I18n.t("请选择图片文件!"));
                    }
                }
            });

            txtImg2.setText(I18n.t("输入图片备注"));
            txtImg2.setName("img2");
            txtImg2.setEnabled(false);

            chkShopCouponQtcode.setBackground(backgroundColor);
            chkShopCouponQtcode.setText(I18n.t("<html>图片（二）<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
            GroupLayout couponPanelLayout = new GroupLayout(couponPanel);
            couponPanel.setLayout(couponPanelLayout);
            couponPanelLayout.setHorizontalGroup(couponPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblQrHeader).addGroup(couponPanelLayout.createSequentialGroup().addGap(26, 26, 26).addGroup(couponPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(couponPanelLayout.createSequentialGroup().addComponent(lblQrHint, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()).addGroup(couponPanelLayout.createSequentialGroup().addComponent(lblShopCouponLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(couponPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(couponPanelLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGroup(couponPanelLayout.createSequentialGroup().addComponent(chkShopCouponQtcode, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE).addContainerGap()).addGroup(couponPanelLayout.createSequentialGroup().addComponent(txtImg2, GroupLayout.DEFAULT_SIZE, 400, 400).addContainerGap()))))));
            couponPanelLayout.setVerticalGroup(couponPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(couponPanelLayout.createSequentialGroup().addComponent(lblQrHeader, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(couponPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblShopCouponLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                    .addGroup(couponPanelLayout.createSequentialGroup().addGap(27, 27, 27).addComponent(chkShopCouponQtcode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(txtImg2, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18))).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(lblQrHint).addContainerGap(19, Short.MAX_VALUE)));

            // 二维码3
            otherPanel.setBackground(backgroundColor);
            otherPanel.setBorder(App.Swing.BUTTON_BORDER);

            lblOtherLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
            lblOtherLogo.setHorizontalAlignment(SwingConstants.CENTER);
            lblOtherLogo.addMouseListener(new PressedMouseListener() {
                @Override
                public void mousePressed(MouseEvent e) {
                    // This follows the same flow as the logo label, but for image three. The
                    // copied path goes to setOtherImg, and txtImg3 is enabled once an image is
                    // chosen.
                    FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
                    fileDialog.setVisible(true);
                    fileDialog.setMultipleMode(false);
                    if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
                        lblOtherLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
                        ImageIcon Imageicon = new ImageIcon(lblOtherLogo.getName());
                        Imageicon.setImage(Imageicon.getImage().getScaledInstance(lblOtherLogo.getWidth(), lblOtherLogo.getHeight(), Image.SCALE_DEFAULT));
                        lblOtherLogo.setIcon(Imageicon);
                        File toFile = new File("print_image/" + fileDialog.getFile());
                        File fromFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
                        styleBean.setOtherImg(toFile.getPath());
                        FileUtils.copyFile(fromFile, toFile);
                        chkOtherCode.setSelected(true);
                        txtImg3.setEnabled(true);
                    } else if (Utils.isNotEmpty(fileDialog.getFile())) {
                        MessageDialog.show(I18n.t("请选择图片文件!"));
                    }
                }
            });

            txtImg3.setText(I18n.t("输入图片备注"));
            txtImg3.setName("img3");
            txtImg3.setEnabled(false);

            chkOtherCode.setBackground(backgroundColor);
            chkOtherCode.setText(I18n.t("<html>图片（三）<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
            GroupLayout otherPanelLayout = new GroupLayout(otherPanel);
            otherPanel.setLayout(otherPanelLayout);
            otherPanelLayout.setHorizontalGroup(otherPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblQrHeader).addGroup(otherPanelLayout.createSequentialGroup().addGap(26, 26, 26).addGroup(otherPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(otherPanelLayout.createSequentialGroup().addComponent(lblQrHint, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()).addGroup(otherPanelLayout.createSequentialGroup().addComponent(lblOtherLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(otherPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(otherPanelLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGroup(otherPanelLayout.createSequentialGroup().addComponent(chkOtherCode, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE).addContainerGap()).addGroup(otherPanelLayout.createSequentialGroup().addComponent(txtImg3, GroupLayout.DEFAULT_SIZE, 400, 400).addContainerGap()))))));
            otherPanelLayout.setVerticalGroup(otherPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(otherPanelLayout.createSequentialGroup().addComponent(lblQrHeader, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(otherPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblOtherLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                    .addGroup(otherPanelLayout.createSequentialGroup().addGap(27, 27, 27).addComponent(chkOtherCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(txtImg3, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18))).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(lblQrHint).addContainerGap(19, Short.MAX_VALUE)));

            // 店铺标题
            JPanel shopTitlePanel = new JPanel();
            ckbShopName = new JCheckBox();
            txtShopName = new JTextField();
            ckbTitle = new JCheckBox();
            txtTitle = new JTextField();
            JLabel lblTitle = new JLabel();
            JSeparator separator = new JSeparator();

            // This is the same white as backgroundColor, written as RGB.
            shopTitlePanel.setBackground(new Color(255, 255, 255));

            ckbShopName.setFont(FontConfig.baseFont);
            ckbShopName.setText(I18n.t("店名"));

            txtShopName.setFont(FontConfig.baseFont);

            ckbTitle.setFont(FontConfig.baseFont);
            ckbTitle.setText(I18n.t("标题"));

            txtTitle.setFont(FontConfig.baseFont);

            lblTitle.setFont(FontConfig.baseFont);
            lblTitle.setText(I18n.t("店名标题"));

            // These names identify the shop-name and title controls. The two checkboxes also go
            // into the initOption array below; the text fields do not.
            ckbShopName.setName("isShop");
            ckbTitle.setName("isTitle");
            txtShopName.setName("shopName");
            txtTitle.setName("titleName");

            GroupLayout shopTitlePanelLayout = new GroupLayout(shopTitlePanel);
            shopTitlePanel.setLayout(shopTitlePanelLayout);
            // Both text fields are fixed at 150 pixels wide and 35 pixels high.
            shopTitlePanelLayout.setHorizontalGroup(shopTitlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(separator).addGroup(shopTitlePanelLayout.createSequentialGroup().addContainerGap().addGroup(shopTitlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblTitle).addGroup(shopTitlePanelLayout.createSequentialGroup().addComponent(ckbShopName).addGap(18, 18, 18).addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(ckbTitle).addGap(18, 18, 18).addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
            shopTitlePanelLayout.setVerticalGroup(shopTitlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, shopTitlePanelLayout.createSequentialGroup().addContainerGap().addComponent(lblTitle).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(separator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(shopTitlePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(ckbShopName).addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addComponent(ckbTitle)
                    .addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)).addContainerGap(19, Short.MAX_VALUE)));

            GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
            contentPanel.setLayout(contentPanelLayout);
            // The order in which the option panels are listed here does not matter, because they
            // share one parallel column. The vertical group below decides their top-to-bottom
            // order.
            contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentPanelLayout.createSequentialGroup().addGap(20, 20, 20).addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(28, 28, 28).addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(topPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(wechatPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(shopTitlePanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(couponPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(otherPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(footPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(radioPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(logoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(titlePanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(orderItemPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap(115, Short.MAX_VALUE)));
            // This vertical group sets the on-screen order of the right-hand column: width, logo,
            // shop title, top, order items, title, footer, then images one to three. The preview
            // sits beside them at a fixed 1141 pixels high.
            contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentPanelLayout.createSequentialGroup().addContainerGap().addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, 1141, GroupLayout.PREFERRED_SIZE)
                    .addGroup(contentPanelLayout.createSequentialGroup().addComponent(radioPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(logoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(shopTitlePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(topPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGap(18, 18, 18).addComponent(orderItemPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(titlePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(footPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(wechatPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18)
                            .addComponent(couponPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(otherPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addContainerGap(27, Short.MAX_VALUE)));

            // Each scroll unit moves the view 20 pixels instead of the scroll bar's default of a
            // single pixel.
            getVerticalScrollBar().setUnitIncrement(20);
            // The content panel becomes the scrolled view only after all its child layouts have
            // been set.
            setViewportView(contentPanel);

            //@formatter:off
            JCheckBox[] initOption = new JCheckBox[]{
                    chkCustomShopLogo,
                    chkCustomShopLogoSize,

                    chkPrintOrderCode,
                    chkPrintEmplyee,
                    chkCheckoutTime,
                    chkClient,

                    chkFoot1,
                    chkFoot2,
                    chkFoot3,
                    chkFoot4,

                    chkShopName,
                    chkPrintTitle,
                    ckbShopName,
                    ckbTitle
            };
            //@formatter:on
            initOption(initOption);
            // This runs last, after initOption has received every checkbox, including the hidden
            // shop-name and title boxes. Every component it may refer to exists by this point.
            bindListener();
        }

		/**
		 *  创建订单属性面板
		 */
		private JPanel createOrderItemPanel() {
			JPanel panel = new JPanel();
			JLabel title = new JLabel();
			panel.setBackground(backgroundColor);
			panel.setBorder(App.Swing.BUTTON_BORDER);
			title.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;商品</html>"));
			title.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			// Each box's name is the index its listener writes to. Names 0, 2, 3 and 4 pick a slot
			// in content, and 5 picks slot 3 of centres. Name 1 is not used here.
			chkPrice = new JCheckBox();
			chkPrice.setBackground(backgroundColor);
			// All item columns start selected, so content and centres are expected to hold their
			// labels at first.
			chkPrice.setSelected(true);
			chkPrice.setText(I18n.t("成本"));
			chkPrice.setName("2");

			chkCommodityBarcode = new JCheckBox();
			chkCommodityBarcode.setBackground(backgroundColor);
			chkCommodityBarcode.setSelected(true);
			chkCommodityBarcode.setText(I18n.t("商品条码"));
			chkCommodityBarcode.setName("0");

			chkTotalLargeFont = new JCheckBox();
			chkTotalLargeFont.setBackground(backgroundColor);
			chkTotalLargeFont.setSelected(true);
			chkTotalLargeFont.setText(I18n.t("合计大字体"));
			chkTotalLargeFont.setName("5");

			chkQty = new JCheckBox();
			chkQty.setBackground(backgroundColor);
			chkQty.setSelected(true);
			chkQty.setText(I18n.t("数量"));
			chkQty.setName("3");

			chkTotalAmount = new JCheckBox();
			chkTotalAmount.setBackground(backgroundColor);
			chkTotalAmount.setSelected(true);
			chkTotalAmount.setText(I18n.t("金额"));
			chkTotalAmount.setName("4");

			GroupLayout layout = new GroupLayout(panel);
			panel.setLayout(layout);
			layout.setHorizontalGroup(
					layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(title)
					.addGroup(layout.createSequentialGroup()
							.addGap(60, 60, 60)
							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addGroup(layout.createSequentialGroup()
											.addComponent(chkCommodityBarcode, 100, 100, 100)
											.addGap(10)
											.addComponent(chkQty, 80, 80, 80)
											.addGap(10)
											.addComponent(chkPrice, 80, 80, 80)
											.addGap(10)
											.addComponent(chkTotalAmount, 80, 80, 80)
											.addGap(10)
											.addComponent(chkTotalLargeFont, 120, 120, 120)))
							.addContainerGap(-1, Short.MAX_VALUE)));
			layout.setVerticalGroup(
					layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup()
							.addComponent(title, -2, 30, -2)
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
									.addComponent(chkCommodityBarcode)
									.addComponent(chkPrice)
									.addComponent(chkQty)
									.addComponent(chkTotalAmount)
									.addComponent(chkTotalLargeFont))
							.addGap(18, 18, 18)));
			return panel;
		}

		/**
		 * 抬头内容
		 * */
		private JPanel createTitlePanel() {
			JLabel label = new JLabel();
			label.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;抬头</span>"
					+ "&nbsp;&nbsp;<span style=\"color:gray;\">自定义抬头,不换行</span></html>"));
			label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
			chkTitleList = new ArrayList<>();
			txtTitleList = new ArrayList<>();
			String title = I18n.t("抬头");
			JCheckBox chkTitle = null;
			// Four title rows. The box and the field in a row share the name i, which is the
			// titleText slot both listeners write. titleText must therefore hold at least four
			// entries.
			for (int i = 0; i < 4; i++) {
				chkTitle = new JCheckBox();
				chkTitle.setBackground(backgroundColor);
				chkTitle.setSelected(false);
				chkTitle.setName(String.valueOf(i));
				chkTitleList.add(chkTitle);
				JTextField txtTitle = new JTextField();
				txtTitle.setText(title + (i + 1));
				// The field stays disabled until its box is ticked. The title action listener
				// keeps the two in step.
				txtTitle.setEnabled(false);
				txtTitle.setName(String.valueOf(i));
				txtTitleList.add(txtTitle);
			}
			JPanel panel = new JPanel();
			panel.setBackground(backgroundColor);
			GroupLayout layout = new GroupLayout(panel);
			panel.setLayout(layout);

			GroupLayout.ParallelGroup hPGroup0 = layout.createParallelGroup();
			GroupLayout.ParallelGroup hPGroup1 = layout.createParallelGroup();
			GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
			// Each row's box is given a height of 30, stretching up to Short.MAX_VALUE. The row is
			// not resizable, so the field lines up with the box.
			vGroup.addComponent(label, -2, 30, -2).addGap(10,10,10);
			for (int i = 0; i < txtTitleList.size(); i++) {
				hPGroup0.addComponent(chkTitleList.get(i));
				hPGroup1.addComponent(txtTitleList.get(i));
				vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(chkTitleList.get(i), -1, 30, Short.MAX_VALUE)
						.addComponent(txtTitleList.get(i))).addGap(10,10,10);
			}

			layout.setHorizontalGroup(
					layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(label, GroupLayout.Alignment.TRAILING)
					.addGroup(layout.createSequentialGroup()
							.addGap(61, 61, 61)
							.addGroup(hPGroup0)
							.addGap(33, 33, 33)
							.addGroup(hPGroup1)
							.addContainerGap(-1, Short.MAX_VALUE)));
			layout.setVerticalGroup(vGroup);
			return panel;
		}

		private void bindListener() {
			// This preview refresh is added before the listeners that update heads, content,
			// footFoods and titleText. What it shows depends on the order in which Swing calls the
			// listeners on the same button.
			ActionListener update = e -> setImageIco();
			Arrays.asList(new JToggleButton[]{
					chkCustomShopLogo, chkCustomShopLogoSize,
					chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime, chkClient,
					chkFoot1, chkFoot2, chkFoot3, chkFoot4,
					radWidth110, radWidthA4,
					chkShopWechatQtcode, chkShopName,
					chkPrintTitle, chkShopCouponQtcode, chkOtherCode,
					chkPrice, chkQty, chkTotalAmount, chkCommodityBarcode,
					chkTotalLargeFont, rdbtnLeft, rdbtnTop, rdbtnRight,
					ckbShopName, ckbTitle
			}).forEach(btn -> btn.addActionListener(update));
			chkTitleList.forEach(btn -> btn.addActionListener(update));
			txtTitleList.forEach(btn -> {
						btn.addFocusListener(new FocusAdapter() {
							@Override
							public void focusLost(FocusEvent e) {
								JTextField curBtn = (JTextField) e.getSource();
								// The field name must be a number from 0 to 3. Otherwise parseInt
								// or List.set throws.
								int index = Integer.parseInt(curBtn.getName());
								titleText.set(index, txtTitleList.get(index).getText());
								setImageIco();
							}
						});
					}
					);

			lblShopLogo.addMouseListener(new PressedMouseListener() {
				public void mousePressed(MouseEvent e) {
					setImageIco();
				}
			});

			lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
				public void mousePressed(MouseEvent e) {
					setImageIco();
				}
			});

			lblShopCouponLogo.addMouseListener(new PressedMouseListener() {
				public void mousePressed(MouseEvent e) {
					setImageIco();
				}
			});

			lblOtherLogo.addMouseListener(new PressedMouseListener() {
				public void mousePressed(MouseEvent e) {
					setImageIco();
				}
			});

			ActionListener actionListener = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				int index = Integer.parseInt(curBtn.getName());
				JComponent[] txts = {
						txtFoot1, txtFoot2, txtFoot3, txtFoot4,
				};
				JTextField[] txts2 = {
						txtFoot1, txtFoot2, txtFoot3, txtFoot4,
				};
				// The foot field is enabled only while its box is ticked. When unticked, its slot
				// is cleared to an empty string instead of keeping the old text.
				txts[index].setEnabled(curBtn.isSelected());
				if(curBtn.isSelected()){
					footFoods.set(index, txts2[index].getText());
				}else{
					footFoods.set(index, "");
				}

			};
			ActionListener titleActionListener = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				int index = Integer.parseInt(curBtn.getName());
				txtTitleList.get(index).setEnabled(curBtn.isSelected());
				if(curBtn.isSelected()){
					titleText.set(index, txtTitleList.get(index).getText());
				}else{
					titleText.set(index, "");
				}
			};
			ActionListener head = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				// The box's name picks both the heads slot and the entry in checkBoxes whose label
				// is stored. The names must match this array's order (0 to 5), and heads needs six
				// entries.
				int index = Integer.parseInt(curBtn.getName());
				JCheckBox[] checkBoxes = {
						chkPrintOrderCode,
						chkPrintEmplyee,
						chkCheckoutTime,
						chkClient,
						chkPrintTitle,
						chkShopName,

				};
				if(curBtn.isSelected()){
					heads.set(index, checkBoxes[index].getText());
				}else{
					heads.set(index, "");
				}
			};

			ActionListener center = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				Integer index = Utils.parseInteger(curBtn.getName());
				if(curBtn.isSelected()){
					// Only names 0, 2, 3, 4 and 5 have cases. Any other name changes nothing.
					switch (index) {
						case 0:
							content.set(0, I18n.t("条码"));
							break;
						case 2:
							content.set(2, I18n.t("单价"));
							break;
						case 3:
							content.set(3, I18n.t("数量"));
							break;
						case 4:
							content.set(4, I18n.t("金额"));
							break;
						case 5:
							// The large-font total is kept in centres slot 3, not in content.
							centres.set(3, I18n.t("合计大字体"));
							break;
					}
				}else{
					switch (index) {
						case 0:
							content.set(0, "");
							break;
						case 2:
							content.set(2, "");
							break;
						case 3:
							content.set(3, "");
							break;
						case 4:
							content.set(4, "");
							break;
						case 5:
							centres.set(3, "");
							break;
					}
				}
			};

			ActionListener radWidth = e -> {
				// This matches the button's action command, which is "110mm" or "A4". The preview
				// is given the paper width plus 10 and a fixed height of 1300. Example: a paper
				// size of 300 gives a 310 × 1300 preview.
				if(e.getActionCommand().equals("110mm")){
					lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size.intValue() + 10, 1300));
					styleBean.setPaperSize(Printer.pager110Size);
				}
				if(e.getActionCommand().equals("A4")){
					lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size.intValue() + 10, 1300));
					styleBean.setPaperSize(Printer.pagerA4Size);
				}
			};

			ActionListener radSelect = e -> {
				JRadioButton source = (JRadioButton) e.getSource();
				String name = source.getName();
				// Names left, top and right map to logo locations 0, 1 and 2. Any other name
				// leaves the location as it was.
				if("left".equals(name)){
					styleBean.setLogoIMGLocation(0);
				}else if("top".equals(name)){
					styleBean.setLogoIMGLocation(1);
				}else if("right".equals(name)){
					styleBean.setLogoIMGLocation(2);
				}
			};
			FocusListener footFood = new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {
					// 不需要处理
				}

				@Override
				public void focusLost(FocusEvent e) {
					JTextField curBtn = (JTextField) e.getSource();
					int index = Integer.parseInt(curBtn.getName());
					JTextField[] txts2 = {
							txtFoot1, txtFoot2, txtFoot3, txtFoot4,
					};
					JCheckBox[] che = {
							chkFoot1, chkFoot2, chkFoot3, chkFoot4,
					};
					// setSelected fires no action event, so the foot action listener does not run
					// here. This is why footFoods is written directly below.
					che[index].setSelected(true);
					System.out.println(txts2[index].getText());
					footFoods.set(index, txts2[index].getText());
					setImageIco();
				}
			};
			FocusListener txtimg = new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {
					// 不需要处理
				}

				@Override
				public void focusLost(FocusEvent e) {
					JTextField curBtn = (JTextField) e.getSource();
					String name = curBtn.getName();
					// Names img1 to img3 pick which caption is stored. Any other name only
					// refreshes the preview.
					if(name.equals("img1")){
						styleBean.setOfficialAccountsText(txtImg1.getText());
					}else if(name.equals("img2")){
						styleBean.setCouponAccountsText(txtImg2.getText());
					}else if(name.equals("img3")){
						styleBean.setOtherText(txtImg3.getText());
					}
					setImageIco();
				}
			};

			radWidth110.addActionListener(radWidth);
			radWidthA4.addActionListener(radWidth);

			rdbtnLeft.addActionListener(radSelect);
			rdbtnTop.addActionListener(radSelect);
			rdbtnRight.addActionListener(radSelect);

			Arrays.asList(new JCheckBox[]{
					chkFoot1, chkFoot2, chkFoot3, chkFoot4,
			}).forEach(btn -> btn.addActionListener(actionListener));

			chkTitleList.forEach(btn -> btn.addActionListener(titleActionListener));

			Arrays.asList(new JCheckBox[]{
					chkPrintOrderCode,
					chkPrintEmplyee,
					chkCheckoutTime,
					chkShopName,
					chkPrintTitle,
					chkClient,

			}).forEach(btn -> btn.addActionListener(head));

			Arrays.asList(new JCheckBox[]{
					chkCommodityBarcode, chkPrice,
					chkQty,
					chkTotalAmount,
					chkTotalLargeFont,

			}).forEach(btn -> btn.addActionListener(center));

			Arrays.asList(new JTextField[]{
					txtFoot1,txtFoot2,txtFoot3,txtFoot4
			}).forEach(btn->btn.addFocusListener(footFood));

			Arrays.asList(new JTextField[]{
					txtImg1, txtImg2, txtImg3
			}).forEach(btn->btn.addFocusListener(txtimg));

			chkCustomShopLogoSize.addActionListener(e -> {
				if(chkCustomShopLogoSize.isSelected()){
					// Ticked means logo size 2, unticked means size 1.
					styleBean.setLogoIMGSize(2);
				}else{
					styleBean.setLogoIMGSize(1);
				}
			});

			chkCustomShopLogo.addActionListener(e -> {
				// Unticking resets the placeholder icon and clears the stored logo. Ticking does
				// nothing here, because the image is set elsewhere.
				if(!chkCustomShopLogo.isSelected()){
					lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setLogoIMG("");
				}
			});

			chkShopWechatQtcode.addActionListener(e -> {
				if(chkShopWechatQtcode.isSelected()){
					txtImg1.setEnabled(true);
				}else{
					// Unticking disables the caption field and clears only the image. The caption
					// text already stored in styleBean is kept.
					txtImg1.setEnabled(false);
					lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setOfficialAccountsImg("");
				}
			});

			chkShopCouponQtcode.addActionListener(e -> {
				if(chkShopCouponQtcode.isSelected()){
					txtImg2.setEnabled(true);
				}else{
					txtImg2.setEnabled(false);
					lblShopCouponLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setCouponAccountsImg("");
				}
			});

			chkOtherCode.addActionListener(e -> {
				if(chkOtherCode.isSelected()){
					txtImg3.setEnabled(true);
				}else{
					txtImg3.setEnabled(false);
					lblOtherLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setOtherImg("");
				}
			});
			ActionListener shopTitleCkbAction = e -> {
				JCheckBox source = (JCheckBox) e.getSource();
				String name = source.getName();
				boolean selected = source.isSelected();
				// Stores "1" or "0" under the box's own name. Both text values are re-read on
				// every click, so they are current even if neither field has lost focus yet.
				shopTitle.put(name, selected?"1":"0");
				shopTitle.put("shopName", txtShopName.getText());
				shopTitle.put("titleName", txtTitle.getText());
			};
			Arrays.asList(new JCheckBox[]{
					ckbShopName, ckbTitle
			}).forEach(btn->btn.addActionListener(shopTitleCkbAction));
			FocusListener shopTitleTxtAction = new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {

				}
				@Override
				public void focusLost(FocusEvent e) {
					JTextField source = (JTextField) e.getSource();
					String name = source.getName();
					String text = source.getText();
					// Stored under the field's name, which should be "shopName" or "titleName" so
					// it matches the keys written by the box listener.
					shopTitle.put(name,text);
				}
			};

			Arrays.asList(new JTextField[]{
					txtShopName, txtTitle
			}).forEach(btn->btn.addFocusListener(shopTitleTxtAction));
		}
		
		/**
		 * Loads the shared static template settings into this panel's controls, then refreshes the
		 * preview.
		 */
		void initOption(JCheckBox[] footChecks) {
			// getLogoIMG must not be null, since equals is called on it. The QR images below are
			// checked with Utils.isEmpty instead.
			if (styleBean.getLogoIMG().equals("")) {
				lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
				chkCustomShopLogo.setSelected(false);
			} else {
				chkCustomShopLogo.setSelected(true);
				ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
				// Thumbnails are forced to 120x120, ignoring the image's aspect ratio.
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblShopLogo.setIcon(image);
			}
			int logoIMGLocation = styleBean.getLogoIMGLocation();
			// Location 0 is left, 1 is top and 2 is right. Any other value leaves the radio
			// buttons unchanged.
			switch (logoIMGLocation) {
			case 0:
				rdbtnLeft.setSelected(true);
				rdbtnTop.setSelected(false);
				rdbtnRight.setSelected(false);
				break;
			case 1:
				rdbtnLeft.setSelected(false);
				rdbtnTop.setSelected(true);
				rdbtnRight.setSelected(false);
				break;
			case 2:
				rdbtnLeft.setSelected(false);
				rdbtnTop.setSelected(false);
				rdbtnRight.setSelected(true);
				break;
			}
			if (Utils.isEmpty(styleBean.getOfficialAccountsImg())) {
				chkShopWechatQtcode.setSelected(false);
				txtImg1.setEnabled(false);
			} else {
				txtImg1.setEnabled(true);
				chkShopWechatQtcode.setSelected(true);
				ImageIcon image = new ImageIcon(styleBean.getOfficialAccountsImg());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblShopWechatLogo.setIcon(image);
			}
			if (Utils.isEmpty(styleBean.getCouponAccountsImg())) {
				chkShopCouponQtcode.setSelected(false);
				txtImg2.setEnabled(false);
			} else {
				chkShopCouponQtcode.setSelected(true);
				txtImg2.setEnabled(true);
				ImageIcon image = new ImageIcon(styleBean.getCouponAccountsImg());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblShopCouponLogo.setIcon(image);
			}
			if (Utils.isEmpty(styleBean.getOtherImg())) {
				chkOtherCode.setSelected(false);
				txtImg3.setEnabled(false);
			} else {
				chkOtherCode.setSelected(true);
				txtImg3.setEnabled(true);
				ImageIcon image = new ImageIcon(styleBean.getOtherImg());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblOtherLogo.setIcon(image);
			}
			// Only size 1 means original size. Every other value ticks custom size.
			if (styleBean.getLogoIMGSize() == 1) {// 默认原尺寸
				chkCustomShopLogoSize.setSelected(false);
			} else {
				chkCustomShopLogoSize.setSelected(true);
			}
			// Any paper size other than the 110 size falls back to A4. The preview label is the
			// page width plus 10 pixels, with a fixed height of 1300.
			if (styleBean.getPaperSize() == Printer.pager110Size.intValue()) {// 110模式
				radWidth110.setSelected(true);
				lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size + 10, 1300));
			} else {// A4模式
				radWidthA4.setSelected(true);
				lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size + 10, 1300));
			}
			// Labels are matched exactly. Unknown labels are ignored, and these checkboxes are
			// only ever turned on here, so an absent label keeps whatever state the box already
			// had.
			for (int i = 0; i < heads.size(); i++) {
				if (heads.get(i).equals("单号")) {
					chkPrintOrderCode.setSelected(true);
				} else if (heads.get(i).equals("开单人")) {
					chkPrintEmplyee.setSelected(true);
				} else if (heads.get(i).equals("开单时间")) {
					chkCheckoutTime.setSelected(true);
				} else if (heads.get(i).equals("类型")) {// 类型
					chkClient.setSelected(true);
				} else if (heads.get(i).equals("标题")) {
					chkPrintTitle.setSelected(true);
				} else if (heads.get(i).equals("店名")) {
					chkShopName.setSelected(true);
				}
			}
			JTextField txts[] = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
			
			for (int i = 0; i < footFoods.size(); i++) {
				// Footer entries must not be null. An empty entry unticks its checkbox and
				// disables its text field.
				if (footFoods.get(i).equals("")) {
					// Footer checkbox i sits at index i + 6 in the caller's array, so footChecks
					// needs at least footFoods.size() + 6 entries, and footFoods may hold at most
					// four entries to match txts.
					footChecks[i + 6].setSelected(false);
					txts[i].setEnabled(false);
				} else {
					txts[i].setText(footFoods.get(i));
					footChecks[i + 6].setSelected(true);
				}
			}
			for (int i = 0; i < titleText.size(); i++) {
				if (titleText.get(i).equals("")) {
					chkTitleList.get(i).setSelected(false);
					txtTitleList.get(i).setEnabled(false);
				} else {
					chkTitleList.get(i).setSelected(true);
					txtTitleList.get(i).setEnabled(true);
					txtTitleList.get(i).setText(titleText.get(i));
				}
			}
			// Pads titleText with empty strings up to one entry per title field. This runs after
			// the loop, so a titleText longer than chkTitleList would already have thrown there.
			while (titleText.size() < txtTitleList.size()) {
				titleText.add("");
			}
			setImageIco();
		}
		
		void setImageIco() {
			try {
				// Settings are saved before the test print so the preview reflects the current
				// choices. The preview is always read from the same file, whichever width is
				// selected.
				save();
				PrintInvoice.testPrintInvoice(null, radWidth110.isSelected() ? "110" : "A4", 1, 0, 0, printType, true);
				lblPrintResult.setIcon(new ImageIcon(ImageIO.read(new File("print_image/单据110_画板_4.png"))));
				applyPreviewSize(lblPrintResult);
			} catch (IOException e) {
				e.printStackTrace();
			}
			initShopTitle();
		}
		void initShopTitle() {
			// A missing key means shown ("1"). The shop name falls back to the session shop, and
			// the title to the translated loss-report label. shopTitle itself must not be null.
			String isShop = shopTitle.getString("isShop") == null ? "1" : shopTitle.getString("isShop");
			String isTitle = shopTitle.getString("isTitle") == null ? "1" : shopTitle.getString("isTitle");
			String shopName = shopTitle.getString("shopName") == null ? Session.getShopInfo().getShopName() : shopTitle.getString("shopName");
			String titleName = shopTitle.getString("titleName") == null ? I18n.t("报损单") : shopTitle.getString("titleName");
			
			if ("1".equals(isShop)) {
				ckbShopName.setSelected(true);
			}else {
				ckbShopName.setSelected(false);
			}
			if ("1".equals(isTitle)) {
				ckbTitle.setSelected(true);
			}else {
				ckbTitle.setSelected(false);
			}
			txtShopName.setText(shopName);
			txtTitle.setText(titleName);
		}
	}
	
	private class StockInventoryPanel extends JScrollPane {
		private JCheckBox ckbShopName;
		private JCheckBox ckbTitle;
		private JTextField txtShopName;
		private JTextField txtTitle;
		
		public StockInventoryPanel() {
			setAll("print105", I18n.t("盘点单"));
			initComponents();
		}
		private ButtonGroup bgPrintWidth;
		private JCheckBox chkShopName;
		private JCheckBox chkPrintTitle;
		private JCheckBox chkCheckoutTime;
		private JCheckBox chkCustomShopLogo;
		private JCheckBox chkCustomShopLogoSize;
		
		private JRadioButton rdbtnLeft;
		private JRadioButton rdbtnRight;
		private JRadioButton rdbtnTop;
		private JCheckBox chkFoot1;
		private JCheckBox chkFoot2;
		private JCheckBox chkFoot3;
		private JCheckBox chkFoot4;
		private JCheckBox chkPrintEmplyee;
		private JCheckBox chkPrintOrderCode;
		private JCheckBox chkClient;
		private JCheckBox chkShopWechatQtcode;
		private JCheckBox chkShopCouponQtcode;
		private JCheckBox chkOtherCode;
		private JTextField txtImg1;
		private JTextField txtImg2;
		private JTextField txtImg3;
		private JCheckBox chkPrice;
		private JCheckBox chkQty;
		private JCheckBox chkTotalAmount;
		private JCheckBox chkCommodityBarcode;
		private JCheckBox chkTotalLargeFont;
		private JCheckBox chkBackupQty;
		private JCheckBox chkProfitAndLossQty;
		private List<JCheckBox> chkTitleList;
		private List<JTextField> txtTitleList;
		private JLabel lblPrintResult;
		private JLabel lblShopLogo;
		private JLabel lblShopWechatLogo;
		private JLabel lblShopCouponLogo;
		private JLabel lblOtherLogo;
		private JRadioButton radWidth110;
		private JRadioButton radWidthA4;
		private JTextField txtFoot1;
		private JTextField txtFoot2;
		private JTextField txtFoot3;
		private JTextField txtFoot4;

			private Color backgroundColor = Color.WHITE;

			@SuppressWarnings("unchecked")
			private void initComponents() {

				bgPrintWidth = new ButtonGroup();
				JPanel contentPanel = new JPanel();
				lblPrintResult = new JLabel();
				JPanel jPanel1 = new JPanel();
				JLabel jLabel2 = new JLabel();
				radWidth110 = new JRadioButton();
				radWidthA4 = new JRadioButton();
				JPanel jPanel2 = new JPanel();
				JLabel jLabel5 = new JLabel();
				lblShopLogo = new JLabel();
				JLabel jLabel4 = new JLabel();
				JLabel lblLocation = new JLabel();
				ButtonGroup bgLocation = new ButtonGroup();
				rdbtnLeft = new JRadioButton();
				rdbtnRight = new JRadioButton();
				rdbtnTop = new JRadioButton();
				chkCustomShopLogo = new JCheckBox();
				chkCustomShopLogoSize = new JCheckBox();
				JPanel jPanel3 = new JPanel();
				JLabel jLabel6 = new JLabel();
				chkPrintOrderCode = new JCheckBox();
				chkPrintEmplyee = new JCheckBox();
				chkCheckoutTime = new JCheckBox();
				chkShopName = new JCheckBox();
				chkPrintTitle = new JCheckBox();
				chkClient = new JCheckBox();
				JPanel jPanel5 = new JPanel();
				JLabel jLabel9 = new JLabel();
				chkFoot1 = new JCheckBox();
				txtFoot1 = new JTextField();
				txtFoot2 = new JTextField();
				chkFoot2 = new JCheckBox();
				txtFoot3 = new JTextField();
				chkFoot3 = new JCheckBox();
				txtFoot4 = new JTextField();
				chkFoot4 = new JCheckBox();

				JPanel jPanel6 = new JPanel();
				JPanel jPanel7 = new JPanel();
				JPanel jPanel8 = new JPanel();
				JLabel jLabel10 = new JLabel();
				lblShopWechatLogo = new JLabel();
				JLabel jLabel12 = new JLabel();
				chkShopWechatQtcode = new JCheckBox();
				JLabel jLabel = new JLabel();
				lblShopCouponLogo = new JLabel();
				JLabel jLabel11 = new JLabel();
				chkShopCouponQtcode = new JCheckBox();
				lblOtherLogo = new JLabel();
				chkOtherCode = new JCheckBox();
				txtImg1 = new JTextField();
				txtImg2 = new JTextField();
				txtImg3 = new JTextField();
				
				// create a placeholder preview image when it is missing or unreadable
				String filePath = Config.absolutePath.concat("\\print_image\\"+"单据110_画板_5.png");
				File file =new File(filePath);
				try {
					BufferedImage image = ImageIO.read(file);
					if(image==null){
						FileUtils.createImg("print_image/"+"单据110_画板_5.png", 300, 3000, "png", "png");
					}
				} catch (IOException e) {
					FileUtils.createImg("print_image/"+"单据110_画板_5.png", 300, 3000, "png", "png");
				}
				
				lblPrintResult.setIcon(new ImageIcon("print_image/"+"单据110_画板_5.png"));
				lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
				lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size, 1300));

				jPanel1.setBackground(backgroundColor);
				jPanel1.setBorder(App.Swing.BUTTON_BORDER);

				jLabel2.setText(I18n.t("选择小票规格:"));

				radWidth110.setBackground(backgroundColor);
				radWidth110.setSelected(true);
				radWidth110.setText("110mm");
				bgPrintWidth.add(radWidth110);

				radWidthA4.setBackground(backgroundColor);
				radWidthA4.setText("A4");
				bgPrintWidth.add(radWidthA4);
				
				if(radWidthA4.isSelected()){
					lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size, 1300));
				}

				GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
				jPanel1.setLayout(jPanel1Layout);
				jPanel1Layout
						.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout
								.createSequentialGroup().addGap(108, 108, 108).addComponent(jLabel2).addGap(18, 18, 18)
								.addComponent(radWidth110).addGap(18, 18, 18).addComponent(radWidthA4)
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
				jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
								.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(radWidth110, GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(radWidthA4, GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE))
								.addContainerGap(10, Short.MAX_VALUE)));

				jPanel2.setBackground(backgroundColor);
				jPanel2.setBorder(App.Swing.BUTTON_BORDER);
				// 店铺logo
				jLabel5.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;店铺LOGO</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印店铺显示的LOGO</span></html>"));
				jLabel5.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

				lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
				lblShopLogo.setHorizontalAlignment(SwingConstants.CENTER);
				lblShopLogo.addMouseListener(new PressedMouseListener() {
					@Override
					public void mousePressed(MouseEvent e) {
						// 选择图片
						FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择logo图片"), FileDialog.LOAD);
						fileDialog.setVisible(true);
						fileDialog.setMultipleMode(false);
						if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
							lblShopLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
							ImageIcon imageIcon = new ImageIcon(lblShopLogo.getName());
							imageIcon.setImage(imageIcon.getImage().getScaledInstance(lblShopLogo.getWidth(), lblShopLogo.getHeight(),
									Image.SCALE_DEFAULT));
							lblShopLogo.setIcon(imageIcon);

							File imgFile = new File("print_image/" + fileDialog.getFile());
							File copyImgFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
							styleBean.setLogoIMG(imgFile.getPath());
							FileUtils.copyFile(copyImgFile, imgFile);
							chkCustomShopLogo.setSelected(true);
						} else if (Utils.isNotEmpty(fileDialog.getFile())) {
							MessageDialog.show(I18n.t("请选择图片文件!"));
						}
					}
				});
				jLabel4.setForeground(App.Swing.COMMON_ORANGE);
				jLabel4.setText(I18n.t("点击上传店铺LOGO图片"));
				chkCustomShopLogo.setBackground(backgroundColor);
				chkCustomShopLogo.setText(I18n.t("<html>打印自定义店铺LOGO<span style=\"color:gray;\">&nbsp;&nbsp;(默认30*30)</span></html>"));
				lblLocation.setText(I18n.t("logo位置："));
				lblLocation.setFont(App.Swing.FONT_16_SIZE);
				rdbtnLeft.setText(I18n.t("左"));
				rdbtnLeft.setName("left");
				rdbtnRight.setText(I18n.t("右"));
				rdbtnRight.setName("right");
				rdbtnTop.setText(I18n.t("中"));
				rdbtnTop.setName("top");
				
				bgLocation.add(rdbtnLeft);
				bgLocation.add(rdbtnRight);
				bgLocation.add(rdbtnTop);
				rdbtnLeft.setSelected(true);

				GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
				jPanel2.setLayout(jPanel2Layout);
				jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
					.addComponent(jLabel5)
					.addGroup(jPanel2Layout.createSequentialGroup().addGap(26, 26, 26).addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
						.addGroup(jPanel2Layout.createSequentialGroup().addComponent(lblShopLogo,GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
						.addGap(18, 18, 18).addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE, 226, GroupLayout.PREFERRED_SIZE)
								))
						.addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(jPanel2Layout.createSequentialGroup().addComponent(lblLocation, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
						.addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addComponent(rdbtnLeft, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addComponent(rdbtnTop, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addComponent(rdbtnRight, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

				jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup().addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addComponent(lblShopLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
				.addGroup(jPanel2Layout.createSequentialGroup().addGap(27, 27, 27).addComponent(chkCustomShopLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)))
				.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jLabel4)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addComponent(lblLocation, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
				.addComponent(rdbtnLeft, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
				.addComponent(rdbtnTop, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
				.addComponent(rdbtnRight, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)));

				jPanel3.setBackground(backgroundColor);

				jPanel3.setBorder(App.Swing.BUTTON_BORDER);
				jLabel6.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;顶部</span></html>"));
				jLabel6.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

				chkShopName.setBackground(backgroundColor);
				chkShopName.setSelected(true);
				chkShopName.setText(I18n.t("店名"));
				chkShopName.setName("5");
				
				chkPrintTitle.setBackground(backgroundColor);
				chkPrintTitle.setSelected(true);
				chkPrintTitle.setText(I18n.t("标题"));
				chkPrintTitle.setName("4");
				
				chkShopName.setVisible(false);
				chkPrintTitle.setVisible(false);

				chkPrintOrderCode.setBackground(backgroundColor);
				chkPrintOrderCode.setSelected(true);
				chkPrintOrderCode.setText(I18n.t("单号"));
				chkPrintOrderCode.setName("0");

				chkPrintEmplyee.setBackground(backgroundColor);
				chkPrintEmplyee.setSelected(true);
				chkPrintEmplyee.setText(I18n.t("开单人"));
				chkPrintEmplyee.setName("1");

				chkCheckoutTime.setBackground(backgroundColor);
				chkCheckoutTime.setSelected(true);
				chkCheckoutTime.setText(I18n.t("开单时间"));
				chkCheckoutTime.setName("2");

				chkClient.setBackground(backgroundColor);
				chkClient.setSelected(true);
				chkClient.setText(I18n.t("客户"));
				chkClient.setName("3");
				
				GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
				jPanel3.setLayout(jPanel3Layout);
				jPanel3Layout.setHorizontalGroup(
					jPanel3Layout.createParallelGroup(Alignment.LEADING)
						.addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE)
						.addGroup(jPanel3Layout.createSequentialGroup()
							.addGap(40)
							.addComponent(chkPrintOrderCode)
							.addGap(40)
							.addComponent(chkPrintEmplyee)
							.addGap(40)
							.addComponent(chkCheckoutTime)
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
				jPanel3Layout.setVerticalGroup(
					jPanel3Layout.createParallelGroup(Alignment.LEADING)
						.addGroup(jPanel3Layout.createSequentialGroup()
							.addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(10)
							.addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE)
								.addComponent(chkPrintOrderCode)
								.addComponent(chkPrintEmplyee)
								.addComponent(chkCheckoutTime))
							.addGap(0, 10, Short.MAX_VALUE))
				);

				//标题
				JPanel titlePanel = createTitlePanel();
				
				// /////////商品名称
				JPanel orderItemPanel = createOrderItemPanel();
				
				// /////////底部文字
				jPanel5.setBackground(backgroundColor);
				jPanel5.setBorder(App.Swing.BUTTON_BORDER);
				jLabel9.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部文字</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义底部文字,不换行</span></html>"));
				jLabel9.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

				chkFoot1.setBackground(backgroundColor);
				chkFoot1.setSelected(true);
				chkFoot1.setName("0");
				txtFoot1.setText(I18n.t("谢谢惠顾，欢迎下次光临"));
				txtFoot1.setName("0");

				txtFoot2.setText(I18n.t("地址："));
				txtFoot2.setName("1");
				
				chkFoot2.setBackground(backgroundColor);
				chkFoot2.setSelected(true);
				chkFoot2.setName("1");
				txtFoot3.setText(I18n.t("电话："));
				txtFoot3.setName("2");
				chkFoot3.setBackground(backgroundColor);
				chkFoot3.setSelected(true);
				chkFoot3.setName("2");
				txtFoot4.setText(I18n.t("7天内凭本小票开发票"));
				txtFoot4.setName("3");
				
				chkFoot4.setBackground(backgroundColor);
				chkFoot4.setSelected(true);
				chkFoot4.setName("3");
				
				GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
				jPanel5.setLayout(jPanel5Layout);
				jPanel5Layout.setHorizontalGroup(
					jPanel5Layout.createParallelGroup(Alignment.LEADING)
						.addComponent(jLabel9, Alignment.TRAILING)
						.addGroup(jPanel5Layout.createSequentialGroup()
							.addGap(61)
							.addGroup(jPanel5Layout.createParallelGroup(Alignment.TRAILING)
								.addComponent(chkFoot1)
								.addComponent(chkFoot2)
								.addComponent(chkFoot3)
								.addComponent(chkFoot4))
							.addGap(33)
							.addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(txtFoot2, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
								.addComponent(txtFoot1)
								.addComponent(txtFoot3)
								.addComponent(txtFoot4))
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
				jPanel5Layout.setVerticalGroup(
					jPanel5Layout.createParallelGroup(Alignment.LEADING)
						.addGroup(jPanel5Layout.createSequentialGroup()
							.addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(10)
							.addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(chkFoot1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(txtFoot1))
							.addGap(10)
							.addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(chkFoot2, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(txtFoot2))
							.addGap(10)
							.addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(chkFoot3, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(txtFoot3))
							.addGap(10)
							.addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(chkFoot4, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(txtFoot4))
							.addGap(0, 10, Short.MAX_VALUE))
				);
			
				//图片一
				jPanel6.setBackground(backgroundColor);
				jPanel6.setBorder(App.Swing.BUTTON_BORDER);
				
				lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
				lblShopWechatLogo.setHorizontalAlignment(SwingConstants.CENTER);
				lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
					@Override
					public void mousePressed(MouseEvent e) {
						// 选择图片
						FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
						fileDialog.setVisible(true);
						fileDialog.setMultipleMode(false);
						if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
							lblShopWechatLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
							ImageIcon imageIcon = new ImageIcon(lblShopWechatLogo.getName());
							imageIcon.setImage(imageIcon.getImage().getScaledInstance(lblShopWechatLogo.getWidth(),
									lblShopWechatLogo.getHeight(), Image.SCALE_DEFAULT));
							lblShopWechatLogo.setIcon(imageIcon);

							File imgFile = new File("print_image/" + fileDialog.getFile());
							File copyImgFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
							styleBean.setOfficialAccountsImg(imgFile.getPath());
							FileUtils.copyFile(copyImgFile, imgFile);
							chkShopWechatQtcode.setSelected(true);
							txtImg1.setEnabled(true);
						} else if (Utils.isNotEmpty(fileDialog.getFile())) {
							MessageDialog.show(I18n.t("请选择图片文件!"));
						}
					}
				});
				txtImg1.setText(I18n.t("输入图片备注"));
				txtImg1.setName("img1");
				txtImg1.setEnabled(false);
				chkShopWechatQtcode.setBackground(backgroundColor);
				chkShopWechatQtcode.setText(I18n.t("<html>图片（一）<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
			
				
				GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
				jPanel6.setLayout(jPanel6Layout);
				jPanel6Layout.setHorizontalGroup(
					jPanel6Layout.createParallelGroup(Alignment.LEADING)
						.addComponent(jLabel10)
						.addGroup(jPanel6Layout.createSequentialGroup()
							.addGap(26)
							.addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING)
								.addGroup(jPanel6Layout.createSequentialGroup()
									.addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addContainerGap())
								.addGroup(jPanel6Layout.createSequentialGroup()
									.addComponent(lblShopWechatLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING)
										.addGroup(jPanel6Layout.createSequentialGroup()
											.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
										.addGroup(jPanel6Layout.createSequentialGroup()
											.addComponent(chkShopWechatQtcode, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
											.addContainerGap())
										.addGroup(jPanel6Layout.createSequentialGroup()
											.addComponent(txtImg1, GroupLayout.DEFAULT_SIZE, 400, 400)
											.addContainerGap())))))
				);
				jPanel6Layout.setVerticalGroup(
					jPanel6Layout.createParallelGroup(Alignment.LEADING)
						.addGroup(jPanel6Layout.createSequentialGroup()
							.addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblShopWechatLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
								.addGroup(jPanel6Layout.createSequentialGroup()
									.addGap(27)
									.addComponent(chkShopWechatQtcode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(txtImg1, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
									.addGap(18)))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(jLabel12)
							.addContainerGap(19, Short.MAX_VALUE))
				);

				//图片二
				jPanel7.setBackground(backgroundColor);
				jPanel7.setBorder(App.Swing.BUTTON_BORDER);
				
				lblShopCouponLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
				lblShopCouponLogo.setHorizontalAlignment(SwingConstants.CENTER);
				lblShopCouponLogo.addMouseListener(new PressedMouseListener() {
					@Override
					public void mousePressed(MouseEvent e) {
						// 选择图片
						FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
						fileDialog.setVisible(true);
						fileDialog.setMultipleMode(false);
						if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
							lblShopCouponLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
							ImageIcon imageIcon = new ImageIcon(lblShopCouponLogo.getName());
							imageIcon.setImage(imageIcon.getImage().getScaledInstance(lblShopCouponLogo.getWidth(),
									lblShopCouponLogo.getHeight(), Image.SCALE_DEFAULT));
							lblShopCouponLogo.setIcon(imageIcon);

							File imgFile = new File("print_image/" + fileDialog.getFile());
							File copyImgFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
							styleBean.setCouponAccountsImg(imgFile.getPath());
							FileUtils.copyFile(copyImgFile, imgFile);
							chkShopCouponQtcode.setSelected(true);
							txtImg2.setEnabled(true);
						} else if (Utils.isNotEmpty(fileDialog.getFile())) {
							MessageDialog.show(I18n.t("请选择图片文件!"));
						}
					}
				});
				txtImg2.setText(I18n.t("输入图片备注"));
				txtImg2.setName("img2");
				txtImg2.setEnabled(false);
				chkShopCouponQtcode.setBackground(backgroundColor);
				chkShopCouponQtcode.setText(I18n.t("<html>图片（二）<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
			
				
				GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
				jPanel7.setLayout(jPanel7Layout);
				jPanel7Layout.setHorizontalGroup(
					jPanel7Layout.createParallelGroup(Alignment.LEADING)
						.addComponent(jLabel10)
						.addGroup(jPanel7Layout.createSequentialGroup()
							.addGap(26)
							.addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING)
								.addGroup(jPanel7Layout.createSequentialGroup()
									.addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addContainerGap())
								.addGroup(jPanel7Layout.createSequentialGroup()
									.addComponent(lblShopCouponLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING)
										.addGroup(jPanel7Layout.createSequentialGroup()
											.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
										.addGroup(jPanel7Layout.createSequentialGroup()
											.addComponent(chkShopCouponQtcode, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
											.addContainerGap())
										.addGroup(jPanel7Layout.createSequentialGroup()
											.addComponent(txtImg2, GroupLayout.DEFAULT_SIZE, 400, 400)
											.addContainerGap())))))
				);
				jPanel7Layout.setVerticalGroup(
					jPanel7Layout.createParallelGroup(Alignment.LEADING)
						.addGroup(jPanel7Layout.createSequentialGroup()
							.addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblShopCouponLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
								.addGroup(jPanel7Layout.createSequentialGroup()
									.addGap(27)
									.addComponent(chkShopCouponQtcode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(txtImg2, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
									.addGap(18)))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(jLabel12)
							.addContainerGap(19, Short.MAX_VALUE))
				);
			
				//图片三
				jPanel8.setBackground(backgroundColor);
				jPanel8.setBorder(App.Swing.BUTTON_BORDER);
				
				lblOtherLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
				lblOtherLogo.setHorizontalAlignment(SwingConstants.CENTER);
				lblOtherLogo.addMouseListener(new PressedMouseListener() {
					@Override
					public void mousePressed(MouseEvent e) {
						// 选择图片
						FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
						fileDialog.setVisible(true);
						fileDialog.setMultipleMode(false);
						if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
							lblOtherLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
							ImageIcon imageIcon = new ImageIcon(lblOtherLogo.getName());
							imageIcon.setImage(imageIcon.getImage().getScaledInstance(lblOtherLogo.getWidth(),
									lblOtherLogo.getHeight(), Image.SCALE_DEFAULT));
							lblOtherLogo.setIcon(imageIcon);

							File imgFile = new File("print_image/" + fileDialog.getFile());
							File copyImgFile = new File(fileDialog.getDirectory() + "\\" + fileDialog.getFile());
							styleBean.setOtherImg(imgFile.getPath());
							FileUtils.copyFile(copyImgFile, imgFile);
							chkOtherCode.setSelected(true);
							txtImg3.setEnabled(true);
						} else if (Utils.isNotEmpty(fileDialog.getFile())) {
							MessageDialog.show(I18n.t("请选择图片文件!"));
						}
					}
				});
				txtImg3.setText(I18n.t("输入图片备注"));
				txtImg3.setName("img3");
				txtImg3.setEnabled(false);
				chkOtherCode.setBackground(backgroundColor);
				chkOtherCode.setText(I18n.t("<html>图片（三）<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));
			
				
				GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
				jPanel8.setLayout(jPanel8Layout);
				jPanel8Layout.setHorizontalGroup(
					jPanel8Layout.createParallelGroup(Alignment.LEADING)
						.addComponent(jLabel10)
						.addGroup(jPanel8Layout.createSequentialGroup()
							.addGap(26)
							.addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING)
								.addGroup(jPanel8Layout.createSequentialGroup()
									.addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addContainerGap())
								.addGroup(jPanel8Layout.createSequentialGroup()
									.addComponent(lblOtherLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING)
										.addGroup(jPanel8Layout.createSequentialGroup()
											.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
										.addGroup(jPanel8Layout.createSequentialGroup()
											.addComponent(chkOtherCode, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
											.addContainerGap())
										.addGroup(jPanel8Layout.createSequentialGroup()
											.addComponent(txtImg3, GroupLayout.DEFAULT_SIZE, 400, 400)
											.addContainerGap())))))
				);
				jPanel8Layout.setVerticalGroup(
					jPanel8Layout.createParallelGroup(Alignment.LEADING)
						.addGroup(jPanel8Layout.createSequentialGroup()
							.addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addGap(18)
							.addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblOtherLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
								.addGroup(jPanel8Layout.createSequentialGroup()
									.addGap(27)
									.addComponent(chkOtherCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(txtImg3, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
									.addGap(18)))
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(jLabel12)
							.addContainerGap(19, Short.MAX_VALUE))
				);
				
			
				//店名标题布局
				JPanel shopTitlePanel = new JPanel();
				ckbShopName = new JCheckBox();
				txtShopName = new JTextField();
				ckbTitle = new JCheckBox();
				txtTitle = new JTextField();
				JLabel lblTitle = new JLabel();
				JSeparator separator = new JSeparator();
				shopTitlePanel.setBackground(new Color(255, 255, 255));
				ckbShopName.setFont(FontConfig.baseFont);
				ckbShopName.setText(I18n.t("店名"));

				txtShopName.setFont(FontConfig.baseFont);

				ckbTitle.setFont(FontConfig.baseFont);
				ckbTitle.setText(I18n.t("标题"));

				txtTitle.setFont(FontConfig.baseFont);

				lblTitle.setFont(FontConfig.baseFont);
				lblTitle.setText(I18n.t("店名标题"));

				ckbShopName.setName("isShop");
				ckbTitle.setName("isTitle");
				txtShopName.setName("shopName");
				txtTitle.setName("titleName");
				
				GroupLayout shopTitlePanelLayout = new GroupLayout(shopTitlePanel);
				shopTitlePanel.setLayout(shopTitlePanelLayout);
				shopTitlePanelLayout.setHorizontalGroup(
					shopTitlePanelLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(separator)
						.addGroup(shopTitlePanelLayout.createSequentialGroup()
							.addContainerGap()
							.addGroup(shopTitlePanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblTitle)
								.addGroup(shopTitlePanelLayout.createSequentialGroup()
									.addComponent(ckbShopName)
									.addGap(18)
									.addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(ckbTitle)
									.addGap(18)
									.addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)))
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
				shopTitlePanelLayout.setVerticalGroup(
					shopTitlePanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(Alignment.TRAILING, shopTitlePanelLayout.createSequentialGroup()
							.addContainerGap()
							.addComponent(lblTitle)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(separator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(shopTitlePanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(ckbShopName)
								.addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
								.addComponent(ckbTitle)
								.addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
							.addContainerGap(19, Short.MAX_VALUE))
				);

				GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
				contentPanel.setLayout(contentPanelLayout);
				contentPanelLayout.setHorizontalGroup(
					contentPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addGap(20)
							.addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGap(28)
							.addGroup(contentPanelLayout.createParallelGroup(Alignment.TRAILING, false)
								.addComponent(jPanel3, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(shopTitlePanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jPanel6, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jPanel7, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jPanel8, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(titlePanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(orderItemPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addContainerGap(115, Short.MAX_VALUE))
				);
				contentPanelLayout.setVerticalGroup(
					contentPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addContainerGap()
							.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(lblPrintResult, GroupLayout.PREFERRED_SIZE, 1141, GroupLayout.PREFERRED_SIZE)
								.addGroup(contentPanelLayout.createSequentialGroup()
									.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(shopTitlePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(orderItemPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(titlePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addGap(18)
									.addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
							.addContainerGap(27, Short.MAX_VALUE))
				);

				getVerticalScrollBar().setUnitIncrement(20);

				JCheckBox[] initOption = new JCheckBox[] { chkCustomShopLogo, chkCustomShopLogoSize, chkPrintOrderCode,
						chkPrintEmplyee, chkCheckoutTime, chkClient, chkFoot1, chkFoot2, chkFoot3,
						chkFoot4, chkShopName, chkPrintTitle,ckbShopName, ckbTitle};

				setViewportView(contentPanel);
				initOption(initOption);
				bindListener();
			}

			private JPanel createOrderItemPanel() {
				JPanel panel = new JPanel();
				JLabel title = new JLabel();
				// 背景色
				panel.setBackground(backgroundColor);
				panel.setBorder(App.Swing.BUTTON_BORDER);
				title.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;商品</html>"));
				title.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
				
				chkPrice = new JCheckBox();
				chkPrice.setBackground(backgroundColor);
				chkPrice.setSelected(true);
				chkPrice.setText(I18n.t("成本单价"));
				// The name is a slot code read by the center listener, not the creation order.
				// Names 0, 2, 3 and 4 map to the same content index, 6 and 7 map to content 5 and
				// 6, and 5 maps to centres 3. No box is named 1, so content 1 is never touched
				// here.
				chkPrice.setName("2");

				chkCommodityBarcode = new JCheckBox();
				chkCommodityBarcode.setBackground(backgroundColor);
				chkCommodityBarcode.setSelected(true);
				chkCommodityBarcode.setText(I18n.t("商品条码"));
				chkCommodityBarcode.setName("0");
				
				chkTotalLargeFont = new JCheckBox();
				chkTotalLargeFont.setBackground(backgroundColor);
				chkTotalLargeFont.setSelected(true);
				chkTotalLargeFont.setText(I18n.t("合计大字体"));
				chkTotalLargeFont.setName("5");
				
				chkQty = new JCheckBox();
				chkQty.setBackground(backgroundColor);
				chkQty.setSelected(true);
				chkQty.setText(I18n.t("盘点数量"));
				chkQty.setName("3");
				
				chkTotalAmount = new JCheckBox();
				chkTotalAmount.setBackground(backgroundColor);
				chkTotalAmount.setSelected(true);
				chkTotalAmount.setText(I18n.t("盈亏金额"));
				chkTotalAmount.setName("4");
				
				chkBackupQty = new JCheckBox();
				chkBackupQty.setBackground(backgroundColor);
				chkBackupQty.setSelected(true);
				chkBackupQty.setText(I18n.t("备份数量"));
				chkBackupQty.setName("6");
				
				chkProfitAndLossQty = new JCheckBox();
				chkProfitAndLossQty.setBackground(backgroundColor);
				chkProfitAndLossQty.setSelected(true);
				chkProfitAndLossQty.setText(I18n.t("盈亏数量"));
				chkProfitAndLossQty.setName("7");
				
				GroupLayout layout = new GroupLayout(panel);
				panel.setLayout(layout);
				
				// Two rows indented by 60: five fixed-width boxes, then backup and profit/loss
				// quantity below them.
				layout.setHorizontalGroup(
						layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(title)
								.addGroup(layout.createSequentialGroup()
										.addGap(60, 60, 60)
										.addGroup(layout
												.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addGroup(layout
														.createSequentialGroup()
														.addComponent(chkCommodityBarcode, 100, 100, 100)
														.addGap(10)
														.addComponent(chkQty, 100, 100, 100)
														.addGap(10)
														.addComponent(chkPrice, 100, 100, 100)
														.addGap(10)
														.addComponent(chkTotalAmount, 100, 100, 100)
														.addGap(10)
														.addComponent(chkTotalLargeFont, 120, 120, 120)
														)
												.addGap(18, 18, 18)
												.addGroup(layout.createSequentialGroup()
										.addComponent(chkBackupQty, 100, 100, 100)
										.addGap(10)
										.addComponent(chkProfitAndLossQty, 100, 100, 100)))
							.addContainerGap(-1, Short.MAX_VALUE)));
				layout
						.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(layout.createSequentialGroup()
										.addComponent(title, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
												.addComponent(chkCommodityBarcode)
												.addComponent(chkPrice)
												.addComponent(chkQty)
												.addComponent(chkTotalAmount)
												.addComponent(chkTotalLargeFont))
										.addGap(18, 18, 18)
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
												.addComponent(chkBackupQty)
												.addComponent(chkProfitAndLossQty))
										.addGap(18, 18, 18)
								));
				return panel;
			}

			private JPanel createTitlePanel() {
				final JLabel label = new JLabel();
				label.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;抬头</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义抬头,不换行</span></html>"));
				label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
				chkTitleList = new ArrayList<>();
				txtTitleList = new ArrayList<>();
				String title = I18n.t("抬头");
				// Four title rows, each unchecked with a disabled field. The default texts are the
				// title word plus 1 to 4, for example 抬头1.
				for (int i = 0; i < 4; i++) {
					JCheckBox chkTitle = new JCheckBox();
					chkTitle.setBackground(backgroundColor);
					chkTitle.setSelected(false);
					// Checkbox and field share the row index as their name, and the title
					// listeners use it to index titleText.
					chkTitle.setName(String.valueOf(i));
					chkTitleList.add(chkTitle);

					final JTextField txtTitle = new JTextField();
					txtTitle.setText(title + (i + 1));
					txtTitle.setEnabled(false);
					txtTitle.setName(String.valueOf(i));
					txtTitleList.add(txtTitle);
				}
				JPanel panel = new JPanel();
				panel.setBackground(backgroundColor);
				
				GroupLayout layout = new GroupLayout(panel);
				panel.setLayout(layout);
				GroupLayout.ParallelGroup hPGroup0 = layout.createParallelGroup();
				GroupLayout.ParallelGroup hPGroup1 = layout.createParallelGroup();
				// The vertical group runs the 30-high header, then one 30-high row plus a 10 gap
				// for each title.
				GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup().addComponent(label, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(10, 10, 10);
				
				for (int i = 0; i < txtTitleList.size(); i++) {
					hPGroup0.addComponent(chkTitleList.get(i));
					hPGroup1.addComponent(txtTitleList.get(i));
					// 自适应，垂直高度30
					vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addComponent(chkTitleList.get(i), GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
							.addComponent(txtTitleList.get(i))).addGap(10, 10, 10);
				}
				layout
						.setHorizontalGroup(layout
								.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(label, GroupLayout.Alignment.TRAILING)
								.addGroup(layout.createSequentialGroup().addGap(61, 61, 61)
										.addGroup(hPGroup0).addGap(33, 33, 33)
										.addGroup(hPGroup1).addContainerGap(-1, Short.MAX_VALUE)));
				layout.setVerticalGroup(vGroup);
				return panel;
			}

			private void bindListener() {
				ActionListener update = e -> setImageIco();
				
				// These listeners are added before the data listeners further down. AbstractButton
				// notifies the most recently added listener first, so the list updates run before
				// the preview refresh. Keep this order or the preview lags one click behind.
				Arrays.asList(new JToggleButton[]{
						chkCustomShopLogo, chkCustomShopLogoSize, chkPrintOrderCode,
						chkPrintEmplyee,chkCheckoutTime,chkClient,
						chkFoot1, chkFoot2, chkFoot3, chkFoot4,
						radWidth110, radWidthA4,
						chkShopWechatQtcode, chkShopName, chkPrintTitle,
						chkShopCouponQtcode, chkOtherCode, chkPrice, chkQty, chkTotalAmount, chkCommodityBarcode, chkTotalLargeFont,
						chkProfitAndLossQty, chkBackupQty, rdbtnLeft,
						rdbtnTop, rdbtnRight, ckbShopName, ckbTitle
					}).forEach(btn -> btn.addActionListener(update));
				// Title boxes get the refresh listener here and titleActionListener later, so the
				// same ordering rule applies to them.
				chkTitleList.forEach(btn -> btn.addActionListener(update));

				txtTitleList.forEach(ck -> {
					ck.addFocusListener(new FocusAdapter() {
						@Override
						public void focusLost(FocusEvent e) {
							// A field's name is its row index, the same as its checkbox's name. A
							// field stays disabled while its box is off, so this normally runs
							// only for a checked row.
							JTextField curBtn = (JTextField) e.getSource();
							// 获取行
							int index = Integer.parseInt(curBtn.getName());
							titleText.set(index, txtTitleList.get(index).getText());
							setImageIco();
						}
					});
				});
				
				lblShopLogo.addMouseListener(new PressedMouseListener() {
					public void mousePressed(MouseEvent e) {
						setImageIco();
					}
				});
				lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
					public void mousePressed(MouseEvent e) {
						setImageIco();
					}
				});
				lblShopCouponLogo.addMouseListener(new PressedMouseListener() {
					public void mousePressed(MouseEvent e) {
						setImageIco();
					}
				});
				lblOtherLogo.addMouseListener(new PressedMouseListener() {
					public void mousePressed(MouseEvent e) {
						setImageIco();
					}
				});
				
				
				ActionListener actionListener = e->{
						JCheckBox curBtn = (JCheckBox) e.getSource();
						// 获取行
						int index = Integer.parseInt(curBtn.getName());
						// Both arrays hold the same fields. This one is typed JComponent only for
						// setEnabled, and txts2 is used for getText.
						JComponent[] txts = {txtFoot1, txtFoot2,
				                txtFoot3, txtFoot4};
						
						JTextField[] txts2 = {txtFoot1, txtFoot2,
				                txtFoot3, txtFoot4};
						
						txts[index].setEnabled(curBtn.isSelected());
						if (curBtn.isSelected())
				        {
						// 选中,填充表格
								footFoods.set(index, txts2[index].getText());
						}else {
							// 取消选中,清空值
								footFoods.set(index, "");
								
						}
				};
				
				ActionListener titleActionListener = e->{
					JCheckBox curBtn = (JCheckBox) e.getSource();
					// 获取行
					int index = Integer.parseInt(curBtn.getName());
			        txtTitleList.get(index).setEnabled(curBtn.isSelected());
			        if (curBtn.isSelected())
			        {
			        	// 选中,填充表格
						titleText.set(index, txtTitleList.get(index).getText());
					}else {
						// 取消选中,清空值
						titleText.set(index, "");
					}
				};
				
				
				// 小票行内容 - 抬头
				ActionListener head = e->{
					JCheckBox curBtn = (JCheckBox) e.getSource();
					// 获取行
					int index = Integer.parseInt(curBtn.getName());
					
					// The index comes from the clicked box's name, but the text comes from this
					// array. Each box's name must therefore equal its position here, for example
					// chkClient must be named "3". This array order is the rule, not the
					// registration order further down.
					JCheckBox[] checkBoxes = {
							chkPrintOrderCode,chkPrintEmplyee,chkCheckoutTime,chkClient,chkPrintTitle,chkShopName
					};
					if (curBtn.isSelected()) {
						// 选中时增加到要打印小票行内容
						heads.set(index, checkBoxes[index].getText());
					}else {
						// 取消选中时从要打印小票行内容移除
						heads.set(index, "");
					}
					
				};
				
				// 小票行内容
				ActionListener center = e->{
					JCheckBox curBtn = (JCheckBox) e.getSource();
					// 获取行
					Integer index = Utils.parseInteger(curBtn.getName());
					if (curBtn.isSelected()) {
						switch (index) {
						// 商品条码
						case 0:
							content.set(0, I18n.t("条码"));
							break;
						// 商品成本单价
						case 2:
							content.set(2, I18n.t("成本单价"));
							break;
						// 商品盘点数量
						case 3:
							content.set(3, I18n.t("盘点数量"));
							break;
						// 商品盈亏金额
						case 4:
							content.set(4, I18n.t("盈亏金额"));
							break;
						// 清单合计 - 大字体
						case 5:
							centres.set(3, I18n.t("合计大字体"));
							break;
						// 备份数量
						case 6:
							content.set(5, I18n.t("备份数量"));
							break;
						// 盈亏数量
						case 7:
							content.set(6, I18n.t("盈亏数量"));
							break;
						default:
							break;
						}
					}else {
						switch (index) {
						// 商品条码
						case 0:
							content.set(0, "");
							break;
						// 商品成本单价
						case 2:
							content.set(2, "");
							break;
						// 商品盘点数量
						case 3:
							content.set(3, "");
							break;
						// 商品盈亏金额
						case 4:
							content.set(4, "");
							break;
						// 清单合计 - 大字体
						case 5:
							centres.set(3, "");
							break;
						case 6:
							content.set(5, "");
							break;
						case 7:
							content.set(6, "");
							break;
						default:
							break;
						}
					}
				};
				
				ActionListener radWidth = e->{
					if (e.getActionCommand().equals("110mm")) {
						// The preview is 10 wider than the paper and fixed at 1300 high. The
						// command is compared exactly, and a radio button's action command
						// defaults to its text unless set, so "110mm" and "A4" must match the
						// buttons.
						lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size.intValue() + 10, 1300));
						styleBean.setPaperSize(Printer.pager110Size);
					}
					if (e.getActionCommand().equals("A4")) {
						lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size.intValue() + 10, 1300));
						styleBean.setPaperSize(Printer.pagerA4Size);
					}
				};
				
				// 抬头logo位置
				ActionListener radSelect = e->{
						JRadioButton source = (JRadioButton) e.getSource();
						String name = source.getName();
						// Location codes: left 0, top 1, right 2. Any other name leaves the
						// current location unchanged.
						if ("left".equals(name)) {
							styleBean.setLogoIMGLocation(0);
						}else if ("top".equals(name)) {
							styleBean.setLogoIMGLocation(1);
						}else if ("right".equals(name)) {
							styleBean.setLogoIMGLocation(2);
						}
				};
				
				// 底部自定义填充信息
				FocusListener footFood = new FocusListener() {
							@Override
							public void focusGained(FocusEvent e) {
							}

							@Override
							public void focusLost(FocusEvent e) {
									JTextField curBtn = (JTextField) e.getSource();
									// 获取行
									int index = Integer.parseInt(curBtn.getName());
									JTextField[] txts2 = {txtFoot1, txtFoot2,
							                txtFoot3, txtFoot4};
									JCheckBox[] che = {chkFoot1, chkFoot2,
							                chkFoot3, chkFoot4};
									// setSelected does not fire ActionEvent. The foot action
									// listener therefore does not run here, and this method writes
									// footFoods itself.
									che[index].setSelected(true);
									System.out.println(txts2[index].getText());
									footFoods.set(index, txts2[index].getText());
									setImageIco();
							}
				};
				
				FocusListener txtimg = new FocusListener() {
					@Override
					public void focusGained(FocusEvent e) {
					}

					@Override
					public void focusLost(FocusEvent e) {
							JTextField curBtn = (JTextField) e.getSource();
							String name = curBtn.getName();
							
							// The fields must be named img1 to img3. Any other name updates
							// nothing but still refreshes the preview.
							if(name.equals("img1")) {
								styleBean.setOfficialAccountsText(txtImg1.getText());
							}else if (name.equals("img2")) {
								styleBean.setCouponAccountsText(txtImg2.getText());
							}else if (name.equals("img3")) {
								styleBean.setOtherText(txtImg3.getText());
							}
							setImageIco();
					}
		};
				
				radWidth110.addActionListener(radWidth);
				radWidthA4.addActionListener(radWidth);
				
				rdbtnLeft.addActionListener(radSelect);
				rdbtnTop.addActionListener(radSelect);
				rdbtnRight.addActionListener(radSelect);
				
				Arrays.asList(
					chkFoot1, chkFoot2, chkFoot3, chkFoot4
					).forEach(btn -> btn.addActionListener(actionListener));

				chkTitleList.forEach(btn -> btn.addActionListener(titleActionListener));
				
				Arrays.asList(
					chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime, chkShopName, chkPrintTitle, chkClient
				).forEach(btn -> btn.addActionListener(head));
				
				
				Arrays.asList(
						chkCommodityBarcode, chkPrice, chkQty, chkTotalAmount, chkTotalLargeFont, chkBackupQty, chkProfitAndLossQty
					).forEach(btn -> btn.addActionListener(center));
				
				Arrays.asList(
						txtFoot1, txtFoot2, txtFoot3, txtFoot4
					).forEach(btn->btn.addFocusListener(footFood));				
				
				Arrays.asList(
						txtImg1, txtImg2, txtImg3
					).forEach(btn->btn.addFocusListener(txtimg));				
				
				chkCustomShopLogoSize.addActionListener(e->{
					if(chkCustomShopLogoSize.isSelected()) {
						// Size code 2 when checked, 1 when unchecked.
						styleBean.setLogoIMGSize(2);
					}else {
						styleBean.setLogoIMGSize(1);
					}
				});
				
				chkCustomShopLogo.addActionListener(e -> {
					// Only unchecking resets the placeholder icon and clears the logo. Checking
					// changes nothing here.
					if (!chkCustomShopLogo.isSelected()) {
						lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
						styleBean.setLogoIMG("");
					}
				});
				
				chkShopWechatQtcode.addActionListener(e->{
					if(chkShopWechatQtcode.isSelected()) {
						// 选中
						txtImg1.setEnabled(true);
					}else {
						// 取消选中
						txtImg1.setEnabled(false);
						// Unchecking also drops the chosen image, so checking again starts from
						// the placeholder. The same applies to the coupon and other codes below.
						lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
						styleBean.setOfficialAccountsImg("");
					}
				});
				chkShopCouponQtcode.addActionListener(e->{
					if(chkShopCouponQtcode.isSelected()) {
						// 选中
						txtImg2.setEnabled(true);
					}else {
						// 取消选中
						txtImg2.setEnabled(false);
						lblShopCouponLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
						styleBean.setCouponAccountsImg("");
					}
				});
				chkOtherCode.addActionListener(e->{
					if(chkOtherCode.isSelected()) {
						// 选中
						txtImg3.setEnabled(true);
					}else {
						// 取消选中
						txtImg3.setEnabled(false);
						lblOtherLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
						styleBean.setOtherImg("");
					}
				});
				
				ActionListener shopTitleCkbAction = e->{
					JCheckBox source = (JCheckBox) e.getSource();
					String name = source.getName();
					boolean selected = source.isSelected();
					// The box's name is the JSON key, stored as "1" or "0". Both texts are copied
					// as well, so the JSON is current even when a text field has not lost focus
					// yet.
					shopTitle.put(name, selected?"1":"0");
					shopTitle.put("shopName", txtShopName.getText());
					shopTitle.put("titleName", txtTitle.getText());
				};
				Arrays.asList(ckbShopName,ckbTitle).forEach(btn -> btn.addActionListener(shopTitleCkbAction));
				
				FocusListener shopTitleTxtAction = new FocusListener() {
					@Override
					public void focusGained(FocusEvent e) {
					}

					@Override
					public void focusLost(FocusEvent e) {
						JTextField source = (JTextField) e.getSource();
						String name = source.getName();
						String text = source.getText();
						 // The field's name is the key here. It must equal "shopName" or
						 // "titleName" to overwrite the entries written by the checkbox listener
						 // instead of adding new ones.
						 shopTitle.put(name, text);
					}
				};
				Arrays.asList(txtShopName,txtTitle).forEach(btn -> btn.addFocusListener(shopTitleTxtAction));
				
			}

        /**
         * 初始化打印选项
         */
        void initOption(JCheckBox[] initOption) {

            // 自定义logo
            if (styleBean.getLogoIMG().equals("")) {
                lblShopLogo.setIcon(Utils.getImageIcon("/images/" + "print_add.png"));
                chkCustomShopLogo.setSelected(false);
            } else {
                chkCustomShopLogo.setSelected(true);
                ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
                // Each image is stretched to 120 x 120 whatever its aspect ratio.
                image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
                lblShopLogo.setIcon(image);
            }

            // 自定义logo位置
            int logoIMGLocation = styleBean.getLogoIMGLocation();
            // 0 is left, 1 is top and 2 is right. Any other value leaves the radio buttons as they
            // were.
            switch (logoIMGLocation) {
                case 0:
                    rdbtnLeft.setSelected(true);
                    rdbtnTop.setSelected(false);
                    rdbtnRight.setSelected(false);
                    break;

                case 1:
                    rdbtnLeft.setSelected(false);
                    rdbtnTop.setSelected(true);
                    rdbtnRight.setSelected(false);
                    break;

                case 2:
                    rdbtnLeft.setSelected(false);
                    rdbtnTop.setSelected(false);
                    rdbtnRight.setSelected(true);
                    break;
            }

            if (Utils.isEmpty(styleBean.getOfficialAccountsImg())) {
                chkShopWechatQtcode.setSelected(false);
                txtImg1.setEnabled(false);
            } else {
                txtImg1.setEnabled(true);
                chkShopWechatQtcode.setSelected(true);
                ImageIcon image = new ImageIcon(styleBean.getOfficialAccountsImg());
                image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
                lblShopWechatLogo.setIcon(image);
            }

            if (Utils.isEmpty(styleBean.getCouponAccountsImg())) {
                chkShopCouponQtcode.setSelected(false);
                txtImg2.setEnabled(false);
            } else {
                chkShopCouponQtcode.setSelected(true);
                txtImg2.setEnabled(true);
                ImageIcon image = new ImageIcon(styleBean.getCouponAccountsImg());
                image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
                lblShopCouponLogo.setIcon(image);
            }

            if (Utils.isEmpty(styleBean.getOtherImg())) {
                chkOtherCode.setSelected(false);
                txtImg3.setEnabled(false);
            } else {
                chkOtherCode.setSelected(true);
                txtImg3.setEnabled(true);
                ImageIcon image = new ImageIcon(styleBean.getOtherImg());
                image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
                lblOtherLogo.setIcon(image);
            }

            // LOGO自定义大小
            if (styleBean.getLogoIMGSize() == 1) {
                chkCustomShopLogoSize.setSelected(false);
            } else {
                chkCustomShopLogoSize.setSelected(true);
            }

            // 打印纸宽 110宽纸
            if (styleBean.getPaperSize() == Printer.pager110Size.intValue()) {
                radWidth110.setSelected(true);
                lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size.intValue() + 10, 1300));
            } else {
                radWidthA4.setSelected(true);
                lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size.intValue() + 10, 1300));
            }

            // 初始化表头 勾选
            for (int i = 0; i < heads.size(); i++) {

                // Headers are matched by exact label and can only turn checkboxes on. A header
                // missing from heads does not clear its checkbox.
                if (heads.get(i).equals("单号")) {
                    chkPrintOrderCode.setSelected(true);
                } else if (heads.get(i).equals("开单人")) {
                    chkPrintEmplyee.setSelected(true);
                } else if (heads.get(i).equals("开单时间")) {
                    chkCheckoutTime.setSelected(true);
                } else if (heads.get(i).equals("客户")) {
                    chkClient.setSelected(true);
                } else if (heads.get(i).equals("标题")) {
                    chkPrintTitle.setSelected(true);
                } else if (heads.get(i).equals("店名")) {
                    chkShopName.setSelected(true);
                }

            }

            JTextField[] txts = { txtFoot1, txtFoot2, txtFoot3, txtFoot4 };
            // 初始化底部按钮选中项
            for (int i = 0; i < footFoods.size(); i++) {

                if (footFoods.get(i).equals("")) {
                    // Footer entry i maps to checkbox i + 6 and to txtFoot(i+1). footFoods
                    // therefore must not exceed four entries, and initOption must be at least
                    // footFoods.size() + 6 long.
                    initOption[i + 6].setSelected(false);
                    txts[i].setEnabled(false);
                } else {
                    txts[i].setText(footFoods.get(i));
                    initOption[i + 6].setSelected(true);
                }

            }

            // 初始化标题对应按钮
            for (int i = 0; i < titleText.size(); i++) {
                // An empty title unchecks its checkbox and disables the matching field.
                if (titleText.get(i).equals("")) {
                    chkTitleList.get(i).setSelected(false);
                    txtTitleList.get(i).setEnabled(false);
                } else {
                    chkTitleList.get(i).setSelected(true);
                    txtTitleList.get(i).setEnabled(true);
                    txtTitleList.get(i).setText(titleText.get(i));
                }
            }

            // Pads titleText with empty strings to one entry per title field. This runs after the
            // loop above, so padded entries leave their controls untouched here. titleText must
            // not be longer than chkTitleList.
            while (titleText.size() < txtTitleList.size()) {
                titleText.add("");
            }
            setImageIco();

        }

        void setImageIco() {
            try {
                // The outer panel's save runs before the test print, so the preview is rendered
                // after the current settings are saved.
                PrintTemplatePanel.this.save();

                // The width argument is "110" or "A4", following the selected radio button.
                PrintInvoice.testPrintInvoice(null, radWidth110.isSelected() ? "110" : "A4", 1, 0, 0, printType, true);
                // The same file is read for both paper widths. If the read fails, the old icon
                // stays and the shop title is still initialised below.
                lblPrintResult.setIcon(new ImageIcon(ImageIO.read(new File("print_image/单据110_画板_5.png"))));

				applyPreviewSize(lblPrintResult);

            } catch (IOException e1) {
                e1.printStackTrace();
            }

            // Runs even when the preview fails, because the exception is caught above.
            initShopTitle();

        }

        void initShopTitle() {

            // Missing keys default to checked ("1"), to the session shop's name, and to the
            // translated inventory title. Only the exact string "1" selects a checkbox.
            String isShop = shopTitle.getString("isShop") == null ? "1" : shopTitle.getString("isShop");

            String isTitle = shopTitle.getString("isTitle") == null ? "1" : shopTitle.getString("isTitle");

            String shopName = shopTitle.getString("shopName") == null ? Session.getShopInfo().getShopName()
                    : shopTitle.getString("shopName");

            String titleName = shopTitle.getString("titleName") == null ? I18n.t("盘点单")
                    : shopTitle.getString("titleName");

            if ("1".equals(isShop)) {
                ckbShopName.setSelected(true);
            } else {
                ckbShopName.setSelected(false);
            }

            if ("1".equals(isTitle)) {
                ckbTitle.setSelected(true);
            } else {
                ckbTitle.setSelected(false);
            }

            txtShopName.setText(shopName);
            txtTitle.setText(titleName);
        }
	}
}

