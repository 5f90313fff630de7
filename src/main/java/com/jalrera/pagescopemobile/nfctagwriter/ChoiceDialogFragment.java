/*
 * Shows a single-choice alert built from resource ids kept in the fragment arguments. Tapping an
 * item only records its position in those arguments through ItemClickListener. The positive
 * button, through PositiveClickListener, reports to the target fragment as a ChoiceListener.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class ChoiceDialogFragment extends DialogFragment {

	public interface ChoiceListener {
		public void onChoiceSelected(ChoiceDialogFragment dlg, int which);
	}

	private static final String ICON_ID_KEY = new String("ARG_ICON_ID");
	private static final String TITLE_ID_KEY = new String("ARG_TITLE_ID");
	private static final String ITEMS_ID_KEY = new String("ARG_ITEMS_ID");
	private static final String CHECKED_ITEM_KEY = new String("ARG_CHECKED_ITEM");
	private static final String POSITIVE_BUTTON_ID_KEY = new String(
			"ARG_POSITIVE_BUTTON_ID");

	/**
	 * All five values are resource ids except checkedItem, the initially selected position.
	 */
	public static ChoiceDialogFragment newInstance(int iconId, int titleId,
			int itemsId, int checkedItem, int positiveButtonId) {
		Bundle bundle = new Bundle();
		bundle.putInt(ICON_ID_KEY, iconId); 
		bundle.putInt(TITLE_ID_KEY, titleId);
		bundle.putInt(ITEMS_ID_KEY, itemsId);
		bundle.putInt(CHECKED_ITEM_KEY, checkedItem);
		bundle.putInt(POSITIVE_BUTTON_ID_KEY, positiveButtonId);

		ChoiceDialogFragment fragment = new ChoiceDialogFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * Stored in the arguments so a dialog rebuilt by onCreateDialog preselects the last tapped
	 * item.
	 */
	final void setCheckedItem(int checkedItem) {
		getArguments().putInt(CHECKED_ITEM_KEY, checkedItem);
	}

	/**
	 * The target fragment must implement ChoiceListener, or the cast throws ClassCastException.
	 */
	final ChoiceListener getListener() {
		return (ChoiceListener) getTargetFragment();
	}

	public int getCheckedItem() {
		return getArguments().getInt(CHECKED_ITEM_KEY);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle params = getArguments();

		int iconId = params.getInt(ICON_ID_KEY);
		int titleId = params.getInt(TITLE_ID_KEY);
		int itemsId = params.getInt(ITEMS_ID_KEY);
		int checkedItem = getCheckedItem();
		int positiveButtonId = params.getInt(POSITIVE_BUTTON_ID_KEY);

		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

		alert.setIcon(iconId);
		alert.setTitle(titleId);
		// Item clicks update the stored position but do not close or confirm the dialog.
		alert.setSingleChoiceItems(itemsId, checkedItem, new ItemClickListener(
				this));
		alert.setPositiveButton(positiveButtonId, new PositiveClickListener(
				this));

		return alert.create();
	}
}
