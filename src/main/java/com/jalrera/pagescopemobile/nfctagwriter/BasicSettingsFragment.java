/*
 * Edits the basic connection settings of an auto tag: wired address, host name, printer name and
 * MAC address, then a wireless block of connect mode, address, host name, SSID, password and auth
 * algorithm. onActivityCreated builds one list row per setting from the TagData.Basic that
 * getDataHost returns. onListItemClick opens a text or choice dialog under one of the dialog tag
 * constants. The dialog callbacks onTextReady, validateValue, applyInputValue and onAlertConfirmed
 * each pick their branch by that tag. Accepted changes go into the data, are mirrored into the
 * matching row's value, and are followed by saveTag.
 */
package com.jalrera.pagescopemobile.nfctagwriter;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrera.pagescopemobile.nfctagwriter.log.TagLog;

import java.util.ArrayList;
import java.util.List;

public class BasicSettingsFragment extends TagSettingsFragment {
    
    ///////////////////////////////////////////////////////////////////////////
    // 定数定義
    ///////////////////////////////////////////////////////////////////////////

    /** ログタグ */
    private static final String TAG = BasicSettingsFragment.class.getName();

    /**
     * Dialog tags: each dialog is shown under one of these strings, and every callback below picks
     * its branch by comparing dialog.getTag() to them with equals.
     */
    private static final String wiredIpTag = new String("DLGTAG_WIRED_IP_ADDRESS");
    private static final String wiredHostTag = new String("DLGTAG_WIRED_HOST_NAME");
    private static final String printerNameTag = new String("DLGTAG_PRINTER_NAME");
    private static final String wiredMacTag = new String("DLGTAG_WIRED_MAC_ADDRESS");
    private static final String connectModeTag = new String("DLGTAG_CONNECT_MODE");
    private static final String wirelessIpTag = new String("DLGTAG_WIRELESS_IP_ADDRESS");
    private static final String wirelessHostTag = new String("DLGTAG_WIRELESS_HOST_NAME");
    private static final String wirelessSsidTag = new String("DLGTAG_WIRELESS_SSID");
    private static final String wirelessPasswordTag = new String("DLGTAG_WIRELESS_PASSWORD");
    private static final String authAlgorithmTag = new String("DLGTAG_AUTH_ALGORITHM");
    
    ///////////////////////////////////////////////////////////////////////////
    // private変数定義
    ///////////////////////////////////////////////////////////////////////////
    private BasicListAdapter adapter;

    ///////////////////////////////////////////////////////////////////////////
    // private関数定義
    ///////////////////////////////////////////////////////////////////////////
    private TagData.Basic getDataHost() {
        // The tag data must be an AutoTag, or this cast throws ClassCastException; every read and
        // write in this class goes through its basic block.
        return ((AutoTag) getTagData()).basic;
    }

    /**
     * Turns a stored index into its label from the same array the choice dialog lists; an index
     * outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getConnectModeLabel(int index) {
        String[] array = getResources().getStringArray(R.array.basic_connect_mode_values);
        return array[index];
    }
    
    /**
     * Opens the choice dialog with the given index; the answer comes back through onAlertConfirmed
     * under connectModeTag.
     */
    private void showConnectModeDialog(int index) {
        showAlertDialog(
                0,
                R.string.dlg_title_select_connect_mode,
                R.array.basic_connect_mode_values,
                index,
                android.R.string.ok,
                connectModeTag);
    }

    private String getAuthAlgorithmLabel(int index) {
        String[] array = getResources().getStringArray(R.array.basic_auth_algorithm_values);
        return array[index];
    }
    
    /**
     * Same as showConnectModeDialog but for the auth algorithm labels, answered under
     * authAlgorithmTag.
     */
    private void showAuthAlgorithmDialog(int index) {
        showAlertDialog(
                0,
                R.string.dlg_title_auth_algorithm,
                R.array.basic_auth_algorithm_values,
                index,
                android.R.string.ok,
                authAlgorithmTag);
    }
    
