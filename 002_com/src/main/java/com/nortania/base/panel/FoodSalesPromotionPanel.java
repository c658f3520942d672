/*
 * Builds a Swing screen for managing dish sales promotions: a header with an item count, a toolbar
 * of clickable labels, a status and content search bar, and a table filled from the promotion
 * service obtained through GetSqlite. The constructor calls getContentPanel once, which lays out
 * every piece on this panel and wires the listeners. Searching, the toolbar actions and load()
 * each run a table search and then rewrite the count label from the table's row count. Start, stop
 * and delete write changes through the service and then call load() so the table shows the new
 * state. A single shared instance is handed out by instance().
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.FoodAddPromotionDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.FoodSalesPromotionDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodSalesPromotionEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JOption;
import com.nortania.swing.JText;
import com.nortania.swing.event.DoubleMouseListener;
import com.nortania.swing.event.HoverMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * Implements ILoad so callers outside the panel can refresh it through load().
 */
public class FoodSalesPromotionPanel extends JPanel implements ILoad {

	/**
	 * Holds the instance handed out by instance(); it stays null until the first call.
	 */
	static FoodSalesPromotionPanel businessTimePanel;
	/**
	 * Set as the Swing component name in the constructor.
	 */
	static final String COMPONENT_NAME = "FoodSalesPromotionPanel";
	private JButton btnSearch;
	private JComboBox<JOption> cmbStatus;
	private JTextField txtContent;
	private JLabel lblItemsCount;
	/**
	 * Assigned after the search button's listener is registered; the lambda reads the field only
	 * when clicked, by which time it is set.
	 */
	private JDataTable<FoodSalesPromotionDto> table;

