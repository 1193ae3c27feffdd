/*
 * Holder for the base MVP interfaces: a view that can show and hide a waiting dialog, and two
 * empty presenter markers.
 */
package unnamed;

/**
 * MVP 的基础接口.
 */
public class BaseContract {

    public interface BaseView<P> {
        void showWaitingDialog(String text);

        void dismissWaitingDialog();
    }

    public interface BasePresenter {
    }

    public interface BasePresenter2 extends BasePresenter {
    }
}
