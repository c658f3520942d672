/*
 * Records a new goods deposit for a member, or a pickup from an existing deposit, depending on
 * whether loadDialog receives a deposit record. loadDialog stores the member id, the member
 * fetched by that id and the record in static fields. In pickup mode it also builds a FoodEntity
 * from the record, then constructs the dialog. contentPanel reads those fields to choose which
 * rows to show and which checks to run. Goods are chosen through getSelectFood or by pressing
 * Enter in the name field, and both write the shared static foodEntity and text fields. Confirming
 * validates the inputs, sends an insert or update to the server, queues a receipt print on
 * success, clicks MemberdepositDialog's details button and closes.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.MemberDepositEntity;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;
import com.nortania.swing.event.DoubleMouseListener;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/**
 * 寄存登记
 */
public class MemberDepositAddDialog extends JBaseDialog2 {

	private JPanel centerPanel;
	private JScrollPane jScrollPane1;
	/**
	 * All state below is static, so every instance shares it and each loadDialog call overwrites
	 * it; the static getSelectFood writes these same fields.
	 */
	private static Integer memberId;
	private static JTextField jtfGoodsName;
	private static JTextField jtfFetNumber;
	private static JTextField jtfValidTime;
	private static JTextField jtfDepositNumber;
	/**
	 * Null means deposit mode. Non-null means a pickup from this record, which also supplies the
	 * goods code, remaining balance and expiry.
	 */
	private static MemberDepositEntity memberDepositEntity;
	/**
	 * Goods for the new entity; confirm will not continue while it is null.
	 */
	private static FoodEntity foodEntity;
	private static MemberInfoDto memberInfoDto;
	/**
	 * Set by the SMS verification callback and read right after SendSmsVerifyDialog.loadDialog
	 * returns.
	 */
	private static boolean isFlag;
	
	/**
	 * Must run before construction, because contentPanel and the confirm listener read the static
	 * fields set here.
	 */
	public static void loadDialog(Integer memberId,MemberDepositEntity memberDepositEntity) {
		
		MemberDepositAddDialog.memberId = memberId;
		MemberDepositAddDialog.memberInfoDto = MemberSynchronized.findMemberById(memberId);
		MemberDepositAddDialog.memberDepositEntity = memberDepositEntity;
		
		if(memberDepositEntity != null){ //领取寄存
			// A record without a commodity id falls back to Utils.ONE, so the commodity id copied
			// into the update is never null.
			Integer commodityId = memberDepositEntity.getCommodityId() == null ? Utils.ONE : memberDepositEntity.getCommodityId(); //商品ID
			foodEntity = new FoodEntity();
			foodEntity.setId(commodityId);
			foodEntity.setTitle(memberDepositEntity.getUnit()); //规格
			foodEntity.setBarcode(memberDepositEntity.getBarcode()); //条码
			
			new MemberDepositAddDialog(I18n.t("领取"));
		}else{//寄存登记
			// Cleared so that goods chosen in an earlier dialog do not carry into a new deposit.
			foodEntity = null;
			new MemberDepositAddDialog(I18n.t("寄存"));
		}
	
	}
	
	/**
     * 构造函数
     */
    protected MemberDepositAddDialog(String title) {
        super(title);
        initComponents();
    }

