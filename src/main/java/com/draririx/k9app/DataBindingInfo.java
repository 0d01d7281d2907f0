/*
 * Empty class in the app's root package that declares no members.
 */
package com.draririx.k9app;

public class DataBindingInfo {
}
