/*
 * Lets the operator pick one employee from every user in the local database and hands that user to
 * one of three caller-supplied functions, one per action button. The static loadDialog stores a
 * default selection and the functions in static fields, then builds the dialog. contentPanel fills
 * the shared option list and the list widget, and initBtnPanelLayout creates the buttons.
 * bindListener, run from the overridden pack, uses the fields those two methods create, so pack
 * must come after both. Typing in the search box rebuilds the list model from a prefix-filtered
 * copy of the shared list, and any function returning true closes the dialog.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.NumberPanel;
import com.nortania.swing.event.DocumentListener;
import com.nortania.swing.ui.JPlaceholderText;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;

import org.springframework.beans.BeanUtils;

/**
 * 
 * @description 选择员工
 */
public class SelectEmployeeDialog extends JBaseDialog2 {
	
	/**
	 * I18n.t runs once, when the class loads, so these labels keep the text translated at that
	 * moment.
	 */
	private static String nameOrCode = I18n.t("员工编号/卡号/名称");
	private static String chooseSalesperson = I18n.t("选择员工");
	private static String single = I18n.t("单品");
	
	
	
	private static String unOrder = I18n.t("新品");
	
	private static String wholeList = I18n.t("整单");
	
	public static final String COMPONENT_NAME = SelectEmployeeDialog.class.getSimpleName();
	
    private JList<UserOption> lsEmployee;
    private JScrollPane spEmployee;
    private JTextField txtSearch;//搜索框
    private JButton btnSingle;//单品按钮
    private JButton btnNewOrder;//新品按钮
    
    /**
     * Static, so only one set exists at a time: a second loadDialog call replaces the functions
     * and default used by any dialog still open. loadDialog rejects null for callback and
     * singleCallback, but newOrderCallback may be null.
     */
    private static Function<UserEntity,Boolean> callback;
    private static Function<UserEntity,Boolean> singleCallback;
    private static Function<UserEntity,Boolean> newOrderCallback;
    /**
     * The full, unfiltered option list from the last contentPanel run; the search filter always
     * starts from it.
     */
    private static List<UserOption> userOptionList;
    /**
     * Matched against options through UserOption.equals, which compares ids, so a plain UserEntity
     * with the same id finds its option.
     */
    private static UserEntity defaultSelected;
   
    public SelectEmployeeDialog() {
    	super(chooseSalesperson);
        super.initComponents();
    }
    
    @Override
	public void pack() {
		// Listeners are attached only after the superclass pack; by then the list, search field
		// and buttons that bindListener touches must already exist.
		super.pack();
		bindListener();
	}
    
