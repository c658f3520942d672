/*
 * Spring service that finds a table's next auto-increment value through DatabaseMapper and hands
 * out order and brand codes from TodayAutoValue. Both selectAutoincrement overloads make the same
 * mapper call and pass its result through Utils.ifNull with Utils.ONE as the fallback.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.DatabaseMapper;
import com.nortania.acumen.dto.TodayAutoValue;
import com.nortania.acumen.service.IBaseService;
import com.nortania.acumen.utils.Utils;

import javax.persistence.Table;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BaseServiceImpl implements IBaseService{
	@Autowired
	private DatabaseMapper databaseMapper;

	@Override
	public Integer selectAutoincrement(String tableName) {
		return Utils.ifNull(databaseMapper.selectAutoincrement(tableName), Utils.ONE);
	}

	@Override
	public Integer selectAutoincrement(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		// The name comes from the class's javax.persistence @Table annotation and is lowercased; a
		// class without that annotation leaves table null, and this line throws
		// NullPointerException.
		String tableName = table.name().toLowerCase();
		return Utils.ifNull(databaseMapper.selectAutoincrement(tableName), Utils.ONE);
	}
	@Override
	public String getAutoOrderCode(){
		return TodayAutoValue.getOrderCode();
	}
	@Override
	public String getBrandCode() {
		return TodayAutoValue.getBrandCode();
	}

}
