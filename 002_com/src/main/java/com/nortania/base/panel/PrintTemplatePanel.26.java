package com.nortania.base.panel;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.print.PrintInvoice;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.print.StyleBean;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JRadioButton;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class PrintTemplatePanel extends JPanel {
	/**
	 * These fields are static, so every panel instance reads and changes the same lists and style.
	 */
	private static List<String> heads;
	/**
	 * 页尾显示信息
	 */
	private static List<String> footFoods;
	private static StyleBean styleBean;
	public static String printType;
	private static List<String> titleText;
	private static JSONObject shopTitle;

	
	private class PurchasePurchaseOrderPanel extends JScrollPane{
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
	
		private JCheckBox chkPrintEmplyee;
		private JCheckBox chkPrintOrderCode;
		private JCheckBox chkClient;
		private JCheckBox chkShopWechatQtcode;
		private JCheckBox chkShopCouponQtcode;
		private JCheckBox chkOtherCode;
		private JTextField txtImg1;
		private JTextField txtImg2;
		private JTextField txtImg3;
	
		private List<JCheckBox> chkTitleList;
		private List<JTextField> txtTitleList;
		private JLabel lblPrintResult;
		private JLabel lblShopLogo;
		private JLabel lblShopWechatLogo;
		private JLabel lblShopCouponLogo;
		private JLabel lblOtherLogo;
		private JRadioButton radWidth110;
		private JRadioButton radWidthA4;
		
		//页腹打印
	 private JTextField txtFoot1;
	 private JTextField txtFoot2;
	 private JTextField txtFoot3;
	 private JTextField txtFoot4;
		private Color backgroundColor = Color.WHITE;
		void initOption(JCheckBox[] initOption) {
			// 自定义店名图片
			if(styleBean.getLogoIMG().equals("")) {
				lblShopLogo.setIcon(Utils.getImageIcon("/images/" + "print_add.png"));
				chkCustomShopLogo.setSelected(false);
			}else {
				chkCustomShopLogo.setSelected(true);
				ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
				// Each image is forced to 120x120, so images that are not square are stretched.
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
					lblShopLogo.setIcon(image);
			}
			// 自定义店名位置
		 int logoIMGLocation = styleBean.getLogoIMGLocation();
			// Only 0, 1 and 2 are handled. Any other value leaves all three position buttons as
			// they were.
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
		}
			//微信二维码
			if(Utils.isEmpty(styleBean.getOfficialAccountsImg())) {
				chkShopWechatQtcode.setSelected(false);
				txtImg1.setEnabled(false);
			}else {
				txtImg1.setEnabled(true);
				chkShopWechatQtcode.setSelected(true);
				ImageIcon image = new ImageIcon(styleBean.getOfficialAccountsImg());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
					lblShopWechatLogo.setIcon(image);
			}
			if(Utils.isEmpty(styleBean.getCouponAccountsImg())) {
				chkShopCouponQtcode.setSelected(false);
				txtImg2.setEnabled(false);
			}else {
				chkShopCouponQtcode.setSelected(true);
				txtImg2.setEnabled(true);
				ImageIcon image = new ImageIcon(styleBean.getCouponAccountsImg());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
					lblShopCouponLogo.setIcon(image);
			}
			if(Utils.isEmpty(styleBean.getOtherImg())) {
				chkOtherCode.setSelected(false);
				txtImg3.setEnabled(false);
			}else {
				chkOtherCode.setSelected(true);
				txtImg3.setEnabled(true);
				ImageIcon image = new ImageIcon(styleBean.getOtherImg());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
					lblOtherLogo.setIcon(image);
			}
			// 自定义图片大小
			if (styleBean.getLogoIMGSize() == 1) {
				chkCustomShopLogoSize.setSelected(false);
			} else {
				chkCustomShopLogoSize.setSelected(true);
			}
			// 打印纸张大小
			if (styleBean.getPaperSize() == Printer.pager110Size) {
				radWidth110.setSelected(true);
				lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size + 10, 1300));
			} else {
				radWidthA4.setSelected(true);
				lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size + 10, 1300));
			}
			// 勾选台头复选框
			for (int i = 0; i < heads.size(); i++) {
				if (heads.get(i).equals("单号")) {
					chkPrintOrderCode.setSelected(true);
				} else if (heads.get(i).equals("开单人")) {
					chkPrintEmplyee.setSelected(true);
				} else if (heads.get(i).equals("开单时间")) {
					chkCheckoutTime.setSelected(true);
				} else if (heads.get(i).equals("客户")) {
					chkClient.setSelected(true);
				} else if (heads.get(i).equals("标题")) {
					chkPrintTitle.setSelected(true);
				} else if (heads.get(i).equals("店名")) {
					chkShopName.setSelected(true);
				}
			}
			
			
			JTextField txts [] = {txtFoot1,txtFoot2,txtFoot3,txtFoot4};
			//勾选页腹打印
			for (int i = 0; i < footFoods.size(); i++) {
				// An empty footer entry unchecks its box and disables its text field.
				if (footFoods.get(i).equals("")) {
					// Footer checkboxes start at index 6 of initOption. footFoods can hold at most
					// four entries, one per text field in txts, and initOption needs at least
					// footFoods.size() + 6 elements.
					initOption[i + 6].setSelected(false);
					txts[i].setEnabled(false);
				} else {
					txts[i].setText(footFoods.get(i));
					initOption[i + 6].setSelected(true);
				}
			}
			// 勾选自定义标题复选框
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
			
			// Pads the shared titleText with empty strings until it matches the number of title
			// fields, so later lookups by position stay in range. titleText must be a mutable
			// list, and it may not be longer than chkTitleList or txtTitleList.
			while(titleText.size() < txtTitleList.size()) {
				titleText.add("");
			}
			setImageIco();

		}

		void setImageIco() {
			try {
				// The order is fixed: settings are saved, then the test print runs, then the image
				// is read from a fixed path. The same 110 file name is read even when A4 is
				// selected.
				save();
				PrintInvoice.testPrintInvoice(null, radWidth110.isSelected() ? "110" : "A4", 1, 0, 0, printType, true);
				lblPrintResult.setIcon(new ImageIcon(ImageIO.read(new File("print_image/单据110_画板_1.png"))));
				applyPreviewSize(lblPrintResult);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			initShopTitle();
		}
		
		 void initShopTitle() {
		        // Missing keys fall back to defaults: both checkboxes are checked ("1"), the shop
		        // name comes from the session, and the title is the translated "订货单". Any stored
		        // value other than "1" unchecks the box.
		        String isShop = shopTitle.getString("isShop") == null ? "1" : shopTitle.getString("isShop");
		        String isTitle = shopTitle.getString("isTitle") == null ? "1" : shopTitle.getString("isTitle");
		        String shopName = shopTitle.getString("shopName") == null ? Session.getShopInfo().getShopName() :shopTitle.getString("shopName");
		        String titleName = shopTitle.getString("titleName") == null ? I18n.t("订货单") : shopTitle.getString("titleName");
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
	
	
	private class PurchaseInboundOrderPanel extends JScrollPane{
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
		
		//页腹打印
	 private JTextField txtFoot1;
	 private JTextField txtFoot2;
	 private JTextField txtFoot3;
	 private JTextField txtFoot4;

		public PurchaseInboundOrderPanel() {
		
			setAll("print102", I18n.t("销售单"));
			
		 initComponents();
		}

		
	}


}
