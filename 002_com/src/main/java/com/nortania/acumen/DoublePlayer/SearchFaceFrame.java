/*
 * Runs a face-recognition dialog that captures webcam frames, checks liveness, and resolves the
 * face to a caterer, delivery or member record, then passes that record to the caller's callback
 * and closes. Recognition runs either against a local face database, filtered by merchant group
 * and a score threshold, or through an online search service, depending on a configuration flag.
 * The dialog's setup starts the camera and a 1.5-second timer that keeps retrying the search. The
 * static fields are shared by the timer, the button, the static entry points and the worker
 * thread, so a new load replaces the previous call's type and callbacks.
 */
package com.nortania.acumen.DoublePlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.SearchFaceShowDialog;
import com.nortania.acumen.dto.CatererDeliveryDto;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.base.panel.CameraDisplayPanel;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JNumberDialog;
import com.nortania.swing.SharedCameraManager;
import com.rensabex.face.Face;
import com.rensabex.face.FaceCompare;
import com.rensabex.face.FaceLiveness;
import com.rensabex.face.FaceManager;
import com.rensabex.struct.Feature;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import main.ThreadPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Base64;

/**
 * Dialog whose state lives mostly in static fields, so only one recognition session is meaningful
 * at a time and the static load, search and closeFrame calls can reach it.
 */
public class SearchFaceFrame extends JBaseDialog {

    private static final Logger logger = LoggerFactory.getLogger(SearchFaceFrame.class);
    
    /**
     * The open dialog, or null once disposed; search and closeFrame do nothing while it is null.
     */
    private static SearchFaceFrame frame;
    private static String title = I18n.t("人脸识别");

    /**
     * Only one of these is used per session: delivery when type is 1, member when type is 2 in
     * local mode, caterer otherwise.
     */
    private static ICallback<CatererDto> callback;
    private static ICallback<CatererDeliveryDto> callbackDelivery;
    private static ICallback<MemberInfoDto> callbackMember;
    private static SharedCameraManager cameraManager;
    private static CameraDisplayPanel cameraPanel;
    /**
     * Busy flag shared by the timer, the button, search() and the worker thread; while true, new
     * attempts are skipped. It is also left true after a match so nothing restarts while the
     * dialog is closing.
     */
    private static boolean isSearchFace;
    private JLabel lblMessage;
    /**
     * Selects the lookup: 1 is delivery, 2 is member (local mode only), and any other value is
     * caterer. In online mode it is also passed to the search service.
     */
    private static Integer type;
    /**
     * Tick counter for the retry timer; initTimer starts it at -1 and doSearchFace resets it to 0
     * on each attempt.
     */
    private static int count = 0;
    /**
     * Swing timer driving automatic retries; kept static so a new initTimer can stop the previous
     * one.
     */
    private static Timer timer;
    public SearchFaceFrame() {
        super(title, 640, 600);
        super.initComponents();
    }

    private void initTimer() {
        if (cameraManager == null) {
            return;
        }
        // Example: on the first tick count is -1, so doSearchFace runs and sets count to 0, and
        // the increment below leaves it at 1.
        count = -1;
        isSearchFace = false;
        ActionListener taskPerformer = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // A tick that finds an attempt in progress returns before the counter changes, so
                // only idle ticks count.
                if (isSearchFace) {
                    return;
                }
                try {
                    if (count < 10) {
                        doSearchFace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The failure text is shown once count passes 10, and the cap at 15 keeps it from
                // growing with every idle tick.
                count++;
                if (count > 10) {
                    lblMessage.setText(I18n.t("人脸识别失败"));
                }
                if(count > 15){
                    count= 15;
                }
            }
        };
        // Stopping any earlier timer before replacing the static reference keeps two timers from
        // firing searches at once.
        if (timer != null) {
            timer.stop();
        }
        timer = new Timer(1500, taskPerformer);  
        timer.start();   
    }

