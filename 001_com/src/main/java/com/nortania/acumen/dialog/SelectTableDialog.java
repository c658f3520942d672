/*
 * Shows a table picker whose data, button styling, selection mode and confirm action all come from
 * the ASelectTable passed in. Two rows of filter labels, one for seat count and one for table
 * category, each start with an "all" entry. A click in either row rebuilds one combined predicate
 * for the paged button panel. Selected table buttons are tracked in a list and re-marked by name
 * whenever buttons are rebuilt. Confirm passes the selected table ids to operate.confirm, and the
 * dialog closes only if that returns true.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.ASelectTable;
import com.nortania.acumen.common.App;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.PageButtonPanel;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JTableButton;
import com.nortania.swing.event.JLabelMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SelectTableDialog extends JBaseDialog {

	/**
	 * Rejects a null operate before building any UI, because page data, button styling, selection
	 * mode and confirm all go through it.
	 */
	public SelectTableDialog(ASelectTable operate) {
		super("选择桌台", 662, 580);
		if(operate == null) {
			throw new NullPointerException("operate is null");
		}
		this.operate = operate;
		super.initComponents();
		super.setVisible(true);
	}

	SelectTableButton selectTableButton;

	/**
	 * Separate listener instances keep a separate selection for each filter row; both call
	 * tableFilter on a click.
	 */
	JLabelMouseListener tableProperMouse = new TableOptionMouseListener();
	JLabelMouseListener tablePositionMouse = new TableOptionMouseListener();

	ASelectTable operate;

	@Override
	protected Component contentPanel() {

		selectTableButton = new SelectTableButton();

		JPanel contentPanel = new JPanel(new BorderLayout());

		List<TableInfoDto> pageData = selectTableButton.getPageData();
		
		JPanel ccTopPanel = new JPanel(new GridLayout(2, 1));
		ccTopPanel.setBackground(Color.WHITE);

		Dimension lblSize = new Dimension(75, 25);

		JPanel cctOnePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 8));
		cctOnePanel.setOpaque(false);
		cctOnePanel.setBorder(App.Swing.BOMMON_BORDER);

		// Collects the distinct non-null seat counts in data order, then puts -1 in front as
		// "all"; seats [4, 2, 4, null] give [-1, 4, 2].
		List<Integer> seatNums = pageData.stream().map(ShopTableEntity::getSeatNum).filter(s -> s != null).distinct()
				.collect(Collectors.toList());
		seatNums.add(0, -1);
		for (Integer seat : seatNums) {
			JLabel lbl = new JLabel(seat < 0 ? "全部" : seat + "人桌");
			lbl.setName(seat.toString());
			lbl.setPreferredSize(lblSize);
			lbl.setForeground(Color.GRAY);
			lbl.setHorizontalAlignment(SwingConstants.CENTER);
			lbl.addMouseListener(tableProperMouse);
			// Preselects the "all" seat entry through the listener, so the row starts with a
			// selection.
			if (seat == -1) {
				tableProperMouse.clicked(lbl);
			}
			cctOnePanel.add(lbl);
		}

		JPanel cctTwoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 8));
		cctTwoPanel.setOpaque(false);
		List<ShopTableCategoryEntity> shopTableCategorys = GetSqlite.getTableCategoryService()
				.selectByParams(new HashMap<>());
		ShopTableCategoryEntity tableCategoryEntity = new ShopTableCategoryEntity();
		// A made-up category with id -1 stands for "all"; tableFilter skips it because it is not
		// greater than zero.
		tableCategoryEntity.setId(-1);
		tableCategoryEntity.setTitle("全部");
		shopTableCategorys.add(0, tableCategoryEntity);
		for (ShopTableCategoryEntity tableCategory : shopTableCategorys) {
			JLabel lbl = new JLabel(tableCategory.getTitle());
			lbl.setName(Utils.toString(tableCategory.getId()));
			lbl.setPreferredSize(lblSize);
			lbl.setForeground(Color.GRAY);
			lbl.setHorizontalAlignment(SwingConstants.CENTER);
			lbl.addMouseListener(tablePositionMouse);
			// Compares by reference against the inserted "all" entry, so it is the one
			// preselected.
			if (tableCategory == shopTableCategorys.get(0)) {
				tablePositionMouse.clicked(lbl);
			}
			cctTwoPanel.add(lbl);
		}

		ccTopPanel.add(cctOnePanel);
		ccTopPanel.add(cctTwoPanel);

		contentPanel.add(ccTopPanel, BorderLayout.NORTH);
		contentPanel.add(selectTableButton, BorderLayout.CENTER);

		return contentPanel;
	}

	class SelectTableButton extends PageButtonPanel<TableInfoDto> {

		/**
		 * Selected buttons. They may be instances from an earlier page build, so matching is done
		 * by button name, which holds the table id.
		 */
		private List<JButton> selectButtons;

		public SelectTableButton() {
			selectButtons = new ArrayList<>();
			super.initButtons();
		}

		@Override
		public List<TableInfoDto> getPageData() {
			return operate.getPageData();
		}
		
		@Override
		public int getPageSize() {
			// Each page shows 20 table buttons.
			return 20;
		}
		
		Font btnFont = App.Swing.COMMON_FONT.deriveFont(17f);
		ActionListener btnActiot = new ButtonActionListener();

		@Override
		public JComponent getButton(TableInfoDto tableInfoDto) {
			JButton btn = new JButton(tableInfoDto.getTitle());
			// The table id is stored as the button name; confirm parses it back with
			// Integer.valueOf.
			btn.setName(Utils.toString(tableInfoDto.getId()));
			btn.setPreferredSize(btnSize);
			btn.setBackground(Color.WHITE);
			btn.setBorder(JTableButton.DEFAULT_BORDER);
			btn.setFocusable(false);
			btn.setFont(btnFont);
			btn.addActionListener(btnActiot);
			// operate styles the button after the defaults are set, so its styling wins.
			operate.setButtonStyle(tableInfoDto, btn);
			return btn;
		}

		@Override
		protected Dimension getBtnSize() {
			return new Dimension(120, 85);
		}

		@Override
		protected JPanel getRightOperatePanel() {
			JPanel operatePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));

			JButton btnConfirm = new JConfirmButton();
			btnConfirm.addActionListener(e -> {
				// Stays null when nothing is selected; operate.confirm decides whether that is
				// accepted, and the dialog closes only on true.
				List<Integer> val = null;
				if (!Utils.isEmpty(selectTableButton.selectButtons)) {
					val = selectTableButton.selectButtons.stream().map(b -> Integer.valueOf(b.getName()))
							.collect(Collectors.toList());
				}
				if (operate.confirm(val)) {
					SelectTableDialog.this.dispose();
				}
			});
			btnConfirm.setPreferredSize(new Dimension(70, 35));
			operatePanel.add(btnConfirm);
			JCancelButton btnCancel = new JCancelButton();
			btnCancel.setPreferredSize(new Dimension(70, 35));
			btnCancel.setCloseWindow(SelectTableDialog.this);
			operatePanel.add(btnCancel);
			return operatePanel;
		}

		@Override
		protected void loadButtonAfter() {
			// getButton creates a new button each time, so after a reload the selected border is
			// put back on every component whose name matches a selected button.
			Component[] components = contentPanel.getComponents();
			if (!Utils.isEmpty(components) && Utils.isNotEmpty(selectButtons)) {
				List<String> selectButtonName = selectButtons.stream().map(Component::getName).collect(Collectors.toList());
				Arrays.stream(components).forEach(c -> {
					if (selectButtonName.contains(c.getName())) {
						((JButton) c).setBorder(JTableButton.SELECT_BORDER);
					}
				});
			}
		}

		class ButtonActionListener implements ActionListener {
			@Override
			public void actionPerformed(ActionEvent e) {
				JButton curBtn = (JButton) e.getSource();
				String btnName = curBtn.getName();
				List<String> selectButtonName = selectButtons.stream().map(Component::getName)
						.collect(Collectors.toList());
				// In multiple mode a click toggles the table: an already selected id is removed,
				// and any other is added.
				if (operate.getIsMultiple()) {// 可以选择多个 可以重复选择取消
					if (selectButtonName.contains(btnName)) {
						curBtn.setBorder(JTableButton.DEFAULT_BORDER);
						// Removes by name rather than identity, since the stored button may be an
						// older instance for the same table.
						selectButtons.removeIf(b -> b.getName().equals(btnName));
					} else {
						curBtn.setBorder(JTableButton.SELECT_BORDER);
						selectButtons.add(curBtn);
					}
				} else {// 只能选择一个 且无法取消
					// In single mode clicking the current table does nothing; clicking another one
					// clears every previous selection and selects only the new one.
					if (!selectButtonName.contains(btnName)) {
						selectButtons.forEach(b -> b.setBorder(JTableButton.DEFAULT_BORDER));
						selectButtons.clear();
						selectButtons.add(curBtn);
						curBtn.setBorder(JTableButton.SELECT_BORDER);
					}
				}
			}
		}

	}

	/**
	 * Combines the two filter rows into one predicate: seat 4 with category -1 gives a seat-only
	 * filter, seat -1 with category 3 gives a category-only filter, and both set gives their AND.
	 */
	private void tableFilter() {
		Predicate<TableInfoDto> predicate = null;
		JLabel selectProper = tableProperMouse.getSelect();
		Integer proper = Integer.valueOf(selectProper.getName());
		// Integer.compareTo returns 1 here only when proper is above -1, so the "all" entry adds
		// no seat condition.
		if (proper.compareTo(-1) == 1) {
			predicate = e -> proper.equals(e.getSeatNum());
		}
		JLabel selectPosition = tablePositionMouse.getSelect();
		Integer category = Integer.valueOf(selectPosition.getName());
		if (Utils.greaterZero(category)) {
			Predicate<TableInfoDto> categoryPredicate = e -> e.getCategory().equals(category);
			predicate = predicate == null ? categoryPredicate : predicate.and(categoryPredicate);
		}
		// The predicate is still null when both rows are on "all".
		selectTableButton.filter(predicate);
	}

	/**
	 * Any click in either row re-runs the filter using the current selection of both rows.
	 */
	class TableOptionMouseListener extends JLabelMouseListener {
		@Override
		protected void trigger() {
			tableFilter();
		}
	}

	/**
	 * Building the dialog is enough to show it, because the constructor makes it visible.
	 */
	public static void loadDialog(ASelectTable operate) {
		new SelectTableDialog(operate);
	}

}