	@Override
	protected Component contentPanel() {
		
		centerPanel = new JPanel();
        JLabel jlbGoodsName = new JLabel();
        JLabel jlbDepositNumber = new JLabel();
        JLabel jlbRemark = new JLabel();
        JLabel jlbValidTime = new JLabel();
        jtfGoodsName = new JTextField();
        jtfDepositNumber = new JTextField();
        jtfValidTime = new JTextField();
        jScrollPane1 = new JScrollPane();
        JTextArea jtaRemark = new JTextArea();
        JLabel jlbGetNumber = new JLabel(); // 领取数量
        jtfFetNumber = new JTextField();
        JButton btnSelect = new JButton();
        
        jlbGoodsName.setFont(FontConfig.baseFont_18);
        jlbGoodsName.setText(I18n.t("物品名称：")); 
        jlbDepositNumber.setFont(FontConfig.baseFont_18);
        jlbDepositNumber.setText(I18n.t("寄存数量："));
        jlbValidTime.setFont(FontConfig.baseFont_18);
        jlbValidTime.setText(I18n.t("寄存天数："));

        /* 寄存 */
        if(memberDepositEntity == null) {
        	// Only deposit mode attaches this listener to the count field; in pickup mode that
        	// field shows the remaining balance and is made read-only below.
        	NumberSmallDialog.bindListenerForCompanent(jtfDepositNumber, false); //选中数字
        }
      	NumberSmallDialog.bindListenerForSelectAll(jtfFetNumber, false); //选中文本
      	NumberSmallDialog.bindListenerForSelectAll(jtfValidTime, false); 
      	
        // In pickup mode the record fixes the goods, so a double-click does nothing.
        jtfGoodsName.addMouseListener(new DoubleMouseListener() {
			@Override
			public void doubleClicked(MouseEvent e) { // 选择商品
				if(memberDepositEntity != null) return;
				getSelectFood();
			}
		});
        
        jtfGoodsName.addKeyListener(new KeyAdapter() {
        	/**
        	 * 键盘按下操作
        	 */
        	@Override
        	public void keyPressed(KeyEvent e) {

        		// Enter runs a fuzzy lookup on the local food service with the trimmed text.
        		// Exactly one match fills foodEntity and the name directly; zero or several
        		// matches open the selection dialog instead.
        		if (e.getKeyChar() == KeyEvent.VK_ENTER) {
        			//回车
        			Map<String, Object> map = Utils.getMap("params", jtfGoodsName.getText().trim());//模糊查询关键字
        			List<FoodDto> selectByParams = GetSqlite.getFoodService().selectByParams(map);
        			
        			//只有一个商品，回车自动填充
        			if (Utils.isEmpty(selectByParams) || selectByParams.size() != 1) {
        				getSelectFood();
        			}else{
        				foodEntity = selectByParams.get(0);
        				jtfGoodsName.setText(selectByParams.get(0).getName());
        			}
        		}
        	}
        });

        jlbRemark.setFont(FontConfig.baseFont_18);
        jlbRemark.setText(I18n.t("备注："));

        jtfGoodsName.setFont(FontConfig.baseFont_14);
        jtfDepositNumber.setFont(FontConfig.baseFont_14);
        jtfValidTime.setFont(FontConfig.baseFont_14);

        jtaRemark.setColumns(20);
        jtaRemark.setFont(FontConfig.baseFont_14);
        jtaRemark.setRows(5);
        jtaRemark.setLineWrap(true);
        jtaRemark.setWrapStyleWord(true);
        jScrollPane1.setViewportView(jtaRemark);

        btnSelect.setText(I18n.t("搜索"));
        btnSelect.setBackground(App.Swing.COMMON_GREEN);
        btnSelect.addActionListener(e -> {
        	if(memberDepositEntity != null)return;
        	getSelectFood();
        });
        
        jlbGetNumber.setFont(FontConfig.baseFont_18);
        jlbGetNumber.setText(I18n.t("领取数量："));

        jtfFetNumber.setFont(FontConfig.baseFont_14);

        /**确认按钮事件*/
        btnConfirm.addActionListener(e -> {
        	// Checks run in order: name present, goods chosen, then the checks for the current
        	// mode. Each failure shows a message and returns, leaving the dialog open.
        	String goodsName = jtfGoodsName.getText();//商品名称
        	String validDate = jtfValidTime.getText();//寄存天数
           
        	if(Utils.isEmpty(goodsName)){
        		MessageDialog.show(I18n.t("商品名称不能为空！"));
        		return;
        	}
        	
        	if (foodEntity == null) {
        		MessageDialog.show(I18n.t("重新选择商品！"));
        		return;
        	}
            
          	// In pickup mode the first count field holds the remaining balance set below, so
          	// depositNumber is the amount left, not the amount first deposited.
          	Integer depositNumber = Utils.parseInteger(jtfDepositNumber.getText());//寄存数量
          	Integer getNumber = Utils.parseInteger(jtfFetNumber.getText());//领取数量
          	
          	MemberDepositEntity depositEntity = new MemberDepositEntity();
          	depositEntity.setGoods(goodsName); //商品名称
          	depositEntity.setDepositNumber(depositNumber);//寄存数量
          	depositEntity.setGetNumber(getNumber);//领取数量
          	// A blank remark is stored as null; any other remark is trimmed.
          	depositEntity.setRemark(Utils.isEmpty(jtaRemark.getText()) ? null : jtaRemark.getText().trim());//备注
          	
          	// Member id, commodity id, unit and barcode come from the static state, not from the
          	// text fields.
          	depositEntity.setMemberId(memberId);
          	depositEntity.setCommodityId(foodEntity.getId());
          	depositEntity.setUnit(foodEntity.getTitle());//商品规格
          	depositEntity.setBarcode(foodEntity.getBarcode());//商品条码
          	
		if(memberDepositEntity != null) {/*领取*/
			//剩余数量
				if(depositNumber-getNumber < 0) {
					// Remaining minus requested must not go negative. For example, 5 remaining
					// with 7 requested gives -2 and is refused, while 5 and 5 gives 0 and passes.
					MessageDialog.show(I18n.t("领取数量不能大于剩余数量!"));
					return;
				}
				//领取数量
				if(getNumber.compareTo(Integer.valueOf(0)) == 0) {
					// Zero and negative requests are caught here, after the balance check. A
					// negative request passes that check, since 5 - (-1) = 6, and is stopped by
					// the next test.
					MessageDialog.show(I18n.t("领取数量不能为空或者0!"));
					return;
				}
				if(getNumber.compareTo(Integer.valueOf(0)) < 0) {
					MessageDialog.show(I18n.t("领取数量不能为负数!"));
					return;
				}
			// The flag starts true so the password path can proceed. When the member setting
			// equals Utils.ONE and the member has a phone, SMS verification replaces the password
			// check. The pickup then continues only if the callback set the flag to true before
			// loadDialog returned.
			isFlag = true;
			if(Utils.ONE.equals(Session.getMemberSetting().getIsSendVerificationCode()) && Utils.isNotEmpty(memberInfoDto.getMemberPhone())){
				isFlag = false;
				//发送验证码
				SendSmsVerifyDialog.loadDialog(flag -> isFlag = flag, memberInfoDto);
				if(!isFlag) {
					MessageDialog.show(I18n.t("请验证手机号码！"));
					return;
				}
			}else if(!PasswordCheckDialog.checkMemberPassword(memberInfoDto)){
				return;
			}
			
			depositEntity.setGoodsCode(memberDepositEntity.getGoodsCode());
		    // A pickup is sent through updateDepositRecord with the original record's goods code;
		    // a returnCode other than "ok" shows the server's message.
		    JSONObject jsonObject = MemberSynchronized.updateDepositRecord(depositEntity);
			String returnCode = jsonObject.getString("returnCode");
			
			if ("ok".equals(returnCode)) {
            	MessageDialog.show(I18n.t("领取成功")); 
            	// The receipt is queued with type Utils.ONE, the count picked up and the remainder
            	// after pickup, plus the original expiry date; for example, 5 remaining and 2
            	// taken prints 2 and 3.
            	SwingUtilities.invokeLater(() -> Printer.memberDepositReceipt(memberInfoDto.getCardNo(), memberInfoDto.getMemberName(), memberInfoDto.getBalanceAmount(),
            			DateUtils.nowDate(), depositEntity.getRemark(), Utils.ONE, Utils.toString(getNumber), Utils.toString(depositNumber-getNumber), depositEntity.getGoods(),
            			DateUtils.dateToDateStr(memberDepositEntity.getValidTime(), "yyyy-MM-dd"), null));
            }else {
            	MessageDialog.show(jsonObject.getString("message"));
            }
			
		}else {/* 寄存 */
			//判断寄存数量
			if (depositNumber <= 0) {
              // The deposit count must be positive. getSelectFood resets it to 0, so the user has
              // to type a number before this check passes.
              MessageDialog.show(I18n.t("寄存数量不能为空或者0"));
              return;
          	}
			
			//判断寄存时间
			if (Utils.isEmpty(validDate) || Utils.parseInteger(validDate) == 0) {
              // Days must be present and nonzero. The same value sets validDate and, through
              // DateUtils.dateAdd, the expiry time validTime.
              MessageDialog.show(I18n.t("寄存时间不能为空或者0"));
              return;
          	}
			
			//寄存---寄存天数
			depositEntity.setValidDate(Utils.parseInteger(validDate));
			//寄存---到期时间
			depositEntity.setValidTime(DateUtils.dateAdd(Utils.parseInteger(validDate)));
			
			/*直接寄存*/
			JSONObject jsonObject = MemberSynchronized.insertDepositRecord(depositEntity);
			String returnCode = jsonObject.getString("returnCode");
			
			if ("ok".equals(returnCode)) {
            	MessageDialog.show(I18n.t("寄存成功"));
            	// A deposit receipt uses type Utils.ZERO and passes the deposited count as both
            	// the amount and the remainder.
            	SwingUtilities.invokeLater(() -> Printer.memberDepositReceipt(memberInfoDto.getCardNo(), memberInfoDto.getMemberName(), memberInfoDto.getBalanceAmount(),
            			DateUtils.nowDate(), depositEntity.getRemark(), Utils.ZERO, Utils.toString(depositEntity.getDepositNumber()), Utils.toString(depositEntity.getDepositNumber()),depositEntity.getGoods(),
            			DateUtils.dateToDateStr(depositEntity.getValidTime(), "yyyy-MM-dd"), null));
            }else {
            	MessageDialog.show(jsonObject.getString("message"));
            }
          }

			
			// Reached after the server call whether or not it returned "ok", so the dialog closes
			// either way; only the validation returns above keep it open.
			MemberdepositDialog.btnDetails.doClick();
			dispose(); 


        });
        
        // Gaps after the pickup row and the days row. Each mode hides one of those rows and leaves
        // its gap at 0, so only one 18-pixel gap remains and the spacing is not doubled.
        Integer getNumberGap = 0;
        Integer validTimeGap = 0;
        if(memberDepositEntity != null) {
        	jtfGoodsName.setText(memberDepositEntity.getGoods());//商品名称
        	// Pickup mode shows the record's remaining balance in the count field, locks that
        	// field and the name, hides the days row and defaults the pickup count to 1.
        	jtfDepositNumber.setText(memberDepositEntity.getBalanceNumber().toString());//剩余数量
        	jlbDepositNumber.setText(I18n.t("剩余数量："));
        	jlbGetNumber.setText(I18n.t("领取数量"));
        	jtfFetNumber.setText("1"); //领取数量
        	
        	jtfDepositNumber.setEditable(false); //数量
        	jtfGoodsName.setEditable(false);
        	
        	jlbValidTime.setVisible(false);
        	jtfValidTime.setVisible(false); 
        	
        	getNumberGap = 18;
        	
        }else{
        	// Deposit mode hides the pickup-count row.
        	jtfFetNumber.setVisible(false);
        	jlbGetNumber.setVisible(false);
        	jtfFetNumber.setEditable(false);
        	
        	validTimeGap = 18;
        }

        GroupLayout centerPanelLayout = new GroupLayout(centerPanel);
        centerPanel.setLayout(centerPanelLayout);
        centerPanelLayout.setHorizontalGroup(
            centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(centerPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jlbGoodsName)
                        .addComponent(jlbDepositNumber)
                        .addComponent(jlbValidTime)
                        .addComponent(jlbRemark, GroupLayout.Alignment.TRAILING))
                    .addComponent(jlbGetNumber))
                .addGap(18, 18, 18)
                .addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jtfFetNumber, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jtfDepositNumber)
                    .addComponent(jtfValidTime)
                    .addComponent(jScrollPane1)
                    .addGroup(centerPanelLayout.createSequentialGroup()
                        .addComponent(jtfGoodsName, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnSelect, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        centerPanelLayout.setVerticalGroup(
            centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(centerPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jlbGoodsName)
                    .addComponent(jtfGoodsName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnSelect, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jlbDepositNumber)
                    .addComponent(jtfDepositNumber, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jlbGetNumber)
                    .addComponent(jtfFetNumber, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addGap(getNumberGap, getNumberGap, getNumberGap)
                .addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jlbValidTime)
                    .addComponent(jtfValidTime, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addGap(validTimeGap, validTimeGap, validTimeGap)
                .addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jlbRemark)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        
        // Only the local entries of the button's action map and focused input map are cleared;
        // parent maps and other components' bindings are left as they are.
        btnConfirm.getActionMap().clear();
        btnConfirm.getInputMap().clear();

        return centerPanel;
	}

	/**
	 * 获取商品
	 */
	public static void getSelectFood() {
		
		// Any result other than exactly one item, including none, shows the single-item message
		// and leaves foodEntity and the fields unchanged.
		Collection<FoodEntity> selectEntity = SelectFoodsDialog.loadDialog();//多选商品
		
		if(Utils.isNotEmpty(selectEntity) && selectEntity.size() == 1) { //只能选择一个商品
			Iterator<FoodEntity> iterator = selectEntity.iterator();
			
			// Choosing goods also resets the count to 0 and the days to the 30-day default,
			// overwriting what the user typed.
			foodEntity = iterator.next();
			jtfGoodsName.setText(foodEntity.getName());//商品名称
			jtfDepositNumber.setText("0");//数量 
			jtfValidTime.setText("30"); //寄存时间。默认30天
			
		}else { 
			MessageDialog.show(I18n.t("只能选择其中一个商品!"));
		}
		
	}

    
}