    @Override
    protected Component contentPanel() {
    	// Loads every user and copies the matching bean properties into a UserOption, which gives
    	// each list entry id-based equality and its own toString.
    	List<UserEntity> userList = GetSqlite.getUserService().selectAll();
    	userOptionList = new ArrayList<SelectEmployeeDialog.UserOption>();
    	for(UserEntity user: userList) {
    		UserOption target = new UserOption();
    		BeanUtils.copyProperties(user, target);
    		userOptionList.add(target);
    	}
    	if(defaultSelected != null) {//存在默认选中项的时候
    		// Deferred to the event queue so it runs after lsEmployee exists and after
    		// setSelectedIndex(0) below, letting the default replace the first-row selection; if
    		// no option has the default's id, row 0 stays selected.
    		SwingUtilities.invokeLater(() -> {
    			Optional<UserOption> findOption =
    					userOptionList.stream().filter(e -> e.equals(defaultSelected)).findFirst();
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
        lsEmployee = new JList<>();
        lsEmployee.setModel(new UserListModel(userOptionList));
        lsEmployee.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lsEmployee.setFixedCellHeight(30);
        lsEmployee.setFont(FontConfig.baseFont_18);
        lsEmployee.setCellRenderer(new UserListCellRenderer());
        // Selects the first row; on an empty list JList ignores the index and nothing is selected,
        // which the buttons report as no employee chosen.
        lsEmployee.setSelectedIndex(0);
        spEmployee.setViewportView(lsEmployee);
        spEmployee.setBorder(App.Swing.BUTTON_BORDER);
        
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(spEmployee, GroupLayout.DEFAULT_SIZE, 391, Short.MAX_VALUE)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                            .addComponent(txtSearch)
                            .addGap(5)))
                    .addContainerGap())
        );
        // The search field is fixed at 35 pixels tall and the list takes the remaining height.
        contentPanelLayout.setVerticalGroup(
        	contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(contentPanelLayout.createParallelGroup()
                        .addComponent(txtSearch, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(spEmployee, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                    .addContainerGap())
        );
        return contentPanel;
    }
    
    private JCheckBox createCheckBox() {
    	return new JCheckBox();
    }
    
    @Override
    protected void initBtnPanelLayout() {
    	// The inherited confirm button becomes the whole-list action, and the two added buttons
    	// share its green look.
    	btnSingle = new JConfirmButton(single);
    	btnSingle.setBackground(App.Swing.COMMON_GREEN);
    	btnNewOrder = new JConfirmButton(unOrder);
    	btnNewOrder.setBackground(App.Swing.COMMON_GREEN);
    	btnConfirm.setText(wholeList);//整单
    	
    	// An empty NumberPanel, at least 220 wide, fills the left side and pushes the button
    	// column to the right.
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
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                            .addComponent(numberPanel, GroupLayout.DEFAULT_SIZE, 244, Short.MAX_VALUE)
	                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
	                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
	                            .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(btnSingle, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(btnNewOrder, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE))
	                       )
                    	)
                    .addContainerGap())
        );
        // Top to bottom: cancel, single, new-order and confirm; the first three are 60 tall and
        // confirm stretches to fill the rest.
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(numberPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                            .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(btnSingle, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(btnNewOrder, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE))
                        )
                    .addContainerGap())
        );
    }
    
    /**
     * Every action button follows the same steps: show a message and stop when nothing is
     * selected, otherwise pass the selected UserOption to its function, and dispose the dialog
     * only when that function returns true.
     */
    protected void bindListener() {
    	btnSingle.addActionListener((e) -> {
    		if(lsEmployee.getSelectedValue()==null) {
    			MessageDialog.show(I18n.t("未选择员工"));
    			return;
    		}
    		// loadDialog guarantees singleCallback is non-null.
    		if(singleCallback.apply(lsEmployee.getSelectedValue())) {//对话框关闭
    			this.dispose();//关闭对话框
    		}
        });
    	btnNewOrder.addActionListener((e) -> {
    		if(lsEmployee.getSelectedValue()==null) {
    			MessageDialog.show(I18n.t("未选择员工"));
    			return;
    		}
    		// newOrderCallback may be null (the one-argument loadDialog passes null); the button
    		// then does nothing after the selection check.
    		if(newOrderCallback != null && newOrderCallback.apply(lsEmployee.getSelectedValue())) {//对话框关闭
    			this.dispose();//关闭对话框
    		}
        });
    	btnConfirm.addActionListener((e) -> {
    		if(lsEmployee.getSelectedValue()==null) {
    			MessageDialog.show(I18n.t("未选择员工"));
    			return;
    		}
    		if(callback.apply(lsEmployee.getSelectedValue())) {//对话框关闭
    			this.dispose();//关闭对话框
    		}
        });
    	
    	/**
         * 定时任务选中输入框
         */
        int delay = 1000;
		// Pulls focus back to the search field every second so typing always goes to the filter;
		// once the dialog is disposed and no longer displayable, the timer stops itself instead of
		// firing forever.
		ActionListener taskPerformer = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
            	if(!SelectEmployeeDialog.this.isDisplayable()) {
            		((Timer) evt.getSource()).stop();
            		return;
            	}
            	txtSearch.requestFocusInWindow();
            }
        };
        new Timer(delay, taskPerformer).start();
    	
    	txtSearch.getDocument().addDocumentListener(new DocumentListener() {
    		@Override
    		public void changeValue(DocumentEvent e) {
        		SwingUtilities.invokeLater(() -> {
        			String searchContent = txtSearch.getText().trim().toLowerCase();
        			List<UserOption> userOptionList = SelectEmployeeDialog.userOptionList;
        			// Example: typing " Zh " trims and lowercases to "zh". This keeps users whose
        			// nickname starts with zh in any case, or whose code or card number text
        			// starts with exactly zh, because those two are not lowercased. An empty query
        			// keeps the full list.
        			if(Utils.isNotEmpty(searchContent)) {//查询不为空，做查询过滤
        				userOptionList = userOptionList.stream()
        						.filter((option) -> {
        							return option.getNickname().toLowerCase().startsWith(searchContent)
        								|| option.getCode().startsWith(searchContent)
        								|| String.valueOf(option.getIdCardNo()).startsWith(searchContent);
        						}).collect(Collectors.toList());
        			}
        			// A fresh model replaces the old one because UserListModel fires no change
        			// events; the first match is then selected, or nothing if no user matched.
        			lsEmployee.setModel(new UserListModel(userOptionList));
        			lsEmployee.setSelectedIndex(0);
				});
            }
        });
    }
    
    /**
     * Stores the arguments in the static fields before constructing, because construction reads
     * defaultSelected and the buttons later read the functions.
     */
    public static void loadDialog(UserEntity defaultSelected, Function<UserEntity,Boolean> singleCallback,
    		Function<UserEntity,Boolean> newOrderCallback, Function<UserEntity,Boolean> callback) {
    	Objects.requireNonNull(callback, "callback");
    	Objects.requireNonNull(singleCallback, "singleCallback");
    	SelectEmployeeDialog.defaultSelected = defaultSelected;
    	SelectEmployeeDialog.callback = callback;
    	SelectEmployeeDialog.singleCallback = singleCallback;
    	SelectEmployeeDialog.newOrderCallback = newOrderCallback;
    	new SelectEmployeeDialog();
    }
    
    /**
     * Uses the same function for the single and whole-list buttons, with no new-order action and
     * no default selection.
     */
    public static void loadDialog(Function<UserEntity,Boolean> callback) {
    	loadDialog(null, callback, null, callback);
    }
    
    class UserOption extends UserEntity{

		@Override
		public String toString() {
			// Shows as code/nickname, e.g. code E01 and nickname Li give E01/Li.
			return "" + super.getCode() + "/" + super.getNickname();
		}

		@Override
		public int hashCode() {
			// Based on the id to match equals; a null id makes this throw NullPointerException.
			return super.getId().hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if(obj == null) {
				return false;
			}
			if (!(obj instanceof UserEntity)) {
				return false;
			}
			// Accepts any UserEntity, not just a UserOption, and compares ids; this lets
			// defaultSelected find its option.
			return this == obj || this.getId().equals(((UserEntity) obj).getId());
		}
    	
    }
    
    /**
     * Keeps the given list itself rather than a copy and fires no change events, so the list is
     * refreshed by installing a new model.
     */
    class UserListModel extends AbstractListModel<UserOption>{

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
    
	class UserListCellRenderer implements ListCellRenderer{

		/**
		 * A null width leaves the label at its natural preferred size; the border adds 5 pixels of
		 * padding on three sides and 10 on the right.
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
			// Every value comes from UserListModel, so the cast to UserOption holds.
			UserOption userOption = (UserOption) value;
			// A new panel is built for each call; selection or focus switches it to the shared
			// select background.
			JPanel panel = new JPanel();
			panel.setBackground(Color.WHITE);
			if (isSelected || cellHasFocus) {
				panel.setBackground(App.Swing.DEFAULT_SELECT_BACKGROUND);
			}
			
			panel.setLayout(new FlowLayout(FlowLayout.LEFT));
			// Fixed widths of 100 for the code and 160 for the nickname keep the columns aligned
			// across rows.
			panel.add(createLable(userOption.getCode(), 100));
			panel.add(createLable(userOption.getNickname(), 160));
			return panel;
		}
		
	}
    
}
