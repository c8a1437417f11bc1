/*
 * Mutable holder that carries creation extras from ViewModelFactory into the view-model creator.
 */
package app.hilt.components;

import extras.ExtrasSource;

public final class ViewModelExtras {
    public ExtrasSource extras;
}
