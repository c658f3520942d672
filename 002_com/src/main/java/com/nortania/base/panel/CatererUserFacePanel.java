/*
 * A Swing settings page that lists the ID-card numbers enrolled in a local face library group and
 * lets the user sync, inspect and delete them. The label selected on the left picks the group:
 * "caterer_group_" or "delivery_group_" followed by the merchant id. The table's getData rebuilds
 * the shared static idCarList from that group. The sync button pages through member records on a
 * background worker and registers each record whose ID card is not already in that list, then
 * refreshes the table. The panel is a lazily created shared instance, and load() refreshes the
 * table.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MemberCatererDeliveryShowDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.ShowLoadingDialog;
import com.nortania.acumen.dto.CatererDeliveryDto;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JText;
import com.nortania.swing.event.HoverMouseListener;
import com.nortania.swing.event.SelectLabelListener;
import com.nortania.swing.event.SelectListener;
import com.rensabex.face.Face;
import com.rensabex.face.FaceManager;
import com.rensabex.struct.Feature;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 本地人脸库
 */
public class CatererUserFacePanel extends JPanel implements ILoad  {

    private static Logger logger = LoggerFactory.getLogger(CatererUserFacePanel.class);

    static final String COMPONENT_NAME = "CatererUserFacePanel";

    /**
     * Filled on the first call to instance(); the constructor does not set it.
     */
    static CatererUserFacePanel catererUserFacePanel;
    /**
     * The order matters because code elsewhere uses indexOf on the selected label's text: index 1
     * selects the delivery group and the image folder for delivery staff, and any other value
     * selects the caterer group.
     */
    private static List<String> userList = Arrays.asList(I18n.t("助餐用户"), I18n.t("派送人员"));
    JLabel lblTitle;
    JLabel lblItemsCount;
    JDataTable<String> table;
    /**
     * Holds the user ids read by the last getData call; registerUser checks it to skip ID cards
     * the group already holds. Each construction replaces it with a new empty list.
     */
    static List<String> idCarList ;

    public CatererUserFacePanel() {
        idCarList = new ArrayList<>();
        setName(COMPONENT_NAME);
        setBackground(Color.WHITE);
        setLayout(new BorderLayout());
        initComponents();
	}

    private void initComponents() {
        add(getContentPanel(), BorderLayout.CENTER);
        add(BackNavigationBarPanel.load("SettingPanel", I18n.t("本地人脸库")), BorderLayout.NORTH);
    }

    /**
     * The first call builds the panel and every later call returns that same object.
     */
    public static CatererUserFacePanel instance() {
        if (catererUserFacePanel == null) {
            catererUserFacePanel = new CatererUserFacePanel();
        }
        return catererUserFacePanel;
    }

    public JPanel getContentPanel(){
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());

        //左边人员类型
        JPanel leftPanel = new JPanel();
        leftPanel.setPreferredSize(new Dimension(175, 500));
        leftPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        leftPanel.setBorder(App.Swing.RIGHT_BORDER);
        for (int i = 0; i < userList.size(); i++) {
            JLabel lbl = new JLabel();
            lbl.setText(userList.get(i));
            lbl.setOpaque(true);
            lbl.setPreferredSize(new Dimension(174, 35));
            lbl.addMouseListener(siteMouse);
            lbl.setHorizontalAlignment(JLabel.CENTER);
            leftPanel.add(lbl);
            // Marking the first label selected here means siteMouse.getSelected() is set before
            // any query, so the first table load uses the caterer group.
            if (i == 0) {
                siteMouse.selectedStyle(lbl);
            }
        }

        //右边人员管理
        JPanel rightPanel = new JPanel(new BorderLayout());

