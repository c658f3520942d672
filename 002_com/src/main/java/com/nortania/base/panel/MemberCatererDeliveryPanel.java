/*
 * Shows caterer delivery staff in a paged table, with a button to add a staff entry, a button to
 * edit the selected one, and a search row that filters by text and by type. The table gets each
 * page from MemberCatererSynchronized.catererDeliveryFind and turns every DTO into string cells,
 * drawing the status and a detail link as coloured HTML. Depending on ConfigProperties, adding
 * either reads an ID card through IDCardRead or opens a blank edit dialog. instance() hands out
 * one shared panel, and load() runs the table's default search again.
 */
package com.nortania.base.panel;

import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.CatererDeliveryUserDetailDialog;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MemberCatererDeliveryEditDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dll.IDCardRead;
import com.nortania.acumen.dto.CatererDeliveryDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.swing.JButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JOption;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JText;
import com.nortania.swing.event.DoubleMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class MemberCatererDeliveryPanel extends JPanel implements ILoad {

	/**
	 * Cached panel returned by instance(). It is built on the first call and reused afterwards, so
	 * the components and the table are created only once.
	 */
	static MemberCatererDeliveryPanel	memberCatererLevelPanel;
	static String					COMPONENT_NAME	= MemberCatererDeliveryPanel.class.getSimpleName();

	JPageTable<CatererDeliveryDto>	scrollTable;
	JButton						btnSearch;
	JText						txtSearch;
	JComboBox<JOption>			cmbType;
	/**
	 * Zero-based column of the detail cell. 7 is the eighth and last entry in both getColumnNames
	 * and getRowData, so a press there opens the detail dialog. Move this value whenever columns
	 * are added or reordered.
	 */
	private static Integer columnIndex=7; 
	public MemberCatererDeliveryPanel() {
		setName(COMPONENT_NAME);
		// The layout has to be set before initComponents, because that method adds the children
		// with BorderLayout.NORTH and BorderLayout.CENTER constraints.
		setLayout(new BorderLayout());
		initComponents();
	}

	public void initComponents() {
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
		// With the caterer-handle-file setting on, the user chooses between building the entry
		// from an ID card and opening an empty dialog. With it off, reading the card is the only
		// path. In both paths a null card result ends the handler without opening any dialog.
		btnInsert.addActionListener(e->{
			boolean catererHandleFile=ConfigProperties.getCatererHandleFile();
			if(catererHandleFile){
				boolean show=ConfirmDialog.show(I18n.t("是否刷身份证建档？"));
				if(show){
					VoiceTools.speakingText(I18n.t("请放置证件"));
					CatererDeliveryDto deliveryData = IDCardRead.getDeliveryData();
					if(deliveryData==null){
						return;
					}else{
						// Passes 0 with the card data, where the edit button passes 1 with an
						// existing row.
						MemberCatererDeliveryEditDialog.loadDialog(deliveryData,0);
					}
				}else{
					MemberCatererDeliveryEditDialog.loadDialog();
				}
			}else{
				// The spoken prompt comes before the read, so the user has placed the card by the
				// time getDeliveryData runs.
				VoiceTools.speakingText(I18n.t("请放置证件"));
				CatererDeliveryDto deliveryData = IDCardRead.getDeliveryData();
				if(deliveryData==null){
					return;
				}else{
					MemberCatererDeliveryEditDialog.loadDialog(deliveryData,0);
				}
			}
		});
		
		btnUpdate.setFont(FontConfig.baseFont_14);
		btnUpdate.setText(I18n.t("修改"));
		btnUpdate.setIcon(new ImageIcon(getClass().getResource("/images/".concat("编辑.png"))));
		btnUpdate.setPreferredSize(new Dimension(100, 35));
		btnUpdate.setBorder(App.Swing.BUTTON_BORDER);
		btnUpdate.setFocusable(false);
		btnUpdate.setHorizontalAlignment(SwingConstants.CENTER);
		btnUpdate.setBackground(Color.WHITE);
		btnUpdate.setOpaque(true);
		// Editing needs a selected row; a null selection shows a message instead of opening the
		// dialog.
		btnUpdate.addActionListener(e->{
			CatererDeliveryDto dto = scrollTable.getSelectedEntity();
			if(dto != null) {
				MemberCatererDeliveryEditDialog.loadDialog(dto,1);
			}else {
				MessageDialog.show(I18n.t("请选择其中的派送人员"));
			}
		});
		
		btnSearch = new JConfirmButton();
		btnSearch.setText(I18n.t("查询"));

		txtSearch = new JText("", I18n.t("姓名/卡号/身份证"));
		txtSearch.setToolTipText(I18n.t("姓名/卡号/身份证"));
		txtSearch.setFont(FontConfig.baseFont_18);
		txtSearch.requestFocusInWindow();
		
		cmbType = new JComboBox<>();

		// The option values feed findMember. "-1" adds no type filter, while "0" and "1" are sent
		// as levelType. Their order also matches the TYPE_STR lookup in getRowData.
		JOption[] options = { new JOption(I18n.t("全部"), "-1"), new JOption(I18n.t("带餐员"), "0"), new JOption(I18n.t("送餐员"), "1") };
		cmbType.setModel(options);

		btnSearch.addActionListener(e -> findMember());
		
		// Lays out two rows with a 20 px left margin and 18 px gaps, all controls 35 px high: the
		// insert and update buttons on top, and the search field, type box and search button
		// below.
		GroupLayout operatePanelLayout = new GroupLayout(operatePanel);
		operatePanel.setLayout(operatePanelLayout);
		operatePanelLayout.setHorizontalGroup(operatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(operatePanelLayout.createSequentialGroup().addGap(20, 20, 20).addComponent(btnInsert, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(btnUpdate, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGroup(operatePanelLayout.createSequentialGroup().addGap(20, 20, 20).addComponent(txtSearch, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(cmbType, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		operatePanelLayout.setVerticalGroup(operatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(operatePanelLayout.createSequentialGroup().addGap(18, 18, 18).addGroup(operatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(btnInsert, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addComponent(btnUpdate, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
				.addGap(8, 8, 8)
				.addGroup(operatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(txtSearch, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addComponent(cmbType, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		contentPanel.add(operatePanel, BorderLayout.NORTH);
		scrollTable = new JPageTable<CatererDeliveryDto>() {
			// getStatus() must be 0 or 1. STATUS_STR has two entries, so any other value throws
			// ArrayIndexOutOfBoundsException in getRowData; the same holds for getType() with
			// TYPE_STR.
			final String[] STATUS_RGB = { "102,174,44", "245,113,29", "255,0,0", "245,113,29" };
			final String[] STATUS_STR = { I18n.t("正常"), I18n.t("停用") };
			final String[] TYPE_STR = { I18n.t("带餐员"), I18n.t("送餐员") };
			@Override
			public List<CatererDeliveryDto> getData(Pages<?> page) {
				return MemberCatererSynchronized.catererDeliveryFind(page);
			}
			@Override
			public String[] getRowData(CatererDeliveryDto e) {
				// Name and ID card are masked through Utils before display. For example, a row
				// with status 1 gets a status cell of <html><span
				// style="color:rgb(245,113,29)">…</span></html>. The last cell is a detail label
				// always coloured with STATUS_RGB[1], whatever the row's status. The cell order
				// must match getColumnNames.
				String[] rowData = { e.getUserCode(), Utils.desensitizeName(e.getUserName()), Utils.desensitizeIDCard(e.getIdCard()), e.getMobile(), String.format("<html><span style=\"color:rgb(%s)\">%s</span></html>", STATUS_RGB[e.getStatus()], STATUS_STR[e.getStatus()]),
					e.getCatererName(), TYPE_STR[e.getType()], String.format("<html><span style=\"color:rgb(%s)\">%s</span></html>", STATUS_RGB[1], I18n.t("详情")) };
				return rowData;
			}

			@Override
			public String[] getColumnNames() {
				return new String[] { I18n.t("编号"), I18n.t("姓名"), I18n.t("身份证"), I18n.t("号码"), I18n.t("状态"), I18n.t("助餐用户"), I18n.t("类型"), I18n.t("备注") };
			}
		};
		// Every press reads the current selection, but only a press in column columnIndex opens
		// the detail dialog for that row.
		scrollTable.addMouseListener(new DoubleMouseListener() {
			@Override
			public void mousePressed(MouseEvent e) {
				CatererDeliveryDto selectedEntity = scrollTable.getSelectedEntity();
				int selectedColumn = scrollTable.getSelectedColumn();
				if(columnIndex==selectedColumn) {
					CatererDeliveryUserDetailDialog.loadDialog(selectedEntity);
				}
			}
			@Override
			public void doubleClicked(MouseEvent e) {
				
			}
		});
		// Fills the table as the panel is built, with no filter.
		scrollTable.search();
		JPanel conentPanel = scrollTable.getConentPanel();
		// A 1 px matte line on the top and left edges only.
		conentPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 0, App.Swing.BORDER_COLOR));
		contentPanel.add(conentPanel, BorderLayout.CENTER);

		// The navigation bar's back target is MemberCatererPanel.
		add(BackNavigationBarPanel.load(MemberCatererPanel.COMPONENT_NAME, I18n.t("派送员管理")), BorderLayout.NORTH);
		add(contentPanel, BorderLayout.CENTER);
	}

	// 条件查询
	private void findMember() {
		// Gives -1, 0 or 1, taken from the options built in initComponents.
		Integer intType = cmbType.getSelectedItem().getIntValue();
		String nameOrPhoneOrCard = txtSearch.getText();
		Map<String, Object> params = new HashMap<>();
		if (Utils.isNotEmpty(nameOrPhoneOrCard)) {
			params.put("search", nameOrPhoneOrCard);
		}
		// Keeps only values not below Utils.ZERO. For example, "全部" gives -1, compareTo returns 1
		// and no levelType is set; the option with value "1" gives compareTo -1, so levelType 1 is
		// sent.
		if (Utils.ZERO.compareTo(intType) <= 0) {
			params.put("levelType", intType);
		}
		// With neither field set, the map is empty.
		scrollTable.search(params);
	}

	public static MemberCatererDeliveryPanel instance() {
		if (memberCatererLevelPanel == null) {
			memberCatererLevelPanel = new MemberCatererDeliveryPanel();
		}
		return memberCatererLevelPanel;
	}

	@Override
	public void load() {
		scrollTable.search();
	}
}
