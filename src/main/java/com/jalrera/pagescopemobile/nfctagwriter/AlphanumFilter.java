/*
 * Input filter that keeps an edit only when all the inserted text is ASCII letters or digits, and
 * otherwise drops it by returning an empty replacement.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class AlphanumFilter implements InputFilter {
    final BasicSettingsFragment owner;
    
    AlphanumFilter(BasicSettingsFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9]+$");
        // Pasting "ab!" is dropped as a whole, not cut to "ab"; a deletion has empty source and
        // also gets "", which still deletes.
        if (!pattern.matcher(source.toString()).matches()) {
            return "";
        }
        return source;
    }
}
