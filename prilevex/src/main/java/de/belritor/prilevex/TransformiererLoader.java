/*
 * Contract with load and unload steps; each returns a boolean and may throw any Exception.
 */
package de.belritor.prilevex;

public interface TransformiererLoader {
  public boolean load() throws Exception;
  public boolean unload() throws Exception;
}
