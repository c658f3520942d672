/*
 * Declares member level discount configuration access: listing by merchant id and status, lookup
 * by level id, insert, selective or full update, and delete by id, with every write returning an
 * int. The query parameters carry the MyBatis @Param names merchantId, status and levelId.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.MemberLevelDiscount;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface IMemberLevelDiscountService {

    /**
     * 查询会员优惠配置列表
     * merchantId商户ID
     */
    List<MemberLevelDiscount> selectList(@Param("merchantId") Integer merchantId, @Param("status") Integer status);

    /**
     * 根据会员等级ID查询优惠配置
     * levelId会员等级ID
     */
    MemberLevelDiscount selectByLevelId(@Param("levelId") Integer levelId);

    /**
     * 新增会员优惠配置
     */
    int insertSelective(MemberLevelDiscount record);

    /**
     * 更新会员优惠配置(有值更新)
     */
    int updateByPrimaryKeySelective(MemberLevelDiscount record);

    /**
     * 更新会员优惠配置(全部更新)
     */
    int updateByPrimaryKey(MemberLevelDiscount record);

    /**
     * 删除会员优惠配置
     */
    int deleteByPrimaryKey(Integer id);

}
