/*
 * Base class for undecorated Swing dialogs that draw their own title bar and show a mask layer
 * while open. The public constructor sets the modality, size, layout and icon, and centers the
 * dialog on its owner. Subclasses then call initComponents, which puts the title bar at the top
 * and the subclass's contentPanel in the center. setTitle keeps the window title, the title field
 * and the title label in step. setVisible and dispose switch MaskLayerDialog on and off around the
 * dialog's own visibility.
 */
package com.nortania.swing;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MaskLayerDialog;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.event.HoverMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * 自定义弹出窗体
 */
public abstract class JBaseDialog extends javax.swing.JDialog {

	/** Title logo */
	static final Image DEFAULT_ICON = FileUtils.getIcoImage("title_logo.png").getImage();

	/** 系统配置名称 */
	static final String productName = ConfigProperties.getProductName();
	/**
	 * Holds the value last stored by setTitle, after the fallback to the product name. titlePanel
	 * reads it.
	 */
	protected String title;
	private JLabel lblTitle;
	
	/**
	 * Creates only the title label; it sets no size, layout, icon or title.
	 */
	protected JBaseDialog(){
		super();
		lblTitle = new JLabel();
	}
	/**
	 * Creates new JBaseDialog
	 */
	public JBaseDialog(Window owner, String title, Integer width, Integer height, ModalityType modalityType) {
		super(owner, modalityType);
		// The label must exist before the next line, because the overridden setTitle writes to it.
		lblTitle = new JLabel();
		setTitle(title);
        // With no native title bar, the close button and the Esc binding in titlePanel are the
        // dialog's own close controls.
        setUndecorated(true);
		setSize(width, height);
		setLayout(new BorderLayout());
		// Centering uses the size set above, so setSize must come first.
		setLocation(Utils.centerPoint(owner, this));
		setIconImage(DEFAULT_ICON);
		((JPanel) getContentPane()).setBorder(App.Swing.BUTTON_BORDER);
	}

	protected JBaseDialog(String title, Integer width, Integer height) {
		// The owner defaults to the main frame. DOCUMENT_MODAL blocks input to the owner's
		// document windows while this dialog is shown.
		this(MainFrame.instance(), title, width, height, ModalityType.DOCUMENT_MODAL);
	}

	protected JBaseDialog(Window owner, String title, Integer width, Integer height) {
		this(owner, title, width, height, ModalityType.DOCUMENT_MODAL);
	}

	/**
	 * The constructors do not call this. A subclass calls it once the state that contentPanel
	 * needs is ready.
	 */
	protected void initComponents() {
		add(titlePanel(), BorderLayout.NORTH);
		add(contentPanel(), BorderLayout.CENTER);
	}

	final static Color TITLE_PANE_BACK_COLOR = Utils.RGB(234);
	// Title Panel
	private JPanel titlePanel() {
		JPanel titlePanel = new JPanel();
		titlePanel.setBackground(TITLE_PANE_BACK_COLOR);
		titlePanel.setBorder(App.Swing.BOMMON_BORDER);
		// One row with two equal cells: logo and title on the left, the close button on the right.
		titlePanel.setLayout(new GridLayout(1, 2));
		// left panel
		JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		leftPanel.setOpaque(false);
		JLabel lblLogo = new JLabel();
		// 标题图标
		ImageIcon icoImage = FileUtils.getIcoImage("title_logo.png");
		lblLogo.setIcon(icoImage);
		lblLogo.setPreferredSize(new Dimension(30, 30));
		lblLogo.setVerticalAlignment(SwingConstants.CENTER);
		lblLogo.setHorizontalAlignment(SwingConstants.CENTER);
		leftPanel.add(lblLogo);
		lblTitle.setText(title);
		lblTitle.setFocusable(false);
		lblTitle.setForeground(Color.BLACK);
		lblTitle.setFont(FontConfig.roundFont_16);
		leftPanel.add(lblTitle);
		// right panel
		JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 5));
		rightPanel.setOpaque(false);
		JButton btnClose = new JButton();
		btnClose.setToolTipText("关闭");
		btnClose.setIcon(Utils.getImageIcon("/images/".concat("close.png")));
		btnClose.setBackground(TITLE_PANE_BACK_COLOR);
		btnClose.setPreferredSize(new Dimension(30, 30));
	    // Routing through dispose also hides the mask layer through the override below.
	    btnClose.addActionListener(e->this.dispose());
	    btnClose.addMouseListener(new HoverMouseListener() {
			@Override
			public void mouseEntered(MouseEvent e) {
				// Hovering lightens the button to gray 245, and exiting restores the bar color.
				e.getComponent().setBackground(Utils.RGB(245));
			}
			@Override
			public void mouseExited(MouseEvent e) {
				e.getComponent().setBackground(TITLE_PANE_BACK_COLOR);
			}
		});
	    KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// Esc is bound to the close button, so pressing it also disposes the dialog.
		Common.bindHotKey(btnClose, "JBaseDialog-Esc", keyStroke, false);
		rightPanel.add(btnClose);
		//merge
		titlePanel.add(leftPanel);
		titlePanel.add(rightPanel);
		return titlePanel;
	}

	@Override
	public void setTitle(String title) {
		// An empty title falls back to the product name, so setTitle("") shows the configured
		// product name.
		if (Utils.isEmpty(title)) {
			title = productName;
		}
		super.setTitle(title);
		this.title = title;
		lblTitle.setText(title);
	}

	protected abstract Component contentPanel();

	/****************************** Override 放至背景部分 ******************************/
	
	@Override
	public void dispose() {
		super.dispose();
		// The mask is hidden only after the dialog itself is disposed.
		setMaskLayerVisible(false);
	}

	@Override
	public void setVisible(boolean visible) {
		// The mask is shown first because, for a modal dialog, super.setVisible(true) blocks until
		// the dialog closes.
		setMaskLayerVisible(visible);
		super.setVisible(visible);
	}

	/** 放至背景部分 */
	protected void setMaskLayerVisible(boolean visible) {
		if (visible) {
			// Showing only obtains MaskLayerDialog.instance(); hiding calls
			// MaskLayerDialog.hidden().
			MaskLayerDialog.instance();
		} else {
			MaskLayerDialog.hidden();
		}
	}
	
}
