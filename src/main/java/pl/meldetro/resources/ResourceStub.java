/*
 * Final class with no members, holding no values and defining no behavior.
 */
package pl.meldetro.resources;

public final class ResourceStub {

    
}
