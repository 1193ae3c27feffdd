/*
 * Holds one doorbell call record that Parceler fills field by field, which is why the fields are
 * package-private and not final; the getters only read them.
 */
package com.videogo.restful.bean.resp;

import org.parceler.Parcel;

/**
 * 门铃呼叫记录: 呼叫时间, 接听状态, 抓图和来访者头像.
 */
@Parcel(Parcel.Serialization.FIELD)
public class BellCallRecordInfo {
    /** 呼叫时间 yyyy-MM-dd HH:mm:ss, 也是分页的游标 */
    String callingTime;
    /** 1 已接听, 0 未接听 */
    int callStatus;
    /** 接听人 */
    String answerName;
    /**
     * Starts at 1 and stays 1 unless a value is written into the field.
     */
    int channelNo = 1;
    /** 呼叫时的抓图 */
    String picUrl;
    /** 来访者头像 */
    String headPicUrl;

    public String getCallingTime() {
        return callingTime;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public String getAnswerName() {
        return answerName;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }
}
