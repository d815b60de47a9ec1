/*
 * Mirrors ProSubList2LinkageView with distinct method names, so one class can implement both
 * contracts without the callbacks colliding.
 */
package app.view;

import com.lorrato.android.entity.LinkageVo;
import com.lorrato.android.entity.ProSubList2Vo;

import java.util.List;

public interface ProSubList2LinkageAltView extends BaseView {


    void showProSubList2Alt(ProSubList2Vo vo, String tag);

    void showLinkageAltList(List<LinkageVo> linkList);

    void showLinkageAltOptions(List<LinkageVo> options);

}
