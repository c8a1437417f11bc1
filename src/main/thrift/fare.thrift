namespace java com.tranzmate.cytadex.protocol.fare

struct MVItineraryFare {
}
