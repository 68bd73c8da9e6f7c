/*
 * Writes a Datenbestand as XML to the Ausgabe channel given to Erzeuge, all in native code on the
 * handle the private constructor hands to AusgabeKonverter. Setters choose schema location, model
 * version, extensions, profile marking, metadata, sort order, root tag, character set, compression
 * and the embedding of key tables, and Entlade writes the store. The WFS variant is selected by
 * its own method.
 */
package de.belritor.prilevex;

public class XMLAusgabeKonverter extends AusgabeKonverter {

	private XMLAusgabeKonverter(long cppReference) {
		super(cppReference);
	}

	public static native XMLAusgabeKonverter Erzeuge(Ausgabe Kanal) throws Ausnahme;
	public native void SetzeSchemaLocation(String Text) throws Ausnahme;
	/**
	 * The only Entlade here takes the whole store and has no leeren flag or single-object
	 * overload, unlike XMLAusgabeGenerator.
	 */
	public native void Entlade(Datenbestand Bestand) throws Ausnahme;
	public native void SetzeFblVersion(FblVersion Version) throws Ausnahme;
	/**
	 * The no-argument forms of TransportiereErweiterungen and SetzeProfilerkennung sit beside
	 * boolean forms. The no-argument calls take whatever value native code chooses.
	 */
	public native void TransportiereErweiterungen() throws Ausnahme;
	public native void TransportiereErweiterungen(boolean aktiv) throws Ausnahme;
	public native void SetzeProfilerkennung() throws Ausnahme;
	public native void SetzeProfilerkennung(boolean aktiv) throws Ausnahme;
	public native void SetzeMetadaten(eMetadaten Kategorie, String Wert) throws Ausnahme;
	public native void SetzeSortierung(eSort Sortierung) throws Ausnahme;

	/**
	 * Legt fest, welche Objekte im Root-Tag entladen werden.
	 *
	 * @param Kategorie
	 *          - Umfang des Root-Tags.
	 * @param Text
	 *          - Name des Root-Tags. Standard: alle Elementtypen von &lt;FG_FeatureCollection ...&gt; bis
	 *          &lt;/FG_FeatureCollection&gt;                                     Name: "FG_FeatureCollection"
	 *          Nur Schlüsseltabellen:         von &lt;EigenschaftDomäne ...&gt;
	 *          bis &lt;/EigenschaftDomäne&gt;             Name: "EigenschaftDomäne"                        Nur
	 *          Erweiterungen: von &lt;EinzelbezugsObjektklasse ...&gt;
	 *          oder &lt;Gruppenbezugsbeziehung ...&gt; bis
	 *          &lt;/EinzelbezugsObjektklasse&gt; oder &lt;/Gruppenbezugsbeziehung&gt; Namen:
	 *          "EinzelbezugsObjektklasse" und "Gruppenbezugsbeziehung"               Alles einzeln:
	 *          von &lt;FG_FachObjekt ...&gt; bis &lt;/FG_FachObjekt&gt;                Name:
	 *          "FG_FachObjekt".
	 * @throws Ausnahme
	 */
	public native void SetzeRootTag(eRootTag Kategorie, String Text) throws Ausnahme;

	/**
	 * The character set is a free String rather than an enum such as eKodierung, so the compiler
	 * cannot reject an unknown name.
	 */
	public native void SetzeZeichensatz(String Zeichensatz) throws Ausnahme;
	/**
	 * A single boolean switch; like the other setters, it changes state held in the native object.
	 */
	public native void Komprimiere(boolean aktiv) throws Ausnahme;

	/**
	 * Bettet alle Schlüsseltabellen in der Datei als Domäne ein, sonst nur die verwendeten.
	 * Zu viele Domänen machen die Datei unübersichtlich. Standard: nein.
	 * @param wahr - true, wenn alle Schlüsseltabellen eingebettet werden sollen.
	 * @throws Ausnahme
	 */
	public native void BetteSchluesseltabellenEin(boolean wahr) throws Ausnahme;
	
	/**
	 * Erzeugt eine WFS-Datei ohne Bezugsobjekte.
	 *
	 * @param Kompatibilitaet
	 *          - WFS_Kompatibilitaet. Standard: false / sonst: true.
	 * @throws Ausnahme
	 */
	public native void EntladeWFSFormat(boolean Kompatibilitaet) throws Ausnahme;
}
