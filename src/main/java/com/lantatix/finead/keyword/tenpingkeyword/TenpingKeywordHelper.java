/*
 * Shows one stored keyword ad, or failing that a normal ad, from a single provider inside a
 * caller's view and reports the outcome through OnTenpingKeywordAdListener. showAdView picks the
 * ad from KeywordADDatabase. If the ad's check time has passed, doADLiveCheck first asks the
 * provider over HTTP whether it is still live. doShowAD then parses the ad's JSON and binds it
 * through TenpingKeywordAdHolder. The helper is a process-wide singleton. Each showAdView call
 * sets mParentView, mListener and advertiseType, and the later steps read them, so showAdView must
 * run before the others.
 */
package com.lantatix.finead.keyword.tenpingkeyword;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lantatix.ddaykbd.util.ResourceHelper;
import com.lantatix.ddaykbd.util.TaggedLogger;
import com.lantatix.finead.keyword.KeywordADDatabase;
import com.lantatix.finead.keyword.KeywordADLiveCheckListener;
import com.lantatix.finead.keyword.KeywordAdBase;
import com.lantatix.finead.keyword.data.KeywordADContentData;
import com.lantatix.finead.keyword.data.KeywordADData;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lantatix.libkeyboard.RequestManager;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

public class TenpingKeywordHelper extends KeywordAdBase {

    /**
     * Told true once an ad is bound and shown, and false when no ad is stored, the live check says
     * dead, or parsing or binding fails.
     */
    public interface OnTenpingKeywordAdListener  {
        void onTenpingKeywordAdLoaded(boolean bLoaded);
    }

    /**
     * Wraps the ad layout inside the parent view; its child views are looked up by resource name
     * through ResourceHelper, so the layout must contain ll_link_target, iv_icon and tv_title of
     * these view types.
     */
    class TenpingKeywordAdHolder {
        private LinearLayout ll_link_target;
        private CircleImageView iv_icon;
        private TextView tv_title;
        private Context mContext;
        private View mView;
        final TenpingKeywordHelper helper;

        public TenpingKeywordAdHolder(TenpingKeywordHelper _helper, View view) {
            helper = _helper;
            mContext = view.getContext();
            mView = view;

            ResourceHelper res = ResourceHelper.getInstance(mContext);

            ll_link_target = (LinearLayout)mView.findViewById(res.getIdId("ll_link_target"));
            iv_icon = (CircleImageView)mView.findViewById(res.getIdId("iv_icon"));
            tv_title = (TextView)mView.findViewById(res.getIdId("tv_title"));
        }

        public View getView() {
            return mView;
        }

