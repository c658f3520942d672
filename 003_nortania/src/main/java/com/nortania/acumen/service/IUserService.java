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
 * Two user types appear here: pojo.UserEntity for login and lookups, and changedata.UserEntity for
 * the change, add and update calls.
 */
public interface IUserService {
	/**
	 * 登陆
	 * @return UserEntity
	 */
	UserEntity Login(String userCode, String password);
	/**
	 * 获取版本号
	 * @return VersionEntity
	 */
	VersionEntity getVersion();
	/**
	 * 设置版本号
	 * @return void
	 */
	void setVersion(String version);
	/**
	 * The version type is set apart from the String value given to setVersion.
	 */
	void setVersionType(Integer versionType);
	/**
	 * 修改个人信息
	 * @return java.lang.Integer
	 */
	Integer updateByPrimaryKey(UserEntity userEntity);
	/**
	 * 员工信息转换
	 * @return java.util.List<java.lang.Integer>
	 */
	List<Integer> changeUser(List<com.nortania.acumen.changedata.UserEntity> user);
	/**
	 * 更改员工信息
	 * @return void
	 */
	void UpdateUser(List<com.nortania.acumen.changedata.UserEntity> users, List<UserThronesEntity> thrones);
	/**
	 * 员工门店关系表
	 * @return void
	 */
	void UpdateUser_Shop(List<User_ShopEntity> user);
	/**
	 * 获取所有门店
	 * @return java.util.List<ShopEntity>
	 */
	List<ShopEntity> getShopAll();
	/**
	 * 设置门店信息
	 * @return void
	 */
	void setShopId(Integer shopId);
	/**
	 * 获取下辖门店信息
	 * @return java.util.List<ShopEntity>
	 */
	List<ShopEntity> getShopByUserId(Integer userId);
	/**
	 * 获取所有员工列表
	 * @return java.util.List<UserEntity>
	 */
	List<UserEntity> selectAll();
	/**
	 * 根据编号获取员工信息
	 * @return UserEntity
	 */
	UserEntity getUserById(Integer userId);
	/**
	 * 添加打印信息
	 * @return void
	 */
	void insertPrint(PrintBean print);
	/**
	 * 获取打印信息
	 * @return java.util.List<PrintBean>
	 */
	List<PrintBean> GetPrint(String printName);
	/**
	 * 添加员工
	 * @return void
	 */
	void addUser(com.nortania.acumen.changedata.UserEntity userEntity);
	/**
	 * 添加员工门店关系
	 * @return void
	 */
	void addUserShop(User_ShopEntity userShopEntity);
	/**
	 * 添加员工权限信息
	 * @return void
	 */
	void adduserThrones(UserThronesEntity userThronesEntity);
	/**
	 * 根据员工编号获取权限信息
	 * @return UserThronesEntity
	 */
	UserThronesEntity selectThronesByUserId(Integer userId);
	/**
	 * 获取所有员工权限信息
	 * @return java.util.List<UserThronesEntity>
	 */
	List<UserThronesEntity> selectThronesAll();
	/**
	 * 根据编号获取员工信息
	 * @return com.nortania.acumen.changedata.UserEntity
	 */
	com.nortania.acumen.changedata.UserEntity getUserById2(Integer userId);
	/**
	 * 更新员工信息
	 * @return void
	 */
	void updateUser(com.nortania.acumen.changedata.UserEntity userEntity);
	/**
	 * 删除员工权限信息
	 * @return void
	 */
	void deleteuserThrones(Integer userId);
	/**
	 * 根据工号搜索员工
	 */
	List<UserEntity> selectUserByCode(String userCode);
	/**
	 * 根据参数寻到员工
	 * @param params 参数
	 * @return 员工集合
	 */
	List<UserEntity> selectUserByParams(Map<String, Object> params);
}
