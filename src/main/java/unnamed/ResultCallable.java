package unnamed;

import rx.functions.Func0;

/**
 * 在订阅时计算出一个结果 (通常是一个 AsyncResult).
 */
public interface ResultCallable<T> extends Func0<T> {
}
