package com.quariria.library.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quariria.library.R;

/**
 * Fragment 帮助类
 */

public class FragmentOps {

    /**
     * 更新覆盖 Fragment
     *
     * @param fragmentManager fragment 管理器
     * @param fragment        fragment
     * @param id              视图容器
     * @param tag             位置标签
     */
    public static void replaceFragment(FragmentManager fragmentManager,
                                       Fragment fragment,
                                       int id,
                                       String tag) {
        // The replace removes the fragments already in container id and is not added to the back
        // stack.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(id, fragment, tag);
        // commitAllowingStateLoss does not throw after the state is saved, but the change can be
        // lost if the activity is then restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 添加 Fragment
     *
     * @param fragmentManager fragment 管理器
     * @param fragment        fragment
     * @param id              视图容器
     * @param tag             视图标签
     */
    public static void addFragment(FragmentManager fragmentManager,
                                   Fragment fragment,
                                   int id,
                                   String tag) {
        // Adds without animation and without a back-stack entry.
        addFragment(fragmentManager, fragment, id, tag, false);
    }

    /**
     * 添加 Fragment
     *
     * @param fragmentManager fragment 管理器
     * @param fragment        fragment
     * @param id              视图容器
     * @param tag             视图标签
     * @param hasAnim         是否有动画 true 有 false 没有
     */
    public static void addFragment(FragmentManager fragmentManager,
                                   Fragment fragment,
                                   int id,
                                   String tag,
                                   boolean hasAnim) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The back-stack entry is tied to the animation flag, so only animated adds can be popped
        // with Back. Non-animated ones must be removed explicitly. The animations apply only to
        // operations added after them, so the add comes last.
        if (hasAnim) {
            transaction.setCustomAnimations(R.anim.common_anim_fragment_in,
                    R.anim.common_anim_fragment_out,
                    R.anim.common_anim_fragment_close_in,
                    R.anim.common_anim_fragment_close_out);
            transaction.addToBackStack(tag);
        }
        transaction.add(id, fragment, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 添加 Fragment 到 android.R.id.content 下面
     *
     * @param fragmentManager fragment 管理器
     * @param fragment        fragment
     * @param tag             视图标签
     * @param hasAnim         是否有动画 true 有 false 没有
     */
    public static void addFragment(FragmentManager fragmentManager,
                                   Fragment fragment,
                                   String tag, boolean hasAnim) {
        addFragment(fragmentManager, fragment, android.R.id.content, tag, hasAnim);
    }

    /**
     * Defaults to animated, which also pushes a back-stack entry named tag.
     */
    public static void addFragment(FragmentManager fragmentManager,
                                   Fragment fragment,
                                   String tag) {
        addFragment(fragmentManager, fragment, tag, true);
    }

    /**
     * 添加 Fragment 到 android.R.id.content 下面，不带动画
     */
    public static void initFragment(FragmentManager fragmentManager,
                                    Fragment fragment,
                                    String tag) {
        // Same as addFragment(..., tag, false), kept as a separate entry point.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(android.R.id.content, fragment, tag);
        transaction.commitAllowingStateLoss();
    }

    public static void initFragment(FragmentManager fragmentManager,
                                    Fragment fragment,
                                    int id,
                                    String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(id, fragment, tag);
        transaction.commitAllowingStateLoss();
    }

}
