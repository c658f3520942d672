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

@SuppressWarnings("serial")
public class PrintTemplatePanel extends JPanel {
	// 小票行内容 - 标题
	private static List<String> heads;
	// 小票行内容 - 内容
	private static List<String> centres;
	// 小票行内容 - 底部
	private static List<String> footFoods;

	/**
	 * The list fields below are static, so every instance of this panel shares one set of print
	 * lists. The listeners write them with set(index, …), which needs each list to be filled
	 * beforehand: at least 6 entries for heads, 4 for centres, 7 for content, 4 for footFoods and
	 * 4 for titleText. A shorter list throws IndexOutOfBoundsException.
	 */
	private static StyleBean styleBean;
	
	private static List<String> titleText;
	
	/** 商品列内容 */
	private static List<String> content;
	/** 小票抬头 */
	private static JSONObject shopTitle;
	
	@SuppressWarnings("serial")
	private class StockInventoryPanel extends JScrollPane{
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
			private JCheckBox chkBackupQty;
			private JCheckBox chkProfitAndLossQty;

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

			private JPanel createOrderItemPanel() {
				JPanel panel = new JPanel();
				JLabel title = new JLabel();
				// 背景色
				panel.setBackground(backgroundColor);
				panel.setBorder(App.Swing.BUTTON_BORDER);
				title.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;商品</html>"));
				title.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
				
				chkPrice = new JCheckBox();
				chkPrice.setBackground(backgroundColor);
				chkPrice.setSelected(true);
				chkPrice.setText(I18n.t("成本单价"));
				// The name is a slot code read by the center listener, not the creation order.
				// Names 0, 2, 3 and 4 map to the same content index, 6 and 7 map to content 5 and
				// 6, and 5 maps to centres 3. No box is named 1, so content 1 is never touched
				// here.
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
				chkQty.setText(I18n.t("盘点数量"));
				chkQty.setName("3");
				
				chkTotalAmount = new JCheckBox();
				chkTotalAmount.setBackground(backgroundColor);
				chkTotalAmount.setSelected(true);
				chkTotalAmount.setText(I18n.t("盈亏金额"));
				chkTotalAmount.setName("4");
				
				chkBackupQty = new JCheckBox();
				chkBackupQty.setBackground(backgroundColor);
				chkBackupQty.setSelected(true);
				chkBackupQty.setText(I18n.t("备份数量"));
				chkBackupQty.setName("6");
				
				chkProfitAndLossQty = new JCheckBox();
				chkProfitAndLossQty.setBackground(backgroundColor);
				chkProfitAndLossQty.setSelected(true);
				chkProfitAndLossQty.setText(I18n.t("盈亏数量"));
				chkProfitAndLossQty.setName("7");
				
				GroupLayout layout = new GroupLayout(panel);
				panel.setLayout(layout);
				
				// Two rows indented by 60: five fixed-width boxes, then backup and profit/loss
				// quantity below them.
				layout.setHorizontalGroup(
						layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(title)
								.addGroup(layout.createSequentialGroup()
										.addGap(60, 60, 60)
										.addGroup(layout
												.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addGroup(layout
														.createSequentialGroup()
														.addComponent(chkCommodityBarcode, 100, 100, 100)
														.addGap(10)
														.addComponent(chkQty, 100, 100, 100)
														.addGap(10)
														.addComponent(chkPrice, 100, 100, 100)
														.addGap(10)
														.addComponent(chkTotalAmount, 100, 100, 100)
														.addGap(10)
														.addComponent(chkTotalLargeFont, 120, 120, 120)
														)
												.addGap(18, 18, 18)
												.addGroup(layout.createSequentialGroup()
										.addComponent(chkBackupQty, 100, 100, 100)
										.addGap(10)
										.addComponent(chkProfitAndLossQty, 100, 100, 100)))
							.addContainerGap(-1, Short.MAX_VALUE)));
				layout
						.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(layout.createSequentialGroup()
										.addComponent(title, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
												.addComponent(chkCommodityBarcode)
												.addComponent(chkPrice)
												.addComponent(chkQty)
												.addComponent(chkTotalAmount)
												.addComponent(chkTotalLargeFont))
										.addGap(18, 18, 18)
										.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
												.addComponent(chkBackupQty)
												.addComponent(chkProfitAndLossQty))
										.addGap(18, 18, 18)
								));
				return panel;
			}

			private JPanel createTitlePanel() {
				final JLabel label = new JLabel();
				label.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;抬头</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义抬头,不换行</span></html>"));
				label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
				chkTitleList = new ArrayList<>();
				txtTitleList = new ArrayList<>();
				String title = I18n.t("抬头");
				// Four title rows, each unchecked with a disabled field. The default texts are the
				// title word plus 1 to 4, for example 抬头1.
				for (int i = 0; i < 4; i++) {
					JCheckBox chkTitle = new JCheckBox();
					chkTitle.setBackground(backgroundColor);
					chkTitle.setSelected(false);
					// Checkbox and field share the row index as their name, and the title
					// listeners use it to index titleText.
					chkTitle.setName(String.valueOf(i));
					chkTitleList.add(chkTitle);

					final JTextField txtTitle = new JTextField();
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
				// The vertical group runs the 30-high header, then one 30-high row plus a 10 gap
				// for each title.
				GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup().addComponent(label, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(10, 10, 10);
				
				for (int i = 0; i < txtTitleList.size(); i++) {
					hPGroup0.addComponent(chkTitleList.get(i));
					hPGroup1.addComponent(txtTitleList.get(i));
					// 自适应，垂直高度30
					vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addComponent(chkTitleList.get(i), GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
							.addComponent(txtTitleList.get(i))).addGap(10, 10, 10);
				}
				layout
						.setHorizontalGroup(layout
								.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(label, GroupLayout.Alignment.TRAILING)
								.addGroup(layout.createSequentialGroup().addGap(61, 61, 61)
										.addGroup(hPGroup0).addGap(33, 33, 33)
										.addGroup(hPGroup1).addContainerGap(-1, Short.MAX_VALUE)));
				layout.setVerticalGroup(vGroup);
				return panel;
			}

			private void bindListener() {
				ActionListener update = e -> setImageIco();
				
				// These listeners are added before the data listeners further down. AbstractButton
				// notifies the most recently added listener first, so the list updates run before
				// the preview refresh. Keep this order or the preview lags one click behind.
				Arrays.asList(new JToggleButton[]{
						chkCustomShopLogo, chkCustomShopLogoSize, chkPrintOrderCode,
						chkPrintEmplyee,chkCheckoutTime,chkClient,
						chkFoot1, chkFoot2, chkFoot3, chkFoot4,
						radWidth110, radWidthA4,
						chkShopWechatQtcode, chkShopName, chkPrintTitle,
						chkShopCouponQtcode, chkOtherCode, chkPrice, chkQty, chkTotalAmount, chkCommodityBarcode, chkTotalLargeFont,
						chkProfitAndLossQty, chkBackupQty, rdbtnLeft,
						rdbtnTop, rdbtnRight, ckbShopName, ckbTitle
					}).forEach(btn -> btn.addActionListener(update));
				// Title boxes get the refresh listener here and titleActionListener later, so the
				// same ordering rule applies to them.
				chkTitleList.forEach(btn -> btn.addActionListener(update));

				txtTitleList.forEach(ck -> {
					ck.addFocusListener(new FocusAdapter() {
						@Override
						public void focusLost(FocusEvent e) {
							// A field's name is its row index, the same as its checkbox's name. A
							// field stays disabled while its box is off, so this normally runs
							// only for a checked row.
							JTextField curBtn = (JTextField) e.getSource();
							// 获取行
							int index = Integer.parseInt(curBtn.getName());
							titleText.set(index, txtTitleList.get(index).getText());
							setImageIco();
						}
					});
				});
				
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
				
				
				ActionListener actionListener = e->{
						JCheckBox curBtn = (JCheckBox) e.getSource();
						// 获取行
						int index = Integer.parseInt(curBtn.getName());
						// Both arrays hold the same fields. This one is typed JComponent only for
						// setEnabled, and txts2 is used for getText.
						JComponent[] txts = {txtFoot1, txtFoot2,
				                txtFoot3, txtFoot4};
						
						JTextField[] txts2 = {txtFoot1, txtFoot2,
				                txtFoot3, txtFoot4};
						
						txts[index].setEnabled(curBtn.isSelected());
						if (curBtn.isSelected())
				        {
						// 选中,填充表格
								footFoods.set(index, txts2[index].getText());
						}else {
							// 取消选中,清空值
								footFoods.set(index, "");
								
						}
				};
				
				ActionListener titleActionListener = e->{
					JCheckBox curBtn = (JCheckBox) e.getSource();
					// 获取行
					int index = Integer.parseInt(curBtn.getName());
			        txtTitleList.get(index).setEnabled(curBtn.isSelected());
			        if (curBtn.isSelected())
			        {
			        	// 选中,填充表格
						titleText.set(index, txtTitleList.get(index).getText());
					}else {
						// 取消选中,清空值
						titleText.set(index, "");
					}
				};
				
				
				// 小票行内容 - 抬头
				ActionListener head = e->{
					JCheckBox curBtn = (JCheckBox) e.getSource();
					// 获取行
					int index = Integer.parseInt(curBtn.getName());
					
					// The index comes from the clicked box's name, but the text comes from this
					// array. Each box's name must therefore equal its position here, for example
					// chkClient must be named "3". This array order is the rule, not the
					// registration order further down.
					JCheckBox[] checkBoxes = {
							chkPrintOrderCode,chkPrintEmplyee,chkCheckoutTime,chkClient,chkPrintTitle,chkShopName
					};
					if (curBtn.isSelected()) {
						// 选中时增加到要打印小票行内容
						heads.set(index, checkBoxes[index].getText());
					}else {
						// 取消选中时从要打印小票行内容移除
						heads.set(index, "");
					}
					
				};
				
				// 小票行内容
				ActionListener center = e->{
					JCheckBox curBtn = (JCheckBox) e.getSource();
					// 获取行
					Integer index = Utils.parseInteger(curBtn.getName());
					if (curBtn.isSelected()) {
						switch (index) {
						// 商品条码
						case 0:
							content.set(0, I18n.t("条码"));
							break;
						// 商品成本单价
						case 2:
							content.set(2, I18n.t("成本单价"));
							break;
						// 商品盘点数量
						case 3:
							content.set(3, I18n.t("盘点数量"));
							break;
						// 商品盈亏金额
						case 4:
							content.set(4, I18n.t("盈亏金额"));
							break;
						// 清单合计 - 大字体
						case 5:
							centres.set(3, I18n.t("合计大字体"));
							break;
						// 备份数量
						case 6:
							content.set(5, I18n.t("备份数量"));
							break;
						// 盈亏数量
						case 7:
							content.set(6, I18n.t("盈亏数量"));
							break;
						default:
							break;
						}
					}else {
						switch (index) {
						// 商品条码
						case 0:
							content.set(0, "");
							break;
						// 商品成本单价
						case 2:
							content.set(2, "");
							break;
						// 商品盘点数量
						case 3:
							content.set(3, "");
							break;
						// 商品盈亏金额
						case 4:
							content.set(4, "");
							break;
						// 清单合计 - 大字体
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
				
				ActionListener radWidth = e->{
					if (e.getActionCommand().equals("110mm")) {
						// The preview is 10 wider than the paper and fixed at 1300 high. The
						// command is compared exactly, and a radio button's action command
						// defaults to its text unless set, so "110mm" and "A4" must match the
						// buttons.
						lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size.intValue() + 10, 1300));
						styleBean.setPaperSize(Printer.pager110Size);
					}
					if (e.getActionCommand().equals("A4")) {
						lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size.intValue() + 10, 1300));
						styleBean.setPaperSize(Printer.pagerA4Size);
					}
				};
				
				// 抬头logo位置
				ActionListener radSelect = e->{
						JRadioButton source = (JRadioButton) e.getSource();
						String name = source.getName();
						// Location codes: left 0, top 1, right 2. Any other name leaves the
						// current location unchanged.
						if ("left".equals(name)) {
							styleBean.setLogoIMGLocation(0);
						}else if ("top".equals(name)) {
							styleBean.setLogoIMGLocation(1);
						}else if ("right".equals(name)) {
							styleBean.setLogoIMGLocation(2);
						}
				};
				
				// 底部自定义填充信息
				FocusListener footFood = new FocusListener() {
							@Override
							public void focusGained(FocusEvent e) {
							}

							@Override
							public void focusLost(FocusEvent e) {
									JTextField curBtn = (JTextField) e.getSource();
									// 获取行
									int index = Integer.parseInt(curBtn.getName());
									JTextField[] txts2 = {txtFoot1, txtFoot2,
							                txtFoot3, txtFoot4};
									JCheckBox[] che = {chkFoot1, chkFoot2,
							                chkFoot3, chkFoot4};
									// setSelected does not fire ActionEvent. The foot action
									// listener therefore does not run here, and this method writes
									// footFoods itself.
									che[index].setSelected(true);
									System.out.println(txts2[index].getText());
									footFoods.set(index, txts2[index].getText());
									setImageIco();
							}
				};
				
				FocusListener txtimg = new FocusListener() {
					@Override
					public void focusGained(FocusEvent e) {
					}

					@Override
					public void focusLost(FocusEvent e) {
							JTextField curBtn = (JTextField) e.getSource();
							String name = curBtn.getName();
							
							// The fields must be named img1 to img3. Any other name updates
							// nothing but still refreshes the preview.
							if(name.equals("img1")) {
								styleBean.setOfficialAccountsText(txtImg1.getText());
							}else if (name.equals("img2")) {
								styleBean.setCouponAccountsText(txtImg2.getText());
							}else if (name.equals("img3")) {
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
				
				Arrays.asList(
					chkFoot1, chkFoot2, chkFoot3, chkFoot4
					).forEach(btn -> btn.addActionListener(actionListener));

				chkTitleList.forEach(btn -> btn.addActionListener(titleActionListener));
				
				Arrays.asList(
					chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime, chkShopName, chkPrintTitle, chkClient
				).forEach(btn -> btn.addActionListener(head));
				
				
				Arrays.asList(
						chkCommodityBarcode, chkPrice, chkQty, chkTotalAmount, chkTotalLargeFont, chkBackupQty, chkProfitAndLossQty
					).forEach(btn -> btn.addActionListener(center));
				
				Arrays.asList(
						txtFoot1, txtFoot2, txtFoot3, txtFoot4
					).forEach(btn->btn.addFocusListener(footFood));				
				
				Arrays.asList(
						txtImg1, txtImg2, txtImg3
					).forEach(btn->btn.addFocusListener(txtimg));				
				
				chkCustomShopLogoSize.addActionListener(e->{
					if(chkCustomShopLogoSize.isSelected()) {
						// Size code 2 when checked, 1 when unchecked.
						styleBean.setLogoIMGSize(2);
					}else {
						styleBean.setLogoIMGSize(1);
					}
				});
				
				chkCustomShopLogo.addActionListener(e -> {
					// Only unchecking resets the placeholder icon and clears the logo. Checking
					// changes nothing here.
					if (!chkCustomShopLogo.isSelected()) {
						lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
						styleBean.setLogoIMG("");
					}
				});
				
				chkShopWechatQtcode.addActionListener(e->{
					if(chkShopWechatQtcode.isSelected()) {
						// 选中
						txtImg1.setEnabled(true);
					}else {
						// 取消选中
						txtImg1.setEnabled(false);
						// Unchecking also drops the chosen image, so checking again starts from
						// the placeholder. The same applies to the coupon and other codes below.
						lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
						styleBean.setOfficialAccountsImg("");
					}
				});
				chkShopCouponQtcode.addActionListener(e->{
					if(chkShopCouponQtcode.isSelected()) {
						// 选中
						txtImg2.setEnabled(true);
					}else {
						// 取消选中
						txtImg2.setEnabled(false);
						lblShopCouponLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
						styleBean.setCouponAccountsImg("");
					}
				});
				chkOtherCode.addActionListener(e->{
					if(chkOtherCode.isSelected()) {
						// 选中
						txtImg3.setEnabled(true);
					}else {
						// 取消选中
						txtImg3.setEnabled(false);
						lblOtherLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
						styleBean.setOtherImg("");
					}
				});
				
				ActionListener shopTitleCkbAction = e->{
					JCheckBox source = (JCheckBox) e.getSource();
					String name = source.getName();
					boolean selected = source.isSelected();
					// The box's name is the JSON key, stored as "1" or "0". Both texts are copied
					// as well, so the JSON is current even when a text field has not lost focus
					// yet.
					shopTitle.put(name, selected?"1":"0");
					shopTitle.put("shopName", txtShopName.getText());
					shopTitle.put("titleName", txtTitle.getText());
				};
				Arrays.asList(ckbShopName,ckbTitle).forEach(btn -> btn.addActionListener(shopTitleCkbAction));
				
				FocusListener shopTitleTxtAction = new FocusListener() {
					@Override
					public void focusGained(FocusEvent e) {
					}

					@Override
					public void focusLost(FocusEvent e) {
						JTextField source = (JTextField) e.getSource();
						String name = source.getName();
						String text = source.getText();
						 // The field's name is the key here. It must equal "shopName" or
						 // "titleName" to overwrite the entries written by the checkbox listener
						 // instead of adding new ones.
						 shopTitle.put(name, text);
					}
				};
				Arrays.asList(txtShopName,txtTitle).forEach(btn -> btn.addFocusListener(shopTitleTxtAction));
				
			}

		}
	
	
	}
