/*
 * Settings screen with two switches, one for sort order and one for matching only at the start of
 * names. It loads both values from Preferences and keeps changes in fields while the switches
 * move. Both values are written only when OK is pressed; Cancel closes without writing. Screens
 * that read these values when they build their lists see the change the next time they build.
 */
package com.lanvara.science.scientificnames;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

public class SettingsActivity extends AppCompatActivity {

    Switch sortSwitch, searchSwitch;
    Button okButton,cancelButton;

    Preferences preferences;

    Boolean ascending, fromStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        sortSwitch = findViewById(R.id.sortSwitch);
        searchSwitch = findViewById(R.id.searchSwitch);
        okButton = findViewById(R.id.buttonOk);
        cancelButton = findViewById(R.id.buttonCancel);


        preferences = new Preferences(this);
        ascending = preferences.isAscending();
        fromStart = preferences.isFromStart();

        sortSwitch.setChecked(ascending);
        // This switch controls prefix matching, not which name is searched.
        searchSwitch.setChecked(fromStart);



        sortSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ascending = isChecked;
            }
        });



        searchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                fromStart = isChecked;
            }
        });



        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are written, even if only one switch changed.
                preferences.setAscending(ascending);
                preferences.setFromStart(fromStart);


                finish();
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });
    }
}
