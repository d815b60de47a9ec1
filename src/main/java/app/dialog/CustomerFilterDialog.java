/*
 * Presents a right-edge, full-height filter panel for customers: a two-column grid of levels,
 * pickers for industry, province and city, a keyword field, and reset and confirm actions. The
 * selection state lives in the code and name fields. setSelection seeds them, the level grid and
 * the picker callbacks update them, and confirm hands the whole set to FilterListener. Each picker
 * is an OptionDialog, and selectedTab records which one is open so that onItemSelected knows which
 * field a picked item belongs to. The industry and province pickers are built once, while the city
 * picker is rebuilt on each tap from the current province.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrato.android.R;
import com.lorrato.android.entity.CityVo;
import com.lorrato.android.entity.LinkageVo;
import com.lorrato.android.entity.ProvinceVo;
import app.adapter.LinkageFilterAdapter2;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 客户筛选弹窗视图
 */

public class CustomerFilterDialog extends Dialog implements View.OnClickListener, LinkageFilterAdapter2.OnLevelSelectListener, OptionDialog.ItemSelectListener {
    public Window window = null;
    public Context context;

    public RecyclerView levelRecycler;
    public LinkageFilterAdapter2 levelAdapter;

    public TextView indView;
    public TextView provinceView;
    public TextView cityView;
    public TextView resetView;
    public TextView confirmView;

    public EditText searchEdit;

    public String levelCode;
    public String indName;
    public String indCode;
    public String provinceName;
    public String provinceCode;
    public String cityCode;
    public String cityName;

    public FilterListener listener;

    /**
     * Replaced by the constructor with the caller's list, which then gets the all-levels entry
     * inserted at index 0.
     */
    public List<LinkageVo> levelList = new ArrayList<>();

    public List<LinkageVo> indList = new ArrayList<>();

    /*
    * 0: 所属行业
    * 1：省份
    * 2：城市
    *
    * */
    public int selectedTab = -1;
    /**
     * Raw province data from setProvinces; provinceList and cityList are derived from it for the
     * pickers.
     */
    public List<ProvinceVo> provinces = new ArrayList<>();
    public List<LinkageVo> provinceList = new ArrayList<>();
    public List<LinkageVo> cityList = new ArrayList<>();

    /**
     * indPicker and provincePicker are created on first use and then reused; cityPicker is
     * replaced on every city tap.
     */
    public OptionDialog indPicker;
    public OptionDialog provincePicker;
    public OptionDialog cityPicker;

