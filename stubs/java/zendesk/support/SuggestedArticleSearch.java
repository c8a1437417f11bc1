// Stand-in for the Zendesk Support SDK (help centre and support requests), which no registry serves.
// A search for the help-centre articles that match a query.
package zendesk.support;

import java.util.Arrays;
import java.util.List;

public final class SuggestedArticleSearch {
    final String query;
    final Long sectionId;
    final List<String> labelNames;

    SuggestedArticleSearch(String query, Long sectionId, List<String> labelNames) {
        this.query = query;
        this.sectionId = sectionId;
        this.labelNames = labelNames;
    }

    public static final class Builder {
        private String query;
        private Long sectionId;
        private List<String> labelNames;

        public Builder withQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder withSectionId(Long sectionId) {
            this.sectionId = sectionId;
            return this;
        }

        public Builder withLabelNames(String... labelNames) {
            this.labelNames = Arrays.asList(labelNames);
            return this;
        }

        public SuggestedArticleSearch build() {
            return new SuggestedArticleSearch(query, sectionId, labelNames);
        }
    }
}
