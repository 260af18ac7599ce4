/*
 * Observer for car-list streams that keeps the default state and is built with no view model.
 */
package com.quariria.fundrive.garage.cache;

import com.quariria.fundrive.api.ViewModelObserver;
import com.quariria.fundrive.datasource.network.entity.CarEntity;

import java.util.List;

class CarListSubscriber extends ViewModelObserver<List<CarEntity>> {

    protected CarListSubscriber() {
        super(null);
    }
}
