/*
 * Singleton TemplateSymbol carrying no data; it compares equal only to itself.
 */
package linestyle

import com.cytadex.data.gtfs.templates.model.TemplateSymbol

data object Space : TemplateSymbol
