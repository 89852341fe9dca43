/*
 * Runs a foreground service that polls the wallet API for payment-received voice clips and plays
 * each returned audio URL. onStartCommand marks the service started, posts the poll message to a
 * handler and shows an ongoing notification. The handler calls request, and the request callbacks
 * post the next poll, so the loop continues only while each poll reaches a callback. A non-empty
 * result is played and followed by a 6 s wait, while an empty result or a failure is followed by 3
 * s. onDestroy clears pending messages and drops the handler, which ends polling.
 */
package com.tallarix.eepcshopmang.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.ok.api.Request;
import androidx.ui.core.text.Text;

import com.tallarix.eepcshopmang.R;
import com.tallarix.eepcshopmang.api.MWalletApi;
import com.tallarix.eepcshopmang.app.BaseRequestResult;
import com.tallarix.eepcshopmang.app.GlobalMessage;
import com.tallarix.eepcshopmang.listener.OnBaseRequestListener;
import com.tallarix.eepcshopmang.main.MainAty;
import com.tallarix.eepcshopmang.model.ResponseBody;
import com.tallarix.eepcshopmang.utils.Cache;

import java.io.IOException;

/**
 * 收款提醒服务
 */
public class ReceiptVoiceService extends Service implements OnBaseRequestListener {

    private static final String TAG = ReceiptVoiceService.class.getSimpleName();
    /**
     * INTERVAL is the delay before the next poll after an empty or failed result. WHAT is the
     * message code the handler answers to.
     */
    private final long INTERVAL = 3000L;
    private final int WHAT = 9845;

    private MediaPlayer player;
    private MWalletApi mWalletApi;
    private RequestHandler handler;
    private boolean start;

    /**
     * True from the first onStartCommand until onDestroy.
     */
    public boolean isStart() {
        return start;
    }

    /**
     * The service starts only for a logged-in user with the receipt reminder setting switched on.
     * Any exception from startService is printed and swallowed.
     */
    public static void startService(Context context) {
        if (Cache.isLogin(context)) {
            if (Cache.isReceiptReminder(context)) {
                try {
                    context.startService(new Intent(context, ReceiptVoiceService.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.i(TAG, "->startService 无法启动服务，收款语音服务被用户关闭。");
            }
        } else {
            Log.i(TAG, "->startService 无法启动服务，用户未登录。");
        }
    }

    public static void stopService(Context context) {
        try {
            context.stopService(new Intent(context, ReceiptVoiceService.class));
            Log.i(TAG, "->stopService");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWalletApi = new MWalletApi();
        handler = new RequestHandler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command posts an immediate poll. A repeat within the throttle window is then
        // dropped inside request.
        if (handler != null) {
            start = true;
            handler.sendEmptyMessage(WHAT);
        }
        // Uses notification id 1312. Calling startForeground on every start command keeps one
        // notification in place.
        startForeground(1312, createNotification(this));
        return super.onStartCommand(intent, flags, startId);
    }

    private void request() {
        // When this check or the throttle below skips the request, no callback follows and no next
        // poll is posted. Polling then stops until the next onStartCommand.
        if (Cache.isLogin(this)) {
            // The throttle sits just under INTERVAL. With the last request at t = 10000 ms, a
            // scheduled poll at 13000 passes (3000 > 2900), while a second start at 10500 is
            // skipped (500).
            if (System.currentTimeMillis() - time > 2900) {
                Log.i(TAG, "->查询收款语音");
                mWalletApi.queryScanMoneyRecord(this, new BaseRequestResult(this, this, false));
                time = System.currentTimeMillis();
            }
        } else {
            Log.i(TAG, "->无法查询收款语音，用户未登录。");
        }
    }

    private void play(String url) {
        // Every backslash is removed from the URL text before it is used as the data source.
        url = url.replace("\\", "");
        // Each clip gets a new player and replaces the field. The listeners below clear the field
        // only while it still points at the finishing player, so a newer clip's player is kept.
        player = new MediaPlayer();

        player.setOnPreparedListener(mp -> {
            mp.start();
        });
        player.setOnCompletionListener(mp -> {
            mp.release();
            if (player == mp) {
                player = null;
            }
        });
        // Returning true marks the error as handled, so the completion listener is not also
        // called.
        player.setOnErrorListener((mp, what, extra) -> {
            mp.release();
            if (player == mp) {
                player = null;
            }
            return true;
        });

        try {
            player.setDataSource(url);
            // Playback starts in the prepared listener once asynchronous preparation finishes.
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(TAG, "->play IOException = " + e.getMessage());
            player.release();
            player = null;
        }

        // Receipt records are refreshed for every clip, whether or not the data source was
        // accepted.
        GlobalMessage.updateReceiptRecords(this);
    }

    @Override
    public void onRequestSucceed(Request request, String url, ResponseBody body) {
        String data = Text.from(body.getData());
        if (!Text.isEmpty(data)) {
            play(data);
            Log.i(TAG, "->url = " + data);
            if (handler != null) {
                // After a clip, the next poll waits 2 * 1000 + 1000 * 4 = 6000 ms, leaving time
                // for the clip to play.
                handler.sendEmptyMessageDelayed(WHAT, 2 * 1000 + 1000 * 4);
            } else {
                Log.i(TAG, "->onRequestSucceed - play handler = null");
            }

        } else {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(WHAT, INTERVAL);
            } else {
                Log.i(TAG, "->onRequestSucceed - wait for handler = null");
            }
        }

    }

    private int count = 0;

    private void betaAudio() {
        count++;
        Log.i(TAG, "->betaAudio count = " + count);
        if (count % 5 == 0) {
            play(TEST_URL);
        }
    }

    @Override
    public void onRequestFailed(Request request, Exception e) {
        if (e != null) {
            Log.i(TAG, "->exception = " + e.toString());
        }
        // Failures keep the loop going at the normal interval.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(WHAT, INTERVAL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing messages and nulling the handler means late request callbacks find it null and
        // schedule nothing.
        if (handler != null) {
            handler.removeMessages(WHAT);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Releases any clip still playing so its native resources are freed when the service ends.
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        start = false;
    }

    //创建通知
    private Notification createNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The package name doubles as the channel id. On Android 8.0 and later a channel must
        // exist before the notification is posted, and creating an existing channel again does not
        // add a second one.
        String channelId = context.getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "筋斗云收款语音", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.mipmap.ic_voice_money);
        builder.setOngoing(true);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_notification_voice);
        int requestCode = 520;
        Intent intent = new Intent(context, MainAty.class);
        // Tapping the group_content area of the custom layout opens MainAty. FLAG_UPDATE_CURRENT
        // reuses an existing PendingIntent with request code 520 and updates its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.group_content, pendingIntent);
        builder.setContent(remoteViews);
        return builder.build();
    }

    /**
     * Created in onCreate without a Looper, so it runs on the service's main thread. Only WHAT
     * messages trigger a poll.
     */
    private class RequestHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT) {
                request();
            }
        }

    }

    private final String TEST_URL = "https://tts.baidu.com/text2audio.mp3?tex=筋斗云到账0.01元&cuid=baike&amp&lan=ZH&amp&ctp=1&amp&pdt=301&amp&vol=100&amp&rate=32&amp&per=0&spd=5&pit=";
    /**
     * Time in ms of the last poll request sent, compared against 2900 ms in request.
     */
    private long time = 0;

}
