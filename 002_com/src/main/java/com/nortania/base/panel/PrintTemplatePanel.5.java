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
import com.nortania.swing.JComboBox;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.event.PressedMouseListener;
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
 * Print template panels and their listeners, which bind the check boxes, text
 * fields and logo of a print layout to the shared print style and option lists.
 */
public class PrintTemplatePanel extends JPanel {
    /**
     * Shared by every template panel instance. The listeners write fixed positions, so each list
     * must already hold the slots used below.
     */
    private static List<String> heads,centres,foots,footFoods,abreasts;
	private static StyleBean styleBean;
	
	private static JSONObject shopTitle;
	
	class FastFoodTemplatePanel extends JScrollPane {
		private JCheckBox ckbShopName; // 店名
		private JCheckBox ckbTitle; // 抬头
		private JTextField txtShopName; // 店名
		private JTextField txtTitle; // 抬头
        private ButtonGroup bgPrintWidth;
        private JCheckBox chkBarcode;
        private JCheckBox chkInvoice;
        private JCheckBox chkCheckoutTime;
        private JCheckBox chkCustomShopLogo;
        private JCheckBox chkCustomShopLogoSize;
        private JCheckBox chkFoot1;
        private JCheckBox chkFoot2;
        private JCheckBox chkFoot3;
        private JCheckBox chkFoot4;
        private JCheckBox chkMemberCardNo;
        private JCheckBox chkFoodMerge;
        private JCheckBox chkFoodDoubleRow;
        private JCheckBox chkFoodDiscount;
        private JCheckBox chkFoodNotCount;
        private JCheckBox amountCount;
        private JCheckBox chkPrice;
        private JCheckBox chkPrintUnit;
        private JCheckBox chkPrintEmplyee;
        private JCheckBox chkPrintOrderCode;
        private JCheckBox chkPrintTable;
        private JComboBox cbxTableLocation;
        private JCheckBox chkShopWechatQtcode;
        private JCheckBox chkSourcePrice;
        private JCheckBox jCheckBox1;
        private JCheckBox jCheckBox2;
        private JCheckBox jCheckBox3;
        private JCheckBox jCheckBox4;
        private JLabel lblPrintResult;
        private JLabel lblShopLogo;
        private JLabel lblShopWechatLogo;
        private JRadioButton radWidth58;
        private JRadioButton radWidth76;
        private JRadioButton radWidth80;
        private JRadioButton radFont0;
        private JRadioButton radFont1;
        private JRadioButton radFont2;
        private JTextField txtFoot1;
        private JTextField txtFoot2;
        private JTextField txtFoot3;
        private JTextField txtFoot4;

        FastFoodTemplatePanel(){
            setAll("print3", I18n.t("快餐结算单"));
            initComponents();
        }
    }
	
	/**
	 * Pre-settlement print layout. Its controls write into the shared static lists and style of
	 * the outer panel.
	 */
	class BeforehandsettleAccountsTemplatePanel extends JScrollPane {
		private JCheckBox ckbShopName; // 店名
		private JCheckBox ckbTitle; // 抬头
		private JTextField txtShopName; // 店名
		private JTextField txtTitle; // 抬头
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
		
