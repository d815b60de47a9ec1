/*
 * Display contract that receives a list of ProListTrackVo entries to show.
 */
package app.view;

import com.lorrato.android.entity.ProListTrackVo;

import java.util.List;

public interface ProListTrackView extends BaseView {

    /**
     * 显示ProListTrack
     */
    void showTrackList(List<ProListTrackVo> list);



}
