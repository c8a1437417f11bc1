namespace java com.tranzmate.cytadex.protocol.ridesharing

struct MVEmployeePersonalDetailsRequest {
  1: optional string email,
  2: optional i32 employeeId,
}
