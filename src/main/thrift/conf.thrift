namespace java com.tranzmate.cytadex.protocol.conf

enum MVUserProfileAccessibilityPref {
  TRIP_PLAN_ACCESSIBLE_ROUTES = 0,
  TRIP_PLAN_HIDE_MICRO_MOBILITY = 1,
  TRIP_PLAN_TRAIN_ASSISTANCE = 2,
  SERVICES_NOTIFY_DRIVER = 3,
}

enum MVTripPlanTimeQuickAction {
  DEPART_NOW = 0,
  DEPART_AT = 1,
  ARRIVE_BY = 2,
  TAKE_LAST_LINE = 3,
}

struct MVPropertiesConfiguration {
  1: map<string, string> properties,
  2: string version,
}
