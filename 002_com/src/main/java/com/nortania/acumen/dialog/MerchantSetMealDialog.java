/*
 * Creates or edits a set-meal food through a modal Swing dialog. The first tab collects the food's
 * own fields, and the second tab configures its main items, each with replacement options that
 * carry an extra price and a quantity. The constructor builds the form through contentPanel, then
 * either resets it with a server-issued code or fills it from an existing FoodEntity and rebuilds
 * the set-meal state from the server. That state lives in static collections shared by the button
 * listeners, all keyed by local food id as a string: selectFoods holds the main items, selectMap
 * lists each main item's replacements, and setMealMap holds each replacement's price and quantity.
 * On confirm the food is validated and saved through MerchantFoodSynchronized first, and only an
 * "ok" reply leads to building and sending the set-meal rows and then refreshing the local
 * database and the food list panel on a thread pool.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MerchantFoodSynchronized;
import com.nortania.acumen.changedata.ShopFoodTasteEntity;
import com.nortania.acumen.changedata.ShopfoodSizeEntity;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.SetMealItemEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MerchantFoodInfoPanel;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JConfirmButton;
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
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import main.ThreadPool;

/**
 * The 822 by 648 size passed to the base constructor frames the 820-wide tab pane and the button
 * row that contentPanel lays out beneath it.
 */
public class MerchantSetMealDialog extends JBaseDialog{

	/**
	 * @descript   套餐选项已选
	 * */
	private static List<FoodEntity> selectFoods = new LinkedList<>();
	/**
	 * @descript   主项已选套餐选项
	 * */
	private static Map<String, List<FoodEntity>> selectMap = new LinkedHashMap<>();

	/**
	 * @descript   主要关联子项
	 * */
	private static Map<String, Map<String, SetMealItemEntity>> setMealMap = new LinkedHashMap<>();
	/**
	 * @descript   当前选择项
	 * */
	private static String currentSelect;
	/**
	 * @descript   面板尺寸
	 * */
	private static Dimension lblDimension = new Dimension(125, 90);
	/**
	 * Size of each main-item button built in updateItem. lblDimension above sizes each replacement
	 * tile in updateSubItem, and its width also sets the width of the name label inside each tile.
	 */
	private static Dimension btnDimension = new Dimension(90, 35);

	/**
	 * Image file name sent as the picture field on save. It starts as the default logo name,
	 * becomes the edited food's avatar in the edit path, and becomes the name the server returns
	 * after a successful upload from the image label.
	 */
	String picture = "LOGO.jpg";	// 图片名称

	/**
	 * Middle segment of a replacement text field's name, which has the form master-kind-item.
	 * subItemTxtFocus and changeItem split the name on '-' and compare the middle part with this
	 * and QTY_STR to decide which entity value to write.
	 */
	private static String PRICE_STR = "price";
	/**
	 * Marks quantity fields. The quantity is kept as raw text in SetMealItemEntity rather than
	 * parsed.
	 */
	private static String QTY_STR = "qty";

	/**
	 * Cap on main items and on replacements per main item. updateItem and updateSubItem show a
	 * message and drop every entry from index 30 onward.
	 */
	private static final  Integer maxSize = 30;

	/**
	 * Id of the food being edited, taken from FoodEntity.getId(), or null when creating. A null
	 * value leaves foodId out of the saved JSON and makes the save take the new id from the server
	 * reply.
	 */
	private Integer foodId;

	/**
	 * Last name accepted by checkName. Like code and barCode it is static, so the value is shared
	 * across instances and set again by each constructor.
	 */
	private static String foodName;

	/**
	 * Last code accepted by checkCode. It is seeded with the initial text or the edited food's
	 * code, so an unchanged code is not sent to the server again.
	 */
	private static String code;

	/**
	 * Last bar code accepted by checkBarCode, seeded the same way as code.
	 */
	private static String barCode;

	List<ShopfoodSizeEntity> shopfoodSizeEntitieslist;

	List<ShopFoodTasteEntity> shopFoodTasteEntitieslist;

	private JButton btnCancel;
	private JButton btnConfirm;
	private JButton btnSaveAdd;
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
    /**
     * Big-category combo. Its option values are category ids as strings, led by a placeholder with
     * id 0, and its action listener reloads jComboBox2 from the selected id.
     */
    private JComboBox<JOption> jComboBox1;
    /**
     * Sub-category combo. The string value of its selected option is saved as the food's category.
     */
    private JComboBox<JOption> jComboBox2;
	private com.nortania.swing.JButton btnBigCategoryAdd;
	private com.nortania.swing.JButton btnSubCategoryAdd;

    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    /**
     * Toggle beside the open-food label. On save, on maps to status 0 and off maps to status 1.
     */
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
	private JLabel lblStartOrderQty;
    private JLabel jLabel9;
    private JLabel jlbSubCahtegory;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JRadioButton jRadioButton1;
    private JRadioButton jRadioButton2;
    private JScrollPane jScrollPane2;
    private JTabbedPane jTabbedPane1;
    private JTextArea jTextArea2;
    /**
     * Food code field. It is filled with the server's next code for a new food and checked for
     * duplicates when it loses focus.
     */
    private JTextField jTextField1;
    private JTextField jTextField10;
    private JTextField jTextField11;
    private JTextField jTextField2;
    /**
     * Pinyin field, set read-only in contentPanel and only filled from the stored food when
     * editing.
     */
    private JTextField jTextField3;
    private JTextField jTextField4;
    private JTextField jTextField5;
	/**
	 * Editable unit combo seeded from MerchantFoodSynchronized.getFoodUnit(). The save rejects an
	 * empty or numeric unit and adds any new unit to the front of that shared list.
	 */
	private javax.swing.JComboBox<String> cbxUnit;
    /**
     * Fixed prepare quantity, read as number on save and required to be non-zero when the
     * fixed-quantity radio is chosen.
     */
    private JTextField jTextField6;
    private JTextField jTextField7;
    private JTextField jTextField8;
    private JTextField jTextField9;
	private JTextField txtStartOrderQty;

	/**
	 * Left column of main-item buttons and right grid of replacement tiles, each inside a scroll
	 * pane. updateItem and updateSubItem recompute the preferred height so that scrolling follows
	 * the item count.
	 */
	JPanel itemPanel;
	JScrollPane itemScrollPane;
	JPanel subItemPanel;
	JScrollPane subItemScrollPane;
	/**
	 * Open the food picker for main items and for the highlighted main item's replacements. Both
	 * are wired in setMealSetPanel.
	 */
	JButton btnAddItem;
	JButton btnAddSubItem;

