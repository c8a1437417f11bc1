// Stand-in for the AWS Kinesis recorder (aws-android-sdk-kinesis), which no registry serves; the
// AWS core it builds on (regions, credentials) is the real aws-android-sdk-core. It holds what a
// recorder is made with: the folder where records wait, the region, the credentials and the config.
package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Regions;

import java.io.File;

public class KinesisRecorder {
    private final File directory;
    private final Regions region;
    private final AWSCredentialsProvider credentialsProvider;
    private final KinesisRecorderConfig config;

    public KinesisRecorder(File directory, Regions region, AWSCredentialsProvider credentialsProvider,
                           KinesisRecorderConfig config) {
        this.directory = directory;
        this.region = region;
        this.credentialsProvider = credentialsProvider;
        this.config = config;
    }
}
