/*
 * Shows a read-only dialog with the details of one meal delivery order taken from a
 * CatererDeliveryOrderExport. The constructor fills the status and meal-period lookup tables
 * before it calls initComponents, because contentPanel reads them. contentPanel uses a
 * left-aligned FlowLayout. The fixed preferred widths set by the three addLabelAndValue overloads
 * decide how many fields share a row. One-pixel gray labels act as dividers between sections:
 * caterer, delivery person, order, amounts and dishes.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.CatererDeliveryOrderExport;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 配送订单详情对话框
 *
 */
public class CatererDeliveryOrderDetailDialog extends JDialog {

	/**
	 * The order being shown; contentPanel reads every displayed value from it.
	 */
	private CatererDeliveryOrderExport catererDto;
	
	/**
	 * Maps two-character order status codes to localized names. It is static but rebuilt by every
	 * constructor, so each dialog starts from the full table.
	 */
	private static Map<String, String> statusMap;
	
	/**
	 * Maps meal-period codes 01 to 03 to localized breakfast, lunch and dinner names, and is
	 * refilled per instance like the status table.
	 */
	private static Map<String, String> mealTimeMap;
	
    public CatererDeliveryOrderDetailDialog(CatererDeliveryOrderExport catererDto) {
        super(I18n.t("送餐订单详情"));
        this.catererDto = catererDto;
		
		statusMap = new HashMap<>();
		statusMap.put("00", I18n.t("待机构确认"));
		statusMap.put("01", I18n.t("待配餐"));
		statusMap.put("02", I18n.t("待派单"));
		statusMap.put("03", I18n.t("待配送"));
		statusMap.put("09", I18n.t("送餐完成"));
		statusMap.put("90", I18n.t("机构拒绝配送"));
		statusMap.put("99", I18n.t("取消申请"));
		statusMap.put("20", I18n.t("已完成"));
		
		mealTimeMap = new HashMap<>();
		mealTimeMap.put("01", I18n.t("早餐"));
		mealTimeMap.put("02", I18n.t("中餐"));
		mealTimeMap.put("03", I18n.t("晚餐"));
		
        // Runs only after both tables are filled, because building the content looks codes up in
        // them.
        initComponents();
    }

	@Override
	protected Component contentPanel() {
		JPanel contentPane = new JPanel();
		contentPane.setPreferredSize(new Dimension(600, 540));
        contentPane.setBackground(Color.WHITE);
        // FlowLayout wraps on the width left after two 20-pixel gaps, 600 minus 40, which is 560.
        // For example, the 280-wide date label and the 280-wide status button add up to 560, so
        // they stay on one row.
        contentPane.setLayout(new FlowLayout(FlowLayout.LEFT, 20, 8));
        
        JLabel infoTitleLabel = new JLabel(I18n.t("下单日期：") + catererDto.getDay());
        infoTitleLabel.setPreferredSize(new Dimension(280, 40));
		infoTitleLabel.setFont(FontConfig.yaheiFont_20);
		contentPane.add(infoTitleLabel);
		
		// A status code missing from statusMap gives null, and string concatenation then shows the
		// word null on the button.
		JButton btnStatus = JButtonBuilder.orangeButton(I18n.t("订单状态：") + statusMap.get(catererDto.getStatus()), 20);
        btnStatus.setPreferredSize(new Dimension(280, 35));
		btnStatus.setFont(FontConfig.yaheiFont_20);
		contentPane.add(btnStatus);
		
		JLabel separator1 = new JLabel();
		// It is 570 wide, more than the 560 usable width, so it always takes a row of its own. It
		// is set opaque so the light gray background paints as a line.
		separator1.setPreferredSize(new Dimension(570, 1));
		separator1.setOpaque(true);
		separator1.setBackground(Color.LIGHT_GRAY);
		contentPane.add(separator1);
        
        // Two-argument labels are 260 wide, so name and ID card share a row (260 plus 260 is 520,
        // within 560). The contact label, sized with index 1, then wraps to its own row.
        addLabelAndValue(contentPane, I18n.t("助餐员姓名："), catererDto.getCatererName());
        addLabelAndValue(contentPane, I18n.t("助餐员身份证："), Utils.desensitizeIDCard(catererDto.getCatererIdCard()));
        addLabelAndValue(contentPane, I18n.t("助餐员联系方式："), catererDto.getCatererMobile(), 1);
		
		JLabel separator2 = new JLabel();
		separator2.setPreferredSize(new Dimension(570, 1));
		separator2.setOpaque(true);
		separator2.setBackground(Color.LIGHT_GRAY);
		contentPane.add(separator2);
		
		addLabelAndValue(contentPane, I18n.t("送餐员姓名："), catererDto.getDeliveryName());
        addLabelAndValue(contentPane, I18n.t("送餐员身份证："), Utils.desensitizeIDCard(catererDto.getDeliveryIdCard()));
        
        JLabel separator3 = new JLabel();
		separator3.setPreferredSize(new Dimension(570, 1));
		separator3.setOpaque(true);
		separator3.setBackground(Color.LIGHT_GRAY);
		contentPane.add(separator3);
        
        // Index 1 makes each of these four labels 600 wide, so each takes a full row. An unmapped
        // meal-period code shows as null, as with the status.
        addLabelAndValue(contentPane, I18n.t("餐段："), mealTimeMap.get(catererDto.getDiningPeriod()), 1);
        addLabelAndValue(contentPane, I18n.t("期望送达时间："), catererDto.getCreateTime(), 1);
        addLabelAndValue(contentPane, I18n.t("派送地址："), catererDto.getShippingAddress(), 1);
        addLabelAndValue(contentPane, I18n.t("订单备注："), catererDto.getRemark(), 1);
		
		JLabel separator4 = new JLabel();
		separator4.setPreferredSize(new Dimension(570, 1));
		separator4.setOpaque(true);
		separator4.setBackground(Color.LIGHT_GRAY);
		contentPane.add(separator4);
		
		addLabelAndValue(contentPane, I18n.t("补贴总金额："), Utils.formatMoney(catererDto.getBtAmount()));
        addLabelAndValue(contentPane, I18n.t("实际支付："), Utils.formatMoney(catererDto.getPayAmount()));
		
		JLabel separator5 = new JLabel();
		separator5.setPreferredSize(new Dimension(570, 1));
		separator5.setOpaque(true);
		separator5.setBackground(Color.LIGHT_GRAY);
		contentPane.add(separator5);
		
		JLabel bearerTitleLabel = new JLabel(I18n.t("菜品信息："));
		bearerTitleLabel.setFont(FontConfig.yaheiFont_18);
		bearerTitleLabel.setPreferredSize(new Dimension(570, 35));
		contentPane.add(bearerTitleLabel);
		
		// The header row and the value row use the same 170-wide cells, so the name, quantity and
		// amount columns line up.
		addLabelAndValue(contentPane, I18n.t("套餐名称"), I18n.t("套餐数量"), I18n.t("套餐金额"));
		// stripTrailingZeros followed by toPlainString turns 2.00 into 2 and 1.50 into 1.5,
		// without scientific notation. A null quantity or amount throws at this call.
		addLabelAndValue(contentPane, catererDto.getMealName(), catererDto.getMealQty().stripTrailingZeros().toPlainString(), 
				catererDto.getMealAmount().stripTrailingZeros().toPlainString());
        
        return contentPane;
	}
	
