/*
 * Declares an empty final class with no fields, methods or constructor of its own.
 */
package pl.meldetro.securemail.resources;

public final class ResourceRoot {}
