/*
 * Runs once when the app process starts and sets up the shared services in a fixed order. It first
 * keeps the application context in ctx, then starts RememberMe and registers startPushListener on
 * its bus. After that it starts the environment, file, network, buffer, authentication and
 * image-loading services. The listener starts PushService with ctx whenever a StartBaiDuPushEvent
 * is dispatched, so ctx has to be set before any such event.
 */
package com.jalderia.teacher;

import android.app.Application;
import android.content.Context;

import com.jalderia.pushstandin.PushService;
import com.jalderia.support.databuffer.BufService;
import com.jalderia.teacher.entity.record.OrmUserUnReadRecord;
import com.jalderia.teacher.entity.record.OrmUserUnReadRecordList;
import com.jalderia.teacher.security.AuthenticateProgressProvider;
import com.jalderia.teacher.security.AuthenticateSilentProvider;
import com.jalderia.teacher.security.RememberMe;
import com.jalderia.teacher.utils.FileManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prileria.android.events.FilteredListener;
import com.prileria.android.net.NetworkHelper;
import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.security.AuthenticateManager;

import java.util.Arrays;

/**
 * Starts the singletons the app reaches through their get() methods.
 */
public class TeacherApplication extends Application {

    /**
     * Application context; it is null until onCreate sets it. It is static so that code without a
     * Context, such as startPushListener, can reach it.
     */
    public static Context ctx;

    /** Starts push after a login; its binding comes back through PushMessageReceiver. */
    private static final FilteredListener<StartBaiDuPushEvent> startPushListener = new FilteredListener<StartBaiDuPushEvent>() {
        @Override
        protected void handleTypedEvent(StartBaiDuPushEvent event) {
            PushService.start(ctx);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        ctx = getApplicationContext();
        RememberMe.onCreate(this);
        // Added right after RememberMe starts and before the other services, so events dispatched
        // later in this method already reach it.
        RememberMe.get().addListener(startPushListener);
        JoyeEnvironment.Instance.onCreate(this);
        FileManager.onCreate();
        NetworkHelper.onCreate(this);
        // These two classes are the tables that GetTotalCountOfUserUnReadRecordExecutor reads and
        // writes through getDao.
        BufService.onCreate(this, Arrays.<Class>asList(OrmUserUnReadRecordList.class, OrmUserUnReadRecord.class));
        AuthenticateManager.onCreate(new AuthenticateProgressProvider(), new AuthenticateSilentProvider());
        // Universal Image Loader needs init before its singleton can display images; the default
        // configuration is used here.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

}
