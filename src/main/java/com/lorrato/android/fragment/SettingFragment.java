/*
 * Drives a settings screen: it shows the signed-in user's profile, shows or hides menu rows, flags
 * a newer app version and opens a sub-screen for each tapped row. Views are bound in onCreateView
 * and wired to click handling in onActivityCreated. Each onResume asks the presenter again for AE
 * info, the menu list and a version check. The presenter answers through the SettingView
 * callbacks, and each callback posts its view changes with runOnUiThread. The push-menu check is
 * the only place here that requests setting info, and the arrival of that info hides the loading
 * overlay and fills the profile. The settingInfo and aeInfo fields hold the latest answers and
 * decide what onClick puts into each screen it starts.
 */
package com.lorrato.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lorrato.android.R;
import com.lorrato.android.activity.SettingAboutActivity;
import com.lorrato.android.activity.SettingCardActivity;
import com.lorrato.android.activity.SettingHeadActiity;
import com.lorrato.android.activity.SettingPhoneActivity;
import com.lorrato.android.activity.SettingPreferenceActivity;
import com.lorrato.android.activity.SettingPushActivity;
import com.lorrato.android.activity.SettingPushOptionActivity;
import com.lorrato.android.activity.SettingPwdActivity;
import com.lorrato.android.custom.CircleImageView;
import com.lorrato.android.entity.AEInfo;
import com.lorrato.android.entity.SettingInfoVo;
import com.lorrato.android.entity.SettingMenuVo;

import app.base.MvpActivity;
import app.dialog.ExitDialog;
import app.project.sublist.MvpFragment;
import app.network.ServerConfig;
import app.presenter.SettingPresenter2;
import app.util.DensityUtils;
import app.view.SettingView;

import java.util.ArrayList;

/**
 * Acts as the view for SettingPresenter2, as the click listener for all eight clickable rows, and
 * as the ExitDialog listener, so a confirmed logout comes back to onExit.
 */
public class SettingFragment extends MvpFragment<SettingView, SettingPresenter2> implements SettingView, View.OnClickListener, ExitDialog.ExitListener {
    /**
     * initViews gives this image the full screen height.
     */
    @BindView(R.id.setting_status)
    public ImageView settingStatus;
    @BindView(R.id.setting_head)
    public CircleImageView settingHead;
    @BindView(R.id.user_name)
    public TextView userName;
    @BindView(R.id.user_id)
    public TextView userId;
    @BindView(R.id.department_name)
    public TextView departmentName;
    @BindView(R.id.user_email)
    public TextView userEmail;
    @BindView(R.id.setting_preference)
    public RelativeLayout settingPreference;
    @BindView(R.id.setting_card)
    public RelativeLayout settingCard;
    @BindView(R.id.setting_about)
    public RelativeLayout settingAbout;
    @BindView(R.id.setting_push)
    public RelativeLayout settingPush;
    @BindView(R.id.setting_phone_bind)
    public RelativeLayout settingPhoneBind;
    @BindView(R.id.pwd_reset)
    public RelativeLayout pwdReset;
    @BindView(R.id.setting_head_edit)
    public RelativeLayout headEdit;
    /**
     * Its background switches between the on and off images according to the pause flag in
     * fillUserInfo.
     */
    @BindView(R.id.push_switch)
    public ImageView pushSwitch;
    /**
     * Visible only when showSettingNotice finds a newer version.
     */
    @BindView(R.id.version_update)
    public ImageView versionUpdate;
    @BindView(R.id.setting_exit_login)
    public TextView settingExitLogin;
    @BindView(R.id.setting_item_bg)
    public ImageView settingItemBg;
    /**
     * Shown together with the "on" switch image and hidden with the "off" one.
     */
    @BindView(R.id.push_switch_eye)
    public ImageView push_switch_eye;
    /**
     * A loading overlay that stays up until a non-null setting detail arrives.
     */
    @BindView(R.id.setting_loading_view_linear)
    public RelativeLayout setting_loading_view_linear;
    @BindView(R.id.setting_loading_view)
    public ImageView setting_loading_view;
    /**
     * Null until showSettingDetail stores a value. While it is null, the preference row does
     * nothing and the avatar editor opens without an avatar extra.
     */
    public SettingInfoVo settingInfo;
    /**
     * onClick opens a different push screen depending on whether this is null.
     */
    public AEInfo aeInfo;
    /**
     * Created on the first logout tap and reused for every later one.
     */
    public ExitDialog exitDialog;
    /**
     * Static entry point that only delegates to fillUserInfo on the given instance.
     */
    public static void refreshUserInfo(SettingFragment fragment) {
        fragment.fillUserInfo();
    }

