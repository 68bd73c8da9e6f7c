/*
 * Maps enumerator-type codes 1 to 12 to singleton instances. These are registered in a static map
 * during class initialization and looked up again through getEnum. GibAlleCodes returns the same
 * live key set from any instance.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class eEnumeratorTyp  extends Aufzaehlung {

	private eEnumeratorTyp(int code) {
		super(code);
	}
	
	private static eEnumeratorTyp enumFabrik(int code) {
		eEnumeratorTyp o = new eEnumeratorTyp(code);
		if (enumMap==null) enumMap = new HashMap<Integer, eEnumeratorTyp>();
		enumMap.put(code,o);
		return (o);
	}
	
	/**
	 * Its position matters: the null initializer runs in textual order, so it must come before the
	 * first enumFabrik call or the registrations would be lost.
	 */
	private static Map<Integer,eEnumeratorTyp> enumMap=null;
	
	/**
	 * Only keys 1 through 12 exist; 0, 13 and null all lead to the thrown Exception rather than a
	 * null result.
	 */
	public static eEnumeratorTyp getEnum(Integer value) throws Exception {
		if (enumMap.containsKey(value)) return enumMap.get(value);
		else throw new Exception("Wert " + value + " ist nicht verfÃ¼gbar in AufzÃ¤hlung eEnumeratorTyp");
	}
	@Override
	public Set<Integer> GibAlleCodes() {
		return enumMap.keySet();
	}
	public static final eEnumeratorTyp textEnumerator = enumFabrik(1);
	public static final eEnumeratorTyp versionEnumerator = enumFabrik(2);
	public static final eEnumeratorTyp schemaEnumerator = enumFabrik(3);
	public static final eEnumeratorTyp exportEnumerator = enumFabrik(4);
	public static final eEnumeratorTyp fachobjektEnumerator = enumFabrik(5);
	public static final eEnumeratorTyp anyEnumerator = enumFabrik(6);
	public static final eEnumeratorTyp objektartEnumerator = enumFabrik(7);
	public static final eEnumeratorTyp geometrieEnumerator = enumFabrik(8);
	public static final eEnumeratorTyp anyGeoEnumerator = enumFabrik(9);
	public static final eEnumeratorTyp profilOartEnumerator = enumFabrik(10);
	public static final eEnumeratorTyp profilEnumerator = enumFabrik(11);
	public static final eEnumeratorTyp eigenschaftEnumerator = enumFabrik(12);
}
