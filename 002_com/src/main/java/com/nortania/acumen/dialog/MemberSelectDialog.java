/*
 * Lets the user pick one member from a paged table that can be searched by text. A static
 * loadDialog stores the query and starting rows in static fields, builds the dialog, then returns
 * the static selection. Searching passes the typed text to the table, which fetches pages through
 * MemberSynchronized.findMemberByPage. Confirm, or a double-click, stores the selected row and
 * closes; Cancel closes and leaves the selection null. All instances share this static state.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JDialog;
import com.nortania.swing.JPageTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/** 
 * ClassName: MemberSelectDialog <br/> 
 * Function: 会员选择弹窗. <br/> 
 */
public class MemberSelectDialog extends JDialog{
	
	/**
	 * Reset to null in the constructor and set only by the Confirm action; loadDialog reads it
	 * after construction.
	 */
	private static MemberInfoDto memberInfoDto;						//选择的会员
	/**
	 * Only the two-argument loadDialog sets this, so the no-argument form reuses the last query,
	 * or null at first.
	 */
	private static String originalQuery;							//会员查询值
	/**
	 * Rows shown before any search; like originalQuery, they carry over between calls.
	 */
	private static List<MemberInfoDto> memberInfoDtoList;			//会员信息集合
	
	private JButton btnConfirm;		//确定
	private JButton btnSearch;		//查询
	private JButton btnCancel;		//取消
	private JPageTable<MemberInfoDto> dataTable;		//数据列表
	private JTextField txtSearch;		//查询输入框
	
	/** 
	 * Creates new form MemberSelectDialog 
	 */  
	public MemberSelectDialog() {
		super(I18n.t("选择会员"));
		// Cleared before the UI is built, so closing without Confirm yields null rather than an
		// earlier pick.
		memberInfoDto=null;
		initComponents();  
	}
	
