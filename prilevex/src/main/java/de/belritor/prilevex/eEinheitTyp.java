/*
 * Defines the catalogue of unit and type rules as singleton constants, each created by enumFabrik
 * while the class initializes and stored in enumMap under its integer code. Codes start at 100 and
 * are grouped in blocks: 100 to 108, 120 to 137, 145 to 146, 148 to 179, 200 to 216, 219 to 237,
 * 250 to 269, 300 to 303, 350, 500 to 504 and 550 to 559. The values between these blocks are
 * unassigned. getEnum turns a stored code back into its constant, and GibAlleCodes reports every
 * code in the map. The map field must stay declared above the constants, since static initializers
 * run in textual order.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Datenstruktur: Typ-Berechnungsregel, mit der die Inhalte eines Attributes
 * dargestellt werden sollen.
 */
public class eEinheitTyp extends Aufzaehlung {
	/**
	 * Private, so the only eEinheitTyp objects are the constants declared in this class. Each
	 * receives its code through the Aufzaehlung constructor, and this class adds no instance
	 * fields of its own.
	 */
	private eEinheitTyp(int code) {
		super(code);
	}

	/**
	 * Called once per constant, from top to bottom, during class initialization. It builds the
	 * instance, puts it into the shared map and returns it to the field initializer, so field and
	 * map entry are one and the same object. Nothing checks for a repeated code: a second constant
	 * with code 202 would overwrite uMeter's entry. getEnum(202) would then return the newer
	 * object, and uMeter could no longer be reached by code.
	 */
	private static eEinheitTyp enumFabrik(int code) {
		// enumFabrik is the only caller of the constructor, so each constant gets exactly one new
		// object.
		eEinheitTyp o = new eEinheitTyp(code);

		// Only the first call, for uUnbelegt at 100, sees null and creates the map; later calls
		// reuse it. This check lets the map be built on demand even though its declared
		// initializer is null.
		if (enumMap == null) {
			enumMap = new HashMap<Integer, eEinheitTyp>();
		}

		// Codes are boxed to Integer keys, so lookups in getEnum compare codes by value, not by
		// object identity.
		enumMap.put(code, o);

		return o;
	}

	/**
	 * This initializer runs before the constant fields below it, so the map starts null and is
	 * then filled by the constants. If the declaration were moved below the constants, the null
	 * assignment would run last and throw away the filled map, and every getEnum call would fail
	 * with NullPointerException. Entries are added only during class initialization, since
	 * enumFabrik is private and called only from the constant initializers.
	 */
	private static Map<Integer, eEinheitTyp> enumMap = null;

	/**
	 * Calling this static method first triggers class initialization when needed, so all constants
	 * are registered before the lookup runs. It does no range check of its own: a code is valid
	 * exactly when it is present in the map.
	 */
	public static eEinheitTyp getEnum(Integer value) throws Exception {
		// Example: getEnum(107) finds uProzent and returns that very object, so the result may be
		// compared with == against the constant. A code in a gap is absent and falls to the else
		// branch. Examples are 110, between uPromille at 108 and uDatum at 120, and 217, between
		// uHektar at 216 and uNewton at 219.
		if (enumMap.containsKey(value)) {
			// The entry confirmed by containsKey is fetched with the same boxed key.
			return enumMap.get(value);
		} else {
			// The checked Exception carries the rejected value in its message. Null is reported
			// the same way, since the map holds no null key.
			throw new Exception("Wert " + value
					+ " ist nicht verfÃ¼gbar in AufzÃ¤hlung eEinheitTyp");
		}
	}

	/**
	 * Answers Aufzaehlung's GibAlleCodes with this class's own map, so a caller holding only an
	 * Aufzaehlung reference to one of these constants gets the eEinheitTyp codes.
	 */
	@Override
	public Set<Integer> GibAlleCodes() {
		// Returns the live key view of the shared map, not a copy. Its size equals the number of
		// constants declared here, and a removal made through it would also make getEnum reject
		// that code. Iteration follows HashMap order, not declaration or numeric order, so callers
		// that need sorted codes must sort them. Because the map is static, the result is the same
		// whichever instance it is called on.
		return enumMap.keySet();
	};

	/**
	 * Datenstruktur: Typ-Berechnungsregel, mit der die Inhalte eines Attributes
	 * dargestellt werden sollen.
	 */
	public static final eEinheitTyp uUnbelegt = enumFabrik(100);

	/** Datenstruktur: Typ-Berechnungsregel (für Codierung ASB EB). */
	public static final eEinheitTyp uSTRING = enumFabrik(101);