	public FoodSalesPromotionPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		initComponents();
	}

	private void initComponents() {
		getContentPanel();
	}

	/**
	 * Adds every component to this panel itself and returns it; the constructor is its caller
	 * here.
	 */
	public JPanel getContentPanel() {
		JPanel contentPanel = this;
		JLabel lblTitle = new JLabel(I18n.t("菜品促销"));
		// Placeholder text, replaced by the real row count at the end of this method.
		lblItemsCount = new JLabel(I18n.t("共 50项"));

		JPanel cTopPanel = new JPanel();
		cTopPanel.setBorder(App.Swing.BOMMON_BORDER);
		cTopPanel.setBackground(Color.WHITE);

		GroupLayout ctopLayout = new GroupLayout(cTopPanel);
		cTopPanel.setLayout(ctopLayout);
		ctopLayout
			.setHorizontalGroup(ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(ctopLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 700, Short.MAX_VALUE)
					.addComponent(lblItemsCount, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
					.addGap(30, 30, 30)));
		ctopLayout.setVerticalGroup(ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
			.addComponent(lblItemsCount, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE));

		JPanel cContentPanel = new JPanel(new BorderLayout());

		JPanel ccTopPanel = new JPanel(new BorderLayout());

		JPanel cctLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
		// Each row holds label text, command name and icon file; the command name becomes the
		// label's component name, which LabelMouseListener switches on, so the two must stay in
		// step.
		String[][] btnValues = new String[][] { { I18n.t("新增促销"), "add", "新增.png" },
			{ I18n.t("停用促销"), "stop", "删除.png" }, { I18n.t("启用促销"), "start", "选中.png" },
			{ I18n.t("删除促销"), "delete", "删除.png" }
		};

		MouseListener btnMouse = new LabelMouseListener();
		Dimension btnSize = new Dimension(100, 35);
		for (String[] btnVal : btnValues) {
			JLabel lbl = new JLabel();
			lbl.setText(btnVal[0]);
			lbl.setName(btnVal[1]);
			// The icon is loaded from the /images/ folder plus the file name in the row's third
			// entry.
			lbl.setIcon(Utils.getImageIcon("/images/".concat(btnVal[2])));
			lbl.setPreferredSize(btnSize);
			lbl.setBorder(App.Swing.BUTTON_BORDER);
			lbl.setFocusable(false);
			lbl.setHorizontalAlignment(SwingConstants.CENTER);
			lbl.setBackground(Color.WHITE);
			lbl.setOpaque(true);
			lbl.addMouseListener(btnMouse);
			cctLeftPanel.add(lbl);
		}

		JPanel ccRrightPanel = new JPanel();

		btnSearch = new JButton();
		txtContent = new JText("", I18n.t("菜品名称/编号"));
		JLabel jLabel1 = new JLabel();
		cmbStatus = new JComboBox<JOption>();
		JLabel jLabel2 = new JLabel();

		btnSearch.setText(I18n.t("查 询"));
		btnSearch.setBackground(App.Swing.COMMON_ORANGE);
		btnSearch.setForeground(Color.WHITE);

		jLabel1.setText(I18n.t("内容:"));
		// Option 0 ("all") carries no value; the others carry the keys that the search sends as
		// statusKey.
		cmbStatus.setModel(new JOption(I18n.t("全部")),
			new JOption(I18n.t("已停止"), "stop"), new JOption(I18n.t("未开始"), "notBegin"),
			new JOption(I18n.t("促销中"), "ing"), new JOption(I18n.t("已结束"), "over"));
		jLabel2.setText(I18n.t("状态:"));

		GroupLayout rightPanelLayout = new GroupLayout(ccRrightPanel);
		ccRrightPanel.setLayout(rightPanelLayout);
		rightPanelLayout.setHorizontalGroup(rightPanelLayout
			.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING,
				rightPanelLayout.createSequentialGroup()
					.addContainerGap(232, Short.MAX_VALUE)
					.addComponent(jLabel2)
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(cmbStatus, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addComponent(jLabel1)
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(txtContent, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
					.addContainerGap()));
		rightPanelLayout.setVerticalGroup(rightPanelLayout
			.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING,
				rightPanelLayout.createSequentialGroup()
					.addGap(7, 7, 7)
					.addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
						.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(cmbStatus)
						.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(txtContent)
						.addComponent(btnSearch, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
					.addGap(8, 8, 8)));

		ccTopPanel.add(cctLeftPanel, BorderLayout.WEST);
		ccTopPanel.add(ccRrightPanel, BorderLayout.CENTER);

		// Builds the query map: likeContent only when the text box has text, and the status pair
		// only when an option after the first is picked, so an empty box with "all" selected sends
		// an empty map.
		btnSearch.addActionListener((e) -> {
			Map<String, Object> params = new HashMap<>();
			String likeContent = txtContent.getText();
			if (Utils.isNotEmpty(likeContent))
				params.put("likeContent", likeContent);

			if (cmbStatus.getSelectedIndex() > 0) {
				params.put("statusKey", cmbStatus.getSelectItemStringValue());
				// The current date-time goes into the map under statusValue whenever a status key
				// is sent.
				params.put("statusValue", DateUtils.nowDateTime());
			}
			table.search(params);
			lblItemsCount.setText(I18n.t("共 ") + Integer.toString(table.getRowCount()) +
				I18n.t("项"));
		});

		// Rows come from selectDtoByParams with the map passed to search; getRowData and
		// getColumnNames must keep the same sixteen positions in the same order.
		table = new JDataTable<FoodSalesPromotionDto>() {
			@Override
			public List<FoodSalesPromotionDto> getData(Map<String, Object> params) {
				return GetSqlite.getFoodSalesPromotionService().selectDtoByParams(params);
			}

			@Override
			public String[] getRowData(FoodSalesPromotionDto e) {
				return new String[] {
					Utils.toString(e.getFoodNumber()),
					e.getFoodName(),
					Utils.toString(e.getPrice()),
					Utils.toString(e.getSalesPrice()),
					Utils.toString(e.getVipPrice()),
					Utils.toString(e.getVipSalesPrice()),
					Utils.toString(e.getScanPrice()),
					Utils.toString(e.getScanSalesPrice()),
					e.getLimiteText(),
					e.getLoopTypeText(),
					e.getDayValues(),
					e.getStatusText(),
					e.getBeginDate().substring(0,
						e.getBeginDate().length() - 3),
					e.getEndDate().substring(0,
						e.getEndDate().length() - 3),
					String.format("%s-%s", e.getBeginTime(), e.getEndTime()),
					e.getEmployeeName(),
				};
			}

			@Override
			public String[] getColumnNames() {
				return new String[] {
					I18n.t("菜品条码"),
					I18n.t("菜品名称"),
					I18n.t("零售价"),
					I18n.t("促销价"),
					I18n.t("会员价"),
					I18n.t("会员促销价"),
					I18n.t("扫码价"),
					I18n.t("扫码促销价"),
					I18n.t("每单限量"), I18n.t("促销类型"),
					I18n.t("促销周期"), I18n.t("状态"),
					I18n.t("开始日期"), I18n.t("结束日期"),
					I18n.t("促销时段"), I18n.t("操作人")
				};
			}

		};
		// Double-clicking a row opens the promotion dialog with that row's entity, while the add
		// label opens it with no entity.
		table.addMouseListener(new DoubleMouseListener() {
			@Override
			public void doubleClicked(MouseEvent e) {
				FoodAddPromotionDialog.loadDialog(table.getSelectedEntity());
			}
		});
		cContentPanel.add(ccTopPanel, BorderLayout.NORTH);
		cContentPanel.add(table.getJScrollPane(), BorderLayout.CENTER);

		contentPanel.add(cTopPanel, BorderLayout.NORTH);
		contentPanel.add(cContentPanel, BorderLayout.CENTER);

		// Set while the panel is built; a search, a reload and a toolbar action refresh it.
		lblItemsCount.setText(I18n.t("共 ") + Integer.toString(table.getRowCount()) +
			I18n.t("项"));

		return contentPanel;
	}

	/**
	 * Creates the shared panel on the first call and returns that same object on every later call.
	 */
	public static FoodSalesPromotionPanel instance() {
		if (businessTimePanel == null)
			businessTimePanel = new FoodSalesPromotionPanel();
		return businessTimePanel;
	}

	/**
	 * Toolbar labels act as buttons: the pressed label's component name picks the action, and the
	 * hover handlers tint its background.
	 */
	class LabelMouseListener extends HoverMouseListener {
		@Override
		public void mousePressed(MouseEvent e) {
			String compName = e.getComponent().getName();
			// Adding needs no selected row, so it is handled before the selection check.
			if ("add".equals(compName)) {
				FoodAddPromotionDialog.loadDialog();
			} else {
				// Every other action needs a selected row; without one a message is shown and the
				// method returns before the count label is touched.
				if (!table.hasSelectedRow()) {
					MessageDialog.show(I18n.t("请选中操作行!"));
					return;
				}
				// Used by start and stop; delete instead walks all selected rows.
				Integer promotionId = table.getSelectedEntity().getPromotionId();
				switch (compName) {
					case "start": {
						if (ConfirmDialog.show(I18n.t("你确定要启用该促销!"))) {
							// Enabling writes status 0 on a fresh entity holding only the id;
							// stopping below writes status 1 the same way.
							FoodSalesPromotionEntity updateEntity = new FoodSalesPromotionEntity();
							updateEntity.setPromotionId(promotionId);
							updateEntity.setStatus(0);
							GetSqlite.getFoodSalesPromotionService()
								.updateByPrimaryKeySelective(updateEntity);
							load();
						}
						break;
					}
					case "stop": {
						if (ConfirmDialog.show(I18n.t("你确定要停用该促销!"))) {
							FoodSalesPromotionEntity updateEntity = new FoodSalesPromotionEntity();
							updateEntity.setPromotionId(promotionId);
							updateEntity.setStatus(1);
							GetSqlite.getFoodSalesPromotionService()
								.updateByPrimaryKeySelective(updateEntity);
							load();
						}
						break;
					}
					case "delete": {
						if (ConfirmDialog.show(I18n.t("你确定要删除所选中的促销"))) {
							List<FoodSalesPromotionDto> selectedEntitys =
								table.getSelectedEntitys();
							// Marks the row deleted and not uploaded; the one entity is reused for
							// every selected row, with only its promotionId changed before each
							// update.
							FoodSalesPromotionEntity updateEntity = new FoodSalesPromotionEntity();
							updateEntity.setIsUpload(Utils.ZERO);
							updateEntity.setIsDeleted(Utils.ONE);
							for (FoodSalesPromotionDto f : selectedEntitys) {
								updateEntity.setPromotionId(f.getPromotionId());
								GetSqlite.getFoodSalesPromotionService()
									.updateByPrimaryKeySelective(updateEntity);
							}
							load();
						}
						break;
					}
					default:
						break;
				}
			}
			// Reached for add and for every action that passed the selection check, including
			// cancelled confirmations and unmatched names.
			lblItemsCount.setText(I18n.t("共 ") + Integer.toString(table.getRowCount()) +
				I18n.t("项"));
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Tints the label on hover; mouseExited restores the white background set in
			// getContentPanel.
			e.getComponent().setBackground(Utils.RGB(220, 231, 225));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			e.getComponent().setBackground(Color.WHITE);
		}
	}

	/**
	 * Reruns table.search() with no arguments and rewrites the count; start, stop and delete call
	 * it after writing their changes.
	 */
	@Override
	public void load() {
		table.search();
		lblItemsCount.setText(I18n.t("共 ") + Integer.toString(table.getRowCount()) +
			I18n.t("项"));
	}
}
