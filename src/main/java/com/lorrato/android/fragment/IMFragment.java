/*
 * Hosts two tabs, a message list and a contacts list, in the im_fragments container and switches
 * them from a RadioGroup. initFragments, run from onActivityCreated after the views are bound,
 * places the tab bar below the status bar, creates both child fragments, adds only the message
 * list and checks its button. Each check change calls switchTab with the button id, which hides
 * the fragment named by currentTab, adds or resumes and shows the chosen one, then sets currentTab
 * to 0 or 1.
 */
package com.lorrato.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrato.android.R;

import app.project.sublist.ContactsFragment;
import app.project.sublist.EventLogFragment;
import app.project.sublist.MessageListFragment;
import app.util.DensityUtils;

public class IMFragment extends EventLogFragment implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.select_group)
    public RadioGroup selectGroup;

    @BindView(R.id.msg_list)
    public RadioButton msgList;

    @BindView(R.id.addr_list)
    public RadioButton addList;

    public MessageListFragment msgFragment;
    public ContactsFragment addrFragment;

    /**
     * 0 is the message list and 1 the contacts list; getCurrentFragment treats any other value as
     * 0.
     */
    public int currentTab = 0;

    public final void initFragments() {
        // The bar is 44dp high, converted to pixels, with a top margin equal to the status bar
        // height.
        LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getActivity(), 44.0F));
        rl.topMargin = DensityUtils.getStatusBarHeight(getActivity());
        selectGroup.setLayoutParams(rl);
        selectGroup.setOnCheckedChangeListener(this);
        msgFragment = new MessageListFragment();
        addrFragment = new ContactsFragment();
        // begin a fragment transaction, add the message list and commit
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.im_fragments, msgFragment);
        ft.commit();
        // When this changes the check, the listener set above calls switchTab for the message tab,
        // which hides and re-shows the message list in a second transaction.
        msgList.setChecked(true);
    }

    public void switchTab(int tab) {
        Fragment currentFragment = getCurrentFragment();
        // The outgoing fragment's onPause and the incoming one's onResume are called directly, on
        // top of their own lifecycle callbacks.
        currentFragment.onPause();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // hide the previous fragment first, so showing the same fragment again keeps it visible
        ft.hide(currentFragment);
        // tab is a radio button id, not 0 or 1. An unknown id changes nothing here, but the
        // outgoing fragment is still hidden.
        switch (tab) {
            case R.id.msg_list: {
                msgList.setChecked(true);
                if (msgFragment.isAdded()) {
                    msgFragment.onResume();
                } else {
                    ft.add(R.id.im_fragments, msgFragment);
                }
                ft.show(msgFragment);
                currentTab = 0;
                break;
            }
           case R.id.addr_list: {
                addList.setChecked(true);
                if (addrFragment.isAdded()) {
                    addrFragment.onResume();
                } else {
                    ft.add(R.id.im_fragments, addrFragment);
                }
                ft.show(addrFragment);
                currentTab = 1;
                break;
            }
            default:
                break;
        }
        // commit
        ft.commit();
    }

    /**
     * Maps currentTab to its fragment; switchTab calls it before changing currentTab, so it
     * returns the outgoing tab.
     */
    public Fragment getCurrentFragment() {
        Fragment fragment = null;
        switch (currentTab) {
            case 0: {
                fragment = msgFragment;
                break;
            }
            case 1: {
                fragment = addrFragment;
                break;
            }
            default:
                fragment = msgFragment;
                break;
        }
        return fragment;
    }
    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);

        initFragments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View containView = inflater.inflate(R.layout.im_fragment_layout, container, false);
    ButterKnife.bind(this, containView);

    return containView;
}

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switchTab(i);
    }

}
