// Stand-in for the stream client's start parameters (native code of the device maker): the fields
// the app fills.
package com.oblatix.stream;

public class InitParam {
    /** 2 device recording, 3 cloud recording */
    public int iStreamSource;
    /** 1 main stream, 2 sub stream */
    public int iStreamType;
    public int iStreamInhibit;
    /** milliseconds */
    public int iStreamTimeOut;
    public String szHardwareCode;
    public String szDevSerial;
    public int iChannelNumber;
    public int iChannelCount;
    public String szClientSession;
    public int iClnType;
    public String szTicket;
    /** the NET SDK login and channel, for a stream through the NET SDK */
    public int iNetSDKUserId = -1;
    public int iNetSDKChannelNumber;
    /** the range to play, as com.videogo.remoteplayback.RemoteListUtil writes times */
    public String szStartTime;
    public String szStopTime;
    /** the rate code of EZMediaPlayer.setPlaybackRate; 0 is normal speed */
    public int iPlaybackSpeed;
    /** the cloud recording's stream server */
    public String szCloudServerIP;
    public int iCloudServerPort;
    /** the checksum of the key of an encrypted recording */
    public String szPermanetkey;
}
