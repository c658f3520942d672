package com.nortania.base.panel;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FPrintBean;
import com.nortania.acumen.print.MiddleBean;
import com.nortania.acumen.print.PrintContentsBean;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.print.StyleBean;
import com.nortania.acumen.print.TestCode;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;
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
	 * These are static, so every template panel instance reads and writes the same lists and
	 * beans.
	 */
	private static List<String> heads;
	private static List<String> centres;
	private static List<String> foots;
	private static List<String> footFoods;
	private static List<String> abreasts;
	private static StyleBean styleBean;
	private static PrintContentsBean contentsBean;
	private static JSONObject shopTitle;

	class TakeOutTemplatePanel extends JScrollPane {

		private JCheckBox ckbShopName;
		private JCheckBox ckbTitle;
		private JTextField txtShopName;
		private JTextField txtTitle;
		private JCheckBox chkBarcode;
		private JCheckBox chkCheckoutTime;
		private JCheckBox chkCustomShopLogo;
		private JCheckBox chkCustomShopLogoSize;
		private JCheckBox chkFoot1;
		private JCheckBox chkFoot2;
		private JCheckBox chkFoot3;
		private JCheckBox chkFoot4;
		private JCheckBox chkMemberCardNo;
		private JCheckBox chkPrice;
		private JCheckBox chkPrintUnit;
		private JCheckBox chkPrintEmplyee;
		private JCheckBox chkPrintOrderCode;
		private JCheckBox chkQtcode;
		private JCheckBox chkShopWechatQtcode;
		private JCheckBox chkSourcePrice;
		private JCheckBox discounts;
		private JCheckBox jCheckBox1;
		private JCheckBox jCheckBox2;
		private JCheckBox jCheckBox3;
		private JCheckBox jCheckBox4;
		private JLabel lblPrintResult;
		private JLabel lblShopLogo;
		private JLabel lblShopWechatLogo;
		private JRadioButton radWidth58;
		private JRadioButton radWidth76;
		private JRadioButton radWidth80;
		private JRadioButton radFont0;
		private JRadioButton radFont1;
		private JRadioButton radFont2;
		private JTextField txtFoot1;
		private JTextField txtFoot2;
		private JTextField txtFoot3;
		private JTextField txtFoot4;

		/**
		 * 事件监听
		 */
		private void bindListener() {
			// The preview is read from the same fixed path after each test print, so the label
			// reflects what was just saved.
			PrintTemplatePanel.this.save();
			// 执行打印
			FPrintBean fPrintBean = TestCode.getFPrintBean();
			MiddleBean.test(styleBean, fPrintBean);

			ImageIcon imageIcon = FileUtils.getImages("/print_image/外卖送货单80_画板 1.png", 210, 500);
			lblPrintResult.setIcon(imageIcon);

			ActionListener update = e -> {
				PrintTemplatePanel.this.save();
				// 执行打印
				FPrintBean printBean = TestCode.getFPrintBean();
				MiddleBean.test(styleBean, printBean);
				// 显示打印结果
				ImageIcon image = FileUtils.getImages("/print_image/外卖送货单80_画板 1.png", 210, 500);
				lblPrintResult.setIcon(image);
			};

			// 绑定事件到所有的复选框中
			Arrays.asList(new JToggleButton[]{chkCustomShopLogo, chkCustomShopLogoSize, chkPrintOrderCode, chkPrintEmplyee,
					chkCheckoutTime, chkSourcePrice, discounts, chkPrice, chkBarcode, chkQtcode, chkFoot1, chkFoot2,
					chkFoot3, chkFoot4, chkMemberCardNo, jCheckBox1, jCheckBox2, radWidth58, radWidth80,
					chkShopWechatQtcode, jCheckBox3, jCheckBox4, radWidth76, ckbShopName, ckbTitle, chkPrintUnit, radFont0, radFont1, radFont2})
					.forEach(btn -> btn.addActionListener(update));

			// Logo鼠标按下事件
			lblShopLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					PrintTemplatePanel.this.save();
					// 执行打印
					FPrintBean fPrintBean = TestCode.getFPrintBean();
					MiddleBean.test(styleBean, fPrintBean);
					// 获取打印图片
					ImageIcon image = FileUtils.getImages("/print_image/外卖送货单80_画板 1.png", 210, 500);
					lblPrintResult.setIcon(image);
				}
			});

			lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					PrintTemplatePanel.this.save();
					// 执行打印
					FPrintBean fPrintBean = TestCode.getFPrintBean();
					MiddleBean.test(styleBean, fPrintBean);
					// 获取打印图片
					ImageIcon image = FileUtils.getImages("/print_image/外卖送货单80_画板 1.png", 210, 500);
					lblPrintResult.setIcon(image);
				}
			});

			ActionListener actionListener = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				// 转换位索引
				int index = Integer.parseInt(curBtn.getName());
				JComponent[] txts = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
				JTextField[] txts2 = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
				txts[index].setEnabled(curBtn.isSelected());
				// 赋值到集合
				if (curBtn.isSelected()) {
					footFoods.set(index, txts2[index].getText());
				} else {
					footFoods.set(index, "");
				}

			};

			// 给选项添加值或空值
			ActionListener head = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				// 转换位索引
				int index = Integer.parseInt(curBtn.getName());
				JCheckBox[] checkBoxes = {chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime};
				if (curBtn.isSelected()) {
					heads.set(index, checkBoxes[index].getText());
				} else {
					heads.set(index, "");
				}

			};

			// 给选项添加值或空值
			ActionListener center = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				// 转换位索引
				int index = Integer.parseInt(curBtn.getName());
				JCheckBox[] checkBoxes = {chkSourcePrice, discounts, chkPrice, jCheckBox2, chkMemberCardNo, jCheckBox3,
						jCheckBox4};
				int isPrint = curBtn.isSelected() ? 1 : 0;
				//设置是否开启打印状态
				switch (index) {
					case 0:
						contentsBean.setPrintOriginalPrice(isPrint);
						break;
					case 1:
						contentsBean.setPrintDiscount(isPrint);
						break;
					case 2:
						contentsBean.setPrintPayType(isPrint);
						break;
					case 3:
						contentsBean.setPrintMemberName(isPrint);
						break;
					case 4:
						contentsBean.setPrintMemberCode(isPrint);
						break;
					case -1:
						contentsBean.setPrintPrice(isPrint);
						break;
					case -3:
						contentsBean.setPrintBarcode(isPrint);
						break;
					case -2:
						contentsBean.setPrintRemark(isPrint);
						break;
					case -4:
						contentsBean.setPrintUnit(isPrint);
						break;
					default:
						break;
				}
				// For index 2 and above, the label comes from the next array entry and lands two
				// slots further on. For example, index 2 writes jCheckBox2's text into centres[4],
				// and index 4 writes jCheckBox3's text into centres[6].
				if (curBtn.isSelected()) {
					if (index >= 2) {
						centres.set(index + 2, checkBoxes[index + 1].getText());
					} else if (index == 0) {
						centres.set(2, checkBoxes[index].getText());
					} else if (index == -1) {
						abreasts.set(3, I18n.t("单价"));
					} else if (index == -2) {
						// The remark slot is 9. add(9, …) only succeeds when the list holds
						// exactly nine entries. Any shorter list throws IndexOutOfBoundsException.
						if(centres.size() >= 10) {
							centres.set(9, I18n.t("备注"));
						}else {
							centres.add(9, I18n.t("备注"));
						}
					} else if (index == -3) {
						abreasts.set(4, I18n.t("菜品编号"));
					}
				} else {
					if (index >= 2) {
						centres.set(index + 2, "");
					} else if (index == 0) {
						centres.set(2, "");
					} else if (index == -1) {
						abreasts.set(3, "");
					} else if (index == -2) {
						if(centres.size() >= 10) {
							centres.set(9, "");
						}else {
							centres.add(9, "");
						}
					} else if (index == -3) {
						abreasts.set(4, "");
					}
				}
			};

			ActionListener actionListener1 = e -> {
			};
			ActionListener radWidth = e -> {
				// The action commands must be exactly "58mm", "80mm" or "76mm". Any other command
				// leaves the paper size unchanged.
				if (e.getActionCommand().equals("58mm")) {
					styleBean.setPaperSize(Printer.pager58Size);
				}
				if (e.getActionCommand().equals("80mm")) {
					styleBean.setPaperSize(Printer.pager80Size);
				}
				if (e.getActionCommand().equals("76mm")) {
					styleBean.setPaperSize(Printer.pager76Size);
				}
			};
			ActionListener printFont = e -> {
				JRadioButton source = (JRadioButton) e.getSource();
				String name = source.getName();
				// The radio's component name carries the font type, so it must be "0", "1" or "2"
				// to round-trip through initOption.
				contentsBean.setFoodFontType(Utils.parseInteger(name));
			};
			FocusListener footFood = new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {

				}

				@Override
				public void focusLost(FocusEvent e) {
					JTextField curBtn = (JTextField) e.getSource();
					// 转换位索引
					int index = Integer.parseInt(curBtn.getName());
					JTextField[] txts2 = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
					JCheckBox[] che = {chkFoot1, chkFoot2, chkFoot3, chkFoot4};
					// setSelected does not fire action events, so the text field's enabled state
					// is left as it is. The text is stored even when it is empty.
					che[index].setSelected(true);
					System.out.println(txts2[index].getText());
					footFoods.set(index, txts2[index].getText());
				}
			};

			radWidth58.addActionListener(radWidth);
			radWidth80.addActionListener(radWidth);
			radWidth76.addActionListener(radWidth);
			radFont0.addActionListener(printFont);
			radFont1.addActionListener(printFont);
			radFont2.addActionListener(printFont);
			Arrays.asList(chkFoot1, chkFoot2, chkFoot3, chkFoot4).forEach(btn -> btn.addActionListener(actionListener));
			Arrays.asList(chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime)
					.forEach(btn -> btn.addActionListener(head));
			Arrays.asList(chkSourcePrice, discounts, chkPrice, chkMemberCardNo, jCheckBox2, jCheckBox3, jCheckBox4, chkPrintUnit)
					.forEach(btn -> btn.addActionListener(center));
			Arrays.asList(txtFoot1, txtFoot2, txtFoot3, txtFoot4).forEach(btn -> btn.addFocusListener(footFood));

			jCheckBox1.addActionListener(e -> {
				if (jCheckBox1.isSelected()) {
					centres.set(6, I18n.t("隐藏联系电话"));
				} else {
					centres.set(6, I18n.t("联系电话"));
				}
			});
			/**
			 * 自定义公众号二维码打印
			 */
			chkShopWechatQtcode.addActionListener(e -> {
				// Unticking restores the placeholder icon and clears the stored image path.
				// Ticking changes nothing here.
				if (!chkShopWechatQtcode.isSelected()) {
					lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setOfficialAccountsImg("");
				}
			});
			chkBarcode.addActionListener(e -> {
				if (chkBarcode.isSelected()) {
					foots.set(0, I18n.t("条形码"));
				} else {
					foots.set(0, "");
				}


			});
			chkQtcode.addActionListener(e -> {
				if (chkQtcode.isSelected()) {
					foots.set(1, I18n.t("付款二维码"));
				} else {
					foots.set(1, "");
				}
			});
			/**
			 * 自定义LOGO页眉尺寸大小
			 */
			chkCustomShopLogoSize.addActionListener(e -> {
				if (chkCustomShopLogoSize.isSelected()) {
					styleBean.setLogoIMGSize(2);
				} else {
					styleBean.setLogoIMGSize(1);
				}
			});

			/**
			 * 自定义LOGO
			 */
			chkCustomShopLogo.addActionListener(e -> {
				// Clearing the path makes initOption show the placeholder and an unticked box on
				// the next load.
				if (!chkCustomShopLogo.isSelected()) {
					lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setLogoIMG("");
				}
			});

			ActionListener shopTitleCkbAction = e -> {
				JCheckBox source = (JCheckBox) e.getSource();
				String name = source.getName();
				boolean selected = source.isSelected();
				
				// The box's component name is used as the key, so it must match "isShop" or
				// "isTitle" read in initShopTitle. Both texts are stored on every toggle, so edits
				// made without losing focus are still kept.
				shopTitle.put(name, selected ? "1" : "0");
				shopTitle.put("shopName", txtShopName.getText());
				shopTitle.put("titleName", txtTitle.getText());
			};
			
			FocusListener shopTitleTxtAction = new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {

				}

				@Override
				public void focusLost(FocusEvent e) {
					JTextField source = (JTextField) e.getSource();
					String name = source.getName();
					String text = source.getText();
					
					// The field's component name is the key, so it must be "shopName" or
					// "titleName" to be read back in initShopTitle.
					shopTitle.put(name, text);
				}
			};
			
			Arrays.asList(ckbShopName, ckbTitle).forEach(btn -> btn.addActionListener(shopTitleCkbAction));
			Arrays.asList(txtShopName, txtTitle).forEach(btn -> btn.addFocusListener(shopTitleTxtAction));
		}

		/**
		 * 设置选项显示
		 */
		void initOption(JCheckBox[] initOption) {

			// 自定义Logo
			if (styleBean.getLogoIMG().equals("")) {
				lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
				chkCustomShopLogo.setSelected(false);
			} else {
				chkCustomShopLogo.setSelected(true);
				System.out.println(styleBean.getLogoIMG());
				ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblShopLogo.setIcon(image);
			}

			/**
			 * 店铺公众号
			 */
			if (styleBean.getOfficialAccountsImg().equals("")) {
				lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
				chkShopWechatQtcode.setSelected(false);
			} else {
				chkShopWechatQtcode.setSelected(true);
				ImageIcon image = new ImageIcon(styleBean.getOfficialAccountsImg());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblShopWechatLogo.setIcon(image);
			}

			/**
			 * 自定义logo大小
			 */
			if (styleBean.getLogoIMGSize() == 1) {
				chkCustomShopLogoSize.setSelected(false);
			} else {
				chkCustomShopLogoSize.setSelected(true);
			}

			/**
			 * 打印纸张大小选项
			 */
			if (styleBean.getPaperSize() == Printer.pager80Size.intValue()) {
				radWidth80.setSelected(true);
			} else if (styleBean.getPaperSize() == Printer.pager76Size.intValue()) {
				radWidth76.setSelected(true);
			} else {
				radWidth58.setSelected(true);
			}

			// initOption is read by position. Heads fill 2 onward, 5–7 are original price,
			// discount and unit price, foots start at 8, footFoods start at 10, and 14–18 are the
			// single options below. Callers must pass an array in this layout.
			for (int i = 0; i < heads.size(); i++) {
				if (heads.get(i).equals("")) {
					initOption[i + 2].setSelected(false);
				} else {
					initOption[i + 2].setSelected(true);
				}
			}

			// 备注
			if (centres.size() >= 10 && centres.get(9).equals("备注")) {
				initOption[17].setSelected(true);
			} else {
				initOption[17].setSelected(false);
			}
			
			if (centres.get(4).equals("")) {
				initOption[16].setSelected(false);
			} else {
				initOption[16].setSelected(true);
			}

			if (centres.get(5).equals("")) {
				initOption[14].setSelected(false);
			} else {
				initOption[14].setSelected(true);
			}

			// Unchecked means the plain contact-phone label. Any other value, including the hidden
			// variant, ticks jCheckBox1.
			if (centres.get(6).equals("联系电话")) {
				initOption[15].setSelected(false);
			} else {
				initOption[15].setSelected(true);
			}

			// 原价
			if (centres.get(2).equals("")) {
				initOption[5].setSelected(false);
			} else {
				initOption[5].setSelected(true);
			}

			// 优惠
			if (centres.get(3).equals("")) {
				initOption[6].setSelected(false);
			} else {
				initOption[6].setSelected(true);
			}

			// 单价
			if (abreasts.get(3).equals("")) {
				initOption[7].setSelected(false);
			} else {
				initOption[7].setSelected(true);
			}
			//菜品编号
			if(abreasts.size() > 4) {
				if (I18n.t("菜品编号").equals(abreasts.get(4))) {
					initOption[18].setSelected(true);
				} else {
					initOption[18].setSelected(false);
				}
			}else {
				abreasts.add(4, I18n.t("菜品编号"));
				initOption[18].setSelected(true);
			}
			// 菜品字体
			Integer foodFontType = contentsBean.getFoodFontType();
			// Unboxing throws when the font type is null. Values other than 0–2 leave every font
			// radio unselected.
			switch (foodFontType) {
				case 0:
					radFont0.setSelected(true);
					break;
				case 1:
					radFont1.setSelected(true);
					break;
				case 2:
					radFont2.setSelected(true);
					break;
				default:
					break;
			}

			//规格
			chkPrintUnit.setSelected(Utils.ONE.equals(contentsBean.getPrintUnit()));

			// Foots start at 8 and footFoods start at 10, so more than two foot entries would
			// overwrite the footFoods checkboxes.
			for (int i = 0; i < foots.size(); i++) {
				if (foots.get(i).equals("")) {
					initOption[i + 8].setSelected(false);
				} else {
					initOption[i + 8].setSelected(true);
				}
			}

			JTextField[] txts = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
			// Entries with text also refill the matching text field. Empty entries disable it.
			for (int i = 0; i < footFoods.size(); i++) {
				if (footFoods.get(i).equals("")) {
					initOption[i + 10].setSelected(false);
					txts[i].setEnabled(false);
				} else {
					txts[i].setText(footFoods.get(i));
					initOption[i + 10].setSelected(true);
				}
			}
			initShopTitle();
		}
		
		/**
		 * 初始化小票首部/尾部店名抬头的选项
		 */
		void initShopTitle() {
			String isShop = shopTitle.getString("isShop");
			String isTitle = shopTitle.getString("isTitle");

			String shopName = shopTitle.getString("shopName");
			String titleName = shopTitle.getString("titleName");

			if ("1".equals(isShop)) {
				ckbShopName.setSelected(true);
			} else {
				ckbShopName.setSelected(false);
			}
			if ("1".equals(isTitle)) {
				ckbTitle.setSelected(true);
			} else {
				ckbTitle.setSelected(false);
			}

			txtShopName.setText(shopName);
			txtTitle.setText(titleName);
		}
	}

	// 厨房模版
	class KitchenTemplatePanel extends JScrollPane {

		private ButtonGroup bgPrintWidth;
		private JCheckBox jCheckBox8;
		private JCheckBox jCheckBox7;
		private JCheckBox jCheckBox6;
		private JCheckBox jCheckBox5;
		private JCheckBox jCheckBox4;
		private JCheckBox jCheckBox3;
		private JCheckBox jCheckBox1;
		private JCheckBox jCheckBox2;
		private JComboBox<JOption> comboBox1;
		private JComboBox<JOption> comboBox2;
		private JComboBox<JOption> comboBox3;
		private JScrollPane jScrollPane1;
		private JLabel lblPrintResult;
		private JCheckBox radWidth58;
		private JCheckBox radWidth76;
		private JCheckBox radWidth80;

		KitchenTemplatePanel() {
			setAll("print7", I18n.t("厨打单"));
			initComponents();
		}

	}

}
