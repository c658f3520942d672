/*
 * Shows held orders (order type 1, status 0) in an undecorated dialog laid over a given component,
 * with paging, search by code, a detail link, delete and retrieve. The static load method first
 * decides whether the dialog is needed at all. A shared isclose flag makes the dialog dispose
 * itself when it loses focus, except right after actions that deliberately open another window.
 * All three buttons go through one listener that branches on the button's name.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.FoodNewChoosePanel;
import com.nortania.base.panel.SnackTablePanel;
import com.nortania.swing.JButton;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JText;
import com.nortania.swing.event.DoubleMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * 挂单列表窗口
 */
public class DetailsListDialog extends JDialog {

	private JText serachText;
	private JPageTable<OrderInfoDto> pageTable;
	private JButton btnConfirm;
	private JButton btnDel;
	/**
	 * Index of the last column, "详情", among the six that getColumnNames returns; a press in that
	 * column opens the order detail.
	 */
	private static Integer columnIndex= 5;
	/**
	 * When true, the next focus loss disposes the dialog. Handlers set it false just before
	 * opening another window, so that window can take focus without closing the list. Every focus
	 * loss resets it to true.
	 */
	boolean isclose = true;

	private DetailsListDialog(Component cover) {
		super(MainFrame.instance());
		setUndecorated(true);
		// Copies cover's screen position and size, so cover must be showing when load is called.
		Point locationOnScreen = cover.getLocationOnScreen();
		setLocation(locationOnScreen);
		setSize(cover.getWidth(), cover.getHeight());
		setLayout(new BorderLayout());
		
		addWindowFocusListener(new WindowFocusListener() {

			@Override
			public void windowLostFocus(WindowEvent e) {
				if (isclose) {
					dispose();
				}
				isclose = true;
			}

			@Override
			public void windowGainedFocus(WindowEvent e) {
			}
		});
		
		initComponents();
	}

