/*
 * Draws the standard drawer arrow icon and, when visible is set, a small filled dot in the theme's
 * critical color over its top-right corner. The radius is 4dp converted to pixels once, at
 * construction.
 */
package app.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

import com.cytadex.commons.utils.UiUtils;
import com.sanjuan.redtulum.R;

import utils.ContextColorUtils;

public final class BadgeDrawable extends DrawerArrowDrawable {

    public final float radius;

    @NonNull
    public final Paint paint;

    /**
     * Read on every draw call, so flipping it changes what the next draw paints.
     */
    public boolean visible;

    public BadgeDrawable(Context context, boolean visible) {
        super(context);
        this.radius = UiUtils.resourcesDpToPx(context.getResources(), 4f);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(ContextColorUtils.resolveAttribute(context, R.attr.colorCritical).data);
        this.paint.setStyle(Paint.Style.FILL);
        this.visible = visible;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (visible) {
            // Dot in the top-right corner
            float x = getIntrinsicWidth() - radius;
            float y = radius;
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
