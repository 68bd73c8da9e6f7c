/*
 * Stand-in for the native PRILEVEX library: the value behind an AnyType, a type (eTyp) and its
 * values. Values are kept as String, Integer, Long, Double, Float, Boolean, LocalDateTime (dates),
 * Geo (geometries) or Bestand.Objekt (references); AnyType.Gib hands them out boxed as the binding's
 * classes.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Datum;
import de.belritor.prilevex.Fachobjekt;
import de.belritor.prilevex.GeoFlaeche;
import de.belritor.prilevex.GeoLinie;
import de.belritor.prilevex.GeoPunkt;
import de.belritor.prilevex.Geometrie;
import de.belritor.prilevex.PrilevexObjekt;
import de.belritor.prilevex.eGeoTyp;
import de.belritor.prilevex.eTyp;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

final class Wert {
    /** Der Tag einer Uhrzeit ohne Datum (Einheit uUhrzeit); ihr Text ist nur die Uhrzeit. */
    static final LocalDate OHNE_TAG = LocalDate.of(0, 1, 1);

    eTyp art;
    boolean mehrwertig;
    boolean geordnet = false;
    final List<Object> werte = new ArrayList<>();

    Wert(eTyp art, boolean mehrwertig) {
        this.art = art;
        this.mehrwertig = mehrwertig;
    }

    Wert kopie() {
        Wert w = new Wert(art, mehrwertig);
        w.werte.addAll(werte);
        return w;
    }

    /** Der Text eines Wertes; Geometrien als WKT in der Dimension 2 oder 3 (-1: unverändert). */
    static String text(Object wert, int dimension) {
        if (wert instanceof LocalDateTime) {
            LocalDateTime zeit = (LocalDateTime) wert;
            if (zeit.toLocalDate().equals(OHNE_TAG))
                return zeit.toLocalTime().toString();
            return zeit.toLocalTime().equals(LocalTime.MIDNIGHT) ? zeit.toLocalDate().toString() : zeit.toString();
        }
        if (wert instanceof Geo)
            return ((Geo) wert).wkt(dimension);
        if (wert instanceof Bestand.Objekt)
            return ((Bestand.Objekt) wert).id();
        return String.valueOf(wert);
    }

    /**
     * Der Wert eines Textes für einen einfachen Typ; ein Text, der nicht passt, wirft
     * IllegalArgumentException oder DateTimeParseException.
     */
    static Object lies(eTyp art, String text) {
        String t = text.trim();
        if (art.equals(eTyp.stringType))
            return text;
        if (art.equals(eTyp.intType))
            return Integer.valueOf(t);
        if (art.equals(eTyp.longIntType))
            return Long.valueOf(t);
        if (art.equals(eTyp.doubleType))
            return Double.valueOf(t);
        if (art.equals(eTyp.floatType))
            return Float.valueOf(t);
        if (art.equals(eTyp.boolType) && (t.equals("true") || t.equals("false")))
            return Boolean.valueOf(t);
        if (art.equals(eTyp.dateType))
            return t.contains("T") ? LocalDateTime.parse(t) : t.contains(":") ? LocalTime.parse(t).atDate(OHNE_TAG)
                : LocalDate.parse(t).atStartOfDay();
        throw new IllegalArgumentException("kein Wert vom Typ " + UmgebungErsatz.name(art));
    }

    /** Der Typ, dessen Werte in der Klasse des Wertes stehen; nilType für andere Klassen. */
    static eTyp art(Object wert) {
        return wert instanceof String ? eTyp.stringType : wert instanceof Integer ? eTyp.intType
            : wert instanceof Long ? eTyp.longIntType : wert instanceof Double ? eTyp.doubleType
            : wert instanceof Float ? eTyp.floatType : wert instanceof Boolean ? eTyp.boolType
            : wert instanceof LocalDateTime ? eTyp.dateType : wert instanceof Geo ? eTyp.geoType
            : wert instanceof Bestand.Objekt ? eTyp.objectType : eTyp.nilType;
    }

    /** Der Wert zu einem, wie AnyType.Gib ihn gibt. */
    static Object innen(Object wert) throws Ausnahme {
        Class<?> innen = wert instanceof Datum ? LocalDateTime.class : wert instanceof Fachobjekt ? Bestand.Objekt.class : Geo.class;
        return wert instanceof PrilevexObjekt ? Griffe.gib((PrilevexObjekt) wert, innen) : wert;
    }

    /** Der Wert so, wie AnyType.Gib ihn gibt. */
    static Object aussen(Object wert) {
        if (wert instanceof LocalDateTime)
            return Griffe.verpacke(Datum.class, wert);
        if (wert instanceof Bestand.Objekt)
            return Griffe.verpacke(Fachobjekt.class, wert);
        if (wert instanceof Geo) {
            eGeoTyp art = ((Geo) wert).art();
            Class<? extends Geometrie> klasse = art.equals(eGeoTyp.Punkt) ? GeoPunkt.class
                : art.equals(eGeoTyp.Linie) ? GeoLinie.class : GeoFlaeche.class;
            return Griffe.verpacke(klasse, wert);
        }
        return wert;
    }
}
