/*
 * Shows a color chooser seeded with the caller's color and hands the chosen color back through
 * static state. loadDialog stores the color in selectColor, builds the dialog and returns whatever
 * selectColor holds once construction returns. The confirm handler is the only code that
 * overwrites selectColor.
 */
package com.nortania.acumen.dialog;

import com.nortania.swing.JBaseDialog2;

import java.awt.Color;
import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

/**
 * @desc 颜色选择器
 */
public class ColorSelectDialog extends JBaseDialog2 {

    private static String title = "颜色选择";

    private static JColorChooser jColorChooser1;
    /**
     * Holds the input color on entry and the confirmed color on exit; if confirm never fires,
     * loadDialog returns the same color it was given.
     */
    private static Color selectColor;

    public static Color loadDialog(Color color) {
        selectColor = color;
        new ColorSelectDialog();
        return selectColor;
    }

    protected ColorSelectDialog() {
        super(title);
        initComponents();
    }

    @Override
    protected Component contentPanel() {
        JPanel jPanel1 = new JPanel();
        jColorChooser1 = new JColorChooser();

        // A null input leaves the chooser at its own default color.
        if (selectColor != null) {
            jColorChooser1.setColor(selectColor);
        }

        // Confirm copies the chooser's color into selectColor and closes the dialog; a null color
        // keeps the dialog open with a prompt.
        btnConfirm.addActionListener(e -> {
            Color color = jColorChooser1.getColor();
            if (color == null) {
                MessageDialog.show("请选择需要的颜色");
            } else {
                selectColor = color;
                dispose();
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The chooser is fixed at 670 pixels wide and 370 high, and the trailing zero-minimum gaps
        // take up any extra space.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jColorChooser1, javax.swing.GroupLayout.PREFERRED_SIZE, 670, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jColorChooser1, javax.swing.GroupLayout.PREFERRED_SIZE, 370, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
        );

        return jPanel1;
    }
}
