/*
 * Shows the saved print areas as bordered tiles below an add button, under a back-navigation bar.
 * getContentPanel builds the layout and then calls loadPrinter. loadPrinter clears the tile panel,
 * reloads every print area from the service into the static list selectPrintAreaParams, and adds
 * one HTML label per area. The add button opens PrintAreaSettingDialog with mode 0 and no entity.
 * Pressing a tile finds its area in that list by the label's name and opens the dialog with mode 1
 * and that entity. instance() shares one panel.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSONArray;
import com.nortania.acumen.common.App.Swing;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.PrintAreaSettingDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.PrintAreaEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.event.PressedMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;

import static com.nortania.acumen.utils.Utils.getImageIcon;
import static com.nortania.acumen.utils.Utils.isNotEmpty;

public class PrintAreaSettingPanel extends JPanel {

    static final String COMPONENT_NAME = "PrintAreaSettingPanel";

    static PrintAreaSettingPanel printAreaSettingPanel;

    /**
     * Replaced on each loadPrinter call and read by the tile listener. Tiles map back to entries
     * by print area name, so with duplicate names the first entry wins.
     */
    static List<PrintAreaEntity> selectPrintAreaParams;

    public static JSONArray printAreaEntities;

    public PrintAreaSettingPanel() {
        setName(COMPONENT_NAME);
        setLayout(new BorderLayout());
        initComponents();
    }

    /**
     * BorderLayout regions decide placement, so adding the bar before the content does not change
     * where either appears.
     */
    private void initComponents() {
        // 导航按钮
        add(BackNavigationBarPanel.load("SettingPanel", "打印区域设置"), BorderLayout.NORTH);
        add(getContentPanel(), BorderLayout.CENTER);
    }

    public JPanel getContentPanel() {

        JPanel contentPanel = new JPanel();
        btnAdd = new JButton();
        JLabel jLabel2 = new JLabel();
        printerButtonScrollPane = new JScrollPane();
        printerButtonPanel = new JPanel();

        btnAdd.setText(I18n.t("打印区域"));
        btnAdd.setFont(FontConfig.baseFont);
        btnAdd.setBackground(new Color(255, 255, 255));
        btnAdd.setBorder(Swing.BUTTON_BORDER);
        // 0 is SwingConstants.CENTER and 3 is BOTTOM, which places the text centred under the
        // icon.
        btnAdd.setHorizontalTextPosition(0);
        btnAdd.setVerticalTextPosition(3);
        btnAdd.setIcon(getImageIcon("/images/".concat("print_add.png")));
        // Only opens the dialog; this panel's tiles are not reloaded here.
        btnAdd.addActionListener(e -> {
            PrintAreaSettingDialog.loadDialog(0, null);
        });

        jLabel2.setFont(FontConfig.baseFont_14);
        jLabel2.setText(I18n.t("打印区域模块"));

        // 0 is FlowLayout.LEFT, with 10-pixel horizontal and vertical gaps between tiles.
        printerButtonPanel.setLayout(new FlowLayout(0, 10, 10));
        // getWidth() is still 0 before the panel is laid out, so the fixed 1000-pixel height sets
        // the scrollable extent regardless of how many tiles there are.
        printerButtonPanel.setPreferredSize(new Dimension(getWidth(), 1000));
        printerButtonScrollPane.setViewportView(printerButtonPanel);

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup().addGap(20, 20, 20)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(printerButtonScrollPane, GroupLayout.DEFAULT_SIZE, 920, Short.MAX_VALUE)
                                .addGroup(contentPanelLayout.createSequentialGroup()
                                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(btnAdd, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE))
                                                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 916, GroupLayout.PREFERRED_SIZE))
                                        .addGap(0, 0, Short.MAX_VALUE)))
                        .addGap(20, 20, 20)));
        contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup().addGap(20, 20, 20)
                        .addComponent(btnAdd, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18)
                        .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(printerButtonScrollPane, GroupLayout.PREFERRED_SIZE, 1000, GroupLayout.PREFERRED_SIZE).addContainerGap(350, Short.MAX_VALUE)));
        // Must run after printerButtonPanel is created above, since loadPrinter fills it.
        loadPrinter();
        return contentPanel;
    }

    public void loadPrinter() {
        // Clearing first means repeated calls replace the tiles instead of appending duplicates.
        printerButtonPanel.removeAll();
        selectPrintAreaParams = GetSqlite.getPrintAreaService().selectPrintAreaParams(Utils.EMPTY_MAP);
        if (isNotEmpty(selectPrintAreaParams)) {
            for (PrintAreaEntity printAreaEntity : selectPrintAreaParams) {
                JLabel lbl = new JLabel();
                // The area name doubles as the lookup key that the mouse listener matches against
                // selectPrintAreaParams.
                lbl.setName(printAreaEntity.getPrintAreaName());
                lbl.setFont(FontConfig.baseFont_14);
                // 0 is SwingConstants.CENTER horizontally; further down, 1 is TOP vertically.
                lbl.setHorizontalAlignment(0);
                // The name becomes a heading. The remark line appears only when the remark is
                // non-empty, prefixed by "说明："; otherwise the paragraph is empty.
                lbl.setText(String.format("<html><div style=\"text-align: center;\"><h3>%s</h3>\n"
                        + "<div style=\"line-height: 30px;\"></div><p>%s</p></div></html>",
                        printAreaEntity.getPrintAreaName(),
                        isNotEmpty(printAreaEntity.getRemark()) ?
                                I18n.t("说明：").concat(printAreaEntity.getRemark()) : ""));
                lbl.setVerticalAlignment(1);
                lbl.setBorder(BorderFactory.createCompoundBorder(
                        BorderFactory.createLineBorder(Swing.COMMON_ORANGE, 5),
                        BorderFactory.createLineBorder(Swing.BORDER_COLOR)
                ));
                lbl.setPreferredSize(new Dimension(130, 160));
                // Every tile shares the single printMouser instance, which tells tiles apart by
                // component name.
                lbl.addMouseListener(printMouser);
                printerButtonPanel.add(lbl);
            }
        }
        // Refreshes the panel after the removeAll and add calls so the new tiles are shown.
        printerButtonPanel.updateUI();
    }

    MouseListener printMouser = new PrinterMouserListener();

    class PrinterMouserListener extends PressedMouseListener {
        @Override
        public void mousePressed(MouseEvent e) {
            // equals is called on each entity's name, so stored area names must be non-null. A
            // press on a label with no matching entry does nothing.
            Optional<PrintAreaEntity> findPrinter = selectPrintAreaParams.stream().filter(p -> p.getPrintAreaName().equals(e.getComponent().getName())).findFirst();
            if (findPrinter.isPresent()) {
                PrintAreaSettingDialog.loadDialog(1, findPrinter.get());
            }
        }
    }

    /**
     * Creates the panel on the first call and returns the same instance after that.
     */
    public static PrintAreaSettingPanel instance() {
        if (printAreaSettingPanel == null) {
            printAreaSettingPanel = new PrintAreaSettingPanel();
        }
        return printAreaSettingPanel;
    }

    /**
     * Assigned in getContentPanel; loadPrinter depends on printerButtonPanel being set there
     * first.
     */
    private JButton btnAdd;
    private JPanel printerButtonPanel;
    private JScrollPane printerButtonScrollPane;
}
