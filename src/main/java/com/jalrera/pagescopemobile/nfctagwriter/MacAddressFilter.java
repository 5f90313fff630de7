/*
 * Input filter that keeps an edit only when all the inserted text is hex digits or colons; pair
 * grouping is checked later by validateMacAddress.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class MacAddressFilter implements InputFilter {
    final BasicSettingsFragment owner;
    
    MacAddressFilter(BasicSettingsFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {
        Pattern pattern = Pattern.compile("^[a-fA-F0-9:]+$");
        // "0A:1b" passes whole, "0G" is dropped in full; a deletion's empty source also returns
        // "", which keeps the deletion.
        if (!pattern.matcher(source.toString()).matches()) {
            return "";
        }
        return source;
    }
}
