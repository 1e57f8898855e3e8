/*
 * On creation it starts Crashlytics reporting through Fabric, shows the finish layout and wires
 * the home button; pressing it opens HomeActivity and then finishes this screen.
 */
package com.dd.wbc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

/**
 * Last of the profile steps: says the profile is done and leads to the home screen.
 */
public class FinalizeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_finalize);
        findViewById(R.id.homeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(FinalizeActivity.this, HomeActivity.class);
                startActivity(i);
                // Finishing drops this screen from the back stack, so Back from home does not
                // return to it.
                finish();
            }
        });
    }
}
