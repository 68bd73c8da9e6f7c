/*
 * Defines a closed set of setting codes as singleton instances of an Aufzaehlung subclass, one for
 * each integer from 0 to 74. While the class initializes, each public constant is built through
 * enumFabrik, which also registers it in a shared static map. Afterwards getEnum turns a stored
 * integer back into its constant, and GibAlleCodes exposes the registered codes. Registration is a
 * side effect of field initialization, so the textual order of the static fields matters.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class eEinstellung  extends Aufzaehlung {

	/**
	 * Private, so the constants below are the only instances and comparing them with == is
	 * reliable; callers reach them by field or through getEnum.
	 */
	private eEinstellung(int code) {
		super(code);
	}
	
	/**
	 * Creates the map on first use because it runs while static fields are still being
	 * initialized. A repeated code would replace the earlier entry, so getEnum would then return
	 * the later constant while the earlier field keeps its own object.
	 */
	private static eEinstellung enumFabrik(int code) {
		eEinstellung o = new eEinstellung(code);
		if (enumMap==null) enumMap = new HashMap<Integer, eEinstellung>();
		enumMap.put(code,o);
		return (o);
	}
	
	/**
	 * Must stay above the first constant: static initializers run in textual order, so an
	 * initializer to null placed after the constants would discard every registration and make
	 * getEnum and GibAlleCodes fail with a NullPointerException.
	 */
	private static Map<Integer,eEinstellung> enumMap=null;
	
	/**
	 * Converts a stored code back to its constant; for example, 13 yields pGeometrieformat. A
	 * value outside 0..74, or null, is not a key, so the method throws a checked Exception instead
	 * of returning null.
	 */
	public static eEinstellung getEnum(Integer value) throws Exception {
		if (enumMap.containsKey(value)) return enumMap.get(value);
		else throw new Exception("Wert " + value + " ist nicht verfÃ¼gbar in AufzÃ¤hlung eEinstellung");
	}
	/**
	 * Returns the key view of the static map, so every instance reports the same codes 0 to 74
	 * whichever constant it is called on; removing from this set would unregister constants.
	 */
	@Override
	public Set<Integer> GibAlleCodes() {
		return enumMap.keySet();
	}
	/**
	 * Codes run without gaps from 0 here to 74 in the last field; a new setting needs the next
	 * unused number, because reusing one overwrites its map entry.
	 */
	public static final eEinstellung pXMLSchema = enumFabrik(0);
	public static final eEinstellung pXMLSchemavalidierung = enumFabrik(1);
	public static final eEinstellung pSchluesseltabelleneinbettung = enumFabrik(2);
	public static final eEinstellung pCTEZeilenlaenge = enumFabrik(3);
	public static final eEinstellung pSymbolverschmelzung = enumFabrik(4);
	public static final eEinstellung pKennungskorrektur = enumFabrik(5);
	public static final eEinstellung pReferenzpraefix = enumFabrik(6);
	public static final eEinstellung pSRSPraefix = enumFabrik(7);
	public static final eEinstellung pFachbedeutungen = enumFabrik(8);
	public static final eEinstellung pFbFehlerbehandlung = enumFabrik(9);
	public static final eEinstellung pFbListenpruefung = enumFabrik(10);
	public static final eEinstellung pSchluesseltabellenpruefung = enumFabrik(11);
	public static final eEinstellung pRessourcen = enumFabrik(12);
	public static final eEinstellung pGeometrieformat = enumFabrik(13);
	public static final eEinstellung pNebenlaeufigkeit = enumFabrik(14);
	public static final eEinstellung pErweiterungen = enumFabrik(15);
	public static final eEinstellung pStackTrace = enumFabrik(16);
	public static final eEinstellung pAufrufprotokoll = enumFabrik(17);
	public static final eEinstellung pAufrufprotokollEbene = enumFabrik(18);
	public static final eEinstellung pSpeicherverbrauch = enumFabrik(19);
	public static final eEinstellung pSpeicherverbrauchEbene = enumFabrik(20);
	public static final eEinstellung pVergleichsgenauigkeit = enumFabrik(21);
	public static final eEinstellung pKoordinatengenauigkeit = enumFabrik(22);
	public static final eEinstellung pReleaseDatum = enumFabrik(23);
	public static final eEinstellung pReleaseVersion = enumFabrik(24);
	public static final eEinstellung pSchemaDBVersion = enumFabrik(25);
	public static final eEinstellung pSchemaDBName = enumFabrik(26);
	public static final eEinstellung pProfile = enumFabrik(27);
	public static final eEinstellung pTextformat = enumFabrik(28);
	public static final eEinstellung pExpressGeometrie = enumFabrik(29);
	public static final eEinstellung pEntwickler = enumFabrik(30);
	public static final eEinstellung pProtokoll = enumFabrik(31);
	public static final eEinstellung pGdalData = enumFabrik(32);
	public static final eEinstellung pGeometrieMeldungen = enumFabrik(33);
	public static final eEinstellung pGeometrieFreigabe = enumFabrik(34);
	public static final eEinstellung pHerstellungsDatum = enumFabrik(35);
	public static final eEinstellung pReferenzGeometrie = enumFabrik(36);
	public static final eEinstellung pBenutzerKonfiguration = enumFabrik(37);
	public static final eEinstellung pDokumentation = enumFabrik(38);
	public static final eEinstellung pFremddatenVerpacken = enumFabrik(39);
	public static final eEinstellung pXMLSchemafehlerErlauben = enumFabrik(40);
	public static final eEinstellung pPlattformKodierung = enumFabrik(41);
	public static final eEinstellung pExportModell = enumFabrik(42);
	public static final eEinstellung pTimeoutFaktor = enumFabrik(43);
	public static final eEinstellung pIconvTranskodierer = enumFabrik(44);
	public static final eEinstellung pDoppelpunkteVermeiden = enumFabrik(45);
	public static final eEinstellung pSrsInitialisieren = enumFabrik(46);
	public static final eEinstellung pOrdnerGitterdateien = enumFabrik(47);
	public static final eEinstellung pGitterdatei = enumFabrik(48);
	public static final eEinstellung pAnzahlThreads = enumFabrik(49);
	public static final eEinstellung pMaxThreads = enumFabrik(50);
	public static final eEinstellung pBibliotheksVersion = enumFabrik(51);
	public static final eEinstellung pKurzVersion = enumFabrik(52);
	public static final eEinstellung pMaxKanal = enumFabrik(53);
	public static final eEinstellung pStandardKanal = enumFabrik(54);
	public static final eEinstellung pKanalTimeout = enumFabrik(55);
	public static final eEinstellung pBackend = enumFabrik(56);
	public static final eEinstellung pFrontend = enumFabrik(57);
	public static final eEinstellung pGeometrieExportDimension = enumFabrik(58);
	public static final eEinstellung pSqlLokaleIdVerwenden = enumFabrik(59);
	public static final eEinstellung pSqlTextPoolVerwenden = enumFabrik(60);
	public static final eEinstellung pInfoBoxAnzeigen = enumFabrik(61);
	public static final eEinstellung pEpsgCodeAnzeigen = enumFabrik(62);
	public static final eEinstellung pProjDebug = enumFabrik(63);
	public static final eEinstellung pGdalDebug = enumFabrik(64);
	public static final eEinstellung pOpenSourceVersion = enumFabrik(65);
	public static final eEinstellung pBinaerkodierung = enumFabrik(66);
	public static final eEinstellung pImplizteGeometrieBerechnen = enumFabrik(67);
	public static final eEinstellung pGeometrieVorgabeHoehenwert = enumFabrik(68);
	public static final eEinstellung pToleranzInterpolation = enumFabrik(69);
	public static final eEinstellung pSqliteSrsAusDatenbestand = enumFabrik(70);
	public static final eEinstellung pSqliteGeoSichtenAnlegen = enumFabrik(71);
	public static final eEinstellung pSqliteGeoTabellenAnlegen = enumFabrik(72);
	public static final eEinstellung pSqliteGeoTriggerAnlegen = enumFabrik(73);
	public static final eEinstellung pGmlNameAusgeben = enumFabrik(74);
}
