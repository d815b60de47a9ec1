/*
 * Display contract that receives a list of ConferenceOrgVo entries to show.
 */
package app.view;

import com.lorrato.android.entity.ConferenceOrgVo;

import java.util.ArrayList;

public interface ConferenceOrgView extends BaseView {

    void showConferenceOrgs(ArrayList<ConferenceOrgVo> list);

}
