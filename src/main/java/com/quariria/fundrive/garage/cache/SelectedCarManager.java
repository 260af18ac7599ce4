/*
 * Keeps the currently selected car and publishes three things through LiveData: the car, its shown
 * license number and a cleared signal. When GarageManager refills its cache, onCarListChanged
 * restores the car whose VIN was saved under last_vin through SaverOps. Otherwise it falls back to
 * the first cached car, and it disconnects a car that has left the list. selectCar and
 * updateSelectedCar merge into the selected instance when VIN and key state match, and both
 * persist its VIN. The lookups read GarageManager's cache directly.
 */
package com.quariria.fundrive.garage.cache;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.quariria.fundrive.business.sdkbusiness.connect.ConnectRegistry;
import com.quariria.fundrive.datasource.network.entity.CarEntity;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.library.saver.SaverOps;

import java.util.List;

public class SelectedCarManager {
    private MutableLiveData<String> selectedLicenseLive = new MutableLiveData<>();
    private MutableLiveData<CarEntity> selectedCarLive = new MutableLiveData<>();
    private MutableLiveData<Boolean> selectionClearedLive = new MutableLiveData<>();

    /**
     * After onCarListChanged this is the cache's own instance, so in-place edits made in
     * GarageManager show here too.
     */
    private CarEntity selectedCar;

    public static SelectedCarManager getInstance() {
        return SelectedCarManagerHolder.instance;
    }

    public MutableLiveData<String> getSelectedCarLicenseLive() {
        if (selectedLicenseLive == null) {
            selectedLicenseLive = new MutableLiveData<>();
        }
        return selectedLicenseLive;
    }

    public MutableLiveData<Boolean> getSelectionClearedLive() {
        return selectionClearedLive;
    }

    public CarEntity getSelectedCar() {
        return selectedCar;
    }

    public MutableLiveData<CarEntity> getSelectedCarLive() {
        return selectedCarLive;
    }

    public String getSelectedVin() {
        return selectedCar == null ? "" : selectedCar.getVinNo();
    }


    /**
     * The saved last_vin stays, so the next list change can restore that car. No disconnect is
     * made.
     */
    public void reset() {
        selectedCar = null;
        selectionClearedLive = new MutableLiveData<>();
        selectedLicenseLive = new MutableLiveData<>();
        selectedCarLive = new MutableLiveData<>();
    }

