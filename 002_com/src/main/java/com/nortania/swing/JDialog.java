/*
 * Base class for undecorated modal dialogs: initComponents adds a title bar (logo, title, close
 * button) above the subclass's contentPanel, binds hotkeys, packs, centers and shows the dialog.
 * Constructors only prepare the frame, so subclasses call initComponents after their own setup.
 * Showing and disposing also show and hide a mask layer dialog tied to the static owner, which
 * each constructor overwrites.
 */
package com.nortania.swing;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MaskLayerDialog;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.IllegalComponentStateException;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * 公用对话框
 */
public abstract class JDialog extends javax.swing.JDialog {

	/** 标题面板背景色 */
	protected static final Color TITLE_PANEL_BACKGROUND_COLOR = new Color(234, 234, 234);

	/** 标题logo图片 */
	protected static final ImageIcon TITLE_LOGO = FileUtils.getIcoImage("title_logo.png");

	/** 关闭按钮 */
	protected static final ImageIcon CLOSE_LOGO = Utils.getImageIcon("/images/" + "close.png");

	/** 标题字体 */
	protected static final Font TITLE_FONT = FontConfig.roundFont_16;

	/** 半透明背景层, 使用主窗口当作owner */
	protected static Window owner;

	/** Title label */
	private JLabel lblTitle;

	/** 关闭按钮 */
	protected JButton btnClose;

	/**
	 * 构造器
	 */
	protected JDialog(String title) {
		// DOCUMENT_MODAL blocks input only to windows in the main frame's window tree while the
		// dialog is open.
		super(MainFrame.instance(), title, ModalityType.DOCUMENT_MODAL);
		// owner is static, so the mask layer follows whichever dialog was constructed most
		// recently.
		owner = MainFrame.instance();
		setUndecorated(true);
		this.setLayout(new BorderLayout());
		((JPanel) this.getContentPane()).setBorder(App.Swing.BUTTON_BORDER);
	}

	/**
	 * 构造器
	 */
	protected JDialog(String title, Window owner) {
		super(owner, title, ModalityType.DOCUMENT_MODAL);
		JDialog.owner = owner;
		setUndecorated(true);
		this.setLayout(new BorderLayout());
		((JPanel) this.getContentPane()).setBorder(App.Swing.BUTTON_BORDER);
	}

	/**
	 * 初始化组件
	 */
	protected void initComponents() {

		// 标题
		add(titlePanel(), BorderLayout.NORTH);

		// 内容面板
		add(contentPanel(), BorderLayout.CENTER);

		// 绑定热键
		bindHotKey();

		// The dialog is packed before it is positioned so that its size is known for centering.
		pack();

		// Location.
		try {
			this.setLocationRelativeTo(this.getParent());
			// Because the dialog is modal, setVisible(true) blocks until it closes, so
			// initComponents returns only after the dialog is dismissed.
			setVisible(true);
		} catch (IllegalComponentStateException e) {
			// If positioning against the parent fails, the dialog is centered over its parent, or
			// over the main frame when there is no parent.
			Common.outputErrorLog(e);
			this.setLocation(Utils.centerPoint(Utils.ifNull((Window) this.getParent(), MainFrame.instance()), this));
			setVisible(true);
		}
	}

	/**
	 * 标题面板。如果想要自定义标题样式，重写这个方法即可
	 */
	protected Component titlePanel() {
		JPanel titlePanel = new JPanel();
		JLabel lblTitleLogo = new JLabel();
		lblTitle = new JLabel();

		titlePanel.setBackground(TITLE_PANEL_BACKGROUND_COLOR);
		titlePanel.setBorder(App.Swing.BOMMON_BORDER);

		lblTitleLogo.setHorizontalAlignment(SwingConstants.CENTER);
		lblTitleLogo.setIcon(TITLE_LOGO);

		lblTitle.setText(getTitle());
		lblTitle.setFont(TITLE_FONT);

		// 关闭按钮
		btnClose = JButtonBuilder.orangeButton2(I18n.t("关闭"));
		btnClose.setPreferredSize(new Dimension(80, 35));
		// Closing goes through dispose, which also hides the mask layer.
		btnClose.addActionListener(e -> this.dispose());
		btnClose.setMargin(new Insets(0, 3, 0, 3));

		GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
		titlePanel.setLayout(titlePanelLayout);
		titlePanelLayout
				.setHorizontalGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						titlePanelLayout.createSequentialGroup().addGap(5, 5, 5)
								.addComponent(lblTitleLogo, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(lblTitle)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 50, Short.MAX_VALUE)
								.addComponent(btnClose, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
								.addGap(5, 5, 5)));
		titlePanelLayout
				.setVerticalGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						titlePanelLayout.createSequentialGroup().addGap(5, 5, 5)
								.addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
										.addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 35, GroupLayout.PREFERRED_SIZE)
										.addComponent(lblTitleLogo, GroupLayout.PREFERRED_SIZE, 35,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(btnClose, GroupLayout.DEFAULT_SIZE, 35, 35))
								.addGap(5, 5, 5)));
		return titlePanel;
	}

	/**
	 * 内容面板，一般的对话框都有，所以直接在父类中提供
	 */
	protected abstract Component contentPanel();

	/**
	 * 关闭对话框并隐藏遮罩层
	 */
	@Override
	public void dispose() {
		// The mask is hidden after the dialog has been released.
		super.dispose();
		setMaskLayerVisible(false);
	}

	/**
	 * 显示/隐藏对话框，同时显示/隐藏遮罩层
	 */
	@Override
	public void setVisible(boolean b) {
		// The mask must be shown before super.setVisible, because the modal call blocks; shown
		// afterwards, it would only appear once the dialog had closed.
		setMaskLayerVisible(b);
		super.setVisible(b);
	}

	/**
	 * 重绘指定区域
	 */
	@Override
	public void repaint(long time, int x, int y, int width, int height) {
		super.repaint(time, x, y, width, height);
	}

	/**
	 * The mask shows or not.
	 *
	 * @param v Is show or not
	 */
	protected void setMaskLayerVisible(boolean v) {

		if (v) {
			// Showing the mask passes the shared owner window; hiding it takes no window.
			MaskLayerDialog.instance(owner);
		} else {
			MaskLayerDialog.hidden();
		}
	}

	/**
	 * 绑定热键
	 */
	public void bindHotKey() {
		// 默认对话框关闭热键，可被重写
		Common.bindHotKey(btnClose, "COMMON-DISPOSE", false);
	}

	/**
	 * 绑定弹窗确认按钮
	 */
	protected void setEnterBtn(JButton btn) {
		// Binds the given button to the shared confirm hotkey so it acts as the dialog's confirm
		// button.
		Common.bindHotKey(btn, "COMMON-CONFIRM", false);
	}

}
