package com.videogo.restful.model;

/**
 * A reply that only tells success: the result is Boolean.TRUE.
 */
public class BooleanResponse extends BaseResponse {
    public BooleanResponse() {
        super(null, null);
    }
}
