namespace java com.tranzmate.cytadex.protocol.presentation

enum MVPresentationType {
  LineDetail = 0,
  StopDetail = 1,
  RideMode = 2,
  LineNews = 3,
  NearMe = 4,
  Itinerary = 5,
  LineSchedule = 6,
}

enum MVDelimiterToken {
  Empty = 0,
  Dot = 1,
  Arrow = 2,
  BiDirectionalArrow = 3,
}

struct MVTokenConditional {
}

enum MVLineTemplateToken {
  Empty = 0,
  RouteType = 1,
  AgencyName = 2,
  LineGroupCaption1 = 3,
  LineGroupCaption2 = 4,
  LineNumber = 5,
  LineOrigin = 6,
  LineDestination = 7,
  LineLongName = 8,
  LineSubGroupCaption = 9,
}
