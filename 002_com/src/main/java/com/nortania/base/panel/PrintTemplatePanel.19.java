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

/**
 * centres, footFoods, styleBean and shopTitle are static, so every template panel here reads and
 * writes the same settings.
 */
public class PrintTemplatePanel extends JPanel {
	private static List<String> centres;
	private static List<String> footFoods;
	private static StyleBean styleBean;
	private static JSONObject shopTitle;

	class RechargeTemplatePanel extends JScrollPane {
		private JCheckBox ckbShopName;
		private JCheckBox ckbTitle;
		private JTextField txtShopName;
		private JTextField txtTitle;
		private JCheckBox chkCustomShopLogo;
		private JCheckBox chkCustomShopLogoSize;
		private JCheckBox chkFoot1;
		private JCheckBox chkFoot3;
		private JCheckBox chkShopWechatQtcode;
		private JCheckBox jCheckBox1;
		private JCheckBox jCheckBox2;
		private JCheckBox jCheckBox3;
		private JCheckBox jCheckBox4;
		private JCheckBox jCheckBox5;
		private JCheckBox jCheckBox6;
		private JCheckBox jCheckBox7;
		private JCheckBox jCheckBox8;
		private JLabel lblPrintResult;
		private JLabel lblShopLogo;
		private JLabel lblShopWechatLogo;
		private JRadioButton radWidth58;
		private JRadioButton radWidth76;
		private JRadioButton radWidth80;
		private JTextField txtFoot1;
		private JTextField txtFoot3;

