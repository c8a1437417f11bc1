package com.cytadex.core.aws.kinesis

/** The Kinesis streams that records go to: analytics events and server messages. */
enum class KinesisStream {
    ANALYTICS,
    MESSAGE,
}
