/*
 * Builds a details window for one caterer from a CatererDto: the person's own fields, a separator
 * line, then three bound bearer slots. The bearer data comes as several delimited strings that are
 * split with Utils.strToStrList and read together by position. Fixed label widths make the
 * left-aligned FlowLayout wrap the fields into rows. Names and ID card numbers are shown through
 * the desensitize helpers.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.CatererDto;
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

public class CatererUserDetailDialog extends JDialog {

	private CatererDto catererDto;

	public CatererUserDetailDialog(CatererDto catererDto) {
		super(I18n.t("助餐员详情"));
		this.catererDto = catererDto;
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		JPanel contentPane = new JPanel();
		// Titles are 600 wide, a full row, so each one starts a new line.
		contentPane.setPreferredSize(new Dimension(600, 550));
		contentPane.setBackground(Color.WHITE);
		contentPane.setLayout(new FlowLayout(FlowLayout.LEFT, 15, 0));

		Dimension dimensionTitle = new Dimension(600, 40);
		// **** 助餐员信息 ****
		JLabel infoTitleLabel = new JLabel(I18n.t("助餐员信息"));
		infoTitleLabel.setPreferredSize(dimensionTitle);
		infoTitleLabel.setFont(FontConfig.yaheiBoldFont_20);
		contentPane.add(infoTitleLabel);

		addLabelAndValue(contentPane, I18n.t("编号："), catererDto.getCardNo(), 3);
		addLabelAndValue(contentPane, I18n.t("等级："), catererDto.getLevelName(), 3);
		// The "<html>" prefix on the label text and the closing tag here make Swing render the
		// coloured status. The status value indexes both arrays, so it must be a valid index in
		// each.
		String statusStr = String.format("<span style=\"color:rgb(%s)\">%s</span></html>",
				App.Values.STATUS_RGB[catererDto.getStatus()], App.Values.STATUS_STR[catererDto.getStatus()]);
		addLabelAndValue(contentPane, I18n.t("<html>状态："), statusStr, 3);
		addLabelAndValue(contentPane, I18n.t("姓名："), Utils.desensitizeName(catererDto.getUserName()), 3);
		addLabelAndValue(contentPane, I18n.t("身份证："), Utils.desensitizeIDCard(catererDto.getIdCard()), 2);
		addLabelAndValue(contentPane, I18n.t("联系方式："), catererDto.getMobile(), 1);
		addLabelAndValue(contentPane, I18n.t("账户余额："), Utils.formatMoney(catererDto.getAccountBalance()), 3);
		addLabelAndValue(contentPane, I18n.t("本金余额："), Utils.formatMoney(catererDto.getPrincipalBalance()), 3);
		addLabelAndValue(contentPane, I18n.t("赠送余额："), Utils.formatMoney(catererDto.getGiftBalance()), 3);
		addLabelAndValue(contentPane, I18n.t("建档时间："),
				DateUtils.localDateTimeToStr(catererDto.getCreateTime(), "yyyy-MM-dd HH:mm:ss"), 1);

		// 分隔线
		JLabel separator = new JLabel();
		// A 570-by-1 opaque label with a grey background draws the separator line.
		separator.setPreferredSize(new Dimension(570, 1));
		separator.setOpaque(true);
		separator.setBackground(Color.LIGHT_GRAY);
		contentPane.add(separator);

		// **** 绑定的带餐员信息 ****
		JLabel bearerTitleLabel = new JLabel(I18n.t("绑定的带餐员信息"));
		bearerTitleLabel.setFont(FontConfig.yaheiBoldFont_18);
		bearerTitleLabel.setPreferredSize(dimensionTitle);
		contentPane.add(bearerTitleLabel);

		String deliveryIds = catererDto.getDeliveryIds();
		String deliveryCode = catererDto.getDeliveryCode();
		String deliveryName = catererDto.getDeliveryName();
		String deliveryIdCard = catererDto.getDeliveryIdCard();
		String deliveryMobile = catererDto.getDeliveryMobile();
		// The lists are read by position; a slot counts as filled only when idsList has a
		// non-empty entry there.
		List<String> idsList = Utils.strToStrList(deliveryIds);
		List<String> codeList = Utils.strToStrList(deliveryCode);
		List<String> nameList = Utils.strToStrList(deliveryName);
		List<String> idCardList = Utils.strToStrList(deliveryIdCard);
		List<String> mobileList = Utils.strToStrList(deliveryMobile);
		// Always three slots; bearers past the third are not shown, and an empty slot shows a
		// single placeholder label.
		for (int i = 0; i < 3; i++) {
			JLabel bearerLabel = new JLabel(I18n.t("带餐员") + (i + 1));
			bearerLabel.setFont(FontConfig.yaheiFont_18);
			bearerLabel.setPreferredSize(dimensionTitle);
			contentPane.add(bearerLabel);
			if (idsList.size() > i && Utils.isNotEmpty(idsList.get(i))) {
				// codeList and nameList are read without a size check, so they must be at least as
				// long as idsList for each filled slot. The ID card and mobile lists are checked
				// and fall back to "".
				addLabelAndValue(contentPane, I18n.t("编号："), codeList.get(i));
				addLabelAndValue(contentPane, I18n.t("姓名："), Utils.desensitizeName(nameList.get(i)));
				addLabelAndValue(contentPane, I18n.t("身份证："),
						idCardList.size() > i ? Utils.desensitizeIDCard(idCardList.get(i)) : "");
				addLabelAndValue(contentPane, I18n.t("联系方式："), mobileList.size() > i ? mobileList.get(i) : "");
			} else {
				JLabel noInfoLabel = new JLabel(I18n.t("无"));
				noInfoLabel.setPreferredSize(dimensionTitle);
				contentPane.add(noInfoLabel);
			}
		}
		return contentPane;
	}

	/**
	 * index sets the width: 3 gives 180, 2 gives 360, 1 gives a full 600 row, and any other value
	 * leaves the label's natural size. With the 15-pixel gaps, three 180-wide labels fill a row
	 * (3×180 + 4×15 = 600), as does a 180 label beside a 360 one.
	 */
	private void addLabelAndValue(Container contentPane, String labelText, String value, int index) {
		JLabel label = new JLabel(labelText + value);
		label.setFont(FontConfig.baseFont);
		if (index == 3) {
			label.setPreferredSize(new Dimension(180, 30));
		} else if (index == 2) {
			label.setPreferredSize(new Dimension(360, 30));
		} else if (index == 1) {
			label.setPreferredSize(new Dimension(600, 30));
		}
		contentPane.add(label);
	}

	/**
	 * A fixed 260 width lets two bearer fields share a row (2×260 + 3×15 = 565).
	 */
	private void addLabelAndValue(Container contentPane, String labelText, String value) {
		JLabel label = new JLabel(labelText + value);
		label.setFont(FontConfig.baseFont);
		label.setPreferredSize(new Dimension(260, 30));
		contentPane.add(label);
	}

	/**
	 * No reference is kept; the constructor does all the work.
	 */
	public static void loadDialog(CatererDto catererDto) {
		new CatererUserDetailDialog(catererDto);
	}
}
