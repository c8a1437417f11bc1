namespace java com.tranzmate.cytadex.protocol.coupon_wallet

struct MVReservedCoupon {
  1: optional i64 expirationTime,
  2: optional string couponCode,
  3: optional string title,
  4: optional string couponDescriptionHtml,
}
