/*
 * Defines the federal-state codes as singleton constants, each registered in enumMap under its
 * integer by enumFabrik as the class initializes. Codes run without gaps: 0 for bl_alle, 1 to 16
 * for the single states, 17 for bl_ohne and 18 for bl_Autobahn. getEnum converts a stored integer
 * to its constant, and GibAlleCodes yields all 19 codes. The map field must be declared before the
 * constants, because static initializers run top to bottom.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Datenstruktur: Bundesland. */
public class eBundesland extends Aufzaehlung {
	/**
	 * Private, so callers obtain instances only through the constants or getEnum; the code is
	 * passed to the Aufzaehlung constructor.
	 */
	private eBundesland(int code) {
		super(code);
	}

	/**
	 * Registers each new instance under its code and returns it. A second constant with a code
	 * already in use would silently replace the first in the map.
	 */
	private static eBundesland enumFabrik(int code) {
		eBundesland o = new eBundesland(code);

		// Only the first call, for bl_alle, finds no map and creates it.
		if (enumMap == null) {
			enumMap = new HashMap<Integer, eBundesland>();
		}

		enumMap.put(code, o);

		return o;
	}

	/**
	 * Stays null until the first constant is built. After class initialization it holds exactly
	 * the 19 codes 0 to 18.
	 */
	private static Map<Integer, eBundesland> enumMap = null;

	/**
	 * Performs lookup only, with no conversion. getEnum(5) returns the NW object itself, while
	 * getEnum(19) throws a checked Exception. getEnum(null) also throws rather than yielding
	 * bl_ohne, so a caller holding a missing value has to choose bl_ohne itself.
	 */
	public static eBundesland getEnum(Integer value) throws Exception {
		if (enumMap.containsKey(value)) {
			return enumMap.get(value);
		} else {
			throw new Exception("Wert " + value
					+ " ist nicht verfÃ¼gbar in AufzÃ¤hlung eBundesland");
		}
	}

	@Override
	public Set<Integer> GibAlleCodes() {
		// Returns the shared map's live key view, in hash order, not a copy. Removing a code
		// through it would make getEnum reject that code.
		return enumMap.keySet();
	};

	/**
	 * Es kann immer nur genau ein Bundesland zugeordnet werden, ...\\
	 * Nicht Nordrhein-Westfalen UND Schleswig-Holstein.\\
	 * Unter 'bl_alle' fallen alle Bundesländer zusammen.\\
	 * Der Fall NULL wird unter 'bl_ohne' zusammengefasst.
	 */
	public static final eBundesland bl_alle = enumFabrik(0);

	/**
	 * Es kann immer nur genau ein Bundesland zugeordnet werden, ...\\
	 * Nicht Nordrhein-Westfalen UND Schleswig-Holstein.\\
	 * Unter 'bl_alle' fallen alle Bundesländer zusammen.\\
	 * Der Fall NULL wird unter 'bl_ohne' zusammengefasst.
	 */
	public static final eBundesland SH = enumFabrik(1);

	/**
	 * Es kann immer nur genau ein Bundesland zugeordnet werden, ...\\
	 * Nicht Nordrhein-Westfalen UND Schleswig-Holstein.\\
	 * Unter 'bl_alle' fallen alle Bundesländer zusammen.\\
	 * Der Fall NULL wird unter 'bl_ohne' zusammengefasst.
	 */
	public static final eBundesland HH = enumFabrik(2);

	/**
	 * Es kann immer nur genau ein Bundesland zugeordnet werden, ...\\
	 * Nicht Nordrhein-Westfalen UND Schleswig-Holstein.\\
	 * Unter 'bl_alle' fallen alle Bundesländer zusammen.\\
	 * Der Fall NULL wird unter 'bl_ohne' zusammengefasst.
	 */
	public static final eBundesland NI = enumFabrik(3);

	/**
	 * Es kann immer nur genau ein Bundesland zugeordnet werden, ...\\
	 * Nicht Nordrhein-Westfalen UND Schleswig-Holstein.\\
	 * Unter 'bl_alle' fallen alle Bundesländer zusammen.\\
	 * Der Fall NULL wird unter 'bl_ohne' zusammengefasst.
	 */
	public static final eBundesland HB = enumFabrik(4);

	/**
	 * Es kann immer nur genau ein Bundesland zugeordnet werden, ...\\
	 * Nicht Nordrhein-Westfalen UND Schleswig-Holstein.\\
	 * Unter 'bl_alle' fallen alle Bundesländer zusammen.\\
	 * Der Fall NULL wird unter 'bl_ohne' zusammengefasst.
	 */
	public static final eBundesland NW = enumFabrik(5);

