/*
 * Serializable record pairing a provider and a content ID with an advertising type and a count.
 */
package com.lantatix.finead.keyword.data;

import java.io.Serializable;

public class ADExposureData implements Serializable {
    public String contentProvider;
    public String contentIdInProvider;
    public String advertiseType;
    public int count;
}
