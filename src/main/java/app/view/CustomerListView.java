/*
 * Display contract for a customer list, which arrives with an accompanying string, plus related
 * LinkageVo entries.
 */
package app.view;

import com.lorrato.android.entity.CustomerListVo;
import com.lorrato.android.entity.LinkageVo;

import java.util.List;

public interface CustomerListView extends BaseView {

    void showCustomerList(CustomerListVo vo, String str);

    void showCustomerLinkages(List<LinkageVo> linkList);


}
