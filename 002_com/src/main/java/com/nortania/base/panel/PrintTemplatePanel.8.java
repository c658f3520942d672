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
import com.nortania.swing.JRadioButton;
import java.awt.Image;
import java.util.List;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The template lists are static, so they are shared by every instance. Padding written into them
 * by initOption stays visible to every other panel and to the later save.
 */
public class PrintTemplatePanel extends JPanel {

	/**
	 * 样式
	 */
	private static StyleBean styleBean;
	/**
	 * 内容
	 */
	private static PrintContentsBean contentsBean;
	/**
	 * 标题
	 */
	private static List<String> heads;
	/**
	 * 中部
	 */
	private static List<String> centres;
	/**
	 * 底部
	 */
	private static List<String> foots;
	private static List<String> footFoods;
	private static List<String> abreasts;
	/**
	 * 店名与标题设置
	 */
	private static JSONObject shopTitle;

	// 模板设置
	class RoomTemplatePanel extends JScrollPane {

		public RoomTemplatePanel() {
			setAll("print4", I18n.t("堂食结算单"));
			initComponents();
		}

		@SuppressWarnings("unused")
		private JCheckBox amountCount;

		@SuppressWarnings("unused")
		private JCheckBox chkBarcode;

		@SuppressWarnings("unused")
		private JCheckBox chkCheckoutTime;

		@SuppressWarnings("unused")
		private JCheckBox chkCustomShopLogo;

		@SuppressWarnings("unused")
		private JCheckBox chkCustomShopLogoSize;

		@SuppressWarnings("unused")
		private JCheckBox chkFoodDiscount;

		@SuppressWarnings("unused")
		private JCheckBox chkFoodDoubleRow;

		@SuppressWarnings("unused")
		private JCheckBox chkFoodMerge;

		@SuppressWarnings("unused")
		private JCheckBox chkFoodNotCount;

		@SuppressWarnings("unused")
		private JCheckBox chkFoot1;

		@SuppressWarnings("unused")
		private JCheckBox chkFoot2;

		@SuppressWarnings("unused")
		private JCheckBox chkFoot3;

		@SuppressWarnings("unused")
		private JCheckBox chkFoot4;

		@SuppressWarnings("unused")
		private JCheckBox chkInvoice;

		@SuppressWarnings("unused")
		private JCheckBox chkMemberCardNo;

		@SuppressWarnings("unused")
		private JCheckBox chkOpenTable;

		@SuppressWarnings("unused")
		private JCheckBox chkOpenTime;

		@SuppressWarnings("unused")
		private JCheckBox chkPrice;

		@SuppressWarnings("unused")
		private JCheckBox chkPrintEmplyee;

		@SuppressWarnings("unused")
		private JCheckBox chkPrintOrderCode;

		@SuppressWarnings("unused")
		private JCheckBox chkPrintPriceTaste;

		@SuppressWarnings("unused")
		private JCheckBox chkPrintTaste;

		@SuppressWarnings("unused")
		private JLabel lblPrintResult;

		@SuppressWarnings("unused")
		private JCheckBox chkPrintTable;

		@SuppressWarnings("unused")
		private JCheckBox chkPrintUnit;

		@SuppressWarnings("unused")
		private JCheckBox chkShopWechatQtcode;

		@SuppressWarnings("unused")
		private JCheckBox chkSourcePrice; // 原价

		@SuppressWarnings("unused")
		private JLabel lblShopLogo;

		@SuppressWarnings("unused")
		private JLabel lblShopWechatLogo;

		@SuppressWarnings("unused")
		private JScrollPane jScrollPane1;

		@SuppressWarnings("unused")
		private JCheckBox jCheckBox1;

		@SuppressWarnings("unused")
		private JCheckBox jCheckBox2;

		@SuppressWarnings("unused")
		private JCheckBox jCheckBox3;

		@SuppressWarnings("unused")
		private JCheckBox jCheckBox4;

		@SuppressWarnings("unused")
		private JCheckBox salesman;

		@SuppressWarnings("unused")
		private JRadioButton radFont0;

		@SuppressWarnings("unused")
		private JRadioButton radFont1;