    /**
     * count is reset only when a timer exists.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.stop();
            count = 0;
        }
    }
    
    /**
     * Each outcome that ends the attempt without a match clears isSearchFace so the timer or
     * button can try again. The capture and liveness checks run on the caller's thread, and the
     * database or network lookup runs on the thread pool.
     */
    private void doSearchFace() {
        isSearchFace = true;
        lblMessage.setText(I18n.t("正在识别..."));
        // Resetting the tick counter here means the timer's failure message depends on ticks
        // counted after the last attempt began.
        count = 0;
        BufferedImage image = null;
        try {
            image = cameraManager.captureImage();
            if (image == null) {
                isSearchFace = false;
                return;
            }
        } catch (Exception e1) {
            isSearchFace = false;
            logger.error(I18n.t("获取图像异常"), e1);
            lblMessage.setText(I18n.t("获取图像异常"));
            return;
        }

        // The frame is written to WEBCAM_PATH because the liveness check reads from that file, and
        // syncFeature later reads the same file when it builds a new feature.
        FileUtils.saveBufferedImage(image, Config.WEBCAM_PATH);
        int liveness = FaceLiveness.faceLivenessByRgbImage(Config.WEBCAM_PATH);

        // Liveness -1 rejects the face and 1 to 4 ask the user to move. Any other value falls
        // through to recognition.
        if (liveness == -1) {
            isSearchFace = false;
            lblMessage.setText(I18n.t("活体检测不通过"));
            return;
        } else if (liveness == 1) {
            isSearchFace = false;
            lblMessage.setText(I18n.t("请向右移动"));
            return;
        } else if (liveness == 2) {
            isSearchFace = false;
            lblMessage.setText(I18n.t("请向左移动"));
            return;
        } else if (liveness == 3) {
            isSearchFace = false;
            lblMessage.setText(I18n.t("请向下移动"));
            return;
        } else if (liveness == 4) {
            isSearchFace = false;
            lblMessage.setText(I18n.t("请向上移动"));
            return;
        }

        // The captured image is copied to an effectively final local so the worker lambda can use
        // it.
        BufferedImage finalImage = image;
        ThreadPool.execute(() -> {
                // The local branch matches against groups named by prefix and merchant id. The
                // online branch sends the image as Base64 PNG.
                if (ConfigProperties.getCatererLocalFace()) {
                    //调用本地人脸识别
                    String res = FaceCompare.faceIdentifyWithDb(finalImage);
                    JSONObject object = JSON.parseObject(res);
                    Integer errno = object.getInteger("errno");
                    // A non-zero errno ends the attempt and shows the engine's message followed by
                    // a retry prompt.
                    if(0 != errno){
                        //识别失败
                        isSearchFace = false;
                        String msg = object.getString("msg");
                        lblMessage.setText(msg+I18n.t("，请重试"));
                        return;
                    }

                    JSONObject data = object.getJSONObject("data");
                    JSONArray result = data.getJSONArray("result");
                    String baseUserId = null;
                    // For delivery and member lookups only an id that passed getUserId's group and
                    // score filter is queried. A missing match or an empty lookup result ends the
                    // attempt with a retry message.
                    if (1 == type) {
                        //外卖
                        baseUserId = getUserId(result, "delivery_group_");
                        if (baseUserId == null) {
                            isSearchFace = false;
                            lblMessage.setText(I18n.t("查找不到相似用户，请重试"));
                            return;
                        }
                        // A one-row page keyed by the matched id card is enough because only the
                        // first returned record is used.
                        Pages<?> pages = new Pages<>();
                        pages.setCurPage(1);
                        pages.setPageSize(1);
                        pages.getParams().put("idCard", baseUserId);
                        ResponseDto<List<CatererDeliveryDto>> listResponseDto = MemberCatererSynchronized
                                .catererDeliveryFindDto(pages);
                        if (listResponseDto.isError()) {
                            isSearchFace = false;
                            lblMessage.setText(listResponseDto.getMessage());
                            return;
                        }
                        List<CatererDeliveryDto> catererDeliveryDtos = listResponseDto.getData();
                        if (!Utils.isNotEmpty(catererDeliveryDtos)) {
                            isSearchFace = false;
                            lblMessage.setText(I18n.t("查找用户不存在，请重试"));
                            return;
                        }
                        // The matched id card is stored before dispose and the callback, and the
                        // flag stays true so no retry starts while the dialog closes.
                        Config.curWebcamIdCard = catererDeliveryDtos.get(0).getIdCard();
                        isSearchFace = true;
                        dispose();
                        callbackDelivery.confirm(catererDeliveryDtos.get(0));
                    } else if (2 == type) {
                        //会员
                        baseUserId = getUserId(result, "member_group_");
                        if (baseUserId == null) {
                            isSearchFace = false;
                            lblMessage.setText(I18n.t("查找不到相似用户，请重试"));
                            return;
                        }
                        MemberInfoDto memberInfo = MemberSynchronized.findMemberOne(baseUserId);
                        if (memberInfo == null) {
                            isSearchFace = false;
                            lblMessage.setText(I18n.t("查找用户不存在，请重试"));
                            return;
                        }
                        Config.curWebcamIdCard = memberInfo.getCardNo();
                        isSearchFace = true;
                        dispose();
                        callbackMember.confirm(memberInfo);
                    } else {
                        // Caterer is the default for any type other than 1 or 2.
                        baseUserId = getUserId(result, "caterer_group_");
                        // 本地未识别到时改用在线识别
                        if(baseUserId == null && Config.isNantong){
                            Base64.Encoder encoder = Base64.getEncoder();
                            byte[] bytes = FileUtils.toByteArray(finalImage, "PNG");
                            String imageDataT = encoder.encodeToString(bytes);
                            ResponseDto responseDto = MemberCatererSynchronized.searchFace(imageDataT);
                            if(responseDto.isSuccess()){
                                CatererDto catererDto = JSON.parseObject(JSON.toJSONString(responseDto.getData()), CatererDto.class) ;
                                syncFeature(catererDto);
                                Config.curWebcamIdCard = catererDto.getIdCard();
                                isSearchFace = true;
                                dispose();
                                callback.confirm(catererDto);
                                return;
                            }
                        }
                        // Reaching here means neither local nor online search found the face, or
                        // the online fallback was not used or did not succeed.
                        if (baseUserId == null) {
                            // The frame stays open while asking, so a declined prompt or an empty
                            // ID can be retried; the flag keeps timer ticks from competing with the
                            // ID card prompt.
                            isSearchFace = true;
                            // A one-element array lets the input lambda hand the synced record
                            // back to this thread.
                            final CatererDto[] catererDtos = {null} ;
                            boolean show = ConfirmDialog.show(I18n.t("查找不到相似用户, 是否同步建档？"));
                            if(show){
                                VoiceTools.speakingText(I18n.t("请输入身份证号"));
                                // The lambda returns FALSE for an invalid ID card or a failed
                                // sync, and TRUE both after a successful sync and when the input
                                // is empty, in which case no record is set.
                                JNumberDialog.loadDialog(I18n.t("请输入身份证号"), I18n.t("身份"), value -> {
                                    if (Utils.isNotEmpty(value)) {
                                        boolean validIDCard = Utils.isValidIDCard(value);
                                        if (!validIDCard) {
                                            MessageDialog.show(I18n.t("身份证格式不正确，请确认"));
                                            return Boolean.FALSE;
                                        }
                                        //同步用户
                                        ResponseDto responseDto1 = MemberCatererSynchronized.catererSyncByIdCard(value);
                                        if (!responseDto1.isSuccess()) {
                                            MessageDialog.show(responseDto1.getMessage());
                                            return Boolean.FALSE;
                                        }
                                        catererDtos[0] = JSON.parseObject(JSON.toJSONString(responseDto1.getData()), CatererDto.class);
                                    }
                                    return Boolean.TRUE;
                                });
                                // A null record covers both empty input and closing without a
                                // successful sync. Clearing the flag lets the timer or button
                                // retry.
                                if (catererDtos[0] == null) {
                                    //输入的身份证为空
                                    isSearchFace = false;
                                } else {
                                    CatererDto memberCatererDto = catererDtos[0];
                                    syncFeature(memberCatererDto);
                                    Config.curWebcamIdCard = memberCatererDto.getIdCard();
                                    isSearchFace = true;
                                    dispose();
                                    callback.confirm(memberCatererDto);
                                }
                                return;
                            }
                            isSearchFace = false;
                            lblMessage.setText(I18n.t("查找不到相似用户，请重试"));
                            return;
                        }
                        Pages<?> pages = new Pages<>();
                        pages.setCurPage(1);
                        pages.setPageSize(1);
                        pages.getParams().put("idCard", baseUserId);
                        // syncBalance is 1 only when the Wuxi flag is set. Status 0 is added to
                        // the filter along with the id card.
                        pages.getParams().put("syncBalance", Config.isWuxi ? 1 : 0);
                        pages.getParams().put("status", 0);
                        ResponseDto<List<CatererDto>> listResponseDto = MemberCatererSynchronized
                                .catererFindDto(pages);
                        if (listResponseDto.isError()) {
                            isSearchFace = false;
                            lblMessage.setText(listResponseDto.getMessage());
                            return;
                        }
                        List<CatererDto> catererDtoList = listResponseDto.getData();
                        if (!Utils.isNotEmpty(catererDtoList)) {
                            isSearchFace = false;
                            lblMessage.setText(I18n.t("查找用户不存在，请重试"));
                            return;
                        }
                        Config.curWebcamIdCard = catererDtoList.get(0).getIdCard();
                        isSearchFace = true;
                        dispose();
                        callback.confirm(catererDtoList.get(0));
                    }
                } else {
                    // Online mode sends the whole PNG frame, Base64-encoded, together with the
                    // type.
                    Base64.Encoder encoder = Base64.getEncoder();
                    byte[] bytes = FileUtils.toByteArray(finalImage, "PNG");
                    String imageDataT = encoder.encodeToString(bytes);
                    ResponseDto baseDto = MemberCatererSynchronized
                            .searchFace(imageDataT,type);
                    if(baseDto.isError()){
                        isSearchFace = false;
                        Integer error=5000;
                        // Error code 5000 also stops the retry timer, so only the button or
                        // search() can start another attempt. Other errors leave the timer
                        // running.
                        if(error.equals(baseDto.getCode())){
                            stopTimer();
                        }
                        lblMessage.setText(baseDto.getMessage());
                        return;
                    }
                    // A match is accepted only when its merchant id equals the session's merchant
                    // and the needed callback is set. Otherwise the result is ignored and the
                    // attempt ends without a message change.
                    if(baseDto.isSuccess()){
                        if(1 == type){
                            CatererDeliveryDto catererDto = JSON.parseObject(JSON.toJSONString(baseDto.getData()),
                                    CatererDeliveryDto.class);
                            if (callbackDelivery != null && Session.getMerchantId().equals(catererDto.getMerchantId())) {
                                Config.curWebcamIdCard = catererDto.getIdCard();
                                isSearchFace = true;
                                dispose();
                                callbackDelivery.confirm(catererDto);
                            }
                        }else{
                            CatererDto catererDto = JSON.parseObject(JSON.toJSONString(baseDto.getData()),
                                    CatererDto.class);
                            if (callback != null && Session.getMerchantId().equals(catererDto.getMerchantId())) {
                                Config.curWebcamIdCard = catererDto.getIdCard();
                                isSearchFace = true;
                                dispose();
                                callback.confirm(catererDto);
                            }
                        }

                    }
                    // Reached after the online error check passes, including after a successful
                    // match, so the flag is cleared in every online outcome that gets this far.
                    isSearchFace = false;
                }
        });
    }

