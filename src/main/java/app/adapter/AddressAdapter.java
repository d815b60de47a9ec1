/*
 * Lists address-book entries of mixed types in a RecyclerView. Members and org users get a full
 * row; partners and any other object get a placeholder row. Rows are grouped by org id: on every
 * bind, updateSectionTag compares the entry's org id with its neighbours through isGroupBoundary
 * and stores the result as a SectionBean on the row view's tag. Taps on a full row reach the
 * OnAddressListener with the position at bind time. The constructor's list is held as is, so the
 * caller must notify after changing it.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorrato.android.R;
import com.lorrato.android.custom.CircleView;
import com.lorrato.android.custom.MyRecyclerViewItem;
import com.lorrato.android.entity.FriendOrgUserVo;
import com.lorrato.android.entity.FriendPartnerVo;
import com.lorrato.android.entity.FrirendMemberVo;
import com.lorrato.android.entity.SectionBean;

import app.network.ServerConfig;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter {
  private Context context;
  /**
   * This initial empty list is replaced by the constructor argument.
   */
  private ArrayList<Object> items = new ArrayList<>();
  private OnAddressListener listener;

  public AddressAdapter(Context c, ArrayList<Object> tempList) {
    context = c;
    items = tempList;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Answers whether position i and its neighbour at i+con have different org ids; con is 1 to look
   * forward and -1 to look back. A neighbour past the end counts as a boundary. For org ids [A, A,
   * B], (1, 1) compares A with B and returns true, while (1, -1) compares A with A and returns
   * false.
   */
  public Boolean isGroupBoundary(int i, int con) {

    // Only the upper end is checked here. Callers pass -1 only for positions above 0, so i-1 stays
    // in range.
    if (i + con >= items.size()) {

      return true;
    }

    Object friendInfo = items.get(i);
    String prevGroupName = "";
    if (friendInfo instanceof FrirendMemberVo) {
      prevGroupName = ((FrirendMemberVo) friendInfo).getOrgId();
    }
    if (friendInfo instanceof FriendOrgUserVo) {
      prevGroupName = ((FriendOrgUserVo) friendInfo).getOrgId();
    }
    if (friendInfo instanceof FriendPartnerVo) {
      prevGroupName = ((FriendPartnerVo) friendInfo).getOrgId();
    }
    friendInfo = items.get(i + con);
    String nextGroupName = "";
    if (friendInfo instanceof FrirendMemberVo) {
      nextGroupName = ((FrirendMemberVo) friendInfo).getOrgId();
    }
    if (friendInfo instanceof FriendOrgUserVo) {
      nextGroupName = ((FriendOrgUserVo) friendInfo).getOrgId();
    }
    if (friendInfo instanceof FriendPartnerVo) {
      nextGroupName = ((FriendPartnerVo) friendInfo).getOrgId();
    }
    if (!prevGroupName.equals(nextGroupName)) {
      return true;
    }

    return false;
  }

  public void setOnAddressListener(OnAddressListener addressListener) {
    listener = addressListener;
  }

  @Override
  public int getItemViewType(int position) {
    Object item = items.get(position);
    // FriendPartnerVo and any other object fall to type 2, the placeholder layout.
    if (item instanceof FrirendMemberVo || item instanceof FriendOrgUserVo) {
      return 1;
    }
    return 2;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Stays null only for a view type other than 1 or 2, and getItemViewType never returns one.
    RecyclerView.ViewHolder holder = null;
    View item;
    switch (viewType) {
      case 1:
        // 根据布局文件addr_item.xml生成视图对象
        item = LayoutInflater.from(context).inflate(R.layout.addr_item, parent, false);
        holder = new AddressViewHolder(item);
        break;
      case 2:
        // 根据布局文件addr_none_item.xml生成视图对象
        item = LayoutInflater.from(context).inflate(R.layout.addr_none_item, parent, false);
        holder = new NoneViewHolder(item);
        break;
    }

    // 返回所需的ViewHolder
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    if (holder == null) {
      return;
    }

    Object item = items.get(position);

    // Type 2 rows skip straight to the section tag update.
    if (holder instanceof AddressViewHolder) {
      AddressViewHolder addressViewHolder = (AddressViewHolder) holder;
      String name = "";
      String avatar = "";
      Boolean isLastGroup = false;
      if (item instanceof FrirendMemberVo) {
        FrirendMemberVo friend = (FrirendMemberVo) item;
        avatar = friend.getAvatar();
        // Members show their remark and the right-hand layout. Org users below show their name and
        // hide that layout.
        name = friend.getRemark();
        isLastGroup = friend.getIsGroupLast();
        addressViewHolder.rightLayout.setVisibility(View.VISIBLE);
      }
      if (item instanceof FriendOrgUserVo) {
        FriendOrgUserVo org = (FriendOrgUserVo) item;
        avatar = org.getAvatar();
        name = org.getName();
        isLastGroup = org.getIsGroupLast();
        addressViewHolder.rightLayout.setVisibility(View.GONE);
      }
      addressViewHolder.name.setText(name);
      // Relative paths are joined to the configured base URL. The test ignores case, so a path
      // starting with "HTTPS" is kept as is.
      if (!TextUtils.isEmpty(avatar) && !(avatar.toLowerCase()).startsWith("http")) {
        avatar = ServerConfig.wapBaseUrl + avatar;
      }
      // A missing or empty avatar loads the bundled default person picture instead of a URL.
      Glide.with(context).load(TextUtils.isEmpty(avatar) ? R.drawable.chat_default_peson : avatar)
          .into(addressViewHolder.avatar);
      // The divider is hidden under the last entry of a group and shown otherwise. Both cases are
      // set because the view may be recycled.
      if (isLastGroup) {
        addressViewHolder.divider.setVisibility(View.GONE);
      } else {
        addressViewHolder.divider.setVisibility(View.VISIBLE);
      }
      // Runs on every bind, since the holder may be reused from another position.
      addressViewHolder.scrollItem.reset();
      // The position is captured at bind time, so the list must be re-notified after changes for
      // the reported index to stay right. Taps on the click area report onFinishAddress.
      addressViewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (null != listener) {
            listener.onFinishAddress(position);
          }
        }
      });
      // Taps on the content layout report onAddressDelete with the same captured position.
      addressViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (null != listener) {
            listener.onAddressDelete(position);
          }
        }
      });
    }

    // Runs for both row types, so every row carries a section tag.
    updateSectionTag(holder, position);
  }

  /**
   * Reuses the SectionBean already on the view when there is one, rather than making a new tag on
   * each bind.
   */
  private void updateSectionTag(RecyclerView.ViewHolder holder, int position) {
    SectionBean sectionBean;
    if (holder.itemView.getTag() == null) {
      sectionBean = new SectionBean();
    } else {
      sectionBean = (SectionBean) holder.itemView.getTag();
    }

    // 第一个item
    if (position == 0) {
      // For a one-item list, position 0 gets start true and also end true, since
      // isGroupBoundary(0, 1) sees 1 >= size.
      sectionBean.isGroupStart = true;
      sectionBean.isGroupEnd = isGroupBoundary(position, 1);
    }
    // 最后一个item
    else if (position == items.size() - 1) {
      // Only the previous neighbour is compared; the last row always ends its group.
      sectionBean.isGroupStart = isGroupBoundary(position, -1);
      sectionBean.isGroupEnd = true;
    }
    // 中间的item
    else {
      // Middle rows compare against both neighbours, so a row alone in its org is both start and
      // end.
      sectionBean.isGroupStart = isGroupBoundary(position, -1);
      sectionBean.isGroupEnd = isGroupBoundary(position, 1);
    }

    holder.itemView.setTag(sectionBean);
  }

  public interface OnAddressListener {
    void onAddressDelete(int position);

    void onFinishAddress(int position);
  }

  public class AddressViewHolder extends RecyclerView.ViewHolder {
    private TextView name;
    private CircleView avatar;
    private MyRecyclerViewItem scrollItem;
    private TextView clickArea;
    private LinearLayout contentLayout;
    private ImageView divider;
    private LinearLayout rightLayout;

    AddressViewHolder(View view) {
      super(view);
      name = view.findViewById(R.id.addr_name);
      avatar = view.findViewById(R.id.addr_avatar);
      scrollItem = view.findViewById(R.id.scroll_item);
      clickArea = view.findViewById(R.id.click);
      contentLayout = view.findViewById(R.id.content_layout);
      divider = view.findViewById(R.id.divider);
      rightLayout = view.findViewById(R.id.rightLayout);
    }
  }

  // 空项的ViewHolder
  public class NoneViewHolder extends RecyclerView.ViewHolder {
    private TextView none;

    NoneViewHolder(View view) {
      super(view);
      none = view.findViewById(R.id.addr_none);
    }
  }
}
