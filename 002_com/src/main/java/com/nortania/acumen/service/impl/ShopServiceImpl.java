/*
 * Replaces every stored shop with an incoming list inside a transaction that is opened, committed
 * and rolled back by hand. The configured shop is the one whose id matches the version record's
 * shop id. For that shop, the logo is downloaded in three sizes when needed. Its name, code, org,
 * free-register flag and mapped pay setting are also written to the store settings, and a "shop"
 * property is set. The other methods read shops through the mapper.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dao.ShopMapper;
import com.nortania.acumen.dao.StoreSettingEntityMapper;
import com.nortania.acumen.dao.UserMapper;
import com.nortania.acumen.pojo.ShopEntity;
import com.nortania.acumen.pojo.StoreSettingEntity;
import com.nortania.acumen.pojo.VersionEntity;
import com.nortania.acumen.service.IShopService;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.DownloadImages;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

@Service
public class ShopServiceImpl implements IShopService {
    @Autowired
    private ShopMapper shopMapper;
    @Autowired
    private  UserMapper userMapper;
    @Autowired
    private DataSourceTransactionManager txManager;
    @Autowired
    private StoreSettingEntityMapper storeSettingEntityMapper;

    @Override
    public ShopEntity getShopById(Integer id) {
        ShopEntity shop = shopMapper.getShopById(id);
        return shop;
    }

    @Override
    public void upDateShop(List<ShopEntity> pcshop) {
        DefaultTransactionDefinition def = new DefaultTransactionDefinition();
        // 手动开启事务
        def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
        // Any exception from here to the loop's end rolls back the deletion and the inserts
        // together, so a partial list is never committed.
        TransactionStatus status = txManager.getTransaction(def);
        try {
        // A null version record throws inside the try, and that causes a rollback.
        VersionEntity version = userMapper.getVersion();
        // Read before deleteAll, so the old logo and update time are still available for the
        // comparison below.
        ShopEntity mapperShopById = shopMapper.getShopById(version.getShopid());
        String updatetime = null;
            if (mapperShopById!=null){
                // A stored row without an update time gets the current date. So updatetime stays
                // null only when no stored row exists.
                updatetime=mapperShopById.getUpdatetime()==null? DateUtils.nowDate():mapperShopById.getUpdatetime();
            }
            // Checked once before the loop, so files downloaded during this call do not change it.
            Boolean isExist = FileUtils.getIcoImageExist("logo.png");
            shopMapper.deleteAll();
            for (ShopEntity d:pcshop) {
                // The incoming update time is always overwritten with the current timestamp.
                d.setUpdatetime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
                shopMapper.insertShop(d);
                if (d.getId().equals(version.getShopid())) {
                    String logo = d.getLogo();
                    boolean b1 = Utils.isNotEmpty(logo) && !isExist;
                    // The logo is fetched when no local file exists, when no prior update time was
                    // stored, or when the logo differs from the stored one.
                    boolean b2 = Utils.isNotEmpty(logo) && (Utils.isEmpty(updatetime) || (mapperShopById != null && !logo.equals(mapperShopById.getLogo())));
                    if (b1 || b2) {
                        String saveLogoPath;
                        String saveMainPath;
                        String saveTitlePath;
                        try {
                            // The three files share one folder and are sized 65, 45 and 32 pixels.
                            saveLogoPath = Config.absolutePath + "\\" + FileUtils.logoPath + "\\" + "logo.png";
                            saveMainPath = Config.absolutePath + "\\" + FileUtils.logoPath + "\\" + "MAIN-LOGO.png";
                            saveTitlePath = Config.absolutePath + "\\" + FileUtils.logoPath + "\\" + "title_logo.png";
                            DownloadImages.downloadPicture(Config.SHOP_LOGO.concat(logo), saveLogoPath, 65, 65);
                            DownloadImages.downloadPicture(Config.SHOP_LOGO.concat(logo), saveMainPath, 45, 45);
                            DownloadImages.downloadPicture(Config.SHOP_LOGO.concat(logo), saveTitlePath, 32, 32);
                        } catch (Exception e) {
                            // A failed download is only printed; it does not roll back the shop
                            // data.
                            e.printStackTrace();
                        }
                    }
                    StoreSettingEntity storeSettingEntity = new StoreSettingEntity();
                    storeSettingEntity.setShopName(d.getName());
                    storeSettingEntity.setShopCode(d.getShopCode());
                    storeSettingEntity.setOrgId(d.getOrgId());
                    storeSettingEntity.setFreeRegister(d.getFreeRegister());
                    // Pay config values above 1 shift up by one, so 2 becomes 3 and 3 becomes 4,
                    // while 0 and 1 pass through unchanged.
                    if (d.getPayConfig() > 1) {
                        storeSettingEntity.setScanPay(d.getPayConfig() + 1);
                    }else {
                        storeSettingEntity.setScanPay(d.getPayConfig());
                    }
                    storeSettingEntityMapper.updateBySelective(storeSettingEntity);
                    // Stored as code-name, so code "S01" and name "Main" give "S01-Main".
                    ConfigProperties.setProperty("shop", d.getShopCode() + "-" + d.getName());
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            // Returns without rethrowing, so the caller cannot tell that the update was rolled
            // back.
            txManager.rollback(status);
            return;
        }
        // Reached only when every insert and settings update succeeded.
        txManager.commit(status);
    }

    @Override
    public ShopEntity getlastChangeTime() {
        return shopMapper.getgetlastChangeTime();
    }

    @Override
    public List<ShopEntity> getShopAll() {
        List<ShopEntity> list=shopMapper.getShopAll();
        return list;
    }
}
