/*
 * Builds the operation-log screen: a back navigation bar on top and, below it, a title row with an
 * item count, a filter bar (date range, operator, free text) and a paged table of log records. The
 * search button's listener collects only the filters that are set into a fresh parameter map,
 * hands it to the table, then rewrites the count label from the table's row count. The table
 * fetches each page from the operate-log service through getData, which adds a sort key to the
 * page parameters. One panel is kept in a static field and returned by instance(), and load()
 * re-runs the table's search.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.OperateLogDto;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * 操作日志
 */
public class OperateLogPanel extends JPanel implements ILoad {

	// 常量定义
	static OperateLogPanel operateLogPanel;
	/**
	 * Name given to the panel through setName in the constructor.
	 */
	static final String COMPONENT_NAME = "OperateLogPanel";
	
	//内部控件定义
	JLabel lblItemsCount;
	/**
	 * Created inside getContentPanel and used by both the search listener and load(), so both rely
	 * on getContentPanel having finished.
	 */
	JPageTable<OperateLogDto> table;
	private JPanel operatePanel;
	private JButton btnSearch;
	private JButton btnDel;
	/**
	 * Both pickers are set with setDateToToday before the first search runs, so that search is
	 * bounded by today's date at both ends.
	 */
	private JDatePicker txtBeginTime;
	private JDatePicker txtEndTime;
	/**
	 * Its first option is the "全部" placeholder with id -1, added in getContentPanel.
	 */
	private JComboBox<JOption> comEmployee;
	private JTextField txtLike;
	
