/*
 * Tests CarRepository's Room-backed storage of CarEntity rows. The singleton's store is cleared
 * before each test so rows do not carry over. Reads return Rx sources observed through
 * TestObserver, and await keeps pumping the main looper until the first value or a terminal event
 * arrives. The tests cover saving a list, loading all cars and loading by VIN, replacing one car,
 * removing one car through updateCar, and whether a car copied through a Parcel keeps its kpre
 * when saved again.
 */
package com.quariria.fundrive.datasource.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;

import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.library.BaseApp;

import io.reactivex.observers.TestObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The car store through CarRepository: Room with AppDatabase_Impl and CarDaoImpl.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class CarStoreTest {
    private CarRepository repository;

    @Before
    public void openStore() {
        repository = CarRepository.getInstance();
        repository.clearAll();
    }

    private static CarEntity car(String vin, String license, boolean owner) {
        CarEntity car = new CarEntity();
        car.setVinNo(vin);
        car.setLicenseNo(license);
        car.setOwner(owner);
        return car;
    }

    /** The repository answers on the main thread: run the main looper until it has. */
    private static <T> T await(TestObserver<T> observer) throws InterruptedException {
        // This runs at most 500 rounds of a 5 ms sleep and a looper idle, so the wait lasts at
        // least 2.5 seconds before it gives up. The sleep gives the background query time to
        // finish, and the idle runs its delivery on the main thread.
        for (int i = 0; i < 500 && observer.valueCount() == 0 && !observer.isTerminated(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        observer.assertNoErrors();
        // Returns null when the source completed without a value, as a Maybe does when no row
        // matches. Only the first value is returned.
        return observer.valueCount() == 0 ? null : observer.values().get(0);
    }

    @Test
    public void savesLoadsAndClearsCars() throws Exception {
        // a car without a VIN is not stored
        repository.saveCars(new ArrayList<>(Arrays.asList(car("VIN000000000000A1", "A12345", true),
                car("VIN000000000000B2", "B67890", false), car("", "C00000", true))));

        // Three cars were passed in, but the one with an empty VIN is not stored, so two rows
        // load.
        List<CarEntity> loaded = await(repository.loadCars().test());
        assertEquals(2, loaded.size());
        CarEntity second = await(repository.getCarByVin("VIN000000000000B2").test());
        assertEquals("B67890", second.getLicenseNo());
        assertFalse(second.isOwner());
        assertTrue(await(repository.getCarByVin("VIN000000000000A1").test()).isOwner());

        repository.clearAll();
        assertTrue(await(repository.loadCars().test()).isEmpty());
    }

    @Test
    public void saveCarUpdatesAndUpdateCarDeletesOnlyThatCar() throws Exception {
        repository.saveCars(new ArrayList<>(Arrays.asList(car("VIN000000000000A1", "A12345", true),
                car("VIN000000000000B2", "B67890", true))));

        // This car has the same VIN as a stored one but a new license and owner flag, so saveCar
        // replaces that row rather than adding one.
        CarEntity changed = car("VIN000000000000B2", "B11111", false);
        repository.saveCar(changed);
        assertEquals("B11111", await(repository.getCarByVin("VIN000000000000B2").test()).getLicenseNo());

        // updateCar is the delete-car path: it ends in CarDao.updateCarRecord, which deletes by VIN
        repository.updateCar(changed);
        List<CarEntity> left = await(repository.loadCars().test());
        assertEquals(1, left.size());
        assertEquals("VIN000000000000A1", left.get(0).getVinNo());
        // no row: the Maybe completes empty
        assertEquals(null, await(repository.getCarByVin("VIN000000000000B2").test()));
    }

    @Test
    public void aCarHandedToAnotherScreenAndSavedAgainKeepsItsKpre() throws Exception {
        CarEntity stored = car("VIN000000000000A1", "A12345", true);
        stored.setKpre("0A1B2C3D4E5F");
        repository.saveCars(new ArrayList<>(Arrays.asList(stored)));

        // screens get the car as a Parcelable extra, which goes through a Parcel
        Parcel parcel = Parcel.obtain();
        // Writing the car and reading it back from position 0 produces a new CarEntity through its
        // Parcelable code, just as an activity extra would.
        parcel.writeParcelable(stored, 0);
        parcel.setDataPosition(0);
        CarEntity handed = parcel.readParcelable(CarEntity.class.getClassLoader());
        parcel.recycle();
        repository.saveCar(handed);

        // kpre must come back unchanged after the Parcel copy is saved over the stored row, so the
        // Parcelable code has to carry that field.
        assertEquals("0A1B2C3D4E5F", await(repository.getCarByVin("VIN000000000000A1").test()).getKpre());
    }
}
