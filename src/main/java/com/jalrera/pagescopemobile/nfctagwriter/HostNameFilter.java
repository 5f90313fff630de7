/*
 * Input filter that keeps an edit only when all the inserted text is letters, digits, hyphen or
 * underscore; BasicSettingsFragment applies it to the SSID field.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class HostNameFilter implements InputFilter {
    final BasicSettingsFragment owner;
    
    HostNameFilter(BasicSettingsFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9\\-_]+$");
        // "my-net_1" passes whole, while "my net" is dropped in full because of the space;
        // deletions still go through with the empty replacement.
        if (!pattern.matcher(source.toString()).matches()) {
            return "";
        }
        return source;
    }
}