	/** Datenstruktur: Typ-Berechnungsregel (für Codierung ASB EB). */
	public static final eEinheitTyp uINTEGER = enumFabrik(102);

	/** Datenstruktur: Typ-Berechnungsregel (für Codierung ASB EB). */
	public static final eEinheitTyp uBOOLEAN = enumFabrik(103);

	/** Datenstruktur: Typ-Berechnungsregel (für Codierung ASB EB). */
	public static final eEinheitTyp uREAL = enumFabrik(104);

	/** Datenstruktur: Typ-Berechnungsregel (für Codierung ASB EB). */
	public static final eEinheitTyp uGUID = enumFabrik(105);

	/** Datenstruktur: Typ-Berechnungsregel (für Codierung ASB EB). */
	public static final eEinheitTyp uBINARY = enumFabrik(106);

	/** Datenstruktur: Typ-Berechnungsregel (für Codierung ASB EB). */
	public static final eEinheitTyp uProzent = enumFabrik(107);

	/** Datenstruktur: Typ-Berechnungsregel (für Codierung ASB EB). */
	public static final eEinheitTyp uPromille = enumFabrik(108);

	/** Einheitenfamilie: Zeit */
	public static final eEinheitTyp uDatum = enumFabrik(120);

	/** Einheitenfamilie: Zeit */
	public static final eEinheitTyp uASB_Datum = enumFabrik(121);

	/** Einheitenfamilie: Zeit */
	public static final eEinheitTyp uTag = enumFabrik(122);

	/** Einheitenfamilie: Zeit. */
	public static final eEinheitTyp uWoche = enumFabrik(123);

	/** Einheitenfamilie: Zeit. */
	public static final eEinheitTyp uMonat = enumFabrik(124);

	/** Einheitenfamilie: Zeit. */
	public static final eEinheitTyp uJahr = enumFabrik(125);

	/** Einheitenfamilie: Zeit. */
	public static final eEinheitTyp uJahre = enumFabrik(126);

	/** Einheitenfamilie: Zeit. */
	public static final eEinheitTyp uMonate = enumFabrik(127);

	/** Einheitenfamilie: Zeit. */
	public static final eEinheitTyp uWochen = enumFabrik(128);

	/** Einheitenfamilie: Zeit. */
	public static final eEinheitTyp uTage = enumFabrik(129);

	/** Einheitenfamilie: Zeit. */
	public static final eEinheitTyp uSekunde = enumFabrik(130);

	/** Einheitenfamilie: Zeit. */
	public static final eEinheitTyp uMinute = enumFabrik(131);

	/** Einheitenfamilie: Zeit. */
	public static final eEinheitTyp uStunde = enumFabrik(132);

	/** Einheitenfamilie: Zeit. */
	public static final eEinheitTyp uSekunden = enumFabrik(133);

	/** Einheitenfamilie: Zeit. */
	public static final eEinheitTyp uMillisekunden = enumFabrik(134);

	/** Einheitenfamilie: Zeit. */
	public static final eEinheitTyp uMinuten = enumFabrik(135);

	/** Einheitenfamilie: Zeit */
	public static final eEinheitTyp uStunden = enumFabrik(136);

	/** Einheitenfamilie: Zeit. */
	public static final eEinheitTyp uUhrzeit = enumFabrik(137);

	/**
	 * uGrad at 145 and uGon at 146 form their own block. Codes 138 to 144, after uUhrzeit at 137,
	 * are unassigned, so getEnum(140) throws.
	 */
	public static final eEinheitTyp uGrad = enumFabrik(145);

	/**
	 * 146 is the last code before the unassigned 147, so getEnum(147) throws; the next block
	 * starts at 148 with uAnzahl.
	 */
	public static final eEinheitTyp uGon = enumFabrik(146);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uAnzahl = enumFabrik(148);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uAnzahl_einstellig = enumFabrik(149);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uAnzahl_zweistellig = enumFabrik(150);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uAnzahl_Klassen = enumFabrik(151);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uGroesse = enumFabrik(152);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uWinkel = enumFabrik(153);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uKlassenwert = enumFabrik(154);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uRTF = enumFabrik(155);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uRGB_Farbwert = enumFabrik(156);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp udpi = enumFabrik(157);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uFarbtiefe = enumFabrik(158);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uErfassungsqualitaet = enumFabrik(159);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uTK25_Blattnummer = enumFabrik(160);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uASB_ING_Schluessel = enumFabrik(161);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uSchadensbewertung = enumFabrik(162);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uKoordinatengenauigkeit = enumFabrik(163);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uWegweisernummer = enumFabrik(164);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uStrassennummer = enumFabrik(165);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uZusatzbuchstabe = enumFabrik(166);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp ulfd_NK_Nummer = enumFabrik(167);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uNullpunktkennung = enumFabrik(168);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uUnfallursache = enumFabrik(169);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uArt_der_Verkehrsbeteiligung = enumFabrik(170);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uallgemeine_Unfallursache = enumFabrik(171);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uUnfaelle_pro_km_und_Jahr = enumFabrik(172);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uUnfaelle_pro_Mio_Kfz_km = enumFabrik(173);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uKfz_pro_Stunde = enumFabrik(174);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uKfz_pro_Tag = enumFabrik(175);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uLkw_pro_Stunde = enumFabrik(176);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uLkw_pro_Tag = enumFabrik(177);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uGanglinientyp = enumFabrik(178);

