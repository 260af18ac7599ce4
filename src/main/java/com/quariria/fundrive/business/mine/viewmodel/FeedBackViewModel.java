/*
 * Submits user feedback text with optional images and reports success through LiveData. When image
 * paths are given, the images are uploaded first, and the URLs in that upload response go into the
 * feedback request; with no paths, the feedback is sent directly. On a succeeded feedback
 * response, a thank-you string goes to the inherited string LiveData and true goes to
 * submitResult. The shown code never posts false, so observers only hear about success.
 */
package com.quariria.fundrive.business.mine.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.quariria.fundrive.base.viewmodel.BaseViewModel;
import com.quariria.fundrive.api.DriveApiClient;
import com.quariria.fundrive.api.ViewModelObserver;
import com.quariria.fundrive.datasource.network.response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

public class FeedBackViewModel extends BaseViewModel {


    /**
     * Set only to true, from whichever submission path succeeds; postValue lets the network
     * callback set it from any thread.
     */
    private MutableLiveData<Boolean> submitResult = new MutableLiveData<>();


    public MutableLiveData<Boolean> getSubmitResult() {
        return submitResult;
    }


    public void submitFeedback(final String content, List<String> paths) {

        // paths must not be null, since size() is called on it directly; an empty list takes the
        // direct-submit branch.
        if (paths.size() > 0) {

            DriveApiClient.getDefaultInstance().uploadImages(paths).subscribe(new ViewModelObserver<HttpResponse>(this, ViewModelObserver.LOADING_SHOW_STATE) {
                @Override
                public void onNext(HttpResponse response) {

                    // 图片上传成功后，再提交反馈内容
                    if (response.isSucceed()) {
                        ArrayList<String> urlsTemp = new ArrayList<>();
                        // A succeeded upload with null data still submits the feedback, with an
                        // empty URL list; non-null data must be an ArrayList or the cast throws
                        // ClassCastException.
                        if(response.getData()!=null){
                            urlsTemp = (ArrayList<String>) response.getData();
                        }

                        DriveApiClient.getDefaultInstance().submitFeedback(content, urlsTemp).subscribe(new ViewModelObserver<HttpResponse>(
                                FeedBackViewModel.this, ViewModelObserver.LOADING_SHOW_STATE
                        ) {
                            @Override
                            public void onNext(HttpResponse httpResponse) {
                                if (httpResponse.isSucceed()) {
                                    FeedBackViewModel.this.getStringLiveData().postValue("提交成功，感谢您的反馈");
                                    submitResult.postValue(true);
                                }
                            }

                        });

                    }

                }
            });

        } else {
            DriveApiClient.getDefaultInstance().submitFeedback(content, (List<String>) null).subscribe(new ViewModelObserver<HttpResponse>(this, ViewModelObserver.LOADING_SHOW_STATE) {
                @Override
                public void onNext(HttpResponse httpResponse) {
                    if (httpResponse.isSucceed()) {
                        FeedBackViewModel.this.getStringLiveData().postValue("提交成功，感谢您的反馈");
                        submitResult.postValue(true);
                    }
                }
            });
        }


    }


}
