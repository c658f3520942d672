/*
 * Builds a Swing screen for managing meal-assistance users: a left column of level labels, a top
 * filter bar, and a paged table of CatererDto rows loaded through MemberCatererSynchronized.
 * Picking a level label fires TypeMouseListener.trigger, and the search button does the same: both
 * run findMember, which turns the selected level and the filter fields into a parameter map and
 * passes it to scrollTable.search. Double-clicking a row hands the entity to MemberCatererPanel
 * and switches to that screen, while pressing a cell in the last column opens
 * CatererUserDetailDialog. load refreshes the table and rebuilds the level list in place.
 */
package com.nortania.base.panel;

import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dialog.CatererUserDetailDialog;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.MemberCatererLevelDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JText;
import com.nortania.swing.event.DoubleMouseListener;
import com.nortania.swing.event.JLabelMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class MemberCatererManagePanel extends JPanel implements ILoad{
	
	/**
	 * Single shared panel, created on the first call to instance() and reused after that.
	 */
	static MemberCatererManagePanel memberCatererManagePanel;
	
	static String COMPONENT_NAME = MemberCatererManagePanel.class.getSimpleName();
	
	JPageTable<CatererDto> scrollTable;
	
	JLabelMouseListener typeMouser;
	
	JPanel leftPanel;
	
	/** 搜索框 */
	JText txtSearch;

	private JDatePicker txtBeginTime;

	private JDatePicker txtEndTime;

	JButton btnSearch;

	// 签约状态
	private JComboBox<JOption> cmbSignStatus;
	//详情列下标
    private static Integer columnIndex = 9;

	public MemberCatererManagePanel() {
		setName(COMPONENT_NAME);// 设置组件名
		setLayout(new BorderLayout());
		initComponents();
	}

	public void initComponents() {
		
		typeMouser = new TypeMouseListener();
		
		leftPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 15));
		leftPanel.setPreferredSize(new Dimension(160, 915));
		
		// loadLevel runs before txtSearch and cmbSignStatus exist, which is fine only because
		// TypeMouseListener.clicked restyles the label without calling findMember.
		loadLevel();

		// 右侧主面板
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);

		// 右侧搜索面板
		JPanel cTopPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 5));
		cTopPanel.setBorder(App.Swing.LEFT_BORDER);
		cTopPanel.setOpaque(false);
		
		txtBeginTime = new JDatePicker();
		txtEndTime = new JDatePicker();
		
		JLabel jlbTime = new JLabel();
		jlbTime.setText(I18n.t("时间："));
		JLabel jlbSeparate = new JLabel();
		jlbSeparate.setText("-");

		txtEndTime.setFormats("yyyy-MM-dd");
		txtEndTime.setDateToToday();
		txtBeginTime.setFormats("yyyy-MM-dd");
		txtBeginTime.setDateToToday();
		txtEndTime.setPreferredSize(new Dimension(160, 30)); 
		txtBeginTime.setPreferredSize(new Dimension(160, 30));

		cTopPanel.add(jlbTime);
		cTopPanel.add(txtBeginTime);
		cTopPanel.add(jlbSeparate);
		cTopPanel.add(txtEndTime);
		
		JLabel lblSignStatus = new JLabel();
		lblSignStatus.setText(I18n.t("签约状态："));

		JOption[] model = {new JOption(I18n.t("全部"), -1),
				new JOption(I18n.t("未签约"), 0),
				new JOption(I18n.t("已签约"), 1)};
		// The combo is always created, even when it is not shown, so findMember can read its
		// selected value in every configuration.
		cmbSignStatus = new JComboBox<JOption>();
		cmbSignStatus.setPreferredSize(new Dimension(120, 30));
		cmbSignStatus.setModel(model);
		if(Config.isZhenjiang) {
			cTopPanel.add(lblSignStatus);
			cTopPanel.add(cmbSignStatus);
		}
		
		txtSearch = new JText(null, I18n.t("搜索:姓名、编号、手机号..."));
		txtSearch.setPreferredSize(new Dimension(240, 30));
		cTopPanel.add(txtSearch);

		btnSearch = new JButton();
		btnSearch.setText(I18n.t("查 询"));
		btnSearch.setFont(App.Swing.COMMON_FONT.deriveFont(14f));
		btnSearch.setForeground(Color.WHITE);
		btnSearch.setPreferredSize(new Dimension(80, 30));
		btnSearch.setBackground(App.Swing.COMMON_ORANGE);
		btnSearch.addActionListener(e -> findMember());
		cTopPanel.add(btnSearch);

		
		// 主面板
		contentPanel.add(cTopPanel, BorderLayout.NORTH);

		// 子面板 table面板
		scrollTable = new JPageTable<CatererDto>() {

			final String[] STATUS_RGB = new String[] { "102,174,44", "245,113,29", "255,0,0", "245,113,29" };

			final String[] STATUS_STR = new String[] { I18n.t("正常"), I18n.t("停用") };

			public java.util.List<CatererDto> getData(Pages<?> page) {
				return MemberCatererSynchronized.catererFind(page);
			};

			// Cells follow the order of getColumnNames. The name and ID card are masked by Utils,
			// and the status text and its colour are both looked up in the arrays above, using
			// getStatus() as the index.
			public String[] getRowData(CatererDto e) {
				return new String[] { 
						e.getCardNo(),
						Utils.desensitizeName(e.getUserName()), 
						Utils.desensitizeIDCard(e.getIdCard()),
						e.getLevelCode() + "-" + e.getLevelName(),
						Utils.toString(e.getAccountBalance()),
						Utils.toString(e.getPrincipalBalance()), 
						Utils.toString(e.getGiftBalance()),
						String.format("<html><span style=\"color:rgb(%s)\">%s</span></html>",
								STATUS_RGB[e.getStatus()], STATUS_STR[e.getStatus()]),
						DateUtils.localDateTimeToStr(e.getCreateTime(), "yyyy-MM-dd HH:mm:ss"),
						String.format("<html><span style=\"color:rgb(%s)\">%s</span></html>",
								STATUS_RGB[1], I18n.t("详情")) };
			}

			public String[] getColumnNames() {
				String columnNames[] = new String[] { 
						I18n.t("编号"), 
						I18n.t("姓名"), 
						I18n.t("身份证号"), 
						I18n.t("等级"),
						I18n.t("账户余额"), 
						I18n.t("本金余额"), 
						I18n.t("赠送余额"), 
						I18n.t("状态"), 
						I18n.t("建档时间"),
						I18n.t("备注")};
				return columnNames;
			};
		};
		scrollTable.addMouseListener(new DoubleMouseListener() {
			public void doubleClicked(MouseEvent e) {
				if(scrollTable.hasSelectedRow()) {
					MemberCatererPanel.setMemberInfo(scrollTable.getSelectedEntity());
					MainPanel.changePanel(MemberCatererPanel.COMPONENT_NAME);;
				}
		    }
			public void mousePressed(MouseEvent e) {
			    	//选中的行
					CatererDto selectedEntity = scrollTable.getSelectedEntity();
					//选中的列
					int selectedColumn = scrollTable.getSelectedColumn();
					//点击详情列时打开用户详情
					if (MemberCatererManagePanel.columnIndex==selectedColumn) {
						CatererUserDetailDialog.loadDialog(selectedEntity);
						return;
					}
		    }
		});
		
		// The first load uses no filter map, so the date pickers set to today, the level and the
		// keyword have no effect until findMember runs.
		scrollTable.search();
		
		JPanel tablePanel = scrollTable.getConentPanel();
		
		tablePanel.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 0,
				App.Swing.BORDER_COLOR));
		
		contentPanel.add(tablePanel, BorderLayout.CENTER);
		
		//返回导航条
		add(BackNavigationBarPanel.load(MemberCatererPanel.COMPONENT_NAME, I18n.t("养老助餐用户管理")), BorderLayout.NORTH);
		add(leftPanel, BorderLayout.WEST);
		add(contentPanel, BorderLayout.CENTER);
	}

	private void loadLevel() {
		//左侧类别
		JPanel typeListPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		typeListPanel.setPreferredSize(new Dimension(159, 800));
		
		// Page 1 with a size of 999 fetches all levels in one request, as long as there are no
		// more than 999 of them.
		Pages<?> pages = new Pages<>();
		pages.setCurPage(1);
		pages.setPageSize(999);
		
		List<MemberCatererLevelDto> memberLevels = MemberCatererSynchronized.catererLevelFind(pages);
		// A synthetic "全部" entry with id -1 goes in at position 0, so it becomes the default
		// selection and adds no level filter.
		MemberCatererLevelDto e = new MemberCatererLevelDto();
		e.setLevelName(I18n.t("全部"));
		e.setId(-1);
		memberLevels.add(0, e);
		
		for (MemberCatererLevelDto type : memberLevels) {
			JLabel lbl = new JLabel();
			if(-1 == type.getId()) {
				lbl.setText(type.getLevelName());
			} else {
				lbl.setText(type.getLevelCode() + "-" + type.getLevelName());
			}
			// The label's name holds the level id as text. findMember reads it back with
			// Utils.parseInteger to filter by level.
			lbl.setName(type.getId().toString());
			lbl.setHorizontalTextPosition(SwingConstants.LEFT);
			lbl.setPreferredSize(new Dimension(159, 35));
			lbl.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
			lbl.addMouseListener(typeMouser);
			// Only the first label, "全部", is marked as selected on each rebuild.
			if(type == memberLevels.get(0)) {
				typeMouser.clicked(lbl);
			}
			typeListPanel.add(lbl);
		}
		
		leftPanel.add(typeListPanel);
		//当前面板
		leftPanel.updateUI();
	}

	/**
	 * 查询会员
	 * 
	 * @return void
	 */
	private void findMember() {
		Integer levelId = Utils.parseInteger(typeMouser.getSelect().getName());
		// 关键字
		String nameOrPhoneOrCard = txtSearch.getText();

		Map<String, Object> params = new HashMap<>();
		if (Utils.isNotEmpty(nameOrPhoneOrCard)) {
			params.put("search", nameOrPhoneOrCard);
		}
		// The level filter is added only when levelId is greater than Utils.ZERO, so the -1 id of
		// "全部" leaves every level included.
		if (Utils.ZERO.compareTo(levelId) == -1) {
			params.put("levelId", levelId);
		}
		// 签约状态
		Integer signStatus = cmbSignStatus.getSelectedItem().getIntValue();
		// The combo values are -1, 0 and 1. The "全部" option (-1) sends no signStatus, and 0 or 1
		// filter by signing state.
		if(signStatus.compareTo(Utils.ZERO) >= 0) {
			params.put("signStatus", signStatus);
		}

		// 开始时间
		Date beginTime = txtBeginTime.getDates();
		if (beginTime != null) {
			// Appending fixed times makes the range cover whole days. With both pickers set to the
			// same date, the query spans that date from 00:00:00 to 23:59:59.
			params.put("beginTime", DateUtils.dateToDateStr(beginTime, "yyyy-MM-dd").concat(" 00:00:00"));
		}
		// 结束时间
		Date endTime = txtEndTime.getDates();
		if (endTime != null) {
			params.put("endTime", DateUtils.dateToDateStr(endTime, "yyyy-MM-dd").concat(" 23:59:59"));
		}

		scrollTable.search(params);
	}

	public static MemberCatererManagePanel instance() {
		if (memberCatererManagePanel == null) {
			memberCatererManagePanel = new MemberCatererManagePanel();
		}
		return memberCatererManagePanel;
	}
	
	/**
	 * Tracks the one highlighted level label in selectLabel. Hover colouring skips that label, so
	 * the selection colour RGB(221) stays visible while other labels turn RGB(230) under the
	 * mouse.
	 */
	class TypeMouseListener extends JLabelMouseListener {
		public void mouseEntered(MouseEvent e) {
			if(e.getComponent() != selectLabel) {
				JLabel curLabel = (JLabel)e.getComponent();
				curLabel.setOpaque(true);
				curLabel.setBackground(Utils.RGB(230));
			}
		};
		
		/**
		 * The inherited exit handling runs first. After that, only unselected labels lose their
		 * hover background.
		 */
		public void mouseExited(MouseEvent e) {
			super.mouseExited(e);
			if(e.getComponent() != selectLabel) {
				JLabel curLabel = (JLabel)e.getComponent();
				curLabel.setBackground(null);
				curLabel.setOpaque(false);
			}
		};
		
		/**
		 * Clears the previous selection's background before highlighting the new label and storing
		 * it as selectLabel.
		 */
		public void clicked(JLabel component) {
			if(selectLabel != null) {
				selectLabel.setBackground(null);
				selectLabel.setOpaque(false);
			}
			component.setBackground(Utils.RGB(221));
			component.setOpaque(true);
			selectLabel = component;
		};
		
		/**
		 * Each trigger reruns findMember, so picking a level queries at once using the current
		 * filter fields.
		 */
		protected void trigger() {
			findMember();
        }
	}

	public void load() {
		scrollTable.search();
		// loadLevel adds a new list panel each time, so the old one is removed first to stop the
		// lists from piling up.
		leftPanel.removeAll();
		loadLevel();
	}
}
