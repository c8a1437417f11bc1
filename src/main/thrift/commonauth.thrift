namespace java com.tranzmate.cytadex.protocol.commonauth

struct MVAuthenticationInfo {
  1: optional MVValidationTokens validationTokens,
}

struct MVValidationTokens {
  1: optional MVValidationToken refreshToken,
  2: optional MVValidationToken accessToken,
}

struct MVValidationTokensRefreshRequest {
  1: string refreshToken,
}

struct MVCreateUser {
}

struct MVValidationToken {
  1: optional i64 issueTime,
  2: optional i64 expirationTime,
  3: optional string token,
}
