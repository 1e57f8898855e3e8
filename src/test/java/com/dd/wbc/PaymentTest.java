/*
 * Exercises the order queue, the card reader screen and charging a swiped card, against
 * TestSupport's backend and the cardreader.CardReader test device. The home field is reassigned by
 * each openQueue call, and tapFirstOrder and swipe read it, so a queue must be opened before
 * either is used. Tests chain these steps: open the queue, tap the first order for the reader
 * screen, swipe a card to reach the charge screen, and charge it.
 */
package com.dd.wbc;

import static com.dd.wbc.TestSupport.shown;
import static com.dd.wbc.TestSupport.waitForDialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.wbc.Model.CardModel;
import com.dd.wbc.Model.TransactionHistoryModel;
import com.dd.wbc.Utils.QPosListenerClass;
import com.dd.wbc.adapters.TransactionHistoryAdapter;
import com.dd.wbc.fragments.CardReaderFragment;
import com.dd.wbc.fragments.SwipeCardFragment;
import com.dd.wbc.fragments.TransactionHistoryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cardreader.CardReader;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private ListView openQueue() {
        // Each call builds a new HomeActivity, whose first screen is the queue, and waits until
        // its load has finished.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View queue = shown(home).getView();
        TestSupport.waitWhileLoading(queue.findViewById(R.id.layout_progress));
        return queue.findViewById(R.id.lv_orders);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private CardReaderFragment tapFirstOrder(ListView orders) {
        // Clicking the first row's view opens the CardReaderFragment for that order.
        orders.getAdapter().getView(0, null, orders).performClick();
        return (CardReaderFragment) shown(home);
    }

    @Test
    public void queueListsTheOpenOrdersOrShowsTheServersError() throws Exception {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        ListView orders = openQueue();
        assertEquals(2, orders.getAdapter().getCount());
        View row = orders.getAdapter().getView(1, null, orders);
        assertEquals("$40.00", text(row, R.id.tv_amount));
        assertEquals("Order # 1101", text(row, R.id.tv_order_id));

        // Rebinding row 1's view for row 0 replaces its amount with "$12.50".
        View reused = orders.getAdapter().getView(0, row, orders);
        assertEquals("$12.50", text(reused, R.id.tv_amount));
        TransactionHistoryAdapter adapter = new TransactionHistoryAdapter(home, R.layout.row_transaction_history,
                Arrays.asList(new TransactionHistoryModel()));
        // A model with no fields clears the reused row's order id to "" instead of keeping "Order
        // # 1101".
        assertEquals("", text(adapter.getView(0, reused, orders), R.id.tv_order_id));

        // Changing the backend order's display id to "A-1101" sends the next load down its error
        // path with this message.
        TestSupport.BACKEND.getOrder(101).put("order_id_display", "A-1101");
        openQueue();
        assertEquals("Server is not responding", waitForDialogMessage());

        // Without the user's token the backend answers with the session-expired message.
        TestSupport.BACKEND.getUser(TestSupport.USER_ID).remove("token");
        openQueue();
        assertEquals("Your session has expired, please log in again", waitForDialogMessage());
    }

    @Test
    public void cardReaderLayoutsFollowTheReader() {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        CardReaderFragment reader = tapFirstOrder(openQueue());
        View view = reader.getView();
        assertEquals("$12.50", text(view, R.id.tv_total_amount));
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_disconnected).getVisibility());
        assertEquals("Card reader not connected", text(view, R.id.tv_disconnectedstatus));
        assertEquals("Please connect the card reader.", text(view, R.id.tv_disconnectedstatusfooter));

        // Plugging in a device before opening the order makes the new reader screen show the
        // connected layout.
        CardReader device = new CardReader();
        CardReader.plugIn(device);
        reader = tapFirstOrder(openQueue());
        view = reader.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_connected).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.layout_disconnected).getVisibility());

        CardReader.unplug();
        // The unplug update is posted to the main looper, so the layout changes only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_disconnected).getVisibility());
        assertEquals("Please connect the card reader.", text(view, R.id.tv_disconnectedstatusfooter));

        CardReader.plugIn(device);
        reader = tapFirstOrder(openQueue());
        // Pausing the screen disconnects the device and resuming reconnects it.
        reader.onPause();
        assertFalse(device.isConnected());
        reader.onResume();
        assertTrue(device.isConnected());
    }

    @Test
    public void readerReportsConnectingBeforeConnected() {
        List<String> reports = new ArrayList<>();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView status = new TextView(home);
        CardReader.plugIn(new CardReader());
        new QPosListenerClass(status, home, new QPosListenerClass.ICardReadResponse() {
            @Override
            public void deviceConnected(boolean isConnected, boolean isConnecting) {
                // Each report records both flags together with the status text at that moment, so
                // the order of messages is checked too.
                reports.add(isConnected + "/" + isConnecting + ": " + status.getText());
            }

            @Override
            public void cardRead(CardModel cardModel) {
            }
        }).scanForDevice();
        assertEquals("[false/true: Connecting to the card reader…, true/false: Card reader connected. Swipe the card.]",
                reports.toString());
    }

    private SwipeCardFragment swipe(String expiry) {
        CardReader device = new CardReader();
        CardReader.plugIn(device);
        tapFirstOrder(openQueue());
        // The name is given as surname/first name and the expiry as YYMM, so "2708" is shown as
        // "08/2027".
        device.swipe(";411111******1111", "DOE/JOHN", expiry);
        return (SwipeCardFragment) shown(home);
    }

    @Test
    public void swipedCardIsChargedAndTheOrderLeavesTheQueue() throws Exception {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        SwipeCardFragment charge = swipe("2708");
        View view = charge.getView();
        // "DOE/JOHN" is displayed in first-last order.
        assertEquals("JOHN DOE", text(view, R.id.tv_card_name));
        assertEquals("411111******1111", text(view, R.id.tv_card_number));
        assertEquals("08/2027", text(view, R.id.tv_card_expiry));
        assertEquals("$12.50", text(view, R.id.tv_amount));

        view.findViewById(R.id.btn_charge).performClick();
        assertEquals("Payment successful", waitForDialogMessage());
        // The first queued order, backend order 100, is now marked paid.
        assertEquals("paid", TestSupport.BACKEND.getOrder(100).getString("status"));
        TransactionHistoryFragment queue = (TransactionHistoryFragment) shown(home);
        TestSupport.waitWhileLoading(queue.getView().findViewById(R.id.layout_progress));
        ListView orders = queue.getView().findViewById(R.id.lv_orders);
        // After payment the app returns to the queue, and the reload lists one order instead of
        // two.
        assertEquals(1, orders.getAdapter().getCount());
    }

    @Test
    public void refusedPaymentShowsTheServersMessage() throws Exception {
        TestSupport.signIn(RuntimeEnvironment.getApplication());
        SwipeCardFragment charge = swipe("2001");
        // Expiry "2001" is shown as "01/2020".
        assertEquals("01/2020", text(charge.getView(), R.id.tv_card_expiry));
        charge.getView().findViewById(R.id.btn_charge).performClick();
        assertEquals("The card was declined", waitForDialogMessage());
        // A declined charge leaves order 100 open.
        assertEquals("open", TestSupport.BACKEND.getOrder(100).getString("status"));
    }
}
