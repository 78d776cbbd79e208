/*
 * Runs a full-screen interstitial ad and reports its lifecycle to the caller through broadcasts
 * keyed by a generated id. The static start method registers an AdBroadcast for the listener under
 * a fresh id, then launches this activity with the slot id, ad data and that id as intent extras.
 * onCreate builds the views, hands the ad data to an AdContentView, and turns that view's
 * callbacks into show, fail and click broadcasts. onDestroy always sends dismiss, so every run
 * that gets a non-zero id ends with a dismiss broadcast, including runs that first sent fail.
 */
package com.tellalin.adpie.sdk;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tellalin.adpie.sdk.common.AdData;
import com.tellalin.adpie.sdk.event.AdBroadcast;
import com.tellalin.adpie.sdk.event.AdEventListener;
import com.tellalin.adpie.sdk.ui.AdContentView;
import com.tellalin.adpie.sdk.util.AdPieLog;
import com.tellalin.adpie.sdk.util.DisplayUtil;

import java.util.concurrent.atomic.AtomicLong;

public class InterstitialActivity extends Activity {

    public static final String TAG = InterstitialActivity.class.getSimpleName();

    /**
     * Intent extra keys shared by start, which writes them, and onCreate, which reads them back.
     */
    private static String INTERSTITIAL_SLOT_ID_KEY = "INTERSTITIAL_SLOT_ID";
    private static String AD_DATA_KEY = "AD_DATA";
    private static String BROADCAST_IDENTIFIER_KEY = "INTERSTITIAL_BROADCAST";

    /**
     * Process-wide counter behind generateUniqueId; it starts at 1 so the first id handed out is
     * 1.
     */
    private static final AtomicLong sNextGeneratedId = new AtomicLong(1);

    private ProgressBar progressBar;
    private AdContentView mAdContentView;
    /**
     * Zero means no id was delivered, and every broadcast in this class is skipped in that case.
     */
    private long mBroadcastIdentifier;
    private String mSlotId;
    private AdData adData;
    /**
     * Set by the content click callback and read in onResume to close the ad once the user returns
     * after a click.
     */
    private boolean mIsClicked;

    /**
     * The receiver is registered before the activity starts, so broadcasts sent from onCreate can
     * already reach the listener. If the activity cannot be resolved, the failure is only logged
     * and the registered receiver is left as it is.
     */
    public static void start(Context context, String slotId, AdData adData, AdEventListener adEventListener) {

        long broadcastIdentifie = generateUniqueId();

        // register broadcast
        AdBroadcast adBroadCast = new AdBroadcast(adEventListener, broadcastIdentifie);
        adBroadCast.register(context);

        if (AdPieSDK.getInstance().getConfiguration().isAdpieSdkLog()) {
            AdPieLog.d(TAG, "mBroadcastId : " + broadcastIdentifie);
        }

        try {
            Intent i = new Intent(context, InterstitialActivity.class);
            i.putExtra(INTERSTITIAL_SLOT_ID_KEY, slotId);
            i.putExtra(AD_DATA_KEY, adData);
            i.putExtra(BROADCAST_IDENTIFIER_KEY, broadcastIdentifie);
            // Needed because the caller may pass a non-activity context, which can only start an
            // activity as a new task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            AdPieLog.i(TAG, "InterstitialActivity not found - did you declare it in AndroidManifest.xml?");
        }
    }

