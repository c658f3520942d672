/*
 * Uncaught-exception handler that turns a throwable into an error-report dialog where the user can
 * describe the problem and upload the report. uncaughtException moves itself onto the event
 * dispatch thread, captures the stack trace, skips some exception types, and fills the static
 * logEntity and both text areas before showing the dialog. The confirm listener later reads that
 * same logEntity, adds the typed feedback and sends it through LogSynchronized. Cancel and a
 * successful send both go through the overridden dispose, which first applies the two check boxes:
 * one clears the default handler for this run, the other stores a store setting.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.LogSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.ExceptionLogEntity;
import com.nortania.acumen.pojo.StoreSettingEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JConfirmButton;

import java.awt.Component;
import java.awt.Window;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 错误提交框
 */
public class ExceptionDialog extends JBaseDialog implements Thread.UncaughtExceptionHandler{
	
	private static Logger logger = LoggerFactory.getLogger(ExceptionDialog.class);
	
	/**
	 * Kept by instance(); loadDialog does not store its dialog here.
	 */
	static ExceptionDialog exceptionDialog;
	/**
	 * Written only by uncaughtException and read by the confirm listener, so it describes the
	 * latest exception that was not skipped. Until one is reported it is null, and pressing
	 * confirm then ends in the listener's catch with the failure message.
	 */
	static ExceptionLogEntity logEntity;
	
