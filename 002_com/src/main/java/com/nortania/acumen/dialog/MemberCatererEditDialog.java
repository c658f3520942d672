/*
 * Shows a Swing form that creates or edits a meal-assistance member record, covering level choice,
 * ID card data, regional address fields and a face photo. Callers go through a loadDialog method,
 * which sets the static record, mode and face-check flag that the constructor and contentPanel
 * read. contentPanel loads the meal config and the level list, preselects a level and a street by
 * age and zone rules, then fills the fields through setMemberInfo. Confirm starts ActionBtn's
 * SwingWorker. It reads the form with getMemberInfo, validates in a fixed order against local
 * rules and services, registers the face and saves. Its done() then runs an optional signing step
 * and refreshes MemberCatererPanel.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dao.MemberCatererDto;
import com.nortania.acumen.dll.IDCardRead;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.CatererElderMealQueryRequest;
import com.nortania.acumen.dto.CatererElderMealQueryResponse;
import com.nortania.acumen.dto.CatererHceDetail;
import com.nortania.acumen.dto.CatererMealConfigDto;
import com.nortania.acumen.dto.MemberCatererLevelDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.dto.type.CatererNotNantongAddress;
import com.nortania.acumen.dto.type.CatererRZUser;
import com.nortania.acumen.dto.type.CatererZJUser;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.ShopInfoEntity;
import com.nortania.acumen.pojo.SignFacePayConfigEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.MD5Utils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MemberCatererPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.NumberDocumentFilter;
import com.nortania.swing.event.PressedMouseListener;
import com.rensabex.face.FaceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import main.ThreadPool;

/**
 * The record, the mode and the check flags are static, so a new loadDialog call replaces the
 * values that any open dialog of this class reads.
 */
public class MemberCatererEditDialog extends JBaseDialog2 {

	//会员信息
	private static MemberCatererDto catererDto;
	/**
	 * Free-text address used for street preselection and for the regional zone checks.
	 * loadDialog(dto, type) builds it and loadDialog() clears it. When it is empty, validation
	 * falls back to the typed detail address.
	 */
	private static String idCardCounty;
	/**
	 * 0 means a new record and 1 means an edit. It indexes titles and also decides field locking,
	 * the ID card reader check before a photo is picked, and whether getMemberInfo copies the
	 * record id.
	 */
	private static Integer operateType;
	/**
	 * Passed to catererAdd. loadDialog sets it to 1. It drops to 0 only when the user accepts
	 * manual checking after a face-check failure response, so the next confirm resubmits with 0.
	 */
	private static Integer isCheckFace;
	/**
	 * contentPanel sets it to 1 when Config.isNantong is set, and the constructor sets 0
	 * otherwise. While it is 1, county, community and street are required, under-60 applicants
	 * trigger the treatment query, and the value is passed to catererAdd. A successful file-create
	 * call for zone 10006 sets it back to 0, so later checks and later clicks skip those steps.
	 */
	private static Integer isCheckWhitelist;
	/**
	 * addressWidth and addressHigh are the only variable sizes in the layout. They start at 90 and
	 * 0 and become 70 and 18 in the Nantong branch. The layout reads them, so they must be final
	 * before the layout groups are built.
	 */
	private static Integer addressWidth;
	private static Integer addressHigh;
	private static String[] titles = new String[] { I18n.t("新增用户"),I18n.t("更新用户信息") };
	/**
	 * Order matters here. In the county listener, entries 0, 1 and 2 pair with tongzhouStreet,
	 * qidongStreet and haimenStreet. The zone preselection picks by index 1 and 2. Validation
	 * checks the ID card address against these same entries by index.
	 */
	private static String[] nantongCounty = new String[] { I18n.t("通州"),I18n.t("启东"),I18n.t("海门") };
	private static String[] tongzhouStreet = new String[] { I18n.t("金沙街道"),
            I18n.t("西亭镇"),
            I18n.t("二甲镇"),
            I18n.t("东社镇"),
            I18n.t("十总镇"),
            I18n.t("石港镇"),
            I18n.t("刘桥镇"),
            I18n.t("平潮镇"),
            I18n.t("五接镇"),
            I18n.t("兴仁镇"),
            I18n.t("兴东街道"),
            I18n.t("川姜镇"),
            I18n.t("先锋街道"),
            I18n.t("金新街道")};
	
	private static String[] qidongStreet = new String[] { I18n.t("汇龙镇"),
            I18n.t("北新镇"),
            I18n.t("惠萍镇"),
            I18n.t("东海镇"),
            I18n.t("南阳镇"),
            I18n.t("海复镇"),
            I18n.t("合作镇"),
            I18n.t("王鲍镇"),
            I18n.t("近海镇"),
            I18n.t("启隆镇"),
            I18n.t("寅阳镇"),
            I18n.t("吕四港镇")};
	
	private static String[] haimenStreet  = new String[] {I18n.t("海门街道"),I18n.t("滨江街道"),I18n.t("三厂街道"),I18n.t("常乐镇"),
			I18n.t("临江镇"),I18n.t("包场镇"),I18n.t("正余镇"),I18n.t("悦来镇"),I18n.t("三星镇"),I18n.t("四甲镇"),I18n.t("余东镇"),I18n.t("海永镇")};
	private static String[] btnNames = new String[] { "confirm","recharge" };
	/**
	 * Levels keyed by id, filled while the level list loads. setMemberInfo uses it to turn a
	 * record's level id back into its combo label.
	 */
	private static Map<Integer, MemberCatererLevelDto> levelMap;
	/**
	 * Levels keyed by level code. Validation uses it when the file-create response asks for the
	 * level with code 10004.
	 */
	private static Map<String, MemberCatererLevelDto> levelCodeMap;
	/**
	 * Caches zjCatererExists results per ID card from the Zhenjiang preselection so validation can
	 * reuse them. An ID card missing from the cache makes validation call the service itself.
	 */
	private static Map<String,Integer> idCardTypeMap;
	private ActionBtn actionBtn = new ActionBtn();
	/**
	 * Meal configuration read once in contentPanel. Its zone code drives level preselection, the
	 * county and street defaults, and which regional checks run on confirm.
	 */
	private CatererMealConfigDto catererMealConfigDto;
	/**
	 * Level code that is never chosen as the age-based default while the zone code is 10006.
	 */
	private final static String HAIMEN_CODE = "10004";
	
    /**
     * Resets the maps and layout values shared through static fields with any earlier dialog, then
     * runs initComponents.
     */
    public MemberCatererEditDialog() {
    	// titles[operateType] unboxes operateType, so it must already be set by a loadDialog
    	// method; if it is null this throws NullPointerException.
    	super(titles[operateType]);
    	isCheckWhitelist = 0;
    	addressWidth = 90;
    	addressHigh = 0;
    	levelMap = new HashMap<>();
    	levelCodeMap = new HashMap<>();
    	idCardTypeMap = new HashMap<>();
        initComponents();
    }
    
	/**
	 * @Title: updateEmployee
	 * @Description: 更新业务员信息
	 * @param
	 * @return void
	 */
	private void updateEmployee(UserEntity user) {
		// A null user clears the field and stores "0" as the id. getMemberInfo later parses that
		// as operator id 0.
		if (user == null) {
			this.txtEmployee.setText("");
			this.txtEmployee.setName("0");
			return;
		}
		// The visible text is code/nickname, while the component name carries the numeric user id.
		// That lets the id travel with the field without extra state.
		this.txtEmployee.setText(user.getCode() + "/" + user.getNickname());
		this.txtEmployee.setName(String.valueOf(user.getId()));
	}
	
	/**
	 * @Title: doSearchEmployee
	 * @Description: 搜索并更新业务员信息
	 * @param
	 * @return void
	 */
	private void doSearchEmployee() {
		// Starts from an empty UserEntity. If the stored id resolves to no local user, the session
		// user is used instead. Any parse or lookup exception is ignored and leaves the empty
		// entity, so the picker still opens.
		UserEntity user = new UserEntity();
		if (Utils.isNotEmpty(this.txtEmployee.getName())) {
			try {
				Integer userId = Utils.parseInteger(this.txtEmployee.getName());
				user = GetSqlite.getUserService().getUserById(userId);
				if (user == null) {
					user = Session.getUserInfo();
				}
			} catch (Exception e1) {
			}
		}
		// The lambda below needs an effectively final reference, hence the copy.
		UserEntity temp = user;
		// The picker opens later on the event thread. Its callback writes the chosen user back
		// through updateEmployee and returns TRUE.
		SwingUtilities.invokeLater(() -> {
			SelectMemberEmployeeDialog.loadDialog(temp, (value) -> {
				updateEmployee(value);
				return Boolean.TRUE;
			});
		});
	}

