/*
 * Result callbacks for saving a recording to the phone; each download reports one of them.
 */
package unnamed;

/**
 * 录像下载(保存到手机)的结果, 每次下载只回调其中一个.
 */
public interface DownloadCallback {
    void onDownloadVideoSuccess();

    void onDownloadVideoFailure();
}
