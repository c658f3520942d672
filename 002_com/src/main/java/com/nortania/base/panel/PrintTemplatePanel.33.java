package com.nortania.base.panel;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.i18n.I18n;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JRadioButton;
import java.awt.Color;
import java.util.List;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * @Description 单据打印设置页面
 */
public class PrintTemplatePanel extends JPanel {
	
	/**
	 * Static, so every panel instance reads the same settings object.
	 */
	private static JSONObject shopTitle;

	/**
	 * 调拨单
	 */
	private class RequisitionPanel extends JScrollPane{
		/**
		 * 背景色
		 * @属性:backgroundColor
		 */
		private java.awt.Color backgroundColor = Color.WHITE;

		private JTextField txtShopName ;
		private JCheckBox ckbTitle ;
		private JTextField txtTitle;
		private JCheckBox ckbShopName ;
		
		/**
		 * Needs shopTitle and all four fields set first, or it throws NullPointerException.
		 */
		void initShopTitle() {
			// A missing "isShop" or "isTitle" key counts as "1", so both boxes start checked on
			// first use.
			String isShop=shopTitle.getString("isShop")==null?"1":shopTitle.getString("isShop");
			String isTitle=shopTitle.getString("isTitle")==null?"1":shopTitle.getString("isTitle");
			// A missing shop name falls back to the current session's shop name. A missing title
			// falls back to the translated requisition label.
			String shopName=shopTitle.getString("shopName")==null?Session.getShopInfo().getShopName():shopTitle.getString("shopName");
			String titleName=shopTitle.getString("titleName")==null?I18n.t("调拨单"):shopTitle.getString("titleName");
			// Only the exact string "1" checks the box. Any other stored value, such as "0" or
			// "true", leaves it unchecked.
			if("1".equals(isShop)) {
				ckbShopName.setSelected(true);
			} else {
				ckbShopName.setSelected(false);
			}
			if("1".equals(isTitle)) {
				ckbTitle.setSelected(true);
			} else {
				ckbTitle.setSelected(false);
			}
			txtShopName.setText(shopName);
			txtTitle.setText(titleName);
		}
	}
	
	/**
	 * 报损单
	 */
	private class ReportLossOrderPanel extends JScrollPane{

		private JCheckBox ckbTitle;
		private JTextField txtTitle;
		private JCheckBox ckbShopName;
		private JTextField txtShopName;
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

		/*自定义标题 */
		private List<JCheckBox> chkTitleList;
		private List<JTextField> txtTitleList;
		
		/**
		 * 打印结果
		 */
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
		 * 纸张宽度
		 */
		private ButtonGroup bgPrintWidth;
		
		public ReportLossOrderPanel() {
			setAll("print104", I18n.t("报损单"));
			initComponents();
		}
	}
}