    /**
     * 根据类型获取用户id
     */
    private String getUserId(JSONArray result, String str) {
        // The best match starts empty with a score of zero, so the result is null unless an entry
        // passes both the group filter and the threshold.
        String baseUserId = null;
        BigDecimal baseScore = BigDecimal.ZERO;
        for (int i = 0; i < result.size(); i++) {
            JSONObject userInfo = result.getJSONObject(i);
            String userId = userInfo.getString("user_id");
            String groupId = userInfo.getString("group_id");
            // Only entries whose group_id equals the prefix plus the session merchant id count.
            // Example: prefix "caterer_group_" and merchant 7 accept only "caterer_group_7".
            if (!groupId.equals(str.concat(Session.getMerchantId().toString()))) {
                continue;
            }
            BigDecimal score = userInfo.getBigDecimal("score");
            // An entry wins if its score is at least FACE_SCORE and strictly above the best so
            // far. Example: with a threshold of 80 and scores 85, 90 and 90, the first 90 is kept
            // because a tie does not replace it.
            if (score.compareTo(App.Constant.FACE_SCORE) >= 0 && score.compareTo(baseScore) == 1) {
                baseUserId = userId;
                baseScore = score;
            }
        }
        return baseUserId;
    }

    /**
     * Registers a caterer's face in the local group for the session merchant, keyed by id card,
     * with profile fields attached as JSON parameters.
     */
    private void syncFeature(CatererDto memberCatererDto) {
        String feature = memberCatererDto.getFeature();
        JSONObject params = new JSONObject();
        params.put("userName", memberCatererDto.getUserName());
        params.put("idCard", memberCatererDto.getIdCard());
        params.put("mobile", memberCatererDto.getMobile());
        params.put("cardNo", memberCatererDto.getCardNo());
        params.put("shopId", Session.getShopId());
        params.put("gender", memberCatererDto.getGender());
        params.put("status", memberCatererDto.getStatus());

        // With no stored feature, one is extracted from the frame last saved at WEBCAM_PATH and
        // written back to the record through catererEdit. A stored feature is parsed and added to
        // the group without contacting the server.
        if (Utils.isEmpty(feature)) {
            feature = FaceManager.userAddLocal(Config.WEBCAM_PATH,
                    "caterer_group_" + Session.getMerchantId(), memberCatererDto.getIdCard(), params.toString());
            memberCatererDto.setFeature(feature);
            MemberCatererSynchronized.catererEdit(memberCatererDto);
        } else {
            String groupId = "caterer_group_" + Session.getMerchantId();
            Feature fea = JSON.parseObject(feature, Feature.class);
            String userAdd = Face.userAdd(fea, memberCatererDto.getIdCard(), groupId, params.toString());
            logger.info("特征值同步：" + userAdd);
        }
    }

