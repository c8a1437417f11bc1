package callbacks;

import com.cytadex.app.linedetail.ui.LineDetailFragment;
import com.cytadex.transit.TransitLine;

import common.Executable;

/**
 * Hands a line to a line screen's host ({@link LineDetailFragment.LineDetailUpdateTarget#onLineUpdated}).
 * Kind 16 of the first commit's app.click3.PermissionAndTicketCallback, the one kind its callers make
 * here; that dispatcher's other kinds need classes that the build lacks.
 */
public final class TransitLineCallback implements Executable {

    public final TransitLine line;
    public final int kind;

    public TransitLineCallback(TransitLine line, int kind) {
        this.line = line;
        this.kind = kind;
    }

    @Override
    public boolean invoke(Object target) {
        ((LineDetailFragment.LineDetailUpdateTarget) target).onLineUpdated(line);
        return false;
    }
}
