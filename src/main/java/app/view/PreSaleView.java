/*
 * Display contract for a sale-list form. The callbacks feed the menu linkages and the candidate
 * lists for users, industries, provinces and products, and one more returns entered text, so an
 * implementer fills each field from its own callback.
 */
package app.view;

import com.lorrato.android.entity.LinkageVo;
import com.lorrato.android.entity.PreIndVo;
import com.lorrato.android.entity.PreProVo;
import com.lorrato.android.entity.PreUserVo;
import com.lorrato.android.entity.ProvinceVo;

import java.util.ArrayList;

/**
 * Every list callback takes a concrete ArrayList rather than List.
 */
public interface PreSaleView extends BaseView {

    /**
     * 显示销售清单菜单
     */
    void showPreLinkages(ArrayList<LinkageVo> list);

    /**
     * 显示输入的文本值
     */
    void showPreText(String str);

    /**
     * 显示下单人候选
     */
    void showPreUsers(ArrayList<PreUserVo> list);

    /**
     * 显示行业候选
     */
    void showPreIndustries(ArrayList<PreIndVo> list);

    /**
     * 显示项目省份
     */
    void showPreProvinces(ArrayList<ProvinceVo> list);

    /**
     * 显示销售清单商品
     */
    void showPreProducts(ArrayList<PreProVo> list);


}