		@SuppressWarnings("unused")
		private JRadioButton radFont2;

		@SuppressWarnings("unused")
		private JRadioButton radWidth58;

		@SuppressWarnings("unused")
		private JRadioButton radWidth76;

		@SuppressWarnings("unused")
		private JRadioButton radWidth80;

		@SuppressWarnings("unused")
		private ButtonGroup bgPrintWidth;

		@SuppressWarnings("unused")
		private JTextField txtFoot1;

		@SuppressWarnings("unused")
		private JTextField txtFoot2;

		@SuppressWarnings("unused")
		private JTextField txtFoot3;

		@SuppressWarnings("unused")
		private JTextField txtFoot4;

		@SuppressWarnings("unused")
		private JCheckBox ckbShopName;

		@SuppressWarnings("unused")
		private JCheckBox ckbTitle;

		@SuppressWarnings("unused")
		private JTextField txtShopName;

		@SuppressWarnings("unused")
		private JTextField txtTitle;

		@SuppressWarnings("unused")
		private JComboBox cbxTableLocation;
	}

	// 模板设置
	class FastFoodTemplatePanel extends JScrollPane {

		@SuppressWarnings("unused")
		private JCheckBox amountCount;

		@SuppressWarnings("unused")
		private JCheckBox chkBarcode;

		@SuppressWarnings("unused")
		private JCheckBox chkCustomShopLogo;

		@SuppressWarnings("unused")
		private JCheckBox chkCustomShopLogoSize;

		@SuppressWarnings("unused")
		private JCheckBox chkFoodDiscount;

		@SuppressWarnings("unused")
		private JCheckBox chkFoodDoubleRow;

		@SuppressWarnings("unused")
		private JCheckBox chkFoodMerge;

		@SuppressWarnings("unused")
		private JCheckBox chkInvoice;

		@SuppressWarnings("unused")
		private JCheckBox chkPrintUnit;

		@SuppressWarnings("unused")
		private JCheckBox chkPrintTable;

		@SuppressWarnings("unused")
		private JLabel lblPrintResult;

		@SuppressWarnings("unused")
		private JCheckBox chkShopWechatQtcode;

		@SuppressWarnings("unused")
		private JLabel lblShopLogo;

		@SuppressWarnings("unused")
		private JLabel lblShopWechatLogo;

		@SuppressWarnings("unused")
		private JCheckBox jCheckBox4;

		@SuppressWarnings("unused")
		private JRadioButton radFont0;

		@SuppressWarnings("unused")
		private JRadioButton radFont1;

		@SuppressWarnings("unused")
		private JRadioButton radFont2;

		@SuppressWarnings("unused")
		private JRadioButton radWidth58;

		@SuppressWarnings("unused")
		private JRadioButton radWidth76;

		@SuppressWarnings("unused")
		private JRadioButton radWidth80;

		@SuppressWarnings("unused")
		private JTextField txtFoot1;

		@SuppressWarnings("unused")
		private JTextField txtFoot2;

		@SuppressWarnings("unused")
		private JTextField txtFoot3;

		@SuppressWarnings("unused")
		private JTextField txtFoot4;

		@SuppressWarnings("unused")
		private JCheckBox ckbShopName;

		@SuppressWarnings("unused")
		private JCheckBox ckbTitle;

		@SuppressWarnings("unused")
		private JTextField txtShopName;

		@SuppressWarnings("unused")
		private JTextField txtTitle;

		@SuppressWarnings("unused")
		private JComboBox cbxTableLocation;

