package com.nortania.acumen.print;
import com.nortania.acumen.conifg.PrintFieldNameConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FCommodity;
import com.nortania.acumen.pojo.Payment;
import com.nortania.acumen.utils.Utils;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Lays out the commodity block of a receipt: header and rows drawn with Graphics2D for 58/76/80 mm
 * paper, text built for YiLianYunService, and byte commands built for TPosCmd printers.
 */
public class FPrint extends Printer {

	// 结存当前计算纸大小
	protected static Integer pagerSize;
	/**
	 * Column widths in characters for the text layouts. 24 + 8 + 8 + 8 = 48 characters for a row
	 * with a unit price column.
	 */
	protected static int dishWidth = 24;
	protected static int unitWidth = 8;
	protected static int priceWidth = 8;
	protected static int amountWidth = 8;

	/**
	 * When 1, the unit price is moved under the dish name and the quantity column takes over its
	 * width.
	 */
	protected static int dottedLineType = 0;// 虚线类型0:在合计和商品之间画虚线1：精简虚线在商品总价上，

	/**
	 * 58MM菜品key打印
	 *
	 * @param list 数据
	 * @param y    y轴
	 * @param g2d  g2d
	 * @return 结束y轴位置
	 */
	protected static Integer gatherKeyFor58Before(List<String> list, Integer y, Graphics2D g2d,
			Integer printType) {
		Printer.getPrinter();
		y = Printer.drawDottedLine(y, g2d);
		// The quantity header starts eight full-width glyphs to the right of the name header.
		Integer numX = startX + g2d.getFontMetrics().stringWidth("口口口口口口口口");

		// Header slot that enables the "/单价" suffix. printType 4 has one extra leading column, so
		// every index shifts by one.
		Integer doubleIndex = 7;
		if (Integer.valueOf(4).equals(printType)) {
			doubleIndex = 8;
		}
		Boolean isPrice = false;
		// This check keeps a short header list from going out of range. Slot 3 must also be
		// non-empty.
		if (list.size() > doubleIndex) {
			isPrice = Utils.isNotEmpty(list.get(doubleIndex)) && Utils.isNotEmpty(list.get(3));
		}
		for (int i = 0; i < list.size(); i++) {
			// Header entries must not be null. The suffix is only added when both price slots are
			// filled.
			if (list.get(i).equals("品名")) {
				String price = "";
				if (isPrice) {
					price = I18n.t("/单价");
				}
				printOneLine(list.get(i).concat(price), startX, y, g2d);
			}
			// "金额" ends the line and advances y, so it must come after "品名" and "数量" in the list.
			if (list.get(i).equals("数量")) {
				printOneLine(list.get(i), numX, y, g2d);
			} else if (list.get(i).equals("金额")) {
				y = printendLine(list.get(i), y, g2d);
			}
		}
		return y;
	}

