/*
 * Declares data access for users and related rows. This covers the current user, a lookup by
 * username and password, and version reads and writes. It also maintains users, user-to-shop
 * links, print settings per department and UserThronesEntity rows. Two UserEntity types are used:
 * the pojo one for reads and key updates, and the changedata one for addUser, getUserById2 and
 * updateUser.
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

public interface UserMapper {

    public UserEntity getUser();

    /**
     * Both strings are bound by name, as username and password, so the mapped query can match on
     * them.
     */
    public UserEntity Login(@Param("username") String username, @Param("password") String password);

    public VersionEntity getVersion();

    int updateByPrimaryKey(UserEntity record);

    public void deleteAll();

    public void addUser(com.nortania.acumen.changedata.UserEntity userEntity);

    public void deleteuser_shop();

    /**
     * Links a user id to a shop given by its name, not by a shop id; the arguments are bound as
     * user and shop.
     */
    public void addUser_shop(@Param("user") Integer userId, @Param("shop") String shopName);

    public List<ShopEntity> getShopAll();

    public void setShopId(Integer userId);

    public List<ShopEntity> getShopByUserId(Integer userId);

    public void setVersion(String version);

    public List<UserEntity> selectAll();

    public UserEntity getUserById(Integer id);

    void insertPrint(PrintBean printBean);

    List<PrintBean> GetPrint(String departmentId);

    void deletePrint(String departmentId);
    public void deleteThronesAll();

    public void insertUserThrones(UserThronesEntity userThronesEntity);

    public void addUserThrones(UserThronesEntity userThronesEntity);

    UserThronesEntity selectThronesByUserId(Integer userId);

    com.nortania.acumen.changedata.UserEntity getUserById2(Integer id);

    public void updateUser(com.nortania.acumen.changedata.UserEntity userEntity);

    public void deleteuserThrones(Integer userId);

    List<UserEntity> selectUserByCode(Integer code);

    List<UserEntity> selectUserByParams(Map<String, Object> params);

    void deleteUnAdminUser();
}
