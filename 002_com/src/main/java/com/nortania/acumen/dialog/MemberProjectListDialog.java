/*
 * Lets the user pick a member once-card from a paged table and, when the session identity is 2 or
 * lower, define a new one on a second tab. The list tab loads rows through
 * MemberSynchronized.selectMemberProject and turns each card's JSON content into readable text. A
 * double-click or a press on the operate column stores the chosen entity in a static field and
 * disposes the dialog, and loadDialog returns that field. The add tab keeps one row panel per
 * chosen good in onceCardPanel and sizes it through the shared onceCardDimension at 40 pixels per
 * row. Saving turns those rows into a JSON array and sends it through
 * MemberSynchronized.insertOnceCard.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.MemberOnceCardEntity;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JDialog;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.event.DoubleMouseListener;
import com.nortania.swing.event.HoverMouseListener;
import com.nortania.swing.event.PressedMouseListener;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 会员项目列表选择窗口
 *
 */
public class MemberProjectListDialog extends JDialog{

	/**
	 * Assigned inside getMemberProjectListPanel and then used by contentPanel's listeners, so that
	 * method must run before any listener is attached to it.
	 */
	JPageTable<MemberOnceCardEntity> memberProjectTable;

	/**
	 * Zero-based index of the sixth and last column, the operate column that shows the select
	 * button.
	 */
	private final static int OPERATE_COLUMN = 5;

	/**
	 * Static, so every instance of the dialog shares it. It is the only channel through which a
	 * chosen card reaches loadDialog.
	 */
	private static MemberOnceCardEntity memberProjectEntity;

	/**
	 * Holds one row panel per chosen good. The add handler, the close listener, reset and save all
	 * read or change it.
	 */
	private JPanel onceCardPanel;

	/**
	 * One instance, shared by every row's close button.
	 */
	private SectionCloseListener sectionCloseListener;

	/**
	 * Pixel height allotted to each good row. Rows are 30 pixels tall, so each one gets 10 pixels
	 * of slack.
	 */
	private BigDecimal panelHeight = BigDecimal.valueOf(40);

	/**
	 * Mutable and resized in place by the add and close handlers. It is also set as
	 * onceCardPanel's preferred size, so both always hold the same size.
	 */
	private Dimension onceCardDimension = new Dimension(390, panelHeight.intValue());

	/**
	 * The title is translated through I18n before it reaches the superclass, and initComponents
	 * then builds the dialog.
	 */
	public MemberProjectListDialog() {
		super(I18n.t("会员次卡"));
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		// The list tab is always index 0, which the change listener below depends on.
		JTabbedPane  contentPanel = new JTabbedPane(JTabbedPane.TOP);
		contentPanel.setPreferredSize(new Dimension(1024, 560));
		contentPanel.setFocusable(false);
		contentPanel.setUI(new CustomTabbedPaneUI());
		contentPanel.addTab(I18n.t("次卡列表"), getMemberProjectListPanel());

		// Only identities 2 and lower get the tab for creating cards; everyone else sees just the
		// list.
		Integer identity = Session.getUserInfo().getIdentity();
		if(identity <= 2){
			contentPanel.addTab(I18n.t("新增次卡"), addOnceCardPanel());
		}

		// Going back to the list tab re-runs the search, so a card saved on the other tab shows up
		// without reopening the dialog.
		contentPanel.addChangeListener(e ->{
			int i = contentPanel.getSelectedIndex();
			switch (i) {
				case 0:
					memberProjectTable.search();
					break;
				default:
					break;
			}
		});
		// A double-click takes the selected row as the result and closes the dialog, the same
		// outcome as pressing the operate column.
		memberProjectTable.addMouseListener(new DoubleMouseListener() {
			@Override
			public void doubleClicked(MouseEvent e) {
				if (memberProjectTable.hasSelectedRow()) {
					memberProjectEntity = memberProjectTable.getSelectedEntity();
					dispose();
				}
			}
		});
		return  contentPanel;
	}

