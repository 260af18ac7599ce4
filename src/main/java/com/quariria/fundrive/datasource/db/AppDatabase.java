package com.quariria.fundrive.datasource.db;

import android.arch.persistence.room.RoomDatabase;

import com.quariria.fundrive.datasource.db.car.CarDao;

/**
 * The app's Room database ("fundrive_database", table car_entity). Room.databaseBuilder loads its
 * implementation AppDatabase_Impl from this package by name.
 */
public abstract class AppDatabase extends RoomDatabase {

    public abstract CarDao carDao();
}
