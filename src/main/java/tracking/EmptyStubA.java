/*
 * Declares an empty package-private class with no members.
 */
package tracking;

class EmptyStubA {

}