	/**
	 * Shared handler for the bottom buttons and the two category-add buttons, dispatching on the
	 * component name set in contentPanel. A name that matches no case does nothing.
	 */
	ActionListener btnListener = e -> {
		JButton source = (JButton) e.getSource();
		String name = source.getName();
		switch (name) {
			case "cancel":
				this.dispose();
				break;
			case "bigCategoryAdd":
				// The insert dialog returns null on cancel. A new big category is added to both
				// combos, and in jComboBox2 its value is the entity's remark rather than its id.
				FoodCategoryEntity foodCategoryEntity1 = FoodCategoryInsertDialog.loadDialog(null, 1);
				if (foodCategoryEntity1 != null) {
					jComboBox1.addItem(new JOption(foodCategoryEntity1.getName(), foodCategoryEntity1.getId()));
					jComboBox1.setSelectedItem(foodCategoryEntity1.getName());
					jComboBox2.addItem(new JOption(foodCategoryEntity1.getName(), foodCategoryEntity1.getRemark()));
					jComboBox2.setSelectedItem(foodCategoryEntity1.getName());
				}
				break;
			case "subCategoryAdd":
				// A sub-category can be added only while the selected big category id exceeds 1.
				// With the placeholder (id 0) selected, nothing happens.
				Integer selectItemStringValue = Utils.parseInteger(jComboBox1.getSelectItemStringValue());
				if (selectItemStringValue > 1) {
					FoodCategoryEntity categoryEntity = GetSqlite.getFoodCategoryService().selectCategoryById(selectItemStringValue);
					FoodCategoryEntity entity = FoodCategoryInsertDialog.loadDialog(categoryEntity, 2);
					if (entity != null) {
						jComboBox2.addItem(new JOption(entity.getName(), entity.getId()));
						jComboBox2.setSelectedItem(entity.getName());
					}
				}
				break;
			case "confirm":
			case "saveAdd":
				// All three checks run before their results are combined, so each one can show its
				// own duplicate message. Each check asks the server only when its field differs
				// from the last accepted value.
				boolean codeValid = checkCode();
				boolean barCodeValid = checkBarCode();
				boolean nameValid = checkName();
				if (codeValid && barCodeValid && nameValid) {
					String foodCode = jTextField1.getText().trim();
					String foodName = jTextField2.getText().trim();
					String foodBarCdoe = jTextField4.getText().trim();
					String unit = String.valueOf(cbxUnit.getSelectedItem());
					// A null sub-category selection stops the save before any of the field checks
					// below.
					JOption option = jComboBox2.getSelectedItem();
					if (option == null) {
						MessageDialog.show("请选择小类！");
						return;
					}
					String category = option.getStringValue();
					// Defaults used when the optional price, commission and quantity fields are
					// left blank.
					Double retailPrice = 0.0, costPrice = 0.0,vipPrice = 0.0  ,scanPrice = 0.0, pushMoney = 0.0;
					Integer number = 0;

					if (Utils.isEmpty(foodCode)) {
						MessageDialog.show("菜品编号不能为空");
						return;
					}
					if (Utils.isEmpty(foodName)) {
						MessageDialog.show("菜品名称不能为空");
						return;
					}
					if (Utils.isEmpty(foodBarCdoe)) {
						MessageDialog.show("菜品条形码不能为空");
						return;
					}
					if (Utils.isEmpty(unit)) {
						MessageDialog.show("菜品单位不能为空");
						return;
					}
					if (Utils.isNumber(unit)) {
						MessageDialog.show("菜品单位不能是数字");
						return;
					}
					// The placeholder text counts as having no category.
					if (Utils.isEmpty(category) || "请选择".equals(category)) {
						MessageDialog.show("菜品分类不能为空");
						return;
					}
					if (Utils.isEmpty(jTextField7.getText().trim())) {
						MessageDialog.show("零售价不能为空");
						return;
					}
					// Retail price is the only required price. A non-numeric value aborts the save
					// with a message.
					try {
						retailPrice = Double.parseDouble(jTextField7.getText().trim());
					} catch (NumberFormatException e1) {
						e1.printStackTrace();
						MessageDialog.show("价格输入数字");
						return;
					}
					// Blank cost, member price, scan price, commission and quantity fields become
					// zero. Any non-numeric value among them aborts the whole save with one shared
					// message.
					try {
						costPrice = Double.parseDouble(Utils.isEmpty(jTextField8.getText().trim())?"0.0":jTextField8.getText().trim()  );
						vipPrice = Double.parseDouble(Utils.isEmpty(jTextField9.getText().trim())?"0.0":jTextField9.getText().trim() );
						scanPrice = Double.parseDouble(Utils.isEmpty(jTextField10.getText().trim())?"0.0":jTextField10.getText().trim());
						pushMoney = Double.parseDouble(Utils.isEmpty(jTextField11.getText())?"0":jTextField11.getText());
						number = Integer.parseInt(Utils.isEmpty(jTextField6.getText())?"0":jTextField6.getText());
					} catch (Exception e1) {
						e1.printStackTrace();
						MessageDialog.show("价格，提成请输入数字");
						return;
					}
					// Food fields for MerchantFoodSynchronized.insertMerchanFood. The same object
					// is later written to the local database, so every key added below reaches
					// both.
					JSONObject jsonObject1 = new JSONObject();
					if (foodId != null) jsonObject1.put("foodId", foodId);
					jsonObject1.put("foodCode", foodCode);
					jsonObject1.put("foodName", foodName);
					jsonObject1.put("foodBarCode", foodBarCdoe);
					jsonObject1.put("unit", unit);
					jsonObject1.put("retailPrice", retailPrice);
					jsonObject1.put("costPrice", costPrice);
					jsonObject1.put("vipPrice", vipPrice);
					jsonObject1.put("scanPrice", scanPrice);
					jsonObject1.put("number", number);
					jsonObject1.put("pushMoney", pushMoney);
					jsonObject1.put("picture", picture);
					jsonObject1.put("category", category);
					// isgroup 1 marks this food as a set meal. The food pickers in setMealSetPanel
					// pass isgroup 0 instead.
					jsonObject1.put("isgroup", 1);

					// Toggle on gives status 0 and off gives status 1. The edit path maps a stored
					// status of 0 back to on.
					Integer status = jLabel16.isON() ? 0 : 1;
					String remark = jTextArea2.getText();
					Integer isHot = cbxHot.isSelected() ? 1 : 0;
					// Minimum order quantity, parsed by Utils.parseBigDecimal from the field that
					// initDialog resets to 1.
					BigDecimal startOrderQty = Utils.parseBigDecimal(txtStartOrderQty.getText());
					Integer weigh = jCheckBox2.isSelected() ? 1 : 0;
					Integer currentPrice = jCheckBox1.isSelected() ? 1 : 0;
					Integer discount = jCheckBox3.isSelected() ? 1 : 0;
					Integer manageInventory = ckbStock.isSelected() ? 1 : 0;
					Integer reserve = jCheckBox4.isSelected() ? 1 : 0;
					Integer peopleNumber = 0;
					// The prepare mode matters only when reserve is 1. The by-customer-count radio
					// gives peopleNumber 0, and the fixed-quantity radio gives 1 and then requires
					// a non-zero quantity. For example, fixed quantity with a blank quantity field
					// parses to 0 and is rejected.
					if (Utils.ONE.equals(reserve)) {
						peopleNumber = jRadioButton1.isSelected() ? 0 : 1;
						if (Utils.ONE.equals(peopleNumber) && number == 0) {
							MessageDialog.show("开台预点固定数量，数量必须大于0");
							return;
						}
					}
					jsonObject1.put("remark", remark);
					jsonObject1.put("weigh", weigh);
					jsonObject1.put("currentPrice", currentPrice);
					jsonObject1.put("discount", discount);
					jsonObject1.put("manageInventory", manageInventory);
					jsonObject1.put("reserve", reserve);
					jsonObject1.put("peopleNumber", peopleNumber);
					jsonObject1.put("status", status);
					jsonObject1.put("startOrderQty", startOrderQty);
					jsonObject1.put("isHot", isHot);

					// Each checked sales channel contributes its code and each unchecked one an
					// empty slot, joined with commas. All four checked gives TS,KC,WM,WX, and only
					// TS and WM gives TS,,WM,. The edit path reads the value back with contains,
					// so empty slots do not affect it there.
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
					jsonObject1.put("applyRange", applyRange);

					// Copies the visible replacement fields into setMealMap before the set-meal
					// state is read below.
					changeItem();
					// A set meal needs at least one main item. This is checked before anything is
					// sent to the server.
					if (Utils.isEmpty(selectFoods)) {
						MessageDialog.show("请配置套餐项");
						return;
					}
					// 先执行主项保存
					JSONObject insertMerchanFood = MerchantFoodSynchronized.insertMerchanFood(jsonObject1);
					// Only a returnCode of ok continues. Any other value shows a failure message
					// and leaves the dialog open with its inputs and set-meal state unchanged.
					String returnCode = insertMerchanFood.getString("returnCode");
					// 主项保存处理
					if ("ok".equals(returnCode)) {
						JSONObject data = insertMerchanFood.getJSONObject("data");
						// When editing, the existing id links the set-meal rows to the food. When
						// creating, the id comes from data.id in the server reply.
						Integer merchantFoodId = this.foodId;
						if (this.foodId == null) {
							merchantFoodId = data.getInteger("id");
						}
						JSONArray setMealArr = new JSONArray();
						// Builds one row per main item, in selectFoods order. Keys are the local
						// food id as a string, and getFoodid supplies the id written as the
						// default food. The main item's own entry in its setMealMap map becomes
						// the row entity. That entry exists because updateSubItem adds an entity
						// for every listed food, and the main-item picker lists each main item
						// under its own key.
						for (FoodEntity foodEntity : selectFoods) {
							String key = foodEntity.getId().toString();
							Integer defaultFoodId = foodEntity.getFoodid();
							List<FoodEntity> foodEntities = selectMap.get(key);
							Map<String, SetMealItemEntity> mealItemEntityMap = setMealMap.get(key);
							SetMealItemEntity setMealItemEntity = mealItemEntityMap.get(key);
							setMealItemEntity.setFoodId(merchantFoodId);
							setMealItemEntity.setMerchantId(Session.getMerchantId());
							setMealItemEntity.setDefaultFoodId(defaultFoodId);
							JSONObject optionalFoodIncreasePrice = new JSONObject();
							JSONObject optionalFoodQty = new JSONObject();
							StringJoiner joiner = new StringJoiner(",");
							// Each replacement adds its id to a comma list and its extra price and
							// quantity to two JSON objects keyed by that same id. For example,
							// replacements 7 and 9 with extra prices 0 and 2 give optionalFoodId
							// 7,9 and optionalFoodIncreasePrice {"7":0,"9":2}.
							if (Utils.isNotEmpty(foodEntities)) {
								for (FoodEntity itemFood : foodEntities) {
									String itemFoodId = itemFood.getId().toString();
									String itemMerchantFoodId = itemFood.getFoodid().toString();
									SetMealItemEntity itemEntity = mealItemEntityMap.get(itemFoodId);
									optionalFoodIncreasePrice.put(itemMerchantFoodId, itemEntity.getPrice());
									optionalFoodQty.put(itemMerchantFoodId, itemEntity.getOptionalFoodQty());
									joiner.add(itemMerchantFoodId);
								}
							}
							setMealItemEntity.setOptionalFoodId(joiner.toString());
							setMealItemEntity.setOptionalFoodIncreasePrice(JSON.toJSONString(optionalFoodIncreasePrice));
							setMealItemEntity.setOptionalFoodQty(JSON.toJSONString(optionalFoodQty));
							// A fastjson round trip turns the entity into a JSONObject, so the
							// array sent to the server holds plain JSON objects.
							setMealArr.add(JSON.parseObject(JSON.toJSONString(setMealItemEntity)));
						}

						// All rows are sent in one call, after the food save has supplied
						// merchantFoodId.
						MerchantFoodSynchronized.insertSetMeal(setMealArr);

						MessageDialog.show("执行成功");
						// A unit typed into the editable combo that is not yet known goes to the
						// front of the shared unit list, so the next dialog's combo lists it
						// first.
						if (!MerchantFoodSynchronized.getFoodUnit().contains(unit)) {
							MerchantFoodSynchronized.FOOD_UNIT.add(0, unit);
						}
						// The local database write, the operation log and the list panel reload
						// run on the thread pool, so the dialog can close or reset without waiting
						// for them.
						ThreadPool.execute(() -> {
							GetSqlite.getFoodService().insertFood(jsonObject1);
							Common.addOperateLog(9, "新增编辑菜品", null, Session.getUserId(), null, String.format("新增编辑菜品《%s》成功", foodName), null);
							MerchantFoodInfoPanel.instance().load();
							MerchantFoodInfoPanel.instance().getCategoryPanel();
						});
						// Save-and-add resets the form with a fresh code, clears all three
						// set-meal collections and both panels, and keeps the dialog open for the
						// next entry.
						if ("saveAdd".equals(name)) {
							initDialog();
							setMealMap.clear();
							selectFoods.clear();
							selectMap.clear();
							itemPanel.removeAll();
							subItemPanel.removeAll();
							itemPanel.updateUI();
							itemScrollPane.updateUI();
							subItemPanel.updateUI();
							subItemScrollPane.updateUI();
							return;
						}
						// Confirm closes the dialog only after a successful save.
						dispose();
					} else {
						MessageDialog.show("添加失败");
					}
				}
				break;
		}
	};

