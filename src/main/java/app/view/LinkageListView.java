/*
 * Display contract that delivers LinkageVo entries either as a flat list or as groups.
 */
package app.view;

import com.lorrato.android.entity.LinkageVo;

import java.util.List;

public interface LinkageListView extends BaseView {

    void showLinkageList(List<LinkageVo> list);

    void showLinkageGroups(List<LinkageVo> list);


}
