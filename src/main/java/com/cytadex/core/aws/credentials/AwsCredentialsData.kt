/*
 * Holds one role's temporary AWS credentials with their expiry, and its companion stores them as a
 * fixed sequence of fields that read takes back in the same order.
 */
package com.cytadex.core.aws.credentials

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/** Temporary AWS credentials of one role, kept until [expirationTime] (epoch milliseconds). */
data class AwsCredentialsData(
    val roleArn: String,
    val accessKeyId: String,
    val secretAccessKey: String,
    val sessionToken: String,
    val expirationTime: Long,
) {
    /** The stored form (version 0) that the credentials DataStore reads and writes. */
    companion object : ObjectSerializer<AwsCredentialsData>(AwsCredentialsData::class.java) {
        /**
         * Only stored data of version 0 is accepted.
         */
        override fun isVersionSupported(version: Int) = version == 0

        /**
         * Writes the four strings, then the expiry long; read must take them in exactly this
         * order, or each field would get another field's value.
         */
        override fun writeData(obj: AwsCredentialsData, target: DataOutput) {
            target.writeString(obj.roleArn)
            target.writeString(obj.accessKeyId)
            target.writeString(obj.secretAccessKey)
            target.writeString(obj.sessionToken)
            target.writeLong(obj.expirationTime)
        }

        override fun read(source: DataInput, version: Int) = AwsCredentialsData(
            roleArn = source.readNonNullString(),
            accessKeyId = source.readNonNullString(),
            secretAccessKey = source.readNonNullString(),
            sessionToken = source.readNonNullString(),
            expirationTime = source.readLong(),
        )
    }
}
