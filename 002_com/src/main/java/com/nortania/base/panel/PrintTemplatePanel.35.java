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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;

public class PrintTemplatePanel extends JPanel {

	/**
	 * Static fields, so every panel instance reads and writes the same lists, style bean and title
	 * object.
	 */
	private static List<String> heads;
	private static List<String> centres;
	private static List<String> footFoods;
	private static StyleBean styleBean;

	private static List<String> titleText;

	private static List<String> content;

	private static JSONObject shopTitle;

	/**
	 * 打印订单面板
	 **/
	private class ReportLossOrderPanel extends JScrollPane {
		/**
		 *  公用颜色
		 */
		private Color backgroundColor = Color.WHITE;

		/**
		 *  创建订单属性面板
		 */
		private JPanel createOrderItemPanel() {
			JPanel panel = new JPanel();
			JLabel title = new JLabel();
			panel.setBackground(backgroundColor);
			panel.setBorder(App.Swing.BUTTON_BORDER);
			title.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;商品</html>"));
			title.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

			// Each box's name is the index its listener writes to. Names 0, 2, 3 and 4 pick a slot
			// in content, and 5 picks slot 3 of centres. Name 1 is not used here.
			chkPrice = new JCheckBox();
			chkPrice.setBackground(backgroundColor);
			// All item columns start selected, so content and centres are expected to hold their
			// labels at first.
			chkPrice.setSelected(true);
			chkPrice.setText(I18n.t("成本"));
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

			GroupLayout layout = new GroupLayout(panel);
			panel.setLayout(layout);
			layout.setHorizontalGroup(
					layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(title)
					.addGroup(layout.createSequentialGroup()
							.addGap(60, 60, 60)
							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addGroup(layout.createSequentialGroup()
											.addComponent(chkCommodityBarcode, 100, 100, 100)
											.addGap(10)
											.addComponent(chkQty, 80, 80, 80)
											.addGap(10)
											.addComponent(chkPrice, 80, 80, 80)
											.addGap(10)
											.addComponent(chkTotalAmount, 80, 80, 80)
											.addGap(10)
											.addComponent(chkTotalLargeFont, 120, 120, 120)))
							.addContainerGap(-1, Short.MAX_VALUE)));
			layout.setVerticalGroup(
					layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup()
							.addComponent(title, -2, 30, -2)
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
									.addComponent(chkCommodityBarcode)
									.addComponent(chkPrice)
									.addComponent(chkQty)
									.addComponent(chkTotalAmount)
									.addComponent(chkTotalLargeFont))
							.addGap(18, 18, 18)));
			return panel;
		}

		/**
		 * 抬头内容
		 * */
		private JPanel createTitlePanel() {
			JLabel label = new JLabel();
			label.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;抬头</span>"
					+ "&nbsp;&nbsp;<span style=\"color:gray;\">自定义抬头,不换行</span></html>"));
			label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
			chkTitleList = new ArrayList<>();
			txtTitleList = new ArrayList<>();
			String title = I18n.t("抬头");
			JCheckBox chkTitle = null;
			// Four title rows. The box and the field in a row share the name i, which is the
			// titleText slot both listeners write. titleText must therefore hold at least four
			// entries.
			for (int i = 0; i < 4; i++) {
				chkTitle = new JCheckBox();
				chkTitle.setBackground(backgroundColor);
				chkTitle.setSelected(false);
				chkTitle.setName(String.valueOf(i));
				chkTitleList.add(chkTitle);
				JTextField txtTitle = new JTextField();
				txtTitle.setText(title + (i + 1));
				// The field stays disabled until its box is ticked. The title action listener
				// keeps the two in step.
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
			GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
			// Each row's box is given a height of 30, stretching up to Short.MAX_VALUE. The row is
			// not resizable, so the field lines up with the box.
			vGroup.addComponent(label, -2, 30, -2).addGap(10,10,10);
			for (int i = 0; i < txtTitleList.size(); i++) {
				hPGroup0.addComponent(chkTitleList.get(i));
				hPGroup1.addComponent(txtTitleList.get(i));
				vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(chkTitleList.get(i), -1, 30, Short.MAX_VALUE)
						.addComponent(txtTitleList.get(i))).addGap(10,10,10);
			}

			layout.setHorizontalGroup(
					layout.createParallelGroup(GroupLayout.Alignment.LEADING)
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

		private JCheckBox chkPrintTitle;
		private JCheckBox chkPrice;
		private JCheckBox chkTotalLargeFont;
		private JCheckBox chkTotalAmount;
		private JCheckBox chkQty;
		private List<JCheckBox> chkTitleList;
		private JCheckBox chkPrintEmplyee;
		private JCheckBox chkCheckoutTime;
		private JCheckBox chkPrintOrderCode;
		private JCheckBox chkClient;
		private JCheckBox chkCommodityBarcode;
		private JCheckBox chkCustomShopLogo;//自定义店铺logo
		private JCheckBox chkCustomShopLogoSize;//logo尺寸
		private JCheckBox chkShopWechatQtcode;
		private JCheckBox chkShopCouponQtcode;
		private JCheckBox chkOtherCode;
		private JCheckBox chkShopName;
		private List<JTextField> txtTitleList;
		private JLabel lblPrintResult;
		private JLabel lblShopLogo;
		private JLabel lblShopWechatLogo;
		private JLabel lblShopCouponLogo;
		private JLabel lblOtherLogo;
		private JRadioButton rdbtnLeft;
		private JRadioButton rdbtnRight;
		private JRadioButton rdbtnTop;
		private JRadioButton radWidth110;
		private JRadioButton radWidthA4;
		private JCheckBox chkFoot1;
		private JCheckBox chkFoot2;
		private JCheckBox chkFoot3;
		private JCheckBox chkFoot4;
		private JTextField txtFoot1;
		private JTextField txtFoot2;
		private JTextField txtFoot3;
		private JTextField txtFoot4;
		private JTextField txtImg1;
		private JTextField txtImg2;
		private JTextField txtImg3;
		private JCheckBox ckbShopName;
		private JCheckBox ckbTitle;
		private JTextField txtShopName;
		private JTextField txtTitle;

		private void bindListener() {
			// This preview refresh is added before the listeners that update heads, content,
			// footFoods and titleText. What it shows depends on the order in which Swing calls the
			// listeners on the same button.
			ActionListener update = e -> setImageIco();
			Arrays.asList(new JToggleButton[]{
					chkCustomShopLogo, chkCustomShopLogoSize,
					chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime, chkClient,
					chkFoot1, chkFoot2, chkFoot3, chkFoot4,
					radWidth110, radWidthA4,
					chkShopWechatQtcode, chkShopName,
					chkPrintTitle, chkShopCouponQtcode, chkOtherCode,
					chkPrice, chkQty, chkTotalAmount, chkCommodityBarcode,
					chkTotalLargeFont, rdbtnLeft, rdbtnTop, rdbtnRight,
					ckbShopName, ckbTitle
			}).forEach(btn -> btn.addActionListener(update));
			chkTitleList.forEach(btn -> btn.addActionListener(update));
			txtTitleList.forEach(btn -> {
						btn.addFocusListener(new FocusAdapter() {
							@Override
							public void focusLost(FocusEvent e) {
								JTextField curBtn = (JTextField) e.getSource();
								// The field name must be a number from 0 to 3. Otherwise parseInt
								// or List.set throws.
								int index = Integer.parseInt(curBtn.getName());
								titleText.set(index, txtTitleList.get(index).getText());
								setImageIco();
							}
						});
					}
					);

			lblShopLogo.addMouseListener(new PressedMouseListener() {
				public void mousePressed(MouseEvent e) {
					setImageIco();
				}
			});

			lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
				public void mousePressed(MouseEvent e) {
					setImageIco();
				}
			});

			lblShopCouponLogo.addMouseListener(new PressedMouseListener() {
				public void mousePressed(MouseEvent e) {
					setImageIco();
				}
			});

			lblOtherLogo.addMouseListener(new PressedMouseListener() {
				public void mousePressed(MouseEvent e) {
					setImageIco();
				}
			});


			ActionListener actionListener = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				int index = Integer.parseInt(curBtn.getName());
				JComponent[] txts = {
						txtFoot1, txtFoot2, txtFoot3, txtFoot4,
				};
				JTextField[] txts2 = {
						txtFoot1, txtFoot2, txtFoot3, txtFoot4,
				};
				// The foot field is enabled only while its box is ticked. When unticked, its slot
				// is cleared to an empty string instead of keeping the old text.
				txts[index].setEnabled(curBtn.isSelected());
				if(curBtn.isSelected()){
					footFoods.set(index, txts2[index].getText());
				}else{
					footFoods.set(index, "");
				}

			};
			ActionListener titleActionListener = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				int index = Integer.parseInt(curBtn.getName());
				txtTitleList.get(index).setEnabled(curBtn.isSelected());
				if(curBtn.isSelected()){
					titleText.set(index, txtTitleList.get(index).getText());
				}else{
					titleText.set(index, "");
				}
			};
			ActionListener head = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				// The box's name picks both the heads slot and the entry in checkBoxes whose label
				// is stored. The names must match this array's order (0 to 5), and heads needs six
				// entries.
				int index = Integer.parseInt(curBtn.getName());
				JCheckBox[] checkBoxes = {
						chkPrintOrderCode,
						chkPrintEmplyee,
						chkCheckoutTime,
						chkClient,
						chkPrintTitle,
						chkShopName,

				};
				if(curBtn.isSelected()){
					heads.set(index, checkBoxes[index].getText());
				}else{
					heads.set(index, "");
				}
			};

			ActionListener center = e -> {
				JCheckBox curBtn = (JCheckBox) e.getSource();
				Integer index = Utils.parseInteger(curBtn.getName());
				if(curBtn.isSelected()){
					// Only names 0, 2, 3, 4 and 5 have cases. Any other name changes nothing.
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
							// The large-font total is kept in centres slot 3, not in content.
							centres.set(3, I18n.t("合计大字体"));
							break;
					}
				}else{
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
					}
				}
			};

			ActionListener radWidth = e -> {
				// This matches the button's action command, which is "110mm" or "A4". The preview
				// is given the paper width plus 10 and a fixed height of 1300. Example: a paper
				// size of 300 gives a 310 × 1300 preview.
				if(e.getActionCommand().equals("110mm")){
					lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size.intValue() + 10, 1300));
					styleBean.setPaperSize(Printer.pager110Size);
				}
				if(e.getActionCommand().equals("A4")){
					lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size.intValue() + 10, 1300));
					styleBean.setPaperSize(Printer.pagerA4Size);
				}
			};

			ActionListener radSelect = e -> {
				JRadioButton source = (JRadioButton) e.getSource();
				String name = source.getName();
				// Names left, top and right map to logo locations 0, 1 and 2. Any other name
				// leaves the location as it was.
				if("left".equals(name)){
					styleBean.setLogoIMGLocation(0);
				}else if("top".equals(name)){
					styleBean.setLogoIMGLocation(1);
				}else if("right".equals(name)){
					styleBean.setLogoIMGLocation(2);
				}
			};
			FocusListener footFood = new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {
					// 不需要处理
				}

				@Override
				public void focusLost(FocusEvent e) {
					JTextField curBtn = (JTextField) e.getSource();
					int index = Integer.parseInt(curBtn.getName());
					JTextField[] txts2 = {
							txtFoot1, txtFoot2, txtFoot3, txtFoot4,
					};
					JCheckBox[] che = {
							chkFoot1, chkFoot2, chkFoot3, chkFoot4,
					};
					// setSelected fires no action event, so the foot action listener does not run
					// here. This is why footFoods is written directly below.
					che[index].setSelected(true);
					System.out.println(txts2[index].getText());
					footFoods.set(index, txts2[index].getText());
					setImageIco();
				}
			};
			FocusListener txtimg = new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {
					// 不需要处理
				}

				@Override
				public void focusLost(FocusEvent e) {
					JTextField curBtn = (JTextField) e.getSource();
					String name = curBtn.getName();
					// Names img1 to img3 pick which caption is stored. Any other name only
					// refreshes the preview.
					if(name.equals("img1")){
						styleBean.setOfficialAccountsText(txtImg1.getText());
					}else if(name.equals("img2")){
						styleBean.setCouponAccountsText(txtImg2.getText());
					}else if(name.equals("img3")){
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

			Arrays.asList(new JCheckBox[]{
					chkFoot1, chkFoot2, chkFoot3, chkFoot4,
			}).forEach(btn -> btn.addActionListener(actionListener));

			chkTitleList.forEach(btn -> btn.addActionListener(titleActionListener));

			Arrays.asList(new JCheckBox[]{
					chkPrintOrderCode,
					chkPrintEmplyee,
					chkCheckoutTime,
					chkShopName,
					chkPrintTitle,
					chkClient,

			}).forEach(btn -> btn.addActionListener(head));

			Arrays.asList(new JCheckBox[]{
					chkCommodityBarcode, chkPrice,
					chkQty,
					chkTotalAmount,
					chkTotalLargeFont,

			}).forEach(btn -> btn.addActionListener(center));

			Arrays.asList(new JTextField[]{
					txtFoot1,txtFoot2,txtFoot3,txtFoot4
			}).forEach(btn->btn.addFocusListener(footFood));

			Arrays.asList(new JTextField[]{
					txtImg1, txtImg2, txtImg3
			}).forEach(btn->btn.addFocusListener(txtimg));

			chkCustomShopLogoSize.addActionListener(e -> {
				if(chkCustomShopLogoSize.isSelected()){
					// Ticked means logo size 2, unticked means size 1.
					styleBean.setLogoIMGSize(2);
				}else{
					styleBean.setLogoIMGSize(1);
				}
			});

			chkCustomShopLogo.addActionListener(e -> {
				// Unticking resets the placeholder icon and clears the stored logo. Ticking does
				// nothing here, because the image is set elsewhere.
				if(!chkCustomShopLogo.isSelected()){
					lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setLogoIMG("");
				}
			});

			chkShopWechatQtcode.addActionListener(e -> {
				if(chkShopWechatQtcode.isSelected()){
					txtImg1.setEnabled(true);
				}else{
					// Unticking disables the caption field and clears only the image. The caption
					// text already stored in styleBean is kept.
					txtImg1.setEnabled(false);
					lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setOfficialAccountsImg("");
				}
			});


			chkShopCouponQtcode.addActionListener(e -> {
				if(chkShopCouponQtcode.isSelected()){
					txtImg2.setEnabled(true);
				}else{
					txtImg2.setEnabled(false);
					lblShopCouponLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setCouponAccountsImg("");
				}
			});


			chkOtherCode.addActionListener(e -> {
				if(chkOtherCode.isSelected()){
					txtImg3.setEnabled(true);
				}else{
					txtImg3.setEnabled(false);
					lblOtherLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					styleBean.setOtherImg("");
				}
			});
			ActionListener shopTitleCkbAction = e -> {
				JCheckBox source = (JCheckBox) e.getSource();
				String name = source.getName();
				boolean selected = source.isSelected();
				// Stores "1" or "0" under the box's own name. Both text values are re-read on
				// every click, so they are current even if neither field has lost focus yet.
				shopTitle.put(name, selected?"1":"0");
				shopTitle.put("shopName", txtShopName.getText());
				shopTitle.put("titleName", txtTitle.getText());
			};
			Arrays.asList(new JCheckBox[]{
					ckbShopName, ckbTitle
			}).forEach(btn->btn.addActionListener(shopTitleCkbAction));
			FocusListener shopTitleTxtAction = new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {

				}
				@Override
				public void focusLost(FocusEvent e) {
					JTextField source = (JTextField) e.getSource();
					String name = source.getName();
					String text = source.getText();
					// Stored under the field's name, which should be "shopName" or "titleName" so
					// it matches the keys written by the box listener.
					shopTitle.put(name,text);
				}
			};

			Arrays.asList(new JTextField[]{
					txtShopName, txtTitle
			}).forEach(btn->btn.addFocusListener(shopTitleTxtAction));
		}
	}
}
