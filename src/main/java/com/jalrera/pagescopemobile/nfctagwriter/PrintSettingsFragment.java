/*
 * Edits the print section of an AutoTag's data as a list of four rows (copies, color type, print
 * type, page allocation), each with an enable check box and its current value text. A row tap
 * opens a copies or single-choice dialog preset to the stored value. The base class's confirm
 * callbacks then write the result into the print data, rewrite that row's text, refresh the list
 * and call saveTag. Check box changes take the same path through CheckedChangeListener.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.jalrera.pagescopemobile.nfctagwriter.log.TagLog;

import java.util.ArrayList;
import java.util.List;

public class PrintSettingsFragment extends TagSettingsFragment {

	private static final String LOG_TAG = PrintSettingsFragment.class
			.getSimpleName();

	/**
	 * Fragment tags identifying each dialog; onAlertConfirmed matches on them to route a choice to
	 * the right setting.
	 */
	private static final String printCopiesTag = new String(
			"DLGTAG_PRINT_COPIES");
	private static final String colorTypeTag = new String("DLGTAG_COLOR_TYPE");
	private static final String printTypeTag = new String("DLGTAG_PRINT_TYPE");
	private static final String pageAllocationTypeTag = new String(
			"DLGTAG_PAGE_ALLOCATION_TYPE");


	class PrintItemAdapter extends SettingAdapter {

		// Lets the check box listener reach the enclosing fragment.
		final PrintSettingsFragment outer = PrintSettingsFragment.this;

		public PrintItemAdapter(Context context, int resource,
				List<ListItem> objects) {
			super(context, resource, objects);
		}

		/**
		 * Row clicks reach onListItemClick only because the check box is made unfocusable; the tag
		 * lets CheckedChangeListener tell which setting a box belongs to.
		 */
		@Override
		protected void bindCheckBox(CheckBox checkBox, ListItem listItem) {
			super.bindCheckBox(checkBox, listItem);
			
			checkBox.setFocusable(false);
			checkBox.setTag(listItem.labelRes);
			checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
		}
	}

	PrintItemAdapter adapter;

	/**
	 * Tag data must be an AutoTag, or the cast throws ClassCastException; every read and write in
	 * this fragment goes through this print section.
	 */
	final TagData.Print getDataHost() {
		return ((AutoTag) getTagData()).print;
	}

	private String formatPrintCount(int count) {
		return String.valueOf(count);
	}

	/**
	 * The stored value is an index into the same array the choice dialog lists, so position 1
	 * chosen there displays the array's second entry; a value outside the array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String getColorTypeName(int colorType) {
		String[] colorTypes = getResources().getStringArray(
				R.array.print_color_type_values);
		return colorTypes[colorType];
	}

	private String getPrintTypeName(int printType) {
		String[] printTypes = getResources().getStringArray(
				R.array.print_print_type_values);
		return printTypes[printType];
	}

	private String getPageAllocationTypeName(int pageAllocationType) {
		String[] pageAllocationTypes = getResources().getStringArray(
				R.array.print_page_allocation_type_values);
		return pageAllocationTypes[pageAllocationType];
	}

	/**
	 * Rows are built once from the current print data; the adapter is null until this runs, which
	 * the confirm handlers check.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		TagData.Print print = getDataHost();
		List<ListItem> items = new ArrayList<ListItem>();

		items.add(new ListItem(View.VISIBLE,
				print.isEnablePrintCount, R.string.label_print_copies,
				formatPrintCount(print.printCount)));
		items.add(new ListItem(View.VISIBLE,
				print.isEnableColorType, R.string.label_print_color_type,
				getColorTypeName(print.colorType)));
		items.add(new ListItem(View.VISIBLE,
				print.isEnablePrintType, R.string.label_print_print_type,
				getPrintTypeName(print.printType)));
		items.add(new ListItem(View.VISIBLE,
				print.isEnablePageAllocationType,
				R.string.label_print_page_allocation_type,
				getPageAllocationTypeName(print.pageAllocationType)));

		adapter = new PrintItemAdapter(getActivity(),
				R.layout.item_check, items);

		setListAdapter(adapter);
		
		// Saves once on creation, even before any edit.
		saveTag();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		TagLog.logInfo(LOG_TAG, "onListItemClick");
		
		ListItem item = adapter.getItem(position);
		
		// The dialog is chosen by the row's label, not its position, so row order can change
		// freely.
		if (item.labelRes == R.string.label_print_copies) {
			showPrintCountDialog(getDataHost().printCount);
			
		} else if (item.labelRes == R.string.label_print_color_type) {
			showColorTypeDialog(getDataHost().colorType);
			
		} else if (item.labelRes == R.string.label_print_print_type) {
			showPrintTypeDialog(getDataHost().printType);
			
		} else if (item.labelRes == R.string.label_print_page_allocation_type) {
			showPageAllocationTypeDialog(getDataHost().pageAllocationType);
		} 
		
	}

	private void showPrintCountDialog(int value) {
		showCopiesDialog(value, printCopiesTag);
	}

	private void showColorTypeDialog(int colorType) {
		showAlertDialog(0, R.string.dlg_title_select_color_type,
				R.array.print_color_type_values, colorType,
				android.R.string.ok, colorTypeTag);
	}

	private void showPrintTypeDialog(int printType) {
		showAlertDialog(0, R.string.dlg_title_select_print_type,
				R.array.print_print_type_values, printType,
				android.R.string.ok, printTypeTag);
	}

	private void showPageAllocationTypeDialog(int pageAllocationType) {
		showAlertDialog(0, R.string.dlg_title_select_page_allocation_type,
				R.array.print_page_allocation_type_values, pageAllocationType,
				android.R.string.ok, pageAllocationTypeTag);
	}

	/**
	 * Copies are confirmed through this separate callback rather than onAlertConfirmed; the row
	 * text matches formatPrintCount, e.g. 3 shows as "3".
	 */
	@Override
	protected void onCopiesConfirmed(CopiesDialogFragment alert, int value) {
		getDataHost().printCount = value;

		// If adapter is still null, only the data changes and the tag is saved.
		if (null != adapter) {
			findItemByLabel(adapter, R.string.label_print_copies).value = String
					.valueOf(value);
			adapter.notifyDataSetChanged();
		}
		saveTag();
	}

	private void onColorTypeSelected(ChoiceDialogFragment alert,
			int colorTypeId) {
		getDataHost().colorType = colorTypeId;

		if (null != adapter) {
			findItemByLabel(adapter, R.string.label_print_color_type).value = getColorTypeName(colorTypeId);
			adapter.notifyDataSetChanged();
		}
		saveTag();
	}

	private void onPrintTypeSelected(ChoiceDialogFragment alert, int printTypeId) {
		getDataHost().printType = printTypeId;

		if (null != adapter) {
			findItemByLabel(adapter, R.string.label_print_print_type).value = getPrintTypeName(printTypeId);
			adapter.notifyDataSetChanged();
		}
		saveTag();
	}

	private void onPageAllocationTypeSelected(ChoiceDialogFragment alert,
			int pageAllocationTypeId) {
		getDataHost().pageAllocationType = pageAllocationTypeId;

		if (null != adapter) {
			findItemByLabel(adapter, R.string.label_print_page_allocation_type).value = getPageAllocationTypeName(pageAllocationTypeId);
			adapter.notifyDataSetChanged();
		}
		saveTag();
	}

	/**
	 * Routes a choice by the dialog's fragment tag; a tag matching none of the three is ignored.
	 */
	@Override
	protected void onAlertConfirmed(ChoiceDialogFragment alert, int which) {
		String tag = alert.getTag();

		if (tag.equals(colorTypeTag)) {
			onColorTypeSelected(alert, which);
		} else if (tag.equals(printTypeTag)) {
			onPrintTypeSelected(alert, which);
		} else if (tag.equals(pageAllocationTypeTag)) {
			onPageAllocationTypeSelected(alert, which);
		}
	}

}
