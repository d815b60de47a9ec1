/*
 * Hosts an HTML5 page in a WebView inside a fragment and lets that page drive native features
 * through a JavaScript bridge registered as "Android". On creation it reads its arguments, builds
 * the WebView, and loads a given URL, the home page or a project page. It then asks the presenter
 * for setting menus, and a change in those menus can reload the page. Bridge methods either only
 * log or post a numbered message to messageHandler. The handler drops most codes unless pageUrl
 * starts with ServerConfig.H5_URL, and otherwise opens dialogs, pickers, activities or permission
 * requests. Answers reach the page as "javascript:" URLs built from the callback name in
 * jsCallback and the tag in jsFlag, fields that each new request overwrites.
 */
package app.project.sublist;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorrato.android.R;
import com.lorrato.android.TdApplication;
import com.lorrato.android.activity.AttendanceActivity;
import com.lorrato.android.activity.ChatActivity;
import com.lorrato.android.activity.ClientCardActivity;
import com.lorrato.android.activity.FilePreviewActivity;
import com.lorrato.android.activity.MainActivity;
import com.lorrato.android.activity.SettingCardActivity;
import com.lorrato.android.activity.WorkCardActvity;
import com.lorrato.android.entity.LinkageVo;
import com.lorrato.android.entity.SettingMenuVo;

import app.base.MvpActivity;
import app.dialog.CommonAlertDialog;
import app.dialog.HeadSelectDialog;
import app.dialog.ImageDialog;
import app.dialog.OptionDialog;
import app.dialog.PassContractDialog;
import app.dialog.PaySuccessDialog;
import app.dialog.PhoneDialog;
import app.dialog.PlanConfirmDialog;
import app.dialog.SimpleWebView;
import app.network.OssUploader;
import app.network.ServerConfig;
import app.presenter.SettingPresenter3;
import app.util.AppUtils;
import app.util.CameraHelper;
import app.util.DatePickerHelper;
import app.util.DensityUtils;
import app.util.DialogManager;
import app.view.SettingMenuView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the view for SettingPresenter3 and the listener for option picks, date picks,
 * upload results and the camera/album sheet. All of those callbacks end by loading a script into
 * webView, so webView must be built by initWebView before any of them fire.
 */
