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
}
