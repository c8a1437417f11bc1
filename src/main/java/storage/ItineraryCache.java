package storage;

import android.content.Context;

import com.cytadex.network.model.ServerId;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import logging.Logger;
import serialization.DataInput;
import serialization.DataOutput;
import serialization.StreamParser;
import serialization.ValueWriter;
import stores.ListStore;

/**
 * The items of one metro stored in a file named after the store and the metro: their count, then
 * each item as the reader reads it.
 */
public class ItineraryCache<T> extends ListStore<T> {

    public final File file;
    public final ValueWriter<T> writer;
    public final StreamParser<T> reader;
    private boolean loaded;

    public ItineraryCache(Context context, String name, ServerId metroId, ValueWriter<T> writer, StreamParser<T> reader) {
        this.file = new File(context.getFilesDir(), name + "_" + metroId.id);
        this.writer = writer;
        this.reader = reader;
    }

    /** Reads the stored items the first time; later calls keep the items already read. */
    @Override
    public synchronized void load() {
        if (!loaded) {
            refresh();
        }
    }

    /** Reads the stored items again, in place of those held; a missing or broken file gives none. */
    public synchronized void refresh() {
        items.clear();
        loaded = true;
        if (!file.exists()) {
            return;
        }
        try (InputStream stream = new FileInputStream(file)) {
            DataInput source = new DataInput(stream);
            for (int count = source.readInt(); count > 0; count--) {
                items.add(reader.read(source));
            }
        } catch (IOException e) {
            Logger.logException("ItineraryCache", e, "Failed to read %s", file.getName());
            items.clear();
        }
    }

    /** Writes the held items to the file as refresh reads them; a failed write is logged. */
    public synchronized void save() {
        try (OutputStream stream = new FileOutputStream(file)) {
            DataOutput target = new DataOutput(stream);
            target.writeInt(items.size());
            for (T item : items) {
                writer.write(item, target);
            }
        } catch (IOException e) {
            Logger.logException("ItineraryCache", e, "Failed to write %s", file.getName());
        }
    }
}
