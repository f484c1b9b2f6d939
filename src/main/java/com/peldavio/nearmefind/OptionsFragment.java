package com.peldavio.nearmefind;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavio.nearmefind.localstorage.DatabaseHandler;

/**
 * Options screen: the search radius in km (stored in the Options table) and the distance unit (the
 * "isMiles" preference, true by default as its readers assume). Save writes both; search, details
 * and directions read them when next opened.
 */
public class OptionsFragment extends Fragment {
    /**
     * The Places search takes at most 50 km; the seek bar runs from 1 to this.
     */
    private static final int MAX_RADIUS = 50;
    DatabaseHandler db;
    SeekBar radiusBar;
    TextView radiusNum;
    RadioButton miles;
    RadioButton kilometers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_options, container, false);
        db = new DatabaseHandler(getActivity());
        radiusBar = (SeekBar) rootView.findViewById(R.id.radius);
        radiusNum = (TextView) rootView.findViewById(R.id.radiusNum);
        miles = (RadioButton) rootView.findViewById(R.id.miles);
        kilometers = (RadioButton) rootView.findViewById(R.id.kilometers);
        Button saveBtn = (Button) rootView.findViewById(R.id.saveBtn);

        // Progress 0 stands for 1 km.
        radiusBar.setMax(MAX_RADIUS - 1);
        radiusBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showRadius();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        int radius = Math.max(1, Math.min(MAX_RADIUS, db.optionsGetRadius()));
        radiusBar.setProgress(radius - 1);
        showRadius();

        boolean isMiles = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext())
                .getBoolean("isMiles", true);
        miles.setChecked(isMiles);
        kilometers.setChecked(!isMiles);

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveOptions();
            }
        });
        return rootView;
    }

    private int selectedRadius() {
        return radiusBar.getProgress() + 1;
    }

    private void showRadius() {
        radiusNum.setText(selectedRadius() + " km");
    }

    void saveOptions() {
        // The provider is kept as stored; only the radius changes.
        db.UpdateOptions(selectedRadius(), db.optionsGetProvider(), db.OptionsId());
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                getActivity().getApplicationContext()).edit();
        editor.putBoolean("isMiles", miles.isChecked());
        editor.apply();
        Toast.makeText(getActivity(), "Options saved", Toast.LENGTH_SHORT).show();
    }
}
