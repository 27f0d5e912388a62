package com.Zalrafen.BenIQ.CostOfCare;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.data.SettingsManager;
import com.Zalrafen.BenIQ.interfaces.ZipListener;
import com.Zalrafen.BenIQ.util.LocationUtils;

import java.util.ArrayList;

/**
 * Displays a small dialog fragment containing a few views to determine a location for cost of care. It keeps track of
 * user selected zip codes in {@link SettingsManager}
 *
 */
public class LocationEntryActivity extends DialogFragment {

    /**
     * A typed zip is accepted only when it is exactly this many characters long and parses as an
     * integer.
     */
    private static final int ZIP_LENGTH = 5;

    private ZipListener listener;

    private Object callbackArg1,callbackArg2;

    private RadioGroup locRadioGroup;
    private RadioButton currentLocRadioButton;
    private Button clearAllLocsBtn;
    private EditText zipCodeEntry;
    private Button doneBtn;
    private Context context;

    private final int LAYOUT_WRAP = RadioGroup.LayoutParams.WRAP_CONTENT;
    private SettingsManager settings;

    /**
     * Android needs a public no-argument constructor to recreate a fragment. An instance built
     * this way gets no callback arguments; onCreate takes the listener from the target fragment.
     */
    public LocationEntryActivity(){

    }

