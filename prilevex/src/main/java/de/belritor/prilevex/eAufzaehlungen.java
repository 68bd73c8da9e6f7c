/*
 * Defines a closed set of integer-coded constants, 0 to 29, one for each kind of enumeration. Each
 * constant is a single eAufzaehlungen instance built by enumFabrik while the class initializes.
 * Every instance is registered in the class-wide enumMap under its code, so getEnum turns a stored
 * integer back into the object the constant field holds, and GibAlleCodes reports every registered
 * code. Java runs static initializers in textual order, so the map field must stay declared above
 * the constant fields.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Arten der Aufzählungen */
public class eAufzaehlungen extends Aufzaehlung {
	/**
	 * Private, so the only instances are the constants below; the code is handed to the
	 * Aufzaehlung constructor.
	 */
	private eAufzaehlungen(int code) {
		super(code);
	}

	/**
	 * Creates one instance and records it under its code before returning it, so every constant
	 * can be found by getEnum. A repeated code replaces the earlier entry: if two fields both used
	 * 5, getEnum(5) would return the later one.
	 */
	private static eAufzaehlungen enumFabrik(int code) {
		eAufzaehlungen o = new eAufzaehlungen(code);

		// True only on the first constant's call, for tAufzaehlungen. The field's own null
		// initializer has already run by then because it is declared above the constants.
		if (enumMap == null) {
			enumMap = new HashMap<Integer, eAufzaehlungen>();
		}

		enumMap.put(code, o);

		return o;
	}

	/**
	 * If this declaration were moved below the constants, its null initializer would run after
	 * them and discard the map they filled, and getEnum would then fail with NullPointerException.
	 */
	private static Map<Integer, eAufzaehlungen> enumMap = null;

	/**
	 * A static call like this first triggers class initialization, so all 30 constants are
	 * registered before the lookup runs. getEnum(3) returns the very object in tLinientyp, so
	 * results can be compared with ==. getEnum(30) or getEnum(null) finds no key and throws a
	 * checked Exception naming the value.
	 */
	public static eAufzaehlungen getEnum(Integer value) throws Exception {
		if (enumMap.containsKey(value)) {
			return enumMap.get(value);
		} else {
			throw new Exception("Wert " + value
					+ " ist nicht verfÃ¼gbar in AufzÃ¤hlung eAufzaehlungen");
		}
	}

	@Override
	public Set<Integer> GibAlleCodes() {
		// Returns the map's own key view, not a copy, in HashMap order rather than declaration
		// order. Removing a code through it would also remove that code from getEnum.
		return enumMap.keySet();
	};

	/** Datenstruktur: Art der Aufzählung */
	public static final eAufzaehlungen tAufzaehlungen = enumFabrik(0);

	/** Datenstruktur: Geometrie-Format, das übernommen werden kann */
	public static final eAufzaehlungen tGeoFormat = enumFabrik(1);

	/**
	 * Datenstruktur: Angabe, von welchem Typ letztendlich
	 * Existenzen/Erfassungsobjekt abgeleitet sind.
	 */
	public static final eAufzaehlungen tGeoTyp = enumFabrik(2);

	/** Datenstruktur: Typ von Linienobjekten. */
	public static final eAufzaehlungen tLinientyp = enumFabrik(3);

	/**
	 * Datenstruktur: Koordinatenreferenzsysteme, bezogen auf die Standard
	 * ISO19111.
	 */
	public static final eAufzaehlungen tKoordRefSys = enumFabrik(4);

	/**
	 * Datenstruktur: Art der Meldung für den Umgang mit dem Attributüberlauf
	 * im Erfassungsobjekt.
	 */
	public static final eAufzaehlungen tMeldTyp = enumFabrik(5);

	/** Datenstruktur: AusnahmeTyp (XML_File Standard). */
	public static final eAufzaehlungen tAusnTyp = enumFabrik(6);