    @Override
	protected Component contentPanel() {
    	buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        buttonGroup3 = new javax.swing.ButtonGroup();
    	 JPanel contentPanel = new JPanel();
    	 JLabel jLabel2 = new JLabel(I18n.t("<html><span style=\"color:red\">*</span>用户名称:</html>"));
         JLabel jLabel3 = new JLabel(I18n.t("<html><span style=\"color:red\">*</span>用户编号:</html>"));
         String mustText = "<html><span style=\"color:red\">*</span>%s</html>";
         JLabel jLabel1 = new JLabel(I18n.t("联系方式:"));
         // When the mobile-required setting is on, the phone label gets the same red asterisk
         // prefix that mustText gives other required fields.
         if (ConfigProperties.getCatererFileMobileMust()) {
        	 jLabel1.setText(String.format(mustText,jLabel1.getText())); 
        }
         JLabel jLabel4 = new JLabel(I18n.t("出生日期:"));
         
         JLabel jLabel5 = new JLabel("<html><span style=\"color:red\">*</span>助餐策略:</html>");
         JLabel jLabel6 = new JLabel("<html><span style=\"color:red\">*</span>身份证号:</html>");
         jLabel7 = new JLabel(I18n.t("设置密码:"));
         jLabel9 = new JLabel(I18n.t("确认密码:"));
         JLabel lblStartDate = new JLabel(I18n.t("证件时间:"));
         JLabel lblEndDate = new JLabel("~");
         JLabel lblEmployee = new JLabel(I18n.t("业务员:"));
         JLabel lblRemarkTxt = new JLabel(I18n.t("用户备注:"));
         JLabel lblAddress = new JLabel(I18n.t("详细地址:"));
         JLabel  lblCounty = new JLabel(I18n.t("所在县区:"));
         JLabel  lblCommunity = new JLabel(I18n.t("所在社区:"));
         JLabel  lblStreet = new JLabel(I18n.t("所在街道:"));
         JLabel lblRemark = new JLabel("<html><span style=\"color:red\">*</span>图片建议尺寸：<p>480*480像素</p><p>大小不超过5M</p></html>");
         
         txtPhone = new javax.swing.JTextField();
         txtMemberName = new javax.swing.JTextField();
         txtCardNum = new javax.swing.JTextField();
         rdioMan = new JRadioButton();
         rdioWoman = new JRadioButton();
         rdioYes = new JRadioButton();
         rdioNo = new JRadioButton();
         rdioMySelf = new JRadioButton();
         rdioNoTMySelf = new JRadioButton();
         txtPwd = new javax.swing.JPasswordField();
         txtConfrimPwd = new javax.swing.JPasswordField();
         txtIdCard = new javax.swing.JTextField();
         txtBirthday = new JDatePicker(Common.createDatePickerSettings());
         lblHeadImage = new javax.swing.JLabel();
         memberLevel = new JComboBox<>();
         txtEmployee = new javax.swing.JTextField();
         txtRemark = new javax.swing.JTextField();
         txtAddress = new javax.swing.JTextField();
         txtCounty = new JComboBox<>();
         txtCommunity = new javax.swing.JTextField();
         txtStreet = new JComboBox<>();
         txtStartDate = new JDatePicker();
         txtEndDate = new JDatePicker();
         
         Font lblFont = FontConfig.baseFont_14;
         jLabel2.setFont(lblFont);
         jLabel1.setFont(lblFont);
         jLabel3.setFont(lblFont);
         jLabel4.setFont(lblFont);
         jLabel5.setFont(lblFont);
         jLabel6.setFont(lblFont);
         jLabel7.setFont(lblFont);
         jLabel9.setFont(lblFont);
         lblEmployee.setFont(lblFont);
         lblRemarkTxt.setFont(lblFont);
         lblAddress.setFont(lblFont);
         lblCounty.setFont(lblFont);
         lblCommunity.setFont(lblFont);
         lblStreet.setFont(lblFont);
                 
         contentPanel.setBackground(new Color(245, 245, 245));
         buttonGroup1.add(rdioMan);
         rdioMan.setSelected(true);
         rdioMan.setText(I18n.t("男"));
         buttonGroup1.add(rdioWoman);
         rdioWoman.setText(I18n.t("女"));
         
         buttonGroup2.add(rdioYes);
         rdioYes.setSelected(true);
         rdioYes.setText(I18n.t("正常"));
         buttonGroup2.add(rdioNo);
         rdioNo.setText(I18n.t("停用"));
         
         buttonGroup3.add(rdioMySelf);
         rdioMySelf.setSelected(true);
         rdioMySelf.setText(I18n.t("本人建档"));
         buttonGroup3.add(rdioNoTMySelf);
         rdioNoTMySelf.setText(I18n.t("非本人建档"));
         
         // Matches the yyyy-MM-dd pattern that validation uses when it derives a birthday from the
         // ID card.
         txtBirthday.setFormats("yyyy-MM-dd");
         
         // Clicking the operator field opens the employee picker instead of relying on typed text.
         txtEmployee.addMouseListener(new MouseAdapter() {
             @Override
             public void mouseClicked(MouseEvent e) {
                 doSearchEmployee();
             }
         });
         
         // Only the Nantong build shows and requires county, community and street. That build also
         // turns whitelist checking on and changes the address layout values before the layout
         // below reads them. Other builds hide all six components, and getMemberInfo sends empty
         // strings for them.
         if (Config.isNantong) {
        	 isCheckWhitelist = 1;
        	 addressWidth = 70;
        	 addressHigh = 18;
        	 lblCounty.setText(String.format(mustText, lblCounty.getText()));
             lblCommunity.setText(String.format(mustText, lblCommunity.getText()));
             lblStreet.setText(String.format(mustText, lblStreet.getText()));

         } else {
        	 lblCounty.setVisible(false);
             lblCommunity.setVisible(false);
             lblStreet.setVisible(false);
             txtCounty.setVisible(false);
             txtStreet.setVisible(false);
             txtCommunity.setVisible(false);
         }
         
         //助餐相关配置
         catererMealConfigDto = GetSqlite.getCatererMealConfigService().selectConfig();
         
         // Requests page 1 with page size 99 and status parameter 0 from catererLevelFind.
         Pages<?> pages = new Pages<>();
         pages.setCurPage(1);
         pages.setPageSize(99);
         pages.getParams().put("status", 0);
         List<MemberCatererLevelDto>  catererLevelDtos = MemberCatererSynchronized.catererLevelFind(pages);
         if (Utils.isNotEmpty(catererLevelDtos)) {
        	 int selectIndex = 0, k = 0;
        	 List<MemberCatererLevelDto> memberCatererLevelDtos = new LinkedList<>();
             // Walks the returned list from last to first, so the combo shows the levels in
             // reverse order and k is each level's position in that reversed list. For example, a
             // returned list [A, B, C] gives options [C, B, A], with k 0 for C and k 2 for A.
             // Later matches overwrite selectIndex, so the last match in this walk wins unless a
             // break stops it.
             for (int i = catererLevelDtos.size() - 1; i >= 0; i--) {
            	MemberCatererLevelDto levelEntity = catererLevelDtos.get(i);
                 levelMap.put(levelEntity.getId(), levelEntity);
                 levelCodeMap.put(levelEntity.getLevelCode(), levelEntity);
                 memberCatererLevelDtos.add(levelEntity);
                 
                 Integer isCustomized = levelEntity.getIsCustomized();
                 Integer startAge = levelEntity.getStartAge();
                 Integer endAge = levelEntity.getEndAge();
                 
                 // Only levels with isCustomized equal to Utils.ONE take part in default
                 // selection. Other levels are listed and mapped but never preselected.
                 if (Utils.ONE.equals(isCustomized)) {
                	 // In the Nantong build this applies only to new records opened with a
                	 // prefilled record that has a birthday, which loadDialog(dto, 0) allows.
                	 if (Config.isNantong) {
                		 //南通版本按年龄适用范围默认选中
                		 if (operateType == 0 && catererDto != null && catererDto.getBirthday() != null) {
                			int age = DateUtils.calculateAge(catererDto.getBirthday());
               				// The age range is inclusive at both ends. With startAge 60 and endAge
               				// 79, ages 60 through 79 match and age 80 does not.
               				if (startAge <= age && endAge >= age) {
               					//海门区域不默认选中编码10004的级别
               					if (!"10006".equals(catererMealConfigDto.getZoneCode()) || !HAIMEN_CODE.equals(levelEntity.getLevelCode())) {
               						selectIndex = k;
               					}
               				} 
                		 }
                	 } else if (Config.isZhenjiang) {
                		 // Zhenjiang preselection also needs a new record with a prefilled record.
                		 // It computes the age from that record's birthday and looks the ID card
                		 // up once per level.
                		 if (operateType == 0 && catererDto != null) {
		   					String levelName = levelEntity.getLevelName();
		   					Integer  discountType = levelEntity.getDiscountType();
		   	        		String idCard =  catererDto.getIdCard();
		   	        		BigDecimal discountAmount  = levelEntity.getDiscountAmount();
		   	        		BigDecimal globalDiscount = levelEntity.getGlobalDiscount();
		   	        
		   	   				int age = DateUtils.calculateAge(catererDto.getBirthday());
		   	   				Integer exists = MemberCatererSynchronized.zjCatererExists(idCard);
		   	   				
		   	   				// The lookup result is cached in idCardTypeMap so validation can read
		   	   				// it on confirm without another call.
		   	   				idCardTypeMap.put(idCard, exists);
		   	   				
		   	   				//如果折扣金额为0,并且是直接扣减折扣，默认选中
		   					if ((discountAmount.compareTo(BigDecimal.ZERO) == 0 && 1 == discountType)
		   							|| (0 == discountType
		   							&& (globalDiscount.compareTo(BigDecimal.ZERO) == 0 || globalDiscount.compareTo(Utils.HUNDRED) == 0))) {
		   						// Reached only for levels without a real discount: type 1 with a
		   						// zero discount amount, or type 0 with a global discount of zero
		   						// or Utils.HUNDRED. The inclusive age range then decides.
		   						if (startAge <= age && endAge >= age) {
		   							selectIndex = k;
		   						}
		   					}
		   					
		   					//如果是两个档次走特殊判断
		   					if (Utils.TWO.equals(discountType) && Utils.isNotEmpty(idCard) && "10004".equals(catererMealConfigDto.getZoneCode())) {
		   						// Type-2 levels with an ID card in zone 10004 are chosen when the
		   						// ID card is in discount1 or discount2, or when the lookup
		   						// returned 8. The combo is then made non-editable and the walk
		   						// stops.
		   						CatererZJUser catererZJUser1 = CatererZJUser.discount1.get(idCard);
		  						CatererZJUser catererZJUserPUZ2 = CatererZJUser.discount2.get(idCard);
		   						if (catererZJUser1 != null || catererZJUserPUZ2 != null || exists == 8) {
		   							selectIndex = k;
		   							memberLevel.setEditable(false);
		   							// The break skips k++ and the rest of the walk. Levels not yet
		   							// visited are therefore added neither to the combo options nor
		   							// to levelMap and levelCodeMap.
		   							break;
		   						}
		   					} else {
		   						//普惠制不判断白名单
		   						if (levelName.contains("普惠制") && age >= 60) {
		   							// Levels whose name contains "普惠制" become the default for
		   							// anyone aged 60 or more without any list lookup. The walk
		   							// continues, so a later match can still replace this one.
		   							selectIndex = k;
		   						} else if ((levelName.contains("慈善助餐") || levelName.contains("困难对象")) && age >= 60) {
		   							// For names containing "慈善助餐" or "困难对象" and age 60 or more,
		   							// the level is chosen and locked in three cases: the ID card
		   							// is in discount3 under zone 10004, it is in discountRun1
		   							// under zone 10005, or it has a positive lookup result under
		   							// zone 10005.
		   							CatererZJUser catererZJUserPUZ = CatererZJUser.discount3.get(idCard);
		   							CatererRZUser catererZJUserRun1 = CatererRZUser.discountRun1.get(idCard);
		   							boolean jkUser = catererZJUserPUZ != null && "10004".equals(catererMealConfigDto.getZoneCode());
		   							boolean rzUser = catererZJUserRun1 != null && "10005".equals(catererMealConfigDto.getZoneCode());
		   							boolean rzUser2 = exists > 0 && "10005".equals(catererMealConfigDto.getZoneCode());
		   							if (jkUser || rzUser || rzUser2) {
		   								selectIndex = k;
		   								memberLevel.setEditable(false);
		   								break;
		   							} 
		   						} 
		   					}
                		 }
	                 }
                 }
                 k++;
             }
   
             // Option labels use the form levelCode-levelName, the same string setMemberInfo
             // passes to setSelectedItem. Each option's value is the level id that getMemberInfo
             // reads.
             JOption[] options = memberCatererLevelDtos.stream().map(m -> {return new JOption(m.getLevelCode()+"-"+m.getLevelName(), m.getId());}).toArray(JOption[]::new);
             memberLevel.setModel(options);
             // Only new records apply the preselection and generate a card number. Edits keep what
             // setMemberInfo fills in.
             if (0 == operateType) {
            	 memberLevel.setSelectedIndex(selectIndex);
            	 
            	 //默认生成会员编号
            	 int index = selectIndex;
            	 // The next card number is fetched on the thread pool with the preselected level's
            	 // prefix, or with an empty prefix when that level has none. The index is captured
            	 // here, and no combo listener regenerates the number if the user picks another
            	 // level.
            	 ThreadPool.execute(() -> {
            		 String defaultPre = (Utils.isNotEmpty(catererLevelDtos) && Utils.isNotEmpty(memberCatererLevelDtos.get(index).getLevelPrefix())) ? memberCatererLevelDtos.get(index).getLevelPrefix() : "";
    		    	 String nextCodeFind = MemberCatererSynchronized.nextCodeFind(defaultPre);
     		    	 txtCardNum.setText(nextCodeFind);
            	 });
            
             }
         }
         
         //初始化默认值
         if (Config.isNantong) {
        	// The county array and each street array become JOption models once. The county
        	// listener then swaps whole models instead of rebuilding them.
        	JOption[] countyOptions = Arrays.stream(nantongCounty).map(m -> { return new JOption(m); }).toArray(JOption[]::new);
        	txtCounty.setModel(countyOptions);
        	JOption[] tongzhouOptions = Arrays.stream(tongzhouStreet).map(m -> { return new JOption(m); }).toArray(JOption[]::new);
        	JOption[] qidongOptions = Arrays.stream(qidongStreet).map(m -> { return new JOption(m); }).toArray(JOption[]::new);
        	JOption[] haimenOptions = Arrays.stream(haimenStreet).map(m -> { return new JOption(m); }).toArray(JOption[]::new);
        	
        	//按区域编码设置默认县区和街道
        	if ("10006".equals(catererMealConfigDto.getZoneCode())) {
        		// Zone 10006 selects the third county and haimenStreet, and zones 10003 and 10007
        		// select the second county and qidongStreet. Any other zone leaves the county
        		// selection alone and loads tongzhouStreet. The first street whose name appears
        		// inside idCardCounty is then selected.
        		txtCounty.setSelectedIndex(2);
        		txtStreet.setModel(haimenOptions);
        		// For example, an idCardCounty containing the second haimenStreet entry selects
        		// street index 1. With no match, the new model's initial selection stays.
        		if (Utils.isNotEmpty(idCardCounty)) {
            		for (int i = 0; i < haimenOptions.length; i++) {
            			if (idCardCounty.contains(haimenOptions[i].getStringValue())) {
               				txtStreet.setSelectedIndex(i);
               				break;
               			}
            		}
            	}
        	} else if ("10003".equals(catererMealConfigDto.getZoneCode()) || "10007".equals(catererMealConfigDto.getZoneCode())) {
        		txtCounty.setSelectedIndex(1);
        		txtStreet.setModel(qidongOptions);
        		if (Utils.isNotEmpty(idCardCounty)) {
            		for (int i = 0; i < qidongOptions.length; i++) {
            			if (idCardCounty.contains(qidongOptions[i].getStringValue())) {
               				txtStreet.setSelectedIndex(i);
               				break;
               			}
            		}
            	}
        	} else {
        		txtStreet.setModel(tongzhouOptions);
        		if (Utils.isNotEmpty(idCardCounty)) {
            		for (int i = 0; i < tongzhouOptions.length; i++) {
            			if (idCardCounty.contains(tongzhouOptions[i].getStringValue())) {
               				txtStreet.setSelectedIndex(i);
               				break;
               			}
            		}
            	}
        	}
        	
        	// Changing the county replaces the street list. A value that matches none of the three
        	// names leaves the current list in place.
        	txtCounty.addActionListener((e) -> {
        		String stringValue = txtCounty.getSelectItemStringValue(); 
        		if (nantongCounty[0].equals(stringValue)) {
        			txtStreet.setModel(tongzhouOptions);
        		} else if (nantongCounty[1].equals(stringValue)) {
        			txtStreet.setModel(qidongOptions);
        		} else if (nantongCounty[2].equals(stringValue)) {
        			txtStreet.setModel(haimenOptions);
        		}
        	}); 
         }
         
         lblHeadImage.setHorizontalAlignment(SwingConstants.CENTER);
         // Pressing the head image opens the photo picker. The path it returns is stored as the
         // label's name, which validation reads as filePath.
         lblHeadImage.addMouseListener(new PressedMouseListener() {
             @Override
             public void mousePressed(MouseEvent e) {
				  // When editing without Config.isWuxi, the operator must confirm that a card is
				  // on the reader, and the card's ID number must equal the record's before a new
				  // photo can be chosen.
				  if (1 == operateType && !Config.isWuxi) {
					  boolean show = ConfirmDialog.show(I18n.t("确定放置好身份证到读卡器?"));
					  if (!show) {
						  return;
					  }
					  
					  CatererDto data = IDCardRead.getCatererData();
					  // Fails when the record has no ID card, when the reader returns nothing, or
					  // when the read data lacks an ID number.
					  if (!Utils.isNotEmpty(catererDto.getIdCard()) || data == null || !Utils.isNotEmpty(data.getIdCard())) {
						  MessageDialog.show(I18n.t("获取身份证信息失败"));
						  return;
					  }
					  if (!catererDto.getIdCard().equals(data.getIdCard())) {
						  MessageDialog.show(I18n.t("身份证号不一致"));
						  return;
					  }
				  }
            	 // The icon is scaled to 100 by 100 for display only. The stored name keeps the
            	 // full-size file path that is later registered and encoded.
            	 AddFaceDialog.loadDialog((value) -> {
            	     lblHeadImage.setName(value);
                     // 获取图片，缩放到100*100
                     ImageIcon ico = new ImageIcon(value);
                     ico.setImage(ico.getImage().getScaledInstance(100, 100, Image.SCALE_DEFAULT));
                     // 设置背景图片
                     lblHeadImage.setIcon(ico);
            	});
             }
         });
         // Phone input goes through NumberDocumentFilter with a limit of 11.
         NumberDocumentFilter.setDocumentFilter(txtPhone, 11);
         
         // Each horizontal row is a sequential group of a label about 90 wide, a field 156 wide
         // and optional radio buttons, with 18-pixel gaps between pairs.
         javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(contentPanel);
         contentPanel.setLayout(jPanel2Layout);
         jPanel2Layout.setHorizontalGroup(
             jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
             .addGroup(jPanel2Layout.createSequentialGroup()
            	 .addGap(20, 20, 20)
                 .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                	 .addGroup(jPanel2Layout.createSequentialGroup()
                		 .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                			 .addComponent(lblStartDate, javax.swing.GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE))
                		 .addGap(4, 4, 4)
                		 .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                			 .addComponent(txtStartDate, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 156, javax.swing.GroupLayout.PREFERRED_SIZE))
                		 .addGap(18, 18, 18)
                		 .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                			 .addComponent(lblEndDate, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                		 .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                			 .addComponent(txtEndDate, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 156, javax.swing.GroupLayout.PREFERRED_SIZE)))
                	 .addGroup(jPanel2Layout.createSequentialGroup()
                		 .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                			 .addComponent(lblCounty, javax.swing.GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE))
                		 .addGap(4, 4, 4)
                		 .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                			 .addComponent(txtCounty, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 156, javax.swing.GroupLayout.PREFERRED_SIZE))
                		 .addGap(18, 18, 18)
                		 .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                			 .addComponent(lblCommunity, javax.swing.GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE))
                		 .addGap(4, 4, 4)
                		 .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                			 .addComponent(txtCommunity, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 156, javax.swing.GroupLayout.PREFERRED_SIZE)))
                	 .addGroup(jPanel2Layout.createSequentialGroup()
                		 .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                			 .addComponent(lblStreet, javax.swing.GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE))
                		 .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                			 .addComponent(txtStreet, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 156, javax.swing.GroupLayout.PREFERRED_SIZE))
                		 .addGap(addressHigh)
                		 .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                			 .addComponent(lblAddress, javax.swing.GroupLayout.DEFAULT_SIZE, addressWidth, Short.MAX_VALUE))
                		 .addGap(4, 4, 4)
                		 .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                			 .addComponent(txtAddress, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 156, javax.swing.GroupLayout.PREFERRED_SIZE)))
                	 .addGroup(jPanel2Layout.createSequentialGroup()
       				 .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                         .addComponent(jLabel6, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
                         .addComponent(jLabel5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                     .addGap(4, 4, 4)
                     .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                     	 .addGroup(jPanel2Layout.createSequentialGroup()
	                         .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
	                             .addComponent(memberLevel, javax.swing.GroupLayout.DEFAULT_SIZE, 156, Short.MAX_VALUE))
	                         .addGap(18, 18, 18)
	                         .addComponent(lblEmployee, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
	                         .addGap(4, 4, 4)
	                         .addComponent(txtEmployee, javax.swing.GroupLayout.PREFERRED_SIZE, 156, javax.swing.GroupLayout.PREFERRED_SIZE))
                         .addGroup(jPanel2Layout.createSequentialGroup()
	                         .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
	                             .addComponent(txtIdCard, javax.swing.GroupLayout.DEFAULT_SIZE, 156, Short.MAX_VALUE))
	                         .addGap(18, 18, 18)
	                         .addComponent(rdioYes, javax.swing.GroupLayout.PREFERRED_SIZE, 62, javax.swing.GroupLayout.PREFERRED_SIZE)
	                         .addGap(18, 18, 18)
	                         .addComponent(rdioNo))))
                 .addGroup(jPanel2Layout.createSequentialGroup()
                	 .addComponent(lblRemarkTxt, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                	 .addGap(4, 4, 4)
            	     .addComponent(txtRemark, javax.swing.GroupLayout.PREFERRED_SIZE, 156, javax.swing.GroupLayout.PREFERRED_SIZE))
                 .addGroup(jPanel2Layout.createSequentialGroup()
	            	 .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
	                 .addGap(4, 4, 4)
	                 .addComponent(txtCardNum, javax.swing.GroupLayout.PREFERRED_SIZE, 156, javax.swing.GroupLayout.PREFERRED_SIZE)
	                 .addGap(18, 18, 18)
	                 .addComponent(rdioMan, javax.swing.GroupLayout.PREFERRED_SIZE, 62, javax.swing.GroupLayout.PREFERRED_SIZE)
	                 .addGap(18, 18, 18)
	                 .addComponent(rdioWoman))
             	 .addGroup(jPanel2Layout.createSequentialGroup()
	            	 .addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
	                 .addGap(4, 4, 4)
	                 .addComponent(txtBirthday, javax.swing.GroupLayout.PREFERRED_SIZE, 156, javax.swing.GroupLayout.PREFERRED_SIZE)
	                 .addGap(18, 18, 18)
	                 .addComponent(rdioMySelf)
	                 .addGap(18, 18, 18)
	                 .addComponent(rdioNoTMySelf))
                 .addGroup(jPanel2Layout.createSequentialGroup()
            		 .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                         .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 82, Short.MAX_VALUE)
                         .addComponent(jLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, 82, Short.MAX_VALUE))
                     .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                     .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    	 .addComponent(txtMemberName, javax.swing.GroupLayout.PREFERRED_SIZE, 156, javax.swing.GroupLayout.PREFERRED_SIZE)
                         .addComponent(txtPhone, javax.swing.GroupLayout.PREFERRED_SIZE, 156, javax.swing.GroupLayout.PREFERRED_SIZE))
                     .addGap(18, 18, 18)
                     .addComponent(lblHeadImage, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                     .addGap(18, 18, 18)
                     .addComponent(lblRemark)))
                 .addContainerGap(20, Short.MAX_VALUE))
         );
         // The rows are 30 pixels high with 18-pixel gaps. The exception is the gap between the
         // county row and the street row, which is addressHigh and therefore 0 outside the Nantong
         // build, where those rows are hidden.
         jPanel2Layout.setVerticalGroup(
        	jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel2Layout.createSequentialGroup()
				.addContainerGap(25, Short.MAX_VALUE)
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addGroup(jPanel2Layout.createSequentialGroup()
	             		.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
	                         .addComponent(txtMemberName, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
	                         .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
	                     .addGap(18, 18, 18)
	                     .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
	                    	 .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
	                         .addComponent(txtCardNum))
                     )
                     .addComponent(lblHeadImage, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE)
	                 .addComponent(lblRemark, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
					.addComponent(jLabel6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
						.addComponent(txtIdCard, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(rdioMan, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(rdioWoman, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)))
				.addGap(18, 18, 18)
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
						.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
							.addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(txtPhone, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(rdioYes, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(rdioNo, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))))
				.addGap(18, 18, 18)
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(txtBirthday, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(rdioMySelf, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(rdioNoTMySelf, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(lblRemarkTxt, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(txtRemark, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(lblCounty, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(lblCommunity, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(txtCounty, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(txtCommunity, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addGap(addressHigh)
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addComponent(lblStreet, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(txtStreet, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(lblAddress, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(txtAddress, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(memberLevel, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(lblEmployee, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(txtEmployee, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(lblStartDate, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(lblEndDate, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(txtStartDate, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(txtEndDate, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
			)
         );
         
         //回填基本信息
         setMemberInfo();
         lblHeadImage.setToolTipText(I18n.t("选择会员头像!"));
         // New records and records without an avatar URL show the bundled default head image.
         if (operateType == 0 || Utils.isEmpty(catererDto.getAvatarUrl())) {
            lblHeadImage.setIcon(Utils.getImageIcon("/images/memberHead.png"));
         } else {
        	 if (operateType == 0 && Utils.isNotEmpty(catererDto.getAvatarUrl())) {
        		 lblHeadImage.setName(catererDto.getAvatarUrl());
        		// 获取图片，缩放到100*100
                 ImageIcon ico = new ImageIcon(catererDto.getAvatarUrl());
                 ico.setImage(ico.getImage().getScaledInstance(100, 100, Image.SCALE_DEFAULT));
                 // 设置背景图片
                 lblHeadImage.setIcon(ico);
                
        	 } else {
                lblHeadImage.setIcon(Utils.getImageIcon("/images/memberHead.png"));
        	 }
         }
		return contentPanel;
	}
    
    @Override
	protected void initBtnPanelLayout() {
		// ActionBtn is attached here to the confirm button, whose name is set to the first
		// btnNames entry.
		btnConfirm.addActionListener(actionBtn);
		btnConfirm.setName(btnNames[0]);

		// Right-aligns confirm and cancel at 80 wide with an 18-pixel gap between them.
		javax.swing.GroupLayout btnPanelLayout = new javax.swing.GroupLayout(buttonPanel);
		buttonPanel.setLayout(btnPanelLayout);
		btnPanelLayout.setHorizontalGroup(btnPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, btnPanelLayout.createSequentialGroup()
						.addContainerGap(30, Short.MAX_VALUE).addComponent(btnConfirm, 80, -2, -2)
						.addGap(18, 18, 18).addComponent(btnCancel, 80, -2, -2).addGap(30, 30, 30)));
		btnPanelLayout.setVerticalGroup(btnPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(btnPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(btnPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(btnCancel, javax.swing.GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
								.addComponent(btnConfirm, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
						.addContainerGap()));
	}

	class ActionBtn implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			//显示加载动画
		    ShowLoadingDialog showLoadingDialog = new ShowLoadingDialog(I18n.t("数据校验中，请稍等..."));
		    // The loading dialog opens before the worker starts, and done() closes it on every
		    // outcome.
		    showLoadingDialog.setVisible(true);

			// All validation and saving run in doInBackground off the event thread. done() handles
			// the signing step and the panel refresh afterwards.
			SwingWorker sw = new SwingWorker<Void, String>() {
				@Override
				protected Void doInBackground() throws Exception {
					try {
						// Confirm is disabled to block repeat clicks while the checks run. The
						// finally block re-enables it on every return path.
						btnConfirm.setEnabled(false);
						// A fresh DTO is read from the form on each click, so corrections made
						// after a failed attempt are picked up.
						MemberCatererDto memberCatererDto = getMemberInfo();
						//参数必填校验
						if (Utils.isEmpty(memberCatererDto.getCardNo())) {
							// Each check shows a message, focuses the offending field where there
							// is one, and returns null. Returning null ends the worker without
							// saving.
							MessageDialog.show(I18n.t("用户编号不能为空!"));
							txtCardNum.requestFocusInWindow();
							return null;
						}
						if (Utils.isEmpty(memberCatererDto.getUserName())) {
							MessageDialog.show(I18n.t("用户名称不能为空!"));
							txtMemberName.requestFocusInWindow();
							return null;
						}
						
						//身份证号
						if (Utils.isNotEmpty(memberCatererDto.getIdCard())) {
							// Everything below needs an ID card. An empty one goes straight to the
							// final else, which asks for it.
							boolean validIDCard = Utils.isValidIDCard(memberCatererDto.getIdCard());
							if (!validIDCard) {
								MessageDialog.show(I18n.t("请核对身份证号!"));
								txtIdCard.requestFocusInWindow();
								return null;
							}
							
							//出生日期没有就取身份证上的就行了
							LocalDate birthday = memberCatererDto.getBirthday();
							// With no birthday picked, the date comes from the ID card's birthday
							// text parsed as yyyy-MM-dd. Every later age check depends on this.
							if (birthday == null) {
								String birthdayFromIDCard = Utils.getBirthdayFromIDCard(memberCatererDto.getIdCard());
								DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
								birthday = LocalDate.parse(birthdayFromIDCard, formatter);
								memberCatererDto.setBirthday(birthday);
							}
							
							//助餐策略校验
							if (!Utils.greaterZero(memberCatererDto.getLevelId())) {
								// getMemberInfo sets level id 0 when nothing is selected, and 0
								// fails greaterZero here.
								MessageDialog.show(I18n.t("请选择正确的助餐策略"));
								return null;
							}
							
							//判断程序是否为镇江版本
							if (Config.isZhenjiang) {
								// In the Zhenjiang build, a person under 60 is filed only when the
								// ID card is in one of the four discount lists or the lookup
								// result is non-zero. The lookup result is also stored on the DTO
								// as the user type.
								String idCard = memberCatererDto.getIdCard();
								CatererZJUser catererZJUser1 = CatererZJUser.discount1.get(idCard);
								CatererZJUser catererZJUser2 = CatererZJUser.discount2.get(idCard);
								CatererZJUser catererZJUser3 = CatererZJUser.discount3.get(idCard);
								CatererRZUser catererZJUserRun1 = CatererRZUser.discountRun1.get(idCard);
								// Reuses the value cached during preselection. zjCatererExists is
								// called only when the ID card was not looked up there.
								Integer userType = idCardTypeMap.get(idCard);
								
								//获取不到自己获取
								if (userType == null) {
									userType = MemberCatererSynchronized.zjCatererExists(idCard);
								}
								
								memberCatererDto.setUserType(userType);
								
								//计算年龄
								int age = DateUtils.calculateAge(memberCatererDto.getBirthday());
								//身份特殊用户可以建档
								if (age < 60 && catererZJUserRun1 == null && catererZJUser1 == null && catererZJUser2 == null && catererZJUser3 == null && userType == 0) {
									MessageDialog.show(I18n.t("未满60周岁不允许建档"));
									return null;
								}
							}
							
							// When loadDialog supplied no ID card address, the typed detail
							// address stands in for the regional checks and stays in idCardCounty.
							if (Utils.isEmpty(idCardCounty)) {
								idCardCounty = memberCatererDto.getAddress();
							}
							//计算年龄
							int age = DateUtils.calculateAge(memberCatererDto.getBirthday());
							//南通版本校验身份证所属区域
							if (Config.isNantong && Utils.isNotEmpty(idCardCounty)) {
								// Regional checks run only in the Nantong build and only when
								// there is address text. Zone 10002 requires the first county name
								// and rejects any CatererNotNantongAddress name. Zone 10003
								// requires the second county name. Zone 10006 is handled further
								// down.
								if ("10002".equals(catererMealConfigDto.getZoneCode())) {
									if (!idCardCounty.contains(nantongCounty[0])) {
										 MessageDialog.show(I18n.t("身份证非通州人员不可以建档"));
										 return null;
									}
									//继续判断非通州地区是否可以建档
									for (String name : CatererNotNantongAddress.addressName) {
										if (idCardCounty.contains(name)) {
											 MessageDialog.show(name + I18n.t("非通州区域不可以建档"));
											 return null;
										}
									}
								} else if ("10003".equals(catererMealConfigDto.getZoneCode())) {
									//判断是否为启东
									if (!idCardCounty.contains(nantongCounty[1])) {
										 // Zone 10003 has no whitelist call, so a matching county
										 // name is enough at this point.
										 MessageDialog.show(I18n.t("身份证非启东人员不可以建档"));
										 return null;
									}
								} else if ("10006".equals(catererMealConfigDto.getZoneCode())) {
									//判断是否为海门,如果不是的话判断是否为白名单人员
									if (!idCardCounty.contains(nantongCounty[2])) {
										// Outside the third county name, a record must already
										// exist for this zone and ID card, or filing is refused.
										JSONArray elderlyFind = MemberCatererSynchronized.findByZoneCodeAndIdCard(catererMealConfigDto.getZoneCode(), memberCatererDto.getIdCard());
										if (Utils.isEmpty(elderlyFind)) {
											 MessageDialog.show(I18n.t("身份证非海门人员不可以建档"));
											 return null;
										}
									} else {
										//调用建档接口校验白名单
										JSONObject params = new JSONObject();
										// Inside the third county, the person is filed through
										// nantongFileCreate with name, ID card, county, street and
										// community. An error response blocks saving and shows its
										// message, or an empty string when there is none.
										params.put("cnname", memberCatererDto.getUserName());
										params.put("idcard", memberCatererDto.getIdCard());
										params.put("sqqx", memberCatererDto.getCounty());
										params.put("sqjd", memberCatererDto.getStreet());
										params.put("sqsq", memberCatererDto.getCommunity());
										ResponseDto<String> responseDto = MemberCatererSynchronized.nantongFileCreate(params);
										if (responseDto.isError()) {
											String message = responseDto.getMessage();
											if (Utils.isEmpty(message)) {
												message = "";
											}
											MessageDialog.show(String.format(I18n.t("非白名单人员 %s"), message));
											return null;
										}
										
										// Reads jdbt from the file-create response, treating an
										// empty value as zero. A value of 2 blocks filing, and a
										// value of 1 switches the level to code 10004 when that
										// level was loaded. Any other value keeps the chosen
										// level.
										JSONObject nantongResponse = JSON.parseObject(responseDto.getData());
										BigDecimal jdbt = Utils.isEmpty(nantongResponse.getString("jdbt")) ? BigDecimal.ZERO : nantongResponse.getBigDecimal("jdbt");
										if (BigDecimal.valueOf(2).compareTo(jdbt) == 0) {
											MessageDialog.show(I18n.t("养老机构人员，不允许建档"));
											return null;
										} else if (BigDecimal.valueOf(1).compareTo(jdbt) == 0) {
											MemberCatererLevelDto memberCatererLevelDto = levelCodeMap.get("10004");
											if (memberCatererLevelDto != null) {
												memberCatererDto.setLevelId(memberCatererLevelDto.getId());
											}
										}
										
										//白名单保存的时候不需要二次校验了
										isCheckWhitelist = 0;
									}
									
									// Zone 10006 rejects anyone under 60, whether or not the
									// file-create call ran.
									if (age < 60) {
										MessageDialog.show(I18n.t("未满60周岁不允许建档"));
										return null;
									}
								}
								
								//未满60周岁需查询补贴资格
								if (age < 60 && Utils.ONE.equals(isCheckWhitelist)) {
									// For applicants under 60 while whitelist checking is still
									// on, eligibility is probed with a treatment query for a fixed
									// bill of 100 carrying one detail line. The query must succeed
									// and report a positive qxbt.
									List<CatererHceDetail> catererHceDetails = new ArrayList<>();
									CatererHceDetail hceDetail = new CatererHceDetail();
									hceDetail.setChce1107("2");
									hceDetail.setChce1106(BigDecimal.valueOf(100));
									hceDetail.setChce1108(1);
									hceDetail.setChce1110(BigDecimal.valueOf(100));
									hceDetail.setChce1111("白名单用户套餐");
									catererHceDetails.add(hceDetail);
									
									CatererElderMealQueryRequest queryRequest = new CatererElderMealQueryRequest();
									queryRequest.setCnname(memberCatererDto.getUserName());
									queryRequest.setOrgid(Session.getShopInfo().getOrgId());
									queryRequest.setTotalbill(BigDecimal.valueOf(100));
									queryRequest.setRlidcard(memberCatererDto.getIdCard());
									queryRequest.setHceDetail(catererHceDetails);
									
									// An error response is shown after the under-60 message, and
									// filing stops.
									ResponseDto responseDto = MemberCatererSynchronized.queryTreatment(queryRequest);
									if (responseDto.isError()) {
										MessageDialog.show(I18n.t("未满60周岁不允许建档-") + responseDto.getMessage());
										return null;
									}
									
									//返回数据不是合法JSON时截掉condition部分
									String data = String.valueOf(responseDto.getData());
									// When the data is not a valid JSON object, everything from
									// two characters before the last "condition" key is cut and
									// the object is closed. For example, {"qxbt":5,"condition":[
									// finds the key at index 11, keeps characters 0 to 8 and
									// yields {"qxbt":5}.
									if (!Utils.isJSONObject(data) && data.contains("condition")) {
										data = data.substring(0, data.lastIndexOf("condition") - 2) + "}";
									}
									
									try {
										CatererElderMealQueryResponse nantongQueryResponse = JSON.parseObject(data, CatererElderMealQueryResponse.class);
										BigDecimal qxbt = nantongQueryResponse.getQxbt();
										// compareTo returns something other than 1 when qxbt is
										// zero or negative. A missing qxbt or unparseable data
										// throws and falls into the same rejection in the catch
										// block.
										if (qxbt.compareTo(BigDecimal.ZERO) != 1) {
											 MessageDialog.show(I18n.t("未满60周岁不允许建档"));
											 return null;
										}
									} catch (Exception e) {
										MessageDialog.show(I18n.t("未满60周岁不允许建档"));
										return null;
									}
								}
							}
							
							//手机号，是否必选项
							if (ConfigProperties.getCatererFileMobileMust() && Utils.isEmpty(memberCatererDto.getMobile())) {
								MessageDialog.show(I18n.t("请输入手机号!"));
								txtPhone.requestFocusInWindow();
								return null;
							}
							
							// The phone is required only when the setting says so, and any phone
							// that is entered must pass checkPhone.
							if (Utils.isNotEmpty(memberCatererDto.getMobile())) {
								boolean checkPhone = Utils.checkPhone(memberCatererDto.getMobile());
								if (!checkPhone) {
									MessageDialog.show(I18n.t("请核对手机号!"));
									txtPhone.requestFocusInWindow();
									return null;
								}
							}
							
							//结束时间
							if (txtStartDate.getDate() != null && txtEndDate.getDate() != null && txtEndDate.getDate().isBefore(txtStartDate.getDate())) {
								// Only an end date before the start date is rejected. Either date
								// may be blank.
								MessageDialog.show(I18n.t("请核对身份证有效时间!"));
								txtStartDate.requestFocusInWindow();
								return null;
							}
							
							// While whitelist checking is on, county, community and street must
							// all be filled. A successful file-create call in zone 10006 has
							// already turned this off.
							if (Utils.ONE.equals(isCheckWhitelist)) {
								String county = memberCatererDto.getCounty();
								String community = memberCatererDto.getCommunity();
								String street = memberCatererDto.getStreet();
								if (Utils.isEmpty(county)) {
									MessageDialog.show(I18n.t("请输入所在县区信息!"));
									txtCounty.requestFocusInWindow();
									return null;
								}
								if (Utils.isEmpty(community)) {
									MessageDialog.show(I18n.t("请输入所在社区信息!"));
									txtCommunity.requestFocusInWindow();
									return null;
								}
								if (Utils.isEmpty(street)) {
									MessageDialog.show(I18n.t("请输入所在街道信息!"));
									txtStreet.requestFocusInWindow();
									return null;
								}
							}
							
							//本人建档必须要头像
							boolean isNewAvatar = false;
							// The label name holds either the existing avatar URL from
							// setMemberInfo or a newly picked file path.
							String filePath = lblHeadImage.getName();
							//新增时才判断
							if (operateType == 0 && Utils.isEmpty(filePath) && Utils.ZERO.equals(memberCatererDto.getUserLabel())) {
								// On a new record marked as self-filed (user label 0), a photo is
								// mandatory.
								MessageDialog.show(I18n.t("本人建档需上传人脸照片"));
								return null;
							}
							
							// Face registration runs in three cases: the record had no avatar and
							// a photo is now present, any new record with a photo, or an edit
							// whose path no longer ends with the stored avatar URL, meaning a new
							// file was picked.
							if (
									//原有头像为空且选择了新头像
									(catererDto != null && Utils.isEmpty(catererDto.getAvatarUrl()) && Utils.isNotEmpty(filePath))
									//新增
									|| (operateType == 0 && Utils.isNotEmpty(filePath))
									//修改
									|| (operateType != 0 && Utils.isNotEmpty(filePath) && !filePath.endsWith(catererDto.getAvatarUrl()))) {
								try {
									JSONObject params = new JSONObject();
									params.put("userName", memberCatererDto.getUserName());
									params.put("idCard", memberCatererDto.getIdCard());
									params.put("mobile", memberCatererDto.getMobile());
									params.put("cardNo", memberCatererDto.getCardNo());
									params.put("shopId", Session.getShopId());
									params.put("gender", memberCatererDto.getGender());
									params.put("status", memberCatererDto.getStatus());
									
									// The face is added under a per-merchant group keyed by ID
									// card, with the member fields as JSON metadata. The returned
									// feature goes into the DTO, and the ID card is stored in
									// Config.curWebcamIdCard. Any exception stops the save with a
									// message asking for another photo.
									String feature = FaceManager.userAddLocal(filePath, "caterer_group_" + Session.getMerchantId(),  memberCatererDto.getIdCard(), params.toString());
									memberCatererDto.setFeature(feature);
									Config.curWebcamIdCard = memberCatererDto.getIdCard();
								} catch (Exception e) {
									e.printStackTrace();
									MessageDialog.show(I18n.t("人脸照片处理失败，请更换照片再试!"));
									return null;
								}
								
								// The photo is sent as base64 in avatarUrl. isNewAvatar tells the
								// success branch to handle the image again after the save.
								String image = FileUtils.imageToBase64(filePath);
								memberCatererDto.setAvatarUrl(image);
								isNewAvatar = true;
							}

							// A password is set only for records without an id. When one is
							// entered it must match the confirmation field and is stored as its
							// MD5 hash. Edits, and new records without a password, send an empty
							// string.
							String password = String.valueOf(txtPwd.getPassword());
							if (memberCatererDto.getId() == null && Utils.isNotEmpty(password)) {
								if (!password.equals(String.valueOf(txtConfrimPwd.getPassword()))) {
									MessageDialog.show(I18n.t("两次输入的密码,不一致!"));
									return null;
								} else if (Utils.isNotEmpty(password)) {
									memberCatererDto.setPassword(MD5Utils.md5(password));
								}
							} else {
								memberCatererDto.setPassword("");
							}
							
							ResponseDto	responseDto = null;
							// A DTO with an id, which only edit mode produces, goes to
							// catererEdit. Otherwise catererAdd also receives the face and
							// whitelist flags.
							if (memberCatererDto.getId() != null)  {
								  responseDto = MemberCatererSynchronized.catererEdit(memberCatererDto);
							} else {
								  responseDto = MemberCatererSynchronized.catererAdd(memberCatererDto, isCheckFace, isCheckWhitelist);
							}

							// Only a successful save closes the dialog. Every other response
							// leaves it open for correction.
							if (responseDto.isSuccess()) {
								// The saved data replaces catererDto so that done() can run
								// signing and refresh the panel with the new id.
								catererDto = JSON.parseObject(JSON.toJSONString(responseDto.getData()), CatererDto.class);
								// With a new photo, the base64 image is kept in reservedField for
								// the signing step. It is uploaded through addFace unless local
								// face mode is configured, and in local mode this path shows no
								// message.
								if (catererDto.getId() != null && isNewAvatar) {
									String image = FileUtils.imageToBase64(filePath);
									if (Utils.isNotEmpty(image)) {
										catererDto.setReservedField(image);
										
										//非本地人脸识别模式时上传人脸
										if (!ConfigProperties.getCatererLocalFace()) {
											ResponseDto addFace = MemberCatererSynchronized.addFace(String.valueOf(catererDto.getId()), image, 0);
											if (addFace.isError()) {
												 MessageDialog.show(I18n.t("上传人脸失败!"));
											} else {
												MessageDialog.show(responseDto.getMessage());
											}
										}
									} else {
										MessageDialog.show(I18n.t("建档成功，头像转换失败!"));
									}
								} else {
									MessageDialog.show(responseDto.getMessage());
								}
								// Closing happens after the success message, even when the face
								// upload or the image conversion failed.
								dispose();
							} else if (99 == responseDto.getCode()) {
								// Code 99 is treated as a face-check failure. Accepting manual
								// checking sets isCheckFace to 0 so the next confirm sends it,
								// while declining leaves it at 1.
								boolean show = ConfirmDialog.show(I18n.t("人脸校验失败，可更换人脸再试，是否进行手动校验？"));
								if (show) {
									isCheckFace = 0;
								}
							} else {
								MessageDialog.show(responseDto.getMessage());
							}
						} else {
							MessageDialog.show(I18n.t("请输入身份证号!"));
							txtIdCard.requestFocusInWindow();
						}
					} finally {
						// Runs on every exit, including all the early returns above.
						btnConfirm.setEnabled(true);
					}
					
					return null;
				}

				@Override
				protected void done() {
					//释放加载动画
				    showLoadingDialog.dispose();
				    
				    // catererDto holds the saved record after a success, or the record passed to
				    // loadDialog otherwise. It is null only for a new record that was not saved.
				    if (catererDto != null) {
				    	// Signing runs only in the Zhenjiang build and needs reservedField, which
				    	// the success branch sets when a new photo was saved.
				    	if (Config.isZhenjiang && Utils.isNotEmpty(catererDto.getReservedField())) {
				    		//配置了刷脸支付时弹出签约二维码
				        	SignFacePayConfigEntity  signFacePayConfigEntity =  ConfigProperties.getSignFacePayConfigEntity();
				        	// Without a face-pay config this returns early, which also skips the
				        	// panel refresh below.
				        	if (signFacePayConfigEntity == null) {
				        		return;
				        	}
				        	 
				        	// The flow number joins today's date as yyyyMMdd, the device brand and
				        	// the ID card, so the QR dialog and the verify call share one key.
				        	String flowNo = DateUtils.localDateToStr(LocalDate.now(), "yyyyMMdd") + signFacePayConfigEntity.getDevBrand() + catererDto.getIdCard();
				        	
				        	QRCodePayPreSignDialog.loadDialog(flowNo, catererDto.getIdCard(), catererDto.getUserName(),  signFacePayConfigEntity.getDevBrand(), signFacePayConfigEntity.getDeviceNo(), catererDto.getReservedField());
				        	// Runs after the QR dialog returns. retCode "000000" with signResult 1
				        	// and a non-empty sign number stores that number and its card type
				        	// against the ID card. Any other outcome shows the returned message.
				        	ResponseDto responseDto =  MemberCatererSynchronized.liuHeSignVerify(signFacePayConfigEntity.getDevBrand(), flowNo);
				        	if (responseDto.isSuccess()) {
				        		JSONObject jsonObject =  JSON.parseObject(JSON.toJSONString(responseDto.getData()));
					        	String retCode = jsonObject.getString("retCode");
					        	if ("000000".equals(retCode)) {
					        		JSONObject data = jsonObject.getJSONObject("data");
					        		Integer signResult = data.getInteger("signResult");
					        		if (Utils.ONE.equals(signResult)) {
					        			String signNo = data.getString("signNo");
					        			if (Utils.isNotEmpty(signNo)) {
					        				Integer cardType = MemberCatererSynchronized.liuHeSignInfo(signNo);
					        				MemberCatererSynchronized.catererEditSignNo(catererDto.getIdCard(), signNo, cardType);
					        			}
					        		} else {
					        			MessageDialog.show(data.getString("signMsg"));
					        		}
					        	} else {
					        		MessageDialog.show(jsonObject.getString("retMsg"));
					        	}
				        	} else {
				        		MessageDialog.show(responseDto.getMessage());
				        	}
				    	}
				    	
				    	 // The member panel is refreshed for any record that has an id, whether it
				    	 // was just saved or passed in.
				    	 if (catererDto.getId() != null) {
					  			MemberCatererPanel.setMemberInfo(catererDto.getId());
				    	 }
				    }
				}
			};
	         
	        //启用线程
	        sw.execute();
		}

	}
	
	/**
     * 从表单读取用户信息
     * 
     * @return
     */
    public MemberCatererDto getMemberInfo() {
    	// Builds a new DTO from the current widgets on each call. Apart from the id in edit mode,
    	// nothing is copied from catererDto.
    	ShopInfoEntity shopInfo = Session.getShopInfo();
    	MemberCatererDto member = new MemberCatererDto();
        member.setUserName(txtMemberName.getText());
        member.setMobile(txtPhone.getText());
        member.setCardNo(txtCardNum.getText());
        member.setAddress(txtAddress.getText());
        // Builds other than Nantong always send empty county, community and street.
        if (Config.isNantong) {
        	member.setCounty(txtCounty.getSelectItemStringValue());
            member.setCommunity(txtCommunity.getText());
            member.setStreet(txtStreet.getSelectItemStringValue());
        } else {
        	member.setCounty("");
            member.setCommunity("");
            member.setStreet("");
        }
        // Each radio pair maps to 0 or 1. Male, normal status and self-filed are 0, which matches
        // how setMemberInfo reads them back.
        member.setGender(rdioMan.isSelected() ? 0 : 1);
        member.setStatus(rdioYes.isSelected() ? 0 : 1);
        member.setUserLabel(rdioMySelf.isSelected() ? 0 : 1);
        member.setMerchantId(shopInfo.getMerchantId());
        member.setShopId(shopInfo.getShopId());
        JOption selectedItem = memberLevel.getSelectedItem();
        // No selection gives level id 0, which ActionBtn rejects.
        if (selectedItem == null) {
        	member.setLevelId(0);
        } else {
        	member.setLevelId(selectedItem.getIntValue()); 
        }
        member.setIdCard(txtIdCard.getText());
        member.setRemark(txtRemark.getText());
        // Each date stays null when its picker is empty, which lets ActionBtn fill the birthday
        // from the ID card.
        if (txtBirthday.getDate() != null) {
	        member.setBirthday(DateUtils.toLocalDate(txtBirthday.getDates()));
        }
        if (txtStartDate.getDate() != null) {
            member.setIdCardStartDate(DateUtils.toLocalDate(txtStartDate.getDates()));
        }
        if (txtEndDate.getDate() != null) {
            member.setIdCardEndDate(DateUtils.toLocalDate(txtEndDate.getDates()));
        }
        // A non-numeric operator name leaves operatorId unset, and the exception is ignored.
        try {
        	member.setOperatorId(Utils.parseInteger(txtEmployee.getName()));
        } catch (Exception e) {
		}

        // Only edit mode carries the record id. ActionBtn uses it to choose edit over add and to
        // skip the password.
        if (1 == operateType) {
        	member.setId(catererDto.getId());
        }
        
        return member;
    }
    
    /**
     * 回填会员基本信息
     */
    public void setMemberInfo() {
    	// Fills the form from catererDto. With no record, it only sets the operator to the session
    	// user.
    	if (catererDto != null) {
	        // Storing the avatar URL as the label name lets ActionBtn tell an untouched avatar
	        // from a newly picked file.
	        lblHeadImage.setName(catererDto.getAvatarUrl());
    		txtMemberName.setText(catererDto.getUserName());
            txtPhone.setText(catererDto.getMobile());
            // A blank card number keeps whatever the field already holds.
            if (Utils.isNotEmpty(catererDto.getCardNo())) {
            	txtCardNum.setText(catererDto.getCardNo());
            }
            txtPwd.setText("");
            txtConfrimPwd.setText("");
            txtIdCard.setText(catererDto.getIdCard());
            txtAddress.setText(catererDto.getAddress());

            // County and street are selected by their stored text, and community is set as typed
            // text.
            txtCounty.setSelectedItem(catererDto.getCounty());
            txtCommunity.setText(catererDto.getCommunity());

            txtStreet.setSelectedItem(catererDto.getStreet());
            
            txtBirthday.setDates(DateUtils.localDateToDate(catererDto.getBirthday()));
            //证件有效时间
            LocalDate idCardStartDate = catererDto.getIdCardStartDate();
            LocalDate idCardEndDate = catererDto.getIdCardEndDate();
            if (idCardStartDate != null) {
            	txtStartDate.setDates(DateUtils.localDateToDate(idCardStartDate));
            }
            if (idCardEndDate != null) {
            	txtEndDate.setDates(DateUtils.localDateToDate(idCardEndDate));
            }

            txtRemark.setText(catererDto.getRemark());

            // Gender, status and user label are compared with equals, so a record must have all
            // three non-null.
            JRadioButton rdioBtn = catererDto.getGender().equals(0) ? rdioMan : rdioWoman;
            JRadioButton rdioStatusBtn = catererDto.getStatus().equals(0) ? rdioYes : rdioNo;
            JRadioButton rdioLabelBtn = catererDto.getUserLabel().equals(0) ? rdioMySelf : rdioNoTMySelf;
            Integer levelId = catererDto.getLevelId();
            if (levelId != null) {
            	// The level is found by id in levelMap and selected by its levelCode-levelName
            	// label. A level missing from levelMap leaves the preselection in place.
            	MemberCatererLevelDto levelEntity = levelMap.get(levelId);
            	if (levelEntity != null) {
            		memberLevel.setSelectedItem(levelEntity.getLevelCode() + "-" + levelEntity.getLevelName());
            	}
            }

            //业务员
            if (catererDto.getOperatorId() != null && catererDto.getOperatorId() != 0) {
				// An operator id unknown to the local user table still fills the field, because a
				// stub UserEntity carries just the id into the field's name.
				UserEntity user = GetSqlite.getUserService().getUserById(catererDto.getOperatorId());
				if (user == null) {
					user = new UserEntity();
					user.setId(catererDto.getOperatorId());
				}
				updateEmployee(user);
            } 
            
            rdioBtn.setSelected(true);
            rdioStatusBtn.setSelected(true);
            rdioLabelBtn.setSelected(true);

            // Editing locks the card number, name and birthday, and also the ID card when the
            // record already has one.
            if (1 == operateType) {
                txtCardNum.setEnabled(false);
                txtMemberName.setEnabled(false);
                txtBirthday.setEnabled(false);
                if (Utils.isNotEmpty(catererDto.getIdCard())) {
                	txtIdCard.setEnabled(false);
                }
            }
    	} else {
    		// New records without a prefilled record default the operator to the logged-in user.
    		updateEmployee(Session.getUserInfo());
    	}
    }
    
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.ButtonGroup buttonGroup3;
    /**
     * The name of this label also stores the avatar URL or the chosen file path.
     */
    private JLabel lblHeadImage;
    private JRadioButton rdioMan;
    private JRadioButton rdioWoman;
    private JRadioButton rdioYes;
    private JRadioButton rdioNo;
    //是否本人建档
    private JRadioButton rdioMySelf;
    private JRadioButton rdioNoTMySelf;
    private JDatePicker txtBirthday;
    private javax.swing.JTextField txtCardNum;
    private javax.swing.JPasswordField txtConfrimPwd;
    private javax.swing.JTextField txtMemberName;
    private javax.swing.JTextField txtPhone;
    private JDatePicker txtStartDate;
    private JDatePicker txtEndDate;
    private javax.swing.JPasswordField txtPwd;
    private javax.swing.JTextField txtIdCard;
    /**
     * Options are JOption entries whose int value is the level id.
     */
    private JComboBox memberLevel;
    private javax.swing.JTextField txtEmployee;
    private javax.swing.JTextField txtRemark;//用户备注
    private javax.swing.JTextField txtAddress;
    private JComboBox txtCounty;
    private javax.swing.JTextField txtCommunity;
    private JComboBox txtStreet;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel9;

	/**
	 * Opens the form for a brand-new record. It clears the record and idCardCounty, sets mode 0
	 * and turns face checking on before constructing.
	 */
	public static void loadDialog() {
		catererDto =  null;
		operateType = 0;
		isCheckFace = 1;
		idCardCounty = null;
		new MemberCatererEditDialog();
	}
	
	/**
	 * Opens the form prefilled from a record. Mode 1 edits the record, and mode 0 files a new
	 * member with its data.
	 */
	public static void loadDialog(MemberCatererDto catererDto, Integer operateType) {
		MemberCatererEditDialog.catererDto = catererDto;
		// idCardCounty is province, city, county and address joined without separators. Street
		// preselection and the regional checks search inside this text.
		idCardCounty = catererDto.getProvince() + catererDto.getCity() + catererDto.getCounty() + catererDto.getAddress();
		MemberCatererEditDialog.operateType = operateType;
		isCheckFace = 1;
		new MemberCatererEditDialog();

	}


}
