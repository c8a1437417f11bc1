package metro

import com.tranzmate.cytadex.protocol.gtfs.MVMetroAreaData

// Key of the metro language when it is set and not the default one, else empty.
val MVMetroAreaData.nonDefaultLanguageKey: String
    get() = metroLanguage.takeIf { this.isSetMetroLanguage() && !it.isDefault }?.key.orEmpty()
