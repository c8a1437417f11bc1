package app.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.ZipException;

public final class ZipEndRecordReader {
    public static EndRecord findEndRecord(RandomAccessFile raf) throws IOException, ZipException {
        long fileLength = raf.length();

        // End Of Central Directory has a minimum size of 22 bytes.
        long fileMinLength = 22;

        // Files under 22 bytes cannot hold the record; a 22-byte file is checked only at offset 0.
        if (fileLength - fileMinLength < 0) {
            throw new ZipException("File too short to be a zip file: " + raf.length());
        }

        // Lowest offset at which the record can start, given the maximum comment length.
        long maxCommentLength = (1 << 16) - 1; // Max entry "comment length" field value.
        // 22 + 65535 + 1 = 65558 bytes back from the end; shorter files are scanned down to offset
        // 0.
        long backwardsOffset = fileMinLength + maxCommentLength + 1;
        long stopOffset = fileLength - backwardsOffset;
        if (stopOffset < 0) {
            stopOffset = 0;
        }

        // EOCD signature 0x06054b50, stored little-endian in the file.
        int endSig = Integer.reverseBytes(101010256);
        // Scans backwards byte by byte, so the match nearest the end of the file is returned.
        for (long pos = (fileLength - fileMinLength); pos >= stopOffset; pos--) {
            raf.seek(pos);
            if (raf.readInt() == endSig) {
                raf.skipBytes(2); // Ignore this file's number (disk #).
                raf.skipBytes(2); // Ignore the directory's first entry number (disk #).
                raf.skipBytes(2); // Ignore the directory's total number of entries (disk #).
                raf.skipBytes(2); // Ignore the total number of entries.
                EndRecord eocd = new EndRecord();

                // Fields are unsigned little-endian; masking keeps 0xFFFFFFFF as 4294967295
                // instead of -1.
                eocd.centralDirectorySize = Integer.reverseBytes(raf.readInt()) & 0xFFFFFFFFL;
                eocd.centralDirectoryOffset = Integer.reverseBytes(raf.readInt()) & 0xFFFFFFFFL;
                return eocd;
            }
        }
        throw new ZipException("End Of Central Directory signature not found");
    }

    public static final class EndRecord {
        public long centralDirectoryOffset;
        public long centralDirectorySize;
    }
}
