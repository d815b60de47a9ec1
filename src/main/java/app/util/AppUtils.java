package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorrato.android.entity.ImagePiece;

import java.util.HashMap;

import app.network.ServerConfig;

public class AppUtils {

    public static final long CLICK_INTERVAL = 500;
    public static long lastClickTime;

    /** False for a click within CLICK_INTERVAL ms of the last allowed one (double taps). */
    public static synchronized boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < CLICK_INTERVAL) return false;
        lastClickTime = now;
        return true;
    }

    /** Calls the number at once (the caller holds CALL_PHONE). */
    public static void dialPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** An avatar or image path as a loadable URL: http(s) as it is, a relative path after wapBaseUrl, empty stays empty. */
    public static String resolveUrl(String url) {
        if (TextUtils.isEmpty(url) || url.toLowerCase().startsWith("http")) return url;
        return ServerConfig.wapBaseUrl + url;
    }

    /** The emoji pieces, keyed "e000"…, from the sprite sheet. */
    public static HashMap<String, ImagePiece> loadEmojiPieces(Context context) {
        return EmojiManager.getInstance(context).emojiPieces;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return UriUtils.getPathFromUri(context, uri);
    }
}