	/**
	 * Builds the paged card table, wires the operate column to pick a card, and runs the first
	 * search so the tab opens already filled.
	 */
	private JPanel getMemberProjectListPanel() {
		JPanel listPanel = new JPanel(new BorderLayout());
		memberProjectTable = new JPageTable<MemberOnceCardEntity>() {
			@Override
			public List<MemberOnceCardEntity> getData(Pages<?> page) {
				// Paging is left to MemberSynchronized. The table hands over its Pages object and
				// shows whatever list comes back.
				return MemberSynchronized.selectMemberProject(page);
			}

			@Override
			protected String[] getRowData(MemberOnceCardEntity t) {
				// Content is a JSON array of objects with projectName and projectTimes, which is
				// the shape the save handler writes. For
				// [{"projectName":"Wash","projectTimes":"3"}] the text becomes the translated item
				// prefix, then Wash3, then the times suffix and a CR LF.
				String content = "";
				// When the JSON content is empty, nothing is parsed and the entity's existing
				// content value is shown unchanged.
				if(!Utils.isEmpty(t.getOnceCardContent())){
					JSONArray parseArray = JSON.parseArray(t.getOnceCardContent());
					for (int i = 0; i < parseArray.size(); i++) {
						String projectName = parseArray.getJSONObject(i).getString("projectName").trim();
						String projectTimes = parseArray.getJSONObject(i).getString("projectTimes").trim();
						content = content.concat(I18n.t("项目：")).concat(projectName).concat(projectTimes).concat("次\r"+"\n");
					}
					// The decoded text is written back onto the entity, so the entity returned to
					// the caller carries it as well.
					t.setContent(content);
				}
				Integer validTime = t.getValidTime();
				// A valid time equal to Utils.ZERO shows the translated permanent label. Any other
				// value shows the number of days, for example 30 becomes 30 plus the day suffix.
				String validTimeStr = Utils.ZERO.equals(validTime) ? I18n.t("永久") : validTime + I18n.t("天");
				// The six cells line up with getColumnNames. The last cell's text is never visible
				// because SelectButtonRenderer paints a button there.
				String[] rowData = { t.getOnceCardName(), t.getOnceCardCode(), Utils.toString(t.getOnceCardAmount()),   t.getContent(),  validTimeStr, I18n.t("选择")};
				return rowData;
			}

			@Override
			protected String[] getColumnNames() {
				String[] columnNames = {I18n.t("次卡名称"), I18n.t("次卡编号"),  I18n.t("次卡金额"),    I18n.t("项目内容"), I18n.t("有效时间"), I18n.t("操作")};
				return columnNames;
			}
		};
		// The operate column is fixed at 100 pixels, so resizing the dialog only stretches the
		// data columns.
		TableColumn operateColumn = memberProjectTable.getColumnModel().getColumn(OPERATE_COLUMN);
		operateColumn.setCellRenderer(new SelectButtonRenderer());
		operateColumn.setMinWidth(100);
		operateColumn.setMaxWidth(100);

		// The painted button cannot receive clicks, so a left press anywhere in the operate column
		// stands in for clicking it. A press outside any row gives -1 and is ignored.
		memberProjectTable.addMouseListener(new PressedMouseListener() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e)) {
					int row = memberProjectTable.rowAtPoint(e.getPoint());
					int column = memberProjectTable.columnAtPoint(e.getPoint());
					if (column == OPERATE_COLUMN && row > -1) {
						// The row index from rowAtPoint is used directly as an index into
						// getAllEntitys.
						memberProjectEntity = memberProjectTable.getAllEntitys().get(row);
						dispose();
					}
				}
			}
		});
		// Fills the table once at build time; later refreshes come from the tab change listener.
		memberProjectTable.search();
		listPanel.add(memberProjectTable.getConentPanel(), BorderLayout.CENTER);
		return listPanel;
	}

	/**
	 * Builds the form for a new once-card: name, amount, commission rate, validity days, two
	 * toggles, and a scrollable list of goods each with its own use count.
	 */
	@SuppressWarnings("serial")
	private JPanel addOnceCardPanel() {
		JPanel cententPanel = new JPanel();
		JLabel lblName = new JLabel();
		JLabel lblAmount = new JLabel();
		JLabel lblRate = new JLabel();
		JLabel lblEffective = new JLabel();
		JLabel lblCrossStore = new JLabel();
		JLabel lblEditPrice = new JLabel();
		JLabel lblSelect = new JLabel();
		JLabel lblDay = new JLabel();
		JLabel lblPercentage = new JLabel();
		JTextField txtName = new JTextField();
		JTextField txtAmount = new JTextField();
		JTextField txtRate = new JTextField();
		JTextField txtEffective = new JTextField();
		JToggleButton  btnIsCrossStore = new JToggleButton ();
		JToggleButton  btnIsEditPrice = new JToggleButton ();
		JButton btnAddGoods = new JButton();
		JButton btnSave = new JButton();
		JButton btnReset = new JButton();

		lblName.setText(I18n.t("次卡名称"));
		lblAmount.setText(I18n.t("次卡金额"));
		lblRate.setText(I18n.t("提成比列"));
		lblEffective.setText(I18n.t("有效时间"));
		lblPercentage.setText("%");
		lblDay.setText(I18n.t("天（不填或填0为永久）"));
		lblCrossStore.setText(I18n.t("跨店使用"));
		lblEditPrice.setText(I18n.t("修改价格"));
		lblSelect.setText(I18n.t("次卡商品"));
		btnAddGoods.setText(I18n.t("添加"));
		btnSave.setText(I18n.t("保存"));
		btnReset.setText(I18n.t("重置"));

		btnAddGoods.setFont(FontConfig.baseFont);
		btnSave.setFont(FontConfig.baseFont);
		btnReset.setFont(FontConfig.baseFont);

		btnAddGoods.setBackground(App.Swing.COMMON_ORANGE);
		btnSave.setBackground(App.Swing.COMMON_ORANGE);
		btnReset.setBackground(App.Swing.COMMON_GREEN);

		btnAddGoods.setForeground(Color.WHITE);
		btnSave.setForeground(Color.WHITE);
		btnReset.setForeground(Color.WHITE);

		txtName.setFont(FontConfig.baseFont);
		txtAmount.setFont(FontConfig.baseFont);
		txtRate.setFont(FontConfig.baseFont);
		txtEffective.setFont(FontConfig.baseFont);

		// Amount, rate and each row's count get the helper with true, while the days field gets
		// false.
		NumberSmallDialog.bindListenerForSelectAll(txtAmount, true);
		NumberSmallDialog.bindListenerForSelectAll(txtRate, true);
		NumberSmallDialog.bindListenerForSelectAll(txtEffective, false);

		lblName.setFont(FontConfig.baseFont);
		lblAmount.setFont(FontConfig.baseFont);
		lblRate.setFont(FontConfig.baseFont);
		lblEffective.setFont(FontConfig.baseFont);
		lblPercentage.setFont(FontConfig.baseFont);
		lblDay.setFont(FontConfig.baseFont);
		lblCrossStore.setFont(FontConfig.baseFont);
		lblEditPrice.setFont(FontConfig.baseFont);
		lblSelect.setFont(FontConfig.baseFont);

		// Created here, before any row exists, because every close button added later reuses this
		// one listener.
		sectionCloseListener = new SectionCloseListener();

		onceCardPanel = new JPanel();
		JScrollPane scrollPane = new JScrollPane();

		onceCardPanel.setPreferredSize(onceCardDimension);
		scrollPane.setBorder(App.Swing.BUTTON_BORDER);
		scrollPane.setViewportView(onceCardPanel);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// Horizontal scrolling is turned off, and the row width of 390 fits inside the 400-pixel
		// scroll pane.
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.getVerticalScrollBar().setUnitIncrement(20);

		// An empty or missing selection returns early, leaving the rows and the panel size as they
		// were.
		btnAddGoods.addActionListener(e->{
			Collection<FoodEntity> foodEntities = SelectFoodsDialog.loadDialog();
			if(Utils.isEmpty(foodEntities)) {
				return;
			}
			for (FoodEntity foodEntity : foodEntities) {
				String projectName = foodEntity.getName();
				// Each newly added good starts at a count of 1 and can be edited in the row's text
				// field before saving.
				String projectTimes ="1";
				String projectCode =  String.valueOf(foodEntity.getId());
				JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				// The row panel and its close button both carry the food id as their name. The
				// close listener matches on that name, and save writes it out as projectCode.
				panel.setName(projectCode);
				panel.setPreferredSize(new Dimension((int)Math.ceil(onceCardDimension.getWidth()), 30));

				JLabel lblContentName = new JLabel();
				lblContentName.setText(projectName);
				lblContentName.setFont(FontConfig.baseFont);
				lblContentName.setPreferredSize(new Dimension(260, 30));

				JTextField txtContentTimes = new JTextField();
				txtContentTimes.setText(projectTimes);
				txtContentTimes.setFont(FontConfig.baseFont);
				txtContentTimes.setPreferredSize(new Dimension(60, 30));
				NumberSmallDialog.bindListenerForSelectAll(txtContentTimes, true);

				JButton btnClose = new JButton();
				btnClose.setIcon(CLOSE_LOGO);
				btnClose.setToolTipText(I18n.t("删除"));
				btnClose.setName(projectCode);
				btnClose.setBackground(Utils.RGB(245));
				btnClose.addMouseListener(new HoverMouseListener(){
					@Override
					public void mouseEntered(MouseEvent e) {
						e.getComponent().setBackground(TITLE_PANEL_BACKGROUND_COLOR);
					}

					@Override
					public void mouseExited(MouseEvent e) {
						e.getComponent().setBackground(Utils.RGB(245));
					}
				});
				btnClose.setMargin(new Insets(0, 3, 0, 3));
				btnClose.addActionListener(sectionCloseListener);
				panel.add(lblContentName);
				panel.add(txtContentTimes);
				panel.add(btnClose);
				onceCardPanel.add(panel);
			}
			// Height is recomputed from every row now present, not just the new ones. With 2 rows
			// already there and 3 goods added, the height becomes 5 × 40 = 200 pixels, and the
			// scroll pane scrolls once that passes its 150-pixel view.
			onceCardDimension.setSize(onceCardDimension.getWidth(), panelHeight.multiply(BigDecimal.valueOf(onceCardPanel.getComponentCount())).doubleValue());
			onceCardPanel.setPreferredSize(onceCardDimension);
			onceCardPanel.updateUI();
		});

		// Clears every field, turns both toggles off and drops all good rows. Save also calls it
		// after a successful insert.
		btnReset.addActionListener(e->{
			txtName.setText("");
			txtAmount.setText("");
			txtRate.setText("");
			txtEffective.setText("");
			btnIsCrossStore.setStatus(false);
			btnIsEditPrice.setStatus(false);
			onceCardPanel.removeAll();
			onceCardPanel.updateUI();
		});

		// Checks run in a fixed order: name, amount, rate, then rows. The first failure shows its
		// message and stops the save.
		btnSave.addActionListener(e->{
			String name = txtName.getText();
			BigDecimal amount = Utils.parseBigDecimal(txtAmount.getText());
			Integer day = Utils.parseInteger(txtEffective.getText());
			BigDecimal rate = Utils.parseBigDecimal(txtRate.getText());
			if(Utils.isEmpty(name)){
				MessageDialog.show(I18n.t("次卡名称不能为空"));
				return;
			}
			// An amount of 0 is rejected along with negatives, while a rate of exactly 0 is
			// accepted.
			if(amount.compareTo(BigDecimal.ZERO) <= 0 ){
				MessageDialog.show(I18n.t("次卡金额不能小于等于0"));
				return;
			}
			if(rate.compareTo(BigDecimal.ZERO)  == -1){
				MessageDialog.show(I18n.t("次卡提成不能小于0"));
				return;
			}
			// Without at least one good row there is nothing to put in the card content, so save
			// stops here.
			Component[] components = onceCardPanel.getComponents();
			if(Utils.isEmpty(components)){
				MessageDialog.show(I18n.t("请添加项目商品"));
				return;
			}
			// Each row panel becomes one object: projectCode from the panel name, projectName from
			// its label and projectTimes from its text field. The keys match those getRowData
			// reads back.
			JSONArray array = new JSONArray();
			for (Component component : components) {
				if(component instanceof JPanel){
					JPanel panel = (JPanel) component;
					JSONObject object = new JSONObject();
					String projectCode = panel.getName();
					object.put("projectCode" , projectCode);
					for (Component component2 : panel.getComponents()) {
						if(component2 instanceof JLabel){
							JLabel label = (JLabel) component2;
							String projectName = label.getText();
							object.put("projectName" , projectName);
						}else if(component2 instanceof JTextField){
							JTextField label = (JTextField) component2;
							String projectTimes = label.getText();
							object.put("projectTimes" , projectTimes);
						}
					}
					array.add(object);
				}
			}
			MemberOnceCardEntity onceCardEntity = new MemberOnceCardEntity();
			onceCardEntity.setOnceCardName(name);
			onceCardEntity.setOnceCardAmount(amount);
			// The two toggles are stored as the flag values Utils.ONE or Utils.ZERO.
			onceCardEntity.setIsAcrossStore(btnIsCrossStore.isON() ? Utils.ONE : Utils.ZERO);
			onceCardEntity.setIsChangeMoney(btnIsEditPrice.isON() ? Utils.ONE : Utils.ZERO);
			// The card code is generated at save time and is never typed in by the user.
			onceCardEntity.setOnceCardCode(Utils.orderCode());
			onceCardEntity.setPushMoneyRatio(rate);
			// The days field is stored as parsed. The form's hint says blank or 0 means permanent,
			// and the list shows the permanent label when the value equals Utils.ZERO.
			onceCardEntity.setValidTime(day);
			onceCardEntity.setStatus(Utils.ZERO );
			onceCardEntity.setOnceCardContent(JSON.toJSONString(array));
			JSONObject onceCard = MemberSynchronized.insertOnceCard(onceCardEntity);
			String returnCode = onceCard.getString("returnCode");
			// Only a returnCode of ok counts as success. Any other response shows the server's
			// message and keeps the form filled so it can be corrected.
			if("ok".equals(returnCode)){
				MessageDialog.show(I18n.t("新增成功"));
				// Clicking reset programmatically reuses its handler, so the form ends up cleared
				// the same way as a manual reset.
				btnReset.doClick();
			}else{
				MessageDialog.show(onceCard.getString("message"));
			}
		});

		// Horizontally, each row puts an 80-pixel label before a 200-pixel field. The goods row
		// pairs its label with the 400-pixel scroll pane, and the last row offsets reset and save
		// by 280 pixels.
		GroupLayout cententPanelLayout = new GroupLayout(cententPanel);
		cententPanel.setLayout(cententPanelLayout);
		cententPanelLayout.setHorizontalGroup(
			cententPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(cententPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(cententPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(cententPanelLayout.createSequentialGroup()
						.addGroup(cententPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(cententPanelLayout.createSequentialGroup()
								.addComponent(lblName, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtName, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
							.addGroup(cententPanelLayout.createSequentialGroup()
								.addComponent(lblAmount, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtAmount, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
							.addGroup(cententPanelLayout.createSequentialGroup()
								.addComponent(lblRate, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtRate, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)
								.addComponent(lblPercentage, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
							.addGroup(cententPanelLayout.createSequentialGroup()
								.addComponent(lblEffective, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtEffective, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)
								.addComponent(lblDay, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
							.addGroup(cententPanelLayout.createSequentialGroup()
								.addComponent(lblCrossStore, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
								.addComponent(btnIsCrossStore, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(lblEditPrice, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(btnIsEditPrice, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
								.addGap(95, 95, 95)
								.addComponent(btnAddGoods, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
							.addGroup(cententPanelLayout.createSequentialGroup()
								.addComponent(lblSelect, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
								.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 400, GroupLayout.PREFERRED_SIZE))
							.addGroup(cententPanelLayout.createSequentialGroup()
								.addGap(280, 280, 280)
								.addComponent(btnReset, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
								.addGap(40, 40, 40)
								.addComponent(btnSave, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
						.addGap(0, 0, Short.MAX_VALUE)))
				.addContainerGap())
		);
		// Vertically, every control is 30 pixels high with 18-pixel gaps between rows. The goods
		// scroll pane is 150 pixels high, and 30 pixels separate it from the buttons.
		cententPanelLayout.setVerticalGroup(
			cententPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, cententPanelLayout.createSequentialGroup()
				.addGap(10, 10, 10)
				.addGroup(cententPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(lblName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(txtName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(cententPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(lblAmount, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(txtAmount, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(cententPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(lblRate, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(txtRate, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblPercentage, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(cententPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addComponent(lblEffective, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(txtEffective, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblDay, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(cententPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(lblCrossStore, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(btnIsCrossStore, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblEditPrice, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(btnIsEditPrice, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(btnAddGoods, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(cententPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(lblSelect, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
				.addGap(30, 30, 30)
				.addGroup(cententPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(btnReset, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(btnSave, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		return cententPanel;
	}

	/**
	 * Paints the same button instance in every operate cell. It only draws; clicks are handled by
	 * the table's press listener.
	 */
	private class SelectButtonRenderer implements TableCellRenderer {
		private final javax.swing.JButton button = JButtonBuilder.greenButton(I18n.t("选择"), 10);

		SelectButtonRenderer() {
			button.setFont(FontConfig.baseFont);
			button.setPreferredSize(new Dimension(72, 32));
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// A fresh GridBagLayout panel holding a single component centres the button in the
			// cell, and its background follows the row's selection colour.
			JPanel panel = new JPanel(new GridBagLayout());
			panel.setBackground(isSelected ? JDataTable.ROW_SELECTED_BACKGROUND : Color.WHITE);
			panel.add(button);
			return panel;
		}
	}

	/**
	 * Removes the good rows that belong to a pressed close button, then shrinks the panel to fit
	 * the rows left.
	 */
	private class SectionCloseListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			JButton button = (JButton) e.getSource();
			String name = button.getName();
			Component[] components = onceCardPanel.getComponents();
			// getComponents returns an array, so removing from onceCardPanel during the loop does
			// not disturb it. If the same good was added twice, both rows carry the same name and
			// both are removed.
			for (Component component : components) {
				if(component instanceof JPanel){
					JPanel panel = (JPanel)component;
					String onceCardCode = panel.getName();
					if(name.equals(onceCardCode)) {
						onceCardPanel.remove(component);
					}
				}
			}

			// Height is recomputed from the rows left after removal. With 3 rows, closing one
			// gives 2 × 40 = 80 pixels.
			onceCardDimension.setSize(onceCardDimension.getWidth(), panelHeight.multiply(BigDecimal.valueOf(onceCardPanel.getComponentCount())).doubleValue());
			onceCardPanel.setPreferredSize(onceCardDimension);
			onceCardPanel.updateUI();
		}

	}

	/**
	 * Returns the card chosen in the list tab. Closing without a choice returns null.
	 */
	public static MemberOnceCardEntity loadDialog() {
		// Cleared first so that a card picked in an earlier opening cannot be returned by this
		// one.
		memberProjectEntity = null;
		new MemberProjectListDialog();
		return memberProjectEntity;
	}
}