	private void initComponents() {
		Border testBorder = new CompoundBorder(new LineBorder(Utils.RGB(218), 1, false), new EmptyBorder(0, 5, 0, 0));
		JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 15));
		serachText = new JText("", I18n.t("搜索:快餐单号"));
		serachText.setBorder(testBorder);
		serachText.setBackground(Color.WHITE);
		serachText.setPreferredSize(new Dimension(210, 30));
		JButton searchButton = new JButton(I18n.t("查 询"));
		searchButton.setForeground(Color.WHITE);
		searchButton.setBackground(App.Swing.COMMON_ORANGE);
		searchButton.setPreferredSize(new Dimension(80, 30));
		topPanel.add(serachText);
		topPanel.add(searchButton);

		pageTable = new JPageTable<OrderInfoDto>() {

			@Override
			public List<OrderInfoDto> getData(Pages<?> page) {
				// These fixed filters are written into every page request, so both the first
				// search and keyword searches stay limited to held orders sorted by createTime.
				page.putParam("orderType", 1);
				page.putParam("orderStatus", 0);
				page.putParam("orderBy", "createTime");
				return GetSqlite.getOrderService().selectDtoByPages(page);
			}

			@Override
			public String[] getRowData(OrderInfoDto e) {
				// The sixth cell is HTML so that the detail link shows in the STATUS_RGB[1]
				// colour.
				String[] rowData = { e.getOrderStatusText(), e.getOrderCode(), e.getTableTitle(),
						e.getShouldmoney().toString(), DateUtils.dateToDateTimeStr(e.getCreateTime()),
						String.format("<html><span style=\"color:rgb(%s)\">%s</span></html>",
								App.Values.STATUS_RGB[1], I18n.t("详情")) };
				return rowData;
			}

			@Override
			public String[] getColumnNames() {
				return new String[] {I18n.t("订单状态"), I18n.t("单号"), I18n.t("牌号"), I18n.t("消费金额"), I18n.t("下单时间"), I18n.t("详情") };
			}

		};

		pageTable.addMouseListener(new DoubleMouseListener() {

			@Override
			public void doubleClicked(MouseEvent e) {
				// A double click acts as the confirm button, so it goes through the same status
				// check before retrieving the order.
				btnConfirm.doClick();
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
				// Set before the detail dialog can open, so the focus it takes does not dispose
				// this list.
				isclose = false;
				OrderInfoDto selectedEntity = pageTable.getSelectedEntity();
				int selectedColumn = pageTable.getSelectedColumn();
				if(columnIndex==selectedColumn){
					HangOrderDetailDialog.loadDialog(selectedEntity);
				}
			}
		});
		
		// Loads the first page with only the fixed filters.
		pageTable.search();

		ActionListener btnAction = new ButtonActionListener();
		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 25, 10));
		btnDel = new JConfirmButton();
		// These names are the keys that ButtonActionListener branches on; renaming one breaks its
		// branch.
		btnDel.setName("deleted");
		btnDel.setText(I18n.t("删除"));
		btnDel.setPreferredSize(JConfirmButton.DEFAULT_SIZE);
		btnDel.addActionListener(btnAction);
		btnConfirm = new JConfirmButton();
		btnConfirm.setName("comfirm");
		btnConfirm.setPreferredSize(JConfirmButton.DEFAULT_SIZE);
		btnConfirm.addActionListener(btnAction);
		JButton btnCancel = new JCancelButton();
		btnCancel.setName("close");
		btnCancel.setPreferredSize(JConfirmButton.DEFAULT_SIZE);
		btnCancel.addActionListener(btnAction);
		bottomPanel.add(btnDel);
		bottomPanel.add(btnConfirm);
		bottomPanel.add(btnCancel);

		add(topPanel, BorderLayout.NORTH);
		JPanel contentPanel = pageTable.getConentPanel();
		contentPanel.setBorder(App.Swing.TOP_BORDER);
		add(contentPanel, BorderLayout.CENTER);
		add(bottomPanel, BorderLayout.SOUTH);

		searchButton.addActionListener(e->{
			Map<String, Object> params = new HashMap<String, Object>();
			String text = serachText.getText();
			// An empty box searches without the like filter, which lists all held orders again.
			if(Utils.isNotEmpty(text)){
				params.put("likeOCodeAndABranCode", text);
			}
			pageTable.search(params);
		});
		
		setVisible(true);
	}

	class ButtonActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Any source other than "close" or "deleted" is treated as confirm, and confirm does
			// nothing when no row is selected.
			JButton curBtn = (JButton) e.getSource();
			if (curBtn.getName().equals("close")) {
				dispose();
			} else if (curBtn.getName().equals("deleted")) {
				OrderInfoDto orderInfo = pageTable.getSelectedEntity();
				if (orderInfo != null) {
					// Status 9 marks the order deleted. The table is not refreshed here, and the
					// held-order count is set to 0.
					GetSqlite.getOrderService().ChangeOrderStatus(orderInfo.getId(), 9);
					FoodNewChoosePanel.setHangOrderNum(0);
					isclose = true;
					MessageDialog.show(I18n.t("删除成功"));
				}
			} else if (pageTable.hasSelectedRow()) {
				OrderInfoDto orderInfo = pageTable.getSelectedEntity();
				// Only status zero (still held) may be loaded back into the snack table, after
				// which the dialog closes.
				if (Utils.ZERO.equals(orderInfo.getStatus())) {
					SnackTablePanel.instance().loadOrder(orderInfo.getId());
					dispose();
				} else {
					// Keeps the list open while the warning takes focus.
					isclose = false;
					serachText.requestFocusInWindow();
					MessageDialog.show(I18n.t("只有挂账中才允许取回！"));
				}
			}
		}

	}

	/**
	 * Queries held orders once up front. None shows a message, exactly one is loaded straight into
	 * the snack table with no dialog, and two or more open the list over cover.
	 */
	public static void load(Component cover) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderType", 1);
		params.put("orderStatus", 0);
		params.put("orderBy", "createTime");
		List<OrderInfoDto> orderInfos = GetSqlite.getOrderService().selectDtoByParmas(params);
		if (Utils.isEmpty(orderInfos)) {
			MessageDialog.show(I18n.t("暂无挂单!"));
		} else if (orderInfos.size() == 1) {
			SnackTablePanel.instance().loadOrder(orderInfos.get(0).getId());
		} else {
			new DetailsListDialog(cover);
		}

	}

}
