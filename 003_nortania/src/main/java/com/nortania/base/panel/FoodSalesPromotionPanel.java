/*
 * Builds a Swing panel for listing and managing food sales promotions: a title bar with a row
 * count, a toolbar of clickable labels, a status and text search form, and a data table. The table
 * pulls its rows from the promotion service through the search parameters. The toolbar listener
 * either opens the add dialog or acts on the selected rows, then reloads the table. Every path
 * that changes the rows rewrites the count label from the table's row count. One shared panel is
 * handed out by instance().
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.FoodAddPromotionDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.FoodSalesPromotionDto;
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

public class FoodSalesPromotionPanel extends JPanel implements ILoad {

	/**
	 * Holds the instance returned by instance(). It is created on the first call and reused after
	 * that.
	 */
	static FoodSalesPromotionPanel businessTimePanel;

	static final String COMPONENT_NAME = "FoodSalesPromotionPanel";
	
	

	private JButton btnSearch;

	private JComboBox<JOption> cmbStatus;
	

	private JTextField txtContent;

	private JLabel lblItemsCount;

	private JDataTable<FoodSalesPromotionDto> table;

	/**
	 * Creates new form FoodSalesPromotionPanel
	 */
	public FoodSalesPromotionPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		initComponents();
	}

	private void initComponents() {

		this.getContentPanel();

	}

	public JPanel getContentPanel() {
		// Components are added to this panel itself, which has a BorderLayout from the
		// constructor, and the same panel is returned.
		JPanel contentPanel = this;
		// 标题栏
		JLabel lblTitle = new JLabel("菜品促销");

		lblItemsCount = new JLabel("共 50项");
		JPanel cTopPanel = new JPanel();
		cTopPanel.setBorder(App.Swing.BOMMON_BORDER);
		cTopPanel.setBackground(Color.WHITE);

		GroupLayout ctopLayout = new GroupLayout(cTopPanel);
		cTopPanel.setLayout(ctopLayout);

		// In GroupLayout, -2 and -1 are PREFERRED_SIZE and DEFAULT_SIZE. The stretchable 700-pixel
		// gap pushes the count label to the right edge.
		ctopLayout.setHorizontalGroup(ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(ctopLayout.createSequentialGroup().addContainerGap().addComponent(lblTitle, -2, 110, -2)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 700, Short.MAX_VALUE)
						.addComponent(lblItemsCount, -2, 100, -2).addGap(30, 30, 30)));
		ctopLayout.setVerticalGroup(ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(lblTitle, -1, 35, Short.MAX_VALUE).addComponent(lblItemsCount, -1, 35, Short.MAX_VALUE));

		// 内容区域
		JPanel cContentPanel = new JPanel(new BorderLayout());

		// 按钮栏区域
		JPanel ccTopPanel = new JPanel(new BorderLayout());
		// 按钮区域
		JPanel cctLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
		// 按钮数组
		String[][] btnValues = { { "新增促销", "add", "新增.png" }, { "停用促销", "stop", "删除.png" },
				{ "启用促销", "start", "选中.png" }, { "删除促销", "delete", "删除.png" } };
		// A single listener is shared by all four labels. It tells them apart by component name,
		// so the names set below must match its switch cases.
		MouseListener btnMouse = new LabelMouseListener();
		Dimension btnSize = new Dimension(100, 35);
		for (String[] btnVal : btnValues) {
			JLabel lbl = new JLabel();
			lbl.setText(btnVal[0]);
			// The second array entry, such as "add" or "stop", becomes the action key that
			// LabelMouseListener reads back through getName().
			lbl.setName(btnVal[1]);
			lbl.setIcon(Utils.getImageIcon("/images/".concat(btnVal[2])));
			lbl.setPreferredSize(btnSize);
			lbl.setBorder(App.Swing.BUTTON_BORDER);
			lbl.setFocusable(false);
			lbl.setHorizontalAlignment(SwingConstants.CENTER);
			lbl.setBackground(Color.WHITE);
			// Without opaque set, the background colour changed by the hover handlers would not be
			// painted.
			lbl.setOpaque(true);
			lbl.addMouseListener(btnMouse);
			cctLeftPanel.add(lbl);
		}

		// 查询条件区域
		JPanel ccRrightPanel = new JPanel();

		// 查询按钮
		this.btnSearch = new JButton();

		// 查询条件 --内容
		this.txtContent = new JText("", "菜品名称/编号");

		JLabel jLabel1 = new JLabel();
		// 查询条件 --状态
		this.cmbStatus = new JComboBox<JOption>();
		JLabel jLabel2 = new JLabel();

		btnSearch.setText("查 询");
		btnSearch.setBackground(App.Swing.COMMON_ORANGE);
		btnSearch.setForeground(Color.WHITE);

		jLabel1.setText("内容:");
		// The first option carries no value. The search handler therefore treats index 0 as no
		// status filter.
		this.cmbStatus.setModel(new JOption("全部"), new JOption("已停止", "stop"),
				new JOption("未开始", "notBegin"),
				new JOption("促销中", "ing"),
				new JOption("已结束", "over"));
		jLabel2.setText("状态:");

		GroupLayout rightPanelLayout = new GroupLayout(ccRrightPanel);
		ccRrightPanel.setLayout(rightPanelLayout);
		rightPanelLayout.setHorizontalGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING,
						rightPanelLayout.createSequentialGroup().addContainerGap(232, Short.MAX_VALUE)
								.addComponent(jLabel2).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(this.cmbStatus, -2, 100, -2).addGap(18, 18, 18).addComponent(jLabel1)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(txtContent, -2, 170, -2).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(btnSearch, -2, 80, -2).addContainerGap()));
		rightPanelLayout.setVerticalGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING,
						rightPanelLayout.createSequentialGroup().addGap(7, 7, 7)
								.addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
										.addComponent(jLabel2, -1, -1, Short.MAX_VALUE).addComponent(this.cmbStatus)
										.addComponent(jLabel1, -1, -1, Short.MAX_VALUE).addComponent(this.txtContent)
										.addComponent(btnSearch, -1, 30, Short.MAX_VALUE))
								.addGap(8, 8, 8)));
		ccTopPanel.add(cctLeftPanel, BorderLayout.WEST);
		ccTopPanel.add(ccRrightPanel, BorderLayout.CENTER);

		// Builds the query parameters fresh on each click. Empty text or the first status option
		// adds no key, so with both left blank the map is empty and search runs without filters.
		btnSearch.addActionListener(e -> {
			Map<String, Object> params = new HashMap<>();
			String likeContent = this.txtContent.getText();
			if (Utils.isNotEmpty(likeContent)) {
				params.put("likeContent", likeContent);
			}
			if (this.cmbStatus.getSelectedIndex() > 0) {
				params.put("statusKey", this.cmbStatus.getSelectItemStringValue());
				// The status filter sends the selected key together with the current date-time.
				// The service can then judge states such as "notBegin" or "over" against the
				// present moment.
				params.put("statusValue", DateUtils.nowDateTime());
			}
			table.search(params);
			lblItemsCount.setText("共 " + Integer.toString(table.getRowCount()) + "项");
		});

		// 表格数据区域
		this.table = new JDataTable<FoodSalesPromotionDto>() {

			@Override
			public List<FoodSalesPromotionDto> getData(Map<String, Object> params) {
				// Every table search is routed to the promotion service with whatever parameter
				// map the caller built.
				return GetSqlite.getFoodSalesPromotionService().selectDtoByParams(params);
			}

			@Override
			public String[] getRowData(FoodSalesPromotionDto e) {
				// The sixteen values must stay in the same order as getColumnNames. The two date
				// cells drop their last three characters, so a 19-character value shows as its
				// first 16. This needs both dates to be non-null and at least three characters
				// long.
				return new String[] { Utils.toString(e.getFoodNumber()), e.getFoodName(),
						Utils.toString(e.getPrice()), Utils.toString(e.getSalesPrice()),
						Utils.toString(e.getVipPrice()), Utils.toString(e.getVipSalesPrice()),
						Utils.toString(e.getScanPrice()), Utils.toString(e.getScanSalesPrice()),
						e.getLimiteText(), e.getLoopTypeText(), e.getDayValues(), e.getStatusText(),
						e.getBeginDate().substring(0, e.getBeginDate().length() - 3),
						e.getEndDate().substring(0, e.getEndDate().length() - 3),
						String.format("%s-%s", e.getBeginTime(), e.getEndTime()), e.getEmployeeName() };
			}

			@Override
			public String[] getColumnNames() {
				return new String[] { "菜品条码", "菜品名称", "零售价", "促销价", "会员价", "会员促销价", "扫码价", "扫码促销价","每单限量", "促销类型",
						"促销周期", "状态", "开始日期", "结束日期","促销时段", "操作人" };
			}
		};
		table.addMouseListener(new DoubleMouseListener() {
			@Override
			public void doubleClicked(MouseEvent e) {
				// Opens the promotion dialog with the selected row. The "add" label opens the same
				// dialog with no argument.
				FoodAddPromotionDialog.loadDialog(table.getSelectedEntity());
			}
		});
		cContentPanel.add(ccTopPanel, BorderLayout.NORTH);
		cContentPanel.add(table.getJScrollPane(), BorderLayout.CENTER);

		contentPanel.add(cTopPanel, BorderLayout.NORTH);
		contentPanel.add(cContentPanel, BorderLayout.CENTER);

		// The count is set from the rows present at construction. It is refreshed again after
		// a toolbar label action, a search or a reload.
		lblItemsCount.setText("共 " + Integer.toString(table.getRowCount()) + "项");
		return contentPanel;
	}

	/**
	 * 单例模式
	 */
	public static FoodSalesPromotionPanel instance() {
		if (businessTimePanel == null)
			businessTimePanel = new FoodSalesPromotionPanel();
		return businessTimePanel;
	}


	class LabelMouseListener extends HoverMouseListener {
		@Override
		public void mousePressed(MouseEvent e) {
			// The name set on each toolbar label in getContentPanel selects the action here.
			String compName = e.getComponent().getName();
			if ("add".equals(compName)) {
				FoodAddPromotionDialog.loadDialog();
			} else if (!table.hasSelectedRow()) {
				MessageDialog.show("请选中操作行!");
				return;
			} else {
				// Start and stop act only on the single entity from getSelectedEntity. Delete
				// walks every selected row.
				Integer promotionId = table.getSelectedEntity().getPromotionId();
				switch (compName) {
				case "start":
					if (ConfirmDialog.show("你确定要启用该促销!")) {
						FoodSalesPromotionEntity updateEntity = new FoodSalesPromotionEntity();
						updateEntity.setPromotionId(promotionId);
						// Enabling writes status 0 and stopping writes status 1. Only the id and
						// status are set, so the selective update leaves the other columns alone.
						updateEntity.setStatus(0);
						GetSqlite.getFoodSalesPromotionService().updateByPrimaryKeySelective(updateEntity);
						load();
					}
					break;
				case "stop":
					if (ConfirmDialog.show("你确定要停用该促销!")) {
						FoodSalesPromotionEntity updateEntity = new FoodSalesPromotionEntity();
						updateEntity.setPromotionId(promotionId);
						updateEntity.setStatus(1);
						GetSqlite.getFoodSalesPromotionService().updateByPrimaryKeySelective(updateEntity);
						load();
					}
					break;
				case "delete":
					if (ConfirmDialog.show("你确定要删除所选中的促销")) {
						List<FoodSalesPromotionDto> selectedEntitys = table.getSelectedEntitys();
						// One update object is reused for all selected rows. Its isUpload and
						// isDeleted values stay fixed and only the promotion id changes each pass,
						// so the rows are marked deleted rather than removed.
						FoodSalesPromotionEntity updateEntity = new FoodSalesPromotionEntity();
						updateEntity.setIsUpload(Utils.ZERO);
						updateEntity.setIsDeleted(Utils.ONE);
						for(FoodSalesPromotionDto f : selectedEntitys) {
							updateEntity.setPromotionId(f.getPromotionId());
							GetSqlite.getFoodSalesPromotionService().updateByPrimaryKeySelective(updateEntity);
						}
						// The reload runs once after the loop, not once per deleted row.
						load();
					}
					break;
				}
			}
			// This refresh also runs after "add" and after a cancelled confirm. In those cases it
			// simply rewrites the current count.
			lblItemsCount.setText("共 " + Integer.toString(table.getRowCount()) + "项");
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Tints the hovered label. The exit handler restores the white set at construction.
			e.getComponent().setBackground(Utils.RGB(220, 231, 225));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			e.getComponent().setBackground(Color.WHITE);
		}

	}

	@Override
	public void load() {
		// Runs the table search without a parameter map and then updates the count.
		table.search();
		lblItemsCount.setText("共 " + Integer.toString(table.getRowCount()) + "项");
	}

}
