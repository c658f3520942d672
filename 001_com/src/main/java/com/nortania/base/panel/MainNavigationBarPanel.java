/*
 * Builds the top bar of the main window and lets the user move the whole frame by dragging it. The
 * bar shows the store name on the left, a row of action buttons with the user name and printer
 * button in the centre, and minimise, maximise and close buttons on the right. Mouse presses
 * record a grab point, and drags move the frame relative to that point. When a maximised frame is
 * dragged, it is first restored to normal size. The data-exchange button runs its work on a pool
 * thread and puts its icon and enabled state back afterwards on the event thread.
 */
package com.nortania.base.panel;

import com.nortania.acumen.changedata.changeDate;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.ChangeShiftDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.PrintJobDialog;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.print.PrintBox;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.event.HoverMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolTip;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import main.ThreadPool;

/**
 * 主导航栏
 * 
 */
public class MainNavigationBarPanel extends JPanel {

	private static MainNavigationBarPanel mainNavigationBarPanel;
	/**
	 * Pointer position inside this panel at the last press. Each drag step subtracts it so the
	 * frame keeps the same spot under the cursor.
	 */
	private Point origin = new Point();// 点击的位置,根据起点确定拖动量
	/**
	 * The exchange button's action checks this flag and does nothing while it is false.
	 */
	private boolean networkStatus = true;// 网络状态 true正常
	private ILoad messListener;
	private ILoad phoneListener;
	
