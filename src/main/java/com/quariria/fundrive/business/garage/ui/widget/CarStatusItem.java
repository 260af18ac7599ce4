/*
 * Plain holder for one car status row: a display name, a value text and a drawable resource id.
 */
package com.quariria.fundrive.business.garage.ui.widget;

public class CarStatusItem {

    public String name;
    public String value;
    public int icon;
}
