/*
 * Data-free singleton TemplateSymbol; every reference points to the same object.
 */
package linestyle

import com.cytadex.data.gtfs.templates.model.TemplateSymbol

data object Dot : TemplateSymbol
