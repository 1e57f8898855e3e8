package com.dd.wbc;

import android.app.Activity;

/**
 * Base of the app's activities, the type that fragments keep a reference to.
 */
public class BaseActivity extends Activity {
}
