package com.nortania.base.panel;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.print.StyleBean;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.event.PressedMouseListener;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

public class PrintTemplatePanel extends JPanel {

	/**
	 * Shared by every instance. The listeners overwrite fixed slots with set(), so each list must
	 * already hold enough entries before any listener fires.
	 */
	private static List<String> heads;
	private static List<String> centres;
	private static List<String> footFoods;

	private static StyleBean styleBean;
	private static List<String> titleText;
	private static List<String> content;

	private static JSONObject shopTitle;

	/**
	 * Holds the print-template widgets. createTitlePanel and createOrderItemPanel must run before
	 * bindListener, because bindListener walks chkTitleList and the item checkboxes they create.
	 */
	private class PurchaseInboundOrderPanel extends JScrollPane {
		private JCheckBox ckbShopName;
		private JCheckBox ckbTitle;
		private JTextField txtShopName;
		private JTextField txtTitle;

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
		private JCheckBox chkGiveQty;
		private JCheckBox chkTotalAmount;
		private JCheckBox chkCommodityBarcode;
		private JCheckBox chkTotalLargeFont;
		private JCheckBox chkTotalQty;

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

		private Color backgroundColor = Color.WHITE;

		/**
		 * Each checkbox's name is the code the center listener switches on. No box is named "1",
		 * so that content slot is never written here.
		 */
		private JPanel createOrderItemPanel() {
			JPanel panel = new JPanel();
			JLabel title = new JLabel();

			panel.setBackground(backgroundColor);
			panel.setBorder(App.Swing.BUTTON_BORDER);

			title.setText(I18n.t(
					"<html><span style=\"font-size:12px;\">&nbsp;" + "商品" + "</html>"));
			title.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			chkPrice = new JCheckBox();
			chkPrice.setBackground(backgroundColor);
			chkPrice.setSelected(true);
			chkPrice.setText(I18n.t("单价"));
			// Codes: 0 barcode, 2 price, 3 qty, 4 amount, 5 large total font, 6 gift qty, 7 total
			// qty.
			chkPrice.setName("2");

			chkCommodityBarcode = new JCheckBox();
			chkCommodityBarcode.setBackground(backgroundColor);
			chkCommodityBarcode.setSelected(true);
			chkCommodityBarcode.setText(I18n.t("商品条码"));
			chkCommodityBarcode.setName("0");

			chkTotalLargeFont = new JCheckBox();
			chkTotalLargeFont.setBackground(backgroundColor);
			chkTotalLargeFont.setSelected(true);
			chkTotalLargeFont.setText(I18n.t("合计大字体"));
			chkTotalLargeFont.setName("5");

			chkQty = new JCheckBox();
			chkQty.setBackground(backgroundColor);
			chkQty.setSelected(true);
			chkQty.setText(I18n.t("数量"));
			chkQty.setName("3");

			chkTotalAmount = new JCheckBox();
			chkTotalAmount.setBackground(backgroundColor);
			chkTotalAmount.setSelected(true);
			chkTotalAmount.setText(I18n.t("金额"));
			chkTotalAmount.setName("4");

			chkGiveQty = new JCheckBox();
			chkGiveQty.setBackground(backgroundColor);
			chkGiveQty.setSelected(true);
			chkGiveQty.setText(I18n.t("赠送数量"));
			chkGiveQty.setName("6");

			chkTotalQty = new JCheckBox();
			chkTotalQty.setBackground(backgroundColor);
			chkTotalQty.setSelected(true);
			chkTotalQty.setText(I18n.t("总数量"));
			chkTotalQty.setName("7");

			GroupLayout layout = new GroupLayout(panel);
			panel.setLayout(layout);
			layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addComponent(title).addGroup(layout
					.createSequentialGroup().addGap(60, 60, 60)
					.addGroup(layout.createParallelGroup(Alignment.LEADING)
							.addGroup(
									layout.createSequentialGroup()
											.addComponent(chkCommodityBarcode, 100, 100, 100).addGap(10).addComponent(
													chkQty, 80, 80, 80)
											.addGap(10).addComponent(chkPrice, 80, 80, 80).addGap(10)
											.addComponent(chkTotalAmount, 80, 80, 80).addGap(10)
											.addComponent(chkTotalLargeFont, 120, 120, 120))
							.addGroup(layout.createSequentialGroup().addComponent(chkGiveQty, 100, 100, 100).addGap(10)
									.addComponent(chkTotalQty, 80, 80, 80)))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup()
					.addComponent(title, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(layout.createParallelGroup(Alignment.CENTER).addComponent(chkCommodityBarcode)
							.addComponent(chkPrice).addComponent(chkQty).addComponent(chkTotalAmount)
							.addComponent(chkTotalLargeFont))
					.addGap(18, 18, 18)
					.addGroup(layout.createParallelGroup(Alignment.CENTER).addComponent(chkGiveQty)
							.addComponent(chkTotalQty))
					.addGap(18, 18, 18)));

			return panel;
		}

