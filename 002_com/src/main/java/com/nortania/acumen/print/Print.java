/*
 * Turns order data into printed slips: takeout delivery slips, settlement bills, total-order
 * slips, kitchen tickets and item labels. Most paths record a print job through
 * GetSqlite.getPrintService() when no specific printer is given and try
 * UsbPosPrinter.tryPrintTemplate. Otherwise they match a configured PrintFoodCategory to an
 * installed PrintService by name and hand a StyleBean from ConfigProperties and an FPrintBean to
 * MiddleBean.test. Kitchen printing filters printers by scope, table category and labelortext, and
 * groups dishes by print method. Every kitchen ticket then goes through execPrint, which merges
 * rows and chooses label or ticket output. cashierAndOpenTable supplies staff names, and the main
 * printKitchen is synchronized on the class.
 */
package com.nortania.acumen.print;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.dto.MemberOrderDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FCommodity;
import com.nortania.acumen.pojo.FPrintBean;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PrintAreaEntity;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.pojo.PrintStyleTemplateEntity;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 打印
 */
public class Print {
    /**
     * Shared page setup written only by the no-arg constructor; each new Print() replaces all
     * three static fields, so every instance sees the most recently built Book, PageFormat and
     * Paper.
     */
    private static Book mybook;
    private static PageFormat mypf;
    private static Paper mypaper;
    private static Logger logger = LoggerFactory.getLogger(Print.class);

    /**
     * Builds a portrait page on paper 297 points wide and 30000 points tall, which is 297 / 72 ≈
     * 4.1 inches wide. setSize leaves the imageable area at Paper's default, since no
     * setImageableArea call follows.
     */
    public Print() {
        mybook = new Book();
        mypf = new PageFormat();
        mypf.setOrientation(PageFormat.PORTRAIT);
        mypaper = new Paper();
        mypaper.setSize(297.00 , 30000.00);
        mypf.setPaper(mypaper);
    }

    //外卖 /*截取需要打印的东西*/
    public static void takeoutPrint(String orderNO, String ordertime, String sendName, List<OrderItemEntity> orderitemlist, String payfashion, String payPrice, String contacts, String contactsNumber, String contactsAddress, String source, String remark, String memberDiscountStr) {
        // Delegates with specificPrint null, so the job is recorded in the print-job table and
        // every configured printer with labelortext Utils.TWO is used on the driver path.
        takeoutPrint(orderNO, ordertime, sendName, orderitemlist, payfashion, payPrice, contacts, contactsNumber, contactsAddress, source, remark, memberDiscountStr, null);
    }

    /**
     * Prints a takeout delivery slip in the print5 style, first over USB and then through the
     * system driver for each configured receipt printer.
     */
    public static void takeoutPrint(String orderNO, String ordertime, String sendName, List<OrderItemEntity> orderitemlist, String payfashion, String payPrice, String contacts, String contactsNumber, String contactsAddress, String source, String remark, String memberDiscountStr, PrintFoodCategory specificPrint) {
        // 先尝试 USB 免驱打印，失败时走原打印流程
        boolean usbPrinted = false;
        // The USB attempt builds its own FPrintBean with the print5 style and the order's cashier.
        // Any exception is logged and leaves usbPrinted false, so the driver path below still
        // runs.
        try {
            StyleBean usbStyleBean = ConfigProperties.getPrintStype("print5");
            FPrintBean usbFPrintBean = MiddleBean.getFPintBean(orderNO, ordertime, sendName, orderitemlist, payfashion, payPrice, contacts, contactsNumber, contactsAddress, source, remark, memberDiscountStr);
            // Element 0 of cashierAndOpenTable is the cashier; the opening employee at element 1
            // is not printed on delivery slips.
            usbFPrintBean.setCashier(cashierAndOpenTable(orderNO, orderitemlist)[0]);
            usbPrinted = UsbPosPrinter.tryPrintTemplate(usbStyleBean, usbFPrintBean, specificPrint);
        }catch (Exception ex) {
            logger.error("外卖送货单USB免驱打印尝试失败, 走原打印流程", ex);
        }
        // Without a specific printer the job is stored before the USB result is checked, so a
        // record exists whether or not USB printing worked; with a specific printer nothing is
        // stored. In both cases a USB success ends the method here.
        if (specificPrint == null){
            // The stored content holds the call's arguments under their parameter names as the
            // body of the print-job record.
            JSONObject printContent = new JSONObject();
            printContent.put("orderNO",orderNO);
            printContent.put("ordertime",ordertime);
            printContent.put("sendName",sendName);
            printContent.put("orderitemlist",orderitemlist);
            printContent.put("payfashion",payfashion);
            printContent.put("payPrice",payPrice);
            printContent.put("contacts",contacts);
            printContent.put("contactsNumber",contactsNumber);
            printContent.put("contactsAddress",contactsAddress);
            printContent.put("source",source);
            printContent.put("remark",remark);
            printContent.put("memberDiscountStr",memberDiscountStr);
            // The address serves as the job's display key; job type 8 is the same value that
            // accountsPanel's switch assigns to the print5 style used here.
            GetSqlite.getPrintService().insertPrintJob(contactsAddress,printContent, "无指定",2,8);
            if (usbPrinted) {
                return;
            }
        } else if (usbPrinted) {
            return;
        }
        // Every configured printer with labelortext Utils.TWO prints a copy, so two such entries
        // give two slips. When specificPrint is set, each of those entries still triggers one
        // print, and all of them go to specificPrint.
        List<PrintFoodCategory> parseArray = ConfigProperties.getPrinterList();/*保存的对象*/
        if (parseArray != null) {
            for (PrintFoodCategory printFoodCategory : parseArray) {/*循环遍历所有打印机*/
                if (Utils.TWO.equals(printFoodCategory.getLabelortext())){
                    PrintFoodCategory defaultprint = printFoodCategory;
                    StyleBean styleBean = ConfigProperties.getPrintStype("print5");
                    // The print bean is rebuilt for each matching printer, so each printer
                    // receives its own FPrintBean.
                    FPrintBean fPrintBean = MiddleBean.getFPintBean(orderNO, ordertime, sendName, orderitemlist, payfashion, payPrice, contacts, contactsNumber, contactsAddress, source,remark,memberDiscountStr);
                    fPrintBean.setCashier(cashierAndOpenTable(orderNO, orderitemlist)[0]);
                    // PS stays null when no installed PrintService has the configured name;
                    // MiddleBean.test then receives null.
                    PrintService PS = null;
                    try {
                        PrintService[] lookupPrintServices = PrinterJob.lookupPrintServices();/*查询当前电脑所有的打印机列表信息*/
                        if (specificPrint != null){/*如果指定打印机不为空，直接使用指定打印机*/
                            for (PrintService printService : lookupPrintServices) {
                                if (specificPrint.getPrintname().equals(printService.getName())) {
                                    PS = printService;
                                    break;
                                }
                            }
                            // With a specific printer, only specificPrint's settings reach
                            // MiddleBean.test; the configured entry just triggers the call.
                            MiddleBean.test(styleBean, fPrintBean, PS, specificPrint);
                        }else {
                            for (PrintService printService : lookupPrintServices) {/*选择具体打印机，从电脑已有的打印机和已配置的打印机中取交集*/
                                if (defaultprint.getPrintname().equals(printService.getName())) {
                                    PS = printService;
                                    break;
                                }
                            }
                            MiddleBean.test(styleBean, fPrintBean, PS,defaultprint);/*调用具体打印机，传入打印脚本、打印数据、具体打印机等参数*/
                        }
                    } catch (Exception e) {
                        System.out.println("error");
                    }
                }
            }
        }
    }

    /**
     * 结算单打印
     * @param discountInfo 折扣信息
     * @param ordercode 订单号
     * @param accountsEnum 结算类型
     * @param foodTotalAmount 菜品合计
     * @param checkoutData 结算日期
     * @param tablename 桌号
     * @param shouldPrice 应收
     * @param orderItemEntitylist 订单菜品
     * @param remark 打印的备注
     */
    public static void accountsPanel(MemberOrderDto memberOrderDto, Map<String,Double> discountInfo, String ordercode, AccountsEnum accountsEnum, Double foodTotalAmount,
                                     Date checkoutData, String tablename, Double double1, Double shouldPrice, List<OrderItemEntity> orderItemEntitylist, Map<String, BigDecimal> paylist,String remark,String serviceFee, PrintFoodCategory specificPrint, Date createTime) {
        // Delegates with no delivery address and orderType 0, so the address headers below are
        // never added.
        accountsPanel(memberOrderDto, discountInfo, ordercode, accountsEnum, foodTotalAmount, checkoutData, tablename, double1, shouldPrice, orderItemEntitylist, paylist, remark, serviceFee, specificPrint, null, createTime, 0);
    }

