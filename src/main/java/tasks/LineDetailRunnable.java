package tasks;

import com.cytadex.app.linedetail.ui.LineDetailFragment;

/**
 * Runs on the line screen once its pager has laid out a new adapter: the route letter of the
 * pager's page is selected and the host is told of the page's line (kind 1, the one kind that its
 * callers make).
 */
public final class LineDetailRunnable implements Runnable {

    public final LineDetailFragment fragment;
    public final int kind;

    public LineDetailRunnable(LineDetailFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        fragment.onPageChanged();
    }
}