    /**
     * True when index cannot address the array; for a three-entry array, -1 and 3 are out and 0 to
     * 2 are in.
     */
    private boolean isIndexOutOfRange(int arrayResourceId, int index) {
        String[] array = getResources().getStringArray(arrayResourceId);
        return ((index < 0) || (index >= array.length));
    }
    
    /**
     * Returns null when the text is acceptable and the localized error message otherwise; empty
     * text passes, so the field can be cleared.
     */
    private String validateIpAddress(InputTextDialogFragment dialog, String value) {
        String errorMsg = null;
        
        if (!TextUtils.isEmpty(value)) {
            // 先頭チェック
            int firstDot = value.indexOf('.') ;
            if (firstDot == 0) {
                TagLog.logInfo(TAG, "ドット始まりはNG");
                errorMsg = getText(R.string.dlg_msg_error_invalid_input_value).toString();
            } else {
                // 末尾チェック
                int lastDot = value.lastIndexOf('.');
                // Needed because split drops trailing empty strings: "1.2.3.4." would split into
                // four pieces and pass the checks below.
                if (lastDot == value.length()-1) {
                    TagLog.logInfo(TAG, "ドット終わりはNG");
                    errorMsg = getText(R.string.dlg_msg_error_invalid_input_value).toString();
                } else {
                    // ドットで分割
                    String[] octets = value.split("\\.");
                    if (octets.length == 4) {
                        for (String octet : octets) {
                            // 未入力チェック
                            if (TextUtils.isEmpty(octet)) {
                                TagLog.logInfo(TAG, "数値がない場合はNG");
                                errorMsg = getText(R.string.dlg_msg_error_invalid_input_value).toString();
                                break;
                            }
                            // 範囲チェック
                            int octetInt = Integer.valueOf(octet);
                            if ((octetInt < 0) || (octetInt > 255)) {
                                TagLog.logInfo(TAG, "数値が範囲外の場合はNG : " + octetInt);
                                errorMsg = getText(R.string.dlg_msg_error_invalid_input_value).toString();
                                break;
                            }
                        }
                    } else {
                        TagLog.logInfo(TAG, "オクテット数が異なる場合はNG : " + octets.length);
                        errorMsg = getText(R.string.dlg_msg_error_invalid_input_value).toString();
                    }
                }
            }
        }
        
        return errorMsg;
    }
    
    /**
     * Same shape as validateIpAddress but for six colon-separated pairs of hex digits, such as
     * "00:1A:2B:3C:4D:5E"; empty text returns null.
     */
    private String validateMacAddress(InputTextDialogFragment dialog, String value) {
        String errorMsg = null;
        
        if (!TextUtils.isEmpty(value)) {
            // 先頭チェック
            int firstDot = value.indexOf(':') ;
            if (firstDot == 0) {
                TagLog.logInfo(TAG, "コロン始まりはNG");
                errorMsg = getText(R.string.dlg_msg_error_invalid_input_value).toString();
            } else {
                // 末尾チェック
                int lastDot = value.lastIndexOf(':');
                // Needed because split drops a trailing empty piece, so "00:11:22:33:44:55:" would
                // otherwise give six pieces.
                if (lastDot == value.length()-1) {
                    TagLog.logInfo(TAG, "コロン終わりはNG");
                    errorMsg = getText(R.string.dlg_msg_error_invalid_input_value).toString();
                } else {
                    // コロンで分割
                    String[] octets = value.split("\\:");
                    if (octets.length == 6) {
                        // Each pair must be exactly two characters, so "0:1A:2B:3C:4D:5E" fails;
                        // that case returns at once instead of setting errorMsg and breaking.
                        for (String octet : octets) {
                            // 未入力チェック
                            if (TextUtils.isEmpty(octet)) {
                                TagLog.logInfo(TAG, "数値がない場合はNG");
                                errorMsg = getText(R.string.dlg_msg_error_invalid_input_value).toString();
                                break;
                            }
                            
                            // 2桁チェック
                            if (octet.length() != 2) {
                                TagLog.logInfo(TAG, "2桁以外はNG");
                                return getText(R.string.dlg_msg_error_invalid_input_value).toString();
                            }
                            // 範囲チェック
                            int octetInt = Integer.valueOf(octet, 16);
                            // The pair is parsed in base 16, so "4D" becomes 77.
                            if ((octetInt < 0) || (octetInt > 255)) {
                                TagLog.logInfo(TAG, "数値が範囲外の場合はNG : " + octetInt);
                                errorMsg = getText(R.string.dlg_msg_error_invalid_input_value).toString();
                                break;
                            }
                        }
                    } else {
                        TagLog.logInfo(TAG, "オクテット数が異なる場合はNG : " + octets.length);
                        errorMsg = getText(R.string.dlg_msg_error_invalid_input_value).toString();
                    }
                }
            }
        }
        
        return errorMsg;
    }
    