		// 事件
        private void bindListener() {
           	// Renders the preview once from the current style before any listener is attached.
           	PrintTemplatePanel.this.save();
            FPrintBean fPrintBean = TestCode.getFPrintBean();
            	MiddleBean.test(PrintTemplatePanel.styleBean, fPrintBean);
            ImageIcon imageIcon = FileUtils.getImages("/print_image/结算预打印80_画板 1.png", 210, 500);
            lblPrintResult.setIcon(imageIcon);

            // Runs on every listed button. It saves, rebuilds the preview from TestCode's sample
            // bill and reloads the image. It is registered before the per-option listeners below,
            // so the preview shows their list changes only because Swing notifies the most
            // recently added listener first.
            ActionListener update = e -> {
            	PrintTemplatePanel.this.save();
            	FPrintBean printBean = TestCode.getFPrintBean();
            	MiddleBean.test(styleBean, printBean);
            	// Inserts the service-fee entry at position 13 only while centres holds 13 or
            	// fewer entries. List.add(13, ...) needs at least 13 entries already present.
            	if(PrintTemplatePanel.centres.size() <= 13) {
            		PrintTemplatePanel.centres.add(13, I18n.t("服务费"));
            	}
                ImageIcon image = FileUtils.getImages("/print_image/结算预打印80_画板 1.png", 210, 500);
                lblPrintResult.setIcon(image);
            };
            
            List<JToggleButton> btns = Arrays.asList(
                    chkCustomShopLogo,
                    chkCustomShopLogoSize,
                    chkPrintOrderCode,
                    chkPrintEmplyee,
                    chkCheckoutTime,
                    chkSourcePrice,
                    discounts,
                    chkPrice,
                    chkMemberCardNo,
                    chkQtcode,
                    chkFoot1,
                    chkFoot2,
                    chkFoot3,
                    chkFoot4,
                    jCheckBox1,
                    radWidth58,
                    radWidth80,
                    chkPrintTable,
                    jCheckBox2,
                    radWidth76,
					ckbShopName,
					ckbTitle
            );
            btns.forEach(btn -> btn.addActionListener(update));
            
            lblShopLogo.addMouseListener(new PressedMouseListener() {
                @Override
                public void mousePressed(MouseEvent e) {
                	PrintTemplatePanel.this.save();
                	FPrintBean fPrintBean = TestCode.getFPrintBean();
                	MiddleBean.test(styleBean, fPrintBean);
                    ImageIcon image = FileUtils.getImages("/print_image/结算预打印80_画板 1.png",210,500);
                    lblPrintResult.setIcon(image);
                }
            });
            ActionListener actionListener = e -> {
                JCheckBox curBtn = (JCheckBox) e.getSource();
                // Each foot check box's name must be its index 0-3 as digits. Otherwise parseInt
                // throws or the array lookup fails.
                int index = Integer.parseInt(curBtn.getName());
                JComponent[] txts = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
    			JTextField[] txts2 = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
    			txts[index].setEnabled(curBtn.isSelected());
    			if(curBtn.isSelected()) {
                        footFoods.set(index, txts2[index].getText());
    			} else {
                        footFoods.set(index, "");
    			}
            };
            ActionListener head = e -> {
                JCheckBox curBtn = (JCheckBox) e.getSource();
                int index = Integer.parseInt(curBtn.getName());
                JCheckBox [] checkBoxes = {chkPrintOrderCode, chkPrintEmplyee, chkCheckoutTime};
                if (curBtn.isSelected()) {
                        // Slot 0 of heads holds the table label, so check box name n writes
                        // heads[n + 1]. For example, name 0 (order code) writes heads[1].
                        heads.set(index + 1, checkBoxes[index].getText());
                } else {
                        heads.set(index + 1, "");
                }
            };
            
            ActionListener center = e -> {
                JCheckBox curBtn = (JCheckBox) e.getSource();
                int index = Integer.parseInt(curBtn.getName());
    			// Check box names select the target slot. Name 0 writes centres[8] from
    			// chkSourcePrice and name 1 writes centres[9] from discounts. Name 2 writes
    			// centres[10] with the text of checkBoxes[3], led by a space. Name -1 sets
    			// abreasts[3] and name -2 sets abreasts[4].
    			JCheckBox [] checkBoxes = {chkSourcePrice, discounts, chkPrice, chkMemberCardNo, jCheckBox2};
    			if(curBtn.isSelected()) {
    				if(index >=2) {
    					centres.set(index + 8, " " + checkBoxes[index + 1].getText());
    				}else if (index == -1){
    					abreasts.set(3, I18n.t("单价"));
                    }else if (index == -2){
                        abreasts.set(4, I18n.t("菜品编号"));
                    }else {
    					centres.set(index + 8, checkBoxes[index].getText());
    				}
    			}else {
    				if(index >=2) {
    					centres.set(index + 8, "");
    				}else if (index == -1){
                        abreasts.set(3, "");
                    }else if (index == -2){
                        abreasts.set(4, "");
                    }else {
                        centres.set(index + 8, "");
                    }
    			}                
			};
			ActionListener actionListener1 = e -> {
                if (chkPrintTable.isSelected()) {
                        heads.set(0, I18n.t("桌台大字体"));
                } else {
                        heads.set(0, I18n.t("桌台"));
                }
            };
            ActionListener radWidth = e -> {
            	// Matches on the radio button's action command. Any command other than these three
            	// leaves the paper size unchanged.
            	if(e.getActionCommand().equals("58mm")) {
            		PrintTemplatePanel.styleBean.setPaperSize(Printer.pager58Size);
            	}
            	if(e.getActionCommand().equals("80mm")) {
            		PrintTemplatePanel.styleBean.setPaperSize(Printer.pager80Size);
            	}
            	if(e.getActionCommand().equals("76mm")) {
            		PrintTemplatePanel.styleBean.setPaperSize(Printer.pager76Size);
            	}
            };
            FocusListener footFood = new FocusListener(){
            	@Override  
     			public void focusGained(FocusEvent e) {
     				
     			}
 				@Override
 				public void focusLost(FocusEvent e) {
 					JTextField curBtn = (JTextField) e.getSource();
     				int index = Integer.parseInt(curBtn.getName());
             		JTextField[] txts2 = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
             		JCheckBox[] che = {chkFoot1, chkFoot2, chkFoot3, chkFoot4};
             		// setSelected does not fire ActionEvents, so the foot check box listener does
             		// not run here. The text is therefore written to footFoods directly below.
             		che[index].setSelected(true);
                            System.out.println(txts2[index].getText());
                        footFoods.set(index, txts2[index].getText());
 				}
     			};
     			chkPrintTable.addActionListener(actionListener1);
                radWidth58.addActionListener(radWidth);
                radWidth76.addActionListener(radWidth);
                radWidth80.addActionListener(radWidth);
                List<JCheckBox> btns2 = Arrays.asList(
    					chkFoot1,
    					chkFoot2,
    					chkFoot3,
    					chkFoot4
                );
                
                btns2.forEach(btn -> btn.addActionListener(actionListener));
                btns2 = Arrays.asList(
    					chkPrintOrderCode, 
    					chkPrintEmplyee,
    					chkCheckoutTime
    			);
                btns2.forEach(btn -> btn.addActionListener(head));
                btns2 = Arrays.asList(
    					chkSourcePrice,
    					discounts,
    					chkPrice,
    					chkMemberCardNo,
    					jCheckBox2
    			);
                btns2.forEach(btn -> btn.addActionListener(center));
                List<JTextField> btns3 = Arrays.asList(
    					txtFoot1,
    					txtFoot2,
    					txtFoot3,
    					txtFoot4
    			);
                btns3.forEach(btn -> btn.addFocusListener(footFood));
        		jCheckBox1.addActionListener(e -> {
                    if (jCheckBox1.isSelected()) {
                            centres.set(11, I18n.t("隐藏会员卡号"));
                    } else {
                            // Keep the exact text " 会员卡号" with its leading space. initOption
                            // compares against it to clear box 14.
                            centres.set(11, " 会员卡号");
                    }
                });
                chkQtcode.addActionListener(e -> {
                    if (chkQtcode.isSelected()) {
                            foots.set(0, I18n.t("付款二维码"));
                    } else {
                        foots.set(0, "");
                    }
                });
                
                
                // Size 2 when checked, 1 otherwise. initOption treats any value other than 1 as
                // checked.
                chkCustomShopLogoSize.addActionListener(e -> {
                    if (chkCustomShopLogoSize.isSelected()) {
                            styleBean.setLogoIMGSize(2);
                    } else {
                            styleBean.setLogoIMGSize(1);
                    }
                });
                
                // Deselecting clears the stored logo path and restores the add placeholder.
                // Selecting changes nothing here.
                chkCustomShopLogo.addActionListener(e -> {
                	if(!chkCustomShopLogo.isSelected()) {
                		lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
                		styleBean.setLogoIMG("");
                	}
                });
                
                // The check box name is the JSON key. initShopTitle reads "isShop" and "isTitle",
                // so the boxes must carry those names. Both text values are copied on every toggle
                // as well.
                ActionListener shopTitleCkbAction = e -> {
    				JCheckBox source = (JCheckBox) e.getSource();
    				String name = source.getName();
    				boolean selected = source.isSelected();
                	shopTitle.put(name, selected ? "1" : "0");
                	shopTitle.put("shopName", txtShopName.getText());
                	shopTitle.put("titleName", txtTitle.getText());
                };
                
                List<JCheckBox> btnShopTitle = Arrays.asList(
                		ckbShopName,
     					ckbTitle
     			);
                btnShopTitle.forEach(btn -> btn.addActionListener(shopTitleCkbAction));
                FocusListener shopTitleTxtAction = new FocusListener() {
					
					@Override
					public void focusLost(FocusEvent e) {
						// The field's name is the key, so it must be "shopName" or "titleName" for
						// initShopTitle to read it back.
						JTextField source = (JTextField) e.getSource();
		             	String name = source.getName(); 
		             	String text = source.getText();
	                	shopTitle.put(name, text);
					}
					
					@Override
					public void focusGained(FocusEvent e) {
						 
					}
				};
                List<JTextField> btnShopTitleTxt = Arrays.asList(
                		txtShopName,
          				txtTitle
          			);
           btnShopTitleTxt.forEach(btn -> btn.addFocusListener(shopTitleTxtAction));
        }
		
