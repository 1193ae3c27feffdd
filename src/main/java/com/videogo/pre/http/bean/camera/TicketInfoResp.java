/*
 * Reply bean carrying the stream ticket beside BaseResp's result fields.
 */
package com.videogo.pre.http.bean.camera;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.device.TicketInfo;

public class TicketInfoResp extends BaseResp {
    public TicketInfo ticketInfo;
}
