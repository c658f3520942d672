/*
 * Lays out a page of buttons, one per item, with prev and next buttons and a "current/total" label
 * underneath. Subclasses supply the full item list, the page size, the button size, optional side
 * panels and the button for each item. The inner ButtonPages keeps that list plus a filter
 * predicate and hands back only the current page's slice. filter, reload, resize and the paging
 * buttons all end in loadButton, which rebuilds contentPanel from that slice; the constructor adds
 * no buttons, so none appear until one of these or initButtons runs.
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
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 分页按钮面板
 *
 * @param <T>
 */
public abstract class PageButtonPanel<T> extends JPanel implements IResize, ISelectButton<T> {

	/**
	 * Holds the full data list, the current page number, the page size and the filter. Every
	 * getResults call on it returns only the current page.
	 */
	private ButtonPages<T> page;
	protected Dimension btnSize;
	protected JPanel contentPanel;
	/**
	 * hgap and vgap are read once in initComponents during this constructor, so changing them
	 * afterwards does not change the content layout.
	 */
	protected int hgap = 10;
	protected int vgap = 10;
	protected int row;
	protected int column;
	JLabel pageOperateInfoLabel;

	/**
	 * getBtnSize, getPageData and getPageSize are called from here, before the subclass's own
	 * field initializers have run. The results are stored before the page size so that setPageSize
	 * can count them, and a page size below 1 falls back to 10. Registering with Session is how
	 * resize gets called later.
	 */
	public PageButtonPanel() {
		setLayout(new BorderLayout());
		initComponents();
		page.setResults(getPageData());
		page.setPageSize(getPageSize() < 1 ? 10 : getPageSize());
		Session.addResizeComponent(this);
	}

