/*
 * Contract through which card details reach a screen that also handles BaseView session, message
 * and error callbacks.
 */
package app.view;

import com.lorrato.android.entity.CardInfoVo;

public interface CardInfoView extends BaseView {

    void showCardInfo(CardInfoVo vo);

}
