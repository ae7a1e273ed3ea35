// Stand-in for the scratch card widget library: a solid coat over what lies beneath, cleared cell
// by cell of a coarse grid along the finger, reporting the share cleared after each move.
package in.myinnos.androidscratchcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScratchCard extends View {

    private static final int CELLS = 10;
    private final boolean[][] cleared = new boolean[CELLS][CELLS];
    private int clearedCount;
    private final Paint coat = new Paint();
    private OnScratchListener listener;
    private float lastX, lastY;

    public ScratchCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout attributes go only to View and none of the library's own attributes are read, so
        // the coat is always this fixed grey.
        coat.setColor(Color.rgb(0x9E, 0x9E, 0x9E));
    }

    public void setOnScratchListener(OnScratchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        }
        float dx = event.getX() - lastX, dy = event.getY() - lastY;
        int steps = 1 + (int) (Math.hypot(dx, dy) * CELLS / Math.min(getWidth(), getHeight()));
        for (int step = 0; step <= steps; step++) {
            clear(lastX + dx * step / steps, lastY + dy * step / steps);
        }
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        if (listener != null) {
            listener.onScratch(this, clearedCount / (float) (CELLS * CELLS));
        }
        return true;
    }

    private void clear(float x, float y) {
        int column = (int) (x * CELLS / getWidth()), row = (int) (y * CELLS / getHeight());
        if (column >= 0 && column < CELLS && row >= 0 && row < CELLS && !cleared[row][column]) {
            cleared[row][column] = true;
            clearedCount++;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() / (float) CELLS, height = getHeight() / (float) CELLS;
        for (int row = 0; row < CELLS; row++) {
            for (int column = 0; column < CELLS; column++) {
                if (!cleared[row][column]) {
                    canvas.drawRect(column * width, row * height, (column + 1) * width, (row + 1) * height, coat);
                }
            }
        }
    }

    public interface OnScratchListener {
        void onScratch(ScratchCard scratchCard, float visibilityPercent);
    }
}
