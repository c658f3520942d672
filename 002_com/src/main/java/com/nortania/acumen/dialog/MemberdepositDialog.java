/*
 * Shows one member's deposited goods in a paged table and lets staff add a deposit, claim from
 * one, extend its expiry, and switch between a list view filtered by expiry status and a detail
 * view filtered by date range. loadDialog stores the member id and the list-mode settings in
 * static fields before constructing the dialog, so the static load methods and the table's data
 * callback read the state of the latest dialog. Every query goes through centenJtb.search with a
 * parameter map, and the table's getData adds memberId and fetches rows from
 * MemberSynchronized.selectDepositRecord. The flag field records the mode and decides which
 * filters a search uses and which time a row shows.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.MemberDepositDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JDialog;
import com.nortania.swing.JOption;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 会员寄存记录
 */
public class MemberdepositDialog extends JDialog{

	/**
	 * Text put in the expiry column for deposits whose validDate equals Utils.ZERO; the cell
	 * renderer compares against the same value so it never tries to parse it as a date.
	 */
	private static String NAME_PERMANENT = "永久";
	
	private JPanel centenPanel;
    private JPanel jScrollPane1;
    private JPanel jScrollPane2;
    /**
     * Static so the static load methods can search it; each new dialog replaces it, so those
     * methods act on the table of the dialog built last.
     */
    private static JPageTable<MemberDepositDto> centenJtb;
    private static JPageTable<MemberDepositDto> detailJtb;
    
    /**
     * Member whose deposits are shown; set by loadDialog before construction and added to every
     * page request by getData.
     */
    private static Integer memberId;
    
    /**
     * User id to nickname cache, filled from the local user service by the first construction only
     * and then kept, since it is static and nothing shown resets it.
     */
    private static Map<Integer, String> map=null;
    private static JDatePicker txtBeginTime;
    private static JDatePicker txtEndTime;
    private static JComboBox<JOption> jcbStatus;
    private JButton btnSearch;
    private static JText txtSearch;
    static JButton btnDetails;
    
	/**
	 * True in list mode and false in detail mode; read by btnSearch, the claim and extension
	 * handlers and getRowData.
	 */
	private static Boolean flag;
	/**
	 * Horizontal gaps in the filter row: timeSize around the dash between the pickers, endSize
	 * after the end picker, statusSize after the status combo. List mode uses 0, 0 and 18; detail
	 * mode uses 6, 18 and 0.
	 */
	private static Integer timeSize;
	private static Integer endSize;
	private static Integer statusSize;
	private Font baseFont = FontConfig.baseFont_14;
	
	/**
	 * This must be the entry point: it sets memberId and the list-mode state before the
	 * constructor runs, because construction builds the table and loads the list at once. For
	 * example, loadDialog(7) opens the dialog already showing member 7's deposits.
	 */
	public static void loadDialog(Integer memberId) {
		MemberdepositDialog.memberId = memberId;
		
		flag = true;
		timeSize = 0;
		endSize = 0;
		statusSize = 18;
		new MemberdepositDialog(I18n.t("会员寄存记录"));
	}
	
	protected MemberdepositDialog(String title) {
		super(title);
		// Only the first dialog queries the user service; later dialogs reuse the static map.
		if(map == null) {
			List<UserEntity> list = GetSqlite.getUserService().selectAll();
			map = new HashMap<>();
			for (UserEntity userEntity : list) {
				map.put(userEntity.getId(), userEntity.getNickname());
			}
		}
        initComponents();
	}
	
