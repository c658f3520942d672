/*
 * Deprecated ordering panel: a top bar with diner count, brand number and four buttons sits above
 * a FoodChoosePanel that holds the chosen food. Order state is split between static fields
 * (orderCode, autoBrandCode, mealBrand, brandType) and the instance's orderInfo, which comes from
 * foodChoosePanel.createOrder or loadOrder. brandType picks how the brand number works: zero uses
 * the generated brand code, any other value uses a brand picked in SelectBrandDialog. Every change
 * to the order or brand ends in contentChange, which redraws the two labels. clearOrder starts a
 * fresh order from the current codes, produceOrderCode fetches new ones, and instance() gives one
 * shared panel.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.NumberDialog;
import com.nortania.acumen.dialog.SelectBrandDialog;
import com.nortania.acumen.pojo.MealBrandEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.event.PressedMouseListener;
import com.nortania.swing.event.SelectListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
@Deprecated
public class SnackOrderPanel extends JPanel implements ILoad
{

    final static String COMPONENT_NAME = "SnackOrderPanel";

    private FoodChoosePanel foodChoosePanel;

    private JButton btnCheckout;
    private JLabel lblBrandNum;
    private JButton btnCancel;
    private JButton btnTakeOrder;
    private JButton btnHangOrder;
    private JLabel lblMealNumber;
    static SnackOrderPanel snackOrderPanel;

    /**
     * These statics are shared by every instance and reassigned by initObject whenever a panel is
     * constructed.
     */
    static String orderCode;
    static String autoBrandCode;
    static MealBrandEntity mealBrand;
    static Integer brandType;
    OrderEntity orderInfo;

    public SnackOrderPanel()
    {
        setName(COMPONENT_NAME);
        setLayout(new BorderLayout());

        initComponents();
    }

    /**
     * Fetches a new order code, and a brand code, from the base service and reads brandType from
     * the store settings. It also resets the brand to the "请选择" placeholder. It must run before
     * clearOrder, which builds the order from orderCode.
     */
    public void initObject(){
        orderCode = GetSqlite.getBaseService().getAutoOrderCode();
        autoBrandCode = GetSqlite.getBaseService().getBrandCode();
        brandType = Session.getStoreSetting().getBrandType();
        mealBrand = new MealBrandEntity();
        mealBrand.setTitleName("请选择");
    }

    private void initComponents()
    {
        // Called first so orderCode and brandType are set before clearOrder runs at the end of
        // this method.
        initObject();

        JPanel operatePanel = new JPanel();
        lblMealNumber = new JLabel();
        lblBrandNum = new JLabel();
        btnCancel = new JButton();
        btnTakeOrder = new JButton();
        btnHangOrder = new JButton();
        btnCheckout = new JButton();
        foodChoosePanel = new FoodChoosePanel("SnackTablePanel");

        operatePanel.setBackground(Color.WHITE);
        operatePanel.setPreferredSize(new Dimension(0, 60));

        lblMealNumber.setFont(FontConfig.baseFont_14);
        lblMealNumber.setHorizontalAlignment(SwingConstants.CENTER);
        lblMealNumber.setBackground(SelectListener.DEFAULT_SELECT_BACKGROUND);
        lblMealNumber.setBorder(App.Swing.BUTTON_BORDER);
        lblMealNumber.setOpaque(true);
        lblMealNumber.addMouseListener(new PressedMouseListener()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                // The dialog's value goes through Double and is truncated by intValue, so 3.7
                // would be stored as 3 diners.
                NumberDialog.loadDialong(value ->{
                    orderInfo.setMealsNumber(Double.valueOf(value).intValue());
                    contentChange();
                }, e.getComponent(), 3);
            }
        });

        lblBrandNum.setFont(FontConfig.baseFont_14);
        lblBrandNum.setHorizontalAlignment(SwingConstants.CENTER);
        lblBrandNum.setBackground(SelectListener.DEFAULT_SELECT_BACKGROUND);
        lblBrandNum.setBorder(App.Swing.BUTTON_BORDER);
        lblBrandNum.setOpaque(true);
        lblBrandNum.addMouseListener(new PressedMouseListener()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                // In brandType zero the brand label shows the generated code and clicks are
                // ignored; any other type opens the brand picker.
                if (!Utils.ZERO.equals(brandType)){
                    SelectBrandDialog.loadDialog(value -> {
                        mealBrand = value;
                        // The chosen brand's id is stored as the order's tableId; the entity
                        // itself is kept so contentChange can show its title.
                        orderInfo.setTableId(mealBrand.getBrandId());
                        contentChange();
                    }, e.getComponent());
                }
            }
        });

        btnCancel.setFont(FontConfig.baseFont_14);
        btnCancel.setForeground(Color.WHITE);
        btnCancel.setBackground(App.Swing.COMMON_GRAY);
        btnCancel.setText("作 废");

        btnTakeOrder.setFont(FontConfig.baseFont_14);
        btnTakeOrder.setForeground(Color.WHITE);
        btnTakeOrder.setBackground(App.Swing.COMMON_GRAY);
        btnTakeOrder.setText("取 单");

        btnHangOrder.setFont(FontConfig.baseFont_14);
        btnHangOrder.setForeground(Color.WHITE);
        btnHangOrder.setBackground(App.Swing.COMMON_GREEN);
        btnHangOrder.setText("挂 单");

        btnCheckout.setFont(FontConfig.baseFont_14);
        btnCheckout.setForeground(Color.WHITE);
        btnCheckout.setBackground(App.Swing.COMMON_ORANGE);
        btnCheckout.setText("结 账");

        GroupLayout operatePanelLayout = new GroupLayout(operatePanel);
        operatePanel.setLayout(operatePanelLayout);

        //@formatter:off
        operatePanelLayout.setHorizontalGroup(
            operatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(operatePanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(lblMealNumber, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(lblBrandNum, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 151, Short.MAX_VALUE)
                        .addComponent(btnCheckout, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(btnHangOrder, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(btnTakeOrder, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap()));
        operatePanelLayout.setVerticalGroup(
            operatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(operatePanelLayout.createSequentialGroup()
                    .addContainerGap()
                        .addGroup(operatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblMealNumber, 40, 40, Short.MAX_VALUE)
                            .addComponent(lblBrandNum, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                            .addComponent(btnCancel, 40, 40, Short.MAX_VALUE)
                            .addComponent(btnTakeOrder, GroupLayout.DEFAULT_SIZE,  GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(btnHangOrder, GroupLayout.DEFAULT_SIZE,  GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(btnCheckout, GroupLayout.DEFAULT_SIZE,  GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    ).addContainerGap()));
        //@formatter:on

        add(operatePanel, BorderLayout.PAGE_START);
        // The food selection area fills the rest of the panel under the operation bar.
        add(foodChoosePanel, BorderLayout.CENTER);

        // Last step, because clearOrder needs foodChoosePanel, both labels and orderCode to exist
        // already.
        clearOrder();
    }

    private void contentChange()
    {
        // With brandType 0 the label shows autoBrandCode; otherwise it shows mealBrand's title,
        // which stays "请选择" until a brand is picked.
        String brandNum = Utils.ZERO.equals(brandType) ? autoBrandCode: mealBrand.getTitleName();
        lblMealNumber.setText(String.format("<html>人 数:<span style=\"color:rgb(245, 113, 29)\">%d</span></html>", orderInfo.getMealsNumber()));
        lblBrandNum.setText(String.format("<html>牌 号:<span style=\"color:rgb(245, 113, 29)\">%s</span></html>", brandNum));
    }

    /**
     * Works only while orderInfo.getId() is null. It flips brandType between 0 and 1: 0 clears
     * tableId and sets the generated code, 1 copies mealBrand's id (null if none was picked) and
     * clears the code.
     */
    public void toggleBrand(){
        if (orderInfo.getId() == null)
        {
            brandType = Utils.ZERO.equals(brandType) ? Utils.ONE : Utils.ZERO;
            if (Utils.ZERO.equals(brandType)){
                orderInfo.setTableId(null);
                orderInfo.setAutoBrandCode(autoBrandCode);
            }else{
                orderInfo.setTableId(mealBrand.getBrandId());
                orderInfo.setAutoBrandCode(null);
            }
            contentChange();
        }
    }

    /**
     * Always fetches a new order code but refreshes the brand code only in mode 0. It updates only
     * the static fields; the current orderInfo keeps its old codes until clearOrder builds a new
     * order.
     */
    public String produceOrderCode()
    {
        orderCode = GetSqlite.getBaseService().getAutoOrderCode();
        if (Utils.ZERO.equals(brandType))
        {
            autoBrandCode = GetSqlite.getBaseService().getBrandCode();
        }
        return orderCode;
    }

    /**
     * Starts a new order with one diner and the placeholder brand. brandType is not reset, so a
     * mode chosen with toggleBrand carries over to the next order.
     */
    public void clearOrder(){
        orderInfo = foodChoosePanel.createOrder(orderCode);
        orderInfo.setMealsNumber(Utils.ONE);
        mealBrand = new MealBrandEntity();
        mealBrand.setTitleName("请选择");
        if (Utils.ZERO.equals(brandType))
            orderInfo.setAutoBrandCode(autoBrandCode);
        contentChange();
    }

    /**
     * Checkout visibility is re-read from ConfigProperties on every load. When the order has no
     * tableId, a placeholder entity carries its auto brand code as title; contentChange shows that
     * title only when brandType is non-zero.
     */
    public void loadOrder(Integer orderId){
        btnCheckout.setVisible(ConfigProperties.getPaymentShow());
        orderInfo = foodChoosePanel.loadOrder(orderId);
        if (orderInfo.getTableId() == null){
            mealBrand = new MealBrandEntity();
            mealBrand.setTitleName(orderInfo.getAutoBrandCode());
        }else{
            mealBrand = GetSqlite.getMealBrandService().selectByPrimaryKey(orderInfo.getTableId());
        }
        contentChange();
    }

    @Override
    public void load() {
        // Delegates the ILoad refresh to the food selection panel; the operation bar itself is not
        // refreshed here.
        foodChoosePanel.load();
    }

    /**
     * Lazily creates the shared panel; the first call runs initObject, so it fetches codes from
     * the base service at that moment.
     */
    public static SnackOrderPanel instance()
    {
        if (snackOrderPanel == null)
        {
            snackOrderPanel = new SnackOrderPanel();
        }
        return snackOrderPanel;
    }

}
