package com.cytadex.l10n

/** The screens that present a line, each in its own form. */
enum class LinePresentationType {
    LINE_DETAIL,
}
