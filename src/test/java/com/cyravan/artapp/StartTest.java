/*
 * Drives the app's sign-in, main screen, Home buttons, Profile tab, profile editing and logout
 * under Robolectric. Each test first calls GalleryService.use with the merchant id it starts from,
 * and later assertions compare against the "merchantid" value in the default shared preferences.
 * Activities launched by a click are checked with CatalogueTest.started. Results that arrive after
 * a click returns, such as toasts, loaded text or an activity finishing, are polled with await
 * instead of being asserted at once.
 */
package com.cyravan.artapp;

import static com.cyravan.artapp.CatalogueTest.started;
import static com.cyravan.artapp.CatalogueTest.text;
import static com.cyravan.artapp.GalleryService.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.cyravan.artapp.Activity.Art1screen;
import com.cyravan.artapp.Activity.Artist1screen;
import com.cyravan.artapp.Activity.CheckMobilenumber;
import com.cyravan.artapp.Activity.Editprofile;
import com.cyravan.artapp.Activity.MainActivity;
import com.cyravan.artapp.Activity.Mybuys;
import com.cyravan.artapp.Activity.Mywebview;
import com.cyravan.artapp.Activity.ui.dashboard.DashboardFragment;
import com.cyravan.artapp.Activity.ui.home.HomeFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Sign in, the main screen, Home, Profile, edit profile, log out. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * This is the store the app's saved "merchantid" is read back from. Passing "" as the default
     * makes a missing key and an empty value look alike, which is why the logout test uses
     * contains.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * setupActivity takes the activity through create, start and resume, so its views and first
     * fragment exist before any click.
     */
    static MainActivity main() {
        return Robolectric.setupActivity(MainActivity.class);
    }

    static Fragment shown(MainActivity main) {
        // Running pending main-looper tasks first applies a fragment transaction that a tab change
        // has only queued. Without it, findFragmentById could still return the previous fragment.
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the Profile tab and waits until the profile has loaded. */
    static View profile(MainActivity main) throws InterruptedException {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_dashboard);
        // The profile root is the Profile tab's fragment view, so shown has to run after the tab
        // change above.
        View root = shown(main).getView();
        // The name view being non-empty is the only sign that the profile has loaded, so this
        // relies on it starting empty.
        await(() -> !text(root, R.id.nametvid).isEmpty());
        return root;
    }

    @Test
    public void signInSavesTheIdOfARegisteredNumberOnly() throws Exception {
        GalleryService.use("");
        // The launcher intent must name CheckMobilenumber, so sign-in is the entry point whatever
        // the test built by hand.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.cyravan.artapp");
        assertEquals(CheckMobilenumber.class.getName(), launch.getComponent().getClassName());
        CheckMobilenumber signIn = Robolectric.buildActivity(CheckMobilenumber.class, launch).setup().get();
        EditText mobile = signIn.findViewById(R.id.mobileedtid);
        // "12345" belongs to no customer, so the check answers with the not-registered toast and
        // no id may be saved.
        mobile.setText("12345");
        signIn.findViewById(R.id.submitbtnid).performClick();
        await(() -> "Mobile number not registered!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", prefs().getString("merchantid", ""));
        // "9000000002" is the number of customer 102. Its id is saved, the sign-in screen
        // finishes, and MainActivity is started.
        mobile.setText("9000000002");
        signIn.findViewById(R.id.submitbtnid).performClick();
        await(signIn::isFinishing);
        assertEquals("102", prefs().getString("merchantid", ""));
        started(signIn, MainActivity.class);
    }

    @Test
    public void aSavedIdOpensTheMainScreenAtOnce() throws Exception {
        // With id 101 already saved, CheckMobilenumber finishes during setup itself, before any
        // input, and hands over to MainActivity.
        GalleryService.use("101");
        CheckMobilenumber signIn = Robolectric.setupActivity(CheckMobilenumber.class);
        assertTrue(signIn.isFinishing());
        started(signIn, MainActivity.class);
    }

    @Test
    public void homeButtonsOpenTheirScreensAndProfileIsTheSecondTab() throws Exception {
        GalleryService.use("102");
        MainActivity main = main();
        assertTrue(shown(main) instanceof HomeFragment);
        main.findViewById(R.id.artistsbtnid).performClick();
        started(main, Artist1screen.class);
        main.findViewById(R.id.artbtnid).performClick();
        // The Art button opens Art1screen with "sid" set to "0", the value that selects products
        // of every partner.
        assertEquals("0", started(main, Art1screen.class).getStringExtra("sid"));
        main.findViewById(R.id.mybuysbtnid).performClick();
        started(main, Mybuys.class);
        main.findViewById(R.id.websitebtnid).performClick();
        started(main, Mywebview.class);
        // Selecting the second menu item, navigation_dashboard, must leave a DashboardFragment in
        // the container.
        profile(main);
        assertTrue(shown(main) instanceof DashboardFragment);
    }

    @Test
    public void profileShowsTheSignedInCustomer() throws Exception {
        GalleryService.use("102");
        MainActivity main = main();
        long dispatchers = GalleryService.dispatchers();
        View root = profile(main);
        await(() -> GalleryService.dispatchers() <= dispatchers);
        assertEquals("Ravi Kumar", text(root, R.id.nametvid));
        assertEquals("ravi@mail.example", text(root, R.id.emailtvid));
        assertEquals("9000000002", text(root, R.id.mobiletvid));
        assertEquals("11/1985", text(root, R.id.dobtvid));
        assertEquals("3 Lake View, Pune", text(root, R.id.addresstvid));
        assertEquals("Male", text(root, R.id.gendertextid));
    }

    @Test
    public void editedProfileIsWhatProfileShowsNext() throws Exception {
        GalleryService.use("101");
        MainActivity main = main();
        profile(main).findViewById(R.id.editprofilebtn).performClick();
        // Robolectric only records the intent that the edit button started, so the test builds
        // Editprofile from that same intent to keep its extras.
        Editprofile edit = Robolectric.buildActivity(Editprofile.class, started(main, Editprofile.class)).setup().get();
        EditText first = edit.findViewById(R.id.firstnameedtid);
        // The form is edited only after the stored first name "Asha" has arrived, so the loaded
        // values cannot land over what the test types.
        await(() -> first.getText().toString().equals("Asha"));
        assertTrue(((RadioButton) edit.findViewById(R.id.femalerbid)).isChecked());
        first.setText("Anita");
        ((EditText) edit.findViewById(R.id.addressedtid)).setText("5 Hill Street & Co");
        edit.findViewById(R.id.savebtnid).performClick();
        await(edit::isFinishing);
        assertEquals("Profile updated successfully.", ShadowToast.getTextOfLatestToast());
        // A new MainActivity makes the Profile tab load again. "Anita Menon" shows that only the
        // first name changed and that the last name was kept.
        View root = profile(main());
        assertEquals("Anita Menon", text(root, R.id.nametvid));
        assertEquals("5 Hill Street & Co", text(root, R.id.addresstvid));
        assertEquals("Female", text(root, R.id.gendertextid));
    }

    @Test
    public void logoutAsksFirstThenForgetsTheId() throws Exception {
        GalleryService.use("101");
        MainActivity main = main();
        View root = profile(main);
        root.findViewById(R.id.logoutbtn).performClick();
        // getLatestDialog returns the confirmation dialog the logout click just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel must close the dialog and leave the saved id "101" in place.
        dialog.findViewById(R.id.cancelbtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("101", prefs().getString("merchantid", ""));
        root.findViewById(R.id.logoutbtn).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.okbtnid).performClick();
        assertFalse(dialog.isShowing());
        // contains, not getString, is used here, so a removed key is not confused with an empty
        // stored value.
        assertFalse(prefs().contains("merchantid"));
        started(main, CheckMobilenumber.class);
        // OK both starts CheckMobilenumber and finishes MainActivity, so the user cannot go back
        // to the signed-in screen.
        assertTrue(main.isFinishing());
    }
}
