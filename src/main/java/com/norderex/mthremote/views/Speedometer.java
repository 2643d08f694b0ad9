/*
 * A throttle dial that turns touches into engine speed commands and keeps a needle, a target
 * indicator and a speed label in step with the current engine. handleTouch checks whether a press
 * lands on the dial and near the indicator, and blocks the surrounding SnapScrollView and
 * BlockableViewPager while the press is held. It converts touch positions to an angle measured
 * clockwise from the zero-speed end of the arc. In absolute mode the angle maps to a speed through
 * speedToAngleRatio and is sent as a SPEED command, with at most one every 100 ms and a delayed
 * resend of a skipped one; in relative mode, for LionelInterface engines, angle changes become
 * SPEED_RELATIVE step counts. setDisplayAngle stores angle and speed, updates the engine and
 * views, and starts or stops the frame-by-frame NeedleAnimation.
 */
package com.norderex.mthremote.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norderex.mthremote.MainApplication;
import com.norderex.mthremote.R;
import com.norderex.mthremote.commands.CommandHandler;
import com.norderex.mthremote.helpers.TIUConnection;
import com.norderex.mthremote.model.Engine;
import com.norderex.mthremote.model.LionelInterface;

/*
 * Handles all speedometer or throttle functionality
 *
 */
public class Speedometer extends RelativeLayout {
    private final String TAG = "Speedometer";

    // Values used for drawing and calculating drag location
    public static final int ANGLE_OFFSET = 135;
    /**
     * Added to dial angles before rotating the indicator, needle and max-speed images, so dial
     * angle 0 rotates those images by -135 degrees.
     */
    public static final int ASSET_OFFSET = -135;
    public static final int MIN_ANGLE = 0;
    public static final int GAP_ANGLE = 90; // angle of space not displaying speed
    public static final int MAX_ANGLE = 270;
    public static final int MIN_DRAG_DISTANCE = 20;
    private static final float RELATIVE_SPEED_ANGLE_TRIGGER = 2.0f;
    /**
     * Tolerance in degrees: how close a touch must be to the indicator to grab it, and how far
     * past either end of the arc a touch still counts or snaps to that end.
     */
    public static final float TARGET_DELTA = 11.25f;
    public static int MAX_SPEED = 120;
    /**
     * Static, so setMaxSpeed on any instance overwrites it for all, and SpeedometerBackground
     * reads it too; with 120 it is 2.25 degrees per speed unit, so speed 40 sits at 90 degrees.
     */
    public static float speedToAngleRatio = (float) MAX_ANGLE / (float)MAX_SPEED;

    private int mMaxSpeed = MAX_SPEED;
    private NeedleAnimation currentAnimation;
    private float currentAngle = 0.0f;
    private float currentSpeed = 0.0f;
    private boolean animationRunning = false;
    private boolean mRelativeSpeedStepping = false;
    /**
     * The angle already covered by relative steps that have been sent; null until first used, when
     * it is seeded from currentAngle.
     */
    private Float lastRelativeSpeedAngle = null;

    // Calculated initial point before movement
    float initX = 0;
    /**
     * Raw screen coordinates of the press, compared with later raw positions to tell a tap from a
     * drag.
     */
    float initY = 0;

    // Whether drag motion is allowed at the current time
    boolean canMove = false;
    /**
     * allowMovement is set only when the press starts near the indicator; canMove is cleared when
     * such a drag leaves the dial and set again once it comes back near the indicator.
     */
    boolean allowMovement = false;

    // Time stamp of last speed command
    long lastCommandTime = 0;

