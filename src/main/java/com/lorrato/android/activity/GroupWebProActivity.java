/*
 * Hosts a HomeFragment in the fragment_layout container: the "type", "project_id", "url" and
 * "fromList" extras are copied into its arguments, and activity results, permission results and
 * the back key are passed on to it. Back closes the activity only when the fragment is not visible
 * or its handleBackPressed returns false.
 */
package com.lorrato.android.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.lorrato.android.R;

import app.base.MvpActivity;
import app.project.sublist.HomeFragment;
import app.presenter.BasePresenter;
import app.util.AndroidBug5497Workaround;

public class GroupWebProActivity extends MvpActivity {

    public int type;
    public HomeFragment fragment;
    public String projectId;
    public String url;
    /**
     * Stays -1 when the extra is absent or there is no intent; type falls back to 0 the same way.
     */
    public int fromList = -1;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_web_layout);

        AndroidBug5497Workaround.assistActivity(this);

        readIntentExtras();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("project_id", projectId);
        bundle.putString("url", url);
        bundle.putInt("fromList", fromList);
        fragment = new HomeFragment();
        fragment.setArguments(bundle);
        ft.replace(R.id.fragment_layout, fragment);
        // commitAllowingStateLoss lets the commit go through even after state was saved, at the
        // cost that the change may not survive a restore.
        ft.commitAllowingStateLoss();
    }

    public final void readIntentExtras() {
        if(getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
            projectId = getIntent().getStringExtra("project_id");
            url = getIntent().getStringExtra("url");
            fromList = getIntent().getIntExtra("fromList", -1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment receives every result after super, whatever the request code.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        if(fragment != null && fragment.isVisible()) {
            // A true result means the fragment used the key, so the activity stays open.
            if(fragment.handleBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
