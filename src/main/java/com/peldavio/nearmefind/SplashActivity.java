package com.peldavio.nearmefind;

import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher. BaseActivity loads the fonts the other screens read; this then opens HomeActivity and
 * leaves the back stack.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
