package com.quariria.key.model.config;

public final class StateCodes {

    private static int levelThree;
    private static int levelOne;
    private static int levelTwo;

    private static int levelFour;

    static {
        levelThree = 3;
        levelOne = 1;
        levelTwo = 2;
        levelFour =4;
    }

    private String name;

    private int state;

    /**
     * State 1 is a certificate the server still accepts; 2 revoked, 3 expired, 4 unknown.
     */
    public boolean isValid() {
        return state == levelOne;
    }
}