	/**
	 * 菜品详细打印
	 *
	 * @param list         数据
	 * @param listValues   菜品值
	 * @param y            y轴
	 * @param g2d          g2d
	 * @param isPrintTotal 是否打印合计
	 * @return 结束yz轴
	 */
	protected static Integer gatherValueFor(List<String> list, List<FCommodity> listValues, Integer y,
			Graphics2D g2d, boolean isPrintTotal, PrintContentsBean contentsBean, Integer printType) {
		// pagerSize must already be set; a null value fails on unboxing here.
		y += pagerSize / 29;
		// The incoming font is saved so it can be restored before returning.
		Font font = g2d.getFont();
		// 获取FontMetrics
		FontMetrics fm = g2d.getFontMetrics();
		// 获取指定字符串的宽度
		// 58和80
		Integer fontType = contentsBean.getFoodFontType();
		contentsBean.setPrintTotal(isPrintTotal ? 1 : 0);
		// fm was read before any setFont call, so every width below is measured in the font that
		// was active on entry.
		if (pagerSize.equals(pager80Size) || pagerSize.equals(pager76Size)) {
			int numberWidth = fm.stringWidth("口口口口口口口口");// 数量
			// This local shadows the static priceWidth character count and holds a pixel width.
			int priceWidth = fm.stringWidth("口口口口口口口口口口口口");// 单价
			// fontType must not be null, since switching on a null Integer throws.
			switch (fontType) {
			// 正常字号
			case (0):
				g2d.setFont(Printer.max11Font);
				numberWidth = fm.stringWidth("口口口口口口口口口口口口口");// 数量
				priceWidth = fm.stringWidth("口口口口口口口口口口口口口口口口口");// 单价
				break;
			// 中号字号
			case (1):
				g2d.setFont(Printer.max13Font);
				numberWidth = fm.stringWidth("口口口口口口口口口口口口") + 8;// 数量
				priceWidth = fm.stringWidth("口口口口口口口口口口口口口口口口") + 5;// 单价
				break;
			// 8.0以上专用字号
			case (2):
				g2d.setFont(Printer.max80Food);
				numberWidth = fm.stringWidth("口口口口口口口口口口口口");// 数量
				priceWidth = fm.stringWidth("口口口口口口口口口口口口口口口") + 6;// 单价
				break;
			default:
				break;
			}
			// 76 mm paper is narrower, so both columns give up two glyph widths.
			if (pagerSize.equals(pager76Size)) {
				numberWidth = numberWidth - fm.stringWidth("口口");
				priceWidth = priceWidth - fm.stringWidth("口口");
			}
			// This changes the caller's header list in place, so the list must be mutable and hold
			// at least four entries.
			if (10 == printType) {
				list.set(3, I18n.t("单价"));
			}

			y = gatherValueFor80(list, listValues, y, g2d, contentsBean, printType, numberWidth, priceWidth);
		} else if (pagerSize.equals(pager58Size)) {
			// 58mm 比较窄
			int numberWidth = fm.stringWidth("口口口口口口口口口口");// 数量
			switch (fontType) {
			case (1):
				g2d.setFont(Printer.max11Font);
				break;
			case (2):
				g2d.setFont(Printer.max13Font);
				// The wider 13 pt font needs a slightly wider quantity column.
				numberWidth = fm.stringWidth("口口口口口口口口口.");// 数量
				break;
			default:
				break;
			}
			// On 58 mm paper the price header slot is blanked in place instead.
			if (10 == printType) {
				list.set(3, "");
			}
			y = gatherValueFor58Before(list, listValues, y, g2d, contentsBean, printType, numberWidth);
		}
		// 恢复原来字体
		g2d.setFont(font);
		return y;
	}

