/*
 * Picks a stream's name by type and anonymity, adding the environment as a prefix when present.
 * For example, "dev" with secured ANALYTICS gives "dev-SecuredAnalyticsStream", while anonymous
 * MESSAGE has no stream and returns null.
 */
package com.cytadex.core.aws.kinesis

fun KinesisStream.getStreamName(streamEnvironment: String?, isAnonymous: Boolean): String? {
    val baseStreamName = when (this) {
        KinesisStream.ANALYTICS -> if (isAnonymous) "AnonymousStream" else "SecuredAnalyticsStream"
        KinesisStream.MESSAGE -> if (isAnonymous) null else "SecuredServerStream"
    } ?: return null

    val environment = streamEnvironment ?: return baseStreamName
    return "$environment-$baseStreamName"
}
