// Stand-in for the stream client's fisheye (FEC) media player (native code of the device maker):
// it plays as the EZMediaPlayer stand-in does; the correction renders nothing here.
package com.oblatix.player;

import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.InitParam;

public class EZFECMediaPlayer extends EZMediaPlayer {
    public EZFECMediaPlayer(EZStreamClientManager manager, InitParam param) {
        super(manager, param);
    }
}
