/*
 * Singleton TemplateSymbol with no fields; one shared instance serves every use.
 */
package linestyle

import com.cytadex.data.gtfs.templates.model.TemplateSymbol

data object DirectionalArrow : TemplateSymbol
