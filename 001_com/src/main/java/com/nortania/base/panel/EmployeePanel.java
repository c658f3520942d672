/*
 * Shows the employee list screen: a back navigation bar above a header with an item count, three
 * action buttons, a search box and a table of users from GetSqlite's user service. Each table row
 * shows code, nickname and mobile, and load() re-runs the table search and refreshes the count.
 * All three buttons share one mouse listener that dispatches on the button's name, opening the
 * add, edit or password dialog. instance() keeps one shared panel.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.EmployeeEditDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.PasswordDialog;
import com.nortania.acumen.dialog.SendSmsVerifyDialog;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.pojo.UserPhoneEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JText;
import com.nortania.swing.event.HoverMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class EmployeePanel extends javax.swing.JPanel implements ILoad {
	static EmployeePanel employeePanel;
	
	static final String COMPONENT_NAME = "EmployeePanel";
	
	/**
	 * Header label holding the row count, rewritten from table.getRowCount() after building and
	 * after each load().
	 */
	JLabel lblItemsCount;
	JDataTable<UserEntity> table;
	
	public EmployeePanel() {
		super();
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		initComponents();
	}
	
	private void initComponents() {
		add(getContentPanel(), BorderLayout.CENTER);
		add(BackNavigationBarPanel.load("SettingPanel", "员工列表"), BorderLayout.NORTH);
	}

	public JPanel getContentPanel() {
        JPanel contentPanel = new JPanel(new BorderLayout());
        JLabel lblTitle = new JLabel("员工列表");
        lblItemsCount = new JLabel("共 50项");
        JPanel cTopPanel = new JPanel();
        cTopPanel.setBorder(App.Swing.BOMMON_BORDER);
        cTopPanel.setBackground(Color.WHITE);
        
        GroupLayout ctopLayout = new GroupLayout(cTopPanel);
        cTopPanel.setLayout(ctopLayout);
        ctopLayout.setHorizontalGroup(ctopLayout.createParallelGroup(Alignment.LEADING)
    			.addGroup(ctopLayout.createSequentialGroup()
    				.addContainerGap()
    				.addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
    				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 700, Short.MAX_VALUE)
    				.addComponent(lblItemsCount, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
    				.addGap(30))
        );
        ctopLayout.setVerticalGroup(ctopLayout.createParallelGroup(Alignment.LEADING)
        		.addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
        		.addComponent(lblItemsCount, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
        );
        
        JPanel cContentPanel = new JPanel(new BorderLayout());
        JPanel ccTopPanel = new JPanel(new GridLayout(1, 2));
        
        JPanel cctLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
        // Each entry is label text, component name and icon file; the name is what
        // LabelMouseListener switches on, so it must match the cases there.
        String[][] btnValues = new String[][] {
        	{"新增员工", "add", "新增.png"}, 
        	{"编辑员工", "edit", "编辑.png"}, 
        	{"修改密码", "updatePwd", "修改密码小.png"}};
        // One listener instance is shared by all three buttons.
        MouseListener btnMouse = new LabelMouseListener();
        Dimension btnSize = new Dimension(100, 35);
        for (String[] btnVal: btnValues) {
        	JButton btn = new JButton();
        	btn.setText(btnVal[0]);
        	btn.setName(btnVal[1]);
        	btn.setFocusable(false);
        	btn.setIcon(Utils.getImageIcon("/images/".concat(btnVal[2])));
        	btn.setPreferredSize(btnSize);
        	btn.setBorder(App.Swing.BUTTON_BORDER);
        	btn.setHorizontalAlignment(SwingConstants.CENTER);
        	btn.setBackground(Color.WHITE);
        	btn.addMouseListener(btnMouse);
        	cctLeftPanel.add(btn);
        }
        
        JPanel ccRrightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 5));
        JText searchTxt = new JText(null, "搜索...");
        searchTxt.setBackground(Color.WHITE);
        searchTxt.setPreferredSize(new Dimension(210, 30));
        
        ccRrightPanel.add(searchTxt);
        
        ccTopPanel.add(cctLeftPanel);
        ccTopPanel.add(ccRrightPanel);
        
        table = new JDataTable<UserEntity>() {
			@Override
			public List<UserEntity> getData(Map<String, Object> params) {
				// Returns every user from selectAll whatever params holds.
				return GetSqlite.getUserService().selectAll();
			}
			@Override
			public String[] getRowData(UserEntity entity) {
				return new String[] {
					Utils.toString(entity.getCode()),
					entity.getNickname(),
					entity.getMobile()==null?"":Utils.toString(entity.getMobile())
				};
			}
			@Override
			public String[] getColumnNames() {
				String[] columnNames = new String[]{"编号","用户名","手机号"};
				return columnNames;
			}
			@Override
			public int[] getColumnWidth() {return new int[]{90,115};}
			@Override
			public int[] getColumnPosition() {return new int[] {getColumnCount() - 1, 2};}
		};
		
		cContentPanel.add(ccTopPanel, BorderLayout.NORTH);
		cContentPanel.add(table.getJScrollPane(), BorderLayout.CENTER);
		
		contentPanel.add(cTopPanel, BorderLayout.NORTH);
		contentPanel.add(cContentPanel, BorderLayout.CENTER);
        
		// Counted when the panel is built. load() re-runs the search and updates this label again.
		lblItemsCount.setText("共 "+Integer.toString( table.getRowCount())+"项");
        return contentPanel;
    }
	
	/**
	 * Created once and reused; unlike load-on-reuse panels, this does not call load(), so a
	 * refresh needs an explicit load() call.
	 */
	public static EmployeePanel instance() {
		if (employeePanel == null) {
			employeePanel = new EmployeePanel();
		}
		return employeePanel;
	}
	

    @Override
	public void load() {
    	table.search();
    	lblItemsCount.setText("共 "+Integer.toString( table.getRowCount())+"项");
	}
	
	class LabelMouseListener extends HoverMouseListener {
		@Override
		public void mousePressed(MouseEvent e) {
			// A user whose identity is 5 is refused before any action, add included.
			if (Integer.valueOf(5).equals(Session.getUserInfo().getIdentity())) {
				MessageDialog.show("您没有操作员工的权限！");
				return ;
			}
			// Add needs no selection; edit and password change do nothing unless a row is
			// selected.
			if ("add".equals(e.getComponent().getName())) {
				EmployeeEditDialog.loadDialog();
			} else if (table.hasSelectedRow()) {
				switch (e.getComponent().getName()) {
				case "edit": 
					EmployeeEditDialog.loadDialog(table.getSelectedEntity().getId());
					break;
				case "updatePwd": 
					UserEntity entity=table.getSelectedEntity();

					// identity ONE must pass SMS verification before the password can be changed
					if ( Utils.ONE.equals(entity.getIdentity())) {
						UserPhoneEntity phoneEntity=new UserPhoneEntity();
						phoneEntity.setId(entity.getId());
						// String.valueOf turns a null mobile into the text "null".
						phoneEntity.setPhone(String.valueOf(entity.getMobile()));
						// A map holds the result because the lambda can only capture effectively
						// final variables; it starts false, so the password dialog opens only if
						// the callback stored true before loadDialog returned.
						final Map<String, Boolean> map = new HashMap<>();
						map.put("isFlag", false);
						SendSmsVerifyDialog.loadDialog(flag -> {map.put("isFlag", flag);},phoneEntity);
						Boolean isFlag =map.get("isFlag");
						if (isFlag) {
							PasswordDialog.loadDialog(entity);
						}
					}else {
						PasswordDialog.loadDialog(entity);
					}
					break;
				default: break;
				}
			}
		}
		@Override
		public void mouseEntered(MouseEvent e) {
			// Hover tint; mouseExited resets to white, the buttons' starting background.
			e.getComponent().setBackground(Utils.RGB(220, 231, 225));
		}
		@Override
		public void mouseExited(MouseEvent e) {
			e.getComponent().setBackground(Color.WHITE);
		}
	}
}
