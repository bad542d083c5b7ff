/*
 * Application subclass that sets up process-wide services at startup and exposes the running
 * instance through static accessors. onCreate stores the instance first, then on the main thread
 * sets debug flags, calls GsonHttpUtil.initNowTime, and initializes the share API, the image
 * loader, EaseUI with its notification provider, and the crash handler. Database configuration,
 * JPush and the share platform keys are set on a separate thread at the same time. Activities
 * reach the shared ActivityManager stack through getInstance(), and database code reads the
 * DaoConfig that the background thread builds.
 */
package com.elvinix.tagsay.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.model.EaseNotifier;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.elvinix.tagsay.crash.CrashHandler;
import com.elvinix.tagsay.db.DbUpdateUtils;
import com.elvinix.tagsay.ease.EaseNotificationProvider;
import com.elvinix.tagsay.http.GsonHttpUtil;
import com.elvinix.tagsay.manager.SharedManager;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.Tool;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * Must be the process's application class so that onCreate runs before any activity, because
 * BaseActivity calls getInstance().getActivityManager() in its own onCreate.
 */
public class Assistant extends MultiDexApplication {

    private static final String TAG = "Assistant";
    /**
     * Set at the start of onCreate; getInstance and getContext return null before that point.
     */
    private static Assistant instance = null;
    private ActivityManager activityManager = null;
    /**
     * Built on the background thread started in onCreate, so it stays null until initDbConfigs has
     * finished there.
     */
    private DbManager.DaoConfig daoConfig;

    /** 数据库名称 */
    private static final String DB_NAME = "tagsay";


    public static Assistant getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate App启动");
        // Set before EaseUI init below, which receives LogUtil.DEBUG as its debug flag.
        LogUtil.DEBUG = true;
        instance = this;
        // One ActivityManager for the whole process; BaseActivity pushes each activity onto it
        // when created and pops it when destroyed.
        activityManager = ActivityManager.getInstance();
        Log.d(TAG, "onCreate registerActivityLifecycleCallbacks");
        GsonHttpUtil.initNowTime();
        Log.d(TAG, "onCreate SharedUtil");

        Config.DEBUG = true;
        com.umeng.socialize.utils.Log.LOG = true;
        UMShareAPI.get(this);

        //耗时的初始化进行多线程处理
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                initDbConfigs();

                // 初始化极光推送SDK
                JPushInterface.setDebugMode(true);
                JPushInterface.init(getApplicationContext());

                // 初始化umeng微信
                PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
                // 初始化umeng分享QQ
                PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
                // 初始化umeng微博
                PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com/sina2/callback");
            }
        });
        thread.start();

        //初始化图片加载器
        initImageLoader();

        //初始化EaseUI
        EaseUI.getInstance().init(this, LogUtil.DEBUG);
        //设置自定义内容
        EaseNotifier.getInstance().setNotificationInfoProvider(new EaseNotificationProvider());

        // 设置异常捕获
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this.getApplicationContext());

        Log.d(TAG, "onCreate App结束");
    }


    private void initDbConfigs() {
        // xUtils has to be initialized with the application before the DaoConfig is built or any
        // DbManager is opened from it.
        x.Ext.init(this);

        daoConfig = new DbManager.DaoConfig()
                .setAllowTransaction(true)
                .setDbName(DB_NAME)
                .setDbVersion(Tool.getVersionName(this))
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // Write-ahead logging lets reads continue while another connection is
                        // writing.
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        DbUpdateUtils utils = new DbUpdateUtils();
                        utils.onUpgrade(db, oldVersion, newVersion);
                    }
                });
    }

    /**
     * 初始化ImageLoader
     */
    private void initImageLoader() {

        // Per-request defaults: memory cache off, disk cache on, EXIF orientation applied, exact
        // scaling to the target size, and RGB_565 at 2 bytes per pixel. A 1000×1000 image
        // therefore takes about 2 MB instead of 4 MB with ARGB_8888.
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        // Three loader threads share a weak memory cache. The disk cache is capped at 50 MiB
        // (52,428,800 bytes) or 200 files. LIFO order loads the most recently requested images
        // first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) //50MiB

                .diskCacheFileCount(200)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(imageOptions)
                .writeDebugLogs()
                .build();

        ImageLoader.getInstance().init(config);
    }



    /**
     * 获取Activity堆栈管理
     */
    public ActivityManager getActivityManager() {
        return activityManager;
    }


    /**
     * 获取栈顶的Activity
     */
    public static Activity getCurrentActiviy() {
        // Reads the top of the activity stack that BaseActivity pushes to in onCreate and pops
        // from in onDestroy.
        return getInstance().getActivityManager().currentActivity();
    }

    public DbManager.DaoConfig getDaoConfig() {
        return daoConfig;
    }

    @Override
    public void onTerminate() {
        // Android does not call onTerminate when a process is killed on a device, so this flag
        // write happens only where the platform actually invokes it.
        SharedManager.putIsFirstIn(false);
        super.onTerminate();
    }
}
