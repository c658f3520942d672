/*
 * Lays out the options for importing item data from a file. They are a choice between text and
 * Excel file types, a read-only file name field with a choose-file button, and a separator field
 * with tab or space choices. contentPanel builds fresh components and a GroupLayout on every call
 * and stores the controls in the fields, so those fields stay null until it has run. No listener
 * is attached anywhere in this class, so choosing a file or reading the selections happens
 * elsewhere.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.i18n.I18n;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;
import com.nortania.swing.JRadioButton;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class GoodsDataImportDialog extends JBaseDialog2 {
    /**
     * Within each group only one radio button can be selected at a time: one group for file type,
     * one for separator.
     */
    private ButtonGroup bgFileType;
    private ButtonGroup bgSplitType;
    private JButton btnChooseFile;
    private JRadioButton radExeclType;
    private JRadioButton radSpace;
    private JRadioButton radTab;
    private JRadioButton radTxtType;
    private JTextField txtFileName;
    private JTextField txtSplitValue;
    
    /**
     * Passes the title up, then calls the inherited initComponents.
     */
    public GoodsDataImportDialog(String title) {
        super(title);
        initComponents();
    }

    @Override
    protected Component contentPanel() {
        bgFileType = new ButtonGroup();
        bgSplitType = new ButtonGroup();

        JPanel contentPanel = new JPanel();
        JLabel jLabel1 = new JLabel();
        radTxtType = new JRadioButton();
        radExeclType = new JRadioButton();
        JLabel jLabel2 = new JLabel();
        JLabel jLabel3 = new JLabel();
        txtFileName = new JTextField();
        txtSplitValue = new JTextField();
        btnChooseFile = new JButton();
        radTab = new JRadioButton();
        radSpace = new JRadioButton();

        jLabel1.setText(I18n.t("请选择文件类型:"));

        bgFileType.add(radTxtType);
        // Text and tab are preselected, so each group starts with a choice even if the user
        // changes nothing.
        radTxtType.setSelected(true);
        radTxtType.setText(I18n.t("文本(.txt)"));

        bgFileType.add(radExeclType);
        radExeclType.setText("Excel(.xls)");

        jLabel2.setText(I18n.t("请选择要导入的数据文件："));

        jLabel3.setText(I18n.t("条码与数量分割符："));

        btnChooseFile.setText(I18n.t("选择文件"));
        btnChooseFile.setBackground(App.Swing.COMMON_ORANGE);
        btnChooseFile.setForeground(Color.WHITE);

        bgSplitType.add(radTab);
        radTab.setSelected(true);
        radTab.setText(I18n.t("tab符"));

        bgSplitType.add(radSpace);
        radSpace.setText(I18n.t("空格"));

        // Read-only, so the user cannot type a name; only code can fill it.
        txtFileName.setEditable(false);

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // The three rows are sequences aligned on the left edge. Both text fields are fixed at 160
        // pixels because their minimum and maximum are PREFERRED_SIZE. The trailing container gap
        // can grow to Short.MAX_VALUE and takes any extra width.
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(txtFileName, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(btnChooseFile))
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(10, 10, 10)
                        .addComponent(radTxtType)
                        .addGap(10, 10, 10)
                        .addComponent(radExeclType))
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(txtSplitValue, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10)
                        .addComponent(radTab)
                        .addGap(10, 10, 10)
                        .addComponent(radSpace)))
                
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Each row aligns its components on the text baseline, with every component fixed at 30
        // pixels high and unrelated gaps between rows. The growable gap at the bottom takes extra
        // height, so the rows stay at the top.
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(radTxtType, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(radExeclType, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtFileName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnChooseFile, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtSplitValue, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(radTab, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(radSpace, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        return contentPanel;
    }

	/**
	 * Creates the dialog with a fixed, untranslated title and keeps no reference to it. No further
	 * call is made here, so any display has to happen during construction.
	 */
	public static void loadDialog() {
		new GoodsDataImportDialog("菜品数据导入");
	}
}
