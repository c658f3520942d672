/*
 * Lets the user turn on a custom frame border and pick its background and text colours, with a
 * preview. At build time the stored colours are read from ConfigProperties, falling back to the
 * App.Swing defaults. Each colour button opens a picker, saves the encoded colour at once and
 * recolours the two preview labels. The checkbox shows or hides the preview and both buttons and
 * saves the on/off flag. instance() builds the panel once and calls the empty load() on later
 * requests.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.ColorSelectDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JCheckBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class FrameBackgroundPanel extends JPanel implements ILoad {
  
    static final String COMPONENT_NAME = "FrameBackgroundPanel";
    /**
     * Set by instance() on its first call.
     */
    static FrameBackgroundPanel frameBackgroundPanel;
	private JCheckBox chkTS;
    private JButton jButton2;
    private JButton jButton3;
    private JPanel jPanel1;
    /**
     * Bordered, transparent container holding the checkbox, both buttons and the preview.
     */
    private JPanel quickPaymentPanel;
    private JLabel lblHorizontal;
    private JLabel lblVertical;
    /**
     * Creates new form
     */
    public FrameBackgroundPanel() {
    	setName(COMPONENT_NAME);
 		setBackground(new Color(245, 245, 245));
 		initComponents();
 	}

	@SuppressWarnings("all")
	private void initComponents() {
		quickPaymentPanel = new JPanel();
		chkTS = new JCheckBox();
		// Preview: the horizontal label sits north and the vertical label west, standing for the
		// frame's top bar and left side.
		jPanel1 = new JPanel(new BorderLayout());
		jButton2 = new JButton();
		jButton3 = new JButton();
		lblHorizontal = new JLabel();
		lblVertical = new JLabel();
		quickPaymentPanel.setBorder(App.Swing.BOMMON_BORDER);
		quickPaymentPanel.setOpaque(false);
		chkTS.setFont(FontConfig.baseFont_13);
		chkTS.setText(I18n.t("启用边框背景"));
		chkTS.setFocusable(false);
		chkTS.setOpaque(false);
		Color menuBackgroundColor = App.Swing.MENU_BACKGROUND_COLOR;
		// A stored value must be in a form Color.decode accepts; a non-empty value it cannot parse
		// throws NumberFormatException.
		String frameBackground = ConfigProperties.getProperty(ConfigProperties.FRAME_BACKGROUND);
		if (Utils.isNotEmpty(frameBackground)) {
			menuBackgroundColor = Color.decode(frameBackground);
		}
		Color menuFontBackgroundColor = App.Swing.MENU_FONT_BACKGROUND_COLOR;
		String frameFontBackground = ConfigProperties.getProperty(ConfigProperties.FRAME_FONT_BACKGROUND);
		if (Utils.isNotEmpty(frameFontBackground)) {
			menuFontBackgroundColor = Color.decode(frameFontBackground);
		}
		// Preview sizes: a 750x65 top strip and a 65x500 side strip.
		Dimension dimensionHorizontal = new Dimension(750, 65);
		Dimension dimensionVertical = new Dimension(65, 500);
		lblHorizontal.setOpaque(true);
		lblVertical.setOpaque(true);
		lblHorizontal.setFont(FontConfig.baseFont_36);
		lblVertical.setFont(FontConfig.baseFont_36);
		
		lblHorizontal.setText(I18n.t("顶部"));
		lblVertical.setText(I18n.t("<html>左<br/>侧</html>"));
		
		lblHorizontal.setPreferredSize(dimensionHorizontal);
		lblVertical.setPreferredSize(dimensionVertical);
		lblHorizontal.setHorizontalAlignment(JLabel.CENTER);
		lblVertical.setHorizontalAlignment(JLabel.CENTER);
		lblHorizontal.setVerticalAlignment(JLabel.CENTER);
		lblVertical.setVerticalAlignment(JLabel.CENTER);
		lblHorizontal.setBackground(menuBackgroundColor);
		lblVertical.setBackground(menuBackgroundColor);
		lblHorizontal.setForeground(menuFontBackgroundColor);
		lblVertical.setForeground(menuFontBackgroundColor);
		jPanel1.add(lblHorizontal, BorderLayout.NORTH);
		jPanel1.add(lblVertical, BorderLayout.WEST);
		jPanel1.setBackground(App.Swing.COMMON_DEE9FF);
		jButton2.setText(I18n.t("选择边框背景"));
		jButton2.setForeground(Color.WHITE);
		jButton2.setBackground(App.Swing.COMMON_ORANGE);
		jButton2.setMargin(new Insets(2, 2, 2, 2));
		jButton2.addActionListener(e -> {
			// The picker opens on the button's own background, the orange set above, not on the
			// current preview colour.
			Color background = jButton2.getBackground();
			Color color = ColorSelectDialog.loadDialog(background);
			// The choice is saved before the preview is updated, so it takes effect without any
			// separate save step.
			String encode = Utils.RGB2Encode(color);
			ConfigProperties.setProperty(ConfigProperties.FRAME_BACKGROUND, encode);
			lblHorizontal.setBackground(color);
			lblVertical.setBackground(color);
		});
		jButton3.setText(I18n.t("选择字体颜色"));
		jButton3.setForeground(Color.WHITE);
		jButton3.setBackground(App.Swing.COMMON_ORANGE);
		jButton3.setMargin(new Insets(2, 2, 2, 2));
		jButton3.addActionListener(e -> {
			Color background = jButton3.getBackground();
			Color color = ColorSelectDialog.loadDialog(background);
			String encode = Utils.RGB2Encode(color);
			ConfigProperties.setProperty(ConfigProperties.FRAME_FONT_BACKGROUND, encode);
			lblHorizontal.setForeground(color);
			lblVertical.setForeground(color);
		});
		GroupLayout quickPaymentPanelLayout = new GroupLayout(quickPaymentPanel);
		quickPaymentPanel.setLayout(quickPaymentPanelLayout);
		// Horizontal layout: checkbox and buttons sit in one row at a fixed width of 190 with
		// 18-pixel gaps, and the preview below stretches to full width. Here -2 is
		// GroupLayout.PREFERRED_SIZE and -1 is DEFAULT_SIZE.
		quickPaymentPanelLayout.setHorizontalGroup(quickPaymentPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(quickPaymentPanelLayout.createSequentialGroup().addContainerGap()
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(quickPaymentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(quickPaymentPanelLayout.createSequentialGroup()
										.addComponent(chkTS, -2, 190, -2).addGap(18, 18, 18)
										.addComponent(jButton2, -2, 190, -2).addGap(18, 18, 18)
										.addComponent(jButton3, -2, 190, -2))
								.addComponent(jPanel1, -1, -1, Short.MAX_VALUE))
						.addContainerGap()));
		// Vertical layout: the control row is 30 high, then a 20-pixel gap, then the preview at
		// its preferred height, then a growable gap of at least 18.
		quickPaymentPanelLayout.setVerticalGroup(quickPaymentPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(quickPaymentPanelLayout
						.createSequentialGroup().addContainerGap()
						.addGroup(quickPaymentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(chkTS, -1, 30, Short.MAX_VALUE)
								.addComponent(jButton2, -1, 30, Short.MAX_VALUE)
								.addComponent(jButton3, -1, 30, Short.MAX_VALUE))
						.addGap(20, 20, 20).addComponent(jPanel1, -2, -1, -2).addContainerGap(18, Short.MAX_VALUE)));
		// The flag defaults to "false". Boolean.valueOf treats only a case-insensitive "true" as
		// true, so any other stored text turns the feature off.
		chkTS.setSelected(Boolean.valueOf(ConfigProperties.getProperty(ConfigProperties.CUSTOMIZE_FRAME_BACKGROUND,String.valueOf(Boolean.FALSE))).booleanValue());
		// Initial visibility follows the stored flag, so the colour buttons are hidden while the
		// feature is off.
		jPanel1.setVisible(chkTS.isSelected());
		jButton2.setVisible(chkTS.isSelected());
		jButton3.setVisible(chkTS.isSelected());
		// Toggling updates visibility and saves the new flag at once.
		chkTS.addActionListener(e -> {
			jPanel1.setVisible(chkTS.isSelected());
			jButton2.setVisible(chkTS.isSelected());
			jButton3.setVisible(chkTS.isSelected());
			ConfigProperties.setProperty(ConfigProperties.CUSTOMIZE_FRAME_BACKGROUND,
					String.valueOf(chkTS.isSelected()));
		});
		// Outer layout: the control panel fills the width inside container gaps, with a growable
		// gap below it (preferred 246).
		GroupLayout contentPanelLayout = new GroupLayout(this);
		setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup().addContainerGap()
						.addComponent(quickPaymentPanel, -1, -1, Short.MAX_VALUE).addContainerGap()));
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addComponent(quickPaymentPanel, -2, -1, -2)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 246, Short.MAX_VALUE)));
	}
    
	@Override
	public void load() {
	}

    /**
     * Builds the panel on first call; later calls reuse it and run load(), which does nothing.
     */
    public static FrameBackgroundPanel instance() {
		if (frameBackgroundPanel == null) {
			frameBackgroundPanel = new FrameBackgroundPanel();
		} else{
			frameBackgroundPanel.load();
		}
		return frameBackgroundPanel;
	}

}
