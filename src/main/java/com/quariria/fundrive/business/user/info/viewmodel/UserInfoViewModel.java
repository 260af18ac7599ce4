/*
 * Loads the user's profile into the session and sends profile edits to the server: sex, name,
 * birthday, email, identity number and mobile number. Each edit reports success through a LiveData
 * flag and the server message through the base string LiveData. Changing the mobile number takes
 * two steps. sendNewMobileCode texts a code to the new number, and then changeMobile binds that
 * number with the code. Both steps first pass the same local validation. The birthday and sexLabel
 * fields only hold values for the UI and are not sent by themselves.
 */
package com.quariria.fundrive.business.user.info.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.api.ViewModelObserver;
import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.datasource.network.entity.LoginEntity;
import com.quariria.fundrive.datasource.network.entity.UserEntity;
import com.quariria.fundrive.datasource.network.response.HttpResponse;
import com.quariria.fundrive.session.SessionHelper;

public class UserInfoViewModel extends BaseViewModel {
    private MutableLiveData<Boolean> loadResult = new MutableLiveData<>();
    private MutableLiveData<Boolean> codeSent = new MutableLiveData<>();
    private MutableLiveData<Boolean> saveResult = new MutableLiveData<>();
    private MutableLiveData<Boolean> birthdayResult = new MutableLiveData<>();
    private MutableLiveData<Boolean> sexResult = new MutableLiveData<>();


    private String birthday;
    private String sexLabel;

    public UserInfoViewModel() {
        new MutableLiveData<>();
    }

