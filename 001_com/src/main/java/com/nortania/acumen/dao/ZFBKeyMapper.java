/*
 * Declares reading a key by app id, deleting keys, and adding one.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.changedata.ZFBKey;

public interface ZFBKeyMapper {
    public ZFBKey getKey(Integer app_id);
    public void deleteKey();

    public void addkey(ZFBKey zfbKey);
}
