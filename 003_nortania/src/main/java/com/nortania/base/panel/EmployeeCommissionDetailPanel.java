/*
 * Shows employee commission records in a paged table, with a filter bar (date range, order-code or
 * dish text, employee), a totals line and an Excel export. findOrderInfo gathers the filters into
 * a parameter map and passes it to DataTable.search. loadStatistics then re-queries every matching
 * row to sum quantity, sales amount and commission. Both queries go through getData, which calls
 * GetSqlite's employee-commission service with a Pages object. Users whose identity is above TWO
 * get only themselves in the employee list. The panel is a lazily created singleton, and load()
 * reruns the search with the current filters.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.EmployeeCommissionDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.pojo.EmployeeCommissionEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.ExportExecl;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 员工提成明细
 *
 */
public class EmployeeCommissionDetailPanel extends JPanel implements ILoad{

	private static final long serialVersionUID = -5682763426745826496L;

	/**
	 * Single instance, created by instance().
	 */
	private static EmployeeCommissionDetailPanel employeeCommissionDetail;
	
	public static final String COMPONENT_NAME = "employeeCommissionDetail";
	
	private JPanel topContentTwoPanel;
	private DataTable rigthContentPanel;
	private JLabel lblStatisticsInfo;
	private JDatePicker txtBeginTime;
	private JDatePicker txtEndTime;
	
	public EmployeeCommissionDetailPanel() {
		this.setName(COMPONENT_NAME);
		this.setLayout(new BorderLayout());
		this.init();
	}
	
