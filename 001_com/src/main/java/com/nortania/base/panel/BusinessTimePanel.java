/*
 * Shows business time periods in a table under a back-navigation bar and lets the user add, edit
 * or soft-delete them through three clickable labels. The constructor builds the content once.
 * getContentPanel creates the table and the item-count label, which the shared LabelMouseListener
 * later reads. A press on a label is dispatched by the label's component name: it opens
 * TimePeriodDialog or deletes the selected row, then rewrites the count label from the table's row
 * count. load() re-runs the table search, and instance() hands out one lazily created panel.
 */
package com.nortania.base.panel;

import com.nortania.acumen.changedata.TimePeriodSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.TimePeriodDialog;
import com.nortania.acumen.pojo.TimePeriodEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JText;
import com.nortania.swing.event.HoverMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

/**
 * 
 * <p>
 * description BusinessTimePanel 经营时段
 */
public class BusinessTimePanel extends JPanel implements ILoad {

	/**
	 * Holds the single panel returned by instance(); it stays null until the first call.
	 */
	static BusinessTimePanel businessTimePanel;
	static final String COMPONENT_NAME = "BusinessTimePanel";
	/**
	 * Created in getContentPanel and rewritten after label presses, so getContentPanel must run
	 * before any press is handled.
	 */
	JLabel lblItemsCount;

	// 信息表格
	JDataTable<TimePeriodEntity> table;