    /**
     * Compares by VIN only, and gives false when nothing is selected.
     */
    private boolean containsSelectedCar(List<CarEntity> cars) {
        boolean result = false;
        for (CarEntity car : cars) {
            if ((selectedCar != null) && car.getVinNo().equals(selectedCar.getVinNo())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * A car that is still connected (status 0) is disconnected; null or any other status is left.
     */
    private static void disconnectIfConnected(CarEntity car) {
        if (car != null && QuaririaSecureKeyManager.getVehicleConnectionStatus(car.getVinNo()) == 0) {
            ConnectRegistry.getInstance().get(car.getVinNo()).disconnect(car.getVinNo());
        }
    }

    /**
     * Called from GarageManager.setCarList after the cache is refilled. A null or empty list
     * clears the selection and posts true as the selection-cleared state.
     */
    void onCarListChanged(List<CarEntity> carList) {
        if (carList == null || carList.size() == 0) {
            disconnectIfConnected(selectedCar);
            selectedCar = null;
            selectionClearedLive.postValue(true);
            return;
        }
        // Selection always restarts from the saved VIN, not from the previous selectedCar. The VIN
        // is looked up in GarageManager's cache rather than in carList.
        String vin = SaverOps.getInstance().getString("last_vin");
        selectedCar = findCarByVin(vin);

        // With no saved match, selectedCar is null and the disconnect below does nothing.
        if (!containsSelectedCar(carList)) {
            //当前用户已经没有关联车辆
            disconnectIfConnected(selectedCar);
        }

        if (selectedCar == null || !containsSelectedCar(carList)) {
            //没有车辆或者车辆不在列表中 都选择第一辆车
            selectedCar = getFirstCar();
            // Example: with saved V2 and list [V1, V2], V2 is kept. With saved V3, V1 is picked
            // and saved as last_vin here.
            selectCar(selectedCar);
        }

        selectedCarLive.postValue(selectedCar);

        // selectedCar is non-null here because the cache holds the same non-empty list.
        selectedLicenseLive.postValue(selectedCar.getShownLicenseNo());
    }

    /**
     * When VIN and key state match, eight fields are copied into the existing instance; otherwise
     * car replaces it. Only the license is posted, not the selected car.
     */
    void updateSelectedCar(CarEntity car) {
        if (selectedCar != null && car.getVinNo().equals(selectedCar.getVinNo()) && car.getKeyState() == selectedCar.getKeyState()) {
            selectedCar.setLicenseNo(car.getLicenseNo());
            selectedCar.setVenNo(car.getVenNo());
            selectedCar.setShareKeys(car.getShareKeys());
            selectedCar.setPurchaseDate(car.getPurchaseDate());
            selectedCar.setBleMacAddress(car.getBleMacAddress());

            selectedCar.setOwner(car.isOwner());
            selectedCar.setStartDate(car.getStartDate());
            selectedCar.setEndDate(car.getEndDate());
        } else {
            selectedCar = car;
        }

        saveLastVin(selectedCar.getVinNo());
        selectedLicenseLive.postValue(selectedCar.getShownLicenseNo());
    }

    private void saveLastVin(String vin) {
        SaverOps.getInstance().applyString("last_vin", vin);
    }

    /**
     * Example: selected V1 with key state 1 and a new V1 with key state 2 is a replace, not a
     * merge. Unlike updateSelectedCar, this also posts the selected car.
     */
    void selectCar(CarEntity newSelectedCar) {
        if (selectedCar != null && newSelectedCar.getVinNo().equals(selectedCar.getVinNo()) && newSelectedCar.getKeyState() == selectedCar.getKeyState()) {
            selectedCar.setLicenseNo(newSelectedCar.getLicenseNo());
            selectedCar.setVenNo(newSelectedCar.getVenNo());
            selectedCar.setShareKeys(newSelectedCar.getShareKeys());
            selectedCar.setPurchaseDate(newSelectedCar.getPurchaseDate());
            selectedCar.setBleMacAddress(newSelectedCar.getBleMacAddress());

            selectedCar.setOwner(newSelectedCar.isOwner());
            selectedCar.setStartDate(newSelectedCar.getStartDate());
            selectedCar.setEndDate(newSelectedCar.getEndDate());
        } else {
            selectedCar = newSelectedCar;
        }

        saveLastVin(selectedCar.getVinNo());
        selectedLicenseLive.postValue(selectedCar.getShownLicenseNo());
        selectedCarLive.postValue(selectedCar);
    }

    /**
     * Returns null when the cache is empty.
     */
    private CarEntity getFirstCar() {
        return GarageManager.getInstance().getCarList().size() > 0 ? GarageManager.getInstance().getCarList().get(0) : null;
    }

    /**
     * With duplicate VINs the last match wins, and an empty VIN gives null.
     */
    private CarEntity findCarByVin(String vin) {
        CarEntity target = null;
        if (TextUtils.isEmpty(vin)) {
            return target;
        }

        if (GarageManager.getInstance().getCarList() != null) {
            for (CarEntity car : GarageManager.getInstance().getCarList()) {
                if (car.getVinNo().equals(vin)) {
                    target = car;
                }
            }
        }

        return target;
    }

    /**
     * The instance is built on the first getInstance call, and JVM class initialization runs only
     * once.
     */
    private static class SelectedCarManagerHolder {
        private static SelectedCarManager instance = new SelectedCarManager();
    }


}
