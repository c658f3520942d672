/*
 * Lets the user pick a color with a JColorChooser and hands it back through static state.
 * loadDialog stores the starting color in selectColor, builds the dialog and returns selectColor
 * afterwards. contentPanel seeds the chooser from that value, and confirm overwrites it with the
 * chooser's color before disposing. All three fields are static, so every instance shares them.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.i18n.I18n;
import com.nortania.swing.JBaseDialog2;

import java.awt.Color;
import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

public class ColorSelectDialog extends JBaseDialog2 {

    /**
     * Translated once when the class initialises, not each time a dialog opens.
     */
    private static String title = I18n.t("颜色选择");

    private static JColorChooser jColorChooser1;

    private static Color selectColor;

    public static Color loadDialog(Color color) {
        ColorSelectDialog.selectColor = color;

        new ColorSelectDialog();

        // If confirm never stored a color, this is the color the caller passed in.
        return ColorSelectDialog.selectColor;
    }

    protected ColorSelectDialog() {
        super(title);

        this.initComponents();
    }

    @Override
    protected Component contentPanel() {
        JPanel jPanel1 = new JPanel();
        jColorChooser1 = new JColorChooser();
        // With null, the chooser keeps its own default color.
        if(selectColor!=null) {
            jColorChooser1.setColor(selectColor);
        }
        
        // 保存
        btnConfirm.addActionListener(e -> {
            Color color = jColorChooser1.getColor();

            // A null color keeps the dialog open with a warning, and selectColor is left as it
            // was.
            if(color==null) {
                MessageDialog.show(I18n.t("请选择需要的颜色"));
            } else {
                selectColor = color;

                dispose();
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The chooser gets a fixed preferred size of 670 by 370, with zero-minimum gaps taking any
        // extra space.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jColorChooser1, GroupLayout.PREFERRED_SIZE, 670, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jColorChooser1, GroupLayout.PREFERRED_SIZE, 370, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
        );

        return jPanel1;
    }
}
