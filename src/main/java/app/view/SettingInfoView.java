/*
 * Display contract for a SettingInfoVo plus a list of LinkageVo entries.
 */
package app.view;

import com.lorrato.android.entity.LinkageVo;
import com.lorrato.android.entity.SettingInfoVo;

import java.util.ArrayList;

public interface SettingInfoView extends BaseView {

    void showSettingInfo(SettingInfoVo vo);

    void showSettingList(ArrayList<LinkageVo> list);

}
