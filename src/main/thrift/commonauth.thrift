namespace java com.tranzmate.cytadex.protocol.commonauth

struct MVAuthenticationInfo {
  1: optional string toAuthenticationInfo,
}

struct MVValidationTokens {
  1: optional string toAuthenticationInfoFromTokens,
}

struct MVValidationTokensRefreshRequest {
  1: string refreshToken,
}

struct MVCreateUser {
}
