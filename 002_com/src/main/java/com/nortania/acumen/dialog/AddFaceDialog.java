/*
 * Opens a dialog that captures a face image from a shared camera or, when Base64 output is not
 * requested, from a chosen image file, then returns it through a callback. The static loadDialog
 * methods store the callback and output mode in static fields before construction, so contentPanel
 * can read them when it builds the tabs. On confirm, doAction turns the selected tab's image into
 * Base64 and saves it to Config.WEBCAM_PATH. It then disposes the dialog and passes the callback
 * either that file path or the saved file re-encoded as Base64. Closing the dialog also releases
 * the camera display panel.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.base.panel.CameraDisplayPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.SharedCameraManager;
import com.nortania.swing.event.PressedMouseListener;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Objects;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Base64;

public class AddFaceDialog extends JBaseDialog2 {

	private final static Logger logger = LoggerFactory.getLogger(AddFaceDialog.class);
	private static String title = I18n.t("添加人脸");
	private static String webcamText = I18n.t("拍摄");
	private static String fileText = I18n.t("选择文件");

	/**
	 * Static, so each loadDialog call replaces the callback used by whichever dialog confirms
	 * next.
	 */
	private static ICallback<String> callback;// 回调
	/**
	 * When true, the file tab is not added and the callback receives Base64 text instead of a
	 * path.
	 */
	private static boolean base64Image; // 是否返回bsae64图片编码
	private JTabbedPane contentPanel;
	private JLabel lblFileImage;
	/**
	 * Static fields are set by initWecamPanel and read by doAction and dispose, so they always
	 * refer to the most recently built dialog.
	 */
	private static SharedCameraManager cameraManager;
	private static CameraDisplayPanel cameraPanel;

	/**
	 * 重写方法，禁用蒙版层（这个弹窗不需要蒙版层）
	 */
	@Override
	protected void setMaskLayerVisible(boolean v) {
	}

	protected AddFaceDialog(String title) {
		super(title);
		initComponents();
	}

	@Override
	protected void initBtnPanelLayout() {
		// Right-aligns Cancel then Confirm, each at least 80 wide, with an 18 to 80 gap between
		// them and a 30 margin on the right.
		GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
		buttonPanel.setLayout(buttonPanelLayout);
		buttonPanelLayout.setHorizontalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING,
						buttonPanelLayout.createSequentialGroup().addContainerGap(30, Short.MAX_VALUE)
								.addComponent(btnCancel, 80, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
								.addGap(18, 20, 80)
								.addComponent(btnConfirm, 80, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
								.addGap(30, 30, 30)));
		buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(buttonPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
								.addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addContainerGap()));
	}

	/**
	 * 初始化摄像头面板
	 * @return
	 */
	private JPanel initWecamPanel() {
		final JPanel panel = new JPanel();
		Dimension dimension = new Dimension(640, 560);
		panel.setPreferredSize(dimension);
		panel.setLayout(new BorderLayout());
		panel.setOpaque(false);

		// The camera index comes from the configured webcam selection and is passed to startCamera
		// with a 640x480 capture size.
		Integer cameraIndex = Utils.parseInteger(ConfigProperties.getWebcamSelectStr());
		cameraManager = SharedCameraManager.getInstance();
		cameraPanel = new CameraDisplayPanel();
		panel.add(cameraPanel, BorderLayout.CENTER);
		cameraManager.startCamera(640, 480, cameraIndex);
		return panel;
	}

	/**
	 * 初始化本地文件上传
	 * 
	 * @return
	 */
	private JPanel initFilePanel() {
		JPanel content = new JPanel(new BorderLayout());
		lblFileImage = new JLabel();
		// 0 is SwingConstants.CENTER, so the icon and text are centred horizontally.
		lblFileImage.setHorizontalAlignment(0);
		lblFileImage.setText("");
		lblFileImage.setHorizontalTextPosition(0);
		// Placeholder head image shown until a file is picked; clicking the label opens the
		// chooser.
		lblFileImage.setIcon(Utils.getImageIcon("/images/memberHead.png"));
		Dimension dimension = new Dimension(640, 480);
		lblFileImage.setPreferredSize(dimension);
		lblFileImage.addMouseListener(new PressedMouseListener() {
			@Override
			public void mousePressed(MouseEvent e) {
				doSelectFileImage(lblFileImage);
			}
		});
		content.add(lblFileImage);
		return content;
	}

	private void doSelectFileImage(JLabel label) {
		// An AWT FileDialog in LOAD mode blocks on setVisible(true), so getFile is read only after
		// the user closes it.
		FileDialog fileDialog = new FileDialog(MainFrame.instance(), "选择人脸图片", FileDialog.LOAD);
		fileDialog.setVisible(true);
		fileDialog.setMultipleMode(false);
		// endsWith is case-sensitive, so only lower-case .jpg, .png and .jpeg pass; for example
		// "face.JPG" goes to the else branch and shows the prompt.
		if (Utils.isNotEmpty(fileDialog.getFile()) && (fileDialog.getFile().endsWith(".jpg")
				|| fileDialog.getFile().endsWith(".png") || fileDialog.getFile().endsWith(".jpeg"))) {
			// The full path is kept as the label's name, and doAction later reads it back as the
			// selected file.
			label.setName(fileDialog.getDirectory().concat(fileDialog.getFile()));
			ImageIcon ico = new ImageIcon(label.getName());
			// The preview is forced to 480x480, so non-square images are stretched.
			ico.setImage(ico.getImage().getScaledInstance(480, 480, Image.SCALE_DEFAULT));
			label.setIcon(ico);
			label.setText("");
		} else if (Utils.isNotEmpty(fileDialog.getFile())) {
			MessageDialog.show(I18n.t("请选择图片文件"));
		}
	}

	@Override
	protected Component contentPanel() {
		// Tab order matters: index 0 is the camera and index 1 is the file, which doAction's index
		// checks depend on.
		contentPanel = new JTabbedPane(JTabbedPane.TOP);
		contentPanel.setUI(new CustomTabbedPaneUI());
		contentPanel.setForeground(Color.GREEN);
		contentPanel.addTab(webcamText, initWecamPanel());
		if (!base64Image) {
			contentPanel.addTab(fileText, initFilePanel());
		}
		contentPanel.setPreferredSize(new Dimension(575, 480));
		contentPanel.setFocusable(false);
		btnConfirm.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doAction("addFace");
			}
		});
		return contentPanel;
	}

	private void doAction(final String name) {
		switch (name) {
		case "addFace":
			String imageData = "";
			// 拍照图片
			if (Utils.ZERO.equals(contentPanel.getSelectedIndex())) {
				try {
					BufferedImage image = cameraManager.captureImage();
					if (image == null) {
						MessageDialog.show(I18n.t("未获取到图片"));
						logger.error(I18n.t("未获取到图片"));
						return;
					}
					byte[] bytes = FileUtils.toByteArray(image, "PNG");
					image.flush();
					Base64.Encoder encoder = Base64.getEncoder();
					imageData = encoder.encodeToString(bytes);
				} catch (Exception e) {
					logger.error(I18n.t("获取图像异常"), e);
					MessageDialog.show(I18n.t("获取图像异常"));
					return;
				}
			}

			if (Utils.ONE.equals(contentPanel.getSelectedIndex())) {
				try {
					// The label's name stays unset until doSelectFileImage accepts a file, so an
					// empty name means no file has been chosen yet.
					if (Utils.isEmpty(lblFileImage.getName())) {
						MessageDialog.show(I18n.t("未选择图片"));
						return;
					}
					imageData = FileUtils.imageToBase64(lblFileImage.getName());
				} catch (Exception e) {
					logger.error(I18n.t("获取图片异常"), e);
					MessageDialog.show(I18n.t("获取图片异常"));
					return;
				}
			}
			// Both tabs converge here: the Base64 data is written to WEBCAM_PATH with 320 and 240
			// as the size arguments, and a false result keeps the dialog open with an error
			// message.
			String tempFile = Config.WEBCAM_PATH;
			boolean imageToFile = FileUtils.saveBase64ImageAsFile(imageData, tempFile, 320, 240);
			// The ID card value is cleared whether or not the save succeeded.
			Config.curWebcamIdCard = "";// 清空变量
			if (imageToFile) {
				// The dialog is disposed before the callback, so the camera panel is released
				// before the caller's code runs.
				dispose();
				if (base64Image) {
					// In Base64 mode the caller gets the saved file re-read as Base64, not the raw
					// capture.
					callback.confirm(FileUtils.imageToBase64(tempFile));
				} else {
					callback.confirm(tempFile);
				}
			} else {
				MessageDialog.show(I18n.t("图片保存失败"));
				return;
			}
			break;
		}
	}

	@Override
	public void pack() {
		super.pack();
	}
	
	// 关闭时释放摄像头面板
	@Override
	public void dispose() {
		super.dispose();
		// Releases the display panel after the base dialog closes; no other method releases it.
		cameraPanel.dispose();
	}

	/**
	 * 带返回参数的回调函数
	 * 
	 * @param callback
	 */
	public static void loadDialog(ICallback<String> callback) {
		// A null callback fails at once, before any speech or static state changes.
		Objects.requireNonNull(callback, "callback is null");
		VoiceTools.speakingText(I18n.t("请对准摄像头"));
		AddFaceDialog.callback = callback;
		// This variant always uses path mode, so both tabs are shown.
		AddFaceDialog.base64Image = false;
		new AddFaceDialog(AddFaceDialog.title);
	}

	/**
	 * 带返回base64图片。
	 * 
	 * @param base64Image 是否返回base64图片编码
	 * @param callback
	 */
	public static void loadDialog(boolean base64Image, ICallback<String> callback) {
		Objects.requireNonNull(callback, "callback is null");
		VoiceTools.speakingText(I18n.t("请对准摄像头"));
		AddFaceDialog.callback = callback;
		AddFaceDialog.base64Image = base64Image;
		new AddFaceDialog(AddFaceDialog.title);
	}
}
