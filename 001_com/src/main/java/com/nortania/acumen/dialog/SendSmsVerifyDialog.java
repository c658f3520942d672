/*
 * Verifies a member's phone by SMS: the dialog shows the stored number read-only, sends a code on
 * request, and reports true to a callback when the typed code matches. On a successful send, the
 * code returned by MemberSynchronized is stored under the user id, its issue time is stored under
 * the code, the get button is disabled, and two tasks are scheduled: ShowGetCode re-enables the
 * button after one minute, and ClearMapCode purges codes at least five minutes old. The two maps
 * are static and created once in loadDialog, so a code sent from one dialog can still be confirmed
 * in a later dialog for the same user until it is used or purged.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.pojo.UserPhoneEntity;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;

import java.awt.Component;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import main.ThreadPool;

public class SendSmsVerifyDialog extends JBaseDialog2 {

    private JPanel contentPanel;

    /**
     * Static, so it points to the button of the most recently built dialog; ShowGetCode therefore
     * receives the button instance at scheduling time instead of reading this field later.
     */
    private static JButton btnGetCode;

    /**
     * Assigned before the null check in loadDialog, so it is replaced even when no dialog opens.
     */
    private static ICallback<Boolean> flag;

    private static UserPhoneEntity userPhoneEntity;

    private static Map<Integer, String> mapCode; // get验证码时存入 key：用户id，value：验证码

    /**
     * Keyed by code text, so two users who receive the same code share one timestamp entry.
     */
    private static Map<String, Date> mapCodeTime; // get验证码时存入 key：验证码，value：时间，用于验证码5分钟失效

    public static void loadDialog(ICallback<Boolean> flag, UserPhoneEntity userPhoneEntity) {
        SendSmsVerifyDialog.flag = flag;
        // With a null user, only a message is shown and the maps and user field are left
        // unchanged.
        if (userPhoneEntity == null) {
            MessageDialog.show("用户信息错误!");
            return;
        }
        // Created lazily once and wrapped as synchronized, because the cleanup task touches the
        // maps from a pool thread while the Swing handlers use them on the event thread.
        if (mapCode == null) {
            mapCode = Collections.synchronizedMap(new HashMap<>());
        }
        if (mapCodeTime == null) {
            mapCodeTime = Collections.synchronizedMap(new HashMap<>());
        }
        SendSmsVerifyDialog.userPhoneEntity = userPhoneEntity;
        new SendSmsVerifyDialog();
    }

    protected SendSmsVerifyDialog() {
        super("发送短信验证");
        initComponents();
    }

    @Override
    protected Component contentPanel() {
        contentPanel = new JPanel();
        JLabel jlbPhone = new JLabel();
        JTextField jtfPhone = new JTextField();
        JLabel jlbCode = new JLabel();
        JTextField jtfCode = new JTextField();
        btnGetCode = new JButton();

        jlbPhone.setFont(new java.awt.Font("宋体", 0, 24));
        jlbPhone.setText("号  码：");

        jtfPhone.setFont(new java.awt.Font("宋体", 0, 24));

        jlbCode.setFont(new java.awt.Font("宋体", 0, 24));
        jlbCode.setText("验证码：");

        jtfCode.setFont(new java.awt.Font("宋体", 0, 24));

        btnGetCode.setFont(new java.awt.Font("宋体", 0, 18));
        btnGetCode.setBackground(App.Swing.COMMON_GREEN);
        btnGetCode.setForeground(App.Swing.PANE_BACKGROUND_COLOR);
        btnGetCode.setText("获取");
        jtfPhone.setText(userPhoneEntity.getPhone());
        // The phone field is display-only; a wrong number has to be changed elsewhere, as the
        // format error message says.
        jtfPhone.setEnabled(false);
        btnGetCode.addActionListener(e -> {
            String phone = jtfPhone.getText();
            // 校验手机号码
            String pattern = "^1\\d{10}$";
            // The pattern accepts exactly 11 digits starting with 1; for example, "12345678901"
            // passes, while a number with a "+" prefix or spaces fails.
            boolean isMatch = Pattern.matches(pattern, phone);
            if (!isMatch) {
                MessageDialog.show("号码格式不正确，请先到会员页面编辑新号码！");
                return;
            }
            // 发送短信
            JSONObject jsonObject = MemberSynchronized.sendVerificationCode(phone);
            String returnstatus = jsonObject.getString("returnstatus");
            // The send counts as successful only if returnstatus equals "Success" exactly;
            // otherwise the server's message text is shown and nothing is stored.
            if ("Success".equals(returnstatus)) {
                // 发送验证码成功后，记录该验证码，并开启计时器，1分钟后显示获取验证码
                mapCode.put(userPhoneEntity.getId(), jsonObject.getString("code"));
                mapCodeTime.put(jsonObject.getString("code"), new Date());
                btnGetCode.setEnabled(false);
                // The one-minute re-enable and the five-minute purge run independently on the
                // shared timing pool, so several sends schedule several purge passes.
                ThreadPool.timingInstance().schedule(new ShowGetCode(btnGetCode), 1, TimeUnit.MINUTES);
                ThreadPool.timingInstance().schedule(new ClearMapCode(), 5, TimeUnit.MINUTES);
                MessageDialog.show("发送成功，请注意接收！");
            } else {
                MessageDialog.show(jsonObject.getString("message"));
            }
        });
        // btnConfirm is provided by JBaseDialog2; this handler adds the verification logic to it.
        btnConfirm.addActionListener(e -> {
            String inputCode = jtfCode.getText();
            // A missing stored code is reported before an empty input, so the user is first told
            // to send a code.
            if (Utils.isEmpty(mapCode.get(userPhoneEntity.getId()))) {
                MessageDialog.show("请发送验证码！");
                return;
            }
            if (Utils.isEmpty(inputCode)) {
                MessageDialog.show("请输入验证码！");
                return;
            }
            // 验证用户输入的验证码
            if (inputCode.equals(mapCode.get(userPhoneEntity.getId()))) {
                flag.confirm(inputCode.equals(mapCode.get(userPhoneEntity.getId())));
                // Removing the stored code makes it single-use, so a second confirm with the same
                // code asks for a new one.
                mapCode.remove(userPhoneEntity.getId());
                this.dispose();
            } else {
                MessageDialog.show("验证码不正确!");
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(contentPanel);
        contentPanel.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(jlbPhone)
                                                .addGap(18, 18, 18)
                                                .addComponent(jtfPhone, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(btnGetCode, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(jlbCode)
                                                .addGap(18, 18, 18)
                                                .addComponent(jtfCode, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlbPhone)
                                        .addComponent(jtfPhone, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnGetCode, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlbCode)
                                        .addComponent(jtfCode, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(19, Short.MAX_VALUE))
        );

        return contentPanel;
    }

    static class ClearMapCode implements Callable<String> {

        @Override
        public String call() throws Exception {
            // Iterating a view of a synchronized map requires holding its lock, and removals go
            // through the iterator to avoid concurrent-modification errors.
            synchronized (mapCode) {
                Set<Integer> keySet = mapCode.keySet();
                for (Iterator<Integer> iterator = keySet.iterator(); iterator.hasNext(); ) {
                    Integer phoneId = iterator.next();
                    String code = mapCode.get(phoneId);
                    Date codeTime = mapCodeTime.get(code);
                    // An entry is removed when its time is missing or at least 300000 ms old. A
                    // code issued at time t and checked at t plus 5 minutes has a cutoff equal to
                    // t, so compareTo returns 0 and the code is removed; a code issued one minute
                    // later survives until a later pass.
                    if (codeTime == null || new Date(System.currentTimeMillis() - 5 * 60000).compareTo(codeTime) >= 0) {
                        iterator.remove();
                        mapCodeTime.remove(code);
                    }
                }
            }
            return "移除Map数据";
        }
    }

    static class ShowGetCode implements Callable<String> {

        /**
         * Captures the button when the task is scheduled, so re-enabling reaches this dialog's
         * button even if a newer dialog has replaced the static field.
         */
        private final JButton button;

        ShowGetCode(JButton button) {
            this.button = button;
        }

        @Override
        public String call() throws Exception {
            // The task runs on a pool thread, so the change is posted to the Swing event thread
            // instead of touching the component directly.
            SwingUtilities.invokeLater(() -> button.setEnabled(true));
            return "展示获取验证码";
        }
    }
}
