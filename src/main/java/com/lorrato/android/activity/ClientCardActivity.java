/*
 * Shows another user's contact card and offers actions on it. onCreate binds views with
 * ButterKnife, reads the user id and type from the intent, shows a loading dialog and asks
 * CardPresenter for the card. The presenter answers through the CardInfoView callbacks, each of
 * which runs its work with runOnUiThread. Once cardInfo is set, bindCardInfo fills the text
 * fields, and the click handlers can open chat, remark editing or a complaint. An edited remark
 * comes back through onActivityResult.
 */
package com.lorrato.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrato.android.R;
import com.lorrato.android.entity.CardInfoVo;

import app.base.MvpActivity;
import app.presenter.CardPresenter;
import app.util.DialogManager;
import app.view.CardInfoView;

public class ClientCardActivity extends MvpActivity<CardInfoView, CardPresenter> implements CardInfoView {

    @BindView(R.id.setting_action)
    public TextView actionView;
    @BindView(R.id.client_company)
    public TextView clientCompany;
    @BindView(R.id.client_remake_whole)
    public LinearLayout clientRemakeWhole;
    @BindView(R.id.client_remake)
    public TextView clientRemake;
    @BindView(R.id.client_indus)
    public TextView clientIndus;
    @BindView(R.id.client_web)
    public TextView clientWeb;
    @BindView(R.id.client_pro)
    public TextView clientPro;
    @BindView(R.id.client_email)
    public TextView clientEmail;
    @BindView(R.id.client_phone)
    public TextView clientPhone;

    public String userId;
    public String userType;

    /**
     * Null until the presenter delivers a card; every click action that needs it checks for null
     * first.
     */
    public CardInfoVo cardInfo;

    /**
     * Request code for the remark editor, matched again in onActivityResult.
     */
    public int requestCode = 100;


    public void clearActionView() {
        actionView.setText("");
    }


    /**
     * Copies each card field into its TextView and writes an empty string when the field is null
     * or empty, so text from an earlier card never survives a reload.
     */
    public void bindCardInfo() {
        if (!TextUtils.isEmpty(cardInfo.getCompanyName())) {
            clientCompany.setText(cardInfo.getCompanyName());
        } else {
            clientCompany.setText("");
        }
        if (TextUtils.isEmpty(cardInfo.getRemark())) {
            clientRemake.setText("");
        } else {
            clientRemake.setText(cardInfo.getRemark());


        }
        if (TextUtils.isEmpty(cardInfo.getIndustry())) {
            clientIndus.setText("");
        } else {
            clientIndus.setText(cardInfo.getIndustry());
        }

        if (TextUtils.isEmpty(cardInfo.getCompanyUrl())) {
            clientWeb.setText("");
        } else {
            clientWeb.setText(cardInfo.getCompanyUrl());
        }

        if(TextUtils.isEmpty(cardInfo.getPro())) {
            clientPro.setText("");
        }else{
            clientPro.setText(cardInfo.getPro());
        }

        if (TextUtils.isEmpty(cardInfo.getEmail())) {
            clientEmail.setText("");
        } else {
            clientEmail.setText(cardInfo.getEmail());
        }

        // Falls back to the second number when the first one is empty
        if (!TextUtils.isEmpty(cardInfo.getPhone())) {
            clientPhone.setText(cardInfo.getPhone());
        } else if (!TextUtils.isEmpty(cardInfo.getTel())) {
            clientPhone.setText(cardInfo.getTel());
        } else {
            clientPhone.setText("");
        }

    }

    @Override
    public void onSessionExpired() {
        // Like the other view callbacks, it runs its work through runOnUiThread, so it does not
        // depend on which thread the presenter calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                logoutAndRedirect();

            }
        });
    }

    @Override
    public void showError(String msg) {
        runOnUiThread(new Runnable() {
            @Override

            public void run() {
                showToast(msg);
            }
        });
    }

    @Override
    public void showCardInfo(CardInfoVo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismisses the loading dialog opened in requestCard; a null card leaves the
                // fields as they were.
                DialogManager.dismissAll();
                cardInfo = info;
                if (cardInfo != null) {
                    bindCardInfo();
                }
            }
        });
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parameter shadows the field, so this.requestCode is the 100 used when the remark
        // editor was started.
        if (requestCode == this.requestCode){
            if (resultCode == RESULT_OK && data!=null){
                String newremark = data.getStringExtra("newRemark");
                // An empty returned remark leaves the current text in place.
                if(!TextUtils.isEmpty(newremark))
                clientRemake.setText(newremark);


            }
        }

    }

    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.client_send://发消息
                if (cardInfo != null) {
                    // Opens chat with the card's webim id and type "1", titled with the remark,
                    // then closes this card.
                    Intent intent = new Intent(ClientCardActivity.this, ChatActivity.class);
                    intent.putExtra("fwuid", cardInfo.getWebimId());
                    intent.putExtra("ftype", "1");
                    intent.putExtra("title",cardInfo.getRemark());
                    startActivity(intent);
                    finish();
                }
                break;

            case R.id.client_remake_whole://修改备注
                if (cardInfo != null) {
                    Intent intent = new Intent(ClientCardActivity.this, RemarkEditActivity.class);
                    // Passes the remark as it is currently shown, which may already hold an edit
                    // returned earlier, rather than cardInfo's value.
                    intent.putExtra("remark", clientRemake.getText().toString());
                    intent.putExtra("toid", cardInfo.getWebimId());
                    intent.putExtra("toType", "1");
                    startActivityForResult(intent, requestCode);
                }
                break;


            case R.id.client_complain://投诉

                if (cardInfo != null) {
                    // Only the uid is passed, with no "from" or "userType" extra, so
                    // ComplaintActivity runs as a complaint with user type "2".
                    Intent i = new Intent(ClientCardActivity.this, ComplaintActivity.class);
                    i.putExtra("uid", cardInfo.getUid());
                    startActivity(i);
                }
                break;
            case R.id.setting_back:
                finish();
                break;
            case R.id.back_view:
                finish();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_card_layout);
        // Must run after setContentView so the views exist, and before clearActionView touches
        // actionView.
        ButterKnife.bind(this);
        clearActionView();
        readIntentExtras();
        requestCard();
    }

    @Override
    public CardPresenter createPresenter() {
        return new CardPresenter();
    }

    /**
     * The loading dialog stays up until showCardInfo dismisses it.
     */
    public void requestCard() {
        DialogManager.showLoading(this);
        getPresenter().loadCardInfo(userId, userType);
    }

    public void readIntentExtras() {
        Intent intent = getIntent();
        // userId and userType stay null when the intent carries no such extras.
        if (intent != null) {
            userId = intent.getStringExtra("userId");
            userType = intent.getStringExtra("userType");
        }
    }
}
