/*
 * Declares discount-level operations: applying a list of levels, listing levels overall or for one
 * merchant id, and editing one level.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.pojo.CatererAbcDiscountLevel;

import java.util.List;

public interface ICatererAbcDiscountLevelService {

    void dataChange(List<CatererAbcDiscountLevel> list);

    List<CatererAbcDiscountLevel> selectLevelAll();

    List<CatererAbcDiscountLevel> selectLevelAll(Integer merchantId);

    ResponseDto editLevel(CatererAbcDiscountLevel entity);

}
