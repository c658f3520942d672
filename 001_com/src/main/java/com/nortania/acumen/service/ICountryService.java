/*
 * Declares a single lookup that returns a Country for a primitive int id.
 */
package com.nortania.acumen.service;

import com.nortania.acumen.pojo.Country;

public interface ICountryService {
    Country selectCountry(int id);
}
