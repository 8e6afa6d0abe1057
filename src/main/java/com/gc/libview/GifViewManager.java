/*
 * Runs a single shared instance that animates every registered GifView from one background thread
 * and sends frames to the main thread through a Handler. Views are held only by weak references,
 * so registering does not keep them alive, and cleared references are dropped on the next pass.
 * About every 50 ms the thread decodes each attached view's data once, into a GifDecoder for GIF
 * data or a single bitmap otherwise. It advances GIF frames when their delay has passed and posts
 * a what 0 message, which FrameHandlerCallback turns into setImageBitmap. While paused is true the
 * loop sleeps in 200 ms steps.
 */
package com.gc.libview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class GifViewManager {
    private static GifViewManager instance = null;
    private boolean paused = false;
    private GifUpdateThread updateThread = null;
    private Handler handler = null;
    /**
     * Synchronized because register runs on the caller's thread while the update thread removes
     * cleared entries.
     */
    private List<WeakReference<GifView>> views = Collections.synchronizedList(new ArrayList<WeakReference<GifView>>());
    private static final String TAG = "GifViewManager";

    /**
     * The first context passed creates the instance. Later arguments are ignored.
     */
    public static GifViewManager getInstance(Context context) {
        if (instance == null) {
            instance = new GifViewManager(context);
        }
        return instance;
    }

    protected GifViewManager(Context context) {
        // Bound to the main looper, so FrameHandlerCallback sets bitmaps on the UI thread.
        handler = new Handler(context.getMainLooper(), new FrameHandlerCallback());
        // The thread's loop has no exit, so it keeps running once the instance exists.
        updateThread = new GifUpdateThread();
        updateThread.start();
    }

    public void register(GifView view) {
        WeakReference<GifView> reference = new WeakReference<GifView>(view);
        Log.d(TAG, String.format("0x%08X", reference.hashCode())
                + ":New GifView");
        views.add(reference);
    }

    private class GifUpdateThread extends Thread {
        @Override
        public void run() {
            while (true) {
                while (paused) {
                    SystemClock.sleep(200);
                }
                // Iterating a snapshot lets the loop remove cleared references, and lets register
                // add views, without disturbing the iteration.
                for (WeakReference<GifView> reference : new ArrayList<WeakReference<GifView>>(
                        views)) {
                    GifView view = reference.get();
                    if (view == null) {
                        views.remove(reference);
                        Log.i(TAG,
                                String.format("0x%08X", reference.hashCode())
                                        + ":GifView deleted by GC");
                        continue;
                    }
                    long now = new Date().getTime();
                    if (view.gifData != null) {
                        // decoded这个变量表示GIF数据是否被解析
                        if (view.getWindowToken() == null) {
                            continue;
                        } else {
                            view.lock.lock();
                            // When decoded is false, the old decoder, bitmap and timer are cleared
                            // so the block below rebuilds them from the current gifData.
                            if (!view.decoded) {
                                view.decoder = null;
                                view.frameBitmap = null;
                                view.nextFrameTime = 0;
                                view.decoded = true;
                            }
                            // 这个解析只在第一次执行
                            if (view.decoder == null
                                    && view.frameBitmap == null) {
                                if (GifDecoder.isGif(view.gifData)) {
                                    view.decoder = new GifDecoder();
                                    view.decoder.setData(view.gifData);
                                } else {
                                    Bitmap curBitmap = BitmapFactory
                                            .decodeByteArray(view.gifData, 0,
                                                    view.gifData.length);
                                    // Data that BitmapFactory cannot decode gets a blank 10x10
                                    // ARGB_8888 bitmap, so frameBitmap is non-null and decoding is
                                    // not retried on every pass.
                                    if (curBitmap == null) {
                                        curBitmap = Bitmap.createBitmap(10, 10,
                                                Bitmap.Config.ARGB_8888);
                                    }
                                    view.frameBitmap = curBitmap;
                                }
                            }
                            view.lock.unlock();
                            if (view.decoder != null
                                    && view.decoder.getCurrentFrame() != null) {
                                long delay = view.decoder.getCurrentFrame().delay;
                                // Frame delays are floored at 100 ms: a 20 ms frame waits 100 ms
                                // and a 250 ms frame waits 250 ms, both measured from
                                // nextFrameTime, the time of the last posted frame. With 50 ms
                                // passes, a frame advances on the first pass after that time.
                                delay = Math.max(delay, 100);
                                if (now - view.nextFrameTime < delay) {
                                    continue;
                                } else {
                                    view.decoder.nextFrame();
                                }
                            }
                            // A static bitmap is posted only once: after the first post
                            // nextFrameTime is non-zero, so later passes skip it.
                            if (view.frameBitmap != null
                                    && view.nextFrameTime != 0) {
                                continue;
                            }
                            // Records when this frame was posted; the next GIF frame delay is
                            // measured from here.
                            view.nextFrameTime = now;
                            if (handler != null) {
                                Message message = handler.obtainMessage();
                                message.what = 0;
                                // The message carries the weak reference rather than the view, so
                                // a queued message does not keep the view alive.
                                message.obj = reference;
                                handler.sendMessage(message);
                            }
                        }
                    }
                }
                // The pass interval limits timing resolution: frame changes land on 50 ms steps.
                SystemClock.sleep(50);
            }
        }
    }
}
