/*
 * Rebuilds a Datenbestand from rows read out of a database. Uebernimm creates an object on the first
 * sight of its id and sets one value, Verknuepfe records a link from one object to another, which
 * may not have been seen yet, and Verflechte resolves all recorded links at the end.
 */
package de.belritor.prilevex;

public class DBImporteur extends PrilevexObjekt {
    private DBImporteur(long id) {
        super(id);
    }

    public static native DBImporteur Erzeuge(Datenbestand bestand) throws Ausnahme;

    public native void Uebernimm(String namensraum, AnyType id, String objektart, String eigenschaft,
            AnyType wert, boolean ersetzen, boolean anlegen) throws Ausnahme;

    public native void Verknuepfe(String namensraum, AnyType id, String objektart, String rolle,
            String zielNamensraum, AnyType zielId, String zielObjektart, boolean anlegen) throws Ausnahme;

    public native void Verflechte() throws Ausnahme;
}
