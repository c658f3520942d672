/*
 * Base for undecorated, document-modal dialogs owned by the main frame. A subclass supplies
 * contentPanel() and calls initComponents(), which adds a title bar with logo, title and close
 * button, binds the close hotkey, sizes and centres the dialog, and shows it. Showing and
 * disposing also toggle MaskLayerDialog, so the mask follows the dialog's visibility. Because the
 * dialog is modal, setVisible(true) does not return until the dialog is hidden, so a subclass's
 * code after initComponents() runs only after it closes.
 */
package com.nortania.swing;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.dialog.MaskLayerDialog;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.event.HoverMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.IllegalComponentStateException;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * 	@description 抽象弹窗
 */
public abstract class JDialog extends javax.swing.JDialog {
	protected static final Color TITLE_PANEL_BACKGROUND_COLOR = new Color(234, 234, 234);
	protected static final ImageIcon TITLE_LOGO = FileUtils.getIcoImage("title_logo.png");
	protected static final ImageIcon CLOSE_LOGO = Utils.getImageIcon("/images/".concat("close.png"));
	protected static final Font TITLE_FONT = new Font("圆体", Font.PLAIN, 16);
	private JLabel lblTitle;
	/**
	 * Created by titlePanel() and read by bindHotKey(), so it stays null until the title panel has
	 * been built.
	 */
	protected JButton btnClose;

	protected JDialog(String title) {
		super(MainFrame.instance(), title, Dialog.ModalityType.DOCUMENT_MODAL);
		setUndecorated(true);
		setLayout(new BorderLayout());
		((JPanel) getContentPane()).setBorder(App.Swing.BUTTON_BORDER);
	}

	/**
	 * Order matters: the title panel must exist before bindHotKey() uses btnClose, and pack() must
	 * run before positioning so the centring uses the real size.
	 */
	protected void initComponents() {
		add(titlePanel(), BorderLayout.NORTH);
		add(contentPanel(), BorderLayout.CENTER);
		bindHotKey();
		pack();
		// setLocationRelativeTo can throw IllegalComponentStateException. The fallback centres the
		// dialog on its parent window, or on the main frame when there is no parent, and still
		// shows it.
		try {
			setLocationRelativeTo(getParent());
			setVisible(true);
		} catch (IllegalComponentStateException e) {
			Common.outputErrorLog(e);
			setLocation(Utils.centerPoint(Utils.ifNull((Window) getParent(), MainFrame.instance()), this));
			setVisible(true);
		}
	}

	protected Component titlePanel() {
		JPanel titlePanel = new JPanel();
		JLabel lblTitleLogo = new JLabel();
		lblTitle = new JLabel();
		btnClose = new JButton();
		titlePanel.setBackground(TITLE_PANEL_BACKGROUND_COLOR);
		titlePanel.setBorder(App.Swing.BOMMON_BORDER);
		lblTitleLogo.setHorizontalAlignment(SwingConstants.CENTER);
		lblTitleLogo.setIcon(TITLE_LOGO);
		lblTitle.setText(getTitle());
		lblTitle.setFont(TITLE_FONT);
		btnClose.setIcon(CLOSE_LOGO);
		btnClose.setToolTipText("关闭");
		btnClose.setBackground(TITLE_PANEL_BACKGROUND_COLOR);
		// This calls the overridden dispose() below, so closing from here also hides the mask
		// layer.
		btnClose.addActionListener((e) -> dispose());
		btnClose.addMouseListener(new HoverMouseListener() {
			public void mouseEntered(MouseEvent e) {
				e.getComponent().setBackground(Utils.RGB(245));
			}

			public void mouseExited(MouseEvent e) {
				e.getComponent().setBackground(TITLE_PANEL_BACKGROUND_COLOR);
			}
		});
		btnClose.setMargin(new Insets(0, 3, 0, 3));

		GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
		titlePanel.setLayout(titlePanelLayout);
		// Horizontal layout: 5 px margin, 30 px logo, the title, a stretchable gap of at least 50
		// px that pushes the close button to the right edge, a 30 px button, then a 5 px margin.
		titlePanelLayout.setHorizontalGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(titlePanelLayout.createSequentialGroup().addGap(5, 5, 5)
				.addComponent(lblTitleLogo, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(lblTitle)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 50, Short.MAX_VALUE).addComponent(btnClose, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addGap(5, 5, 5)));
		titlePanelLayout.setVerticalGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				titlePanelLayout.createSequentialGroup().addGap(5, 5, 5)
						.addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblTitleLogo, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addComponent(btnClose, GroupLayout.DEFAULT_SIZE, 30, 30))
						.addGap(5, 5, 5)));

		return titlePanel;
	}

	protected abstract Component contentPanel();

	public void dispose() {
		super.dispose();
		setMaskLayerVisible(false);
	}

	/**
	 * The mask is toggled before super.setVisible because, for a modal dialog, showing does not
	 * return until the dialog is hidden.
	 */
	public void setVisible(boolean b) {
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

	public void bindHotKey() {
		Common.bindHotKey(btnClose, "COMMON-DISPOSE", false);
	}

	protected void setEnterBtn(javax.swing.JButton btn) {
		Common.bindHotKey(btn, "COMMON-CONFIRM", false);
	}

}
