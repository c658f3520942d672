/*
 * Shows a searchable, paged list of caterer reservation orders and exports it to an Excel file.
 * init builds a filter bar (date range, order type, level) and a DataTable. The table's getData
 * reads those widgets on every fetch and turns them into query params for the reservation order
 * service. getRowData turns each order into twelve display strings, using levelMap, which init
 * fills from the loaded levels. The Search button goes through findOrderInfo to the table's
 * search, and the export button fetches every row again through getAllData and writes it with the
 * same row formatting.
 */
package com.nortania.base.panel;

import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.PermissionCheckDialog;
import com.nortania.acumen.dto.ButtonEntityDto;
import com.nortania.acumen.dto.CatererReservationOrderDto;
import com.nortania.acumen.dto.MemberCatererLevelDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.ExportExecl;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;
import com.nortania.swing.JPageTable;
import com.nortania.swing.event.DoubleMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CatererConsumePanel extends JPanel implements ILoad {

	private static final long serialVersionUID = -1L;
	
	/**
	 * Holds the one shared panel; instance() creates it on first call and returns the same object
	 * afterwards.
	 */
	private static CatererConsumePanel sellGatherPanel;
	
	public static final String COMPONENT_NAME="CatererConsumePanel";
	
	/** 条件 **/
	private JPanel topContentTwoPanel;
	/**
	 * Paged order table; its getData reads the filter widgets below, so those must exist before it
	 * first fetches.
	 */
	DataTable rigthContentPanel;
	private JDatePicker txtBeginTime;
	private JDatePicker txtEndTime;
	private JComboBox<JOption> cmbOrderSource;
	private JComboBox<JOption> cmbCatererLevel;
	private JButton btnSearch;
	/**
	 * Level id to level name, including the prepended "all" entry under id 0; getRowData uses it
	 * to fill the level column.
	 */
	private Map<Integer, String> levelMap;
	public CatererConsumePanel() {
		this.setName(COMPONENT_NAME);
		this.setLayout(new BorderLayout());
		init();
	}

	@SuppressWarnings("unchecked")
	public void init() {
		Dimension comboBoxSize = new Dimension(150, 30);
		JPanel topPanel = new JPanel(new GridLayout(1,1));
		topPanel.setBackground(Color.WHITE);
		topContentTwoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,10,5));
		topContentTwoPanel.setOpaque(false);
		
		txtBeginTime = new JDatePicker();
		txtEndTime = new JDatePicker();
		
		JLabel jlbTime = new JLabel();
		jlbTime.setText(I18n.t("时间："));
		jlbTime.setFont(FontConfig.baseFont_14);
		
		JLabel lblOrderSource = new JLabel();
		lblOrderSource.setText(I18n.t("类型："));
		lblOrderSource.setFont(FontConfig.baseFont_14);
		
		JLabel lblCaterLevel = new JLabel();
		lblCaterLevel.setText(I18n.t("策略："));
		lblCaterLevel.setFont(FontConfig.baseFont_14);
		
		JLabel jlbSeparate = new JLabel();
		jlbSeparate.setText("-");
		// Both pickers start at today, so the first load covers a single day.
		txtEndTime.setFormats("yyyy-MM-dd");
		txtEndTime.setDateToToday();
		txtBeginTime.setFormats("yyyy-MM-dd");
		txtBeginTime.setDateToToday();
		txtEndTime.setPreferredSize(new Dimension(160, 30));
		txtBeginTime.setPreferredSize(new Dimension(160, 30));
		topContentTwoPanel.add(jlbTime);
		topContentTwoPanel.add(txtBeginTime);
		topContentTwoPanel.add(jlbSeparate);
		topContentTwoPanel.add(txtEndTime);
		cmbOrderSource = new JComboBox<>();
		// Each value string is the numeric order type sent to the query. -1 means no type filter,
		// because getData drops orderType when the value is negative. The display order does not
		// follow the numeric codes.
		JOption[] jOptions = {new JOption(I18n.t("全部类型"),"-1"),
				new JOption(I18n.t("消费订单"),"0"),
				new JOption(I18n.t("批量送餐"),"3"),
				new JOption(I18n.t("充值订单"),"2"),
				new JOption(I18n.t("预约订单"),"1")};
		
		cmbOrderSource.setModel(jOptions);
		cmbOrderSource.setPreferredSize(new Dimension(160, 30));
		topContentTwoPanel.add(lblOrderSource);
		topContentTwoPanel.add(cmbOrderSource);
		
		cmbCatererLevel = new JComboBox<JOption>();
		// Asks for the first page of up to 99 levels, which is all the combo box can offer.
		Pages<?> pages = new Pages<>();
		pages.setCurPage(1);
		pages.setPageSize(99);
		List<MemberCatererLevelDto> catererLevelDtos = MemberCatererSynchronized.catererLevelFind(pages);
		// Falls back to a new list so the prepend below always has a list to insert into.
		if(Utils.isEmpty(catererLevelDtos)) {
			catererLevelDtos = new ArrayList<>();
		}
		// Synthetic "all" level with id 0. getData treats any id of 0 or less as no level filter.
		MemberCatererLevelDto levelDto = new MemberCatererLevelDto();
		levelDto.setId(0);
		levelDto.setLevelCode("01");
		levelDto.setLevelName(I18n.t("全部"));
		catererLevelDtos.add(0, levelDto);
		// Ids must be distinct, including against the prepended 0, because Collectors.toMap throws
		// IllegalStateException on a duplicate key.
		this.levelMap = catererLevelDtos.stream().collect(Collectors.toMap(MemberCatererLevelDto::getId,MemberCatererLevelDto::getLevelName));
		JOption[] optionsLevel = catererLevelDtos.stream()
				.map(m-> new JOption(m.getLevelName(),m.getId()))
				.toArray(JOption[]::new);
		cmbCatererLevel.setModel(optionsLevel);
		cmbCatererLevel.setPreferredSize(new Dimension(160, 30));
		topContentTwoPanel.add(lblCaterLevel);
		topContentTwoPanel.add(cmbCatererLevel);
		
		topPanel.add(topContentTwoPanel);
		btnSearch = JButtonBuilder.orangeButton(I18n.t("查 询"),20);
		btnSearch.setPreferredSize(new Dimension(80,comboBoxSize.height));
		btnSearch.addActionListener(e -> findOrderInfo());
		topContentTwoPanel.add(btnSearch);

		rigthContentPanel = new DataTable();
		// Runs the first fetch during construction. It works only because both combo boxes and the
		// pickers were already created above.
		rigthContentPanel.searchInBackground();
		JPanel example = rigthContentPanel.getConentPanel();
		example.setBorder(App.Swing.TOP_BORDER);
        
        
        // A double-click opens the selected order in the detail panel; without a selected row it
        // does nothing.
        rigthContentPanel.addMouseListener(new DoubleMouseListener() {
        	@Override
			public void doubleClicked(MouseEvent e) {
				if(rigthContentPanel.hasSelectedRow()) {
					CatererReservationOrderDto selectedEntity = rigthContentPanel.getSelectedEntity();
					CatererOrderDetailPanel.loadOrder(selectedEntity);
				}
			}
        	
        });
        
		add(topPanel, BorderLayout.NORTH);
		add(example, BorderLayout.CENTER);
	}
	
	
	
	class DataTable extends JPageTable<CatererReservationOrderDto>{

		@Override
		protected void initComponents() {
			super.initComponents();
			// Moves the second child built by super.initComponents into a wrapper at the bottom of
			// the content panel. Container.getComponent throws ArrayIndexOutOfBoundsException if
			// fewer than two children exist.
			Component component = conentPanel.getComponent(1);
			conentPanel.remove(component);
			JPanel operatePanel = new JPanel();
			operatePanel.setLayout(new BorderLayout());
			operatePanel.add(component,BorderLayout.SOUTH);
			conentPanel.add(operatePanel,BorderLayout.SOUTH);
		}
		
		public List<CatererReservationOrderDto> getAllData(){
			Pages<CatererReservationOrderDto> allPageData = new Pages<CatererReservationOrderDto>();
			// Sets the page size to the total count of the last search, so a single page holds
			// every matching row. getData then refills the params from the current widgets, so the
			// export follows the filters as they stand now.
			allPageData.setPageSize(page.getTotalCount());
			allPageData.setParams(page.getParams());
			return getData(allPageData);
		}
		@Override
		public List<CatererReservationOrderDto> getData(Pages<?> page) {
			// The filters are read fresh on each call, not taken from the last search. Any
			// beginTime or endTime already in the params is overwritten below with these
			// yyyy-MM-dd strings.
			String beginTime = DateUtils.dateToDateStr(txtBeginTime.getDates(),"yyyy-MM-dd");
			String endTime = DateUtils.dateToDateStr(txtEndTime.getDates(),"yyyy-MM-dd");
			Integer orderType = cmbOrderSource.getSelectedItem().getIntValue();
			// For example, type 0 (consume orders) is put as orderType, while -1 removes the key
			// so all types match.
			if(orderType>=0) {
				page.getParams().put("orderType", orderType);
			} else {
				page.getParams().remove("orderType");
			}
			Integer levelId = cmbCatererLevel.getSelectedItem().getIntValue();
			// Level 0 ("all") removes levelId. A real level id such as 5 is put as the filter.
			if(levelId > 0) {
				page.getParams().put("levelId", levelId);
			} else {
				page.getParams().remove("levelId");
			}
			
			page.getParams().put("beginTime", beginTime);
			page.getParams().put("endTime", endTime);
			return GetSqlite.getCatererReservationOrderService().selectByPage(page);
		}
		
		@Override
		public String[] getRowData(CatererReservationOrderDto e) {
			// A level id missing from levelMap shows an empty level name instead of failing.
			Integer levelId = e.getLevelId();
			String levelName = levelMap.getOrDefault(levelId, "");
			// The type and refund values are used as array indexes, so they must lie within
			// App.Values.RESERVATION_ORDER_TYPE and refundStr. Amounts pass through
			// stripTrailingZeros().toPlainString(): 12.50 becomes "12.5", and 10.00 becomes "10"
			// rather than the "1E+1" that stripTrailingZeros alone would give.
			String[] rowData = {e.getCreateTime(), e.getOrderCode(), App.Values.RESERVATION_ORDER_TYPE[e.getType()],e.getChce1002(),levelName,
					e.getChce1014().stripTrailingZeros().toPlainString(),e.getChce1015().stripTrailingZeros().toPlainString(),
					e.getChce1020().stripTrailingZeros().toPlainString(),
					e.getMoney3().stripTrailingZeros().toPlainString(),e.getMoney2().stripTrailingZeros().toPlainString(),e.getMoney1().stripTrailingZeros().toPlainString(),
					App.Values.refundStr[e.getIsrefund()]};
			return rowData;
		}
		
		@Override
		public String[] getColumnNames() {
			// Twelve headers in the same order as the twelve cells built by getRowData; the export
			// reuses both, so they must stay aligned.
			return new String[]{I18n.t("时间"), I18n.t("流水号"), I18n.t("类型"), I18n.t("姓名"),I18n.t("策略"),I18n.t("总金额"),
					I18n.t("补贴金额"), I18n.t("实付金额"), I18n.t("现金"), I18n.t("线下"), I18n.t("储值支付"), I18n.t("状态")};
		}
		
		@Override
		protected int[] getColumnWidth() {
			// Widths are given only for the first two columns, time and serial number.
			return new int[] { 150, 150 };
		}

		
		
		@Override
		public JPanel getOperateButtonPanel() {
			JPanel operateButtonPanel = super.getOperateButtonPanel();
			operateButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));
			List<ButtonEntityDto> btnValues = new ArrayList<>();
			// The button name "export" is what the switch below dispatches on.
			btnValues.add(new ButtonEntityDto(I18n.t("导出"), "export",App.Swing.COMMON_ORANGE,Color.WHITE));
			
			
			for (ButtonEntityDto enitty : btnValues) {
				JButton btn = JButtonBuilder.createBgButton(enitty.getText(),enitty.getBackgroundColor(),enitty.getColor(),20);
				btn.setText(enitty.getText());
				btn.setName(enitty.getName());
				btn.setPreferredSize(new Dimension(80, 35));
				btn.setBorder(App.Swing.BUTTON_BORDER);
				btn.addActionListener(e -> {
					JButton source = (JButton) e.getSource();
					String name = source.getName();
					if(name.equals("backCheckout")||name.equals("returnFood")) {
						if(rigthContentPanel.hasSelectedRow()) {
							CatererReservationOrderDto selectedEntity = rigthContentPanel.getSelectedEntity();
							Integer isrefund = selectedEntity.getIsrefund();
							if(!Utils.ZERO.equals(isrefund)) {
								MessageDialog.show(I18n.t("该订单已经：")+App.Values.refundStr[isrefund]);
								return;
							}
							if(PermissionCheckDialog.loadDialog(UserThronesEntity::getIsreverse)) {
								// 跳转编辑送餐页面
								CatererOrderDetailPanel.loadOrder(selectedEntity);
							}
							return;
						}else {
							MessageDialog.show(I18n.t("请选择其中一条记录"));
						}
					}
					switch (name) {
					case "export":
						// Exports only when the table currently shows rows; otherwise it shows a
						// no-data message.
						if (getRowCount() > 0) {
							String defautlName = "助餐记录数据";
							FileDialog fileDialog = new FileDialog(MainFrame.instance(), "保存文件", FileDialog.SAVE);
							fileDialog.setFile(defautlName + ".xls");
							fileDialog.setVisible(true);
							// A cancelled FileDialog returns no directory, so nothing is written.
							if (Utils.isNotEmpty(fileDialog.getDirectory())) {
								// Row formatting is delegated to the table's getRowData, so
								// exported cells match the on-screen text.
								ExportExecl<CatererReservationOrderDto> countExportExecl = new ExportExecl<CatererReservationOrderDto>() {
									@Override
									public String[] getRowData(CatererReservationOrderDto info) {
										return rigthContentPanel.getRowData(info);
									}
								};
								// Strips a trailing .xls in any case, for example "report.XLS"
								// becomes "report", so the extension is not doubled when the
								// export adds it.
								String fileName = fileDialog.getFile().replaceAll("(?i)\\.xls$", "");
								countExportExecl.export(fileName, fileDialog.getDirectory(), getColumnNames(), getAllData());
							}
						} else {
							MessageDialog.show(I18n.t("暂无数据导出!"));
						}
					default:
						break;
					}
				});
				// Labels longer than three characters get narrower side margins so the text fits
				// the 80-pixel button.
				if(btn.getText().length()>3) {
					btn.setMargin(new Insets(2, 10, 2,10));
				}
				operateButtonPanel.add(btn);
			}
			return operateButtonPanel;
		}

		
	}
	
	public static CatererConsumePanel instance() {
		if (sellGatherPanel == null) {
			sellGatherPanel = new CatererConsumePanel();
		}
		return sellGatherPanel;
	}

	@Override
	public void load() {
	}
	
	class ComboBoxActionListener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e) {
			findOrderInfo();
		}
	}
	
	/**
	 * Collects the search params and starts a table search. The dates go through stampToDay and
	 * stampToDayEnd so the range spans from the start of the begin day to the end of the end day.
	 */
	private void findOrderInfo() {
		Map<String, Object> params = new HashMap<>();
		Date beginTime = txtBeginTime.getDates();
		if(beginTime!=null) {
			params.put("beginTime", DateUtils.stampToDay(beginTime));
		}
		Date endTime = txtEndTime.getDates();
		if(endTime!=null) {
			params.put("endTime", DateUtils.stampToDayEnd(endTime));
		}
		Component[] components = topContentTwoPanel.getComponents();
		// Also adds every direct JTextField child of the filter bar that has text, keyed by its
		// component name; fields without text add no key.
		Stream.of(components).filter(c -> c instanceof JTextField).forEach(c -> {
			JTextField textField = (JTextField) c;
			String text = textField.getText();
			if(Utils.isNotEmpty(text)) {
				params.put(c.getName(), text);
			}
		});
		rigthContentPanel.search(params);
	}

}
