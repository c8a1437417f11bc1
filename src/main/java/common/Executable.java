package common;

/**
 * A call on one object that tells whether it was handled (LocationSelector hands a picked location
 * to a DestinationPickerDialog.DestinationPickerResult through it).
 */
public interface Executable {
    boolean invoke(Object object);
}
