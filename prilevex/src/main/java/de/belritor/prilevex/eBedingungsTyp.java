/*
 * Provides the condition types as singleton constants, registered by code in enumMap during class
 * initialization so that getEnum can map a code back to its constant. Apart from cNONE at 0, the
 * codes are distinct powers of two, yet only single values are registered. getEnum(6), the bitwise
 * OR of cOR and cAND, finds no entry and throws.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Datenstruktur: Bedingungstypen. */
public class eBedingungsTyp extends Aufzaehlung {
	private eBedingungsTyp(int code) {
		super(code);
	}

	private static eBedingungsTyp enumFabrik(int code) {
		eBedingungsTyp o = new eBedingungsTyp(code);

		if (enumMap == null) {
			enumMap = new HashMap<Integer, eBedingungsTyp>();
		}

		enumMap.put(code, o);

		return o;
	}

	private static Map<Integer, eBedingungsTyp> enumMap = null;

	/**
	 * getEnum(8) returns the cNOT object itself; unknown codes and null raise a checked Exception.
	 */
	public static eBedingungsTyp getEnum(Integer value) throws Exception {
		if (enumMap.containsKey(value)) {
			return enumMap.get(value);
		} else {
			throw new Exception("Wert " + value
					+ " ist nicht verfÃ¼gbar in AufzÃ¤hlung eBedingungsTyp");
		}
	}

	@Override
	public Set<Integer> GibAlleCodes() {
		return enumMap.keySet();
	};

	/** Datenstruktur: Bedingungstypen. */
	public static final eBedingungsTyp cNONE = enumFabrik(0);

	/** Datenstruktur: Bedingungstypen. */
	public static final eBedingungsTyp cXOR = enumFabrik(1);

	/** Datenstruktur: Bedingungstypen. */
	public static final eBedingungsTyp cOR = enumFabrik(2);

	/** Datenstruktur: Bedingungstypen. */
	public static final eBedingungsTyp cAND = enumFabrik(4);

	/** Datenstruktur: Bedingungstypen. */
	public static final eBedingungsTyp cNOT = enumFabrik(8);

	/** Datenstruktur: Bedingungstypen. */
	public static final eBedingungsTyp cNAND = enumFabrik(16);
}
