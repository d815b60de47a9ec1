/*
 * Display contract for a list of setting menus and a text value.
 */
package app.view;

import com.lorrato.android.entity.SettingMenuVo;

import java.util.ArrayList;

public interface SettingMenuView extends BaseView {

    void showSettingMenuList(ArrayList<SettingMenuVo> menus);

    void showSettingMenuText(String str);


}
