/*
 * Dialog for a member's once-card records, opened through loadDialog either to add a new card or
 * to record consumption against an existing one. loadDialog stores the member id and the selected
 * card in static fields, and a non-null card selects edit mode. contentPanel and the confirm
 * handler read that choice to decide which fields are shown, which listeners are bound, and
 * whether confirm updates or inserts. On confirm, the name, counts and remark go into a
 * MemberDepositEntity, which is sent through MemberSynchronized, and the server's returnCode
 * decides the message. After that the MemberdepositDialog details button is clicked and the dialog
 * closes.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.pojo.MemberDepositEntity;
import com.nortania.acumen.pojo.MemberOnceCardProjectEntity;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * <p>
 * 添加与编辑时的界面
 * </p>
 */
public class MemberOnceCardAddDialog extends JBaseDialog2 {

    // 面板信息
    private JPanel centerPanel;
    // 滚动条
    private JScrollPane jScrollPane1;
    // 会员id
    private static Integer memberId;
    // 项目输入框
    private static JTextField jtfGoodsName;

    /**
     * Non-null means edit mode, with the consumption row visible and an update on confirm; null
     * means add mode, with that row hidden and an insert on confirm. Being static, it is replaced
     * by each loadDialog call.
     */
    private static MemberOnceCardProjectEntity memberOnceCardEntity;

    /**
     * Sets the static fields before constructing, because the panel and the confirm handler read
     * them; the title depends on whether a card is passed in.
     */
    public static void loadDialog(Integer memberId, MemberOnceCardProjectEntity memberOnceCardEntity) {
        MemberOnceCardAddDialog.memberId = memberId;
        MemberOnceCardAddDialog.memberOnceCardEntity = memberOnceCardEntity;
        if (memberOnceCardEntity != null) {
            new MemberOnceCardAddDialog("销售");
        } else {
            new MemberOnceCardAddDialog("消费");
        }
    }

    /**
     * 默认的构造函数
     *
     * @param title 窗口标题
     */
    protected MemberOnceCardAddDialog(String title) {
        super(title);
        initComponents();
    }

