/*
 * Builds an orange side panel holding five buttons: one for all rooms, three floor filters and an
 * in-use status filter, placed by a right-aligned FlowLayout with 15-pixel vertical gaps. Each
 * button takes the shared size and font from Config. A single FloorAndStatusButtonListen that
 * holds all five buttons is registered on every one of them.
 */
package frame;

import com.nortania.acumen.conifg.Config;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * @Description 楼层和状态按钮
 */
public class FloorButton extends JPanel {
    // 全部 5，
    // 大堂 1，
    // 一楼 1，
    // 二楼 3，
    // 正在使用,
    private JButton jButton;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;

    public FloorButton() {
        // 右对齐布局
        this.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 15));

        // Preferred size is 200 by 600 pixels; FlowLayout wraps buttons onto new rows when they do
        // not fit across the 200-pixel width.
        this.setPreferredSize(new Dimension(200, 600));
        // 背景颜色
        this.setBackground(Color.orange);

        // 设置按钮和背景色
        this.jButton = new JButton("全部(5)");
        this.jButton1 = new JButton("大堂(1)");
        this.jButton2 = new JButton("一楼(1)");
        this.jButton3 = new JButton("二楼(3)");
        this.jButton4 = new JButton("正在使用");


        // 设置边框凹凸效果
        jButton.setBorder(BorderFactory.createLoweredBevelBorder());
        // Only the first two buttons get a bevel: lowered on the all button, raised on the lobby
        // button; the other three keep the default border.
        jButton1.setBorder(BorderFactory.createRaisedBevelBorder());

        // 设置大小
        jButton.setPreferredSize(Config.frghtFloorSize);
        jButton1.setPreferredSize(Config.frghtFloorSize);
        jButton2.setPreferredSize(Config.frghtFloorSize);
        jButton3.setPreferredSize(Config.frghtFloorSize);
        jButton4.setPreferredSize(Config.frghtFloorSize);
        jButton.setFont(Config.fontStyle);
        jButton1.setFont(Config.fontStyle);
        jButton2.setFont(Config.fontStyle);
        jButton3.setFont(Config.fontStyle);
        jButton4.setFont(Config.fontStyle);
        // 添加
        this.add(jButton);
        // The order of these add calls sets the FlowLayout order: all, lobby, first floor, second
        // floor, in use.
        this.add(jButton1);
        this.add(jButton2);
        this.add(jButton3);
        this.add(jButton4);
        // 增加事件
        FloorAndStatusButtonListen floorAndStatusButtonListen = new FloorAndStatusButtonListen(jButton, jButton1, jButton2, jButton3, jButton4);
        // The same listener instance is attached to all five buttons, so every click reaches one
        // object that already holds references to the whole group.
        jButton.addActionListener(floorAndStatusButtonListen);
        jButton1.addActionListener(floorAndStatusButtonListen);
        jButton2.addActionListener(floorAndStatusButtonListen);
        jButton3.addActionListener(floorAndStatusButtonListen);
        jButton4.addActionListener(floorAndStatusButtonListen);
    }

}
