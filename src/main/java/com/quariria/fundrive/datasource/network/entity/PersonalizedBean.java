/*
 * One personalized setting entry; the Integer key and isSendToVehicle stay null rather than 0 when
 * unset.
 */
package com.quariria.fundrive.datasource.network.entity;

public class PersonalizedBean {
    public Integer key;
    public String title;
    public String subTitle;
    public Integer isSendToVehicle;
}
