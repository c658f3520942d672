/*
 * Builds a Swing dialog that creates or edits a CatererAbcDiscountLevel record and saves it
 * through the service obtained from GetSqlite. loadDialog first stores the caller's card type in a
 * static field and then constructs the dialog. contentPanel reads that static value to preselect
 * and lock a card option, and reads the instance field abcDiscountLevel to choose between add mode
 * (defaults) and edit mode (back-filled, locked values). Two activity types are offered: the first
 * uses day amount, days per month and month count, and the second uses per-order amount and times
 * per day; the radio listeners and both mode branches toggle the same component sets. On confirm
 * the chosen activity's fields are checked as positive, a new record is built from every field and
 * sent to editLevel, and on success the list panel reloads and the dialog closes.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.CatererAbcDiscountLevel;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.CatererAbcDiscountLevelPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.NumberDocumentFilter;

import java.awt.Component;
import java.awt.Dimension;
import java.math.BigDecimal;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 农行优惠策略新增/修改窗口
 */
public class CatererAbcDiscountLevelAddDialog extends JBaseDialog2 {

	/**=============================================视图组件=========================================*/
    private JPanel contentPanel;
    private JLabel lblMonthTimes;
    private JLabel lblCardChange;
    private JLabel lblCardType;
    private JLabel lblDayDiscount;
    private JLabel lblMonthDayTimes;
    /**
     * Card-type pair in buttonGroup2; on confirm radNewCard selected is saved as cardType 0,
     * otherwise 1.
     */
    private JRadioButton radOldCard;
    private JRadioButton radNewCard;
    /**
     * Yes/no pair in buttonGroup1; on confirm radYes selected is saved as cardChange 0, otherwise
     * 1.
     */
    private JRadioButton radYes;
    private JRadioButton radNo;
    /**
     * Activity-type pair in buttonGroup3; radTime1 selected saves levelType 0 and shows the
     * day/month rows, while radTime2 saves 1 and shows the per-order rows.
     */
    private JRadioButton radTime1;
    private JRadioButton radTime2;
    /**
     * Activity-one inputs, validated on confirm only when radTime1 is selected.
     */
    private JTextField txtDayDiscount;
    private JTextField txtMouthDayTimes;
    private JTextField txtMouthTimes;
    private JLabel lblLevelType;
    private JLabel lblDiscountAmount;
    private JLabel lblDayTimes;
    private JLabel lblStatus;
    /**
     * Activity-two inputs, validated on confirm only when radTime2 is selected.
     */
    private JTextField txtDiscountAmount;
    private JTextField txtDayTimes;
    /**
     * Strategy on/off switch; isON() true is saved as status 0 and false as 1.
     */
    private JToggleButton chkStatus;
    /**=============================================数据定义========================================*/
    private CatererAbcDiscountLevel abcDiscountLevel;
    
    /**
     * Static, so it is shared by every instance: loadDialog must set it before constructing the
     * dialog, because contentPanel unboxes it to decide which card option is preselected and which
     * is disabled. Each later loadDialog call overwrites it for dialogs built afterwards.
     */
    private static Integer cardType;
    
    /**=============================================定义方法=========================================*/
    protected CatererAbcDiscountLevelAddDialog(CatererAbcDiscountLevel abcDiscountLevel, String title){
    	super(title);
    	// With a null argument the field stays null, and contentPanel treats that as add mode.
    	if (abcDiscountLevel != null) {
    		this.abcDiscountLevel = abcDiscountLevel;
		}
    	// The record is stored above before this call, so the edit-mode check in contentPanel can
    	// see it if the content is built during this setup.
    	initComponents();
    }
    
