package com.cytadex.core.analytics.model

/** The record of one analytics flow: the same thing as [analytics.FlowRecord]. */
typealias AnalyticsRecord = analytics.FlowRecord
