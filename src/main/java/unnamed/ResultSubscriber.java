package unnamed;

import rx.Subscriber;

/**
 * 接收 AsyncResult 的结果, 错误和完成.
 */
public abstract class ResultSubscriber<T> extends Subscriber<T> {
}
