/*
 * Holds the exception kinds as singleton constants keyed by negative integer codes; enumFabrik
 * creates each one and registers it in enumMap during class initialization. getEnum maps a
 * received code back to its constant, and GibAlleCodes lists all registered codes. The codes form
 * separate runs with gaps between them, so only the exact values declared below resolve. Any other
 * integer, including one inside a gap, makes getEnum throw. The map declaration must stay above
 * the constants so that its null initializer runs before they fill it.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Datenstruktur: AusnahmeTyp (XML_File Standard). */
public class eAusnTyp extends Aufzaehlung {
	/**
	 * Private, so no instances exist besides the constants; the code goes to the Aufzaehlung
	 * constructor unchanged.
	 */
	private eAusnTyp(int code) {
		super(code);
	}

	/**
	 * Builds the instance, registers it and returns it to the field initializer, so field and map
	 * entry are the same object. Duplicate codes are not detected: put replaces the earlier entry,
	 * and getEnum would then return only the later constant.
	 */
	private static eAusnTyp enumFabrik(int code) {
		eAusnTyp o = new eAusnTyp(code);

		// True only on the first constant's call, for AusnUnbekannt, which creates the map that
		// the remaining constants share.
		if (enumMap == null) {
			enumMap = new HashMap<Integer, eAusnTyp>();
		}

		enumMap.put(code, o);

		return o;
	}

	/**
	 * Written only by enumFabrik, which is private and called only from the constant initializers
	 * below. Entries are therefore added solely while the class initializes, and afterwards the
	 * map is only read.
	 */
	private static Map<Integer, eAusnTyp> enumMap = null;

	/**
	 * Class initialization completes before this body runs, so every constant is present. Example:
	 * getEnum(-1605828607) returns the same object as FatalerFehler, so == comparison works.
	 * getEnum(-1605828598), which lies between LesenVerboten and DatumFalsch, is absent and raises
	 * a checked Exception with the value in its message. A null argument is reported the same way,
	 * since the map holds no null key.
	 */
	public static eAusnTyp getEnum(Integer value) throws Exception {
		if (enumMap.containsKey(value)) {
			return enumMap.get(value);
		} else {
			throw new Exception("Wert " + value
					+ " ist nicht verfÃ¼gbar in AufzÃ¤hlung eAusnTyp");
		}
	}

	@Override
	public Set<Integer> GibAlleCodes() {
		// The returned set is the live key view of the shared map, in hash order rather than
		// declaration order. It is the same whichever instance it is called on, and changes made
		// through it alter what getEnum accepts.
		return enumMap.keySet();
	};

	/** Datenstruktur: AusnahmeTyp (XML_File Standard). */
	public static final eAusnTyp AusnUnbekannt = enumFabrik(-1605828608);

	/** Datenstruktur: AusnahmeTyp (XML_File Standard). */
	public static final eAusnTyp FatalerFehler = enumFabrik(-1605828607);

	/** Datenstruktur: AusnahmeTyp (XML_File Standard). */
	public static final eAusnTyp ObjGeloescht = enumFabrik(-1605828606);

	/** Datenstruktur: AusnahmeTyp (XML_File Standard). */
	public static final eAusnTyp ObjGesichert = enumFabrik(-1605828605);

	/** Datenstruktur: AusnahmeTyp (XML_File Standard). */
	public static final eAusnTyp RefUeberlauf = enumFabrik(-1605828604);

	/** Datenstruktur: AusnahmeTyp (XML_File Standard). */
	public static final eAusnTyp RefUnterlauf = enumFabrik(-1605828603);

	/** Datenstruktur: AusnahmeTyp (XML_File Standard). */
	public static final eAusnTyp NichtImpl = enumFabrik(-1605828602);

	/** Datenstruktur: AusnahmeTyp (XML_File Standard). */
	public static final eAusnTyp OeffnenVerboten = enumFabrik(-1605828601);

	/** Datenstruktur: AusnahmeTyp (XML_File Standard). */
	public static final eAusnTyp SchreibenVerboten = enumFabrik(-1605828600);

	/** Datenstruktur: AusnahmeTyp (XML_File Standard). */
	public static final eAusnTyp LesenVerboten = enumFabrik(-1605828599);

	/** Datenstruktur: AusnahmeTyp (XML_File Standard). */
	public static final eAusnTyp DatumFalsch = enumFabrik(-1605828351);

	/** Datenstruktur: AusnahmeTyp (XML_File Standard). */
	public static final eAusnTyp SRSUnbekannt = enumFabrik(-1605828350);

	/** Datenstruktur: AusnahmeTyp (XML_File Standard). */
	public static final eAusnTyp HSUnbekannt = enumFabrik(-1605828349);

	/** Datenstruktur: AusnahmeTyp für die Programmierung (XML_File Standard). */
	public static final eAusnTyp ObjektartInit = enumFabrik(-1605820416);

