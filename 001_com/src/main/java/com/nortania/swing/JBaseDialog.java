/*
 * Base for undecorated dialogs that draw their own title bar (logo, title text, close button)
 * above a content panel the subclass supplies. The full constructors size the dialog, center it on
 * its owner and make it document-modal by default; the title-only form uses MainFrame.instance()
 * as owner. None of the constructors build the title bar or content, so a subclass must call
 * initComponents itself once construction is done. Showing the dialog also shows the shared
 * MaskLayerDialog, and hiding or disposing it hides that layer again.
 */
package com.nortania.swing;

import com.nortania.acumen.common.App;
import com.nortania.acumen.dialog.MaskLayerDialog;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.event.HoverMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public abstract class JBaseDialog extends javax.swing.JDialog {

	static final Image DEFAULT_ICON = FileUtils.getIcoImage("title_logo.png").getImage();

	/** 窗体标题 */
	protected String title;
	
	/** 标题栏中显示标题的标签 */
	protected JLabel lblTitle;

	/**
	 * Creates only the title label, so the overridden setTitle can run; size, owner and layout
	 * stay at JDialog defaults.
	 */
	protected JBaseDialog() {
		lblTitle = new JLabel();
	}
	
	protected JBaseDialog(Window owner,String title,Integer width,Integer height) {
		this(owner,title,width, height, Dialog.ModalityType.DOCUMENT_MODAL);
	}
	
	public JBaseDialog(Window owner,String title,Integer width,Integer height, Dialog.ModalityType modalityType) {
		super(owner, modalityType);
		// Must exist before setTitle on the next line, because the overridden setTitle writes into
		// this label.
		lblTitle = new JLabel();
		setTitle(title);
		setUndecorated(true);
		setSize(width, height);
		setLayout(new BorderLayout());
		// Centering reads the dialog's size, so it has to come after setSize.
		setLocation(Utils.centerPoint(owner, this));
		setIconImage(DEFAULT_ICON);
		((JPanel) getContentPane()).setBorder(App.Swing.BUTTON_BORDER);
	}

	protected JBaseDialog(String title,Integer width,Integer height) {
		this(MainFrame.instance(), title, width, height, Dialog.ModalityType.DOCUMENT_MODAL);
	}

	/** 初始化窗体 <br>*/
	protected void initComponents() {
		// The title bar goes NORTH and the subclass content goes CENTER of the BorderLayout set in
		// the constructor.
		add(titlePanel(), BorderLayout.NORTH);
		add(contentPanel(), BorderLayout.CENTER);
	}

	/** 标题栏背景色. */
	protected static final Color TITLE_PANE_BACK_COLOR = Utils.RGB(234);

	protected JPanel titlePanel() {
		JPanel titlePanel = new JPanel();
		titlePanel.setBackground(TITLE_PANE_BACK_COLOR);
		titlePanel.setBorder(App.Swing.BOMMON_BORDER);
		// A one-row, two-column grid splits the bar into equal halves: logo and title on the left,
		// close button on the right.
		titlePanel.setLayout(new GridLayout(1, 2));
		{
			JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
			leftPanel.setOpaque(false);
			JLabel lblLogo = new JLabel();
			ImageIcon icoImage = FileUtils.getIcoImage("title_logo.png");
			lblLogo.setIcon(icoImage);
			lblLogo.setPreferredSize(new Dimension(30, 30));
			lblLogo.setVerticalAlignment(SwingConstants.CENTER);
			lblLogo.setHorizontalAlignment(SwingConstants.CENTER);
			leftPanel.add(lblLogo);
			// Reads the title field, so the bar shows the title most recently passed to setTitle.
			lblTitle.setText(title);
			lblTitle.setFocusable(false);
			lblTitle.setForeground(Color.BLACK);
			lblTitle.setFont(new Font("圆体", 0, 16));
			leftPanel.add(lblTitle);
			titlePanel.add(leftPanel);
		}
		{
			JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 5));
			rightPanel.setOpaque(false);
			JButton btnClose = new JButton();
			btnClose.setToolTipText("关闭");
			btnClose.setIcon(Utils.getImageIcon("/images/".concat("close.png")));
			btnClose.setBackground(TITLE_PANE_BACK_COLOR);
			btnClose.setPreferredSize(new Dimension(30, 30));
			btnClose.addActionListener(e ->{ 
				// Goes through the overridden dispose, so closing also hides the mask layer.
				dispose();
			});
			btnClose.addMouseListener(new HoverMouseListener(){
				@Override
				public void mouseEntered(MouseEvent e) {
					// Changes the close button's background only while the pointer is over it;
					// mouseExited restores the title-bar color.
					e.getComponent().setBackground(Utils.RGB(245));
				}
				@Override
				public void mouseExited(MouseEvent e) {
					e.getComponent().setBackground(TITLE_PANE_BACK_COLOR);
				}
			});
			rightPanel.add(btnClose);
			titlePanel.add(rightPanel);
		}
		return titlePanel;
	}

	@Override
	public void setTitle(String title) {
		if(Utils.isEmpty(title)) {
			// A null or empty title is replaced by a fixed default title.
			title = "云会员";
		}
		super.setTitle(title);
		// Stored in the field as well as the label, so a title bar built later by titlePanel also
		// shows it.
		this.title = title;
		lblTitle.setText(title);
	}
	
	/** 子类必须实现的界面，展示内容的界面. */
	protected abstract Component contentPanel();

	@Override
	public void dispose() {
		super.dispose();
		setMaskLayerVisible(false);
	}

	@Override
	public void setVisible(boolean b) {
		// The mask is shown before super.setVisible, because for a modal dialog that call does not
		// return until the dialog closes.
		setMaskLayerVisible(b);
		super.setVisible(b);
	}

	protected void setMaskLayerVisible(boolean v) {
		if (v) {
			MaskLayerDialog.instance();
		} else {
			MaskLayerDialog.hidden();
		}
	}
}
