/*
 * Shows a modal number dialog where a member card number is typed, a member level is picked and a
 * new-member flag is set, then passes these as a MemberCardDto to a caller-supplied function.
 * Callers go through loadDialog, which stores the title and callback in static fields before the
 * constructor reads them. The constructor builds the panel, wires buttons and hot keys, packs and
 * shows the dialog, with a mask layer shown while it is visible and hidden on dispose. Confirm
 * closes the dialog only when the callback returns TRUE, and after each confirm with an all-digit
 * number it puts the next card number into the field.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.IBindHotKey;
import com.nortania.acumen.common.callback.IBindListener;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.MemberCardDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberLevelEntity;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;
import com.nortania.swing.NumberPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigInteger;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Both interfaces are met by bindListener and bindHotKey, which initComponents calls only after
 * contentPanel has created the buttons and text field they attach to.
 */
public class MemberWriteCardDialog extends JDialog implements IBindListener, IBindHotKey {
    private static String clear = I18n.t("清除");
    private static String exit = I18n.t("退出");
    /**
     * Default confirm label; the protected constructor overwrites it with its argument before
     * initComponents reads it for btnConfirm.
     */
    private String determine = I18n.t("确定");
    /**
     * Alignment passed to txtNumber.setHorizontalAlignment; the protected constructor sets it to 2
     * before contentPanel runs, so this initial value is only seen if contentPanel is reached some
     * other way.
     */
    private int position = 4;
    private final Font numberKeyboardFont = FontConfig.baseBoldFont_22;
    private final Font numberKeyboardPercentageFont = FontConfig.baseBoldFont_30;
    private final Font numberKeyboardTitleFont = FontConfig.baseBoldFont_24;

    private JButton btnClear;
    private JButton btnExit;
    private JButton btnConfirm;
    private JComboBox<JOption> cmbMemberCategory;
    private JPanel contentPanel;
    private JLabel lblTitle;
    private JPanel numberPanel;
    private JTextField txtNumber;
    /**
     * Starts selected; its state becomes the add flag of the MemberCardDto handed to the callback.
     */
    private JCheckBox ckbSyn;

    /**
     * Creates no components, so every component field stays null and nothing is shown; only the
     * protected constructor runs initComponents.
     */
    public MemberWriteCardDialog() {
    }

    /**
     * The static title must already be set, because super reads it here and contentPanel copies it
     * into lblTitle; loadDialog sets it first. With DOCUMENT_MODAL, the setVisible(true) at the
     * end of initComponents blocks, so this constructor returns only after the dialog is hidden.
     */
    protected MemberWriteCardDialog(Window owner, String determine) {
        super(owner, title, Dialog.ModalityType.DOCUMENT_MODAL);
        this.determine = determine;
        // Set before initComponents so txtNumber picks up this alignment rather than the field's
        // initial value.
        this.position = 2;
        setUndecorated(true);
        setFont(numberKeyboardFont);
        initComponents();
    }

    /**
     * Order matters: contentPanel must create the components before the listeners and hot keys
     * attach to them, and pack must come before centring so the size is taken from the finished
     * layout.
     */
    protected void initComponents() {
        setContentPane(contentPanel());
        // 绑定事件
        bindListener();
        // 绑定热键
        bindHotKey();
        // 设置窗口打包
        pack();
        // 相对父窗口居中
        setLocationRelativeTo(getParent());
        // Goes through the overridden setVisible, which shows the mask layer before the modal
        // dialog starts blocking.
        setVisible(true);
    }

    @Override
    public void pack() {
        super.pack();
        // Requests focus on the card field after every pack so typed digits and the Enter and
        // Escape keys, which are heard only on txtNumber, reach it at once.
        txtNumber.requestFocusInWindow();
    }

