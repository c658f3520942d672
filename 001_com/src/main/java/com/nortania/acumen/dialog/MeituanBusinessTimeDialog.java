/*
 * Lets the user pick morning and afternoon opening hours for seven days and push them to Meituan
 * through MeituanSynchronized.mtShopSet. contentPanel builds seven ItemPanel rows in a 7 x 1 grid.
 * On confirm, each row's value is read in row order, the values are joined with semicolons, and
 * the string is sent. On success the same string is stored locally in a TimePeriodEntity, inserted
 * if selectByMeituan finds none and updated by its id otherwise. A message reports the outcome,
 * and the dialog closes either way.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MeituanSynchronized;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.pojo.TimePeriodEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JOption;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

public class MeituanBusinessTimeDialog  extends JBaseDialog{
	protected MeituanBusinessTimeDialog() {
		// Title and a 490 x 520 size go to JBaseDialog before the dialog is built and shown.
		super("美团营业时间", 490, 520);
		initComponents();
		setVisible(true);
	}
	/**
	 * Each row label takes the entry at the row's index, which runs from 1 to 7.
	 */
	public static final String[] NUM_TEXT = {"","一","二","三","四","五","六","天"};//数字

	/* 控键 */
	private JButton btnCancel;
	private JButton btnConfirm;
	/**
	 * Holds only ItemPanel rows, in day order; confirm reads them back in that same order.
	 */
	private JPanel timeItemPanel;
	
	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();//内容面板
		JPanel buttonPanel = new JPanel();
		btnCancel = new JCancelButton();
		btnConfirm = new JConfirmButton();
		JLabel jLabel3 = new JLabel();
		JLabel jLabel4 = new JLabel();
		timeItemPanel = new JPanel();
		
		// Cancel closes without sending or saving anything.
		btnCancel.addActionListener((e) -> this.dispose());
		btnConfirm.addActionListener((e) -> {
			// Collects row values in component order, so day 1 comes first; the instanceof check
			// drops any component that is not a row.
			String[] timeValue = Stream.of(timeItemPanel.getComponents())
					.map(m -> m instanceof ItemPanel ? ((ItemPanel)m).getValue() : null)
					.filter(Objects::nonNull).toArray(String[]::new);
			// Each row contributes a-b,c-d, so seven rows give seven such parts separated by six
			// semicolons.
			String businessTimeStr = String.join(";", timeValue);
			BaseDto baseDto = MeituanSynchronized.mtShopSet(businessTimeStr);
			// Local storage is touched only after the remote call reports success.
			if(baseDto.isSuccess()) {
				// The returned period decides insert or update; both branches write the same
				// fields.
				TimePeriodEntity periodEntity = GetSqlite.getTimePeriodServier().selectByMeituan();
				if(periodEntity==null) {
					TimePeriodEntity timePeriod = new TimePeriodEntity();
					timePeriod.setBeginTime(businessTimeStr);
					timePeriod.setCreateTime(DateUtils.nowDateTime());
					timePeriod.setEndTime(businessTimeStr);
					// Begin and end time both hold the whole joined week string rather than single
					// times.
					timePeriod.setIsDeleted(2);
					timePeriod.setPeriodName("美团营业时间");
					GetSqlite.getTimePeriodServier().insert(timePeriod);
				}else {	
					TimePeriodEntity timePeriod = new TimePeriodEntity();
					timePeriod.setBeginTime(businessTimeStr);
					timePeriod.setCreateTime(DateUtils.nowDateTime());
					timePeriod.setEndTime(businessTimeStr);
					timePeriod.setIsDeleted(2);
					timePeriod.setPeriodName("美团营业时间");
					// Copying the stored id makes the selective update change the existing row
					// instead of adding another.
					timePeriod.setPeriodId(periodEntity.getPeriodId());
					GetSqlite.getTimePeriodServier().updateByPrimaryKeySelective(timePeriod);
				}
				
				MessageDialog.show("设置营业时间成功");
			}else {
				MessageDialog.show("设置失败");
			}
			// Dispose runs after either message, so a failed attempt also closes the dialog.
			this.dispose();
		});
		
		GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
		buttonPanel.setLayout(buttonPanelLayout);
		buttonPanelLayout.setHorizontalGroup(buttonPanelLayout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING,
						buttonPanelLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18).addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80,
										GroupLayout.PREFERRED_SIZE)
								.addGap(30, 30, 30)));
		buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
				buttonPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(buttonPanelLayout
								.createParallelGroup(Alignment.LEADING)
								.addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
								.addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE))
						.addContainerGap()));
		jLabel3.setFont(new java.awt.Font("宋体", 0, 15)); // NOI18N
		jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel3.setVerticalAlignment(SwingConstants.BOTTOM);
		jLabel3.setText("上午时段");
		jLabel4.setFont(new java.awt.Font("宋体", 0, 15)); // NOI18N
		jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel4.setVerticalAlignment(SwingConstants.BOTTOM);
		jLabel4.setText("下午时段");
		
		// Seven equal-height rows, one per day, built with indexes 1 to 7.
		timeItemPanel.setLayout(new GridLayout(7, 1, 0, 0));
		for (int i = 1; i < 8; i++) {
			timeItemPanel.add(new ItemPanel(i));
		}
		
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
				contentPanelLayout.createParallelGroup(Alignment.LEADING)
					.addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(contentPanelLayout.createSequentialGroup()
						.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 240, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addComponent(timeItemPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			);
		contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
					.addGroup(contentPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(timeItemPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
			);
		
		return contentPanel;
	}
	
	/**
	 * One day's row: a label taken from NUM_TEXT and four hour pickers, morning begin and end from
	 * hours 0 to 12, afternoon begin and end from 12 to 24.
	 */
	class ItemPanel extends JPanel {
		private JComboBox<JOption> cmbAMBeginTime;
		private JComboBox<JOption> cmbAMEndTime;
		private JComboBox<JOption> cmbPMBeginTime;
		private JComboBox<JOption> cmbPMEndTime;
		public ItemPanel(int index) {
			initComponents(index);
		}
		private void initComponents(int index) {
			JLabel lblWeek = new JLabel();
	        cmbAMBeginTime = new JComboBox<JOption>();
	        cmbAMEndTime = new JComboBox<JOption>();
	        cmbPMEndTime = new JComboBox<JOption>();
	        cmbPMBeginTime = new JComboBox<JOption>();
	        lblWeek.setFont(new java.awt.Font("宋体", 0, 13)); 
	        lblWeek.setText("星 期 " + NUM_TEXT[index]);
	        
	        // The begin and end pickers of each half-day are given one option array built once per
	        // row.
	        JOption[] optionAM = getTimeOption(0, 12);
	        cmbAMBeginTime.setModel(optionAM);
	        cmbAMEndTime.setModel(optionAM);
	        JOption[] optionPM = getTimeOption(12, 24);
	        cmbPMEndTime.setModel(optionPM);
	        cmbPMBeginTime.setModel(optionPM);
	        
	        GroupLayout itemPanelLayout = new GroupLayout(this);
			setLayout(itemPanelLayout);
			itemPanelLayout.setHorizontalGroup(itemPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(itemPanelLayout
					.createSequentialGroup().addContainerGap()
					.addComponent(lblWeek, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(cmbAMBeginTime, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(cmbAMEndTime, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED, 39, Short.MAX_VALUE)
					.addComponent(cmbPMBeginTime, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(cmbPMEndTime, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
					.addGap(16, 16, 16)));
			itemPanelLayout.setVerticalGroup(itemPanelLayout.createParallelGroup(Alignment.LEADING)
					.addGroup(itemPanelLayout.createSequentialGroup().addContainerGap()
							.addGroup(itemPanelLayout
									.createParallelGroup(Alignment.LEADING, false)
									.addComponent(lblWeek, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(cmbAMBeginTime).addComponent(cmbAMEndTime)
									.addGroup(itemPanelLayout.createParallelGroup(Alignment.BASELINE)
											.addComponent(cmbPMBeginTime, GroupLayout.DEFAULT_SIZE, 30,
													Short.MAX_VALUE)
											.addComponent(cmbPMEndTime, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)))
							.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	        
		}
		
		/**
		 * Joins the four current selections as AMbegin-AMend,PMbegin-PMend; the order of the
		 * pickers here fixes the format sent on confirm.
		 */
		public String getValue() {
			return cmbAMBeginTime.getSelectItemStringValue() + "-" + cmbAMEndTime.getSelectItemStringValue()
					+ "," + cmbPMBeginTime.getSelectItemStringValue() + "-" + cmbPMEndTime.getSelectItemStringValue();
		}
		
		/**
		 * Both bounds are inclusive, so 0 to 12 gives 13 options and 12 to 24 gives 13 more, with
		 * hour 12 in both lists. Each label is Utils.fillZero(i, 2, 0) followed by :00.
		 */
		public JOption[] getTimeOption(int beginHour, int entHour) {
			List<JOption> list = new ArrayList<>();
			for (int i = beginHour; i <= entHour; i++) {
				list.add(new JOption(Utils.fillZero(i, 2, 0) + ":00"));
			}
			return list.toArray(new JOption[list.size()]);
		}
	}
	/**
	 * 加载美团营业时间对话框
	 */
	public static void loadDialog() {
		// The constructor builds and shows the dialog; nothing is returned to the caller.
		new MeituanBusinessTimeDialog();
	}
}
