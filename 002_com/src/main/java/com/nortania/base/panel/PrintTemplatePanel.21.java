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
import java.awt.event.ActionEvent;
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

public class PrintTemplatePanel extends JPanel {

	private static List<String> centres;
	private static List<String> footFoods;
	private static StyleBean styleBean;
	private static JSONObject shopTitle;
	
	class ConsumeTemplatePanel extends JScrollPane {

		/**
		 * Each refresh calls save() before building the test bean, so the preview image is
		 * rendered from the options just changed rather than from the last saved state.
		 */
		private void bindListener() {
			save();
			FPrintBean fPrintBean = TestCode.getFPrintBean(9);
			MiddleBean.test(styleBean, fPrintBean);
			ImageIcon imageIcon = FileUtils.getImages("/print_image/会员消费单80_画板 1.png", 210, 500);
			this.lblPrintResult.setIcon(imageIcon);
			ActionListener update = (ActionEvent e)->{
				save();
				FPrintBean printBean = TestCode.getFPrintBean(9);
				MiddleBean.test(styleBean, printBean);
				ImageIcon image = FileUtils.getImages("/print_image/会员消费单80_画板 1.png", 210, 500);
				this.lblPrintResult.setIcon(image);
			};
			// These controls only refresh the preview; their own listeners that edit styleBean,
			// centres, footFoods or shopTitle are added further down.
			Arrays.asList(chkCustomShopLogo,chkCustomShopLogoSize,jCheckBox2,jCheckBox3,jCheckBox4,jCheckBox5,jCheckBox6,jCheckBox7,chkFoot1,chkFoot3,
					jCheckBox1,radWidth58,radWidth80,chkShopWechatQtcode,jCheckBox8,radWidth76,ckbShopName, ckbTitle).forEach(btn -> btn.addActionListener(update));
			lblShopLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					save();
					FPrintBean fPrintBean = TestCode.getFPrintBean(9);
					MiddleBean.test(styleBean, fPrintBean);
					ImageIcon image = FileUtils.getImages("/print_image/会员消费单80_画板 1.png", 210, 500);
					lblPrintResult.setIcon(image);
				}
			});
			lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					save();
					// The WeChat logo label previews with test bean 8, while every other trigger
					// uses 9.
					FPrintBean fPrintBean = TestCode.getFPrintBean(8);
					MiddleBean.test(styleBean, fPrintBean);
					ImageIcon image = FileUtils.getImages("/print_image/会员消费单80_画板 1.png", 210, 500);
					lblPrintResult.setIcon(image);
				}
			});
			/*******************带尾********************/
			ActionListener actionListener = (ActionEvent e)->{
				JCheckBox curBtn = (JCheckBox)e.getSource();
				// Each footer checkbox's name must be "0" or "1", its index into footFoods and
				// into both arrays below; any other name throws on parsing or indexing.
				int index = Integer.parseInt(curBtn.getName());
				JComponent[] txts  = {txtFoot1,txtFoot3};
				JTextField[] txts2  = {txtFoot1,txtFoot3};
				txts[index].setEnabled(curBtn.isSelected());
				if(curBtn.isSelected()){
					// Unchecking stores "" rather than removing the entry, so footFoods keeps its
					// size and initOption can still match index i to txtFoot1/txtFoot3.
					footFoods.set(index,txts2[index].getText());
				}else{
					footFoods.set(index,"");
				}
			};
			ActionListener actionListener1 = (ActionEvent e)->{
				
			};
			
			ActionListener radWidth = (ActionEvent e)->{
				// Only "58mm", "76mm" or "80mm" change the paper size; any other action command
				// leaves styleBean as it was.
				if(e.getActionCommand().equals("58mm")) {
					styleBean.setPaperSize(Printer.pager58Size);
				}
				if(e.getActionCommand().equals("76mm")) {
					styleBean.setPaperSize(Printer.pager76Size);
				}
				if(e.getActionCommand().equals("80mm")) {
					styleBean.setPaperSize(Printer.pager80Size);
				}
			};
			FocusListener footFood = new FocusListener() {

				@Override
				public void focusGained(FocusEvent e) {
				}

				@Override
				public void focusLost(FocusEvent e) {
					JTextField curBtn = (JTextField)e.getSource();
					int index = Integer.parseInt(curBtn.getName());
					JTextField[] txts2  = {txtFoot1,txtFoot3};
					JCheckBox[] che  = {chkFoot1,chkFoot3};
					// Leaving a footer field always ticks its checkbox and stores the text, even
					// when the text is empty.
					che[index].setSelected(true);
					System.out.println(txts2[index].getText());
					footFoods.set(index,txts2[index].getText());
				}
			};
			/*******************带尾********************/
			/*******************中间********************/
			ActionListener centers = (ActionEvent e)->{
				JCheckBox curBtn = (JCheckBox)e.getSource();
				// Checkbox names map to centres slots: 0..2 go to the same slot, 3 and above shift
				// up one (index 6 writes slot 7), because slot 3 belongs to jCheckBox1. Name "-1"
				// writes the payment-method label into slot 7 without reading the array.
				int index = Integer.parseInt(curBtn.getName());
				JCheckBox[] txts2  = { jCheckBox2, jCheckBox3, jCheckBox4, jCheckBox5, jCheckBox6, jCheckBox7, jCheckBox8};
				if(curBtn.isSelected()){
					if (index>=3){
						centres.set(index + 1,txts2[index].getText());
					}else if(index == -1){
						centres.set(7, I18n.t("支付方式"));
					}else {
						centres.set(index,txts2[index].getText());
					}
				}
				else{
					if (index>=3){
						centres.set(index + 1,"");
					}else if(index == -1){
						centres.set(7, "");
					}else {
						centres.set(index,"");
					}

				}
			};
			/*******************中间********************/
			radWidth58.addActionListener(radWidth);
			radWidth76.addActionListener(radWidth);
			radWidth80.addActionListener(radWidth);
			/*******************中间********************/
			Arrays.asList(jCheckBox2, jCheckBox3, jCheckBox4, jCheckBox5, jCheckBox6, jCheckBox7, jCheckBox8).forEach(btn -> btn.addActionListener(centers));
			/*******************带尾********************/
			Arrays.asList(chkFoot1,chkFoot3).forEach(btn -> btn.addActionListener(actionListener));
			Arrays.asList(txtFoot1,txtFoot3).forEach(btn -> btn.addFocusListener(footFood));
			/*******************中间********************/
			jCheckBox1.addActionListener((ActionEvent e)->{
				if(jCheckBox1.isSelected()){
					// Slot 3 always holds a label: checked means the card number is hidden,
					// unchecked means it is shown.
					centres.set(3,I18n.t("隐藏会员卡号"));
				}else{
					centres.set(3,"会员卡号");
				}
			});
			/*******************公众号********************/
			chkShopWechatQtcode.addActionListener((ActionEvent e)-> {
				if(!this.chkShopWechatQtcode.isSelected()) {
					this.lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/" + "print_add.png"));
					styleBean.setOfficialAccountsImg("");
				}
			});
			/*******************商家logo********************/
			chkCustomShopLogo.addActionListener((ActionEvent e)-> {
				if(!this.chkCustomShopLogo.isSelected()) {
					this.lblShopLogo.setIcon(Utils.getImageIcon("/images/" + "print_add.png"));
					styleBean.setLogoIMG("");
				}
			});
			/*******************抬头设置********************/
			ActionListener shopTitleCkbAction = (ActionEvent e)-> {
				JCheckBox source = (JCheckBox) e.getSource();
				String name = source.getName();
				boolean selected = source.isSelected();
				// The checkbox name is the shopTitle key, so ckbShopName and ckbTitle must be
				// named "isShop" and "isTitle" for initShopTitle to read them back. Both text
				// values are copied too, in case a field never lost focus.
				shopTitle.put(name, selected ? "1" : "0");
				shopTitle.put("shopName", this.txtShopName.getText());
				shopTitle.put("titleName", this.txtTitle.getText());
			};
			Arrays.asList(ckbShopName, ckbTitle).forEach(btn -> btn.addActionListener(shopTitleCkbAction));
			
			FocusListener shopTitleTxtAction = new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {
				}
				@Override
				public void focusLost(FocusEvent e) {
					JTextField source = (JTextField) e.getSource();
					String name = source.getName();
					String text = source.getText();
					// The field names must be "shopName" and "titleName" to match the keys read in
					// initShopTitle.
					shopTitle.put(name, text);
				}
			};
			
			Arrays.asList(txtShopName, txtTitle).forEach(btn -> btn.addFocusListener(shopTitleTxtAction));
			/*******************抬头设置********************/
			
		}
		

		/**
		 * initOption maps centres slots 0..2 to entries 2..4 and slots 4 and above to entries 5
		 * and up; footer entries start at 9, and entries 10 and 11 are slot 3 and slot 7. Logo
		 * paths must be non-null; "" means no image.
		 */
		void initOption(JCheckBox[] initOption){
			if(styleBean.getLogoIMG().equals("") ) {
				this.lblShopLogo.setIcon(Utils.getImageIcon("/images/" + "print_add.png"));
				this.chkCustomShopLogo.setSelected(false);
			}else {
				this.chkCustomShopLogo.setSelected(true);
				ImageIcon image = new ImageIcon(styleBean.getLogoIMG());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				this.lblShopLogo.setIcon(image);
			}
			if(styleBean.getOfficialAccountsImg().equals("") ) {
				this.lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/" + "print_add.png"));
				this.chkShopWechatQtcode.setSelected(false);
			}else {
				this.chkShopWechatQtcode.setSelected(true);
				ImageIcon image = new ImageIcon(styleBean.getOfficialAccountsImg());
				image.setImage(image.getImage().getScaledInstance(120, 120, Image.SCALE_DEFAULT));
				this.lblShopWechatLogo.setIcon(image);
			}
			// Any paper size other than 80 or 76 selects the 58 mm button.
			if(styleBean.getPaperSize() == Printer.pager80Size) {
				this.radWidth80.setSelected(true);
			}else if(styleBean.getPaperSize() == Printer.pager76Size) {
				this.radWidth76.setSelected(true);
			}else {
				this.radWidth58.setSelected(true);
			}
			/***********************带尾****************************/
			JTextField[] txts  = {txtFoot1,txtFoot3};
			for(int i=0;i<footFoods.size();i++){
				if(footFoods.get(i).equals("")){
					initOption[i+9].setSelected(false);
					txts[i].setEnabled(false);
				}else{
					txts[i].setText(footFoods.get(i));
					initOption[i+9].setSelected(true);
				}
			}
			/***********************中间****************************/
			for(int i=0;i<3;i++){    //默认
				if(centres.get(i).equals("")){
					initOption[i+2].setSelected(false);
				}else{
					initOption[i+2].setSelected(true);
				}
			}
			for(int i=4;i<centres.size();i++){   //默认
				if(centres.get(i).equals("")){
					initOption[i+1].setSelected(false);
				}else{
					initOption[i+1].setSelected(true);
				}
			}
			if(centres.get(3).equals("隐藏会员卡号")){   //默认
				initOption[10].setSelected(true);
			}else{
				initOption[10].setSelected(false);
			}
			// Older lists have only seven slots; slot 7 is appended unchecked before get(7), which
			// would otherwise throw.
			if(centres.size()<8){   //默认支付方式
				centres.add(7,I18n.t("支付方式"));
				initOption[11].setSelected(false);
			}else if(centres.get(7).equals("支付方式")){
				initOption[11].setSelected(true);
			}else{
				initOption[11].setSelected(false);
			}
			/**********************shopTitle*******************/
			this.initShopTitle();
		}
		
		void initShopTitle() {
			String isShop = shopTitle.getString("isShop");
			String isTitle = shopTitle.getString("isTitle");
			String shopName = shopTitle.getString("shopName");
			String titleName = shopTitle.getString("titleName");
			// Anything other than "1", including a missing key, leaves the box unchecked.
			if("1".equals(isShop)) {
				this.ckbShopName.setSelected(true);
			}else {
				this.ckbShopName.setSelected(false);
			}
			
			if("1".equals(isTitle)) {
				this.ckbTitle.setSelected(true);
			}else {
				this.ckbTitle.setSelected(false);
			}
			this.txtShopName.setText(shopName);
			this.txtTitle.setText(titleName);
		}

		// 变量声明开始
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
		// 变量声明结束
	}

	class TotalPrintTemplatePanel extends JScrollPane {

		TotalPrintTemplatePanel() {
			setAll("print10", I18n.t("总单"));
			// 初始化控件
			initComponents();
		}

		// 变量声明开始
		private ButtonGroup bgPrintWidth;
		private JCheckBox chkCheckoutTime;
		private JCheckBox chkCustomShopLogo;
		private JCheckBox chkCustomShopLogoSize;
		private JCheckBox chkFoot1;
		private JCheckBox chkFoot2;
		private JCheckBox chkFoot3;
		private JCheckBox chkFoot4;
		private JCheckBox chkPrintEmplyee;
		private JCheckBox chkPrintOrderCode;
		private JCheckBox chkPrintTable;
		private JCheckBox chkQtcode;
		private JCheckBox chkSourcePrice;
		private JCheckBox discounts;
		private JCheckBox jCheckBox1;
		private JCheckBox jCheckBox2;
		private JLabel lblPrintResult;
		private JLabel lblShopLogo;
		private JRadioButton radWidth58;
		private JRadioButton radWidth76;
		private JRadioButton radWidth80;
		private JTextField txtFoot1;
		private JTextField txtFoot2;
		private JTextField txtFoot3;
		private JTextField txtFoot4;
		private JCheckBox ckbShopName;
		private JCheckBox ckbTitle;
		private JTextField txtShopName;
		private JTextField txtTitle;
		// 变量声明结束
	}
}
