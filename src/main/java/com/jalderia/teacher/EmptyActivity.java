package com.jalderia.teacher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/**
 * Hosts the fragment whose class name the starting intent carries under "cls"; the intent's
 * extras become the fragment's arguments.
 */
public class EmptyActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first so the emptyContent container exists for the fragment
        // transaction.
        setContentView(R.layout.f_emptycontent);
        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra("cls"), getIntent().getExtras());
            transaction.add(R.id.emptyContent, fragment).commit();
        }
    }

}
