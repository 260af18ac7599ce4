/*
 * Holds a single static debug switch, fixed to false.
 */
package com.quariria.vck.alive;

public final class AliveFlags {

    public static final Boolean debugEnabled = false;

}