	/**
	 * Creates new form ExceptionDialog
	 */
	private ExceptionDialog() {
		super(I18n.t("错误报告"), 653, 626);
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();
		JLabel jLabel1 = new JLabel();
		JScrollPane scrollCommitContent = new JScrollPane();
		txtCommitContent = new JTextArea();
		JLabel jLabel2 = new JLabel();
		scrollExceptionContent = new JScrollPane();
		txtExceptionContent = new JTextArea();
		JPanel buttonPanel = new JPanel();
		btnCancel = new JCancelButton();;
		btnConfirm = new JConfirmButton();;
		
		//是否永不显示异常信息
		chkExceptionNotice = new JCheckBox();
		//本次运行是否显示异常信息
		chkThisExceptionNotice = new JCheckBox();

		jLabel1.setText(I18n.t("描述异常是如何发生的,你的反馈有助于我们及时的解决问题."));

		txtCommitContent.setColumns(20);
		txtCommitContent.setRows(5);
		scrollCommitContent.setViewportView(txtCommitContent);

		jLabel2.setText(I18n.t("异常信息:"));

		txtExceptionContent.setColumns(20);
		txtExceptionContent.setRows(5);
		// The trace area is read-only; only the feedback area above is sent as user text.
		txtExceptionContent.setEditable(false);
		scrollExceptionContent.setViewportView(txtExceptionContent);

		btnCancel.addActionListener(e->{dispose();});

		btnConfirm.addActionListener(e->{
			// Feedback is copied into the entity before the empty check. An empty entry shows a
			// prompt and keeps the dialog open. The dialog closes only when the upload reports
			// success; otherwise the returned message is shown and the user can send again.
			// Exceptions from the upload are printed and reported to the user, and the dialog stays open.
			try {
				logEntity.setFeedbackContent(txtCommitContent.getText());
				if(Utils.isEmpty(logEntity.getFeedbackContent())) {
					MessageDialog.show(I18n.t("说点什么吧!"));
					return;
				}
				BaseDto result = LogSynchronized
						.addExceLog(logEntity);
				if (result.isSuccess()) {
					MessageDialog.show(I18n.t("感谢您的反馈!,我们会尽快解决问题."));
					dispose();
				} else {
					MessageDialog.show(result.getMsgString());
				}
			}catch (Exception e1) {
				e1.printStackTrace();
				MessageDialog.show(I18n.t("提交失败,请稍后重试."));
			}
		});

		scrollCommitContent.setBorder(App.Swing.BUTTON_BORDER);
		// With no horizontal scroll bar and word wrapping, long feedback wraps at word boundaries
		// inside the box.
		scrollCommitContent.setHorizontalScrollBarPolicy(
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		txtCommitContent.setBorder(BorderFactory
				.createEmptyBorder(5, 5, 0, 5));
		txtCommitContent.setLineWrap(true);
		txtCommitContent.setWrapStyleWord(true);

		scrollExceptionContent.setBorder(App.Swing.BUTTON_BORDER);
		txtExceptionContent.setBorder(BorderFactory
				.createEmptyBorder(5, 5, 0, 5));

		chkExceptionNotice.setText(I18n.t("永不弹出(下次登入生效)"));
		
		chkThisExceptionNotice.setText(I18n.t("本次运行不在弹出"));
		
		GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
		buttonPanel.setLayout(buttonPanelLayout);
		// Bottom row from the left: the two check boxes at fixed widths 170 and 130, a gap of at
		// least 76 that grows to push the buttons right, then confirm and cancel at 80 each, with
		// 18 between them and 25 at the edge.
		buttonPanelLayout
				.setHorizontalGroup(buttonPanelLayout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addGroup(
								GroupLayout.Alignment.TRAILING,
								buttonPanelLayout
										.createSequentialGroup()
										.addGap(22, 22, 22)
										.addComponent(
												chkExceptionNotice,
												GroupLayout.PREFERRED_SIZE,
												170,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												ComponentPlacement.UNRELATED)
										.addComponent(
												chkThisExceptionNotice,
												GroupLayout.PREFERRED_SIZE,
												130,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												ComponentPlacement.RELATED,
												76, Short.MAX_VALUE)
										.addComponent(btnConfirm,
												GroupLayout.PREFERRED_SIZE, 80,
												GroupLayout.PREFERRED_SIZE)
										.addGap(18, 18, 18)
										.addComponent(btnCancel,
												GroupLayout.PREFERRED_SIZE, 80,
												GroupLayout.PREFERRED_SIZE)
										.addGap(25, 25, 25)));
		buttonPanelLayout.setVerticalGroup(buttonPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						buttonPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										buttonPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.TRAILING)
												.addComponent(
														btnCancel,
														GroupLayout.Alignment.LEADING,
														GroupLayout.DEFAULT_SIZE,
														40, Short.MAX_VALUE)
												.addComponent(
														btnConfirm,
														GroupLayout.Alignment.LEADING,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)
												.addComponent(
														chkExceptionNotice,
														GroupLayout.Alignment.LEADING,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)
												.addComponent(
														chkThisExceptionNotice,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE))
								.addContainerGap()));

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		// The labels and scroll panes sit in a non-resizable parallel group, so its width comes
		// from its members' preferred sizes, the first label asking for 614. The leading container
		// gap absorbs extra width and an 18-pixel gap keeps the column off the right edge.
		contentPanelLayout.setHorizontalGroup(contentPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						GroupLayout.Alignment.TRAILING,
						contentPanelLayout
								.createSequentialGroup()
								.addContainerGap(GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addGroup(
										contentPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.TRAILING,
														false)
												.addComponent(
														scrollExceptionContent)
												.addComponent(jLabel2,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)
												.addComponent(scrollCommitContent)
												.addComponent(jLabel1,
														GroupLayout.DEFAULT_SIZE,
														614, Short.MAX_VALUE))
								.addGap(18, 18, 18))
				.addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE,
						GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
		// Fixed heights from the top: a 30 label, 150 feedback, a 30 label and 240 trace; the
		// stretchable gap after the trace keeps the button row at the bottom.
		contentPanelLayout.setVerticalGroup(contentPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						contentPanelLayout
								.createSequentialGroup()
								.addGap(18, 18, 18)
								.addComponent(jLabel1,
										GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addComponent(scrollCommitContent,
										GroupLayout.PREFERRED_SIZE, 150,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addComponent(jLabel2,
										GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addComponent(scrollExceptionContent,
										GroupLayout.PREFERRED_SIZE, 240,
										GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, Short.MAX_VALUE)
								.addComponent(buttonPanel,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)));
		return contentPanel;
	}
	
	/**
	 * 关闭窗体 配置永不弹出公告
	 */
	@Override
	public void dispose() {
		// Runs on every dispose, including cancel and a successful send, so the check boxes take
		// effect whichever way the dialog is closed.
		saveNoticeSetting();
		super.dispose();
	}

	// Variables declaration - do not modify
	private JButton btnCancel;
	private JButton btnConfirm;
	//是否永不显示异常信息
	private JCheckBox chkExceptionNotice;
	//本次运行是否显示异常信息
	private JCheckBox chkThisExceptionNotice;
	private JTextArea txtCommitContent;
	private JTextArea txtExceptionContent;
	private JScrollPane scrollExceptionContent;
	// End of variables declaration

	/**
	 * 加载此类
	 */
	public static void loadDialog() {
		// Constructs a dialog and drops the reference; instance() still builds its own on first
		// use.
		new ExceptionDialog();
	}
	
    public static ExceptionDialog instance(){
        // Lazily creates the one dialog reused for every report, so its check boxes keep their
        // state between reports and its text areas keep theirs until overwritten.
        if(exceptionDialog == null){
            exceptionDialog = new ExceptionDialog();
        }
        return exceptionDialog;
    }

	/**
	 * Empty override of the base dialog's hook, so calls to it do nothing for this dialog.
	 */
	@Override
	protected void setMaskLayerVisible(boolean v, Window owner) {
		
	}

	/**
	 * 捕获异常
	 * @param t
	 * @param e
	 */
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// Handlers can run on any thread, so the call is re-posted to the event dispatch thread
		// and all Swing work below happens there; the original thread returns at once.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(() -> uncaughtException(t, e));
			return;
		}
		// The full trace is rendered to a string once and used both for the entity and for the
		// read-only area.
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		String errorContent = writer.toString();
		try {
			writer.close();
		} catch (IOException io) {
			io.printStackTrace();
		}
		
		// Matching by simple name means a class from any package that shares one of these names is
		// skipped as well.
		switch (e.getClass().getSimpleName()) {
		case "ArrayIndexOutOfBoundsException":
		case "UnsatisfiedLinkError":
		case "IllegalComponentStateException":
		case "IllegalStateException":
		case "NoClassDefFoundError":
			e.printStackTrace();
			return;
		default:
			break;
		}

		// A new entity per report replaces any earlier unsent one, and the feedback area is
		// cleared to match, so text typed for a previous exception is dropped.
		logEntity = new ExceptionLogEntity();
		logEntity.setErrorHead(e.getMessage());
		logEntity.setErrorType(e.getClass().getSimpleName());
		logEntity.setErrorContent(errorContent);

		txtCommitContent.setText("");
		txtExceptionContent.setText(errorContent);

		e.printStackTrace();
		// Matched on the simple class name only. The ignored types have returned above, printed to
		// standard error but neither logged nor shown, before logEntity and the text areas are
		// touched. For the SQLite cases only the on-screen text changes; the entity keeps the full trace.
		switch (logEntity.getErrorType()) {
		case "UncategorizedSQLException":
			if(logEntity.getErrorHead().contains("[SQLITE_FULL]")) {
				txtExceptionContent.setText(I18n.t("磁盘空间已满，无法存储数据。\n请在安装目录所在的磁盘位置释放足够的空间。"));
				break;
			}
			// The locked case needs both markers in the message; an SQLITE_BUSY message without
			// '(database is locked)' keeps the full trace on screen.
			if(logEntity.getErrorHead().contains("[SQLITE_BUSY]") && logEntity.getErrorHead().contains("(database is locked)")) {
				txtExceptionContent.setText(I18n.t("数据存储文件被锁。\n可以尝试退出程序,等待一分钟。\n重新进入软件。"));
				break;
			}
			break;
			
		// Bad numeric input shows a short prompt instead of the trace.
		case "NumberFormatException":
			txtExceptionContent.setText(I18n.t("请输入数字!"));
			break;

		default:
			break;
		}
		
		// Queued to run after the current event, so the scroll reset follows the text change and
		// the trace opens at its top.
		SwingUtilities.invokeLater(() -> {
			JScrollBar scrollBar = scrollExceptionContent.getVerticalScrollBar();
			if (scrollBar != null) {
				scrollBar.setValue(0);
			}
		});
		
		logger.error("系统捕捉异常!", e);
		
		// Centred on the point MainFrame computes for this dialog, then shown; because the dialog
		// is reused, a second report while it is open replaces the content in place.
		setLocation(MainFrame.getCenterPoint(this));
		setVisible(true);
	}
	
	/**
	 * 永不弹出，永不弹出公告。将在下次登入生效
	 */
	private void saveNoticeSetting() {
		// Removes the JVM-wide default handler, whatever it is, so for the rest of the run later
		// uncaught exceptions on threads without their own handler fall back to the thread group's
		// default printing, unless a handler is installed again.
		if(chkThisExceptionNotice.isSelected()) {
			Thread.setDefaultUncaughtExceptionHandler(null);

		}
		
		// Only the exception-notice field is set on the new entity, stored as Utils.ONE through
		// the store-setting service's selective update.
		if(chkExceptionNotice.isSelected()) {
			StoreSettingEntity updateSetting = new StoreSettingEntity();
			updateSetting.setExceptionNotict(Utils.ONE);
			GetSqlite.getStoreSettingService().updateBySelective(updateSetting);
		}
	}
	
}
