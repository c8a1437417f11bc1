/*
 * Models named float metrics as an interface with twenty-two final nested classes, each wrapping
 * one immutable float. A value can enter only through a variant's static of factory, because every
 * constructor is private, and it leaves through getValue or rawValue, which both return the same
 * field. getName gives each variant a fixed "linac"-prefixed key, while toString and the static
 * describe print the bare variant name with the value. equals and hashCode pass the instance's
 * float into static helpers. As a result, two metrics are equal only when they are the same
 * variant and their values match under Float.compare.
 */
package com.zalririx.sdk.internal;

/**
 * A named LINAC metric value.
 *
 * <p>Variants of LinacMetric: Mean, Std, Rms, PeakFreq0, PeakFreq1, PeakFreq2, PeakFreq3,
 * PeakFreq4, PeakFreq5, PeakHeight0, PeakHeight1, PeakHeight2, PeakHeight3, PeakHeight4,
 * PeakHeight5, PeakValue, MedianFreq, MeanFreq, CrestFactor, ImpulseFactor, ClearanceFactor,
 * ShapeFactor.
 */
public interface LinacMetric {

    /** Returns the metric's value. */
    public float getValue();

    /** Returns the metric's name. */
    public String getName();

    /**
     * Holds one float in a final field and has no setters, so a Mean never changes after of
     * returns. Each other variant below repeats this exact shape with only its class name and
     * strings changed.
     */
    public static final class Mean implements LinacMetric {
        /**
         * The only state of the object. It is set once by the constructor and then read by
         * getValue, rawValue, toString, equals and hashCode.
         */
        private final float value;

        /**
         * The constructor is private, so of is the only way code outside this class can obtain a
         * Mean.
         */
        private Mean(float value) {
            this.value = value;
        }

        /**
         * Allocates a fresh instance on every call with no caching. Mean.of(2f) == Mean.of(2f) is
         * false, while Mean.of(2f).equals(Mean.of(2f)) is true.
         */
        public static Mean of(float value) {
            return new Mean(value);
        }

        @Override
        public float getValue() {
            return value;
        }

        /**
         * Returns the fixed key "linacMean", which is not the same string as the "Mean" label that
         * toString prints, so the two cannot be swapped for each other.
         */
        @Override
        public String getName() {
            return "linacMean";
        }

        /**
         * The value is formatted by Float.toString through string concatenation. Mean.of(1.5f)
         * prints "Mean(value=1.5)", Mean.of(1e10f) prints "Mean(value=1.0E10)" and
         * Mean.of(Float.NaN) prints "Mean(value=NaN)".
         */
        @Override
        public String toString() {
            return "Mean(value=" + value + ")";
        }

        /**
         * Returns its argument untouched and reads no instance; unwrap(4.25f) is 4.25f.
         */
        public static float unwrap(float self) {
            return self;
        }

        /**
         * Ignores its argument and returns the same key as getName, so nameOf(0f) and nameOf(99f)
         * both return "linacMean".
         */
        public static String nameOf(float self) {
            return "linacMean";
        }

        /**
         * Returns the same field as getValue. isEqual calls it on the other object only after the
         * instanceof check has passed.
         */
        public final float rawValue() {
            return value;
        }

        /**
         * Compares a raw float with any object. A null, a non-metric or any other variant fails
         * the instanceof test and yields false, even when it holds the same number: Mean.of(1f)
         * does not equal Rms.of(1f).
         */
        public static boolean isEqual(float self, Object other) {
            if (!(other instanceof Mean)) {
                return false;
            }
            // Float.compare is used here rather than ==. It treats NaN as equal to NaN, so
            // Mean.of(Float.NaN) equals itself, and it treats 0.0f and -0.0f as unequal.
            return Float.compare(self, ((Mean) other).rawValue()) == 0;
        }

        /**
         * Float.hashCode matches Float.compare: every NaN gets the same hash, and 0.0f and -0.0f
         * get different hashes, which keeps hashCode consistent with equals. Mean.of(3f) and
         * Rms.of(3f) share a hash and are told apart only by equals.
         */
        public static int hashOf(float self) {
            return Float.hashCode(self);
        }

        /**
         * Builds the same text that toString gives for an instance holding self; describe(2f) is
         * "Mean(value=2.0)".
         */
        public static String describe(float self) {
            return "Mean(value=" + self + ")";
        }

        /**
         * Passes this instance's field into isEqual, so every rule described there, including NaN
         * and signed zero, applies here.
         */
        @Override
        public boolean equals(Object o) {
            return isEqual(value, o);
        }

