/*
 * An image view the user can pan, pinch-zoom and double-tap to zoom. The image is drawn through a
 * matrix built from rotation, a fit-to-view scale, a user scale and a translation. Every
 * constructor installs a touch listener that runs a small state machine in touchMode and writes
 * scale, translateX and translateY, which updateMatrix turns into the image matrix. setZoom
 * animates the same fields frame by frame. The parent given to setViewGroup is told when to stop
 * or resume intercepting touches, and it must be set before the first touch.
 */
package org.calbeto.home.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

public class InteractableImageView extends ImageView {

    int touchMode = 0; // 0:none, 1: drag, 2: zoom, 3 pre-drag, 4 unsure click
    final int doubleTapTimeout = 300;
    PointF downPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Finger spacing and scale captured when a second finger lands; pinch scale is measured
     * relative to these.
     */
    float startDistance = 1;
    long lastClickTime;
    ViewGroup viewGroup = null;
    OnClickListener clickListener = null;
    OnLongClickListener longClickListener = null;
    float lastScale;
    /**
     * Offset of the image centre from the view centre, in view pixels.
     */
    public float translateX, translateY;
    float startTransX, startTransY;
    /**
     * User zoom on top of the fit scale; 1 means the whole image just fits the view.
     */
    public float scale;
    public int imageWidth, imageHeight, imageRotation;


    /**
     * When true, a horizontal drag that reaches that edge stops there. When false, the gesture is
     * handed back to the parent.
     */
    public boolean canDragRight = false;
    public boolean canDragLeft = false;

    static enum ZoomMode {
        ZOOM_FIT, ZOOM_VALUE, ZOOM_VALUE_KEEY_CENTER
    }

    public InteractableImageView(Context context) {
        super(context);
        lastClickTime = 0;
        imageRotation = 0;
        scale = 1.f;
        translateX = translateY = 0;
        // Dimensions start at 1 so the fit-scale divisions have a nonzero divisor before a bitmap
        // is set.
        imageWidth = imageHeight = 1;
        setupTouchListener();
    }

