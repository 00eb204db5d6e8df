/*
 * Screen for entering new names and saving them to the database. It starts with one blank entry in
 * a list that NameEditAdapter edits in place. Saving inserts every entry whose two fields are both
 * filled, then resets to a single blank entry. Leaving through the close item or the back key asks
 * to save first when such a complete entry exists. A banner ad and a reloading full-screen ad are
 * shown around this.
 */
package com.lanvara.science.scientificnames;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class NewName extends AppCompatActivity {

    ListView listView;
    ArrayList<ScientificName> names;
    NameEditAdapter adapter;
    NameDatabase database;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_name);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getString(R.string.testdeviceid)).build();
        adView.loadAd(adRequest);


        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // Requests a fresh ad each time one is closed, so one is ready for the next save.
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        loadInterstitialAd();



        database = new NameDatabase(this);


        names = new ArrayList<>();
        // The adapter needs at least one entry to show the first pair of input fields.
        names.add(new ScientificName("", ""));

        listView = findViewById(R.id.listView);
        adapter = new NameEditAdapter(this, R.layout.item, names);
        listView.setAdapter(adapter);

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if(id == R.id.action_close){
            // Only complete entries count as changes, so half-filled rows are dropped without a
            // prompt.
            if(hasUnsavedChanges()){
               showSaveDialogClose();
            } else{
                finish();
            }
            return true;
        }
        if(id == R.id.action_save){
            saveNames();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private boolean saveNames() {
        boolean saved = false;

        // Entries missing either name are skipped; saved becomes true after the first insert.
        for (int i = 0; i < names.size(); i++) {
            String common = names.get(i).getCommonName();
            String bino = names.get(i).getBinomialName();

            if(!TextUtils.isEmpty(common) && !TextUtils.isEmpty(bino)){
                database.insertName(new ScientificName(common,bino));
                saved = true;
            }

        }

        if(saved){
            Toast.makeText(NewName.this, "Saved successfully", Toast.LENGTH_LONG).show();

            names.clear();
            names.add(new ScientificName("", ""));
            // A new adapter replaces the old one, so every row rebinds to the fresh blank entry.
            adapter = new NameEditAdapter(NewName.this, R.layout.item, names);
            listView.setAdapter(adapter);

            // The ad shows only when one has finished loading; otherwise saving completes without
            // it.
            if(interstitialAd.isLoaded()){
                Toast.makeText(this,"Loading Ad. Please wait...",Toast.LENGTH_SHORT).show();
                interstitialAd.show();

            }

        } else {
            Toast.makeText(NewName.this, "Fill all of the field!", Toast.LENGTH_LONG).show();
        }
        // Callers leave the screen only when this is true, so a save with no complete entry keeps
        // the user here.
        return saved;
    }


    @Override
    public void onBackPressed() {
        if(hasUnsavedChanges()){
            showSaveDialogBack();
        } else {
            super.onBackPressed();
        }

    }

    private void showSaveDialogBack() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("You have made some changes.").
                setMessage("Would you like to save before quit?").setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Leaves without saving, going past this class's own back handling.
                NewName.super.onBackPressed();
            }
        }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Leaves only when at least one entry was saved.
                if(saveNames()){
                    NewName.super.onBackPressed();
                }

            }
        });
        builder.create().show();
    }

    private void showSaveDialogClose() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("You have made some changes.").
                setMessage("Would you like to save before quitting?").setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NewName.this.finish();
            }
        }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Same rule as the back dialog, but ends the activity with finish.
                if(saveNames()){
                    NewName.this.finish();
                }

            }
        });
        builder.create().show();
    }


    private void loadInterstitialAd(){
        // Devices listed here receive test ads for this request.
        AdRequest interstitialAdRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(getString(R.string.testdeviceid))
                .build();

        interstitialAd.loadAd(interstitialAdRequest);
    }


    public boolean hasUnsavedChanges(){
        // Stops at the first entry with both names filled; an empty list gives false.
        boolean changes = false;
        for (int i = 0; i < names.size(); i++) {
            String common = names.get(i).getCommonName();
            String bino = names.get(i).getBinomialName();

            if(!TextUtils.isEmpty(common) && !TextUtils.isEmpty(bino)){
                changes = true;
                break;
            }

        }
        return changes;
    }

}
