/*
 * Creates or edits one food item of the merchant menu in a dialog with three kinds of tab: food
 * info, sizes, and one tab for each taste type read through GetSqlite. The constructor loads taste
 * types and tastes, builds the components, then either resets the form through initDialog or fills
 * it from the given FoodEntity plus the sizes and tastes fetched through MerchantFoodSynchronized.
 * Taste tabs are found again by component names that hold the type string. Confirm or save-and-add
 * validates, packs everything into one JSON object, posts it, and on success stores it locally and
 * reloads the food panels.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MerchantFoodSynchronized;
import com.nortania.acumen.changedata.ShopFoodTasteEntity;
import com.nortania.acumen.changedata.ShopfoodSizeEntity;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.App.Swing;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.TasteEntity;
import com.nortania.acumen.pojo.TasteTypeEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.FoodInfoPanel;
import com.nortania.base.panel.MerchantFoodInfoPanel;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JFoodButton;
import com.nortania.swing.JOption;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.ui.CustomComboBoxUI;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxEditor;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import main.ThreadPool;

public class MerchantFoodUpdateDialog extends JBaseDialog {
	/**
	 * Row data for the size table, six values per row in the order title, package quantity, cost,
	 * retail, member and scan price. In edit mode it is filled from the server's sizeList before
	 * being wrapped in dataModel.
	 */
	Object[][] shopfoodSize;
	/**
	 * Along with the next five arrays, holds the rows of taste types 0 to 5 (taste for 0, sugar
	 * for 1, temperature for 2, top for 3, add for 4, other for 5), each row being name then
	 * price. The field variable only keeps the previous array while one of them grows by one row.
	 */
	Object[][] taste;
	Object[][] sugar;
	Object[][] temperature;
	Object[][] top;
	Object[][] add;
	Object[][] other;
	Object[][] variable;
	/**
	 * One model per taste type 0 to 5, created in getTastePanel and replaced in edit mode. The tab
	 * buttons' listeners read these fields when clicked, so they always act on the model the table
	 * currently shows.
	 */
	DefaultTableModel tasteModel0;
	DefaultTableModel tasteModel1;
	DefaultTableModel tasteModel2;
	DefaultTableModel tasteModel3;
	DefaultTableModel tasteModel4;
	DefaultTableModel tasteModel5;
	/**
	 * The taste tables for types 0 to 5. The delete button of a tab reads the selected row from
	 * the matching table here before removing it from the matching model.
	 */
	JTable lblTable0;
	JTable lblTable1;
	JTable lblTable2;
	JTable lblTable3;
	JTable lblTable4;
	JTable lblTable5;
	/**
	 * Image file name sent as "picture" on save. It starts as the default name, is set to the
	 * FoodEntity's avatar when editing, and is replaced by the name the server returns after an
	 * image upload.
	 */
	String picture = "LOGO.jpg";
	DefaultTableModel tasteDataModel;
	/**
	 * Model of the size table jTable2. The save loop reads six columns from that table, so this
	 * must be the six-column model built in initDialog or in the edit branch of the constructor.
	 */
	DefaultTableModel dataModel;
	DefaultTableModel sugarModel;
	DefaultTableModel temperatureModel;
	DefaultTableModel topModel;
	DefaultTableModel addModel;
	/**
	 * Null while creating a food; set to the edited food's id otherwise. It is put into the saved
	 * JSON as "foodId" only when set, and it keys the size and taste lookups in edit mode.
	 */
	private Integer foodId;
	/**
	 * These three are static, so every instance of the dialog shares them. They hold the last
	 * name, code and barcode that passed a duplicate check, and the check methods only call
	 * the server when the trimmed field text differs from them.
	 */
	private static String foodName;
	private static String code;
	private static String barCode;
	/**
	 * Taste types read from the local store in the constructor; contentPanel adds one tab per
	 * entry, so it must be loaded before the components are built.
	 */
	List<TasteTypeEntity> typeListTure;
	/**
	 * Archived tastes grouped by their type number, used by each tab's select button to offer the
	 * tastes of that tab's type.
	 */
	Map<Integer, List<TasteEntity>> tasteListMap;
	List<ShopfoodSizeEntity> shopfoodSizeEntitieslist;
	List<ShopFoodTasteEntity> shopFoodTasteEntitieslist;
	private JButton btnCancel;
	private JButton btnConfirm;
	private JButton btnSaveAdd;
	private com.nortania.swing.JButton btnBigCategoryAdd;
	private com.nortania.swing.JButton btnSubCategoryAdd;
	private ButtonGroup buttonGroup1;
	private JPanel contentPanel;
	private JCheckBox ckbStock;
	private JCheckBox jCheckBox1;
	private JCheckBox jCheckBox2;
	private JCheckBox jCheckBox3;
	private JCheckBox jCheckBox4;
	private JCheckBox cbxHot;
	private JCheckBox jCheckBox5;
	private JCheckBox jCheckBox6;
	private JCheckBox jCheckBox7;
	private JCheckBox jCheckBox8;
	private JComboBox<JOption> jComboBox1;
	private JComboBox<JOption> jComboBox2;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JLabel jLabel15;
	private JToggleButton jLabel16;
	private JLabel jLabel17;
	private JLabel jLabel18;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JLabel lblStartOrderQty;
	private JLabel jlbSubCahtegory;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel4;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JPanel jPanel8;
	private JRadioButton jRadioButton1;
	private JRadioButton jRadioButton2;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JTabbedPane jTabbedPane1;
	private JTable jTable2;
	private JTextArea jTextArea2;
	private JTextField jTextField1;
	private JTextField jTextField10;
	private JTextField jTextField11;
	private JTextField jTextField2;
	private JTextField jTextField3;
	private JTextField jTextField4;
	/**
	 * Editable unit box listing the units from MerchantFoodSynchronized.getFoodUnit. Because the
	 * user may type a unit that is not in the list, the save reads the editor's text instead of
	 * the selected item.
	 */
	private javax.swing.JComboBox<String> cbxUnit;
	private JTextField jTextField6;
	private JTextField jTextField7;
	private JTextField jTextField8;
	private JTextField jTextField9;
	private JTextField txtStartOrderQty;
	private JButton jButton1;
	private JButton jButton4;

	/**
	 * Puts the form into its blank "new food" state; called by the constructor for a new food and
	 * again after a successful save-and-add so the next food can be entered in the same dialog.
	 */
	public void initDialog() {
		JSONObject jsonObject = MerchantFoodSynchronized.getMaxCode();
		// The server's suggested next code fills both the code and barcode fields; when
		// returnMessage is the literal "error" both start empty instead. For example a reply of
		// "1024" puts 1024 in both fields.
		String maxCode = "error".equals(jsonObject.getString("returnMessage")) ? ""
				: jsonObject.getString("returnMessage");
		jTextField1.setText(maxCode);
		jTextField4.setText(maxCode);
		jTextField2.setText("");
		jTextField3.setText("");
		jTextField7.setText("0");
		jTextField8.setText("0");
		jTextField9.setText("0");
		jTextField10.setText("0");
		jTextField11.setText("0");
		txtStartOrderQty.setText("1");
		jCheckBox1.setSelected(Boolean.FALSE);
		jCheckBox2.setSelected(Boolean.FALSE);
		jCheckBox3.setSelected(Boolean.FALSE);
		jCheckBox4.setSelected(Boolean.FALSE);
		ckbStock.setSelected(Boolean.FALSE);
		// The box for the opening pre-order options was just cleared, so this hides its quantity
		// panel.
		jPanel8.setVisible(jCheckBox4.isSelected());
		if (jCheckBox4.isSelected()) {
			jRadioButton1.setSelected(Boolean.FALSE);
			if (Boolean.FALSE) {
				jRadioButton2.setSelected(true);
				jTextField6.setText("0");
			}
		}
		jTextArea2.setText("");
		jLabel13.setHorizontalAlignment(SwingConstants.CENTER);
		// Shows the bundled default image from the classpath; picture is reset to its default name
		// a few lines below to match.
		jLabel13.setIcon(new ImageIcon(this.getClass().getResource("/images/".concat("food_images/LOGO.png"))));
		jLabel13.setPreferredSize(new Dimension(100, 100));
		jLabel13.setMaximumSize(jLabel13.getSize());
		jComboBox1.setSelectedIndex(Utils.ZERO);
		jComboBox2.setSelectedItem(Utils.ZERO);
		jCheckBox5.setSelected(true);
		jCheckBox6.setSelected(true);
		jCheckBox7.setSelected(true);
		jCheckBox8.setSelected(true);
		jLabel16.setStatus(true);
		picture = "LOGO.jpg";
		// The generated code and barcode are remembered as already checked, so leaving those
		// fields unchanged does not query the server; the name is cleared so any typed name is
		// checked.
		MerchantFoodUpdateDialog.foodName = null;
		MerchantFoodUpdateDialog.code = jTextField1.getText();
		MerchantFoodUpdateDialog.barCode = jTextField4.getText();
		// A model stays null when no tab was built for its type, because getTastePanel creates
		// only the models of the types in typeListTure.
		for (DefaultTableModel tasteTableModel : new DefaultTableModel[] { tasteModel0, tasteModel1, tasteModel2,
				tasteModel3, tasteModel4, tasteModel5 }) {
			if (tasteTableModel != null) {
				tasteTableModel.setRowCount(0);
			}
		}
		// The size model is rebuilt with six columns; Double column classes make the table edit
		// and return the prices and package quantity as numbers, and every cell is editable.
		shopfoodSize = new Object[0][6];
		String[] sizeColumnNames = new String[] { I18n.t("规格名称"), I18n.t("包装数"), I18n.t("成本价"), I18n.t("零售价"),
				I18n.t("会员价"), I18n.t("扫码价") };
		dataModel = new DefaultTableModel(shopfoodSize, sizeColumnNames) {
			Class[] types = new Class[] { Object.class, Double.class, Double.class, Double.class, Double.class,
					Double.class };

			@Override
			public Class getColumnClass(int columnIndex) {
				return this.types[columnIndex];
			}

			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return true;
			}
		};
		jTable2.setModel(dataModel);
	}

	/**
	 * The FoodEntity decides the mode: null means a new food, otherwise its data fills the form.
	 * foodCategory, when given for a new food, preselects the category combos.
	 */
	public MerchantFoodUpdateDialog(FoodEntity f, String titl, FoodCategoryEntity foodCategory) {
		super(titl, 822, 648);
		// Taste data is loaded before initComponents, since the tabs built for the components
		// depend on typeListTure.
		typeListTure = GetSqlite.getTasteService().getTypeListTure();
		List<TasteEntity> tasteAll = GetSqlite.getTasteService().getTasteAll();
		if (Utils.isNotEmpty(tasteAll)) {
			// Groups the tastes by type number, e.g. tastes of types 1, 1 and 3 give {1: two
			// tastes, 3: one taste}; an empty result still gets a map, so the select button's
			// lookup finds no entry instead of failing.
			tasteListMap = tasteAll.stream().collect(Collectors.groupingBy(TasteEntity::getType, Collectors.toList()));
		} else {//防止空指针
			tasteListMap = new HashMap<Integer, List<TasteEntity>>();
		}
		initComponents();
		// New-food branch: all edit-only state is cleared, the fields are reset, and the
		// save-and-add button stays visible.
		if (f == null) {
			initDialog();
			foodId = null;
			shopfoodSize = null;
			taste = null;
			MerchantFoodUpdateDialog.foodName = null;
			MerchantFoodUpdateDialog.code = jTextField1.getText();
			MerchantFoodUpdateDialog.barCode = jTextField4.getText();
			shopfoodSizeEntitieslist = null;
			shopFoodTasteEntitieslist = null;
			if (foodCategory != null) {
				// A category whose parent id is Utils.ONE is chosen directly in the big-category
				// combo; any other category is treated as a sub-category, so its parent is looked
				// up and selected there first.
				if (Utils.ONE.equals(foodCategory.getCategoryId())) {
					jComboBox1.setSelectedItem(foodCategory.getName());
				} else {
					FoodCategoryEntity selectCategoryById = GetSqlite.getFoodCategoryService()
							.selectCategoryById(foodCategory.getCategoryId());
					jComboBox1.setSelectedItem(selectCategoryById.getName());

					// The parent is selected before the sub-category because the big-category
					// combo's listener replaces jComboBox2's list with that parent's
					// sub-categories.
					jComboBox2.setSelectedItem(foodCategory.getName());
				}
			}
		} else {
			// Edit branch: save-and-add is hidden, and the food's name, code and barcode become
			// the remembered checked values, so unchanged fields are not reported as duplicates of
			// the food itself.
			btnSaveAdd.setVisible(Boolean.FALSE);
			foodId = f.getId();
			MerchantFoodUpdateDialog.foodName = f.getName();
			MerchantFoodUpdateDialog.code = f.getCode();
			MerchantFoodUpdateDialog.barCode = f.getBarcode();
			picture = f.getAvator();
			jTextField1.setText(f.getCode());
			jTextField1.setName(f.getId().toString());
			jTextField2.setText(f.getName());
			jTextField4.setText(f.getBarcode());
			jTextField3.setText(f.getPinyin());
			cbxUnit.setSelectedItem(f.getTitle());
			// A null price, cost, member price, scan price or deduction shows as "0", and a null
			// start quantity as "1", the same defaults initDialog uses.
			jTextField7.setText(f.getRetailPrice() != null ? f.getRetailPrice().toString() : "0");
			jTextField8.setText(f.getCost() != null ? f.getCost().toString() : "0");
			jTextField9.setText(f.getVipPrice() != null ? f.getVipPrice().toString() : "0");
			jTextField10.setText(f.getWeixin() != null ? f.getWeixin().toString() : "0");
			jTextField11.setText(f.getDeduct() != null ? f.getDeduct().toString() : "0");
			txtStartOrderQty.setText(f.getStartOrderQty() != null ? f.getStartOrderQty().toString() : "1");
			// Each stored flag is on only when it equals Utils.ONE; null or any other value leaves
			// the box cleared.
			jCheckBox1.setSelected(Utils.ONE.equals(f.getIscurrentPrices()));
			jCheckBox2.setSelected(Utils.ONE.equals(f.getIsweigh()));
			jCheckBox3.setSelected(Utils.ONE.equals(f.getForbiddiscount()));
			jCheckBox4.setSelected(Utils.ONE.equals(f.getIsprepare()));
			ckbStock.setSelected(Utils.ONE.equals(f.getIsManageInventory()));
			cbxHot.setSelected(Utils.ONE.equals(f.getIsHot()));
			jPanel8.setVisible(jCheckBox4.isSelected());
			// The pre-order mode is shown only when pre-ordering is on: prepare way ZERO selects
			// the per-guest radio, ONE selects the fixed-quantity radio and fills its quantity.
			if (jCheckBox4.isSelected()) {
				jRadioButton1.setSelected(Utils.ZERO.equals(f.getPrepareway()));
				if (Utils.ONE.equals(f.getPrepareway())) {
					jRadioButton2.setSelected(true);
					jTextField6.setText(Utils.toString(f.getPrepareqty()));
				}
			}
			jTextArea2.setText(f.getRemark());
			jLabel13.setHorizontalAlignment(SwingConstants.CENTER);
			jLabel13.setIcon(JFoodButton.getFoodImage(f, 100, 100));
			jLabel13.setPreferredSize(new Dimension(100, 100));
			jLabel13.setMaximumSize(jLabel13.getSize());
			// 获得大类别
			List<FoodCategoryEntity> foodCategoryBig = GetSqlite.getFoodCategoryService().getFoodCategoryBig();
			// The big-category list is rebuilt here from the store without the placeholder entry
			// that contentPanel puts first.
			JOption[] jOptions = foodCategoryBig.stream()
					.map(entity -> new JOption(entity.getName(), Utils.toString(entity.getId())))
					.toArray(JOption[]::new);
			jComboBox1.setModel(jOptions);
			FoodCategoryEntity foodCategoryEntity = GetSqlite.getFoodCategoryService()
					.selectCategoryById(f.getCategory());
			// When the food's category is not found, the combos keep their lists and nothing is
			// selected from the food's data.
			if (foodCategoryEntity != null) {
				FoodCategoryEntity BigCategoryEntity = GetSqlite.getFoodCategoryService()
						.selectCategoryById(foodCategoryEntity.getCategoryId());
				jComboBox1.setSelectedItem(BigCategoryEntity.getName());
				// 获得选大类别下的小类
				List<FoodCategoryEntity> foodByCategory = GetSqlite.getFoodCategoryService()
						.getFoodByCategory(BigCategoryEntity.getId());
				JOption[] options = foodByCategory.stream()
						.map(entity -> new JOption(entity.getName(), Utils.toString(entity.getId())))
						.toArray(JOption[]::new);
				jComboBox2.setModel(options);
				jComboBox2.setSelectedItem(foodCategoryEntity.getName());
			}

			// Each sales channel box follows whether the stored range contains its code, e.g.
			// "TS,,WM," checks the first and third boxes only; a null or empty range checks all
			// four, as for a new food.
			String applyRange = f.getApplyRange();
			if (Utils.isNotEmpty(applyRange)) {
				if (applyRange.contains("TS")) {
					jCheckBox5.setSelected(true);
				} else {
					jCheckBox5.setSelected(false);
				}
				if (applyRange.contains("KC")) {
					jCheckBox6.setSelected(true);
				} else {
					jCheckBox6.setSelected(false);
				}
				if (applyRange.contains("WM")) {
					jCheckBox7.setSelected(true);
				} else {
					jCheckBox7.setSelected(false);
				}
				if (applyRange.contains("WX")) {
					jCheckBox8.setSelected(true);
				} else {
					jCheckBox8.setSelected(false);
				}
			} else {
				jCheckBox5.setSelected(true);
				jCheckBox6.setSelected(true);
				jCheckBox7.setSelected(true);
				jCheckBox8.setSelected(true);
			}
			// 开启菜品
			if (f.getStatus().equals(0)) {
				// Status 0 turns the toggle on; the save writes status 0 when the toggle is on and
				// 1 otherwise, so the value round-trips.
				jLabel16.setStatus(true);
			} else {
				jLabel16.setStatus(false);
			}
			// Sizes come from the server keyed by foodId; an empty sizeList gives a table with no
			// rows.
			JSONObject foodSize = MerchantFoodSynchronized.getFoodSize(foodId);
			JSONArray sizeList = foodSize.getJSONArray("sizeList");
			if (!Utils.isEmpty(sizeList)) {
				// Each size entity is copied into a row in the same column order as the six-column
				// model built just below.
				shopfoodSize = new Object[sizeList.size()][6];
				for (int i = 0; i < sizeList.size(); i++) {
					ShopfoodSizeEntity shopfoodSizeEntity = sizeList.getObject(i, ShopfoodSizeEntity.class);
					shopfoodSize[i][0] = shopfoodSizeEntity.getTitle();
					shopfoodSize[i][1] = shopfoodSizeEntity.getPackageQuantity();
					shopfoodSize[i][2] = shopfoodSizeEntity.getCost();
					shopfoodSize[i][3] = shopfoodSizeEntity.getRetailPrice();
					shopfoodSize[i][4] = shopfoodSizeEntity.getVipPrice();
					shopfoodSize[i][5] = shopfoodSizeEntity.getWeixin();
				}
			} else {
				shopfoodSize = new Object[0][6];
			}
			String[] sizeColumnNames = new String[] { I18n.t("规格名称"), I18n.t("包装数"), I18n.t("成本价"), I18n.t("零售价"),
					I18n.t("会员价"), I18n.t("扫码价") };
			dataModel = new DefaultTableModel(shopfoodSize, sizeColumnNames) {
				Class[] types = new Class[] { Object.class, Double.class, Double.class, Double.class, Double.class,
						Double.class };

				@Override
				public Class getColumnClass(int columnIndex) {
					return this.types[columnIndex];
				}

				@Override
				public boolean isCellEditable(int rowIndex, int columnIndex) {
					return true;
				}
			};
			jTable2.setModel(dataModel);

			// 做法替代
			Map<Integer, ShopFoodTasteEntity> tasteMap = new HashMap<>();
			JSONObject foodTaste = MerchantFoodSynchronized.getFoodTaste(foodId);
			JSONArray tasteList = foodTaste.getJSONArray("tasteList");
			// Tastes are loaded only when the server returned some and at least one taste type
			// exists locally; otherwise the taste arrays stay as they were and the tabs show empty
			// tables.
			if (Utils.isNotEmpty(tasteList) && Utils.isNotEmpty(typeListTure)) {
				int count0 = 0;
				int count1 = 0;
				int count2 = 0;
				int count3 = 0;
				int count4 = 0;
				int count5 = 0;
				List<ShopFoodTasteEntity> shopFoodTasteEntities = JSON.parseArray(JSON.toJSONString(tasteList),
						ShopFoodTasteEntity.class);
				for (ShopFoodTasteEntity shopFoodTasteEntity : shopFoodTasteEntities) {
					// Missing values default to type 0, single choice (0) and required (ONE), and
					// are written back into the entity so tasteMap holds the defaulted values.
					Integer type = shopFoodTasteEntity.getType() == null ? Utils.ZERO : shopFoodTasteEntity.getType();
					Integer selectType = shopFoodTasteEntity.getSelectType() == null ? Utils.ZERO
							: shopFoodTasteEntity.getSelectType();
					Integer isMust = shopFoodTasteEntity.getIsMust() == null ? Utils.ONE
							: shopFoodTasteEntity.getIsMust();
					shopFoodTasteEntity.setSelectType(selectType);
					shopFoodTasteEntity.setIsMust(isMust);
					shopFoodTasteEntity.setType(type);
					// Keyed by type, so when several tastes share a type the last one read decides
					// that tab's single/multiple choice and required settings.
					tasteMap.put(type, shopFoodTasteEntity);
					// Grows the array of this type by one row: earlier rows are copied over, then
					// the name and price fill the new last row. For three type-1 tastes, sugar
					// goes from 1 to 2 to 3 rows, in server order.
					switch (type) {
					case 0:
						variable = new Object[count0][2];
						variable = taste;
						taste = new Object[count0 + 1][2];
						for (int i = 0; i < count0; i++) {
							taste[i] = variable[i];
						}
						taste[count0][0] = shopFoodTasteEntity.getName();
						taste[count0][1] = shopFoodTasteEntity.getPrice();
						count0++;
						break;
					case 1:
						variable = new Object[count1][2];
						variable = sugar;
						sugar = new Object[count1 + 1][2];
						for (int i = 0; i < count1; i++) {
							sugar[i] = variable[i];
						}
						sugar[count1][0] = shopFoodTasteEntity.getName();
						sugar[count1][1] = shopFoodTasteEntity.getPrice();
						count1++;
						break;
					case 2:
						variable = new Object[count2][2];
						variable = temperature;
						temperature = new Object[count2 + 1][2];
						for (int i = 0; i < count2; i++) {
							temperature[i] = variable[i];
						}
						temperature[count2][0] = shopFoodTasteEntity.getName();
						temperature[count2][1] = shopFoodTasteEntity.getPrice();
						count2++;
						break;
					case 3:
						variable = new Object[count3][2];
						variable = top;
						top = new Object[count3 + 1][2];
						for (int i = 0; i < count3; i++) {
							top[i] = variable[i];
						}
						top[count3][0] = shopFoodTasteEntity.getName();
						top[count3][1] = shopFoodTasteEntity.getPrice();
						count3++;
						break;
					case 4:
						variable = new Object[count4][2];
						variable = add;
						add = new Object[count4 + 1][2];
						for (int i = 0; i < count4; i++) {
							add[i] = variable[i];
						}
						add[count4][0] = shopFoodTasteEntity.getName();
						add[count4][1] = shopFoodTasteEntity.getPrice();
						count4++;
						break;
					case 5:
						variable = new Object[count5][2];
						variable = other;
						other = new Object[count5 + 1][2];
						for (int i = 0; i < count5; i++) {
							other[i] = variable[i];
						}
						other[count5][0] = shopFoodTasteEntity.getName();
						other[count5][1] = shopFoodTasteEntity.getPrice();
						count5++;
						break;
					// Types other than 0 to 5 have no array and are not shown in any tab.
					default:
						break;
					}
				}
			}

			// Walks the tabs to push the loaded rows and settings into the taste panels; the info
			// and size panels are passed over because only getTastePanel names its panel.
			Component[] components = jTabbedPane1.getComponents();
			for (Component component : components) {
				if (component instanceof JPanel) {
					JPanel panel = (JPanel) component;
					String type = panel.getName();
					if (Utils.isNotEmpty(type)) {
						Component[] panelComponents = panel.getComponents();
						for (Component panelComponent : panelComponents) {
							String panelName = panelComponent.getName();
							// Type settings default to 0 when no taste of this panel's type was
							// loaded.
							ShopFoodTasteEntity shopFoodTasteEntity = tasteMap.get(Utils.parseInteger(type));
							Integer selectType = 0;
							Integer isMust = 0;
							if (shopFoodTasteEntity != null) {
								selectType = shopFoodTasteEntity.getSelectType();
								isMust = shopFoodTasteEntity.getIsMust();
							}
							if (panelComponent instanceof JScrollPane) {
								JScrollPane scrollPane = (JScrollPane) panelComponent;
								Component scrollPaneComponent = scrollPane.getViewport().getView();
								// getTastePanel puts exactly one JTable in each scroll pane, so
								// the view is cast directly.
								JTable table = (JTable) scrollPaneComponent;
								String name = table.getName();
								if (Utils.isNotEmpty(name)) {
									// The scroll pane carries the taste type's display name, which
									// becomes the first column header as in getTastePanel.
									String[] tasteColumnNames = new String[] { panelName, I18n.t("价格") };
									// Replacing the model field as well as the table's model keeps
									// the tab's add, delete and select buttons working on the rows
									// shown; a type with no loaded rows passes a null array, which
									// DefaultTableModel treats as no rows.
									if ("1".equals(name)) {
										tasteModel1 = new DefaultTableModel(sugar, tasteColumnNames) {
											Class[] types = new Class[] { Object.class, Double.class };

											@Override
											public Class getColumnClass(int columnIndex) {
												return this.types[columnIndex];
											}

											@Override
											public boolean isCellEditable(int rowIndex, int columnIndex) {
												return true;
											}
										};
										table.setModel(tasteModel1);
									} else if ("2".equals(name)) {
										tasteModel2 = new DefaultTableModel(temperature, tasteColumnNames) {
											Class[] types = new Class[] { Object.class, Double.class };

											@Override
											public Class getColumnClass(int columnIndex) {
												return this.types[columnIndex];
											}

											@Override
											public boolean isCellEditable(int rowIndex, int columnIndex) {
												return true;
											}
										};
										table.setModel(tasteModel2);
									} else if ("3".equals(name)) {
										tasteModel3 = new DefaultTableModel(top, tasteColumnNames) {
											Class[] types = new Class[] { Object.class, Double.class };

											@Override
											public Class getColumnClass(int columnIndex) {
												return this.types[columnIndex];
											}

											@Override
											public boolean isCellEditable(int rowIndex, int columnIndex) {
												return true;
											}
										};
										table.setModel(tasteModel3);
									} else if ("4".equals(name)) {
										tasteModel4 = new DefaultTableModel(add, tasteColumnNames) {
											Class[] types = new Class[] { Object.class, Double.class };

											@Override
											public Class getColumnClass(int columnIndex) {
												return this.types[columnIndex];
											}

											@Override
											public boolean isCellEditable(int rowIndex, int columnIndex) {
												return true;
											}
										};
										table.setModel(tasteModel4);
									} else if ("5".equals(name)) {
										tasteModel5 = new DefaultTableModel(other, tasteColumnNames) {
											Class[] types = new Class[] { Object.class, Double.class };

											@Override
											public Class getColumnClass(int columnIndex) {
												return this.types[columnIndex];
											}

											@Override
											public boolean isCellEditable(int rowIndex, int columnIndex) {
												return true;
											}
										};
										table.setModel(tasteModel5);
									} else {
										// Table name "0" and any name not matched above use the
										// type-0 array and model.
										tasteModel0 = new DefaultTableModel(taste, tasteColumnNames) {
											Class[] types = new Class[] { Object.class, Double.class };

											@Override
											public Class getColumnClass(int columnIndex) {
												return this.types[columnIndex];
											}

											@Override
											public boolean isCellEditable(int rowIndex, int columnIndex) {
												return true;
											}
										};
										table.setModel(tasteModel0);
									}
								}
							} else if (panelComponent instanceof JRadioButton) {
								// A radio named "0" is set on only for selectType 0; any other
								// name, which covers both radios getTastePanel creates ("1" and
								// "2"), is set on only for selectType 1.
								JRadioButton radioButton = (JRadioButton) panelComponent;
								String name = radioButton.getName();
								if ("0".equals(name)) {
									radioButton.setSelected(Utils.ZERO.equals(selectType));
								} else {
									radioButton.setSelected(Utils.ONE.equals(selectType));
								}
							} else if (panelComponent instanceof JCheckBox) {
								// The panel's one check box is the required flag, on only when
								// isMust is ONE.
								JCheckBox checkBox = (JCheckBox) panelComponent;
								checkBox.setSelected(Utils.ONE.equals(isMust));
							}
						}
					}
				}
			}
		}
		// The dialog is shown only after every field, table and tab has been filled in either
		// mode.
		this.setVisible(Boolean.TRUE);
	}

	/**
	 * Opens the dialog in new mode when no FoodEntity is given and in edit mode otherwise; the
	 * constructor makes the dialog visible itself, so nothing is returned.
	 */
	public static void loadDialog(FoodEntity f, FoodCategoryEntity foodCategoryEntity) {
		if (f == null) {
			new MerchantFoodUpdateDialog(f, "菜品新增", foodCategoryEntity);
		} else {
			new MerchantFoodUpdateDialog(f, I18n.t("菜品编辑"), foodCategoryEntity);
		}
	}

	@Override
	protected Component contentPanel() {
		// Creates every component of the dialog and lays them out: a left-side tab pane with the
		// info tab, the size tab and one tab per taste type, above a button bar with save-and-add,
		// confirm and cancel.
		contentPanel = new JPanel();
		jTabbedPane1 = new JTabbedPane();
		jPanel2 = new JPanel();
		jPanel6 = new JPanel();
		jLabel1 = new JLabel();
		jTextField1 = new JTextField();
		jTextField2 = new JTextField();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		jTextField3 = new JTextField();
		jTextField4 = new JTextField();
		jLabel5 = new JLabel();
		jLabel6 = new JLabel();
		jLabel7 = new JLabel();
		jLabel8 = new JLabel();
		jTextField7 = new JTextField();
		jTextField8 = new JTextField();
		jLabel9 = new JLabel();
		lblStartOrderQty = new JLabel();
		jLabel10 = new JLabel();
		jTextField9 = new JTextField();
		jTextField10 = new JTextField();
		txtStartOrderQty = new JTextField();
		jLabel11 = new JLabel();
		jTextField11 = new JTextField();
		btnBigCategoryAdd = new com.nortania.swing.JButton();
		btnSubCategoryAdd = new com.nortania.swing.JButton();
		jComboBox1 = new JComboBox<>();
		jComboBox2 = new JComboBox<>();
		jCheckBox1 = new JCheckBox();
		jPanel7 = new JPanel();
		jLabel12 = new JLabel();
		jLabel13 = new JLabel();
		jCheckBox2 = new JCheckBox();
		jCheckBox3 = new JCheckBox();
		cbxHot = new JCheckBox();
		ckbStock = new JCheckBox();
		jCheckBox4 = new JCheckBox();
		jPanel8 = new JPanel();
		jRadioButton1 = new JRadioButton();
		jRadioButton2 = new JRadioButton();
		jLabel14 = new JLabel();
		jTextField6 = new JTextField();
		jLabel15 = new JLabel();
		jLabel16 = new JToggleButton();
		jLabel17 = new JLabel();
		jCheckBox5 = new JCheckBox();
		jCheckBox6 = new JCheckBox();
		jCheckBox7 = new JCheckBox();
		jCheckBox8 = new JCheckBox();
		jLabel18 = new JLabel();
		jScrollPane2 = new JScrollPane();
		jTextArea2 = new JTextArea();
		jPanel4 = new JPanel();
		jScrollPane1 = new JScrollPane();
		jTable2 = new JTable();
		jPanel1 = new JPanel();
		btnCancel = new JCancelButton();
		// The button names are the keys btnListener switches on, so renaming one here requires the
		// same change in btnListener.
		btnCancel.setName("cancel");
		btnConfirm = new JConfirmButton();
		btnConfirm.setName("confirm");
		btnSaveAdd = new JButton();
		btnSaveAdd.setText(I18n.t("保存并新增"));
		btnSaveAdd.setName("saveAdd");
		btnSaveAdd.setForeground(Color.WHITE);
		btnSaveAdd.setBackground(Swing.COMMON_ORANGE);
		btnSaveAdd.setFont(FontConfig.yaheiBoldFont_15);
		btnCancel.addActionListener(btnListener);
		btnConfirm.addActionListener(btnListener);
		btnSaveAdd.addActionListener(btnListener);
		buttonGroup1 = new ButtonGroup();
		jButton1 = new JButton();
		jButton4 = new JButton();
		// 菜品信息Tab
		jlbSubCahtegory = new JLabel();
		jTabbedPane1.setUI(new CustomTabbedPaneUI());
		jTabbedPane1.setFocusable(false);
		jTabbedPane1.setTabPlacement(JTabbedPane.LEFT);
		jLabel1.setFont(FontConfig.baseFont_14);
		jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel1.setText(I18n.t("菜品编号:"));
		jLabel2.setFont(FontConfig.baseFont_14);
		jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel2.setText(I18n.t("菜品名称:"));
		jLabel3.setFont(FontConfig.baseFont_14);
		jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel3.setText(I18n.t("条形码:"));
		jLabel4.setFont(FontConfig.baseFont_14);
		jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel4.setText(I18n.t("拼音简码:"));
		jTextField3.setEditable(false);
		jLabel5.setFont(FontConfig.baseFont_14);
		jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel5.setText(I18n.t("菜品大类:"));
		jLabel6.setFont(FontConfig.baseFont_14);
		jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel6.setText(I18n.t("单位:"));
		jLabel7.setFont(FontConfig.baseFont_14);
		jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel7.setText(I18n.t("成本价:"));
		jLabel8.setFont(FontConfig.baseFont_14);
		jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel8.setText(I18n.t("零售价:"));
		jLabel9.setFont(FontConfig.baseFont_14);
		jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel9.setText(I18n.t("扫码价:"));
		lblStartOrderQty.setFont(FontConfig.baseFont_14);
		lblStartOrderQty.setText(I18n.t("起点数量:"));
		jLabel10.setFont(FontConfig.baseFont_14);
		jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel10.setText(I18n.t("会员价:"));
		jLabel11.setFont(FontConfig.baseFont_14);
		jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel11.setText(I18n.t("提成:"));
		jlbSubCahtegory.setFont(FontConfig.baseFont_14);
		jlbSubCahtegory.setHorizontalAlignment(SwingConstants.RIGHT);
		jlbSubCahtegory.setText(I18n.t("菜品小类:"));
		btnBigCategoryAdd.setName("bigCategoryAdd");
		btnBigCategoryAdd.setIcon(Utils.getImageIcon("/images/".concat("row_add.png")));
		btnBigCategoryAdd.addActionListener(btnListener);
		btnSubCategoryAdd.setName("subCategoryAdd");
		btnSubCategoryAdd.setIcon(Utils.getImageIcon("/images/".concat("row_add.png")));
		btnSubCategoryAdd.addActionListener(btnListener);

		// The unit list comes from MerchantFoodSynchronized at build time; a unit saved
		// successfully that is not yet in the list is added later to FOOD_UNIT.
		List<String> foodUnit = MerchantFoodSynchronized.getFoodUnit();
		String[] result = new String[foodUnit.size()];
		foodUnit.toArray(result);
		// 单位：展示基础单位+输入数据
		cbxUnit = new javax.swing.JComboBox<>(result);
		cbxUnit.setEditable(true);
		cbxUnit.setUI(new CustomComboBoxUI());
		cbxUnit.setOpaque(true);
		cbxUnit.setBackground(Color.WHITE);
		cbxUnit.setFont(FontConfig.baseFont);
		cbxUnit.setMaximumRowCount(10);
		// Leaving the code field runs the duplicate check at once; the same check runs again when
		// saving.
		jTextField1.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {

			}

			@Override
			public void focusLost(FocusEvent e) {
				checkCode();
			}
		});
		jTextField2.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {

			}

			@Override
			public void focusLost(FocusEvent e) {
				checkName();
			}
		});
		jTextField4.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {

			}

			@Override
			public void focusLost(FocusEvent e) {
				checkBarCode();
			}
		});
		// A placeholder entry with id 0 is put first, so a new food starts with no big category
		// chosen and the listener below can detect it.
		List<FoodCategoryEntity> foodCategoryBig = GetSqlite.getFoodCategoryService().getFoodCategoryBig();
		FoodCategoryEntity foodCategoryEntity = new FoodCategoryEntity();
		foodCategoryEntity.setId(0);
		foodCategoryEntity.setName(I18n.t("请选择"));
		foodCategoryBig.add(0, foodCategoryEntity);
		JOption[] jOptions = foodCategoryBig.stream()
				.map(f -> new JOption(f.getName(), Utils.toString(f.getId()))).toArray(JOption[]::new);
		jComboBox1.setModel(jOptions);
		jComboBox1.setPreferredSize(new Dimension(180, 30));
		// Selecting the placeholder (value "0") leaves only a placeholder in the sub-category
		// combo; any other big category loads its sub-categories from the store, e.g. choosing id
		// 5 lists the categories under 5.
		jComboBox1.addActionListener(e -> {
			JOption option = jComboBox1.getSelectedItem();
			String stringValue = option.getStringValue();
			if (Utils.ZERO.equals(Integer.parseInt(stringValue))) {
				jComboBox2.setModel(new JOption(I18n.t("请选择")));
			} else {
				List<FoodCategoryEntity> foodByCategory = GetSqlite.getFoodCategoryService()
						.getFoodByCategory(Integer.parseInt(stringValue));
				JOption[] options = foodByCategory.stream()
						.map(f -> new JOption(f.getName(), Utils.toString(f.getId()))).toArray(JOption[]::new);
				jComboBox2.setModel(options);
			}
		});
		// The sub-category combo starts with only a placeholder until a big category is chosen.
		jComboBox2.setModel(new JOption(I18n.t("请选择")));
		jComboBox2.setPreferredSize(new Dimension(180, 30));

		jCheckBox1.setText(I18n.t("时价菜"));

		// Left column of the info tab: one row per label and field, labels 70 wide and fields
		// mostly 180, with the category combos narrower to leave room for their add buttons.
		javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
		jPanel6.setLayout(jPanel6Layout);
		jPanel6Layout.setHorizontalGroup(
				jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel6Layout
						.createSequentialGroup().addContainerGap()
						.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(jPanel6Layout.createSequentialGroup().addGroup(jPanel6Layout
										.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
										.addGroup(jPanel6Layout.createSequentialGroup()
												.addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 70,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
												.addComponent(jTextField1, javax.swing.GroupLayout.PREFERRED_SIZE, 180,
														javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGroup(jPanel6Layout.createSequentialGroup()
												.addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 70,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
												.addComponent(jTextField2, javax.swing.GroupLayout.PREFERRED_SIZE, 180,
														javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGroup(jPanel6Layout.createSequentialGroup()
												.addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 70,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
												.addComponent(jTextField3, javax.swing.GroupLayout.PREFERRED_SIZE, 180,
														javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGroup(jPanel6Layout.createSequentialGroup()
												.addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 70,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
												.addComponent(jTextField4, javax.swing.GroupLayout.PREFERRED_SIZE, 180,
														javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGroup(jPanel6Layout.createSequentialGroup()
												.addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 70,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
												.addComponent(jComboBox1, javax.swing.GroupLayout.PREFERRED_SIZE, 135,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
												.addComponent(btnBigCategoryAdd, javax.swing.GroupLayout.PREFERRED_SIZE,
														30, javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGroup(jPanel6Layout.createSequentialGroup()
												.addComponent(jlbSubCahtegory, javax.swing.GroupLayout.PREFERRED_SIZE,
														70, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
												.addComponent(jComboBox2, javax.swing.GroupLayout.PREFERRED_SIZE, 135,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
												.addComponent(btnSubCategoryAdd, javax.swing.GroupLayout.PREFERRED_SIZE,
														30, javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGroup(jPanel6Layout.createSequentialGroup()
												.addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, 70,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
												.addComponent(cbxUnit, javax.swing.GroupLayout.PREFERRED_SIZE, 180,
														javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGroup(jPanel6Layout.createSequentialGroup()
												.addComponent(jLabel8, javax.swing.GroupLayout.PREFERRED_SIZE, 70,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
												.addComponent(jTextField7).addPreferredGap(
														javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
												.addComponent(jCheckBox1))
										.addGroup(jPanel6Layout.createSequentialGroup()
												.addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, 70,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
												.addComponent(jTextField8, javax.swing.GroupLayout.PREFERRED_SIZE, 180,
														javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGroup(jPanel6Layout.createSequentialGroup()
												.addComponent(jLabel10, javax.swing.GroupLayout.PREFERRED_SIZE, 70,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
												.addComponent(jTextField9, javax.swing.GroupLayout.PREFERRED_SIZE, 180,
														javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGroup(jPanel6Layout.createSequentialGroup()
												.addComponent(jLabel9, javax.swing.GroupLayout.PREFERRED_SIZE, 70,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
												.addComponent(jTextField10, javax.swing.GroupLayout.PREFERRED_SIZE, 180,
														javax.swing.GroupLayout.PREFERRED_SIZE))
										.addGroup(jPanel6Layout.createSequentialGroup()
												.addComponent(jLabel11, javax.swing.GroupLayout.PREFERRED_SIZE, 70,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
												.addComponent(jTextField11, javax.swing.GroupLayout.PREFERRED_SIZE,
														180, javax.swing.GroupLayout.PREFERRED_SIZE)))
										.addGap(0, 0, Short.MAX_VALUE)))
						.addContainerGap()));
		jPanel6Layout.setVerticalGroup(
				jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel6Layout
						.createSequentialGroup().addContainerGap()
						.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
								.addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jTextField1, javax.swing.GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
								.addComponent(jLabel2, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jTextField2, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)

								.addComponent(jLabel4, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jTextField3, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
								.addComponent(jLabel3, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jTextField4, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
								.addComponent(jLabel6, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(cbxUnit, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
								.addComponent(jLabel5, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jComboBox1, javax.swing.GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(btnBigCategoryAdd, javax.swing.GroupLayout.DEFAULT_SIZE, 30,
										Short.MAX_VALUE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
								.addComponent(jlbSubCahtegory, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jComboBox2, javax.swing.GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(btnSubCategoryAdd, javax.swing.GroupLayout.DEFAULT_SIZE, 30,
										Short.MAX_VALUE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
								.addComponent(jLabel8, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(jTextField7, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(jCheckBox1, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
												javax.swing.GroupLayout.PREFERRED_SIZE)))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
								.addComponent(jLabel7, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jTextField8, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
								.addComponent(jLabel10, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jTextField9, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
								.addComponent(jLabel9, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jTextField10, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
								.addComponent(jLabel11, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jTextField11, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		jLabel12.setFont(FontConfig.baseFont_14);
		jLabel12.setText(I18n.t("菜品图片:"));
		jLabel13.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel13.setIcon(new ImageIcon(this.getClass().getResource("/images/".concat("food_images/LOGO.png"))));
		jLabel13.setPreferredSize(new Dimension(100, 100));
		jLabel13.setMaximumSize(jLabel13.getSize());
		// Clicking the image lets the user pick a file, previews it, uploads it and keeps a local
		// copy under the name the server assigns.
		jLabel13.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				FileDialog fileDialog = new FileDialog(MainFrame.instance(), "选择菜品图片", FileDialog.LOAD);
				fileDialog.setVisible(true);
				fileDialog.setMultipleMode(false);
				// Only an image file is used; a non-image choice gets a message, and cancelling
				// the file dialog does nothing.
				if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
					// The chosen file's full path is kept as the label's name and then read back
					// as the preview source and the upload path.
					jLabel13.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
					ImageIcon ico = new ImageIcon(jLabel13.getName());
					ico.setImage(ico.getImage().getScaledInstance(100, 100, Image.SCALE_DEFAULT));
					jLabel13.setIcon(ico);
					String filePath = jLabel13.getName();
					String url = App.Server.SERVER_URL.concat("file/uploadImage/foodimage%3Cslash%3Epng");
					// The upload response is read as a BaseDto; on success its message is the
					// stored image name.
					JSONObject jsonObject = HttpRequestUtils.filePost(url, filePath);
					BaseDto response = jsonObject.toJavaObject(BaseDto.class);
					if (response.isSuccess()) {
						// The stored name becomes picture, and the chosen file is copied into the
						// images\food folder under Config.absolutePath with that same name.
						picture = (String) response.getMsg();
						File[] files = fileDialog.getFiles();
						String inputUrl = Config.absolutePath.concat("\\images\\food\\").concat(picture);
						File file = new File(inputUrl);
						FileUtils.copy(files[0], file, 1024);
					} else {
						MessageDialog.show(I18n.t("图片上传失败"));
					}
				} else if (Utils.isNotEmpty(fileDialog.getFile())) {
					MessageDialog.show(I18n.t("请选择图片文件!"));
				}
			}
		});
		jCheckBox2.setFont(FontConfig.baseFont_14);
		jCheckBox2.setText(I18n.t("启用称重"));

		jCheckBox3.setFont(FontConfig.baseFont_14);
		jCheckBox3.setText(I18n.t("本菜品禁止折扣"));

		ckbStock.setFont(FontConfig.baseFont_14);
		ckbStock.setText(I18n.t("启用库存管理"));

		jCheckBox4.setFont(FontConfig.baseFont_14);
		jCheckBox4.setText(I18n.t("启用开台预点"));
		// The pre-order quantity panel is visible only while pre-ordering is on, both at start and
		// on each toggle.
		jCheckBox4.addActionListener(e -> jPanel8.setVisible(jCheckBox4.isSelected()));
		jPanel8.setVisible(false);
		cbxHot.setFont(FontConfig.baseFont_14);
		cbxHot.setText(I18n.t("启用热门菜品"));

		// The two radios share a button group so exactly one pre-order mode is chosen, with
		// per-guest as the default.
		jRadioButton1.setText(I18n.t("按顾客人数"));
		jRadioButton1.setSelected(Boolean.TRUE);
		buttonGroup1.add(jRadioButton1);

		jRadioButton2.setText(I18n.t("固定数量"));
		buttonGroup1.add(jRadioButton2);

		jLabel14.setText(I18n.t("数量:"));

		// The pre-order panel puts the two mode radios in one column and the quantity label and
		// field to their right.
		javax.swing.GroupLayout jPanel8Layout = new javax.swing.GroupLayout(jPanel8);
		jPanel8.setLayout(jPanel8Layout);
		jPanel8Layout.setHorizontalGroup(
				jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel8Layout
						.createSequentialGroup().addGap(40, 40, 40)
						.addGroup(jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
								.addComponent(jRadioButton1, javax.swing.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
								.addComponent(jRadioButton2, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jLabel14, javax.swing.GroupLayout.PREFERRED_SIZE, 40,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jTextField6, javax.swing.GroupLayout.PREFERRED_SIZE, 60,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addContainerGap(26, Short.MAX_VALUE)));
		jPanel8Layout
				.setVerticalGroup(jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(jPanel8Layout.createSequentialGroup().addContainerGap()
								.addGroup(jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
										.addComponent(jTextField6, javax.swing.GroupLayout.PREFERRED_SIZE, 25,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel8Layout
												.createSequentialGroup()
												.addComponent(jRadioButton1, javax.swing.GroupLayout.PREFERRED_SIZE,
														25, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addGap(10, 10, 10)
												.addGroup(jPanel8Layout.createParallelGroup(
														javax.swing.GroupLayout.Alignment.LEADING, false)
														.addComponent(jLabel14, javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(jRadioButton2,
																javax.swing.GroupLayout.DEFAULT_SIZE, 25,
																Short.MAX_VALUE))))
								.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		jLabel15.setFont(FontConfig.baseFont_14);
		jLabel15.setText(I18n.t("开启菜品:"));

		// A new food starts switched on; the save writes status 0 for this state.
		jLabel16.setStatus(true);

		jLabel17.setFont(FontConfig.baseFont_14);
		jLabel17.setText(I18n.t("适用范围:"));

		jCheckBox5.setText(I18n.t("堂食"));

		jCheckBox6.setText(I18n.t("快餐"));

		jCheckBox7.setText(I18n.t("外卖"));

		jCheckBox8.setText(I18n.t("扫码点餐"));
		// 默认全部选中
		jCheckBox5.setSelected(true);
		jCheckBox6.setSelected(true);
		jCheckBox7.setSelected(true);
		jCheckBox8.setSelected(true);
		jLabel18.setFont(FontConfig.baseFont_14);
		jLabel18.setText(I18n.t("备注:"));

		jTextArea2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		jTextArea2.setLineWrap(true);
		jTextArea2.setWrapStyleWord(true);
		jScrollPane2.setViewportView(jTextArea2);

		// Right column of the info tab: image and remark side by side, then the option boxes, the
		// pre-order panel, start quantity, the on/off toggle and the four sales channel boxes.
		javax.swing.GroupLayout jPanel7Layout = new javax.swing.GroupLayout(jPanel7);
		jPanel7.setLayout(jPanel7Layout);
		jPanel7Layout.setHorizontalGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel7Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
								.addGroup(jPanel7Layout.createSequentialGroup().addComponent(jCheckBox5)
										.addGap(18, 18, 18).addComponent(jCheckBox6).addGap(18, 18, 18)
										.addComponent(jCheckBox7).addGap(18, 18, 18).addComponent(jCheckBox8))
								.addGroup(jPanel7Layout.createSequentialGroup()
										.addGroup(jPanel7Layout
												.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
												.addComponent(jLabel13, 100, 100, 100).addComponent(jLabel12,
														javax.swing.GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(jPanel7Layout.createParallelGroup(
												javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(jLabel18, javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 0,
														Short.MAX_VALUE)))
								.addComponent(jPanel8, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(jPanel7Layout.createSequentialGroup()
										.addComponent(lblStartOrderQty, javax.swing.GroupLayout.PREFERRED_SIZE, 70,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(txtStartOrderQty, javax.swing.GroupLayout.PREFERRED_SIZE, 110,
												javax.swing.GroupLayout.PREFERRED_SIZE))
								.addGroup(jPanel7Layout.createSequentialGroup()
										.addComponent(jLabel15, javax.swing.GroupLayout.PREFERRED_SIZE, 70,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(jLabel16))
								.addComponent(jLabel17, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(ckbStock, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jCheckBox4, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(cbxHot, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jCheckBox3, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(jCheckBox2, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		jPanel7Layout.setVerticalGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel7Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
								.addComponent(jLabel18, javax.swing.GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
								.addComponent(jLabel12, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
								.addComponent(jLabel13, 100, 100, 100)
								.addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 100, 100))
						.addGap(14, 14, 14)
						.addComponent(jCheckBox2, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(10, 10, 10)
						.addComponent(jCheckBox3, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(10, 10, 10)
						.addComponent(ckbStock, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(10, 10, 10)
						.addComponent(jCheckBox4, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jPanel8, javax.swing.GroupLayout.PREFERRED_SIZE, 72,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(10, 10, 10)
						.addComponent(cbxHot, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(13, 13, 13)
						.addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(lblStartOrderQty, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(txtStartOrderQty, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGap(13, 13, 13)
						.addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(jLabel15, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel16, javax.swing.GroupLayout.PREFERRED_SIZE, 26,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jLabel17, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(jCheckBox5).addComponent(jCheckBox6).addComponent(jCheckBox7)
								.addComponent(jCheckBox8))
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// The info tab places the field column and the 305-wide option column side by side.
		javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup().addContainerGap()
						.addComponent(jPanel6, javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jPanel7, javax.swing.GroupLayout.PREFERRED_SIZE, 305,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addContainerGap(14, Short.MAX_VALUE)));
		jPanel2Layout
				.setVerticalGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(jPanel2Layout.createSequentialGroup().addContainerGap()
								.addGroup(jPanel2Layout
										.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
										.addComponent(jPanel6, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(jPanel7, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		jTabbedPane1.addTab(I18n.t("菜品信息"), jPanel2);

		jButton1.setFont(FontConfig.baseFont_14);
		jButton1.setText(I18n.t("新增规格"));
		jButton1.setIcon(new ImageIcon(this.getClass().getResource("/images/".concat("新增.png"))));
		jButton1.setPreferredSize(new Dimension(100, 35));
		jButton1.setBorder(Swing.BUTTON_BORDER);
		jButton1.setFocusable(false);
		jButton1.setHorizontalAlignment(SwingConstants.CENTER);
		jButton1.setBackground(Color.WHITE);
		jButton1.setOpaque(true);
		jButton4.setFont(FontConfig.baseFont_14);
		jButton4.setText(I18n.t("删除规格"));
		jButton4.setIcon(new ImageIcon(this.getClass().getResource("/images/".concat("删除.png"))));
		jButton4.setPreferredSize(new Dimension(100, 35));
		jButton4.setBorder(Swing.BUTTON_BORDER);
		jButton4.setFocusable(false);
		jButton4.setHorizontalAlignment(SwingConstants.CENTER);
		jButton4.setBackground(Color.WHITE);
		jButton4.setOpaque(true);
		// This five-column model only fills the table until the constructor runs; initDialog in
		// new mode and the edit branch both replace it with the six-column model the save loop
		// reads.
		String[] sizeColumnNames = new String[] { I18n.t("规格名称"), I18n.t("成本价"), I18n.t("零售价"), I18n.t("会员价"),
				I18n.t("扫码价") };
		dataModel = new DefaultTableModel(new Object[0][], sizeColumnNames) {
			Class[] types = new Class[] { Object.class, Double.class, Double.class, Double.class, Double.class };

			@Override
			public Class getColumnClass(int columnIndex) {
				return this.types[columnIndex];
			}

			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return true;
			}
		};
		jTable2.setModel(dataModel);
		// Single selection keeps the delete button's use of getSelectedRow to one row.
		jTable2.setColumnSelectionAllowed(true);
		jTable2.setRequestFocusEnabled(false);
		jTable2.setRowHeight(30);
		jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTable2.getTableHeader().setResizingAllowed(false);
		jTable2.getTableHeader().setReorderingAllowed(false);
		jTable2.getTableHeader().setDefaultRenderer(new HeaderTableCellRenderer());
		jTable2.setGridColor(Swing.BORDER_COLOR);
		jTable2.setSelectionBackground(JDataTable.ROW_SELECTED_BACKGROUND);
		jScrollPane1.setViewportView(jTable2);
		// Adds a blank row; DefaultTableModel pads the empty array with nulls up to the column
		// count.
		jButton1.addActionListener(e -> {
			Object[] rowData = new Object[] {};
			dataModel.addRow(rowData);
		});
		// Removes the selected row, or asks for a row when none is selected.
		jButton4.addActionListener(e -> {
			if (jTable2.getSelectedRow() > -1) {
				dataModel.removeRow(jTable2.getSelectedRow());
			} else {
				MessageDialog.show(I18n.t("请选择其中一行"));
			}
		});
		javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel4Layout);
		jPanel4Layout
				.setHorizontalGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(jPanel4Layout.createSequentialGroup().addContainerGap()
								.addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
										.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 584, Short.MAX_VALUE)
										.addGroup(jPanel4Layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE)
												.addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 120,
														GroupLayout.PREFERRED_SIZE)
												.addGap(18, 18, 18)
												.addComponent(jButton4, GroupLayout.PREFERRED_SIZE, 120,
														GroupLayout.PREFERRED_SIZE)))
								.addContainerGap()));
		jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING,
				jPanel4Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(jButton4, GroupLayout.DEFAULT_SIZE, 33, Short.MAX_VALUE)
								.addComponent(jButton1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 417, Short.MAX_VALUE)));

		jTabbedPane1.addTab(I18n.t("规格信息"), jPanel4);

		// One tab per taste type, titled with the type's name; getTastePanel receives the type
		// number as a string, which becomes the panel and table name.
		for (TasteTypeEntity tasteTypeEntity : typeListTure) {
			String name = tasteTypeEntity.getName();
			Integer type = tasteTypeEntity.getType();
			JPanel tastePanel = getTastePanel(name, String.valueOf(type));
			jTabbedPane1.addTab(name, tastePanel);
		}
		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(btnSaveAdd, javax.swing.GroupLayout.PREFERRED_SIZE, 120,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(btnConfirm, javax.swing.GroupLayout.PREFERRED_SIZE, 80,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(btnCancel, javax.swing.GroupLayout.PREFERRED_SIZE, 80,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(30, 30, 30)));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel1Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
								.addComponent(btnSaveAdd, javax.swing.GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
								.addComponent(btnCancel, javax.swing.GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
								.addComponent(btnConfirm, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addContainerGap()));
		// The tab pane is fixed at 820 by 535 above the button bar.
		javax.swing.GroupLayout contentPanelLayout = new javax.swing.GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
				contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(contentPanelLayout.createSequentialGroup()
								.addComponent(jTabbedPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 820,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addGap(0, 0, Short.MAX_VALUE)));
		contentPanelLayout
				.setVerticalGroup(
						contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(
										contentPanelLayout.createSequentialGroup()
												.addComponent(jTabbedPane1, javax.swing.GroupLayout.PREFERRED_SIZE,
														535, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE)));
		return contentPanel;
	}

	/**
	 * 口味类型面板
	 * 
	 * @param name
	 *            字面量
	 * @param type
	 *            真实值
	 */
	private JPanel getTastePanel(String name, String type) {
		// The panel is named with the type string so the constructor and the save can tell taste
		// tabs from the others and know their type; the scroll pane carries the display name used
		// as column header in edit mode.
		JPanel jPanel10 = new JPanel();
		jPanel10.setName(type);
		JScrollPane jScrollPane5 = new JScrollPane();
		jScrollPane5.setName(name);
		JTable jTable5 = null;
		String[] temperatureColumnNames = new String[] { name, I18n.t("价格") };
		// Creates the table and an empty two-column model (name, price) for the given type and
		// stores both in that type's fields, which the buttons below and the constructor use; only
		// types "0" to "5" get a table.
		switch (type) {
		case "0":
			lblTable0 = new JTable();
			jTable5 = lblTable0;
			tasteModel0 = new DefaultTableModel(new Object[0][], temperatureColumnNames) {
				Class[] types = new Class[] { Object.class, Double.class };

				@Override
				public Class getColumnClass(int columnIndex) {
					return this.types[columnIndex];
				}

				@Override
				public boolean isCellEditable(int rowIndex, int columnIndex) {
					return true;
				}
			};
			jTable5.setModel(tasteModel0);
			break;
		case "1":
			lblTable1 = new JTable();
			jTable5 = lblTable1;
			tasteModel1 = new DefaultTableModel(new Object[0][], temperatureColumnNames) {
				Class[] types = new Class[] { Object.class, Double.class };

				@Override
				public Class getColumnClass(int columnIndex) {
					return this.types[columnIndex];
				}

				@Override
				public boolean isCellEditable(int rowIndex, int columnIndex) {
					return true;
				}
			};
			jTable5.setModel(tasteModel1);
			break;
		case "2":
			lblTable2 = new JTable();
			jTable5 = lblTable2;
			tasteModel2 = new DefaultTableModel(new Object[0][], temperatureColumnNames) {
				Class[] types = new Class[] { Object.class, Double.class };

				@Override
				public Class getColumnClass(int columnIndex) {
					return this.types[columnIndex];
				}

				@Override
				public boolean isCellEditable(int rowIndex, int columnIndex) {
					return true;
				}
			};
			jTable5.setModel(tasteModel2);
			break;
		case "3":
			lblTable3 = new JTable();
			jTable5 = lblTable3;
			tasteModel3 = new DefaultTableModel(new Object[0][], temperatureColumnNames) {
				Class[] types = new Class[] { Object.class, Double.class };

				@Override
				public Class getColumnClass(int columnIndex) {
					return this.types[columnIndex];
				}

				@Override
				public boolean isCellEditable(int rowIndex, int columnIndex) {
					return true;
				}
			};
			jTable5.setModel(tasteModel3);
			break;
		case "4":
			lblTable4 = new JTable();
			jTable5 = lblTable4;
			tasteModel4 = new DefaultTableModel(new Object[0][], temperatureColumnNames) {
				Class[] types = new Class[] { Object.class, Double.class };

				@Override
				public Class getColumnClass(int columnIndex) {
					return this.types[columnIndex];
				}

				@Override
				public boolean isCellEditable(int rowIndex, int columnIndex) {
					return true;
				}
			};
			jTable5.setModel(tasteModel4);
			break;
		case "5":
			lblTable5 = new JTable();
			jTable5 = lblTable5;
			tasteModel5 = new DefaultTableModel(new Object[0][], temperatureColumnNames) {
				Class[] types = new Class[] { Object.class, Double.class };

				@Override
				public Class getColumnClass(int columnIndex) {
					return this.types[columnIndex];
				}

				@Override
				public boolean isCellEditable(int rowIndex, int columnIndex) {
					return true;
				}
			};
			jTable5.setModel(tasteModel5);
			break;
		default:
			break;
		}

		// The table name is the type string the save sends as "type" for each taste row.
		jTable5.setName(type);
		jTable5.setColumnSelectionAllowed(true);
		jTable5.setRequestFocusEnabled(false);
		jTable5.setRowHeight(30);
		jTable5.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTable5.getTableHeader().setResizingAllowed(false);
		jTable5.getTableHeader().setReorderingAllowed(false);
		jTable5.getTableHeader().setDefaultRenderer(new HeaderTableCellRenderer());
		jTable5.setGridColor(Swing.BORDER_COLOR);
		jTable5.setSelectionBackground(JDataTable.ROW_SELECTED_BACKGROUND);
		jScrollPane5.setViewportView(jTable5);
		// 删除
		JButton jButton7 = new JButton();
		// Each button also carries the type string, and its listener reads it from the event
		// source to pick the matching model and table.
		jButton7.setName(type);
		// 新增
		JButton jButton8 = new JButton();
		jButton8.setName(type);
		// 批量添加
		JButton jButton9 = new JButton();
		jButton9.setName(type);
		setButton(jButton7, I18n.t("删除"), "删除.png");
		setButton(jButton8, I18n.t("新增"), "新增.png");
		setButton(jButton9, I18n.t("选择"), "选中.png");
		// Adds a blank row to this type's model, padded with nulls to two columns.
		jButton8.addActionListener(e -> {
			Object[] rowData = new Object[] {};
			JButton source = (JButton) e.getSource();
			String data = source.getName();
			switch (data) {
			case "0":
				tasteModel0.addRow(rowData);
				break;
			case "1":
				tasteModel1.addRow(rowData);
				break;
			case "2":
				tasteModel2.addRow(rowData);
				break;
			case "3":
				tasteModel3.addRow(rowData);
				break;
			case "4":
				tasteModel4.addRow(rowData);
				break;
			case "5":
				tasteModel5.addRow(rowData);
				break;
			default:
				break;
			}
		});
		// Removes the selected row of this type's table; when none is selected, or the name is not
		// 0 to 5, it shows the "select a row" message.
		jButton7.addActionListener(e -> {
			JButton source = (JButton) e.getSource();
			String data = source.getName();
			boolean isSelected = false;
			switch (data) {
			case "0":
				if (lblTable0.getSelectedRow() > -1) {
					tasteModel0.removeRow(lblTable0.getSelectedRow());
					isSelected = true;
				}
				break;
			case "1":
				if (lblTable1.getSelectedRow() > -1) {
					tasteModel1.removeRow(lblTable1.getSelectedRow());
					isSelected = true;
				}
				break;
			case "2":
				if (lblTable2.getSelectedRow() > -1) {
					tasteModel2.removeRow(lblTable2.getSelectedRow());
					isSelected = true;
				}
				break;
			case "3":
				if (lblTable3.getSelectedRow() > -1) {
					tasteModel3.removeRow(lblTable3.getSelectedRow());
					isSelected = true;
				}
				break;
			case "4":
				if (lblTable4.getSelectedRow() > -1) {
					tasteModel4.removeRow(lblTable4.getSelectedRow());
					isSelected = true;
				}
				break;
			case "5":
				if (lblTable5.getSelectedRow() > -1) {
					tasteModel5.removeRow(lblTable5.getSelectedRow());
					isSelected = true;
				}
				break;
			default:
				break;
			}
			if (!isSelected) {
				MessageDialog.show(I18n.t("请选择其中一行"));
			}
		});
		// Offers the archived tastes of this panel's type; when none exist for the type a message
		// is shown instead.
		jButton9.addActionListener(e -> {
			JButton source = (JButton) e.getSource();
			String data = source.getName();
			List<TasteEntity> tasteEntities = tasteListMap.get(Utils.parseInteger(type));
			if (Utils.isNotEmpty(tasteEntities)) {
				// The callback gets a map from taste name to price and appends one row per entry
				// to this type's model, in the map's key order.
				SelectFlavorDialog.loadDialog(tasteEntities, value -> {
					Set<String> keySet = value.keySet();
					for (String key : keySet) {
						Object[] objects = new Object[] { key, value.get(key) };
						switch (data) {
						case "0":
							tasteModel0.addRow(objects);
							break;
						case "1":
							tasteModel1.addRow(objects);
							break;
						case "2":
							tasteModel2.addRow(objects);
							break;
						case "3":
							tasteModel3.addRow(objects);
							break;
						case "4":
							tasteModel4.addRow(objects);
							break;
						case "5":
							tasteModel5.addRow(objects);
							break;
						default:
							break;
						}
					}
				});
			} else {
				MessageDialog.show(I18n.t("该类型还没有建档"));
			}
		});

		JLabel lblToggleTemperat = new JLabel(I18n.t("必选:") + " ");
		lblToggleTemperat.setFont(FontConfig.baseFont);
		JLabel lblRadioTemperat = new JLabel(I18n.t("类型:") + " ");
		lblRadioTemperat.setFont(FontConfig.baseFont);
		// The required flag starts on, and single choice is selected by default.
		JCheckBox toggleButton3 = new JCheckBox();
		toggleButton3.setSelected(Boolean.TRUE);
		ButtonGroup group3 = new ButtonGroup();
		JRadioButton radioTemperat1 = new JRadioButton();
		JRadioButton radioTemperat2 = new JRadioButton();
		radioTemperat1.setSelected(Boolean.TRUE);
		radioTemperat2.setSelected(Boolean.FALSE);
		// These names are what the constructor and the save compare against when they read or set
		// the choice type.
		radioTemperat1.setName("1");
		radioTemperat2.setName("2");
		radioTemperat1.setText(I18n.t("单选"));
		radioTemperat2.setText(I18n.t("多选"));
		radioTemperat1.setFont(FontConfig.baseFont);
		radioTemperat2.setFont(FontConfig.baseFont);
		group3.add(radioTemperat1);
		group3.add(radioTemperat2);
		javax.swing.GroupLayout jPanel10Layout = new javax.swing.GroupLayout(jPanel10);
		jPanel10.setLayout(jPanel10Layout);
		jPanel10Layout.setHorizontalGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(jPanel10Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
								.addComponent(jScrollPane5, GroupLayout.DEFAULT_SIZE, 584, Short.MAX_VALUE)
								.addGroup(jPanel10Layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE)
										.addComponent(lblToggleTemperat, GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(toggleButton3, GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
										.addGap(18, 18, 18)
										.addComponent(lblRadioTemperat, GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(radioTemperat1, GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(radioTemperat2, GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
										.addGap(18, 18, 18).addComponent(jButton9, GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
										.addGap(18, 18, 18).addComponent(jButton8, GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
										.addGap(18, 18, 18).addComponent(jButton7, GroupLayout.PREFERRED_SIZE,
												GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)))
						.addContainerGap()));
		jPanel10Layout.setVerticalGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING,
				jPanel10Layout.createSequentialGroup().addContainerGap()
						.addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(lblToggleTemperat, GroupLayout.DEFAULT_SIZE, 33, Short.MAX_VALUE)
								.addComponent(toggleButton3, GroupLayout.DEFAULT_SIZE, 33, Short.MAX_VALUE)
								.addComponent(lblRadioTemperat, GroupLayout.DEFAULT_SIZE, 33, Short.MAX_VALUE)
								.addComponent(radioTemperat1, GroupLayout.DEFAULT_SIZE, 33, Short.MAX_VALUE)
								.addComponent(radioTemperat2, GroupLayout.DEFAULT_SIZE, 33, Short.MAX_VALUE)
								.addComponent(jButton7, GroupLayout.DEFAULT_SIZE, 33, Short.MAX_VALUE)
								.addComponent(jButton8, GroupLayout.DEFAULT_SIZE, 33, Short.MAX_VALUE)
								.addComponent(jButton9, GroupLayout.DEFAULT_SIZE, 33, Short.MAX_VALUE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(jScrollPane5, GroupLayout.DEFAULT_SIZE, 417, Short.MAX_VALUE)));
		return jPanel10;
	}

	/**
	 * Header renderer shared by the size and taste tables: gray text, 9 pixels of padding above
	 * and below, and the header value passed through I18n.
	 */
	class HeaderTableCellRenderer extends JLabel implements TableCellRenderer {
		public HeaderTableCellRenderer() {
			setForeground(Color.GRAY);
			setBorder(BorderFactory.createEmptyBorder(9, 0, 9, 0));
		}

		/**
		 * 
		 * @param table      the <code>JTable</code>
		 * @param value      the value to assign to the header cell
		 * @param isSelexted has no effect (the header cell cannot be selected)
		 * @param hasFocus   has no effect (the header cell cannot have keyboard focus)
		 * @param row        the row of the header cell to render
		 * @param column     the column of the header cell to render
		 * @return the default table header cell
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelexted, boolean hasFocus,
				int row, int column) {
			// The same label is reused for every header cell, so only its text changes per column.
			setText(I18n.t(Utils.toString(value)));
			return this;
		}
	}

	/**
	 * Gives a tab button its font, text, icon loaded from /images/ on the classpath, 80 by 35
	 * size, border and white background.
	 */
	private void setButton(JButton btn, String text, String pngName) {
		btn.setFont(FontConfig.baseFont_14);
		btn.setText(text);
		btn.setIcon(new ImageIcon(this.getClass().getResource("/images/".concat(pngName))));
		btn.setPreferredSize(new Dimension(80, 35));
		btn.setBorder(Swing.BUTTON_BORDER);
		btn.setFocusable(false);
		btn.setHorizontalAlignment(SwingConstants.CENTER);
		btn.setBackground(Color.WHITE);
		btn.setOpaque(true);
	}

	/**
	 * Centers the cells of Object and Double columns and the header text of the given table.
	 */
	public void setTableColumnCenter(JTable table) {
		// 设置table内容列居中
		DefaultTableCellRenderer r = new DefaultTableCellRenderer();
		r.setHorizontalAlignment(JLabel.CENTER);
		table.setDefaultRenderer(Object.class, r);
		table.setDefaultRenderer(Double.class, r);
		// 设置table标题列居中
		HeaderTableCellRenderer hr = new HeaderTableCellRenderer();
		hr.setHorizontalAlignment(JLabel.CENTER);
		table.getTableHeader().setDefaultRenderer(hr);
	}

	/**
	 * 菜品编码检查
	 */
	public boolean checkCode() {
		// The server is asked only for a non-empty code whose trimmed text differs from the last
		// code remembered, e.g. a remembered "A01" and a field holding " A01 " make no request.
		if (Utils.isNotEmpty(jTextField1.getText()) && !jTextField1.getText().trim().equals(code)) {
			// The untrimmed text is remembered before the lookup runs, and forgotten again when
			// the lookup fails, so the same text is checked again on later calls, including the
			// save.
			code = jTextField1.getText();
			JSONObject jsonObject = MerchantFoodSynchronized.foodNameCodeCheck(null, jTextField1.getText().trim(),
					null);
			String returnCode = jsonObject.getString("returnCode");
			// "fal" marks a duplicate and shows the server's message in a confirm dialog; "error"
			// shows the message as is; any other return code counts as valid.
			if ("fal".equals(returnCode)) {
				ConfirmDialog.show(I18n.t("<html><p>存在重复编码：</p><p>") + jsonObject.getString("message") + "</p></html>");
				code = null;
				return false;
			} else if ("error".equals(returnCode)) {
				MessageDialog.show(jsonObject.getString("message"));
				code = null;
				return false;
			}
		}
		return true;
	}

	/**
	 * 菜品条码检查
	 */
	public boolean checkBarCode() {
		// Same flow as checkCode, with the barcode passed as the third argument of
		// foodNameCodeCheck; the untrimmed text is remembered and cleared again on a duplicate or
		// error.
		if (Utils.isNotEmpty(jTextField4.getText()) && !jTextField4.getText().trim().equals(barCode)) {
			barCode = jTextField4.getText();
			JSONObject jsonObject = MerchantFoodSynchronized.foodNameCodeCheck(null, null,
					jTextField4.getText().trim());
			String returnCode = jsonObject.getString("returnCode");
			if ("fal".equals(returnCode)) {
				ConfirmDialog.show(I18n.t("<html><p>存在重复条码：</p><p>") + jsonObject.getString("message") + "</p></html>");
				barCode = null;
				return false;
			} else if ("error".equals(returnCode)) {
				MessageDialog.show(jsonObject.getString("message"));
				barCode = null;
				return false;
			}
		}
		return true;
	}

	/**
	 * 菜品名称检查
	 */
	public boolean checkName() {
		// Same flow for the name, passed as the first argument of foodNameCodeCheck; the new-food
		// path starts with no remembered name, so any typed name is checked once.
		if (Utils.isNotEmpty(jTextField2.getText()) && !jTextField2.getText().trim().equals(foodName)) {
			foodName = jTextField2.getText();
			JSONObject jsonObject = MerchantFoodSynchronized.foodNameCodeCheck(jTextField2.getText().trim(), null,
					null);
			String returnCode = jsonObject.getString("returnCode");
			if ("fal".equals(returnCode)) {
				ConfirmDialog.show(I18n.t("<html><p>存在重复菜品名称：</p><p>") + jsonObject.getString("message") + "</p></html>");
				foodName = null;
				return false;
			} else if ("error".equals(returnCode)) {
				MessageDialog.show(jsonObject.getString("message"));
				foodName = null;
				return false;
			}
		}
		return true;
	}

	/**
	 * 按钮事件：取消、新增分类、保存/保存并新增
	 */
	ActionListener btnListener = e -> {
		// Every button registered with this listener is identified by its component name.
		JButton source = (JButton) e.getSource();
		String name = source.getName();
		switch (name) {
		case "cancel":
			dispose();
			break;
		case "bigCategoryAdd":
			// A new big category from the insert dialog is added to both combos and selected; a
			// null result means nothing was created.
			FoodCategoryEntity newCategory = FoodCategoryInsertDialog.loadDialog(null, 1);
			if (newCategory != null) {
				jComboBox1.addItem(new JOption(newCategory.getName(), newCategory.getId()));
				jComboBox1.setSelectedItem(newCategory.getName());
				jComboBox2.addItem(new JOption(newCategory.getName(), newCategory.getRemark()));
				jComboBox2.setSelectedItem(newCategory.getName());
			}
			break;
		case "subCategoryAdd":
			// Only for a chosen big category with id above 1, so the placeholder (0) gets no
			// sub-category dialog; the new sub-category is added to the sub combo and selected.
			Integer selectItemStringValue = Utils.parseInteger(jComboBox1.getSelectItemStringValue());
			if (selectItemStringValue > 1) {
				FoodCategoryEntity categoryEntity = GetSqlite.getFoodCategoryService()
						.selectCategoryById(selectItemStringValue);
				FoodCategoryEntity entity = FoodCategoryInsertDialog.loadDialog(categoryEntity, 2);
				if (entity != null) {
					jComboBox2.addItem(new JOption(entity.getName(), entity.getId()));
					jComboBox2.setSelectedItem(entity.getName());
				}
			}
			break;
		case "confirm":
		case "saveAdd":
			// The three checks are called separately, so all of them run and each can show its own
			// message before the save is stopped.
			boolean codeValid = checkCode();
			boolean barCodeValid = checkBarCode();
			boolean nameValid = checkName();
			if (!codeValid || !barCodeValid || !nameValid) {
				break;
			}
			String foodCode = jTextField1.getText().trim();
			String foodName = jTextField2.getText().trim();
			String foodBarCdoe = jTextField4.getText().trim();
			// 单位
			ComboBoxEditor editor = cbxUnit.getEditor(); 
			// Reading the editor text picks up a unit the user typed but has not committed to the
			// combo.
			JTextField textField = (JTextField) editor.getEditorComponent(); 
			String unit = textField.getText();
			System.out.println("Current input value: " + unit);
			// A missing sub-category ends the save with a message.
			JOption option = jComboBox2.getSelectedItem();
			if(option == null) {
				MessageDialog.show(I18n.t("请选择小类！"));
				return;
			}
			String category =  option.getStringValue();
			Double retailPrice = 0.0;
			Double costPrice = 0.0;
			Double vipPrice = 0.0;
			Double scanPrice = 0.0;
			Double pushMoney = 0.0;
			Integer number = 0;
			// Checks run in this order and stop at the first failure: code, name, barcode, unit
			// present, unit not numeric, category chosen, retail price present.
			if (Utils.isEmpty(foodCode)) {
				MessageDialog.show(I18n.t("菜品编号不能为空"));
				break;
			} else if (Utils.isEmpty(foodName)) {
				MessageDialog.show(I18n.t("菜品名称不能为空"));
				break;
			} else if (Utils.isEmpty(foodBarCdoe)) {
				MessageDialog.show(I18n.t("菜品条形码不能为空"));
				break;
			} else if (Utils.isEmpty(unit)) {
				MessageDialog.show(I18n.t("菜品单位不能为空"));
				break;
			} else if (Utils.isNumber(unit)) {
				MessageDialog.show(I18n.t("菜品单位不能是数字"));
				break;
			} else if (Utils.isEmpty(category) || I18n.t("请选择").equals(category)) {
				MessageDialog.show(I18n.t("菜品分类不能为空"));
				break;
			} else if (Utils.isEmpty(jTextField7.getText().trim())) {
				MessageDialog.show(I18n.t("零售价不能为空"));
				break;
			}
			// A retail price that is not a number stops the save with a message.
			try {
				retailPrice = Double.parseDouble(jTextField7.getText().trim());
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
				MessageDialog.show(I18n.t("价格输入数字"));
				break;
			}
			try {
				// Blank cost, member, scan and deduction fields count as zero, so only non-numeric
				// text stops the save.
				costPrice = Double.parseDouble(Utils.isEmpty(jTextField8.getText().trim()) ? "0.0" : jTextField8.getText().trim());
				vipPrice = Double.parseDouble(Utils.isEmpty(jTextField9.getText().trim()) ? "0.0" : jTextField9.getText().trim());
				scanPrice = Double.parseDouble(Utils.isEmpty(jTextField10.getText().trim()) ? "0.0" : jTextField10.getText().trim());
				pushMoney = Double.parseDouble(Utils.isEmpty(jTextField11.getText()) ? "0" : jTextField11.getText());
				// The pre-order quantity is parsed even when pre-ordering is off; a blank field
				// counts as 0.
				number = Integer.parseInt(Utils.isEmpty(jTextField6.getText()) ? "0" : jTextField6.getText());
			} catch (Exception ex) {
				ex.printStackTrace();
				MessageDialog.show(I18n.t("价格，提成请输入数字"));
				break;
			}

			/*************************** 开始为对象赋值 **************************************/
			JSONObject jsonObject = new JSONObject();
			// Without foodId the JSON describes a new food; with it, the food being edited.
			if (foodId != null) {
				jsonObject.put("foodId", foodId);
			}
			jsonObject.put("foodCode", foodCode);
			jsonObject.put("foodName", foodName);
			jsonObject.put("foodBarCode", foodBarCdoe);
			jsonObject.put("unit", unit);
			jsonObject.put("retailPrice", retailPrice);
			jsonObject.put("costPrice", costPrice);
			jsonObject.put("vipPrice", vipPrice);
			jsonObject.put("scanPrice", scanPrice);
			jsonObject.put("number", number);
			jsonObject.put("pushMoney", pushMoney);
			jsonObject.put("picture", picture);
			jsonObject.put("category", category);
			Integer isHot = cbxHot.isSelected() ? 1 : 0;
			BigDecimal startOrderQty = Utils.parseBigDecimal(txtStartOrderQty.getText());
			// Toggle on maps to status 0, off to 1.
			Integer status = jLabel16.isON() ? 0 : 1;
			String remark = jTextArea2.getText();
			Integer weigh = jCheckBox2.isSelected() ? 1 : 0;
			Integer currentPrice = jCheckBox1.isSelected() ? 1 : 0;
			Integer discount = jCheckBox3.isSelected() ? 1 : 0;
			Integer manageInventory = ckbStock.isSelected() ? 1 : 0;
			Integer reserve = jCheckBox4.isSelected() ? 1 : 0;
			Integer peopleNumber = 0;
			// With pre-ordering on, the per-guest radio gives 0 and fixed quantity gives 1; a
			// fixed quantity of 0 stops the save.
			if (Utils.ONE.equals(reserve)) {
				peopleNumber = jRadioButton1.isSelected() ? 0 : 1;
				if (Utils.ONE.equals(peopleNumber) && number == 0) {
					MessageDialog.show(I18n.t("开台预点固定数量，数量必须大于0"));
					return;
				}
			}
			jsonObject.put("remark", remark);
			jsonObject.put("weigh", weigh);
			jsonObject.put("currentPrice", currentPrice);
			jsonObject.put("discount", discount);
			jsonObject.put("manageInventory", manageInventory);
			jsonObject.put("reserve", reserve);
			jsonObject.put("peopleNumber", peopleNumber);
			jsonObject.put("status", status);
			jsonObject.put("startOrderQty", startOrderQty);
			jsonObject.put("isHot", isHot);

			// The range always has four comma-separated slots, empty for cleared boxes: only
			// dine-in and delivery give "TS,,WM,", which the constructor reads back with contains.
			String ts = jCheckBox5.isSelected() ? "TS" : "";
			String kc = jCheckBox6.isSelected() ? "KC" : "";
			String wm = jCheckBox7.isSelected() ? "WM" : "";
			String wx = jCheckBox8.isSelected() ? "WX" : "";
			String applyRange = ts.concat(",").concat(kc).concat(",").concat(wm).concat(",").concat(wx);
			if (applyRange.lastIndexOf(",") == applyRange.length()) {
				applyRange = applyRange.substring(0, applyRange.length() - 1);
				if (applyRange.length() == applyRange.lastIndexOf(",")) {
					applyRange = applyRange.substring(0, applyRange.length() - 1);
					if (applyRange.length() == applyRange.lastIndexOf(",")) {
						applyRange = applyRange.substring(0, applyRange.length() - 1);
					}
				}
			}
			// Ending an edit in progress commits the typed value to the model, so getValueAt below
			// sees it.
			if (jTable2.getEditingRow() > -1) {
				jTable2.getCellEditor().stopCellEditing();
			}
			// 菜品规格
			int sizeCount = jTable2.getRowCount();
			JSONArray sizeFoodList = new JSONArray();
			JSONObject shopfoodSize = new JSONObject();
			// Each size row becomes one JSON object; an empty table sends an empty array.
			if (sizeCount > 0) {
				for (int i = 0; i < sizeCount; i++) {
					shopfoodSize = new JSONObject();
					// Six columns are read, matching the six-column model the constructor
					// installs.
					for (int j = 0; j < 6; j++) {// 固定6列
						if (j == 0) {
							String value = jTable2.getValueAt(i, j) == null ? "" : String.valueOf(jTable2.getValueAt(i, j));
							// One size row without a name stops the whole save with a message.
							if (Utils.isEmpty(value)) {
								MessageDialog.show(I18n.t("规格名称不能为空"));
								return;
							}
							shopfoodSize.put("title", value);
						} else if (j == 1) {
							shopfoodSize.put("packageQuantity", jTable2.getValueAt(i, j));
						} else if (j == 2) {
							shopfoodSize.put("costPrice", jTable2.getValueAt(i, j));
						} else if (j == 3) {
							shopfoodSize.put("retailPrice", jTable2.getValueAt(i, j));
						} else if (j == 4) {
							shopfoodSize.put("vipPrice", jTable2.getValueAt(i, j));
						} else if (j == 5) {
							shopfoodSize.put("scanPrice", jTable2.getValueAt(i, j));
						}
					}
					sizeFoodList.add(shopfoodSize);
				}
			}
			// 做法替代
			// 根据名字就可以判断是哪一种类型的口味
			JSONArray tasteFoodList = new JSONArray();
			// Each taste tab is read in two passes over its components: the first gets the choice
			// type and required flag, the second builds the rows, which need both values.
			Component[] components = jTabbedPane1.getComponents();
			for (Component component : components) {
				if (component instanceof JPanel) {
					JPanel panel = (JPanel) component;
					String panelName = panel.getName();
					if (Utils.isNotEmpty(panelName)) {
						Component[] panelComponents = panel.getComponents();
						// Reset per panel, so one tab's settings never carry into the next.
						int selectType = 0;//0-单选 1-多选
						int isMust = 0;
						for (Component panelComponent : panelComponents) {
							if (panelComponent instanceof JRadioButton) {
								JRadioButton radioButton = (JRadioButton) panelComponent;
								String radioButtonName = radioButton.getName();
								// 0-单选 1-多选
								if ("0".equals(radioButtonName)) {
									// With the radios getTastePanel names "1" and "2", only the
									// "1" branch applies: single choice selected gives 0 and
									// multiple choice gives 1.
									selectType = radioButton.isSelected() ? Utils.ONE : Utils.ZERO;
								} else if ("1".equals(radioButtonName)) {
									selectType = radioButton.isSelected() ? Utils.ZERO : Utils.ONE;
								}
							} else if (panelComponent instanceof JCheckBox) {// 判断是否必选
								JCheckBox checkBox = (JCheckBox) panelComponent;
								// The panel's check box is the required flag: 1 when ticked, 0
								// otherwise.
								isMust = checkBox.isSelected()  ? Utils.ONE : Utils.ZERO;
							}
						}
						for (Component panelComponent : panelComponents) {
							if (panelComponent instanceof JScrollPane) {
								JScrollPane scrollPane = (JScrollPane) panelComponent;
								Component scrollPaneComponent = scrollPane.getViewport().getView();
								JTable table = (JTable) scrollPaneComponent;
								String typeName = table.getName();
								if (Utils.isNotEmpty(typeName)) {
									// Commits any cell still being edited before the rows are
									// read.
									if (table.getEditingRow() > -1) {
										table.getCellEditor().stopCellEditing();
									}
									for (int i = 0; i < table.getRowCount(); i++) {
										// Rows without a name are skipped silently, unlike size
										// rows.
										if (table.getValueAt(i, 0) != null) {
											JSONObject shopFoodTaste = new JSONObject();
											ShopFoodTasteEntity shopFoodTasteEntity = new ShopFoodTasteEntity();
											shopFoodTasteEntity.setName(table.getValueAt(i, 0).toString());
											shopFoodTasteEntity
													.setPrice(Utils.parseBigDecimal(String.valueOf(table.getValueAt(i, 1))));
											// The type comes from the table's name, i.e. the type
											// string set in getTastePanel.
											shopFoodTaste.put("type", typeName);
											shopFoodTaste.put("selectType", selectType);
											shopFoodTaste.put("isMust", isMust);
											shopFoodTaste.put("name", table.getValueAt(i, 0).toString());
											shopFoodTaste.put("price", Utils.parseBigDecimal(String.valueOf(table.getValueAt(i, 1))));
											tasteFoodList.add(shopFoodTaste);
										}
									}
								}
							}
						}
					}
				}
			}
			jsonObject.put("applyRange", applyRange);
			jsonObject.put("tasteFood", tasteFoodList);
			jsonObject.put("sizeFood", sizeFoodList);

			// The same request is used for both new and edited foods; only "ok" counts as success.
			JSONObject insertMerchanFood = MerchantFoodSynchronized.insertMerchanFood(jsonObject);
			String returnCode = insertMerchanFood.getString("returnCode");
			if ("ok".equals(returnCode)) {
				MessageDialog.show(I18n.t("执行成功"));
				// A unit not yet in the list returned by getFoodUnit is put at the front of
				// FOOD_UNIT.
				if (!MerchantFoodSynchronized.getFoodUnit().contains(unit)) {
					MerchantFoodSynchronized.FOOD_UNIT.add(0, unit);
				}
				// The local write and the operation log are handed to ThreadPool.execute with the
				// same JSON object that was sent.
				ThreadPool.execute(() -> {
					GetSqlite.getFoodService().insertFood(jsonObject);
					Common.addOperateLog(9,
							"新增编辑菜品", null, Session.getUserId(), null,
							String.format(I18n.t("新增编辑菜品《%s》成功"), foodName), null);
					// The panel reloads are scheduled with invokeLater so they run on the Swing
					// event thread.
					SwingUtilities.invokeLater(()-> {
						MerchantFoodInfoPanel.reloadAll();
						MerchantFoodInfoPanel.reloadCategoryAll();
						FoodInfoPanel.reloadAll();
						Session.loadSelectFoodsPanel();
					});
				});
				// Save-and-add resets the form through initDialog and keeps the dialog open;
				// confirm closes it.
				if("saveAdd".equals(name))  {
					initDialog();
					break;
				} else {
					dispose();
					break;
				}
			} else {
				// Any return code other than "ok" leaves the dialog open with its entered data.
				MessageDialog.show(I18n.t("添加失败"));
				break;
			}
		}
	};
}
