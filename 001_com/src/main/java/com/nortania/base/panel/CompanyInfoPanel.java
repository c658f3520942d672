/*
 * Builds the settings screen for companies that keep orders on account. It has a header with a row
 * count, action labels for adding, editing, settling and viewing records, a search box, and a
 * table of companies. The table fetches the company list from CompanyInfoSychronized and filters
 * it in memory by the text the search box's document listener passes under the key
 * nameOrTelOrPhone. Action labels dispatch on their component names to the matching dialogs.
 * instance() keeps one shared panel, and load() clears the search before refreshing the table.
 */
package com.nortania.base.panel;

import com.nortania.acumen.changedata.CompanyInfoSychronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.dialog.ArrearsPaymentDialog;
import com.nortania.acumen.dialog.CompanyEditDialog;
import com.nortania.acumen.dto.CompanyRecordDialog;
import com.nortania.acumen.pojo.CompanyInfoEntity;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JText;
import com.nortania.swing.event.DocumentListener;
import com.nortania.swing.event.HoverMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;

@SuppressWarnings("serial")
public class CompanyInfoPanel extends JPanel implements ILoad {
	/**
	 * Holds the single shared panel, created lazily by instance().
	 */
	static CompanyInfoPanel companyInfoPanel;

	final static String COMPONENT_NAME = "CompanyInfoPanel";

	JText searchTxt;
	JLabel lblItemsCount;
	JDataTable<CompanyInfoEntity> table;