    /**
     * Builds the form and the confirm handler; which fields are shown and which listeners are
     * bound depend on memberOnceCardEntity at build time.
     */
    @Override
    protected Component contentPanel() {
        centerPanel = new JPanel();
        // 项目名称
        JLabel jlbGoodsName = new JLabel();
        // 次卡数量
        JLabel jlbDepositNumber = new JLabel();
        // 备注
        JLabel jlbRemark = new JLabel();
        //  项目名称
        jtfGoodsName = new JTextField();
        //  次卡数量
        JTextField jtfDepositNumber = new JTextField();

        jScrollPane1 = new JScrollPane();
        // 备注
        JTextArea jtaRemark = new JTextArea();

        // 消费数量
        JLabel jlbGetNumber = new JLabel();
        // 消费数量填写框
        JTextField jtfFetNumber = new JTextField();

        jlbGoodsName.setFont(new Font("宋体", 0, 18)); // NOI18N
        jlbGoodsName.setText("次卡名称：");

        jlbDepositNumber.setFont(new Font("宋体", 0, 18));
        jlbDepositNumber.setText("次卡数量：");

        // Only in add mode does the card-count field get the NumberSmallDialog listener; the
        // consumption field gets it in both modes.
        if (memberOnceCardEntity == null) {
            NumberSmallDialog.bindListenerForCompanent(jtfDepositNumber, false);
        }
        NumberSmallDialog.bindListenerForCompanent(jtfFetNumber, false);
        jtfGoodsName.addMouseListener(new MouseListener() {
            @Override
            public void mouseReleased(MouseEvent e) {

            }

            @Override
            public void mousePressed(MouseEvent e) {

            }

            @Override
            public void mouseExited(MouseEvent e) {

            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            // In edit mode a click does nothing; in add mode only a double click, with a click
            // count of 2, calls getSelectFood.
            @Override
            public void mouseClicked(MouseEvent e) {
                //双击后没效果
                if (memberOnceCardEntity != null) {
                    return;
                }
                if (e.getClickCount() == 2) {
                    getSelectFood();
                }
            }
        });
        jtfGoodsName.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Enter is recognised by its key char '\n'; the trimmed name text is then passed
                // to Utils.getMap.
                if (e.getKeyChar() == '\n') {
                    Utils.getMap("params", jtfGoodsName.getText().trim());
                }
            }
        });
        jlbRemark.setFont(new Font("宋体", 0, 18));
        jlbRemark.setText("备注：");

        jtfGoodsName.setFont(new Font("宋体", 0, 14));

        jtfDepositNumber.setFont(new Font("宋体", 0, 14));

        jtaRemark.setColumns(20);
        jtaRemark.setFont(new Font("宋体", 0, 14));
        jtaRemark.setRows(5);
        jtaRemark.setLineWrap(true);//激活自动换行功能
        jtaRemark.setWrapStyleWord(true);//激活断行不断字功能
        jScrollPane1.setViewportView(jtaRemark);

        jlbGetNumber.setFont(new Font("宋体", 0, 18));
        jlbGetNumber.setText("消费数量：");
        jtfFetNumber.setFont(new Font("宋体", 0, 14));

        // Checks run in order: empty name first, then a count check that depends on the mode. Each
        // failed check shows a message and returns, which keeps the dialog open.
        btnConfirm.addActionListener(e -> {

            String goodsName = jtfGoodsName.getText();
            if (Utils.isEmpty(goodsName)) {
                MessageDialog.show("次卡名称不能为空！");
                return;
            }
            // Both counts are parsed in either mode, including add mode, where the consumption
            // field is hidden.
            Integer depositNumber = Utils.parseInteger(jtfDepositNumber.getText());
            Integer getNumber = Utils.parseInteger(jtfFetNumber.getText());
            MemberDepositEntity entity = new MemberDepositEntity();
            entity.setGoods(goodsName);
            entity.setDepositNumber(depositNumber);
            entity.setGetNumber(getNumber);
            // A blank remark is sent as null; otherwise the remark is trimmed.
            entity.setRemark(Utils.isEmpty(jtaRemark.getText()) ? null : jtaRemark.getText().trim());
            entity.setMemberId(memberId);
            if (memberOnceCardEntity != null) {
                // Consumption may not exceed the card count: a count of 5 with 7 consumed gives -2
                // and is rejected, while 5 with 5 consumed gives 0 and passes.
                if (depositNumber - getNumber < 0) {
                    MessageDialog.show("消费数量不能大于剩余数量!");
                    return;
                }
                JSONObject jsonObject1 = MemberSynchronized.updateDepositRecord(entity);
                // The server's returnCode decides the message: "ok" shows the success text, and
                // anything else shows the reply's message field.
                String code1 = jsonObject1.getString("returnCode");
                if ("ok".equals(code1)) {
                    MessageDialog.show("销售成功");
                } else {
                    MessageDialog.show(jsonObject1.getString("message"));
                }
            } else {
                // In add mode a card count of 0 is rejected; depositNumber is unboxed for this
                // comparison.
                if (depositNumber == 0) {
                    MessageDialog.show("销售数量不能为空或者0");
                    return;
                }

                JSONObject jsonObject1 = MemberSynchronized.insertDepositRecord(entity);
                String code1 = jsonObject1.getString("returnCode");
                if ("ok".equals(code1)) {
                    MessageDialog.show("销售成功");
                } else {
                    MessageDialog.show(jsonObject1.getString("message"));
                }
            }
            // Reached after either server call, whether or not returnCode was "ok", so the dialog
            // closes after any server reply; only the validation returns above keep it open.
            MemberdepositDialog.btnDetails.doClick();
            dispose();
        });
        // In add mode the consumption row is hidden and its field is made read-only.
        if (memberOnceCardEntity == null) {
            jtfFetNumber.setVisible(false);
            jlbGetNumber.setVisible(false);
            jtfFetNumber.setEditable(false);
        }
        // Labels sit in the left column and inputs in a right column 200 wide. The rows are name,
        // card count, consumption and a 130-high remark area, 18 pixels apart.
        GroupLayout jPane2Layout = new GroupLayout(centerPanel);
        centerPanel.setLayout(jPane2Layout);
        jPane2Layout.setHorizontalGroup(
                jPane2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPane2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPane2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPane2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(jlbGoodsName)
                                                .addComponent(jlbDepositNumber)
                                                .addComponent(jlbRemark, GroupLayout.Alignment.TRAILING))
                                        .addComponent(jlbGetNumber))
                                .addGap(18, 18, 18)
                                .addGroup(jPane2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jtfFetNumber, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                        .addGroup(jPane2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(jtfGoodsName)
                                                .addComponent(jtfDepositNumber)
                                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPane2Layout.setVerticalGroup(
                jPane2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPane2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPane2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlbGoodsName)
                                        .addComponent(jtfGoodsName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(jPane2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlbDepositNumber)
                                        .addComponent(jtfDepositNumber, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(jPane2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jlbGetNumber)
                                        .addComponent(jtfFetNumber, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(jPane2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jlbRemark)
                                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // getInputMap() without an argument returns the WHEN_FOCUSED map, so this drops the
        // bindings that apply while the button has focus, together with every entry in its action
        // map.
        btnConfirm.getActionMap().clear();
        btnConfirm.getInputMap().clear();

        return centerPanel;
    }

    public static void getSelectFood() {

    }
}
