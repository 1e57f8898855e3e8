/*
 * Abstract base for the app's fragments: each subclass is its own click listener, shares the
 * Session singleton, can hold a reference to the hosting BaseActivity, and must supply a name
 * string through getName.
 */
package com.dd.wbc.fragments;

import android.app.Fragment;
import android.view.View;

import com.dd.wbc.BaseActivity;
import com.dd.wbc.Utils.Session;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private BaseActivity activityReference;

    protected Session session = Session.getInstance();
    
    public void setActivityReference(BaseActivity aActivityReference) {
        this.activityReference = aActivityReference;
    }

    public BaseActivity getActivityReference() {
        return activityReference;
    }
    public abstract String getName();

}
