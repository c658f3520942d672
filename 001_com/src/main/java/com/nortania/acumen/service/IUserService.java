package com.nortania.acumen.service;

import com.nortania.acumen.changedata.User_ShopEntity;
import com.nortania.acumen.pojo.PrintBean;
import com.nortania.acumen.pojo.ShopEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.pojo.VersionEntity;

import java.util.List;
import java.util.Map;

/**
 * Two UserEntity types appear here: the imported pojo one, and
 * com.nortania.acumen.changedata.UserEntity, which is always written out in full. Login, selectAll
 * and getUserById return the pojo type. getUserById2, addUser, updateUser and UpdateUser use the
 * changedata type.
 */
public interface IUserService {
	
	// 用户登陆查询
	public UserEntity Login(String User, String Pwd);
	
	VersionEntity getVersion();

	void setVersion(String version);
	
	// 编辑用户信息
	int updateByPrimaryKey(UserEntity uc);
	
	//用户数据上报
	void UpdateUser(List<com.nortania.acumen.changedata.UserEntity> useruploadList, List<UserThronesEntity> userThronesLists);
	
	//用户对应店铺的id
	void UpdateUser_Shop(List<User_ShopEntity> user_shopLists);
	
	//查询user_shop表中所有店铺的信息
	List<ShopEntity> getShopAll();
	
	//登录时选择店铺后，存储登录人所属店铺的shopId
	void setShopId(Integer shopId);

	//获取店铺
	List<ShopEntity> getShopByUserId(Integer userId);

	List<UserEntity> selectAll();

	UserEntity getUserById(Integer id);

	void insertPrint(PrintBean printBean);

	List<PrintBean> GetPrint(String printKey);

	void addUser(com.nortania.acumen.changedata.UserEntity user);

	void addUserShop(User_ShopEntity userShop);

	void adduserThrones(UserThronesEntity userThrones);

	UserThronesEntity selectThronesByUserId(Integer UserId);

    com.nortania.acumen.changedata.UserEntity getUserById2(Integer id);

	void updateUser(com.nortania.acumen.changedata.UserEntity user);

	void deleteuserThrones(Integer userId);

	List<UserEntity> selectUserByCode(Integer code);

	List<UserEntity> selectUserByParams(Map<String,Object> params);

	void deleteUnAdminUser();

}
