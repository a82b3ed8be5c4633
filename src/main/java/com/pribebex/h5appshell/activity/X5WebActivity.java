/*
 * Hosts an HTML5 game in a Tencent X5 WebView and bridges it to native features: QQ and WeChat
 * login, payment apps, sharing, voice recording, push messages, device and channel info, and an
 * optional status overlay. onCreate applies the orientation and fullscreen settings from
 * SetingsModel, then builds the views through initView, which wires the WebView clients and ends
 * in initData. initData either loads the game URL or pushes login data into the page. The page
 * calls Java through the JsInterface object exposed as h5shell, and Java answers by loading
 * javascript: URLs that call h5shell_* functions in the page. Results from other screens come back
 * through EventBus events, the static ThirdLoginModel flags checked in onResume, and
 * onActivityResult for the file chooser.
 */
package com.pribebex.h5appshell.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.CleanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.mch.baselibrary.XGApi;
import com.mch.baselibrary.entity.GamePropsInfo;
import com.mch.baselibrary.entity.SdkLoginResult;
import com.mch.baselibrary.entity.SdkPayResult;
import com.mch.baselibrary.event.ISdkLoginListener;
import com.mch.baselibrary.event.ISdkPayListener;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.lib.EventUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.pribebex.h5appshell.entity.Constant;
import com.pribebex.h5appshell.entity.EventBusBean;
import com.pribebex.h5appshell.jpushdemo.ExampleUtil;
import com.pribebex.h5appshell.jpushdemo.LocalBroadcastManager;
import com.pribebex.h5appshell.model.SetingsModel;
import com.pribebex.h5appshell.model.ThirdLoginModel;
import com.pribebex.h5appshell.tools.NinjaWebChromeClient;
import com.pribebex.h5appshell.tools.XiGuTools;
import com.pribebex.h5appshell.urls.Urls;
import com.pribebex.h5appshell.utils.APKVersionCodeUtils;
import com.pribebex.h5appshell.utils.ApplicationInfoUtil;
import com.pribebex.h5appshell.utils.AudioRecoderUtil;
import com.pribebex.h5appshell.utils.FileUtils;
import com.pribebex.h5appshell.utils.MCHInflaterUtils;
import com.pribebex.h5appshell.utils.NetworkUtils;
import com.pribebex.h5appshell.utils.OkhttpUtils;
import com.pribebex.h5appshell.utils.PayUtils;
import com.pribebex.h5appshell.utils.SharedPreferencesUtility;
import com.pribebex.h5appshell.utils.TimeUtils;
import com.pribebex.h5appshell.utils.ToastUtil;
import com.pribebex.h5appshell.utils.Utils;
import com.pribebex.h5appshell.view.DownIconDialog;
import com.pribebex.h5appshell.view.DownLoadDialog;
import com.pribebex.h5appshell.view.MenuPopupWindow;
import com.pribebex.h5appshell.view.SharePopupWindow;
import com.pribebex.h5appshell.view.UpDateDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import ssdtgmb.gy.R;

/**
 * Several fields are declared next to the code that uses them rather than at the top. The status
 * widgets, receivers and handlers sit beside statusShow, and the push constants beside
 * registerMessageReceiver. Field initializers such as shareItemsOnClick, mHandler and the login
 * handlers run when the object is constructed, so they already exist when onCreate starts.
 */
public class X5WebActivity extends InstrumentedActivity
{
    private final String TAG = "X5WebActivity";
    //Menu弹窗对象
    private MenuPopupWindow menuPopupWindow;
    //分享弹窗对象
    private SharePopupWindow sharePopupWindow;

    //退出时间
    private long exitTime;
    //加载网页x5
    private WebView x5WebView;
    //监听文件选择回调值
    private ValueCallback<Uri> mUploadMessage;
    //声明ValueCallback变量
    private ValueCallback<Uri[]> uploadMessageAboveL;
    //加载图标
    private ImageView gifLoading;
    //加载容器
    private RelativeLayout rlLoading;
    //状态弹出框容器
    private LinearLayout llGroup;
    //父容器
    private RelativeLayout rlMain;
    //错误重新加载容器
    private RelativeLayout rlReFresh;
    //分享详情
    private String share_title, share_icon, share_msg, share_url;
    //第三方登录相关参数
    private String nickName, Icon, openID, loginType;
    //支付回调方法
    private String pay_callback_method;
    //录音所需参数
    private String roomID;
    /**
     * posID, roomID and userID are written by StartRecording and read later by Upload when the
     * recorder reports a saved file. Upload sends each one only when it is neither null nor empty,
     * so a page that passes empty strings simply omits that form field.
     */
    private String posID;
    private String userID;
    /**
     * Created in onCreate before initView runs, because initData registers its status listener on
     * this object; moving the creation after initView would make that registration dereference
     * null.
     */
    private AudioRecoderUtil mAudioRecoderUtils;
    private boolean isFirst = true;

    //标记设备IMEI是否已经传递到H5
    private boolean isPushedIMEI;
    //标记设备渠道信息是否已经传递给H5
    private boolean isPushedChannel;
    //判断xigu SDK 是否显示
    private boolean SDKisShow = true;


