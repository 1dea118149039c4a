/*
 * A touch listener that transforms the view it is attached to. Each event is copied and mapped
 * into the parent's coordinates, then fed to a pinch detector that scales the view. It also drives
 * a switch that tracks the drag, the two-finger angle and whether the gesture is still a tap.
 * State lives in fields across events, so one instance should serve one view at a time.
 */
package zenrora.menmotophotosuit.MyTouch;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * One finger drags the touched view, two fingers scale and rotate it. A touch that neither moves
 * nor pinches is a tap and reaches the view's OnClickListener.
 */
public class MultiTouchListener implements View.OnTouchListener {

    /**
     * Built lazily on the first touch because it needs the view's context.
     */
    private ScaleGestureDetector scaleDetector;
    /**
     * downX/downY mark where the gesture began, for the tap test; lastX/lastY hold the previous
     * single-finger position; lastAngle holds the previous two-finger angle.
     */
    private float downX, downY, lastX, lastY, lastAngle;
    /**
     * dragging is false right after a finger lifts, so the next move only records a position; tap
     * stays true until the finger strays or a second one lands.
     */
    private boolean dragging, tap;

    @Override
    public boolean onTouch(final View view, MotionEvent viewEvent) {
        if (scaleDetector == null) {
            scaleDetector = new ScaleGestureDetector(view.getContext(),
                    new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                        @Override
                        public boolean onScale(ScaleGestureDetector detector) {
                            // Scale factors multiply on the current scale; X and Y get the same
                            // value, so scaling is uniform.
                            float scale = view.getScaleX() * detector.getScaleFactor();
                            view.setScaleX(scale);
                            view.setScaleY(scale);
                            return true;
                        }
                    });
        }
        // In the parent's coordinates, which the view's own moves leave as they are.
        MotionEvent event = MotionEvent.obtain(viewEvent);
        // Moving the view would shift view-local coordinates under the finger; the parent's do
        // not. The copy is changed, not the dispatcher's event, and is recycled at the end.
        event.transform(view.getMatrix());
        scaleDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = tap = true;
                break;
            // A second finger ends any tap and sets the baseline for rotation.
            case MotionEvent.ACTION_POINTER_DOWN:
                tap = false;
                lastAngle = angle(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left over picks the drag up afresh on its next move.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // While two or more fingers are down, only rotation is applied here; scale comes
                // from the detector and there is no drag.
                if (event.getPointerCount() > 1) {
                    float angle = angle(event);
                    // Adds the change in angle. For example, fingers at (100,100) and (200,100)
                    // give 0°; moving the second to (100,300) gives atan2(200,0) = 90°, so the
                    // view turns 90°.
                    view.setRotation(view.getRotation() + angle - lastAngle);
                    lastAngle = angle;
                    break;
                }
                if (dragging) {
                    view.setTranslationX(view.getTranslationX() + event.getX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                dragging = true;
                // The &= makes a lost tap stay lost, even if the finger comes back within the
                // slop.
                tap &= Math.hypot(lastX - downX, lastY - downY)
                        < ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                break;
            case MotionEvent.ACTION_UP:
                if (tap) {
                    view.performClick();
                }
                break;
        }
        event.recycle();
        // Always true, so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * Angle in degrees, from -180 to 180, of the line from pointer 0 to pointer 1.
     */
    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
