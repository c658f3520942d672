/*
 * Spring service with a single lookup: it fetches a Country by its int id from CountryMapper and
 * returns the mapper's result unchanged.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.CountryMapper;
import com.nortania.acumen.pojo.Country;
import com.nortania.acumen.service.ICountryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CountryServiceImple implements ICountryService{

	@Autowired
	private CountryMapper countryMapper;


	@Override
	public Country selectCountry(int id) {
		return countryMapper.selectCountry(id);
	}
}
