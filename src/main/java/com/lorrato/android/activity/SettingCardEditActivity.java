/*
 * Lets the user edit a profile card, held in a SettingInfoVo taken from the launching Intent, and
 * hands it to SettingPresenter for saving. On create it binds views, reads the card and requests
 * option lists. The reply arrives in showStringValue, which parses education, job and gender
 * options and only then fills the form, so gender labels and checks depend on that reply. Text
 * fields are edited in SettingCardItemActivity and come back through onActivityResult. Education,
 * work years and avatar come from dialogs, and the avatar is cropped and uploaded before its URL
 * is stored. Every edit changes cardInfo in place, and Save passes that same object to the
 * presenter.
 */
package com.lorrato.android.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lorrato.android.R;
import com.lorrato.android.entity.LinkageVo;
import com.lorrato.android.entity.SettingInfoVo;

import app.base.MvpActivity;
import app.dialog.HeadSelectDialog;
import app.dialog.OptionDialog;
import app.network.OssUploader;
import app.network.ServerConfig;
import app.presenter.SettingPresenter;
import app.util.CameraHelper;
import app.util.DateFormatUtils;
import app.util.DialogManager;
import app.view.StringView;

import d.b.a.g.a_2;
import d.b.a.i.e_2;
import d.b.a.k.b_2;

import java.util.ArrayList;

