/*
 * Edits an existing frequently used address or creates a new one (name, phone, detailed address)
 * and can optionally register a member along with it. loadDialog stores the entity in a static
 * field before construction. contentPanel then pre-fills the form and looks up stored rows
 * matching the name, phone and address to recover their id and shopAddressId. On confirm, all
 * three fields must be non-empty. If the member toggle is on, the phone must also match an
 * 11-digit pattern, and a member is created in the chosen level with the phone as card number. The
 * address is then updated by id when one was found or saved as new, and the dialog closes. The
 * category label and combo start hidden after pack and follow the toggle.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberInfoEntity;
import com.nortania.acumen.pojo.MemberLevelEntity;
import com.nortania.acumen.pojo.UsualAddressEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.event.PressedMouseListener;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * 类描述：常用地址编辑对话框
 * 
 */
public class AddressUsualDialog extends JBaseDialog2 {
	/**
	 * Set by loadDialog and read while building the form; a null value opens an empty form for a
	 * new address.
	 */
	static UsualAddressEntity usual;
	/**
	 * Stays null unless the lookup in contentPanel finds a matching stored row; null makes confirm
	 * save a new record instead of updating.
	 */
	private Integer id;
	private String shopAddressId;
	private JScrollPane scrollAddress;
	private JTextArea txtAddress;
	private JTextField txtName;
	private JTextField txtPhone;
	private JToggleButton toggleBtnIsMember; // 是否成为会员 默认是否
	private JComboBox<JOption> cbxMemberCategory;
	private JLabel lblSelectCategory;

	protected AddressUsualDialog() {
		super(I18n.t("常用地址"));
		initComponents();
	}

	/**
	 * 重写方法，禁用蒙版层（这个弹窗不需要蒙版层）
	 */
	@Override
	protected void setMaskLayerVisible(boolean v) {
	}

	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();
		JLabel jLabel1 = new JLabel();
		JLabel jLabel2 = new JLabel();
		JLabel jLabel3 = new JLabel();
		txtName = new JTextField();
		txtPhone = new JTextField();
		scrollAddress = new JScrollPane();
		txtAddress = new JTextArea();
		JLabel lblIsMember = new JLabel();
		lblSelectCategory = new JLabel();
		toggleBtnIsMember = new JToggleButton();
		cbxMemberCategory = new JComboBox<>();
		// 初始化组件
		jLabel1.setFont(FontConfig.baseFont_14);
		jLabel1.setText(I18n.t("姓名:"));
		jLabel2.setFont(FontConfig.baseFont_14);
		jLabel2.setText(I18n.t("手机号码:"));
		jLabel3.setFont(FontConfig.baseFont_14);
		jLabel3.setText(I18n.t("详细地址"));

		// Editing case: pre-fills the fields and searches storage using exactly the three
		// displayed values.
		if (usual != null) {
			String name = usual.getName();
			String phone = usual.getPhone();
			String address = usual.getAddress();
			txtName.setText(name);
			txtPhone.setText(phone);
			txtAddress.setText(address);

			Map<String, Object> param = new HashMap<>();
			param.put("name", name);
			param.put("phone", phone);
			param.put("address", address);

			List<UsualAddressEntity> usualAddress = GetSqlite.getUsualAddressService().getUsualAddrByparam(param);
			// If several rows match, the loop keeps the id and shopAddressId of the last one; the
			// loop variable hides the static field of the same name.
			for (UsualAddressEntity usual : usualAddress) {
				this.id = usual.getId();
				this.shopAddressId = usual.getShopAddressId();
			}
		}

		// Wraps at word boundaries and never scrolls horizontally, so long addresses grow downward
		// inside the 200-high scroll pane.
		txtAddress.setColumns(20);
		txtAddress.setRows(5);
		txtAddress.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
		txtAddress.setLineWrap(true);
		txtAddress.setWrapStyleWord(true);

		scrollAddress.setBorder(App.Swing.BUTTON_BORDER);
		scrollAddress.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollAddress.setViewportView(txtAddress);

		// Pressing the phone field opens the numeric keypad dialog bound to txtPhone.
		txtPhone.addMouseListener(new PressedMouseListener() {

			@Override
			public void mousePressed(MouseEvent e) {
				NumberSmallDialog.loadDialong(txtPhone);
			}
		});

