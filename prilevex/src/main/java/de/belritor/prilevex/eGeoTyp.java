/*
 * Maps geometry-type codes 0 to 6 to singleton instances, registered in a static map as each
 * constant initializes. getEnum converts a stored code back to its constant and GibAlleCodes lists
 * all registered codes.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class eGeoTyp  extends Aufzaehlung {

	private eGeoTyp(int code) {
		super(code);
	}
	
	private static eGeoTyp enumFabrik(int code) {
		eGeoTyp o = new eGeoTyp(code);
		if (enumMap==null) enumMap = new HashMap<Integer, eGeoTyp>();
		enumMap.put(code,o);
		return (o);
	}
	
	/**
	 * Must precede the constants, since a null initializer placed after them would clear the
	 * registrations made during initialization.
	 */
	private static Map<Integer,eGeoTyp> enumMap=null;
	
	/**
	 * For example, 4 resolves to Rechteck; 7 or null throws.
	 */
	public static eGeoTyp getEnum(Integer value) throws Exception {
		if (enumMap.containsKey(value)) return enumMap.get(value);
		else throw new Exception("Wert " + value + " ist nicht verfÃ¼gbar in AufzÃ¤hlung eGeoTyp");
	}
	@Override
	public Set<Integer> GibAlleCodes() {
		return enumMap.keySet();
	}
	public static final eGeoTyp Ohne = enumFabrik(0);
	public static final eGeoTyp Punkt = enumFabrik(1);
	public static final eGeoTyp Linie = enumFabrik(2);
	public static final eGeoTyp Flaeche = enumFabrik(3);
	public static final eGeoTyp Rechteck = enumFabrik(4);
	public static final eGeoTyp Volumen = enumFabrik(5);
	public static final eGeoTyp Zeichen = enumFabrik(6);
}
