/*
 * Display contract for provinces plus the LinkageVo linkages and options that go with them.
 */
package app.view;

import com.lorrato.android.entity.LinkageVo;
import com.lorrato.android.entity.ProvinceVo;

import java.util.List;

public interface ProvinceView extends BaseView {




    void showProvinceLinkages(List<LinkageVo> linkList);

    void showProvinces(List<ProvinceVo> provinces);

    void showProvinceOptions(List<LinkageVo> options);

}
