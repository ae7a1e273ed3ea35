// Stand-in for the spinning wheel widget library: draws its items as equal slices and spins them
// on the main looper; the win is the item under the pointer at the top when it stops.
package com.adefruandta.spinningwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SpinningWheelView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private List<?> items = new ArrayList<>();
    private OnRotationListener listener;
    /** Clockwise turn of the first slice's start from the pointer, in degrees. */
    private float angle;

    public SpinningWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<?> items) {
        this.items = items;
        invalidate();
    }

    public void setOnRotationListener(OnRotationListener listener) {
        this.listener = listener;
    }

    /** Turns the wheel every interval for duration ms by a random step up to maxAngle that slows down. */
    @SuppressWarnings("unchecked")
    public void rotate(float maxAngle, long duration, long interval) {
        listener.onRotation();
        float firstStep = random.nextFloat() * maxAngle;
        new CountDownTimer(duration, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                angle = (angle + firstStep * millisUntilFinished / duration) % 360;
                invalidate();
            }

            @Override
            public void onFinish() {
                listener.onStopRotation(items.get(itemUnderPointer()));
            }
        }.start();
    }

    private int itemUnderPointer() {
        float sweep = 360f / items.size();
        return (int) (((360 - angle) % 360) / sweep);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        RectF oval = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        float sweep = 360f / items.size();
        paint.setTextSize(size / 12);
        for (int i = 0; i < items.size(); i++) {
            float start = -90 + angle + i * sweep;
            paint.setColor(i % 2 == 0 ? Color.rgb(0xF9, 0xA8, 0x25) : Color.rgb(0x15, 0x65, 0xC0));
            canvas.drawArc(oval, start, sweep, true, paint);
            double middle = Math.toRadians(start + sweep / 2);
            paint.setColor(Color.WHITE);
            canvas.drawText(items.get(i).toString(), oval.centerX() + (float) Math.cos(middle) * size / 3,
                    oval.centerY() + (float) Math.sin(middle) * size / 3, paint);
        }
    }

    public interface OnRotationListener<T> {
        void onRotation();

        void onStopRotation(T item);
    }
}
