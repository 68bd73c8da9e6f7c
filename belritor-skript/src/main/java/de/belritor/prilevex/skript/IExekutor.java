/*
 * Common contract for script operations: Pruefe checks an operation's parameters, FuehreAus runs
 * it and reports success, and Beschreibe gives a readable text.
 */
package de.belritor.prilevex.skript;

import de.belritor.prilevex.Abbruchsignal;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Fortschrittswaechter;

/** Interface zur Ausführung einer Skriptoperation
 */
public interface IExekutor
{
	boolean FuehreAus(Operation oper, Fortschrittswaechter progress, Abbruchsignal cancel) throws Ausnahme;
	boolean Pruefe(Operation oper);
	String Beschreibe(Operation oper);
}
