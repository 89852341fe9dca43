/*
 * Speaks a payment amount by playing a row of short audio clips from the app's assets. A caller
 * passes an amount or a VoiceBuilder. VoiceTextTemplate turns it into a list of clip names. A
 * pooled thread then runs start, which loads each clip into one MediaPlayer and chains the next
 * clip from the completion callback. start is synchronized on the shared instance and waits on a
 * latch until the last clip ends or a load fails, so announcements from several calls play one
 * after another.
 */
package com.tallarix.eepcshopmang.VoiceRead;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.tallarix.eepcshopmang.constant.VoiceConstants;
import com.tallarix.eepcshopmang.utils.FileUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoicePlay {

    /**
     * Volatile so the double-checked locking in with never hands out a half-built instance.
     */
    private volatile static VoicePlay mVoicePlay;
    private Context mContext;
    private ExecutorService mExecutorService;//线程池

    private VoicePlay(Context context) {
        mContext = context;
        mExecutorService = Executors.newCachedThreadPool();
    }

    /**
     * Only the Context passed on the very first call is kept, and it is used for every later asset
     * lookup.
     */
    public static VoicePlay with(Context context) {
        if (mVoicePlay == null) {
            synchronized (VoicePlay.class) {
                if (mVoicePlay == null) {
                    mVoicePlay = new VoicePlay(context);
                }
            }
        }
        return mVoicePlay;
    }


    public void play(String money) {
        play(money, false);
    }
    /**
     * With checkNum true the amount is read character by character instead of as a spoken number.
     */
    public void play(String money, boolean checkNum) {
        VoiceBuilder builder = new VoiceBuilder.Builder()
                .start(VoiceConstants.SUCCESS)
                .money(money)
                .unit(VoiceConstants.YUAN)
                .checkNum(checkNum)
                .builder();
        executeStart(builder);
    }

    public void play(VoiceBuilder builder) {
        executeStart(builder);
    }

    /**
     *    执行播放操作
     */
    private void executeStart(final VoiceBuilder builder) {
        List<String> voicePlay = VoiceTextTemplate.genVoiceList(builder);
        // An empty list, such as for an empty amount, means nothing is queued.
        if (voicePlay == null || voicePlay.isEmpty()) {
            return;
        }
        // Runs on a pool thread because start blocks until the whole sequence ends.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                start(voicePlay);
            }
        });
    }

    //避免语音重叠播放,使用synchronized关键字同步
    private synchronized void start(final List<String> voicePlay) {
            // Created on a pool thread with no Looper, so the player's callbacks arrive on the
            // main looper while this thread waits below.
            MediaPlayer player = new MediaPlayer();
            // Counted down when the last clip completes or a clip fails to load, which frees this
            // thread and the instance lock.
            final CountDownLatch mCountDownLatch = new CountDownLatch(1);
            AssetFileDescriptor descriptor = null;
            try {
                // Index of the clip now loaded, held in a one-element array so the completion
                // listener can advance it.
                final int counter[] = {0};
                    descriptor = FileUtils.getAssetFileDescription(mContext,String.format(VoiceConstants.FILE_PATH, voicePlay.get(counter[0])));
                    player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                    player.prepareAsync();
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // reset returns the player to idle, which setDataSource needs before
                            // the next clip can be loaded.
                            mp.reset();
                            counter[0]++;
                            // With three clips, completions at index 0 and 1 load clips 1 and 2.
                            // The completion after clip 2 releases the player and counts down.
                            if (counter[0] < voicePlay.size()) {
                                AssetFileDescriptor descriptor = null;
                                try {
                                    descriptor = FileUtils.getAssetFileDescription(mContext,String.format(VoiceConstants.FILE_PATH,voicePlay.get(counter[0])));
                                    mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                                    mp.prepare();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // A clip that fails to load ends the sequence, so the player
                                    // is freed and the waiting thread is released.
                                    mp.release();
                                    mCountDownLatch.countDown();
                                } finally {
                                    if (descriptor != null) {
                                        try {
                                            descriptor.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                mp.release();
                                mCountDownLatch.countDown();
                            }
                        }
                    });
            } catch (Exception e) {
                e.printStackTrace();
                player.release();
                mCountDownLatch.countDown();
            } finally {
                if (descriptor != null) {
                    try {
                        descriptor.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                // Holding the lock here queues other start calls behind this one. An interrupt
                // ends the wait early and frees the lock while clips may still be playing.
                mCountDownLatch.await();
                notifyAll();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
    }
}
