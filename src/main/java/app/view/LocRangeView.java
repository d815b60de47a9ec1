/*
 * Display contract for LocRangeVo data: one callback delivers the value and two signal that saving
 * or clearing finished.
 */
package app.view;

import com.lorrato.android.entity.LocRangeVo;

public interface LocRangeView extends BaseView {


    /**
     * 请求定位区域的返回
     */
    void showLocRange(LocRangeVo vo);

    /**
     * 保存定位区域
     */
    void onLocRangeSaved();


    /**
     * 清除定位区域
     */
    void onLocRangeCleared();


}
