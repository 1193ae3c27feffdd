/*
 * Wraps an AsyncResult's observable with a timeout or a retry and returns a new AsyncResult built
 * on it.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * AsyncResult 的超时和重试.
 */
public class ObservableUtils {

    /**
     * seconds 秒内没有结果则以 TimeoutException 结束.
     */
    public static <T> AsyncResult<T> timeout(AsyncResult<T> result, long seconds) {
        return new AsyncResult<T>(result.toObservable().timeout(seconds, TimeUnit.SECONDS));
    }

    /**
     * 出错时最多再试 count 次.
     */
    public static <T> AsyncResult<T> retry(AsyncResult<T> result, long count) {
        // retry(count) resubscribes up to count more times after errors, so a count of 2 allows at
        // most three attempts.
        return new AsyncResult<T>(result.toObservable().retry(count));
    }
}
