/*
 * Declares reading, editing and inserting the meal configuration, each exchanged as
 * CatererMealConfigDto.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.dto.CatererMealConfigDto;
import com.nortania.acumen.dto.ResponseDto;

public interface ICatererMealConfigService {

    CatererMealConfigDto selectConfig();

    ResponseDto edit(CatererMealConfigDto catererMealConfig);

    void insert(CatererMealConfigDto catererMealConfig);

}
