/*
 * Manages snack brand numbers (牌号) on a settings page: a toolbar of add, edit, delete and
 * batch-add labels sits above a table of brands read from the meal brand service. Each toolbar
 * label's name is the key that LabelMouseListener.mousePressed switches on. Add, edit and batch
 * add open BrandEditDialog, while delete marks the brand deleted in the database and removes its
 * row. The count label is recomputed from the table's row count after every toolbar press. load()
 * asks the table to search again.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.dialog.BrandEditDialog;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MealBrandEntity;
import com.nortania.acumen.pojo.OrderEntity;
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
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

//快餐牌号设置页面
public class SnackBrandPanel extends JPanel implements ILoad {

	/**
	 * Single shared instance, created on the first call to instance() and returned on every later
	 * call.
	 */
	static SnackBrandPanel snackBrandPanel;

	static final String COMPONENT_NAME = "SnackBrandPanel";

	JLabel lblItemsCount;
	JDataTable<MealBrandEntity> table;

	public SnackBrandPanel() {
		this.setName(COMPONENT_NAME);
		this.setLayout(new BorderLayout());
		initComponents();
	}

	private void initComponents() {
		this.add(getContentPanel(), BorderLayout.CENTER);
		this.add(BackNavigationBarPanel.load("SettingPanel", I18n.t("快餐牌号")), BorderLayout.NORTH);
	}

	public JPanel getContentPanel() {
		JPanel contentPanel = new JPanel(new BorderLayout());

		JLabel lblTitle = new JLabel(I18n.t("快餐牌号"));
		// Placeholder text only; it is overwritten with the real row count once the table has been
		// built.
		lblItemsCount = new JLabel(I18n.t("共 50项"));

		JPanel cTopPanel = new JPanel();
		cTopPanel.setBorder(App.Swing.BOMMON_BORDER);
		cTopPanel.setBackground(Color.WHITE);
		GroupLayout ctopLayout = new GroupLayout(cTopPanel);
		cTopPanel.setLayout(ctopLayout);
		ctopLayout.setHorizontalGroup(ctopLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						ctopLayout.createSequentialGroup().addContainerGap()
								.addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 700, Short.MAX_VALUE)
								.addComponent(lblItemsCount, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addGap(30, 30, 30)));
		ctopLayout.setVerticalGroup(ctopLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addComponent(lblTitle,
				GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE).addComponent(
				lblItemsCount, GroupLayout.DEFAULT_SIZE, 35,
				Short.MAX_VALUE));

		JPanel cContentPanel = new JPanel(new BorderLayout());

		JPanel ccTopPanel = new JPanel(new GridLayout(1, 2));
		JPanel cctLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
		// Each row holds the translated label text, the component name that the listener's switch
		// matches, and an icon file under /images/.
		String[][] btnValues = new String[][] {
				{ I18n.t("新增牌号"), "addBrand", "新增.png" },
				{ I18n.t("编辑牌号"), "editBrand", "编辑.png" },
				{ I18n.t("删除牌号"), "deleteBrand", "删除.png" },
				{ I18n.t("批量添加"), "batchAdd", "快速添加.png" } };
		// One listener instance serves all four labels; it tells them apart by component name.
		MouseListener btnMouse = new LabelMouseListener();
		Dimension btnSize = new Dimension(100, 35);
		for (String[] btnVal : btnValues) {
			JLabel lbl = new JLabel();
			lbl.setText(btnVal[0]);
			lbl.setName(btnVal[1]);
			lbl.setIcon(Utils.getImageIcon("/images/".concat(btnVal[2])));
			lbl.setPreferredSize(btnSize);
			lbl.setBorder(App.Swing.BUTTON_BORDER);
			lbl.setFocusable(false);
			lbl.setHorizontalAlignment(JLabel.CENTER);
			lbl.setOpaque(true);
			lbl.setBackground(Color.WHITE);
			lbl.addMouseListener(btnMouse);
			cctLeftPanel.add(lbl);
		}
		JPanel ccRrightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 5));
		JText searchTxt = new JText(null, I18n.t("搜索..."));
		searchTxt.setBackground(Color.WHITE);
		searchTxt.setPreferredSize(new Dimension(210, 30));
		ccRrightPanel.add(searchTxt);
		ccTopPanel.add(cctLeftPanel);
		ccTopPanel.add(ccRrightPanel);

		// Rows are brand entities; the anonymous subclass supplies the data source, the cell
		// strings and the column names.
		table = new JDataTable<MealBrandEntity>() {
			@Override
			public List<MealBrandEntity> getData(Map<String, Object> params) {
				// The params map is ignored, and selectByStatus is called with null.
				return GetSqlite.getMealBrandService().selectByStatus(null);
			}

			@Override
			public String[] getRowData(MealBrandEntity mealBrandEntity) {
				// Column 0 holds the raw brand id as text, which the edit and delete handlers
				// parse back with Integer.valueOf; column 1 shows the same id padded by
				// Utils.fillZero.
				String[] rowData = { Utils.toString(mealBrandEntity.getBrandId()),
						Utils.fillZero(mealBrandEntity.getBrandId(), 3, 0), mealBrandEntity.getTitleName() };
				return rowData;
			}

			@Override
			public String[] getColumnNames() {
				String[] columnNames = { "brandId", I18n.t("编号"),  I18n.t("牌号名称") };
				return columnNames;
			}

			@Override
			public int[] getColumnWidth() {
				// Width 0 for the first column keeps the raw id out of sight while getValueAt can
				// still read it.
				return new int[] { 0, 120 };
			}

			@Override
			public int[] getColumnPosition() {
				return new int[] { this.getColumnCount() - 1, JLabel.LEFT };
			}
		};

		cContentPanel.add(ccTopPanel, BorderLayout.NORTH);
		cContentPanel.add(table.getJScrollPane(), BorderLayout.CENTER);

		contentPanel.add(cTopPanel, BorderLayout.NORTH);
		contentPanel.add(cContentPanel, BorderLayout.CENTER);
		// Row count as it stands right after construction; mousePressed refreshes it later.
		lblItemsCount.setText(I18n.t("共 ") + Integer.toString(table.getRowCount()) + I18n.t("项"));
		return contentPanel;
	}

	public static SnackBrandPanel instance() {
		if (SnackBrandPanel.snackBrandPanel == null) {
			SnackBrandPanel.snackBrandPanel = new SnackBrandPanel();
		}
		return SnackBrandPanel.snackBrandPanel;
	}

	class LabelMouseListener extends HoverMouseListener {
		@Override
		public void mousePressed(MouseEvent e) {
			// getSelectedRow is -1 when nothing is selected, so edit and delete then do nothing.
			int rowIndex = table.getSelectedRow();
			DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
			switch (e.getComponent().getName()) {
			// 新增
			case "addBrand":
				BrandEditDialog.loadDialog();
				break;
			// 编辑
			case "editBrand":
				if (rowIndex > -1) {
					Integer brandId = Integer.valueOf(table.getValueAt(rowIndex, 0).toString());
					BrandEditDialog.loadDialog(brandId);
				}
				break;
			// 删除
			case "deleteBrand":
				// Deletion requires a selected row, no orders that reference this brandId, and the
				// user's confirmation; a brand with orders only produces the warning message.
				if (rowIndex > -1) {
					Integer brandId = Integer.valueOf(table.getValueAt(rowIndex, 0).toString());
					List<OrderEntity> orderInfo = GetSqlite.getOrderService()
							.selectByParam(Utils.getMap("brandId", brandId));
					if (Utils.isEmpty(orderInfo)
							&& ConfirmDialog.show(I18n.t("你确定删除该牌号！"))) {
						MealBrandEntity updateBrand = new MealBrandEntity();
						updateBrand.setBrandId(brandId);
						// Soft delete: only the id and the deleted flag are set, so the selective
						// update leaves the other columns unchanged.
						updateBrand.setIsDeleted(1);
						GetSqlite.getMealBrandService().updateByPrimaryKeySelective(updateBrand);
						MessageDialog.show(I18n.t("删除成功"));
						// The row is removed from the model directly instead of reloading, so the
						// table shrinks immediately.
						tableModel.removeRow(rowIndex);
					} else {
						if (orderInfo.size() > 0) {
							MessageDialog.show(I18n.t("该牌号存在关联订单, 不允许删除!"));
						}
					}
				}
				break;
			// 批量添加
			case "batchAdd":
				// Batch add passes -1 where edit passes a real brand id, and plain add passes no
				// argument.
				BrandEditDialog.loadDialog(Integer.valueOf(-1));
				break;
			default:
				break;
			}
			// Runs after every press, whichever case matched, so the count follows any row removed
			// above.
			lblItemsCount.setText(I18n.t("共 ") + Integer.toString(table.getRowCount()) + I18n.t("项"));
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			e.getComponent().setBackground(Utils.RGB(220, 231, 225));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			e.getComponent().setBackground(Color.WHITE);
		}
	}

	@Override
	public void load() {
		table.search();
	}
}
