/*
 * Lets the user push order, order-item and payment-record rows that the local store still holds as
 * not uploaded to the server by hand, showing a count and a status for each section. loadDialog
 * fills three static lists and clears the static uploading flag before constructing the dialog.
 * contentPanel builds the labels, relabels the inherited confirm button and binds its listener.
 * Each click re-reads the lists and, if any row is pending, sets uploading and starts a background
 * thread that sends the three sections in turn, marking each accepted row as uploaded locally.
 * Label changes from that thread go through setStatus, and dispose refuses to close while
 * uploading is true.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.upload.Snippet;
import com.nortania.acumen.upload.Upload;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderUploadDialog extends JBaseDialog2 {

	private Logger log = LoggerFactory.getLogger(this.getClass());

	/**
	 * Shared by all instances. It is true from the moment a click starts the upload thread until
	 * that thread finishes, and it is checked by the click handler and by dispose.
	 */
	private static Boolean uploading;

	/** 中间面板 */
	private JPanel contentPanel;
	private JLabel lblLastUploadTime;
	private JLabel lblOrderInfo;
	private JLabel lblOrderInfoStatus;
	private JLabel lblOrderItem;
	private JLabel lblOrderItemsStatus;
	private JLabel lblPaymentRecord;
	private JLabel lblPaymentRecordStatus;

	/**
	 * Pending rows, kept static so loadDialog can fill them before the dialog exists, and replaced
	 * on each click by selectNotUploadData.
	 */
	private static List<OrderEntity> orderData;
	private static List<OrderItemEntity> orderItemData;
	private static List<PaymentRecordEntity> paymentRecordData;
	public OrderUploadDialog() {
		super("营业数据手动云端同步");
		this.initComponents();
	}



	@Override
	protected Component contentPanel() {

		contentPanel = new JPanel();
		lblLastUploadTime = new JLabel();
		lblOrderInfoStatus = new JLabel();
		lblOrderInfo = new JLabel();
		lblOrderItem = new JLabel();
		lblOrderItemsStatus = new JLabel();
		lblPaymentRecordStatus = new JLabel();
		lblPaymentRecord = new JLabel();

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
				contentPanelLayout.createParallelGroup()
						.addGroup(contentPanelLayout.createSequentialGroup().addContainerGap()
								.addGroup(contentPanelLayout.createParallelGroup()
										.addComponent(lblLastUploadTime, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addGroup(contentPanelLayout.createSequentialGroup().addGroup(contentPanelLayout
												.createParallelGroup()
												.addGroup(contentPanelLayout.createSequentialGroup().addComponent(lblOrderInfo)
														.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
														.addComponent(lblOrderInfoStatus, GroupLayout.PREFERRED_SIZE, 80,
																GroupLayout.PREFERRED_SIZE))
												.addGroup(contentPanelLayout.createSequentialGroup().addComponent(lblOrderItem)
														.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
														.addComponent(lblOrderItemsStatus, GroupLayout.PREFERRED_SIZE, 80,
																GroupLayout.PREFERRED_SIZE))
												.addGroup(contentPanelLayout.createSequentialGroup().addComponent(lblPaymentRecord)
														.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
														.addComponent(lblPaymentRecordStatus, GroupLayout.PREFERRED_SIZE, 80,
																GroupLayout.PREFERRED_SIZE)))
												.addGap(0, 0, Short.MAX_VALUE)))
								.addContainerGap()));
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup().addGroup(contentPanelLayout
				.createSequentialGroup().addContainerGap().addComponent(lblLastUploadTime, GroupLayout.PREFERRED_SIZE, 30,
						GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(lblOrderInfo, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
						.addComponent(lblOrderInfoStatus, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(lblOrderItem, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
						.addComponent(lblOrderItemsStatus, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(lblPaymentRecord, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
						.addComponent(lblPaymentRecordStatus, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// btnConfirm comes from the base dialog; here it starts the upload.
		btnConfirm.setText("开始同步");

		// The listener is bound and the labels are filled before the panel is returned, so the
		// counts from the lists already loaded show immediately.
		this.bindListener();
		this.refreshComponents();

		return this.contentPanel;
	}

	/**
	 * Writes each section's row count and a status that starts as gray pending text and becomes
	 * green text when that list is empty. For example, 3 orders and 0 items give a gray order
	 * status and a green item status. It reads the static lists, so they must be loaded first.
	 */
	private void refreshComponents() {

		lblLastUploadTime.setText(String.format("最后自动同步时间: %s", Utils.ifNull(Upload.lastUploadTime, "无")));
		lblOrderInfoStatus.setText("等待同步");
		lblOrderInfoStatus.setForeground(Color.GRAY);
		if(orderData.size() == 0) {
			lblOrderInfoStatus.setText("无需同步");
			lblOrderInfoStatus.setForeground(App.Swing.COMMON_GREEN);
		}
		lblOrderInfo.setText(String.format("订单数据 >【%d】数据未同步云端", orderData.size()));
		lblOrderItem.setText(String.format("订单销售明细 >【%d】数据未同步云端", orderItemData.size()));
		lblOrderItemsStatus.setText("等待同步");
		lblOrderItemsStatus.setForeground(Color.GRAY);
		if(orderItemData.size() == 0) {
			lblOrderItemsStatus.setText("无需同步");
			lblOrderItemsStatus.setForeground(App.Swing.COMMON_GREEN);
		}
		lblPaymentRecordStatus.setText("等待同步");
		lblPaymentRecordStatus.setForeground(Color.GRAY);
		if(paymentRecordData.size() == 0) {
			lblPaymentRecordStatus.setText("无需同步");
			lblPaymentRecordStatus.setForeground(App.Swing.COMMON_GREEN);
		}
		lblPaymentRecord.setText(String.format("支付记录 >【%d】数据未同步云端", paymentRecordData.size()));
	}
	
	private void bindListener() {
		btnConfirm.addActionListener(e -> {
			log.info("Click the upload button");
			// A click while the upload thread is running does nothing.
			if(uploading) {
				return;
			}

			//刷新所有待上传的数据信息
			selectNotUploadData();
			// Re-reading first means rows marked uploaded by an earlier run are not sent again,
			// and the labels show the current counts.
			this.refreshComponents();
			// If nothing is pending in any list, a message is shown and no thread starts, so
			// uploading stays false.
			if((orderData.size() + orderItemData.size() + paymentRecordData.size()) == 0) {
				MessageDialog.show("暂无数据同步!");
				return;
			}

			synchronized (uploading){
				// Set on the event thread before the worker starts, so from here on both a repeat
				// click and dispose see it.
				uploading = true;
			}
				// The three sections run in order on a background thread: orders, then
				// items, then payments.
				new Thread(() -> {
					log.warn("Manually upload business data begin");

					//订单管理数据
					log.info("Manually Order Data Size[" + orderData.size() + "]");
					// A section with an empty list is skipped and keeps the green status set by
					// refreshComponents.
					if (orderData.size() > 0) {
						setStatus(lblOrderInfoStatus, "数据同步中...", App.Swing.COMMON_ORANGE);
						// One try covers the whole loop. An exception stops the remaining rows of
						// this section, turns its label red and skips the pause, and the next
						// section still runs.
						try {
							for (OrderEntity orderEntity : orderData) {
								// Shop and merchant ids from the session are stamped onto each
								// order before it is serialized to JSON. Items get only the shop
								// id, and payment records get neither.
								orderEntity.setShopid(Session.getShopId());
								orderEntity.setMerchantId(Session.getMerchantId());
								String send = Snippet.send(Config.absoluteIP + "/date/order", "json", JSON.toJSONString(orderEntity));
								// Only a reply of exactly "1" marks the row uploaded locally.
								// Other replies leave it pending, so it is counted again on the
								// next click, while the label below still turns green once the
								// loop ends.
								if("1".equals(send)){
									//更新等待上传订单数据
									GetSqlite.getOrderService().updateIsUpload(orderEntity.getId());
								}
							}
							setStatus(lblOrderInfoStatus, "同步完成", App.Swing.COMMON_GREEN);
							// Short pause after the green status before the next section starts.
							Thread.sleep(500);
						} catch (Exception e1) {
							e1.printStackTrace();
							Common.outputErrorLog(e1);
							setStatus(lblOrderInfoStatus, "数据同步异常", Color.RED);
						}
					}

					//订单详情
					log.info("Manually Item Data Size[" + orderItemData.size() + "]");
					if (orderItemData.size() > 0) {
						setStatus(lblOrderItemsStatus, "数据同步中...", App.Swing.COMMON_ORANGE);
						try {
							for (OrderItemEntity orderItemEntity : orderItemData) {
								orderItemEntity.setShopid(Session.getShopId());
								final String send = Snippet.send(Config.absoluteIP + "/date/orderitem", "json", JSON.toJSONString(orderItemEntity));
								if("1".equals(send)){
									//更新等待上传订单详情数据
									GetSqlite.getOrderItemService().updateIsUpload(orderItemEntity.getId());
								}
							}
							setStatus(lblOrderItemsStatus, "同步完成", App.Swing.COMMON_GREEN);
							Thread.sleep(500);
						} catch (Exception e1) {
							e1.printStackTrace();
							Common.outputErrorLog(e1);
							setStatus(lblOrderItemsStatus, "数据同步异常", Color.RED);
						}
					}

					//支付记录
					log.info("Manually Payment Data Size[" + paymentRecordData.size() + "]");
					if (paymentRecordData.size() > 0) {
						setStatus(lblPaymentRecordStatus, "数据同步中...", App.Swing.COMMON_ORANGE);
						try {
							for (PaymentRecordEntity paymentRecord : paymentRecordData) {
								String send = Snippet.send(Config.absoluteIP + "/date/paymentRecord", "json", JSON.toJSONString(paymentRecord));
								if("1".equals(send)){
									//更新等待上传支付记录
									PaymentRecordEntity updateRecord = new PaymentRecordEntity();
									// A fresh entity carrying only the record id and the upload
									// flag is passed to the selective update, instead of the full
									// record just sent.
									updateRecord.setRecordId(paymentRecord.getRecordId());
									updateRecord.setIsUpload(1);
									GetSqlite.getPaymentRecordService().updateByPrimaryKeySelective(updateRecord);
								}
							}
							setStatus(lblPaymentRecordStatus, "同步完成", App.Swing.COMMON_GREEN);
							Thread.sleep(500);
						} catch (Exception e1) {
							e1.printStackTrace();
							Common.outputErrorLog(e1);
							setStatus(lblPaymentRecordStatus, "数据同步异常", Color.RED);
						}
					}

					// Cleared after all three sections have run, whether they succeeded or failed,
					// which lets the dialog close and a new click start an upload.
					synchronized (uploading){
						uploading = false;
					}
					log.warn("Manually upload business data end");
				}).start();
		});

	}

	/**
	 * Callable from the worker thread: the text and color change are queued onto the Swing event
	 * thread.
	 */
	private void setStatus(JLabel label, String text, Color color) {
		SwingUtilities.invokeLater(() -> {
			label.setText(text);
			label.setForeground(color);
		});
	}

	@Override
	public void dispose() {
		// While the worker runs, closing only queues a message, and the dialog stays open until
		// uploading is false.
		if(uploading) {
			SwingUtilities.invokeLater(() -> MessageDialog.show("数据同步中请勿关闭"));
			return;
		}
		super.dispose();
	}

	/**
	 * 加载需要上传的订单业务数据并打开对话框
	 */
	public static void loadDialog() {
		// The lists are loaded and the flag reset before construction, so the labels built during
		// construction have data and the first click is not ignored.
		selectNotUploadData();
		uploading = false;
		new OrderUploadDialog();
	}

	/**
	 * Replaces all three static lists with what the local services report as not yet uploaded.
	 * Used by loadDialog and by each click.
	 */
	private static void selectNotUploadData(){
		orderData = GetSqlite.getOrderService().getOrderUpload();
		orderItemData = GetSqlite.getOrderItemService().getOrderItemUpload();
		paymentRecordData = GetSqlite.getPaymentRecordService().selectNotUpload();
	}


}
