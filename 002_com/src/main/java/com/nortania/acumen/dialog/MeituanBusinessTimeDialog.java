/*
 * Lets the user pick morning and afternoon opening hours for each of the seven weekdays, sends
 * them to Meituan through MeituanSynchronized, and on success stores the same string in the local
 * time-period table. contentPanel builds seven ItemPanel rows in a one-column grid under two
 * column headings. On confirm each row reports its four combo choices as "begin-end,begin-end" and
 * the rows are joined with ";" in row order. The local record is found with selectByMeituan and
 * updated by its id, or inserted when none exists, and the dialog closes after confirm whatever
 * the outcome.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MeituanSynchronized;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.i18n.I18n;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class MeituanBusinessTimeDialog extends JBaseDialog{

	protected MeituanBusinessTimeDialog() {
		// The fixed 490 by 520 size holds the seven rows plus the heading and button bar laid out
		// below.
		super(I18n.t("美团营业时间"),490,520);
		initComponents();
		setVisible(true);
	}
	
	@Override
	protected Component contentPanel() {
		
        JPanel contentPanel = new JPanel();
        JPanel buttonPanel = new JPanel();
        btnCancel = new JCancelButton();
        btnConfirm = new JConfirmButton();
        JLabel jLabel3 = new JLabel();
        JLabel jLabel4 = new JLabel();
        timeItemPanel = new JPanel();
        
        btnCancel.addActionListener(e->dispose());
        
        // Reads the rows straight from timeItemPanel's children; only ItemPanel instances
        // contribute, so any other component in that panel is dropped by the nonNull filter.
        btnConfirm.addActionListener(e->{
			String[] timeValue = Stream.of(timeItemPanel.getComponents()).
				map(m->m instanceof ItemPanel ? ((ItemPanel) m).getValue() : null).filter(Objects::nonNull).toArray(String[]::new);
			// Yields seven entries in row order, weekday 1 through 7, e.g.
			// "10:00-11:00,12:00-22:00;10:00-11:00,12:00-22:00;..." with one entry per row.
			String businessTimeStr = String.join(";", timeValue);
			// Only a successful BaseDto from the Meituan call leads to a local write; on failure
			// nothing is stored and the user sees a failure message.
			BaseDto baseDto = MeituanSynchronized.mtShopSet(businessTimeStr);
			if(baseDto.isSuccess()) {
				// One local record holds the Meituan hours; selectByMeituan finds it, and a null
				// result means this is the first save.
				TimePeriodEntity periodEntity = GetSqlite.getTimePeriodServier().selectByMeituan();
				if(periodEntity == null) {
					TimePeriodEntity timePeriod = new TimePeriodEntity();
					// The whole joined string goes into both begin and end time rather than a
					// single begin and end pair.
					timePeriod.setBeginTime(businessTimeStr);
					timePeriod.setCreateTime(DateUtils.nowDateTime());
					timePeriod.setEndTime(businessTimeStr);
					// isDeleted is set to 2 on both the insert and the update path.
					timePeriod.setIsDeleted(2);
					timePeriod.setPeriodName(I18n.t("美团营业时间"));
					GetSqlite.getTimePeriodServier().insert(timePeriod);	
				}else {
					TimePeriodEntity timePeriod = new TimePeriodEntity();
					timePeriod.setBeginTime(businessTimeStr);
					timePeriod.setCreateTime(DateUtils.nowDateTime());
					timePeriod.setEndTime(businessTimeStr);
					timePeriod.setIsDeleted(2);
					timePeriod.setPeriodName(I18n.t("美团营业时间"));
					// Copying the found id makes updateByPrimaryKeySelective overwrite that same
					// record instead of adding another.
					timePeriod.setPeriodId(periodEntity.getPeriodId());
					GetSqlite.getTimePeriodServier().updateByPrimaryKeySelective(timePeriod);
				}
				MessageDialog.show(I18n.t("设置营业时间成功"));
			}else {
				MessageDialog.show(I18n.t("设置失败"));
			}
			// Runs after both success and failure, so the dialog closes after a single confirm
			// attempt.
			dispose();
		});

        
        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHorizontalGroup(
            buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
            	.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            	.addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
            	.addGap(18, 18, 18)
                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addGap(30, 30, 30))
        );
        buttonPanelLayout.setVerticalGroup(
            buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(buttonPanelLayout.createSequentialGroup()
            	.addContainerGap()
            	.addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
          	        .addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
          	        .addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            	.addContainerGap())
        );

        jLabel3.setFont(FontConfig.baseFont_15);
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setVerticalAlignment(SwingConstants.BOTTOM);
        jLabel3.setText(I18n.t("上午时段"));

        jLabel4.setFont(FontConfig.baseFont_15);
        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setVerticalAlignment(SwingConstants.BOTTOM);
        jLabel4.setText(I18n.t("下午时段"));

        // Seven rows in one column, one per weekday, matching the loop below.
        timeItemPanel.setLayout(new GridLayout(7, 1, 0, 0));

        // Index runs 1 to 7 to match NUM_TEXT, whose slot 0 is blank.
        for(int i=1;i<8;i++) {
        	timeItemPanel.add(new ItemPanel(i));
        }
        
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(contentPanelLayout.createSequentialGroup()
            	.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 240, GroupLayout.PREFERRED_SIZE)
            	.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addComponent(timeItemPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
            	.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            		.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
            		.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
            	.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            	.addComponent(timeItemPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            	.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            	.addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        return contentPanel;
	}
	
	/**
	 * One weekday row: a label and four hour combos, morning begin and end on the left, afternoon
	 * begin and end on the right. It is an inner class, so each row belongs to this dialog
	 * instance.
	 */
	class ItemPanel extends JPanel {
		
		public ItemPanel(int index) {
			initComponents(index);
		}
		
		private void initComponents(int index) {
	        JLabel lblWeek = new JLabel();
	        cmbAMBeginTime = new JComboBox<>();
	        cmbAMEndTime = new JComboBox<>();
	        cmbPMEndTime = new JComboBox<>();
	        cmbPMBeginTime = new JComboBox<>();

	        lblWeek.setFont(FontConfig.baseFont_13);
	        lblWeek.setText(I18n.t("星 期 ")+NUM_TEXT[index]);
	        
	        // Morning choices cover hours 0 through 12 and afternoon hours 12 through 24, so hour
	        // 12 can both end the morning and start the afternoon.
	        JOption[] optionAM = getTimeOption(0,12);
	        cmbAMBeginTime.setModel(optionAM);
	        cmbAMEndTime.setModel(optionAM);
	        
	        JOption[] optionPM = getTimeOption(12,24);
	        cmbPMEndTime.setModel(optionPM);
	        cmbPMBeginTime.setModel(optionPM);

	        GroupLayout itemPanelLayout = new GroupLayout(this);
	        setLayout(itemPanelLayout);
	        itemPanelLayout.setHorizontalGroup(
	            itemPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addGroup(itemPanelLayout.createSequentialGroup()
	            	.addContainerGap()
	            	.addComponent(lblWeek, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
	            	.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
	                .addComponent(cmbAMBeginTime, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
	                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
	                .addComponent(cmbAMEndTime, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
	                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 39, Short.MAX_VALUE)
	                .addComponent(cmbPMBeginTime, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
	                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
	                .addComponent(cmbPMEndTime, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
	                .addGap(16, 16, 16))
	        );
	        itemPanelLayout.setVerticalGroup(
	            itemPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	            .addGroup(itemPanelLayout.createSequentialGroup()
            		.addContainerGap()
            		.addGroup(itemPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(lblWeek, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(cmbAMBeginTime)
		                .addComponent(cmbAMEndTime)
		                .addGroup(itemPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		                    .addComponent(cmbPMBeginTime, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
		                    .addComponent(cmbPMEndTime, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
		                ))
	                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	        );
		}
		
		/**
		 * Order is morning begin, morning end, afternoon begin, afternoon end, giving e.g.
		 * "10:00-11:00,12:00-22:00" for the row.
		 */
		public String getValue() {
			return cmbAMBeginTime.getSelectItemStringValue()+
					"-"+
					cmbAMEndTime.getSelectItemStringValue()+
					","+
					cmbPMBeginTime.getSelectItemStringValue()+
					"-"+
					cmbPMEndTime.getSelectItemStringValue();
		}
		
		/**
		 * Both bounds are inclusive, so 0 to 12 gives 13 whole-hour labels and 12 to 24 also gives
		 * 13; each label is the hour from Utils.fillZero followed by ":00".
		 */
		public JOption[] getTimeOption(int beginHour,int entHour) {
			List<JOption> list = new ArrayList<>();
			for(int i=beginHour;i<=entHour;i++) {
				list.add(new JOption(Utils.fillZero(i, 2, 0)+":00"));
			}
			return list.toArray(new JOption[list.size()]);
		}
		
		/**
		 * Assigned in initComponents, which the constructor calls first, so they exist before
		 * getValue can be called.
		 */
		private JComboBox<JOption> cmbAMBeginTime;
	    private JComboBox<JOption> cmbAMEndTime;
	    private JComboBox<JOption> cmbPMBeginTime;
	    private JComboBox<JOption> cmbPMEndTime;
	}
	
    /**
     * Weekday suffixes indexed 1 to 7 by the row loop; slot 0 is empty so the row number can be
     * used directly. The labels are looked up through I18n when the class loads.
     */
    public static final String[] NUM_TEXT = new String[]{"",I18n.t("一"),I18n.t("二"),I18n.t("三"),I18n.t("四"),I18n.t("五"),I18n.t("六"),I18n.t("天")};
	private JButton btnCancel;
    private JButton btnConfirm;
    private JPanel timeItemPanel;

    
    /**
     * Opening the dialog is all the caller does; saving and messages happen inside the confirm
     * handler.
     */
    public static void loadDialog() {
        new MeituanBusinessTimeDialog();
    }
}
