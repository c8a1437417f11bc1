/*
 * Holds one help section's id, title, subtitle, its articles and its top articles, with identity
 * decided by id alone.
 */
package app.helpcenter;

import androidx.annotation.NonNull;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SectionArticles {
    public final long id;
    public final String title;
    public final String subtitle;

    @NonNull
    public final List<SuggestedArticle> articles;

    @NonNull
    public final List<SuggestedArticle> topArticles;

    /**
     * Both lists are wrapped in unmodifiable views, not copied, so later changes to the passed
     * ArrayLists remain visible.
     */
    public SectionArticles(long id, String title, String subtitle, @NonNull ArrayList<SuggestedArticle> articles, @NonNull ArrayList<SuggestedArticle> topArticles) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.articles = Collections.unmodifiableList(articles);
        this.topArticles = Collections.unmodifiableList(topArticles);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SectionArticles)) {
            return false;
        }
        SectionArticles that = (SectionArticles) obj;
        // Title, subtitle and lists are ignored, so two sections with the same id but different
        // articles compare equal; hashCode follows the same rule.
        return this.id == that.id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
