/*
 * Picks the shop this terminal works for, then binds local data to it and starts the initial sync.
 * loadDialog reads all shops from the local store into the static shopInfo and stops with a
 * message when there are none. The dialog lists one label per shop and is shown only when there
 * are several; a single shop is preselected and confirmed at once through doClick. Confirm records
 * a default business site, the user's shop id and the store setting, then opens the main frame. It
 * leaves SQL sync, login and fetching the server's sequence numbers to a pool thread.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ChangeDate;
import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.changedata.UserSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.BusinessSiteEntity;
import com.nortania.acumen.pojo.ShopEntity;
import com.nortania.acumen.pojo.StoreSettingEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.SQLSync;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.TableInfoPanel;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.event.SelectLabelListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import main.LoginFrameFirst;
import main.ThreadPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SelectStoreDialog extends JBaseDialog {
	
	private Logger log = LoggerFactory.getLogger(getClass());

	/**
	 * Set by loadDialog before each construction; the constructor and contentPanel read it and
	 * assume it is non-empty.
	 */
	static List<ShopEntity> shopInfo;
	
	private SelectStoreDialog(Window owner) {
		super(owner, "选择门店", 270, 427);
		initComponents();
		if(shopInfo.size() > 1) setVisible(true);//如果有多个门店 再显示
	}
	
	private JButton btnConfirm;
	private JPanel storePanel;

	@Override
	protected Component contentPanel() {
        JPanel contentPanel = new JPanel();
        JScrollPane scrollPanel = new JScrollPane();
        storePanel = new JPanel();
        btnConfirm = new JConfirmButton();
        
        // Each shop takes a 55 px row plus a 10 px gap, with a 10 px margin on top; three shops
        // give 3*65+10 = 205 px.
        int height = (shopInfo.size()*65)+10;
        storePanel.setPreferredSize(new Dimension(260,height));
        storePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
        
        SelectLabelListener selectListner = new SelectLabelListener() {
			@Override
			public void basicStyle(JLabel lbl) {
		        lbl.setBackground(Color.WHITE);
		        lbl.setBorder(App.Swing.BUTTON_BORDER);
			}
		};
        
        for (ShopEntity entity : shopInfo) {
        	JLabel lbl = new JLabel();
	        lbl.setOpaque(true);
	        // The shop id travels in the label name and is parsed back to an Integer on confirm.
	        lbl.setName(entity.getId().toString());
	        lbl.setText(entity.getName());
	        lbl.setFont(FontConfig.yaheiFont_16);
	        lbl.setPreferredSize(new Dimension(240, 55));
	        lbl.setHorizontalAlignment(SwingConstants.CENTER);
	        selectListner.basicStyle(lbl);
	        if(shopInfo.size() == 1) selectListner.selectedStyle(lbl); //如果添加只有一个门店,默认选择 
	        lbl.addMouseListener(selectListner);
	        storePanel.add(lbl);
		}
        
        btnConfirm.addActionListener(e->{
        	if(selectListner.hasSelected()) {
        		super.dispose();
        		JLabel selected = selectListner.getSelected();
	        	Integer shopId =  Integer.valueOf(selected.getName());
	        	String shopName = selected.getText();
				try {
					// These steps run in order on the event thread: default business site, session
					// reload, user shop id, store setting with id and name, then reasons. An
					// exception in any of them skips the rest, including the background task and
					// the main frame.
					BusinessSiteEntity thisSite = Common.createBusinessSite();
					thisSite.setRemarks("【系统默认添加】");
					GetSqlite.getBusinessSiteService().insertSelective(thisSite);
					Session.loadSiteInfo();
					GetSqlite.getUserService().setShopId(shopId);
					StoreSettingEntity storeSettingEntity = new StoreSettingEntity();
					storeSettingEntity.setShopId(shopId);
					storeSettingEntity.setShopName(shopName);
					GetSqlite.getStoreSettingService().updateBySelective(storeSettingEntity);
					Common.initReason();
					// The remaining work is queued on ThreadPool, so MainFrame opens without
					// waiting for it.
					ThreadPool.execute(()->{
						
						try {
						 	// The configuration chooses between the caterer sync and the standard
						 	// one.
						 	boolean checkCatererModel = ConfigProperties.checkCatererModel();
						 		if (checkCatererModel) {
						 			SQLSync.catererSQLSync();
						 		}else {
		 							SQLSync.executeSQLSync();
		 						}
							ChangeDate.changeDate();
							UserSynchronized.doLogin();
							LoginFrameFirst.getInstance().execServer();
							Session.loadSelectFoodsPanel();
							TableInfoPanel.instance().reloadTableCategory(); 
						}catch (Exception e2) {
							// A failure in any sync or login step is only printed; the sequence
							// fetch below still runs.
							e2.printStackTrace();
						}
						log.info("Get the shop table sequence");
						// Makes up to three attempts with a 500 ms pause after each failure. The
						// first success stores the sequences and breaks out, so the worst case is
						// three requests and about 1.5 s of sleep.
						for (int count=0; count < 3; count++) {
							String url = App.Server.SERVER_URL.concat("user/getShopMaxSequence");
							JSONObject results = HttpRequestUtils.httpPost(url, "shopId", shopId);//获取服务器最大同步流水号
							BaseDto baseDto = results.toJavaObject(BaseDto.class);
							if(baseDto.isSuccess()) {
								JSONObject maxSequence = baseDto.getJSONObject();
								//将最大同步流水号写入到本地
								for (String key : maxSequence.keySet()) {
									// Each key of the returned object is passed with its integer
									// value to the local sequence store.
									GetSqlite.insertSqliteSequenceAndExistsDelete(key, maxSequence.getInteger(key));
								}
								log.info("First login, get the maximum sequence successful, Current count["+(count+1)+"]");
								// The host name and the operate log are sent only after the
								// sequences are saved.
								ShopSynchronized.sendLocalHostName(Utils.ONE);
								Common.addOperateLog(9, "用户-登入");
								break;
							}else {
					        	// The reason is shown once, after the last try. This runs on a pool
					        	// thread, so the dialog is posted to the Swing event thread.
					        	if(count == 2) SwingUtilities.invokeLater(() -> MessageDialog.show(baseDto.getMsgString()));
								log.warn("First login, get the maximum sequence failed, Reason["+baseDto.getMsg()+"], Current count["+(count+1)+"]");	
							}
							
							try {
								Thread.sleep(500);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
						}
					});
					// Reached right after the pool task is queued, without waiting for the sync or
					// the sequence fetch.
					MainFrame.instance().open(false);
				} catch (Exception e1) {
					// The dialog is already disposed here, so the failure is reported to the user.
					e1.printStackTrace();
					log.error("select store failed", e1);
					JOptionPane.showMessageDialog(null, I18n.t("门店设置失败") + ": " + e1.getMessage(), I18n.t("提示"), JOptionPane.ERROR_MESSAGE);
				}
        	}else
        		JOptionPane.showMessageDialog(null, I18n.t("请选择一个门店"), I18n.t("提示"), JOptionPane.ERROR_MESSAGE);
        });
        
        // The confirm listener is registered before this call, so it runs immediately for a single
        // preselected shop. The whole setup then happens while the content is still being built,
        // and the dialog is never shown.
        if(shopInfo.size() == 1) btnConfirm.doClick();
        
        scrollPanel.setViewportView(storePanel);
        scrollPanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPanel.setBorder(App.Swing.BOMMON_BORDER);

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(scrollPanel)
            .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                .addContainerGap(-1, Short.MAX_VALUE)
                .addComponent(btnConfirm)
                .addContainerGap())
        );
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addComponent(scrollPanel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        
        
        return contentPanel;
	}
	
	@Override
	protected void setMaskLayerVisible(boolean visible, Window owner) {
		/*不需要*/
	}
	
	/**
	 * By dynamic dispatch, any caller of dispose on this object, including the base class, gets
	 * this no-op.
	 */
	@Override
	public void dispose() {
		//窗口只在确认门店时通过 super.dispose() 关闭
	}

	public static void loadDialog(Window owner) {
    	// Refreshed on every call, so each dialog lists the shops stored at that moment.
    	shopInfo = GetSqlite.getUserService().getShopAll();
    	// With no shops the dialog is never constructed.
    	if(Utils.isEmpty(shopInfo)) {
    		JOptionPane.showMessageDialog(null, I18n.t("暂无门店!"), I18n.t("提示"), JOptionPane.ERROR_MESSAGE);
    		return;
    	}
    	new SelectStoreDialog(owner);
    }
}
