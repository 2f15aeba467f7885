/*
 * Runs a delayed idle action for a playback controller. A message with code 0, posted two minutes
 * ahead, calls the controller's onIdle and then stops remote playback, unless cancelIdle removes
 * it before it fires.
 */
package com.spotify.mobile.android.playback;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ControllerHandler extends Handler
{
    /**
     * Held weakly so pending messages do not keep the controller alive; once it has been
     * collected, messages are ignored.
     */
    private WeakReference<PlaybackController> controller;
    public ControllerHandler(PlaybackController controller)
    {
        this.controller = new WeakReference<PlaybackController>(controller);
    }
    
    @Override
    public final void handleMessage(Message msg)
    {
        PlaybackController pc = controller.get();
        if (pc != null)
        {
            if (msg.what == 0)
            {
                pc.onIdle();
                pc.remotePlayback.stop(pc.playback);
            }
        }
    } 
    
    public final void scheduleIdle()
    {
        PlaybackController pc = controller.get();
        if (pc != null)
        {
            // 2 * 60 * 1000 = 120000 ms, so idle fires two minutes after scheduling.
            pc.handler.sendEmptyMessageDelayed(0, 2 * 60 * 1000);
        }
    }
    
    public final void cancelIdle()
    {
        removeMessages(0);
    }

}