		/**
		 * Builds four title rows. A checkbox and its text field share the name i, which indexes
		 * titleText, so titleText needs at least four entries.
		 */
		private JPanel createTitlePanel() {
			JLabel label = new JLabel();
			label.setText(I18n.t(
					"<html><span style=\"font-size:12px;\">&nbsp;" + "抬头"
							+ "</span>&nbsp;&nbsp;<span style=\"color:gray;\">" + "自定义抬头,不换行" + "</span></html>"));
			label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			this.chkTitleList = new ArrayList<>();
			this.txtTitleList = new ArrayList<>();
			String title = I18n.t("抬头");

			for (int i = 0; i < 4; i++) {
				JCheckBox chkTitle = new JCheckBox();
				chkTitle.setBackground(backgroundColor);
				chkTitle.setSelected(false);
				chkTitle.setName(i + "");
				chkTitleList.add(chkTitle);

				JTextField txtTitle = new JTextField();
				// Placeholder text is the translated label plus 1 to 4. The field stays disabled
				// until its checkbox is ticked.
				txtTitle.setText(title + (i + 1));
				txtTitle.setEnabled(false);
				txtTitle.setName(i + "");
				txtTitleList.add(txtTitle);
			}

			JPanel panel = new JPanel();
			panel.setBackground(backgroundColor);

			GroupLayout layout = new GroupLayout(panel);
			panel.setLayout(layout);

			GroupLayout.ParallelGroup hPGroup0 = layout.createParallelGroup();
			GroupLayout.ParallelGroup hPGroup1 = layout.createParallelGroup();
			GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup()
					.addComponent(label, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(10, 10, 10);
			// The vertical group is built non-resizable, so the checkbox keeps its preferred
			// height of 30 beside the field.
			for (int i = 0; i < txtTitleList.size(); i++) {
				hPGroup0.addComponent(chkTitleList.get(i));
				hPGroup1.addComponent(txtTitleList.get(i));
				vGroup.addGroup(
						layout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(chkTitleList.get(i), GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(txtTitleList.get(i))).addGap(10, 10, 10);
			}

			layout.setHorizontalGroup(
					layout.createParallelGroup(Alignment.LEADING).addComponent(label, Alignment.TRAILING).addGroup(layout
							.createSequentialGroup().addGap(61, 61, 61).addGroup(hPGroup0).addGap(33, 33, 33)
							.addGroup(hPGroup1).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
			layout.setVerticalGroup(vGroup);

			return panel;
		}

		private void bindListener() {
			// AbstractButton notifies action listeners from the last added to the first. This
			// refresh is added before the specific listeners below, so it runs after they have
			// updated heads, content, footFoods or titleText.
			ActionListener update = e -> setImageIco();

			Arrays.asList(chkCustomShopLogo, chkCustomShopLogoSize, chkPrintOrderCode, chkPrintEmplyee,
					chkCheckoutTime, chkClient, chkFoot1, chkFoot2, chkFoot3, chkFoot4, radWidth110, radWidthA4,
					chkShopWechatQtcode, chkShopName, chkPrintTitle, chkShopCouponQtcode, chkOtherCode, chkPrice, chkQty,
					chkTotalAmount, chkGiveQty, chkTotalQty, chkCommodityBarcode, chkTotalLargeFont, rdbtnLeft, rdbtnTop,
					rdbtnRight, ckbShopName, ckbTitle).forEach(btn -> btn.addActionListener(update));
			this.chkTitleList.forEach(btn -> btn.addActionListener(update));
			// This writes titleText even when its checkbox is unticked. The field can only be
			// edited while enabled, which happens only once it is ticked.
			this.txtTitleList.forEach(btn -> btn.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					JTextField curBtn = (JTextField) e.getSource();
					int index = Integer.parseInt(curBtn.getName());
					titleText.set(index, txtTitleList.get(index).getText());
					setImageIco();
				}
			}));
			// A label press only refreshes the preview here.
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

			// The checkbox name must parse to 0 to 3. Any other name throws while parsing or
			// indexing. footFoods needs at least four entries.
			ActionListener actionListener = (ActionEvent e) -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				int index = Integer.parseInt(curBtn.getName());
				JComponent[] txts = { txtFoot1, txtFoot2, txtFoot3, txtFoot4 };
				JTextField[] txts2 = { txtFoot1, txtFoot2, txtFoot3, txtFoot4 };

				txts[index].setEnabled(curBtn.isSelected());
				if (curBtn.isSelected()) {
					footFoods.set(index, txts2[index].getText());
				} else {
					footFoods.set(index, "");
				}
			};

			ActionListener titleActionListener = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				int index = Integer.parseInt(curBtn.getName());
				txtTitleList.get(index).setEnabled(curBtn.isSelected());

				if (curBtn.isSelected()) {
					titleText.set(index, txtTitleList.get(index).getText());
				} else {
					titleText.set(index, "");
				}
			};

