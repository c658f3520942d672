/*
 * Shows a camera dialog that captures a frame on each attempt, rejects it unless a liveness check
 * on the saved image returns 0, and then identifies the face against either a local face database
 * or a remote search request. A Swing timer calls doSearchFace every 1.5 seconds. The volatile
 * isSearchFace flag stops ticks from starting a new attempt while one is still being handled on
 * the thread pool, and the static count limits how many attempts run. On an accepted match the
 * dialog records the ID card, disposes itself and passes the record to the delivery callback when
 * type is 1, or to the caterer callback otherwise.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dto.CatererDeliveryDto;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.CameraPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JConfirmButton;
import com.rensabex.face.FaceCompare;
import com.rensabex.face.FaceLiveness;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigDecimal;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import main.ThreadPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Base64;

/**
 * 人脸识别
 */
@Deprecated
public class SearchFaceDialog extends JBaseDialog2 {

    private static final Logger logger = LoggerFactory.getLogger(SearchFaceDialog.class);

    /**
     * Localized once when the class loads and shared by both load overloads as the dialog title.
     */
    private static String title = I18n.t("人脸识别");
    private ICallback<CatererDto> callback;
    private ICallback<CatererDeliveryDto> callbackDelivery;
    /**
     * Set on the event thread when an attempt starts and cleared from the pool task when it ends
     * without a match; volatile so the timer's check sees the pool thread's write. It stays true
     * after a match, so no later tick starts another attempt.
     */
    private volatile boolean isSearchFace;
    private JLabel lblMessage;
    private Integer type;	// 类型：1配送员人脸识别，其他点餐人脸识别

    private CameraPanel cameraPanel;

    public final static String dll = "opencv_java343.dll";
    /**
     * Attempt counter shared by every instance because it is static; initTimer starts it at -1,
     * while load and stopTimer set it to 0.
     */
    private static int count = 0;
    /**
     * Static so that a new dialog's initTimer stops whatever timer an earlier dialog left running
     * before replacing it.
     */
    private static Timer timer;
    /**
     * The timer this instance created, compared with the static one in stopTimer so that disposing
     * an older dialog cannot stop a newer dialog's timer.
     */
    private Timer ownTimer;
    protected SearchFaceDialog(String title, Integer type, ICallback<CatererDto> callback, ICallback<CatererDeliveryDto> callbackDelivery) {
        super(title);
        this.type = type;
        this.callback = callback;
        this.callbackDelivery = callbackDelivery;
        initComponents();
    }

    protected SearchFaceDialog(String title, Integer type, ICallback<CatererDto> callback, ICallback<CatererDeliveryDto> callbackDelivery, Window owner) {
        super(title, owner);
        this.type = type;
        this.callback = callback;
        this.callbackDelivery = callbackDelivery;
        initComponents();
    }

    /**
     * Builds and starts the 1.5-second recognition timer, and does nothing when no camera panel
     * has been created yet.
     */
    private void initTimer(){
        if(this.cameraPanel == null){
            return;
        }
        count = -1;
        ActionListener taskPerformer = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Ticks that arrive while an attempt is still in progress are skipped entirely and
                // do not advance count.
                if(isSearchFace){
                    return;
                }
                try {
                    // Starting from -1, searches run at counts -1 through 4, which is six
                    // attempts. The tick that finds count at 5 runs no search, raises it to 6 and
                    // shows the failure text, and each later tick shows that text again.
                    if(count < 5){
                        doSearchFace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                count++;
                if(count > 5){
                	lblMessage.setText(I18n.t("人脸识别失败"));
                }
                // Capping keeps count bounded while the timer keeps firing after the attempts are
                // used up.
                if(count > 15){
                    //计数封顶为15
                    count = 15;
                }
            }
        };
        if(timer != null){
            timer.stop();
        }
        // 1.5秒执行一次
        timer = new javax.swing.Timer(1500, taskPerformer);
        ownTimer = timer;
        // 开始定时识别
        timer.start();
    }

    /**
     * Resets the counter only when this dialog's timer is still the current one.
     */
    private void stopTimer(){
        if(timer != null && timer == ownTimer){
            timer.stop();
            count = 0;
        }
    }

