/*
 * Shows a one-row settings list for the auto-start flag of the tag's App data, and lets the user
 * change it through a choice dialog. onActivityCreated builds the row from the current flag. A row
 * click opens the dialog with the current value preselected. onAlertConfirmed writes the chosen
 * value back, refreshes the row text and saves the tag.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class AutoStartFragment extends TagSettingsFragment {

	static private final String AUTO_START_DIALOG_TAG = 
			new String("DLGTAG_IS_ENABLE_AUTO_START");
	
	private SettingAdapter adapter;
	
	/**
	 * Turns the flag into its row text: true gives the enable string, false the disable string.
	 */
	private String toEnabledText(boolean isNeedInput){
		
		if(isNeedInput)
		{
			return getText(R.string.value_link_autostart_enable).toString();
		}
		else{
			
			return getText(R.string.value_link_autostart_disable).toString();
		}
	}
	
	private void showAutoStartDialog(int value)
	{
		showAlertDialog(0, R.string.dlg_title_autostart,
				R.array.link_autostart_values, value,
				android.R.string.ok, AUTO_START_DIALOG_TAG);
	}
	
	/**
	 * Casts the fragment's tag data to AutoTag, so any other TagData type throws
	 * ClassCastException here.
	 */
	private TagData.App getDataHost(){
		
		return ((AutoTag) getTagData()).app;
	}
	
	@Override
	protected void onAlertConfirmed(ChoiceDialogFragment dialog, int which){
		
		boolean value = false;
		
		// Choice index 0 means disabled and any other index means enabled, the reverse of the 0/1
		// mapping used to preselect in onListItemClick.
		if(which == 0) 
		{
			value = false;
		}
		else
		{
			value = true;
		}
		
		getDataHost().isEnableAutoStart = value;
		
		// adapter stays null until onActivityCreated runs; in that case only the row refresh is
		// skipped, and the flag is still stored and saved.
		if(adapter != null){
			ListItem item = findItemByLabel(adapter, R.string.label_link_isEnableAutoStart);
			item.value = toEnabledText(value);
			adapter.notifyDataSetChanged();
		}
		saveTag();
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		TagData.App app = getDataHost();
		
		List<ListItem> items = new ArrayList<ListItem>();
	
		items.add(new ListItem(View.GONE, false, 
				R.string.label_link_isEnableAutoStart, toEnabledText(app.isEnableAutoStart)));

		adapter = new SettingAdapter(getActivity(),  
				R.layout.item_check, items);
		setListAdapter(adapter);
	
		saveTag();
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		TagData.App app = getDataHost();
		
		// Turns the flag into the dialog's preselected index: true gives 1, false gives 0.
		int value = app.isEnableAutoStart ? 1 : 0;
		showAutoStartDialog(value);
	}
}
