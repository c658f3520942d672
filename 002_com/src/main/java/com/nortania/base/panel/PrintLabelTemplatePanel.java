/*
 * Shows the label print templates as left-side tabs, each holding a preview image made by a test
 * print of sample content, under a toolbar for add, edit, copy, delete and the template library.
 * Add, edit and copy first go through PrintLabelTemplateDialog, whose callback calls openBrowser.
 * On a pool thread, openBrowser makes sure the browser is downloaded, writes indexData.js with a
 * login-token URL for the chosen page, and runs the browser until it exits. The template service
 * is then refreshed and the tabs are rebuilt. The tab index is used directly as an index into
 * printStyleTemplateList, so both are built together in initComponents.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.PrintStyleTemplateSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MainJProgressBarDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.PrintLabelTemplateDialog;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.PrintStyleTemplateEntity;
import com.nortania.acumen.print.MiddleBean;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import main.ThreadPool;

import org.springframework.util.Base64Utils;

// 打印模板
public class PrintLabelTemplatePanel extends JPanel {
	static final String COMPONENT_NAME = PrintLabelTemplatePanel.class.getSimpleName();
	/**
	 * Filled in tab order by initComponents, so element i is the template shown in tab i.
	 */
	List<PrintStyleTemplateEntity> printStyleTemplateList;
	private JTabbedPane tabbedPane;
	
	public PrintLabelTemplatePanel() {
		// Runs before initComponents because the previews load their PNGs from the print_image
		// folder.
		FileUtils.createImageFile("print_image");
		this.setName(COMPONENT_NAME);
		this.setLayout(new BorderLayout());
		initComponents();
	}
	
	/**
	 * Type 3 points the page at the template library; any other type points it at the template
	 * editor, passing size, id, column and row layout, the copy flag and the name as query values.
	 * The file is overwritten, not appended.
	 */
	private void initTemplateData(PrintStyleTemplateEntity styleTemplate, final int type, final int copy) {
		// indexData.js 用来存带登录Token的页面地址
		String templateDataPath = Config.absolutePath.concat("\\resources\\browser\\resources\\app\\indexData.js");
		File file = new File(templateDataPath);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		// The token goes into the URL path after Config.LOGIN, so the page opens already logged in
		// as the session user.
		String token = Common.createLoginToken(Session.getUserInfo());
		String content = null;
		if (type == 3) { // 打开模板库
			try {
				content = "var webUrl='"+ Config.LOGIN +"/"+ token +"?target="+ 
						URLEncoder.encode("/labelTemplateList.html?type=3", "UTF-8") + "'";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			try {
				JSONObject jsonObject = styleTemplate.getTemplateContentJsonObj();
				int rowQty = 1;
				BigDecimal rowSpacing = BigDecimal.ONE;
				if (jsonObject != null) {
					JSONObject paper = jsonObject.getJSONObject("paper");
					if (paper == null) paper = new JSONObject();
					Integer paperRowQty = paper.getInteger("rowQty"); // 标签排数
					rowQty = paperRowQty != null ? paperRowQty : 0;
					// A missing rowQty becomes 0 and then 1, as does any value that is not above
					// zero; rowSpacing falls back to 1 the same way. A template with no content
					// JSON keeps both at 1.
					if (!Utils.greaterZero(rowQty)) rowQty = 1;
					rowSpacing = paper.getBigDecimal("rowSpacing"); // 排间距
					if (!Utils.greaterZero(rowSpacing)) rowSpacing = BigDecimal.ONE;
				}
				// An id that is not above zero is sent as "v_v". The name is Base64 URL-safe
				// encoded so that any characters survive, and then the whole target path is
				// URL-encoded once more as the target parameter.
				content = "var webUrl='"+ Config.LOGIN +"/"+ token +"?target="+ URLEncoder.encode(
						"/labelTemplateSet.html?width="+ styleTemplate.getTemplateWidth() +"&height="+ styleTemplate.getTemplateHeight() +
						"&id="+ (Utils.greaterZero(styleTemplate.getId()) ? styleTemplate.getId() : "v_v") +
						"&columnQty="+ styleTemplate.getColumnQty() +"&columnSpacing="+ styleTemplate.getColumnSpacing() +
						"&copy="+ copy +"&rowQty="+ rowQty +"&rowSpacing="+ rowSpacing +
						"&templateName="+ Base64Utils.encodeToUrlSafeString(styleTemplate.getTemplateName().getBytes("UTF-8")), "UTF-8") + "'";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		try {
			// 不追加
			org.apache.commons.io.FileUtils.writeStringToFile(file, content, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Blocks the calling pool thread until the user closes browser.exe, then reloads the templates
	 * and rebuilds the panel so that edits made in the browser appear.
	 */
	private boolean executeBrowser() throws Exception {
		int TIMEOUT = 60;
		Runtime runtime = Runtime.getRuntime();
		String exe = Config.absolutePath.concat("\\resources\\browser\\browser.exe");
		Process process = runtime.exec(exe);
		// The progress dialog shows 99 for one second and is closed before waiting, so it does not
		// stay open while the browser is in use.
		MainJProgressBarDialog.setValue(99); // 停留片刻之后再关闭进度条提示弹窗
		Thread.sleep(1000L);
		MainJProgressBarDialog.closeDialog();
		process.waitFor();
		process.exitValue();
		process.destroy();
		// The selected index and the tab count are read before the rebuild, because initComponents
		// replaces tabbedPane.
		int index = tabbedPane.getSelectedIndex(); // 保存之前打开模板的下标
		int length = tabbedPane.getComponents().length; // 模板个数
		GetSqlite.getPrintStyleTemplateService().refresh(); // 刷新模板
		// initComponents adds the toolbar and a new tab pane again, so the old children must be
		// removed first or they would stack up.
		this.removeAll();
		initComponents();
		// 设置选中的 tabbedPane
		if (tabbedPane.getComponents().length > length // 存在新增、复制 模板，选中最后面那个
			|| tabbedPane.getComponents().length <= index) { // “编辑模板”可能会删除一个
			index = tabbedPane.getComponents().length - 1;
		}
		tabbedPane.setSelectedIndex(index); // 选中打开模板
		updateUI();
		return true;
	}
	
	private void initComponents() {
		// Each call makes a new tab pane and replaces the field, and it also rebuilds
		// printStyleTemplateList to keep the two aligned.
		tabbedPane = new JTabbedPane(JTabbedPane.LEFT);
		tabbedPane.setUI(new CustomUI());
		tabbedPane.setFocusable(false);
		
		// Only templates whose printStyle is 2 are loaded.
		Map<String, Object> map = Utils.getMap("printStyle", 2);
		printStyleTemplateList = GetSqlite.getPrintStyleTemplateService().selectParams(map);
		// A null width or height is set to zero so that intValue below and the preview sizing
		// work. The title truncates, so a width of 40.5 shows as "40mm".
		printStyleTemplateList.stream().forEach(o -> {
			if(o.getTemplateWidth() == null) {
				o.setTemplateWidth(BigDecimal.ZERO);
			}
			if(o.getTemplateHeight() == null) {
				o.setTemplateHeight(BigDecimal.ZERO);
			}
			tabbedPane.addTab(o.getTemplateName()+ " ("+ o.getTemplateWidth().intValue() +"mm*"
					+ o.getTemplateHeight().intValue() +"mm)", new TemplateShowPanel(o.getTemplateName(),
					o.getTemplateWidth(), o.getTemplateHeight(), o));
		});
		
		JPanel jPanel = new JPanel(new BorderLayout(0, 10));
		JPanel lblPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
		lblPanel.setBackground(Color.WHITE);
		BtnAction btnAction = new BtnAction();
		
		// The second argument becomes the button name, which BtnAction switches on; the icon is
		// loaded from /images/.
		lblPanel.add(crateButton(I18n.t("新增"), "add", "add.png", btnAction));
		lblPanel.add(crateButton(I18n.t("编辑"), "edit", "edit.png", btnAction));
		lblPanel.add(crateButton(I18n.t("复制"), "copy", "copy.png", btnAction));
		lblPanel.add(crateButton(I18n.t("删除"), "del", "deleted.png", btnAction));
		lblPanel.add(crateButton(I18n.t("模板库"), "template", "memberCategory.png", btnAction));
		
		BackNavigationBarPanel barPanel = BackNavigationBarPanel.load("SettingPanel", I18n.t("打印模板"));
		jPanel.add(barPanel, BorderLayout.WEST);
		jPanel.add(lblPanel);
		jPanel.setBorder(BorderFactory.createRaisedSoftBevelBorder());
		this.add(jPanel, BorderLayout.NORTH);
		this.add(tabbedPane, BorderLayout.CENTER);
	}
	
	private JButton crateButton(String text, String cmd, String icon, ActionListener btnAction){
		Dimension dimension = new Dimension(85, 35);
		JButton btnAdd = new JButton(text);
		btnAdd.setBorder(null);
		btnAdd.setIcon(Utils.getImageIcon("/images/".concat(icon)));
		btnAdd.setBackground(Color.WHITE);
		btnAdd.setForeground(Color.BLACK);
		btnAdd.setPreferredSize(dimension);
		btnAdd.setName(cmd);
		btnAdd.addActionListener(btnAction);
		return btnAdd;
	}
	
	/**
	 * Dispatches on the name given to the button in crateButton. Each case reads the selected tab
	 * index, and a negative index means no tab is selected, so those cases return.
	 */
	class BtnAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			JButton button = (JButton) e.getSource();
			switch (button.getName()) {
			case "print":
				int selectedIndex = tabbedPane.getSelectedIndex();
				PrintStyleTemplateEntity printStyleTemplate = printStyleTemplateList.get(selectedIndex);
				printStyleTemplate = GetSqlite.getPrintStyleTemplateService().selectByPrimaryKey(printStyleTemplate.getId());
				break;
			case "add":
				// 新增模板
				PrintLabelTemplateDialog.loadDialog(null, 0, styleTemplate -> {
					openBrowser(styleTemplate, 0, 0);
				});
				break;
			case "template":
				// 模板库
				openBrowser(null, 3, 0);
				break;
				// 复制模板
			case "copy":
				selectedIndex = tabbedPane.getSelectedIndex();
				if (selectedIndex < 0) return;
				printStyleTemplate = printStyleTemplateList.get(selectedIndex);
				// Reloads the row by id so the dialog works on stored data rather than the list
				// copy. It is renamed before the dialog (mode 1) and opened with copy set to 1.
				printStyleTemplate = GetSqlite.getPrintStyleTemplateService().selectByPrimaryKey(printStyleTemplate.getId());
				// 复制后，给一个模板名称，默认在原名称基础上加1
				printStyleTemplate.setTemplateName(getCopyName(printStyleTemplate.getTemplateName()));
				PrintLabelTemplateDialog.loadDialog(printStyleTemplate, 1, styleTemplate -> {
					openBrowser(styleTemplate, 0, 1);
				});
				break;
			case "edit":
				// 编辑模板
				selectedIndex = tabbedPane.getSelectedIndex();
				if (selectedIndex < 0) return;
				printStyleTemplate = printStyleTemplateList.get(selectedIndex);
				printStyleTemplate = GetSqlite.getPrintStyleTemplateService().selectByPrimaryKey(printStyleTemplate.getId());
				PrintLabelTemplateDialog.loadDialog(printStyleTemplate, 0, styleTemplate -> {
					openBrowser(styleTemplate, 0, 0);
				});
				break;
			case "del":
				selectedIndex = tabbedPane.getSelectedIndex();
				if (selectedIndex < 0) return;
				printStyleTemplate = printStyleTemplateList.get(selectedIndex);
				if (!ConfirmDialog.show(I18n.t("你确定要删除模板【")+ printStyleTemplate.getTemplateName() +"】?")) {
					break;
				}
				// The remote delete runs first; only when returnCode is "ok" are the local row and
				// the tab removed. Otherwise the server's message is shown and nothing local
				// changes.
				JSONObject result = PrintStyleTemplateSynchronized.deleteTemplate(printStyleTemplate.getId());
				String code = result.getString("returnCode");
				if("ok".equals(code)) {
					GetSqlite.getPrintStyleTemplateService().deleteRemote(printStyleTemplate.getId());
					tabbedPane.remove(selectedIndex);
					MessageDialog.show(I18n.t("删除成功"));
					break;
				}
				MessageDialog.show(result.getString("message"));
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 新增复制模板名称
	 * @param templateName
	 * @return
	 */
	private String getCopyName(String templateName) {
		if(Utils.isEmpty(templateName)) templateName = "";
		// 截取数字
		String num = templateName.replaceAll(".*[^\\d](?=(\\d+))", "");
		// 截取字符串
		String baseName = templateName.replaceAll(num, "");
		// An empty or null name gives num "0" and baseName "", so the result starts at "1".
		if(Utils.isEmpty(num)) num = "0";
		Integer temIndex;
		try {
			temIndex = Integer.parseInt(num);
		}catch (Exception e) {
			temIndex = 0;
		}
		temIndex = temIndex + 1;
		templateName = baseName + temIndex;
		boolean has = false;
		for(PrintStyleTemplateEntity template : printStyleTemplateList) {
			if(templateName.equals(template.getTemplateName())) {
				has = true;
				break;
			}
		}
		while (has) {
			has = false;
			temIndex = temIndex + 1;
			templateName = baseName + temIndex;
			for(PrintStyleTemplateEntity template : printStyleTemplateList) {
				if(templateName.equals(template.getTemplateName())) {
					has = true;
					break;
				}
			}
		}
		return templateName;
	}
	
	/**
	 * 打开浏览器编辑模板
	 * @param styleTemplate
	 * @param type
	 * @param copy 复制
	 */
	private void openBrowser(final PrintStyleTemplateEntity styleTemplate, final int type, final int copy) {
		// One pool task shows the progress dialog, then does the work and closes it, so a quick
		// failure cannot close it before it opens.
		ThreadPool.instance().execute(() -> {
			MainJProgressBarDialog.showDialog();
			MainJProgressBarDialog.setValue(10);
			MainJProgressBarDialog.setText(I18n.t("加载中..."));
			MainJProgressBarDialog.startTimer(10, 90);
			// 检查浏览器更新
			if (!HttpRequestUtils.downloadBrowser(false)) {
				MainJProgressBarDialog.closeDialog();
				return;
			}
			MainJProgressBarDialog.setValue(90);
			// 调用浏览器
			initTemplateData(styleTemplate, type, copy);
			try {
				executeBrowser();
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				// Closes the dialog even when executeBrowser throws before reaching its own
				// closeDialog.
				MainJProgressBarDialog.closeDialog();
			}
		});
	}
	
	/**
	 * Returns a new panel on each call, so every call reloads the templates.
	 */
	public static PrintLabelTemplatePanel instance() {
		return new PrintLabelTemplatePanel();
	}
	
	/**
	 * A scrollable preview of one template. The fields must be set before initComponents, because
	 * setImageIco reads them.
	 */
	class TemplateShowPanel extends JScrollPane {
		private PrintStyleTemplateEntity styleTemplate;
		private BigDecimal paperWidth;
		private BigDecimal paperHeight;
		private String paperName;
		private String imageName;
		
		public TemplateShowPanel() {
		}
		
		public TemplateShowPanel(String printName, BigDecimal width, BigDecimal height,
				PrintStyleTemplateEntity printStyleTemplate) {
			this.paperWidth = width;
			this.paperHeight = height;
			this.styleTemplate = printStyleTemplate;
			// Special characters in the name are replaced with "-". The result names the PNG that
			// the test print writes and that setImageIco reads back.
			paperName = Utils.specialCharactersOut(printName, "-");
			imageName = String.format("\\print_image\\%s.png", paperName);
			initComponents();
		}
		
		private void initComponents() {
			JPanel contentPanel = new JPanel();
			JLabel lblImages = new JLabel();
			
			ImageIcon imageIcon = setImageIco();
			lblImages.setIcon(imageIcon);
			lblImages.setVerticalAlignment(SwingConstants.TOP);
			GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
			contentPanel.setLayout(contentPanelLayout);
			// The label is pinned to the top-left; the trailing gaps prefer 348 and 275 and can
			// grow to fill the viewport.
			contentPanelLayout.setHorizontalGroup(
					contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addContainerGap()
							.addComponent(lblImages)
							.addContainerGap(348, Short.MAX_VALUE))
				);
			contentPanelLayout.setVerticalGroup(
					contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addContainerGap()
							.addComponent(lblImages)
							.addContainerGap(275, Short.MAX_VALUE))
				);
			setViewportView(contentPanel);
			getVerticalScrollBar().getUnitIncrement(20);
		}
		
		/**
		 * 注： 将模板转换成预览图片，不实际打印
		 * @return
		 */
		private ImageIcon setImageIco() {
			JSONObject printContent = MiddleBean.testLabelContent();
			String templateContent = null;
			JSONObject printSet = null;
			templateContent = styleTemplate.getTemplateContent();
			// The stored content is parsed only when it is non-empty and Utils.isJSON returns 0.
			if (Utils.isNotEmpty(templateContent) && Utils.isJSON(templateContent) == 0) {
				printSet = JSON.parseObject(templateContent);
			}
			printSet.put("isDrawing", true); // 是否是绘制图片
			printSet.put("paperName", paperName); // 纸张名称
			Printer.labelTestPrint(null, paperWidth.toString(), paperHeight.toString(), 
					printContent, printSet, Utils.ONE, styleTemplate.getLeftOffset(), styleTemplate.getTopOffset(),
					styleTemplate.getPageDirection()); // 测试打印，生成图片
			// 读取图片
			ImageIcon images = FileUtils.getImages(imageName, paperWidth.intValue(), paperHeight.intValue());
			// Flushing drops cached pixel data, so a PNG regenerated under the same file name is
			// loaded again instead of reusing the old image.
			images.getImage().flush(); // 强制刷新图片
			return images;
		}
	}
	
	// 自定义标签宽度
	class CustomUI extends CustomTabbedPaneUI {
		@Override
		protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
			return 250; // WIDTH
		}
	}
	
	private class TablePanel extends JScrollPane {
		public TablePanel() {
			initComponents();
		}
		
		private void initComponents() {
			JPanel contentPanel = new JPanel();
			JLabel lblImages = new JLabel();
			
			ImageIcon imageIcon = new ImageIcon("print_image/商超-急急急.png");
			lblImages.setIcon(imageIcon);
			lblImages.setVerticalAlignment(SwingConstants.TOP);
			GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
			contentPanel.setLayout(contentPanelLayout);
			contentPanelLayout.setHorizontalGroup(
					contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addContainerGap()
							.addComponent(lblImages)
							.addContainerGap(348, Short.MAX_VALUE))
				);
			contentPanelLayout.setVerticalGroup(
					contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addContainerGap()
							.addComponent(lblImages)
							.addContainerGap(275, Short.MAX_VALUE))
				);
			setViewportView(contentPanel);
			getVerticalScrollBar().getUnitIncrement(20);
		}
	}
}
