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
  1: string userKey,
  2: string userToken,
  3: i32 userBucket,
  4: i32 currentMetroAreaId,
  5: optional MVAuthenticationInfo authenticationInfo,
}

struct MVValidationToken {
  1: optional i64 issueTime,
  2: optional i64 expirationTime,
  3: optional string token,
}
