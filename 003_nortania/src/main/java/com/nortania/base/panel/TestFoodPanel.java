/*
 * Builds the set-meal ordering panel: a top row with a diner-count label and a brand-number label,
 * above a FoodChoosePanel. The order header lives in static fields that getOrderInfo reads.
 * Clicking the count label opens a NumberDialog, and its confirm callback updates the count. The
 * setting button toggles between manual brand choice and an automatically fetched brand code, and
 * actionPerformed takes a picked brand button. instance() keeps one shared panel, and load passes
 * on to the centre panel.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.INumberCallback;
import com.nortania.acumen.dialog.NumberDialog;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

/**
 * @方法的名称: TestFoodPanel
 * @功能描述: 品牌点套菜
 */
public class TestFoodPanel extends JPanel implements INumberCallback, ActionListener, ILoad {

    private static final long serialVersionUID = 2471693966438823343L;

    private static TestFoodPanel testFoodPanel;
    /**
     * Static, so each construction replaces it and load() reaches the most recently built one.
     */
    private static FoodChoosePanel chooseFoodsPanel;    //点套菜中心面板

    public static final String COMPONENT_NAME = "TestFoodPanel";

    JButton btnAutoOrder;
    JLabel eastNumLabel; //就餐人数
    JLabel brandNumLable; //牌号
    /**
     * Read by getOrderInfo; setProperText stores only values Utils.greaterZero accepts, otherwise
     * Utils.ONE.
     */
    static Integer properNumber = 1;   //就餐人数
    /**
     * Set by actionPerformed and reset to null by setBrandText(null, ...), so in manual mode
     * getOrderInfo sends a null table id until a brand button is picked.
     */
    static Integer brandId;
    static Integer orderSource = 1; //订单来源
    /**
     * 0 means manual choice (brandId is sent), 1 means automatic code (autoBrandCode is sent);
     * only the setting button flips it.
     */
    static Integer brandType = 0;  //品牌号分配类型
    /**
     * Filled from the base service only when switching to mode 1, and set back to null when
     * switching to mode 0.
     */
    static String autoBrandCode; // 品牌号

    public TestFoodPanel() {
        setOpaque(false);
        setLayout(new BorderLayout());
        setName(COMPONENT_NAME);
        init();
    }

