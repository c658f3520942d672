/*
 * Lists companies with contact details and outstanding amounts, with a search box that filters the
 * list and buttons that open add, edit, order-checkout and record dialogs. Each constructed panel
 * registers itself in INSTANCES so reloadAll can refresh all of them, while instance() lazily
 * keeps one shared panel. Search runs in memory: getData fetches the full company list from
 * CompanyInfoSychronized and keeps the entries whose name, telephone or phone contains the typed
 * text. The item-count label follows the table through the page-changed callback and after each
 * button press.
 */
package com.nortania.base.panel;

import com.nortania.acumen.changedata.CompanyInfoSychronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.dialog.ArrearsPaymentDialog;
import com.nortania.acumen.dialog.CompanyEditDialog;
import com.nortania.acumen.dto.CompanyRecordDialog;
import com.nortania.acumen.i18n.I18n;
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

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.event.DocumentEvent;

/**
 * 挂账单位列表：展示、新增、编辑、挂单结账、挂账记录
 */
public class CompanyInfoPanel extends JPanel implements ILoad {
	static CompanyInfoPanel companyInfoPanel;

	/**
	 * Holds every panel built by the constructor, including ones created outside instance();
	 * reloadAll walks this list and calls load on each.
	 */
	private static final List<CompanyInfoPanel> INSTANCES = new ArrayList<>();
	
	// 标识名称
	static final String COMPONENT_NAME = "CompanyInfoPanel";
	
	// 项目总数
	JLabel lblItemsCount;
	// 表格控件
	JDataTable<CompanyInfoEntity> table;
	JText searchTxt;
	public CompanyInfoPanel() {
		setName(COMPONENT_NAME);
		// 设置布局
		setLayout(new BorderLayout());
		// 添加到实例列表
		INSTANCES.add(this);
		// 加载UI页面
		initComponents();
	}
	
	public static void reloadAll() {
		for (CompanyInfoPanel panel : INSTANCES) {
			panel.load();
		}
	}

	/**
	 * 初始化组件
	 */
	private void initComponents() {
		// 添加内容区域
		add(getContentPanel(), BorderLayout.CENTER);
		// 添加返回栏
		add(BackNavigationBarPanel.load("SettingPanel", I18n.t("挂账单位")), BorderLayout.NORTH);
	}

