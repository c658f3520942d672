/*
 * Shows a read-only dialog describing one delivery person from a CatererDeliveryDto, followed by
 * three slots for the caterers bound to them. contentPanel uses a left-aligned FlowLayout in which
 * the preferred widths from the addLabelAndValue overloads decide which fields share a row. The
 * caterer fields arrive as single strings that Utils.strToStrList turns into lists, and each
 * caterer slot reads all of them at the same position.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.CatererDeliveryDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 配送员详情对话框
 *
 */
public class CatererDeliveryUserDetailDialog extends JDialog {

	private CatererDeliveryDto catererDto;

    public CatererDeliveryUserDetailDialog(CatererDeliveryDto catererDto) {
        super(I18n.t("派送员详情"));
        this.catererDto = catererDto;
        
        initComponents();
    }

	@Override
	protected Component contentPanel() {
		JPanel contentPane = new JPanel();
		contentPane.setPreferredSize(new Dimension(600, 510));
        contentPane.setBackground(Color.WHITE);
        // The layout uses 15-pixel horizontal gaps and no vertical gap, and wraps on 600 minus 30,
        // which is 570. Three 180-wide labels fit (the check reaches 555), so code, type and
        // status share a row. Name then starts a new row, and the 360-wide ID card label joins it
        // (180 plus 360 is 540).
        contentPane.setLayout(new FlowLayout(FlowLayout.LEFT, 15, 0));
        
        Dimension dimensionTitle = new Dimension(600, 40);
        
        JLabel infoTitleLabel = new JLabel(I18n.t("派送员信息"));
        infoTitleLabel.setPreferredSize(dimensionTitle);
		infoTitleLabel.setFont(FontConfig.yaheiBoldFont_20);
		contentPane.add(infoTitleLabel);
		
		addLabelAndValue(contentPane, I18n.t("编号："), catererDto.getUserCode(), 3);
		
		// getType is used directly as an array index, so it must lie within DELIVERY_TYPE_STR. The
		// same holds for getStatus with STATUS_RGB and STATUS_STR below.
		addLabelAndValue(contentPane, I18n.t("类型："), App.Values.DELIVERY_TYPE_STR[catererDto.getType()], 3);
		
		// The label text begins with the <html> prefix passed below and ends with this </html>, so
		// the JLabel renders the joined text as HTML and shows the status name in the STATUS_RGB
		// colour.
		String statusStr = String.format("<span style=\"color:rgb(%s)\">%s</span></html>", 
				App.Values.STATUS_RGB[catererDto.getStatus()], App.Values.STATUS_STR[catererDto.getStatus()]);
		addLabelAndValue(contentPane, I18n.t("<html>状态："), statusStr, 3);
		
		addLabelAndValue(contentPane, I18n.t("姓名："), Utils.desensitizeName(catererDto.getUserName()), 3);
		
		addLabelAndValue(contentPane, I18n.t("身份证："), Utils.desensitizeIDCard(catererDto.getIdCard()), 2);
		
		addLabelAndValue(contentPane, I18n.t("联系方式："), catererDto.getMobile(), 1);
		
		addLabelAndValue(contentPane, I18n.t("建档时间："), DateUtils.localDateTimeToStr(catererDto.getCreateTime(), "yyyy-MM-dd HH:mm:ss"), 1);
		
		JLabel separator = new JLabel();
		separator.setPreferredSize(new Dimension(570, 1));
		separator.setOpaque(true);
		separator.setBackground(Color.LIGHT_GRAY);
		contentPane.add(separator);
		
		JLabel bearerTitleLabel = new JLabel(I18n.t("绑定的助餐员信息"));
		bearerTitleLabel.setFont(FontConfig.yaheiBoldFont_18);
		bearerTitleLabel.setPreferredSize(dimensionTitle);
		contentPane.add(bearerTitleLabel);
		
		// 助餐员ID
		String deliveryIds = catererDto.getCatererIds();
		// 助餐员编号
		String deliveryCode = catererDto.getCatererCode();
		// 助餐员姓名
		String deliveryName = catererDto.getCatererName();
		// 助餐员身份证
		String deliveryIdCard = catererDto.getCatererIdCard();
		// 助餐员联系方式
		String deliveryMobile = catererDto.getCatererMobile();
		// The i-th entry of each list is taken as belonging to the same caterer.
		List<String> idsList = Utils.strToStrList(deliveryIds);
		List<String> codeList = Utils.strToStrList(deliveryCode);
		List<String> nameList = Utils.strToStrList(deliveryName);
		List<String> idCardList = Utils.strToStrList(deliveryIdCard);
		List<String> mobileList = Utils.strToStrList(deliveryMobile);
		// There are always three slots. A slot shows details only when idsList has a non-empty
		// entry at i, and otherwise shows a single 无 label; for example, with two ids the third
		// slot shows 无.
		for(int i = 0; i< 3; i++) {
			JLabel bearerLabel = new JLabel(I18n.t("助餐员") + (i + 1));
			bearerLabel.setFont(FontConfig.yaheiFont_18);
			bearerLabel.setPreferredSize(dimensionTitle);
			contentPane.add(bearerLabel);
			if(idsList.size() > i && Utils.isNotEmpty(idsList.get(i))) {
				// codeList and nameList are read without a size check, so each must have an entry
				// wherever idsList has one. The ID card and mobile lists fall back to an empty
				// string when they are shorter.
				addLabelAndValue(contentPane, I18n.t("编号："), codeList.get(i));
				
				addLabelAndValue(contentPane, I18n.t("姓名："), Utils.desensitizeName(nameList.get(i)));
				
				addLabelAndValue(contentPane, I18n.t("身份证："), 
						idCardList.size() > i ? Utils.desensitizeIDCard(idCardList.get(i)) : "");
				
				addLabelAndValue(contentPane, I18n.t("联系方式："), 
						mobileList.size() > i ? mobileList.get(i) : "");
				
			}
			else {
				JLabel noInfoLabel = new JLabel(I18n.t("无"));
				noInfoLabel.setPreferredSize(dimensionTitle);
				contentPane.add(noInfoLabel);
			}
		}
        
        return contentPane;
	}
	
	/**
	 * Sets the width from index: 3 gives 180, 2 gives 360 and 1 gives 600, all 30 high. Any other
	 * index leaves the label at its natural size.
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
	 * A fixed 260-wide label: two fit per row (260 plus 260 is 520, within 570), so each caterer's
	 * code and name share a row, followed by ID card and contact.
	 */
	private void addLabelAndValue(Container contentPane, String labelText, String value) {
        JLabel label = new JLabel(labelText + value);
		label.setFont(FontConfig.baseFont);
		label.setPreferredSize(new Dimension(260, 30));
		contentPane.add(label);
    }
	
    /**
     * Creates the dialog without keeping a reference to it.
     */
    public static void loadDialog(CatererDeliveryDto catererDto) {
		new CatererDeliveryUserDetailDialog(catererDto);
	}

}
