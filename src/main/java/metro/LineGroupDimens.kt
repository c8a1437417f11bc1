package metro

import com.sanjuan.redtulum.R

/** The sizes of the line strip that a line's stop list draws beside its stops. */
object LineGroupDimens {
    @JvmField
    val line_group_decorator_start_offset = R.dimen.line_group_decorator_start_offset

    @JvmField
    val line_group_decorator_radius = R.dimen.line_group_decorator_radius

    @JvmField
    val line_group_decorator_stroke_size = R.dimen.line_group_decorator_stroke_size
}