    /**
     * Builds the 640x560 camera layer with a guide image, a live camera panel, and a bottom row
     * holding the status label and a recognize button. It also starts the shared camera.
     */
    private JPanel initializeWebcam() {
        JPanel cameraLayer = new JPanel();
        Dimension dimension = new Dimension(640, 560);
        int width = dimension.width;
        int height = dimension.height;
        cameraLayer.setPreferredSize(dimension);
        
        // The camera index comes from the saved webcam selection string.
        Integer cameraIndex = Utils.parseInteger(ConfigProperties.getWebcamSelectStr());
        
        ImageIcon imageIcon = Utils.getImageIcon("/images/".concat("face_check.png"));
        JLabel label = new JLabel();
        label.setBounds(0, 0, width, height);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setIcon(imageIcon);
        label.setVerticalAlignment(SwingConstants.TOP);
        label.setHorizontalTextPosition(SwingConstants.CENTER);
        cameraLayer.add(label, new Integer(Integer.MIN_VALUE));
        
        cameraLayer.setLayout(new BorderLayout());
        cameraLayer.setOpaque(false);
        
        cameraManager = SharedCameraManager.getInstance();
        cameraPanel = new CameraDisplayPanel();
        cameraLayer.add(cameraPanel, BorderLayout.CENTER);
        // Capture starts at 640x480 on the chosen device, and doSearchFace later reads frames from
        // this shared manager.
        cameraManager.startCamera(640, 480, cameraIndex);
         
        lblMessage = new JLabel(I18n.t("准备就绪"));
        lblMessage.setPreferredSize(new Dimension(400, 40));
        JConfirmButton btnConfirm = new JConfirmButton("识别");
        btnConfirm.setPreferredSize(new Dimension(200, 40));
        // The button starts an attempt only when none is in progress, just as the timer does.
        btnConfirm.addActionListener(e -> {
            if (!isSearchFace) {
                doSearchFace();
            }
        });
        final javax.swing.JPanel buttonPanel1 = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 10));
        buttonPanel1.add(lblMessage);
        buttonPanel1.add(btnConfirm);
        cameraLayer.add(buttonPanel1, BorderLayout.SOUTH);
        
        return cameraLayer;
    }

    /**
     * The camera is created before the timer because initTimer does nothing while cameraManager is
     * null.
     */
    @Override
    public JPanel contentPanel() {
        JPanel panel = initializeWebcam();
        this.initTimer();
        return panel;
    }
    
    /**
     * Clearing frame makes later search and closeFrame calls no-ops. The companion screen dialog,
     * the timer and the camera panel are then closed as well.
     */
    @Override
    public void dispose() {
        super.dispose();
        frame = null;
        SearchFaceShowDialog.close();
        stopTimer();
        if (cameraPanel != null) {
            cameraPanel.dispose();
        }
    }
    
    public static void load(Integer type, ICallback<CatererDto> callback,
            ICallback<CatererDeliveryDto> callbackDelivery) {
        load(type, callback, callbackDelivery, null);
    }
    
    public static void load(Integer type, ICallback<CatererDto> callback,
            ICallback<CatererDeliveryDto> callbackDelivery, ICallback<MemberInfoDto> callbackMember) {
        // The static type and callbacks are set before the dialog is built so the timer and the
        // worker read this call's values.
        SearchFaceFrame.type = type;
        SearchFaceFrame.callback = callback;
        SearchFaceFrame.callbackDelivery = callbackDelivery;
        SearchFaceFrame.callbackMember = callbackMember;
        // On a double-screen system the companion face display is opened on the thread pool.
        if (SystemInfo.isDoubleScreen()) {
            ThreadPool.execute(() -> SearchFaceShowDialog.load());
        }
        frame = new SearchFaceFrame();
        frame.setVisible(true);
        
        // An immediate first attempt runs without waiting for the first 1.5-second timer tick.
        search();
    }

    /**
     * Centers the frame on the second screen device when there is one, otherwise on the default
     * screen. Example: for a second screen at x=1920 that is 1920 wide and a frame 640 wide, x =
     * (1920-640)/2 + 1920 = 2560.
     */
    private static void centerOnSecondScreen(final JFrame frame) {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gs = ge.getScreenDevices();
        
        if (gs.length >= 2) {
            GraphicsDevice secondScreen = gs[1];
            Rectangle bounds = secondScreen.getDefaultConfiguration().getBounds();
            
            int x = (bounds.width - frame.getWidth()) / 2 + bounds.x;
            int y = (bounds.height - frame.getHeight()) / 2 + bounds.y;
            
            frame.setLocation(x, y);
        } else {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            int x = (screenSize.width - frame.getWidth()) / 2;
            int y = (screenSize.height - frame.getHeight()) / 2;
            frame.setLocation(x, y);
        }
    }

    /**
     * Static close hook; its dispose also stops the timer and releases the camera panel.
     */
    public static void closeFrame() {
        if (frame != null) {
            frame.dispose();
        }
    }

    /**
     * Starts an attempt on the open dialog unless one is already running or no dialog is open.
     */
    public static void search() {
        if (frame != null) {
            if (isSearchFace) {
                return;
            }
            frame.doSearchFace();
        }
    }

}
