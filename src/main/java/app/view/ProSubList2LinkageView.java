/*
 * Display contract for a ProSubList2Vo with its linkage list and option list.
 */
package app.view;

import com.lorrato.android.entity.LinkageVo;
import com.lorrato.android.entity.ProSubList2Vo;

import java.util.List;

public interface ProSubList2LinkageView extends BaseView {


    /**
     * Receives the value together with a caller-supplied tag string.
     */
    void showProSubList2(ProSubList2Vo vo, String tag);

    void showLinkages(List<LinkageVo> linkList);

    void showLinkageOptions(List<LinkageVo> options);

}
