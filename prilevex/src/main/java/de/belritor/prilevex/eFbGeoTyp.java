/*
 * Maps geometry-type codes 0 to 6 to singleton instances, registered in a static map as the
 * constants initialize. getEnum turns a stored code back into its constant and GibAlleCodes lists
 * every registered code.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class eFbGeoTyp  extends Aufzaehlung {

	private eFbGeoTyp(int code) {
		super(code);
	}
	
	private static eFbGeoTyp enumFabrik(int code) {
		eFbGeoTyp o = new eFbGeoTyp(code);
		if (enumMap==null) enumMap = new HashMap<Integer, eFbGeoTyp>();
		enumMap.put(code,o);
		return (o);
	}
	
	private static Map<Integer,eFbGeoTyp> enumMap=null;
	
	/**
	 * Valid input is 0..6; fb_Typ_ohne is code 0, so zero resolves normally, while 7 or null
	 * throws.
	 */
	public static eFbGeoTyp getEnum(Integer value) throws Exception {
		if (enumMap.containsKey(value)) return enumMap.get(value);
		else throw new Exception("Wert " + value + " ist nicht verfÃ¼gbar in AufzÃ¤hlung eFbGeoTyp");
	}
	@Override
	public Set<Integer> GibAlleCodes() {
		return enumMap.keySet();
	}
	public static final eFbGeoTyp fb_Typ_ohne = enumFabrik(0);
	public static final eFbGeoTyp fb_Typ_alle = enumFabrik(1);
	public static final eFbGeoTyp fb_Typ_Punkt = enumFabrik(2);
	public static final eFbGeoTyp fb_Typ_Linie = enumFabrik(3);
	public static final eFbGeoTyp fb_Typ_Flaeche = enumFabrik(4);
	public static final eFbGeoTyp fb_Typ_Volumen = enumFabrik(5);
	public static final eFbGeoTyp fb_Typ_Text = enumFabrik(6);
}
