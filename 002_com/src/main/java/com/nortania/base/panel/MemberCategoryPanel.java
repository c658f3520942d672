/*
 * Shows member levels in a paged table with a toolbar to add, edit or delete them, under a
 * back-navigation bar. Each button handler and the row double-click first refuse to act in offline
 * mode. Otherwise they open MemberCategoryInsertDialog, with the selected entity or null, or send
 * a delete through MemberSynchronized and then reload. The table pulls its rows from
 * MemberSynchronized.getMemberLevels(). load() re-runs that search so callers can refresh the
 * view. One shared panel is built on first use by instance().
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MemberCategoryInsertDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberLevelEntity;
import com.nortania.acumen.ui.DesignTokens;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.NetworkSwitchManager;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.FitUtil;
import com.nortania.swing.JButton;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JText;
import com.nortania.swing.event.JLabelMouseListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * 会员分类面板
 */
public class MemberCategoryPanel extends JPanel implements ILoad{
	
	/**
	 * Holds the shared panel; only instance() assigns it, so panels made with new directly are not
	 * stored here.
	 */
	static MemberCategoryPanel memberCategoryPanel;

	/**
	 * Reused as the Swing component name set in the constructor.
	 */
	static String COMPONENT_NAME = MemberCategoryPanel.class.getSimpleName();

	/**
	 * Shared by the button handlers, the double-click listener and load(); it is assigned inside
	 * initComponents, so none of them may run before construction finishes.
	 */
	JDataTable<MemberLevelEntity> scrollTable;
	
	/**
	 * Its currently selected label supplies the level id that findMember filters on.
	 */
	JLabelMouseListener typeMouser;
	
	JText txtSearch;
	
	JButton btnSearch;