    public CustomerFilterDialog(Context context, List<LinkageVo> levels){
        super(context, R.style.dialog);
        this.context = context;
        // The caller's list is kept by reference, so inserting the all entry at index 0 changes
        // that list too, and passing the same list to two panels adds the entry twice.
        this.levelList = levels;
        LinkageVo init = new LinkageVo();
        init.setId("0");
        init.setName("全部");
        this.levelList.add(0, init);
        setContentView(R.layout.customer_filter_dlg);
        // initViews needs both the inflated layout and levelList with its extra entry, so it runs
        // after both are in place.
        initViews();
        window = getWindow();
        window.setBackgroundDrawableResource(R.color.vifrification);
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        // The width wraps the content and the height fills the screen; with RIGHT gravity and the
        // slide animation, the panel appears along the right edge.
        attributes.width =  ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.RIGHT;
        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.PopupTopAnimRight);
        setCanceledOnTouchOutside(true);
    }

    public final void initViews() {
        levelRecycler = findViewById(R.id.customer_level_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        levelRecycler.setLayoutManager(layoutManager);
        levelAdapter = new LinkageFilterAdapter2(context, levelList);
        levelAdapter.setOnLevelSelectListener(this);
        levelRecycler.setAdapter(levelAdapter);
        indView = findViewById(R.id.customer_filter_ind);
        indView.setOnClickListener(this);
        provinceView = findViewById(R.id.customer_filter_province);
        provinceView.setOnClickListener(this);
        cityView = findViewById(R.id.customer_filter_city);
        cityView.setOnClickListener(this);
        resetView = findViewById(R.id.customer_filter_reset);
        resetView.setOnClickListener(this);
        confirmView = findViewById(R.id.customer_filter_confrim);
        confirmView.setOnClickListener(this);

        searchEdit = findViewById(R.id.search_edit);
    }

    /**
     * Loads a saved filter into the panel. An empty level or "0" keeps check at 0, the inserted
     * all entry; any other level scans the list for a matching id. Example: with ids [0, 5, 7],
     * level "7" selects position 2, while an unknown "9" leaves check at -1 and the adapter keeps
     * its previous selection. Empty names show placeholder text instead.
     */
    public void setSelection(String level, String indCode, String indName, String provinceCode, String provinceName, String cityCode, String cityName, String keyword) {
        int check = 0;

        levelCode = level;
        if(!"0".equals(levelCode) && !TextUtils.isEmpty(levelCode)) {
            check = -1;
            for(int i =0; i< levelList.size(); i++) {
                LinkageVo vo = levelList.get(i);
                if(level.equals(vo.getId())) {
                    check = i;
                    break;
                }
            }
        }
        // 未找到对应等级时不更新选中项
        if(check >= 0) {
            levelAdapter.setSelectedPosition(check);
        }
        // Called even when the selection did not change, so the grid always redraws.
        levelAdapter.notifyDataSetChanged();

        this.indCode = indCode;
        this.indName = indName;
        indView.setText(!TextUtils.isEmpty(this.indName) ? this.indName : "点击选择");

        this.provinceCode = provinceCode;
        this.provinceName = provinceName;
        provinceView.setText(!TextUtils.isEmpty(this.provinceName) ? this.provinceName : "省份");

        this.cityCode = cityCode;
        this.cityName = cityName;
        cityView.setText(!TextUtils.isEmpty(this.cityName) ? this.cityName : "城市");

        if(!TextUtils.isEmpty(keyword)) {
            searchEdit.setText(keyword);
        } else {
            searchEdit.setText("");
        }
    }

    public void setProvinces(List<ProvinceVo> provinces) {
        this.provinces = provinces;
    }

    public void setIndList(List<LinkageVo> indList) {
        this.indList = indList;
    }

    /**
     * Rebuilds cityList in place from the province whose code equals provinceCode, so with no
     * province chosen the list ends empty. With provinces null or empty, it returns before
     * clearing and leaves the previous cities in place.
     */
    public void loadCities() {
        if(provinces == null || provinces.isEmpty()) return;
        cityList.clear();
        for(ProvinceVo vo : provinces) {
            if(!TextUtils.isEmpty(provinceCode) && provinceCode.equals(vo.getProvinceCode())) {
                List<CityVo> lists = vo.getCityList();
                for(CityVo city : lists) {
                    LinkageVo info = new LinkageVo();
                    info.setId(city.getCitycode());
                    info.setName(city.getCityName());
                    cityList.add(info);
                }
            }
        }
    }

    /**
     * Turns each ProvinceVo into a LinkageVo, in the same order, with the province code as the id.
     * onClick calls it only before the province picker is first built, so later setProvinces calls
     * do not change that picker.
     */
    public void loadProvinceList() {
        if(provinces == null || provinces.isEmpty()) return;
        provinceList.clear();
        for(ProvinceVo vo : provinces) {
            LinkageVo info = new LinkageVo();
            info.setName(vo.getProvinceName());
            info.setId(vo.getProvinceCode());
            provinceList.add(info);
        }
    }

    /**
     * onFilterConfirm receives every selection field plus the search text; reset carries no data,
     * and the panel keeps its own fields.
     */
    public interface FilterListener {
        void onFilterConfirm(String levelCode, String indCode, String indName, String provinceCode, String provinceName, String cityCode, String cityName, String keyword);
        void reset();
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    /**
     * Fired by the level adapter; only the code is stored, and it is sent on confirm.
     */
    @Override
    public void onLevelSelected(String code) {
        levelCode = code;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog;
        switch (v.getId()) {
            case R.id.customer_filter_ind:
                // selectedTab is set before the picker opens so that onItemSelected routes the
                // chosen item to the industry fields.
                selectedTab = 0;
                if(indPicker == null) {
                    indPicker = new OptionDialog(context, R.style.dialog, (ArrayList)indList);
                    indPicker.setListener(this);
                }
                dialog = indPicker;
                break;
            case R.id.customer_filter_province:
                selectedTab = 1;
                if(provincePicker == null) {
                    loadProvinceList();
                    provincePicker = new OptionDialog(context, R.style.dialog, (ArrayList)provinceList);
                    provincePicker.setListener(this);
                }
                dialog = provincePicker;
                break;
            case R.id.customer_filter_city:
                selectedTab = 2;
                // Rebuilt each time because the city list depends on the province picked most
                // recently.
                loadCities();
                cityPicker = new OptionDialog(context, R.style.dialog, (ArrayList)cityList);
                cityPicker.setListener(this);
                dialog = cityPicker;
                break;
            case R.id.customer_filter_confrim:
                if(listener != null) {
                    // The keyword is read from the edit field at confirm time rather than tracked
                    // while the user types.
                    listener.onFilterConfirm(levelCode, indCode, indName, provinceCode, provinceName, cityCode, cityName, searchEdit.getText().toString());
                }
                dismiss();
                return;
            case R.id.customer_filter_reset:
                if(listener != null) {
                    // Reset only notifies the listener and closes the panel; the stored codes and
                    // names are left as they were.
                    listener.reset();
                }
                dismiss();
                return;
            default:return;
        }
        // Reached only by the three picker cases; every other case returns above.
        dialog.show();
    }

    @Override
    public void onItemSelected(Object data, int position) {
        // Items of any other type are ignored.
        if(data instanceof LinkageVo) {
            if(selectedTab == 0) {
                indCode = ((LinkageVo)data).getId();
                indName = ((LinkageVo)data).getName();
                indView.setText(indName);
            } else if(selectedTab == 1) {
                provinceCode = ((LinkageVo)data).getId();;
                provinceName = ((LinkageVo)data).getName();;

                provinceView.setText(provinceName);

                // A new province leaves the previous city out of place, so the city code and name
                // are cleared and the city label returns to its placeholder.
                cityCode = "";
                cityName = "";
                cityView.setText("城市");

            } else if(selectedTab == 2) {
                cityCode = ((LinkageVo)data).getId();;
                cityName = ((LinkageVo)data).getName();;

                cityView.setText(cityName);
            }
        }
    }

}
