/*
 * Base observer for request streams that turns subscribe, complete and error events into LiveData
 * posts on a BaseViewModel. The state given at construction picks which flag is raised on
 * subscribe and cleared on completion or error. onError also maps known ApiException codes to
 * specific LiveData and posts a message from ErrorMessages. onNext is empty, so subclasses
 * override it to use the data.
 */
package com.quariria.fundrive.api;

import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.library.network.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ViewModelObserver<T> implements Observer<T> {
    /**
     * The states are named here, but 17 and -1 are also read below as plain numbers. Any other
     * value raises and clears nothing on subscribe or completion.
     */
    public static final int DEFAULT_STATE = 16;

    public static final int LOADING_SHOW_STATE = 18;
    public static final int NEED_RELOGIN_STATE = 20;
    public static final int PUSH_LOADING_STATE = 19;
    public static final int USER_INFO_LOADING_STATE = 21;

    private BaseViewModel viewModel;
    private int state;

    /**
     * vm is read on every error and in every flag branch, so it must be non-null whenever those
     * run.
     */
    public ViewModelObserver(final BaseViewModel vm) {
        this.viewModel = vm;
        this.state = DEFAULT_STATE;
    }

    public ViewModelObserver(final BaseViewModel vm, int state) {
        this.viewModel = vm;
        this.state = state;
    }

    @Override
    public void onSubscribe(final Disposable subscription) {

        // PUSH_LOADING_STATE raises nothing here, although completion and error both clear the
        // push flag.
        switch (state) {
            case USER_INFO_LOADING_STATE:
            case DEFAULT_STATE:
                this.viewModel.getUserInfoFlag().postValue(true);
                break;
            case LOADING_SHOW_STATE:
                this.viewModel.getLoadingFlag().postValue(true);
                break;
        }
    }

    @Override
    public void onComplete() {
        switch (state) {
            case USER_INFO_LOADING_STATE:
            case DEFAULT_STATE:
                this.viewModel.getUserInfoFlag().postValue(false);
                break;
            case LOADING_SHOW_STATE:
                this.viewModel.getLoadingFlag().postValue(false);
                break;
            case PUSH_LOADING_STATE:
                this.viewModel.getPushFlag().postValue(false);
                break;
        }
    }

    @Override
    public void onNext(final T t) {
    }

    @Override
    public void onError(final Throwable e) {
        // All three steps run for every error; the state only decides which flags change and
        // whether the message is posted.
        updateLoadingState();

        handleApiError(e);

        postError(e);
    }

    private void updateLoadingState() {
        // State -1 skips both the error flag and the switch, but handleApiError and postError
        // still run.
        if (state == -1) {
            return;
        } else {
            this.viewModel.getErrorFlag().postValue(true);
        }

        switch (state) {
            case USER_INFO_LOADING_STATE:
            case DEFAULT_STATE:
                this.viewModel.getUserInfoFlag().postValue(false);
                break;
            case LOADING_SHOW_STATE:
                this.viewModel.getLoadingFlag().postValue(false);
                break;
            // NEED_RELOGIN posts the error flag true a second time and touches no loading flag.
            case NEED_RELOGIN_STATE:
                this.viewModel.getErrorFlag().postValue(true);
                break;
            case PUSH_LOADING_STATE:
                this.viewModel.getPushFlag().postValue(false);
                break;
            default:
                break;
        }
    }

    private void handleApiError(final Throwable e) {
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            // Example: code 2004 sets the register flag and 2014 sets the sending flag. Unlisted
            // codes and errors that are not ApiException post nothing here.
            switch (apiException.getErrorCode()) {
                case ErrorMessages.API_FAIL_CODE_CAR_EXIST:
                    this.viewModel.getMessageLiveData().postValue(e.getMessage());
                    break;
                case ErrorMessages.API_FAIL_SHARE_PH_REPEAT:
                    this.viewModel.getRegisterFlag().postValue(true);
                    break;
                case ErrorMessages.API_FAIL_SHARE_ID_REPEAT:
                    this.viewModel.getErrorMessage().postValue(e.getMessage());
                    break;
                case ErrorMessages.API_FAIL_VIN_NOT_EXIST:
                    this.viewModel.getSendingFlag().postValue(true);
                    break;
                case ErrorMessages.API_FAIL_VIN_EXIST:
                    this.viewModel.getMessageLiveData().postValue(e.getMessage());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * State 17 still falls to updateLoadingState's default branch, so only the error flag is set.
     */
    private void postError(final Throwable e) {
        // 状态17时不发送错误提示
        if (state != 17) {
            this.viewModel.getStringLiveData().postValue(ErrorMessages.getErrorMessage(e));
        }
    }
}
