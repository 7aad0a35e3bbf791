/*
 * Shows a licence screen and records acceptance in the private "Licence" preferences. The continue
 * button reads the radio button: if checked, the flag is saved and the fragment is popped from the
 * back stack; otherwise the hosting activity is finished. isLicenceAccepted reads the same file
 * and key, defaulting to false, and needs activity set first, either by setActivity or by
 * onCreateView.
 */
package licence;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class LicenceFragment extends Fragment {
    private View rootView;
    private FragmentActivity activity;
    private SharedPreferences preferences;
    private boolean accepted = false;

    private void onAcceptClicked(View v) {
        RadioButton radioButton = (RadioButton) rootView.findViewById(LicenceIds.radioButtonId);
        if (radioButton.isChecked()) {
            accepted = true;
            preferences = activity.getSharedPreferences("Licence", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("Licence accept\u00e9e", true);
            // apply writes to disk in the background, but isLicenceAccepted sees the value at once
            // because reads go through the same in-memory preferences.
            editor.apply();
            activity.getSupportFragmentManager().popBackStack();

        } else {
            accepted = false;
            activity.finish();
        }
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.licenceLayout, container, false);

        activity = getActivity();
        rootView.findViewById(LicenceIds.continueButtonId).setOnClickListener((View v) -> onAcceptClicked(v));

        return rootView;
    }

    public boolean isLicenceAccepted() {
        return activity.getSharedPreferences("Licence", Context.MODE_PRIVATE).getBoolean("Licence accept\u00e9e", false);
    }
}