	/**
	 * 易联云
	 *
	 * @param sb
	 * @param list
	 * @param listValues
	 */
	protected static void yiGatherValueFor80(StringBuilder sb, List<String> list, List<FCommodity> listValues,
			boolean isPrintTotal, Integer printType) throws IOException {
		// Header positions of "分类统计" and "菜品优惠". printType 4 shifts both by one.
		Integer index = 5;
		Integer foodDiscountIndex = 8;
		if (Integer.valueOf(4).equals(printType)) {
			index = 6;
			foodDiscountIndex = 9;
		}

		if (list.size() > index && "分类统计".equals(list.get(index))) {
			// This sorts the caller's list in place by category rank. Items whose category id is
			// null compare equal to everything.
			Collections.sort(listValues, (o1, o2) -> {
				if (o1.getCategoryId() != null && o2.getCategoryId() != null) {
					int i1 = o1.getCategoryRank() - o2.getCategoryRank();
					return i1;
				}
				return 0;
			});
		}
		Boolean foodDiscount = false;
		if (list.size() > foodDiscountIndex && "菜品优惠".equals(list.get(foodDiscountIndex))) {
			// 菜品折扣
			foodDiscount = true;
		}
		// 分类统计
		Map<Integer, BigDecimal> categoryAmount = getCategoryMap(listValues);
		List<Integer> categoryIds = new ArrayList<Integer>();
		int i = 0;
		BigDecimal totalMoney = BigDecimal.ZERO;
		BigDecimal totalQty = BigDecimal.ZERO;
		for (FCommodity fCommodity : listValues) {
			String commodityMoney = fCommodity.getMoney();// 菜品金额
			String num = fCommodity.getdNum();
			if (list.size() > index && "分类统计".equals(list.get(index))) {
				String categoryName = fCommodity.getCategoryName() == null ? PrintFieldNameConfig.DEFAULT_NAME
				        : fCommodity.getCategoryName();
				Integer categoryId = fCommodity.getCategoryId();
				// Each category heading is printed once, before its first item, so the sort above
				// must keep a category's items together. categoryAmount must hold an entry for
				// every id it meets.
				if (!categoryIds.contains(categoryId)) {
					BigDecimal amount = categoryAmount.get(categoryId);
					escposKeyValue("*".concat(categoryName), amount.toString(), Utils.ONE);
					categoryIds.add(categoryId);
				}
			}
			// Set-meal components are printed indented with their quantity and unit, defaulting to
			// "份". They are not numbered and not counted in the totals.
			if ("(套)".equals(fCommodity.getCode())) {
				String dishName = fCommodity.getDishName();
				// The salesman is checked at slot 5 whatever the printType.
				if (list.size() > 5 && I18n.t("业务员").equals(list.get(5))
				        && Utils.isNotEmpty(fCommodity.getSalesman())) {
					dishName = dishName.concat("(").concat(fCommodity.getSalesman()).concat(")");
				}
				dishName = dishName.concat(" X ").concat(fCommodity.getdNum())
				        .concat(Utils.isEmpty(fCommodity.getUnit()) ? I18n.t("份") : fCommodity.getUnit());
				sb.append(YiLianYunService.fontS("  " + dishName));
				sb.append("\n");
			} else {
				i++;
				// 合计统计
				totalMoney = totalMoney.add(Utils.parseBigDecimal(commodityMoney));
				totalQty = totalQty.add(Utils.parseBigDecimal(num));
				// 菜品名称
				String dishName = fCommodity.getDishName();
				if (list.size() > 5 && I18n.t("业务员").equals(list.get(5))
				        && Utils.isNotEmpty(fCommodity.getSalesman())) {
					dishName = dishName.concat("(").concat(fCommodity.getSalesman()).concat(")");
				}
				// The name gets its own line when a code column is shown, or when simplified mode
				// is on and a unit price exists. The next line then starts with the code or the
				// price.
				if ((list.size() > 4 && I18n.t("菜品编号").equals(list.get(4)))
				        || (1 == dottedLineType && list.contains("单价"))) {
					sb.append(YiLianYunService.fontS(i + "." + dishName));
					sb.append("\n");
					if (I18n.t("菜品编号").equals(list.get(4))) {
						// 打印菜品编号
						String codeStr = PrintEscPos.fillLength(fCommodity.getCode(), dishWidth, Utils.ZERO);
						sb.append(YiLianYunService.fontS(codeStr));
					} else {
						// 简洁模式下单价在菜品名下一行打印
						String priceStr = PrintEscPos.fillLength(fCommodity.getPrice(), priceWidth, Utils.ONE);
						sb.append(YiLianYunService.fontS(priceStr));
					}
				} else {
					String dishStr = PrintEscPos.fillLength((i + "." + dishName), dishWidth, Utils.ZERO);
					sb.append(YiLianYunService.fontS(dishStr));
				}
				// 菜品数量
				String unit = fCommodity.getUnit();
				String numUnit = fCommodity.getdNum()
				        + (Utils.isEmpty(unit) ? "" : unit.length() > 3 ? unit.substring(0, 3) : unit);
				if (1 == dottedLineType) {
					// With the defaults, the quantity column widens to 8 + (24 − 8) = 24 because
					// no price column follows.
					String unitStr = PrintEscPos.fillLength(numUnit, unitWidth + (dishWidth - priceWidth),
					        Utils.TWO);
					sb.append(YiLianYunService.fontS(unitStr));
				} else {
					String unitStr = PrintEscPos.fillLength(numUnit, unitWidth, Utils.ZERO);
					sb.append(YiLianYunService.fontS(unitStr));
				}
				if (list.contains("单价") && 1 != dottedLineType) {
					// 单价列
					String priceStr = PrintEscPos.fillLength(fCommodity.getPrice(), priceWidth, Utils.ZERO);
					sb.append(YiLianYunService.fontS(priceStr));
				}
				// 打印菜品金额
				String printAmount = PrintEscPos.fillLength(commodityMoney, amountWidth, 2);
				sb.append(YiLianYunService.fontS(printAmount));
				sb.append("\n");

				if (Utils.isNotEmpty(fCommodity.getTastes())) {
					StringBuffer sbb = new StringBuffer();
					// Blank taste names are skipped, except the last, which is always appended.
					// The entries must be Payment instances.
					for (int j = 0; j < fCommodity.getTastes().size() - 1; j++) {
						if (Utils.isNotEmpty(((Payment) fCommodity.getTastes().get(j)).getName())) {
							sbb.append(((Payment) fCommodity.getTastes().get(j)).getName() + "、");
						}
					}
					sbb.append(((Payment) fCommodity.getTastes().get(fCommodity.getTastes().size() - 1)).getName());
					sb.append(sbb.toString());
					sb.append("\n");
				}
			}
			boolean isPrintDiscount = false;
			if (foodDiscount) {
				// This runs for set-meal components too, since it sits outside the if/else.
				if (Utils.isNotEmpty(fCommodity.getDiscounts()) && Utils.parseBigDecimal(fCommodity.getDiscounts())
				        .compareTo(BigDecimal.ZERO) != 0) {
					sb.append(YiLianYunService.fontLR("原价:" + fCommodity.getOldPrice(),
					        "优惠:" + fCommodity.getDiscounts()));
					isPrintDiscount = true;
				}

			}

		}
		// The separator is written even when totals are off.
		sb.append(YiLianYunService.splitLine(dottedLineType));
		if (isPrintTotal) {
			// Without a price column the total row is 24 + 6 + 10 = 40 characters, matching 24 + 8
			// + 8 for an item row. With one it is 24 + 8 + 16 = 48, with the amount spanning the
			// price and amount columns.
			int totalWidth = dishWidth;
			int qtyWidth = unitWidth - 2;
			int totalAmountWidth = amountWidth + 2;
			if (list.contains("单价") && 1 != dottedLineType) {
				qtyWidth = unitWidth;
				totalAmountWidth = amountWidth + priceWidth;
			}
			String totalStr = PrintEscPos.fillLength(I18n.t("合计"), totalWidth, Utils.ZERO);
			sb.append(YiLianYunService.fontS(totalStr));
			String qtyStr = PrintEscPos.fillLength(totalQty.toString(), qtyWidth, Utils.ZERO);
			sb.append(YiLianYunService.fontS(qtyStr));
			String printAmount = PrintEscPos.fillLength(totalMoney.toString(), totalAmountWidth, 2);
			sb.append(YiLianYunService.fontS(printAmount));
		}
	}

