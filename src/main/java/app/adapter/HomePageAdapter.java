/*
 * Turns a mixed list of home-page card objects into dashboard cards: notices, attendance, project
 * totals, project allocation, customer allocation, invoices and meetings. The runtime class of
 * each list element picks a numeric view type. That type picks which layout and holder are built,
 * and the holder's class picks which binding block fills it and wires its taps. Seven Boolean
 * fields, set by the host through setters, control which allocation sections are visible and are
 * forwarded as extras to the list screens that taps open. Every tap launches an activity through
 * the shared context.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.network.ServerConfig;
import app.util.DensityUtils;

import com.lorrato.android.R;
import com.lorrato.android.TdApplication;
import com.lorrato.android.activity.AttendanceActivity;
import com.lorrato.android.activity.ConferenceApplyActivity;
import com.lorrato.android.activity.CustomerListActivity;
import com.lorrato.android.activity.GroupWebProActivity;
import com.lorrato.android.activity.NoticeActivity;
import com.lorrato.android.activity.ProjectListActivity;
import com.lorrato.android.activity.ProjectSubListActivity;
import com.lorrato.android.entity.HomePageAttendanceVo;
import com.lorrato.android.entity.HomePageCustomerVo;
import com.lorrato.android.entity.HomePageInvoiceVo;
import com.lorrato.android.entity.HomePageMeetingVo;
import com.lorrato.android.entity.HomePageProjectItemVo;
import com.lorrato.android.entity.HomePageProjectVo;
import com.lorrato.android.entity.HomePageScheduleInfoVo;
import com.lorrato.android.entity.HomePageSubProjectVo;
import com.lorrato.android.entity.NoticeVo;

import java.util.ArrayList;

/**
 * Single adapter for heterogeneous rows. Type dispatch happens twice: by element class in
 * getItemViewType and by holder class in onBindViewHolder, so a new card kind needs a matching
 * branch in getItemViewType, onCreateViewHolder and onBindViewHolder.
 */