        public boolean setData(final KeywordADContentData data) {
            // A binding failure returns false, and doShowAD reports it as a failed load.
            try {
                // Picasso loads the image asynchronously, so a failed download happens later and
                // does not make setData return false; only exceptions thrown while starting the
                // load or binding do.
                Picasso.with(mContext).load(data.contentImage).into(iv_icon);

                helper.setADUI(tv_title, data.contentTitle);

                ll_link_target.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // advertiseType is read from the helper when the click happens, not
                        // captured when the data is bound.
                        helper.onADClick(data.contentProvider, data.contentIdInProvider, data.contentTargetUrl, helper.advertiseType);
                    }
                });

            } catch(Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    /**
     * Single shared instance, created lazily under singletoneLock so that concurrent first calls
     * build only one.
     */
    private static TenpingKeywordHelper singleton = null;
    private static Object singletoneLock = new Object();

    /**
     * Either keyword or normal, set by showAdView; used when recording exposures and passed along
     * on ad clicks.
     */
    String advertiseType;

    private TenpingKeywordHelper(Context context) {
        super(context);
    }

    public static TenpingKeywordHelper getInstance(Context context) {
        synchronized (singletoneLock) {
            if (singleton == null) {
                // The application context is kept so that the singleton does not hold on to an
                // Activity that passed itself in.
                singleton = new TenpingKeywordHelper(context.getApplicationContext());
            }

            return singleton;
        }
    }

    /**
     * A check is due once the stored time is at or before now, so the default of 0 makes a
     * never-checked ad always due. For example, a check time of 1000 with the clock at 2000
     * returns true, while a check time of 3000 returns false. A null ad returns false.
     */
    private boolean isNeedLiveCheck(KeywordADData data) {
        boolean bLiveCheck = false;
        if (data != null) {
            TaggedLogger.error(null, "mKeywordADData.contentLiveCheckTime : " + data.contentLiveCheckTime);
            TaggedLogger.error(null, "System.currentTimeMillis() : " + System.currentTimeMillis());
            if (data.contentLiveCheckTime <= System.currentTimeMillis()) {
                bLiveCheck = true;
            }
        }
        return bLiveCheck;
    }

    /**
     * Asks the provider whether the ad's content ID is still live and delivers the answer through
     * callback.
     */
    public void doADLiveCheck(final KeywordADLiveCheckListener callback, KeywordADData mKeywordADData) {
        try {
            String request = "http://tenping.kr/adbox/statecheck?MemberID=YOUR_TENPING_MEMBER_ID&ContentID=" + mKeywordADData.contentIdInProvider;
            TaggedLogger.error(null, "doADLiveCheck SEND : " + request);

            RequestManager.getInstance(mContext).addRequest(new StringRequest(Request.Method.GET, request,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            TaggedLogger.error(null, "doADLiveCheck RES : " + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                // Only ResultCode 200 together with IsLive 1 counts as live. A
                                // body such as {"ResultCode":200,"IsLive":0}, a missing key or
                                // non-JSON text all end in the false call below.
                                if (jsonObject.getInt("ResultCode") == 200 && jsonObject.getInt("IsLive") == 1) {
                                    callback.onKeywordADLiveCheck(true);
                                    return;
                                }
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                            callback.onKeywordADLiveCheck(false);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // No answer says nothing of the ad, so it stays stored; only this
                            // show fails.
                            doReportError();
                        }
                    })
            {
            });
        } catch(Exception e) {
            // Only failures while building or queuing the request reach this catch. Network
            // responses arrive in onResponse, network errors in onErrorResponse.
            if (null != callback)
                callback.onKeywordADLiveCheck(false);
            e.printStackTrace();
        }
    }

    /**
     * Parses the ad's JSON and binds it into mParentView. On success it tells the listener and
     * records one exposure under the current advertiseType.
     */
    final void doShowAD(KeywordADData mKeywordADData) {
        TaggedLogger.error(null, "advertiseType : " + advertiseType);

        KeywordADContentData contentData = null;

        try {
            // Gson returns null for null or empty ad_data and throws on malformed JSON; both cases
            // end in the null check below.
            contentData = new Gson().fromJson(mKeywordADData.ad_data, KeywordADContentData.class);
        } catch(Exception e) {
            e.printStackTrace();
        }

        if (null == contentData) {
            doReportError();
            return;
        }

        // mParentView must already hold the ad layout. A new holder is built on each call, so its
        // click listener replaces the one set by an earlier show.
        if (!new TenpingKeywordAdHolder(this, mParentView).setData(contentData)) {
            doReportError();
            return;
        }

        if (null != mListener) {
            mListener.onTenpingKeywordAdLoaded(true);
            // The exposure is recorded only when a listener is set, and after that listener has
            // been told of the load.
            KeywordADDatabase.getInstance(mContext).addExposure(mKeywordADData, advertiseType);
        }
    }

    final void doReportError() {
        if (null != mListener) {
            mListener.onTenpingKeywordAdLoaded(false);
        }
    }

    /**
     * Set on every showAdView call; doShowAD and doReportError both report through it and skip
     * reporting when it is null.
     */
    private OnTenpingKeywordAdListener mListener;
    public void showAdView(final ViewGroup parentView, OnTenpingKeywordAdListener listener) {
        TaggedLogger.error(null, "TenpingKeywordHelper showAdView");

        // -- init..
        mParentView = parentView;
        // Both fields are stored before any lookup because every later path, including the
        // asynchronous live check, reads them from the fields.
        mListener = listener;

        final KeywordADDatabase database = KeywordADDatabase.getInstance(mContext);

        // Keyword ads take priority. A normal ad is fetched only when no keyword ad is stored, and
        // advertiseType follows whichever was found; with neither, the load fails at once.
        KeywordADData keywordADData = database.getKeywordAdData("tenping");
        advertiseType = "keyword";
        if (null == keywordADData) {
            keywordADData = database.getNormalAdData("tenping");
            if (null != keywordADData) {
                advertiseType = "normal";
            } else {
                doReportError();
                return;
            }
        }

        if (isNeedLiveCheck(keywordADData)) {
            try {
                final KeywordADData mKeywordADData = keywordADData;
                // Copies are taken because the check answers later, when another showAdView call
                // may already have changed advertiseType. The database update or delete must use
                // the type the ad was found as.
                final String mAdvertiseType = advertiseType;
                doADLiveCheck(new KeywordADLiveCheckListener() {
                    @Override
                    public void onKeywordADLiveCheck(boolean bLiveCheck) {
                        // A live ad is shown before its check time is updated. A dead ad is
                        // deleted under the type it was found as and reported as a failure.
                        if (bLiveCheck) {
                            doShowAD(mKeywordADData);
                            database.updateLiveCheckTime(mKeywordADData, mAdvertiseType);
                        } else {
                            database.deleteKeywordAdData(mKeywordADData, mAdvertiseType);
                            doReportError();
                        }
                    }
                }, keywordADData);
            } catch(Exception e) {
                doReportError();
                e.printStackTrace();
            }
        } else {
            // No check is due, so the stored ad is shown without a network call.
            doShowAD(keywordADData);
        }
    }
}
