/*
 * Holds one suggested article's id, title, text and the two counters total and position, with
 * equality and hashing based on id alone.
 */
package app.helpcenter;

import androidx.annotation.NonNull;

import com.cytadex.util.Text;

import util.Preconditions2;


public final class SuggestedArticle {
    public final long id;

    @NonNull
    public final String title;

    @NonNull
    public final Text text;

    public final int total;
    public final int position;

    public SuggestedArticle(long id, @NonNull String title, @NonNull Text text, int total, int position) {
        this.id = id;
        // A null title is rejected before any later field is set.
        Preconditions2.checkNotNull(title, "title");
        this.title = title;
        this.text = text;
        this.total = total;
        this.position = position;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SuggestedArticle)) {
            return false;
        }
        SuggestedArticle that = (SuggestedArticle) obj;
        // Articles with the same id are equal even when title, text, total or position differ,
        // which matches the id-only hashCode.
        return this.id == that.id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
