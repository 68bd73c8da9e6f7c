/*
 * Maps element-type codes 1 to 9 to singleton instances. Each constant registers itself in a
 * static map as it is initialized, so getEnum can turn stored integers back into constants and
 * GibAlleCodes can list them.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class eElementtyp  extends Aufzaehlung {

	private eElementtyp(int code) {
		super(code);
	}
	
	private static eElementtyp enumFabrik(int code) {
		eElementtyp o = new eElementtyp(code);
		if (enumMap==null) enumMap = new HashMap<Integer, eElementtyp>();
		enumMap.put(code,o);
		return (o);
	}
	
	/**
	 * Declared before the constants so its null initializer runs before enumFabrik fills it, not
	 * after.
	 */
	private static Map<Integer,eElementtyp> enumMap=null;
	
	/**
	 * No constant uses 0, so getEnum(0) throws just like 10 or null does.
	 */
	public static eElementtyp getEnum(Integer value) throws Exception {
		if (enumMap.containsKey(value)) return enumMap.get(value);
		else throw new Exception("Wert " + value + " ist nicht verfÃ¼gbar in AufzÃ¤hlung eElementtyp");
	}
	@Override
	public Set<Integer> GibAlleCodes() {
		return enumMap.keySet();
	}
	public static final eElementtyp objectElement = enumFabrik(1);
	public static final eElementtyp keyValueElement = enumFabrik(2);
	public static final eElementtyp collectionElement = enumFabrik(3);
	public static final eElementtyp metaDataElement = enumFabrik(4);
	public static final eElementtyp svcExcRepElement = enumFabrik(5);
	public static final eElementtyp svcExcElement = enumFabrik(6);
	public static final eElementtyp svcExcCodeElement = enumFabrik(7);
	public static final eElementtyp wfsFeatureCollection = enumFabrik(8);
	public static final eElementtyp gmlFeatureMember = enumFabrik(9);
}
