/*
 * Stand-in for the native PRILEVEX library: the handle table. Every binding object carries a long
 * handle; this table maps it to the stand-in's own object. Each wrapper gets a handle of its own,
 * so releasing one wrapper never takes the object from another. Release may come twice for one
 * handle, and from the Cleaner thread.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.ObjektGeloescht;
import de.belritor.prilevex.PrilevexObjekt;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class Griffe {
    private static final AtomicLong naechster = new AtomicLong(1);
    private static final Map<Long, Object> objekte = new ConcurrentHashMap<>();

    private Griffe() {
    }

    static long neu(Object objekt) {
        long griff = naechster.getAndIncrement();
        objekte.put(griff, objekt);
        return griff;
    }

    /**
     * Das Objekt hinter dem Griff eines Anbindungsobjektes.
     */
    static <T> T gib(PrilevexObjekt p, Class<T> art) throws Ausnahme {
        Object o = p == null ? null : objekte.get(p.GibIdentifizierer());
        if (!art.isInstance(o))
            throw Fehler.neu(ObjektGeloescht.class, "Objekt ist nicht vorhanden oder wurde vernichtet");
        return art.cast(o);
    }

    /**
     * Gibt das Objekt frei; ein offener Kanal wird dabei geschlossen.
     */
    static void entferne(long griff) {
        Object o = objekte.remove(griff);
        if (o instanceof AutoCloseable) {
            try {
                ((AutoCloseable) o).close();
            } catch (Exception ex) {
                // beim Freigeben nicht mehr zu melden
            }
        }
    }

    /**
     * Neues Anbindungsobjekt der Klasse art über ihren privaten Konstruktor (long).
     */
    static <W extends PrilevexObjekt> W verpacke(Class<W> art, Object objekt) {
        if (objekt == null)
            return null;
        try {
            Constructor<W> k = art.getDeclaredConstructor(long.class);
            k.setAccessible(true);
            return k.newInstance(neu(objekt));
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
