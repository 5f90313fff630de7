/*
 * Input filter that keeps an edit only when all the inserted text is digits and dots; the dotted
 * address format itself is checked later by validateIpAddress.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class DigitDotFilter implements InputFilter {
    final BasicSettingsFragment owner;
    
    DigitDotFilter(BasicSettingsFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {
        Pattern pattern = Pattern.compile("^[0-9.]+$");
        // "192.168" passes as a whole, "192,168" is dropped in full; a deletion's empty source
        // also returns "", so the deletion goes through.
        if (!pattern.matcher(source.toString()).matches()) {
            return "";
        }
        return source;
    }
}
