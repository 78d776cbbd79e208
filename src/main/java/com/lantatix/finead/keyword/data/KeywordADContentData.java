/*
 * Ad content that Gson fills from a stored ad's JSON; any field the JSON leaves out keeps its
 * default of zero or null, because the class has a no-argument constructor.
 */
package com.lantatix.finead.keyword.data;

import java.io.Serializable;

public class KeywordADContentData implements Serializable {
    public int contentType = 0;
    public String contentProvider;
    public String contentIdInProvider;
    public String contentTitle;
    public String contentImage;
    public String contentTargetUrl;

    public int contentPrice = 0;
    public long contentTotalPoint = 0L;

    public int contentCode = 0;


    public String contentCloseEstimate;
    public String contentRegisterDate;
}
