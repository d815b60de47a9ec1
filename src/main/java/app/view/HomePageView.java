/*
 * Display contract for the home page: page data, a menu list and a mixed item list.
 */
package app.view;

import com.lorrato.android.entity.HomePageVo;
import com.lorrato.android.entity.SettingMenuVo;

import java.util.ArrayList;

public interface HomePageView extends BaseView {

    void showHomePage(HomePageVo vo);

    void showHomeMenus(ArrayList<SettingMenuVo> menus);

    /**
     * Items are plain Objects, so implementers must check each element's type before use.
     */
    void showHomeItems(ArrayList<Object> items,String result);



}
