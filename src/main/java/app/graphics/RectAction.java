package app.graphics;

import android.graphics.RectF;

/**
 * An action that operates on a {@link RectF}.
 */
public abstract class RectAction {

    /**
     * The reference is final, so subclasses change the fields of this same RectF instead of
     * replacing it.
     */
    public final RectF bounds = new RectF();

    /**
     * Executes this action.
     */
    public abstract void execute();
}
