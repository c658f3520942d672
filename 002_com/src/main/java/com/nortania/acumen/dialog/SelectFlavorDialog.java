/*
 * Shows a tabbed picker of dish flavors and hands the chosen titles, each with its extra fee, to a
 * caller's callback. Each of the two static loadDialog methods first fills the shared static state
 * (flavor list, callback, mode flag and preselected map) and then builds the dialog. contentPanel
 * makes one tab per flavor type. Each tab lists the flavors whose type equals the static
 * tasteType, which the tab-change listener and button clicks keep updated. The tab's operate bar
 * can also add a custom flavor and, when the sync setting is on, send it through
 * MerchantFoodSynchronized.editFoodTaste and store it via the taste service after an ok reply.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MerchantFoodSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.TasteEntity;
import com.nortania.acumen.pojo.TasteTypeEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.PageButtonPanel;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JEntityButton;
import com.nortania.swing.JTableButton;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.MoneyDocumentFilter;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SelectFlavorDialog extends JBaseDialog {
	private static Logger logger = LoggerFactory.getLogger(SelectFlavorDialog.class);

	/**
	 * Selected flavor titles mapped to their fees. The map is keyed by title, so two flavors that
	 * share a title are selected and deselected together. Each loadDialog clears it, and getButton
	 * reads it to draw the selected border.
	 */
	private static Map<String, BigDecimal> selectedFlavors = new HashMap<>();
	/**
	 * Receives the confirmed selection when confirm is pressed with the name field empty.
	 */
	private static ICallback<Map<String, BigDecimal>> callback;

	/**
	 * Flavors offered across all tabs. Confirm appends custom entries here, so with the list
	 * overload the caller's own list grows.
	 */
	private static List<TasteEntity> flavorInfos;
	/**
	 * The type that getPageData filters by. It is set before each SelectFlavorPanel is built so
	 * the new panel copies it into panelType. The tab-change listener and flavor clicks then keep
	 * it in step with the visible tab.
	 */
	private static int tasteType;

	/**
	 * True for the order-time picker, which shows only the tab for the first flavor's type and
	 * starts with nothing selected.
	 */
	private static boolean selectOne;

	private JTabbedPane tabbedPanel;

	/**
	 * Only loadDialog calls this, after setting the static fields that contentPanel and the panels
	 * read.
	 */
	private SelectFlavorDialog() {
		super(I18n.t("菜品口味"), 700, 400);
		super.initComponents();
		this.setVisible(true);
	}

	@Override
	protected Component contentPanel() {
		// Taste types from the taste service set the tab order and names. A type with no matching
		// flavor gets no tab.
		List<TasteTypeEntity> typeEntities = GetSqlite.getTasteService().getTypeListTure();

		tabbedPanel = new JTabbedPane(JTabbedPane.TOP);
		tabbedPanel.setPreferredSize(new Dimension(700, 400));
		tabbedPanel.setFocusable(false);
		tabbedPanel.setUI(new CustomTabbedPaneUI());
		// Distinct flavor types in first-seen order: flavors of types [2, 1, 2] give [2, 1], and
		// in selectOne mode only the tab for type 2 is built. That mode needs a non-empty flavor
		// list, because get(0) is called.
		List<Integer> typeLists = flavorInfos.stream().map(TasteEntity::getType).distinct().collect(Collectors.toList());
		for (TasteTypeEntity typeEntity : typeEntities) {
			Integer entityType = typeEntity.getType();
			// 下单时选择口味
			if (selectOne) {
				if (entityType.equals(typeLists.get(0))) {
					// tasteType must be assigned before the panel is constructed, because the
					// panel's panelType is initialised from it and getPageData filters by it.
					tasteType = entityType;
					tabbedPanel.addTab(typeEntity.getName(), new SelectFlavorPanel());
				}
				continue;
			}

			//菜品口味
			if (typeLists.contains(entityType)) {
				tasteType = entityType;
				tabbedPanel.addTab(typeEntity.getName(), new SelectFlavorPanel());
			}
		}

		// If no type matched, for example because every flavor's type is missing from the service
		// list, a single fallback tab for type 0 is built. Only type-0 flavors, such as
		// preselected titles added by loadDialog, show there.
		if (tabbedPanel.getTabCount() == 0) {
			tasteType = 0;
			tabbedPanel.addTab(I18n.t("口味"), new SelectFlavorPanel());
		}


		// Switching tabs restores tasteType from that tab's panelType, so the next reload of that
		// tab filters by its own type.
		tabbedPanel.addChangeListener(e -> {
			tasteType = ((SelectFlavorPanel) tabbedPanel.getSelectedComponent()).panelType;
		});

		return tabbedPanel;
	}

	/**
	 * One tab holding a page of flavor buttons plus an operate bar for adding a custom flavor.
	 * Paging comes from PageButtonPanel.
	 */
	class SelectFlavorPanel extends PageButtonPanel<TasteEntity> {
		private JButton btnConfirm;
		private JTextField txtCustomFlavor;
		private JTextField txtCustomPrice;
		private JToggleButton btnIsSync;
		// The flavor type this tab was built for.
		private final int panelType = tasteType;

		/**
		 * Field initializers, including panelType and flavorAction, run before initButtons, so
		 * buttons built from here already receive the listener.
		 */
		public SelectFlavorPanel() {
			super.initButtons();
		}

		@Override
		public List<TasteEntity> getPageData() {
			// Filters by the shared tasteType rather than panelType, so a reload shows whichever
			// type was set last.
			List<TasteEntity> tasteEntities = new ArrayList<>();
			for (TasteEntity flavorInfo : flavorInfos) {
				Integer type = flavorInfo.getType();
				if (tasteType == type) {
					tasteEntities.add(flavorInfo);
				}
			}
			return tasteEntities;
		}

		@Override
		public int getPageSize() {
			return 20;
		}

		@Override
		protected Dimension getBtnSize() {
			return new Dimension(100, 50);
		}

		@Override
		public JComponent getButton(TasteEntity entity) {
			JEntityButton<TasteEntity> btn = new JEntityButton<>(entity);
			btn.setValueId(entity.getId());
			// When Utils.greaterZero accepts the fee, the button uses 14pt and a two-line HTML
			// label, for example the title above "¥ 3.50" for a fee of 3.5. Otherwise it shows
			// only the title at 15pt.
			btn.setFont(App.Swing.FONT_MICROSOFT_YAHEI.deriveFont(Utils.greaterZero(entity.getCostFee()) ? 14F : 15F));
			String text = (Utils.greaterZero(entity.getCostFee())) ?
					String.format("<html><span style=\"font-size:12px;\">%s</span><br><span style=\"font-size:11px;font-family:sans-serif;\">¥&nbsp;%.2f</span></html>",
							entity.getTitle(), entity.getCostFee())
					: entity.getTitle();
			btn.setText(text);
			btn.setBackground(Color.WHITE);
			btn.setPreferredSize(btnSize);
			// Selection is looked up by title, so the border survives reloads and tab switches.
			if (selectedFlavors.size() > 0
					&& selectedFlavors.containsKey(entity.getTitle())) {
				btn.setBorder(JTableButton.SELECT_BORDER);
			} else {
				btn.setBorder(JTableButton.DEFAULT_BORDER);
			}
			btn.addActionListener(flavorAction);
			return btn;
		}

		ActionListener flavorAction = new FlavorActionListener();

		class FlavorActionListener implements ActionListener {
			@Override
			public void actionPerformed(ActionEvent e) {
				JButton curBtn = (JButton) e.getSource();

				// The border doubles as the selection state: a default border means the flavor was
				// unselected, so this click selects it.
				boolean b = curBtn.getBorder().equals(JTableButton.DEFAULT_BORDER);

				curBtn.setBorder(b ? JTableButton.SELECT_BORDER : JTableButton.DEFAULT_BORDER);

				JEntityButton<TasteEntity> btn = JEntityButton.getButton(TasteEntity.class, curBtn);
				// The click also sets tasteType to the flavor's type, so the reload below refills
				// this tab with the same type.
				tasteType = btn.getEntity().getType();

				if (b) {
					selectedFlavors.put(btn.getEntity().getTitle(), btn.getEntity().getCostFee());
				} else {
					selectedFlavors.remove(btn.getEntity().getTitle());
				}

				// After the reload, getButton derives every border from selectedFlavors again.
				reload();
			}
		}


		@Override
		protected JPanel getLeftOperatePanel() {
			JPanel operatePanel = new JPanel();
			btnConfirm = new JConfirmButton();
			JLabel jLabel1 = new JLabel();
			JLabel jLabel2 = new JLabel();
			JLabel jLabel3 = new JLabel();
			txtCustomFlavor = new JTextField();
			txtCustomPrice = new JTextField();
			btnIsSync = new JToggleButton();
			// The toggle starts from the stored sync setting. Each click writes the setting back
			// at once, not only on confirm.
			btnIsSync.setStatus(ConfigProperties.getTasteAddSyncFiles());

			MoneyDocumentFilter.setDocumentFilter(txtCustomPrice);
			NumberSmallDialog.bindListenerForSelectAll(txtCustomPrice, true, 4);

			txtCustomFlavor.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					Common.openHandInput();
				}
			});

			btnIsSync.addActionListener(e -> ConfigProperties.setProperty(ConfigProperties.TASTE_ADD_SYNC_FILES, String.valueOf(btnIsSync.isOFF())));

			btnConfirm.addActionListener(e -> {
				// Confirm does two jobs. With the name empty, it returns the selection and closes.
				// With a name, it adds that custom flavor and keeps the dialog open.
				if (Utils.isEmpty(txtCustomFlavor.getText())) {
					// Built in flavorInfos order, not click order, and any selected title missing
					// from flavorInfos is left out. For flavors [A, B, C] with C clicked and then
					// A, the result is {A, C}.
					Map<String, BigDecimal> map = new LinkedHashMap<>();
					for (TasteEntity flavorInfo : flavorInfos) {
						String title = flavorInfo.getTitle();
						if (selectedFlavors.containsKey(title)) {
							map.put(title, selectedFlavors.get(title));
						}
					}
					callback.confirm(map);
					SelectFlavorDialog.this.dispose();
				} else {
					// The custom flavor takes the current tasteType so the reload shows it on this
					// tab. It is put into selectedFlavors before the reload so it appears already
					// selected.
					TasteEntity entity = new TasteEntity();
					entity.setTitle(txtCustomFlavor.getText());
					entity.setCostFee(Utils.parseBigDecimal(txtCustomPrice.getText()));
					entity.setType(tasteType);
					entity.setIsshortcut(0);
					flavorInfos.add(entity);
					selectedFlavors.put(entity.getTitle(), entity.getCostFee());
					txtCustomPrice.setText("");
					txtCustomFlavor.setText("");
					txtCustomFlavor.requestFocus();
					PageButtonPanel selectedComponent = (PageButtonPanel) tabbedPanel.getSelectedComponent();
					selectedComponent.reload();
					Boolean syncFiles = ConfigProperties.getTasteAddSyncFiles();
					// Sync runs only when the stored setting is true. A returnCode other than ok
					// leaves the taste service untouched, while the entry stays in this dialog's
					// list and selection.
					if (syncFiles) {
						logger.info("同步口味到档案：" + JSON.toJSONString(entity));
						// A JSON round trip copies the matching fields into the changedata
						// TasteEntity that the sync call takes.
						final com.nortania.acumen.changedata.TasteEntity tasteEntity = JSON.parseObject(JSON.toJSONString(entity), com.nortania.acumen.changedata.TasteEntity.class);
						final JSONObject jsonObject = MerchantFoodSynchronized.editFoodTaste(tasteEntity);
						final String returnCode = jsonObject.getString("returnCode");
						if ("ok".equals(returnCode)) {
							GetSqlite.getTasteService().editTaste(tasteEntity);
						}
					}
				}
			});

			jLabel1.setFont(FontConfig.baseFont_14);
			jLabel1.setText(I18n.t("名 称:"));

			jLabel2.setFont(FontConfig.baseFont_14);
			jLabel2.setText(I18n.t("价 格:"));

			jLabel3.setFont(FontConfig.baseFont_14);
			jLabel3.setText(I18n.t("同步到档案"));

			GroupLayout operatePanelLayout = new GroupLayout(operatePanel);
			operatePanel.setLayout(operatePanelLayout);
			operatePanelLayout.setHorizontalGroup(
					operatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(operatePanelLayout.createSequentialGroup()
									.addContainerGap()
									.addComponent(jLabel1)
									.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
									.addComponent(txtCustomFlavor, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
									.addGap(18, 18, 18)
									.addComponent(jLabel2)
									.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
									.addComponent(txtCustomPrice, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
									.addComponent(jLabel3)
									.addComponent(btnIsSync, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
									.addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
									.addContainerGap())
			);
			operatePanelLayout.setVerticalGroup(
					operatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addGroup(operatePanelLayout.createSequentialGroup()
									.addGap(5, 5, 5)
									.addGroup(operatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
											.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
											.addComponent(txtCustomFlavor, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
											.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
											.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
											.addGroup(operatePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
													.addComponent(txtCustomPrice, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
													.addComponent(btnIsSync, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
													.addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)))
									.addGap(5, 5, 5))
			);

			return operatePanel;
		}
	}

	/**
	 * Editing mode: offers the shortcut flavors and preselects the titles in the JSONObject, whose
	 * values are their fees. The parameter shadows the static map, so the lambda reads the
	 * argument and writes through SelectFlavorDialog.selectedFlavors.
	 */
	public static void loadDialog(JSONObject selectedFlavors, ICallback<Map<String, BigDecimal>> callback) {
		SelectFlavorDialog.flavorInfos = GetSqlite.getTasteService().getTasteShortcut(null);
		SelectFlavorDialog.callback = callback;
		SelectFlavorDialog.selectOne = false;
		SelectFlavorDialog.selectedFlavors.clear();
		List<String> titleNames = SelectFlavorDialog.flavorInfos.stream().map(TasteEntity::getTitle).collect(Collectors.toList());
		selectedFlavors.keySet().forEach(k -> {
			// 已选口味不在快捷口味列表中时，补充到列表
			if (!titleNames.contains(k)) {
				// Such a title becomes a type-0 entry carrying its given fee, so confirm, which
				// walks flavorInfos, still returns it.
				TasteEntity entity = new TasteEntity();
				entity.setTitle(k);
				entity.setType(0);
				entity.setCostFee(selectedFlavors.getBigDecimal(k));
				SelectFlavorDialog.flavorInfos.add(entity);
			}
			SelectFlavorDialog.selectedFlavors.put(k, selectedFlavors.getBigDecimal(k));
		});
		new SelectFlavorDialog();
	}

	/**
	 * Order-time mode: the caller's list is used as is, nothing is preselected, and only the first
	 * flavor's type gets a tab.
	 */
	public static void loadDialog(List<TasteEntity> tasteEntities, ICallback<Map<String, BigDecimal>> callback) {
		SelectFlavorDialog.flavorInfos = tasteEntities;
		SelectFlavorDialog.callback = callback;
		SelectFlavorDialog.selectOne = true;
		SelectFlavorDialog.selectedFlavors.clear();
		new SelectFlavorDialog();
	}

	@Override
	public void dispose() {
		// Any way of closing also closes the hand input that clicking the name field opens.
		super.dispose();
		Common.closeHandInput();
	}
}
