/*
 * Backs a ListView of selectable group members with alphabetic section lookup. getView reuses rows
 * through a GroupUserHolder kept in each view's tag, draws the checkbox from isCheakboxFlag, and
 * loads the avatar with Glide. As a SectionIndexer it uses the character code of a member's sort
 * letters as the section number, so the list is expected to arrive already ordered by those
 * letters.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorrato.android.R;
import com.lorrato.android.custom.CircleView;
import com.lorrato.android.entity.GroupChooseUserObj;

import java.util.List;

import app.network.ServerConfig;

public class GroupUserAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * The caller's list, held by reference; getCount, getItem and getView all index into it
     * directly.
     */
    public List<GroupChooseUserObj> groupUsers = null;
    public Context context;


    public GroupUserAdapter(Context context, List<GroupChooseUserObj> data) {
        this.context=context;
        this.groupUsers = data;
    }

    @Override
    public int getCount() {
        return groupUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return groupUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static final class GroupUserHolder {
        public TextView titleView;
        public final CircleView avatarView;
        public final ImageView checkedView;

        /**
         * Views are looked up once per inflated row and reused for every later binding of that
         * row.
         */
        public GroupUserHolder(View view) {
            titleView = (TextView) view.findViewById(butterknife.R.id.title);
            LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
            HorizontalScrollView scrollView = (HorizontalScrollView) view.findViewById(R.id.hsv);
            avatarView = (CircleView) view.findViewById(R.id.civ_head);
            checkedView = (ImageView) view.findViewById(R.id.user_checked);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GroupUserHolder holder;
        // A null convertView means a new row; otherwise the holder attached when the row was
        // created is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.group_user, parent, false);
            holder = new GroupUserHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (GroupUserHolder) convertView.getTag();
        }

        final GroupChooseUserObj mContent = groupUsers.get(position);


        Log.e("SortAdapter", "getView: " + mContent.isCheakboxFlag());

        // Both branches set a background, so a recycled row never keeps the previous member's
        // checked state.
        if (mContent.isCheakboxFlag())
            holder.checkedView.setBackground(context.getResources().getDrawable(R.drawable.box_selected));
        else
            holder.checkedView.setBackground(context.getResources().getDrawable(R.drawable.box_unselected));
        holder.titleView.setText(mContent.getName());

        // Starts empty, so a null avatar falls through to the default drawable. Relative paths get
        // the server base URL in front, with the "http" check ignoring case.
        Object avatarUrl = "";
        if (mContent.getAvatar() != null) {
            avatarUrl = mContent.getAvatar().toString();
            if (!mContent.getAvatar().toString().toLowerCase().startsWith("http")) {
                avatarUrl = ServerConfig.wapBaseUrl + mContent.getAvatar().toString();
            }
        }
        if (!TextUtils.isEmpty((String)avatarUrl))
            Glide.with(context).load(avatarUrl).into(holder.avatarView);
        else
            Glide.with(context).load(R.drawable.chat_default_peson).into(holder.avatarView);
        return convertView;
    }


    @Override
    public int getPositionForSection(int section) {
        // Scans in order for the first member whose upper-cased sort letters begin with the
        // section's character. With section 'B' (code 66) and sort letters "a", "b", "b", it
        // returns 1. It returns -1 when no member matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = groupUsers.get(i).getSortLetters().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }


    @Override
    public int getSectionForPosition(int position) {
        Log.e("SortAdapter", "getSectionForPosition: " + groupUsers.get(position).getSortLetters());
        // Returns the first character of the sort letters, as its char code, for the section
        // number; here the letters are not upper-cased.
        return groupUsers.get(position).getSortLetters().charAt(0);
    }


    @Override
    public Object[] getSections() {
        return null;
    }
}
