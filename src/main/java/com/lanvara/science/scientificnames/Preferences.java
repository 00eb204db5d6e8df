/*
 * Stores the app's settings, several booleans and one counter, in a private SharedPreferences file
 * named after the package. Each getter supplies a default for an unset key. Each setter commits
 * its one key at once, so a later read sees the new value, even through another Preferences
 * object.
 */
package com.lanvara.science.scientificnames;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private static String PREFS_NAME = "";

    public Preferences(Context context){
        // Recomputed on every construction; the package name fixes the value, so the file stays
        // the same.
        PREFS_NAME = context.getPackageName()+".chemdata";
        prefs = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
    }

    public boolean isFromStart(){


        return prefs.getBoolean("FROMSTART",false);

    }

    public void setFromStart(boolean fromStart){
        editor = prefs.edit();
        editor.putBoolean("FROMSTART",fromStart);
        editor.commit();

    }


    public boolean isAscending(){


        // Ascending is the default, matching the first query in NameDatabase.
        return prefs.getBoolean("ASC",true);

    }

    public void setAscending(boolean ascending){
        editor = prefs.edit();
        editor.putBoolean("ASC",ascending);
        editor.commit();

    }


    public boolean isSearchByBinomial(){


        // False means filtering compares common names; true means binomial names.
        return prefs.getBoolean("SEARCHBY",false);

    }

    public void setSearchByBinomial(boolean byBinomial){
        editor = prefs.edit();
        editor.putBoolean("SEARCHBY",byBinomial);
        editor.commit();

    }

    public int getSearchCount(){


        return prefs.getInt("SEARCH_COUNT",0);

    }

    public void setSearchCount(int count){
        editor = prefs.edit();
        editor.putInt("SEARCH_COUNT",count);
        editor.commit();

    }

    public boolean isDontShowAgain(){
        return prefs.getBoolean("dontshowagain",false);

    }
    public void setDontShowAgain(boolean dontshow){
        editor = prefs.edit();
        editor.putBoolean("dontshowagain",dontshow);
        editor.commit();

    }

    public boolean isTopicSubscribed(){
        return prefs.getBoolean("topicSubscription",false);
    }

    public void setTopicSubscribed(boolean isSubscribed){
        editor = prefs.edit();
        editor.putBoolean("topicSubscription",isSubscribed);
        editor.commit();
    }


}