	public MemberCategoryPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		// Must follow setLayout, because initComponents adds its children with the BorderLayout
		// constraints NORTH and CENTER.
		this.initComponents();
	}

	/**
	 * 初始化组件
	 */
	public void initComponents() {
		
		// Created before anything else so that its trigger, which calls findMember, always has a
		// listener to read the selection from.
		typeMouser=new TypeMouseListener();
		
		JPanel contentPanel=new JPanel(new BorderLayout());
		contentPanel.setBackground(DesignTokens.CARD);
		
		JPanel operatePanel = new JPanel();
		
		JButton btnInsert = new JButton();
		JButton btnUpdate = new JButton();
		JButton btnStart = new JButton();

		btnInsert.setFont(FontConfig.baseFont_14);
		btnInsert.setText(I18n.t("新增"));
		btnInsert
				.setIcon(new ImageIcon(getClass().getResource("/images/".concat("新增.png"))));
		btnInsert.setPreferredSize(new Dimension(100, 35));
		FitUtil.fitControl(btnInsert);
		btnInsert.setBorder(App.Swing.BUTTON_BORDER);
		btnInsert.setFocusable(false);
		btnInsert.setHorizontalAlignment(SwingConstants.CENTER);
		btnInsert.setBackground(DesignTokens.CARD);
		btnInsert.setOpaque(true);
		// Passes null where the edit button passes the selected entity, so the same dialog serves
		// both adding and editing.
		btnInsert.addActionListener(e->{
			if(NetworkSwitchManager.getInstance().isOfflineMode()) {
				com.nortania.acumen.dialog.MessageDialog.show(I18n.t("断网收银模式下暂不支持修改会员等级，请联网后再试"));
				return;
			}
			MemberCategoryInsertDialog.loadDialog(null);
		});
		
		btnUpdate.setFont(FontConfig.baseFont_14);
		btnUpdate.setText(I18n.t("修改"));
		btnUpdate
				.setIcon(new ImageIcon(getClass().getResource("/images/".concat("编辑.png"))));
		btnUpdate.setPreferredSize(new Dimension(100, 35));
		FitUtil.fitControl(btnUpdate);
		btnUpdate.setBorder(App.Swing.BUTTON_BORDER);
		btnUpdate.setFocusable(false);
		btnUpdate.setHorizontalAlignment(SwingConstants.CENTER);
		btnUpdate.setBackground(DesignTokens.CARD);
		btnUpdate.setOpaque(true);
		btnUpdate.addActionListener(e->{
			if(NetworkSwitchManager.getInstance().isOfflineMode()) {
				com.nortania.acumen.dialog.MessageDialog.show(I18n.t("断网收银模式下暂不支持修改会员等级，请联网后再试"));
				return;
			}
			// Editing needs a selected row; with none, a prompt is shown and no dialog opens.
			if (scrollTable.hasSelectedRow()) {
				MemberLevelEntity memberLevelEntity = scrollTable.getSelectedEntity();
				MemberCategoryInsertDialog.loadDialog(memberLevelEntity);
			} else {
				MessageDialog.show( I18n.t("请选择一个分类"));
			}
		});

		btnStart.setFont(FontConfig.baseFont_14);
		btnStart.setText(I18n.t("删除"));
		btnStart
				.setIcon(new ImageIcon(getClass().getResource("/images/".concat("删除.png"))));
		btnStart.setPreferredSize(new Dimension(100, 35));
		FitUtil.fitControl(btnStart);
		btnStart.setBorder(App.Swing.BUTTON_BORDER);
		btnStart.setFocusable(false);
		btnStart.setHorizontalAlignment(SwingConstants.CENTER);
		btnStart.setBackground(DesignTokens.CARD);
		btnStart.setOpaque(true);
		btnStart.addActionListener(e->{
			if(NetworkSwitchManager.getInstance().isOfflineMode()) {
				com.nortania.acumen.dialog.MessageDialog.show(I18n.t("断网收银模式下暂不支持修改会员等级，请联网后再试"));
				return;
			}
			if (scrollTable.hasSelectedRow()) {
				MemberLevelEntity memberLevelEntity = scrollTable.getSelectedEntity();
				// The category name is placed between two translated fragments, so the prompt
				// names the level being deleted.
				if (ConfirmDialog.show(I18n.t("您确定删除【")+memberLevelEntity.getCategoryName()+I18n.t("】这个分类吗"))) {
					// Deletes by level id; a returnCode of "ok" means success, and any other
					// response shows the message field it carries.
					JSONObject jsonObject = MemberSynchronized.deleteMemberCategory(memberLevelEntity.getLevelId());
					String returnCode = jsonObject.getString("returnCode");
					if ("ok".equals(returnCode)) {
						MessageDialog.show(I18n.t("删除成功"));
						//刷新页面
						load();
					} else {
						MessageDialog.show(jsonObject.getString("message"));
					}
				}
			} else {
				MessageDialog.show( I18n.t("请选择一个分类"));
			}
		});

		// Horizontally the layout uses a 20px left margin, then three 100px buttons separated by
		// 18px gaps; the trailing container gap absorbs extra width. Vertically there is an 18px
		// top gap, and each button is 35px tall.
		GroupLayout operatePanelLayout = new GroupLayout(operatePanel);
		operatePanel.setLayout(operatePanelLayout);
		operatePanelLayout.setHorizontalGroup(
			operatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(operatePanelLayout.createSequentialGroup()
					.addGap(20, 20, 20)
					.addComponent(btnInsert, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addComponent(btnUpdate, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addComponent(btnStart, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addContainerGap(-1, Short.MAX_VALUE))
		);
		operatePanelLayout.setVerticalGroup(
			operatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(operatePanelLayout.createSequentialGroup()
					.addGap(18, 18, 18)
					.addGroup(operatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(btnInsert, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						.addGroup(operatePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(btnUpdate, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
							.addComponent(btnStart, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)))
					.addContainerGap(-1, Short.MAX_VALUE))
		);
		
		contentPanel.add(operatePanel,BorderLayout.NORTH);
		
		scrollTable = new JPageTable<MemberLevelEntity>() {

			@Override
			public List<MemberLevelEntity> getData(Pages<?> page) {
				// The page argument is ignored, so every search returns the full level list.
				return MemberSynchronized.getMemberLevels();
			}

			@Override
			public String[] getRowData(MemberLevelEntity t) {
				// Cell order must match getColumnNames. Discount is shown as a percentage only
				// when discountType equals Utils.ZERO and a discount exists; for example, 0.85 is
				// multiplied by 100 and formatted by Utils.toString, then "%" is appended.
				// Otherwise the member-price label is shown. The accumulate flag reads yes only
				// when its int value equals Utils.ZERO, and a null flag reads no.
				String[] rowData = {
						t.getCategoryName(),
						t.getLevelIntegral() == null ? "" :t.getLevelIntegral().toString(),
						Utils.ZERO.equals(t.getDiscountType()) && t.getDiscount() != null ? Utils.toString(t.getDiscount().multiply(BigDecimal.valueOf(100))).concat("%") : I18n.t("会员价"),
						t.getIsAccumulate() == null ? I18n.t("否"):Utils.ZERO.equals(t.getIsAccumulate().intValue())? I18n.t("是"):I18n.t("否"),
						t.getCreateTime() == null ? "" : DateUtils.stampToDateStr(t.getCreateTime(),"yyyy-MM-dd")//创建时间
				};
				return rowData;
			}

			@Override
			public String[] getColumnNames() {
				return new String[] { I18n.t("等级名称"),
									  I18n.t("等级所需积分"),
							          I18n.t("折扣"),
							          I18n.t("是否积分"),
							          I18n.t("创建时间")};
			}
		};
		JScrollPane jScrollPane = scrollTable.getJScrollPane();
		jScrollPane.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 0, App.Swing.BORDER_COLOR));
		contentPanel.add(jScrollPane,BorderLayout.CENTER);
		//添加鼠标双击事件
		scrollTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
			    // Only a left-button double-click opens the editor; single clicks just select as
			    // usual.
			    if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
			        int row = scrollTable.rowAtPoint(e.getPoint());
			        int col = scrollTable.columnAtPoint(e.getPoint());

			        // rowAtPoint and columnAtPoint return -1 outside the cells, so a double-click
			        // on empty table area is ignored.
			        if (row < 0 || col < 0) return;
			        // Selects the clicked row explicitly so that getSelectedEntity returns the row
			        // under the pointer.
			        scrollTable.setRowSelectionInterval(row, row);
			        MemberLevelEntity entity = scrollTable.getSelectedEntity();// 获取被选中实体
			        if (entity != null) {
						// The offline check comes after the row is selected, so the row still
						// highlights even when editing is refused.
						if(NetworkSwitchManager.getInstance().isOfflineMode()) {
							com.nortania.acumen.dialog.MessageDialog.show(I18n.t("断网收银模式下暂不支持修改会员等级，请联网后再试"));
							return;
						}
			        	MemberCategoryInsertDialog.loadDialog(entity);
			        }
			    }
			}
		});
		// Fills the table once at construction; later refreshes go through load().
		scrollTable.search();
		// The bar is named after "MemberPanel", and it sits NORTH of this panel while the toolbar
		// and table fill the CENTER.
		add(BackNavigationBarPanel.load("MemberPanel",I18n.t("会员分类管理")),BorderLayout.NORTH);
		add(contentPanel,BorderLayout.CENTER);
	}

	/**
	 * 查询会员
	 */
	private void findMember() {
		// The level id is parsed from the name of the selected type label, and the text comes from
		// the search field.
		Integer levelId = Utils.parseInteger(typeMouser.getSelect().getName());
		String nameOrPhoneOrCard=txtSearch.getText();
		Map<String, Object> params = new HashMap<>();
		// The text filter is sent only when non-empty. levelId is sent only when
		// Utils.ZERO.compareTo returns -1, that is, when the id is greater than Utils.ZERO.
		if(Utils.isNotEmpty(nameOrPhoneOrCard))params.put("nameOrPhoneOrCard", nameOrPhoneOrCard);
		if (Utils.ZERO.compareTo(levelId) == -1)params.put("levelId", levelId);
		scrollTable.search(params);
	}

	/**
	 * 获取单例
	 * 
	 * @return MemberCategoryPanel
	 */
	public static MemberCategoryPanel instance() {
		// Builds the panel on the first call; later calls return that same object.
		if (memberCategoryPanel == null) {
			memberCategoryPanel = new MemberCategoryPanel();
		}
		return memberCategoryPanel;
	}
	
	/**
	 * Gives the type labels a hover highlight (grey 230) and a selection highlight (grey 221), and
	 * runs a filtered search through findMember when triggered.
	 */
	class TypeMouseListener extends JLabelMouseListener {
		
		@Override
		public void mouseEntered(MouseEvent e) {
			// The selected label is skipped, so hovering never overwrites its 221 selection
			// background.
			if (e.getComponent() != selectLabel) {
				JLabel curLabel = (JLabel) e.getComponent();
				curLabel.setOpaque(true);
				curLabel.setBackground(Utils.RGB(230));
			}
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// The parent's exit handling runs before the hover background is cleared.
			super.mouseExited(e);
			if (e.getComponent() != selectLabel) {
				JLabel curLabel = (JLabel) e.getComponent();
				curLabel.setBackground(null);
				curLabel.setOpaque(false);
			}
		}
		
		@Override
		public void clicked(JLabel label) {
			// Clears the previously selected label first, so at most one label shows the selection
			// colour.
			if (selectLabel != null) {
				selectLabel.setBackground(null);
				selectLabel.setOpaque(false);
			}
			label.setBackground(Utils.RGB(221));
			label.setOpaque(true);
			selectLabel = label;
		}

		@Override
		protected void trigger() {
			// Re-queries the table with the current label and search text.
			findMember();
		}
		
	}

	@Override
	public void load() {
		// Uses the parameterless search, the same call as the initial fill, so it does not pass
		// the parameters that findMember builds.
		scrollTable.search();
	}
	
}
