package recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a line's strip beside its stop list: a stroke through every row at {@code startOffset}
 * and a dot at each stop. The stops before the selected one are drawn in the passed colour, the
 * rest in the line's colour; the selected stop's dot is filled with the line's text colour.
 */
public final class LineGroupDecorator extends RecyclerView.ItemDecoration {

    public int selectedIndex;
    public final int startOffset;
    public final int radius;
    public final int strokeSize;
    public final int passedColor;
    public final int lineColor;
    public final int textColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineGroupDecorator(@NonNull Context context, int selectedIndex, int startOffset, int radius, int strokeSize,
                              int passedColor, int lineColor, int textColor) {
        this.selectedIndex = selectedIndex;
        this.startOffset = startOffset;
        this.radius = radius;
        this.strokeSize = strokeSize;
        this.passedColor = passedColor;
        this.lineColor = lineColor;
        this.textColor = textColor;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int last = state.getItemCount() - 1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int color = position < selectedIndex ? passedColor : lineColor;
            float centerY = child.getTop() + Math.min(child.getHeight() / 2f, radius * 4f);
            // The first stop's stroke starts at its dot and the last one's ends there.
            float top = position == 0 ? centerY : child.getTop();
            float bottom = position == last ? centerY : child.getBottom();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawRect(startOffset - strokeSize / 2f, top, startOffset + strokeSize / 2f, bottom, paint);
            canvas.drawCircle(startOffset, centerY, radius, paint);
            if (position == selectedIndex) {
                paint.setColor(textColor);
                canvas.drawCircle(startOffset, centerY, radius - strokeSize / 2f, paint);
            }
        }
    }
}
