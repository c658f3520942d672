/*
 * Animates columns of random 0/1 digits falling down a borderless, screen-sized window. A Swing
 * Timer calls step() every 50 ms on the event thread to move each column's head down one row and
 * to respawn columns that have fallen off. RainPanel paints from the same heads and lengths
 * arrays, so both use them on one thread. A click on the panel or a key press on the frame stops
 * the timer and disposes the window.
 */
package main;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * 全屏“二进制雨”：黑底上一列列绿色的 0/1 自上而下落下。start() 开始动画，单击或按任意键关闭。
 */
public class BinaryRain extends JFrame {

	private static final long serialVersionUID = 1L;

	/** 字符格大小（像素） */
	private static final int CELL = 16;
	/** 刷新间隔（毫秒） */
	private static final int DELAY = 50;

	private final Random random = new Random();
	private final RainPanel panel = new RainPanel();
	private final Timer timer = new Timer(DELAY, e -> step());

	/** 每列雨滴头部所在行 */
	private int[] heads;
	/** 每列雨滴长度 */
	private int[] lengths;

	public BinaryRain() {
		setUndecorated(true);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(screen);
		setLocation(0, 0);
		setContentPane(panel);
		MouseAdapter close = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				stop();
			}
		};
		panel.addMouseListener(close);
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				stop();
			}
		});
		// Columns come from the screen width: 1920 / 16 gives 120, and Math.max keeps at least one
		// column.
		int columns = Math.max(1, screen.width / CELL);
		int rows = Math.max(1, screen.height / CELL);
		heads = new int[columns];
		lengths = new int[columns];
		for (int i = 0; i < columns; i++) {
			// Each column starts 0 to rows - 1 rows above the top, so the columns enter at
			// different times.
			heads[i] = -random.nextInt(rows);
			// Length runs from 5 to 4 + rows / 2; with 67 rows that is 5 to 37.
			lengths[i] = 5 + random.nextInt(Math.max(1, rows / 2));
		}
	}

	/** 开始下雨 */
	public void start() {
		timer.start();
	}

	/** 停止并关闭窗口 */
	public void stop() {
		timer.stop();
		dispose();
	}

	private void step() {
		int rows = Math.max(1, panel.getHeight() / CELL);
		for (int i = 0; i < heads.length; i++) {
			heads[i]++;
			// A column respawns only when its tail, head minus length, is below the last row, so
			// the whole trail has left the screen.
			if (heads[i] - lengths[i] > rows) {
				heads[i] = -random.nextInt(rows / 2 + 1);
				lengths[i] = 5 + random.nextInt(Math.max(1, rows / 2));
			}
		}
		panel.repaint();
	}

	private class RainPanel extends JPanel {

		private static final long serialVersionUID = 1L;

		private final Font font = new Font(Font.MONOSPACED, Font.BOLD, CELL - 2);

		RainPanel() {
			setBackground(Color.BLACK);
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			g.setFont(font);
			for (int col = 0; col < heads.length; col++) {
				for (int k = 0; k < lengths[col]; k++) {
					int row = heads[col] - k;
					if (row < 0) {
						continue;
					}
					// 头部最亮，越往上越暗
					int green = Math.max(40, 255 - k * 255 / Math.max(1, lengths[col]));
					g.setColor(k == 0 ? Color.WHITE : new Color(0, green, 0));
					// A new random digit is drawn on every repaint, so trails flicker; the
					// baseline sits at the bottom of the cell.
					g.drawString(random.nextBoolean() ? "1" : "0", col * CELL, (row + 1) * CELL);
				}
			}
		}
	}
}