    /**
     * Creates every component, wires the listeners, applies either the edit-mode back-fill or the
     * add-mode defaults, registers the confirm handler and lays everything out with GroupLayout.
     */
    @Override
    protected Component contentPanel() {
        contentPanel = new JPanel();
        // buttonGroup1 holds yes/no, buttonGroup2 the card options and buttonGroup3 the activity
        // types; within each group, selecting one button clears the other.
        ButtonGroup buttonGroup1 = new ButtonGroup();
        ButtonGroup buttonGroup2 = new ButtonGroup();
        ButtonGroup buttonGroup3 = new ButtonGroup();
        lblCardChange = new JLabel();
        lblCardType = new JLabel();
        lblDayDiscount = new JLabel();
        lblMonthDayTimes = new JLabel();
        lblMonthTimes = new JLabel();
        txtDayDiscount = new JTextField();
        txtMouthDayTimes = new JTextField();
        txtMouthTimes = new JTextField();
        radNewCard = new JRadioButton();
        radOldCard = new JRadioButton();
        lblCardChange = new JLabel();
        radYes = new JRadioButton();
        radNo = new JRadioButton();
        radTime1 = new JRadioButton();
        radTime2 = new JRadioButton();
        lblLevelType = new JLabel();
        lblDiscountAmount = new JLabel();
        lblDayTimes = new JLabel();
        lblStatus = new JLabel();
        txtDiscountAmount = new JTextField();
        txtDayTimes = new JTextField();
        chkStatus = new JToggleButton();

        lblLevelType.setFont(FontConfig.baseFont_18);
        lblLevelType.setText(I18n.t("<html>活动类型：</html>"));

        lblCardType.setFont(FontConfig.baseFont_18);
        lblCardType.setText(I18n.t("<html>客户类型：</html>"));

   
        lblDayDiscount.setFont(FontConfig.baseFont_18);
        lblDayDiscount.setText(I18n.t("一天优惠金额："));

        lblMonthDayTimes.setFont(FontConfig.baseFont_18);
        lblMonthDayTimes.setText(I18n.t("每月优惠天数："));

        lblMonthTimes.setFont(FontConfig.baseFont_18);
        lblMonthTimes.setText(I18n.t("连续补贴月数："));

        lblCardChange.setFont(FontConfig.baseFont_18);
        // The HTML wraps this label onto two lines, which is why its row is given height 50 in the
        // vertical layout.
        lblCardChange.setText(I18n.t("<html>享受完新客优惠后<br>再享受老客优惠：</html>"));

        lblDiscountAmount.setFont(FontConfig.baseFont_18);
        lblDiscountAmount.setText(I18n.t("每单优惠金额："));

        lblDayTimes.setFont(FontConfig.baseFont_18);
        lblDayTimes.setText(I18n.t("每日优惠次数："));

        lblStatus.setFont(FontConfig.baseFont_18);
        lblStatus.setText(I18n.t("是否启用策略："));

        // All five numeric inputs share one document filter; the check that the chosen values are
        // positive happens separately in the confirm handler.
        NumberDocumentFilter.setDocumentFilter(txtDayDiscount);
        NumberDocumentFilter.setDocumentFilter(txtMouthTimes);
        NumberDocumentFilter.setDocumentFilter(txtMouthDayTimes);
        NumberDocumentFilter.setDocumentFilter(txtDiscountAmount);
        NumberDocumentFilter.setDocumentFilter(txtDayTimes);

        txtDayDiscount.setFont(FontConfig.baseFont_18);

        txtMouthDayTimes.setFont(FontConfig.baseFont_18);

        txtMouthTimes.setFont(FontConfig.baseFont_18);

        txtDiscountAmount.setFont(FontConfig.baseFont_18);

        txtDayTimes.setFont(FontConfig.baseFont_18);

        chkStatus.setFont(FontConfig.baseFont_18);

        radTime1.setFont(FontConfig.baseFont_18);
        radTime1.setText(I18n.t("活动一"));
        buttonGroup3.add(radTime1);
        // Switching to activity one shows the day-amount, month-day and month-count rows and the
        // yes/no choice, uses the first pair of card labels, and hides the per-order rows. The
        // edit and add branches below apply the same sets, so a change to one list belongs in all
        // three places.
        radTime1.addActionListener(e -> {
        	lblCardChange.setVisible(true);
        	radYes.setVisible(true);
        	radNo.setVisible(true);
        	txtDayDiscount.setVisible(true);
        	txtMouthDayTimes.setVisible(true);
        	txtMouthTimes.setVisible(true);
        	lblDayDiscount.setVisible(true);
        	lblMonthDayTimes.setVisible(true);
        	lblMonthTimes.setVisible(true);
        	radNewCard.setText(I18n.t("新增农行社保卡客户"));
        	radOldCard.setText(I18n.t("存量农行社保卡客户"));
        	txtDiscountAmount.setVisible(false);
        	txtDayTimes.setVisible(false);
        	lblDiscountAmount.setVisible(false);
        	lblDayTimes.setVisible(false);
        	// Fields locked in edit mode reopen only if they hold zero. For example, when editing
        	// an activity-two record saved with day amount 0, clicking activity one makes
        	// txtDayDiscount editable, while a stored 5.00 stays read-only. In add mode nothing
        	// was locked, so these calls change nothing.
        	BigDecimal dayDiscount = Utils.parseBigDecimal(txtDayDiscount.getText());
        	//如果没有优惠金额可以输入(就是说在新建中可以编辑)
        	if(dayDiscount.compareTo(BigDecimal.ZERO) == 0) {
        		txtDayDiscount.setEditable(true);
        	}
        	Integer mouthDayTimes = Utils.parseInteger(txtMouthDayTimes.getText());
        	//如果没有优惠天数可以输入(就是说在新建中可以编辑)
        	if(mouthDayTimes == 0) {
        		txtMouthDayTimes.setEditable(true);
        	}
        	Integer mouthTimes = Utils.parseInteger(txtMouthTimes.getText());
        	//如果没有优惠月数可以输入(就是说在新建中可以编辑)
        	if(mouthTimes == 0) {
        		txtMouthTimes.setEditable(true);
        	}
        });

        radTime2.setFont(FontConfig.baseFont_18);
        radTime2.setText(I18n.t("活动二"));
        buttonGroup3.add(radTime2);
        // Mirror of the radTime1 listener: hides the activity-one rows and the yes/no choice,
        // shows the per-order amount and times-per-day rows, and uses the second pair of card
        // labels.
        radTime2.addActionListener(e -> {
        	lblCardChange.setVisible(false);
        	radYes.setVisible(false);
        	radNo.setVisible(false);
        	txtDayDiscount.setVisible(false);
        	txtMouthDayTimes.setVisible(false);
        	txtMouthTimes.setVisible(false);
        	lblDayDiscount.setVisible(false);
        	lblMonthDayTimes.setVisible(false);
        	lblMonthTimes.setVisible(false);
        	radNewCard.setText(I18n.t("农行社保卡客户"));
        	radOldCard.setText(I18n.t("农行普通卡客户"));
        	txtDiscountAmount.setVisible(true);
        	txtDayTimes.setVisible(true);
        	lblDiscountAmount.setVisible(true);
        	lblDayTimes.setVisible(true);
        	// Same zero-only unlock rule as in the radTime1 listener, applied to the activity-two
        	// fields.
        	BigDecimal discountAmount = Utils.parseBigDecimal(txtDiscountAmount.getText());
        	//如果没有优惠金额可以输入(就是说在新建中可以编辑)
        	if(discountAmount.compareTo(BigDecimal.ZERO) == 0) {
        		txtDiscountAmount.setEditable(true);
        	}
        	Integer dayTimes = Utils.parseInteger(txtDayTimes.getText());
        	//如果没有优惠次数可以输入(就是说在新建中可以编辑)
        	if(dayTimes == 0) {
        		txtDayTimes.setEditable(true);
        	}
        });
        
        radNewCard.setFont(FontConfig.baseFont_18);
        radNewCard.setText(I18n.t("新增农行社保卡客户"));
        buttonGroup2.add(radNewCard);
        // The first card option enables the yes/no choice and the second disables it; confirm
        // still reads the yes/no selection whether or not those buttons are enabled or visible.
        radNewCard.addActionListener(e -> {
        	lblCardChange.setEnabled(true);
        	radYes.setEnabled(true);
        	radNo.setEnabled(true);
        });
        
        radOldCard.setFont(FontConfig.baseFont_18);
        radOldCard.setText(I18n.t("存量农行社保卡客户"));
        buttonGroup2.add(radOldCard);
        radOldCard.addActionListener(e -> {
        	lblCardChange.setEnabled(false);
        	radYes.setEnabled(false);
        	radNo.setEnabled(false);
        });
        
        //如果选中了新卡优惠
        if(cardType == 0) {
        	radOldCard.setSelected(true);
        	radNewCard.setEnabled(false);
        //如果选中了老卡优惠
        }else if(cardType == 1) {
        	radNewCard.setSelected(true);
        	radOldCard.setEnabled(false);
        }else {
        	radNewCard.setSelected(true);
        }
        
        radYes.setFont(FontConfig.baseFont_18);
        radYes.setText(I18n.t("是"));
        // Yes is the default, so cardChange is saved as 0 unless No is picked.
        radYes.setSelected(true);
        buttonGroup1.add(radYes);

        radNo.setFont(FontConfig.baseFont_18);
        radNo.setText(I18n.t("否"));
        buttonGroup1.add(radNo);
        
        //如果是编辑优惠策略，则需要回填农行优惠策略数据
        if(abcDiscountLevel != null) {
        	txtDayDiscount.setText(abcDiscountLevel.getDayAmount().toString());
            txtMouthDayTimes.setText(Utils.toString(abcDiscountLevel.getMonthDayTimes()));
            txtMouthTimes.setText(Utils.toString(abcDiscountLevel.getMonthTimes()));
            
            // This local cardType shadows the static field for the rest of the block, so the
            // checks below use the record's card type and not the one given to loadDialog; its
            // selection overrides the preselection made above.
            Integer cardType = abcDiscountLevel.getCardType();
            Integer cardChange = abcDiscountLevel.getCardChange();
            Integer levelType = abcDiscountLevel.getLevelType();
            BigDecimal discountAmount = abcDiscountLevel.getDiscountAmount();
            Integer dayTimes = abcDiscountLevel.getDayTimes();
            
            txtDayTimes.setText(Utils.toString(dayTimes));
            txtDiscountAmount.setText(discountAmount.toString());
            // The switch is on when the stored status equals Utils.ZERO; the confirm handler
            // writes 0 for on.
            chkStatus.setStatus(Utils.ZERO.equals(abcDiscountLevel.getStatus()));
            
            
            // Record cardType 0 selects the first card option, and any other value selects the
            // second.
            if(cardType == 0) {
            	radNewCard.setSelected(true);
            	radOldCard.setSelected(false);
            }else {
            	radNewCard.setSelected(false);
            	radOldCard.setSelected(true);
            }
            
            lblCardType.setEnabled(false);
            radNewCard.setEnabled(false);
            radOldCard.setEnabled(false);
            // The yes/no choice stays usable only for card type 0, the same rule the card option
            // listeners apply.
            lblCardChange.setEnabled(cardType == 0 ? true : false);
            radYes.setEnabled(cardType == 0 ? true : false);
            radNo.setEnabled(cardType == 0 ? true : false);
            
            
            // cardChange 0 maps to Yes and any other value to No, the same mapping confirm uses
            // when saving.
            if(cardChange == 0) {
            	radYes.setSelected(true);
            	radNo.setSelected(false);
            }else {
            	radYes.setSelected(false);
            	radNo.setSelected(true);
            }
            
            // levelType 0 restores the activity-one layout and any other value the activity-two
            // layout. The component sets are repeated here because setSelected does not fire the
            // radTime ActionListeners.
            if(levelType == 0) {
            	radTime1.setSelected(true);
            	radTime2.setSelected(false);
            	lblCardChange.setVisible(true);
            	radYes.setVisible(true);
            	radNo.setVisible(true);
            	txtDayDiscount.setVisible(true);
            	txtMouthDayTimes.setVisible(true);
            	txtMouthTimes.setVisible(true);
            	lblDayDiscount.setVisible(true);
            	lblMonthDayTimes.setVisible(true);
            	lblMonthTimes.setVisible(true);
            	radNewCard.setText(I18n.t("新增农行社保卡客户"));
            	radOldCard.setText(I18n.t("存量农行社保卡客户"));
            	txtDiscountAmount.setVisible(false);
            	txtDayTimes.setVisible(false);
            	lblDiscountAmount.setVisible(false);
            	lblDayTimes.setVisible(false);
            }else {
            	radTime1.setSelected(false);
            	radTime2.setSelected(true);
            	lblCardChange.setVisible(false);
            	radYes.setVisible(false);
            	radNo.setVisible(false);
            	txtDayDiscount.setVisible(false);
            	txtMouthDayTimes.setVisible(false);
            	txtMouthTimes.setVisible(false);
            	lblDayDiscount.setVisible(false);
            	lblMonthDayTimes.setVisible(false);
            	lblMonthTimes.setVisible(false);
            	radNewCard.setText(I18n.t("农行社保卡客户"));
            	radOldCard.setText(I18n.t("农行普通卡客户"));
            	txtDiscountAmount.setVisible(true);
            	txtDayTimes.setVisible(true);
            	lblDiscountAmount.setVisible(true);
            	lblDayTimes.setVisible(true);
            }
            
           
            // All five numeric fields become read-only after back-fill; the radTime listeners may
            // reopen only those that hold zero.
            txtDiscountAmount.setEditable(false);
            txtDayTimes.setEditable(false);
            
            txtDayDiscount.setEditable(false);
            txtMouthDayTimes.setEditable(false);
            txtMouthTimes.setEditable(false);
        //新增
        }else {
        	// Add mode turns the status on and selects activity one, then applies its layout by
        	// hand, since setSelected does not run the radTime1 listener.
        	chkStatus.setStatus(true);
        	radTime1.setSelected(true);
        	radTime2.setSelected(false);
        	lblCardChange.setVisible(true);
        	radYes.setVisible(true);
        	radNo.setVisible(true);
        	txtDayDiscount.setVisible(true);
        	txtMouthDayTimes.setVisible(true);
        	txtMouthTimes.setVisible(true);
        	lblDayDiscount.setVisible(true);
        	lblMonthDayTimes.setVisible(true);
        	lblMonthTimes.setVisible(true);
        	radNewCard.setText(I18n.t("新增农行社保卡客户"));
        	radOldCard.setText(I18n.t("存量农行社保卡客户"));
        	txtDiscountAmount.setVisible(false);
        	txtDayTimes.setVisible(false);
        	lblDiscountAmount.setVisible(false);
        	lblDayTimes.setVisible(false);
        }

        // Validates only the fields of the selected activity and stops at the first value that
        // parses to zero or less, showing a message and focusing that field; nothing is saved in
        // that case.
        btnConfirm.addActionListener(e -> {
        	String dayDiscountText = txtDayDiscount.getText();
        	String mouthDayTimesText = txtMouthDayTimes.getText();
        	String mouthTimesText = txtMouthTimes.getText();
        	String discountAmountText = txtDiscountAmount.getText();
        	String dayTimesText = txtDayTimes.getText();
        	boolean time1Selected = radTime1.isSelected();
        	boolean selected = chkStatus.isON();
            if(time1Selected) {
            	// For example, a day amount that parses to 0 fails here, while 0.5 passes.
            	if(Utils.parseBigDecimal(dayDiscountText).compareTo(BigDecimal.ZERO) <= 0) {
            		MessageDialog.show(I18n.t("一天优惠不能为空或负数"));
            		txtDayDiscount.requestFocusInWindow();
            		return;
            	}
            	
            	if(Utils.parseInteger(mouthDayTimesText) <= 0) {
            		MessageDialog.show(I18n.t("月优惠天数不能为空或负数"));
            		txtMouthDayTimes.requestFocusInWindow();
            		return;
            	}
            	
            	if(Utils.parseInteger(mouthTimesText) <= 0) {
            		MessageDialog.show(I18n.t("连续补贴月数不能为空或负数"));
            		txtMouthTimes.requestFocusInWindow();
            		return;
            	}
            	
            }else {
            	if(Utils.parseBigDecimal(discountAmountText).compareTo(BigDecimal.ZERO) <= 0) {
            		MessageDialog.show(I18n.t("每单优惠不能为空或负数"));
            		txtDiscountAmount.requestFocusInWindow();
            		return;
            	}
            	
            	if(Utils.parseInteger(dayTimesText) <= 0) {
            		MessageDialog.show(I18n.t("每日优惠次数不能为空或负数"));
            		txtDayTimes.requestFocusInWindow();
            		return;
            	}
            }
            
            // A fresh record is built instead of reusing the edited one, so only the properties
            // set here reach editLevel. Fields of the unselected activity are copied from their
            // hidden text fields too; for example, an activity-two save still carries the
            // back-filled day amount.
            CatererAbcDiscountLevel abcDiscountLevel = new CatererAbcDiscountLevel();
            // levelType and cardType follow the radio selections as 0 or 1, the same mapping edit
            // mode uses to read them back.
            abcDiscountLevel.setLevelType(time1Selected ? 0 : 1);
            abcDiscountLevel.setCardType(radNewCard.isSelected() ? 0 : 1);
            abcDiscountLevel.setDayAmount(Utils.parseBigDecimal(dayDiscountText));
            abcDiscountLevel.setMonthDayTimes(Utils.parseInteger(mouthDayTimesText));
            abcDiscountLevel.setMonthTimes(Utils.parseInteger(mouthTimesText));
            abcDiscountLevel.setCardChange(radYes.isSelected()? 0 : 1);
            abcDiscountLevel.setDiscountAmount(Utils.parseBigDecimal(discountAmountText));
            abcDiscountLevel.setDayTimes(Utils.parseInteger(dayTimesText));
            // The merchant id comes from the current session, not from the edited record.
            abcDiscountLevel.setMerchantId(Session.getMerchantId());
            abcDiscountLevel.setStatus(selected ? 0 : 1);

            //编辑优惠策略
            ResponseDto responseDto = GetSqlite.getCatererAbcDiscountLevelService().editLevel(abcDiscountLevel);
            // The same editLevel call serves both add and edit. On success the list panel reloads
            // before the dialog is disposed; on failure the service message is shown and the
            // dialog stays open with its input.
            if (responseDto.isSuccess()) {
                MessageDialog.show(I18n.t("执行成功"));
                CatererAbcDiscountLevelPanel.instance().load();
                dispose();
            } else {
                MessageDialog.show(responseDto.getMessage());
            }
        });

        // Horizontal layout: a label column, an 18-pixel gap, then a control column where text
        // fields are 200 wide and the switch 60, with each radio pair placed side by side 30
        // apart.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(lblLevelType)
                                        .addComponent(lblCardType)
                                        .addComponent(lblDayDiscount)
                                        .addComponent(lblMonthDayTimes)
                                        .addComponent(lblCardChange)
                                        .addComponent(lblMonthTimes)
                                        .addComponent(lblDiscountAmount)
                                        .addComponent(lblDayTimes)
                                        .addComponent(lblStatus))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(txtMouthDayTimes, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtDayDiscount, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtMouthTimes, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtDiscountAmount, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtDayTimes, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(chkStatus, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(radNewCard)
                                                .addGap(30, 30, 30)
                                                .addComponent(radOldCard))
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(radYes)
                                                .addGap(30, 30, 30)
                                                .addComponent(radNo))
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(radTime1)
                                                .addGap(30, 30, 30)
                                                .addComponent(radTime2)))
                                .addContainerGap(72, Short.MAX_VALUE))

        );
        // The rows of the two activities are stacked in pairs without gaps: day amount over
        // per-order amount, and month days over times per day. GroupLayout ignores invisible
        // components by default, so only the visible member of each pair takes space and the form
        // closes up when the activity changes.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(30, 30, 30)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblLevelType, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(radTime1)
                                        .addComponent(radTime2))
                                .addGap(15, 15, 15)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblCardType, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(radNewCard)
                                        .addComponent(radOldCard))
                                .addGap(15, 15, 15)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblDayDiscount, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtDayDiscount, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblDiscountAmount, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtDiscountAmount, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                                .addGap(15, 15, 15)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblMonthDayTimes, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtMouthDayTimes, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblDayTimes, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtDayTimes, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                                .addGap(15, 15, 15)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblMonthTimes, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtMouthTimes, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblCardChange, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(radYes)
                                        .addComponent(radNo))
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblStatus, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(chkStatus))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Preferred size of the content area is 600 by 370.
        contentPanel.setPreferredSize(new Dimension(600, 370));

        return contentPanel;
    }
    
    /**
     * Entry point: stores cardType in the static field first, because contentPanel reads it while
     * the new instance is built. It then constructs the dialog with the add title when no record
     * is given and the edit title otherwise.
     */
    public static void loadDialog(CatererAbcDiscountLevel memberCatererLevelDto, Integer cardType) {
    	
		CatererAbcDiscountLevelAddDialog.cardType = cardType;
		
	    if (memberCatererLevelDto == null){
	        new CatererAbcDiscountLevelAddDialog(memberCatererLevelDto,"农行优惠策略新增");
	    }else{
	        new CatererAbcDiscountLevelAddDialog(memberCatererLevelDto,"农行优惠策略修改");
	    }
	}
}