    /**
     * Milliseconds between speed commands; sendSpeedCommand and touchSpeedEventRelative share
     * lastCommandTime for this check.
     */
    private static final int COMMAND_DELAY = 100;
    Handler skippedCommandHandler = new Handler();
    CommandHandler.CommandType skippedCommand = null;
    /**
     * Posted COMMAND_DELAY after a throttled update; it sends the pending command type once and
     * clears it, so a later run with nothing pending sends nothing.
     */
    Runnable sendSkippedCommand = () -> {
        if (MainApplication.getEngineManager().getCurrentEngine() != null) {
            if(skippedCommand != null) {
                MainApplication.getEngineManager().getCurrentEngine().getCommandHandler().sendCommand(skippedCommand);
                skippedCommand = null;
            }
        }
    };
    private Handler needleAnimation = new Handler();

    // Initialization code
    public Speedometer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Set initial parameters
        setMaxSpeed(MAX_SPEED);
        setRelativeSpeedStepping(false);
    }

    public void setMaxSpeed(int maxSpeed) {
        mMaxSpeed = maxSpeed;
        speedToAngleRatio = (float) MAX_ANGLE / (float) mMaxSpeed;
    }

    public void setRelativeSpeedStepping(boolean mRelativeSpeedStepping) {
        this.mRelativeSpeedStepping = mRelativeSpeedStepping;
    }

    public boolean isRelativeSpeedStepping() {
        return mRelativeSpeedStepping;
    }

    /**
     * The current engine must implement LionelInterface. 360 / getSpeedSteps() is integer
     * division, so 32 steps gives 11 degrees rather than 11.25. The angle is clamped to the speed
     * range here, and the engine always receives a delta of exactly +1 or -1.
     */
    public void stepOneRelative(boolean forward) {
        LionelInterface engine = (LionelInterface)MainApplication.getEngineManager().getCurrentEngine();
        if (lastRelativeSpeedAngle == null) {
            lastRelativeSpeedAngle = currentAngle;
        }

        float targetDelta = 360 / engine.getSpeedSteps();
        if (!forward) {
            targetDelta *= -1;
        }
        // Example: with 32 steps, a forward step from angle 0 moves the display to 11 degrees, and
        // a backward step from 0 leaves it at 0.
        lastRelativeSpeedAngle = Math.max(0.0f, Math.min(getMaxAngle(), lastRelativeSpeedAngle + targetDelta));

        setDisplayAngle(lastRelativeSpeedAngle,false);
        MainApplication.getEngineManager().getCurrentEngine().getCommandHandler().sendCommand(CommandHandler.CommandType.SPEED_RELATIVE, null, forward ? 1 : -1);
    }

    /**
     * Returns true when the dial used the event. While homeActive is true the SnapScrollView stays
     * blocked after the gesture, but the pager is always re-enabled.
     */
    public boolean handleTouch(MotionEvent event, boolean homeActive) {
        boolean handled = false;
        float x = event.getX();
        float y = event.getY();
        float rawX = event.getRawX();
        float rawY = event.getRawY();

        switch (event.getAction()) {
            // TouchDown should initialize the drag based on location
            case MotionEvent.ACTION_DOWN:
                // Presses outside the dial return false and leave scrolling state untouched.
                if (!withinBounds(x, y)) {
                    break;
                }

                initX = rawX;
                initY = rawY;
                // Both containers are blocked on any press inside the dial, before it is known
                // whether the press will drag the indicator, so they cannot take the gesture
                // first.
                SnapScrollView.setBlockScrolling(true);
                BlockableViewPager.setScrollEnabled(false);


                if (nearIndicator(x, y)) {
                    allowMovement = true;
                    canMove = true;
                }
                handled = true;
                break;

            // Dragging past the minimum distance changes the throttle or re-enables scrolling
            case MotionEvent.ACTION_MOVE:
                // Movement under 20 pixels counts as tap jitter and changes nothing.
                if (calculateDistance(rawX, rawY, initX, initY) > MIN_DRAG_DISTANCE) {
                    if (allowMovement) {
                        if (canMove) {
                            handled = touchTriggeredSpeedChange(event, false);
                        } else if (nearIndicator(x, y)) {
                            canMove = true;
                        }
                    } else {
                        // A drag that began away from the indicator goes back to the containers,
                        // so the user can still scroll or page from the dial face.
                        if (!homeActive) {
                            SnapScrollView.setBlockScrolling(false);
                        }
                        BlockableViewPager.setScrollEnabled(true);
                    }
                }
                break;

            // ActionUp refers to the inital touch or end of drag for speed change
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                canMove = false;
                allowMovement = false;
                // This `if` determines if the press was a single click (vs movement)
                if (event.getAction() == MotionEvent.ACTION_UP
                        && calculateDistance(rawX, rawY, initX, initY) < MIN_DRAG_DISTANCE) {
                    // A short tap anywhere valid jumps the speed to that point; finished=true lets
                    // the ends of the arc snap.
                    handled = touchTriggeredSpeedChange(event, true);
                }
                // Re-enable scrolling
                if (!homeActive) {
                    SnapScrollView.setBlockScrolling(false);
                }
                BlockableViewPager.setScrollEnabled(true);
                break;
        }

        return handled;
    }

    private boolean touchTriggeredSpeedChange(MotionEvent ev, boolean finished) {
        // Leaving the dial stops tracking until the finger comes back near the indicator; the
        // speed stays at its last value.
        if (!withinBounds(ev.getX(), ev.getY())) {
            if (allowMovement) {
                canMove = false;
            }
            return false;
        }
        float angle = coordinatesToAngle(ev.getX(), ev.getY());
        angle = enforceBounds(angle, finished);

        if (mRelativeSpeedStepping) {
            touchSpeedEventRelative(angle, finished);
        } else {
            // Truncates: with ratio 2.25 an angle of 100 gives speed 44. A command goes out only
            // when the whole-number speed changes.
            final int speed = (int) (angle / speedToAngleRatio);
            if ((int) currentSpeed != speed) {
                // Coupler slack is sent once on leaving a standstill, before the first non-zero
                // speed command.
                if ((int) currentSpeed == 0 && autoCouplerSlackEnabled()) {
                    MainApplication.getEngineManager().getCurrentEngine()
                            .getCommandHandler().sendCommand(CommandHandler.CommandType.COUPLER_SLACK);
                }
                currentSpeed = speed;
                sendSpeedCommand(speed);
            }
        }
        setDisplayAngle(angle, true);
        return true;
    }

    private void touchSpeedEventRelative(float angle, boolean finished) {
        // Taps never step in relative mode; only drag movement does.
        if (finished) {
            return;
        }
        long now = System.currentTimeMillis();
        final long dt = (now - lastCommandTime);
        if (dt > COMMAND_DELAY) {
            LionelInterface engine = (LionelInterface)MainApplication.getEngineManager().getCurrentEngine();
            if (lastRelativeSpeedAngle == null) {
                lastRelativeSpeedAngle = currentAngle;
            }

            // Wrapping into -180..180 makes a move across the 0/360 seam count as small: from 350
            // to 10 the delta is +20, not -340.
            float angleDelta = angle - lastRelativeSpeedAngle;
             if (angleDelta > 180) {
                 angleDelta -= 360;
             }
             if (angleDelta < -180) {
                 angleDelta += 360;
             }

            // Truncates toward zero. Example: 32 steps gives 11 degrees per step, so a delta of 25
            // becomes 2. lastRelativeSpeedAngle then advances by the 22 degrees sent, so the
            // remainder carries over.
            int speedDelta = (int) (angleDelta / (360 / engine.getSpeedSteps()));

            // A move smaller than one step sends nothing and leaves both lastCommandTime and
            // lastRelativeSpeedAngle unchanged, so small moves add up until they reach a full
            // step.
            if (speedDelta != 0) {
                lastCommandTime = now;
                lastRelativeSpeedAngle += speedDelta * (360 / engine.getSpeedSteps());
                MainApplication.getEngineManager().getCurrentEngine().getCommandHandler().sendCommand(CommandHandler.CommandType.SPEED_RELATIVE, null, speedDelta);
            }
        }
    }

    private boolean nearIndicator(float x, float y) {
        float angle = coordinatesToAngle(x, y);
        // delta2 covers a touch just below 360 with the indicator near 0: indicator at 0 and touch
        // at 350 give delta1 350 but delta2 10, under the doubled tolerance of 22.5.
        float delta1 = Math.abs(angle - currentAngle);
        float delta2 = Math.abs(angle - (currentAngle + 360.0f));
        return delta1 < (TARGET_DELTA) || delta2 < (TARGET_DELTA * 2);
    }

    public float coordinatesToAngle(float x, float y) {
        // Determine center point of the layout element
        float centerX = getWidth() / 2;
        // The center is the middle of this view, which is also where the dial is taken to be
        // centered.
        float centerY = getHeight() / 2;

        // Calculate the angle of the current touch position using the center point
        float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));

        // Android Code for rotating the speedometer to it's proper bounds
        angle = angle - ANGLE_OFFSET;
        // atan2 on screen coordinates, with y pointing down, runs clockwise from the right. A
        // touch straight above the center gives -90 - 135 + 360 = 135, the middle of the
        // 270-degree arc.
        if (angle < 0) {
            // Ensure the angle is from 0 to 360 degrees.
            angle += 360;
        }
        return angle;
    }

    public boolean withinBounds(float x, float y) {
        float centerX = getWidth() / 2;
        float centerY = getHeight() / 2;

        float distance = calculateDistance(x, y, centerX, centerY);
        // The radius comes from the width alone.
        float innerDistanceLimit = (getWidth() / 2) * .95f; // .95 factor just gives us some bias factor for testing for within the speedometer.

        if (distance < innerDistanceLimit) {      // Point must lie inside the dial to be a valid point.
            if (mRelativeSpeedStepping) {
                return true;
            }
            float angle = coordinatesToAngle(x, y);
            float maxAngle = getMaxAngle() + TARGET_DELTA;
            // Accepts the arc from 0 to the max angle plus a tolerance band on each side; with no
            // engine that means angles above 348.75 or below 281.25, so most of the bottom gap is
            // rejected.
            if (angle > 360.0f - TARGET_DELTA || angle < maxAngle) {
                return true;
            }
        }
        return false;
    }

    public float calculateDistance(float x1, float y1, float x2, float y2) {
        float diffX = x2 - x1;
        float diffY = y2 - y1;
        return (float) Math.sqrt((diffX * diffX) + (diffY * diffY));
    }

    public float enforceBounds(float angle, boolean finished) {
        if (mRelativeSpeedStepping) {
            // Relative mode keeps the full 0..360 range, since only differences between angles are
            // used.
            while (angle < 0) {
                angle += 360;
            }
        } else {
            // Ensure angle is bounded properly -
            // Drag within the dead zone should be pinned at either endpoint -- closest one
            if (angle > 315.0f) {
                // Above 315 is the half of the bottom gap nearest zero, so those angles pin to 0;
                // gap angles up to 315 fall to the max clamp below.
                angle = 0.0f;
            }

            final float maxAngle = getMaxAngle();
            // On a tap, landing within 11.25 degrees of either end snaps exactly to that end, so
            // full stop and full speed are easy to hit.
            if (finished) {
                if (Math.abs(angle - maxAngle) < TARGET_DELTA) {
                    angle = maxAngle;
                }
                if (Math.abs(angle - 0.0f) < TARGET_DELTA) {
                    angle = 0.0f;
                }
            }

            if (angle > maxAngle) {
                angle = maxAngle;
            }

            if (angle < 0.0f) {
                angle = 0.0f;
            }
        }

        return angle;
    }

    private boolean autoCouplerSlackEnabled() {
        return MainApplication.getSettingsHelper().autoCouplerSlackEnabled();
    }

    /**
     * Clamps to 0..the engine's max speed, or mMaxSpeed when there is no engine. It then updates
     * the dial, animated or not, and sends the speed through the same throttling as touch input.
     */
    public void setSpeed(int speed, boolean animate) {
        if (speed < 0) {
            speed = 0;
        }
        if (speed > getMaxSpeed()) {
            speed = getMaxSpeed();
        }
        if (autoCouplerSlackEnabled() && (int)currentSpeed == 0 && speed > 0) {
            MainApplication.getEngineManager().getCurrentEngine()
                    .getCommandHandler().sendCommand(CommandHandler.CommandType.COUPLER_SLACK);
        }
        setDisplaySpeed(speed, animate);

        sendSpeedCommand(speed);
    }

    public void setDisplaySpeed(int speed, boolean animate) {
        float angle = speed * speedToAngleRatio;
        setDisplayAngle(enforceBounds(angle, false), animate);
    }

    public void setDisplayAngle(float angle, boolean animate) {
        // Speed is derived from the angle here, so callers passing only an angle keep speed, label
        // and the engine's stored speed in step.
        currentSpeed = angle / speedToAngleRatio;
        currentAngle = angle;
        // Normalizes to 0..360 so nearIndicator compares against a wrapped value.
        while (currentAngle > 360.0f) {
            currentAngle -= 360.0f;
        }
        while (currentAngle < 0.0f) {
            currentAngle += 360.0f;
        }

        if (MainApplication.getEngineManager().getCurrentEngine() != null) {
            MainApplication.getEngineManager().getCurrentEngine().setSpeed((int) currentSpeed);
        }

        // From here on, angle is an image rotation rather than a dial angle.
        angle += ASSET_OFFSET; //This offsets the rotation of the image within the speedometer.

        View indicator = findViewById(R.id.indicator);
        indicator.setRotation(angle);

        final TextView speedTextView = (TextView) findViewById(R.id.speed_text);
        speedTextView.setText(Integer.toString((int) currentSpeed));

        // Relative mode never animates: the needle jumps and any pending frames are removed. If an
        // animation is already running, only its target changes, so repeated calls do not stack
        // runnables.
        if (animate && !mRelativeSpeedStepping) {
            if (!animationRunning) {
                currentAnimation = new NeedleAnimation();
                needleAnimation.post(currentAnimation);
            }
            currentAnimation.setTargetAngle(angle);
        } else {
            animationRunning = false;
            needleAnimation.removeCallbacksAndMessages(null);
            View needle = findViewById(R.id.needle);
            needle.setRotation(angle);
        }
    }

    private void sendSpeedCommand(final int desiredSpeed) {
        // Send speed command -- if needed
        if (MainApplication.getEngineManager().getCurrentEngine() != null) {
            Engine engine = MainApplication.getEngineManager().getCurrentEngine();
            engine.setSpeed(desiredSpeed);

            TIUConnection tiuConnection = engine.getTIUConnection();
            // Without a connected TIU, only the engine's stored speed is updated.
            if (tiuConnection != null && tiuConnection.isConnected()) {
                // Each call drops the pending resend, so only one is ever queued: calls at 0, 50
                // and 80 ms send at 0 and leave a single resend due at 180 ms.
                skippedCommandHandler.removeCallbacksAndMessages(null); // remove any pending messages
                long now = System.currentTimeMillis();
                if ((now - lastCommandTime) > COMMAND_DELAY) {
                    engine.getCommandHandler().sendCommand(CommandHandler.CommandType.SPEED);
                    lastCommandTime = System.currentTimeMillis();
                } else {
                    skippedCommand = CommandHandler.CommandType.SPEED; // come back to this later
                    skippedCommandHandler.postDelayed(sendSkippedCommand, COMMAND_DELAY);
                }
            }
        } else {
            Log.w(TAG, "currentEngine is null, did not send command");
        }
    }

    /**
     * Stops any animation and places the needle directly at the current angle.
     */
    public void cleanup() {
        animationRunning = false;
        findViewById(R.id.needle).setRotation(currentAngle + ASSET_OFFSET);
        needleAnimation.removeCallbacksAndMessages(null);
    }

    public float getSpeed() {
        return currentSpeed;
    }

    public void setMaxSpeedIndicator(int speed) {
        // The background gets the same speed so it can shade the arc above the limit.
        float angle = speed * speedToAngleRatio;

        ((SpeedometerBackground) findViewById(R.id.speedo_background)).setDisabledSpeed(speed, mMaxSpeed);

        angle += ASSET_OFFSET; //This offsets the rotation of the image within the speedometer.
        View indicator = findViewById(R.id.max_speed_indicator);
        indicator.setRotation(angle);
    }

    public void setMaxSpeedIndicatorVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.max_speed_indicator).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.max_speed_indicator).setVisibility(View.GONE);
        }
    }

    public float getAngle() {
        return currentAngle;
    }

    private int getMaxSpeed() {
        if (MainApplication.getEngineManager().getCurrentEngine() != null) {
            return MainApplication.getEngineManager().getCurrentEngine().getMaxSpeed();
        } else {
            return mMaxSpeed;
        }
    }

    private float getMaxAngle() {
        if (MainApplication.getEngineManager().getCurrentEngine() != null) {
            // The engine's top speed expressed on the dial: with ratio 2.25 and max speed 80 the
            // arc ends at 180 degrees.
            return MainApplication.getEngineManager().getCurrentEngine().getMaxSpeed() * speedToAngleRatio;
        } else {
            return (float) MAX_ANGLE;
        }
    }

    /**
     * Runnable posted every 20 ms that turns the needle toward targetAngle at a rate scaled by the
     * engine's accel or decel, then sets it exactly to the target once it passes.
     */
    class NeedleAnimation implements Runnable {

        private static final int FRAME_DELAY = 20;

        /*
            This is kind of a fudge factor to get the animation to go faster than the acceleration
            of the engine (this is really about feel -- go faster).
         */
        private static final float accelDecelAdjustmentFactor = 3.0f;

        boolean accelerating = true;
        float targetAngle;

        @Override
        public void run() {
            try {
                animationRunning = true;

                View needle = findViewById(R.id.needle);
                float angle = needle.getRotation();
                if (accelerating) {
                    // Example: with ratio 2.25 and an accel of 4, each frame adds 2.25 × 3 × 4 /
                    // 20 = 1.35 degrees.
                    angle += (speedToAngleRatio * accelDecelAdjustmentFactor *
                            MainApplication.getEngineManager().getCurrentEngine().getAccel() /
                            (float) FRAME_DELAY);

                    if (angle > targetAngle) {
                        animationRunning = false;
                    }
                } else {

                    angle -= (speedToAngleRatio * accelDecelAdjustmentFactor *
                            MainApplication.getEngineManager().getCurrentEngine().getDecel() /
                            (float) FRAME_DELAY);
                    if (angle < targetAngle) {
                        animationRunning = false;
                    }
                }
                needle.setRotation(angle);

                if (animationRunning) {
                    needleAnimation.postDelayed(this, FRAME_DELAY);
                } else {
                    needleAnimation.removeCallbacksAndMessages(null);
                    needle.setRotation(targetAngle);
                }
            } catch (NullPointerException e) {
                // Needle view or current engine is unavailable; stop animating
                animationRunning = false;
                needleAnimation.removeCallbacksAndMessages(null);
            }
        }

        public void setTargetAngle(float targetAngle) {
            this.targetAngle = targetAngle;
            float currentAngle = findViewById(R.id.needle).getRotation();
            // The direction is fixed when the target is set, from the needle's current rotation;
            // both values include ASSET_OFFSET, so they compare directly.
            accelerating = (targetAngle > currentAngle);
        }
    }
}
