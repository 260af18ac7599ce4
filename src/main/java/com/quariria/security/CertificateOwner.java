/*
 * Enum of certificate owner roles, each carrying an integer level that runs from 0 to 6 in
 * declaration order. SecurityEngine's certificate methods take an Owner as their level argument.
 */
package com.quariria.security;

public final class CertificateOwner {

    public enum Owner {
        Unknow(0),
        Root(1),
        VehicleOEM(2),
        DeviceOEM(3),
        Vehicle(4),
        SeRoot(5),
        Device(6);

        private int level = 0;

        private Owner(int level) {
            this.level = level;
        }

        public final int getLevel() {
            return level;
        }
    }
}
