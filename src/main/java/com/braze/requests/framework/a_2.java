/*
 * Compares two h_2 objects by their double field b through DoubleComparator.compareValues.
 */
package com.braze.requests.framework;

import ha0.DoubleComparator;

import java.util.Comparator;

public final class a_2 implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        return DoubleComparator.compareValues(((h_2) o1).b, ((h_2) o2).b);
    }
}
