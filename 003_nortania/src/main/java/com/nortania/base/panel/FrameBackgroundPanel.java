/*
 * Builds a settings panel for the colors of a top bar and a left bar. A checkbox turns the
 * customization on, two buttons pick the background and text colors, and a preview panel paints
 * both bars in those colors. Each setting is read from ConfigProperties when the panel is built
 * and written back as soon as it changes, under FRAME_BACKGROUND, FRAME_FONT_BACKGROUND and
 * CUSTOMIZE_FRAME_BACKGROUND. The checkbox state also decides whether the buttons and the preview
 * are visible.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.ColorSelectDialog;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JCheckBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class FrameBackgroundPanel extends JPanel implements ILoad {

	static final String COMPONENT_NAME = "FrameBackgroundPanel";

	/**
	 * Shared instance, created on the first instance() call.
	 */
	static FrameBackgroundPanel frameBackgroundPanel ;

	private JCheckBox chkTS;
    private JButton jButton2;
    private JButton jButton3;
    /**
     * Preview panel in BorderLayout: lblHorizontal at the top and lblVertical on the left, over
     * the COMMON_DEE9FF background.
     */
    private JPanel jPanel1;
    /**
     * Bordered, transparent container laid out with GroupLayout: the checkbox and two buttons on
     * one row, the preview below.
     */
    private JPanel quickPaymentPanel;
    private JLabel lblHorizontal;
    private JLabel lblVertical;
    
 	public FrameBackgroundPanel() {
		this.setName(COMPONENT_NAME);
		this.setBackground(new Color(245,245,245));
		this.initComponents();
	}

 	private void initComponents() {

        quickPaymentPanel = new javax.swing.JPanel();
        chkTS = new JCheckBox();
        jPanel1 = new javax.swing.JPanel(new BorderLayout());
        jButton2 = new JButton();
        jButton3 = new JButton();
        lblHorizontal = new JLabel();
        lblVertical = new JLabel();

        quickPaymentPanel.setBorder(App.Swing.BOMMON_BORDER);
        quickPaymentPanel.setOpaque(false);

        chkTS.setFont(FontConfig.baseFont_13);
        chkTS.setText("启用边框背景");
        chkTS.setFocusable(false);
        chkTS.setOpaque(false);
        
        // A stored color overrides the App default only when non-empty, and it must be a string
        // Color.decode accepts, such as #F5F5F5, or decode throws NumberFormatException.
        Color menuBackgroundColor = App.Swing.MENU_BACKGROUND_COLOR;
        String frameBackground = ConfigProperties.getProperty(ConfigProperties.FRAME_BACKGROUND);
        if(Utils.isNotEmpty(frameBackground)) {
        	menuBackgroundColor = Color.decode(frameBackground);
        }
        Color menuFontBackgroundColor = App.Swing.MENU_FONT_BACKGROUND_COLOR;
        String frameFontBackground = ConfigProperties.getProperty(ConfigProperties.FRAME_FONT_BACKGROUND);
        if(Utils.isNotEmpty(frameFontBackground)) {
        	menuFontBackgroundColor = Color.decode(frameFontBackground);
        }
        
        // These preferred sizes make the preview about 750 wide (the top bar) and 565 tall (65 for
        // the top bar plus 500 for the left bar).
        Dimension dimensionHorizontal = new Dimension(750,65);
        Dimension dimensionVertical = new Dimension(65,500);
        
        lblHorizontal.setOpaque(true);
        lblVertical.setOpaque(true);
        lblHorizontal.setFont(FontConfig.baseFont_36);
        lblVertical.setFont(FontConfig.baseFont_36);
        lblHorizontal.setText("顶部");
        // The HTML line break stacks the two characters so they fit the 65-pixel-wide left bar.
        lblVertical.setText("<html>左<br/>侧</html>");
        lblHorizontal.setPreferredSize(dimensionHorizontal);
        lblVertical.setPreferredSize(dimensionVertical);
		lblHorizontal.setHorizontalAlignment(SwingConstants.CENTER);
		lblVertical.setHorizontalAlignment(SwingConstants.CENTER);
		lblHorizontal.setVerticalAlignment(SwingConstants.CENTER);
		lblVertical.setVerticalAlignment(SwingConstants.CENTER);
		lblHorizontal.setBackground(menuBackgroundColor);
		lblVertical.setBackground(menuBackgroundColor);
		lblHorizontal.setForeground(menuFontBackgroundColor);
		lblVertical.setForeground(menuFontBackgroundColor);
		
		jPanel1.add(lblHorizontal, BorderLayout.NORTH);
		jPanel1.add(lblVertical, BorderLayout.WEST);
		jPanel1.setBackground(App.Swing.COMMON_DEE9FF);
		
        jButton2.setText("选择边框背景");
        jButton2.setForeground(Color.WHITE);
        jButton2.setBackground(App.Swing.COMMON_ORANGE);
        jButton2.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton2.addActionListener(e-> {
        	// The dialog starts from the button's own orange background, not the current bar
        	// color. The chosen color is saved at once as the RGB2Encode string and applied to
        	// both preview labels.
        	Color background = this.jButton2.getBackground();
        	Color color = ColorSelectDialog.loadDialog(background);
        	String encode = Utils.RGB2Encode(color);
        	ConfigProperties.setProperty(ConfigProperties.FRAME_BACKGROUND, encode);
        	lblHorizontal.setBackground(color);
        	lblVertical.setBackground(color);
        });

        jButton3.setText("选择字体颜色");
        jButton3.setForeground(Color.WHITE);
        jButton3.setBackground(App.Swing.COMMON_ORANGE);
        jButton3.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButton3.addActionListener(e ->{
        	// Same flow as the background button, but it saves under FRAME_FONT_BACKGROUND and
        	// sets the labels' text color.
        	Color background = this.jButton3.getBackground();
        	Color color = ColorSelectDialog.loadDialog(background);
        	String encode = Utils.RGB2Encode(color);
        	ConfigProperties.setProperty(ConfigProperties.FRAME_FONT_BACKGROUND, encode);
        	lblHorizontal.setForeground(color);
        	lblVertical.setForeground(color);
        });
        
        GroupLayout quickPaymentPanelLayout = new GroupLayout(quickPaymentPanel);
        quickPaymentPanel.setLayout(quickPaymentPanelLayout);
        // Horizontally, the checkbox and both buttons share one row at 190 pixels each with
        // 18-pixel gaps, about 606 pixels in all. The preview below can stretch to the container
        // width.
        quickPaymentPanelLayout.setHorizontalGroup(
            quickPaymentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(quickPaymentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(quickPaymentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(quickPaymentPanelLayout.createSequentialGroup()
                        .addComponent(chkTS, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically, the control row is 30 pixels preferred and may grow. It is followed by a
        // 20-pixel gap and the preview at its preferred height.
        quickPaymentPanelLayout.setVerticalGroup(
            quickPaymentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(quickPaymentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(quickPaymentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(chkTS, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                    .addComponent(jButton2, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                    .addComponent(jButton3, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                .addGap(20, 20, 20)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(18, Short.MAX_VALUE))
        );
        
        // A missing property defaults to "false". Boolean.valueOf is true only for "true" in any
        // letter case, so any other stored text leaves the feature off.
        chkTS.setSelected(Boolean.valueOf(ConfigProperties.getProperty(ConfigProperties.CUSTOMIZE_FRAME_BACKGROUND, String.valueOf(Boolean.FALSE))));
        // Initial visibility mirrors the stored flag, so with the feature off only the checkbox is
        // shown.
        jPanel1.setVisible(this.chkTS.isSelected());
        jButton2.setVisible(this.chkTS.isSelected());
        jButton3.setVisible(this.chkTS.isSelected());
        
		// Toggling updates visibility and saves the flag immediately; colors already saved stay
		// stored while the feature is off.
		this.chkTS.addActionListener((e) -> {
        	jPanel1.setVisible(this.chkTS.isSelected());
        	jButton2.setVisible(this.chkTS.isSelected());
        	jButton3.setVisible(this.chkTS.isSelected());
			ConfigProperties.setProperty(ConfigProperties.CUSTOMIZE_FRAME_BACKGROUND, String.valueOf(this.chkTS.isSelected()));
		});

        GroupLayout contentPanelLayout = new GroupLayout(this);
        this.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(quickPaymentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The outer panel keeps quickPaymentPanel at its preferred height and fills the rest with
        // a gap that prefers 246 pixels and can grow without limit.
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addComponent(quickPaymentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 246, Short.MAX_VALUE))
        );

    }
 	
	/**
	 * Creates the panel on first use; later calls run load(), which is empty, so the widgets keep
	 * the values read at construction and ConfigProperties is not read again.
	 */
	public static FrameBackgroundPanel instance() {
		if(frameBackgroundPanel == null) 
			frameBackgroundPanel = new FrameBackgroundPanel();
		else
			frameBackgroundPanel.load();
		return frameBackgroundPanel;
	}

	@Override
	public void load() {
	}
}
