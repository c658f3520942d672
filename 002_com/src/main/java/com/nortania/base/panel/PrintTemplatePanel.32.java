package com.nortania.base.panel;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.print.PrintInvoice;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.print.StyleBean;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.event.PressedMouseListener;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * <p>
 * 打印模板类
 * </p>
 */
public class PrintTemplatePanel extends JPanel {
	
	/**
	 * Scroll pane that edits the shared print template (head, centre, footer and title lists plus
	 * styleBean) and redraws a test-print preview after each change.
	 */
	private class RequisitionPanel extends JScrollPane {

		void setImageIco() {
			try {
				// Saving first makes the test print use the current template values.
				save();
				// The paper argument comes only from the 110 radio button; any other state prints
				// as A4.
				PrintInvoice.testPrintInvoice(null, radWidth110.isSelected() ? "110" : "A4", 1, 0, 0, printType, true);
				lblPrintResult.setIcon(
						new ImageIcon(ImageIO.read(new File("print_image/单据110_画板_3.png"))));
				applyPreviewSize(lblPrintResult);
			} catch (IOException e) {
				e.printStackTrace();
			}

			initShopTitle();
			
		}

		private void bindListener() {
			ActionListener update = e -> {
				setImageIco();
			};
			// The same buttons also get listeners below that write into the template lists and
			// styleBean; the preview only shows those writes if they have already run when this
			// listener rebuilds it.
			Arrays.asList(new JToggleButton[] { chkCustomShopLogo, chkCustomShopLogoSize, chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime, chkClient, chkFoot1, chkFoot2, chkFoot3, chkFoot4, radWidth110, radWidthA4, chkShopWechatQtcode, chkShopName, chkPrintTitle, chkShopCouponQtcode, chkOtherCode, chkPrice, chkQty, chkTotalAmount, chkCommodityBarcode, chkTotalLargeFont, chkStockQty, chkInteriorsQty, chkTotalQty, rdbtnLeft, rdbtnTop, rdbtnRight, ckbShopName, ckbTitle }).forEach(btn -> {
				btn.addActionListener(update);
			});
			chkTitleList.forEach(btn -> {
				btn.addActionListener(update);
			});
			txtTitleList.forEach(btn -> {
				btn.addFocusListener(new FocusAdapter() {
					@Override
					public void focusLost(FocusEvent e) {
						JTextField curBtn = (JTextField) e.getSource();
						int index = Integer.parseInt(curBtn.getName());
						// The field name is its index in titleText, which initOption pads to the
						// number of title fields.
						titleText.set(index,txtTitleList.get(index).getText());
						setImageIco();
					}
				});
			});
			lblShopLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					setImageIco();
				}
			});
			lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					setImageIco();
				}
			});
			lblShopCouponLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					setImageIco();
				}
			});
			lblOtherLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					setImageIco();
				}
			});
			//勾选尾部信息后、改变模板对象里的值
			ActionListener actionListener = e -> {
				// The checkbox name must be 0 to 3 and indexes both the footer fields and
				// footFoods.
				JCheckBox curBtn = (JCheckBox) e.getSource();
				int index = Integer.parseInt(curBtn.getName());
				JComponent[] txts = { txtFoot1, txtFoot2, txtFoot3, txtFoot4 };
				JTextField txts2[] = { txtFoot1, txtFoot2, txtFoot3, txtFoot4 };
				txts[index].setEnabled(curBtn.isSelected());
				if (curBtn.isSelected()) {
					footFoods.set(index, txts2[index].getText());
				} else {
					// An empty string marks a footer line as off; initOption reads "" back as an
					// unticked box and a disabled field.
					footFoods.set(index, "");
				}
			};
			//勾选标题后、改变模板对象里的值
			ActionListener titleActionListener = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				int index = Integer.parseInt(curBtn.getName());
				txtTitleList.get(index).setEnabled(curBtn.isSelected());
				if (curBtn.isSelected()) {
					titleText.set(index,txtTitleList.get(index).getText());
				} else {
					titleText.set(index, "");
				}
			};
			//勾选表头信息后、改变模板对象里的值
			ActionListener head = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				int index = Integer.parseInt(curBtn.getName());
				// Each checkbox name must be its position in this array, because the name, not the
				// order of registration, picks the slot in heads.
				JCheckBox checkBoxes[] = { chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime, chkClient, chkPrintTitle,chkShopName };
				if (curBtn.isSelected()) {
					heads.set(index, checkBoxes[index].getText());
				} else {
					heads.set(index, "");
				}
			};
			//勾选中部信息后、改变模板对象里的值
			ActionListener center = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				Integer index = Utils.parseInteger(curBtn.getName());
				if (curBtn.isSelected()) {
					// The checkbox name is the case label, not the list slot: 0, 2, 3 and 4 map to
					// the same content slot, while 6, 7 and 8 map to slots 5, 6 and 7; any other
					// name changes nothing.
					switch (index) {
					case 0:
						content.set(0, I18n.t("条码"));
						break;
					case 2:
						content.set(2, I18n.t("成本"));
						break;
					case 3:
						content.set(3, I18n.t("数量"));
						break;
					case 4:
						content.set(4, I18n.t("金额"));
						// 勾选金额时同时设置合计大字体
					case 5:
						centres.set(3, I18n.t("合计大字体"));
						break;
					case 6:
						content.set(5, I18n.t("库存数量"));
						break;
					case 7:
						content.set(6, I18n.t("内装数"));
						break;
					case 8:
						content.set(7, I18n.t("总数量"));
						break;
					default:
						break;
					}

				} else {
					switch (index) {
					case 0:
						content.set(0, "");
						break;
					case 2:
						content.set(2, "");
						break;
					case 3:
						content.set(3, "");
						break;
					// Clearing the amount only empties content slot 4; centres slot 3 is emptied
					// only when index 5 is cleared.
					case 4:
						content.set(4, "");
						break;
					case 5:
						centres.set(3, "");
						break;
					case 6:
						content.set(5, "");
						break;
					case 7:
						content.set(6, "");
						break;
					case 8:
						content.set(7, "");
						break;
					default:
						break;
					}
				}
			};
			//修改打印纸大小  调整打印结果预览控件的大小
			ActionListener radWidth = e -> {
				if (e.getActionCommand().equals("110mm")) {
					// Preview width is the paper size plus 10 pixels, with a fixed height of 1300;
					// an action command other than "110mm" or "A4" changes nothing.
					lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size.intValue() + 10, 1300));
					styleBean.setPaperSize(Printer.pager110Size);
				}
				if (e.getActionCommand().equals("A4")) {
					lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size.intValue() + 10, 1300));
					styleBean.setPaperSize(Printer.pagerA4Size);
				}
			};
			//根据当前radioButton按钮的名称,设置styleBean中logo图片的位置
			ActionListener radSelect = e -> {
				JRadioButton source = (JRadioButton) e.getSource();
				String name = source.getName();
				if ("left".equals(name)) {
					// Location codes are 0 left, 1 top and 2 right, the same codes initOption uses
					// to pick the radio button.
					styleBean.setLogoIMGLocation(0);
				} else if ("top".equals(name)) {
					styleBean.setLogoIMGLocation(1);
				} else if ("right".equals(name)) {
					styleBean.setLogoIMGLocation(2);
				}
			};
			// 焦点事件
			FocusListener footFood = new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {
				}

				@Override
				public void focusLost(FocusEvent e) {
					JTextField curBtn = (JTextField) e.getSource();
					int index = Integer.parseInt(curBtn.getName());
					JTextField[] txts2 = { txtFoot1, txtFoot2, txtFoot3, txtFoot4 };
					JCheckBox che[] = { chkFoot1, chkFoot2, chkFoot3, chkFoot4 };
					// 失去焦点时勾选对应的脚部选项，并保存脚部文本
					che[index].setSelected(true);
		
					System.out.println(txts2[index].getText());
					footFoods.set(index, txts2[index].getText());
					setImageIco();
				}
			};

			// 焦点事件
			// 获取到当前的焦点事件的组件名称,整个if...else的作用就是给styleBean赋值
			FocusListener txtimg = new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {
				}

				@Override
				public void focusLost(FocusEvent e) {
					JTextField curBtn = (JTextField) e.getSource();
					String name = curBtn.getName();
					if (name.equals("img1")) {
						styleBean.setOfficialAccountsText(txtImg1.getText());
					} else if (name.equals("img2")) {
						styleBean.setCouponAccountsText(txtImg2.getText());
					} else if (name.equals("img3")) {
						styleBean.setOtherText(txtImg3.getText());
					}
					setImageIco();
				}
			};
			radWidth110.addActionListener(radWidth);
			radWidthA4.addActionListener(radWidth);
			rdbtnLeft.addActionListener(radSelect);
			rdbtnTop.addActionListener(radSelect);
			rdbtnRight.addActionListener(radSelect);
			Arrays.asList(chkFoot1, chkFoot2, chkFoot3, chkFoot4).forEach(btn -> {
				btn.addActionListener(actionListener);
			});
			chkTitleList.forEach(btn -> {
				btn.addActionListener(titleActionListener);
			});
			Arrays.asList(chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime, chkShopName, chkPrintTitle, chkClient).forEach(btn -> {
				btn.addActionListener(head);
			});
			Arrays.asList(chkCommodityBarcode, chkPrice, chkQty, chkTotalAmount, chkTotalLargeFont, chkStockQty, chkInteriorsQty, chkTotalQty).forEach(btn -> {
				btn.addActionListener(center);
			});
			Arrays.asList(txtFoot1, txtFoot2, txtFoot3, txtFoot4).forEach(btn -> {
				btn.addFocusListener(footFood);
			});
			Arrays.asList(txtImg1, txtImg2, txtImg3).forEach(btn -> {
				btn.addFocusListener(txtimg);
			});
			// 设置logo图片的大小
			chkCustomShopLogoSize.addActionListener(e -> {
				if (chkCustomShopLogoSize.isSelected()) {
					// Size code 2 means a custom logo size and 1 the default; initOption treats
					// any value other than 1 as custom.
					styleBean.setLogoIMGSize(2);
				} else {
					styleBean.setLogoIMGSize(1);
				}
			});
			// 取消勾选自定义logo图片时恢复默认图标并清空logo
			chkCustomShopLogo.addActionListener(e -> {
				if (!chkCustomShopLogo.isSelected()) {
					lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					// Unticking clears the stored logo, and the placeholder icon takes its place.
					styleBean.setLogoIMG("");
				}
			});
			chkShopWechatQtcode.addActionListener(e -> {
				if (chkShopWechatQtcode.isSelected()) {
					txtImg1.setEnabled(true);
				} else {
					txtImg1.setEnabled(false);
					lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setOfficialAccountsImg("");
				}

			});
			chkShopCouponQtcode.addActionListener(e -> {
				if (chkShopCouponQtcode.isSelected()) {
					txtImg2.setEnabled(true);
				} else {
					txtImg2.setEnabled(false);
					lblShopCouponLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setCouponAccountsImg("");
				}

			});
			chkOtherCode.addActionListener(e -> {
				if (chkOtherCode.isSelected()) {
					txtImg3.setEnabled(true);
				} else {
					txtImg3.setEnabled(false);
					lblOtherLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setOtherImg("");
				}
			});
			ActionListener shopTitleCkbAction = e -> {
				JCheckBox source = (JCheckBox) e.getSource();
				String name = source.getName();
				boolean selected = source.isSelected();
				// Each checkbox is stored under its own name as "1" or "0", and both text values
				// are stored again on every tick.
				shopTitle.put(name, selected ? "1" : "0");
				shopTitle.put("shopName", txtShopName.getText());
				shopTitle.put("titleName", txtTitle.getText());
			};
			Arrays.asList(ckbShopName, ckbTitle).forEach(btn -> {
				btn.addActionListener(shopTitleCkbAction);
			});
			FocusListener shopTitleTxtAction = new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {
				}
				@Override
				public void focusLost(FocusEvent e) {
					JTextField source = (JTextField) e.getSource();
					String name = source.getName();
					String text = source.getText();
					// The text field names are the keys, so the focus writes only reach the same
					// entries as the checkbox listener if the names are shopName and titleName.
					shopTitle.put(name, text);
				}
			};
			Arrays.asList(txtShopName, txtTitle).forEach(btn -> {
				btn.addFocusListener(shopTitleTxtAction);
			});
		}

		/**
		 * Loads the stored template into the controls, then redraws the preview.
		 */
		void initOption(JCheckBox[] initOption) {
			if (styleBean.getLogoIMG().equals("")) {
				lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
				chkCustomShopLogo.setSelected(false);
			} else {
				chkCustomShopLogo.setSelected(true);
				ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
				// Stored images are scaled to 120 by 120 for display only; the stored path is left
				// unchanged.
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblShopLogo.setIcon(image);
			}
			int logoIMGLocation = styleBean.getLogoIMGLocation();
			switch (logoIMGLocation) {
			case 0:
				rdbtnLeft.setSelected(true);
				rdbtnTop.setSelected(false);
				rdbtnRight.setSelected(false);
				break;
			case 1:
				rdbtnLeft.setSelected(false);
				rdbtnTop.setSelected(true);
				rdbtnRight.setSelected(false);
				break;
			case 2:
				rdbtnLeft.setSelected(false);
				rdbtnTop.setSelected(false);
				rdbtnRight.setSelected(true);
				break;

			// An unknown location code leaves all three radio buttons as they were.
			default:
				break;
			}
			if (Utils.isEmpty(styleBean.getOfficialAccountsImg())) {
				chkShopWechatQtcode.setSelected(false);
				txtImg1.setEnabled(false);
			} else {
				txtImg1.setEnabled(true);
				chkShopWechatQtcode.setSelected(true);
				ImageIcon image = new ImageIcon(styleBean.getOfficialAccountsImg());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblShopWechatLogo.setIcon(image);
			}
			if (Utils.isEmpty(styleBean.getCouponAccountsImg())) {
				chkShopCouponQtcode.setSelected(false);
				txtImg2.setEnabled(false);
			} else {
				chkShopCouponQtcode.setSelected(true);
				txtImg2.setEnabled(true);
				ImageIcon image = new ImageIcon(styleBean.getCouponAccountsImg());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblShopCouponLogo.setIcon(image);
			}
			if (Utils.isEmpty(styleBean.getOtherImg())) {
				chkOtherCode.setSelected(false);
				txtImg3.setEnabled(false);
			} else {
				chkOtherCode.setSelected(true);
				txtImg3.setEnabled(true);
				ImageIcon image = new ImageIcon(styleBean.getOtherImg());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblOtherLogo.setIcon(image);
			}

			if (styleBean.getLogoIMGSize() == 1) {
				chkCustomShopLogoSize.setSelected(false);
			} else {
				chkCustomShopLogoSize.setSelected(true);
			}
			// Any paper size other than the 110 size shows as A4.
			if (styleBean.getPaperSize() == Printer.pager110Size.intValue()) {
				radWidth110.setSelected(true);
				lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size.intValue() + 10, 1300));
			} else {
				radWidthA4.setSelected(true);
				lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size.intValue() + 10, 1300));
			}

			// Heads are matched by exact text, and a value that matches none of these leaves every
			// box as it was; nothing here is unticked.
			for (int i = 0; i < heads.size(); i++) {
				if (heads.get(i).equals("单号")) {
					chkPrintOrderCode.setSelected(true);
				} else if (heads.get(i).equals("开单人")) {
					chkPrintEmplyee.setSelected(true);
				} else if (heads.get(i).equals("开单时间")) {
					chkCheckoutTime.setSelected(true);
				} else if (heads.get(i).equals("调拨门店")) {
					chkClient.setSelected(true);
				} else if (heads.get(i).equals("标题")) {
					chkPrintTitle.setSelected(true);
				}else if (heads.get(i).equals("店名")) {
					chkShopName.setSelected(true);
				}
			}
			JTextField[] txts = { txtFoot1, txtFoot2, txtFoot3, txtFoot4 };
			for (int i = 0; i < footFoods.size(); i++) {
				if (footFoods.get(i).equals("")) {
					// Footer checkboxes are expected at positions 6 to 9 of the array passed in,
					// so it needs at least footFoods.size() + 6 entries, and footFoods may hold at
					// most four entries to fit txts.
					initOption[i + 6].setSelected(false);
					txts[i].setEnabled(false);
				} else {
					txts[i].setText(footFoods.get(i));
					initOption[i + 6].setSelected(true);
				}
			}
			for (int i = 0; i < titleText.size(); i++) {
				if (titleText.get(i).equals("")) {
					chkTitleList.get(i).setSelected(false);
					txtTitleList.get(i).setEnabled(false);
				} else {
					chkTitleList.get(i).setSelected(true);
					txtTitleList.get(i).setEnabled(true);
					txtTitleList.get(i).setText(titleText.get(i));
				}
			}
			// Padding runs after the loop, so the loop only covers stored titles and titleText
			// must not be longer than chkTitleList; the padding lets the title listeners set any
			// index without going out of range.
			while (titleText.size() < txtTitleList.size()) {
				titleText.add("");
			}
			setImageIco();
		}

		private JCheckBox ckbShopName; 				//项目名称
		private JCheckBox ckbTitle;	 				//标题名称
		private JTextField txtShopName;				//项目名称
		private JTextField txtTitle;					//标题名称
		private JCheckBox chkShopName;					//门店名称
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
		private JCheckBox chkStockQty;
		private JCheckBox chkInteriorsQty;
		private JCheckBox chkTotalQty;
		private List<JCheckBox> chkTitleList;
		private List<JTextField> txtTitleList;
		private JLabel lblPrintResult;					//打印结果预览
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
	}

	
	/**
	 * These fields are static, so every instance of the panel reads and writes the same template.
	 */
	private static List<String> heads;

	private static List<String> centres;

	private static List<String> footFoods;

	private static StyleBean styleBean ;

	public static String printType;
	
	private static List<String> titleText;

	private static List<String> content;
	
	private static JSONObject shopTitle;//项目名称
	
}