    /**
     * Runs on the event thread from the timer: capture and the liveness check happen here, and
     * only identification is handed to the thread pool, so isSearchFace stays true until that task
     * clears it or confirms a match.
     */
    private void doSearchFace(){
        isSearchFace = true;
        lblMessage.setText(I18n.t("正在识别..."));
        BufferedImage image = null;
        try {
            image = this.cameraPanel.captureImage();
            // A null frame clears the flag without a message, so the next tick tries again; this
            // attempt still counts.
            if(image==null){
                isSearchFace =false;
                return;
            }
        } catch (Exception e) {
        	isSearchFace =false;
        	logger.error(I18n.t("获取图像异常"), e);
        	lblMessage.setText(I18n.t("获取图像异常"));
            return;
        }
        // The liveness check reads the frame from the file at Config.WEBCAM_PATH, so the save must
        // come first; any result other than 0 rejects the attempt.
        FileUtils.saveBufferedImage(image, Config.WEBCAM_PATH);
        int liveness = com.rensabex.face.FaceLiveness.faceLivenessByNirImage(Config.WEBCAM_PATH);
        if(liveness!=0){
        	isSearchFace =false;
        	lblMessage.setText(I18n.t("活体检测不通过"));
            return;
        }
        final BufferedImage finalImage = image;
        ThreadPool.instance().execute(() -> {
            // Uses local database matching when configured, otherwise the remote search service.
            if(ConfigProperties.getCatererLocalFace()){
                // Local identification returns a JSON string whose errno, msg and data.result
                // fields are read below.
                String res = com.rensabex.face.FaceCompare.faceIdentifyWithDb(finalImage);
                // Stays set while this result is handled, and is cleared again on every path that
                // ends without a match.
                JSONObject object = JSON.parseObject(res);
                Integer errno = object.getInteger("errno");
                String baseUserId = null;
                // On errno 0 the result array is scanned in order. The first entry whose group is
                // this merchant's delivery or caterer group and whose score is at least
                // App.Constant.FACE_SCORE wins; for example, merchant 12 with type 1 accepts only
                // group delivery_group_12.
                if(0 == errno){
                    JSONObject data = object.getJSONObject("data");
                    JSONArray result = data.getJSONArray("result");
                    if(1 == type){
                        for (int i = 0; i < result.size(); i++) {
                            JSONObject userInfo = result.getJSONObject(i);
                            String userId = userInfo.getString("user_id");
                            String groupId = userInfo.getString("group_id");
                            if(groupId.equals("delivery_group_".concat(Session.getMerchantId().toString()))){
                                BigDecimal score = userInfo.getBigDecimal("score");
                                if(score.compareTo(App.Constant.FACE_SCORE) >= 0){
                                    baseUserId = userId;
                                    break;
                                }
                            }
                        }
                        if(baseUserId == null){
                            isSearchFace = false;
                            lblMessage.setText(I18n.t("查找不到相似用户，请重试"));
                            return;
                        }
                        // The matched user_id is used as the ID card to fetch a single delivery
                        // record (page 1, size 1).
                        Pages page = new Pages();
                        page.setCurPage(1);
                        page.setPageSize(1);
                        page.getParams().put("idCard", baseUserId);
                        List<CatererDeliveryDto> catererDeliveryDtos = MemberCatererSynchronized.catererDeliveryFind(page);
                        if(Utils.isNotEmpty(catererDeliveryDtos)){
                            // On a match the flag is set back to true so that pending timer ticks
                            // return early; the dialog is then disposed before the callback
                            // receives the record.
                            Config.curWebcamIdCard = catererDeliveryDtos.get(0).getIdCard();
                            isSearchFace = true;
                            dispose();
                            callbackDelivery.confirm(catererDeliveryDtos.get(0));
                        }else{
                            isSearchFace = false;
                            lblMessage.setText(I18n.t("查找用户不存在，请重试"));
                        }
                        return;
                    }else{
                        for (int i = 0; i < result.size(); i++) {
                            JSONObject userInfo = result.getJSONObject(i);
                            String userId = userInfo.getString("user_id");
                            String groupId = userInfo.getString("group_id");
                            if(groupId.equals("caterer_group_".concat(Session.getMerchantId().toString()))){
                                BigDecimal score = userInfo.getBigDecimal("score");
                                if(score.compareTo(App.Constant.FACE_SCORE) >= 0){
                                    baseUserId = userId;
                                    break;
                                }
                            }
                        }
                        if(baseUserId == null){
                            isSearchFace = false;
                            lblMessage.setText(I18n.t("查找不到相似用户，请重试"));
                            return;
                        }
                        Pages page = new Pages();
                        page.setCurPage(1);
                        page.setPageSize(1);
                        page.getParams().put("idCard", baseUserId);
                        // The caterer lookup also sends syncBalance as 1 when Config.isWuxi is set
                        // (otherwise 0), together with status 0.
                        page.getParams().put("syncBalance", Config.isWuxi ? 1 : 0);
                        page.getParams().put("status", 0);
                        List<CatererDto> list = MemberCatererSynchronized.catererFind(page);
                        if(Utils.isNotEmpty(list)){
                            Config.curWebcamIdCard = list.get(0).getIdCard();
                            isSearchFace = true;
                            dispose();
                            callback.confirm(list.get(0));
                        }else{
                            // When no record exists for the ID card, the flag is cleared so the
                            // next tick retries, and the label is left as it was.
                            isSearchFace = false;
                        }
                        return;
                    }
                }else{
                    // A non-zero errno shows the returned msg text followed by a retry prompt.
                    isSearchFace = false;
                    String msg = object.getString("msg");
                    lblMessage.setText(msg + I18n.t("，请重试"));
                }
            }else{
                //将图片转化为字节数据
                byte[] bytes = FileUtils.toByteArray(finalImage, "PNG");
                //利用字节流生成BASE64数据
                Base64.Encoder encoder = Base64.getEncoder();
                String imageDataT = encoder.encodeToString(bytes);
                ResponseDto responseDto = MemberCatererSynchronized.searchFace(imageDataT, type);
                if(responseDto.isError()){
                	// The code is compared with equals on an Integer. A 5000 from the service
                	// stops this dialog's timer, so no further automatic attempts run, but the
                	// dialog stays open.
                	Integer error = 5000;
                	if(error.equals(responseDto.getCode())){
                		stopTimer();
                	}
                	lblMessage.setText(responseDto.getMessage() + I18n.t("请重试"));
                }
                // Cleared before the success check, so an error, or a success for another
                // merchant, lets the next tick retry.
                isSearchFace = false;
                if(responseDto.isSuccess()){
                    if(1 == type){
                        // Converts whatever getData returns into the DTO by a JSON round trip. The
                        // record is accepted only when a callback was supplied and its merchantId
                        // equals the session merchant.
                        CatererDeliveryDto catererDto = JSON.parseObject(JSON.toJSONString(responseDto.getData()), CatererDeliveryDto.class);
                        if(callbackDelivery != null && Session.getMerchantId().equals(catererDto.getMerchantId())){
                            Config.curWebcamIdCard = catererDto.getIdCard();
                            isSearchFace = true;
                            dispose();
                            callbackDelivery.confirm(catererDto);
                        }
                    }else{
                        // 找到则返回登陆状态
                        CatererDto catererDto = JSON.parseObject(JSON.toJSONString(responseDto.getData()), CatererDto.class);
                        if(callback != null && Session.getMerchantId().equals(catererDto.getMerchantId())){
                            Config.curWebcamIdCard = catererDto.getIdCard();
                            isSearchFace = true;
                            dispose();
                            callback.confirm(catererDto);
                        }
                    }
                }
            }
        });
    }