    /**
     * The work happens inside one try block, so any exception while building the UI sends fail
     * (when an id exists) and finishes the activity. The root layout stays invisible until the
     * network check passes, so the fail path never shows a partly built screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A missing extra yields 0, which silences all broadcasts for this instance.
            mBroadcastIdentifier = getIntent().getLongExtra(BROADCAST_IDENTIFIER_KEY, 0);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Android requires window features to be requested before any content is added, so
            // this must stay ahead of addContentView below.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            // SYSTEM_UI_FLAG_FULLSCREEN and getActionBar hiding are used only from API 16; older
            // devices fall back to the window fullscreen flag.
            if (android.os.Build.VERSION.SDK_INT < 16) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            } else {
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

                ActionBar actionBar = getActionBar();
                if (null != actionBar) {
                    actionBar.hide();
                }
            }
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            FrameLayout rootLayout = new FrameLayout(InterstitialActivity.this);
            rootLayout.setVisibility(View.INVISIBLE);
            rootLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            mAdContentView = new AdContentView(InterstitialActivity.this, new AdContentView.AdContentEventListener() {

                // Guards against repeated onViewLoaded calls, so the show broadcast and the
                // visibility change happen at most once, while the progress bar is hidden on every
                // call.
                private boolean isViewLoaded = false;

                @Override
                public void onViewLoaded(AdContentView view) {
                    AdPieLog.d(TAG, mSlotId + ":::onViewLoaded");

                    //progress bar set gone
                    if(progressBar != null){
                        progressBar.setVisibility(View.GONE);
                    }

                    if(!isViewLoaded){
                        isViewLoaded = true;

                        // show event
                        if (mBroadcastIdentifier > 0){
                            AdBroadcast.sendBroadCast(InterstitialActivity.this, mBroadcastIdentifier, "com.tellalin.adpie.action.interstitial.show");
                        }

                        if (view != null) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onViewLoadTimeout(AdContentView view) {
                    // Reached when the content does not load within the timeout given to
                    // showContent; it reports fail and closes, and onDestroy then adds dismiss.
                    AdPieLog.d(TAG, mSlotId + ":::onViewLoadTimeout");

                    // fail event
                    if (mBroadcastIdentifier > 0){
                        AdBroadcast.sendBroadCast(InterstitialActivity.this, mBroadcastIdentifier, "com.tellalin.adpie.action.interstitial.fail");
                    }

                    finish();
                }

                @Override
                public void onViewClicked() {

                    // Recorded before broadcasting so onResume can finish the activity when the
                    // user comes back to it.
                    mIsClicked  = true;
                    AdPieLog.d(TAG, mSlotId + ":::onViewClicked");

                    // click event
                    if (mBroadcastIdentifier > 0){
                        AdBroadcast.sendBroadCast(InterstitialActivity.this, mBroadcastIdentifier, "com.tellalin.adpie.action.interstitial.click");
                    }
                }
            });
            mAdContentView.setVisibility(View.VISIBLE);
            rootLayout.addView(mAdContentView);

            ImageView closeImageView = new ImageView(this);
            // A 32 by 32 dp button anchored to the top right corner of the root FrameLayout.
            FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(DisplayUtil.dpToPx(this, 32), DisplayUtil.dpToPx(this, 32));
            closeLayoutParams.gravity = Gravity.RIGHT;
            closeImageView.setLayoutParams(closeLayoutParams);
            try {

                // The embedded Base64 data is decoded into a bitmap for the close button. A
                // decoding exception is logged and the button stays in the layout without an
                // image, but it can still be touched.
                byte[] bitmapData = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAMAAAADACAYAAABS3GwHAAAMJUlEQVR42u2dy5HiOhuGvZ+pIgRCYNuXBSEQAiEQAiE4BIfg1XQvqZrpWRMCIVDdAQx/f/zyOUwfLEu2JOvyvFVaNrjx+0rfXVUFAAAAAAAAAAAAAAAAAAAAAAAAAAAAAOA/uFwua7X2N6v98+fPwXZ9/l1z8xlb9blLfmUQC9F3QlJF1vMlID6/86S+d6+eY81bAb7IvlIkk538dIkYShT159p8rgVvD4wh/EKZHG3ond0DjkoQnBBAS/ql7PJqB80ZDacD+GunL4D093BWYljBhDJ3+8aHeXM4HK5rv99f1263u6zX61FL/rb7nO5zPZpJW06F/Im/cbHbn8/nf0i+3W6vZF0sFhf5ilBLvlO+u67r67PIM3EqgF7iq11uFE6n06VpmivhVqtVUKLbrOVyeX1GeVZ55olocZzz2PFPY00ZMUFiJrypICaaTi0nQppx++MY0gthQpszIZb8T/K/tW07RQhkoROI6rS25o3Y8rJb5kZ63ckg//NIM6nGWY6T/HubqI7shJvNphjS9y35DUacCvI772BdguaOOIgp2/U+TwWJKI0ou8A/mHnXN97xc7TtffgKIgTLsOoeNgbe9U3j+UL8kux710LgNIiP/Fuj1ObxeE0WQebpppGFjyDHxhaW+iN/Y5Kllfg95HXvLMumYlFwR6QotKOLne9/WfgHR/IGbsi/HgpvyguRJA8EDbMkimZ4GmAS+bb35UWw68+zxNQ0BCLwQX7JZkLEeZcEGgxPAzLIFuSvh0weIjxxhUwlwWjoFyCCKZEeqV8hkxvnkhPZwEFGBGPJL7sM9n78DrKJCGC7Jfkl/AbBshJBA+v/T/zFUFkDIc40l4Ff0EB+yI8IChbA0RX5n5+fLy8vL5dv375BPE/r+/fvl9fX18vDwwMicED+dijBZUP+j4+P69/9/PkTEXgi/+/fv6+/8fv7u7UIDHIFNQ7vTW+uabTnlvwdEIE/8ncQETw+PlrlCgxEsC2B/PVQqHPMzv8ViMAf+T2LYFNseYNNnF9HfkTgn/weRXDOsrFGDafSmj0udn5EEI78tyJ4enpyJgI1y2mRE/lXupLmsQ6vKRCBP/JPEcFAsqzNJtavC3falDOPIT8i8E/+sSKQjPEAdjkIoNFVdZo2rE8hPyLwT/4O8o5sRCCtlgNYpUx+rdNrWtXpgvyIwD/5x4pAqkiz8wfUDP7z1CyvS/IjAv/kHyuCgckT6WWKdTU+NrF+KW/wAUTgj/wdfvz4YeUUD8wq3aS0++9dRHxkCUl//frl5QXJ55YsAp/kH7PBSJffQH5gkbzpM2ZKGyLIn/zVzdiVpEcw6kyfKQOrEEH+5O/WgCm0inn33+iGVk19cYggf/IP5Qdkg4054XWeGu9HBGWT39AU2sYogL0P0wcRlEf+oVIJyQ0ks/vbRn0QAeTvluSKkjgFdOUOPgdYIYJ8yd+tvhsuozkFVNhzcokzIoD8I3ID2xgEULuM+SMCyJ/MKaCz/W3KHVIQgRAK8s9TQjJwCmzmFMB+7t3/64svXQS5kd/gFJgvL6BKVWff/RFB3uQ36BtYzrH7b6fW+SMCyO+oRKKeY/c/zBX5QQTlkb/S30hzjib0GdMszxJEUAr5u+xwFM6wVDfcewI5omI0DXIVQUnkr4bnjDYhBXB3ykOsM/xzFEGJ5B9whs+zmz9zhD5LFEGp5DdwhjeYP5mLoHTyz24G9Zk/rkueEQHktzWDvJdGqNKHKGP/tkR6e3vzQiT5XB8igPx/L81YxZVPAWxSNX9SFgHkt5ojtPMpgCa20ofcRQD5rZtl2uD2f8oX2cUsAsg/qnH+HNz+T/3y6hhFAPkj8wOkuzEX+z92EUD+yX7A1ocA9jnZ/7GKAPKbL81U6b0PAbQpx/9TEAHkd9Mp5qVJpq/5xefUh5JEAPntl5TeBHOEc3WAYxAB5B+/+uCa/HdjTuKF5/rDhhIB5PfTKyzGifcIUCzdXymLAPJ7iwRtXApgn1L9f0p1OJA/gUhQnwDky0v4kVMSQWlXP2n6hJ0KoM2tBCJHEZR471mQUGjfBIgcQ6CpiqDUS/8QACIo+sbLvqI41wI4pdYDXIoIuO618p8M0yQbil5ziwDyB0qGIYD4RAD5EUCxIoD8CKBYEUB+BFCsCCA/AkAACAABYAIhAgSAE8xvjwAIg/IOwgjgXFI3GImwLARwpBaIUojsV19fMMVwFMNRDYoAKIcuVQAXlzNCpfux9I4wGmLSuiuAlkhaIukJdiiA7d0zpm0hPyKIVQBOp0IUPRbF5+gSWYgg/rlAyxKTYSGGVsnyeWdZ7iI4Ho9+k2BD2eBc2yJDTmxDBBG3Qw6FQsULh/zTTRNEEGlD/M0J0JQQCZpzVicisFuae8JqHwLY5e4IxzCoFhE4iQB5uSEm6wnRMU1pRgSTI0B+7gru/baELsmOnfyIIEIHeMgRTvmapJjn8yOCSK5HGiqJSDUjnMLlFIhgxqnQphnhFBNiKd3MgggisP+HusNSygekeC2RbxFMudE+9JJOxOD2/40A7t4VkMp9wSnfySXPjgi0JdBNCAFsUw2H5nAhHSKorpttsPj/HQH0nj8xm0E53cZYsgg05o9gUYVAX1lErNGgHK8iLVUEmvKHtgqFPjMoxurQnO/hLVEEmujPtgqJvmhQTMVxJVxCXZII+kagKC4uQgvgrhl0Op0gPyIIXfzWVKGh6xKb+/rUkshfkghkc50l+WVbGzTnKVAi+UsQQZ/zKxc4VnNBIp99P9gcQ7NKJn/uItDs/rtqTvRdoRq6UQby//1bvL29efkt5HNDi0AT+gzv/NqEREOdApA/bxFodv99FQP6ToEQvgDkz1sEUe/+JqeAz2YZyJ+/CKLf/YdOASmS83GRBuTPXwSappd4dn+TZhnXpdKQP38RyKYpm2cSu/9QXsClQwz5yxBBXdfp7P43p8Cq76nFlptqCkH+MkSgufQifNHbCBH0SndKoRzkL0cEfQNvLy4vvvPcMHN2aQpB/nJEoCl4u9KnSgE6h9g2KgT5yxFB37BbhbpKCX3l0radY6+vr5A/URHIu7OJ+mhMn3gdX50p1JcbsEmQPT4+Xt7f3yF/Ytl0eWcPDw8uGt3TMX1sTCEbf8ClCCC/fxHYkl9T7jBPs0uoqJD4A6aDdV2IAPL7F4Et+XV2v7IgFlXq0CXIbPIDT09Po0UA+f2LwJb88t41tT7zdXqFDo2K8+NTBJDfvwjGkF/j9M7f6BIyS2xbLyQi+Pj4gPyRiMCW/AZOb1vlCF3ZtA8RQH7/IvBA/mMWdv8Yp9ilCCC/fxGMIb+mxLmL9y+r3KFLkrkQAeT3L4Ix5B8Id+bj9E6NDNmK4Pn5+R8RQH7/IvBE/m1VElRkSBsGkMkSptEhEcHLywvk9ywCKW+wjfZo5nnmGfFxKQKbECkrvpvcNV1deWR6Q4jAJmPMgvyIgDX7FUaQf4QIhhxj+VFTvpO4hDXQ0NLV+Bxg/MgQqY8pEyw3UxwMnN14JzpEJoLBbUR+bEyieG5tHyhqKzPU6bNsojOJUrqfuFSTR2V4N7Dagwg6k4hQafgoz0A15y35V7B5vAhWQxGirq+A0yDMkqFVBlGei/LnlrA4QJj09jSI7abKnGx9Q+IT5pzLOe58g5huq0x9yYZiGOHB5AkggrWuu+xrGQVm0bTQpmZGJybPzCZRY/pWEIL9jm9h5xPlmVEIG9PToMsdzH2Fa2bEZ9dP7TToTgQRAqHTf53bgTbFvpElaxgYkW8wVEt0d+Dk545XYkZZdnupqzLM4H4l/g7GxSuEnY1ZdJtHEELkHkKVk09ms45EnXXDemZm0V43m3TIVxAx5HAyiKA70lva9l/tfEKbiQqhHnMi3J4MYh8LiVI4HcSvkYiXmHaGpQo4uIUIYTf2RLgnCDkhxHmc25GWZ5BncUT4LqSJqZN56LS9OISYFmI2iTAkAy07sBDThQklnyGfJZ8pny1El++ydV5NmlQoVy5LCMspfkIOUP97jX2PGNbK3j0Xwv2GzC3QiaHO6WS42ekhPbA2k6Qpp0lJEOpZG/XsRHGAU0Gsle9wiEEU8gzKgd2rZ4PwILgwVp0wlPl0UKQ8uyK4+rz6hug4rgAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAKiq/wFGKip5hqaGrQAAAABJRU5ErkJggg==", Base64.DEFAULT);
                Bitmap bitmapLogo = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);

                closeImageView.setImageBitmap(bitmapLogo);
            } catch (Exception e) {
                AdPieLog.e(TAG, e);
            }

            // Any touch event, including the first down event, finishes the activity; returning
            // false does not stop that because finish has already been called.
            closeImageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InterstitialActivity.this.finish();
                    return false;
                }
            });

            rootLayout.addView(closeImageView);

            // Without a network the activity never becomes visible; it sends fail and finishes,
            // and onDestroy follows with dismiss.
            if (!AdPieSDK.getInstance().isNetworkAvailable()) {
                if (mBroadcastIdentifier > 0) {
                    AdBroadcast.sendBroadCast(InterstitialActivity.this, mBroadcastIdentifier, "com.tellalin.adpie.action.interstitial.fail");
                }
                finish();
            } else {

                progressBar = new ProgressBar(InterstitialActivity.this);
                FrameLayout.LayoutParams pageBarParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                pageBarParams.gravity = Gravity.CENTER;
                progressBar.setLayoutParams(pageBarParams);
                progressBar.setVisibility(View.VISIBLE);
                // Index 0 puts the spinner at the bottom of the FrameLayout stack, under the ad
                // content and the close button.
                rootLayout.addView(progressBar, 0);

                rootLayout.setVisibility(View.VISIBLE);

                // The slot id is read here, before showContent, so the callbacks that log it see
                // the value and not null.
                mSlotId = getIntent().getStringExtra(INTERSTITIAL_SLOT_ID_KEY);
                adData = getIntent().getParcelableExtra(AD_DATA_KEY);

                // init content and show content with a 3 second load timeout.
                mAdContentView.setAdData(adData);
                // The timeout is 3 * 1000 = 3000 ms; when it elapses without a load,
                // onViewLoadTimeout fires.
                mAdContentView.showContent(3 * 1000L);
            }
        } catch (Exception e) {
            AdPieLog.e(TAG, e);
            if (mBroadcastIdentifier > 0) {
                AdBroadcast.sendBroadCast(InterstitialActivity.this, mBroadcastIdentifier, "com.tellalin.adpie.action.interstitial.fail");
            }
            finish();
        }
    }

    /**
     * After a click the user returns to this screen, and the ad is closed on that return rather
     * than shown again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mIsClicked) {
            finish();
        }
    }

    /**
     * Views are hidden and released before the dismiss broadcast. Each field is null-checked
     * because onCreate may have failed before creating the view or the progress bar.
     */
    @Override
    protected void onDestroy() {

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            progressBar = null;
        }

