/*
 * Lists setting keys as constants with consecutive integer codes from 0 to 73. Each constant is
 * built by enumFabrik during class initialization, which stores it in a shared map keyed by its
 * code. getEnum later maps a code back to that same instance, and GibAlleCodes exposes all
 * registered codes. Only these initializers fill the map, so the set of codes is fixed once the
 * class is loaded.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class eEinstellung extends Aufzaehlung {
    private eEinstellung(int code) { super(code); }
    /**
     * Creates the map on the first call. This works because the null initializer of enumMap comes
     * earlier in the text than the constants, so it runs first. Moving that declaration below the
     * constants would reset the map to null after they had registered. A repeated code would
     * replace the earlier entry in the map.
     */
    private static eEinstellung enumFabrik(int code) { eEinstellung o =  new eEinstellung(code); if (enumMap == null) enumMap = new HashMap<Integer, eEinstellung>(); enumMap.put(code, o); return o; };
    private static Map<Integer, eEinstellung> enumMap = null;
    /**
     * Calling this static method runs class initialization first, so all 74 entries already exist.
     * A code outside 0..73, such as 74, or a null value fails the containsKey check and raises a
     * plain Exception naming the value.
     */
    public static eEinstellung getEnum(Integer value) throws Exception { if (enumMap.containsKey(value)) return enumMap.get(value); throw new Exception("Wert " + value + " ist nicht verfügbar in Aufzählung eEinstellung"); };
    /**
     * Returns the map's key set view rather than a copy. Its iteration order follows HashMap
     * rules, not declaration order, and removing a code from it would also drop that code from
     * getEnum.
     */
    @Override public Set<Integer> GibAlleCodes() { return enumMap.keySet(); }

    /**
     * Codes rise by one in declaration order, so getEnum(0) yields pXMLSchema and getEnum(5)
     * yields pKennungskorrektur.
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
    /**
     * Code 37. Each code still equals the constant's zero-based position in this list, and the
     * pattern holds to the end, so the code of any constant can be read from its position.
     */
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
    /**
     * Holds the highest code, 73. A new constant should take 74, because reusing a code would
     * overwrite that map entry and leave the older field unreachable through getEnum.
     */
    public static final eEinstellung pSqliteGeoTriggerAnlegen = enumFabrik(73);
}
