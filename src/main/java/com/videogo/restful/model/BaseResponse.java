package com.videogo.restful.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.lang.reflect.Type;

/**
 * Parses a cloud service reply: {"resultCode": 0, "resultDes": "...", key: data}. A non-zero
 * resultCode throws it with its description; otherwise the value under key, as type, is the
 * result (Boolean.TRUE when there is no key).
 */
public class BaseResponse {
    protected static final Gson GSON = new Gson();

    private final String mKey;
    private final Type mType;

    public BaseResponse(String key, Type type) {
        mKey = key;
        mType = type;
    }

    public Object parse(String reply) throws VideoGoNetSDKException {
        JsonObject root;
        try {
            root = new JsonParser().parse(reply).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new VideoGoNetSDKException(VideoGoNetSDKException.NETWORK_EXCEPTION, null);
        }
        int resultCode = root.has("resultCode") ? root.get("resultCode").getAsInt() : 0;
        if (resultCode != 0) {
            JsonElement des = root.get("resultDes");
            throw new VideoGoNetSDKException(resultCode, des == null || des.isJsonNull() ? null : des.getAsString());
        }
        return mKey == null ? Boolean.TRUE : GSON.fromJson(root.get(mKey), mType);
    }
}
