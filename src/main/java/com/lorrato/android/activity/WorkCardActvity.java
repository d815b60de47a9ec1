/*
 * Shows a user's profile card for the userId and userType in the intent. Comparing userId with the
 * logged-in user's id decides whether the edit button or the contact and complaint controls are
 * shown. requestCardInfo shows a loading dialog and asks the presenter for options. The presenter
 * calls back showCardOptions and showCardLinkages, and showCardLinkages stores the nested linkages
 * and then loads the card itself. bindCardInfo stores the CardInfoVo and, on the UI thread, closes
 * the dialog, lets the presenter fill linkage fields and calls updateCardInfo to fill the views.
 * The actions that use card data do nothing while cardInfo is still null.
 */
package com.lorrato.android.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lorrato.android.R;
import com.lorrato.android.TdApplication;
import com.lorrato.android.custom.CircleImageView;
import com.lorrato.android.entity.CardInfoVo;
import com.lorrato.android.entity.LinkageVo;

import app.base.MvpActivity;
import app.dialog.CardDialog;
import app.dialog.PhoneDialog;
import app.network.ServerConfig;
import app.presenter.CardPresenter2;
import app.util.AppUtils;
import app.util.DateFormatUtils;
import app.util.DialogManager;
import app.view.CardLinkageView;

import java.util.ArrayList;