		btnConfirm.addActionListener(e -> {
			String name = txtName.getText();
			String phone = txtPhone.getText();
			String address = txtAddress.getText();
			// The emptiness check applies whether or not a member is being created.
			if (Utils.isEmpty(name) || Utils.isEmpty(phone) || Utils.isEmpty(address)) {
				MessageDialog.show(I18n.t("字段不能为空"));
				return;
			}
			// 勾选了成为会员时，按选中的会员分类创建会员信息
			if (toggleBtnIsMember.isON()) {
				// The pattern needs exactly 11 digits starting with 1: "13800138000" passes, while
				// "1380013800" (10 digits) and "23800138000" fail. It is checked only when the
				// member toggle is on.
				Pattern compile = Pattern.compile("^1[0-9]{10}$");
				Matcher matcher = compile.matcher(phone);
				if (!matcher.matches()) {
					MessageDialog.show(I18n.t("号码格式不正确"));
					return;
				}
				
				JOption selectedItem = cbxMemberCategory.getSelectedItem();
				// The combo is empty when no member levels exist, so there is nothing to select.
				if (selectedItem == null) {
					MessageDialog.show(I18n.t("字段不能为空"));
					return;
				}
				// This is the levelId placed in each JOption when the combo model was built below.
				Integer categoryId = selectedItem.getIntValue();
				
				// 注册新会员，卡号使用手机号码
				MemberInfoEntity infoEntity = new MemberInfoEntity();
				
				infoEntity.setLevelId(categoryId);//设置分类ID
				infoEntity.setShopId(Session.getShopId());
				infoEntity.setMerchantId(Session.getMerchantId());
				infoEntity.setStatus(Utils.ZERO);
				
				infoEntity.setMemberName(name);
				infoEntity.setMemberPhone(phone);
				// The phone number doubles as the card number, so the 11-digit rule also shapes
				// card numbers.
				infoEntity.setCardNo(phone);
				infoEntity.setSex(Utils.ZERO);
				
				// The member is created before the address is saved, and no result from this call
				// is checked, so the address is saved either way.
				MemberSynchronized.memberOperate(infoEntity);
			}
			
			// A fresh entity, distinct from the static one used for pre-filling, so the stored row
			// gets the values as typed now.
			UsualAddressEntity usual = new UsualAddressEntity();
			usual.setName(name);
			usual.setPhone(phone);
			usual.setAddress(address);
			// An id found at load time means update, carrying the shopAddressId that was found
			// with it; otherwise updaUsualAddress is called for a new row.
			if (id != null) {
				usual.setId(id);
				usual.setShopAddressId(shopAddressId);
				GetSqlite.getUsualAddressService().updateUsualById(usual);
			} else {
				GetSqlite.getUsualAddressService().updaUsualAddress(usual);
			}
			dispose();
		});

		lblIsMember.setText(I18n.t("成为会员"));
		lblSelectCategory.setText(I18n.t("会员分类"));
		// The toggle starts off, matching the hidden category controls set in pack.
		toggleBtnIsMember.setStatus(false);
		toggleBtnIsMember.addActionListener(e -> {
			cbxMemberCategory.setVisible(toggleBtnIsMember.isOFF());
			lblSelectCategory.setVisible(toggleBtnIsMember.isOFF());
		});
		// The combo shows each level's category name and carries its levelId as the value read on
		// confirm.
		List<MemberLevelEntity> memberLevels = MemberSynchronized.getMemberLevels();
		JOption[] jOptions = memberLevels.stream().map(m -> new JOption(m.getCategoryName(), m.getLevelId())).toArray(JOption[]::new);
		cbxMemberCategory.setModel(jOptions);

		// Labels sit in a left column and inputs in a right column, 20 in from the edge, with the
		// button panel stretched along the bottom.
		GroupLayout layout = new GroupLayout(contentPanel);
		contentPanel.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addGap(20).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE) //
						.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 81, Short.MAX_VALUE).addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(lblIsMember, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)//
						.addComponent(lblSelectCategory, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE) //
				).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(txtName)
								.addComponent(txtPhone) //
								.addComponent(scrollAddress, GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE) //
								.addComponent(toggleBtnIsMember) //
								.addComponent(cbxMemberCategory) //
						).addContainerGap(20, Short.MAX_VALUE)) //
				.addComponent(buttonPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(20)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE).addComponent(txtName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)).addGap(18).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE) //
						.addComponent(txtPhone, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)) //
				.addGap(18, 18, 18).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING) //
						.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)//
						.addComponent(scrollAddress, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)) //
				.addGap(18,18,30).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING) //
						.addComponent(lblIsMember, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE) //
						.addComponent(toggleBtnIsMember, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE) //
				) //
				.addGap(18,18,30).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING) //
						.addComponent(lblSelectCategory, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE) //
						.addComponent(cbxMemberCategory, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE) //
				) //
				.addGap(18,18,Short.MAX_VALUE).addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
		return contentPanel;
	}

	public static void loadDialog(UsualAddressEntity usual) {
		// Stored before construction so contentPanel sees the entity while building the form.
		AddressUsualDialog.usual = usual;
		new AddressUsualDialog();
	}

	@Override
	public void pack() {
		super.pack();
		// Hidden after super.pack, so the window is sized with room for the category row, which
		// appears when the toggle turns on.
		cbxMemberCategory.setVisible(false);
		lblSelectCategory.setVisible(false);
	}
}
