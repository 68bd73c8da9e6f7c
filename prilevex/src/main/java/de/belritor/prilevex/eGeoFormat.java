/*
 * Maps the two codes 0 and 1 to the singleton instances BELRITOR and Kompakt. These are registered
 * in a static map during class initialization so that getEnum can resolve stored integers.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class eGeoFormat  extends Aufzaehlung {

	private eGeoFormat(int code) {
		super(code);
	}
	
	private static eGeoFormat enumFabrik(int code) {
		eGeoFormat o = new eGeoFormat(code);
		if (enumMap==null) enumMap = new HashMap<Integer, eGeoFormat>();
		enumMap.put(code,o);
		return (o);
	}
	
	private static Map<Integer,eGeoFormat> enumMap=null;
	
	/**
	 * Only 0 and 1 are keys; any other value, or null, throws.
	 */
	public static eGeoFormat getEnum(Integer value) throws Exception {
		if (enumMap.containsKey(value)) return enumMap.get(value);
		else throw new Exception("Wert " + value + " ist nicht verfÃ¼gbar in AufzÃ¤hlung eGeoFormat");
	}
	@Override
	public Set<Integer> GibAlleCodes() {
		return enumMap.keySet();
	}
	public static final eGeoFormat BELRITOR = enumFabrik(0);
	public static final eGeoFormat Kompakt = enumFabrik(1);
}
