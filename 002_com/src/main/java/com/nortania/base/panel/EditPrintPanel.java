/*
 * Builds a printer-settings form with no event handlers attached. A back navigation bar sits on
 * top, save and delete buttons are stacked on the right, and the centre holds four mutually
 * exclusive purpose radio buttons above a printer combo box with fixed sample entries. instance()
 * creates and reuses one shared panel.
 */
package com.nortania.base.panel;

import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.diy.VFlowLayout;
import com.nortania.acumen.i18n.I18n;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.MatteBorder;

/**
 * 修改打印设置
 */
public class EditPrintPanel extends JPanel{
	static final String COMPONENT_NAME = "EditPrintPanel";	
	private static EditPrintPanel  editPrintPanel;
	
	public EditPrintPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		// The back bar is given the name "PrintPabel" and a localized printer-settings title.
		add(BackNavigationBarPanel.load("PrintPabel",I18n.t("打印机设置")),BorderLayout.NORTH);  
		
		JPanel jPanel = new JPanel();
		jPanel.setLayout(new BorderLayout());
		
		JPanel jPanel_East = new JPanel();
		// VFlowLayout stacks the save and delete buttons vertically in the east column.
		jPanel_East.setLayout(new VFlowLayout());
		JButton save = new JButton(I18n.t("保存"));
		save.setPreferredSize(new Dimension(120,40));
		save.setFont(FontConfig.yaheiBoldFont_15);   
		save.setFocusPainted(false);
		//去掉按钮边框
		save.setBorder(null);
		save.setBackground(new Color(0, 185, 109));
		//删除
		JButton delete = new JButton(I18n.t("删除"));
		delete.setPreferredSize(new Dimension(120,40));
		delete.setFont(FontConfig.yaheiBoldFont_15);   
		delete.setFocusPainted(false);
		//去掉按钮边框
		delete.setBorder(null);
		delete.setBackground(new Color(244,164,96));
		jPanel_East.add(save);
		jPanel_East.add(delete);
		
		// The 20-pixel light grey left border separates the button column from the form.
		jPanel_East.setBorder(new MatteBorder(0, 20, 0,0,new Color(238,238,238)));
		
		jPanel.add(jPanel_East,BorderLayout.EAST);
		
		JPanel center = new JPanel();
		center.setLayout(new BorderLayout());
		
		JPanel center_1 = new JPanel();	  
		// The matte border adds a 40-pixel top and 20-pixel left grey margin around the form
		// block.
		center_1.setBorder(new MatteBorder(40, 20, 0,0,new Color(238,238,238)));
		center_1.setLayout(new BorderLayout());
		
		JPanel center_1_1 = new JPanel();		
	    center_1_1.setLayout(new BorderLayout());
		
	    JLabel jLabel = new JLabel(I18n.t("用途和名称:"));
	    jLabel.setFont(FontConfig.yaheiBoldFont_20);
		center_1.add(jLabel,BorderLayout.WEST);
		
		JPanel center_1_1_center = new JPanel();
		// Two grid rows place the purpose radio buttons above the printer selector.
		center_1_1_center.setLayout(new GridLayout(2, 1));
		
		JPanel center_1_1_redio = new JPanel();
		center_1_1_redio.setLayout(new FlowLayout(FlowLayout.LEFT));
		JRadioButton jRadioButton = new JRadioButton(I18n.t("前台"));
		center_1_1_redio.add(jRadioButton); 

		JRadioButton jRadioButton2 = new JRadioButton(I18n.t("后厨小票"));
		center_1_1_redio.add(jRadioButton2);
		
		JRadioButton jRadioButton3 = new JRadioButton(I18n.t("传菜小票"));
		center_1_1_redio.add(jRadioButton3);
		
		JRadioButton jRadioButton4 = new JRadioButton(I18n.t("标签"));
		center_1_1_redio.add(jRadioButton4);
		// Grouping the four radio buttons lets only one purpose be selected at a time.
		ButtonGroup purposeGroup = new ButtonGroup();
		purposeGroup.add(jRadioButton);
		purposeGroup.add(jRadioButton2);
		purposeGroup.add(jRadioButton3);
		purposeGroup.add(jRadioButton4);
		
		JPanel center_1_1_name = new JPanel();
		center_1_1_name.setLayout(new BorderLayout());
		center_1_1_name.add(new JLabel(I18n.t("选择打印机:")),BorderLayout.NORTH);
		JComboBox<String> comboBox =  new JComboBox<String>();
		comboBox.setPreferredSize(new Dimension(20,30));
		comboBox.addItem("A");
		comboBox.addItem("B");
		comboBox.addItem("C");
		comboBox.setBackground(Color.white);
		//箭头的显示
		comboBox.setBorder(new MatteBorder(0,0,0,500,Color.RED));
        center_1_1_name.add(comboBox,BorderLayout.CENTER);
        
		center_1_1_center.add(center_1_1_redio);
		center_1_1_center.add(center_1_1_name);
		
		center_1.add(center_1_1_center,BorderLayout.CENTER); 
		
		// Placed in NORTH, the form keeps its preferred height at the top instead of stretching to
		// fill the panel.
		center.add(center_1,BorderLayout.NORTH);
		
		jPanel.add(center,BorderLayout.CENTER);
		
		add(jPanel,BorderLayout.CENTER);
	}
	
	/**
	 * Creates the panel lazily; later calls return the same instance.
	 */
	public static EditPrintPanel instance() {
		if(editPrintPanel==null) {
			editPrintPanel =new EditPrintPanel();
		}
		return editPrintPanel;
	}


}
