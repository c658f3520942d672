/*
 * Builds a Swing screen that lists members in a paged table, filtered by a member-level list on
 * the left and a search box at the top. The level labels share one TypeMouseListener, whose
 * selected label and the search text feed findMember, which builds filter params and reruns the
 * table search. getData tries the remote paged query first and falls back to the local store.
 * Clicking the operate column or double-clicking a row passes the member id to MemberPanel and
 * switches to it, while instance() lazily creates one shared panel and load() refreshes its table.
 */
package com.nortania.base.panel;

import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberLevelEntity;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JText;
import com.nortania.swing.event.DoubleMouseListener;
import com.nortania.swing.event.JLabelMouseListener;
import com.nortania.swing.event.PressedMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 会员管理界面
 */
public class MemberManagePanel extends JPanel implements ILoad {
	/**
	 * Shared panel returned by instance(); it stays null until the first call.
	 */
	static MemberManagePanel memberManagePanel;
	static String COMPONENT_NAME = "MemberManagePanel";
	/**
	 * Index of the "操作" column, the twelfth name returned by getColumnNames. Both the renderer
	 * setup and the click handler use it, so reordering the columns means changing this value too.
	 */
	private static final int OPERATE_COLUMN = 11;
	JPageTable<MemberInfoDto> scrollTable;
	/**
	 * Holds the selected level label, whose name findMember parses as the level id.
	 */
	JLabelMouseListener typeMouser;
	JText txtSearch;
	JButton btnSearch;

	public MemberManagePanel() {
		this.setName(COMPONENT_NAME);
		this.setLayout(new BorderLayout());
		initComponents();
	}

