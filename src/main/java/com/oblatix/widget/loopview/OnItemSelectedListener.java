/*
 * Called by LoopView on each touch release or cancel, with the centred index.
 */
package com.oblatix.widget.loopview;

/**
 * 滚轮停在某一项时的回调.
 */
public interface OnItemSelectedListener {
    void onItemSelected(LoopView loopView, int position);
}
