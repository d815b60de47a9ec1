/*
 * A shared instance holds the target EditText. The grid's click listener either inserts an
 * image-span tag at the selection or deletes backwards, and a deletion removes a whole "<eN>" tag
 * as one unit. setEditText must be called before clicks do anything.
 */
package app.util;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.lorrato.android.entity.ImagePiece;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Puts emoji from the emoji grid pages into the chat input as "<eN>" tags shown as images, and
 * deletes with the grid's delete cell.
 */
public class EmojiInputHelper {

    /**
     * Anchored at the end, so when applied to the text before the cursor it only finds a tag that
     * ends at the cursor.
     */
    public static final Pattern TAG_AT_END = Pattern.compile("<e\\d+>$");
    public static EmojiInputHelper instance;
    public EditText editText;

    public static EmojiInputHelper getInstance() {
        if (instance == null) {
            synchronized (EmojiInputHelper.class) {
                if (instance == null) {
                    instance = new EmojiInputHelper();
                }
            }
        }
        return instance;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    /** Clicks on grid page: cell position is emoji page * 20 + position; the last cell deletes (EmojiGridAdapter's layout). */
    public AdapterView.OnItemClickListener createEmojiClickListener(final int page, final Context context) {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editText == null) return;
                HashMap<String, ImagePiece> pieces = EmojiManager.getInstance(context).emojiPieces;
                // Full pages hold 20 emoji with the delete cell at 20; once pieces.size() / 20
                // reaches page, the delete cell is at 2. With 42 pieces, page 2 gives 42 / 20 = 2
                // ≤ 2, so position 2 deletes, while page 0 deletes at 20.
                int deletePosition = pieces.size() / 20 <= page ? 2 : 20;
                if (position == deletePosition) {
                    deleteBeforeCursor();
                } else {
                    int index = page * 20 + position;
                    // The lookup key is zero-padded but the tag is not: page 1, position 3 gives
                    // index 23, key "e023" and tag "<e23>".
                    ImagePiece piece = pieces.get("e" + String.format("%03d", index));
                    if (piece != null) insert(context, "<e" + index + ">", piece);
                }
            }
        };
    }

    public void insert(Context context, String tag, ImagePiece piece) {
        // The image is 1.3 times the truncated text size: a 40 px text size gives 52 px.
        int size = (int) editText.getTextSize() * 13 / 10;
        android.graphics.drawable.BitmapDrawable drawable = new android.graphics.drawable.BitmapDrawable(context.getResources(), piece.bitmap);
        drawable.setBounds(0, 0, size, size);
        SpannableString span = new SpannableString(tag);
        span.setSpan(new ImageSpan(drawable), 0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable text = editText.getText();
        // A missing selection reads as -1 and is clamped to 0, and min/max let a backwards
        // selection be replaced in order.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), span);
    }

    /** Removes the emoji tag or the character just before the cursor. */
    public void deleteBeforeCursor() {
        Editable text = editText.getText();
        int end = editText.getSelectionStart();
        if (end <= 0) return;
        Matcher m = TAG_AT_END.matcher(text.subSequence(0, end));
        // With "hi<e23>" before the cursor the tag starts at 2, so all five tag characters go;
        // otherwise a single character goes.
        text.delete(m.find() ? m.start() : end - 1, end);
    }
}
