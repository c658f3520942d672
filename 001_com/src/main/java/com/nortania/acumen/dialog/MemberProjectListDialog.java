/*
 * Lists once-card definitions in a paged table on a single tab and lets the user pick one by
 * double-clicking a row. The double-click handler stores the chosen entity in a static field and
 * disposes the dialog. loadDialog clears that field, builds the dialog and returns the field. Each
 * row's project column is assembled from a JSON array held in the entity.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.pojo.MemberOnceCardEntity;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JDialog;
import com.nortania.swing.JPageTable;
import com.nortania.swing.event.DoubleMouseListener;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class MemberProjectListDialog extends JDialog {

	JPageTable<MemberOnceCardEntity> memberProjectTable;
	
	/**
	 * Static result slot: loadDialog clears it and returns it, and the double-click handler fills
	 * it.
	 */
	private static MemberOnceCardEntity memberProjectEntity;

	public MemberProjectListDialog() {
		super("会员次卡");
		initComponents();
	}

	@Override
	protected Component contentPanel() {

		JTabbedPane contentPanel = new JTabbedPane(javax.swing.JTabbedPane.TOP);
		contentPanel.setPreferredSize(new java.awt.Dimension(1024, 560));
		contentPanel.setFocusable(false);
		contentPanel.setUI(new CustomTabbedPaneUI());
		contentPanel.addTab("次卡列表", getMemberProjectListPanel());
		// Added only after getMemberProjectListPanel has run, since that call creates
		// memberProjectTable. A double-click with no selected row does nothing.
		memberProjectTable.addMouseListener(new DoubleMouseListener() {
			@Override
			public void doubleClicked(MouseEvent e) {
				if (memberProjectTable.hasSelectedRow()) {
					MemberOnceCardEntity selectedEntity = memberProjectTable.getSelectedEntity();
					memberProjectEntity=selectedEntity;
					dispose();
				} 
			}
		});
		return contentPanel;
	}

	private JPanel getMemberProjectListPanel() {
		JPanel jPanel=new JPanel(new BorderLayout());
		memberProjectTable=new JPageTable<MemberOnceCardEntity>() {
			@Override
			public List<MemberOnceCardEntity> getData(Pages<?> page) {
				List<MemberOnceCardEntity> project= MemberSynchronized.selectMemberProject(page);
				return project;
			}

			@Override
			protected String[] getRowData(MemberOnceCardEntity t) {
				// Builds one line per JSON array element: "项目：", then the trimmed projectName, the
				// trimmed projectTimes and "次\r\n". So a single element with projectName " A " and
				// projectTimes "3" gives "项目：A3次\r\n". The text is stored on the entity; when the
				// JSON is empty, the cell keeps whatever content the entity already had.
				String content="";
				if(!Utils.isEmpty(t.getOnceCardContent())) {
					JSONArray parseArray = JSON.parseArray(t.getOnceCardContent());
					for(int i=0;i<parseArray.size();i++) {
						String projectName = parseArray.getJSONObject(i).getString("projectName").trim();
						String projectTimes = parseArray.getJSONObject(i).getString("projectTimes").trim();
						content=content.concat("项目：").concat(projectName).concat(projectTimes).concat("次\r\n");
					}
					t.setContent(content);
				}
				// Valid time is shown with a 天 suffix, so 30 gives "30天".
				String[] rowData = {t.getOnceCardName(), t.getOnceCardCode(),
						Utils.toString(t.getOnceCardAmount()), t.getContent(),Utils.toString(t.getValidTime()).concat("天") };
				return rowData;
			}

			@Override
			protected String[] getColumnNames() {
				String[] columnNames = {"次卡名称", "次卡编号", "次卡金额","项目内容", "有效时间"};
				return columnNames;
			}
		};
		// Runs an initial search without parameters so the list is filled when the tab is built.
		memberProjectTable.search();
		jPanel.add(memberProjectTable.getConentPanel(),BorderLayout.CENTER);
		
		return jPanel;
	}
	
	/**
	 * Returns whatever the double-click handler stored by the time construction returns, or null
	 * if nothing was stored.
	 */
	public static MemberOnceCardEntity loadDialog() {
		// clear the previous selection so closing without choosing returns null
		memberProjectEntity = null;
		new MemberProjectListDialog();
		return memberProjectEntity;
	}

}