    public MutableLiveData<Boolean> getCodeSent() {
        return codeSent;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setSexLabel(String sexLabel) {
        this.sexLabel = sexLabel;
    }

    @Override
    public void loadUserInfo() {
        // Copies birthday, email, sex and identity number from the response into the session, then
        // signals through loadResult.
        DriveApiClient.getDefaultInstance().getUserInfo(SessionHelper.getUserId()).subscribe(new ViewModelObserver<UserEntity>(this) {
            @Override
            public void onNext(UserEntity entity) {
                SessionHelper.saveBirthday(entity.getBirthday());
                SessionHelper.saveEmail(entity.getEmail());
                // Sex "1" is stored as "男" and any other non-empty value as "女". A null or empty
                // sex leaves the stored value unchanged.
                if (entity.getSex() != null && entity.getSex().length() > 0) {
                    SessionHelper.saveSex(entity.getSex().equals("1") ? "男" : "女");
                }
                SessionHelper.saveIdCard(entity.getIdentityNo());
                loadResult.postValue(true);
            }
        });
    }

    /**
     * Overrides the base flag so that base-class observers of the update flag are notified when
     * loadUserInfo finishes.
     */
    @Override
    public MutableLiveData<Boolean> getUpdateFlag() {
        return loadResult;
    }


    public String getBirthday() {
        return birthday;

    }


    public MutableLiveData<Boolean> getBirthdayResult() {
        return birthdayResult;
    }

    public MutableLiveData<Boolean> getSexResult() {
        return sexResult;
    }

    public MutableLiveData<Boolean> getSaveResult() {
        return saveResult;
    }

    public String getSexLabel() {
        return sexLabel;
    }

    // both numbers must be 11 digits, the current one must match the logged-in account and differ from the new one
    private boolean validateMobileChange(String phone, String newPhone) {
        // The checks run in order, and the first failure posts its message and stops. For example,
        // entering the same valid 11-digit number twice fails at the "same as current" check
        // before the new number's format is looked at.
        if (TextUtils.isEmpty(phone) || (!TextUtils.isEmpty(phone) && phone.length() != 11)) {
            getStringLiveData().postValue("登录手机号格式错误");
            return false;
        }

        // SessionHelper.getMobile returns "" when no mobile is stored, so every number fails this
        // check in that case.
        if (!SessionHelper.getMobile().equals(phone)) {
            getStringLiveData().postValue("填写的登录手机号与当前登录账号不一致");
            return false;
        }
        if (phone.equals(newPhone)) {
            getStringLiveData().postValue("新手机号不可设置为当前手机号");
            return false;
        }

        if (TextUtils.isEmpty(newPhone) || (!TextUtils.isEmpty(newPhone) && newPhone.length() != 11)) {
            getStringLiveData().postValue("新手机号格式错误");
            return false;
        }
        return true;
    }

    public void changeMobile(String phone, String newPhone, String smsCode) {
        if (validateMobileChange(phone, newPhone)) {
            // The stored identity number is sent together with both phone numbers and the SMS
            // code.
            DriveApiClient.getDefaultInstance().bindPhoneAndIdentity(SessionHelper.getUserId(),phone, newPhone, smsCode, SessionHelper.getIdCard())
                    .subscribe(new ViewModelObserver<LoginEntity>(this, ViewModelObserver.LOADING_SHOW_STATE) {
                        @Override
                        public void onNext(LoginEntity entity) {
                            // A null entity posts nothing, leaving both the flag and the session
                            // as they were.
                            if (entity != null) {
                                saveResult.postValue(true);
                                // Replaces the session's user id, token and mobile with the
                                // returned values. Through SessionHelper this also resets the
                                // Authorization header and the login time.
                                SessionHelper.saveSession(entity.getUsrid(), entity.getToken(), newPhone);
                                getStringLiveData().postValue("手机号修改成功");
                            }
                        }
                    });
        }
    }


    public void sendNewMobileCode(String phone, String newPhone) {

        // The code goes to the new number with type "3". Without braces, only this request is
        // guarded by the validation.
        if (validateMobileChange(phone, newPhone))
            DriveApiClient.getDefaultInstance().getSmsCode(newPhone, "3")
                    .subscribe(new ViewModelObserver<HttpResponse>(this, ViewModelObserver.LOADING_SHOW_STATE) {
                        @Override
                        public void onNext(HttpResponse response) {
                            if (response.isSucceed()) {
                                codeSent.postValue(true);
                            } else {
                                // A non-success response shows the server's message instead of
                                // setting codeSent.
                                getStringLiveData().postValue(response.getMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                        }
                    });


    }

    public void changeSex(String sex) {
        DriveApiClient.getDefaultInstance().updateSex(SessionHelper.getUserId(), sex)
                .subscribe(new ViewModelObserver<HttpResponse>(this, ViewModelObserver.LOADING_SHOW_STATE) {
                    @Override
                    public void onNext(HttpResponse response) {
                        // Only the flag and the server message are posted. The session copy of sex
                        // is not updated here.
                        if (response.isSucceed()) {
                            sexResult.postValue(true);
                            getStringLiveData().postValue(response.getMsg());
                        }
                    }
                });
    }

    public void changeUserName(String userName) {
        DriveApiClient.getDefaultInstance().updateUserName(SessionHelper.getUserId(),  userName)
                .subscribe(new ViewModelObserver<HttpResponse>(this, ViewModelObserver.LOADING_SHOW_STATE) {
                    @Override
                    public void onNext(HttpResponse response) {
                        if (response.isSucceed()) {
                            // saveResult is shared with changeEmail, bindIdCard and changeMobile,
                            // so an observer cannot tell which save succeeded.
                            saveResult.postValue(true);
                            getStringLiveData().postValue(response.getMsg());
                        }
                    }
                });
    }

    public void changeBirthday(String birthday) {
        DriveApiClient.getDefaultInstance().updateBirthday(SessionHelper.getUserId(), birthday)
                .subscribe(new ViewModelObserver<HttpResponse>(this, ViewModelObserver.LOADING_SHOW_STATE) {
                    @Override
                    public void onNext(HttpResponse response) {
                        if (response.isSucceed()) {
                            birthdayResult.postValue(true);
                            getStringLiveData().postValue(response.getMsg());
                        }
                    }
                });
    }


    public void changeEmail(String email) {
        DriveApiClient.getDefaultInstance().updateEmail(SessionHelper.getUserId(), email)
                .subscribe(new ViewModelObserver<HttpResponse>(this, ViewModelObserver.LOADING_SHOW_STATE) {
                    @Override
                    public void onNext(HttpResponse response) {
                        if (response.isSucceed()) {
                            saveResult.postValue(true);
                            getStringLiveData().postValue(response.getMsg());
                        }
                    }
                });
    }

    public void bindIdCard(String identityNo) {
        // Every lowercase "x" becomes "X" before sending; for example, an input ending in "123x"
        // is sent ending in "123X".
        DriveApiClient.getDefaultInstance().updateIdentityNo(SessionHelper.getUserId(), identityNo.replace("x", "X"))
                .subscribe(new ViewModelObserver<HttpResponse>(this, ViewModelObserver.LOADING_SHOW_STATE) {
                    @Override
                    public void onNext(HttpResponse response) {
                        if (response.isSucceed()) {
                            saveResult.postValue(true);
                            getStringLiveData().postValue(response.getMsg());
                        }
                    }
                });
    }
}