    /**
     * The two arguments are handed back unchanged to the listener's LocationCallback whenever a
     * location is chosen.
     */
    public LocationEntryActivity(ZipListener l, Object arg1, Object arg2){
        this.listener = l;
        this.callbackArg1 = arg1;
        this.callbackArg2 = arg2;
        // A listener fragment is kept as the target, which the system restores with this dialog.
        if (l instanceof Fragment) {
            setTargetFragment((Fragment) l, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.location, container, false);

        settings = SettingsManager.getSingleton(getActivity());

        locRadioGroup = rootView.findViewById(R.id.radio_group);
        currentLocRadioButton = rootView.findViewById(R.id.radio_current_loc);
        // The current-location option is enabled only when a device zip is known. When it is
        // disabled, a toast tells the user why.
        showCurrentLocButton(LocationUtils.getDeviceZip(settings) != null);

        clearAllLocsBtn = rootView.findViewById(R.id.clearAllLocBtn);

        showSavedZips();

        // Only the current-location button is present, so there are no saved zips. Select it and
        // leave nothing to clear.
        if (locRadioGroup.getChildCount() == 1) {
            locRadioGroup.check(R.id.radio_current_loc);
            clearAllLocsBtn.setEnabled(false);
        }

        clearAllLocsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationUtils.removeZips(settings);
                removeSavedZipViews();
            }
        });

        zipCodeEntry = rootView.findViewById(R.id.zipCodeEntry);
        zipCodeEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                doneBtn.setEnabled(validZipSelected());
            }
        });
        zipCodeEntry.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Done action saves the zip. Returning false leaves the event
                // unconsumed, so the default Done handling still runs.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    handleEnteredZip(v.getText().toString());
                }
                return false;
            }
        });

        doneBtn = rootView.findViewById(R.id.doneBtn);
        doneBtn.setEnabled(validZipSelected());
        // A radio choice counts as much as typed text, so it re-evaluates the Done button too.
        locRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                doneBtn.setEnabled(validZipSelected());
            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            //if Edittext has something in it, use that

                //Text box always takes priority
                if(handleEnteredZip(zipCodeEntry.getText().toString())) {

                    // A valid typed zip wins over any radio selection. It is saved, the dialog
                    // closes and the listener is told.
                    getActivity().getSupportFragmentManager().beginTransaction().remove(LocationEntryActivity.this).commit();
                    listener.LocationCallback(callbackArg1,callbackArg2);
                    return;
                }

                int selectedZipId = locRadioGroup.getCheckedRadioButtonId();
                // With nothing selected, the dialog stays open.
                if(RadioGroup.NO_ID==selectedZipId){
                    return;
                }

                if(R.id.radio_current_loc==selectedZipId){
                    // The current location was selected but is unavailable. Close without
                    // notifying the listener, so the location is unchanged.
                    if(!currentLocRadioButton.isEnabled()) {
                        getActivity().getSupportFragmentManager().beginTransaction().remove(LocationEntryActivity.this).commit();
                        return;
                    }
                    String deviceZip = LocationUtils.getDeviceZip(settings);
                    LocationUtils.setZip(settings, deviceZip);
                    getActivity().getSupportFragmentManager().beginTransaction().remove(LocationEntryActivity.this).commit();
                    listener.LocationCallback(callbackArg1,callbackArg2);
                    return;
                }

                // A saved zip button's text is the zip, leading zeros included.
                LocationUtils.setZip(settings, ((RadioButton) locRadioGroup.findViewById(selectedZipId)).getText().toString());
                getActivity().getSupportFragmentManager().beginTransaction().remove(LocationEntryActivity.this).commit();
                listener.LocationCallback(callbackArg1,callbackArg2);

            }
        });

        return rootView;

    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if (listener == null && getTargetFragment() instanceof ZipListener) {
            listener = (ZipListener) getTargetFragment();
        }
    }

    /*
        Handler for an entered zip code
     */

    public boolean handleEnteredZip(String zipText){

        // Validation reads zipCodeEntry itself rather than zipText. Both callers pass that field's
        // text.
        if(!isEditTextZipValid()) return false;

        // Clearing the field fires the text watcher, which re-evaluates the Done button.
        zipCodeEntry.setText("");

        LocationUtils.addZip(settings, zipText);

        // Rebuild the radio list so the new zip appears, with the selection restored from
        // settings.
        removeSavedZipViews();
        showSavedZips();

        clearAllLocsBtn.setEnabled(true);

        return true;
    }

    //Returns true if a usable radio option is selected with the text box empty, or the text box holds a valid new zip
    private boolean validZipSelected(){
        // A missing entry field counts as empty.
        boolean isEmptyEdittext = (zipCodeEntry == null) ? true : (0 == zipCodeEntry.getText().length());

        int selectedZipID = locRadioGroup.getCheckedRadioButtonId();

        if(  (isEmptyEdittext) && (RadioGroup.NO_ID != selectedZipID) ){
            // The current-location choice counts only while its button is enabled. Any saved zip
            // choice always counts.
            if( (R.id.radio_current_loc != selectedZipID) || (currentLocRadioButton.isEnabled()) ){
                return true;
            }
        }

        return (isEditTextZipValid());
    }

    /**
     *
     * @return true when the current text in the {@link #zipCodeEntry} is untaken by a zip in the saved
     * list of zips
     */
    private boolean isEditTextZipValid(){
        Boolean retval = false;

        //Determine if the entered zip is valid
        Editable zipEditable = zipCodeEntry.getText();
        if(ZIP_LENGTH != zipEditable.length()) return false;

        try {
            // Non-digit text throws here and leaves the result false. For example, "12a45" is
            // rejected.
            int zipInt = Integer.parseInt(zipEditable.toString());

            // Returns false when a radio button already has this zip as its id, meaning the zip is
            // already saved.
            retval = (null == locRadioGroup.findViewById(zipInt));
        }catch(NumberFormatException nfe){
        }

        return retval;
    }

    /**
     * Do a checkbox check and add them to radio group if necessary
     */
    private void showSavedZips(){
        //Get each zip and add it to the radio group

        String zipSelected = LocationUtils.getZip(settings);
        // The current-location button is checked only when the selected zip equals the device zip.
        String deviceZip = LocationUtils.getDeviceZip(settings);
        if(null != deviceZip){
            if (null != zipSelected){
                if(0 == zipSelected.compareTo(deviceZip)){
                    locRadioGroup.check(R.id.radio_current_loc);
                }
            }

        }

        ArrayList<String> zips = LocationUtils.getZips(settings);
        if(null == zips){
            return;
        }

        for (int i = 0; i< zips.size(); i++) {
            String s = zips.get(i);

            RadioButton rb = new RadioButton(getActivity());
            rb.setText(s);

            // The zip's integer value becomes the button id. The lookups in isEditTextZipValid and
            // the Done handler depend on this.
            int id = Integer.parseInt(s);
            rb.setId(id);

            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LAYOUT_WRAP,LAYOUT_WRAP);
            locRadioGroup.addView(rb, params);

            if(null != zipSelected && 0 == zipSelected.compareTo(s)) locRadioGroup.check(id);
        }
    }

    /**
     * Remove all user entered zips so simply the "current location" is left
     */
    private void removeSavedZipViews(){
        // Keeps child 0, the current-location button, and removes everything after it. With one
        // child, nothing is removed.
        locRadioGroup.removeViews(1, locRadioGroup.getChildCount() - 1);
        clearAllLocsBtn.setEnabled(false);

        locRadioGroup.check(R.id.radio_current_loc);
    }

    /**
     * Passing false disables the current-location button and shows a long toast.
     */
    private void showCurrentLocButton(boolean enabled){
        currentLocRadioButton.setEnabled(enabled);
        if(!enabled) {
            Toast.makeText(getActivity(), R.string.current_loc_not_available, Toast.LENGTH_LONG).show();
        }
    }

}