			// The name indexes checkBoxes, not the order the boxes are registered in below: 0
			// order code, 1 employee, 2 checkout time, 3 client, 4 print title, 5 shop name. The
			// stored value is the checkbox label, and heads needs six entries.
			ActionListener head = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				int index = Integer.parseInt(curBtn.getName());
				JCheckBox[] checkBoxes = { chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime, chkClient, chkPrintTitle,
						chkShopName };

				if (curBtn.isSelected()) {
					heads.set(index, checkBoxes[index].getText());
				} else {
					heads.set(index, "");
				}
			};

			// Codes 6 and 7 land in content slots 5 and 6. Code 5 goes to centres slot 3 instead.
			// content needs seven entries and centres four.
			ActionListener center = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				Integer index = Utils.parseInteger(curBtn.getName());

				if (curBtn.isSelected()) {
					switch (index) {
					case 0:
						content.set(0, I18n.t("条码"));
						break;
					case 2:
						content.set(2, I18n.t("单价"));
						break;
					case 3:
						content.set(3, I18n.t("数量"));
						break;
					case 4:
						content.set(4, I18n.t("金额"));
						break;
					case 5:
						centres.set(3, I18n.t("合计大字体"));
						break;
					case 6:
						content.set(5, I18n.t("赠送数量"));
						break;
					case 7:
						content.set(6, I18n.t("总数量"));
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
					default:
						break;
					}
				}
			};

			// The action command must be exactly "110mm" or "A4", or nothing changes. The preview
			// is 10 wider than the paper, and its height is fixed at 1300.
			ActionListener radWidth = e -> {
				if (e.getActionCommand().equals("110mm")) {
					lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size.intValue() + 10, 1300));
					styleBean.setPaperSize(Printer.pager110Size);
				}

				if (e.getActionCommand().equals("A4")) {
					lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size.intValue() + 10, 1300));
					styleBean.setPaperSize(Printer.pagerA4Size);
				}
			};

			// Radio names map to logo location 0 for left, 1 for top and 2 for right. Any other
			// name leaves the location unchanged.
			ActionListener radSelect = e -> {
				JRadioButton source = (JRadioButton) e.getSource();
				String name = source.getName();

				if ("left".equals(name)) {
					styleBean.setLogoIMGLocation(0);
				} else if ("top".equals(name)) {
					styleBean.setLogoIMGLocation(1);
				} else if ("right".equals(name)) {
					styleBean.setLogoIMGLocation(2);
				}
			};
			// Leaving a footer field ticks its checkbox. setSelected fires no action event, so
			// actionListener does not run, and the slot and preview are updated here directly.
			FocusListener footFood = new FocusListener() {

				@Override
				public void focusGained(FocusEvent e) {
				}

				@Override
				public void focusLost(FocusEvent e) {
					JTextField curBtn = (JTextField) e.getSource();
					int index = Integer.parseInt(curBtn.getName());
					JTextField[] txts2 = { txtFoot1, txtFoot2, txtFoot3, txtFoot4 };
					JCheckBox[] che = { chkFoot1, chkFoot2, chkFoot3, chkFoot4 };
					che[index].setSelected(true);
					System.out.println(txts2[index].getText());
					footFoods.set(index, txts2[index].getText());
					setImageIco();

				}

			};

			// Field names "img1" to "img3" pick which caption is stored. Any other name only
			// refreshes the preview.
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

			Arrays.asList(chkFoot1, chkFoot2, chkFoot3, chkFoot4)
					.forEach(btn -> btn.addActionListener(actionListener));
			this.chkTitleList.forEach(btn -> btn.addActionListener(titleActionListener));
			Arrays.asList(chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime, chkShopName, chkPrintTitle, chkClient)
					.forEach(btn -> btn.addActionListener(head));
			Arrays.asList(chkCommodityBarcode, chkPrice, chkQty, chkTotalAmount, chkTotalLargeFont, chkGiveQty,
					chkTotalQty).forEach(btn -> btn.addActionListener(center));

			Arrays.asList(txtFoot1, txtFoot2, txtFoot3, txtFoot4).forEach(btn -> btn.addFocusListener(footFood));
			Arrays.asList(txtImg1, txtImg2, txtImg3).forEach(btn -> btn.addFocusListener(txtimg));

			// Logo size 2 when ticked, 1 otherwise.
			chkCustomShopLogoSize.addActionListener(e -> {
				if (chkCustomShopLogoSize.isSelected()) {
					styleBean.setLogoIMGSize(2);
				} else {
					styleBean.setLogoIMGSize(1);
				}
			});

			// Only unticking acts. It restores the placeholder icon and clears the stored logo
			// path.
			chkCustomShopLogo.addActionListener(e -> {
				if (!chkCustomShopLogo.isSelected()) {
					lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setLogoIMG("");
				}
			});

			// Unticking disables the caption field, resets the icon and clears the stored image.
			// The caption text is kept.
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

			// ======= 门店抬头行 =======

			ActionListener shopTitleCkbAction = e -> {
				JCheckBox source = (JCheckBox) e.getSource();
				String name = source.getName();
				boolean selected = source.isSelected();

				shopTitle.put(name, selected ? "1" : "0");
				shopTitle.put("shopName", txtShopName.getText());
				shopTitle.put("titleName", txtTitle.getText());
			};
			Arrays.asList(ckbShopName, ckbTitle).forEach(btn -> btn.addActionListener(shopTitleCkbAction));

			// The field's name is the key here. Only fields named "shopName" and "titleName"
			// update the same entries the checkbox action writes.
			FocusListener shopTitleTxtAction = new FocusListener() {

				@Override
				public void focusGained(FocusEvent e) {
				}

				@Override
				public void focusLost(FocusEvent e) {
					JTextField source = (JTextField) e.getSource();
					String name = source.getName();
					String text = source.getText();

					shopTitle.put(name, text);
				}
			};
			Arrays.asList(txtShopName, txtTitle).forEach(btn -> btn.addFocusListener(shopTitleTxtAction));
		}

	}

}