	/** Datenstruktur: AusnahmeTyp für die Programmierung (XML_File Standard). */
	public static final eAusnTyp ObjektartVersch = enumFabrik(-1605820415);

	/** Datenstruktur: AusnahmeTyp für die Programmierung (XML_File Standard). */
	public static final eAusnTyp NichtKonfig = enumFabrik(-1605820414);

	/** Datenstruktur: AusnahmeTyp für die Programmierung (XML_File Standard). */
	public static final eAusnTyp NichtGefunden = enumFabrik(-1605820413);

	/** Datenstruktur: AusnahmeTyp für die Programmierung (XML_File Standard). */
	public static final eAusnTyp SchluesselGanz = enumFabrik(-1605820412);

	/** Datenstruktur: AusnahmeTyp für die Programmierung (XML_File Standard). */
	public static final eAusnTyp SchluesselText = enumFabrik(-1605820411);

	/** Datenstruktur: AusnahmeTyp für die Programmierung (XML_File Standard). */
	public static final eAusnTyp KeinSchluessel = enumFabrik(-1605820410);

	/** Datenstruktur: AusnahmeTyp für die Programmierung (XML_File Standard). */
	public static final eAusnTyp NichtSchreiben = enumFabrik(-1605820409);

	/** Datenstruktur: AusnahmeTyp für die Programmierung (XML_File Standard). */
	public static final eAusnTyp VersionFalsch = enumFabrik(-1605820400);

	/** Datenstruktur: AusnahmeTyp für die Programmierung (XML_File Standard). */
	public static final eAusnTyp TypUnbekannt = enumFabrik(-1605816320);

	/** Datenstruktur: AusnahmeTyp für die Programmierung (XML_File Standard). */
	public static final eAusnTyp TypIstLeer = enumFabrik(-1605816319);

	/** Datenstruktur: AusnahmeTyp für die Programmierung (XML_File Standard). */
	public static final eAusnTyp AmEnde = enumFabrik(-1605816318);

	/** Datenstruktur: AusnahmeTyp für die Programmierung (XML_File Standard). */
	public static final eAusnTyp TypUnpassend = enumFabrik(-1605816317);

	/** Datenstruktur: AusnahmeTyp für die Programmierung (XML_File Standard). */
	public static final eAusnTyp ProfilUnpassend = enumFabrik(-1605816316);

	/** Datenstruktur: AusnahmeTyp für die Programmierung (XML_File Standard). */
	public static final eAusnTyp IndexFalsch = enumFabrik(-1605812222);

	/** Datenstruktur: AusnahmeTyp für die Programmierung (XML_File Standard). */
	public static final eAusnTyp FachobjektErz = enumFabrik(-1605812208);

	/**
	 * Datenstruktur: Beginn der Serie von AusnahmeTypen für den Zugriff auf den
	 * XML-Adapter (XML_File Standard).
	 */
	public static final eAusnTyp FehlerInit = enumFabrik(-1605791743);

	/**
	 * Datenstruktur: AusnahmeTyp für den Zugriff auf den XML-Adapter
	 * (XML_File Standard).
	 */
	public static final eAusnTyp ObjektFehlt = enumFabrik(-1605791742);

	/**
	 * Datenstruktur: AusnahmeTyp für den Zugriff auf den XML-Adapter
	 * (XML_File Standard).
	 */
	public static final eAusnTyp IdUnbekannt = enumFabrik(-1605791741);

	/**
	 * Datenstruktur: AusnahmeTyp für den Zugriff auf den XML-Adapter
	 * (XML_File Standard).
	 */
	public static final eAusnTyp ObjektAnlegen = enumFabrik(-1605791739);

	/**
	 * Datenstruktur: AusnahmeTyp für den Zugriff auf den XML-Adapter
	 * (XML_File Standard).
	 */
	public static final eAusnTyp NichtBekannt = enumFabrik(-1605791735);

	/**
	 * Datenstruktur: AusnahmeTyp für den Zugriff auf den XML-Adapter
	 * (XML_File Standard).
	 */
	public static final eAusnTyp FehlerInhalt = enumFabrik(-1605791728);

	/**
	 * Datenstruktur: AusnahmeTyp für den Zugriff auf den XML-Adapter
	 * (XML_File Standard).
	 */
	public static final eAusnTyp FehlerAufbau = enumFabrik(-1605791727);

	/**
	 * Datenstruktur: AusnahmeTyp für den Zugriff auf den XML-Adapter
	 * (XML_File Standard).
	 */
	public static final eAusnTyp MultipleID = enumFabrik(-1605791712);

	/**
	 * Datenstruktur: AusnahmeTyp für den Zugriff auf den XML-Adapter
	 * (XML_File Standard).
	 */
	public static final eAusnTyp FehlerTransaktion = enumFabrik(-1605791711);

	/**
	 * Datenstruktur: AusnahmeTyp für den Zugriff auf den XML-Adapter
	 * (XML_File Standard).
	 */
	public static final eAusnTyp SrvcExcReport = enumFabrik(-1605791710);
}
