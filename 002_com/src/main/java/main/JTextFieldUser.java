/*
 * Text field that draws an icon in a 40-pixel left margin before the text. A missing icon resource
 * is logged and replaced by an empty ImageIcon, so painting still has an icon object;
 * paintComponent draws the icon over the normally painted field.
 */
package main;

import java.awt.Graphics;
import java.awt.Insets;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class JTextFieldUser extends JTextField {
    private static final Logger logger = LoggerFactory.getLogger(JTextFieldUser.class);
    private ImageIcon icon;
    public JTextFieldUser(String iconname) {
        URL url = getClass().getResource(iconname);
        if (url == null) {
            logger.error("图片资源未找到: " + iconname + "，请确认 src/main/resources 已编译到运行时classpath");
        }
        icon = url != null
                ? new ImageIcon(url)
                : new ImageIcon();
        Insets insets = new Insets(0,40,0,0);
        this.setMargin(insets);

    }

    @Override
    public void paintComponent(Graphics g) {
        Insets insets = this.getInsets();
        super.paintComponent(g);
        int iconWidth = icon.getIconWidth();
        int iconHeight = icon.getIconHeight();
        int Height = this.getHeight();
        // Centers the icon in the left inset and vertically: left inset 44, icon 20, height 32
        // give x = (44 - 20) / 2 + 2 = 14 and y = (32 - 20) / 2 = 6.
        icon.paintIcon(this, g, (insets.left - iconWidth) / 2 + 2, (Height - iconHeight) / 2);
    }
}
