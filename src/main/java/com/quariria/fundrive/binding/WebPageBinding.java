package com.quariria.fundrive.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ProgressBar;

import com.quariria.fundrive.base.widget.TitleBarView;
import com.quariria.fundrive.business.h5.widget.QuaririaWebView;

/**
 * Base for a page with a progress bar, title bar and web view. All three are final and exposed as
 * handed in.
 */
public abstract class WebPageBinding extends ViewDataBinding {

    /**
     * The progress bar.
     */
    @NonNull
    public final ProgressBar progressBar;

    /**
     * The title bar.
     */
    @NonNull
    public final TitleBarView titleBar;

    /**
     * The web view.
     */
    @NonNull
    public final QuaririaWebView webView;

    /**
     * Instantiates a new Web page binding.
     * @param bindingComponent the binding component
     * @param root             the root
     * @param localFieldCount  the local field count
     * @param progressBar      the progress bar
     * @param titleBar         the title bar
     * @param webView          the web view
     */
    protected WebPageBinding(Object bindingComponent,
                                 View root,
                                 int localFieldCount,
                                 ProgressBar progressBar,
                                 TitleBarView titleBar,
                                 QuaririaWebView webView) {
        super(bindingComponent, root, localFieldCount);
        // The views are stored unchecked, so the caller's bindings array must supply all three.
        this.progressBar = progressBar;
        this.titleBar = titleBar;
        this.webView = webView;
    }

}
