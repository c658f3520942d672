/*
 * Shows saved usual addresses (name, phone, address) in a searchable table, and on confirm copies
 * the chosen one into the takeaway order panel and closes. The content panel builds the table and
 * buttons, and if a search text was passed in, it runs a filtered load before the panel is
 * returned. Search, add, update and download all reload the table through the same data table.
 * Before each of these reloads they reset the shared row counter, so numbering restarts at 1.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.UsualAddressEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.TakeawayOrderPanel;
import com.nortania.swing.JButton;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class AreaDialog extends JDialog {

	/**
	 * Running row number used by getRowData; each row takes the next value, so it must be set back
	 * to 0 before every reload. It needs no reset before the first load, since an int field starts
	 * at zero.
	 */
	int i ;
	/**
	 * Static, so it is shared by every instance; each constructor overwrites it before
	 * initComponents because contentPanel reads it to decide on the initial filtered load.
	 */
	private static String search = "";
	
	private JButton btnAdd;
	private JButton btnDownload;
	private JButton btnConfirm;
	private JButton btnSearch;
	private JButton btnUpdate;
	private JDataTable<UsualAddressEntity> dataTable;
	private JScrollPane scrollDataTable;
	private JTextField txtSearch;

	public AreaDialog() {
		super(I18n.t("常用地址"));
		// Cleared here so a text left by an earlier dialog does not filter this one.
		search = "";
		initComponents();
	}
	
	public AreaDialog(String search) {
		super(I18n.t("常用地址"));
		AreaDialog.search = search;
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();
		JLabel jLabel1 = new JLabel();
		txtSearch = new JTextField();
		btnSearch = new JButton();
		JPanel buttonPanel = new JPanel();
		btnUpdate = new JButton();
		btnConfirm = new JConfirmButton();
		btnAdd = new JButton();
		btnDownload = new JButton();

		jLabel1.setFont( FontConfig.baseFont );
		jLabel1.setText( I18n.t( "内容:" ) );

		//---- btnSearch ----
		btnSearch.setText( I18n.t( "查 询" ) );
		btnSearch.setBackground( App.Swing.COMMON_ORANGE );
		btnSearch.setForeground( Color.WHITE );
		// Resets the numbering and then filters by the typed text; an empty box loads without a
		// filter.
		btnSearch.addActionListener(e -> {
			i=0;
			String text = txtSearch.getText();
			search(text);
		});

		dataTable = new JDataTable<UsualAddressEntity>() {
			@Override
			public List<UsualAddressEntity> getData(Map<String, Object> parmas) {
				return GetSqlite.getUsualAddressService().getUsualAddress(parmas);
			};
			@Override
			public String[] getRowData(UsualAddressEntity t) {
				// Row number comes first; after a reset three rows get 1, 2 and 3.
				String[] rowData = {
						String.valueOf(++AreaDialog.this.i),
						t.getName(),
						t.getPhone(),
						t.getAddress()
				};
				return rowData;
			}
			@Override
			public String[] getColumnNames() {
				return new String[] { 
						I18n.t("序号"), 
						I18n.t("姓名"),
						I18n.t("号码"),
						I18n.t("地址")
						};
			}
			@Override
			public int[] getColumnWidth() {
				// Three widths are given for the four columns listed in getColumnNames.
				return new int[] { 60, 100, 100 };
			}
		};
		dataTable.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double click does exactly what pressing Confirm does, including doing nothing
				// when no row is selected.
				if (e.getClickCount() == 2) {
					btnConfirm.doClick();
				}
			}
		});
		scrollDataTable = dataTable.getJScrollPane();

		//======== buttonPanel ========
		{
			btnUpdate.setText( I18n.t( "修 改" ) );
			btnUpdate.setForeground( Color.WHITE );
			btnUpdate.setBackground( App.Swing.COMMON_GRAY );
			btnUpdate.setFont( JConfirmButton.DEFAULT_FONT );
			btnUpdate.addActionListener( e -> {
				// Edits the selected entry in the address editor, then reloads from the first row
				// number; with no selection it only shows a prompt.
				if( dataTable.hasSelectedRow() ) {
					UsualAddressEntity selectedEntity = dataTable.getSelectedEntity();
					AddressUsualDialog.loadDialog(selectedEntity);
					i=0;
					dataTable.search();
				} else {
					MessageDialog.show( I18n.t( "请选择一条数据" ) );
				}
			} );

			// With no row selected this does nothing and the dialog stays open; otherwise it hands
			// name, phone and address to the shared takeaway panel instance before closing.
			btnConfirm.addActionListener( e -> {
				if( dataTable.hasSelectedRow() ) {
					UsualAddressEntity selectedEntity = dataTable.getSelectedEntity();
					TakeawayOrderPanel.instance().setAddressInfo(selectedEntity.getName(), selectedEntity.getPhone(), selectedEntity.getAddress());
					dispose();
				}
			} );
			// Makes Enter trigger Confirm.
			setEnterBtn( btnConfirm );

			btnAdd.setText( I18n.t( "新 增" ) );
			btnAdd.setForeground( Color.WHITE );
			btnAdd.setBackground( App.Swing.COMMON_GREEN );
			btnAdd.setFont( JConfirmButton.DEFAULT_FONT );
			btnAdd.addActionListener( e -> {
				// Opening the editor with null means a new entry rather than an edit; the table is
				// reloaded afterwards.
				i=0;
				AddressUsualDialog.loadDialog(null);
				dataTable.search();
			});
			
			btnDownload.setText(I18n.t("下载"));
			btnDownload.setForeground(Color.WHITE);
			btnDownload.setBackground(App.Swing.COMMON_GREEN);
			btnDownload.setFont(JConfirmButton.DEFAULT_FONT);
			btnDownload.addActionListener(e -> {
				i=0;
				// The service returns a JSON object whose "message" field is shown as is, and the
				// table is reloaded either way.
				JSONObject usualDowload = GetSqlite.getUsualAddressService().usualDowload();
				String message = usualDowload.getString("message");
				MessageDialog.show(message);
				dataTable.search();
			});
			

			GroupLayout buttonPanelLayout = new GroupLayout( buttonPanel );
			buttonPanel.setLayout( buttonPanelLayout );
			buttonPanelLayout.setHorizontalGroup(
				buttonPanelLayout.createParallelGroup()
					.addGroup( GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
						.addContainerGap( GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
						.addComponent(btnDownload,GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE )
						.addGap( 300, 300, 300 )
						.addComponent( btnAdd, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE )
						.addGap( 18, 18, 18 )
						.addComponent( btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE )
						.addGap( 18, 18, 18 )
						.addComponent( btnUpdate, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE )
						.addGap( 30, 30, 30 ) )
			);
			buttonPanelLayout.setVerticalGroup(
					buttonPanelLayout.createParallelGroup()
						.addGroup( buttonPanelLayout.createSequentialGroup()
							.addContainerGap()
							.addGroup( buttonPanelLayout.createParallelGroup()
								.addComponent( btnUpdate, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE )
								.addComponent( btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
								.addComponent( btnAdd,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
								.addComponent( btnDownload,GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE )
								)
							.addContainerGap() )
				);
		}

		GroupLayout contentPanelLayout = new GroupLayout( contentPanel );
		contentPanel.setLayout( contentPanelLayout );
		contentPanelLayout.setHorizontalGroup(
			contentPanelLayout.createParallelGroup()
				.addGroup( GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
					.addGap( 20, 20, 20 )
					.addGroup( contentPanelLayout.createParallelGroup( GroupLayout.Alignment.TRAILING )
						.addComponent( scrollDataTable, GroupLayout.DEFAULT_SIZE, 670, Short.MAX_VALUE )
						.addGroup( contentPanelLayout.createSequentialGroup()
							.addComponent( jLabel1, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE )
							.addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
							.addComponent( txtSearch )
							.addGap( 18, 18, 18 )
							.addComponent( btnSearch, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE ) ) )
					.addGap( 20, 20, 20 ) )
				.addComponent( buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
		);
		contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup()
					.addGroup(contentPanelLayout.createSequentialGroup()
							.addGap(20, 20, 20)
							.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
											Short.MAX_VALUE)
									.addComponent(txtSearch).addComponent(btnSearch, GroupLayout.DEFAULT_SIZE, 30,
											Short.MAX_VALUE))
							.addGap(18, 18, 18)
							.addComponent(scrollDataTable, GroupLayout.PREFERRED_SIZE, 327,
									GroupLayout.PREFERRED_SIZE)
							.addGap(18, 18, Short.MAX_VALUE).addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE,
									GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
		// Runs during initComponents, after dataTable exists, so a dialog opened with a search
		// text starts out filtered.
		if (Utils.isNotEmpty(search)) {
			search(search);
		}
		return contentPanel;
	}
	
	/**
	 * Builds the filter map: for text "Li" it holds {nameOrAddressOrPhone=Li}; for null or empty
	 * text the map stays empty, so no filter key is sent.
	 */
	private void search(String text) {
		Map<String, Object> params = new HashMap<>();
		if (Utils.isNotEmpty(text)) {
			params.put("nameOrAddressOrPhone", text);
		}
		dataTable.search(params);
	}

	/**
	 * Only constructs the dialog; no reference is kept.
	 */
	public static void loadDialog() {
		new AreaDialog();
	}
	
	public static void loadDialog( String search ) {	
		new AreaDialog(search);
	}
	
	

}