        JPanel cTopPanel = new JPanel();
        cTopPanel.setBorder(App.Swing.BOMMON_BORDER);
        cTopPanel.setBackground(Color.WHITE);
        GroupLayout ctopLayout = new GroupLayout(cTopPanel);
        cTopPanel.setLayout(ctopLayout);
        lblTitle = new JLabel();
        // Starts the title with the text of the initially selected first label, so the title and
        // the selection agree.
        lblTitle.setText(((JLabel)leftPanel.getComponent(0)).getText());
        lblItemsCount = new JLabel();
        ctopLayout.setHorizontalGroup(
                ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(ctopLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 700, Short.MAX_VALUE)
                    .addComponent(lblItemsCount, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                    .addGap(30, 30, 30)
            )
        );
        ctopLayout.setVerticalGroup(
                ctopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                        .addComponent(lblItemsCount, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
        );

        JPanel cContentPanel = new JPanel(new BorderLayout());

        JPanel ccTopPanel = new JPanel(new GridLayout(1,2));

        JPanel cctLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,15,5));

        // Each row holds the visible text, the component name that LabelMouseListener.mousePressed
        // branches on, and the icon file name under /images/.
        String[][] btnValues = {
                {I18n.t("同步人脸库"), "sync", "新增.png"},
                {I18n.t("用户信息"), "find", "编辑.png"},
                {I18n.t("删除人脸"), "deleted", "删除.png"}
        };
        // A single listener serves all three button labels and tells them apart by component name.
        MouseListener btnMouse = new LabelMouseListener();
        Dimension btnSize = new Dimension(150, 35);
        for (String[] btnVal : btnValues) {
            JLabel lbl = new JLabel();
            lbl.setText(btnVal[0]);
            lbl.setName(btnVal[1]);
            lbl.setIcon(Utils.getImageIcon("/images/"+btnVal[2]));
            lbl.setPreferredSize(btnSize);
            lbl.setBorder(App.Swing.BUTTON_BORDER);
            lbl.setFocusable(false);
            lbl.setHorizontalAlignment(JLabel.CENTER);
            lbl.setBackground(Color.WHITE);
            lbl.setOpaque(true);
            lbl.addMouseListener(btnMouse);
            cctLeftPanel.add(lbl);
        }
        JPanel ccRightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 5));
        JText searchTxt = new JText(null, I18n.t("搜索身份证号"));
        searchTxt.setBackground(Color.WHITE);
        searchTxt.setPreferredSize(new Dimension(210, 30));

        JConfirmButton button = new JConfirmButton();
        button.setPreferredSize(new Dimension(80, 30));
        button.setText(I18n.t("查询"));
        // The search button queries the face library directly for the typed ID card in the current
        // group; it does not filter the table rows.
        button.addActionListener(e -> {
            String text = searchTxt.getText();
            if (Utils.isNotEmpty(text)) {
                int type = userList.indexOf(siteMouse.getSelected().getText());
                String groupId = "caterer_group_" + Session.getMerchantId();
                if (type == 1) {
                    groupId = "delivery_group_" + Session.getMerchantId();
                }
                showUser(groupId, text);
            } else {
                searchTxt.requestFocusInWindow();
                MessageDialog.show(I18n.t("请输入身份证号"));
            }
        });
        ccRightPanel.add(searchTxt);
        ccRightPanel.add(button);

        ccTopPanel.add(cctLeftPanel);
        ccTopPanel.add(ccRightPanel);

        // Table rows are raw user ids, which are the ID card numbers used when registering.
        table = new JDataTable<String>() {
            protected List<String> getData(Map<String, Object> params) {
                int type = userList.indexOf(siteMouse.getSelected().getText());
                String groupId = "caterer_group_" + Session.getMerchantId();
                if (type == 1) {
                    groupId = "delivery_group_" + Session.getMerchantId();
                }
                // Reads the group size first and then requests users from offset 0 with that
                // count, so all users come back in one call; for example, a count of 37 gives
                // getUserList(groupId, 0, 37).
                int dbFaceCount = FaceManager.getDbFaceCount(groupId);
                String userList = FaceManager.getUserList(groupId, 0, dbFaceCount);
                // The list is cleared before parsing, so a non-JSON or failed response leaves it
                // empty rather than holding ids from another group.
                idCarList.clear();
                if (Utils.isJSONObject(userList)) {
                    JSONObject object = JSON.parseObject(userList);
                    //请求成功
                    Integer errno = object.getInteger("errno");
                    // An errno of 0 marks success; any other value shows the response's msg text
                    // instead.
                    if (0 == errno) {
                        JSONObject data = object.getJSONObject("data");
                        JSONArray userIdList = data.getJSONArray("user_id_list");
                        for(int i=0; i<userIdList.size();i++){
                            idCarList.add(userIdList.getJSONObject(i).getString("user_id"));
                        }
                    }else{
                        MessageDialog.show(object.getString("msg"));
                    }
                }
                // The count label shows dbFaceCount as reported by the library, not the number of
                // ids parsed.
                lblItemsCount.setText(I18n.t("共 ") + dbFaceCount + I18n.t("项"));
                // Returns the shared list itself, so the table rows and registerUser's duplicate
                // check see the same ids.
                return idCarList;
            }

            protected String[] getRowData(String s) {
                // The displayed value is masked, but the row entity keeps the full id that the
                // find and delete buttons pass on.
                return new String[]{Utils.desensitizeIDCard(s)};
            }

            public String[] getColumnNames() {
                String[] columnNames = {" 用户身份证号"};
                return columnNames;
            }

            protected int[] getColumnPosition(){
                int[] position = {0, 2};
                return position;
            }

        };

        cContentPanel.add(ccTopPanel, BorderLayout.NORTH);
        cContentPanel.add(table.getJScrollPane(), BorderLayout.CENTER);

        rightPanel.add(cTopPanel, BorderLayout.NORTH);
        rightPanel.add(cContentPanel, BorderLayout.CENTER);

        contentPanel.add(leftPanel, BorderLayout.WEST);
        contentPanel.add(rightPanel, BorderLayout.CENTER);

        return contentPanel;
    }


    class LabelMouseListener extends HoverMouseListener {

        public void mousePressed(MouseEvent e) {
            String btnName = e.getComponent().getName();
            // The group id and the image path prefix are chosen together from the current
            // selection; addUser later uses the prefix "catererDelivery/" to decide which records
            // to fetch.
            int type = userList.indexOf(siteMouse.getSelected().getText());
            String groupId = "caterer_group_" + Session.getMerchantId();

            String url = "catererImages/";
            if (type == 1) {
                groupId = "delivery_group_" + Session.getMerchantId();
                url = "catererDelivery/";
            }
            if ("sync".equals(btnName)) {
                ShowLoadingDialog showLoadingDialog = new ShowLoadingDialog("人脸数据同步中...");
                showLoadingDialog.setVisible(true);
                // Copies are needed because groupId and url are reassigned above, and the
                // anonymous worker can only capture effectively final locals.
                String finalGroupId = groupId;
                String finalUrl = url;
                // The sync runs off the event thread so the loading dialog can paint; done() runs
                // back on the event thread.
                new SwingWorker<Void, Void>() {
                    @Override
                    protected Void doInBackground() throws Exception {
                        // Starts at page 1 with 100 records per page; addUser moves on to the
                        // following pages itself.
                        addUser(finalGroupId, finalUrl,  1, 100);
                        return null;
                    }
                    @Override
                    protected void done() {
                        // The dialog is disposed before get(), so it closes whether or not the
                        // sync threw; get() rethrows any exception from doInBackground, wrapped.
                        showLoadingDialog.dispose();
                        try {
                            get();
                        } catch (Exception ex) {
                            logger.error("人脸数据同步失败", ex);
                            MessageDialog.show(I18n.t("人脸数据同步失败"));
                        }
                        // The table is reloaded after both success and failure, which also
                        // refreshes idCarList.
                        table.search();
                    }
                }.execute();
            } else if ("find".equals(btnName)) {
                if (table.hasSelectedRow()) {
                    // The selected entity is the unmasked ID card, which serves as the user id in
                    // the face library.
                    String entity = table.getSelectedEntity();
                   showUser(groupId, entity);
                } else {
                    MessageDialog.show(I18n.t("请选择其中列"));
                }
            } else if ("deleted".equals(btnName)) {
                if (table.hasSelectedRow()) {
                    String userId = table.getSelectedEntity();
                    boolean show = ConfirmDialog.show(I18n.t("确定删除该用户吗？"));
                    if (show) {
                        // Deletes only after the user confirms, then reloads the table so the row
                        // and the count update.
                        FaceManager.faceDelete(userId, groupId);
                        table.search();
                    }
                } else {
                    MessageDialog.show(I18n.t("请选择其中列"));
                }
            }
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            e.getComponent().setBackground(Utils.RGB(220, 231, 225));
        }

        @Override
        public void mouseExited(MouseEvent e) {
            e.getComponent().setBackground(Color.WHITE);
        }
    }

    /**
     * Registers one page of records, then calls itself for the next page while the total count
     * reported in pages exceeds curPage * pageSize. With a total of 250 and a page size of 100,
     * page 1 runs (250 > 100), then page 2 (250 > 200), then page 3 (250 > 300 is false, so it
     * stops).
     */
    private void addUser(String groupId, String url, Integer curPage, Integer pageSize) {
        Pages<?> pages = new Pages<>();
        pages.setCurPage(curPage);
        pages.setPageSize(pageSize);

        // The image path prefix doubles as the selector between delivery staff records and caterer
        // user records.
        if("catererDelivery/".equals(url)){
            List<CatererDeliveryDto> catererDeliveryDtos = MemberCatererSynchronized.catererDeliveryFind(pages);
            if (Utils.isNotEmpty(catererDeliveryDtos)) {
                for (CatererDeliveryDto deliveryDto : catererDeliveryDtos) {
                    String userName = deliveryDto.getUserName();
                    String idCard = deliveryDto.getIdCard();
                    String mobile = deliveryDto.getMobile();
                    String cardNo = deliveryDto.getUserCode();
                    Integer shopId = deliveryDto.getShopId();
                    String avatarUrl = deliveryDto.getAvatarUrl();
                    String feature = deliveryDto.getFeature();
                    String userAdd = registerUser(groupId, url, avatarUrl, feature, idCard, userName, mobile, cardNo, shopId, deliveryDto.getGender(), deliveryDto.getStatus());
                    // A result is written back as the feature only when the record had no feature.
                    // The saved record then goes through the feature path on later syncs.
                    if(Utils.isNotEmpty(userAdd) && Utils.isEmpty(feature)){
                        deliveryDto.setFeature(userAdd);
                        MemberCatererSynchronized.catererDeliveryEdit(deliveryDto);
                    }
                }
            }
        }else{
            List<CatererDto> catererDtoList = MemberCatererSynchronized.catererFind(pages);
            //判断是否有数据
            if (Utils.isNotEmpty(catererDtoList)) {
                for(CatererDto catererDto: catererDtoList){
                    String userName = catererDto.getUserName();
                    String idCard = catererDto.getIdCard();
                    String mobile = catererDto.getMobile();
                    String cardNo = catererDto.getCardNo();
                    Integer shopId = catererDto.getShopId();
                    String avatarUrl = catererDto.getAvatarUrl();
                    String feature = catererDto.getFeature();
                    String userAdd = registerUser(groupId, url, avatarUrl, feature, idCard, userName, mobile, cardNo, shopId, catererDto.getGender(), catererDto.getStatus());
                    if(Utils.isNotEmpty(userAdd) && Utils.isEmpty(feature)){
                        catererDto.setFeature(userAdd);
                        MemberCatererSynchronized.catererEdit(catererDto);
                    }
                }
            }
        }
        // totalCount is read after the find call above has run with this pages object.
        Integer totalCount = pages.getTotalCount();
        if (totalCount.compareTo(curPage * pageSize) == 1) {
            addUser(groupId,url, curPage + 1, pageSize);
        }
    }

    /**
     * Returns null when the record has no ID card, or when it has neither an avatar nor a feature;
     * && binds tighter than ||. It also returns null when the ID card is already in idCarList.
     * Otherwise it returns the face library's response to the add call. The user fields go along
     * as a JSON string, which showUser later reads back as user_info.
     */
    private String registerUser(String groupId, String url, String avatarUrl, String feature, String idCard, String userName, String mobile, String cardNo, Integer shopId, Integer gender, Integer status) {
        if((!Utils.isNotEmpty(avatarUrl)) && (!Utils.isNotEmpty(feature)) || !Utils.isNotEmpty(idCard)){
            return null;
        }
        if(idCarList.contains(idCard)){
            return null;
        }
        JSONObject params = new JSONObject();
        params.put("userName", userName);
        params.put("idCard", idCard);
        params.put("mobile", mobile);
        params.put("cardNo", cardNo);
        params.put("shopId", shopId );
        params.put("gender", gender);
        params.put("status", status);
        // A stored feature is added directly; without one, the face library is given an image URL
        // to enrol from.
        if (Utils.isNotEmpty(feature)) {
            Feature fea = JSON.parseObject(feature, Feature.class);
            String userAdd = Face.userAdd(fea, idCard, groupId, params.toString());
            logger.info("特征值同步："+userAdd);
            return userAdd;
        }else{
            // For example, an avatar "a.jpg" in the caterer group becomes SERVER_URL +
            // "catererImages/a.jpg".
            String imageUrl = App.Server.SERVER_URL.concat(url).concat(avatarUrl);
            return FaceManager.userAdd(imageUrl, groupId, idCard, params.toString());
        }
    }

    /**
     * Opens one detail dialog for each entry in the response's result array. Both groups use the
     * delivery DTO for this.
     */
    private void showUser(String groupId, String userId) {
        String faceUserInfo = FaceManager.getUserInfo(groupId, userId);
        //判断是否是json格式
        if (Utils.isJSONObject(faceUserInfo)) {
            JSONObject object = JSON.parseObject(faceUserInfo);
            //请求成功
            Integer errno = object.getInteger("errno");
            if (0 == errno) {
                JSONObject data = object.getJSONObject("data");
                JSONArray result = data.getJSONArray("result");
                for(int i=0;i<result.size();i++){
                    JSONObject jsonObject = result.getJSONObject(i);
                    JSONObject userInfo = jsonObject.getJSONObject("user_info");
                    // Converting through a JSON string maps the stored user_info keys onto DTO
                    // fields by name. The stored key cardNo is then copied into userCode by hand.
                    CatererDeliveryDto deliveryDto = JSON.parseObject(JSON.toJSONString(userInfo), CatererDeliveryDto.class);
                    deliveryDto.setUserCode(userInfo.getString("cardNo"));
                    deliveryDto.getAvatarUrl();
                    MemberCatererDeliveryShowDialog.loadDialog(I18n.t("用户信息"), null, deliveryDto);
                }
            }else{
                MessageDialog.show(object.getString("msg"));
            }
        }
    }

    /**
     * This is a field initializer, so it runs before the constructor body; siteMouse therefore
     * exists when initComponents builds the left labels.
     */
    SelectLabelListener siteMouse = new SiteMouseListener();

    /**
     * Tracks the selected group label in the inherited curSelected field. Clicking a label
     * switches the group that every query and button uses.
     */
    class SiteMouseListener extends SelectLabelListener{

        public void selectedStyle(JLabel lbl) {
            lbl.setBackground(SelectListener.DEFAULT_SELECT_BACKGROUND);
            lbl.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, App.Swing.COMMON_ORANGE));
            curSelected = lbl;
        }

        public void basicStyle(JLabel lbl) {
            lbl.setBorder(null);
            lbl.setBackground(lbl.getParent().getBackground());
        }

        /**
         * Updates the title, then reloads the table; getData reads the group from the selected
         * label, not from this title.
         */
        public void mousePressed(JLabel lbl) {
            lblTitle.setText(lbl.getText());
            table.search();
        }

        public void mouseEntered(MouseEvent e) {
            // Hover shading skips the selected label so that label keeps its highlight background.
            if (e.getComponent() != curSelected) {
                e.getComponent().setBackground(Utils.RGB(230));
            }
        }

        public void mouseExited(MouseEvent e) {
            if (e.getComponent() != curSelected) {
                e.getComponent().setBackground(e.getComponent().getParent().getBackground());
            }
        }

    }

    @Override
    public void load() {
        table.search();
    }

}
