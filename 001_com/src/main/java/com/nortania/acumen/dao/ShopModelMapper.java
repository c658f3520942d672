/*
 * Declares access to a shop model record: read it by shop id, change the model value, insert one,
 * or delete records; @Param exposes arguments as shopId and model.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.ShopModelEntity;

import org.apache.ibatis.annotations.Param;

public interface ShopModelMapper {
    public ShopModelEntity getModel(@Param("shopId") Integer shopId);
    public void updateModel(@Param("model") Integer shopModel);
    public void  insertModel(ShopModelEntity shopModelEntity);
    public void  deleteModel();
}