        /**
         * Hashes only the wrapped float. Equal Mean instances therefore always land in the same
         * hash bucket.
         */
        @Override
        public int hashCode() {
            return hashOf(value);
        }
    }

    /**
     * Has the same shape as Mean but is a distinct type: a set holding Mean.of(1f) and Rms.of(1f)
     * keeps both entries.
     */
    public static final class Rms implements LinacMetric {
        private final float value;

        private Rms(float value) {
            this.value = value;
        }

        /**
         * Each call returns a new object; reference comparison between two results is always false
         * even for equal values.
         */
        public static Rms of(float value) {
            return new Rms(value);
        }

        @Override
        public float getValue() {
            return value;
        }

        /**
         * Returns the key "linacRms", while toString prints "Rms", so a lookup by name needs the
         * prefixed form.
         */
        @Override
        public String getName() {
            return "linacRms";
        }

        @Override
        public String toString() {
            return "Rms(value=" + value + ")";
        }

        public static float unwrap(float self) {
            return self;
        }

        public static String nameOf(float self) {
            return "linacRms";
        }

        public final float rawValue() {
            return value;
        }

        /**
         * Rms.of(0.0f) does not equal Rms.of(-0.0f), because Float.compare orders -0.0f below
         * 0.0f. Rms.of(Float.NaN) equals another Rms.of(Float.NaN).
         */
        public static boolean isEqual(float self, Object other) {
            if (!(other instanceof Rms)) {
                return false;
            }
            return Float.compare(self, ((Rms) other).rawValue()) == 0;
        }

        public static int hashOf(float self) {
            return Float.hashCode(self);
        }

        /**
         * describe(0.5f) gives "Rms(value=0.5)", the same text as Rms.of(0.5f).toString().
         */
        public static String describe(float self) {
            return "Rms(value=" + self + ")";
        }

        @Override
        public boolean equals(Object o) {
            return isEqual(value, o);
        }

        @Override
        public int hashCode() {
            return hashOf(value);
        }
    }

    /**
     * Carries one final float and, like every variant, has no way to change it after construction.
     */
    public static final class Std implements LinacMetric {
        private final float value;

        private Std(float value) {
            this.value = value;
        }

        /**
         * Std.of(1f).equals(Mean.of(1f)) is false even though the numbers match, because isEqual
         * first checks the exact variant.
         */
        public static Std of(float value) {
            return new Std(value);
        }

        @Override
        public float getValue() {
            return value;
        }

        /**
         * The key is "linacStd", independent of the stored value.
         */
        @Override
        public String getName() {
            return "linacStd";
        }

        @Override
        public String toString() {
            return "Std(value=" + value + ")";
        }

        public static float unwrap(float self) {
            return self;
        }

        public static String nameOf(float self) {
            return "linacStd";
        }

        public final float rawValue() {
            return value;
        }

        /**
         * A null argument fails the instanceof test and returns false instead of throwing.
         */
        public static boolean isEqual(float self, Object other) {
            if (!(other instanceof Std)) {
                return false;
            }
            return Float.compare(self, ((Std) other).rawValue()) == 0;
        }

        public static int hashOf(float self) {
            return Float.hashCode(self);
        }

        /**
         * describe(-2f) gives "Std(value=-2.0)"; the minus sign and the ".0" come from
         * Float.toString.
         */
        public static String describe(float self) {
            return "Std(value=" + self + ")";
        }

        @Override
        public boolean equals(Object o) {
            return isEqual(value, o);
        }

        @Override
        public int hashCode() {
            return hashOf(value);
        }
    }

    /**
     * The first of six PeakFreq variants. Each digit suffix is a separate class, so
     * PeakFreq0.of(5f) never equals PeakFreq1.of(5f).
     */
    public static final class PeakFreq0 implements LinacMetric {
        private final float value;

        private PeakFreq0(float value) {
            this.value = value;
        }

        public static PeakFreq0 of(float value) {
            return new PeakFreq0(value);
        }

        @Override
        public float getValue() {
            return value;
        }

        /**
         * Returns "linacPeakFreq0", whereas toString uses "PeakFreq0" without the prefix.
         */
        @Override
        public String getName() {
            return "linacPeakFreq0";
        }

        @Override
        public String toString() {
            return "PeakFreq0(value=" + value + ")";
        }

        public static float unwrap(float self) {
            return self;
        }

        public static String nameOf(float self) {
            return "linacPeakFreq0";
        }

        public final float rawValue() {
            return value;
        }

        /**
         * Only another PeakFreq0 can match; its rawValue is then compared with self using
         * Float.compare.
         */
        public static boolean isEqual(float self, Object other) {
            if (!(other instanceof PeakFreq0)) {
                return false;
            }
            return Float.compare(self, ((PeakFreq0) other).rawValue()) == 0;
        }