	public MainNavigationBarPanel() {
		setBackground(Color.WHITE);
		setLayout(new BorderLayout());

		initComponents();

		// 对面板添加鼠标按下移动事件
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				origin.x = e.getX();
				origin.y = e.getY();
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double-click toggles the frame: a maximised frame goes back to normal, and any
				// other state is maximised.
				MainFrame mainFrame = MainFrame.instance();
				// 双击控制窗口
				if (e.getClickCount() == 2 && mainFrame.getExtendedState() == Frame.MAXIMIZED_BOTH) {
					mainFrame.setExtendedState(JFrame.NORMAL);// 还原窗口
				} else if (e.getClickCount() == 2) {
					MainFrame.maximization();
				}
			}
		});

		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				MainFrame mainFrame = MainFrame.instance();
				// 当前窗口为最大化时
				if (mainFrame.getExtendedState() == Frame.MAXIMIZED_BOTH) {
					mainFrame.setExtendedState(JFrame.NORMAL);// 还原窗口
					mainFrame.setSize(1024, 768);// 重置窗口尺寸

					// 窗口拖动位置
					double maxWidth = Toolkit.getDefaultToolkit().getScreenSize().getWidth();
					double minWidth = 1028.0;
					int x = e.getX() + 65;
					double proportion = x*1.0/maxWidth;
					Point newOrigin = mainFrame.getLocation();
					// Worked example: screen width 1920 and e.getX() 935 give x = 1000 and
					// proportion ≈ 0.521, so new_x = 1000 − 1028 × 0.521 ≈ 464.
					int new_x = (int) (x - minWidth*proportion);
					int new_y = newOrigin.y + e.getY() - origin.y;
					mainFrame.setLocation(new_x, new_y);
					// Re-bases the grab point on the frame's new left edge, so later drags of the
					// now-normal frame move it by relative offsets.
					origin.x = e.getXOnScreen() - new_x;
				} else {
					// The panel moves with the frame, so e.getX() stays relative to the old
					// position. Adding the change since the press keeps the grab point under the
					// cursor.
					Point newOrigin = mainFrame.getLocation();
					int new_x = newOrigin.x + e.getX() - origin.x;
					int new_y = newOrigin.y + e.getY() - origin.y;
					mainFrame.setLocation(new_x, new_y);
				}
			}
		});
	}

	private void initComponents() {
		//门店
		lblStoreName = new JLabel();
		lblStoreName.setFont(new Font("Microsoft YaHei", Font.PLAIN, 18));
		// The label shows the shop name alone when the shop code is empty, otherwise "name--code";
		// for example "A" and "01" give "A--01". Session shop info must already be loaded before
		// this panel is built.
		lblStoreName.setText(Utils.isEmpty(Session.getShopInfo().getShopCode()) ? 
				Session.getShopInfo().getShopName() : (Session.getShopInfo().getShopName() + "--" + Session.getShopInfo().getShopCode()));
		lblStoreName.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 5));
		add(lblStoreName, BorderLayout.WEST);

		//窗口操作
		JPanel windowOperatePanel = new JPanel();
		windowOperatePanel.setOpaque(false);
		windowOperatePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));
		
		// Each pair holds a button name and a tooltip. The name selects both the icon
		// /images/<name>.png and the case in operateAction, so the three must stay in step. A null
		// tooltip leaves the button without one.
		String[][] operateButtonsTexts = {{"stop","最小化"},{"max",null},{"close","关闭"}};
		ActionListener operateAction = e-> {
			JButton curBtn = (JButton)e.getSource();
			// Dispatch uses the component name set from operateButtonsTexts. "close" disposes the
			// frame rather than calling a MainFrame helper.
			switch (curBtn.getName()) {
			case "stop":
				MainFrame.minimize();
				break;
			case "max":
				MainFrame.maximization();
				break;
			case "close":
				MainFrame.instance().dispose();
				break;
			}
		};
		// One shared listener for the window buttons and the action buttons. Entering a button
		// lightens its background, and leaving it sets the background back.
		MouseListener operateMouse = new HoverMouseListener() {
			public void mouseEntered(java.awt.event.MouseEvent e) {
				Component element = e.getComponent();
				element.setBackground(Utils.RGB(245));
			}
			public void mouseExited(java.awt.event.MouseEvent e) {
				Component element = e.getComponent();
				element.setBackground(getBackground());
			}
		};
		for (String[] btnVal : operateButtonsTexts) {
			JButton btn = new JButton() {
				@Override
				public JToolTip createToolTip( ) {
					return super.createToolTip();
				}
			};
			btn.setName(btnVal[0]);
			btn.setIcon(new ImageIcon(getClass().getResource("/images/" + btnVal[0] + ".png")));
			btn.setPreferredSize(new Dimension(40,40));
			btn.setBorderPainted(false);
			btn.setFocusable(false);
			// The starting background matches the panel, so the button blends into the bar until
			// hovered.
			btn.setBackground(getBackground());
			btn.setToolTipText(btnVal[1]);
			btn.setFont(new Font("Microsoft YaHei", Font.BOLD, 24));
			btn.addActionListener(operateAction);
			btn.addMouseListener(operateMouse);
			windowOperatePanel.add(btn);
		}
        add(windowOperatePanel, BorderLayout.EAST);
		
        //程序状态
		JPanel programStatusPanel = new JPanel();
		programStatusPanel.setOpaque(false);
		JSeparator jSeparator1 = new JSeparator();
		JSeparator jSeparator2 = new JSeparator();
		jSeparator1.setOrientation(JSeparator.VERTICAL);
		jSeparator2.setOrientation(JSeparator.VERTICAL);
        
        //打印机连接状态
		btnPrintStataus = new JButton();
		btnPrintStataus.setIcon(Utils.getImageIcon("/images/" + "打印机连接正常" + ".png"));
		btnPrintStataus.setBackground(getBackground());
		// Clicking the printer-status button opens the print job dialog.
		btnPrintStataus.addActionListener(e -> PrintJobDialog.loadDialog());
		
		// 用户名称
		lblLoginUserName = new JLabel();
		lblLoginUserName.setFont(new Font("Microsoft YaHei", Font.PLAIN, 15));
		lblLoginUserName.setForeground(new Color(123, 144, 156));
		// No text is set here; the label stays empty until updateLoginUser is called.
		lblLoginUserName.setBackground(getBackground());
		
		// 交换数据按钮
		btnDataChange = new JButton();
		btnDataChange.setText("交 换");
		btnDataChange.setFont(new Font("Microsoft YaHei", Font.PLAIN, 15));
		btnDataChange.setForeground(new Color(123, 144, 156));
		btnDataChange.setIcon(Utils.getImageIcon("/images/" + "数据交换" + ".png"));
		btnDataChange.setMargin(new Insets(4, 3, 2, 4));
		btnDataChange.setBackground(getBackground());
		btnDataChange.addMouseListener(operateMouse);
		btnDataChange.addActionListener(e -> {
			// Capturing the original icon before swapping in the loading image lets it be restored
			// afterwards. Disabling the button stops a second exchange from starting while one is
			// still running.
			if(networkStatus) {
				JButton curBtn = (JButton)e.getSource();
				Icon sourceIcon = curBtn.getIcon(); 
				curBtn.setIcon(Utils.getImageIcon("/images/" + "loading-2.gif"));
				curBtn.setEnabled(false);
				// The exchange runs on the thread pool, not the event thread. Exceptions are printed
				// and reported, and the success message shows only when every step completes.
				ThreadPool.execute(() -> {
					try {
						// The settings reload only happens after the changeDate constructor
						// returns and a one-second wait. If either step throws, the reload is
						// skipped and the failure message is shown instead.
						new changeDate();
						Thread.sleep(1000);
						Session.loadSettingInfo();
						SwingUtilities.invokeLater(() -> MessageDialog.show("更新成功"));
					} catch (Exception ex) {
						ex.printStackTrace();
						SwingUtilities.invokeLater(() -> MessageDialog.show("更新失败"));
					}
					// This sits outside the try/catch, so the button is re-enabled and its icon
					// restored on the event thread after both success and failure.
					SwingUtilities.invokeLater(() -> {
						curBtn.setEnabled(true);
						curBtn.setIcon(sourceIcon);
					});
				});
			}
		});
		// 交换数据快捷键
		Common.bindHotKey(btnDataChange, "MainNavigationBarPanel-dataExchange", false);
		
		// 开钱箱按钮
		btnOpenBox = new JButton();
		btnOpenBox.setFont(new Font("Microsoft YaHei", Font.PLAIN, 15));
		btnOpenBox.setForeground(new Color(123, 144, 156));
		btnOpenBox.setIcon(Utils.getImageIcon("/images/" + "开钱箱" + ".png"));
		btnOpenBox.setText("钱 箱");
		btnOpenBox.setMargin(new Insets(4, 3, 2, 4));
		btnOpenBox.setBackground(getBackground());
		btnOpenBox.addMouseListener(operateMouse);
		btnOpenBox.addActionListener(e ->
			PrintBox.openBox()
			);
		// The cash-box button is hidden from the start, but it keeps its place in the layout and
		// its hotkey binding.
		btnOpenBox.setVisible(false);
		// 开钱箱快捷键
		Common.bindHotKey(btnOpenBox, "MainNavigationBarPanel-openMoneyBox", false);
		
		// 交班按钮
		btnChangeShift = new JButton();
		btnChangeShift.setFont(new Font("Microsoft YaHei", Font.PLAIN, 15));
		btnChangeShift.setForeground(new Color(123, 144, 156));
		btnChangeShift.setIcon(Utils.getImageIcon("/images/" + "交班" + ".png"));
		btnChangeShift.setText("交 班");
		btnChangeShift.setMargin(new Insets(4, 3, 2, 4));
		btnChangeShift.setBackground(getBackground());
		btnChangeShift.addMouseListener(operateMouse);
		btnChangeShift.addActionListener(e -> 
			ChangeShiftDialog.loadDialog()
			);
		// 交班快捷键
		Common.bindHotKey(btnChangeShift, "MainNavigationBarPanel-shiftChange", false);
		
		//程序状态容器布局
		GroupLayout programStatusPanelLayout = new GroupLayout(programStatusPanel);
		programStatusPanel.setLayout(programStatusPanelLayout);
		programStatusPanelLayout.setHorizontalGroup(
			programStatusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, programStatusPanelLayout.createSequentialGroup()
				.addContainerGap(26, Short.MAX_VALUE)
				.addComponent(btnChangeShift, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(btnOpenBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(btnDataChange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addComponent(lblLoginUserName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(btnPrintStataus, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGap(25, 25, 25)
				.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);
		programStatusPanelLayout.setVerticalGroup(
			programStatusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(programStatusPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(programStatusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(lblLoginUserName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(btnPrintStataus, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
					.addComponent(btnDataChange, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
					.addComponent(btnOpenBox, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
					.addComponent(btnChangeShift, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap())
			.addGroup(programStatusPanelLayout.createSequentialGroup()
				.addGap(18, 18, 18)
				.addGroup(programStatusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
					.addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		
		//程序状态容器
		add(programStatusPanel, BorderLayout.CENTER);

	}

	/**
	 * Creates the bar on the first call and returns the same one after that. Construction reads
	 * the session shop info, so the session must be filled in before the first call.
	 */
	public static MainNavigationBarPanel instance() {
		if (mainNavigationBarPanel == null) {
			mainNavigationBarPanel = new MainNavigationBarPanel();
		}
		return mainNavigationBarPanel;
	}
	
	/**
	 * 更新登录用户信息
	 */
	public void updateLoginUser() {
		// The mobile number's toString is evaluated before Utils.ifNull runs. So user info and its
		// mobile must be non-null even when a user name exists.
		lblLoginUserName.setText(Utils.ifNull(Session.getUserName(), Session.getUserInfo().getMobile().toString()));
	}
	
	
	private JLabel lblLoginUserName;//登录用户名称
	private JLabel lblStoreName;//门店名
	private JButton btnPrintStataus;//打印机状态
	/**
	 * Public so that code outside this class can reach the data-exchange button.
	 */
	public JButton btnDataChange;//数据交换
	private JButton btnOpenBox;// 开钱箱
	private JButton btnChangeShift;// 交班
}