	private void initComponents() {
		page = new ButtonPages<T>();
		pageOperateInfoLabel = new JLabel();
		pageOperateInfoLabel.setFont(FontConfig.roundFont_24);
		pageOperateInfoLabel.setForeground(Color.BLACK);

		btnSize = getBtnSize();
		contentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, hgap, vgap));
		contentPanel.setOpaque(false);

		JPanel pagePanel = new JPanel();
		JPanel pageOperatePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 5));
		pageOperatePanel.setOpaque(false);
		// These names double as icon file names and as the key the listener checks.
		String[] operateButton = { "prev", "next" };
		ActionListener btnAction = new PageButtonActionListener();

		for (String btnVal : operateButton) {
			JButton btn = new JButton();
			btn.setName(btnVal);
			btn.setFocusPainted(false);
			btn.setFocusable(false);
			btn.setBorderPainted(false);
			btn.setContentAreaFilled(false);
			btn.setPreferredSize(new Dimension(45, 45));
			btn.setIcon(new ImageIcon(getClass().getResource("/images/page_operate_button_logo/".concat(btnVal).concat(".png"))));
			btn.setPressedIcon(new ImageIcon(getClass().getResource("/images/page_operate_button_logo/".concat(btnVal).concat("_clicked.png"))));
			btn.addActionListener(btnAction);
			pageOperatePanel.add(btn);
			// The info label is inserted right after prev, giving the order prev, label, next.
			if (btn.getName().equals(operateButton[0])) {
				pageOperatePanel.add(pageOperateInfoLabel);
			}
		}

		JPanel leftOperatePanel = getLeftOperatePanel();
		JPanel rightOperatePanel = getRightOperatePanel();

		// True when both are the same reference, including both null. The paging controls alone
		// then form the bottom bar, right-aligned.
		if (leftOperatePanel == rightOperatePanel) {
			pagePanel = pageOperatePanel;
		} else {
			// With exactly one side panel, a left panel fills the centre with paging to the east.
			// A right panel goes into a three-cell grid with an empty first cell, so the paging
			// stays centred.
			if (leftOperatePanel == null || rightOperatePanel == null) {
				if (leftOperatePanel != null) {
					pagePanel.setLayout(new BorderLayout());
					pagePanel.add(leftOperatePanel, BorderLayout.CENTER);
					pagePanel.add(pageOperatePanel, BorderLayout.EAST);
					leftOperatePanel.setOpaque(false);
				}
				if (rightOperatePanel != null) {
					pagePanel.setLayout(new GridLayout(1, 3));
					pageOperatePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));
					JPanel emptyPanel = new JPanel();
					pagePanel.add(emptyPanel);
					pagePanel.add(pageOperatePanel);
					pagePanel.add(rightOperatePanel);
					emptyPanel.setOpaque(false);
					rightOperatePanel.setOpaque(false);
				}
			} else {
				// With both side panels there are three equal cells, with the paging controls
				// centred between them.
				pagePanel.setLayout(new GridLayout(1, 3));
				pageOperatePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));
				pagePanel.add(leftOperatePanel);
				pagePanel.add(pageOperatePanel);
				pagePanel.add(rightOperatePanel);
				leftOperatePanel.setOpaque(false);
				rightOperatePanel.setOpaque(false);
			}
		}

		pagePanel.setOpaque(false);
		this.add(pagePanel, BorderLayout.SOUTH);
		this.add(contentPanel, BorderLayout.CENTER);
	}

	@Override
	public void resize() {
		// ButtonPages.setPageSize recounts the total and returns to the first page if the new size
		// leaves fewer pages than the current number.
		page.setPageSize(getPageSize() < 1 ? 10 : getPageSize());
		loadButton(getPageResults());
	}
	
	public void filter(Predicate<T> predicate) {
		// Restarts at page 1 before the new predicate is applied, so the result is the first page
		// of the filtered items.
		page.setCurPage(1);
		page.filter(predicate);
		List<T> results = page.getResults();
		loadButton(results);
	}

	private void loadButton(List<T> list) {
		// The before-hook runs while the old buttons are still present.
		loadButtonBefore(list);
		contentPanel.removeAll();
		if (Utils.isNotEmpty(list)) {
			for (T t : list) {
				contentPanel.add(getButton(t));
			}
		}
		setPageInfoLabel();
		updateUI();
		loadButtonAfter();
	}

	/**
	 * 加载按钮
	 */
	protected void initButtons() {
		loadButton(page.getResults());
	}

	/**
	 * 重新加载面板（不重置页码）
	 */
	public final void reload() {
		reload(false);
	}

	/**
	 * 重新加载面板
	 * 
	 * @param isInitPage true重置页码（加载初始页面）false不重置页码
	 */
	public final void reload(boolean isInitPage) {
		// The button size is re-read so getButton can use a new size.
		btnSize = getBtnSize();
		if (isInitPage) {
			// Resets to page 1 and drops any filter. With false, the filter and page number are
			// kept, and setResults only moves the page back if it went out of range.
			page.setCurPage(1);
			page.filter(null);
		}
		page.setResults(getPageData());
		loadButton(getPageResults());
	}

	/**
	 * 设置分页信息
	 */
	protected void setPageInfoLabel() {
		// Shows, for example, 2/5.
		pageOperateInfoLabel.setText(page.getCurPage() + "/" + page.getTotalPage());
	}

	protected List<T> getPageResults() {
		return page.getResults();
	}

	protected void setPageResults(List<T> results) {
		page.setResults(results);
	}

	public abstract List<T> getPageData();

	public abstract int getPageSize();

	protected abstract Dimension getBtnSize();

	protected JPanel getLeftOperatePanel() {
		return null;
	}

	protected JPanel getRightOperatePanel() {
		return null;
	}

	/**
	 * 加载按钮前调用（清空按钮之前）
	 * 
	 * @param list 页面数据
	 */
	protected void loadButtonBefore(List<T> list) {

	}

	/**
	 * 加载按钮后调用
	 */
	protected void loadButtonAfter() {

	}

	/**
	 * 分页按钮监听
	 */
	class PageButtonActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			JButton curBtn = (JButton) e.getSource();
			int pageNo = page.getCurPage();
			if (curBtn.getName().equals("prev")) {
				page.prev();
			} else {
				page.next();
			}

			// Buttons are rebuilt only when prev or next actually changed the page number.
			// getCurPage returns an object, so it is compared with equals.
			if (!page.getCurPage().equals(pageNo)) {
				loadButton(getPageResults());
			}
		}

	}

	/**
	 * 创建一个扩展类，在不改变原有对象方法的基础上覆盖原方法实现扩展功能。
	 */
	class ButtonPages<T> extends Pages<T> {
		List<T> pageResult;
		Predicate<T> predicate = t -> true;

		/**
		 * 设置每页大小，总页数
		 */
		@Override
		public void setPageSize(Integer pageSize) {
			super.setPageSize(pageSize);
			// The total counts only items that pass the predicate. The check uses the outer page
			// field, which refers to this same object.
			setTotalCount((int) super.getResults().stream().filter(predicate).count());
			if (page.getCurPage() > page.getTotalPage()) {
				page.first();
			}
		}

		/**
		 * 根据页码获取页面数据
		 */
		@Override
		public List<T> getResults() {
			if (getTotalCount() > 0) {
				// Page numbers start at 1. With page 3 and size 10, this skips 20 filtered items
				// and takes up to 10.
				long startIndex = getCurPage() * getPageSize() - getPageSize();
				pageResult = super.getResults().stream().filter(predicate).skip(startIndex).limit(getPageSize()).collect(Collectors.toList());
				return pageResult;
			} else {
				// When nothing passes the filter, a new empty list is returned rather than the
				// cached pageResult.
				return new ArrayList<>();
			}
		}
		
		/**
		 * 设置数据源，同时也重置总页数
		 */
		@Override
		public void setResults(List<T> results) {
			// Null or empty input is replaced with an empty list so the counting below works.
			if (Utils.isEmpty(results)) {
				results = new ArrayList<>();
			}
			super.setResults(results);
			setTotalCount((int) results.stream().filter(predicate).count());
			// Keeps the current page in range once the page size is known.
			if (getPageSize() != null && getCurPage() > getTotalPage()) {
				first();
			}
		}

		/**
		 * 过滤
		 * 
		 * @param predicate 过滤器
		 */
		public void filter(Predicate<T> predicate) {
			// null means accept every item. setPageSize is then called with the unchanged size
			// only to recount and to move the page back if needed.
			if (predicate == null) {
				predicate = v -> true;
			}
			this.predicate = predicate;
			setPageSize(getPageSize());
		}
	}

}
