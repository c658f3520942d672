/*
 * Lets the user pick one printer from the JSON list stored under the print key of
 * config.properties and hands the choice to a callback. loadDialog stores the callback and clears
 * the static selection, then builds the dialog. MessagePageButton turns each parsed entry into a
 * button, preselects one, and moves the selection when a button is clicked. The confirm button
 * passes the current selection to the callback and closes the dialog.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.utils.CeShi;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.PageButtonPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * 选择打印机dialog
 */
@SuppressWarnings("serial")
public class SelectPrinterDialog extends JBaseDialog2 {

    /**
     * Receives the chosen printer; it is static, so each loadDialog call replaces the callback for
     * any dialog already open.
     */
    private static ICallback<PrintFoodCategory> callback;
    /**
     * Static selection shared across dialogs. It starts as null for each dialog, and the first button
     * built replaces it.
     */
    private static PrintFoodCategory specificPrint = null;
    private PageButtonPanel<PrintFoodCategory> selectButtonPanel;

    public static void loadDialog(ICallback<PrintFoodCategory> callback) {
        SelectPrinterDialog.callback = callback;
        // Cleared so that a selection left from an earlier dialog cannot be confirmed before this
        // dialog's buttons exist.
        SelectPrinterDialog.specificPrint = null;
        new SelectPrinterDialog();
    }

    protected SelectPrinterDialog() {
        super("选择打印机");
        this.initComponents();
    }

    @Override
    protected Component contentPanel() {
        this.selectButtonPanel = new MessagePageButton();
        selectButtonPanel.setPreferredSize(new Dimension(550, 320));
        selectButtonPanel.setOpaque(false);
        selectButtonPanel.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, App.Swing.BORDER_COLOR));
        // Confirm does nothing while no printer is selected or no callback is set, and the dialog
        // stays open in that case.
        super.btnConfirm.addActionListener(e -> {
            // 确定按钮
            if (SelectPrinterDialog.specificPrint != null && callback != null) {
                callback.confirm(specificPrint);
                this.dispose();
            }
        });

        return this.selectButtonPanel;
    }

    class MessagePageButton extends PageButtonPanel<PrintFoodCategory> {
        /**
         * Counts the buttons this panel has built; getButton uses the count to pick which button
         * starts selected.
         */
        int btnQty = 0;
        List<JButton> selectPrinterEntity = new ArrayList<>();
        /**
         * Keyed by printer nickname. With duplicate nicknames the later entry wins.
         */
        Map<String, PrintFoodCategory> map = new HashMap<>();

        public MessagePageButton() {
            super();
            super.hgap = 24;
            ((FlowLayout) super.contentPanel.getLayout()).setHgap(super.hgap);
            super.initButtons();
        }

        @Override
        public List<PrintFoodCategory> getPageData() {
            // Reads the print property from config.properties under Config.absolutePath and parses
            // it as a JSON array of PrintFoodCategory.
            String printlist = CeShi.getPro(Config.absolutePath + "/" + "config.properties", "print");
            List<PrintFoodCategory> parseArray = JSON.parseArray(printlist, PrintFoodCategory.class);
            return parseArray;
        }

        @Override
        public int getPageSize() {
            // Shows nine buttons per page, each 150 by 80 pixels as set in getBtnSize.
            return 9;
        }

        @Override
        protected Dimension getBtnSize() {
            return new Dimension(150, 80);
        }

        @Override
        public JComponent getButton(PrintFoodCategory entity) {
            this.btnQty++;
            JButton btn = new JButton();
            btn.setIconTextGap(15);
            btn.setFont(new Font("黑体", Font.PLAIN, 14));
            btn.setText("<html><p style=\"text-align:center;\">" + entity.getPrintnickname() + "</p>" +
                    "<p style=\"text-align:center;\">" + entity.getPrintname() + "</p></html>");
            btn.setPreferredSize(this.btnSize);
            btn.setBackground(java.awt.Color.WHITE);
            // The nickname serves as both the button name and the map key.
            btn.setName(entity.getPrintnickname());
            this.selectPrinterEntity.add(btn);
            this.map.put(entity.getPrintnickname(), entity);
            // When the count equals Utils.ONE, this entity becomes the selection and its button
            // gets the orange border; every other button starts with a gray border.
            if (Utils.ONE.equals(this.btnQty)) {
                specificPrint = entity;
                btn.setBorder(BorderFactory.createLineBorder(App.Swing.COMMON_ORANGE));
            } else {
                btn.setBorder(BorderFactory.createLineBorder(Utils.RGB(228, 235, 238)));
            }
            // Clears every highlight, then marks the clicked button. The entity is the one this
            // button was built for.
            btn.addActionListener(e -> {
                this.selectPrinterEntity.forEach(allBtn -> allBtn.setBorder(BorderFactory.createLineBorder(Utils.RGB(228, 235, 238))));

                JButton btnSelect = (JButton) e.getSource();
                String nickName = btnSelect.getName();
                // The selection is the entity captured by this listener; it is not looked up
                // through the button name.
                specificPrint = entity;
                btnSelect.setBorder(BorderFactory.createLineBorder(App.Swing.COMMON_ORANGE));
            });

            return btn;
        }

    }

}
