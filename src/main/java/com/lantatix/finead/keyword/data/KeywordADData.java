package com.lantatix.finead.keyword.data;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A stored ad row. A contentLiveCheckTime of 0 is always at or before now, so that ad is
 * live-checked the first time it is picked.
 */
public class KeywordADData implements Serializable {
    public String contentProvider;
    public String contentIdInProvider;
    public int contentCode;

    public long contentLiveCheckTime = 0; //ADLive를 체크해야 할 시간 정보(Millions)
    public String ad_data; //Tenping Json값

    public long contentCloseEstimate; //여튼 닫을 기본 시간 정보
    /**
     * Parses ad_data into the content data, or returns null if it is empty or invalid.
     */
    public KeywordADContentData getADContentData(){
        KeywordADContentData contentData = null;
        if(!TextUtils.isEmpty(ad_data)){
            try{
                contentData = new Gson().fromJson(ad_data, KeywordADContentData.class);
            }catch (Exception e){
                // Malformed JSON is swallowed, so callers see only null.
                e.printStackTrace();
            }
        }
        return contentData;
    }

}
