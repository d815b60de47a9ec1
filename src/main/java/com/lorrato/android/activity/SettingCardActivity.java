/*
 * Shows the user's profile card and opens the editor, the avatar viewer and the full experience
 * texts. Loading takes two steps. loadCardData shows a loading dialog and asks ProfilePresenter
 * for linkage data. showSettingList stores that data and then requests the user info.
 * showSettingInfo closes the loading dialog, lets the presenter resolve linkage names into the
 * info when linkage data exists, and binds the fields. Returning from any activity started here
 * reloads the user info only. settingInfo and headUrl are shared between the callbacks and the
 * click handler.
 */
package com.lorrato.android.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lorrato.android.R;
import com.lorrato.android.custom.CircleImageView;
import com.lorrato.android.entity.LinkageVo;
import com.lorrato.android.entity.SettingInfoVo;

import app.base.MvpActivity;
import app.dialog.CardDialog;
import app.network.ServerConfig;
import app.presenter.ProfilePresenter;
import app.util.DateFormatUtils;
import app.util.DialogManager;
import app.view.SettingInfoView;

import java.util.ArrayList;

/**
 * 个人名片详情
 */
public class SettingCardActivity extends MvpActivity<SettingInfoView, ProfilePresenter> implements SettingInfoView {
    @BindView(R.id.iv_head)
    public CircleImageView cardHead;//头像
    @BindView(R.id.tv_cardname)
    public TextView cardName;//名称
    @BindView(R.id.tv_role)
    public TextView cardRole;//角色
    @BindView(R.id.iv_sex_item)
    public ImageView cardGender;//性别
    @BindView(R.id.tv_education)
    public TextView cardEducation;//学历

    @BindView(R.id.tv_jobAge)
    public TextView cardJob;//工龄
    @BindView(R.id.tv_experience)
    public TextView cardCustmerExperience;//客户经验
    @BindView(R.id.tv_projectexperience)
    public TextView cardProExperience;//项目经验

    @BindView(R.id.tv_email)
    public TextView cardEmail;//邮箱
    @BindView(R.id.tv_phone)
    public TextView cardPhone;//个人手机号

    /**
     * Null until the first showSettingInfo. Each click case checks it before use.
     */
    public SettingInfoVo settingInfo;

    /**
     * Built once in onCreate before any load and reused for every avatar. Both the placeholder and
     * the error image are the default head.
     */
    public RequestOptions glideOptions;

    /**
     * Replaced by each non-null list from showSettingList. A null list keeps the previous
     * contents.
     */
    public ArrayList<LinkageVo> linkageList = new ArrayList<>();

