package com.lantatix.ddaykbd.data;

/**
 * Base of the data classes that Gson reads and writes (themes, ads).
 */
public class BaseData {
}
