/*
 * Lists all users so that one salesperson can be picked. The list filters by nickname or code
 * prefix as the search box changes, and the chosen user goes to a callback supplied by the caller.
 * loadDialog stores the default selection and the callback in static fields before constructing
 * the dialog, since contentPanel and the confirm handler read them from there. contentPanel copies
 * the users into UserOption objects whose equality is by id, so a plain UserEntity can preselect
 * its row. A repeating timer keeps focus in the search box until dispose stops it, and confirm
 * closes the dialog only when the callback returns true.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.NumberPanel;
import com.nortania.swing.event.DocumentListener;
import com.nortania.swing.ui.JPlaceholderText;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.AbstractListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;

import org.springframework.beans.BeanUtils;

/**
 * 选择业务员对话框
 */
public class SelectMemberEmployeeDialog extends JBaseDialog2 {
	
	private static String nameOrCode;

	/**
	 * Used as the dialog title.
	 */
	private static String chooseSalesperson = "请选择业务员";

	public static final String COMPONENT_NAME = SelectMemberEmployeeDialog.class.getSimpleName();
	/**
	 * The model is replaced on each search, so getSelectedValue always refers to the currently
	 * filtered list.
	 */
	private JList<UserOption> lsEmployee;
	private JScrollPane spEmployee;
	private JTextField txtSearch;
	private Timer focusTimer;

	/**
	 * 响应事件
	 */
	private static Function<UserEntity, Boolean> callback;
	/**
	 * 员工列表
	 */
	private static List<UserOption> userOptionList;
	/**
	 * 预设选中的员工
	 */
	private static UserEntity defaultSelected;
	
	public SelectMemberEmployeeDialog() {
		super(chooseSalesperson);
		super.initComponents();
	}

	@Override
	protected  void setMaskLayerVisible(boolean v){}
	
