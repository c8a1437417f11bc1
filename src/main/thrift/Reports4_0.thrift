namespace java com.tranzmate.cytadex.protocol.Reports4_0

include "common.thrift"

struct MVReportCreationData {
  1: optional common.MVUserReportCategoryType categoryUnionType,
  2: optional i32 index,
  3: optional string text,
  4: optional string reportLocationName,
  5: optional i64 creationTime,
}

struct MVUserReport {
  1: optional i32 reportId,
  2: optional MVReportCreationData creationData,
  3: optional string userFeedback,
  4: optional i32 likesCount,
  5: optional i32 dislikeCount,
  6: optional bool isOwner,
  7: optional string userNickName,
}

enum MVReportUserFeedback {
  None = 0,
  Like = 1,
  Notlike = 2,
}