        public static int hashOf(float self) {
            return Float.hashCode(self);
        }

        /**
         * describe(120f) gives "PeakFreq0(value=120.0)".
         */
        public static String describe(float self) {
            return "PeakFreq0(value=" + self + ")";
        }

        @Override
        public boolean equals(Object o) {
            return isEqual(value, o);
        }

        @Override
        public int hashCode() {
            return hashOf(value);
        }
    }

    /**
     * Same contract as PeakFreq0. Its values are compared and hashed only against other PeakFreq1
     * instances.
     */
    public static final class PeakFreq1 implements LinacMetric {
        private final float value;

        private PeakFreq1(float value) {
            this.value = value;
        }

        public static PeakFreq1 of(float value) {
            return new PeakFreq1(value);
        }

        @Override
        public float getValue() {
            return value;
        }

        /**
         * The key is "linacPeakFreq1" for every instance, whatever value it holds.
         */
        @Override
        public String getName() {
            return "linacPeakFreq1";
        }

        @Override
        public String toString() {
            return "PeakFreq1(value=" + value + ")";
        }

        public static float unwrap(float self) {
            return self;
        }

        public static String nameOf(float self) {
            return "linacPeakFreq1";
        }

        public final float rawValue() {
            return value;
        }

        /**
         * PeakFreq1.of(Float.NaN) equals PeakFreq1.of(Float.NaN), because Float.compare returns 0
         * for two NaNs.
         */
        public static boolean isEqual(float self, Object other) {
            if (!(other instanceof PeakFreq1)) {
                return false;
            }
            return Float.compare(self, ((PeakFreq1) other).rawValue()) == 0;
        }

        public static int hashOf(float self) {
            return Float.hashCode(self);
        }

        public static String describe(float self) {
            return "PeakFreq1(value=" + self + ")";
        }

        @Override
        public boolean equals(Object o) {
            return isEqual(value, o);
        }

        @Override
        public int hashCode() {
            return hashOf(value);
        }
    }

    /**
     * Wraps a float under the PeakFreq2 variant; instances cannot change after of returns.
     */
    public static final class PeakFreq2 implements LinacMetric {
        private final float value;

        private PeakFreq2(float value) {
            this.value = value;
        }

        public static PeakFreq2 of(float value) {
            return new PeakFreq2(value);
        }

        @Override
        public float getValue() {
            return value;
        }

        /**
         * Returns "linacPeakFreq2"; nameOf returns the same string without needing an instance.
         */
        @Override
        public String getName() {
            return "linacPeakFreq2";
        }

        @Override
        public String toString() {
            return "PeakFreq2(value=" + value + ")";
        }

        public static float unwrap(float self) {
            return self;
        }

        public static String nameOf(float self) {
            return "linacPeakFreq2";
        }

        public final float rawValue() {
            return value;
        }

        /**
         * Fails for PeakFreq1 or PeakFreq3 objects even when their values match, because the
         * instanceof test names this class alone.
         */
        public static boolean isEqual(float self, Object other) {
            if (!(other instanceof PeakFreq2)) {
                return false;
            }
            return Float.compare(self, ((PeakFreq2) other).rawValue()) == 0;
        }

        public static int hashOf(float self) {
            return Float.hashCode(self);
        }

        public static String describe(float self) {
            return "PeakFreq2(value=" + self + ")";
        }

        @Override
        public boolean equals(Object o) {
            return isEqual(value, o);
        }

        @Override
        public int hashCode() {
            return hashOf(value);
        }
    }

    /**
     * The fourth PeakFreq variant, built and compared exactly like the others.
     */
    public static final class PeakFreq3 implements LinacMetric {
        private final float value;

        private PeakFreq3(float value) {
            this.value = value;
        }

        /**
         * Every call allocates a new instance; equality between results depends on equals, not on
         * ==.
         */
        public static PeakFreq3 of(float value) {
            return new PeakFreq3(value);
        }

        @Override
        public float getValue() {
            return value;
        }

        @Override
        public String getName() {
            return "linacPeakFreq3";
        }

        @Override
        public String toString() {
            return "PeakFreq3(value=" + value + ")";
        }

        public static float unwrap(float self) {
            return self;
        }

        public static String nameOf(float self) {
            return "linacPeakFreq3";
        }

        public final float rawValue() {
            return value;
        }

        /**
         * -0.0f and 0.0f count as different values here, so PeakFreq3.of(-0.0f) does not equal
         * PeakFreq3.of(0f).
         */
        public static boolean isEqual(float self, Object other) {
            if (!(other instanceof PeakFreq3)) {
                return false;
            }
            return Float.compare(self, ((PeakFreq3) other).rawValue()) == 0;
        }