    @SuppressWarnings("serial")
    public void init() {

        chooseFoodsPanel = new FoodChoosePanel("");

        JPanel topPanel = new JPanel(new GridLayout(1, 2));
        topPanel.setOpaque(false);
        JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        leftPanel.setOpaque(false);

        Border lblBorder = new MatteBorder(1, 1, 1, 1, Utils.RGB(218));
        Dimension lblDimension = new Dimension(140, 40);

        // One listener serves both labels: it tells them apart by component name and gives both
        // the same hover colours.
        MouseListener lblListener = new LabelMouseListener();

        eastNumLabel = new JLabel();
        eastNumLabel.setName("eastNumLabel");
        eastNumLabel.setOpaque(true);
        eastNumLabel.setBackground(Utils.RGB(220, 231, 225));
        eastNumLabel.setPreferredSize(lblDimension);
        eastNumLabel.setHorizontalAlignment(SwingConstants.LEFT);
        eastNumLabel.setBorder(lblBorder);
        eastNumLabel.addMouseListener(lblListener);

        // Must run after eastNumLabel is created, because setProperText writes into it; starts the
        // count at 1.
        setProperText(1);

        brandNumLable = new JLabel("<html><p>&nbsp;牌号：<span style=\"color:green;\">请选择</span></p>");
        brandNumLable.setPreferredSize(lblDimension);
        brandNumLable.setBorder(lblBorder);
        brandNumLable.setOpaque(true);
        brandNumLable.setBackground(Utils.RGB(220, 231, 225));
        brandNumLable.setHorizontalAlignment(SwingConstants.LEFT);
        brandNumLable.addMouseListener(lblListener);

        leftPanel.add(eastNumLabel);
        leftPanel.add(brandNumLable);

        JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,10,5));
        rightPanel.setOpaque(false);

        // Each pair is caption then component name; the listener switches on the name, so a new
        // button needs a matching case.
        String[][] btnVlaues = new String[][]{
                {"取 单", "retrieve"},
                {"牌号", "setting"}
        };

        ActionListener btnListener = (e)->{

            JButton curBtn = (JButton) e.getSource();
            switch (curBtn.getName()) {
                case "setting":{
                    String[] btnText = {"牌号","牌号"};

                    // The comparison below checks the mode held before this click. brandType 1
                    // takes a code from the base service and clears brandId; 0
                    // clears the code for manual selection.
                    curBtn.setText(btnText[brandType]);

                    if(Utils.ZERO.equals(brandType)) {
                        brandType = 1;
                        // Passing null to setBrandText also clears the static brandId, so in this
                        // mode getOrderInfo sends table id 0 plus this code.
                        autoBrandCode = GetSqlite.getBaseService().getBrandCode();
                        setBrandText(null, autoBrandCode);
                    }else {
                        brandType = 0;
                        autoBrandCode = null;
                        setBrandText(null, "请选择");
                    }
                }
                break;
                case "checkout": {

                }
                break;
                case "save": {

                }
                break;
                case "retrieve": {

                }
                break;
                case "cancel": {

                }
                break;
            }
        };

        for (String[] btnVal: btnVlaues) {
            JButton btn = new JButton(btnVal[0]);
            btn.setPreferredSize(new Dimension(90, 30));
            btn.setName(btnVal[1]);
            btn.setForeground(Color.WHITE);
            btn.setBackground(Utils.RGB(175, 238, 238));
            btn.setFocusPainted(false);
            btn.setBorder(new MatteBorder(0, 0, 0, 0, Color.RED));
            btn.addActionListener(btnListener);
            rightPanel.add(btn);
            // Finds the setting button by its caption, so init can click it below and
            // getBtnAutoOrder can return it.
            if(btn.getText().equals("牌号")) {
                btnAutoOrder = btn;
            }
        }

        topPanel.add(leftPanel);

        add(topPanel, BorderLayout.NORTH);
        add(chooseFoodsPanel, BorderLayout.CENTER);

        // Switches to automatic mode at startup when the store setting asks for it; this works
        // because brandType still holds 0 here and each click flips the mode.
        if(Session.getStoreSetting().getBrandType().equals(1)) {
            btnAutoOrder.doClick();
        }

    }

    public static TestFoodPanel instance() {
        if (null == testFoodPanel) {
            testFoodPanel = new TestFoodPanel();
        }
        return testFoodPanel;
    }
    /**
     * Builds a fresh OrderEntity from the static header fields. Example: with brandType 0 and a
     * brand button named "12" picked, the table id is 12; with brandType 1 the table id is 0 and
     * the fetched code is attached.
     */
    public static OrderEntity getOrderInfo() {
        OrderEntity orderInfo = new OrderEntity();
        orderInfo.setMealsNumber(properNumber);
        orderInfo.setOrderSource(orderSource);
        if(Utils.ZERO.equals(brandType)) {
            orderInfo.setTableId(brandId);
        }else {
            orderInfo.setTableId(0);
            orderInfo.setAutoBrandCode(autoBrandCode);
        }
        return orderInfo;
    }

    private void setProperText(Integer num) {
        // confirm casts the dialog value to int first, so 2.7 becomes 2; a value that
        // Utils.greaterZero rejects, such as 0 from 0.4, falls back to Utils.ONE.
        properNumber = Utils.greaterZero(num) ? num : Utils.ONE;
        String text = "<html><p>&nbsp;人数：<span style=\"color:green;\">" + properNumber + "</span></p>";
        eastNumLabel.setText(text);
    }

    /**
     * Writes the static brandId as well as the label text, so every caption change also sets or
     * resets the id that getOrderInfo sends.
     */
    private void setBrandText(Integer brandId, String titleName) {
        TestFoodPanel.brandId = brandId;

        String text = "<html><p>&nbsp;牌号：<span style=\"color:green;\">" + titleName + "</span></p>";

        brandNumLable.setText(text);
    }

    class LabelMouseListener implements MouseListener {

        @Override
        public void mouseClicked(MouseEvent e) {
            Component component = e.getComponent();
            if ("eastNumLabel".equals(component.getName())) {
                // Passes this panel as the callback, so the chosen number comes back through
                // confirm.
                NumberDialog.loadDialong(TestFoodPanel.this, eastNumLabel, 3, false);
            }else if (Utils.ZERO.equals(brandType)) {
                //TODO 选择
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {

        }

        @Override
        public void mouseReleased(MouseEvent e) {

        }

        @Override
        public void mouseEntered(MouseEvent e) {
            Component component = e.getComponent();
            // The hover colour matches the buttons' background; mouseExited restores the labels'
            // base colour.
            component.setBackground(Utils.RGB(175, 238, 238));
        }

        @Override
        public void mouseExited(MouseEvent e) {
            Component component = e.getComponent();
            component.setBackground(Utils.RGB(220, 231, 225));
        }

    }

    @Override
    public void load(){
        chooseFoodsPanel.load();
    }

    @Override
    public void confirm(double value) {
        setProperText((int) value);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JButton curBtn = (JButton) e.getSource();
        // Expects a brand button whose name is a numeric id and whose text is the caption; a
        // non-numeric name makes Integer.valueOf throw NumberFormatException.
        setBrandText(Integer.valueOf(curBtn.getName()), curBtn.getText());
    }

    public JButton getBtnAutoOrder() {
        return btnAutoOrder;
    }

    public static Integer getBrandType() {
        return brandType;
    }
}
