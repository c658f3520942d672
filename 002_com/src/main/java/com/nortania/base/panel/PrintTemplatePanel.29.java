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
import java.awt.image.BufferedImage;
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
	 * These fields are static, so every instance and both nested panels share one set of settings.
	 */
	private static List<String> heads;
	private static List<String> footFoods;
	private static StyleBean styleBean;
	public static String printType;
	private static List<String> titleText;
	private static JSONObject shopTitle;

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
		private JTextField txtFoot1;
		private JTextField txtFoot2;
		private JTextField txtFoot3;
		private JTextField txtFoot4;

		/**
		 * Loads the static style, header, footer and title settings into this panel's controls,
		 * then refreshes the preview. The array argument must hold the footer checkboxes starting
		 * at index 6.
		 */
		void initOption(JCheckBox[] initOption) {
			// An empty logo path shows the add-image placeholder instead. The path must not be
			// null here, because equals is called on it directly.
			if (styleBean.getLogoIMG().equals("")) {
				lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
				chkCustomShopLogo.setSelected(false);
			} else {
				chkCustomShopLogo.setSelected(true);
				ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
				// All images are forced to 120x120, so non-square images are stretched.
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblShopLogo.setIcon(image);
			}
			// 店标位置
			int logoIMGLocation = styleBean.getLogoIMGLocation();
			// 0 means left, 1 means top and 2 means right. Any other value leaves the radio
			// buttons as they were.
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
			// Only size 1 unchecks the custom logo size box. Every other value checks it.
			if (styleBean.getLogoIMGSize() == 1) {
				chkCustomShopLogoSize.setSelected(false);
			} else {
				chkCustomShopLogoSize.setSelected(true);
			}
			
			// Any paper size other than the 110 size is shown as A4. The preview width is the
			// paper size plus 10, with a fixed height of 1300.
			if (styleBean.getPaperSize() == Printer.pager110Size) {
				radWidth110.setSelected(true);
				lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size + 10, 1300));
			} else {
				radWidthA4.setSelected(true);
				lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size + 10, 1300));
			}

			// Header names only turn checkboxes on. Names that are absent leave their box
			// unchanged, and unknown names are ignored.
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

			JTextField[] txts = { txtFoot1, txtFoot2, txtFoot3, txtFoot4 };
			// txts has four slots, so more than four footer entries would throw. An empty entry
			// disables its field but keeps its old text.
			for (int i = 0; i < footFoods.size(); i++) {
				if (footFoods.get(i).equals("")) {
					initOption[i + 6].setSelected(false);
					txts[i].setEnabled(false);
				} else {
					txts[i].setText(footFoods.get(i));
					initOption[i + 6].setSelected(true);
				}
			}

			// titleText must not be longer than chkTitleList and txtTitleList, or get(i) throws.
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
			
			// This pads the shared static list with empty titles up to the number of title fields.
			// It runs after the loop, so padded slots are never touched by it.
			while (titleText.size() < txtTitleList.size()) {
				titleText.add("");
			}
			setImageIco();
		}

		void setImageIco() {
			try {
				// The current settings are saved before the test invoice is rendered. The preview
				// is then read from one fixed PNG path for both widths.
				PrintTemplatePanel.this.save();	
				PrintInvoice.testPrintInvoice(null, radWidth110.isSelected() ? "110" : "A4", 1, 0, 0, printType, true);
				File file = new File("print_image/单据110_画板_2.png");
				BufferedImage read = ImageIO.read(file);
				lblPrintResult.setIcon(new ImageIcon(read));
				applyPreviewSize(lblPrintResult);
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			initShopTitle();
		}

		/**
		 * 加载店名、报表标题
		 */
		void initShopTitle() {
			// A missing isShop or isTitle counts as "1". Only the exact string "1" checks the box.
			String isShop = shopTitle.getString("isShop") == null ? "1" : shopTitle.getString("isShop");
			String isTitle = shopTitle.getString("isTitle") == null ? "1" : shopTitle.getString("isTitle");
			// A missing shop name falls back to the shop name from the session.
			String shopName = shopTitle.getString("shopName") == null ? Session.getShopInfo().getShopName()
					: shopTitle.getString("shopName");
			String titleName = shopTitle.getString("titleName") == null ? "销售单" : shopTitle.getString("titleName");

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

		private Color backgroundColor = Color.WHITE;		
	}

	private class RequisitionPanel extends JScrollPane {

		private JCheckBox ckbShopName;
		private JCheckBox ckbTitle;
		private JTextField txtShopName;
		private JTextField txtTitle;
		private ButtonGroup bgPrintWidth;
		public RequisitionPanel() {
			setAll("print103", I18n.t("调拨单"));
			initComponents();
		}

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
		private JCheckBox chkStockQty;
		private JCheckBox chkInteriorsQty;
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
	}

}
