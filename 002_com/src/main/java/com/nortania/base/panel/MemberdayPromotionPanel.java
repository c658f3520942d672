/*
 * Builds a Swing screen that lists member-day promotions in a JDataTable, filtered by a status
 * combo and a member-level combo. initComponents loads the member levels from MemberSynchronized,
 * keys them by level id in the static memberdayMap and wires the search button to table.search.
 * The table's getData queries GetSqlite's promotion service with the status parameters and copies
 * each matching level's name and discount onto the row. It then drops rows whose level differs
 * from the chosen one. The search button and load both refresh the item count label after
 * searching, and instance hands out one shared panel.
 */
package com.nortania.base.panel;

import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberLevelEntity;
import com.nortania.acumen.pojo.MemberdayPromotionEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JOption;
import com.nortania.swing.event.DoubleMouseListener;
import com.nortania.swing.event.HoverMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class MemberdayPromotionPanel extends JPanel implements ILoad{

	static final String COMPONENT_NAME = "MemberdayPromotionPanel";
	
	/**
	 * Holds the panel returned by instance; it is set on the first call and reused after that.
	 */
	static MemberdayPromotionPanel memberdayPromotionEntity;
	
	/**
	 * Level id to level entity, rebuilt in initComponents and read by getData to fill in level
	 * name and discount; because it is static, building a second panel replaces it for every
	 * instance.
	 */
	private static Map<Integer,MemberLevelEntity> memberdayMap = new HashMap<>();
	
	// 控件声明 Begin

    private JButton btnSearch;
    private JComboBox<JOption> cmbStatus;
    /**
     * Member-level filter combo: each option's string value is a level id, and the first option,
     * id 0, means every level.
     */
    private JComboBox<JOption> txtContent;
    private JLabel lblItemsCount;
    private JDataTable<MemberdayPromotionEntity> table;
    // 控件声明 End

	
	public MemberdayPromotionPanel() {

		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		
		initComponents();

	}
	
    private void initComponents() {
    	
        // 控件声明 Begin
        JLabel lblTitle = new JLabel(I18n.t("会员日促销"));
        // This text is overwritten with the table's row count at the end of initComponents and
        // after each search or load.
        lblItemsCount = new JLabel(I18n.t("共 50项"));
        // 控件声明 End
        
        JPanel cTopPanel = new JPanel();
        cTopPanel.setBorder(App.Swing.BOMMON_BORDER);
        cTopPanel.setBackground(Color.WHITE);
    	
    	//cTopPanel 对象名称：标题栏
        GroupLayout ctopLayout = new GroupLayout(cTopPanel);
        cTopPanel.setLayout(ctopLayout);
        ctopLayout.setHorizontalGroup(
            ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(ctopLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 700, Short.MAX_VALUE)
                .addComponent(lblItemsCount, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addGap(30, 30, 30)
            )
        );
        ctopLayout.setVerticalGroup(
            ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
            .addComponent(lblItemsCount, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
        );
        
        //cContentPanel 对象名称：内容栏
        JPanel cContentPanel = new JPanel(new BorderLayout());
        
        //ccTopPanel 对象名称：操作栏
        JPanel ccTopPanel = new JPanel(new BorderLayout());
        //cctLeftPanel 对象名称：操作栏左边按钮栏
        JPanel cctLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        
		// Each row holds the label text, the component name and an icon file under /images/;
		// LabelMouseListener switches on the component name, so "add" and "stop" must match its
		// checks.
		String[][] btnValues = new String[][]{
			{I18n.t("新增促销"),"add", "新增.png"},
			{I18n.t("停用促销"),"stop", "删除.png"}
		};
		// One listener instance serves every button label and tells them apart by getName().
		MouseListener btnMouse = new LabelMouseListener();
		Dimension btnSize = new Dimension(100, 35);
		for(String[] btnVal:btnValues) {
			JLabel lbl = new JLabel();
			lbl.setText(btnVal[0]);
			lbl.setName(btnVal[1]);
			lbl.setIcon(Utils.getImageIcon("/images/".concat(btnVal[2])));
			lbl.setPreferredSize(btnSize);
			lbl.setBorder(App.Swing.BUTTON_BORDER);
			lbl.setFocusable(false);
			lbl.setHorizontalAlignment(JLabel.CENTER);
			lbl.setBackground(Color.WHITE);
			lbl.setOpaque(true);
			lbl.addMouseListener(btnMouse);
		}
		
		JPanel rightPanel = new JPanel();
        btnSearch = new JButton();
        txtContent = new JComboBox<>();
		JLabel lblContent = new JLabel();
		cmbStatus = new JComboBox<>();
		JLabel lblStatus = new JLabel();
		
		btnSearch.setText(I18n.t("查 询"));
        btnSearch.setBackground(App.Swing.COMMON_ORANGE);
        btnSearch.setForeground(Color.WHITE);

        lblContent.setText(I18n.t("内容:"));
        
        // The first option carries no value, so index 0 means no status filter; the others supply
        // the statusKey strings stop, notBegin, ing and over.
        cmbStatus.setModel(new JOption(I18n.t("全部")),
        		new JOption(I18n.t("已停止"),"stop"),
        		new JOption(I18n.t("未开始"),"notBegin"),
        		new JOption(I18n.t("促销中"),"ing"),
        		new JOption(I18n.t("已结束"),"over"));
        
        // A level with id 0 is inserted at the front so the first combo option means all levels,
        // which getData's "> 0" test then treats as no filter.
        List<MemberLevelEntity> memberLevels = MemberSynchronized.getMemberLevels();
        MemberLevelEntity entity = new MemberLevelEntity();
        entity.setLevelId(0);
        entity.setCategoryName("全部");
        memberLevels.add(0,entity);
        JOption[] levelOption = memberLevels.stream().map(m -> new JOption(m.getCategoryName(), m.getLevelId().toString())).toArray(JOption[]::new);
        txtContent.setModel(levelOption);
        // Collectors.toMap throws IllegalStateException on duplicate keys, so two levels with the
        // same id, or a real level with id 0 next to the inserted one, would abort initComponents.
        memberdayMap = memberLevels.stream().collect(Collectors.toMap(MemberLevelEntity::getLevelId, memberLevelEntity -> memberLevelEntity));

        lblStatus.setText(I18n.t("状态:"));

        GroupLayout rightPanelLayout = new GroupLayout(rightPanel);
        rightPanel.setLayout(rightPanelLayout);
        rightPanelLayout.setHorizontalGroup(
            rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                .addContainerGap(232, Short.MAX_VALUE)
                .addComponent(lblStatus)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cmbStatus, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(lblContent)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(txtContent, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addContainerGap()
            )
        );
        rightPanelLayout.setVerticalGroup(
            rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup()
                .addGap(7, 7, 7)
                .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(lblStatus, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(cmbStatus)
                    .addComponent(lblContent, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtContent)
                    .addComponent(btnSearch, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                .addGap(8, 8, 8)
            )
        );

        ccTopPanel.add(cctLeftPanel, BorderLayout.WEST);
        ccTopPanel.add(rightPanel, BorderLayout.CENTER);
        
        btnSearch.addActionListener(e -> {
        	Map<String,Object> params = new HashMap<>();
        	// Only the status goes into params; with index 0 the map stays empty. Otherwise the
        	// current epoch milliseconds are passed as statusValue alongside the key. The level
        	// filter is applied afterwards in getData.
        	if(cmbStatus.getSelectedIndex() > 0) {
        		params.put("statusKey", cmbStatus.getSelectItemStringValue());
        		params.put("statusValue", System.currentTimeMillis());
        	}
        	table.search(params);
        	lblItemsCount.setText(I18n.t("共 ") + Integer.toString(table.getRowCount()) + I18n.t("项"));
        });
        // The search listener above reads the table field when clicked, not when registered, so
        // creating the table after it works as long as no click comes before this assignment.
        table = new JDataTable<MemberdayPromotionEntity>() {

			@Override
			public List<MemberdayPromotionEntity> getData(Map<String, Object> params) {
				List<MemberdayPromotionEntity> promotionEntities = new ArrayList<>();
				List<MemberdayPromotionEntity> memberdayPromotionEntities = GetSqlite.getMemberdayPromotionService().selectByPrams(params);
				for(MemberdayPromotionEntity memberdayPromotionEntity:memberdayPromotionEntities) {
					Integer levelId = memberdayPromotionEntity.getLevelId();
					MemberLevelEntity levelEntity = memberdayMap.get(levelId);
					if(levelEntity != null) {
						memberdayPromotionEntity.setLevelName(levelEntity.getCategoryName());
						// Discount type 1 shows the member-price text; otherwise the fraction is
						// shown as a percentage. For example, 0.85 × 100 = 85.00 gives "85", and
						// 0.90 × 100 = 90.00 strips to 9E+1, which toPlainString prints as "90".
						memberdayPromotionEntity.setLevelDiscount(levelEntity.getDiscountType() == 1 ? I18n.t("会员价"):levelEntity.getDiscount().multiply(BigDecimal.valueOf(100)).stripTrailingZeros().toPlainString());
					}
					// The level filter runs in memory after the query. With level 3 selected, a
					// row whose levelId is 3 is kept and one with 5 is skipped; with the id-0
					// option, every row is kept.
					if(Utils.parseInteger(txtContent.getSelectItemStringValue()) > 0 &&
							!Utils.parseInteger(txtContent.getSelectItemStringValue()).equals(levelId)) continue;
					promotionEntities.add(memberdayPromotionEntity);
				}
				return promotionEntities;
			}

			@Override
			public String[] getRowData(MemberdayPromotionEntity e) {
				// Ten values in the same order as getColumnNames. The promotion discount is
				// wrapped in HTML to draw it in orange, and the time slot is shown as "begin-end".
				return new String[] {e.getLevelName(), e.getLevelDiscount(), String.format("<html><span style=\"color:rgb(245, 113, 29)\">%s</span></html>", Utils.toString(e.getDiscount())) ,
						DateUtils.dateToDateStr(e.getBeginDate(), "yyyy-MM-dd"), DateUtils.dateToDateStr(e.getEndDate(), "yyyy-MM-dd"), String.format("%s-%s", e.getBeginTime(),e.getEndTime()),
						e.getLoopTypeText(), e.getDayValues(), e.getStatusText(), DateUtils.dateToDateStr(e.getCreateTime(), "yyyy-MM-dd HH:mm:ss")};
			}

			@Override
			public String[] getColumnNames() {
				// Ten headers matching, position for position, the ten values built in getRowData.
				return new String[] {I18n.t("等级名称"),I18n.t("原折扣(%)"), I18n.t("折扣(%)"), I18n.t("促销开始时间"), I18n.t("促销结束时间"), I18n.t("促销时段"), I18n.t("促销类型"), I18n.t("促销周期"), I18n.t("状态"), I18n.t("创建时间")};
			}
		};
        table.addMouseListener(new DoubleMouseListener() {

			@Override
			public void doubleClicked(MouseEvent e) {
			}
		});
        
        cContentPanel.add(ccTopPanel, BorderLayout.NORTH);
        cContentPanel.add(table.getJScrollPane(), BorderLayout.CENTER);
        
        // 添加面板
        add(cTopPanel,BorderLayout.NORTH);
        add(cContentPanel, BorderLayout.CENTER);

        // Sets the count once the layout is built; load refreshes it after its search.
        lblItemsCount.setText(I18n.t("共 ") + Integer.toString(table.getRowCount()) + I18n.t("项"));
    }
    
    /**
     * Gives the button labels a hover colour and handles presses, using each label's component
     * name to pick the action.
     */
    class LabelMouseListener extends HoverMouseListener {
		@Override
		public void mousePressed(MouseEvent e) {
			String compName = e.getComponent().getName();
			// Every action except "add" needs a selected table row; without one a message is shown
			// and the count is left unchanged.
			if(!"add".equals(compName)) {
				if(!table.hasSelectedRow()) {
					MessageDialog.show(I18n.t("请选中操作行!"));
					return;
				}
				switch (compName) {
					case "stop":
						//停用
						break;
				}
			}
			lblItemsCount.setText(I18n.t("共 ") + Integer.toString(table.getRowCount()) + I18n.t("项"));
		}

		
		@Override
		public void mouseEntered(MouseEvent e) {
			// Hover highlight; mouseExited resets it to the white set in initComponents.
			e.getComponent().setBackground(Utils.RGB(220, 231, 225));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			e.getComponent().setBackground(Color.WHITE);
		}
	}

	@Override
	public void load() {
		// Calls search without the map the search button builds, so no status key is sent, but
		// getData still applies the level combo's current selection.
		table.search();
		lblItemsCount.setText(I18n.t("共 ") + Integer.toString(table.getRowCount()) + I18n.t("项"));
	}
    
	public static MemberdayPromotionPanel instance() {
		if (memberdayPromotionEntity == null) {
			memberdayPromotionEntity = new MemberdayPromotionPanel();
		}
		return memberdayPromotionEntity;
	}
}
