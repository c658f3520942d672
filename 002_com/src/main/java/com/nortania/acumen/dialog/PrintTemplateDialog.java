/*
 * Edits the three header lines and three footer lines used for printing and saves them as one
 * configuration string. When the dialog is built, it splits the saved text from TakeoutBean into
 * the six fields. If that text is empty, only the first header line is filled, with the shop name.
 * On confirm, the fields are joined with '$' inside each group, the two groups are joined with
 * '@', the result is written to the print_foot property, and the dialog closes.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.print.TakeoutBean;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class PrintTemplateDialog extends JBaseDialog2 {

    public PrintTemplateDialog() {
        super(I18n.t("设置打印首尾"));
        initComponents();
    }
    
    @Override
	protected Component contentPanel() {
    	JPanel contentPanel = new JPanel();
    	
    	JLabel jLabel1 = new JLabel();
        JLabel jLabel2 = new JLabel();
        JLabel jLabel3 = new JLabel();
        JSeparator jSeparator1 = new JSeparator();
        JLabel jLabel4 = new JLabel();
        JLabel jLabel5 = new JLabel();
        JLabel jLabel6 = new JLabel();
        // The six fields are created here rather than where they are declared, so they exist only
        // after contentPanel has run.
        txtTopOne = new JTextField();
        txtTopTwo = new JTextField();
        txtTopThree = new JTextField();
        txtBottomOne = new JTextField();
        txtBottomTwo = new JTextField();
        txtBottomThree = new JTextField();

        // Every label uses the same 14-point base font; only the first is left-aligned, and the
        // rest are centred.
        jLabel1.setFont(FontConfig.baseFont_14); // NOI18N
        jLabel1.setText(I18n.t("首一行(门店名称):"));

        jLabel2.setFont(FontConfig.baseFont_14); // NOI18N
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText(I18n.t("首二行:"));

        jLabel3.setFont(FontConfig.baseFont_14); // NOI18N
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText(I18n.t("首三行:"));

        jLabel4.setFont(FontConfig.baseFont_14); // NOI18N
        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setText(I18n.t("尾一行:"));

        jLabel5.setFont(FontConfig.baseFont_14); // NOI18N
        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText(I18n.t("尾二行:"));

        jLabel6.setFont(FontConfig.baseFont_14); // NOI18N
        jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel6.setText(I18n.t("尾三行:"));
        
        String print = TakeoutBean.getPrint();
        
        if(Utils.isNotEmpty(print)) {
        	// The saved text is expected to hold a header group and a footer group separated by
        	// '@', and each group splits on a literal '$'.
        	String[] split = print.split("@");
            String[] t1 = split[0].split("\\u0024");
            String[] b1 = split[1].split("\\u0024");
            // String.split drops trailing empty parts, so "Shop$$" gives one element, and the
            // length checks fill the missing lines with empty text.
            txtTopOne.setText(t1.length >= 1 ? t1[0] : "");
	        txtTopTwo.setText(t1.length >= 2 ? t1[1] : "");
	        txtTopThree.setText(t1.length >= 3 ? t1[2] : "");
	        txtBottomOne.setText(b1.length >= 1 ? b1[0] : "");
	        txtBottomTwo.setText(b1.length >= 2 ? b1[1] : "");
	        txtBottomThree.setText(b1.length >= 3 ? b1[2] : "");
        }else {
        	// With no saved text, only the first header line is prefilled, with the shop name from
        	// the session, and the other five stay blank.
        	txtTopOne.setText(Session.getStoreSetting().getShopName());
        }
        
        // Field text is joined without escaping, so '$' and '@' in a line become their full-width
        // forms first; they would otherwise be read back as separators, shifting or splitting the lines.
        btnConfirm.addActionListener(e -> {
        	// Empty fields still add their separators. For example, the headers "Shop", "" and
        	// "Hi" with the footers "Thanks", "" and "" produce "Shop$$Hi@Thanks$$".
        	updatePrint(
        			replaceSeparators(txtTopOne.getText()) + "$" + replaceSeparators(txtTopTwo.getText()) + "$" + replaceSeparators(txtTopThree.getText()),
        			replaceSeparators(txtBottomOne.getText()) + "$" + replaceSeparators(txtBottomTwo.getText()) + "$" + replaceSeparators(txtBottomThree.getText()));
        	dispose();
        });
        
        GroupLayout layout = new GroupLayout(contentPanel);
        contentPanel.setLayout(layout);
        // Both label columns are at least 120 pixels wide and can stretch, and the first header
        // field starts at 332 pixels, with 20-pixel margins on each side.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparator1)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                                    .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(txtTopOne, GroupLayout.DEFAULT_SIZE, 332, Short.MAX_VALUE)
                                    .addComponent(txtTopTwo)
                                    .addComponent(txtTopThree)))
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                    .addComponent(jLabel6, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                                    .addComponent(jLabel5, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                                    .addComponent(jLabel4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(txtBottomOne)
                                    .addComponent(txtBottomTwo)
                                    .addComponent(txtBottomThree))))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addGap(20, 20, 20))
        );
        // Rows are 30 pixels high with 18-pixel gaps, and a 2-pixel separator sits between the
        // header rows and the footer rows.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtTopOne, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                    .addComponent(txtTopTwo, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtTopThree, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtBottomOne, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtBottomTwo, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtBottomThree, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        
        return contentPanel;
	}

    /**
	 * 加载对话框界面
	 * 
	 **/
	public static void loadDialog() {
		// Constructing the dialog is all this does, because the constructor builds the content
		// itself.
		new PrintTemplateDialog();
	}
	
	private static String replaceSeparators(String text) {
		// For example, "A$B@C" becomes "A＄B＠C", which keeps the stored text splitting into the
		// right number of lines.
		return text.replace("$", "＄").replace("@", "＠");
	}
	
	private void updatePrint(String topText, String bottomText) {
        // The header and footer groups are joined with '@' to form the stored value, matching the
        // split done when the dialog is built.
        ConfigProperties.setProperty("print_foot", topText + "@" + bottomText);
    }
	
    private JTextField txtBottomOne;
    private JTextField txtBottomThree;
    private JTextField txtBottomTwo;
    private JTextField txtTopOne;
    private JTextField txtTopThree;
    private JTextField txtTopTwo;
}