	/**
	 * Spezielle Einheiten, die in der Codierung von ASB nicht existieren.
	 */
	public static final eEinheitTyp uBilddatei = enumFabrik(179);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Tonnen
	 */
	public static final eEinheitTyp uTonnen = enumFabrik(200);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Kilometer
	 */
	public static final eEinheitTyp uKilometer = enumFabrik(201);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Meter
	 */
	public static final eEinheitTyp uMeter = enumFabrik(202);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Dezimeter
	 */
	public static final eEinheitTyp uDezimeter = enumFabrik(203);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Zentimeter
	 */
	public static final eEinheitTyp uZentimeter = enumFabrik(204);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Millimeter
	 */
	public static final eEinheitTyp uMillimeter = enumFabrik(205);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Quadratmeter
	 */
	public static final eEinheitTyp uQuadratmeter = enumFabrik(206);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Quadratmillimeter
	 */
	public static final eEinheitTyp uQuadratmillimeter = enumFabrik(207);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Kubikmeter
	 */
	public static final eEinheitTyp uKubikmeter = enumFabrik(208);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Kubikzentimeter
	 */
	public static final eEinheitTyp uKubikzentimeter = enumFabrik(209);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Grad Celsius
	 */
	public static final eEinheitTyp uGrad_Celsius = enumFabrik(210);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Lux
	 */
	public static final eEinheitTyp uLux = enumFabrik(211);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Kilowatt
	 */
	public static final eEinheitTyp uKilowatt = enumFabrik(212);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Kilogramm
	 */
	public static final eEinheitTyp uKilogramm = enumFabrik(213);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Stundenkilometer
	 */
	public static final eEinheitTyp uStundenkilometer = enumFabrik(214);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Hektopascal
	 */
	public static final eEinheitTyp uHektopascal = enumFabrik(215);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Hektar
	 */
	public static final eEinheitTyp uHektar = enumFabrik(216);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Newton
	 */
	public static final eEinheitTyp uNewton = enumFabrik(219);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Kilonewton
	 */
	public static final eEinheitTyp uKilonewton = enumFabrik(220);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Newton pro Quadratmillimeter
	 */
	public static final eEinheitTyp uNewton_pro_Quadratmillimeter = enumFabrik(221);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Kilogramm pro Quadratmeter
	 */
	public static final eEinheitTyp uKilogramm_pro_Quadratmeter = enumFabrik(222);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Kilogramm pro Kubikmeter
	 */
	public static final eEinheitTyp uKilogramm_pro_Kubikmeter = enumFabrik(223);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Candela pro Quadratmeter
	 */
	public static final eEinheitTyp ucd_pro_Quadratmeter = enumFabrik(224);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Kilonewton pro Meter
	 */
	public static final eEinheitTyp uKilonewton_pro_Meter = enumFabrik(225);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Gramm pro Quadratmeter
	 */
	public static final eEinheitTyp uGramm_pro_Quadratmeter = enumFabrik(226);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Liter pro Sekunde und Meter
	 */
	public static final eEinheitTyp uLiter_pro_Sekunde_und_Meter = enumFabrik(227);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Meter pro Sekunde
	 */
	public static final eEinheitTyp uMeter_pro_Sekunde = enumFabrik(228);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Millimeter pro Stunde
	 */
	public static final eEinheitTyp uMillimeter_pro_Stunde = enumFabrik(229);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Kilonewton pro Quadratmeter
	 */
	public static final eEinheitTyp uKilonewton_pro_Quadratmeter = enumFabrik(230);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Mikrometer
	 */
	public static final eEinheitTyp uMikrometer = enumFabrik(231);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Meter ueber NN
	 */
	public static final eEinheitTyp uMeter_ueber_NN = enumFabrik(232);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Richtungswinkel
	 */
	public static final eEinheitTyp uRichtungswinkel = enumFabrik(233);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Stunden pro Woche
	 */
	public static final eEinheitTyp uStunden_pro_Woche = enumFabrik(234);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Netzknotennummer
	 */
	public static final eEinheitTyp uNetzknotennummer = enumFabrik(235);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Nullpunktnummer
	 */
	public static final eEinheitTyp uNullpunktnummer = enumFabrik(236);

