/*
 * Receives the country picked in CountryPicker, with its flag drawable.
 */
package com.norlafen.ashtar.UI.countrypicker;

public interface CountryPickerListener {
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