    /**
     * The order here matters. requestWindowFeature must be called before setContentView or Android
     * throws, so the orientation and window flags are settled first, then the layout, then the
     * views that depend on it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In landscape mode the orientation is only forced when the device currently reports
        // portrait; if it is already landscape the requested orientation is left untouched.
        // Portrait mode always forces portrait.
        if (SetingsModel.landscapeScreen) {
            //显示横屏
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            //显示竖屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (SetingsModel.fullScreen) {
            //去掉标题栏
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            //全屏,去掉状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else {
            // Outside fullscreen the overlay position is reset to 0, so statusShow hides the
            // custom battery/network/time bar and never starts its receivers or tick loop.
            SetingsModel.Status = 0;
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // The layout is resolved by name at runtime through MCHInflaterUtils instead of an R
        // constant; the same pattern is used for every view, drawable and style in this class.
        setContentView(MCHInflaterUtils.getLayout(this, "activity_x5web"));

        //传入view对象
        sharePopupWindow = new SharePopupWindow(this, shareItemsOnClick);

        // statusShow runs after initView because it uses llGroup and the status widgets that
        // initView looks up.
        mAudioRecoderUtils = new AudioRecoderUtil();
        initView();
        statusShow();
        //for 推送
        registerMessageReceiver();
        // Only logs when the push registration id is empty; startup continues either way.
        if (JPushInterface.getRegistrationID(getApplicationContext()).equals("")||
                JPushInterface.getRegistrationID(getApplicationContext()) == null){
            Log.e(TAG,"极光推送初始化失败: 请检查极光参数配置");
        }

        //for 更新
        Log.e(TAG,"服务端版本号: "+SetingsModel.Version+"||当前版本号："+APKVersionCodeUtils.getVersionCode(X5WebActivity.this));
        // A newer server version than the installed versionCode opens the update dialog; for
        // example 12 against 11 shows it, while 11 against 11 does not.
        if (SetingsModel.Version > APKVersionCodeUtils.getVersionCode(X5WebActivity.this)){//更新弹窗
            showUpDateDialog();
        }
    }

    //x5初始化
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        // Every control is found by name through MCHInflaterUtils.getControl, so a renamed layout
        // id fails at runtime rather than at compile time.
        x5WebView = findViewById(MCHInflaterUtils.getControl(this, "x5_web"));
        x5WebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        x5WebView.getSettings().setUseWideViewPort(true);
        x5WebView.getSettings().setAppCacheEnabled(true);
        // openCache chooses between normal HTTP caching (LOAD_DEFAULT) and always fetching from
        // the network (LOAD_NO_CACHE). The app cache is enabled in both cases.
        if (SetingsModel.openCache) {
            x5WebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            x5WebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        x5WebView.setHorizontalScrollBarEnabled(false);//水平滚动条
        x5WebView.setVerticalScrollBarEnabled(false);
        x5WebView.setScrollbarFadingEnabled(true);

        // JavaScript must be on for the bridge to matter. The JsInterface instance becomes the
        // global h5shell object in page script, and only its methods marked @JavascriptInterface
        // are callable from the page.
        x5WebView.getSettings().setJavaScriptEnabled(true);
        //添加js交互接口类，并起别名 h5shell
        x5WebView.addJavascriptInterface(new JsInterface(), "h5shell");

        WebSettings webSettings = x5WebView.getSettings();
        // Grants content: and file: access, including cross-origin reads from file: URLs, to every
        // page this WebView loads.
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        // The app cache goes under the application cache directory and the geolocation database
        // under the files directory, both taken from the xUtils application context.
        webSettings.setAppCachePath(x.app().getCacheDir().toString());
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationDatabasePath(x.app().getFilesDir().toString());
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        String userAgent = webSettings.getUserAgentString();
        // The engine's default user agent string gets the suffix "; app/h5shell", which page
        // script and servers receive on every request from this WebView.
        webSettings.setUserAgentString(userAgent + "; app/h5shell");
        Log.e("userAgent打印结果",userAgent);
        // Images load automatically only on KitKat and newer; on older versions they stay off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        //初始化GIF显示
        rlLoading = findViewById(MCHInflaterUtils.getControl(this, "rl_loading"));
        gifLoading = findViewById(MCHInflaterUtils.getControl(this, "gif_loading"));
        //初始化状态组件
        imgDianliang = findViewById(MCHInflaterUtils.getControl(this, "img_DianLiang"));
        imgWIFI = findViewById(MCHInflaterUtils.getControl(this, "img_WIFI"));
        tvTime = findViewById(MCHInflaterUtils.getControl(this, "tv_time"));
        tvTel = findViewById(MCHInflaterUtils.getControl(this, "tv_tel"));
        llGroup = findViewById(MCHInflaterUtils.getControl(this, "ll_state"));

        //父容器
        rlMain = findViewById(MCHInflaterUtils.getControl(this, "rl_main"));
        //错误重新加载容器
        rlReFresh = findViewById(MCHInflaterUtils.getControl(this, "rlRefresh"));
        // Tapping the error overlay hides it and reruns initData. That reloads the game URL, or
        // repeats the login push when a login flag is still set, and installs fresh WebView
        // clients.
        rlReFresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//点击后重新加载
                rlReFresh.setVisibility(View.GONE);
                initData();
            }
        });

        //设置下载监听，弹出下载框
        x5WebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                showDownLoadDialog(url);
            }
        });

        // Runs last so that rlLoading, gifLoading and rlReFresh already exist when initData shows
        // the loading animation and installs the clients.
        initData();
    }

    /**
     * 加载链接控制
     */
    private void initData() {
        //默认执行loading
        startGif();
        // The login flags are static fields in ThirdLoginModel, and the profile values come from
        // extras on this activity's launch intent, using WeChat_ or QQ_ prefixed keys. In both
        // login branches nothing calls loadUrl here. The h5shell_login script runs against
        // whichever page the WebView already holds.
        if (ThirdLoginModel.isWeChatLogin){
            //读取微信登录得到的显示名称
            nickName = getIntent().getStringExtra("WeChat_nickName");
            //读取微信登录得到的头像
            Icon = getIntent().getStringExtra("WeChat_icon");
            //读取微信登录得到的OpenID
            openID = getIntent().getStringExtra("WeChat_openID");
            //设置登录类型 微信登录
            loginType = "wx";
            //传递用户信息给H5
            pushUserInfo(openID, nickName, Icon, loginType);
        }else if (ThirdLoginModel.isQQLogin){
            //读取QQ登录得到的显示名称
            nickName = getIntent().getStringExtra("QQ_nickName");
            //读取QQ登录得到的头像
            Icon = getIntent().getStringExtra("QQ_icon");
            //读取QQ登录得到的OpenID
            openID = getIntent().getStringExtra("QQ_openID");
            //设置登录类型 QQ登录
            loginType = "qq";
            //传递用户信息给H5
            pushUserInfo(openID, nickName, Icon, loginType);
        }else {
            // The no-login path is the only one that loads the game URL directly.
            x5WebView.loadUrl(SetingsModel.H5Game_URL);
            Log.e(TAG,"没有登录信息，加载的页面链接:"+SetingsModel.H5Game_URL);
        }
        //长按图片弹出保存框
        x5WebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                //获得长按图片的url
                final WebView.HitTestResult hitTestResult = x5WebView.getHitTestResult();
                //获取长按点击类型
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // Image and image-link hits carry the image URL in getExtra, which is passed
                    // to DownIconDialog.
                    String url = hitTestResult.getExtra();
                    DownIconDialog downIconDialog = new DownIconDialog(X5WebActivity.this,
                            MCHInflaterUtils.getIdByName(X5WebActivity.this, "style", "loading_dialog"), url);
                    downIconDialog.show();
                }
                // Returns true for every long press, including ones on plain text or blank areas,
                // so the WebView's own long-press handling never runs.
                return true;
            }
        });
        //判断WebView加载链接进度
        x5WebView.setWebChromeClient(new NinjaWebChromeClient(X5WebActivity.this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // startGif runs on every progress tick and reloads the animation each time. Only
                // 100 hides it and calls getDeviceIMEI. For ticks 10, 60 and 100 the overlay is
                // shown, shown, then hidden; the flags in getDeviceIMEI keep later page loads from
                // pushing again.
                startGif();
                if (newProgress == 100) {
                    stopGif();
                    getDeviceIMEI();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Only one chooser callback can be pending. An older one is completed with null,
                // so the page's earlier request ends as cancelled before the new callback replaces
                // it.
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
                uploadMessageAboveL = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                // Only images are offered, whatever accept types the page requested. Request code
                // 1 is the value onActivityResult checks.
                i.setType("image/*");
                X5WebActivity.this.startActivityForResult(Intent.createChooser(i, "Image Chooser"), 1);
                return true;

            }

        });

        x5WebView.setWebViewClient(new WebViewClient() {
            //拦截微信、支付宝支付链接，调起对应客户端
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true tells the WebView the URL was handled. WeChat pay links must
                // start with the weixin wap pay prefix, while Alipay links only need to contain
                // the platformapi scheme. Both are opened with ACTION_VIEW. If no app can take
                // them, the exception is logged and true is still returned, so the WebView never
                // tries to load the custom scheme itself.
                boolean isSuccess = true;
                Log.e("当前加载链接","shouldOverrideUrlLoading-url="+url);
                if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        X5WebActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        Log.e("吊起微信客户端支付异常：", e.toString());
                    }
                } else if(url.contains("alipays://platformapi")){
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                        X5WebActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        Log.e("吊起支付宝客户端支付异常：", e.toString());
                    }
                }else {
                    // All other URLs get the base client's decision.
                    isSuccess = super.shouldOverrideUrlLoading(webView, url);
                }
                return isSuccess;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // After every finished page, a non-empty saved token is pushed to
                // h5shell_automatic_login. The token is written by JsInterface.saveGameToken and
                // emptied by reLogin, which is what stops this auto-login after a re-login.
                if (!TextUtils.isEmpty(SharedPreferencesUtility.getGameToken(X5WebActivity.this))){
                    pushGameToken(SharedPreferencesUtility.getGameToken(X5WebActivity.this));
                }
            }

            // Any load error shows the refresh overlay, which stays until it is tapped. super is
            // not called here.
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                //加载失败，显示点击重新加载
                rlReFresh.setVisibility(View.VISIBLE);
            }

            // Delegates to the base client, which cancels the load on certificate errors.
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                //证书错误时按默认处理，取消加载
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        });

        // The recorder reports progress through onUpdate, which only logs. onStop hands the saved
        // file path to Upload, so every completed recording is uploaded.
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtil.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(double db, long time) {
                Log.e(TAG+"录音时长：",""+time);
            }

            @Override
            public void onStop(String filePath) {
                Log.e(TAG+"录音保存在：",filePath);
                Upload(filePath);
            }
        });
    }

    /**
     * 文件选择回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the image chooser started from onShowFileChooser; other codes only
        // reach super.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // A result that arrives with no pending page callback is dropped.
            if (null == uploadMessageAboveL)
                return;
            if (data != null && resultCode == Activity.RESULT_OK) {
                data.getData();
            }
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Builds the URI list for the page. On RESULT_OK, a ClipData selection yields one URI per
     * item, but a non-null data string then replaces that array with a single parsed URI. Picking
     * one image therefore gives a one-element array, and cancelling gives null, which the page
     * sees as nothing chosen.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1 || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // The data string wins over a multi-item ClipData when both are present.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback is always completed and then cleared, so the next chooser request starts
        // with no pending callback.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    //app更新弹窗
    private void showUpDateDialog(){
        // Not cancelable, so the back key and outside taps cannot dismiss the update prompt.
        UpDateDialog dialog = new UpDateDialog(this, MCHInflaterUtils.getIdByName(this, "style", "loading_dialog"));
        dialog.setCancelable(false);
        dialog.show();
    }
    //下载 dialog
    private void showDownLoadDialog(String downURL){
        // This local isWIFI shadows the static field of the same name. It is true only when
        // NetworkUtils reports exactly "Wi-Fi", and it tells DownLoadDialog whether the device is
        // on Wi-Fi.
        boolean isWIFI = false;
        if (NetworkUtils.getCurrentNetworkType().equals("Wi-Fi")){
            isWIFI = true;
        }else {
            isWIFI = false;
        }
        // On Marshmallow and newer, write permission is checked at runtime. When it is missing,
        // PermissionsUtil asks for both read and write; the dialog opens only after a grant, and a
        // denial only logs. Older versions rely on install-time permissions and open the dialog at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED){
                DownLoadDialog dialog = new DownLoadDialog(this, MCHInflaterUtils.getIdByName(this, "style", "loading_dialog"),downURL,isWIFI);
                dialog.setCancelable(false);
                dialog.show();
            }else {
                // A final copy is needed because the anonymous listener captures it.
                final boolean finalIsWIFI = isWIFI;
                PermissionsUtil.requestPermission(this, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {//用户同意
                        Log.i(TAG, "用户同意读写SD卡");
                        DownLoadDialog dialog = new DownLoadDialog(X5WebActivity.this, MCHInflaterUtils.getIdByName(X5WebActivity.this, "style", "loading_dialog"),downURL, finalIsWIFI);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        Log.e(TAG, "用户拒绝读写SD卡权限");
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }else {
            DownLoadDialog dialog = new DownLoadDialog(this, MCHInflaterUtils.getIdByName(this, "style", "loading_dialog"),downURL, isWIFI);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    //获取设备的IMEI码
    private void getDeviceIMEI(){
        // Both flags are set before any permission request, so each push is attempted at most once
        // per activity, even if the user denies or later pages reach 100%. The IMEI push happens
        // only when getDevicecIMEI is enabled and phone-state access is granted, or on versions
        // before Marshmallow.
        if (!isPushedIMEI && SetingsModel.getDevicecIMEI){
            isPushedIMEI = true;
            Log.e(TAG, "检查权限（请求权限），获取手机设备码");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED){
                    pushDeviceIMEI();
                }else {
                    PermissionsUtil.requestPermission(this, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {//用户同意
                            Log.i(TAG, "用户同意手机IMEI码授权");
                            pushDeviceIMEI();
                        }
                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            Log.e(TAG, "用户拒绝手机IMEI码授权");
                        }
                    }, Manifest.permission.READ_PHONE_STATE);
                }
            }else {
                pushDeviceIMEI();
            }
        }
        // The channel push is independent of the IMEI push and has its own flag. Unlike the IMEI
        // path, it still runs after a denial.
        if (!isPushedChannel && SetingsModel.getChannelInfo){
            isPushedChannel = true;
            Log.e(TAG, "检查权限（请求权限），获取设备码及渠道信息");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED){
                    pushChannelInfo(true);
                }else {
                    PermissionsUtil.requestPermission(this, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {//用户同意
                            Log.i(TAG, "用户同意手机IMEI码授权");
                            pushChannelInfo(true);

                        }
                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            Log.e(TAG, "用户拒绝手机IMEI码授权");
                            // After a denial the channel info is still sent, with an empty device
                            // id below Android 10.
                            pushChannelInfo(false);
                        }
                    }, Manifest.permission.READ_PHONE_STATE);
                }
            }else {
                pushChannelInfo(true);
            }
        }
    }

    //EventBus发送的消息的接收通道
    @Subscribe
    public void getEventBus(EventBusBean bean){
        // Event code 2 carries a share result and code 3 a pay result; both also show bean.msg as
        // a toast. Other codes are ignored. The subscription is made in onResume and removed only
        // in onDestroy, so events posted while paused still arrive.
        switch (bean.what){
            //分享回调
            case 2:
                shareCallback(bean.shareCallback);
                ToastUtil.show(X5WebActivity.this, bean.msg);
                break;
            //支付回调
            case 3:
                payCallback(bean.payCallback);
                ToastUtil.show(X5WebActivity.this, bean.msg);
                break;
        }
    }

    //调用h5重新登录
    private void reLogin(){
        //清除游戏的Token
        SharedPreferencesUtility.setGameToken(X5WebActivity.this, "");
        // The token is cleared before calling the page, so the next onPageFinished finds it empty
        // and does not auto-login with the old session.
        String url = "javascript:h5shell_reLogin();";
        x5WebView.loadUrl(url);
        stopGif();
        Log.e(TAG,"执行了js交互：重新登录"+url);
    }

    //转义JS单引号字符串中的特殊字符
    private static String escapeJs(String value){
        // Backslashes are doubled before quotes are escaped. Reversing the order would double the
        // backslashes just added for quotes. Examples: it's becomes it\'s, and a\b becomes a\\b. A
        // null input returns null, which string concatenation then writes as the text null inside
        // the quotes.
        if (value == null){
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    //调用h5登录代码并传入用户ID、显示名称、头像链接、登录类型
    private void pushUserInfo(String openID , String niciName, String icon, String logintype){
        // Each value is escaped and wrapped in single quotes. For example, openID abc, name
        // O'Neil, icon u and type wx produce javascript:h5shell_login('abc','O\'Neil','u','wx');.
        String url = "javascript:h5shell_login('"+escapeJs(openID)+"','"+escapeJs(niciName)+"','"+escapeJs(icon)+"','"+escapeJs(logintype)+"');";
        x5WebView.loadUrl(url);
        stopGif();
        Log.e(TAG,"执行了js交互：登录成功后传递第三方用户信息"+url);

    }

    //判断是否为JS函数名（允许以点分隔的对象路径）
    private static boolean isJsFunctionName(String name){
        // Accepts dot-separated JavaScript identifiers. Examples: payDone, app.pay.done and $cb
        // pass; pay(), a..b, 1x and an empty string fail; null returns false.
        return name != null
                && name.matches("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");
    }

    //调用h5支付后台通知方法
    private void payCallback(String callbackMethod){
        // The name checked and called is the one stored by payType, while the argument is the
        // event's payCallback, inserted unquoted. With stored name onPay and argument 1, the
        // result is javascript:onPay(1);. When the stored name fails the check, only the loading
        // overlay is hidden and nothing is sent.
        if (!isJsFunctionName(pay_callback_method)){
            Log.e(TAG, "支付回调函数名无效："+pay_callback_method);
            stopGif();
            return;
        }
        String url = "javascript:"+pay_callback_method+"("+callbackMethod+");";
        x5WebView.loadUrl(url);
        stopGif();
        Log.e(TAG, "执行了js交互：支付通知后台："+url);
    }
    //调用h5分享通知方法
    private void shareCallback(int callback){
        // The share result is an int and is inserted as a bare number, for example
        // h5shell_share_callback(1).
        String url = "javascript:h5shell_share_callback("+callback+");";
        x5WebView.loadUrl(url);
        stopGif();
        Log.e(TAG, "执行了js交互：通知分享结果："+url);
    }
    //传递游戏Token给H5自动登录
    private void pushGameToken(String gameToken){
        // The token is escaped because it goes inside single quotes in the script.
        String url = "javascript:h5shell_automatic_login('"+escapeJs(gameToken)+"');";
        x5WebView.loadUrl(url);
        stopGif();
        Log.e(TAG, "执行了js交互：上传游戏token给游戏");
    }
    //上传设备IMEI码给游戏
    @SuppressLint("MissingPermission")
    private void pushDeviceIMEI(){
        // getDeviceId is always called first. On Android 10 and newer the value sent is
        // Constant.OAID instead. The value is placed between single quotes as-is.
        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imei = TelephonyMgr.getDeviceId();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            //Android 10及以上上传OAID给游戏
            imei = Constant.OAID;
        }
        String url = "javascript:h5shell_android_imei('"+imei+"');";
        x5WebView.loadUrl(url);
        stopGif();
        Log.e(TAG, "执行了js交互：上传设备IMEI给游戏："+url);
        isPushedIMEI = true;
    }
    //上传设备IMEI码和渠道信息给游戏
    @SuppressLint("MissingPermission")
    private void pushChannelInfo(boolean isHavePermissions){
        // Below Android 10 the device id is read only when isHavePermissions is true, otherwise it
        // stays empty. From Android 10 on, Constant.OAID is used whether or not permission was
        // granted.
        String imei ="";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            //Android 10以下获取IMEI
            if (isHavePermissions){
                TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                imei = TelephonyMgr.getDeviceId();
            }
        }else {
            //Android 10及以上上传OAID给游戏
            imei = Constant.OAID;
        }
        // A new ApplicationInfoUtil supplies the promote and game ids. The fourth argument passed
        // to the page is always the literal '1'.
        String promote_id = new ApplicationInfoUtil().getPromoteId();
        String game_id = new ApplicationInfoUtil().getGameId();
        String url = "javascript:h5shell_application_info('"+imei+"','"+promote_id+"','"+game_id+"','1');";
        x5WebView.loadUrl(url);
        stopGif();
        Log.e(TAG, "执行了js交互：上传设备IMEI和渠道信息给游戏："+url);
        isPushedChannel = true;
    }

    //语音上传
    private void Upload(String path){
        // Posts a multipart form to Urls.upLoadRecord through xUtils with the audio file and
        // apply_id, plus the optional room, seat and user fields. A JSON reply with code 200 is
        // accepted and its data is read but not used; any other code shows the server's msg. A
        // reply that is not valid JSON, or lacks code or msg, shows a generic failure toast.
        File file = new File(path);
        if (file.exists()){
            RequestParams params = new RequestParams(Urls.upLoadRecord);
            params.setMultipart(true);
            params.addBodyParameter("audio",file,"multipart/form-data");
            params.addBodyParameter("apply_id",SetingsModel.Apply_Id);
            if (roomID != null && !roomID.equals("")){
                params.addBodyParameter("room_id",roomID);
            }
            if (posID != null && !posID.equals("")){
                params.addBodyParameter("seat",posID);
            }
            if (userID != null && !userID.equals("")){
                params.addBodyParameter("user_id",userID);
            }
            Log.e(TAG,"上传文件的名字:"+file.getName()+
                    ",上传的room_id:"+roomID+",上传的user_id:"+userID+",上传的seat:"+posID);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("上传语音返回的数据",result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        if (code == 200){
                            jsonObject.getString("data");
                        }else {
                            ToastUtil.show(X5WebActivity.this,msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG+"语音上传异常",e.toString());
                        ToastUtil.show(X5WebActivity.this,"语音发送异常");
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e(TAG+"语音上传失败",ex.toString());
                    ToastUtil.show(X5WebActivity.this,"语音发送失败");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    // Cancellation shows a long toast through the application context.
                    Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFinished() {

                }
            });
        }else {
            // A missing file is reported to the user and nothing is sent.
            ToastUtil.show(X5WebActivity.this,"上传错误:语音文件不存在");
        }
    }

    /**
     * Receives local broadcasts with MESSAGE_RECEIVED_ACTION. The message and extras are
     * concatenated with no separator, so message hi and extras {"k":1} give hi{"k":1}. Any
     * exception, including one from a null message, is only logged.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(messge);
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(extras);
                    }
                    setCostomMsg(showMsg.toString());
                }
            } catch (Exception e) {
                Log.e(TAG,e.toString());
            }
        }
    }

    /**
     * Static, so it is shared by every instance. It is true between onResume and onPause.
     */
    public static boolean isForeground = false;

    /**
     * These keys name the action and extras that MessageReceiver reads from the local broadcast
     * intent.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.pribebex.h5appshell.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Registered once from onCreate through the local manager; onDestroy unregisters the same
     * receiver through the same manager.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }
    private MessageReceiver mMessageReceiver;
    /**
     * Push messages are only logged and shown as a toast.
     */
    private void setCostomMsg(String msg) {
        Log.e(TAG,"收到极光推送消息："+msg);
        ToastUtil.show(this,msg);
    }

    private TextView tvTime, tvTel;
    private ImageView imgDianliang,imgWIFI;
    private SensorManager sensorManager;
    private Sensor sensor;
    private BatteryReceiver receiver;
    private IntentFilter filter;
    private IntentFilter wifiIntentFilter;
    /**
     * isShowing and isWIFI are static, so they survive across instances. onDestroy uses isShowing
     * to decide whether the battery receiver was registered. isWifiRegistered is per instance and
     * keeps the Wi-Fi receiver from being registered more than once.
     */
    private static Boolean isShowing = false;
    private static Boolean isWIFI = false;
    private boolean isWifiRegistered = false;

    /**
     * Positions and starts the status overlay from SetingsModel.Status. The margins are 10 pixels
     * on every side. Alpha 130 out of 255 makes the background about 51% opaque.
     */
    private void statusShow() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);
        llGroup.getBackground().setAlpha(130); // 0~255透明度值 0为完全透明，255为完全不透明
        receiver = new BatteryReceiver();
        wifiIntentFilter = new IntentFilter();
        wifiIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Status 1 is top-left, 2 top-center, 3 top-right, 4 bottom-left, 5 bottom-center and 6
        // bottom-right, and each of them calls stateSet. 0 hides the bar. Any other value changes
        // neither the layout nor isShowing.
        switch (SetingsModel.Status) {
            case 0:
                llGroup.setVisibility(View.GONE);
                isShowing = false;
                break;
            case 1://左上角
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, MCHInflaterUtils.getControl(this, "rl_main"));
                llGroup.setLayoutParams(params);
                isShowing = true;
                stateSet();
                break;
            case 2://中上
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, MCHInflaterUtils.getControl(this, "rl_main"));
                llGroup.setLayoutParams(params);
                isShowing = true;
                stateSet();
                break;
            case 3://右上角
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, MCHInflaterUtils.getControl(this, "rl_main"));
                llGroup.setLayoutParams(params);
                isShowing = true;
                stateSet();
                break;
            case 4://左下角
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, MCHInflaterUtils.getControl(this, "rl_main"));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                llGroup.setLayoutParams(params);
                isShowing = true;
                stateSet();
                break;
            case 5://中下
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, MCHInflaterUtils.getControl(this, "rl_main"));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                llGroup.setLayoutParams(params);
                isShowing = true;
                stateSet();
                break;
            case 6://右下角
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, MCHInflaterUtils.getControl(this, "rl_main"));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                llGroup.setLayoutParams(params);
                isShowing = true;
                stateSet();
                break;

            default:
                break;
        }
    }

    /**
     * Computes an integer percentage from the level and scale extras; the 90% branch is tested
     * first. Worked values: level 45 of 100 gives 45, which selects icon 2; 90 selects icon 4; 21
     * selects icon 2; 20 selects icon 1. Battery changes are sticky broadcasts, so the first call
     * arrives as soon as the receiver is registered.
     */
    public class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int current = intent.getExtras().getInt("level");// 获得当前电量
            int total = intent.getExtras().getInt("scale");// 获得总电量
            int percent = current * 100 / total;
            Log.e(TAG, "剩余电量百分比：" + percent + "%");
            if (percent >= 90){
                imgDianliang.setImageResource(MCHInflaterUtils.getDrawable(X5WebActivity.this, "icon_dianliang4"));
            }else if (percent <= 90 && percent > 50){
                imgDianliang.setImageResource(MCHInflaterUtils.getDrawable(X5WebActivity.this, "icon_dianliang3"));
            }else if (percent <= 50 && percent > 20){
                imgDianliang.setImageResource(MCHInflaterUtils.getDrawable(X5WebActivity.this, "icon_dianliang2"));
            }else if (percent <= 20){
                imgDianliang.setImageResource(MCHInflaterUtils.getDrawable(X5WebActivity.this, "icon_dianliang1"));
            }
        }
    }
    /**
     * A MSG_DELAY_EXIT_APP message ends the whole process with exit code 0. Both exit paths post
     * it 500 ms after finish(), giving the finish and its close animation that long before the
     * process stops.
     */
    @SuppressLint("HandlerLeak")
    private Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DELAY_EXIT_APP:
                    Runtime.getRuntime().exit(0);
                    break;
            }
        }
    };
    /**
     * A self-rescheduling tick. stateSet posts the first message with no delay, and each run posts
     * the next one 3000 ms later until onDestroy removes all messages. On Wi-Fi it shows the Wi-Fi
     * icon and registers the Wi-Fi receiver the first time. For 2G, 3G or 4G it shows the text
     * label instead; any other network type leaves the indicators as they were.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressLint("SetTextI18n")
        public void handleMessage(Message msg) {
            if (NetworkUtils.getCurrentNetworkType().equals("Wi-Fi")) {
                isWIFI = true;
                tvTel.setVisibility(View.GONE);
                imgWIFI.setVisibility(View.VISIBLE);
                if (!isWifiRegistered) {
                    registerReceiver(wifiIntentReceiver, wifiIntentFilter);
                    isWifiRegistered = true;
                }
            } else if (NetworkUtils.getCurrentNetworkType().equals("2G")) {
                isWIFI = false;
                tvTel.setVisibility(View.VISIBLE);
                imgWIFI.setVisibility(View.GONE);
                tvTel.setText("2G");
            } else if (NetworkUtils.getCurrentNetworkType().equals("3G")) {
                isWIFI = false;
                tvTel.setVisibility(View.VISIBLE);
                imgWIFI.setVisibility(View.GONE);
                tvTel.setText("3G");
            } else if (NetworkUtils.getCurrentNetworkType().equals("4G")) {
                isWIFI = false;
                tvTel.setVisibility(View.VISIBLE);
                imgWIFI.setVisibility(View.GONE);
                tvTel.setText("4G");
            }
            tvTime.setText(TimeUtils.getCurrentTime1());
            // The clock text is refreshed on the same 3000 ms cycle.
            mHandler.sendEmptyMessageDelayed(0, 3000);
        }
    };
    /**
     * WIFI判断
     */
    private BroadcastReceiver wifiIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // A missing state extra defaults to 0, which is WIFI_STATE_DISABLING. Every state
            // takes the same action: hide the cellular label, set the wifi_sel drawable and set
            // its level. The logged numbers 0 to 4 match the framework's state constants.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            WifiManager mWifiManager = (WifiManager) x.app().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // 显示信号强度
            final int wifiSignalLevel = Math.abs(mWifiManager.getConnectionInfo().getRssi());
            Log.e(TAG,"WIFI信号:"+wifiSignalLevel);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLING:
                    Log.e(TAG, "WIFI信号强度:" + 0);
                    tvTel.setVisibility(View.GONE);
                    imgWIFI.setImageResource(MCHInflaterUtils.getDrawable(X5WebActivity.this, "wifi_sel"));
                    imgWIFI.setImageLevel(wifiSignalLevel);
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    Log.e(TAG, "WIFI信号强度:" + 1);
                    tvTel.setVisibility(View.GONE);
                    imgWIFI.setImageResource(MCHInflaterUtils.getDrawable(X5WebActivity.this, "wifi_sel"));
                    imgWIFI.setImageLevel(wifiSignalLevel);
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    Log.e(TAG, "WIFI信号强度:" + 2);
                    tvTel.setVisibility(View.GONE);
                    imgWIFI.setImageResource(MCHInflaterUtils.getDrawable(X5WebActivity.this, "wifi_sel"));
                    imgWIFI.setImageLevel(wifiSignalLevel);
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    Log.e(TAG, "WIFI信号强度:" + 3);
                    tvTel.setVisibility(View.GONE);
                    imgWIFI.setImageResource(MCHInflaterUtils.getDrawable(X5WebActivity.this, "wifi_sel"));
                    imgWIFI.setImageLevel(wifiSignalLevel);
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    Log.e(TAG, "WIFI信号强度:" + 4);
                    tvTel.setVisibility(View.GONE);
                    imgWIFI.setImageResource(MCHInflaterUtils.getDrawable(X5WebActivity.this, "wifi_sel"));
                    imgWIFI.setImageLevel(wifiSignalLevel);
                    break;
            }
        }
    };
    /**
     * Called only from the visible statusShow cases, which also set isShowing, so onDestroy knows
     * the battery receiver needs unregistering. The battery receiver and the tick loop start
     * together here.
     */
    private void stateSet() {
        registerReceiver(receiver, filter);
        mHandler.sendEmptyMessageDelayed(0, 0);
    }

    /**
     * 分享功能实现
     */
    private View.OnClickListener shareItemsOnClick = new View.OnClickListener() {

        // The popup is dismissed first. The clicked view's id is then compared with ids resolved
        // by name. QQ and WeChat pass true for the friend or chat target, while the Qzone and
        // Moments buttons pass false. The share fields come from the last JsInterface.jsInterface
        // call.
        @Override
        public void onClick(View v) {
            sharePopupWindow.dismiss();
            if (v.getId() == MCHInflaterUtils.getIdByName(v.getContext(), "id", "btn_qq")){//QQ
                QQShare(share_title,share_msg,share_icon,share_url,true);
            } else if (v.getId() == MCHInflaterUtils.getIdByName(v.getContext(), "id", "btn_kongjian")){//QQ空间
                QQShare(share_title,share_msg,share_icon,share_url,false);
            }else if (v.getId() == MCHInflaterUtils.getIdByName(v.getContext(), "id", "btn_weixin")){//微信
                WeChatShare(share_title,share_msg,share_icon,share_url,true);
            }else if (v.getId() == MCHInflaterUtils.getIdByName(v.getContext(), "id", "btn_pengyouquan")){//朋友圈
                WeChatShare(share_title,share_msg,share_icon,share_url,false);
            }else if (v.getId() == MCHInflaterUtils.getIdByName(v.getContext(), "id", "btn_weibo")){//微博
                WeiboShare(share_title,share_msg,share_icon,share_url);
            }
        }
    };
    /**
     * 选择微信分享
     * @param title 分享标题
     * @param msg 分享文本信息
     * @param icon 分享图标
     * @param url 分享跳转连接
     * @param toFriend 是否分享至朋友
     *
     */
    private void WeChatShare(String title, String msg, String icon, String url, Boolean toFriend){
        // Hands the share fields to WeChatShareActivity as extras named title, msg, icon and url,
        // plus toFriend.
        Intent intent = new Intent(X5WebActivity.this,WeChatShareActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("msg",msg);
        intent.putExtra("icon",icon);
        intent.putExtra("url",url);
        intent.putExtra("toFriend",toFriend);
        startActivity(intent);
    }
    /**
     * 选择QQ分享
     * @param title 分享标题
     * @param msg 分享文本信息
     * @param icon 分享图标
     * @param url 分享跳转连接
     * @param toFriend 是否分享至朋友
     *
     */
    private void QQShare(String title, String msg, String icon, String url, Boolean toFriend){
        // Same extras as the WeChat share, sent to QQShareActivity; toFriend is false for the
        // Qzone button.
        Intent intent = new Intent(X5WebActivity.this,QQShareActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("msg",msg);
        intent.putExtra("icon",icon);
        intent.putExtra("url",url);
        intent.putExtra("toFriend",toFriend);
        startActivity(intent);
    }
    /**
     * 选择微博分享
     * @param title 分享标题
     * @param msg 分享文本信息
     * @param icon 分享图标
     * @param url 分享跳转连接
     */
    private void WeiboShare(String title, String msg, String icon, String url){
        // Weibo has no friend flag, so only the four content extras are sent.
        Intent intent = new Intent(X5WebActivity.this,WeiBoShareActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("msg",msg);
        intent.putExtra("icon",icon);
        intent.putExtra("url",url);
        startActivity(intent);
    }

////////////////////////////////////////////////////////////////////////////////////
//  Menu 功能实现##刷新、返回、重新登录、退出##
////////////////////////////////////////////////////////////////////////////////////
    private View.OnClickListener menuItemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back only walks the WebView history and shows a toast at the first page. Exit
            // mirrors the double back press: finish, then end the process after 500 ms.
            menuPopupWindow.dismiss();
            if (v.getId() == MCHInflaterUtils.getIdByName(v.getContext(), "id", "btn_refresh")){//刷新
                x5WebView.reload();
            }else if (v.getId() == MCHInflaterUtils.getIdByName(v.getContext(), "id", "btn_back")){//返回
                if (x5WebView.canGoBack()){
                    x5WebView.goBack();
                }else Toast.makeText(X5WebActivity.this,"已经回到起始页面",Toast.LENGTH_SHORT).show();
            }else if (v.getId() == MCHInflaterUtils.getIdByName(v.getContext(), "id", "btn_relogin")){//重新登录
                reLogin();
            }else if (v.getId() == MCHInflaterUtils.getIdByName(v.getContext(), "id", "btn_exit")){//退出
                X5WebActivity.this.finish();
                exitHandler.sendEmptyMessageDelayed(MSG_DELAY_EXIT_APP, 500);
            }
        }
    };

////////////////////////////////////////////////////////////////////////////////////
//  微信第三方登录##根据返回码向后台获取用户信息##
////////////////////////////////////////////////////////////////////////////////////
    private static final int MSG_DELAY_EXIT_APP = 0;
    private AlertDialog dialog;
    /**
     * Started from onResume while the WeChat login flag is set. The login code and apply_id are
     * posted through OkhttpUtils, which reports back to weChatHandler; what 1 carries the response
     * body and what 2 a network error.
     */
    private void LoginWeChat(String code){
        startGif();
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("apply_id", SetingsModel.Apply_Id);
        OkhttpUtils.POST(weChatHandler, Urls.WeChatLogin, map);
    }

    @SuppressLint("HandlerLeak")
    private Handler weChatHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The status field is compared as the string "200". The data object is read before
            // that check, so an error reply without data throws and lands in the generic exception
            // toast instead of showing its return_code. A successful reply pushes openid, nickname
            // and icon to the page as a wx login.
            switch (msg.what) {
                case 1:
                    Log.e("发送微信code给后端返回的信息：",msg.obj.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String status = jsonObject.getString("status");
                        JSONObject Data = jsonObject.getJSONObject("data");
                        if (status.equals("200")){
                            String openId = Data.getString("openid");
                            String nickName = Data.getString("nickname");
                            String icon = Data.getString("icon");
                            pushUserInfo(openId,nickName,icon,"wx");
                        }else {
                            ToastUtil.show(X5WebActivity.this,jsonObject.getString("return_code"));
                            stopGif();
                        }
                    } catch (Exception e) {
                        ToastUtil.showToastInThread(X5WebActivity.this,"微信登录异常");
                        Log.e(TAG,"发送微信code给后端异常"+e.toString());
                        stopGif();
                    }
                    break;
                case 2:
                    ToastUtil.show(X5WebActivity.this,"网络错误");
                    stopGif();
                    break;
                default:
                    break;
            }
            // Cleared after any message, success or not, so a later onResume does not post the
            // same code again.
            ThirdLoginModel.isWeChatLogin = false;
        }

    };


