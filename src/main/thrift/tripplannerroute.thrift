namespace java com.tranzmate.cytadex.protocol.tripplannerroute

include "common.thrift"

struct MVIntermediateLocation {
  1: common.MVLocationDescriptor descriptor,
  2: MVIntermediateLocationType type,
}

struct MVIntermediateRoute {
  1: common.MVRouteType type,
}

union MVRouteSequenceStep {
  1: MVIntermediateLocation intermediateLocation,
  2: MVIntermediateRoute intermediateRoute,
}

enum MVIntermediateLocationType {
  EXPLICIT = 0,
  IMPLICIT = 1,
}

struct MVItineraryRoute {
  1: string id,
  2: common.MVLocationDescriptor origin,
  3: common.MVLocationDescriptor destination,
  4: list<MVRouteSequenceStep> sequence,
}
