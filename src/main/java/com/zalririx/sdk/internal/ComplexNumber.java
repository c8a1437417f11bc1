/*
 * Immutable pair of doubles compared by value; magnitude adds SpectrumAnalysisKt.square of the
 * real part to that of the imaginary part and takes no square root.
 */
package com.zalririx.sdk.internal;

public final class ComplexNumber {
    private final double imag;

    private final double real;

    public ComplexNumber(double real, double imag) {
        this.real = real;
        this.imag = imag;
    }

    public final double magnitude() {
        double realPart = this.real;
        return SpectrumAnalysisKt.square(realPart) + SpectrumAnalysisKt.square(this.imag);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ComplexNumber)) {
            return false;
        } else {
            ComplexNumber that = (ComplexNumber)other;
            // Double.compare counts NaN as equal to NaN and 0.0 as unequal to -0.0, the same view
            // Double.hashCode takes, so equal values hash alike.
            if (Double.compare(this.real, that.real) != 0) {
                return false;
            } else {
                return Double.compare(this.imag, that.imag) == 0;
            }
        }
    }

    @Override
    public int hashCode() {
        int realHash = Double.hashCode(this.real);
        return realHash * 31 + Double.hashCode(this.imag);
    }

    @Override
    public String toString() {
        double realPart = this.real;
        double imagPart = this.imag;
        // For real 1.5 and imag -2.0 this yields Complex(real=1.5, imag=-2.0).
        return "Complex(real=" + realPart + ", imag=" + imagPart + ")";
    }
}
