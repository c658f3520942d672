/*
 * Shows a read-only card for one delivery record: the member's masked name, phone, user code,
 * masked ID card, gender and status, a head image and, optionally, a table of linked caterers to
 * pick from. A static loadDialog overload first stores the record and any callbacks in static
 * fields, then builds the dialog, whose contentPanel reads those fields to fill the table and lay
 * out the rows. Confirm reports the selected caterer id and true, cancel reports false and null,
 * and every dispose also closes MemberCatererDeliveryShowFrame. Because the state is static, each
 * dialog shows whatever the most recent loadDialog call stored.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.DoublePlayer.MemberCatererDeliveryShowFrame;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dao.MemberCatererDto;
import com.nortania.acumen.dto.CatererDeliveryDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JRadioButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class MemberCatererDeliveryShowDialog extends JBaseDialog2 {

    /**
     * Record being shown, shared by all instances; contentPanel and setMemberInfo read it, so it
     * must be set before the constructor runs, which every loadDialog overload does.
     */
    private static CatererDeliveryDto deliveryDto;
    /**
     * Relative path of the head image, written by loadDialog; it is replaced only when a new
     * non-empty URL arrives, so it can keep the value from an earlier call.
     */
    private static String avatarUrl;
    /**
     * Receives true when confirm closes the dialog and false on cancel; null in the view-only and
     * owner-window overloads, so nothing is reported there.
     */
    private static ICallback<Boolean> callback;
    /**
     * Receives the id of the chosen caterer on confirm, or null on cancel; its presence also
     * decides whether the caterer table can be built at all.
     */
    private static ICallback<Integer> catererId;
    /**
     * Caterer table built from deliveryDto's parallel caterer lists; it is laid out only when
     * isFlag is true, but confirm still queries it for a selection.
     */
    private JDataTable<MemberCatererDto> hasBandingTable;

    /** 是否有数据 */
    private static boolean isFlag = false;

    /**
     * Groups the male and female buttons so that only one gender shows as selected.
     */
    private ButtonGroup buttonGroup1;
    /**
     * Groups the normal and disabled status buttons the same way for the status value.
     */
    private ButtonGroup buttonGroup2;
    private JLabel lblHeadImage;

    private JRadioButton rdioMan;
    private JRadioButton rdioWoman;
    private JRadioButton rdioYes;
    private JRadioButton rdioNo;
    private JLabel txtCardNum;
    private JLabel txtMemberName;
    private JLabel txtPhone;
    private JLabel txtIdCard;

    /** 南通市中心届用 */
    private JLabel lblTipCard;

    /**
     * isFlag is static and set to true only by contentPanel, so clearing it before initComponents
     * stops the caterer table of an earlier dialog from appearing in this one.
     */
    public MemberCatererDeliveryShowDialog(String title) {
        super(title);
        isFlag = false;
        initComponents();
    }

    public MemberCatererDeliveryShowDialog(String title, Window owner) {
        super(title, owner);
        isFlag = false;
        initComponents();
    }

    /**
     * Builds the whole panel: creates the labels, optionally parses the caterers into the table,
     * lays out rows on both GroupLayout axes, fills the values through setMemberInfo and wires the
     * confirm and cancel buttons; it reads only the static fields set by loadDialog.
     */
    @Override
    protected Component contentPanel() {
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        JPanel contentPanel = new JPanel();
        JLabel jLabel2 = new JLabel(I18n.t("用户名称:"));
        JLabel jLabel3 = new JLabel(I18n.t("用户编号:"));
        JLabel jLabel1 = new JLabel(I18n.t("联系方式:"));
        JLabel jLabel6 = new JLabel(I18n.t("身份证号:"));

        txtPhone = new JLabel();
        txtMemberName = new JLabel();
        txtCardNum = new JLabel();
        rdioMan = new JRadioButton();
        rdioWoman = new JRadioButton();
        rdioYes = new JRadioButton();
        rdioNo = new JRadioButton();
        txtIdCard = new JLabel();
        lblHeadImage = new JLabel();

        // The tip label exists only when Config.isNantong is true, so every later use of
        // lblTipCard sits behind the same check to avoid adding a null component.
        if (Config.isNantong) {
            lblTipCard = new JLabel();
        }

        // 占位符
        JLabel spaceLabel = new JLabel();

        Font lblFont = FontConfig.baseFont_24;

        jLabel2.setFont(lblFont);
        jLabel1.setFont(lblFont);
        jLabel3.setFont(lblFont);
        jLabel6.setFont(lblFont);
        txtCardNum.setFont(lblFont);
        txtIdCard.setFont(lblFont);
        txtPhone.setFont(lblFont);
        txtMemberName.setFont(lblFont);

        // 南通市中心届用
        if (Config.isNantong) {
            lblTipCard.setFont(FontConfig.baseFont);
            lblTipCard.setText(I18n.t("温馨提示：请放置老人身份证到读卡器中，确认后读取信息"));
            lblTipCard.setForeground(Color.RED);
        }

        // Light grey background for the panel; the radio buttons below start with man and normal
        // selected, which setMemberInfo replaces when a record is present.
        contentPanel.setBackground(new java.awt.Color(245, 245, 245));
        buttonGroup1.add(rdioMan);
        rdioMan.setSelected(true);
        rdioMan.setText(I18n.t("男"));

        buttonGroup1.add(rdioWoman);
        rdioWoman.setText(I18n.t("女"));

        buttonGroup2.add(rdioYes);
        rdioYes.setSelected(true);
        rdioYes.setText(I18n.t("正常"));

        buttonGroup2.add(rdioNo);
        rdioNo.setText(I18n.t("停用"));

        rdioMan.setFont(lblFont);
        rdioWoman.setFont(lblFont);
        rdioYes.setFont(lblFont);
        rdioNo.setFont(lblFont);

        lblHeadImage.setHorizontalAlignment(SwingConstants.CENTER);

        // 加载用户关联的助餐员表格数据
        List<MemberCatererDto> dtos = new ArrayList<>();
        // The table is filled only when a caterer callback was given, a record exists, the
        // delivery-show-caterer setting is on and the build is not the Nantong variant; in any
        // other case dtos stays empty and isFlag stays false.
        if (catererId != null && deliveryDto != null && ConfigProperties.getDeliveryShowCaterer() && !Config.isNantong) {

            // Each caterer field arrives as one string turned into a list by Utils, and entries
            // with the same index belong to the same caterer.
            List<String> catererCode = Utils.strToStrList(deliveryDto.getCatererCode());
            List<String> catererIdCard = Utils.strToStrList(deliveryDto.getCatererIdCard());
            List<Integer> catererIds = Utils.strToIntList(deliveryDto.getCatererIds());
            List<String> mobile = Utils.strToStrList(deliveryDto.getMobile());
            List<String> catererName = Utils.strToStrList(deliveryDto.getCatererName());

            // An empty code list leaves isFlag false, so neither the table nor its vertical row is
            // added and confirm does not demand a selection.
            if (Utils.isNotEmpty(catererCode)) {
                isFlag = true;
                // The loop runs once per caterer code, so catererIds and catererName must hold at
                // least as many entries as catererCode; mobile and ID card are checked by size and
                // simply stay unset when shorter, so with two codes and one mobile the second
                // caterer has no mobile.
                for (int i = 0; i < catererCode.size(); i++) {
                    MemberCatererDto dto = new MemberCatererDto();

                    dto.setId(catererIds.get(i));
                    dto.setCardNo(catererCode.get(i));
                    dto.setUserName(catererName.get(i));

                    if (mobile.size() > i) {
                        dto.setMobile(mobile.get(i));
                    }

                    if (catererIdCard.size() > i) {
                        dto.setIdCard(catererIdCard.get(i));
                    }

                    dtos.add(dto);
                }
            }
        }

        // getData ignores its params and always returns the dtos list captured above, so the table
        // can only show the caterers parsed from this record.
        hasBandingTable = new JDataTable<MemberCatererDto>() {
            @Override
            protected List<MemberCatererDto> getData(Map<String, Object> params) {
                return dtos;
            }

            @Override
            protected String[] getRowData(MemberCatererDto memberInfoDto) {
                // Column order matches getColumnNames: code, masked name, masked ID card and
                // mobile; name and ID card go through the same Utils masking used for the member
                // fields.
                String[] rowData = {
                    memberInfoDto.getCardNo(),
                    Utils.desensitizeName(memberInfoDto.getUserName()),
                    Utils.desensitizeIDCard(memberInfoDto.getIdCard()),
                    memberInfoDto.getMobile()
                };
                return rowData;
            }

            @Override
            protected String[] getColumnNames() {
                String[] columnNames = new String[]{
                    I18n.t("助餐员编号"),
                    I18n.t("助餐员名称"),
                    I18n.t("身份证号"),
                    I18n.t("号码")
                };
                return columnNames;
            }
        };
        hasBandingTable.search();
        JScrollPane jScrollPane = hasBandingTable.getJScrollPane();

        // GroupLayout needs every component placed on both the horizontal and vertical axes, so
        // each conditional row is added to both or to neither; note that the rows pair components
        // differently on the two axes, for example the status buttons share the ID card row
        // horizontally but the phone row vertically.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);

        // 顶部行
        GroupLayout.SequentialGroup topGroup = contentPanelLayout.createSequentialGroup()
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(txtMemberName, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtPhone, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(lblHeadImage, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
        ;

        // 第二行
        GroupLayout.SequentialGroup rightGroup2 = contentPanelLayout.createSequentialGroup()
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addComponent(jLabel6, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE))
                .addGap(4, 4, 4)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                        .addComponent(txtIdCard, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addComponent(rdioYes, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(rdioNo)))
        ;

        // 第三行
        GroupLayout.SequentialGroup rightGroup3 = contentPanelLayout.createSequentialGroup()
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(txtCardNum, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(rdioMan, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(rdioWoman)
        ;

        // 南通市中心届用
        GroupLayout.SequentialGroup rightGroup5 = null;
        if (Config.isNantong) {
            rightGroup5 = contentPanelLayout.createSequentialGroup().addComponent(spaceLabel,
                    GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).
                    addComponent(lblTipCard, GroupLayout.PREFERRED_SIZE, 450, GroupLayout.PREFERRED_SIZE);
        }

        // Horizontally the rows are stacked in one leading-aligned parallel group, so the widest
        // row sets the panel width, and the trailing container gap absorbs extra space.
        GroupLayout.ParallelGroup contentGroup = contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
        contentGroup.addGroup(topGroup);
        contentGroup.addGroup(rightGroup2);
        contentGroup.addGroup(rightGroup3);

        if (Config.isNantong && rightGroup5 != null) {
            contentGroup.addGroup(rightGroup5);
        }

        // The scroll pane is added only with caterer data, mirroring the vertical check further
        // down, so without caterers the dialog stays compact.
        if (isFlag) {
            GroupLayout.ParallelGroup lowGroup = contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane, GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE);
            contentGroup.addGroup(lowGroup);
        }

        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                contentPanelLayout.createSequentialGroup()
                                        .addGroup(contentGroup)
                                        .addContainerGap(20, Short.MAX_VALUE)
                        )
        );

        // Vertically the name row and the user-code row form one block beside the head image,
        // whose 100-pixel height sets the block height when it is taller than the two text rows.
        GroupLayout.ParallelGroup topParallelGroup = contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txtMemberName, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txtCardNum)))
                .addComponent(lblHeadImage, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE);

        GroupLayout.ParallelGroup rightParallelGroup = contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(txtIdCard, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                        .addComponent(rdioMan, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                        .addComponent(rdioWoman, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE));

        GroupLayout.ParallelGroup rightParallel2 = contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txtPhone, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                .addComponent(rdioYes, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                .addComponent(rdioNo, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)));

        // 南通市中心届用
        GroupLayout.ParallelGroup mailParallel = null;
        if (Config.isNantong) {
            mailParallel = contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                            .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(spaceLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(lblTipCard, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)));
        }

        // Vertical order: the name and code block, an 18-pixel gap, the ID card and gender row,
        // the phone and status row, then the optional Nantong tip and the optional 200-pixel
        // table.
        GroupLayout.SequentialGroup sequentialGroup = contentPanelLayout.createSequentialGroup();
        sequentialGroup.addGroup(topParallelGroup);
        sequentialGroup.addGap(18, 18, 18);
        sequentialGroup.addGroup(rightParallelGroup);
        sequentialGroup.addGroup(rightParallel2);

        if (Config.isNantong && mailParallel != null) {
            sequentialGroup.addGroup(mailParallel);
        }

        if (isFlag) {
            GroupLayout.ParallelGroup lowParallelGroup = contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                            .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(jScrollPane, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)));
            sequentialGroup.addGroup(lowParallelGroup);
            sequentialGroup.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED);
        }

        contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(sequentialGroup));

        // Values are filled only after all components exist, because setMemberInfo writes into the
        // labels and radio buttons created above.
        setMemberInfo();

        btnConfirm.addActionListener(e -> {

            // With a caterer callback, a selected row sends that caterer's id; with no selection
            // while the table is shown, a message asks for a choice and the early return keeps the
            // dialog open; with no table, confirm continues without calling catererId.
            if (catererId != null) {

                if (hasBandingTable.hasSelectedRow()) {
                    MemberCatererDto selectedEntity = hasBandingTable.getSelectedEntity();

                    catererId.confirm(selectedEntity.getId());
                } else {
                    if (isFlag) {
                        MessageDialog.show(I18n.t("请选择助餐用户"));
                        return;
                    }
                }
            }

            // The boolean callback runs after the caterer id has been passed, so a listener on it
            // can rely on that id already being delivered.
            if (callback != null) {
                callback.confirm(true);
            }

            dispose();
        });
        // On cancel, catererId receives null only inside the callback check, so when a caterer
        // callback exists without a boolean callback, cancel sends nothing to either.
        btnCancel.addActionListener(e -> {
            if (callback != null) {
                callback.confirm(false);

                if (catererId != null) {
                    catererId.confirm(null);
                }
            }
            dispose();
        });

        return contentPanel;
    }

    /**
     * Each close path, confirm, cancel or a direct dispose, also calls
     * MemberCatererDeliveryShowFrame.closeFrame after the dialog itself is disposed.
     */
    @Override
    public void dispose() {
        super.dispose();
        MemberCatererDeliveryShowFrame.closeFrame();
    }

    /**
     * Copies the record into the components; with no record the labels stay empty and the default
     * man and normal buttons stay selected and enabled.
     */
    public void setMemberInfo() {
        if (deliveryDto != null) {
            // The avatar URL is stored as the label's component name, while the image it actually
            // displays is chosen at the end of this method.
            lblHeadImage.setName(deliveryDto.getAvatarUrl());
            txtMemberName.setText(Utils.desensitizeName(deliveryDto.getUserName()));
            txtPhone.setText(deliveryDto.getMobile());
            txtCardNum.setText(deliveryDto.getUserCode());
            txtIdCard.setText(Utils.desensitizeIDCard(deliveryDto.getIdCard()));
            // A null gender or status counts as 0, so it shows as man and normal; any other value,
            // for example gender 2, picks woman or disabled.
            Integer gender = deliveryDto.getGender() == null ? 0 : deliveryDto.getGender();
            Integer status = deliveryDto.getStatus() == null ? 0 : deliveryDto.getStatus();
            JRadioButton rdioBtn = gender.equals(0) ? rdioMan : rdioWoman;
            JRadioButton rdioStatusBtn = status.equals(0) ? rdioYes : rdioNo;
            rdioBtn.setSelected(true);
            rdioStatusBtn.setSelected(true);

            // All four buttons are disabled and then the two selected ones re-enabled, so the
            // chosen values read clearly while the user cannot change them; with gender 1 and
            // status 0 only woman and normal stay enabled.
            rdioMan.setEnabled(false);
            rdioWoman.setEnabled(false);
            rdioYes.setEnabled(false);
            rdioNo.setEnabled(false);
            rdioBtn.setEnabled(true);
            rdioStatusBtn.setEnabled(true);

            if (deliveryDto.getOperatorId() != null && deliveryDto.getOperatorId() != 0) {
                UserEntity user = GetSqlite.getUserService().getUserById(deliveryDto.getOperatorId());
                if (null == user) {
                    user = new UserEntity();
                    user.setId(deliveryDto.getOperatorId());
                }
            }

            // The webcam capture, scaled to 200 by 200, is shown only when the current webcam ID
            // card is non-empty and equals this record's ID card; otherwise the bundled default
            // head image is used.
            if (Utils.isNotEmpty(Config.curWebcamIdCard) && Config.curWebcamIdCard.equals(deliveryDto.getIdCard())) {
                lblHeadImage.setIcon(Utils.getImageIcon(Config.WEBCAM_PATH, 200, 200));
            } else {
                lblHeadImage.setIcon(Utils.getImageIcon("/images/memberHead.png"));
            }
        }
    }

    /**
     * 重新加载当前Dialog
     *
     * @param title       title
     * @param deliveryDto deliveryDto
     * @param callback    callback
     * @param catererId   catererId
     */
    public static void loadDialog(String title, CatererDeliveryDto deliveryDto, ICallback<Boolean> callback, ICallback<Integer> catererId) {
        // The statics are written before construction because contentPanel reads them while the
        // dialog is being built; deliveryDto must not be null here, since getAvatarUrl is called
        // on it directly.
        MemberCatererDeliveryShowDialog.deliveryDto = deliveryDto;
        if (Utils.isNotEmpty(deliveryDto.getAvatarUrl())) {
            avatarUrl = "catererDelivery/".concat(deliveryDto.getAvatarUrl());
        }
        MemberCatererDeliveryShowDialog.callback = callback;
        MemberCatererDeliveryShowDialog.catererId = catererId;
        new MemberCatererDeliveryShowDialog(title);
    }

    /**
     * 重新加载当前Dialog
     *
     * @param title       title
     * @param deliveryDto deliveryDto
     * @param callback    callback
     */
    public static void loadDialog(String title, CatererDeliveryDto deliveryDto, ICallback<Boolean> callback) {
        // Same as the overload above but clears catererId, so the caterer table is never built and
        // confirm only reports true through callback.
        MemberCatererDeliveryShowDialog.deliveryDto = deliveryDto;
        if (Utils.isNotEmpty(deliveryDto.getAvatarUrl())) {
            avatarUrl = "catererDelivery/".concat(deliveryDto.getAvatarUrl());
        }
        MemberCatererDeliveryShowDialog.callback = callback;
        MemberCatererDeliveryShowDialog.catererId = null;
        new MemberCatererDeliveryShowDialog(title);
    }

    /**
     * 用于查看专用
     *
     * @param title       当前Dialog标题
     * @param avatarUrl   头像Url
     * @param deliveryDto deliveryDto
     */
    public static void loadDialog(String title, String avatarUrl, CatererDeliveryDto deliveryDto) {
        // The only overload that takes avatarUrl as given instead of prefixing it and does not
        // call deliveryDto, so a null record just leaves the fields empty; with both callbacks
        // cleared, confirm and cancel only close the dialog.
        MemberCatererDeliveryShowDialog.deliveryDto = deliveryDto;
        MemberCatererDeliveryShowDialog.avatarUrl = avatarUrl;
        MemberCatererDeliveryShowDialog.callback = null;
        MemberCatererDeliveryShowDialog.catererId = null;
        new MemberCatererDeliveryShowDialog(title);
    }

    /**
     * This is the only overload that returns the instance and sets an owner window. It clears
     * callback and catererId, so a caterer callback from an earlier call is not carried over.
     */
    public static MemberCatererDeliveryShowDialog loadDialog(String title, CatererDeliveryDto deliveryDto, Window owner) {
        // Clears both callbacks before building, and like the first two overloads calls
        // getAvatarUrl on deliveryDto directly, so a null record is not accepted.
        MemberCatererDeliveryShowDialog.deliveryDto = deliveryDto;
        MemberCatererDeliveryShowDialog.callback = null;
        MemberCatererDeliveryShowDialog.catererId = null;
        if (Utils.isNotEmpty(deliveryDto.getAvatarUrl())) {
            avatarUrl = "catererDelivery/".concat(deliveryDto.getAvatarUrl());
        }
        // The owner window is handed to JBaseDialog2, and the returned instance lets the caller
        // call setMemberInfo again later, which rereads the static record at that time.
        return new MemberCatererDeliveryShowDialog(title, owner);
    }
}