    public InteractableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lastClickTime = 0;
        imageRotation = 0;
        scale = 1.f;
        translateX = translateY = 0;
        imageWidth = imageHeight = 1;
        setupTouchListener();
    }

    public InteractableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        lastClickTime = 0;
        imageRotation = 0;
        scale = 1.f;
        translateX = translateY = 0;
        imageWidth = imageHeight = 1;
        setupTouchListener();
    }


    /**
     * Determine the space between the first two fingers
     */
    private float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void setMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Rotates about the image centre, scales by fitScale * scale about the same point, then moves
     * the image centre to the view centre plus the user offset. For a 1080x1920 view and a
     * 2000x1000 image at rotation 0, fitScale is min(0.54, 1.92) = 0.54 and the centring shift is
     * (-460 + translateX, 460 + translateY). The centre coordinates use integer division.
     */
    void updateMatrix() {
        float scaleX = (float) getWidth() / getBoundWidth();
        float scaleY = (float) getHeight() / getBoundHeight();
        float fitScale = (scaleX < scaleY) ? scaleX : scaleY;
        Matrix matrix = new Matrix();
        matrix.setRotate(imageRotation, imageWidth / 2, imageHeight / 2);
        matrix.postScale(fitScale * scale, fitScale * scale, imageWidth / 2, imageHeight / 2);
        matrix.postTranslate((getWidth() - imageWidth) / 2 + translateX, (getHeight() - imageHeight) / 2 + translateY);
        setImageMatrix(matrix);
    }

    void resetTransform() {
        scale = 1;
        translateX = 0;
        translateY = 0;
        updateMatrix();
    }

    void setupTouchListener() {
        super.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                ImageView imageView = (ImageView) view;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        downPoint.set(event.getX(), event.getY());
                        startTransX = translateX;
                        startTransY = translateY;
                        Log.d("MoveableImageView", "mode=PRE_DRAG");
                        touchMode = 3;
                        // Claims the gesture up front; the move handler gives it back to the
                        // parent when the image cannot pan further.
                        viewGroup.requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        if (touchMode == 3) {
                            int dx = (int) (event.getX() - downPoint.x);
                            int dy = (int) (event.getY() - downPoint.y);
                            int moveDistanceSquared = dx * dx + dy * dy;
                            // A squared distance above 100 means the finger moved more than 10
                            // pixels, which turns a possible tap into a drag.
                            if (moveDistanceSquared > 100) {
                                touchMode = 1;
                                Log.d("MoveableImageView", "mode=DRAG");
                                viewGroup.requestDisallowInterceptTouchEvent(true);
                            }
                        } else if (touchMode == 1) {
                            int dx = (int) (event.getX() - downPoint.x);
                            int dy = (int) (event.getY() - downPoint.y);
                            // The new offset is the offset at touch-down plus the total finger
                            // travel, not a running sum of per-event deltas.
                            float newX = startTransX + event.getX() - downPoint.x;
                            float newY = startTransY + event.getY() - downPoint.y;

                            // How far the image centre may move before an edge comes inside the
                            // view. A scaled width of 2160 in a 1080-wide view gives boundX 540,
                            // so translateX stays within -540..540.
                            float boundX = (getScaledWidth() / 2) - getWidth() / 2;
                            float boundY = (getScaledHeight() / 2) - getHeight() / 2;

                            // A negative bound means the image is narrower than the view, so there
                            // is nothing to pan horizontally and the parent may take the gesture.
                            if (boundX < 0) {
                                viewGroup.requestDisallowInterceptTouchEvent(false);
                                return false;
                            } else if (dx < 0 && newX <= -boundX) {
                                if (canDragLeft)
                                    newX = -boundX;
                                else {
                                    viewGroup.requestDisallowInterceptTouchEvent(false);
                                    return false;
                                }
                            } else if (dx >= 0 && newX >= boundX) {
                                if (canDragRight)
                                    newX = boundX;
                                else {
                                    viewGroup.requestDisallowInterceptTouchEvent(false);
                                    return false;
                                }
                            }

                            // Vertical movement is only clamped and never handed to the parent; an
                            // image shorter than the view stays centred.
                            if (boundY < 0) {
                                newY = 0;
                            } else if (dy < 0 && newY <= -boundY) {
                                newY = -boundY;
                            } else if (dy >= 0 && newY >= boundY) {
                                newY = boundY;
                            }

                            translateX = newX;
                            translateY = newY;
                        } else if (touchMode == 2) {
                            float newDist = distance(event);
                            Log.d("MoveableImageView", "newDist=" + newDist);
                            // Pinch scale follows the finger spread: starting at 200 px with scale
                            // 1, a spread of 400 px gives scale 2. A spread of 10 px or less is
                            // ignored.
                            if (newDist > 10f) {
                                scale = newDist * lastScale / startDistance;
                            }
                        }
                        updateMatrix();
                    }

                    break;
                    case MotionEvent.ACTION_UP: {
                        Log.d("MoveableImageView", "ACTION_UP");
                        // Only a touch that never left pre-drag counts as a tap.
                        boolean isClick = touchMode == 3;
                        long clickTime = System.currentTimeMillis();
                        // A second tap within 300 ms zooms to one bitmap pixel per view pixel when
                        // at the fitted scale, and otherwise animates back to fit. lastClickTime
                        // is zeroed so a third tap starts a new pair.
                        if (isClick && (clickTime - lastClickTime) < doubleTapTimeout) {
                            if (scale == 1.f) {
                                setZoom(ZoomMode.ZOOM_VALUE, 1.f, (int) event.getX(0), (int) event.getY(0));
                            } else {
                                setZoom(ZoomMode.ZOOM_FIT, 0.f, 0, 0);
                            }
                            lastClickTime = 0;
                        } else if (isClick) {
                            lastClickTime = System.currentTimeMillis();
                            if (clickListener != null) {
                                // The click fires only if touchMode is still 4 when the timer
                                // runs. A following ACTION_DOWN sets mode 3 and so cancels it.
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (touchMode == 4) {
                                            clickListener.onClick(InteractableImageView.this);
                                            touchMode = 0;
                                            Log.d("MoveableImageView", "mode=NONE");
                                        }
                                    }
                                }, doubleTapTimeout);
                                touchMode = 4;
                                Log.d("MoveableImageView", "mode=UNSURE_CLICK");
                                // Leaves the switch with touchMode at 4 instead of resetting it
                                // below.
                                break;
                            }
                        }
                        touchMode = 0;
                        Log.d("MoveableImageView", "mode=NONE");
                    }
                    break;

                    case MotionEvent.ACTION_POINTER_UP: {
                        Log.d("MoveableImageView", "ACTION_POINTER_UP");
                        // Lifting either finger ends the pinch, and the remaining finger does
                        // nothing until a new touch starts.
                        touchMode = 0;
                        Log.d("MoveableImageView", "mode=NONE");
                    }
                    break;
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        startDistance = distance(event);
                        lastScale = scale;
                        Log.d("MoveableImageView", "oldDist=" + startDistance);
                        // Fingers 10 px apart or closer do not start a zoom, which also keeps
                        // startDistance away from zero in the scale division.
                        if (startDistance > 10f) {
                            setMidPoint(midPoint, event);
                            viewGroup.requestDisallowInterceptTouchEvent(true);
                            touchMode = 2;
                            Log.d("MoveableImageView", "mode=ZOOM");
                        }
                    }
                    break;
                }
                return true;
            }
        });
    }

    /**
     * A rotation that is not a multiple of 180 degrees swaps width and height.
     */
    public int getBoundHeight() {
        return imageRotation % 180 == 0 ? imageHeight : imageWidth;
    }

    public int getBoundWidth() {
        return imageRotation % 180 == 0 ? imageWidth : imageHeight;
    }

    /**
     * The largest scale at which the whole rotated image fits the view: the smaller of the two
     * axis ratios.
     */
    float getFitScale() {
        float scaleX = (float) getWidth() / getBoundWidth();
        float scaleY = (float) getHeight() / getBoundHeight();
        float fitScale = (scaleX < scaleY) ? scaleX : scaleY;
        return fitScale;
    }

    int getScaledHeight() {
        return (int) (scale * getFitScale() * getBoundHeight());
    }

    int getScaledWidth() {
        return (int) (scale * getFitScale() * getBoundWidth());
    }

    /**
     * Every layout pass resets zoom and pan to the fitted, centred state.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        resetTransform();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A null bitmap keeps the previous dimensions.
        if (bm != null) {
            imageWidth = bm.getWidth();
            imageHeight = bm.getHeight();
        }
    }

    /**
     * The listener is kept for the touch handler, which calls it after the double-tap timeout; it
     * is not passed to ImageView.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        longClickListener = l;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    /**
     * Animates scale and offset from their current values to the target over 400 ms on an
     * accelerate-decelerate curve, ending with the image centred. ZOOM_FIT targets scale 1. The
     * value modes treat zoom as bitmap pixels per view pixel, so zoom 1 with fitScale 0.54 gives
     * an endScale of about 1.85.
     */
    public void setZoom(ZoomMode mode, float zoom, int focusX, int focusY) {
        final float startX = translateX;
        final float startY = translateY;
        float endScale = scale;
        final float startScale = scale;
        final float endX, endY;
        switch (mode) {
            case ZOOM_FIT:
                endScale = 1.f;
                endX = 0;
                endY = 0;
                break;
            case ZOOM_VALUE_KEEY_CENTER:
                // Falls through into ZOOM_VALUE after moving the focus point to the view centre.
                focusX = getWidth() / 2;
                focusY = getHeight() / 2;
            case ZOOM_VALUE:
                float scaleX = (float) getWidth() / getBoundWidth();
                float scaleY = (float) getHeight() / getBoundHeight();
                float fitScale = (scaleX < scaleY) ? scaleX : scaleY;
                endScale = zoom / fitScale;
                endX = 0;
                endY = 0;
                break;
            default:
                return;
        }
        final Interpolator interpolator = new AccelerateDecelerateInterpolator();
        final long startTime = System.currentTimeMillis();
        final int duration = 400;
        final float endScale_ = endScale;
        post(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                float interpolatedRatio;
                // Each frame reposts itself until the elapsed fraction reaches 1, so the last
                // frame lands exactly on the target values.
                float t = (float) (now - startTime) / duration;
                if (t > 1.f) {
                    t = 1.f;
                }
                interpolatedRatio = interpolator.getInterpolation(t);
                scale = startScale + (endScale_ - startScale) * interpolatedRatio;
                translateX = startX + (endX - startX) * interpolatedRatio;
                translateY = startY + (endY - startY) * interpolatedRatio;
                updateMatrix();
                if (t < 1f) {
                    post(this);
                }
            }
        });
    }
}
