/*
 * Builds a printer-settings form that has no listeners attached. It places a back navigation bar
 * at the top, save and delete buttons in a right-hand column, and a purpose radio group above a
 * printer combo box in the center. instance() lazily creates and then reuses a single shared
 * panel.
 */
package com.nortania.base.panel;

import com.nortania.acumen.diy.VFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.MatteBorder;

public class EditPrintPanel extends JPanel {

	static final String COMPONENT_NAME = "EditPrintPanel";

	/**
	 * Set on the first instance() call; the constructor stays public, so other instances can still
	 * be created directly.
	 */
	private static EditPrintPanel editPrintPanel; // 单例模式

	public EditPrintPanel() {
		this.setName(COMPONENT_NAME);
		this.setLayout(new BorderLayout());
		// The header comes from BackNavigationBarPanel.load, which is given a panel name and a
		// title.
		add(BackNavigationBarPanel.load("PrintPabel", "打印机设置"), BorderLayout.NORTH);

		// 正文内容部分
		JPanel jPanel = new JPanel();
		jPanel.setLayout(new BorderLayout());
		{

			JPanel jPanel_East = new JPanel();
			jPanel_East.setLayout(new VFlowLayout());
			JButton save = new JButton("保存");
			save.setPreferredSize(new Dimension(120, 40));
			save.setFont(new Font("Microsoft YaHei", Font.BOLD, 15));
			save.setFocusPainted(false);
			save.setBorder(null);
			save.setBackground(new Color(0, 185, 109));

			JButton delete = new JButton("删除");
			delete.setPreferredSize(new Dimension(120, 40));
			delete.setFont(new Font("Microsoft YaHei", Font.BOLD, 15));
			delete.setFocusPainted(false);
			delete.setBorder(null);
			delete.setBackground(new Color(244, 164, 96));

			jPanel_East.add(save);
			jPanel_East.add(delete);
			// The 20-pixel light-grey left border separates the button column from the form.
			jPanel_East.setBorder(new MatteBorder(0, 20, 0, 0, new Color(238, 238, 238)));

			jPanel.add(jPanel_East, BorderLayout.EAST);

			JPanel center = new JPanel();
			center.setLayout(new BorderLayout());
			JPanel center_1 = new JPanel();
			// The 40-pixel top and 20-pixel left borders offset the form from the panel edges.
			center_1.setBorder(new MatteBorder(40, 20, 0, 0, new Color(238, 238, 238)));
			center_1.setLayout(new BorderLayout());
			{
				JPanel center_1_1 = new JPanel();
				center_1_1.setLayout(new BorderLayout());
				{
					JLabel jLabel = new JLabel("用途和名称:");
					jLabel.setFont(new Font("Microsoft YaHei", Font.BOLD, 20));
					// The label sits to the west of center_1, and the two-row grid added below
					// fills its center.
					center_1.add(jLabel, BorderLayout.WEST);

					JPanel center_1_1_center = new JPanel();
					// Two equal rows: the purpose radio buttons on top and the printer chooser
					// underneath.
					center_1_1_center.setLayout(new GridLayout(2, 1));
					{
						JPanel center_1_1_redio = new JPanel();
						center_1_1_redio.setLayout(new FlowLayout(FlowLayout.LEFT));
						{
							// The group allows at most one purpose to be selected; none is
							// selected at the start.
							ButtonGroup purposeGroup = new ButtonGroup();
							JRadioButton front = new JRadioButton("前台");
							JRadioButton kitchen = new JRadioButton("后厨小票");
							JRadioButton serving = new JRadioButton("传菜小票");
							JRadioButton label = new JRadioButton("标签");
							purposeGroup.add(front);
							purposeGroup.add(kitchen);
							purposeGroup.add(serving);
							purposeGroup.add(label);
							center_1_1_redio.add(front);
							center_1_1_redio.add(kitchen);
							center_1_1_redio.add(serving);
							center_1_1_redio.add(label);
						}

						JPanel center_1_1_name = new JPanel();
						center_1_1_name.setLayout(new BorderLayout());
						{
							center_1_1_name.add(new JLabel("选择打印机:"), BorderLayout.NORTH);
							JComboBox<String> comboBox = new JComboBox<>();
							// The width of 20 has no effect on the final size because
							// BorderLayout.CENTER stretches the combo box to the available width.
							comboBox.setPreferredSize(new Dimension(20, 30));
							comboBox.addItem("A");
							comboBox.addItem("B");
							comboBox.addItem("C");
							comboBox.setBackground(Color.white);
							// This matte border takes 500 pixels on the right of the combo box and
							// paints them red.
							comboBox.setBorder(new MatteBorder(0, 0, 0, 500, Color.RED));
							center_1_1_name.add(comboBox, BorderLayout.CENTER);
						}
						center_1_1_center.add(center_1_1_redio);
						center_1_1_center.add(center_1_1_name);
					}
					center_1.add(center_1_1_center, BorderLayout.CENTER);
				}
				center.add(center_1, BorderLayout.NORTH);
			}
			jPanel.add(center, BorderLayout.CENTER);
		}
		add(jPanel, BorderLayout.CENTER);
	}

	/**
	 * Creates the panel on the first call and returns that same object on every later call.
	 */
	public static EditPrintPanel instance() {
		if (editPrintPanel == null) {
			editPrintPanel = new EditPrintPanel();
		}
		return editPrintPanel;
	}

}