public class SettingCardEditActivity extends MvpActivity<StringView, SettingPresenter> implements StringView,
        HeadSelectDialog.HeadSelectListener, OssUploader.UploadCallback, OptionDialog.ItemSelectListener{

    @BindView(R.id.card_edit_head) public ImageView cardHead;
    @BindView(R.id.card_edit_save) public TextView cardSave;
    @BindView(R.id.card_name) public TextView cardName;
    @BindView(R.id.card_ename) public TextView cardEName;
    @BindView(R.id.card_edit_group) public RadioGroup cardGenderGroup;
    @BindView(R.id.card_male) public RadioButton cardGenderMale;
    @BindView(R.id.card_female) public RadioButton cardGenderFemale;
    @BindView(R.id.card_phone) public TextView cardPhone;
    @BindView(R.id.card_email) public TextView cardEmail;
    @BindView(R.id.card_education) public TextView cardEducation;
    @BindView(R.id.card_role) public TextView cardRole;
    @BindView(R.id.card_work) public TextView cardWork;
    @BindView(R.id.card_cus_experience) public TextView cardCusExperience;
    @BindView(R.id.card_pro_experience) public TextView cardProExperience;

    /**
     * Created on the first education click and reused; it is given the same list object that
     * showStringValue fills.
     */
    public OptionDialog educationPicker;
    public HeadSelectDialog avatarDialog;
    public OssUploader photoHelper;
    /**
     * The card being edited. It is read in readIntentData, changed in place by every editor
     * callback and sent as-is on Save. It stays null if the Intent lacks the extra, and
     * onActivityResult and showStringValue then skip their card work.
     */
    public SettingInfoVo cardInfo;
    public b_2 yearPicker;
    public ArrayList<LinkageVo> educationOptions = new ArrayList<>();
    /**
     * These lists are filled by the presenter's parseLinkages. genderOptions is read by position:
     * entry 0 for the male button and entry 1 for the female one.
     */
    public ArrayList<LinkageVo> jobOptions = new ArrayList<>();
    public ArrayList<LinkageVo> genderOptions = new ArrayList<>();

    /**
     * Applied only when fillCardInfo loads an existing avatar; the freshly uploaded avatar in
     * onSuccess2 loads without these options.
     */
    public RequestOptions imageOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.head_default)
            .error(R.drawable.head_default)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * Labels for the work-years picker, filled once with 50 entries, "1年" to "50年", when the
     * picker is first built.
     */
    public ArrayList<String> yearOptions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_card_edit_layout);
        ButterKnife.bind(this);
        // cardInfo is read before the option request so the reply can fill the form from it.
        readIntentData();
        initLayout();
        loadLinkageOptions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from SettingCardItemActivity carry the new text under "item". Its back button
        // finishes without setting a result, so data is null and the card stays unchanged. This
        // block does not check resultCode.
        if(data != null && cardInfo != null) {
            String item = data.getStringExtra("item");
            if (requestCode == 0)//修改名字
            {
                cardInfo.setEnglishName(item);
                cardEName.setText(cardInfo.getEnglishName());
            }
            if (requestCode == 2)//修改客户经验
            {
                cardInfo.setCcustomerExperience(item);
                cardCusExperience.setText(cardInfo.getCcustomerExperience());
            }
            if (requestCode == 3)//修改项目经验
            {
                cardInfo.setCprojectExperience(item);
                cardProExperience.setText(cardInfo.getCprojectExperience());
            }
        }
        // Avatar steps: codes 10 and 11 each hand off to CameraHelper's crop step, and 12 is the
        // crop result, which gets uploaded.
        if(resultCode == RESULT_OK) {
            if (requestCode == 10 && data != null) {
                CameraHelper.getHelper().cropFromIntent(this, data);
            } else if (requestCode == 11) {
                CameraHelper.getHelper().cropCapturedPhoto(this);
            } else if(requestCode == 12){
                //上传头像
                DialogManager.showLoading(this);
                // The uploader is built once and reused for later avatar changes, with this
                // activity as its callback.
                if(photoHelper == null) {
                    photoHelper = new OssUploader(this);
                    photoHelper.setUploadCallback(this);
                }
                // Concatenating with "" turns the path into a String; a null path becomes "null".
                photoHelper.uploadImage("" + CameraHelper.getHelper().cropImagePath);
            }
        }
    }

    public final void readIntentData(){
        if(getIntent() != null){
            cardInfo = (SettingInfoVo) getIntent().getSerializableExtra("cardInfo");
        }
    }

    public final void initLayout(){
    }

    public final void loadLinkageOptions(){
        // The argument string goes to the presenter unchanged, and the reply comes back through
        // showStringValue.
        getPresenter().loadLinkages("[6,24]");
    }

    public final void showAvatarDialog(){
        if(avatarDialog == null)
        {
            avatarDialog = new HeadSelectDialog(this, R.style.dialog, this);
        }
        avatarDialog.show();
    }

    /**
     * Text rows open SettingCardItemActivity with a label and the current value. They use request
     * codes 0, 2 and 3, which onActivityResult maps back to the English name, customer experience
     * and project experience fields.
     */
    public void onClick(View v){
        Intent intent;
        switch (v.getId()){
            case R.id.head_select:
                //选择头像
                showAvatarDialog();
                break;
            case R.id.card_edit_save:
                //保存设置
                DialogManager.showLoading(this);
                // The checked radio button picks a gender id by its position in genderOptions; if
                // neither button is checked, csex keeps its previous value. The loading dialog
                // shown above is dismissed by the presenter's reply callbacks.
                if(cardGenderGroup.getCheckedRadioButtonId() == R.id.card_male && !genderOptions.isEmpty()){
                    cardInfo.setCsex(genderOptions.get(0).getId());
                }
                if(cardGenderGroup.getCheckedRadioButtonId() == R.id.card_female && genderOptions.size() > 0){
                    cardInfo.setCsex(genderOptions.get(1).getId());
                }
                getPresenter().saveCardInfo(cardInfo);
                break;
            case R.id.card_edit_ename: {
                intent = new Intent(this, SettingCardItemActivity.class);
                intent.putExtra("itemName", "英文名");
                intent.putExtra("item", cardInfo.getEnglishName());
                startActivityForResult(intent, 0);
                break;
            }
            case R.id.card_edit_education:{
                //选择学历
                if(educationPicker == null) {
                    educationPicker = new OptionDialog(SettingCardEditActivity.this, R.style.dialog, educationOptions);
                    educationPicker.setListener(SettingCardEditActivity.this);
                }
                educationPicker.show();
                break;
            }
            case R.id.card_edit_customer:{
                //编辑客户经验
                intent = new Intent(this, SettingCardItemActivity.class);
                intent.putExtra("itemName", "客户经验");
                intent.putExtra("item", cardInfo.getCcustomerExperience());
                startActivityForResult(intent, 2);
                break;
            }
            case R.id.card_edit_pro:{
                //编辑项目经验
                intent = new Intent(this, SettingCardItemActivity.class);
                intent.putExtra("itemName", "项目经验");
                intent.putExtra("item", cardInfo.getCprojectExperience());
                startActivityForResult(intent, 3);
                break;
            }

            case R.id.card_edit_work:{
                showYearPicker();
                break;
            }
            case R.id.back_view: {
                finish();
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes match those sent by onAlbumSelected (1) and onCameraSelected (2). The
        // CAMERA permission is re-checked directly instead of reading grantResults, and nothing
        // opens if it is still denied.
        if(requestCode == 1 && androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
            CameraHelper.getHelper().openAlbum(this);
        }

        if(requestCode == 2 && androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
            CameraHelper.getHelper().openCamera(this);
        }
    }

    @Override
    public SettingPresenter createPresenter() {
        return new SettingPresenter();
    }

    @Override
    public void onItemSelected(Object item, int index) {
        // Called by the education OptionDialog. Both the display name and the id are stored, so
        // the label and the saved value stay in step; the index is not used.
        if(item instanceof LinkageVo) {
            cardInfo.setCeducationName(((LinkageVo) item).getName());
            cardInfo.setCeducation(((LinkageVo) item).getId());
            cardEducation.setText(((LinkageVo) item).getName());
        }
    }

    @Override
    public void onCameraSelected() {
        // Both the camera and album paths check only CAMERA, but the request also asks for the two
        // storage permissions.
        if(androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
            CameraHelper.getHelper().openCamera(this);
        } else {
            androidx.core.app.ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    2);
        }
    }

    @Override
    public void onAlbumSelected() {
        if(androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
            CameraHelper.getHelper().openAlbum(this);
        } else {
            androidx.core.app.ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    1);
        }
    }

    @Override
    public void onSuccess2(final String url) {
        // Upload callbacks touch views, so the work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                // The returned path is appended to the bucket base URL. The full URL goes onto
                // cardInfo and reaches the server only when Save is pressed.
                String avatar = ServerConfig.ossBucketUrl + url;
                Glide.with(SettingCardEditActivity.this)
                        .load(avatar)
                        .into(cardHead);
                cardInfo.setCavatar(avatar);
            }
        });
    }

    @Override
    public void onFailure2() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                showToast("图片上传出错了!");
            }
        });
    }

    @Override
    public void showStringValue(final String value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Parsing must come before fillCardInfo, because filling reads genderOptions to
                // label and check the gender buttons.
                getPresenter().parseLinkages(value, educationOptions, jobOptions, genderOptions);
                if(cardInfo != null){
                    fillCardInfo(cardInfo);
                }
            }
        });
    }

    /**
     * Builds the work-years picker and its labels only on the first call, then shows the same
     * picker on every call.
     */
    public void showYearPicker(){
        if(yearPicker == null){
            for(int i = 1; i < 51; i++){
                yearOptions.add(i + "年");
            }
            a_2 builder = new a_2(this, new e_2() {
                @Override
                public void a(int options1, int option2, int options3, View v) {
                    // options1 is bounds-checked against yearOptions and stored plus one. So the
                    // first row, labelled "1年", saves "1" and shows "1年".
                    if(yearOptions != null && !yearOptions.isEmpty() && options1 < yearOptions.size()){
                        cardInfo.setCworkLife(""+(options1 + 1));
                        cardWork.setText(cardInfo.getCworkLife() + "年");
                    }
                }
            });
            builder.a("");
            builder.b(getResources().getColor(R.color.divider));
            builder.c(getResources().getColor(R.color.textColor));
            builder.a(18);
            builder.a(true);
            builder.a(2.5f);
            yearPicker = builder.a();
            yearPicker.a(yearOptions);
        }
        yearPicker.m();
    }

    @Override
    public void onSessionExpired() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Session expiry is handed to the base class's logoutAndRedirect on the UI thread.
                logoutAndRedirect();
            }
        });
    }

    @Override
    public void showError(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                showToast("保存成功");
                finish();
            }
        });
    }

    @Override
    public void showMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismisses the loading dialog left by Save or by an upload, then shows the
                // presenter's message.
                DialogManager.dismissAll();
                showToast(message);
            }
        });
    }

    /**
     * Copies cardInfo into the form. Empty text fields are cleared, but the avatar and work-years
     * views keep their current content when their values are empty.
     */
    public final void fillCardInfo(SettingInfoVo cardInfo){
        if(cardInfo != null){
            if(!TextUtils.isEmpty(cardInfo.getCavatar())) {
                String headUrl = cardInfo.getCavatar();
                if(!cardInfo.getCavatar().toLowerCase().startsWith("http")) {
                    headUrl = ServerConfig.wapBaseUrl + cardInfo.getCavatar();
                }
                Glide.with(this)
                        .load(headUrl)
                        .apply(imageOptions)
                        .into(cardHead);
            }
            if(!TextUtils.isEmpty(cardInfo.getName())){
                cardName.setText(cardInfo.getName());
            } else {
                cardName.setText("");
            }

            if(!TextUtils.isEmpty(cardInfo.getEnglishName())){
                cardEName.setText(cardInfo.getEnglishName());
            } else {
                cardEName.setText("");
            }

            if(genderOptions != null && !genderOptions.isEmpty()){
                // Only the first two gender entries are used. Entry 0 labels the male button and
                // entry 1 the female one, and the entry whose id equals csex checks the group
                // child at the same position.
                for (int i = 0; i < genderOptions.size(); i++) {
                    if (i == 0) {
                        cardGenderMale.setText(genderOptions.get(i).getName());
                        if (genderOptions.get(i).getId().equals(cardInfo.getCsex())) {
                            ((RadioButton) cardGenderGroup.getChildAt(0)).setChecked(true);
                        }
                    }
                    if (i == 1) {
                        cardGenderFemale.setText(genderOptions.get(i).getName());
                        if (genderOptions.get(i).getId().equals(cardInfo.getCsex())) {
                            ((RadioButton) cardGenderGroup.getChildAt(1)).setChecked(true);
                        }
                    }
                }
            }

            if(!TextUtils.isEmpty(cardInfo.getRolename())){
                cardRole.setText(cardInfo.getRolename());
            } else {
                cardRole.setText("");
            }

            if(!TextUtils.isEmpty(cardInfo.getCeducationName())){
                cardEducation.setText(cardInfo.getCeducationName());
            } else {
                cardEducation.setText("");
            }
            if(!TextUtils.isEmpty(cardInfo.getCworkLife())){
                //超过两位时视为秒级时间戳，按年份差计算工龄
                if(cardInfo.getCworkLife().length() > 2){
                    String endYear = DateFormatUtils.formatYear(System.currentTimeMillis());
                    String startYear = DateFormatUtils.formatYear(Long.parseLong(cardInfo.getCworkLife()) * 1000);
                    long work = Long.valueOf(endYear) - Long.valueOf(startYear);
                    cardWork.setText(work + "年");
                } else{
                    cardWork.setText(cardInfo.getCworkLife() + "年");
                }
            }
            if(!TextUtils.isEmpty(cardInfo.getCcustomerExperience())){
                cardCusExperience.setText(cardInfo.getCcustomerExperience());
            } else {
                cardCusExperience.setText("");
            }
            if(!TextUtils.isEmpty(cardInfo.getCprojectExperience())){
                cardProExperience.setText(cardInfo.getCprojectExperience());
            } else {
                cardProExperience.setText("");
            }
            if(!TextUtils.isEmpty(cardInfo.getEmail())){
                cardEmail.setText(cardInfo.getEmail());
            } else {
                cardEmail.setText("");
            }
            if(!TextUtils.isEmpty(cardInfo.getPhone())){
                cardPhone.setText(cardInfo.getPhone());
            } else {
                cardPhone.setText("");
            }
        }
    }

}
