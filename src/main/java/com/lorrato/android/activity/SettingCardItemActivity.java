/*
 * Edits one text value for the card editor. The Intent supplies a label under "itemName" and a
 * starting value under "item", and Save returns the typed text under "item" with RESULT_OK. Back
 * finishes without setting a result.
 */
package com.lorrato.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrato.android.R;

import app.base.MvpActivity;
import app.presenter.BasePresenter;

public class SettingCardItemActivity extends MvpActivity {

    @BindView(R.id.card_item_back) public TextView cardItemBack;
    @BindView(R.id.card_item_save) public TextView cardItemSave;
    @BindView(R.id.card_item_title) public TextView cardItemTitle;
    @BindView(R.id.card_item_name) public TextView cardItemName;
    @BindView(R.id.card_item_input) public EditText cardItemInput;

    public String itemName = "";
    public String itemValue = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_card_item_layout);
        ButterKnife.bind(this);
        initData();
    }

    public void onClick(View v){
        switch (v.getId()){
            case R.id.card_item_save:
                // Blank or whitespace-only input shows a prompt naming the field and keeps the
                // screen open.
                if(cardItemInput.getText() == null || TextUtils.isEmpty(cardItemInput.getText().toString().trim())){
                    showToast("请输入" + itemName);
                    break;
                }
                Intent intent = new Intent();
                // Only the emptiness check trims; the returned text keeps any surrounding spaces.
                intent.putExtra("item", cardItemInput.getText().toString());
                setResult(RESULT_OK, intent);
            // Save has no break, so after setting its result it falls through to finish.
            case R.id.card_item_back:
                finish();
                break;
        }
    }

    public final void initData(){
        // Either extra may be absent. TextUtils.isEmpty treats null as empty, so a missing value
        // leaves the title or the input unchanged.
        itemName = getIntent().getStringExtra("itemName");
        itemValue = getIntent().getStringExtra("item");
        if(!TextUtils.isEmpty(itemName)){
            cardItemTitle.setText("设置" + itemName);
            cardItemName.setText(itemName);
        }
        if(!TextUtils.isEmpty(itemValue)){
            cardItemInput.setText(itemValue);
            // Places the cursor after the existing text.
            cardItemInput.setSelection(itemValue.length());
        }
        cardItemInput.requestFocus();
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is created, and this screen makes no presenter calls.
        return null;
    }

}
