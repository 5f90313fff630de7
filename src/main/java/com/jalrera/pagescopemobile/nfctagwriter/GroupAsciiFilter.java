/*
 * Input filter that accepts an insertion only when every inserted character is printable ASCII
 * (space through tilde). Otherwise it drops the whole insertion. An empty source, as in a
 * deletion, does not match and returns an empty string, so the deletion goes ahead as it was.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.text.InputFilter;
import android.text.Spanned;

class GroupAsciiFilter implements InputFilter {
	
	final GroupSettingsFragment owner;

	GroupAsciiFilter(GroupSettingsFragment groupSettingsFragment) {
		owner = groupSettingsFragment;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		String regex = "^[\\x20-\\x7E]+$";
		// The whole inserted text is tested at once: "ab1" passes unchanged, while "aé" is
		// rejected entirely instead of being cut down to "a".
		if (source.toString().matches(regex)){
			return source;
		}
		return "";
	}

}
