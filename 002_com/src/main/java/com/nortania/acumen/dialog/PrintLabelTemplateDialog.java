/*
 * Lets the user create, edit or copy a single-column label print template by entering a name, a
 * width and a height. The static loadDialog puts the template entity and a callback into static
 * fields and then builds the dialog. The constructor, pack and the confirm listener all read those
 * fields, so loadDialog must run first, and only one dialog's data is held at a time. On confirm,
 * the listener checks the input and writes it into the entity. It then sets the paper rows in the
 * template's JSON content, checks the name against stored templates where needed, and passes the
 * entity to the callback.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.PrintStyleTemplateEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.ui.JPlaceholderText;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractListModel;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

public class PrintLabelTemplateDialog extends JBaseDialog2 {

	private static String templateName = I18n.t("模板名称:");
	private static String templateNameTips = I18n.t("模板名称");
	private static String templateWidth = I18n.t("模版的宽:");
	private static String templateWidthTips = I18n.t("宽(mm)");
	private static String templateHeight = I18n.t("模版的高:");
	private static String templateHeightTips = I18n.t("高(mm)");
	/**
	 * Entity being edited, set by loadDialog and changed in place by the confirm listener; when an
	 * existing entity is passed in, the caller's own object receives the edits.
	 */
	private static PrintStyleTemplateEntity styleTemplate;
	
	public static final String COMPONENT_NAME = PrintLabelTemplateDialog.class.getSimpleName();
	
	private JTextField txtTemplateName;
	private JTextField txtTemplateWidth;
	private JTextField txtTemplateHeight;
	/**
	 * Read by a field initializer when the instance is built, so it keeps the name from before any
	 * edit; styleTemplate must already be set at that point, or construction throws a
	 * NullPointerException.
	 */
	private String originalTemplateName = styleTemplate.getTemplateName();
	
	/**
	 * Receives the validated entity on confirm; like styleTemplate, it is shared by whichever
	 * dialog instance is open.
	 */
	private static ICallback<PrintStyleTemplateEntity> callback;
	
	public PrintLabelTemplateDialog(String title) {
		super(title);
		initComponents();
	}
	
	@Override
	public void pack() {
		// Copies the entity's values into the fields each time the dialog is packed, then puts the
		// focus on the name field.
		super.pack();
		txtTemplateName.setText(styleTemplate.getTemplateName());
		// A width for which Utils.greaterZero is false shows as an empty field rather than a
		// number; the height below follows the same rule.
		txtTemplateWidth.setText(Utils.greaterZero(styleTemplate.getTemplateWidth()) ? styleTemplate.getTemplateWidth().toString() : "");
		txtTemplateHeight.setText(Utils.greaterZero(styleTemplate.getTemplateHeight()) ? styleTemplate.getTemplateHeight().toString() : "");
		txtTemplateName.requestFocusInWindow();
	}
	
	private JLabel createLable(String txt) {
		return new JLabel(txt);
	}
	
	private JTextField createTextField(String name, String tips) {
		// The tips text is handed to the placeholder field, and the name lets the field be found
		// by name.
		JTextField textField = new JPlaceholderText(tips);
		textField.setName(name);
		return textField;
	}

	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();
		// Preferred and maximum size are the same, so the panel stays at 320 by 140 pixels.
		contentPanel.setPreferredSize(new Dimension(320, 140));
		contentPanel.setMaximumSize(new Dimension(320, 140));
		JLabel lblTemplateName = createLable(templateName);
		JLabel lblTemplateWidth = createLable(templateWidth);
		JLabel lblTemplateHeight = createLable(templateHeight);
		txtTemplateName = createTextField("templateName", templateNameTips);
		txtTemplateWidth = createTextField("templateWidth", templateWidthTips);
		txtTemplateHeight = createTextField("templateHeight", templateHeightTips);
		
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
        // Each row is a label, a 5-pixel gap, then a field that starts at its preferred width and
        // can grow to fill the row.
        contentPanelLayout.setHorizontalGroup(
        	contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        	.addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
        			.addContainerGap()
        			.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        					.addGroup(contentPanelLayout.createSequentialGroup()
        							.addComponent(lblTemplateName)
        							.addGap(5)
        							.addComponent(txtTemplateName,GroupLayout.PREFERRED_SIZE,35, Short.MAX_VALUE))
        					.addGroup(contentPanelLayout.createSequentialGroup()
        							.addComponent(lblTemplateWidth)
        							.addGap(5)
        							.addComponent(txtTemplateWidth,GroupLayout.PREFERRED_SIZE,35, Short.MAX_VALUE))
        					.addGroup(contentPanelLayout.createSequentialGroup()
        							.addComponent(lblTemplateHeight)
        							.addGap(5)
        							.addComponent(txtTemplateHeight,GroupLayout.PREFERRED_SIZE,35, Short.MAX_VALUE))
        					)
        			.addContainerGap())
        	);
        // Rows are 35 pixels high with 10-pixel gaps between them.
        contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        	.addGroup(contentPanelLayout.createSequentialGroup()
        			.addContainerGap()
        			.addGroup(contentPanelLayout.createParallelGroup()
					.addComponent(lblTemplateName, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
					.addComponent(txtTemplateName, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
        	)
			.addGap(10)
        			.addGroup(contentPanelLayout.createParallelGroup()
					.addComponent(lblTemplateWidth, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
					.addComponent(txtTemplateWidth, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
					)
			.addGap(10)
					.addGroup(contentPanelLayout.createParallelGroup()
					.addComponent(lblTemplateHeight, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
					.addComponent(txtTemplateHeight, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
					)
			.addContainerGap())
        		);
        
        // Must run after the text fields are created, because the listener reads them.
        bindListener();
	    return contentPanel;
	}

	protected void bindListener() {
		// Each failed check shows a message and returns with the dialog still open. Values are
		// written into the shared entity as each check passes, so a later failure leaves the
		// earlier values already set on it.
		btnConfirm.addActionListener(event -> {
			styleTemplate.setTemplateName(txtTemplateName.getText());
			if(Utils.isEmpty(styleTemplate.getTemplateName())){
				MessageDialog.show(I18n.t("模板名称不能为空"));
				return;
			}
			// A name containing any one character from this class, including full-width
			// punctuation, newline, tab or carriage return, is rejected.
			String regEx = "[`~!?@#$^&-+/*()=|{}:;,\'\"\\[\\].<>《》？！￥…_（）—｜｛｝【】‘’；：”“。，、\n\t\r]"; // 正则
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(styleTemplate.getTemplateName());
			if (m.find()) {
				MessageDialog.show(I18n.t("模板名称存在特殊字符"));
				return;
			}
			try {
				styleTemplate.setTemplateWidth(Utils.parseBigDecimal(txtTemplateWidth.getText()));
			}catch(Exception e){
				MessageDialog.show(I18n.t("模板的宽只能为数字"));
				return;
			}
			// Bounds are inclusive: 10 and 150 pass, while 9.5 and 150.1 are rejected; the height
			// check below uses the same range.
			if(styleTemplate.getTemplateWidth().compareTo(new BigDecimal(10)) < 0
					|| styleTemplate.getTemplateWidth().compareTo(new BigDecimal(150)) > 0) {
				MessageDialog.show(I18n.t("设置的宽度不合理"));
				return;
			}
			try {
				styleTemplate.setTemplateHeight(Utils.parseBigDecimal(txtTemplateHeight.getText()));
			}catch(Exception e){
				MessageDialog.show(I18n.t("模版的高只能为数字"));
				return;
			}
			if(styleTemplate.getTemplateHeight().compareTo(new BigDecimal(10)) < 0
					|| styleTemplate.getTemplateHeight().compareTo(new BigDecimal(150)) > 0) {
				MessageDialog.show(I18n.t("设置的高度不合理"));
				return;
			}
			// Column count and spacing are fixed here whatever loadDialog set, so a new template's
			// spacing of 1 becomes zero on save.
			styleTemplate.setColumnQty(Utils.ONE);
			styleTemplate.setColumnSpacing(BigDecimal.ZERO);
			// The name-uniqueness check runs when the id is not positive or the name was changed.
			// Entities that keep a positive id and their name, including ones opened in copy mode, skip it.
			if(!Utils.greaterZero(styleTemplate.getId())
					|| !styleTemplate.getTemplateName().equals(originalTemplateName)){
				if(GetSqlite.getPrintStyleTemplateService().checkName(styleTemplate.getTemplateName())){
					MessageDialog.show(I18n.t("模板名称已经存在"));
					return;
				}
			}
			// Existing content is kept and only the paper entry is created or updated, so other
			// keys in the JSON survive the save.
			JSONObject jsonObject = styleTemplate.getTemplateContentJsonObj();
			if(jsonObject == null) {
				jsonObject = new JSONObject();
			}
			JSONObject paper = jsonObject.getJSONObject("paper");
			if(paper == null){
				paper = new JSONObject();
				jsonObject.put("paper", paper);
			}
			paper.put("rowQty", Utils.ONE);
			paper.put("rowSpacing", Utils.ONE);
			styleTemplate.setTemplateContent(JSONObject.toJSONString(jsonObject));
			// The callback gets the same entity object, and the dialog closes only after the
			// callback returns.
			callback.confirm(styleTemplate);
			dispose();
		});
	}


	/**
	 * 加载对话框界面
	 * 
	 **/
	public static void loadDialog(PrintStyleTemplateEntity styleTemplate, int copy, ICallback<PrintStyleTemplateEntity> callback) {
		String title;
		// A null entity or one without a positive id is replaced by a fresh entity, so any fields
		// on a non-null entity with id 0 are dropped.
		if(styleTemplate == null || !Utils.greaterZero(styleTemplate.getId())) {
			title = I18n.t("新增标签模板");
			styleTemplate = new PrintStyleTemplateEntity();
			styleTemplate.setColumnSpacing(new BigDecimal(1));
			styleTemplate.setColumnQty(1);
		} else {
			title = I18n.t("编辑标签模板");
			// Copy mode changes only the title; the entity is still the one passed in, with its
			// id.
			if(copy == 1) {
				title = I18n.t("复制标签模板");
			}
		}
		// These must be assigned before construction, because the instance field initializer and
		// pack read them.
		PrintLabelTemplateDialog.styleTemplate = styleTemplate;
		PrintLabelTemplateDialog.callback = callback;
		new PrintLabelTemplateDialog(title);
	}

	////下拉选择适配器////
	class UserOption extends UserEntity {

		@Override
		public String toString() {
			// Shows the user as code and nickname, for example "A01/admin".
			return "" + super.getCode() + "/" + super.getNickname();
		}

		@Override
		public int hashCode() {
			// Hashing and equality use only the id, which matches equals treating any UserEntity
			// with the same id as equal.
			return super.getId().hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null)
				return false;
			if (!(obj instanceof UserEntity))
				return false;
			if (this == obj)
				return true;
			return getId().equals(((UserEntity) obj).getId());
		}
		

	}

	/**
	 * Wraps the given list without copying it, so later changes to that list show in the size and
	 * elements.
	 */
	class UserListModel extends AbstractListModel<UserOption> {
		
		private List<UserOption> data;

		public UserListModel(List<UserOption> data) {
			this.data = data;
		}

		@Override
		public int getSize() {
			return data.size();
		}

		@Override
		public UserOption getElementAt(int index) {
			return data.get(index);
		}
		
	}
	
	@SuppressWarnings({"rawtypes","unchecked"})
	class UserListCellRenderer implements ListCellRenderer {
		
		private JLabel createLable(String text, Integer width) {
			// Labels get a 5-pixel border on three sides and 10 on the right; a non-null width
			// fixes the preferred size at that width and 16 pixels high.
			JLabel label = new JLabel();
			label.setText(text);
			label.setBorder(new EmptyBorder(5, 5, 5, 10));
			if(width != null) {
				label.setPreferredSize(new Dimension(width, 16));
			}
			return label;
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// The cast means every value in the list must be a UserOption.
			UserOption userOption =  (UserOption) value;
			JPanel panel = new JPanel();
			panel.setBackground(Color.WHITE);
			// Selected or focused cells take the app's selection background instead of white.
			if(isSelected || cellHasFocus) {
				panel.setBackground(App.Swing.DEFAULT_SELECT_BACKGROUND);
			}
			panel.setLayout(new FlowLayout(FlowLayout.LEFT));
			// Code and nickname columns are 100 and 160 pixels wide, so entries line up across
			// rows.
			panel.add(createLable(userOption.getCode(), 100));
			panel.add(createLable(userOption.getNickname(), 160));
			return panel;
		}
	}
	////下拉选择适配器////

}
