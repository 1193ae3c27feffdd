/*
 * Reply bean holding one page of bell call records beside BaseResp's result fields.
 */
package com.videogo.pre.http.bean.cateye;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.restful.bean.resp.BellCallRecordInfo;

import java.util.List;

/**
 * 一页门铃呼叫记录, 新的在前.
 */
public class BellCallRecordInfosResp extends BaseResp {
    public List<BellCallRecordInfo> data;
}
