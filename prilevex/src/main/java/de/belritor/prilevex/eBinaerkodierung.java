/*
 * Offers two binary encodings as singleton constants, Hexadezimal with code 0 and Base64 with code
 * 1, registered in enumMap during class initialization. getEnum(1) returns the Base64 object; any
 * other code, such as 2, throws a checked Exception.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Datenstruktur: Binärkodierungen. */
public class eBinaerkodierung extends Aufzaehlung {
	private eBinaerkodierung(int code) {
		super(code);
	}

	private static eBinaerkodierung enumFabrik(int code) {
		eBinaerkodierung o = new eBinaerkodierung(code);

		if (enumMap == null) {
			enumMap = new HashMap<Integer, eBinaerkodierung>();
		}

		enumMap.put(code, o);

		return o;
	}

	private static Map<Integer, eBinaerkodierung> enumMap = null;

	public static eBinaerkodierung getEnum(Integer value) throws Exception {
		if (enumMap.containsKey(value)) {
			return enumMap.get(value);
		} else {
			throw new Exception(
					"Wert "
							+ value
							+ " ist nicht verfÃ¼gbar in AufzÃ¤hlung eBinaerkodierung");
		}
	}

	@Override
	public Set<Integer> GibAlleCodes() {
		return enumMap.keySet();
	};

	/** Datenstruktur: Binärkodierungen. */
	public static final eBinaerkodierung Hexadezimal = enumFabrik(0);

	/** Datenstruktur: Binärkodierungen. */
	public static final eBinaerkodierung Base64 = enumFabrik(1);
}