    // IPアドレス
    private void showWiredIpDialog(String value) {
        showInputDialog(
                0,
                R.string.dlg_title_input,
                R.string.dlg_msg_basic_wired_ip_address,
                R.string.dlg_hint_basic_wired_ip_address,
                value,
                android.R.string.ok,
                android.R.string.cancel,
                wiredIpTag
                );
    }
    private void applyIpAddressFilter(InputTextDialogFragment dialog, EditText et) {
        et.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(15),
                new DigitDotFilter(this),
        });
    }

    /**
     * Stores the text in the data, copies it into the matching row so notifyDataSetChanged redraws
     * it, then calls saveTag; the row update is skipped while the adapter is null, but the data
     * write and saveTag still run.
     */
    private void saveWiredIpAddress(InputTextDialogFragment dialog, String value) {
        getDataHost().wiredIpAddress = value;
        if (adapter != null) {
            ListItem item = findItemByLabel(adapter, R.string.label_basic_wired_ip_address);
            item.value = value;
            adapter.notifyDataSetChanged();
        }
        saveTag();
    }

    // ホストネーム
    private void showWiredHostNameDialog(String value) {
        showInputDialog(
                0,
                R.string.dlg_title_input,
                R.string.dlg_msg_basic_wired_host_name,
                R.string.dlg_hint_basic_wired_host_name,
                value,
                android.R.string.ok,
                android.R.string.cancel,
                wiredHostTag
                );
    }
    /**
     * onTextReady also applies this to the wireless host name dialog: at most 63 printable ASCII
     * characters.
     */
    private void applyWiredHostNameFilter(InputTextDialogFragment dialog, EditText et) {
        et.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(63),
                new AsciiFilter(this),
        });
    }
    /**
     * Same write, row update and saveTag order as saveWiredIpAddress.
     */
    private void saveWiredHostName(InputTextDialogFragment dialog, String value) {
        getDataHost().wiredHostName = value;
        if (adapter != null) {
            ListItem item = findItemByLabel(adapter, R.string.label_basic_wired_host_name);
            item.value = value;
            adapter.notifyDataSetChanged();
        }
        saveTag();
    }

    // プリンタ名
    private void showPrinterNameDialog(String value) {
        showInputDialog(
                0,
                R.string.dlg_title_input,
                R.string.dlg_msg_basic_printer_name,
                R.string.dlg_hint_basic_printer_name,
                value,
                android.R.string.ok,
                android.R.string.cancel,
                printerNameTag
                );
    }
    /**
     * Only a length limit, so the printer name takes any characters up to 64.
     */
    private void applyPrinterNameFilter(InputTextDialogFragment dialog, EditText et) {
        et.setFilters(new InputFilter[] {
                // プリンタ名の文字数
                new InputFilter.LengthFilter(64),
        });
    }
    private void savePrinterName(InputTextDialogFragment dialog, String value) {
        getDataHost().printerName = value;
        if (adapter != null) {
            ListItem item = findItemByLabel(adapter, R.string.label_basic_printer_name);
            item.value = value;
            adapter.notifyDataSetChanged();
        }
        saveTag();
    }

    // 有線MACアドレス
    private void showWiredMacDialog(String value) {
        showInputDialog(
                0,
                R.string.dlg_title_input,
                R.string.dlg_msg_basic_wired_mac_address,
                R.string.dlg_hint_basic_wired_mac_address,
                value,
                android.R.string.ok,
                android.R.string.cancel,
                wiredMacTag
                );
    }
    /**
     * 17 characters is six two-digit pairs plus five colons.
     */
    private void applyWiredMacFilter(InputTextDialogFragment dialog, EditText et) {
        et.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(17),
                new MacAddressFilter(this),
        });
    }
    private void saveWiredMacAddress(InputTextDialogFragment dialog, String value) {
        getDataHost().wiredMacAddress = value;
        if (adapter != null) {
            ListItem item = findItemByLabel(adapter, R.string.label_basic_wired_mac_address);
            item.value = value;
            adapter.notifyDataSetChanged();
        }
        saveTag();
    }

    // 無線IPアドレス
    private void showWirelessIpDialog(String value) {
        // This dialog has no filter method of its own; onTextReady gives it applyIpAddressFilter
        // and validateValue gives it validateIpAddress.
        showInputDialog(
                0,
                R.string.dlg_title_input,
                R.string.dlg_msg_basic_wireless_ip_address,
                R.string.dlg_hint_basic_wired_ip_address,
                value,
                android.R.string.ok,
                android.R.string.cancel,
                wirelessIpTag
                );
    }
    private void saveWirelessIpAddress(InputTextDialogFragment dialog, String value) {
        getDataHost().wirelessIpAddress = value;
        if (adapter != null) {
            ListItem item = findItemByLabel(adapter, R.string.label_basic_wireless_ip_address);
            item.value = value;
            adapter.notifyDataSetChanged();
        }
        saveTag();
    }
    
    // ホスト名
    private void showWirelessHostNameDialog(String value) {
        // onTextReady gives this dialog applyWiredHostNameFilter; validateValue has no branch for
        // its tag, so super.validateValue decides.
        showInputDialog(
                0,
                R.string.dlg_title_input,
                R.string.dlg_msg_basic_wireless_host_name,
                R.string.dlg_hint_basic_wired_host_name,
                value,
                android.R.string.ok,
                android.R.string.cancel,
                wirelessHostTag
                );
    }
    private void saveWirelessHostName(InputTextDialogFragment dialog, String value) {
        getDataHost().wirelessHostName = value;
        if (adapter != null) {
            ListItem item = findItemByLabel(adapter, R.string.label_basic_wireless_host_name);
            item.value = value;
            adapter.notifyDataSetChanged();
        }
        saveTag();
    }

    // SSID
    private void showWirelessSsidDialog(String value) {
        showInputDialog(
                0,
                R.string.dlg_title_input,
                R.string.dlg_msg_basic_wireless_ssid,
                R.string.dlg_hint_basic_wireless_ssid,
                value,
                android.R.string.ok,
                android.R.string.cancel,
                wirelessSsidTag
                );
    }
    /**
     * At most 32 characters, limited to letters, digits, hyphen and underscore by HostNameFilter.
     */
    private void applySsidFilter(InputTextDialogFragment dialog, EditText et) {
        et.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(32),
                new HostNameFilter(this),
        });
    }
    private void saveWirelessSsid(InputTextDialogFragment dialog, String value) {
        getDataHost().wirelessSsid = value;
        if (adapter != null) {
            ListItem item = findItemByLabel(adapter, R.string.label_basic_wireless_ssid);
            item.value = value;
            adapter.notifyDataSetChanged();
        }
        saveTag();
    }

    // パスワード
    private void showWirelessPasswordDialog(String value) {
        showInputDialog(
                0,
                R.string.dlg_title_input,
                R.string.dlg_msg_basic_wireless_password,
                R.string.dlg_hint_basic_wireless_password,
                value,
                android.R.string.ok,
                android.R.string.cancel,
                wirelessPasswordTag
                );
    }
    /**
     * At most 64 characters, letters or digits only.
     */
    private void applyPasswordFilter(InputTextDialogFragment dialog, EditText et) {
        et.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(64),
                new AlphanumFilter(this),
        });
        // The password variation must be combined with TYPE_CLASS_TEXT; it hides the typed
        // characters in the field.
        et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
    private void saveWirelessPassword(InputTextDialogFragment dialog, String value) {
        getDataHost().wirelessPassword = value;
        if (adapter != null) {
            ListItem item = findItemByLabel(adapter, R.string.label_basic_wireless_password);
            item.value = value;
            adapter.notifyDataSetChanged();
        }
        saveTag();
    }
    
    
    ///////////////////////////////////////////////////////////////////////////
    // android関数定義 
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected String validateValue(InputTextDialogFragment dialog, String value) {
        // Only the two address dialogs and the MAC dialog get format checks here; every other tag
        // falls back to super.validateValue. A null result means the value is accepted.
        String errorMsg = null;
        
        String tag = dialog.getTag();
        if (tag.equals(BasicSettingsFragment.wiredIpTag)) {
            // IPアドレス
            errorMsg = validateIpAddress(dialog, value);
        } else if (tag.equals(BasicSettingsFragment.wiredMacTag)) {
            // MACアドレス
            errorMsg = validateMacAddress(dialog, value);
        } else if (tag.equals(BasicSettingsFragment.wirelessIpTag)) {
            // IPアドレス
            errorMsg = validateIpAddress(dialog, value);
        } else {
            errorMsg = super.validateValue(dialog, value);
        }
        
        return errorMsg;
    }

    /**
     * Receives each input dialog's EditText and gives it the length and character filters for its
     * tag; a tag with no branch leaves the field unfiltered.
     */
    @Override
    public void onTextReady(InputTextDialogFragment dialog, EditText et) {
        String tag = dialog.getTag();

        if (tag.equals(BasicSettingsFragment.wiredIpTag)) {
            // IPアドレス
            applyIpAddressFilter(dialog, et);
        } else if (tag.equals(BasicSettingsFragment.wiredHostTag)) {
            // ホストネーム
            applyWiredHostNameFilter(dialog, et);
        } else if (tag.equals(BasicSettingsFragment.printerNameTag)) {
            // プリンタ名
            applyPrinterNameFilter(dialog, et);
        } else if (tag.equals(BasicSettingsFragment.wiredMacTag)) {
            // MACアドレス
            applyWiredMacFilter(dialog, et);
        } else if (tag.equals(BasicSettingsFragment.wirelessIpTag)) {
            // IPアドレス
            applyIpAddressFilter(dialog, et);
        } else if (tag.equals(BasicSettingsFragment.wirelessHostTag)) {
            // ホストネーム
            applyWiredHostNameFilter(dialog, et);
        } else if (tag.equals(BasicSettingsFragment.wirelessSsidTag)) {
            // SSID
            applySsidFilter(dialog, et);
        } else if (tag.equals(BasicSettingsFragment.wirelessPasswordTag)) {
            // パスワード
            applyPasswordFilter(dialog, et);
        }
    }

    /**
     * Handles a choice answer. An index outside the label array falls back to CONNECT_MODE_CHILD
     * or AUTH_ALGORITHM_TYPE_NONE before it is stored and turned into a label. Data and row change
     * only when the adapter exists, while saveTag runs in every case.
     */
    @Override
    protected void onAlertConfirmed(ChoiceDialogFragment dialog, int index) {
        int value = index;
        String tag = dialog.getTag();

        if (adapter != null) {
            if (tag.equals(BasicSettingsFragment.connectModeTag)) {
                if (isIndexOutOfRange(R.array.basic_connect_mode_values, index)) {
                    value = TagData.Basic.CONNECT_MODE_CHILD;
                }
                getDataHost().connectMode = value;
                ListItem item = findItemByLabel(adapter, R.string.label_basic_connect_mode);
                item.value = getConnectModeLabel(value);
                
            } else if (tag.equals(BasicSettingsFragment.authAlgorithmTag)) {
                if (isIndexOutOfRange(R.array.basic_auth_algorithm_values, index)) {
                    value = TagData.AUTH_ALGORITHM_TYPE_NONE;
                }
                getDataHost().authAlgorithm = value;
                ListItem item = findItemByLabel(adapter, R.string.label_basic_auth_algorithm);
                item.value = getAuthAlgorithmLabel(value);
                
            }
            // Redraws the list after either choice updates a row.
            adapter.notifyDataSetChanged();
        }
        saveTag();
    }

    /**
     * Sends accepted text to the save method for its dialog tag; a tag with no branch is ignored.
     */
    @Override
    protected void applyInputValue(InputTextDialogFragment dialog, String value) {
        String tag = dialog.getTag();
        
        if (tag.equals(BasicSettingsFragment.wiredIpTag)) {
            // IPアドレス
            saveWiredIpAddress(dialog, value);
        } else if (tag.equals(BasicSettingsFragment.wiredHostTag)) {
            // ホストネーム
            saveWiredHostName(dialog, value);
        } else if (tag.equals(BasicSettingsFragment.printerNameTag)) {
            // プリンタ名
            savePrinterName(dialog, value);
        } else if (tag.equals(BasicSettingsFragment.wiredMacTag)) {
            // MACアドレス
            saveWiredMacAddress(dialog, value);
        } else if (tag.equals(BasicSettingsFragment.wirelessIpTag)) {
            // IPアドレス
            saveWirelessIpAddress(dialog, value);
        } else if (tag.equals(BasicSettingsFragment.wirelessHostTag)) {
            // ホストネーム
            saveWirelessHostName(dialog, value);
        } else if (tag.equals(BasicSettingsFragment.wirelessSsidTag)) {
            // SSID
            saveWirelessSsid(dialog, value);
        } else if (tag.equals(BasicSettingsFragment.wirelessPasswordTag)) {
            // パスワード
            saveWirelessPassword(dialog, value);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        TagData.Basic host = getDataHost();

        // Rows are built in a fixed order: four wired rows, the wireless toggle, then six wireless
        // rows last. getCount hides exactly the last six when wireless is off, so a new row must
        // keep the wireless rows at the end and the count in step.
        List<ListItem> items = new ArrayList<ListItem>();
        items.add(new ListItem(View.GONE, false, R.string.label_basic_wired_ip_address, host.wiredIpAddress));
        items.add(new ListItem(View.GONE, false, R.string.label_basic_wired_host_name, host.wiredHostName));
        items.add(new ListItem(View.GONE, false, R.string.label_basic_printer_name, host.printerName));
        items.add(new ListItem(View.GONE, false, R.string.label_basic_wired_mac_address, host.wiredMacAddress));
        // Only the wireless toggle row passes View.VISIBLE and a checked state from the data;
        // every other row passes View.GONE and false.
        items.add(new ListItem(View.VISIBLE, host.isEnableWireless, R.string.label_basic_is_enable_wireless, null));
        // The two choice rows show labels looked up from the stored indexes, which must be in
        // range for that lookup.
        items.add(new ListItem(View.GONE, false, R.string.label_basic_connect_mode, getConnectModeLabel(host.connectMode)));
        items.add(new ListItem(View.GONE, false, R.string.label_basic_wireless_ip_address, host.wirelessIpAddress));
        items.add(new ListItem(View.GONE, false, R.string.label_basic_wireless_host_name, host.wirelessHostName));
        items.add(new ListItem(View.GONE, false, R.string.label_basic_wireless_ssid, host.wirelessSsid));
        items.add(new ListItem(View.GONE, false, R.string.label_basic_wireless_password, host.wirelessPassword));
        items.add(new ListItem(View.GONE, false, R.string.label_basic_auth_algorithm, getAuthAlgorithmLabel(host.authAlgorithm)));
        
        // Kept in a field so the save methods, onAlertConfirmed and onListItemClick can reach the
        // rows later.
        adapter = new BasicListAdapter(
                getActivity(),
                R.layout.item_check,
                items);
        setListAdapter(adapter);
        
        saveTag();
    }

    /**
     * Adapter over the settings rows that masks the password row and leaves out the wireless rows
     * while wireless is off.
     */
    private class BasicListAdapter extends SettingAdapter {

        public BasicListAdapter(Context context, int resource,
                List<ListItem> objects) {
            super(context, resource, objects);
        }

        @Override
        protected void bindCheckBox(CheckBox checkBox, ListItem item) {
            super.bindCheckBox(checkBox, item);
            
            // With the check box neither focusable nor clickable, a tap reaches the row, where
            // onListItemClick flips the setting.
            checkBox.setFocusable(false);
            checkBox.setClickable(false);
        }

        @Override
        protected void bindValue(TextView valueText, ListItem item) {
            // The password row shows maskPassword's result instead of the stored text.
            if (item.labelRes == R.string.label_basic_wireless_password) {
                valueText.setText(maskPassword(item.value));
            } else {
                super.bindValue(valueText, item);
            }
        }

        @Override
        public int getCount() {
            int count = 0;
            TagData.Basic host = getDataHost();
            // The flag is read on each call: with 11 rows and wireless off this returns 5, the
            // four wired rows and the toggle, so a toggle takes effect at the next
            // notifyDataSetChanged.
            if (host.isEnableWireless) {
                count = super.getCount();
            } else {
                // 無線の設定項目6件を隠す
                count = super.getCount() - 6;
            }
            return count;
        }

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        
        // Positions map straight onto adapter items because the hidden rows all sit at the end.
        ListItem item = adapter.getItem(position);
        if (item.labelRes == R.string.label_basic_wired_ip_address) {
            // IPアドレス
            showWiredIpDialog(item.value);
        } else if (item.labelRes == R.string.label_basic_wired_host_name) {
            // ホストネーム
            showWiredHostNameDialog(item.value);
        } else if (item.labelRes == R.string.label_basic_printer_name) {
            // プリンタ名
            showPrinterNameDialog(item.value);
        } else if (item.labelRes == R.string.label_basic_wired_mac_address) {
            // MACアドレス
            showWiredMacDialog(item.value);
        } else if (item.labelRes == R.string.label_basic_is_enable_wireless) {
            // 無線インタフェースを使う
            TagData.Basic host = getDataHost();
            // Flips the row and the data together; notifyDataSetChanged then lets getCount show or
            // hide the six wireless rows, and saveTag stores the change.
            item.checked = !item.checked;
            host.isEnableWireless = item.checked;
            adapter.notifyDataSetChanged();
            saveTag();
        } else if (item.labelRes == R.string.label_basic_connect_mode) {
            // 接続形態
            TagData.Basic host = getDataHost();
            // Choice dialogs get the stored index rather than the row text, since the row holds a
            // label.
            showConnectModeDialog(host.connectMode);
        } else if (item.labelRes == R.string.label_basic_wireless_ip_address) {
            // 無線IPアドレス
            showWirelessIpDialog(item.value);
        } else if (item.labelRes == R.string.label_basic_wireless_host_name) {
            // 無線ホストネーム
            showWirelessHostNameDialog(item.value);
        } else if (item.labelRes == R.string.label_basic_wireless_ssid) {
            // SSID
            showWirelessSsidDialog(item.value);
        } else if (item.labelRes == R.string.label_basic_wireless_password) {
            // パスワード
            showWirelessPasswordDialog(item.value);
        } else if (item.labelRes == R.string.label_basic_auth_algorithm) {
            // 認証アルゴリズム
            TagData.Basic host = getDataHost();
            showAuthAlgorithmDialog(host.authAlgorithm);
        }
    }

}