	/**
	 * Builds the whole view at construction; the table field is usable only after initComponents
	 * has returned.
	 */
	public BusinessTimePanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		initComponents();
	}

	private void initComponents() {
		add(getContentPanel(), BorderLayout.CENTER);
		add(BackNavigationBarPanel.load("SettingPanel", "营业时段"), BorderLayout.NORTH);
	}

	public JPanel getContentPanel() {
		JPanel contentPanel = new JPanel(new BorderLayout());
		
		// 设置顶行标题等
		JLabel lblTitle = new JLabel("营业时段");
		lblItemsCount = new JLabel("共 50项");
		JPanel cTopPanel = new JPanel();
		cTopPanel.setBorder(App.Swing.BOMMON_BORDER);
		cTopPanel.setBackground(Color.WHITE);
		GroupLayout ctopLayout = new GroupLayout(cTopPanel);
		cTopPanel.setLayout(ctopLayout);
		// Horizontally the title keeps 110 px and the count label 100 px. Between them a gap that
		// prefers 700 px but may grow to Short.MAX_VALUE pushes the count label to the right edge,
		// and 30 px remain after it.
		ctopLayout.setHorizontalGroup(ctopLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(ctopLayout.createSequentialGroup().addContainerGap()
						.addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED, 700, Short.MAX_VALUE)
						.addComponent(lblItemsCount, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
						.addGap(30, 30, 30)));
		ctopLayout.setVerticalGroup(ctopLayout.createParallelGroup(Alignment.LEADING)
				.addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
				.addComponent(lblItemsCount, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE));
		
		JPanel cContentPanel = new JPanel(new BorderLayout());
		// 设置操作面板
		JPanel ccTopPanel = new JPanel(new GridLayout(1, 2));
			// 左侧操作按钮
			JPanel cctLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
			// 按钮
			String[][] btnValues = {
					{ "新增时段", "add", "新增.png" },
					{ "编辑时段", "edit", "编辑.png" },
					{ "删除时段", "delete", "删除.png" } };
			// One listener instance serves all three labels and tells them apart by component
			// name.
			MouseListener btnMouse = new LabelMouseListener();
			Dimension btnSize = new Dimension(100, 35);
			// Each row holds the visible text, the component name matched in mousePressed ("add",
			// "edit" or "delete"), and an icon file looked up under /images/.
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
				cctLeftPanel.add(lbl);
			}
			// 右侧搜索
			JPanel ccRrightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 5));
			JText searchTxt = new JText(null, "搜索...");
			searchTxt.setBackground(Color.WHITE);
			searchTxt.setPreferredSize(new Dimension(210, 30));
			ccRrightPanel.add(searchTxt);
		// GridLayout(1, 2) gives the buttons and the search field equal halves of the row.
		ccTopPanel.add(cctLeftPanel);
		ccTopPanel.add(ccRrightPanel);
		
		table = new JDataTable<TimePeriodEntity>() {
			@Override
			public List<TimePeriodEntity> getData(Map<String, Object> params) {
				// The params argument is not consulted; every search queries with a new empty map.
				List<TimePeriodEntity> periods = GetSqlite.getTimePeriodServier()
						.selectByPrams(new HashMap<String, Object>());
				return periods;
			}

			// "periodId", "编号", "时段名称", "开始时间", "-", "结束时间"
			public String[] getRowData(TimePeriodEntity time) {
				// Six values, one per entry of getColumnNames in the same order: the raw periodId,
				// the same id passed through Utils.fillZero with 3 and 0, the name, the begin
				// time, a literal dash and the end time.
				String[] rowData = { String.valueOf(time.getPeriodId()),
						Utils.fillZero(time.getPeriodId(), 3, 0),
						time.getPeriodName(),
						time.getBeginTime(),
						"-",
						time.getEndTime() };
				return rowData;
			}

			@Override
			public String[] getColumnNames() {
				// The fifth header is empty because that column only carries the dash between the
				// two times.
				String[] columnNames = { "periodId","编号", "时段名称", "开始时间", "", "结束时间" };
				return columnNames;
			}

			@Override
			public int[] getColumnWidth() {
				return new int[] { 0, 90, 115, 115, 30 };
			}

			@Override
			public int[] getColumnPosition() {
				return new int[] { getColumnCount() - 1, 2 };
			}
		};

		cContentPanel.add(ccTopPanel,BorderLayout.NORTH);
		cContentPanel.add(table.getJScrollPane(),BorderLayout.CENTER);

		contentPanel.add(cTopPanel, BorderLayout.NORTH);
		contentPanel.add(cContentPanel, BorderLayout.CENTER);
		
		// Replaces the placeholder count with the row count the table holds at the end of
		// construction.
		lblItemsCount.setText("共 " + Integer.toString(table.getRowCount()) + "项");
		return contentPanel;
	}

	/**
	 * Lazily creates the panel on the first call and returns that same instance afterwards.
	 */
	public static BusinessTimePanel instance() {
		if (businessTimePanel == null) {
			businessTimePanel = new BusinessTimePanel();
		}

		return businessTimePanel;
	}

	class LabelMouseListener extends HoverMouseListener {

		@Override
		public void mousePressed(MouseEvent e) {
			String compName = e.getComponent().getName();
			// 添加
			if ("add".equals(compName)) {
				TimePeriodDialog.loadDialog();
			}else {
				// Edit and delete both need a selected row; without one a message is shown and the
				// method returns before the count label is refreshed.
				if(!table.hasSelectedRow()) {
					MessageDialog.show("请选中操作行!");
					return;
				}
				// periodId keys the dialog and the local update, while the sync call below
				// receives the entity's separate getId() value.
				Integer periodId = table.getSelectedEntity().getPeriodId();
				switch (compName) {
				// 编辑
				case "edit":
					TimePeriodDialog.loadDialog(periodId);
					break;
				// 删除
				case "delete":
					if (ConfirmDialog.show("你确定删除该时段！")) {
						//同步
						TimePeriodSynchronized.delTimePeriod(table.getSelectedEntity().getId());
						//本地修改
						TimePeriodEntity periodEntity = new TimePeriodEntity();
						// Only periodId and isDeleted = 1 are set, so the record is flagged rather
						// than removed.
						periodEntity.setPeriodId(periodId);
						periodEntity.setIsDeleted(1);
						GetSqlite.getTimePeriodServier().updateByPrimaryKeySelective(periodEntity);
						MessageDialog.show("删除成功");
						// Re-runs the table search before the count below is taken, so the count
						// reflects the refreshed rows.
						load();
					}
					break;
				}
			}
			// Also runs after add and edit, reading whatever row count the table has at that
			// moment.
			lblItemsCount.setText("共 " + Integer.toString(table.getRowCount()) + "项");
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Hover highlight; mouseExited restores the white background each label starts with.
			e.getComponent().setBackground(Utils.RGB(220, 231, 225));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			e.getComponent().setBackground(Color.WHITE);
		}
	}
	
	/**
	 * Called through ILoad to refresh the rows; it does not update lblItemsCount itself.
	 */
	@Override
	public void load() {
		table.search();
	}
}
