package com.aldeza.recipes;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.aldeza.recipes.fragments.ContactFragment;
import com.aldeza.recipes.fragments.TwitterFragment;

/**
 * Invite friends: the phone's contacts by SMS (ContactFragment) and the Twitter friends by direct
 * message (TwitterFragment), one tab each. ContactFragment reads the contacts as it is created, so
 * the tabs are shown once READ_CONTACTS is granted; a refusal closes the screen.
 */
public class InviteActivity extends AppCompatActivity {

    private static final int REQUEST_READ_CONTACTS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_activity);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            showTabs();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_READ_CONTACTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showTabs();
        } else {
            finish();
        }
    }

    private void showTabs() {
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new ContactFragment() : new TwitterFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Contacts" : "Twitter";
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(mViewPager);
    }

    /** The fragments' messages (no connection, a failed request), as a snackbar. */
    public void showMessage(String message) {
        Snackbar.make(findViewById(R.id.coordinatorLayout), message, Snackbar.LENGTH_LONG).show();
    }

    /** The Twitter sign-in answers this activity: TwitterFragment hands the result on to its login button. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TwitterFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
