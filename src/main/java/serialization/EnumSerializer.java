/*
 * Encodes an enum constant as a four-byte index into a fixed array of constants, so that array's
 * order is the stored format: reordering or inserting constants changes what stored indexes mean.
 * Reading checks the index against the array's bounds, and writing finds the constant by identity.
 */
package serialization;

import java.io.IOException;

/**
 * Stores an enum constant as its index in the given constants (the enum's declared order when
 * none are given). A constant listed twice is written under its first index.
 */
public class EnumSerializer<T extends Enum<T>> extends ObjectSerializer<T> {

    private final T[] constants;

    public EnumSerializer(Class<T> type, T[] constants) {
        super(type);
        this.constants = constants != null ? constants : type.getEnumConstants();
    }

    @SafeVarargs
    public EnumSerializer(Class<T> type, T first, T... rest) {
        this(type, withFirst(first, rest));
    }

    private static <T> T[] withFirst(T first, T[] rest) {
        // Example: first A, rest [B, C]: copyOf gives [B, C, null] with rest's runtime array type,
        // arraycopy shifts rest to give [B, B, C], and setting index 0 gives [A, B, C].
        T[] constants = java.util.Arrays.copyOf(rest, rest.length + 1);
        System.arraycopy(rest, 0, constants, 1, rest.length);
        constants[0] = first;
        return constants;
    }

    @Override
    public boolean isVersionSupported(int version) {
        return version == 0;
    }

    @Override
    public T read(DataInput source, int version) throws IOException {
        int index = source.readInt();
        if (index < 0 || index >= constants.length) {
            throw new IOException("Unknown " + type.getName() + " index " + index);
        }
        return constants[index];
    }

    @Override
    public void writeData(T obj, DataOutput target) throws IOException {
        for (int i = 0; i < constants.length; i++) {
            if (constants[i] == obj) {
                target.writeInt(i);
                return;
            }
        }
        throw new IOException(obj + " is not among the constants of " + type.getName());
    }
}