    /**
     * Prints a settlement bill: it tries USB, stores the job, then prints once through the first
     * configured receipt printer or the given specific printer.
     */
    public static void accountsPanel(MemberOrderDto memberOrderDto, Map<String,Double> discountInfo, String ordercode, AccountsEnum accountsEnum, Double foodTotalAmount,
                                     Date checkoutData, String tablename, Double double1, Double shouldPrice, List<OrderItemEntity> orderItemEntitylist, Map<String, BigDecimal> paylist,String remark,String serviceFee, PrintFoodCategory specificPrint, JSONObject orderAddress, Date createTime,Integer orderType) {
        // 先尝试 USB 免驱打印，失败时走原打印流程
        boolean usbPrinted = false;
        // Style choice: inventory orders use print2. Otherwise a table name containing the
        // translated 桌台 (table) text uses print4, one containing 牌号 (number tag) uses print3, and
        // anything else, including null, uses print4. A name holding both texts gets print4,
        // because 桌台 is tested first.
        try {
            String usbPrintType = null;
            if (accountsEnum.equals(AccountsEnum.inventory)) {
                usbPrintType = "print2";
            } else if (tablename != null && tablename.indexOf(I18n.t("桌台")) != -1) {
                usbPrintType = "print4";
            } else if (tablename != null && tablename.indexOf(I18n.t("牌号")) != -1) {
                usbPrintType = "print3";
            } else {
                usbPrintType = "print4";
            }
            StyleBean usbStyleBean = ConfigProperties.getPrintStype(usbPrintType);
            // The USB bean gets Utils.deepCopy of the items, while cashierAndOpenTable reads the
            // caller's list only to find an order id.
            FPrintBean usbFPrintBean = MiddleBean.getFPintBean(memberOrderDto, discountInfo, ordercode, accountsEnum, foodTotalAmount, checkoutData, tablename, double1, shouldPrice, Utils.deepCopy(orderItemEntitylist, OrderItemEntity.class), paylist, remark, serviceFee, orderAddress, usbStyleBean, createTime, orderType);
            String[] usbCashierInfo = cashierAndOpenTable(ordercode, orderItemEntitylist);
            usbFPrintBean.setCashier(usbCashierInfo[0]);
            usbFPrintBean.setOpenTableEmployee(usbCashierInfo[1]);
            usbPrinted = UsbPosPrinter.tryPrintTemplate(usbStyleBean, usbFPrintBean, specificPrint);
        } catch (Exception ex) {
            logger.error("USB免驱打印尝试失败, 走原打印流程", ex);
        }
        // Repeats the USB style choice, so the stored job type and the driver print follow the
        // same style as the USB attempt; both branches must change together.
        String printType = null;/*默认的打印格式*/
        if (accountsEnum.equals(AccountsEnum.inventory)) {/*如果是存货，采用print2的格式打印*/
            printType = "print2";
        } else if (tablename != null && tablename.indexOf(I18n.t("桌台"))!=-1){
            printType = "print4";
        } else if (tablename != null && tablename.indexOf(I18n.t("牌号"))!=-1){
            printType = "print3";
        } else {
            printType = "print4";
        }

        if (specificPrint == null){
            JSONObject printContent = new JSONObject();
            printContent.put("memberOrderDto",memberOrderDto);
            printContent.put("discountInfo",discountInfo);
            printContent.put("ordercode",ordercode);
            printContent.put("accountsEnum",accountsEnum);
            printContent.put("foodTotalAmount",foodTotalAmount);
            printContent.put("checkoutData",checkoutData);
            printContent.put("createTime",createTime);
            printContent.put("tablename",tablename);
            printContent.put("double1",double1);
            printContent.put("orderItemEntitylist",orderItemEntitylist);
            printContent.put("paylist",paylist);
            printContent.put("shouldPrice",shouldPrice);
            printContent.put("remark",remark);
            printContent.put("serviceFee",serviceFee);
            printContent.put("orderType",orderType);
            printContent.put("orderAddress",orderAddress);
            // Job type follows the style: print2 → 6, print3 → 4, print4 → 5, print5 → 8; any
            // other value keeps 4.
            Integer printJobType = 4;
            switch (printType){
                case "print2": printJobType = 6; break;
                case "print3": printJobType = 4; break;
                case "print4": printJobType = 5; break;
                case "print5": printJobType = 8; break;
                default:break;
            }
            // The table name is the job's key when present; orders without one fall back to the
            // order code.
            GetSqlite.getPrintService().insertPrintJob(Utils.isNotEmpty(tablename) ? tablename : ordercode,printContent, "无指定",2,printJobType);
            if (usbPrinted) {
                return;
            }
        } else if (usbPrinted) {
            return;
        }

        // These checks run only after the job record and the USB attempt, so an empty item list is
        // still stored and tried over USB before the dialog appears.
        if (Utils.isEmpty(orderItemEntitylist)){
            MessageDialog.show(I18n.t("没有需要打印的菜品"));
            return;
        }
        if(Utils.isEmpty(ordercode)){
            MessageDialog.show(I18n.t("结算单打印失败，订单编号不存在"));
            logger.info(I18n.t("结算单打印失败，订单编号不存在"));
            return;
        }
        List<PrintFoodCategory> parseArray =ConfigProperties.getPrinterList();
        // Unlike takeoutPrint, only the first configured printer with labelortext 2 is used, and
        // printing below proceeds only when defaultprint carries labelortext 2.
        PrintFoodCategory defaultprint = new PrintFoodCategory();
        if (parseArray != null) {
            for (PrintFoodCategory p : parseArray ){/*给具体的defaultprint赋值，遍历所有的打印机*/
                if (2 == p.getLabelortext()){
                    defaultprint = p;
                    break;
                }
            }
        }
        if (defaultprint.getLabelortext() == 2) {
            StyleBean styleBean = ConfigProperties.getPrintStype(printType);
            // The driver path builds its bean from a separate Utils.deepCopy of the items, not
            // from the list given to the USB attempt.
            List<OrderItemEntity> orderItemCopy = Utils.deepCopy(orderItemEntitylist, OrderItemEntity.class);;
            OrderEntity orderEntity = new OrderEntity();
            // The order is loaded by the first item's orderId. Without one, orders sharing the
            // code are searched for the one whose shouldmoney equals foodTotalAmount. With two
            // orders under one code, shouldmoney 58.0 and 60.0, and foodTotalAmount 60.0, the
            // second is chosen. If none match, orderEntity stays a newly created OrderEntity.
            if (orderItemCopy.size() > 0 && orderItemCopy.get(0).getOrderId() != null){
                Integer orderId = orderItemCopy.get(0).getOrderId();
                orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
            } else {
                // 根据订单编号查询订单
                Map<String, Object> params = Utils.getMap("orderCode", ordercode);
                List<OrderEntity> orders = GetSqlite.getOrderService().selectByParam(params);
                Optional<OrderEntity> findOrder = orders.stream().filter(o -> foodTotalAmount.compareTo(o.getShouldmoney().doubleValue()) == 0).findFirst();
                if (findOrder.isPresent()) {
                    orderEntity = findOrder.get();
                }
            }
            // Null staff ids become Utils.ZERO, so getUserById is always called with a value.
            Integer waiterEmployeeId = orderEntity.getWaiterEmployeeId() ==null ? Utils.ZERO : orderEntity.getWaiterEmployeeId();
            Integer employeeId = orderEntity.getEmployeeId() == null ? Utils.ZERO : orderEntity.getEmployeeId();
            UserEntity userEntity = GetSqlite.getUserService().getUserById(waiterEmployeeId);
            UserEntity employeeUserEntity = GetSqlite.getUserService().getUserById(employeeId);
            // Names are formatted nickname(code), so nickname N and code 003 give "N(003)"; the
            // opener stays empty when no waiter user is found.
            String openTableName = "", cashier = "";
            if (userEntity != null) {
                openTableName = userEntity.getNickname().concat("(").concat(userEntity.getCode()).concat(")");
            }
            if (employeeUserEntity != null) {
                cashier = employeeUserEntity.getNickname().concat("(").concat(employeeUserEntity.getCode()).concat(")");
            } else {
                // Without an order employee, the logged-in user is printed as cashier, as
                // name(code), or as just the code when the session name is empty.
                cashier = Utils.isNotEmpty(Session.getUserName()) ? Session.getUserName().concat("(").concat(Session.getUserInfo().getCode()).concat(")") : Session.getUserInfo().getCode();
            }
            FPrintBean fPrintBean = MiddleBean.getFPintBean(memberOrderDto, discountInfo, ordercode, accountsEnum, foodTotalAmount, checkoutData, tablename, double1, shouldPrice, orderItemCopy, paylist,remark,serviceFee, orderAddress, styleBean, createTime, orderType);
            if (orderEntity != null) {
                fPrintBean.setOpenTableEmployee(openTableName);
                fPrintBean.setCashier(cashier);
            }

            // For orders with a delivery address, name, phone and address headers are inserted at
            // positions 0–2, and the people-count and table headers are removed from the list
            // getHeads returned.
            List<String> heads = styleBean.getHeads();
            if (orderAddress != null) {
                heads.add(0, I18n.t("姓名"));
                heads.add(1, I18n.t("电话"));
                heads.add(2, I18n.t("地址"));
                heads.remove("人数");
                heads.remove("桌台");
            }
            // PS starts as the system default printer, so when no installed service matches the
            // configured name, this method prints to the default printer instead of passing null.
            PrintService PS = PrintServiceLookup.lookupDefaultPrintService();
            PrintService[] lookupPrintServices = PrinterJob.lookupPrintServices();/*查询当前电脑所有的打印机列表信息*/
            if (specificPrint != null){/*如果指定打印机不为空，直接使用指定打印机*/
                for (PrintService printService : lookupPrintServices) {
                    if (specificPrint.getPrintname().equals(printService.getName())) {
                        PS = printService;
                        break;
                    }
                }
                MiddleBean.test(styleBean, fPrintBean, PS, specificPrint);
            }else {
                for (PrintService printService : lookupPrintServices) {
                    if (printService.getName().equals(defaultprint.getPrintname())) {
                        PS = printService;
                        break;
                    }
                }
                MiddleBean.test(styleBean, fPrintBean, PS, defaultprint);/*执行打印*/
            }
        }
    }