    /**
     * Builds every component in one pass and stores them in the fields the listeners use: the card
     * field with the checkbox to its west and the level combo below it, then the number pad beside
     * a column of exit, clear and confirm buttons.
     */
    protected JPanel contentPanel() {
        contentPanel = new JPanel();
        ckbSyn = new JCheckBox();
        ckbSyn.setFont(FontConfig.baseFont);
        ckbSyn.setText(I18n.t("新增会员"));
        ckbSyn.setPreferredSize(new Dimension(100, 60));
        ckbSyn.setSelected(true);
        txtNumber = new JTextField();
        txtNumber.setHorizontalAlignment(position);
        txtNumber.setFont(numberKeyboardPercentageFont);
        txtNumber.setPreferredSize(new Dimension(300, 60));

        JPanel inputRightPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        inputRightPanel.add(ckbSyn);

        JLabel lblLever = new JLabel("   " + I18n.t("会员等级"));
        lblLever.setFont(FontConfig.baseFont);
        lblLever.setPreferredSize(new Dimension(110, 40));

        // Each option shows a level's category name and carries its level id, which confirm reads
        // back with getIntValue; an empty level list leaves the combo with no selection, so
        // categoryId is then sent as null.
        cmbMemberCategory = new JComboBox<>();
        // 获取会员等级
        List<MemberLevelEntity> memberLevels = MemberSynchronized.getMemberLevels();
        // 菜单显示分类名称，值为等级Id
        JOption[] options = memberLevels.stream()
                .map(m -> new JOption(m.getCategoryName(), m.getLevelId()))
                .toArray(JOption[]::new);
        cmbMemberCategory.setModel(options);
        cmbMemberCategory.setFont(FontConfig.baseFont);
        cmbMemberCategory.setPreferredSize(new Dimension(300, 40));

        JPanel categoryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 10));
        categoryPanel.add(lblLever);
        categoryPanel.add(cmbMemberCategory);

        JPanel inputPanel = new JPanel(new BorderLayout());
        inputPanel.add(txtNumber, BorderLayout.CENTER);
        inputPanel.add(inputRightPanel, BorderLayout.WEST);
        inputPanel.add(categoryPanel,BorderLayout.SOUTH);

        numberPanel = new NumberPanel();
        numberPanel.setFont(numberKeyboardFont);

        btnClear = new JButton();
        btnClear.setFont(numberKeyboardFont);
        btnClear.setBackground(App.Swing.COMMON_GREEN);
        btnClear.setForeground(Color.white);
        btnClear.setFocusable(false);
        btnClear.setText(clear);
        btnExit = new JButton();
        btnExit.setFont(numberKeyboardFont);
        btnExit.setText(exit);
        btnExit.setFocusable(false);
        btnExit.setBackground(App.Swing.COMMON_BLUE);
        btnExit.setForeground(Color.white);
        btnConfirm = new JButton();
        btnConfirm.setFont(numberKeyboardFont);
        btnConfirm.setBackground(App.Swing.COMMON_ORANGE);
        btnConfirm.setForeground(Color.white);
        btnConfirm.setText(determine);
        lblTitle = new JLabel();
        lblTitle.setHorizontalAlignment(JLabel.CENTER);
        lblTitle.setText(title);
        lblTitle.setFont(numberKeyboardTitleFont);

        // Replaces NumberPanel's layout with one holding only gaps: width from 0 with a preferred
        // 270 and no upper bound, height from 0 with no upper bound, so its size is set by the
        // surrounding layout.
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

        // Vertically the title is fixed at 40 and the input block at 120; below them the number
        // pad stretches beside exit and clear at 80 each and confirm, which grows from a preferred
        // 140 to fill the remaining height.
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
                                                        .addComponent(btnExit, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(btnClear, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))))
                                .addContainerGap())
        );
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(inputPanel, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(numberPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(btnExit, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(btnClear, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        return contentPanel;
    }

    @Override
    public void dispose() {
        // The mask is hidden after the super call, so it goes away on every close path: exit,
        // Escape, and a TRUE result from the callback.
        super.dispose();
        // 隐藏蒙层
        setMaskLayerVisible(false);
    }

    /**
     * Returns the untrimmed text, unlike confirm, which trims before filling the DTO.
     */
    protected String getInputValue() {
        return txtNumber.getText();
    }

    @Override
    public void setVisible(boolean b) {
        // The mask is toggled before the super call because a modal super.setVisible(true) does
        // not return until the dialog closes.
        setMaskLayerVisible(b);
        super.setVisible(b);
    }

    /**
     * Calls instance() when showing and hidden() when hiding; dispose also calls this with false.
     */
    protected void setMaskLayerVisible(boolean v) {
        if (v) {
            MaskLayerDialog.instance();
        } else {
            MaskLayerDialog.hidden();
        }
    }

    // 弹窗标题
    protected static String title;
    // 确定按钮回调事件(TRUE关闭弹窗，FALSE不关闭弹窗)
    protected static Function callback;

    /**
     * 加载会员写卡弹窗
     *
     * @param title     标题
     * @param determine 确定按钮文字
     * @param callback  回调函数(TRUE关闭弹窗，FALSE不关闭弹窗)
     */
    public static void loadDialog(String title, String determine, Function<MemberCardDto, Boolean> callback) {
        // Only title and callback are checked; determine goes straight into the confirm button
        // text. Both are stored in static fields, so each call replaces the title and the callback
        // that confirm will read.
        Objects.requireNonNull(title, "Dialog title is null");
        Objects.requireNonNull(callback, "Callback function is null");
        MemberWriteCardDialog.title = title;
        MemberWriteCardDialog.callback = callback;
        // Constructing the dialog is enough to show it; the instance is not kept.
        new MemberWriteCardDialog(MainFrame.instance(), determine);
    }

    @Override
    public void bindListener() {
        btnClear.addActionListener(e -> txtNumber.setText(""));
        btnExit.addActionListener(e -> dispose());
        // Empty text stops here with a message, and nothing is sent to the callback.
        btnConfirm.addActionListener(e -> {
            String text = txtNumber.getText();
            if (Utils.isEmpty(text)) {
                MessageDialog.show(I18n.t("卡号不能为空"));
                return;
            }
            MemberCardDto memberCardDto = new MemberCardDto();
            memberCardDto.setAdd(ckbSyn.isSelected());
            // The card number is trimmed for the callback, and the next-number step below uses the
            // trimmed text too.
            memberCardDto.setCardNo(text.trim());
            // A null selection, as when no levels were loaded, sends a null categoryId instead of
            // failing.
            Integer intValue = cmbMemberCategory.getSelectedItem() == null ? null : cmbMemberCategory.getSelectedItem().getIntValue();
            memberCardDto.setCategoryId(intValue);
            // callback is the raw static Function, so the result is checked as an Object. Only
            // Boolean.TRUE closes the dialog; FALSE, null or any other value keeps it open.
            Object res = callback.apply(memberCardDto);
            if (Boolean.TRUE.equals(res)) {
                dispose();
            }
            // 保留卡号前导零，数值部分自增1作为下一张卡号
            String cardNo = text.trim();
            // The increment runs whatever the callback returned, even after dispose. Text that is
            // not all digits, including text that trims to empty, is left as it was.
            if (!cardNo.matches("\\d+")) {
                return;
            }
            // Collects the leading zero digits and stops at the first digit that differs from
            // Utils.ZERO; the regex above guarantees each one-character substring parses.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < cardNo.length(); i++) {
                String substring = cardNo.substring(i, i + 1);
                Integer integer = Integer.valueOf(substring);
                if (!Utils.ZERO.equals(integer)) break;
                sb.append(integer);
            }
            // BigInteger keeps card numbers longer than the int or long range from overflowing.
            String numGrow = new BigInteger(cardNo).add(BigInteger.ONE).toString();
            // Keeps only as many zeros as still fit in the old length, and never fewer than none.
            // 000123 gives 124 and min(3, 6-3)=3, so 000124; 0099 gives 100 and min(2, 4-3)=1, so
            // 0100; 999 gives 1000 and min(0, -1) clamps to 0, so 1000; 000 gives 1 and min(3,
            // 2)=2, so 001.
            sb.setLength(Math.max(0, Math.min(sb.length(), cardNo.length() - numGrow.length())));
            txtNumber.setText(sb.toString() + numGrow);
        });
    }

    @Override
    public void bindHotKey() {
        // Keys are caught only while txtNumber has focus. doClick runs the same listeners as a
        // mouse click, so Escape closes the dialog and Enter confirms with every check above.
        txtNumber.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                super.keyPressed(e);
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    btnExit.doClick();
                }
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    btnConfirm.doClick();
                }
            }
        });
    }
}
