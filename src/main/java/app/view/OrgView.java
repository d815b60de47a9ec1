/*
 * Display contract that receives a list of OrgVo entries to show.
 */
package app.view;

import com.lorrato.android.entity.OrgVo;

import java.util.List;

public interface OrgView extends BaseView {

    void showOrgs(List<OrgVo> orgs);


}