    /**
     * Avatar loads use these options: center-cropped, with the default head image while loading
     * and on error, high priority, and every form cached on disk.
     */
    public RequestOptions requestOptions = new RequestOptions()
            .centerCrop().placeholder(R.drawable.head_default).error(R.drawable.head_default)
            .priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * Expects the host to be an MvpActivity. The cast and the logout run on the UI thread.
     */
    @Override
    public void onSessionExpired() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MvpActivity) getActivity()).logoutAndRedirect();
            }
        });
    }

    @Override
    public void showMessage(String message) {

    }

    /**
     * Every showSettingMenus call appends its menus here, so the list grows with each response.
     */
    public ArrayList<SettingMenuVo> menuList = new ArrayList<>();

    @Override
    public void showAEInfo(final AEInfo aeInfo) {

        // The value is stored before the runnable is posted, so an onClick that runs first already
        // sees it.
        SettingFragment.this.aeInfo = aeInfo;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (SettingFragment.this.aeInfo != null) {

                }

            }
        });
    }

    @Override
    public void showSettingDetail(SettingInfoVo settingInfo) {
        this.settingInfo = settingInfo;

        if (settingInfo != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    setting_loading_view_linear.setVisibility(View.GONE);
                    // Runs only after settingInfo is set, so fillUserInfo reads the new detail.
                    refreshUserInfo(SettingFragment.this);

                }
            });

        }

    }

    @Override
    public void showSettingMenus(final ArrayList<SettingMenuVo> menus) {
        menuList.addAll(menus);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Boolean needPreference = false;
                Boolean needPush = false;

                //此处获取菜单，然后根据菜单id来控制，显示与否

                for (SettingMenuVo vo : menus) {
                    // Calling equals on the string literal means a menu with a null id simply
                    // fails the test.
                    if ("133".equals(vo.getId())) {
                        needPreference = true;

                    }
                    if ("136".equals(vo.getId())) {
                        needPush = true;

                    }
                }

                // Example: menus with ids "133" and "136" show both rows and trigger
                // loadSettingInfo. A list without "136" hides the push row and requests no setting
                // info from this class.
                if (needPush) {
                    settingPush.setVisibility(View.VISIBLE);
                    getPresenter().loadSettingInfo();

                } else {
                    settingPush.setVisibility(View.GONE);

                }

                if (needPreference) {
                    settingPreference.setVisibility(View.VISIBLE);
                } else {
                    settingPreference.setVisibility(View.GONE);
                }

            }
        });

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void onExit() {
        ((MvpActivity) getActivity()).logoutAndRedirect();
    }

    @Override
    public void showSettingNotice(final String latestVersion) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (DensityUtils.isUpdateAvailable(DensityUtils.getVersionName(getActivity().getApplicationContext()), latestVersion)) {
                    versionUpdate.setVisibility(View.VISIBLE);
                } else {
                    versionUpdate.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public SettingPresenter2 createPresenter() {
        return new SettingPresenter2();
    }

    /**
     * Called from every onResume, so each return to the screen repeats all three requests. The
     * results come back through the show callbacks, not as return values.
     */
    public final void loadData() {

        getPresenter().loadAeInfo();
        getPresenter().loadSettingMenus();
        //检查版本更新
        getPresenter().checkVersion("4");
    }

    /**
     * Needs the views bound by onCreateView, which is why it runs from onActivityCreated.
     */
    public final void initViews() {
        // Width fills the parent and height is the full screen height, whatever the layout file
        // says.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getScreenHeight(getActivity()));
        settingStatus.setLayoutParams(lp);

        settingPreference.setOnClickListener(this);
        settingCard.setOnClickListener(this);
        settingAbout.setOnClickListener(this);
        settingPush.setOnClickListener(this);
        settingPhoneBind.setOnClickListener(this);
        pwdReset.setOnClickListener(this);
        headEdit.setOnClickListener(this);
        settingExitLogin.setOnClickListener(this);

        // The loading animation bypasses the memory cache but uses the same drawable as its
        // placeholder.
        Glide.with(getActivity()).load(R.drawable.loading_view).apply(new RequestOptions().placeholder(R.drawable.loading_view).skipMemoryCache(true)).into(setting_loading_view);
    }

    /**
     * Does nothing until settingInfo is set. Each text field is either filled or cleared, so no
     * text from an earlier fill remains. The avatar is only reloaded when the detail carries one.
     */
    public final void fillUserInfo() {
        if (settingInfo != null) {
            if (!TextUtils.isEmpty(settingInfo.getAvatar())) {

                String avatar = settingInfo.getAvatar();
                if (!settingInfo.getAvatar().toLowerCase().startsWith("http")) {
                    avatar = ServerConfig.wapBaseUrl + settingInfo.getAvatar();
                }
                Glide.with(getActivity())
                        .load(avatar)
                        .apply(requestOptions)
                        .into(settingHead);

            }

            if (!TextUtils.isEmpty(settingInfo.getName())) {
                userName.setText(settingInfo.getName());
            } else {
                userName.setText("");
            }
            if (!TextUtils.isEmpty(settingInfo.getDongid())) {
                userId.setText("DongID: " + settingInfo.getDongid());
            } else {
                userId.setText("");
            }
            if (!TextUtils.isEmpty(settingInfo.getOrganizationName())) {
                departmentName.setText("部门: " + settingInfo.getOrganizationName());
            } else {
                departmentName.setText("");
            }
            if (!TextUtils.isEmpty(settingInfo.getEmail())) {
                userEmail.setText("邮箱: " + settingInfo.getEmail());
            } else {
                userEmail.setText("");
            }


            // Only the exact string "1" turns the switch on. Null or any other value shows it off
            // and hides the eye icon.
            if ("1".equals(settingInfo.getPause())) {
                pushSwitch.setBackgroundResource(R.drawable.setting_push_switch);
                push_switch_eye.setVisibility(View.VISIBLE);
            } else {
                pushSwitch.setBackgroundResource(R.drawable.setting_push_switch_off);
                push_switch_eye.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;

        switch (v.getId()) {
            case R.id.setting_card:

                intent = new Intent(getActivity(), SettingCardActivity.class);

                break;

            case R.id.setting_phone_bind:
                intent = new Intent(getActivity(), SettingPhoneActivity.class);

                break;

            case R.id.setting_preference:

                // Without a loaded detail the tap is ignored, because the preference screen is
                // given the user's current values as extras.
                if (settingInfo != null) {
                    intent = new Intent(getActivity(), SettingPreferenceActivity.class);
                    intent.putExtra("homeplace", settingInfo.getHomeplace());
                    intent.putExtra("homeplace2", settingInfo.getHomeplace2());
                    intent.putExtra("filiale", settingInfo.getCcompany());//公司分部
                    intent.putExtra("entry_time", settingInfo.getEntryTime());//入职时间
                    break;
                }

                return;

            case R.id.pwd_reset:

                intent = new Intent(getActivity(), SettingPwdActivity.class);

                break;

            case R.id.setting_head_edit:

                intent = new Intent(getActivity(), SettingHeadActiity.class);
                // The editor still opens without a detail, but then it receives no "avatar" extra.
                if (settingInfo != null) {
                    intent.putExtra("avatar", settingInfo.getAvatar());
                }
                break;

            case R.id.setting_about:

                intent = new Intent(getActivity(), SettingAboutActivity.class);

                break;

            case R.id.setting_push:

                // Both screens receive the "aeInfo" extra, and it is null when the option screen
                // is chosen.
                if (aeInfo == null) {
                    intent = new Intent(getActivity(), SettingPushOptionActivity.class);
                } else {
                    intent = new Intent(getActivity(), SettingPushActivity.class);
                }
                intent.putExtra("aeInfo", aeInfo);

                break;

            case R.id.setting_exit_login:
                if (exitDialog == null) {
                    exitDialog = new ExitDialog(getActivity(), R.style.dialog, this);
                }
                exitDialog.show();
                // Returns because the dialog replaces starting an activity. Logout happens only if
                // the dialog calls onExit.
                return;

            default:
                // Taps from any other view start nothing.
                return;
        }
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.setting_new_fragment_layout, container, false);
        // Must run before initViews and before any callback touches the views. Until then every
        // bound field is null.
        ButterKnife.bind(this, rootView);
        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }
    
}
