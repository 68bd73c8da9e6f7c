/*
 * Stand-in for the native PRILEVEX library: the state of an Enumerator, a copy of the elements
 * and a position. Elements are handed out as AnyType.Gib hands out values, or as a given function
 * makes them.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.EndeErreicht;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

final class Folge {
    private final List<Object> elemente;
    private final Function<Object, Object> aussen;
    private int stelle = 0;

    Folge(List<?> elemente) {
        this(elemente, Wert::aussen);
    }

    Folge(List<?> elemente, Function<Object, Object> aussen) {
        this.elemente = new ArrayList<>(elemente);
        this.aussen = aussen;
    }

    Object objekt() throws Ausnahme {
        if (beendet())
            throw Fehler.neu(EndeErreicht.class, "Enumerator ist am Ende");
        return aussen.apply(elemente.get(stelle));
    }

    void weiter() {
        if (!beendet())
            stelle++;
    }

    boolean beendet() {
        return stelle >= elemente.size();
    }

    void zumAnfang() {
        stelle = 0;
    }
}
