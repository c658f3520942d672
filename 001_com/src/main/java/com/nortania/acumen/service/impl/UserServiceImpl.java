/*
 * Service for users, their permission records, user-to-shop links, print records and the version
 * row, mostly passing straight through to UserMapper. The two bulk sync methods, UpdateUser and
 * UpdateUser_Shop, run under a transaction begun by hand on the injected
 * DataSourceTransactionManager. Each clears a table, re-inserts the supplied rows and then
 * commits. On any exception it rolls back and returns quietly instead. The current shop id from
 * Session decides which users UpdateUser keeps.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.changedata.User_ShopEntity;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dao.UserMapper;
import com.nortania.acumen.pojo.PrintBean;
import com.nortania.acumen.pojo.ShopEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.pojo.VersionEntity;
import com.nortania.acumen.service.IUserService;
import com.nortania.acumen.utils.Utils;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

@Service
public class UserServiceImpl implements IUserService {

	@Autowired
	private UserMapper userMapper;

	/**
	 * This is used only for the hand-managed transactions in UpdateUser and UpdateUser_Shop; the
	 * other methods start none here.
	 */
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
	public int updateByPrimaryKey(UserEntity reocrd) {
		return userMapper.updateByPrimaryKey(reocrd);
	}

	/**
	 * 更新销售员
	 * @param userAll
	 * @param userThronesList
	 */
	@Override
	public void UpdateUser(List<com.nortania.acumen.changedata.UserEntity> userAll, List<UserThronesEntity> userThronesList) {
		DefaultTransactionDefinition def = new DefaultTransactionDefinition();
		//传播行为：REQUIRED
		def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
		//获取事务状态
		TransactionStatus status = txManager.getTransaction(def);
		try {
			// A null user list leaves the user table untouched, while an empty one clears it. The
			// two lists are handled independently, so either can be null.
			if (userAll != null) {
				//清空所有的销售员
				userMapper.deleteAll();
				//同步销售员
				for (com.nortania.acumen.changedata.UserEntity u : userAll) {
					// A user is kept if it belongs to the current shop, or its identity equals
					// Utils.ONE, or its management store string contains the shop id at any index.
					// The && binds tighter than ||, so the last two tests apply together.
					if(Session.getShopId().equals(u.getShopId())||Utils.ONE.equals(u.getIdentity())
							||Utils.isNotEmpty(u.getManagementStore())&&u.getManagementStore().indexOf(Utils.toString(Session.getShopId()))>=0) {
						userMapper.addUser(u);
					}
				}
			}
			// Permission rows are replaced wholesale and inserted without filtering, even for
			// users the shop filter above dropped.
			if(userThronesList != null){
				//清空销售员权限
				userMapper.deleteThronesAll();
				for (UserThronesEntity t : userThronesList) {
					userMapper.insertUserThrones(t);
				}
			}
		} catch (Exception ex) {
			// Any failure, including a NullPointerException from a missing Session shop id, rolls
			// back both the deletes and the inserts. The method then returns normally, so the
			// caller cannot tell the sync failed.
			ex.printStackTrace();
			Common.outputErrorLog(ex);
			//异常回滚
			txManager.rollback(status);
			return;
		}
		//没有异常提交事务
		txManager.commit(status);
	}

	/**
	 * 更新销售员关联门店表
	 * @param user_shop
	 */
	@Override
	public void UpdateUser_Shop(List<User_ShopEntity> user_shop) {
		DefaultTransactionDefinition def = new DefaultTransactionDefinition();
		//传播行为：REQUIRED
		def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
		//获取事务状态
		TransactionStatus status = txManager.getTransaction(def);
		try {
			// This follows the same pattern as UpdateUser: null skips the table and an empty list
			// just clears it. Each shop id is converted to text, so one entry with a null shop id
			// throws and rolls back the whole batch.
			if (user_shop != null) {
				//清空所有的销售员关联门店
				userMapper.deleteuser_shop();
				//同步销售员关联门店
				for (User_ShopEntity user_ShopEntity : user_shop) {
					userMapper.addUser_shop(user_ShopEntity.getUserId(), user_ShopEntity.getShopId().toString());
				}
			}
		} catch (Exception ex) {
			// Unlike UpdateUser, the error is only printed and is not passed to
			// Common.outputErrorLog.
			ex.printStackTrace();
			// 异常回滚
			txManager.rollback(status);
			return;
		}
		// 没有异常提交事务
		txManager.commit(status);
	}

	@Override
	public List<ShopEntity> getShopAll() {
		return userMapper.getShopAll();
	}

	@Override
	public void setShopId(Integer shopId) {
		userMapper.setShopId(shopId);
	}

	@Override
	public List<ShopEntity> getShopByUserId(Integer userId) {
		return userMapper.getShopByUserId(userId);
	}


	@Override
	public List<UserEntity> selectAll() {
		return userMapper.selectAll();
	}

	@Override
	public UserEntity getUserById(Integer userId) {
		return userMapper.getUserById(userId);
	}

	@Override
	public void insertPrint(PrintBean printBean) {

		userMapper.insertPrint(printBean);
	}

	@Override
	public List<PrintBean> GetPrint(String userCode) {
		return userMapper.GetPrint(userCode);

	}

	@Override
	public void addUser(com.nortania.acumen.changedata.UserEntity userEntity) {
		userMapper.addUser(userEntity);

	}

	@Override
	public void addUserShop(User_ShopEntity user_shopEntity) {
		// The shop id is converted to text as in UpdateUser_Shop, but here a null shop id throws
		// with no transaction or catch around it.
		userMapper.addUser_shop(user_shopEntity.getUserId(),user_shopEntity.getShopId().toString());
	}

	@Override
	public void adduserThrones(UserThronesEntity userThronesEntity) {
		userMapper.insertUserThrones(userThronesEntity);
	}

	@Override
	public UserThronesEntity selectThronesByUserId(Integer userId) {
		return userMapper.selectThronesByUserId(userId);
	}

	@Override
	public com.nortania.acumen.changedata.UserEntity getUserById2(Integer integer) {
		return userMapper.getUserById2(integer);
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
	public List<UserEntity> selectUserByCode(Integer code) {
		List<UserEntity> selectUserByCode = userMapper.selectUserByCode(code);
		return selectUserByCode;
	}

	@Override
	public List<UserEntity> selectUserByParams(Map<String, Object> map) {
		List<UserEntity> userEntities = userMapper.selectUserByParams(map);
		return userEntities;
	}

	/**
	 * 删除非管理员用户
	 */
	@Override
	public void deleteUnAdminUser() {
		userMapper.deleteUnAdminUser();
	}
	

}
