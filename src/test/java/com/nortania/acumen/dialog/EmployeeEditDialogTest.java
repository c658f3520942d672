/*
 * Exercises EmployeeEditDialog against the cloud started by StandInTestSupport and against a local
 * shop database. Each test seeds one employee both in the cloud store's userAll table and locally,
 * then opens the dialog by id. It edits widgets reached through their field names, presses confirm
 * and reads the row back through the user service. The After hook disposes every
 * EmployeeEditDialog still open, so one test's dialog does not carry into the next.
 */
package com.nortania.acumen.dialog;

import static com.nortania.acumen.SwingTestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.SwingTestSupport;
import com.nortania.acumen.changedata.UserEntity;
import com.nortania.acumen.datalayer.DataLayerTestSupport;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.swing.JRadioButton;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInTestSupport;
import standin.StandIns;

/**
 * 设置 › 员工档案 › 编辑员工：按云端的回答在本地改员工（状态、没有性别或手机号的员工）。
 */
public class EmployeeEditDialogTest {

    @BeforeClass
    public static void init() throws Exception {
        // The cloud must be running before openShop runs and before any test seeds an employee
        // into StandIns.STORE.
        StandInTestSupport.startCloud();
        DataLayerTestSupport.openShop("INSERT INTO store_setting (MERCHANT_ID, SHOP_ID, SHOP_NAME) VALUES (1, 1, ?)", "测试店");
    }

    @After
    public void closeDialogs() throws Exception {
        // Runs on the event thread; a dialog left open by a refused save or a failed assertion
        // would otherwise stay open into the next test.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof EmployeeEditDialog) {
                    w.dispose();
                }
            }
        });
    }

    /** 云端和本地都有的员工（identity 5） */
    private static Integer employee(String code, String mobile, Integer gendar, int status) {
        // The same generated id goes into the cloud JSON and into the local UserEntity, so the
        // dialog's local lookup and the cloud's answer refer to one employee.
        int id = DataLayerTestSupport.nextId();
        JSONObject cloud = new JSONObject();
        cloud.put("id", id);
        cloud.put("merchantId", 1);
        cloud.put("shopId", 1);
        cloud.put("code", code);
        cloud.put("mobile", mobile);
        cloud.put("identity", 5);
        cloud.put("status", status);
        StandIns.STORE.insert("userAll", "id", cloud);
        UserEntity user = new UserEntity();
        user.setId(id);
        user.setCode(code);
        user.setMobile(mobile);
        user.setIdentity(5);
        user.setShopId(1);
        user.setNickname("服务员" + code);
        user.setPassword("20afc63422f93c1d3adf1ba1802f9049");
        // gendar and mobile may arrive as null here; the tests for an employee without gender or
        // mobile rely on that null being stored as is.
        user.setGendar(gendar);
        user.setStatus(status);
        GetSqlite.getUserService().addUser(user);
        return id;
    }

    /** 打开编辑对话框；dialog 为 null 时没有打开 */
    private static EmployeeEditDialog open(Integer id) throws Exception {
        // invokeLater keeps the test thread out of loadDialog; SwingTestSupport.shown then finds
        // the window once it appears.
        SwingUtilities.invokeLater(() -> EmployeeEditDialog.loadDialog(id));
        return SwingTestSupport.shown(EmployeeEditDialog.class);
    }

    /** 按确认，等对话框关上（保存成功）或约 10 秒 */
    private static void confirm(EmployeeEditDialog dialog) throws Exception {
        // btnConfirm is private to the dialog, so it is fetched by name, and doClick runs on the
        // event thread.
        JButton btnConfirm = (JButton) field(dialog, "btnConfirm");
        SwingUtilities.invokeAndWait(btnConfirm::doClick);
        // Polls every 100 ms, at most 100 times, for about 10 seconds in all. isDisplayable turns
        // false once the dialog disposes itself after a save, so a refused save simply runs out
        // the wait and leaves the following assertion to report it.
        for (int i = 0; i < 100 && dialog.isDisplayable(); i++) {
            Thread.sleep(100);
        }
    }

    @Test
    public void theChosenStatusIsShownAndSaved() throws Exception {
        // 已暂停的员工：打开时“暂停”选中；改选“删除”后确认，本地存为 2
        Integer id = employee("2001", "13900002001", 1, 1);
        EmployeeEditDialog dialog = open(id);
        boolean[] paused = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                // The state before the change is read, and the new choice is made, inside one
                // event-thread task. Status 1 shows up as jRadioButton4 selected, and choosing
                // jRadioButton5 leads to status 2.
                paused[0] = ((JRadioButton) field(dialog, "jRadioButton4")).isSelected();
                ((JRadioButton) field(dialog, "jRadioButton5")).setSelected(true);
            } catch (Exception e) {
                // Checked reflection exceptions cannot leave the Runnable, so they are rethrown
                // unchecked, and invokeAndWait reports them as a failure of the task.
                throw new IllegalStateException(e);
            }
        });
        confirm(dialog);
        assertTrue(paused[0]);
        // getUserById2 reads the local row after the save; 2 is the status that the deleted option
        // stores.
        assertEquals(Integer.valueOf(2), GetSqlite.getUserService().getUserById2(id).getStatus());
    }

    @Test
    public void anEmployeeWithoutGenderOpens() throws Exception {
        Integer id = employee("2002", "13900002002", null, 0);
        EmployeeEditDialog dialog = open(id);
        // Only the opening is checked: a null gendar must not stop the dialog from being shown.
        assertNotNull(dialog);
    }

    @Test
    public void anEmployeeWithoutMobileIsSaved() throws Exception {
        // 没有手机号的员工改用户名后确认：本地存下新用户名
        Integer id = employee("2003", null, 1, 0);
        EmployeeEditDialog dialog = open(id);
        SwingUtilities.invokeAndWait(() -> {
            try {
                ((JTextField) field(dialog, "jTextField7")).setText("新名字");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        confirm(dialog);
        assertEquals("新名字", GetSqlite.getUserService().getUserById2(id).getNickname());
    }
}
