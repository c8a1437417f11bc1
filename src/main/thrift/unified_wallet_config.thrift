namespace java com.tranzmate.cytadex.protocol.unified_wallet_config

struct MVTicketingAgencyCapabilityUIConfig {
  1: optional string capability,
  2: optional i32 image,
  3: optional string title,
  4: optional string subtitle,
}
