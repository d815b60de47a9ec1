/*
 * Display contract receiving a NoticeDataVo together with a separate tips string.
 */
package app.view;

import com.lorrato.android.entity.NoticeDataVo;

public interface NoticeView extends BaseView {

    void showNotice(NoticeDataVo vo, String tips);

}
