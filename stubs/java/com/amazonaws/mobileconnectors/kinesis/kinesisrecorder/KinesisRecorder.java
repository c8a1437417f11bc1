// Stand-in for the AWS Kinesis recorder (aws-android-sdk-kinesis), which no registry serves; the
// AWS core it builds on (regions, credentials) is the real aws-android-sdk-core. It holds what a
// recorder is made with: the folder where records wait, the region, the credentials and the config.
// Saved records wait in the folder, one file a stream; Kinesis can't be had here, so submitting
// sends nothing and the records stay where they are.
package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Regions;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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

    /** Appends the record, its length first, to the stream's file, unless the folder is full. */
    public synchronized void saveRecord(byte[] data, String streamName) {
        directory.mkdirs();
        long used = 0;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) used += file.length();
        }
        if (used + data.length + 4 > config.getMaxStorageSize()) return;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(directory, streamName), true))) {
            out.writeInt(data.length);
            out.write(data);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot save the record of " + streamName, e);
        }
    }

    /** Kinesis can't be had here: the saved records stay in the folder. */
    public synchronized void submitAllRecords() {
    }
}
