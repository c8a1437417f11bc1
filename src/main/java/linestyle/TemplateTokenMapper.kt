/*
 * Converts protocol line template tokens and conditionals into the template model. A conditional's
 * condition token and both of its branch tokens all pass through toTextProperty, so each mapping
 * rule lives in one place.
 */
package linestyle

import com.cytadex.data.gtfs.templates.model.FrozenLineTextProperty
import com.cytadex.data.gtfs.templates.model.TemplateCondition
import com.cytadex.data.gtfs.templates.model.TemplateConditional
import com.tranzmate.cytadex.protocol.presentation.MVLineTemplateToken
import com.tranzmate.cytadex.protocol.presentation.MVTokenConditional

/**
 * conditionLength is copied unchanged. ifGreater and ifLess become the second and third arguments,
 * in that order.
 */
fun MVTokenConditional.toConditional(): TemplateConditional = TemplateConditional(
    TemplateCondition(
        this.condition.condition.toTextProperty(),
        this.condition.conditionLength,
    ),
    this.ifGreater.toTextProperty(),
    this.ifLess.toTextProperty(),
)

/**
 * The when is used as an expression with no else, so it must list every token. Empty maps to
 * FrozenLineTextProperty.NULL.
 */
fun MVLineTemplateToken.toTextProperty() = when (this) {
    MVLineTemplateToken.Empty -> FrozenLineTextProperty.NULL
    MVLineTemplateToken.RouteType -> FrozenLineTextProperty.TRANSIT_TYPE
    MVLineTemplateToken.AgencyName -> FrozenLineTextProperty.AGENCY_NAME
    MVLineTemplateToken.LineGroupCaption1 -> FrozenLineTextProperty.LINE_PRIMARY_CAPTION
    MVLineTemplateToken.LineGroupCaption2 -> FrozenLineTextProperty.LINE_SECONDARY_CAPTION
    MVLineTemplateToken.LineNumber -> FrozenLineTextProperty.LINE_NUMBER
    MVLineTemplateToken.LineOrigin -> FrozenLineTextProperty.LINE_ORIGIN
    MVLineTemplateToken.LineDestination -> FrozenLineTextProperty.LINE_DESTINATION
    MVLineTemplateToken.LineLongName -> FrozenLineTextProperty.LINE_LONG_NAME
    MVLineTemplateToken.LineSubGroupCaption -> FrozenLineTextProperty.LINE_SUBGROUP_NAME
}
