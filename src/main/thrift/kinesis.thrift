namespace java com.tranzmate.cytadex.protocol.kinesis

struct MVAnalyticsAttributeKey {
}

struct MVAnalyticsAttribute {
  1: MVAnalyticsAttributeKey key,
  2: string value,
}

struct MVAnalyticsEvent {
  1: MVAnalyticsEventKey eventKey,
  2: i64 time,
  3: list<MVAnalyticsAttribute> attributes,
}

struct MVAnalyticsEventKey {
}

enum MVTripConfirmationFeedback {
  GOOD = 0,
  BAD = 1,
  SKIPPED = 2,
}
