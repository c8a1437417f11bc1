/*
 * Data-free singleton TemplateSymbol; the data object supplies equality and toString.
 */
package linestyle

import com.cytadex.data.gtfs.templates.model.TemplateSymbol

data object BidirectionalArrow : TemplateSymbol
