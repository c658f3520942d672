/*
 * Lets the operator pick one caterer record from a server-side paged list and hands it to a
 * callback supplied by the caller. A static loadDialog first stores the callback and the trimmed
 * initial query in static fields, then constructs the dialog. Construction builds the table in
 * contentPanel, runs a first search with that query and wires the confirm and search buttons.
 * Confirming, by button or by double-clicking a row, passes the selected row's entity to the
 * callback and closes the dialog. Because the callback and query are static, the latest loadDialog
 * call decides what the next confirm does.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JPageTable;
import com.nortania.swing.event.DoubleMouseListener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Objects;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

public class MemberCatererSearchDialog extends JBaseDialog2 {
	private static String title = I18n.t("用户选择");
	
	/**
	 * Shared by every instance; loadDialog sets it before the dialog is built, and only the
	 * confirm listener reads it.
	 */
	private static ICallback<CatererDto> callback;
	/**
	 * Read during construction to prefill the search box and run the first search, so it must be
	 * assigned before the constructor is called.
	 */
	private static String originalQuery;
	
	private JPageTable<CatererDto> table;
	
	/**搜索内容*/
	private JTextField txtSearch;
	
	/**查询按钮*/
	private JConfirmButton btnSearch;
	
	public MemberCatererSearchDialog() {
		super(title);
		initComponents();
	}
	
	@Override
	protected Component contentPanel() {

		// Each page is fetched through MemberCatererSynchronized.catererFind, with the page object
		// carrying the current search map, and each caterer becomes eight text cells.
		table = new JPageTable<CatererDto>() {

			@Override
			public List<CatererDto> getData(Pages<?> page) {

				return MemberCatererSynchronized.catererFind(page);
				
			}

			@Override
			protected String[] getRowData(CatererDto memberInfoDto) {
				// Level is shown as code and name joined by a hyphen; for example, code 2 and name
				// Gold give "2-Gold".
				String[] rowData = new String[]{memberInfoDto.getCardNo(),memberInfoDto.getUserName(),
						memberInfoDto.getIdCard(),memberInfoDto.getMobile(),
						memberInfoDto.getLevelCode()+"-"+memberInfoDto.getLevelName(),
						String.valueOf(memberInfoDto.getAccountBalance()),
						String.valueOf(memberInfoDto.getPrincipalBalance()),String.valueOf(memberInfoDto.getGiftBalance())};

				return rowData;
			}

			@Override
			protected String[] getColumnNames() {
				String[] columnNames = new String[]{I18n.t("用户卡号"),I18n.t("用户名称"),
					    I18n.t("身份证号"),I18n.t("号码"),I18n.t("等级"),
					    I18n.t("账户余额"),I18n.t("本金余额"), I18n.t("赠送余额")};

				return columnNames;
			}
			
			@Override
			protected int[] getColumnWidth() {
				int[] columnWidth = new int[] { 100,  150, 100, 90, 120, 80, 80};
				return columnWidth;
			}
		};
		
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Double-click goes through the confirm button, so it runs the same select, callback and
		// close steps.
		table.addMouseListener(new DoubleMouseListener() {
			@Override
			public void doubleClicked(MouseEvent e) {
				btnConfirm.doClick();
			}
		});
		
		// One renderer class serves both header and body cells, so both follow its alignment by
		// column index.
		table.getTableHeader().setDefaultRenderer(new tableHeaderRenderer());
		table.setDefaultRenderer(Object.class, new tableHeaderRenderer());
		
		JPanel panel = table.getConentPanel();
		
		btnSearch = new JConfirmButton();
		btnSearch.setText(I18n.t("查询"));
		btnSearch.setPreferredSize(new Dimension(120, 35));
		
		txtSearch = new JTextField(originalQuery);
		txtSearch.setFont(FontConfig.baseFont);
		txtSearch.setPreferredSize(new Dimension(700,35));
		
		//按初始关键字查询
		table.search(Utils.getMap("search", txtSearch.getText()));
		
		// Deferred with invokeLater so it runs after events already queued. When rows exist, the
		// last row is selected and the lead index is then moved to row 0.
		SwingUtilities.invokeLater(() -> {
			if (table.getRowCount() > 0) {
				table.setRowSelectionInterval(table.getRowCount()-1, table.getRowCount()-1);
				table.getSelectionModel().setLeadSelectionIndex(0);
			}
		});
				
		JPanel topPanel = new JPanel();
		topPanel.add(txtSearch);
		topPanel.add(btnSearch);
		
		JPanel contentPanel = new JPanel();
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
				contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(contentPanelLayout.createParallelGroup(Alignment.TRAILING)
						.addComponent(panel, GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE)
					.addComponent(topPanel))
				.addContainerGap())
		);
		contentPanelLayout.setVerticalGroup(
				contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(topPanel,GroupLayout.PREFERRED_SIZE, 40,GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(panel, GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE)
					.addContainerGap())
		);
		contentPanel.setPreferredSize(new Dimension(900, 647));
		
		bindListener();
		
		return contentPanel;
	}
	
	/**
	 * 绑定热键
	 */
	@Override
	public void bindHotKey() {
		super.bindHotKey();
		// Adds the table's hot keys after the base dialog's own bindings.
		Common.bindHotKey(table);
	}
	
	public void bindListener() {
	
		btnConfirm.addActionListener(e -> {
			
			// With no row selected, only the lead index is set to 0 before the selected entity is
			// read.
			if (table.getSelectedRow() < 0) {
				table.getSelectionModel().setLeadSelectionIndex(0);;
			}
			
			CatererDto selectedEntity = table.getSelectedEntity();
			
			// The callback gets whatever getSelectedEntity returns, and the dialog is disposed
			// right after it.
			callback.confirm(selectedEntity);
			
			dispose();
		});
	
		btnSearch.addActionListener(e -> {
			
			// Both branches send a map under the key "search"; blank input such as "  " trims to
			// "" and is searched as an empty string.
			String searchContent = txtSearch.getText().trim();
			
			if(Utils.isNotEmpty(searchContent)){
				table.search(Utils.getMap("search", searchContent));
			}else{
				table.search(Utils.getMap("search", ""));
			}
			
			SwingUtilities.invokeLater(() -> {
				if (table.getRowCount() > 0) {
					table.setRowSelectionInterval(table.getRowCount()-1, table.getRowCount()-1);
					table.getSelectionModel().setLeadSelectionIndex(0);
				}
			});
			
		});
		
	}
	
	class tableHeaderRenderer extends DefaultTableCellRenderer{
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			JLabel lblColumn1 = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			lblColumn1.setHorizontalAlignment(SwingConstants.LEFT); //左对齐
			// Columns 0 to 3 (card number, name, ID number, phone) stay left-aligned; level and
			// the three balances, from column 4 on, are right-aligned.
			if(column >= 4){
				lblColumn1.setHorizontalAlignment(SwingConstants.RIGHT); //右对齐
			}
			
			return lblColumn1;
		}
	}
	
	/**
	 * The list is used only for its size. An empty list returns without calling back or opening
	 * anything. Exactly one entry goes straight to the callback with no dialog. Two or more open
	 * the dialog, which reloads rows from the server using the query.
	 */
	public static void loadDialog(String query, List<CatererDto> catererDtoList, ICallback<CatererDto> callback) {
		Objects.requireNonNull(callback, "callback is null");
		
		// A null query becomes empty, so the trim below and the first search never see null.
		if (query == null) {
			query = "";
		}
		
		originalQuery = query.trim();
		if (Utils.isEmpty(catererDtoList)) {
			return;
		}

		if (catererDtoList.size() == 1) {
			callback.confirm(catererDtoList.get(0));
			return;
		}
				
		MemberCatererSearchDialog.callback = callback;
		new MemberCatererSearchDialog();
	}
	
	/**
	 * Opens the dialog with no initial filter, so the first search uses an empty string.
	 */
	public static void loadDialog(ICallback<CatererDto> callback) {
		Objects.requireNonNull(callback, "callback is null");
		
		originalQuery = "";
		
		MemberCatererSearchDialog.callback = callback;
		new MemberCatererSearchDialog();
	}
	
}
