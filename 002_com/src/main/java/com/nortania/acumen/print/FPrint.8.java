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
import java.util.List;
import java.util.Map;

public class FPrint extends Printer {

	protected static Integer pagerSize;

	protected static int dishMaxWidth = 30; // 菜品显示的最大宽度
	protected static int dishWidth = 24;
	protected static int unitWidth = 8; // 数量显示的宽度
	protected static int priceWidth = 8;
	protected static int amountWidth = 8; // 金额显示的宽度

	protected static int dottedLineType = 0;

	protected static void ipGatherValueFor80(List<String> str, List<FCommodity> list, boolean flag, Integer printType)
			throws IOException {
		String money; // 每一项的金额
		String dNum; // 每一项的数量
		BigDecimal moneys; // 总金额
		BigDecimal dNums; // 总数量
		PrintText fp;
		PrintText sd;
		int num = 0;
		Integer index = 5;
		Integer foodDiscountIndex = 8;
		// Print type 4 shifts the settings list by one, so the category-summary flag is read at
		// entry 6 instead of 5 and the food-discount flag at 9 instead of 8. The salesman and
		// dish-code checks below still use fixed entries 5 and 4.
		if (Integer.valueOf(4).equals(printType)) {
			index = 6;
			foodDiscountIndex = 9;
		}
		// Sorting by category rank keeps items of one category together, so each category header
		// prints once, before its first item. Items with a null category id compare equal to
		// everything.
		if (str.size() > index && "分类统计".equals(str.get(index))) {
			(list).sort((o1, o2) -> {
				if (o1.getCategoryId() == null || o2.getCategoryId() == null) {
					return 0;
				}
				int i = ((o1.getCategoryRank()) - (o2.getCategoryRank()));
				return i;
			});
		}
		Boolean foodDiscount = false;
		if (str.size() > foodDiscountIndex && "菜品优惠".equals(str.get(foodDiscountIndex))) {
			foodDiscount = true;
		}
		Map<Integer, BigDecimal> categoryAmount = FPrint.getCategoryMap(list);
		List<Integer> categoryIds = new ArrayList<>();
		moneys = BigDecimal.ZERO;
		dNums = BigDecimal.ZERO;
		for (FCommodity fCommodity : list) {
			money = fCommodity.getMoney();
			dNum = fCommodity.getdNum();
			if (str.size() > index && "分类统计".equals(str.get(index))) {// 分类统计分类总金额
				String categoryName = null == fCommodity.getCategoryName() ? PrintFieldNameConfig.DEFAULT_NAME
						: fCommodity.getCategoryName();
				Integer categoryId = fCommodity.getCategoryId();
				// categoryIds records which categories already have a header, so a category prints
				// its "*" name and total only at its first item.
				if (!categoryIds.contains(categoryId)) {
					BigDecimal amount = categoryAmount.get(categoryId);
					FPrint.escposKeyValue("*".concat(categoryName), amount.toString(), Utils.ONE);
					categoryIds.add(categoryId);
				}
			}
			// Set-meal rows print as one indented line, such as "name X 2份", with "份" used when
			// the unit is empty. They get no number and are left out of the quantity and money
			// totals.
			if ("(套)".equals(fCommodity.getCode())) {
				String dishName = fCommodity.getDishName(); // 打印套餐
				if (str.size() > 5 && I18n.t("业务员").equals(str.get(5)) && Utils.isNotEmpty(fCommodity.getSalesman())) {
					dishName = dishName.concat("(").concat(fCommodity.getSalesman()).concat(")");
				}
				dishName = dishName.concat(" X ").concat(fCommodity.getdNum())
						.concat(Utils.isEmpty(fCommodity.getUnit()) ? I18n.t("份") : fCommodity.getUnit());
				fp = PrintEscPos.getFormalText("  " + dishName, 1, Utils.ZERO, Utils.ONE);
				PrintEscPos.printText(fp);
			} else {
				// num counts only non-set rows. It is used as the row number and is compared with
				// list.size() below.
				num++;
				moneys = moneys.add(Utils.parseBigDecimal(money));
				dNums = dNums.add(Utils.parseBigDecimal(dNum));

				String dishName = fCommodity.getDishName();
				if (str.size() > 5 && I18n.t("业务员").equals(str.get(5)) && Utils.isNotEmpty(fCommodity.getSalesman())) {
					dishName = dishName.concat("(").concat(fCommodity.getSalesman()).concat(")");
				}
				if (str.size() > 4 && I18n.t("菜品编号").equals(str.get(4))) {
					fp = PrintEscPos.getFormalText(num + "." + dishName, 1, Utils.ZERO, Utils.ONE);
					PrintEscPos.printText(fp);
					String code = PrintEscPos.fillLength(fCommodity.getCode(), dishWidth, Utils.ZERO);
					sd = PrintEscPos.getFormalText(code, 1, Utils.ZERO, Utils.ZERO);
					PrintEscPos.printText(sd);
				} else {
					String dish = PrintEscPos.fillLength(num + "." + dishName, dishWidth, Utils.ZERO);
					fp = PrintEscPos.getFormalText(dish, 1, Utils.ZERO, Utils.ZERO);
					PrintEscPos.printText(fp);
				}
				String foodNum = PrintEscPos.fillLength(
						(fCommodity.getdNum() + (fCommodity.getUnit() == null ? "" : fCommodity.getUnit())), unitWidth,
						Utils.ZERO);
				fp = PrintEscPos.getFormalText(foodNum, 1, Utils.ONE, Utils.ZERO);
				PrintEscPos.printText(fp);
				if (str.contains("单价")) {
					foodNum = PrintEscPos.fillLength(fCommodity.getPrice(), priceWidth, Utils.ZERO);
					fp = PrintEscPos.getFormalText(foodNum, 1, Utils.ONE, Utils.ZERO);
					PrintEscPos.printText(fp);
				}

				String foodMoney = PrintEscPos.fillLength(money, amountWidth, Utils.TWO);
				sd = PrintEscPos.getFormalText(foodMoney, 1, Utils.TWO, Utils.ONE);
				PrintEscPos.printText(sd);
				if (Utils.isNotEmpty(fCommodity.getTastes())) {
					StringBuffer sBuffer = new StringBuffer();
					// Taste names are joined with "、". Empty names are skipped, except for the
					// last one, which is always appended. For example, [A, "", B] gives "A、B".
					for (int i = 0; i < (fCommodity.getTastes()).size() - 1; i++) {
						if (Utils.isNotEmpty(((Payment) (fCommodity.getTastes()).get(i)).getName())) {
							sBuffer.append(((Payment) (fCommodity.getTastes()).get(i)).getName() + "、");
						}
					}
					sBuffer.append(((Payment) (fCommodity.getTastes()).get(fCommodity.getTastes().size() - 1)).getName());
					PrintText tast = PrintEscPos.getFormalText(sBuffer.toString(), 1, Utils.ZERO, Utils.ONE);
					PrintEscPos.printText(tast);
				}
			}

			boolean isPrintDiscount = false;
			if (foodDiscount && Utils.isNotEmpty(fCommodity.getDiscounts())) {
				BigDecimal discounts = Utils.parseBigDecimal(fCommodity.getDiscounts());
				// The original price and discount lines print only when the discount is not zero.
				if (discounts.compareTo(BigDecimal.ZERO) != 0) {
					PrintText oPrice = PrintEscPos.getFormalText("原价:" + fCommodity.getOldPrice(), 1, Utils.ZERO,
							Utils.ZERO);
					PrintEscPos.printText(oPrice);
					PrintText disc = PrintEscPos.getFormalText("优惠:" + fCommodity.getDiscounts(), 1, Utils.TWO,
							Utils.ONE);
					PrintEscPos.printText(disc);
					isPrintDiscount = true;
				}
			}
			// A blank line follows each row unless discount lines were just printed or num equals
			// the list size. If set rows are present, num never reaches the list size.
			if (!isPrintDiscount && num != list.size()) {
				PrintEscPos.printLine(1);
			}
		}
		PrintEscPos.printDottedLine(dottedLineType);
		if (flag) {// 是否打印合计
			// With the price column, the quantity field spans unitWidth + priceWidth, so the total
			// row matches the item rows: 24 + 16 + 8 = 48, the same as 24 + 8 + 8 + 8.
			int dishFormalLength = dishWidth;
			int numFormalLength = unitWidth;
			if (str.contains("单价")) {
				numFormalLength = unitWidth + priceWidth;
			} else {
				dishFormalLength = dishMaxWidth;
			}
			String dish = PrintEscPos.fillLength(I18n.t("合计"), dishFormalLength, Utils.ZERO);
			fp = PrintEscPos.getFormalText(dish, 1, Utils.ZERO, Utils.ZERO);
			PrintEscPos.printText(fp);
			String foodNum = PrintEscPos.fillLength(dNums.toString(), numFormalLength, Utils.ZERO);
			sd = PrintEscPos.getFormalText(foodNum, 1, Utils.ONE, Utils.ZERO);
			PrintEscPos.printText(sd);

			String foodMoney = PrintEscPos.fillLength(moneys.toString(), amountWidth, Utils.TWO);
			sd = PrintEscPos.getFormalText(foodMoney, 1, Utils.TWO, Utils.ONE);
			PrintEscPos.printText(sd);
		}
	}

