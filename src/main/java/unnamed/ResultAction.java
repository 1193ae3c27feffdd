package unnamed;

import rx.functions.Action1;

/**
 * 只关心结果值的回调.
 */
public interface ResultAction<T> extends Action1<T> {
}
