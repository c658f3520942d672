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
import javax.swing.LayoutStyle;

public class PrintTemplatePanel extends JPanel {
    
	/**样式数据**/
	private static StyleBean styleBean;
	/**
	 * These lists are static and shared by every panel instance, and they are only ever updated
	 * with set(index). They must already hold enough slots before any listener fires, or set
	 * throws IndexOutOfBoundsException. The sizes needed are heads 6, footFoods 4, centres 4,
	 * titleText 4 and content 5.
	 */
	private static List<String> heads;
	private static List<String> footFoods;
	private static List<String> centres;
	private static List<String> titleText;
	private static List<String> content;
	private static JSONObject shopTitle;
    
	/**采购整单打印*/
	private class PurchasePurchaseOrderPanel extends JScrollPane {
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

		private Color backgroundColor = Color.WHITE;
		private JPanel createOrderItemPanel()
		{
			JPanel panel = new JPanel();//商品
			JLabel title = new JLabel();
			panel.setBackground(backgroundColor);
			panel.setBorder(App.Swing.BUTTON_BORDER);

			title.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;商品</html>"));
			title.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			chkPrice = new JCheckBox();
			chkPrice.setBackground(backgroundColor);
			chkPrice.setSelected(true);
			chkPrice.setText(I18n.t("单价"));
			// The names on these checkboxes are slot indices read back by the center listener in
			// bindListener. They must stay in step with the content and centres slots.
			chkPrice.setName("2");

			chkCommodityBarcode = new JCheckBox();
			chkCommodityBarcode.setBackground(backgroundColor);
			chkCommodityBarcode.setSelected(true);
			chkCommodityBarcode.setText(I18n.t("商品条码"));
			chkCommodityBarcode.setName("0");

			//合计大字体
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

			//金额
			chkTotalAmount = new JCheckBox();
			chkTotalAmount.setBackground(backgroundColor);
			chkTotalAmount.setSelected(true);
			chkTotalAmount.setText(I18n.t("金额"));
			chkTotalAmount.setName("4");

			GroupLayout layout = new GroupLayout(panel);
			panel.setLayout(layout);
			// Each option has a fixed width (barcode 100, large-font total 120, the rest 80) so
			// the row keeps one layout regardless of translated text length.
			layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
					.addComponent(title)
					.addGroup(layout.createSequentialGroup()
							.addGap(60, 60, 60)
							.addGroup(layout.createParallelGroup(Alignment.LEADING)
									.addGroup(layout.createSequentialGroup()
											.addComponent(chkCommodityBarcode,100,100,100).addGap(10)
											.addComponent(chkQty,80,80,80).addGap(10)
											.addComponent(chkPrice,80,80,80).addGap(10)
											.addComponent(chkTotalAmount,80,80,80).addGap(10)
											.addComponent(chkTotalLargeFont,120,120,120)
											)
									)
							.addContainerGap(-1,	Short.MAX_VALUE)
							)
					);
			layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
							.addComponent(title,	GroupLayout.PREFERRED_SIZE, 30,GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(layout.createParallelGroup(Alignment.CENTER)
									.addComponent(chkCommodityBarcode)
									.addComponent(chkPrice)
									.addComponent(chkQty)
									.addComponent(chkTotalAmount)
									.addComponent(chkTotalLargeFont)
									)
							.addGap(18,18,18)
					)
			);
			return panel;
		}

		/**
		 * 创建抬头设置面板
		 */
		private JPanel createTitlePanel() {
			JLabel label = new JLabel();
			label.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;抬头</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义抬头,不换行</span></html>"));
			label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			//创建抬头复选框、文本框
			chkTitleList = new ArrayList<JCheckBox>();
			txtTitleList = new ArrayList<JTextField>();
			String title = I18n.t("抬头");
			for (int i = 0; i < 4; i++) {
				//复选框
				JCheckBox chkTitle = new JCheckBox();
				chkTitle.setBackground(backgroundColor);
				chkTitle.setSelected(false);
				// The name "0" to "3" is the slot in titleText, shared by the checkbox and its
				// text field. The default text reads "抬头1" to "抬头4". The field starts disabled and
				// is enabled only by ticking its checkbox.
				chkTitle.setName(String.valueOf(i));
				chkTitleList.add(chkTitle);
				//文本框
				JTextField txtTitle = new JTextField();
				txtTitle.setText(title + (i + 1));
				txtTitle.setEnabled(false);
				txtTitle.setName(String.valueOf(i));
				txtTitleList.add(txtTitle);
			}

			JPanel panel = new JPanel();
			panel.setBackground(backgroundColor);
			GroupLayout layout = new GroupLayout(panel);
			panel.setLayout(layout);

			GroupLayout.ParallelGroup hPGroup0 = layout.createParallelGroup();
			GroupLayout.ParallelGroup hPGroup1 = layout.createParallelGroup();
			GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup()
					.addComponent(label, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addGap(10, 10, 10);
			for (int i = 0; i < txtTitleList.size(); i++) {
				hPGroup0.addComponent(chkTitleList.get(i));
				hPGroup1.addComponent(txtTitleList.get(i));
				vGroup.addGroup(
						layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(chkTitleList.get(i), GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
						.addComponent(txtTitleList.get(i)))
				.addGap(10, 10, 10);
			}
			// The 61 and 33 gaps line the checkboxes and text fields up in two columns. Each title
			// row is added to vGroup in the loop above, 30 high with 10 between rows.
			layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
					.addComponent(label, GroupLayout.Alignment.TRAILING)
					.addGroup(layout.createSequentialGroup()
							.addGap(61, 61, 61)
							.addGroup(hPGroup0)
							.addGap(33, 33, 33)
							.addGroup(hPGroup1)
							.addContainerGap(-1, Short.MAX_VALUE)));
			layout.setVerticalGroup(vGroup);
			return panel;
		}

		//初始化组件交互事件监听
		private void bindListener() {
			// Every option below redraws the preview through setImageIco, in addition to any
			// option-specific listener added later in this method.
			ActionListener update = e -> setImageIco();

			//通用
			Arrays.asList(
					chkCustomShopLogo,
					chkCustomShopLogoSize,
					chkPrintOrderCode,
					chkPrintEmplyee,
					chkCheckoutTime,
					chkClient,
					chkFoot1,
					chkFoot2,
					chkFoot3,
					chkFoot4,
					radWidth110,
					radWidthA4,
					chkShopWechatQtcode,
					chkShopName,
					chkPrintTitle,
					chkShopCouponQtcode,
					chkOtherCode,
					chkPrice,
					chkQty,
					chkTotalAmount,
					chkCommodityBarcode,
					chkTotalLargeFont,
					rdbtnLeft,
					rdbtnTop,
					rdbtnRight,
					ckbShopName,
					ckbTitle
					)
			.forEach(btn -> btn.addActionListener(update));

			// Title checkboxes get both the redraw listener here and titleActionListener further
			// down.
			chkTitleList.forEach(btn->btn.addActionListener(update));

			txtTitleList.forEach(btn -> btn.addFocusListener(new FocusAdapter(){
				@Override
				public void focusLost(FocusEvent e) {
					// The field's name ("0" to "3", set in createTitlePanel) is the slot in
					// titleText. The fields stay disabled until their checkbox is ticked, so this
					// normally runs only for a ticked title.
					JTextField curBtn = (JTextField) e.getSource();
					int index = Integer.parseInt(curBtn.getName());
					titleText.set(index, txtTitleList.get(index).getText());
					setImageIco();
				}
			}));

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

			//页脚文案1-4复选框事件监听
			ActionListener actionListener = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				// The checkbox name gives the footer slot 0–3, which indexes both the field arrays
				// and footFoods. Unticking stores "" so the footer line is dropped; ticking
				// restores the field's current text.
				int index = Integer.parseInt(curBtn.getName());
				JComponent[] txts = new JComponent[] { txtFoot1, txtFoot2, txtFoot3, txtFoot4 };
				JTextField[] txts2 = new JTextField[] { txtFoot1, txtFoot2, txtFoot3, txtFoot4 };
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

			ActionListener head = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				int index = Integer.parseInt(curBtn.getName());
				// The array order must match each checkbox's name: name "0" is order code, then
				// employee, checkout time, client, title and shop name at "5". The same number is
				// the slot written in heads, so reordering this array changes which header text is
				// stored.
				JCheckBox[] checkBoxs = new JCheckBox[] {
						chkPrintOrderCode,
						chkPrintEmplyee,
						chkCheckoutTime,
						chkClient,
						chkPrintTitle,
						chkShopName
						};
				if (curBtn.isSelected()) {
					heads.set(index, checkBoxs[index].getText());
				} else {
					heads.set(index, "");
				}
			};

			ActionListener center = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				// The name is the slot index: 0 and 2–4 go into content at the same index, while 5
				// (total in large font) goes into centres slot 3. Slot 1 is never written here. An
				// empty string marks a column as not printed.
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
					case 5:
						centres.set(3, I18n.t("合计大字体"));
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
					default:
						break;
					}
				}

			};

			ActionListener radWidth = e -> {
				if (e.getActionCommand().equals("110mm")) {
					// The preview label is 10 pixels wider than the chosen paper width and a fixed
					// 1300 pixels tall. For example, a paper width of 576 gives a 586×1300
					// preview. The action command must be exactly "110mm" or "A4"; any other
					// command changes nothing.
					lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size + 10, 1300));
					styleBean.setPaperSize(Printer.pager110Size);
				}
				if (e.getActionCommand().equals("A4")) {
					lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size + 10, 1300));
					styleBean.setPaperSize(Printer.pagerA4Size);
				}
			};

			ActionListener radSelect = e -> {
				JRadioButton source = (JRadioButton) e.getSource();
				String name = source.getName();
				// The radio button names map to the logo position stored in styleBean: left is 0,
				// top is 1, right is 2. Any other name leaves the position unchanged.
				if ("left".equals(name)) {
					styleBean.setLogoIMGLocation(0);
				} else if ("top".equals(name)) {
					styleBean.setLogoIMGLocation(1);
				} else if ("right".equals(name)) {
					styleBean.setLogoIMGLocation(2);
				}
			};
			FocusListener footFood = new FocusListener() {
				@Override
				public void focusLost(FocusEvent e) {
					JTextField curBtn = (JTextField) e.getSource();
					int index = Integer.parseInt(curBtn.getName());
					JTextField[] txts2 = new JTextField[] { txtFoot1, txtFoot2, txtFoot3, txtFoot4 };
					JCheckBox[] che = new JCheckBox[] { chkFoot1, chkFoot2, chkFoot3, chkFoot4 };
					// setSelected does not fire an ActionEvent, so the footer checkbox listener is
					// not run and the field's enabled state is left alone. The footer slot is
					// therefore written directly on the next lines. Leaving a footer field always
					// ticks its box, even when the text is empty.
					che[index].setSelected(true);
					System.out.println(txts2[index].getText());
					footFoods.set(index, txts2[index].getText());
					setImageIco();
				}

				@Override
				public void focusGained(FocusEvent e) {

				}
			};

			FocusListener txtimg = new FocusListener() {
				@Override
				public void focusLost(FocusEvent e) {
					JTextField curBtn = (JTextField) e.getSource();
					String name = curBtn.getName();
					// The field name "img1", "img2" or "img3" chooses which caption in styleBean
					// is updated. The preview is redrawn whatever the name is.
					if (name.equals("img1")) {
						styleBean.setOfficialAccountsText(txtImg1.getText());
					} else if (name.equals("img2")) {
						styleBean.setCouponAccountsText(txtImg2.getText());
					} else if (name.equals("img3")) {
						styleBean.setOtherText(txtImg3.getText());
					}
					setImageIco();
				};

				@Override
				public void focusGained(FocusEvent e) {};

			};

			radWidth110.addActionListener(radWidth);
			radWidthA4.addActionListener(radWidth);
			rdbtnLeft.addActionListener(radSelect);
			rdbtnTop.addActionListener(radSelect);
			rdbtnRight.addActionListener(radSelect);
			Arrays.asList(chkFoot1, chkFoot2, chkFoot3, chkFoot4).forEach(btn -> btn.addActionListener(actionListener));
			chkTitleList.forEach(btn->btn.addActionListener(titleActionListener));
			Arrays.asList(chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime, chkShopName,chkPrintTitle,chkClient)
			.forEach(btn -> btn.addActionListener(head));
			Arrays.asList(chkCommodityBarcode, chkPrice, chkQty, chkTotalAmount,chkTotalLargeFont).forEach(btn -> btn.addActionListener(center));
			Arrays.asList(txtFoot1, txtFoot2, txtFoot3, txtFoot4).forEach(btn -> btn.addFocusListener(footFood));
			Arrays.asList(txtImg1, txtImg2, txtImg3).forEach(btn -> btn.addFocusListener(txtimg));

			chkCustomShopLogoSize.addActionListener(e -> {
				// The logo size is stored as 2 when the custom size box is ticked and 1 otherwise.
				if (chkCustomShopLogoSize.isSelected()) {
					styleBean.setLogoIMGSize(2);
				} else {
					styleBean.setLogoIMGSize(1);
				}
			});

			chkCustomShopLogo.addActionListener(e -> {
				// Unticking restores the "add" placeholder icon and clears the stored logo path to
				// "". Ticking again does not reload an image.
				if (chkCustomShopLogo.isSelected() == false) {
					lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setLogoIMG("");
				}
			});

			chkShopWechatQtcode.addActionListener(e -> {
				if (chkShopWechatQtcode.isSelected()) {
					txtImg1.setEnabled(true);
				} else {
					// Turning the option off disables its caption field, puts back the placeholder
					// icon and clears the stored image. Ticking again only re-enables the field.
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
			
			ActionListener shopTitleCkbAction=(e)->{
				JCheckBox source = (JCheckBox) e.getSource();
				String name = source.getName();
				boolean selected = source.isSelected();
				// The checkbox name is the JSON key, with "1" for ticked and "0" for unticked.
				// Both texts are copied in as well, so shopTitle holds the current names even if
				// neither text field has lost focus yet.
				shopTitle.put(name, selected?"1":"0");
				shopTitle.put("shopName", txtShopName.getText());
				shopTitle.put("titleName", txtTitle.getText());
			};
			
			Arrays.asList(ckbShopName, ckbTitle).forEach(btn->btn.addActionListener(shopTitleCkbAction));
			
			FocusListener shopTitleTxtAction=new FocusListener() {
				
				@Override
				public void focusLost(FocusEvent e) {
					JTextField source=(JTextField)e.getSource();
					String name = source.getName();
					String text = source.getText();
					// The text field's own name is the key in shopTitle.
					shopTitle.put(name, text);
				}
				
				@Override
				public void focusGained(FocusEvent e) {
				}
			};
			
			Arrays.asList(txtShopName,txtTitle).forEach(btn -> btn.addFocusListener(shopTitleTxtAction));
		}
	}
}
