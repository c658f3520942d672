/*
 * Builds the theme settings panel: one clickable card per theme from AppTheme.all(), three per
 * row, with Reset and Apply buttons below. Clicking a card or Reset only changes selectedId and
 * redraws highlights through refreshSelection. Nothing switches until Apply passes the chosen id
 * to ThemeManager.apply. instance() keeps one shared panel and resyncs it to the current theme on
 * each later call, so a choice that was never applied is dropped when the panel is fetched again.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.ui.AppTheme;
import com.nortania.acumen.ui.DesignTokens;
import com.nortania.acumen.ui.ThemeManager;
import com.nortania.swing.JButtonBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * 主题配色设置板块。
 * 选中卡片点"应用"即经 ThemeManager 切换主题。
 */
public class ThemeSettingsPanel extends JPanel {

	static final String COMPONENT_NAME = "ThemeSettingsPanel";
	/**
	 * Shared panel that instance() creates on its first call and hands back on later calls.
	 */
	static ThemeSettingsPanel themeSettingsPanel;

	private final List<ThemeCard> cards = new ArrayList<>();
	/**
	 * Id of the card to highlight. It starts as the current theme's id and is matched
	 * case-insensitively against card ids, so its case may differ from the theme's.
	 */
	private String selectedId = AppTheme.current().id;

	public ThemeSettingsPanel() {
		setName(COMPONENT_NAME);
		initComponents();
	}

	public static ThemeSettingsPanel instance() {
		if (themeSettingsPanel == null) {
			themeSettingsPanel = new ThemeSettingsPanel();
		} else {
			// 复用单例时回显当前主题的选中态
			themeSettingsPanel.reload();
		}
		return themeSettingsPanel;
	}

	private void initComponents() {
		setLayout(new BorderLayout());

		JLabel lblTitle = new JLabel(I18n.t("主题配色"));
		lblTitle.setFont(FontConfig.baseFont_18);

		JLabel lblHint = new JLabel(I18n.t("选择配色后点击「应用」立即生效；少数固定配色的界面需重启应用后完全生效"));
		lblHint.setFont(FontConfig.baseFont_13);
		lblHint.setForeground(DesignTokens.INK_2);

		JPanel head = new JPanel(new BorderLayout(0, 8));
		head.setOpaque(false);
		head.setBorder(new EmptyBorder(16, 18, 10, 18));
		head.add(lblTitle, BorderLayout.NORTH);
		head.add(lblHint, BorderLayout.SOUTH);

		// Zero rows with three columns lets the row count grow. For example, seven themes give
		// three rows, and the last row holds one card.
		JPanel grid = new JPanel(new GridLayout(0, 3, 16, 16));
		grid.setOpaque(false);
		grid.setBorder(new EmptyBorder(4, 18, 4, 18));
		for (AppTheme theme : AppTheme.all()) {
			ThemeCard card = new ThemeCard(theme);
			cards.add(card);
			grid.add(card);
		}
		JPanel gridWrap = new JPanel(new BorderLayout());
		gridWrap.setOpaque(false);
		// Placing the grid in NORTH of a wrapper keeps it at its preferred height, so the cards
		// are not stretched to fill the centre area.
		gridWrap.add(grid, BorderLayout.NORTH);

		JButton btnApply = JButtonBuilder.orangeButton(I18n.t("应用"), 8);
		btnApply.setFont(FontConfig.baseFont_15);
		btnApply.setPreferredSize(new Dimension(120, 36));
		btnApply.addActionListener(e -> apply());

		com.nortania.swing.JButton btnReset = new com.nortania.swing.JButton(I18n.t("恢复默认"));
		btnReset.setFont(FontConfig.baseFont_15);
		btnReset.setPreferredSize(new Dimension(120, 36));
		btnReset.addActionListener(e -> {
			// Reset only selects the default card. Apply must still be pressed before the theme
			// actually switches.
			selectedId = AppTheme.DEFAULT.id;
			refreshSelection();
		});

		JPanel foot = new JPanel(new FlowLayout(FlowLayout.RIGHT, 14, 10));
		foot.setOpaque(false);
		foot.setBorder(new EmptyBorder(0, 18, 10, 18));
		foot.add(btnReset);
		foot.add(btnApply);

		add(head, BorderLayout.NORTH);
		add(gridWrap, BorderLayout.CENTER);
		add(foot, BorderLayout.SOUTH);

		// Sets the initial highlight. It must run after the loop has filled cards, or nothing
		// would be marked.
		refreshSelection();
	}

	/** 从当前配色回显选中卡片 */
	private void reload() {
		selectedId = AppTheme.current().id;
		refreshSelection();
	}

