/*
 * Base of the integer-coded enumeration classes e*. Each constant carries the code the native
 * library uses for it. Values that come back from native calls are compared with equals, so two
 * instances are equal when they are of the same class and carry the same code.
 */
package de.belritor.prilevex;

import java.util.Objects;
import java.util.Set;

public abstract class Aufzaehlung {
    private final int code;

    protected Aufzaehlung(int code) {
        this.code = code;
    }

    public int GibCode() {
        return code;
    }

    public abstract Set<Integer> GibAlleCodes();

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && ((Aufzaehlung) other).code == code;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), code);
    }
}
