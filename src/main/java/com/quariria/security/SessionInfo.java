/*
 * Empty type passed to SecurityEngine.registerSessionInfo; it declares no fields or methods.
 */
package com.quariria.security;

public class SessionInfo {
}