public class WorkCardActvity extends MvpActivity<CardLinkageView, CardPresenter2>
        implements CardLinkageView {
    // 名片所有者
    public String userId;
    /**
     * Passed with userId to loadCardInfo.
     */
    public String userType;
    /**
     * Id of the logged-in user, compared with userId in initViews.
     */
    public String currentUserId;

    // 编辑按钮
    public TextView editButton;

    // 右上角投诉
    public TextView complaintView;

    // phone
    // message
    public LinearLayout contactLayout;

    // AvatarView
    public CircleImageView avatarView;
    /**
     * Absolute avatar URL built in updateCardInfo; showHead needs it before it can open the zoom
     * screen.
     */
    public String avatarUrl;

    // nicknameView
    public TextView nameView;

    // 性别
    public ImageView sexView;

    // roleView
    public TextView roleView;

    // educationview
    public TextView educationView;

    // jobAgeview
    public TextView jobAgeView;

    // customerview
    public TextView experienceView;

    // projectview
    public TextView projectView;

    // emailView
    public TextView emailView;

    // phoneView
    public TextView phoneView;

    // linkages
    public ArrayList<LinkageVo> mNestedLinkages = new ArrayList<LinkageVo>();
    /**
     * Filled by showCardOptions, while mNestedLinkages is filled by showCardLinkages;
     * fillCardLinkages receives both lists.
     */
    public ArrayList<LinkageVo> mLinkages = new ArrayList<LinkageVo>();
    /**
     * Kept in a field so the number chosen in callPhone is still available when the permission
     * result arrives.
     */
    public String phone;

    /**
     * Null until bindCardInfo runs; the click actions check it first.
     */
    public CardInfoVo cardInfo;

    @Override
    public CardPresenter2 createPresenter() {
        return new CardPresenter2();
    }

    /**
     * Shared Glide options for the avatar: the default head image is shown while loading and on
     * error, cropped to the center, with full disk caching.
     */
    public RequestOptions requestOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.head_default)
            .error(R.drawable.head_default)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_card_layout);

        readIntent();
        initViews();
        requestCardInfo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Code 7 matches the CALL_PHONE request in callPhone; if it is denied nothing is dialed.
        if (requestCode == 7) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                AppUtils.dialPhone(this, phone);
            }
        }
    }

    public void requestCardInfo() {
        DialogManager.showLoading(this);
        // Shows a loading dialog that stays up until bindCardInfo or showMessage dismisses all
        // dialogs.
        getPresenter().loadCardOptions("[6,110]");
    }

    /**
     * When the intent is null the ids stay null. currentUserId reads the user info held in
     * TdApplication, which the welcome screen sets from saved login data.
     */
    public void readIntent() {
        Intent itent = getIntent();
        if (itent != null) {
            userId = itent.getStringExtra("userId");
            userType = itent.getStringExtra("userType");
            currentUserId = TdApplication.getInstance().getUserInfo().getUserId();
        }
    }

    public void initViews() {
        // 设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.card_status_main));
        }

        editButton = (TextView) findViewById(R.id.card_edit);
        contactLayout = (LinearLayout) findViewById(R.id.phone_im_whole);
        Button callButton = (Button) findViewById(R.id.phone_view);
        Button imChatButton = (Button) findViewById(R.id.im_view);
        complaintView = (TextView) findViewById(R.id.complaint_view);

        // An empty userId, or one that differs from the current user, is treated as someone else's
        // card, so contact and complaint are shown and edit is hidden.
        if (TextUtils.isEmpty(userId)
                || !userId.equals(currentUserId)) {
            editButton.setVisibility(View.GONE);
            contactLayout.setVisibility(View.VISIBLE);

            // 非本人名片才显示投诉
            complaintView.setVisibility(View.VISIBLE);
        } else {
            // 本人应该隐藏联系方式
            editButton.setVisibility(View.VISIBLE);
            contactLayout.setVisibility(View.GONE);

            // 本人名片不显示右上角投诉
            complaintView.setVisibility(View.GONE);
        }

        // AvatarView
        avatarView = (CircleImageView) findViewById(R.id.iv_head);
        // 昵称
        nameView = (TextView) findViewById(R.id.tv_cardname);

        // 性别
        sexView = (ImageView) findViewById(R.id.iv_sex_item);

        // 身份
        roleView = (TextView) findViewById(R.id.tv_role);

        // 学历
        educationView = (TextView) findViewById(R.id.tv_education);

        // 工作年限
        jobAgeView = (TextView) findViewById(R.id.tv_jobAge);

        // 客户经验
        experienceView = (TextView) findViewById(R.id.tv_experience);

        // 项目经验
        projectView = (TextView) findViewById(R.id.tv_projectexperience);

        // 邮箱
        emailView = (TextView) findViewById(R.id.tv_email);

        // 手机号
        phoneView = (TextView) findViewById(R.id.tv_phone);
    }

    /**
     * Dispatches by view id; ids not listed fall through to default and do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_back:
                // 返回
                goBack();
                break;
            case R.id.iv_head:
                //点击头像
                showHead(v);
                break;
            case R.id.tv_kehu_look:
                /*客户经验查看边框*/
                showClientExperience();
                break;
            case R.id.tv_xiangmu_look:
                /*项目经验查看边框*/
                showProjectExperience();
                break;
            case R.id.phone_view:
                /*打电话*/
                callPhone();
                break;
            case R.id.im_view:
                openChat();
                break;
            case R.id.complaint_view:
                openComplaint();
                break;

            default:
                break;
        }

    }

    /**
     * Opens a CardDialog with the customer experience text once card data is present.
     */
    public void showClientExperience() {
        if (cardInfo != null) {
            new CardDialog(this, "客户经验",
                    cardInfo.getCustomerExperience()).show();
        }
    }

    public void showProjectExperience() {
        if (cardInfo != null) {
            new CardDialog(this, "项目经验",
                    cardInfo.getProjectExperience()).show();
        }
    }

    /**
     * Prefers the mobile number and falls back to tel, returning if both are empty. The dialog's
     * call callback dials when CALL_PHONE is granted, and otherwise requests it with code 7 so
     * dialing resumes in onRequestPermissionsResult.
     */
    public void callPhone() {
        if (cardInfo != null) {
            this.phone = cardInfo.getPhone();
            if (TextUtils.isEmpty(this.phone)) {
                this.phone = cardInfo.getTel();
            }
            if (TextUtils.isEmpty(this.phone)) return;

            new PhoneDialog(this, new PhoneDialog.CallCallback() {
                @Override
                public void onCall() {
                    if (ContextCompat
                            .checkSelfPermission(WorkCardActvity.this,
                                    Manifest.permission.CALL_PHONE)
                            == PackageManager.PERMISSION_GRANTED) {
                        AppUtils.dialPhone(WorkCardActvity.this, phone);
                    } else {
                        androidx.core.app.ActivityCompat.requestPermissions(WorkCardActvity.this,
                                new String[]{Manifest.permission.CALL_PHONE},
                                7);
                    }
                }
            }, this.phone).show();

        }
    }

    /**
     * Opens chat with the card's web IM id, chat type "1" and the remark as title, then finishes
     * this screen through goBack.
     */
    public void openChat() {
        if (cardInfo != null) {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("fwuid", cardInfo.getWebimId());
            intent.putExtra("ftype", "1");
            intent.putExtra("title", cardInfo.getRemark());
            startActivity(intent);
            goBack();
        }
    }

    /**
     * Opens the complaint screen with the card owner's uid.
     */
    public void openComplaint() {
        if (cardInfo != null) {
            Intent intent = new Intent(this, ComplaintActivity.class);
            intent.putExtra("uid", cardInfo.getUid());
            startActivity(intent);
        }
    }

    //点击头像放大效果
    public void showHead(View v) {
        // Needs both card data and a resolved avatar URL. The shared-element transition named
        // "sharedView" is used on Lollipop and later, and below that the intent is built but no
        // activity is started.
        if (cardInfo == null || TextUtils.isEmpty(avatarUrl)) {
            return;
        }

        Intent intent = new Intent(v.getContext(), TransitionActivity.class);
        intent.putExtra("uri", avatarUrl);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options =
                    ActivityOptions.makeSceneTransitionAnimation(
                            (Activity) v.getContext(), v, "sharedView");
            v.getContext().startActivity(intent, options.toBundle());
        }
    }

    /**
     * Logout and redirect run on the UI thread because this callback may come from the presenter
     * on another thread.
     */
    @Override
    public void onSessionExpired() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logoutAndRedirect();
            }
        });
    }

    /**
     * Errors passed to showError are ignored; showMessage is the path that shows a toast and
     * closes the loading dialog.
     */
    @Override
    public void showError(String message) {

    }

    /**
     * Shows the text and closes every dialog, which also ends the loading state.
     */
    @Override
    public void showMessage(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(error);
                DialogManager.dismissAll();
            }
        });
    }

    @Override
    public void showCardLinkages(ArrayList<LinkageVo> lvos) {
        if (lvos != null) {
            mNestedLinkages.clear();
            mNestedLinkages.addAll(lvos);
        }

        getPresenter().loadCardInfo(userId, userType);
    }

    @Override
    public void showCardOptions(ArrayList<LinkageVo> lvos) {
        if (lvos != null) {
            mLinkages.clear();
            mLinkages.addAll(lvos);
        }
    }

    /**
     * cardInfo is assigned on the calling thread before the UI work is posted, so the click
     * actions can see it as soon as this method returns.
     */
    @Override
    public void bindCardInfo(CardInfoVo civo) {
        cardInfo = civo;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();

                // The dialog is closed before the null check, so a null card still ends the
                // loading state but leaves the views empty.
                if (cardInfo == null)   return;

                // fillCardLinkages runs only when nested linkages have arrived; otherwise the card
                // is shown as received.
                if (mNestedLinkages != null && !mNestedLinkages.isEmpty()) {
                    getPresenter().fillCardLinkages(cardInfo, mLinkages, mNestedLinkages);
                }

                updateCardInfo(cardInfo);
            }
        });
    }

    /**
     * Each text field is set to its value or cleared to an empty string. The sex icon and job age
     * are changed only when there is a matching value.
     */
    public final void updateCardInfo(CardInfoVo cardInfo) {
        if (cardInfo != null) {
            if (!TextUtils.isEmpty(cardInfo.getAvatar())) {
                avatarUrl = cardInfo.getAvatar();
                // A URL that already starts with "http" in any case is kept as it is, while
                // anything else is treated as a relative path and prefixed with
                // ServerConfig.wapBaseUrl. For example, "/img/a.png" becomes wapBaseUrl +
                // "/img/a.png".
                if (!cardInfo.getAvatar().toLowerCase().startsWith("http")) {
                    avatarUrl = ServerConfig.wapBaseUrl + cardInfo.getAvatar();
                }

                Glide.with(WorkCardActvity.this)
                        .load(avatarUrl)
                        .apply(requestOptions)
                        .into(avatarView);
            }

            // Nickname
            if (!TextUtils.isEmpty(cardInfo.getName())) {
                nameView.setText(cardInfo.getName());
            } else {
                nameView.setText("");
            }

            // "1" picks the male icon and "2" the female icon; any other value leaves the current
            // background.
            if ("1".equals(cardInfo.getSex())) {
                // man
                sexView.setBackgroundResource(R.drawable.male);
            } else if ("2".equals(cardInfo.getSex())) {
                // girl
                sexView.setBackgroundResource(R.drawable.female);
            }

            // 身份
            if (!TextUtils.isEmpty(cardInfo.getRoleName())) {
                roleView.setText(cardInfo.getRoleName());
            } else {
                roleView.setText("");
            }

            // 学历
            if (!TextUtils.isEmpty(cardInfo.getEducationName())) {
                educationView.setText(cardInfo.getEducationName());
            } else {
                educationView.setText("");
            }

            // 工作年限
            if (!TextUtils.isEmpty(cardInfo.getWorkLife())) {
                // Values longer than two characters are read as a seconds timestamp: multiplied by
                // 1000, formatted as a year and subtracted from the current year, so the value
                // must be numeric. Shorter values such as "5" are shown directly as "5 年". An
                // empty value leaves jobAgeView unchanged.
                if (cardInfo.getWorkLife().length() > 2) {//时间戳的年数和当前年数相减
                    String curTime = DateFormatUtils.formatYear(System.currentTimeMillis());
                    String inputTime = DateFormatUtils.formatYear(
                            Long.parseLong(cardInfo.getWorkLife()) * 1000);
                    jobAgeView.setText((Long.valueOf(curTime) - Long.valueOf(inputTime)) + " 年");
                } else {
                    jobAgeView.setText(cardInfo.getWorkLife() + " 年");
                }
            }

            // 客户经验
            if (!TextUtils.isEmpty(cardInfo.getCustomerExperience())) {
                experienceView.setText(cardInfo.getCustomerExperience());
            } else {
                experienceView.setText("");
            }

            // 项目经验
            if (!TextUtils.isEmpty(cardInfo.getProjectExperience())) {
                projectView.setText(cardInfo.getProjectExperience());
            } else {
                projectView.setText("");
            }

            // 邮箱
            if (!TextUtils.isEmpty(cardInfo.getEmail())) {
                emailView.setText(cardInfo.getEmail());
            } else {
                emailView.setText("");
            }

            // 手机号
            if (!TextUtils.isEmpty(cardInfo.getPhone())) {
                phoneView.setText(cardInfo.getPhone());
            } else if (!TextUtils.isEmpty(cardInfo.getTel())) {
                phoneView.setText(cardInfo.getTel());
            } else {
                phoneView.setText("");
            }
        }
    }

    /**
     * Closing this screen is the only action here; openChat calls it after starting the chat
     * screen.
     */
    public void goBack() {
        finish();
    }
}
