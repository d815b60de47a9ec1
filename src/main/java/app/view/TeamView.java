/*
 * Display contract that receives a single TeamVo to show.
 */
package app.view;

import com.lorrato.android.entity.TeamVo;

public interface TeamView extends BaseView {

    void showTeam(TeamVo vo);

}
