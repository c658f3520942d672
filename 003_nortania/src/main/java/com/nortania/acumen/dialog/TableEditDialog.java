/*
 * A Swing dialog for adding or editing a shop table's number, name, category and seat count. The
 * static loadDialog methods set the shared static mode and category before building the dialog,
 * because the superclass constructor picks the window title from that mode. In edit mode the
 * constructor reads the record from the local store and fills the form. Confirm sends the form to
 * the remote service on a worker thread while the UI stays responsive. On success it writes the
 * change to the local store, logs it, reloads TableListPanel and closes the dialog.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.TableEntity;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.yun.YunUtils;
import com.nortania.base.panel.TableListPanel;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JOption;

import java.awt.Component;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.text.html.ImageView;

public class TableEditDialog extends JBaseDialog {

	/**
	 * Window titles indexed by operateType: index 0 is used for adding and index 1 for editing.
	 */
	static String[] titles = new String[] { "新增桌台", "修改桌台" };
	/**
	 * Static mode shared by every instance: 0 means add and 1 means edit. It must be set before
	 * the constructor runs, because both the title and the confirm branch read it; loadDialog is
	 * what sets it.
	 */
	static int operateType;
	/**
	 * Original table number, kept in edit mode so confirm can tell whether the user changed it.
	 */
	String tableno;
	/**
	 * Original title, kept in edit mode both for change detection and for the operation log text.
	 */
	String tableTitle;
	/**
	 * Category chosen by the caller. When it is non-null, the constructor tries to preselect it in
	 * the add form.
	 */
	static ShopTableCategoryEntity shopTableCategory;

	private javax.swing.JPanel contentPanel;
	private JComboBox<JOption> jComboBox1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JTextField jTextField1;
	private javax.swing.JTextField jTextField2;
	private javax.swing.JTextField jTextField3;
	private javax.swing.JButton btnCancel;
	private javax.swing.JButton btnConfirm;
	private javax.swing.JPanel jPanel3;

	@SuppressWarnings("unchecked")
	public TableEditDialog(int... id) {
		// operateType is static, so its current value picks the title here, before any instance
		// state exists.
		super(titles[operateType], 318, 323);
		initComponents();
		// Editing needs an id. Called with no id, the constructor falls through to the add-style
		// preselection even when operateType is 1.
		if (operateType == 1 && id.length > 0) {
			ShopTableEntity tableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(id[0]);
			jTextField1.setText(tableEntity.getTableNo().toString());
			// The record's primary key is stored as the component name of the table-number field.
			// Confirm reads it back from there to address the update.
			jTextField1.setName(tableEntity.getId().toString());
			jTextField2.setText(tableEntity.getTitle());
			jTextField3.setText(tableEntity.getSeatNum().toString());
			tableno = tableEntity.getTableNo().toString();
			tableTitle = tableEntity.getTitle();

			// The combo model is rebuilt here with ids as strings, so the table's current category
			// can be located by position.
			List<ShopTableCategoryEntity> shopTableCategorys = GetSqlite.getTableCategoryService()
					.selectByParams(new HashMap<>());
			JOption[] options = new JOption[shopTableCategorys.size()];
			// Stays 0 when no category id matches, so the first category is selected. Example:
			// categories with ids 3, 5 and 8 and a table category of 5 give index 1.
			int index = 0;
			for (int i = 0; i < shopTableCategorys.size(); i++) {
				JOption jOption = new JOption();
				jOption.setValue(shopTableCategorys.get(i).getId().toString());
				jOption.setText(shopTableCategorys.get(i).getTitle());
				if (shopTableCategorys.get(i).getId().equals(tableEntity.getCategory()))
					index = i;
				options[i] = jOption;

			}
			jComboBox1.setModel(options);
			jComboBox1.setSelectedIndex(index);
		} else if (shopTableCategory != null) {
			jComboBox1.setSelectedItem(shopTableCategory.getTitle());
		}
		setVisible(true);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Component contentPanel() {

		contentPanel = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		jLabel4 = new javax.swing.JLabel();
		jTextField1 = new javax.swing.JTextField();
		jTextField2 = new javax.swing.JTextField();
		jTextField3 = new javax.swing.JTextField();
		jComboBox1 = new JComboBox<>();
		jPanel3 = new javax.swing.JPanel();
		btnCancel = new JCancelButton();
		btnConfirm = new JConfirmButton();

		jLabel1.setFont(FontConfig.baseFont_14);
		jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel1.setText("桌号:");

		jLabel2.setFont(FontConfig.baseFont_14);
		jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel2.setText("名称:");

		jLabel3.setFont(FontConfig.baseFont_14);
		jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel3.setText("桌台类型:");

		jLabel4.setFont(FontConfig.baseFont_14);
		jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jLabel4.setText("座位数:");

		// Default seat count shown in a new table form.
		jTextField3.setText("2");

		// The combo lists every local category, with its title as the text and its id as the
		// value. Confirm parses that value back into an Integer category.
		List<ShopTableCategoryEntity> shopTableCategorys = GetSqlite.getTableCategoryService()
				.selectByParams(new HashMap<>());
		JOption[] options = shopTableCategorys.stream().map(c -> new JOption(c.getTitle(), c.getId()))
				.toArray(v -> new JOption[v]);
		jComboBox1.setModel(options);

		// The upper panel has a label column and an input column with equal-height rows 18 px
		// apart. The category label gets a minimum width of 70 and the combo a preferred width of
		// 180.
		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
				jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(jPanel2Layout.createSequentialGroup().addContainerGap()
								.addGroup(jPanel2Layout
										.createParallelGroup(GroupLayout.Alignment.LEADING, false)
										.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
										.addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(jPanel2Layout
										.createParallelGroup(GroupLayout.Alignment.LEADING, false)
										.addComponent(jTextField1).addComponent(jTextField2).addComponent(jTextField3)
										.addComponent(jComboBox1, 0, 180, Short.MAX_VALUE))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel2Layout
								.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(jTextField1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE))
						.addGap(18, 18, 18)
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(jTextField2, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
						.addGap(18, 18, 18)
						.addGroup(jPanel2Layout
								.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addComponent(jComboBox1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
						.addGap(18, 18, 18)
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(jTextField3, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		btnCancel.addActionListener(e -> {
			dispose();
		});

		// The button is disabled and shows a loading spinner while the request runs, which blocks
		// double submission. Every exit path below restores the icon, the text and the enabled
		// state.
		btnConfirm.addActionListener(e -> {
			btnConfirm.setEnabled(false);
			btnConfirm.setText("");
			ImageIcon imageIcon = new ImageIcon(TableEditDialog.class.getResource("/images/loading-1.gif"));
			btnConfirm.setIcon(imageIcon);
			// All three text fields must be non-empty. The category is not checked here, so an
			// empty combo fails later with a general error.
			if (jTextField1.getText() == null || jTextField1.getText().length() == 0 || jTextField2.getText() == null
					|| jTextField2.getText().length() == 0 || jTextField3.getText() == null
					|| jTextField3.getText().length() == 0) {
				MessageDialog.show("缺少必传参数");
				btnConfirm.setIcon(null);
				btnConfirm.setText("确定");
				btnConfirm.setEnabled(true);
				return;
			}
			// Only the table number is checked up front. For example, "12" passes and "A1" is
			// rejected. A non-numeric seat count passes this step and is caught later as a
			// parameter error.
			try {
				Integer.valueOf(jTextField1.getText());
			} catch (NumberFormatException e1) {
				MessageDialog.show("桌号必须是数字");
				btnConfirm.setIcon(null);
				btnConfirm.setText("确定");
				btnConfirm.setEnabled(true);
				return;
			}
			Timestamp timestamp = new Timestamp(System.currentTimeMillis());
			// Add branch. The server assigns the id, and the local row is written only after the
			// server accepts the table.
			if (operateType == 0)
				try {
					TableEntity tableEntity = new TableEntity();
					tableEntity.setMerchantId(Session.getMerchantId());
					tableEntity.setShopId(Session.getShopId());
					tableEntity.setTableNo(jTextField1.getText());
					tableEntity.setTitle(jTextField2.getText());
					tableEntity.setCategory(Integer.valueOf(jComboBox1.getSelectedItem().getValue().toString()));
					tableEntity.setSeatNum(Integer.valueOf(jTextField3.getText()));
					// The call blocks this listener until the remote request returns, but other UI
					// events keep being handled.
					String s = callOffEventThread(() -> YunUtils.addTable(tableEntity));
					// A success reply must be a JSON object whose returnCode is "ok" and whose
					// result holds the new id. Any other JSON reply is shown as a duplicate number
					// or name error.
					if (Utils.isNotEmpty(s) && Utils.isJSONObject(s)) {
						JSONObject jsonObject = JSON.parseObject(s);
						String code = jsonObject.getString("returnCode");
						if ("ok".equals(code)) {
							JSONObject result = jsonObject.getJSONObject("result");
							Integer id = result.getInteger("id");
							tableEntity.setId(id);
							MessageDialog.show("添加成功");
							tableEntity.setCreateTime(timestamp);
							// The local insert reuses the server's id, which keeps the two records
							// in step.
							GetSqlite.getShopTableService().insertTable(tableEntity);
							// Logging is deferred to a later event so it runs after the current
							// handler finishes.
							SwingUtilities.invokeLater(() -> {
								Common.addOperateLog(9, "新增桌台", null, Session.getUserId(), null,
										String.format("新增桌台《%s》成功", tableEntity.getTitle()), null);
							});
							// The list panel is refreshed before the dialog closes, so the new
							// table appears right away.
							TableListPanel.instance().load();
							dispose();
							btnConfirm.setIcon(null);
							btnConfirm.setText("确定");
							btnConfirm.setEnabled(true);
							return;
						} else {
							MessageDialog.show("编号或桌台名称已经存在");
							btnConfirm.setIcon(null);
							btnConfirm.setText("确定");
							btnConfirm.setEnabled(true);
							return;
						}
					} else {
						MessageDialog.show("添加失败");
						btnConfirm.setIcon(null);
						btnConfirm.setText("确定");
						btnConfirm.setEnabled(true);
						return;
					}

				} catch (Exception e5) {
					MessageDialog.show("参数错误");
					e5.printStackTrace();
					btnConfirm.setIcon(null);
					btnConfirm.setText("确定");
					btnConfirm.setEnabled(true);
					return;
				}
			else
				try {
					TableEntity tableEntity = new TableEntity();
					tableEntity.setMerchantId(Session.getMerchantId());
					tableEntity.setShopId(Session.getShopId());
					// An unchanged number or title is sent as null, so the server only checks
					// fields the user actually edited for duplicates.
					tableEntity.setTableNo(jTextField1.getText().equals(tableno) ? null : jTextField1.getText());
					tableEntity.setTitle(jTextField2.getText().equals(tableTitle) ? null : jTextField2.getText());
					tableEntity.setCategory(Integer.valueOf(jComboBox1.getSelectedItem().getValue().toString()));
					tableEntity.setSeatNum(Integer.valueOf(jTextField3.getText()));
					// The primary key comes from the component name set by the constructor.
					// Without that, Integer.valueOf fails and the catch reports a parameter error.
					tableEntity.setId(Integer.valueOf(jTextField1.getName()));
					String s = callOffEventThread(() -> YunUtils.updateTable(tableEntity));
					if ("exist".equals(s)) {
						MessageDialog.show("编号或名称已经存在");
						btnConfirm.setIcon(null);
						btnConfirm.setText("确定");
						btnConfirm.setEnabled(true);
						return;
					} else if ("success".equals(s)) {
						ShopTableEntity shopTableEntity = new ShopTableEntity();
						shopTableEntity.setId(tableEntity.getId());
						// The local number stays null when unchanged, while the title is always
						// written, even when it is the same.
						shopTableEntity.setTableNo(
								jTextField1.getText().equals(tableno) ? null : Integer.valueOf(jTextField1.getText()));
						shopTableEntity.setTitle(jTextField2.getText());
						shopTableEntity.setCategory(tableEntity.getCategory());
						shopTableEntity.setSeatNum(tableEntity.getSeatNum());
						GetSqlite.getShopTableService().updateByPrimaryKey(shopTableEntity);
						MessageDialog.show("更新成功");
						TableListPanel.instance().load();
						// The log pairs the original title with the saved one, for example an old
						// name and a new name joined by a dash.
						SwingUtilities.invokeLater(() -> {
							Common.addOperateLog(9, "编辑桌台", null, Session.getUserId(), null,
									String.format("编辑桌台《%s-%s》成功", tableTitle, shopTableEntity.getTitle()), null);
						});
						dispose();
						btnConfirm.setIcon(null);
						btnConfirm.setText("确定");
						btnConfirm.setEnabled(true);
						return;
					} else {
						MessageDialog.show("更新失败");
						btnConfirm.setIcon(null);
						btnConfirm.setText("确定");
						btnConfirm.setEnabled(true);
						return;
					}
				} catch (Exception e5) {
					MessageDialog.show("参数错误");
					e5.printStackTrace();
					btnConfirm.setIcon(null);
					btnConfirm.setText("确定");
					btnConfirm.setEnabled(true);
					return;
				}

		});

		// The button panel is right-aligned: two buttons 80 px wide with an 18 px gap and a 30 px
		// right margin.
		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						javax.swing.GroupLayout.Alignment.TRAILING,
							jPanel3Layout.createSequentialGroup()
									.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(btnConfirm, javax.swing.GroupLayout.PREFERRED_SIZE, 80,
											javax.swing.GroupLayout.PREFERRED_SIZE)
									.addGap(18, 18, 18)
									.addComponent(btnCancel, javax.swing.GroupLayout.PREFERRED_SIZE, 80,
											javax.swing.GroupLayout.PREFERRED_SIZE)
									.addGap(30, 30,
											30)));
		jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						javax.swing.GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(jPanel3Layout
										.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(btnCancel, javax.swing.GroupLayout.DEFAULT_SIZE, 40,
												Short.MAX_VALUE)
										.addComponent(btnConfirm, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE))
								.addContainerGap()));

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jPanel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
						Short.MAX_VALUE)
				.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap()
						.addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap()
						.addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED,
								javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)));
		return contentPanel;
	}

	/**
	 * Runs call on a worker thread while the event queue keeps dispatching, then returns its result.
	 */
	private static String callOffEventThread(Callable<String> call) throws Exception {
		// A secondary loop keeps pumping events while enter() blocks, so the dialog repaints and
		// the spinner animates during the call.
		SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
		// The worker thread passes back either the result or the thrown exception through this
		// one-element array.
		Object[] out = new Object[1];
		new Thread(() -> {
			try {
				out[0] = call.call();
			} catch (Exception ex) {
				out[0] = ex;
			} finally {
				// exit() runs in finally so enter() always returns, even when the call throws.
				loop.exit();
			}
		}).start();
		loop.enter();
		// A failure in the worker is rethrown on the calling thread, where the confirm handler's
		// catch shows the error.
		if (out[0] instanceof Exception)
			throw (Exception) out[0];
		return (String) out[0];
	}

	/**
	 * Opens an empty add form with no preselected category.
	 */
	public static void loadDialog() {
		operateType = 0;
		shopTableCategory = null;
		new TableEditDialog();
	}

	/**
	 * A non-null category switches the mode back to add and preselects that category. Only a null
	 * category opens the edit form for id.
	 */
	public static void loadDialog(Integer id, ShopTableCategoryEntity shopTableCategoryEntity) {
		operateType = 1;
		shopTableCategory = shopTableCategoryEntity;
		if (shopTableCategoryEntity != null) {
			operateType = 0;
			new TableEditDialog();
		} else
			new TableEditDialog(id);
	}

}
