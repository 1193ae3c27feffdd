// Stand-in for the PlaySDK (PlayM4, native code of the device maker): its callbacks.
package org.MediaPlayer.PlayM4;

public class PlayerCallBack {
    public interface PlayerDisplayCB {
        void onDisplay(int nPort, byte[] pBuf, int nSize, int nWidth, int nHeight, int nStamp, int nType, int nReserved);
    }

    public interface PlayerEncryptTypeCB {
        void onEncrypt(int nPort, int encryptType, int extra1, int extra2);
    }

    public interface PlayerFileRefCB {
        void onFileRefDone(int port);
    }

    public interface PlayerPlayEndCB {
        void onPlayEnd(int port);
    }
}
