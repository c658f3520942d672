/*
 * Abstract base for the scan dialogs: it lays out an amount label, a code field with its title, an
 * info line and pay and cancel buttons, and leaves the pay action to subclasses. contentPanel
 * creates every widget before calling bindListener, so a subclass can attach its handler to
 * btnPayment and read txtPayCode there. Enter in the code field clicks the pay button.
 * isNetworkConnectionError lets subclasses recognize a connection-failure reply and announces it
 * by voice.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JConfirmButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 扫码支付
 * 
 */
public abstract class ScanPaymentDialog extends JBaseDialog {
	protected static Logger logger = LoggerFactory.getLogger(ScanPaymentDialog.class);
	
	/**无操作码*/
	public static final int NO_ACTION_CODE = -99;

	// ~~组件
	/** 取消按钮*/
	protected JButton btnCancel;
	/** 支付按钮*/
	protected JButton btnPayment;
	/** 支付信息标签 */
	protected JLabel lblPayInfo;
	/** 金额标签 */
	protected JLabel lblPayAmount;
	/** 支付码*/
	protected JTextField txtPayCode;
	/** 支付码标题*/
	protected JLabel lblPayCodeTitle;

	protected ScanPaymentDialog(String title) {
		super(title, 415, 210);
	}

	@Override
	protected Component contentPanel() {
		final JPanel contentPanel = new JPanel();
		this.lblPayCodeTitle = new JLabel();
		this.txtPayCode = new JTextField();
		this.txtPayCode.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(final KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					btnPayment.doClick();
				}
			}
		});
		this.txtPayCode = new JTextField();
		// Wrapping each text in html tags makes Swing render it as HTML and wrap it within the
		// label's width of at most 290 px, while the tooltip keeps the unwrapped text, so a long
		// message can still be read in full on hover.
		this.lblPayInfo = new JLabel() {
			@Override
			public void setText(String text) {
				super.setText("<html>" + text + "</html>");
				super.setToolTipText(text);
			}
		};

		this.btnPayment = new JConfirmButton(I18n.t("支 付"));

		this.btnCancel = new JCancelButton();

		this.lblPayAmount = new JLabel();
		this.lblPayAmount.setFont(FontConfig.italicsFont_16);
		this.lblPayAmount.setForeground(Color.RED);

		this.lblPayCodeTitle.setFont(FontConfig.italicsFont_16);
		this.lblPayCodeTitle.setText(I18n.t("付 款 码:"));

		this.lblPayInfo.setFont(FontConfig.italicsFont_14);
		this.lblPayInfo.setForeground(Color.RED);
		this.lblPayInfo.setText(I18n.t("请扫描付款码..."));

		// Enter in the code field presses the payment button, so a scanner that ends its input
		// with Enter submits without a click. It acts on the press: the release of the Enter that
		// opened this dialog with a code (which pays by itself) must not pay a second time.
		this.txtPayCode.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(final KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					btnPayment.doClick();
				}
			}
		});
		
		// Pay and cancel are fixed at 70 px and pushed right by a stretchable gap of at least 237
		// px; the amount, code field and info share one column at most 290 px wide, right of the
		// code title.
		final GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
			contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addGroup(contentPanelLayout.createParallelGroup(Alignment.TRAILING)
						.addGroup(contentPanelLayout.createSequentialGroup()
							.addContainerGap(237, Short.MAX_VALUE)
							.addComponent(btnPayment, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
						.addGroup(Alignment.LEADING, contentPanelLayout.createSequentialGroup()
							.addGap(19, 19, 19)
							.addComponent(lblPayCodeTitle)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(lblPayInfo, GroupLayout.DEFAULT_SIZE, 290, 290)
								.addComponent(txtPayCode, GroupLayout.DEFAULT_SIZE, 290, 290)
								.addComponent(lblPayAmount, GroupLayout.DEFAULT_SIZE, 290, 290))))
					.addContainerGap(25, Short.MAX_VALUE))
		);
		// The amount label, the 30 px code row, the info line and the button row stack in order;
		// the amount, info and buttons start at 40 px and may grow.
		contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
					.addGap(10, 10, 10)
					.addComponent(lblPayAmount, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
					.addGroup(contentPanelLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblPayCodeTitle, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtPayCode, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(lblPayInfo, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(btnPayment, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
						.addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE))
					.addContainerGap())
		);
		
		// Called last because subclass handlers use btnPayment and txtPayCode, which must already
		// exist.
		bindListener();
		return contentPanel;
	}
	
	protected abstract void bindListener();
	
	@Override
	protected void setMaskLayerVisible(boolean v, Window owner) {
		// do nothing
	}
	
	/**
	 * 是否为网络连接失败的提示
	 */
	protected boolean isNetworkConnectionError(ResponseDto responseDto) {
		// A null response or null message counts as no network error and plays no alert.
		if (responseDto == null) {
			return false;
		}

		String msg = responseDto.getMessage();
		if (msg == null) {
			return false;
		}

		// Both checks must hold: code -1 and a message naming the server connection or the
		// network. Code -1 with "无法连接到服务器" returns true and speaks the alert; the same message
		// with code 0 returns false without sound.
		boolean isCodeMatch = responseDto.getCode() != null && responseDto.getCode().intValue() == -1;
		boolean isMsgMatch = msg.contains("无法连接到服务器") || msg.contains("请检查网络连接");

		boolean b = isCodeMatch && isMsgMatch;
		if (b) {
			// The alert plays on each matching call, so checking the same response twice speaks it
			// twice.
			VoiceTools.speakingText("无法连接到服务器,请检查网络连接");
		}
		return b;
	}
	
}
