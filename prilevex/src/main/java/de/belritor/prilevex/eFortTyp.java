/*
 * Maps the three codes 0, 1 and 2 to the singleton instances start, schritt and ende. Each one
 * registers in a static map while the class initializes, so getEnum can convert the stored integer
 * back.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class eFortTyp  extends Aufzaehlung {

	private eFortTyp(int code) {
		super(code);
	}
	
	private static eFortTyp enumFabrik(int code) {
		eFortTyp o = new eFortTyp(code);
		if (enumMap==null) enumMap = new HashMap<Integer, eFortTyp>();
		enumMap.put(code,o);
		return (o);
	}
	
	private static Map<Integer,eFortTyp> enumMap=null;
	
	/**
	 * Any code other than 0, 1 or 2, including null, throws instead of resolving.
	 */
	public static eFortTyp getEnum(Integer value) throws Exception {
		if (enumMap.containsKey(value)) return enumMap.get(value);
		else throw new Exception("Wert " + value + " ist nicht verfÃ¼gbar in AufzÃ¤hlung eFortTyp");
	}
	@Override
	public Set<Integer> GibAlleCodes() {
		return enumMap.keySet();
	}
	public static final eFortTyp start = enumFabrik(0);
	public static final eFortTyp schritt = enumFabrik(1);
	public static final eFortTyp ende = enumFabrik(2);
}