    	/**
    	 * Sets every control from the shared style and lists. initOption is indexed by position,
    	 * so its order must match the mappings used here.
    	 */
    	void initOption(JCheckBox[] initOption){
	        if(PrintTemplatePanel.styleBean.getLogoIMG().equals("")) {
	        	lblShopLogo.setIcon(Utils.getImageIcon("/images/".concat("print_add.png")));
	        	chkCustomShopLogo.setSelected(false);
	        }else {
	        	chkCustomShopLogo.setSelected(true);
	        	ImageIcon icon = new ImageIcon(PrintTemplatePanel.styleBean.getLogoIMG());
	        	// Hint 1 is Image.SCALE_DEFAULT. The stored logo is shown as a 120x120 thumbnail.
	        	icon.setImage(icon.getImage().getScaledInstance(120, 120, 1));
	            lblShopLogo.setIcon(icon);
	        }
    		if (PrintTemplatePanel.styleBean.getLogoIMGSize()==1){
                chkCustomShopLogoSize.setSelected(false);
		    }else {
                chkCustomShopLogoSize.setSelected(true);
            }
    		// Any paper size other than 80 or 76 selects the 58 mm button.
    		if(PrintTemplatePanel.styleBean.getPaperSize()==Printer.pager80Size){
    			radWidth80.setSelected(true);
    		}else if (PrintTemplatePanel.styleBean.getPaperSize()==Printer.pager76Size){
    			radWidth76.setSelected(true);
    		}else {
    			radWidth58.setSelected(true);
    		}
    		// Starts at 1 because heads[0] is the table entry, which is handled separately below.
    		// heads[i] maps to box i+1.
    		for(int i=1; i<heads.size(); i++){
    			if(heads.get(i).equals("")){
                    initOption[i+1].setSelected(false);
    			}else{
    				initOption[i+1].setSelected(true);
    			}
    		}
			if(centres.get(10).equals("")){
				initOption[13].setSelected(false);
				}else{
				initOption[13].setSelected(true);
				}
    		if(centres.get(11).equals(" 会员卡号")){
                initOption[14].setSelected(false);
            }else {
                initOption[14].setSelected(true);
            }
			if(centres.get(8).equals("")){
                initOption[5].setSelected(false);
            }else {
                initOption[5].setSelected(true);
            }
			if(centres.get(9).equals("")){
                initOption[6].setSelected(false);
            }else {
                initOption[6].setSelected(true);
            }
			if(abreasts.get(3).equals("")){
                initOption[7].setSelected(false);
			}else {
                initOption[7].setSelected(true);
			}
            // Lists with only four entries gain slot 4 here, so the center listener's
            // abreasts.set(4, ...) has a target. The box is left cleared.
            if(abreasts.size()>4){
                if(abreasts.get(4).equals("")){
                    initOption[15].setSelected(false);
                }else {
                    initOption[15].setSelected(true);
                }
            }else {
                abreasts.add(4, I18n.t("菜品编号"));
                initOption[15].setSelected(false);
            }
    		// foots[i] maps to box i+8 and footFoods[i] to box i+9, so foots[1] and footFoods[0]
    		// both reach initOption[9]. The footFoods loop runs later and decides that box.
    		for(int i=0; i<foots.size();i++){
    			if(foots.get(i).equals("")){
                    initOption[i+8].setSelected(false);
    			}else{
    				initOption[i+8].setSelected(true);
    			}
    		}
    		JTextField[] txts = {txtFoot1, txtFoot2, txtFoot3, txtFoot4};
    		for(int i=0; i<footFoods.size();i++){
    			if(footFoods.get(i).equals("")){
                    initOption[i+9].setSelected(false);
    				// An empty foot text disables its field, matching the check box listener's
    				// setEnabled.
    				txts[i].setEnabled(false);
    			}else{
    				txts[i].setText(footFoods.get(i));
    				initOption[i+9].setSelected(true);
    			}
    		}
    		// The table box is checked only when heads[0] holds the large-font table label.
    		if(heads.get(0).equals("桌台大字体")) {
    			chkPrintTable.setSelected(true);
    		}else {
    			chkPrintTable.setSelected(false);
    		}
    		initShopTitle();
    	}
    	
    	void initShopTitle() {
    		// Flags are stored as "1" or "0". A missing or other value leaves the box cleared.
    		String isShop = shopTitle.getString("isShop");
	    	String isTitle = shopTitle.getString("isTitle");
	    	String shopName = shopTitle.getString("shopName");
	    	String titleName = shopTitle.getString("titleName");
	    	if("1".equals(isShop)) 
	    		ckbShopName.setSelected(true);
	    	 else 
	    		ckbShopName.setSelected(false);
	    	
	    	if("1".equals(isTitle))
	    		ckbTitle.setSelected(true);
	    	 else
	    		ckbTitle.setSelected(false);
	    	txtShopName.setText(shopName);
	    	txtTitle.setText(titleName);
    	}
	}

}