	public CompanyInfoPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		initComponents();

	}

	private void initComponents() {
		add(getContentPanel(), BorderLayout.CENTER);
		add(BackNavigationBarPanel.load("SettingPanel", "挂账单位"), BorderLayout.NORTH);

	}

	// 获取主面板 - 公共部分
	public JPanel getContentPanel() {
		JPanel contentPanel = new JPanel(new BorderLayout());

		// 主面板顶部面板
		JLabel lblTitle = new JLabel("挂账单位");
		// Once the table exists, later in this method, this text is replaced with the actual row
		// count.
		lblItemsCount = new JLabel("共 50项");
		JPanel cTopPanel = new JPanel();
		cTopPanel.setBorder(App.Swing.BOMMON_BORDER);
		cTopPanel.setBackground(Color.WHITE);

		GroupLayout ctopLayout = new GroupLayout(cTopPanel);
		cTopPanel.setLayout(ctopLayout);
		ctopLayout
				.setHorizontalGroup(
						ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(ctopLayout.createSequentialGroup().addContainerGap()
										.addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 110,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 700, Short.MAX_VALUE)
										.addComponent(lblItemsCount, GroupLayout.PREFERRED_SIZE, 100,
												GroupLayout.PREFERRED_SIZE)
										.addGap(30, 30, 30)));
		ctopLayout.setVerticalGroup(ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
				.addComponent(lblItemsCount, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE));

		// 内容面板
		JPanel cContentPanel = new JPanel(new BorderLayout());
		// 内容面板顶部
		JPanel ccTopPanel = new JPanel(new BorderLayout());

		JPanel cctLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));

		// Each row gives the visible text, the component name LabelMouseListener dispatches on,
		// and the icon file under /images/.
		String[][] btnValues = new String[][] { { "新增单位", "add", "新增.png" }, { "编辑单位", "edit", "编辑.png" },
				{ "挂单结账", "orderCheckOut", "快速添加.png" }, { "挂账记录", "record", "挂账记录.png" } };

		MouseListener btnMouse = new LabelMouseListener();

		Dimension btnSize = new Dimension(100, 35);

		for (String[] btnVal : btnValues) {
			JLabel lbl = new JLabel();
			lbl.setText(btnVal[0]);
			lbl.setName(btnVal[1]);
			lbl.setHorizontalAlignment(SwingConstants.CENTER);
			lbl.setIcon(Utils.getImageIcon("/images/".concat(btnVal[2])));
			lbl.setPreferredSize(btnSize);
			lbl.setFocusable(false);
			lbl.setOpaque(true);
			lbl.setBorder(App.Swing.BUTTON_BORDER);
			lbl.setBackground(Color.WHITE);
			lbl.addMouseListener(btnMouse);
			cctLeftPanel.add(lbl);
		}

		JPanel ccRrightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 5));

		// 搜索框
		searchTxt = new JText(null, "搜索...");
		searchTxt.setBackground(Color.WHITE);
		searchTxt.setPreferredSize(new Dimension(210, 30));

		// Every edit to the box reruns the search. An empty box adds no key, so getData returns
		// the unfiltered list.
		searchTxt.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void changeValue(DocumentEvent e) {
				String text = searchTxt.getText();
				Map<String, Object> params = new HashMap<>();
				if (Utils.isNotEmpty(text)) {
					params.put("nameOrTelOrPhone", text);
				}
				table.search(params);
			}
		});

		ccRrightPanel.add(searchTxt);

		ccTopPanel.add(cctLeftPanel, BorderLayout.CENTER);
		ccTopPanel.add(ccRrightPanel, BorderLayout.EAST);

		// 内容面板表格
		table = new JDataTable<CompanyInfoEntity>() {

			@SuppressWarnings({ "rawtypes", "unchecked" })
			@Override
			public List getData(Map<String, Object> params) {
				List data = CompanyInfoSychronized.findCompanyInfo();
				// If the params map is missing, the keyword is missing, or the source list is
				// null, the source list is returned unchanged.
				Object keyword = params == null ? null : params.get("nameOrTelOrPhone");
				if (keyword == null || data == null) {
					return data;
				}
				String text = keyword.toString();
				List result = new ArrayList();
				for (Object o : data) {
					CompanyInfoEntity entity = (CompanyInfoEntity) o;
					// Matching is a case-sensitive substring test on name, tel or phone, with null
					// fields skipped. For example, the text "138" keeps a company whose phone
					// contains 138 even if its name and tel don't.
					if ((entity.getCompanyName() != null && entity.getCompanyName().contains(text))
							|| (entity.getTel() != null && entity.getTel().contains(text))
							|| (entity.getPhone() != null && entity.getPhone().contains(text))) {
						result.add(o);
					}
				}
				return result;
			}

			@Override
			public String[] getRowData(CompanyInfoEntity entity) {
				// The value order must line up with the outer class's columnNames: id, name, tel,
				// phone, arrears order count, arrears total, unpaid amount, remarks.
				return new String[] { Utils.fillZero(entity.getCompanyId(), 3, 0), entity.getCompanyName(),
						entity.getTel(), entity.getPhone(), Utils.toString(entity.getArrearsOrderCount()),
						Utils.toString(entity.getArrearsTotalAmount()),
						Utils.toString(entity.getSurplusPaymentAmount()), entity.getRemarks() };
			}

			@Override
			public String[] getColumnNames() {
				// Returns the static columnNames array declared on the outer class.
				return columnNames;
			}

			@Override
			public int[] getColumnWidth() {
				return new int[] { 90, 200, 130, 130, 90, 90, 90 };
			}

			@Override
			public int[] getColumnPosition() {
				return new int[] { getColumnCount() - 1, 2 };
			}
		};

		cContentPanel.add(ccTopPanel, BorderLayout.NORTH);
		cContentPanel.add(table.getJScrollPane(), BorderLayout.CENTER);

		contentPanel.add(cTopPanel, BorderLayout.NORTH);
		contentPanel.add(cContentPanel, BorderLayout.CENTER);

		// By this point the table has been created, so its row count replaces the header's initial
		// text.
		lblItemsCount.setText("共 " + Integer.toString(table.getRowCount()) + "项");

		return contentPanel;
	}

	public static CompanyInfoPanel instance() {
		if (Objects.isNull(companyInfoPanel)) {
			companyInfoPanel = new CompanyInfoPanel();
		}
		return companyInfoPanel;
	}

	/**
	 * This is static, so it is set when the class initializes, before any table instance asks for
	 * it.
	 */
	static String[] columnNames = { "编号", "单位名称", "联系电话", "手机号", "总挂单数", "总挂单金额", "未付款金额", "备注" };

	private void loadData() {
		table.search();
	}

	class LabelMouseListener extends HoverMouseListener {
		@Override
		public void mousePressed(MouseEvent e) {
			String name = e.getComponent().getName();
			// Only add works without a selection. Every other action needs a selected row and
			// otherwise does nothing.
			if ("add".equals(name)) {
				CompanyEditDialog.loadDialog();
			} else if (table.hasSelectedRow()) {
				// companyId is read once here, but only the record action uses it. Edit and settle
				// pass the whole selected entity instead.
				Integer companyId = table.getSelectedEntity().getCompanyId();

				switch (name) {
				case "edit":
					CompanyEditDialog.loadDialog(table.getSelectedEntity());
					break;
				case "orderCheckOut":
					ArrearsPaymentDialog.loadDialog(table.getSelectedEntity());
					break;
				case "record":
					CompanyRecordDialog.loadDialog(companyId);
					break;
				}
			}
			// Refreshes the header count after every press, whichever branch ran.
			lblItemsCount.setText("共 " + Integer.toString(table.getRowCount()) + "项");
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			e.getComponent().setBackground(Utils.RGB(220, 231, 225));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			e.getComponent().setBackground(Color.WHITE);
		}

	}

	@Override
	public void load() {
		// Clearing the box first keeps the displayed search text consistent with the unfiltered
		// search that loadData runs next.
		searchTxt.setText("");
		loadData();
	}
}