	/** 更新所有卡片的选中高亮 */
	private void refreshSelection() {
		for (ThemeCard card : cards) {
			// At most one card ends up highlighted when ids are distinct. If selectedId matches no
			// theme, every card is shown unselected.
			card.setSelected(card.theme.id.equalsIgnoreCase(selectedId));
		}
	}

	private void apply() {
		// An id with no matching theme falls back to DEFAULT rather than aborting.
		AppTheme t = AppTheme.byId(selectedId);
		if (t == null) {
			t = AppTheme.DEFAULT;
		}
		AppTheme applied = ThemeManager.apply(t.id);
		// A null result from ThemeManager.apply counts as failure. The message is shown and the
		// selection is left as it was.
		if (applied == null) {
			MessageDialog.show(I18n.t("主题切换失败"));
			return;
		}
		// The success text uses the label of the theme that was requested, not of the one returned
		// as applied.
		MessageDialog.show(I18n.t("已切换为") + "【" + I18n.t(t.label) + "】");
		// 回显选中态，保持与 current 一致
		reload();
	}

	/** 单张主题卡片——内联 Swatch + 名称 + id，点击即选中 */
	class ThemeCard extends JPanel {

		/**
		 * Package-visible so refreshSelection can compare its id.
		 */
		final AppTheme theme;
		private final Swatch swatch;
		private boolean selected;

		ThemeCard(AppTheme theme) {
			this.theme = theme;
			setLayout(new BorderLayout(0, 8));
			setOpaque(true);
			setBackground(DesignTokens.CARD);
			setPreferredSize(new Dimension(200, 116));

			swatch = new Swatch(theme);
			add(swatch, BorderLayout.CENTER);

			JLabel lblName = new JLabel(I18n.t(theme.label));
			lblName.setFont(FontConfig.baseFont_15);
			JLabel lblId = new JLabel(theme.id);
			lblId.setFont(FontConfig.baseFont_12);
			lblId.setForeground(DesignTokens.INK_3);

			JPanel bottom = new JPanel(new BorderLayout());
			bottom.setOpaque(false);
			bottom.add(lblName, BorderLayout.NORTH);
			bottom.add(lblId, BorderLayout.SOUTH);
			add(bottom, BorderLayout.SOUTH);

			// The listener is on the card panel itself. A click writes the outer panel's
			// selectedId and re-highlights every card, so the previously selected card is cleared.
			addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					selectedId = theme.id;
					refreshSelection();
				}
			});
		}

		void setSelected(boolean sel) {
			this.selected = sel;
			setBackground(sel ? DesignTokens.ORANGE_100 : DesignTokens.CARD);
			// Total insets stay equal in both states: 2+9 vs 1+10 top and bottom, 2+11 vs 1+12 at
			// the sides. The thicker selected line therefore does not shift the card's contents.
			setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createLineBorder(sel ? DesignTokens.ORANGE_500 : App.Swing.BORDER_COLOR, sel ? 2 : 1),
					new EmptyBorder(sel ? 9 : 10, sel ? 11 : 12, sel ? 9 : 10, sel ? 11 : 12)));
			repaint();
		}

		boolean isSelected() {
			return selected;
		}
	}

	/** 色板迷你图：色块预览 */
	static class Swatch extends JPanel {

		private final AppTheme theme;

		Swatch(AppTheme theme) {
			this.theme = theme;
			setOpaque(true);
			setPreferredSize(new Dimension(160, 46));
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			// Drawing on a copy keeps the antialiasing hint from leaking into other painting. The
			// copy is released by dispose at the end.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			int w = getWidth();
			int h = getHeight();
			// The theme's swatch array must hold at least four colours: index 3 is the background,
			// 0 the top bar, and 1 and 2 the lower blocks.
			Color[] cs = theme.swatch;
			// 底色
			g2.setColor(cs[3]);
			g2.fillRect(0, 0, w, h);
			// 顶部条
			g2.setColor(cs[0]);
			g2.fillRect(0, 0, w, (int) (h * 0.30));
			// 左下块
			g2.setColor(cs[1]);
			// Positions are fractions of the current size. At the preferred 160x46, the top bar is
			// 13 high, the left block sits at x=12, y=19 and is 73x19, and the right block starts
			// at x=96 and is 51 wide.
			g2.fillRect((int) (w * 0.08), (int) (h * 0.42), (int) (w * 0.46), (int) (h * 0.42));
			// 右下块
			g2.setColor(cs[2]);
			g2.fillRect((int) (w * 0.60), (int) (h * 0.42), (int) (w * 0.32), (int) (h * 0.42));
			g2.dispose();
		}
	}
}
