package com.nortania.base.panel;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FPrintBean;
import com.nortania.acumen.print.MiddleBean;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.print.StyleBean;
import com.nortania.acumen.print.TestCode;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;
import com.nortania.swing.JRadioButton;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;
import java.util.List;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * 打印模版
 */
public class PrintTemplatePanel extends JPanel {

	/**
	 * These are static, so every instance of the panel reads and writes the same template state.
	 */
	private static List<String> centres;
	private static List<String> foots;
	/**
	 * footFoods, footSite, footSize and footBold are indexed 0 to 2 by footer row. List.set does
	 * not grow a list, so each must already hold three entries.
	 */
	private static List<String>	footFoods;
	private static StyleBean styleBean;
	
	/**
	 * Bold lists hold 1 for bold and 0 for normal. Size lists hold the point size, and footSite
	 * holds the alignment code from jOptions.
	 */
	private static List<Integer> centresSize;
	private static List<Integer> centresBold;	
	private static List<Integer> footSite;
	private static List<Integer> footSize;
	private static List<Integer> footBold;
	
	
	class LabelTemplatePanel extends JScrollPane {
		
		
		/**
		 * Font sizes 8 to 18. The one array is the model for all three footer size boxes.
		 */
		JOption[] sizeOptions = new JOption[] {new JOption("8"),new JOption("9"),new JOption("10"),new JOption("11"),
				new JOption("12"),new JOption("13"),new JOption("14"),new JOption("15"),new JOption("16"),new JOption("17"),new JOption("18")};
		private JLabel lblPrintResult;
		private JTextField txtWidth;
		private JTextField txtHeight;
		private JComboBox<JOption> cbxSiteFirst;
		private JComboBox<JOption> cbxSiteThree;
		private JComboBox<JOption> cbxSiteTwo;
		private JComboBox<JOption> cbxSizeFirst;
		private JComboBox<JOption> cbxSizeThree;
		private JComboBox<JOption> cbxSizeTwo;
		private JCheckBox ckbSeparator;
		private JCheckBox ckbTxtFirst;
		private JCheckBox ckbTxtThree;
		private JCheckBox ckbTxtTwo;
		private JPanel lowerPanel;
		private JSeparator lowerSeparator;
		private JRadioButton rdBtnDashed;
		private JRadioButton rdBtnSolid;
		private JTextField txtFirst;
		private JTextField txtThree;
		private JTextField txtTwo;
		
		private JComboBox<JOption> cbxFirst;
		private JComboBox<JOption> cbxFirstSize;
		private JComboBox<JOption> cbxTwo;
		private JComboBox<JOption> cbxTwoSize;
		private JComboBox<JOption> cbxThree;
		private JComboBox<JOption> cbxThreeSize;
		private JComboBox<JOption> cbxFour;
		private JComboBox<JOption> cbxFourSize;
		private JComboBox<JOption> cbxFive;
		private JComboBox<JOption> cbxFiveSize;
		private JComboBox<JOption> cbxSix;
		private JComboBox<JOption> cbxSixSize;
		