	/**
	 * Draws the item block onto the 80 mm page and returns the y position below it.
	 */
	protected static Integer gatherValueFor80(List<String> str, List<FCommodity> list, Integer y, Graphics2D g2d,
			PrintContentsBean printValue, Integer printType, int numberWidth, int priceWidth) {
		Integer printTotal = printValue.getPrintTotal();
		Integer printUnit = printValue.getPrintUnit();
		Integer dishPrintStart;
		Integer pricePrintStart;
		String money; // 每一项的金额
		String dNum; // 每一项的数量
		BigDecimal moneys; // 总金额
		BigDecimal dNums; // 总数量
		int num = 0;
		Integer index = 5;
		Integer foodDiscountIndex = 8;
		if (Integer.valueOf(4).equals(printType)) {
			index = 6;
			foodDiscountIndex = 9;
		}
		Font font = g2d.getFont();
		FontMetrics fm = g2d.getFontMetrics();
		Integer printStart = startX;
		if (str.size() > index && "分类统计".equals(str.get(index))) {
			(list).sort((o1, o2) -> {
				if (o1.getCategoryId() == null || o2.getCategoryId() == null) {
					return 0;
				}
				int i = ((o1.getCategoryRank()) - (o2.getCategoryRank()));
				return i;
			});
			// In category mode, item rows are indented by the width of "*", so they line up with
			// the header text after the star.
			int width = fm.stringWidth("*");
			printStart = FPrint.startX + width;
		}
		Boolean foodDiscount = false;
		if (str.size() > foodDiscountIndex && "菜品优惠".equals(str.get(foodDiscountIndex))) {
			foodDiscount = true;
		}
		Map<Integer, BigDecimal> categoryAmount = FPrint.getCategoryMap(list);
		List<Integer> categoryIds = new ArrayList<>();
		y = y + 12;
		moneys = BigDecimal.ZERO;
		dNums = BigDecimal.ZERO;
		// These are right edges. Quantity and price are drawn so that they end at these x
		// positions.
		dishPrintStart = printStart + numberWidth;
		pricePrintStart = printStart + priceWidth;
		for (FCommodity fCommodity : list) {
			money = fCommodity.getMoney();
			dNum = fCommodity.getdNum();
			if (str.size() > index && "分类统计".equals(str.get(index))) {// 分类统计分类总金额
				String categoryName = null == fCommodity.getCategoryName() ? PrintFieldNameConfig.DEFAULT_NAME
						: fCommodity.getCategoryName();
				Integer categoryId = fCommodity.getCategoryId();
				if (!categoryIds.contains(categoryId)) {
					BigDecimal amount = categoryAmount.get(categoryId);
					// Headers use max12Font. The original font is restored afterwards, and y is
					// moved down 6 before the header and back 3 after it.
					g2d.setFont(FPrint.max12Font);
					y = y + 6;
					printOneLine("*".concat(categoryName), startX, y, g2d);
					y = printendLine(amount.toString(), y, g2d);
					categoryIds.add(categoryId);
					g2d.setFont(font);
					y = y - 3;
				}
			}
			if ("(套)".equals(fCommodity.getCode())) {
				String dishName = fCommodity.getDishName(); // 打印套餐
				if (str.size() > 5 && I18n.t("业务员").equals(str.get(5)) && Utils.isNotEmpty(fCommodity.getSalesman())) {
					dishName = dishName.concat("(").concat(fCommodity.getSalesman()).concat(")");
				}
				dishName = dishName.concat(" X ").concat(fCommodity.getdNum())
						.concat(Utils.isEmpty(fCommodity.getUnit()) ? I18n.t("份") : fCommodity.getUnit());
				// Set-meal text wraps within the paper width minus one "口" width, starting one "口"
				// width in.
				y = foodOverflow((pager80Size - g2d.getFontMetrics().stringWidth("口")), dishName,
						g2d.getFontMetrics().stringWidth("口"), y, g2d, 1);
			} else {
				num++;
				moneys = moneys.add(Utils.parseBigDecimal(money));
				dNums = dNums.add(Utils.parseBigDecimal(dNum));
				String dishName = fCommodity.getDishName();
				if (str.size() > 5 && I18n.t("业务员").equals(str.get(5)) && Utils.isNotEmpty(fCommodity.getSalesman())) {
					dishName = dishName.concat("(").concat(fCommodity.getSalesman()).concat(")");
				}
				if (str.size() > 4 && I18n.t("菜品编号").equals(str.get(4))) {
					y = printOneLine(num + "." + dishName, printStart, y, g2d);
					printOneLine(fCommodity.getCode(), printStart + fm.stringWidth(num + "."), y, g2d);
				} else {
					y = y + 3;
					printOneLine(num + "." + dishName, printStart, y, g2d);
				}
				String foodNum = fCommodity.getdNum();
				if (Utils.ONE.equals(printUnit)) {
					foodNum = foodNum + (Utils.isEmpty(fCommodity.getUnit()) ? I18n.t("份") : fCommodity.getUnit());
				}
				// str must hold at least 4 entries. When entry 3 is empty there is no price
				// column, and the quantity right edge moves to near the price position.
				// dishPrintStart stays changed for the total row.
				if (str.get(3).equals("")) {
					dishPrintStart = priceWidth + printStart - fm.stringWidth(".");
					printOneLine(foodNum, dishPrintStart - fm.stringWidth(foodNum), y, g2d);
					y = printendLine(money, y, g2d);
				} else {
					printOneLine(foodNum, dishPrintStart - fm.stringWidth(foodNum), y, g2d);
					printOneLine(fCommodity.getPrice(), pricePrintStart - fm.stringWidth(fCommodity.getPrice()), y, g2d);
					y = printendLine(money, y, g2d);
				}
			}
			// Unlike the ESC/POS version, tastes here also print under set-meal rows.
			if (Utils.isNotEmpty(fCommodity.getTastes())) {
				StringBuffer sBuffer = new StringBuffer();
				for (int i = 0; i < (fCommodity.getTastes()).size() - 1; i++) {
					if (Utils.isNotEmpty(((Payment) (fCommodity.getTastes()).get(i)).getName())) {
						sBuffer.append(((Payment) (fCommodity.getTastes()).get(i)).getName() + "、");
					}
				}
				sBuffer.append(((Payment) (fCommodity.getTastes()).get(fCommodity.getTastes().size() - 1)).getName());
				y = foodOverflow(pager80Size - 20, sBuffer.toString(), printStart + 10, y, g2d, 1);
			}
			if (foodDiscount && Utils.isNotEmpty(fCommodity.getDiscounts())) {
				BigDecimal discounts = Utils.parseBigDecimal(fCommodity.getDiscounts());
				if (discounts.compareTo(BigDecimal.ZERO) != 0) {
					printOneGrid("原价:" + fCommodity.getOldPrice(), printStart, y, g2d);
					y = printendLine("优惠:" + fCommodity.getDiscounts(), y, g2d);
				}
			}
		}
		Printer.getPrinter();
		y = Printer.drawDottedLine(y, g2d);
		if (Utils.ONE.equals(printTotal)) {// 是否打印合计
			y = y + 2;
			// The label is drawn last because its printOneLine result becomes the new y.
			printOneLine(dNums.toString(), dishPrintStart - fm.stringWidth(dNums.toString()), y, g2d);
			printendLine(moneys.toString(), y, g2d);
			y = printOneLine(I18n.t("合计"), startX, y, g2d);
		}
		return y;
	}

