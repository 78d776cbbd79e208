/*
 * Plays a cached video file on a TextureView, looped and muted at start, under a 50dp sound button
 * that toggles the volume. setData releases any current MediaPlayer and records the file path,
 * title and view report URL. Nothing plays until onSurfaceTextureAvailable marks the surface
 * ready, sets a thumbnail of the file as the background and calls startPlayback. startPlayback
 * builds a new MediaPlayer registered with MediaCache and prepares it asynchronously; onPrepared
 * starts it and sends the view report once per URL. When the surface is destroyed, the player is
 * released and the background cleared, and a later surface restarts playback from scratch.
 */
package com.rentanix.adlib.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentanix.adlib.nativead.MediaCache;
import com.rentanix.adlib.platform.PlatformManager;
import com.rentanix.adlib.util.HttpRequester;
import com.rentanix.adlib.util.LogUtil;

import java.io.FileInputStream;

public class VideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    private Context context;
    private SurfaceTexture surfaceTexture;
    private MediaPlayer mediaPlayer;
    /**
     * surfaceReady and started together gate startPlayback: it runs only with a live surface and
     * no player already started on it.
     */
    private boolean surfaceReady = false;
    private boolean started = false;
    private String title = null;
    private String videoPath = null;
    private String reportUrl = null;
    /**
     * Boxed Boolean that the sound button reads to decide which way to toggle.
     */
    private Boolean muted = false;
    private ImageView soundIcon;
    private TextureView textureView = null;

    public VideoPlayer(Context context) {
        super(context);
        this.context = context;
        // The texture view is added first and the sound button last, so the button draws on top of
        // the video.
        textureView = new TextureView(context);
        textureView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(textureView);
        textureView.setSurfaceTextureListener(this);
        setBackgroundColor(0);

        if (soundIcon == null) {
            LinearLayout soundBtn = new LinearLayout(context);

            // At 480 dpi, dpToPx multiplies by 480 / 160 = 3, so the button is 150px square and
            // the icon 75px.
            int soundBtnSize = (int) dpToPx(50, context);
            int soundIconSize = (int) dpToPx(25, context);

            LayoutParams layoutParams2 = new LayoutParams(soundBtnSize, soundBtnSize);
            soundBtn.setLayoutParams(layoutParams2);

            LayoutParams layoutParams3 = new LayoutParams(soundIconSize, soundIconSize);
            soundIcon = new ImageView(context);
            soundIcon.setLayoutParams(layoutParams3);

            soundBtn.addView(soundIcon);
            addView(soundBtn);

            // The icon starts as sound-off, matching the muted start that onPrepared applies.
            PlatformManager.getInstance().displayImage("assets://adlib/native_sound_off.png", soundIcon);

            // Toggles based on the muted field; setMuted updates both the player volume and the
            // icon.
            soundBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (muted) {
                        setMuted(false);
                    } else {
                        setMuted(true);
                    }
                }
            });
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A new surface always restarts playback: started is reset so startPlayback creates a
        // fresh player bound to this texture.
        this.surfaceTexture = surface;
        surfaceReady = true;
        started = false;

        // The thumbnail is taken from the cached file and set as this view's background.
        // setBackground only exists from API 16, so older versions use setBackgroundDrawable.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(this.videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        android.graphics.drawable.BitmapDrawable bd = new android.graphics.drawable.BitmapDrawable(getResources(), bitmap);

        if (Build.VERSION.SDK_INT < 16) {
            setBackgroundDrawable(bd);
        } else {
            setBackground(bd);
        }

        startPlayback();
    }
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets TextureView release the SurfaceTexture; onSurfaceTextureAvailable
        // hands in a new one.
        surfaceReady = false;
        release();

        // The thumbnail background is dropped along with the surface; the next available surface
        // sets it again.
        if (Build.VERSION.SDK_INT < 16) {
            setBackgroundDrawable(null);
        } else {
            setBackground(null);
        }

        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Stores the state even when there is no player, so the field and icon stay in step.
     * Math.log(1) is 0, so the unmuted volume is 1 - 0 = 1.0 on both channels, and muted sets 0.
     * Exceptions from setVolume, such as one from a player state that rejects it, are ignored.
     */
    public final void setMuted(Boolean muted) {
        this.muted = muted;

        try {
            if (mediaPlayer != null) {
                final int maxVolume = 100;
                float volume = (float) (Math.log(1) / Math.log(maxVolume));
                if (muted) {
                    mediaPlayer.setVolume(0, 0);
                } else {
                    mediaPlayer.setVolume(1 - volume, 1 - volume);
                }
            }
        } catch (Exception e) {

        }

        if (soundIcon != null) {
            if (muted) {
                PlatformManager.getInstance().displayImage("assets://adlib/native_sound_off.png", soundIcon);
            } else {
                PlatformManager.getInstance().displayImage("assets://adlib/native_sound_on.png", soundIcon);
            }
        }
    }

    /**
     * Called before new data is set and when the surface is lost. It clears started so playback
     * can start again, mutes, and hands the player to MediaCache.releasePlayer.
     */
    public final void release() {
        started = false;

        setMuted(true);
        MediaCache.getInstance().releasePlayer(mediaPlayer);
    }

    /**
     * Does nothing unless the surface is ready and playback has not started. Any previous player
     * is first handed to MediaCache.releasePlayer; a new one is then registered with MediaCache,
     * drawn to a Surface on the current texture and prepared asynchronously. started becomes true
     * only in onPrepared.
     */
    public final void startPlayback() {
        if (surfaceReady && !started) {
            LogUtil.getInstance().info(getClass(), "title : " + this.title);

            try {
                MediaCache.getInstance().releasePlayer(mediaPlayer);
                mediaPlayer = new MediaPlayer();
                MediaCache.getInstance().addPlayer(mediaPlayer);

                Surface s = new Surface(surfaceTexture);
                mediaPlayer.setSurface(s);

                // The file is opened only long enough to pass its descriptor to setDataSource and
                // is closed in finally either way. A failure is logged, and execution still
                // reaches prepareAsync.
                FileInputStream fd = null;
                try {
                    fd = new FileInputStream(this.videoPath);
                    mediaPlayer.setDataSource(fd.getFD());
                } catch (Exception e) {
                    LogUtil.getInstance().error(getClass(), e);
                } finally {
                    if (fd != null) {
                        try {
                            fd.close();
                        } catch (Exception e) {

                        }
                    }
                }

                // Looping keeps the video repeating for as long as the surface lives.
                mediaPlayer.setLooping(true);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        LogUtil.getInstance().info(getClass(), "MediaPlayer onPrepared");

                        // Playback always starts muted, whatever was chosen before, so the sound
                        // button must be tapped again after each start.
                        setMuted(true);
                        mediaPlayer.start();
                        started = true;

                        // The view report goes out once per URL: a URL already in MediaCache is
                        // skipped, and handleMessage stores it once a message with what == 2
                        // arrives. The handler is created in this callback, so it uses the looper
                        // of the thread running it.
                        if (reportUrl != null && !MediaCache.getInstance().contains(reportUrl)) {
                            Handler handler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    if (msg.what == 2) {
                                        MediaCache.getInstance().put(reportUrl, "ok");
                                    }
                                }
                            };

                            HttpRequester httpRequester = new HttpRequester(handler);
                            httpRequester.request(reportUrl, null, HttpRequester.HttpMethod.GET);
                        }
                    }
                });

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        LogUtil.getInstance().error(getClass(), "MediaPlayer onError - what:" + what + ", extra:" + extra);
                        // Clearing started lets a later startPlayback retry; returning false
                        // leaves the error unhandled for MediaPlayer.
                        started = false;
                        return false;
                    }
                });
            } catch (Exception ex) {
                LogUtil.getInstance().error(getClass(), ex);
            }
        }
    }

    /**
     * mediaKey resolves through MediaCache to a local file path, which onSurfaceTextureAvailable
     * and startPlayback read later. The previous player is released first and the old thumbnail
     * background cleared. The new file begins playing only when onSurfaceTextureAvailable next
     * fires or startPlayback is called.
     */
    public void setData(String mediaKey, String title, String viewReportUrl) {
        release();

        this.title = title;
        this.reportUrl = viewReportUrl;
        this.videoPath = MediaCache.getInstance().getFilePath(mediaKey);

        if (Build.VERSION.SDK_INT < 16) {
            setBackgroundDrawable(null);
        } else {
            setBackground(null);
        }
    }

    /**
     * Scales dp by densityDpi over the 160 dpi baseline.
     */
    private static float dpToPx(float dp, Context context){
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
}
