/*
 * Declares one lookup that returns a Country for an Integer id.
 */
package com.nortania.acumen.dao;

import com.nortania.acumen.pojo.Country;

public interface CountryMapper {

	 Country selectCountry(Integer id);
}