    /**
     * Full avatar URL built in bindCardInfo and sent to TransitionActivity. It keeps its old value
     * when the new info has no avatar.
     */
    public String headUrl;//头像url

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_card_layout);
        ButterKnife.bind(this);
        // Set up before loadCardData, so bindCardInfo always finds the options ready.
        glideOptions = new RequestOptions().centerCrop()
                .placeholder(R.drawable.head_default)
                .error(R.drawable.head_default)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);


        setupNotificationColor();

        loadCardData();
    }

    @Override
    public ProfilePresenter createPresenter() {
        return new ProfilePresenter();
    }

    @Override
    public void showMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the message as a toast on the main thread.
                showToast(message);
            }
        });
    }

    @Override
    public void onSessionExpired() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logoutAndRedirect();
            }
        });
    }

    @Override
    public void showError(String phoneNumber) {

    }

    @Override
    public void showSettingList(final ArrayList<LinkageVo> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With a null list the old linkage data stays, but user info is still requested
                // below, so the load chain continues.
                if (list != null) {
                    //保存联动数据的地方
                    linkageList.clear();
                    linkageList.addAll(list);
                }
                //接着读取用户信息的接口
                getPresenter().loadUserInfo();
            }
        });
    }

    @Override
    public void showSettingInfo(final SettingInfoVo vo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes the loading dialog from loadCardData or onActivityResult even when vo is
                // null.
                DialogManager.dismissAll();
                if (vo != null && vo instanceof SettingInfoVo) {
                    settingInfo = vo;
                    // resolveLinkageName gets the same settingInfo object that bindCardInfo reads
                    // next. Without linkage data this step is skipped and the fields bind as
                    // received.
                    if (linkageList != null && !linkageList.isEmpty())
                        //对数据进行解析
                        getPresenter().resolveLinkageName(settingInfo, linkageList);
                    bindCardInfo(settingInfo);
                }
            }
        });
    }

    public final void bindCardInfo(SettingInfoVo infoVo) {
        if (infoVo != null) {
            if (!TextUtils.isEmpty(infoVo.getCavatar())) {
                headUrl = infoVo.getCavatar();
                // The check is case-insensitive and also matches "https". A relative value such as
                // "/img/a.png" becomes ServerConfig.wapBaseUrl followed by "/img/a.png".
                if (!infoVo.getCavatar().toLowerCase().startsWith("http")) {
                    headUrl = ServerConfig.wapBaseUrl + infoVo.getCavatar();
                }
                Glide.with(SettingCardActivity.this).
                        load(headUrl).apply(glideOptions).into(cardHead);
            }
            if (!TextUtils.isEmpty(infoVo.getName())) {
                cardName.setText(infoVo.getName());
            } else {
                cardName.setText("");
            }
            //设置sex
            if (("1").equals(infoVo.getCsex())) {
                cardGender.setBackgroundResource(R.drawable.male);
            } else if (("2").equals(infoVo.getCsex())) {
                cardGender.setBackgroundResource(R.drawable.female);
            }
            if (!TextUtils.isEmpty(infoVo.getRolename())) {
                cardRole.setText(infoVo.getRolename());
            } else {
                cardRole.setText("");
            }
            if (!TextUtils.isEmpty(infoVo.getCeducationName())) {
                cardEducation.setText(infoVo.getCeducationName());
            } else {
                cardEducation.setText("");
            }
            if (!TextUtils.isEmpty(infoVo.getCworkLife())) {
                // Values of one or two characters are shown directly, for example "5" gives "5 年".
                // Longer values are read as seconds and shown as the current year minus that year.
                // An empty value leaves cardJob untouched.
                if (infoVo.getCworkLife().length() > 2) {
                    //毫秒数
                    String time1 = DateFormatUtils.formatYear(System.currentTimeMillis());
                    //服务端返回的是秒数
                    String time2 = DateFormatUtils.formatYear(Long.parseLong(infoVo.getCworkLife()) * 1000L);
                    cardJob.setText((Long.valueOf(time1) - Long.valueOf(time2)) + " 年");
                } else {
                    cardJob.setText(infoVo.getCworkLife() + " 年");
                }
            }
            if (!TextUtils.isEmpty(infoVo.getCcustomerExperience())) {
                cardCustmerExperience.setText(infoVo.getCcustomerExperience());
            } else {
                cardCustmerExperience.setText("");
            }
            if (!TextUtils.isEmpty(infoVo.getCprojectExperience())) {
                cardProExperience.setText(infoVo.getCprojectExperience());
            } else {
                cardProExperience.setText("");
            }
            if (!TextUtils.isEmpty(infoVo.getEmail())) {
                cardEmail.setText(infoVo.getEmail());
            } else {
                cardEmail.setText("");
            }
            if (!TextUtils.isEmpty(infoVo.getPhone())) {
                cardPhone.setText(infoVo.getPhone());
            } else {
                cardPhone.setText("");
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //获取数据
        DialogManager.showLoading(this);
        getPresenter().loadUserInfo();
    }

    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.setting_back:
                finish();
                break;
            case R.id.card_edit:
                //编辑
                if (settingInfo != null) {
                    intent = new Intent(this, SettingCardEditActivity.class);
                    intent.putExtra("cardInfo", settingInfo);
                    // Request code 0. The card refreshes through onActivityResult when the editor
                    // returns.
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.iv_head:
                if (settingInfo != null && !TextUtils.isEmpty(headUrl)) {
                    intent = new Intent(v.getContext(), TransitionActivity.class);
                    intent.putExtra("uri", headUrl);
                    // Below API 21 the tap does nothing, because startActivity is called only
                    // inside this check.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        // The tapped avatar view is the shared element, under the name
                        // "sharedView".
                        v.getContext().startActivity(intent, ActivityOptions.makeSceneTransitionAnimation((Activity) v.getContext(), v, "sharedView").toBundle());
                    }
                }
                break;
            case R.id.tv_kehu_look:
                if (settingInfo != null)
                    new CardDialog(this, "客户经验", settingInfo.getCcustomerExperience()).show();
                break;
            case R.id.tv_xiangmu_look:
                if (settingInfo != null)
                    new CardDialog(this, "项目经验", settingInfo.getCprojectExperience()).show();
                break;
            default:
                break;
        }
    }

    public final void loadCardData() {
        DialogManager.showLoading(this);
        // "[6]" is passed unchanged. The reply arrives through showSettingList.
        getPresenter().loadLinkages("[6]");
    }

    public final void setupNotificationColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from API 21, hence the check.
            getWindow().setStatusBarColor(getResources().getColor(R.color.card_status_main));
        }
    }
}
