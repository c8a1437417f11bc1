namespace java com.tranzmate.cytadex.protocol.mapitems

struct MVMapItemsResponse {
}
