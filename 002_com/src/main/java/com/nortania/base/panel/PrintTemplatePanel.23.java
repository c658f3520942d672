package com.nortania.base.panel;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FPrintBean;
import com.nortania.acumen.print.MiddleBean;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.print.StyleBean;
import com.nortania.acumen.print.TestCode;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.event.PressedMouseListener;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class PrintTemplatePanel extends JPanel {
	/**
	 * These lists and beans are static, so every instance of this panel reads and edits the same
	 * template state.
	 */
	private static List<String> heads;
	private static List<String> foots;
	private static List<String> footFoods;
	private static StyleBean styleBean;
	private static JSONObject shopTitle;

	class TotalPrintTemplatePanel extends JScrollPane {

		private JCheckBox ckbShopName;
		private JCheckBox ckbTitle;
		private JTextField txtShopName;
		private JTextField txtTitle;

		private JCheckBox chkCheckoutTime;
		private JCheckBox chkCustomShopLogo;
		private JCheckBox chkCustomShopLogoSize;

		private JCheckBox chkFoot1;
		private JCheckBox chkFoot2;
		private JCheckBox chkFoot3;
		private JCheckBox chkFoot4;
		private JCheckBox chkPrintEmplyee;
		private JCheckBox chkPrintOrderCode;

		private JCheckBox chkPrintTable;
		private JCheckBox chkQtcode;
		private JCheckBox chkSourcePrice;
		private JCheckBox discounts;
		private JCheckBox jCheckBox1;
		private JCheckBox jCheckBox2;
		private JLabel lblPrintResult;
		private JLabel lblShopLogo;
		private JRadioButton radWidth58;
		private JRadioButton radWidth76;
		private JRadioButton radWidth80;
		private JTextField txtFoot1;
		private JTextField txtFoot2;
		private JTextField txtFoot3;
		private JTextField txtFoot4;

		/**
		 * Renders a preview once before wiring listeners, so the label shows the current template
		 * on open.
		 */
		private void bindListener() {
			save();
			FPrintBean fPrintBean = TestCode.getFPrintBean();
			MiddleBean.test(styleBean, fPrintBean);
			ImageIcon imageIcon = FileUtils.getImages("/print_image/总单80_画板 1.png", 210, 500);
			lblPrintResult.setIcon(imageIcon);
			// Saves the template first, then draws the test bill from it, so the preview always
			// follows the saved state.
			ActionListener update = e->{
				save();
				FPrintBean printBean = TestCode.getFPrintBean();
				MiddleBean.test(styleBean, printBean);
				ImageIcon image = FileUtils.getImages("/print_image/总单80_画板 1.png", 210, 500);
				lblPrintResult.setIcon(image);
			};
			// Swing buttons notify action listeners in reverse order of registration. This shared
			// refresh is added first, so it runs after the state listeners added below.
			Arrays.asList(new JToggleButton[] {chkCustomShopLogo,
					chkCustomShopLogoSize,
					chkPrintOrderCode,
					chkPrintEmplyee,
					chkCheckoutTime,
					chkSourcePrice,
					discounts,
					chkQtcode, chkFoot1, chkFoot2, chkFoot3, chkFoot4,
					jCheckBox1, radWidth58, radWidth80,
					chkPrintTable, jCheckBox2,
					radWidth76, ckbShopName, ckbTitle})
					.forEach(btn->btn.addActionListener(update));
			// Pressing the logo label only refreshes the preview. It changes no template field.
			lblShopLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					save();
					FPrintBean fPrintBean = TestCode.getFPrintBean();
					MiddleBean.test(styleBean, fPrintBean);
					ImageIcon image = FileUtils.getImages("/print_image/总单80_画板 1.png", 210, 500);
					lblPrintResult.setIcon(image);
				}
			});
			// Each foot checkbox's name must parse to 0..3. That value indexes both the text
			// fields and footFoods. A non-numeric name throws NumberFormatException.
			ActionListener actionListener = e -> {
				JCheckBox curBtn = (JCheckBox)e.getSource();
				int index = Integer.parseInt(curBtn.getName());
				JComponent[] txts = new JComponent[] {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
				JTextField[] txts2 = new JTextField[] {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
				// Clearing a foot stores an empty string, and an empty string is what marks that
				// foot as off.
				txts[index].setEnabled(curBtn.isSelected());
				if(curBtn.isSelected())
					footFoods.set(index, txts2[index].getText());
				else
					footFoods.set(index, "");
			};
			// heads[0] belongs to the table option, so these three checkboxes, named 0..2, write
			// to heads[1..3].
			ActionListener head = e -> {
				JCheckBox curBtn = (JCheckBox)e.getSource();
				int index = Integer.parseInt(curBtn.getName());
				JCheckBox[] checkBoxes = new JCheckBox[] {chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime};
				if(curBtn.isSelected())
					heads.set(index + 1, checkBoxes[index].getText());
				else
					heads.set(index + 1, "");
			};
			ActionListener actionListener1 = e -> {
				if(chkPrintTable.isSelected())
					heads.set(0, I18n.t("桌台大字体"));
				else
					heads.set(0, I18n.t("桌台"));
			};
			// The action command must be exactly "58mm", "80mm" or "76mm". Any other command
			// leaves the paper size unchanged.
			ActionListener radWidth = (e)->{
				if(e.getActionCommand().equals("58mm"))
					styleBean.setPaperSize(Printer.pager58Size);
				if(e.getActionCommand().equals("80mm"))
					styleBean.setPaperSize(Printer.pager80Size);
				if(e.getActionCommand().equals("76mm"))
					styleBean.setPaperSize(Printer.pager76Size);
			};
			FocusListener footFood = new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {}
				@Override
				public void focusLost(FocusEvent e) {
					JTextField curBtn = (JTextField) e.getSource();
					int index = Integer.parseInt(curBtn.getName());
					JTextField[] txts2 = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
					JCheckBox[] che = {chkFoot1, chkFoot2, chkFoot3, chkFoot4};
					// setSelected does not fire action listeners, so ticking the box here does not
					// rerun the foot listener.
					che[index].setSelected(true);
					System.out.println(txts2[index].getText());
					// The text is stored even when empty, and empty reads back as unticked on the
					// next init.
					footFoods.set(index,txts2[index].getText());
				}
			};
			chkPrintTable.addActionListener(actionListener1);
			radWidth58.addActionListener(radWidth);
			radWidth76.addActionListener(radWidth);
			radWidth80.addActionListener(radWidth);
			
			Arrays.asList(
					chkFoot1,
					chkFoot2,
					chkFoot3,
					chkFoot4)
					.forEach(btn->btn.addActionListener(actionListener));
			
			Arrays.asList(chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime)
					.forEach(btn->btn.addActionListener(head));
			Arrays.asList(txtFoot1, txtFoot2, txtFoot3, txtFoot4).forEach(btn->btn.addFocusListener(footFood));
			
			// foots[0] holds the payment QR code line, and empty means it is not printed.
			chkQtcode.addActionListener(e -> {
				if(chkQtcode.isSelected()) {
					foots.set(0, I18n.t("付款二维码"));
				}else {
					foots.set(0, "");
				}
			});
			// A logo size of 2 means large and 1 means normal. initOption treats any value other
			// than 1 as large.
			chkCustomShopLogoSize.addActionListener(e -> {
				if(chkCustomShopLogoSize.isSelected()) {
					styleBean.setLogoIMGSize(2);
				}else {
					styleBean.setLogoIMGSize(1);
				}
			});
			chkCustomShopLogo.addActionListener(e -> {
				// Only unticking acts here. The logo path is cleared and the placeholder icon
				// restored.
				if(!chkCustomShopLogo.isSelected()) {
					lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setLogoIMG("");
				}
			});
			
			// 初始化店名/单头
			ActionListener shopTitleCkbAction = (e)->{
				JCheckBox source = (JCheckBox) e.getSource();
				String name = source.getName();
				boolean selected = source.isSelected();
				// The checkbox name is the JSON key. initShopTitle reads "isShop" and "isTitle",
				// so the checkboxes must carry those names. Both text values are captured at the
				// same time.
				shopTitle.put(name, selected ? "1"  : "0");
				shopTitle.put("shopName", txtShopName.getText());
				shopTitle.put("titleName", txtTitle.getText());
			};
			
			Arrays.asList(ckbShopName, ckbTitle).forEach(btn-> btn.addActionListener(shopTitleCkbAction));
			
			FocusListener shopTitleTxtAction = new FocusListener() {

				@Override
				public void focusGained(FocusEvent e) {
				}

				@Override
				public void focusLost(FocusEvent e) {
					JTextField source = (JTextField) e.getSource();
					String name = source.getName();
					String text = source.getText();
					// Each text field's name is its JSON key, matching "shopName" or "titleName"
					// in initShopTitle.
					shopTitle.put(name, text);
				}
			};
			
			Arrays.asList(txtShopName, txtTitle).forEach(btn-> btn.addFocusListener(shopTitleTxtAction));
		}
		
		/**
		 * initOption positions 2..4 mirror heads[1..3], positions 8 onward mirror foots, and
		 * positions 9..12 mirror footFoods.
		 */
		void initOption(JCheckBox[] initOption) {
			if(styleBean.getLogoIMG().equals("")) {
				lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
				chkCustomShopLogo.setSelected(false);
			}else {
				chkCustomShopLogo.setSelected(true);
				ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
				// A stored logo is always shown scaled to 120 by 120.
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblShopLogo.setIcon(image);
			}
			
			if(styleBean.getLogoIMGSize() == 1) {
				chkCustomShopLogoSize.setSelected(false);
			}else {
				chkCustomShopLogoSize.setSelected(true);
			}

			// The paper sizes are compared by int value. Any size that is neither 80 nor 76
			// selects 58.
			if(styleBean.getPaperSize() == Printer.pager80Size.intValue()) {
				radWidth80.setSelected(true);
			}else if(styleBean.getPaperSize() == Printer.pager76Size.intValue()) {
				radWidth76.setSelected(true);
			}else {
				radWidth58.setSelected(true);
			}
			
			// Starts at 1 because heads[0] is shown through chkPrintTable further down.
			for(int i=1;i<heads.size();i++) {
				if(heads.get(i).equals("")) {
					initOption[i+1].setSelected(false);
				}else {
					initOption[i+1].setSelected(true);
				}
			}
			for(int i=0;i<foots.size();i++) {
				if(foots.get(i).equals("")) {
					initOption[i+8].setSelected(false);
				}else {
					initOption[i+8].setSelected(true);
				}
			}
			JTextField[] txts = new JTextField[] {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
			for(int i=0;i<footFoods.size();i++) {
				if(footFoods.get(i).equals("")) {
					initOption[i+9].setSelected(false);
					txts[i].setEnabled(false);
				}else {
					txts[i].setText(footFoods.get(i));
					initOption[i+9].setSelected(true);
				}
			}
			if(heads.get(0).equals("桌台大字体")) {
				chkPrintTable.setSelected(true);
			}else {
				chkPrintTable.setSelected(false);
			}
			
			initShopTitle();
		}
		
		// 初始化店名/单头选项
		void initShopTitle() {
			String isShop = shopTitle.getString("isShop");
			String isTitle = shopTitle.getString("isTitle");
			String shopName = shopTitle.getString("shopName");
			String titleName = shopTitle.getString("titleName");
			// Comparing with "1".equals keeps a missing key from throwing and leaves the box
			// unticked.
			if ("1".equals(isShop))
				ckbShopName.setSelected(true);
			else
				ckbShopName.setSelected(false);
			if ("1".equals(isTitle))
				ckbTitle.setSelected(true);
			else
				ckbTitle.setSelected(false);
			// A missing name or title key gives null, which clears the field.
			txtShopName.setText(shopName);
			txtTitle.setText(titleName);
		}
	}
	
	private class PurchasePurchaseOrderPanel extends JScrollPane {
		private JCheckBox ckbShopName;
		private JCheckBox ckbTitle;
		private JTextField txtShopName;
		private JTextField txtTitle;
		private ButtonGroup bgPrintWidth;
		private JCheckBox chkShopName;
		private JCheckBox chkPrintTitle;
		private JCheckBox chkCheckoutTime;
		private JCheckBox chkCustomShopLogo;
		private JCheckBox chkCustomShopLogoSize;
		private JRadioButton rdbtnLeft;
		private JRadioButton rdbtnRight;
		private JRadioButton rdbtnTop;
		private JCheckBox chkFoot1;
		private JCheckBox chkFoot2;
		private JCheckBox chkFoot3;
		private JCheckBox chkFoot4;
		private JCheckBox chkPrintEmplyee;
		private JCheckBox chkPrintOrderCode;
		private JCheckBox chkClient;
		private JCheckBox chkShopWechatQtcode;
		private JCheckBox chkShopCouponQtcode;
		private JCheckBox chkOtherCode;
		private JTextField txtImg1;
		private JTextField txtImg2;
		private JTextField txtImg3;
		private JCheckBox chkPrice;
		private JCheckBox chkQty;
		private JCheckBox chkTotalAmount;
		private JCheckBox chkCommodityBarcode;
		private JCheckBox chkTotalLargeFont;
		private List<JCheckBox> chkTitleList;
		private List<JTextField> txtTitleList;
		private JLabel lblPrintResult;
		private JLabel lblShopLogo;
		private JLabel lblShopWechatLogo;
		private JLabel lblShopCouponLogo;
		private JLabel lblOtherLogo;
		private JRadioButton radWidth110;
		private JRadioButton radWidthA4;
		private JTextField txtFoot1;
		private JTextField txtFoot2;
		private JTextField txtFoot3;
		private JTextField txtFoot4;

		public PurchasePurchaseOrderPanel() {
			setAll("print101", I18n.t("订货单"));
			initComponents();
		}
	}

}
