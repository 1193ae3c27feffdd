package com.videogo.pre.http.api;

/**
 * The cat eye and doorbell requests of the cloud service, one method per request, written as
 * CameraApi describes.
 */
public interface CateyeApi {
}