	/**
	 * 获取主区域整体面板
	 *
	 * @return
	 */
	public JPanel getContentPanel() {
		JPanel contentPanel = new JPanel(new BorderLayout());
		// 头部区域
		JLabel lblTitle = new JLabel(I18n.t("挂账单位"));// 标题
		lblItemsCount = new JLabel(I18n.t("共 50项"));// 项目总数
		JPanel cTopPanel = new JPanel();
		cTopPanel.setBorder(App.Swing.BOMMON_BORDER);
		cTopPanel.setBackground(Color.WHITE);
		// 使用GroupLayout设置最后一个组件向右对齐
		GroupLayout ctopLayout = new GroupLayout(cTopPanel);
		cTopPanel.setLayout(ctopLayout);
		ctopLayout.setHorizontalGroup(ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(ctopLayout.createSequentialGroup().addContainerGap().addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, /* 间隙大小（根据需要调整） */ 700, Short.MAX_VALUE).addComponent(lblItemsCount, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
						.addGap(30, 30, 30)));
		ctopLayout.setVerticalGroup(ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE).addComponent(lblItemsCount, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE));
		// 内容区域
		JPanel cContentPanel = new JPanel(new BorderLayout());
		JPanel ccTopPanel = new JPanel(new BorderLayout());
		// 按钮
		JPanel cctLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
		String[][] btnValues = {
			{ I18n.t("新增单位"), "add", "新增.png" },
			{ I18n.t("编辑单位"), "edit", "编辑.png" },
			{ I18n.t("挂单结账"), "orderCheckOut", "快速添加.png" },
			{ I18n.t("挂账记录"), "record", "挂账记录.png" }
		};
		MouseListener btnMouse = new LabelMouseListener();
		Dimension btnSize = new Dimension(100, 35); // 设置按钮大小
		for (String[] btnVal: btnValues) {
			JLabel lbl = new JLabel();
			lbl.setText(btnVal[0]);
			lbl.setName(btnVal[1]);
			lbl.setHorizontalAlignment(JLabel.CENTER);
			lbl.setIcon(Utils.getImageIcon("/images/".concat(btnVal[2])));
			lbl.setPreferredSize(btnSize);
			lbl.setFocusable(false);
			lbl.setOpaque(true);
			lbl.setBorder(App.Swing.BUTTON_BORDER);
			lbl.setBackground(Color.WHITE);
			lbl.addMouseListener(btnMouse);
			cctLeftPanel.add(lbl);
		}
		// 搜索
		JPanel ccRrightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 5));
		searchTxt = new JText(null, I18n.t("搜索..."));
		searchTxt.setBackground(Color.WHITE);
		searchTxt.setPreferredSize(new Dimension(210, 30));
		// 定义输入监听器
		searchTxt.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changeValue(DocumentEvent e) {
				// Runs on every edit of the search field. Empty text sends an empty map, so
				// getData returns the unfiltered list.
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
		// 表格
		table = new JDataTable<CompanyInfoEntity>() {
			public List getData(Map<String, Object> params) {
				List data = CompanyInfoSychronized.findCompanyInfo();
				// A null map, or a map without the keyword, returns the fetched list as it is.
				Object keyword = params == null ? null : params.get("nameOrTelOrPhone");
				if (keyword == null || data == null) {
					return data;
				}
				String text = keyword.toString();
				List result = new ArrayList();
				// Matching is a case-sensitive substring test on three fields, and null fields
				// never match. Typing "138", for example, keeps a company whose phone is
				// "13800001111" even when its name does not contain it.
				for (Object o : data) {
					CompanyInfoEntity entity = (CompanyInfoEntity) o;
					if ((entity.getCompanyName() != null && entity.getCompanyName().contains(text))
							|| (entity.getTel() != null && entity.getTel().contains(text))
							|| (entity.getPhone() != null && entity.getPhone().contains(text))) {
						result.add(o);
					}
				}
				return result;
			}
			public String[] getRowData(CompanyInfoEntity entity) {
				// Values follow the order of columnNames: eight cells for eight headers.
				return new String[] {
					Utils.fillZero(entity.getCompanyId(), 3, 0), 
					entity.getCompanyName(), 
					entity.getTel(), 
					entity.getPhone(), 
					Utils.toString(entity.getArrearsOrderCount()),
					Utils.toString(entity.getArrearsTotalAmount()),
					Utils.toString(entity.getSurplusPaymentAmount()),
					entity.getRemarks() };
			}
			
			@Override
			public String[] getColumnNames() {
				return columnNames;
			};
			
			@Override
			public int[] getColumnPosition() {
				// With the eight columns this returns {7, 2}, the index of the last column (备注)
				// followed by 2.
				return new int[] { this.getColumnCount() - 1, 2 };
			}
		};
		// Keeps the count label in step with the table whenever its page changes, in addition to
		// the explicit updates after construction and after button presses.
		table.setOnPageChanged(() -> {
			// 文本信息赋值
			lblItemsCount.setText(table.getCountSummaryText());
		});
		// 填充面板
		cContentPanel.add(ccTopPanel, BorderLayout.NORTH);
		cContentPanel.add(table.getJScrollPane(), BorderLayout.CENTER);
		// 填充面板
		contentPanel.add(cTopPanel, BorderLayout.NORTH);
		contentPanel.add(cContentPanel, BorderLayout.CENTER);

		// 文本信息赋值
		lblItemsCount.setText(table.getCountSummaryText());
		return contentPanel;
	}
	public static CompanyInfoPanel instance() {
		 if(companyInfoPanel == null) {
			 companyInfoPanel = new CompanyInfoPanel();
		 }
		return companyInfoPanel;
	}
	
	/**
	 * The headers are translated once, when the class is initialised, so they keep the language
	 * that was active at that time.
	 */
	static String [] columnNames = {
		I18n.t("编号"), I18n.t("单位名称"), I18n.t("联系电话"), I18n.t("手机号"), I18n.t("总挂单数"), I18n.t("总挂单金额"), I18n.t("未付款金额"), I18n.t("备注")
	};

	/**
	 * 加载数据
	 */
	private void loadData() {
		// load() calls this right after clearing the search field. Clearing can itself fire the
		// document listener and run a search; this search() without arguments then reaches getData
		// with no keyword, so the full list is shown.
		table.search();
	}

	/**
	 * 标题栏按钮鼠标监听器
	 */
	class LabelMouseListener extends HoverMouseListener {

		@Override
		public void mousePressed(MouseEvent e) {
			String name = e.getComponent().getName();
			// Adding needs no selection; every other button does nothing unless a table row is
			// selected.
			if ("add".equals(name)) {
				CompanyEditDialog.loadDialog();
			} else if (table.hasSelectedRow()) {
				// The id is read once here but only the record dialog uses it; edit and checkout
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
			// 文本信息赋值
			lblItemsCount.setText(table.getCountSummaryText());
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// 背景绿色
			e.getComponent().setBackground(Utils.RGB(220, 231, 225));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			e.getComponent().setBackground(Color.WHITE);
		}
	}

	/**
	 * 加载页面
	 */
	@Override
	public void load() {
		// 重置搜索内容
		searchTxt.setText("");
		// 加载表格数据
		loadData();
	}
}
