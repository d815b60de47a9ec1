/*
 * Lets a user view and edit their business preferences: home province and city, branch company,
 * entry date, and up to six product and six industry tags. onCreate reads the starting values from
 * the intent, then asks the presenter for provinces, linkages, users, products and industries.
 * Each presenter callback stores its list and posts a what-code to handler, which redraws the
 * matching labels. Picker, dialog and date selections update the selected fields, and each such
 * change calls requestMatches, which sends the whole current state back through updatePreSettings.
 */
package com.lorrato.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrato.android.R;
import com.lorrato.android.entity.CityVo;
import com.lorrato.android.entity.LinkageVo;
import com.lorrato.android.entity.PreIndVo;
import com.lorrato.android.entity.PreProVo;
import com.lorrato.android.entity.PreUserVo;
import com.lorrato.android.entity.ProvinceVo;

import d.b.a.g.a_2;
import d.b.a.i.e_2;
import app.base.MvpActivity;
import app.dialog.OptionDialog;
import app.presenter.RegionPresenter;
import app.util.DatePickerHelper;
import app.util.DateFormatUtils;
import app.view.PreSaleView;

import java.util.ArrayList;

/*
 *  业务倾向
 * */
public class SettingPreferenceActivity extends MvpActivity<PreSaleView, RegionPresenter> implements
        PreSaleView, OptionDialog.ItemSelectListener, DatePickerHelper.DateSelectListener {

    @BindView(R.id.setting_back)
    public ImageView settingBack;
    @BindView(R.id.setting_action)
    public TextView settingAction;
    @BindView(R.id.pro_goodat0)
    public TextView proGoodat0;
    @BindView(R.id.pro_goodat1)
    public TextView proGoodat1;
    @BindView(R.id.pro_goodat2)
    public TextView proGoodat2;
    @BindView(R.id.pro_goodat3)
    public TextView proGoodat3;
    @BindView(R.id.pro_goodat4)
    public TextView proGoodat4;
    @BindView(R.id.pro_goodat5)
    public TextView proGoodat5;

    @BindView(R.id.indus_goodat0)
    public TextView indGoodat0;
    @BindView(R.id.indus_goodat1)
    public TextView indGoodat1;
    @BindView(R.id.indus_goodat2)
    public TextView indGoodat2;
    @BindView(R.id.indus_goodat3)
    public TextView indGoodat3;
    @BindView(R.id.indus_goodat4)
    public TextView indGoodat4;
    @BindView(R.id.indus_goodat5)
    public TextView indGoodat5;

    @BindView(R.id.entry_time)
    public TextView entryTime;
    @BindView(R.id.homeplace)
    public TextView homePlace;

    @BindView(R.id.sub_company)
    public TextView companyName;


    /**
     * Built lazily by showHomePlacePicker and kept for later opens.
     */
    public d.b.a.k.b_2 optionsPicker;

    /**
     * Current home city: set from homePlaceCode when provinces arrive and replaced by picker
     * selections. While null, the homePlace label is left untouched and requestMatches sends empty
     * province and city ids.
     */
    public CityVo homeCity;
    public DatePickerHelper timeDialog;

    /**
     * Read from the intent and used only to look up homeCity once the province list has loaded.
     */
    public String homePlaceCode;
    /**
     * Read from the intent and matched against the linkage list to preselect selectedCompany.
     */
    public String filialeName;
    /**
     * Holds seconds, not milliseconds. setupHeader multiplies it by 1000 before formatting,
     * onDateSelected divides the picker's milliseconds by 1000, and requestMatches sends it
     * unchanged. It is 0 when the intent carries no entry_time.
     */
    public long entryTimeMillis;

    public OptionDialog<PreProVo> proDialog;
    public OptionDialog<PreIndVo> indDialog;
    public OptionDialog<LinkageVo> companyDialog;

    /**
     * Each loaded flag records that its list has arrived. Tag selection needs userList together
     * with proList or indList, and whichever of the pair arrives second triggers it.
     */
    public Boolean userLoaded = false;
    public ArrayList<PreUserVo> userList = new ArrayList<>();

    public Boolean proLoaded = false;
    public ArrayList<PreProVo> proList = new ArrayList<>();

    public Boolean indLoaded = false;
    public ArrayList<PreIndVo> indList = new ArrayList<>();

    /**
     * Selected tags in slot order: index n drives label proGoodatn or indGoodatn, and only indexes
     * 0 to 5 have a label.
     */
    public ArrayList<PreProVo> selectedProList = new ArrayList<>();
    public ArrayList<PreIndVo> selectedIndList = new ArrayList<>();
    public ArrayList<ProvinceVo> provinceList = new ArrayList<>();

    /**
     * This same list object is handed to companyDialog, which is built only once.
     */
    public ArrayList<LinkageVo> companyList = new ArrayList<>();
    public LinkageVo selectedCompany;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showHomePlace();
                    break;
                case 1:
                    showCompany();
                    break;
                case 2:
                    showProductTags();
                    break;
                case 3:
                    showIndustryTags();
                    break;
                case 4:
                case 5:
                    showToast4((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Name lists for the picker, built from provinceList: cityNames.get(i) holds the cities of
     * province i, so both picker indexes line up with provinceList.
     */
    public ArrayList<String> provinceNames = new ArrayList<>();
    public ArrayList<ArrayList<String>> cityNames = new ArrayList<>();

    public final void setupHeader() {
        settingAction.setText("业务倾向");
        // The stored seconds are scaled to milliseconds for formatting, e.g. 1500000000 is passed
        // as "1500000000000".
        entryTime.setText(DateFormatUtils.formatTimestamp(String.valueOf(entryTimeMillis * 1000), "yyyy年MM月dd日"));
        entryTime.setTextColor(getResources().getColor(R.color.textColor));
    }

    /**
     * Sends the full current selection, not just the changed field. Province and city ids come
     * from homeCity and the company id from selectedCompany, each falling back to an empty string
     * when unset or empty. The entry time goes out in seconds, and both tag lists are passed as
     * they are.
     */
    public void requestMatches() {
        String provId = "";
        String cityId = "";

        if (homeCity != null) {
            if (!TextUtils.isEmpty(homeCity.getProvinceId())) {
                provId = homeCity.getProvinceId();
            }
            if (!TextUtils.isEmpty(homeCity.getCitycode())) {
                cityId = homeCity.getCitycode();
            }
        }

        String filiale = "";
        if (selectedCompany != null && !TextUtils.isEmpty(selectedCompany.getId())) {
            filiale = selectedCompany.getId();
        }

        getPresenter().updatePreSettings(provId, cityId, filiale,
                String.valueOf(entryTimeMillis), selectedProList, selectedIndList);
    }

    public void showHomePlacePicker() {
        if (optionsPicker == null) {
            // Cleared before filling so the two name lists match provinceList index for index.
            provinceNames.clear();
            cityNames.clear();

            for (ProvinceVo provinceVo : provinceList) {
                provinceNames.add(provinceVo.getProvinceName());
                ArrayList<String> cList = new ArrayList<>();
                for (CityVo cityVo : provinceVo.getCityList()) {
                    cList.add(cityVo.getCityName());
                }
                cityNames.add(cList);
            }

            a_2 builder = new a_2(this, new e_2() {
                @Override
                public void a(int options1, int options2, int options3, View v) {
                    // options1 indexes the province and options2 the city within it. Both are
                    // range-checked before use, and a valid pick redraws the label and sends the
                    // new settings.
                    if (provinceList != null && !provinceList.isEmpty() && options1 < provinceList.size()) {
                        ArrayList<CityVo> cList = provinceList.get(options1).getCityList();
                        if (cList != null && !cList.isEmpty() && options2 < cList.size()) {
                            homeCity = provinceList.get(options1).getCityList().get(options2);
                            showHomePlace();
                            requestMatches();
                        }
                    }
                }
            });

            builder.a("");
            builder.b(getResources().getColor(R.color.divider));
            builder.c(getResources().getColor(R.color.textColor));
            builder.a(16);
            builder.a(true);
            builder.a(2.5f);

            optionsPicker = builder.a();
            // The name lists are handed over only here, when the picker is first built, so later
            // changes to provinceList do not reach it.
            optionsPicker.a(provinceNames, cityNames);
        }
        optionsPicker.m();
    }

    /**
     * A null selection leaves the label's existing text and colour unchanged; showHomePlace
     * follows the same rule for homeCity.
     */
    public void showCompany() {
        if (selectedCompany != null) {
            companyName.setText(selectedCompany.getName());
            companyName.setTextColor(getResources().getColor(R.color.textColor));
        }
    }

    public void showHomePlace() {
        if (homeCity != null) {
            String divText = homeCity.getProvinceName() + "  " + homeCity.getCityName();
            homePlace.setText(divText);
            homePlace.setTextColor(getResources().getColor(R.color.textColor));
        }
    }

    /**
     * Writes entry j into label indGoodatj for j from 0 to 5 and switches it to the normal text
     * colour. Entries past index 5 are ignored, and labels with no entry keep their previous text,
     * so a shorter list does not clear them.
     */
    public void showIndustryTags() {
        if (!selectedIndList.isEmpty()) {
            for (int j = 0; j < selectedIndList.size(); j++) {
                PreIndVo indVo = selectedIndList.get(j);
                if (j == 0) {
                    indGoodat0.setText(indVo.getName());
                    indGoodat0.setTextColor(getResources().getColor(R.color.textColor));
                }
                if (j == 1) {
                    indGoodat1.setText(indVo.getName());
                    indGoodat1.setTextColor(getResources().getColor(R.color.textColor));
                }
                if (j == 2) {
                    indGoodat2.setText(indVo.getName());
                    indGoodat2.setTextColor(getResources().getColor(R.color.textColor));
                }
                if (j == 3) {
                    indGoodat3.setText(indVo.getName());
                    indGoodat3.setTextColor(getResources().getColor(R.color.textColor));
                }
                if (j == 4) {
                    indGoodat4.setText(indVo.getName());
                    indGoodat4.setTextColor(getResources().getColor(R.color.textColor));
                }
                if (j == 5) {
                    indGoodat5.setText(indVo.getName());
                    indGoodat5.setTextColor(getResources().getColor(R.color.textColor));
                }
            }
        }
    }

    /**
     * Same slot mapping and rules as showIndustryTags, applied to the product labels.
     */
    public void showProductTags() {
        if (!selectedProList.isEmpty()) {
            for (int j = 0; j < selectedProList.size(); j++) {
                PreProVo proVo = selectedProList.get(j);
                if (j == 0) {
                    proGoodat0.setText(proVo.getName());
                    proGoodat0.setTextColor(getResources().getColor(R.color.textColor));
                }
                if (j == 1) {
                    proGoodat1.setText(proVo.getName());
                    proGoodat1.setTextColor(getResources().getColor(R.color.textColor));
                }
                if (j == 2) {
                    proGoodat2.setText(proVo.getName());
                    proGoodat2.setTextColor(getResources().getColor(R.color.textColor));
                }
                if (j == 3) {
                    proGoodat3.setText(proVo.getName());
                    proGoodat3.setTextColor(getResources().getColor(R.color.textColor));
                }
                if (j == 4) {
                    proGoodat4.setText(proVo.getName());
                    proGoodat4.setTextColor(getResources().getColor(R.color.textColor));
                }
                if (j == 5) {
                    proGoodat5.setText(proVo.getName());
                    proGoodat5.setTextColor(getResources().getColor(R.color.textColor));
                }
            }
        }
    }

    /**
     * Routes taps by view id. The back views finish, and the home place picker opens only once
     * provinces have loaded. Each product or industry row opens its dialog with its slot index 0
     * to 5, and the company dialog opens only when the linkage list is non-empty.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_back:
            case R.id.back_view:
                finish();
                break;
            case R.id.homeplace_select:
                if (provinceList != null && !provinceList.isEmpty()) {
                    showHomePlacePicker();
                }
                break;
            case R.id.pro_goodat0_re:
                showProductDialog(0);
                break;
            case R.id.pro_goodat1_re:
                showProductDialog(1);
                break;
            case R.id.pro_goodat2_re:
                showProductDialog(2);
                break;
            case R.id.pro_goodat3_re:
                showProductDialog(3);
                break;
            case R.id.pro_goodat4_re:
                showProductDialog(4);
                break;
            case R.id.pro_goodat5_re:
                showProductDialog(5);
                break;
            case R.id.ind0_select:
                showIndustryDialog(0);
                break;
            case R.id.ind1_select:
                showIndustryDialog(1);
                break;
            case R.id.ind2_select:
                showIndustryDialog(2);
                break;
            case R.id.ind3_select:
                showIndustryDialog(3);
                break;
            case R.id.ind4_select:
                showIndustryDialog(4);
                break;
            case R.id.ind5_select:
                showIndustryDialog(5);
                break;
            case R.id.time_select:
                if (timeDialog == null) {
                    // Created once and reused; the activity is both the context and the
                    // DateSelectListener, so the chosen date arrives in onDateSelected.
                    timeDialog = new DatePickerHelper(this, this, true, false, false, false);
                }
                timeDialog.show();
                break;
            case R.id.company_select:
                if (companyList != null && !companyList.isEmpty()) {
                    if (companyDialog == null) {
                        // Built once over companyList, so later taps reuse this first instance.
                        companyDialog = new OptionDialog<>(this, R.style.dialog, companyList);
                        companyDialog.setListener(this);
                    }
                    companyDialog.show();
                }
                break;
        }
    }

    /**
     * Views must be bound before setupHeader touches the labels. The intent extras must be read
     * before loadData, so homePlaceCode and filialeName are already set when the province and
     * linkage callbacks look them up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_preference_layout);
        ButterKnife.bind(this);

        readIntentExtras();
        setupHeader();
        loadData();
    }

    @Override
    public RegionPresenter createPresenter() {
        return new RegionPresenter();
    }

    /**
     * Starts five separate loads. The tag callbacks assume no order between them and instead check
     * the loaded flags.
     */
    public final void loadData() {
        getPresenter().loadProvinces();
        getPresenter().loadLinkages();
        getPresenter().loadPreUsers();
        getPresenter().loadPreProvs();
        getPresenter().loadPreInds();
    }

    public final void readIntentExtras() {
        getIntent().getStringExtra("homeplace");
        homePlaceCode = getIntent().getStringExtra("homeplace2");
        filialeName = getIntent().getStringExtra("filiale");
        entryTimeMillis = getIntent().getLongExtra("entry_time", 0);
    }

    /**
     * Resolves the selection for whichever option lists are already loaded. Example with order
     * products, users, industries: products waits, users resolves products only, and industries
     * then resolves itself because users are in.
     */
    @Override
    public void showPreUsers(ArrayList<PreUserVo> modules) {
        userList.clear();
        userList.addAll(modules);
        userLoaded = true;
        if (proLoaded) {
            getPresenter().selectPreProvs(proList, selectedProList, userList);
            // Message 2 redraws the product labels from selectedProList on the handler's thread.
            handler.sendEmptyMessage(2);
        }
        if (indLoaded) {
            getPresenter().selectPreInds(indList, selectedIndList, userList);
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Replaces proList, then resolves the product selection only if users are already in;
     * otherwise showPreUsers does it when they arrive.
     */
    @Override
    public void showPreProducts(ArrayList<PreProVo> products) {
        proList.clear();
        proList.addAll(products);
        proLoaded = true;
        if (userLoaded) {
            getPresenter().selectPreProvs(proList, selectedProList, userList);
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Industry counterpart of showPreProducts, gated on userLoaded in the same way.
     */
    @Override
    public void showPreIndustries(ArrayList<PreIndVo> industries) {
        indList.clear();
        indList.addAll(industries);
        indLoaded = true;
        if (userLoaded) {
            getPresenter().selectPreInds(indList, selectedIndList, userList);
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Presenter text and errors both go through the handler, so the toast is shown on the
     * handler's thread.
     */
    @Override
    public void showPreText(String text) {
        handler.obtainMessage(4, text).sendToTarget();
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showError(String error) {
        handler.obtainMessage(5, error).sendToTarget();
    }

    /**
     * homeCity is looked up from the intent code in the fresh list before message 0 redraws the
     * label; if no city is found, the label keeps its placeholder.
     */
    @Override
    public void showPreProvinces(ArrayList<ProvinceVo> provinces) {
        provinceList.clear();
        provinceList.addAll(provinces);
        homeCity = getPresenter().findCity(homePlaceCode, provinceList);

        handler.sendEmptyMessage(0);
    }

    /**
     * Preselects the company by the intent's name before message 1 redraws the company label.
     */
    @Override
    public void showPreLinkages(ArrayList<LinkageVo> linkages) {
        companyList.clear();
        companyList.addAll(linkages);

        selectedCompany = getPresenter().findLinkage(companyList, filialeName);
        handler.sendEmptyMessage(1);
    }

    /**
     * runOnUiThread makes the logout run on the UI thread whichever thread delivers this call.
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
     * All selected flags are cleared first, then options whose id matches an entry in
     * selectedIndList are marked, so stale marks from an earlier open are dropped. A new dialog is
     * built on every open and given the slot being edited. With no options, a toast is shown
     * instead.
     */
    public void showIndustryDialog(int position) {
        if (indList != null && !indList.isEmpty()) {
            for (PreIndVo indVo : indList) {
                indVo.setSelected(false);
            }

            for (PreIndVo indVo : selectedIndList) {
                for (PreIndVo item : indList) {
                    if (indVo.getId().equals(item.getId())) {
                        item.setSelected(true);
                        break;
                    }
                }
            }
            indDialog = new OptionDialog<>(this, R.style.dialog, indList);
            indDialog.setListener(this);
            indDialog.setPosition(position);
            indDialog.show();
        } else {
            showToast("没有可选项");
        }
    }

    /**
     * Same steps as showIndustryDialog, over the product options and selectedProList.
     */
    public void showProductDialog(int position) {
        if (proList != null && !proList.isEmpty()) {
            for (PreProVo proVo : proList) {
                proVo.setSelected(false);
            }

            for (PreProVo proVo : selectedProList) {
                for (PreProVo item : proList) {
                    if (proVo.getId().equals(item.getId())) {
                        item.setSelected(true);
                        break;
                    }
                }
            }
            proDialog = new OptionDialog<>(this, R.style.dialog, proList);
            proDialog.setListener(this);
            proDialog.setPosition(position);
            proDialog.show();
        } else {
            showToast("没有可选项");
        }
    }

    public void showToast4(String text) {
        showToast(text);
    }

    /**
     * Handles picks from all three dialogs by the item's type. For tags, a position inside the
     * list replaces that entry in place, while a position at or past the end appends. The entry
     * then lands at index size rather than position: with two products chosen, a pick for slot 4
     * is stored at index 2 while label proGoodat4 is updated. Every pick then sends the settings.
     */
    @Override
    public void onItemSelected(Object item, int position) {
        if (item instanceof PreProVo) {
            if (selectedProList.isEmpty() || position > selectedProList.size() - 1) {
                selectedProList.add((PreProVo) item);
            } else {
                // Removing and then inserting at the same index keeps the other entries in their
                // slots.
                selectedProList.remove(position);
                selectedProList.add(position, (PreProVo) item);
            }
            setProductText((PreProVo) item, position);
        }

        if (item instanceof PreIndVo) {
            if (selectedIndList.isEmpty() || position > selectedIndList.size() - 1) {
                selectedIndList.add((PreIndVo) item);
            } else {
                selectedIndList.remove(position);
                selectedIndList.add(position, (PreIndVo) item);
            }
            setIndustryText((PreIndVo) item, position);
        }

        if (item instanceof LinkageVo) {
            selectedCompany = (LinkageVo) item;
            showCompany();
        }

        requestMatches();
    }

    /**
     * Updates only the label for the chosen slot; positions outside 0 to 5 change nothing.
     */
    public void setProductText(PreProVo proVo, int position) {
        switch (position) {
            case 0:
                proGoodat0.setText(proVo.getName());
                proGoodat0.setTextColor(getResources().getColor(R.color.textColor));
                break;
            case 1:
                proGoodat1.setText(proVo.getName());
                proGoodat1.setTextColor(getResources().getColor(R.color.textColor));
                break;
            case 2:
                proGoodat2.setText(proVo.getName());
                proGoodat2.setTextColor(getResources().getColor(R.color.textColor));
                break;
            case 3:
                proGoodat3.setText(proVo.getName());
                proGoodat3.setTextColor(getResources().getColor(R.color.textColor));
                break;
            case 4:
                proGoodat4.setText(proVo.getName());
                proGoodat4.setTextColor(getResources().getColor(R.color.textColor));
                break;
            case 5:
                proGoodat5.setText(proVo.getName());
                proGoodat5.setTextColor(getResources().getColor(R.color.textColor));
                break;
        }
    }

    /**
     * Industry counterpart of setProductText, with the same 0 to 5 range.
     */
    public void setIndustryText(PreIndVo indVo, int position) {
        switch (position) {
            case 0:
                indGoodat0.setText(indVo.getName());
                indGoodat0.setTextColor(getResources().getColor(R.color.textColor));
                break;
            case 1:
                indGoodat1.setText(indVo.getName());
                indGoodat1.setTextColor(getResources().getColor(R.color.textColor));
                break;
            case 2:
                indGoodat2.setText(indVo.getName());
                indGoodat2.setTextColor(getResources().getColor(R.color.textColor));
                break;
            case 3:
                indGoodat3.setText(indVo.getName());
                indGoodat3.setTextColor(getResources().getColor(R.color.textColor));
                break;
            case 4:
                indGoodat4.setText(indVo.getName());
                indGoodat4.setTextColor(getResources().getColor(R.color.textColor));
                break;
            case 5:
                indGoodat5.setText(indVo.getName());
                indGoodat5.setTextColor(getResources().getColor(R.color.textColor));
                break;
        }
    }

    /**
     * Stores seconds by integer division, dropping the millisecond remainder, so 1500000000123
     * becomes 1500000000. The label is formatted from the full milliseconds value before the
     * settings are sent.
     */
    @Override
    public void onDateSelected(long timeInMillis) {
        entryTimeMillis = timeInMillis / 1000;
        String timeText = DateFormatUtils.formatTimestamp(String.valueOf(timeInMillis), "yyyy年MM月dd日");
        entryTime.setText(timeText);
        requestMatches();
    }
}
