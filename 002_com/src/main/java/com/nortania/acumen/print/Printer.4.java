package com.nortania.acumen.print;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.dto.ChangeShiftPrintDto;
import com.nortania.acumen.dto.RowDataDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.ShiftRecordEntity;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import java.awt.print.Printable;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Change-shift receipt routines: one builds the commands for the cloud printer
 * and the other prints through the local ESC/POS printer.
 */
public class Printer implements Printable {

    /**
     * Shared by every local key-value and dotted-line call below. Changing it changes the style
     * for all later receipts.
     */
    static int dottedLineType = 0;

    /**
     * Appends the cloud-printer commands for the change-shift receipt to cmds in print order.
     * Whatever contentRow holds on entry is cleared without being printed, and on return it holds
     * only the two signature rows.
     */
    public static void yunChangeShift(List<byte[]> cmds, TPosCmd tpc, ShiftRecordEntity shiftRecord, ChangeShiftPrintDto shiftPrintDto, JSONObject depositJson, List<String> contentRow) throws IOException {
        byte[] splitLine;

        // Fixed 32-character rule followed by one line feed, marking the top of the amounts
        // section.
        splitLine = tpc.GetString("--------------------------------");
        cmds.add(splitLine);
        cmds.add(tpc.GetCrLf(1));
        // A section and its detail rows are printed only when its total is greater than zero. Each
        // detail value must be non-null.
        if (Utils.greaterZero(shiftPrintDto.getFoodSaleAmount())){
            FPrint.yunKeyValue(cmds, tpc, PrintI18n.t("菜品销售"), shiftPrintDto.getFoodSaleAmount().toString(), Utils.ONE);
            for (RowDataDto row : shiftPrintDto.getFoodSaleDetail()) {
                FPrint.yunKeyValue(cmds, tpc, "  " + row.getText(), row.getValue().toString(), Utils.ONE);
            }
        }
        if (Utils.greaterZero(shiftPrintDto.getMemberRechangeAmount())){
            FPrint.yunKeyValue(cmds, tpc, I18n.t("会员充值"), shiftPrintDto.getMemberRechangeAmount().toString(), Utils.ONE);
            for (RowDataDto row : shiftPrintDto.getMemberRechangeDetial()) {
                FPrint.yunKeyValue(cmds, tpc, "  " + row.getText(), row.getValue().toString(), Utils.ONE);
            }
        }
        if (Utils.greaterZero(shiftPrintDto.getMemberConsumeAmount())){
            FPrint.yunKeyValue(cmds, tpc, I18n.t("会员消费"), shiftPrintDto.getMemberConsumeAmount().toString(), Utils.ONE);
            for (RowDataDto row : shiftPrintDto.getMemberConsumeDetial()) {
                FPrint.yunKeyValue(cmds, tpc, "  " + row.getText(), row.getValue().toString(), Utils.ONE);
            }
        }
        // Card refunds have no detail list. The single sub-row repeats the total as cash, so both
        // rows show the same amount.
        if (Utils.greaterZero(shiftPrintDto.getMemberReturnCardAmount())){
            FPrint.yunKeyValue(cmds, tpc, I18n.t("会员退卡"), shiftPrintDto.getMemberReturnCardAmount().toString(), Utils.ONE);
            FPrint.yunKeyValue(cmds, tpc, "  现金", shiftPrintDto.getMemberReturnCardAmount().toString(), Utils.ONE);
        }
        if (Utils.greaterZero(shiftPrintDto.getArrearAmount())){
            FPrint.yunKeyValue(cmds, tpc, I18n.t("挂账结算"), shiftPrintDto.getArrearAmount().toString(), Utils.ONE);
            for (RowDataDto row : shiftPrintDto.getArrearDetail()) {
                FPrint.yunKeyValue(cmds, tpc, "  " + row.getText(), row.getValue().toString(), Utils.ONE);
            }
        }
        if (Utils.greaterZero(shiftPrintDto.getShiftAmount())){
            FPrint.yunKeyValue(cmds, tpc, PrintI18n.t("本班小计"), shiftPrintDto.getShiftAmount().toString(), Utils.ONE);
            for (RowDataDto row : shiftPrintDto.getShiftDetail()) {
                FPrint.yunKeyValue(cmds, tpc, "  " + row.getText(), row.getValue().toString(), Utils.ONE);
            }
        }

        // Clears the caller's list so it can be reused for the signature rows below.
        contentRow.clear();

        // Always printed, so getShiftCashAmount() must be non-null or toString() throws.
        FPrint.yunKeyValue(cmds, tpc, PrintI18n.t("现金小计"), shiftRecord.getShiftCashAmount().toString(), Utils.ONE);
        // An unset property counts as "0", so the cash breakdown is printed by default.
        String property = ConfigProperties.getProperty(ConfigPropertiesType.CHANGE_SHIFT_MODEL.toString(), "0");
        if ("0".equals(property)){
            List<RowDataDto> cashDetail = new ArrayList<RowDataDto>();
            cashDetail.add(new RowDataDto(PrintI18n.t("上班结余："), shiftRecord.getBeforeShiftSurplus()));
            cashDetail.add(new RowDataDto(PrintI18n.t("本次现金："), shiftRecord.getShiftCashAmount()));
            // Surplus and commit amounts fall back to zero, but the previous-shift surplus has no
            // fallback and must be non-null here.
            cashDetail.add(new RowDataDto(PrintI18n.t("下放钱箱："), shiftRecord.getSurplusAmount() == null ? BigDecimal.ZERO : shiftRecord.getSurplusAmount()));
            cashDetail.add(new RowDataDto(PrintI18n.t("应缴金额："), shiftRecord.getCommitAmount() == null ? BigDecimal.ZERO : shiftRecord.getCommitAmount()));
            for (RowDataDto row : cashDetail) {
                FPrint.yunKeyValue(cmds, tpc, "  " + row.getText(), row.getValue().toString(), Utils.ONE);
            }
        }

        // Both counts are read from these fixed keys. getNumber may be null when its key is
        // absent.
        String depositNumber = depositJson.getString("寄存");
        String getNumber = depositJson.getString("领取");
        // Only the deposit count decides whether this block is printed. The pickup row is printed
        // with whatever value was read.
        if (Utils.isNotEmpty(depositNumber)){
            cmds.add(tpc.GetString(PrintI18n.t("寄存领取数量")));
            cmds.add(tpc.GetCrLf(1));
            FPrint.yunKeyValue(cmds, tpc, PrintI18n.t("  寄存"), depositNumber, Utils.ONE);
            FPrint.yunKeyValue(cmds, tpc, PrintI18n.t("  领取"), getNumber, Utils.ONE);
        }

        // Signature rows go last, after all amounts and counts.
        contentRow.add(PrintI18n.t("收银员："));
        contentRow.add(PrintI18n.t("财务："));

        for (String row : contentRow) {
            cmds.add(tpc.GetString(row));
            cmds.add(tpc.GetCrLf(1));
        }
    }

