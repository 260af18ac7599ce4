package com.quariria.fundrive.datasource.db.car;

import com.quariria.fundrive.datasource.network.entity.CarEntity;

import io.reactivex.Maybe;

import java.util.List;

/**
 * Room DAO for the car_entity table. The single instance comes from AppDatabase_Impl.carDao().
 */
public interface CarDao {

    /**
     * 批量插入车辆列表
     * @param cars
     */
    List<Long> insertCars(List<CarEntity> cars);


    /**
     * 批量更新
     * @param cars
     */
    int updateCarRecords(CarEntity... cars);

    /**
     * 更新单车辆
     *
     * @param car
     */
    int updateCarRecord(CarEntity car);

    /**
     * 获取所有车辆
     */
    Maybe<List<CarEntity>> getAllCars();

    /**
     * 根据VIN 获取特定车辆
     * @param vin
     */
    Maybe<CarEntity> getCarByVin(String vin);

    /**
     * 清空
     */
    int deleteAllCars();


}
