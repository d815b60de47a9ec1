/*
 * Display contract that delivers LinkageVo items in two collection forms.
 */
package app.view;

import com.lorrato.android.entity.LinkageVo;

import java.util.ArrayList;
import java.util.List;

public interface LinkageArrayView extends BaseView {

    /**
     * Accepts any List, whereas showLinkageArray below requires an ArrayList.
     */
    void showLinkageItems(List<LinkageVo> items);

    /**
     * 直接显示ArrayList<LinkageVo>
     */
    void showLinkageArray(ArrayList<LinkageVo> items);
}
