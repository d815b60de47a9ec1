/*
 * Display contract for one ProListTrackDetailVo plus a separate text value.
 */
package app.view;

import com.lorrato.android.entity.ProListTrackDetailVo;

public interface ProListTrackDetailView extends BaseView {

    /**
     * 显示ProListTrackDetail
     */
    void showTrackDetail(ProListTrackDetailVo vo);


    /**
     * 显示ProListTrackDetail的文本
     */
    void showTrackText(String str);


}
