/*
 * Input filter that keeps an edit only when every inserted character is printable ASCII, space
 * through tilde; any other edit is replaced by an empty string.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class AsciiFilter implements InputFilter {
    final BasicSettingsFragment owner;
    
    AsciiFilter(BasicSettingsFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {
        //0x20 ～ 0x7E
        Pattern pattern = Pattern.compile("^[\\x20-\\x7E]+$");
        // A paste holding one tab or non-ASCII letter is rejected in full; deletions have empty
        // source and the empty replacement still removes the text.
        if (!pattern.matcher(source.toString()).matches()) {
            return "";
        }
        return source;
    }
}
