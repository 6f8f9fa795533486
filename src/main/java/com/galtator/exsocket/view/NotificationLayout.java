/*
 * Moves the whole view with the finger so a notification card can be swiped away sideways or
 * upward. Touch moves lay the view out at offsets from its rest bounds, locked to one axis once
 * the touch slop is passed. On release, the pointer velocity drives a short decelerating glide,
 * then settle() slides the view back to rest or fully off screen, depending on whether it passed
 * half its width or height. Every path uses message code 2 on the Handler from setHandler: a drag
 * removes it, sliding out sends it at once, and returning to rest reposts it after 3000 ms.
 */
package com.galtator.exsocket.view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

public class NotificationLayout extends LinearLayout {

    /**
     * Must be set through setHandler before any drag or release, because move, up and cancel
     * events and the slide animations call it without a null check.
     */
    private Handler handler;
    private int viewWidth;
    private int viewHeight;
    private int pointerId;
    private float downX;
    private float downY;
    /**
     * Left and top passed to layoutAt; on down they hold the current position, during a move they
     * hold the finger's offset from the down point with the unlocked axis forced to zero.
     */
    int dragX;
    int dragY;
    /**
     * Pixels of sideways offset per 1% of fade, sized so half the width is 100 steps; a width of
     * 1080 gives 1080 / 2 / 100 = 5.
     */
    private int alphaStep;
    private int unitHeight;
    /**
     * Set once a move passes the slop; on release it separates a tap, which performs a click, from
     * a drag, which flings.
     */
    private boolean moved = false;
    private boolean dragging;
    /**
     * Axis lock chosen on the first move past the slop and kept after release, because onFling and
     * settle() read it to pick their direction.
     */
    private boolean vertical;
    private VelocityTracker velocityTracker = null;
    private int touchSlop;
    /**
     * Right and bottom edges for layoutAt, kept at left or top plus the measured size so the view
     * keeps its size while it moves.
     */
    int targetRight;
    int targetBottom;
    /**
     * One animator of each kind is kept so that starting a new run can end the previous run of
     * that kind first.
     */
    private ValueAnimator slideOutAnimator;
    private ValueAnimator slideBackAnimator;
    private ValueAnimator settleAnimator;
    private TimeInterpolator accelerateInterpolator = new AccelerateInterpolator();
    private TimeInterpolator linearInterpolator = new LinearInterpolator();
    private TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();

    public NotificationLayout(Context context) {
        this(context, null);
    }

