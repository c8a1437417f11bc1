/*
 * Immutable value pairing a capacity with a refill rate, with field-wise equality, a 31-based hash
 * and a readable string form. With capacity 10 and refill rate 2, the hash is 10 * 31 + 2 = 312.
 */
package com.braze.models.response;

public final class j_2 {
    public final int a;
    public final int b;

    public j_2(int capacity, int refillRate) {
        this.a = capacity;
        this.b = refillRate;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof j_2)) {
            return false;
        }
        j_2 other = (j_2) obj;
        return this.a == other.a && this.b == other.b;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.b) + (Integer.hashCode(this.a) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RateLimitEndpointConfig(capacity=");
        sb.append(this.a);
        sb.append(", refillRate=");
        sb.append(this.b);
        sb.append(')');
        return sb.toString();
    }
}
