/*
 * Stores the shop ordering model through ShopModelMapper. Both updateModelByData overloads replace
 * the row by deleting and then inserting, rather than updating in place. The entity overload then
 * reconciles bar mode. If barModel equals Utils.ONE and the Session store setting's isBarMode is
 * Utils.ZERO, it turns isBarMode on through the store setting service. If any other non-null
 * barModel arrives while isBarMode is Utils.ONE, it passes the model to
 * ScanCodeSynchronized.updateModel. Only the two-argument overload is marked @Transactional.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.changedata.ScanCodeSynchronized;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dao.ShopModelMapper;
import com.nortania.acumen.pojo.ShopModelEntity;
import com.nortania.acumen.pojo.StoreSettingEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ShopModelServiceImpl implements ShopModelService {

    @Autowired
    private ShopModelMapper shopModelMapper;

    /**
     * getModel, updateModel, insertModel and deleteModel pass straight through to the mapper.
     */
    @Override
    public ShopModelEntity getModel(Integer shopId) {
        return shopModelMapper.getModel(shopId);
    }

    @Override
    public void updateModel(Integer model) {
        shopModelMapper.updateModel(model);
    }

    @Override
    public void insertModel(ShopModelEntity shopModelEntity) {
        shopModelMapper.insertModel(shopModelEntity);
    }

    @Override
    public void deleteModel() {
        shopModelMapper.deleteModel();
    }

    /**
     * 根据下单模式更新点餐模式以及收银模式
     */
    @Override
    @Transactional
    public void updateModelByData(Integer model, Integer modelPay) {
        // deleteModel takes no shop id, and the new row's shopId comes from Session. The
        // transaction makes the delete and the insert commit or roll back together.
        shopModelMapper.deleteModel();
        ShopModelEntity shopModelEntity = new ShopModelEntity();
        shopModelEntity.setModel(model);
        shopModelEntity.setModelPay(modelPay);
        shopModelEntity.setShopId(Session.getShopId());
        shopModelMapper.insertModel(shopModelEntity);
    }

    @Override
    public void updateModelByData(ShopModelEntity shopModelEntity) {
        if(shopModelEntity==null){
            return;
        }
        shopModelMapper.deleteModel();
        // The entity is inserted as given, so its shopId is the caller's, not Session's.
        shopModelMapper.insertModel(shopModelEntity);
        Integer barModel = shopModelEntity.getBarModel();
        // A null barModel skips bar-mode handling. A null isBarMode matches neither constant, so
        // nothing changes; for example, barModel Utils.ONE with a null isBarMode does nothing.
        if(barModel!=null){
            Integer isBarMode = Session.getStoreSetting().getIsBarMode();
            if(Utils.ONE.equals(barModel)){
                if(Utils.ZERO.equals(isBarMode)){
                    StoreSettingEntity storeSettingEntity = new StoreSettingEntity();
                    storeSettingEntity.setIsBarMode(Utils.ONE);
                    GetSqlite.getStoreSettingService().updateBySelective(storeSettingEntity);
                }
            }else{
                if(Utils.ONE.equals(isBarMode)){
                    ScanCodeSynchronized.updateModel(shopModelEntity.getModel(),null);
                }
            }
        }
    }
}
