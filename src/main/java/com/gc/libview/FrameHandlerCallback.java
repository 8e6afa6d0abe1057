/*
 * Handles messages with what 0 whose obj is a weak reference to a GifView. It shows the decoder's
 * current bitmap if the view has a decoder, or otherwise the view's static frame bitmap. Views
 * that were already collected are skipped. It returns false, so the Handler's own handleMessage
 * still runs.
 */
package com.gc.libview;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class FrameHandlerCallback implements Handler.Callback {

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 0) {
            @SuppressWarnings("unchecked")
            WeakReference<GifView> reference = (WeakReference<GifView>) message.obj;
            GifView view = reference.get();
            if (view != null) {
                if (view.decoder != null) {
                    view.setImageBitmap(view.decoder.getBitmap());
                } else if (view.frameBitmap != null) {
                    view.setImageBitmap(view.frameBitmap);
                }
            }
        }
        return false;
    }
}
