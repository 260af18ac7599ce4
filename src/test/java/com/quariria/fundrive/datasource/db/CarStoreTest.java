package com.quariria.fundrive.datasource.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.arch.persistence.room.Room;

import com.quariria.fundrive.datasource.db.car.CarDao;
import com.quariria.fundrive.datasource.network.entity.CarEntity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The car store as CarRepository builds it: Room with AppDatabase_Impl and CarDaoImpl.
 */
@RunWith(RobolectricTestRunner.class)
public class CarStoreTest {
    private AppDatabase database;
    private CarDao carDao;

    @Before
    public void openStore() {
        database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class,
                "fundrive_database").allowMainThreadQueries().fallbackToDestructiveMigration().build();
        carDao = database.carDao();
    }

    @After
    public void closeStore() {
        database.close();
    }

    private static CarEntity car(String vin, String license, boolean owner) {
        CarEntity car = new CarEntity();
        car.setVinNo(vin);
        car.setLicenseNo(license);
        car.setOwner(owner);
        return car;
    }

    @Test
    public void savesLoadsAndClearsCars() {
        carDao.insertCars(Arrays.asList(car("VIN000000000000A1", "A12345", true),
                car("VIN000000000000B2", "B67890", false)));

        List<CarEntity> loaded = carDao.getAllCars().blockingGet();
        assertEquals(2, loaded.size());
        CarEntity second = carDao.getCarByVin("VIN000000000000B2").blockingGet();
        assertEquals("B67890", second.getLicenseNo());
        assertFalse(second.isOwner());
        assertTrue(carDao.getCarByVin("VIN000000000000A1").blockingGet().isOwner());

        assertEquals(2, carDao.deleteAllCars());
        assertTrue(carDao.getAllCars().blockingGet().isEmpty());
        // no row: the Maybe completes empty
        assertNull(carDao.getCarByVin("VIN000000000000A1").blockingGet());
    }

    @Test
    public void sameVinReplacesAndDeleteRemovesOnlyThatCar() {
        carDao.insertCars(Arrays.asList(car("VIN000000000000A1", "A12345", true),
                car("VIN000000000000B2", "B67890", true)));
        carDao.insertCars(Arrays.asList(car("VIN000000000000A1", "A99999", true)));
        assertEquals("A99999", carDao.getCarByVin("VIN000000000000A1").blockingGet().getLicenseNo());

        CarEntity changed = car("VIN000000000000B2", "B11111", false);
        assertEquals(1, carDao.updateCarRecords(changed));
        assertEquals("B11111", carDao.getCarByVin("VIN000000000000B2").blockingGet().getLicenseNo());

        // CarRepository.updateCar (the delete-car path) ends in updateCarRecord, which deletes by VIN
        assertEquals(1, carDao.updateCarRecord(changed));
        List<CarEntity> left = carDao.getAllCars().blockingGet();
        assertEquals(1, left.size());
        assertEquals("VIN000000000000A1", left.get(0).getVinNo());
    }
}
