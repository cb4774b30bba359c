/* Stand-in for the vendor water-gradient effect SDK (outside code that can't be had): whether the effect plays. */
package com.oplus.vfx.watergradient;

public class PlayState {
    public final boolean playing;

    public PlayState(boolean playing) {
        this.playing = playing;
    }
}
