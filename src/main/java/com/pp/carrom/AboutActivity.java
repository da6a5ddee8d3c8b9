package com.pp.carrom;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * About screen: what the app is and its version. Back returns to the screen that opened it.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the lookup below finds no view.
        setContentView(R.layout.activity_about);

        TextView tvVersion = findViewById(R.id.tvVersion);
        // VERSION_NAME is generated at build time, so the text always matches the installed build.
        tvVersion.setText("Version " + BuildConfig.VERSION_NAME);
    }
}
