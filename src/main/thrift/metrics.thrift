namespace java com.tranzmate.cytadex.protocol.metrics

struct MVNetworkMetrics {
  1: string networkType,
  2: string networkSubtype,
  3: string carrierName,
  4: bool isRoaming,
  5: i32 signalStrength,
  6: i64 latency,
  7: i32 requestCount,
  8: i32 failureCount,
  9: optional i32 downstreamBandwidth,
  10: optional i32 upstreamBandwidth,
}
