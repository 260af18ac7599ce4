/*
 * Drives a car-status picture from thirteen nullable Boolean toggles. Door, trunk and lock icons
 * swap between open and closed drawables, and six icons switch between VISIBLE and GONE. Each
 * setter stores its value in an inherited mToggle field, ORs one bit into dirtyFlags and calls
 * requestRebind. executeBindings then takes and clears the flags under the object lock and writes
 * only the views whose bit, or the full-rebind bit 0x2000, is set. The constructor maps every view
 * before calling invalidateAll, so the first pass paints them all.
 */
package com.quariria.fundrive.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quariria.fundrive.R;

/**
 * The mIcon views and mToggle values used below are inherited from ImageSwitchBinding; this class
 * adds the root, iconView, the dirty bits and the rules that turn toggles into drawables and
 * visibility.
 */
public class CarDoorStatusBinding extends ImageSwitchBinding {

    /**
     * There are no included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Tells mapBindings which slot receives a view that it finds by its id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The img_state_0 view lands in bindings[14], which is the first view passed to the
        // superclass constructor.
        sViewsWithIds.put(R.id.img_state_0, 14);
    }

    // views
    @NonNull
    private final FrameLayout root;

	/**
	 * Holds slot 10 of the mapped views, which is kept here instead of being passed up. It takes
	 * its drawable from the top-right group (mask 0x2004) and its visibility from mask 0x2400.
	 */
	@NonNull
	private final ImageView iconView;

    // runtime
    private long dirtyFlags = -1L;

    public CarDoorStatusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a 15-element array, slots 0 to 14, with slot 0
        // holding the root FrameLayout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private CarDoorStatusBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // localFieldCount is 0 because no observable fields are watched. The views go up in the
        // superclass's parameter order, starting with slot 14 and leaving out slot 10.
        super(bindingComponent, root, 0
                , (ImageView) bindings[14]
                , (ImageView) bindings[1]
                , (ImageView) bindings[11]
                , (ImageView) bindings[12]
                , (ImageView) bindings[13]
                , (ImageView) bindings[2]
                , (ImageView) bindings[3]
                , (ImageView) bindings[4]
                , (ImageView) bindings[5]
                , (ImageView) bindings[6]
                , (ImageView) bindings[7]
                , (ImageView) bindings[8]
                , (ImageView) bindings[9]
        );
        this.mIconOne.setTag(null);
        this.mIconTwo.setTag(null);
        this.mIconThree.setTag(null);
        this.mIconFour.setTag(null);
        this.mIconFive.setTag(null);
        this.mIconSix.setTag(null);
        this.mIconSeven.setTag(null);
        this.mIconEight.setTag(null);
        this.mIconNine.setTag(null);
        this.mIconTen.setTag(null);
        this.mIconEleven.setTag(null);
        this.mIconTwelve.setTag(null);
        // The root must be a FrameLayout, or this cast throws ClassCastException.
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        this.iconView = (ImageView) bindings[10];
        this.iconView.setTag(null);

