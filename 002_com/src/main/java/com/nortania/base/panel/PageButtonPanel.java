/*
 * Shows one page of subclass-built buttons, one button per data item, above a bar with previous
 * and next arrows, a current/total page label and optional subclass panels beside that bar.
 * Subclasses supply the full data, the page size and each button. The inner ButtonPages keeps the
 * unfiltered list and the active predicate, and slices out the current page. The page arrows,
 * filter, reload, resize and initButtons all end in loadButton, which rebuilds the button area on
 * the Swing event thread under one lock shared by all instances. The constructor only fills the
 * pager and builds no buttons.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.IResize;
import com.nortania.acumen.common.ISelectButton;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class PageButtonPanel<T> extends JPanel implements IResize,ISelectButton<T> {

	/**
	 * Holds the full data, the predicate and the current page. It is created in initComponents, so
	 * it exists before the constructor sets the results and the size.
	 */
	private ButtonPages<T> page;
	protected Dimension btnSize;
	protected JPanel contentPanel;
	/**
	 * Static, so button rebuilds are serialized across every PageButtonPanel instance, not just
	 * within one panel.
	 */
	private static final Object LOAD_LOCK = new Object();

	/**
	 * Spacing between data buttons. It is read only when contentPanel is built, so changing it
	 * later does not move existing buttons.
	 */
	protected int hgap = 10;
	protected int vgap = 10;

	protected int row;
	protected int column;

	// 页码操作栏中的文本
	JLabel pageOperateInfoLabel;
	
	/**
	 * The same arc is used to fill the background and to clip children, so the two outlines match.
	 */
	private int cornerRadius = 20;

	/**
	 * getPageData and getPageSize run during construction, before a subclass's own field
	 * initializers. A page size below 1 falls back to 10, so getPageSize() returning 0 gives pages
	 * of ten.
	 */
	public PageButtonPanel() {
		setLayout(new BorderLayout());
		setOpaque(false);
		initComponents();
		page.setResults(getPageData());
		page.setPageSize(getPageSize() < 1 ? 10 : getPageSize());
		// Registers this panel with Session as an IResize component, which is the route to
		// resize().
		Session.addResizeComponent(this);
	}

	private void initComponents() {
		page = new ButtonPages<T>();
		// 初始化页码label
		pageOperateInfoLabel = new JLabel();
		pageOperateInfoLabel.setFont(FontConfig.roundFont_24);
		pageOperateInfoLabel.setForeground(Color.BLACK);
		
		btnSize = getBtnSize();

		contentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, hgap, vgap));// 用来添加按钮显示的面板
		contentPanel.setOpaque(false);
		
		JPanel pagePanel = new JPanel();// 分页操作面板
		JPanel pageOperatePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 5)); // 分页操作按钮面板
		pageOperatePanel.setOpaque(false);
		// 初始化页码操作按钮
		String[] operateButton = new String[] { "prev", "next" };
		ActionListener btnAction = new PageButtonActionListener();
		for (String btnVal : operateButton) {
			JButton btn = new JButton();
			btn.setName(btnVal);
			btn.setFocusPainted(false);
			btn.setFocusable(false);
			btn.setBorderPainted(false);
			btn.setContentAreaFilled(false);
			btn.setPreferredSize(new Dimension(45, 45));
			// The button names double as resource names: "prev" loads prev.png and
			// prev_clicked.png from the page_operate_button_logo folder.
			btn.setIcon(new ImageIcon(this.getClass().getResource("/images/page_operate_button_logo/".concat(btnVal).concat(".png"))));
			btn.setPressedIcon(new ImageIcon(this.getClass().getResource("/images/page_operate_button_logo/".concat(btnVal).concat("_clicked.png"))));
			btn.addActionListener(btnAction);
			
			pageOperatePanel.add(btn);
			// Inserts the page label right after prev, so the bar reads prev, label, next.
			if(btn.getName().equals(operateButton[0])) {
				pageOperatePanel.add(pageOperateInfoLabel);
			}
		}
		// 初始化左边的操作栏
		JPanel leftOperatePanel = getLeftOperatePanel();
		// 初始化右边的操作栏
		JPanel rightOperatePanel = getRightOperatePanel();
		// When both panels are null (the default), only the right-aligned paging bar is shown. The
		// same non-null panel returned from both methods also lands here.
		if (leftOperatePanel == rightOperatePanel) {
			pagePanel = pageOperatePanel;
		} else if (leftOperatePanel != null && rightOperatePanel != null) {
			// Three equal cells, with the paging bar re-centred in the middle cell.
			pagePanel.setLayout(new GridLayout(1, 3));
			pageOperatePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));
			pagePanel.add(leftOperatePanel);
			pagePanel.add(pageOperatePanel);
			pagePanel.add(rightOperatePanel);
			
			leftOperatePanel.setOpaque(false);
			rightOperatePanel.setOpaque(false);
		} else if (leftOperatePanel != null) {
			// The left panel takes the spare width and the paging bar sits at the right edge.
			pagePanel.setLayout(new BorderLayout());
			pagePanel.add(leftOperatePanel, BorderLayout.CENTER);
			pagePanel.add(pageOperatePanel, BorderLayout.EAST);
			
			leftOperatePanel.setOpaque(false);
		} else if (rightOperatePanel != null) {
			pagePanel.setLayout(new GridLayout(1, 3));
			pageOperatePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));

			// The placeholder fills the first cell so that paging stays in the centre column, as
			// in the two-panel layout.
			JPanel emptyPanel = new JPanel();
			pagePanel.add(emptyPanel);
			pagePanel.add(pageOperatePanel);
			pagePanel.add(rightOperatePanel);
			
			emptyPanel.setOpaque(false);
			rightOperatePanel.setOpaque(false);
		}
		pagePanel.setOpaque(false);
		add(pagePanel, BorderLayout.SOUTH);
		add(contentPanel, BorderLayout.CENTER);
	}
	@Override
	public void resize() {
		// Uses the same fallback to 10 as the constructor. setPageSize recounts the items and may
		// move back to page 1 before the page is redrawn.
		page.setPageSize(getPageSize() < 1 ? 10 : getPageSize());
		loadButton(getPageResults());
	}

	@Override
	protected void paintComponent(Graphics g) {
	    // Fills the rounded background here because the panel is non-opaque, so Swing's default
	    // background fill is skipped. Drawing on a copy of g keeps the antialias hint from
	    // reaching the children.
	    Graphics2D g2 = (Graphics2D) g.create();
	    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

	    // 绘制带圆角的背景
	    g2.setColor(getBackground());
	    g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, cornerRadius, cornerRadius);
	    g2.dispose();

	    // 调用父类的 paintComponent 方法绘制其他内容
	    super.paintComponent(g);
	}
	

	@Override
	public void paint(Graphics g) {
	    int fieldX = 0;
	    int fieldY = 0;
	    int fieldWeight = this.getSize().width;
	    int fieldHeight = this.getSize().height;

	    // Clips all painting, children included, to the rounded outline so that square child
	    // corners do not show.
	    RoundRectangle2D rect = new RoundRectangle2D.Double(fieldX, fieldY, fieldWeight, fieldHeight, cornerRadius, cornerRadius);
	    g.setClip(rect);

	    super.paint(g);
	}

	
	// 页码点击后的事件
	class PageButtonActionListener implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			JButton curBtn = (JButton) e.getSource();
			//操作选中栏
			int pageNo = page.getCurPage();
			// Any button other than prev counts as next.
			if (curBtn.getName().equals("prev")) {
				page.prev();
			}else {
				page.next();
			}
			//点击按钮后加载最新数据
			if (!page.getCurPage().equals(pageNo)) {
				loadButton(getPageResults());
			}
		}
	}
	/**
	 * 根据给出的谓词对数据进行过滤
	 * @param predicate
	 */
	public void filter(Predicate<T> predicate) {
		// Going to page 1 before applying the predicate means the clamp in setPageSize sees page
		// 1, and the first filtered page is shown.
		page.setCurPage(1);
		page.filter(predicate);
		// getResults returns only the current filtered page slice, not the whole list.
		List<T> results = page.getResults();
		loadButton(results);
	}

	/**
	 * Builds every new button before clearing contentPanel, then swaps them in, updates the label
	 * and calls the two hooks around the work. It runs inline on the event thread and is queued
	 * there otherwise.
	 */
	private void loadButton(final List<T> list) {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				synchronized (LOAD_LOCK) {
					loadButtonBefore(list);
					List<JComponent> buttons = new ArrayList<>();
					// 初始化数据按钮
					if (Utils.isNotEmpty(list)) {
						for (T t : list) {
							buttons.add(getButton(t));
						}
					}
					contentPanel.removeAll();
					for (JComponent button : buttons) {
						contentPanel.add(button);
					}
					contentPanel.revalidate();
					contentPanel.repaint();
					setPageInfoLabel();//设置页码文本
					updateUI();
					loadButtonAfter();
				}
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		} else {
			SwingUtilities.invokeLater(task);
		}
	}
	
	
	/** 初始化按钮 */
	protected void initButtons() {
		loadButton(page.getResults());
	}
	
	/** 重新设置数据 */
	public final void reload() {
		reload(false);
	}
	
	/** 重新设置数据 */
	public final void reload(boolean isInitPage) {
		// The button size and the data are fetched on the calling thread. Only applying them to
		// the pager and redrawing happen on the event thread.
		btnSize = getBtnSize();
		//初始化数据
		List<T> data = getPageData();
		Runnable task = new Runnable() {
			@Override
			public void run() {
				// isInitPage returns to page 1 and restores the accept-all predicate before the
				// new data are counted. Without it, any active filter stays in force.
				if(isInitPage) {
					page.setCurPage(1);
					page.filter(null);
				}
				page.setResults(data);
				// Setting the same size again recounts the filtered total and drops back to page 1
				// if the new data have fewer pages than the current page number.
				page.setPageSize(page.getPageSize());
				loadButton(getPageResults());
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		} else {
			SwingUtilities.invokeLater(task);
		}
	}

	protected void setPageInfoLabel() {
		// Shows, for example, "2/5" for page 2 of 5.
		pageOperateInfoLabel.setText(page.getCurPage() + "/" + page.getTotalPage());
	}

	/**
	 * 获取当前页的数据
	 * @return 当前页的数据
	 */
	protected List<T> getPageResults() {
		return page.getResults();
	}
	
	/**
	 * 设置Page数据
	 * @param results Page中的results数据
	 */
	protected void setPageResults(List<T> results) {
		page.setResults(results);
	}

	/**
	 * 初始化应该给Page中的resutls添加的数据
	 * @return 每个按钮对应的数据
	 */
	public abstract List<T> getPageData();

	/**
	 * 初始化的数据按钮显示的个数
	 * @return 按钮显示的个数
	 */
	public abstract int getPageSize();

	/**
	 * 初始化的数据按钮的大小
	 * @return 按钮的大小
	 */
	protected abstract Dimension getBtnSize();

	/**
	 * 设置数据按钮左边操作栏面板，若此方法返回null，则会和设置右边分页操作栏放置在一起（默认没有左边栏）
	 */
	protected JPanel getLeftOperatePanel() {
		return null;
	};

	/**
	 * 设置数据按钮右边操作栏面板，若此方法返回null，则会和设置左边分页操作栏放置在一起（默认没有右边栏）
	 */
	protected JPanel getRightOperatePanel() {
		return null;
	};

	/** 加载按钮之前的操作 */
	protected void loadButtonBefore(List<T> list) {

	}

	/** 加载按钮之后的操作 */
	protected void loadButtonAfter() {

	}

	/**
	 * 用于数据操作
	 * 
	 */
	class ButtonPages<T> extends Pages<T> {

		List<T> pageResult;
		// 用于过滤的谓词
		Predicate<T> predicate = t -> true;
		
		@Override
		public void setPageSize(Integer pageSize) {
			super.setPageSize(pageSize);
			setTotalCount((int)super.getResults().stream().filter(predicate).count());
			// Reads the outer panel's page field, which is this same object once initComponents
			// has run.
			if(page.getCurPage() > page.getTotalPage()) {
				page.first();
			}
		};

		@Override
		public List<T> getResults() {
			// 获取的不是全部数据
			if (getTotalCount() > 0) {
				// 以 pageSize = 3 为例：
				// 1、第一页 curPage = 1,startIndex = 1 * pageSize - pageSize = 0
				// 2、第二页 curPage = 2,startIndex = 2 * pageSize - pageSize = 3
				// 3、第三页 curPage = 3,startIndex = 3 * pageSize - pageSize = 6
				long startIndex = getCurPage() * getPageSize() - getPageSize();// 分页查询开始索引
				// With seven matching items, pageSize 3 and page 3, this skips six items and
				// returns only the seventh.
				pageResult = super.getResults().stream().filter(predicate).skip(startIndex).limit(getPageSize()).collect(Collectors.toList());
				return pageResult;
			} else {
				return new ArrayList<>();
			}
		}

		@Override
		public void setResults(List<T> results) {
			// Null or empty input is stored as an empty list. The count set here is the filtered
			// size.
			if (Utils.isEmpty(results)) {
				results = new ArrayList<>();
			}
			super.setResults(results);//设置未经过滤的数据
			// The active predicate carries over to new data, so a reload that keeps the page still
			// shows filtered results.
			setTotalCount((int)results.stream().filter(predicate).count());
		}
		
		public void filter(Predicate<T> predicate) {
			// Null restores the accept-all predicate.
			if(predicate == null) {
				predicate = v -> true;
			}
			this.predicate = predicate;
			// Recounts the items with the new predicate and clamps the current page.
			setPageSize(getPageSize());
		}
	}
	
}
