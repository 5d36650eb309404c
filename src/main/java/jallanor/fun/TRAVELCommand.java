/*
 * Declares a package-private class with no fields or methods.
 */
package jallanor.fun;

class TRAVELCommand {
}
