/*
 * Assigns a courier to a takeaway order, either by picking an employee or by typing a name and
 * phone, and marks the order as self-delivered. The static orderId, set by loadDialog, is read
 * when the panel is built to pre-fill a saved courier and again on confirm to reload the order and
 * its address row. On confirm, an order from source 3 or 4 that has a platform address ID is first
 * reported through the Meituan or Eleme sync class, and the local row is updated only if that call
 * succeeds.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ElemeSynchronized;
import com.nortania.acumen.changedata.MeituanSynchronized;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderAddressEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 外卖自派送：选择/填写配送员，美团、饿了么订单同时通知平台“商家自配送中”，并记录到订单地址
 */
public class DeliveryDialog extends JBaseDialog2 {

	/** 自派送的配送方式，与 SelectOperationDialog 中 deliveryType == 0 “订单为自派送”一致 */
	private static final int SELF_DELIVERY = 0;
	/** 配送中 */
	private static final int STATUS_DELIVERING = 2;

	/**
	 * Shared by every instance; opening a second dialog replaces the order the first one will act
	 * on.
	 */
	private static Integer orderId;

	private JComboBox<JOption> cmbEmployee;
	private JTextField txtShipperName;
	private JTextField txtShipperPhone;

	protected DeliveryDialog() {
		super(I18n.t("自派送"));
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel(new GridLayout(3, 2, 10, 12));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(15, 20, 10, 20));
		JLabel lblEmployee = new JLabel(I18n.t("选择员工："));
		JLabel lblShipperName = new JLabel(I18n.t("配送员："));
		JLabel lblShipperPhone = new JLabel(I18n.t("联系电话："));
		cmbEmployee = new JComboBox<>();
		txtShipperName = new JTextField();
		txtShipperPhone = new JTextField();
		for (Component c : new Component[] { lblEmployee, lblShipperName, lblShipperPhone, cmbEmployee, txtShipperName, txtShipperPhone }) {
			c.setFont(FontConfig.baseFont_18);
		}
		txtShipperName.setPreferredSize(new Dimension(220, 36));

		// 员工下拉：选中后带出姓名和手机号，仍可手工修改
		List<UserEntity> users = GetSqlite.getUserService().selectAll();
		// Slot 0 is a placeholder, so with 3 users the array has 4 entries and user i sits at
		// index i+1; a null user list gives only the placeholder, and the loop body never runs.
		JOption[] options = new JOption[(users == null ? 0 : users.size()) + 1];
		options[0] = new JOption(I18n.t("请选择"), "");
		for (int i = 1; i < options.length; i++) {
			UserEntity user = users.get(i - 1);
			options[i] = new JOption(user.getNickname(), user);
		}
		cmbEmployee.setModel(options);
		cmbEmployee.addActionListener(e -> {
			JOption option = cmbEmployee.getSelectedItem();
			// The placeholder's value is an empty string, so choosing it fails the instanceof
			// check and leaves the typed fields unchanged.
			if (option != null && option.getValue() instanceof UserEntity) {
				UserEntity user = (UserEntity) option.getValue();
				txtShipperName.setText(user.getNickname());
				// The mobile is converted with String.valueOf, and a null mobile becomes empty
				// text.
				txtShipperPhone.setText(user.getMobile() == null ? "" : String.valueOf(user.getMobile()));
			}
		});

		// 已有配送员时回显
		OrderAddressEntity addressEntity = GetSqlite.getOrderAddressService().selectByPrimaryKey(orderId);
		if (addressEntity != null) {
			txtShipperName.setText(Utils.ifNull(addressEntity.getShipperName(), ""));
			txtShipperPhone.setText(Utils.ifNull(addressEntity.getShipperPhone(), ""));
		}

		contentPanel.add(lblEmployee);
		contentPanel.add(cmbEmployee);
		contentPanel.add(lblShipperName);
		contentPanel.add(txtShipperName);
		contentPanel.add(lblShipperPhone);
		contentPanel.add(txtShipperPhone);

		btnConfirm.addActionListener(e -> confirmDelivery());
		return contentPanel;
	}

	private void confirmDelivery() {
		String shipperName = txtShipperName.getText().trim();
		String shipperPhone = txtShipperPhone.getText().trim();
		// Both fields are trimmed before these checks, so input of only spaces counts as empty.
		if (Utils.isEmpty(shipperName)) {
			MessageDialog.show(I18n.t("请填写配送员"));
			return;
		}
		if (Utils.isEmpty(shipperPhone)) {
			MessageDialog.show(I18n.t("请填写配送员联系电话"));
			return;
		}
		OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
		OrderAddressEntity addressEntity = GetSqlite.getOrderAddressService().selectByPrimaryKey(orderId);
		// Without both the order and its address row, nothing is sent and nothing is saved.
		if (orderEntity == null || addressEntity == null) {
			MessageDialog.show(I18n.t("不是外卖订单"));
			return;
		}
		String addressId = addressEntity.getAddressId();
		Integer orderSource = orderEntity.getOrderSource();
		// 平台订单先通知平台：美团“配送中”，饿了么“商户开始配送（自配送）”
		if (Utils.isNotEmpty(addressId) && Integer.valueOf(3).equals(orderSource)) {
			// Reached only when the address ID is non-empty and the source is 3; a failed call
			// shows the platform's message and returns, which leaves the local row unchanged and
			// the dialog open.
			BaseDto baseDto = MeituanSynchronized.OrderDelivery(addressId, shipperName, shipperPhone);
			if (!baseDto.isSuccess()) {
				ConfirmDialog.show(I18n.t("美团提示"), I18n.t("订单：") + orderEntity.getOrderCode()
						+ "<p>" + I18n.t("自派送失败") + "</p><p>" + I18n.t("原因：") + baseDto.getMsgString() + "</p>");
				return;
			}
		} else if (Utils.isNotEmpty(addressId) && Integer.valueOf(4).equals(orderSource)) {
			JSONObject result = ElemeSynchronized.startDeliveryBySelf(Session.getShopId(), addressId, shipperPhone);
			String data = result == null ? null : result.getString("data");
			// Counts as success only when the response's data field equals "ok"; a null response
			// also fails, with an empty reason.
			if (!"ok".equals(data)) {
				ConfirmDialog.show(I18n.t("饿了么提示"), I18n.t("订单：") + orderEntity.getOrderCode()
						+ "<p>" + I18n.t("自派送失败") + "</p><p>" + I18n.t("原因：")
						+ (result == null ? "" : result.getString("error")) + "</p>");
				return;
			}
		}
		// Other sources, and orders without a platform address ID, skip the platform call and go
		// straight to this local update.
		addressEntity.setShipperName(shipperName);
		addressEntity.setShipperPhone(shipperPhone);
		addressEntity.setStatus(STATUS_DELIVERING);
		addressEntity.setDeliveryType(SELF_DELIVERY);
		// Writes the whole reloaded row back, so only the courier, status and delivery type differ
		// from what was stored.
		GetSqlite.getOrderAddressService().updateByPrimaryKey(addressEntity);
		MessageDialog.show(I18n.t("正在进行自派送-") + orderEntity.getOrderCode());
		super.dispose();
	}

	public static void loadDialog(Integer orderId) {
		// Assigned before construction so contentPanel sees this order whenever it runs.
		DeliveryDialog.orderId = orderId;
		new DeliveryDialog();
	}
}
