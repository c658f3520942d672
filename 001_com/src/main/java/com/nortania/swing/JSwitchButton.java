/*
 * Deprecated on/off switch drawn as a label: one block character on a coloured background, pushed
 * right on green for on and left on grey for off. status holds the state. ONStyle and OFFStyle set
 * both the look and status, and a click flips the state, then tells the SwitchListener on or off
 * to match the new state.
 */
package com.nortania.swing;

import com.nortania.acumen.utils.Utils;
import com.nortania.swing.event.SwitchListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * 开关按钮
 */
@Deprecated
public class JSwitchButton extends JLabel{
    
    Switch status;
    SwitchListener switchListener;
    
    public JSwitchButton() {
        this(false);
    }
    
    public JSwitchButton(boolean isOn) {
        // super.setText is used because this class's setText ignores all text, which keeps the
        // block as the only content.
        super.setText("█");
        
        setFont(new Font("圆体", Font.BOLD, 18));
        setBorder(BorderFactory.createEmptyBorder(0 , 3 ,4, 3));
        setOpaque(true);
        setPreferredSize(new Dimension(40, 22));
        setForeground(Color.WHITE);
        if(isOn) {
            ONStyle();
        }else {
            OFFStyle();
        }
        // 点击切换开关，并通知监听
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if(isON()) {
                    OFFStyle();
                }else {
                    ONStyle();
                }
                if(switchListener != null) {
                    ActionEvent event = new ActionEvent(JSwitchButton.this, ActionEvent.ACTION_PERFORMED, null);
                    if(isON()) {
                        switchListener.on(event);
                    }else {
                        switchListener.off(event);
                    }
                }
            }
        });
    }
    
    /**
     * Called directly, this changes the state without notifying the listener; only clicks notify.
     */
    public void ONStyle() {
        // 4 is SwingConstants.RIGHT and the 2 in OFFStyle is LEFT, which moves the block to the
        // side that shows the state.
        setHorizontalAlignment(4);
        setBackground(Utils.RGB(14, 199, 49));
        status = Switch.ON;
    }
    
    public void OFFStyle() {
        setHorizontalAlignment(2);
        setBackground(Utils.RGB(204));
        status = Switch.OFF;
    }

    @Override
    public void setText(String text) {
        
    }
    
    /**
     * Fixed to match the preferred size of 40 by 22, whatever bounds the layout assigns.
     */
    @Override
    public int getWidth() {
        return 40;
    }
    
    @Override
    public int getHeight() {
        return 22;
    }
    
    public void addSwitchListener(SwitchListener s) {
        // Only one listener is kept; a later call replaces it. It is called on each click.
        this.switchListener = s;
    }
    
    public boolean isON() {
        return Switch.ON == status;
    }
    
    enum Switch{
        ON,OFF;
    }
}