        public static int hashOf(float self) {
            return Float.hashCode(self);
        }

        public static String describe(float self) {
            return "PeakFreq3(value=" + self + ")";
        }

        @Override
        public boolean equals(Object o) {
            return isEqual(value, o);
        }

        @Override
        public int hashCode() {
            return hashOf(value);
        }
    }

    /**
     * Another single-float holder, distinct in type from its neighbouring PeakFreq variants.
     */
    public static final class PeakFreq4 implements LinacMetric {
        private final float value;

        private PeakFreq4(float value) {
            this.value = value;
        }

        public static PeakFreq4 of(float value) {
            return new PeakFreq4(value);
        }

        @Override
        public float getValue() {
            return value;
        }

        /**
         * Returns "linacPeakFreq4"; the digit stays part of the key.
         */
        @Override
        public String getName() {
            return "linacPeakFreq4";
        }

        @Override
        public String toString() {
            return "PeakFreq4(value=" + value + ")";
        }

        public static float unwrap(float self) {
            return self;
        }

        public static String nameOf(float self) {
            return "linacPeakFreq4";
        }

        public final float rawValue() {
            return value;
        }

        public static boolean isEqual(float self, Object other) {
            if (!(other instanceof PeakFreq4)) {
                return false;
            }
            return Float.compare(self, ((PeakFreq4) other).rawValue()) == 0;
        }

        /**
         * Float.hashCode of the value, so PeakFreq4.of(7f) and PeakFreq5.of(7f) hash alike but are
         * not equal.
         */
        public static int hashOf(float self) {
            return Float.hashCode(self);
        }

        public static String describe(float self) {
            return "PeakFreq4(value=" + self + ")";
        }

        @Override
        public boolean equals(Object o) {
            return isEqual(value, o);
        }

        @Override
        public int hashCode() {
            return hashOf(value);
        }
    }

    /**
     * The last PeakFreq variant. Its equality and hashing rules match those of PeakFreq0.
     */
    public static final class PeakFreq5 implements LinacMetric {
        private final float value;

        private PeakFreq5(float value) {
            this.value = value;
        }

        public static PeakFreq5 of(float value) {
            return new PeakFreq5(value);
        }

        @Override
        public float getValue() {
            return value;
        }

        @Override
        public String getName() {
            return "linacPeakFreq5";
        }

        /**
         * PeakFreq5.of(2.5f) prints "PeakFreq5(value=2.5)".
         */
        @Override
        public String toString() {
            return "PeakFreq5(value=" + value + ")";
        }

        public static float unwrap(float self) {
            return self;
        }

        public static String nameOf(float self) {
            return "linacPeakFreq5";
        }

        public final float rawValue() {
            return value;
        }

        /**
         * Returns false for any object that is not a PeakFreq5; otherwise it compares the two
         * floats with Float.compare.
         */
        public static boolean isEqual(float self, Object other) {
            if (!(other instanceof PeakFreq5)) {
                return false;
            }
            return Float.compare(self, ((PeakFreq5) other).rawValue()) == 0;
        }

        public static int hashOf(float self) {
            return Float.hashCode(self);
        }

        public static String describe(float self) {
            return "PeakFreq5(value=" + self + ")";
        }

        @Override
        public boolean equals(Object o) {
            return isEqual(value, o);
        }

        @Override
        public int hashCode() {
            return hashOf(value);
        }
    }

    /**
     * The first of six PeakHeight variants. Like the PeakFreq group, each suffix is its own class
     * and never equals a sibling.
     */
    public static final class PeakHeight0 implements LinacMetric {
        private final float value;

        private PeakHeight0(float value) {
            this.value = value;
        }

        public static PeakHeight0 of(float value) {
            return new PeakHeight0(value);
        }

        @Override
        public float getValue() {
            return value;
        }

        /**
         * The key is "linacPeakHeight0", which differs from the "PeakHeight0" label that toString
         * prints.
         */
        @Override
        public String getName() {
            return "linacPeakHeight0";
        }

        @Override
        public String toString() {
            return "PeakHeight0(value=" + value + ")";
        }

        public static float unwrap(float self) {
            return self;
        }

        public static String nameOf(float self) {
            return "linacPeakHeight0";
        }

        public final float rawValue() {
            return value;
        }

        /**
         * PeakHeight0.of(1f) does not equal PeakFreq0.of(1f): the instanceof check separates the
         * two groups as well as the digits.
         */
        public static boolean isEqual(float self, Object other) {
            if (!(other instanceof PeakHeight0)) {
                return false;
            }
            return Float.compare(self, ((PeakHeight0) other).rawValue()) == 0;
        }