	public void init() {
		// Shared 150x30 size for the search box and the employee combo; its height also sizes the
		// two buttons.
		Dimension comboBoxSize = new Dimension(150, 30);
		JPanel topPanel = new JPanel(new GridLayout(1,1));
		topPanel.setBackground(Color.WHITE);
		topContentTwoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10,5));
		topContentTwoPanel.setOpaque(false);
		//时间
		txtBeginTime = new JDatePicker();
		txtEndTime = new JDatePicker();
		JLabel jlbTime = new JLabel();
		jlbTime.setText("时间：");
		jlbTime.setFont(FontConfig.baseFont_14);
		JLabel jlbSeparate = new JLabel();
		jlbSeparate.setText("-");
		txtEndTime.setFormats("yyyy-MM-dd");
		txtEndTime.setDateToToday();
		txtBeginTime.setFormats("yyyy-MM-dd");
		txtBeginTime.setDateToToday();
		txtEndTime.setPreferredSize(new Dimension(150, 30));
		txtBeginTime.setPreferredSize(new Dimension(150, 30));
		
        topContentTwoPanel.add(jlbTime);
        topContentTwoPanel.add(txtBeginTime);
        topContentTwoPanel.add(jlbSeparate);
        topContentTwoPanel.add(txtEndTime);
        //按单号/菜品名称查询
        JText txtSearch = new JText("", "搜索：单号,菜品名称");
        txtSearch.setName("orderCode");
        txtSearch.setPreferredSize(comboBoxSize);
        //选择全部员工
        JComboBox<JOption> jcbEmployee = new JComboBox<JOption>();
        JOption[] jOptions = null;
        //身份值大于2的用户只能查询本人的提成明细
        if(Session.getUserInfo().getIdentity().compareTo(Utils.TWO)>0) {
        	// The only option carries the user's own id, so every search from this panel sends
        	// that id as employeeId.
        	JOption jOption = new JOption(Session.getUserName(),Session.getUserId());
        	jOptions = new JOption[] {jOption};
        }else {
        	List<UserEntity> userEntities = GetSqlite.getUserService().selectAll();
            // Everyone else gets a synthetic first entry with id -1 ahead of all users. Wherever
            // the selection is read, -1 means no employee filter.
            UserEntity userEntity = new UserEntity();
            userEntity.setId(-1);
            userEntity.setNickname("全部员工");
            userEntities.add(0,userEntity);
            jOptions = userEntities.stream().map(e->{
            	return new JOption(e.getNickname(),Utils.toString(e.getId()));
            }).toArray(JOption[]::new);	
        }
        jcbEmployee.setModel(jOptions);
        jcbEmployee.setPreferredSize(comboBoxSize);
        topContentTwoPanel.add(txtSearch);
        topContentTwoPanel.add(jcbEmployee);
        //查询按钮
        JButton btnSearch = new JButton();
        btnSearch.setText("查 询");
        btnSearch.setPreferredSize(new Dimension(80, comboBoxSize.height));
        btnSearch.setBackground(App.Swing.COMMON_ORANGE);
        btnSearch.setForeground(Color.WHITE);
        btnSearch.addActionListener(e->{
        	findOrderInfo(); 
        });
        topContentTwoPanel.add(btnSearch);
        
        JButton btnExportExecl = new JButton();
        btnExportExecl.setText("导出Excel");
        btnExportExecl.setPreferredSize(new Dimension(100, comboBoxSize.height));
        btnExportExecl.setBackground(App.Swing.COMMON_GREEN);
        btnExportExecl.setForeground(Color.WHITE);
        btnExportExecl.addActionListener(e->{
        	// Export is offered only when the table shows rows. The data written comes from
        	// getAllData, which re-queries every row matching the current filter, not only the
        	// visible page.
        	if(rigthContentPanel.getRowCount() > 0) {
        		String defautlName = "员工提成明细";
        		FileDialog fileDialog=new FileDialog(MainFrame.instance(),"保存文件",FileDialog.SAVE);
        		fileDialog.setFile(defautlName);
            	fileDialog.setVisible(true);
            	// A cancelled dialog gives a null directory and nothing is written. The file
            	// takes the name typed in the dialog.
            	if(Utils.isNotEmpty(fileDialog.getDirectory())) {
	        		ExportExecl<EmployeeCommissionDto> countExportExecl = new ExportExecl<EmployeeCommissionDto>() {
	        			@Override
	        			public String[] getRowData(EmployeeCommissionDto employeeCommissionDto) {
	        				// Rows are formatted by the table's own getRowData, so the sheet's
	        				// cells line up with getColumnNames.
	        				return rigthContentPanel.getRowData(employeeCommissionDto);
	        			}
	        		};
	        		// A trailing .xls in any letter case is removed from the chosen name, so
	        		// "report.XLS" becomes "report"; other extensions are kept.
	        		countExportExecl.export(fileDialog.getFile().replaceFirst("(?i)\\.xls$", ""), fileDialog.getDirectory(),rigthContentPanel.getColumnNames() ,rigthContentPanel.getAllData());
            	}
    		}else {
    			MessageDialog.show("暂无数据导出!");
    		}
        });
        topContentTwoPanel.add(btnExportExecl);
        
        topPanel.add(topContentTwoPanel);
        
        // The first load filters from the start of today, with no end time, and by the selected employee.
        Map<String,Object> initParams = new HashMap<String,Object>();
        initParams.put("beginTime",DateUtils.todayStamp());
        // Read right after setModel, so this is the combo's initial selection. When that is the -1
        // entry, no employee filter is added.
        String initEmployeeId = jcbEmployee.getSelectedItem().getStringValue();
        if(!"-1".equals(initEmployeeId)) {
        	initParams.put("employeeId", initEmployeeId);
        }
        
        // The first search and totals run during construction, so the panel opens already filled.
        rigthContentPanel = new DataTable();
        rigthContentPanel.search(initParams);
        rigthContentPanel.loadStatistics();
        JPanel conentPanel = rigthContentPanel.getConentPanel();
        conentPanel.setBorder(App.Swing.TOP_BORDER);
        
        this.add(topPanel,BorderLayout.NORTH);
        this.add(conentPanel, BorderLayout.CENTER);
	}
	
	/**
	 * JPageTable subclass that supplies the query, row formatting and column names, and adds a
	 * totals label under the table.
	 */
	class DataTable extends JPageTable<EmployeeCommissionDto>{

		/**
		 * Totals label written by loadStatistics; it is a separate field from the outer panel's
		 * field of the same name.
		 */
		protected JLabel lblStatisticsInfo;
		
		@Override
		protected void initComponents() {
			super.initComponents();
			//重新排版组件
			Component component = conentPanel.getComponent(1);
			conentPanel.remove(component);
			
			JPanel operatePanel = new JPanel();
			operatePanel.setLayout(new BorderLayout());
			operatePanel.add(component,BorderLayout.SOUTH);

			lblStatisticsInfo = new JLabel();
			lblStatisticsInfo.setOpaque(true);
			lblStatisticsInfo.setBackground(Color.WHITE);
			lblStatisticsInfo.setPreferredSize(new Dimension(100, 30));
			lblStatisticsInfo.setFont(FontConfig.roundBoldFont_15);
						
			operatePanel.add(lblStatisticsInfo,BorderLayout.NORTH);
			
			conentPanel.add(operatePanel, BorderLayout.SOUTH);
		}
		
		public void loadStatistics() {
			List<EmployeeCommissionDto> allData = this.getAllData();
			// Each total is summed as a double from BigDecimal values and shown to two decimals,
			// so quantities 1.5 and 2 display as 3.50. A null value in any row throws during the
			// doubleValue mapping.
			double sumSalesQty = allData.stream().map(EmployeeCommissionEntity::getSalesQuantity).mapToDouble(BigDecimal::doubleValue).sum();
			double sumSalesAmount = allData.stream().map(EmployeeCommissionEntity::getSalesAmount).mapToDouble(BigDecimal::doubleValue).sum();
			double sumCommoissionAmount = allData.stream().map(EmployeeCommissionEntity::getCommissionAmount).mapToDouble(BigDecimal::doubleValue).sum();
			lblStatisticsInfo.setText(String.format("<html><div style=\"padding-left:15px;\"><span style=\"margin-left:15px;\">总销售数量:<span style=\"color:red\">%.2f</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>"
					+ "<span style=\"margin-left:15px;\">总销售金额:<span style=\"color:red\">%.2f元</span></span>&nbsp;&nbsp;&nbsp;&nbsp;</span>"
					+ "<span style=\"margin-left:15px;\">总提成金额:<span style=\"color:red\">%.2f元</span></span></div></html>",sumSalesQty,sumSalesAmount,sumCommoissionAmount));
		}
		
		//获取全部提成明细数据
		public List<EmployeeCommissionDto> getAllData(){
			// Runs a fresh query with the current page's filter params and a page size of 999999,
			// so up to that many matching rows come back as one page.
			Pages<EmployeeCommissionDto> allPageData = new Pages<EmployeeCommissionDto>();
			allPageData.setPageSize(999999);
			allPageData.setParams(this.page.getParams());
			List<EmployeeCommissionDto> data = getData(allPageData);
			return data;
		}
		
		@Override
		public String[] getRowData(EmployeeCommissionDto e) {
			// Seven values, in the same order as getColumnNames; quantities and amounts go through
			// Utils.toString and the time through dateToDateTimeStr.
			String[] value = new String[]{
					e.getOrderCode(),
					e.getEmployeeName(),
					e.getFoodName(),
					Utils.toString(e.getSalesQuantity()),
					Utils.toString(e.getSalesAmount()),
					Utils.toString(e.getCommissionAmount()),
					DateUtils.dateToDateTimeStr(e.getCreateTime()),
			};
			return value;
		}

		@Override
		public String[] getColumnNames() {
			return new String[]{"单号","员工","菜品名称","销售数量","销售金额","提成金额","销售时间"};
		}

		@Override
		protected int[] getColumnWidth() {
			return new int[]{180};
		}

		@Override
		public List<EmployeeCommissionDto> getData(Pages<?> page) {
			// getAllData also goes through this query, so the totals and the export use the same
			// filter as the table.
			List<EmployeeCommissionDto> employeeCommissionDtoList = GetSqlite.getEmployeeCommissionService().selectCommissionByPages(page);
			return employeeCommissionDtoList;
		}
	}
	
	/**
	 * Creates the panel lazily; repeated calls return it without refreshing the data, which load()
	 * does.
	 */
	public static EmployeeCommissionDetailPanel instance() {
		if(employeeCommissionDetail == null) {
			employeeCommissionDetail = new EmployeeCommissionDetailPanel();
		}
		return employeeCommissionDetail;
	}
	
	private void findOrderInfo() {
		// A fresh map on every call, so a cleared field drops its filter instead of keeping the
		// previous value.
		Map<String, Object> params = new HashMap<String, Object>();
		Component[] components = topContentTwoPanel.getComponents();
		//时间
		Date beginTime = txtBeginTime.getDates();
		if(beginTime != null) {
			// Start and end dates go through stampToDay and stampToDayEnd; a picker with no date
			// adds no bound.
			params.put("beginTime", DateUtils.stampToDay(beginTime));
		}
		Date endTime = txtEndTime.getDates();
		if(endTime != null) {
			params.put("endTime", DateUtils.stampToDayEnd(endTime));
		}
		// Only direct children of the filter bar are scanned. A non-empty text field sets
		// codeOrFoodName, and the employee combo sets employeeId unless its value is -1.
		Stream.of(components).filter(c->c instanceof JTextField).forEach(c->{
			JTextField testField = (JTextField)c;
			String text = testField.getText();
			if(Utils.isNotEmpty(text)) {
				params.put("codeOrFoodName", text);
			}
		});
		Stream.of(components).filter(c->c instanceof JComboBox).forEach(e->{
			JComboBox comboBox = (JComboBox)e;
			String stringValue = comboBox.getSelectedItem().getStringValue();
			if(!"-1".equals(stringValue)) {
				params.put("employeeId", stringValue);
			}
		});
		
		// search comes first, then loadStatistics, which reuses the table's current page params
		// for its totals.
		rigthContentPanel.search(params);
		rigthContentPanel.loadStatistics();
	}
	
	@Override
	public void load() {
		// Reruns the search with whatever the filter bar currently shows.
		findOrderInfo();
	}
}