        if (mAdContentView != null) {
            mAdContentView.setVisibility(View.GONE);
            mAdContentView.destroy();
            mAdContentView = null;
        }

        // dismiss event
        if (mBroadcastIdentifier > 0){
            AdBroadcast.sendBroadCast(InterstitialActivity.this, mBroadcastIdentifier, "com.tellalin.adpie.action.interstitial.dismiss");
        }
        super.onDestroy();
    }

    /**
     * Uses a compare-and-set loop, so concurrent callers each get a distinct value without a lock.
     * It returns the current counter and stores the next one; if another thread changes the
     * counter first, the CAS fails and the loop retries with the new value.
     */
    private static long generateUniqueId() {
        for (; ; ) {
            final long result = sNextGeneratedId.get();
            long newValue = result + 1;
            // Wraps before reaching Long.MAX_VALUE. When result is Long.MAX_VALUE - 1, newValue
            // would be Long.MAX_VALUE, which exceeds the limit, so the counter resets to 1. Ids
            // therefore range from 1 to Long.MAX_VALUE - 1 and are never 0, which keeps the
            // broadcast checks in this class passing.
            if (newValue > Long.MAX_VALUE - 1) {
                newValue = 1;
            }
            // Succeeds only if no other thread advanced the counter since the read above;
            // otherwise the loop retries with the fresh value.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
