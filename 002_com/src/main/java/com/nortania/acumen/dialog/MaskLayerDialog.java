/*
 * Keeps one shared, half-opaque black, undecorated dialog that is laid over an owner window to dim
 * it. The first instance call creates it; while it is hidden, each call resizes and moves it onto
 * the owner and shows it. hidden disposes it when visible, and the same object is reused on the
 * next call.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.frame.MainFrame;

import java.awt.Color;
import java.awt.Window;

import javax.swing.JDialog;

/***
 * 模态窗体遮罩层
 */
public class MaskLayerDialog extends JDialog {
    static JDialog dialog;
    public MaskLayerDialog() {
        super(MainFrame.instance());
        setUndecorated(true);
        setOpacity(0.5f);
        getContentPane().setBackground(Color.BLACK);
    }
    public MaskLayerDialog(Window owner) {
        super(owner);
        setUndecorated(true);
        setOpacity(0.5f);
        getContentPane().setBackground(Color.BLACK);
    }

    public static void instance(){
        // With no owner given, the main frame is used.
        instance(null);
    }

    public static void instance(Window owner){
        if(owner==null){
            owner = MainFrame.instance();
        }
        // Only the first call's owner becomes the dialog's owner; later owners only supply size
        // and location.
        if(dialog==null){
            dialog = new MaskLayerDialog(owner);
        }
        // If the dialog is already visible, its bounds are not updated.
        if(!dialog.isVisible()){
            dialog.setSize(owner.getSize());
            dialog.setLocation(owner.getLocation());
            dialog.setVisible(true);
        }
    }

    public static void hidden(){
        if(dialog!=null) {
            if(dialog.isVisible()){
                dialog.dispose();
            }
        }
    }
}
