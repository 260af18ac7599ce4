/*
 * Single access point for stored cars: a lazily created singleton that builds the Room database
 * once and sends saves, updates, clears and queries through its CarDao. Reads return RxJava
 * streams that query on the io scheduler and deliver on the Android main thread. Writes run
 * synchronously on the calling thread.
 */
package com.quariria.fundrive.datasource.db;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;

import com.quariria.fundrive.datasource.db.car.CarDao;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.key.util.TextUtils;
import com.quariria.library.BaseApp;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;

public class CarRepository {

    private CarDao carDao;

    public static CarRepository getInstance() {
        return CarRepositoryHolder.INSTANCE;
    }

    /**
     * The holder class delays building the database until getInstance is first called. JVM class
     * initialisation runs that creation only once, even with concurrent callers.
     */
    private static class CarRepositoryHolder {
        private static CarRepository INSTANCE = new CarRepository();
    }

    private CarRepository() {
        RoomDatabase.Builder<AppDatabase> databaseBuilder = Room.databaseBuilder(
                BaseApp.getInstance(), AppDatabase.class, "fundrive_database");
        // Main-thread queries are allowed because the write methods here call the DAO directly on
        // the caller's thread. With the destructive fallback, a version change that has no
        // migration wipes the stored cars.
        databaseBuilder.allowMainThreadQueries();
        databaseBuilder.fallbackToDestructiveMigration();
        final RoomDatabase database = databaseBuilder.build();
        carDao = ((AppDatabase) database).carDao();
    }

    /**
     * 批量存储车辆
     * @param cars
     */
    public void saveCars(List<CarEntity> cars) {
        // cars without a VIN are dropped before inserting
        for (Iterator<CarEntity> iterator = cars.iterator(); iterator.hasNext(); ) {
            CarEntity car = iterator.next();
            // Removes entries from the caller's own list, so that list must be modifiable and the
            // caller sees it shrink. A null vinNo would also break the NOT NULL primary key.
            if (car.getVinNo() == null || !TextUtils.isNotEmpty(car.getVinNo())) {
                iterator.remove();
            }
        }
        carDao.insertCars(cars);
    }

    /**
     * 加载所有车辆
     */
    public Observable<List<CarEntity>> loadCars() {
        // The Maybe becomes an Observable that emits at most one list and then completes. It does
        // not keep watching the table.
        return carDao.getAllCars()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toObservable();
    }

    public void clearAll() {
        carDao.deleteAllCars();
    }

    public void saveCar(CarEntity carEntity) {
        // Passes the single entity to the varargs updateCarRecords, whereas updateCar uses
        // updateCarRecord.
        carDao.updateCarRecords(carEntity);
    }


    /**
     * 更新单车辆
     *
     * @param car
     */
    public void updateCar(CarEntity car) {
        carDao.updateCarRecord(car);
    }


    /**
     * 根据VIN获取对应车辆
     * @param vinNo
     */
    public Maybe<CarEntity> getCarByVin(String vinNo) {
        return carDao.getCarByVin(vinNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