////////////////////////////////////////////////////////////////////////////////////
//  QQ第三方登录返回码##openid##
////////////////////////////////////////////////////////////////////////////////////

    private void LoginQQ(String openid, String access_token){
        // Started from onResume while the QQ login flag is set. It posts the QQ openid, access
        // token and apply_id, and qqhandler parses the reply the same way as the WeChat flow.
        startGif();
        Map<String, String> map = new HashMap<>();
        map.put("open_id", openid);
        map.put("access_token", access_token);
        map.put("apply_id", SetingsModel.Apply_Id);
        OkhttpUtils.POST(qqhandler, Urls.QQLogin, map);
    }

    @SuppressLint("HandlerLeak")
    private Handler qqhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Same handling as weChatHandler: what 1 is the body, with status "200" and a data
            // object required; what 2 is a network error.
            switch (msg.what) {
                case 1:
                    Log.e("发送QQ openid给后端返回的信息：",msg.obj.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String status = jsonObject.getString("status");
                        JSONObject Data = jsonObject.getJSONObject("data");
                        if (status.equals("200")){
                            String openId = Data.getString("openid");
                            String nickName = Data.getString("nickname");
                            String icon = Data.getString("icon");
                            pushUserInfo(openId, nickName, icon, "qq");
                        }else {
                            ToastUtil.show(X5WebActivity.this,jsonObject.getString("return_code"));
                            stopGif();
                        }
                    } catch (Exception e) {
                        ToastUtil.showToastInThread(X5WebActivity.this,"QQ登录异常");
                        Log.e(TAG,"发送QQ openid给后端异常"+e.toString());
                        stopGif();
                    }
                    break;
                case 2:
                    ToastUtil.show(X5WebActivity.this,"网络错误");
                    stopGif();
                    break;
                default:
                    break;
            }
            // Cleared after every message so the QQ login is not resent on the next resume.
            ThirdLoginModel.isQQLogin = false;
        }

    };

    ////////////////////////////////////////////////////////////////////////////////////
