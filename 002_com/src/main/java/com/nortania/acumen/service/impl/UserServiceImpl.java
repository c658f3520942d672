/*
 * Manages users, user permissions, user–shop links, version info and print records, mostly as
 * direct pass-through calls to the mapper. UpdateUser and UpdateUser_Shop replace local tables
 * with synced lists inside transactions they open and close by hand on the injected txManager.
 * UpdateUser first calls changeUser, which rebuilds the user table filtered by the session's shop
 * id and returns the kept administrator ids. It then uses those ids to grant full rights while it
 * rebuilds the permission table.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.changedata.User_ShopEntity;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dao.UserMapper;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.PrintBean;
import com.nortania.acumen.pojo.ShopEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.pojo.VersionEntity;
import com.nortania.acumen.service.IUserService;
import com.nortania.acumen.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

@Service
public class UserServiceImpl implements IUserService{

	@Autowired
	private UserMapper userMapper;
	
	@Autowired
	private DataSourceTransactionManager txManager;

	@Override
	public UserEntity Login(String username, String password) {
		return userMapper.Login(username, password);
	}


	@Override
	public VersionEntity getVersion() {
		return userMapper.getVersion();
	}


	@Override
	public void setVersion(String version) {
		userMapper.setVersion(version);
	}


	@Override
	public void setVersionType(Integer versionType) {
		userMapper.setVersionType(versionType);
	}

	@Override
	public Integer updateByPrimaryKey(UserEntity reocrd) {
		return userMapper.updateByPrimaryKey(reocrd);
	}


	/**
	 * A null list changes nothing and returns an empty list. Otherwise the user table is cleared
	 * and only users tied to the current session shop, or with identity ONE, are inserted. The
	 * returned ids are those of the identity-ONE users that were kept.
	 */
	@Override
	public List<Integer> changeUser(List<com.nortania.acumen.changedata.UserEntity> userAll) {
		List<Integer> administratorIds=new ArrayList<Integer>();
		if(userAll!=null) {
			//清空表
			userMapper.deleteAll();
			for (com.nortania.acumen.changedata.UserEntity u : userAll) {
				//判断如果是本门店的 或者是 管理员 就添加
				if(Session.getShopId().equals(u.getShopId())||Utils.ONE.equals(u.getIdentity())||(Utils.isNotEmpty(u.getManagementStore())&&u.getManagementStore().indexOf(Utils.toString(Session.getShopId()))>=0)) {
					if(Utils.ONE.equals(u.getIdentity())) {
						administratorIds.add(u.getId());
					}
					// A blank nickname becomes "管理员" for identity ONE, and the translated "无" for
					// everyone else.
					if(Utils.isEmpty(u.getNickname())) {
						if(Utils.ONE.equals(u.getIdentity())) {
							u.setNickname("管理员");
						}else {
							u.setNickname(I18n.t("无"));
						}
					}
					userMapper.addUser(u);
				}
			}
		}
		return administratorIds;
	}


	/**
	 * Rebuilds users, then permissions, in one REQUIRED transaction, so a failure in either undoes
	 * both. Any exception is printed, logged through Common, rolled back and swallowed, so the
	 * caller is not told. A null permission list leaves that table untouched while users are still
	 * rebuilt.
	 */
	@Override
	public void UpdateUser(List<com.nortania.acumen.changedata.UserEntity> userAll,List<UserThronesEntity> userThronesList) {
		TransactionDefinition  def = new DefaultTransactionDefinition();
		((DefaultTransactionDefinition) def).setPropagationBehavior(TransactionDefinition .PROPAGATION_REQUIRED);
		TransactionStatus status = txManager.getTransaction(def);
		try {
		List<Integer> administratorIds = changeUser(userAll);
		if(userThronesList!=null) {
			//清空表
			userMapper.deleteThronesAll();
			for (UserThronesEntity t : userThronesList) {
				//管理员赋予全部权限
				Integer id = t.getUserId();
				// Rows for administrator ids from changeUser have every flag set to ONE, discount
				// set to ZERO, and both limits set to 99999, overriding the incoming values. All
				// other rows are inserted as received.
				if(administratorIds.contains(id)) {
					t.setIsdiscount(Utils.ONE);
					t.setIseditprice(Utils.ONE);
					t.setIsprivilege(Utils.ONE);
					t.setGivefood(Utils.ONE);
					t.setBackfood(Utils.ONE);
					t.setIsfree(Utils.ONE);
					t.setIsreverse(Utils.ONE);
					t.setIscancel(Utils.ONE);
					t.setIsSettleAccounts(Utils.ONE);
					t.setIsOpenTable(Utils.ONE);
					t.setIsCleanTable(Utils.ONE);
					t.setIsDownOrder(Utils.ONE);
					t.setIsOrderFood(Utils.ONE);
					t.setCatererAbcPay(Utils.ONE);
					t.setCatererBmpPay(Utils.ONE);
					t.setCatererLevel(Utils.ONE);
					t.setCatererMisPay(Utils.ONE);
					t.setCatererSignPay(Utils.ONE);
					t.setCatererOrgSet(Utils.ONE);
					t.setSoftwareUpdate(Utils.ONE);
					t.setDiscount(Utils.ZERO);
					t.setEditprice(99999);
					t.setPrivilege(99999);
				}
				userMapper.addUserThrones(t);
			}
		}
		}catch(Exception e) {
			e.printStackTrace();
			Common.outputErrorLog(e);
			txManager.rollback(status);
			return;
		}
		txManager.commit(status);
	}


	/**
	 * Clears and refills the user–shop table in one transaction, or does nothing but commit when
	 * the list is null. Exceptions are printed, rolled back and swallowed; unlike UpdateUser, they
	 * are not written through Common.outputErrorLog.
	 */
	@Override
	public void UpdateUser_Shop(List<User_ShopEntity> user_shop) {
		TransactionDefinition  def = new DefaultTransactionDefinition();
		((DefaultTransactionDefinition) def).setPropagationBehavior(TransactionDefinition .PROPAGATION_REQUIRED);
		TransactionStatus status = txManager.getTransaction(def);
		try {
		if(user_shop!=null) {
			//清空表
			userMapper.deleteuser_shop();
			for (User_ShopEntity user_ShopEntity : user_shop) {
					// The shop id is stored as a string. A null shop id throws inside the try,
					// which rolls back the whole batch.
					userMapper.addUser_shop(user_ShopEntity.getUserId(),user_ShopEntity.getShopId().toString());
			}
		}
		}catch(Exception e) {
			e.printStackTrace();
			txManager.rollback(status);
			return;
		}
		txManager.commit(status);
	}

	@Override
	public List<ShopEntity> getShopAll() {
		return userMapper.getShopAll();
	}

	@Override
	public void setShopId(Integer id) {
		userMapper.setShopId(id);
		
	}

	@Override
	public List<ShopEntity> getShopByUserId(Integer id) {
		return userMapper.getShopByUserId(id);
	}


	@Override
	public List<UserEntity> selectAll() {
		return userMapper.selectAll();
	}


	@Override
	public UserEntity getUserById(Integer id) {
		return userMapper.getUserById(id);
	}


	@Override
	public void insertPrint(PrintBean printBean) {
		userMapper.insertPrint(printBean);
	}


	@Override
	public List<PrintBean> GetPrint(String param) {
		return userMapper.GetPrint(param);
	}

	@Override
	public void addUser(com.nortania.acumen.changedata.UserEntity userEntity) {
		userMapper.addUser(userEntity);
	}

	@Override
	public void addUserShop(User_ShopEntity user_shopEntity) {
		// Runs without the transaction used by UpdateUser_Shop and converts the shop id to a
		// string the same way.
		userMapper.addUser_shop(user_shopEntity.getUserId(),user_shopEntity.getShopId().toString());
	}

	@Override
	public void adduserThrones(UserThronesEntity userThronesEntity) {
		userMapper.addUserThrones(userThronesEntity);
	}


	@Override
	public UserThronesEntity selectThronesByUserId(Integer userId) {
		return userMapper.selectThronesByUserId(userId);
	}


	@Override
	public List<UserThronesEntity> selectThronesAll() {
		return userMapper.selectThronesAll();
	}


	@Override
	public com.nortania.acumen.changedata.UserEntity getUserById2(Integer id) {
		return userMapper.getUserById2(id);
	}


	@Override
	public void updateUser(com.nortania.acumen.changedata.UserEntity userEntity1) {
		userMapper.updateUser(userEntity1);
	}


	@Override
	public void deleteuserThrones(Integer id) {
		userMapper.deleteuserThrones(id);
	}


	@Override
	public List<UserEntity> selectUserByCode(String code) {
		List<UserEntity> selectUserByCode = userMapper.selectUserByCode(code);
		return selectUserByCode;
	}


	@Override
	public List<UserEntity> selectUserByParams(Map<String, Object> map) {
		List<UserEntity> userEntities = userMapper.selectUserByParams(map);
		return userEntities;
	}
	
	
}
