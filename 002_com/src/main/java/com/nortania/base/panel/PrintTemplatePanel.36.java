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
	
	private class StockInventoryPanel extends JScrollPane {
		private JCheckBox ckbShopName;
		private JCheckBox ckbTitle;
		private JTextField txtShopName;
		private JTextField txtTitle;
		
		public StockInventoryPanel() {
			setAll("print105", I18n.t("盘点单"));
			initComponents();
		}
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
	}

	private class ReportLossOrderPanel extends JScrollPane {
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
		private Color backgroundColor = Color.WHITE;
		
		/**
		 * Loads the shared static template settings into this panel's controls, then refreshes the
		 * preview.
		 */
		void initOption(JCheckBox[] footChecks) {
			// getLogoIMG must not be null, since equals is called on it. The QR images below are
			// checked with Utils.isEmpty instead.
			if (styleBean.getLogoIMG().equals("")) {
				lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
				chkCustomShopLogo.setSelected(false);
			} else {
				chkCustomShopLogo.setSelected(true);
				ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
				// Thumbnails are forced to 120x120, ignoring the image's aspect ratio.
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblShopLogo.setIcon(image);
			}
			int logoIMGLocation = styleBean.getLogoIMGLocation();
			// Location 0 is left, 1 is top and 2 is right. Any other value leaves the radio
			// buttons unchanged.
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
			// Only size 1 means original size. Every other value ticks custom size.
			if (styleBean.getLogoIMGSize() == 1) {// 默认原尺寸
				chkCustomShopLogoSize.setSelected(false);
			} else {
				chkCustomShopLogoSize.setSelected(true);
			}
			// Any paper size other than the 110 size falls back to A4. The preview label is the
			// page width plus 10 pixels, with a fixed height of 1300.
			if (styleBean.getPaperSize() == Printer.pager110Size.intValue()) {// 110模式
				radWidth110.setSelected(true);
				lblPrintResult.setPreferredSize(new Dimension(Printer.pager110Size + 10, 1300));
			} else {// A4模式
				radWidthA4.setSelected(true);
				lblPrintResult.setPreferredSize(new Dimension(Printer.pagerA4Size + 10, 1300));
			}
			// Labels are matched exactly. Unknown labels are ignored, and these checkboxes are
			// only ever turned on here, so an absent label keeps whatever state the box already
			// had.
			for (int i = 0; i < heads.size(); i++) {
				if (heads.get(i).equals("单号")) {
					chkPrintOrderCode.setSelected(true);
				} else if (heads.get(i).equals("开单人")) {
					chkPrintEmplyee.setSelected(true);
				} else if (heads.get(i).equals("开单时间")) {
					chkCheckoutTime.setSelected(true);
				} else if (heads.get(i).equals("类型")) {// 类型
					chkClient.setSelected(true);
				} else if (heads.get(i).equals("标题")) {
					chkPrintTitle.setSelected(true);
				} else if (heads.get(i).equals("店名")) {
					chkShopName.setSelected(true);
				}
			}
			JTextField txts[] = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
			
			for (int i = 0; i < footFoods.size(); i++) {
				// Footer entries must not be null. An empty entry unticks its checkbox and
				// disables its text field.
				if (footFoods.get(i).equals("")) {
					// Footer checkbox i sits at index i + 6 in the caller's array, so footChecks
					// needs at least footFoods.size() + 6 entries, and footFoods may hold at most
					// four entries to match txts.
					footChecks[i + 6].setSelected(false);
					txts[i].setEnabled(false);
				} else {
					txts[i].setText(footFoods.get(i));
					footChecks[i + 6].setSelected(true);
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
			// Pads titleText with empty strings up to one entry per title field. This runs after
			// the loop, so a titleText longer than chkTitleList would already have thrown there.
			while (titleText.size() < txtTitleList.size()) {
				titleText.add("");
			}
			setImageIco();
		}
		
		void setImageIco() {
			try {
				// Settings are saved before the test print so the preview reflects the current
				// choices. The preview is always read from the same file, whichever width is
				// selected.
				save();
				PrintInvoice.testPrintInvoice(null, radWidth110.isSelected() ? "110" : "A4", 1, 0, 0, printType, true);
				lblPrintResult.setIcon(new ImageIcon(ImageIO.read(new File("print_image/单据110_画板_4.png"))));
				applyPreviewSize(lblPrintResult);
			} catch (IOException e) {
				e.printStackTrace();
			}
			initShopTitle();
		}
		void initShopTitle() {
			// A missing key means shown ("1"). The shop name falls back to the session shop, and
			// the title to the translated loss-report label. shopTitle itself must not be null.
			String isShop = shopTitle.getString("isShop") == null ? "1" : shopTitle.getString("isShop");
			String isTitle = shopTitle.getString("isTitle") == null ? "1" : shopTitle.getString("isTitle");
			String shopName = shopTitle.getString("shopName") == null ? Session.getShopInfo().getShopName() : shopTitle.getString("shopName");
			String titleName = shopTitle.getString("titleName") == null ? I18n.t("报损单") : shopTitle.getString("titleName");
			
			if ("1".equals(isShop)) {
				ckbShopName.setSelected(true);
			}else {
				ckbShopName.setSelected(false);
			}
			if ("1".equals(isTitle)) {
				ckbTitle.setSelected(true);
			}else {
				ckbTitle.setSelected(false);
			}
			txtShopName.setText(shopName);
			txtTitle.setText(titleName);
		}
	}
	

	/**
	 * These are static, so every panel instance reads and writes the same template state.
	 */
	private static List<String> heads;
	private static List<String> footFoods;
	private static StyleBean styleBean;
	
	public static  String printType;
	private static List<String> titleText;
	private static JSONObject shopTitle;
}