	@Override
	protected Component contentPanel() {
		centenPanel = new JPanel();

        JButton btnAdd = new JButton();
        JButton btnEdit = new JButton();
        JButton btnExtension = new JButton();
        btnDetails = new JButton();
        JButton btnList = new JButton();
        
        jScrollPane1 = new JPanel();
        
        txtBeginTime = new JDatePicker();
    	txtEndTime = new JDatePicker();
        JLabel jlbTime = new JLabel();
        
        jcbStatus = new JComboBox<>();
        // The selected index drives the search: 1 limits it to deposits still valid now, 2 to
        // deposits already past, and 0 or any other index lists all.
        jcbStatus.setModel(new JOption(I18n.t("全部"),0), new JOption(I18n.t("正常"),1),new JOption(I18n.t("过期"),2));
        jcbStatus.addActionListener(e->{
            @SuppressWarnings("unchecked")
            JComboBox<JOption> comboBox = (JComboBox<JOption>) e.getSource();
            int index = comboBox.getSelectedIndex();
            if(index == 1) {
            	listTrueLoad();
            }else if (index == 2) {
            	listFalseLoad();
            }else {
            	listLoad();
            }
		});
        
        // The label and both pickers start hidden because the dialog opens in list mode; btnList
        // shows them and btnDetails hides them again.
        jlbTime.setText(I18n.t("名称：")); 
        jlbTime.setFont(baseFont);
       
        JLabel jlbSeparate = new JLabel();
        jlbSeparate.setText("-");
        
        // Both pickers default to today. A switch to detail mode with no date change therefore
        // covers only today, from 00:00:00 to 23:59:59.
        txtEndTime.setFormats("yyyy-MM-dd");
    	txtEndTime.setDateToToday();
    	txtBeginTime.setFormats("yyyy-MM-dd");
    	txtBeginTime.setDateToToday();
    	txtBeginTime.setVisible(false);
    	txtEndTime.setVisible(false);
    	jlbSeparate.setVisible(false);
    	jlbTime.setVisible(false);
    	
    	txtSearch = new JText("",I18n.t("搜索：商品名称"));
    	
    	btnSearch = new JButton();
        btnSearch.setText(I18n.t("查 询")); 
        btnSearch.setBackground(App.Swing.COMMON_GREEN);
        btnSearch.setForeground(Color.WHITE);
        btnSearch.addActionListener(e->{
            // memberId is put here explicitly, while the static load methods rely on getData to
            // add it.
            Map<String,Object> params = Utils.getMap("memberId", memberId);
            // In list mode this searches remaining stock with the status chosen in the combo. In
            // detail mode it filters by the date pickers over whole days, like detailLoad.
            if(flag) {
            	params.put("balanceNumber", 0);
                params.put("createTime", "createTime");
                if (jcbStatus.getSelectedIndex() == 1) {
                    params.put("afterValidTime", DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
                } else if (jcbStatus.getSelectedIndex() == 2) {
                    params.put("beforeValidTime", DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
                }
            }else {
            	params.put("beginTime", DateUtils.dateToDateStr(txtBeginTime.getDates(), "yyyy-MM-dd").concat(" 00:00:00"));
                params.put("endTime", DateUtils.dateToDateStr(txtEndTime.getDates(), "yyyy-MM-dd").concat(" 23:59:59"));
            }
            params.put("goodsLike", txtSearch.getText());
            centenJtb.search(params);
        });
        
        btnAdd.setFont(baseFont);
        btnAdd.setText(I18n.t("寄存")); 
        btnAdd.setIcon(new ImageIcon(getClass().getResource("/images/".concat("新增.png"))));
        btnAdd.setBorder(App.Swing.BUTTON_BORDER);
        btnAdd.setFocusable(false);
        btnAdd.setHorizontalAlignment(SwingConstants.CENTER);
        btnAdd.setBackground(Color.WHITE);
        btnAdd.setOpaque(true);
        // A null entity asks MemberDepositAddDialog for a new deposit, while the claim button
        // passes the selected row.
        btnAdd.addActionListener(e -> {
        	MemberDepositAddDialog.loadDialog(memberId,null);
		});
        
        ImageIcon imageIcon = new ImageIcon(getClass().getResource("/images/".concat("编辑.png")));
        btnEdit.setFont(baseFont);
        btnEdit.setText(I18n.t("领取")); 
        btnEdit.setIcon(imageIcon);
        btnEdit.setBorder(App.Swing.BUTTON_BORDER);
        btnEdit.setFocusable(false);
        btnEdit.setHorizontalAlignment(SwingConstants.CENTER);
        btnEdit.setBackground(Color.WHITE);
        btnEdit.setOpaque(true);
        btnEdit.addActionListener(e -> {
        	// Claiming works only in list mode and only from a selected row. Rows whose validDate
        	// fails Utils.greaterZero skip the expiry check, so deposits shown with NAME_PERMANENT
        	// are not blocked here.
        	if("list".equals(btnDetails.getName()) && flag) {
				if(centenJtb.hasSelectedRow()) {
					MemberDepositDto selectedEntity = centenJtb.getSelectedEntity();
					// Expiry is judged on getEndOfDate of validTime rather than on validTime
					// itself, the same value the extension dialog receives as the current expiry.
					Date validTime = DateUtils.getEndOfDate(selectedEntity.getValidTime());
					if(Utils.greaterZero(selectedEntity.getValidDate()) && validTime.before(new Date())) {
						MessageDialog.show(I18n.t("该寄存商品已过期！"));
					}else {
						MemberDepositAddDialog.loadDialog(memberId,selectedEntity);
					}
				}else {
					MessageDialog.show(I18n.t("请选择需要领取的物品！"));
				}
			}else {
				MessageDialog.show(I18n.t("请在列表中选择物品!"));
			}
		});
        
        btnExtension.setFont(baseFont);
        btnExtension.setText(I18n.t("延期")); 
        btnExtension.setIcon(imageIcon);
        btnExtension.setBorder(App.Swing.BUTTON_BORDER);
        btnExtension.setFocusable(false);
        btnExtension.setHorizontalAlignment(SwingConstants.CENTER);
        btnExtension.setBackground(Color.WHITE);
        btnExtension.setOpaque(true);
        btnExtension.addActionListener(e -> {
        	// Extension uses the same list-mode and selection guard as claiming but has no expiry
        	// check, so an already expired deposit can still be extended.
        	if("list".equals(btnDetails.getName()) && flag) {
				if(centenJtb.hasSelectedRow()) {
					MemberDepositDto selectedEntity = centenJtb.getSelectedEntity();
					Date validTime = DateUtils.getEndOfDate(selectedEntity.getValidTime());
					String dateStr = DateUtils.dateToDateStr(validTime,"yyyy-MM-dd");
					Integer validDate = selectedEntity.getValidDate();
					Date createTime = selectedEntity.getCreateTime();
					// A null result means nothing should change. Otherwise the object must carry
					// postponeDay, postponeTime in yyyy-MM-dd form and remark.
					JSONObject object = PostponeProjectDialog.loadDialog(selectedEntity.getGoods(), validDate, dateStr, createTime);
					if(object == null) {
						return;
					}
					Integer postponeDay = object.getInteger("postponeDay");
					String postponeTime = object.getString("postponeTime");
					String remark = object.getString("remark");
					
					// postponeTime has no time part, so the new validTime is midnight at the start
					// of that day. The selected row object is changed in place before the update
					// is sent.
					Date strToDate = DateUtils.dateStrToDate(postponeTime, "yyyy-MM-dd");
					selectedEntity.setValidTime(new Timestamp(strToDate.getTime()));
					selectedEntity.setValidDate(postponeDay);
					// The remark becomes the localized extension prefix with the new date,
					// followed by the entered remark; setRemark replaces the previous remark
					// rather than appending to it.
					selectedEntity.setRemark(String.format(I18n.t("【延期】到%s,"), postponeTime).concat(remark));
					// getNumber is reset to Utils.ZERO on the entity before it goes to
					// MemberSynchronized.updateDepositRecord.
					selectedEntity.setGetNumber(Utils.ZERO);
					JSONObject record = MemberSynchronized.updateDepositRecord(selectedEntity);
					String returnCode = record.getString("returnCode");
					// Only a returnCode of ok counts as success; any other code shows the record's
					// message and skips the reload.
					if("ok".equals(returnCode)) {
						MessageDialog.show(I18n.t("延期成功，【")+postponeTime+"】");
						// Reload with the load that matches the status combo.
						if (jcbStatus.getSelectedIndex() == 1) {
							listTrueLoad();
						} else if (jcbStatus.getSelectedIndex() == 2) {
							listFalseLoad();
						} else {
							listLoad();
						}
					}else {
						MessageDialog.show(record.getString("message"));
					}
				}else {
					MessageDialog.show(I18n.t("请选择需要领取的物品！"));
				}
			}else {
				MessageDialog.show(I18n.t("请在列表中选择物品!"));
			}
		});
        
        btnDetails.setFont(baseFont);
        btnDetails.setForeground(Color.WHITE);
        btnDetails.setText(I18n.t("列表")); 
        // The claim and extension handlers compare against this name, not against the localized
        // label text.
        btnDetails.setName("list");
        btnDetails.setBorder(App.Swing.BUTTON_BORDER);
        btnDetails.setFocusable(false);
        btnDetails.setHorizontalAlignment(SwingConstants.CENTER);
        btnDetails.setBackground(App.Swing.COMMON_ORANGE);
        btnDetails.setOpaque(true);
        // Switches to list mode: resets flag and the gap values to the list settings, reruns
        // listLoad, moves the orange highlight onto this button and shows the status combo in
        // place of the date controls. listLoad ignores the combo's current selection, so the table
        // lists all statuses until the combo changes.
        btnDetails.addActionListener(e -> {
        	flag = true;
    		timeSize = 0;
    		endSize = 0;
    		statusSize = 18;
    		listLoad();
		    btnDetails.setBackground(App.Swing.COMMON_ORANGE);
		    btnDetails.setForeground(Color.WHITE);
		    btnList.setBackground(Color.WHITE);
		    btnList.setForeground(App.Swing.COMMON_ORANGE);
    		
    		txtBeginTime.setVisible(false);
    		txtEndTime.setVisible(false);
    		jlbSeparate.setVisible(false);
    		jlbTime.setVisible(false);
    		
    		jcbStatus.setVisible(true);
        });
        
        btnList.setFont(baseFont);
        btnList.setForeground(App.Swing.COMMON_ORANGE);
        btnList.setText(I18n.t("明细")); 
        btnList.setName("detail");
        btnList.setPreferredSize(new Dimension(100, 35));
        btnList.setBorder(App.Swing.BUTTON_BORDER);
        btnList.setFocusable(false);
        btnList.setHorizontalAlignment(SwingConstants.CENTER);
        btnList.setBackground(Color.WHITE);
        btnList.setOpaque(true);
        // Switches to detail mode and loads records in the picked date range. The status combo is
        // hidden because detailLoad and the detail branch of btnSearch do not read it.
        btnList.addActionListener(e -> {
        	flag = false;
        	timeSize = 6;
        	endSize = 18;
        	statusSize = 0;
			detailLoad();
        	btnList.setBackground(App.Swing.COMMON_ORANGE);
        	btnList.setForeground(Color.WHITE);
        	btnDetails.setBackground(Color.WHITE);
        	btnDetails.setForeground(App.Swing.COMMON_ORANGE);
        	txtBeginTime.setVisible(true);
     		txtEndTime.setVisible(true);
     		jlbSeparate.setVisible(true);
     		jlbTime.setVisible(true);
        	
        	jcbStatus.setVisible(false);
        });
        
        // getListPanel must run at this point. Its first listLoad reads txtSearch, created above,
        // and it replaces jScrollPane1 with the table's panel, which the layout below then places
        // under the filter row.
        JPanel jPanel = getListPanel();
        
        centenPanel.add(jPanel, BorderLayout.CENTER);
        
        // Column 1 holds the goods name, and its renderer colours it from the expiry text in
        // column 9. Both indices must follow the order in getRowData.
        TableColumn tableColumn = centenJtb.getColumnModel().getColumn(1);
        tableColumn.setCellRenderer(new MyTableCellRenderer());
        
        GroupLayout centenPanelLayout = new GroupLayout(centenPanel);
        centenPanel.setLayout(centenPanelLayout);
        // The top row holds the five action buttons and the second row the filters. GroupLayout
        // leaves out hidden components by default, and the gaps timeSize, endSize and statusSize
        // are passed here as ints, so this layout keeps the list values set by loadDialog: 0, 0
        // and 18.
        centenPanelLayout.setHorizontalGroup(
            centenPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 1020, Short.MAX_VALUE)
            .addGroup(centenPanelLayout.createSequentialGroup()
                .addGap(30, 30, 30)
                .addGroup(centenPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                	.addGroup(centenPanelLayout.createSequentialGroup()
                		.addComponent(jlbTime)
                		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                		.addComponent(txtBeginTime, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                        .addGap(timeSize, timeSize, timeSize)
                        .addComponent(jlbSeparate)
                        .addGap(timeSize, timeSize, timeSize)
                        .addComponent(txtEndTime, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                        .addGap(endSize, endSize, endSize)
                        .addComponent(jcbStatus, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(statusSize, statusSize, statusSize)	
                        .addComponent(txtSearch,GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                        .addGap(20, 20, 20)
                        .addComponent(btnSearch, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                	.addGroup(centenPanelLayout.createSequentialGroup()
                        .addComponent(btnAdd,GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(20, 20, 20)
                        .addComponent(btnEdit, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(20, 20, 20)
                        .addComponent(btnExtension,GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(20, 20, 20)
                        .addComponent(btnDetails, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(btnList, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
               .addContainerGap(-1, Short.MAX_VALUE)));
        // Vertically: a 10px top margin, the 35px button row, an 18px gap, the 35px filter row,
        // then a gap of at least 10 that can stretch, and the table fixed at 490px high.
        centenPanelLayout.setVerticalGroup(
            centenPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(centenPanelLayout.createSequentialGroup()
                    .addGap(10, 10, 10)
                    .addGroup(centenPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(btnAdd,GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnEdit, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnExtension, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnDetails, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnList, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                    .addGap(18, 18, 18)
                    .addGroup(centenPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    	.addComponent(jlbTime)
                    	.addComponent(txtBeginTime,GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE) 
                        .addComponent(txtEndTime,GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)      
                        .addComponent(jcbStatus,GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtSearch,GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnSearch,GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jlbSeparate)
                    )
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 10, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 490, GroupLayout.PREFERRED_SIZE)));
        
        return centenPanel;
	}

	private JPanel getListPanel() {
        JPanel contentPanel = new JPanel(new BorderLayout());
        
		// The anonymous subclass supplies the data, row text, widths and headers. Row data, widths
		// and names each have ten entries in the same column order.
		centenJtb = new JPageTable<MemberDepositDto>() {
			@Override
			public List<MemberDepositDto> getData(Pages<?> page) {
				// memberId is added to every page request here, so the load methods need not pass
				// it.
				page.putParam("memberId", memberId);
				return MemberSynchronized.selectDepositRecord(page);
			}

			@Override
			protected String[] getRowData(MemberDepositDto t) {
				// The claimed column is depositNumber minus balanceNumber, with a leading minus
				// unless the difference is zero. For example, 10 deposited with 4 left shows -6,
				// and 5 deposited with 5 left shows 0.
				String getNumber =null;
				if((t.getDepositNumber()-t.getBalanceNumber()) == 0) {
					getNumber = Utils.toString((t.getDepositNumber()-t.getBalanceNumber()));
				}else {
					getNumber = "-".concat(Utils.toString((t.getDepositNumber()-t.getBalanceNumber())));
				}
				// In detail mode, rows with a nonzero claimed amount show updateTime and others
				// show createTime; list mode always shows createTime. The expiry column shows
				// NAME_PERMANENT when validDate equals Utils.ZERO, else validTime in the
				// yyyy-MM-dd HH:mm:ss pattern that the renderer parses back.
				String[] rowData =  {
					t.getInitShopName(),t.getGoods(),t.getUnit(),Utils.toString(t.getDepositNumber()),
                	getNumber,Utils.toString(t.getBalanceNumber()),t.getRemark(),t.getOperatorName(),
                	getNumber.contains("-") && !flag ? DateUtils.dateToDateStr(t.getUpdateTime(), "yyyy-MM-dd HH:mm:ss"):DateUtils.dateToDateStr(t.getCreateTime(), "yyyy-MM-dd HH:mm:ss"),
                	Utils.ZERO.equals(t.getValidDate()) ? NAME_PERMANENT:DateUtils.dateToDateStr(t.getValidTime(), "yyyy-MM-dd HH:mm:ss")
				};
				
				return rowData;
			}

			@Override
			protected int[] getColumnWidth() {
				// Ten widths, one for each header in getColumnNames.
				int[] columnWidth = {200,150,90,90,90,90,90,120,160,160};
				return columnWidth;
			}

			@Override
			protected String[] getColumnNames() {
				String[] columnNames = {I18n.t("寄存门店"),I18n.t("物品名称"),I18n.t("单位"),I18n.t("寄存数量"),I18n.t("领取数量"),
                	I18n.t("剩余数量"),I18n.t("备注"),I18n.t("操作员"),I18n.t("寄存/领取时间"),I18n.t("到期时间")};
				return columnNames;
			}
       };
       
       // First load, in list mode with no valid-time limit. It reads txtSearch, so contentPanel
       // must already have created that field.
       listLoad();
       
       jScrollPane1 = centenJtb.getConentPanel();
       // Auto-resize is turned off so the columns keep their set widths.
       centenJtb.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
       
       contentPanel.add(jScrollPane1, BorderLayout.CENTER);
       return contentPanel;
    }
	
	/**
	 * Builds a second table, detailJtb, whose panel goes into jScrollPane2. Its immediate search
	 * carries only the memberId that getData adds.
	 */
	@Deprecated
	private JPanel getDetailPanel() {
        JPanel jPanel = new JPanel(new BorderLayout());
        
        detailJtb = new JPageTable<MemberDepositDto>() {
			@Override
			public List<MemberDepositDto> getData(Pages<?> page) {
				page.putParam("memberId", memberId);
				return MemberSynchronized.selectDepositRecord(page);
			}

			@Override
			protected String[] getRowData(MemberDepositDto t) {
				// Same claimed-amount rule as the list table: a zero difference shows 0, and any
				// other difference gets a leading minus.
				String getNumber =null;
				if((t.getDepositNumber()-t.getBalanceNumber()) == 0) {
					getNumber = Utils.toString((t.getDepositNumber()-t.getBalanceNumber()));
				}else {
					getNumber = "-".concat(Utils.toString((t.getDepositNumber()-t.getBalanceNumber())));
				}
				String[] rowData =  {
                	t.getGoods(),t.getUnit(),Utils.toString(t.getDepositNumber()),getNumber,Utils.toString(t.getBalanceNumber()),t.getRemark(),
                	t.getShopName(),t.getOperatorName(),
                	getNumber.contains("-") && !flag ? DateUtils.dateToDateStr(t.getUpdateTime(), "yyyy-MM-dd HH:mm:ss"):DateUtils.dateToDateStr(t.getCreateTime(), "yyyy-MM-dd HH:mm:ss"),
                	DateUtils.dateToDateStr(t.getValidTime(), "yyyy-MM-dd HH:mm:ss")
				};
				
				return rowData;
			}

			@Override
			protected int[] getColumnWidth() {
				int[] columnWidth = {200,150,90,90,90,90,90,120,160,160};
				return columnWidth;
			}

			@Override
			protected String[] getColumnNames() {
				String[] columnNames = {I18n.t("寄存门店"),I18n.t("物品名称"),I18n.t("单位"),I18n.t("寄存数量"),I18n.t("领取数量"),
                	I18n.t("剩余数量"),I18n.t("备注"),I18n.t("操作员"),I18n.t("寄存/领取时间"),I18n.t("到期时间")};
				return columnNames;
			}
       };
       
       detailJtb.search();
       
       jScrollPane2 = detailJtb.getConentPanel();
       jPanel.add(jScrollPane2, BorderLayout.CENTER);
        
        return jPanel;
    }
	
	/**
	 * 会员存列表查询
	 */
	public static void listLoad() {
		// Base list query shared with listTrueLoad, listFalseLoad and the list branch of
		// btnSearch: the fixed createTime and balanceNumber keys plus the goods text. This one
		// adds no valid-time limit.
		Map<String, Object> params = Utils.getMap("createTime", "createTime");
		params.put("balanceNumber", 0);
		params.put("goodsLike", txtSearch.getText());
		centenJtb.search(params);
	}
	/**
	 * 有效期查询--true
	 */
	public static void listTrueLoad() {
		Map<String, Object> params = Utils.getMap("createTime", "createTime");
		params.put("balanceNumber", 0);
		// The current time becomes afterValidTime. This is the query for option 1 of the status
		// combo.
		params.put("afterValidTime", DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
		params.put("goodsLike", txtSearch.getText());
		centenJtb.search(params);
	}
	/**
	 * 有效期查询--false
	 */
	public static void listFalseLoad() {
		Map<String, Object> params = Utils.getMap("createTime", "createTime");
		params.put("balanceNumber", 0);
		// The current time becomes beforeValidTime. This is the query for option 2 of the status
		// combo, and the bound is taken fresh at each call.
		params.put("beforeValidTime", DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
		params.put("goodsLike", txtSearch.getText());
		centenJtb.search(params);
	}
	
	/**
	 * 会员存明细查询
	 */
	public static void detailLoad() {
		// Detail query over whole days, from the begin date at 00:00:00 to the end date at
		// 23:59:59, with no balanceNumber key. Both pickers on the same day cover just that day.
		// getData adds memberId again on top of the one put here.
		Map<String, Object> params = Utils.getMap("memberId", memberId);
		params.put("beginTime", DateUtils.dateToDateStr(txtBeginTime.getDates(), "yyyy-MM-dd").concat(" 00:00:00"));
        params.put("endTime", DateUtils.dateToDateStr(txtEndTime.getDates(), "yyyy-MM-dd").concat(" 23:59:59"));
        params.put("goodsLike", txtSearch.getText());
		centenJtb.search(params);
	}
	
	/**
	 * Colours the goods name red once the row's expiry is in the past, and green for future,
	 * permanent or empty expiries. It reads column 9 through centenJtb, so it serves only that
	 * table.
	 */
	class MyTableCellRenderer extends DefaultTableCellRenderer{
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// The expiry text is parsed with the same pattern getRowData wrote it in. The empty
			// and NAME_PERMANENT checks come first, so neither value is ever parsed.
			String valueAt = (String) centenJtb.getValueAt(row, 9);
			if(Utils.isNotEmpty(valueAt) && !NAME_PERMANENT.equals(valueAt) && DateUtils.dateStrToDate(valueAt, "yyyy-MM-dd HH:mm:ss").before(new Date())) {
				setForeground(Color.RED);
			}else {
				setForeground(App.Swing.COMMON_GREEN);
			}
			// The colour set here becomes the unselected foreground of this
			// DefaultTableCellRenderer, so selected rows show the table's selection colour
			// instead. The superclass call returns this renderer with the cell value applied.
			setHorizontalAlignment(SwingConstants.CENTER); 
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
