/*
 * Lets the user pick one member from a paged table and hands that member back to the caller of
 * loadDialog. loadDialog constructs the dialog. Its contentPanel builds a search row, a JPageTable
 * fed by MemberSynchronized.findMemberByPage, and confirm and cancel buttons, and it loads the
 * first page unfiltered. The confirm handler is reached from the confirm button or by
 * double-clicking a row; it writes the selected row into the static memberInfoDto and disposes the
 * dialog. Cancel disposes without writing. Because the result lives in a static field, the
 * constructor clears it first so an earlier pick is not returned by a new call.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.MemberInfoDto;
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
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class MemberSelectDialog extends JDialog {

	/**
	 * Result slot shared by every instance; null means no member was confirmed. Only the confirm
	 * handler sets it, and the constructor resets it.
	 */
	private static MemberInfoDto memberInfoDto;
	
	private JButton btnConfirm;
	private JButton btnSearch;
	private JButton btnCancel;
	private JPageTable<MemberInfoDto> dataTable;
	private JScrollPane scrollDataTable;
	private JTextField txtSearch;
	
	/** 事件:会员选择面板 */
	public MemberSelectDialog() {
		super("选择会员");
		// Cleared before initComponents runs, so a member confirmed in an earlier dialog is not
		// returned again.
		memberInfoDto = null;
		initComponents();
	}
	
	/** 组件:会员选择面板 */
	@Override
	protected Component contentPanel() {
		// region 初始化组件
		JPanel contentPanel = new JPanel();
	    JLabel jLabel1 = new JLabel();
	    txtSearch = new JTextField();
	    btnSearch = new JButton();
	    JPanel buttonPanel = new JPanel();
	    btnCancel = new JButton();
	    btnConfirm = new JConfirmButton();
	    // endregion 初始化组件

	    // region 组件基础属性设置
	    // region jLabel1
	    jLabel1.setFont(FontConfig.baseFont);
		jLabel1.setText("内容:");
	    // endregion jLabel1
	    
	    // region 查询按钮
	    btnSearch.setText("查 询");
	    btnSearch.setBackground(App.Swing.COMMON_ORANGE);
	    btnSearch.setForeground(Color.WHITE);
	    // Builds a fresh parameter map on each click. Text that is empty by Utils.isNotEmpty gives
	    // an empty map, which means an unfiltered search; any other text, such as a card number,
	    // is sent under the single key nameOrPhoneOrCard.
	    btnSearch.addActionListener(e->{
	    	String text = txtSearch.getText();
	    	Map<String, Object> params = new HashMap<>();
			if(Utils.isNotEmpty(text))
				params.put("nameOrPhoneOrCard", text);
			dataTable.search(params);
	    });
	    setEnterBtn(btnSearch);
	    // endregion 查询按钮
	    
	    // region 查询数据表格
	    dataTable = new JPageTable<MemberInfoDto>() {
			@Override
			protected String[] getRowData(MemberInfoDto t) {
				Integer status = t.getStatus();
				// Status is used directly as an index into statusColor, so it must be 0 to 3: 0
				// renders in rgb(160, 150, 15), 1 in black, and 2 and 3 in red. A null status
				// throws on unboxing. The HTML wrapper is what lets the cell show the color.
				String statusText = "<html><p style='color:" + statusColor[status] + "'>" + t.getStatusText() + "</p></html>";
				// Cell order must match getColumnNames: card, name, status, phone, balance,
				// integral. The balance must be non-null because it is converted with toString.
				String[] rowData = { t.getCardNo(),t.getMemberName(),statusText,
						t.getMemberPhone(),t.getBalanceAmount().toString(),String.valueOf(t.getSurplusIntegral()) };
				return rowData;
			}

			String[] statusColor = { "rgb(160, 150, 15)", "BLACK", "RED", "RED" };

			@Override
			public List<MemberInfoDto> getData(Pages<?> page) {
				return MemberSynchronized.findMemberByPage(page);
			}

			@Override
			public String[] getColumnNames() {
				return new String[] { "卡号", "名称", "状态", "号码", "余额", "积分" };
			}

			@Override
			public int[] getColumnWidth() {
				int[] width = { 120, 120, 90, 120 };
				return width;
			}
		};
		// Double-click delegates to btnConfirm.doClick, so both ways of choosing go through the
		// same handler, including its selected-row check.
		dataTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// 双击选择该会员
				if(e.getClickCount()==2) {
					btnConfirm.doClick();
				}
			}
		});
		JPanel dataTableConentPanel = dataTable.getConentPanel();
		// Loads the first page with no filter while the panel is being built, so the list starts
		// out showing unfiltered results.
		dataTable.search();
		// endregion 查询数据表格
	    
	    // region 取消按钮
	    btnCancel.setText("取 消");
	    btnCancel.setForeground(Color.WHITE);
	    btnCancel.setBackground(App.Swing.COMMON_GRAY);
	    btnCancel.setFont(JConfirmButton.DEFAULT_FONT);
	    btnCancel.addActionListener(e->dispose());
	    //endregion 取消按钮
	    
	    // region 确定按钮
	    btnConfirm.addActionListener(e->{
	    	// With no row selected the click does nothing and the dialog stays open; the selected
	    	// member is stored only when a row is selected, and before dispose.
	    	if(dataTable.hasSelectedRow()) {
	    		MemberInfoDto selectedEntity = dataTable.getSelectedEntity();
	    		memberInfoDto = selectedEntity;
	    		dispose();
	    	}
	    });
	    // endregion 确定按钮
		// endregion 组件基础属性设置
	    
	    // region 组件布局
		// region 按钮面板布局
		GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
	    buttonPanel.setLayout(buttonPanelLayout);
	    // Buttons sit at the right: the leading container gap grows to fill the space, then come
	    // confirm (80 wide), an 18 gap, cancel (80 wide) and a 30 right margin.
	    buttonPanelLayout.setHorizontalGroup(
	        buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
	                .addContainerGap(-1, Short.MAX_VALUE)
	                .addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
	                .addGap(18, 18, 18)
	                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
	                .addGap(30, 30, 30))
	    );
	    buttonPanelLayout.setVerticalGroup(
	        buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addGroup(buttonPanelLayout.createSequentialGroup()
	                .addContainerGap()
	                .addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	                    .addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
	                    .addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	                .addContainerGap())
	    );
		// endregion 按钮面板布局
	    
		// region 整个面板布局
	    GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
	    contentPanel.setLayout(contentPanelLayout);
	    contentPanelLayout.setHorizontalGroup(
	        contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
	                .addGap(20, 20, 20)
	                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
	                    .addComponent(dataTableConentPanel, GroupLayout.DEFAULT_SIZE, 670, Short.MAX_VALUE)
	                    .addGroup(contentPanelLayout.createSequentialGroup()
	                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
	                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
	                        .addComponent(txtSearch)
	                        .addGap(18, 18, 18)
	                        .addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
	                .addGap(20, 20, 20))
	            .addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	    );
	    // The table panel is pinned to 490 high while the gap below it may stretch, so extra
	    // dialog height goes to that gap rather than to the table.
	    contentPanelLayout.setVerticalGroup(
	        contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addGroup(contentPanelLayout.createSequentialGroup()
	                .addGap(20, 20, 20)
	                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
	                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                    .addComponent(txtSearch)
	                    .addComponent(btnSearch, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
	                .addGap(18, 18, 18)
	                .addComponent(dataTableConentPanel, GroupLayout.PREFERRED_SIZE, 490, GroupLayout.PREFERRED_SIZE)
	                .addGap(18, 18, Short.MAX_VALUE)
	                .addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
	    );
		// endregion 整个面板布局
	    // endregion 组件布局
	    return contentPanel;
	}
	
	/** 事件:显示会员选择面板 */
	public static MemberInfoDto loadDialog() {
		// The instance is not kept. The result is read from the static field, which holds the
		// confirmed member, or null if none was confirmed by the time construction returned.
		new MemberSelectDialog();
		return memberInfoDto;
	}
}