public class HomeFragment extends MvpFragment<SettingMenuView, SettingPresenter3> implements SettingMenuView,
        OptionDialog.ItemSelectListener, DatePickerHelper.DateSelectListener, OssUploader.UploadCallback, HeadSelectDialog.HeadSelectListener {
    public WebView webView;
    /**
     * Holds the URL of the page now loading. loadHomePage, loadCategoryUrl and onPageStarted set
     * it, and isTrustedPage reads it to decide which handler messages run.
     */
    private String pageUrl;
    public FrameLayout rootLayout;
    public ImageView loadingView;
    public EditText homeEdit;       // 用于隐藏软键盘
    public int type;      // 项目页面类型
    public String url;
    public String projectId;
    /**
     * Tag echoed back to the page as "flag" in date and option answers. Each request that sets it
     * replaces the value of the one before, so only the latest pending request is answered with
     * its own tag.
     */
    public String jsFlag = "";
    /**
     * Stays -1 when no "fromList" argument is given. Message 9 compares it with 1 to choose
     * between closing the activity and opening the chat.
     */
    public int fromList = -1;
    /**
     * Name of the page's JavaScript function that receives the next answer. It is pasted into
     * "javascript:<name>(...)" strings, so an empty value yields a call with no function name.
     */
    public String jsCallback = "";
    public PhoneDialog callPhoneDialog;
    public String phoneNum;
    /**
     * Keeps the path from previewFile so that onRequestPermissionsResult can still open
     * FilePreviewActivity after the user answers request code 11.
     */
    public String filePath;
    public boolean tabBarVisible = true;   //底部的主TabBar是否可见
    public ImageDialog messageDialog;      // 大图展示对话框
    /**
     * Text from showSettingMenuText. loadCategoryUrl later passes it as the "name" query value of
     * the project URL.
     */
    public String currentId = "";
    public DatePickerHelper datePicker;     // 日期选择器
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 21 and 22 are posted only by onSuccess2 and onFailure2 in this class, never by
            // the bridge, so they pass whatever page is showing. Every other code is dropped
            // unless pageUrl is non-null and starts with ServerConfig.H5_URL.
            if (msg.what != 21 && msg.what != 22 && !isTrustedPage()) {
                return;
            }
            // Each case casts msg.obj to the type its poster used. Bridge codes carry the page's
            // raw String, and code 1 carries a Boolean, so a mismatched obj would throw
            // ClassCastException here.
            switch (msg.what) {
                // 获取当前手机状态栏的高度并传递给H5
                case 0:
                    sendStatusHeight((String) msg.obj);
                    break;
                // 设置主TabBar的显示或隐藏
                case 1:
                    setTabBarVisible((Boolean) msg.obj);
                    break;
                // 显示单选项选择列表
                case 2:
                    showLinkagePicker((String) msg.obj);
                    break;
                // 显示操作成功Toast
                case 3:
                    showToast((String) msg.obj);
                    break;
                // 显示操作错误Toast
                case 4:
                    showToast((String) msg.obj);
                    break;
                // 显示选择时间对话框
                case 5:
                    showDatePicker((String) msg.obj);
                    break;
                // 显示普通提示框
                case 6:
                    showCommonAlert((String) msg.obj);
                    break;
                // 调用打电话并拨出手机号
                case 7:
                    callPhone((String) msg.obj);
                    break;
                // 调用发送邮件程序
                case 8:
                    sendEmail((String) msg.obj);
                    break;
                // 跳转到群聊
                case 9:
                    // 带项目ID且不是从列表进入时，直接关闭当前Activity
                    if (!TextUtils.isEmpty(projectId) && fromList != 1) {
                        getActivity().finish();
                        return;
                    }
                    openChat((String) msg.obj);
                    break;
                // 打开ClientCardActivity或WorkCardActivity
                case 10:
                    openPersonCard((String) msg.obj);
                    break;
                // 调用手机打开文件
                case 11:
                    previewFile((String) msg.obj);
                    break;
                case 12:
                    showDetailDialog((String) msg.obj);
                    break;
                // 网页调用登录
                case 13:
                    jumpToLogin((String) msg.obj);
                    break;
                // 网页调用返回上一个页面
                case 14:
                    popToLastPage((String) msg.obj);
                    break;
                case 15:
                    showIosCommonAlert((String) msg.obj);
                    break;
                case 16:
                    showLinkageSelector((String) msg.obj);
                    break;
                case 17:
                    showCooperationPicker((String) msg.obj);
                    break;
                case 18:
                    showConfirmContract((String) msg.obj);
                    break;
                // 调用手机相册
                case 19:
                    openPhotoAlbum((String) msg.obj);
                    break;
                // 调用手机相机
                case 20:
                    openCameraWithCallback((String) msg.obj);
                    break;
                // 调用手机相机或相册返回图片的 URL地址
                case 21:
                    // Reached from onSuccess2 with the full image URL, which becomes the argument
                    // of the pending jsCallback.
                    sendUploadedImageUrl((String) msg.obj);
                    break;
                case 22:
                    // Upload failed: the loading dialog from onActivityResult is closed, then the
                    // message goes through showToast as JSON because showToast expects a {"text":
                    // ...} object.
                    DialogManager.dismissAll();
                    showToast("{\"text\":\"图片上传失败！\"}");
                    break;
                case 23:
                    showSheetForText((String) msg.obj);
                    break;
                case 24:
                    showBigImage((String) msg.obj);
                    break;
                case 25:
                    showTimeAlert((String) msg.obj);
                    break;
                case 26:
                    openAttendance((String) msg.obj);
                    break;
            }
        }
    };
    /**
     * Created lazily on the first upload result (request code 12) and reused afterwards, with this
     * fragment as its callback.
     */
    public OssUploader imageUploader;
    /**
     * Cleared and refilled on each non-null showSettingMenuList call, so it always mirrors the
     * latest list from the presenter.
     */
    public ArrayList<SettingMenuVo> settingMenus = new ArrayList<>();
    public HeadSelectDialog sheetDialog;   // 显示选择相机还是相册的对话框
    /**
     * Records whether the last menu list had id "550". showSettingMenuList reloads the home page
     * only when this value flips.
     */
    public Boolean hasSpecialMenu = false;
    /**
     * Cleared by onPageFinished, so only a home load that happens before the first page finishes
     * shows the animated loading view.
     */
    public Boolean showLoading = true;

    /**
     * 初始化动作
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: readArguments sets projectId, type and url, which loadHomePage needs,
        // and initWebView must create webView before loadHomePage calls loadUrl.
        super.onActivityCreated(savedInstanceState);
        readArguments();
        initWebView();
        loadHomePage();
        fetchData();
    }

    /**
     * 从传入的Bundle参数中读取WebView地址
     */
    public void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt returns 0 when "type" is absent. With a project id set, type 0 hits
            // the default branch of loadHomePage and nothing is loaded.
            type = arguments.getInt("type");
            projectId = arguments.getString("project_id");
            url = arguments.getString("url");
            // Without "fromList" the default -1 is kept, which message 9 treats the same as any
            // value other than 1.
            fromList = arguments.getInt("fromList", -1);
        }
    }

    /**
     * 初始化H5页面
     */
    public void initWebView() {
        homeEdit = getActivity().findViewById(R.id.home_edit);
        loadingView = getActivity().findViewById(R.id.loading_view);
        // A new WebView is made on every onActivityCreated. onDestroyView destroys the previous
        // one, so each view lifecycle has its own instance.
        webView = new SimpleWebView(getActivity());
        rootLayout = getActivity().findViewById(R.id.home_root);
        // Index 0 puts the WebView first among rootLayout's children, so later children such as
        // the loading view are drawn over it.
        rootLayout.addView(webView, 0);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient());

        // 初始化H5设置
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setAllowFileAccess(true);
        // 不保存表单数据
        mWebSettings.setSaveFormData(false);
        // 是否加载 H5图片
        mWebSettings.setLoadsImagesAutomatically(true);
        // 是否允许脚本自动打开弹出窗口
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setJavaScriptEnabled(true);
        // 是否应该支持使用其屏幕缩放控件和手势缩放
        mWebSettings.setSupportZoom(true);
        // 是否显示缩放工具
        mWebSettings.setBuiltInZoomControls(false);
        // 是否使用流行视图窗口
        mWebSettings.setUseWideViewPort(true);
        // 屏幕适配
        mWebSettings.setLoadWithOverviewMode(true);
        // 开启H5缓存和本地存储
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        String userAgent = mWebSettings.getUserAgentString();
        Log.i("TAG User Agent", "User Agent:" + userAgent);
        Log.e("TAG newUA", userAgent + "androidphone");
        // Appends "androidphone" to the default agent string, so the server and page scripts can
        // tell requests from this app apart, e.g. "Mozilla/5.0 ..." becomes "Mozilla/5.0
        // ...androidphone".
        mWebSettings.setUserAgentString(userAgent + "androidphone");
        // Page scripts call the JsBridge methods as window.Android.phone_xxx(value). Only methods
        // marked @JavascriptInterface are reachable.
        webView.addJavascriptInterface(new JsBridge(), "Android"); //第一个参数是暴露的JAVA类，第二个参数是暴露给H5页面调用的类名
        // 开启WebView各种监听设置
        webView.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Links or redirects inside the page update pageUrl here, so the handler's URL
                // check follows whatever page is loading now rather than the first URL.
                pageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the spinner after every finished load. Clearing showLoading stops later
                // home reloads from showing it again.
                loadingView.setVisibility(View.GONE);
                showLoading = false;
            }
        });
    }

    /**
     * 加载H5的首页
     */
    public void loadHomePage() {
        String homeUrl;
        // No project id: a URL passed in the arguments wins and is loaded as is, returning before
        // the loading view is shown.
        if (TextUtils.isEmpty(projectId)) {
            if (!TextUtils.isEmpty(url)) {
                pageUrl = url;
                webView.loadUrl(url);
                return;
            }
            // The token is appended raw, e.g. token "abc" gives H5_URL + "home?token=abc".
            homeUrl = (hasSpecialMenu ? ServerConfig.H5_URL : ServerConfig.H5_URL) +
                    "home?token=" + TdApplication.getInstance().getToken();
            // Only the first home load before any page has finished shows the animation. Glide
            // loads the drawable into loadingView and skips its memory cache.
            if (showLoading) {
                loadingView.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions().placeholder(R.drawable.loading_view).skipMemoryCache(true);
                Glide.with(getActivity()).load(R.drawable.loading_view).apply(options).into(loadingView);
            }
        } else {
            // A project id is set, so type picks the page: 2 loads project files, 3 loads the
            // project log, and any other value except 1 loads nothing.
            switch (type) {
                case 1:
                    // Type 1 loads no URL here. Only the presenter request is made, and pageUrl is
                    // left unchanged.
                    getPresenter().requestProjectName(projectId);
                    return;
                case 2:
                    homeUrl = buildProjectUrl("projectfiles?id=", "项目资料");
                    break;
                case 3:
                    homeUrl = buildProjectUrl("projectlog?id=", "项目日志");
                    break;
                default:
                    return;
            }
        }
        // pageUrl is set before loadUrl so that the handler check already sees the new address
        // while the page starts loading.
        pageUrl = homeUrl;
        webView.loadUrl(homeUrl);
    }

    /**
     * 从服务器拉取数据
     */
    public void fetchData() {
        // Runs after loadHomePage, so a first menu list containing id "550" changes hasSpecialMenu
        // and reloads a page that has already started.
        getPresenter().requestSettingMenus();
    }

    /**
     * The page the bridge's calls come from: the one this fragment loads, or the one the view
     * goes on to. Only the company's pages may call it.
     */
    private boolean isTrustedPage() {
        // A null pageUrl, which is the state before any load, fails the check, so bridge messages
        // are ignored until a URL has been set.
        return pageUrl != null && pageUrl.startsWith(ServerConfig.H5_URL);
    }

    /**
     * 不同编号的项目执行的H5界面
     *
     * @return
     */
    public String buildProjectUrl(String projectPath, String menuName) {
        StringBuilder urlBuilder = new StringBuilder();
        // An empty projectId gives an empty string, so callers then load "" instead of a project
        // page.
        if (!TextUtils.isEmpty(projectId)) {
            urlBuilder.append(ServerConfig.H5_URL);
            urlBuilder.append(projectPath);
            urlBuilder.append(projectId);
            urlBuilder.append("&token=");
            urlBuilder.append(TdApplication.getInstance().getToken());
            urlBuilder.append("&type=1");
            urlBuilder.append("&name=");
            urlBuilder.append(menuName);
            urlBuilder.append("&native=1");
        }
        // Example: projectPath "projectlog?id=", projectId "42", token "T", menuName "项目日志" give
        // H5_URL + "projectlog?id=42&token=T&type=1&name=项目日志&native=1".
        return urlBuilder.toString();
    }

    /**
     * 显示选择时间对话框
     *
     * @param dataJson
     */
    public void showDatePicker(String dataJson) {
        // imm.isActive() with no view reports whether any view is using the input method, so the
        // keyboard is hidden only when it may be up.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            //依靠上一个酱正常显示软子盘的EditText来隐藏状态下的软键盘
            imm.hideSoftInputFromWindow(homeEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        try {
            // A request looks like {"text":"start","callback":"onDate","dataType":"day"}. The
            // answer comes later through onDateSelected, which reads the jsFlag and jsCallback
            // stored here.
            JSONObject dateObject = new JSONObject(dataJson);
            jsFlag = dateObject.optString("text");
            jsCallback = dateObject.optString("callback");
            String dataType = dateObject.optString("dataType");
            datePicker = null;
            // Only dataType "day" passes true as the first flag. Any other or missing value builds
            // the picker with all four flags false.
            if ("day".equals(dataType)) {
                datePicker = new DatePickerHelper(getActivity(), HomeFragment.this, true, false, false, false);
            } else {
                datePicker = new DatePickerHelper(getActivity(), HomeFragment.this, false, false, false, false);
            }
            // The picker is rebuilt on every request, so the settings of an earlier picker never
            // carry over.
            datePicker.showAtNow("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示普通提示框
     *
     * @param msgJson
     */
    public void showCommonAlert(String msgJson) {
        try {
            JSONObject dateObject = new JSONObject(msgJson);
            // jsCallback is a shared field, and onSubmit below reads it when the button is
            // pressed, not now. A later bridge call that sets jsCallback before the press changes
            // which function runs.
            jsCallback = dateObject.optString("callback");
            String title = dateObject.optString("title");
            String message = dateObject.optString("message");
            String cancelStr = dateObject.optString("cancelStr");
            String confirmStr = dateObject.optString("confirmStr");
            CommonAlertDialog commonAlertDialog = new CommonAlertDialog(getContext(), title, message, new CommonAlertDialog.ButtonListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onSubmit() {
                    // Example: callback "doDelete" gives "javascript:doDelete()". The function is
                    // called with no arguments, and cancel sends nothing to the page.
                    String javascript = "javascript:" + jsCallback + "()";
                    webView.loadUrl(javascript);
                }
            }, confirmStr, cancelStr);
            commonAlertDialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示普通提示框
     *
     * @param msgJson
     */
    public void showIosCommonAlert(String msgJson) {
        try {
            JSONObject dateObject = new JSONObject(msgJson);
            // Unlike showCommonAlert, the name is kept in a final local, so later requests cannot
            // change which function this dialog calls.
            final String callback = dateObject.optString("callback");
            PlanConfirmDialog commonAlertDialog = new PlanConfirmDialog(getContext(), new PlanConfirmDialog.PlanCallback() {
                @Override
                public void onCall() {
                    webView.loadUrl("javascript:" + callback + "()");
                }
            });
            commonAlertDialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示选择相机还是相册
     *
     * @param dataJson
     */
    public void showSheetForText(String dataJson) {
        try {
            JSONObject dateObject = new JSONObject(dataJson);
            // Stores the callback and "other" tag for the upload answer that follows the user's
            // camera or album choice.
            jsCallback = dateObject.optString("callback");
            jsFlag = dateObject.optString("other");
            String text = dateObject.optString("text");
            // Only the exact text "0,1" opens the sheet. Any other value just stores the callback
            // and tag and shows nothing.
            if ("0,1".equals(text)) {
                showSheetDialog();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示服务费用成功收诊对调框
     *
     * @param showJson
     */
    public void showDetailDialog(String showJson) {
        try {
            // Missing keys become empty strings through optString, so the dialog still opens with
            // blank titles.
            JSONObject dateObject = new JSONObject(showJson);
            String detailTitle = dateObject.optString("detailTitle");
            String title = dateObject.optString("title");
            PaySuccessDialog paySuccess = new PaySuccessDialog(getActivity(), title, detailTitle);
            paySuccess.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开ClientCardActivity或WorkCardActivity
     *
     * @param cardJson
     */
    public void openPersonCard(String cardJson) {
        try {
            JSONObject dateObject = new JSONObject(cardJson);
            String userType = dateObject.optString("userType");
            String userId = dateObject.optString("uid");
            Intent intent;
            // userType "2" opens a work card, or the settings card when uid is the logged-in
            // user's id. "1" opens a client card, and any other value opens nothing.
            if ("2".equals(userType)) {
                // A missing uid is "" from optString and never matches a real user id, so it falls
                // through to WorkCardActvity with an empty userId.
                if (userId.equals(TdApplication.getInstance().getUserInfo().getUserId())) {
                    intent = new Intent(getActivity(), SettingCardActivity.class);
                    // Started for a result with request code 101 and without extras, and returns
                    // before the startActivity call at the end.
                    startActivityForResult(intent, 101);
                    return;
                } else {
                    intent = new Intent(getActivity(), WorkCardActvity.class);
                    intent.putExtra("userId", userId);
                    intent.putExtra("userType", userType);
                }
            } else if ("1".equals(userType)) {
                intent = new Intent(getActivity(), ClientCardActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("userType", userType);
            } else {
                return;
            }
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示选择时间对话框
     *
     * @param dataJson
     */
    public void showTimeAlert(String dataJson) {
        showDatePicker(dataJson);
    }

    /**
     * 显示Toast
     *
     * @param messageJson
     */
    public void showToast(String messageJson) {
        try {
            JSONObject dateObject = new JSONObject(messageJson);
            String text = dateObject.optString("text");
            // Toasts are skipped when the fragment is detached, and also when the text is exactly
            // "网络错误", so that error message never shows from here.
            if (getActivity() != null && !"网络错误".equals(text)) {
                // The Toast is made with a null text and then given its text, so an empty or
                // missing "text" still shows an empty toast.
                Toast toast = Toast.makeText(getActivity(), null, Toast.LENGTH_SHORT);
                toast.setText(text);
                toast.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示DatePicker，用户选择时间后返回时间到前端
     *
     * @param date
     */
    @Override
    public void onDateSelected(long date) {
        try {
            JSONObject dateObject = new JSONObject();
            // jsFlag and jsCallback are left as they are after this answer, unlike onItemSelected,
            // so a second date pick reuses them.
            dateObject.put("flag", jsFlag);
            // Integer division by 1000 on the long from the picker, e.g. 1700000000123 becomes
            // 1700000000. It is stored as a number even though the key says Str.
            dateObject.put("dateStr", date / 1000);
            // Example: flag "start" and callback "onDate" give
            // javascript:onDate(JSON.stringify({"flag":"start","dateStr":1700000000})), so the
            // page function receives a JSON string.
            String javascript = "javascript:" + jsCallback + "(JSON.stringify(" + dateObject + "))";
            webView.loadUrl(javascript);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 单选列表选中后把选中项的ID返回给H5
     *
     * @param item
     * @param position
     */
    @Override
    public void onItemSelected(Object item, int position) {
        // Only LinkageVo items from showSingleLinkage are answered; anything else, including null,
        // is ignored.
        if (item != null && item instanceof LinkageVo) {
            try {
                JSONObject dateObject = new JSONObject();
                dateObject.put("flag", jsFlag);
                dateObject.put("id", ((LinkageVo) item).getId());
                String javascript = "javascript:" + jsCallback + "(JSON.stringify(" + dateObject + "))";
                webView.loadUrl(javascript);
                // The pending request is cleared after answering, so a stray later pick would call
                // a function with an empty name.
                jsFlag = "";
                jsCallback = "";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 调用发送邮件程序
     *
     * @param email
     */
    public void sendEmail(String email) {
        try {
            JSONObject dateObject = new JSONObject(email);
            String emailStr = dateObject.optString("email");
            // ACTION_SEND with type message/rfc822 limits the chooser to apps that handle mail.
            // EXTRA_EMAIL must be a String array, here with one address.
            Intent data = new Intent(Intent.ACTION_SEND);
            data.setType("message/rfc822");
            data.putExtra(Intent.EXTRA_EMAIL, new String[]{emailStr});
            // createChooser makes the system show an app picker each time instead of using a
            // default app.
            startActivity(Intent.createChooser(data, "Select email application."));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开聊天页面
     *
     * @param chatJson
     */
    public void openChat(String chatJson) {
        try {
            JSONObject dateObject = new JSONObject(chatJson);
            // getJSONObject throws when "test" is missing or not an object. The catch then logs it
            // and no chat opens.
            JSONObject dataObject = dateObject.getJSONObject("test");
            String type = dateObject.optString("type");
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            // Type "1" uses the "webim_id" as the chat id with an empty project. Type "2" uses
            // "id" and "project_id". Any other type starts ChatActivity without those two extras.
            if ("1".equals(type)) {
                intent.putExtra("fwuid", dataObject.optString("webim_id"));
                intent.putExtra("projectId", "");
            } else if ("2".equals(type)) {
                intent.putExtra("fwuid", dataObject.optString("id"));
                intent.putExtra("projectId", dataObject.optString("project_id"));
            }
            // ftype and title are always added. A missing "remark" gives an empty title.
            intent.putExtra("ftype", type);
            intent.putExtra("title", dataObject.optString("remark"));
            getActivity().startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 网页调用返回上一个页面
     *
     * @param msgJson
     */
    public void popToLastPage(String msgJson) {
        // Both steps can run: the WebView steps back if it has history, and outside MainActivity
        // the activity is finished anyway.
        if (webView.canGoBack()) {
            webView.goBack();
        }
        // In MainActivity the fragment is a main tab, so the activity stays open and only the
        // WebView history moves.
        if (!(getActivity() instanceof MainActivity)) {
            getActivity().finish();
        }
    }

    /**
     * 获取当前手机状态栏的高度并传递给H5
     *
     * @param msgJson
     */
    public void sendStatusHeight(String msgJson) {
        try {
            JSONObject dateObject = new JSONObject(msgJson);
            String callback = dateObject.optString("callback");
            // The status bar height is read in pixels and converted to dp before being sent. For
            // example, 72 px on a screen with density 3 would be sent as 24, assuming pxToDp
            // divides by density.
            int height = DensityUtils.getStatusBarHeight(getActivity().getApplicationContext());
            // 传递高度到界面
            String javascript = "javascript:" + callback + "(" + DensityUtils.pxToDp(getActivity().getApplicationContext(), height) + ")";
            webView.loadUrl(javascript);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置MainActivity底部的TabBar的可见性
     *
     * @param isShow
     */
    public void setTabBarVisible(Boolean isShow) {
        // tabBarVisible tracks the last state requested, so repeated show or hide requests with no
        // change do nothing.
        if (isShow && !tabBarVisible) {
            tabBarVisible = true;
            // 当前在MainActivity中，要把底部的主TabBar显示出来
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showTabLayout();
            }
        }
        // The bridge posts code 1 only from MainActivity. The instanceof checks here still guard
        // direct calls.
        if (!isShow && tabBarVisible) {
            // 当前在MainActivity中，要把底部的主TabBar隐藏
            tabBarVisible = false;
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).hideTabLayout();
            }
        }
    }

    /**
     * 调用手机相册去取图像文件
     *
     * @param imageJson
     */
    public void openPhotoAlbum(String imageJson) {
        try {
            JSONObject dateObject = new JSONObject(imageJson);
            // If the JSON cannot be parsed, the earlier callback and tag are kept and the album is
            // still opened.
            jsCallback = dateObject.optString("callback");
            jsFlag = dateObject.optString("other");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If any one of camera, read storage or write storage is not granted, all three are
        // requested with code 2001. Otherwise the album opens at once.
        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = new String[]{
                    android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.CAMERA
            };
            // The request goes through the activity, so the result arrives here only if the
            // activity passes it on to the fragment. The album then opens from
            // onRequestPermissionsResult.
            androidx.core.app.ActivityCompat.requestPermissions(getActivity(), permissions, 2001);
        } else {
            // The picked image returns through onActivityResult with codes 10, 11 and 12, ending
            // in the upload whose URL is sent to the stored jsCallback.
            CameraHelper.getInstance().openAlbum(getActivity());
        }
    }

    /**
     * 调用手机相机去捕捉图像文件
     *
     * @param imageJson
     */
    public void openCameraWithCallback(String imageJson) {
        try {
            JSONObject dateObject = new JSONObject(imageJson);
            jsCallback = dateObject.optString("callback");
            jsFlag = dateObject.optString("other");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the camera permission is checked here, but all three are requested with code 2002.
        // onRequestPermissionsResult opens the camera once CAMERA is granted.
        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
            androidx.core.app.ActivityCompat.requestPermissions(getActivity(), permissions, 2002);
        } else {
            CameraHelper.getInstance().openCamera(getActivity());
        }
    }

    /**
     * 调用手机相机或相册返回图片的 URL地址
     * <p>
     * 上传图片
     *
     * @param sendJson
     */
    public void sendUploadedImageUrl(String sendJson) {
        // Closes the loading dialog that onActivityResult showed before the upload.
        DialogManager.dismissAll();
        String javascript = "javascript:" + jsCallback + "('" + sendJson + "')";
        Log.i("upLoadImageUrl", javascript);
        webView.loadUrl(javascript);
    }

    @Override
    public void showMessage(String sheetName) {

    }


    /**
     * 显示选择相机还是相册的对话框
     */
    public final void showSheetDialog() {
        // One sheet is built on first use and reused, with this fragment as its listener for
        // onCameraSelected and onAlbumSelected.
        if (sheetDialog == null) {
            sheetDialog = new HeadSelectDialog(getActivity(), R.style.dialog, this);
        }
        sheetDialog.show();
    }

    /**
     * The request is made only when all three permissions are denied. If any one is granted, the
     * camera opens directly, and the answer for code 2002 opens it later.
     */
    @Override
    public void onCameraSelected() {
        // 观察app的所有权限获取情况
        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED &&
                androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 许可赋予指令没办法继续使用的时候，就跳转到此处去获取许可
            String[] permissions = new String[]{
                    android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.CAMERA
            };
            // Code 2002 is shared with openCameraWithCallback, so both paths end in the same
            // camera branch of onRequestPermissionsResult.
            androidx.core.app.ActivityCompat.requestPermissions(getActivity(), permissions, 2002);
        } else {
            // 开启相机
            CameraHelper.getInstance().openCamera(getActivity());
        }
    }

    /**
     * Same all-denied test as onCameraSelected, but the album path uses request code 2001.
     */
    @Override
    public void onAlbumSelected() {
        // 观察app的所有权限获取情况
        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED &&
                androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 许可赋予指令没办法继续使用的时候，就跳转到此处去获取许可
            String[] permissions = new String[]{
                    android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.CAMERA
            };
            androidx.core.app.ActivityCompat.requestPermissions(getActivity(), permissions, 2001);
        } else {
            // 开启相册
            CameraHelper.getInstance().openAlbum(getActivity());
        }
    }

    @Override
    public void showSettingMenuList(ArrayList<SettingMenuVo> settingMenuVos) {
        // A null list leaves the stored menus and the page untouched.
        if (settingMenuVos != null) {
            settingMenus.clear();
            settingMenus.addAll(settingMenuVos);

            // The presenter may call this off the main thread. The check and any reload run on the
            // UI thread because they touch the WebView.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Boolean hasSpecial = false;
                    for (SettingMenuVo menu : settingMenus) {
                        // The menu with id "550" is the only entry that matters here, and the loop
                        // stops at the first match.
                        if ("550".equals(menu.getId())) {
                            hasSpecial = true;
                            break;
                        }
                    }
                    // Reloads only when the flag changes. For example, false then a list with
                    // "550" sets it true and reloads, while the same list again does nothing.
                    if ((hasSpecial && !hasSpecialMenu) || (!hasSpecial && hasSpecialMenu)) {
                        hasSpecialMenu = hasSpecial;
                        loadHomePage();
                    }
                }
            });
        }
    }

    @Override
    public void showSettingMenuText(String text) {
        // Needs both a non-empty text and a project id, and stores the text for the page name used
        // later by loadCategoryUrl.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(projectId)) {
            currentId = text;
            // The project stage request follows the project name, after currentId has been set.
            getPresenter().requestProjectStage(projectId);
        }
    }

    @Override
    public void showError(String type) {
        // An empty type is ignored. Otherwise the URL is loaded on the UI thread because the
        // WebView must be touched there.
        if (!TextUtils.isEmpty(type)) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // type here is the String parameter of showError, which the anonymous class
                    // can capture because it is never reassigned.
                    loadCategoryUrl(type);
                }
            });
        }
    }

    /**
     * 根据选中传页数据，显示对应项目信息的页面
     * 1：需求方案  2：合同签订   3：项目实施   4：项目结算
     */
    public void loadCategoryUrl(String type) {
        String url = "";
        // Integer.valueOf throws NumberFormatException for a non-numeric type, and nothing here
        // catches it.
        switch (Integer.valueOf(type)) {
            case 1:
                url = "requireform?id=";
                url = buildProjectUrl(url, currentId);
                break;
            case 2:
                url = "contractsigning?id=";
                url = buildProjectUrl(url, currentId);
                break;
            case 3:
                url = "projectimplementation?id=";
                url = buildProjectUrl(url, currentId);
                break;
            case 4:
                url = "projectclosure?id=";
                url = buildProjectUrl(url, currentId);
                break;
            // Any other number builds the URL with an empty path, e.g. projectId "42" gives H5_URL
            // + "42&token=...&type=1&name=...&native=1".
            default:
                url = buildProjectUrl(url, currentId);
                break;
        }
        // pageUrl is updated before loading so that bridge calls from the new page pass the
        // handler check.
        pageUrl = url;
        webView.loadUrl(url);
    }


    /**
     * 网页调用登录
     *
     * @param newUrl
     */
    public void jumpToLogin(String newUrl) {

    }

    /**
     * 获取到手机选取的图片 或者 拍摄的照片后的响应方法
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled pick, crop or capture leaves the page
        // waiting on its callback.
        Activity activity = getActivity();
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                // Code 10 hands the picked image to CameraHelper, and 11 handles the crop result.
                case 10:
                    CameraHelper.getInstance().handlePickResult(getActivity(), data);
                    break;
                case 11:
                    CameraHelper.getInstance().handleCropResult(getActivity());
                    break;
                // Code 12 starts the upload: a loading dialog is shown, and the upload callbacks
                // later close it through handler messages 21 or 22.
                case 12:
                    // 上传图片到服务器
                    DialogManager.showLoading(this);
                    // Lazy creation means one uploader and one callback registration for the
                    // fragment's lifetime.
                    if (imageUploader == null) {
                        imageUploader = new OssUploader(getActivity());
                        imageUploader.setUploadCallback(HomeFragment.this);
                    }
                    // Adding "" turns photoPath into a String, whatever its declared type.
                    imageUploader.uploadImage(CameraHelper.getInstance().photoPath + "");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 当OSS文件上传失败时
     */
    @Override
    public void onFailure2() {
        // The upload callback may run off the main thread, so it posts code 22 instead of touching
        // dialogs directly.
        messageHandler.obtainMessage(22).sendToTarget();
    }

    /**
     * 当OSS文件上传成功后，返回文件的外发地址
     *
     * @param url
     */
    @Override
    public void onSuccess2(String url) {
        // The full address is IMAGE_URL followed by the returned path, e.g. "a/b.jpg" becomes
        // IMAGE_URL + "a/b.jpg".
        String uploadImageUrl = ServerConfig.IMAGE_URL + url;
        // Posted as code 21, which passes the handler's page check and calls sendUploadedImageUrl.
        messageHandler.obtainMessage(21, uploadImageUrl).sendToTarget();
    }

    /**
     * 显示单选项的选择对话框
     *
     * @param newUrl
     */
    public void showSingleLinkage(String newUrl) {
        try {
            JSONObject dateObject = new JSONObject(newUrl);
            // Here the tag comes from "flag", whereas the date picker reads "text" and the photo
            // calls read "other".
            jsFlag = dateObject.optString("flag");
            jsCallback = dateObject.optString("callback");
            String textJson = dateObject.optString("text");
            // "text" must hold a JSON array as a string, e.g. "[{\"id\":\"1\",\"name\":\"A\"}]".
            // If it does not parse, JSONException is caught and no dialog shows.
            JSONArray singleArray = new JSONArray(textJson);
            ArrayList<LinkageVo> pickViews = new ArrayList<>();
            for (int i = 0; i < singleArray.length(); i++) {
                JSONObject detailObject = singleArray.optJSONObject(i);
                LinkageVo linkVo = new LinkageVo();
                linkVo.setName(detailObject.optString("name"));
                linkVo.setId(detailObject.optString("id"));
                pickViews.add(linkVo);
            }

            // An empty list clears the pending request and shows a toast, so the page gets no
            // answer.
            if (pickViews.isEmpty()) {
                jsFlag = "";
                jsCallback = "";
                Toast.makeText(getActivity().getApplicationContext(), "没有可选择项！", Toast.LENGTH_SHORT).show();
            } else {
                // The chosen LinkageVo comes back through onItemSelected, which answers the page
                // with its id.
                OptionDialog<LinkageVo> optionDialog = new OptionDialog<>(getActivity(), R.style.dialog, pickViews);
                optionDialog.setListener(HomeFragment.this);
                optionDialog.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示单选项的AlertView，调用一个接口之后返回一个ID
     *
     * @param newUrl
     */
    public void showLinkagePicker(String newUrl) {
        showSingleLinkage(newUrl);
    }

    /**
     * 显示单选项的AlertView，调用一个接口之后返回一个ID
     *
     * @param newUrl
     */
    public void showLinkageSelector(String newUrl) {
        showSingleLinkage(newUrl);
    }

    /**
     * 显示两个联动选择器的AlertView，比如省市
     *
     * @param newUrl
     */
    public void showCooperationPicker(String newUrl) {
        try {
            JSONObject dateObject = new JSONObject(newUrl);
            jsFlag = dateObject.optString("flag");
            jsCallback = dateObject.optString("callback");
            String textJson = dateObject.optString("text");
            // "text" holds an array of arrays: element 0 fills the first column, element 1 the
            // second, and any further elements are read but not kept.
            JSONArray singleArray = new JSONArray(textJson);
            final ArrayList<LinkageVo> firstArray = new ArrayList<>();
            final ArrayList<LinkageVo> secondArray = new ArrayList<>();
            for (int i = 0; i < singleArray.length(); i++) {
                JSONArray detailArray = singleArray.optJSONArray(i);
                // Entries that are not arrays or objects are skipped, so malformed entries shorten
                // the lists instead of failing.
                if (detailArray == null)
                    continue;
                for (int j = 0; j < detailArray.length(); j++) {
                    JSONObject detailObject = detailArray.optJSONObject(j);
                    if (detailObject == null)
                        continue;
                    LinkageVo linkVo = new LinkageVo();
                    linkVo.setName(detailObject.optString("name"));
                    linkVo.setId(detailObject.optString("id"));
                    if (i == 0) {
                        firstArray.add(linkVo);
                    }
                    if (i == 1) {
                        secondArray.add(linkVo);
                    }
                }
            }

            // With both lists empty, the pending request is cleared and nothing is shown, without
            // a toast.
            if (firstArray.isEmpty() && secondArray.isEmpty()) {
                jsFlag = "";
                jsCallback = "";
            } else {
                // 选项1
                ArrayList<String> options1Items = new ArrayList<String>();
                // 选项2
                ArrayList<String> options2Items = new ArrayList<>();
                // 对应的选项二的数据集
                final ArrayList<ArrayList<String>> options2Array = new ArrayList<>();
                // The second column has one shared list of names, whatever is chosen in the first.
                for (LinkageVo vo : secondArray) {
                    options2Items.add(vo.getName());
                }
                for (LinkageVo dateVo : firstArray) {
                    options1Items.add(dateVo.getName());
                    // The same options2Items object is added once for each first option, so every
                    // first choice shows the same second list.
                    options2Array.add(options2Items);
                }

                // The callback body below receives the selected positions. It turns options1 and
                // options2 into ids from firstArray and secondArray, joined by a comma, and
                // ignores options3 and the view.
                d.b.a.g.a_2 builder = new d.b.a.g.a_2(getActivity(), new d.b.a.i.e_2() {
                    @Override
                    public void a(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = firstArray.get(options1).getId() +
                                (secondArray.isEmpty() ? "" : "," + secondArray.get(options2).getId());
                        try {
                            JSONObject dateObject = new JSONObject();
                            dateObject.put("flag", jsFlag);
                            dateObject.put("id", tx);
                            // Example: first id "11" and second id "22" give
                            // javascript:cb(JSON.stringify({"flag":"f","id":"11,22"})). If the
                            // second list is empty, only "11" is sent.
                            String javascript = "javascript:" + jsCallback + "(JSON.stringify(" + dateObject + "))";
                            webView.loadUrl(javascript);
                            jsFlag = "";
                            jsCallback = "";
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.a("");
                builder.b(getResources().getColor(R.color.divider));
                builder.c(getResources().getColor(R.color.textColor));
                builder.a(16);
                builder.a(true);
                builder.a(2.5f);
                d.b.a.k.b_2 pvOptions = builder.a();
                pvOptions.a(options1Items, options2Array);
                pvOptions.m();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 投标确认洽谈锁定AlertView
     *
     * @param newUrl
     */
    public void showConfirmContract(String newUrl) {
        try {
            JSONObject dateObject = new JSONObject(newUrl);
            // As in showCommonAlert, onSubmit reads the jsCallback field when pressed, so a later
            // request that sets it changes the function called.
            jsCallback = dateObject.optString("callback");
            PassContractDialog passContractDialog = new PassContractDialog(getContext(), new PassContractDialog.SubmitCallback() {
                @Override
                public void onSubmit() {
                    // The page function is called with no arguments, and dismissing the dialog
                    // sends nothing back.
                    String javascript = "javascript:" + jsCallback + "()";
                    webView.loadUrl(javascript);
                }
            });
            passContractDialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用手机打开文件
     */
    public void previewFile(String filePath) {
        // The raw bridge string is kept as the path without JSON parsing, so FilePreviewActivity
        // receives exactly what the page sent.
        this.filePath = filePath;
        // Without write permission, read and write are requested with code 11, and the preview
        // opens from onRequestPermissionsResult if write is then granted.
        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                // 观察app的所有权限获取情况
                // 许可赋予指令没办法继续使用的时候，就跳转到此处去获取许可
                String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                androidx.core.app.ActivityCompat.requestPermissions(getActivity(), permissions, 11);
            }
        } else {
            // With permission already granted, the preview opens at once using the stored path.
            Intent mIntent = new Intent(getActivity(), FilePreviewActivity.class);
            mIntent.putExtra("filePath", this.filePath);
            startActivity(mIntent);
        }
    }

    /**
     * 打开考勤页面
     *
     * @param scanJson
     */
    public void openAttendance(String scanJson) {
        // The page's argument is ignored, and the attendance screen opens with no extras.
        startActivity(new Intent(getContext(), AttendanceActivity.class));
    }

    /**
     * 显示大图
     */
    public void showBigImage(String imgJson) {
        // One ImageDialog is kept. The first call builds it with the raw string, and later calls
        // only swap in the new string before showing it again.
        if (messageDialog == null) {
            messageDialog = new ImageDialog(getActivity(), imgJson);
        } else {
            messageDialog.setImageUrl(imgJson);
        }
        messageDialog.show();
    }

    /**
     * 调用手机打电话
     *
     * @param phoneJson
     */
    public void callPhone(String phoneJson) {
        try {
            JSONObject dateObject = new JSONObject(phoneJson);
            // getString throws if "phoneNum" is missing, and the catch then skips the dialog
            // entirely.
            phoneNum = dateObject.getString("phoneNum"); // 拿出电话
            if (!TextUtils.isEmpty(phoneNum)) {
                // The dialog is built once. Its onCall reads the phoneNum field when pressed, so
                // it dials the latest number rather than the first one.
                if (callPhoneDialog == null) {
                    callPhoneDialog = new PhoneDialog(getActivity(), new PhoneDialog.CallCallback() {
                        @Override
                        public void onCall() {
                            // 观察app的所有权限获取情况
                            if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                // 直接拨打电话
                                AppUtils.dialPhone(getActivity(), phoneNum);
                            } else {
                                // 许可赋予指令没办法继续使用的时候，就跳转到此处去获取许可
                                String[] permissions = new String[]{android.Manifest.permission.CALL_PHONE};
                                // Code 7 is answered in onRequestPermissionsResult, which dials
                                // the stored phoneNum if CALL_PHONE was granted.
                                androidx.core.app.ActivityCompat.requestPermissions(getActivity(), permissions, 7);
                            }
                        }
                    }, phoneNum);
                }
                // setPhone runs on every request, so the reused dialog shows the newest number.
                callPhoneDialog.setPhone(phoneNum);
                callPhoneDialog.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching. initWebView later looks up home_root and the
        // other views through the activity.
        return inflater.inflate(R.layout.home_fragment_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is removed from its parent before being destroyed. Otherwise the layout
        // would still hold a view that can no longer be used.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            // Loading is stopped and JavaScript turned off first, so no bridge call or script runs
            // while the view is torn down.
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            // After destroy the field still points to the dead WebView until initWebView builds a
            // new one.
            webView.destroy();
        }
    }

    @Override
    public void onSessionExpired() {
        // The logout runs on the UI thread, and it requires the host activity to be an MvpActivity
        // or the cast throws.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MvpActivity) getActivity()).logoutAndRedirect();
            }
        });
    }

    @Override
    public SettingPresenter3 createPresenter() {
        // Called by the MvpFragment base to create the presenter that getPresenter returns.
        return new SettingPresenter3();
    }

    /**
     * Returns true when the WebView consumed the back press by moving back in its history, and
     * false when the host should handle it.
     */
    public boolean handleBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Each branch checks the current permission state rather than grantResults, so it also
        // acts if the permission was granted another way.
        if (requestCode == 7) {
            // 在运行时获取用户权限，如果用户允许，则调用打电话功能
            if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                // 直接调用打电话
                AppUtils.dialPhone(getActivity(), phoneNum);
            }
        }

        // After write permission is granted, the file stored by previewFile is opened.
        if (requestCode == 11) {
            // 观察app打开文件的权限获取情况
            if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    Intent mIntent = new Intent(getActivity(), FilePreviewActivity.class);
                    mIntent.putExtra("filePath", this.filePath);
                    startActivity(mIntent);
                }
            }
        }

        // The album opens if any one of the three permissions is granted, which is a looser test
        // than the one openPhotoAlbum uses before asking.
        if (requestCode == 2001) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED ||
                    androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ||
                    androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                CameraHelper.getInstance().openAlbum(getActivity());
            }
        }

        // Only the camera permission decides whether the camera opens after code 2002.
        if (requestCode == 2002) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                CameraHelper.getInstance().openCamera(getActivity());
            }
        }

    }

    /**
     * 自定义的JS交互接口
     * 在H5界面开放了哪些操作在此处对应着写出来
     */
    public class JsBridge {

        /**
         * Each method runs on a WebView thread when page script calls
         * window.Android.<name>(value). Several methods only log, and the rest post a handler code
         * with the raw value.
         */
        @JavascriptInterface
        public void phone_bindWeixin(String value) {
            Log.e("JSInterface", "phone_bindWeixin" + value);
        }

        @JavascriptInterface
        public void phone_callPhoneNum(String value) {
            Log.e("JSInterface", "phone_callPhoneNum" + value);
            // Code 7 leads to callPhone, which expects {"phoneNum": "..."}.
            messageHandler.obtainMessage(7, value).sendToTarget();
        }

        @JavascriptInterface
        public void phone_changeCharacter(String value) {
            Log.e("JSInterface", "phone_changeCharacter" + value);
        }

        @JavascriptInterface
        public void phone_changeStatusBarBackgroundColor(String value) {
            Log.e("JSInterface", "phone_changeStatusBarBackgroundColor" + value);
        }

        /**
         * 显示选择时间对话框
         *
         * @param value
         */
        @JavascriptInterface
        public void phone_datePickerShow(String value) {
            Log.e("JSInterface", "phone_datePickerShow" + value);
            // Code 5 leads to showDatePicker. Code 25 from phone_show_time_alert reaches the same
            // method through showTimeAlert.
            messageHandler.obtainMessage(5, value).sendToTarget();
        }

        /**
         * 预览文件
         *
         * @param value
         */
        @JavascriptInterface
        public void phone_filePreview(String value) {
            Log.e("JSInterface", "phone_filePreview" + value);
            messageHandler.obtainMessage(11, value).sendToTarget();
        }

        /**
         * 获取当前手机状态栏的高度并传递给H5
         *
         * @param value
         */
        @JavascriptInterface
        public void phone_getStatusHeight(String value) {
            Log.e("JSInterface", "phone_getStatusHeight" + value);
            messageHandler.obtainMessage(0, value).sendToTarget();
        }

        @JavascriptInterface
        public void phone_getVersion(String value) {
            Log.e("JSInterface", "phone_getVersion" + value);
        }

        @JavascriptInterface
        public void phone_hideLoading(String value) {
            Log.e("JSInterface", "phone_hideLoading" + value);
        }

        /**
         * 调用发送邮件程序
         *
         * @param value
         */
        @JavascriptInterface
        public void phone_jumpToEmail(String value) {
            Log.e("JSInterface", "phone_jumpToEmail" + value);
            messageHandler.obtainMessage(8, value).sendToTarget();
        }

        /**
         * 跳转到群聊
         *
         * @param value
         */
        @JavascriptInterface
        public void phone_jumpToIMGroupRoom(String value) {
            Log.e("JSInterface", "phone_jumpToIMGroupRoom" + value);
            // Code 9 either finishes the activity, when a project id is set and fromList is not 1,
            // or opens the chat.
            messageHandler.obtainMessage(9, value).sendToTarget();
        }

        /**
         * 网页调用登录
         *
         * @param value
         */
        @JavascriptInterface
        public void phone_jumpToLogin(String value) {
            Log.e("JSInterface", "phone_jumpToLogin" + value);
            messageHandler.obtainMessage(13, value).sendToTarget();
        }

        @JavascriptInterface
        public void phone_openCamera(String imageJson) {
            Log.e("JSInterface", "phone_openCamera" + imageJson);
            // Code 20 leads to openCameraWithCallback, which stores the callback before asking for
            // the camera.
            messageHandler.obtainMessage(20, imageJson).sendToTarget();
        }

        /**
         * 调用手机相册
         *
         * @param imageJson
         */
        @JavascriptInterface
        public void phone_openPhotoImage(String imageJson) {
            Log.e("JSInterface", "phone_openPhotoImage" + imageJson);
            messageHandler.obtainMessage(19, imageJson).sendToTarget();
        }

        @JavascriptInterface
        public void phone_peopleRealCertification(String value) {
            Log.e("JSInterface", "phone_peopleRealCertification" + value);
        }

        /**
         * 网页调用返回上一个页面
         *
         * @param value
         */
        @JavascriptInterface
        public void phone_popToLastController(String value) {
            Log.e("JSInterface", "phone_popToLastController" + value);
            messageHandler.obtainMessage(14, value).sendToTarget();
        }

        @JavascriptInterface
        public void phone_resetPassword(String value) {
            Log.e("JSInterface", "phone_resetPassword" + value);
        }

        /**
         * 显示单选项的AlertView，调用一个接口之后返回一个ID
         *
         * @param value
         */
        @JavascriptInterface
        public void phone_showCitySelectView(String value) {
            Log.e("JSInterface", "phone_showCitySelectView" + value);
            messageHandler.obtainMessage(16, value).sendToTarget();
        }

        /**
         * 显示普通提示框
         *
         * @param value
         */
        @JavascriptInterface
        public void phone_showCommonAlert(String value) {
            Log.e("JSInterface", "phone_showCommonAlert" + value);
            messageHandler.obtainMessage(6, value).sendToTarget();
        }

        /**
         * 显示两个联动选择器的AlertView，比如省市，调用一个接口之后返回两个ID
         *
         * @param value
         */
        @JavascriptInterface
        public void phone_showCooperationAlertView(String value) {
            Log.e("JSInterface", "phone_showCooperationAlertView    " + value);
            // Code 17 leads to showCooperationPicker, which answers with one or two comma-joined
            // ids.
            messageHandler.obtainMessage(17, value).sendToTarget();
        }

        /**
         * 显示单选项的AlertView，调用一个接口之后返回一个ID
         *
         * @param value
         */
        @JavascriptInterface
        public void phone_showCustomSheetAlert(String value) {
            Log.e("JSInterface", "phone_showCustomSheetAlert" + value);
            // Code 2 and code 16 from phone_showCitySelectView both reach showSingleLinkage.
            messageHandler.obtainMessage(2, value).sendToTarget();
        }

        /**
         * 显示操作错误Toast
         *
         * @param value
         */
        @JavascriptInterface
        public void phone_showError(String value) {
            Log.e("JSInterface", "phone_showError" + value);
            // Errors and successes both end in showToast, which reads "text" and hides the network
            // error message.
            messageHandler.obtainMessage(4, value).sendToTarget();
        }

        @JavascriptInterface
        public void phone_showLoading(String value) {
            Log.e("JSInterface", "phone_showLoading" + value);
        }

        /**
         * 显示选择相机还是相册的弹框
         *
         * @param value
         */
        @JavascriptInterface
        public void phone_showOriginalSheetAlert(String value) {
            Log.e("JSInterface", "phone_showOriginalSheetAlert" + value);
            messageHandler.obtainMessage(23, value).sendToTarget();
        }

        /**
         * 显示服务费用成功收诊对调框
         *
         * @param value
         */
        @JavascriptInterface
        public void phone_showPaySuccessAlert(String value) {
            Log.e("JSInterface", "phone_showPaySuccessAlert" + value);
            messageHandler.obtainMessage(12, value).sendToTarget();
        }

        @JavascriptInterface
        public void phone_showPersonCard(String value) {
            Log.e("JSInterface", "phone_showPersonCard" + value);
            messageHandler.obtainMessage(10, value).sendToTarget();
        }

        @JavascriptInterface
        public void phone_showSuccess(String value) {
            Log.e("JSInterface", "phone_showSuccess" + value);
            // Code 3 goes to the same showToast as the error path, so success and error toasts
            // look the same.
            messageHandler.obtainMessage(3, value).sendToTarget();
        }

        /**
         * 显示考勤页面
         *
         * @param value
         */
        @JavascriptInterface
        public void phone_show_Attendance(String value) {
            Log.e("JSInterface", "phone_show_Attendance" + value);
            // Code 26 opens AttendanceActivity without passing the value on.
            messageHandler.obtainMessage(26, value).sendToTarget();
        }

        /**
         * 显示大图点击时浏览用
         *
         * @param value
         */
        @JavascriptInterface
        public void phone_show_bigImageView(String value) {
            Log.e("JSInterface", "phone_show_bigImageView" + value);
            messageHandler.obtainMessage(24, value).sendToTarget();
        }

        /**
         * 投标确认洽谈锁定AlertView
         *
         * @param value
         */
        @JavascriptInterface
        public void phone_show_confirmContract(String value) {
            Log.e("JSInterface", "phone_show_confirmContract" + value);
            messageHandler.obtainMessage(18, value).sendToTarget();
        }

        /**
         * 确认提醒
         *
         * @param value
         */
        @JavascriptInterface
        public void phone_show_iOS_CommonAlert(String value) {
            Log.e("JSInterface", "phone_show_iOS_CommonAlert" + value);
            messageHandler.obtainMessage(15, value).sendToTarget();
        }

        /**
         * 显示选择时间对话框
         *
         * @param value
         */
        @JavascriptInterface
        public void phone_show_time_alert(String value) {
            Log.e("JSInterface", "phone_show_bigImageView" + value);
            messageHandler.obtainMessage(25, value).sendToTarget();
        }

        /**
         * 底部tabbar隐藏
         *
         * @param value
         */
        @JavascriptInterface
        public void phone_tabBarHide(String value) {
            Log.e("JSInterface", "phone_tabBarHide" + value);
            // Code 1 is posted only inside MainActivity, since only its tab bar can be toggled. A
            // Boolean is sent as the message object.
            if (getActivity() instanceof MainActivity) {
                messageHandler.obtainMessage(1, false).sendToTarget();
            }
        }

        /**
         * 底部tabbar显示
         *
         * @param value
         */
        @JavascriptInterface
        public void phone_tabBarShow(String value) {
            Log.e("JSInterface", "phone_tabBarShow" + value);
            // Posting true leads setTabBarVisible to call showTabLayout, but only if the bar is
            // currently hidden.
            if (getActivity() instanceof MainActivity) {
                messageHandler.obtainMessage(1, true).sendToTarget();
            }
        }

        @JavascriptInterface
        public void phone_updateAppVersion(String value) {
            // Like the other methods that only log, this one gives the page no answer and changes
            // no state.
            Log.e("JSInterface", "phone_updateAppVersion" + value);
        }

    }
}
