/*
 * Stand-in for Google Play services (not served by any registry this project
 * reaches): the result handed to OnConnectionFailedListener. The stand-in
 * client never fails to connect, so nothing creates one.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
