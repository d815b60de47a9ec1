/*
 * Display callbacks for one card's info plus two separate LinkageVo lists, one shown as linkages
 * and one as options.
 */
package app.view;

import com.lorrato.android.entity.CardInfoVo;
import com.lorrato.android.entity.LinkageVo;

import java.util.ArrayList;

public interface CardLinkageView extends BaseView {

    void bindCardInfo(CardInfoVo cardInfoVo);

    void showCardLinkages(ArrayList<LinkageVo> list);

    void showCardOptions(ArrayList<LinkageVo> array);


}
