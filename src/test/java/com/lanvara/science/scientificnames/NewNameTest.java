/*
 * Robolectric tests of NewName, each starting from a fresh database and a new screen with one
 * empty row. Rows are filled through their EditText children, and saves go through the toolbar
 * menu. Checks read the toasts, the stored names and the row count. The ad classes here load an
 * interstitial at once and close it as soon as it is shown, so ad steps finish within each call.
 */
package com.lanvara.science.scientificnames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NewNameTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private NewName activity;
    private ListView listView;

    @Before
    public void setUp() throws Exception {
        AppSteps.resetSharedDatabase();
        activity = Robolectric.buildActivity(NewName.class).setup().get();
        listView = activity.findViewById(R.id.listView);
        AppSteps.idle();
    }

    private View row(int position) {
        // Idle first, so a row that the last action added or reset is laid out before getChildAt
        // reads it.
        AppSteps.idle();
        return listView.getChildAt(position);
    }

    private void type(int position, String commonName, String binomialName) {
        ((EditText) row(position).findViewById(R.id.etCommonName)).setText(commonName);
        ((EditText) row(position).findViewById(R.id.etBino)).setText(binomialName);
    }

    private void addMore(int position) {
        row(position).findViewById(R.id.btnAddMore).performClick();
        AppSteps.idle();
    }

    private ArrayList<ScientificName> saved() {
        return new NameDatabase(context).getAllNames();
    }

    @Test
    public void saveInsertsCompleteRowsAndResetsTheForm() {
        assertEquals(1, listView.getAdapter().getCount());
        type(0, "cat", "Felis catus");
        addMore(0);
        assertEquals(2, listView.getAdapter().getCount());
        // Only complete rows are stored: dog without a binomial is skipped, yet the save succeeds
        // and the form goes back to one empty row.
        type(1, "dog", "");

        AppSteps.chooseMenu(activity, R.id.action_save);

        assertTrue(ShadowToast.showedToast("Saved successfully"));
        assertEquals(1, saved().size());
        assertEquals("Felis catus", saved().get(0).getBinomialName());
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("", ((EditText) row(0).findViewById(R.id.etCommonName)).getText().toString());
    }

    @Test
    public void addMoreRefusesAHalfFilledRow() {
        // An empty row is refused for its common name first, then for its binomial once the common
        // name is filled; either way no row is added.
        addMore(0);
        assertEquals("Enter common name", ShadowToast.getTextOfLatestToast());
        type(0, "cat", "");
        addMore(0);
        assertEquals("Enter binomial name", ShadowToast.getTextOfLatestToast());
        assertEquals(1, listView.getAdapter().getCount());
    }

    @Test
    public void saveWithNoCompleteRowSavesNothing() {
        // A binomial without a common name is not a complete row, so nothing is stored.
        type(0, "", "Felis catus");
        AppSteps.chooseMenu(activity, R.id.action_save);
        assertEquals("Fill all of the field!", ShadowToast.getTextOfLatestToast());
        assertTrue(saved().isEmpty());
    }

    @Test
    public void eachSuccessfulSaveShowsTheInterstitialRequestedAgainOnClose() {
        type(0, "cat", "Felis catus");
        AppSteps.chooseMenu(activity, R.id.action_save);
        assertTrue(ShadowToast.showedToast("Loading Ad. Please wait..."));

        // Cleared so the second check can pass only on a toast from the second save.
        ShadowToast.reset();
        type(0, "dog", "Canis familiaris");
        // The ad's show unloaded it and called onAdClosed at once, so this toast needs a new ad in
        // place for the second save.
        AppSteps.chooseMenu(activity, R.id.action_save);
        assertTrue(ShadowToast.showedToast("Loading Ad. Please wait..."));
    }

    @Test
    public void backWithACompleteRowAsksAndNoLeavesWithoutSaving() {
        type(0, "cat", "Felis catus");
        // A complete row makes leaving ask first, and the screen stays open until a button is
        // pressed.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        AppSteps.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertTrue(saved().isEmpty());
    }

    @Test
    public void closeWithACompleteRowAsksAndYesSavesAndLeaves() {
        type(0, "cat", "Felis catus");
        AppSteps.chooseMenu(activity, R.id.action_close);
        assertFalse(activity.isFinishing());
        AppSteps.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(1, saved().size());
    }

    @Test
    public void leavingWithNoCompleteRowLeavesAtOnce() {
        // No complete row, so back finishes at once and no dialog was created.
        type(0, "cat", "");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
