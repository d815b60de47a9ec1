/*
 * Shows a list of chat messages in a RecyclerView using three row layouts: rows the current user
 * sent, rows from other users, and notice rows (message type "7" from other users).
 * getItemViewType compares each message's sender id with currentUserId, and onCreateViewHolder
 * inflates the matching layout and holder. onBindViewHolder hides every content section of a
 * recycled holder, then shows and fills the one for the message type: text, file placeholder,
 * image, video thumbnail, meeting card or "cheat" card. Taps go out through the ChatActionListener
 * given to setActionListener, finished image loads go to ImageLoadedCallback, and long presses
 * open showOptionsMenu. The click handlers read actionListener without a null check, so it must be
 * set before the user taps a row.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lorrato.android.R;
import com.lorrato.android.activity.ToMessageInfoActivity;
import com.lorrato.android.activity.TransitionActivity;
import com.lorrato.android.custom.CircleView;
import com.lorrato.android.entity.ChatContextObj;
import com.lorrato.android.entity.MeetingMemberObj;

import app.network.ServerConfig;
import app.util.AppUtils;
import app.util.DateFormatUtils;
import app.util.EmojiManager;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, kept by reference and not copied. Changes the caller makes to it are what
     * the adapter displays, once the caller notifies the RecyclerView. Positions from the
     * RecyclerView index straight into it.
     */
    public ArrayList<ChatContextObj> messages;

    /**
     * Used to inflate rows, to start Glide requests, for emoji replacement and to start activities
     * from the options menu and from other users' image rows.
     */
    public Context context;

    /**
     * Receives avatar, video, empty-area and meeting-confirm events. Each handler reads this field
     * when the tap happens, so it must be non-null by then.
     */
    public ChatActionListener actionListener;

    /**
     * Compared with each message's from id to choose between own and other rows. It is also
     * matched against the comma-separated accepted ids and the members' wuids. It must be
     * non-null, because equals is called on it directly.
     */
    public String currentUserId;

    /**
     * Optional. Each image and video-thumbnail load listener checks it for null when a load
     * succeeds.
     */
    public ImageLoadedCallback imageLoadedCallback;

    /**
     * Avatar loads are center-cropped and show the default-person drawable both while loading and
     * on failure. DiskCacheStrategy.ALL keeps both the source data and the transformed result on
     * disk.
     */
    public RequestOptions avatarOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.chat_default_peson)
            .error(R.drawable.chat_default_peson)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * Image messages are requested at a fixed 350 by 350 pixel size, which bounds the decoded
     * bitmap whatever the source resolution is. The photo placeholder covers both the loading
     * state and a failed load.
     */
    public RequestOptions imageOptions = new RequestOptions()
            .override(350, 350)
            .placeholder(R.drawable.img_photo_place)
            .error(R.drawable.img_photo_place)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * Same size and caching as imageOptions but with the video placeholder. Used for type "8"
     * thumbnails loaded from the message content.
     */
    public RequestOptions videoOptions = new RequestOptions()
            .override(350, 350)
            .placeholder(R.drawable.img_video_place)
            .error(R.drawable.img_video_place)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * Keeps the given context, list and user id as they are. None of them is checked for null, but
     * a null list or user id fails in the first getItemCount or getItemViewType call.
     */
    public ChatMessageAdapter(Context context, ArrayList<ChatContextObj> messages, String currentUserId) {
        this.messages = new ArrayList<>();
        this.context = context;
        this.messages = messages;
        this.currentUserId = currentUserId;
    }

    /**
     * Returns 0 when the current user sent the message; otherwise 2 for message type "7" and 1 for
     * any other type. The sender is tested first, so a type "7" message from the current user
     * still gets 0 and is bound as an own row. Example with currentUserId "42": from "42" with
     * type "7" gives 0, from "17" with type "7" gives 2, and from "17" with type "1" gives 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (currentUserId.equals(messages.get(position).getFromid())) {
            return 0;
        } else {
            if ("7".equals(messages.get(position).getMessageType())) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's size on every call, so it always matches whatever the caller has
        // put in the list.
        return messages.size();
    }

    /**
     * Maps the view type from getItemViewType to a layout and holder. 0 gives chatmessageadapter
     * with MyViewHolder and 1 gives chatmessageadapter1 with OtherViewHolder. Any other value,
     * which in practice is 2, gives chatmessageadapter2 with NoticeViewHolder. Inflating with
     * attachToRoot false leaves attaching the row to the RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.chatmessageadapter, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.chatmessageadapter1, parent, false);
            OtherViewHolder holder = new OtherViewHolder(view);
            return holder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.chatmessageadapter2, parent, false);
            NoticeViewHolder holder = new NoticeViewHolder(view);
            return holder;
        }

    }

    /**
     * Chooses the branch by the holder's class, not by the view type, then fills it from the
     * message at position. Holders are reused, so visibility, text and listeners are all set again
     * on each bind. A message type with no matching case leaves every content section hidden. The
     * String switch throws NullPointerException when the message type is null.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder_old, final int position) {

        final ChatContextObj message = messages.get(position);

        if (holder_old instanceof MyViewHolder) {
            // Avatars starting with "http" in any letter case are loaded as given. Any other
            // non-empty value is treated as a server path and prefixed with
            // ServerConfig.wapBaseUrl, so "/a.png" loads wapBaseUrl + "/a.png". An empty or null
            // avatar starts no load at all.
            if (!TextUtils.isEmpty(message.getAvatar())) {
                //头像
                if (message.getAvatar().toLowerCase().startsWith("http")) {
                    Glide.with(context).load(message.getAvatar()).apply(avatarOptions).into(((MyViewHolder) holder_old).getMeHead());
                } else {
                    Glide.with(context).load(ServerConfig.wapBaseUrl + message.getAvatar()).apply(avatarOptions).into(((MyViewHolder) holder_old).getMeHead());
                }
            }


            // Hides all four sections first, because a reused holder may still show the section of
            // the message it held before.
            final String messageContent = message.getMessageContent();
            ((MyViewHolder) holder_old).getTextLayout().setVisibility(View.GONE);
            ((MyViewHolder) holder_old).getMeetingLayout().setVisibility(View.GONE);
            ((MyViewHolder) holder_old).getCheatLayout().setVisibility(View.GONE);
            ((MyViewHolder) holder_old).getPicFrame().setVisibility(View.GONE);

            switch (message.getMessageType()) {
                // Text rows run the content through EmojiManager.replaceEmojiTags before setting
                // it. A long press opens the options menu in text mode (menuKind 2) with label
                // "1".
                case "1":
                    ((MyViewHolder) holder_old).getTextLayout().setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder_old).getTextLayout().setTag(position);
                    ((MyViewHolder) holder_old).getTextLayout().setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Log.e("ChatRecyclerAdapter", "onLongClick:长按点击");
                            showOptionsMenu(v, message, 2, "1");
                            return false;
                        }
                    });
                    ((MyViewHolder) holder_old).getMessageText().setText(EmojiManager.getInstance(context).replaceEmojiTags(context,
                            ((MyViewHolder) holder_old).getMessageText(),
                            messageContent));
                    break;
                // File rows reuse the text section with a fixed line saying a file was sent and
                // can be viewed on a computer. The raw content is not shown.
                case "3":
                    ((MyViewHolder) holder_old).getTextLayout().setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder_old).getTextLayout().setTag(position);
                    ((MyViewHolder) holder_old).getMessageText().setText("[您发送了一个文件，请在电脑端查看]");
                    break;
                // Image rows load the content string as the image source and hide the video icon
                // over it.
                case "2":
                    ((MyViewHolder) holder_old).getPicFrame().setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder_old).getVideoIcon().setVisibility(View.GONE);
                    Glide.with(context).load(messageContent)
                            .apply(imageOptions)
                            .listener(new RequestListener<Drawable>() {
                                // Returning false lets Glide handle the failure as usual and show
                                // the error drawable from imageOptions.
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Tells the host about each finished load. Returning false
                                    // afterwards still lets Glide put the drawable into the
                                    // ImageView.
                                    if (imageLoadedCallback != null) {
                                        imageLoadedCallback.onImageLoaded();
                                    }
                                    return false;
                                }
                            })
                            .into(((MyViewHolder) holder_old).getMessageImage());
                    ((MyViewHolder) holder_old).getMessageImage().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens TransitionActivity with the content under "uri" and a
                            // shared-element transition named "sharedView". The cast requires the
                            // image view's context to be an Activity; any other context throws
                            // ClassCastException.
                            Intent intent = new Intent(v.getContext(), TransitionActivity.class);
                            intent.putExtra("uri", message.getMessageContent());
                            v.getContext().startActivity(intent, ActivityOptions.makeSceneTransitionAnimation((Activity) v.getContext(), v, "sharedView").toBundle());
                        }
                    });
                    ((MyViewHolder) holder_old).getMessageImage().setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Log.e("ChatRecyclerAdapter", "onLongClick:长按点击");
                            showOptionsMenu(v, message, 1, "2");
                            // Returning true consumes the long press, so the tap handler above
                            // does not also run when the finger lifts.
                            return true;
                        }
                    });
                    break;
                // Meeting rows hold start and end as second counts, which are multiplied by 1000
                // into milliseconds and passed to DateFormatUtils as strings; a start of "60" is
                // passed as "60000". The start is formatted as month, day and time and the end as
                // time only. Long.parseLong throws NumberFormatException on a non-numeric value.
                // Start, end, type and title must be non-null because toString is called on them,
                // while the content falls back to empty text.
                case "4":
                    ((MyViewHolder) holder_old).getMeetingLayout().setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder_old).getMeetingTime().setText(
                            DateFormatUtils.formatTimestamp(Long.parseLong(message.getMeetingStart().toString()) * 1000 + "", "MM月dd日 HH:mm")
                                    + "-" +
                                    DateFormatUtils.formatTimestamp(Long.parseLong(message.getMeetingEnd().toString()) * 1000 + "", "HH:mm"));
                    ((MyViewHolder) holder_old).getMeetingType().setText(message.getMeetingType().toString());
                    ((MyViewHolder) holder_old).getMeetingTitle().setText(message.getTitle().toString());
                    ((MyViewHolder) holder_old).getMeetingContent().setText(message.getMeetingContent() == null ? "" : message.getMeetingContent().toString());
                    // Hides the confirm button for messages the current user sent. Otherwise it
                    // starts as "确认" (confirm) with color #db4249 and switches to "已接受" (accepted)
                    // with #eda0a4 when the user's id is in the allowed list.
                    if (message.getFromid().equals(currentUserId)) {
                        ((MyViewHolder) holder_old).getMeetingOk().setVisibility(View.GONE);
                    } else {
                        ((MyViewHolder) holder_old).getMeetingOk().setVisibility(View.VISIBLE);
                        // Splits on commas and compares each piece exactly. Allowed "5,42" with
                        // currentUserId "42" matches, but "5, 42" would not, because the space
                        // stays in the second piece.
                        String aa = message.getAllowedWuid().toString();
                        String[] ids = aa.split(",");
                        ((MyViewHolder) holder_old).getMeetingOk().setText("确认");
                        ((MyViewHolder) holder_old).getMeetingOk().setBackgroundColor(Color.parseColor("#db4249"));
                        for (String s : ids) {
                            if (currentUserId.equals(s)) {
                                ((MyViewHolder) holder_old).getMeetingOk().setText("已接受");
                                ((MyViewHolder) holder_old).getMeetingOk().setBackgroundColor(Color.parseColor("#eda0a4"));
                            }
                        }

                    }
                    // Joins member names with commas and no spaces: members A, B and C give
                    // "A,B,C", and an empty list gives empty text. The member list itself must be
                    // non-null.
                    StringBuilder sb = new StringBuilder();
                    List<MeetingMemberObj> list = message.getMeetingMember();
                    for (int i = 0; i < list.size(); i++) {
                        MeetingMemberObj string = list.get(i);
                        if (i != 0) {
                            sb.append(",");
                        }
                        sb.append(string.getName());
                    }
                    ((MyViewHolder) holder_old).getMeetingMember().setText(sb);
                    break;
                // Cheat cards use the same button and member logic as meeting cards, but have no
                // time or type fields. Here the meeting content is not null-checked, so it must be
                // non-null.
                case "5":
                    ((MyViewHolder) holder_old).getCheatLayout().setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder_old).getCheatTitle().setText(message.getTitle().toString());
                    ((MyViewHolder) holder_old).getCheatContent().setText(message.getMeetingContent().toString());
                    if (message.getFromid().equals(currentUserId)) {
                        ((MyViewHolder) holder_old).getCheatOk().setVisibility(View.GONE);
                    } else {
                        ((MyViewHolder) holder_old).getCheatOk().setVisibility(View.VISIBLE);
                        String bb = message.getAllowedWuid().toString();
                        String[] iss = bb.split(",");
                        ((MyViewHolder) holder_old).getCheatOk().setText("确认");
                        ((MyViewHolder) holder_old).getCheatOk().setBackgroundColor(Color.parseColor("#db4249"));
                        for (String s : iss) {
                            if (currentUserId.equals(s)) {
                                ((MyViewHolder) holder_old).getCheatOk().setText("已接受");
                                ((MyViewHolder) holder_old).getCheatOk().setBackgroundColor(Color.parseColor("#eda0a4"));
                            }
                        }
                    }
                    // Same comma join of member names as the meeting card, written to the cheat
                    // member view.
                    StringBuilder sb5 = new StringBuilder();
                    List<MeetingMemberObj> list5 = message.getMeetingMember();
                    for (int i = 0; i < list5.size(); i++) {
                        MeetingMemberObj string = list5.get(i);
                        if (i != 0) {
                            sb5.append(",");
                        }
                        sb5.append(string.getName());
                    }
                    ((MyViewHolder) holder_old).getCheatMember().setText(sb5);
                    break;
                // Video rows load the content as a thumbnail with videoOptions and show the video
                // icon over it. A tap goes to the listener instead of opening an activity here.
                case "8":
                    ((MyViewHolder) holder_old).getPicFrame().setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder_old).getVideoIcon().setVisibility(View.VISIBLE);

                    final String finalMessageContent = messageContent;
                    Glide.with(context).load(finalMessageContent)
                            .apply(videoOptions)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    if (imageLoadedCallback != null) {
                                        imageLoadedCallback.onImageLoaded();
                                    }
                                    return false;
                                }
                            })
                            .into(((MyViewHolder) holder_old).getMessageImage());
                    ((MyViewHolder) holder_old).getMessageImage().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the fixed type "8" and the unchanged content string. The
                            // listener must already be set.
                            actionListener.onMessageClick("8", message.getMessageContent());
                        }
                    });
                    ((MyViewHolder) holder_old).getMessageImage().setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Log.e("ChatRecyclerAdapter", "onLongClick:长按点击");
                            showOptionsMenu(v, message, 1, "8");
                            // Returning false leaves the long press unconsumed, so Android also
                            // runs the tap handler above when the finger lifts.
                            return false;
                        }
                    });
                    break;
            }

            ((MyViewHolder) holder_old).getEmptyClickLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("ChatRecyclerAdapter", "onClick: 点击了");
                    actionListener.onEmptyClick();
                }
            });
            ((MyViewHolder) holder_old).getMeHead().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("ChatRecyclerAdapter", "onClick: 点击了头像");
                    actionListener.onAvatarClick(message);
                }
            });
            ((MyViewHolder) holder_old).getRootLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        } else if (holder_old instanceof OtherViewHolder) {
            // Same avatar URL rule as own rows: "http" values as given, anything else prefixed
            // with wapBaseUrl.
            if (!TextUtils.isEmpty(message.getAvatar())) {
                if (message.getAvatar().toLowerCase().startsWith("http")) {
                    Glide.with(context).load(message.getAvatar()).apply(avatarOptions).into(((OtherViewHolder) holder_old).getOtherHead());
                } else {
                    Glide.with(context).load(ServerConfig.wapBaseUrl + message.getAvatar()).apply(avatarOptions).into(((OtherViewHolder) holder_old).getOtherHead());
                }
            }
            // Clears the name for empty values, so a reused row does not keep the previous
            // sender's name.
            if (!TextUtils.isEmpty(message.getName())) {
                ((OtherViewHolder) holder_old).getChatName().setText(message.getName());
            } else {
                ((OtherViewHolder) holder_old).getChatName().setText("");
            }

            final String messageContent = message.getMessageContent();
            // This single cast is reused below. The click handlers in cases "4" and "5" read the
            // button text through it.
            OtherViewHolder otherHolder = (OtherViewHolder) holder_old;
            // Hides every section before showing one, for the same reuse reason as in own rows.
            otherHolder.getTextLayout().setVisibility(View.GONE);
            otherHolder.getMeetingLayout().setVisibility(View.GONE);
            otherHolder.getCheatLayout().setVisibility(View.GONE);
            otherHolder.getPicFrame().setVisibility(View.GONE);

            switch (message.getMessageType()) {
                // Text rows work as in own rows: emoji replacement, plus the text-mode options
                // menu on long press.
                case "1":
                    otherHolder.getTextLayout().setVisibility(View.VISIBLE);
                    otherHolder.getTextLayout().setTag(position);
                    otherHolder.getTextLayout().setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Log.e("ChatRecyclerAdapter", "onLongClick:长按点击");
                            showOptionsMenu(v, message, 2, "1");
                            return false;
                        }
                    });
                    otherHolder.getMessageText().setText(EmojiManager.getInstance(context).replaceEmojiTags(context,
                            otherHolder.getMessageText(),
                            messageContent));
                    break;
                // File rows show a fixed line saying a file was received and can be viewed on a
                // computer.
                case "3":
                    otherHolder.getTextLayout().setVisibility(View.VISIBLE);
                    otherHolder.getTextLayout().setTag(position);
                    otherHolder.getMessageText().setText("[您收到了一个文件，请在电脑端查看]");
                    break;
                // Video rows work as in own rows: a thumbnail with the icon shown, a tap to
                // onMessageClick with "8", and a photo-mode menu on long press that does not
                // consume the event.
                case "8":
                    otherHolder.getPicFrame().setVisibility(View.VISIBLE);
                    otherHolder.getVideoIcon().setVisibility(View.VISIBLE);
                    Glide.with(context).load(messageContent)
                            .apply(videoOptions)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    if (imageLoadedCallback != null) {
                                        imageLoadedCallback.onImageLoaded();
                                    }
                                    return false;
                                }
                            })
                            .into(otherHolder.getMessageImage());
                    otherHolder.getMessageImage().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionListener.onMessageClick("8", message.getMessageContent());
                        }
                    });
                    otherHolder.getMessageImage().setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Log.e("ChatRecyclerAdapter", "onLongClick:长按点击");
                            showOptionsMenu(v, message, 1, "8");
                            return false;
                        }
                    });
                    break;
                // Image rows load as in own rows. The activity is started from the adapter's
                // context, while the transition options still cast the image view's context to
                // Activity. This long press returns false, so the tap handler runs after it too.
                case "2":
                    otherHolder.getPicFrame().setVisibility(View.VISIBLE);
                    otherHolder.getVideoIcon().setVisibility(View.GONE);
                    Glide.with(context).load(messageContent)
                            .apply(imageOptions)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    if (imageLoadedCallback != null) {
                                        imageLoadedCallback.onImageLoaded();
                                    }
                                    return false;
                                }
                            })
                            .into(otherHolder.getMessageImage());
                    otherHolder.getMessageImage().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(v.getContext(), TransitionActivity.class);
                            intent.putExtra("uri", message.getMessageContent());
                            context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation((Activity) v.getContext(), v, "sharedView").toBundle());
                        }
                    });
                    otherHolder.getMessageImage().setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Log.e("ChatRecyclerAdapter", "onLongClick:长按点击");
                            showOptionsMenu(v, message, 1, "2");
                            return false;
                        }
                    });
                    break;
                // Time, type, title and content are filled as in own rows. The accept button
                // depends on whether the current user is a member.
                case "4":
                    otherHolder.getMeetingLayout().setVisibility(View.VISIBLE);
                    otherHolder.getMeetingTime().setText(
                            DateFormatUtils.formatTimestamp(Long.parseLong(message.getMeetingStart().toString()) * 1000 + "", "MM月dd日 HH:mm")
                                    + "-" +
                                    DateFormatUtils.formatTimestamp(Long.parseLong(message.getMeetingEnd().toString()) * 1000 + "", "HH:mm"));
                    otherHolder.getMeetingType().setText(message.getMeetingType().toString());
                    otherHolder.getMeetingTitle().setText(message.getTitle().toString());
                    otherHolder.getMeetingContent().setText(message.getMeetingContent() == null ? "" : message.getMeetingContent().toString());
                    // The button appears only when some member's wuid equals currentUserId;
                    // members with a null wuid are skipped. Example: members with wuids "7" and
                    // "42" and currentUserId "42" set isMyMeeting, so the button is shown.
                    if (!message.getFromid().equals(currentUserId)) {
                        StringBuilder sb = new StringBuilder();
                        boolean isMyMeeting = false;
                        List<MeetingMemberObj> list = message.getMeetingMember();
                        for (int i = 0; i < list.size(); i++) {
                            MeetingMemberObj string = list.get(i);
                            if (i != 0) {
                                sb.append(",");
                            }
                            sb.append(string.getName());
                            if (string.getWuid() != null) {
                                if (string.getWuid().equals(currentUserId)) {
                                    isMyMeeting = true;
                                }
                            }

                        }
                        otherHolder.getMeetingMember().setText(sb);
                        // Shows "接受" (accept) with #4284ed and tags the button with the message
                        // id. If the user's id is already in the allowed list, it switches to
                        // "已接受" with #804284ed, which is the same color at alpha 0x80.
                        if (isMyMeeting) {
                            otherHolder.getMeetingOk().setVisibility(View.VISIBLE);
                            otherHolder.getMeetingOk().setText("接受");
                            otherHolder.getMeetingOk().setTag(message.getMessageId() + "");
                            otherHolder.getMeetingOk().setBackgroundColor(Color.parseColor("#4284ed"));
                            String aa = message.getAllowedWuid().toString();
                            String[] ids = aa.split(",");
                            for (String s : ids) {
                                if (currentUserId.equals(s)) {
                                    otherHolder.getMeetingOk().setText("已接受");
                                    otherHolder.getMeetingOk().setBackgroundColor(Color.parseColor("#804284ed"));
                                }
                            }
                        } else {
                            otherHolder.getMeetingOk().setVisibility(View.GONE);
                        }
                    } else {
                        otherHolder.getMeetingOk().setVisibility(View.GONE);
                    }
                    // The listener is attached only while the button still reads "接受". The handler
                    // checks the text again, so once the first tap changes it to "已接受", later taps
                    // send nothing more.
                    if ("接受".equals(otherHolder.getMeetingOk().getText())) {
                        // Appending "" turns a null id into the string "null" before it reaches
                        // onConfirmMeeting.
                        final String meetingId = message.getMessageId();
                        otherHolder.getMeetingOk().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ("接受".equals(otherHolder.getMeetingOk().getText())) {
                                    actionListener.onConfirmMeeting(meetingId + "");
                                    ((TextView) v).setText("已接受");
                                    v.setBackgroundColor(Color.parseColor("#804284ed"));
                                }
                            }
                        });
                    }
                    break;
                // Cheat cards run the same membership test as meetings, but label the button "确认"
                // and "已确认" (confirmed) and set no tag.
                case "5":
                    otherHolder.getCheatLayout().setVisibility(View.VISIBLE);
                    otherHolder.getCheatTitle().setText(message.getTitle().toString());
                    otherHolder.getCheatContent().setText(message.getMeetingContent().toString());
                    if (!message.getFromid().equals(currentUserId)) {
                        StringBuilder sb = new StringBuilder();
                        boolean isMyCheat = false;
                        List<MeetingMemberObj> list = message.getMeetingMember();
                        for (int i = 0; i < list.size(); i++) {
                            MeetingMemberObj string = list.get(i);
                            if (i != 0) {
                                sb.append(",");
                            }
                            sb.append(string.getName());
                            if (string.getWuid() != null) {
                                if (string.getWuid().equals(currentUserId)) {
                                    isMyCheat = true;
                                }
                            }

                        }
                        otherHolder.getCheatMember().setText(sb);
                        if (isMyCheat) {
                            otherHolder.getCheatOk().setVisibility(View.VISIBLE);
                            otherHolder.getCheatOk().setText("确认");
                            otherHolder.getCheatOk().setBackgroundColor(Color.parseColor("#4284ed"));
                            String bb = message.getAllowedWuid().toString();
                            String[] iss = bb.split(",");
                            for (String s : iss) {
                                if (currentUserId.equals(s)) {
                                    otherHolder.getCheatOk().setText("已确认");
                                    otherHolder.getCheatOk().setBackgroundColor(Color.parseColor("#804284ed"));
                                }
                            }
                        } else {
                            otherHolder.getCheatOk().setVisibility(View.GONE);
                        }
                    } else {
                        otherHolder.getCheatOk().setVisibility(View.GONE);
                    }
                    // Unlike the meeting card, the listener is always attached. It acts only while
                    // the text reads "确认"; in any other state the tap just logs.
                    final String meetingId = message.getMessageId();
                    otherHolder.getCheatOk().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("确认".equals(otherHolder.getCheatOk().getText())) {
                                actionListener.onConfirmMeeting(meetingId + "");
                                ((TextView) v).setText("已确认");
                                v.setBackgroundColor(Color.parseColor("#804284ed"));
                            } else {
                                Log.e("ChatRecyclerAdapter", "onClick: 进入点击else");
                            }
                        }
                    });
                    break;
            }
            // Same empty-area, avatar and root handling as own rows.
            otherHolder.getEmptyClickLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onEmptyClick();
                }
            });
            otherHolder.getOtherHead().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("ChatRecyclerAdapter", "onClick: 点击了头像");
                    actionListener.onAvatarClick(message);
                }
            });
            otherHolder.getRootLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else if (holder_old instanceof NoticeViewHolder) {
            // Notice rows show the raw content and only pass on empty-area taps.
            NoticeViewHolder noticeHolder = ((NoticeViewHolder) holder_old);
            noticeHolder.getNotifyText().setText(message.getMessageContent());
            noticeHolder.getEmptyClickLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onEmptyClick();
                }
            });
        }
    }

    /**
     * Handlers attached by earlier binds read the field when tapped, so they also use a listener
     * set later.
     */
    public void setActionListener(ChatActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * May be null. Each load listener checks it when a load succeeds.
     */
    public void setImageLoadedCallback(ImageLoadedCallback callback) {
        this.imageLoadedCallback = callback;
    }

    /**
     * Builds the menu for a long-pressed row. menuKind 1 uses R.menu.menu_pop_photo and any other
     * value uses R.menu.menu_pop, each with a new androidx MenuBuilder; that builder is
     * library-restricted API, hence the RestrictedApi suppression. Callers pass 2 with "1" for
     * text rows, and 1 with "2" or "8" for image and video rows. messageTpe is forwarded unchanged
     * as an extra.
     */
    @SuppressLint("RestrictedApi")
    public final void showOptionsMenu(final View v, final ChatContextObj message, final int menuKind, final String messageTpe) {
        e.a.a.f_2 mPop;
        if (menuKind == 1) mPop = new e.a.a.f_2(context, R.menu.menu_pop_photo, new androidx.appcompat.view.menu.MenuBuilder(context));
        else mPop = new e.a.a.f_2(context, R.menu.menu_pop, new androidx.appcompat.view.menu.MenuBuilder(context));
        mPop.a(new e.a.a.b_2.a_2() {
            @Override
            public boolean a(int i, e.a.a.a_2 option) {
                Log.e("ChatRecyclerAdapter", "onOptionMenuClick: " + i);
                if (menuKind == 2 && i == 0) {
                    AppUtils.copyToClipboard(context, message.getMessageContent());

                } else if (menuKind == 2 && 1 == i || menuKind == 1) {
                    Intent wxMessageInfoIntent;
                    if (menuKind == 2 && 1 == i) {
                        wxMessageInfoIntent = new Intent(context, ToMessageInfoActivity.class);
                    } else if (menuKind == 1) {
                        wxMessageInfoIntent = new Intent(context, ToMessageInfoActivity.class);
                    } else {
                        return true;
                    }
                    // Puts the content under "msg", the caller's label under "messageTpe" and the
                    // message's own type under "msg_type". Example: a long press on a text row
                    // followed by index 1 sends messageTpe "1" and msg_type "1".
                    wxMessageInfoIntent.putExtra("msg", message.getMessageContent());
                    wxMessageInfoIntent.putExtra("messageTpe", messageTpe);
                    wxMessageInfoIntent.putExtra("msg_type", message.getMessageType());
                    context.startActivity(wxMessageInfoIntent);
                }
                return true;
            }
        });
        mPop.a(v);
    }

    /**
     * Events this adapter raises from row taps. The adapter never checks the listener for null.
     */
    public interface ChatActionListener {


        /**
         * Called with the bound message when its avatar is tapped in an own or other row.
         */
        void onAvatarClick(ChatContextObj message);

        /**
         * Raised only by taps on type "8" video rows, always with "8" and the raw content.
         */
        void onMessageClick(String messageType, String messageContent);

        /**
         * Raised by taps on the empty-click area of all three row kinds.
         */
        void onEmptyClick();

        /**
         * Raised by the tap that changes another user's meeting or cheat button to its accepted
         * label, with the message id as a string.
         */
        void onConfirmMeeting(String meetingId);
    }

    public interface ImageLoadedCallback {
        /**
         * Raised after each successful image or video-thumbnail load in own and other rows.
         */
        void onImageLoaded();
    }

    /**
     * Looks up each view of the own-row layout once, when the holder is created, so binds do no
     * repeated lookups. An id missing from chatmessageadapter leaves its field null, which fails
     * only when a bind uses that view.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView messageText;
        public final CircleView meHead;
        public final ImageView messageImage;
        public final LinearLayout textLayout;
        public final ImageView videoIcon;
        public final FrameLayout picFrame;
        public final LinearLayout meetingLayout;
        public final TextView meetingTime;
        public final TextView meetingType;
        public final TextView meetingTitle;
        public final TextView meetingContent;
        public final TextView meetingMember;
        public final TextView meetingOk;
        public final LinearLayout cheatLayout;
        public final TextView cheatTitle;
        public final TextView cheatContent;
        public final TextView cheatMember;
        public final TextView cheatOk;
        public final LinearLayout emptyClickLayout;
        public final LinearLayout rootLayout;

        /**
         * The avatar comes from civ_head_me. The other ids match those OtherViewHolder reads from
         * its own layout, which lets both bind paths fill the same sections.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            messageText = (TextView) itemView.findViewById(R.id.tv_text);
            meHead = (CircleView) itemView.findViewById(R.id.civ_head_me);
            messageImage = (ImageView) itemView.findViewById(R.id.iv_image);
            textLayout = (LinearLayout) itemView.findViewById(R.id.ll_text);
            videoIcon = (ImageView) itemView.findViewById(R.id.iv_shipin);
            picFrame = (FrameLayout) itemView.findViewById(R.id.fl_pic);
            meetingLayout = (LinearLayout) itemView.findViewById(R.id.ll_meeting);
            meetingTime = (TextView) itemView.findViewById(R.id.tv_meeting_time);
            meetingType = (TextView) itemView.findViewById(R.id.tv_meeting_type);
            meetingTitle = (TextView) itemView.findViewById(R.id.tv_meeting_title);
            meetingContent = (TextView) itemView.findViewById(R.id.tv_meeting_content);
            meetingMember = (TextView) itemView.findViewById(R.id.tv_meeting_member);
            meetingOk = (TextView) itemView.findViewById(R.id.tv_meeting_ok);
            cheatLayout = (LinearLayout) itemView.findViewById(R.id.ll_cheat);
            cheatTitle = (TextView) itemView.findViewById(R.id.tv_title_cheat);
            cheatContent = (TextView) itemView.findViewById(R.id.tv_content_cheat);
            cheatMember = (TextView) itemView.findViewById(R.id.tv_cheat_member);
            cheatOk = (TextView) itemView.findViewById(R.id.tv_cheat_ok);
            emptyClickLayout = (LinearLayout) itemView.findViewById(R.id.ll_empty_click);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root_linear);
        }

        public TextView getMeetingContent() {
            return meetingContent;
        }

        public LinearLayout getEmptyClickLayout() {
            return emptyClickLayout;
        }

        public LinearLayout getMeetingLayout() {
            return meetingLayout;
        }

        public LinearLayout getRootLayout() {
            return rootLayout;
        }

        public LinearLayout getCheatLayout() {
            return cheatLayout;
        }

        public CircleView getMeHead() {
            return meHead;
        }

        public LinearLayout getTextLayout() {
            return textLayout;
        }

        public FrameLayout getPicFrame() {
            return picFrame;
        }

        public TextView getMessageText() {
            return messageText;
        }

        public ImageView getVideoIcon() {
            return videoIcon;
        }

        public ImageView getMessageImage() {
            return messageImage;
        }

        public TextView getMeetingTime() {
            return meetingTime;
        }

        public TextView getMeetingType() {
            return meetingType;
        }

        public TextView getMeetingTitle() {
            return meetingTitle;
        }

        public TextView getMeetingOk() {
            return meetingOk;
        }

        public TextView getMeetingMember() {
            return meetingMember;
        }

        public TextView getCheatTitle() {
            return cheatTitle;
        }

        public TextView getCheatContent() {
            return cheatContent;
        }

        public TextView getCheatOk() {
            return cheatOk;
        }

        public TextView getCheatMember() {
            return cheatMember;
        }
    }

    /**
     * Holds the same views as MyViewHolder plus chatName for the sender's name, with the avatar
     * read from civ_head_other in chatmessageadapter1.
     */
    public static class OtherViewHolder extends RecyclerView.ViewHolder {
        public final TextView messageText;
        public final CircleView otherHead;
        public final ImageView messageImage;
        public final LinearLayout textLayout;
        public final ImageView videoIcon;
        public final FrameLayout picFrame;
        public final LinearLayout meetingLayout;
        public final TextView meetingTime;
        public final TextView meetingType;
        public final TextView meetingTitle;
        public final TextView meetingContent;
        public final TextView meetingMember;
        public final TextView meetingOk;
        public final LinearLayout cheatLayout;
        public final TextView cheatTitle;
        public final TextView cheatContent;
        public final TextView cheatMember;
        public final TextView cheatOk;
        public final LinearLayout emptyClickLayout;
        public final TextView chatName;
        public final LinearLayout rootLayout;


        /**
         * Every field is assigned once here. A missing id leaves its field null until a bind uses
         * it.
         */
        public OtherViewHolder(View itemView) {
            super(itemView);
            messageText = (TextView) itemView.findViewById(R.id.tv_text);
            otherHead = (CircleView) itemView.findViewById(R.id.civ_head_other);
            messageImage = (ImageView) itemView.findViewById(R.id.iv_image);
            textLayout = (LinearLayout) itemView.findViewById(R.id.ll_text);
            videoIcon = (ImageView) itemView.findViewById(R.id.iv_shipin);
            picFrame = (FrameLayout) itemView.findViewById(R.id.fl_pic);
            meetingLayout = (LinearLayout) itemView.findViewById(R.id.ll_meeting);
            meetingTime = (TextView) itemView.findViewById(R.id.tv_meeting_time);
            meetingType = (TextView) itemView.findViewById(R.id.tv_meeting_type);
            meetingTitle = (TextView) itemView.findViewById(R.id.tv_meeting_title);
            meetingContent = (TextView) itemView.findViewById(R.id.tv_meeting_content);
            meetingMember = (TextView) itemView.findViewById(R.id.tv_meeting_member);
            meetingOk = (TextView) itemView.findViewById(R.id.tv_meeting_ok);
            cheatLayout = (LinearLayout) itemView.findViewById(R.id.ll_cheat);
            cheatTitle = (TextView) itemView.findViewById(R.id.tv_title_cheat);
            cheatContent = (TextView) itemView.findViewById(R.id.tv_content_cheat);
            cheatMember = (TextView) itemView.findViewById(R.id.tv_cheat_member);
            cheatOk = (TextView) itemView.findViewById(R.id.tv_cheat_ok);
            emptyClickLayout = (LinearLayout) itemView.findViewById(R.id.ll_empty_click);
            chatName = (TextView) itemView.findViewById(R.id.chat_name);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root_linear);
        }

        public CircleView getOtherHead() {
            return otherHead;
        }

        public TextView getChatName() {
            return chatName;
        }

        public TextView getMessageText() {
            return messageText;
        }

        public LinearLayout getTextLayout() {
            return textLayout;
        }

        public LinearLayout getMeetingLayout() {
            return meetingLayout;
        }

        public LinearLayout getCheatLayout() {
            return cheatLayout;
        }

        public FrameLayout getPicFrame() {
            return picFrame;
        }

        public ImageView getVideoIcon() {
            return videoIcon;
        }

        public ImageView getMessageImage() {
            return messageImage;
        }

        public TextView getMeetingTime() {
            return meetingTime;
        }

        public TextView getMeetingType() {
            return meetingType;
        }

        public TextView getMeetingTitle() {
            return meetingTitle;
        }

        public TextView getMeetingContent() {
            return meetingContent;
        }

        public TextView getMeetingOk() {
            return meetingOk;
        }

        public TextView getMeetingMember() {
            return meetingMember;
        }

        public TextView getCheatTitle() {
            return cheatTitle;
        }

        public TextView getCheatContent() {
            return cheatContent;
        }

        public TextView getCheatOk() {
            return cheatOk;
        }

        public TextView getCheatMember() {
            return cheatMember;
        }

        public LinearLayout getEmptyClickLayout() {
            return emptyClickLayout;
        }

        public LinearLayout getRootLayout() {
            return rootLayout;
        }
    }

    /**
     * Notice rows need only the text view and the empty-click area from chatmessageadapter2.
     */
    public static class NoticeViewHolder extends RecyclerView.ViewHolder {
        public final TextView notifyText;
        public final LinearLayout emptyClickLayout;


        public NoticeViewHolder(View itemView) {
            super(itemView);
            notifyText = (TextView) itemView.findViewById(R.id.tv_notifi);
            emptyClickLayout = (LinearLayout) itemView.findViewById(R.id.ll_empty_click);

        }

        public TextView getNotifyText() {
            return notifyText;
        }

        public LinearLayout getEmptyClickLayout() {
            return emptyClickLayout;
        }
    }


}