		/**
		 * 样式的初始化值
		 * 
		 * @param initOption 固定的复选栏
		 */
		void initOption(JCheckBox[] initOption) {
			if (heads.get(0).equals("牌号大字体")) {
				chkPrintTable.setSelected(true);
			} else {
				chkPrintTable.setSelected(false);
			}

			// An empty path means no custom image, and the add placeholder is shown. Otherwise the
			// file is loaded and scaled to 120×120 for the label.
			if (styleBean.getLogoIMG().equals("")) {
				// 没有自定义logo
				lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
				chkCustomShopLogo.setSelected(false);
			} else {
				chkCustomShopLogo.setSelected(true);
				System.out.println(styleBean.getLogoIMG());
				ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblShopLogo.setIcon(image);
			}

			if (styleBean.getOfficialAccountsImg().equals("")) {
				// 没有自定义公众号二维码
				lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
				chkShopWechatQtcode.setSelected(false);
			} else {
				chkShopWechatQtcode.setSelected(true);
				ImageIcon image = new ImageIcon(styleBean.getOfficialAccountsImg());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				lblShopWechatLogo.setIcon(image);
			}

			// A logo size of 1 means the default size; any other value shows the custom-size box
			// as checked.
			if (styleBean.getLogoIMGSize() == 1) {
				// 不勾选代表用默认尺寸
				chkCustomShopLogoSize.setSelected(false);
			} else {
				chkCustomShopLogoSize.setSelected(true);
			}

			// Any paper size other than the 80 and 76 constants is treated as 58, and only that
			// width allows the two-row food layout.
			if (styleBean.getPaperSize() == Printer.pager80Size.intValue()) {
				radWidth80.setSelected(true);
				chkFoodDoubleRow.setEnabled(false);
			} else if (styleBean.getPaperSize() == Printer.pager76Size.intValue()) {
				radWidth76.setSelected(true);
				chkFoodDoubleRow.setEnabled(false);
			} else {
				// 58mm，菜品双行可选
				radWidth58.setSelected(true);
				chkFoodDoubleRow.setEnabled(true);
			}

			// Index 0 of heads is handled separately above, so this loop starts at 1.
			for (int i = 1; i < heads.size(); i++) {
				// 打印抬头栏
				if (heads.get(i).equals("")) {
					initOption[i + 1].setSelected(false); // 为空就设置为不选
				} else {
					initOption[i + 1].setSelected(true);
				}
			}

			if (centres.get(15).equals("")) {
				initOption[13].setSelected(false);
			} else {
				initOption[13].setSelected(true);
			}
			// Only the exact stored text " 会员卡号", with its leading space, leaves the box cleared.
			// Any other value, including an empty one, selects it.
			if (centres.get(16).equals(" 会员卡号")) {
				initOption[14].setSelected(false);
			} else {
				initOption[14].setSelected(true);
			}

			// Reaching the padding at 480 needs centres to hold exactly 22 entries, and 391
			// supplies the 22nd when only 21 are stored, so the step at 391 must stay before this
			// block.
			if (centres.size() >= 21 && centres.get(20).equals("备注")) {
				initOption[15].setSelected(true);
			} else {
				initOption[15].setSelected(false);
			}

			if (centres.size() == 21) {
				centres.add(" 抵现积分");
			}

			if (centres.get(6).equals("")) {
				initOption[5].setSelected(false);
			} else {
				initOption[5].setSelected(true);
			}

			if (centres.get(9).equals("")) {
				initOption[6].setSelected(false);
			} else {
				initOption[6].setSelected(true);
			}

			if (abreasts.get(3).equals("")) {
				initOption[7].setSelected(false);
			} else {
				initOption[7].setSelected(true);
			}

			// The checks from 413 to 471 pad abreasts one slot at a time, with add(n) running only
			// when the size is exactly n. Each step depends on the one before it, so they must
			// stay in ascending order. The get(3) above already requires at least four entries.
			if (abreasts.size() > 4) {
				if (abreasts.get(4).equals("菜品编号")) {
					initOption[16].setSelected(true);
				} else {
					initOption[16].setSelected(false);
				}
			} else {
				// 兼容之前无该字段
				abreasts.add(4, I18n.t("菜品编号"));
				initOption[16].setSelected(false);
			}

			if (abreasts.size() > 5) {
				if ("分类统计".equals(abreasts.get(5))) {
					jCheckBox4.setSelected(true);
				} else {
					jCheckBox4.setSelected(false);
				}
			} else {
				// 兼容之前无该字段
				abreasts.add(5, "分类统计");
				jCheckBox4.setSelected(false);
			}

			if (abreasts.size() > 6) {
				if ("菜品合并".equals(abreasts.get(6))) {
					chkFoodMerge.setSelected(true);
				} else {
					chkFoodMerge.setSelected(false);
				}
			} else {
				// 兼容之前无该字段
				abreasts.add(6, "菜品合并");
				chkFoodMerge.setSelected(false);
			}

			if (abreasts.size() > 7) {
				if ("菜品双行".equals(abreasts.get(7))) {
					chkFoodDoubleRow.setSelected(true);
				} else {
					chkFoodDoubleRow.setSelected(false);
				}
			} else {
				// 兼容老版本没有"菜品双行"这个字段
				abreasts.add(7, "菜品双行");
				chkFoodDoubleRow.setSelected(false);
			}

			if (abreasts.size() > 8) {
				if ("菜品优惠".equals(abreasts.get(8))) {
					chkFoodDiscount.setSelected(true);
				} else {
					chkFoodDiscount.setSelected(false);
				}
			} else {
				// 兼容老版本没有"菜品优惠"这个字段
				abreasts.add(8, "菜品优惠");
				chkFoodDiscount.setSelected(false);
			}

			if (centres.size() > 22) {
				if (centres.contains("合计") && "合计".equals(centres.get(22))) {
					amountCount.setSelected(true);
				} else {
					amountCount.setSelected(false);
				}
			} else {
				// An old template without a total slot gets "合计" added here and shown as checked.
				// Templates that do have the slot are checked only when it holds "合计".
				centres.add(22, "合计");
				amountCount.setSelected(true);
			}

			Integer foodFontType = contentsBean.getFoodFontType();
			// Font types outside 0–2 leave all three radio buttons as they were.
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

			chkPrintUnit.setSelected(Utils.ONE.equals(contentsBean.getPrintUnit()));
			// The stored table location becomes the combo box index, so it must fall within the
			// combo's item range.
			cbxTableLocation
					.setSelectedIndex(Utils.parseInteger(String.valueOf(PrintTemplatePanel.styleBean.getTableLocation())));

			JTextField[] txts = { txtFoot1, txtFoot2, txtFoot3, txtFoot4 };
			// footFoods may hold at most four entries, one for each footer field in txts. Empty
			// entries disable their field and keep its current text.
			for (int i = 0; i < footFoods.size(); i++) {
				if (footFoods.get(i).equals("")) {
					initOption[i + 9].setSelected(false);
					txts[i].setEnabled(false);
				} else {
					txts[i].setText(footFoods.get(i));
					initOption[i + 9].setSelected(true);
				}
			}

			// This pads a one-entry foots list so that index 1 exists. Index 0 drives the barcode
			// box and index 1 drives the invoice box, and an empty string means off.
			if (foots.size() < 2) {
				foots.add(1, "");
			}
			for (int i = 0; i < 2; i++) {
				boolean b = foots.get(i).equals("");
				switch (i) {
				case 0:
					chkBarcode.setSelected(!b);
					break;
				case 1:
					chkInvoice.setSelected(!b);
					break;
				default:
					break;
				}
			}
			initShopTitle();
		}

		void initShopTitle() {
			String isShop = shopTitle.getString("isShop");
			String isTitle = shopTitle.getString("isTitle");
			String shopName = shopTitle.getString("shopName");
			String titleName = shopTitle.getString("titleName");
			// Only the string "1" turns a flag on; a missing key or any other value leaves the box
			// unchecked.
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

		/**
		 * 保存模板
		 */
		private void saveSet() {
			// The template is saved first, and the preview is then queued on the event thread. The
			// preview is built with sample data from TestCode, not from a live order.
			PrintTemplatePanel.this.save();
			SwingUtilities.invokeLater(() -> {
				FPrintBean printBean = TestCode.getFPrintBean();
				MiddleBean.test(styleBean, printBean);
				// The preview image is a fixed file shown at 210×500, whatever paper width is
				// selected.
				ImageIcon image = FileUtils.getImages("/print_image/快餐结算单80_画板 1.png", 210, 500);
				lblPrintResult.setIcon(image);
				applyPreviewSize(lblPrintResult);
			});
		}

	}
}