        // Stores this binding on the root view so it can be looked up from that view.
        this.setRootTag(root);
        // Runs last, after every view field is assigned, because it schedules the first
        // executeBindings pass that writes to those views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Because 0x2000 is part of every group mask tested in
            // executeBindings, this one bit makes every group recompute and every view be written.
            dirtyFlags = 0x2000L;
        }
        // requestRebind schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that the setters and executeBindings use; any set bit,
        // including a pending 0x2000, counts as pending.
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a numeric variable id to its setter, e.g. id 15 to setToggle1 and id 130 to
     * setToggle13; each setter passes the same id to notifyPropertyChanged. A value that is
     * neither a Boolean nor null throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (17 == variableId) {
            setToggle3((Boolean) variable);
        } else if (113 == variableId) {
            setToggle8((Boolean) variable);
        } else if (127 == variableId) {
            setToggle11((Boolean) variable);
        } else if (19 == variableId) {
            setToggle5((Boolean) variable);
        } else if (18 == variableId) {
            setToggle4((Boolean) variable);
        } else if (125 == variableId) {
            setToggle9((Boolean) variable);
        } else if (29 == variableId) {
            setToggle6((Boolean) variable);
        } else if (15 == variableId) {
            setToggle1((Boolean) variable);
        } else if (16 == variableId) {
            setToggle2((Boolean) variable);
        } else if (130 == variableId) {
            setToggle13((Boolean) variable);
        } else if (128 == variableId) {
            setToggle12((Boolean) variable);
        } else if (40 == variableId) {
            setToggle7((Boolean) variable);
        } else if (126 == variableId) {
            setToggle10((Boolean) variable);
        } else {
            // An unknown id leaves every field untouched and reports false.
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the value in mToggle4 and sets bit 0x80, which executeBindings reads as the
     * bottom-left door group (mask 0x2080) for mIconOne and mIconTen. Like every setter here it
     * does not compare against the old value, so repeating a value still triggers a rebind.
     */
    @Override
    public void setToggle1(@Nullable Boolean toggle1) {
        this.mToggle4 = toggle1;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    /**
     * Writes mToggle8 with bit 0x100, which hides or shows mIconTen.
     */
    @Override
    public void setToggle2(@Nullable Boolean toggle2) {
        this.mToggle8 = toggle2;
        synchronized (this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    /**
     * Writes mToggle5 with bit 0x1, the bottom-right group that picks the drawables of mIconFive
     * and mIconEleven.
     */
    @Override
    public void setToggle3(@Nullable Boolean toggle3) {
        this.mToggle5 = toggle3;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    /**
     * Writes mToggle9 with bit 0x10, which sets only mIconEleven's visibility.
     */
    @Override
    public void setToggle4(@Nullable Boolean toggle4) {
        this.mToggle9 = toggle4;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    /**
     * Writes mToggle11 with bit 0x8, which drives mIconFour; here true means VISIBLE, the reverse
     * of the other visibility toggles.
     */
    @Override
    public void setToggle5(@Nullable Boolean toggle5) {
        this.mToggle11 = toggle5;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    /**
     * Writes mToggle1 with bit 0x40, which picks the lock or unlock drawable for mIconThree.
     */
    @Override
    public void setToggle6(@Nullable Boolean toggle6) {
        this.mToggle1 = toggle6;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    /**
     * Writes mToggle12 with bit 0x800, the front-trunk drawable on mIconEight.
     */
    @Override
    public void setToggle7(@Nullable Boolean toggle7) {
        this.mToggle12 = toggle7;
        synchronized (this) {
            dirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    /**
     * Writes mToggle10 with bit 0x2, which sets mIconTwo's visibility.
     */
    @Override
    public void setToggle8(@Nullable Boolean toggle8) {
        this.mToggle10 = toggle8;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(113);
        super.requestRebind();
    }

    /**
     * Writes mToggle2 with bit 0x20, the top-left group for mIconSix and mIconTwelve.
     */
    @Override
    public void setToggle9(@Nullable Boolean toggle9) {
        this.mToggle2 = toggle9;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(125);
        super.requestRebind();
    }

    /**
     * Writes mToggle6 with bit 0x1000, which sets mIconTwelve's visibility.
     */
    @Override
    public void setToggle10(@Nullable Boolean toggle10) {
        this.mToggle6 = toggle10;
        synchronized (this) {
            dirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(126);
        super.requestRebind();
    }

    /**
     * Writes mToggle3 with bit 0x4, the top-right group for mIconSeven and iconView.
     */
    @Override
    public void setToggle11(@Nullable Boolean toggle11) {
        this.mToggle3 = toggle11;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(127);
        super.requestRebind();
    }

    /**
     * Writes mToggle7 with bit 0x400, which sets iconView's visibility.
     */
    @Override
    public void setToggle12(@Nullable Boolean toggle12) {
        this.mToggle7 = toggle12;
        synchronized (this) {
            dirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(128);
        super.requestRebind();
    }

    /**
     * Writes mToggle13 with bit 0x200, the back-trunk drawable on mIconNine.
     */
    @Override
    public void setToggle13(@Nullable Boolean toggle13) {
        this.mToggle13 = toggle13;
        synchronized (this) {
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(130);
        super.requestRebind();
    }

    /**
     * First computes a drawable or visibility for each group whose bit or 0x2000 is set, then
     * writes the results, testing the same masks again so unchanged groups are left alone.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing in one locked step means a setter that runs during this pass sets
        // its bit for the next pass instead of having it wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Values are read after the flags are cleared; a setter racing with this read still marks
        // its bit, so the newer value is bound on the next pass.
        Boolean toggle5 = mToggle5;
        Boolean toggle10 = mToggle10;
        Boolean toggle3 = mToggle3;
        Boolean toggle11 = mToggle11;
        Boolean toggle9 = mToggle9;
        Boolean toggle2 = mToggle2;
        Boolean toggle1 = mToggle1;
        Boolean toggle4 = mToggle4;
        Boolean toggle8 = mToggle8;
        Boolean toggle13 = mToggle13;
        Boolean toggle7 = mToggle7;
        Boolean toggle12 = mToggle12;
        Boolean toggle6 = mToggle6;

        // bottom right door and window
        Drawable iconFiveDrawable;
        Drawable iconElevenDrawable;
        if ((dirtyFlags & 0x2001L) != 0L) {
            // safeUnbox turns null into false, so an unset toggle shows the open variant, e.g.
            // icon_1_open_bottom_right_door on mIconFive.
            boolean toggle5Value = ViewDataBinding.safeUnbox(toggle5);
            if ((dirtyFlags & 0x2001L) != 0L) {
                if (toggle5Value) {
                    dirtyFlags = dirtyFlags | 0x800000L | 549755813888L;
                } else {
                    dirtyFlags = dirtyFlags | 0x400000L | 274877906944L;
                }
            }
            iconElevenDrawable = ViewDataBinding.getDrawableFromResource(mIconEleven,
                    toggle5Value ? R.drawable.icon_5_close_bottom_right_door_open_window
                    : R.drawable.icon_5_open_bottom_right_door_open_window);
            iconFiveDrawable = ViewDataBinding.getDrawableFromResource(mIconFive,
                    toggle5Value ? R.drawable.icon_1_close_bottom_right_door
                    : R.drawable.icon_1_open_bottom_right_door);
        } else {
            // These defaults never reach a view, because the apply blocks below test the same mask
            // and skip the write when it is clear.
            iconFiveDrawable = null;
            iconElevenDrawable = null;
        }

        int iconTwoVisibility;
        if ((dirtyFlags & 0x2002L) != 0L) {
            boolean toggle10Value = ViewDataBinding.safeUnbox(toggle10);
            if ((dirtyFlags & 0x2002L) != 0L) {
                dirtyFlags |= toggle10Value ? 2199023255552L : 1099511627776L;
            }
            // true hides mIconTwo; false or null leaves it VISIBLE.
            iconTwoVisibility = toggle10Value ? View.GONE : View.VISIBLE;
        } else {
            iconTwoVisibility = View.VISIBLE;
        }

        // top right door and window
        Drawable iconViewDrawable;
        Drawable iconSevenDrawable;
        if ((dirtyFlags & 0x2004L) != 0L) {
            boolean toggle3Value = ViewDataBinding.safeUnbox(toggle3);
            if ((dirtyFlags & 0x2004L) != 0L) {
                if (toggle3Value) {
                    dirtyFlags = dirtyFlags | 0x200000L | 140737488355328L;
                } else {
                    dirtyFlags = dirtyFlags | 0x100000L | 70368744177664L;
                }
            }
            iconViewDrawable = ViewDataBinding.getDrawableFromResource(iconView,
                    toggle3Value ? R.drawable.icon_5_close_top_right_door_open_window
                    : R.drawable.icon_5_open_top_right_door_open_window);
            iconSevenDrawable = ViewDataBinding.getDrawableFromResource(mIconSeven,
                    toggle3Value ? R.drawable.icon_2_close_top_right_door
                    : R.drawable.icon_2_open_top_right_door);
        } else {
            iconSevenDrawable = null;
            iconViewDrawable = null;
        }

        int iconFourVisibility;
        if ((dirtyFlags & 0x2008L) != 0L) {
            boolean toggle11Value = ViewDataBinding.safeUnbox(toggle11);
            if ((dirtyFlags & 0x2008L) != 0L) {
                dirtyFlags |= toggle11Value ? 536870912L : 268435456L;
            }
            // Reverse polarity: true shows mIconFour, and false or null hides it.
            iconFourVisibility = toggle11Value ? View.VISIBLE : View.GONE;
        } else {
            iconFourVisibility = View.VISIBLE;
        }

        int iconElevenVisibility;
        if ((dirtyFlags & 0x2010L) != 0L) {
            boolean toggle9Value = ViewDataBinding.safeUnbox(toggle9);
            if ((dirtyFlags & 0x2010L) != 0L) {
                dirtyFlags |= toggle9Value ? 34359738368L : 17179869184L;
            }
            // Only mIconEleven's visibility is set here; its drawable comes from the 0x2001 group,
            // so the two change independently.
            iconElevenVisibility = toggle9Value ? View.GONE : View.VISIBLE;
        } else {
            iconElevenVisibility = View.VISIBLE;
        }

        // top left door and window
        Drawable iconTwelveDrawable;
        Drawable iconSixDrawable;
        if ((dirtyFlags & 0x2020L) != 0L) {
            boolean toggle2Value = ViewDataBinding.safeUnbox(toggle2);
            if ((dirtyFlags & 0x2020L) != 0L) {
                if (toggle2Value) {
                    dirtyFlags = dirtyFlags | 0x80000L | 134217728L;
                } else {
                    dirtyFlags = dirtyFlags | 0x40000L | 67108864L;
                }
            }
            iconTwelveDrawable = ViewDataBinding.getDrawableFromResource(mIconTwelve,
                    toggle2Value ? R.drawable.icon_5_close_top_left_door_open_window
                    : R.drawable.icon_5_open_top_left_door_open_window);
            iconSixDrawable = ViewDataBinding.getDrawableFromResource(mIconSix,
                    toggle2Value ? R.drawable.icon_2_close_top_left_door
                    : R.drawable.icon_2_open_top_left_door);
        } else {
            iconSixDrawable = null;
            iconTwelveDrawable = null;
        }

        // central lock
        Drawable iconThreeDrawable;
        if ((dirtyFlags & 0x2040L) != 0L) {
            boolean toggle1Value = ViewDataBinding.safeUnbox(toggle1);
            if ((dirtyFlags & 0x2040L) != 0L) {
                dirtyFlags |= toggle1Value ? 2147483648L : 1073741824L;
            }
            // true shows icon_central_lock on mIconThree; false or null shows icon_central_unlock.
            if (toggle1Value) {
                iconThreeDrawable = ViewDataBinding.getDrawableFromResource(mIconThree, R.drawable.icon_central_lock);
            } else {
                iconThreeDrawable = ViewDataBinding.getDrawableFromResource(mIconThree, R.drawable.icon_central_unlock);
            }
        } else {
            iconThreeDrawable = null;
        }

        // bottom left door and window
        Drawable iconOneDrawable;
        Drawable iconTenDrawable;
        if ((dirtyFlags & 0x2080L) != 0L) {
            boolean toggle4Value = ViewDataBinding.safeUnbox(toggle4);
            if ((dirtyFlags & 0x2080L) != 0L) {
                if (toggle4Value) {
                    dirtyFlags = dirtyFlags | 0x2000000L | 137438953472L;
                } else {
                    dirtyFlags = dirtyFlags | 0x1000000L | 68719476736L;
                }
            }
            iconOneDrawable = ViewDataBinding.getDrawableFromResource(mIconOne,
                    toggle4Value ? R.drawable.icon_1_close_bottom_left_door
                    : R.drawable.icon_1_open_bottom_left_door);
            iconTenDrawable = ViewDataBinding.getDrawableFromResource(mIconTen,
                    toggle4Value ? R.drawable.icon_5_close_bottom_left_door_open_window
                    : R.drawable.icon_5_open_bottom_left_door_open_window);
        } else {
            iconTenDrawable = null;
            iconOneDrawable = null;
        }

        int iconTenVisibility;
        if ((dirtyFlags & 0x2100L) != 0L) {
            boolean toggle8Value = ViewDataBinding.safeUnbox(toggle8);
            if ((dirtyFlags & 0x2100L) != 0L) {
                dirtyFlags |= toggle8Value ? 35184372088832L : 17592186044416L;
            }
            iconTenVisibility = toggle8Value ? View.GONE : View.VISIBLE;
        } else {
            iconTenVisibility = View.VISIBLE;
        }

        // back trunk
        Drawable iconNineDrawable;
        if ((dirtyFlags & 0x2200L) != 0L) {
            boolean toggle13Value = ViewDataBinding.safeUnbox(toggle13);
            if ((dirtyFlags & 0x2200L) != 0L) {
                dirtyFlags |= toggle13Value ? 8796093022208L : 4398046511104L;
            }
            if (toggle13Value) {
                iconNineDrawable = ViewDataBinding.getDrawableFromResource(mIconNine, R.drawable.icon_4_close_back_trunk);
            } else {
                iconNineDrawable = ViewDataBinding.getDrawableFromResource(mIconNine, R.drawable.icon_4_open_back_trunk);
            }
        } else {
            iconNineDrawable = null;
        }

        int iconViewVisibility;
        if ((dirtyFlags & 0x2400L) != 0L) {
            boolean toggle7Value = ViewDataBinding.safeUnbox(toggle7);
            if ((dirtyFlags & 0x2400L) != 0L) {
                dirtyFlags |= toggle7Value ? 32768L : 16384L;
            }
            iconViewVisibility = toggle7Value ? View.GONE : View.VISIBLE;
        } else {
            iconViewVisibility = View.VISIBLE;
        }

        // front trunk
        Drawable iconEightDrawable;
        if ((dirtyFlags & 0x2800L) != 0L) {
            boolean toggle12Value = ViewDataBinding.safeUnbox(toggle12);
            if ((dirtyFlags & 0x2800L) != 0L) {
                dirtyFlags |= toggle12Value ? 8589934592L : 4294967296L;
            }
            if (toggle12Value) {
                iconEightDrawable = ViewDataBinding.getDrawableFromResource(mIconEight, R.drawable.icon_3_close_front_trunk);
            } else {
                iconEightDrawable = ViewDataBinding.getDrawableFromResource(mIconEight, R.drawable.icon_3_open_front_trunk);
            }
        } else {
            iconEightDrawable = null;
        }

        int iconTwelveVisibility;
        if ((dirtyFlags & 0x3000L) != 0L) {
            boolean toggle6Value = ViewDataBinding.safeUnbox(toggle6);
            if ((dirtyFlags & 0x3000L) != 0L) {
                dirtyFlags |= toggle6Value ? 131072L : 65536L;
            }
            // This gives the same result as toggle6 ? GONE : VISIBLE, so true hides mIconTwelve.
            iconTwelveVisibility = !toggle6Value ? View.VISIBLE : View.GONE;
        } else {
            iconTwelveVisibility = View.VISIBLE;
        }

        // For example, after only setToggle13 the flags are 0x200, so only the 0x2200 test passes
        // and mIconNine alone gets a new drawable. After invalidateAll, every test passes.
        if ((dirtyFlags & 0x2080L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.mIconOne, iconOneDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.mIconTen, iconTenDrawable);
        }
        if ((dirtyFlags & 0x2002L) != 0L) {
            this.mIconTwo.setVisibility(iconTwoVisibility);
        }
        if ((dirtyFlags & 0x2040L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.mIconThree, iconThreeDrawable);
        }
        if ((dirtyFlags & 0x2008L) != 0L) {
            this.mIconFour.setVisibility(iconFourVisibility);
        }
        if ((dirtyFlags & 0x2001L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.mIconFive, iconFiveDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.mIconEleven, iconElevenDrawable);
        }
        if ((dirtyFlags & 0x2020L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.mIconSix, iconSixDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.mIconTwelve, iconTwelveDrawable);
        }
        if ((dirtyFlags & 0x2004L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.mIconSeven, iconSevenDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.iconView, iconViewDrawable);
        }
        if ((dirtyFlags & 0x2800L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.mIconEight, iconEightDrawable);
        }
        if ((dirtyFlags & 0x2200L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.mIconNine, iconNineDrawable);
        }
        if ((dirtyFlags & 0x2100L) != 0L) {
            this.mIconTen.setVisibility(iconTenVisibility);
        }
        if ((dirtyFlags & 0x2010L) != 0L) {
            this.mIconEleven.setVisibility(iconElevenVisibility);
        }
        // 0x3000 is 0x1000 from setToggle10 plus the full-rebind bit.
        if ((dirtyFlags & 0x3000L) != 0L) {
            this.mIconTwelve.setVisibility(iconTwelveVisibility);
        }
        if ((dirtyFlags & 0x2400L) != 0L) {
            this.iconView.setVisibility(iconViewVisibility);
        }
    }
}
