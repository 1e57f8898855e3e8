/*
 * Calls WebserviceHelper directly against the seeded BackendServer, using a fresh
 * TestSupport.Reply per request. It checks the parsed models, the error messages passed to the
 * listener, and the server state afterwards. setUp resets the server and the app's static state
 * and builds one helper on the Robolectric application. Tests that need a session call
 * TestSupport.signIn first, and errorsReachTheListener leaves it out to reach the session error.
 */
package com.dd.wbc;

import static com.dd.wbc.TestSupport.BACKEND;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.dd.wbc.Model.OrderModel;
import com.dd.wbc.Model.Question;
import com.dd.wbc.Model.StateModel;
import com.dd.wbc.Model.TransactionHistoryModel;
import com.dd.wbc.Model.User;
import com.dd.wbc.Model.iCannPayArrayList;
import com.dd.wbc.Model.iCannPayResponse;
import com.dd.wbc.Network.WebserviceHelper;
import com.dd.wbc.Utils.iCannPayUtils;
import com.loopj.android.http.RequestParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The calls that no screen makes, and WebserviceHelper's error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class WebserviceHelperTest {
    private Application context;
    private WebserviceHelper helper;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        context = RuntimeEnvironment.getApplication();
        helper = new WebserviceHelper(context);
    }

    private TestSupport.Reply reply() {
        // Each request needs its own Reply, since nothing clears done once a callback has set it.
        return new TestSupport.Reply();
    }

    @Test
    public void doLoginNeedsTheSecretKey() {
        User user = new User();
        user.setEmail(TestSupport.EMAIL);
        user.setPassword(TestSupport.PASSWORD);
        // doLogin sends a secret key besides email and password; a wrong key is refused with the
        // same message as a wrong password.
        user.setSecret("k-7f3a");
        TestSupport.Reply good = reply();
        helper.doLogin(user, good);
        User signedIn = (User) good.await();
        assertEquals(TestSupport.USER_ID, signedIn.getId());
        assertNotNull(signedIn.getAccessToken());

        user.setSecret("wrong");
        TestSupport.Reply bad = reply();
        helper.doLogin(user, bad);
        assertEquals("Invalid email or password", bad.awaitError());
    }

    @Test
    public void securityQuestionIsSavedToTheProfile() {
        TestSupport.signIn(context);
        TestSupport.Reply questions = reply();
        helper.getSecurityQuestions(questions);
        // Unchecked cast: the list callback stores the parsed questions as the result.
        iCannPayArrayList<Question> list = (iCannPayArrayList<Question>) questions.await();
        assertEquals(3, list.size());
        assertEquals("In which city were you born?", list.get(1).getText());

        Question unknown = new Question();
        // An id outside the three listed questions is refused by the server.
        unknown.setId(99);
        unknown.setAnswerText("x");
        TestSupport.Reply refused = reply();
        helper.setSecurityQuestion(unknown, refused);
        assertEquals("Unknown security question", refused.awaitError());

        // Saving the question at index 1 makes the profile report question id "2" together with
        // the answer given.
        Question chosen = list.get(1);
        chosen.setAnswerText("Lisbon");
        TestSupport.Reply saved = reply();
        helper.setSecurityQuestion(chosen, saved);
        assertEquals("Security question saved", ((iCannPayResponse) saved.await()).getMessage());

        TestSupport.Reply details = reply();
        helper.getUserDetail(null, details);
        User profile = (User) details.await();
        assertEquals("2", profile.getSecurityQuestionId());
        assertEquals("Lisbon", profile.getSecurityAnswer());
        // No bank step was sent, and the profile holds the text "null" for the bank name rather
        // than a Java null.
        assertEquals("null", profile.getBankName());
    }

    @Test
    public void createdOrderIsListed() {
        TestSupport.signIn(context);
        TestSupport.Reply created = reply();
        // The order body is a raw JSON string; the amount 7.25 comes back as the string "7.25" in
        // the listing.
        helper.createOrder("{\"amount\": 7.25}", created);
        OrderModel order = (OrderModel) created.await();
        assertEquals("WBC*STORE", order.getDescription());

        TestSupport.Reply listed = reply();
        helper.getOrderByUser(new RequestParams(), listed);
        iCannPayArrayList<TransactionHistoryModel> orders = (iCannPayArrayList<TransactionHistoryModel>) listed.await();
        // Three entries with the new order third means two seeded entries are listed before it.
        assertEquals(3, orders.size());
        assertEquals(order.getOrderId(), orders.get(2).getOrderModel().getOrderId());
        assertEquals("7.25", orders.get(2).getOrderModel().getAmount());
    }

    @Test
    public void checkCustomerKnowsOnlyStoredCustomers() {
        TestSupport.signIn(context);
        TestSupport.Reply known = reply();
        helper.checkCustomer("{\"email\": \"jane.roe@example.com\"}", known);
        // A stored customer comes back with its name in the customer info, also when email and
        // name are not ASCII; an unknown address gives an error reply.
        assertTrue(((OrderModel) known.await()).getCustomerInfo().contains("Jane Roe"));

        TestSupport.Reply cyrillic = reply();
        helper.checkCustomer("{\"email\": \"ана@пример.рф\"}", cyrillic);
        assertTrue(((OrderModel) cyrillic.await()).getCustomerInfo().contains("Ана Петровић"));

        TestSupport.Reply unknown = reply();
        helper.checkCustomer("{\"email\": \"nobody@example.com\"}", unknown);
        assertEquals("No customer with this email address", unknown.awaitError());
    }

    @Test
    public void signatureIsKeptWithTheOrder() throws Exception {
        TestSupport.signIn(context);
        RequestParams params = new RequestParams();
        params.put("order_id", 100);
        // The signature goes as a file in multipart params; the reply carries no object, and the
        // server stores the file under a name built from the order id, here 100.
        params.put("signature", TestSupport.imageFile("signature.png"));
        TestSupport.Reply signed = reply();
        helper.setCustomerSignatureForOrder(params, signed);
        assertNull(signed.await());
        assertEquals("signature_100.png", BACKEND.getOrder(100).getString("signature"));
    }

    @Test
    public void startUpListsTheNoticeFirstThenTheStates() {
        TestSupport.Reply startup = reply();
        helper.callStartUpService(new RequestParams(), startup);
        iCannPayArrayList<StateModel> states = (iCannPayArrayList<StateModel>) startup.await();
        assertEquals(5, states.size());
        // The first entry carries only the payment notice, with no state code; the other four are
        // states that repeat the same notice.
        assertNull(states.get(0).getStateCode());
        assertTrue(states.get(0).getPaymentNotice().startsWith("Card payments"));
        for (StateModel state : states.subList(1, 5)) {
            assertEquals(states.get(0).getPaymentNotice(), state.getPaymentNotice());
        }
        assertEquals("California", states.get(1).getStateName());
    }

    @Test
    public void onlyAPaidOrderIsRefunded() throws Exception {
        TestSupport.signIn(context);
        TestSupport.Reply unpaid = reply();
        helper.refundPayment("{\"order_id\": 100}", unpaid);
        // Order 100 starts open, so a refund is refused until payNow has paid it; after that the
        // refund sets its status to refunded.
        assertEquals("The order is open", unpaid.awaitError());

        RequestParams payment = new RequestParams();
        payment.put("order_id", 100);
        payment.put("amount", "12.50");
        payment.put("card_number", "4111111111111111");
        payment.put("exp_month", "08");
        payment.put("exp_year", "2099");
        TestSupport.Reply paid = reply();
        helper.payNow(payment, paid);
        paid.await();
        TestSupport.Reply refunded = reply();
        helper.refundPayment("{\"order_id\": 100}", refunded);
        refunded.await();
        assertEquals("refunded", BACKEND.getOrder(100).getString("status"));
    }

    @Test
    public void businessLogoLandsInTheImagesFolder() throws Exception {
        TestSupport.signIn(context);
        File logo = TestSupport.sendBusiness("Corner Store");
        TestSupport.Reply details = reply();
        helper.getUserDetail(null, details);
        String url = ((User) details.await()).getLogo();

        TestSupport.Reply downloaded = reply();
        helper.getBusinessLogo(url, downloaded);
        downloaded.await();
        // The download is saved in the app's internal images directory under the last path segment
        // of the logo URL and must match the uploaded bytes exactly.
        File saved = iCannPayUtils.getInternalDirectoryForImages(context, new File(url).getName());
        assertArrayEquals(Files.readAllBytes(logo.toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void errorsReachTheListener() {
        TestSupport.Reply refused = reply();
        User user = new User();
        user.setEmail("nobody@example.com");
        // A password reset request for an unknown address reaches the listener as an error.
        helper.doForgetPassword(user, refused);
        assertEquals("No account uses this email address", refused.awaitError());

        TestSupport.Reply noSession = reply();
        // This test never signs in, so the profile request has no session.
        helper.getUserDetail(null, noSession);
        assertEquals("Your session has expired, please log in again", noSession.awaitError());

        BACKEND.setAnswering(false);
        // The finally restores answering even when the assertion fails, so later requests reach
        // the server again.
        try {
            TestSupport.Reply down = reply();
            helper.getUserDetail(null, down);
            assertEquals("Server is not responding", down.awaitError());
        } finally {
            BACKEND.setAnswering(true);
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the helper report being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        TestSupport.Reply offline = reply();
        helper.getOrderByUser(new RequestParams(), offline);
        // Read without awaiting, so the test expects this error to reach the listener before
        // getOrderByUser returns.
        assertEquals("No internet available", offline.error);
    }
}
