/*
 * Lists meal-aid level strategies in a paged table fed by
 * MemberCatererSynchronized.catererLevelFind, with an add button and a view button that both open
 * MemberCatererLevelAddDialog. Config.isZhenjiang picks between two sets of columns, and
 * getRowData and getColumnNames switch together so that cells match headers. TypeMouseListener
 * highlights the label clicked last, and its trigger runs findMember, which filters by the search
 * text and by the selected label's name read as a level id. instance() returns one shared panel,
 * and load() reruns the default search.
 */
package com.nortania.base.panel;

import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MemberCatererLevelAddDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.MemberCatererLevelDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JText;
import com.nortania.swing.event.JLabelMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class MemberCatererLevelPanel extends JPanel implements ILoad {

	/**
	 * Lazily created shared panel returned by instance().
	 */
	static MemberCatererLevelPanel		memberCatererLevelPanel;
	static String					COMPONENT_NAME	= MemberCatererLevelPanel.class.getSimpleName();

	JPageTable<MemberCatererLevelDto>	scrollTable;
	/**
	 * Holds the selected label; findMember parses that label's name as the level id filter.
	 */
	JLabelMouseListener					typeMouser;
	/**
	 * Read by findMember for the free-text filter.
	 */
	JText						txtSearch;

	public MemberCatererLevelPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		initComponents();
	}

	public void initComponents() {
		typeMouser = new TypeMouseListener();

		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);

		JPanel operatePanel = new JPanel();

		JButton btnInsert = new JButton();
		JButton btnUpdate = new JButton();

		btnInsert.setFont(FontConfig.baseFont_14);
		btnInsert.setText(I18n.t("新增"));
		btnInsert.setIcon(new ImageIcon(getClass().getResource("/images/".concat("新增.png"))));
		btnInsert.setPreferredSize(new Dimension(100, 35));
		btnInsert.setBorder(App.Swing.BUTTON_BORDER);
		btnInsert.setFocusable(false);
		btnInsert.setHorizontalAlignment(SwingConstants.CENTER);
		btnInsert.setBackground(Color.WHITE);
		btnInsert.setOpaque(true);
		// A null argument opens the dialog for a new strategy, where the view button passes the
		// selected row.
		btnInsert.addActionListener(e -> MemberCatererLevelAddDialog.loadDialog(null));

		btnUpdate.setFont(FontConfig.baseFont_14);
		btnUpdate.setText(I18n.t("查看"));
		btnUpdate.setIcon(new ImageIcon(getClass().getResource("/images/".concat("选中.png"))));
		btnUpdate.setPreferredSize(new Dimension(100, 35));
		btnUpdate.setBorder(App.Swing.BUTTON_BORDER);
		btnUpdate.setFocusable(false);
		btnUpdate.setHorizontalAlignment(SwingConstants.CENTER);
		btnUpdate.setBackground(Color.WHITE);
		btnUpdate.setOpaque(true);
		btnUpdate.addActionListener(e -> {
			// Nothing is opened without a selected row; a message is shown instead.
			if (scrollTable.hasSelectedRow()) {
				MemberCatererLevelDto memberLevelEntity = scrollTable.getSelectedEntity();
				MemberCatererLevelAddDialog.loadDialog(memberLevelEntity);
			} else {
				MessageDialog.show(I18n.t("请选择一个策略"));
			}
		});
		GroupLayout operatePanelLayout = new GroupLayout(operatePanel);
		operatePanel.setLayout(operatePanelLayout);
		// A single row of the two buttons, each 100 by 35 px, 20 px from the left edge with 18 px
		// between them.
		operatePanelLayout.setHorizontalGroup(operatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(operatePanelLayout.createSequentialGroup().addGap(20, 20, 20).addComponent(btnInsert, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(btnUpdate, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		operatePanelLayout.setVerticalGroup(operatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(operatePanelLayout.createSequentialGroup().addGap(18, 18, 18).addGroup(operatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(btnInsert, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addGroup(operatePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(btnUpdate, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		contentPanel.add(operatePanel, BorderLayout.NORTH);

		scrollTable = new JPageTable<MemberCatererLevelDto>() {
			// getStatus() and getIsCustomized() must be 0 or 1, since STATUS_STR and
			// CUSTOMIZED_STR hold two entries each.
			final String[] STATUS_RGB          = { "102,174,44", "245,113,29", "255,0,0", "245,113,29" };
			final String[] STATUS_STR          = { I18n.t("正常"), I18n.t("停用") };
			final String[] CUSTOMIZED_STR      = { I18n.t("否"), I18n.t("是") };
			

			@Override
			public List<MemberCatererLevelDto> getData(Pages<?> page) {
					return MemberCatererSynchronized.catererLevelFind(page);
			}

			@Override
			public String[] getRowData(MemberCatererLevelDto e) {
				// Zhenjiang rows have 12 cells: daily times, age, charity and government amounts,
				// and yearly charity and government times. A discount type equal to Utils.ZERO
				// shows the percentage with trailing zeros stripped (80.00 becomes "80%").
				// Utils.TWO shows a fixed label. Any other type shows discountAmount (5.50 becomes
				// "5.5"). Zero counts show the unlimited label, and an age range of 0 to 0 shows
				// the no-setting label; otherwise it reads like "60-79".
				if(Config.isZhenjiang) {
				String[] rowData = { e.getLevelCode(), e.getLevelName(), e.getLevelPrefix(),
					Utils.ZERO.equals(e.getDiscountType()) ? e.getGlobalDiscount().stripTrailingZeros().toPlainString() + "%" : Utils.TWO.equals(e.getDiscountType()) ? I18n.t("慈爱午餐") : e.getDiscountAmount().stripTrailingZeros().toPlainString(),
					CUSTOMIZED_STR[e.getIsCustomized()],
							e.getDiscountTimes().compareTo(Utils.ZERO) == 0 ? I18n.t("不限制") : String.valueOf(e.getDiscountTimes()),
					e.getStartAge().compareTo(Utils.ZERO) == 0 && e.getEndAge().compareTo(Utils.ZERO) == 0 ? I18n.t("无设置") : e.getStartAge() + "-" + e.getEndAge(),
					Utils.formatMoney(e.getCharitableAmount()),Utils.formatMoney(e.getGovAmount()),e.getYearCharitableTimes().intValue()==0 ? I18n.t("不限制") : String.valueOf(e.getYearCharitableTimes()),e.getYearGovTimes().intValue()==0 ? I18n.t("不限制") : String.valueOf(e.getYearGovTimes()), String.format("<html><span style=\"color:rgb(%s)\">%s</span></html>", STATUS_RGB[e.getStatus()], STATUS_STR[e.getStatus()]) };
				return rowData;
					
				}else {
				// Other rows have 9 cells. The age range comes before the daily discount limit and
				// times, and a zero limit shows the unlimited label instead of formatted money.
				String[] rowData = { e.getLevelCode(), e.getLevelName(), e.getLevelPrefix(),
					Utils.ZERO.equals(e.getDiscountType()) ? e.getGlobalDiscount().stripTrailingZeros().toPlainString() + "%" : Utils.TWO.equals(e.getDiscountType()) ? I18n.t("慈爱午餐") : e.getDiscountAmount().stripTrailingZeros().toPlainString(),
					CUSTOMIZED_STR[e.getIsCustomized()],
					e.getStartAge().compareTo(Utils.ZERO) == 0 && e.getEndAge().compareTo(Utils.ZERO) == 0 ? I18n.t("无设置") : e.getStartAge() + "-" + e.getEndAge(),
							e.getDiscountLimit().compareTo(BigDecimal.ZERO) == 0 ? I18n.t("不限制") : Utils.formatMoney(e.getDiscountLimit()),
							e.getDiscountTimes().compareTo(Utils.ZERO) == 0 ? I18n.t("不限制") : String.valueOf(e.getDiscountTimes()), String.format("<html><span style=\"color:rgb(%s)\">%s</span></html>", STATUS_RGB[e.getStatus()], STATUS_STR[e.getStatus()]) };
				return rowData;
					
				}
			}

			@Override
			public String[] getColumnNames() {
				// Each header array must keep the length and order of the matching getRowData
				// branch: 12 columns for Zhenjiang and 9 otherwise.
				if(Config.isZhenjiang) {
				return new String[] { I18n.t("策略编号"), I18n.t("策略名称"), I18n.t("编号前缀"), I18n.t("折扣/固定优惠"), I18n.t("是否自定义补贴"),I18n.t("日补贴次数"), I18n.t("年龄段"),  I18n.t("慈善补助"), I18n.t("财政补贴"),I18n.t("年慈善补助次数"),
					I18n.t("年财政次数"),I18n.t("状态") };
			}else {
				return new String[] { I18n.t("策略编号"), I18n.t("策略名称"), I18n.t("编号前缀"), I18n.t("折扣/固定优惠"), I18n.t("是否自定义补贴"), I18n.t("年龄段"), I18n.t("日优惠限额"), I18n.t("日补贴次数"),
						 I18n.t("状态") };
		}}
		};

		JPanel conentPanel = scrollTable.getConentPanel();
		contentPanel.add(conentPanel, BorderLayout.CENTER);

		// The search runs after the content panel is added, filling the table with no filter.
		scrollTable.search();

		add(BackNavigationBarPanel.load(MemberCatererPanel.COMPONENT_NAME, I18n.t("养老助餐策略管理")), BorderLayout.NORTH);
		add(contentPanel, BorderLayout.CENTER);
	}

	// 条件查询
	private void findMember() {
		// The selected label's name holds the level id as text.
		Integer levelId = Utils.parseInteger(typeMouser.getSelect().getName());
		String nameOrPhoneOrCard = txtSearch.getText();
		Map<String, Object> params = new HashMap<>();
		if (Utils.isNotEmpty(nameOrPhoneOrCard)) {
			params.put("search", nameOrPhoneOrCard);
		}
		// Integer.compareTo returns -1 only when levelId is greater, so the levelId filter is sent
		// only for ids above Utils.ZERO.
		if (Utils.ZERO.compareTo(levelId) == -1) {
			params.put("levelId", levelId);
		}
		scrollTable.search(params);
	}

	public static MemberCatererLevelPanel instance() {
		if (memberCatererLevelPanel == null) {
			memberCatererLevelPanel = new MemberCatererLevelPanel();
		}
		return memberCatererLevelPanel;
	}

	/**
	 * Labels other than the selected one are shaded on hover and cleared on exit; a click moves
	 * the darker highlight to the new label, and trigger then reruns findMember.
	 */
	class TypeMouseListener extends JLabelMouseListener {
		@Override
		public void mouseEntered(MouseEvent e) {
			if (e.getComponent() != selectLabel) {
				JLabel curLabel = (JLabel) e.getComponent();
				curLabel.setOpaque(true);
				curLabel.setBackground(Utils.RGB(230));
			}
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// The super call runs first. Only a label other than the selected one is cleared, so
			// the current selection keeps its highlight.
			super.mouseExited(e);
			if (e.getComponent() != selectLabel) {
				JLabel curLabel = (JLabel) e.getComponent();
				curLabel.setBackground(null);
				curLabel.setOpaque(false);
			}
		}

		@Override
		public void clicked(JLabel component) {
			// On the first click selectLabel is null, so there is no previous highlight to clear.
			if (selectLabel != null) {
				selectLabel.setBackground(null);
				selectLabel.setOpaque(false);
			}

			component.setBackground(Utils.RGB(221));
			component.setOpaque(true);
			selectLabel = component;
		}

		@Override
		protected void trigger() {
			findMember();
		}
	}

	@Override
	public void load() {
		// Reruns the unfiltered search and does not reapply the last findMember parameters.
		scrollTable.search();
	}
}