	/**
	 * Resets every input to its new-food default. The next code comes from the server's
	 * returnMessage, where the value error becomes an empty field, and the same code fills both
	 * the code and bar code fields. Prices and commission become 0, start quantity 1, all sales
	 * channels are checked, the open toggle is on and the image returns to the bundled logo. The
	 * set-meal collections are not touched here, so the saveAdd path clears them itself.
	 */
	public void initDialog() {
		JSONObject jsonObject = MerchantFoodSynchronized.getMaxCode();
		String maxCode = "error".equals(jsonObject.getString("returnMessage")) ? "" : jsonObject.getString("returnMessage");
		this.jTextField1.setText(maxCode);
		this.jTextField4.setText(maxCode);
		this.jTextField2.setText("");
		this.jTextField3.setText("");
		this.jTextField7.setText("0");
		this.jTextField8.setText("0");
		this.jTextField9.setText("0");
		this.jTextField10.setText("0");
		this.jTextField11.setText("0");
		this.txtStartOrderQty.setText("1");
		this.jCheckBox1.setSelected(false);
		this.cbxHot.setSelected(false);
		this.jCheckBox2.setSelected(false);
		this.jCheckBox3.setSelected(false);
		this.jCheckBox4.setSelected(false);
		this.ckbStock.setSelected(false);
		// jCheckBox4 was cleared just above, so this always hides the prepare options panel.
		this.jPanel8.setVisible(this.jCheckBox4.isSelected());
		if (this.jCheckBox4.isSelected()) {
			this.jRadioButton1.setSelected(false);
			if (false) {
				this.jRadioButton2.setSelected(true);
				this.jTextField6.setText("0");
			}
		}
		this.jTextArea2.setText("");
		this.jLabel13.setHorizontalAlignment(0);
		this.jLabel13.setIcon(new ImageIcon(this.getClass().getResource("/images/".concat("food_images/LOGO.png"))));
		this.jLabel13.setPreferredSize(new Dimension(100, 100));
		this.jLabel13.setMaximumSize(this.jLabel13.getSize());
		// Index 0 is the placeholder, whose listener puts the single placeholder back into the
		// sub-category combo.
		jComboBox1.setSelectedIndex(Utils.ZERO);
		jComboBox2.setSelectedItem(Utils.ZERO);
		jCheckBox5.setSelected(true);
		jCheckBox6.setSelected(true);
		jCheckBox7.setSelected(true);
		jCheckBox8.setSelected(true);
		jLabel16.setStatus(true);
	}