    public NotificationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        alphaStep = viewWidth / 2 / 100;
        unitHeight = viewHeight / 100;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // fade the first child while it is dragged sideways
        int offset = Math.abs(l);
        if (offset > 0 && offset <= viewWidth / 2) {
            // Integer division truncates to whole percent first: with alphaStep 5 and a left edge
            // at -270, 270 / 5 = 54 and alpha becomes 0.46.
            float alpha = 1.0f - offset / alphaStep * 0.01f;
            if (alpha >= 0.0f || alpha <= 1.0f) {
                // The 0.2 floor keeps the card faintly visible at any offset.
                getChildAt(0).setAlpha(Math.max(alpha, 0.2f));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recycled on detach; trackMovement obtains a fresh tracker on the next touch event.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event, down included, is fed to the tracker before the switch so the up event's
        // velocity includes the last point.
        trackMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pointerId = event.getPointerId(0);
                moved = false;
                vertical = false;
                dragging = false;
                downX = event.getX();
                downY = event.getY();
                dragX = Math.min(viewWidth, getLeft());
                targetRight = getRight();
                dragY = Math.min(viewHeight, getTop());
                targetBottom = getBottom();

                break;
            case MotionEvent.ACTION_MOVE:
                final float dx = event.getX() - downX;
                final float dy = event.getY() - downY;
                // Nothing moves until one axis passes the slop, so small jitter still counts as a
                // tap.
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragX = (int) dx;
                    dragY = (int) dy;
                    // On the first move past the slop the pending dismiss is removed so the window
                    // stays up mid-drag, and the axis is locked by the larger offset: dx 30 and dy
                    // -40 locks vertical.
                    if (!dragging) {
                        handler.removeMessages(2);
                        dragging = true;
                        vertical = Math.abs(dragY) > Math.abs(dragX);
                    }
                    // Sideways drags move both ways with the top held at 0.
                    if (!vertical) {
                        targetRight = dragX + viewWidth;
                        dragY = 0;
                        targetBottom = viewHeight;
                    } else {
                        targetRight = viewWidth;
                        dragX = 0;
                        targetBottom = dragY + viewHeight;
                        // Vertical drags only move upward; a downward offset clamps the view back
                        // to its rest bounds.
                        if (dragY > 0) {
                            dragY = 0;
                            targetBottom = viewHeight;
                        }
                    }
                    layoutAt(dragX, dragY, targetRight, targetBottom);
                    moved = true;
                }


                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                    clearVelocity();
                    return true;
                }
                // Velocity in pixels per 80 ms; onFling uses its magnitude as extra pixels to
                // glide, so 1.5 pixels per millisecond becomes 120.
                velocityTracker.computeCurrentVelocity(80);
                onFling((int) velocityTracker.getXVelocity(pointerId), (int) velocityTracker.getYVelocity(pointerId));
                clearVelocity();
                break;
            // Cancel snaps the view to rest and restarts the 3000 ms dismiss delay.
            case MotionEvent.ACTION_CANCEL:
                clearVelocity();
                dragX = 0;
                targetRight = viewWidth;
                dragY = 0;
                targetBottom = viewHeight;
                layoutAt(dragX, dragY, targetRight, targetBottom);
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2, 3000L);
                break;
        }
        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }

    private void trackMovement(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * Clears rather than recycles so the same tracker serves the next gesture.
     */
    private void clearVelocity() {
        if (velocityTracker != null) {
            velocityTracker.clear();
        }
    }

    /**
     * Called when the glide ends. With width 1080, a left edge of -600 gives offset 600, which is
     * more than 540, so the view slides out to the left; a left edge of 400 slides back.
     */
    private void settle() {
        final int offset;
        final boolean settle2Right;
        final boolean goBack;
        if (vertical) {
            offset = Math.abs(getTop());
            goBack = offset <= viewHeight / 2;
            settle2Right = false;
        } else {
            offset = Math.abs(getLeft());
            settle2Right = getLeft() > 0;
            goBack = offset <= viewWidth / 2;
        }
        if (goBack) {
            slideBack(offset, vertical, settle2Right);
        } else {
            slideOut(offset, vertical, settle2Right);
        }

    }

    /**
     * Places this view directly with layout(), outside the parent's layout pass, under a monitor
     * on this view.
     */
    private void layoutAt(final int l, final int t, final int r, final int b) {
        synchronized (this) {
            layout(l, t, r, b);
        }

    }

    /**
     * Frames move the view up to distance more pixels from its start bounds with an accelerating
     * 200 ms curve. The final frame jumps to fully off-screen bounds whatever position was
     * reached.
     */
    private void slideOut(final int distance, final boolean vertical, final boolean forward) {
        // end() runs the previous slide's last frame, so its final layout and message are applied
        // before it is replaced.
        if (slideOutAnimator != null && slideOutAnimator.isRunning()) {
            slideOutAnimator.end();
            slideOutAnimator.cancel();
        }

        // Start bounds are captured once; every frame offsets from these, not from the view's
        // current position.
        final int t = getTop();
        final int b = getBottom();
        final int l = getLeft();
        final int r = getRight();

        slideOutAnimator = ValueAnimator.ofInt(0, distance);
        slideOutAnimator.setDuration(200L);
        slideOutAnimator.setInterpolator(accelerateInterpolator);
        slideOutAnimator.setRepeatCount(0);
        slideOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // An int animator ends exactly on distance, so the last frame always takes this
                // branch, and with distance 0 the first frame does.
                if (value >= distance) {
                    if (vertical) {
                        layoutAt(0, -viewHeight, viewWidth, 0);
                    } else {
                        if (forward) {
                            layoutAt(viewWidth, 0, viewWidth * 2, viewHeight);
                        } else {
                            layoutAt(-viewWidth, 0, viewWidth, viewHeight);
                        }

                    }
                    // Once off screen the dismiss is sent at once, replacing any pending delayed
                    // one.
                    handler.removeMessages(2);
                    handler.sendEmptyMessage(2);
                } else {
                    if (vertical) {
                        layoutAt(0, t - value, viewWidth, b - value);
                    } else {
                        if (forward) {
                            layoutAt(l + value, 0, r + value, viewHeight);
                        } else {
                            layoutAt(l - value, 0, r - value, viewHeight);
                        }

                    }
                }
            }
        });
        slideOutAnimator.start();
    }

    /**
     * Distance is the current offset from rest, so moving back by it lands on zero: a left edge of
     * 400 steps down to 0. The last frame lays out at rest and reposts the dismiss for a full 3000
     * ms.
     */
    private void slideBack(final int distance, final boolean vertical, final boolean forward) {
        if (slideBackAnimator != null && slideBackAnimator.isRunning()) {
            slideBackAnimator.end();
            slideBackAnimator.cancel();
        }

        final int t = getTop();
        final int b = getBottom();
        final int l = getLeft();
        final int r = getRight();

        slideBackAnimator = ValueAnimator.ofInt(0, distance);
        slideBackAnimator.setDuration(200L);
        slideBackAnimator.setInterpolator(linearInterpolator);
        slideBackAnimator.setRepeatCount(0);
        slideBackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                if (value >= distance) {
                    layoutAt(0, 0, viewWidth, viewHeight);
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2, 3000L);
                } else {
                    if (vertical) {
                        layoutAt(0, t + value, viewWidth, b + value);
                    } else {
                        if (forward) {
                            // Forward means the view sits right of rest, so it moves left to
                            // return.
                            layoutAt(l - value, 0, r - value, viewHeight);
                        } else {
                            layoutAt(l + value, 0, r + value, viewHeight);
                        }
                    }
                }
            }
        });
        slideBackAnimator.start();
    }

    /**
     * A view already at rest, for example after a downward drag was clamped, only restarts the
     * dismiss timer. The velocity's sign is dropped, so the glide always continues away from rest
     * on the side the view already sits.
     */
    private void onFling(int velocityX, int velocityY) {
        if (getLeft() == 0 && getTop() == 0) {
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 3000L);
            return;
        }
        final int velocity;
        final boolean settle2Right;
        if (vertical) {
            velocity = Math.abs(velocityY);
            // Vertical glides always go upward, since downward drags never leave rest.
            settleTo(velocity, vertical, false);
        } else {
            velocity = Math.abs(velocityX);
            settle2Right = getLeft() > 0;
            settleTo(velocity, vertical, settle2Right);
        }
    }


    /**
     * Glides further from rest by distance pixels with a decelerating 200 ms curve, then lets
     * settle() decide. With width 1080, a left edge of -300 and velocity 120 reach -420; 420 is at
     * most 540, so it slides back.
     */
    private void settleTo(final int distance, final boolean vertical, final boolean forward) {
        if (settleAnimator != null && settleAnimator.isRunning()) {
            settleAnimator.end();
            settleAnimator.cancel();
        }

        final int t = getTop();
        final int b = getBottom();
        final int l = getLeft();
        final int r = getRight();

        settleAnimator = ValueAnimator.ofInt(0, distance);
        settleAnimator.setDuration(200L);
        settleAnimator.setInterpolator(decelerateInterpolator);
        settleAnimator.setRepeatCount(0);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                if (value >= distance) {
                    // settle() reads the current bounds and the vertical field, not this method's
                    // parameters.
                    settle();
                } else {
                    if (vertical) {
                        layoutAt(0, t - value, viewWidth, b - value);
                    } else {
                        if (forward) {
                            layoutAt(l + value, 0, r + value, viewHeight);
                        } else {
                            layoutAt(l - value, 0, r - value, viewHeight);
                        }
                    }
                }
            }
        });
        settleAnimator.start();
    }
}