	//初始化
	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();				//内容容器
		JLabel jLabel1 = new JLabel();						//查询标题
		txtSearch = new JTextField();						//查询输入框
		txtSearch.setText(originalQuery);
		txtSearch.setFont(FontConfig.baseFont);				//字体
		btnSearch=new JButton();							//查询按钮			
		JPanel buttonPanel = new JPanel();					//按钮面板
		btnCancel = new JButton();							//取消按钮
		btnConfirm = new JConfirmButton();					//确认按钮
		//查询标题
		jLabel1.setFont(FontConfig.baseFont);
		jLabel1.setText(I18n.t("内容:"));
		//查询按钮
		btnSearch.setText(I18n.t("查 询"));
		btnSearch.setBackground(App.Swing.COMMON_ORANGE);
		btnSearch.setForeground(Color.WHITE);
		// Empty text puts no key in params, so the table searches with an empty map; otherwise the
		// text goes in under nameOrPhoneOrCard.
		btnSearch.addActionListener((e) -> {
			String text=txtSearch.getText();
			Map<String, Object> params=new HashMap<>();
			if(Utils.isNotEmpty(text)) {
				params.put("nameOrPhoneOrCard", text);
			}
            dataTable.search(params);
		});
		setEnterBtn(btnSearch);
		dataTable = new JPageTable<MemberInfoDto>() {
			
			// Indexed by status: 0 gives rgb(160, 150, 15), 1 BLACK, and 2 or 3 RED, so status
			// must be non-null and from 0 to 3.
			String[] statusColor={"rgb(160, 150, 15)","BLACK","RED","RED"};
			@Override
			protected String[] getRowData(MemberInfoDto t) {
				Integer status = t.getStatus();
				// HTML lets the status cell carry its colour; for example, status 2 wraps the text
				// in a p styled color:RED.
				String statusText="<html><p style='color:"+statusColor[status]+"'>"+t.getStatusText()+"</p></html>";
				// A null balance shows as 0.00 and null points as 0.
				String[] rowData= {
						t.getCardNo(),t.getMemberName(),statusText,t.getMemberPhone(),
						String.valueOf(t.getBalanceAmount()==null?"0.00":t.getBalanceAmount()),
						String.valueOf(t.getSurplusIntegral()==null?"0":t.getSurplusIntegral())
				};
				return rowData;
			}
			@Override
			public List<MemberInfoDto> getData(Pages<?> page) {
				return MemberSynchronized.findMemberByPage(page);
			}
			@Override
			public String[] getColumnNames() {
				return new String[]{
						I18n.t("卡号"),
						I18n.t("名称"),
						I18n.t("状态"),
						I18n.t("号码"),
						I18n.t("余额"),
						I18n.t("积分"),
						};
			}
			@Override
			public int[] getColumnWidth() {
				// There are four widths for six columns: card, name, status and phone get 120,
				// 120, 90 and 120.
				int[] width= {120,120,90,120};
				return width;
			}
		};
		// A double-click calls btnConfirm.doClick, so it gets the same selected-row check and
		// closing as the button.
		dataTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				//双击
				if(e.getClickCount()==2) {
					btnConfirm.doClick();
				}
			}
		});
		JPanel dataTableConentPanel = dataTable.getConentPanel();
		// Fills the table before any search; on the no-argument path this is whatever list was
		// left by the last call.
		dataTable.setData(memberInfoDtoList);
		//取消按钮
		btnCancel.setText(I18n.t("取 消"));
		btnCancel.setForeground(Color.WHITE);
		btnCancel.setBackground(App.Swing.COMMON_GRAY);
		btnCancel.setFont(JConfirmButton.DEFAULT_FONT);
		// Closes without touching memberInfoDto, so loadDialog returns the null set by the
		// constructor.
		btnCancel.addActionListener((e)->{
			dispose();
		});
		//确定按钮					
		btnConfirm.addActionListener((e) -> {
			// With no row selected the click does nothing and the dialog stays open.
			if(dataTable.hasSelectedRow()) {
				MemberInfoDto selectedEntity = dataTable.getSelectedEntity();
				memberInfoDto=selectedEntity;
				dispose();
			}
		});
		//按钮面板样式
		GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
		buttonPanel.setLayout(buttonPanelLayout);
		// Here -1 is DEFAULT_SIZE and -2 is PREFERRED_SIZE; both buttons are fixed at 80 wide and
		// pushed right, with 30 after Cancel.
		buttonPanelLayout.setHorizontalGroup(
				buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
						.addContainerGap(-1, Short.MAX_VALUE)
						.addComponent(btnConfirm, -2, 80, -2)
						.addGap(18, 18, 18)
						.addComponent(btnCancel, -2, 80, -2)
						.addGap(30, 30, 30)
						)
				);
		buttonPanelLayout.setVerticalGroup(
				buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(buttonPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(btnCancel, -1, 40, Short.MAX_VALUE)
								.addComponent(btnConfirm, -1, -1, Short.MAX_VALUE))
						.addContainerGap()
						)
				);
		//内容面板样式
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		// Width is 20 + table (preferred 670, can grow) + 20; in the search row the field takes
		// what the 50-wide label and 80-wide button leave.
		contentPanelLayout.setHorizontalGroup(
				contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
						.addGap(20, 20, 20)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
								.addComponent(dataTableConentPanel, -1, 670, Short.MAX_VALUE)
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(jLabel1, -2, 50, -2)
										.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(txtSearch)
										.addGap(18, 18, 18)
										.addComponent(btnSearch, -2, 80, -2)
										)
								)
						.addGap(20, 20, 20)
						)
				.addComponent(buttonPanel, -1, -1, Short.MAX_VALUE)
				);
		// The table panel is fixed at 490 high; the stretchable gap below it takes any extra
		// height.
		contentPanelLayout.setVerticalGroup(
				contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
						.addGap(20, 20, 20)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(jLabel1, -1, -1, Short.MAX_VALUE)
								.addComponent(txtSearch)
								.addComponent(btnSearch, -1, 30, Short.MAX_VALUE))
						.addGap(18, 18, 18)
						.addComponent(dataTableConentPanel, -2, 490, -2)
						.addGap(18, 18, Short.MAX_VALUE)
						.addComponent(buttonPanel, -2, -1, -2)
						)
				);
		return contentPanel;
	}
	
	//弹窗启动方法
	public static MemberInfoDto loadDialog(){
		// Reads the static result as soon as the constructor returns; it holds a member only if
		// Confirm ran before then.
		new MemberSelectDialog();
		return memberInfoDto;
	}
	
	/** 
	 * 默认指定查询.
	 * @param query			查询内容
	 * @param memberInfoDtos	初始会员列表
	 * @return  MemberInfoDto   会员实体  
	 */
	public static MemberInfoDto loadDialog(String query,List<MemberInfoDto> memberInfoDtos) {
		if (query==null) {
			query="";
		}
		// A null query becomes empty and the text is trimmed, so "  138 " becomes "138" in the
		// search box.
		originalQuery=query.trim();
		memberInfoDtoList=memberInfoDtos;
		new MemberSelectDialog();
		return memberInfoDto;
	}

}