	/**
	 * Resets the shared static state, builds the components, fills the form for creating or
	 * editing, and finally shows the dialog.
	 */
	public MerchantSetMealDialog(FoodEntity f,String titl , FoodCategoryEntity foodCategory) {
		super(titl,822,648);
		// The static collections get fresh instances on each construction, so set-meal state from
		// an earlier dialog does not carry over. currentSelect starts as "0", a placeholder key
		// that stays in place until updateItem sets the first main item's key.
		this.selectFoods = new LinkedList<>();
		this.currentSelect = "0";
		this.selectMap = new LinkedHashMap<>();
		this.setMealMap = new LinkedHashMap<>();
		initComponents();

		// Create path. initDialog fetches the new code, and code and barCode are seeded with it,
		// so the duplicate checks skip fields the user has not touched.
		if(f == null) {
			initDialog();
		    foodId = null;
			foodName = null;
			code = this.jTextField1.getText();
			barCode = this.jTextField4.getText();

			shopfoodSizeEntitieslist = null;
			shopFoodTasteEntitieslist = null;

			// A category from the caller preselects the combos. A category whose parent id is 1 is
			// selected as the big category. Otherwise its parent is looked up and selected as the
			// big category, with the given category as the sub-category.
			if (null != foodCategory) {
				if (Utils.ONE.equals(foodCategory.getCategoryId())) {
					this.jComboBox1.setSelectedItem(foodCategory.getName());
				}
				else {
					FoodCategoryEntity selectCategoryById = GetSqlite.getFoodCategoryService().selectCategoryById(foodCategory.getCategoryId());
					this.jComboBox1.setSelectedItem(selectCategoryById.getName());
					this.jComboBox2.setSelectedItem(foodCategory.getName());
				}
			}
		}
		else {
			// Edit path. Save-and-add is hidden, and the name, code and bar code caches take the
			// stored values, so unchanged fields pass their checks without a server call.
			this.btnSaveAdd.setVisible(false);
			foodId = f.getId();
			foodName = f.getName();
			code = f.getCode();
			barCode = f.getBarcode();

			this.picture = f.getAvator();
			this.jTextField1.setText(f.getCode());
			this.jTextField1.setName(f.getId().toString());

			this.jTextField2.setText(f.getName());
			this.jTextField4.setText(f.getBarcode());
			this.jTextField3.setText(f.getPinyin());
			this.cbxUnit.setSelectedItem(f.getTitle());

			// Null stored prices show as 0. getWeixin feeds the scan price field and getDeduct the
			// commission field.
			this.jTextField7.setText(f.getRetailPrice()!=null?f.getRetailPrice().toString():"0");
			this.jTextField8.setText(f.getCost() !=null?f.getCost().toString():"0");
			this.jTextField9.setText(f.getVipPrice()!=null?f.getVipPrice().toString():"0");
			this.jTextField10.setText(f.getWeixin()!=null?f.getWeixin().toString():"0");
			this.jTextField11.setText(f.getDeduct()!=null?f.getDeduct().toString():"0");
			this.txtStartOrderQty.setText(f.getStartOrderQty()!=null ? f.getStartOrderQty().toString() : "1");

			// Each stored flag of 1 checks its box, and any other value, including null, leaves it
			// unchecked.
			this.jCheckBox1.setSelected(Utils.ONE.equals(f.getIscurrentPrices()));
			this.jCheckBox2.setSelected(Utils.ONE.equals(f.getIsweigh()));
			this.jCheckBox3.setSelected(Utils.ONE.equals(f.getForbiddiscount()));

			this.jCheckBox4.setSelected(Utils.ONE.equals(f.getIsprepare()));
			this.ckbStock.setSelected(Utils.ONE.equals(f.getIsManageInventory()));
			this.cbxHot.setSelected(Utils.ONE.equals(f.getIsHot()));
			this.jPanel8.setVisible(this.jCheckBox4.isSelected());
			// Prepare way 0 selects by customer count. Prepare way 1 selects fixed quantity and
			// shows the stored count.
			if (this.jCheckBox4.isSelected()) {
				this.jRadioButton1.setSelected(Utils.ZERO.equals(f.getPrepareway()));
				if (Utils.ONE.equals(f.getPrepareway())) {
					this.jRadioButton2.setSelected(true);
					this.jTextField6.setText(Utils.toString(f.getPrepareqty()));
				}
			}
			this.jTextArea2.setText(f.getRemark());
			this.jLabel13.setHorizontalAlignment(SwingConstants.CENTER);
			// The food's image is scaled to 100 by 100 to fit the fixed-size image label.
			ImageIcon foodImage = JFoodButton.getFoodImage(f);
			foodImage.setImage(foodImage.getImage().getScaledInstance(100, 100, Image.SCALE_DEFAULT));
			this.jLabel13.setIcon(foodImage);
			this.jLabel13.setPreferredSize(new Dimension(100, 100));
			this.jLabel13.setMaximumSize(this.jLabel13.getSize());

			// The big-category combo is reloaded without the placeholder. The stored
			// sub-category's parent is then selected and its sibling categories load into
			// jComboBox2. If the stored category is not found, the combos are left as reloaded.
			List<FoodCategoryEntity> foodCategoryBig = GetSqlite.getFoodCategoryService().getFoodCategoryBig();
			JOption[] jOptions = foodCategoryBig.stream().map(e -> new JOption(e.getName(), Utils.toString(e.getId()))).toArray(JOption[]::new);
			this.jComboBox1.setModel(jOptions);
			FoodCategoryEntity foodCategoryEntity = GetSqlite.getFoodCategoryService().selectCategoryById(f.getCategory());
			if (Objects.nonNull(foodCategoryEntity)) {
				FoodCategoryEntity BigCategoryEntity = GetSqlite.getFoodCategoryService().selectCategoryById(foodCategoryEntity.getCategoryId());
				this.jComboBox1.setSelectedItem(BigCategoryEntity.getName());

				List<FoodCategoryEntity> foodByCategory = GetSqlite.getFoodCategoryService().getFoodByCategory(BigCategoryEntity.getId());
				JOption[] options = foodByCategory.stream().map(e -> new JOption(e.getName(), Utils.toString(e.getId()))).toArray(JOption[]::new);
				this.jComboBox2.setModel(options);
				this.jComboBox2.setSelectedItem(foodCategoryEntity.getName());
			}
			// Each channel box reflects whether its code appears anywhere in the stored range. A
			// null range unchecks all four.
			String applyRange = f.getApplyRange();
			if (Objects.nonNull(applyRange)) {
				if (applyRange.contains("TS")) {
					this.jCheckBox5.setSelected(true);
				}
				else{
					this.jCheckBox5.setSelected(false);
				}
				if (applyRange.contains("KC")) {
					this.jCheckBox6.setSelected(true);
				}
				else{
					this.jCheckBox6.setSelected(false);
				}
				if (applyRange.contains("WM")) {
					this.jCheckBox7.setSelected(true);
				}
				else{
					this.jCheckBox7.setSelected(false);
				}
				if (applyRange.contains("WX")) {
					this.jCheckBox8.setSelected(true);
				}
				else{
					this.jCheckBox8.setSelected(false);
				}
			}
			else {
				this.jCheckBox5.setSelected(false);
				this.jCheckBox6.setSelected(false);
				this.jCheckBox7.setSelected(false);
				this.jCheckBox8.setSelected(false);
			}
			if (f.getStatus().equals(0)) {
				this.jLabel16.setStatus(true);
			}
			else {
				this.jLabel16.setStatus(false);
			}

			// 套餐查询主项
			JSONObject jsonObject = MerchantFoodSynchronized.findItemByMerchantFoodId(foodId);
			// A code of 0 means msg holds one entry per main item. Any other code leaves the
			// set-meal tab empty.
			Integer code = jsonObject.getInteger("code");
			if (Utils.ZERO.equals(code)) {
				JSONArray setMealArr = jsonObject.getJSONArray("msg");
				// Each entry names its default food by server id, and the matching local food
				// gives the local id used as the key in selectMap and setMealMap. An entry whose
				// default food is missing locally is skipped after a message.
				for (int i = 0 ; i < setMealArr.size() ; i++) {
					JSONObject setMealJson = setMealArr.getJSONObject(i);
					String defaultFoodId = setMealJson.getString("defaultFoodId");
					FoodEntity selectPrimaryKey = GetSqlite.getFoodService().selectByMerchantFoodId(Utils.parseInteger(defaultFoodId));
					if (selectPrimaryKey == null) {
						MessageDialog.show("请确认该套餐项商品状态");
						continue;
					}
					Integer selectPrimaryKeyId = selectPrimaryKey.getId();
					JSONArray optionalFoodArr = setMealJson.getJSONArray("optionalFood");
					List<FoodEntity> foodEntities = new LinkedList<>();
					Map<String, SetMealItemEntity> entityHashMap = new LinkedHashMap<>();
					// Every optional food becomes a FoodEntity that carries the server id in
					// foodid and the local id in id. It also gets a SetMealItemEntity with its
					// stored quantity and extra price, keyed by the local id. Options missing
					// locally are skipped after a message.
					for (int j = 0 ; j < optionalFoodArr.size() ; j++) {
						JSONObject arrJSONObject = optionalFoodArr.getJSONObject(j);
						String optionFoodId = arrJSONObject.getString("foodId");

						FoodEntity foodEntity = new FoodEntity();
						foodEntity.setFoodid( arrJSONObject.getInteger("foodId"));
						foodEntity.setName(arrJSONObject.getString("foodName"));
						foodEntity.setRetailPrice(arrJSONObject.getBigDecimal("retailePrice"));
						// 选择默认套餐项
						if (defaultFoodId.equals(optionFoodId)) {
							// The option whose server id equals the entry's default food is also
							// added to selectFoods, which makes it that entry's main item.
							foodEntity.setId(selectPrimaryKey.getId());
							selectFoods.add(foodEntity);
						}
						FoodEntity optionLocalFood = GetSqlite.getFoodService().selectByMerchantFoodId(arrJSONObject.getInteger("foodId"));
						if (optionLocalFood == null) {
							MessageDialog.show("请确认该套餐项商品状态");
							continue;
						}
						selectPrimaryKey = optionLocalFood;
						foodEntity.setId(selectPrimaryKey.getId());
						SetMealItemEntity setMealItemEntity = new SetMealItemEntity();
						setMealItemEntity.setOptionalFoodQty(arrJSONObject.getString("foodQty"));
						setMealItemEntity.setPrice(arrJSONObject.getBigDecimal("increasePrice"));
						setMealItemEntity.setFoodId(foodEntity.getId());
						setMealItemEntity.setOptionalFoodId(arrJSONObject.getString("foodName"));
						entityHashMap.put(foodEntity.getId().toString(), setMealItemEntity);
						foodEntities.add(foodEntity);
					}
					selectMap.put(selectPrimaryKeyId.toString() , foodEntities);
					setMealMap.put(selectPrimaryKeyId.toString() , entityHashMap);
				}
				// updateItem builds the main-item buttons and sets currentSelect to the first one.
				// That item's replacements are shown next, so the grid and the highlighted button
				// match.
				updateItem(selectFoods);
				if ( Utils.isNotEmpty(selectFoods) ) {
					FoodEntity foodEntity = selectFoods.get(0);
					List<FoodEntity> foodEntities = selectMap.get(foodEntity.getId().toString());
					updateSubItem(foodEntities ,currentSelect);
				}
			}
		}
		this.setVisible(true);

	}

	/**
	 * Opens the dialog titled for adding when f is null and for editing otherwise. The constructor
	 * shows it itself, so nothing is returned.
	 */
	public static void loadDialog(FoodEntity f, FoodCategoryEntity foodCategoryEntity) {
		if(f == null){
			new MerchantSetMealDialog(f,"套餐新增",foodCategoryEntity);
		}else{
			new MerchantSetMealDialog(f,"套餐编辑",foodCategoryEntity);
		}
	}

