package com.cytadex.app.taxi.providers

/** What a taxi provider's orders may carry: the extras that it offers. */
class TaxiOrderConfig(val extras: List<TaxiOrderExtra>)
