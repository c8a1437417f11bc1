package com.cytadex.data.taxiconfig.model

/** A provider that the metro's taxi configuration does not hold. */
class MissingTaxiProviderConfigurationException(message: String) : IllegalStateException(message)
