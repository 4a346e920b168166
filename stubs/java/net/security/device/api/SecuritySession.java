/*
 * Stand-in for the device-risk service's session result.
 */
package net.security.device.api;

public class SecuritySession {

    public int code;

    public String session;
}
