/*
 * Shows a small undecorated popup with the amount received and the change for an order, and closes
 * it on the next mouse click in the application or after five seconds. Callers pass an order or an
 * order id to loadDialog. The order is stored in a static field on the event dispatch thread and
 * then read by the constructor, so it must be set before construction. Only one popup is tracked
 * at a time, and opening another disposes the previous one.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.Common;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class CheckoutPromptDialog extends JDialog {
    /**
     * Order read by initComponents; shared by all instances and overwritten before each new dialog
     * is built.
     */
    static OrderEntity orderInfo;
    /**
     * Most recently opened popup, or null after it closes.
     */
    private static CheckoutPromptDialog currentDialog;
    private final AWTEventListener mouseListener;
    private JPanel contentPanel;
    private JLabel lblShoundAmount;
    private JLabel lblChnageAmount;

    public CheckoutPromptDialog() {
        super(MainFrame.instance());
        final Point centerPoint = MainFrame.getCenterPoint(this);
        // Keeps the vertical position from getCenterPoint but places the left edge 95 pixels right
        // of the main frame's left edge.
        centerPoint.x = MainFrame.instance().getLocation().x + 95;
        this.setUndecorated(true);
        this.setSize(280, 94);
        this.setLocation(centerPoint);
        initComponents();
        // Clicks with a timestamp no later than the event being handled when the popup opened,
        // such as the click that triggered it, are ignored, so the popup does not close at once.
        final long openedAt = EventQueue.getMostRecentEventTime();
        mouseListener = event -> {
            if (event.getID() == MouseEvent.MOUSE_CLICKED && ((MouseEvent) event).getWhen() > openedAt) {
                dispose();
            }
        };
        // 在窗口打开期间监听全局点击，点击后立即关闭窗口。
        Toolkit.getDefaultToolkit().addAWTEventListener(mouseListener, AWTEvent.MOUSE_EVENT_MASK);
        // 5秒后自动关闭。
        final Timer autoCloseTimer = new Timer(5 * 1000, e -> dispose());
        autoCloseTimer.setRepeats(false);
        autoCloseTimer.start();
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                Toolkit.getDefaultToolkit().removeAWTEventListener(mouseListener);
                // The closed event can arrive after showOnEdt has already assigned a newer popup,
                // so only a matching reference is cleared.
                if (currentDialog == CheckoutPromptDialog.this) {
                    currentDialog = null;
                }
            }

        });
        this.setVisible(true);
    }

    /**
     * 初始化组件
     */
    private void initComponents() {
        contentPanel = new JPanel();
        lblShoundAmount = new JLabel();
        lblChnageAmount = new JLabel();

        lblShoundAmount.setFont(FontConfig.baseFont_40);
        lblShoundAmount.setHorizontalAlignment(SwingConstants.LEFT);
        // A null orderInfo makes this throw, which showOnEdt catches and logs, so no popup is
        // shown.
        lblShoundAmount.setText(I18n.t("实收") + ":" + orderInfo.getRealitymoney());

        lblChnageAmount.setFont(FontConfig.baseFont_40);
        lblChnageAmount.setHorizontalAlignment(SwingConstants.LEFT);
        lblChnageAmount.setText(I18n.t("找零") + ":" + orderInfo.getSmallchange());

        contentPanel.setBackground(Color.WHITE);

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(lblShoundAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblChnageAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(lblShoundAmount, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblChnageAmount, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
        );

        this.setContentPane(contentPanel);
    }

    public static void loadDialog(OrderEntity orderInfo) {
        showOnEdt(orderInfo);
    }

    public static void loadDialog(Integer orderId) {
        // The database lookup runs on the caller's thread; only the display moves to the event
        // dispatch thread.
        showOnEdt(GetSqlite.getOrderService().selectByPrimaryKey(orderId));
    }

    private static void showOnEdt(OrderEntity order) {
        final Runnable show = () -> {
            // Set on the event dispatch thread so the constructor reads it on the thread that
            // assigned it; the inner call then runs at once because it is already on that thread.
            CheckoutPromptDialog.orderInfo = order;
            showOnEdt();
        };
        if (SwingUtilities.isEventDispatchThread()) {
            show.run();
        } else {
            SwingUtilities.invokeLater(show);
        }
    }

    private static void showOnEdt() {
        final Runnable show = () -> {
            try {
                // An open popup is disposed before it is replaced, so at most one is tracked; its
                // close handler later finds currentDialog already changed.
                if (currentDialog != null && currentDialog.isDisplayable()) {
                    currentDialog.dispose();
                }
                // The constructor makes the popup visible itself, so only the reference is left to
                // store.
                currentDialog = new CheckoutPromptDialog();
            } catch (Exception ex) {
                Common.outputErrorLog(ex);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            show.run();
        } else {
            SwingUtilities.invokeLater(show);
        }
    }
}
