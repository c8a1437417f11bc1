namespace java com.tranzmate.cytadex.protocol.commonauth

struct MVAuthenticationInfo {
}

struct MVValidationTokens {
}

struct MVValidationTokensRefreshRequest {
  1: string refreshToken,
}

struct MVCreateUser {
}
