package com.cytadex.core.aws.kinesis

import kotlinx.coroutines.flow.l_2

interface KinesisConfigProvider {

    /**
     * Each emitted config makes KinesisManager build a new recorder and replace its consumer.
     */
    fun observeConfig(): l_2<KinesisConfig>
}