    /**
     * 关闭主遮罩层
     */
    @Override
    protected void setMaskLayerVisible(boolean v) {
    }

    @Override
    protected void initBtnPanelLayout() {
        // Created here with an unlocalized label. initializeWebcam also adds btnConfirm to the
        // camera layer, and because an AWT component has a single parent, whichever container adds
        // it last holds it.
        btnConfirm = new JConfirmButton("识别");

        javax.swing.GroupLayout buttonPanelLayout = new javax.swing.GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHorizontalGroup(
            buttonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                    .addContainerGap(30, Short.MAX_VALUE)
                    .addComponent(btnCancel, 80, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 20, 80)
                    .addComponent(btnConfirm, 80, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGap(30, 30, 30))
        );
        buttonPanelLayout.setVerticalGroup(
            buttonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(buttonPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(buttonPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(btnCancel, javax.swing.GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                        .addComponent(btnConfirm, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addContainerGap())
        );
    }
    /**
     * 摄像头初始化
     */
    private JPanel initializeWebcam(){
        // Builds a 640x560 layer holding the face_check guide label, the live camera panel in the
        // centre, and a bottom row with the status label and confirm button.
        JPanel cameraLayer = new JPanel();
        Dimension dimension = new Dimension(640, 560);
        cameraLayer.setPreferredSize(dimension);

        String webcamSeletStr = ConfigProperties.getWebcamSelectStr();
        // The camera index comes from the configured webcam selection string and is passed to
        // startCamera.
        Integer cameraIndex = Utils.parseInteger(webcamSeletStr);
        //拍照扫码提示框
        ImageIcon imageIcon = Utils.getImageIcon("/images/".concat("face_check.png"));
        JLabel label = new JLabel();
        label.setBounds(0, 0, 640, 480);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setIcon(imageIcon);
        label.setVerticalAlignment(SwingConstants.TOP);
        label.setHorizontalTextPosition(SwingConstants.CENTER);
        // The guide label is added while the panel still has its default layout; BorderLayout is
        // set afterwards for the camera panel and the bottom row.
        cameraLayer.add(label, new Integer(Integer.MIN_VALUE));
        cameraLayer.setLayout(new BorderLayout());
        cameraLayer.setOpaque(false);

        // Stored in the field before startCamera so that initTimer and doSearchFace can reach it.
        this.cameraPanel = new CameraPanel();
        cameraLayer.add(cameraPanel, BorderLayout.CENTER);
        cameraPanel.startCamera(cameraIndex);
        lblMessage = new JLabel(I18n.t("准备就绪"));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
        buttonPanel.add(lblMessage);
        buttonPanel.add(btnConfirm);
        cameraLayer.add(buttonPanel, BorderLayout.SOUTH);
        return cameraLayer;
    }

    @Override
    protected Component contentPanel() {
        return this.initializeWebcam();
    }

    /**
     * The timer is started from pack, so recognition begins only once the dialog has been packed
     * and the camera panel exists.
     */
    @Override
    public void pack(){
        super.pack();
        this.initTimer();
    }

    /**
     * Releases the camera and then stops this instance's timer. It is also called from the pool
     * thread when a match is accepted.
     */
    @Override
    public void dispose() {
        cameraPanel.dispose();
        stopTimer();
        super.dispose();
    }

    /**
     * Checks for the native library under absolutePath\resources\opencv\x86\ using Windows
     * separators; the file's existence is the only readiness test.
     */
    public static boolean isReady(){
        String basePath = Config.absolutePath.concat("\\resources\\");
        basePath = basePath.concat("opencv\\x86\\").concat(dll);
        File file = new File(basePath);
        return file.exists();
    }

    /**
     * When the file is missing, one pool task shows the progress dialog at 10 with a loading text,
     * and another advances it toward 90 while downloading. A successful download opens the dialog;
     * otherwise the progress dialog is closed and the file is checked again before a network error
     * is reported.
     */
    public static void loadDialog(Integer type, ICallback<CatererDto> callback, ICallback<CatererDeliveryDto> callbackDelivery) {
        if(isReady()){
            load(type, callback, callbackDelivery);
        }else{
            ThreadPool.instance().execute(() -> {
                MainJProgressBarDialog.showDialog();
                MainJProgressBarDialog.setValue(10);
                MainJProgressBarDialog.setText(I18n.t("加载中..."));
            });
            ThreadPool.instance().execute(() -> {
                MainJProgressBarDialog.startTimer(10, 90);
                boolean downloadOpencv = HttpRequestUtils.downloadOpencv(true);
                boolean flage = false;
                if(downloadOpencv){
                    flage = true;
                }
                if(flage){
                    load(type, callback, callbackDelivery);
                }else{
                    MainJProgressBarDialog.closeDialog();
                    if(isReady()){
                        load(type, callback, callbackDelivery);
                    }else{
                        MessageDialog.show(I18n.t("下载插件失败，请检查网络连接"));
                    }
                }
            });
        }
    }

    public static void load(Integer type, ICallback<CatererDto> callback, ICallback<CatererDeliveryDto> callbackDelivery) {
        // Both overloads reset the static counter and close any progress dialog before
        // constructing; this overload does not return the instance.
        count = 0;
        MainJProgressBarDialog.closeDialog();
        new SearchFaceDialog(title, type, callback, callbackDelivery);
    }

    public static SearchFaceDialog load(Integer type, ICallback<CatererDto> callback, ICallback<CatererDeliveryDto> callbackDelivery, Window owner) {
        count = 0;
        MainJProgressBarDialog.closeDialog();
        return new SearchFaceDialog(title, type, callback, callbackDelivery, owner);
    }
}
