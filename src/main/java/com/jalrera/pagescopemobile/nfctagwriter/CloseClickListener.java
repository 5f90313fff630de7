/*
 * Closes the data list screen when the view is clicked by finishing the given activity.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final DataListActivity activity;
    
    CloseClickListener(DataListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();

    }

}