    /**
     * Uses the order's own creation time as the order time and no remark.
     */
    public static JSONObject totalPrintPanel(OrderEntity orderEntity, List<OrderItemEntity> orderItemEntities, ShopTableEntity shopTableEntity, AccountsEnum accountsEnum, PrintFoodCategory specificPrint){
        return totalPrintPanel(orderEntity, orderItemEntities, shopTableEntity, accountsEnum, specificPrint, orderEntity.getCreateTime(), null);
    }

    /**
     * Prints the total-order slip in the print10 style to every matching labelortext 3 printer, or
     * to the given specific printer, and reports the outcome in the returned JSON.
     */
    @SuppressWarnings("Duplicates")
    public static JSONObject totalPrintPanel(OrderEntity orderEntity, List<OrderItemEntity> orderItemEntities, ShopTableEntity shopTableEntity, AccountsEnum accountsEnum, PrintFoodCategory specificPrint, Date downOrderTime, String remark){
        // Error paths set returnCode and message. The driver path sets retirnCode and message, and
        // the USB success path sets returnCode, retirnCode and message. If an exception is thrown,
        // the map is returned with whatever was set before it.
        JSONObject jsonObject = new JSONObject();
        try {
            // Nothing is stored or printed for an empty item list; the error is returned at once.
            if (Utils.isEmpty(orderItemEntities)){
                jsonObject.put("returnCode", "error");
                jsonObject.put("message", I18n.t("没有需要打印的菜品"));
                return jsonObject;
            }
            List<PrintFoodCategory> parseArray =ConfigProperties.getPrinterList();/*查询所有打印机，看看是否有小票打印机*/
            List<PrintFoodCategory> printFoodCategories = new ArrayList<>();
            // A null or empty printer list is reported as not configured.
            if (!Utils.isNotEmpty(parseArray)) {
                jsonObject.put("returnCode", "error");
                jsonObject.put("message", "还未配置打印机");
                return jsonObject;
            }
            // Sets the type text matched against each printer's print scope: weixin orders are
            // matched as 微信 (WeChat), every other type as 堂食 (dine-in).
            String orderType = accountsEnum.equals(AccountsEnum.weixin) ? I18n.t("微信") : I18n.t("堂食");
            //区域id
            ShopTableCategoryEntity tableCategoryEntity = null;
            // shopTableEntity is dereferenced here and below, so callers must pass a table; a
            // table without a category skips the area check.
            if (shopTableEntity.getCategory() != null) {
                tableCategoryEntity = GetSqlite.getTableCategoryService().selectByPrimaryKey(shopTableEntity.getCategory());
            }
            for (PrintFoodCategory printFoodCategory : parseArray){
                int labelortext = printFoodCategory.getLabelortext();
                // Only printers with labelortext 3 (总单) are kept. Print scope and table category
                // lists exclude, as in the kitchen filter, but here the print scope is matched
                // against the list's text form.
                if (Integer.valueOf(3).equals(labelortext)){
                    List<String> printscope = printFoodCategory.getPrintscope();/*获取打印的范围*/
                    List<String> tableCategoryid = printFoodCategory.getTableCategoryid();/*获取限制的区域*/
                    if (Utils.isEmpty(printscope) || !printscope.toString().contains(orderType)) {// 打印范围未排除当前订单类型时, 再判断区域是否被排除
                        // A printer with tableCategoryid ["5"] is dropped for a table in category
                        // 5 and kept for category 6; an empty list keeps it for every table.
                        if (Utils.isEmpty(tableCategoryid) || tableCategoryEntity == null
                                || !tableCategoryid.contains(Utils.toString(tableCategoryEntity.getId()))) {
                            printFoodCategories.add(printFoodCategory);
                        }
                    }
                }
            }
            // A specific printer lets printing continue even when no total-order printer passes
            // the filters.
            if (Utils.isEmpty(printFoodCategories) && specificPrint == null) {/*既没有总单打印机也没有指定打印机*/
                jsonObject.put("returnCode", "error");
                jsonObject.put("message", "还未配置总单打印机");
                return jsonObject;
            }
            FPrintBean fPrintBean = MiddleBean.totalOrderFPintBean(orderEntity, orderItemEntities, shopTableEntity.getTitle(), accountsEnum,downOrderTime,remark);/*这里获取打印的总单信息*/
            // All users are loaded once into a map, so both the waiter id and the cashier id
            // resolve without further queries.
            Map<Integer, UserEntity> userMap = new HashMap<>();
            List<UserEntity> userEntities = GetSqlite.getUserService().selectAll();
            for (UserEntity userEntity : userEntities) {
                userMap.put(userEntity.getId(), userEntity);
            }
            // An id with no matching user prints the session user's code; a null id leaves the
            // field unset.
            if (orderEntity.getWaiterEmployeeId() != null) {
                UserEntity userEntity = userMap.get(orderEntity.getWaiterEmployeeId());
                fPrintBean.setOpenTableEmployee(userEntity == null ? Session.getUserInfo().getCode() : userEntity.getCode());
            }
            if (orderEntity.getEmployeeId() != null) {
                UserEntity userEntity = userMap.get(orderEntity.getEmployeeId());
                fPrintBean.setCashier(userEntity == null ? Session.getUserInfo().getCode() : userEntity.getCode());
            }
            String printType = "print10";/*默认打印格式*/
            StyleBean styleBean = ConfigProperties.getPrintStype(printType);/*这里还要选择打印样式*/

            // The job is stored with group 3 and job type 7, only when no specific printer is
            // given.
            if (specificPrint == null){
                JSONObject printContent = new JSONObject();
                printContent.put("orderEntity",orderEntity);
                printContent.put("orderItemEntities",orderItemEntities);
                printContent.put("shopTableEntity",shopTableEntity);
                printContent.put("accountsEnum",accountsEnum);
                printContent.put("downOrderTime",downOrderTime);
                printContent.put("remark",remark);
                GetSqlite.getPrintService().insertPrintJob(shopTableEntity.getTitle(),printContent, "无指定",3,7);
            }

            // USB is tried only against the first matching total-order printer; on success the
            // method returns, and the remaining total-order printers print nothing.
            if (specificPrint == null && !Utils.isEmpty(printFoodCategories)) {
                boolean usbOk = false;
                try {
                    usbOk = UsbPosPrinter.tryPrintTemplate(styleBean, fPrintBean, printFoodCategories.get(0));
                } catch (Exception ex) {
                    logger.error("总单USB免驱打印尝试失败", ex);
                }
                if (usbOk) {
                    jsonObject.put("returnCode", "ok");
                    jsonObject.put("retirnCode", "ok");
                    jsonObject.put("message", "打印成功");
                    return jsonObject;
                }
            }

            // With a specific printer, the first name match is used. Otherwise each total-order
            // printer is matched in turn. printService2 is reset first, so a failed match passes
            // null rather than the previous printer's service. Because the inner loop has no
            // break, the last matching service wins.
            PrintService printService2 = null;
            PrintService[] lookupPrintServices = PrinterJob.lookupPrintServices();
            if (specificPrint != null) {
                for (PrintService printService : lookupPrintServices) {/*查询需要的打印机列表*/
                    if (specificPrint.getPrintname().equals(printService.getName())) {
                        printService2 = printService;
                        break;
                    }
                }
                MiddleBean.test(styleBean, fPrintBean, printService2, specificPrint);/*执行打印*/
            } else {
                for (PrintFoodCategory printFoodCategory : printFoodCategories) {
                    String printname = printFoodCategory.getPrintname();/*取得打印机名字*/
                    printService2 = null;
                    for (PrintService printService : lookupPrintServices) {/*查询需要的打印机列表*/
                        if (printname.equals(printService.getName())) {
                            printService2 = printService;
                        }
                    }
                    MiddleBean.test(styleBean, fPrintBean, printService2, printFoodCategory);/*执行打印*/
                }
            }
            jsonObject.put("retirnCode", "ok");
            jsonObject.put("message", "打印成功");
        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Prints a kitchen ticket as part of construction, with KitchenBean as the only page. width
     * picks the paper: 40*50 gives 100×127 points, 40*30 gives 100×76, and 60*40 gives 140×100
     * with a 100-point-wide imageable area. Any other a*b is scaled by Printer.cardinality, and
     * anything without * gets a 297-point roll. width must not be null, since contains is called
     * on it.
     */
    public Print(String tablename, String creator, List<OrderItemEntity> orderItemEntitylist, String type, String printname, String width, String remark) {
        Date date = new Date();
        String opentime = DateUtils.dateToDateTimeStr(date);/*获取当前时间*/
        // KitchenBean receives the current time as its opening time and 0 as its last argument.
        KitchenBean kitchenBean = new KitchenBean(tablename, creator, orderItemEntitylist, type, width, remark, opentime, 0);
        Book book = new Book();
        PageFormat pf = new PageFormat();
        pf.setOrientation(PageFormat.PORTRAIT);
        Paper paper = new Paper();
        if("40*50".equals(width)){
            paper.setSize(100.00 ,127.00);
            paper.setImageableArea(0, 0, 100.00, 127.00);
        }else if("40*30".equals(width)){
            paper.setSize(100.00 ,76.00);
            paper.setImageableArea(0, 0, 100.00, 76.00);
        }else if("60*40".equals(width)){
            paper.setSize(140.00 ,100.00);
            paper.setImageableArea(0, 0, 100.00, 100.00);
        }else if(width.contains("*")){
            String[] split = width.split("[*]");
			// For "a*b" both factors are multiplied by Printer.cardinality. "50*30" gives a page
			// 50·c by 30·c points, where c is that constant, and the imageable area covers the
			// whole page.
			paper.setSize(Utils.parseBigDecimal(split[0]).multiply(Printer.cardinality).doubleValue() ,Utils.parseBigDecimal(split[1]).multiply(Printer.cardinality).doubleValue());
			paper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
        }else{
            // Roll paper: the page is 100000 points tall, but the imageable area stops at 30000
            // points.
            paper.setSize(297.00 , 100000.00);
            paper.setImageableArea(0, 0, 297.00, 30000.00);
        }
        pf.setPaper(paper);
        book.append(kitchenBean, pf);
        // The job keeps its default service when no installed printer is named printname; a
        // PrinterException shows a dialog instead of propagating.
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPageable(book);
        try {
            PrintService[] lookupPrintServices = PrinterJob.lookupPrintServices();
            for (PrintService printService : lookupPrintServices) {
                if (printname.equals(printService.getName())) {
                    job.setPrintService(printService);
                    break;
                }
            }
            job.setPageable(book);
            job.print();
        } catch (PrinterException e1) {
            e1.printStackTrace();
            MessageDialog.show(I18n.t("打印异常,请检测打印机"));
        }

    }

    public static void printKitchen(String title, OrderEntity orderInfo, List<OrderItemEntity> orderItems){
        // Uses the order's own source to choose between remarks and flavour text.
        printKitchen(title, orderInfo.getOrderSource(), orderInfo, orderItems);
    }

    /** 整单备注存为口味 JSON（名称: 加价），厨打单上只打名称 */
    private static String flavorText(String flavorInfo) {
        // Flavour info stored as a JSON object prints only its keys, joined with 、 in stored order
        // because of Feature.OrderedField, so {"A":1,"B":2} prints as A、B. Any other value is
        // returned as given.
        return Utils.isJSONObject(flavorInfo) ? String.join("、", JSON.parseObject(flavorInfo, Feature.OrderedField).keySet()) : flavorInfo;
    }

    // 下单/加菜/退菜统一调用 : 根据参数组装数据
    public static void printKitchen(String title, Integer orderSource, OrderEntity orderInfo,List<OrderItemEntity> orderItems){
        // Orders with source 2 or 7 print the order's remarks; all others print flavorText of
        // flavorInfo, and a null result becomes "". Non-empty text gets the 备注 prefix. Only order
        // type 0 gets a table title: 桌台: followed by the table's title, or nothing after the colon
        // when the table is missing. orderType must not be null, because the switch unboxes it.
        String remarks = Utils.ifNull(Utils.TWO.equals(orderSource) || Integer.valueOf(7).equals(orderSource) ? orderInfo.getRemarks() : flavorText(orderInfo.getFlavorInfo()), "");
        if (Utils.isNotEmpty(remarks))
            remarks = "备注: " + remarks;
        String tableTitle = "";
        switch (orderInfo.getOrderType()) {
            case 0:
                ShopTableEntity shopTable = GetSqlite.getShopTableService().selectByPrimaryKey(orderInfo.getTableId());
                if (shopTable != null)
                    tableTitle = "桌台:" + shopTable.getTitle();
                else
                    tableTitle = "桌台:";
                break;
            default: break;
        }
        printKitchen(title, tableTitle, remarks, orderSource, orderInfo, orderItems, null);
    }

    // 下单/加菜/退菜统一调用 : 根据参数组装数据
    public static void printKitchen(String title, Integer orderSource, OrderEntity orderInfo,List<OrderItemEntity> orderItems, String downOrderName){
        // Same assembly as the overload above; the only difference is that downOrderName is passed
        // on to the printing step.
        String remarks = Utils.ifNull(Utils.TWO.equals(orderSource) || Integer.valueOf(7).equals(orderSource) ? orderInfo.getRemarks() : flavorText(orderInfo.getFlavorInfo()), "");
        if (Utils.isNotEmpty(remarks))
            remarks = "备注: " + remarks;
        String tableTitle = "";
        switch (orderInfo.getOrderType()) {
            case 0:
                ShopTableEntity shopTable = GetSqlite.getShopTableService().selectByPrimaryKey(orderInfo.getTableId());
                if (shopTable != null)
                    tableTitle = "桌台:" + shopTable.getTitle();
                else
                    tableTitle = "桌台:";
                break;
            default: break;
        }
        printKitchen(title, tableTitle, remarks, orderSource, orderInfo, orderItems, null, downOrderName);
    }

    /**
     * Remarks that already contain 备注 or 理由 are kept as they are, so the prefix is not doubled:
     * "X" becomes "备注: X", while "理由: X" is unchanged. The caller supplies tableTitle.
     */
    public static void printKitchen(String title, String tableTitle, OrderEntity orderInfo, List<OrderItemEntity> orderItems){
        String remarks = Utils.isEmpty(orderInfo.getRemarks()) ? "" :
                (orderInfo.getRemarks().contains("备注") || orderInfo.getRemarks().contains("理由")) ?
                        orderInfo.getRemarks() : "备注: " + orderInfo.getRemarks();
        printKitchen(title, tableTitle, remarks, orderInfo.getOrderSource(), orderInfo, orderItems, null);
    }

    /**
     *
     * @param title    标题, 例如加菜单
     * @param tableTitle   桌台标题
     * @param remarks    备注
     * @param orderInfo 订单信息
     * @param orderItems 订单菜品
     */
    public static void printKitchen(String title, String tableTitle, String remarks, OrderEntity orderInfo, List<OrderItemEntity> orderItems){
        // Passes the order's own source and no specific printer.
        printKitchen(title, tableTitle, remarks, orderInfo.getOrderSource(), orderInfo, orderItems, null);
    }

    /**
     * Forwards with no down-order name.
     */
    public static void printKitchen(String title, String tableTitle, String remarks, Integer orderSource, OrderEntity orderInfo, List<OrderItemEntity> orderItems, PrintFoodCategory specificPrint) {
        printKitchen(title, tableTitle, remarks, orderSource, orderInfo, orderItems, specificPrint, null);
    }

    /**
     * Entry point for every kitchen ticket, synchronized on Print.class so concurrent calls print
     * one after another. It stores the job and picks the eligible kitchen printers. It then
     * expands set meals into their dishes and selects each printer's dishes by print area or big
     * category. The dishes go to execPrint according to the printer's print method.
     */
    public static synchronized void printKitchen(String title, String tableTitle, String remarks, Integer orderSource, OrderEntity orderInfo, List<OrderItemEntity> orderItems, PrintFoodCategory specificPrint, String downOrderName){
        // Only calls without a specific printer are stored, keyed by title plus table title. Job
        // type follows the title: 加菜单 (added dishes) 1, 退菜单 (returned dishes) 2, 催菜单 (hurry) 3,
        // 作废单 (voided) 27, anything else 0. The job is stored before any filtering, so a call that
        // prints nothing still leaves a record.
        if (specificPrint == null){
            JSONObject printContent = new JSONObject();
            printContent.put("title",title);
            printContent.put("tableTitle",tableTitle);
            printContent.put("remarks",remarks);
            printContent.put("orderSource",orderSource);
            printContent.put("orderInfo",orderInfo);
            printContent.put("orderItems",orderItems);
            printContent.put("downOrderName",downOrderName);
            Integer printJobType = 0;
            switch (title){
                case "加菜单": printJobType = 1;break;
                case "退菜单": printJobType = 2;break;
                case "催菜单": printJobType = 3;break;
                case "作废单": printJobType = 27;break;
                default:break;
            }
            GetSqlite.getPrintService().insertPrintJob(title.concat(tableTitle),printContent, "无指定",0,printJobType);
        }
        List<PrintFoodCategory> printerList = ConfigProperties.getPrinterList();/*保存的对象*/
        // The table category is used only for order type 0; other types, or a missing table, give
        // null, which disables the area check below.
        ShopTableEntity tableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(orderInfo.getTableId());
        Integer tableCategoryId = Utils.ZERO.equals(orderInfo.getOrderType()) ? tableEntity == null ? null : tableEntity.getCategory() : null;
        // The scope text is chosen by using the order type as an index: 0 堂食, 1 快餐, 2 外卖, 3 微信. A
        // type 0 order from source 2 is treated as 微信, index 3. The order type must be 0–3 for
        // this lookup.
        String[] printRange = {I18n.t("堂食"), I18n.t("快餐"), I18n.t("外卖"), I18n.t("微信")};
        int range = Utils.ZERO.equals(orderInfo.getOrderType()) && Utils.TWO.equals(orderSource) ? 3 : orderInfo.getOrderType();
        // A printer is dropped when its print scope list holds the order's scope text as an exact
        // element, or when the order has an area listed in the printer's tableCategoryid. Only
        // labelortext 0 or 1 printers remain.
        List<PrintFoodCategory> printList = printerList.stream().filter(p ->
                // 打印范围中包含当前订单类型的打印机不打印
                !(Utils.isNotEmpty(p.getPrintscope()) && p.getPrintscope().indexOf(printRange[range]) > -1) &&
                                (
                                        // * 订单无区域时不做区域判断
                                        tableCategoryId == null ||
                                        // * 打印机未设置区域, 或订单区域不在其排除列表中
                                        (!Utils.isNotEmpty(p.getTableCategoryid()) || p.getTableCategoryid().indexOf(tableCategoryId.toString()) <= -1)
                                ) && (Utils.ZERO.equals(p.getLabelortext()) || Utils.ONE.equals(p.getLabelortext()))// 只打印出品单和小票打印机
        ).collect(Collectors.toList());
        // An empty item list, or no eligible printer, ends the call here, after the job record.
        if (Utils.isEmpty(orderItems) || Utils.isEmpty(printList))
            return;
        // Every edit below (quantity scaling, renamed content dishes, merged remarks) is made
        // through orderItemCopy and its nested items.
        List<OrderItemEntity> orderItemCopy = Utils.deepCopy(orderItems);
        try {

            // 套内菜品数量乘以套菜的剩余数量
            orderItemCopy.forEach(i -> {
                // Set-meal contents are scaled by the meal's remaining quantity, qty minus
                // returned. A meal ordered 3 times with 1 returned gives 2, so a dish listed once
                // per meal prints as 2. Meals with a remaining quantity below 1 keep their
                // contents' stored quantities.
                BigDecimal qty = i.getQty().subtract(Utils.ifNull(i.getReturnfoodnumber(), BigDecimal.ZERO));
                if (Utils.isEmpty(i.getGroupItems()) || qty.compareTo(BigDecimal.ONE) == -1) return;
                i.getGroupItems().forEach(gi -> gi.setQty(gi.getQty().multiply(qty)));
            });

            StyleBean styleBean = ConfigProperties.getPrintStype("print7");
            // Set-meal name mode is on when header 6 (index 5) of the print7 style reads 套菜名称;
            // header lists shorter than six leave it off.
            List<String> heads = styleBean.getHeads();
            String groupFoodName = "";
            if (heads.size() >= 6) {
                groupFoodName = heads.get(5);
            }
            Boolean isSetMealName = Boolean.FALSE;
            if ("套菜名称".equals(groupFoodName)) {
                isSetMealName = Boolean.TRUE;
            }
            Boolean finalIsSetMealName = isSetMealName;
            // 解析套菜数据(set&可选菜)
            List<OrderItemEntity> groupItems = new ArrayList<>();
            // Builds the dish list from set meals. Each meal with contents contributes its content
            // dishes, and in name mode the meal itself too, with its remark cleared. Items without
            // contents add nothing here; they join through foodItem below unless their type is 4.
            for (OrderItemEntity orderItemEntity : orderItemCopy) {
                List<OrderItemEntity> itemEntityGroupItems = orderItemEntity.getGroupItems();
                if (!Utils.isNotEmpty(itemEntityGroupItems))
                    continue;
                // The meal's remark is read before name mode clears it, so content dishes still
                // inherit it.
                String remark = orderItemEntity.getRemark();
                //设置了套菜名称时, 套菜本身也加入打印列表
                if (isSetMealName) {
                    orderItemEntity.setRemark("");
                    groupItems.add(orderItemEntity);
                }
                for (int i = 0; i < itemEntityGroupItems.size(); i++) {
                    OrderItemEntity groupItem = itemEntityGroupItems.get(i);
                    // In name mode a content dish's name is prefixed with "  -", the prefix
                    // execPrint uses to stop merging. Otherwise the dish gets the (套) suffix, so
                    // Soup becomes Soup(套).
                    if (isSetMealName) {
                        //表头设置了套菜名称时, 套内菜品名称前加 "  -"
                        groupItem.setFoodName(String.format("%s%s", "  -", groupItem.getFoodName()));
                    } else {
                        groupItem.setFoodName(String.format("%s%s", groupItem.getFoodName(),"(套)"));
                    }
                    //合并套菜和套内菜品的备注
                    JSONObject remarkJson = new JSONObject();
                    // The meal's JSON remark is taken first, and the dish's JSON remark overrides
                    // equal keys, so {"a":1} and {"a":2,"b":3} give {"a":2,"b":3}. If neither
                    // remark is JSON, the dish's remark becomes "{}".
                    if (Utils.isJSONObject(remark)) {
                        remarkJson = JSON.parseObject(remark);
                    }
                    String groupItemRemark = groupItem.getRemark();
                    if (Utils.isJSONObject(groupItemRemark)) {//可选套菜 :
                        remarkJson.putAll(JSON.parseObject(groupItemRemark));
                    }
                    groupItem.setRemark(JSON.toJSONString(remarkJson));
                    // 记录所属套菜的名称、数量、单位
                    groupItem.setPrice(BigDecimal.ZERO);
                    groupItem.setRemark1(orderItemEntity.getFoodName());
                    groupItem.setRemark2(String.valueOf(orderItemEntity.getQty()));
                    groupItem.setRemark3(orderItemEntity.getUnit());
                    groupItems.add(groupItem);
                }
            }
            // 排除套菜(类型4), 临时菜(类型6)另外取出
            List<OrderItemEntity> foodItem = orderItemCopy.stream().filter(i -> i.getItemType() != 4).collect(Collectors.toList());
            List<OrderItemEntity> temporaryFoodItem = orderItemCopy.stream().filter(i -> i.getItemType() == 6).collect(Collectors.toList());
            groupItems.addAll(foodItem);
            // foodIds covers every dish in the combined list. printDeviceMap maps a temporary
            // dish's print device to its name, and when two dishes share a device the later name
            // wins.
            List<Integer> foodIds = Utils.toList(groupItems, OrderItemEntity::getFoodId);// 订单的所有菜品id
            Map<Integer, String> printDeviceMap = temporaryFoodItem.stream().collect(Collectors.toMap(OrderItemEntity::getPrintDevice, OrderItemEntity::getFoodName, (s, s2) -> s2));
            // With no dish ids, nothing can be matched to printers, so the copy is logged and the
            // method returns.
            if (Utils.isEmpty(foodIds)) {
                logger.info("foodIds is null:" + JSON.toJSONString(orderItemCopy));
                return;
            }
            // 订单涉及的所有菜品
            List<FoodDto> food = GetSqlite.getFoodService().selectByParams(Utils.getMap("foodIds", foodIds));
            // 获取所有的大类
            List<FoodCategoryEntity> allBigCategory = GetSqlite.getFoodCategoryService().getFoodCategoryBig();
            // 指定打印机时只用该打印机
            if (specificPrint != null) {
                // A specific printer replaces the filtered list, and its print scope is reset to
                // an empty list on the passed object.
                printList.clear();
                List<String> printscope = new ArrayList<>();
                specificPrint.setPrintscope(printscope);
                printList.add(0, specificPrint);
            }
            for (PrintFoodCategory printer : printList) {
                // Hurry and void tickets are not sent to labelortext 1 printers.
                if (("催菜单".equals(title) || "作废单".equals(title)) && Utils.ONE.equals(printer.getLabelortext())) {
                    continue;
                }
                // 0- 整单打印, 1- 分组打印, 2- 一菜一单
                switch (printer.getPrintMethod()) {
                    // Print methods 0 (whole order) and 2 (one dish per ticket) share the dish
                    // selection below and differ only in how execPrint is called.
                    case 0:
                    case 2:
                        List<OrderItemEntity> printOrderItem = new ArrayList<>();
                        // foodPrintType 1 selects by print area. For each configured area id,
                        // temporary dishes bound to that area are picked by name through
                        // printDeviceMap. Dishes whose food code appears in the area's JSON
                        // foodItem array are picked by id. With no area ids nothing is selected.
                        // Each dish id is looked up once per area.
                        if (Utils.ONE.equals(printer.getFoodPrintType())) {// 按菜品
                            List<String> printAreaIds = printer.getPrintAreaIds();
                            if (Utils.isNotEmpty(printAreaIds)) {
                                List<Integer> ids = new ArrayList<>();
                                List<String> deviceNames = new ArrayList<>();
                                for (String areaId : printAreaIds) {
                                    PrintAreaEntity printArea = GetSqlite.getPrintAreaService().selectPrintAreaId(Integer.parseInt(areaId));
                                    if (printArea == null) continue;
                                    String deviceName = printDeviceMap.get(Utils.parseInteger(areaId));
                                    if (Utils.isNotEmpty(deviceName))
                                        deviceNames.add(deviceName);
                                    String foodItems = printArea.getFoodItem();
                                    if (Utils.isNotEmpty(foodItems) && Utils.isJSONArray(foodItems)) {
                                        JSONArray parseArray = JSON.parseArray(foodItems);
                                        foodIds.forEach(f -> {
                                            if (!Utils.ZERO.equals(f)) {
                                                FoodEntity foodEntity = GetSqlite.getFoodService().selectPrimaryKey(f);
                                                if (foodEntity != null && parseArray.contains(foodEntity.getFoodid()))
                                                    ids.add(f);
                                            }
                                        });
                                    }
                                }
                                // A dish is kept when its id matched an area's code list or its
                                // name matched a temporary dish's name; the name test also keeps
                                // any other dish with that same name.
                                printOrderItem = groupItems.stream().filter(i -> ids.contains(i.getFoodId()) || deviceNames.contains(i.getFoodName())).collect(Collectors.toList());
                            }
                        } else {// 默认按大类 : 打印不属于该打印机设置内的所有大类菜品
                            // Otherwise the printer's foodCategoryname text acts as an exclusion
                            // list: a big category prints only when its name is not found in that
                            // text. The test is a substring search, so category X is also excluded
                            // when the text names XY.
                            List<FoodCategoryEntity> printBigCategory = allBigCategory.stream()
                                    .filter(c -> printer.getFoodCategoryname().indexOf(c.getName()) == -1).collect(Collectors.toList());
                            List<Integer> printBigCategoryIds = Utils.toList(printBigCategory, FoodCategoryEntity::getId);
                            List<Integer> printFoodIds = food.stream().filter(i -> printBigCategoryIds.contains(i.getBigCategory())).map(FoodEntity::getId).collect(Collectors.toList());
                            // Regular dishes match through their food record's big category;
                            // temporary dishes (type 6) match through the bigCategoryId they
                            // carry.
                            printOrderItem = groupItems.stream().filter(i -> printFoodIds.contains(i.getFoodId()) || ((i.getItemType() == 6) && printBigCategoryIds.contains(i.getBigCategoryId()))).collect(Collectors.toList());
                        }
                        int itemSize = printOrderItem.size();
                        // Method 0 with at least one dish prints one ticket. Method 2, or method 0
                        // with no dish, falls into the loop, which for zero dishes prints nothing.
                        if (itemSize > 0 && printer.getPrintMethod() == 0) {
                            execPrint(title, tableTitle, remarks, tableCategoryId, printOrderItem, printer, orderInfo, specificPrint, downOrderName);
                        } else {// 一菜一单
                            for (int i = 0; i < itemSize; i++) {
                                // Hurry tickets get the dish's urge count appended, so a count of
                                // 3 prints as 催菜单(3).
                                String printTitle = title;
                                // 催菜单标题后附加催菜次数
                                if ("催菜单".equals(title)) {
                                    OrderItemEntity orderItemEntity = printOrderItem.get(i);
                                    printTitle = printTitle.concat(String.format("(%s)", orderItemEntity.getUrgeNum()));
                                }
                                List<OrderItemEntity> orderItemEntities = new ArrayList<>();
                                OrderItemEntity orderItemEntity = printOrderItem.get(i);
                                Integer itemType = orderItemEntity.getItemType();
                                // In name mode a meal row is skipped, and a type 5 dish prints
                                // under a header row rebuilt from remark1–3. A dish from meal M
                                // ordered twice gives a row M with quantity 2, followed by the
                                // dish's own row.
                                if (Integer.valueOf(4).equals(itemType) && isSetMealName) {//设置了套菜名称时套菜本身不单独打印
                                    continue;
                                }
                                if (Integer.valueOf(5).equals(itemType) && isSetMealName) {
                                    OrderItemEntity groupOrderItem = new OrderItemEntity();
                                    groupOrderItem.setFoodName(orderItemEntity.getRemark1());
                                    groupOrderItem.setQty(Utils.parseBigDecimal(orderItemEntity.getRemark2()));
                                    groupOrderItem.setUnit(orderItemEntity.getRemark3());
                                    orderItemEntities.add(groupOrderItem);
                                    orderItemEntities.add(orderItemEntity);
                                } else {
                                    orderItemEntities.add(orderItemEntity);
                                }
                                execPrint(printTitle, tableTitle, remarks, tableCategoryId, orderItemEntities, printer, orderInfo, specificPrint, downOrderName);
                            }
                        }
                        break;
                    case 1:// 按区域或大类分组打印
                        // Grouped printing by area still produces one ticket per printer, holding
                        // the dishes of all its areas. The ticket lists the first temporary dish
                        // bound to each area, then every dish whose code is in any area's list.
                        // With no area ids no ticket is made. An empty selection still reaches
                        // execPrint, which only logs.
                        if (Utils.ONE.equals(printer.getFoodPrintType())) {// 按菜品
                            List<String> printAreaIds = printer.getPrintAreaIds();
                            List<OrderItemEntity> orderItemEntities = new ArrayList<>();
                            if (Utils.isNotEmpty(printAreaIds)) {
                                List<Integer> ids = new ArrayList<>();
                                for (String areaId : printAreaIds) {
                                    PrintAreaEntity printArea = GetSqlite.getPrintAreaService().selectPrintAreaId(Integer.parseInt(areaId));
                                    if (printArea == null) continue;
                                    // 临时菜
                                    if (Utils.isNotEmpty(temporaryFoodItem)) {
                                        Integer id = printArea.getId();
                                        Optional<OrderItemEntity> first = temporaryFoodItem.stream().filter(i -> id.equals(i.getPrintDevice())).findFirst();
                                        if (first.isPresent()) {
                                            orderItemEntities.add(first.get());
                                        }
                                    }
                                    String foodItems = printArea.getFoodItem();
                                    if (Utils.isNotEmpty(foodItems) && Utils.isJSONArray(foodItems)) {
                                        JSONArray parseArray = JSON.parseArray(foodItems);
                                        foodIds.stream().filter(f -> !Utils.ZERO.equals(f)).forEach(f -> {
                                            FoodEntity foodEntity = GetSqlite.getFoodService().selectPrimaryKey(f);
                                            if (foodEntity != null && parseArray.contains(foodEntity.getFoodid()))
                                                ids.add(f);
                                        });
                                    }
                                }
                                if (Utils.isNotEmpty(ids)) {
                                    List<OrderItemEntity> areaItem = groupItems.stream().filter(i -> ids.contains(i.getFoodId())).collect(Collectors.toList());
                                    orderItemEntities.addAll(areaItem);
                                }
                                execPrint(title, tableTitle, remarks, tableCategoryId, orderItemEntities, printer, orderInfo, specificPrint, downOrderName);
                            }
                        } else {// 默认按大类 : 每个大类单独打印一单
                            // Grouped printing by category prints one ticket per big category,
                            // titled title-name, such as 加菜单-X. A category is skipped when its id
                            // text occurs in printer.getId(). Set-meal rows (type 4) never appear.
                            // In name mode, each distinct meal name gets one header row per
                            // ticket, tracked in foodSet, before its content dishes.
                            allBigCategory.stream().filter(c -> printer.getId().indexOf(c.getId().toString()) == -1).forEach(c -> {
                                List<Integer> categoryFoodIds = food.stream().filter(f -> c.getId().equals(f.getBigCategory())).map(FoodEntity::getId).collect(Collectors.toList());
                                List<OrderItemEntity> orderItemEntities = new ArrayList<>();
                                Set<String> foodSet = new HashSet<>();
                                for (OrderItemEntity groupItem : groupItems) {
                                    Integer itemType = groupItem.getItemType();
                                    if (Integer.valueOf(4).equals(itemType)) {//跳过套菜本身
                                        continue;
                                    }
                                    Integer foodId = groupItem.getFoodId();
                                    Integer bigCategoryId = groupItem.getBigCategoryId();
                                    if (categoryFoodIds.contains(foodId) || c.getId().equals(bigCategoryId)) {
                                        //可选套菜需要带具体套菜名称
                                        if (finalIsSetMealName && (Integer.valueOf(5).equals(itemType))) {
                                            OrderItemEntity groupOrderItem = new OrderItemEntity();
                                            String remark1 = groupItem.getRemark1();
                                            boolean contains = foodSet.contains(remark1);
                                            if (!contains) {
                                                groupOrderItem.setFoodName(remark1);
                                                groupOrderItem.setQty(Utils.parseBigDecimal(groupItem.getRemark2()));
                                                groupOrderItem.setUnit(groupItem.getRemark3());
                                                orderItemEntities.add(groupOrderItem);
                                                foodSet.add(remark1);
                                            }
                                            orderItemEntities.add(groupItem);
                                        } else {
                                            orderItemEntities.add(groupItem);
                                        }
                                    }
                                }
                                String printTitle = title.concat("-").concat(c.getName());
                                execPrint(printTitle, tableTitle, remarks, tableCategoryId, orderItemEntities, printer, orderInfo, specificPrint, downOrderName);
                            });
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception stops printing for the remaining printers; the stack trace is logged,
            // and a confirmation dialog names the table.
            StringBuilder builder = new StringBuilder();
            StackTraceElement[] stackTrace = e.getStackTrace();
            for (StackTraceElement stackTraceElement : stackTrace) {
                builder.append("\n\r").append(stackTraceElement.toString());
            }
            logger.info(String.format(I18n.t("%s打印异常，%s, 详情：%s"), tableTitle, e.getMessage(), builder.toString()));
            ConfirmDialog.show(I18n.t("厨打提示"), String.format(I18n.t("%s打印异常，%s"), tableTitle, e.getMessage()));
        }
    }

    /**
     * Treats a null printer, a null print type or type Utils.ZERO as a system-driver printer. For
     * those, a missing PrintService means printing is skipped, while other types still go to
     * MiddleBean.test with no service.
     */
    private static boolean isDriverPrint(PrintFoodCategory printer) {
        return printer == null || printer.getPrintType() == null || Utils.ZERO.equals(printer.getPrintType());
    }

    // 执行打印(自动添加连打数量)
    @SuppressWarnings("Duplicates")
    private static void execPrint(String title, String tableTitle,String remark, Integer categoryId,List<OrderItemEntity> orderItems, PrintFoodCategory printer, OrderEntity orderInfo, PrintFoodCategory specificPrint, String downOrderName) {
        // Builds one ticket from the given dishes and sends it either as one label per portion or
        // as a print7 ticket. An empty list is logged and ignored, which is the normal result for
        // a category or area with no dishes.
        if (Utils.isEmpty(orderItems)) {
            logger.info(String.format(I18n.t("%s-%s订单未找到下单菜品详情，请确认该订单是否有菜品"), printer.getPrintnickname(), tableTitle));
            return;
        }
        logger.info(printer.getPrintnickname() + "-厨打 execPrint："+ tableTitle +":"+ JSON.toJSONString(orderItems));
        FPrintBean fPrintBean = new FPrintBean();
        StyleBean styleBean = ConfigProperties.getPrintStype("print7");
        // The waiter is shown only for ids above 0. It prints as nickname(code) when the user has
        // a nickname and as the bare code otherwise. The session user's code is used when the id
        // has no user.
        if (orderInfo.getWaiterEmployeeId() != null && orderInfo.getWaiterEmployeeId() > 0){
            UserEntity userEntity = GetSqlite.getUserService().getUserById(orderInfo.getWaiterEmployeeId());
            if (userEntity != null) {
                fPrintBean.setOpenTableEmployee(Utils.isNotEmpty(userEntity.getNickname()) ? userEntity.getNickname().concat("(").concat(userEntity.getCode()).concat(")") : userEntity.getCode());
            } else {
                fPrintBean.setOpenTableEmployee(Session.getUserInfo().getCode());
            }
        }
        fPrintBean.setDate(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));//日期
        fPrintBean.setLogoFood(title);/*标题*/
        fPrintBean.setOddCode(orderInfo.getOrderCode());//单号
        // Only the table text after the first colon is kept: "桌台:A3" gives A3. Without a colon
        // indexOf is -1, so the whole text is kept, and an empty title stays empty.
        fPrintBean.setTables(tableTitle.substring(tableTitle.indexOf(':') + 1));//桌台
        fPrintBean.setOrderType(orderInfo.getOrderType());//订单类型
        fPrintBean.setRemark(remark);//订单备注
        fPrintBean.setDownOrder(downOrderName);
        // The cashier on kitchen tickets is always the logged-in user, not the order's employee.
        fPrintBean.setCashier(Utils.isNotEmpty(Session.getUserInfo().getNickname()) ? Session.getUserInfo().getNickname().concat("(").concat(Session.getUserInfo().getCode()).concat(")") : Session.getUserInfo().getCode());//收银员

        List<FCommodity> list = new ArrayList<>();/*构造打印的具体菜单数据*/
        boolean isMerge = true;//是否合并相同菜品
        List<String> heads = styleBean.getHeads();
        // A non-empty ninth header (index 8) in print7 turns merging off, so every dish gets its
        // own row.
        if (heads.size() >= 9 && Utils.isNotEmpty(heads.get(8))) {
            isMerge = false;
        }
        boolean bool = false;
        for (OrderItemEntity o : orderItems) {
            // A missing unit is filled from the dish record, or with 份 when the dish is gone or has
            // no unit. A missing remark becomes "" so taste comparison treats it like an empty taste.
            if (o.getUnit() == null) {
                FoodEntity food = GetSqlite.getFoodService().selectPrimaryKey(o.getFoodId());
                o.setUnit(food == null || Utils.isEmpty(food.getTitle()) ? I18n.t("份") : food.getTitle());
            }
            if (o.getRemark() == null) {
                o.setRemark("");
            }
            // A row is reused when name, taste text and unit match, the row is not a "  -" content
            // row, and merging is on. Quantities add as absolute values. On 退菜单 the sum is stored
            // negative, so a row of -2 plus qty 1 gives -3.
            bool = false;
            for (FCommodity f : list) {
                String dishName = f.getDishName();
                if (Utils.isEmpty(dishName)) {
                    continue;
                }
                boolean containsSetMeal = dishName.startsWith("  -");
                /*如果菜名、口味和单位都相同，仅做数量的累加*/
                if (f.getDishName().equals(o.getFoodName())
                        && (f.getTaste() + "").equals(o.getRemark() + "") && f.getUnit().equals(o.getUnit()) && !containsSetMeal && isMerge) {
                    String num = new BigDecimal(f.getdNum()).abs().add(o.getQty().abs()).stripTrailingZeros().toPlainString();
                    if("退菜单".equals(title)) {
                        f.setdNum("-".concat(num));
                    } else {
                        f.setdNum(num);
                    }
                    bool = true;
                    break;
                }
            }
            if (!bool) {/*未合并时新增一行*/
                FCommodity fCommodity1 = new FCommodity();
                // Dishes named with (套) follow their own rule. The first row with the same name
                // and taste, whatever its unit, has this quantity added. A new row is still
                // appended without the 退菜单 minus sign, with a blank price when none is set.
                if (Utils.isNotEmpty(o.getFoodName()) && o.getFoodName().indexOf("(套)") != -1) {
                    for (FCommodity f : list) {
                        if (Utils.isEmpty(f.getDishName())) {
                            continue;
                        }
                        if (f.getDishName().equals(o.getFoodName())
                                && (f.getTaste() + "").equals(o.getRemark() + "")) {
                            String num = new BigDecimal(f.getdNum()).abs().add(o.getQty().abs()).stripTrailingZeros().toPlainString();
                            if("退菜单".equals(title)) {
                                f.setdNum("-".concat(num));
                            } else {
                                f.setdNum(num);
                            }
                            break;
                        }
                    }
                    FCommodity fCommodity2 = new FCommodity();
                    fCommodity2.setTaste(o.getRemark());
                    fCommodity2.setdNum(o.getQty().stripTrailingZeros().toPlainString());
                    fCommodity2.setUnit(o.getUnit());
                    fCommodity2.setDishName(o.getFoodName());
                    fCommodity2.setPrice(o.getPrice() == null ? "" : Utils.getPrettyNumber(o.getPrice()).toString());
                    list.add(fCommodity2);
                    continue;
                }
                // Ordinary new rows print a negative quantity on 退菜单 and print 0 when the price is
                // missing.
                fCommodity1.setTaste(o.getRemark());
                if("退菜单".equals(title)) {
                    fCommodity1.setdNum("-".concat(o.getQty().stripTrailingZeros().toPlainString()));
                } else {
                    fCommodity1.setdNum(o.getQty().stripTrailingZeros().toPlainString());
                }
                fCommodity1.setUnit(o.getUnit());
                fCommodity1.setDishName(o.getFoodName());
                fCommodity1.setPrice(o.getPrice() == null ? "0" : o.getPrice().toString());
                list.add(fCommodity1);
            }
        }
        fPrintBean.setCommodities(list);//设置菜品数据
        logger.info(printer.getPrintnickname() + "-厨打 fPrintBean："+ tableTitle +":"+ JSON.toJSONString(fPrintBean));
        // Label printers are recognised by a width containing *, which also covers the three named
        // sizes; any other width prints a ticket.
        if ("40*30".equals(printer.getWidth()) || "40*50".equals(printer.getWidth()) || "60*40".equals(printer.getWidth())
				|| (printer.getWidth().contains("*"))) {
            // sumNumber is the total portion count used for n-of-total numbering. Any quantity
            // with a positive scale, such as 0.5 but also 2.00, switches to one label per dish and
            // makes sumNumber the dish count.
            int labelPrintType = printer.getLabelPrintType(); // 标签打印方式
			boolean isDecimal = false;
			BigDecimal sumNumber = BigDecimal.ZERO;
			for (OrderItemEntity orderItem : orderItems) {
				BigDecimal qty = orderItem.getQty();
				sumNumber = qty.add(sumNumber);
				if (qty.scale() > 0 && !isDecimal) {
					isDecimal = true;
				}
			}
			if (isDecimal) {
				sumNumber = BigDecimal.valueOf(orderItems.size());
			}
            int number = 0;
            // Whole quantities 2 and 1 give labels numbered 3-1, 3-2 and 3-3, each showing
            // quantity 1 and the price as its amount. Quantities 0.5 and 1 give 2-1 and 2-2, with
            // the real quantity and amount. A negative quantity gives no labels.
            for (OrderItemEntity o : orderItems) {
                int ordernumber = o.getQty().intValue();
				if (isDecimal) {
					ordernumber = 1;
				}
                for (int i = 1; i <= ordernumber; i++) {/*每份打印一张标签*/
                    number++;
                    // Each label gets a fresh bean from setFPrintBean6 and the print6 style, and
                    // the installed services are queried again for every label.
                    FPrintBean fPrintBean1 = MiddleBean.setFPrintBean6(o,tableTitle,new FPrintBean());
                    StyleBean styleBean1 = ConfigProperties.getPrintStype("print6");
                    PrintService[] lookupPrintServices = PrinterJob.lookupPrintServices();
                    fPrintBean1.setNumberCode(sumNumber + "-" + number + "  ");
                    fPrintBean1.setDate(DateUtils.nowDate("yyyy-MM-dd HH:mm"));/*设置时间*/
					fPrintBean1.setNum(isDecimal ? o.getQty().stripTrailingZeros().toPlainString() : "1");
					fPrintBean1.setSumMoney(isDecimal ? o.getAmount().stripTrailingZeros().toPlainString() : fPrintBean1.getPrice());
                    // labelPrintType 0 prints through MiddleBean.test; when a driver printer is
                    // not installed, that label is skipped with a warning and the loop moves on to
                    // the next one.
                    if (Utils.ZERO.equals(labelPrintType)) {// 按照老的方式，单号标签
                        PrintService PS = null;
                        if (specificPrint != null){
                            for (PrintService printService : lookupPrintServices) {
                                if (specificPrint.getPrintname().equals(printService.getName())) {
                                    PS = printService;
                                    break;
                                }
                            }
                            if (isDriverPrint(specificPrint) && PS == null) {
                                logger.warn(specificPrint.getPrintnickname() + "-标签跳过：" + tableTitle + "，系统未找到打印机[" + specificPrint.getPrintname() + "]");
                                continue;
                            }
                            MiddleBean.test(styleBean1, fPrintBean1, PS,specificPrint);
                        }else {
                            for (PrintService printService : lookupPrintServices) {
                                if (printer.getPrintname().equals(printService.getName())) {
                                    PS = printService;
                                    break;
                                }
                            }
                            if (isDriverPrint(printer) && PS == null) {
                                logger.warn(printer.getPrintnickname() + "-标签跳过：" + tableTitle + "，系统未找到打印机[" + printer.getPrintname() + "]");
                                continue;
                            }
                            MiddleBean.test(styleBean1, fPrintBean1, PS, printer);
                        }
					} else {// 新的标签 : 利用标签工具进行打印
                        // A specific printer's name is written onto the configured printer object.
                        // The template chosen by labelStyleId is then filled and printed to that
                        // name. A code containing 桌台 or 牌号 loses its first three characters, so
                        // "桌台:A3" becomes A3.
                        if (specificPrint != null) {
                            printer.setPrintname(specificPrint.getPrintname());
                        }
                        Integer labelStyleId = printer.getLabelStyleId();
                        String code = fPrintBean1.getCode();
                        if (code.contains("桌台") || code.contains("牌号")) {
                            code = code.substring(3);
                        }
                        PrintStyleTemplateEntity styleTemplate = GetSqlite.getPrintStyleTemplateService().selectByPrimaryKey(labelStyleId);
                        JSONObject printContent = MiddleBean.labelPrintParams(fPrintBean1.getName(), Session.getShopInfo().getShopName(), fPrintBean1.getNumberCode(), code, fPrintBean1.getPrice(), fPrintBean1.getTaste(), Session.getUserName(), fPrintBean1.getUnit(), fPrintBean1.getBarCode());
                        MiddleBean.labelTestPrint(styleTemplate, printer.getPrintname(), printContent, false);
                    }
                }
            }
        } else {
            // Ticket printers try USB first and stop on success. On failure or exception, the
            // configured name is matched against installed services, and a driver printer with no
            // match is skipped with a warning.
            try {
                if (UsbPosPrinter.tryPrintTemplate(styleBean, fPrintBean, printer)) {
                    return;
                }
            } catch (Exception e) {
                logger.error("厨打单USB免驱打印失败, 走原打印流程", e);
            }
            PrintService PS = null;
            PrintService[] lookupPrintServices = PrinterJob.lookupPrintServices();
            if (specificPrint != null){
                for (PrintService printService : lookupPrintServices) {
                    if (specificPrint.getPrintname().equals(printService.getName())) {
                        PS = printService;
                        break;
                    }
                }
                if (isDriverPrint(specificPrint) && PS == null) {
                    logger.warn(specificPrint.getPrintnickname() + "-厨打跳过：" + tableTitle + "，系统未找到打印机[" + specificPrint.getPrintname() + "]");
                    return;
                }
                MiddleBean.test(styleBean, fPrintBean, PS, specificPrint);
            }else {
                for (PrintService printService : lookupPrintServices) {
                    if (printer.getPrintname().equals(printService.getName())) {
                        PS = printService;
                        break;
                    }
                }
                if (isDriverPrint(printer) && PS == null) {
                    logger.warn(printer.getPrintnickname() + "-厨打跳过：" + tableTitle + "，系统未找到打印机[" + printer.getPrintname() + "]");
                    return;
                }
                MiddleBean.test(styleBean, fPrintBean, PS, printer);
            }
        }
    }

    /**
     * Returns {cashier, opener} for an order. The order comes from the first item carrying an
     * orderId, or else the first order with the given code. Each name is nickname(code), or the
     * bare code when there is no nickname. The opener stays empty when unknown. Lookup errors are
     * logged and leave the defaults in place.
     */
    private static String[] cashierAndOpenTable(String orderCode, List<OrderItemEntity> orderItemEntitylist) {
        String cashier = "";
        String openTableName = "";
        try {
            OrderEntity orderEntity = null;
            if (Utils.isNotEmpty(orderItemEntitylist)) {
                for (OrderItemEntity orderItemEntity : orderItemEntitylist) {
                    if (orderItemEntity != null && orderItemEntity.getOrderId() != null) {
                        orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(orderItemEntity.getOrderId());
                        break;
                    }
                }
            }
            // Unlike accountsPanel, the code lookup takes the first order found and does not
            // compare amounts.
            if (orderEntity == null && Utils.isNotEmpty(orderCode)) {
                Map<String, Object> params = Utils.getMap("orderCode", orderCode);
                List<OrderEntity> orders = GetSqlite.getOrderService().selectByParam(params);
                if (Utils.isNotEmpty(orders))
                    orderEntity = orders.get(0);
            }
            if (orderEntity != null) {
                Integer waiterEmployeeId = orderEntity.getWaiterEmployeeId() == null ? Utils.ZERO : orderEntity.getWaiterEmployeeId();
                Integer employeeId = orderEntity.getEmployeeId() == null ? Utils.ZERO : orderEntity.getEmployeeId();
                UserEntity waiterUserEntity = GetSqlite.getUserService().getUserById(waiterEmployeeId);
                UserEntity employeeUserEntity = GetSqlite.getUserService().getUserById(employeeId);
                if (waiterUserEntity != null) {
                    openTableName = Utils.isNotEmpty(waiterUserEntity.getNickname()) ? waiterUserEntity.getNickname().concat("(").concat(waiterUserEntity.getCode()).concat(")") : waiterUserEntity.getCode();
                }
                if (employeeUserEntity != null) {
                    cashier = Utils.isNotEmpty(employeeUserEntity.getNickname()) ? employeeUserEntity.getNickname().concat("(").concat(employeeUserEntity.getCode()).concat(")") : employeeUserEntity.getCode();
                }
            }
        } catch (Exception ex) {
            logger.warn("查询订单收银员/开台员失败", ex);
        }
        // An empty cashier (no order, no employee user, or a failed lookup) becomes the logged-in
        // user as name(code), or just the code when the session name is empty.
        if (Utils.isEmpty(cashier)) {
            cashier = Utils.isNotEmpty(Session.getUserName()) ? Session.getUserName().concat("(").concat(Session.getUserInfo().getCode()).concat(")") : Session.getUserInfo().getCode();
        }
        return new String[]{cashier, openTableName};
    }
}