	/**
	 * Sets the width from index: 3 gives 180, 2 gives 360 and 1 gives 600, all 30 pixels high. Any
	 * other index sets no preferred size, so the label keeps its natural text size.
	 */
	private void addLabelAndValue(Container contentPane, String labelText, String value, int index) {
        JLabel label = new JLabel(labelText + value);
		label.setFont(FontConfig.baseFont);
		if(index == 3) {
			label.setPreferredSize(new Dimension(180, 30));
		}
		else if(index == 2) {
			label.setPreferredSize(new Dimension(360, 30));
		}
		else if(index == 1) {
			label.setPreferredSize(new Dimension(600, 30));
		}
		contentPane.add(label);
    }
	
	/**
	 * A fixed 260 by 30 label, so two of them fit side by side in the 560-wide flow.
	 */
	private void addLabelAndValue(Container contentPane, String labelText, String value) {
        JLabel label = new JLabel(labelText + value);
		label.setFont(FontConfig.baseFont);
		label.setPreferredSize(new Dimension(260, 30));
		contentPane.add(label);
    }

    /**
     * Adds three separate 170-wide cells. The row check reaches 170, then 340, then 530 (with two
     * 20-pixel gaps the row occupies 550), all within 560, so a header or value row stays on one
     * line.
     */
    private void addLabelAndValue(Container contentPane, String nameText, String numberText, String amountText) {
        Dimension dimension = new Dimension(170, 30);
        
        JLabel labelName = new JLabel(nameText);
        labelName.setFont(FontConfig.baseFont);
        labelName.setPreferredSize(dimension);
        contentPane.add(labelName);
        
        JLabel labelNumber = new JLabel(numberText);
        labelNumber.setFont(FontConfig.baseFont);
        labelNumber.setPreferredSize(dimension);
        contentPane.add(labelNumber);
        
        JLabel labelAmount = new JLabel(amountText);
        labelAmount.setFont(FontConfig.baseFont);
        labelAmount.setPreferredSize(dimension);
        contentPane.add(labelAmount);
    }
	
    /**
     * Creates the dialog without keeping a reference; everything, including initComponents,
     * happens inside the constructor.
     */
    public static void loadDialog(CatererDeliveryOrderExport catererDto) {
		new CatererDeliveryOrderDetailDialog(catererDto);
	}

}