	/**
	 * Einheitenfamilie: gerundetAuf2.\\ Kennung der Strukturkategorie (AOA-Kennung)
	 */
	public static final eEinheitTyp uAOA_Kennung = enumFabrik(237);

	/**
	 * Einheitenfamilie: gerundetAuf3.\\ ControlOBJ Candela pro Quadratmeter
	 * und Lux
	 */
	public static final eEinheitTyp ucd_pro_Quadratmeter_und_Lux = enumFabrik(250);

	/**
	 * Einheitenfamilie: gerundetAuf3.\\ ControlOBJ 1_pro_Kilopascal
	 */
	public static final eEinheitTyp uEins_pro_Kilopascal = enumFabrik(251);

	/**
	 * Einheitenfamilie: gerundetAuf3.\\ ControlOBJ Gramm pro Kubikzentimeter
	 */
	public static final eEinheitTyp uGramm_pro_Kubikzentimeter = enumFabrik(252);

	/**
	 * Einheitenfamilie: gerundetAuf3.\\ ControlOBJ Hertz
	 */
	public static final eEinheitTyp uHertz = enumFabrik(253);

	/**
	 * Einheitenfamilie: gerundetAuf3.\\ ControlOBJ Joule pro Quadratzentimeter
	 */
	public static final eEinheitTyp uJoule_pro_Quadratzentimeter = enumFabrik(254);

	/**
	 * Einheitenfamilie: gerundetAuf3.\\ ControlOBJ Kilopascal
	 */
	public static final eEinheitTyp uKilopascal = enumFabrik(255);

	/**
	 * Einheitenfamilie: gerundetAuf3.\\ ControlOBJ Prozent des Massenanteil
	 */
	public static final eEinheitTyp uMassenanteil = enumFabrik(256);

	/**
	 * Einheitenfamilie: gerundetAuf3.\\ ControlOBJ Megapascal
	 */
	public static final eEinheitTyp uMegapascal = enumFabrik(257);

	/**
	 * Einheitenfamilie: gerundetAuf3.\\ ControlOBJ Millimeter pro 1000
	 * Lastzyklen
	 */
	public static final eEinheitTyp uMillimeter_pro_1000_Lastzyklen = enumFabrik(258);

	/**
	 * Einheitenfamilie: gerundetAuf3.\\ ControlOBJ Pascal
	 */
	public static final eEinheitTyp uPascal = enumFabrik(259);

	/**
	 * Einheitenfamilie: gerundetAuf3.\\ ControlOBJ Promille pro 10000
	 * Lastwechsel
	 */
	public static final eEinheitTyp uPromille_pro_10000_Lastwechsel = enumFabrik(260);

	/**
	 * Einheitenfamilie: gerundetAuf3.\\ ControlOBJ Volumenprozent
	 */
	public static final eEinheitTyp uVolumenprozent = enumFabrik(261);

	/**
	 * Einheitenfamilie: gerundetAuf3.\\ ControlOBJ Zehntel Millimeter
	 */
	public static final eEinheitTyp uZehntel_mm = enumFabrik(262);

	/**
	 * Einheitenfamilie: gerundetAuf3.\\ ControlOBJ Megahertz
	 */
	public static final eEinheitTyp uMegahertz = enumFabrik(263);

	/**
	 * Einheitenfamilie: gerundetAuf3.\\ ControlOBJ Liter
	 */
	public static final eEinheitTyp uLiter = enumFabrik(264);

	/**
	 * Einheitenfamilie: gerundetAuf3.\\ ControlOBJ Meter pro Sekunde
	 * Wasserdurchlässigkeit k-Wert nach Darcy
	 */
	public static final eEinheitTyp uMeter_pro_Sekunde_Wasserdurchl = enumFabrik(265);

	/**
	 * Einheitenfamilie: gerundetAuf3.\\ ControlOBJ Millimeter (Niederschlag)
	 */
	public static final eEinheitTyp uMillimeter_Niederschlag = enumFabrik(266);

	/**
	 * Einheitenfamilie: gerundetAuf3.\\ ControlOBJ Millisekunde
	 */
	public static final eEinheitTyp uMillisekunde = enumFabrik(267);

