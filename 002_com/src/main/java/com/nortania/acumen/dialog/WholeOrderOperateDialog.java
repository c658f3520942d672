/*
 * Pops up an undecorated, always-on-top column of seven whole-order action buttons beside a given
 * button and reports the chosen action as a string. loadDialog stores the caller's callback in a
 * static field and constructs the dialog, which positions itself, builds the buttons and shows
 * itself without blocking. A mouse click or the matching F1 to F7 key runs the shared
 * EventListener, which hands the button's name to the callback and disposes the dialog. Esc only
 * hides the dialog, and losing window focus disposes it; neither makes a callback.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class WholeOrderOperateDialog extends JDialog {
	
	/**
	 * 创建根窗格的接口
	 */
	@Override
	protected JRootPane createRootPane() {
		// 注册键盘动作的热键      
		KeyStroke strokeEsc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		KeyStroke strokeF1 = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);//整单备注
		KeyStroke strokeF2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);//整单作废
        KeyStroke strokeF3 = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);//整单等叫
        KeyStroke strokeF4 = KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0);//整单叫起
        KeyStroke strokeF5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);//整单催菜
        KeyStroke strokeF6 = KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0);//整单不厨打
        KeyStroke strokeF7 = KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0);//整单厨打
		
		JRootPane rootPane = new JRootPane();
		/**
		 * 当按下快捷键时，发生指定的动作
		 */
		rootPane.registerKeyboardAction(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Esc hides the dialog but neither calls the callback nor disposes the
						// window.
						WholeOrderOperateDialog.this.setVisible(false);
					}
				},
				strokeEsc, JComponent.WHEN_IN_FOCUSED_WINDOW);

		rootPane.registerKeyboardAction(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						WholeOrderOperateDialog.this.btnWholeOrderRemarks.doClick();
					}
				},
				strokeF1, JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		rootPane.registerKeyboardAction(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						WholeOrderOperateDialog.this.btnCancelOrder.doClick();
					}
				},
				strokeF2, JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		
		rootPane.registerKeyboardAction(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						WholeOrderOperateDialog.this.btnWaitCall.doClick();
					}
				},
				strokeF3, JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		
		rootPane.registerKeyboardAction(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						WholeOrderOperateDialog.this.btnCall.doClick();
					}
				},
				strokeF4, JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		
		rootPane.registerKeyboardAction(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						WholeOrderOperateDialog.this.btnUrgeOrder.doClick();
					}
				},
				strokeF5, JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		
		rootPane.registerKeyboardAction(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						WholeOrderOperateDialog.this.btnWholeNoPrint.doClick();
					}
				},
				strokeF6, JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		
		rootPane.registerKeyboardAction(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						WholeOrderOperateDialog.this.btnWholePrint.doClick();
					}
				},
				strokeF7, JComponent.WHEN_IN_FOCUSED_WINDOW);

		return rootPane;
	}
	
	/**
	 * Static, so every instance shares it: the latest loadDialog call decides who receives the
	 * result. A dialog built through the constructor directly uses whatever was stored last, which
	 * is null if loadDialog has never run.
	 */
	private static ICallback<String> callback;
	
    private JPanel contentPanel;
    private JButton btnCall;
    private JButton btnCancelOrder;
    private JButton btnUrgeOrder;
    private JButton btnWaitCall;
    private JButton btnWholeNoPrint;
    private JButton btnWholeOrderRemarks;
    private JButton btnWholePrint;
    
	/**
	 * The callback is stored before constructing because the constructor already shows the dialog,
	 * and a click may arrive as soon as it is visible. The result comes back only through
	 * callback.confirm.
	 */
	public static void loadDialog(ICallback<String> callback, JButton btn) {
		WholeOrderOperateDialog.callback = callback;
		new WholeOrderOperateDialog(btn);
	}
	
    class EventListener implements ActionListener{
    	
		@Override
		public void actionPerformed(ActionEvent e) {
			// Only the seven buttons register this listener, so the cast holds. The button's name,
			// such as "wholeCancelOrder", is the string given to the callback, so renaming a
			// button in initComponents changes what callers receive. The dialog is disposed only
			// after confirm returns.
			JButton source = (JButton)e.getSource();
			String name = source.getName();
			callback.confirm(name);
			dispose();
		}
    	
    }
    
    /**
     * A single instance is shared by all seven buttons, and it must be assigned before
     * initComponents registers it.
     */
    EventListener eventListener;

	public WholeOrderOperateDialog(JButton btn){
		setUndecorated(true);
		this.setAlwaysOnTop(true);
		
		// Places the dialog's top-left corner 3 pixels right of the button's right edge, raised by
		// the button height plus 215. For example, a button on screen at (100, 600) sized 80 by 40
		// gives (183, 345). getLocationOnScreen throws IllegalComponentStateException if the
		// button is not showing.
		Integer interval = 215;
		Point location = btn.getLocationOnScreen();
		location.x += btn.getWidth()+3;
		location.y -= btn.getHeight()+interval;
		this.setLocation(location);
		// Clicking outside the dialog takes focus away and disposes it, so it acts like a popup
		// menu.
		this.addWindowFocusListener(new WindowFocusListener(){

			@Override
			public void windowGainedFocus(WindowEvent e) {
				
			}

			@Override
			public void windowLostFocus(WindowEvent e) {
				WholeOrderOperateDialog.this.dispose();
			}
			
		});
		eventListener = new EventListener();
        initComponents();
        
        // The implicit JDialog() constructor is modeless, so this returns at once and the choice
        // arrives later through the callback.
        setVisible(true);
    }
	
	public void initComponents() {
        // The left-aligned FlowLayout uses gaps of 5 pixels horizontally and 10 vertically. With
        // the fixed panel size set below, it stacks the buttons in one column.
        contentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,10));
        btnWholeOrderRemarks = new JButton();
        btnCancelOrder = new JButton();
        btnWaitCall = new JButton();
        btnCall = new JButton();
        btnUrgeOrder = new JButton();
        btnWholeNoPrint = new JButton();
        btnWholePrint = new JButton();
        

        Dimension dimension = new Dimension(130, 35);
        
        btnWholeOrderRemarks.setFont(FontConfig.blackFont_16);
        btnWholeOrderRemarks.setText(I18n.t("整单备注F1"));
        btnWholeOrderRemarks.setPreferredSize(dimension);
        btnWholeOrderRemarks.setFocusPainted(false);
        btnWholeOrderRemarks.setBackground(Color.WHITE);
        // The button name is the string passed to the callback, so each name must stay unique for
        // callers to tell the actions apart.
        btnWholeOrderRemarks.setName("wholeOrderRemarks");
        btnWholeOrderRemarks.addActionListener(eventListener);

        btnCancelOrder.setFont(FontConfig.blackFont_16);
        btnCancelOrder.setText(I18n.t("整单作废F2"));
        btnCancelOrder.setPreferredSize(dimension);
        btnCancelOrder.setFocusPainted(false);
        btnCancelOrder.setBackground(Color.WHITE);
        btnCancelOrder.setName("wholeCancelOrder");
        btnCancelOrder.addActionListener(eventListener);

        btnWaitCall.setFont(FontConfig.blackFont_16);
        btnWaitCall.setText(I18n.t("整单等叫F3"));
        btnWaitCall.setPreferredSize(dimension);
        btnWaitCall.setFocusPainted(false);
        btnWaitCall.setBackground(Color.WHITE);
        btnWaitCall.setName("wholeWaitCall");
        btnWaitCall.addActionListener(eventListener);

        btnCall.setFont(FontConfig.blackFont_16);
        btnCall.setText(I18n.t("整单叫起F4"));
        btnCall.setPreferredSize(dimension);
        btnCall.setFocusPainted(false);
        btnCall.setBackground(Color.WHITE);
        btnCall.setName("wholeCall");
        btnCall.addActionListener(eventListener);
        
        btnUrgeOrder.setFont(FontConfig.blackFont_16);
        btnUrgeOrder.setText(I18n.t("整单催菜F5"));
        btnUrgeOrder.setPreferredSize(dimension);
        btnUrgeOrder.setFocusPainted(false);
        btnUrgeOrder.setBackground(Color.WHITE);
        btnUrgeOrder.setName("wholeUrgeOrder");
        btnUrgeOrder.addActionListener(eventListener);

        btnWholeNoPrint.setFont(FontConfig.blackFont_16);
        btnWholeNoPrint.setText(I18n.t("整单不厨打F6"));
        btnWholeNoPrint.setPreferredSize(dimension);
        btnWholeNoPrint.setFocusPainted(false);
        btnWholeNoPrint.setBackground(Color.WHITE);
        btnWholeNoPrint.setName("wholeNoPrint");
        btnWholeNoPrint.addActionListener(eventListener);

        btnWholePrint.setFont(FontConfig.blackFont_16);
        btnWholePrint.setText(I18n.t("整单厨打F7"));
        btnWholePrint.setPreferredSize(dimension);
        btnWholePrint.setFocusPainted(false);
        btnWholePrint.setBackground(Color.WHITE);
        btnWholePrint.setName("wholePrint");
        btnWholePrint.addActionListener(eventListener);
        
        // A width of 145 fits one 130-pixel button plus two 5-pixel gaps (140) but not two buttons
        // (275), so each button gets its own row. A height of 325 is the 10-pixel top gap plus
        // seven rows of 35 and 10 each (10 + 7 × 45). Adding a button needs 45 more pixels.
        contentPanel.setPreferredSize(new Dimension(145, 325));
        // The order of adding sets the top-to-bottom order, which matches the F1 to F7 bindings in
        // createRootPane.
        contentPanel.add(btnWholeOrderRemarks);
        contentPanel.add(btnCancelOrder);
        contentPanel.add(btnWaitCall);
        contentPanel.add(btnCall);
        contentPanel.add(btnUrgeOrder);
        contentPanel.add(btnWholeNoPrint);
        contentPanel.add(btnWholePrint);

        // Both groups pin contentPanel at its preferred size, so pack sizes the dialog to the
        // panel's 145 by 325.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addComponent(contentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addComponent(contentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        pack();
    }

}
