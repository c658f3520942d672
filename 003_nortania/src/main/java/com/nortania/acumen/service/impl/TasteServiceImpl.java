/*
 * Serves taste records and taste types from two mappers: TasteEntityMapper for tastes and their
 * links to foods, and TasteTypeMapper for types. Writes take the changedata TasteEntity, while
 * reads return the pojo TasteEntity; these are two separate types with the same simple name.
 * typeDataChange replaces all types in one transaction by calling deleteType and then insertType
 * for each entry.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.changedata.ShopFoodTasteEntity;
import com.nortania.acumen.dao.TasteEntityMapper;
import com.nortania.acumen.dao.TasteTypeMapper;
import com.nortania.acumen.pojo.TasteEntity;
import com.nortania.acumen.pojo.TasteTypeEntity;
import com.nortania.acumen.service.ITasteService;
import com.nortania.acumen.utils.Utils;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TasteServiceImpl implements ITasteService {

	@Autowired
	private TasteEntityMapper tasteEntityMapper;
	@Autowired
	private TasteTypeMapper tasteTypeMapper;

	@Override
	public List<TasteEntity> getTasteShortcut(Integer isshortcut) {
		return tasteEntityMapper.getTasteShortcut(isshortcut);
	}

	@Override
	public List<TasteEntity> getTasteAll() {
		return tasteEntityMapper.getTasteAll();
	}

	@Override
	public void deleteTasteAll() {
		tasteEntityMapper.deleteTasteAll();
	}

	@Override
	public void addTaste(com.nortania.acumen.changedata.TasteEntity tasteEntity) {
		tasteEntityMapper.addTaste(tasteEntity);
	}

	@Override
	public TasteEntity selectByPrimaryKey(Integer recordId) {
		return tasteEntityMapper.selectByPrimaryKey(recordId);
	}

	@Override
	public void deleteFoodTasteAll() {
		tasteEntityMapper.deleteFoodTasteAll();
	}

	@Override
	public void insertFoodTaste(ShopFoodTasteEntity t) {
		tasteEntityMapper.insertFoodTaste(t);
	}

	@Override
	public List<ShopFoodTasteEntity> selectByFoodId(Integer foodId) {
		return tasteEntityMapper.selectByFoodId(foodId);
	}

	@Override
	public void editTaste(com.nortania.acumen.changedata.TasteEntity tasteEntity) {
		Integer id = tasteEntity.getId();
		// A null id means a new taste and is inserted; any other id updates the existing row.
		if (id == null) {
			tasteEntityMapper.addTaste(tasteEntity);
		} else {
			tasteEntityMapper.updateTaste(tasteEntity);
		}
	}

	@Override
	public List<TasteTypeEntity> getTypeList() {
		return tasteTypeMapper.getAll();
	}

	@Override
	public List<TasteTypeEntity> getTypeListTure() {
		List<TasteTypeEntity> typeList = this.getTypeList();
		return typeList.stream().filter(ta -> {
			// Keeps only types whose ishow equals Utils.ONE; a null ishow fails equals and is
			// dropped.
			return Utils.ONE.equals(ta.getIshow());
		}).collect(Collectors.toList());
	}

	@Override
	public void insertType(TasteTypeEntity tasteTypeEntity) {
		tasteTypeMapper.insertOne(tasteTypeEntity);
	}

	@Override
	public void deleteType() {
		tasteTypeMapper.deleteAll();
	}

	@Override
	@Transactional
	public void typeDataChange(List<TasteTypeEntity> typeList) {
		// A null or empty list returns before the delete, so the current types are kept rather
		// than wiped. Compare editTimePeriod, which clears first.
		if (Utils.isEmpty(typeList)) {
			return;
		}
		// The delete and inserts share the transaction, so an unchecked exception from any insert
		// rolls back the delete as well.
		this.deleteType();
		for (TasteTypeEntity tasteTypeEntity : typeList) {
			this.insertType(tasteTypeEntity);
		}
	}
}
