/*
 * Tile for one TableInfoDto: a white 160 by 100 panel with no layout manager, so every label is
 * placed by absolute bounds. initComponents reads the entity once. It adds a corner status image
 * and a lock icon when they are flagged, puts the title in the upper half, and picks one bottom
 * line by priority: unordered items first, then status 3 with amount and elapsed minutes,
 * otherwise the seat count.
 */
package com.nortania.swing;

import com.nortania.acumen.common.App;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.event.SelectListener;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

public class JTableButton extends JPanel {
	static final Dimension BUTTON_SIZE = new Dimension(160, 100);
	/**
	 * Indexed by handelOperateStatus; index 0 is never read because only values above 0 load an
	 * image, and values above 6 fall outside the array.
	 */
	static final String[] STATUS_IMAGES = { "", "并台.png", "并台-子.png", "拆台.png", "拆台-子.png", "脏台.png", "预订.png" };

	private TableInfoDto entity;

	public static final MatteBorder DEFAULT_BORDER = BorderFactory.createMatteBorder(1, 1, 1, 1,
			Utils.RGB(228, 235, 238));

	public static final MatteBorder SELECT_BORDER = BorderFactory.createMatteBorder(2, 2, 2, 2, Color.GREEN);

	public JTableButton(TableInfoDto entity) {
		this.entity = entity;
		setPreferredSize(BUTTON_SIZE);
		setBorder(DEFAULT_BORDER);
		// With a null layout, every label needs the setBounds call made after it is added.
		setLayout(null);
		setBackground(Color.WHITE);
		initComponents();
	}

	private void initComponents() {
		JLabel lblTableName           = new JLabel();
		JLabel lblOtherInfo           = new JLabel();
		
		if (entity.getHandelOperateStatus() > 0) {// 0：正常  1：并台  2：子并台  3：拆台  4：子台拆台  5：脏台 6: 预定
			JLabel lblStatusImg = new JLabel();

			lblStatusImg.setIcon(
					Utils.getImageIcon("/images/table_status_image/".concat(STATUS_IMAGES[entity.getHandelOperateStatus()])));
			add(lblStatusImg);
			// Top-right corner: x 129 plus width 30 ends at 159, just inside the 160-wide panel.
			lblStatusImg.setBounds(129, 1, 30, 30);

		}
		
		if (Utils.ONE.equals(entity.getLockStatus())) {
			JLabel lblLockStatus   = new JLabel();
			lblLockStatus.setIcon(Utils.getImageIcon("/images/".concat("lock_small.png")));
			add(lblLockStatus);
			lblLockStatus.setBounds(3, 3, 20, 20);
		}
		

		lblTableName.setHorizontalAlignment(SwingConstants.CENTER);
		lblTableName.setVerticalAlignment(SwingConstants.BOTTOM);
		lblTableName.setText(entity.getTitle());
		lblTableName.setFont(new java.awt.Font("黑体", 0, 20));
		add(lblTableName);
		lblTableName.setBounds(0, 0, 160, 50);

		lblOtherInfo.setHorizontalAlignment(SwingConstants.CENTER);
		lblOtherInfo.setFont(new java.awt.Font("等线", 1, 16));
		add(lblOtherInfo);
		lblOtherInfo.setBounds(1, 60, 158, 39);
		// Unordered items take priority over the status check below.
		if (Utils.greaterZero(entity.getNotDownItemCount())) {// 按未下单商品量
			lblOtherInfo.setOpaque(true);
			lblOtherInfo.setText("未下单");
			lblOtherInfo.setForeground(App.Swing.COMMON_ORANGE);
			lblOtherInfo.setBackground(SelectListener.DEFAULT_SELECT_BACKGROUND);
		} else if (entity.getStatus().equals(3)) {
			setBackground(App.Swing.COMMON_ORANGE);
			// A missing order time is set to now on the entity itself, so the first display shows
			// 0 minutes and any later tile built from the same entity counts from that moment.
			if (entity.getOrderTime() == null) {
				entity.setOrderTime(new Date());
			}
			lblTableName.setForeground(Color.WHITE);
			lblOtherInfo.setForeground(Color.WHITE);
			lblOtherInfo.setVerticalAlignment(SwingConstants.TOP);
			// Elapsed milliseconds are divided by 60000 and truncated, so 150000 ms shows 2分钟; the
			// text is fixed at construction and is not refreshed.
			lblOtherInfo.setText("¥" + entity.getOrderAmount() + "/"
					+ (new Date().getTime() - entity.getOrderTime().getTime()) / (1000 * 60) + "分钟");
		} else {
			lblOtherInfo.setText(entity.getSeatNum() + "人桌");
			lblOtherInfo.setForeground(App.Swing.COMMON_GRAY);
			lblOtherInfo.setVerticalAlignment(SwingConstants.TOP);
		}

	}

	public Integer getTableId() {
		return entity.getId();
	}

	public TableInfoDto getEntity() {
		return entity;
	}

}
