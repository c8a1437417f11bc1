// Stand-in for the Zendesk Support SDK (help centre and support requests), which no registry serves.
// A request for the help centre's categories, sections and articles.
package zendesk.support;

import java.util.Arrays;
import java.util.List;

public final class HelpRequest {
    final List<Long> categoryIds;
    final List<String> labelNames;

    HelpRequest(List<Long> categoryIds, List<String> labelNames) {
        this.categoryIds = categoryIds;
        this.labelNames = labelNames;
    }

    public static final class Builder {
        private List<Long> categoryIds;
        private List<String> labelNames;

        public Builder withCategoryIds(List<Long> categoryIds) {
            this.categoryIds = categoryIds;
            return this;
        }

        public Builder withLabelNames(String... labelNames) {
            this.labelNames = Arrays.asList(labelNames);
            return this;
        }

        public HelpRequest build() {
            return new HelpRequest(categoryIds, labelNames);
        }
    }
}