//  h5shell_JS交互JAVA方法##接收JS异步调用JAVA方法##调用JS异步处理JAVA方法结果##
    ////////////////////////////////////////////////////////////////////////////////////
    //注入js的jsInterface类
    class JsInterface {

        /**
         * 存储游戏自动登录Token
         */
        @JavascriptInterface
        public void saveGameToken(String gameToken){
            // The token is only stored. It reaches the page again on the next onPageFinished
            // through pushGameToken.
            Log.e(TAG, "收到JS传来的游戏Token");
            //将接收到的GameToken保存本地
            SharedPreferencesUtility.setGameToken(X5WebActivity.this,gameToken);
        }

        /**
         * 第三方登录
         */
        @JavascriptInterface
        public void thirdlogin(int loginType){
            // 0 starts QQ login and 1 starts WeChat login, each only when enabled in SetingsModel;
            // other values do nothing. The login results come back through the ThirdLoginModel
            // flags that onResume checks.
            switch (loginType){
                //QQ登录
                case 0:
                    Log.e("调用QQ登录", "调用QQ登录");
                    if (SetingsModel.openQQJsLogin){
                        Intent intent = new Intent(X5WebActivity.this, QQLoginActivity.class);
                        startActivity(intent);
                    }else {
                        ToastUtil.show(X5WebActivity.this,"登录失败：未开启QQ登录功能！");
                    }
                    break;
                //微信登录
                case 1:
                    Log.e("调用微信登录", "调用微信登录");
                    if (SetingsModel.openWeChatJsLogin){
                        Intent intent = new Intent(X5WebActivity.this, WeChatLoginActivity.class);
                        startActivity(intent);
                    }else {
                        ToastUtil.show(X5WebActivity.this,"登录失败：未开启微信登录功能！");
                    }
                    break;
            }
        }
        /**
         * QQ聊天，进入指定QQ界面
         * @param qqNumber 需要聊天的QQ号码
         */
        @JavascriptInterface
        public void chatqq(String qqNumber){
            // An empty number does nothing; any other value is handed to Utils.talkWithQQCustom.
            Log.e("JS跳转到QQ聊天，QQ号码", qqNumber);
            if (!TextUtils.isEmpty(qqNumber)){
                Utils.talkWithQQCustom(X5WebActivity.this,qqNumber);
            }
        }
        /**
         * QQ聊天，进入指定QQ群聊天界面
         * @param groupKey 需要加入群聊的Key
         */
        @JavascriptInterface
        public void chatQQGroup(String groupKey){
            // The group key is appended unencoded to the end of a QQ deep link. If no app can open
            // it, startActivity throws and the user sees a failure toast.
            Log.e("JS加入QQ群，QQ群key", groupKey);
            if (!TextUtils.isEmpty(groupKey)){
                Intent intent = new Intent();
                intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + groupKey));
                try {
                    startActivity(intent);
                }catch (Exception e){
                    ToastUtil.show(X5WebActivity.this,"跳转到QQ群失败！请检查是否已经安装QQ应用或QQ群信息是否正确");

                }
            }
        }
        /**
         * 拨号界面，触发拨打电话
         * @param phone 需要拨打电话的字符串
         */
        @JavascriptInterface
        public void callservice(String phone) {
            // ACTION_DIAL only opens the dialer with the number filled in and needs no call
            // permission. An empty number does nothing.
            Log.e("JS跳转拨号界面: phone = ", phone);
            if (!TextUtils.isEmpty(phone)){
                startActivity(new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+ phone)));
            }
        }

        /**
         * 分享
         */
        @JavascriptInterface
        public void jsInterface(String title, String msg, String icon, String url) {
            // The four values are stored in fields because shareItemsOnClick reads them later,
            // when a target is tapped. The popup is shown with runOnUiThread because bridge calls
            // arrive off the main thread.
            if (SetingsModel.appShare){
                share_title = title;
                share_icon = icon;
                share_msg = msg;
                share_url = url;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sharePopupWindow.showAtLocation(findViewById(MCHInflaterUtils.getControl(X5WebActivity.this, "rl_main")),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });
                Log.e(TAG,"js交互传来的分享所需参数title:"+title+",message:"+msg+ ",icon:"+icon+",url:"+url);
            }else {
                ToastUtil.show(X5WebActivity.this,"分享失败，未开启分享功能");
            }

        }

        /**
         * 清除缓存
         */
        @JavascriptInterface
        public void clearCache(){
            // Removes all cookies, empties the app cache directory, then clears the WebView cache
            // with runOnUiThread, since WebView methods must run on the main thread. The toasts
            // use showToastInThread because this method runs on the bridge thread.
            if (SetingsModel.clearCache){
                CookieSyncManager.createInstance(X5WebActivity.this);
                CookieManager cookieManager = CookieManager.getInstance();
                // 清除所有的cookies
                cookieManager.removeAllCookie();
                CookieSyncManager.getInstance().sync();
                //清除缓存
                CleanUtils.cleanCustomDir(FileUtils.getCacheDir().getAbsolutePath());
                //调用webview的clearCache方法，一起清除
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        x5WebView.clearCache(true);
                    }
                });
                Log.e(TAG,"js调用了清理缓存方法");
                ToastUtil.showToastInThread(X5WebActivity.this,"已成功清除缓存");
            }else {
                ToastUtil.showToastInThread(X5WebActivity.this,"清除缓存失败，未开启清除缓存功能");
            }


        }
        /**
         * 支付方式
         */
        @JavascriptInterface
        public void payType(String data, String type, String callbackMethod){
            // The callback name is stored before the parameters are checked, so a later
            // payCallback uses it even if this call is rejected. PayActivity starts only when both
            // data and type are non-empty.
            Log.e(TAG,"js调用了支付方法,传来参数data:"+data+",pay_closeayType:"+type + ",callbackMethod:" + callbackMethod);
            if (SetingsModel.openAppPay){
                //设置回调函数
                pay_callback_method = callbackMethod;
                //支付类
                Intent intent = new Intent(X5WebActivity.this, PayActivity.class);
                if (data != null && !data.equals("") && type != null && !type.equals("")){
                    intent.putExtra("data",data);
                    intent.putExtra("payType",type);
                    startActivity(intent);
                }else {
                    ToastUtil.show(X5WebActivity.this,"支付参数或支付类型为空，无法发起支付");
                }
            }else {
                ToastUtil.show(X5WebActivity.this,"未开启app支付功能");
            }
        }
        /**
         * 开始录音
         */
        @JavascriptInterface
        public void StartRecording(String roomId, String seat, String userId){
            //申请录音权限
            if (XiGuTools.PermissionUtil.isLacksOfPermission(XiGuTools.PermissionUtil.PERMISSION[0])) {
                //couldn't to record voice;
                ActivityCompat.requestPermissions(X5WebActivity.this, XiGuTools.PermissionUtil.PERMISSION, 18);
            } else {
                //could to record voice;
                roomID = roomId;
                // When the first permission is missing, the call only requests permissions with
                // code 18 and does not record, so the page must call again after the grant. The
                // ids are saved here and read by Upload when the recorder stops.
                posID = seat;
                userID = userId;
                mAudioRecoderUtils.startRecord();
                Log.e(TAG,"开始录音");
            }

        }
        /**
         * 结束录音并将录音保存
         */
        @JavascriptInterface
        public void StopRecording(){
            Log.e(TAG,"录音结束并保存音频文件");
            // Stopping makes the recorder call onStop, which uploads the saved file.
            mAudioRecoderUtils.stopRecord();
        }
        /**
         * 取消录音不保存文件
         */
        @JavascriptInterface
        public void CancleRecording(){
            Log.e(TAG,"取消录音不保存音频文件");
            // Nothing in this class calls Upload for a cancelled recording.
            mAudioRecoderUtils.cancelRecord();
        }
        //-------------------------   西谷平台 JS       ----------------------------------------
        /**
         * 显示悬浮UI
         */
        @JavascriptInterface
        public void xiguSDKstartFloating() {
            // SDKisShow remembers the page's choice: onResume shows the floating view again only
            // while it is true, and onPause always closes it.
            SDKisShow = true;
            showSDK();
        }
        /**
         * 移除悬浮UI
         */
        @JavascriptInterface
        public void xiguSDKstopFloating() {
            // Clearing the flag also keeps onResume from bringing the floating view back.
            SDKisShow = false;
            stopSDK();
        }
        /**
         * 西谷SDK登录
         */
        @JavascriptInterface
        public void xiguSDKLogin(){
            // Does nothing unless openSDK is set. The listener is installed after login is called.
            // Results only produce a toast and a log line and are not passed to the page.
            if (SetingsModel.openSDK){
                //@param activity 上下文
                XGApi.getInstance().login(X5WebActivity.this);
                //登录结果回调:返回sdk登录的结果
                XGApi.getInstance().setSdkLoginListener(new ISdkLoginListener() {
                    @Override
                    public void loginResult(SdkLoginResult loginResult) {
                        if (loginResult != null) {
                            if (loginResult.getErrorCode() == 0) {
                                String account = loginResult.getAccount();
                                String userId = loginResult.getUserId();
                                Toast.makeText(X5WebActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                                Log.w(TAG, "登录成功：account:" + account + ", userId:" + userId);
                            } else {
                                Toast.makeText(X5WebActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                                Log.w(TAG, "登录失败：" + loginResult.toString());
                            }

                        }
                    }
                });
            }

        }
        /**
         * 西谷SDK支付
         */
        @JavascriptInterface
        public void xiguSDKPay(String data){
            // Expects JSON with an int amount and string extend_info, product_name, product_desc
            // and game_sever_id, keys spelled exactly so. A missing key or a non-JSON string
            // throws and shows the parse-failure toast. As with login, the pay result is only
            // shown as a toast.
            if (SetingsModel.openSDK){
                try {
                    JSONObject jsonData = new JSONObject(data);
                    Log.e(TAG,"js调用了溪谷SDK支付,参数："+data);
                    GamePropsInfo gamePropsInfo = new GamePropsInfo();
                    //商品价格
                    gamePropsInfo.setPropsPrice(jsonData.getInt("amount"));
                    //游戏方自定义数据
                    gamePropsInfo.setExtend(jsonData.getString("extend_info"));
                    //商品名
                    gamePropsInfo.setPropsName(jsonData.getString("product_name"));
                    //商品描述
                    gamePropsInfo.setPropsDesc(jsonData.getString("product_desc"));
                    //游戏区服ID
                    gamePropsInfo.setGameServer(jsonData.getString("game_sever_id"));
                    XGApi.getInstance().pay(X5WebActivity.this,gamePropsInfo);
                    XGApi.getInstance().setSdkPayListener(new ISdkPayListener() {
                        @Override
                        public void payResult(SdkPayResult payResult) {
                            if (payResult != null) {
                                if (payResult.getErrorCode() == 0) {
                                    Toast.makeText(X5WebActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                                } else {
                                    Log.w(TAG, "支付失败：" + payResult.toString());
                                    Toast.makeText(X5WebActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG,"js调用了溪谷SDK支付异常："+e.toString());
                    ToastUtil.show(X5WebActivity.this,"支付失败：解析支付数据异常！");
                }
            }
        }
        //-------------------------------      行为统计传入      ----------------------------------

        /**
         * 用户注册完成回调
         */
        @JavascriptInterface
        public void h5shellRestgest(String id, String type, boolean isok){
            // Statistics calls are made only when getStatistcs returns non-null. The register
            // event always records type and isok, but the account id is reported only on success.
            if (com.pribebex.h5appshell.tools.FileUtils.getInstance().getStatistcs(X5WebActivity.this) != null){
                EventUtils.setRegister(type,isok);
                if (isok){
                    Tracking.setRegisterWithAccountID(id);
                }
                Log.e(TAG, "执行了js交互：统计注册");
            }
        }

        /**
         * 用户登录完成回调
         */
        @JavascriptInterface
        public void h5shellLoginSuccess(String id){
            // Reports the login id to Tracking only when statistics are configured.
            if (com.pribebex.h5appshell.tools.FileUtils.getInstance().getStatistcs(X5WebActivity.this) != null){
                Tracking.setLoginSuccessBusiness(id);
            }
        }

        /**
         * 用户充值
         */
        @JavascriptInterface
        public void h5shellPurchase(String transactionId, String content_type, String content_name,
                                    String content_id, int content_num, String payment_channel,
                                    String currency, int currency_amount){
            // Only the exact channel string 平台币 is reported at once, and only when statistics are
            // configured. Any other channel just has its parameters stored in the static PayUtils
            // fields, overwriting the previous purchase.
            if (payment_channel.equals("平台币")){
                if (com.pribebex.h5appshell.tools.FileUtils.getInstance().getStatistcs(X5WebActivity.this) != null){
                    EventUtils.setPurchase(content_type, content_name, content_id, content_num, payment_channel, currency, true, currency_amount);
                    Tracking.setPayment(transactionId, payment_channel, currency, currency_amount);
                }
            }else {
                //保存本次充值事件的各项参数
                PayUtils.transactionId = transactionId;
                PayUtils.content_type = content_type;
                PayUtils.content_name = content_name;
                PayUtils.content_id = content_id;
                PayUtils.content_num = content_num;
                PayUtils.payment_channel = payment_channel;
                PayUtils.currency = currency;
                PayUtils.currency_amount = currency_amount;
            }
        }
    }

    private static final int TIME_SPAN = 800;
    private static final int UPTATE_INTERVAL_TIME = 50;
    private static final int SPEED_SHRESHOLD = 100;
    private long lastUpdateTime;
    private long lastUpdateTime2;
    private float lastX;
    private float lastY;
    private float lastZ;
    private Vibrator vibrator;

    //GIF播放控制开始
    private void startGif() {
        // With openGif on, it shows the overlay and restarts the loading animation through Glide
        // with full disk caching; it is called on every progress tick. With openGif off it makes
        // sure the overlay is hidden.
        if (SetingsModel.openGif) {
            if (rlLoading.getVisibility() == View.GONE) {
                rlLoading.setVisibility(View.VISIBLE);
            }
            Glide.with(this).load(MCHInflaterUtils.getDrawable(this, "loading")).diskCacheStrategy(DiskCacheStrategy.ALL).into(gifLoading);
        } else {
            rlLoading.setVisibility(View.GONE);
        }
    }

    //GIF播放控制结束
    private void stopGif() {
        // Only hides the overlay; the Glide load into gifLoading is left as is.
        if (rlLoading.getVisibility() == View.VISIBLE) {
            rlLoading.setVisibility(View.GONE);
        }
    }

    //获取GIF控件显示状态
    private Boolean gifIsShowing() {
        // The back-key handler uses this to treat a visible loading overlay as the first thing to
        // close.
        if (rlLoading.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    //系统按键控制
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press is handled, not key repeats. A visible loading
        // overlay is hidden first; otherwise the menu opens when enabled; otherwise two presses
        // within 2000 ms exit. Example: with exitTime 0, a press at 10000 shows the toast and
        // stores 10000. A press at 11500 is 1500 ms later and exits, while one at 12500 would
        // toast again. Back is always consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //加载中时关闭加载页面
            if (gifIsShowing()) {
                stopGif();
            } else if (SetingsModel.openMenu){
                menuPopupWindow = new MenuPopupWindow(X5WebActivity.this, menuItemsOnClick);
                //显示窗口
                menuPopupWindow.showAtLocation(findViewById(MCHInflaterUtils.getControl(X5WebActivity.this, "rl_main")),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }else {
                if (System.currentTimeMillis() - exitTime > 2000) {
                    ToastUtil.show(X5WebActivity.this, "再按一次退出应用！");
                    exitTime = System.currentTimeMillis();
                } else {
                    X5WebActivity.this.finish();
                    exitHandler.sendEmptyMessageDelayed(MSG_DELAY_EXIT_APP, 500);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        // Keeps the screen on while this activity is in front. resumeTimers undoes the pauseTimers
        // call from onPause, and EventBus registration is guarded because onResume runs many
        // times. The login flags are checked here because the login screens return to this
        // activity.
        super.onResume();
        isForeground = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//应用运行时，保持屏幕高亮，不锁屏
        if (x5WebView != null) {
            x5WebView.resumeTimers();
            x5WebView.onResume();
        }

        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        if(ThirdLoginModel.isWeChatLogin){//微信登录
            //调用微信登录方法,根据返回码找后台获取相应数值
            LoginWeChat(ThirdLoginModel.resp.code);
        }
        if(ThirdLoginModel.isQQLogin){//QQ登录
            LoginQQ(ThirdLoginModel.QQ_openId, ThirdLoginModel.QQ_oaccessToken);
        }
        if (SDKisShow){
            showSDK();
        }
        TeaAgent.onResume(this);
    }

    @Override
    public void onPause() {
        // Pauses the WebView and its timers and always closes the floating SDK view; onResume
        // reopens it only if SDKisShow is still true.
        super.onPause();
        isForeground = false;
        if (x5WebView != null) {
            x5WebView.onPause();
            x5WebView.pauseTimers();
        }
        stopSDK();
        TeaAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and nulled, which is why onResume and onPause check for null.
        // Removing all mHandler messages stops the status tick loop. The battery and Wi-Fi
        // receivers are unregistered only when they were registered, as tracked by isShowing and
        // isWifiRegistered.
        super.onDestroy();
        if (x5WebView != null) {
            x5WebView.destroy();
            x5WebView = null;
        }

        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

        mHandler.removeCallbacksAndMessages(null);
        if (isShowing) {
            unregisterReceiver(receiver);
            if (isWifiRegistered) {
                unregisterReceiver(wifiIntentReceiver);
            }
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void finish() {
        // Every finish, including both exit paths, uses the activity_close animation.
        super.finish();
        overridePendingTransition(0, R.anim.activity_close);
    }

    //西谷sdk悬浮球
    private void showSDK(){
        // The floating view is shown and closed through the application context, and only when
        // openSDK is set.
        if (SetingsModel.openSDK){
            XGApi.getInstance().showFloatView(x.app());
        }
    }
    private void stopSDK(){
        if (SetingsModel.openSDK){
            XGApi.getInstance().closeFloatView(x.app());
        }
    }
}
