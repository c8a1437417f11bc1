/*
 * Models line templates and how each agency's lines are shown per screen, and writes
 * AgencyPresentationConfig and FrozenTemplate through ObjectSerializer as flat sequences of
 * strings and ints. Enums are stored by ordinal and the delimiter by its index in a fixed symbol
 * list. So in each serializer, read must take the fields in exactly the order writeData puts them,
 * and reordering enum entries or symbols makes stored data decode to other values. Only version 0
 * data is accepted.
 */
package com.cytadex.data.gtfs.templates.model

import linestyle.BidirectionalArrow
import linestyle.DirectionalArrow
import linestyle.Dot
import linestyle.Space
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/** The screens a line template is shown on. */
enum class LinePresentationType { LINE_DETAIL, STOP_DETAIL, RIDE_MODE, LINE_NEWS, NEAR_ME, ITINERARY, LINE_SCHEDULE }

/** The line property a template token stands for; NULL stands for none. */
enum class FrozenLineTextProperty {
    /**
     * Entries are stored by ordinal, so new ones can only go at the end; NULL, at ordinal 0, means
     * no property.
     */
    NULL, TRANSIT_TYPE, AGENCY_NAME, LINE_PRIMARY_CAPTION, LINE_SECONDARY_CAPTION, LINE_NUMBER, LINE_ORIGIN,
    LINE_DESTINATION, LINE_LONG_NAME, LINE_SUBGROUP_NAME
}

/** The symbol set between a line's details. */
interface TemplateSymbol

/** Holds when [property]'s text is longer than [length]. */
data class TemplateCondition(val property: FrozenLineTextProperty, val length: Int)

/** Shows [ifGreater] when the condition holds, else [ifLess]. */
data class TemplateConditional(
    val condition: TemplateCondition,
    val ifGreater: FrozenLineTextProperty,
    val ifLess: FrozenLineTextProperty,
)

/** Which template an agency's lines use on one screen, and which of their images. */
data class LinePresentation(val type: LinePresentationType, val imageIndex: Int, val lineTemplateId: String)

/** How one agency's lines are presented on each screen. */
data class AgencyPresentationConfig(val agencyId: String, val presentations: List<LinePresentation>) {

    companion object {
        @JvmField
        val SERIALIZER: ObjectSerializer<AgencyPresentationConfig> =
            object : ObjectSerializer<AgencyPresentationConfig>(AgencyPresentationConfig::class.java) {
                // Only data written as version 0 is read back.
                override fun isVersionSupported(version: Int) = version == 0

                override fun writeData(obj: AgencyPresentationConfig, target: DataOutput) {
                    target.writeNonNullString(obj.agencyId)
                    // The count comes first so read knows how many presentations follow. Each
                    // presentation is written as its type ordinal, image index and template id.
                    target.writeInt(obj.presentations.size)
                    obj.presentations.forEach {
                        target.writeInt(it.type.ordinal)
                        target.writeInt(it.imageIndex)
                        target.writeNonNullString(it.lineTemplateId)
                    }
                }

                // Fields are read in write order: agency id, count, then for each presentation its
                // type, image index and template id.
                override fun read(source: DataInput, version: Int): AgencyPresentationConfig {
                    val agencyId = source.readNonNullString()
                    val presentations = List(source.readInt()) {
                        // Arguments are evaluated left to right, which keeps the three reads in
                        // write order. An ordinal outside LinePresentationType throws
                        // IndexOutOfBoundsException.
                        LinePresentation(LinePresentationType.entries[source.readInt()], source.readInt(), source.readNonNullString())
                    }
                    return AgencyPresentationConfig(agencyId, presentations)
                }
            }
    }
}

/** A line template: how a line's title, image and details are built from its properties. */
data class FrozenTemplate(
    val lineTemplateId: String,
    val titleConditional: TemplateConditional,
    val imageConditional: TemplateCondition,
    val imageTextConditional: TemplateConditional,
    val detailsList: List<FrozenLineTextProperty>,
    val delimiterToken: TemplateSymbol,
) {

    companion object {
        /**
         * The delimiter is stored as its index here: Space 0, Dot 1, DirectionalArrow 2,
         * BidirectionalArrow 3. Appending keeps stored indices valid; reordering does not.
         */
        private val SYMBOLS = listOf(Space, Dot, DirectionalArrow, BidirectionalArrow)

        @JvmField
        val SERIALIZER: ObjectSerializer<FrozenTemplate> = object : ObjectSerializer<FrozenTemplate>(FrozenTemplate::class.java) {
            override fun isVersionSupported(version: Int) = version == 0

            override fun writeData(obj: FrozenTemplate, target: DataOutput) {
                target.writeNonNullString(obj.lineTemplateId)
                writeConditional(obj.titleConditional, target)
                writeCondition(obj.imageConditional, target)
                writeConditional(obj.imageTextConditional, target)
                target.writeInt(obj.detailsList.size)
                obj.detailsList.forEach { target.writeInt(it.ordinal) }
                // delimiterToken has to be one of SYMBOLS. Otherwise indexOf writes -1, and read
                // then fails on SYMBOLS[-1].
                target.writeInt(SYMBOLS.indexOf(obj.delimiterToken))
            }

            // Named arguments are evaluated in the order written, which matches writeData: id,
            // title conditional, image condition, image text conditional, details count and
            // ordinals, then the symbol index.
            override fun read(source: DataInput, version: Int): FrozenTemplate = FrozenTemplate(
                lineTemplateId = source.readNonNullString(),
                titleConditional = readConditional(source),
                imageConditional = readCondition(source),
                imageTextConditional = readConditional(source),
                detailsList = List(source.readInt()) { FrozenLineTextProperty.entries[source.readInt()] },
                delimiterToken = SYMBOLS[source.readInt()],
            )

            // A condition is two ints: the property ordinal, then the length threshold.
            private fun writeCondition(condition: TemplateCondition, target: DataOutput) {
                target.writeInt(condition.property.ordinal)
                target.writeInt(condition.length)
            }

            private fun readCondition(source: DataInput) =
                TemplateCondition(FrozenLineTextProperty.entries[source.readInt()], source.readInt())

            // A conditional is four ints: its condition's two, then the ifGreater and ifLess
            // ordinals. For example, condition (LINE_NUMBER, 3) with ifGreater LINE_LONG_NAME and
            // ifLess LINE_NUMBER writes 5, 3, 8, 5.
            private fun writeConditional(conditional: TemplateConditional, target: DataOutput) {
                writeCondition(conditional.condition, target)
                target.writeInt(conditional.ifGreater.ordinal)
                target.writeInt(conditional.ifLess.ordinal)
            }

            // Reads the condition's two ints first, then ifGreater, then ifLess, mirroring
            // writeConditional.
            private fun readConditional(source: DataInput) = TemplateConditional(
                readCondition(source),
                FrozenLineTextProperty.entries[source.readInt()],
                FrozenLineTextProperty.entries[source.readInt()],
            )
        }
    }
}
