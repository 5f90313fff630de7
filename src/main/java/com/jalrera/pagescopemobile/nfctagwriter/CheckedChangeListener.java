/*
 * Writes a print-setting check box's new state into the matching enable flag of the tag's print
 * data, mirrors it on the list row, refreshes the list and saves the tag.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    
	final PrintSettingsFragment.PrintItemAdapter adapter;

    CheckedChangeListener(PrintSettingsFragment.PrintItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is the row's label resource id set by PrintItemAdapter.bindCheckBox; it must be
        // an Integer or the unboxing fails.
        int labelResId = (Integer) buttonView.getTag();
        
        if (labelResId == R.string.label_print_copies) {
        	adapter.outer.getDataHost().isEnablePrintCount = isChecked;
            
        } else if (labelResId == R.string.label_print_color_type) {
        	adapter.outer.getDataHost().isEnableColorType = isChecked;
            
        } else if (labelResId == R.string.label_print_print_type) {
        	adapter.outer.getDataHost().isEnablePrintType = isChecked;
            
        } else if (labelResId == R.string.label_print_page_allocation_type) {
        	adapter.outer.getDataHost().isEnablePageAllocationType = isChecked;
        } else {
        	// Unknown labels change nothing and skip the save.
        	return;
        }
        
        adapter.outer.findItemByLabel(adapter.outer.adapter, labelResId).checked = isChecked;
    	adapter.outer.adapter.notifyDataSetChanged();
    	
    	adapter.outer.saveTag();
    }
}
