/*
 * Statements for users, user-shop links, user thrones records, version data and print jobs. Two
 * UserEntity classes are used. Reads such as getUser, Login and selectAll return the imported pojo
 * type. addUser, updateUser and getUserById2 use the changedata type, written fully qualified.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.PrintBean;
import com.nortania.acumen.pojo.ShopEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.pojo.VersionEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface UserMapper  {
	
	public UserEntity getUser();

	public UserEntity Login(@Param("username")String user, @Param("password")String pwd);
	
	public VersionEntity getVersion();
	
	public int updateByPrimaryKey(UserEntity userEntity);

	public void deleteAll();

	public void addUser(com.nortania.acumen.changedata.UserEntity userEntity);

	public void deleteuser_shop();

	/**
	 * The shop id is passed as a String here, while setShopId takes an Integer.
	 */
	public void addUser_shop(@Param("user")Integer userId, @Param("shop")String shopId);

	public List<ShopEntity>getShopAll();

	public void setShopId(Integer shopId);

	public List<ShopEntity> getShopByUserId(Integer userid);

	public void setVersion(String version);

	public void setVersionType(@Param("versionType")Integer versionType);

	public List<UserEntity> selectAll();

	public UserEntity getUserById(Integer userId);

	public void insertPrint(PrintBean pb);

	public List<PrintBean> GetPrint(String sta);

	public void deletePrint(String sta);

	public void deleteThronesAll();

	public void addUserThrones(UserThronesEntity u);

	public UserThronesEntity selectThronesByUserId(Integer userId);

	public List<UserThronesEntity> selectThronesAll();

	public com.nortania.acumen.changedata.UserEntity getUserById2(Integer userId);

	public void updateUser(com.nortania.acumen.changedata.UserEntity userEntity);

	public void deleteuserThrones(Integer userId);

	public List<UserEntity> selectUserByCode(String code);

	public List<UserEntity> selectUserByParams(Map<String, Object> params);

}
