/*
 * WebView subclass whose only constructor takes an Activity as context.
 */
package app.dialog;

import android.app.Activity;
import android.webkit.WebView;

public class SimpleWebView extends WebView{
    public SimpleWebView(Activity activity){
        super(activity);
    }
}
