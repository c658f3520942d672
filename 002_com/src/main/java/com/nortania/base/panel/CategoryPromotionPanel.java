/*
 * Builds a Swing panel that lists category time-slot promotions in a JDataTable and keeps an
 * item-count label in step with it. The table calls getData on each search to read rows from the
 * category promotion service. The search button turns the content text and the status combo into
 * the parameter map for that query. After each search, each load and each label press, the count
 * label is rewritten from table.getRowCount(). instance() hands out one shared panel, and load()
 * reruns the search without filters.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.CategoryPromotionDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JOption;
import com.nortania.swing.JText;
import com.nortania.swing.event.DoubleMouseListener;
import com.nortania.swing.event.HoverMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class CategoryPromotionPanel extends JPanel implements ILoad{

	/**组件名称**/
	static final String COMPONENT_NAME = "CategoryPromotionPanel";
	/**
	 * Holds the shared panel that instance() creates on its first call.
	 */
	static CategoryPromotionPanel categoryPromotionPanel;
	private JButton btnSearch;
	private JComboBox<JOption> cmbStatus;
	private JTextField txtContent;
	private JLabel lblItemsCount;
	private JDataTable<CategoryPromotionDto> table;
	
	public CategoryPromotionPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		initComponents();
	}

	private void initComponents() {
		JLabel lblTitle = new JLabel(I18n.t("类别时段促销"));
		// Starting text only; initComponents replaces it with the real row count at its end.
		lblItemsCount = new JLabel(I18n.t("共 50项"));
		
		JPanel cTopPanel = new JPanel();
		cTopPanel.setBorder(App.Swing.BOMMON_BORDER);
		cTopPanel.setBackground(Color.WHITE);
		GroupLayout ctopLayout = new GroupLayout(cTopPanel);
		cTopPanel.setLayout(ctopLayout);
		// In these GroupLayout calls -2 means preferred size, -1 default size and 32767 unbounded,
		// so the gap between the title and the count stretches with the panel width.
		ctopLayout.setHorizontalGroup(ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(ctopLayout.createSequentialGroup().addContainerGap()
				.addComponent(lblTitle, -2, 110, -2)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 700, 32767)
				.addComponent(lblItemsCount, -2, 100, -2)
				.addGap(30, 30, 30)
				));
		ctopLayout.setVerticalGroup(ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(lblTitle, -1, 35, 32767)
				.addComponent(lblItemsCount, -1, 35, 32767));
		
		JPanel cContentPanel = new JPanel(new BorderLayout());
		JPanel ccTopPanel = new JPanel(new BorderLayout());
		JPanel cctLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
		// Each row holds the label text, the component name that LabelMouseListener switches on,
		// and an icon file under /images/.
		String[][] btnValues = { { I18n.t("新增促销"), "add", "新增.png" }, { I18n.t("停用促销"), "stop", "删除.png" } };
		MouseListener btnMouse = new LabelMouseListener();
		Dimension btnSize = new Dimension(100, 35);
		for (String[] btnVal : btnValues) {
			JLabel lbl = new JLabel();
			lbl.setText(btnVal[0]);
			lbl.setName(btnVal[1]);
			lbl.setIcon(Utils.getImageIcon("/images/".concat(btnVal[2])));
			lbl.setPreferredSize(btnSize);
			lbl.setBorder(App.Swing.BUTTON_BORDER);
			lbl.setFocusable(false);
			lbl.setHorizontalAlignment(SwingConstants.CENTER);
			lbl.setBackground(Color.WHITE);
			lbl.setOpaque(true);
			lbl.addMouseListener(btnMouse);
		}
		
		JPanel ccRrightPanel = new JPanel();
		btnSearch = new JButton();
		txtContent = new JText("", I18n.t("类别名称"));
		JLabel jLabel1 = new JLabel();
		cmbStatus = new JComboBox<>();
		JLabel jLabel2 = new JLabel();

		btnSearch.setText(I18n.t("查 询"));
		btnSearch.setBackground(App.Swing.COMMON_ORANGE);
		btnSearch.setForeground(Color.WHITE);

		jLabel1.setText(I18n.t("内容:"));
		// Index 0 is the all-status entry; the search listener sends a status filter only when a
		// later entry is selected.
		cmbStatus.setModel(new JOption(I18n.t("全部")), new JOption(I18n.t("已停止"),"stop"), new JOption(I18n.t("未开始"),"notBegin"),new JOption(I18n.t("促销中"),"ing"),new JOption(I18n.t("已结束"),"over"));
		jLabel2.setText(I18n.t("状态:"));

		GroupLayout rightPanelLayout = new GroupLayout(ccRrightPanel);
		ccRrightPanel.setLayout(rightPanelLayout);
		rightPanelLayout.setHorizontalGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
		        .addGroup(GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup().addContainerGap(232, 32767)
		            .addComponent(jLabel2).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(cmbStatus, -2, 100, -2)
		            .addGap(18, 18, 18).addComponent(jLabel1).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
		            .addComponent(txtContent, -2, 170, -2).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
		            .addComponent(btnSearch, -2, 80, -2).addContainerGap()));
		rightPanelLayout.setVerticalGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
		        .addGroup(GroupLayout.Alignment.TRAILING, rightPanelLayout.createSequentialGroup().addGap(7, 7, 7)
		            .addGroup(rightPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabel2, -1, -1, 32767)
		                .addComponent(cmbStatus).addComponent(jLabel1, -1, -1, 32767).addComponent(txtContent)
		                .addComponent(btnSearch, -1, 30, 32767))
		            .addGap(8, 8, 8)));
		/**整体布局**/
		ccTopPanel.add(cctLeftPanel, BorderLayout.WEST);
		ccTopPanel.add(ccRrightPanel, BorderLayout.CENTER);

		// The lambda reads the table field when the button is clicked, so it is enough that table
		// is assigned further down.
		btnSearch.addActionListener(e->{
			Map<String,Object>params = new HashMap<>();
			String likeContent = txtContent.getText();
			if(Utils.isNotEmpty(likeContent)){
				params.put("likeContent", likeContent);
			}
			// statusKey carries the selected option's value, such as ing, and statusValue carries
			// the current time in milliseconds, so the service can judge status against now.
			if(cmbStatus.getSelectedIndex()>0){
				params.put("statusKey", cmbStatus.getSelectItemStringValue());
				params.put("statusValue", System.currentTimeMillis());
			}
			// If the text box is empty and the first status entry is selected, the map stays empty
			// and every promotion is requested.
			table.search(params);
			lblItemsCount.setText(I18n.t("共 ")+Integer.toString(table.getRowCount())+I18n.t("项"));
		});
		
		table = new JDataTable<CategoryPromotionDto>() {

			@Override
			public List<CategoryPromotionDto> getData(Map<String, Object> params) {
				return GetSqlite.getCategoryPromotionService().selectDtoByParams(params);
			}

			@Override
			public String[] getRowData(CategoryPromotionDto e) {
				// Values must stay in the same order as getColumnNames. Each discount is wrapped
				// in orange HTML with a literal percent sign from %%, so a basic discount of 85
				// shows as 85%.
				String[] value ={
					e.getCategoryName()
					,String.format("<html><span style=\"color:rgb(245, 113, 29)\">%s%%</span></html>",Utils.toString(e.getBasicDiscount()))
					,String.format("<html><span style=\"color:rgb(245, 113, 29)\">%s%%</span></html>",Utils.toString(e.getVipDiscount()))
					,String.format("<html><span style=\"color:rgb(245, 113, 29)\">%s%%</span></html>",Utils.toString(e.getScanDiscount()))
					,DateUtils.dateToDateStr(e.getBeginDate(),"yyyy-MM-dd")
					,DateUtils.dateToDateStr(e.getEndDate(),"yyyy-MM-dd")
					,String.format("%s-%s", e.getBeginTime(),e.getEndTime())
					,e.getLoopTypeText()
					,e.getDayValues()
					,e.getStatusText()
					,DateUtils.dateToDateStr(e.getCreateTime(),"yyyy-MM-dd HH:mm:ss")
					
				};
				return value;
			}
			
			@Override
			public String[] getColumnNames() {
				return new String[]{
					I18n.t("类别名称")
					,I18n.t("零售折扣")
					,I18n.t("会员折扣")
					,I18n.t("扫码折扣")
					,I18n.t("促销开始时间")
					,I18n.t("促销结束时间")
					,I18n.t("促销时段")
					,I18n.t("促销类型")
					,I18n.t("促销周期")
					,I18n.t("状态")
					,I18n.t("创建时间")
				};
			}
			
		};
		table.addMouseListener(new DoubleMouseListener(){

			@Override
			public void doubleClicked(MouseEvent e) {
			}
			
		});
		
		cContentPanel.add(ccTopPanel,BorderLayout.NORTH);
		cContentPanel.add(table.getJScrollPane(),BorderLayout.CENTER);
		
		add(cTopPanel, BorderLayout.NORTH);
		add(cContentPanel, BorderLayout.CENTER);
		// Sets the label from the rows the table holds when construction ends.
		lblItemsCount.setText(I18n.t("共 ")+Integer.toString(table.getRowCount())+I18n.t("项"));
	}
	
	 class LabelMouseListener extends HoverMouseListener {

		@Override
		public void mousePressed(MouseEvent e) {
			// Any label except add needs a selected row. Without one, a message is shown and the
			// method returns before the count is refreshed.
			String compName = e.getComponent().getName();
			if (!"add".equals(compName)) {// 添加不判断
				if (!table.hasSelectedRow()) {
					MessageDialog.show(I18n.t("请选中操作行!"));
					return;
				}

				switch (compName) {
				case "stop":
					break;
				case "delete":
				}
			}
			lblItemsCount.setText(I18n.t("共 ")+Integer.toString(table.getRowCount())+I18n.t("项"));
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Hover tint; mouseExited puts back the white background that initComponents set.
			e.getComponent().setBackground(Utils.RGB(220, 231, 225));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			e.getComponent().setBackground(Color.WHITE);
		}

	}

	@Override
	public void load() {
		// Runs the table search with no parameters and then updates the count text; for example, 7
		// rows gives 共 7项.
		table.search();
		lblItemsCount.setText(I18n.t("共 ")+Integer.toString(table.getRowCount())+I18n.t("项"));
	}
	
	
	/**
	 * Creates the panel on the first call and returns that same object on later calls.
	 */
	public static CategoryPromotionPanel instance(){
		if(categoryPromotionPanel==null){
			categoryPromotionPanel = new CategoryPromotionPanel();
		}
		return categoryPromotionPanel;
	}
	
}
