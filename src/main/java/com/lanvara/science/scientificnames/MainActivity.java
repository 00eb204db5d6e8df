/*
 * Lists the stored names in a ListView and narrows them as the user types. onCreate wires the
 * views, database and preferences once, and onResume builds a fresh SavedNamesAdapter from
 * database.getAllNames() each time. Every path that changes what should show ends in filterNames:
 * a keystroke, a resume, or the by-binomial menu toggle. filterNames passes only the search text,
 * so the by-binomial choice is written to Preferences before the filter runs again.
 */
package com.lanvara.science.scientificnames;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

/**
 * Launcher screen: the saved names and a search field over them. The list is loaded again on every
 * resume, so names added in NewName and a changed setting show on return.
 */
public class MainActivity extends AppCompatActivity {

    ListView listView;
    EditText searchEdit;
    /**
     * Null until the first onResume and replaced on each later one, so code outside onResume must
     * check it before use.
     */
    SavedNamesAdapter adapter;
    NameDatabase database;
    Preferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        database = new NameDatabase(this);
        preferences = new Preferences(this);

        listView = findViewById(R.id.listView);
        searchEdit = findViewById(R.id.etSearch);
        // Only onTextChanged does anything, so each keystroke filters the whole list again with
        // the full current text.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterNames();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new adapter starts unfiltered, so without the filterNames below, text typed before
        // leaving the screen would stay in the field while every name showed.
        adapter = new SavedNamesAdapter(this, R.layout.list_item, database.getAllNames());
        listView.setAdapter(adapter);
        filterNames();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The check mark comes from the stored setting, so a choice made in an earlier run shows
        // as soon as the menu is built.
        menu.findItem(R.id.action_search_binomial).setChecked(preferences.isSearchByBinomial());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.action_add){
            startActivity(new Intent(this, NewName.class));
            return true;
        }
        if(id == R.id.action_settings){
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        if(id == R.id.action_search_binomial){
            // Flips the stored value rather than item.isChecked(), keeping Preferences the single
            // record; for example, stored false becomes true, is saved, and then the check mark
            // follows.
            boolean byBinomial = !preferences.isSearchByBinomial();
            preferences.setSearchByBinomial(byBinomial);
            item.setChecked(byBinomial);
            // Filters again at once, so the current text is matched by the other kind of name
            // without the user typing again.
            filterNames();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The text can be restored before the first resume sets an adapter; that resume filters it.
     */
    private void filterNames(){
        if(adapter != null){
            // Filter.filter computes on a worker thread and publishes on the main thread, so the
            // rows change only after this call returns.
            adapter.getFilter().filter(searchEdit.getText().toString());
        }
    }
}