	@Override
	protected Component contentPanel() {
		// Loads every user with no filter; userOptionList is the full set that each search filters
		// from.
		List<UserEntity> userList = GetSqlite.getUserService().selectAll();
		userOptionList = new ArrayList<UserOption>();
		for (UserEntity user : userList) {
			UserOption target = new UserOption();
			// Copies same-named bean properties into the subclass so each entry gets the id-based
			// equals and hashCode and the code/nickname toString.
			BeanUtils.copyProperties(user, target);
			userOptionList.add(target);
		}
		// Preselection is deferred with invokeLater because lsEmployee is created further down
		// this method, and the lambda runs only after it is assigned. Matching goes through
		// UserOption.equals, so any UserEntity with the same id selects that row. With no match
		// the first row stays selected.
		if(defaultSelected != null) {
			//预选
			SwingUtilities.invokeLater(() -> {
				Optional<UserOption> findOption = userOptionList.stream().filter(e -> e.equals(defaultSelected)).findFirst();
				if(findOption.isPresent()) {
					lsEmployee.setSelectedValue(findOption.get(), true);
				}
			});
		}
		
		JPanel contentPanel = new JPanel();
		contentPanel.setPreferredSize(new Dimension(320, 280));
		contentPanel.setMaximumSize(new Dimension(320, 280));
		
		txtSearch = new JPlaceholderText(nameOrCode);
		
		spEmployee = new JScrollPane();
		
		lsEmployee = new JList<UserOption>();
		lsEmployee.setModel(new UserListModel(userOptionList));
		lsEmployee.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lsEmployee.setFixedCellHeight(30);
		lsEmployee.setFont(new Font("宋体", 0, 16)); // NOI18N
		lsEmployee.setCellRenderer(new UserListCellRenderer());
		// Selects the first row by default; on an empty list JList ignores an out-of-range index
		// and nothing is selected.
		lsEmployee.setSelectedIndex(0);
		
		spEmployee.setViewportView(lsEmployee);
		spEmployee.setBorder(App.Swing.BUTTON_BORDER);

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
			contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(contentPanelLayout.createParallelGroup(Alignment.TRAILING)
						.addComponent(spEmployee, GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE)
						.addComponent(txtSearch))
					.addContainerGap())
		);
		contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(txtSearch, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(spEmployee, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
					.addContainerGap())
		);

		// Bound only after the list and the search box exist, since both listeners dereference
		// them.
		bindListener();
		return contentPanel;
	}

	/**
	 * Lays out the button area: an empty NumberPanel acts as a stretchable spacer on the left, and
	 * cancel and confirm sit in a column to its right.
	 */
	@Override
	protected void initBtnPanelLayout() {
		NumberPanel numberPanel = new NumberPanel();

		GroupLayout numberPanelLayout = new GroupLayout(numberPanel);
		numberPanel.setLayout(numberPanelLayout);
		numberPanelLayout.setHorizontalGroup(
				numberPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGap(0, 220, Short.MAX_VALUE)
		);
		numberPanelLayout.setVerticalGroup(
				numberPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGap(0, 0, Short.MAX_VALUE)
		);

		GroupLayout contentPanelLayout = new GroupLayout(buttonPanel);
		buttonPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
				contentPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(contentPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
										.addGroup(contentPanelLayout.createSequentialGroup()
												.addComponent(numberPanel, GroupLayout.DEFAULT_SIZE, 244, Short.MAX_VALUE)
												.addPreferredGap(ComponentPlacement.UNRELATED)
												.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING, false)
														.addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
														.addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
								))).addContainerGap())
		);
		// Stacks cancel, fixed at 80 pixels high, above confirm, which grows from 120 to fill the
		// remaining height.
		contentPanelLayout.setVerticalGroup(
					contentPanelLayout.createParallelGroup(Alignment.LEADING)
							.addGroup(contentPanelLayout.createSequentialGroup()
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
											.addComponent(numberPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
											.addGroup(contentPanelLayout.createSequentialGroup()
													.addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
													.addPreferredGap(ComponentPlacement.UNRELATED)
													.addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)))
									.addContainerGap())
		);
	}
	
	protected void bindListener() {
		btnConfirm.addActionListener(e->{
			// The selection is null when the search has filtered the list down to nothing.
			if(lsEmployee.getSelectedValue() == null) {
				MessageDialog.show("未选择员工");
				return;
			}
			// The callback decides the outcome: true closes the dialog, and false leaves it open
			// with the same selection.
			if(callback.apply(lsEmployee.getSelectedValue())) {
				dispose();
			}
		});
		
		int delay = 1000;
		ActionListener taskPerformer = new ActionListener() {
		    @Override
		    public void actionPerformed(ActionEvent evt) {
		    	 //使输入框获得焦点
		    	txtSearch.requestFocusInWindow();
		    }
		};
		// A Swing Timer repeats by default, so the search box gets focus back every second until
		// dispose stops the timer.
		focusTimer = new Timer(delay, taskPerformer);
		focusTimer.start();
		
		txtSearch.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changeValue(DocumentEvent e) {
				// Deferred with invokeLater so the filtering and model swap run after the document
				// event has been delivered, not inside it.
				SwingUtilities.invokeLater(()->{
					String searchContent = txtSearch.getText().trim().toLowerCase();
					List<UserOption> userOptionList = SelectMemberEmployeeDialog.userOptionList;
					// A blank query, after trimming, restores the full list.
					if(Utils.isNotEmpty(searchContent)) {
						//检索, 编号与昵称
						userOptionList = userOptionList.stream().filter(option -> {
							// Nicknames match case-insensitively by prefix, while codes are
							// matched by prefix against the lowercased query as they are; for
							// example, query "01" matches code "0123".
							return (option.getNickname().toLowerCase().startsWith(searchContent)
									|| option.getCode().toString().startsWith(searchContent));
						}).collect(Collectors.toList());
					}
					// Filtering collects into a new list, so the static full list is never changed
					// and clearing the query brings back every user.
					lsEmployee.setModel(new UserListModel(userOptionList));
					// Selects the top match so that confirm right after typing picks it; with no
					// matches nothing is selected.
					lsEmployee.setSelectedIndex(0);
				});
			}
		});
	}
	
	@Override
	public void dispose() {
		// Stops the repeating timer before closing so it no longer requests focus for the search
		// box.
		focusTimer.stop();
		super.dispose();
	}
	
	/**
	 * 加载业务员对话框
	 * @param defaultSelected 默认选择的员工
	 * @param callback 回调函数，点击确定时调用，返回 true 时关闭对话框
	 */
	public static void loadDialog(UserEntity defaultSelected, Function<UserEntity, Boolean> callback) {
		// Throws NullPointerException on a null callback before any static state changes;
		// defaultSelected may be null, which skips preselection.
		Objects.requireNonNull(callback, "callback");
		SelectMemberEmployeeDialog.defaultSelected = defaultSelected;
		SelectMemberEmployeeDialog.callback = callback;
		new SelectMemberEmployeeDialog();
	}
	
	/**
	 * 加载业务员对话框
	 * @param callback 回调函数，点击确定时调用，返回 true 时关闭对话框
	 */
	public static void loadDialog(Function<UserEntity, Boolean> callback) {
		// Preselects the user held by the current session.
		loadDialog(Session.getUserInfo(), callback);
	}
	
	/**
	 * 临时的业务员模型，用于绑定数据
	 */
	 class UserOption extends UserEntity{
		 
		 @Override
		public String toString() {
			// Shows as code/nickname; concatenating with "" turns a null part into the text
			// "null".
			return ""+super.getCode()+"/"+super.getNickname();
		}
		 
		/**
		 * Hashes by id only, consistent with equals; a null id throws NullPointerException.
		 */
		@Override
		public int hashCode() {
			return super.getId().hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if(obj == null) {
				return false;
			}
			
			if(!(obj instanceof UserEntity)) {
				return false;
			}
			
			// Accepts any UserEntity, not only UserOption, and compares ids; this is what lets
			// defaultSelected match a list row.
			return this == obj || this.getId().equals(((UserEntity) obj).getId());
		}
	}
	
	
	/**
	 * Keeps the given list by reference without copying; searches build a new model instead of
	 * changing this one.
	 */
	class UserListModel extends AbstractListModel<UserOption> {
		private List<UserOption> data;
		public UserListModel(List<UserOption> data) {
			this.data = data;
		}

		@Override
		public int getSize() {
			return this.data.size();
		}

		@Override
		public UserOption getElementAt(int index) {
			return this.data.get(index);
		}
		
	}

	/**
	 * Builds a fresh panel for each cell, with the code in a 100-pixel label and the nickname in a
	 * 160-pixel one so that the rows line up in columns.
	 */
	class UserListCellRenderer implements ListCellRenderer {

		/**
		 * A null width leaves the label at its natural size; the renderer here always passes one.
		 */
		private JLabel createLable(String text, Integer width) {
			JLabel label = new JLabel();
			label.setText(text);
			label.setBorder(new EmptyBorder(5, 5, 5, 10));
			if(width != null) {
				label.setPreferredSize(new Dimension(width, 16));
			}
			return label;
		}
		
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			UserOption userOption = (UserOption) value;
			JPanel panel = new JPanel();
			panel.setBackground(Color.WHITE);
			// A cell that is either selected or focused gets the highlight background; any other
			// cell stays white.
			if (isSelected || cellHasFocus) {
				panel.setBackground(App.Swing.DEFAULT_SELECT_BACKGROUND);
			}
			panel.setLayout(new FlowLayout(FlowLayout.LEFT));
			panel.add(createLable(userOption.getCode(), 100));
			panel.add(createLable(userOption.getNickname(), 160));
			return panel;
		}

	}
}
