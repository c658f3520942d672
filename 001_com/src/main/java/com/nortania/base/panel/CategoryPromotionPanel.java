/*
 * Lists category time-slot promotions in a table with a status filter and a text search, under a
 * title row that shows the item count. initComponents builds the title row, the action labels, the
 * search controls and the table. It then wires the search button to build a parameter map and pass
 * it to table.search. The table's getData hands those parameters straight to the category
 * promotion service and turns each result into ten display strings. load() runs a search without
 * those parameters and refreshes the count, and instance() returns one lazily created panel.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.CategoryPromotionDto;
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
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

/**
 * 
 * <p>
 * description CategoryPromotionPanel 类别时段促销
 */
public class CategoryPromotionPanel extends JPanel implements ILoad{

	static final String COMPONENT_NAME = "CategoryPromotionPanel";
	/**
	 * Single instance handed out by instance(); null until first requested.
	 */
	static CategoryPromotionPanel categoryPromotionPanel;
	
	/**
	 * The search controls are fields so the search listener can read their current values at click
	 * time.
	 */
	private JButton btnSearch;
	private JComboBox<JOption> cmbStatus;
	private JTextField txtContent;
	
	private JLabel lblItemsCount;
	
	private JDataTable<CategoryPromotionDto> table;

	public CategoryPromotionPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		initComponents();
	}

	private void initComponents() {
		// 设置顶行标题等
		JLabel lblTitle = new JLabel("类别时段促销");
		// Placeholder text; the last step of initComponents replaces it with the real row count.
		lblItemsCount = new JLabel("共 50项");
		JPanel cTopPanel = new JPanel();
		cTopPanel.setBorder(App.Swing.BOMMON_BORDER);
		cTopPanel.setBackground(Color.WHITE);
		GroupLayout ctopLayout = new GroupLayout(cTopPanel);
		cTopPanel.setLayout(ctopLayout);
		// The title keeps a fixed 110 px and the count label 100 px. A gap preferring 700 px and
		// able to stretch sits between them, and 30 px of trailing space follow.
		ctopLayout.setHorizontalGroup(ctopLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(ctopLayout.createSequentialGroup().addContainerGap()
						.addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED, 700, Short.MAX_VALUE)
						.addComponent(lblItemsCount, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
						.addGap(30, 30, 30)));
		ctopLayout.setVerticalGroup(ctopLayout.createParallelGroup(Alignment.LEADING)
				.addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
				.addComponent(lblItemsCount, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE));
		
		// 内容面板
		JPanel cContentPanel = new JPanel(new BorderLayout());
		// 設置操作面板
		JPanel ccTopPanel = new JPanel(new BorderLayout());
		// 左侧操作按钮
		JPanel cctLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
		// 按钮
		String[][] btnValues = { 
				{ "新增促销", "add", "新增.png" },
				{ "停用促销", "stop", "删除.png" } 
		};
		MouseListener btnMouse = new LabelMouseListener();
		Dimension btnSize = new Dimension(100, 35);
		// Each label is named after the second entry of its row, and that name is what
		// mousePressed compares against.
		for (String[] btnVal : btnValues) {
			JLabel lbl = new JLabel();
			lbl.setText(btnVal[0]);
			lbl.setName(btnVal[1]);
			lbl.setIcon(Utils.getImageIcon("/images/".concat(btnVal[2])));
			lbl.setPreferredSize(btnSize);
			lbl.setBorder(App.Swing.BUTTON_BORDER);
			lbl.setFocusable(false);
			lbl.setHorizontalAlignment(SwingConstants.CENTER);
			lbl.setBackground(Color.WHITE);
			lbl.setOpaque(true);
			lbl.addMouseListener(btnMouse);
		}
		
		// 右侧搜索
		JPanel ccRrightPanel = new JPanel();
		btnSearch = new JButton();
		txtContent = new JText("", "类别名称");
		JLabel jLabel1 = new JLabel();
		cmbStatus = new JComboBox<JOption>();
		JLabel jLabel2 = new JLabel();
		btnSearch.setText("查 询");
		btnSearch.setBackground(App.Swing.COMMON_ORANGE);
		btnSearch.setForeground(Color.WHITE);
		jLabel1.setText("内容:");
		// Index 0 is the "全部" option built without a value; indexes 1 to 4 carry the keys stop,
		// notBegin, ing and over.
		cmbStatus.setModel(new JOption("全部"), new JOption("已停止", "stop"), new JOption("未开始", "notBegin"), new JOption("促销中", "ing"), new JOption("已结束", "over"));
		jLabel2.setText("状态:");

		GroupLayout rightPanelLayout = new GroupLayout(ccRrightPanel);
		ccRrightPanel.setLayout(rightPanelLayout);
		// The leading container gap of at least 232 px can grow without bound. This keeps the
		// status, content and search controls packed against the right edge at fixed widths of
		// 100, 170 and 80 px.
		rightPanelLayout.setHorizontalGroup(
			rightPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
					.addContainerGap(232, Short.MAX_VALUE)
					.addComponent(jLabel2)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(cmbStatus, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addComponent(jLabel1)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(txtContent, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
					.addContainerGap())
		);
		// Vertically the controls share one row with 7 px above and 8 px below; the button prefers
		// a height of 30 px.
		rightPanelLayout.setVerticalGroup(
			rightPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
					.addGap(7, 7, 7)
					.addGroup(rightPanelLayout.createParallelGroup(Alignment.TRAILING)
						.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(cmbStatus)
						.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(txtContent)
						.addComponent(btnSearch, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
					.addGap(8, 8, 8))
		);
		
		// Labels sit at their preferred width on the west, and the search controls take the rest
		// of the row.
		ccTopPanel.add(cctLeftPanel,BorderLayout.WEST);
		ccTopPanel.add(ccRrightPanel,BorderLayout.CENTER);

		// The listener is registered before table is assigned; the lambda reads the field only
		// when clicked, by which time initComponents has finished.
		btnSearch.addActionListener((e)->{
			Map<String,Object> params = new HashMap<>();
			String likeContent = txtContent.getText();
			// An empty search box adds no likeContent key, so the query is not narrowed by name.
			if(Utils.isNotEmpty(likeContent)) {
				params.put("likeContent", likeContent);
			}
			// Index 0 means all statuses, so both status keys are added only for a real choice.
			// For example, choosing the fourth option puts statusKey "ing" and statusValue the
			// current time in epoch milliseconds.
			if(cmbStatus.getSelectedIndex()>0) {
				params.put("statusKey", cmbStatus.getSelectItemStringValue());
				params.put("statusValue", System.currentTimeMillis());
			}
			table.search(params);
			// The count reflects the filtered rows that the search just returned.
			lblItemsCount.setText("共 " + Integer.toString(table.getRowCount()) + "项");
		});
		
		// 表格
		table = new JDataTable<CategoryPromotionDto>() {
			
			@Override
			public List<CategoryPromotionDto> getData(Map<String, Object> params) {
				// Parameters pass through unchanged, so the keys likeContent, statusKey and
				// statusValue must match what selectDtoByParams expects.
				return GetSqlite.getCategoryPromotionService().selectDtoByParams(params);
			}

			@Override	// 类别名称.零售折扣.会员折扣.扫码折扣.促销开始时间.促销结束时间.促销时段.循环类型.状态.创建时间	
			public String[] getRowData(CategoryPromotionDto e) {
				// Ten cells in the order of getColumnNames. The three discounts are wrapped in an
				// HTML span so they render orange with the 折 suffix. Dates use yyyy-MM-dd and the
				// creation time adds HH:mm:ss. The time slot joins begin and end, so "08:00" and
				// "10:00" give "08:00-10:00".
				return new String[] {
						e.getCategoryName(),
						String.format("<html><span style=\"color:rgb(245, 113, 29)\">%s折</span></html>", Utils.toString(e.getBasicDiscount())),
						String.format("<html><span style=\"color:rgb(245, 113, 29)\">%s折</span></html>", Utils.toString(e.getVipDiscount())),
						String.format("<html><span style=\"color:rgb(245, 113, 29)\">%s折</span></html>", Utils.toString(e.getScanDiscount())),
						DateUtils.dateToDateStr(e.getBeginDate(),"yyyy-MM-dd"),
						DateUtils.dateToDateStr(e.getEndDate(),"yyyy-MM-dd"),
						String.format("%s-%s", e.getBeginTime(),e.getEndTime()),
						e.getLoopTypeText(),
						e.getStatusText(),
						DateUtils.dateToDateStr(e.getCreateTime(),"yyyy-MM-dd HH:mm:ss")
						};
			}

			@Override
			public String[] getColumnNames() {
				// Ten headers; changing their count or order requires the same change in
				// getRowData.
				return new String[] {"类别名称","零售折扣","会员折扣","扫码折扣","促销开始时间","促销结束时间","促销时段","促销类型","状态","创建时间"};
			}

		};
		table.addMouseListener(new DoubleMouseListener() {
			@Override
			public void doubleClicked(MouseEvent e) {
			}
		});
		
		cContentPanel.add(ccTopPanel,BorderLayout.NORTH);
		cContentPanel.add(table.getJScrollPane(),BorderLayout.CENTER);
		
		add(cTopPanel, BorderLayout.NORTH);
		add(cContentPanel, BorderLayout.CENTER);
		
		// Replaces the placeholder with the row count the table holds after construction.
		lblItemsCount.setText("共 " + Integer.toString(table.getRowCount()) + "项");
	}

	class LabelMouseListener extends HoverMouseListener {

		@Override
		public void mousePressed(MouseEvent e) {
			String compName = e.getComponent().getName();
			// 添加
			if ("add".equals(compName)) {

			}else {
				// Every name other than "add" needs a selected row; without one a message is shown
				// and the method returns without refreshing the count.
				if(!table.hasSelectedRow()) {
					MessageDialog.show("请选中操作行!");
					return;
				}
				
				switch (compName) {
				// 停用或删除
				case "stop":
				case "delete":
					break;
				}
			}
			// Refreshes the count from the table's current rows after the press is handled.
			lblItemsCount.setText("共 " + Integer.toString(table.getRowCount()) + "项");
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Hover highlight; mouseExited below restores the labels' initial white background.
			e.getComponent().setBackground(Utils.RGB(220, 231, 225));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			e.getComponent().setBackground(Color.WHITE);
		}
	}

	/**
	 * Runs the table search without the filter parameters built by the search button, then
	 * refreshes the count.
	 */
	@Override
	public void load() {
		table.search();
		lblItemsCount.setText("共 " + Integer.toString(table.getRowCount()) + "项");
	}
	
	/**
	 * Lazily creates the panel on the first call and reuses it afterwards.
	 */
	public static CategoryPromotionPanel instance() {
		if(categoryPromotionPanel == null) {
			categoryPromotionPanel = new CategoryPromotionPanel();
		}
		return categoryPromotionPanel;
	}
	
	
}