	/**
	 * Es kann immer nur genau ein Bundesland zugeordnet werden, ...\\
	 * Nicht Nordrhein-Westfalen UND Schleswig-Holstein.\\
	 * Unter 'bl_alle' fallen alle Bundesländer zusammen.\\
	 * Der Fall NULL wird unter 'bl_ohne' zusammengefasst.
	 */
	public static final eBundesland HE = enumFabrik(6);

	/**
	 * Es kann immer nur genau ein Bundesland zugeordnet werden, ...\\
	 * Nicht Nordrhein-Westfalen UND Schleswig-Holstein.\\
	 * Unter 'bl_alle' fallen alle Bundesländer zusammen.\\
	 * Der Fall NULL wird unter 'bl_ohne' zusammengefasst.
	 */
	public static final eBundesland RP = enumFabrik(7);

	/**
	 * Es kann immer nur genau ein Bundesland zugeordnet werden, ...\\
	 * Nicht Nordrhein-Westfalen UND Schleswig-Holstein.\\
	 * Unter 'bl_alle' fallen alle Bundesländer zusammen.\\
	 * Der Fall NULL wird unter 'bl_ohne' zusammengefasst.
	 */
	public static final eBundesland BW = enumFabrik(8);

	/**
	 * Es kann immer nur genau ein Bundesland zugeordnet werden, ...\\
	 * Nicht Nordrhein-Westfalen UND Schleswig-Holstein.\\
	 * Unter 'bl_alle' fallen alle Bundesländer zusammen.\\
	 * Der Fall NULL wird unter 'bl_ohne' zusammengefasst.
	 */
	public static final eBundesland BY = enumFabrik(9);

	/**
	 * Es kann immer nur genau ein Bundesland zugeordnet werden, ...\\
	 * Nicht Nordrhein-Westfalen UND Schleswig-Holstein.\\
	 * Unter 'bl_alle' fallen alle Bundesländer zusammen.\\
	 * Der Fall NULL wird unter 'bl_ohne' zusammengefasst.
	 */
	public static final eBundesland SL = enumFabrik(10);

	/**
	 * Es kann immer nur genau ein Bundesland zugeordnet werden, ...\\
	 * Nicht Nordrhein-Westfalen UND Schleswig-Holstein.\\
	 * Unter 'bl_alle' fallen alle Bundesländer zusammen.\\
	 * Der Fall NULL wird unter 'bl_ohne' zusammengefasst.
	 */
	public static final eBundesland BE = enumFabrik(11);

	/**
	 * Es kann immer nur genau ein Bundesland zugeordnet werden, ...\\
	 * Nicht Nordrhein-Westfalen UND Schleswig-Holstein.\\
	 * Unter 'bl_alle' fallen alle Bundesländer zusammen.\\
	 * Der Fall NULL wird unter 'bl_ohne' zusammengefasst.
	 */
	public static final eBundesland BB = enumFabrik(12);

	/**
	 * Es kann immer nur genau ein Bundesland zugeordnet werden, ...\\
	 * Nicht Nordrhein-Westfalen UND Schleswig-Holstein.\\
	 * Unter 'bl_alle' fallen alle Bundesländer zusammen.\\
	 * Der Fall NULL wird unter 'bl_ohne' zusammengefasst.
	 */
	public static final eBundesland MV = enumFabrik(13);

	/**
	 * Es kann immer nur genau ein Bundesland zugeordnet werden, ...\\
	 * Nicht Nordrhein-Westfalen UND Schleswig-Holstein.\\
	 * Unter 'bl_alle' fallen alle Bundesländer zusammen.\\
	 * Der Fall NULL wird unter 'bl_ohne' zusammengefasst.
	 */
	public static final eBundesland SN = enumFabrik(14);

	/**
	 * Es kann immer nur genau ein Bundesland zugeordnet werden, ...\\
	 * Nicht Nordrhein-Westfalen UND Schleswig-Holstein.\\
	 * Unter 'bl_alle' fallen alle Bundesländer zusammen.\\
	 * Der Fall NULL wird unter 'bl_ohne' zusammengefasst.
	 */
	public static final eBundesland ST = enumFabrik(15);

	/**
	 * Es kann immer nur genau ein Bundesland zugeordnet werden, ...\\
	 * Nicht Nordrhein-Westfalen UND Schleswig-Holstein.\\
	 * Unter 'bl_alle' fallen alle Bundesländer zusammen.\\
	 * Der Fall NULL wird unter 'bl_ohne' zusammengefasst.
	 */
	public static final eBundesland TH = enumFabrik(16);

	/**
	 * Code 17 follows directly after TH, the last single state at 16.
	 */
	public static final eBundesland bl_ohne = enumFabrik(17);

	/**
	 * Code 18 is the highest registered value, so any larger code makes getEnum throw.
	 */
	public static final eBundesland bl_Autobahn = enumFabrik(18);
}