	/**
	 * 云打印机菜品打印
	 *
	 * @param cmds
	 * @param list
	 * @param listValues
	 */
	protected static void yunGatherValueFor80(List<byte[]> cmds, TPosCmd tpc, List<String> list,
			List<FCommodity> listValues, boolean isPrintTotal, Integer printType) throws IOException {
		// Same header positions and printType 4 shift as in the text layout.
		Integer index = 5;
		Integer foodDiscountIndex = 8;
		if (Integer.valueOf(4).equals(printType)) {
			index = 6;
			foodDiscountIndex = 9;
		}

		if (list.size() > index && "分类统计".equals(list.get(index))) {
			Collections.sort(listValues, (o1, o2) -> {
				if (o1.getCategoryId() != null && o2.getCategoryId() != null) {
					int i1 = o1.getCategoryRank() - o2.getCategoryRank();
					return i1;
				}
				return 0;
			});
		}
		Boolean foodDiscount = false;
		if (list.size() > foodDiscountIndex && "菜品优惠".equals(list.get(foodDiscountIndex))) {
			// 菜品折扣
			foodDiscount = true;
		}
		// 分类统计
		Map<Integer, BigDecimal> categoryAmount = getCategoryMap(listValues);
		List<Integer> categoryIds = new ArrayList<Integer>();
		int i = 0;
		BigDecimal totalMoney = BigDecimal.ZERO;
		BigDecimal totalQty = BigDecimal.ZERO;
		for (FCommodity fCommodity : listValues) {
			String commodityMoney = fCommodity.getMoney();// 菜品金额
			String num = fCommodity.getdNum();
			if (list.size() > index && "分类统计".equals(list.get(index))) {
				String categoryName = fCommodity.getCategoryName() == null ? PrintFieldNameConfig.DEFAULT_NAME
				        : fCommodity.getCategoryName();
				Integer categoryId = fCommodity.getCategoryId();
				if (!categoryIds.contains(categoryId)) {
					BigDecimal amount = categoryAmount.get(categoryId);
					escposKeyValue("*".concat(categoryName), amount.toString(), Utils.ONE);
					categoryIds.add(categoryId);
				}
			}
			if ("(套)".equals(fCommodity.getCode())) {
				String dishName = fCommodity.getDishName();
				if (list.size() > 5 && I18n.t("业务员").equals(list.get(5))
				        && Utils.isNotEmpty(fCommodity.getSalesman())) {
					dishName = dishName.concat("(").concat(fCommodity.getSalesman()).concat(")");
				}
				dishName = dishName.concat(" X ").concat(fCommodity.getdNum())
				        .concat(Utils.isEmpty(fCommodity.getUnit()) ? I18n.t("份") : fCommodity.getUnit());
				cmds.add(tpc.GetString("  " + dishName));
				cmds.add(tpc.GetCrLf(1));
			} else {
				i++;
				// 合计统计
				totalMoney = totalMoney.add(Utils.parseBigDecimal(commodityMoney));
				totalQty = totalQty.add(Utils.parseBigDecimal(num));
				// 菜品名称
				String dishName = fCommodity.getDishName();
				if (list.size() > 5 && I18n.t("业务员").equals(list.get(5))
				        && Utils.isNotEmpty(fCommodity.getSalesman())) {
					dishName = dishName.concat("(").concat(fCommodity.getSalesman()).concat(")");
				}
				// Unlike the text layout, this has no simplified mode and does not truncate the
				// unit.
				if (list.size() > 4 && I18n.t("菜品编号").equals(list.get(4))) {
					cmds.add(tpc.GetString(i + "." + dishName));
					cmds.add(tpc.GetCrLf(1));
					// 打印菜品编号
					String codeStr = PrintEscPos.fillLength(fCommodity.getCode(), dishWidth, Utils.ZERO);
					cmds.add(tpc.GetString(codeStr));
				} else {
					String dishStr = PrintEscPos.fillLength((i + "." + dishName), dishWidth, Utils.ZERO);
					cmds.add(tpc.GetString(dishStr));
				}
				// 菜品数量
				String unitStr = PrintEscPos.fillLength(
				        fCommodity.getdNum() + (fCommodity.getUnit() == null ? "" : fCommodity.getUnit()), unitWidth, Utils.ZERO);
				cmds.add(tpc.GetString(unitStr));
				if (list.contains("单价")) {
					String priceStr = PrintEscPos.fillLength(fCommodity.getPrice(), priceWidth, Utils.ZERO);
					cmds.add(tpc.GetString(priceStr));
				}

				// 打印菜品金额
				String printAmount = PrintEscPos.fillLength(commodityMoney, amountWidth, 2);
				// The amount is right-aligned, then alignment is reset so the next line starts on
				// the left.
				cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_RIGHT));
				cmds.add(tpc.GetString(printAmount));
				cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
				cmds.add(tpc.GetCrLf(1));

				if (Utils.isNotEmpty(fCommodity.getTastes())) {
					StringBuffer sb = new StringBuffer();
					for (int j = 0; j < fCommodity.getTastes().size() - 1; j++) {
						if (Utils.isNotEmpty(((Payment) fCommodity.getTastes().get(j)).getName())) {
							sb.append(((Payment) fCommodity.getTastes().get(j)).getName() + "、");
						}
					}
					sb.append(((Payment) fCommodity.getTastes().get(fCommodity.getTastes().size() - 1)).getName());
					cmds.add(tpc.GetString(sb.toString()));
					cmds.add(tpc.GetCrLf(1));
				}
			}
			boolean isPrintDiscount = false;
			if (foodDiscount) {
				if (Utils.isNotEmpty(fCommodity.getDiscounts()) && Utils.parseBigDecimal(fCommodity.getDiscounts())
				        .compareTo(BigDecimal.ZERO) != 0) {
					cmds.add(tpc.GetString(PrintI18n.t("原价:" + fCommodity.getOldPrice())));
					cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_RIGHT));
					cmds.add(tpc.GetString(PrintI18n.t("优惠:" + fCommodity.getDiscounts())));
					cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
					cmds.add(tpc.GetCrLf(1));
					isPrintDiscount = true;
				}

			}

		}
		// This separator is always 32 dashes, whatever dottedLineType is.
		byte[] splitLine = tpc.GetString("--------------------------------");
		cmds.add(splitLine);
		cmds.add(tpc.GetCrLf(1));
		if (isPrintTotal) {
			int totalWidth = dishWidth;
			int qtyWidth = unitWidth - 2;
			int totalAmountWidth = amountWidth + 2;
			// Same width split as the text layout: 40 characters without a price column, 48 with
			// one.
			if (list.contains("单价")) {
				qtyWidth = unitWidth;
				totalAmountWidth = amountWidth + priceWidth;
			}
			String totalStr = PrintEscPos.fillLength(I18n.t("合计"), totalWidth, Utils.ZERO);
			cmds.add(tpc.GetString(totalStr));
			String qtyStr = PrintEscPos.fillLength(totalQty.toString(), qtyWidth, Utils.ZERO);
			cmds.add(tpc.GetString(qtyStr));
			String printAmount = PrintEscPos.fillLength(totalMoney.toString(), totalAmountWidth, 2);
			cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_RIGHT));
			cmds.add(tpc.GetString(printAmount));
			cmds.add(tpc.GetAlignType(TPosCmd.AlignType.AT_LEFT));
			cmds.add(tpc.GetCrLf(1));
		}
	}

}
