/*
 * Checks that the basic settings have the address fields their mode requires, then opens the write
 * screen by starting WriteActivity with the activity's tag data as an extra. The required fields
 * depend on the wireless flag and connect mode.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class WriteClickListener implements View.OnClickListener {

    final DataListActivity activity;

    WriteClickListener(DataListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        TagData.Basic basic = activity.getBasicData();

        boolean isError = false;
        // Wired only needs a wired address or host name; child mode accepts either of those or a
        // wireless address; any other mode needs the wireless address. A failure shows one error
        // dialog and returns before the screen change.
        if (!basic.isEnableWireless) {
            // 無線を使わない場合
            if (TextUtils.isEmpty(basic.wiredIpAddress)
                    && TextUtils.isEmpty(basic.wiredHostName)) {
                isError = true;
                activity.showDialogFromResource(R.string.dlg_msg_error_input_check_wired, true, null);
            }
        } else if (basic.connectMode == TagData.Basic.CONNECT_MODE_CHILD) {
            if (TextUtils.isEmpty(basic.wiredIpAddress)
                    && TextUtils.isEmpty(basic.wiredHostName)
                    && TextUtils.isEmpty(basic.wirelessIpAddress)) {
                isError = true;
                activity.showDialogFromResource(R.string.dlg_msg_error_input_check_wireless_child, true, null);
            }
        } else {
            if (TextUtils.isEmpty(basic.wirelessIpAddress)) {
                isError = true;
                activity.showDialogFromResource(R.string.dlg_msg_error_input_check_wireless_parent, true, null);
            }
        }
            
        if (isError) {
            return;
        }
        
        // 次の画面に遷移する
        Intent intent = new Intent(activity, WriteActivity.class);
        intent.putExtra(NfcTagWriterBaseActivity.EXTRA_TAG_KEY, activity.tagData);
        activity.startActivity(intent);

    }

}
