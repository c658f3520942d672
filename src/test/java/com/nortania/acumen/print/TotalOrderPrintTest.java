/*
 * Prints total orders through Print.totalPrintPanel against printer lists written into the PRINT
 * configuration property. A network printer is emulated by a local socket listener, and driver
 * printers by Recording services registered with PrintServiceLookup. Each test writes its own
 * printer list before printing and builds a two-dish order. It then checks either the ticket text
 * or the number of jobs a Recording received. The printer and user helpers supply the printer
 * definitions and employees the tests use.
 */
package com.nortania.acumen.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 总单（Print.totalPrintPanel，print10）：开台的服务员打在“开台”，结账的收银员打在“收银”，与结算单一致；
 * 配了两台总单打印机、第二台不在本机时，第一台只出一张；排除区域 12 的打印机照打区域 1 的桌台。
 */
public class TotalOrderPrintTest {

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME, day_start_minute) VALUES (1, 1, '测试店', 0)");
    }

    @Test
    public void cashierLineShowsTheCheckoutEmployee() throws Exception {
        // Two new employees with codes W<id> and C<id>, so the ticket text shows which one was
        // printed.
        Integer waiter = user("W");
        Integer cashier = user("C");
        OrderEntity order = GetSqlite.getOrderService().selectByPrimaryKey(DataLayerTestSupport.roomOrderOfTwoDishes("总"));
        order.setWaiterEmployeeId(waiter);
        // Both ids are set only on the in-memory order passed to totalPrintPanel; nothing is
        // saved.
        order.setEmployeeId(cashier);
        // 网口总单打印机：票据送到 127.0.0.61:9100
        PrintFoodCategory printer = printer("127.0.0.61", 1);
        // The listener below binds to this same address.
        printer.setIp("127.0.0.61");
        ConfigProperties.setProperty(ConfigProperties.PRINT, JSON.toJSONString(Arrays.asList(printer)));
        String ticket;
        // Port 9100 with a backlog of 1; totalPrintPanel runs before accept(), so its connection
        // waits in the backlog, and accept gives up after 20 s.
        try (ServerSocket listener = new ServerSocket(9100, 1, InetAddress.getByName("127.0.0.61"))) {
            listener.setSoTimeout(20000);
            Print.totalPrintPanel(order, GetSqlite.getOrderItemService().selectByOrderId(order.getId()), table(order), AccountsEnum.checkout, null);
            try (Socket s = listener.accept(); InputStream in = s.getInputStream()) {
                // Reading stops at end of stream or after 3 s without data.
                s.setSoTimeout(3000);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                try {
                    for (int n; (n = in.read(buf)) > 0; ) {
                        bytes.write(buf, 0, n);
                    }
                } catch (java.net.SocketTimeoutException end) {
                    // 打印机连接不关时按超时收尾
                }
                // The bytes are decoded as GBK before the text is searched.
                ticket = bytes.toString("GBK");
            }
        }
        // For a checkout print the cashier's code C<id> must appear and the waiter's code W<id>
        // must not.
        assertTrue(ticket, ticket.contains("C" + cashier));
        assertTrue(ticket, !ticket.contains("W" + waiter));
    }

    @Test
    public void missingSecondPrinterDoesNotPrintOnTheFirst() throws Exception {
        // 本机默认打印机在前，总单打印机“总单A”在后；“总单B”本机没有
        Recording other = new Recording("本机默认");
        Recording first = new Recording("总单A");
        PrintServiceLookup.registerService(other);
        PrintServiceLookup.registerService(first);
        ConfigProperties.setProperty(ConfigProperties.PRINT, JSON.toJSONString(Arrays.asList(printer("总单A", 0), printer("总单B", 0))));
        OrderEntity order = GetSqlite.getOrderService().selectByPrimaryKey(DataLayerTestSupport.roomOrderOfTwoDishes("总"));
        Print.totalPrintPanel(order, GetSqlite.getOrderItemService().selectByOrderId(order.getId()), table(order), AccountsEnum.checkout, null);
        // jobs counts calls to print() on jobs created by this service.
        assertEquals(1, first.jobs.get());
    }

    @Test
    public void printerExcludingCategory12PrintsATableOfCategory1() throws Exception {
        // Category 1 is inserted so the table's category refers to an existing row.
        ShopTableCategoryEntity category = new ShopTableCategoryEntity();
        category.setId(1);
        category.setTitle("大厅");
        category.setShopId(1);
        category.setTeaFee(0);
        category.setLowerCost(0);
        GetSqlite.getTableCategoryService().insertCategory(category);
        Recording hall = new Recording("总单C");
        PrintServiceLookup.registerService(hall);
        PrintFoodCategory printer = printer("总单C", 0);
        // The printer excludes only table category "12", and the table is set to category 1 in
        // memory, so one job is expected.
        printer.setTableCategoryid(Arrays.asList("12"));
        ConfigProperties.setProperty(ConfigProperties.PRINT, JSON.toJSONString(Arrays.asList(printer)));
        OrderEntity order = GetSqlite.getOrderService().selectByPrimaryKey(DataLayerTestSupport.roomOrderOfTwoDishes("总"));
        ShopTableEntity table = table(order);
        table.setCategory(1);
        Print.totalPrintPanel(order, GetSqlite.getOrderItemService().selectByOrderId(order.getId()), table, AccountsEnum.checkout, null);
        assertEquals(1, hall.jobs.get());
    }

    private static ShopTableEntity table(OrderEntity order) {
        return GetSqlite.getShopTableService().selectByPrimaryKey(order.getTableId());
    }

    /** 总单打印机（出单类型 3），printType 0 驱动、1 网口 */
    private static PrintFoodCategory printer(String name, int printType) {
        PrintFoodCategory printer = new PrintFoodCategory();
        printer.setPrintnickname(name);
        printer.setPrintname(name);
        printer.setLabelortext(3);
        printer.setPrintType(printType);
        printer.setUsbPrint(0);
        printer.setWidth("80mm");
        printer.setNumber(1);
        // Every list field starts empty rather than null; a test sets a filter only where it needs
        // one.
        printer.setFoodCategoryname(new ArrayList<>());
        printer.setId(new ArrayList<>());
        printer.setTableCategoryid(new ArrayList<>());
        printer.setPrintscope(new ArrayList<>());
        printer.setPrintAreaIds(new ArrayList<>());
        return printer;
    }

    /** 新员工，工号为 prefix 加 id，返回 id */
    private static Integer user(String prefix) {
        // The user is inserted through the user service for shop 1, and its id is also the suffix
        // of its code.
        int id = DataLayerTestSupport.nextId();
        com.nortania.acumen.changedata.UserEntity user = new com.nortania.acumen.changedata.UserEntity();
        user.setId(id);
        user.setCode(prefix + id);
        user.setNickname(prefix);
        user.setPassword("e14fcd72fc01736928c70c08a0328de5");
        user.setIdentity(5);
        user.setShopId(1);
        user.setStatus(0);
        GetSqlite.getUserService().addUser(user);
        return id;
    }

    /** 本机的一台打印机，只数收到的打印任务 */
    private static class Recording implements PrintService {
        private final String name;
        /**
         * An AtomicInteger, so a print on another thread is counted and can still be read by the
         * test.
         */
        private final AtomicInteger jobs = new AtomicInteger();

        Recording(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public DocPrintJob createPrintJob() {
            // The outer service is captured so getPrintService on the job returns this Recording.
            PrintService service = this;
            return new DocPrintJob() {
                @Override
                public PrintService getPrintService() {
                    return service;
                }

                @Override
                public PrintJobAttributeSet getAttributes() {
                    return null;
                }

                @Override
                public void addPrintJobListener(PrintJobListener listener) {
                }

                @Override
                public void removePrintJobListener(PrintJobListener listener) {
                }

                @Override
                public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) {
                }

                @Override
                public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
                }

                @Override
                public void print(javax.print.Doc doc, PrintRequestAttributeSet attributes) {
                    // The document and attributes are ignored; only the call is counted.
                    jobs.incrementAndGet();
                }
            };
        }

        @Override
        public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        }

        @Override
        public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        }

        @Override
        public PrintServiceAttributeSet getAttributes() {
            return new HashPrintServiceAttributeSet();
        }

        @Override
        public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
            return null;
        }

        @Override
        public DocFlavor[] getSupportedDocFlavors() {
            // Only the pageable and printable service-formatted flavors are advertised, and
            // isDocFlavorSupported checks against this same list.
            return new DocFlavor[]{DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE};
        }

        @Override
        public boolean isDocFlavorSupported(DocFlavor flavor) {
            return Arrays.asList(getSupportedDocFlavors()).contains(flavor);
        }

        @Override
        public Class<?>[] getSupportedAttributeCategories() {
            // No attribute categories or values are supported; the remaining methods give empty or
            // null answers.
            return new Class<?>[0];
        }

        @Override
        public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
            return false;
        }

        @Override
        public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
            return null;
        }

        @Override
        public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet attributes) {
            return null;
        }

        @Override
        public boolean isAttributeValueSupported(Attribute attrval, DocFlavor flavor, AttributeSet attributes) {
            return false;
        }

        @Override
        public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
            return null;
        }

        @Override
        public ServiceUIFactory getServiceUIFactory() {
            return null;
        }
    }
}
