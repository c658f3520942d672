/*
 * Modal dialog that logs a user in and chooses the shop to work in, all inside its constructor. It
 * runs Main.initialization, checks the user name and the MD5 of the password, stores the user in
 * Session, then loads every shop for identity 1 or only the user's shops otherwise. With no shops
 * it shows an error. With one shop it saves that shop and opens MainFrame at once. With several it
 * lists one button per shop; confirming a button saves the shop id, updates the store setting,
 * re-initializes Session and opens MainFrame.
 */
package main;

import com.nortania.acumen.common.Session;
import com.nortania.acumen.diy.VFlowLayout;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.pojo.ShopEntity;
import com.nortania.acumen.pojo.StoreSettingEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.MD5Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SelectShopDialog extends JDialog{
	
	Connection connection;
	Statement createStatement;
	private static final long serialVersionUID = -8475147341231887329L;
	/**
	 * Owning login window, also passed to the modal super constructor.
	 */
	LoginFrame loginDialog1;

	/**
	 * Because the dialog is modal, setVisible(true) on the several-shops path blocks inside this
	 * constructor until the dialog is hidden.
	 */
	public SelectShopDialog(LoginFrame loginDialog, String user, String password) {
		//初始化
		super(loginDialog, true);
		loginDialog1=loginDialog;
		
		//基本布局
        setLayout(new BorderLayout());
        //大小
        setSize(new Dimension(300,300));
        //居中
        setLocationRelativeTo(null);
        //禁止点击关闭按钮
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        //设置界面名字
        setTitle("选择门店");
        //滚动面板实例对象
        ScrollPane scrollPane = new ScrollPane();
        //内容面板对象
        JPanel jPanel = new JPanel();
        //内容面板大小
        jPanel.setSize(300, 180);
        //流式布局
        jPanel.setLayout(new VFlowLayout());
        //获取当前路径
        String isFile= new File("").getAbsolutePath().toString();
		//登陆操作
		Main.initialization();
    		// Only the MD5 hash of the password is passed to Login; a null result is treated as a
    		// wrong user name or password.
    		UserEntity userInfo = GetSqlite.getUserService().Login(user,MD5Utils.md5(password));
    		if (userInfo != null) {
			Session.loadUserInfo(userInfo);
			//判断是否为总部管理人员
			List<ShopEntity> s=null;
			// getIdentity() must not be null here, since intValue is called on it directly.
			if (userInfo.getIdentity().intValue()==1) {
				s =  GetSqlite.getUserService().getShopAll();
			}else {
				s = GetSqlite.getUserService().getShopByUserId(userInfo.getId());
			}
			
			//查询到的门店为空时
			if(s==null || s.size()==0) {
				//不做跳转
				JOptionPane.showMessageDialog(null, isFile+"没有门店", "提示", JOptionPane.ERROR_MESSAGE);
			}else {
				
				//当查询的门店列表只有一家门店的时候，进行跳过门店创建气，直接进行主页创建
				if( s.size()==1) {
					//保存门店输入代码
					try {
						// If saving the shop id throws, the constructor returns early: the dialog
						// is never shown and MainFrame is not opened.
						GetSqlite.getUserService().setShopId(s.get(0).getId());
					}catch(Exception e) {
						JOptionPane.showMessageDialog(null, "保存门店失败", "提示", JOptionPane.ERROR_MESSAGE);
						return;
						
					}
					
					this.setVisible(false);
						OpenMain();
						//点击打开主页面方法
				}
				//判断有多家时，弹出门店选择弹窗
				else {
					//里面内容
					for (ShopEntity shopEntity : s) {
						//将每个门店实体对象的id和店名传入useButton()方法，生成button实体对象
						jPanel.add(useButton(shopEntity.getId(),shopEntity.getName())); 
					}
					//将内容面板放在滚动面板上
					scrollPane.add(jPanel);
					//将滚动面面板放在弹窗
					add(scrollPane, BorderLayout.CENTER);
					//弹窗可视
					this.setVisible(true);
				}
			}
			
			
			
		}else{
			// On a failed login only the message is shown; the dialog never becomes visible, so
			// the constructor returns straight to its caller.
			JOptionPane.showMessageDialog(null, "用户名或密码错误！", "提示", JOptionPane.ERROR_MESSAGE);
		}
		//底部按钮面板
        JPanel jPanel2 = new JPanel();
        jPanel2.setLayout(new BorderLayout(1,3));
        jPanel2.add(new JButton("取消"));
        jPanel2.add(new JButton("确定"));
    }
	
	
	//button构造方法，传入门店id,店名
	  public JButton useButton(Integer id,String text) {
        //JButton 实例化 jButton 对象
        JButton jButton = new JButton();
        //大小
        jButton.setPreferredSize(new Dimension(200,50));
        //获取的店名
        jButton.setText(text);
        //获取的门店id
        jButton.setName(id.toString());
        //添加监听方法
        jButton.addActionListener(new ActionListener() {
            // The shop id travels in the button's name, set from the id above, and is parsed back
            // here; showConfirmDialog returns 0 only for the YES choice.
            @Override
            public void actionPerformed(ActionEvent e) {
			    //弹出门店选择弹窗并判断，0为确定按钮
		      if(0==JOptionPane.showConfirmDialog(SelectShopDialog.this, "是否使用当前门店登录?", "选择门店", JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE)){
		    	  //获取按钮属性并写入JButton的实体s中
		    	  JButton s= (JButton) e.getSource();
		    	  // Any exception from parsing, saving or reloading lands in the catch before the
		    	  // dialog is hidden, so it stays open for another choice.
		    	  try {
		    		  //门店id
		    		  Integer shopId= Integer.valueOf(s.getName());
		    		  
		    		//保存门店输入代码
		    		  GetSqlite.getUserService().setShopId(shopId);
		    		  
		    		//更新门店
		    		  StoreSettingEntity storeSettingEntity=new StoreSettingEntity();
		    		  // Only shopId is set on this new entity before it goes to updateBySelective.
		    		  storeSettingEntity.setShopId(shopId);
		    		  GetSqlite.getStoreSettingService().updateBySelective(storeSettingEntity);
		    		  // Reached only after both writes above succeed; if either throws, Session is
		    		  // not re-initialized.
		    		  Session.initialization();
		    		  
			    	  //关闭门店选择弹窗
			    	  SelectShopDialog.this.setVisible(false);
			          //打开主页方法
			    	  OpenMain();
		    	  }catch (Exception e1) {
		    		  e1.printStackTrace();
		    		  JOptionPane.showMessageDialog(SelectShopDialog.this, "门店登录失败", "提示", JOptionPane.ERROR_MESSAGE);
	            }
		      }
		}
		});
        //返回jButton对象
        return jButton;
    }
	  
	
	//打开主页
	private void OpenMain() {
		// Both the single-shop path and the shop buttons open the main window through this method.
		MainFrame.instance().open();
	}
	
	
	  /**
	   * Reads one char at a time until read returns -1 and joins them into one string; an empty
	   * reader gives an empty string.
	   */
	  private static String readAll(Reader rd) throws IOException {
	        StringBuilder sb = new StringBuilder();
	        int cp;
	        while ((cp = rd.read()) != -1) {
	            sb.append((char) cp);
	        }
	        return sb.toString();
	    }
}