        public static int hashOf(float self) {
            return Float.hashCode(self);
        }

        public static String describe(float self) {
            return "PeakHeight0(value=" + self + ")";
        }

        @Override
        public boolean equals(Object o) {
            return isEqual(value, o);
        }

        @Override
        public int hashCode() {
            return hashOf(value);
        }
    }

    /**
     * Wraps one float for the PeakHeight1 variant; the field is final, so the wrapper never
     * changes.
     */
    public static final class PeakHeight1 implements LinacMetric {
        private final float value;

        private PeakHeight1(float value) {
            this.value = value;
        }

        public static PeakHeight1 of(float value) {
            return new PeakHeight1(value);
        }

        @Override
        public float getValue() {
            return value;
        }

        @Override
        public String getName() {
            return "linacPeakHeight1";
        }

        /**
         * PeakHeight1.of(0.25f) prints "PeakHeight1(value=0.25)".
         */
        @Override
        public String toString() {
            return "PeakHeight1(value=" + value + ")";
        }

        public static float unwrap(float self) {
            return self;
        }

        public static String nameOf(float self) {
            return "linacPeakHeight1";
        }

        public final float rawValue() {
            return value;
        }

        /**
         * Null or any other variant returns false; two PeakHeight1 instances match when
         * Float.compare returns 0.
         */
        public static boolean isEqual(float self, Object other) {
            if (!(other instanceof PeakHeight1)) {
                return false;
            }
            return Float.compare(self, ((PeakHeight1) other).rawValue()) == 0;
        }

        public static int hashOf(float self) {
            return Float.hashCode(self);
        }

        public static String describe(float self) {
            return "PeakHeight1(value=" + self + ")";
        }

        @Override
        public boolean equals(Object o) {
            return isEqual(value, o);
        }

        @Override
        public int hashCode() {
            return hashOf(value);
        }
    }

    /**
     * Same layout as PeakHeight0, with its own type, key and label.
     */
    public static final class PeakHeight2 implements LinacMetric {
        private final float value;

        private PeakHeight2(float value) {
            this.value = value;
        }

        public static PeakHeight2 of(float value) {
            return new PeakHeight2(value);
        }

        @Override
        public float getValue() {
            return value;
        }

        /**
         * Returns "linacPeakHeight2" regardless of the value.
         */
        @Override
        public String getName() {
            return "linacPeakHeight2";
        }

        @Override
        public String toString() {
            return "PeakHeight2(value=" + value + ")";
        }

        public static float unwrap(float self) {
            return self;
        }

        public static String nameOf(float self) {
            return "linacPeakHeight2";
        }

        public final float rawValue() {
            return value;
        }

        public static boolean isEqual(float self, Object other) {
            if (!(other instanceof PeakHeight2)) {
                return false;
            }
            return Float.compare(self, ((PeakHeight2) other).rawValue()) == 0;
        }

        /**
         * Equal PeakHeight2 values always give equal hashes, because both equals and this method
         * depend only on the float bits.
         */
        public static int hashOf(float self) {
            return Float.hashCode(self);
        }

        public static String describe(float self) {
            return "PeakHeight2(value=" + self + ")";
        }

        @Override
        public boolean equals(Object o) {
            return isEqual(value, o);
        }

        @Override
        public int hashCode() {
            return hashOf(value);
        }
    }

    /**
     * A PeakHeight variant compared only with other PeakHeight3 objects.
     */
    public static final class PeakHeight3 implements LinacMetric {
        private final float value;

        private PeakHeight3(float value) {
            this.value = value;
        }

        /**
         * No validation: negative, infinite and NaN inputs are all stored as given.
         */
        public static PeakHeight3 of(float value) {
            return new PeakHeight3(value);
        }

        @Override
        public float getValue() {
            return value;
        }

        @Override
        public String getName() {
            return "linacPeakHeight3";
        }

        @Override
        public String toString() {
            return "PeakHeight3(value=" + value + ")";
        }

        public static float unwrap(float self) {
            return self;
        }

        public static String nameOf(float self) {
            return "linacPeakHeight3";
        }

        public final float rawValue() {
            return value;
        }

        public static boolean isEqual(float self, Object other) {
            if (!(other instanceof PeakHeight3)) {
                return false;
            }
            return Float.compare(self, ((PeakHeight3) other).rawValue()) == 0;
        }

        public static int hashOf(float self) {
            return Float.hashCode(self);
        }

