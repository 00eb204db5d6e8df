/*
 * Test helpers that act on screens as a user would and then run the main looper's queued work, so
 * menus, popups and dialogs finish appearing or closing before the next step. resetSharedDatabase
 * is meant to run before each test, so NameDatabaseHelper opens its database afresh for that
 * test's application.
 */
package com.lanvara.science.scientificnames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** What the tests do as a user would: menus, dialogs, and letting the main thread run. */
final class AppSteps {

    private AppSteps() {
    }

    /** NameDatabaseHelper's shared instance would outlive the test's application. */
    static void resetSharedDatabase() throws Exception {
        // The field is static, so set(null, null) ignores the first null as receiver and clears
        // the instance; the next use then builds a new helper.
        Field instance = NameDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses an item of the screen's toolbar menu. */
    static void chooseMenu(Activity activity, int itemId) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Clicks the item with this title in the popup menu on screen. */
    static void clickPopupItem(String title) {
        // Idle first, so the click that opened the popup has finished showing it.
        idle();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView();
        for (int i = 0; i < list.getCount(); i++) {
            // A popup menu item's toString gives its title, which is what is compared here.
            if (title.equals(list.getAdapter().getItem(i).toString())) {
                // getChildAt(i) treats the child index as the adapter position, which holds only
                // while every item is laid out in the popup.
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                idle();
                return;
            }
        }
        throw new AssertionError("No menu item " + title);
    }

    /** Clicks a button (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE) of the dialog on screen. */
    static void clickDialogButton(int which) {
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }
}
