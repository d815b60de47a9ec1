/*
 * Display contract for a ProSubListVo, delivered with a string, plus linkage and option lists.
 */
package app.view;

import com.lorrato.android.entity.LinkageVo;
import com.lorrato.android.entity.ProSubListVo;

import java.util.List;

public interface ProSubListView extends BaseView {

    void showSubListLinkages(List<LinkageVo> linkList);

    void showProSubList(ProSubListVo vo, String str);

    void showSubListOptions(List<LinkageVo> linkList);


}
