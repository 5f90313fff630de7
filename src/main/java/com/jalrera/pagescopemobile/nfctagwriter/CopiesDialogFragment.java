/*
 * Shows a number-of-copies input dialog whose count is kept in the fragment's arguments Bundle
 * instead of a field. onCreateDialog inflates the layout, seeds the EditText from getCopies and
 * wires helper listeners: a text watcher, the minus and plus buttons, focus and selection
 * callbacks, and OK/Cancel. Each listener holds this fragment as owner and reaches back through
 * copiesInput or getCallback. The result goes to the target fragment, which must implement
 * CopiesListener. Create the fragment through newInstance so getArguments is non-null before
 * getCopies or setCopies runs.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

public class CopiesDialogFragment extends DialogFragment {
	
	/**
	 * Implemented by the target fragment; which is the DialogInterface button id passed on
	 * unchanged by the OK and Cancel listeners.
	 */
	public interface CopiesListener {
		void onCopiesSelected(CopiesDialogFragment dialog, int which);
	}
	
	/**
	 * Bundle key for the current copies count, written by newInstance and setCopies and read by
	 * getCopies.
	 */
	private static final String ARG_KEY = new String("ARG_VALUE");

	/** 印刷部数入力EditText */
	EditText copiesInput;
	
	public CopiesDialogFragment() {
	}
	
	/**
	 * New instance of this fragment with initial value. 
	 * 
	 * @param initialValue the value shown initially in the edit text.
	 * @return a fragment
	 */
	public static CopiesDialogFragment newInstance(final int initialValue) {
		final Bundle args = new Bundle();
		args.putInt(ARG_KEY, initialValue);
		final CopiesDialogFragment f = new CopiesDialogFragment();
		f.setArguments(args);
		return f;
	}
	
	/**
	 * Casts the target fragment that the caller set (TagSettingsFragment.showDialog sets itself);
	 * a target that does not implement CopiesListener makes this cast throw ClassCastException.
	 */
	final CopiesListener getCallback() {
		return (CopiesListener)getTargetFragment();
	}
	
	/**
	 * 印刷部数を設定する(1未満は1)
	 * @param copies
	 */
	final void setCopies(final int copies) {
		// Clamps values below 1 to 1, so setCopies(0) and setCopies(-3) both store 1; there is no
		// upper bound here.
		getArguments().putInt(ARG_KEY, copies < 1 ? 1 : copies);
	}
	
	public int getCopies() {
		// Returns whatever newInstance or setCopies last stored under ARG_KEY.
		return getArguments().getInt(ARG_KEY);
	}

	/**
	 * 印刷部数入力ダイアログを生成する
	 * @param savedInstanceStase
	 */
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceStase) {
		LayoutInflater inflater;
		inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_input_print_copies, null);

		// Prepare the [EditText]
		copiesInput = view.findViewById(R.id.editText1);
		copiesInput.setText(String.valueOf(getCopies()));
		// Selects the seeded number so the first keystroke replaces it.
		copiesInput.selectAll();
		copiesInput.setCustomSelectionActionModeCallback(new CopiesSelectionCallback(this));
		
		copiesInput.setOnFocusChangeListener(new CopiesSoftInputFocusListener(this));

		// Prepare the text watcher and the [-]/[+] buttons
		copiesInput.addTextChangedListener(new CopiesTextWatcher(this));
		view.findViewById(R.id.button1).setOnClickListener(new DecrementClickListener(this));
		view.findViewById(R.id.button2).setOnClickListener(new IncrementClickListener(this));
		
		// Create the [AlertDialog] object.
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.dlg_title_input_print_copies);
		builder.setPositiveButton(android.R.string.ok, new CopiesPositiveListener(this));
		builder.setNegativeButton(android.R.string.cancel, new CopiesNegativeListener(this));
		builder.setView(view);
		return builder.create();
	}
}
