/*
 * Display contract that receives a list of SubListOperatorVo entries to show.
 */
package app.view;

import com.lorrato.android.entity.SubListOperatorVo;

import java.util.List;

public interface SubListOperatorView extends BaseView {

    void showSubListOperators(List<SubListOperatorVo> list);

}