        /**
         * describe(Float.POSITIVE_INFINITY) gives "PeakHeight3(value=Infinity)".
         */
        public static String describe(float self) {
            return "PeakHeight3(value=" + self + ")";
        }

        @Override
        public boolean equals(Object o) {
            return isEqual(value, o);
        }

        @Override
        public int hashCode() {
            return hashOf(value);
        }
    }

    /**
     * Holds one immutable float under the PeakHeight4 type.
     */
    public static final class PeakHeight4 implements LinacMetric {
        private final float value;

        private PeakHeight4(float value) {
            this.value = value;
        }

        public static PeakHeight4 of(float value) {
            return new PeakHeight4(value);
        }

        @Override
        public float getValue() {
            return value;
        }

        /**
         * The key "linacPeakHeight4" is constant and does not depend on the stored value.
         */
        @Override
        public String getName() {
            return "linacPeakHeight4";
        }

        @Override
        public String toString() {
            return "PeakHeight4(value=" + value + ")";
        }

        public static float unwrap(float self) {
            return self;
        }

        public static String nameOf(float self) {
            return "linacPeakHeight4";
        }

        public final float rawValue() {
            return value;
        }

        /**
         * Two PeakHeight4 instances holding NaN are equal to each other, unlike a raw NaN compared
         * with ==.
         */
        public static boolean isEqual(float self, Object other) {
            if (!(other instanceof PeakHeight4)) {
                return false;
            }
            return Float.compare(self, ((PeakHeight4) other).rawValue()) == 0;
        }

        public static int hashOf(float self) {
            return Float.hashCode(self);
        }

        public static String describe(float self) {
            return "PeakHeight4(value=" + self + ")";
        }

        @Override
        public boolean equals(Object o) {
            return isEqual(value, o);
        }

        @Override
        public int hashCode() {
            return hashOf(value);
        }
    }

    /**
     * The last PeakHeight variant, with the same rules as PeakHeight0.
     */
    public static final class PeakHeight5 implements LinacMetric {
        private final float value;

        private PeakHeight5(float value) {
            this.value = value;
        }

        public static PeakHeight5 of(float value) {
            return new PeakHeight5(value);
        }

        @Override
        public float getValue() {
            return value;
        }

        /**
         * Returns "linacPeakHeight5"; nameOf gives the same string for any argument.
         */
        @Override
        public String getName() {
            return "linacPeakHeight5";
        }

        @Override
        public String toString() {
            return "PeakHeight5(value=" + value + ")";
        }

        public static float unwrap(float self) {
            return self;
        }

        public static String nameOf(float self) {
            return "linacPeakHeight5";
        }

        public final float rawValue() {
            return value;
        }

        /**
         * Rejects every other class, including the other PeakHeight variants, before comparing
         * values.
         */
        public static boolean isEqual(float self, Object other) {
            if (!(other instanceof PeakHeight5)) {
                return false;
            }
            return Float.compare(self, ((PeakHeight5) other).rawValue()) == 0;
        }

        public static int hashOf(float self) {
            return Float.hashCode(self);
        }

        public static String describe(float self) {
            return "PeakHeight5(value=" + self + ")";
        }

        @Override
        public boolean equals(Object o) {
            return isEqual(value, o);
        }

        @Override
        public int hashCode() {
            return hashOf(value);
        }
    }

    /**
     * Wraps a single float under the PeakValue type, which is separate from the numbered PeakFreq
     * and PeakHeight classes.
     */
    public static final class PeakValue implements LinacMetric {
        private final float value;

        private PeakValue(float value) {
            this.value = value;
        }

        public static PeakValue of(float value) {
            return new PeakValue(value);
        }

        @Override
        public float getValue() {
            return value;
        }

        /**
         * The key is "linacPeakValue", while toString prints "PeakValue".
         */
        @Override
        public String getName() {
            return "linacPeakValue";
        }

        @Override
        public String toString() {
            return "PeakValue(value=" + value + ")";
        }

        public static float unwrap(float self) {
            return self;
        }

        public static String nameOf(float self) {
            return "linacPeakValue";
        }

        public final float rawValue() {
            return value;
        }

        /**
         * PeakValue.of(9f) does not equal PeakHeight0.of(9f), because this check accepts only
         * PeakValue.
         */
        public static boolean isEqual(float self, Object other) {
            if (!(other instanceof PeakValue)) {
                return false;
            }
            return Float.compare(self, ((PeakValue) other).rawValue()) == 0;
        }

        public static int hashOf(float self) {
            return Float.hashCode(self);
        }

        /**
         * describe(9f) gives "PeakValue(value=9.0)".
         */
        public static String describe(float self) {
            return "PeakValue(value=" + self + ")";
        }

