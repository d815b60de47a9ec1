/*
 * Shows project tracking details in a paged list that ends in a footer row. It builds on
 * FooterAdapter, which supplies the context, items and footer state. View type 0 gets a detail row
 * and any other type gets the footer, whose text follows the footer state. Each detail row sizes
 * its two level badges from the measured text and colors the company badge by its level code. It
 * also shows the overdue days and forwards ignore, enter and row taps to the DetailActionListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrato.android.R;
import com.lorrato.android.entity.ProListTrackDetailItemVo;

import java.util.List;

public class ProListTrackDetailAdapter extends FooterAdapter {
  /**
   * Null until setActionListener is called; taps are dropped while it is unset.
   */
  private DetailActionListener listener;

  public ProListTrackDetailAdapter(Context ctx, List<Object> trackDetails) {
    super(ctx, trackDetails);
  }

  public void setActionListener(DetailActionListener i) {
    listener = i;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Any nonzero type builds the footer, so view types only need to tell 0 apart from the rest.
    if (viewType == 0) {
      // 根据布局文件prolist_track_detail_item.xml生成视图对象
      View item = LayoutInflater.from(context).inflate(R.layout.prolist_track_detail_item, parent, false);
      // 返回所需的ViewHolder
      return new DetailViewHolder(item);
    } else {
      // 根据布局文件自定义FooterViewHolder相关布局
      View footerView = LayoutInflater.from(context).inflate(R.layout.footer_view, parent, false);
      // 返回所需的FooterViewHolder
      return new FooterViewHolder(footerView);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    if (holder instanceof DetailViewHolder) {
      DetailViewHolder detailViewHolder = (DetailViewHolder) holder;
      // items holds Objects; the cast relies on every detail position holding a
      // ProListTrackDetailItemVo.
      final ProListTrackDetailItemVo item = (ProListTrackDetailItemVo) items.get(position);

      String levelText = item.getProjectLevel();
      detailViewHolder.level.setText(levelText);
      // TextView.setWidth takes pixels. For example, text measuring 30.6 px gives (int) 30.6 + 14
      // = 44 px.
      float levelTextWidth = detailViewHolder.level.getPaint().measureText(levelText);
      // The padding is in raw pixels and is not scaled by screen density.
      int levelPx = 14;
      detailViewHolder.level.setWidth((int) levelTextWidth + levelPx);

      detailViewHolder.name.setText(item.getProjectName());

      // Codes 103 to 107 each pick their own background. Any other value, null included, gets the
      // gray one.
      if ("103".equals(item.getClevel())) {
        detailViewHolder.companyLevel.setBackgroundResource(R.drawable.protag_red_bg);
      } else if ("104".equals(item.getClevel())) {
        detailViewHolder.companyLevel.setBackgroundResource(R.drawable.a_bg);
      } else if ("105".equals(item.getClevel())) {
        detailViewHolder.companyLevel.setBackgroundResource(R.drawable.b_bg);
      } else if ("106".equals(item.getClevel())) {
        detailViewHolder.companyLevel.setBackgroundResource(R.drawable.c_bg);
      } else if ("107".equals(item.getClevel())) {
        detailViewHolder.companyLevel.setBackgroundResource(R.drawable.d_bg);
      } else {
        detailViewHolder.companyLevel.setBackgroundResource(R.drawable.button_gray_bg);
      }
      detailViewHolder.companyLevel.setText(item.getCompanyLevel());
      // Sized from its own measured text width, with the same padding as the level badge.
      float companyLevelTextWidth = detailViewHolder.companyLevel.getPaint()
          .measureText(detailViewHolder.companyLevel.getText().toString());
      detailViewHolder.companyLevel.setWidth((int) companyLevelTextWidth + levelPx);

      detailViewHolder.companyName.setText(item.getCompanyName());

      // Anything other than the exact string "0" shows the line; for example, "5" gives "已逾期5天" (5
      // days overdue).
      if (!"0".equals(item.getOverdueData())) {
        detailViewHolder.updateText.setVisibility(View.VISIBLE);
        detailViewHolder.updateText.setText("已逾期" + item.getOverdueData() + "天");
      } else {
        detailViewHolder.updateText.setVisibility(View.GONE);
      }
      // Each bind replaces the listeners with ones bound to this item, so a recycled row reports
      // the project it now shows.
      detailViewHolder.traceIgnoreButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if(null != listener) {
            listener.onIgnoreClicked(item.getProjectId());
          }
        }
      });
      detailViewHolder.traceButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if(null != listener) {
            listener.onEnterClicked(item.getProjectId());
          }
        }
      });
      detailViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if(null != listener) {
            // Row taps pass the project name as well as the id.
            listener.openProjectWeb(item.getProjectId(), item.getProjectName());
          }
        }
      });
    }
    if (holder instanceof FooterViewHolder) {
      // 配置请求状态相关
      String footText = "";
      // State 0 shows "加载中..." (loading), state 1 shows "加载更多" (load more), and any other state
      // shows blank text.
      if (getFooterState() == 0) {
        footText = "加载中...";
      } else {
        footText = getFooterState() == 1 ? "加载更多" : "";
      }
      ((FooterViewHolder) holder).footerView.setText(footText);
    }
  }

  /**
   * Every callback receives the tapped row's project id, captured at bind time.
   */
  public interface DetailActionListener {
    void openProjectWeb(String projectId, String projectName);
    void onIgnoreClicked(String projectId);
    void onEnterClicked(String projectId);
  }

  // Project Detail实体的ViewHolder
  public class DetailViewHolder extends RecyclerView.ViewHolder {
    private TextView level;
    private TextView name;
    private TextView companyLevel;
    private TextView companyName;
    private TextView traceButton;
    private TextView traceIgnoreButton;
    private TextView updateText;
    private RelativeLayout rootView;

    DetailViewHolder(View view) {
      super(view);
      level =  view.findViewById(R.id.pro_level);
      name = view.findViewById(R.id.pro_name);
      companyLevel = view.findViewById(R.id.pro_company_level);
      companyName = view.findViewById(R.id.pro_company_name);
      traceButton = view.findViewById(R.id.pro_trace);
      traceIgnoreButton = view.findViewById(R.id.pro_trace_ignore);
      updateText = view.findViewById(R.id.track_update_txt);
      rootView = view.findViewById(R.id.root_view);
    }
  }

}
