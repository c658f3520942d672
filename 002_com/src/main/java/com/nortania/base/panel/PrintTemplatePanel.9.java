package com.nortania.base.panel;
import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.print.StyleBean;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.event.PressedMouseListener;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.io.File;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class PrintTemplatePanel extends JPanel {

    /**
     * Static, so one StyleBean is shared by every instance. Both upload handlers write image paths
     * into it.
     */
    private static StyleBean styleBean;
    

    /**
     * Scrollable editor for one receipt template: a preview on the left and stacked option
     * sections on the right, all in one content panel set as the viewport.
     */
    class RoomTemplatePanel extends JScrollPane {
        private JCheckBox amountCount;
        private JCheckBox chkBarcode;
        private JCheckBox chkCheckoutTime;
        private JCheckBox chkCustomShopLogo;
        private JCheckBox chkCustomShopLogoSize;
        private JCheckBox chkFoodDiscount;
        private JCheckBox chkFoodNotCount;
        private JCheckBox chkFoot1;
        private JCheckBox chkFoot2;
        private JCheckBox chkFoot3;
        private JCheckBox chkFoot4;
        private JCheckBox chkInvoice;
        private JCheckBox chkOpenTable;
        private JCheckBox chkOpenTime;
        private JCheckBox chkPrice;
        private JCheckBox chkPrintEmplyee;
        private JCheckBox chkPrintOrderCode;
        private JCheckBox chkPrintTable;
        private JCheckBox chkPrintUnit;
        private JCheckBox chkPrintPriceTaste;
        private JCheckBox chkPrintTaste;
        private JCheckBox chkShopWechatQtcode;
        private JCheckBox chkSourcePrice;
        private JCheckBox chkFoodMerge;
        private JCheckBox chkFoodDoubleRow;
        private JCheckBox salesman;
        private JCheckBox chkMemberCardNo;
        private JCheckBox ckbShopName;
        private JCheckBox ckbTitle;
        private JTextField txtShopName;
        private JTextField txtTitle;
        private ButtonGroup bgPrintWidth;
        private JCheckBox jCheckBox1;
        private JCheckBox jCheckBox2;
        private JCheckBox jCheckBox3;
        private JCheckBox jCheckBox4;
        private JComboBox cbxTableLocation;
        private JScrollPane jScrollPane1;
        private JLabel lblPrintResult;
        private JLabel lblShopLogo;
        private JLabel lblShopWechatLogo;
        private JRadioButton radWidth58;
        private JRadioButton radWidth76;
        private JRadioButton radWidth80;
        private JTextField txtFoot1;
        private JTextField txtFoot2;
        private JTextField txtFoot3;
        private JTextField txtFoot4;
        private JRadioButton radFont0;
        private JRadioButton radFont1;
        private JRadioButton radFont2;

        /**
         * Builds every section and lays it out, then passes the check boxes to initOption and
         * calls bindListener. Every field listed in the final array must be assigned before that
         * array is built.
         */
        private void initComponents() {
		bgPrintWidth = new ButtonGroup();
		jScrollPane1 = new javax.swing.JScrollPane();
		JPanel contentPanel = new javax.swing.JPanel();
		lblPrintResult = new javax.swing.JLabel();
		JPanel jPanel1 = new javax.swing.JPanel();
		JLabel jLabel2 = new javax.swing.JLabel();
		radWidth58 = new JRadioButton();
		radWidth76 = new JRadioButton();
		radWidth80 = new JRadioButton();
		radFont0 = new JRadioButton();
        radFont1 = new JRadioButton();
        radFont2 = new JRadioButton();
        ButtonGroup fontGroup = new ButtonGroup();
		JPanel jPanel2 = new javax.swing.JPanel();
		JLabel jLabel5 = new javax.swing.JLabel();
		lblShopLogo = new javax.swing.JLabel();
		JLabel jLabel4 = new javax.swing.JLabel();
		chkCustomShopLogo = new JCheckBox();
		chkCustomShopLogoSize = new JCheckBox();
		JPanel jPanel3 = new javax.swing.JPanel();
		JLabel jLabel6 = new javax.swing.JLabel();
		chkPrintTable = new JCheckBox();
		cbxTableLocation = new JComboBox<>();
		chkPrintOrderCode = new JCheckBox();
		chkPrintEmplyee = new JCheckBox();
		chkCheckoutTime = new JCheckBox();
		chkOpenTime = new JCheckBox();
		chkOpenTable = new JCheckBox();
		JPanel jPanel8 = new javax.swing.JPanel();
		JLabel jLabel7 = new javax.swing.JLabel();
		JLabel lblFontType = new javax.swing.JLabel();
		chkSourcePrice = new JCheckBox();
		chkPrice = new JCheckBox();
		chkPrintUnit = new JCheckBox();
		salesman = new JCheckBox();
		chkMemberCardNo = new JCheckBox();
		jCheckBox1 = new JCheckBox();
		jCheckBox2 = new JCheckBox();
		jCheckBox3 = new JCheckBox();
		jCheckBox4 = new JCheckBox();
		chkFoodMerge = new JCheckBox();
		chkFoodDoubleRow = new JCheckBox();
		chkFoodDiscount = new JCheckBox();
        chkPrintTaste = new JCheckBox();
        chkPrintPriceTaste = new JCheckBox();
        chkFoodNotCount = new JCheckBox();
        amountCount = new JCheckBox();
		JPanel jPanel4 = new javax.swing.JPanel();
		JLabel jLabel8 = new javax.swing.JLabel();
		chkBarcode = new JCheckBox();
		chkInvoice = new JCheckBox();
		JPanel jPanel5 = new javax.swing.JPanel();
		JLabel jLabel9 = new javax.swing.JLabel();
		chkFoot1 = new JCheckBox();
		txtFoot1 = new javax.swing.JTextField();
		txtFoot2 = new javax.swing.JTextField();
		chkFoot2 = new JCheckBox();
		txtFoot3 = new javax.swing.JTextField();
		chkFoot3 = new JCheckBox();
		txtFoot4 = new javax.swing.JTextField();
		chkFoot4 = new JCheckBox();
		JPanel jPanel6 = new javax.swing.JPanel();
		JLabel jLabel10 = new javax.swing.JLabel();
		lblShopWechatLogo = new javax.swing.JLabel();
		JLabel jLabel12 = new javax.swing.JLabel();
		chkShopWechatQtcode = new JCheckBox();

	    ImageIcon imageIcon = FileUtils.getImages("/print_image/" + "\u5802\u98df\u7ed3\u7b97\u535580_\u753b\u677f 1" + ".png",210,500);
        lblPrintResult.setIcon(imageIcon);
		lblPrintResult.setVerticalAlignment(SwingConstants.TOP);
		// This runs right after the icon is set. The content layout also fixes the preview's
		// height at 1141 pixels.
		applyPreviewSize(lblPrintResult);

		jPanel1.setBackground(new java.awt.Color(255, 255, 255));
		jPanel1.setBorder(App.Swing.BUTTON_BORDER);

		jLabel2.setText(I18n.t("选择小票规格:"));

		radWidth58.setBackground(new java.awt.Color(255, 255, 255));
		bgPrintWidth.add(radWidth58);
		// The three width buttons share bgPrintWidth, so at most one is selected, and 58mm starts
		// selected. They carry no names, so the chosen width has to be read from the buttons
		// themselves.
		radWidth58.setSelected(true);
		radWidth58.setText("58mm");

		radWidth76.setBackground(new java.awt.Color(255, 255, 255));
		bgPrintWidth.add(radWidth76);
		radWidth76.setText("76mm");

		radWidth80.setBackground(new java.awt.Color(255, 255, 255));
		bgPrintWidth.add(radWidth80);
		radWidth80.setText("80mm");

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addGap(108, 108, 108)
				.addComponent(jLabel2)
				.addGap(18, 18, 18)
				.addComponent(radWidth58)
				.addGap(18, 18, 18)
				.addComponent(radWidth76)
				.addGap(18, 18, 18)
				.addComponent(radWidth80)
				.addContainerGap(-1, Short.MAX_VALUE))
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(radWidth58, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(radWidth76, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(radWidth80, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap(10, Short.MAX_VALUE))
		);

		jPanel2.setBackground(new java.awt.Color(255, 255, 255));
		jPanel2.setBorder(App.Swing.BUTTON_BORDER);

		jLabel5.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;店铺LOGO</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印店铺显示的LOGO</span></html>"));
		jLabel5.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

		lblShopLogo.setIcon(Utils.getImageIcon("/images/" + "print_add.png"));
		lblShopLogo.setHorizontalAlignment(SwingConstants.CENTER);
		lblShopLogo.addMouseListener(new PressedMouseListener() {
			@Override
			public void mousePressed(MouseEvent e) {
				// FileDialog is modal, so setVisible(true) returns only after the user closes it,
				// and getFile is read after that.
				FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择logo图片"), FileDialog.LOAD);
				fileDialog.setVisible(true);
				fileDialog.setMultipleMode(false);
				// Only a non-empty file name that passes isImageFile is loaded. A non-empty name
				// that fails the check only shows a message, and the icon, bean and check box stay
				// as they were.
				if(Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())){
					// The label's name holds the full chosen path, directory plus file name, and
					// the ImageIcon below loads from it.
					lblShopLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
					ImageIcon image = new ImageIcon(lblShopLogo.getName());
					 // The image is scaled to the label's bounds at click time; hint 1 is
					 // Image.SCALE_DEFAULT. The layout below fixes the label's height at 120
					 // pixels, so changing that layout changes the preview scale.
					 image.setImage(image.getImage().getScaledInstance(lblShopLogo.getWidth(), lblShopLogo.getHeight(), 1));
					lblShopLogo.setIcon(image);
					// The copy goes under print_image/, relative to the working directory, and
					// keeps the chosen file name. A later upload with the same name maps to the
					// same path.
					File toFile = new File("print_image/"+fileDialog.getFile());
					File fromFile = new File(fileDialog.getDirectory()+"\\"+fileDialog.getFile());
					// The bean records the copy's relative path, not the path the user picked.
					styleBean.setLogoIMG(toFile.getPath());
					FileUtils.copyFile(fromFile,toFile);
					// A successful upload switches the matching print option on, without a second
					// click.
					chkCustomShopLogo.setSelected(true);
				}else if(Utils.isNotEmpty(fileDialog.getFile())){
					MessageDialog.show(I18n.t("请选择图片文件!"));
				}
			}
		});

		jLabel4.setForeground(App.Swing.COMMON_ORANGE);
		jLabel4.setText(I18n.t("点击上传店铺LOGO图片"));

		chkCustomShopLogo.setBackground(new java.awt.Color(255, 255, 255));
		chkCustomShopLogo.setText(I18n.t("<html>打印自定义店铺LOGO<span style=\"color:gray;\">&nbsp;&nbsp;(默认30*30)</span></html>"));

		javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		// lblShopLogo's preferred width is 120 and its height is fixed at 120 in the vertical
		// group. The upload handler scales to these live bounds.
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(jLabel5)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addGap(26, 26, 26)
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
					.addGroup(jPanel2Layout.createSequentialGroup()
						.addComponent(lblShopLogo, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
						.addGap(18, 18, 18)
						.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(chkCustomShopLogo, javax.swing.GroupLayout.PREFERRED_SIZE, 226, javax.swing.GroupLayout.PREFERRED_SIZE)))
					.addComponent(jLabel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(lblShopLogo, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addGroup(jPanel2Layout.createSequentialGroup()
						.addGap(27, 27, 27)
						.addComponent(chkCustomShopLogo, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jLabel4)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		jPanel3.setBackground(new java.awt.Color(255, 255, 255));
		jPanel3.setBorder(App.Swing.BUTTON_BORDER);

		jLabel6.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;顶部</span>&nbsp;&nbsp;<span style=\"color:gray;\">配置桌台号码,单号,时间等</span></html>"));
		jLabel6.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

		// chkPrintTable starts selected and heads the top row, followed by cbxTableLocation, which
		// is fixed at 80 pixels wide.
		chkPrintTable.setBackground(new java.awt.Color(255, 255, 255));
		chkPrintTable.setSelected(true);
		chkPrintTable.setText(I18n.t("桌台大字体"));
		chkPrintTable.setName("");
		// Option values 0, 1 and 2 follow the label order left, centre, right.
		JOption[] tableLocation = {new JOption(I18n.t("居左"), 0), new JOption(I18n.t("居中"), 1), new JOption(I18n.t("居右"), 2)};
		cbxTableLocation.setModel(tableLocation);

		chkPrintOrderCode.setBackground(new java.awt.Color(255, 255, 255));
		chkPrintOrderCode.setSelected(true);
		chkPrintOrderCode.setText(I18n.t("单号"));
		// Names are distinct only within one section. The top row uses "0" to "4", and "0" is
		// reused by chkSourcePrice, chkBarcode, chkFoot1, txtFoot1 and radFont0, so a name alone
		// does not identify a box.
		chkPrintOrderCode.setName("0");

		chkPrintEmplyee.setBackground(new java.awt.Color(255, 255, 255));
		chkPrintEmplyee.setSelected(true);
		chkPrintEmplyee.setText(I18n.t("收银"));
		chkPrintEmplyee.setName("1");

		chkCheckoutTime.setBackground(new java.awt.Color(255, 255, 255));
		chkCheckoutTime.setSelected(true);
		chkCheckoutTime.setText(I18n.t("时间"));
		chkCheckoutTime.setName("2");

        chkOpenTable.setBackground(new Color(255, 255, 255));
        chkOpenTable.setSelected(true);
        chkOpenTable.setText("开台");
        chkOpenTable.setName("3");
      
        chkOpenTime.setBackground(new Color(255, 255, 255));
        chkOpenTime.setSelected(true);
        chkOpenTime.setText("开台时间");
        chkOpenTime.setName("4");
        
		javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		// The header label's preferred width of 554 pixels sets this section's preferred width.
		// The bottom section uses the same value.
		jPanel3Layout.setHorizontalGroup(
			jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(jLabel6,javax.swing.GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE)
			.addGroup(jPanel3Layout.createSequentialGroup()
				.addGap(20, 20, 20)
				.addComponent(chkPrintTable)
				.addComponent(cbxTableLocation, 80, 80, 80)				
				.addGap(20, 20, 20)
				.addComponent(chkPrintOrderCode)				
				.addGap(40, 40, 40)
				.addComponent(chkPrintEmplyee)
				.addGap(40, 40, 40)
				.addComponent(chkCheckoutTime)
				.addGap(40, 40, 40)
				.addComponent(chkOpenTable)
                .addGap(40,40,40)
                .addComponent(chkOpenTime)
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		jPanel3Layout.setVerticalGroup(
			jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel3Layout.createSequentialGroup()
				.addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGap(10, 10, 10)
				.addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(chkPrintTable)
					.addComponent(cbxTableLocation)
				
					.addComponent(chkPrintOrderCode)
					.addComponent(chkPrintEmplyee)
					.addComponent(chkCheckoutTime)
					.addComponent(chkOpenTable)
                    .addComponent(chkOpenTime))
				.addGap(0, 10, Short.MAX_VALUE))
		);

		jPanel8.setBackground(new java.awt.Color(255, 255, 255));
		jPanel8.setBorder(App.Swing.BUTTON_BORDER);

		jLabel7.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;中部</span>&nbsp;&nbsp;<span style=\"color:gray;\">配置商品信息、客户积分等</span></html>"));
		jLabel7.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

		lblFontType.setText(I18n.t("字号选择："));
		lblFontType.setFont(FontConfig.baseFont);
		lblFontType.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

		radFont0.setBackground(new java.awt.Color(255, 255, 255));
		radFont0.setText(I18n.t("标准"));
		radFont0.setName("0");
		radFont0.setSelected(true);
		// The font buttons share fontGroup. Their names "0", "1" and "2" follow the label order
		// standard, medium, large, and "0" starts selected.
		fontGroup.add(radFont0);				
		radFont0.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
		
		radFont1.setBackground(new java.awt.Color(255, 255, 255));
        radFont1.setText(I18n.t("中号"));
        radFont1.setName("1");
        fontGroup.add(radFont1);
        radFont1.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

        radFont2.setBackground(new java.awt.Color(255, 255, 255));
        radFont2.setText(I18n.t("大号"));
        radFont2.setName("2");
        fontGroup.add(radFont2);
        radFont2.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));
		
		chkSourcePrice.setBackground(new java.awt.Color(255, 255, 255));
		chkSourcePrice.setSelected(true);
		chkSourcePrice.setText(I18n.t("应收金额"));
		// Middle-section names run "0" to "3" and "-1" to "-12" with no repeats. A new box here
		// needs a name not yet taken in this section.
		chkSourcePrice.setName("0");

		chkPrintUnit.setBackground(new java.awt.Color(255, 255, 255));
		chkPrintUnit.setSelected(true);
		chkPrintUnit.setText(I18n.t("单位"));
		chkPrintUnit.setName("1");

		chkPrice.setBackground(new java.awt.Color(255, 255, 255));
		chkPrice.setSelected(true);
		chkPrice.setText(I18n.t("单价"));
		chkPrice.setName("-1");

        salesman.setBackground(new java.awt.Color(255, 255, 255));
        salesman.setText(I18n.t("业务员"));
        salesman.setSelected(false);
        salesman.setName("-4");
		
		chkMemberCardNo.setBackground(new java.awt.Color(255, 255, 255));
		chkMemberCardNo.setText(I18n.t("会员姓名"));
		chkMemberCardNo.setToolTipText("");
		chkMemberCardNo.setName("2");

		jCheckBox1.setBackground(new java.awt.Color(255, 255, 255));
		jCheckBox1.setText(I18n.t("隐藏会员卡号"));
		jCheckBox1.setName("3");				
		
        jCheckBox2.setBackground(new Color(255, 255, 255));
        jCheckBox2.setText(I18n.t("备注"));
        jCheckBox2.setToolTipText("");
        jCheckBox2.setName("-2");
       
        jCheckBox3.setBackground(new Color(255, 255, 255));
        jCheckBox3.setText(I18n.t("菜品编号"));
        jCheckBox3.setName("-3");
       
        jCheckBox4.setBackground(new Color(255, 255, 255));
        jCheckBox4.setText("分类统计");
        jCheckBox4.setName("-5");

        chkFoodMerge.setBackground(new Color(255, 255, 255));
        chkFoodMerge.setText("菜品合并");
        chkFoodMerge.setName("-6");
        
        chkFoodDoubleRow.setBackground(new Color(255, 255, 255));
        chkFoodDoubleRow.setText("菜品双行");
        chkFoodDoubleRow.setName("-7");
        
        chkFoodDiscount.setBackground(new Color(255, 255, 255));
        chkFoodDiscount.setText("菜品优惠");
        chkFoodDiscount.setName("-8");
         
        chkPrintTaste.setBackground(new Color(255, 255, 255));
        chkPrintTaste.setText("打印口味");
        chkPrintTaste.setName("-9");
        
        chkPrintPriceTaste.setBackground(new Color(255, 255, 255));
        chkPrintPriceTaste.setText("价格口味");
        chkPrintPriceTaste.setName("-10");
        
        chkFoodNotCount.setBackground(new Color(255, 255, 255));
        // Rounding-off and the total start selected. The other food options in the rows above
        // start cleared.
        chkFoodNotCount.setSelected(true);
        chkFoodNotCount.setText("抹零");
        chkFoodNotCount.setName("-11");
        
        amountCount.setBackground(new Color(255, 255, 255));                
        amountCount.setText("合计");
        amountCount.setSelected(true);
        amountCount.setName("-12");
        
		javax.swing.GroupLayout jPanel8Layout = new javax.swing.GroupLayout(jPanel8);
		jPanel8.setLayout(jPanel8Layout);
		// The header row pins jLabel7 to 290 pixels so the font choice sits to its right on the
		// same line. Each option row below is five boxes fixed at 140 pixels, so a row needs 60 +
		// 5 × 140 = 760 pixels, and a sixth box would raise that to 900. A box must sit in both
		// the horizontal and the vertical groups, in matching rows, or GroupLayout throws when it
		// lays out the panel.
		jPanel8Layout.setHorizontalGroup(
			jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel8Layout.createSequentialGroup()
			    .addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, 290, javax.swing.GroupLayout.PREFERRED_SIZE)
			    .addComponent(lblFontType)
				.addComponent(radFont0)
				.addGap(18)
                .addComponent(radFont1)
                .addGap(18)
                .addComponent(radFont2))
			.addGroup(jPanel8Layout.createSequentialGroup()
				.addGap(60, 60, 60)
				.addGroup(jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(jPanel8Layout.createSequentialGroup()
						.addComponent(chkSourcePrice,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(salesman,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(chkPrice,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(chkMemberCardNo,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(chkFoodNotCount,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addGroup(jPanel8Layout.createSequentialGroup()
					    .addComponent(jCheckBox1,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
					    .addComponent(jCheckBox2,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
					    .addComponent(jCheckBox3,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
					    .addComponent(jCheckBox4,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
					    .addComponent(amountCount,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addGroup(jPanel8Layout.createSequentialGroup()
					    .addComponent(chkFoodMerge,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
	                    .addComponent(chkFoodDoubleRow,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
	                    .addComponent(chkFoodDiscount,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
	                    .addComponent(chkPrintTaste,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
	                    .addComponent(chkPrintPriceTaste,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addGroup(jPanel8Layout.createSequentialGroup()
						.addComponent(chkPrintUnit,javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// Rows are 18 pixels apart and follow the same top-to-bottom order as the horizontal row
		// groups. The last row holds only chkPrintUnit.
		jPanel8Layout.setVerticalGroup(
			jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel8Layout.createSequentialGroup()
			    .addGroup(jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
			        .addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
			        .addComponent(lblFontType,javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
			        .addComponent(radFont0,javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
			        .addComponent(radFont1,javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
			        .addComponent(radFont2,javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(chkSourcePrice)
					.addComponent(chkPrice)
					.addComponent(chkMemberCardNo)
					.addComponent(chkFoodNotCount)
					.addComponent(salesman,javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addGap(18, 18, 18)
				.addGroup(jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(jCheckBox1)
					.addComponent(jCheckBox2)
					.addComponent(jCheckBox3)
					.addComponent(jCheckBox4)
					.addComponent(amountCount))
				.addGap(18, 18, 18)
		        .addGroup(jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(chkFoodMerge)
                    .addComponent(chkFoodDoubleRow)
                    .addComponent(chkFoodDiscount)
                    .addComponent(chkPrintTaste)
		            .addComponent(chkPrintPriceTaste))
               .addGap(18, 18, 18)
				.addGroup(jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(chkPrintUnit))

				.addContainerGap()));

		jPanel4.setBackground(new java.awt.Color(255, 255, 255));
		jPanel4.setBorder(App.Swing.BUTTON_BORDER);

		jLabel8.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部</span>&nbsp;&nbsp;<span style=\"color:gray;\">订单条形码等</span></html>"));
		jLabel8.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

		chkBarcode.setBackground(new java.awt.Color(255, 255, 255));
		chkBarcode.setSelected(true);
		chkBarcode.setText(I18n.t("条形码"));
		chkBarcode.setName("0");

		chkInvoice.setBackground(new java.awt.Color(255, 255, 255));
		// The invoice code starts cleared while the barcode starts selected.
		chkInvoice.setSelected(false);
		chkInvoice.setText("开票二维码");
		chkInvoice.setName("1");

		javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(
			jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE)
			.addGroup(jPanel4Layout.createSequentialGroup()
				.addGap(60, 60, 60)
				.addComponent(chkBarcode)
				.addGap(47, 47, 47)
				.addComponent(chkInvoice)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		jPanel4Layout.setVerticalGroup(
			jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel4Layout.createSequentialGroup()
				.addComponent(jLabel8, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(chkBarcode,GroupLayout.DEFAULT_SIZE,33, Short.MAX_VALUE)
                    .addComponent(chkInvoice))
			)
		);

		jPanel5.setBackground(new java.awt.Color(255, 255, 255));
		jPanel5.setBorder(App.Swing.BUTTON_BORDER);

		jLabel9.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;底部文字</span>&nbsp;&nbsp;<span style=\"color:gray;\">自定义底部文字</span></html>"));
		jLabel9.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

		chkFoot1.setBackground(new java.awt.Color(255, 255, 255));
		chkFoot1.setSelected(true);
		// Each footer check box carries the same name as the text field in its row ("0" with
		// txtFoot1, through "3" with txtFoot4). Keep each pair equal when adding or renumbering
		// rows.
		chkFoot1.setName("0");

		txtFoot1.setText(I18n.t("谢谢惠顾，欢迎下次光临"));
		txtFoot1.setName("0");

		txtFoot2.setText(I18n.t("地址："));
		txtFoot2.setName("1");

		chkFoot2.setBackground(new java.awt.Color(255, 255, 255));
		chkFoot2.setSelected(true);
		chkFoot2.setName("1");

		txtFoot3.setText(I18n.t("电话："));
		txtFoot3.setName("2");

		chkFoot3.setBackground(new java.awt.Color(255, 255, 255));
		chkFoot3.setSelected(true);
		chkFoot3.setName("2");

		txtFoot4.setText(I18n.t("7天内凭本小票开发票"));
		txtFoot4.setName("3");

		chkFoot4.setBackground(new java.awt.Color(255, 255, 255));
		chkFoot4.setSelected(true);
		chkFoot4.setName("3");

		javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
		jPanel5.setLayout(jPanel5Layout);
		// The check boxes sit in a trailing-aligned column 61 pixels in. The text-field group is
		// not resizable, so all four fields take one width, driven by txtFoot2's preferred 234
		// pixels.
		jPanel5Layout.setHorizontalGroup(
			jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(jLabel9, javax.swing.GroupLayout.Alignment.TRAILING)
			.addGroup(jPanel5Layout.createSequentialGroup()
				.addGap(61, 61, 61)
				.addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addComponent(chkFoot1)
					.addComponent(chkFoot2)
					.addComponent(chkFoot3)
					.addComponent(chkFoot4))
				.addGap(33, 33, 33)
				.addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
					.addComponent(txtFoot2, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
					.addComponent(txtFoot1)
					.addComponent(txtFoot3)
					.addComponent(txtFoot4))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		jPanel5Layout.setVerticalGroup(
			jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel5Layout.createSequentialGroup()
				.addComponent(jLabel9, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGap(10, 10, 10)
				.addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
					.addComponent(chkFoot1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
					.addComponent(txtFoot1))
				.addGap(10, 10, 10)
				.addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
					.addComponent(chkFoot2, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
					.addComponent(txtFoot2))
				.addGap(10, 10, 10)
				.addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
					.addComponent(chkFoot3, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
					.addComponent(txtFoot3))
				.addGap(10, 10, 10)
				.addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
					.addComponent(chkFoot4, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
					.addComponent(txtFoot4))
				.addGap(0, 10, Short.MAX_VALUE))
		);

		jPanel6.setBackground(new java.awt.Color(255, 255, 255));
		jPanel6.setBorder(App.Swing.BUTTON_BORDER);

		jLabel10.setText(I18n.t("<html><span style=\"font-size:12px;\">&nbsp;公众号二维码</span>&nbsp;&nbsp;<span style=\"color:gray;\">打印显示店铺公众号二维码</span></html>"));
		jLabel10.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, App.Swing.BORDER_COLOR));

		lblShopWechatLogo.setIcon(Utils.getImageIcon("/images/" + "print_add.png"));
		lblShopWechatLogo.setHorizontalAlignment(SwingConstants.CENTER);
		lblShopWechatLogo.addMouseListener(new PressedMouseListener() {
			@Override
			public void mousePressed(MouseEvent e) {
				FileDialog fileDialog = new FileDialog(MainFrame.instance(), I18n.t("选择二维码图片"), FileDialog.LOAD);
				fileDialog.setVisible(true);
				fileDialog.setMultipleMode(false);
				
				// Same flow as the shop logo: only an image file is loaded, copied under
				// print_image/ and recorded in the bean, here as the official-account image.
				if(Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())){
					lblShopWechatLogo.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
					ImageIcon image = new ImageIcon(lblShopWechatLogo.getName());
					// The image is scaled to the label's current bounds, which the layout fixes at
					// 120 by 120 pixels.
					image.setImage(image.getImage().getScaledInstance(lblShopWechatLogo.getWidth(), lblShopWechatLogo.getHeight(), Image.SCALE_DEFAULT));
					lblShopWechatLogo.setIcon(image);
					File toFile = new File("print_image/"+fileDialog.getFile());
					File fromFile = new File(fileDialog.getDirectory()+"\\"+fileDialog.getFile());
					styleBean.setOfficialAccountsImg(toFile.getPath());
					FileUtils.copyFile(fromFile,toFile);
					chkShopWechatQtcode.setSelected(true);
				}else{
					if(Utils.isNotEmpty(fileDialog.getFile())){
						MessageDialog.show(I18n.t("请选择图片文件!"));
					}
				}
			}
		});
		jLabel12.setForeground(App.Swing.COMMON_ORANGE);
		jLabel12.setText(I18n.t("点击上传公众号二维码图片"));

		chkShopWechatQtcode.setBackground(new java.awt.Color(255, 255, 255));
		chkShopWechatQtcode.setText(I18n.t("<html>打印店铺公众号二维码<span style=\"color:gray;\">&nbsp;&nbsp;(40*50)</span></html>"));

		javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
		jPanel6.setLayout(jPanel6Layout);
		jPanel6Layout.setHorizontalGroup(
			jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(jLabel10)
			.addGroup(jPanel6Layout.createSequentialGroup()
				.addGap(26, 26, 26)
				.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(jPanel6Layout.createSequentialGroup()
						.addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addContainerGap())
					.addGroup(jPanel6Layout.createSequentialGroup()
						.addComponent(lblShopWechatLogo, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addGroup(jPanel6Layout.createSequentialGroup()
							    .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addGroup(jPanel6Layout.createSequentialGroup()
							    .addComponent(chkShopWechatQtcode, javax.swing.GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
							    .addContainerGap())))))
		);

		jPanel6Layout.setVerticalGroup(
			jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        		.addGroup(jPanel6Layout.createSequentialGroup()
        		    .addComponent(jLabel10,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
        		    .addGap(18, 18, 18)
        		    .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        		        .addComponent(lblShopWechatLogo, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
        		        .addGroup(jPanel6Layout.createSequentialGroup()
        		            .addGap(27, 27, 27)
        		            .addComponent(chkShopWechatQtcode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        		            .addGap(18, 18, 18)))
        		    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        		    .addComponent(jLabel12)
        		    .addContainerGap(19, Short.MAX_VALUE))
		);

        JPanel titlePanel = new JPanel();
        ckbShopName = new JCheckBox();
        txtShopName = new JTextField();
        ckbTitle = new JCheckBox();
        txtTitle = new JTextField();
        JLabel lblTitle = new JLabel();
        JSeparator separator = new JSeparator();
        
        titlePanel.setBackground(new Color(255, 255, 255));

		ckbShopName.setFont(FontConfig.baseFont);
        ckbShopName.setText(I18n.t("店名"));

        txtShopName.setFont(FontConfig.baseFont);

        ckbTitle.setFont(FontConfig.baseFont);
        ckbTitle.setText(I18n.t("标题"));

        txtTitle.setFont(FontConfig.baseFont);

        lblTitle.setFont(FontConfig.baseFont);
        lblTitle.setText(I18n.t("店名标题"));

        // These four use word names rather than the numeric names used in the other sections.
        ckbShopName.setName("isShop");
        ckbTitle.setName("isTitle");
        txtShopName.setName("shopName");
        txtTitle.setName("titleName");
        
        GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
        titlePanel.setLayout(titlePanelLayout);
        titlePanelLayout.setHorizontalGroup(
            titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(separator)
                .addGroup(titlePanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(lblTitle)
                        .addGroup(titlePanelLayout.createSequentialGroup()
                            .addComponent(ckbShopName)
                            .addGap(18, 18, 18)
                            .addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                            .addGap(18, 18, 18)
                            .addComponent(ckbTitle)
                            .addGap(18, 18, 18)
                            .addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        titlePanelLayout.setVerticalGroup(
            titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, titlePanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(lblTitle)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(separator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(ckbShopName)
                        .addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                        .addComponent(ckbTitle)
                        .addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(19, Short.MAX_VALUE))
        );
		
		javax.swing.GroupLayout contentPanelLayout = new javax.swing.GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		// The section group is not resizable (false), so all sections share one width, that of the
		// widest. The preview gets a 20-pixel left margin and 28 pixels before the sections.
		contentPanelLayout.setHorizontalGroup(
			contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(contentPanelLayout.createSequentialGroup()
				.addGap(20, 20, 20)
				.addComponent(lblPrintResult, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGap(28, 28, 28)
				.addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
				    .addComponent(jPanel3, javax.swing.GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				    .addComponent(titlePanel, javax.swing.GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jPanel4, javax.swing.GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jPanel6, javax.swing.GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap(115, Short.MAX_VALUE))
		);
		// The vertical order differs from the order of construction. It runs width, logo, shop
		// name and title, top, middle, bottom, footer text, then official-account code, each 18
		// pixels apart, beside the 1141-pixel preview.
		contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(contentPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(lblPrintResult, javax.swing.GroupLayout.PREFERRED_SIZE, 1141, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addGroup(contentPanelLayout.createSequentialGroup()
						.addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(titlePanel, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(jPanel8, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(jPanel5, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(jPanel6, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
				.addContainerGap(27, Short.MAX_VALUE))
		);
		// The array spans every section, so a new box is handed to initOption only if it is also
		// listed here. chkPrintTable, cbxTableLocation and the width and font radio buttons are
		// not in it.
		JCheckBox[] initOption = {chkCustomShopLogo,chkCustomShopLogoSize,chkPrintOrderCode,chkPrintEmplyee,
		        chkCheckoutTime,chkSourcePrice,salesman,chkPrice,chkMemberCardNo,
		        chkBarcode,chkInvoice,chkFoot1,chkFoot2,chkFoot3,chkFoot4,
		        jCheckBox1, jCheckBox2, jCheckBox3, ckbShopName, ckbTitle,jCheckBox4, chkFoodMerge,
		        chkOpenTable,chkFoodDoubleRow,chkFoodDiscount,chkOpenTime,chkPrintTaste,chkPrintPriceTaste,chkFoodNotCount,amountCount,
				chkPrintUnit};
		// These run last, after every field and layout above exists. Built any earlier, the array
		// would hold null for boxes created further down, such as ckbShopName and ckbTitle.
		setViewportView(contentPanel);
		initOption(initOption);
		bindListener();
        }
	}
}
