/*
 * Lets the user move one caterer reservation order to a later status and send that change to the
 * server. loadDialog stores the order in the static entity field before construction, since
 * contentPanel reads entity. contentPanel shows the order code, user, ID number and current
 * status. It fills the combo with only the statuses that follow the current one. It also wires the
 * confirm button to ask for confirmation, send a CatererOrderStatusSyncRequest through
 * MemberCatererSynchronized.orderSync, and on success close the dialog and reload the reservation
 * order panel.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.CatererOrderStatusSyncRequest;
import com.nortania.acumen.dto.CatererReservationOrderDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.base.panel.MemberCatererReservationOrderPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class CatererDeliveryStatusDialog extends JBaseDialog2 {

	/**
	 * Holds the order being edited. It is static and set by loadDialog, so only one order is held
	 * at a time, and it must be set before the constructor runs.
	 */
	static CatererReservationOrderDto entity;
	/**
	 * Maps status codes to localized names. Each constructor recreates it, because contentPanel
	 * removes entries from it and the confirm handler later reads the trimmed map.
	 */
	private static Map<String, String> statusMap;
	private JLabel txtOrderCode;
	private JLabel txtUserName;
	private JLabel txtIDCard;
	private JLabel lblCurStatus;
	/**
	 * Offers the choices for the new status, built from statusMap after the earlier statuses are
	 * removed.
	 */
	private JComboBox<JOption> cmbUpStatus;

	/**
	 * Private, so instances come only from loadDialog, which sets entity first.
	 */
	private CatererDeliveryStatusDialog() {
		super(I18n.t("同步状态"));
		
		statusMap = new HashMap<>();
		statusMap.put("00", I18n.t("待机构确认"));
		statusMap.put("01", I18n.t("待配餐"));
		statusMap.put("02", I18n.t("待派单"));
		statusMap.put("03", I18n.t("待配送"));
		statusMap.put("09", I18n.t("送餐完成"));
		statusMap.put("90", I18n.t("机构拒绝配送"));
		statusMap.put("99", I18n.t("取消申请"));
		statusMap.put("20", I18n.t("已完成"));

		// Called after statusMap is filled, since building the content both reads it and trims it.
		initComponents();
	}
	
	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();
		
		JLabel jLabel1 = new JLabel();
		lblCurStatus = new JLabel();
		JLabel jLabel4 = new JLabel();
		JLabel lblUserName = new JLabel();
		JLabel lblIDCard = new JLabel();
		JLabel lblUpStatus = new JLabel();
		txtOrderCode = new JLabel();
		txtUserName = new JLabel();
		txtIDCard = new JLabel();
		cmbUpStatus = new JComboBox<>();

		jLabel1.setFont(FontConfig.baseFont_14);
		jLabel1.setText(I18n.t("当前状态："));

		// chce1022 holds the current status code. A code missing from the map gives the status
		// label null text.
		String curStatus = entity.getChce1022();
		lblCurStatus.setFont(FontConfig.baseFont_14);
		lblCurStatus.setText(statusMap.get(curStatus));

		jLabel4.setFont(FontConfig.baseFont_14);
		jLabel4.setText(I18n.t("订单编号："));

		lblUserName.setFont(FontConfig.baseFont_14);
		lblUserName.setText(I18n.t("助餐用户："));

		lblIDCard.setFont(FontConfig.baseFont_14);
		lblIDCard.setText(I18n.t("证件号码："));

		lblUpStatus.setFont(FontConfig.baseFont_14);
		lblUpStatus.setText(I18n.t("同步状态："));

		// This value is also sent as chce1001 in the sync request.
		txtOrderCode.setText(entity.getChce1001());

		txtUserName.setText(entity.getChce1002());

		txtIDCard.setText(entity.getChcp0123());

		// Removes the current status and the earlier stages so that only forward moves are
		// offered. A current status of 00 leaves 01, 02, 03, 09, 90, 99 and 20, and 02 leaves 03,
		// 09, 90, 99 and 20. Any other code, including 03, 09 or 90, falls to the last branch and
		// leaves 09, 90, 99 and 20.
		if ("00".equals(curStatus)) {
			statusMap.remove("00");
		} else if ("01".equals(curStatus)) {
			statusMap.remove("00");
			statusMap.remove("01");
		} else if ("02".equals(curStatus)) {
			statusMap.remove("00");
			statusMap.remove("01");
			statusMap.remove("02");
		} else {
			statusMap.remove("00");
			statusMap.remove("01");
			statusMap.remove("02");
			statusMap.remove("03");
		}
		
		// Key order follows HashMap iteration, so the combo entries are not sorted by code.
		Set<String> keySet = statusMap.keySet();
		JOption[] options = new JOption[keySet.size()];
		int index = 0;
		for (String name : keySet) {
			// Each option is built from the localized name and the status code; the handler reads
			// the code back.
			JOption jOption = new JOption(statusMap.get(name), name);
			options[index] = jOption;
			index++;
		}
		cmbUpStatus.setModel(options);
		
		// The combo is read when the button is clicked, so the handler uses the user's latest
		// selection.
		btnConfirm.addActionListener(e -> {
			String stringValue = cmbUpStatus.getSelectItemStringValue();
			// The selected code is still a key of the trimmed map, so this lookup gives its name
			// for the confirmation text.
			boolean show = ConfirmDialog.show(I18n.t("当前状态：") + lblCurStatus.getText() + ",确定状态调整为：" + statusMap.get(stringValue));
			if(show) {
				// 将点击的数据进行同步
				CatererOrderStatusSyncRequest syncRequest = new CatererOrderStatusSyncRequest();
				// The request carries the order's chce1001 and axbe9999 values plus the chosen
				// status code as chce1022.
				syncRequest.setChce1001(entity.getChce1001());
				syncRequest.setAxbe9999(entity.getAxbe9999());
				syncRequest.setChce1022(stringValue);
				ResponseDto orderSync = MemberCatererSynchronized.orderSync(syncRequest);
				// On success the dialog is disposed and then the order panel reloads, so the list
				// shows the new status. On failure the server message is shown and the dialog
				// stays open for another try.
				if(orderSync.isSuccess()) {
					// 同步成功
					MessageDialog.show(I18n.t("订单状态同步成功"));
					this.dispose();
					MemberCatererReservationOrderPanel.instance().load();
				}
				else {
					MessageDialog.show(orderSync.getMessage());
					return;
				}
			}
		});

		// Horizontally there is a 20-pixel margin, then an 80-wide label column, then a value
		// column that starts at 180 wide and may grow.
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout
				.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(contentPanelLayout.createSequentialGroup().addGap(20, 20, 20)
								.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 80,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(lblUserName, GroupLayout.PREFERRED_SIZE, 80,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(lblIDCard, GroupLayout.PREFERRED_SIZE, 80,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(lblUpStatus, GroupLayout.PREFERRED_SIZE, 80,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 80,
												GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
										.addComponent(lblCurStatus, javax.swing.GroupLayout.DEFAULT_SIZE, 180,
												Short.MAX_VALUE)
										.addComponent(txtOrderCode, javax.swing.GroupLayout.DEFAULT_SIZE, 180,
												Short.MAX_VALUE)
										.addComponent(txtUserName, javax.swing.GroupLayout.DEFAULT_SIZE, 180,
												Short.MAX_VALUE)
										.addComponent(txtIDCard, javax.swing.GroupLayout.DEFAULT_SIZE, 180,
												Short.MAX_VALUE)
										.addComponent(cmbUpStatus, javax.swing.GroupLayout.DEFAULT_SIZE, 180,
												Short.MAX_VALUE)
										
											).addContainerGap(20, Short.MAX_VALUE)));
		// Vertically there are five label and value rows, in this order: order code, user, ID
		// number, current status and new status. Values default to 30 high, and each pair of rows
		// is separated by a container gap plus 18 pixels.
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
						contentPanelLayout.createSequentialGroup().addContainerGap()
								.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
										.addComponent(jLabel4, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(txtOrderCode, javax.swing.GroupLayout.DEFAULT_SIZE, 30,
												Short.MAX_VALUE))
								.addContainerGap().addGap(18, 18, 18)
								.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
										.addComponent(lblUserName, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(txtUserName, javax.swing.GroupLayout.DEFAULT_SIZE, 30,
												Short.MAX_VALUE))
								.addContainerGap().addGap(18, 18, 18)
								.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
										.addComponent(lblIDCard, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(txtIDCard, javax.swing.GroupLayout.DEFAULT_SIZE, 30,
												Short.MAX_VALUE))
								.addContainerGap().addGap(18, 18, 18)
								.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
										.addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(lblCurStatus, javax.swing.GroupLayout.DEFAULT_SIZE, 30,
												Short.MAX_VALUE))
								.addContainerGap().addGap(18, 18, 18)
								.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
										.addComponent(lblUpStatus, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(cmbUpStatus, javax.swing.GroupLayout.DEFAULT_SIZE, 30,
												Short.MAX_VALUE))
								.addContainerGap()));
		return contentPanel;
	}
	
	/**
	 * Sets the shared entity before construction, because contentPanel reads it as soon as the
	 * content is built.
	 */
	public static void loadDialog(CatererReservationOrderDto entity) {
		CatererDeliveryStatusDialog.entity = entity;
		new CatererDeliveryStatusDialog();
	}
	
}
