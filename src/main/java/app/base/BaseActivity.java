/*
 * Base class for the app's screens. onCreate hides the title, lays content under a transparent
 * status bar and stores a device id if none is saved. onResume zeroes and persists the
 * application's unread count, starts AttendanceRecordService when saved clock records exist, and
 * publishes the instance as the static current activity. getResources pins the configuration to
 * defaults, and showToast keeps one toast on screen by cancelling the previous one.
 */
package app.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.lorrato.android.TdApplication;
import com.lorrato.android.entity.ClockInfoVo;
import com.lorrato.android.service.AttendanceRecordService;

import app.util.DensityUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * <p>自定义公共activity父类</p>
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Last toast shown by showToast, kept so the next call can cancel it before showing a new one.
     */
    public Toast toast;
    /**
     * Filled lazily by getResources; once set, later calls reuse this object instead of asking the
     * superclass again.
     */
    public Resources resources;

    /**
     * 当前实例的全局变量
     */
    public static volatile Activity sCurrentActivity;


    /**
     * 获取当前全局变量
     */
    public static Activity getCurrentActivity() {
        // Holds whichever instance ran onResume most recently; null until some instance has
        // resumed.
        return sCurrentActivity;
    }

    /**
     * 设置当前全局变量
     */
    public final void setCurrentActivity(Activity currentActivity) {
        sCurrentActivity = currentActivity;
    }


    /**
     * On the first call the configuration is replaced with Configuration defaults (for example a
     * fontScale of 1), so system font-size settings do not change text size here. The result is
     * then cached in resources.
     */
    @Override
    public Resources getResources() {
        if (resources == null) {
            resources = super.getResources();
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0及以上
            View decorView = window.getDecorView();
            // LAYOUT_FULLSCREEN lets content extend under the status bar. LIGHT_STATUS_BAR asks
            // for dark status icons, which suit a transparent bar over light content.
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            // setStatusBarColor only takes effect when the window draws system bar backgrounds, so
            // this flag is set first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }


        // Runs after window setup; see ensureIdentity for when a new id is generated.
        ensureIdentity();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Any screen coming to the foreground resets the unread count, and the reset is saved at
        // once rather than kept only in memory.
        if (TdApplication.getInstance().getUnreadCount() > 0) {
            TdApplication.getInstance().setUnreadCount(0);
            //立即保持到本地
            TdApplication.getInstance().save(getApplicationContext());
        }

        // 存在打卡记录时启动考勤记录服务
        ArrayList<ClockInfoVo> clockListInfo = loadClockList();
        // loadClockList returns an empty list, not null, when nothing is stored. The service
        // therefore starts only when at least one record was parsed.
        if (clockListInfo != null && !clockListInfo.isEmpty()) {
            Intent intentService = new Intent(BaseActivity.this, AttendanceRecordService.class);
            startService(intentService);
        }
        //全局变量赋值
        setCurrentActivity(this);
    }

    /**
     * 显示提示信息
     */
    public void showToast(String toast_mag) {
        // Cancelling first stops a new short message from queueing behind an earlier one.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        toast = Toast.makeText(this, null, Toast.LENGTH_SHORT);

        toast.setText(toast_mag);
        toast.show();
    }


    /**
     * Reads the JSON array saved under key json in the private clockList preferences and maps each
     * element to ClockInfoVo with Gson. A missing or empty value gives an empty list. With
     * malformed JSON the error is printed and any records parsed before it are still returned.
     */
    public ArrayList<ClockInfoVo> loadClockList() {
        ArrayList<ClockInfoVo> clockListInfo = new ArrayList<>();
        //在缓存文件中就读取上次保存的数据到列表
        String clockList = getSharedPreferences("clockList", MODE_PRIVATE).getString("json", "");
        if (!TextUtils.isEmpty(clockList)) {
            try {
                JSONArray jsons = new JSONArray(clockList);
                Gson gson = new Gson();
                for (int i = 0; i < jsons.length(); i++) {
                    clockListInfo.add(gson.fromJson(jsons.optJSONObject(i).toString(), ClockInfoVo.class));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return clockListInfo;
    }

    /**
     * 确保设备唯一标识符
     */
    public void ensureIdentity() {
        // A new id from DensityUtils.getDeviceId is stored only when the saved id is null or
        // empty.
        String devId = TdApplication.getInstance().getSavedDeviceId();
        if (TextUtils.isEmpty(devId)) {
            TdApplication.getInstance().setDeviceId(DensityUtils.getDeviceId(this));
        }
    }

}
