/*
 * Hosts the main signed-in screen: a fragment container, a side navigation drawer and a header
 * that shows either a logo image or a text title. onCreate finds the views, builds the drawer
 * items, toggle and listeners, and then shows TransactionHistoryFragment. Before that, while the
 * static shouldServiceExecute flag allows it, it fetches the user profile and saves it into the
 * local database. Fragments reach the running screen through the static activity field and use the
 * public setters to change the header, the counter, the icons and the shared filter ids. Logout
 * clears the cart, the stored user id and the database, and re-arms the flag so the next instance
 * fetches the profile again.
 */
package com.dd.wbc;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.dd.wbc.Interfaces.WebserviceCompletionListener;
import com.dd.wbc.Interfaces.iCannPayObject;
import com.dd.wbc.ListItems.DrawerAdapter;
import com.dd.wbc.Model.User;
import com.dd.wbc.Model.iCannPayArrayList;
import com.dd.wbc.Network.WebserviceHelper;
import com.dd.wbc.Utils.Dialogs;
import com.dd.wbc.Utils.Session;
import com.dd.wbc.Utils.SharedPrefManager;
import com.dd.wbc.Utils.iCannPayUtils;
import com.dd.wbc.db.DbHelper;
import com.dd.wbc.db.IcannPayDb;
import com.dd.wbc.fragments.BaseFragment;
import com.dd.wbc.fragments.ReceiptDesignerFragment;
import com.dd.wbc.fragments.TransactionHistoryFragment;
import com.pepperonas.materialdialog.MaterialDialog;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity {
    private static final int PRODUCT_CATALOGUE = 9;
    private static final int PROFILE = 8;
    private static final int PRODUCTS = 3;
    private static final int RECEIPT_DESIGNER = 10;
    private static final int REFUND = 6;
    /**
     * Holds the most recently created HomeActivity, assigned in onCreate; other code can use it to
     * reach the header and fragment methods.
     */
    public static HomeActivity activity;
    /**
     * Static, so it outlives any single activity instance. true means the next onCreate fetches
     * the profile; logout sets it back to true.
     */
    public static boolean shouldServiceExecute = true;
    public boolean isRunning = false;
    public boolean isRedirectFromCardReaderSwipe;
    private FragmentManager fm;
    private FrameLayout fragmentController;
    private TextView tvLogo;
    private TextView tvCounter;
    private TextView tvCounterAdd;
    private DrawerAdapter mAdapter;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private ImageView menuImage;
    private ImageView ivLogo;
    private ImageView ivEditProduct;
    /**
     * Holds the last fragment passed to replaceFragment.
     */
    private BaseFragment baseFragment;
    private User userModel;
    /**
     * Stays null until setSelectedImage is called.
     */
    private Uri selectedImage = null;
    /**
     * Set together with idsForFiltering by setIdsForFiltering; choosing Order Queue resets both to
     * null.
     */
    private BaseFragment idsFragment;
    private String idsForFiltering;

    public BaseFragment getIdsFragment() {
        return idsFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_home);
        // fm must be set before replaceFragment, which builds its transaction from it.
        fm = getFragmentManager();
        activity = this;
        // initViews must come first, because the three drawer steps that follow use the views it
        // looks up.
        initViews();
        addDrawerItems();
        setupDrawer();
        setListenerToDrawer();
        // The flag is cleared before the request, so later onCreate calls in the same process skip
        // the fetch until logout sets it again.
        if (shouldServiceExecute) {
            shouldServiceExecute = false;
            getUserProfileInfo();
        }

        // Passing false still adds a back-stack entry, only without a name; back presses are
        // ignored on this screen anyway.
        replaceFragment(new TransactionHistoryFragment(), false);
    }


    /**
     * Repeats the drawer setup steps from onCreate; each call builds a new adapter and toggle and
     * attaches listeners again.
     */
    private void initializeDrawer() {
        addDrawerItems();
        setupDrawer();
        setListenerToDrawer();

    }

    /**
     * Sends null as the request argument. The error and list callbacks are empty, so a failed
     * fetch leaves the database unchanged and shows nothing.
     */
    private void getUserProfileInfo() {
        final WebserviceHelper webserviceHelper = new WebserviceHelper(HomeActivity.this);
        webserviceHelper.getUserDetail(null, new WebserviceCompletionListener() {
            @Override
            public void onCompletedWithError(String errorDescription) {

            }

            @Override
            public void onCompletedWithData(iCannPayArrayList data) {

            }

            @Override
            public void onCompleted(iCannPayObject responseObj) {
                userModel = (User) responseObj;
                // The server sends the text "null" when there is no logo, so the logo download
                // starts only for a real value. Its callbacks do nothing here.
                if (!userModel.getLogo().equalsIgnoreCase("null")) {
                    webserviceHelper.getBusinessLogo(userModel.getLogo(), new WebserviceCompletionListener() {
                        @Override
                        public void onCompletedWithError(String errorDescription) {

                        }

                        @Override
                        public void onCompletedWithData(iCannPayArrayList data) {

                        }

                        @Override
                        public void onCompleted(iCannPayObject responseObj) {

                        }
                    });
                }
                // The id comes from the stored "user_id" preference rather than the response, so
                // the saved row is tied to the logged-in account.
                userModel.setId(new SharedPrefManager(HomeActivity.this).getIntegerByKey("user_id"));
                if (userModel != null) {
                    dumpDataIntoDB(userModel);
                } else {
                    Log.e("test", "Profile object is null");
                }
            }
        });
    }

    /**
     * Updates the row whose UserID equals the stored id when any user row exists, and inserts a
     * new one otherwise. The existence check does not look at the id, so an existing row for a
     * different id leads to an update that matches nothing.
     */
    private void dumpDataIntoDB(User user) {
        boolean status = checkIfUserExists();
        if (status) {
            DbHelper dbHelper = new DbHelper(this);
            int userID = new SharedPrefManager(this).getIntegerByKey("user_id");
            dbHelper.updateRecord(getConvertedDataToContentValues(user), "IcannPay", "UserID", userID);
        } else {
            IcannPayDb icannPayDb = new IcannPayDb();
            icannPayDb.addUser(IcannPayDb.getInstance(this), user);
        }
    }

    private boolean checkIfUserExists() {
        IcannPayDb icannPayDb = new IcannPayDb();
        return icannPayDb.checkIfAnyUserExists(IcannPayDb.getInstance(this));
    }

    /**
     * Maps User getters onto the local table's column names. BankCode takes the swift code, Status
     * repeats the bank status, and FacebookId is always written as null.
     */
    private ContentValues getConvertedDataToContentValues(User user) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("AccountNumber", user.getAccountNumber());
        contentValues.put("AccountTitle", user.getAccountTitle());
        contentValues.put("BankAddress", user.getBankAddress());
        contentValues.put("BankCode", user.getSwiftCode());
        contentValues.put("BankId", user.getBankId());
        contentValues.put("BankName", user.getBankName());
        contentValues.put("BankStatus", user.getBankStatus());
        contentValues.put("BussinessAddress", user.getBusinessAddress());
        contentValues.put("BussinessDescription", user.getDescription());
        contentValues.put("BussinessLogo", user.getLogo());
        contentValues.put("BussinessPhone", user.getPhone());
        contentValues.put("Email", user.getEmail());
        contentValues.putNull("FacebookId");
        contentValues.put("FirstName", user.getFirstName());
        contentValues.put("LastName", user.getLastName());
        contentValues.put("SecurityQuestion", user.getSecurityQuestionId());
        contentValues.put("SecurityAnswer", user.getSecurityAnswer());
        contentValues.put("Status", user.getBankStatus());
        contentValues.put("StoreID", user.getStoreId());
        contentValues.put("StoreName", user.getStoreName());
        contentValues.put("Token", user.getAccessToken());
        contentValues.put("UserID", user.getId());
        return contentValues;
    }

    public DrawerAdapter getDrawerAdapter() {
        return mAdapter;
    }

    public ListView getDrawerListView() {
        return mDrawerList;
    }

    public Uri getSelectedImage() {
        return selectedImage;
    }

    public void setSelectedImage(Uri selectedImage) {
        this.selectedImage = selectedImage;
    }

    /**
     * Always adds a named back-stack entry, using the fragment's own name.
     */
    private void loadCalculatorFragment(BaseFragment fragment) {
        replaceFragment(fragment, true);
    }

    private void setListenerToDrawer() {

        ivEditProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tvCounter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the counter while it reads "0" shows the error_charge alert; any other
                // value does nothing in this listener.
                if (tvCounter.getText().toString().equalsIgnoreCase("0")) {
                    Dialogs.showAlertDialog(HomeActivity.this, HomeActivity.this.getString(R.string.error_charge));
                }
            }
        });
        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the drawer. The keyboard is hidden before opening so it does not stay
                // over the drawer.
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    hideKeyBoard();
                    mDrawerLayout.openDrawer(Gravity.START);
                }
            }
        });
    }

    /**
     * Does nothing when no view has focus, because there is then no window token to close the
     * keyboard from.
     */
    private void hideKeyBoard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void initViews() {
        menuImage = (ImageView) findViewById(R.id.menu);
        mDrawerList = (ListView) findViewById(R.id.navList);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        fragmentController = (FrameLayout) findViewById(R.id.fragment_controller);
        tvLogo = (TextView) findViewById(R.id.tv_logo);
        ivLogo = (ImageView) findViewById(R.id.logo);
        tvCounter = (TextView) findViewById(R.id.tv_counter);
        ivEditProduct = (ImageView) findViewById(R.id.iv_edit);
        tvCounterAdd = (TextView) findViewById(R.id.tv_counter_add);
    }

    /**
     * Swaps the container's content, using the fragment's name as its tag, and then sets the
     * header. A name equal to "calculator", in any letter case, shows the logo image. Any other
     * name, including null, shows a text title in the bundled bold font. Both branches push a
     * back-stack entry; isToAddBackStack only decides whether that entry gets a name.
     */
    public void replaceFragment(final BaseFragment fragment, boolean isToAddBackStack) {
        baseFragment = fragment;
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_controller, fragment, fragment.getName());
        if (isToAddBackStack) {
            fragmentTransaction.addToBackStack(fragment.getName());
        } else {
            fragmentTransaction.addToBackStack(null);
        }
        if (fragment.getName() != null && fragment.getName().equalsIgnoreCase("calculator")) {
            tvLogo.setVisibility(View.GONE);
            ivLogo.setVisibility(View.VISIBLE);
        } else {
            tvLogo.setVisibility(View.VISIBLE);
            tvLogo.setText(fragment.getName());
            ivLogo.setVisibility(View.GONE);
            iCannPayUtils.setCustomFontToTextView(this, tvLogo, "futura-book-bold.otf");
        }


        // The header is already updated at this point, while the fragment swap itself runs later
        // because commit is asynchronous.
        fragmentTransaction.commit();
    }

    public void setVisibilityOfLogo(boolean shouldShow) {
        if (shouldShow) {
            ivLogo.setVisibility(View.VISIBLE);
        } else {
            ivLogo.setVisibility(View.GONE);
        }
    }

    public void setVisibilityOfTvLogo(boolean shouldShow) {
        if (shouldShow) {
            tvLogo.setVisibility(View.VISIBLE);
        } else {
            tvLogo.setVisibility(View.GONE);
        }
    }

    public void setTitle(String name) {
        tvLogo.setText(name);
    }

    /**
     * Parses the counter's displayed text, so text that is not a plain integer throws
     * NumberFormatException.
     */
    public int getCounter() {
        return Integer.parseInt(tvCounter.getText().toString());
    }

    public void setCounter(int counter) {
        tvCounter.setText(String.valueOf(counter));
    }

    public void visibilityOfCounter(boolean shouldVisible) {
        if (shouldVisible) {
            tvCounter.setVisibility(View.VISIBLE);
        } else {
            tvCounter.setVisibility(View.GONE);
        }
    }

    public void setVisibilityOfEditIcon(boolean shouldVisible) {
        if (shouldVisible) {
            ivEditProduct.setVisibility(View.VISIBLE);
        } else {
            ivEditProduct.setVisibility(View.GONE);
        }
    }

    public void setVisibilityOfAddFragmentIcon(boolean shouldVisible) {
        if (shouldVisible) {
            tvCounterAdd.setVisibility(View.VISIBLE);
        } else {
            tvCounterAdd.setVisibility(View.GONE);
        }
    }

    /**
     * The click handler picks actions by position: 2 is Order Queue, 4 is Logout and 5 is Receipt
     * Designer. Positions 0, 1 and 3 have no action here. Reordering this list without changing
     * the position checks would start the wrong action.
     */
    private void addDrawerItems() {
        ArrayList<String> options = new ArrayList<String>();
        options.add("logo");
        options.add("Home");
        options.add("Order Queue");
        options.add("Settings");
        options.add("Logout");
        options.add("Receipt Designer");

        mAdapter = new DrawerAdapter(this, options);
        mDrawerList.setAdapter(mAdapter);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position == 4) {
                    new MaterialDialog.Builder(HomeActivity.this)
                            .title("Logout")
                            .message("Do you want to logout ?")
                            .positiveText("YES")
                            .negativeText("NO")
                            .buttonCallback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    Intent intent = new Intent();
                                    // NEW_TASK together with CLEAR_TASK empties the task, so the
                                    // login screen becomes its only activity and the user cannot
                                    // go back to this screen.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.setClass(HomeActivity.this, NewLoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                    // The cleanup runs after finish is requested, which is still
                                    // within this callback, so it completes before the activity is
                                    // destroyed.
                                    Session session = new Session();
                                    session.clearUserCart();
                                    SharedPrefManager sharedPrefManager = new SharedPrefManager(HomeActivity.this);
                                    sharedPrefManager.setIntegerByKey("user_id", 0);
                                    IcannPayDb icannPayDb = new IcannPayDb();
                                    icannPayDb.cleanupDatabase(HomeActivity.this);
                                    // Re-arms the profile fetch for whichever HomeActivity is
                                    // created after the next login.
                                    shouldServiceExecute = true;
                                }
                            })
                            .show();
                }
                if (position == 5) {
                    replaceFragment(new ReceiptDesignerFragment(), true);
                    mDrawerLayout.closeDrawer(Gravity.START);
                }
                if (position == 2) {
                    // Clears any filter before reopening the history, so it starts without
                    // filtered ids.
                    setIdsForFiltering(null, null);
                    replaceFragment(new TransactionHistoryFragment(), false);
                    mDrawerLayout.closeDrawer(Gravity.START);

                }
            }
        });
    }

    /**
     * popBackStack only queues a pop and the entry count does not drop until the pops run. The
     * loop therefore queues one pop for each entry that exists when it starts.
     */
    public void clearBackStack() {
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
    }

    /**
     * Opening or closing the drawer invalidates the options menu, so the menu is rebuilt for the
     * new drawer state.
     */
    private void setupDrawer() {

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.drawer_open, R.string.drawer_close) {
            // Intercept the opening and closing event
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after the restore so the toggle indicator matches whether the drawer is open.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);

    }

    /**
     * Opens the gallery picker with request code 1. onActivityResult only passes the result to
     * super, so nothing in this class stores the picked image.
     */
    public void startIntent() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored on this screen
    }

    public String getIdsForFiltering() {
        return idsForFiltering;
    }

    /**
     * Sets the id string and the fragment it belongs to in one call, so callers replace both at
     * once.
     */
    public void setIdsForFiltering(String idsForFiltering, BaseFragment fragment) {
        this.idsForFiltering = idsForFiltering;
        this.idsFragment = fragment;
    }

    /**
     * Unlike setTitle, which only changes the text, this also shows the text title and hides the
     * logo image.
     */
    public void setText(String name) {
        tvLogo.setVisibility(View.VISIBLE);
        tvLogo.setText(name);
        ivLogo.setVisibility(View.GONE);
    }
}
