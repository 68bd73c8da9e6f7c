/*
 * Stand-in for the native PRILEVEX library: builds the Ausnahme subclasses through their private
 * (String) constructors, as native code would.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;

import java.lang.reflect.Constructor;

final class Fehler {
    private Fehler() {
    }

    static Ausnahme neu(Class<? extends Ausnahme> art, String text) {
        try {
            Constructor<? extends Ausnahme> k = art.getDeclaredConstructor(String.class);
            k.setAccessible(true);
            return k.newInstance(text);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