		private JCheckBox ckbFirst;
		private JCheckBox ckbTwo;
		private JCheckBox ckbThree;
		private JCheckBox ckbFour;
		private JCheckBox ckbFive;
		private JCheckBox ckbSix;
		
		
		/**
		 * Builds the footer editor: three text rows with alignment, size and bold controls, plus
		 * the separator toggle and line style. It must run before bindListener, which attaches
		 * listeners to these fields and would throw NullPointerException on any left null.
		 */
		private JPanel lowerPanel() {
			lowerPanel = new JPanel();
			JLabel jLabel1 = new JLabel();
			JLabel jLabel2 = new JLabel();
			lowerSeparator = new JSeparator();
			txtThree = new JTextField();
			txtFirst = new JTextField();
			txtTwo = new JTextField();
			ckbSeparator = new JCheckBox();
			rdBtnDashed = new JRadioButton();
			rdBtnSolid = new JRadioButton();      
	        cbxSiteFirst = new JComboBox<>();
	        cbxSizeFirst = new JComboBox<>();
	        ckbTxtFirst = new JCheckBox();
	        cbxSizeTwo = new JComboBox<>();
	        ckbTxtTwo = new JCheckBox();
	        cbxSiteTwo = new JComboBox<>();
	        cbxSizeThree = new JComboBox<>();
	        ckbTxtThree = new JCheckBox();
	        cbxSiteThree  = new JComboBox<>();
	        ButtonGroup buttonGroup = new ButtonGroup();

			lowerPanel.setBackground(Color.WHITE);

			jLabel1.setFont(FontConfig.baseFont_18);
			jLabel1.setText(I18n.t("说明"));

			jLabel2.setText(I18n.t("配置底部文字"));
			

			txtThree.setFont(FontConfig.baseFont_18); 
			// Each component's name is its row index, read back with Utils.parseInteger to pick
			// the slot in footFoods, footSize, footSite or footBold. Rows top to bottom are "0",
			// "1", "2", whatever the field names say.
			txtThree.setName("2");

			txtFirst.setFont(FontConfig.baseFont_18); 
			txtFirst.setName("0");

			txtTwo.setFont(FontConfig.baseFont_18); 
			txtTwo.setName("1");

			ckbSeparator.setFont(FontConfig.baseFont_18); 
			ckbSeparator.setText(I18n.t("分隔符"));

			rdBtnDashed.setFont(FontConfig.baseFont_18); 
			rdBtnDashed.setText(I18n.t("虚线"));
			// Dashed is the default line style, matching foots slot 1 holding "0".
			rdBtnDashed.setSelected(true);
			
			rdBtnSolid.setFont(FontConfig.baseFont_18); 
			rdBtnSolid.setText(I18n.t("实线"));
			
			buttonGroup.add(rdBtnDashed);
			buttonGroup.add(rdBtnSolid);
			
			// The stored value is the alignment code: "0" centre, "1" left, "2" right. footSite
			// receives it as an integer.
			JOption[] jOptions = new JOption[] {new JOption(I18n.t("居中"),"0"),new JOption(I18n.t("居左"),"1"),new JOption(I18n.t("居右"),"2")};
			cbxSiteFirst.setFont(FontConfig.baseFont_18);
			cbxSiteFirst.setModel(jOptions);
			cbxSiteFirst.setName("0");
			
			cbxSizeFirst.setFont(FontConfig.baseFont_18);
			cbxSizeFirst.setModel(sizeOptions);
			cbxSizeFirst.setName("0");
			
			ckbTxtFirst.setFont(FontConfig.baseFont_18);
		    ckbTxtFirst.setText(I18n.t("加粗"));
		    ckbTxtFirst.setName("0");

			cbxSizeTwo.setFont(FontConfig.baseFont_18);
			cbxSizeTwo.setModel(sizeOptions);
			cbxSizeTwo.setName("1");
			
			ckbTxtTwo.setFont(FontConfig.baseFont_18);
		    ckbTxtTwo.setText(I18n.t("加粗"));
		    ckbTxtTwo.setName("1");

			cbxSiteTwo.setFont(FontConfig.baseFont_18);
			cbxSiteTwo.setModel(jOptions);
			cbxSiteTwo.setName("1");
			
			cbxSizeThree.setFont(FontConfig.baseFont_18);
			cbxSizeThree.setModel(sizeOptions);
			cbxSizeThree.setName("2");

			ckbTxtThree.setFont(FontConfig.baseFont_18);
		    ckbTxtThree.setText(I18n.t("加粗"));
		    ckbTxtThree.setName("2");
		    
			cbxSiteThree.setFont(FontConfig.baseFont_18);
			cbxSiteThree.setModel(jOptions);
			cbxSiteThree.setName("2");

			GroupLayout lowerPanelLayout = new GroupLayout(lowerPanel);
			lowerPanel.setLayout(lowerPanelLayout);
			lowerPanelLayout.setHorizontalGroup(
				lowerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(lowerSeparator)
				.addGroup(lowerPanelLayout.createSequentialGroup()
					.addGroup(lowerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(lowerPanelLayout.createSequentialGroup()
							.addContainerGap()
							.addComponent(jLabel1)
							.addGap(18, 18, 18)
							.addComponent(jLabel2))
						.addGroup(lowerPanelLayout.createSequentialGroup()
							.addGap(20, 20, 20)
							.addGroup(lowerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(lowerPanelLayout.createSequentialGroup()
									.addComponent(txtTwo, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
									.addComponent(cbxSiteTwo, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
									.addGap(18, 18, 18)
									.addComponent(cbxSizeTwo, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
	                                .addGap(18, 18, 18)
	                                .addComponent(ckbTxtTwo))
								.addGroup(lowerPanelLayout.createSequentialGroup()
									.addComponent(txtFirst, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
									.addComponent(cbxSiteFirst, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
									.addGap(18, 18, 18)
									.addComponent(cbxSizeFirst, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
	                                .addGap(18, 18, 18)
	                                .addComponent(ckbTxtFirst))
								.addGroup(lowerPanelLayout.createSequentialGroup()
									.addComponent(txtThree, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
									.addComponent(cbxSiteThree, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
	                                .addGap(18, 18, 18)
	                                .addComponent(cbxSizeThree, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
	                                .addGap(18, 18, 18)
	                                .addComponent(ckbTxtThree))
								.addGroup(lowerPanelLayout.createSequentialGroup()
	                                .addComponent(ckbSeparator)
	                                .addGap(18, 18, 18)
	                                .addComponent(rdBtnDashed)
	                                .addGap(18, 18, 18)
	                                .addComponent(rdBtnSolid))
								)))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			);
			lowerPanelLayout.setVerticalGroup(
				lowerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(lowerPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(lowerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel1)
						.addComponent(jLabel2))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(lowerSeparator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(lowerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(ckbSeparator)
	                    .addComponent(rdBtnDashed)
	                    .addComponent(rdBtnSolid))
					.addGap(8, 8, 8)
					.addGroup(lowerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(txtFirst, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						.addComponent(cbxSiteFirst, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						.addComponent(cbxSizeFirst, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						.addComponent(ckbTxtFirst))
					.addGap(18, 18, 18)
					.addGroup(lowerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(lowerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(cbxSiteTwo, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
							.addComponent(cbxSizeTwo, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
			                .addComponent(ckbTxtTwo))
						.addComponent(txtTwo, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(lowerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(lowerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(cbxSiteThree, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
							.addComponent(cbxSizeThree, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
							.addComponent(ckbTxtThree))
						.addComponent(txtThree, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(29, Short.MAX_VALUE))
			);

			return lowerPanel;
		}

		/**
		 * save runs before MiddleBean.test, so the render uses the state the handlers just
		 * changed. The preview image is read back only after the render, scaled to 210 by 500.
		 */
		private void update() {
			PrintTemplatePanel.this.save();
			FPrintBean fPrintBean = TestCode.getFPrintBean(6);
			MiddleBean.test(styleBean, fPrintBean);
			ImageIcon imageIcon = FileUtils.getImages("/print_image/标签80_画板 1.png", 210, 500);
			lblPrintResult.setIcon(imageIcon);
		}
		
		/**
		 * Order matters here. initOption runs before any listener is added, so the values it fills
		 * in never reach the handlers. One render follows so the preview matches the loaded
		 * settings.
		 */
		private void bindListener() {
			initOption();
			PrintTemplatePanel.this.save();
			FPrintBean fPrintBean = TestCode.getFPrintBean(6);
			MiddleBean.test(styleBean, fPrintBean);
			ImageIcon imageIcon = FileUtils.getImages("/print_image/标签80_画板 1.png", 210, 500);
			lblPrintResult.setIcon(imageIcon);
			
			ActionListener contentListener = e->{
				JComboBox<JOption> source = (JComboBox<JOption>) e.getSource();
				String name = source.getName();
				String text = source.getSelectedItem().getText();
				// "无" clears the slot to an empty string rather than storing the label text.
				if(I18n.t("无").equals(text)) {
					centres.set(Utils.parseInteger(name), "");
				}else {
					// Any option whose text contains "桌台" is stored as the single translated "桌台"
					// label. The match is on the untranslated literal.
					if(text.contains("桌台")) {
						text = I18n.t("桌台");
					}
					centres.set(Utils.parseInteger(name), text);
				}
				update();
			};
			ActionListener contentSizeListener = e->{
				JComboBox<JOption> source = (JComboBox<JOption>) e.getSource();
				String name = source.getName();
				String selectItemStringValue = source.getSelectItemStringValue(); 
				centresSize.set(Utils.parseInteger(name), Utils.parseInteger(selectItemStringValue));
				update();
			};
			ActionListener lowerSizeListener = e->{
				JComboBox<JOption> source = (JComboBox<JOption>) e.getSource();
				String name = source.getName();
				String selectItemStringValue = source.getSelectItemStringValue(); 
				footSize.set(Utils.parseInteger(name), Utils.parseInteger(selectItemStringValue));
				update();
			};
			ActionListener lowerSiteListener = e->{
				JComboBox<JOption> source = (JComboBox<JOption>) e.getSource();
				String name = source.getName();
				String selectItemStringValue = source.getSelectItemStringValue(); 
				footSite.set(Utils.parseInteger(name), Utils.parseInteger(selectItemStringValue));
				update();
			};
			// Bold check boxes store 1 or 0 rather than a boolean, matching footBold's Integer
			// type.
			ActionListener lowerCkbListener = e->{
				JCheckBox source = (JCheckBox) e.getSource();
				String name = source.getName();
				boolean selected = source.isSelected();
				footBold.set(Utils.parseInteger(name), selected?1:0);
				update();
			};
			ActionListener contentCkbListener = e->{
				JCheckBox source = (JCheckBox) e.getSource();
				String name = source.getName();
				boolean selected = source.isSelected();
				centresBold.set(Utils.parseInteger(name), selected?1:0);
				update();
			};
			
			// Footer text is applied only when the field loses focus, so typed text does not reach
			// footFoods or the preview until then.
			FocusListener txtListener = new FocusListener() {
				
				@Override
				public void focusLost(FocusEvent e) {
					JTextField source = (JTextField) e.getSource();
					String name = source.getName();
					
					footFoods.set(Utils.parseInteger(name), source.getText());
					update();
				}
				
				@Override
				public void focusGained(FocusEvent e) {
				}
			};
			FocusListener txtLabel = new FocusListener() {
				
				@Override
				public void focusLost(FocusEvent e) {
					JTextField source = (JTextField) e.getSource();
					String name = source.getName();
					String text = source.getText();
					// A field named "width" sets the label width. Any other name is treated as
					// height.
					if("width".equals(name)) {
						ConfigProperties.setProperty(ConfigProperties.LABEL_WIDTH, text);
						// The entered size is multiplied by Printer.cardinality, and intValue then
						// drops any fraction. The raw text is also stored in ConfigProperties
						// before the change is shared through Common.updateLabelSet.
						styleBean.setPaperSize(Utils.parseBigDecimal(text).multiply(Printer.cardinality).intValue());
					}else {
						ConfigProperties.setProperty(ConfigProperties.LABEL_HEIGHT, text);
						styleBean.setPageHeight(Utils.parseBigDecimal(text).multiply(Printer.cardinality).intValue());
					}
					Common.updateLabelSet();
					update();
				}
				
				@Override
				public void focusGained(FocusEvent e) {
				}
			};
			// Content combos share one handler that tells them apart by component name, so each
			// name must parse to a valid centres index.
			Arrays.asList(cbxFirst,cbxTwo,cbxThree,cbxFour,cbxFive,cbxSix).forEach(btn->btn.addActionListener(contentListener));
			Arrays.asList(cbxSizeFirst,cbxSizeTwo,cbxSizeThree).forEach(btn->btn.addActionListener(lowerSizeListener));
			Arrays.asList(cbxSiteFirst,cbxSiteTwo,cbxSiteThree).forEach(btn->btn.addActionListener(lowerSiteListener));
			Arrays.asList(cbxFirstSize,cbxTwoSize,cbxThreeSize,cbxFourSize,cbxFiveSize,cbxSixSize).forEach(btn->btn.addActionListener(contentSizeListener));
			Arrays.asList(ckbFirst,ckbTwo,ckbThree,ckbFour,ckbFive,ckbSix).forEach(btn->btn.addActionListener(contentCkbListener));
			Arrays.asList(ckbTxtFirst , ckbTxtTwo , ckbTxtThree).forEach(btn->btn.addActionListener(lowerCkbListener));
			Arrays.asList(txtFirst,txtTwo,txtThree).forEach(btn->btn.addFocusListener(txtListener));
			Arrays.asList(txtWidth,txtHeight).forEach(btn->btn.addFocusListener(txtLabel));
			// foots slot 0 is the separator switch: "1" on, "0" off.
			this.ckbSeparator.addActionListener(e->{
				boolean selected = this.ckbSeparator.isSelected();
				foots.set(0, selected?"1":"0");
				update();
			});
			// foots slot 1 is the line style: "1" solid, "0" dashed. Both radio buttons write this
			// slot with opposite meanings.
			this.rdBtnSolid.addActionListener(e->{
				boolean selected = this.rdBtnSolid.isSelected();
				foots.set(1, selected?"1":"0");
				update();
			});
			// Clicking a button in the group fires an action only on that button, so each one
			// records its own selection.
			this.rdBtnDashed.addActionListener(e->{
				boolean selected = this.rdBtnDashed.isSelected();
				foots.set(1, selected?"0":"1");
				update();
			});
		}
		
	}
	
	
}
