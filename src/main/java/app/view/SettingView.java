/*
 * Display contract for a settings screen: an AEInfo value, setting details, a menu list and notice
 * text.
 */
package app.view;

import com.lorrato.android.entity.AEInfo;
import com.lorrato.android.entity.SettingInfoVo;
import com.lorrato.android.entity.SettingMenuVo;

import java.util.ArrayList;

public interface SettingView extends BaseView {

    void showAEInfo(AEInfo aeInfo);

    void showSettingDetail(SettingInfoVo infoVo);

    void showSettingMenus(ArrayList<SettingMenuVo> menus);

    void showSettingNotice(String str);



}
