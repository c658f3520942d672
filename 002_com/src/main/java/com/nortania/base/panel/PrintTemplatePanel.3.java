package com.nortania.base.panel;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class PrintTemplatePanel extends JPanel {
	
	/**
	 * These are static, so every panel instance shares and edits the same template slots. Each
	 * index is a fixed slot.
	 */
	private static List<String> heads;
	private static List<String> centres;
	private static List<String> foots;
	private static List<String> footFoods;
	private static List<String> abreasts;
	private static StyleBean styleBean; //模板美化
	
	class BeforehandTemplatePanel extends JScrollPane{

		private JCheckBox ckbShopName;
		private JCheckBox ckbTitle;
		private JCheckBox chkCheckoutTime;
		private JCheckBox chkCustomShopLogo;
		private JCheckBox chkCustomShopLogoSize;
		private JCheckBox chkFoot1;
		private JCheckBox chkFoot2;
		private JCheckBox chkFoot3;
		private JCheckBox chkFoot4;
		private JCheckBox chkPrice;
		private JCheckBox chkPrintEmplyee;
		private JCheckBox chkPrintOrderCode;
		private JCheckBox chkPrintTable;
		private JCheckBox chkQtcode;
		private JCheckBox chkSourcePrice;
		private JCheckBox discounts; //折扣
		private JLabel lblPrintResult;
		private JLabel lblShopLogo;
		private JRadioButton radWidth58;
		private JRadioButton radWidth80;
		private JTextField txtFoot1;
		private JTextField txtFoot2;
		private JTextField txtFoot3;
		private JTextField txtFoot4;
		 
		private void bindListener(){
			save();
			FPrintBean fPrintBean=TestCode.getFPrintBean();
			MiddleBean.test(styleBean,fPrintBean);
			ImageIcon imageIcon=FileUtils.getImages("/print_image/预打印80_画板 1.png",210,500);
			lblPrintResult.setIcon(imageIcon);
			
			// Rebuilds the preview. save() runs first so the style and slot lists match the
			// current controls before rendering, and the image is reloaded from the same path at
			// 210x500 each time.
			ActionListener canPrint=(e)->{//刷新预览
					save();
					FPrintBean printBean=TestCode.getFPrintBean();
					MiddleBean.test(styleBean,printBean);
					ImageIcon image=FileUtils.getImages("/print_image/预打印80_画板 1.png",210,500);
					lblPrintResult.setIcon(image);
			};
			// AbstractButton notifies its action listeners newest first, so the slot listeners
			// registered below run before this refresh on the same click.
			Arrays.asList(new JToggleButton[] {chkCustomShopLogo,chkCustomShopLogoSize,chkPrintOrderCode,chkPrintEmplyee,chkCheckoutTime,chkSourcePrice,discounts,chkPrice,chkQtcode
					,chkFoot1,chkFoot2,chkFoot3,chkFoot4,radWidth58,radWidth80,chkPrintTable,ckbShopName,ckbTitle}).forEach(btn->{
                        btn.addActionListener(canPrint);
                    });

			lblShopLogo.addMouseListener(new PressedMouseListener() {
				@Override
				public void mousePressed(MouseEvent e) {
					save();
					FPrintBean fPrintBean=TestCode.getFPrintBean();
					MiddleBean.test(styleBean,fPrintBean);
					ImageIcon image=FileUtils.getImages("/print_image/预打印80_画板 1.png",210,500);
					lblPrintResult.setIcon(image);
				}
			});

			ActionListener footListener=e->{//是否在脚板上自定义信息
				JCheckBox curBtn=(JCheckBox) e.getSource();
				// The checkbox name must hold its index 0 to 3 as text. Anything else throws on
				// parse or on the array lookup.
				int i=Integer.parseInt(curBtn.getName());
				JTextField[] fields=new JTextField[]{txtFoot1,txtFoot2,txtFoot3,txtFoot4};
                fields[i].setEnabled(curBtn.isSelected());
				if(curBtn.isSelected()){
                    footFoods.set(i,fields[i].getText());
				}else{
                    footFoods.set(i,"");
				}
			};
			// Header slot 0 holds the table label, so checkbox index i writes slot i+1. For
			// example, the employee box at index 1 writes heads[2].
			ActionListener head=e->{
				JCheckBox curBtn = (JCheckBox) e.getSource();
				int i=Integer.parseInt(curBtn.getName());
				JCheckBox[] checkBoxes=new JCheckBox[]{chkPrintOrderCode,chkPrintEmplyee,chkCheckoutTime};
				if(curBtn.isSelected()){
                    heads.set(i+1, checkBoxes[i].getText());
				}else{
                    heads.set(i+1, "");
				}
			};
			// A name of -1 marks the unit-price box, which fills column 3 of abreasts. Indexes 0
			// and 1 write centres slots 8 and 9.
			ActionListener center=e->{
				JCheckBox curBtn = (JCheckBox) e.getSource();
				int i=Integer.parseInt(curBtn.getName());
				JCheckBox[] checkBoxes=new JCheckBox[]{chkSourcePrice,discounts};
				if(curBtn.isSelected()){
					if (i >= 2) {
                        centres.set(i + 16, " " + checkBoxes[i].getText());
					} else if (i==-1) { //单价
						abreasts.set(3, I18n.t("单价"));
					} else {
                        centres.set(i + 8, checkBoxes[i].getText());
					}
				}else{
					if (i >= 2) {
                        centres.set(i + 14, "");
					} else if (i==-1) { //单价
						abreasts.set(3, "");
					} else {
                        centres.set(i + 8, "");
					}
				}
			};
			// Header slot 0 always holds a table label. Only its text switches between large and
			// normal font.
			ActionListener tableListener=e->{// 桌台大字体 select
				if(chkPrintTable.isSelected()){
                    heads.set(0, I18n.t("桌台大字体"));
				}else{
                    heads.set(0, I18n.t("桌台"));
				}
			};
			// The action command must match exactly. Any other value leaves the paper size
			// unchanged.
			ActionListener radWidth=e->{// 纸张size
				if(e.getActionCommand().equals("58mm")) {
                    styleBean.setPaperSize(Printer.pager58Size);
				}
				if(e.getActionCommand().equals("80mm")) {
                    styleBean.setPaperSize(Printer.pager80Size);
				}
				if(e.getActionCommand().equals("76mm")) {
                    styleBean.setPaperSize(Printer.pager76Size);
				}
			};
			FocusListener footFood=new FocusListener() {//自定义脚板
				@Override
				public void focusGained(FocusEvent e) {

				}
				@Override
				public void focusLost(FocusEvent e) {
					JTextField curBtn = (JTextField) e.getSource();
					int i=Integer.parseInt(curBtn.getName());
					JTextField[] fields=new JTextField[]{txtFoot1,txtFoot2,txtFoot3,txtFoot4};
					JCheckBox[] footJToggleButtons=new JCheckBox[]{chkFoot1,chkFoot2,chkFoot3,chkFoot4};
					footJToggleButtons[i].setSelected(true);
					System.out.println(fields[i].getText());
                    footFoods.set(i,fields[i].getText());
				}
			};
			chkPrintTable.addActionListener(tableListener);
			radWidth58.addActionListener(radWidth);
			radWidth80.addActionListener(radWidth);
			Arrays.asList(new JCheckBox[] {chkFoot1,chkFoot2,chkFoot3,chkFoot4}).forEach(btn->{//脚板
				btn.addActionListener(footListener);
			});

			Arrays.asList(new JCheckBox[] {chkPrintOrderCode,chkPrintEmplyee,chkCheckoutTime}).forEach(btn->{//表头
				btn.addActionListener(head);
			});

			Arrays.asList(new JCheckBox[] {chkSourcePrice,discounts,chkPrice}).forEach(btn->{//中间信息
				btn.addActionListener(center);
			});

			Arrays.asList(new JTextField[] {txtFoot1,txtFoot2,txtFoot3,txtFoot4}).forEach(btn->{//脚板
				btn.addFocusListener(footFood);
			});

			chkQtcode.addActionListener((e) -> {
				if (chkQtcode.isSelected()) {
					foots.set(0, I18n.t("付款二维码"));
				} else {
					foots.set(0, "");
				}
			});
			
			// Size 2 when checked and 1 otherwise. initOption treats any value other than 1 as
			// checked.
			chkCustomShopLogoSize.addActionListener(e->{//图标大小
				if(chkCustomShopLogoSize.isSelected()){
                    styleBean.setLogoIMGSize(2);
				}else{
                    styleBean.setLogoIMGSize(1);
				}
			});
			// Only unchecking is handled here. It restores the placeholder icon and the default
			// image path.
			chkCustomShopLogo.addActionListener(e->{// 自定义图标
				if(!chkCustomShopLogo.isSelected()){
                    lblShopLogo.setIcon(Utils.getImageIcon("/images/"+  "print_add.png"));
					//设置图像路径
                    styleBean.setLogoIMG("print_image/lqbz15@a~dc4.jpg");
				}
			});
		}
		/**
		 * Maps the array by position. Header slot i goes to index i+1, indexes 5, 6 and 7 are
		 * original price, discount and unit price, foots start at index 8 and custom footers at
		 * index 9. With four custom footers the array needs at least 13 entries. The custom-footer
		 * loop runs last, so it wins where the two footer ranges overlap.
		 */
		void initOption(JCheckBox[] initOption){
            // The default image path means no custom logo is set, so the add placeholder is shown
            // and the box is cleared.
            if(styleBean.getLogoIMG().equals("print_image/lqbz15@a~dc4.jpg")){
                lblShopLogo.setIcon(Utils.getImageIcon("/images/"+  "print_add.png"));
                chkCustomShopLogo.setSelected(false);
			}else{
                chkCustomShopLogo.setSelected(true);
                ImageIcon image=new ImageIcon(styleBean.getLogoIMG());
                // Scales the stored logo to 120x120 for the label.
                image.setImage(image.getImage().getScaledInstance(120,120,Image.SCALE_DEFAULT));
                lblShopLogo.setIcon(image);
			}
			if(styleBean.getLogoIMGSize()==1){
                chkCustomShopLogoSize.setSelected(false);
			}else{
                chkCustomShopLogoSize.setSelected(true);
			}
			// Every size other than 80mm, 76mm included, shows as 58mm.
			if(styleBean.getPaperSize()==Printer.pager80Size.intValue()){
                radWidth80.setSelected(true);
			}else{
                radWidth58.setSelected(true);
			}

			for (int i = 1; i < heads.size(); i++) {//表头
				if (heads.get(i).equals("")) {
					initOption[i+1].setSelected(false);
				} else {
					initOption[i+1].setSelected(true);
				}
			}
			if (centres.get(8).equals("")) {//原价
					initOption[5].setSelected(false);
			} else {
					initOption[5].setSelected(true);
			}
			if (centres.get(9).equals("")) {//折扣
					initOption[6].setSelected(false);
			} else {
					initOption[6].setSelected(true);
			}
			if (abreasts.get(3).equals("")) {//单价
					initOption[7].setSelected(false);
			} else {
					initOption[7].setSelected(true);
			}

			for (int i = 0; i < foots.size(); i++) {//脚板
					if (foots.get(i).equals("")) {
						initOption[i+8].setSelected(false);
					} else {
						initOption[i+8].setSelected(true);
					}
			}
			JTextField[] txts=new JTextField[]{txtFoot1,txtFoot2,txtFoot3,txtFoot4};
			for (int i = 0; i < footFoods.size(); i++) {//自定义脚板
					// An empty text means the footer is off. Its field is then disabled, and its
					// text is only filled in when non-empty.
					if (footFoods.get(i).equals("")) {
						initOption[i+9].setSelected(false);
						txts[i].setEnabled(false);
					} else {
						txts[i].setText(footFoods.get(i));
						initOption[i+9].setSelected(true);
					}
			}
			 			
			if (heads.get(0).equals("桌台大字体")){
				chkPrintTable.setSelected(true);
			} else{
				chkPrintTable.setSelected(false);
			}
		}

	}
	
	class BeforehandsettleAccountsTemplatePanel extends JScrollPane {

		BeforehandsettleAccountsTemplatePanel() {
			setAll("print2",I18n.t("结算预打单"));
			initComponents();
		}

		private JCheckBox ckbShopName;
		private JCheckBox ckbTitle;
		private JTextField txtShopName;
		private JTextField txtTitle;
		private ButtonGroup bgPrintWidth;
		private JCheckBox chkCheckoutTime;
		private JCheckBox chkCustomShopLogo;
		private JCheckBox chkCustomShopLogoSize;
		private JCheckBox chkFoot1;
		private JCheckBox chkFoot2;
		private JCheckBox chkFoot3;
		private JCheckBox chkFoot4;
		private JCheckBox chkMemberCardNo;
		private JCheckBox chkPrice;
		private JCheckBox chkPrintEmplyee;
		private JCheckBox chkPrintOrderCode;
		private JCheckBox chkPrintTable;
		private JCheckBox chkQtcode;
		private JCheckBox chkSourcePrice;
		private JCheckBox discounts; //折扣
		private javax.swing.JCheckBox jCheckBox1;
		private javax.swing.JCheckBox jCheckBox2;
		private JScrollPane jScrollPane1;
		private JLabel lblPrintResult;
		private JLabel lblShopLogo;
		private JRadioButton radWidth58;
		private JRadioButton radWidth76;
		private JRadioButton radWidth80;
		private JTextField txtFoot1;
		private JTextField txtFoot2;
		private JTextField txtFoot3;
		private JTextField txtFoot4;
	}

}