	/**
	 * Builds both tabs and the button row and wires every listener. The info tab puts labelled
	 * fields in a left column (jPanel6) and image, remark, flags, prepare options, start quantity,
	 * open toggle and sales channels in a right column (jPanel7). The second tab comes from
	 * setMealSetPanel.
	 */
	@Override
    protected Component contentPanel() {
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
        jTextField5 = new JTextField();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        lblStartOrderQty = new JLabel();
        jTextField7 = new JTextField();
        txtStartOrderQty = new JTextField();
        jTextField8 = new JTextField();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jTextField9 = new JTextField();
        jTextField10 = new JTextField();
        jLabel11 = new JLabel();
        jTextField11 = new JTextField();
        jComboBox1 = new JComboBox<>();
        jComboBox2 = new JComboBox<>();
        btnBigCategoryAdd = new com.nortania.swing.JButton();
        btnSubCategoryAdd = new com.nortania.swing.JButton();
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
        jPanel1 = new JPanel();
        btnCancel = new JCancelButton();
        // The names set on these buttons are the keys btnListener switches on, so a renamed button
        // stops reaching its branch.
        this.btnCancel.setName("cancel");
		btnConfirm = new JConfirmButton();
		this.btnConfirm.setName("confirm");
		btnSaveAdd = new JButton();
		btnSaveAdd.setText("保存并新增");
		btnSaveAdd.setName("saveAdd");
		btnSaveAdd.setForeground(Color.WHITE);
		btnSaveAdd.setBackground(App.Swing.COMMON_ORANGE);
		btnSaveAdd.setFont(FontConfig.yaheiBoldFont_15);
		btnCancel.addActionListener(btnListener);
		btnConfirm.addActionListener(btnListener);
		btnSaveAdd.addActionListener(btnListener);
        buttonGroup1 = new ButtonGroup();
        jlbSubCahtegory = new JLabel();

        //======== jTabbedPane1 ========
        jTabbedPane1.setUI(new CustomTabbedPaneUI());
        jTabbedPane1.setFocusable(false);
        jTabbedPane1.setTabPlacement(JTabbedPane.LEFT);

        //======== jPanel6 ========

        jLabel1.setFont(FontConfig.baseFont_14);
        jLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel1.setText("菜品编号:");

        jLabel2.setFont(FontConfig.baseFont_14);
        jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel2.setText("菜品名称:");

        jLabel3.setFont(FontConfig.baseFont_14);
        jLabel3.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel3.setText("条形码:");

        jLabel4.setFont(FontConfig.baseFont_14);
        jLabel4.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel4.setText("拼音简码:");

        jTextField3.setEditable(false);

        jLabel5.setFont(FontConfig.baseFont_14);
        jLabel5.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel5.setText("菜品大类:");

        jLabel6.setFont(FontConfig.baseFont_14);
        jLabel6.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel6.setText("单位:");

        jLabel7.setFont(FontConfig.baseFont_14);
        jLabel7.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel7.setText("成本价:");

        jLabel8.setFont(FontConfig.baseFont_14);
        jLabel8.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel8.setText("零售价:");

		lblStartOrderQty.setFont(FontConfig.baseFont_14);
		lblStartOrderQty.setText("起点数量:");

        jLabel9.setFont(FontConfig.baseFont_14);
        jLabel9.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel9.setText("扫码价:");

        jLabel10.setFont(FontConfig.baseFont_14);
        jLabel10.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel10.setText("会员价:");

        jLabel11.setFont(FontConfig.baseFont_14);
        jLabel11.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel11.setText("提成:");

        jlbSubCahtegory.setFont(FontConfig.baseFont_14);
        jlbSubCahtegory.setHorizontalAlignment(SwingConstants.TRAILING);
        jlbSubCahtegory.setText("菜品小类:");

		this.btnBigCategoryAdd.setName("bigCategoryAdd");
		this.btnBigCategoryAdd.setIcon(Utils.getImageIcon("/images/".concat("row_add.png")));
		this.btnBigCategoryAdd.addActionListener(this.btnListener);
		this.btnSubCategoryAdd.setName("subCategoryAdd");
		this.btnSubCategoryAdd.setIcon(Utils.getImageIcon("/images/".concat("row_add.png")));
		this.btnSubCategoryAdd.addActionListener(this.btnListener);
		// Unit choices come from the shared list and are copied into an array for the combo model.
		// The combo is editable so that new units can be typed.
		List<String> foodUnit = MerchantFoodSynchronized.getFoodUnit();
		String[] result = new String[foodUnit.size()];
		foodUnit.toArray(result);
		cbxUnit = new javax.swing.JComboBox<>(result);	// 添加单位
		cbxUnit.setEditable(true);
		cbxUnit.setUI(new CustomComboBoxUI());
		cbxUnit.setOpaque(true);
		cbxUnit.setBackground(Color.WHITE);
		cbxUnit.setFont(FontConfig.baseFont);
        cbxUnit.setMaximumRowCount(10);


		// Leaving the code, name or bar code field runs its duplicate check at once. The save runs
		// the same checks again, and they skip values already accepted.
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
		// A placeholder with id 0 is put at the front of the big-category list. The listener below
		// treats id 0 as no selection.
		List<FoodCategoryEntity> foodCategoryBig = GetSqlite.getFoodCategoryService().getFoodCategoryBig();
		FoodCategoryEntity foodCategoryEntity = new FoodCategoryEntity();
		foodCategoryEntity.setId(0);
		foodCategoryEntity.setName("请选择");
		foodCategoryBig.add(0, foodCategoryEntity);

		JOption[] jOptions = foodCategoryBig.stream().map(f -> new JOption(f.getName(), Utils.toString(f.getId()))).toArray(JOption[]::new);
		this.jComboBox1.setModel(jOptions);
		this.jComboBox1.setPreferredSize(new Dimension( 180,30));
		// A real big category loads its sub-categories into jComboBox2 with their ids as values.
		// The placeholder resets jComboBox2 to a single placeholder option.
		this.jComboBox1.addActionListener(e -> {
			JOption option = jComboBox1.getSelectedItem();
			String stringValue = option.getStringValue();

			if (Utils.ZERO.equals(Integer.parseInt(stringValue))) {
				jComboBox2.setModel(new JOption("请选择"));
			}
			else {
				List<FoodCategoryEntity> foodByCategory = GetSqlite.getFoodCategoryService().getFoodByCategory(Integer.parseInt(stringValue));
				JOption[] options = foodByCategory.stream().map(f -> new JOption(f.getName(), Utils.toString(f.getId()))).toArray(JOption[]::new);
				this.jComboBox2.setModel(options);
			}
		});
		jComboBox2.setModel(new JOption("请选择"));
		this.jComboBox2.setPreferredSize(new Dimension( 180,30));
		jCheckBox1.setText("时价菜");

		// Each row pairs a 70-wide label with a 180-wide input, or with a 135-wide combo and a
		// 30-wide add button for the two category rows.
		GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
		jPanel6.setLayout(jPanel6Layout);
		jPanel6Layout.setHorizontalGroup(
			jPanel6Layout.createParallelGroup()
				.addGroup(jPanel6Layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING)
						.addGroup(jPanel6Layout.createSequentialGroup()
							.addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false)
								.addGroup(jPanel6Layout.createSequentialGroup()
									.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
								.addGroup(jPanel6Layout.createSequentialGroup()
									.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
								.addGroup(jPanel6Layout.createSequentialGroup()
									.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(jTextField3, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
								.addGroup(jPanel6Layout.createSequentialGroup()
									.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(jTextField4, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
								.addGroup(jPanel6Layout.createSequentialGroup()
									.addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(this.btnBigCategoryAdd, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
								.addGroup(jPanel6Layout.createSequentialGroup()
									.addComponent(jlbSubCahtegory, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(this.btnSubCategoryAdd, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
								.addGroup(jPanel6Layout.createSequentialGroup()
									.addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(cbxUnit, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
								.addGroup(jPanel6Layout.createSequentialGroup()
									.addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(jTextField7)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(jCheckBox1))
								.addGroup(jPanel6Layout.createSequentialGroup()
									.addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(jTextField8, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
								.addGroup(jPanel6Layout.createSequentialGroup()
									.addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(jTextField9, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
								.addGroup(jPanel6Layout.createSequentialGroup()
									.addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(jTextField10, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
								.addGroup(jPanel6Layout.createSequentialGroup()
									.addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(jTextField11, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)))
							.addGap(0, 0, Short.MAX_VALUE)))
					.addContainerGap())
		);
		// The vertical group alone fixes the row order: code, name, pinyin, bar code, unit, big
		// category, sub-category, retail, cost, member price, scan price, commission. The
		// horizontal order differs only in where unit sits.
		jPanel6Layout.setVerticalGroup(
			jPanel6Layout.createParallelGroup()
				.addGroup(jPanel6Layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
						.addComponent(jTextField1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
						.addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
						.addComponent(jTextField3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
						.addComponent(jTextField4, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
						.addComponent(cbxUnit, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
						.addComponent(jComboBox1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
						.addComponent(this.btnBigCategoryAdd, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(jlbSubCahtegory, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
						.addComponent(jComboBox2, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
						.addComponent(this.btnSubCategoryAdd, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
						.addGroup(jPanel6Layout.createParallelGroup(Alignment.BASELINE)
							.addComponent(jTextField7, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
							.addComponent(jCheckBox1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
						.addComponent(jTextField8, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
						.addComponent(jTextField9, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
						.addComponent(jTextField10, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
						.addComponent(jTextField11, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

        //======== jPanel7 ========

        jLabel12.setFont(FontConfig.baseFont_14);
        jLabel12.setText("菜品图片:");

        //---- jLabel13 ----
        jLabel13.setHorizontalAlignment(SwingConstants.CENTER);
        // The bundled logo is the image shown until the edit path or an upload replaces it.
        this.jLabel13.setIcon(new ImageIcon(this.getClass().getResource("/images/".concat("food_images/LOGO.png"))));
        this.jLabel13.setPreferredSize(new Dimension(100, 100));
        this.jLabel13.setMaximumSize(this.jLabel13.getSize());
        // Clicking the image opens a file chooser. A chosen image file is previewed, then
        // uploaded, and on success copied into the local food image folder under the name the
        // server returns, which becomes picture. A non-image file shows a message, and cancelling
        // does nothing.
        this.jLabel13.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				FileDialog fileDialog = new FileDialog(MainFrame.instance(), "选择菜品图片", FileDialog.LOAD);
				fileDialog.setVisible(true);
				fileDialog.setMultipleMode(false);
				if (Utils.isNotEmpty(fileDialog.getFile()) && Utils.isImageFile(fileDialog.getFile())) {
					// The full path is kept in the label's name and reused as the upload source.
					jLabel13.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
					ImageIcon ico = new ImageIcon(jLabel13.getName());
					ico.setImage(ico.getImage().getScaledInstance(100, 100, Image.SCALE_DEFAULT));
					jLabel13.setIcon(ico);

					String filePath = jLabel13.getName();
					String url = App.Server.SERVER_URL.concat("file/uploadImage/foodimage%3Cslash%3Epng");
					JSONObject jsonObject = HttpRequestUtils.filePost(url, filePath);
					BaseDto response = jsonObject.toJavaObject(BaseDto.class);
					if (response.isSuccess()) {
						picture = (String) response.getMsg();
						File[] files = fileDialog.getFiles();
						// The local copy is named after the server's returned name, so the saved
						// picture value and the local file agree.
						String inputUrl = Config.absolutePath.concat("\\images\\food\\").concat(picture);
						File file = new File(inputUrl);
						FileUtils.copy(files[0], file, 1024);
					}
					else {
						MessageDialog.show("图片上传失败");
					}
				} else if (Utils.isNotEmpty(fileDialog.getFile())) {
					MessageDialog.show("请选择图片文件!");
				}
			}
		});
        //---- jCheckBox2 ----
        jCheckBox2.setFont(FontConfig.baseFont_14);
        jCheckBox2.setText("启用称重");

        //---- jCheckBox3 ----
        jCheckBox3.setFont(FontConfig.baseFont_14);
        jCheckBox3.setText("本菜品禁止折扣");

        //---- ckbStock ----
		ckbStock.setFont(FontConfig.baseFont_14);
		ckbStock.setText("启用库存管理");

        //---- jCheckBox4 ----
        jCheckBox4.setFont(FontConfig.baseFont_14);
        jCheckBox4.setText("启用开台预点");
        // The prepare options panel is shown only while this box is checked. initDialog and the
        // edit path set its visibility the same way.
        jCheckBox4.addActionListener(e->{
            jPanel8.setVisible(jCheckBox4.isSelected());
        });
        jPanel8.setVisible(false);

		cbxHot.setFont(FontConfig.baseFont_14);
		cbxHot.setText("启用热门菜品");

        //======== jPanel8 ========

        //---- jRadioButton1 ----
        jRadioButton1.setText("按顾客人数");
        // Both radios share buttonGroup1, so only one can be selected, and by customer count is
        // the default.
        jRadioButton1.setSelected(true);
        this.buttonGroup1.add(this.jRadioButton1);
        //---- jRadioButton2 ----
        jRadioButton2.setText("固定数量");
        this.buttonGroup1.add(this.jRadioButton2);

        //---- jLabel14 ----
        jLabel14.setText("数量:");

        // The two radios stack on the left, with the quantity label and a 60-wide field beside
        // them.
        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel8Layout.createSequentialGroup()
                    .addGap(40)
                    .addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(jRadioButton1, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                        .addComponent(jRadioButton2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(jLabel14, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jTextField6, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(26, Short.MAX_VALUE))
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel8Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel8Layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(jTextField6, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addGroup(Alignment.LEADING, jPanel8Layout.createSequentialGroup()
                            .addComponent(jRadioButton1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                            .addGap(10, 10, 10)
                            .addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(jLabel14, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jRadioButton2, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE))))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        //---- jLabel15 ----
        jLabel15.setFont(FontConfig.baseFont_14);
        jLabel15.setText("开启菜品:");

        //---- jLabel16 ----
        jLabel16.setStatus(true);

        //---- jLabel17 ----
        jLabel17.setFont(FontConfig.baseFont_14);
        jLabel17.setText("适用范围:");

        //---- jCheckBox5 ----
        jCheckBox5.setText("堂食");

        //---- jCheckBox6 ----
        jCheckBox6.setText("快餐");

        //---- jCheckBox7 ----
        jCheckBox7.setText("外卖");

        //---- jCheckBox8 ----
        jCheckBox8.setText("扫码点餐");
        // All four channels start checked, which matches initDialog.
        jCheckBox5.setSelected(true);
        jCheckBox6.setSelected(true);
        jCheckBox7.setSelected(true);
        jCheckBox8.setSelected(true);

        //---- jLabel18 ----
        jLabel18.setFont(FontConfig.baseFont_14);
        jLabel18.setText("备注:");

        //======== jScrollPane2 ========
        {

            //---- jTextArea2 ----
            jTextArea2.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
            jTextArea2.setLineWrap(true);
            jTextArea2.setWrapStyleWord(true);
            jScrollPane2.setViewportView(jTextArea2);
        }

        // Groups the sales channel row, the image and remark row, and the single-width rows for
        // the prepare panel, start quantity, open toggle and flag boxes.
        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel7Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING, false)
                        .addGroup(jPanel7Layout.createSequentialGroup()
                            .addComponent(jCheckBox5)
                            .addGap(18, 18, 18)
                            .addComponent(jCheckBox6)
                            .addGap(18, 18, 18)
                            .addComponent(jCheckBox7)
                            .addGap(18, 18, 18)
                            .addComponent(jCheckBox8))
                        .addGroup(jPanel7Layout.createSequentialGroup()
                            .addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(jLabel13, 100, 100, 100)
                                .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel18, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)))
                        .addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(jPanel7Layout.createSequentialGroup()
							.addComponent(lblStartOrderQty, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(txtStartOrderQty, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel7Layout.createSequentialGroup()
                            .addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addComponent(jLabel16))
						.addComponent(jLabel17,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(ckbStock,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(jCheckBox4,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(cbxHot,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jCheckBox3,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jCheckBox2,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertical order: remark and image headers, the 100-high image beside the remark box, then
        // weighing, no-discount, stock, prepare checkbox, the 72-high prepare panel, hot, start
        // quantity, open toggle and the sales channels.
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel7Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(jLabel18, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                        .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(jLabel13, 100, 100, 100)
                        .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 100, 100))
                    .addGap(14, 14, 14)
                    .addComponent(jCheckBox2,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addGap(10, 10, 10)
                    .addComponent(jCheckBox3,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addGap(10, 10, 10)
                    .addComponent(ckbStock,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addGap(10, 10, 10)
                    .addComponent(jCheckBox4,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(jPanel8,GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
                    .addGap(10, 10, 10)
                    .addComponent(cbxHot,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addGap(13, 13, 13)
                    .addGroup(jPanel7Layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblStartOrderQty, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtStartOrderQty, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(13, 13, 13)
				    .addGroup(jPanel7Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(jLabel17,GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(jPanel7Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jCheckBox5)
                        .addComponent(jCheckBox6)
                        .addComponent(jCheckBox7)
                        .addComponent(jCheckBox8))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The left and right columns sit side by side, with the right column fixed at 305 wide.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup()
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, 305, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(14, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup()
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jTabbedPane1.addTab("菜品信息", jPanel2);

		// Added after the info tab, so it appears second in the left-side tab strip.
		JPanel setMeakPanel = setMealSetPanel();
		jTabbedPane1.addTab("套餐配置", setMeakPanel);

        //======== jPanel1 ========
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup()
				.addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(btnSaveAdd, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
					.addGap(18, 18, 18)
					.addComponent(this.btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
					.addGap(30, 30, 30))
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup()
				.addGroup(jPanel1Layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(jPanel1Layout.createParallelGroup()
						.addComponent(btnSaveAdd, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
						.addComponent(this.btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
						.addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addContainerGap())
		);

		// The 820-wide, 535-high tab pane sits above the button row.
		javax.swing.GroupLayout contentPanelLayout = new javax.swing.GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
			contentPanelLayout.createParallelGroup()
				.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 820, GroupLayout.PREFERRED_SIZE)
					.addGap(0, 0, Short.MAX_VALUE))
		);
		contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup()
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 535, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		);
		return contentPanel;
	}

	/**
	 * Builds the set-meal tab: a 120-wide column of main-item buttons and a 530-wide grid of
	 * replacement tiles, both 495 high, with the two picker buttons beneath. Both panels start
	 * empty, and updateItem and updateSubItem fill them.
	 */
	private JPanel setMealSetPanel() {
		JPanel jPanel1 = new JPanel();
		itemPanel = new JPanel();
		subItemPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		btnAddItem = new JButton();
		btnAddSubItem = new JButton();
		itemPanel.setBackground(Color.WHITE);
		subItemPanel.setBackground(Color.WHITE);
		itemPanel.setPreferredSize(new Dimension(120, 495));
		subItemPanel.setPreferredSize(new Dimension(530, 495));
		itemScrollPane = new JScrollPane();
		itemScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		itemScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		itemScrollPane.setViewportView(itemPanel);
		subItemScrollPane = new JScrollPane();
		subItemScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		subItemScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		subItemScrollPane.setViewportView(subItemPanel);
		btnAddItem.setText("套餐项");
		btnAddSubItem.setText("替换项");
		btnAddItem.setBackground(App.Swing.COMMON_ORANGE);
		btnAddSubItem.setBackground(App.Swing.COMMON_GRAY);
		btnAddItem.setForeground(Color.WHITE);
		btnAddSubItem.setForeground(Color.WHITE);
		btnAddItem.setFocusable(false);
		btnAddSubItem.setFocusable(false);
		// The picker receives the current main items and params asking for isgroup 0. A null
		// return means cancel and leaves everything as it was. Any other result replaces
		// selectFoods.
		btnAddItem.addActionListener(e -> {
			Map<String ,Object > params = new HashMap<>();
			params.put("isgroup", Utils.ZERO);
			Collection<FoodEntity> foodEntities = SelectFoodsDialog.loadDialog(selectFoods, params);
			if (foodEntities == null) return;
			selectFoods = foodEntities.stream().collect(Collectors.toList());
			// With no main items left, the replacement grid is cleared here, because the loop
			// below has nothing to render.
			if (Utils.isEmpty(selectFoods)) {
				subItemPanel.removeAll();
				subItemPanel.updateUI();
				subItemScrollPane.updateUI();
			}
			updateItem(selectFoods);
			// Sets each main item's replacement list to a one-element list holding itself, which
			// gives it its own entity in setMealMap for the save. Walking backwards makes the last
			// call render the first item, matching the button that updateItem highlights and
			// currentSelect.
			for ( int i = selectFoods.size() - 1 ; i >= 0 ; i -- ) {
				FoodEntity selectFood = selectFoods.get(i);
				List<FoodEntity> foodEntityList = new ArrayList<>();
				foodEntityList.add(selectFood);
				updateSubItem(foodEntityList ,selectFood.getId().toString());
			}
		});
		// Replacements are chosen only for the highlighted main item. Its current list is passed
		// in, notId carries its key to the picker, and a cancelled picker changes nothing.
		btnAddSubItem.addActionListener(e -> {
			if ( Utils.isNotEmpty(selectFoods) ) {
				List<FoodEntity> foodEntities = selectMap.get(currentSelect) == null ? new LinkedList<>() : selectMap.get(currentSelect);
				Map<String ,Object > params = new HashMap<>();
				params.put("isgroup", Utils.ZERO);
				params.put("notId", currentSelect);
				Collection<FoodEntity> entityCollection = SelectFoodsDialog.loadDialog(foodEntities, params);
				if (entityCollection == null) return;
				List<FoodEntity> foodEntityList = entityCollection.stream().collect(Collectors.toList());
				updateSubItem(foodEntityList ,currentSelect);
			} else {
				MessageDialog.show("请先选择套餐项");
			}
		});
		// Picker buttons sit under their panels: main items under the 120-wide column,
		// replacements under the 530-wide grid.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup( GroupLayout.Alignment.LEADING)
						.addGroup( javax.swing.GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
								.addGroup(
										jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(itemScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addGroup( jPanel1Layout.createSequentialGroup()
														.addContainerGap().addComponent(btnAddItem, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
												)
								)
								.addPreferredGap( javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										jPanel1Layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING)
												.addGroup( jPanel1Layout.createSequentialGroup()
														.addComponent(btnAddSubItem, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE)
												)
												.addComponent( subItemScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 530, javax.swing.GroupLayout.PREFERRED_SIZE)
								)
						));

		jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(jPanel1Layout.createSequentialGroup()
								.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
												.addComponent(itemScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 495, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addComponent(subItemScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 495, javax.swing.GroupLayout.PREFERRED_SIZE)
								)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(btnAddSubItem, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(btnAddItem, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE))
								.addContainerGap()
						)
		);
		return jPanel1;
	}

	/**
	 * 主项配置
	 * */
	private void updateItem(List<FoodEntity> foodEntities) {
		// Rebuilds the main-item buttons from selectFoods after trimming it to maxSize. The size
		// check reads the argument while the trim and the loop use selectFoods, and both callers
		// pass selectFoods itself.
		itemPanel.removeAll();
		if ( foodEntities.size() > maxSize) {
			MessageDialog.show(String.format("不能超过%s项", maxSize));
			// Removing at index 30 until only 30 entries remain drops the surplus from the end.
			// For example, 33 items lose their last three.
			for ( int i = maxSize ; maxSize < selectFoods.size() ; ) {
				selectFoods.remove(i);
			}
		}

		for (int i = 0; i < selectFoods.size(); i++) {
			FoodEntity selectFood = selectFoods.get(i);
			com.nortania.swing.JButton button = new com.nortania.swing.JButton();
			button.setName(selectFood.getId().toString());
			button.setText(selectFood.getName());
			button.setPreferredSize(btnDimension);
			button.addActionListener(itemBtnListener);
			button.setForeground(Color.WHITE);
			// The first button is highlighted and becomes currentSelect, so every rebuild moves
			// the selection back to the first main item.
			if ( i == 0 ) {
				button.setBackground(App.Swing.COMMON_ORANGE);
				currentSelect = button.getName();
			} else {
				button.setBackground(App.Swing.COMMON_GRAY);
			}
			itemPanel.add(button);
		}
		// In the 120-wide panel each 90-wide button takes its own row, so the height grows by 40
		// per button. For example, 5 items give 200, and the scroll pane scrolls past 495.
		itemPanel.setPreferredSize(new Dimension(120, selectFoods.size() * 40));		// 设置容器，自适应滚动
		itemPanel.updateUI();
		itemScrollPane.updateUI();
	}

	/**
	 * Writes a replacement's extra price or quantity back as soon as its field loses focus. The
	 * field name encodes the target: 12-price-34 updates the price of replacement 34 under main
	 * item 12 in setMealMap.
	 */
	FocusAdapter subItemTxtFocus = new FocusAdapter() {
		@Override
		public void focusLost(FocusEvent e) {
			JTextField source = (JTextField) e.getSource();
			String name = source.getName();
			String text = source.getText();
			String[] split = name.split("-");
			Map<String, SetMealItemEntity> setMealItemMap = setMealMap.get(split[0]);
			SetMealItemEntity mealItemEntity = setMealItemMap.get(split[2]);
			if (PRICE_STR.equals(split[1])) {
				// The price text goes through Utils.parseBigDecimal, and the quantity is stored as
				// the raw text.
				mealItemEntity.setPrice(Utils.parseBigDecimal(text));
			}
			else if (QTY_STR.equals(split[1])) {
				mealItemEntity.setOptionalFoodQty(text);
			}
			setMealItemMap.put(split[2], mealItemEntity);
			setMealMap.put(split[0], setMealItemMap);
		}
	};

	/**
	 * 选项选择器
	 * */
	ActionListener itemBtnListener = new ActionListener() {


		@Override
		public void actionPerformed(ActionEvent e) {
			// Highlights the clicked main item and greys the others by matching component names.
			// It then makes the clicked item currentSelect and renders its replacements, or an
			// empty grid when none are recorded.
			com.nortania.swing.JButton source = (com.nortania.swing.JButton) e.getSource();
			String name = source.getName();
			Component[] components = itemPanel.getComponents();
			for (Component component : components) {
				String componentName = component.getName();
				if (name.equals(componentName)) {
					component.setBackground(App.Swing.COMMON_ORANGE);
				} else {
					component.setBackground(App.Swing.COMMON_GRAY);
				}
			}
			itemPanel.updateUI();
			itemScrollPane.updateUI();
			currentSelect = name;
			List<FoodEntity> foodEntities = selectMap.get(currentSelect) == null ? new LinkedList<>() : selectMap.get(currentSelect);
			updateSubItem(foodEntities ,currentSelect);
		}
	};

	/**
	 * 替换选面板面更新
	 * */
	private void updateSubItem( List<FoodEntity> foodEntities ,String masterSelect) {
		// Rebuilds the replacement grid for one main item and records the list and its entity map
		// under that item's key. Entities already in setMealMap keep their price and quantity, and
		// new ones start at extra price 0 and quantity 1. Entities for foods no longer in the list
		// stay in the map but are not saved, because the save walks the lists in selectMap.
		subItemPanel.removeAll();
		Dimension dimension = new  Dimension((int) lblDimension.getWidth(), 30);
		Dimension txtDimension = new  Dimension(70, 20);

		// 主项id为索引
		Map<String, SetMealItemEntity> setMealItemMap = setMealMap.get(masterSelect) == null ? new LinkedHashMap<>() : setMealMap.get(masterSelect) ;
		// Lists longer than maxSize are cut back to 30 in place, which also shortens the list the
		// caller passed in.
		if ( foodEntities.size() > maxSize) {
			MessageDialog.show(String.format("不能超过%d项", maxSize));
			for ( int i = maxSize ; i < foodEntities.size() ; ) {
				foodEntities.remove(i);
			}
		}
		for ( int i = 0; i < foodEntities.size(); i++ ) {
			FoodEntity foodEntity = foodEntities.get(i);
			String name = foodEntity.getId().toString();		// 商品项id
			SetMealItemEntity itemEntity = setMealItemMap.get(name);	// 子项索引名称
			// The entity's optionalFoodId holds the food name here. On save it is replaced by the
			// comma list of ids only on the main item's own entity.
			if ( itemEntity == null ) {
				itemEntity = new SetMealItemEntity();
				itemEntity.setFoodId(foodEntity.getId());
				itemEntity.setPrice(BigDecimal.ZERO);
				itemEntity.setOptionalFoodQty("1");
				itemEntity.setOptionalFoodId(foodEntity.getName());
				setMealItemMap.put(name , itemEntity);
			}
			JPanel jPanel = new  JPanel();
			jPanel.setPreferredSize(lblDimension);
			// Tiles are named by item key so that changeItem can find each tile's entity.
			jPanel.setName(name);
			JLabel lblPrice = new JLabel("加价");
			JTextField txtPrice = new JTextField(itemEntity.getPrice().toString());
			txtPrice.setPreferredSize(txtDimension);
			txtPrice.addFocusListener(subItemTxtFocus);
			JLabel lblQty = new JLabel("数量");
			JTextField txtQty = new JTextField(itemEntity.getOptionalFoodQty());
			txtQty.setPreferredSize(txtDimension);
			txtQty.addFocusListener(subItemTxtFocus);
			// Both fields get the select-all behaviour from NumberSmallDialog, with the
			// Boolean.TRUE option.
			NumberSmallDialog.bindListenerForSelectAll(txtPrice,Boolean.TRUE);
			NumberSmallDialog.bindListenerForSelectAll(txtQty,Boolean.TRUE);
			// The names encode the master key, the field kind and the item key for subItemTxtFocus
			// and changeItem, for example 12-qty-34.
			txtPrice.setName(masterSelect.concat("-").concat(PRICE_STR).concat("-").concat(name));
			txtQty.setName(masterSelect.concat("-").concat(QTY_STR).concat("-").concat(name));
			JLabel label = new JLabel();
			label.setName(name);
			label.setText(foodEntity.getName());
			label.setPreferredSize(dimension);
			label.setHorizontalAlignment(0);
			jPanel.add(label);
			jPanel.add(lblPrice);
			jPanel.add(txtPrice);
			jPanel.add(lblQty);
			jPanel.add(txtQty);
			subItemPanel.add(jPanel);
		}
		// Four tiles fit in each 530-wide row, and each row gets 100 of height. For example, 9
		// tiles give 9 / 4 = 2 full rows plus 1 partial row, so the height is 300.
		int balance = foodEntities.size() % 4 > 0 ? 1 : 0 ;
		subItemPanel.setPreferredSize(new Dimension(530, ((foodEntities.size() / 4) + balance) * 100));
		subItemPanel.updateUI();
		subItemScrollPane.updateUI();
		// Stored last, so the maps hold the entities created above even when the list was cut.
		selectMap.put(masterSelect, foodEntities);
		setMealMap.put(masterSelect , setMealItemMap);
	}

	/**
	 * 数据变更通知处理
	 * */
	private void changeItem() {
		// Copies the visible replacement fields into the current main item's entities. Only
		// currentSelect is handled, because only its tiles are on screen, and other main items
		// keep what subItemTxtFocus stored. It returns early when nothing is recorded for
		// currentSelect, such as before any main item is chosen.
		Map<String, SetMealItemEntity> mealItemMap = setMealMap.get(currentSelect);
		if (mealItemMap == null) return;
		Component[] panelComponents = subItemPanel.getComponents();
		for ( Component panelComponent : panelComponents ) {
			// Every child of subItemPanel is a tile JPanel named by item key, as built in
			// updateSubItem. The name labels inside each tile are skipped because only text fields
			// are read.
			JPanel jPanel = (JPanel) panelComponent;
			String jPanelName = jPanel.getName();
			SetMealItemEntity setMealItemEntity = mealItemMap.get(jPanelName);
			Component[] jPanelComponents = jPanel.getComponents();
			for ( Component jPanelComponent : jPanelComponents ) {
				if (jPanelComponent == null)
						continue;
				String componentName = jPanelComponent.getName();
				if ( jPanelComponent instanceof JTextField) {
					JTextField txt = (JTextField) jPanelComponent;
					String[] split = componentName.split("-");
					String text = txt.getText();
					if ( PRICE_STR.equals(split[1]) ) {
						setMealItemEntity.setPrice(Utils.parseBigDecimal(text));
					} else if ( QTY_STR.equals(split[1]) ) {
						setMealItemEntity.setOptionalFoodQty(text);
					}
				}
			}
			// Re-puts the same entity under its key. The maps already hold this object, so the
			// write has no further effect.
			mealItemMap.put(jPanelName , setMealItemEntity);
		}
		setMealMap.put(currentSelect , mealItemMap);
	}


	/**
	 * Header renderer that reuses one grey label for every header cell, padded 9 above and below.
	 */
	class HeaderTableCellRenderer extends JLabel implements TableCellRenderer{
        public HeaderTableCellRenderer() {
            setForeground(Color.GRAY); //设置文本颜色
            //设置内边距（距离顶部（或底部）9px, 距离左侧（或右侧）0px）
            setBorder(BorderFactory.createEmptyBorder(9, 0, 9, 0));
        }
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Utils.toString converts the header value, so the same label shows each column's
            // title in turn.
            setText(Utils.toString(value));
            return this;
        }
    }

	/**
	 * Centres body cells of Object and Double columns with one shared renderer, and gives the
	 * header the grey renderer, also centred.
	 */
	public void setTableColumnCenter(JTable table){
		DefaultTableCellRenderer r=new DefaultTableCellRenderer();
		r.setHorizontalAlignment(SwingConstants.CENTER);
		table.setDefaultRenderer(Object.class, r);
        table.setDefaultRenderer(Double.class, r);
		HeaderTableCellRenderer hr=new HeaderTableCellRenderer();
		hr.setHorizontalAlignment(SwingConstants.CENTER);
		table.getTableHeader().setDefaultRenderer(hr);
	}

    public boolean checkCode() {
		// The server is asked only when the text is non-empty and differs from the cached code.
		// The cache is updated only once the server accepts the text. A later call with the same
		// accepted text returns true without asking again.
		if (Utils.isNotEmpty(this.jTextField1.getText()) && !this.jTextField1.getText().trim().equals(code)) {
			JSONObject jsonObject = MerchantFoodSynchronized.foodNameCodeCheck(null, this.jTextField1.getText().trim(), null);
			String returnCode = jsonObject.getString("returnCode");
			// The server answers fal for a duplicate, whose message is shown, and error for a
			// failure. Both reject the code and leave the cache unchanged.
			if ("fal".equals(returnCode)) {
				ConfirmDialog.show("<html><p>存在重复编码：</p><p>" + jsonObject.getString("message") + "</p></html>");
				return false;
			}
			if ("error".equals(returnCode)) {
				MessageDialog.show(jsonObject.getString("message"));
				return false;
			}
			code = this.jTextField1.getText();
		}
		return true;
	}

	/**
	 * Same scheme as checkCode for the bar code field, with the accepted value cached in barCode.
	 * An empty field passes without a server call.
	 */
	public boolean checkBarCode() {
		if (Utils.isNotEmpty(this.jTextField4.getText()) && !this.jTextField4.getText().trim().equals(barCode)) {
			JSONObject jsonObject = MerchantFoodSynchronized.foodNameCodeCheck(null, null, this.jTextField4.getText().trim());
			String returnCode = jsonObject.getString("returnCode");
			if ("fal".equals(returnCode)) {
				ConfirmDialog.show("<html><p>存在重复条码：</p><p>" + jsonObject.getString("message") + "</p></html>");
				return false;
			}
			if ("error".equals(returnCode)) {
				MessageDialog.show(jsonObject.getString("message"));
				return false;
			}
			barCode = this.jTextField4.getText();
		}
		return true;
	}

	/**
	 * Same scheme for the name, cached in foodName. When editing, the cache starts at the food's
	 * own name, so keeping that name passes.
	 */
	public boolean checkName() {
		if ( Utils.isNotEmpty(this.jTextField2.getText()) && !this.jTextField2.getText().trim().equals(foodName)) {
			JSONObject jsonObject = MerchantFoodSynchronized.foodNameCodeCheck(this.jTextField2.getText().trim(), null, null);
			String returnCode = jsonObject.getString("returnCode");
			if ("fal".equals(returnCode)) {
				ConfirmDialog.show("<html><p>存在重复菜品名称：</p><p>" + jsonObject.getString("message") + "</p></html>");
				return false;
			}
			if ( "error".equals(returnCode) ) {
				MessageDialog.show(jsonObject.getString("message"));
				return false;
			}
			foodName = this.jTextField2.getText();
		}
		return true;
	}
}