	/** Datenstruktur: Angabe über den Fortschritt des Prozesses. */
	public static final eAufzaehlungen tFortTyp = enumFabrik(7);

	/** Datenstruktur: Typ eines Protokolleintrags */
	public static final eAufzaehlungen tProtokollTyp = enumFabrik(8);

	/** Datenstruktur: Bundesland. */
	public static final eAufzaehlungen tBundesland = enumFabrik(9);

	/**
	 * Datenstruktur: Typ-Berechnungsregel, mit der die Inhalte eines Attributes
	 * dargestellt werden sollen.
	 */
	public static final eAufzaehlungen tEinheitTyp = enumFabrik(10);

	/**
	 * Datenstruktur: Enumeration für Metadaten eines XML-Langtext-Objekts.
	 */
	public static final eAufzaehlungen tMetadaten = enumFabrik(11);

	/** Datenstruktur: Root-Tags zur Identifikation der Auftragsklasse. */
	public static final eAufzaehlungen tRootTag = enumFabrik(12);

	/** Datenstruktur: Implizites Setzen von speziellen Attribute. */
	public static final eAufzaehlungen tImplizit = enumFabrik(13);

	/** Datenstruktur: Erweiterung. */
	public static final eAufzaehlungen tErweiterung = enumFabrik(14);

	/**
	 * Datenstruktur: Hiermit wird der Zustand/Status der geometrischen
	 * Verortung angegeben.
	 */
	public static final eAufzaehlungen tLocObjState = enumFabrik(15);

	/**
	 * Datenstruktur: Typ eines Fachbezugs (Geometrischer Bezug). Zu den
	 * standardmäßigen Geometriebasistypen kann zusätzlich noch angegeben
	 * werden, ob und wie mit Längenangaben des FB umgegangen werden soll.
	 */
	public static final eAufzaehlungen tFbGeoTyp = enumFabrik(16);

	/** Datenstruktur: Aktion eines BELRITOR-Services */
	public static final eAufzaehlungen tAktion = enumFabrik(17);

	/**
	 * Datenstruktur: Beschreibt, welche Version einer Attributswertbeschreibung
	 * aktuell in Gebrauch ist.
	 */
	public static final eAufzaehlungen tModellierung = enumFabrik(18);

	/** Datenstruktur: Typ-Kategorie, in die eingeordnet wird. */
	public static final eAufzaehlungen tTypKategorie = enumFabrik(19);

	/** Datenstruktur: ElementTyp. */
	public static final eAufzaehlungen tElementtyp = enumFabrik(20);

	/**
	 * Datenstruktur: Definiert den Typ eines Enumerators (eAufzaehlung).
	 */
	public static final eAufzaehlungen tEnumeratorTyp = enumFabrik(21);

	/** Datenstruktur: Paar aus Kodierungstyp und Version */
	public static final eAufzaehlungen tKodierung = enumFabrik(22);

	/** Datenstruktur: Typkennzeichnung. */
	public static final eAufzaehlungen tTypkennzeichner = enumFabrik(23);

	/**
	 * Datenstruktur: Einstellung einer Eigenschaft, öffentlich, privat, usw.
	 */
	public static final eAufzaehlungen tEinstellung = enumFabrik(24);

	/**
	 * Datenstruktur: Typ: Objektarten, Aufzählungen und Datenstrukturen.
	 */
	public static final eAufzaehlungen tTyp = enumFabrik(25);

	/**
	 * Datenstruktur: Sortierung.
	 */
	public static final eAufzaehlungen tSort = enumFabrik(26);

	/**
	 * Datenstruktur: XML Eigenschaften.
	 */
	public static final eAufzaehlungen tXmlEigenschaft = enumFabrik(27);

	/**
	 * Datenstruktur: Bedingungstypen.
	 */
	public static final eAufzaehlungen tBedingungsTyp = enumFabrik(28);

	/**
	 * Datenstruktur: Binärkodierungen.
	 */
	public static final eAufzaehlungen tBinaerkodierung = enumFabrik(29);
}
