/*
 * Shows a fixed-size 340x200 reminder dialog with one centred message above a right-aligned pair
 * of buttons. Callers go through loadDialog, which stores the text in the static meg before
 * constructing the dialog, because contentPanel reads meg when it builds the label. The
 * constructor asks the base class to build the components and then makes the dialog visible, so
 * construction alone opens it. The confirm button closes the dialog, and the owner's mask layer is
 * left alone by the empty override.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import com.nortania.swing.JConfirmButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * 过期提醒窗体
 */
public class TimeRemindDialog extends JBaseDialog {

    /**
     * Private so that the message is always set through loadDialog first; the owner is passed
     * straight to the base dialog along with the title and the 340x200 size.
     */
    private TimeRemindDialog(Window owner) {
        super(owner, "过期提醒", 340, 200);
        initComponents();
        setVisible(true);
    }

    @Override
    protected Component contentPanel() {
        JPanel contentPanel = new JPanel();
        JPanel buttonPanel = new JPanel();
        btnRecharge = new JButton();
        btnConfirm = new JConfirmButton();

        // Styled with the confirm button's font, with white text on the common gray background.
        btnRecharge.setText(I18n.t("续 费"));
        btnRecharge.setForeground(Color.WHITE);
        btnRecharge.setBackground(App.Swing.COMMON_GRAY);
        btnRecharge.setFont(JConfirmButton.DEFAULT_FONT);


        btnConfirm.addActionListener(e -> dispose( ));

        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        // Buttons are pushed to the right edge: a flexible leading gap of at least 132 pixels,
        // then confirm and recharge at 80 pixels each with 18 pixels between them, and 30 pixels
        // before the right edge.
        buttonPanelLayout.setHorizontalGroup(
                buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                                .addContainerGap(132, Short.MAX_VALUE)
                                .addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(btnRecharge, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addGap(30, 30, 30))
        );
        // Both buttons share one row; recharge prefers a height of 40 pixels, and either button
        // may stretch with the panel.
        buttonPanelLayout.setVerticalGroup(
                buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(buttonPanelLayout.createSequentialGroup()
                                .addContainerGap( )
                                .addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(btnRecharge, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                                        .addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap( ))
        );

        lblMes.setFont(FontConfig.baseFont_15);
        lblMes.setHorizontalAlignment(SwingConstants.CENTER);
        // meg is static, so the label shows whatever text the most recent loadDialog call stored.
        lblMes.setText(meg);
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblMes, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The message fills the space above the button row, preferring 94 pixels and growing with
        // the dialog, while the button panel keeps its preferred height at the bottom.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                                .addComponent(lblMes, GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        return contentPanel;
    }

    // Variables declaration
    private JButton btnRecharge;
    private JButton btnConfirm;
    static String  meg;
    // 不显示上级窗口的遮罩层
    @Override protected void setMaskLayerVisible(boolean v, Window owner) {}

    /**
     * Sets the shared message and then opens the dialog; the new instance needs no further calls
     * because its constructor already shows it.
     */
    public static void loadDialog(Window owner, String meg) {
        TimeRemindDialog.meg = meg;
        TimeRemindDialog dialog = new TimeRemindDialog(owner);
    }
    private JLabel lblMes = new JLabel( );
}
