/*
 * Declares a get and a delete of SysApiSweep that take no argument, void add and update calls, and
 * a lookup by an Integer bound as shopId.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.changedata.SysApiSweep;

import org.apache.ibatis.annotations.Param;

public interface SaobeiCfgMapper {
	
	SysApiSweep getSweep();

	void deleteSweep();

	void addSweep(SysApiSweep sweep);

	void updateSweep(SysApiSweep sweep);

	SysApiSweep getSweepByParam(@Param("shopId")Integer shopId);


}
