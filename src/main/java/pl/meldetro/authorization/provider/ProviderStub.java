/*
 * Empty class with no members; it holds no state and defines no behavior.
 */
package pl.meldetro.authorization.provider;

public class ProviderStub {
	
}
