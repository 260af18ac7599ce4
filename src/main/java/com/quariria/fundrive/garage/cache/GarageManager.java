/*
 * Holds the process-wide cached list of the user's cars and publishes it through LiveData.
 * setCarList refills the cache and then passes the list to SelectedCarManager, which searches this
 * same cache to restore or choose the selected car. The update methods look a car up by VIN,
 * change that cached instance in place and pass it to SelectedCarManager.selectCar, so the
 * selection and the cache share one object where their VINs match. reset drops the cache and
 * replaces both LiveData objects.
 */
package com.quariria.fundrive.garage.cache;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.quariria.fundrive.business.garage.ui.widget.PersonalItem;
import com.quariria.fundrive.common.constants.AppConstants;
import com.quariria.fundrive.datasource.db.CarRepository;
import com.quariria.fundrive.datasource.network.entity.CarEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GarageManager extends Observable {
    /**
     * reset replaces this object, so observers must re-attach through the getter afterward to keep
     * receiving values.
     */
    private MutableLiveData<List<CarEntity>> carListLive = new MutableLiveData<>();
    public MutableLiveData<Integer> carUpdateLive = new MutableLiveData<>();

    /**
     * Created lazily by getCarList and set back to null by reset.
     */
    private List<CarEntity> carList;

    private GarageManager() {
    }

    public static GarageManager getInstance() {
        return GarageManagerHolder.instance;
    }

    /**
     * The cache must be refilled before onCarListChanged runs, because that method searches this
     * cache for the saved VIN. A null list leaves the old contents cached, yet still posts null
     * and clears the selection. The posted value is the caller's list, not the cache.
     */
    public void setCarList(List<CarEntity> carList) {
        if (carList != null) {
            getCarList().clear();
            getCarList().addAll(carList);
        }
        carListLive.postValue(carList);
        SelectedCarManager.getInstance().onCarListChanged(carList);
    }

    public MutableLiveData<List<CarEntity>> getCarListLive() {
        return carListLive;
    }


    public List<CarEntity> getCarList() {
        if (carList == null) {
            carList = new ArrayList<>(1);
        }
        return carList;
    }

    /**
     * Returns 0 both for a match in the first slot and for no match or an empty VIN. Example:
     * cache [A, B] gives 1 for B and 0 for C.
     */
    public int indexOfVin(String vin) {
        if (!TextUtils.isEmpty(vin)) {
            for (int i = 0; i < getCarList().size(); i++) {
                if (getCarList().get(i).getVinNo().equals(vin)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public MutableLiveData<Integer> getCarUpdateLive() {
        return carUpdateLive;
    }

    /**
     * Keeps owned cars with status "1", fewer than 5 shared keys and key state other than 5, and
     * puts the selected car first. For example, shareKeys "4" passes and "5" does not; a missing
     * shareKeys counts as 0. A car must be selected.
     */
    public List<CarEntity> getOwnerCars() {
        List<CarEntity> items = new ArrayList<>(2);
        for (CarEntity car : getCarList()) {
            if (car.isOwner() && car.getStatus().equals("1") && car.getShareKeyCount() < 5 && car.getKeyState() != 5) {
                if (car.getVinNo().equals(SelectedCarManager.getInstance().getSelectedCar().getVinNo())) {
                    items.add(0, car);
                } else {
                    items.add(car);
                }
            }
        }
        return items;
    }

    public void reset() {
        carList = null;
        carListLive = new MutableLiveData<>();
        carUpdateLive = new MutableLiveData<>();
    }

    /**
     * The scan does not stop at a match, so with duplicate VINs the last one wins. An empty or
     * unknown VIN gives null.
     */
    public CarEntity findCar(String vin) {
        CarEntity target = null;
        if (TextUtils.isEmpty(vin)) {
            return target;
        }

        if (getInstance().getCarList() != null) {
            for (CarEntity car : getInstance().getCarList()) {
                if (car.getVinNo().equals(vin)) {
                    target = car;
                }
            }
        }

        return target;
    }

    /**
     * The VIN must be cached, because the found car is used without a check. Unlike the other
     * single-field updates, this one also reposts the list so list observers redraw.
     */
    public void updateLicenseNo(String vin, String licenseNo) {
        CarEntity target = findCar(vin);
        target.setLicenseNo(licenseNo);
        carListLive.postValue(carList);
        SelectedCarManager.getInstance().selectCar(target);
    }

    /**
     * Swaps the first car with the same VIN in place and keeps its position. A VIN that is not
     * cached is not added, and nothing is posted.
     */
    public void updateCar(CarEntity car) {
        for (int i = 0; i < getCarList().size(); i++) {
            if (getCarList().get(i).getVinNo().equals(car.getVinNo())) {
                getCarList().remove(i);
                getCarList().add(i, car);
                break;
            }
        }
    }

    public void updateVenNo(String vin, String venNo) {
        CarEntity target = findCar(vin);
        target.setVenNo(venNo);
        SelectedCarManager.getInstance().selectCar(target);
    }

    public void updateTboxSn(String vin, String tboxSn) {
        CarEntity target = findCar(vin);
        target.setTboxSN(tboxSn);
        SelectedCarManager.getInstance().selectCar(target);
    }

    public void updateBleMacAddress(String vin, String bleMacAddress) {
        CarEntity target = findCar(vin);
        target.setBleMacAddress(bleMacAddress);
        SelectedCarManager.getInstance().selectCar(target);
    }

    /**
     * The lookup uses the old VIN. When the target is the selected instance, selectCar then sees
     * matching VINs and saves the new VIN as last_vin.
     */
    public void updateVinNo(String oldVin, String newVin) {
        CarEntity target = findCar(oldVin);
        target.setVinNo(newVin);
        SelectedCarManager.getInstance().selectCar(target);
    }

    public void updatePurchaseDate(String vin, String purchaseDate) {
        CarEntity target = findCar(vin);
        target.setPurchaseDate(purchaseDate);
        SelectedCarManager.getInstance().selectCar(target);
    }

    /**
     * The index must be non-negative; an index at or past the size is ignored. This goes through
     * updateSelectedCar, which does not post the selected-car LiveData.
     */
    public void selectCarAt(int index) {
        if (getCarList().size() > index) {
            CarEntity car = getCarList().get(index);
            if (car != null) {
                SelectedCarManager.getInstance().updateSelectedCar(car);
            }
        }
    }

    /**
     * Posts 1 for any car; the argument is not read.
     */
    public void notifyCarUpdated(CarEntity car) {
        carUpdateLive.postValue(1);
    }

    public void onCarSelected(int position) {

    }

    /**
     * Also drops any entry with the placeholder VIN, then goes through setCarList, so an empty
     * result clears the selection.
     */
    public void removeCar(String vin) {
        List<CarEntity> temp = new ArrayList<>(2);

        for (CarEntity car : getCarList()) {
            if (!car.getVinNo().equals(vin) && !car.getVinNo().equals(AppConstants.PLACEHOLDER_VIN)) {
                temp.add(car);
            }
        }

        GarageManager.getInstance().setCarList(temp);
    }

    public void updateCmdConfig(String vin, String cmdConfig) {
        CarEntity target = findCar(vin);
        target.setCmdConfig(cmdConfig);
        SelectedCarManager.getInstance().selectCar(target);
    }
    /**
     * Each item becomes a JSON object with four keys, and org.json leaves out a key whose value is
     * null. On a JSONException the items added so far are still stored, posted, reselected and
     * saved through CarRepository.
     */
    public void updatePersonalizedSet(String vin, ArrayList<PersonalItem> data) {
        CarEntity target = findCar(vin);
        JSONArray personalJsonArry = new JSONArray();
        new JSONObject();
        try {
            for (PersonalItem mItem : data) {
                JSONObject item = new JSONObject();
                item.put("key", mItem.getKey());
                item.put("title", mItem.getTitle());
                item.put("subTitle", mItem.getSubTitle());
                item.put("isSendToVehicle", mItem.getIsSendToVehicle());
                personalJsonArry.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String personalInfo = personalJsonArry.toString();
        target.setPersonalizedSetInfo(personalInfo);
        carListLive.postValue(carList);
        SelectedCarManager.getInstance().selectCar(target);
        CarRepository.getInstance().saveCar(target);
    }

    /**
     * Holds one entry per cached car in cache order, so positions match indexOfVin and
     * selectCarAt.
     */
    public List<String> getShownLicenseNos() {
        List<String> licenses = new ArrayList<>(3);

        for (CarEntity car : getCarList()) {
            licenses.add(car.getShownLicenseNo());
        }

        return licenses;
    }

    /**
     * The instance is built on the first getInstance call, and JVM class initialization runs only
     * once.
     */
    private static class GarageManagerHolder {
        private static GarageManager instance = new GarageManager();
    }
}
