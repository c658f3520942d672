/*
 * Tests reservation reminders and arrival handling against ThreadPool's map of scheduled futures,
 * keyed "reservation-" plus the reservation id. reservation inserts a booking with SMS status 1
 * and zero deposit, and table creates a new table. pressOnReservationWithReminder queues a
 * placeholder reminder under that key, selects the booking in a fresh panel's list and clicks a
 * named button. It returns the queued future so a test can check it was cancelled. Other tests
 * drive the edit form's 确认 button or call timingSendSms directly, then inspect the map and the
 * stored status.
 */
package com.nortania.base.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nortania.acumen.SwingTestSupport;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.TableResevationEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.swing.JToggleButton;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.Date;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import main.ThreadPool;

/**
 * 预定：短信提醒开着的预定在预定时间前半小时排一条提醒短信；取消发送、取消预定和修改时关掉短信提醒，排好的提醒不再发出。
 * 没有押金的预定点顾客到店，不同步到堂食点餐时也记为已到店。
 */
public class TableReservationPanelTest {

    /** pressOnReservationWithReminder 最后建的预定 */
    private static Integer lastReservationId;

    @BeforeClass
    public static void init() throws Exception {
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME) VALUES (1, 1, ?)", "测试店");
    }

    /** 桌台 tableId 上 time（yyyy-MM-dd HH:mm）的预定，预定中、短信发送中 */
    private static TableResevationEntity reservation(String tableId, String time) {
        TableResevationEntity reservation = new TableResevationEntity();
        reservation.setTableId(tableId);
        reservation.setName("张三");
        reservation.setPhone("13900000001");
        reservation.setSex(0);
        reservation.setReservationTime(time);
        reservation.setKeepTime(30);
        reservation.setStatus(0);
        reservation.setSmsStatus(1);
        reservation.setSource(0);
        reservation.setDeposit(BigDecimal.ZERO);
        reservation.setProperNumber(2);
        // Callers read getReservationId afterwards, so insertSelective is relied on to write the
        // generated id back into the entity.
        GetSqlite.getTableResevationService().insertSelective(reservation);
        return reservation;
    }

    /** 新桌台，返回其 id */
    private static String table() {
        ShopTableEntity shopTable = new ShopTableEntity();
        // nextId keeps each new table's title distinct.
        shopTable.setTitle("预" + DataLayerTestSupport.nextId());
        shopTable.setShopId(1);
        shopTable.setStatus(0);
        return String.valueOf(GetSqlite.getShopTableService().insertBySelective(shopTable));
    }

    /**
     * 今天 23:30 的预定，和确认预定时一样排好一条提醒短信；在预定列表里选中它，按 name 为 button 的按钮。
     * 返回那条提醒。
     */
    private static ScheduledFuture<?> pressOnReservationWithReminder(String button) throws Exception {
        // Placed on table "1" at 23:30 today rather than on a fresh table.
        TableResevationEntity reservation = reservation("1", DateUtils.dateToDateStr(new Date(), "yyyy-MM-dd") + " 23:30");
        lastReservationId = reservation.getReservationId();
        String key = "reservation-" + reservation.getReservationId();
        // Queues an empty task 60 minutes out under the key the panel's cancel paths use. The
        // future is read back from the map, so the test holds the very object the panel should
        // cancel.
        ThreadPool.addTask(() -> { }, 60, TimeUnit.MINUTES, key);
        ScheduledFuture<?> reminder = ThreadPool.getFuturesMap().get(key);

        SwingUtilities.invokeAndWait(() -> {
            TableReservationPanel panel = new TableReservationPanel();
            panel.findResevationInfo();
            JTable table = panel.scrollTable.getTable();
            for (int r = 0; r < table.getRowCount(); r++) {
                // Rows match when the first column starts with the id followed by a comma, so id 1
                // does not also match 12.
                if (String.valueOf(table.getValueAt(r, 0)).startsWith(reservation.getReservationId() + ",")) {
                    // If no row matches, nothing is selected and the button acts on no booking.
                    table.setRowSelectionInterval(r, r);
                }
            }
            for (Component c : SwingTestSupport.components(panel)) {
                // Every JButton whose name equals button is clicked.
                if (c instanceof JButton && button.equals(c.getName())) {
                    ((JButton) c).doClick();
                }
            }
        });
        return reminder;
    }

    @Test
    public void confirmingAnEditQueuesTheReminder() throws Exception {
        // 明天 12:00 的预定，在新增预定页打开后直接确认：排好提前半小时的提醒
        TableResevationEntity reservation = reservation(table(),
                DateUtils.dateToDateStr(DateUtils.addMinute(24 * 60, new Date()), "yyyy-MM-dd") + " 12:00");

        SwingUtilities.invokeAndWait(() -> {
            TableReservationPanel panel = new TableReservationPanel();
            panel.setResevationInfo(reservation.getReservationId());
            SwingTestSupport.press(panel, "确认");
        });
        // Only checks that the key is present, not the delay it was scheduled with.
        assertTrue(ThreadPool.getFuturesMap().containsKey("reservation-" + reservation.getReservationId()));
    }

    @Test
    public void editTurningTheSmsOffDropsTheQueuedReminder() throws Exception {
        TableResevationEntity reservation = reservation(table(),
                DateUtils.dateToDateStr(DateUtils.addMinute(24 * 60, new Date()), "yyyy-MM-dd") + " 12:00");
        // Queued by hand the way confirming a booking does, so the edit has a reminder to cancel.
        ThreadPool.addTask(() -> { }, 60, TimeUnit.MINUTES, "reservation-" + reservation.getReservationId());
        ScheduledFuture<?> reminder = ThreadPool.getFuturesMap().get("reservation-" + reservation.getReservationId());

        SwingUtilities.invokeAndWait(() -> {
            TableReservationPanel panel = new TableReservationPanel();
            panel.setResevationInfo(reservation.getReservationId());
            // Clicks every JToggleButton in the panel, so this relies on the SMS switch being the
            // only one. It starts on because smsStatus is 1.
            SwingTestSupport.components(panel).stream().filter(c -> c instanceof JToggleButton)
                    .forEach(c -> ((JToggleButton) c).doClick()); // 短信提醒由开到关
            SwingTestSupport.press(panel, "确认");
        });
        assertTrue(reminder.isCancelled());
    }

    @Test
    public void arrivalWithoutSyncIsSaved() throws Exception {
        // 没有押金，顾客到店后不同步到堂食点餐（关掉询问）
        new Thread(() -> {
            try {
                SwingTestSupport.shown(ConfirmDialog.class).dispose();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }).start();
        pressOnReservationWithReminder("customenReach");
        // The stored status must read 1 after arrival without syncing.
        assertEquals(Integer.valueOf(1), GetSqlite.getTableResevationService().selectByPrimaryKey(lastReservationId).getStatus());
    }

    @Test
    public void loginQueuesNoReminderForAReservationAlreadyPast() throws Exception {
        // 登录时排当天的提醒：今天 00:00 的预定已过，不排提醒，短信状态置 0
        TableResevationEntity reservation = reservation(table(), DateUtils.dateToDateStr(new Date(), "yyyy-MM-dd") + " 00:00");
        // Today's 00:00 has already passed at any later run time, so no reminder is queued for it.
        GetSqlite.getTableResevationService().timingSendSms();
        assertFalse(ThreadPool.getFuturesMap().containsKey("reservation-" + reservation.getReservationId()));
        // smsStatus drops from the 1 set by reservation to 0.
        assertEquals(Integer.valueOf(0), GetSqlite.getTableResevationService().selectByPrimaryKey(reservation.getReservationId()).getSmsStatus());
    }

    @Test
    public void cancellingTheSmsDropsTheQueuedReminder() throws Exception {
        ScheduledFuture<?> reminder = pressOnReservationWithReminder("smsCancel");
        assertTrue(reminder.isCancelled());
    }

    @Test
    public void cancellingTheReservationDropsTheQueuedReminder() throws Exception {
        ScheduledFuture<?> reminder = pressOnReservationWithReminder("cancelReservation");
        assertTrue(reminder.isCancelled());
    }
}
