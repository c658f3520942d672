/*
 * Shows a modal, borderless 200x200 window centred on the main frame, with a dark semi-transparent
 * panel and a spinning blue three-quarter arc. A Swing timer advances the arc's angle every 20 ms
 * and repaints it. show starts that timer before making the dialog visible, and hide stops the
 * timer and disposes the window. Losing focus also calls hide.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.frame.MainFrame;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.Timer;

public class LoadingDialog {

    private JDialog dialog;
    private Timer timer;
    private RotatingCircle rotatingCircle;

    public LoadingDialog() {
        dialog = new JDialog(MainFrame.instance());
        dialog.setUndecorated(true);
        // Because the dialog is modal, setVisible(true) in show blocks the caller until hide
        // disposes the window.
        dialog.setModal(true);
        dialog.setSize(200, 200);
        dialog.setLocationRelativeTo(MainFrame.instance());
        dialog.setLayout(new BorderLayout());

        // 添加窗口焦点监听器
        dialog.addWindowFocusListener(new WindowFocusListener() {
            @Override
            public void windowGainedFocus(WindowEvent e) {
            }
            @Override
            public void windowLostFocus(WindowEvent e) {
                // Clicking away from the dialog closes it the same way as an explicit hide, which
                // also stops the timer.
                hide();
            }
        });

        // Set background of the dialog to be semi-transparent
        JPanel background = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                // An alpha of 100 out of 255 darkens the panel while leaving it partly
                // see-through.
                g.setColor(new Color(0, 0, 0, 100)); // Semi-transparent black
                g.fillRect(0, 0, getWidth(), getHeight());
            }
        };
        // GridBagLayout with a single child centres the circle at its 80x80 preferred size.
        background.setLayout(new GridBagLayout());

        // Add a simple rotating circle
        rotatingCircle = new RotatingCircle();
        background.add(rotatingCircle);

        dialog.add(background);

        // Timer to update the rotation angle
        timer = new Timer(20, new ActionListener() {
            // The angle lives in the listener and keeps growing: 5 degrees per 20 ms tick is 72
            // ticks, about 1.44 s, per full turn.
            private float angle = 0;
            @Override
            public void actionPerformed(ActionEvent e) {
                angle += 5; // Increase angle smoothly
                rotatingCircle.setRotation(angle);
                rotatingCircle.repaint();
            }
        });
    }

    public void show() {
        // The timer must start first, because the setVisible call on a modal dialog does not
        // return until it is closed.
        timer.start();
        dialog.setVisible(true);
    }

    public void hide() {
        timer.stop();
        dialog.dispose();
    }

    private static class RotatingCircle extends JComponent {
        private float rotation = 0;

        public void setRotation(float degrees) {
            this.rotation = degrees;
        }

        @Override
        protected void paintComponent(Graphics g) {
            // Drawing on a copy keeps the rotation and stroke from leaking into the shared
            // Graphics, and the copy is disposed at the end.
            Graphics2D g2d = (Graphics2D) g.create();
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            // For an 80x80 component, size is 60 and x and y are both 10, leaving a 10-pixel
            // margin on each side.
            int size = Math.min(getWidth(), getHeight()) - 20;
            int x = (getWidth() - size) / 2;
            int y = (getHeight() - size) / 2;

            g2d.setStroke(new BasicStroke(4));
            g2d.setColor(new Color(66, 134, 244));
            // Rotating about the component's centre makes the arc spin in place.
            g2d.rotate(Math.toRadians(rotation), getWidth() / 2, getHeight() / 2);

            // Draw an arc to represent the circle
            g2d.drawArc(x, y, size, size, 0, 270);
            g2d.dispose();
        }

        @Override
        public Dimension getPreferredSize() {
            return new Dimension(80, 80);
        }

    }
}