public class HomePageAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this with the caller's list reference, so later edits the caller
     * makes to that list are what the adapter reads. The caller must still call the RecyclerView
     * notify methods for rows to refresh.
     */
    public ArrayList<Object> items = new ArrayList<>();
    public Context context;

    /**
     * Permission-style flags read during binding and at click time. They are boxed Booleans
     * unboxed by plain if tests and putExtra, so they should be set to non-null values.
     */
    public Boolean myPro = false;
    public Boolean abnormalPro = false;
    public Boolean subAppoint = false;
    public Boolean subDistribute = false;
    public Boolean subAssigned = false;
    public Boolean customerDistribute = false;
    public Boolean customerAssigned = false;

    /**
     * Stores the context used for inflation, resources and startActivity. Because activities are
     * started from it, it should be able to launch activities, for example the hosting activity.
     */
    public HomePageAdapter(Context context, ArrayList<Object> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 各个type
     * -1  默认
     * 0   工作通知
     * 1   智能考勤
     * 2   项目总览
     * 3   项目分配
     * 4   客户分配
     * 5   发票报销
     * 6   工作申请
     * 7   会议预定
     */

    @Override
    public int getItemViewType(int position) {
        // Maps the element's class to a view type code that onCreateViewHolder switches on. For
        // example, a HomePageCustomerVo at this position yields 4 and so a CustomerHolder.
        Object object = items.get(position);
        // A null slot gets the default code instead of reaching the instanceof chain.
        if(object == null){
            return -1;
        }else{
            if(object instanceof NoticeVo){
                return 0;
            }else if(object instanceof HomePageScheduleInfoVo){
                return 1;
            }else if(object instanceof HomePageProjectVo){
                return 2;
            }else if(object instanceof HomePageSubProjectVo){
                return 3;
            }else if(object instanceof HomePageCustomerVo){
                return 4;
            }else if(object instanceof HomePageInvoiceVo){
                return 5;
            }else if(object instanceof HomePageMeetingVo){
                // Meeting cards use code 7, skipping 6, which is why the type list above jumps
                // there.
                return 7;
            }
        }
        // Reached for any element whose class matches none of the checks above.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the parent but attachToRoot false, so the layout's params are resolved
        // against the RecyclerView while RecyclerView itself does the attaching. Layout names
        // don't follow the type numbers: type 1 uses style8 and type 7 uses style7.
        switch (i){
            case 0:
                View view0 = LayoutInflater.from(context).inflate(R.layout.homepage_style1_item, viewGroup, false);
                NoticeHolder holder0 = new NoticeHolder(view0);
                return holder0;
            case 1:
                View view1 = LayoutInflater.from(context).inflate(R.layout.homepage_style8_item, viewGroup, false);
                ScheduleHolder holder1 = new ScheduleHolder(view1);
                return holder1;
            case 2:
                View view2 = LayoutInflater.from(context).inflate(R.layout.homepage_style2_item, viewGroup, false);
                ProjectHolder holder2 = new ProjectHolder(view2);
                return holder2;
            case 3:
                View view3 = LayoutInflater.from(context).inflate(R.layout.homepage_style3_item, viewGroup, false);
                SubProjectHolder holder3 = new SubProjectHolder(view3);
                return holder3;
            case 4:
                View view4 = LayoutInflater.from(context).inflate(R.layout.homepage_style4_item, viewGroup, false);
                CustomerHolder holder4 = new CustomerHolder(view4);
                return holder4;
            case 5:
                View view5 = LayoutInflater.from(context).inflate(R.layout.homepage_style5_item, viewGroup, false);
                InvoiceHolder holder5 = new InvoiceHolder(view5);
                return holder5;
            case 6:
                View view6 = LayoutInflater.from(context).inflate(R.layout.homepage_style6_item, viewGroup, false);
                ApplyHolder holder6 = new ApplyHolder(view6);
                return holder6;
            case 7:
                View view7 = LayoutInflater.from(context).inflate(R.layout.homepage_style7_item, viewGroup, false);
                ConferenceHolder holder7 = new ConferenceHolder(view7);
                return holder7;
        }
        return null;
    }

    /**
     * Holders are recycled across positions. Each block therefore sets every visibility, text and
     * listener it touches on every bind, so stale state from a previous row doesn't leak. The
     * blocks are independent ifs, but the holder classes are distinct, so only one runs per call.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {


        /**
         * 0、在首页的工作通知绑定数据
         */
        if(viewHolder instanceof NoticeHolder){
            final NoticeHolder holder0 = (NoticeHolder) viewHolder;

            // Re-checks the element type, because the holder only proves what the element was when
            // the holder was created. If the check fails, the old tag and title stay and only the
            // click is rebound.
            if(items.get(i) instanceof NoticeVo){
                final NoticeVo vo = (NoticeVo)items.get(i);

                // Degree is compared as a string. "2" and "3" each get their own label, colour and
                // background, and any other value, including null, hides the tag.
                if("2".equals(vo.getDegree())){
                    holder0.tagText.setVisibility(View.VISIBLE);
                    holder0.tagText.setText("重要");
                    holder0.tagText.setTextColor(context.getResources().getColor(R.color.clock_main));
                    holder0.tagText.setBackgroundResource(R.drawable.border_blue_bg);
                }else if("3".equals(vo.getDegree())){
                    holder0.tagText.setVisibility(View.VISIBLE);
                    holder0.tagText.setText("非常重要");
                    holder0.tagText.setTextColor(context.getResources().getColor(R.color.white));
                    holder0.tagText.setBackgroundResource(R.drawable.login_enable_bg);
                }else{
                    // Needed on recycled views, where a previous notice may have left the tag
                    // visible.
                    holder0.tagText.setVisibility(View.GONE);
                }

                holder0.noticeText.setText(vo.getTitle());

            }

            //点击事件
            holder0.root.setOnClickListener(new View.OnClickListener() {
                // Opens the notice screen with no extras, whatever notice the row shows.
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NoticeActivity.class);
                    context.startActivity(intent);
                }
            });
        }

        /**
         * 2、在首页的项目总览绑定数据
         */

        if(viewHolder instanceof ProjectHolder){
            final ProjectHolder holder2 = (ProjectHolder) viewHolder;


            Object object = items.get(i);
            // Same class re-check as the notice block. Here, a mismatch leaves every view and
            // listener untouched.
            if(object != null && object instanceof HomePageProjectVo){
                final HomePageProjectVo projectVo = (HomePageProjectVo)object;

                //设置值
                holder2.allText.setText(projectVo.getAllCount());
                // The counts go straight into setText. If they are CharSequence values they show
                // as text, and if they were ints, setText would treat them as string resource ids.
                holder2.ingText.setText(projectVo.getIngCount());
                holder2.finishText.setText(projectVo.getFinishCount());

                //默认隐藏
                int paddingLeft = DensityUtils.dip2px(context,12f);
                int paddingRight = DensityUtils.dip2px(context,20f);
                int paddingOther = DensityUtils.dip2px(context,6f);
                // All three preview rows start hidden, and the size checks below reveal only as
                // many as there are projects. Without this reset, a recycled card could show rows
                // left over from a longer list.
                holder2.item1Linear.setVisibility(View.GONE);
                holder2.item2Linear.setVisibility(View.GONE);
                holder2.item3Linear.setVisibility(View.GONE);

                /**
                 * 有几个显示几个
                 * 处理项目列表
                 */
                final ArrayList<HomePageProjectItemVo> pros = projectVo.getProjectList();
                // A null or empty project list leaves all three rows hidden, while the count
                // sections and their taps are still bound.
                if(pros != null && !pros.isEmpty()){
                    int size = pros.size();
                    //第1个元素
                    if(size > 0){
                        // Only the first three projects are shown. Any further entries in the list
                        // are ignored here.
                        final HomePageProjectItemVo item = pros.get(0);
                        holder2.item1Linear.setVisibility(View.VISIBLE);

                        // An empty or null tag hides the tag view, so the name can use the space.
                        if(!TextUtils.isEmpty(item.getTag())){
                            holder2.list1Tag.setVisibility(View.VISIBLE);
                            holder2.list1Tag.setText(item.getTag());
                        }else{
                            holder2.list1Tag.setVisibility(View.GONE);
                        }
                        holder2.list1Text.setText(item.getName());

                        //计算标签的宽度
                        Paint listPaintTag = holder2.list1Tag.getPaint();
                        // Caps the name width so the name and its tag fit on one line. The cap is
                        // the screen width minus the card's horizontal paddings, the measured tag
                        // text and a fixed 5dp gap.
                        if(listPaintTag != null){
                            float widthList = listPaintTag.measureText(item.getTag() != null ? item.getTag() : "");
                            //固定值为5
                            widthList = DensityUtils.getScreenWidth(context) - paddingLeft * 2 - paddingRight * 2 - widthList - paddingOther * 2 - DensityUtils.dip2px(context,5f);

                            // Example: on a 1080px screen where the dp conversions give 36, 60, 18
                            // and 15px, and the tag measures 90px, the cap is 1080-72-120-90-36-15
                            // = 747px. An empty tag measures 0 and frees that space.
                            holder2.list1Text.setMaxWidth((int)widthList);
                        }

                        //点击第1个项目
                        holder2.item1Linear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the web project page for this project. The type and
                                // fromList extras are both 1 and are passed as ints. The item is
                                // captured in a final local, so a later bind can't change which
                                // project this tap opens.
                                Intent intent1 = new Intent(context, GroupWebProActivity.class);
                                intent1.putExtra("type", 1);
                                intent1.putExtra("project_id", item.getProjectId());
                                intent1.putExtra("fromList",1);
                                context.startActivity(intent1);
                            }
                        });
                    }

                    //第2个元素
                    if(size > 1){
                        // Same handling as the first row, for index 1, in the second row views.
                        final HomePageProjectItemVo item2 = pros.get(1);
                        holder2.item2Linear.setVisibility(View.VISIBLE);

                        if(!TextUtils.isEmpty(item2.getTag())){
                            holder2.list2Tag.setVisibility(View.VISIBLE);
                            holder2.list2Tag.setText(item2.getTag());
                        }else{
                            holder2.list2Tag.setVisibility(View.GONE);
                        }
                        holder2.list2Text.setText(item2.getName());

                        //计算标签的宽度
                        Paint listPaint2Tag = holder2.list2Tag.getPaint();
                        if(listPaint2Tag != null){
                            float widthList = listPaint2Tag.measureText(item2.getTag() != null ? item2.getTag() : "");
                            //固定值为5
                            widthList = DensityUtils.getScreenWidth(context) - paddingLeft * 2 - paddingRight * 2 - widthList - paddingOther * 2 - DensityUtils.dip2px(context,5f);
                            holder2.list2Text.setMaxWidth((int)widthList);
                        }

                        //点击第2个项目
                        holder2.item2Linear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent1 = new Intent(context, GroupWebProActivity.class);
                                intent1.putExtra("type", 1);
                                intent1.putExtra("project_id", item2.getProjectId());
                                intent1.putExtra("fromList",1);
                                context.startActivity(intent1);
                            }
                        });
                    }

                    //第3个元素
                    if(size > 2){
                        // Same handling for index 2 in the third row views. The size > 2 guard
                        // keeps get(2) in range.
                        final HomePageProjectItemVo item3 = pros.get(2);
                        holder2.item3Linear.setVisibility(View.VISIBLE);

                        if(!TextUtils.isEmpty(item3.getTag())){
                            holder2.list3Tag.setVisibility(View.VISIBLE);
                            holder2.list3Tag.setText(item3.getTag());
                        }else{
                            holder2.list3Tag.setVisibility(View.GONE);
                        }
                        holder2.list3Text.setText(item3.getName());

                        //计算标签的宽度
                        Paint listPaint3Tag = holder2.list3Tag.getPaint();
                        if(listPaint3Tag != null){
                            float widthList = listPaint3Tag.measureText(item3.getTag() != null ? item3.getTag() : "");
                            //固定值为5
                            widthList = DensityUtils.getScreenWidth(context) - paddingLeft * 2 - paddingRight * 2 - widthList - paddingOther * 2 - DensityUtils.dip2px(context,5f);
                            holder2.list3Text.setMaxWidth((int)widthList);
                        }

                        //点击第3个项目
                        holder2.item3Linear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent1 = new Intent(context, GroupWebProActivity.class);
                                intent1.putExtra("type", 1);
                                intent1.putExtra("project_id", item3.getProjectId());
                                intent1.putExtra("fromList",1);
                                context.startActivity(intent1);
                            }
                        });
                    }
                }

                //我的项目
                holder2.allLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The anonymous listeners read myPro and abnormalPro from the adapter when
                        // tapped, not when bound. A setter call after binding therefore changes
                        // what the next tap sends, even without a refresh.
                        Intent intent = new Intent(context, ProjectListActivity.class);
                        intent.putExtra("myPro",myPro);
                        intent.putExtra("abnormalPro",abnormalPro);
                        context.startActivity(intent);
                    }
                });

                //进行中
                holder2.ingLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same as the total section, plus a timeline extra of "3" sent as a
                        // String, which ProjectListActivity reads.
                        Intent intent = new Intent(context, ProjectListActivity.class);
                        intent.putExtra("myPro",myPro);
                        intent.putExtra("abnormalPro",abnormalPro);
                        intent.putExtra("timeline","3");
                        context.startActivity(intent);
                    }
                });

                //已完成
                holder2.finishLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Like the in-progress tap, but with timeline "5".
                        Intent intent = new Intent(context, ProjectListActivity.class);
                        intent.putExtra("myPro",myPro);
                        intent.putExtra("abnormalPro",abnormalPro);
                        intent.putExtra("timeline","5");
                        context.startActivity(intent);
                    }
                });

                //点击全部
                holder2.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the card outside the sections opens the same unfiltered list as
                        // the total section.
                        Intent intent = new Intent(context, ProjectListActivity.class);
                        intent.putExtra("myPro",myPro);
                        intent.putExtra("abnormalPro",abnormalPro);
                        context.startActivity(intent);
                    }
                });
            }
        }

        /**
         * 3、在首页的项目分配绑定数据
         */

        if(viewHolder instanceof SubProjectHolder){
            final SubProjectHolder holder3 = (SubProjectHolder) viewHolder;

            Object object = items.get(i);
            // Fills the three allocation counts, and then shows each section only when its
            // matching flag is true.
            if(object != null && object instanceof HomePageSubProjectVo){
                final HomePageSubProjectVo projectVo = (HomePageSubProjectVo)object;

                holder3.suspendingText.setText(projectVo.getSuspendingCount());
                holder3.distributeText.setText(projectVo.getDistributeCount());
                holder3.distributeAlreadyText.setText(projectVo.getDistributeAlreadyCount());

                //待接(0)
                if(subAppoint){
                    holder3.suspendingLinear.setVisibility(View.VISIBLE);
                }else{
                    holder3.suspendingLinear.setVisibility(View.GONE);
                }
                // Visibility is decided at bind time, so a flag changed later shows up only after
                // the row is rebound. The listener is attached even while the section is hidden,
                // and a hidden view receives no taps.
                holder3.suspendingLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each section passes its own index, 0, 1 or 2, and the card body passes
                        // -1. openSubProjectList forwards the index as the type extra.
                        openSubProjectList(0);
                    }
                });

                //待分(1)
                if(subDistribute){
                    holder3.distributeLinear.setVisibility(View.VISIBLE);
                }else{
                    holder3.distributeLinear.setVisibility(View.GONE);
                }
                holder3.distributeLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSubProjectList(1);
                    }
                });


                //已分(2)
                if(subAssigned){
                    holder3.distributeAlreadyLinear.setVisibility(View.VISIBLE);
                }else{
                    holder3.distributeAlreadyLinear.setVisibility(View.GONE);
                }
                holder3.distributeAlreadyLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSubProjectList(2);
                    }
                });

                //点击整体
                holder3.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // -1 is the code used for a tap on the card body rather than on a section.
                        openSubProjectList(-1);
                    }
                });
            }
        }

        /**
         * 4、在首页的客户分配绑定数据
         */

        if(viewHolder instanceof CustomerHolder){
            final CustomerHolder holder4 = (CustomerHolder) viewHolder;

            Object object = items.get(i);
            // Same class re-check pattern. Only two counts exist here, each gated by its own
            // customer flag.
            if(object != null && object instanceof HomePageCustomerVo){
                final HomePageCustomerVo homePageCustomerVo = (HomePageCustomerVo)object;

                holder4.suspendingText.setText(homePageCustomerVo.getSuspendingCount());
                holder4.distributedText.setText(homePageCustomerVo.getDistributedCount());


                //待分
                if(customerDistribute){
                    holder4.suspendingLinear.setVisibility(View.VISIBLE);
                }else{
                    holder4.suspendingLinear.setVisibility(View.GONE);
                }
                holder4.suspendingLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pending section sends 0, the assigned section sends 1 and the card
                        // body sends -1, all through openCustomerList.
                        openCustomerList(0);
                    }
                });

                //已分
                if(customerAssigned){
                    holder4.distributedLinear.setVisibility(View.VISIBLE);
                }else{
                    holder4.distributedLinear.setVisibility(View.GONE);
                }
                holder4.distributedLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCustomerList(1);
                    }
                });

                //整体
                holder4.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCustomerList(-1);
                    }
                });

            }
        }

        /**
         * 5、在首页的发票报销绑定数据
         */
        if(viewHolder instanceof InvoiceHolder){
            // The invoice card shows no data. Only its tap is bound.
            final InvoiceHolder holder5 = (InvoiceHolder) viewHolder;
            //点击事件
            holder5.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is built at tap time, so it carries the token TdApplication holds at
                    // that moment rather than one captured when the card was bound. The query
                    // gives activeName=1 and native=1 along with that token.
                    String url = ServerConfig.WEB_BASE_URL + "invoicelist?activeName=1&native=1&token=" +  TdApplication.getInstance().getToken();
                    Intent intent = new Intent(context,GroupWebProActivity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }
            });
        }

        /**
         * 6、在首页的工作申请绑定数据
         */

        if(viewHolder instanceof ApplyHolder){
            final ApplyHolder holder6 = (ApplyHolder) viewHolder;



        }

        /**
         * 7、在首页的会议预约绑定数据
         */
        if(viewHolder instanceof ConferenceHolder){
            final ConferenceHolder holder7 = (ConferenceHolder) viewHolder;
            // Opens the meeting booking screen with no extras.
            holder7.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,ConferenceApplyActivity.class);
                    context.startActivity(intent);
                }
            });

        }

        /**
         * 1、在首页的智能考勤绑定数据
         */

        if(viewHolder instanceof ScheduleHolder){
            final ScheduleHolder holder1 = (ScheduleHolder) viewHolder;

            Object object = items.get(i);
            if(object != null && object instanceof HomePageScheduleInfoVo){
                final HomePageScheduleInfoVo vo = (HomePageScheduleInfoVo)object;

                HomePageAttendanceVo attendanceVo = vo.getAttendance();
                // Defaults to empty strings, so a missing attendance record falls into both "not
                // clocked" branches below.
                String time1 = "";
                String time2 = "";
                if(attendanceVo != null){
                    time1 = attendanceVo.getClockInTime();
                    time2 = attendanceVo.getClockOffTime();
                }

                //上班
                if(!TextUtils.isEmpty(time1)){
                    // A recorded clock-in gets the blue circle, the visible tag and the actual
                    // time. A null or empty time goes to the else branch, because
                    // TextUtils.isEmpty treats both as empty.
                    holder1.circleImg1.setBackgroundResource(R.drawable.circle_blue_bg);
                    holder1.clockInTag.setVisibility(View.VISIBLE);
                    holder1.clockInText.setText("上班   " + time1);
                    holder1.clockInText.setTextColor(context.getResources().getColor(R.color.clock_main));
                }else{
                    //未打卡
                    holder1.circleImg1.setBackgroundResource(R.drawable.circle_gray_bg);
                    // Not clocked in: gray circle, hidden tag, and the scheduled start time from
                    // the schedule object. For example, no attendance and a workStartTime of 09:00
                    // gives "上班   09:00" in the dark colour.
                    holder1.clockInTag.setVisibility(View.GONE);
                    holder1.clockInText.setText("上班   " + vo.getWorkStartTime());
                    holder1.clockInText.setTextColor(context.getResources().getColor(R.color.textColorDart));
                }

                //下班
                if(!TextUtils.isEmpty(time2)){
                    // The clock-off side follows the same rule, using clockOffTime and falling
                    // back to the scheduled end time.
                    holder1.circleImg2.setBackgroundResource(R.drawable.circle_blue_bg);
                    holder1.clockOffTag.setVisibility(View.VISIBLE);
                    holder1.clockOffText.setText("下班   " + time2);
                    holder1.clockOffText.setTextColor(context.getResources().getColor(R.color.clock_main));
                }else{
                    holder1.circleImg2.setBackgroundResource(R.drawable.circle_gray_bg);
                    holder1.clockOffTag.setVisibility(View.GONE);
                    holder1.clockOffText.setText("下班   " + vo.getWorkEndTime());
                    holder1.clockOffText.setTextColor(context.getResources().getColor(R.color.textColorDart));
                }

                //点击事件
                holder1.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the attendance screen. This listener is bound only when the
                        // element really is a HomePageScheduleInfoVo, so a mismatched row keeps
                        // whatever listener it had.
                        Intent intent = new Intent(context, AttendanceActivity.class);
                        context.startActivity(intent);
                    }
                });

            }
        }

    }

    @Override
    public int getItemCount() {
        // One row per list element, null slots included.
        return items.size();
    }

    //处理点击客户分配--进入客户分配列表
    public void openCustomerList(int type){
        // Shared by all three customer-card taps. Along with the section index, it sends both
        // customer flags as they stand at tap time.
        Intent intent = new Intent(context,CustomerListActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("customerDistribute",customerDistribute);
        intent.putExtra("customerAssigned",customerAssigned);
        context.startActivity(intent);
    }

    //处理--进入项目分配列表
    public void openSubProjectList(int type){
        // Shared by all four project-allocation taps. It sends the section index in the type
        // extra, plus all three current flags.
        Intent intent = new Intent(context,ProjectSubListActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("subAppoint", subAppoint);
        intent.putExtra("subDistribute", subDistribute);
        intent.putExtra("subAssigned", subAssigned);
        context.startActivity(intent);
    }

    /**
     * Caches the notice card's views once at creation, so binding doesn't repeat findViewById. The
     * casts must match the view classes declared in homepage_style1_item.
     */
    public class NoticeHolder extends RecyclerView.ViewHolder{

        public RelativeLayout root;
        public TextView tagText;
        public TextView noticeText;

        public NoticeHolder(View itemView) {
            super(itemView);

            root = (RelativeLayout) itemView.findViewById(R.id.root_view);
            tagText = (TextView) itemView.findViewById(R.id.homepage_style1_tag);
            noticeText = (TextView) itemView.findViewById(R.id.homepage_style1_notice);


        }
    }

    /**
     * Holds the three count sections plus three preview rows, each row a container, a name text
     * and a tag.
     */
    public class ProjectHolder extends RecyclerView.ViewHolder{

        public RelativeLayout root;
        public TextView allText;
        public TextView ingText;
        public TextView finishText;

        public TextView list1Text;
        public TextView list1Tag;

        public TextView list2Text;
        public TextView list2Tag;

        public TextView list3Text;
        public TextView list3Tag;

        public LinearLayout allLinear;
        public LinearLayout ingLinear;
        public LinearLayout finishLinear;

        public LinearLayout item3Linear;
        public LinearLayout item1Linear;
        public LinearLayout item2Linear;


        public ProjectHolder(View itemView) {
            super(itemView);


            root = (RelativeLayout) itemView.findViewById(R.id.root_view);
            allText = (TextView) itemView.findViewById(R.id.pro_all);
            ingText = (TextView) itemView.findViewById(R.id.pro_ing);
            finishText = (TextView) itemView.findViewById(R.id.pro_finish);

            list1Text = (TextView) itemView.findViewById(R.id.pro_list1_text);
            list1Tag = (TextView) itemView.findViewById(R.id.pro_list1_tag);

            list2Text = (TextView) itemView.findViewById(R.id.pro_list2_text);
            list2Tag = (TextView) itemView.findViewById(R.id.pro_list2_tag);

            list3Text = (TextView) itemView.findViewById(R.id.pro_list3_text);
            list3Tag = (TextView) itemView.findViewById(R.id.pro_list3_tag);

            allLinear = (LinearLayout) itemView.findViewById(R.id.pro_all_linear);
            ingLinear = (LinearLayout) itemView.findViewById(R.id.pro_ing_linear);
            finishLinear = (LinearLayout) itemView.findViewById(R.id.pro_finish_linear);

            // The preview rows map to layout ids offset by one: the first row is id2, the second
            // id3 and the third id4. The field declaration order here does not follow row order.
            item3Linear = (LinearLayout) itemView.findViewById(R.id.homepage_style2_id4);
            item1Linear = (LinearLayout) itemView.findViewById(R.id.homepage_style2_id2);
            item2Linear = (LinearLayout) itemView.findViewById(R.id.homepage_style2_id3);


        }
    }

    /**
     * Views of the project-allocation card: one count text and one tappable container per section.
     */
    public class SubProjectHolder extends RecyclerView.ViewHolder{

        public RelativeLayout root;
        public TextView suspendingText;
        public TextView distributeText;
        public TextView distributeAlreadyText;

        public LinearLayout suspendingLinear;
        public LinearLayout distributeLinear;
        public LinearLayout distributeAlreadyLinear;

        public SubProjectHolder(View itemView) {
            super(itemView);

            root = (RelativeLayout) itemView.findViewById(R.id.root_view);
            suspendingText = (TextView) itemView.findViewById(R.id.pro_suspending);
            distributeText = (TextView) itemView.findViewById(R.id.pro_distribute);
            distributeAlreadyText = (TextView) itemView.findViewById(R.id.pro_distribute_already);
            suspendingLinear = (LinearLayout) itemView.findViewById(R.id.pro_suspending_linear);
            distributeLinear = (LinearLayout) itemView.findViewById(R.id.pro_distribute_linear);
            distributeAlreadyLinear = (LinearLayout) itemView.findViewById(R.id.pro_distribute_already_linear);



        }
    }

    /**
     * Views of the customer card. Its ids carry a style4 prefix, so they don't clash with the
     * project ids of similar names.
     */
    public class CustomerHolder extends RecyclerView.ViewHolder{

        public RelativeLayout root;
        public TextView suspendingText;
        public TextView distributedText;
        public LinearLayout distributedLinear;
        public LinearLayout suspendingLinear;

        public CustomerHolder(View itemView) {
            super(itemView);

            root = (RelativeLayout) itemView.findViewById(R.id.root_view);
            suspendingText = (TextView) itemView.findViewById(R.id.style4_pro_suspending);
            distributedText = (TextView) itemView.findViewById(R.id.style4_distributed_already);

            suspendingLinear = (LinearLayout) itemView.findViewById(R.id.style4_pro_suspending_linear);
            distributedLinear = (LinearLayout) itemView.findViewById(R.id.style4_distributed_already_linear);

        }
    }

    /**
     * The invoice card only needs its root for the tap.
     */
    public class InvoiceHolder extends RecyclerView.ViewHolder{

        public RelativeLayout root;

        public InvoiceHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.root_view);

        }
    }

    public class ApplyHolder extends RecyclerView.ViewHolder{

        public ApplyHolder(View itemView) {
            super(itemView);
            TextView overtimeApply = (TextView) itemView.findViewById(R.id.overtime_apply);
            TextView leaveApply = (TextView) itemView.findViewById(R.id.leave_apply);
            TextView businessApply = (TextView) itemView.findViewById(R.id.business_apply);
            TextView reimburseApply = (TextView) itemView.findViewById(R.id.reimburse_apply);
        }

    }

    /**
     * The meeting card only needs its root for the tap.
     */
    public class ConferenceHolder extends RecyclerView.ViewHolder{

        public RelativeLayout root;
        public ConferenceHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.root_view);
        }
    }

    /**
     * Two parallel sets of views, for clock-in and clock-off: a status circle, a time text and a
     * tag. Both sets are restyled on every bind.
     */
    public class ScheduleHolder extends RecyclerView.ViewHolder{

        public RelativeLayout root;
        public ImageView circleImg1;
        public TextView clockInText;
        public TextView clockInTag;

        public ImageView circleImg2;
        public TextView clockOffText;
        public TextView clockOffTag;

        public ScheduleHolder(View itemView) {
            super(itemView);

            root = (RelativeLayout) itemView.findViewById(R.id.root_view);

            circleImg1 = (ImageView) itemView.findViewById(R.id.circle_img1);
            clockInText = (TextView) itemView.findViewById(R.id.clock_in_text);
            clockInTag = (TextView) itemView.findViewById(R.id.clock_in_tag);

            circleImg2 = (ImageView) itemView.findViewById(R.id.circle_img2);
            clockOffText = (TextView) itemView.findViewById(R.id.clock_off_text);
            clockOffTag = (TextView) itemView.findViewById(R.id.clock_off_tag);

        }
    }

    /**
     * Setters only assign the field and don't notify. Rows already bound keep their section
     * visibility until the caller triggers a rebind. Listeners that read the field at tap time see
     * the new value immediately.
     */
    public void setMyPro(Boolean myPro) {
        this.myPro = myPro;
    }

    public void setAbnormalPro(Boolean abnormalPro) {
        this.abnormalPro = abnormalPro;
    }

    /**
     * Gates the pending section of the project-allocation card and is also forwarded by
     * openSubProjectList.
     */
    public void setSubAppoint(Boolean subAppoint) {
        this.subAppoint = subAppoint;
    }

    public void setSubDistribute(Boolean subDistribute) {
        this.subDistribute = subDistribute;
    }

    public void setSubAssigned(Boolean subAssigned) {
        this.subAssigned = subAssigned;
    }

    /**
     * Gates the pending section of the customer card and is forwarded by openCustomerList.
     */
    public void setCustomerDistribute(Boolean customerDistribute) {
        this.customerDistribute = customerDistribute;
    }

    /**
     * Gates the assigned section of the customer card. Like the other flags, it needs a non-null
     * value, because binding unboxes it.
     */
    public void setCustomerAssigned(Boolean customerAssigned) { this.customerAssigned = customerAssigned;
    }
}
