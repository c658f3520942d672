/*
 * Shows a paged, single-tab table of gifts loaded through MemberGiftSynchronized.getMemberGift and
 * hands back the gift the user double-clicks. loadDialog clears the static result, builds the
 * dialog and returns that field. The result is null when the dialog closes without a double-click
 * on a selected row.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MemberGiftSynchronized;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberGiftEntity;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JDialog;
import com.nortania.swing.JPageTable;
import com.nortania.swing.event.DoubleMouseListener;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class MemberGiftTableDialog extends JDialog {
	JPageTable<MemberGiftEntity> memberGiftTable;
	/**
	 * This is static so loadDialog can read it after the dialog closes. Only a double-click on a
	 * selected row assigns it, and loadDialog clears it before each showing.
	 */
	private static MemberGiftEntity memberGiftEntity;
	
	public MemberGiftTableDialog() {
		super(I18n.t("会员礼品"));
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		JTabbedPane contentPanel = new JTabbedPane(1);
		contentPanel.setPreferredSize(new Dimension(1024, 600));
		contentPanel.setFocusable(false);
		contentPanel.setUI(new CustomTabbedPaneUI());
		contentPanel.addTab(I18n.t("礼品列表"), getMemberGiftListPanel());
		// Added only after getMemberGiftListPanel, because that call is what creates
		// memberGiftTable.
		memberGiftTable.addMouseListener(new DoubleMouseListener() {
			@Override
			public void doubleClicked(MouseEvent e) {
				// A double-click with no row selected does nothing, and the dialog stays open.
				if(memberGiftTable.hasSelectedRow()) {
				    memberGiftEntity = memberGiftTable.getSelectedEntity();
					MemberGiftTableDialog.this.dispose();
				}
			}
		});
		return contentPanel;
	}
	
	
	/**
	 * 会员礼品列表
	 */
	private JPanel getMemberGiftListPanel() {
		JPanel jPanel = new JPanel(new BorderLayout());
		memberGiftTable = new JPageTable<MemberGiftEntity>() {
			@Override
			public List<MemberGiftEntity> getData(Pages<?> page) {
				return MemberGiftSynchronized.getMemberGift(page);
			}
			@Override
			protected String[] getRowData(MemberGiftEntity t) {
				// Cell order must match getColumnNames: name, points, begin date, expiry date,
				// creation time.
				String[] rowData = new String[] {
				        t.getGiftName(),
						Utils.toString(t.getIntegral()),
						DateUtils.dateToDateStr(t.getBeginTime(),"yyyy-MM-dd"),
						DateUtils.dateToDateStr(t.getExpireTime(),"yyyy-MM-dd"),
						DateUtils.stampToDateStr(t.getCreateTime(), "yyyy-MM-dd HH:mm:ss")
				};
				return rowData;
			}
			
			@Override
			protected String[] getColumnNames() {
				String[] columnNames = new String[] { 
						I18n.t("礼品名称"),I18n.t("兑换积分"),I18n.t("开始时间"),I18n.t("到期时间"),I18n.t("创建时间")
				};
				return columnNames;
			}
		};
		// Fills the table once, while the panel is being built.
		memberGiftTable.search();
		jPanel.add(memberGiftTable.getConentPanel(),BorderLayout.CENTER);
		return jPanel;
	}
	
	/**
	 * 显示会员礼品列表
	 * 返回选中的礼品
	 */
	public static MemberGiftEntity loadDialog() {
		memberGiftEntity = null;
		new MemberGiftTableDialog();
		return memberGiftEntity;
	}
	
}
