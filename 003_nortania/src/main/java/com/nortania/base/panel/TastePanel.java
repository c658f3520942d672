/*
 * Shows a shared 500 by 300 dialog, centred on the screen, that disposes itself as soon as it
 * loses focus. showTaste creates the dialog on its first call and shows that same dialog on each
 * later call. addTasteButton adds a flow-laid panel to the centre and asks the taste service for
 * its shortcut list.
 */
package com.nortania.base.panel;

import com.nortania.acumen.pojo.TasteEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * @description 口味
 **/
public class TastePanel extends JDialog {
    private static final long serialVersionUID = 1L;

    /**
     * Created by showTaste on its first call and reused after that.
     */
    private static TastePanel tastePanel;

    public static void showTaste(){
        if (tastePanel==null){
            tastePanel = new TastePanel();
        }
        // Swing can show a disposed window again, so this also works after a focus loss has closed
        // the dialog.
        tastePanel.setVisible(true);
    }

    public TastePanel(){
        this.setLayout(new BorderLayout());  // 设置布局管理器
        this.setSize(500, 300);      // 设置窗口的大小
        // 将窗口显示在屏幕的中央
        int x = (Toolkit.getDefaultToolkit().getScreenSize().width - this.getSize().width) / 2;
        int y = (Toolkit.getDefaultToolkit().getScreenSize().height - this.getSize().height) / 2;
        this.setLocation(x, y);
        this.addTasteButton();
        // Clicking outside the dialog closes it.
        this.addWindowFocusListener(new WindowFocusListener() {
            @Override
            public void windowLostFocus(WindowEvent e) {
                dispose();
            }

            @Override
            public void windowGainedFocus(WindowEvent e) {

            }
        });
    }

    private void addTasteButton(){
        JPanel jPanel = new JPanel();
        // 设置布局管理器
        jPanel.setLayout(new FlowLayout());
        List<TasteEntity> tasteShortcut = GetSqlite.getTasteService().getTasteShortcut(null);
        for (TasteEntity entity : tasteShortcut) {

        }

        this.add(jPanel,BorderLayout.CENTER);
    }

}
