/*
 * Holds the mod id, display name and a logger named by that id; the private constructor blocks
 * instantiation.
 */
package com.quadalio.serverlogin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ServerLoginMod {

    public static final String MOD_ID = "serverlogin";
    public static final String MOD_NAME = "Server Login";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private ServerLoginMod() {
    }
}