		/**
		 * Saves the settings and renders the preview once before any listener is attached, so the
		 * label shows the current template at once.
		 */
		private void bindListener() {
			PrintTemplatePanel.this.save();
			FPrintBean fPrintBean = TestCode.getFPrintBean(8);
			MiddleBean.test(styleBean, fPrintBean);
			ImageIcon imageIcon = FileUtils.getImages("/print_image/充值单80_画板 1.png", 210, 500);
			lblPrintResult.setIcon(imageIcon);

			// Re-render the preview image whenever an option changes
			ActionListener saveAL = (event) -> {
				PrintTemplatePanel.this.save();
				FPrintBean fPrintBean2 = TestCode.getFPrintBean(8);
				MiddleBean.test(styleBean, fPrintBean2);
				ImageIcon image = FileUtils.getImages("/print_image/充值单80_画板 1.png", 210, 500);

				lblPrintResult.setIcon(image);
			};
			// Every option toggle re-saves and re-renders the preview. The width and centre boxes
			// also get their own listeners below.
			JToggleButton[] toggleButtons = { chkCustomShopLogo, chkCustomShopLogoSize, jCheckBox2, jCheckBox3,
					jCheckBox4, jCheckBox5, jCheckBox6, jCheckBox7, jCheckBox8, chkFoot1, chkFoot3, jCheckBox1,
					radWidth58, radWidth80, chkShopWechatQtcode, radWidth76, ckbShopName, ckbTitle };
			Arrays.asList(toggleButtons).forEach((b) -> {
				b.addActionListener(saveAL);
			});

			lblShopLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					PrintTemplatePanel.this.save();
					FPrintBean fPrintBean = TestCode.getFPrintBean(8);
					MiddleBean.test(styleBean, fPrintBean);
					ImageIcon image = FileUtils.getImages("/print_image/充值单80_画板 1.png", 210, 500);

					lblPrintResult.setIcon(image);
				}
			});

			lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					PrintTemplatePanel.this.save();
					FPrintBean fPrintBean = TestCode.getFPrintBean(8);
					MiddleBean.test(styleBean, fPrintBean);
					ImageIcon image = FileUtils.getImages("/print_image/充值单80_画板 1.png", 210, 500);

					lblPrintResult.setIcon(image);
				}
			});

			ActionListener jbUserInfoAL = evt -> {
				JCheckBox curBtn = (JCheckBox) evt.getSource();
				// The box's component name must be "0" or "1"; it picks both the footer field and
				// its slot in footFoods, so chkFoot1 maps to slot 0 and chkFoot3 to slot 1.
				int index = Integer.parseInt(curBtn.getName());
				JComponent[] txts = { txtFoot1, txtFoot3 };

				JTextField[] txts2 = { txtFoot1, txtFoot3 };
				txts[index].setEnabled(curBtn.isSelected());
				if (curBtn.isSelected()) {
					// An empty string in footFoods means the footer is off; initOption reads it
					// back that way. Unchecking clears the stored text but leaves the field's text
					// in place.
					footFoods.set(index, txts2[index].getText());
				} else {
					footFoods.set(index, "");
				}
			};

			ActionListener chkFootAL = evt -> {

			};

			ActionListener radWidthAL = evt -> {
				// Only these three action commands change the width; any other command leaves the
				// paper size as it was.
				if (evt.getActionCommand().equals("58mm")) {
					styleBean.setPaperSize(Printer.pager58Size);
				}
				if (evt.getActionCommand().equals("80mm")) {
					styleBean.setPaperSize(Printer.pager80Size);
				}
				if (evt.getActionCommand().equals("76mm")) {
					styleBean.setPaperSize(Printer.pager76Size);
				}
			};

			FocusListener footFoodAL = new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {

				}

				@Override
				public void focusLost(FocusEvent e) {
					JTextField curBtn = (JTextField) e.getSource();
					int index = Integer.parseInt(curBtn.getName());

					JTextField[] txts2 = { txtFoot1, txtFoot3 };
					JCheckBox[] che = { chkFoot1, chkFoot3 };
					// setSelected fires no ActionEvent, so this re-checks the box without running
					// jbUserInfoAL or refreshing the preview.
					che[index].setSelected(true);
					System.out.println(txts2[index].getText());
					footFoods.set(index, txts2[index].getText());
				}
			};

			// Slot 3 of centres is reserved for the member card number, so later boxes shift by one
			ActionListener jbPrintCentreAL = evt -> {
				JCheckBox curBtn = (JCheckBox) evt.getSource();
				// The name must be "0" to "6" for jCheckBox2..jCheckBox8. For example, jCheckBox5
				// is named "3" and writes centres[4]. The stored value is the check box's own
				// label, not user input.
				int index = Integer.parseInt(curBtn.getName());
				JCheckBox[] txts2 = { jCheckBox2, jCheckBox3, jCheckBox4, jCheckBox5, jCheckBox6, jCheckBox7,
						jCheckBox8 };

				if (curBtn.isSelected()) {
					if (index >= 3) {
						centres.set(index + 1, txts2[index].getText());
					} else {
						centres.set(index, txts2[index].getText());
					}
				} else {
					if (index >= 3) {
						centres.set(index + 1, "");
					} else {
						centres.set(index, "");
					}
				}
			};

			/******************************************************************/
			radWidth58.addActionListener(radWidthAL);

			radWidth76.addActionListener(radWidthAL);

			radWidth80.addActionListener(radWidthAL);

			JCheckBox[] jCheckBoxs = { jCheckBox2, jCheckBox3, jCheckBox4, jCheckBox5, jCheckBox6, jCheckBox7,
					jCheckBox8 };
			Arrays.asList(jCheckBoxs).forEach(btn -> btn.addActionListener(jbPrintCentreAL));

			JCheckBox[] jCheckBoxs2 = { chkFoot1, chkFoot3 };
			Arrays.asList(jCheckBoxs2).forEach(btn -> btn.addActionListener(jbUserInfoAL));

			JTextField[] foot = { txtFoot1, txtFoot3 };
			Arrays.asList(foot).forEach(btn -> btn.addFocusListener(footFoodAL));

			/******************************************************************/
			jCheckBox1.addActionListener(evt -> {
				if (jCheckBox1.isSelected()) {
					// Slot 3 holds the hide-card marker, which initOption checks to set
					// jCheckBox1.
					PrintTemplatePanel.centres.set(3, I18n.t("隐藏会员卡号"));
				} else {
					PrintTemplatePanel.centres.set(3, "会员卡号");
				}
			});
			chkShopWechatQtcode.addActionListener(evt -> {
				// Only unchecking acts here. The empty path means no QR image, which initOption
				// shows as the add placeholder with the box off.
				if (!chkShopWechatQtcode.isSelected()) {
					lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					PrintTemplatePanel.styleBean.setOfficialAccountsImg("");
				}
			});

			chkCustomShopLogo.addActionListener(evt -> {
				// Clearing the logo path to "" makes initOption show the placeholder and leave the
				// box unchecked.
				if (!chkCustomShopLogo.isSelected()) {
					lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
					PrintTemplatePanel.styleBean.setLogoIMG("");
				}
			});

			/******************************************************************/

			//处理标题
			ActionListener shopTitleCkbAction = evt -> {
				JCheckBox source = (JCheckBox) evt.getSource();
				String name = source.getName();
				boolean selected = source.isSelected();
				// The check box name is the key, "isShop" or "isTitle", as read by initShopTitle.
				// Both texts are copied too, so a name typed without leaving the field is still
				// stored.
				shopTitle.put(name, selected ? "1" : "0");
				shopTitle.put("shopName", txtShopName.getText());
				shopTitle.put("titleName", txtTitle.getText());
			};
			JCheckBox[] shopTitleCkbs = { ckbShopName, ckbTitle };
			Arrays.asList(shopTitleCkbs).forEach(btn -> btn.addActionListener(shopTitleCkbAction));

			FocusListener shopTitleTxtAction = new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {
				}

				@Override
				public void focusLost(FocusEvent evt) {
					JTextField source = (JTextField) evt.getSource();
					String name = source.getName();
					String text = source.getText();
					// The field name is the key and must be "shopName" or "titleName" to be read
					// back.
					shopTitle.put(name, text);
				}
			};
			JTextField[] shopTitleTxts = { txtShopName, txtTitle };
			Arrays.asList(shopTitleTxts).forEach(btn -> btn.addFocusListener(shopTitleTxtAction));
		}

		void initOption(JCheckBox[] initOption) {
			// logo
			if (styleBean.getLogoIMG().equals("")) {
				lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
				chkCustomShopLogo.setSelected(false);
			} else {
				chkCustomShopLogo.setSelected(true);
				ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
				// Stored images are shown at a fixed 120x120, whatever their real size.
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblShopLogo.setIcon(image);
			}
			// 二维码
			if (styleBean.getOfficialAccountsImg().equals("")) {
				lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
				chkShopWechatQtcode.setSelected(false);
			} else {
				chkShopWechatQtcode.setSelected(true);
				ImageIcon image = new ImageIcon(styleBean.getOfficialAccountsImg());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblShopWechatLogo.setIcon(image);
			}

			// 纸宽度
			if (styleBean.getPaperSize() == Printer.pager80Size.intValue()) {
				radWidth80.setSelected(true);
			} else if (styleBean.getPaperSize() == Printer.pager76Size.intValue()) {
				radWidth76.setSelected(true);
			} else {
				radWidth58.setSelected(true);
			}
			// 页脚

			JTextField[] txts = { txtFoot1, txtFoot3 };
			for (int i = 0; i < footFoods.size(); i++) {
				if (footFoods.get(i).equals("")) {
					// initOption must follow the toggleButtons order in bindListener: 2..8 are
					// jCheckBox2..8, 9..10 are the footer boxes and 11 is jCheckBox1. This loop
					// assumes footFoods holds at most two entries.
					initOption[9 + i].setSelected(false);
					txts[i].setEnabled(false);
				} else {
					txts[i].setText(footFoods.get(i));
					initOption[9 + i].setSelected(true);
				}
			}
			for (int i = 0; i < 3; i++) {
				if (centres.get(i).equals("")) {
					initOption[2 + i].setSelected(false);
				} else {
					initOption[2 + i].setSelected(true);
				}

			}

			// Slots from 4 upward sit one place lower in initOption. For example, centres[4] sets
			// initOption[5] (jCheckBox5), and centres[7] sets initOption[8] (jCheckBox8).
			for (int i = 4; i < centres.size(); i++) {
				if (centres.get(i).equals("")) {
					initOption[i + 1].setSelected(false);
				} else {
					initOption[i + 1].setSelected(true);
				}
			}

			if (centres.get(3).equals("隐藏会员卡号")) {
				initOption[11].setSelected(true);
			} else {
				initOption[11].setSelected(false);
			}

			initShopTitle();

		}

		void initShopTitle() {
			{
				String isShop = shopTitle.getString("isShop");
				String isTitle = shopTitle.getString("isTitle");
				String shopName = shopTitle.getString("shopName");
				String titleName = shopTitle.getString("titleName");
				// Anything other than "1", including a missing key, leaves the box unchecked.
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

	}

	class ConsumeTemplatePanel extends JScrollPane {

		private ButtonGroup bgPrintWidth;
		private JCheckBox chkCustomShopLogo;
		private JCheckBox chkCustomShopLogoSize;
		private JCheckBox chkFoot1;
		private JCheckBox chkFoot3;
		private JCheckBox chkShopWechatQtcode;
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
		private JCheckBox ckbShopName;
		private JCheckBox ckbTitle;
		private JTextField txtShopName;
		private JTextField txtTitle;

		private JTextField txtFoot1;
		private JTextField txtFoot3;

		/**
		 * Sets the key and title before the components are built.
		 */
		ConsumeTemplatePanel() {
			setAll("print9", I18n.t("会员消费单"));
			initComponents();
		}
	}

}
