/*
 * Shows a caterer's balances and performs a card return for the amount the user enters. loadDialog
 * stores the record in a static field and constructs the dialog. contentPanel fills the labels
 * from that record, defaults the return amount to the principal balance and wires btnConfirm. The
 * confirm handler checks the amount against the principal and asks for confirmation. It then runs
 * CatererPasswordCheckDialog.checkMemberPassword and sends a CatererRechargeRequest through
 * MemberCatererSynchronized.rechargeMember. Only after that succeeds does it change the record's
 * status, send it with catererEdit and dispose the dialog.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.CatererRechargeRequest;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.MoneyDocumentFilter;

import java.awt.Color;
import java.awt.Font;
import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

//用户退卡页面
public class MemberCatererReturnCardDialog extends JBaseDialog2 {
	/**
	 * Record being returned, set by loadDialog and static, so all instances share it; the handler
	 * both reads it and calls setStatus on it, so the caller's object holds the new status too.
	 */
	static CatererDto catererDto;
	
	//输入框
	private JTextField txtRemarks;//备注内容
	/**
	 * Editable amount, which defaults to the principal balance and is parsed only when confirm is
	 * pressed.
	 */
	private JTextField txtReturnAmount;//退卡金额
	
	//显示控件
	private JLabel lblGiveAmount;//赠金余额
	
	//构造
	public MemberCatererReturnCardDialog() {
		super(I18n.t("用户销卡"));
		initComponents();
	}

	@Override
	protected JPanel contentPanel() {
		JPanel contentPanel = new JPanel();//底层面板
		//文本指示控件声明
		JLabel lblUserNameLabel = new JLabel();
		JLabel lblCardNoLabel = new JLabel();
		JLabel lblIdCardLabel = new JLabel();
		JLabel lblAccountBalanceLabel = new JLabel();
		JLabel lblCashPledge = new JLabel();
		JLabel lblReturnAmountLabel = new JLabel();
		JLabel lblRemarksLabel = new JLabel();
		JLabel lblReturnCashPledge = new JLabel();
		//实际显示控件声明
		JLabel lblMemberName = new JLabel();//姓名
		JLabel lblCardNo = new JLabel();//卡号
		JLabel lblIDCard = new JLabel();//身份证号
		JLabel lblAmount = new JLabel();//账户余额
		JLabel lblPrincipalBalance = new JLabel();//本金余额
		//输入框输入的内容
		txtReturnAmount = new JTextField();//退卡金额
		lblGiveAmount = new JLabel();//赠金余额
		txtRemarks = new JTextField();//备注
		//风格设定
		contentPanel.setBackground(new Color(245, 245, 245));//底层面板风格
		Font baseFont = FontConfig.baseFont;
		lblUserNameLabel.setText(I18n.t("用户姓名："));//赋值+风格设定
		lblUserNameLabel.setFont(baseFont);
		lblCardNoLabel.setText(I18n.t("用户卡号："));
		lblCardNoLabel.setFont(baseFont);
		lblIdCardLabel.setText(I18n.t("身份证号："));
		lblIdCardLabel.setFont(baseFont);
		lblAccountBalanceLabel.setText(I18n.t("账户余额："));
		lblAccountBalanceLabel.setFont(baseFont);
		lblCashPledge.setText(I18n.t("本金余额："));
		lblCashPledge.setFont(baseFont);
		lblReturnAmountLabel.setText(I18n.t("退卡金额："));
		lblReturnAmountLabel.setFont(baseFont);
		lblReturnCashPledge.setText(I18n.t("赠送余额："));
		lblReturnCashPledge.setFont(baseFont);
		lblRemarksLabel.setText(I18n.t("备注："));
		lblRemarksLabel.setFont(baseFont);
		lblMemberName.setText(catererDto.getUserName());
		lblMemberName.setFont(baseFont);
		lblCardNo.setText(catererDto.getCardNo());
		lblCardNo.setFont(baseFont);
		lblIDCard.setText(Utils.toString(catererDto.getIdCard()));
		lblIDCard.setFont(baseFont);
		lblAmount.setFont(baseFont);
		lblAmount.setForeground(new Color(255, 51, 0));
		lblAmount.setText(Utils.toString(catererDto.getAccountBalance()));
		lblPrincipalBalance.setFont(baseFont);
		lblPrincipalBalance.setForeground(new Color(255, 51, 0));
		lblPrincipalBalance.setText(Utils.toString(catererDto.getPrincipalBalance()));
		// The filter is attached before the default text is set, so the default goes through the
		// same DocumentFilter as typed input.
		MoneyDocumentFilter.setDocumentFilter(txtReturnAmount);
		txtReturnAmount.setText(String.valueOf(catererDto.getPrincipalBalance()));//默认金额
		lblGiveAmount.setText(String.valueOf(catererDto.getGiftBalance()));
		txtReturnAmount.setFont(baseFont);
		lblGiveAmount.setFont(baseFont);
		lblGiveAmount.setForeground(new Color(255, 51, 0));
		//按钮点击事件
		btnConfirm.addActionListener(e -> {
			//把退卡金额文本框里的字符串转成BigDecimal
			BigDecimal returnAmount = Utils.parseBigDecimal(txtReturnAmount.getText());
			//compareTo：小于-1、等于0、大于1
			//若退卡金额>本金余额 且 >0：
			if( returnAmount.compareTo(catererDto.getPrincipalBalance()) == 1 && returnAmount.compareTo(BigDecimal.ZERO) == 1) {
				// Example: with a principal of 100.00, an amount of 150 compares as 1 on both
				// tests and shows this message; 80 compares as -1 against the principal and
				// passes, and an amount equal to the principal also passes.
				MessageDialog.show(I18n.t("退卡金额不能大于用户本金余额！"));
				return;
			}
			//确认退卡
			boolean show = ConfirmDialog.show(
				String.format(I18n.t("<html><p>当前本金余额：%s，</p>")
									+ "<p>退卡金额为：%s，</p><p>确定退卡吗？</p></html>"
									, catererDto.getPrincipalBalance()
									, returnAmount));
			// Cancelling here stops before the password check, so nothing is sent.
			if(!show) {return;}
			//密码检查
			if(!CatererPasswordCheckDialog.checkMemberPassword(catererDto)) {
				// When checkMemberPassword returns false the handler ends with no request sent and
				// the dialog still open.
				return;
			}
			//创建充值记录
			CatererRechargeRequest record = new CatererRechargeRequest();
			// The request takes its name, ID card and org id from catererDto, the entered amount
			// as money and the remark text as bz, plus the fixed values written here for
			// channeltype, zsje and isrefund.
			record.setCnname(catererDto.getUserName());
			record.setIdcard(catererDto.getIdCard());
			record.setOrgid(catererDto.getOrgId());
			record.setChanneltype(0);
			record.setMoney(returnAmount);
			record.setZsje(BigDecimal.ZERO);
			record.setBz(txtRemarks.getText());
			record.setIsrefund(5);
			//发出退卡请求
			ResponseDto responseDto = MemberCatererSynchronized.rechargeMember(record);
			// The status change, catererEdit, success message and dispose all run only after
			// rechargeMember reports success; on failure nothing is edited and the server message
			// is shown with the dialog left open.
			if(responseDto.isSuccess()) {
				catererDto.setStatus(1);
				MemberCatererSynchronized.catererEdit(catererDto);
				MessageDialog.show(I18n.t("退卡成功"));
				dispose();
			}else {
				MessageDialog.show(responseDto.getMessage());
			}
		});
		//底层面板整理
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		// Horizontally: 20 px margins, a caption column whose labels prefer 70 px, then a value
		// column with labels at 110 px, the amount text and gift label at 220 px, and the remarks
		// field at 300 px.
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
			contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addGap(20, 20, 20)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
								.addComponent(lblUserNameLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
								.addComponent(lblCardNoLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
								.addComponent(lblIdCardLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
								.addComponent(lblRemarksLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
								.addComponent(lblReturnAmountLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
								.addComponent(lblAccountBalanceLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
								.addComponent(lblReturnCashPledge, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
								.addComponent(lblCashPledge, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE))
							.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(lblMemberName, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblCardNo, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblIDCard, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblAmount, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblPrincipalBalance, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtReturnAmount, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblGiveAmount, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtRemarks, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE))))
					.addGap(20, 20, 20))
		);
		// Vertically there are eight rows, 18 px apart after a 20 px top gap: the five display
		// rows are 25 px high and the gift, amount and remarks rows 30 px; every row is
		// baseline-aligned except remarks, which is top-aligned.
		contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addGap(20, 20, 20)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lblUserNameLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblMemberName, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lblCardNoLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblCardNo, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lblIdCardLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblIDCard, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lblAccountBalanceLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblAmount, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lblCashPledge, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblPrincipalBalance, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lblReturnCashPledge, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblGiveAmount, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lblReturnAmountLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtReturnAmount, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18)
					.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(lblRemarksLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtRemarks, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addGap(18, 18, 18))
		);
		return contentPanel;
	}
	
	//对外接口
	public static void loadDialog(CatererDto catererDto) {
		// Assigned before construction because contentPanel reads it; a later call replaces the
		// record for any existing instance.
		MemberCatererReturnCardDialog.catererDto=catererDto;
		new MemberCatererReturnCardDialog();
	}
}