	/**
	 * 构造函数
	 */
	public OperateLogPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		// initComponents builds the whole widget tree, table included, so the panel is usable as
		// soon as the constructor returns.
		initComponents();
	}

	/**
	 * 初始化组件
	 */
	private void initComponents(){
		add(getContentPanel(),BorderLayout.CENTER);
		// The navigation bar is loaded with "SettingPanel" as its back target.
		add(BackNavigationBarPanel.load("SettingPanel","操作日志"),BorderLayout.NORTH);
	}
	
	/**
	 * 内容面板
	 */
	@SuppressWarnings("unchecked")
	public JPanel getContentPanel(){
		JPanel contentPanel = new JPanel(new BorderLayout());
		//顶部面板
		JLabel lblTitle = new JLabel("操作日志");
		
		// This text is replaced by the search that getContentPanel triggers just before it
		// returns.
		lblItemsCount = new JLabel("共 50项");
		
		JPanel cTopPanel = new JPanel();
		cTopPanel.setBorder(App.Swing.BOMMON_BORDER);
		cTopPanel.setBackground(Color.WHITE);
		GroupLayout ctopLayout = new GroupLayout(cTopPanel);
		cTopPanel.setLayout(ctopLayout);
		ctopLayout.setHorizontalGroup(
                ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(ctopLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 700, Short.MAX_VALUE)
                        .addComponent(lblItemsCount, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(30, 30, 30))
        );
		ctopLayout.setVerticalGroup(
                ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                .addComponent(lblItemsCount, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
        );
		
		//内容面板
		JPanel cContentPanel = new JPanel(new BorderLayout());
		//搜索功能面板
		
		operatePanel = new JPanel();
		btnDel = new JButton();
        btnSearch = new JButton();
        comEmployee = new JComboBox<>();
        txtLike = new JText("", "备注、操作类型");
        JLabel jLabel1 = new JLabel();
        txtEndTime = new JDatePicker();
        JLabel jLabel2 = new JLabel();
        txtBeginTime = new JDatePicker();
        JLabel jLabel3 = new JLabel();
        JLabel jLabel4 = new JLabel();
		//删除
		btnDel.setText("删 除");
        btnDel.setIcon(Utils.getImageIcon("/images/".concat("删除.png")));
        btnDel.setBackground(Color.WHITE);
        btnDel.setBorder(App.Swing.BUTTON_BORDER);
        // Laid out in the filter row but hidden.
        btnDel.setVisible(false);
        //查询
        btnSearch.setText("查 询");
        btnSearch.setBackground(App.Swing.COMMON_ORANGE);
        btnSearch.setForeground(Color.WHITE);
        btnSearch.addActionListener(e->{
        	// A new map on each click, so a filter cleared since the last search is not carried
        	// over.
        	Map<String,Object> params = new HashMap<>();
        	//开始时间
        	Date beginTime = txtBeginTime.getDates();
        	// An unset picker leaves its key out; the begin date goes through DateUtils.stampToDay
        	// and the end date through stampToDayEnd.
        	if(beginTime!=null) params.put("beginTime",DateUtils.stampToDay(beginTime));
        	//结束时间
        	Date endTime = txtEndTime.getDates();
        	if(endTime!=null) params.put("endTime",DateUtils.stampToDayEnd(endTime));
        	//操作员工
        	Integer employeeId = comEmployee.getSelectedItem().getIntValue();
        	// The id is sent only if Utils.greaterZero accepts it; the "全部" placeholder carries
        	// -1.
        	if (Utils.greaterZero(employeeId))params.put("employeeId",employeeId);
        	//模糊输入
        	String likeText = txtLike.getText();
        	// Text is sent as likeVal only when Utils.isNotEmpty accepts it.
        	if(Utils.isNotEmpty(likeText)) params.put("likeVal", likeText);
        	//搜索数据
        	table.search(params);
        	//更新总条数
        	lblItemsCount.setText("共 "+Integer.toString(table.getRowCount())+"项");
        });
        //操作员工
        List<UserEntity> userEntities = GetSqlite.getUserService().selectAll();
		// Placeholder inserted at index 0 of the list returned by selectAll, so it becomes the
		// first option and that list must accept an add.
		UserEntity allUser = new UserEntity();
		allUser.setId(-1);
		allUser.setNickname("全部");
		userEntities.add(0,allUser);
		// Each user becomes an option labelled with its nickname and valued by its id, which the
		// search listener reads back with getIntValue.
		JOption[] options = userEntities.stream()
				.map(u->new JOption(u.getNickname(), u.getId()))
				.toArray(JOption[]::new);
        comEmployee.setModel(options);
        //操作员:
        jLabel1.setFont(FontConfig.baseFont_14);
        jLabel1.setText("操作员:");
        //截止时间
        txtEndTime.setFormats("yyyy-MM-dd");
        txtEndTime.setDateToToday();
        //开始时间
        txtBeginTime.setFormats("yyyy-MM-dd");
        txtBeginTime.setDateToToday();
        //至
        jLabel2.setText("至");
        //操作时间:
        jLabel3.setFont(FontConfig.baseFont_14);
        jLabel3.setText("操作时间:");
        //内容:
        jLabel4.setFont(FontConfig.baseFont_14);
        jLabel4.setText("内容:");
        
        // This layout belongs to operatePanel and arranges the whole filter row: delete button on
        // the left, a stretchable gap, then time range, operator, content field and search button.
        GroupLayout btnDelLayout = new GroupLayout(operatePanel);
        operatePanel.setLayout(btnDelLayout);
        btnDelLayout.setHorizontalGroup(
            btnDelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(btnDelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(btnDel, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 131, Short.MAX_VALUE)
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(txtBeginTime, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(txtEndTime, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(comEmployee, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(txtLike, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        btnDelLayout.setVerticalGroup(
            btnDelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(btnDelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(btnDelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(btnDel, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                    .addComponent(btnSearch, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtLike)
                    .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(comEmployee)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtEndTime, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                    .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtBeginTime, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                    .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
		//表格
        table = new JPageTable<OperateLogDto>() {

			@Override
			public List<OperateLogDto> getData(Pages<?> page) {
				// Every page request gets the sort entry added on top of whatever filters the last
				// search put into the parameters.
				page.getParams().put("sort", "sort");
				return GetSqlite.getOperateLogService().selectDtoByPages(page); 
			}

			@Override
			public String[] getRowData(OperateLogDto e) {
				// The values must stay in the same order as getColumnNames, six per row, or cells
				// land under the wrong headers.
				return new String[]{
						e.getTypeName(),
						DateUtils.dateToDateTimeStr(e.getCreateTime()),
						e.getEmployeeName(),
						e.getAuthEmployeeName(),
						e.getReamrks(),
						e.getReason(),
					};
			}

			@Override
			public String[] getColumnNames() {
				return new String[]{
						"操作类型",
						"操作时间",
						"操作员工",
						"授权员工",
						"备注",
						"理由",
				};
			}

			@Override
			protected int[] getColumnWidth() {
				return new int[] {150,150,130,130};
			}
			
			@Override
			protected int[] getColumnPosition() {
				return new int[] {this.getColumnCount()-1,2};
			}
			
		};
		
		cContentPanel.add(operatePanel,BorderLayout.NORTH);
		cContentPanel.add(table.getConentPanel(),BorderLayout.CENTER);
		
		//面板放入内容
		contentPanel.add(cTopPanel,BorderLayout.NORTH);
		contentPanel.add(cContentPanel,BorderLayout.CENTER);
		// Runs the search listener at once so the table and count label are filled before the
		// panel is shown; it must stay after table is assigned because the listener calls
		// table.search.
		btnSearch.doClick();
		return contentPanel;
	}
	
	public static OperateLogPanel instance(){
		// Built on the first call; each later call returns the same object, so filter values and
		// table contents persist between visits.
		if(operateLogPanel==null) operateLogPanel = new OperateLogPanel();
		return operateLogPanel;
	}

	@Override
	public void load() {
		// Uses the no-argument search instead of the button, so the count label is not refreshed
		// here.
		table.search();
	}
}
