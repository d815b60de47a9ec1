/*
 * Replaces tags of the form "<e" plus digits plus ">" in text with image spans cut from a single
 * emoji sheet, built the first time getInstance is called. The constructor decodes
 * R.drawable.emojis and splits it through ImageSplitter.splitBitmap with 15 and 15 into a map
 * keyed by strings. replaceEmojiTags looks up each tag in that map as "e" plus its number padded
 * to three digits.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.lorrato.android.R;
import com.lorrato.android.entity.ImagePiece;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {
	public HashMap<String, ImagePiece> emojiPieces;

	public static EmojiManager instance;

	public EmojiManager(Context context) {
		Bitmap emojiBitmap;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Without scaling, the decoded bitmap keeps the drawable's own pixel size on every screen
		// density.
		options.inScaled = false;

		emojiBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.emojis,options);

		emojiPieces = ImageSplitter.splitBitmap(context, emojiBitmap, 15, 15);
	}

	public static EmojiManager getInstance(Context context) {
		if (null == instance) {
			synchronized (EmojiManager.class) {
				if (null == instance) {
					instance = new EmojiManager(context);
				}
			}
		}

		return instance;
	}

	public SpannableString replaceEmojiTags(Context context, TextView textView,
                                            String content) {
		SpannableString spannableString = new SpannableString(content);
		Pattern pattern = Pattern.compile("<[e]\\d+>");
		Matcher matcher = pattern.matcher(spannableString);

		while (matcher.find()) {
			String emojiTag = matcher.group();
			// The regex guarantees at least one digit after "<e"; a number too large for an int
			// throws, and that tag stays as plain text.
			String index = emojiTag.substring(2, emojiTag.indexOf(">"));
			int imageIndex;
			try {
				imageIndex = Integer.valueOf(index);
			} catch (NumberFormatException e) {
				continue;
			}
			int start = matcher.start();
			int end = start + emojiTag.length();

			int size = (int) textView.getTextSize() * 13 / 10;
			// For example, "<e7>" looks up "e007" and "<e123>" looks up "e123".
			ImagePiece emojiImagePiece = emojiPieces.get("e"
					+ String.format("%03d", imageIndex));
			// Tags with no matching piece are left unchanged.
			if (emojiImagePiece == null) {
				continue;
			}

			spannableString.setSpan(
					new ImageSpan(context, emojiImagePiece.bitmap), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return spannableString;
	}
}