	/**
	 * Draws the item block for the 58 mm page. The price, when shown, goes on its own line.
	 */
	protected static Integer gatherValueFor58(List<String> str, List<FCommodity> list, Integer y, Graphics2D g2d,
			boolean flag, boolean isPrintDiscounts) {
		Printer.getPrinter();
		y = Printer.nextLint(y, g2d);
		int num = 0;
		for (FCommodity fCommodity : list) {
			num++;
			// The dish code is appended after "/" unless entry 4 is empty. With 4 or fewer
			// entries, the code is always appended.
			if (str.size() > 4 && Utils.isEmpty(str.get(4))) {
				y = printOneLine(num + "." + fCommodity.getDishName(), startX, y, g2d);
			} else {
				y = printOneLine(num + "." + fCommodity.getDishName() + "/" + fCommodity.getCode(), startX, y, g2d);
			}
			FontMetrics fm = g2d.getFontMetrics();
			printOneLine(fCommodity.getdNum() + (fCommodity.getUnit() == null ? "" : fCommodity.getUnit()),
					fm.stringWidth(num + ".") + startX, y, g2d);
			// Without a price column, the money line advances y. Otherwise the price line below
			// advances it.
			if (str.get(3).equals("")) {
				y = printendLine(fCommodity.getMoney(), y, g2d);
			} else {
				printendLine(fCommodity.getMoney(), y, g2d);
			}
			if (!str.get(3).equals("")) {
				int keyWidth = fm.stringWidth(str.get(2));
				int valueWidth = fm.stringWidth(fCommodity.getPrice());
				// The price is right-aligned to end where the header text str.get(2) ends, with
				// that text starting at pagerSize/2 - 3. For example, with pagerSize 160, key
				// width 24 and value width 18, x = startX + 83.
				y = printOneLine(fCommodity.getPrice(), (pagerSize / 2 - 3) + keyWidth - valueWidth + startX, y, g2d);
			}
			if (Utils.isNotEmpty(fCommodity.getTastes())) {
				StringBuffer sBuffer = new StringBuffer();
				for (int i = 0; i < (fCommodity.getTastes()).size() - 1; i++) {
					if (Utils.isNotEmpty(((Payment) (fCommodity.getTastes()).get(i)).getName())) {
						sBuffer.append(((Payment) (fCommodity.getTastes()).get(i)).getName() + "、");
					}
				}
				sBuffer.append(((Payment) (fCommodity.getTastes()).get(fCommodity.getTastes().size() - 1)).getName());
				y = foodOverflow(maxWidth - 20, sBuffer.toString(), startX + 10, y, g2d, 1);
			}
		}
		return y;
	}

}
