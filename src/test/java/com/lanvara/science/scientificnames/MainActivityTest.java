/*
 * Robolectric tests of the main screen. Each test seeds names through NameDatabase, then start()
 * builds MainActivity, and the test acts through the toolbar menu, row popup menus and dialogs.
 * Rows are read from the ListView's laid-out children. Filter results arrive asynchronously, so
 * list contents are checked with assertNames, which polls. Tests that open another screen pause
 * the controller and resume it later, which makes onResume reload from the database.
 */
package com.lanvara.science.scientificnames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private ListView listView;

    @Before
    public void setUp() throws Exception {
        AppSteps.resetSharedDatabase();
    }

    /**
     * Arguments come in pairs of common then binomial name, so save("cat", "Felis catus") inserts
     * one name; an odd count throws ArrayIndexOutOfBoundsException on pairs[i + 1].
     */
    private void save(String... pairs) {
        NameDatabase database = new NameDatabase(context);
        for (int i = 0; i < pairs.length; i += 2) {
            database.insertName(new ScientificName(pairs[i], pairs[i + 1]));
        }
    }

    private void start() {
        // setup() runs create, start and resume, so onResume has already set the adapter; the idle
        // below lets the first filter pass publish.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        listView = controller.get().findViewById(R.id.listView);
        AppSteps.idle();
    }

    private String rowText(int position, int id) {
        return ((TextView) listView.getChildAt(position).findViewById(id)).getText().toString();
    }

    private int rowBackground(int position) {
        // Identifies the background by the drawable resource it was created from.
        return shadowOf(listView.getChildAt(position).getBackground()).getCreatedFromResId();
    }

    /** Waits for the list on screen to show these common names; filtering runs on its own thread. */
    private void assertNames(String... expected) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        // Up to 300 tries 10 ms apart, about three seconds, and then fails showing the last rows
        // seen.
        for (int tries = 0; tries < 300; tries++) {
            AppSteps.idle();
            shown.clear();
            for (int i = 0; i < listView.getChildCount(); i++) {
                shown.add(rowText(i, R.id.tvCommon));
            }
            if (shown.equals(Arrays.asList(expected))) {
                return;
            }
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList(expected), shown);
    }

    private void search(String text) {
        ((EditText) controller.get().findViewById(R.id.etSearch)).setText(text);
    }

    private void chooseRowMenu(int position, String title) {
        listView.getChildAt(position).findViewById(R.id.btnOption).performClick();
        AppSteps.clickPopupItem(title);
    }

    private void leaveFor(Intent started) {
        assertEquals(started.getComponent(), shadowOf(controller.get()).getNextStartedActivity().getComponent());
        controller.pause();
    }

    @Test
    public void startCopiesDatabaseAndListsNamesWithReadBackground() throws Exception {
        save("dog", "Canis familiaris", "cat", "Felis catus");
        // Id 1 is dog, the first insert, which is why the row-1 background check below expects
        // bgpressed for Dog.
        new NameDatabase(context).markAsRead(1);
        start();

        assertTrue(context.getDatabasePath("dbsci.db").exists());
        // Stored in lower case, shown capitalized and in ascending order, so cat comes before dog.
        assertNames("Cat", "Dog");
        assertEquals("Felis catus", rowText(0, R.id.tvChem));
        assertEquals(R.drawable.bgnotpressed, rowBackground(0));
        assertEquals(R.drawable.bgpressed, rowBackground(1));
    }

    @Test
    public void searchMatchesCommonNamesAnywhereAndEmptyRestores() throws Exception {
        save("cat", "Felis catus", "bobcat", "Lynx rufus", "dog", "Canis familiaris");
        start();

        // Matching ignores case and accepts any position in the common name: CA matches cat and
        // bobcat but not dog.
        search("CA");
        assertNames("Bobcat", "Cat");
        search("");
        assertNames("Bobcat", "Cat", "Dog");
    }

    @Test
    public void searchLeavesTheGivenListWhole() throws Exception {
        ArrayList<ScientificName> names = new ArrayList<>(Arrays.asList(
                new ScientificName("cat", "Felis catus"), new ScientificName("dog", "Canis familiaris")));
        SavedNamesAdapter adapter = new SavedNamesAdapter(context, R.layout.list_item, names);
        // The filter must publish a filtered copy; the adapter ends with one row while the list
        // passed in still holds both names.
        adapter.getFilter().filter("cat");
        for (int tries = 0; tries < 300 && adapter.getCount() != 1; tries++) {
            AppSteps.idle();
            Thread.sleep(10);
        }
        assertEquals(1, adapter.getCount());
        assertEquals(2, names.size());
    }

    @Test
    public void searchByBinomialToggleFromMenu() throws Exception {
        save("cat", "Felis catus", "bobcat", "Lynx rufus");
        start();

        // The setting starts false, so one toggle stores true and checks the item.
        AppSteps.chooseMenu(controller.get(), R.id.action_search_binomial);
        assertTrue(new Preferences(context).isSearchByBinomial());
        assertTrue(((Toolbar) controller.get().findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search_binomial).isChecked());
        // With binomial search on, lynx matches Lynx rufus, so Bobcat shows although its common
        // name has no lynx.
        search("lynx");
        assertNames("Bobcat");
    }

    @Test
    public void markReadAndUnreadFromRowMenu() throws Exception {
        save("cat", "Felis catus");
        start();

        chooseRowMenu(0, "Mark as read");
        assertEquals("Marked as read", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.bgpressed, rowBackground(0));
        // The pause and resume reload from the database, proving the read mark was stored and not
        // only drawn.
        controller.pause().resume();
        AppSteps.idle();
        assertEquals(R.drawable.bgpressed, rowBackground(0));

        chooseRowMenu(0, "Mark as unread");
        assertEquals("Marked as unread", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.bgnotpressed, rowBackground(0));
        // A getMarkedRead of 0 is the unread state.
        assertEquals(0, new NameDatabase(context).getAllNames().get(0).getMarkedRead());
    }

    @Test
    public void shareSendsAppNameAndBothNames() throws Exception {
        save("cat", "Felis catus");
        start();

        chooseRowMenu(0, "Share");
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Names", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Names\n---------------------------------------\ncat\nFelis catus",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteAsksFirstAndCancelKeepsTheName() throws Exception {
        save("cat", "Felis catus", "dog", "Canis familiaris");
        start();

        // Row 0 is Cat; the negative button keeps both names, and the positive one removes Cat
        // from the database as well as from the list.
        chooseRowMenu(0, "Delete");
        AppSteps.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertNames("Cat", "Dog");

        chooseRowMenu(0, "Delete");
        AppSteps.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertNames("Dog");
        assertEquals(1, new NameDatabase(context).getAllNames().size());
    }

    @Test
    public void namesAddedInNewNameAreListedOnReturn() throws Exception {
        start();
        AppSteps.chooseMenu(controller.get(), R.id.action_add);
        Intent started = new Intent(context, NewName.class);
        // leaveFor checks that the started activity has the expected component, then pauses
        // MainActivity as leaving it would.
        leaveFor(started);

        // Robolectric does not start the next activity by itself, so NewName is built from the
        // recorded intent.
        NewName newName = Robolectric.buildActivity(NewName.class, started).setup().get();
        AppSteps.idle();
        ListView rows = newName.findViewById(R.id.listView);
        ((EditText) rows.getChildAt(0).findViewById(R.id.etCommonName)).setText("cat");
        ((EditText) rows.getChildAt(0).findViewById(R.id.etBino)).setText("Felis catus");
        AppSteps.chooseMenu(newName, R.id.action_save);
        newName.finish();

        // Resuming after NewName finishes plays the return, and onResume must pick up the new row.
        controller.resume();
        assertNames("Cat");
    }

    @Test
    public void settingsFromMenuApplyOnReturn() throws Exception {
        save("cat", "Felis catus", "bobcat", "Lynx rufus", "dog", "Canis familiaris");
        start();
        AppSteps.chooseMenu(controller.get(), R.id.action_settings);
        Intent started = new Intent(context, SettingsActivity.class);
        leaveFor(started);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        ((Switch) settings.findViewById(R.id.sortSwitch)).performClick();
        ((Switch) settings.findViewById(R.id.searchSwitch)).performClick();
        settings.findViewById(R.id.buttonOk).performClick();
        assertTrue(settings.isFinishing());

        controller.resume();
        assertNames("Dog", "Cat", "Bobcat");
        search("ca");
        assertNames("Cat");
        // The settings screen leaves the binomial toggle as it was.
        assertFalse(new Preferences(context).isSearchByBinomial());
    }
}
