/*
 * Adds, edits or batch-creates meal brand number records in the local SQLite store. A static
 * loadDialog overload sets the shared static operateType and mealBrand before constructing the
 * dialog. The constructor and contentPanel read both to choose the title, the field labels and the
 * prefilled values. Mode 0 adds one brand, mode 1 renames an existing one, and mode 2 creates a
 * numbered range. The confirm handler validates per mode, writes through
 * GetSqlite.getMealBrandService(), reloads SnackBrandPanel and closes; a failed check shows a
 * message and leaves the dialog open.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MealBrandEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.SnackBrandPanel;
import com.nortania.swing.JBaseDialog2;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class BrandEditDialog extends JBaseDialog2 {

	/**
	 * Static state for the dialog being built: the record whose values prefill the fields, and the
	 * mode index into titles and lblTexts (0, 1 or 2).
	 */
	static MealBrandEntity mealBrand;
	static int operateType;
	
	/**
	 * Indexed by operateType; in mode 2 the same two text fields are relabelled as start and end
	 * numbers.
	 */
	static String[] titles = new String[] { I18n.t("新增牌号"), I18n.t("修改牌号"), I18n.t("批量新增牌号") };
	static String[][] lblTexts = new String[][] { { I18n.t("编号："), I18n.t("牌号名称：") }, { I18n.t("编号："), I18n.t("牌号名称：") },
			{ I18n.t("开始牌号："), I18n.t("结束牌号：") } };

	private JLabel lblBrandNo;
	private JLabel lblTitle;
	private JTextField txtBrandNo;
	private JTextField txtTitle;

	public BrandEditDialog() {
		super(titles[operateType]);
		initComponents();
	}

	@Override
	public JPanel contentPanel() {
		// 内容
		JPanel contentPanel = new JPanel();
		contentPanel.setBackground(new Color(245, 245, 245));

		lblBrandNo = new JLabel(lblTexts[operateType][0]);

		lblTitle = new JLabel(lblTexts[operateType][1]);

		txtBrandNo = new JTextField(Utils.fillZero(mealBrand.getBrandId(), 3, 0));
		txtTitle = new JTextField(mealBrand.getTitleName());

		// In add and edit modes the number field is read-only, so mode 0 keeps the preselected
		// next autoincrement id and mode 1 keeps the existing id; only batch mode lets the user
		// type a start number.
		if (operateType < 2)
			txtBrandNo.setEnabled(false);

		btnConfirm.addActionListener(e -> {
			MealBrandEntity brand = new MealBrandEntity();
			// An empty number field leaves brandId null, which mode 0 skips in its duplicate check
			// and mode 2 rejects.
			if (Utils.isNotEmpty(txtBrandNo.getText()))
				brand.setBrandId(Utils.parseInteger(txtBrandNo.getText()));
			brand.setTitleName(txtTitle.getText());
			switch (operateType) {
			case 0:
				if (Utils.isEmpty(brand.getTitleName())) {
					MessageDialog.show(I18n.t("请输入牌号牌号名称"));
					return;
				}
				
				if(brand.getBrandId() != null) {
					// Loads every brand (status filter null) and counts ids equal to the new one;
					// any match blocks the insert.
					List<MealBrandEntity> brands = GetSqlite.getMealBrandService().selectByStatus(null);
					long findCount = brands.stream().filter(b -> b.getBrandId().equals(brand.getBrandId())).count();
					if (findCount > 0) {
						MessageDialog.show(I18n.t("已存在该会编号"));
						return;
					}
				}
				
				GetSqlite.getMealBrandService().insertSelective(brand);

				break;
			case 1:
				if (Utils.isEmpty(brand.getTitleName())) {
					MessageDialog.show(I18n.t("请输入牌号牌号名称"));
					return;
				}
				
				// The id always comes from the loaded record, so an edit only changes the title of
				// that brand.
				brand.setBrandId(mealBrand.getBrandId());
				GetSqlite.getMealBrandService().updateByPrimaryKeySelective(brand);
				break;
			case 2:
				if (brand.getBrandId() == null) {
					MessageDialog.show(I18n.t("请输入开始牌号！"));
					return;
				}
				if (Utils.isEmpty(brand.getTitleName())) {
					MessageDialog.show(I18n.t("请输入生成牌号数量！"));
					return;
				}
				List<MealBrandEntity> mealBrands = new ArrayList<MealBrandEntity>();
				MealBrandEntity entity = null;
				// Here the second field's text is parsed as the last number, inclusive. Ids count
				// up from the table's next autoincrement value, while the zero-filled loop number
				// becomes the title. Example: start 5, end 7 and autoincrement 20 give ids 20, 21,
				// 22 titled from 5, 6, 7. An end below the start yields an empty list.
				Integer autoincrement = GetSqlite.selectAutoincrement(MealBrandEntity.class);
				for (int i = brand.getBrandId(); i <= Utils.parseInteger(brand.getTitleName()); i++) {
					entity = new MealBrandEntity();
					entity.setBrandId(autoincrement++);
					entity.setTitleName(Utils.fillZero(i, 3, 0));
					mealBrands.add(entity);
				}
				GetSqlite.getMealBrandService().insertList(mealBrands);
				break;
			}

			// Reached only after a successful write in any mode, so the brand panel shows the
			// change before the dialog closes.
			SnackBrandPanel.instance().load();

			BrandEditDialog.this.dispose();
		});

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout
				.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						contentPanelLayout.createSequentialGroup().addGap(20, 20, 20)
								.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addGroup(contentPanelLayout.createSequentialGroup().addComponent(lblTitle,
												GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 205,
														GroupLayout.PREFERRED_SIZE))
										.addGroup(contentPanelLayout.createSequentialGroup()
												.addComponent(lblBrandNo, GroupLayout.PREFERRED_SIZE, 80,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(txtBrandNo, GroupLayout.PREFERRED_SIZE, 205,
														GroupLayout.PREFERRED_SIZE)))
								.addContainerGap(20, Short.MAX_VALUE)));
		// Vertically the number row sits above the title row, each 30px high with an 18px gap
		// between them.
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup().addGap(20, 20, 20)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(lblBrandNo, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtBrandNo, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));

		return contentPanel;
	}

	/**
	 * Add mode: a fresh record whose id is the next autoincrement value, shown in the disabled
	 * number field.
	 */
	public static void loadDialog() {
		operateType = 0;
		mealBrand = new MealBrandEntity();
		mealBrand.setBrandId(GetSqlite.selectAutoincrement(MealBrandEntity.class));
		new BrandEditDialog();
	}

	public static void loadDialog(Integer brandId) {

		// -1 selects batch mode; any other id opens edit mode with the record loaded by primary
		// key.
		if (brandId == -1) {
			operateType = 2;

			mealBrand = new MealBrandEntity();
			mealBrand.setBrandId(GetSqlite.selectAutoincrement(MealBrandEntity.class));
			new BrandEditDialog();
		} else {
			operateType = 1;

			mealBrand = GetSqlite.getMealBrandService().selectByPrimaryKey(brandId);
			new BrandEditDialog();
		}
	}

}
