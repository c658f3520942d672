/*
 * Hosts two switchable views, a bill panel and a backstage report panel, in a card layout beneath
 * a top bar with one button for each. Each button's name equals its card key, so the shared
 * TabSelectListener only shows the card named after the clicked button. Its style hooks give a
 * selected button an orange background with white text and a plain one a white background with
 * orange text. The panel is a lazily created single instance, and load() forwards to the bill
 * panel.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.i18n.I18n;
import com.nortania.swing.JButton;
import com.nortania.swing.event.SelectActionListener;
import com.nortania.swing.event.SelectListener;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * 单据报表组件
 */
public class StockPanel extends JPanel implements ILoad {
    public static final String COMPONENT_NAME = "StockPanel";
    //单例模式
    static StockPanel billAndReportPanel;
    private JButton btnBill;
    private JButton btnReport;
    private JPanel centerPanel;
    CardLayout centerCardLayout = new CardLayout();
    public static final String BILL_PANEL = "BillPanel";
    public static final String REPORT_PANEL = "BackstageReportPanel";
    /**
     * Runs from the constructor; tabAction is already set by then because field initializers run
     * before the constructor body, even though the field is declared below this method.
     */
    public void initComponents() {
        JPanel topPanel = new JPanel();
        btnBill = new JButton();
        btnReport = new JButton();
        centerPanel = new JPanel();

        //======== topPanel ========
        {
            topPanel.setOpaque(false);
            topPanel.setBorder(App.Swing.BOMMON_BORDER);

            //---- btnBill ----
            btnBill.setText(I18n.t("单据"));
            btnBill.setBorder(SelectListener.DEFAULT_SELECT_BORDER);
            // The name doubles as the card key that actionPerformed passes to the card layout.
            btnBill.setName(BILL_PANEL);
            btnBill.addActionListener(tabAction);
            // Bill starts in the selected style and report in the plain style, matching the card
            // layout, which first shows the first card added, the bill panel.
            tabAction.selectedStyle(btnBill);

            //---- btnReport ----
            Dimension preferredSize = new Dimension(50 , 30);
            btnBill.setPreferredSize(preferredSize);
            btnReport.setText(I18n.t("报表"));
            btnReport.setName(REPORT_PANEL);
            tabAction.basicStyle(btnReport);
            btnReport.setBorder(SelectListener.DEFAULT_SELECT_BORDER);
            btnReport.addActionListener(tabAction);
            btnReport.setPreferredSize(preferredSize);


            GroupLayout topPanelLayout = new GroupLayout(topPanel);
            topPanel.setLayout(topPanelLayout);
            // Horizontally an 18-pixel gap precedes the two buttons and a stretchable gap after
            // them takes the spare width, keeping them at the left.
            topPanelLayout.setHorizontalGroup(
                    topPanelLayout.createParallelGroup()
                            .addGroup(GroupLayout.Alignment.TRAILING, topPanelLayout.createSequentialGroup()
                                    .addGap(18, 18, 18)
                                    .addComponent(btnBill, GroupLayout.DEFAULT_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(btnReport, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            );
            // Vertically the buttons sit between container gaps and may stretch to the bar's
            // height; the other parallel group only adds a gap that can grow.
            topPanelLayout.setVerticalGroup(
                    topPanelLayout.createParallelGroup()
                            .addGroup(topPanelLayout.createSequentialGroup()
                                    .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(topPanelLayout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(topPanelLayout.createParallelGroup()
                                            .addComponent(btnBill, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(btnReport, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addContainerGap())
            );
        }
        add(topPanel, BorderLayout.NORTH);

        centerPanel.setLayout(centerCardLayout);
        centerPanel.add(new BillPanel(),BILL_PANEL);
        centerPanel.add(new BackstageReportPanel(),REPORT_PANEL);
        add(centerPanel,BorderLayout.CENTER);

    }

    SelectActionListener tabAction = new TabSelectListener();

    /**
     * 选择按钮
     */
    class TabSelectListener extends SelectActionListener {
        @Override
        public void basicStyle(javax.swing.JButton b) {
            b.setBackground(Color.WHITE);
            b.setForeground(App.Swing.COMMON_ORANGE);
        }

        @Override
        public void selectedStyle(javax.swing.JButton b) {
            b.setBackground(App.Swing.COMMON_ORANGE);
            b.setForeground(Color.WHITE);
            // Records the button as selectBtn in the parent listener's state.
            selectBtn = b;
        }

        @Override
        public void actionPerformed(javax.swing.JButton curBtn) {
            // Switches the card by the clicked button's name; a name that matches no card leaves
            // the current card showing.
            centerCardLayout.show(centerPanel, curBtn.getName());
        }

    }

    public static StockPanel instance() {
        if (billAndReportPanel == null) {
            billAndReportPanel = new StockPanel();
        }
        return billAndReportPanel;
    }

    public StockPanel() {
        setName(COMPONENT_NAME);//设置组件名
        setLayout(new BorderLayout());
        setBackground(Color.WHITE);
        initComponents();
    }

    @Override
    public void load() {
        ((BillPanel) centerPanel.getComponent(0)).load();
    }
}
