package com.nortania.base.panel;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.print.StyleBean;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;
import com.nortania.swing.JRadioButton;
import java.util.List;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * All template state is held in static fields, so every panel instance reads and changes the same
 * lists and style bean.
 */
public class PrintTemplatePanel extends JPanel {

	private static List<String> centres;
	private static List<String> foots;
	private static List<String> footFoods;// 标签打印时一式三份自定义的内容
	private static StyleBean styleBean;
	private static List<Integer> centresSize;
	private static List<Integer> centresBold;
	private static List<Integer> footSite;
	private static List<Integer> footSize;
	private static List<Integer> footBold;

	/**
	 * 标签打印小票模板
	 */
	class LabelTemplatePanel extends JScrollPane {
		/**
		 * 标签模板
		 */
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
		private JComboBox<JOption> cbxSixSize;
		private JCheckBox ckbFirst;
		private JCheckBox ckbTwo;
		private JCheckBox ckbThree;
		private JCheckBox ckbFour;
		private JCheckBox ckbFive;
		private JCheckBox ckbSix;
		
		/**
		 * 初始化标签模板里面的数据
		 */
		void initOption(){
			String labelWidth = ConfigProperties.getProperty(ConfigProperties.LABEL_WIDTH, "60");
			String labelHeight = ConfigProperties.getProperty(ConfigProperties.LABEL_HEIGHT, "40");
			txtWidth.setText(labelWidth);
			txtHeight.setText(labelHeight);
			// The stored width is scaled by Printer.cardinality and any fraction is dropped. For
			// example, the default "60" becomes 60 × cardinality as an int. The height below works
			// the same way.
			styleBean.setPaperSize(Utils.parseBigDecimal(labelWidth).multiply(Printer.cardinality).intValue());
			styleBean.setPageHeight(Utils.parseBigDecimal(labelHeight).multiply(Printer.cardinality).intValue());
			// 含"桌台"的项改为选中第一个下拉框的桌台选项
			if (Utils.isNotEmpty(centres.get(0))) {
				if (centres.get(0).contains("桌台")) {
					cbxFirst.setSelectedIndex(5);
				} else {
					cbxFirst.setSelectedItem(centres.get(0));
				}
			}
			if (Utils.isNotEmpty(centres.get(1))) {
				if (centres.get(1).contains("桌台")) {
					cbxFirst.setSelectedIndex(5);
				} else {
					cbxTwo.setSelectedItem(centres.get(1));
				}
			}
			if (Utils.isNotEmpty(centres.get(2))) {
				if (centres.get(2).contains("桌台")) {
					cbxFirst.setSelectedIndex(5);
				} else {
					cbxThree.setSelectedItem(centres.get(2));
				}
			}
			// Entries 3 to 5 are optional. When one is missing, a default is inserted at exactly
			// that index. The unguarded reads above leave size at 3 before the first insert, and
			// each insert raises it by one, so add(index, …) never goes past the end.
			if (centres.size() > 3 && Utils.isNotEmpty(centres.get(3))) {
				if (centres.get(3).contains("桌台")) {
					cbxFirst.setSelectedIndex(5);
				} else {
					cbxFour.setSelectedItem(centres.get(3));
				}
			} else if (centres.size() < 4) {
				centres.add(3, I18n.t("单位"));
			}
			if (centres.size() > 4 && Utils.isNotEmpty(centres.get(4))) {
				if (centres.get(4).contains("桌台")) {
					cbxFirst.setSelectedIndex(5);
				} else {
					cbxFive.setSelectedItem(centres.get(4));
				}
			} else if (centres.size() < 5) {
				centres.add(4, I18n.t("口味"));
			}
			if (centres.size() > 5 && Utils.isNotEmpty(centres.get(5))) {
				if (centres.get(5).contains("桌台")) {
					cbxFirst.setSelectedIndex(6);
				} else {
					cbxFive.setSelectedItem(centres.get(5));
				}
			} else if (centres.size() < 6) {
				centres.add(5, I18n.t("无"));
			}
			// With no stored sizes, all six centre items default to font size 8.
			if (centresSize == null) {
				centresSize = growableInt(null);
				for (int i = 0; i < 6; i++) {
					centresSize.add(8);
				}
			}

			for (int i = 0; i < 6; i++) {
				if (i == 0) {
					cbxFirstSize.setSelectedItem(String.valueOf((Object) centresSize.get(i)));
				} else if (i == 1) {
					cbxTwoSize.setSelectedItem(String.valueOf((Object) centresSize.get(i)));
				} else if (i == 2) {
					cbxThreeSize.setSelectedItem(String.valueOf((Object) centresSize.get(i)));
				} else if (i == 3) {
					cbxFourSize.setSelectedItem(String.valueOf((Object) centresSize.get(i)));
				} else if (i == 4) {
					cbxFiveSize.setSelectedItem(String.valueOf((Object) centresSize.get(i)));
				} else if (i == 5) {
					// A stored list that holds only five sizes gets a sixth default of 8 before
					// index 5 is read.
					if (centresSize.size() < 6) {
						centresSize.add(8);
					}
					cbxSixSize.setSelectedItem(String.valueOf((Object) centresSize.get(i)));
				}
			}

			if (footFoods.size() > 1) {
				txtFirst.setText(footFoods.get(0));
			}
			if (footFoods.size() > 2) {
				txtTwo.setText(footFoods.get(1));
			}
			if (footFoods.size() > 3) {
				txtThree.setText(footFoods.get(2));
			}

			if (footSize == null) {
				footSize = growableInt(null);
				for (int i = 0; i < 3; i++) {
					footSize.add(8);
				}
			}

			// Only the first three sizes have widgets. Any further entries are ignored.
			for (int i = 0; i < footSize.size(); i++) {
				if (i == 0) {
					cbxSizeFirst.setSelectedItem(String.valueOf((Object) footSize.get(i)));
				} else if (i == 1) {
					cbxSizeTwo.setSelectedItem(String.valueOf((Object) footSize.get(i)));
				} else if (i == 2) {
					cbxSizeThree.setSelectedItem(String.valueOf((Object) footSize.get(i)));
				}
			}

			// This pads footFoods to exactly three entries with empty strings. For example, size 1
			// gets "" added at 1 and 2. At size 3 or more, 3 - size ≤ 0, so nothing is added.
			int size = footFoods.size();
			for (int i = 0; i < 3 - size; i++) {
				footFoods.add(size + i, "");
			}

			// This runs after padding and sets all three fields again. It overwrites any values
			// set by the size checks above, and a missing entry shows as empty text.
			for (int i = 0; i < footFoods.size(); i++) {
				if (i == 0) {
					txtFirst.setText(footFoods.get(i));
				} else if (i == 1) {
					txtTwo.setText(footFoods.get(i));
				} else if (i == 2) {
					txtThree.setText(footFoods.get(i));
				}
			}

			// With no stored positions, each of the three custom texts defaults to 0.
			if (footSite == null) {
				footSite = growableInt(null);
				for (int i = 0; i < 3; i++) {
					footSite.add(0);
				}
			}

			for (int i = 0; i < footSite.size(); i++) {
				if (i == 0) {
					cbxSiteFirst.setSelectedItem(String.valueOf((Object) footSite.get(i)));
				} else if (i == 1) {
					cbxSiteTwo.setSelectedItem(String.valueOf((Object) footSite.get(i)));
				} else if (i == 2) {
					cbxSiteThree.setSelectedItem(String.valueOf((Object) footSite.get(i)));
				}
			}

			// With no stored flags, all six centre items start non-bold. A box is checked only
			// when its flag equals Utils.ONE.
			if (centresBold == null) {
				centresBold = growableInt(null);
				for (int i = 0; i < 6; i++) {
					centresBold.add(0);
				}
			}

			for (int i = 0; i < 6; i++) {
				if (i == 0) {
					ckbFirst.setSelected(Utils.ONE.equals(centresBold.get(i)));
				} else if (i == 1) {
					ckbTwo.setSelected(Utils.ONE.equals(centresBold.get(i)));
				} else if (i == 2) {
					ckbThree.setSelected(Utils.ONE.equals(centresBold.get(i)));
				} else if (i == 3) {
					ckbFour.setSelected(Utils.ONE.equals(centresBold.get(i)));
				} else if (i == 4) {
					ckbFive.setSelected(Utils.ONE.equals(centresBold.get(i)));
				} else if (i == 5) {
					// As with the sizes, a five-entry list is extended to six before index 5 is
					// read.
					if (centresBold.size() < 6) {
						centresBold.add(0);
					}
					ckbSix.setSelected(Utils.ONE.equals(centresBold.get(i)));
				}
			}

			if (footBold == null) {
				footBold = growableInt(null);
				// 初始化所有项为非加粗
				for (int i = 0; i < 3; i++) {
					footBold.add(0);
				}
			}
			for (int i = 0; i < footBold.size(); i++) {
				if (i == 0) {
					ckbTxtFirst.setSelected(Utils.ONE.equals(footBold.get(i)));
				} else if (i == 1) {
					ckbTxtTwo.setSelected(Utils.ONE.equals(footBold.get(i)));
				} else if (i == 2) {
					ckbTxtThree.setSelected(Utils.ONE.equals(footBold.get(i)));
				}
			}
			// 第一项:是否显示分割线(1=显示); 第二项:分割线样式(0=虚线,其他=实线)
			if (Utils.isEmpty(foots)) {
				foots = growable(null);
				foots.add("0");
				foots.add("1");
			}
			for (int i = 0; i < foots.size(); i++) {
				if (i == 0) {
					ckbSeparator.setSelected("1".equals(foots.get(i)));
				} else if (i == 1) {
					if (Utils.ZERO.equals(foots.get(i))) {
						rdBtnDashed.setSelected(true);
						rdBtnSolid.setSelected(false);
					} else {
						rdBtnDashed.setSelected(false);
						rdBtnSolid.setSelected(true);
					}
				}
			}
		}
		
		
	}

