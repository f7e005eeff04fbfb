/*
 * Declares an empty package-private class with no members.
 */
package com.garletor.bsjsdk.profile.prefs;

class PrefsStub {
}
