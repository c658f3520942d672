/*
 * Dialog that creates a run of numbered tables in one category through the cloud service and then
 * stores the returned tables in the local database. The constructor builds the form, optionally
 * preselects a category and shows itself; loadDialog only wraps it. On confirm the button turns
 * into a loading spinner, the inputs are copied on the event thread, and the upload runs on
 * ThreadPool. Every outcome restores the button on the event thread. Success also logs the
 * operation, reloads TableListPanel and closes the dialog.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.TableEntity;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.yun.BatchAddTableBean;
import com.nortania.acumen.yun.YunUtils;
import com.nortania.base.panel.TableListPanel;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JOption;
import com.nortania.swing.JText;

import java.awt.Component;
import java.util.HashMap;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.html.ImageView;

import main.ThreadPool;

public class TableBatchAddDialog extends JBaseDialog {

	private JButton btnCancel;
	private JButton btnConfirm;
	/**
	 * Holds one JOption per table category, carrying the title for display and the id as value.
	 */
	private JComboBox<JOption> jComboBox1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JPanel contentPanel;
	private JPanel jPanel2;
	private JPanel jPanel3;
	/**
	 * jTextField1 holds the start table number, jTextField3 the end number and jTextField2 the
	 * people count sent as sum.
	 */
	private JTextField jTextField1;
	private JTextField jTextField2;
	private JTextField jTextField3;

	/**
	 * If a category is passed, its title is used to attempt a preselection in the combo box.
	 * setVisible comes last, so the dialog appears only after the form is built.
	 */
	public TableBatchAddDialog(ShopTableCategoryEntity shopTableCategoryEntity) {
		super("批量新增", 334, 275);
		initComponents();
		if (shopTableCategoryEntity != null) {
			jComboBox1.setSelectedItem(shopTableCategoryEntity.getTitle());
		}
		this.setVisible(true);
	}

	@Override
	protected Component contentPanel() {
		contentPanel = new JPanel();
		jPanel2 = new JPanel();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jComboBox1 = new JComboBox<>();
		jTextField2 = new JTextField();
		// The second JText argument is 起始号 here and 结束号 for jTextField3, matching the start and
		// end roles.
		jTextField1 = new JText("", "起始号");
		jLabel4 = new JLabel();
		jTextField3 = new JText("", "结束号");
		jPanel3 = new JPanel();
		this.btnCancel = new JCancelButton();
		this.btnConfirm = new JConfirmButton();

		jLabel1.setFont(FontConfig.baseFont_14); // NOI18N
		jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel1.setText("桌号:");

		jLabel2.setFont(FontConfig.baseFont_14); // NOI18N
		jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel2.setText("桌台类型:");

		jLabel3.setFont(FontConfig.baseFont_14); // NOI18N
		jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel3.setText("人数:");

		// 遍历获取类型
		List<ShopTableCategoryEntity> shopTableCategorys = GetSqlite.getTableCategoryService().selectByParams(new HashMap<>());
		JOption[] options = shopTableCategorys.stream().map(c -> new JOption(c.getTitle(), c.getId())).toArray(JOption[]::new);
		jComboBox1.setModel(options);

		jLabel4.setText("至");

		// Labels take a 70px default width and the inputs start 18px to their right. The start
		// field, 至 and the end field are 80px each. The people-count field is 195px wide.
		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(jPanel2Layout.createSequentialGroup()
										.addGroup(jPanel2Layout
												.createParallelGroup(GroupLayout.Alignment.LEADING, false)
												.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE))
										.addGap(18, 18, 18)
										.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(jComboBox1, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addGroup(jPanel2Layout.createSequentialGroup()
														.addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, 80,
																GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel4)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(jTextField3, GroupLayout.PREFERRED_SIZE, 80,
																GroupLayout.PREFERRED_SIZE)
														.addGap(0, 0, Short.MAX_VALUE))))
								.addGroup(jPanel2Layout.createSequentialGroup()
										.addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
										.addGap(18, 18, 18).addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, 195,
												GroupLayout.PREFERRED_SIZE)))
						.addContainerGap()));
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jTextField1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jTextField3))
						.addGap(18, 18, 18)
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(jComboBox1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addGap(18, 18, 18)
						.addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(jTextField2).addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// Cancel only closes the dialog; nothing is saved.
		btnCancel.addActionListener(e -> this.dispose());

		// The button is disabled at once so a second click cannot start another upload while one
		// is running.
		btnConfirm.addActionListener(e -> {
			btnConfirm.setEnabled(false);
			btnConfirm.setText("");
			// The absolute resource path resolves from the classpath root, so ImageView.class
			// serves only as the loader anchor.
			ImageIcon imageIcon = new ImageIcon(ImageView.class.getResource("/images/loading-1.gif"));
			btnConfirm.setIcon(imageIcon);
			// If the start, end or people-count field is empty, the spinner is undone before
			// returning; otherwise the button would stay disabled.
			if (!Utils.isNotEmpty(jTextField1.getText()) || !Utils.isNotEmpty(jTextField2.getText())
					|| !Utils.isNotEmpty(jTextField3.getText())) {
				btnConfirm.setIcon(null);
				btnConfirm.setText("确定");
				btnConfirm.setEnabled(true);
				MessageDialog.show("参数不能空！");
				return;
			}
			// The texts and the selection are read here on the event thread, before the background
			// task starts.
			String sText = jTextField1.getText();
			String eText = jTextField3.getText();
			String sumText = jTextField2.getText();
			JOption selectedOption = jComboBox1.getSelectedItem();
			ThreadPool.execute(() -> {
				try {
					// 上传云后台
					BatchAddTableBean batchAddTableBean = new BatchAddTableBean();
					// Integer.valueOf throws NumberFormatException for non-numeric input such as
					// "A1", which lands in the catch below. Example: start 1, end 10 and people 4
					// give s=1, e=10, sum=4.
					batchAddTableBean.setS(Integer.valueOf(sText));
					batchAddTableBean.setE(Integer.valueOf(eText));
					batchAddTableBean.setSum(Integer.valueOf(sumText));
					batchAddTableBean.setShopid(Session.getShopId());
					batchAddTableBean.setMerchantid(Session.getMerchantId());
					// If nothing is selected, for example because no categories exist, this line
					// throws and the catch below handles it.
					batchAddTableBean.setCategoryid(Integer.valueOf(selectedOption.getValue().toString()));
					String result = YunUtils.batchAddTable(batchAddTableBean);
					// The response must contain a JSON object. Parse failures are also handled by
					// the catch below.
					JSONObject jsonObject = JSON.parseObject(result);
					String returnCode = jsonObject.getString("returnCode");
					if ("ok".equals(returnCode)) {
						JSONArray tableList = jsonObject.getJSONArray("tableList");
						// The array is serialized back to a string and parsed again to bind each
						// element to TableEntity.
						List<TableEntity> tableEntities = JSON.parseArray(JSON.toJSONString(tableList), TableEntity.class);
						// An empty or missing table list skips the local inserts but still counts
						// as success.
						if (Utils.isNotEmpty(tableEntities)) {
							for (TableEntity tableEntity : tableEntities) {
								GetSqlite.getShopTableService().insertTable(tableEntity);
							}
						}
						MessageDialog.show(jsonObject.getString("message"));

						// With s=1 and e=10 the log text reads 批量添加桌台《1-10》成功. The log is written
						// in its own event-thread task, queued before the reload.
						SwingUtilities.invokeLater(() -> {
							// 写日志
							Common.addOperateLog(9, "批量添加桌台", null, Session.getUserId(), null, String
									.format("批量添加桌台《%s-%s》成功", batchAddTableBean.getS(), batchAddTableBean.getE()), null);
						});
						// Reloading the table list, closing the dialog and resetting the button
						// happen together on the event thread, after all local inserts have
						// finished.
						SwingUtilities.invokeLater(() -> {
							TableListPanel.instance().load();
							dispose();
							btnConfirm.setIcon(null);
							btnConfirm.setText("确定");
							btnConfirm.setEnabled(true);
						});
					} else {
						// A returnCode other than "ok" shows a fixed failure text, does not use
						// the response message, and leaves the dialog open for another try.
						MessageDialog.show("添加失败");
						SwingUtilities.invokeLater(() -> {
							btnConfirm.setIcon(null);
							btnConfirm.setText("确定");
							btnConfirm.setEnabled(true);
						});
					}
				} catch (Exception ee) {
					// Covers parse errors, non-numeric input, a missing selection and exceptions
					// from the upload or the local inserts. Inserts made before the failure are
					// kept.
					MessageDialog.show("添加失败,请查看填入参数是否有误");
					SwingUtilities.invokeLater(() -> {
						btnConfirm.setIcon(null);
						btnConfirm.setText("确定");
						btnConfirm.setEnabled(true);
					});
				}
			});
		});

		// The confirm and cancel buttons are 80px wide, right-aligned, with 18px between them and
		// 30px after cancel.
		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(
				jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING,
						jPanel3Layout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18).addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80,
										GroupLayout.PREFERRED_SIZE)
								.addGap(30, 30, 30)));
		jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout
				.createSequentialGroup().addContainerGap()
				.addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
						.addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap()));

		// jPanel2 stretches to the full width, and the flexible top gap pushes the form and the
		// buttons to the bottom of the dialog.
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap()
						.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addContainerGap())
				.addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jPanel3, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
		return contentPanel;
	}

	/**
	 * Constructing the dialog is enough, because the constructor shows it. A null category skips
	 * the preselection.
	 */
	public static void loadDialog(ShopTableCategoryEntity shopTableCategoryEntity) {
		new TableBatchAddDialog(shopTableCategoryEntity);
	}
}
