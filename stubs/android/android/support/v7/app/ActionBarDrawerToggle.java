package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;

/**
 * Stand-in for appcompat-v7's ActionBarDrawerToggle, which no registry here serves: the v7
 * constructor over support-v4's toggle, which does the work on the platform action bar.
 */
public class ActionBarDrawerToggle extends android.support.v4.app.ActionBarDrawerToggle {

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes,
                                 int closeDrawerContentDescRes) {
        // A fixed platform icon, unlike appcompat's animated arrow drawable.
        super(activity, drawerLayout, android.R.drawable.ic_menu_sort_by_size, openDrawerContentDescRes,
                closeDrawerContentDescRes);
    }
}