        @Override
        public boolean equals(Object o) {
            return isEqual(value, o);
        }

        @Override
        public int hashCode() {
            return hashOf(value);
        }
    }

    /**
     * One immutable float under the MedianFreq type.
     */
    public static final class MedianFreq implements LinacMetric {
        private final float value;

        private MedianFreq(float value) {
            this.value = value;
        }

        public static MedianFreq of(float value) {
            return new MedianFreq(value);
        }

        @Override
        public float getValue() {
            return value;
        }

        /**
         * Returns "linacMedianFreq", a different string from the "linacMeanFreq" key that MeanFreq
         * returns.
         */
        @Override
        public String getName() {
            return "linacMedianFreq";
        }

        @Override
        public String toString() {
            return "MedianFreq(value=" + value + ")";
        }

        public static float unwrap(float self) {
            return self;
        }

        public static String nameOf(float self) {
            return "linacMedianFreq";
        }

        public final float rawValue() {
            return value;
        }

        /**
         * MedianFreq and MeanFreq holding the same number are unequal, because each isEqual checks
         * only its own class.
         */
        public static boolean isEqual(float self, Object other) {
            if (!(other instanceof MedianFreq)) {
                return false;
            }
            return Float.compare(self, ((MedianFreq) other).rawValue()) == 0;
        }

        public static int hashOf(float self) {
            return Float.hashCode(self);
        }

        public static String describe(float self) {
            return "MedianFreq(value=" + self + ")";
        }

        @Override
        public boolean equals(Object o) {
            return isEqual(value, o);
        }

        @Override
        public int hashCode() {
            return hashOf(value);
        }
    }

    /**
     * Holds a float under the MeanFreq type, which is distinct from both Mean and MedianFreq.
     */
    public static final class MeanFreq implements LinacMetric {
        private final float value;

        private MeanFreq(float value) {
            this.value = value;
        }

        public static MeanFreq of(float value) {
            return new MeanFreq(value);
        }

        @Override
        public float getValue() {
            return value;
        }

        /**
         * The key is "linacMeanFreq"; Mean's key "linacMean" is a different string, so the two
         * cannot be confused by an exact match.
         */
        @Override
        public String getName() {
            return "linacMeanFreq";
        }

        @Override
        public String toString() {
            return "MeanFreq(value=" + value + ")";
        }

        public static float unwrap(float self) {
            return self;
        }

        public static String nameOf(float self) {
            return "linacMeanFreq";
        }

        public final float rawValue() {
            return value;
        }

        public static boolean isEqual(float self, Object other) {
            if (!(other instanceof MeanFreq)) {
                return false;
            }
            return Float.compare(self, ((MeanFreq) other).rawValue()) == 0;
        }

        /**
         * MeanFreq.of(4f) and Mean.of(4f) share a hash value, so a map holding both separates them
         * only through equals.
         */
        public static int hashOf(float self) {
            return Float.hashCode(self);
        }

        public static String describe(float self) {
            return "MeanFreq(value=" + self + ")";
        }

        @Override
        public boolean equals(Object o) {
            return isEqual(value, o);
        }

        @Override
        public int hashCode() {
            return hashOf(value);
        }
    }

    /**
     * Wraps one float for the CrestFactor variant. It stores whatever of receives and never
     * changes it.
     */
    public static final class CrestFactor implements LinacMetric {
        private final float value;

        private CrestFactor(float value) {
            this.value = value;
        }

        public static CrestFactor of(float value) {
            return new CrestFactor(value);
        }

        @Override
        public float getValue() {
            return value;
        }

        /**
         * Returns "linacCrestFactor"; the label printed by toString drops the "linac" prefix.
         */
        @Override
        public String getName() {
            return "linacCrestFactor";
        }

        @Override
        public String toString() {
            return "CrestFactor(value=" + value + ")";
        }

        public static float unwrap(float self) {
            return self;
        }

        public static String nameOf(float self) {
            return "linacCrestFactor";
        }

        public final float rawValue() {
            return value;
        }

        /**
         * A CrestFactor matches only another CrestFactor whose value compares as 0 under
         * Float.compare.
         */
        public static boolean isEqual(float self, Object other) {
            if (!(other instanceof CrestFactor)) {
                return false;
            }
            return Float.compare(self, ((CrestFactor) other).rawValue()) == 0;
        }

        public static int hashOf(float self) {
            return Float.hashCode(self);
        }

        public static String describe(float self) {
            return "CrestFactor(value=" + self + ")";
        }

        @Override
        public boolean equals(Object o) {
            return isEqual(value, o);
        }

        @Override
        public int hashCode() {
            return hashOf(value);
        }
    }

