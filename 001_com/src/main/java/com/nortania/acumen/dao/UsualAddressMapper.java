/*
 * Declares usual-address access: add, update, two parameter-map queries, delete all, and read the
 * largest id as an Integer.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.UsualAddressEntity;

import java.util.List;
import java.util.Map;

public interface UsualAddressMapper {
    public void addUsualAddress(UsualAddressEntity usualAddressEntity);

    public void updaUsualAddress(UsualAddressEntity usualAddressEntity);

    public List<UsualAddressEntity> getUsualAddress(Map<String, Object> params);

    public List<UsualAddressEntity> getUsualAddrByparam(Map<String, Object> params);
    public void deleteAll();

    public Integer getMaxId();
}
