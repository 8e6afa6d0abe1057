/*
 * ImageView that holds raw GIF bytes and frame-state fields, reads an optional background drawable
 * and a rotation from XML attributes, and registers itself with the GifViewManager instance for
 * its context when constructed. setGifImage swaps in new bytes under the lock, marks them not yet
 * decoded and clears the shown bitmap.
 */
package com.gc.libview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.gc.utility.R;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Displays an animated GIF image.
 */
public class GifView extends ImageView {

    /**
     * Guards gifData and decoded, which setGifImage always changes together.
     */
    Lock lock = new ReentrantLock();

    boolean decoded = false;
    byte[] gifData = null;

    GifDecoder decoder = null;
    Bitmap frameBitmap = null;


    long nextFrameTime = 0;
    private boolean running = false;

    Drawable backgroundDrawable = null;
    int rotate;

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifView);
        backgroundDrawable = a.getDrawable(R.styleable.GifView_bg);
        rotate = a.getInt(R.styleable.GifView_rotate, 0);
        a.recycle();
        attach(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context) {
        super(context);
        attach(context);
    }

    private void attach(Context context) {
        GifViewManager.getInstance(context).register(this);
    }

    public void setGifImage(byte[] buffer) {
        lock.lock();
        gifData = buffer;
        decoded = false;
        lock.unlock();
        // Runs after the unlock, so the lock is never held while the view updates its image.
        setImageBitmap(null);
    }

}
