package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lorrato.android.R;
import com.lorrato.android.entity.ChatListVo;

import app.network.ServerConfig;
import app.util.DateFormatUtils;
import app.util.EmojiManager;

import java.util.ArrayList;

/**
 * @describe 消息适配器
 */
public class MessageInfoAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Width in pixels given to each row's content view at inflate time, so the content fills the
     * row and the action buttons sit beyond it inside the horizontal scroll view.
     */
    public int itemWidth;//单个条目的宽度
    public Context context;
    public ArrayList<ChatListVo> items;
    public OnMessageActionListener listener;
    /**
     * Last row released after a swipe. The next ACTION_DOWN on any row scrolls this row back to 0.
     * It holds the row view, whose tag is its MessageInfoViewHolder.
     */
    public View touchedView;

    /**
     * Shared by every row. getView sets placeholder and error on this same instance at each bind.
     */
    public RequestOptions requestOptions = new RequestOptions()
            .centerCrop().priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    //处理路径问题
    public final String resolveUrl(String path){
        if (!TextUtils.isEmpty(path)) {
            String sub = path.substring(0, 4);
            sub = sub.toLowerCase();
            if (sub.equals("http")) {
                return path;
            } else {
                return ServerConfig.wapBaseUrl + path;
            }
        } else {
            return "";
        }
    }

    public MessageInfoAdapter(Context context, int itemWidth, ArrayList<ChatListVo> items) {
        this.context = context;
        this.itemWidth = itemWidth;
        this.items = items;
    }

    public void setListener(OnMessageActionListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list itself, not a copy, and then redraws every row.
     */
    public void setItems(ArrayList<ChatListVo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public interface OnMessageActionListener {
        void onPinClick(int position);
        void onDeleteClick(int position);
        void onItemClick(int position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids change whenever rows are added or removed.
        return i;
    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageInfoViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.message_info_item, parent, false);
            holder = new MessageInfoViewHolder();
            holder.scrollView = (HorizontalScrollView) convertView.findViewById(R.id.hsv);
            holder.actionView = (View) convertView.findViewById(R.id.ll_action);
            holder.pinButton = (TextView) convertView.findViewById(R.id.tv_click1);
            holder.deleteButton = (TextView) convertView.findViewById(R.id.tv_click2);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.messageView = (TextView) convertView.findViewById(R.id.tv_message);
            holder.unreadView = (TextView) convertView.findViewById(R.id.tv_unread);
            holder.contentView = (View) convertView.findViewById(R.id.ll_content);
            // Set only when the row is inflated. Recycled rows keep this width.
            holder.contentView.getLayoutParams().width = this.itemWidth;
            convertView.setTag(holder);
        } else {
            holder = (MessageInfoViewHolder) convertView.getTag();
        }

        ChatListVo chatListVo = items.get(position);
        // Only an orderNum of "0" offers pinning on a white background. Any other value, null
        // included, offers unpinning on grey.
        if ("0".equals(chatListVo.getOrderNum())) {
            holder.pinButton.setText("置顶");
            holder.contentView.setBackgroundColor(Color.rgb(255, 255, 255));
        } else {
            holder.pinButton.setText("取消置顶");
            holder.contentView.setBackgroundColor(Color.rgb(238, 238, 238));
        }
        // Positions are stored as tags so the shared onClick can tell which row was hit. They are
        // rewritten on every bind because rows are recycled.
        holder.pinButton.setTag(position);
        holder.deleteButton.setTag(position);
        holder.contentView.setTag(position);
        // When the finger is released, the row snaps fully open or fully closed depending on how
        // far it was dragged.
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {

                    case MotionEvent.ACTION_DOWN:
                        // A new touch first closes the row opened last, even if it is the same
                        // row.
                        if (touchedView != null) {
                            MessageInfoViewHolder holder = (MessageInfoViewHolder) touchedView.getTag();
                            holder.scrollView.smoothScrollTo(0, 0);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // v is the row view, whose tag is its holder.
                        MessageInfoViewHolder holder1 = (MessageInfoViewHolder) v.getTag();
                        touchedView = v;
                        int scrollX1 = holder1.scrollView.getScrollX();

                        // 操作区的宽度
                        int width = holder1.actionView.getWidth();
                        // The threshold is half the action area, using integer division. With a
                        // width of 200, scrollX 99 closes the row and scrollX 100 opens it.
                        if (scrollX1 < width / 2) {
                            holder1.scrollView.smoothScrollTo(0, 0);
                        } else {
                            holder1.scrollView.smoothScrollTo(width, 0);
                        }
                        // Release and cancel are consumed here. DOWN and MOVE return false, so the
                        // row keeps its own handling of the drag.
                        return true;

                }
                return false;
            }
        });

        // 总是将当前的条目保持在离开的状态
        if (holder.scrollView.getScrollX() != 0) {
            holder.scrollView.scrollTo(0, 0);
        }

        // 显示数据
        if (!TextUtils.isEmpty(chatListVo.getFname()) && !"null".equals(chatListVo.getFname())) {
            holder.titleView.setText(chatListVo.getFname());
        } else {
            holder.titleView.setText("");
        }
        // A type of "1" falls back to the person image when there is no avatar. Other types fall
        // back to the group image. Both use the group image as placeholder and error.
        if ("1".equals(chatListVo.getFtype())) {
            requestOptions.placeholder(R.drawable.chat_default_group)
                    .error(R.drawable.chat_default_group);
            Glide.with(context)
                    .load(!TextUtils.isEmpty(resolveUrl(chatListVo.getAvatar())) ? resolveUrl(chatListVo.getAvatar()) : R.drawable.chat_default_peson)
                    .apply(requestOptions).into(holder.headImage);
        }else {
            requestOptions.placeholder(R.drawable.chat_default_group)
                    .error(R.drawable.chat_default_group);
            Glide.with(context)
                    .load(!TextUtils.isEmpty(resolveUrl(chatListVo.getAvatar())) ? resolveUrl(chatListVo.getAvatar()) : R.drawable.chat_default_group)
                    .apply(requestOptions).into(holder.headImage);
        }

        // messageTime is numeric seconds. It is converted to milliseconds as a string before
        // formatting, so "5" becomes "5000".
        holder.timeView.setText(!TextUtils.isEmpty(chatListVo.getMessageTime()) ? (DateFormatUtils.formatTimestamp(Long.parseLong(chatListVo.getMessageTime()) * 1000L + "", "yyyy-MM-dd")) : "");
        String unreadNum= chatListVo.getUnreadNum();
        // A null or "0" count hides the badge.
        if(unreadNum == null || "0".equals(unreadNum)){
            holder.unreadView.setVisibility(View.GONE);
        }else{
            holder.unreadView.setVisibility(View.VISIBLE);
            if(unreadNum != null){
                // Counts above 99 are shown as "99". Any other value must parse as an int.
                holder.unreadView.setText(Integer.parseInt(unreadNum)>99?"99":unreadNum);
            }
        }
        // Only type "1" shows real text, with emoji tags replaced, and it is hidden when empty.
        // Types 2 to 8 show a fixed label. An unknown type is INVISIBLE, so it keeps its space.
        if ("1".equals(chatListVo.getMessageType())) {
            if (TextUtils.isEmpty(chatListVo.getMessage())) {
                holder.messageView.setVisibility(View.GONE);
            } else {
                holder.messageView.setVisibility(View.VISIBLE);
                CharSequence text = EmojiManager.getInstance(context)
                        .replaceEmojiTags(context, holder.messageView, chatListVo.getMessage());
                holder.messageView.setText(text);
            }
        } else if ("2".equals(chatListVo.getMessageType())) {
            holder.messageView.setVisibility(View.VISIBLE);
            holder.messageView.setText("[图片]");
        } else if ("3".equals(chatListVo.getMessageType())) {
            holder.messageView.setVisibility(View.VISIBLE);
            holder.messageView.setText("[文件]");
        } else if ("4".equals(chatListVo.getMessageType())) {
            holder.messageView.setVisibility(View.VISIBLE);
            holder.messageView.setText("[会议邀请]");
        } else if ("5".equals(chatListVo.getMessageType())) {
            holder.messageView.setVisibility(View.VISIBLE);
            holder.messageView.setText("[备忘录]");
        } else if ("6".equals(chatListVo.getMessageType())) {
            holder.messageView.setVisibility(View.VISIBLE);
            holder.messageView.setText("[语音]");
        } else if ("7".equals(chatListVo.getMessageType())) {
            holder.messageView.setVisibility(View.VISIBLE);
            holder.messageView.setText("[群通知]");
        } else if ("8".equals(chatListVo.getMessageType())) {
            holder.messageView.setVisibility(View.VISIBLE);
            holder.messageView.setText("[视频]");
        } else {
            holder.messageView.setVisibility(View.INVISIBLE);
        }
        // This adapter handles all three clicks and tells them apart by view id.
        holder.pinButton.setOnClickListener(this);
        holder.deleteButton.setOnClickListener(this);
        holder.contentView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The tag holds the row position set in getView.
        int position = (Integer) view.getTag();
        switch (view.getId()) {
            case R.id.tv_click1:
                Log.e("MessageInfoAdapter", "onClick:tv_click1= " + position);
                listener.onPinClick(position);
                break;

            case R.id.tv_click2:
                Log.e("MessageInfoAdapter", "onClick:tv_click2 ");
                if (listener != null) {
                    listener.onDeleteClick(position);
                }
                break;

            case R.id.ll_content:
                Log.e("MessageInfoAdapter", "onClick: " + position);
                listener.onItemClick(position);
                break;

        }
        // Redraws every row after any click. Because getView scrolls rows back to 0, every open
        // row closes.
        notifyDataSetChanged();
    }

    /**
     * Stored as the row view's tag.
     */
    public class MessageInfoViewHolder {
        public HorizontalScrollView scrollView;
        public View actionView;
        public TextView pinButton;
        public TextView deleteButton;
        public TextView titleView;
        public ImageView headImage;
        public TextView timeView;
        public TextView messageView;
        public TextView unreadView;
        public View contentView;
    }
}
