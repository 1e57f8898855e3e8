/*
 * Drives HomeActivity under Robolectric against TestSupport's backend, starting each test from
 * TestSupport.reset(). One test checks that launch fetches the profile and saves the logo and
 * store name locally, and that a repeat fetch updates the single stored row. Another checks that a
 * refused fetch stores nothing. The drawer test covers row titles, icons, scrolling, opening and
 * closing, navigation and logout. The receipt designer test covers loading, colour and logo
 * picking, saving, and rejecting a colour without "#".
 */
package com.dd.wbc;

import static com.dd.wbc.TestSupport.shown;
import static com.dd.wbc.TestSupport.waitForDialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.wbc.Utils.SharedPrefManager;
import com.dd.wbc.Utils.iCannPayUtils;
import com.dd.wbc.db.IcannPayDb;
import com.dd.wbc.fragments.ReceiptDesignerFragment;
import com.dd.wbc.fragments.TransactionHistoryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, so posted UI work has finished before
        // asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String storeName(Activity activity) {
        // Clearing the static helper makes getInstance build one for this activity instead of
        // returning a cached one.
        IcannPayDb.dbhelp = null;
        return new IcannPayDb().getUserBasicInfo(IcannPayDb.getInstance(activity)).getStoreName();
    }

    private static HomeActivity openHome() {
        // setup() drives create, start and resume before the looper is idled for posted work.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    @Test
    public void homeOpensOnTheQueueAndKeepsTheProfileLocally() throws Exception {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        TestSupport.sendBusiness("Corner Store");
        HomeActivity home = openHome();
        assertTrue(shown(home) instanceof TransactionHistoryFragment);
        String logo = TestSupport.BACKEND.getUser(TestSupport.USER_ID).getString("logo");
        // The logo is expected under the internal images directory, named after the last path
        // segment of the backend's logo path.
        File saved = iCannPayUtils.getInternalDirectoryForImages(home, new File(logo).getName());
        TestSupport.waitUntil(saved::exists);
        assertEquals("Corner Store", storeName(home));

        TestSupport.sendBusiness("Corner Store & Deli");
        // Without this flag the second launch would not fetch the profile again.
        HomeActivity.shouldServiceExecute = true;
        HomeActivity again = openHome();
        TestSupport.waitUntil(() -> "Corner Store & Deli".equals(storeName(again)));
        // One row after two fetches shows the second fetch replaced the stored user instead of
        // adding another.
        Cursor row = IcannPayDb.getInstance(again).execQuery("SELECT FacebookId FROM IcannPay", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertNull(row.getString(0));
    }

    @Test
    public void profileRefusedByTheServerStoresNothing() {
        HomeActivity home = openHome();
        // No sign-in was done, so the profile request is refused; waiting for the progress layout
        // to hide ensures the request has finished.
        TestSupport.waitWhileLoading(home.findViewById(R.id.layout_progress));
        assertFalse(new IcannPayDb().checkIfAnyUserExists(IcannPayDb.getInstance(home)));
    }

    /**
     * Lets the drawer's slide run to its end; the slide moves only when the screen is drawn.
     */
    private static void settle(HomeActivity home) {
        // Ten frames of 200 ms give two seconds of simulated time for the slide.
        for (int frame = 0; frame < 10; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Drawing into a 1×1 bitmap forces a draw pass, which is what advances the drawer's
            // slide.
            home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
    }

    @Test
    public void drawerRowsOpenTheirScreensAndLogoutClearsTheSession() {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        HomeActivity home = openHome();
        ListView drawer = home.getDrawerListView();
        ListAdapter adapter = drawer.getAdapter();
        String[] rows = {"Home", "Order Queue", "Settings", "Logout", "Receipt Designer"};
        // Titles start at adapter position 1, so rows[i - 1] pairs position 1 with "Home" and
        // position 5 with "Receipt Designer".
        for (int i = 1; i <= 5; i++) {
            TextView text = adapter.getView(i, null, drawer).findViewById(R.id.textView);
            assertEquals(rows[i - 1], text.getText().toString());
        }
        assertNotNull(((ImageView) adapter.getView(1, null, drawer).findViewById(R.id.image)).getDrawable());
        assertNotNull(((ImageView) adapter.getView(3, null, drawer).findViewById(R.id.image)).getDrawable());
        // The same adapter goes into a 300×120 list that shows only part of the rows, so scrolling
        // recycles views.
        ListView shortList = new ListView(home);
        shortList.setAdapter(adapter);
        shortList.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        shortList.layout(0, 0, 300, 120);
        // Ten steps down of 60 px (600 px) followed by ten steps up of 60 px must return the list
        // to its top.
        for (int step = 0; step < 20; step++) {
            shortList.scrollListBy(step < 10 ? 60 : -60);
        }
        assertEquals(0, shortList.getFirstVisiblePosition());

        DrawerLayout drawerLayout = home.findViewById(R.id.drawer_layout);
        // The menu button toggles the drawer: the first click opens it and the second closes it,
        // each after the slide settles.
        home.findViewById(R.id.menu).performClick();
        settle(home);
        assertTrue(drawerLayout.isDrawerOpen(Gravity.START));
        home.findViewById(R.id.menu).performClick();
        settle(home);
        assertFalse(drawerLayout.isDrawerOpen(Gravity.START));

        // Tapping the counter with nothing to charge shows the error_charge message.
        home.findViewById(R.id.tv_counter).performClick();
        assertEquals(home.getString(R.string.error_charge), waitForDialogMessage());

        // Item clicks use adapter positions: 5 opens the receipt designer, 2 the order queue and 4
        // logout.
        drawer.performItemClick(null, 5, 5);
        assertTrue(shown(home) instanceof ReceiptDesignerFragment);
        drawer.performItemClick(null, 2, 2);
        assertTrue(shown(home) instanceof TransactionHistoryFragment);

        // Set to false first so the later true shows that logout resets it.
        HomeActivity.shouldServiceExecute = false;
        drawer.performItemClick(null, 4, 4);
        AlertDialog logout = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to logout ?", shadowOf(logout).getMessage().toString());
        logout.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        // CLEAR_TASK means the login screen replaces the whole task, so back cannot return to
        // home.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // After logout the stored user_id reads as 0 and the local user row is gone.
        assertEquals(0, new SharedPrefManager(home).getIntegerByKey("user_id"));
        assertNull(new IcannPayDb().getUserBasicInfo(IcannPayDb.getInstance(home)));
        assertTrue(HomeActivity.shouldServiceExecute);
    }

    /**
     * Opening through the drawer runs the designer's own load, which is awaited through its
     * progress layout.
     */
    private static ReceiptDesignerFragment openDesigner(HomeActivity home) {
        home.getDrawerListView().performItemClick(null, 5, 5);
        ReceiptDesignerFragment designer = (ReceiptDesignerFragment) shown(home);
        TestSupport.waitWhileLoading(designer.getView().findViewById(R.id.layout_progress));
        return designer;
    }

    private static String text(Fragment fragment, int id) {
        return ((EditText) fragment.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void receiptDesignIsLoadedPickedAndSaved() throws Exception {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        HomeActivity home = openHome();
        ReceiptDesignerFragment designer = openDesigner(home);
        // Before any save the designer shows black text on a white background.
        assertEquals("#000000", text(designer, R.id.et_font_color));
        assertEquals("#FFFFFF", text(designer, R.id.et_background_color));

        EditText background = designer.getView().findViewById(R.id.et_background_color);
        background.setText("#ABCDEF");
        designer.getView().findViewById(R.id.view_bg).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the picker overwrites the typed "#ABCDEF" with the picker's colour, here
        // "#FFFFFF".
        assertEquals("#FFFFFF", background.getText().toString());

        designer.getView().findViewById(R.id.photoButton).performClick();
        // The negative button of the source dialog starts the camera for a result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // An 800×800 JPEG is written at the camera's EXTRA_OUTPUT path, standing where the
        // camera's photo would be.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Request code 1002 comes with null data, so the fragment must read the photo from the
        // output file it chose.
        designer.onActivityResult(1002, Activity.RESULT_OK, null);
        ImageView logo = designer.getView().findViewById(R.id.photoButton);
        Drawable fromCamera = logo.getDrawable();
        designer.onActivityResult(1, Activity.RESULT_OK, TestSupport.pathlessGalleryPick());
        // A gallery result under request code 1 whose URI yields no path leaves the camera logo in
        // place.
        assertEquals(fromCamera, logo.getDrawable());

        ((EditText) designer.getView().findViewById(R.id.et_header_text)).setText("Thanks for shopping");
        ((EditText) designer.getView().findViewById(R.id.et_footer_text)).setText("See you soon");
        ((EditText) designer.getView().findViewById(R.id.et_font_color)).setText("#333333");
        designer.getView().findViewById(R.id.btn_save).performClick();
        // Saving shows its progress in top_layout, so the wait targets that layout.
        TestSupport.waitWhileLoading(designer.getView().findViewById(R.id.top_layout));
        // The saved logo reaches the backend as a .jpg path.
        assertTrue(TestSupport.BACKEND.getUser(TestSupport.USER_ID).getString("logo").endsWith(".jpg"));

        ((EditText) designer.getView().findViewById(R.id.et_font_color)).setText("333333");
        designer.getView().findViewById(R.id.btn_save).performClick();
        // A colour without the leading "#" is rejected before any request is made.
        assertEquals("Please enter valid hash code", waitForDialogMessage());

        ReceiptDesignerFragment reopened = openDesigner(home);
        assertEquals("Thanks for shopping", text(reopened, R.id.et_header_text));
        assertEquals("See you soon", text(reopened, R.id.et_footer_text));
        assertEquals("#333333", text(reopened, R.id.et_font_color));
        // The reopened designer shows the saved values and the background colour left unchanged.
        assertEquals("#FFFFFF", text(reopened, R.id.et_background_color));
    }
}
