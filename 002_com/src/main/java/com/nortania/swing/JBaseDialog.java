/*
 * Base for undecorated dialogs with a title bar holding a logo, the title and a close button bound
 * to Escape, above a body that subclasses supply through contentPanel. Subclasses must call
 * initComponents themselves, because the constructors only set owner, modality, size, position and
 * icon. Showing the dialog first shows a MaskLayerDialog over the owner, while hiding or disposing
 * it hides the mask. The four-argument constructors use document-modal dialogs.
 */
package com.nortania.swing;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MaskLayerDialog;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public abstract class JBaseDialog extends javax.swing.JDialog {
    /**
     * Loaded once when the class is initialized and used as the window icon.
     */
    static final Image DEFAULT_ICON = FileUtils.getIcoImage("title_logo.png").getImage();

    static final String productName = ConfigProperties.getProductName();
    /**
     * Kept equal to the window title by the setTitle override and read when the title bar is
     * built.
     */
    protected String title;
    private JLabel lblTitle;
    private Window owner;

    /**
     * Uses JDialog's no-owner constructor and sets no size or layout; the main frame is recorded
     * only so the mask can cover it.
     */
    protected JBaseDialog() {
        lblTitle = new JLabel();
        owner = MainFrame.instance();
    }

    protected JBaseDialog(String title, Integer width, Integer height) {
        this(MainFrame.instance(), title, width, height, Dialog.ModalityType.DOCUMENT_MODAL);
    }

    protected JBaseDialog(Window owner, String title, Integer width, Integer height) {
        this(owner, title, width, height, Dialog.ModalityType.DOCUMENT_MODAL);
    }

    public JBaseDialog(Window owner, String title, Integer width, Integer height, Dialog.ModalityType modalityType) {
        super(owner, modalityType);
        // Created before setTitle below, which writes its text.
        lblTitle = new JLabel();
        this.owner = owner;
        this.setTitle(title);
        this.setUndecorated(true);//去边框
        // The Integer arguments are unboxed, so a null width or height throws
        // NullPointerException.
        this.setSize(width, height);
        this.setLayout(new BorderLayout());
        this.setLocation(Utils.centerPoint(owner, this));
        this.setIconImage(DEFAULT_ICON);
        ((JPanel) this.getContentPane()).setBorder(App.Swing.BUTTON_BORDER);
    }

    protected void initComponents() {
        this.add(titlePanel(), BorderLayout.NORTH);
        this.add(contentPanel(), BorderLayout.CENTER);
    }

    static final Color TITLE_PANE_BACK_COLOR = Utils.RGB(234);

    private JPanel titlePanel() {
        JPanel titlePanel = new JPanel();
        titlePanel.setBackground(TITLE_PANE_BACK_COLOR);
        titlePanel.setBorder(App.Swing.BOMMON_BORDER);
        // Two equal grid cells split the bar width evenly between the title half and the
        // close-button half.
        titlePanel.setLayout(new GridLayout(1, 2));
        // 左侧 logo和标题
        JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        leftPanel.setOpaque(false);
        // logo
        JLabel lblLogo = new JLabel();
        ImageIcon icoImage = FileUtils.getIcoImage("title_logo.png");
        lblLogo.setIcon(icoImage);
        lblLogo.setPreferredSize(new Dimension(30, 30));
        lblLogo.setVerticalAlignment(SwingConstants.CENTER);
        lblLogo.setHorizontalAlignment(SwingConstants.CENTER);
        leftPanel.add(lblLogo);
        // 标题
        lblTitle.setText(title);
        lblTitle.setFocusable(false);
        lblTitle.setForeground(Color.BLACK);
        lblTitle.setFont(FontConfig.roundFont_16);
        leftPanel.add(lblTitle);
        // 右侧关闭按钮
        JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 5));
        rightPanel.setOpaque(false);
        // 关闭按钮
        JButton btnClose = new JButton();
        btnClose.setText(I18n.t("关闭"));
        btnClose.setFont(FontConfig.roundFont_20);
        btnClose.setPreferredSize(new Dimension(80, 35));
        // Closing goes through dispose, which also hides the mask.
        btnClose.addActionListener(e -> this.dispose());
        final KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Escape is registered on the close button under the key "JBaseDialog-Esc".
        Common.bindHotKey(btnClose, "JBaseDialog-Esc", keyStroke, false);
        rightPanel.add(btnClose);

        titlePanel.add(leftPanel);
        titlePanel.add(rightPanel);
        return titlePanel;
    }

    @Override
    public void setTitle(String title) {
        // An empty title falls back to the product name for the window and the label alike.
        if(Utils.isEmpty(title)){
            title = productName;
        }
        super.setTitle(title);
        this.title = title;
        this.lblTitle.setText(title);
    }

    protected abstract Component contentPanel();

    @Override
    public void dispose() {
        super.dispose();
        this.setMaskLayerVisible(false, this.owner);
    }

    @Override
    public void setVisible(boolean b) {
        // The mask is shown first because setVisible(true) on a modal dialog blocks until it
        // closes.
        this.setMaskLayerVisible(b, owner);
        super.setVisible(b);
    }

    /**
     * Shows the mask over the given owner when v is true; when false, it hides the mask without
     * using the owner.
     */
    protected void setMaskLayerVisible(boolean v, Window owner) {
        if (v) {
            MaskLayerDialog.instance(owner);
        } else {
            MaskLayerDialog.hidden();
        }
    }

}