	/**
	 * Einheitenfamilie: gerundetAuf3.\\ ControlOBJ Prozentuale Neigung
	 */
	public static final eEinheitTyp uProzent_Neigung = enumFabrik(268);

	/**
	 * Einheitenfamilie: gerundetAuf3.\\ ControlOBJ StVO Zeichennummer
	 */
	public static final eEinheitTyp uStVO_Zeichennummer = enumFabrik(269);

	/** Einheitenfamilie: Waehrung. */
	public static final eEinheitTyp uWaehrung = enumFabrik(300);

	/** Einheitenfamilie: Waehrung. */
	public static final eEinheitTyp uBetrag = enumFabrik(301);

	/** Einheitenfamilie: Waehrung */
	public static final eEinheitTyp uEURO = enumFabrik(302);

	/** Einheitenfamilie: Waehrung */
	public static final eEinheitTyp uDM = enumFabrik(303);

	/** Einheitenfamilie: Mengengerüst */
	public static final eEinheitTyp uEins_zu_N = enumFabrik(350);

	/**
	 * Sonstige Typ-Berechnungsregeln, die besondere Regeln erfordern, z.B.
	 * spezielle Maßstabsfestlegung.
	 */
	public static final eEinheitTyp uObjektverweis = enumFabrik(500);

	/**
	 * Sonstige Typ-Berechnungsregeln, die besondere Regeln erfordern, z.B.
	 * spezielle Maßstabsfestlegung.
	 */
	public static final eEinheitTyp uKoordinate = enumFabrik(501);

	/**
	 * Sonstige Typ-Berechnungsregeln, die besondere Regeln erfordern, z.B.
	 * spezielle Maßstabsfestlegung.
	 */
	public static final eEinheitTyp uGeometrie = enumFabrik(502);

	/**
	 * Sonstige Typ-Berechnungsregeln, die besondere Regeln erfordern, z.B.
	 * spezielle Maßstabsfestlegung.
	 */
	public static final eEinheitTyp uLONGINT = enumFabrik(503);

	/**
	 * Sonstige Typ-Berechnungsregeln, die besondere Regeln erfordern, z.B.
	 * spezielle Maßstabsfestlegung.
	 */
	public static final eEinheitTyp uSINGLE = enumFabrik(504);

	/**
	 * Sonstige Typ-Berechnungsregeln, die besondere Regeln erfordern, z.B.
	 * spezielle Maßstabsfestlegung.
	 */
	public static final eEinheitTyp uPoint = enumFabrik(550);

	/**
	 * Sonstige Typ-Berechnungsregeln, die besondere Regeln erfordern, z.B.
	 * spezielle Maßstabsfestlegung.
	 */
	public static final eEinheitTyp uCurve = enumFabrik(551);

	/**
	 * Sonstige Typ-Berechnungsregeln, die besondere Regeln erfordern, z.B.
	 * spezielle Maßstabsfestlegung.
	 */
	public static final eEinheitTyp uSurface = enumFabrik(552);

	/**
	 * Sonstige Typ-Berechnungsregeln, die besondere Regeln erfordern, z.B.
	 * spezielle Maßstabsfestlegung.
	 */
	public static final eEinheitTyp uSolid = enumFabrik(553);

	/**
	 * Sonstige Typ-Berechnungsregeln, die besondere Regeln erfordern, z.B.
	 * spezielle Maßstabsfestlegung.
	 */
	public static final eEinheitTyp uMultiPoint = enumFabrik(554);

	/**
	 * Sonstige Typ-Berechnungsregeln, die besondere Regeln erfordern, z.B.
	 * spezielle Maßstabsfestlegung.
	 */
	public static final eEinheitTyp uMultiCurve = enumFabrik(555);

	/**
	 * Sonstige Typ-Berechnungsregeln, die besondere Regeln erfordern, z.B.
	 * spezielle Maßstabsfestlegung.
	 */
	public static final eEinheitTyp uMultiSurface = enumFabrik(556);

	/**
	 * Sonstige Typ-Berechnungsregeln, die besondere Regeln erfordern, z.B.
	 * spezielle Maßstabsfestlegung.
	 */
	public static final eEinheitTyp uMultiSolid = enumFabrik(557);

	/**
	 * Sonstige Typ-Berechnungsregeln, die besondere Regeln erfordern, z.B.
	 * spezielle Maßstabsfestlegung.
	 */
	public static final eEinheitTyp uPointLocationReference = enumFabrik(558);

	/**
	 * Sonstige Typ-Berechnungsregeln, die besondere Regeln erfordern, z.B.
	 * spezielle Maßstabsfestlegung.
	 */
	public static final eEinheitTyp uLineLocationReference = enumFabrik(559);
}
