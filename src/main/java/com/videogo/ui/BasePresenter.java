/*
 * Runs an AsyncResult's work on a background scheduler and delivers its results to the subscriber
 * on the Android main thread.
 */
package com.videogo.ui;

import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import unnamed.AsyncResult;

/**
 * Presenter 基类: 在后台线程执行请求, 在主线程回调.
 */
public class BasePresenter {

    public <T> Subscription subscribeAsync(AsyncResult<T> result, Subscriber<T> subscriber) {
        // The work runs on RxJava's io scheduler.
        return subscribeAsync(result, subscriber, Schedulers.io());
    }

    public <T> Subscription subscribeAsync(AsyncResult<T> result, Subscriber<T> subscriber, Scheduler scheduler) {
        // subscribeOn picks where the work runs and observeOn moves the callbacks to the main
        // thread; the caller can unsubscribe through the returned Subscription.
        return result.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