	public void initComponents() {
		// Created before the level labels are built, so the first label can be marked selected and
		// findMember always finds a selection.
		this.typeMouser = new TypeMouseListener();
		JPanel operatePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
		// Each pair is the display text and the component name given to the label.
		String[][] textValues = { { I18n.t("同步云端"), "synachronizeYun" },
				{ I18n.t("导入数据"), "importData" }, { I18n.t("导出Excel"), "exportExcel" } };
		Dimension btnSize = new Dimension(80, 35);
		for (String[] txtVal : textValues) {
			JLabel lbl = new JLabel(txtVal[0]);
			lbl.setName(txtVal[1]);
			lbl.setOpaque(true);
			lbl.setBackground(Color.WHITE);
			lbl.setBorder(App.Swing.BUTTON_BORDER);
			lbl.setPreferredSize(btnSize);
			lbl.setHorizontalAlignment(JLabel.CENTER);
			operatePanel.add(lbl);
		}

		JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 15));
		leftPanel.setPreferredSize(new Dimension(160, 915));
		JButton addBtn = new JButton(I18n.t("新增类型"));
		addBtn.setBackground(Color.WHITE);
		addBtn.setBorder(App.Swing.BUTTON_BORDER);
		addBtn.setPreferredSize(new Dimension(130, 30));
		addBtn.setVisible(false);
		JPanel typeListPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		typeListPanel.setPreferredSize(new Dimension(159, 800));
		List<MemberLevelEntity> memberLevels = MemberSynchronized.getMemberLevels();
		MemberLevelEntity allOption = new MemberLevelEntity();
		// A synthetic "全部" entry with level id -1 goes to index 0, so it becomes the first label
		// and the default selection.
		allOption.setCategoryName("全部");
		allOption.setLevelId(-1);
		memberLevels.add(0, allOption);
		for (MemberLevelEntity level : memberLevels) {
			JLabel lbl = new JLabel();
			lbl.setText(level.getCategoryName());
			// The level id travels as the label name; findMember parses it back, and "全部" gives
			// "-1".
			lbl.setName(level.getLevelId().toString());
			lbl.setHorizontalTextPosition(JLabel.RIGHT);
			lbl.setPreferredSize(new Dimension(159, 35));
			lbl.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
			lbl.addMouseListener(this.typeMouser);
			// The identity test matches only the inserted "全部" entry, so it alone starts selected.
			if (level == memberLevels.get(0)) {
				this.typeMouser.clicked(lbl);
			}
			typeListPanel.add(lbl);
		}
		leftPanel.add(addBtn);
		leftPanel.add(typeListPanel);
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);

		JPanel cTopPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 5));
		cTopPanel.setBorder(App.Swing.LEFT_BORDER);
		cTopPanel.setOpaque(false);
		this.txtSearch = new JText(null, I18n.t("搜索:会员卡号、手机号..."));
		this.txtSearch.setPreferredSize(new Dimension(240, 30));
		cTopPanel.add(this.txtSearch);
		this.btnSearch = new JButton();
		this.btnSearch.setText(I18n.t("查 询"));
		this.btnSearch.setFont(App.Swing.COMMON_FONT.deriveFont(14F));
		this.btnSearch.setForeground(Color.WHITE);
		this.btnSearch.setPreferredSize(new Dimension(80, 30));
		this.btnSearch.setBackground(App.Swing.COMMON_ORANGE);
		this.btnSearch.addActionListener(e -> {
			findMember();
		});
		cTopPanel.add(this.btnSearch);

		contentPanel.add(cTopPanel, BorderLayout.NORTH);

		scrollTable = new JPageTable<MemberInfoDto>() {

			// Colors indexed by getHandleStats, so that value must be 0 to 3; for example, 2
			// paints the status text in red.
			final String[] STATUS_RGB = { "102,174,44", "245,113,29", "255,0,0", "245,113,29" };

			@Override
			public List<MemberInfoDto> getData(Pages<?> page) {
				// The current shop id is written into the params on every page request, whatever
				// filters findMember set.
				page.getParams().put("shopId", Session.getShopId());
				List<MemberInfoDto> list = null;
				try {
					list = MemberSynchronized.findMemberByPage(page);
				} catch (Exception e) {
					// Any failure of the remote query is treated like an empty result, so the
					// local lookup below still runs.
					list = null;
				}
				// fall back to the local store when the remote query yields nothing
				if (list == null || list.isEmpty()) {
					return MemberSynchronized.findMemberByPageFromLocal(page);
				}
				return list;
			}

			@Override
			public String[] getRowData(MemberInfoDto e) {
				// Twelve cells in column order. A card type equal to Utils.ONE shows "副卡" in
				// orange, anything else "主卡" in green. The last cell's text is painted over by
				// SelectButtonRenderer.
				return new String[] { e.getMemberName(), e.getCategoryName(),
						Utils.ONE.equals(e.getMemberCardType())
								? "<html><span style=\"color:rgb(245,113,29)\">" + "副卡" + "</span></html>"
								: "<html><span style=\"color:rgb(102,174,44)\">" + "主卡" + "</span></html>",
						e.getCardNo(), e.getMemberPhone(), Utils.toString(e.getBalanceAmount()),
						Utils.toString(e.getCashPledge()), Utils.toString(e.getSurplusIntegral()),
						e.getDiscoutText(), Utils.toString(e.getConsumeAmount()),
						String.format("<html><span style=\"color:rgb(%s)\">%s</span></html>",
								STATUS_RGB[e.getHandleStats()], e.getStatusText()), I18n.t("选择") };
			}

			@Override
			public String[] getColumnNames() {
				return new String[] { I18n.t("姓名"), I18n.t("会员等级"), I18n.t("卡类型"), I18n.t("卡号"), I18n.t("联系方式"), I18n.t("储值余额"),
						I18n.t("押金"), I18n.t("积分"), I18n.t("折扣"), I18n.t("累计消费"), I18n.t("状态"), I18n.t("操作") };
			}
		};
		TableColumn operateColumn = scrollTable.getColumnModel().getColumn(OPERATE_COLUMN);
		// The operate cells show a button instead of their text, at a fixed width of 100.
		operateColumn.setCellRenderer(new SelectButtonRenderer());
		operateColumn.setMinWidth(100);
		operateColumn.setMaxWidth(100);
		scrollTable.addMouseListener(new PressedMouseListener() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (!SwingUtilities.isLeftMouseButton(e)) {
					return;
				}
				// rowAtPoint gives -1 for a press below the last row, which the row > -1 test
				// ignores.
				int row = scrollTable.rowAtPoint(e.getPoint());
				int column = scrollTable.columnAtPoint(e.getPoint());
				if (column == OPERATE_COLUMN && row > -1) {
					// The view row indexes the loaded entities directly to find the member to
					// open.
					MemberInfoDto member = scrollTable.getAllEntitys().get(row);
					MemberPanel.setMemberInfo(member.getMemberId());
					MainPanel.changePanel("MemberPanel");
				}
			}
		});
		scrollTable.addMouseListener(new DoubleMouseListener() {
			@Override
			public void doubleClicked(MouseEvent e) {
				// A double click on a selected row opens the same member screen as the select
				// button.
				if (scrollTable.hasSelectedRow()) {
					Integer memberId = scrollTable.getSelectedEntity().getMemberId();
					MemberPanel.setMemberInfo(memberId);
					MainPanel.changePanel("MemberPanel");
				}
			}
		});
		// The first search runs with no filters, matching the preselected "全部" label.
		scrollTable.search();
		JPanel example = scrollTable.getConentPanel();
		example.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 0, App.Swing.BORDER_COLOR));
		contentPanel.add(example, BorderLayout.CENTER);
		this.add(BackNavigationBarPanel.load("MemberPanel", I18n.t("会员管理")), BorderLayout.NORTH);
		this.add(leftPanel, BorderLayout.WEST);
		this.add(contentPanel, BorderLayout.CENTER);
	}

	private void findMember() {
		// For "全部" this yields -1.
		Integer levelId = Utils.parseInteger(this.typeMouser.getSelect().getName());
		String nameOrPhoneOrCard = this.txtSearch.getText();
		Map<String, Object> params = new HashMap<>();
		// Empty search text adds no key, so the search does not filter on name, phone or card.
		if (Utils.isNotEmpty(nameOrPhoneOrCard)) {
			params.put("nameOrPhoneOrCard", nameOrPhoneOrCard);
		}
		// A level id is sent only when it is above Utils.ZERO. For example, -1 from "全部" adds
		// nothing, so every level is listed.
		if (Utils.ZERO.compareTo(levelId) == -1) {
			params.put("levelId", levelId);
		}
		// Runs the search with this new params map each time.
		this.scrollTable.search(params);
	}

	public static MemberManagePanel instance() {
		if (memberManagePanel == null) {
			memberManagePanel = new MemberManagePanel();
		}
		return memberManagePanel;
	}

	/**
	 * Paints the operate cell; the table's mouse listener handles the actual click.
	 */
	private class SelectButtonRenderer implements TableCellRenderer {
		/**
		 * One button is reused to paint every cell; being only painted, it never receives clicks
		 * itself.
		 */
		private final javax.swing.JButton button;

		SelectButtonRenderer() {
			this.button = JButtonBuilder.greenButton(I18n.t("选择"), 10);
			this.button.setFont(FontConfig.baseFont);
			this.button.setPreferredSize(new Dimension(72, 32));
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// A new panel on each call, whose GridBagLayout centers the button. Its background
			// follows the row selection, so selected rows stay highlighted across this column.
			JPanel panel = new JPanel(new GridBagLayout());
			panel.setBackground(isSelected ? JDataTable.ROW_SELECTED_BACKGROUND : Color.WHITE);
			panel.add(this.button);
			return panel;
		}
	}

	class TypeMouseListener extends JLabelMouseListener {
		@Override
		public void mouseEntered(MouseEvent e) {
			// Hover shading (230) is skipped for the selected label, so its darker 221 shade stays
			// visible.
			if (e.getComponent() != this.selectLabel) {
				JLabel curLabel = (JLabel) e.getComponent();
				curLabel.setOpaque(true);
				curLabel.setBackground(Utils.RGB(230));
			}
		}

		@Override
		public void mouseExited(MouseEvent e) {
			super.mouseExited(e);
			// Leaving a label clears the hover shading unless that label is the selected one.
			if (e.getComponent() != this.selectLabel) {
				JLabel curLabel = (JLabel) e.getComponent();
				curLabel.setBackground(null);
				curLabel.setOpaque(false);
			}
		}

		@Override
		public void clicked(JLabel component) {
			// The previously selected label loses its shading before the new one is marked.
			if (this.selectLabel != null) {
				this.selectLabel.setBackground(null);
				this.selectLabel.setOpaque(false);
			}
			component.setBackground(Utils.RGB(221));
			component.setOpaque(true);
			// Recording the label here is what findMember later reads as the current level.
			this.selectLabel = component;
		}

		@Override
		protected void trigger() {
			// A level click refilters the table using the current search text.
			findMember();
		}
	}

	@Override
	public void load() {
		// Refreshes the table through the no-argument search, the same call made at startup.
		this.scrollTable.search();
	}
}
