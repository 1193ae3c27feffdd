/*
 * Immutable wrapper around an RxJava 1 Observable: each scheduling operator returns a new
 * AsyncResult, and the factories build one from an OnSubscribe, a value, an error or a deferred
 * supplier. Nothing runs until a subscribe method is called, and toObservable hands back the
 * wrapped stream for code that needs the full API.
 */
package unnamed;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 异步结果: RxJava 的 Observable 的一层薄封装, 只保留调用方用到的操作.
 */
public class AsyncResult<T> {

    private final Observable<T> mObservable;

    public AsyncResult(Observable<T> observable) {
        mObservable = observable;
    }

    public static <T> AsyncResult<T> create(Observable.OnSubscribe<T> onSubscribe) {
        return new AsyncResult<T>(Observable.create(onSubscribe));
    }

    public static <T> AsyncResult<T> just(T value) {
        return new AsyncResult<T>(Observable.just(value));
    }

    public static <T> AsyncResult<T> success(T value) {
        // Same as just: emits the single value, then completes.
        return just(value);
    }

    public static <T> AsyncResult<T> error(Throwable throwable) {
        return new AsyncResult<T>(Observable.<T>error(throwable));
    }

    /**
     * callable 在订阅时才执行, 它返回的结果就是这个结果.
     */
    public static <T> AsyncResult<T> defer(final Func0<AsyncResult<T>> callable) {
        return new AsyncResult<T>(Observable.defer(new rx.functions.Func0<Observable<T>>() {
            @Override
            public Observable<T> call() {
                // The supplier runs again for each subscriber, so every subscription can get a
                // fresh result.
                return callable.call().toObservable();
            }
        }));
    }

    /**
     * Static form of the instance subscribe, with the arguments in the other order.
     */
    public static <T> Subscription subscribe(Subscriber<? super T> subscriber, AsyncResult<T> result) {
        return result.mObservable.subscribe(subscriber);
    }

    public AsyncResult<T> subscribeOn(Scheduler scheduler) {
        return new AsyncResult<T>(mObservable.subscribeOn(scheduler));
    }

    public AsyncResult<T> observeOn(Scheduler scheduler) {
        return new AsyncResult<T>(mObservable.observeOn(scheduler));
    }

    public Subscription subscribe(Subscriber<? super T> subscriber) {
        return mObservable.subscribe(subscriber);
    }

    /**
     * With only an onNext action there is no error handler, so RxJava 1 raises
     * OnErrorNotImplementedException when the stream fails.
     */
    public Subscription subscribe(Action1<? super T> action) {
        return mObservable.subscribe(action);
    }

    public Observable<T> toObservable() {
        return mObservable;
    }
}