	/**
	 * 充值单打印模板
	 */
	class RechargeTemplatePanel extends JScrollPane {
		
		private ButtonGroup bgPrintWidth;
		private JCheckBox chkCustomShopLogo;
		private JCheckBox chkCustomShopLogoSize;
		private JCheckBox chkFoot1;
		private JCheckBox chkFoot3;
		private JCheckBox chkShopWechatQtcode;
		private JCheckBox ckbShopName;
		private JCheckBox ckbTitle;
		private JCheckBox jCheckBox1;
		private JCheckBox jCheckBox2;
		private JCheckBox jCheckBox3;
		private JCheckBox jCheckBox4;
		private JCheckBox jCheckBox5;
		private JCheckBox jCheckBox6;
		private JCheckBox jCheckBox7;
		private JCheckBox jCheckBox8;
		private JScrollPane jScrollPane1;
		private JLabel lblPrintResult;
		private JLabel lblShopLogo;
		private JLabel lblShopWechatLogo;
		private JRadioButton radWidth58;
		private JRadioButton radWidth76;
		private JRadioButton radWidth80;
		private JTextField txtFoot1;
		private JTextField txtFoot3;
		private JTextField txtShopName;
		private JTextField txtTitle;
		RechargeTemplatePanel() {
			setAll("print8", I18n.t("会员充值单"));// 会员充值单
			initComponents();
		}
		
	}
}
