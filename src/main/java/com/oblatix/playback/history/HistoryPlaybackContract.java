/*
 * Declares the two sides of the history playback screen. The presenter loads local, LAN, cloud or
 * combined history video for a date and deletes expired cloud files. The view receives, for that
 * same date, either the loaded file lists or a failure.
 */
package com.oblatix.playback.history;

import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.restful.bean.resp.CloudFile;

import java.util.Date;
import java.util.List;

import unnamed.BaseContract;

class HistoryPlaybackContract {
  interface Presenter extends BaseContract.BasePresenter2 {
    void loadLocalVideo(Date date);

    void loadLanVideo(Date date);

    void loadCloudVideo(Date date);

    void deleteExpiredCloudFile(String videoId, int formatType);

    void loadHistoryVideo(Date date);
  }

  interface View extends BaseContract.BaseView<Presenter> {
    void displayLocalVideo(Date date, List<RemoteFileInfo> fileList);

    void displayCloudVideo(Date date, List<CloudFile> fileList);

    /**
     * Local failures carry an error code, but cloud failures report only the date.
     */
    void displayLoadLocalVideoFailed(Date date, int errorCode);

    void displayLoadCloudVideoFailed(Date date);
  }
}
