/*
 * Stops the field's text-selection action mode from ever starting, because onCreateActionMode
 * refuses it, so the other three callbacks have nothing to act on.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Number of Copies dialog's selection callback: no cut/copy/paste bar opens on the field.
 */
class CopiesSelectionCallback implements ActionMode.Callback {
	final CopiesDialogFragment owner;

	CopiesSelectionCallback(CopiesDialogFragment copiesDialogFragment) {
		owner = copiesDialogFragment;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// Returning false cancels the mode before any bar is shown; returning true here would let
		// the cut/copy/paste bar open on the field.
		return false;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
	}
}
