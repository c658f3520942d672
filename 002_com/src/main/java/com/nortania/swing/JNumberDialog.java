/*
 * Shows a modal, undecorated numeric keypad and passes the typed text to a caller-supplied
 * function, converted to BigDecimal or Integer or left as a String. Each loadDialog or
 * loadDialog2Int call checks its arguments, writes the shared static fields, and constructs a
 * dialog. The constructor builds the panel, binds the button and key handlers, and calls
 * setVisible(true), which blocks because the dialog is modal. A mask layer is shown while the
 * dialog is visible and hidden when it is disposed. Confirm or Enter runs the callback, and only a
 * Boolean.TRUE result closes the dialog.
 */
package com.nortania.swing;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.IBindHotKey;
import com.nortania.acumen.common.callback.IBindListener;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MaskLayerDialog;
import com.nortania.acumen.dll.IDCardRead;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.Objects;
import java.util.function.Function;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Modal on-screen number keypad. The static loadDialog methods put the title, callback, default
 * value and return type into static fields and then construct the dialog. The constructors read
 * those fields, so each loadDialog must set them before construction; each dialog keeps the
 * callback and return type it was built with.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class JNumberDialog extends javax.swing.JDialog implements IBindListener, IBindHotKey {

    // clearTxt is static and is overwritten by the four- and five-argument constructors. contentPanel reads
    // it both to choose the keypad and to label the button. clear is never reassigned here, and
    // the clear button compares against it.
    private static String clearTxt = I18n.t("\u6e05\u9664");
    // Translated once when the class loads. The clear button's handler empties the field only when
    // the button's text equals this value; any other clearTxt makes the button read an ID card
    // instead.
    private static String clear = I18n.t("\u6e05\u9664");
    // Exit button label, also translated once at class load.
    private static String exit = I18n.t("\u9000\u51fa");
    // Confirm button text. The five-argument constructor replaces it with the caller's text, and
    // the four-argument one sets it back to the translated default.
    private String determine = I18n.t("\u786e\u5b9a");
    private int position = JTextField.RIGHT;//文本框默认居右，isLeft 时居左
    // Holds the owner window passed to the constructor. The dialog is positioned relative to
    // getParent(), not this field.
    private Window onwner;

    // Used for the keypad, the text field and all three buttons; the percent sign and the title
    // use the larger fonts below.
    private final Font numberKeyboardFont = FontConfig.baseBoldFont_22;
    private final Font numberKeyboardPercentageFont = FontConfig.baseBoldFont_30;
    private final Font numberKeyboardTitleFont = FontConfig.baseBoldFont_24;

    private javax.swing.JButton btnClear;
    private javax.swing.JButton btnExit;
    private javax.swing.JButton btnConfirm;
    private JPanel contentPanel;
    private JLabel lblTitle;
    private JPanel numberPanel;
    private JTextField txtNumber;
    // A fixed label that is visible only when isPercentage is true. It is not part of txtNumber,
    // so it never reaches the callback's value.
    private JLabel lblPercentage;

    private boolean isPercentage;
    // When true, each confirm adds one to the integer in the field after the callback returns, so
    // repeated confirms step through consecutive numbers.
    private boolean isGrow;

    // Set by the static loaders just before construction. The constructors pass it to the JDialog
    // super call, and contentPanel copies it into the title label.
    protected static String title;
    // A raw Function, so one field can hold BigDecimal, Integer or String callbacks. The unchecked
    // apply on confirm relies on returnType matching the callback's parameter type, which each
    // loader keeps true by setting both together.
    protected static Function callback;
    // When non-null, shown preselected in the field. The String and Integer loaders set it to null
    // so a BigDecimal default from an earlier load does not carry over.
    protected static Object defaultValue;
    // Selects the parse step on confirm: BigDecimal, Integer, or any other value meaning the raw
    // text is passed.
    protected static Class<?> returnType;

    // Sets up no content, handlers, mask or visibility.
    public JNumberDialog() {
    }

    /**
     * 构造器
     *
     * @param isPercentage 是否显示百分号
     */
    protected JNumberDialog(boolean isPercentage) {
        // Opens the keypad by building a separate dialog owned by MainFrame.instance(), with
        // right-aligned text and no step-up. All setup and the blocking show happen in that new
        // object.
        new JNumberDialog(MainFrame.instance(), isPercentage, false);
    }

    /**
     * 构造器
     *
     * @param owner        父窗口
     * @param isPercentage 是否显示百分号
     * @param isLeft       文本框文本是否居左
     */
    protected JNumberDialog(Window owner, boolean isPercentage, boolean isLeft) {
        // Same pattern: a new dialog is built with clear as the button text, so the keypad opens
        // in plain-number mode and the button empties the field.
        new JNumberDialog(owner, isPercentage, isLeft, clear);
    }

    /**
     * 构造器
     *
     * @param owner           父窗口
     * @param isPercentage    是否显示百分号
     * @param isLeft          文本框文本是否居左
     * @param clearTxt 左下按钮文本是否为清除或者身份
     */
    protected JNumberDialog(Window owner, boolean isPercentage, boolean isLeft, String clearTxt) {
        // DOCUMENT_MODAL blocks input to the owner's window hierarchy while the dialog shows. The
        // static title must already hold the loader's value at this point.
        super(owner, title, ModalityType.DOCUMENT_MODAL);
        this.onwner = owner;
        if (isLeft) {
            position = JTextField.LEFT;
        }
        this.isPercentage = isPercentage;
        this.determine = I18n.t("\u786e\u5b9a");
        // This static assignment must come before initComponents, because contentPanel reads it
        // there to choose the keypad and the button label. It also stays in effect for later
        // dialogs until another constructor overwrites it.
        JNumberDialog.clearTxt = clearTxt;
        this.isGrow = false;
        // With no native title bar, the title appears only through lblTitle. The dialog closes
        // through the exit button, ESC, or a callback returning true.
        setUndecorated(true);
        setFont(this.numberKeyboardFont);
        // Must be last: initComponents shows the modal dialog, so this constructor returns only
        // after the dialog is disposed.
        initComponents();
    }

    /**
     * 构造器
     *
     * @param owner           父窗口
     * @param isPercentage    是否显示百分号
     * @param isLeft          文本框文本是否居左
     * @param isGrow          点击确定后输入值是否加一
     * @param determine 确定按钮文本
     */
    protected JNumberDialog(Window owner, boolean isPercentage, boolean isLeft, boolean isGrow, String determine) {
        super(owner, title, ModalityType.DOCUMENT_MODAL);
        this.onwner = owner;
        if (isLeft) {
            position = JTextField.LEFT;
        }
        this.isGrow = isGrow;
        this.isPercentage = isPercentage;
        this.determine = determine;
        // Forces plain-number mode, whatever value a previous four-argument constructor left in
        // the static.
        JNumberDialog.clearTxt = clear;
        setUndecorated(true);
        setFont(this.numberKeyboardFont);
        initComponents();
    }

    protected void initComponents() {
        // Order matters. contentPanel creates the buttons and text field that bindListener and
        // bindHotKey attach to. pack then sizes the window so setLocationRelativeTo can center it.
        // setVisible comes last because it blocks until dispose.
        setContentPane(contentPanel());
        bindListener();
        bindHotKey();
        pack();
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    protected JPanel contentPanel() {
        contentPanel = new JPanel();

        lblPercentage = new JLabel();
        lblPercentage.setFont(this.numberKeyboardPercentageFont);
        lblPercentage.setText("%");
        // The fixed 60-pixel height matches the 60-pixel height the vertical layout gives the
        // input row.
        lblPercentage.setPreferredSize(new Dimension(20, 60));
        lblPercentage.setVisible(this.isPercentage);


        txtNumber = new JTextField();
        txtNumber.setHorizontalAlignment(this.position);
        txtNumber.setFont(this.numberKeyboardFont);

        // The text field fills the center, and the percent label sits at the east edge inside its
        // own right-aligned flow panel.
        JPanel inputPanel = new JPanel(new BorderLayout());
        inputPanel.add(txtNumber, BorderLayout.CENTER);
        JPanel inputRightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        inputRightPanel.add(lblPercentage);
        inputPanel.add(inputRightPanel, BorderLayout.EAST);

        // When the static clearTxt equals this literal, the keypad is built with a different font
        // and an extra int argument. Any other text, including clear, gets the default keypad.
        if("\u8eab\u4efd".equals(clearTxt)){
            numberPanel = new NumberPanel(FontConfig.yaheiBoldFont_30,1);
        }else{
            numberPanel = new NumberPanel();
        }
        numberPanel.setFont(this.numberKeyboardFont);

        btnClear = new javax.swing.JButton();
        btnClear.setFont(this.numberKeyboardFont);
        btnClear.setBackground(App.Swing.COMMON_GREEN);
        btnClear.setForeground(Color.white);
        // Clear and exit are not focusable, so clicking them leaves keyboard focus in txtNumber,
        // where bindHotKey listens for ESC and Enter.
        btnClear.setFocusable(false);
        // The label comes from the static clearTxt, which the click handler later compares with
        // clear to choose between emptying the field and reading an ID card.
        btnClear.setText(clearTxt);

        btnExit = new javax.swing.JButton();
        btnExit.setFont(this.numberKeyboardFont);
        btnExit.setText(exit);
        btnExit.setFocusable(false);
        btnExit.setBackground(App.Swing.COMMON_BLUE);
        btnExit.setForeground(Color.white);

        btnConfirm = new javax.swing.JButton();
        btnConfirm.setFont(this.numberKeyboardFont);
        btnConfirm.setBackground(App.Swing.COMMON_ORANGE);
        btnConfirm.setForeground(Color.white);
        btnConfirm.setText(this.determine);

        lblTitle = new JLabel();
        lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
        lblTitle.setText(title);
        lblTitle.setFont(this.numberKeyboardTitleFont);

        // This layout has no components: one gap with preferred width 270, stretchable, and a
        // zero-height gap that can also stretch.
        GroupLayout numberPanelLayout = new GroupLayout(numberPanel);
        numberPanel.setLayout(numberPanelLayout);
        numberPanelLayout.setHorizontalGroup(
                numberPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 270, Short.MAX_VALUE)
        );
        numberPanelLayout.setVerticalGroup(
                numberPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
        );

        // Horizontally, the title and input row span the full width. Below them the keypad
        // (preferred 244, stretchable) sits left of a column holding exit, clear and confirm. Exit
        // and clear are fixed at 80 wide, and confirm stretches to the column's width.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(inputPanel)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(numberPanel, GroupLayout.DEFAULT_SIZE, 244, Short.MAX_VALUE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(btnExit,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                80,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(btnClear, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                                )
                                        )
                                )
                                .addContainerGap()
                        )
        );
        // Vertically: title 40, input row 60, then the keypad beside the button column. In that
        // column exit and clear are 80 high, and confirm starts from a preferred 140 and takes the
        // remaining height.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(inputPanel, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(numberPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(btnExit, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(btnClear, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
                                        )
                                )
                                .addContainerGap()
                        )
        );

        // invokeLater fills the field after the current event, then focuses and fully selects it,
        // so the first key typed replaces the default. For example, a default of 12.50 appears as
        // "12.50", highlighted.
        if (defaultValue != null) {
            SwingUtilities.invokeLater(() -> {
                txtNumber.setText(defaultValue.toString());
                txtNumber.requestFocusInWindow();
                txtNumber.selectAll();
            });
        }

        return contentPanel;
    }


    @Override
    public void dispose() {
        // Hides the mask layer after the dialog is released, mirroring what setVisible(false)
        // does.
        super.dispose();
        setMaskLayerVisible(false);
    }

    // Returns the raw field text, without the parsing that confirm applies.
    protected String getInputValue() {
        return this.txtNumber.getText();
    }

    @Override
    public void setVisible(boolean b) {
        // The mask is shown before the dialog. For a modal dialog super.setVisible(true) blocks,
        // so showing the mask afterwards would happen only after the dialog closed.
        setMaskLayerVisible(b);
        super.setVisible(b);
    }

    // True creates or shows the shared mask through MaskLayerDialog.instance(); false hides it.
    protected void setMaskLayerVisible(boolean v) {
        if (v) {
            MaskLayerDialog.instance();
        } else if (!v) {
            MaskLayerDialog.hidden();
        }
    }

    /**
     * 加载窗体
     *
     * @param title        标题
     * @param isPercentage 是否显示百分号
     * @param defaultValue 默认值
     * @param callback     回调函数
     */
    public static void loadDialog(String title, boolean isPercentage, BigDecimal defaultValue, Function<BigDecimal, Boolean> callback) {

        // Both checks throw NullPointerException before any static field is written, so a rejected
        // call leaves the previous settings unchanged.
        Objects.requireNonNull(title, "Dialog title is null");
        Objects.requireNonNull(callback, "Callback function is null");
        JNumberDialog.title = title;
        JNumberDialog.defaultValue = defaultValue;
        JNumberDialog.callback = callback;
        // Confirm parses the text to this type and applies the callback unchecked, so it must
        // match the callback's parameter type.
        JNumberDialog.returnType = BigDecimal.class;
        // Owned by MainFrame.instance(), with right-aligned text. This call blocks until the
        // dialog closes.
        new JNumberDialog(isPercentage);
    }

    /**
     * 加载窗体
     *
     * @param owner        父窗口
     * @param title        标题
     * @param isPercentage 是否显示百分号
     * @param defaultValue 默认值
     * @param callback     回调函数
     */
    public static void loadDialog(Window owner, String title, boolean isPercentage, BigDecimal defaultValue, Function<BigDecimal, Boolean> callback) {

        Objects.requireNonNull(title, "Dialog title is null");
        Objects.requireNonNull(callback, "Callback function is null");
        JNumberDialog.title = title;
        JNumberDialog.defaultValue = defaultValue;
        JNumberDialog.callback = callback;
        JNumberDialog.returnType = BigDecimal.class;
        // Same as the loader above, but owned by the caller's window.
        new JNumberDialog(owner, isPercentage, false);
    }

    /**
     * 加载窗体
     *
     * @param owner        父窗口
     * @param title        标题
     * @param isTextLeft   文本内容是否居左
     * @param isPercentage 是否显示百分号
     * @param defaultValue 默认值
     * @param callback     回调函数
     */
    public static void loadDialog(Window owner, String title, boolean isTextLeft, boolean isPercentage, BigDecimal defaultValue, Function<BigDecimal, Boolean> callback) {

        Objects.requireNonNull(title, "Dialog title is null");
        Objects.requireNonNull(callback, "Callback function is null");
        JNumberDialog.title = title;
        JNumberDialog.defaultValue = defaultValue;
        JNumberDialog.callback = callback;
        JNumberDialog.returnType = BigDecimal.class;
        // isTextLeft comes after isPercentage in this method's parameters but is passed last here,
        // as the constructor's isLeft.
        new JNumberDialog(owner, isPercentage, isTextLeft);
    }

    /**
     * 加载窗体
     *
     * @param title        标题
     * @param isPercentage 是否显示百分号
     * @param callback     回调函数
     */
    public static void loadDialog(String title, boolean isPercentage, Function<BigDecimal, Boolean> callback) {
        // Opens with an empty field by passing a null default.
        loadDialog(title, isPercentage, null, callback);
    }

    /**
     * 加载窗体
     *
     * @param title    标题
     * @param callback 回调函数
     */
    public static void loadDialog(String title, Function<String, Boolean> callback) {
        Objects.requireNonNull(title, "Dialog title is null");
        Objects.requireNonNull(callback, "Callback function is null");
        JNumberDialog.title = title;
        // Set to null so a default from an earlier BigDecimal load is not shown in this text
        // entry.
        JNumberDialog.defaultValue = null;
        JNumberDialog.callback = callback;
        JNumberDialog.returnType = String.class;
        // String entry is left-aligned with no percent sign. The callback gets the raw text, which
        // can be an empty string.
        new JNumberDialog(MainFrame.instance(), false, true);
    }

    /**
     * 加载窗体
     *
     * @param woner    父窗口
     * @param title    标题
     * @param callback 回调函数
     */
    public static void loadDialog(Window woner, String title, Function<String, Boolean> callback) {
        Objects.requireNonNull(title, "Dialog title is null");
        Objects.requireNonNull(callback, "Callback function is null");
        JNumberDialog.title = title;
        JNumberDialog.defaultValue = null;
        JNumberDialog.callback = callback;
        JNumberDialog.returnType = String.class;
        // Same as the previous loader, but owned by the caller's window.
        new JNumberDialog(woner, false, true);
    }

    /**
     * 加载窗体
     *
     * @param title   标题
     * @param callback 回调函数
     * @param clearTxt  清除按钮文本
     */
    public static void loadDialog(String title, String clearTxt, Function<String, Boolean> callback) {
        Objects.requireNonNull(title, "Dialog title is null");
        Objects.requireNonNull(callback, "Callback function is null");
        JNumberDialog.title = title;
        JNumberDialog.defaultValue = null;
        JNumberDialog.callback = callback;
        JNumberDialog.returnType = String.class;
        // Passes clearTxt to the four-argument constructor, which stores it in the static field.
        // Any value other than clear turns the lower button into an ID card read and may switch
        // the keypad variant.
        new JNumberDialog(MainFrame.instance(), false, true, clearTxt);
    }

    /**
     * 加载窗体
     *
     * @param title   标题
     * @param callback 回调函数
     */
    public static void loadDialog2Int(String title, Function<Integer, Boolean> callback) {
        Objects.requireNonNull(title, "Dialog title is null");
        Objects.requireNonNull(callback, "Callback function is null");
        JNumberDialog.title = title;
        JNumberDialog.callback = callback;
        JNumberDialog.defaultValue = null;
        // Confirm parses the text with Utils.parseInteger before the callback sees it.
        JNumberDialog.returnType = Integer.class;
        new JNumberDialog(false);
    }

    /**
     * 加载窗体
     *
     * @param title   标题
     * @param determine 确定按钮文本
     * @param isGrow   点击确定后输入值是否加一
     * @param callback 回调函数
     */
    public static void loadDialog2Int(String title, String determine, Boolean isGrow, Function<Integer, Boolean> callback) {
        Objects.requireNonNull(title, "Dialog title is null");
        Objects.requireNonNull(callback, "Callback function is null");
        JNumberDialog.title = title;
        JNumberDialog.callback = callback;
        JNumberDialog.defaultValue = null;
        JNumberDialog.returnType = Integer.class;
        // Uses the five-argument constructor, so determine labels the confirm button and isGrow
        // enables step-up. isGrow is auto-unboxed here, so a null Boolean throws
        // NullPointerException.
        new JNumberDialog(MainFrame.instance(), false, false, isGrow, determine);
    }

    @Override
    public void bindListener() {
        // The branch depends on the button's current text, not a flag. If it equals clear, the
        // field is emptied. Otherwise a spoken prompt plays, a card is read, and its ID number
        // fills the field; the text stays unchanged when no data is returned.
        this.btnClear.addActionListener(e -> {
            String clearText = this.btnClear.getText();
            if (clear.equals(clearText)) {
                txtNumber.setText("");
            } else {
                //纯身份证按钮
                VoiceTools.speakingText(I18n.t("\u8bf7\u653e\u7f6e\u8bc1\u4ef6"));
                CatererDto data = IDCardRead.getCatererData();
                if (data != null) {
                    txtNumber.setText(data.getIdCard());
                }
            }

        });

        this.btnExit.addActionListener(e -> {
            // Closing through dispose also hides the mask layer, and the callback is not called.
            dispose();
        });

        // The text is converted according to the returnType and passed to the callback that were
        // set when this dialog was built.
        final Function dialogCallback = callback;
        final Class<?> dialogReturnType = returnType;
        this.btnConfirm.addActionListener(e -> {
            Object val = null;
            String text = txtNumber.getText();
            // An identity check on the Class object picks the parser. For String dialogs the text
            // passes through unchanged, so "0123" reaches the callback with its leading zero.
            if (dialogReturnType == BigDecimal.class) {
                val = Utils.parseBigDecimal(text);
            } else if (dialogReturnType == Integer.class) {
                val = Utils.parseInteger(text);
            } else {
                val = text;
            }
            // The result decides closing. Only Boolean.TRUE disposes the dialog; false or null
            // keeps it open so the entry can be corrected.
            Object res = dialogCallback.apply(val);
            if (Boolean.TRUE.equals(res)) {
                dispose();
            }
            // This runs even after a TRUE result has disposed the dialog. With isGrow it reparses
            // the original text, not the callback's value: "7" becomes "8", ready for the next
            // confirm.
            if(isGrow){
                int numGrow = Utils.parseInteger(text).intValue() + 1;
                txtNumber.setText(String.valueOf(numGrow));
            }else{
                // Without isGrow, the selection start moves to the beginning of the text.
                txtNumber.setSelectionStart(0);
            }
        });

    }

    @Override
    public void bindHotKey() {
        // Keys are handled only while txtNumber has focus. doClick makes ESC and Enter follow the
        // same code paths as mouse clicks on exit and confirm.
        this.txtNumber.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                super.keyPressed(e);
                //ESC
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    btnExit.doClick();
                }
                //ENTER
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    btnConfirm.doClick();
                }
            }
        });

    }

}