    /**
     * Holds one immutable float under the ImpulseFactor type.
     */
    public static final class ImpulseFactor implements LinacMetric {
        private final float value;

        private ImpulseFactor(float value) {
            this.value = value;
        }

        public static ImpulseFactor of(float value) {
            return new ImpulseFactor(value);
        }

        @Override
        public float getValue() {
            return value;
        }

        @Override
        public String getName() {
            return "linacImpulseFactor";
        }

        /**
         * ImpulseFactor.of(3.5f) prints "ImpulseFactor(value=3.5)".
         */
        @Override
        public String toString() {
            return "ImpulseFactor(value=" + value + ")";
        }

        public static float unwrap(float self) {
            return self;
        }

        public static String nameOf(float self) {
            return "linacImpulseFactor";
        }

        public final float rawValue() {
            return value;
        }

        /**
         * Any argument that is not an ImpulseFactor, including null, returns false.
         */
        public static boolean isEqual(float self, Object other) {
            if (!(other instanceof ImpulseFactor)) {
                return false;
            }
            return Float.compare(self, ((ImpulseFactor) other).rawValue()) == 0;
        }

        public static int hashOf(float self) {
            return Float.hashCode(self);
        }

        public static String describe(float self) {
            return "ImpulseFactor(value=" + self + ")";
        }

        @Override
        public boolean equals(Object o) {
            return isEqual(value, o);
        }

        @Override
        public int hashCode() {
            return hashOf(value);
        }
    }

    /**
     * Same single-float layout as the other variants, under the ClearanceFactor type.
     */
    public static final class ClearanceFactor implements LinacMetric {
        private final float value;

        private ClearanceFactor(float value) {
            this.value = value;
        }

        public static ClearanceFactor of(float value) {
            return new ClearanceFactor(value);
        }

        @Override
        public float getValue() {
            return value;
        }

        /**
         * The key is "linacClearanceFactor" for every instance.
         */
        @Override
        public String getName() {
            return "linacClearanceFactor";
        }

        @Override
        public String toString() {
            return "ClearanceFactor(value=" + value + ")";
        }

        public static float unwrap(float self) {
            return self;
        }

        public static String nameOf(float self) {
            return "linacClearanceFactor";
        }

        public final float rawValue() {
            return value;
        }

        /**
         * ClearanceFactor.of(0f) does not equal ClearanceFactor.of(-0f), because Float.compare
         * separates signed zeros.
         */
        public static boolean isEqual(float self, Object other) {
            if (!(other instanceof ClearanceFactor)) {
                return false;
            }
            return Float.compare(self, ((ClearanceFactor) other).rawValue()) == 0;
        }

        public static int hashOf(float self) {
            return Float.hashCode(self);
        }

        public static String describe(float self) {
            return "ClearanceFactor(value=" + self + ")";
        }

        @Override
        public boolean equals(Object o) {
            return isEqual(value, o);
        }

        @Override
        public int hashCode() {
            return hashOf(value);
        }
    }

    /**
     * The last variant. It follows the same construction, naming, equality and hashing rules as
     * Mean.
     */
    public static final class ShapeFactor implements LinacMetric {
        private final float value;

        private ShapeFactor(float value) {
            this.value = value;
        }

        public static ShapeFactor of(float value) {
            return new ShapeFactor(value);
        }

        @Override
        public float getValue() {
            return value;
        }

        /**
         * Returns "linacShapeFactor", while toString and describe print "ShapeFactor".
         */
        @Override
        public String getName() {
            return "linacShapeFactor";
        }

        @Override
        public String toString() {
            return "ShapeFactor(value=" + value + ")";
        }

        public static float unwrap(float self) {
            return self;
        }

        public static String nameOf(float self) {
            return "linacShapeFactor";
        }

        public final float rawValue() {
            return value;
        }

        /**
         * Only a ShapeFactor can match; its rawValue is compared with self using Float.compare, so
         * NaN matches NaN.
         */
        public static boolean isEqual(float self, Object other) {
            if (!(other instanceof ShapeFactor)) {
                return false;
            }
            return Float.compare(self, ((ShapeFactor) other).rawValue()) == 0;
        }

        public static int hashOf(float self) {
            return Float.hashCode(self);
        }

        /**
         * describe(1.25f) gives "ShapeFactor(value=1.25)", the same text as
         * ShapeFactor.of(1.25f).toString().
         */
        public static String describe(float self) {
            return "ShapeFactor(value=" + self + ")";
        }

        @Override
        public boolean equals(Object o) {
            return isEqual(value, o);
        }

        @Override
        public int hashCode() {
            return hashOf(value);
        }
    }
}
