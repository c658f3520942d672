/*
 * Declares storage calls for SysApiSweep configuration: add, two update forms, read, read by
 * Integer id, and delete.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.changedata.SysApiSweep;

public interface ISaobeiCfgService {

    void updateSaobeiCfg(SysApiSweep sweep);

    void updateSweep(SysApiSweep sweep);

    SysApiSweep getSweep();

    void deleteSweep();

    void addSweep(SysApiSweep sweep);

    SysApiSweep getSweepByParam(Integer id);

}