    /**
     * Prints the same change-shift receipt straight to the local ESC/POS printer. Unlike the cloud
     * version, it prints the incoming contentRow rows as the header first.
     */
    public static void ipChangeShift(ShiftRecordEntity shiftRecord, ChangeShiftPrintDto shiftPrintDto, JSONObject depositJson, List<String> contentRow) throws IOException {
        PrintText rowText;

        // Header rows supplied by the caller go above the first dotted line.
        for (String row : contentRow) {
            rowText = PrintEscPos.getFormalText(row, 1, Utils.ZERO, Utils.ONE);
            PrintEscPos.printText(rowText);
        }

        // Separates the caller's header rows from the amounts.
        PrintEscPos.printDottedLine(dottedLineType);

        if (Utils.greaterZero(shiftPrintDto.getFoodSaleAmount())){
            PrintEscPos.printKeyValue(PrintI18n.t("菜品销售"), shiftPrintDto.getFoodSaleAmount().toString(), Utils.ONE, dottedLineType);
            for (RowDataDto row : shiftPrintDto.getFoodSaleDetail()) {
                PrintEscPos.printKeyValue("  " + row.getText(), row.getValue().toString(), Utils.ONE, dottedLineType);
            }
        }
        if (Utils.greaterZero(shiftPrintDto.getMemberRechangeAmount())){
            PrintEscPos.printKeyValue(I18n.t("会员充值"), shiftPrintDto.getMemberRechangeAmount().toString(), Utils.ONE, dottedLineType);
            for (RowDataDto row : shiftPrintDto.getMemberRechangeDetial()) {
                PrintEscPos.printKeyValue("  " + row.getText(), row.getValue().toString(), Utils.ONE, dottedLineType);
            }
        }
        if (Utils.greaterZero(shiftPrintDto.getMemberConsumeAmount())){
            PrintEscPos.printKeyValue(I18n.t("会员消费"), shiftPrintDto.getMemberConsumeAmount().toString(), Utils.ONE, dottedLineType);
            for (RowDataDto row : shiftPrintDto.getMemberConsumeDetial()) {
                PrintEscPos.printKeyValue("  " + row.getText(), row.getValue().toString(), Utils.ONE, dottedLineType);
            }
        }
        if (Utils.greaterZero(shiftPrintDto.getMemberReturnCardAmount())){
            PrintEscPos.printKeyValue(I18n.t("会员退卡"), shiftPrintDto.getMemberReturnCardAmount().toString(), Utils.ONE, dottedLineType);
            PrintEscPos.printKeyValue("  现金", shiftPrintDto.getMemberReturnCardAmount().toString(), Utils.ONE, dottedLineType);
        }
        if (Utils.greaterZero(shiftPrintDto.getArrearAmount())){
            PrintEscPos.printKeyValue(I18n.t("挂账结算"), shiftPrintDto.getArrearAmount().toString(), Utils.ONE, dottedLineType);
            for (RowDataDto row : shiftPrintDto.getArrearDetail()) {
                PrintEscPos.printKeyValue("  " + row.getText(), row.getValue().toString(), Utils.ONE, dottedLineType);
            }
        }
        if (Utils.greaterZero(shiftPrintDto.getShiftAmount())){
            PrintEscPos.printKeyValue(PrintI18n.t("本班小计"), shiftPrintDto.getShiftAmount().toString(), Utils.ONE, dottedLineType);
            for (RowDataDto row : shiftPrintDto.getShiftDetail()) {
                PrintEscPos.printKeyValue("  " + row.getText(), row.getValue().toString(), Utils.ONE, dottedLineType);
            }
        }

        // The header rows are already printed, so the caller's list is cleared and reused for the
        // signature rows below.
        contentRow.clear();

        // Always printed, so getShiftCashAmount() must be non-null or toString() throws.
        PrintEscPos.printKeyValue(PrintI18n.t("现金小计"), shiftRecord.getShiftCashAmount().toString(), Utils.ONE, dottedLineType);
        String property = ConfigProperties.getProperty(ConfigPropertiesType.CHANGE_SHIFT_MODEL.toString(), "0");
        if ("0".equals(property)){
            List<RowDataDto> cashDetail = new ArrayList<RowDataDto>();
            cashDetail.add(new RowDataDto(PrintI18n.t("上班结余："), shiftRecord.getBeforeShiftSurplus()));
            cashDetail.add(new RowDataDto(PrintI18n.t("本次现金："), shiftRecord.getShiftCashAmount()));
            cashDetail.add(new RowDataDto(PrintI18n.t("下放钱箱："), shiftRecord.getSurplusAmount() == null ? BigDecimal.ZERO : shiftRecord.getSurplusAmount()));
            cashDetail.add(new RowDataDto(PrintI18n.t("应缴金额："), shiftRecord.getCommitAmount() == null ? BigDecimal.ZERO : shiftRecord.getCommitAmount()));
            for (RowDataDto row : cashDetail) {
                PrintEscPos.printKeyValue("  " + row.getText(), row.getValue().toString(), Utils.ONE, dottedLineType);
            }
        }

        String depositNumber = depositJson.getString("寄存");
        String getNumber = depositJson.getString("领取");
        if (Utils.isNotEmpty(depositNumber)){
            rowText = PrintEscPos.getFormalText(PrintI18n.t("寄存领取数量"), 1, Utils.ZERO, Utils.ONE);
            PrintEscPos.printText(rowText);
            PrintEscPos.printKeyValue(PrintI18n.t("  寄存"), depositNumber, Utils.ONE, dottedLineType);
            PrintEscPos.printKeyValue(PrintI18n.t("  领取"), getNumber, Utils.ONE, dottedLineType);
        }

        contentRow.add(PrintI18n.t("收银员："));
        contentRow.add(PrintI18n.t("财务："));

        for (String row : contentRow) {
            rowText = PrintEscPos.getFormalText(row, 1, Utils.ZERO, Utils.ONE);
            PrintEscPos.printText(rowText);
        }

        // Runs once, after the signature rows. An exception thrown earlier skips it.
        PrintEscPos.printOver();
    }

}
