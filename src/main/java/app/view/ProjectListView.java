/*
 * Display contract for project lists and their LinkageVo linkages and options.
 */
package app.view;

import com.lorrato.android.entity.LinkageVo;
import com.lorrato.android.entity.ProjectListVo;

import java.util.List;

public interface ProjectListView extends BaseView {

    void showProjectList(ProjectListVo vo, String str);

    /**
     * The Alt callbacks below take the same parameter types as this pair, so a second load can be
     * routed to different handling without changing the data types.
     */
    void showProjectLinkages(List<LinkageVo> linkList);

    /**
     * 第二次ProjectList
     */
    void showProjectListAlt(ProjectListVo vo, String str);


    /**
     * 第二次ProjectList－Linkage
     */
    void showProjectLinkageAlt(List<LinkageVo> linkList);

    /**
     * ProjectOptions
     */
    void showProjectOptions(List<LinkageVo> array);


}
